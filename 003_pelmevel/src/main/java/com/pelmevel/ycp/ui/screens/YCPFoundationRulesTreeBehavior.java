/*
 * Builds a Platform request from the organization code, the application code and any extra
 * attributes from setConfigOrgAddlInputAttributes. It posts the request through the frame to the
 * foundation rule set backend's getConfigRulesXML and returns the reply.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPFoundationRulesTreeBehavior extends YCPApplicationRulesTreeBehavior {
	
	public YFCDocument getConfigurationForOrganization(String orgCode, String appModuleId){
		
		YFCDocument doc	=	YFCDocument.createDocument("Platform");
		YFCElement elem	=	doc.getDocumentElement();
		elem.setAttribute("OrganizationCode", orgCode);
		elem.setAttribute("ApplicationCode", appModuleId);
		setConfigOrgAddlInputAttributes(elem);
		
		YFCDocument outDoc	=	getForm().getFrame().post("com.pelmevel.ycp.pm.ui.backend.YCPFoundationRuleSetAPI", "getConfigRulesXML", doc);
		return outDoc;
	}

}
