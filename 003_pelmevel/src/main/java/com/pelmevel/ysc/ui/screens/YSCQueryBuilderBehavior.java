/*
 * Builds the starting query document for the advanced query builder. It posts a Query element,
 * carrying the calling organization code and query type from the input map, to the master data
 * backend's getQueryInputXML. Where the response has no QueryType or QueryName, those values are
 * filled in from the input map before the document is returned.
 */
package com.pelmevel.ysc.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPQueryBuilderBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YSCQueryBuilderBehavior extends YCPQueryBuilderBehavior {
	
	public YFCDocument getAdvancedQueryXML(){
		YFCDocument queryXML = null;
		YFCDocument inDoc = YFCDocument.createDocument("Query");
		YFCElement inElem = inDoc.getDocumentElement(); 		
		inElem.setAttribute("CallingOrganizationCode",
				(String)getInputMap().get("CallingOrganizationCode"));
		inElem.setAttribute("QueryType", 
				(String)getInputMap().get("QueryType"));
		queryXML = (YFCDocument)getForm().getFrame().post("com.pelmevel.ycp.ui.backend.YSCPMasterData", "getQueryInputXML", inDoc);
		// The backend's own values win, and the input map only fills in attributes the response
		// leaves empty.
		if(YFCCommon.isVoid(queryXML.getDocumentElement().getAttribute("QueryType")))
			queryXML.getDocumentElement().setAttribute("QueryType", (String)getInputMap().get("QueryType"));
		if(YFCCommon.isVoid(queryXML.getDocumentElement().getAttribute("QueryName")))
			queryXML.getDocumentElement().setAttribute("QueryName", (String)getInputMap().get("QueryName"));
		return queryXML;
	}
}
