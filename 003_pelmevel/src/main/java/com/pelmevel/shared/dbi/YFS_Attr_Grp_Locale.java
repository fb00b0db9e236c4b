/*
 * Abstract subclass of YFS_Attr_Grp_LocaleBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Attr_Grp_Locale extends
		com.pelmevel.shared.dbclasses.YFS_Attr_Grp_LocaleBase {
}
