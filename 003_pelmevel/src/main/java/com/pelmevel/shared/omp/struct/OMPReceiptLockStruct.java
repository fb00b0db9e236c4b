/*
 * Groups the identifiers a receipt lookup can be keyed on (node, receipt number, receipt header
 * key, shipment key) with two booleans, withLock and wait. Every String starts as null and both
 * flags start as false. The getters and setters only move values in and out, so any rule about
 * which key must be filled lives outside this class.
 */
package com.pelmevel.shared.omp.struct;

@SuppressWarnings("serial")
public class OMPReceiptLockStruct {
	private String node;
	private String receiptNo;
	private String receiptHdrKey;
	private String shipmentKey;
	/**
	 * Primitive flag, false by default, so leaving it unset is the same as setting it false.
	 */
	private boolean withLock;
	/**
	 * Also false until setWait(true) is called. It has its own accessor pair and is independent of
	 * withLock.
	 */
	private boolean wait;
	
	
	public String getNode() {
		return node;
	}
	public void setNode(String node) {
		this.node = node;
	}
	
	public String getReceiptNo() {
		return receiptNo;
	}
	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}
	public String getReceiptHdrKey() {
		return receiptHdrKey;
	}
	public void setReceiptHdrKey(String receiptHdrKey) {
		this.receiptHdrKey = receiptHdrKey;
	}
	public String getShipmentKey() {
		return shipmentKey;
	}
	public void setShipmentKey(String shipmentKey) {
		this.shipmentKey = shipmentKey;
	}
	public boolean isWithLock() {
		return withLock;
	}
	public void setWithLock(boolean withLock) {
		this.withLock = withLock;
	}
	public boolean isWait() {
		return wait;
	}
	public void setWait(boolean wait) {
		this.wait = wait;
	}
	
}
