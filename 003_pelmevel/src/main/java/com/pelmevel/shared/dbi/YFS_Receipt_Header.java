/*
 * Abstract receipt-header record with state checks, shipment access through a create flag, and
 * lookup of receipt lines by String key or long number. It declares three updateAllObjects
 * overloads that grow from a context alone to an operation key and then an inventory transaction
 * ID, plus separate updateReceipt and updateReceiptLines methods.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Receipt_Header extends com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderBase
{
	public abstract boolean isOpenReceipt();
	public abstract boolean isInspectionPending();
	public abstract boolean isPreventedField(java.lang.String strAttribute);
	/**
	 * The create flag is passed through to the implementation, which decides whether a missing
	 * shipment is created.
	 */
	public abstract com.pelmevel.shared.dbi.YFS_Shipment getShipment(boolean create);
	public abstract boolean isInventoryAvailableAtNode();
	/**
	 * Builds a transaction ID String from an operation key and a unique flow key; both parameter
	 * names are kept as spelled.
	 */
	public abstract java.lang.String getTransactionId(java.lang.String strOprationKey, java.lang.String strUniqueFlowKey);
	public abstract void updateAllObjects(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String oprationKey);
	public abstract void updateAllObjects(com.pelmevel.shared.ycp.YFSContext ctx);
	/**
	 * Two overloads: one finds a line by its String key, the other by its long line number.
	 */
	public abstract com.pelmevel.shared.dbi.YFS_Receipt_Line getReceiptLine(java.lang.String strReceiptLineKey);
	public abstract com.pelmevel.shared.dbi.YFS_Receipt_Line getReceiptLine(long iReceiptLineNo);
	/**
	 * Returns a raw Map.
	 */
	public abstract java.util.Map getReceiptKeyDataMap();
	public abstract void updateReceipt(com.pelmevel.shared.ycp.YFSContext ctx);
	public abstract void updateAllObjects(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String oprationKey, java.lang.String inventoryTransactionId);
	public abstract void updateReceiptLines(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String oprationKey);
	/**
	 * Reads instructions from an XML element into the given YFS_Receipt_HeaderBase object, which
	 * is passed separately from this instance.
	 */
	public abstract void readInstructionsFromXML(com.pelmevel.yfc.dom.YFCElement element, com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderBase dbObj);
}
