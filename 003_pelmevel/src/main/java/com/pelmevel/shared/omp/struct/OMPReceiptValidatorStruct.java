/*
 * Wraps exactly one receipt header reference, stored and returned as given.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;

@SuppressWarnings( { "unchecked", "serial" })
public class OMPReceiptValidatorStruct {
	private YFS_Receipt_Header receiptHeader;

	public YFS_Receipt_Header getReceiptHeader() {
		return receiptHeader;
	}

	public void setReceiptHeader(YFS_Receipt_Header receiptHeader) {
		this.receiptHeader = receiptHeader;
	}
	
	
}
