/*
 * Declares an abstract subclass of YFS_Item_ExclusionBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_ExclusionBase;

public abstract class YFS_Item_Exclusion extends
		YFS_Item_ExclusionBase {
}
