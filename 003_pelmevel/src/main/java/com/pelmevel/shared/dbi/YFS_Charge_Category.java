package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Charge_CategoryBase;

/**
 * YFS_Charge_Category(yfs_charge_category table) 
 * DB Class extends YFS_Charge_CategoryBase where base class is auto generated. 
 */

public abstract class YFS_Charge_Category extends YFS_Charge_CategoryBase
{ 
}
