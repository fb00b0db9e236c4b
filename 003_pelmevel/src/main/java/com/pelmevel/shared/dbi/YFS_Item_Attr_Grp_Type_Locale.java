/*
 * Declares an abstract subclass of YFS_Item_Attr_Grp_Type_LocaleBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Attr_Grp_Type_LocaleBase;

public abstract class YFS_Item_Attr_Grp_Type_Locale extends
		YFS_Item_Attr_Grp_Type_LocaleBase {
}
