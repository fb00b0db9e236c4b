/*
 * Holds a receipt header and a string value as one mutable pair. The string is stored verbatim,
 * with no parsing into a boolean, so callers must interpret its value themselves.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;

public class OMPNewItemReceiptStruct {

	private YFS_Receipt_Header receiptHeader;

	private String allowNewItemInReceipt;

	public String getAllowNewItemInReceipt() {
		return allowNewItemInReceipt;
	}

	public void setAllowNewItemInReceipt(String allowNewItemInReceipt) {
		this.allowNewItemInReceipt = allowNewItemInReceipt;
	}
	
	public YFS_Receipt_Header getReceiptHeader() {
		return receiptHeader;
	}

	public void setReceiptHeader(YFS_Receipt_Header receiptHeader) {
		this.receiptHeader = receiptHeader;
	}

}
