/*
 * Runs the generic list load, then copies the DocumentType from the input document's root onto the
 * list result root, but only when the result has no DocumentType of its own and the input does
 * supply one.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPStatusModGroupListBehavior extends YCPGenericListBehavior {

	public void getData(YFCDocument inputDoc) {
		super.getData(inputDoc);

		String doctype = inputDoc.getDocumentElement().getAttribute(
				"DocumentType");

		YFCElement root = getListData().getDocumentElement();
		if (YFCCommon.isVoid(root.getAttribute("DocumentType"))
				&& !YFCCommon.isVoid(doctype)) {
			root.setAttribute("DocumentType", doctype);
		}
	}

}
