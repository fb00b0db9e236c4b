package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Category_ItemBase;

/**
 * YFS_Category_Item(yfs_category_item table) 
 * DB Class extends YFS_Category_ItemBase where base class is auto generated. 
 */

public abstract class YFS_Category_Item extends YFS_Category_ItemBase
{
}
