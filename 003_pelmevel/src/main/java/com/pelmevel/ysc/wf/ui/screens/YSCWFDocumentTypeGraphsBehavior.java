/*
 * Picks the form for a process type graph: YQPWF072 when the element's DocumentParams child has
 * DocumentClassification Quote, otherwise the parent class's choice.
 */
package com.pelmevel.ysc.wf.ui.screens;

import com.pelmevel.ycp.wf.ui.screens.YCPWFDocumentTypeGraphsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class YSCWFDocumentTypeGraphsBehavior extends YCPWFDocumentTypeGraphsBehavior {

	@Override
	protected String getFormIdForProcessType(YFCElement currentElem) {
		// Putting the literal first means a null classification falls through to the parent.
		if("Quote".equals(getDocumentClassification(currentElem))){
			return "YQPWF072";
		}
		return super.getFormIdForProcessType(currentElem);
	}
	
	private String getDocumentClassification(YFCElement processTypeElem) {
		YFCElement docParamsAttrElem = processTypeElem.getChildElement("DocumentParams");
		String documentClassification = docParamsAttrElem.getAttribute("DocumentClassification");
		return documentClassification;
	}


}
