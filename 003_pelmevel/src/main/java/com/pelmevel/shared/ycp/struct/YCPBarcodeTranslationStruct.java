/*
 * Carries a barcode translation record and two documents between steps as one object. Its plain
 * getters and setters store and return references exactly as given, and every field starts as null
 * or false.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_BarCode_Translation;
import com.pelmevel.yfc.dom.YFCDocument;

public class YCPBarcodeTranslationStruct {

	private YFS_BarCode_Translation barcodeTranslation;
	private YFCDocument document;
	/**
	 * Despite its name, this field is typed as a document, not a translator object.
	 */
	private YFCDocument barcodeTranslator;
	private boolean isWMSSpecific;

	public YCPBarcodeTranslationStruct() {}
	
	public YFCDocument getBarcodeTranslator() {
		return barcodeTranslator;
	}

	public void setBarcodeTranslator(YFCDocument barcodeTranslator) {
		this.barcodeTranslator = barcodeTranslator;
	}

	public YFS_BarCode_Translation getBarcodeTranslation() {
		return barcodeTranslation;
	}

	public void setBarcodeTranslation(
			YFS_BarCode_Translation barcodeTranslation) {
		this.barcodeTranslation = barcodeTranslation;
	}

	public YFCDocument getDocument() {
		return document;
	}

	public void setDocument(YFCDocument document) {
		this.document = document;
	}

	/**
	 * Returns false until setWMSSpecific is called.
	 */
	public boolean getWMSSpecific() {
		return isWMSSpecific;
	}

	public void setWMSSpecific(boolean isWMSSpecific) {
		this.isWMSSpecific = isWMSSpecific;
	}



}
