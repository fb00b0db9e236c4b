/*
 * Subclasses the user printer preference record without adding members or overrides.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_User_Printer_Preference;

public class YFS_User_Printer_PreferenceImpl extends YFS_User_Printer_Preference
{
}
