/*
 * Sets out the abstract contract for an inventory match record. It links to a receipt, shipment,
 * inventory item and order header, and each link has a read method and a get method that take a
 * context and a forceReload flag. Further members fill the record from an input element, build a
 * key buffer and resolve the ship node, each with a context.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_MatchBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;

public abstract class YFS_Inventory_Match extends YFS_Inventory_MatchBase {
	/**
	 * Receipt, shipment, item and header each follow the same read and get pair. The get methods
	 * return the linked record, and forceReload is passed through so the caller can ask for a
	 * fresh read.
	 */
	public abstract void readReceipt(YFSContext YFSContext,
			boolean forceReload);

	public abstract YFS_Inventory_Receipt getReceipt(
			YFSContext YFSContext, boolean forceReload);

	public abstract void readShipment(YFSContext YFSContext,
			boolean forceReload);

	public abstract YFS_Inventory_Shipment getShipment(
			YFSContext YFSContext, boolean forceReload);

	public abstract void readInvItem(YFSContext YFSContext,
			boolean forceReload);

	public abstract YFS_Inventory_Item getInvItem(
			YFSContext YFSContext, boolean forceReload);

	public abstract void readHeader(YFSContext YFSContext,
			boolean forceReload);

	public abstract YFS_Order_Header getHeader(YFSContext YFSContext,
			boolean forceReload);

	/**
	 * Fills the record from an input YFCElement, using the supplied context.
	 */
	public abstract void setAttributes(YFSContext YFSContext,
			YFCElement eleInputElement);

	/**
	 * Returns the record's key as a YFCDataBuf, built with the given context.
	 */
	public abstract YFCDataBuf getKeyBuf(
			YFSContext YFSContext);

	public abstract String getShipNode(YFSContext YFSContext);
}
