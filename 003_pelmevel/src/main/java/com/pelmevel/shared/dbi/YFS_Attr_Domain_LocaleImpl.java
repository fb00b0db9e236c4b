package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Attr_Domain_Locale that YFS_Attr_Domain_LocaleBase makes for each row.
 */
public class YFS_Attr_Domain_LocaleImpl extends YFS_Attr_Domain_Locale {
}
