/*
 * Fetches configuration rules by posting a Platform document to a backend API and returning its
 * response. The document holds OrganizationCode, ApplicationCode and any attributes added by
 * setConfigOrgAddlInputAttributes.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPApplicationRulesTreeBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YDMRulesTreeBehavior extends YCPApplicationRulesTreeBehavior {


    public YFCDocument getConfigurationForOrganization(String orgCode, String appModuleId) {
        YFCDocument doc = YFCDocument.createDocument("Platform");
        YFCElement elem = doc.getDocumentElement();
        elem.setAttribute("OrganizationCode", orgCode);
        elem.setAttribute("ApplicationCode", appModuleId); 
        setConfigOrgAddlInputAttributes(elem);
        doc = getForm().getFrame().post("com.pelmevel.ydm.ui.backend.YDMConfigurationRulesAPI","getConfigRulesXML",doc);
        return doc;

    }
}
