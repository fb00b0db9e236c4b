/*
 * Holds the same input and result fields as the LPN receipt holder, with one addition: a shipment
 * container. The input side is a receipt header, LPN number and type, an event flag and receiving
 * lines. The result side is parent LPN number and type, a close flag, a location and receiving
 * LPNs. It is a passive carrier: setters store references, getters return them unchanged, and
 * nothing is validated. Only unchecked warnings are suppressed on this class.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;

import java.util.List;

@SuppressWarnings("unchecked")
public class OMPReceiptLocationStruct {
	/**Input*/
	private YFS_Receipt_Header oReceipt;
	private String sLpnNo;
	private String sLPNType;
	private boolean bRaiseLPNEvent;
	private List receivingLineList;
	/**
	 * This field has no o or s prefix, so its setter writes it through this.container. The
	 * parameter shares its name, and a bare assignment would only set the parameter.
	 */
	private YFS_Shipment_Container container;
	
	/**Output*/
	private String sParentLPNNo;
	private String sParentLPNType;
	/**
	 * String flag that reads null until set, not false. Check for null before comparing its value.
	 */
	private String sCloseFlag;
	private String sLocationToUpd;
	/**
	 * Raw List returned as the stored instance. Adding to what getReceivingLpnList() returns
	 * changes the list held here.
	 */
	private List receivingLpnList;
	
	public YFS_Shipment_Container getContainer() {
		return container;
	}
	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}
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
		sLocationToUpd = locationToUpd;
	}
	public boolean isRaiseLPNEvent() {
		return bRaiseLPNEvent;
	}
	public void setRaiseLPNEvent(boolean raiseLPNEvent) {
		bRaiseLPNEvent = raiseLPNEvent;
	}
	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}
	public void setReceipt(YFS_Receipt_Header receipt) {
		oReceipt = receipt;
	}
	public List getReceivingLineList() {
		return receivingLineList;
	}
	public void setReceivingLineList(List receivingLineList) {
		this.receivingLineList = receivingLineList;
	}
	public String getCloseFlag() {
		return sCloseFlag;
	}
	public void setCloseFlag(String closeFlag) {
		sCloseFlag = closeFlag;
	}
	public String getLpnNo() {
		return sLpnNo;
	}
	public void setLpnNo(String lpnNo) {
		sLpnNo = lpnNo;
	}
	public String getLPNType() {
		return sLPNType;
	}
	public void setLPNType(String type) {
		sLPNType = type;
	}
	public String getParentLPNNo() {
		return sParentLPNNo;
	}
	public void setParentLPNNo(String parentLPNNo) {
		sParentLPNNo = parentLPNNo;
	}
	public String getParentLPNType() {
		return sParentLPNType;
	}
	public void setParentLPNType(String parentLPNType) {
		sParentLPNType = parentLPNType;
	}
	

}
