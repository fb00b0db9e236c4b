package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Attr_Grp_Locale that YFS_Attr_Grp_LocaleBase makes for each row.
 */
public class YFS_Attr_Grp_LocaleImpl extends YFS_Attr_Grp_Locale {
}
