/*
 * Builds query-input XML for item searches. The request's item group and calling organization are
 * turned into a parameter map, a hub-user flag is added, and the map is handed to
 * YCMQueryInputManager.
 */
package com.pelmevel.ycm.ui.backend;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFSServlet;
import com.pelmevel.ycm.business.YCMQueryInputManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Map;

public class YCMItemQueryBuilderAPI extends YFSServlet {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemQueryBuilderAPI.class);

	public YCMItemQueryBuilderAPI() {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("YCMItemQueryBuilderAPI- No Parameters");
		}
	}

	public YFCDocument getQueryInputXML(YFCDocument inDoc) {
		cat.beginTimer("getQueryInputXML");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));
			}

			YFSContext oCtx = getContext();
			oCtx.setProgID("YCMItemQueryBuilderAPI");
			Map inMap = new HashMap();
			String itemGroupCode = "PROD";
			String qryType = "item";
			YFCElement inElem = inDoc.getDocumentElement();
			// With a root element, ItemGroupCode is always overwritten, even by an empty value.
			// PROD maps to item, PS to psitem and DS to dsitem, and any other code keeps query
			// type item while still being passed on as given. For example, XYZ gives item with
			// ItemGroupCode XYZ.
			if (inElem != null) {
				itemGroupCode = inElem.getAttribute("ItemGroupCode");
				if (YFCCommon.equals(itemGroupCode, "PROD")) {
					qryType = "item";
				} else if (YFCCommon.equals(itemGroupCode, "PS")) {
					qryType = "psitem";
				} else if (YFCCommon.equals(itemGroupCode, "DS")) {
					qryType = "dsitem";
				}
				inMap.put("OrganizationCode", inElem.getAttribute("CallingOrganizationCode"));
			}
			// Without a root element, the defaults PROD and item are used and no OrganizationCode
			// key is put in the map.
			inMap.put("ItemGroupCode", itemGroupCode);
			inMap.put("Query_Type", qryType);

			/*
			 * Pass a flag stating whether the logged in user is a hub user.
			 */
			if (isHubUser()) {
				inMap.put("IsHubOrganization", "Y");
			} else {
				inMap.put("IsHubOrganization", "N");
			}
			YCMQueryInputManager queryMngr = new YCMQueryInputManager();
			YFCDocument outDoc = queryMngr.getQueryInputXML(oCtx, inMap);
			return outDoc;
		} finally {
			cat.endTimer("getQueryInputXML");
		}
	}

}
