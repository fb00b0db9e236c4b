/*
 * Declares an abstract subclass of YFS_Item_UOM_MasterBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterBase;

public abstract class YFS_Item_UOM_Master extends
		YFS_Item_UOM_MasterBase {
}
