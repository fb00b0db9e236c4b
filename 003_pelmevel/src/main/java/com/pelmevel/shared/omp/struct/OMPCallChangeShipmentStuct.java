package com.pelmevel.shared.omp.struct;

import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * What the callChangeShipment extension point is handed: the changeShipment input and the
 * output template.
 */
public class OMPCallChangeShipmentStuct {

	/**
	 * The input is a YFCDocument, but the template is a plain DOM Document; set each with its own
	 * type.
	 */
	private YFCDocument input;
	private Document template;

	public void setInput(YFCDocument input) {
		this.input = input;
	}

	public YFCDocument getInput() {
		return input;
	}

	public void setTemplate(Document template) {
		this.template = template;
	}

	public Document getTemplate() {
		return template;
	}
}
