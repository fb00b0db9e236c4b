/*
 * Wraps a single receipt element in a mutable holder with a getter and setter; it stays null until
 * set.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class OMPReceiptElementStruct {

	private YFCElement receiptElement;

	public YFCElement getReceiptElement() {
		return receiptElement;
	}

	public void setReceiptElement(YFCElement receiptElement) {
		this.receiptElement = receiptElement;
	}
	
	
	
}
