package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_User_Printer_PreferenceBase;

/**
 * User Printer Preference
 */
public abstract class YFS_User_Printer_Preference extends YFS_User_Printer_PreferenceBase {

}
