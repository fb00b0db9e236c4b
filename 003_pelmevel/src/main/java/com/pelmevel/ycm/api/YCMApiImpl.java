/*
 * Exposes the catalog APIs as thin entry points. Each one wraps the incoming W3C Document as a
 * YFCDocument, narrows the environment to a YFSContext, and hands the work to a business manager,
 * a factory or the generic entity API. Entity-API calls follow a fixed order: a template is
 * registered or built under the public API name, then the named entity operation runs on the same
 * input. Most public methods start and stop a timer on the shared static log category and log
 * their parameters when verbose logging is on. Some methods first check the root tag and the
 * identifying attributes and throw coded YFCExceptions. Item node definition create, modify and
 * delete raise an ITEM_DEFINITION event after the entity call.
 */
package com.pelmevel.ycm.api;

import com.pelmevel.api.YCMApi;
import com.pelmevel.shared.dbclasses.YFS_Hazmat_ComplianceDBHome;
import com.pelmevel.shared.dbi.YFS_Hazmat_Compliance;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.YCMAssociationManager;
import com.pelmevel.ycm.business.YCMCategoryManager;
import com.pelmevel.ycm.business.YCMItemAttrGroupManager;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.ycm.business.YCMItemSyncManager;
import com.pelmevel.ycm.business.YCMMasterCatalogManager;
import com.pelmevel.ycm.business.YCMXrefManager;
import com.pelmevel.ycm.business.entitlement.YFSEntitlementManager;
import com.pelmevel.ycm.business.search.YCMSearchCatalogIndexManager;
import com.pelmevel.ycm.business.search.YCMSearchIndexConfigManager;
import com.pelmevel.ycm.business.search.YCMSearchIndexTriggerManager;
import com.pelmevel.ycm.business.skill.YCMGetServiceSkillDetails;
import com.pelmevel.ycm.business.skill.YCMGetServiceSkillList;
import com.pelmevel.ycm.business.skill.YCMManageServiceSkill;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Holds no instance fields: each API call builds its own manager or helper object, so nothing from
 * one request reaches the next through this class. The only shared state is the static log
 * category and the constant strings.
 */
public class YCMApiImpl implements YCMApi {
	/**
	 * COLON and PARAMETERS form the "Parameters:" prefix of each verbose log line, and COLON also
	 * separates the environment from the input document.
	 */
	private static final String COLON = ":";
	private static final String PARAMETERS = "Parameters";
	/**
	 * One log category serves the whole class. Each public API opens a timer named after itself
	 * and closes it under the same name, usually in a finally block so the pair stays matched when
	 * the call throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMApiImpl.class);

	/**
	 * Narrows the generic environment to the YFSContext that the managers and the entity API take.
	 * An environment that is a YFSContext comes back as the same object, and any other kind yields
	 * null. It is called again by each API rather than stored, which costs only an instanceof test
	 * and a cast.
	 */
	private YFSContext getContext(YFSEnvironment env) {
		cat.beginTimer("getContext");
		try {
			// The verbose check guards the string concatenation, so the environment is turned into
			// text only when verbose logging is on.
			if(YFCLogManager.verboseEnabled) {
				cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env));
			}
			YFSContext ctx = null;
			if (env instanceof YFSContext)
			ctx = (YFSContext) env;
			  
			else
			{
			ctx=null;
			}
			  return ctx;
		} finally {
			cat.endTimer("getContext");
		}
	}
	
	/**
	 * Fetches one item through a new YCMItemManager and turns an empty answer into an error
	 * instead of returning it.
	 */
	public Document getItemDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getItemDetails");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFCDocument oDoc = YFCDocument.getDocumentFor(inDoc);
			YCMItemManager oItemMgr = new YCMItemManager();
			// The manager gets the context, the wrapped input and null as its third argument.
			YFCDocument outDoc = oItemMgr.getItemDetails(getContext(env), oDoc, null);
			YFCElement root = outDoc.getDocumentElement();
			// A result with no root element means nothing matched. It becomes a YCM0033 exception,
			// so callers of this API never receive an empty document.
			if (root == null) {
				YFCException ex = new YFCException("YCM0033");
				YFCElement inElem = oDoc.getDocumentElement();
				// The identifying attributes of the input are copied onto the exception so the
				// error shows what was looked up. For example, an input with ItemID "A1" and
				// OrganizationCode "ORG" gives an exception carrying those two values, with the
				// other five taken as the input holds them. An input with no root is thrown
				// without attributes.
				if (inElem != null) {
					ex.setAttribute("ItemKey", inElem.getAttribute("ItemKey"));
					ex.setAttribute("OrganizationCode", inElem.getAttribute("OrganizationCode"));
					ex.setAttribute("ItemID", inElem.getAttribute("ItemID"));
					ex.setAttribute("ProductClass", inElem.getAttribute("ProductClass"));
					ex.setAttribute("UnitOfMeasure", inElem.getAttribute("UnitOfMeasure"));
					ex.setAttribute("GlobalItemID", inElem.getAttribute("GlobalItemID"));
					ex.setAttribute("AlternateUOM", inElem.getAttribute("AlternateUOM"));
				}
				throw ex;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getItemDetails");
		}
	}
	
	
	/**
	 * Implementation of the API to manage Hazmat Compliance code. This API will perform 
	 * Create, Modify and Delete functionality based on the operation specified in input.
	 */
	public Document manageHazmatCompliance(YFSEnvironment env, Document inDoc) {

		cat.beginTimer("manageHazmatCompliance");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			// The context is resolved once and reused for the key lookup, the template
			// registration and the entity call below.
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = inpDoc.getDocumentElement();
			// The root must be a HazmatCompliance element. A missing root or any other tag is
			// rejected before any lookup or entity call.
			if(inpDocElem == null || !inpDocElem.getTagName().equals("HazmatCompliance"))
				throw new YFCException("YCP0073");//API input document is invalid.

			String sOperation = inpDocElem.getAttribute("Operation");
			String sHazmatComplianceKey = inpDocElem.getAttribute("HazmatComplianceKey");
			// Only Delete is checked up front, and its key must name an existing row found by
			// primary key. Create and modify requests, or any other Operation value, go straight
			// to the entity call below.
			if(YFCObject.equals(sOperation, "Delete"))
			{
				StringBuffer sWhereClause = new StringBuffer();
				sWhereClause.append(" WHERE HAZMAT_COMPLIANCE_KEY = '").
				append(sHazmatComplianceKey).append("' ");
				// selectWithPK gives null when no row has this key, and the next check turns that
				// into an error naming the key.
				YFS_Hazmat_Compliance oHazmatCompliance =
					YFS_Hazmat_ComplianceDBHome.getInstance().selectWithPK(ctx, sHazmatComplianceKey);
				/*
				 * if Delete operation then validate input data with database and
				 * throw an exception if no data is found
				 */
				if(oHazmatCompliance == null) {
					YFCException ex = new YFCException("YCP0045");// Unable to find data
					ex.setAttribute("HazmatComplianceKey",sHazmatComplianceKey);
					throw ex;
				}
			}

			//		 Set the template for the api
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageHazmatCompliance",
					inpDoc, "manageHazmatCompliance");
			// The template was registered on the context just before this call; the entity
			// operation of the same name then runs with the whole input document. The YFCElement
			// cast selects the overload that takes an explicit template element, here none.
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageHazmatCompliance",
					inpDoc, (YFCElement)null);
			// A null entity result is handed back to the caller as null rather than raised as an
			// error.
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();

		} finally {
			cat.endTimer("manageHazmatCompliance");
		}
	}
	
	/**
	 * Implementation of the API to get a list of Hazmat Compliance codes.
	 */
	public Document getHazmatComplianceList(YFSEnvironment env, Document inDoc) {

		cat.beginTimer("getHazmatComplianceList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The template is looked up under the public API name getHazmatComplianceList, while
			// the entity operation invoked is listHazmatCompliance. The two names are separate
			// strings, so changing one does not change the other.
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getHazmatComplianceList",
					inpDoc, "listHazmatCompliance");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listHazmatCompliance",
					inpDoc, (YFCElement)null);
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();

		} finally {
			cat.endTimer("getHazmatComplianceList");
		}
	}

	/**
	 * Reads an item list through a new YCMItemManager and returns its document unchanged.
	 */
	public Document getItemList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getItemList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMItemManager oItemMgr = new YCMItemManager();
			YFCDocument outDoc = oItemMgr.getItemList(getContext(env), YFCDocument.getDocumentFor(inDoc));
			// The manager must return a document: a null result would fail with a
			// NullPointerException at this dereference.
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getItemList");
		}
	}

	/**
	 * Creates the item through the manager and returns null on success, so callers get no output
	 * document; failures surface only as exceptions from the manager.
	 */
	public Document createItem(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createItem");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMItemManager oItemMgr = new YCMItemManager();
			oItemMgr.createItem(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("createItem");
		}
	}

	/**
	 * Same shape as createItem: the manager applies the update and the API returns null.
	 */
	public Document modifyItem(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("modifyItem");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMItemManager oItemMgr = new YCMItemManager();

			oItemMgr.modifyItem(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("modifyItem");
		}
	}

	/**
	 * Passes the literal mode "Manage" to the item manager, which is the only difference from
	 * createItem and modifyItem at this level. The result is again null.
	 */
	public Document manageItem(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageItem");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMItemManager oItemMgr = new YCMItemManager();
			oItemMgr.manageItem(getContext(env), YFCDocument.getDocumentFor(inDoc),
					"Manage");
			return null;
		} finally {
			cat.endTimer("manageItem");
		}
	}
	
	/**
	 * Reads associations through a new YCMAssociationManager and returns its document as is.
	 */
	public Document getItemAssociations(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getItemAssociations");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMAssociationManager oAssocnMgr = new YCMAssociationManager();
			YFCDocument outDoc = oAssocnMgr.getItemAssociations(getContext(env), YFCDocument.getDocumentFor(inDoc));

			return outDoc.getDocument();
		} finally {
			cat.endTimer("getItemAssociations");
		}
	}

	/**
	 * Changes associations through the manager and returns null, so the manager's outcome is
	 * visible only through exceptions.
	 */
	public Document modifyItemAssociations(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("modifyItemAssociations");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMAssociationManager oAssocnMgr = new YCMAssociationManager();
			oAssocnMgr.modifyItemAssociations(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("modifyItemAssociations");
		}
	}

	/**
	 * The category domain and category APIs below share one pattern. Each makes a fresh
	 * YCMCategoryManager per call; writes return null and reads return the manager's document
	 * unchanged.
	 */
	public Document createCategoryDomain(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createCategoryDomain");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + ":" +  YFCLogUtil.toString(inDoc));
		}
		try {
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			oCategoryMgr.createCategoryDomain(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("createCategoryDomain");
		}
	}

	public Document modifyCategoryDomain(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("modifyCategoryDomain");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			oCategoryMgr.modifyCategoryDomain(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("modifyCategoryDomain");
		}
	}

	/**
	 * The detail document is returned without the missing-root check that getItemDetails makes, so
	 * an unmatched domain is reported however the manager reports it.
	 */
	public Document getCategoryDomainDetail(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getCategoryDomainDetail");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			YFCDocument outDoc = oCategoryMgr.getCategoryDomainDetail(getContext(env), YFCDocument.getDocumentFor(inDoc));

			return outDoc.getDocument();
		} finally {
			cat.endTimer("getCategoryDomainDetail");
		}
	}

	public Document getCategoryDomainList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getCategoryDomainList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			YFCDocument outDoc = oCategoryMgr.getCategoryDomainList(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getCategoryDomainList");
		}
	}

	public Document createCategory(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createCategory");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			oCategoryMgr.createCategory(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("createCategory");
		}
	}

	public Document modifyCategory(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("modifyCategory");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			oCategoryMgr.modifyCategory(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("modifyCategory");
		}
	}

	/**
	 * Unlike manageItem, no mode string is passed to the manager here.
	 */
	public Document manageCategory(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageCategory");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			oCategoryMgr.manageCategory(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("manageCategory");
		}
	}

	public Document getCategoryDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getCategoryDetails");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			YFCDocument outDoc = oCategoryMgr.getCategoryDetails(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getCategoryDetails");
		}
	}

	public Document getCategoryList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getCategoryList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			YFCDocument outDoc = oCategoryMgr.getCategoryList(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getCategoryList");
		}
	}

	/**
	 * Passes the input to the manager's modifyCategoryItem and returns null.
	 */
	public Document modifyCategoryItem(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("modifyCategoryItem");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMCategoryManager oCategoryMgr = new YCMCategoryManager();
			oCategoryMgr.modifyCategoryItem(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("modifyCategoryItem");
		}
	}
	

	/**
	 * Master catalog reads and writes each use a new YCMMasterCatalogManager; reads return its
	 * document and writes return null.
	 */
	public Document getMasterCatalogDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getMasterCatalogDetails");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMMasterCatalogManager oMasterCatalogMgr = new YCMMasterCatalogManager();
			YFCDocument outDoc = oMasterCatalogMgr.getMasterCatalogDetails(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getMasterCatalogDetails");
		}
	}
	
	public Document getMasterCatalogList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getMasterCatalogList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMMasterCatalogManager oMasterCatalogMgr = new YCMMasterCatalogManager();
			YFCDocument outDoc = oMasterCatalogMgr.getMasterCatalogList(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getMasterCatalogList");
		}
	}

	public Document createMasterCatalog(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createMasterCatalog");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMMasterCatalogManager oMasterCatalogMgr = new YCMMasterCatalogManager();
			oMasterCatalogMgr.createMasterCatalog(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("createMasterCatalog");
		}
	}

	public Document modifyMasterCatalog(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("modifyMasterCatalog");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMMasterCatalogManager oMasterCatalogMgr = new YCMMasterCatalogManager();
			oMasterCatalogMgr.modifyMasterCatalog(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("modifyMasterCatalog");
		}
	}
	
	/**
	 * Lists item UOM master records through the generic entity API. The template is registered
	 * under the API name, then listItemUOMMaster is invoked through the two-argument overload,
	 * which takes no explicit template element.
	 */
	public Document getItemUOMMasterList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getItemUOMMasterList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getItemUOMMasterList",
					inpDoc, "listItemUOMMaster");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listItemUOMMaster", inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getItemUOMMasterList");
		}
	}

	/**
	 * Delegates cross-reference item details to a new YCMXrefManager and returns its document
	 * unchanged.
	 */
	public Document getXrefItemDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getXrefItemDetails");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMXrefManager xrefMgr = new YCMXrefManager();
			YFCDocument outDoc = xrefMgr.getXrefItemDetails(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getXrefItemDetails");
		}
	}

	/**
	 * Only the root tag is checked here. Unlike the detail, create, modify and delete APIs, no key
	 * or attribute set is required, so an ItemNodeDefn root with no attributes goes to the list
	 * operation as is.
	 */
	public Document getItemNodeDefnList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getItemNodeDefnList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement root = inpDoc.getDocumentElement();
			if(root == null ||
					!YFCCommon.equals(root.getTagName(),
					"ItemNodeDefn")) {	
				// The Element attribute carries the tag that was received, or an empty string when
				// the input has no root.
				YFCException ex = new YFCException("YCP0073");
				ex.setAttribute("Element",root == null ? "" : root.getTagName());
				throw ex;
			}
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getItemNodeDefnList",
					inpDoc, "listItemNodeDefn");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listItemNodeDefn", inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getItemNodeDefnList");
		}
	}
	
	/**
	 * Runs validate, register template, invoke and raise event in that order. Because invoke comes
	 * before raiseEvent, an entity failure propagates out and no AFTER_CREATE_ITEM_NODE_DEFN event
	 * is raised.
	 */
	public Document createItemNodeDefn(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("createItemNodeDefn");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			//Validate for all mandatory attributes
			validateCreateAndModifyItemNodeDefnInput(inpDoc);
			
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createItemNodeDefn",
								inpDoc, "createItemNodeDefn");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createItemNodeDefn", inpDoc);
			
			// The event carries the input document, not the entity output, so listeners see the
			// attributes the caller supplied.
			raiseEvent(ctx,inpDoc,"AFTER_CREATE_ITEM_NODE_DEFN");
			
			if(outDoc == null)
				return null;
			else   
				return outDoc.getDocument();

		} finally {
			cat.endTimer("createItemNodeDefn");
		}
	}
	
	/**
	 * Mirrors createItemNodeDefn with the modify template, the modify entity operation and the
	 * AFTER_MODIFY_ITEM_NODE_DEFN event, using the same validator.
	 */
	public Document modifyItemNodeDefn(YFSEnvironment env, Document inDoc){
		cat.beginTimer("modifyItemNodeDefn");

		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			
			//Validate for all mandatory attributes
			validateCreateAndModifyItemNodeDefnInput(inpDoc);
			
			//Set the template for the api
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "modifyItemNodeDefn",
								inpDoc, "modifyItemNodeDefn");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyItemNodeDefn", inpDoc);
			
			//Raise event
			raiseEvent(ctx,inpDoc,"AFTER_MODIFY_ITEM_NODE_DEFN");

			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();

		} finally {
			cat.endTimer("modifyItemNodeDefn");
		}
	}
	
	
	/**This method validates the create and modify Item node Defn input document
	 * @param inpDoc
	 */
	private void validateCreateAndModifyItemNodeDefnInput(YFCDocument inpDoc){
		
		// The root must be an ItemNodeDefn element before any attribute is read; a missing root is
		// reported with an empty Element attribute.
		YFCElement root = inpDoc.getDocumentElement();
		if(root == null ||
				!YFCCommon.equals(root.getTagName(),
				"ItemNodeDefn")) {	
			YFCException ex = new YFCException("YCP0073");
			ex.setAttribute("Element",root == null ? "" : root.getTagName());
			throw ex;
		}
		
		// A record is identified either by ItemNodeDefnKey alone or by OrganizationCode, Node and
		// ItemID together. For example, an empty key with OrganizationCode "O1", Node "N1" and an
		// empty ItemID fails, because one of the three is void and so is the key. Key "K1" with
		// all three empty passes. UnitOfMeasure is reported on the exception but never required.
		if((YFCCommon.isVoid(root.getAttribute("OrganizationCode"))
				|| YFCCommon.isVoid(root.getAttribute("Node"))
				|| YFCCommon.isVoid(root.getAttribute("ItemID")))
				&& YFCCommon.isVoid(root.getAttribute("ItemNodeDefnKey")))
		{
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("ItemNodeDefnKey", root.getAttribute("ItemNodeDefnKey"));
			ex.setAttribute("OrganizationCode", root.getAttribute("OrganizationCode"));
			ex.setAttribute("Node", root.getAttribute("Node"));
			ex.setAttribute("ItemID", root.getAttribute("ItemID"));
			ex.setAttribute("UnitOfMeasure", root.getAttribute("UnitOfMeasure"));
			throw ex;
		}
	}

	/**
	 * Checks the identifier rules, fetches one record through the getItemNodeDefn operation and
	 * treats a null result as not found.
	 */
	public Document getItemNodeDefnDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getItemNodeDefnDetails");

		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			
			//Validate for all mandatory attributes
			validateGetItemNodeDefnInput(inpDoc);
			
			//Set the template for the api
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getItemNodeDefnDetails",
					inpDoc, "getItemNodeDefn");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getItemNodeDefn", inpDoc);

			if(outDoc == null) {
				YFCException ex = new YFCException("YFS10001");//Unable to find data
				// The whole input XML is attached so the error shows exactly which identifiers
				// were searched for.
				ex.setAttribute("Input XML", inpDoc.getString());
				throw ex;
			}

			return outDoc.getDocument();

		} finally {
			cat.endTimer("getItemNodeDefnDetails");
		}
	}

	/**
	 * Applies the same root-tag and identifier rules as validateCreateAndModifyItemNodeDefnInput,
	 * with the same error codes and attributes. The two are separate methods, so a change made in
	 * one does not reach the other.
	 */
	private void validateGetItemNodeDefnInput(YFCDocument inpDoc){
		YFCElement root = inpDoc.getDocumentElement();
		if(root == null ||
				!YFCCommon.equals(root.getTagName(),
				"ItemNodeDefn")) {	
			YFCException ex = new YFCException("YCP0073");
			ex.setAttribute("Element",root == null ? "" : root.getTagName());
			throw ex;
		}
		
		if((YFCCommon.isVoid(root.getAttribute("OrganizationCode"))
				|| YFCCommon.isVoid(root.getAttribute("Node"))
				|| YFCCommon.isVoid(root.getAttribute("ItemID")))
				&& YFCCommon.isVoid(root.getAttribute("ItemNodeDefnKey")))
		{
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("ItemNodeDefnKey", root.getAttribute("ItemNodeDefnKey"));
			ex.setAttribute("OrganizationCode", root.getAttribute("OrganizationCode"));
			ex.setAttribute("Node", root.getAttribute("Node"));
			ex.setAttribute("ItemID", root.getAttribute("ItemID"));
			ex.setAttribute("UnitOfMeasure", root.getAttribute("UnitOfMeasure"));
			throw ex;
		}
	}

	/**
	 * Deletion uses the get validator, so it needs the key or the organization, node and item
	 * trio. The AFTER_DELETE_ITEM_NODE_DEFN event is raised only after the delete call has
	 * returned.
	 */
	public Document deleteItemNodeDefn(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("deleteItemNodeDefn");

		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			//Validate for all mandatory attributes
			validateGetItemNodeDefnInput(inpDoc);
			
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "deleteItemNodeDefn", inpDoc);

			//raise event
			raiseEvent(ctx,inpDoc,"AFTER_DELETE_ITEM_NODE_DEFN");
			
			return outDoc.getDocument();
		} finally {
			cat.endTimer("deleteItemNodeDefn");
		}
	}

	/**
	 * Uses the item factory from the YCMFactory singleton rather than a manager instance. An empty
	 * result raises YCM0033 as in getItemDetails, but no input attributes are copied onto the
	 * exception.
	 */
	public Document getNodeItemDetails(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getNodeItemDetails");

		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YCMItemFactory oItemFactory = YCMFactory.getInstance().getItemFactory();
			YFCDocument outDoc = oItemFactory.getNodeItemDetails(getContext(env),
					YFCDocument.getDocumentFor(inDoc));

			YFCElement root = outDoc.getDocumentElement();
			if (root == null) {
				YFCException ex = new YFCException("YCM0033");
				throw ex;
			}
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getNodeItemDetails");
		}
	}	


	/**
	 * Logs no verbose parameters. It gets the UOM factory from the YCMFactory singleton and
	 * unwraps the factory's result in one chain, so a null result would fail at getDocument.
	 */
	public Document getItemUOMList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getItemUOMList");
		try {
			return YCMFactory.getInstance().getUomFactory().
			getItemUOMList(getContext(env), YFCDocument.getDocumentFor(inDoc)).getDocument();		
		} finally {
			cat.endTimer("getItemUOMList");
		}
	}
	
	/**
	 * Implementation of the API to get a list of Service Activity.
	 */
	public Document getServiceActivityList(YFSEnvironment env, Document inDoc) {

		// Lists service activities through the entity API, with the template registered under
		// getServiceActivityList and the listServiceActivity operation; null results pass through.
		cat.beginTimer("getServiceActivityList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getServiceActivityList",
					inpDoc, "listServiceActivity");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listServiceActivity",
					inpDoc);
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();

		} finally {
			cat.endTimer("getServiceActivityList");
		}
	}
	
	/**
	 * Implementation of the API to manage Service Skills.
	 */
	public Document manageServiceSkill(YFSEnvironment env, Document inDoc) {

		// Each service skill API uses its own helper class, created fresh per call:
		// YCMManageServiceSkill here, YCMGetServiceSkillList and YCMGetServiceSkillDetails below.
		cat.beginTimer("manageServiceSkill");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YCMManageServiceSkill oManageSkill = new YCMManageServiceSkill();
			YFCDocument outDoc = oManageSkill.manageServiceSkill(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("manageServiceSkill");
		}
	}
	
	/**
	 * Implementation of the API to get a list of Service Skills.
	 */
	public Document getServiceSkillList(YFSEnvironment env, Document inDoc) {

		cat.beginTimer("getServiceSkillList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YCMGetServiceSkillList oManageSkill = new YCMGetServiceSkillList();
			YFCDocument outDoc = oManageSkill.getServiceSkillList(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getServiceSkillList");
		}
	}
	
	public Document getServiceSkillDetails(YFSEnvironment env, Document inDoc) {

		cat.beginTimer("getServiceSkillDetails");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YCMGetServiceSkillDetails oManageSkill = new YCMGetServiceSkillDetails();
			YFCDocument outDoc = oManageSkill.getServiceSkillDetails(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getServiceSkillDetails");
		}
	}
	
	/**
	 * Lists service types through the listServiceType entity operation and returns null when the
	 * entity call does.
	 */
	public Document getServiceTypeList(YFSEnvironment env, Document inDoc) {

		cat.beginTimer("getServiceTypeList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getServiceTypeList",
					inpDoc, "listServiceType");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listServiceType",
					inpDoc);
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();

		} finally {
			cat.endTimer("getServiceTypeList");
		}
	}
	
	public Document getClassificationPurposeList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getClassificationPurposeList");
		if(YFCLogManager.verboseEnabled) 
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		try {

			YFSContext ctx = getContext(env);

			//Substitute catalog organization code as organization in API input.
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);			
			YFCElement root = inpDoc.getDocumentElement();
			// Only a CategoryDomain child of the root is rewritten; when that child is absent, the
			// input goes to the list operation unchanged.
			YFCElement categoryDomainElement = root.getChildElement("CategoryDomain");
			if(!YFCObject.isNull(categoryDomainElement)){
				String sCallingOrgCode = categoryDomainElement.getAttribute("OrganizationCode");
				// Swaps the calling organization's code for its catalog organization code. For
				// example, a CategoryDomain with OrganizationCode "SELLER1" is sent on with the
				// catalog organization code held on SELLER1's organization record, and an empty or
				// missing code becomes an empty string.
				String sCatalogOrgCode = getCatalogOrg(ctx, sCallingOrgCode);				
				categoryDomainElement.setAttribute("OrganizationCode", sCatalogOrgCode);
			}
			//Set the template for the API
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getClassificationPurposeList", 
						inpDoc, "listClassificationPurpose");

			//Call the listClassificationPurpose sub API
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,"listClassificationPurpose",inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getClassificationPurposeList");
		}
	}

	/**
	 * Delegates to static methods of YCMItemAttrGroupManager, so neither this read nor the manage
	 * call below creates a manager instance.
	 */
	public Document getItemAttributeGroupsForCategory(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getItemAttributeGroupsForCategory");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outDoc = YCMItemAttrGroupManager.getItemAttributeGroupsForCategory(ctx, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getItemAttributeGroupsForCategory");
		}
	}

	public Document manageItemAttributeGroupsForCategory(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageItemAttributeGroupsForCategory");
		if(YFCLogManager.verboseEnabled) 
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outDoc = YCMItemAttrGroupManager.manageItemAttributeGroupsForCategory(ctx, inpDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("manageItemAttributeGroupsForCategory");
		}
	}

	//Get the Catalog Organization Code for the calling organization.
	private String getCatalogOrg(YFSContext ctx, String sCallingOrgCode){
		// A void calling code short-circuits to an empty string, so no organization lookup is made
		// for it.
		if(YFCObject.isVoid(sCallingOrgCode))
			return "";
		// The organization comes from the cache that YCPFactory provides for this context, and its
		// catalog organization code becomes the result.
		YFS_Organization oOrg = YCPFactory.getCache(ctx).getOrganization(ctx, sCallingOrgCode);
		return oOrg.getCatalog_Organization_Code();
	}
	
	/**
	 * Raises an ITEM_DEFINITION event under the given name only when the event manager reports it
	 * as required for this context; otherwise nothing is sent. The method returns 0 whenever it
	 * returns at all, so callers rely on the absence of an exception rather than on the value.
	 */
	public int raiseEvent(YFSContext oEnv,YFCDocument inDoc, String eventName)
	{
        if (YFCLogManager.verboseEnabled) {
        	cat.verbose("Parameters:"+ YFCLogUtil.toString(oEnv)+":" 
        	+ inDoc.getString() + "Event Name"+":"
        	+ eventName);
        }

     // A fresh event manager and an empty Hashtable are built on each call, and the table and an
     // empty final string are passed to raiseEvent as they stand.
     YFSEventManager oEventManager = new YFSEventManager();
     Hashtable hTable = new Hashtable();
     String eventType = "ITEM_DEFINITION";
     // The event manager is asked first, so the event is raised only for a type and name it
     // reports as required.
     if(oEventManager.isRaiseEventReqd(oEnv, eventType, eventName))
     {
         try
         {
	      oEventManager.raiseEvent(oEnv,hTable, inDoc, eventType, eventName,"");
         }        
         catch(Exception e)
         {
         	 YFCException ex = new YFCException(e,"YCM0023");//Error in raiseEvent: 
         	 // The original exception stays as the cause and the input XML is attached as
         	 // ErrorInfo, so the error shows which document's event failed.
         	 ex.setAttribute("ErrorInfo", inDoc.getString());
        	 throw ex;
         }
     }
     return 0;
	}
	
	/**
	 * Passes item changes to a new YCMItemSyncManager; a null result from the manager is returned
	 * as null.
	 */
	public Document receiveItemChanges(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("receiveItemChanges");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YCMItemSyncManager oItemMgr = new YCMItemSyncManager();
			YFCDocument outDoc = oItemMgr.receiveItemChanges(getContext(env), YFCDocument.getDocumentFor(inDoc));
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();
		} finally {
			cat.endTimer("receiveItemChanges");
		}
	}

	
	/**
	 * Builds the template itself with getAPITemplate and a fresh YFCDataBuf. It then passes that
	 * template's root element straight to invoke instead of registering it on the context with
	 * setEntityTemplate.
	 */
	public Document manageItemAttributeGroupType(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageItemAttributeGroupType");
		if(YFCLogManager.verboseEnabled) 			
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().
				getAPITemplate(ctx, "manageItemAttributeGroupType", docInput, dataBuf);
            YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,"manageItemAttributeGroupType",docInput,docTemplate.getDocumentElement());
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();

		}finally {
			cat.endTimer("manageItemAttributeGroupType");
		}
	}
	
	/**
	 * Takes the same explicit-template path as manageItemAttributeGroupType. The template comes
	 * from the getItemAttributeGroupTypeList API name, while the entity operation is
	 * listItemAttributeGroupType.
	 */
	public Document getItemAttributeGroupTypeList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getItemAttributeGroupTypeList");
		if(YFCLogManager.verboseEnabled) 
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		try {
			YFSContext ctx = getContext(env);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().
				getAPITemplate(ctx, "getItemAttributeGroupTypeList", docInput, dataBuf);
			YFCDocument docOutput = YCPEntityApi.getInstance().invoke(ctx, "listItemAttributeGroupType", docInput, docTemplate.getDocumentElement());
			return docOutput.getDocument();
		}finally {
			cat.endTimer("getItemAttributeGroupTypeList");
		}
	}

	/**
	* @param oEnv
	* @param inDoc
	* @return Output Document
	*/ 
	public Document manageClassificationPurpose(YFSEnvironment oEnv,  Document inDoc) {

		// Processes a ClassificationPurposeList one ClassificationPurpose child at a time, each in
		// its own entity call, and gathers the results into a new ClassificationPurposeList
		// document.
		cat.beginTimer("manageClassificationPurpose");
		
		YFCDocument outDoc = YFCDocument.createDocument();	
		YFCElement outListElem = outDoc.createElement("ClassificationPurposeList");
		
		YFCDocument yfcInDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inDocElem = yfcInDoc.getDocumentElement();
		// The root must be ClassificationPurposeList; any other tag, or no root, is rejected
		// before the template is fetched.
		if(inDocElem == null || !inDocElem.getTagName().equals("ClassificationPurposeList"))
			throw new YFCException("YCP0073");
		
		YFCIterable<YFCElement> inElemList = inDocElem.getChildren("ClassificationPurpose");
		// The template is fetched once for the whole list, and its ClassificationPurpose child
		// element serves as the template for every entry.
		YFCDocument docTempl = YCPTemplateManager.getInstance(). getAPITemplate(getContext(oEnv), "manageClassificationPurpose", yfcInDoc,null);
		YFCElement eTempl = docTempl.getDocumentElement().getChildElement("ClassificationPurpose", true);
		for(YFCElement inElem : inElemList){
			// Turning the child into text and parsing it again gives each entry a standalone
			// document whose root is that ClassificationPurpose element, and that is what the
			// entity operation receives.
			YFCDocument inClassificationPurposeDoc = YFCDocument.getDocumentFor(inElem.toString());
			
			YFCDocument outDocElem = YCPEntityApi.getInstance().
		 	invoke(getContext(oEnv), "manageClassificationPurpose", inClassificationPurposeDoc, eTempl);
			// Entries whose entity call returns null are left out. Three entries with one null
			// result give a list of two, and an input with no entries gives an empty
			// ClassificationPurposeList.
			if(outDocElem != null)
				outListElem.importNode(outDocElem.getDocumentElement());
		} 	
		// The list element becomes the document root only after the loop has filled it.
		outDoc.appendChild(outListElem);
		cat.endTimer("manageClassificationPurpose");
		
		return outDoc.getDocument();
	}

	/**
	 * Entitlement rule changes go through a new YFSEntitlementManager; a null result is passed
	 * back as null.
	 */
	public Document manageEntitlementRule(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("manageEntitlementRule");
			
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(oEnv) + COLON + YFCLogUtil.toString(inDoc));
		}		
		try {
			YFSEntitlementManager oEntitlementMgr = new YFSEntitlementManager();
			YFCDocument outDoc = oEntitlementMgr.manageEntitlementRule(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();
			
		} finally {
			cat.endTimer("manageEntitlementRule");
		}
	}

	/**
	 * Lists entitlement rules through a new YFSEntitlementManager and returns null when the
	 * manager does.
	 */
	public Document getEntitlementRuleList(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("getEntitlementRuleList");
		
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(oEnv) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSEntitlementManager oEntitlementMgr = new YFSEntitlementManager();
			YFCDocument outDoc = oEntitlementMgr.getEntitlementRuleList(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();
			
		} finally {			
			cat.endTimer("getEntitlementRuleList");
		}
	}

	public Document getEntitlementRuleDetails(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("getEntitlementRuleDetails");
		
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(oEnv) + COLON + YFCLogUtil.toString(inDoc));
		}
		
		try {
			YFSEntitlementManager oEntitlementMgr = new YFSEntitlementManager();
			YFCDocument yfcInDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement yfcInElem = yfcInDoc.getDocumentElement();

			// A rule is identified either by EntitlementRuleKey or by EntitlementRuleID together
			// with OrganizationCode. With an empty key, ID "R1" and an empty OrganizationCode, the
			// check fails and YCM0002 is thrown with all three values. With key "K1", the other
			// two are not needed.
			if (YFCCommon.isVoid(yfcInElem.getAttribute("EntitlementRuleKey"))
					&& (YFCCommon.isVoid(yfcInElem
							.getAttribute("EntitlementRuleID")) || YFCCommon
							.isVoid(yfcInElem
									.getAttribute("OrganizationCode")))) {
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute("EntitlementRuleKey", yfcInElem
						.getAttribute("EntitlementRuleKey"));
				ex.setAttribute("OrganizationCode", yfcInElem
						.getAttribute("OrganizationCode"));
				ex.setAttribute("EntitlementRuleID", yfcInElem
						.getAttribute("EntitlementRuleID"));
				throw ex;
			}
			YFCDocument outDoc = oEntitlementMgr.getEntitlementRuleDetails(getContext(oEnv), yfcInDoc);			
			
			// A null result from the manager is reported as YFS10001 with the input XML attached.
			if(outDoc == null){
				YFCException ex = new YFCException("YFS10001");//Unable to find data
				if( yfcInDoc != null ) {
					ex.setAttribute("Input XML", yfcInDoc.getString());
					throw ex;								
				}				
			}
			
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getEntitlementRuleDetails");
		}
	}

	/**
	 * Uses the explicit-template path: the template is built under
	 * getEntitlementRuleDetailItemList, and its root element is passed to the
	 * listEntitlementRuleDetailItem operation.
	 */
	public Document getEntitlementRuleDetailItemList(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("getEntitlementRuleDetailItemList");
		
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(oEnv) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(oEnv);
			YFCDocument docInput = YFCDocument.getDocumentFor(inDoc);

			YFCDataBuf dataBuf = new YFCDataBuf();
			YFCDocument docTemplate = YCPTemplateManager.getInstance().
				getAPITemplate(ctx, "getEntitlementRuleDetailItemList", docInput, dataBuf);
            YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,"listEntitlementRuleDetailItem",docInput,docTemplate.getDocumentElement());
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();

		}finally {
			cat.endTimer("getEntitlementRuleDetailItemList");
		}		
	}

	/**
	 * Calls a static method of YFSEntitlementManager, so no manager instance is made; null results
	 * pass through.
	 */
	public Document getEntitlementAssignmentList(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("getEntitlementAssignmentList");
		
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(oEnv) + COLON + YFCLogUtil.toString(inDoc));
		}
		
		try {
			YFCDocument outDoc = YFSEntitlementManager.getEntitlementAssignmentList(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));	
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();
			
		} finally {
			cat.endTimer("getEntitlementAssignmentList");
		}
	}

	public Document getAssignedEntitlementList(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("getAssignedEntitlementList");
		
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(oEnv) + COLON + YFCLogUtil.toString(inDoc));
		}
		
		try {
			
			YFCDocument yfcInDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement yfcInElem = yfcInDoc.getDocumentElement();

			// OrganizationCode is the one required attribute; a void value raises YCM0002 before
			// the static manager method is called.
			if (YFCCommon.isVoid(yfcInElem.getAttribute("OrganizationCode"))) {
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute("OrganizationCode", yfcInElem
						.getAttribute("OrganizationCode"));
				throw ex;
			}		
			
			YFCDocument outDoc = YFSEntitlementManager.getAssignedEntitlementList(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));	
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();
			
		} finally {
			cat.endTimer("getAssignedEntitlementList");
		}
	}
	
	/**
	 * Handles a SubCatalogOrganizationAssignmentList entry by entry, as
	 * manageClassificationPurpose does, and collects each result under a new
	 * SubCatalogOrganizationAssignmentList root.
	 */
	public Document manageSubCatalogOrganizationAssignment(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("manageSubCatalogOrganizationAssignment");		
		
		YFCDocument outDoc = YFCDocument.createDocument();	
		YFCElement outListElem = outDoc.createElement("SubCatalogOrganizationAssignmentList");		
		
		YFCDocument yfcInDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inDocElem = yfcInDoc.getDocumentElement();
		if(inDocElem == null || !inDocElem.getTagName().equals("SubCatalogOrganizationAssignmentList"))
			throw new YFCException("YCP0073");
		
		
		YFCIterable<YFCElement> inElemList = inDocElem.getChildren("SubCatalogOrganizationAssignment");
		
		StringBuffer sOutDoc = new StringBuffer();			
		 	 
		// The template is built once, and its SubCatalogOrganizationAssignment child element
		// serves as the template for each entry's entity call.
		YFCDocument docTempl = YCPTemplateManager.getInstance(). getAPITemplate(getContext(oEnv), "manageSubCatalogOrganizationAssignment", yfcInDoc,null);
		YFCElement eTempl = docTempl.getDocumentElement().getChildElement("SubCatalogOrganizationAssignment", true);
		for(YFCElement inElem : inElemList){
			// Each entry is turned into text and parsed into its own document, so the entity
			// operation receives it as a root element.
			YFCDocument inSubCatOrgAssignDoc = YFCDocument.getDocumentFor(inElem.toString());
			
			YFCDocument outDocElem = YCPEntityApi.getInstance().
		 	invoke(getContext(oEnv), "manageSubCatalogOrganizationAssignment", inSubCatOrgAssignDoc, eTempl);
			YFCElement outElem = outDoc.createElement("SubCatalogOrganizationAssignment");
			outElem = outDocElem.getDocumentElement();				
			// importNode with deep set to true copies the result element and its children into the
			// output document, so the copy belongs to that document before it is appended to the
			// list.
			outElem = outDoc.importNode(outElem, true);
			outListElem.appendChild(outElem);				
		} 	
		outDoc.appendChild(outListElem);
		cat.endTimer("manageSubCatalogOrganizationAssignment");
		if(outDoc == null)
			return null;
		else
			return outDoc.getDocument();
	}

	/**
	 * Requires a single SubCatalogOrganizationAssignment root, not the list element that the
	 * manage API takes. It then runs listSubCatalogOrganizationAssignment with the template
	 * registered under the API name.
	 */
	public Document getSubCatalogOrganizationAssignmentList(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("getSubCatalogOrganizationAssignmentList");
		YFCDocument outDoc = null;						
		YFCDocument yfcInDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inDocElem = yfcInDoc.getDocumentElement();
		if(inDocElem == null || !inDocElem.getTagName().equals("SubCatalogOrganizationAssignment"))
			throw new YFCException("YCP0073");
		YCPTemplateManager.getInstance().setEntityTemplate(getContext(oEnv), "getSubCatalogOrganizationAssignmentList", yfcInDoc, "listSubCatalogOrganizationAssignment");
		outDoc = YCPEntityApi.getInstance().invoke(getContext(oEnv), "listSubCatalogOrganizationAssignment", yfcInDoc, (YFCElement)null);
		cat.endTimer("getSubCatalogOrganizationAssignmentList");
		if(outDoc == null)
			return null;
		else
			return outDoc.getDocument();						
	}

	/**
	 * Lists item instruction codes through the entity API, with the template registered under
	 * getItemInstructionCodeList and the listItemInstructionCode operation.
	 */
	public Document getItemInstructionCodeList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getItemInstructionCodeList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getItemInstructionCodeList",
					inpDoc, "listItemInstructionCode");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listItemInstructionCode",
					inpDoc, (YFCElement)null);
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();

		} finally {
			cat.endTimer("getItemInstructionCodeList");
		}
	}

	/**
	 * Delegates to the static YCMSearchIndexTriggerManager method; a null result passes through as
	 * null.
	 */
	public Document manageSearchIndexTrigger(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("manageSearchIndexTrigger");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument outDoc = YCMSearchIndexTriggerManager.manageSearchIndexTrigger(ctx, YFCDocument.getDocumentFor(inDoc));
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();
		} finally {
			cat.endTimer("manageSearchIndexTrigger");
		}
	}
	
	/**
	 * Lists search index triggers through the generic entity API, in the same template-then-invoke
	 * order as the other list APIs.
	 */
	public Document getSearchIndexTriggerList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getSearchIndexTriggerList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getSearchIndexTriggerList",
					inpDoc, "listSearchIndexTrigger");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listSearchIndexTrigger",
					inpDoc, (YFCElement)null);
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();

		} finally {
			cat.endTimer("getSearchIndexTriggerList");
		}
	}
	
	public Document getSearchIndexFieldList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getSearchIndexFieldList");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The config manager instance is obtained for this context here and cleared in the
			// finally block, so it is released whether the lookup returns or throws.
			YFCDocument outDoc = YCMSearchIndexConfigManager.getInstance(ctx).getSearchIndexFieldList(ctx, YFCDocument.getDocumentFor(inDoc));
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();
		} finally {
			YCMSearchIndexConfigManager.clearInstance();
			cat.endTimer("getSearchIndexFieldList");			
		}
	}
	
	public Document searchCatalogIndex(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("searchCatalogIndex");
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(env) + COLON + YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The search itself runs through YCMSearchCatalogIndexManager, yet the finally block
			// clears YCMSearchIndexConfigManager's instance, the same cleanup that
			// getSearchIndexFieldList performs.
			YFCDocument outDoc = YCMSearchCatalogIndexManager.searchCatalogIndex(ctx, YFCDocument.getDocumentFor(inDoc));
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();
		} finally {
			YCMSearchIndexConfigManager.clearInstance();
			cat.endTimer("searchCatalogIndex");			
		}
	}

	/**
	 * Manages entitlement rule assignments through a new YFSEntitlementManager; null results pass
	 * through as null.
	 */
	public Document manageEntitlementRuleAssignment(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("manageEntitlementRuleAssignment");
			
		if(YFCLogManager.verboseEnabled) {
			cat.verbose(PARAMETERS + COLON +YFCLogUtil.toString(oEnv) + COLON + YFCLogUtil.toString(inDoc));
		}		
		try {
			YFSEntitlementManager oEntitlementMgr = new YFSEntitlementManager();
			YFCDocument outDoc = oEntitlementMgr.manageEntitlementRuleAssignment(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
			if(outDoc == null)
				return null;
			else
				return outDoc.getDocument();
			
		} finally {
			cat.endTimer("manageEntitlementRuleAssignment");
		}
	}
}
