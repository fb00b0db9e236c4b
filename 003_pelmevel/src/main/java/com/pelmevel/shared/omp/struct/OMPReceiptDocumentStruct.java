/*
 * Carries a receipt document, a template element and two flags as plain get/set pairs. The flags
 * are primitive booleans, so they read false until set, while the document and template stay null.
 * No setter checks or links the values to one another.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class OMPReceiptDocumentStruct {
	
	private YFCDocument receiptDocument;
	private boolean readFromHistory;
	private boolean relevantLineItems;
	private YFCElement templateElem;
	
	public boolean isReadFromHistory() {
		return readFromHistory;
	}
	public void setReadFromHistory(boolean readFromHistory) {
		this.readFromHistory = readFromHistory;
	}
	public boolean isRelevantLineItems() {
		return relevantLineItems;
	}
	public void setRelevantLineItems(boolean relevantLineItems) {
		this.relevantLineItems = relevantLineItems;
	}
	public YFCDocument getReceiptDocument() {
		return receiptDocument;
	}
	public void setReceiptDocument(YFCDocument receiptDocument) {
		this.receiptDocument = receiptDocument;
	}
	public YFCElement getTemplateElem() {
		return templateElem;
	}
	public void setTemplateElem(YFCElement templateElem) {
		this.templateElem = templateElem;
	}

	
}
