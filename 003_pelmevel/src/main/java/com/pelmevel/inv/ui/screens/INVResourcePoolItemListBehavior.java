/*
 * Picks the form to open from the resource pool item list. CreateNew is resolved from
 * ItemGroupCode in the list input: DS opens YIN036, PS opens YIN035, and any other code returns an
 * empty string. Every other action goes to the parent behavior.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class INVResourcePoolItemListBehavior extends YCPGenericListBehavior {

	public String getDisplayForm(String action) {
		String displayForm = "";
		if (!YFCObject.equals(action, "CreateNew")) {
			displayForm = super.getDisplayForm(action);
		} else {
			YFCDocument listInputDoc = getListInputDoc();
			YFCElement listInputElem = listInputDoc.getDocumentElement();
			String itemGroupCode = listInputElem.getAttribute("ItemGroupCode");
			if (YFCObject.equals(itemGroupCode, "DS")) {
				displayForm = "YIN036";
			} else if (YFCObject.equals(itemGroupCode, "PS")) {
				displayForm = "YIN035";
			}
		}
		return displayForm;
	}
}
