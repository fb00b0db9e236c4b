package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Locale that YFS_LocaleBase makes for each row.
 */
public class YFS_LocaleImpl extends YFS_Locale {
}
