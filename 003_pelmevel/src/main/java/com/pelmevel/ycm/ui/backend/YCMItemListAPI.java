/*
 * Answers item list requests along two paths chosen by the name of the root element. A root named
 * Query is treated as a search: its OrganizationCode is replaced by the catalog organization
 * resolved from CallingOrganizationCode, item group and organization conditions are appended, and
 * YCMQueryExecutionManager runs it. Any other root goes to YCMItemManager.getItemList with
 * unpublished items included, and the result is tagged with a parent item ID and UOM read from the
 * input. modifyCategoryItem delegates to YCMCategoryManager and returns a placeholder document.
 */
package com.pelmevel.ycm.ui.backend;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFSServlet;
import com.pelmevel.ycm.business.YCMCategoryManager;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.ycm.business.YCMQueryExecutionManager;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Servlet implementation for item lists
 * 
 */
public class YCMItemListAPI extends YFSServlet {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemListAPI.class);

	public YCMItemListAPI() {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("YCMItemListAPI- No Parameters");
		}
	}

	public YFCDocument getItemList(YFCDocument inDoc) {
		cat.beginTimer("getItemList");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));
			}
			YCMItemManager oItemMgr = new YCMItemManager();
			YFCDocument outDoc = YFCDocument.createDocument();
			if (inDoc.getDocumentElement().getNodeName().equals("Query")) {
				String callingOrgCode = inDoc.getDocumentElement().getAttribute("CallingOrganizationCode");
				// This must happen before addItemGroupCodeAndCallinOrgQuery, which reads
				// OrganizationCode and so filters on the resolved catalog organization, not the
				// caller's value.
				String catalogorgCode = YCMUtils.getCatalogOrganizationCode(getContext(), callingOrgCode);
				inDoc.getDocumentElement().setAttribute("OrganizationCode", catalogorgCode);
				inDoc = addItemGroupCodeAndCallinOrgQuery(inDoc);
				outDoc = getQueryOutput(inDoc);
			} else {

				if (inDoc == null)
					inDoc = YFCDocument.createDocument("Item");
				YFCElement eRt = inDoc.getDocumentElement();
				eRt.setAttribute("GetUnpublishedItems", "Y");
				YFCElement classificationElem = eRt.getChildElement("ClassificationCodes", true);
				// The parent ID takes ClassificationCodes/@Model first and falls back to the
				// root's Model; for example, values A and B give ParentItemID A, and an empty
				// first value with B gives B.
				String modelItemID = classificationElem.getAttribute("Model");
				String modelUOM = eRt.getChildElement("PrimaryInformation", true)
						.getAttribute("ModelItemUnitOfMeasure");
				String parentItemID = eRt.getAttribute("Model");
				outDoc = oItemMgr.getItemList(getContext(), inDoc);
				// A null result is replaced with an empty ItemList so the parent attributes below
				// can still be set.
				if (outDoc == null)
					outDoc = YFCDocument.createDocument("ItemList");
				if (!YFCCommon.isVoid(modelItemID))
					outDoc.getDocumentElement().setAttribute("ParentItemID", modelItemID);
				else if (!YFCCommon.isVoid(parentItemID))
					outDoc.getDocumentElement().setAttribute("ParentItemID", parentItemID);
				if (!YFCCommon.isVoid(modelUOM))
					outDoc.getDocumentElement().setAttribute("ParentUOM", modelUOM);
			}
			return (outDoc);
		} finally {
			cat.endTimer("getItemList");
		}
	}

	/**
	 * Has an effect only when ItemGroupCode has a value, and then appends two conditions:
	 * ITEM_GROUP_CODE equal to the group and ORGANIZATION_CODE equal to the organization. The
	 * second is always joined with AND.
	 */
	private YFCDocument addItemGroupCodeAndCallinOrgQuery(YFCDocument inDoc) {
		YFCElement rootElem = inDoc.getDocumentElement();
		if (!YFCCommon.isVoid(rootElem.getAttribute("ItemGroupCode"))) {
			String itemGroupCode = rootElem.getAttribute("ItemGroupCode");
			String organizationCode = rootElem.getAttribute("OrganizationCode");
			YFCElement queryDefnElem = rootElem.getChildElement("QueryDefinition", true);

			// This check runs before the list is fetched or created. With no existing conditions,
			// the first new condition carries no join type; with one or more, both new conditions
			// carry AND.
			boolean atleastOneConditionExists = false;
			if((queryDefnElem.getChildElement("ConditionList") != null) && ((queryDefnElem.getChildElement("ConditionList").getChildNodes()).getLength() >= 1)){
				atleastOneConditionExists = true;
			}

			YFCElement conditionListElem = queryDefnElem.getChildElement("ConditionList", true);
			YFCElement conditionElem = conditionListElem.createChild("Condition");
			conditionElem.setAttribute("EntityName", "Item");

			conditionElem.setAttribute("TableName", "YFS_ITEM");

			if(atleastOneConditionExists){
				conditionElem.setAttribute("QryTypeName","AND");
				conditionElem.setAttribute("QryTypeId","AND");			

			}
			
			YFCElement statementElem = conditionElem.createChild("Statement");
			statementElem.setAttribute("Attribute", "/Item/ItemGroupCode");
			statementElem.setAttribute("ColumnName", "ITEM_GROUP_CODE");
			statementElem.setAttribute("DisplayName", "ItemGroupCode");
			statementElem.setAttribute("QryTypeId", "EQ");
			statementElem.setAttribute("QryTypeName", "Is");
			statementElem.setAttribute("ValueFrom", itemGroupCode);
			YFCElement valueListElem = statementElem.createChild("ValueList");
			YFCElement valueElem = valueListElem.createChild("Value");
			valueElem.setAttribute("Attribute", itemGroupCode);

			/*
			 * Filter the items by the organization code as well.
			 */

			conditionElem = conditionListElem.createChild("Condition");
			conditionElem.setAttribute("EntityName", "Item");
			conditionElem.setAttribute("TableName", "YFS_ITEM");
			conditionElem.setAttribute("QryTypeName","AND");
			conditionElem.setAttribute("QryTypeId","AND");		
			statementElem = conditionElem.createChild("Statement");
			statementElem.setAttribute("Attribute", "/Item/OrganizationCode");
			statementElem.setAttribute("ColumnName", "ORGANIZATION_CODE");
			statementElem.setAttribute("DisplayName", "OrganizationCode");
			statementElem.setAttribute("QryTypeId", "EQ");
			statementElem.setAttribute("QryTypeName", "Is");
			statementElem.setAttribute("ValueFrom", organizationCode);
			valueListElem = statementElem.createChild("ValueList");
			valueElem = valueListElem.createChild("Value");
			valueElem.setAttribute("Attribute", organizationCode);

		}
		return inDoc;
	}

	/**
	 * Runs the query document through YCMQueryExecutionManager and gives the resulting item list
	 * the context's locale.
	 */
	public YFCDocument getQueryOutput(YFCDocument queryDoc) {
		cat.beginTimer("getQueryOutput");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose((new StringBuilder("Parameters:")).append(YFCLogUtil.toString(queryDoc)).toString());
			}
			YFSContext oCtx = getContext();
			oCtx.setProgID("YCMItemListAPI");
			YCMQueryExecutionManager queryExctMngr = new YCMQueryExecutionManager();
			YFCDocument itemListDoc = queryExctMngr.getItemListXMLForQuery(oCtx, queryDoc);
			itemListDoc.setLocale(oCtx.getYFCLocale());
			return itemListDoc;
		} finally {
			cat.endTimer("getQueryOutput");
		}
	}

	public YFCDocument modifyCategoryItem(YFCDocument inDoc) {
		cat.beginTimer("modifyCategoryItem");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose((new StringBuilder("Parameters:")).append(YFCLogUtil.toString(inDoc)).toString());
			}
			YFSContext oCtx = getContext();
			oCtx.setProgID("YCMItemListAPI");
			YCMCategoryManager oCatMgr = new YCMCategoryManager();
			oCatMgr.modifyCategoryItem(oCtx, inDoc);
			// Returns a fixed placeholder document whatever the category manager did.
			return YFCDocument.createDocument("emptyDoc");
		} finally {
			cat.endTimer("modifyCategoryItem");
		}
	}

}
