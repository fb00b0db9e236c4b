/*
 * Change request locale row with no behavior beyond its base class.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Change_Request_Locale;

public class YFS_Change_Request_LocaleImpl extends YFS_Change_Request_Locale {

}
