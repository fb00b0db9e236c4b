/*
 * Loads and defaults the change project rules shown on a detail screen. createInputDocument asks
 * for two rule set fields, CHANGE_PROJECT_LOCK_LEVEL and CHANGE_PROJECT_SYNC_TIME. setDefaults
 * turns the returned rule elements into attributes of the detail model element, fills in either
 * value that is empty, and sets localized descriptions on the lock level choices. setDefaults is
 * also where the form reference is cached.
 */
package com.pelmevel.ysc.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.ui.screens.forms.YCPChangeProjectRules;

import java.util.Iterator;

public class YCPChangeProjectRulesBehavior extends YCPBusinessRulesDtlBehavior {
    
    YCPChangeProjectRules myForm = null;

    public boolean isFormModelRequired(){
        return true;
    }
    
	/**
	 * Each Rules child names one rule by RuleSetFieldName, so adding a rule to this screen means
	 * adding another child here.
	 */
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = (YFCElement) doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "CHANGE_PROJECT_LOCK_LEVEL");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "CHANGE_PROJECT_SYNC_TIME");
		return doc;
	}
	
	public void setDefaults() {
		myForm = (YCPChangeProjectRules) getForm();
		YFCElement elem = (YFCElement) getDetailModelElement();
		// The checks below read both rules as attributes of the detail element, so this conversion
		// must run first. It is given RuleSetFieldName as the name attribute and RuleSetValue as
		// the value attribute.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);

		// An empty lock level falls back to "02", and an empty sync time falls back to "00:00".
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("CHANGE_PROJECT_LOCK_LEVEL")))
	        getDetailModelElement().setAttribute("CHANGE_PROJECT_LOCK_LEVEL", "02");
        
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("CHANGE_PROJECT_SYNC_TIME")))
	        getDetailModelElement().setAttribute("CHANGE_PROJECT_SYNC_TIME", "00:00");
		
		setComboBoxDesc();
	}
    
	/**
	 * Runs over every child of MasterData/LockLevels. Where a child has a LockLevelDescription,
	 * its Description is set to the localized string for that key. A child with no
	 * LockLevelDescription keeps whatever Description it already had.
	 */
	private void setComboBoxDesc() {
		YFCElement lockLevelValuesElem = (YFCElement) getDetailModelElement().getChildElement("MasterData", true).getChildElement("LockLevels", true);
		Iterator iter = lockLevelValuesElem.getChildren();
		while(iter.hasNext()) {
			YFCElement tElem = (YFCElement) iter.next();
			if (!YFCCommon.isVoid(tElem.getAttribute("LockLevelDescription")))
				tElem.setAttribute("Description",  getString(tElem.getAttribute("LockLevelDescription")));
		}
	}
}
