/*
 * Has the same field layout as the LPN receipt holder. The input side is a receipt header, LPN
 * number and type, an event flag and a raw list of receiving lines. The result side is parent LPN
 * number and type, a String close flag, a location and a raw list of receiving LPNs. The class
 * only stores and returns references, so two steps sharing an instance see each other's writes at
 * once.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;

import java.util.List;

@SuppressWarnings( { "unchecked", "serial" })
public class OMPReceiveOrderActivityDemandValidationStruct {
	/**Input*/
	private YFS_Receipt_Header oReceipt;
	private String sLpnNo;
	private String sLPNType;
	private boolean bRaiseLPNEvent;
	// Raw List with no element type, so every entry must be cast when read.
	private List receivingLineList;

	/**Output*/
	private String sParentLPNNo;
	private String sParentLPNType;
	// A String flag, so it reads null when unset rather than false.
	private String sCloseFlag;
	private String sLocationToUpd;
	// The getter returns this same list object, so changes made through it show up for every
	// holder of this instance.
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
