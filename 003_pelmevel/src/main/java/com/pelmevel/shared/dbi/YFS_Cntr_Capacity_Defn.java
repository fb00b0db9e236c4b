package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Cntr_Capacity_DefnBase;

/**
 * YFS_Cntr_Capacity_Defn(yfs_cntr_cap_defn table) 
 * DB Class extends YFS_Cntr_Capacity_DefnBase where base class is auto generated. 
 */

public abstract class YFS_Cntr_Capacity_Defn extends YFS_Cntr_Capacity_DefnBase
{
}
