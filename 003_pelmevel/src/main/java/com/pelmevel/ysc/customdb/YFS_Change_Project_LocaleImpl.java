/*
 * Empty subclass of the generated change project locale record, adding nothing.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Change_Project_Locale;

public class YFS_Change_Project_LocaleImpl extends YFS_Change_Project_Locale {
}
