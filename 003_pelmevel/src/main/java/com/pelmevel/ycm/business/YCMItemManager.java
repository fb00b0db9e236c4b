/*
 * Reads, searches, creates, modifies and deletes catalog items stored as YFS_Item records, working
 * from XML input elements and returning either XML documents or item objects. Single reads go
 * through the "YCM" transaction cache kept in the YFSContext. List reads build a PLTQueryBuilder
 * WHERE clause from the input's attributes and child filter lists, may hand the request to the
 * getItemList user exit, and render the rows through an output template. Changes enter through
 * manageItem, which sends each Item element to processManageOneItem; that method validates,
 * applies defaults, writes the item recursively, maintains WIP cost factor purposes and model-item
 * children, then raises the matching item event and writes an audit header. Other helpers map
 * items across related inventory organizations and load additional attributes, categories, aliases
 * and assets for many items with one query per kind, while the only static state is the logger and
 * an attribute-filter limit.
 */
package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_Cost_Factor_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Cost_Factor_Purpose;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.ycm.japi.ue.YCMGetItemListUE;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Service_AssocDBHome;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.ycm.business.entitlement.YFSEntitlementManager;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AliasDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_ExclusionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_LocaleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Kit_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Language_DescriptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sku_Safety_Factor_DefnDBHome;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Instruction_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocaleDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Item_Instruction_Code;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Locale;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import java.util.Collection;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.shared.dbclasses.YFS_Service_SkillDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc_Skill;
import com.pelmevel.shared.dbi.YFS_Item_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.ycm.japi.ue.YCMValidateItemCreationUE;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.shared.dbclasses.YFS_WMS_Item_AttributesDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Alias;
import com.pelmevel.shared.dbi.YFS_Item_Exclusion;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Uom;
import com.pelmevel.shared.ycm.struct.YCMItemStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_TagDBHome;
import com.pelmevel.ycm.japi.ue.YCMValidateItemModificationUE;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.core.YFSEventManager;
import java.util.Hashtable;
import java.util.Set;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.ycm.YCMAttributeValueInputStruct;
import com.pelmevel.shared.ycm.YCMItemInputStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemDefinitionStruct;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.shared.dbclasses.YFS_AssetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.ycm.YCMCategoryInputStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import java.util.HashSet;

/**
 * Reads item details and item lists, optionally through the getItemList
 * user exit.
 */

public class YCMItemManager extends YFCObject implements YCMAPILiterals {
    /**
     * Shared by the static and instance methods. Each beginTimer on it is paired with an endTimer
     * of the same name, mostly inside finally blocks so that the timer still closes when a step
     * throws.
     */
    private static YFCLogCategory cat = YFCLogCategory
        .instance(YCMItemManager.class);
        
    /**
     * Limit read once at class load from the property yfs.item.attrs.max.records.forquery, default
     * 100. getAdditionalAttributeWhereClause puts the attribute-value filters into SQL only while
     * their count is at most this value; above it, getAdditionalAttributeObjects filters the
     * returned rows in memory instead. A property value that is not an integer makes
     * Integer.parseInt throw while the class is initialised.
     */
    private static int YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX = Integer.parseInt(YFCConfigurator
                                                                                   .getInstance()
                                                                                   .getProperty("yfs.item.attrs.max.records.forquery",
                                                                                                "100"));
    /**
	 * No-Arg Constructor
	 */
    public YCMItemManager() {
		// Holds no per-instance state, so one manager can serve many calls; all working data lives
		// in the context and its YCM transaction cache.
		if (YFCLogManager.verboseEnabled)
		cat.verbose("YCMItemManager- No Parameters");
	}

	/**
	 * Will be used by YCMTransactionCache to get item details.
	 * @param : YFSContext, YFCDocument, YFCDocument
	 * @return: YFCDocument
	 * @exception : YFCException
	 */
    public YFCDocument getItemDetails(YFSContext oEnv, YFCDocument inDoc,
        YFCDocument templateDoc) {
		// The timer is closed in the finally block below, so it ends even when the template lookup
		// or the input checks throw.
		cat.beginTimer("getItemDetails");

		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
				+ YFCLogUtil.toString(inDoc) + ":"
				+ YFCLogUtil.toString(templateDoc));

		try {
			String sAPIName = "getItemDetails";

			// A template supplied by the caller wins; otherwise YCMUtils looks one up for the
			// getItemDetails API and this input, and with none at all the call fails before any
			// read.
			if (templateDoc == null)
				templateDoc = YCMUtils.getTemplateXML(oEnv, sAPIName, inDoc);

			if (templateDoc == null)
				throw new YFCException("YCM0038", sAPIName);

			YFS_Item oItem = YFS_Item.newInstance(oEnv);
			YFCElement rootElement = inDoc.getDocumentElement();
			// A missing root and a root not named Item are both rejected with the same error.
			if (rootElement == null)
				throw new YFCException("YCM0039");

			if (!equals(rootElement.getNodeName(), "Item"))
				throw new YFCException("YCM0039");

			// if the OrganizationCode is empty, derive the catalog org from
			// the user or calling org sent in the Item element.
			if (isVoid(rootElement.getAttribute("OrganizationCode")))
				getCatalogOrgFromUserOrg(oEnv, rootElement
					.getAttribute("OrganizationCode"), rootElement);

			// Reads through the static readItem(YFSContext, YFCElement), which takes the
			// organization from OrganizationCode or else CallingOrganizationCode, maps it to its
			// catalog organization and asks the transaction cache; a null result leaves the output
			// document without a root element.
			oItem = readItem(oEnv, rootElement);
			YFCDocument outDoc = YFCDocument.createDocument();
			// The output document is given the context's locale before any element is built in it.
			outDoc.setLocale(oEnv.getYFCLocale());
			if (oItem != null) {
				// The marker is set only for an exact "Y". Because the YFS_Item comes from the
				// transaction cache, the marker is set just for the getXML call and cleared again
				// once the element has been built.
				if (inDoc
					.getDocumentElement()
					.hasAttribute(
						"GetUnpublishedItems")
					&& YFCCommon
						.equals(
							inDoc
								.getDocumentElement()
								.getAttribute(
									"GetUnpublishedItems"),
							"Y"))
					oItem.setAttribute("bGetUnpublishedItems", "Y");

				// The template root, the element name Item and the input's
				// ItemAttributeGroupTypeList are handed to getXML, which builds the element in
				// outDoc; it is appended further down only when not null.
				YFCElement itemNode = oItem.getXML(outDoc, templateDoc
					.getDocumentElement(), "Item", rootElement
					.getChildElement("ItemAttributeGroupTypeList"));

				// fetch the WIP cost factor purpose for the item
				YFCElement templateRoot = templateDoc.getDocumentElement();
				// With a template root, the WIP purpose is fetched only when the template names
				// WIPCostFactorPurpose. appendCostPurpose then applies the same template test plus
				// its own kit code test, so an item whose kit code is not PK gets nothing either
				// way.
				if (templateRoot == null)
					appendCostPurpose(oEnv, outDoc, oItem, itemNode, templateRoot);
				else if (templateRoot.getChildElement("WIPCostFactorPurpose") != null)
					appendCostPurpose(oEnv, outDoc, oItem, itemNode, templateRoot);

				// A null element from getXML leaves the document empty rather than failing.
				if (itemNode != null)
					outDoc.appendChild(itemNode);
				// reset to empty string so that subsequent readItems fetch only
				// 'Published' items.
				oItem.setAttribute("bGetUnpublishedItems", "");
			}
			// The caller gets a document with no root element when no item matched the input.
			return outDoc;
		} finally {
			cat.endTimer("getItemDetails");
		}
	}

    /**
     * Fetches the WIP cost factor purpose and its corresponding cost factor
     * group key for a "PK" kit item.
     * @param : YFSContext, YFCDocument, YFS_Item, YFCElement, YFCElement
     * @return:
     */
    private void appendCostPurpose(YFSContext oEnv, YFCDocument oDoc,
        YFS_Item oItem, YFCElement oXML, YFCElement oOutputTemplate) {
		// Runs only for a PK kit item whose output template is absent or names
		// WIPCostFactorPurpose. For example, a PK item with the template child
		// WIPCostFactorPurpose gets that child carrying CostFactorGroupKey, while a non-kit item
		// is skipped without any query.
		if ((oOutputTemplate == null || oOutputTemplate.getChildElement("WIPCostFactorPurpose") != null)
			&& YFCCommon.equals(oItem.getKit_Code(), "PK")) {
				// The item's organization is its catalog organization; that organization's primary
				// enterprise key becomes the ENTERPRISE_CODE filter of the purpose query.
				YFS_Organization oCatalogOrg = YFS_OrganizationDBHome
					.getInstance().selectWithPK(oEnv,
						oItem.getOrganization_Code());

				PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
				pltQryBuilder.appendWHERE().appendString("ENTERPRISE_CODE",
					"=", oCatalogOrg.getPrimary_Enterprise_Key());

				// Supplier and posting classification narrow the query only when the item has
				// them, so an item without a primary supplier matches WIP purposes of every
				// supplier for the same enterprise and item ID.
				if (!YFCCommon.isVoid(oItem.getPrimary_Supplier())) {
					pltQryBuilder.appendAND().appendString(
						"SUPPLIER_ORGANIZATION_CODE", "=",
						oItem.getPrimary_Supplier());
				}
				pltQryBuilder.appendAND().appendString("ITEM_ID", "=",
					oItem.getItem_Id());

				if (!YFCCommon.isVoid(oItem.getPosting_Classification())) {
					pltQryBuilder.appendAND().appendString(
						"POSTING_CLASSIFICATION", "=",
						oItem.getPosting_Classification());
				}
				pltQryBuilder.appendAND().appendString("COST_FACTOR_PURPOSE",
					"=", "WIP");

				// No row limit is applied, but only the first record returned is used below.
				List lstPurpose = YFS_Cost_Factor_PurposeDBHome.getInstance()
					.listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);

				// When nothing matches, the item element gets no WIPCostFactorPurpose child at
				// all.
				if (lstPurpose != null && lstPurpose.size() > 0) {
					YFCElement ePurposeElement = oXML.getChildElement(
						"WIPCostFactorPurpose", true);
					YFS_Cost_Factor_Purpose oPurpose = (YFS_Cost_Factor_Purpose) lstPurpose
						.get(0);
					ePurposeElement.setAttribute("CostFactorGroupKey", oPurpose
						.getCost_Factor_Group_Key());
				}
		}
	}

    /**
     * Populates the item details for an Enterprise. Returns the YFS_Item
     * object.
     * @param : YFSContext, String, String, String, String, String
     * @return: YFS_Item
     * @exception : YFCException
     */
    public YFS_Item getItemDetails(YFSContext oEnv, String sEnterpriseCode,
        String sItemId, String sProductClass, String sUOM,
        String sInheritedAttrs) {
		// Product class is accepted but not forwarded; item key, global item ID and alternate UOM
		// go in as empty strings, and the caller's inheritance flag is passed through unchanged.
		return readItem(oEnv, "", sEnterpriseCode, sItemId, sUOM, "", "",
            sInheritedAttrs);
	}

    /**
     * Populates the item details for an Enterprise. Returns the YFS_Item
     * object.
     * @param : YFSContext, String, String, String, String
     * @return: YFS_Item
     * @exception : YFCException
     */
    public YFS_Item getItemDetails(YFSContext oEnv, String sEnterpriseCode,
        String sItemId, String sProductClass, String sUOM) {
		// Same lookup as the overload above, with attribute inheritance from the classification
		// set to "Y".
		return readItem(oEnv, "", sEnterpriseCode, sItemId, sUOM, "", "", "Y");
	}

    /**
     * Populates the item details for an Enterprise. Returns the YFS_Item
     * object.
     * @param : YFSContext, String, String, String, String, String, String
     * @return: YFS_Item
     * @exception : YFCException
     */
    public YFS_Item getItemDetails(YFSContext oEnv, String sEnterpriseCode,
        String sItemId, String sProductClass, String sUOM, String globalItemId,
        String alternateUom) {
		// Adds global item ID and alternate UOM to the lookup; inheritance is set to "Y" and
		// product class is again not forwarded.
		return readItem(oEnv, "", sEnterpriseCode, sItemId, sUOM, globalItemId,
            alternateUom, "Y");
	}

	/**
	 * Populates the item details for an Enterprise. Returns the YFS_Item
	 * object.
	 * @param : YFSContext, String, String, String, String, String, String,
	 *        String, String
	 * @return: YFS_Item
	 * @exception : YFCException
	 */
    public YFS_Item getItemDetails(YFSContext oEnv, String sEnterpriseCode,
        String sItemKey, String sItemId, String sProductClass, String sUOM,
        String globalItemId, String alternateUom, String sInheriteAttrs) {
		// This overload takes the item key after the enterprise code while readItem takes the key
		// first, so the values are reordered here; keep that order when adding parameters.
		return readItem(oEnv, sItemKey, sEnterpriseCode, sItemId, sUOM,
            globalItemId, alternateUom, sInheriteAttrs);
	}

	/**
	 * Populates the item details for an Enterprise. Returns the YFS_Item
	 * object.
	 * @param : YFSContext, String, String, String, String, String, String,
	 *        String
	 * @return: YFS_Item
	 * @exception : YFCException
	 */
    public YFS_Item getItemDetails(YFSContext oEnv, String sEnterpriseCode,
        String sItemKey, String sItemId, String sProductClass, String sUOM,
        String globalItemId, String alternateUom) {
		// Same as the overload above with inheritance set to "Y".
		return readItem(oEnv, sItemKey, sEnterpriseCode, sItemId, sUOM,
            globalItemId, alternateUom, "Y");
	}

    /**
     * readitem populates the itemDetails.
     * @param : YFSContext, String, String, String, String, String, String,
     *        String
     * @return: YFS_Item
     * @exception : YFCException
     */
    private static YFS_Item readItem(YFSContext oEnv, String sItemKey,
        String sEnterpriseCode, String sItemId, String sUOM,
        String sGlobalItemId, String sAlternateUOM, String sInheriteAttrs) {
		YCMTransactionCache oYCMTransCache = null;
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
				+ sItemKey + ":" + sEnterpriseCode + ":" + sItemId + ":"
				+ sUOM + ":" + sGlobalItemId + ":" + sAlternateUOM);

		// The enterprise code is first mapped to its catalog organization, so every lookup through
		// here is keyed by catalog organization rather than by the code the caller gave.
		String sCatalogOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv,
			sEnterpriseCode);
		// The YCM transaction cache lives in the context under the key "YCM" and performs the
		// actual read; product class is always passed to it as an empty string.
		oYCMTransCache = (YCMTransactionCache) oEnv
			.getTransactionCache("YCM");
		return oYCMTransCache.getItemDetails(oEnv, sCatalogOrgCode, sItemKey,
			sItemId, "", sUOM, sGlobalItemId, sAlternateUOM, sInheriteAttrs);
	}

    /**
     * getCatalogOrgFromUserOrg gets the catalogorg from userorg.
     * @param : YFSContext, String, YFCElement
     * @return:
     * @exception : YFCException
     */
    public static void getCatalogOrgFromUserOrg(YFSContext oEnv,
        String sOrgCode, YFCElement rootNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
				+ sOrgCode + ":" + YFCLogUtil.toString(rootNode));
		}
		// Only fills in a missing organization. Callers pass the element's current
		// OrganizationCode, so an element that already has one is left alone.
		if (isVoid(sOrgCode)) {
			// UserOrganizationCode is preferred and CallingOrganizationCode is the fallback. For
			// example, UserOrganizationCode empty and CallingOrganizationCode X sets
			// OrganizationCode to the catalog organization of X; with both empty the element is
			// not changed.
			String sUserOrg = rootNode.getAttribute("UserOrganizationCode");

			if (isVoid(sUserOrg))
				sUserOrg = rootNode.getAttribute("CallingOrganizationCode");

			if (!isVoid(sUserOrg)) {
				String catOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv,
					sUserOrg);
				// The input element is changed in place, so every later read of OrganizationCode
				// on it, including the WHERE clause build, sees the catalog organization.
				rootNode.setAttribute("OrganizationCode", catOrgCode);
			}
		}
	}
			
    /**
     * getItemListObjects. 
     * @param : YFSContext, YFCElement, Map
     * @return: List
     * @exception : YFCException
     */
    public List getItemListObjects(YFSContext oEnv, YFCElement inp, Map addtlData) {
    	// Delegates with no shared query map; processItemList then creates a map of its own.
    	return getItemListObjects(oEnv, inp, addtlData, null);
    }
    /**
     * Returns YFS_Item objects rather than XML. The optional queryMap is handed to every listed
     * item under MapQueryKey while its classification data loads, and addtlData is an in/out map
     * whose existing keys ask for extra results.
     */
    public List getItemListObjects(YFSContext oEnv, YFCElement inp, Map addtlData, HashMap queryMap) {

		cat.beginTimer("getItemListObjects");
		
		List colItems = null;

		// Collects the PageData element either from a paginated query or from the user exit's
		// output; it is only handed back through addtlData.
		YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
		
		// set user exit param from context
		if (inp.hasAttribute("OrganizationCode")){
		    // The EnterpriseCode user exit parameter is set before the exit is fetched and called.
		    // OrganizationCode is used as given; without it, CallingOrganizationCode is first
		    // mapped to its catalog organization, and with neither the parameter is not set here.
		    oEnv.setUEParam("EnterpriseCode", inp.getAttribute("OrganizationCode"));
		}else if (inp.hasAttribute("CallingOrganizationCode")){
		    String catOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv, inp.getAttribute("CallingOrganizationCode"));
                    oEnv.setUEParam("EnterpriseCode", catOrgCode);			
		}
		
		// get user exit
		Object oUE = oEnv.getUserExit("ycm.ue.getItemList.class");
		// A MaximumRecords below 1 becomes 1000; any other value gets one extra row so that a
		// caller can tell more rows exist. For example, MaximumRecords 50 requests 51 rows.
		int iMaxRecords = inp.getIntAttribute("MaximumRecords");

		if (iMaxRecords < 1)
			iMaxRecords = 1000;
		else
			iMaxRecords = iMaxRecords + 1;

		// The default query runs when no getItemList exit is configured or the input sets
		// DisableGetItemListUE to Y; getItemsToAppendDetails sets that flag on its own query so it
		// does not call the exit again from inside it.
		if (oUE == null || YFCCommon.equals(inp.getAttribute("DisableGetItemListUE"), "Y")) {
			colItems =
				processItemList(oEnv, inp, iMaxRecords, oPageDataDoc, queryMap);
		} else {
			YCMGetItemListUE oGetItemListUE = (YCMGetItemListUE) oUE;
			// create input xml for ue method
			YFCDocument ueInputDoc = YFCDocument.createDocument();
			// The exit gets its own document holding an imported copy of the Item element rather
			// than the caller's element.
			ueInputDoc.appendChild(ueInputDoc.importNode(inp, true));
			
			// invoke ue method
			YFCDocument ueDoc = null;
			try {
				ueDoc =
					YFCDocument.getDocumentFor(
						oGetItemListUE.getItemList(
							oEnv.getEnvironment(),
						ueInputDoc.getDocument()
						));
			} catch (YFSUserExitException e) {
				// throw ex
				YFCException ex = new YFCException(e, "YCM0027");
				// An exit failure is rethrown as a YFCException that keeps the cause and adds a
				// localized ErrorInfo naming the getItemList API.
				ex.setAttribute(
					"ErrorInfo",
					YFSSystem.getString(oEnv.getYFCLocale(), "YCM_API_GET_ITEM_LIST"));
				throw ex;
			}
			// process ue output
			if (ueDoc != null) {
				if (ueDoc.getDocumentElement() != null) {
					YFCElement ueRoot = ueDoc.getDocumentElement();
					// ContinueDefaultBehavior=Y makes the default query run; any items in the
					// exit's output are then ignored.
					if (YFCCommon.equals(ueRoot.getAttribute("ContinueDefaultBehavior"), "Y")) {
						colItems = processItemList(oEnv, inp, iMaxRecords, oPageDataDoc, queryMap);
					} else { // get item details from the UE
					
						// Otherwise the items come from the exit's Item children;
						// InheritAttributesFromClassification defaults to Y when the input omits
						// it.
						colItems =
							getItemListForUE(oEnv, ueRoot, inp.getAttribute("InheritAttributesFromClassification", "Y"));

						 // A PageData child of the exit's root is copied into the page document so
						 // that addtlData can return it.
						 YFCElement ePageDataElem = ueRoot.getChildElement("PageData");
						 if (ePageDataElem != null)
						 	oPageDataDoc.getDocumentElement().importNode(ePageDataElem);
					}
				}
			}
		}
		
		// addtlData is filled only for keys it already contains. TotalNumberOfRecords comes from a
		// separate count using the same WHERE clause, whether the rows came from the exit or the
		// default query, and is skipped when the clause is null because a buying entitlement
		// search found none.
		if ((addtlData != null) ) {
			if  ((addtlData.containsKey("TotalNumberOfRecords"))) {
				PLTQueryBuilder sCtWhereClause = getItemListWhereClause(oEnv, inp);
				if (!YFCCommon.isVoid(sCtWhereClause)) {
					int iTotalRecords = YFS_ItemDBHome.getInstance().countWithWhere(oEnv, sCtWhereClause);
					addtlData.put("TotalNumberOfRecords", new Integer(iTotalRecords));
				}
			}
			
			// PageData is replaced by the page document, which has a Page root even when no page
			// data was collected.
			if ((addtlData.containsKey("PageData"))) {
				addtlData.put("PageData", oPageDataDoc);
			}
		}

		cat.endTimer("getItemListObjects");
		return colItems;
	}

    /**
     * Same flow as the overload above with two differences: MaximumRecords is used as given with
     * no extra row, and no query map is shared with processItemList.
     */
    public List getItemListObjects(YFSContext oEnv, YFCElement inp, Map addtlData, int maxRec) {

		cat.beginTimer("getItemListObjects");
		
		List colItems = null;

		YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
		
		// set user exit param from context
		if (inp.hasAttribute("OrganizationCode")){
		    oEnv.setUEParam("EnterpriseCode", inp.getAttribute("OrganizationCode"));
		}else if (inp.hasAttribute("CallingOrganizationCode")){
		    String catOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv, inp.getAttribute("CallingOrganizationCode"));
                    oEnv.setUEParam("EnterpriseCode", catOrgCode);			
		}
		
		// get user exit
		Object oUE = oEnv.getUserExit("ycm.ue.getItemList.class");
		int iMaxRecords = inp.getIntAttribute("MaximumRecords");

		// For example, MaximumRecords 50 requests 50 rows here; a value below 1 still becomes
		// 1000.
		if (iMaxRecords < 1)
			iMaxRecords = 1000;
		
		if (oUE == null || YFCCommon.equals(inp.getAttribute("DisableGetItemListUE"), "Y")) {
			colItems =
				processItemList(oEnv, inp, iMaxRecords, oPageDataDoc, null);
		} else {
			YCMGetItemListUE oGetItemListUE = (YCMGetItemListUE) oUE;
			// create input xml for ue method
			YFCDocument ueInputDoc = YFCDocument.createDocument();
			ueInputDoc.appendChild(ueInputDoc.importNode(inp, true));
			
			// invoke ue method
			YFCDocument ueDoc = null;
			try {
				ueDoc =
					YFCDocument.getDocumentFor(
						oGetItemListUE.getItemList(
							oEnv.getEnvironment(),
						ueInputDoc.getDocument()
						));
			} catch (YFSUserExitException e) {
				// throw ex
				YFCException ex = new YFCException(e, "YCM0027");
				ex.setAttribute(
					"ErrorInfo",
					YFSSystem.getString(oEnv.getYFCLocale(), "YCM_API_GET_ITEM_LIST"));
				throw ex;
			}
			// process ue output
			if (ueDoc != null) {
				if (ueDoc.getDocumentElement() != null) {
					YFCElement ueRoot = ueDoc.getDocumentElement();
					if (YFCCommon.equals(ueRoot.getAttribute("ContinueDefaultBehavior"), "Y")) {
						colItems = processItemList(oEnv, inp, iMaxRecords, oPageDataDoc, null);
					} else { // get item details from the UE
					
						colItems =
							getItemListForUE(oEnv, ueRoot, inp.getAttribute("InheritAttributesFromClassification", "Y"));

						 YFCElement ePageDataElem = ueRoot.getChildElement("PageData");
						 if (ePageDataElem != null)
						 	oPageDataDoc.getDocumentElement().importNode(ePageDataElem);
					}
				}
			}
		}
		
		if ((addtlData != null) ) {
			if  ((addtlData.containsKey("TotalNumberOfRecords"))) {
				PLTQueryBuilder sCtWhereClause = getItemListWhereClause(oEnv, inp);
				if (!YFCCommon.isVoid(sCtWhereClause)) {
					int iTotalRecords = YFS_ItemDBHome.getInstance().countWithWhere(oEnv, sCtWhereClause);
					addtlData.put("TotalNumberOfRecords", new Integer(iTotalRecords));
				}
			}
			
			if ((addtlData.containsKey("PageData"))) {
				addtlData.put("PageData", oPageDataDoc);
			}
		}

		cat.endTimer("getItemListObjects");
		return colItems;
	}

    /**
     * getItemList.
     * @param : YFSContext, YFCDocument
     * @return: YFCDocument
     * @exception : YFCException
     */
    public YFCDocument getItemList(YFSContext oEnv, YFCDocument inDoc) {
		cat.beginTimer("getItemList");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
				+ YFCLogUtil.toString(inDoc));
		
		try {
			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement root = inDoc.getDocumentElement();
			
			// Pass "InheritAttributesFromClassification" as "N" if the
			// attributes inherited from the classification are not needed.
			String sInheritAttrs = "Y";
			// Attribute inheritance from the classification is on unless the input sets
			// InheritAttributesFromClassification explicitly.
			if (root != null && 
					root.hasAttribute("InheritAttributesFromClassification"))
					sInheritAttrs = root.getAttribute(
						"InheritAttributesFromClassification");
			
			// The EnterpriseCode parameter is first set straight from OrganizationCode and set
			// again below, where a missing OrganizationCode is replaced by the catalog
			// organization of CallingOrganizationCode.
			oEnv.setUEParam("EnterpriseCode",
			        root.getAttribute("OrganizationCode"));
			
			// get template
			YFCDocument templDoc =
				YCPTemplateManager.getInstance().getAPITemplate(
					oEnv,
					"getItemList",
					inDoc,
					null);
			// The output template for getItemList comes from the template manager; without one the
			// call fails before any query runs.
			if (templDoc == null) {
				throw new YFCException("YCM0038", "getItemList");
			}
			YFCElement templateRootNode = templDoc.getDocumentElement();

			if (root.hasAttribute("OrganizationCode"))
			    oEnv.setUEParam("EnterpriseCode", root.getAttribute("OrganizationCode"));
			else if (root.hasAttribute("CallingOrganizationCode")){
			    String catOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv, root.getAttribute("CallingOrganizationCode"));
                oEnv.setUEParam("EnterpriseCode", catOrgCode);			
			}
			
			// get user exit
			Object oUE = oEnv.getUserExit("ycm.ue.getItemList.class");

			// The exit runs only when one is configured and the input does not set
			// DisableGetItemListUE to Y; otherwise the default processing in the else branch is
			// used.
			if (oUE != null && 
					!YFCCommon.equals(root.getAttribute("DisableGetItemListUE"), "Y")) {
				// user exit found, invoke it
				YFCDocument ueDoc =
					null;
				
				YCMGetItemListUE oGetItemListUE = (YCMGetItemListUE) oUE;
				try {
				    // The exit receives the input document; a null result leaves ueDoc null, and
				    // outDoc then stays the empty document created at the top of the method.
				    Document out = oGetItemListUE.getItemList(oEnv.getEnvironment(), inDoc.getDocument()); 				    
				    if (out != null)
				        ueDoc =  YFCDocument.getDocumentFor(out);
				} catch (YFSUserExitException e) {
					// throw ex
					YFCException ex = new YFCException(e, "YCM0027");
					// Failures from the exit are rethrown with a localized ErrorInfo naming the
					// getItemList API, as in getItemListObjects.
					ex.setAttribute(
						"ErrorInfo",
						YFSSystem.getString(oEnv.getYFCLocale(), "YCM_API_GET_ITEM_LIST"));
					
					throw ex;
				}
								
				if (ueDoc != null) {
					if (ueDoc.getDocumentElement() != null) {
						// 'read' the ue output and populate item elements in
						// YFS_Item object
						YFCElement eUeRoot = ueDoc.getDocumentElement();
						if (YFCCommon.equals(eUeRoot.getAttribute("ContinueDefaultBehavior"), "Y")) {
							// Call default implementation with the input template
							outDoc = processItemListXML(oEnv, inDoc, templateRootNode);
							
						// attributes are inherited from the classification or
						// item details are appended to the ue output
						} else if ("Y".equalsIgnoreCase(sInheritAttrs) || 
							YFCCommon.equals(eUeRoot.getAttribute(
									"AppendItemDetails"), "Y")) {
															
							// The exit's Item elements are read into YFS_Item objects and rendered
							// with the API template. Passing 1000 as the row limit means an exit
							// that returns exactly 1000 items loses its last item and gets
							// LastRecordSet N; passing ueDoc as the page document copies any
							// PageData child of the exit's root.
							List colItems =  getItemListForUE(oEnv, eUeRoot, sInheritAttrs);				
							outDoc =  YFCDocument.createDocument();
							outDoc.setLocale(oEnv.getYFCLocale());
							getItemListXML(oEnv,
								colItems,
								outDoc,
								1000,
								colItems.size(),
								templateRootNode,
								root,
								ueDoc);
										
						} else
							// got the doc from UE,
							// They did not ask for default implementation
							// Just return the document got from the UE.
							outDoc = ueDoc;
					}
				}
			} else {
				// No exit, or the exit is disabled: run the query and render it with the template.
				outDoc = processItemListXML(oEnv, inDoc, templateRootNode);
			}
			
			return outDoc;
		} finally {
			cat.endTimer("getItemList");
		}		
	}

    /**
     * getItemListForUE gets the item details for user exit. 
     * @param : YFSContext, YFCELement, String
     * @return: List
     */
    private List getItemListForUE(YFSContext env, YFCElement eUeRoot, String sInheritAttrs) {
		// Builds YFS_Item objects from the user exit's output. With AppendItemDetails=Y the stored
		// items named by the exit are loaded first and each exit element is read over its stored
		// match; every other element becomes a new item object that is not written here.
		List colItems = new ArrayList();
		// the output returned by the user exit is further processed
		String sAppendItemDetails = 
		        eUeRoot.getAttribute("AppendItemDetails");
		// Only AppendItemDetails exactly "Y" triggers the preload query.
		if (YFCCommon.equals(sAppendItemDetails, "Y")) {
			// AppendItemDetails=Y.  Load the stored item details
			colItems = getItemsToAppendDetails(env, eUeRoot);
		} 

		for (Iterator itrItems = 
			eUeRoot.getChildren(); itrItems.hasNext();) {
						    
			// There can be 0 or more <Item/> elements; each one is read
			// over the stored item if found, else over a new item.
			YFCElement eUeItem = (YFCElement) itrItems.next();
			// Children that are not Item elements, such as PageData, are skipped.
			if (!YFCCommon.equals(eUeItem.getNodeName(), "Item"))
				continue;			
				
			YFS_Item oItem = null;
			boolean bFoundInList = true;
			// Matching uses YFS_Item.equals against the element, tried in list order, so the first
			// stored item that equals it is reused.
			if (YFCCommon.equals(sAppendItemDetails, "Y") && colItems.size() > 0) {
				oItem = getItemFromList(colItems, eUeItem);
			} 
			
			if (oItem == null) {
			    bFoundInList = false;
				oItem = YFS_Item.newInstance(env);
			}
			// readXML overlays the exit's attributes on the item, so values from the exit win over
			// stored ones.
			oItem.readXML(eUeItem);
			// Inheritance runs only for an exact "Y": the flag is stored on the item and the
			// classification data is loaded into it.
			if (YFCCommon.equals(sInheritAttrs, "Y")) {
				oItem.setInherit_Attrs_From_Classification(sInheritAttrs);
				oItem.loadDataFromClassification();
			}
			// Stored matches are already in the list, so only new items are added; the result
			// holds the preloaded items in query order followed by unmatched exit items in
			// document order.
			if (!bFoundInList)
			    colItems.add(oItem);
		}
		return colItems;
	}

	/*
	 * Queries the items listed in eUeRoot (by OrganizationCode, ItemID and
	 * UnitOfMeasure) and returns the list of matching items.
	 */
	private List getItemsToAppendDetails(YFSContext env, YFCElement eUeRoot) {
		// Builds one query for all of the exit's items: an OR of AND groups on OrganizationCode,
		// ItemID and UnitOfMeasure. For example, two Item children give (A, X, EA) OR (A, Y, EA).
		YFCDocument oNewDoc = YFCDocument.createDocument("Item");
		YFCElement eNewRoot = oNewDoc.getDocumentElement();
		YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(eNewRoot);
		YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);

		for (Iterator itrItems = eUeRoot.getChildren(); itrItems.hasNext();) {
			YFCElement eUeItem = (YFCElement) itrItems.next();
			if (!YFCCommon.equals(eUeItem.getNodeName(), "Item")) {
				continue;
			}
			YFCElement andElem = YCPComplexQuery.createAndElement(expParentElem);
			YCPComplexQuery.createExpElement(andElem, "OrganizationCode", eUeItem.getAttribute("OrganizationCode"));
			YCPComplexQuery.createExpElement(andElem, "ItemID", eUeItem.getAttribute("ItemID"));
			YCPComplexQuery.createExpElement(andElem, "UnitOfMeasure", eUeItem.getAttribute("UnitOfMeasure"));
		}
		// The check counts all child nodes, not only Item elements. DisableGetItemListUE=Y keeps
		// getItemListObjects on its default query instead of calling the exit again.
		if (eUeRoot.getChildNodes() != null && eUeRoot.getChildNodes().getLength() > 0) {
			eNewRoot.setAttribute("DisableGetItemListUE", "Y");
			return getItemListObjects(env, eNewRoot, null);
		} else {
			// No children: an empty list, without any query.
			return new ArrayList();
		}
	}
	/*
	 * Returns the item in colItems that equals the item represented by
	 * eUeItemElem, or null if there is none.
	 */

	private YFS_Item getItemFromList(List colItems, YFCElement eUeItemElem) {
		// Linear scan that returns the first item whose equals accepts the element, or null when
		// none does.
		YFS_Item oItem = null;
		Iterator i = colItems.iterator();
		while (i.hasNext()) {
			oItem = (YFS_Item) i.next();
			if (oItem.equals(eUeItemElem)) {
				return oItem;
			}
		}
		return null;
	}

	/**
	 * Default getItemList processing: runs processItemList, optionally counts the total, and
	 * renders an ItemList element into a new document.
	 */
	private YFCDocument processItemListXML(YFSContext oEnv, YFCDocument inDoc, YFCElement templateRootNode) {
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement root = inDoc.getDocumentElement();
		YFCDocument oPageDataDoc = YFCDocument.createDocument("Page");
		List colItems = null;
		String sMaxRecords;
		// 1000 rows unless MaximumRecords parses; a parsed value gets one extra row, so
		// MaximumRecords 20 requests 21 rows, and getItemListXML uses the extra row to set
		// LastRecordSet.
		int iMaxRecords = 1000;
		int iTotalRecords = 0;
		PLTQueryBuilder sCtWhereClause = null;
		sMaxRecords = root.getAttribute("MaximumRecords");
		try {
			// A value that does not parse as an integer falls back to 1000 with no extra row,
			// through the catch block below.
			if (sMaxRecords != null || !isVoid(sMaxRecords)) {
				iMaxRecords = Integer.valueOf(sMaxRecords).intValue() + 1;
			}
		} catch (NumberFormatException nfex) {
			// The input max records can't be converted to an int, so use the default
			iMaxRecords = 1000;
		}
		outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());
		// The page document collects PageData when the input has a Paginate child.
		colItems = processItemList(oEnv, inDoc.getDocumentElement(), iMaxRecords, oPageDataDoc, null);
		if (colItems.size() > 0) {
			// The total is counted only when the template root carries a TotalNumberOfRecords
			// attribute; otherwise it stays 0.
			if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
				sCtWhereClause = getItemListWhereClause(oEnv, inDoc.getDocumentElement());
				iTotalRecords = YFS_ItemDBHome.getInstance().countWithWhere(oEnv, sCtWhereClause);
			}
			getItemListXML(oEnv, colItems, outDoc, iMaxRecords, iTotalRecords, templateRootNode, root, oPageDataDoc);
		} else {
			// No rows: an empty ItemList whose requested TotalItemList and TotalNumberOfRecords
			// are 0, since no count runs on this path, plus any page data.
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

	/**
	 * Runs the item query for an Item element and returns the YFS_Item rows, each registered in
	 * the transaction cache. The list may hold up to iMaxRecords rows; callers that added one to
	 * the limit use the extra row to detect more data.
	 */
	private List processItemList(YFSContext oEnv, YFCElement rootNode, int iMaxRecords, YFCDocument oPageDataDoc,
			HashMap queryMap) {
		cat.beginTimer("processItemList");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(rootNode));
		}
		List colItemList = new ArrayList();
		// Inheritance defaults to Y when the input leaves InheritAttributesFromClassification
		// empty.
		String sInheritAttributes = rootNode.getAttribute("InheritAttributesFromClassification");
		if (isVoid(sInheritAttributes)) {
			sInheritAttributes = "Y";
		}
		if (rootNode != null) {
			// Only an Item root is accepted; a null root ends in the same error in the else
			// branch.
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

			// May return null when buying entitlements apply but none is found; the query is then
			// skipped and the list stays empty.
			PLTQueryBuilder sWhereClause = getItemListWhereClause(oEnv, rootNode);
			/*
			 * An OrderBy element in the input overrides the default ordering by
			 * OrganizationCode, ItemID, UOM unless IgnoreOrdering is Y
			 */
			YFCElement eOrderBy = null;
			// IgnoreOrdering=Y drops all ordering; otherwise an OrderBy child wins over the
			// default order of OrganizationCode, ItemID, UnitOfMeasure.
			if (!YFCCommon.equals("Y", rootNode.getAttribute("IgnoreOrdering"))) {
				eOrderBy = rootNode.getChildElement("OrderBy");
				if (eOrderBy == null) {
					eOrderBy = getDefaultItemListOrderBy();
				}
			}

			YFCElement ePageInfoElem = rootNode.getChildElement("Paginate");
			if (!YFCCommon.isVoid(sWhereClause)) {
				// With a Paginate child the page manager fills colItemList from the page settings
				// and the order, and iMaxRecords is not used; its page data is written under the
				// page document's root.
				if (ePageInfoElem != null) {
					cat.debug("Calling getPage with Page information: " + ePageInfoElem.getString());
					YFCPageData oPageData = YFCDBPageManager.getPage(oEnv, YFS_ItemDBHome.getInstance(), colItemList,
							sWhereClause, ePageInfoElem, eOrderBy, null);
					if (oPageData != null) {
						YFCElement ePageDataRoot = oPageDataDoc.getDocumentElement();
						YFCDBPageManager.formPageOutput(oEnv, oPageData, oPageDataDoc, ePageDataRoot);
					}
				} else if (eOrderBy == null) {
					// eOrderBy is null only when IgnoreOrdering=Y, so this branch runs an
					// unordered query.
					YFS_ItemDBHome.getInstance().listWithWhere(oEnv, sWhereClause, colItemList, iMaxRecords);
				} else {

					YFS_ItemDBHome.getInstance().listWithWhere(oEnv, sWhereClause,
							YFS_ItemDBHome.getInstance().getOrderByClause(eOrderBy), colItemList, iMaxRecords);
				}
			}
			// One map is shared by every item of this call, and with the caller when one was
			// given, under the MapQueryKey attribute while classification data loads.
			if (queryMap == null) {
				queryMap = new HashMap();
			}
			for (Iterator i = colItemList.iterator(); i.hasNext();) {
				YFS_Item oItem = (YFS_Item) i.next();
				oItem.setInherit_Attrs_From_Classification(sInheritAttributes);
				// The inheritance flag is stored on every item, but classification data is loaded
				// only for an exact "Y".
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
		// Builds a standalone OrderBy element with three Attribute children, sorting by
		// OrganizationCode, then ItemID, then UnitOfMeasure.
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

	/**
	 * Renders items into an ItemList element of outDoc. iMaxRcdsPlusOne is the row limit that was
	 * queried; a list of exactly that size means more rows exist, and its last entry is removed
	 * from the caller's list before rendering.
	 */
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

		// Created in outDoc but appended only after every child and attribute is set.
		YFCElement itemsElement = outDoc.createElement("ItemList");
		/*
		 * Copy the page data into the output
		 */
		if (oPageDataDoc != null && oPageDataDoc.getDocumentElement() != null) {
			// Copies a PageData element found under the page document's root, if there is one.
			YFCElement ePageData = oPageDataDoc.getDocumentElement().getChildElement("PageData");
			if (ePageData != null) {
				itemsElement.importNode(ePageData);
			}
		}

		// For example, with MaximumRecords 50 the query asked for 51 rows: 51 rows give
		// LastRecordSet N and 50 items, while 40 rows give LastRecordSet Y. The flag is written
		// only when the template root has a LastRecordSet attribute.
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

		// TotalItemList is the count after the extra row is removed; TotalNumberOfRecords is the
		// count passed in, which is 0 when no count was run.
		if (templateRootNode.hasAttribute("TotalItemList")) {
			itemsElement.setAttribute("TotalItemList", aItem.size());
		}
		if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
			itemsElement.setAttribute("TotalNumberOfRecords", iTotalRecords);
		}

		// Without an Item child in the template no item elements are written, but the loop still
		// resets the flags and sets LastItemKey.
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
			// Each item is rendered with the template's Item child and the input's
			// ItemAttributeGroupTypeList.
			if (templateItemNode != null) {
				itemNode = oItem.getXML(outDoc, templateItemNode, "Item",
						eRoot.getChildElement("ItemAttributeGroupTypeList"));
				if (itemNode != null) {
					itemsElement.appendChild(itemNode);
				}
			}
			oItem.setAttribute("bGetUnpublishedItems", "");

			// LastItemKey is the key of the last rendered item; passing it back as StartItemKey
			// makes getNextItemWhereClause continue after it.
			if (i == aItem.size() - 1 && templateRootNode.hasAttribute("LastItemKey")) {
				itemsElement.setAttribute("LastItemKey", oItem.getItem_Key());
			}
		}
		cat.endTimer("getItemListXML");
		outDoc.appendChild(itemsElement);
	}

	/**
	 * Build the Where clause for all queries.
	 * 
	 * @param oEnv
	 *            The connection object
	 * @param rootItem
	 *            The element passed in from the client.
	 */
	private PLTQueryBuilder getItemListWhereClause(YFSContext oEnv,
			YFCElement rootItem) {
		// Builds the whole item search WHERE clause. Each piece is added with appendAND when
		// oWhere already has readable text and with appendWHERE otherwise, so the first non-empty
		// piece opens the clause and the order of pieces never matters for the keywords.
		cat.beginTimer("getItemListWhereClause");
		try {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ YFCLogUtil.toString(rootItem));

			boolean bConsiderAdditionalWhereClauses = false;

			// During searchCatalogIndex only the category filter, the item attributes and the
			// Model match apply; entitlements, status, sold-separately and every list filter after
			// the item clause are skipped, and the clause is returned early.
			if (!YFCLogRegistry.getCurrentApi().startsWith("searchCatalogIndex")) {
				bConsiderAdditionalWhereClauses = true;
			} else {
				bConsiderAdditionalWhereClauses = false;
			}		

			PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
			PLTQueryBuilder sBuy = new PLTQueryBuilder(false);
			PLTQueryBuilder sSell = new PLTQueryBuilder(false);

			// The category filter goes first: getCategoryFilterClause writes its own leading WHERE
			// keyword, so it is appended to the still-empty builder as it is.
			if (rootItem.getChildElement("CategoryFilter") != null) {
				PLTQueryBuilder sCategoryClause = getCategoryFilterClause(oEnv, rootItem.getChildElement("CategoryFilter"));
				if (!(equals(sCategoryClause.getReadableWhereClause(), ""))) {
					oWhere.appendQueryBuilder(sCategoryClause);
				}
			}

			// Entitlements need the calling organization; if none is found, neither selling nor
			// buying filters are added.
			YFS_Organization oCallingOrg = getCallingOrganization(oEnv, rootItem);
			// Entitlements apply only when the calling organization is known
			if (bConsiderAdditionalWhereClauses && (oCallingOrg != null)) {
				// Selling entitlements apply only when the calling organization is not its own
				// catalog organization. The item then has to be in a category allowed by the
				// selling entitlements, or carry SUB_CAT_ORG_CODE equal to the calling
				// organization.
				if (!YFCCommon.equals(oCallingOrg.getOrganization_Code(), oCallingOrg.getCatalog_Organization_Code())) {
					if (YFCLogManager.verboseEnabled)
						cat.verbose("Applying Selling Entitlements");
					PLTQueryBuilder oSellingEntlWhere = new PLTQueryBuilder(false);
					// The entitlement clause is computed for the calling organization and the
					// input's EntitlementDate.
					oSellingEntlWhere = YFSEntitlementManager.getEntitlementWhereClause(oEnv, null, oCallingOrg
							.getOrganization_Code(), "SELLING", null, false, rootItem
							.getYTimestampAttribute("EntitlementDate"));
					if (oSellingEntlWhere != null) {
						cat.verbose("sSellingEntitlementWhere: "
								+ oSellingEntlWhere.getReadableWhereClause());
						sSell.append(" ((YFS_ITEM.ITEM_KEY IN (SELECT ITEM_KEY FROM YFS_CATEGORY_ITEM WHERE ").appendQueryBuilder(oSellingEntlWhere);
						sSell.append(")) OR YFS_ITEM.ITEM_KEY IN (SELECT ITEM_KEY FROM YFS_ITEM WHERE ");
						sSell.appendString("SUB_CAT_ORG_CODE", "=", oCallingOrg.getOrganization_Code()).append("))");
						if (!(equals(oWhere.getReadableWhereClause(), ""))) {
							oWhere.appendAND().appendQueryBuilder(sSell);
						} else {
							oWhere.appendWHERE().appendQueryBuilder(sSell);
						}
					} else
						cat.verbose("sSellingEntitlementWhere: null");
				}

				// Buying entitlements apply only to ordering searches that name an item, through
				// ItemID or an ItemID inside a complex query, with IsForOrdering=Y.
				if ((!YFCCommon.isVoid(rootItem.getAttribute("ItemID")) || YCMUtils
						.existsItemIDInComplexQuery(rootItem))
						&& YFCCommon.equals(rootItem.getAttribute("IsForOrdering"), "Y")) {
					if (YFCLogManager.verboseEnabled)
						cat.verbose("Applying Buying Entitlements");
					// The strategy is looked up for the calling organization.
					String sEntitlementStrategy = YFSEntitlementManager.getBuyingEntitlementStrategy(oEnv, oCallingOrg);
					if (YFCLogManager.verboseEnabled)
						cat .verbose("Entitlement Strategy is: "+ sEntitlementStrategy);
					
					// Only strategies "01" and "03" add a buying filter; other strategies leave
					// sBuy as the empty builder created at the top.
					if (sEntitlementStrategy.equals("01")   
							|| sEntitlementStrategy.equals("03")) {
						// The buying clause replaces the empty builder; a null result here is what
						// makes the whole method return null below.
						sBuy = YFSEntitlementManager.getEntitlementWhereClause( oEnv, rootItem, oCallingOrg.getOrganization_Code(), "BUYING", null, false,rootItem.getYTimestampAttribute("EntitlementDate"));
						if (sBuy != null) {

							cat.verbose("sBuyingEntitlementWhere: " + sBuy.getReadableWhereClause());
							if (!(equals(oWhere.getReadableWhereClause(), ""))) {
								oWhere.appendAND().appendQueryBuilder(sBuy);
							} else {
								oWhere.appendWHERE().appendQueryBuilder(sBuy);
							}
						} else{
							cat.verbose("sBuyingEntitlementWhere: null");
						}
					}
				}
			}

			// sBuy starts as an empty builder, so only a null buying entitlement clause reaches
			// this branch. Callers treat the null as no query: processItemList returns an empty
			// list and no total is counted.
			if (sBuy == null) {
				if (YFCLogManager.verboseEnabled)
					cat
							.verbose("No entitlement rules found... returning null");
				return null;
			}
			if (bConsiderAdditionalWhereClauses) {
				// The status filter from getStatusWhereClause is added only when it produced text.
				PLTQueryBuilder sStatusWhere = getStatusWhereClause(oEnv, rootItem);
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sStatusWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sStatusWhere);
					}
				} else {
					if (!(equals(sStatusWhere.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sStatusWhere);
					}
				}
			}
			
			// A Model value under ClassificationCodes is taken out of the input element before the
			// generic item clause is built, and is matched only as MODEL = value below; the
			// element is changed in place.
			String sModel = "";
			YFCElement eClassificationCodes = rootItem.getChildElement("ClassificationCodes");
			if (eClassificationCodes != null){
				if (eClassificationCodes.getAttribute("Model") != null){
					sModel = (eClassificationCodes.getAttribute("Model"));
					// We want to check Model against MODEL attribute only.
					eClassificationCodes.removeAttribute("Model");
				}
			}
			
			// Entity-generated conditions from the Item element's attributes and complex query.
			PLTQueryBuilder sItemWhere = YFS_ItemDBHome.getInstance().getWhereClausePS(rootItem);
		
		
			/* If item search criteria contains "model" search with value of the model 
			* attribute along with the other conditions.
			*/
			if (!YFCCommon.isVoid(sModel)) {
				// The Model match is wrapped in parentheses and ANDed to the item conditions.
				sItemWhere.appendAND().appendOpenParenthesis().appendString("MODEL", "=", sModel).appendCloseParenthesis();
			}
			
			// Unless IgnoreIsSoldSeparately is "Y", only items with
			// IS_SOLD_SEPARATELY = Y or not set are searched.
			if (bConsiderAdditionalWhereClauses && !YFCCommon.equals(rootItem.getAttribute("IgnoreIsSoldSeparately"), "Y")) {
		        // The AND is added only when there are earlier item conditions, so a search with
		        // no item attributes starts with the sold-separately test.
		        if (!sItemWhere.getReadableWhereClause().equals("")) {
		          sItemWhere.appendAND();
		        }
				sItemWhere.appendOpenParenthesis().appendString("IS_SOLD_SEPARATELY", "=", "Y");
				sItemWhere.appendOR().append("IS_SOLD_SEPARATELY is null").appendCloseParenthesis();
			}

			// Item conditions join the category, entitlement and status pieces; an empty item
			// clause adds nothing.
			if (!(equals(oWhere.getReadableWhereClause(), ""))) {
				if (!(equals(sItemWhere.getReadableWhereClause(), ""))) {
					oWhere.appendAND().appendQueryBuilder(sItemWhere);
				}
			} else {
				if (!(equals(sItemWhere.getReadableWhereClause(), ""))) {
					oWhere.appendWHERE().appendQueryBuilder(sItemWhere);
				}
			}
			

			// The searchCatalogIndex path ends here; everything below applies to regular item
			// searches only.
			if (!bConsiderAdditionalWhereClauses) {
				return oWhere;
			}

			// Each optional child list adds a clause of EXISTS subqueries correlated on the item
			// key; a clause with no text is skipped.
			if (rootItem.getChildElement("ItemAliasList") != null) {
				PLTQueryBuilder sAliasListWhere = getAliasListWhereClause(oEnv, rootItem.getChildElement("ItemAliasList"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sAliasListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sAliasListWhere);
					}
				} else {
					if (!(equals(sAliasListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sAliasListWhere);
					}
				}
			}
			if (rootItem.getChildElement("SafetyFactorDefinitions") != null) {
				PLTQueryBuilder sSafetyFactorDefnListWhere = getSafetyFactorDefinitionsWhereClause( oEnv, rootItem.getChildElement("SafetyFactorDefinitions"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sSafetyFactorDefnListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sSafetyFactorDefnListWhere);
					}
				} else {
					if (!(equals(sSafetyFactorDefnListWhere
							.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(
								sSafetyFactorDefnListWhere);
					}
				}
			}
			if (rootItem.getChildElement("AdditionalAttributeList") != null) {
				PLTQueryBuilder sAddAttributeListWhere = getAddAttributeListWhereClause(oEnv, rootItem.getChildElement("AdditionalAttributeList"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sAddAttributeListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sAddAttributeListWhere);
					}
				} else {
					if (!(equals(sAddAttributeListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sAddAttributeListWhere);
					}
				}
			}
			if (rootItem.getChildElement("ItemExclusionList") != null) {
				PLTQueryBuilder sExclusionListWhere = getExclusionListWhereClause(oEnv, rootItem.getChildElement("ItemExclusionList"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sExclusionListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sExclusionListWhere);
					}
				} else {
					if (!(equals(sExclusionListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sExclusionListWhere);
					}
				}
			}

			if (rootItem.getChildElement("LanguageDescriptionList") != null) {
				PLTQueryBuilder sLanguageClause = getLanguageDescriptionListWhereClause(oEnv, rootItem.getChildElement("LanguageDescriptionList"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sLanguageClause.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sLanguageClause);
					}
				} else {
					if (!(equals(sLanguageClause.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sLanguageClause);
					}
				}
			}

			if (rootItem.getChildElement("ItemLocaleList") != null) {
				PLTQueryBuilder sItemLocaleClause = getLocaleListWhereClause(oEnv, rootItem.getChildElement("ItemLocaleList"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sItemLocaleClause.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sItemLocaleClause);
					}
				} else {
					if (!(equals(sItemLocaleClause.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sItemLocaleClause);
					}
				}
			}

			if (rootItem.getChildElement("Components") != null) {
				PLTQueryBuilder sComponentClause = getComponentsWhereClause(oEnv, rootItem.getChildElement("Components"), rootItem.getAttribute("OrganizationCode"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sComponentClause.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sComponentClause);
					}
				} else {
					if (!(equals(sComponentClause.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sComponentClause);
					}
				}
			}
			if (rootItem.getChildElement("InventoryTagAttributes") != null) {
				PLTQueryBuilder sInventoryTagAttrsClause = getInventoryTagAttributesWhereClause(
						oEnv, rootItem
								.getChildElement("InventoryTagAttributes"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sInventoryTagAttrsClause
							.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(
								sInventoryTagAttrsClause);
					}
				} else {
					if (!(equals(sInventoryTagAttrsClause
							.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(
								sInventoryTagAttrsClause);
					}
				}
			}
			
			// StartItemKey continues a previous page: only items after that item in ITEM_ID, UOM
			// order remain. An unknown key adds nothing.
			String sItemStartKey = rootItem.getAttribute("StartItemKey");
			if (sItemStartKey != null) {
				PLTQueryBuilder sNextItemWhere = getNextItemWhereClause(oEnv,sItemStartKey);
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sNextItemWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sNextItemWhere);
					}
				} else {
					if (!(equals(sNextItemWhere.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sNextItemWhere);
					}
				}

			}

			// ExcludeChildItemsOfModelItems=Y keeps only items with no MODEL value.
			if (YFCCommon.equals(rootItem.getAttribute("ExcludeChildItemsOfModelItems"), "Y")) {
				String sExcludeChildItemWhere = " MODEL IS NULL ";
				if (oWhere.getReadableWhereClause().length() > 0) {
					oWhere.appendAND().append(sExcludeChildItemWhere);
				} else {
					oWhere.appendWHERE().append(sExcludeChildItemWhere);
				}
			}
			
			// get eligible items if set.
			if (rootItem.getAttribute("IgnoreInvalidItems", "N").equals("Y")) {
				// IgnoreInvalidItems defaults to N; Y keeps only items whose effective date range
				// covers the database date.
				if (oWhere.getReadableWhereClause().length() > 0) {
					oWhere.appendAND(); 
					oWhere.appendQueryBuilder(getEffectiveDateWhereClause(oEnv, rootItem));
				} else {
					oWhere.appendWHERE();
					oWhere.appendQueryBuilder(getEffectiveDateWhereClause(oEnv, rootItem));
				}
			}

			// An ItemServiceAssoc child adds an EXISTS subquery on YFS_ITEM_SERVICE_ASSOC
			// correlated on ITEM_KEY, and only when its own conditions are not empty.
			if (!YFCCommon.isVoid(rootItem.getChildElement("ItemServiceAssoc"))) {
				YFCElement elemItemSrvcAssoc = rootItem.getChildElement("ItemServiceAssoc");
				PLTQueryBuilder sWhere = YFS_Item_Service_AssocDBHome.getInstance().getWhereClausePS(elemItemSrvcAssoc);
				if (sWhere.hasQueryAdded()) {
					if (!equals(oWhere.getReadableWhereClause(), "")) {
						oWhere.appendAND();
					} else {
						oWhere.appendWHERE();
					}
					oWhere.append(" EXISTS ( SELECT 1 FROM YFS_ITEM_SERVICE_ASSOC ");
					oWhere.appendWHERE().appendQueryBuilder(sWhere);
					oWhere.append(" AND YFS_ITEM_SERVICE_ASSOC.ITEM_KEY = YFS_ITEM.ITEM_KEY )");
				}
			}

			// exclude items that are for restricted pricelists
			if (rootItem.hasAttribute("ExcludeItemsInPriceList")
					&& oCallingOrg != null) {
				// The price-list exclusion needs the calling organization for its pricing
				// organization; without one the ExcludeItemsInPriceList attribute is ignored.
				excludeItemsFromPricelist(oWhere, rootItem, oCallingOrg);
			}

			return oWhere;
		} finally {
			cat.endTimer("getItemListWhereClause");
		}
	}

	/**
	 * This method will add the category filter to the WHERE clause.
	 * 
	 * @param oEnv
	 *            The connection object
	 * @param categoryFilterNode
	 *            The CategoryFilter element
	 */
	private PLTQueryBuilder getCategoryFilterClause(YFSContext oEnv,
			YFCElement categoryFilterNode) {
		// Returns a clause that starts with its own WHERE: the item's key must appear in
		// YFS_CATEGORY_ITEM for a category that passes the organization and path filters. An empty
		// builder comes back only when both OrganizationCode and CategoryPath are null.
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(categoryFilterNode));
		String sOrganizationCode = "";
		String sCategoryPath = "";
		String sCategoryPathQueryType = "";

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);

		sOrganizationCode = categoryFilterNode.getAttribute("OrganizationCode");
		sCategoryPath = categoryFilterNode.getAttribute("CategoryPath");
		sCategoryPathQueryType = categoryFilterNode.getAttribute("CategoryPathQryType");

		if (sOrganizationCode != null || sCategoryPath != null) {
			oWhere.append(" WHERE YFS_ITEM.ITEM_KEY IN ( SELECT  YFS_CATEGORY_ITEM.ITEM_KEY FROM YFS_CATEGORY_ITEM WHERE YFS_ITEM.ITEM_KEY = YFS_CATEGORY_ITEM.ITEM_KEY ");			
			//create the second level subquery -- get the category_key
			oWhere.append(" AND YFS_CATEGORY_ITEM.CATEGORY_KEY IN ( SELECT YFS_CATEGORY.CATEGORY_KEY FROM YFS_CATEGORY ");
			// When ColonyUtil.isEnabled() is false the category domain table is joined inside the
			// subquery; when it is true the domain keys are looked up first and inlined instead.
			if (!ColonyUtil.isEnabled()) {
				oWhere.append(", YFS_CATEGORY_DOMAIN ");
			}
			oWhere.append(" WHERE YFS_CATEGORY_ITEM.CATEGORY_KEY = YFS_CATEGORY.CATEGORY_KEY  ");
			oWhere.appendAND();

			String[] categoryKeys = null;
			if (ColonyUtil.isEnabled()) {
				categoryKeys = getEligibleCategoryDomainKeys(oEnv,
						sOrganizationCode);
				// No eligible domain gives the always-false 1 = 2, so the category filter then
				// matches no item.
				if (categoryKeys.length == 0) {
					oWhere.append(" 1 = 2 ");
				} else if (categoryKeys.length > 0) {
					PLTQueryBuilder whereClauseForIn = new PLTQueryBuilder(
							false);
					whereClauseForIn.appendStringForIN(
							YFS_CategoryDBHome.getInstance(),
							"CATEGORY_DOMAIN_KEY", categoryKeys);
					// The IN list is built for the bare column name and then qualified with the
					// YFS_CATEGORY table name by replacing its first occurrence in the text.
					String sWhereClauseForIn = whereClauseForIn
							.getReadableWhereClause().replaceFirst(
									"CATEGORY_DOMAIN_KEY",
									"YFS_CATEGORY.CATEGORY_DOMAIN_KEY");
					oWhere.append(sWhereClauseForIn);
				}

			} else {
				// Joined form: the category's domain must belong to OrganizationCode when one is
				// given, else any domain will do.
				oWhere.append(" YFS_CATEGORY.CATEGORY_DOMAIN_KEY = YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY ");
				if (sOrganizationCode != null) {
					oWhere.appendAND().append("YFS_CATEGORY_DOMAIN.").appendString("ORGANIZATION_CODE", "=",			sOrganizationCode);
				}
			}

			if (sCategoryPath != null) {
				// CategoryPathQryType chooses how CATEGORY_PATH is compared;
				// YCMUtils.buildQryString turns the type and path into the condition.
				PLTQueryBuilder sClause = YCMUtils.buildQryString(sCategoryPathQueryType, "CATEGORY_PATH", sCategoryPath);
				oWhere.appendAND().append("YFS_CATEGORY.").appendQueryBuilder(sClause);
			}

			// Closes the category subquery and the category-item subquery.
			oWhere.append(" ) ) ");
		}

		return oWhere;
	}
	

	
	private String[] getEligibleCategoryDomainKeys(YFSContext oEnv,
			String sOrganizationCode) {
		// With no organization code the query has no WHERE and every category domain's key is
		// returned; the array is empty when no domain exists.
		PLTQueryBuilder catDomWC = new PLTQueryBuilder(false);
		if (!isVoid(sOrganizationCode))
			catDomWC.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrganizationCode);

		List<String> catDomKeys = new ArrayList<String>();
		java.util.List<YFS_Category_Domain> catDomainList = YFS_Category_DomainDBHome.getInstance().listWithWhere(oEnv, catDomWC, Integer.MAX_VALUE);
		for (YFS_Category_Domain catDomain : catDomainList) {
			catDomKeys.add(catDomain.getCategory_Domain_Key());
		}
		return catDomKeys.toArray(new String[catDomKeys.size()]);
	}

	
	/**
	 * This method will construct the where clause to get the next available
	 * item.
	 * 
	 * @param oEnv
	 *            connection object
	 * @param sItemStartKey
	 *            the item start key passed by the client
	 * @return the where clause to match for the next item to fetch
	 */
	private PLTQueryBuilder getNextItemWhereClause(YFSContext oEnv,
			String sItemStartKey) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sItemStartKey);
		// Looks the start item up by primary key and lets YCMUtils.getNextWhereClause build the
		// condition for items after its ITEM_ID and UOM pair; an unknown key returns an empty
		// builder.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		YFS_Item oItem = YFS_Item.newInstance(oEnv);
		String sUniqueKeyList[] = {"ITEM_ID", "UOM"};
		oItem = YFS_ItemDBHome.getInstance().selectWithPK(oEnv, sItemStartKey);
		if (oItem != null) {
			Map map = new HashMap();
			map.put("ITEM_ID", oItem.getItem_Id());
			map.put("UOM", oItem.getUom());
			oWhere.append(YCMUtils.getNextWhereClause(oEnv, map, sUniqueKeyList));
		}
		return oWhere;
	}

	/**
	 * This method will check to see if the user has set the getUnpublishedItems
	 * flag. If not, then it will return only the published items to the user.
	 * 
	 * @param oEnv
	 *            The connection object
	 * @param rootItemNode
	 *            The Item input element
	 */
	private PLTQueryBuilder getStatusWhereClause(YFSContext oEnv,
			YFCElement rootItemNode) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(rootItemNode));

		// No WHERE keyword is written; the caller joins this clause. The status filter applies
		// only when no PrimaryInformation element gives a Status and GetUnpublishedItems is not Y.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		String sGetUnPublished = "";
		String sStatus = "";
		YFCElement primaryInfoNode = null;

		sGetUnPublished = rootItemNode.getAttribute("GetUnpublishedItems");
		YFCNodeList primaryInfoNodeList = rootItemNode
				.getElementsByTagName("PrimaryInformation");

		// getElementsByTagName finds PrimaryInformation at any depth; only the first one found is
		// read.
		if (primaryInfoNodeList.getLength() > 0) {
			primaryInfoNode = (YFCElement) primaryInfoNodeList.item(0);
			sStatus = primaryInfoNode.getAttribute("Status");
		}

		// For example, GetUnpublishedItems=Y, or a PrimaryInformation Status of any value, leaves
		// the clause empty; otherwise STATUS must equal "3000".
		if (isVoid(sStatus)) {
			if (!equals(sGetUnPublished, "Y"))
				oWhere.appendString("YFS_ITEM.STATUS", "=", "3000");
		}
		return oWhere;

	}

	private PLTQueryBuilder getAliasListWhereClause(YFSContext oEnv, YFCElement aliasListNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(aliasListNode));
		}

		// One EXISTS subquery per ItemAlias with conditions, joined by AND, so an item must have
		// every listed alias. Aliases whose conditions are empty add nothing.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement aliasNode = null;

		YFCNodeList aliasNodeList = aliasListNode.getElementsByTagName("ItemAlias");
		if (aliasNodeList != null) {
			for(int i=0; i<aliasNodeList.getLength(); i++) {
				aliasNode = (YFCElement)aliasNodeList.item(i);
				sWhere = YFS_Item_AliasDBHome.getInstance().getWhereClausePS(aliasNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT ITEM_KEY FROM YFS_ITEM_ALIAS WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					oWhere.append(" AND YFS_ITEM_ALIAS.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");

					if (i!=(aliasNodeList.getLength()-1)) {
						oWhere.append(" AND ");
					}
				}
			}
		}

		return oWhere;
	}

	private PLTQueryBuilder getSafetyFactorDefinitionsWhereClause(YFSContext oEnv, YFCElement sfListNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(sfListNode));
		}

		// Each SafetyFactorDefinition is rewritten in place with AttributeName DeliveryMethod and
		// AttributeValue taken from its DeliveryMethod attribute, empty when absent, before its
		// conditions are built; massageSafetyFactorXML strips those attributes from event
		// documents.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement sfNode = null;

		YFCNodeList sfList = sfListNode.getElementsByTagName("SafetyFactorDefinition");
		if (sfList != null) {
			for(int i=0; i<sfList.getLength(); i++) {
				sfNode = (YFCElement)sfList.item(i);
				sfNode.setAttribute("AttributeName", "DeliveryMethod");
				sfNode.setAttribute("AttributeValue",
						sfNode.getAttribute("DeliveryMethod") == null ? "" : sfNode.getAttribute("DeliveryMethod"));
				sWhere = YFS_Sku_Safety_Factor_DefnDBHome.getInstance().getWhereClausePS(sfNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT PARENT_KEY FROM YFS_SKU_SAFETY_FACTOR_DEFN WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					oWhere.append(" AND YFS_SKU_SAFETY_FACTOR_DEFN.PARENT_KEY = YFS_ITEM.ITEM_KEY ) ");

					if (i!=(sfList.getLength()-1)) {
						oWhere.append(" AND ");
					}
				}
			}
		}

		return oWhere;
	}

	private PLTQueryBuilder getAddAttributeListWhereClause(YFSContext oEnv, YFCElement addAttributeListNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(addAttributeListNode));
		}

		// Like the alias clause, but additional attributes are matched through PARENT_KEY and
		// restricted to PARENT_TABLE 'YFS_ITEM'; every listed attribute must exist for the item.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement addAttributeNode = null;

		YFCNodeList addAttributeNodeList = addAttributeListNode.getElementsByTagName("AdditionalAttribute");
		if (addAttributeNodeList != null) {
			for(int i=0; i<addAttributeNodeList.getLength(); i++) {
				addAttributeNode = (YFCElement)addAttributeNodeList.item(i);
				sWhere = YFS_Additional_AttributeDBHome.getInstance().getWhereClausePS(addAttributeNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT PARENT_KEY FROM YFS_ADDITIONAL_ATTRIBUTE WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					oWhere.append(" AND YFS_ADDITIONAL_ATTRIBUTE.PARENT_TABLE = 'YFS_ITEM' ");
					oWhere.append(" AND YFS_ADDITIONAL_ATTRIBUTE.PARENT_KEY = YFS_ITEM.ITEM_KEY ) ");

					if (i!=(addAttributeNodeList.getLength()-1)) {
						oWhere.append(" AND ");
					}
				}
			}
		}

		return oWhere;
	}

	private PLTQueryBuilder getExclusionListWhereClause(YFSContext oEnv, YFCElement exclusionRootNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(exclusionRootNode));
		}

		// Only ItemExclusion elements with an ExclusionCodeQryType take part; the others are
		// ignored even when they carry an ExclusionCode.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		String sExclusionCodeQryType = "";
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement exclusionNode = null;

		YFCNodeList exclusionNodeList = exclusionRootNode.getElementsByTagName("ItemExclusion");
		if (exclusionNodeList != null) {
			for(int i=0; i<exclusionNodeList.getLength(); i++) {
				exclusionNode = (YFCElement)exclusionNodeList.item(i);
				sExclusionCodeQryType = exclusionNode.getAttribute("ExclusionCodeQryType");
				if(!isVoid(sExclusionCodeQryType)) {
					sWhere = YFS_Item_ExclusionDBHome.getInstance().getWhereClausePS(exclusionNode);
					if (!isVoid(sWhere.getReadableWhereClause())) {
						if(!isVoid(oWhere.getReadableWhereClause())) {
							oWhere.appendAND();
						}

						// NEQ turns into NOT EXISTS, so items having that exclusion are left out,
						// and the element's query type is then set to EQ on the input. Any other
						// type requires the item to have a matching exclusion.
						if(equals(sExclusionCodeQryType, "NEQ")) {
							oWhere.append(" NOT EXISTS ");
							exclusionNode.setAttribute("ExclusionCodeQryType", "EQ");
						}
						else {
							oWhere.append(" EXISTS ");
						}

						oWhere.append(" (SELECT ITEM_KEY FROM YFS_ITEM_EXCLUSION WHERE ");
						oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
						oWhere.append(" AND YFS_ITEM_EXCLUSION.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");
					}
				}
			}
		}

		return oWhere;
	}

	private PLTQueryBuilder getLanguageDescriptionListWhereClause(YFSContext oEnv, YFCElement languageRootNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(languageRootNode));
		}

		// Language descriptions are tied to the item through TABLE_KEY with TABLE_NAME 'YFS_ITEM';
		// every listed description must exist.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement languageNode = null;

		YFCNodeList languageNodeList = languageRootNode.getElementsByTagName("LanguageDescription");
		if (languageNodeList != null) {
			for(int i=0; i<languageNodeList.getLength(); i++) {
				languageNode = (YFCElement)languageNodeList.item(i);
				sWhere = YFS_Language_DescriptionDBHome.getInstance().getWhereClausePS(languageNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT TABLE_KEY FROM YFS_LANGUAGE_DESCRIPTION WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					oWhere.append(" AND YFS_LANGUAGE_DESCRIPTION.TABLE_NAME = 'YFS_ITEM' ");
					oWhere.append(" AND YFS_LANGUAGE_DESCRIPTION.TABLE_KEY = YFS_ITEM.ITEM_KEY ) ");
					if (i!=(languageNodeList.getLength()-1)) {
						oWhere.appendAND();
					}
				}
			}
		}

		return oWhere;
	}

	private PLTQueryBuilder getLocaleListWhereClause(YFSContext oEnv, YFCElement localeList) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(localeList));
		}

		// Locale rows are tied through ITEM_KEY; every listed ItemLocale must exist for the item.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement localeNode = null;

		YFCNodeList localeNodeList = localeList.getElementsByTagName("ItemLocale");
		if (localeNodeList != null) {
			for(int i=0; i<localeNodeList.getLength(); i++) {
				localeNode = (YFCElement)localeNodeList.item(i);
				sWhere = YFS_Item_LocaleDBHome.getInstance().getWhereClausePS(localeNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT ITEM_KEY FROM YFS_ITEM_LOCALE WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					oWhere.append(" AND YFS_ITEM_LOCALE.ITEM_KEY=YFS_ITEM.ITEM_KEY ) ");
					if (i!=(localeNodeList.getLength()-1)) {
						oWhere.appendAND();
					}
				}
			}
		}

		return oWhere;
	}

	private PLTQueryBuilder getComponentsWhereClause(YFSContext oEnv, YFCElement componentRootNode, String sOrganizationCode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(componentRootNode));
		}

		// Kit filter: each Component yields an EXISTS on YFS_KIT_ITEM, all joined by AND, so the
		// item must contain every listed component. Components whose kit-item attributes give no
		// condition fall back to finding the component item itself.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement componentNode = null;

		YFCNodeList componentNodeList = componentRootNode.getElementsByTagName("Component");
		if (componentNodeList != null) {
			for(int i=0; i<componentNodeList.getLength(); i++) {
				componentNode = (YFCElement)componentNodeList.item(i);
				sWhere = YFS_Kit_ItemDBHome.getInstance().getWhereClausePS(componentNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT ITEM_KEY FROM YFS_KIT_ITEM WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					oWhere.append(" AND YFS_KIT_ITEM.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");

					if (i!=(componentNodeList.getLength()-1)) {
						oWhere.append(" AND ");
					}
				}

				else
				{
					// Fallback: with ComponentItemID, the component item is found by ITEM_ID,
					// ORGANIZATION_CODE (ComponentOrganizationCode or the searched organization)
					// and UOM (ComponentUnitOfMeasure or a single space). Without ComponentItemID
					// this builder stays empty and the component adds nothing.
					PLTQueryBuilder sWhereClause1 =new PLTQueryBuilder(false);

					if (!YFCUtils.isVoid(componentNode.getAttribute("ComponentItemID")))
					{
						sWhereClause1.appendWHERE().appendString("ITEM_ID", "=", componentNode.getAttribute("ComponentItemID")).appendAND();
						if(!YFCUtils.isVoid(componentNode.getAttribute("ComponentOrganizationCode"))) {
							sWhereClause1.appendString("ORGANIZATION_CODE", "=", componentNode.getAttribute("ComponentOrganizationCode"));
						}
						else
						{
							 sWhereClause1.appendString("ORGANIZATION_CODE", "=", YFCEntityDBHome.fixDBString(sOrganizationCode));

						}
						sWhereClause1.appendAND();
						if (!YFCUtils.isVoid(componentNode.getAttribute("ComponentUnitOfMeasure")))
						{
							sWhereClause1.appendString("UOM", "=", componentNode.getAttribute("ComponentUnitOfMeasure"));
						}
						else
						{
							sWhereClause1.appendString("UOM", "=", " ");
						}

					}
					sWhere=sWhereClause1;
					if (!YFCUtils.isVoid(sWhere.getReadableWhereClause()))
					{

						oWhere.append(" EXISTS ");
						oWhere.append(" (SELECT ITEM_KEY FROM YFS_KIT_ITEM WHERE YFS_KIT_ITEM.COMPONENT_ITEM_KEY='");

						// The found item's key is written into the SQL as a literal; when no item
						// matches, a single space is written instead, so no kit row can match it.
						YFS_Item oItem=YFS_ItemDBHome.getInstance().selectWithWhere(oEnv,sWhere);
						if(oItem!=null)
						{
							oWhere.append(oItem.getItem_Key());
						}
						else
						{
							oWhere.append(" ");
						}
						oWhere.append("' AND YFS_KIT_ITEM.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");

						 if (i!=(componentNodeList.getLength()-1))
							 {
								 oWhere.append(" AND ");
							 }
					}
				}
			}
		}

		return oWhere;
	}

	private PLTQueryBuilder getEffectiveDateWhereClause(YFSContext oEnv, YFCElement rootItemNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(rootItemNode));
		}

		// Both ends are open when null: the start date must be on or before the database date or
		// empty, and the end date on or after it or empty. For example, an item whose start date
		// is tomorrow is excluded.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);

		oWhere.appendOpenParenthesis().appendYDate("EFFECTIVE_START_DATE", "<=", oEnv.getDBDate().getYDate());
		oWhere.append(" OR EFFECTIVE_START_DATE is null").appendCloseParenthesis();

		oWhere.appendAND().appendOpenParenthesis().appendYDate("EFFECTIVE_END_DATE", ">=", oEnv.getDBDate().getYDate());
		oWhere.append(" OR EFFECTIVE_END_DATE is null").appendCloseParenthesis();

		return oWhere;
	}

	/**
	 * Add new item
	 * @param oEnv
	 * @param inXMLDoc
	 */
	public void createItem(YFSContext oEnv, YFCDocument inXMLDoc) {
		cat.beginTimer("createItem");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(inXMLDoc));
		}

		try {
			// Create is only the default action; an Action attribute on an Item element overrides
			// it inside manageItem.
			manageItem(oEnv, inXMLDoc, "Create");
		}
		finally {
			cat.endTimer("createItem");
		}
	}

	/**
	 * If the Posting Classification or Primary Supplier of the item has been modified,
	 * or its kit code has been changed from PK, the existing WIP cost factor purpose
	 * record for the old combination is deleted. For a PK item, the WIP cost factor
	 * purpose is then updated from the input.
	 * @param oEnv
	 * @param oItem
	 * @param itemNode
	 */
	private void processWIPCostFactorPurpose(YFSContext oEnv, YFS_Item oItem, YFCElement itemNode)
	{
		// Decides whether the stored WIP purpose record must go. It is deleted when posting
		// classification or primary supplier changed, or when the kit code changed away from PK,
		// using the old values so the record for the previous combination is the one found.
		boolean bShouldDelete = false;
		String sPostingClassification = " ";
		if(oItem.hasAttributeChanged("", "PostingClassification"))
		{
			bShouldDelete = true;
			bShouldDelete = true;
			// For example, with the supplier changed from S1 to S2, the delete looks for the S1
			// record, and updateCostFactorPurpose then works on S2.
			sPostingClassification = (String)oItem.getOldValue("PostingClassification");
		}
		else
		{
			sPostingClassification = oItem.getPosting_Classification();
		}

		String sPrimarySupplier = " ";
		if(oItem.hasAttributeChanged("", "PrimarySupplier"))
		{
			bShouldDelete = true;
			bShouldDelete = true;
			sPrimarySupplier = (String)oItem.getOldValue("PrimarySupplier");
		}
		else
		{
			sPrimarySupplier = oItem.getPrimary_Supplier();
		}

		String sKitCode = " ";
		if(oItem.hasAttributeChanged("", "KitCode"))
		{
			sKitCode = (String)oItem.getOldValue("KitCode");
			if(YFCCommon.equals(sKitCode, "PK"))
			{
				bShouldDelete = true;
				bShouldDelete = true;
			}
		}
		else
		{
			sKitCode = oItem.getKit_Code();
		}

		// Both helpers receive this organization's primary enterprise key, look that organization
		// up again by it, and filter on its own primary enterprise key.
		YFS_Organization oCatalogOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, oItem.getOrganization_Code());

		if(bShouldDelete)
		{
			deleteCostFactorPurpose(oEnv,oItem,sPostingClassification,sPrimarySupplier, oCatalogOrg.getPrimary_Enterprise_Key());
		}

		// If Kit Code is PK, update the cost factor group
		if(YFCCommon.equals(oItem.getKit_Code(),"PK"))
		{
			// Only a PK item with a WIPCostFactorPurpose input element gets its purpose inserted,
			// updated or deleted.
			if(itemNode.getChildElement("WIPCostFactorPurpose") != null) {
				updateCostFactorPurpose(oEnv, oItem, itemNode, oCatalogOrg.getPrimary_Enterprise_Key());
			}
		}
	}

	/**
	 * delete cost factor purpose for this item
	 * @param oEnv
	 * @param oItem
	 * @param sPostingClassification
	 * @param sPrimarySupplier
	 */
	private void deleteCostFactorPurpose(YFSContext oEnv, YFS_Item oItem, String sPostingClassification,
			String sPrimarySupplier, String sCatOrg)
	{
		// The record is matched by enterprise, item ID and the WIP purpose, plus supplier and
		// posting classification when those are not empty; at most one record is selected and
		// deleted, and finding none is not an error.
		YFS_Organization oCatalogOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sCatOrg);

		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ENTERPRISE_CODE", "=", oCatalogOrg.getPrimary_Enterprise_Key());

		if(!YFCCommon.isVoid(sPrimarySupplier)) {
			pltQryBuilder.appendAND().appendString("SUPPLIER_ORGANIZATION_CODE", "=", sPrimarySupplier);
		}

		pltQryBuilder.appendAND().appendString("ITEM_ID", "=", oItem.getItem_Id());

		if(!YFCCommon.isVoid(sPostingClassification)) {
			pltQryBuilder.appendAND().appendString("POSTING_CLASSIFICATION", "=", sPostingClassification);
		}

		pltQryBuilder.appendAND().appendString("COST_FACTOR_PURPOSE", "=", "WIP");

		YFS_Cost_Factor_Purpose oPurpose = YFS_Cost_Factor_PurposeDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);

		if( oPurpose != null) {
			oPurpose.delete();
		}
	}

	/**
	 * Maintains the WIP cost factor purpose of a packed item from the input:
	 * inserts one if none exists and a cost factor group key is supplied,
	 * updates the group key of an existing one if a key is supplied,
	 * and deletes the existing one otherwise.
	 * @param oEnv
	 * @param oItem
	 * @param itemNode
	 */
	private void updateCostFactorPurpose(YFSContext oEnv, YFS_Item oItem, YFCElement itemNode, String sCatOrg)
	{
		// The lookup uses the item's current supplier and posting classification, so an empty
		// CostFactorGroupKey deletes the current record and a new record copies those current
		// values.
		YFCElement e = itemNode.getChildElement("WIPCostFactorPurpose");
		if (e != null) {
			YFS_Organization oCatalogOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sCatOrg);

			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("ENTERPRISE_CODE", "=", oCatalogOrg.getPrimary_Enterprise_Key());

			if(!YFCCommon.isVoid(oItem.getPrimary_Supplier())) {
				pltQryBuilder.appendAND().appendString("SUPPLIER_ORGANIZATION_CODE", "=", oItem.getPrimary_Supplier());
			}

			pltQryBuilder.appendAND().appendString("ITEM_ID", "=", oItem.getItem_Id());

			if(!YFCCommon.isVoid(oItem.getPosting_Classification())) {
				pltQryBuilder.appendAND().appendString("POSTING_CLASSIFICATION", "=", oItem.getPosting_Classification());
			}

			pltQryBuilder.appendAND().appendString("COST_FACTOR_PURPOSE", "=", "WIP");

			YFS_Cost_Factor_Purpose oPurpose = YFS_Cost_Factor_PurposeDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);



			String sCFGKey = e.getAttribute("CostFactorGroupKey");
			
			if(oPurpose == null) {//if there was no WIP cost factor purpose for this item, 
				//Add WIP if supplied
				if(!YFCCommon.isVoid(sCFGKey)) {
					oPurpose = YFS_Cost_Factor_Purpose.newInstance(oEnv);
					oPurpose.setEnterprise_Code(oCatalogOrg.getPrimary_Enterprise_Key());					
					oPurpose.setSupplier_Organization_Code(oItem.getPrimary_Supplier());
					oPurpose.setItem_Id(oItem.getItem_Id());
					oPurpose.setPosting_Classification(oItem.getPosting_Classification());
					oPurpose.setCost_Factor_Purpose("WIP");
					oPurpose.setCost_Factor_Group_Key(sCFGKey);

					oPurpose.insert();
				}
			} else {//this item already has an WIP cost factor purpose associated

				//Update if supplied
				if(!YFCCommon.isVoid(sCFGKey)) {
					oPurpose.setCost_Factor_Group_Key(sCFGKey);
					oPurpose.update();
				} else { //otherwise Delete
					oPurpose.delete();
				}
			}
		}
	}

	
	/**
	 * Regular item cost: supplier price, plus landed cost factors on that price, plus standard
	 * cost factors on the running total. Returns 0.0 when the primary supplier is not a known
	 * organization.
	 */
	private double getRegularItemUnitCost(YFSContext oEnv, YFS_Item oItem) {
		double dComputedUnitCost = 0.0;
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE",
				"=", oItem.getPrimary_Supplier());
		YFS_Organization oSupplier = YFS_OrganizationDBHome.getInstance()
				.selectWithWhere(oEnv, pltQryBuilder);
		if (oSupplier != null) { // if supplier found
			double dUnitPrice = 0.0;
			String sEnterpriseCode = oSupplier.getPrimary_Enterprise_Key();
			YFCDataBuf oBuf = new YFCDataBuf();
			// The pricing rule is read for the DEFAULT enterprise, not the supplier's.
			oBuf.append("EnterpriseCode", "DEFAULT");
			String sPricingRule = YSCRuleCacheManager.getInstance()
					.getRuleValue(oEnv, oBuf, "",
							"USE_DEPRECATED_PRICING_ENGINE");
			// A price is looked up when the rule is N or the supplier has a default price program;
			// otherwise the unit price stays 0.0 and the cost factors are applied to 0.
			if ((YFCCommon.equals(sPricingRule, "N"))
					|| !(YFCCommon
							.isVoid(oSupplier.getDefault_Price_Program_Key()))) {
				String sPriceProgramKey = oSupplier
						.getDefault_Price_Program_Key();
				pltQryBuilder = new PLTQueryBuilder();
				// Currency comes from the supplier's locale; the price is determined for quantity
				// 1 on the database date.
				pltQryBuilder.appendWHERE().appendString("LOCALECODE",
						"=", oSupplier.getLocale_Code());
				YFS_Locale oLocale = YFS_LocaleDBHome.getInstance()
						.selectWithWhere(oEnv, pltQryBuilder);
				String sCurrency = oLocale.getCurrency();
				YFCDate dtToday = oEnv.getDBDate().getYDate();
				YFS_Person_Info oPersonInfo = null;
				dUnitPrice = OMPFactory
						.getInstance()
						.getPricingManager(oEnv, sPricingRule)
						.determinePriceForItem(oEnv, sEnterpriseCode,
								sPriceProgramKey, sCurrency, dtToday,
								oItem.getItem_Group_Code(),
								oItem.getItem_Id(), oItem.getUom(),
								oItem.getDefault_Product_Class(),
								(double) 1, oPersonInfo, null);
			}
			cat.debug("UnitPrice [" + dUnitPrice + "]");
			String sSupplier = oItem.getPrimary_Supplier();
			double dComputedLandedCost = INVFactory
					.getInstance()
					.getCostManager()
					.applyCostFactorsOnPrice(oEnv, oItem, sEnterpriseCode,
							dUnitPrice, "LANDED", sSupplier, 1.0);
			cat.debug("Landed CFG [" + dComputedLandedCost);
			// Landed factors apply to the unit price only, and standard factors then apply to
			// price plus landed. For example, price 10 with a landed result of 2 gives 12, and a
			// standard result of 1.2 on 12 gives 13.2.
			dComputedUnitCost = dUnitPrice + dComputedLandedCost; // computing
																	// unit cost
																	// of item
			cat.debug("ComputedUnitCost after adding Landed CFG["
					+ dComputedUnitCost);
			double dComputedStandardCost = INVFactory
					.getInstance()
					.getCostManager()
					.applyCostFactorsOnPrice(oEnv, oItem, sEnterpriseCode,
							dComputedUnitCost, "STANDARD", sSupplier, 1.0);
			cat.debug("Standard CFG [" + dComputedStandardCost);
			dComputedUnitCost = dComputedUnitCost + dComputedStandardCost; // computing
																			// unit
																			// cost
			cat.debug("Computed UnitCost after adding Standard CFG["
					+ dComputedUnitCost);
		}

		return dComputedUnitCost;
	}

	/**
	 * Physical kit cost: the sum of each component's computed unit cost times its kit quantity,
	 * plus WIP cost factors on that sum when the primary supplier is a known organization.
	 */
	private double getPhysicalKitItemUnitCost(YFSContext oEnv, YFS_Item oItem) {
		double dComputedUnitCost = 0.0;
		// Finding computed unit cost of component items
		YFS_Organization oCatalogOrg = YFS_OrganizationDBHome.getInstance()
				.selectWithPK(oEnv, oItem.getOrganization_Code());
		String sEnterpriseCode = oCatalogOrg.getPrimary_Enterprise_Key();
		Collection col = oItem.getKit_ItemList();
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Kit_Item oKitItem = (YFS_Kit_Item) i.next();
			YFS_Item oComponentItem = YCMFactory
					.getInstance()
					.getItemFactory()
					.getItemDetails(oEnv, sEnterpriseCode,
							oKitItem.getItemID(), null, oKitItem.getUom());
			// Components are read through the item factory by catalog enterprise, ID and UOM; one
			// that cannot be read adds nothing. For example, components costing 3 with quantity 2
			// and 4 with quantity 1 give 10.
			if (oComponentItem != null) {
				cat.debug("Component Computed Unit Cost ["
						+ oComponentItem.getComputed_Unit_Cost());
				cat.debug("Kit Quantity [" + oKitItem.getKit_Quantity());
				cat
						.debug("Component Computed Unit Cost to be added["
								+ (oComponentItem.getComputed_Unit_Cost() * oKitItem
										.getKit_Quantity()));
				dComputedUnitCost = dComputedUnitCost
						+ (oComponentItem.getComputed_Unit_Cost() * (double) oKitItem
								.getKit_Quantity()); // computing unit cost of
														// item
			}
		}
		cat.debug("Final Parent Computed Unit Cost [" + dComputedUnitCost);
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE",
				"=", oItem.getPrimary_Supplier());
		YFS_Organization oSupplier = YFS_OrganizationDBHome.getInstance()
				.selectWithWhere(oEnv, pltQryBuilder);
		if (oSupplier != null) { // if supplier found
			double dUnitPrice = 0.0;
			String sSupplier = oItem.getPrimary_Supplier();
			cat.debug("Applying Cost Factors ");
			// WIP factors are applied to the component sum using the catalog organization's
			// enterprise, not the supplier's.
			double dComputedCost = INVFactory
					.getInstance()
					.getCostManager()
					.applyCostFactorsOnPrice(oEnv, oItem, sEnterpriseCode,
							dComputedUnitCost, "WIP", sSupplier, 1.0);
			cat.debug("Computed Cost Factors [" + dComputedCost);
			dComputedUnitCost = dComputedUnitCost + dComputedCost; // computing
																	// unit cost
																	// of item
			cat.debug("Computed Unit Cost After Applying Cost Factors["
					+ dComputedUnitCost);
		}
		cat.debug("Returning Parent Computed Unit Cost [" + dComputedUnitCost);
		return dComputedUnitCost;
	}

	/**
	 * PK items use the kit computation and every other kit code the regular one; the result is
	 * stored as the item's computed unit cost, 0.0 when nothing applied.
	 */
	private void computeUnitCost(YFSContext oEnv, YFS_Item oItem) {
		double dComputedUnitCost = 0.0;
		if (YFCCommon.equals(oItem.getKit_Code(), "PK")) {
			cat.debug("Calculating Unit Cost of Physical Kit Item");
			dComputedUnitCost = getPhysicalKitItemUnitCost(oEnv, oItem);
		} else {
			cat.debug("Calculating Unit Cost of Regular Item");
			dComputedUnitCost = getRegularItemUnitCost(oEnv, oItem);
		}
		oItem.setComputed_Unit_Cost(dComputedUnitCost);
	}

	
	/**
	 * Checks the child lists of a new Item element before it is read into an object, then runs the
	 * further element checks in a set order.
	 */
	private void validateChildNodes(YFSContext oEnv, YFCElement itemNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(itemNode));
		}

		YFCElement itemAliasListNode;
		YFCElement itemExclListNode;
		YFCElement itemSkillListNode;

		YFCElement itemAliasNode;
		YFCElement itemExclNode;
		YFCElement itemSkillNode;
		String sMissingParams;
		YFCException ex;
		// Validating ItemAlias and Removing it if needed
		YFCNodeList itemAliasListNodeList = itemNode
				.getElementsByTagName("ItemAliasList");
		// Only the first ItemAliasList found at any depth is checked.
		if (itemAliasListNodeList.getLength() > 0) {
			itemAliasListNode = (YFCElement) itemAliasListNodeList.item(0);
			YFCNodeList itemAliasNodeList = itemAliasListNode
					.getElementsByTagName("ItemAlias");
			for (int i = 0; i < itemAliasNodeList.getLength(); i++) {
				itemAliasNode = (YFCElement) itemAliasNodeList.item(i);
				// Both name and value empty, or name empty alone, fail; a name without a value is
				// removed from the input so it is never stored.
				if (isVoid(itemAliasNode.getAttribute("AliasName"))
						&& isVoid(itemAliasNode.getAttribute("AliasValue"))) { // validating
																					// itemAliasName
																					// and
																					// itemAliasValue
																					// properties
					ex = new YFCException("YCM0002");
					sMissingParams = YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_ALIAS_NAME")
							+ ", "
							+ YFSSystem.getString(oEnv.getYFCLocale(),
									"YCM_ALIAS_VALUE");
					ex.setAttribute("ErrorInfo", sMissingParams);
					throw ex;
				} else if (isVoid(itemAliasNode.getAttribute("AliasName"))
						&& !isVoid(itemAliasNode.getAttribute("AliasValue"))) {
					ex = new YFCException("YCM0002");
					sMissingParams = YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_ALIAS_NAME");
					ex.setAttribute("ErrorInfo", sMissingParams);
					throw ex;
				} else if (!isVoid(itemAliasNode.getAttribute("AliasName"))
						&& isVoid(itemAliasNode.getAttribute("AliasValue"))) {
					itemAliasListNode.removeChild(itemAliasNode);
				}
			}
		}

		// Validating ItemExclusion
		YFCNodeList itemExclListNodeList = itemNode
				.getElementsByTagName("ItemExclusionList");
		// Each ItemExclusion needs an ExclusionCode.
		if (itemExclListNodeList.getLength() > 0) {
			itemExclListNode = (YFCElement) itemExclListNodeList.item(0);
			YFCNodeList itemExclNodeList = itemExclListNode
					.getElementsByTagName("ItemExclusion");
			for (int i = 0; i < itemExclNodeList.getLength(); i++) {
				itemExclNode = (YFCElement) itemExclNodeList.item(i);
				if (isVoid(itemExclNode.getAttribute("ExclusionCode"))) { // validating
																			// exclusionCode
					ex = new YFCException("YCM0002");
					sMissingParams = YFSSystem.getString(oEnv.getYFCLocale(),
							"YCM_EXCLUSION_CODE");
					ex.setAttribute("ErrorInfo", sMissingParams);
					throw ex;
				}
			}
		}

		// Validating ItemSkill
		YFCNodeList itemSkillListNodeList = itemNode
				.getElementsByTagName("ItemServiceSkillList");
		// Each ItemServiceSkill needs a ServiceSkillId; the error names the attribute directly
		// rather than a localized label.
		if (itemSkillListNodeList.getLength() > 0) {
			itemSkillListNode = (YFCElement) itemSkillListNodeList.item(0);
			YFCNodeList itemSkillNodeList = itemSkillListNode
					.getElementsByTagName("ItemServiceSkill");
			for (int i = 0; i < itemSkillNodeList.getLength(); i++) {
				itemSkillNode = (YFCElement) itemSkillNodeList.item(i);
				if (isVoid(itemSkillNode.getAttribute("ServiceSkillId"))) { // validating
																				// serviceSkillID
					ex = new YFCException("YCM0002");
					ex.setAttribute("ErrorInfo", "ServiceSkillId");
					throw ex;
				}
			}
		}
		// Element checks that need no item object, run in this order; each throws on the first
		// broken rule.
		validateAlternateUOM(oEnv, itemNode);
		validateItemInstructionList(oEnv, itemNode, null, true);
		validateItemOption(oEnv, itemNode);
		validateItemServiceAssoc(oEnv, itemNode);
		validateTagControlFlag(oEnv, itemNode);
		validateServiceActivityList(oEnv, itemNode);
	
	}

	
	/**
	 * For a new item every instruction needs InstructionType, SeqNo and an item OrganizationCode,
	 * plus a code or a text. For an existing item those are not required and the stored item's
	 * organization is used. In both cases a given InstructionCode must exist for that
	 * organization.
	 */
	private void validateItemInstructionList(YFSContext oEnv,
			YFCElement itemNode, YFS_Item oItem, boolean isNewRecord) {
		YFCException ex;
		String sOrgCode = null;

		YFCElement instItemList;

		instItemList = itemNode.getChildElement("ItemInstructionList");

		if (instItemList != null) {
			YFCNodeList instList = instItemList
					.getElementsByTagName("ItemInstruction");

			for (int i = 0; i < instList.getLength(); i++) {
				YFCElement inst = (YFCElement) instList.item(i);
				if (isNewRecord) {
					sOrgCode = itemNode.getAttribute("OrganizationCode");
					if (isVoid(inst.getAttribute("InstructionType"))
							|| isVoid(inst.getAttribute("SeqNo"))
							|| isVoid(sOrgCode)) {
						ex = new YFCException("YCM0002");
						ex.setAttribute("InstructionType", inst
								.getAttribute("InstructionType"));
						ex.setAttribute("SeqNo", inst.getAttribute("SeqNo"));
						ex.setAttribute("ItemID", itemNode
								.getAttribute("ItemID"));
						ex.setAttribute("OrganizationCode", itemNode
								.getAttribute("OrganizationCode"));
						ex.setAttribute("UnitOfMeasure", itemNode
								.getAttribute("UnitOfMeasure"));

						throw ex;
					}

					if (isVoid(inst.getAttribute("InstructionCode"))
							&& isVoid(inst.getAttribute("InstructionText"))) {
						ex = new YFCException("YCM0002");
						ex.setAttribute("InstructionCode", inst
								.getAttribute("InstructionCode"));
						ex.setAttribute("InstructionText", inst
								.getAttribute("InstructionText"));
						ex.setAttribute("ItemID", itemNode
								.getAttribute("ItemID"));
						ex.setAttribute("OrganizationCode", itemNode
								.getAttribute("OrganizationCode"));
						ex.setAttribute("UnitOfMeasure", itemNode
								.getAttribute("UnitOfMeasure"));

						throw ex;
					}
				} else {
					sOrgCode = oItem.getOrganization_Code();
				}
				if (!isVoid(inst.getAttribute("InstructionCode"))) {

					String sInstructionCode = inst
							.getAttribute("InstructionCode");

					PLTQueryBuilder qry = new PLTQueryBuilder();
					qry.appendString("INSTRUCTION_CODE", "=",
							sInstructionCode);
					qry.appendAND().appendString("ORGANIZATION_CODE",
							"=", sOrgCode);
					YFS_Item_Instruction_Code oCode = YFS_Item_Instruction_CodeDBHome
							.getInstance().selectWithWhere(oEnv, qry);

					if (YFCCommon.isVoid(oCode)) {
						ex = new YFCException("YCM81_001");
						ex.setAttribute("InstructionCode", inst
								.getAttribute("InstructionCode"));
						ex.setAttribute("InstructionText", inst
								.getAttribute("InstructionText"));
						ex.setAttribute("ItemID", itemNode
								.getAttribute("ItemID"));
						ex.setAttribute("OrganizationCode", itemNode
								.getAttribute("OrganizationCode"));
						ex.setAttribute("UnitOfMeasure", itemNode
								.getAttribute("UnitOfMeasure"));
						throw ex;
					}

				}
			}
		}
	}




	/**
	 * Every ServiceActivity needs ActivityCode and ActivitySeqNo, and the code must name an
	 * existing activity, looked up by code alone; its instructions are then checked.
	 */
	private void validateServiceActivityList(YFSContext oEnv,
			YFCElement itemNode) {
		YFCElement eServiceActivities = itemNode
				.getChildElement("ServiceActivities");
		if (eServiceActivities != null) {
			YFCNodeList activityList = eServiceActivities
					.getElementsByTagName("ServiceActivity");
			for (int i = 0; i < activityList.getLength(); i++) {
				YFCElement eServiceActivity = (YFCElement) activityList.item(i);

				if (!(isVoid(eServiceActivity.getAttribute("ActivityCode"))
						|| isVoid(eServiceActivity
								.getAttribute("ActivitySeqNo")))) {
					PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
					pltQryBuilder.appendWHERE().appendString(
							"ACTIVITY_CODE", "=",
							eServiceActivity.getAttribute("ActivityCode"));
					YFS_Activity oActivity = YFS_ActivityDBHome.getInstance()
							.selectWithWhere(oEnv, pltQryBuilder);
					if (oActivity == null) {
						YFCException ex = new YFCException("YCM0064");
						ex.setAttribute("ActivityCode",
								eServiceActivity.getAttribute("ActivityCode"));
						ex.setAttribute("ItemID", itemNode
								.getAttribute("ItemID"));
						ex.setAttribute("OrganizationCode", itemNode
								.getAttribute("OrganizationCode"));
						ex.setAttribute("UnitOfMeasure", itemNode
								.getAttribute("UnitOfMeasure"));

						throw ex;
					}
					
					YFCElement eServiceInstructionsElement=eServiceActivity.getChildElement("ServiceActivityInstructions");
					
					if(eServiceInstructionsElement !=null)
					{
						validateServiceActivityInstructions(oEnv,eServiceInstructionsElement,eServiceActivity);
					}
				} else {
					YFCException ex = new YFCException("YCM0002");
					ex.setAttribute("ActivityCode", eServiceActivity
							.getAttribute("ActivityCode"));
					ex.setAttribute("SeqNo", eServiceActivity
							.getAttribute("ActivitySeqNo"));
					ex.setAttribute("ItemID", itemNode
							.getAttribute("ItemID"));
					ex.setAttribute("OrganizationCode", itemNode
							.getAttribute("OrganizationCode"));
					ex.setAttribute("UnitOfMeasure", itemNode
							.getAttribute("UnitOfMeasure"));

					throw ex;
				}
			}

		}
	}
	/**
	 * Every instruction needs a SequenceNo and either an InstructionURL or an InstructionText.
	 */
	private void validateServiceActivityInstructions(YFSContext oEnv, YFCElement eServiceInstructionsElement, YFCElement eServiceActivity) {
		

		YFCNodeList instrList = eServiceInstructionsElement.getElementsByTagName("ServiceActivityInstruction"); 

		for ( int i = 0; i < instrList.getLength(); i++) {
			YFCElement inst = (YFCElement)instrList.item(i);
				if(YFCCommon.isVoid(inst.getAttribute("SequenceNo")))
				{
					YFCException ex = new YFCException("YCM0002");
					ex.setAttribute("SequenceNo",inst .getAttribute("SequenceNo")  );
					ex.setAttribute("InstructionText",eServiceActivity	.getAttribute("InstructionText"));
					ex.setAttribute("InstructionURL", eServiceActivity .getAttribute("InstructionURL"));
		
					throw ex;
				}
			
				if (isVoid(inst.getAttribute("InstructionURL"))
						&& isVoid(inst.getAttribute("InstructionText")) ) {
					YFCException ex = new YFCException("YCM0002");
					ex.setAttribute("InstructionText", inst
							.getAttribute("InstructionText"));
					ex.setAttribute("InstructionURL", eServiceActivity .getAttribute("InstructionURL"));
		
					throw ex;
				}
					
		}
		
	}
		

	
	/**
	 * Every ItemOption needs OptionItemId and OptionUOM, and that item must exist in the same
	 * organization as the item being created.
	 */
	private void validateItemOption(YFSContext ctx, YFCElement itemNode) {
		YFCElement itemOptionList = itemNode
				.getChildElement("ItemOptionList");
		if (itemOptionList != null) {

			YFCNodeList optList = itemOptionList
					.getElementsByTagName("ItemOption");

			for (int i = 0; i < optList.getLength(); i++) {
				YFCElement optElem = (YFCElement) optList.item(i);

				String optItemId = optElem.getAttribute("OptionItemId");
				String optUOM = optElem.getAttribute("OptionUOM");

				if (!isVoid(optItemId) && !isVoid(optUOM)) {
					String orgCode = itemNode
							.getAttribute("OrganizationCode");
					PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
					pltQryBuilder.appendWHERE().appendString("ITEM_ID",
							"=", optItemId);
					pltQryBuilder.appendAND().appendString("UOM",
							"=", optUOM);
					pltQryBuilder.appendAND().appendString(
							"ORGANIZATION_CODE", "=", orgCode);
					YFS_Item oItem = YFS_ItemDBHome.getInstance()
							.selectWithWhere(ctx, pltQryBuilder);
					if (oItem == null) {
						YFCException ex = new YFCException("YCM0033");
						ex.setAttribute("ItemID", optItemId);
						ex.setAttribute("UnitOfMeasure", optUOM);
						ex.setAttribute("OrganizationCode", itemNode
								.getAttribute("OrganizationCode"));
						throw ex;
					}
				} else {
					YFCException ex = new YFCException("YCM0002");
					ex.setAttribute("OptionItemId", optItemId);
					ex.setAttribute("OptionUOM", optUOM);
					ex.setAttribute("ItemID", itemNode
							.getAttribute("ItemID"));
					ex.setAttribute("OrganizationCode", itemNode
							.getAttribute("OrganizationCode"));
					ex.setAttribute("UnitOfMeasure", itemNode
							.getAttribute("UnitOfMeasure"));
					throw ex;
				}
			}
		}
	}
 

    /**
     * Every ItemServiceAssoc needs ServiceItemId and ServiceItemGroupCode, and the service item
     * must exist in the item's organization with the given ServiceUOM.
     */
    private void validateItemServiceAssoc(YFSContext oEnv, YFCElement oItemElem){
		YFCElement oItemServiceAssocList = oItemElem.getChildElement("ItemServiceAssocList");
		if(oItemServiceAssocList != null){
			YFCNodeList oNodeList = oItemServiceAssocList.getElementsByTagName("ItemServiceAssoc");
			YFCElement oServiceItemElem = null;
			for(int i= 0;i<oNodeList.getLength();i++){
				oServiceItemElem = (YFCElement)oNodeList.item(i);
				String sItemId = oServiceItemElem.getAttribute("ServiceItemId");
				String sServiceUOM = oServiceItemElem.getAttribute("ServiceUOM");
				// Category Key is optional
				oServiceItemElem.getAttribute("CategoryKey");
				String sItemGroupCode = oServiceItemElem.getAttribute("ServiceItemGroupCode");

				// Check if item id and item group code is provided
				if(isVoid(sItemId) || isVoid(sItemGroupCode) ){
					YFCException oYfcEx = new YFCException("YCM0002");
					oYfcEx.setAttribute("ServiceItemId",sItemId);
					oYfcEx.setAttribute("ServiceUOM",sServiceUOM);
					oYfcEx.setAttribute("ItemID",oItemElem.getAttribute("ItemID"));
					oYfcEx.setAttribute("OrganizationCode",oItemElem.getAttribute("OrganizationCode"));
					oYfcEx.setAttribute("UnitOfMeasure",oItemElem.getAttribute("UnitOfMeasure") );
					oYfcEx.setAttribute("ServiceItemGroupCode",sItemGroupCode);
					throw oYfcEx;
				}
				// Check if the entered item Id, uom and organization code are valid
				PLTQueryBuilder oPltQryBuilder = new PLTQueryBuilder();
				oPltQryBuilder.appendWHERE().appendString("ITEM_ID",
				"=",
				sItemId);
				oPltQryBuilder.appendAND().appendString("UOM",
				"=", YFCEntityDBHome.fixDBString(sServiceUOM));
				oPltQryBuilder.appendAND().appendString("ORGANIZATION_CODE",
				"=",
				oItemElem.getAttribute("OrganizationCode"));
				YFS_Item oItem = YFS_ItemDBHome.getInstance().selectWithWhere(oEnv,
				oPltQryBuilder);
				if ((oItem == null)) {
				//Invalid item_id, uom, organization code
					YFCException ex = new YFCException("YCM0033");
					ex.setAttribute("ItemID", sItemId);
					ex.setAttribute("UnitOfMeasure", sServiceUOM);
					ex.setAttribute("OrganizationCode", oItemElem.getAttribute("OrganizationCode"));
					throw ex;
				}

		        // Skill code can not be blank.
		        YFCNodeList oItemServiceAssocSkillListNodeList = oItemElem.getElementsByTagName("ItemServiceAssocSkillList");
                // The skill list is looked up across the whole Item element, not within this
                // association, and only the first ItemServiceAssocSkillList found is checked, once
                // per association.
                if (oItemServiceAssocSkillListNodeList.getLength() > 0) {
                     YFCElement oItemServiceAssocSkillListElem = (YFCElement)oItemServiceAssocSkillListNodeList.item(0);
                     YFCNodeList oItemServiceAssocSkillElemList =  oItemServiceAssocSkillListElem.getElementsByTagName("ItemServiceAssocSkill");
                     for (int iSkillAssoc = 0; iSkillAssoc < oItemServiceAssocSkillElemList.getLength(); iSkillAssoc++) {
                        YFCElement  oItemServiceAssocSkillElem = (YFCElement)oItemServiceAssocSkillElemList.item(iSkillAssoc);
                        if (isVoid(oItemServiceAssocSkillElem.getAttribute("ServiceSkillId"))) {
                            YFCException oEx = new YFCException("YCM0002");
                            oEx.setAttribute("ErrorInfo", "ServiceSkillId");
                            throw oEx;
                        }
                    }
				}


			}
		}
	}

    /**
     * Each AlternateUOM needs both UnitOfMeasure and Quantity.
     */
    private void validateAlternateUOM(YFSContext oEnv, YFCElement oItemElem) {
		YFCElement oCompAltUOMList = oItemElem.getChildElement("AlternateUOMList");
		if(oCompAltUOMList != null){
			YFCNodeList oNodeList = oCompAltUOMList.getElementsByTagName("AlternateUOM");
			YFCElement oAltUomElement = null;
			for(int i= 0;i<oNodeList.getLength();i++){
				oAltUomElement = (YFCElement)oNodeList.item(i);
				if(isVoid(oAltUomElement.getAttribute("UnitOfMeasure")) || isVoid(oAltUomElement.getAttribute("Quantity"))){
					YFCException oYfcEx = new YFCException("YCM0002");
					oYfcEx.setAttribute("Quantity",oAltUomElement.getAttribute("Quantity"));
					oYfcEx.setAttribute("ItemID",oItemElem.getAttribute("ItemID"));
					oYfcEx.setAttribute("OrganizationCode",oItemElem.getAttribute("OrganizationCode"));
					oYfcEx.setAttribute("UnitOfMeasure",oItemElem.getAttribute("UnitOfMeasure"));
					throw oYfcEx;
				}
			}
		}
    }

	/**
	 * Applies creation defaults, propagates classification values to model children and writes the
	 * item with its children. Any exception, including a YFCException from the steps inside, is
	 * rethrown as YCM0003 carrying the item's ID, UOM and organization.
	 */
	private void processCreateItem(YFSContext oEnv, YFS_Item oNewItem){

		cat.beginTimer("processCreateItem");

		if(YFCLogManager.verboseEnabled) cat.verbose( "Parameters:"+ YFCLogUtil.toString(oEnv) + ":" +
		YFCLogUtil.toString(oNewItem));

		try {
			// Defaults for a new item: group PROD, status 2000, and tag control, time sensitive,
			// taxable and credit-without-receipt flags N.
			if(YFCCommon.isVoid(oNewItem.getItem_Group_Code())) {
				oNewItem.setItem_Group_Code("PROD");
			}

			if (isVoid(oNewItem.getStatus())) {
				oNewItem.setStatus("2000");
			}

			if (isVoid(oNewItem.getTag_Control_Flag())) {
				oNewItem.setTag_Control_Flag("N");
			}

			if (isVoid(oNewItem.getTime_Sensitive())) {
				oNewItem.setTime_Sensitive("N");
			}

			if (isVoid(oNewItem.getTaxable_Flag())) {
				oNewItem.setTaxable_Flag("N");
			}

			if (isVoid(oNewItem.getCredit_WO_Receipt())) {
				oNewItem.setCredit_WO_Receipt("N");
			}

			// Assigns the value to attribute Requires_Prod_Association if Item group is DS
			if (YFCCommon.equals(oNewItem.getItem_Group_Code(),"DS")) {
				oNewItem.setRequires_Prod_Association("Y");
			}

			// Invoice based on actuals is always reset: Y only for PROD items priced with strategy
			// ALT, otherwise N.
			if (YFCCommon.equals(oNewItem.getItem_Group_Code(), "PROD") && YFCCommon.equals(oNewItem.getPricing_UOM_Strategy(), "ALT"))
			{
				oNewItem.setInvoice_Based_On_Actuals("Y");
			}
			else
			{
				oNewItem.setInvoice_Based_On_Actuals("N");
			}
            // Children are updated before this item is written; the category check runs only after
            // the write.
            propagateClassifPurpToModelItemChildren(oEnv, oNewItem);

		oNewItem.updateRecursive();
		propagateCategoryToModelItemChildren(oEnv, oNewItem, "Create");
		} catch(Exception e) {
				YFCException ex = new YFCException(e, "YCM0003");
				ex.setAttribute("ItemID", oNewItem.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oNewItem.getUom());
				ex.setAttribute("OrganizationCode", oNewItem.getOrganization_Code());
				throw ex;
		}
		finally {
			cat.endTimer("processCreateItem");
		}

	}

	/**
	 * Checks a new item object: ItemID and OrganizationCode are required, referenced organization,
	 * master catalog and supplier must be valid, and the remaining validators run in a set order.
	 */
	private void validateCreateItem(YFSContext oEnv, YFS_Item oItem){
		if(YFCLogManager.verboseEnabled) {
			cat.verbose( "Parameters:"+ YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oItem));
		}

		if(isVoid(oItem.getItem_Id())){
			YFCException ex = new YFCException("YCM0002");
   			ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ITEM_ID_MANDATORY"));
        	throw ex;
		}

	    if(!isVoid(oItem.getOrganization_Code())){

            YCMUtils.checkOrganizationCode(oEnv, oItem.getOrganization_Code());

            if (!isVoid(oItem.getMaster_Catalog_Id())) {
			   validateMasterCatalogID(oEnv,oItem);
            }



            if (!isVoid(oItem.getPrimary_Supplier())) {
                YCMUtils.checkSupplierOrganizationCode(oEnv, oItem.getPrimary_Supplier());
            }

            // DS and PS items need a service type ID or a capacity UOM, and no other item may
            // share organization, item ID and group code; the error carries the item's
            // identifiers.
            if(YFCCommon.equals(oItem.getItem_Group_Code(), "DS")
            || YFCCommon.equals(oItem.getItem_Group_Code(), "PS") )
			{
				if(isVoid(oItem.getService_Type_Id()) && isVoid(oItem.getCapacity_UOM()))
				{
					YFCException oEx = new YFCException("YCM0068");
					oEx.setAttribute("ItemID", oItem.getItem_Id() );
					oEx.setAttribute("OrganizationCode", oItem.getOrganization_Code() );
					oEx.setAttribute("ItemGroupCode", oItem.getItem_Group_Code());
					oEx.setAttribute("ServiceTypeID", oItem.getService_Type_Id());
					throw oEx;

				}
				PLTQueryBuilder pltQryBuilder =new PLTQueryBuilder();
				pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE","=", oItem.getOrganization_Code());
				pltQryBuilder.appendAND().appendString("ITEM_ID","=", oItem.getItem_Id());
				pltQryBuilder.appendAND().appendString("ITEM_GROUP_CODE","=", oItem.getItem_Group_Code());
				List colTempItemList= YFS_ItemDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);

				if(colTempItemList != null && colTempItemList.size()>0)
				{
					YFCException oExIt = new YFCException("YCM0054");
					setExceptionAttributesForItem(oItem, oExIt);
					throw oExIt;
				}
			}

			//Check if the BOM attribute has been set with BOM information.
			// Are the contents of the BOM valid?
			if(oItem.getInputBomXML() != null) {
				// BOM input is processed during validation, before the item is written.
				YCMItemBOMManager.getInstance().processBomXmlChanges(oEnv, oItem);

			}

		// These run only when an organization code is present; each validator throws on the first
		// rule it finds broken.
		validateUniqueItemUOMForItemID(oEnv, oItem);

		validateForMasterUOM(oEnv, oItem);

	    validateGlobalItemId(oEnv, oItem);

		validateDimensionUOMs(oEnv , oItem);
            validateItemSkills(oEnv,oItem);
	        validateSafetyFactors(oEnv, oItem);
	        validateItemWithComponents(oEnv,oItem);
            validateModelItem(oEnv, oItem);
            validateConfigurableItem(oEnv, oItem);
		}
		else {
		YFCException ex = new YFCException("YCM0002");
        ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE_MANDATORY"));
        throw ex;
		}
	}


    /**
     * Applies only when IsModelItem is Y: such an item may not have a model of its own and may not
     * carry kit code LK, BUNDLE or DPK.
     */
    private void validateModelItem(YFSContext env, YFS_Item oItem)
    {
         if (!YFCCommon.equals(oItem.getIs_Model_Item(), "Y"))
           return;

         //A model item cannot itself have a model
         if(oItem.getModelItem() != null)
         {
            YFCException oEx = new YFCException("YCM80_011");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("Model", oItem.getModel());
            throw oEx;
         }
         //Model items cannot be kit items
         if(YFCUtils.equals("LK", oItem.getKit_Code()) ||
            YFCUtils.equals("BUNDLE", oItem.getKit_Code())  ||
            YFCUtils.equals("DPK", oItem.getKit_Code()) )
         {
            YFCException oEx = new YFCException("YCM80_012");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("KitCode", oItem.getKit_Code());
            throw oEx;
         }
    }

    private void validateItemWithComponents(YFSContext oEnv, YFS_Item oItem){
    	//Items without a kit code may not have components
    	if(YFCCommon.isVoid(oItem.getKit_Code()) && oItem.getKit_ItemList().size()>0){
    		// An item without a kit code may not have components. A BUNDLE with components must
    		// also pass the status and fulfillment checks below; an empty bundle passes.
    		YFCException oEx = new YFCException("YCM85_027");
			setExceptionAttributesForItem(oItem, oEx);
			oEx.setAttribute("KitCode", oItem.getKit_Code());
			throw oEx;
    	}
    	if(YFCCommon.equals(oItem.getKit_Code(), "BUNDLE")){
    		Collection col = oItem.getKit_ItemList();
    		boolean compDeliveryAllowed = false;
    		boolean compShippingAllowed = false;
    		boolean compPickupAllowed = false;
    		// When the bundle's status is "3000", every component must have that status too.
    		boolean bBundleCompValidationReq = YFCUtils.equals(oItem.getStatus(), "3000") ;
    		if(col.size() > 0){
    			Iterator i = col.iterator();
    			while (i.hasNext()) {
                	YFS_Kit_Item oKitItem = (YFS_Kit_Item)i.next();
                	YFS_Item oComponentItem = oKitItem.getItem();

					if (bBundleCompValidationReq &&
    					!YFCUtils.equals(oComponentItem.getStatus(), "3000")) {
    					YFCException oEx = new YFCException("YCM91_002");
						oEx.setAttribute("ItemID", oComponentItem.getItem_Id() );
						oEx.setAttribute("Status", oComponentItem.getStatus());
						oEx.setAttribute("UnitOfMeasure", oComponentItem.getUom());
						throw oEx;
    				}

	    			if(YFCCommon.equals(oComponentItem.getIs_Delivery_Allowed(),"Y")){
	    				compDeliveryAllowed = true;
	    			}
	    			if(YFCCommon.equals(oComponentItem.getIs_Shipping_Allowed(),"Y")){
	    				compShippingAllowed = true;
	    			}
	    			if(YFCCommon.equals(oComponentItem.getIs_Pickup_Allowed(),"Y")){
	    				compPickupAllowed = true;
	    			}
	    		}
	    		// Each fulfillment flag set to Y on the bundle needs at least one component with
	    		// that flag Y. For example, a shippable bundle with components flagged N and Y
	    		// passes, but with both N it fails.
	    		if((YFCCommon.equals(oItem.getIs_Delivery_Allowed(),"Y") && !compDeliveryAllowed) ||
	    				(YFCCommon.equals(oItem.getIs_Shipping_Allowed(),"Y") && !compShippingAllowed) ||
	    				(YFCCommon.equals(oItem.getIs_Pickup_Allowed(),"Y") && !compPickupAllowed)){
	    			YFCException oEx = new YFCException("YCM90_001");
	    			setExceptionAttributesForItem(oItem, oEx);
	    			oEx.setAttribute("KitCode", oItem.getKit_Code());
	    			oEx.setAttribute("IsDeliveryAllowed", oItem.getIs_Delivery_Allowed());
	    			oEx.setAttribute("IsShippingAllowed", oItem.getIs_Shipping_Allowed());
	    			oEx.setAttribute("IsPickupAllowed", oItem.getIs_Pickup_Allowed());
	    			oEx.setAttribute("ComponentsIsDeliveryAllowed", String.valueOf(compDeliveryAllowed));
	    			oEx.setAttribute("ComponentsIsShippingAllowed", String.valueOf(compShippingAllowed));
	    			oEx.setAttribute("ComponentsIsPickupAllowed", String.valueOf(compPickupAllowed));
	    			throw oEx;
	    		}

    		}
    	}
    }

    /**
     * Controlled by the rule VALIDATE_UOM_ON_MANAGE_ITEM of the item's organization; only when it
     * is Y must the item's UOM exist in the UOM master for that organization and item group.
     */
    private void validateForMasterUOM(YFSContext oEnv, YFS_Item oItem){
    	YFCDataBuf oDataBuf = new YFCDataBuf();
    	oDataBuf.append("EnterpriseCode", oItem.getOrganization_Code());
    	String sValidateUOM = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, null, "VALIDATE_UOM_ON_MANAGE_ITEM");
    	if(YFCCommon.equals(sValidateUOM,"Y")){
			if(!YFCObject.isVoid(oItem.getOrganization_Code()) &&
				!YFCObject.isVoid(oItem.getUom())){
				String sItemGroupCode = "PROD";
				if(!YFCObject.isVoid(oItem.getItem_Group_Code())) {
					sItemGroupCode = oItem.getItem_Group_Code();
				}

				// Option groups are checked against their base groups, DSOPT against DS and PSOPT
				// against PS; an empty group counts as PROD.
				if(YFCCommon.equals(sItemGroupCode,"DSOPT")){
					sItemGroupCode = "DS";
				}
				else if(YFCCommon.equals(sItemGroupCode,"PSOPT")){
					sItemGroupCode = "PS";
				}
				PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
				pltQueryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", oItem.getOrganization_Code());
				pltQueryBuilder.appendAND().appendString("UOM", "=", oItem.getUom());
				pltQueryBuilder.appendAND().appendString("ITEM_GROUP_CODE", "=", sItemGroupCode);
				YFS_Item_UOM_Master oItemUomMaster = YFS_Item_UOM_MasterDBHome.getInstance().selectWithWhere(oEnv, pltQueryBuilder);
				if(oItemUomMaster == null){
					YFCException oTempEX = new YFCException("YCM0031");
					oTempEX.setAttribute("ItemID", oItem.getItem_Id());
		        	oTempEX.setAttribute("OrganizationCode",oItem.getOrganization_Code());
		        	oTempEX.setAttribute("UnitOfMeasure",oItem.getUom());
					throw oTempEX;
				}
			}
    	}
    }

    private void validateConfigurableItem(YFSContext env, YFS_Item oItem)
    {
        // A configurable item must be a BUNDLE or PK kit, needs a configured model key or model
        // name, and as a PK kit must be pre-configured. A non-configurable item may not be
        // pre-configured or carry a model name without BOM input. Finally, unless pre-configured,
        // an item may carry neither BOM input nor a configuration key.
        if(YFCCommon.equals(oItem.getIs_Configurable(), "Y"))
        {
            //Configurable Items needs to be either a bundle or a KIT-Item Set
            if(!YFCCommon.equals("BUNDLE", oItem.getKit_Code()) &&
               !YFCCommon.equals("PK", oItem.getKit_Code()))
            {
                YFCException oEx = new YFCException("YCM80_014");
                setExceptionAttributesForItem(oItem, oEx);
                oEx.setAttribute("IsConfigurable", oItem.getIs_Configurable());
                oEx.setAttribute("KitCode", oItem.getKit_Code());
                throw oEx;
            }

            //If the Configured Model Key and Configured Model Name are both void,
            //report an exception
            if(YFCCommon.isVoid(oItem.getConfigured_Model_Key())
              && YFCCommon.isVoid(oItem.getConfig_Model_Name()))
            {
                YFCException oEx = new YFCException("YCM80_015");
                setExceptionAttributesForItem(oItem, oEx);
                oEx.setAttribute("IsConfigurable", oItem.getIs_Configurable());
                oEx.setAttribute("ConfiguredModelKey", oItem.getConfigured_Model_Key());
                oEx.setAttribute("ConfigurationModelName", oItem.getConfig_Model_Name());
                throw oEx;
            }

            //If the Items with Configurable Flag and is Kit Code is Set, then
            //is pre configured flag needs to be checked.
            if(YFCCommon.equals("PK", oItem.getKit_Code()) &&
               !YFCCommon.equals(oItem.getIs_Pre_Configured(), "Y"))
            {
               YFCException oEx = new YFCException("YCM83_012");
               setExceptionAttributesForItem(oItem, oEx);
               oEx.setAttribute("IsConfigurable", oItem.getIs_Configurable());
               oEx.setAttribute("KitCode", oItem.getKit_Code());
               oEx.setAttribute("IsPreConfigured", oItem.getIs_Pre_Configured());
               throw oEx;
            }
        }
        else
        {
            //If IsConfigurable is not set to "Y" then IsPreConfigured must not be 'Y'
            if(YFCCommon.equals(oItem.getIs_Pre_Configured(), "Y"))
            {
                YFCException oEx = new YFCException("YCM80_016");
                setExceptionAttributesForItem(oItem, oEx);
                oEx.setAttribute("IsConfigurable", oItem.getIs_Configurable());
                oEx.setAttribute("IsPreConfigured", oItem.getIs_Pre_Configured());
                throw oEx;
            }

            //Configuration Model Name is not null for a Non-Config item without BOM
            if(!YFCCommon.isVoid(oItem.getConfig_Model_Name()) &&
               YFCCommon.isVoid(oItem.getInputBomXML()))
            {
                YFCException oEx = new YFCException("YCM85_040");
                setExceptionAttributesForItem(oItem, oEx);
                oEx.setAttribute("IsConfigurable", oItem.getIs_Configurable());
                oEx.setAttribute("ConfigurationModelName", oItem.getConfig_Model_Name());
                throw oEx;
            }
        }

        //If IsPreConfigured is not 'Y' then ensure that Bom XML and Configuration Key are void
        if(!YFCCommon.equals(oItem.getIs_Pre_Configured(), "Y") &&
           (!YFCCommon.isVoid(oItem.getInputBomXML()) ||
            !YFCCommon.isVoid(oItem.getConfiguration_Key())) )
        {
            YFCException oEx = new YFCException("YCM85_023");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("IsPreConfigured", oItem.getIs_Pre_Configured());
            throw oEx;
        }
    }

    /**
     * Adds the four attributes that identify an item to an exception; the validators in this class
     * use it before throwing.
     */
    public static void  setExceptionAttributesForItem(YFS_Item oItem, YFCException oEx) {
       oEx.setAttribute("ItemID", oItem.getItem_Id());
       oEx.setAttribute("OrganizationCode", oItem.getOrganization_Code());
       oEx.setAttribute("ItemGroupCode", oItem.getItem_Group_Code());
       oEx.setAttribute("UnitOfMeasure", oItem.getUom());
    }

    /**
     * Onhand quantity and percentage are exclusive, percentages must lie between 0 and 100 by
     * YFCDoubleUtils comparisons, and onhand quantity may not be negative.
     */
    private void validateSafetyFactors(YFSContext oEnv, YFS_Item oItem)
    {
        //Onhand Safety Factor Percentage and Quantity cannot both be non-null
        if(oItem.getOnhand_Safety_Factor_Qty() != null &&
           oItem.getOnhand_Safety_Factor_Pct() != null)
        {
            YFCException oEx = new YFCException("YCM75_0001");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("OnhandSafetyFactorQuantity", oItem.getOnhand_Safety_Factor_Qty().toString());
            oEx.setAttribute("OnhandSafetyFactorPercentage", oItem.getOnhand_Safety_Factor_Pct().toString());
            throw oEx;
         }

        //Onhand Safety Factor Percentage must be between 0 and 100
         if(oItem.getOnhand_Safety_Factor_Pct() != null &&
           (YFCDoubleUtils.greaterThan(oItem.getOnhand_Safety_Factor_Pct(), 100.0) ||
            YFCDoubleUtils.lessThan(oItem.getOnhand_Safety_Factor_Pct(), 0.0)) )
         {
            YFCException oEx = new YFCException("YCM75_0002");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("OnhandSafetyFactorPercentage", oItem.getOnhand_Safety_Factor_Pct().toString());
            throw oEx;
         }

        //Future Safety Factor Percentage must be between 0 and 100
         if(oItem.getFuture_Safety_Factor_Pct() != null &&
           (YFCDoubleUtils.greaterThan(oItem.getFuture_Safety_Factor_Pct(), 100.0) ||
            YFCDoubleUtils.lessThan(oItem.getFuture_Safety_Factor_Pct(), 0.0)) )
         {
            YFCException oEx = new YFCException("YCM75_0002");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("FutureSafetyFactorPercentage", oItem.getFuture_Safety_Factor_Pct().toString());
            throw oEx;
         }

         //Onhand Safety Factor Quantity cannot be negative
         if(!YFCCommon.isVoid(oItem.getOnhand_Safety_Factor_Qty()) &&
            YFCDoubleUtils.lessThan(oItem.getOnhand_Safety_Factor_Qty(), 0.0))
         {
            YFCException oTempEX = new YFCException("YCM93_012");
            oTempEX.setAttribute("OnhandSafetyFactorQuantity", oItem.getOnhand_Safety_Factor_Qty().toString());
            throw oTempEX;
         }
    }
	/**
	 * This method is used to validate the Item-ServiceSkills.
	 * @param oEnv - The Runtime Context.
	 * @param oItem - The Item container.
	 */
	private void validateItemSkills(YFSContext oEnv, YFS_Item oItem) {
		// Service skills are allowed only on DS, PS and SS items; each skill needs an ID that
		// exists for the skill's organization, and service association skills are then checked the
		// same way.
		List lstSkills = oItem.getItem_Service_SkillList();
		if (lstSkills.size() > 0 &&
			!YFCCommon.equals(oItem.getItem_Group_Code(), "DS") &&
			!YFCCommon.equals(oItem.getItem_Group_Code(), "PS") &&
			!YFCCommon.equals(oItem.getItem_Group_Code(), "SS")){
			YFCException ex = new YFCException("YCM0063_55SP2");
			setExceptionAttributesForItem(oItem, ex);
			throw ex;
		}
		Iterator i = lstSkills.iterator();
		while (i.hasNext()) {
			YFS_Item_Service_Skill oSkill = (YFS_Item_Service_Skill) i.next();
			if (YFCCommon.isVoid(oSkill.getService_Skill_Id())) {
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute("ErrorInfo", "ServiceSkillId");
				throw ex;
			}
			YFS_Service_Skill oServiceSkill = getServiceSkill(oEnv,
			oSkill.getService_Skill_Id(), oSkill.getOrganization_Code());
			if (oServiceSkill == null) {
				YFCException ex = new YFCException("YCM0062_55SP2");
				ex.setAttribute("ServiceSkillId", oSkill.getService_Skill_Id());
				ex.setAttribute("OrganizationCode", oSkill.getOrganization_Code());
				throw ex;
			}
		}
		validateItemServiceAssocSkills(oEnv, oItem);
	}
	/**
	 * This method is used to validate the Item-Service Associated Skills.
	 * @param oEnv - The Runtime Context.
	 * @param oItem - The Item container.
	 */
	private void validateItemServiceAssocSkills(YFSContext oEnv, YFS_Item oItem) {
		Iterator i = oItem.getItem_Service_AssocList().iterator();
		while (i.hasNext()) {
			YFS_Item_Service_Assoc oAssoc = (YFS_Item_Service_Assoc) i.next();
			Iterator i1 = oAssoc.getItem_Service_Assoc_SkillList().iterator();
			while (i1.hasNext()) {
				YFS_Item_Service_Assoc_Skill oSkill = (YFS_Item_Service_Assoc_Skill) i1.next();
				if (YFCCommon.isVoid(oSkill.getService_Skill_Id())) {
					YFCException ex = new YFCException("YCM0002");
					ex.setAttribute("ErrorInfo", "ServiceSkillId");
					throw ex;
				}
				YFS_Service_Skill oServiceSkill = getServiceSkill(oEnv,
				oSkill.getService_Skill_Id(), oSkill.getOrganization_Code());
				if (oServiceSkill == null) {
					YFCException ex = new YFCException("YCM0062_55SP2");
					ex.setAttribute("ServiceSkillId", oSkill.getService_Skill_Id());
					ex.setAttribute("OrganizationCode", oSkill.getOrganization_Code());
					throw ex;
				}
			}
		}
	}
	/**
	 * This method is used to return the Service Skill object depends on the 
	 * input skill id and organization code.
	 * @param oEnv - The runtime context.
	 * @param sSkillId - The service skill id.
	 * @param sOrgCode - The organization code.
	 */
	private YFS_Service_Skill getServiceSkill(YFSContext oEnv, String sSkillId, String sOrgCode) {
		// Looks a skill up by ID and organization; null when not found.
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("SERVICE_SKILL_ID", "=", sSkillId);
		pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", sOrgCode);
		YFS_Service_Skill oSericeSkill = YFS_Service_SkillDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
		return oSericeSkill;
	}
	/**
	 * This method is used to validate the master catalog id.
	 * @param oEnv - The Runtime Context.
	 * @param oItem - The Item container.
	 */
	private static void validateMasterCatalogID(YFSContext oEnv, YFS_Item oItem) {
		// DS and PS items may not have a master catalog ID; for others YCMUtils checks the ID
		// against the item's organization.
		if (YFCCommon.equals(oItem.getItem_Group_Code(), "PS") ||
			YFCCommon.equals(oItem.getItem_Group_Code(), "DS")) {
			YFCException ex = new YFCException("YCM0066");
			ex.setAttribute("MasterCatalogID", oItem.getMaster_Catalog_Id());
			setExceptionAttributesForItem(oItem, ex);
			throw ex;
		} else {
			YCMUtils.checkMasterCatalogId(oEnv, oItem.getMaster_Catalog_Id(), oItem.getOrganization_Code());
		}
	}
	/**
	 * This method is used to validate the Unique-Item UOM for the given item id.
	 * <p>A Product can have only one alternate item in a particular Unit Of Measure.
	 * So the current method prevents from creating or modifying an item to an already
	 * existing Unit Of Measure.</p>
	 * @param oEnv - The runtime context.
	 * @param oItem - The Item container.
	 */
	private void validateUniqueItemUOMForItemID(YFSContext oEnv, YFS_Item oItem) {
		// Lists every item with the same organization and item ID, then compares each other item's
		// UOM records with this item's. For example, item X in EA with a UOM record CS and another
		// X in BX with a record CS fails.
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", oItem.getOrganization_Code());
		pltQryBuilder.appendAND().appendString("ITEM_ID", "=", oItem.getItem_Id());
		List colTempItemList = YFS_ItemDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);
		if (oItem.getItem_UOMList() != null) {
			Iterator i = colTempItemList.iterator();
			while (i.hasNext()) {
				YFS_Item oTempItem = (YFS_Item) i.next();
				// The item itself is skipped by key, so a modify does not clash with its own
				// stored row.
				if (oTempItem.getItem_UOMList() != null && !YFCCommon.equals(oTempItem.getItem_Key(), oItem.getItem_Key())) {
					Iterator i2 = oTempItem.getItem_UOMList().iterator();
					while (i2.hasNext()) {
						YFS_Item_UOM oTempItemUOM = (YFS_Item_UOM) i2.next();
						Iterator i3 = oItem.getItem_UOMList().iterator();
						while (i3.hasNext()) {
							YFS_Item_UOM oNewItemUOM = (YFS_Item_UOM) i3.next();
							if (YFCCommon.equals(oTempItemUOM.getUom(), oNewItemUOM.getUom())) {
								YFCException ex = new YFCException("YCM0055");
								ex.setAttribute("ItemID", oItem.getItem_Id());
								ex.setAttribute("UnitOfMeasure", oTempItemUOM.getUom());
								throw ex;
							}
						}
					}
				}
			}
		}
	}
	/**
	 * This method is used to modify the Item details.
	 * @param oEnv - The Runtime Context.
	 * @param inXMLDoc - The Input XML document.
	 */
	public void modifyItem(YFSContext oEnv, YFCDocument inXMLDoc) {
		cat.beginTimer("modifyItem");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
		try {
			YFCElement rootAttributeList = null;
			YFCElement attributeNode = null;
			YFCElement  itemNode = null;

			if (inXMLDoc == null) {
				throw new YFCException("YCM0039");
			}
			YFCElement root = inXMLDoc.getDocumentElement();
			// Every AdditionalAttribute under an Item is marked modifyItem=Y and gets default
			// domain ItemAttribute and group ItemReferenceGroup, so the manageItem branch that
			// requires both passes for modify calls.
			if (root != null) {
				// Only an ItemList root is accepted.
				if (!equals("ItemList", root.getNodeName())) {
					throw new YFCException("YCM0039", inXMLDoc.getString());
				}
				Iterator i = root.getChildren();
				while (i.hasNext()) {
					itemNode = (YFCElement) i.next();
					
					if (equals(itemNode.getNodeName(), "Item")){
						rootAttributeList = (YFCElement) itemNode.getChildElement("AdditionalAttributeList");
						if(!YFCObject.isVoid(rootAttributeList)){
							Iterator j = rootAttributeList.getChildren();
							while (j.hasNext()) {
								attributeNode = (YFCElement) j.next();
								attributeNode.setAttribute("modifyItem","Y");
								if(YFCCommon.isVoid(attributeNode.getAttribute("AttributeDomainID"))){
									attributeNode.setAttribute("AttributeDomainID","ItemAttribute");
								}
								if(YFCCommon.isVoid(attributeNode.getAttribute("AttributeGroupID"))){
									attributeNode.setAttribute("AttributeGroupID","ItemReferenceGroup");
								}
							}
						}
					}	
				}
			}
			// Modify is the default action; an Action attribute on an Item overrides it.
			manageItem(oEnv, inXMLDoc, "Modify");
		} finally {
			cat.endTimer("modifyItem");
		}
	}
	/**
	 * This method is used to check whether the item details to be modify/create.
	 * @param oEnv - The Runtime Context.
	 * @param inXMLDoc - The Input XML Document.
	 * @param sDefaultAction - The action.
	 */
	 public void manageItem(YFSContext oEnv, YFCDocument inXMLDoc, String sDefaultAction) {
		// Entry point for every item change: each Item child of the ItemList root is handled by
		// processManageOneItem with its own Action or the default. A null document fails, a null
		// root does nothing, and other children are skipped.
		YFCElement rootAttributeList = null;
		YFCElement attributeNode = null;
		YFCElement itemNode = null;
		
		// When the property yfs.manageItem.EnableUpdateOfAdditionalAttribute is Y, missing
		// attribute domain and group are defaulted as in modifyItem; otherwise an attribute
		// lacking either one fails.
		String manageItemBCMode = YFSSystem.getProperty("yfs.manageItem.EnableUpdateOfAdditionalAttribute");		
		
		if(inXMLDoc != null) 
		{
			YFCElement root = inXMLDoc.getDocumentElement();
			if (root != null) {
				if (!equals("ItemList", root.getNodeName())) {
					throw new YFCException("YCM0039", inXMLDoc.getString());
				}
				Iterator i = root.getChildren();
				while (i.hasNext()) {
					itemNode = (YFCElement) i.next();
					if (equals(itemNode.getNodeName(), "Item")) {
						String sAction = sDefaultAction;
						if (!isVoid(itemNode.getAttribute("Action")))
							sAction = itemNode.getAttribute("Action");

						// Additional attribute data supplied with the item
						rootAttributeList = (YFCElement) itemNode.getChildElement("AdditionalAttributeList");
						if(!YFCObject.isVoid(rootAttributeList)){
							Iterator j = rootAttributeList.getChildren();
							while (j.hasNext()) {
								attributeNode = (YFCElement) j.next();														
								
								if(!YFCCommon.isVoid(manageItemBCMode) && manageItemBCMode.equalsIgnoreCase("Y")){
								
									attributeNode.setAttribute("modifyItem","Y");								
									if(YFCCommon.isVoid(attributeNode.getAttribute("AttributeDomainID"))){
										attributeNode.setAttribute("AttributeDomainID","ItemAttribute");
									}							   
									if(YFCCommon.isVoid(attributeNode.getAttribute("AttributeGroupID"))){
										attributeNode.setAttribute("AttributeGroupID","ItemReferenceGroup");
									}							   
								}
								else {

									if(YFCCommon.isVoid(attributeNode.getAttribute("AttributeDomainID")) || YFCCommon.isVoid(attributeNode.getAttribute("AttributeGroupID"))){
										YFCException ex = new YFCException("YCM0002");
										ex.setAttribute("AttributeDomainID", attributeNode.getAttribute("AttributeDomainID"));
										ex.setAttribute("AttributeGroupID", attributeNode.getAttribute("AttributeGroupID"));
										throw ex;
									}
								}
							}
						}
						
						// Items are processed in document order; an error on one item stops the
						// ones after it.
						processManageOneItem(oEnv, itemNode, sAction);
					}
				}
			}
		}
		else
		{
			throw new YFCException("YCM0039");
		}
	}
	/**
	 * This method is used to reset the item service skill for the item.
	 * @param oEnv - The Runtime Context.
	 * @param oCurrentItem - The Item container.
	 * @param itemNode - The Item XML Document.
	 */
	private void resetItemServiceSkill(YFSContext oEnv, YFS_Item oCurrentItem, YFCElement itemNode){
		// Fills an empty OrganizationCode on service skills and service association skills with
		// the stored item's organization, so the skill lookups during validation use it.
		YFCNodeList skillsNode = itemNode.getElementsByTagName("ItemServiceSkillList");		
		if(skillsNode != null){
			// Skills are searched across the whole Item element, not only inside an
			// ItemServiceSkillList.
			YFCNodeList skillNodeList = itemNode.getElementsByTagName("ItemServiceSkill");
			YFCElement skillNode = null;
			for(int i = 0; i < skillNodeList.getLength();i++){
                
				skillNode = (YFCElement)skillNodeList.item(i);
				if(YFCCommon.isVoid(skillNode.getAttribute("OrganizationCode"))){
					skillNode.setAttribute("OrganizationCode",oCurrentItem.getOrganization_Code());
				}
			}
		}
		// Same defaulting for the skills inside each ItemServiceAssoc.
		YFCElement itemServiceList = itemNode.getChildElement("ItemServiceAssocList");		
		if (itemServiceList != null) {
			YFCElement svcElem = null;
			YFCNodeList svcList = itemServiceList.getElementsByTagName("ItemServiceAssoc");
			for (int i = 0; i < svcList.getLength(); i++) {
				svcElem = (YFCElement) svcList.item(i);
				YFCNodeList itemServiceAssocSkillListNodeList = svcElem.getElementsByTagName("ItemServiceAssocSkillList");

				if (itemServiceAssocSkillListNodeList.getLength() > 0) {
					YFCElement itemServiceAssocSkillListNode = (YFCElement) itemServiceAssocSkillListNodeList.item(0);
					YFCNodeList itemServiceAssocSkillNodeList = itemServiceAssocSkillListNode.getElementsByTagName("ItemServiceAssocSkill");
					for (int i1 = 0; i1 < itemServiceAssocSkillNodeList.getLength(); i1++) {
						YFCElement itemServiceAssocSkillNode = (YFCElement) itemServiceAssocSkillNodeList.item(i1);
						if (YFCCommon.isVoid(itemServiceAssocSkillNode.getAttribute("OrganizationCode"))) {
							itemServiceAssocSkillNode.setAttribute("OrganizationCode", oCurrentItem.getOrganization_Code());
						}
					}
				}
			}
		}
	}
	/**
	 * This method is used to process the Items one by one.
	 * @param oEnv - The Runtime Context.
	 * @param itemNode - The Item XML Document.
	 * @param sAction - The actions like Modify, Create or Delete.
	 */
	public void processManageOneItem(YFSContext oEnv, YFCElement itemNode, String sAction) {
		cat.beginTimer("processManageOneItem");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(itemNode));
		// Matching is case-insensitive, so "manage" behaves as Manage; Manage picks modify or
		// create by whether the item already exists.
		boolean isModify = "Modify".equalsIgnoreCase(sAction);
		boolean isCreate = "Create".equalsIgnoreCase(sAction);
		boolean isDelete = "Delete".equalsIgnoreCase(sAction);
		boolean isManage = "Manage".equalsIgnoreCase(sAction);

		try {
			YFS_Item oCurrentItem = null;
			// Reads through the transaction cache by key, or by ID, UOM and organization mapped to
			// its catalog organization.
			oCurrentItem = readItemFromDB(oEnv, itemNode);
			// Modify and Delete need a stored item; Create and Manage do not.
			if (oCurrentItem == null && (isModify || isDelete)) {
				YFCException ex = new YFCException("YCM0033");
				ex.setAttribute("ItemKey", itemNode.getAttribute("ItemKey"));
				ex.setAttribute("ItemID", itemNode.getAttribute("ItemID"));
				ex.setAttribute("UnitOfMeasure", itemNode.getAttribute("UnitOfMeasure"));
				ex.setAttribute("OrganizationCode", itemNode.getAttribute("OrganizationCode"));
				throw ex;
			}
			if (isDelete) {
				if (oCurrentItem != null) {
					// Delete order: inventory supply check, modification user exit, the delete
					// itself, then the event built from the deleted object.
					throwErrorIfInventorySupplyExists(oEnv, itemNode);
					// Call the validate item modification UE in case of delete.
					callValidateItemModificationUE(oEnv, itemNode, oCurrentItem.getOrganization_Code());
					processDeleteItem(oEnv, oCurrentItem, itemNode);
					cat.beginTimer("itemDefinition:raiseAfterDeleteItemEvent");
					raiseAfterDeleteItemEvent(oEnv, itemNode, oCurrentItem);
					cat.endTimer("itemDefinition:raiseAfterDeleteItemEvent");
				}
			} else if (isModify || (isManage && oCurrentItem != null)) {
				if (oCurrentItem != null) {
					// Checkpoint CPID records the stored values; processModifyItem compares
					// against it when deciding on the dimension change event.
					oCurrentItem.createCheckPoint("CPID");
					
					// The ValidateAdditionalAttributeValues flag comes from the ItemList root and
					// defaults to Y.
					oCurrentItem.setAttribute("ValidateAdditionalAttributeValues",getAddtnlAttrValuesValidationFlag(itemNode));
					
					validateTagControlFlag(oEnv, itemNode);
					validateSpecialServiceItem(oEnv, itemNode, oCurrentItem);
					validateItemInstructionList(oEnv, itemNode, oCurrentItem, false);
					resetItemServiceSkill(oEnv, oCurrentItem, itemNode);
					processModifyItem(oEnv, oCurrentItem, itemNode);
					
					// After the write, the WMS attribute row is removed when the input turns every
					// packing feature off.
					processWMSModifyItemAttributes(oEnv, oCurrentItem, itemNode);
										
					// Raise the item modification event with a new document built from the item node.
					raiseAfterModifyItemEvent(oEnv, YCPUtils.getNewDocumentFor(itemNode),oCurrentItem);
				}
			} else if (isCreate || (isManage && oCurrentItem == null)) {

				// The user exit's copy is taken before validateChildNodes may drop aliases without
				// values, so the exit sees the input as sent.
				YFCDocument inDoc = YFCDocument.getDocumentFor(itemNode.getString());

				validateSpecialServiceItem(oEnv, itemNode, null);
				validateChildNodes(oEnv, itemNode);
				oCurrentItem = YFS_Item.newInstance(oEnv);
				
				
				oCurrentItem.setAttribute("ValidateAdditionalAttributeValues",getAddtnlAttrValuesValidationFlag(itemNode));
				
				oCurrentItem.readXML(itemNode);
				// A checkpoint with an empty name is taken after readXML;
				// processWIPCostFactorPurpose asks hasAttributeChanged against that same empty
				// name.
				oCurrentItem.createCheckPoint("");
				oEnv.setUEParam("EnterpriseCode", oCurrentItem.getOrganization_Code());
				// The creation exit is optional; its failure is rethrown with a localized
				// ErrorInfo naming the create item API.
				Object oUE = oEnv.getUserExit("ycm.ue.validateItemCreation.class");
				if (oUE != null) {
					YCMValidateItemCreationUE oValidateItemCreationUE = (YCMValidateItemCreationUE) oUE;
					try {
						oValidateItemCreationUE.validateItemCreation(oEnv.getEnvironment(), inDoc.getDocument());
					} catch (YFSUserExitException e) {
						YFCException ex = new YFCException(e, "YCM0028");
						ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_API_CREATE_ITEM"));
						throw ex;
					}
				}
				validateCreateItem(oEnv, oCurrentItem);
				// Serial tracking also sets the serialized flag.
				if (YFCCommon.equals(oCurrentItem.getIs_Serial_Tracked(), "Y"))
					oCurrentItem.setSerialized_Flag("Y");
				
				// The unit cost is computed when requested on the list element or on the item itself.
				if(itemNode.getParentElement()!= null)
				{
					// ComputeUnitCost is honoured from the ItemList root as a boolean or from the
					// Item itself as exactly Y.
					if((itemNode.getParentElement().getBooleanAttribute("ComputeUnitCost")) || (!YFCCommon.isVoid(itemNode.getAttribute("ComputeUnitCost")) && 
						    YFCCommon.equals(itemNode.getAttribute("ComputeUnitCost"),"Y"))){
					computeUnitCost(oEnv, oCurrentItem);
			}
				}
				else{
				if(!YFCCommon.isVoid(itemNode.getAttribute("ComputeUnitCost")) && 
				    YFCCommon.equals(itemNode.getAttribute("ComputeUnitCost"),"Y")){
					computeUnitCost(oEnv, oCurrentItem);
				}
				}
				
				// The item is written before its WIP cost factor purpose is processed and before
				// the create event is raised.
				processCreateItem(oEnv, oCurrentItem);

				// On create the WIP purpose step always runs, while on modify it needs a
				// WIPCostFactorPurpose element.
				processWIPCostFactorPurpose(oEnv, oCurrentItem, itemNode);
				// Raise the item creation event with a new document built from the item node.
				cat.beginTimer("itemDefinition:raiseAfterCreateItemEvent");
				raiseAfterCreateItemEvent(oEnv,  YCPUtils.getNewDocumentFor(itemNode), oCurrentItem);
				cat.endTimer("itemDefinition:raiseAfterCreateItemEvent");
			} else {
				// Any other action fails with the action named in the error.
				YFCException ex = new YFCException("YFS10423");
				ex.setAttribute("Action", sAction);
				throw ex;
			}
			// Written after each successful create, modify or delete, for the affected item.
			YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oCurrentItem);
		} catch (Exception ex) {
			// Every exception, YFCException included, is wrapped in a new YFCException.
			throw new YFCException(ex);
		} finally {
			cat.endTimer("processManageOneItem");
		}
	}
	/**
	 * This method is used to validate special service items.
	 * @param oEnv - The Runtime Context.
	 * @param itemNode - The Item XML Document.
	 * @param oCurrentItem - The existing Item container, or null on create.
	 */
	private void validateSpecialServiceItem(YFSContext oEnv, YFCElement itemNode, YFS_Item oCurrentItem) {
		// SS group rules apply to the input's group or, on modify, the stored one: the capacity
		// strategy must be empty or ORD, and the input may not give a UnitOfMeasure.
		String itemGroupCode = itemNode.getAttribute("ItemGroupCode");
		if (oCurrentItem != null && YFCCommon.isVoid(itemGroupCode))
			itemGroupCode = oCurrentItem.getItem_Group_Code();
		if (YFCCommon.equals(itemGroupCode, "SS")) {
			String capacityStrategy = itemNode.getAttribute("CapacityQuantityStrategy");
			if (oCurrentItem != null && YFCCommon.isVoid(capacityStrategy))
				capacityStrategy = oCurrentItem.getCapacity_Quantity_Strategy();
			if (!YFCCommon.isVoid(capacityStrategy) && !YFCCommon.equals(capacityStrategy, "ORD")) {
				YFCException ex = new YFCException("YCM922_001");
				ex.setAttribute("CapacityQuantityStrategy", capacityStrategy);
				throw ex;
			}
			if (!YFCCommon.isVoid(itemNode.getAttribute("UnitOfMeasure"))) {
				YFCException ex = new YFCException("YCM922_002");
				ex.setAttribute("UnitOfMeasure", itemNode.getAttribute("UnitOfMeasure"));
				throw ex;
			}
		}
	}
	/**
	 * This method is used to read the Item details from the Database with
	 * input XML.
	 * @param oEnv - The Runtime Context.
	 * @param inElem - The Input XML Document.
	 */
	public static YFS_Item readItemFromDB(YFSContext oEnv, YFCElement inElem){
		// Reads the stored item for processManageOneItem. The organization falls back to
		// CallingOrganizationCode and is mapped to its catalog organization before the cache's
		// readItem is called.
		String itemKey = inElem.getAttribute("ItemKey");
		String orgCode = inElem.getAttribute("OrganizationCode");
		String itemId = inElem.getAttribute("ItemID");
		inElem.getAttribute("ProductClass");
		String uom = inElem.getAttribute("UnitOfMeasure");
		String globalItemId = inElem.getAttribute("GlobalItemID");
		String alternateUOM = inElem.getAttribute("AlternateUOM");
		String callingOrgCode = inElem.getAttribute("CallingOrganizationCode");
		String sInheriteAttrs = inElem.getAttribute("InheritAttributesFromClassification");
                if(YFCCommon.isVoid(sInheriteAttrs)){
				sInheriteAttrs = "Y";
		}
		if (isVoid(orgCode))
			orgCode = callingOrgCode;
		String sCatalogOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv, orgCode);
		// Read the item through the YCM transaction cache.
	    YCMTransactionCache oYCMTransCache = (YCMTransactionCache)oEnv.getTransactionCache("YCM");
	    return oYCMTransCache.readItem(oEnv, sCatalogOrgCode, itemKey, itemId, uom, globalItemId, alternateUOM);
	}
	/**
	 * Same input attributes as readItemFromDB, but goes through the cache's getItemDetails by way
	 * of the private readItem and passes the inheritance flag, which defaults to Y.
	 */
	public static YFS_Item readItem(YFSContext oEnv, YFCElement inElem){
		String itemKey = inElem.getAttribute("ItemKey");
		String orgCode = inElem.getAttribute("OrganizationCode");
		String itemId = inElem.getAttribute("ItemID");
		inElem.getAttribute("ProductClass");
		String uom = inElem.getAttribute("UnitOfMeasure");
		String globalItemId = inElem.getAttribute("GlobalItemID");
		String alternateUOM = inElem.getAttribute("AlternateUOM");
		String callingOrgCode = inElem.getAttribute("CallingOrganizationCode");
		String sInheriteAttrs = inElem.getAttribute("InheritAttributesFromClassification");
                if(YFCCommon.isVoid(sInheriteAttrs)){
				sInheriteAttrs = "Y";
		}
		if (isVoid(orgCode))
			orgCode = callingOrgCode;
	
		return readItem(oEnv, itemKey, orgCode, itemId, uom, globalItemId, alternateUOM,sInheriteAttrs);
		
	}

    /**
     * When the WMSItemAttributes element turns every packing feature off, the item's WMS attribute
     * row is deleted. For example, Deformable N, Stackable Y with StackHeightIncrease 0, and
     * PackByVolume and ConstrainedByHeight absent all count as off.
     */
    private void processWMSModifyItemAttributes(YFSContext oEnv, YFS_Item oModifiedItem, YFCElement itemElement) {
        cat.beginTimer("processWMSModifyItemAttributes");

        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oModifiedItem) + ":"
                + YFCLogUtil.toString(itemElement));

        YFCElement element = itemElement.getChildElement("WMSItemAttributes");

        if (!YFCElement.isNull(oModifiedItem) && !YFCElement.isNull(element)) {

            if ((YFCElement.isNull(element.getAttribute("Deformable")) || equals(
                    element.getAttribute("Deformable"), "N"))
                    && (YFCElement.isNull(element.getAttribute("Stackable"))
                            || equals(element.getAttribute("Stackable"), "N")
                            || equals(element.getAttribute("StackHeightIncrease"), "0.0") || equals(element
                            .getAttribute("StackHeightIncrease"), "0"))
                    && (YFCElement.isNull(element.getAttribute("PackByVolume")) || equals(element
                            .getAttribute("PackByVolume"), "N"))
                    && (YFCElement.isNull(element.getAttribute("ConstrainedByHeight")) || equals(element
                            .getAttribute("ConstrainedByHeight"), "N"))) {
                removeFromWMSItemAttributes(oEnv, oModifiedItem);
            }
        }
    }

    private void removeFromWMSItemAttributes(YFSContext oEnv, YFS_Item oModifiedItem) {

        // Deletes by item key without loading the rows first.
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

        pltQryBuilder.appendWHERE().appendString("ITEM_KEY", "=", oModifiedItem.getItem_Key());

        YFS_WMS_Item_AttributesDBHome.getInstance().deleteWithWhere(oEnv, pltQryBuilder);

    }

    /**
     * Applies an Item element to a stored item and writes it. itemElement is null when a model
     * item's child is updated in cascade, and the element-only steps are then skipped. After the
     * write, changes against checkpoint CPID in unit dimensions or weight raise the dimension
     * change event.
     */
    private void processModifyItem(YFSContext oEnv, YFS_Item oModifiedItem, YFCElement itemElement) {

        cat.beginTimer("processModifyItem");

        cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oModifiedItem) + ":"
                + YFCLogUtil.toString(itemElement));

        try {
            YFS_Item oCurrentItem = null;

            if (itemElement != null) {
                // Delete the exclusion codes listed under the Remove element.
                deleteExclusionCodesBC(oEnv, itemElement, oModifiedItem);

                // modifyItemCheck later compares the object returned here with the modified item.
                oCurrentItem = oModifiedItem.readXML(itemElement);
            } else
                oCurrentItem = oModifiedItem;

            // Item group code can never change on modify.
            if (oModifiedItem.hasAttributeChanged("", "ItemGroupCode")) {
                YFCException ex = new YFCException("YCM0057");
                ex.setAttribute("ItemGroupCode", oModifiedItem.getItem_Group_Code());
                throw ex;
            }

            // A service type ID may not be cleared.
            if (oModifiedItem.hasAttributeChanged("", "ServiceTypeID") && isVoid(oModifiedItem.getService_Type_Id())) {
                YFCException ex = new YFCException("YCM0068");
                ex.setAttribute("ItemID", oModifiedItem.getItem_Id());
                ex.setAttribute("OrganizationCode", oModifiedItem.getOrganization_Code());
                ex.setAttribute("ItemGroupCode", oModifiedItem.getItem_Group_Code());
                ex.setAttribute("ServiceTypeID", oModifiedItem.getService_Type_Id());
                throw ex;
            }

            // Default Item Key
            if (isVoid(oModifiedItem.getItem_Key()))
                oModifiedItem.setItem_Key(oCurrentItem.getItem_Key());

            // Default Item Id, Org Code, Uom, status, tagcontrolflag, timesensitive, taxableflag
            if (isVoid(oModifiedItem.getItem_Id()))
                oModifiedItem.setItem_Id(oCurrentItem.getItem_Id());
            // Identity fields missing from the input are copied from the object returned by
            // readXML.
            if (isVoid(oModifiedItem.getOrganization_Code()))
                oModifiedItem.setOrganization_Code(oCurrentItem.getOrganization_Code());
            if (isVoid(oModifiedItem.getUom()))
                oModifiedItem.setUom(oCurrentItem.getUom());
            // Status and flags are defaulted again on every modify, as on create.
            if (isVoid(oModifiedItem.getStatus()))
                oModifiedItem.setStatus("2000");
            if (isVoid(oModifiedItem.getTag_Control_Flag()))
                oModifiedItem.setTag_Control_Flag("N");
            if (isVoid(oModifiedItem.getTime_Sensitive()))
                oModifiedItem.setTime_Sensitive("N");
            if (isVoid(oModifiedItem.getTaxable_Flag()))
                oModifiedItem.setTaxable_Flag("N");
            if (isVoid(oModifiedItem.getCredit_WO_Receipt()))
                oModifiedItem.setCredit_WO_Receipt("N");
            // Default Invoice Based On Actuals
            if (YFCCommon.equals(oModifiedItem.getItem_Group_Code(), "PROD")
                    && YFCCommon.equals(oModifiedItem.getPricing_UOM_Strategy(), "ALT")) {
                // default invoice based on actuals to "Y" if this is a product and PricingUOMStrategy=ALT
                oModifiedItem.setInvoice_Based_On_Actuals("Y");
            } else {
                oModifiedItem.setInvoice_Based_On_Actuals("N");
            }
            // Pricing strategy INV ties the pricing UOM to the item's UOM.
            if (YFCCommon.equals(oModifiedItem.getPricing_UOM_Strategy(), "INV"))
                oModifiedItem.setPricing_UOM(oModifiedItem.getUom());

            // Process BOM XML: update, add and delete of BOM components.
            if (oModifiedItem.getInputBomXML() != null) {
                // BOM component adds, updates and deletes from the input are processed before the
                // checks below.
                YCMItemBOMManager.getInstance().processBomXmlChanges(oEnv, oModifiedItem);
            }

            validateUniqueItemUOMForItemID(oEnv, oModifiedItem);

            modifyItemCheck(oEnv, oCurrentItem, oModifiedItem);

            if (itemElement != null) {
                // Unit cost is computed only when the ItemList root or the Item sets
                // ComputeUnitCost to Y.
                if ((itemElement.getParentElement() != null && YFCCommon
                        .equals(itemElement.getParentElement().getAttribute("ComputeUnitCost"), "Y"))
                        || (!YFCCommon.isVoid(itemElement.getAttribute("ComputeUnitCost")) && YFCCommon.equals(
                                itemElement.getAttribute("ComputeUnitCost"), "Y"))) {
                    computeUnitCost(oEnv, oModifiedItem);
                }

                if (itemElement.getChildElement("WIPCostFactorPurpose") != null) {
                    processWIPCostFactorPurpose(oEnv, oModifiedItem, itemElement);
                }

                // The modification exit runs after cost and WIP handling but before alias
                // deletions and the write.
                callValidateItemModificationUE(oEnv, itemElement, oModifiedItem.getOrganization_Code());

                // process ItemAlias list
                YFCElement itemAliasListElem = itemElement.getChildElement("ItemAliasList");
                if (itemAliasListElem != null) {
                    for (Iterator itr = itemAliasListElem.getChildren(); itr.hasNext();) {
                        YFCElement itemAliasElem = (YFCElement) itr.next();
                        // Only aliases with Action Delete are removed here.
                        if (YFCCommon.equals(itemAliasElem.getAttribute("Action"), "Delete")) {
                            processDeleteItemAlias(oEnv, itemElement, itemAliasElem);
                        }
                    }
                }
            }

            if (!equals(oCurrentItem.getGlobal_Item_Id(), oModifiedItem.getGlobal_Item_Id()))
                validateGlobalItemId(oEnv, oModifiedItem);
            // Validation, then cleanup of kit components, model children and inventory tag, then
            // propagation to model children and categories, then the recursive write.
            validateModifyItem(oEnv, oModifiedItem);
            removeKitComponentsIfReqd(oEnv, oModifiedItem);
            deLinkChildItemsOfModelItemIfReqd(oEnv, oModifiedItem, false);
            removeInvTagIfReqd(oEnv, oModifiedItem);
            propagateClassifPurpToModelItemChildren(oEnv, oModifiedItem);
            propagateCategoryToModelItemChildren(oEnv, oModifiedItem, "Modify");
            oModifiedItem.updateRecursive();
            YCMTransactionCache oYCMTransCache = (YCMTransactionCache) oEnv.getTransactionCache("YCM");
            // The whole YCM transaction cache is cleared after the write.
            oYCMTransCache.clear();

        } catch (YFCException e) {
            // YFCExceptions pass through unchanged; anything else becomes YCM0004 with the
            // element's identifiers when there is an element.
            throw e;
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCM0004");

            if (itemElement != null) {
                ex.setAttribute("ItemKey", itemElement.getAttribute("ItemKey"));
                ex.setAttribute("ItemID", itemElement.getAttribute("ItemID"));
                ex.setAttribute("UnitOfMeasure", itemElement.getAttribute("UnitOfMeasure"));
                ex.setAttribute("OrganizationCode", itemElement.getAttribute("OrganizationCode"));
            }
            throw ex;
        } finally {
            cat.endTimer("processModifyItem");
        }

        // fire event after the item is modified.
        if (oModifiedItem.hasAttributeChanged("CPID", "UnitHeight")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitWidth")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitLength")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitHeightUOM")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitWidthUOM")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitLengthUOM")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitWeight")
                || oModifiedItem.hasAttributeChanged("CPID", "UnitWeightUOM")) {

            // Reached only after the try block succeeded; the event document is a new document
            // made from the input element with the old weight values added.
            YFCDocument inDoc = YCPUtils.getNewDocumentFor(itemElement);

            // Old weight and weight UOM come from checkpoint CPID and fall back to the current
            // values when no old value is recorded.
            if (oModifiedItem.hasAttributeChanged("CPID", "UnitWeight")
                    || oModifiedItem.hasAttributeChanged("CPID", "UnitWeightUOM")) {
                Double dOldWeight = (Double) oModifiedItem.getOldValue("CPID", "UnitWeight");
                if (dOldWeight == null)
                    inDoc.getDocumentElement().setAttribute("OldUnitWeight", oModifiedItem.getUnit_Weight());
                else
                    inDoc.getDocumentElement().setAttribute("OldUnitWeight", dOldWeight);
                String sOldWeightUom = (String) oModifiedItem.getOldValue("CPID", "UnitWeightUOM");
                sOldWeightUom = YFCObject.isVoid(sOldWeightUom) ? oModifiedItem.getUnit_Weight_Uom() : sOldWeightUom;
                inDoc.getDocumentElement().setAttribute("OldUnitWeightUOM", sOldWeightUom);
            }
            raiseAfterItemDimensionChangeEvent(oEnv, inDoc);
        }
    }

    /**
     * Returns "Y" or "N" from the ItemList root's ValidateAdditionalAttributeValues, defaulting to
     * "Y", also when the Item has no parent.
     */
    private String getAddtnlAttrValuesValidationFlag(YFCElement itemNode) {
        YFCElement manageItemInput = itemNode.getParentElement();
        boolean validateAdditionalAttributeValues = true;
        if (manageItemInput != null) {
            validateAdditionalAttributeValues = manageItemInput.getBooleanAttribute(
                    "ValidateAdditionalAttributeValues", true);
        }
        return validateAdditionalAttributeValues ? "Y" : "N";
    }

    private void validateGlobalItemId(YFSContext oEnv, YFS_Item oItem) {

    }

    /**
     * Checks only the UOMs the item sets, and fetches nothing when all four are empty. Dimension
     * UOMs are checked against the organization's DIMENSION list and the weight UOM against its
     * WEIGHT list.
     */
    private void validateDimensionUOMs(YFSContext oEnv, YFS_Item oItem) {
        List colDimensionUOMList = null;
        List colWeightUOMList = null;

        if (YFCCommon.isVoid(oItem.getUnit_Height_Uom()) && YFCCommon.isVoid(oItem.getUnit_Length_Uom())
                && YFCCommon.isVoid(oItem.getUnit_Width_Uom()) && YFCCommon.isVoid(oItem.getUnit_Weight_Uom()))
            return;

        YFSRuleManager oRuleMrg = new YFSRuleManager();

        colDimensionUOMList = oRuleMrg.getUOMList(oEnv, "DIMENSION", oItem.getOrganization_Code());

        if (!YFCCommon.isVoid(oItem.getUnit_Weight_Uom()))
            colWeightUOMList = oRuleMrg.getUOMList(oEnv, "WEIGHT", oItem.getOrganization_Code());

        // validate all the dimension UOMs.
        if (!YFCCommon.isVoid(oItem.getUnit_Height_Uom()))
            validateDimensionUOM(oItem, colDimensionUOMList, oItem.getUnit_Height_Uom(), "UnitHeightUOM");
        if (!YFCCommon.isVoid(oItem.getUnit_Length_Uom()))
            validateDimensionUOM(oItem, colDimensionUOMList, oItem.getUnit_Length_Uom(), "UnitLengthUOM");
        if (!YFCCommon.isVoid(oItem.getUnit_Width_Uom()))
            validateDimensionUOM(oItem, colDimensionUOMList, oItem.getUnit_Width_Uom(), "UnitWidthUOM");

        // validate weight UOM
        if (!YFCCommon.isVoid(oItem.getUnit_Weight_Uom()))
            validateDimensionUOM(oItem, colWeightUOMList, oItem.getUnit_Weight_Uom(), "UnitWeightUOM");

    }

    /**
     * Linear search by UOM code; a miss fails with the UOM kind, such as UnitHeightUOM, as the
     * attribute name.
     */
    private void validateDimensionUOM(YFS_Item oItem, List colDimensionUOMList, String sUOM, String sKindOfUOM) {
        boolean bFoundUOM = false;
        for (Iterator i = colDimensionUOMList.iterator(); i.hasNext();) {
            YFS_Uom oUOM = (YFS_Uom) i.next();

            if (YFCCommon.equals(oUOM.getUom(), sUOM))
            {
                bFoundUOM = true;
                break;
            }
        }

        if (!bFoundUOM) {
            YFCException ex = new YFCException("YCM0067");
            ex.setAttribute("ItemID", oItem.getItem_Id());
            ex.setAttribute("UnitOfMeasure", oItem.getUom());
            ex.setAttribute("OrganizationCode", oItem.getOrganization_Code());
            ex.setAttribute(sKindOfUOM, sUOM);
            throw ex;
        }

    }

    /**
     * When the kit code is cleared on modify, every component record is deleted.
     */
    private void removeKitComponentsIfReqd(YFSContext oEnv, YFS_Item oModifiedItem) {
        if (oModifiedItem.hasAttributeChanged("", "KitCode") && YFCUtils.isVoid(oModifiedItem.getKit_Code())) {

            Collection col = oModifiedItem.getKit_ItemList();
            for (Iterator i = col.iterator(); i.hasNext();) {
                YFS_Kit_Item anObj = (YFS_Kit_Item) i.next();
                anObj.delete();
            }
        }
    }

    /**
     * On delete, or when IsModelItem changed away from Y, every child of the model is detached:
     * its model and model UOM are cleared, its modify timestamp set to the database date, and it
     * is updated through processModifyItem with no element.
     */
    private void deLinkChildItemsOfModelItemIfReqd(YFSContext oEnv, YFS_Item oModifiedItem, boolean bIsDelete) {
        if (bIsDelete || (oModifiedItem.hasAttributeChanged("", "IsModelItem") && !YFCCommon.equals(oModifiedItem
                .getIs_Model_Item(), "Y"))) {
            List colChildItems = oModifiedItem.getChildOfModelItemList();

            if (colChildItems == null || colChildItems.size() == 0)
                return;

            for (Iterator i = colChildItems.iterator(); i.hasNext();) {
                YFS_Item anObj = (YFS_Item) i.next();

                anObj.setModel(null);
                anObj.setModel_Item_UOM(null);
                anObj.setMax_ModifyTS(oEnv.getDBDate());
                processModifyItem(oEnv, anObj, null);
            }
        }
    }

    /**
     * An item that is not tag controlled, empty or N, loses its inventory tag record.
     */
    private void removeInvTagIfReqd(YFSContext oEnv, YFS_Item oModifiedItem) {
        if (YFCUtils.isVoid(oModifiedItem.getTag_Control_Flag())
                || equals(oModifiedItem.getTag_Control_Flag(), "N")) {
            YFS_Item_Tag oInvTag = oModifiedItem.getInventoryTagAttributes();
            if (oInvTag != null) {
                oInvTag.delete();
                oModifiedItem.setInventoryTagAttributes(null);
            }
        }
    }

    /*
     * Unless Reset is set on the ItemExclusionList, each ItemExclusion under the Remove element is deleted; an
     * exclusion that is not found raises an error. The Remove element is dropped afterwards in any case.
     */
    private void deleteExclusionCodesBC(YFSContext oEnv, YFCElement itemElement, YFS_Item oReadItem) {
        YFCElement itemExclusionList = itemElement.getChildElement("ItemExclusionList");
        if (itemExclusionList == null)
            return;

        YFCElement removeNode = itemExclusionList.getChildElement("Remove");

        if (removeNode == null)
            return;

        if (!itemExclusionList.getBooleanAttribute("Reset")) {
            for (Iterator i = removeNode.getChildren(); i.hasNext();) {
                YFCElement elem = (YFCElement) i.next();
                if (elem.getTagName().equals("ItemExclusion")) {
                    // The item key is stamped on each element so that selectWithKey finds the
                    // exclusion of this item.
                    elem.setAttribute("ItemKey", oReadItem.getItem_Key());
                    YFS_Item_Exclusion oExcl = YFS_Item_ExclusionDBHome.getInstance().selectWithKey(oEnv, elem);
                    if (oExcl == null) {
                        YFCException ex = new YFCException("YCM0021");
                        ex.setAttribute("ExclusionCode", elem.getAttribute("ExclusionCode"));
                        ex.setAttribute("ItemKey", oReadItem.getItem_Key());
                        throw ex;
                    }

                    oExcl.delete();
                }
            }
        }

        // In any case, clear the <Remove> element now.
        itemExclusionList.removeChild(removeNode);
    }

    /*
     * The following parameters cannot be changed: Item:ItemKey Item:ItemID Item:UnitOfMeasure Item:OrganizationCode
     */
    private void modifyItemCheck(YFSContext oEnv, YFS_Item oOldItem, YFS_Item oNewItem) {

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oOldItem) + ":"
                    + YFCLogUtil.toString(oNewItem));

        // For example, changing UnitOfMeasure from EA to CS fails here, while an unchanged key,
        // ID, UOM and organization returns silently.
        if (equals(oOldItem.getItem_Key(), oNewItem.getItem_Key())
                && equals(oOldItem.getItem_Id(), oNewItem.getItem_Id())
                && equals(oOldItem.getUom(), oNewItem.getUom())
                && equals(oOldItem.getOrganization_Code(), oNewItem.getOrganization_Code()))
            return;

        YFCException ex = new YFCException("YCM0040");
        // Set message parameter
        String sNotModifiable = "ItemKey, ItemID, UnitOfMeasure, OrganizationCode";
        ex.setAttribute(YFSSystem.getString(oEnv.getYFCLocale(), "YCM_PARAMETERS_NOT_MODIFIABLE"), sNotModifiable);
        throw ex;
    }

    /**
     * Runs the before-delete-item extensions with the item and the inventory check flag, detaches
     * model children, then deletes the item with its children. Any failure is wrapped in a
     * YFCException.
     */
    private void processDeleteItem(YFSContext oEnv, YFS_Item oCurrentItem, YFCElement itemNode) {
        cat.beginTimer("processDeleteItem");

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCurrentItem));
        try {
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
            YCMItemStruct oStruct = new YCMItemStruct();
            oStruct.setCheckInventoryBeforeDelete(getCheckInventoryBeforeDeleteFlag(itemNode));
            oStruct.setItem(oCurrentItem);
            epr.invokeExtensions(oEnv, "com.pelmevel.ycm.ep.beforeDeleteItem", oStruct);
            deLinkChildItemsOfModelItemIfReqd(oEnv, oCurrentItem, true);

            oCurrentItem.deleteRecursive();

        } catch (Exception e) {
            throw new YFCException(e);
        } finally {
            cat.endTimer("processDeleteItem");
        }
    }

    /**
     * Finds the item key from ItemKey, or from ItemID, OrganizationCode and UnitOfMeasure
     * together; with no key nothing is deleted. An alias name that does not exist for the item
     * fails.
     */
    private void processDeleteItemAlias(YFSContext oEnv, YFCElement itemElement, YFCElement itemAliasElem) {
        cat.beginTimer("processDeleteItemAlias");
        String sItemKey = "";
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(itemElement));
        try {
            if (!isVoid(itemElement.getAttribute("ItemKey"))) {
                sItemKey = itemElement.getAttribute("ItemKey");
            } else if (!isVoid(itemElement.getAttribute("ItemID"))
                    && !isVoid(itemElement.getAttribute("OrganizationCode"))
                    && !isVoid(itemElement.getAttribute("UnitOfMeasure"))) {
                PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
                pltQryBuilder.appendWHERE().appendString("ITEM_ID", "=", itemElement.getAttribute("ItemID"));
                pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=",
                        itemElement.getAttribute("OrganizationCode"));
                pltQryBuilder.appendAND().appendString("UOM", "=",
                        itemElement.getAttribute("UnitOfMeasure"));
                YFS_Item oItem = YFS_ItemDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
                if (oItem != null) {
                    sItemKey = oItem.getItem_Key();
                }
            }

            if (!isVoid(sItemKey)) {
                PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
                pltQryBuilder.appendWHERE().appendString("ITEM_KEY", "=", sItemKey);
                pltQryBuilder.appendAND().appendString("ALIAS_NAME", "=", itemAliasElem.getAttribute("AliasName"));
                YFS_Item_Alias oCurrentItemAlias = YFS_Item_AliasDBHome.getInstance().selectWithWhere(oEnv,
                        pltQryBuilder);
                if (oCurrentItemAlias == null) {
                    YFCException ex = new YFCException("YCM0021");
                    ex.setAttribute("AliasName", itemAliasElem.getAttribute("AliasName"));
                    ex.setAttribute("AliasValue", itemAliasElem.getAttribute("AliasValue"));
                    ex.setAttribute("ItemKey", sItemKey);
                    throw ex;
                }
                oCurrentItemAlias.deleteRecursive();
            }
        } catch (Exception e) {
            throw new YFCException(e);
        } finally {
            cat.endTimer("processDeleteItemAlias");
        }
    }

    /**
	 * Common point of validations for items.
	 * @param oEnv YFSContext
     * @param oModifiedItem Item to be validated
     *
	 */
    private void validateModifyItem(YFSContext oEnv, YFS_Item oModifiedItem) {

        // Checks shared with creation that apply to a modified item, run in this order; each
        // throws on the first broken rule.
        if (YFCLogManager.verboseEnabled) {
        	cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oModifiedItem));
        }

        // If Master catalog ID is passed, validate it
        if (!isVoid(oModifiedItem.getMaster_Catalog_Id())) {
            validateMasterCatalogID(oEnv, oModifiedItem);
        }

        // If Primary supplier is passed, validate it
        if (!isVoid(oModifiedItem.getPrimary_Supplier())) {
            YCMUtils.checkSupplierOrganizationCode(oEnv, oModifiedItem.getPrimary_Supplier());
        }

        validateItemSkills(oEnv, oModifiedItem);

        validateSafetyFactors(oEnv, oModifiedItem);

        validateItemWithComponents(oEnv, oModifiedItem);

        validateModelItem(oEnv, oModifiedItem);

        validateConfigurableItem(oEnv, oModifiedItem);

        validateDimensionUOMs(oEnv, oModifiedItem);

    }

   

   

	/**
	 * 
	 * @param oEnv YFSContext
	 * @param inDoc input document
	 * @param oModifiedItem item after modifying
	 */
    public int raiseAfterCreateItemEvent(YFSContext oEnv, YFCDocument inDoc, YFS_Item oModifiedItem) {

    	// Raises AFTER_CREATE_ITEM when the event is required, after stamping IsSyncRequired and
    	// removing transient safety factor data from the document. Returns 0; a failure to raise
    	// is rethrown as YCM0023 with the document text.
    	cat.beginTimer("raiseAfterCreateItemEvent");
    	
    	if (YFCLogManager.verboseEnabled) {
    		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
    	}

        String sFunctionName = "raiseAfterCreateItemEvent";

        YFCElement root = inDoc.getDocumentElement();

        // Stamp the IsSyncRequired flag on the input xml before raising the
        // create item event. The flag is Y if the Max Modified timestamp is
        // not earlier than the Sync Timestamp, N otherwise.
        stampIsSyncRequired(root,oModifiedItem);

        // Ship Safety factor, Pick Safety factor etc. are transient attributes.
        // These should not be reflected in the After Create Item XML.
        massageSafetyFactorXML(root);


        YFSEventManager oEventManager = new YFSEventManager();

        Hashtable hTable = new Hashtable();

        // EnterpriseCode goes into the event's key table only when the item has an organization
        // that is not a hub.
        if(!YFCCommon.isVoid(oModifiedItem.getOrganization_Code()) && !((oModifiedItem.getOrganization()).isHub())) {
        	hTable.put("EnterpriseCode",oModifiedItem.getOrganization_Code() );
        }
        if (oEventManager.isRaiseEventReqd(oEnv, "ITEM_DEFINITION", "AFTER_CREATE_ITEM")) {

            try {

                oEventManager.raiseEvent(oEnv, hTable, inDoc, "ITEM_DEFINITION", "AFTER_CREATE_ITEM", "");

            } catch (Exception e) {

            	YFCException ex = new YFCException(e, "YCM0023");

                ex.setAttribute("ErrorInfo",inDoc.getString());
                throw ex;
            } // catch

        } // if

        cat.endTimer("raiseAfterCreateItemEvent");

        return 0;

    }
 // raiseAfterCreateItemEvent
    
    private void stampIsSyncRequired(YFCElement oItemElem,YFS_Item oItem) {

    	// An IsSyncRequired value set on the item object wins over the timestamp comparison.
    	if(!YFCCommon.isVoid(oItem.getAttribute("IsSyncRequired"))) {
    		oItemElem.setAttribute("IsSyncRequired",oItem.getAttribute("IsSyncRequired").toString());

    	}
    	else {
    		if(YFCDateUtils.GTE(oItem.getMax_ModifyTS(),oItem.getSyncTS(),true)) {
    			oItemElem.setAttribute("IsSyncRequired","Y");

    		}
    		else {
    			oItemElem.setAttribute("IsSyncRequired","N");
    		}
    	}

    }

	/**
	 * 
	 * @param oEnv YFSContext
	 * @param inDoc input document
	 * @param oModifiedItem item after modifying
	 */
    public int raiseAfterModifyItemEvent(YFSContext oEnv, YFCDocument inDoc, YFS_Item oModifiedItem) {

    	// Same steps as the create event, but for AFTER_MODIFY_ITEM and with an empty key table.
    	cat.beginTimer("raiseAfterModifyItemEvent");
    	
    	if (YFCLogManager.verboseEnabled) {
    		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
    	}

        YFCElement root = inDoc.getDocumentElement();

        // Stamp the IsSyncRequired flag on the input xml before raising the
        // modify item event.
        stampIsSyncRequired(root,oModifiedItem);

        // Ship Safety factor, Pick Safety factor etc. are transient attributes.
        // These should not be reflected in the After Modify Item XML.
        massageSafetyFactorXML(root);

        YFSEventManager oEventManager = new YFSEventManager();

        Hashtable hTable = new Hashtable();

        if (oEventManager.isRaiseEventReqd(oEnv, "ITEM_DEFINITION", "AFTER_MODIFY_ITEM")) {

            try {

                oEventManager.raiseEvent(oEnv, hTable, inDoc, "ITEM_DEFINITION", "AFTER_MODIFY_ITEM", "");

            } catch (Exception e) {
            	YFCException ex = new YFCException(e, "YCM0023");

                ex.setAttribute("ErrorInfo",inDoc.getString());
                throw ex;
            } // catch

        } // if

        cat.endTimer("raiseAfterModifyItemEvent");


        return 0;

    }
 // raiseAfterModifyItemEvent
    
    /**
     * Removes the Item Safety Factor elements and the internal safety factor
     * definition attributes. These are transient columns derived at run time and
     * are not needed in the item event XML.
     *
     * @param itemNode
     */

    private void massageSafetyFactorXML(YFCElement itemNode) {
    	if (itemNode != null) {

    		if (itemNode.getChildElement("ShipSafetyFactor") != null) {
    			itemNode.removeChild(itemNode.getChildElement("ShipSafetyFactor"));
    		}
    		if (itemNode.getChildElement("PickSafetyFactor") != null){
    			itemNode.removeChild(itemNode.getChildElement("PickSafetyFactor"));
    		}
    		if (itemNode.getChildElement("DeliverySafetyFactor") != null){
    			itemNode.removeChild(itemNode.getChildElement("DeliverySafetyFactor"));
    		}

    		// Also strips the AttributeName, AttributeValue, ParentKey and ParentTable attributes
    		// from each safety factor definition.
    		YFCElement eSafetyFactorDefinitions = itemNode.getChildElement("SafetyFactorDefinitions");
    		if (eSafetyFactorDefinitions != null) {
    			YFCNodeList sfList = eSafetyFactorDefinitions.getElementsByTagName("SafetyFactorDefinition");
    			if(sfList != null) {
    				for(int i=0;i<sfList.getLength();i++) {
                        YFCElement sfNode = (YFCElement)sfList.item(i);
                        sfNode.removeAttribute("AttributeName");
                        sfNode.removeAttribute("AttributeValue");
                        sfNode.removeAttribute("ParentKey");
                        sfNode.removeAttribute("ParentTable");
    				}
    			}
    		}
        }
    }

	/**
	 * 
	 * @param oEnv YFSContext
	 * @param itemNode input document
	 * @param oCurrentItem item after deleting
	 */


    public int raiseAfterDeleteItemEvent(YFSContext oEnv, YFCElement itemNode, YFS_Item oCurrentItem) {

    	// The event document is built from the deleted item object through the event template for
    	// the item's organization, not from the input; the input only supplies IsSyncRequired.
    	cat.beginTimer("raiseAfterDeleteItemEvent");
    	
    	if (YFCLogManager.verboseEnabled) {
    		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + itemNode.getString());
    	}

        YFSEventManager oEventManager = new YFSEventManager();

        Hashtable hTable = new Hashtable();

        massageSafetyFactorXML(itemNode);


        if (oEventManager.isRaiseEventReqd(oEnv, "ITEM_DEFINITION", "AFTER_DELETE_ITEM")) {

            try {
            	Map oMap = new HashMap();
                oMap.put("EnterpriseCode", oCurrentItem.getOrganization_Code());
                
                YCPTemplateManager templateManager = YCPTemplateManager.getInstance();
                
                YFCDocument docEventTemplate = templateManager.getEventTemplate(oEnv, "ITEM_DEFINITION", "AFTER_DELETE_ITEM", oMap);
                YFCDocument oEventDoc = YFCDocument.createDocument();

                YFCElement elemEventTemplate = docEventTemplate.getDocumentElement();
                YFCElement elemItem = oCurrentItem.getXML(oEventDoc, elemEventTemplate);
                
                // A template with no attributes gets both Action and IsSyncRequired; otherwise
                // only those the template names. IsSyncRequired defaults to Y.
                if(elemEventTemplate.getAttributes().size() == 0 || elemEventTemplate.hasAttribute("Action")){
                	elemItem.setAttribute("Action","Delete");
                }

                if(elemEventTemplate.getAttributes().size() == 0 || elemEventTemplate.hasAttribute("IsSyncRequired")){
                	// Take IsSyncRequired from the input, defaulting to Y
                	if(!YFCCommon.isVoid(itemNode.getAttribute("IsSyncRequired"))) {
                		elemItem.setAttribute("IsSyncRequired",itemNode.getAttribute("IsSyncRequired"));
                	}
                	else {
                		elemItem.setAttribute("IsSyncRequired","Y");
                	}
                }

                oEventDoc.appendChild(elemItem);

                oEventManager.raiseEvent(oEnv, hTable,oEventDoc, "ITEM_DEFINITION", "AFTER_DELETE_ITEM", "");

            } catch (Exception e) {

            	YFCException ex = new YFCException(e, "YCM0023");

                ex.setAttribute("ErrorInfo",itemNode.getString());
                throw ex;

            } // catch

        } // if

        cat.endTimer("raiseAfterDeleteItemEvent");
        
        return 0;

    }
 // raiseAfterDeleteItemEvent

    /**
     * Method to validate Tag Controlled Parameters
     * @param oEnv Environment
     * @param itemNode input document
     */
    private void validateTagControlFlag(YFSContext oEnv, YFCElement itemNode) {
    	YFCException ex = null;
        String sMissingParams = null;


        YFCElement eInvParams = itemNode.getChildElement("InventoryParameters");

        if( (eInvParams == null) || (equals(eInvParams.getAttribute("TagControlFlag"),"N")) || (isVoid(eInvParams.getAttribute("TagControlFlag")))) {
            YFCElement eInvTag = itemNode.getChildElement("InventoryTagAttributes");
            if(eInvTag != null) {
                ex = new YFCException("Item is not Tag Controlled ");
                ex.setAttribute("ItemID",itemNode.getAttribute("ItemID"));
                ex.setAttribute("UnitOfMeasure",itemNode.getAttribute("UnitOfMeasure"));
                ex.setAttribute("OrganizationCode",itemNode.getAttribute("OrganizationCode"));
            }
        }

        // When TagControlFlag is Y, InventoryTagAttributes is required and its empty codes are
        // defaulted.
        if( (eInvParams != null) && equals(eInvParams.getAttribute("TagControlFlag"),"Y") ) {
                YFCElement eInvTag = itemNode.getChildElement("InventoryTagAttributes");
                if(eInvTag == null) {
                    ex = new YFCException("YCM0002");
                    sMissingParams = YFSSystem.getString(oEnv.getYFCLocale(),"YCM_ITEM_TAG");
                    ex.setAttribute("ErrorInfo",YFSSystem.getString(oEnv.getYFCLocale(),sMissingParams));
                    throw ex;
                }

                setDefaultCodesForInventoryAttributes(oEnv,eInvTag);

        }


    }
 // validateTagControlFlag


    /**
     * Method to set default code values for inventory attributes in itemTag input.
     * 1) Code Type default value is 03
     * 2) If code value is void for any identifier then set default code value.
     *
     * @param oEnv
     * @param eInvTag
     */
    private void setDefaultCodesForInventoryAttributes(YFSContext oEnv, YFCElement eInvTag) {

        // Defaults empty inventory tag attributes to "03" and requires at least one attribute,
        // standard or extended, equal to "02". For example, attribute A empty and B "02" leaves A
        // "03" and passes, while all "03" fails.
        boolean bFoundUniqueIdentifier = false;

        YFCElement itemNode      = eInvTag.getParentElement();
        YFCException ex = null;
        // A new YFS_Item_Tag is created only to ask for the excluded attribute names.
        YFS_Item_Tag oItemTag    = YFS_Item_Tag.newInstance(oEnv);

        Set attrNames = YFS_Item_Tag.getXMLAttributeNames();

        // Set the default code for NON EXTENDED Inventory Attributes.

        Set excludedAttr = oItemTag.getExcludedAttributes();
        Iterator i       = attrNames.iterator();

        while(i.hasNext()) {

            String sName = (String)i.next();

            if(eInvTag.hasAttribute(sName)) {

                // Excluded attributes are never defaulted, but any attribute present may supply
                // the "02".
                if( isVoid(eInvTag.getAttribute(sName)) && ! excludedAttr.contains(sName)) {
                    // If CodeType is void then set default code value to "03"
                    eInvTag.setAttribute(sName,"03");
                }

                if( !bFoundUniqueIdentifier && equals(eInvTag.getAttribute(sName),"02") ) {
                    bFoundUniqueIdentifier = true;
                }

            }

        } // while

        // Set the default code for the extended Inventory Attributes.
        YFCElement eInvTagExtn = eInvTag.getChildElement("Extn");

        if(eInvTagExtn != null) {
            Set extendedAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
            if(extendedAttrNames !=null && extendedAttrNames.size() >0) {
                Iterator i1 = extendedAttrNames.iterator();

                while(i1.hasNext()) {

                    String sName = (String)i1.next();

                    if(eInvTagExtn.hasAttribute(sName)) {

                        // Extended attributes have no exclusion list; every empty one present is
                        // defaulted.
                        if(isVoid(eInvTagExtn.getAttribute(sName)) ) {
                            // If CodeType is void then set default code value to "03"
                            eInvTagExtn.setAttribute(sName,"03");
                        }

                        if( !bFoundUniqueIdentifier && equals(eInvTagExtn.getAttribute(sName),"02") ) {
                            bFoundUniqueIdentifier = true;
                        }

                    } // End if
                } // End While
            } // End if
        } // End if



        // We should ensure that there is at least one unique identifier among the
        // standard & extended attributes. Otherwise an exception is thrown.

        if(!bFoundUniqueIdentifier) {
            ex = new YFCException("YCM0065");
            ex.setAttribute("ItemID",itemNode.getAttribute("ItemID"));
            ex.setAttribute("UnitOfMeasure",itemNode.getAttribute("UnitOfMeasure"));
            ex.setAttribute("OrganizationCode",itemNode.getAttribute("OrganizationCode"));
            throw ex;
        }


    }
 // setDefaultCodesForInventoryAttributes


    /**
     * Constructs and returns a where clause on InventoryTagAttributes.
     *
     * @param oEnv Environment
     * @param eInvTagAttr Yantra Element Inventory Tag Attributes
     */
    private PLTQueryBuilder getInventoryTagAttributesWhereClause(YFSContext oEnv, YFCElement eInvTagAttr) {

        if (YFCLogManager.verboseEnabled) {
        	cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(eInvTagAttr));
        }

        // One EXISTS on YFS_ITEM_TAG correlated on ITEM_KEY when the tag element gives conditions;
        // otherwise an empty builder.
        PLTQueryBuilder oWhere = new PLTQueryBuilder(false);

        String sInvTagAttrQryType = "";

        PLTQueryBuilder sWhere = new PLTQueryBuilder(false);

        if(eInvTagAttr != null) {

            sWhere = YFS_Item_TagDBHome.getInstance().getWhereClausePS(eInvTagAttr);

            if (!equals(sWhere.getReadableWhereClause(), "")) {

                oWhere.append(" EXISTS ");
                oWhere.append(" (SELECT ITEM_KEY FROM YFS_ITEM_TAG WHERE ");

                oWhere
                        .appendOpenParenthesis()
                        .appendQueryBuilder(sWhere)
                        .appendCloseParenthesis();

                oWhere
                        .append(" AND YFS_ITEM_TAG.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");
            }

        }

        return oWhere;

    }
 // getInventoryTagAttributesWhereClause

    /**
     * When the dimensions of an item change, raise a event
     * @param oEnv Environment
     * @param inDoc input document
     */

    public int raiseAfterItemDimensionChangeEvent(YFSContext oEnv, YFCDocument inDoc) {

    	// Raises AFTER_ITEM_DIMENSION_CHANGE when required, after removing transient safety factor
    	// data. The timer is closed in finally, and a raise failure is rethrown as YCM0023.
    	cat.beginTimer("raiseAfterItemDimensionChangeEvent");
    	
        try {
        	
        	if (YFCLogManager.verboseEnabled) {
        		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
        	}

            YFSEventManager oEventManager = new YFSEventManager();

            massageSafetyFactorXML(inDoc.getDocumentElement());

            Hashtable hTable = new Hashtable();

            if (oEventManager.isRaiseEventReqd(oEnv, "ITEM_DEFINITION", "AFTER_ITEM_DIMENSION_CHANGE")) {

                try {

                    oEventManager.raiseEvent(oEnv, hTable, inDoc, "ITEM_DEFINITION", "AFTER_ITEM_DIMENSION_CHANGE", "");

                } catch (Exception e) {

                	YFCException ex = new YFCException(e, "YCM0023");

                    ex.setAttribute("ErrorInfo",inDoc.getString());
                    throw ex;

                } // catch

            } // if

            return 0;
        }
    	finally {
            cat.endTimer("raiseAfterItemDimensionChangeEvent");
    	}

    }
 // raiseAfterItemDimensionChangeEvent

    
    /**
     * Calls the validateItemModification Java User Exit, if one is configured.
     * @param oEnv - YFSContext
     * @param itemElement - Pass the API input in item element node.
     * @param sOrgCode - Pass the organization code
     */
    private void callValidateItemModificationUE(YFSContext oEnv, YFCElement itemElement, String sOrgCode){
        // The exit gets a new document parsed from the element's text; the organization is set as
        // EnterpriseCode first, and a failure is rethrown as YCM0029.
        YFCDocument inDoc = YFCDocument.getDocumentFor(itemElement.getString());
        oEnv.setUEParam("EnterpriseCode", sOrgCode);
        
        Object oUE = oEnv.getUserExit("ycm.ue.validateItemModification.class");
        
        if (oUE != null) {
            YCMValidateItemModificationUE oValidateItemModificationUE = (YCMValidateItemModificationUE) oUE;
            // Invoke the respective UE 
            try {
            	oValidateItemModificationUE.validateItemModification(oEnv.getEnvironment(), inDoc.getDocument());
            } catch (YFSUserExitException e) {
                YFCException ex = new YFCException(e,"YCM0029");
                ex.setAttribute("ErrorInfo",YFSSystem.getString(oEnv.getYFCLocale(),"YCM_API_MODIFY_ITEM"));
                throw ex;
            }
        }
    }
    
    /**
     * Throw an error if supply statistics exists against the item being deleted.
     * @param oEnv YFSContext
     * @param itemElement item to be deleted
     */

    private void throwErrorIfInventorySupplyExists(YFSContext oEnv, YFCElement itemElement) {

        // Only CheckInventoryBeforeDelete=N skips the check.
        if(!getCheckInventoryBeforeDeleteFlag(itemElement)){
            return;
        }

        String sInvOrgCode = "";
        String sOrgCode = itemElement.getAttribute("OrganizationCode");
        // Supply is looked up under the organization's inventory organization. For example, one
        // inventory item with this ID, UOM and organization that has any supply row makes the
        // delete fail.
        sInvOrgCode = getInventoryOrganizationCode(oEnv, sOrgCode);
        PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
        oWhere.appendWHERE().appendString("YFS_INVENTORY_ITEM.ITEM_ID","=",itemElement.getAttribute("ItemID"));
        oWhere.appendAND().appendString("YFS_INVENTORY_ITEM.UOM","=", itemElement.getAttribute("UnitOfMeasure"));
        oWhere.appendAND().appendString("YFS_INVENTORY_ITEM.ORGANIZATION_CODE","=", sInvOrgCode);

        oWhere.appendAND().append(" EXISTS (SELECT '1' FROM YFS_INVENTORY_SUPPLY");
        oWhere.append(" WHERE YFS_INVENTORY_SUPPLY.INVENTORY_ITEM_KEY");
        oWhere.append(" = YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY)");

        cat.debug("Where Clause to fetch Inv Supply records\n" + oWhere.getReadableWhereClause());

        int iSupplyRecords = YFS_Inventory_ItemDBHome.getInstance().countWithWhere(oEnv,oWhere);

        cat.debug("---Number of Inventory Supply records found in database---["+iSupplyRecords+"]");

        if(iSupplyRecords > 0){

            // Throw the existing exception
            YFCException ex = new YFCException("YCM0005");
            ex.setAttribute("ErrorRelatedMoreInfo", YFSSystem.getString(
                    oEnv.getYFCLocale(), "YCM_ITEM_INVENTORY_EXISTS_ERROR_MSG"));
            ex.setAttribute("ItemID", itemElement.getAttribute("ItemID"));
            throw ex;
        }

    }
 // throwErrorIfInventorySupplyExists

    // Returns the inventory organization of the given organization, or the code itself if no organization is found
    private String getInventoryOrganizationCode(YFSContext oEnv,
			String sOrgCode) {
    	String sInvOrgCode = sOrgCode;
 		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrgCode);
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv,pltQryBuilder);
		if (oOrg != null) {
			sInvOrgCode = oOrg.getInventory_Organization_Code();
		}	
		return sInvOrgCode;
	}

	public Map getItemsForInventoryOrganizations(YFSContext oEnv, String inventoryOrg,
			List inventoryOrgs, String itemId, String UOM) {
    	// Maps each given inventory organization to the item it uses. An empty list gives an empty
    	// map. Each inventory organization is grouped under its catalog organization, then the
    	// item is read for inventoryOrg.
    	Map orgItemMap = new HashMap();
    	
    	if(!inventoryOrgs.isEmpty()){
    		Map<String, List> inventoryCatalogOrganizationMap = new HashMap<String, List>();
    		fillInventoryCatalogOrganizationMap(oEnv, inventoryCatalogOrganizationMap, inventoryOrgs);
    		YFS_Item oItem = getItemDetails(oEnv, inventoryOrg, itemId, "", UOM);
    		// With a global item ID, every catalog organization in the map is searched for items
    		// with that ID, and each found item is mapped to all inventory organizations of its
    		// catalog organization. For example, I1 and I2 under C1 and I3 under C2 map to the C1
    		// item and the C2 item.
    		if(!YFCObject.isNull(oItem) && !YFCObject.isVoid(oItem.getGlobal_Item_Id())){
       			HashMap queryMap = new HashMap();
       			List items = getItemListObjects(oEnv, getListInputDoc(oItem, inventoryCatalogOrganizationMap), null, queryMap);
       			for (int i=0; i<items.size(); i++){
       				YFS_Item tempItem = (YFS_Item) items.get(i);
       				String itemOrganizationCode = tempItem.getOrganization_Code();
       				List invOrgList = (List) inventoryCatalogOrganizationMap.get(itemOrganizationCode);
       				if(!YFCObject.isNull(invOrgList) && invOrgList.size()>0){
       					for (int j=0; j<invOrgList.size(); j++){
       						String invOrgCode = (String) invOrgList.get(j);
       						orgItemMap.put(invOrgCode,tempItem);
       					}
				   	}
       			}
    		}else if(!YFCObject.isNull(oItem) && YFCObject.isVoid(oItem.getGlobal_Item_Id())){
   				String itemOrganizationCode = oItem.getOrganization_Code();
   				List invOrgList = (List) inventoryCatalogOrganizationMap.get(itemOrganizationCode);
   				if(!YFCObject.isNull(invOrgList) && invOrgList.size()>0){
   					for (int j=0; j<invOrgList.size(); j++){
   						String invOrgCode = (String) invOrgList.get(j);
   						orgItemMap.put(invOrgCode,oItem);
   					}
				}
    		}
    	}
		return orgItemMap;
	}
    
    private void fillInventoryCatalogOrganizationMap(YFSContext oEnv, Map<String, List> inventoryCatalogOrganizationMap,
			List inventoryOrgs) {
		// One temporary element is reused: each pass sets UserOrganizationCode and passes an empty
		// code, so OrganizationCode is derived again for every organization. Organizations sharing
		// a catalog organization are listed together in input order.
		YFCDocument inDoc = YFCDocument.createDocument("Temp");
		YFCElement inElem = inDoc.getDocumentElement();
		for(int i=0;i<inventoryOrgs.size();i++){			
			String invOrgCode = (String) inventoryOrgs.get(i);
			inElem.setAttribute("UserOrganizationCode", invOrgCode);
			getCatalogOrgFromUserOrg(oEnv, "", inElem);
			String catalogOrg = inElem.getAttribute("OrganizationCode");
			if(!inventoryCatalogOrganizationMap.containsKey(catalogOrg)){
				List invOrgList = new ArrayList();
				invOrgList.add(invOrgCode);
				inventoryCatalogOrganizationMap.put(catalogOrg, invOrgList);
			}else{
			List invOrgList = (List) inventoryCatalogOrganizationMap.get(catalogOrg);
			invOrgList.add(invOrgCode);
			}
		}
	}
	
	/**
	 * Query: GlobalItemID equal to the item's, and OrganizationCode equal to any of the map's
	 * catalog organizations.
	 */
	private YFCElement getListInputDoc(YFS_Item oItem, Map<String, List> inventoryCatalogOrganizationMap) {
		YFCDocument inDoc = YFCDocument.createDocument("Item");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("GlobalItemID", oItem.getGlobal_Item_Id());
		YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(inElem);
		YFCElement parentOrElem = YCPComplexQuery.createORElement(complexQryElem);
		Iterator it = inventoryCatalogOrganizationMap.keySet().iterator();
		while(it.hasNext()) {
			String orgCode = (String)it.next();
			YCPComplexQuery.createExpElement(parentOrElem, "OrganizationCode", orgCode);
		}
		return inElem;
	}

	/**
	 * <pre>
	 *  Description:
	 *  Get all the items of this inventory organization and of the organizations it is
	 *  directly related to.
	 *  Algorithm:
	 * 		1. Pull the consuming org and the list of consumable orgs of this inv org
	 * 		2. Fetch the items for these orgs and return them
	 * </pre>
	 *
	 * @param oEnv
	 * @param inventoryOrg
	 * @param itemId
	 * @param UOM
	 * @return the items for the related inventory organizations
	 */
	public Map getItemsForInventoryOrganizations(YFSContext oEnv, String inventoryOrg, String itemId, String UOM) {
		// Uses the direct relationships of the organization: the consuming organization and its
		// consumable list. No relationship leaves the list empty, so the map is empty.
		Map m_otherOrgsItemList = new HashMap();
		List inventoryOrgs = new ArrayList();
		YFS_Inventory_Org_Relationship inventoryOrgRelationshiop= YFS_Inventory_Org_Relationship.newInstance();
		YSCInventoryOrgRelationshipStruct tempStruct = inventoryOrgRelationshiop.getDirectInventoryOrganizationRelationShips(oEnv, inventoryOrg);
		if ( tempStruct != null ) {
			inventoryOrgs.add(tempStruct.sConsumingInventoryOrg);
			List tempConsumableList = tempStruct.consumableOrgList;
			for ( int j = 0; j < tempConsumableList.size(); j++ ) {
				String cosumableOrg = (String)tempConsumableList.get(j);
				inventoryOrgs.add(cosumableOrg);
			}				
		}
		return getItemsForInventoryOrganizations(oEnv, inventoryOrg, inventoryOrgs,  itemId,  UOM);
	}

	/**
	 * <pre>
	 * Description:
	 *    Gets the items of the inventory organizations whose demand is considered together
	 *    with the demand of the given inventory organization.
	 * 
	 * Algorithm:
	 * 		1. Pull the inventory org relationships
	 * 		2. If the org is a consuming org, use only it
	 * 		3. If the org is consumable, use it and each org consuming it
	 * 		4. If the org list is empty, use the org itself
	 * 		5. Fetch the items for these orgs
	 * </pre>
	 *
	 * @param oEnv
	 * @param inventoryOrg
	 * @param itemId
	 * @param UOM
	 * @return the items for the related inventory organizations
	 */
	public Map getItemOrgRelationToCalculateMultiEnterpriseDemand(YFSContext oEnv, String inventoryOrg, String itemId, String UOM) {
		// Collects the organizations whose demand is considered with this one. Scanning stops at
		// the first relationship where it is the consuming organization, after adding it; where it
		// is consumable, it is added once and each consuming organization follows. For example, C
		// consumed by P1 and P2 gives C, P1, P2; no relationship gives C alone.
		Map m_otherOrgsItemList = new HashMap();
		List inventoryOrgs = new ArrayList();
		boolean isNotAddedOnce = true;
		YFS_Inventory_Org_Relationship inventoryOrgRelationshiop= YFS_Inventory_Org_Relationship.newInstance();
		List orgRelationshipList = inventoryOrgRelationshiop.getInventoryOrganizationRelationships(oEnv, inventoryOrg);
		for ( int i =0; i < orgRelationshipList.size(); i++ ) {
			YSCInventoryOrgRelationshipStruct tempStruct = (YSCInventoryOrgRelationshipStruct)orgRelationshipList.get(i);
			if ( inventoryOrg.equals( tempStruct.sConsumingInventoryOrg ) ) {
				//this is primary consuming
				inventoryOrgs.add(tempStruct.sConsumingInventoryOrg);
				break;
			}
			if ( tempStruct.consumableOrgList.contains(inventoryOrg)) {
				if ( isNotAddedOnce) {
					inventoryOrgs.add(inventoryOrg);
					isNotAddedOnce = false;
				}
				inventoryOrgs.add(tempStruct.sConsumingInventoryOrg);
			}
		}
		if ( inventoryOrgs.size() == 0 ) {
			inventoryOrgs.add(inventoryOrg);
		}
		
		return getItemsForInventoryOrganizations(oEnv, inventoryOrg, inventoryOrgs,  itemId,  UOM);
	}
	
	/**
	 * <pre>
	 * Description:
	 *     Returns the specified item for the consumable inventory organization
	 * Algorithm:
	 * 		1. Get the item of the inventory organization
	 * 		2. Without a global item id, use that item if both organizations share the catalog
	 * 		3. Otherwise, get the item with the global item id in the consumable org
	 * 		4. If the inventory organization has no such item, get it in the consumable org
	 * </pre>
	 *
	 * @param oEnv
	 * @param consumableInvOrg
	 * @param inventoryOrg
	 * @param itemId
	 * @param productClass
	 * @param UOM
	 * @return the item for the consumable inventory organization
	 */
	public YFS_Item getItemForConsumableInventoryOrganization(YFSContext oEnv, String consumableInvOrg, String inventoryOrg, String itemId, String productClass, String UOM ) {
		//get the inventory org's item
		YFS_Item oItem = getItemDetails(oEnv, inventoryOrg, itemId, productClass, UOM);
		// No item in the inventory organization: the consumable organization's own item is used,
		// or the call fails naming the inventory organization.
		if (YFCObject.isNull(oItem)) {
			oItem = getItemDetails(oEnv, consumableInvOrg, itemId, productClass, UOM);
			if (oItem != null) return oItem;
			YFCException ex = new YFCException("YCM711_002");
			ex.setAttribute("ItemID", itemId);
			ex.setAttribute("UnitOfMeasure", UOM);
			ex.setAttribute("OrganizationCode", inventoryOrg);
			throw ex;
		}
		//get global item id from the consuming item
		String globalItemId = oItem.getGlobal_Item_Id();
		cat.debug("globalItemId :" + globalItemId);
		YFS_Item oConsumableItem = null;
		// Without a global item ID the item is reused only when the consumable organization's
		// catalog organization is the item's organization; otherwise the call fails.
		if(YFCObject.isVoid(globalItemId)){
			// Item of the OrganizationCode is either not under global catalog item
			// or, it is same organization catalog. Check if the two organization share same catalog
			if(this.doesInventoryOrgsShareCatalog(oEnv, oItem.getOrganization_Code(), consumableInvOrg)){
				oConsumableItem = oItem;
			}else{
				YFCException ex = new YFCException("YCM0056");
				ex.setAttribute("GlobalItemID", globalItemId);
				ex.setAttribute("OrganizationCode", consumableInvOrg);
				throw ex;
			}
		}else{
			// get the consumable org's item
			oConsumableItem = getItemDetails(oEnv, consumableInvOrg, "", "", "", "", globalItemId, "","");
		}
		// A global item ID lookup that finds nothing also fails.
		if (!YFCObject.isNull(oConsumableItem)) return oConsumableItem;

		YFCException ex = new YFCException("YCM711_002");
		ex.setAttribute("GlobalItemID", globalItemId);
		ex.setAttribute("OrganizationCode", consumableInvOrg);
		throw ex;
		
	}

	private boolean doesInventoryOrgsShareCatalog(YFSContext oEnv, String catalogOrg, String toInvOrgCode) {
		// True when the target organization's catalog organization equals the given code.
		boolean rtnValue = false;
		YFS_Organization toOrg = YCPFactory.getInstance().getOrganization(oEnv, toInvOrgCode);
		String toCatOrgCode = toOrg.getCatalog_Organization_Code();
		if(YFCObject.equals(catalogOrg, toCatOrgCode))
			rtnValue = true;
		
		return rtnValue;
	}

	private PLTQueryBuilder getAdditionalAttributeWhereClause(YFSContext oEnv, List<YFS_Item> colItemObjects, Set<YCMAttributeValueInputStruct> colAttributeValues) {
		// Builds the query for additional attributes of the given items. A null value set returns
		// an empty builder; otherwise PARENT_TABLE and the item keys always apply, and value
		// conditions are added only up to the record limit.
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(colAttributeValues));
		
		// Create the where element
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);

		// if there are no attribute values filter, then return the empty where clause
		if (colAttributeValues == null) {
			return oWhere;
		}

		oWhere.appendWHERE().append("YFS_ADDITIONAL_ATTRIBUTE.PARENT_TABLE = 'YFS_ITEM'");
		oWhere.appendAND();

		List colItemKey = new ArrayList();
		for (Iterator it = colItemObjects.iterator() ; it.hasNext();) {
			YFS_Item oItem = (YFS_Item) it.next();
			colItemKey.add(oItem.getItem_Key());
		}
		oWhere.appendStringForIN("YFS_ADDITIONAL_ATTRIBUTE.PARENT_KEY", (String[])colItemKey.toArray(new String[colItemKey.size()]));
		//add all values for OR exp and return
		if(cat.isVerboseEnabled()){ 
			cat.verbose("YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX = " + YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX);
		}
		// At or below the limit, each value becomes a group of name, group, domain and any given
		// string, double or integer value, and the groups are ORed; two values give (group1) OR
		// (group2). Above the limit only the key filter is sent and filtering happens in
		// getAdditionalAttributeObjects.
		if ( colAttributeValues.size() <=  YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX ) {
			oWhere.appendAND();
			oWhere.appendOpenParenthesis();
			int counter = 0;
			// loop through attribute domain ID and attribute group ID, attribute ID, value
			for (Iterator it = colAttributeValues.iterator(); it.hasNext();) {
				YCMAttributeValueInputStruct inputStruct = (YCMAttributeValueInputStruct) it.next();
				oWhere.appendOpenParenthesis();
				oWhere.appendString("YFS_ADDITIONAL_ATTRIBUTE.NAME", "=", inputStruct.sAttributeID);
				oWhere.appendAND().appendString("YFS_ADDITIONAL_ATTRIBUTE.ATTRIBUTE_GROUP_ID", "=", inputStruct.sGroupID);
				oWhere.appendAND().appendString("YFS_ADDITIONAL_ATTRIBUTE.ATTRIBUTE_DOMAIN_ID", "=", inputStruct.sDomainID);

				if (!YFCCommon.isVoid(inputStruct.sValue)) {
					oWhere.appendAND().appendString(YFS_Additional_AttributeDBHome.getInstance().getColumnName("Value"), "=", inputStruct.sValue);
				}
				if (!YFCCommon.isVoid(inputStruct.doubleValue)) {
					oWhere.appendAND().appendDouble("YFS_ADDITIONAL_ATTRIBUTE.DOUBLE_VALUE", "=", inputStruct.doubleValue);
				}
				if (!YFCCommon.isVoid(inputStruct.integerValue)) {
					oWhere.appendAND().appendLong("YFS_ADDITIONAL_ATTRIBUTE.INTEGER_VALUE", "=", inputStruct.integerValue);
				}
				oWhere.appendCloseParenthesis();
				// OR goes between groups only, never after the last one.
				if ( counter != colAttributeValues.size() - 1  )
					oWhere.appendOR();
				counter++;
			}
			oWhere.appendCloseParenthesis();
		}
		return oWhere;
	}

	/* get user attribute objects after filtering for the value objects */
	private List getAdditionalAttributeObjects(YFSContext oEnv, List<YFS_Item> colItemObjects, Set<YCMAttributeValueInputStruct> colAttributeValues) {
		// Runs the query and, above the record limit, drops every row whose
		// domain:group:name:value key is not in the input set.
		cat.beginTimer("getAdditionalAttributeListObjects");
		PLTQueryBuilder aWhereClause = this.getAdditionalAttributeWhereClause(oEnv, colItemObjects, colAttributeValues);
		List colAddnlAttribs = YFS_Additional_AttributeDBHome.getInstance().listWithWhere(oEnv, aWhereClause, Integer.MAX_VALUE);
		// Get a map for the input values
		if ( colAttributeValues.size() > YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX ) {
			Map<String,YCMAttributeValueInputStruct> attrValInpMap = null;
			if (colAddnlAttribs.size() > 0) {
				attrValInpMap = this.getAttributeValueInputMap(colAttributeValues);
				// Loop thru the list from the searched objects, and remove only those which are not in the map
				for (Iterator i=colAddnlAttribs.iterator(); i.hasNext();) {
					YFS_Additional_Attribute oAddnlAttr = (YFS_Additional_Attribute) i.next();
					String sAddnlKey = this.getKeyForAddnlAttribObject(oAddnlAttr);
					if (!attrValInpMap.containsKey(sAddnlKey)) {
						i.remove();
					}
				}
			}
		}
		cat.endTimer("getAdditionalAttributeListObjects");
		return colAddnlAttribs;
	}
	
	private String getKeyForAddnlAttribObject(YFS_Additional_Attribute oAddnlAttr){
		// Key format domain:group:name:value with trimmed parts. An integer value wins over a
		// double, which wins over a string. For example, domain D, group G, name N and integer 5
		// give D:G:N:5.
		String sKey = "";
		if(oAddnlAttr != null){	
			String sVal = "";
			if(!YFCCommon.isVoid(oAddnlAttr.getValue()))
				sVal = oAddnlAttr.getValue();
			if(!YFCCommon.isVoid(oAddnlAttr.getDoubleValue()))
				sVal = oAddnlAttr.getDoubleValue().toString();
			if(!YFCCommon.isVoid(oAddnlAttr.getIntegerValue()))
				sVal = oAddnlAttr.getIntegerValue().toString();
			sKey = oAddnlAttr.getAttrDomainID().toString().trim() + ":"  
						+ oAddnlAttr.getAttrGroupID().toString().trim() + ":" 
							+ oAddnlAttr.getName().toString().trim() + ":"
								+ sVal.trim() ;
		}
		return sKey;
	}
	/* convert input to map*/
	private Map<String, YCMAttributeValueInputStruct> getAttributeValueInputMap(Set<YCMAttributeValueInputStruct> colAttributeValues){
		// Keys the input values with the same format as the row keys so both sides compare; on
		// duplicate keys the first struct is kept.
		Map<String, YCMAttributeValueInputStruct> attrValInpMap = new HashMap();
		if(colAttributeValues != null){	
			for (Iterator<YCMAttributeValueInputStruct> attrValIter = colAttributeValues.iterator(); attrValIter.hasNext();) {
		        YCMAttributeValueInputStruct attrValInp = attrValIter.next();
		        String sAttrbVal = this.getKeyForAttribValObject(attrValInp);
		        if(!attrValInpMap.containsKey(sAttrbVal)){
		        	attrValInpMap.put(sAttrbVal, attrValInp);
		        }
			}
		}
		return attrValInpMap;
	}
	private String getKeyForAttribValObject(YCMAttributeValueInputStruct attrValInp){
		String sKey = "";
		if(attrValInp != null){	
			String sVal = "";
			if(!YFCCommon.isVoid(attrValInp.sValue))
				sVal = attrValInp.sValue;
			if(!YFCCommon.isVoid(attrValInp.doubleValue))
				sVal = attrValInp.doubleValue.toString();
			if(!YFCCommon.isVoid(attrValInp.integerValue))
				sVal = attrValInp.integerValue.toString();
			sKey = attrValInp.sDomainID.trim() + ":"  
						+ attrValInp.sGroupID.trim() + ":" 
							+ attrValInp.sAttributeID.trim() + ":" 
								+ sVal.trim() ;
		}
		return sKey;
	}
	/**
	 * OR of (ITEM_ID, UOM, ORGANIZATION_CODE) groups, one per struct; null input gives an empty
	 * builder.
	 */
	private PLTQueryBuilder getItemObjectsWhereClause(YFSContext oEnv, List<YCMItemInputStruct> colItemStruct) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(colItemStruct));
		// Create the where element
		PLTQueryBuilder oWhere = new PLTQueryBuilder();

		// if there are no item structs, then return the empty where clause
		if (colItemStruct == null) {
			return oWhere;
		}

		// loop through item struct and create filter
		for (int i = 0; i < colItemStruct.size(); i++) {
			YCMItemInputStruct inputStruct = (YCMItemInputStruct) colItemStruct.get(i);
			oWhere.appendOpenParenthesis();
			oWhere.appendString("YFS_ITEM.ITEM_ID", "=", inputStruct.sItemID);

			oWhere.appendAND().appendString("YFS_ITEM.UOM", "=", inputStruct.sUom);

			oWhere.appendAND().appendString("YFS_ITEM.ORGANIZATION_CODE", "=", inputStruct.sOrgCode);

			oWhere.appendCloseParenthesis();

			if (i != colItemStruct.size() - 1)
				oWhere.appendOR();

		}
		return oWhere;

	}
	
	private  YFCElement getItemsForValueMapInput( YFSContext env, List<YCMItemInputStruct> colItemStruct ) {
		// Builds an Item element with a complex OR query, one AND group per struct,
		// GetUnpublishedItems Y, and the first non-empty organization code at root level for the
		// catalog lookup.
		cat.beginTimer("getItemsForValueMap");
		
		// Frame the complex query for the items
		YFCDocument oNewDoc = YFCDocument.createDocument("Item");
		YFCElement eNewRoot = oNewDoc.getDocumentElement();
		YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(eNewRoot);
		YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);
		String orgCode = "";
		for (Iterator itrItems = colItemStruct.iterator(); itrItems.hasNext();) {
			YCMItemInputStruct itemStruct = (YCMItemInputStruct) itrItems.next();
			YFCElement andElem = YCPComplexQuery.createAndElement(expParentElem);
			if (YFCObject.isVoid(orgCode)) orgCode = itemStruct.sOrgCode;
			YCPComplexQuery.createExpElement(andElem, "OrganizationCode",
					itemStruct.sOrgCode);
			YCPComplexQuery.createExpElement(andElem, "ItemID",
					itemStruct.sItemID);
			YCPComplexQuery.createExpElement(andElem,
					"UnitOfMeasure", itemStruct.sUom);
		}
		// Put the organization code of the first item at root level
		eNewRoot.setAttribute("OrganizationCode", orgCode);
		eNewRoot.setAttribute("GetUnpublishedItems", "Y");
		cat.endTimer("getItemsForValueMap");
		return eNewRoot;
	}

	public List<YFS_Item> getItemsForValueMap(YFSContext oEnv, List<YCMItemInputStruct> colItemStruct) { 
		// Empty input returns an empty list without a query; otherwise the items come from
		// getItemListObjects, unpublished ones included.
		cat.beginTimer("getItemsForValueMap");
		try {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(colItemStruct));
			List colItemList = new ArrayList();
	
			if (colItemStruct.size() < 1) return colItemList;
			YFCElement oNewDoc = getItemsForValueMapInput(oEnv, colItemStruct);
			colItemList = getItemListObjects(oEnv, oNewDoc, null);
			return colItemList;
		} finally {
			cat.endTimer("getItemsForValueMap");
		}
	}
	
	/**
	 * For items passed, get the attrbute values on the items filtered by the
	 * attribute map passed
	 */
	public Map<YFS_Item, List<YFS_Additional_Attribute>> getItemWithAttributeValueMap(YFSContext oEnv, List<YFS_Item> colItems,Set<YCMAttributeValueInputStruct> colAttributeValues) {
		// Returns items mapped to their matching additional attributes. Empty items or values, or
		// no matching rows at all, give an empty map; otherwise every item has an entry, with an
		// empty list when nothing matched it.
		Map<YFS_Item, List<YFS_Additional_Attribute>> outMap = new HashMap();

		// If no items passed, there is no need to do any further processing
		if (colItems == null || colItems.size() < 1 || colAttributeValues == null || colAttributeValues.size() < 1) {
			return outMap;
		}
		// get the list of user attribute objects
		List colAttributeValueObjects = this.getAdditionalAttributeObjects(oEnv,colItems, colAttributeValues);

		if (colAttributeValueObjects.size() == 0) return outMap;
		
		// If we are here, then the values map has some values. Instantiate the
		// map with number of items
		// and a corresponding empty list
		HashMap<String, YFS_Item> keyItemMap = new HashMap<String, YFS_Item>();
		Object o;
		for (Iterator it = colItems.iterator(); it.hasNext();) {
			o = it.next();
			YFS_Item oItem = (YFS_Item) o;
			keyItemMap.put(oItem.getItem_Key(), oItem);
			outMap.put(oItem, new ArrayList());
		}

		// Iterate through the matching Additional attribute objects.For each
		// match,
		// add attribute object to the right item entry in the map
		for (Iterator it = colAttributeValueObjects.iterator(); it.hasNext();) {
			Object o1 = it.next();
			YFS_Additional_Attribute obj = (YFS_Additional_Attribute) o1;

			// Pick the right item, and add this additional object to the item
			// object's list
			YFS_Item oItem = keyItemMap.get(obj.getParent_Key());
			if (!YFCObject.isVoid(oItem)) {
				List<YFS_Additional_Attribute> colAddnlAttribMatched = outMap.get(oItem);
				colAddnlAttribMatched.add(obj);
			}
		}
		return outMap;
	}
	
	public Collection<ItemDefinitionStruct> getItemDefinitionList(YFSContext oEnv, List<YCMItemInputStruct> colItemStruct, Set<YCMAttributeValueInputStruct> colAttributeValues) {
		// Builds one ItemDefinitionStruct per found item, filled with matching additional
		// attributes when values are given and with every category of the item plus all its
		// ancestors. Empty input or no items found gives an empty list, and the result follows
		// HashMap order.
		cat.beginTimer("getItemDefinitionList");
		try {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(colItemStruct));
			List<YFS_Item> colItemList = null;
	
			if (colItemStruct.size() < 1) return new ArrayList();
			String sCatalogOrg = colItemStruct.get(0).sOrgCode;
			YFCElement oNewDoc = getItemsForValueMapInput(oEnv, colItemStruct);
			colItemList = getItemListObjects(oEnv, oNewDoc, null);
			
			if (colItemList == null || colItemList.size() < 1) return new ArrayList();
			Map<YFS_Item, ItemDefinitionStruct> oDefinitionMap = this.populateDefinitionMap(colItemList);
			
			// Populate Additional Attribute only when attribute values are specified
			if (colAttributeValues != null && colAttributeValues.size() >= 1) {
				// get the list of user attribute objects
				List colAttributeValueObjects = this.getAdditionalAttributeObjects(oEnv,colItemList, colAttributeValues);
				if (colAttributeValueObjects.size() > 0) {
					HashMap<String, YFS_Item> keyItemMap = new HashMap<String, YFS_Item>();
					for (Iterator it = colItemList.iterator(); it.hasNext();){
						YFS_Item oItem = (YFS_Item) it.next();
						keyItemMap.put(oItem.getItem_Key(), oItem);
					}
					// Iterate through the matching Additional attribute objects.For each
					// match,
					// add attribute object to the right item entry in the map
					for (Iterator it = colAttributeValueObjects.iterator(); it.hasNext();) {
						YFS_Additional_Attribute obj = (YFS_Additional_Attribute) it.next();
		
						// Pick the right item, and add this additional object to the item
						// object's list
						YFS_Item oItem = keyItemMap.get(obj.getParent_Key());
						if (!YFCObject.isVoid(oItem)) { 
							List<ItemAttributeStruct> colAddnlAttribMatched = oDefinitionMap.get(oItem).getItemAttributeStructList();
							colAddnlAttribMatched.add(new ItemAttributeStruct(obj));
						}
					}
				}
			}
	
			// We have the user defined attributes added, now add the Item Categories
			HashMap<String, YFS_Item> keyItemMap = new HashMap<String, YFS_Item>();
			for (YFS_Item oItem : colItemList) {
				keyItemMap.put(oItem.getItem_Key(), oItem);
			}
			
			List<YFS_Category_Item> colCategoryItemList = this.getCategoryItemList(oEnv, keyItemMap.keySet());
	
			for (YFS_Category_Item obj : colCategoryItemList) {
				YFS_Item oItem = keyItemMap.get(obj.getItem_Key());
				if (!YFCObject.isVoid(oItem)) {
					List<ItemCategoryStruct> colCategoryMatched = oDefinitionMap.get(oItem).getItemCategoryStructList();
					colCategoryMatched.addAll(this.getMatchedCategoryStructList(obj));
				}
			}
			
			// Done, return the values map
			return oDefinitionMap.values();
		} finally {
			cat.endTimer("getItemDefinitionList");
		}
	}
    private Map<YFS_Item, ItemDefinitionStruct> populateDefinitionMap(List<YFS_Item> colItemList) {
        // Each definition starts with the item's ID and UOM and empty category and attribute
        // lists, keyed by the item object.
        Map<YFS_Item, ItemDefinitionStruct> oDefinitionMap = new HashMap<YFS_Item, ItemDefinitionStruct>();
        for (YFS_Item oItem : colItemList) {
            ItemDefinitionStruct oDefinition = new ItemDefinitionStruct(new ItemUOMStruct(oItem.getItem_Id(), oItem.getUom()));
            oDefinition.setItemCategoryStructList(new ArrayList<ItemCategoryStruct>());
            oDefinition.setItemAttributeStructList(new ArrayList<>());
            oDefinitionMap.put(oItem, oDefinition);
        }
        return oDefinitionMap;
    }
    private List<YCMCategoryInputStruct> getMatchedCategoryList(YFS_Category_Item obj) {
        // Walks from the item's category up through its parents; the list starts with the category
        // itself and ends with the root.
        YFS_Category oTargetCategory = obj.getCategory();
        List<YCMCategoryInputStruct> m_categoryPath = new ArrayList<YCMCategoryInputStruct>();
        do {
            YCMCategoryInputStruct oStruct = new YCMCategoryInputStruct(oTargetCategory.getCategory_Id(), oTargetCategory.getCategory_Path());
            m_categoryPath.add(oStruct);
            oTargetCategory = oTargetCategory.getParentCategory();
        } while (oTargetCategory != null);
        return m_categoryPath;
    }
    /**
     * Matches input paths against the item's category path: a match when the path starts with the
     * input path or contains it followed by a slash. For example, /A/B/C matches /A/B and B.
     */
    private List<YCMCategoryInputStruct> getMatchedCategoryList(YFS_Category_Item obj, Set<YCMCategoryInputStruct> colCategoryPath) {
        YFS_Category oTargetCategory = obj.getCategory();
        oTargetCategory.getParentCategories();
        List<YCMCategoryInputStruct> oMatchedCategory = new ArrayList<YCMCategoryInputStruct>();
        for (YCMCategoryInputStruct oCategoryStruct : colCategoryPath) {
            if (oTargetCategory.getCategory_Path().indexOf(oCategoryStruct.sCategoryPath) == 0 || oTargetCategory.getCategory_Path().indexOf((oCategoryStruct.sCategoryPath + "/")) >= 0) {
                oMatchedCategory.add(oCategoryStruct);
            }
        }
        return oMatchedCategory;
    }
    private List<ItemCategoryStruct> getMatchedCategoryStructList(YFS_Category_Item obj) {
        // Same upward walk as getMatchedCategoryList, producing ItemCategoryStruct entries for
        // getItemDefinitionList.
        YFS_Category oTargetCategory = obj.getCategory();
        List<ItemCategoryStruct> m_categoryPath = new ArrayList<ItemCategoryStruct>();
        do {
            ItemCategoryStruct oStruct = new ItemCategoryStruct(oTargetCategory.getCategory_Id(), oTargetCategory.getCategory_Path());
            m_categoryPath.add(oStruct);
            oTargetCategory = oTargetCategory.getParentCategory();
        } while (oTargetCategory != null);
        return m_categoryPath;
    }
    private List<YFS_Category> getCategoryList(YFSContext oEnv, List<YCMCategoryInputStruct> colCategoryPath, String sCatalogOrg) {
        // Categories of the catalog organization matching any (path, ID) pair with status "3000";
        // a null list drops the pair filter.
        PLTQueryBuilder oWhere = new PLTQueryBuilder();
        YFS_CategoryDBHome categoryDBHome = YFS_CategoryDBHome.getInstance();
        oWhere.appendWHERE().appendString((
                            (YFS_CategoryDBHome) categoryDBHome).
                getColumnName("OrganizationCode"), "=", sCatalogOrg);
        if (colCategoryPath != null) {
            oWhere.appendAND().appendOpenParenthesis();
            for (int i = 0; i < colCategoryPath.size(); i++) {
                YCMCategoryInputStruct obj = (YCMCategoryInputStruct) colCategoryPath.get(i);
                oWhere.appendOpenParenthesis();
                oWhere.appendString((
                            (YFS_CategoryDBHome) categoryDBHome).
                        getColumnName("CategoryPath"), "=", obj.sCategoryPath);
                oWhere.appendAND().appendString((
                            (YFS_CategoryDBHome) categoryDBHome).
                        getColumnName("CategoryID"), "=", obj.sCategoryID);
                oWhere.appendAND().appendString((
                            (YFS_CategoryDBHome) categoryDBHome).
                        getColumnName("Status"), "=", "3000");
                oWhere.appendCloseParenthesis();
                if (i != (colCategoryPath.size() - 1))
                    oWhere.appendOR();
            }
            oWhere.appendCloseParenthesis();
        }
        List<YFS_Category> oList = YFS_CategoryDBHome.getInstance().listWithWhere(oEnv,
                    oWhere, 0x7fffffff);
        return oList;
    }
    private List<YFS_Category_Item> getCategoryItemList(YFSContext oEnv, Set<String> itemInputList) {
        // Category-item links for the given item keys in one IN query with no row limit.
        PLTQueryBuilder oWhere = new PLTQueryBuilder();
        YFS_Category_ItemDBHome categoryItemDBHome = YFS_Category_ItemDBHome.getInstance();
        oWhere.appendWHERE();
        oWhere.appendStringForIN((
                            (YFS_Category_ItemDBHome) categoryItemDBHome).
                getColumnName("ItemKey"), (String[]) itemInputList.toArray(new String[(itemInputList.size())]));
        List<YFS_Category_Item> oList = YFS_Category_ItemDBHome.getInstance().listWithWhere(oEnv,
                    oWhere, 0x7fffffff);
        return oList;
    }
    private YFS_Organization getCallingOrganization(YFSContext oEnv, YFCElement inElem) {
        // CallingOrganizationCode first, then OrganizationCode; the result is null when the
        // organization is not found.
        cat.beginTimer("getCallingOrganization");
        YFS_Organization oCallingOrg = null;
        String sCallingOrgCode = null;
        if (YFCCommon.isVoid(sCallingOrgCode))
            sCallingOrgCode = inElem.getAttribute("CallingOrganizationCode");
        if (YFCCommon.isVoid(sCallingOrgCode))
            sCallingOrgCode = inElem.getAttribute("OrganizationCode");
        oCallingOrg = YCPFactory.getInstance().getOrganization(oEnv, sCallingOrgCode);
        if (oCallingOrg != null) {
            cat.debug(("Calling Organization: " + oCallingOrg.getOrganization_Code()));
        }
        cat.endTimer("getCallingOrganization");
        return oCallingOrg;
    }
    private void excludeItemsFromPricelist(PLTQueryBuilder oWhere, YFCElement rootItem, YFS_Organization oCallingOrg) {
        // Excludes items that appear, by item ID and UOM, in the named price list of the calling
        // organization's pricing organization.
        cat.beginTimer("excludeItemsFromPricelist");
        String sPriceListName = rootItem.getAttribute("ExcludeItemsInPriceList");
        String sCallingOrgCode = oCallingOrg.getPricing_Organization_Code();
        PLTQueryBuilder oPriceWhere = new PLTQueryBuilder(false);
        oPriceWhere.append("( NOT EXISTS (select YFS_PRICELIST_VW.* FROM YFS_PRICELIST_VW WHERE ");
        oPriceWhere.append("YFS_PRICELIST_VW.").appendString("PRICELIST_NAME", "=", sPriceListName);
        oPriceWhere.appendAND()
                .append("YFS_PRICELIST_VW.")
                .appendString("ORGANIZATION_CODE", "=",
                        sCallingOrgCode);
        oPriceWhere.appendAND()
                .append("YFS_ITEM.ITEM_ID = YFS_PRICELIST_VW.ITEM_ID AND YFS_ITEM.UOM = YFS_PRICELIST_VW.UOM) )");
        if (oWhere.getReadableWhereClause()
                .length() > 0) {
            oWhere.appendAND();
            oWhere.appendQueryBuilder(oPriceWhere);
        }
        else {
            oWhere.appendWHERE();
            oWhere.appendQueryBuilder(oPriceWhere);
        }
        cat.endTimer("excludeItemsFromPricelist");
    }
    private void propagateClassifPurpToModelItemChildren(YFSContext oEnv, YFS_Item oItem) {
        // For a model item, each child gets the changed classification values, is marked with the
        // CalledmodifyChildItemForClassifPurpose checkpoint and is updated. The marker stops the
        // child's own processModifyItem call from pulling values back from the model.
        if (YFCCommon.equals(oItem.getIs_Model_Item(), "Y")) {
            List<YFS_Item> lChildItems = oItem.getChildOfModelItemList();
            for (YFS_Item oChildItem : lChildItems) {
                modifyChildItemForClassifPurpose(oEnv, oItem, oChildItem);
                oChildItem.createCheckPoint("CalledmodifyChildItemForClassifPurpose");
                processModifyItem(oEnv, oChildItem, null);
            }
        }
        else {
            // Check if this is a child variant Item
            if (!YFCCommon.isVoid(oItem.getModel())) {
                YFS_Item oModelItem = oItem.getModelItem();
                if (oModelItem != null) {
                    // Only propagate modifications to the child Item if the child hasn't been modified as
                    // a result of a cascaded update through the parent
                    if (oItem.hasChanged() && !oItem.hasCheckPoint("CalledmodifyChildItemForClassifPurpose")) {
                        // A child that changed on its own pulls values from its model, unless the
                        // change came through the cascade above.
                        modifyChildItemForClassifPurpose(oEnv, oModelItem, oItem);
                    }
                }
            }
        }
    }
    private boolean modifyChildItemForClassifPurpose(                                                              YFSContext oEnv,
                                                              YFS_Item oModelItem,
                                                              YFS_Item oChildItem) {
        // Runs only when the model item changed. The attribute list is organization-specific when
        // yfs.manageItem.InheritClassificationExtnAttributesOnly is Y, otherwise the general
        // classification list.
        boolean bUpdateChildItem = false;
        if (oModelItem.hasChanged()) {
            List<String> lClassifAttrs;
            String inheritClassificationAttributesOnly = YFSSystem.getProperty("yfs.manageItem.InheritClassificationExtnAttributesOnly");
            if (!YFCCommon.isVoid(inheritClassificationAttributesOnly) && inheritClassificationAttributesOnly.equalsIgnoreCase("Y")) {
                lClassifAttrs = YCMUtils.getItemClassificationAttributesForInheritance(oEnv, oModelItem.getOrganization_Code());
            } else {
                lClassifAttrs = YCMUtils.getItemClassificationAttributes();
            }
            for (String sClassifAttr : lClassifAttrs) {
                // If the model Item classification attribute has changed or the variant has changed
                if ((oModelItem.hasAttributeChanged(null, sClassifAttr))
                    || oChildItem.hasChanged()) {
                    Object oChildAttrValue = oChildItem.getAttrForXMLName(sClassifAttr);
                    // A child value that is set and differs from the model's old value counts as
                    // customized and is kept. For example, model Color Red changed to Blue: a
                    // child with Red or no value gets Blue, a child with Green keeps Green.
                    if (oChildAttrValue != null && !YFCCommon.equals(oModelItem.getOldValue(sClassifAttr), oChildAttrValue)) {
                        // Don't propagate modifications to the child variant Item's classification
                        // since it's been explicitly customized
                        continue;
                    }
                    oChildItem.setAttrForXMLName(sClassifAttr, oModelItem.getAttrForXMLName(sClassifAttr));
                    bUpdateChildItem = true;
                }
            }
        }
        return bUpdateChildItem;
    }
    private void propagateCategoryToModelItemChildren(YFSContext oEnv, YFS_Item oItem, String sAction) {
        // Runs for a variant on create or when its Model changed: every category of the variant
        // must be a category of the model, and model categories the variant lacks are added
        // through YCMCategoryManager.
        if (!YFCCommon.isVoid(oItem.getModel()) && (oItem.hasAttributeChanged(null, "Model") || "Create".equalsIgnoreCase(sAction))) {
            YFS_Item oModelItem = null;
            oModelItem = oItem.getModelItem();
            if (oModelItem != null) {
                List<YFS_Category> colModelCategories = oModelItem.getCategoryList(); // Catg List of Model Item
                List<YFS_Category> colChildCategories = oItem.getCategoryList(); // Catg List of variant Item
                if (colChildCategories != null) {
                    for (YFS_Category oChildCategory : colChildCategories) {
                        if ((colModelCategories != null) && (!colModelCategories.contains(oChildCategory))) {
                            // Raise Error Item cannot have different Taxonomy/Category than the Taxonomy/Category of the Model Item
                            YFCException ex = new YFCException("YCM91_001");
                            ex.setAttribute("Variant Item ID: ", oModelItem.getItem_Id());
                            ex.setAttribute("Child Item ID: ", oItem.getItem_Id());
                            ex.setAttribute("Category ID: ", oChildCategory.getCategory_Id());
                            ex.setAttribute("Organization Code: ", oItem.getOrganization_Code());
                            throw ex;
                        }
                    }
                }
                // Add the Model Item's categories that the variant Item doesn't have yet
                if (colModelCategories != null) {
                    for (YFS_Category oModelCategory : colModelCategories) {
                        if ((colChildCategories != null) && (!colChildCategories.contains(oModelCategory))) {
                            YCMCategoryManager oCategMgr = new YCMCategoryManager();
                            oCategMgr.propagateCategoryToModelItemChildren(oEnv, oModelCategory, oItem, null);
                        }
                    }
                }
            }
        }
    }
    public static void pushRelatedEntitiesToItems(YFSContext oEnv, List<YFS_Item> colItems, boolean bPushCategoryItem,
                                                                           boolean bPushAdditionalAttr, boolean bPushAlias,
                                                                           boolean bPushAsset, boolean bPushIsItemSuperseded) {
        // Loads related records for many items with one query per requested kind and pushes them
        // into the item objects. Null or empty input does nothing.
        cat.beginTimer("pushRelatedEntitiesToItems");
        try {
            if (colItems == null || colItems.isEmpty()) {
                return;
            }
            // create the map of item objects
            Map<String, YFS_Item> mItemMap = getItemMap(oEnv, colItems);
            // Get all item keys
            String[] itemKeys = (String[]) mItemMap.keySet().toArray(new String[mItemMap.size()]);
            // Pushing Category_ItemList to Items
            if (bPushCategoryItem) {
                pushCategoryItemToItems(oEnv, mItemMap, itemKeys);
            }
            // Pushing Additional_AttributeList to Items
            if (bPushAdditionalAttr) {
                pushAdditionalAttrToItems(oEnv, mItemMap, itemKeys);
            }
            if (bPushAlias) {
                pushAliasToItems(oEnv, mItemMap, itemKeys);
            }
            if (bPushAsset) {
                pushAssetToItems(oEnv, mItemMap, itemKeys);
            }
            if (bPushIsItemSuperseded) {
                pushIsItemSupersededToItems(oEnv, mItemMap, itemKeys);
            }
        }
        finally {
            cat.endTimer("pushRelatedEntitiesToItems");
        }
    }
    private static Map getItemMap(YFSContext oEnv, List<YFS_Item> colItems) {
        // Keyed by item key; a duplicate key keeps the last item.
        Map<String, YFS_Item> mItemMap = new HashMap<String, YFS_Item>(colItems.size());
        for (Iterator it = colItems.iterator(); it.hasNext();) {
            YFS_Item oItem = (YFS_Item) it.next();
            mItemMap.put(oItem.getItem_Key(), oItem);
        }
        return mItemMap;
    }
    private static void pushCategoryItemToItems(YFSContext oEnv, Map<String, YFS_Item> mItemMap, String[] itemKeys) {
        // Each row is appended to the item's list when that list is already loaded, otherwise to a
        // new list set on the item; items with no rows are not touched.
        cat.beginTimer("pushCategoryItemToItems");
        YFS_Category_ItemDBHome dbHome = YFS_Category_ItemDBHome.getInstance();
        PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
        qBldr.appendWHERE();
        qBldr.appendOpenParenthesis();
        qBldr.appendStringForIN("ITEM_KEY", itemKeys);
        qBldr.appendCloseParenthesis();
        List<YFS_Category_Item> colEntity = dbHome.listWithWhere(oEnv, qBldr, Integer.MAX_VALUE);
        for (YFS_Category_Item oOb : colEntity) {
            YFS_Item oItem = mItemMap.get(oOb.getItem_Key());
            List colTemp = null;
            if (oItem.isCategory_ItemListLoaded()) {
                colTemp = oItem.getCategory_ItemList();
            }
            else {
                colTemp = new ArrayList();
            }
            colTemp.add(oOb);
            oItem.setCategory_ItemList(colTemp);
        }
        cat.endTimer("pushCategoryItemToItems");
    }
    private static void pushAdditionalAttrToItems(YFSContext oEnv, Map<String, YFS_Item> mItemMap, String[] itemKeys) {
        // Additional attributes are matched by PARENT_KEY with PARENT_TABLE YFS_ITEM and pushed
        // the same way.
        cat.beginTimer("pushAdditionalAttrToItems");
        YFS_Additional_AttributeDBHome dbHome = YFS_Additional_AttributeDBHome.getInstance();
        PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
        qBldr.appendWHERE()
                .appendString("PARENT_TABLE", "=",
                        "YFS_ITEM");
        qBldr.appendAND();
        qBldr.appendOpenParenthesis();
        qBldr.appendStringForIN("PARENT_KEY", itemKeys);
        qBldr.appendCloseParenthesis();
        List<YFS_Additional_Attribute> colEntity = dbHome.listWithWhere(oEnv, qBldr, Integer.MAX_VALUE);
        for (YFS_Additional_Attribute oOb : colEntity) {
            YFS_Item oItem = mItemMap.get(oOb.getParent_Key());
            List colTemp = null;
            if (oItem.isAdditional_AttributeListLoaded()) {
                colTemp = oItem.getAdditional_AttributeList();
            }
            else {
                colTemp = new ArrayList();
            }
            colTemp.add(oOb);
            oItem.setAdditional_AttributeList(colTemp);
        }
        cat.endTimer("pushAdditionalAttrToItems");
    }
    /**
     * Aliases are matched by ITEM_KEY and pushed the same way.
     */
    private static void pushAliasToItems(YFSContext oEnv, Map<String, YFS_Item> mItemMap, String[] itemKeys) {
        cat.beginTimer("pushAliasToItems");
        YFS_Item_AliasDBHome dbHome = YFS_Item_AliasDBHome.getInstance();
        PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
        qBldr.appendWHERE();
        qBldr.appendOpenParenthesis();
        qBldr.appendStringForIN("ITEM_KEY", itemKeys);
        qBldr.appendCloseParenthesis();
        List<YFS_Item_Alias> colEntity = dbHome.listWithWhere(oEnv, qBldr, Integer.MAX_VALUE);
        for (YFS_Item_Alias oOb : colEntity) {
            YFS_Item oItem = mItemMap.get(oOb.getItem_Key());
            List colTemp = null;
            if (oItem.isItem_AliasListLoaded()) {
                colTemp = oItem.getItem_AliasList();
            }
            else {
                colTemp = new ArrayList();
            }
            colTemp.add(oOb);
            oItem.setItem_AliasList(colTemp);
        }
        cat.endTimer("pushAliasToItems");
    }
    /**
     * Assets are matched by PARENT_KEY with PARENT_TABLE YFS_ITEM and pushed the same way.
     */
    private static void pushAssetToItems(YFSContext oEnv, Map<String, YFS_Item> mItemMap, String[] itemKeys) {
        cat.beginTimer("pushAssetToItems");
        YFS_AssetDBHome dbHome = YFS_AssetDBHome.getInstance();
        PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
        qBldr.appendWHERE()
                .appendString("PARENT_TABLE", "=",
                        "YFS_ITEM");
        qBldr.appendAND();
        qBldr.appendOpenParenthesis();
        qBldr.appendStringForIN("PARENT_KEY", itemKeys);
        qBldr.appendCloseParenthesis();
        List<YFS_Asset> colEntity = dbHome.listWithWhere(oEnv, qBldr, Integer.MAX_VALUE);
        for (YFS_Asset oOb : colEntity) {
            YFS_Item oItem = mItemMap.get(oOb.getParent_Key());
            List colTemp = null;
            if (oItem.isAssetListLoaded()) {
                colTemp = oItem.getAssetList();
            }
            else {
                colTemp = new ArrayList();
            }
            colTemp.add(oOb);
            oItem.setAssetList(colTemp);
        }
        cat.endTimer("pushAssetToItems");
    }
    private static void pushIsItemSupersededToItems(YFSContext oEnv, Map<String, YFS_Item> mItemMap, String[] itemKeys) {
        // Asks the association manager for Substitutions associations of all items as of the
        // database date. Items with at least one get Is_Item_Superseded Y and every other item N;
        // a null result leaves the flags untouched.
        cat.beginTimer("pushIsItemSupersededToItems");
        YCMAssociationManager oAssocMrg = new YCMAssociationManager();
        List<YFS_Association> colEntity = oAssocMrg.getItemAssociationsForMultipleItems(oEnv,
                                                                                                     mItemMap,
                                                                                                     itemKeys,
                                                                                                     "Substitutions",
                                                                                                     oEnv.getDBDate()
                                                                                                         .getYDate(),
                                                                                                     "N");
        if (colEntity != null) {
            Set colItemKeyWithAssoc = new HashSet();
            for (YFS_Association oOb : colEntity) {
                colItemKeyWithAssoc.add(oOb.getParent_Key());
            }
            // Flag each item by whether it has a substitution association
            Set<String> colAllItem = mItemMap.keySet();
            for(String sItemKey : colAllItem) {
                YFS_Item oItem = mItemMap.get(sItemKey);
                if(colItemKeyWithAssoc.contains(sItemKey)) {
                    oItem.setIs_Item_Superseded("Y");
                }
                else {
                    oItem.setIs_Item_Superseded("N");
                }
            }
        }
        cat.endTimer("pushIsItemSupersededToItems");
    }
    private boolean getCheckInventoryBeforeDeleteFlag(YFCElement itemElement) {
        // Defaults to true; only an explicit N, in any letter case, turns the inventory check off.
        if ((!YFCCommon.isVoid(itemElement.getAttribute("CheckInventoryBeforeDelete")))
                && ("N".equalsIgnoreCase(itemElement.getAttribute("CheckInventoryBeforeDelete")))) {
            return false;
        } else {
            return true;
        }
    }
}
