/*
 * Carries a receipt header, a shipment element and a shipment container, plus two booleans:
 * bCloseContainer and bRaiseLPNEvent. Both booleans read false until set. The object fields are
 * held by reference without copying, and no accessor checks for null.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

@SuppressWarnings( { "unchecked", "serial" })
public class OMPReceiveOrderLPNDiversionHandlingStruct {
	/**Input*/
	private YFS_Receipt_Header oReceipt;
	private YFCElement shipmentElem;
	private YFS_Shipment_Container oContainer;
	
	/**Output*/
	private boolean bCloseContainer;
	
	// Declared below the Output marker, next to bCloseContainer. Like that flag, it is a primitive
	// that defaults to false.
	private boolean bRaiseLPNEvent;
	public YFS_Shipment_Container getContainer() {
		return oContainer;
	}
	public void setContainer(YFS_Shipment_Container container) {
		oContainer = container;
	}
	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}
	public void setReceipt(YFS_Receipt_Header receipt) {
		oReceipt = receipt;
	}
	public boolean isCloseContainer() {
		return bCloseContainer;
	}
	public void setCloseContainer(boolean closeContainer) {
		bCloseContainer = closeContainer;
	}
	public YFCElement getShipmentElem() {
		return shipmentElem;
	}
	public void setShipmentElem(YFCElement shipmentElem) {
		this.shipmentElem = shipmentElem;
	}
	public boolean isRaiseLPNEvent() {
		return bRaiseLPNEvent;
	}
	public void setRaiseLPNEvent(boolean raiseLPNEvent) {
		bRaiseLPNEvent = raiseLPNEvent;
	}
	
}
