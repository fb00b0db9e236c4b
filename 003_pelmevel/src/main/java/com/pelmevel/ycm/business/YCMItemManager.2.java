package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class YCMItemManager extends YFCObject implements YCMAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemManager.class);

	/*
	 * Queries the items listed in eUeRoot (by OrganizationCode, ItemID and
	 * UnitOfMeasure) and returns the list of matching items.
	 */
	private List getItemsToAppendDetails(YFSContext env, YFCElement eUeRoot) {
		YFCDocument oNewDoc = YFCDocument.createDocument("Item");
		YFCElement eNewRoot = oNewDoc.getDocumentElement();
		YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(eNewRoot);
		YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);

		for (Iterator itrItems = eUeRoot.getChildren(); itrItems.hasNext();) {
			YFCElement eUeItem = (YFCElement) itrItems.next();
			if (!YFCCommon.equals(eUeItem.getNodeName(), "Item")) {
				continue;
			}
			// Each Item child becomes an AND of organization, item ID and unit of measure under
			// one OR, so a row matching any listed item is returned.
			YFCElement andElem = YCPComplexQuery.createAndElement(expParentElem);
			YCPComplexQuery.createExpElement(andElem, "OrganizationCode", eUeItem.getAttribute("OrganizationCode"));
			YCPComplexQuery.createExpElement(andElem, "ItemID", eUeItem.getAttribute("ItemID"));
			YCPComplexQuery.createExpElement(andElem, "UnitOfMeasure", eUeItem.getAttribute("UnitOfMeasure"));
		}
		// A root with no child nodes returns an empty list without querying.
		if (eUeRoot.getChildNodes() != null && eUeRoot.getChildNodes().getLength() > 0) {
			eNewRoot.setAttribute("DisableGetItemListUE", "Y");
			return getItemListObjects(env, eNewRoot, null);
		} else {
			return new ArrayList();
		}
	}
	/*
	 * Returns the item in colItems that equals the item represented by
	 * eUeItemElem, or null if there is none.
	 */

	private YFS_Item getItemFromList(List colItems, YFCElement eUeItemElem) {
		YFS_Item oItem = null;
		Iterator i = colItems.iterator();
		while (i.hasNext()) {
			oItem = (YFS_Item) i.next();
			// The first item that equals the element is returned. An empty list yields null.
			if (oItem.equals(eUeItemElem)) {
				return oItem;
			}
		}
		return null;
	}

	private YFCDocument processItemListXML(YFSContext oEnv, YFCDocument inDoc, YFCElement templateRootNode) {
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement root = inDoc.getDocumentElement();
		YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
		List colItems = null;
		String sMaxRecords;
		// This default applies when MaximumRecords cannot be parsed. Unlike a parsed value, it
		// gets no extra record added.
		int iMaxRecords = 1000;
		int iTotalRecords = 0;
		PLTQueryBuilder sCtWhereClause = null;
		sMaxRecords = root.getAttribute("MaximumRecords");
		try {
			if (sMaxRecords != null || !isVoid(sMaxRecords)) {
				// One extra record is requested so that a full result shows more rows exist. For
				// example, MaximumRecords=50 fetches up to 51 rows, and getItemListXML drops the
				// 51st.
				iMaxRecords = Integer.valueOf(sMaxRecords).intValue() + 1;
			}
		} catch (NumberFormatException nfex) {
			// The input max records can't be converted to an int, so use the default
			iMaxRecords = 1000;
		}
		outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());
		colItems = processItemList(oEnv, inDoc.getDocumentElement(), iMaxRecords, oPageDataDoc, null);
		// The count query runs only when the template asks for TotalNumberOfRecords, so otherwise
		// the total stays 0.
		if (colItems.size() > 0) {
			if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
				sCtWhereClause = getItemListWhereClause(oEnv, inDoc.getDocumentElement());
				iTotalRecords = YFS_ItemDBHome.getInstance().countWithWhere(oEnv, sCtWhereClause);
			}
			getItemListXML(oEnv, colItems, outDoc, iMaxRecords, iTotalRecords, templateRootNode, root, oPageDataDoc);
		} else {
			// An empty result still yields an ItemList element carrying zero totals and any page
			// data.
			YFCElement itemsElement = outDoc.createElement("ItemList");
			if (templateRootNode.hasAttribute("TotalItemList")) {
				itemsElement.setAttribute("TotalItemList", iTotalRecords);
			}
			if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
				itemsElement.setAttribute("TotalNumberOfRecords", iTotalRecords);
			}
			if (oPageDataDoc != null && oPageDataDoc.getDocumentElement() != null) {
				YFCElement ePageData = oPageDataDoc.getDocumentElement().getChildElement("PageData");
				if (ePageData != null) {
					itemsElement.importNode(ePageData);
				}
			}
			outDoc.appendChild(itemsElement);
		}
		return outDoc;
	}

	private List processItemList(YFSContext oEnv, YFCElement rootNode, int iMaxRecords, YFCDocument oPageDataDoc,
			HashMap queryMap) {
		cat.beginTimer("processItemList");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(rootNode));
		}
		List colItemList = new ArrayList();
		String sInheritAttributes = rootNode.getAttribute("InheritAttributesFromClassification");
		if (isVoid(sInheritAttributes)) {
			sInheritAttributes = "Y";
		}
		if (rootNode != null) {
			if (!equals(rootNode.getNodeName(), "Item")) {
				throw new YFCException("YCM0039");
			}

			/*
			 * Without an OrganizationCode the catalog organization is derived from the
			 * user's organization.
			 */

			if (isVoid(rootNode.getAttribute("OrganizationCode"))) {
				getCatalogOrgFromUserOrg(oEnv, rootNode.getAttribute("OrganizationCode"), rootNode);
			}

			PLTQueryBuilder sWhereClause = getItemListWhereClause(oEnv, rootNode);
			/*
			 * An OrderBy element in the input overrides the default ordering by
			 * OrganizationCode, ItemID, UOM unless IgnoreOrdering is Y
			 */
			YFCElement eOrderBy = null;
			// IgnoreOrdering=Y leaves eOrderBy null, which selects the unordered listWithWhere
			// call below.
			if (!YFCCommon.equals("Y", rootNode.getAttribute("IgnoreOrdering"))) {
				eOrderBy = rootNode.getChildElement("OrderBy");
				if (eOrderBy == null) {
					eOrderBy = getDefaultItemListOrderBy();
				}
			}

			YFCElement ePageInfoElem = rootNode.getChildElement("Paginate");
			// A void where clause runs no query, so the list is returned empty.
			if (!YFCCommon.isVoid(sWhereClause)) {
				// Paginate takes precedence over MaximumRecords and ordering by row count. Its
				// page details go into oPageDataDoc, and callers copy them into the output as
				// PageData.
				if (ePageInfoElem != null) {
					cat.debug("Calling getPage with Page information: " + ePageInfoElem.getString());
					YFCPageData oPageData = YFCDBPageManager.getPage(oEnv, YFS_ItemDBHome.getInstance(), colItemList,
							sWhereClause, ePageInfoElem, eOrderBy, null);
					if (oPageData != null) {
						YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();
						YFCDBPageManager.formPageOutput(oEnv, oPageData, oPageDataDoc, ePageDataRoot);
					}
				} else if (eOrderBy == null) {
					YFS_ItemDBHome.getInstance().listWithWhere(oEnv, sWhereClause, colItemList, iMaxRecords);
				} else {

					YFS_ItemDBHome.getInstance().listWithWhere(oEnv, sWhereClause,
							YFS_ItemDBHome.getInstance().getOrderByClause(eOrderBy), colItemList, iMaxRecords);
				}
			}
			// One map is handed to every item in this call as MapQueryKey, so all of them share it
			// while loading classification data.
			if (queryMap == null) {
				queryMap = new HashMap();
			}
			for (Iterator i = colItemList.iterator(); i.hasNext();) {
				YFS_Item oItem = (YFS_Item) i.next();
				oItem.setInherit_Attrs_From_Classification(sInheritAttributes);
				// Classification data is loaded only when inheritance is Y, which is the default
				// when the attribute is absent.
				if (YFCCommon.equals(sInheritAttributes, "Y")) {
					oItem.setAttribute("MapQueryKey", queryMap);
					oItem.loadDataFromClassification();
				}
				/*
				 * Register each loaded item in the transaction cache.
				 */
				YCMTransactionCache oYCMTransCache = (YCMTransactionCache) oEnv.getTransactionCache("YCM");
				oYCMTransCache.addItemToMaps(oItem);
			}

			cat.endTimer("processItemList");
			return colItemList;
		} else {
			throw new YFCException("YCM0039");
		}
	}

	/*
	 * Default ordering by OrganizationCode, ItemID and UnitOfMeasure.
	 */
	private YFCElement getDefaultItemListOrderBy() {
		YFCDocument oDoc = YFCDocument.createDocument("OrderBy");
		YFCElement eRoot = oDoc.getDocumentElement();
		YFCElement eAttr = eRoot.createChild("Attribute");
		eAttr.setAttribute("Name", "OrganizationCode");
		YFCElement eAttr2 = eRoot.createChild("Attribute");
		eAttr2.setAttribute("Name", "ItemID");
		YFCElement eAttr3 = eRoot.createChild("Attribute");
		eAttr3.setAttribute("Name", "UnitOfMeasure");
		return eRoot;
	}

	private void getItemListXML(YFSContext oEnv, List aItem, YFCDocument outDoc, int iMaxRcdsPlusOne, int iTotalRecords,
			YFCElement templateRootNode, YFCElement eRoot, YFCDocument oPageDataDoc) {
		cat.beginTimer("getItemListXML");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(aItem) + ":"
					+ YFCLogUtil.toString(outDoc) + ":" + iMaxRcdsPlusOne + ":" + iTotalRecords + ":"
					+ YFCLogUtil.toString(templateRootNode));
		}

		YFCElement itemNode;
		YFCElement templateItemNode;

		YFCElement itemsElement = outDoc.createElement("ItemList");
		/*
		 * Copy the page data into the output
		 */
		if (oPageDataDoc != null && oPageDataDoc.getDocumentElement() != null) {
			YFCElement ePageData = oPageDataDoc.getDocumentElement().getChildElement("PageData");
			if (ePageData != null) {
				itemsElement.importNode(ePageData);
			}
		}

		// A list holding exactly the requested maximum plus one means more rows exist. The extra
		// row is removed here, before TotalItemList is computed and before LastItemKey is taken.
		if (iMaxRcdsPlusOne == aItem.size()) {
			if (templateRootNode.hasAttribute("LastRecordSet")) {
				itemsElement.setAttribute("LastRecordSet", "N");
			}
			aItem.remove(aItem.size() - 1);
		} else {
			if (templateRootNode.hasAttribute("LastRecordSet")) {
				itemsElement.setAttribute("LastRecordSet", "Y");
			}
		}

		if (templateRootNode.hasAttribute("TotalItemList")) {
			itemsElement.setAttribute("TotalItemList", aItem.size());
		}
		if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
			itemsElement.setAttribute("TotalNumberOfRecords", iTotalRecords);
		}

		templateItemNode = templateRootNode.getChildElement("Item");
		for (int i = 0; i < aItem.size(); i++) {
			YFS_Item oItem = (YFS_Item) aItem.get(i);
			// Pass the GetUnpublishedItems flag to the item while its XML is built;
			// it is cleared afterwards.
			if (eRoot.hasAttribute("GetUnpublishedItems")
					&& YFCCommon.equals(eRoot.getAttribute("GetUnpublishedItems"), "Y")) {
				oItem.setAttribute("bGetUnpublishedItems", "Y");
			} else {
				oItem.setAttribute("bGetUnpublishedItems", "N");
			}
			if (templateItemNode != null) {
				itemNode = oItem.getXML(outDoc, templateItemNode, "Item",
						eRoot.getChildElement("ItemAttributeGroupTypeList"));
				if (itemNode != null) {
					itemsElement.appendChild(itemNode);
				}
			}
			// The flag is reset after each item's XML is built, including when the template has no
			// Item node.
			oItem.setAttribute("bGetUnpublishedItems", "");

			// After trimming, this is the key of the last item actually returned, not the dropped
			// extra row.
			if (i == aItem.size() - 1 && templateRootNode.hasAttribute("LastItemKey")) {
				itemsElement.setAttribute("LastItemKey", oItem.getItem_Key());
			}
		}
		cat.endTimer("getItemListXML");
		outDoc.appendChild(itemsElement);
	}
}
