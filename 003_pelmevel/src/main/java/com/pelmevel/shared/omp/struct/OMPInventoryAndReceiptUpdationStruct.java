/*
 * Groups a receipt header, a shipment container, two raw lists, an element, a location string,
 * parent-container strings and two separate close indicators into one mutable holder with no
 * logic. Each getter returns the very reference its setter stored. A caller that changes a
 * returned list or element therefore changes what every other holder of this object sees. Fields
 * never set read as null, or false for the boolean.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public class OMPInventoryAndReceiptUpdationStruct {

	private YFS_Receipt_Header oReceipt;

	/**
	 * Raw List, like receivingLpnList below: element types are not checked here, so readers must
	 * cast each element themselves.
	 */
	private List receivingLineList;

	private YFS_Shipment_Container oContainer;

	private String sParentContainerScm;

	private String sParentContainerType;

	/**
	 * Kept apart from sCloseFlag below: setting either one leaves the other untouched, so code
	 * that reads both must keep them in step itself.
	 */
	private boolean bCloseContainer;

	private YFCElement containersElem;

	private String sCloseFlag;

	private String sLocationToUpd;

	private List receivingLpnList;

	public List getReceivingLpnList() {
		return receivingLpnList;
	}

	public void setReceivingLpnList(List receivingLpnList) {
		this.receivingLpnList = receivingLpnList;
	}

	public String getLocationToUpd() {
		return sLocationToUpd;
	}

	public void setLocationToUpd(String locationToUpd) {
		this.sLocationToUpd = locationToUpd;
	}

	public boolean isCloseContainer() {
		return bCloseContainer;
	}

	public void setCloseContainer(boolean closeContainer) {
		this.bCloseContainer = closeContainer;
	}

	public YFCElement getContainersElem() {
		return containersElem;
	}

	public void setContainersElem(YFCElement containersElem) {
		this.containersElem = containersElem;
	}

	public String getCloseFlag() {
		return sCloseFlag;
	}

	public void setCloseFlag(String closeFlag) {
		this.sCloseFlag = closeFlag;
	}

	public List getReceivingLineList() {
		return receivingLineList;
	}

	public void setReceivingLineList(List receivingLineList) {
		this.receivingLineList = receivingLineList;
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
