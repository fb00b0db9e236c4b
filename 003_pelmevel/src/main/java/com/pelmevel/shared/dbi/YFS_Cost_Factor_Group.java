package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Cost_Factor_GroupBase;

/**
 * YFS_Cost_Factor_Group(yfs_cost_factor_group table) 
 * DB Class extends YFS_Cost_Factor_GroupBase where base class is auto generated. 
 */

public abstract class YFS_Cost_Factor_Group extends YFS_Cost_Factor_GroupBase
{
}
