/*
 * Filters the configuration rules XML built by the parent class. Any element in the tree that
 * carries both BCRuleName and BCMode is kept only when the system rule of that name, looked up for
 * the root's OrganizationCode, has a RuleSetValue equal to BCMode.
 */
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.common.YFSBaseRuleManager;

import java.util.Iterator;

public class YCPFoundationRuleSetAPI extends YCPRuleSetAPI {
	
	public YFCDocument getConfigRulesXML(YFCDocument inDoc){
		YFCDocument outDoc = super.getConfigRulesXML(inDoc);
		if(outDoc != null){
			YFCElement elem = outDoc.getDocumentElement();
			String orgCode = elem.getAttribute("OrganizationCode");
			processRules(elem, orgCode);
		}
		return outDoc;
	}

	private void processRules(YFCElement inputElem, String orgCode) {
		Iterator<YFCElement> i = inputElem.getChildren();
		while(i.hasNext()){
			YFCElement childElem = i.next();
			// Descendants are filtered before the element itself is checked.
			if(!isLeafElement(childElem)){
				processRules(childElem, orgCode);
			}
			String bcRuleName = childElem.getAttribute("BCRuleName", null);
			String bcMode = childElem.getAttribute("BCMode", null);
			if(!YFCCommon.isVoid(bcRuleName) && !YFCCommon.isVoid(bcMode)){
				YFCDocument inDoc = YFCDocument.createDocument("PLTLiterals.YCP_RULE");
				YFCElement inElem = inDoc.getDocumentElement();
				inElem.setAttribute("RuleSetFieldName", bcRuleName);
				inElem.setAttribute("CallingOrganizationCode", orgCode);
				YFCDocument outDoc = YFSBaseRuleManager.getSystemRules(getContext(), inDoc);
				// If no rule document comes back, the element stays; for example, BCMode "Y"
				// against a rule value of "N" removes it.
				if(!YFCCommon.isVoid(outDoc)){
					String ruleVal = outDoc.getDocumentElement().getAttribute("RuleSetValue");
					if(!YFCCommon.equals(ruleVal, bcMode)){
						inputElem.removeChild(childElem);
					}
				}
			}
		}
	}

}
