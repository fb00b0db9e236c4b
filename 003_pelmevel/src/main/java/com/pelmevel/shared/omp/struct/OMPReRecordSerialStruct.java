/*
 * Holds a serial element and a receipt line as plain get/set pairs with no checks; the accessors
 * read and write the fields directly, and both stay null until set.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.yfc.dom.YFCElement;

public class OMPReRecordSerialStruct {

	private YFCElement oSeialElem;
	private YFS_Receipt_Line oReceiptLine;
	
	
	public YFCElement getSerialElement() {
		return oSeialElem;
	}
	
	public void setSerialElement(YFCElement serialElement) {
		this.oSeialElem = serialElement;
	}
	
	public YFS_Receipt_Line getReceiptLine() {
		return oReceiptLine;
	}
	
	public void setReceiptLine(YFS_Receipt_Line receiptLine) {
		this.oReceiptLine = receiptLine;
	}
}
