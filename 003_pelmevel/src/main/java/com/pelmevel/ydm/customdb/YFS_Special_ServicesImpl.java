/*
 * Special services record with an empty constructor and no added behaviour.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Special_Services;

public class YFS_Special_ServicesImpl extends YFS_Special_Services
{
    public YFS_Special_ServicesImpl()
    {
    }
}
