/*
 * Gathers a template document, a receipt header, LPN number and type, a raise-event flag, a
 * transaction id, a raw list of receiving lines and an output document. It has no behaviour: each
 * field keeps whatever its setter last received and returns it unchanged, and unset fields read
 * null or false.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.List;

@SuppressWarnings( { "unchecked", "serial" })
public class OMPReceiveOrderStruct {
	// Document object held by reference. Edits made through getTemplateDoc() change this same
	// document.
	private YFCDocument templateDoc;
	private YFS_Receipt_Header receipt;
	private String lpnNo;
	private String lpnType;
	// Primitive, so it reads false until setRaiseEvent(true) is called.
	private boolean raiseEvent;
	private String transactionId;
	// Raw List: its element type is fixed only by whoever fills it, and readers must cast.
	private List receivingLineList;
	// Starts null and stays null until setOutputDoc runs, so read it only after it has been set.
	private YFCDocument outputDoc;
	
	public YFCDocument getTemplateDoc() {
		return templateDoc;
	}
	public void setTemplateDoc(YFCDocument templateDoc) {
		this.templateDoc = templateDoc;
	}
	public YFS_Receipt_Header getReceipt() {
		return receipt;
	}
	public void setReceipt(YFS_Receipt_Header receipt) {
		this.receipt = receipt;
	}
	public String getLpnNo() {
		return lpnNo;
	}
	public void setLpnNo(String lpnNo) {
		this.lpnNo = lpnNo;
	}
	public String getLpnType() {
		return lpnType;
	}
	public void setLpnType(String lpnType) {
		this.lpnType = lpnType;
	}
	public boolean isRaiseEvent() {
		return raiseEvent;
	}
	public void setRaiseEvent(boolean raiseEvent) {
		this.raiseEvent = raiseEvent;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public List getReceivingLineList() {
		return receivingLineList;
	}
	public void setReceivingLineList(List receivingLineList) {
		this.receivingLineList = receivingLineList;
	}
	public YFCDocument getOutputDoc() {
		return outputDoc;
	}
	public void setOutputDoc(YFCDocument outputDoc) {
		this.outputDoc = outputDoc;
	}
	
	
}
