/*
 * Declares an abstract subclass of YFS_Item_AliasBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_AliasBase;

public abstract class YFS_Item_Alias extends
		YFS_Item_AliasBase {
}
