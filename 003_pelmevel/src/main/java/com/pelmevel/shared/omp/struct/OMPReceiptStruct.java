/*
 * Holds a receipt header, a yes/no result for whether the receipt can be closed, and a
 * close-receipt preference string. The flag reads false until it is set, and the other two fields
 * read null.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;

@SuppressWarnings( { "unchecked", "serial" })
public class OMPReceiptStruct {
	private YFS_Receipt_Header receiptHeader;
	private boolean canCloseReceipt;
	private String closeReceiptPreference;
	
	public String getCloseReceiptPreference() {
		return closeReceiptPreference;
	}
	public void setCloseReceiptPreference(String closeReceiptPreference) {
		this.closeReceiptPreference = closeReceiptPreference;
	}
	// Named canCloseReceipt rather than isCanCloseReceipt, so JavaBeans introspection, which looks
	// for is/get prefixes, will not treat it as a property getter.
	public boolean canCloseReceipt() {
		return canCloseReceipt;
	}
	public void setCanCloseReceipt(boolean canCloseReceipt) {
		this.canCloseReceipt = canCloseReceipt;
	}
	public YFS_Receipt_Header getReceiptHeader() {
		return receiptHeader;
	}
	public void setReceiptHeader(YFS_Receipt_Header receiptHeader) {
		this.receiptHeader = receiptHeader;
	}
	

}
