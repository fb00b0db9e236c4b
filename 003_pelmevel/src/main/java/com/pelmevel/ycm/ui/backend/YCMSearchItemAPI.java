/*
 * Adds the installation-level USE_LOGICAL_KITS system rule value to the inherited model document's
 * root, so callers get that rule together with the model.
 */
package com.pelmevel.ycm.ui.backend;

import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;

public class YCMSearchItemAPI extends YCPGenericMasterData {

	public YCMSearchItemAPI() {
	}

	@Override
	public YFCDocument getModelDocument(YFCDocument inDoc) {
		YFCDocument outDoc = super.getModelDocument(inDoc);
		// A null model is returned as is, without looking up the rule.
		if (outDoc != null) {
			YFCDataBuf buff = new YFCDataBuf();
			String sLogicalKitRule = "";
			sLogicalKitRule = YFSRuleManager.getSystemRules(getContext(), buff, "INSTALLATION", "USE_LOGICAL_KITS");
			outDoc.getDocumentElement().setAttribute("USE_LOGICAL_KITS", sLogicalKitRule);
		}
		return outDoc;
	}
}
