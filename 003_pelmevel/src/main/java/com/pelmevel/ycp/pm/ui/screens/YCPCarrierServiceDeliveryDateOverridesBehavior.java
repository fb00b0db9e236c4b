package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * Generic behavior for a list screen. It extends YCPGenericListBehavior that provides basic
 * functionality. This should be sufficient in most of the cases. 
 */
public class YCPCarrierServiceDeliveryDateOverridesBehavior extends
		YCPGenericListBehavior {

	/**
	 * Overridden, to fill in the localized descriptions of the checkbox values
	 */
	public void getData(YFCDocument doc){
		super.getData(doc);
		// Runs after super.getData so the list data it decorates is already loaded.
		setComboBoxDesc("CheckboxValues");
	}
	

	/*****************************************************
	 * Sets DisplayDescription on every master data entry that has a CheckboxValue
	 ******************************************************/
	private void setComboBoxDesc(String childName){
		// The true flag on getChildElement means missing MasterData or child elements are created
		// rather than returned as null, so the loop simply sees no children.
		YFCElement comboBoxValuesElem = getListData().getDocumentElement()
												.getChildElement("MasterData", true)
												.getChildElement(childName, true);
		for(Iterator iter = comboBoxValuesElem.getChildren(); iter.hasNext(); ){
			YFCElement tElem = (YFCElement)iter.next();
			// Only entries carrying a CheckboxValue get a DisplayDescription; the Description is
			// used as the key passed to getString.
			if (!YFCCommon.isVoid(tElem.getAttribute("CheckboxValue"))){
				tElem.setAttribute("DisplayDescription",getString(tElem.getAttribute("Description")));
			}
		}
	}

}
