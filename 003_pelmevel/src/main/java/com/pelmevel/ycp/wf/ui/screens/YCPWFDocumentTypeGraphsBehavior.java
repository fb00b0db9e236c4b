package com.pelmevel.ycp.wf.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.wf.ui.screens.util.YCPWFDocumentTypeRepository;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The behaviour of a document type's process graphs: each process type opens the form
 * registered for its base process type.
 */
public class YCPWFDocumentTypeGraphsBehavior extends YCPDetailsBehavior {

	/** The form of the process type: the one registered for its BaseProcessType. */
	protected String getFormIdForProcessType(YFCElement currentElem) {
		// Process types sharing a BaseProcessType open the same form; only BaseProcessType is read
		// from the element.
		return YCPWFDocumentTypeRepository.getInstance().getBaseProcessTypeForm(currentElem.getAttribute("BaseProcessType"));
	}
}
