/*
 * Adds no behaviour to the base entity class; everything is inherited.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn;

public class YFS_Cntr_Capacity_DefnImpl extends YFS_Cntr_Capacity_Defn 
{
}
