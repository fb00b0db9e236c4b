package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Cat_Domain_LocaleBase;

/**
 * YFS_Cat_Domain_Locale(yfs_cat_domain_locale table) 
 * DB Class extends YFS_Cat_Domain_LocaleBase where base class is auto generated. 
 * Domain Entity, where the locale details for a Domain record are stored and 
 * maintained
 */

public abstract class YFS_Cat_Domain_Locale extends YFS_Cat_Domain_LocaleBase
{
}
