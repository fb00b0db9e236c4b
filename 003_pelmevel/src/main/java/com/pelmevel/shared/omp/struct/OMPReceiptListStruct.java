/*
 * Pairs a raw list of receipts with a single receipt header. Both start as null, and each is set
 * and read back by reference with no checks.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;

import java.util.List;

@SuppressWarnings( { "unchecked", "serial" })
public class OMPReceiptListStruct {
	
	// Raw List: element type is not declared, so readers cast each entry.
	private List receiptList;
	private YFS_Receipt_Header receiptHeader;
	
	
	public YFS_Receipt_Header getReceiptHeader() {
		return receiptHeader;
	}
	public void setReceiptHeader(YFS_Receipt_Header receiptHeader) {
		this.receiptHeader = receiptHeader;
	}
	
	public List getReceiptList() {
		return receiptList;
	}
	public void setReceiptList(List receiptList) {
		this.receiptList = receiptList;
	}
	
}
