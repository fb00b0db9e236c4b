/*
 * Carries a receipt header, a receipt line, a transaction id and an output document as plain
 * get/set pairs with no checks. Each field stays null until set, and getOutDoc returns whatever
 * document the caller last stored.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.yfc.dom.YFCDocument;

public class OMPPreReceiveHandlingStruct {

	private YFS_Receipt_Header oReceipt;
	private YFS_Receipt_Line oReceiptLine;
	private String sTransactionId;
	private YFCDocument outDoc;

	public YFS_Receipt_Header getReceipt() {
		return oReceipt;
	}

	public void setReceipt(YFS_Receipt_Header receipt) {
		this.oReceipt = receipt;
	}

	public YFS_Receipt_Line getReceiptLine() {
		return oReceiptLine;
	}

	public void setReceiptLine(YFS_Receipt_Line receiptLine) {
		this.oReceiptLine = receiptLine;
	}

	public YFCDocument getOutDoc() {
		return outDoc;
	}

	public void setOutDoc(YFCDocument outDoc) {
		this.outDoc = outDoc;
	}

	public String getTransactionId() {
		return sTransactionId;
	}

	public void setTransactionId(String transactionId) {
		this.sTransactionId = transactionId;
	}
}
