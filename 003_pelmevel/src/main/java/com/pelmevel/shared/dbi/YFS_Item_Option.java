/*
 * Declares an abstract subclass of YFS_Item_OptionBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_OptionBase;

public abstract class YFS_Item_Option extends
		YFS_Item_OptionBase {
}
