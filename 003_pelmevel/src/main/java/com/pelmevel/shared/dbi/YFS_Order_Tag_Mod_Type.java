/*
 * Abstract subclass of YFS_Order_Tag_Mod_TypeBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Tag_Mod_TypeBase;

public abstract class YFS_Order_Tag_Mod_Type extends
		YFS_Order_Tag_Mod_TypeBase {
	
}
