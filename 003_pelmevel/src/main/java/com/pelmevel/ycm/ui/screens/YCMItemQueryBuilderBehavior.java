/*
 * Builds a Query element from ItemGroupCode and CallingOrganizationCode in the input map and posts
 * it through the form's frame to a backend method, returning the document that comes back.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPQueryBuilderBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCMItemQueryBuilderBehavior extends YCPQueryBuilderBehavior {
		
	// Asks the backend for the query input XML of the advanced search screen
	public YFCDocument getAdvancedQueryXML(){
		
		YFCDocument queryXML = null;

		YFCDocument inDoc = YFCDocument.createDocument("Query");
		YFCElement inElem = inDoc.getDocumentElement();		
		// Input map values are cast to String; a value of another type fails the cast.
		inElem.setAttribute("ItemGroupCode",(String)getInputMap().get("ItemGroupCode"));
		inElem.setAttribute("CallingOrganizationCode",(String)getInputMap().get("CallingOrganizationCode"));	
		queryXML  = getForm().getFrame().post("com.pelmevel.ycm.ui.backend.YCMItemQueryBuilderAPI", "getQueryInputXML", inDoc); 
		return queryXML;
	}	 


}
