package com.pelmevel.yfs.japi;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;

/**
 * The exception the APIs and user exits raise to their callers. It is built from the error XML
 * of a YFCException, or from an error code, and its message is that XML again.
 */
public class YFSException extends YFCException {

	public YFSException() {
		super();
	}

	/**
	 * Takes the error XML (an Errors or Error element); any other text is an error code.
	 */
	public YFSException(String sErrorXML) {
		super();
		// Text that is not XML, fails to parse, or holds no Error element becomes a single error
		// whose code is the whole text.
		if (!readErrors(sErrorXML))
			addError(new YFCErrorDetails(sErrorXML, null));
	}

	private boolean readErrors(String sErrorXML) {
		if (sErrorXML == null || !sErrorXML.trim().startsWith("<"))
			return false;
		YFCElement eRoot;
		try {
			eRoot = YFCDocument.getDocumentFor(sErrorXML).getDocumentElement();
		} catch (Exception e) {
			return false;
		}
		// An Error root is read on its own; any other root contributes its Error children.
		if ("Error".equals(eRoot.getTagName())) {
			readError(eRoot);
			return true;
		}
		boolean bFound = false;
		for (YFCElement eError : eRoot.getChildren("Error")) {
			readError(eError);
			bFound = true;
		}
		return bFound;
	}

	private void readError(YFCElement eError) {
		YFCErrorDetails oError = new YFCErrorDetails(eError.getAttribute("ErrorCode"), eError.getAttribute("ErrorRelatedMoreInfo"));
		addError(oError);
		// Set again for each error read, followed by that error's Attribute name and value pairs.
		setErrorDescription(eError.getAttribute("ErrorDescription"));
		for (YFCElement eAttribute : eError.getChildren("Attribute"))
			setAttribute(eAttribute.getAttribute("Name"), eAttribute.getAttribute("Value"));
	}

	public String getErrorCode() {
		return getLastErrorCode();
	}

	public void setErrorCode(String sErrorCode) {
		setAttribute("ErrorCode", sErrorCode);
	}

	public String getErrorDescription() {
		return getAttribute("ErrorDescription");
	}
}
