/*
 * Enterprise colony map record that adds nothing to its superclass.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Enterprise_Colony_Map;

public class YFS_Enterprise_Colony_MapImpl extends YFS_Enterprise_Colony_Map
{

    
 
}
