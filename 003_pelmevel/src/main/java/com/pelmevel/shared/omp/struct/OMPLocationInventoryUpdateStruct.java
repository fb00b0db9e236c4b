/*
 * Carries a shipment container, a receipt header, parent-container strings, a raw list and a
 * location string in one mutable object with no logic. Every field starts as null and holds
 * whatever reference its setter last received.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;

import java.util.List;

public class OMPLocationInventoryUpdateStruct {

	private YFS_Shipment_Container oContainer;

	private YFS_Receipt_Header oReceipt;
	
	private String sParentContainerScm;
	
	private String sParentContainerType;
	
	/**
	 * Raw List with an unchecked element type. The getter returns this same list, so changes a
	 * caller makes to it are seen by everyone holding this object.
	 */
	private List oReceiptLineList;
	
	private String sLocationToUpd;
	
	public String getLocationToUpd() {
		return sLocationToUpd;
	}

	public void setLocationToUpd(String locationToUpd) {
		this.sLocationToUpd = locationToUpd;
	}

	public List getReceiptLineList() {
		return oReceiptLineList;
	}

	public void setReceiptLineList(List receiptLineList) {
		this.oReceiptLineList = receiptLineList;
	}

	public YFS_Shipment_Container getContainer() {
		return oContainer;
	}

	public void setContainer(YFS_Shipment_Container container) {
		this.oContainer = container;
	}

	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}

	public void setReceipt(YFS_Receipt_Header receipt) {
		this.oReceipt = receipt;
	}
	
	public String getParentContainerScm() {
		return sParentContainerScm;
	}

	public void setParentContainerScm(String parentContainerScm) {
		this.sParentContainerScm = parentContainerScm;
	}

	public String getParentContainerType() {
		return sParentContainerType;
	}

	public void setParentContainerType(String parentContainerType) {
		this.sParentContainerType = parentContainerType;
	}
}
