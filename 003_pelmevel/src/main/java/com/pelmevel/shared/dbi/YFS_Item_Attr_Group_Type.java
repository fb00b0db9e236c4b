/*
 * Declares an abstract subclass of YFS_Item_Attr_Group_TypeBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Attr_Group_TypeBase;

public abstract class YFS_Item_Attr_Group_Type extends
		YFS_Item_Attr_Group_TypeBase {
}
