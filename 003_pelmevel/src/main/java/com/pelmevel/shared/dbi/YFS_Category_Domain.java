package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Category_DomainBase;

/**
 * YFS_Category_Domain(yfs_cat_domain table) 
 * DB Class extends YFS_Category_DomainBase where base class is auto generated. 
 */

public abstract class YFS_Category_Domain extends YFS_Category_DomainBase
{
}
