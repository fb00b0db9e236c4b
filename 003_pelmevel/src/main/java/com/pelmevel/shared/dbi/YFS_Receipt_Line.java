/*
 * Abstract receipt-line record. It fills order, order-header and order-release records from a raw
 * list of matching orders, and offers cached kit-line and serial-detail elements that each come
 * with a reset method. It also declares flags and pairs of values for inventory status, kit
 * components, receipt as components and the original product class.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Receipt_Line extends com.pelmevel.shared.dbclasses.YFS_Receipt_LineBase
{
	/**
	 * All three populate methods take a raw List of matching orders plus a fillPRFields flag, and
	 * differ only in the record level they fill.
	 */
	public abstract void populateOrderLineRecordFromHeader(com.pelmevel.shared.ycp.YFSContext ctx, java.util.List matchingOrderList, boolean fillPRFields);
	public abstract void populateOrderHeaderRecordFromHeader(com.pelmevel.shared.ycp.YFSContext ctx, java.util.List matchingOrderList, boolean fillPRFields);
	public abstract void populateOrderReleaseRecordFromHeader(com.pelmevel.shared.ycp.YFSContext ctx, java.util.List matchingOrderList, boolean fillPRFields);
	/**
	 * Each element getter has a reset counterpart; what is kept between the two calls depends on
	 * the implementation.
	 */
	public abstract com.pelmevel.yfc.dom.YFCElement getKitLinesElement();
	public abstract void resetKitLinesElement();
	public abstract com.pelmevel.yfc.dom.YFCElement getSerialDetailElement();
	public abstract void resetSerialDetailElement();
	public abstract com.pelmevel.shared.dbi.YFS_Item getReceiptLineItem();
	public abstract boolean isCatchWeightItem();
	@Override
	public abstract com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine();
	public abstract com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer();
	public abstract com.pelmevel.shared.dbi.YFS_Container_Details getContainerDetails();
	/**
	 * The no-argument overload and the one taking matchSerial both return a raw List.
	 */
	public abstract java.util.List getExpectedTagSerialList();
	public abstract java.util.List getExpectedTagSerialList(boolean matchSerial);
	public abstract boolean isInspectionPending();
	/**
	 * Inventory status, kit-component flag, received-as-components flag and original product class
	 * are each set and read through paired accessors.
	 */
	public abstract void setInventoryStatus(java.lang.String invStatus);
	public abstract java.lang.String getInventoryStatus();
	public abstract void setComponentFlag(boolean isKitComponent);
	public abstract boolean isKitComponent();
	public abstract boolean isReceivedAsComponents();
	public abstract void setReceivedAsComponents(boolean isReceivedAsComponent);
	public abstract void setOriginalProductClass(java.lang.String strProductClassCode);
	public abstract java.lang.String getOriginalProductClass();
	public abstract boolean isOrderAvailableOnSystem();
}
