/*
 * Collects errors into an XML document rooted at Errors, adding one Error child for each addError
 * call and keeping a TotalErrors attribute in step with the counter.
 */
package com.pelmevel.shared.ycs;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCSErrorDetails  implements YCSDefines, YCSErrors {
	int 
		totalErrors = 0;
	YFCDocument 
		errorDoc = null;
	YFCElement
		eErrors = null;
	
	public YCSErrorDetails() {
		errorDoc = YFCDocument.createDocument("Errors"); 
		eErrors = errorDoc.getDocumentElement();
		eErrors.setAttribute("TotalErrors",totalErrors);
	} 
	
	public void addError(String errorCode) {
		YFCElement eError = eErrors.createChild("Error");
		eError.setAttribute("ErrorCode",errorCode);
		// The pre-increment writes the new count, so after two calls TotalErrors reads 2 and
		// matches getTotalErrors.
		eErrors.setAttribute("TotalErrors",++totalErrors);
	}
	
	public void addError(String errorCode, String ErrorDesc) {
		YFCElement eError = eErrors.createChild("Error");
		eError.setAttribute("ErrorCode",errorCode);
		eError.setAttribute("ErrorDescription",ErrorDesc);
		eErrors.setAttribute("TotalErrors",++totalErrors);
	}
	
	public int getTotalErrors() {
		return totalErrors;
	}
	
	public YFCDocument getErrorDoc () {
		return errorDoc; 
	}
	
	/**
	 * Returns the serialized error document, or null only when errorDoc is null, which the
	 * constructor never leaves it.
	 */
	public String getErrorBuf() {
		String errorBuf = null;
		if (errorDoc != null) {
			errorBuf = errorDoc.getString();
		}
		return errorBuf;
	}

}
