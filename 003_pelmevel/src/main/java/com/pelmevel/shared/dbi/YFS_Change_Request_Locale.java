package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Change_Request_LocaleBase;

/**
 * YFS_Change_Request_Locale(yfs_change_request_locale table) 
 * DB Class extends YFS_Change_Request_LocaleBase where base class is auto generated. 
 */

public abstract class YFS_Change_Request_Locale
    extends
    YFS_Change_Request_LocaleBase
  {
}
