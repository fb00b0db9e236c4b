package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbclasses.YFS_AssociationDBHome;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Query;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.japi.ue.YCMGetItemAssociationsUE;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manager Class for Associations
 */

public class YCMAssociationManager extends YFCObject {
	/**
	 * Log Category Handler
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMAssociationManager.class);

	/**
	 * Main Method
	 * 
	 * @param args
	 * @throws Exception
	 */

	public static void main(String args[]) throws Exception {
		YFSContext oEnv = null;
		oEnv = new YCPContext("demo_user", "demo_user");

		YFCDocument doc = null;
		File x = new File("c:/Aquila/Catalog/XMLs/createCategory.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);

		YCMAssociationManager xx = new YCMAssociationManager();
		List colTemp;
		colTemp = xx.getItemAssociations(oEnv, null, "DEFAULT", "XYZ", null,
				"Substitutions", null);

		Iterator i = colTemp.iterator();
		YFS_Association oObj = null;
		while (i.hasNext()) {
			oObj = (YFS_Association) i.next();
			oObj.getAssociatedItemID();
			oObj.getAssociatedUom();
		}

		oEnv.commit();
	}

	/**
	 * Default Constructor
	 */
	public YCMAssociationManager() {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("YCMAssociationManager- No Parameters");
		}
	}

	/**
	 * Builds one IN query over all keys. The first key's item supplies EnterpriseCode, so itemKeys
	 * must be non-empty and its first key must be present in mItemMap. Returns null when the user
	 * exit is configured, because that exit cannot serve several items. The 1000-row cap applies
	 * to all keys together, not to each item.
	 */
	public List getItemAssociationsForMultipleItems(YFSContext oEnv,
			Map<String, YFS_Item> mItemMap, String[] itemKeys,
			String sAssociationType, YDate oEffectiveDate,
			String sExecuteQueries) {
		YFS_Item anItem = (YFS_Item) mItemMap.get(itemKeys[0]);
		oEnv.setUEParam("EnterpriseCode", anItem.getOrganization_Code());
		Object oUE = oEnv.getUserExit("ycm.ue.getItemAssociations.class");
		if (oUE != null) {
			cat
					.warn("ycm.ue.getItemAssociations.class is implemented. Cannot get for multiple items");
			return null;
		}
		YFCDocument inDoc = YFCDocument.createDocument("AssociationList");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ExecuteQueries", sExecuteQueries);
		inElem.setAttribute("AssociationType", sAssociationType);
		inElem.setAttribute("EffectiveDate", oEffectiveDate);
		inElem.setAttribute("InheritAttributesFromClassification", false);

		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
		pltQryBuilder = getAssociationsWhereClause(oEnv, inElem, null,
				itemKeys, "N");

		// Make the database call
		List ret = null;
		ret = YFS_AssociationDBHome.getInstance().listWithWhere(oEnv,
				pltQryBuilder, 1000);
		return ret;

	}

	/**
	 * Method getItemAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param sItemKey
	 *            (String)
	 * @param sOrgCode
	 *            (String)
	 * @param sItemID
	 *            (String)
	 * @param sUOM
	 *            (String)
	 * @param sAssociationType
	 *            (String)
	 * @param oEffectiveDate
	 *            (YDate)
	 * @return List
	 */
	public List getItemAssociations(YFSContext oEnv, String sItemKey,
			String sOrgCode, String sItemID, String sUOM,
			String sAssociationType, YDate oEffectiveDate) {

		// Defaults: ExecuteQueries N, no ordering and, through the next overload, at most 1000
		// rows.
		return getItemAssociations(oEnv, sItemKey, sOrgCode, sItemID, sUOM,
				sAssociationType, oEffectiveDate, "N", null);

	}

	public List getItemAssociations(YFSContext oEnv, String sItemKey,
			String sOrgCode, String sItemID, String sUOM,
			String sAssociationType, YDate oEffectiveDate,
			String sExecuteQueries, String sOrderBy) {
		return getItemAssociations(oEnv, sItemKey, sOrgCode, sItemID, sUOM,
				sAssociationType, oEffectiveDate, sExecuteQueries, sOrderBy,
				1000);
	}

	/**
	 * Returns null rather than an empty list when the item is not found or the exit returns no
	 * Association elements. A null EffectiveDate becomes the database date.
	 */
	public List getItemAssociations(YFSContext oEnv, String sItemKey,
			String sOrgCode, String sItemID, String sUOM,
			String sAssociationType, YDate oEffectiveDate,
			String sExecuteQueries, String sOrderBy, int iMaxRecords) {

		// Method start
		if (oEffectiveDate == null) {
			// The database date is used rather than the application server clock.
			oEffectiveDate = oEnv.getDBDate().getYDate();
		}

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sItemKey + ":" + sOrgCode + ":" + sItemID + ":" + sUOM
					+ ":" + sAssociationType + ":"
					+ oEffectiveDate.getString());
		}

		// Define a SHELL XML
		List colRetList = null;

		YFCDocument inDoc = YFCDocument.createDocument("AssociationList");
		YFCElement inElem = inDoc.getDocumentElement();

		inElem.setAttribute("ItemKey", sItemKey);
		inElem.setAttribute("OrganizationCode", sOrgCode);
		inElem.setAttribute("ItemID", sItemID);
		inElem.setAttribute("UnitOfMeasure", sUOM);
		inElem.setAttribute("ExecuteQueries", sExecuteQueries);
		inElem.setAttribute("AssociationType", sAssociationType);
		inElem.setAttribute("EffectiveDate", oEffectiveDate);
		inElem.setAttribute("InheritAttributesFromClassification", false);

		// call user Exit
		oEnv.setUEParam("EnterpriseCode", sOrgCode);

		Object oUE = oEnv.getUserExit("ycm.ue.getItemAssociations.class");
		if (oUE != null) {
			YFCDocument ueOutDoc = callGetItemAssociationsUE(oEnv, inDoc, oUE);

			if (ueOutDoc != null && ueOutDoc.getDocumentElement() != null) {
				YFCElement ueOutElem = ueOutDoc.getDocumentElement();
				YFCNodeList nlAssocs = ueOutElem
						.getElementsByTagName("Association");
				if (nlAssocs != null && nlAssocs.getLength() > 0) {
					colRetList = new ArrayList();
					for (int i = 0; i < nlAssocs.getLength(); i++) {
						YFCElement eAssocElem = (YFCElement) nlAssocs.item(i);
						YFS_Association oAssoc = YFS_Association
								.newInstance(oEnv);
						oAssoc.readXML(eAssocElem);
						// Every Association returned by the exit needs an Item child, whose
						// ProductClass is copied onto the association.
						oAssoc.setAttribute("ProductClass", eAssocElem
								.getChildElement("Item").getAttribute(
										"ProductClass"));
						colRetList.add(oAssoc);
					}
				}
			}
		} // end of usr exit call
		else {

			// Get Item
			// Get Item Key by Calling YFS_Item's read
			YFS_Item oParentItem = YCMItemManager.readItem(oEnv, inElem);
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

			// Call getAssociationsWhereClause() to get where clause
			if (oParentItem != null) {
				// Build up the Where Clause
				pltQryBuilder = getAssociationsWhereClause(oEnv, inElem,
						oParentItem, null, "N");
				// The order by is added only when a where clause exists.
				if (pltQryBuilder.hasQueryAdded()) {
					if (sOrderBy != null) {
						pltQryBuilder.appendOrderBy(sOrderBy);
					}
				}

				// Make the database call
				colRetList = YFS_AssociationDBHome.getInstance()
						.listWithWhere(oEnv, pltQryBuilder, iMaxRecords);

			}
		}// end of no usr exit call

		return colRetList;
	}
	
	public List getValidItemAssociations(YFSContext oEnv,String sItemKey,String sOrgCode,String sItemID,String sUOM,String sAssociationType,YDate oEffectiveDate){
		return getValidItemAssociations(oEnv, sItemKey, sOrgCode, sItemID, sUOM, sAssociationType, oEffectiveDate, "N", null);
	}
	
	public List getValidItemAssociations(YFSContext oEnv,String sItemKey,String sOrgCode,String sItemID,String sUOM,String sAssociationType,YDate oEffectiveDate,String sExecuteQueries,String sOrderBy){
		List itemAssociationsList = null;
		itemAssociationsList = new ArrayList();
		// Always returns a list, empty when nothing is found, while getItemAssociations can return
		// null.
		getValidItemAssociations(oEnv,sItemKey,sOrgCode,sItemID,sUOM,sAssociationType,oEffectiveDate,sExecuteQueries,itemAssociationsList,sOrderBy,1000);
		return itemAssociationsList;
		
	}
	
	public List getValidItemAssociations(YFSContext oEnv,String sItemKey,String sOrgCode,String sItemID,String sUOM,String sAssociationType,YDate oEffectiveDate,String sExecuteQueries,String sOrderBy,int iMaxRecords){
		List itemAssociationsList = null;
		itemAssociationsList = new ArrayList();
		getValidItemAssociations(oEnv, sItemKey, sOrgCode, sItemID, sUOM, sAssociationType, oEffectiveDate, sExecuteQueries, itemAssociationsList, sOrderBy, iMaxRecords);
		return itemAssociationsList;
	}
	/**
	 * Walks Substitutions chains. Every association found for the item goes into the caller's
	 * list, with one exception: a Substitutions association whose associated item has Is_Valid "N"
	 * is dropped, and that invalid item's own Substitutions are looked up in its place,
	 * recursively. Results from every level collect in itemAssociationsList, and nothing is
	 * returned.
	 */
	private void getValidItemAssociations(YFSContext oEnv,String sItemKey,String sOrgCode,String sItemID,String sUOM,String sAssociationType,YDate oEffectiveDate,String sExecuteQueries,List itemAssociationsList,String sOrderBy,int MaxRecords){
		getValidItemAssociations(oEnv, sItemKey, sOrgCode, sItemID, sUOM, sAssociationType, oEffectiveDate, sExecuteQueries, itemAssociationsList, sOrderBy, MaxRecords, new HashSet());
	}

	private void getValidItemAssociations(YFSContext oEnv,String sItemKey,String sOrgCode,String sItemID,String sUOM,String sAssociationType,YDate oEffectiveDate,String sExecuteQueries,List itemAssociationsList,String sOrderBy,int MaxRecords,Set visitedItemKeys){
		YFCDocument inDoc;
		
		YFCElement inElem;
		// Method start
		if (oEffectiveDate == null) {
			oEffectiveDate = oEnv.getDBDate().getYDate();
		}

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sItemKey + ":" + sOrgCode + ":" + sItemID + ":" + sUOM
					+ ":" + sAssociationType + ":"
					+ oEffectiveDate.getString());
		}

		// Define a SHELL XML
		List colRetList = null;

		inDoc = YFCDocument.createDocument("AssociationList");
		inElem = inDoc.getDocumentElement();

		inElem.setAttribute("ItemKey", sItemKey);
		inElem.setAttribute("OrganizationCode", sOrgCode);
		inElem.setAttribute("ItemID", sItemID);
		inElem.setAttribute("UnitOfMeasure", sUOM);
		inElem.setAttribute("ExecuteQueries", sExecuteQueries);
		inElem.setAttribute("AssociationType", sAssociationType);
		inElem.setAttribute("EffectiveDate", oEffectiveDate);

		// call user Exit
		oEnv.setUEParam("EnterpriseCode", sOrgCode);

		Object oUE = oEnv.getUserExit("ycm.ue.getItemAssociations.class");
		if (oUE != null) {
			YFCDocument ueOutDoc = callGetItemAssociationsUE(oEnv, inDoc, oUE);

			if (ueOutDoc != null && ueOutDoc.getDocumentElement() != null) {
				YFCElement ueOutElem = ueOutDoc.getDocumentElement();
				YFCNodeList nlAssocs = ueOutElem
						.getElementsByTagName("Association");
				if (nlAssocs != null && nlAssocs.getLength() > 0) {
					colRetList = new ArrayList();
					for (int i = 0; i < nlAssocs.getLength(); i++) {
						YFCElement eAssocElem = (YFCElement) nlAssocs.item(i);
						YFS_Association oAssoc = YFS_Association
								.newInstance(oEnv);
						oAssoc.readXML(eAssocElem);
						oAssoc.setAttribute("ProductClass", eAssocElem
								.getChildElement("Item").getAttribute(
										"ProductClass"));
						colRetList.add(oAssoc);
					}
				}
			}
		} // end of usr exit call
		else {

			// Get Item
			// Get Item Key by Calling YFS_Item's read
			YFS_Item oParentItem = YCMItemManager.readItem(oEnv, inElem);
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

			// Call getAssociationsWhereClause() to get where clause
			if (oParentItem != null) {
				// Build up the Where Clause
				pltQryBuilder = getAssociationsWhereClause(oEnv, inElem,
						oParentItem, null, "N");
				if (pltQryBuilder.hasQueryAdded()) {
					// Here a blank sOrderBy is skipped as well as a null one.
					if (!YFCCommon.isVoid(sOrderBy)) {
						pltQryBuilder.appendOrderBy(sOrderBy);
					}
				}

				// Make the database call
				colRetList = YFS_AssociationDBHome.getInstance()
						.listWithWhere(oEnv, pltQryBuilder, MaxRecords);

			}
		}// end of no usr exit call
		if(colRetList!=null){
		Iterator colRetListIterator = colRetList.iterator();
		while(colRetListIterator.hasNext()){
			YFS_Association association =  (YFS_Association) colRetListIterator.next();
			if(association.getAssociation_Type().equals("Substitutions")){
				YFS_Item associatedItem =  association.getItem();
				if(associatedItem.getIs_Valid().equals("N")){
					// The nested lookup always uses type Substitutions, a null effective date (so
					// the database date again, not the caller's date) and a 1000-row cap, whatever
					// the caller passed. Only sExecuteQueries and sOrderBy carry through. Example:
					// A substitutes invalid B, and B substitutes C and D; the caller gets B's
					// associations to C and D, not A's association to B.
					if(visitedItemKeys.add(associatedItem.getItem_Key())){
						getValidItemAssociations(oEnv, associatedItem.getItem_Key(),associatedItem.getOrganization_Code(), associatedItem.getItem_Id(), associatedItem.getUom(),"Substitutions", null, sExecuteQueries,itemAssociationsList,sOrderBy,1000,visitedItemKeys);
					}
				}else{
					itemAssociationsList.add(association);
				}
			}else{
				itemAssociationsList.add(association);
			}
		}
			
		}
		
	}

	/*
	 * Call usr exit for getItemAssociations API
	 */
	private YFCDocument callGetItemAssociationsUE(YFSContext oEnv,
			YFCDocument inDoc, Object oUE) {
		// Call user exit.
		YFCDocument ueOutDoc = null;
		YCMGetItemAssociationsUE oGetItemAssociationsUE = (YCMGetItemAssociationsUE) oUE;
		try {
			ueOutDoc = YFCDocument.getDocumentFor(oGetItemAssociationsUE
					.getItemAssociations(oEnv.getEnvironment(), inDoc
							.getDocument()));
			return ueOutDoc;
		} catch (YFSUserExitException e) {
			// Exit failures are rethrown as YCM0030, with the localized API name as ErrorInfo.
			YFCException ex = new YFCException(e, "YCM0030");
			ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv
					.getYFCLocale(), "YCM_API_GET_ITEM_ASSOCIATIONS"));
			throw ex;
		}

	}

	/**
	 * Method getItemAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inDoc
	 *            (YFCDocument)
	 * @return YFCDocument
	 */
	public YFCDocument getItemAssociations(YFSContext oEnv, YFCDocument inDoc) {

		cat.beginTimer("getItemAssociations");

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		// Initialize
		YFCDocument outDoc = null;
		String sTemplateXml = "";
		String sIsQueryAssocn = "N";

		// Get Item Key by Calling YFS_Item's read
		YFS_Item item = getItemForAssociation(oEnv, inDoc
				.getDocumentElement());
		// EnterpriseCode comes from the item when it is found, otherwise from the OrganizationCode
		// attribute. With neither, it is not set here.
		if (item != null) {
			oEnv.setUEParam("EnterpriseCode", item
					.getOrganization_Code());
		} else if (!YFCDocument.isVoid(inDoc.getDocumentElement()
				.getAttribute("OrganizationCode"))) {
			oEnv.setUEParam("EnterpriseCode", inDoc.getDocumentElement()
					.getAttribute("OrganizationCode"));
		}

		// When the exit is configured, its output is returned as it is, and the template and
		// processAssociations are not used.
		Object oUE = oEnv.getUserExit("ycm.ue.getItemAssociations.class");
		if (oUE != null) {
			// Call user exit.
			YCMGetItemAssociationsUE oGetItemAssociationsUE = (YCMGetItemAssociationsUE) oUE;
			try {
				outDoc = YFCDocument
						.getDocumentFor(oGetItemAssociationsUE
								.getItemAssociations(oEnv.getEnvironment(),
										inDoc.getDocument()));
			} catch (YFSUserExitException e) {
				YFCException ex = new YFCException(e, "YCM0030");
				ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv
						.getYFCLocale(), "YCM_API_GET_ITEM_ASSOCIATIONS"));
				throw ex;
			}

		} else {
			// Get the API template XML
			YFCElement templateRootNode = null;

			YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv,
					"getItemAssociations", inDoc);
			// YCM0038 when no template is available for getItemAssociations.
			if (templDoc == null) {
				throw new YFCException("YCM0038", "getItemAssociations");
			}

			templateRootNode = templDoc.getDocumentElement();

			outDoc = processAssociations(oEnv, inDoc, templateRootNode,
					sIsQueryAssocn);
		}
		cat.endTimer("getItemAssociations");
		return outDoc;
	}

	/**
	 * Method getItemAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inDoc
	 *            (YFCDocument)
	 * @param templateDoc
	 *            (YFCDocument)
	 * 
	 * @return YFCDocument
	 */
	public YFCDocument getItemAssociations(YFSContext oEnv, YFCDocument inDoc,
			YFCDocument templateDoc) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc) + ":"
					+ YFCLogUtil.toString(templateDoc));
		}

		// Initialize
		YFCDocument outDoc = null;
		String sIsQueryAssocn = "N";

		// call user Exit
		Object oUE = oEnv.getUserExit("ycm.ue.getItemAssociations.class");
		if (oUE != null) {
			// Call user exit.
			YCMGetItemAssociationsUE oGetItemAssociationsUE = (YCMGetItemAssociationsUE) oUE;
			try {
				outDoc = YFCDocument
						.getDocumentFor(oGetItemAssociationsUE
								.getItemAssociations(oEnv.getEnvironment(),
										inDoc.getDocument()));
			} catch (YFSUserExitException e) {
				// Unlike the overload without a template, a failing exit is reported with the
				// exit's own message and a UserExit attribute, not as YCM0030.
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit",
						"ycm.ue.getItemAssociations.class");
				throw ex;
			}

		} else {
			YFCElement templateRootNode = templateDoc.getDocumentElement();
			outDoc = processAssociations(oEnv, inDoc, templateRootNode,
					sIsQueryAssocn);
		}

		return outDoc;
	}

	/**
	 * Method getItemQueryAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inDoc
	 *            (YFCDocument)
	 * @return YFCDocument
	 */
	public YFCDocument getItemQueryAssociations(YFSContext oEnv,
			YFCDocument inDoc) {

		// Query associations never go through the user exit.
		cat.beginTimer("getItemQueryAssociations");

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		// Initialize
		YFCDocument outDoc = null;
		String sTemplateXml = "";
		// Y limits the result to associations whose associated table is YFS_QUERY.
		String sIsQueryAssocn = "Y";

		// Get the API template XML
		YFCElement templateRootNode = null;

		YFCDocument templDoc = YCMUtils.getTemplateXML(oEnv,
				"getItemAssociations", inDoc);
		if (templDoc == null) {
			throw new YFCException("YCM0038", "getItemAssociations");
		}

		templateRootNode = templDoc.getDocumentElement();

		outDoc = processAssociations(oEnv, inDoc, templateRootNode,
				sIsQueryAssocn);

		cat.endTimer("getItemQueryAssociations");
		return outDoc;
	}

	/**
	 * Method getItemQueryAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inDoc
	 *            (YFCDocument)
	 * @param templateDoc
	 *            (YFCDocument)
	 * @return YFCDocument
	 */
	public YFCDocument getItemQueryAssociations(YFSContext oEnv,
			YFCDocument inDoc, YFCDocument templateDoc) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc) + ":"
					+ YFCLogUtil.toString(templateDoc));
		}

		// Initialize
		YFCDocument outDoc = null;
		String sIsQueryAssocn = "Y";

		YFCElement templateRootNode = templateDoc.getDocumentElement();

		outDoc = processAssociations(oEnv, inDoc, templateRootNode,
				sIsQueryAssocn);

		return outDoc;
	}

	/**
	 * Method processAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inDoc
	 *            (YFCDocument)
	 * @param templateRootNode
	 *            (YFCElement)
	 * @param sIsQueryAssocn
	 *            (String)
	 * @return YFCDocument
	 */
	private YFCDocument processAssociations(YFSContext oEnv,
			YFCDocument inDoc, YFCElement templateRootNode,
			String sIsQueryAssocn) {

		// The timer is ended in finally, so it closes even when validation throws.
		cat.beginTimer("processAssociations");

		try {
			// Method start
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ YFCLogUtil.toString(inDoc) + ":"
						+ YFCLogUtil.toString(templateRootNode) + ":"
						+ sIsQueryAssocn);
			}

			// Initialize
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
			List aAssociation = new ArrayList();
			YFCDocument outDoc = YFCDocument.createDocument("AssociationList");
			outDoc.setLocale(oEnv.getYFCLocale());

			// Get Element in Input XML
			YFCElement inputRootNode = inDoc.getDocumentElement();

			YFS_Item oItem = null;

			// Check for valid tag
			if (inputRootNode == null) {
				throw new YFCException("YCM0039");
			}
			// The root must be AssociationList; anything else fails with YCM0039, which carries
			// the input.
			if (!equals("AssociationList", inputRootNode.getNodeName())) {
				throw new YFCException("YCM0039", inDoc.getString());
			}

			// Get Item Key by Calling YFS_Item's read
			oItem = getItemForAssociation(oEnv, inputRootNode);

			// get IsSpecialService "Y" flag if it is present, this will let us
			// know we are getting associated items instead of parent items
			boolean isAssociatedItem = YFCCommon.equals(inputRootNode
					.getAttribute("IsSpecialService"), "Y", true);

			// Call getAssociationsWhereClause() to get where clause
			if (oItem != null) {
				// Build up the Where Clause
				pltQryBuilder = getAssociationsWhereClause(oEnv,
						inputRootNode, oItem, null, sIsQueryAssocn,isAssociatedItem);
			}

			// An item that cannot be found yields an empty AssociationList, not an error.
			if (oItem != null) {
				// Make the database call
				YFS_AssociationDBHome.getInstance().listWithWhere(oEnv,
						pltQryBuilder, aAssociation, 1000);

				// Convert Object List to XML
				if (aAssociation.size() > 0) {
					getAssociationsXML(oEnv, inputRootNode, aAssociation,
							outDoc, templateRootNode, oItem);
				}
			}

			// Method end
			return outDoc;
		} finally {
			cat.endTimer("processAssociations");
		}

	}

	/**
	 * Method getAssociationsWhereClause
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inputRootNode
	 *            (YFCElement)
	 * @param oItem
	 *            (YFS_Item)
	 * @param itemKeys
	 *            - array of item keys. if this is passed oItem would be null
	 * @param sIsQueryAssocn
	 *            (String)
	 * @return PLTQueryBuilder
	 */
	private PLTQueryBuilder getAssociationsWhereClause(YFSContext oEnv,
			YFCElement inputRootNode, YFS_Item oItem, String[] itemKeys,
			String sIsQueryAssocn) {
		return getAssociationsWhereClause(oEnv, inputRootNode, oItem,
				itemKeys, sIsQueryAssocn, false); 
	}

	/**
	 * Method getAssociationsWhereClause
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param isAssociatedItem
	 * @param inputRootNode
	 *            (YFCElement)
	 * @param oItem
	 *            (YFS_Item)
	 * @param itemKeys
	 *            - array of item keys. if this is passed oItem would be null
	 * @param sIsQueryAssocn
	 *            (String)
	 * @return PLTQueryBuilder
	 */
	private PLTQueryBuilder getAssociationsWhereClause(YFSContext oEnv,
			YFCElement inputRootNode, YFS_Item oItem, String[] itemKeys,
			String sIsQueryAssocn, boolean isAssociatedItem) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inputRootNode) + ":"
					+ YFCLogUtil.toString(oItem) + ":" + sIsQueryAssocn);
		}

		// Initialize
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);

		String sExecuteQueries = inputRootNode.getAttribute("ExecuteQueries");
		if (oItem != null || itemKeys != null) {

			// In outline, for item key K, ExecuteQueries N and date D: PARENT_TABLE = YFS_ITEM AND
			// PARENT_KEY = K AND (ASSOCIATED_TABLE = YFS_ITEM OR ASSOCIATED_TABLE = YFS_CATEGORY)
			// AND (EFFECTIVE_FROM <= D AND EFFECTIVE_TO >= D). With neither an item nor keys, the
			// builder is returned with no condition at all.
			pltQryBuilder.appendWHERE().appendString("PARENT_TABLE", "=",
					"YFS_ITEM");
			// With IsSpecialService Y, the item is matched on ASSOCIATED_KEY, which returns rows
			// where it is the associated side. A given oItem always takes precedence over
			// itemKeys.
			if (isAssociatedItem && oItem != null) {
				pltQryBuilder.appendAND().appendString("ASSOCIATED_KEY", "=",
						oItem
								.getItem_Key());
			} else if (oItem != null) {
				pltQryBuilder.appendAND().appendString("PARENT_KEY", "=",
						oItem
								.getItem_Key());
			} else if (itemKeys != null) {
				pltQryBuilder.appendAND();
				pltQryBuilder.appendOpenParenthesis();
				pltQryBuilder.appendStringForIN("PARENT_KEY", itemKeys);

				pltQryBuilder.appendCloseParenthesis();
			}

			// Query mode returns only YFS_QUERY rows. Otherwise, only an ExecuteQueries of exactly
			// N leaves queries out; a blank or any other value includes them.
			if (equals(sIsQueryAssocn, "Y")) {
				pltQryBuilder.appendAND().appendString("ASSOCIATED_TABLE",
						"=", "YFS_QUERY");
			} else {
				if (equals(sExecuteQueries, "N")) {
					pltQryBuilder.appendAND().appendOpenParenthesis()
							.appendString("ASSOCIATED_TABLE", "=",
									"YFS_ITEM").appendOR().appendString(
									"ASSOCIATED_TABLE", "=", "YFS_CATEGORY")
							.appendCloseParenthesis();
				} else {
					pltQryBuilder.appendAND().appendOpenParenthesis()
							.appendString("ASSOCIATED_TABLE", "=",
									"YFS_ITEM").appendOR().appendString(
									"ASSOCIATED_TABLE", "=", "YFS_CATEGORY")
							.appendOR().appendString("ASSOCIATED_TABLE",
									"=", "YFS_QUERY").appendCloseParenthesis();
				}
			}
			/*
			 * Get the Date
			 */
			YDate oEffDate = inputRootNode.getYDateAttribute("EffectiveDate");
			// Both bounds are inclusive, so an association whose EffectiveTo equals the date still
			// matches. Without an EffectiveDate, no date condition is added.
			if (oEffDate != null) {
				pltQryBuilder.appendAND();
				pltQryBuilder.appendOpenParenthesis().appendYDate(
						YFS_Association.getTableCode() + "."
								+ "EFFECTIVE_FROM", "<=",
						oEffDate);
				pltQryBuilder.appendAND();
				pltQryBuilder.appendYDate(YFS_Association.getTableCode()
						+ "." + "EFFECTIVE_TO", ">=", oEffDate);
				pltQryBuilder.appendCloseParenthesis();
			}

			/*
			 * Get association where clause
			 */
			String sAssociationWhere = YFS_AssociationDBHome
					.getInstance().getWhereClausePS(inputRootNode)
					.getReadableWhereClause();
			// Add to the Where Clause
			if (!YFCCommon.isVoid(sAssociationWhere)) {
				// Further conditions come from the input element's own attributes. They are
				// appended only when non-void, so no dangling AND is produced.
				pltQryBuilder.appendAND().append(sAssociationWhere);
			}

		}

		// Method end
		return pltQryBuilder;
	}

	/**
	 * Method getItemForAssociation
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inputItemNode
	 *            (YFCElement)
	 * @return YFS_Item
	 */
	private YFS_Item getItemForAssociation(YFSContext oEnv,
			YFCElement inputItemNode) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inputItemNode));
		}

		// Read Item
		YFS_Item oItem = null;

		oItem = YCMItemManager.readItem(oEnv, inputItemNode);

		// Method end, return

		return oItem;
	}

	/**
	 * Method getCategoryForAssociation
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inputItemNode
	 *            (YFCElement)
	 * @return YFS_Category
	 */
	private YFS_Category getCategoryForAssociation(YFSContext oEnv,
			YFCElement inputItemNode) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inputItemNode));
		}

		// Read
		YFS_Category oCategory = null;
		oCategory = YFS_CategoryDBHome.getInstance().selectWithKey(oEnv,
				inputItemNode);

		// Method end
		return oCategory;
	}

	/**
	 * Method getAssociationsXML
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inputRootNode
	 *            (YFCElement)
	 * @param aAssociation
	 *            (List)
	 * @param outDoc
	 *            (YFCDocument)
	 * @param templateRootNode
	 *            (YFCElement)
	 * 
	 */
	private void getAssociationsXML(YFSContext oEnv, YFCElement inputRootNode,
			List aAssociation, YFCDocument outDoc,
			YFCElement templateRootNode, YFS_Item oItem) {

		cat.beginTimer("getAssociationsXML");

		try {
			// Method start
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ YFCLogUtil.toString(inputRootNode) + ":"
						+ YFCLogUtil.toString(aAssociation) + ":"
						+ YFCLogUtil.toString(outDoc) + ":"
						+ YFCLogUtil.toString(templateRootNode));
			}

			// Declarations
			YFCElement associationNode = null;

			// Create the Root Element in output
			YFCElement associationListElement = outDoc.getDocumentElement();

			// Loop the list and get XMLFor each element and append
			for (int i = 0; i < aAssociation.size(); i++) {
				YFS_Association oAssociation = (YFS_Association) (YFS_Association) aAssociation
						.get(i);

				// Duplicate the template document node, so that it can be
				// reuseable again
				YFCElement tmpNode = (YFCElement) templateRootNode.cloneNode(true);

				// Get element for node
				associationNode = getAssociationNode(oEnv, inputRootNode,
						oAssociation, outDoc, tmpNode, oItem);

				// Append the element. If it is null, do not append.
				if (associationNode != null) {
					// An association with nothing to show comes back null and is left out. This
					// covers no qualifying items, no query results, and a missing category or
					// Category template.
					associationListElement.appendChild(associationNode);
				}
			}
		} finally {
			cat.endTimer("getAssociationsXML");
		}
	}

	/**
	 * Method getAssociationNode
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inputRootNode
	 *            (YFCElement)
	 * @param oAssociation
	 *            (YFS_Association)
	 * @param outDoc
	 *            (YFCDocument)
	 * @param templateRootNode
	 *            (YFCElement)
	 * @return YFCElement
	 */
	private YFCElement getAssociationNode(YFSContext oEnv,
			YFCElement inputRootNode, YFS_Association oAssociation,
			YFCDocument outDoc, YFCElement templateRootNode, YFS_Item oItem) {


		cat.beginTimer("getAssociationNode");
		try {
			// Method start
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ YFCLogUtil.toString(inputRootNode) + ":"
						+ YFCLogUtil.toString(oAssociation) + ":"
						+ YFCLogUtil.toString(outDoc) + ":"
						+ YFCLogUtil.toString(templateRootNode));
			}
			// Intialize
			YFCElement associationNode = null;

			//get IsSpecialService "Y" flag if it is present, this will let us
			//know we are getting associated items instead of parent items
			boolean isAssociatedItem = YFCCommon.equals(inputRootNode
					.getAttribute("IsSpecialService"), "Y", true);

			
			// set the node
			String sAssociatedTable = oAssociation.getAssociated_Table();

			YFCElement tmplNode = YCMUtils.getTemplateNode(oEnv,
					templateRootNode, "Association");
			YFCElement tmplItemNode = YCMUtils.getTemplateNode(oEnv,
					templateRootNode, "Item");
			YCMUtils.getTemplateNode(oEnv,
					templateRootNode, "Query");
			YFCElement tmplCategoryNode = YCMUtils.getTemplateNode(oEnv,
					templateRootNode, "Category");

			// Clean up tmplNode
			YFCElement tmplAssocnNode = YCMUtils.removeChildNodes(oEnv,
					tmplNode);

			if (equals(sAssociatedTable, "YFS_ITEM")) {
				List aItem = new ArrayList();
				String sGetUnPublished = inputRootNode
						.getAttribute("GetUnpublishedItems");
				// With IsSpecialService Y, rows were matched on ASSOCIATED_KEY, so the items
				// listed under each association are its parents.
				if (isAssociatedItem) {
					aItem = getParentItems(oEnv, oAssociation,sGetUnPublished);
				} else {
					aItem = getAssociatedItems(oEnv, oAssociation,sGetUnPublished);
				}

				if (aItem.size() > 0) {
					// Get XML for Association
					associationNode = oAssociation.getXML(outDoc,
							tmplAssocnNode);

					for (int i = 0; i < aItem.size(); i++) {
						YFS_Item oTempItem = (YFS_Item) (YFS_Item) aItem
								.get(i);

						YFCElement itemNode = oTempItem.getXML(outDoc,
								tmplItemNode);
						associationNode.appendChild(itemNode);

					}

				}
			}

			// Query
			else if (equals(sAssociatedTable, "YFS_QUERY")) {
				// ExecuteQueries N returns the query definition under the association. Any other
				// value runs the query and lists the items it returns, scoped to the item's
				// organization.
				String sExecuteQueries = inputRootNode
						.getAttribute("ExecuteQueries");
				// Check for Not executing the queries
				if (equals(sExecuteQueries, "N")) {
					// Get XML for Association
					associationNode = oAssociation.getXML(outDoc,
							tmplAssocnNode);

					// Get the Query XML
					YCMQueryExecutionManager oQueryExeMgr = new YCMQueryExecutionManager();
					YFCDocument queryDoc = oQueryExeMgr.getQueryDetails(oEnv,
							oAssociation.getAssociated_Key());

					// Without query details, the association is still returned, just without a
					// query child.
					if (queryDoc != null) {
						// Import the Query Node
						YFCElement queryRoot = queryDoc.getDocumentElement();
						YFCElement queryNode = outDoc
								.importNode(queryRoot, true);

						// Append the node
						associationNode.appendChild(queryNode);
					}

				} else {
					// oItem is non-null here, because processAssociations only builds output after
					// it finds the item.
					String sOrganizationCode = (oItem != null)? oItem
							.getOrganization_Code() : null;
					// Get the XML for the items returned by the query
					associationNode = getItemListXMLForQuery(oEnv,
							oAssociation.getAssociated_Key(), tmplItemNode,
							oAssociation, tmplAssocnNode, outDoc,
							sOrganizationCode);
				}

			}

			// Category
			else if (equals(sAssociatedTable, "YFS_CATEGORY")) {
				// Get Associated Category
				YFS_Category oCategory = getAssociatedCategory(oEnv,
						oAssociation);

				// Check for Null
				if ((oCategory != null) && (tmplCategoryNode != null)) {

					// Get XML for Association
					associationNode = oAssociation.getXML(outDoc,
							tmplAssocnNode);

					// Get XML for Category
					YFCElement categoryNode = oCategory.getXML(outDoc,
							tmplCategoryNode);

					// Append the node
					associationNode.appendChild(categoryNode);
				}

			}

			// Method end, return
			return associationNode;
		} finally {
			cat.endTimer("getAssociationNode");
		}
	}

	/**
	 * Method getAssociatedItems
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param oAssociation
	 *            (YFS_Association)
	 * @param sGetUnPublished
	 *            (String)
	 * @return List
	 */
	private List getAssociatedItems(YFSContext oEnv,
			YFS_Association oAssociation, String sGetUnPublished) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(oAssociation) + ":"
					+ sGetUnPublished);
		}


		// Make the Associated Key the Item Key
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ITEM_KEY", "=",
				oAssociation.getAssociated_Key());
		
		// Unless GetUnpublishedItems is Y, only items with STATUS 3000 are listed. If none
		// qualifies, the association is left out of the output.
		if(!equals(sGetUnPublished, "Y")){
			pltQryBuilder.appendAND().appendString("STATUS", "=","3000");
		}
		
		
		// Read Item
		List aItem = YFS_ItemDBHome.getInstance().listWithWhere(oEnv,
				pltQryBuilder, 1000);

		// Method end
		return aItem;
	}

	/**
	 * Method getParentItems
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param oAssociation
	 *            (YFS_Association)
	 * @param sGetUnPublished
	 *            (String)
	 * @return List
	 */
	private List getParentItems(YFSContext oEnv,
			YFS_Association oAssociation, String sGetUnPublished) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(oAssociation) + ":"
					+ sGetUnPublished);
		}

		// Make the Parent Key the Item Key
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ITEM_KEY", "=",
				oAssociation.getParent_Key());
		
		// Same STATUS rule as getAssociatedItems, applied to the parent side.
		if(!equals(sGetUnPublished, "Y")){
			pltQryBuilder.appendAND().appendString("STATUS", "=","3000");
		}
		
		// Read Item
		List aItem = YFS_ItemDBHome.getInstance().listWithWhere(oEnv,
				pltQryBuilder, 1000);

		// Method end
		return aItem;
	}

	/**
	 * Method getAssociatedCategory
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param oAssociation
	 *            (YFS_Association)
	 * @return YFS_Category
	 */
	private YFS_Category getAssociatedCategory(YFSContext oEnv,
			YFS_Association oAssociation) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(oAssociation));
		}

		PLTQueryBuilder pltQryBuilder;

		// Make the Associated Key the Category Key
		pltQryBuilder = new PLTQueryBuilder();
		// The category is looked up by CATEGORY_KEY alone; when it is not found, the association
		// is left out of the output.
		pltQryBuilder.appendWHERE().appendString("CATEGORY_KEY", "=",
				oAssociation.getAssociated_Key());

		// Read Category
		return YFS_CategoryDBHome.getInstance().selectWithWhere(oEnv,
				pltQryBuilder);

	}

	/**
	 * Method getItemListXMLForQuery
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param sQueryKey
	 *            (String)
	 * @param templateItemNode
	 *            (YFCElement)
	 * @param outDoc
	 *            (YFCDocument)
	 * @param sOrganizationCode
	 *            (String)
	 * @return YFCElement
	 */
	private YFCElement getItemListXMLForQuery(YFSContext oEnv,
			String sQueryKey, YFCElement templateItemNode,
			YFS_Association oAssociation, YFCElement tmplAssocnNode,
			YFCDocument outDoc, String sOrganizationCode) {
		
		cat.beginTimer("getItemListXMLForQuery");
		try {
			// Method start
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ sQueryKey + ":" + YFCLogUtil.toString(templateItemNode)
						+ ":" + YFCLogUtil.toString(outDoc) + ":"
						+ sOrganizationCode);
			}

			// Intialize
			List aItem = new ArrayList();
			YFCElement associationNode = null;

			// Get the List of Items
			YCMQueryExecutionManager oQueryExeMgr = new YCMQueryExecutionManager();
			aItem = oQueryExeMgr.getItemListForQuery(oEnv, sQueryKey,
					sOrganizationCode);

			// The association node is built only when the query returns items, so the loop below
			// never appends to a null node.
			if (aItem.size() > 0) {
				// Get XML for Association
				associationNode = oAssociation.getXML(outDoc, tmplAssocnNode);
			}

			// Loop the list and get XMLFor each element and append
			for (int i = 0; i < aItem.size(); i++) {
				YFS_Item oItem = (YFS_Item) (YFS_Item) aItem.get(i);

				// Get XML for Item
				YFCElement itemNode = oItem.getXML(outDoc, templateItemNode);

				// Append to list if not null
				if (itemNode != null) {
					associationNode.appendChild(itemNode);
				}
			}

			// Method end, return
			return associationNode;
		} finally {
			cat.endTimer("getItemListXMLForQuery");
		}
	}

	/**
	 * Method modifyItemAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inXMLDoc
	 *            (YFCDocument)
	 */
	public void modifyItemAssociations(YFSContext oEnv, YFCDocument inXMLDoc) {

		cat.beginTimer("modifyItemAssociations");

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inXMLDoc));
		}

		// Initialize
		String sIsQueryAssocn = "N";

		processModifyAssociations(oEnv, inXMLDoc, sIsQueryAssocn);

		// Method end
		cat.endTimer("modifyItemAssociations");
	}

	/**
	 * Method modifyItemQueryAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inXMLDoc
	 *            (YFCDocument)
	 */
	public void modifyItemQueryAssociations(YFSContext oEnv,
			YFCDocument inXMLDoc) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inXMLDoc));
		}

		// Initialize
		String sIsQueryAssocn = "Y";

		processModifyAssociations(oEnv, inXMLDoc, sIsQueryAssocn);

	}

	/**
	 * Method processModifyAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inXMLDoc
	 *            (YFCDocument)
	 * @param sIsQueryAssocn
	 *            (String)
	 */
	private void processModifyAssociations(YFSContext oEnv,
			YFCDocument inXMLDoc, String sIsQueryAssocn) {

		/*
		 * Initialize
		 */

		YFCElement inputRootNode = null;
		YFS_Item oParentItem = null;

		YFCNodeList nlRemoveAssociation = null;

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inXMLDoc) + ":" + sIsQueryAssocn);
		}

		// Start function
		if (inXMLDoc != null) {
			// Get the Input Root Element
			inputRootNode = inXMLDoc.getDocumentElement();

			// A document without a root element is ignored without error, while a null document
			// throws YCM0039.
			if (inputRootNode != null) {
				// Check for valid tag
				if (!equals("AssociationList", inputRootNode.getNodeName())) {
					throw new YFCException("YCM0039", inXMLDoc.getString());
				}

				// Get Parent Item Key by Calling YFS_Item's read
				try {
					// Any failure while reading the parent item is wrapped as YCM0022.
					oParentItem = getItemForAssociation(oEnv, inputRootNode);
				} catch (Exception e) {
					YFCException ex = new YFCException(e, "YCM0022");
					throw ex;
				}

				// Check Item Existence
				if (oParentItem == null) {
					YFCException ex = new YFCException("YCM0033");
					ex
							.setAttribute("ItemKey", inputRootNode
									.getAttribute("ItemKey"));
					ex.setAttribute("ItemID", inputRootNode
							.getAttribute("ItemID"));
					ex.setAttribute("UnitOfMeasure", inputRootNode
							.getAttribute("UnitOfMeasure"));
					ex.setAttribute("OrganizationCode", inputRootNode
							.getAttribute("OrganizationCode"));
					throw ex;
				}
				// Service items cannot be the parent of an association
				if(YFCCommon.equals(oParentItem.getItem_Group_Code(), "SS")){
					// Same error code as in validateSSItemAssociation. Here it fires before any
					// association in the document is written.
					YFCException ex = new YFCException("YCM922_003");
					ex.setAttribute("ItemKey", inputRootNode
							.getAttribute("ItemKey"));
					ex.setAttribute("ItemID", inputRootNode
							.getAttribute("ItemID"));
					ex.setAttribute("UnitOfMeasure", inputRootNode
							.getAttribute("UnitOfMeasure"));
					ex.setAttribute("OrganizationCode", inputRootNode
							.getAttribute("OrganizationCode"));					
					throw ex;
				}
				// Objects OK. Proceed
				// Modify/Insert the Associations
				processInsertOrUpdateAssociations(oEnv, inputRootNode,
						oParentItem, sIsQueryAssocn);

				// Raise After Modify Association Event
				raiseAfterModifyItemAssociationEvent(oEnv, inXMLDoc);

				/*
				 * Check for Delete Associations
				 */
				YFCNodeList removeNodeList = inputRootNode
						.getElementsByTagName("Remove");
				// Removals run only after all inserts and updates and after the event has been
				// raised. The event document therefore holds the Remove block, but those deletions
				// have not happened yet. Only the first Remove element is read.
				if (removeNodeList.getLength() > 0) {
					// Get Remove Element
					YFCElement removeNode = (YFCElement) removeNodeList
							.item(0);

					// Get List of Removed Associations
					nlRemoveAssociation = removeNode
							.getElementsByTagName("Association");

					// Process Delete Associations
					if (nlRemoveAssociation.getLength() > 0) {
						processDeleteAssociations(oEnv,
								nlRemoveAssociation, oParentItem,
								sIsQueryAssocn);
					}
				}

			}
		} else {
			// Throw YFCException
			throw new YFCException("YCM0039");
		}
	}

	/**
	 * Method processDeleteAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param removeAssocnList
	 *            (YFCNodeList)
	 * @param oParentItem
	 *            (YFS_Item)
	 * @param sIsQueryAssocn
	 *            (String)
	 */
	private void processDeleteAssociations(YFSContext oEnv,
			YFCNodeList removeAssocnList, YFS_Item oParentItem,
			String sIsQueryAssocn) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(removeAssocnList) + ":"
					+ YFCLogUtil.toString(oParentItem) + ":"
					+ sIsQueryAssocn);
		}

		// Loop through the elements
		for (int i = 0; i < removeAssocnList.getLength(); i++) {
			// Get the element
			YFCElement removeAssocnNode = (YFCElement) removeAssocnList
					.item(i);
			
			// An Association under Remove with no attributes is skipped. Without this check, its
			// where clause would rest only on the parent item and any child element, and it would
			// delete every association of that parent that matches.
			if(removeAssocnNode.getAttributes().isEmpty())
				continue;

			PLTQueryBuilder pltQryBuilder;

			// Intialise
			List aAssociation = new ArrayList();

			// Get Where clause
			pltQryBuilder = getModifyAssocnWhereClause(oEnv,
					removeAssocnNode, oParentItem, sIsQueryAssocn);

			// Get list of Associations
			YFS_AssociationDBHome.getInstance().listWithWhere(oEnv,
					pltQryBuilder, aAssociation, 1000);

			// Throw YFCException if Association does not exist
			if (aAssociation.size() <= 0) {
				// Each Remove entry must match at least one row, or the whole call fails with
				// YCM711_001. When several rows match, for example because no AssociationType was
				// given, all of them are deleted.
				YFCException ex = new YFCException("YCM711_001");
				ex.setAttribute("Association", removeAssocnNode
						.toString());
				throw ex;
			}

			// Call Delete Association on oObject for all in the list
			for (int j = 0; j < aAssociation.size(); j++) {
				YFS_Association oAssociation = (YFS_Association) aAssociation
						.get(j);
				oAssociation.delete();
			}
		}

		// Method end, return

	}

	/**
	 * Method processInsertOrUpdateAssociations
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inputRootNode
	 *            (YFCElement)
	 * @param oParentItem
	 *            (YFS_Item)
	 * @param sIsQueryAssocn
	 *            (String)
	 */
	private void processInsertOrUpdateAssociations(YFSContext oEnv,
			YFCElement inputRootNode, YFS_Item oParentItem,
			String sIsQueryAssocn) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inputRootNode) + ":"
					+ YFCLogUtil.toString(oParentItem) + ":"
					+ sIsQueryAssocn);
		}

		// Loop through elements
		Iterator itr = inputRootNode.getChildren();
		// If item is a bundle, the association type has to be validated
		boolean bAssocTypeValidationReq = YFCCommon.equals(oParentItem
				.getKit_Code(), "BUNDLE");
		// For a BUNDLE parent, every Association is type-checked before it is written.
		// Associations earlier in the same document have already been inserted or updated when a
		// later one fails this check.
		while (itr.hasNext()) {
			YFCElement childAssocnNode = (YFCElement) itr.next();
			String sChildNodeName = childAssocnNode.getNodeName();
			// Check the Child nodes
			if (equals(sChildNodeName, "Association")){

				// validate
				if (bAssocTypeValidationReq) {
					// If bundle

					validateAllowedItemAssociationType(oParentItem,
							childAssocnNode);
				}

				// Duplicate
				YFCDocument tempDoc = YFCDocument
						.getDocumentFor(childAssocnNode.toString());
				// The element is copied through its string form. ParentKey, ParentTable,
				// AssociatedTable and AssociatedKey are then set only on the copy and stay out of
				// the caller's document and the event payload.
				YFCElement tempElem = tempDoc.getDocumentElement();

				// Set parentKey and Parenttable
				tempElem.setAttribute("ParentKey", oParentItem.getItem_Key());
				// ParentTable is always YFS_ITEM and ParentKey is always the resolved parent,
				// whatever the input says.
				tempElem.setAttribute("ParentTable", "YFS_ITEM");

				// set the Associated Table and Associated Key
				setChildAssocnParameters(oEnv, tempElem, oParentItem);

				// Read Association from DB
				YFS_Association oAssociation = null;

				// Check the Database for the existance of the Association
				oAssociation = readAssociationFromDB(oEnv, tempElem,
						oParentItem, sIsQueryAssocn);

				if (oAssociation == null) {

					// Action defaults to Create. Modify of an association that cannot be found
					// throws YCM0021. Any other Action on a missing association creates a new
					// record. An existing association is updated whatever the Action says.
					if (childAssocnNode.getAttribute("Action", "Create")
							.equalsIgnoreCase("Modify")) {

						YFCException ex = new YFCException("YCM0021",
								"Based on passed parameters");
						ex.setAttribute("AssociationType", childAssocnNode
								.getAttribute("AssociationType"));
						ex.setAttribute("EffectiveFrom", childAssocnNode
								.getAttribute("EffectiveFrom"));
						ex.setAttribute("EffectiveTo", childAssocnNode
								.getAttribute("EffectiveTo"));
						throw ex;
					}
					oAssociation = YFS_Association.newInstance(oEnv);
				}

				// Set the Input Node to the DBI Object
				oAssociation.readXML(tempElem);

				// If new record insert
				if (oAssociation.isNewRecord()) {

					// Call Insert on oObject
					try {
						// Supersession is validated right after the insert and inside the same
						// try. A failure in either step is reported as YCM0015, with the
						// association type, associated table and key under localized names.
						oAssociation.insert();
						//Validate the SuperSession
						oParentItem.validateSupersession();
					} catch (Exception e) {

						YFCException ex = new YFCException(e, "YCM0015");
						ex.setAttribute(YFSSystem.getString(oEnv
								.getYFCLocale(), "YCM_ASSOCIATION_TYPE"),
								oAssociation.getAssociation_Type());
						ex.setAttribute(YFSSystem.getString(oEnv
								.getYFCLocale(), "YCM_ASSOCIATED_TABLE"),
								oAssociation.getAssociated_Table());
						ex.setAttribute(YFSSystem.getString(oEnv
								.getYFCLocale(), "YCM_ASSOCIATED_KEY"),
								oAssociation.getAssociated_Key());
						throw ex;
					}
					// The flag is written onto the caller's element, not the copy. The document
					// later passed to the AFTER_MODIFY_ITEM_ASSOCIATION event therefore marks
					// which associations were inserted.
					childAssocnNode.setAttribute("IsNewRecord", "Y");
				} else {
					// else modify record
					// Call Modify on oObject
					oAssociation.update();
				}
			}
		}

	}

	/**
	 * Method setChildAssocnParameters
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param associationNode
	 *            (YFCElement)
	 * @param oParentItem
	 *            (YFS_Item)
	 */
	private void setChildAssocnParameters(YFSContext oEnv,
			YFCElement associationNode, YFS_Item oParentItem) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(associationNode));
		}

		// Initialize
		String sQueryKey = "";

		// Loop through elements
		Iterator iter = associationNode.getChildren();

		// Only the first child element of the Association decides the associated table and key;
		// later children are ignored. When that child is not Item, Query or Category, or the query
		// is not found, AssociatedTable and AssociatedKey keep their input values.
		// readAssociationFromDB then requires them, or an AssociationKey.
		if (iter.hasNext()) {
			YFCElement childAssocnNode = (YFCElement) iter.next();
			String sChildNodeName = childAssocnNode.getNodeName();


			// Child Item
			if (equals(sChildNodeName, "Item")) {
				// Get the Associated Item Key
				YFS_Item oChildItem = null;
				oChildItem = getItemForAssociation(oEnv, childAssocnNode);

				// Check Item Existence
				if(oChildItem==null){
					YFCException ex = new YFCException("YCM0033");
					ex.setAttribute("ItemKey", childAssocnNode
							.getAttribute("ItemKey"));
					ex.setAttribute("ItemID", childAssocnNode
							.getAttribute("ItemID"));
					ex.setAttribute("UnitOfMeasure", childAssocnNode
							.getAttribute("UnitOfMeasure"));
					ex.setAttribute("OrganizationCode", childAssocnNode
							.getAttribute("OrganizationCode"));
					throw ex;
				}
				// A BUNDLE on the associated side is checked the same way as a BUNDLE parent.
				// Substitutions and PrefSubs.y are therefore refused when either item is a bundle.
				if (YFCCommon.equals(oChildItem.getKit_Code(), "BUNDLE")) {
					validateAllowedItemAssociationType(oChildItem,
							associationNode);
				}

				validateSSItemAssociation(oParentItem, oChildItem, associationNode.getAttribute("AssociationType"));
				// Set the Associated Table and Key
				associationNode.setAttribute("AssociatedTable", "YFS_ITEM");
				associationNode.setAttribute("AssociatedKey", oChildItem
						.getItem_Key());
			}
			// Child Query
			else if (equals(sChildNodeName, "Query")) {
				YCMQueryExecutionManager oQueryExeMgr;
				// Get Query Key
				sQueryKey = childAssocnNode.getAttribute("QueryKey");

				// Read the Query
				YFS_Query oQuery = null;
				oQueryExeMgr = new YCMQueryExecutionManager();
				oQuery = oQueryExeMgr.readQuery(oEnv, sQueryKey);

				// Update the Input XML
				if (oQuery != null) {
					associationNode.setAttribute("AssociatedTable",
							"YFS_QUERY");
					associationNode.setAttribute("AssociatedKey", oQuery
							.getQuery_Key());
				}
			}

			// Child Category
			else if (equals(sChildNodeName, "Category")) {
				// Get the Associated Category Key
				YFS_Category oCategory = null;
				oCategory = getCategoryForAssociation(oEnv, childAssocnNode);

				// Check Category Existence
				if (oCategory == null) {
					YFCException ex = new YFCException("YCM0034");
					ex.setAttribute("CategoryKey", childAssocnNode
							.getAttribute("CategoryKey"));
					throw ex;
				}

				// Set the Associated Table and Key
				associationNode.setAttribute("AssociatedTable",
						"YFS_CATEGORY");
				associationNode.setAttribute("AssociatedKey", oCategory
						.getCategory_Key());
			}
		}

	}

	/**
	 * Method getModifyAssocnWhereClause
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param associationNode
	 *            (YFCElement)
	 * @param oParentItem
	 *            (YFS_Item)
	 * @param sIsQueryAssocn
	 *            (String)
	 * @return PLTQueryBuilder
	 */
	private PLTQueryBuilder getModifyAssocnWhereClause(YFSContext oEnv,
			YFCElement associationNode, YFS_Item oParentItem,
			String sIsQueryAssocn) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(associationNode) + ":"
					+ YFCLogUtil.toString(oParentItem) + ":"
					+ sIsQueryAssocn);
		}

		// Intialize
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		String sAssociationWhere = "";
		String sChildAssocnWhere = "";

		// Make the parent table as Item
		pltQryBuilder.appendWHERE().appendString("PARENT_TABLE", "=",
				"YFS_ITEM");
		// The delete query is always limited to the parent item, so only that item's associations
		// can be removed.
		pltQryBuilder.appendAND().appendString("PARENT_KEY", "=",
				oParentItem.getItem_Key());

		// Get the Associaiton where clause by StaticPS utility
		sAssociationWhere = YFS_AssociationDBHome.getInstance()
				.getWhereClausePS(associationNode).getReadableWhereClause();
		if (!equals(sAssociationWhere, "")) {
			pltQryBuilder.appendAND().append(sAssociationWhere);
		}

		// Loop through elements
		Iterator iter = associationNode.getChildren();
		// As with setChildAssocnParameters, only the first child element narrows the match.
		if (iter.hasNext()) {
			YFCElement childAssocnNode = (YFCElement) iter.next();
			if (!isVoid(childAssocnNode)) {
				String sChildNodeName = childAssocnNode.getNodeName();

				// Child Item
				if (equals(sChildNodeName, "Item")) {
					// Where for Associated Table
					pltQryBuilder.appendAND().appendString("ASSOCIATED_TABLE",
							"=", "YFS_ITEM");

					// Where for Child Item
					sChildAssocnWhere = getChildItemWhereClause(oEnv,
							childAssocnNode);
				}
				// Child Query
				else if (equals(sChildNodeName, "Query")) {
					// Where for Associated Table
					pltQryBuilder.appendAND().appendString("ASSOCIATED_TABLE",
							"=", "YFS_QUERY");

					// Where for Child Query
					sChildAssocnWhere = getChildQueryWhereClause(oEnv,
							childAssocnNode);

				}
				// Child Category
				else if (equals(sChildNodeName, "Category")) {
					// Where for Associated Table
					pltQryBuilder.appendAND().appendString("ASSOCIATED_TABLE",
							"=", "YFS_CATEGORY");

					// Where for Child Category
					sChildAssocnWhere = getChildCategoryWhereClause(
							oEnv, childAssocnNode);
				}

				if (!isVoid(sChildAssocnWhere)) {
					pltQryBuilder.appendAND().append(sChildAssocnWhere);
				}

			}
		}

		// Method end, return
		return pltQryBuilder;
	}

	/**
	 * Method getChildItemWhereClause
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param childItemNode
	 *            (YFCElement)
	 * @return String
	 */
	private String getChildItemWhereClause(YFSContext oEnv,
			YFCElement childItemNode) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(childItemNode));
		}

		// Intialize
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
		String sChildItemWhere = "";
		YFS_Item oChildItem = null;

		// Get the Associated Item Key
		oChildItem = getItemForAssociation(oEnv, childItemNode);

		if(oChildItem != null) {
		// Where for Child Item
		pltQryBuilder.appendString("ASSOCIATED_KEY", "=", oChildItem
				.getItem_Key());

		// Get the Where Clause
		sChildItemWhere = pltQryBuilder.getReadableWhereClause();
		return sChildItemWhere;
		}
		// Unlike the query and category paths, an item that cannot be found fails here with
		// YCM0033.
		YFCException ex = new YFCException("YCM0033");
		ex.setAttribute("ItemKey", childItemNode.getAttribute("ItemKey"));
		ex.setAttribute("ItemID", childItemNode.getAttribute("ItemID"));
		ex.setAttribute("UnitOfMeasure", childItemNode.getAttribute("UnitOfMeasure"));
		ex.setAttribute("OrganizationCode", childItemNode.getAttribute("OrganizationCode"));
		throw ex;
		
	}

	/**
	 * Method getChildQueryWhereClause
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param childQueryNode
	 *            (YFCElement)
	 * @return String
	 */
	private String getChildQueryWhereClause(YFSContext oEnv,
			YFCElement childQueryNode) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(childQueryNode));
		}

		// Intialize
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
		YCMQueryExecutionManager oQueryExeMgr;
		String sChildQueryWhere = "";
		String sQueryKey = "";
		YFS_Query oQuery = null;

		// Get Query Key
		sQueryKey = childQueryNode.getAttribute("QueryKey");

		// Read the Query
		oQueryExeMgr = new YCMQueryExecutionManager();
		oQuery = oQueryExeMgr.readQuery(oEnv, sQueryKey);

		// A query that cannot be found is matched by its key as given, as a category is, so the
		// entry matches no association and the removal fails with YCM711_001.
		if (oQuery != null) {
			// Where for Child Query
			pltQryBuilder.appendString("ASSOCIATED_KEY", "=", oQuery
					.getQuery_Key());
		} else {
			pltQryBuilder.appendString("ASSOCIATED_KEY", "=", sQueryKey);
		}

		// Get the Where Clause
		sChildQueryWhere = pltQryBuilder.getReadableWhereClause();

		// Method end, return
		return sChildQueryWhere;
	}

	/**
	 * Method getChildCategoryWhereClause
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param childCategoryNode
	 *            (YFCElement)
	 * @return String
	 */
	private String getChildCategoryWhereClause(YFSContext oEnv,
			YFCElement childCategoryNode) {

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(childCategoryNode));
		}

		// Intialize
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
		String sChildCategoryWhere = "";
		// The category key is used as given, without reading the category, while items must exist.
		String categoryKey = "";

		// Get Category Key
		categoryKey = childCategoryNode.getAttribute("CategoryKey");

		// Where for Child Category
		pltQryBuilder.appendString("ASSOCIATED_KEY", "=", categoryKey);

		// Get the Where Clause
		sChildCategoryWhere = pltQryBuilder.getReadableWhereClause();

		// Method end, return
		return sChildCategoryWhere;
	}

	/**
	 * Method raiseAfterModifyItemAssociationEvent
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param inDoc
	 *            (YFCDocument)
	 * @return int
	 */
	public int raiseAfterModifyItemAssociationEvent(YFSContext oEnv,
			YFCDocument inDoc) {

		// Initialize
		YFSEventManager oEventManager;
		Hashtable hTable = new Hashtable();

		// Method start
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ inDoc.getString());
		}

		// Check with event manager for Raise Event required or not
		oEventManager = new YFSEventManager();
		// Raised only when ITEM_DEFINITION is configured for this event. The hashtable is empty,
		// and a failure becomes YCM0023 with the whole input document as ErrorInfo. The return
		// value is always 0.
		if (oEventManager.isRaiseEventReqd(oEnv, "ITEM_DEFINITION",
				"AFTER_MODIFY_ITEM_ASSOCIATION")) {
			try {

				// Raise AFTER_MODIFY_ITEM_ASSOCIATION Event
				oEventManager.raiseEvent(oEnv, hTable, inDoc,
						"ITEM_DEFINITION", "AFTER_MODIFY_ITEM_ASSOCIATION",
						"");

			} catch (Exception e) {
				YFCException ex = new YFCException(e, "YCM0023");
				ex.setAttribute("EventId", "AFTER_MODIFY_ITEM_ASSOCIATION");
				ex.setAttribute("ErrorInfo", inDoc.getString());
				throw ex;
			}
		}

		// Method end, return
		return 0;
	}

	/**
	 * Method readAssociationFromDB
	 * 
	 * @param oEnv
	 *            (YFSContext)
	 * @param tempElem
	 *            (YFCElement)
	 * @param oParentItem
	 *            (YFS_Item)
	 * @param sIsQueryAssocn
	 *            (String)
	 * @return YFS_Association
	 */
	private YFS_Association readAssociationFromDB(YFSContext oEnv,
			YFCElement tempElem, YFS_Item oParentItem, String sIsQueryAssocn) {

		// Initialize
		YFS_Association oAssociation;

		// Check the Database for the existance of the Association
		if (!YFCCommon.isVoid(tempElem.getAttribute("AssociatedKey"))
				&& !YFCCommon.isVoid(tempElem.getAttribute("AssociationType"))
				&& !YFCCommon.isVoid(tempElem.getAttribute("EffectiveFrom"))
				&& !YFCCommon.isVoid(tempElem.getAttribute("EffectiveTo"))
				|| !YFCCommon.isVoid(tempElem.getAttribute("AssociationKey"))) {
			// Call select with key of DBI classes
			oAssociation = YFS_AssociationDBHome.getInstance()
					.selectWithKey(oEnv, tempElem);
		} else {
			// Reached unless AssociatedKey, AssociationType, EffectiveFrom and EffectiveTo are all
			// non-void, or AssociationKey is non-void. Because && binds tighter than ||,
			// AssociationKey on its own is enough to select by key.
			YFCException ex = new YFCException("YCM0002");
			ex.setAttribute("AssociatedKey", tempElem
					.getAttribute("AssociatedKey"));
			ex.setAttribute("AssociationType", tempElem
					.getAttribute("AssociationType"));
			ex.setAttribute("EffectiveFrom", tempElem
					.getAttribute("EffectiveFrom"));
			ex.setAttribute("EffectiveTo", tempElem
					.getAttribute("EffectiveTo"));
			throw ex;
		}
		// Method end, return
		return oAssociation;
	}

	// Substitution association types are not allowed for bundle items
	private void validateAllowedItemAssociationType(YFS_Item oParentItem,
			YFCElement childAssocnNode) {

		String sAssociationType = childAssocnNode
				.getAttribute("AssociationType");

		// Only these two type names are refused. Other association types remain allowed for
		// bundles.
		if (YFCCommon.equals("Substitutions", sAssociationType)
				|| YFCCommon.equals("PrefSubs.y", sAssociationType)) {
			YFCException ex = new YFCException("YCM79_008");
			ex.setAttribute("ItemID", oParentItem.getItem_Id());
			ex.setAttribute("KitCode", oParentItem.getKit_Code());
			ex.setAttribute("AssociationType", sAssociationType);
			throw ex;
		}

	}
    
	// A service item may only be associated to a product item with the
	// service association type, and that type is only allowed for service items
	private void validateSSItemAssociation(YFS_Item oParentItem, YFS_Item oChildItem,
			String sAssociationType) 
	{
		// Rules: an SS associated item needs a PROD parent and type Service.Y, and any other
		// associated item may not use Service.Y. Example: a PROD parent with an SS child and type
		// Service.Y passes. The same pair with Substitutions fails, and so does a PROD child with
		// Service.Y. Together with the check in processModifyAssociations, an SS item is never the
		// parent.
		boolean invalid = false;
		if(YFCCommon.equals(oChildItem.getItem_Group_Code(),"SS")){
			invalid = !YFCCommon.equals(oParentItem.getItem_Group_Code(),"PROD") || !YFCCommon.equals(sAssociationType,"Service.Y");
		}else{
			if(YFCCommon.equals(sAssociationType,"Service.Y")){
				invalid = true;
			}
		}
		if(invalid){
			YFCException ex = new YFCException("YCM922_003");
			ex.setAttribute("AssociationType", sAssociationType);
			// The attribute names come out as "Parent:ItemID", "Associated Item:ItemKey" and so
			// on.
			ex.setAttribute("Parent:".concat("ItemID"),oParentItem.getItem_Id());
			ex.setAttribute("Parent:".concat("ItemKey"), oParentItem.getItem_Key());
			ex.setAttribute("Parent:".concat("UnitOfMeasure"), oParentItem.getUom());
			ex.setAttribute("Parent:".concat("OrganizationCode"), oParentItem.getOrganization_Code());
			ex.setAttribute("Associated Item:".concat("ItemID"), oChildItem.getItem_Id());
			ex.setAttribute("Associated Item:".concat("ItemKey"), oChildItem.getItem_Key());
			ex.setAttribute("Associated Item:".concat("UnitOfMeasure"), oChildItem.getUom());
			ex.setAttribute("Associated Item:".concat("OrganizationCode"), oChildItem.getOrganization_Code());
			throw ex;
		}
	}

}
