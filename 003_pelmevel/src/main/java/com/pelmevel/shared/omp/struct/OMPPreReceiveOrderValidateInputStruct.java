/*
 * Pairs an input document with an input LPN structure as two plain get/set fields that stay null
 * until set.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.yfc.dom.YFCDocument;

public class OMPPreReceiveOrderValidateInputStruct {
	
	private YFCDocument inDoc;
	private LPNStruct oInputLPNStruct;
	
	public LPNStruct getInputLPNStruct() {
		return oInputLPNStruct;
	}
	
	public void setInputLPNStruct(LPNStruct inputLPNStruct) {
		this.oInputLPNStruct = inputLPNStruct;
	}

	public YFCDocument getInDoc() {
		return inDoc;
	}
	
	public void setInDoc(YFCDocument inDoc) {
		this.inDoc = inDoc;
	}

}
