/*
 * Holds one receipt line element as input, plus many result fields filled in afterwards. The
 * results are a matched receipt line, lists of new, component, receivable and receivable-component
 * lines, a shipment line map, and several yes/no flags. There is no logic here. Each setter
 * overwrites its field, each getter returns the stored reference, and unset object fields read
 * null while unset booleans read false. Because the lists and map are raw types, their element
 * types are fixed only by the code that fills them.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

@SuppressWarnings( { "unchecked", "serial" })
public class OMPReceiptLineMatchStruct {
	/**Input*/
	private YFCElement rcptLineElem;
	
	/**Output*/
	private YFS_Receipt_Line oReceiptLine;
	private List oNewReceiptLineList;
	// The field name starts with a capital letter, unlike its neighbours. Its accessors are still
	// getComponentLineList and setComponentLineList.
	private List ComponentLineList;
	private boolean bOrderInSystem;
	private List receivableLineList;
	// Raw Map with no declared key or value type. Callers must cast whatever they get from it, and
	// the getter exposes the live map, not a copy.
	private Map shipmentLineMap;
	private boolean bManuallyEntered;
	private boolean bShipmentHasLines;
	private List receivableComponentLineList;
	// Stored as a String, not a boolean, so it reads null until set. Any yes/no test on it has to
	// handle null.
	private String sAllowNewItemReceipt;
	private boolean bIsReceiptLineMatched;
	// The setter's parameter has the same name as this field. That is why setSterlingNode assigns
	// through this; without it, the parameter would be assigned to itself and the field would stay
	// false.
	private boolean isSterlingNode;

	
	public boolean isSterlingNode() {
		return isSterlingNode;
	}
	public void setSterlingNode(boolean isSterlingNode) {
		this.isSterlingNode = isSterlingNode;
	}
	// The accessor name carries a doubled prefix, isIsReceiptLineMatched, which reflects the field
	// name bIsReceiptLineMatched. Callers must use this exact name.
	public boolean isIsReceiptLineMatched() {
		return bIsReceiptLineMatched;
	}
	// The parameter drops the b prefix and writes straight to bIsReceiptLineMatched, so no this
	// qualifier is needed.
	public void setIsReceiptLineMatched(boolean isReceiptLineMatched) {
		bIsReceiptLineMatched = isReceiptLineMatched;
	}
	public String getAllowNewItemReceipt() {
		return sAllowNewItemReceipt;
	}
	public void setAllowNewItemReceipt(String allowNewItemReceipt) {
		sAllowNewItemReceipt = allowNewItemReceipt;
	}
	public List getReceivableComponentLineList() {
		return receivableComponentLineList;
	}
	public void setReceivableComponentLineList(List receivableComponentLineList) {
		this.receivableComponentLineList = receivableComponentLineList;
	}
	public Map getShipmentLineMap() {
		return shipmentLineMap;
	}
	public void setShipmentLineMap(Map shipmentLineMap) {
		this.shipmentLineMap = shipmentLineMap;
	}
	public List getReceivableLineList() {
		return receivableLineList;
	}
	public void setReceivableLineList(List receivableLineList) {
		this.receivableLineList = receivableLineList;
	}
	public boolean isOrderInSystem() {
		return bOrderInSystem;
	}
	public void setOrderInSystem(boolean orderInSystem) {
		bOrderInSystem = orderInSystem;
	}
	public boolean isManuallyEntered() {
		return bManuallyEntered;
	}
	public void setManuallyEntered(boolean manuallyEntered) {
		bManuallyEntered = manuallyEntered;
	}
	public boolean isShipmentHasLines() {
		return bShipmentHasLines;
	}
	public void setShipmentHasLines(boolean shipmentHasLines) {
		bShipmentHasLines = shipmentHasLines;
	}
	public List getComponentLineList() {
		return ComponentLineList;
	}
	public void setComponentLineList(List componentLineList) {
		ComponentLineList = componentLineList;
	}
	public YFCElement getRcptLineElem() {
		return rcptLineElem;
	}
	public void setRcptLineElem(YFCElement rcptLineElem) {
		this.rcptLineElem = rcptLineElem;
	}
	public List getNewReceiptLineList() {
		return oNewReceiptLineList;
	}
	public void setNewReceiptLineList(List newReceiptLineList) {
		oNewReceiptLineList = newReceiptLineList;
	}
	public YFS_Receipt_Line getReceiptLine() {
		return oReceiptLine;
	}
	public void setReceiptLine(YFS_Receipt_Line receiptLine) {
		oReceiptLine = receiptLine;
	}
	
}
