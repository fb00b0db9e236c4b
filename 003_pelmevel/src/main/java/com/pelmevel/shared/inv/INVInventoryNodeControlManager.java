/*
 * Declares how inventory node control records are written, from an input document or a
 * YFS_Inventory_Node_Control, and read back by organization, item, product class, unit and ship
 * node.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Node_Control;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

public interface INVInventoryNodeControlManager {
	public void manageInventoryNodeControl(YFSContext oEnv, YFCDocument oInputXML);
	public void manageInventoryNodeControl(YFSContext oEnv, YFS_Inventory_Node_Control oNodeControl);
	public YFS_Inventory_Node_Control getInventoryNodeControl(YFSContext oEnv, String sOrganization, String sItemID, String sProductClass, String sUOM, String sShipNode);
	/**
	 * Adds a segment argument to the five-key lookup above.
	 */
	public YFS_Inventory_Node_Control getInventoryNodeControl(YFSContext oEnv, String sOrganization, String sItemID, String sProductClass, String sUOM, String sShipNode, String sSegment);
}
