package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Class_Item_AttrBase;

/**
 * YFS_Class_Item_Attr(yfs_class_item_attr table) 
 * DB Class extends YFS_Class_Item_AttrBase where base class is auto generated. 
 */

public abstract class YFS_Class_Item_Attr extends YFS_Class_Item_AttrBase
{  
}
