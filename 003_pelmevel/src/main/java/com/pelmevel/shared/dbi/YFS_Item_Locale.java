/*
 * Declares an abstract subclass of YFS_Item_LocaleBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_LocaleBase;

public abstract class YFS_Item_Locale extends YFS_Item_LocaleBase {
}
