package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

/**
 * APIs here take care of Business Rules APIs for Pricing module that are SUPPORTED CALLS
 * But yes, for all UnSupported calls, use normal YBMAPI module. 
 */

public class YCPBusinessRulesForPricingAPI extends YCPBusinessRulesAPI {

	
	 /**
     * Calls <i> listModuleDocumentType </i> to get the default template. After retrieving that, call listBusinessRules.
     * Input doc is passed as it is. only <i>DocumentType </i> attribute gets set in the inp list call.
     * @param inDoc
     * @return YFCDocument containing the list of rules of the default OMP template
     * @throws YFCException
     */
    public YFCDocument getRulesList(YFCDocument inDoc) throws YFCException
    {
    	
    	// Asks for the default document type of the omd application, which then scopes the rule
    	// list.
    	YFCDocument moduleInputDoc = YFCDocument.createDocument("ModuleDocumentType");
        moduleInputDoc.getDocumentElement().setAttribute("DefaultForApplication","Y");
        moduleInputDoc.getDocumentElement().setAttribute("ApplicationCode","omd");
        YFCDocument outXML = invokeAPI("listModuleDocumentType",moduleInputDoc);
        if(!YFCCommon.isVoid(outXML))
        {
        	YFCNodeList childList = outXML.getElementsByTagName("ModuleDocumentType");
        	// DocumentType is set only when exactly one default comes back. With none or several,
        	// inDoc keeps whatever DocumentType the caller passed.
        	if(childList.getLength() == 1)
        	{
        		// Changes the caller's document in place.
        		inDoc.getDocumentElement().setAttribute("DocumentType", ((YFCElement)childList.item(0)).getAttribute("DocumentType"));
        	}
        }
    	return super.getRulesList(inDoc);
    }

}
