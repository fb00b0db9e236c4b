package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Category_LocaleBase;

/**
 * YFS_Category_Locale(yfs_category_locale table) 
 * DB Class extends YFS_Category_LocaleBase where base class is auto generated. 
 */

public abstract class YFS_Category_Locale extends YFS_Category_LocaleBase
{
}
