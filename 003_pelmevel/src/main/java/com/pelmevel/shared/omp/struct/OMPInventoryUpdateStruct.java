/*
 * Holds a receipt element, a receipt header, a shipment, a raw map and a raw list as one mutable
 * object, with no validation or copying. Getters hand back the stored references, so edits made
 * through them are shared, and any field never set reads as null.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

public class OMPInventoryUpdateStruct {

	private YFCElement receiptElement;
	
	private YFS_Receipt_Header receiptHeader;
	
	private YFS_Shipment shipment;
	
	/**
	 * Raw Map: key and value types are unchecked, so lookups need casts.
	 */
	private Map receiptMap;
	
	private List receiptLineList;
	
	public List getReceiptLineList() {
		return receiptLineList;
	}

	public void setReceiptLineList(List receiptLineList) {
		this.receiptLineList = receiptLineList;
	}

	public Map getReceiptMap() {
		return receiptMap;
	}

	public void setReceiptMap(Map receiptMap) {
		this.receiptMap = receiptMap;
	}

	public YFCElement getReceiptElement() {
		return receiptElement;
	}

	public void setReceiptElement(YFCElement receiptElement) {
		this.receiptElement = receiptElement;
	}

	public YFS_Receipt_Header getReceiptHeader() {
		return receiptHeader;
	}

	public void setReceiptHeader(YFS_Receipt_Header receiptHeader) {
		this.receiptHeader = receiptHeader;
	}
	
	public YFS_Shipment getShipment() {
		return shipment;
	}

	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}

}
