package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Cost_Factor_PurposeBase;

/*
 * <br>
 * Table Name : YFS_COST_FACTOR_PURPOSE
 */
public abstract class YFS_Cost_Factor_Purpose extends YFS_Cost_Factor_PurposeBase
{

} //End of YFS_Cost_Factor_Purpose class
