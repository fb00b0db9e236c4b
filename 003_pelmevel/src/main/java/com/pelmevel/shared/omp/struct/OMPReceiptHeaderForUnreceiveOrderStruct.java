/*
 * Carries the values one unreceive step hands to another: a receipt header, a shipment container,
 * an input element, an unreceiving location and a flag for asking about inventory status. It has
 * no logic. Each setter stores the reference it is given, and each getter returns that same
 * object. Nothing is copied or checked, and every field stays null or false until its setter runs.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

@SuppressWarnings( { "unchecked", "serial" })
public class OMPReceiptHeaderForUnreceiveOrderStruct {
	/**Input*/
	private YFS_Receipt_Header oReceipt;
	// Held by reference, so a change made through getContainer() also changes the container held
	// here.
	private YFS_Shipment_Container oContainer;
	private YFCElement inDocElem;
	// Plain String with no default, so it reads null until setUnreceivingLocation runs, and
	// readers must allow for that.
	private String _sUnreceivingLocation;
	// A primitive, so it can never be null and reads false until set to true.
	private boolean _bAskForInventoryStatus;
	
	
	public YFCElement getInDocElem() {
		return inDocElem;
	}
	public void setInDocElem(YFCElement inDocElem) {
		this.inDocElem = inDocElem;
	}
	public YFS_Shipment_Container getContainer() {
		return oContainer;
	}
	public void setContainer(YFS_Shipment_Container container) {
		oContainer = container;
	}
	public boolean isAskForInventoryStatus() {
		return _bAskForInventoryStatus;
	}
	public void setAskForInventoryStatus(boolean askForInventoryStatus) {
		_bAskForInventoryStatus = askForInventoryStatus;
	}
	public String getUnreceivingLocation() {
		return _sUnreceivingLocation;
	}
	public void setUnreceivingLocation(String unreceivingLocation) {
		_sUnreceivingLocation = unreceivingLocation;
	}
	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}
	public void setReceipt(YFS_Receipt_Header receipt) {
		oReceipt = receipt;
	}
	
}
