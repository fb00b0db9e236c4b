/*
 * Adds two boolean picture-correct flags to the generated node control base, one general and one
 * for all items at the node, together with a mandatory-attribute check that takes a context.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Node_ControlBase;
import com.pelmevel.shared.ycp.YFSContext;

public abstract class YFS_Inventory_Node_Control extends YFS_Inventory_Node_ControlBase {
	public abstract void setInventoryPictureCorrect(
			boolean inventoryPictureCorrect);

	public abstract boolean getInventoryPictureCorrect();

	/**
	 * The all-items flag is kept apart from the single inventoryPictureCorrect flag, and each has
	 * its own getter and setter.
	 */
	public abstract boolean getInventoryPictureCorrectForAllItemsAtNode();

	public abstract void setInventoryPictureCorrectForAllItemsAtNode(
			boolean inventoryPictureCorrectForAllItemsAtNode);

	public abstract void validateMandatoryAttributes(YFSContext YFSContext);
}
