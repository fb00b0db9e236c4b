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

/**
 * Reads item details and item lists, optionally through the getItemList
 * user exit.
 */

public class YCMItemManager extends YFCObject implements YCMAPILiterals {
    private static YFCLogCategory cat = YFCLogCategory
        .instance(YCMItemManager.class);
        
    /**
     * Read once when the class loads; a value that is not an integer makes Integer.parseInt throw,
     * and class initialization fails with it.
     */
    private static int YCM_ITEM_ATTRIBUTES_VALUE_RECORD_MAX = Integer.parseInt(YFCConfigurator
                                                                                   .getInstance()
                                                                                   .getProperty("yfs.item.attrs.max.records.forquery",
                                                                                                "100"));
    /**
	 * No-Arg Constructor
	 */
    public YCMItemManager() {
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
		cat.beginTimer("getItemDetails");

		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
				+ YFCLogUtil.toString(inDoc) + ":"
				+ YFCLogUtil.toString(templateDoc));

		try {
			String sAPIName = "getItemDetails";

			// The caller's template wins; otherwise one is looked up for getItemDetails, and
			// having none is an error.
			if (templateDoc == null)
				templateDoc = YCMUtils.getTemplateXML(oEnv, sAPIName, inDoc);

			if (templateDoc == null)
				throw new YFCException("YCM0038", sAPIName);

			YFS_Item oItem = YFS_Item.newInstance(oEnv);
			YFCElement rootElement = inDoc.getDocumentElement();
			if (rootElement == null)
				throw new YFCException("YCM0039");

			// Only an Item root element is accepted.
			if (!equals(rootElement.getNodeName(), "Item"))
				throw new YFCException("YCM0039");

			// if the OrganizationCode is empty, derive the catalog org from
			// the user or calling org sent in the Item element.
			if (isVoid(rootElement.getAttribute("OrganizationCode")))
				getCatalogOrgFromUserOrg(oEnv, rootElement
					.getAttribute("OrganizationCode"), rootElement);

			oItem = readItem(oEnv, rootElement);
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(oEnv.getYFCLocale());
			if (oItem != null) {
				// The flag is set only for an explicit "Y" and is cleared again after the output
				// is built.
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

				YFCElement itemNode = oItem.getXML(outDoc, templateDoc
					.getDocumentElement(), "Item", rootElement
					.getChildElement("ItemAttributeGroupTypeList"));

				// fetch the WIP cost factor purpose for the item
				YFCElement templateRoot = templateDoc.getDocumentElement();
				// Both branches call appendCostPurpose; a missing template root counts as asking
				// for the WIP purpose, the same rule appendCostPurpose checks again.
				if (templateRoot == null)
					appendCostPurpose(oEnv, outDoc, oItem, itemNode, templateRoot);
				else if (templateRoot.getChildElement("WIPCostFactorPurpose") != null)
					appendCostPurpose(oEnv, outDoc, oItem, itemNode, templateRoot);

				// If getXML gives no element, an empty document is returned; the same happens when
				// no item is found.
				if (itemNode != null)
					outDoc.appendChild(itemNode);
				// reset to empty string so that subsequent readItems fetch only
				// 'Published' items.
				oItem.setAttribute("bGetUnpublishedItems", "");
			}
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
		// Only "PK" kit items get a WIP cost factor purpose, and only when the template asks for
		// it or there is no template.
		if ((oOutputTemplate == null || oOutputTemplate.getChildElement("WIPCostFactorPurpose") != null)
			&& YFCCommon.equals(oItem.getKit_Code(), "PK")) {
				YFS_Organization oCatalogOrg = YFS_OrganizationDBHome
					.getInstance().selectWithPK(oEnv,
						oItem.getOrganization_Code());

				PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
				pltQryBuilder.appendWHERE().appendString("ENTERPRISE_CODE",
					"=", oCatalogOrg.getPrimary_Enterprise_Key());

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

				// No row limit is set; only the first row returned is used below, and no ordering
				// is requested.
				List lstPurpose = YFS_Cost_Factor_PurposeDBHome.getInstance()
					.listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);

				// With no matching purpose row the item element is left unchanged.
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
		// Classification attributes are inherited unless the caller passes otherwise.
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

		// Items are looked up by catalog organization, so the enterprise code is mapped first.
		String sCatalogOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv,
			sEnterpriseCode);
		// A "YCM" transaction cache must be registered on the context.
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
		// Nothing is done when OrganizationCode is already set; UserOrganizationCode is preferred
		// over CallingOrganizationCode, and if both are empty the element is left as it was.
		if (isVoid(sOrgCode)) {
			String sUserOrg = rootNode.getAttribute("UserOrganizationCode");

			if (isVoid(sUserOrg))
				sUserOrg = rootNode.getAttribute("CallingOrganizationCode");

			if (!isVoid(sUserOrg)) {
				String catOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv,
					sUserOrg);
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
    	// No extra query map is passed to processItemList.
    	return getItemListObjects(oEnv, inp, addtlData, null);
    }
    public List getItemListObjects(YFSContext oEnv, YFCElement inp, Map addtlData, HashMap queryMap) {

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

		// A missing or non-positive MaximumRecords means 1000; otherwise one record more than
		// asked is requested, e.g. 50 becomes 51.
		if (iMaxRecords < 1)
			iMaxRecords = 1000;
		else
			iMaxRecords = iMaxRecords + 1;

		// DisableGetItemListUE=Y skips the exit even when one is configured.
		if (oUE == null || YFCCommon.equals(inp.getAttribute("DisableGetItemListUE"), "Y")) {
			colItems =
				processItemList(oEnv, inp, iMaxRecords, oPageDataDoc, queryMap);
		} else {
			YCMGetItemListUE oGetItemListUE = (YCMGetItemListUE) oUE;
			// create input xml for ue method
			YFCDocument ueInputDoc = YFCDocument.createDocument();
			// The exit gets a deep copy of the input element inside a new document.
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
					// With ContinueDefaultBehavior=Y the items the exit returned are ignored and
					// the default query runs.
					if (YFCCommon.equals(ueRoot.getAttribute("ContinueDefaultBehavior"), "Y")) {
						colItems = processItemList(oEnv, inp, iMaxRecords, oPageDataDoc, queryMap);
					} else { // get item details from the UE
					
						colItems =
							getItemListForUE(oEnv, ueRoot, inp.getAttribute("InheritAttributesFromClassification", "Y"));

						 YFCElement ePageDataElem = ueRoot.getChildElement("PageData");
						 // Without PageData from the exit, an empty Page document is handed back.
						 if (ePageDataElem != null)
						 	oPageDataDoc.getDocumentElement().importNode(ePageDataElem);
					}
				}
			}
		}
		
		// addtlData is both request and result: only keys already present are filled, and their
		// values are replaced.
		if ((addtlData != null) ) {
			if  ((addtlData.containsKey("TotalNumberOfRecords"))) {
				PLTQueryBuilder sCtWhereClause = getItemListWhereClause(oEnv, inp);
				if (!YFCCommon.isVoid(sCtWhereClause)) {
					// The count uses the input's where clause, so it ignores MaximumRecords and
					// any items from the exit.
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

		// Unlike the overload taking a queryMap, no extra record is added here, e.g. 50 stays 50.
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
			// Inheritance defaults to Y when the attribute is absent.
			if (root != null && 
					root.hasAttribute("InheritAttributesFromClassification"))
					sInheritAttrs = root.getAttribute(
						"InheritAttributesFromClassification");
			
			oEnv.setUEParam("EnterpriseCode",
			        root.getAttribute("OrganizationCode"));
			
			// get template
			YFCDocument templDoc =
				YCPTemplateManager.getInstance().getAPITemplate(
					oEnv,
					"getItemList",
					inDoc,
					null);
			if (templDoc == null) {
				throw new YFCException("YCM0038", "getItemList");
			}
			YFCElement templateRootNode = templDoc.getDocumentElement();

			// Sets the exit parameter again, mapping a calling organization when OrganizationCode
			// is absent.
			if (root.hasAttribute("OrganizationCode"))
			    oEnv.setUEParam("EnterpriseCode", root.getAttribute("OrganizationCode"));
			else if (root.hasAttribute("CallingOrganizationCode")){
			    String catOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv, root.getAttribute("CallingOrganizationCode"));
                oEnv.setUEParam("EnterpriseCode", catOrgCode);			
			}
			
			// get user exit
			Object oUE = oEnv.getUserExit("ycm.ue.getItemList.class");

			if (oUE != null && 
					!YFCCommon.equals(root.getAttribute("DisableGetItemListUE"), "Y")) {
				// user exit found, invoke it
				YFCDocument ueDoc =
					null;
				
				YCMGetItemListUE oGetItemListUE = (YCMGetItemListUE) oUE;
				try {
				    // The exit receives the caller's own input document, not a copy as in
				    // getItemListObjects, so any change it makes to it is seen by
				    // processItemListXML when ContinueDefaultBehavior is Y.
				    Document out = oGetItemListUE.getItemList(oEnv.getEnvironment(), inDoc.getDocument()); 				    
				    if (out != null)
				        ueDoc =  YFCDocument.getDocumentFor(out);
				} catch (YFSUserExitException e) {
					// throw ex
					YFCException ex = new YFCException(e, "YCM0027");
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
						// The default implementation runs with the original input and template.
						if (YFCCommon.equals(eUeRoot.getAttribute("ContinueDefaultBehavior"), "Y")) {
							// Call default implementation with the input template
							outDoc = processItemListXML(oEnv, inDoc, templateRootNode);
							
						// attributes are inherited from the classification or
						// item details are appended to the ue output
						} else if ("Y".equalsIgnoreCase(sInheritAttrs) || 
							YFCCommon.equals(eUeRoot.getAttribute(
									"AppendItemDetails"), "Y")) {
															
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
		List colItems = new ArrayList();
		// the output returned by the user exit is further processed
		String sAppendItemDetails = 
		        eUeRoot.getAttribute("AppendItemDetails");
		if (YFCCommon.equals(sAppendItemDetails, "Y")) {
			// AppendItemDetails=Y.  Load the stored item details
			colItems = getItemsToAppendDetails(env, eUeRoot);
		} 

		for (Iterator itrItems = 
			eUeRoot.getChildren(); itrItems.hasNext();) {
						    
			// There can be 0 or more <Item/> elements; each one is read
			// over the stored item if found, else over a new item.
			YFCElement eUeItem = (YFCElement) itrItems.next();
			// Children other than Item are ignored.
			if (!YFCCommon.equals(eUeItem.getNodeName(), "Item"))
				continue;			
				
			YFS_Item oItem = null;
			boolean bFoundInList = true;
			// Stored items are matched only when AppendItemDetails is Y and some were loaded;
			// otherwise every Item starts as a new object.
			if (YFCCommon.equals(sAppendItemDetails, "Y") && colItems.size() > 0) {
				oItem = getItemFromList(colItems, eUeItem);
			} 
			
			if (oItem == null) {
			    bFoundInList = false;
				oItem = YFS_Item.newInstance(env);
			}
			// The exit's attributes are read over whatever the stored item already holds.
			oItem.readXML(eUeItem);
			if (YFCCommon.equals(sInheritAttrs, "Y")) {
				oItem.setInherit_Attrs_From_Classification(sInheritAttrs);
				oItem.loadDataFromClassification();
			}
			// Matched items are already in the list, so only new ones are added; stored items the
			// exit did not return stay in the result.
			if (!bFoundInList)
			    colItems.add(oItem);
		}
		return colItems;
	}

	
}
