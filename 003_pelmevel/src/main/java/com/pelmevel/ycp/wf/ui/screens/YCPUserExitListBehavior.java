/*
 * Builds a list key that is qualified by the calling organization from the inherited list input
 * document.
 */
package com.pelmevel.ycp.wf.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;

public class YCPUserExitListBehavior extends YCPWFUserExitListBehavior {

	// Appends "-<CallingOrganizationCode>" to the key when the list input has one
	public String getNewUniqueKey(String uniqueKey) {
		YFCDocument inDoc = super.getListInputDoc();
		String callingOrgCode = inDoc.getDocumentElement().getAttribute(
				"CallingOrganizationCode");
		StringBuffer buffer = new StringBuffer("");
		if (!YFCObject.isVoid(callingOrgCode)) {
			buffer.append("-");
			buffer.append(callingOrgCode);

		}
		// For example, key "ABC" with calling organization "DEF" becomes "ABC-DEF". A void code
		// leaves the key unchanged.
		uniqueKey = uniqueKey + buffer.toString();
		return uniqueKey;
	}

}
