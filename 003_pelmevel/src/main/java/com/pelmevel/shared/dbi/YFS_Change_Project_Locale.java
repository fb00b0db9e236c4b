package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Change_Project_LocaleBase;

/**
 * YFS_Change_Project_Locale(yfs_change_project_locale table) 
 * DB Class extends YFS_Change_Project_LocaleBase where base class is auto generated. 
 */

public abstract class YFS_Change_Project_Locale extends YFS_Change_Project_LocaleBase
{
}
