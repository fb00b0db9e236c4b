package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Cntr_Category_AssocBase;

/**
 * YFS_Cntr_Category_Assoc(yfs_cntr_category_assoc table) 
 * DB Class extends YFS_Cntr_Category_AssocBase where base class is auto generated. 
 */

public abstract class YFS_Cntr_Category_Assoc extends YFS_Cntr_Category_AssocBase
{
}
