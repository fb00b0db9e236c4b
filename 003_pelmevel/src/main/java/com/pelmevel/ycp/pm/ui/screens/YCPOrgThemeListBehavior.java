/*
 * After the base list behavior loads its data, gives each ComboBoxIsDefault master-data entry a
 * DisplayDescription, which is the localized string looked up by that entry's Description.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class YCPOrgThemeListBehavior extends YCPGenericListBehavior {
	
	public void getData(YFCDocument doc) {
		super.getData(doc);
		setComboBoxDesc("ComboBoxIsDefault");
	}

	private void setComboBoxDesc(String childName) {
		YFCElement comboBoxValuesElem = getListData().getDocumentElement()
			.getChildElement("MasterData", true)
			.getChildElement(childName, true);
		for (Iterator iter = comboBoxValuesElem.getChildren(); iter.hasNext();) {
			YFCElement tElem = (YFCElement) iter.next();
			// Entries whose ComboBoxValue is void get no DisplayDescription.
			if (!YFCCommon.isVoid(tElem.getAttribute("ComboBoxValue"))) {
				tElem.setAttribute("DisplayDescription", getString(tElem
						.getAttribute("Description")));
			}
		}
	}
}
