/*
 * Serves a user interface with data for sourcing configuration and rules, work order service
 * supervisors for nodes, and a network map of ship nodes and organization relationships. Most
 * public methods take an XML input document, reshape it, call a named platform API or the
 * inherited model and list helpers, then add or copy attributes and master data onto the result.
 * The sourcing rule list methods first rewrite their filter attributes into a complex OR/AND
 * query. The network map methods share one saved search per user: updateSavedSearch writes it, and
 * getNetworkMapDetails reads it back to restore map position, zoom and the node type and
 * relationship type filters. A diagram of node and link elements is then built from the filtered
 * ship nodes and relationships.
 */
package com.pelmevel.omp.uibackend;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.api.YCPComplexQueryFilter;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSSystem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 *
 * YOMPSourcingDetailsAPI - UI backend for sourcing, node supervisor and network model master data
 *
 */

public class YOMPSourcingDetailsAPI extends YCPGenericMasterData {
	private static YFCLogCategory cat = YFCLogCategory
	.instance(YOMPSourcingDetailsAPI.class);

	/**
	 * This method is used to fetch configuration attributes for Sourcing flow. 
	 * 
	 * @param inDoc
	 * @return
	 * @throws YFCException
	 */
	public YFCDocument getBasicConfiguration(YFCDocument inDoc)throws YFCException {
		YFCDocument outDoc = null;
		// The input is mutated below: the sourcing configuration organization overwrites any
		// OrganizationCode the caller sent.
		cat.debug("Input Document to getBasicConfiguration is "+inDoc.getString());

//		fetch configuration organization id for sourcing flow.
		String sourcingOrgCode=getConfigOrganizationForSourcing(getContext(),
				inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));

		/* set the sourcingorgcode as organization code */
		inDoc.getDocumentElement().setAttribute("OrganizationCode", sourcingOrgCode);

//		get the details of sourcing organization
		outDoc = getModelDocument(inDoc);

		return outDoc;
	}

	/**
	 * This method fetches the sourcing configuration for the calling organization. If exactly one configuration
	 * is not found, a blank configuration with the calling organization code is returned.
	 *
	 * THIS SERVICE HAS FETCH PURPOSE ONLY.
	 *
	 * @param inDoc
	 * @return
	 * @throws YFCException
	 */
	public YFCDocument getSourcingConfiguration(YFCDocument inDoc)throws YFCException {
		// OrganizationCode is removed so that listSourcingConfig is not filtered by it; the
		// calling organization code stays on the input and is used as the fallback below.
		YFCElement inElem = inDoc.getDocumentElement();

		if (inElem.hasAttribute("OrganizationCode")) {
			inElem.removeAttribute("OrganizationCode");
		}

		//		prepare on final doc for UI to make it more generic to be used for any type of sourcing rule.
		YFCDocument finalDoc=YFCDocument.createDocument();

		//call the api listSourcingConfig to get the sourcing config detials
		YFCDocument outDoc =invokeAPI("listSourcingConfig",inDoc);

		// Exactly one SourcingConfig child is copied as the root of the result. With zero or
		// several matches, a blank SourcingConfig is built instead.
		if (outDoc!=null && outDoc.getDocumentElement().getChildNodes().getLength()==1) {
			finalDoc.appendChild(finalDoc
					.importNode(outDoc.getDocumentElement().getChildElement("SourcingConfig"),
							true));
		}	else {
			finalDoc=YFCDocument.createDocument("SourcingConfig");
			YFCElement sourcingConfig=finalDoc.getDocumentElement();
			sourcingConfig.setAttribute("OrganizationCode", inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
		}

		// ResourceIDForMasterData is set before refreshMasterData runs, so it is on the document
		// that call receives.
		finalDoc.getDocumentElement().
		setAttribute("ResourceIDForMasterData", inDoc.
				getDocumentElement().getAttribute("ResourceIDForMasterData"));
		
		refreshMasterData(finalDoc);

		return finalDoc;
	}

	/**
	 * Returns the code of the first organization in the configuration list for the sourcing rule
	 * header entity. When that list is empty, it returns the calling organization itself, so a
	 * caller always gets a usable code.
	 */
	protected static String getConfigOrganizationForSourcing(YFSContext oEnv, String callingOrg) {
		YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance()
		.getOrganizationListWithEntity(oEnv, callingOrg, "", "", "", "YFS_SOURCING_RULE_HDR", "", "");
		YFS_Organization configOrg = null;
		if (orgConfig.getOrgList().size() > 0) {
			configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
			return configOrg.getOrganization_Code();
		}
		return callingOrg;
	}

	/**
	 * This method has been added for modifying item control details
	 *
	 * THIS SERVICE HAS UPDATE PURPOSE ONLY.
	 * @param inDoc
	 * @return
	 * @throws YFCException
	 */
	public YFCDocument modifyItemLevelControl(YFCDocument inDoc)throws YFCException {
		// modifyItem is given an ItemList root holding a copy of the input root, so one item
		// element is sent as a list.
		YFCDocument itemDoc=YFCDocument.createDocument("ItemList");

		itemDoc.getDocumentElement().
		importNode(inDoc.getDocumentElement().cloneNode(true));

		YFCDocument outDoc=null;

		try {
			YIFApi api = YIFClientFactory.getInstance().getLocalApi();
			api.invoke(getContext(), "modifyItem", itemDoc.getDocument());

			// The output is the unchanged input; the modifyItem result is not read.
			outDoc=inDoc;
		} catch (Exception ex) {
			// Any failure from the local API, checked or not, is rethrown wrapped in a
			// YFCException.
			throw new YFCException(ex);
		}

		return outDoc;
	}

	/**
	 * This method is used to get the matching sourcing rule detail with the template type master data appended.
	 *
	 * THIS SERVICE HAS FETCH PURPOSE ONLY.
	 *
	 * @param inDoc
	 * @return
	 * @throws YFCException
	 */
	public YFCDocument getSourcingRuleDetailWithStaticAttributes(YFCDocument inDoc)throws YFCException {
		cat.debug("Indoc to getSourcingRuleDetailWithStaticAttributes is "+inDoc.getString());

		// Both values are read before the model fetch so they can be copied onto the output, whose
		// root comes from getModelDocument.
		String itemGroupCode=inDoc.getDocumentElement().getAttribute("ItemGroupCode");
		String purpose=inDoc.getDocumentElement().getAttribute("Purpose");

		YFCDocument outDoc = super.getModelDocument(inDoc);

		/* carry the group code from the input over to the output */
		outDoc.getDocumentElement().setAttribute("ItemGroupCode", itemGroupCode);

		/* carry the purpose from the input over to the output */
		outDoc.getDocumentElement().setAttribute("Purpose", purpose);

		/* append the list of template types as master data */

		appendTemplateDocument(inDoc, outDoc);

		cat.debug("Out doc from getSourcingRuleDetailWithStaticAttributes is "+outDoc.getString());
		return outDoc;
	}

	/**
	 * This method is used to call the manageSourcingRuleDetail and copies the resulting detail key to the input.
	 *
	 * THIS SERVICE HAS UPDATE PURPOSE ONLY.
	 *
	 * @param inDoc
	 * @return
	 * @throws YFCException
	 */
	public YFCDocument updateSourcingRuleDetail(YFCDocument inDoc)throws YFCException {

		//call the api manageSourcingRuleDetail with the input doc
		YFCDocument outDoc=invokeAPI("manageSourcingRuleDetail",inDoc);

		// The key from manageSourcingRuleDetail is copied back, so after a create the caller's
		// input can identify the new detail. When the API returns null, the input comes back
		// without that key.
		if (outDoc!=null) {
			inDoc.getDocumentElement().
			setAttribute("SourcingRuleDetailKey", outDoc.getDocumentElement().getAttribute("SourcingRuleDetailKey"));
		}

		return inDoc;
	}


	/**
	 * Adds two lists, TemplateTypeList and TemplateTypeSelectionList, under the output's
	 * MasterData. They are filled from the sourcing template types resource for the input's
	 * SourcingUsage. The locale stays null when YFC_Locale_Code is void.
	 */
	private void appendTemplateDocument(YFCDocument inDoc, YFCDocument outDoc) {
		String sourcingUsage=inDoc.getDocumentElement().getAttribute("SourcingUsage");
		String localeCode=inDoc.getDocumentElement().getAttribute("YFC_Locale_Code");
		YFCLocale locale=null;
		
		if (!YFCCommon.isVoid(localeCode)) {
			locale = YFCLocale.getYFCLocale(localeCode);
		}

		YFCElement masterData=outDoc.getDocumentElement().getChildElement("MasterData", true);

		//	create maste data element for templatetypelist
		YFCElement templateTypeListElem=masterData.createChild("TemplateTypeList");
		masterData.appendChild(templateTypeListElem);

		YFCElement templateTypeSelectionListElem=masterData.createChild("TemplateTypeSelectionList");
		masterData.appendChild(templateTypeSelectionListElem);

		prepareTemplateTypeMasterData(templateTypeListElem,
				templateTypeSelectionListElem,sourcingUsage,locale);
	}

	/**
	 * This method is used to get the matching sourcing rule with additional attributes merged from its first
	 * sourcing rule detail.
	 *
	 * THIS SERVICE HAS FETCH PURPOSE ONLY.
	 *
	 * @param inDoc
	 * @return
	 * @throws YFCException
	 */
	public YFCDocument getSourcingRuleDetailWithDtlMerging(YFCDocument inDoc)throws YFCException {
		// Only the root element is merged, so the root must carry SourcingRuleHeaderKey for any
		// detail attributes to be added.
		cat.debug("Indoc to getSourcingRuleDetailWithDtlMerging is "+inDoc.getString());

//		fetch the model document for the input
		YFCDocument outDoc =super.getModelDocument(inDoc);

		YFCElement oRoot = outDoc.getDocumentElement();
		mergeSourcingRuleWithDtl(oRoot);

		cat.debug("Out doc from getSourcingRuleDetailWithDtlMerging is "+outDoc.getString());
		return outDoc;
	}

	/**
	 * Rewrites the plain filter attributes on the input root into a complex query. Each filter
	 * becomes an OR that matches the given value, or else rules where that attribute and the named
	 * related attributes are all void. Each filter attribute is then removed from the input so it
	 * is not also applied as a direct equality filter. All values are captured first, because
	 * removal happens while the query is built. Example: ItemID ABC with ItemIDQryType FLIKE in
	 * the default branch gives Or(ItemID FLIKE ABC, And(ItemID, ItemClassification,
	 * ItemClassification2 and ItemClassification3 all void)).
	 */
	private void appendQueryToInputDoc(YFCDocument inDoc) {
		YFCElement inputElem=inDoc.getDocumentElement();
		String sellerOrgCode=inputElem.getAttribute("SellerOrganizationCode");

		String strItemID = inputElem.getAttribute("ItemID");
		String strItemIDQryType = inputElem.getAttribute("ItemIDQryType");

		String strItemClass = inputElem.getAttribute("ItemClassification");
		String strItemClass2 = inputElem.getAttribute("ItemClassification2");
		String strItemClass3 = inputElem.getAttribute("ItemClassification3");

		String strRegionKey = inputElem.getAttribute("RegionKey");
		String strRegionKeyQryType = inputElem.getAttribute("RegionKeyQryType");

		String strToNodeKey = inputElem.getAttribute("ToNodeKey");

		String itemGrpCode=inputElem.getAttribute("ItemGroupCode");
		String purpose=inputElem.getAttribute("Purpose");

		// The complex query is attached to the input element, and every filter below is ANDed
		// under mainAndElem.
		YCPComplexQueryFilter filter = new YCPComplexQueryFilter();
		YFCElement complexqry = filter.createComplexQuery(inputElem);
		YFCElement mainAndElem = filter.createAndElement(complexqry);

		//append seller org code
		createSellerOrgQuery(filter, mainAndElem, inputElem, sellerOrgCode);

// frame query for PS
		if (YFCCommon.equals(itemGrpCode, "PS")) {
//			Frame Item ID qryType query for PS
			createQuery(filter, mainAndElem, inputElem, strItemID, strItemIDQryType, "ItemID", "ItemIDQryType", null,
					null, null);

//			Frame Region Key qryType query for PS
			createQuery(filter, mainAndElem, inputElem, strRegionKey, strRegionKeyQryType, "RegionKey",
				"RegionKeyQryType", null, null, "ToNodeKey");

			// The region key filter excludes a void ToNodeKey, and this node filter excludes a
			// void RegionKey. Rules set by region and rules set by node can then each match when
			// only their own attribute is populated.
			createQuery(filter, mainAndElem, inputElem, strToNodeKey, null, "ToNodeKey",
			null, "RegionKey", null, null);
		} else if (YFCCommon.equals(itemGrpCode, "DS")) {
			//		append seller org code
			createSellerOrgQuery(filter, mainAndElem, inputElem, sellerOrgCode);

			createQuery(filter, mainAndElem, inputElem, strToNodeKey, null, "ToNodeKey",
			null, "RegionKey", null, null);

			createQuery(filter, mainAndElem, inputElem, strRegionKey, strRegionKeyQryType, "RegionKey",
			"RegionKeyQryType", null, null, "ToNodeKey");
		} else if (YFCCommon.equals(purpose, "PROCUREMENT")) {

			createQuery(filter, mainAndElem, inputElem, strItemID, strItemIDQryType, "ItemID", "ItemIDQryType",
					"ItemClassification", null, null);

			createQuery(filter, mainAndElem, inputElem, strItemClass, null, "ItemClassification", null,
					"ItemID", "ItemClassification2", "ItemClassification3");

			createQuery(filter, mainAndElem, inputElem, strItemClass, null, "ItemClassification", null,
					"ItemID", null, null);

			// For procurement, a rule with no ToNodeKey matches only if its NodeTypeID is also
			// void.
			createQuery(filter, mainAndElem, inputElem, strToNodeKey, null, "ToNodeKey",
			null, "NodeTypeID", null, null);
		} else {
//			 Frame Item ID qryType query for ITEM
			createQuery(filter, mainAndElem, inputElem, strItemID, strItemIDQryType, "ItemID", "ItemIDQryType",
					"ItemClassification", "ItemClassification2", "ItemClassification3");

			 createQuery(filter, mainAndElem, inputElem, strItemClass, null, "ItemClassification", null,
			 "ItemID", "ItemClassification2", "ItemClassification3");

			 createQuery(filter, mainAndElem, inputElem, strItemClass2, null, "ItemClassification2", null,
			 "ItemID", "ItemClassification", "ItemClassification3");

			 createQuery(filter, mainAndElem, inputElem, strItemClass3, null, "ItemClassification3", null,
			 "ItemID", "ItemClassification", "ItemClassification2");

			 createQuery(filter, mainAndElem, inputElem, strRegionKey, strRegionKeyQryType, "RegionKey",
			 "RegionKeyQryType", "NodeTypeID", "ToNodeKey", null);

			 createQuery(filter, mainAndElem, inputElem, strToNodeKey, null, "ToNodeKey",
			 null, "RegionKey", "NodeTypeID", null);
		}
	}

	/**
	 * Thin pass-through so every expression in this class goes through one place; a null qryType
	 * is passed straight to the filter.
	 */
	private void createExpElement(YCPComplexQueryFilter filter, YFCElement orElem, String name, String value, String qryType){
		filter.createExpElement(orElem, name, value, qryType);
	}

	/**
	 * Matches rules for the given seller, or rules with a void SellerOrganizationCode. Nothing is
	 * added and the attribute stays on the input when the seller code is void.
	 */
	private void createSellerOrgQuery(YCPComplexQueryFilter filter, YFCElement mainAndElem,
YFCElement inputElem, String sellerOrgCode) {
		if (!YFCCommon.isVoid(sellerOrgCode)) {
			YFCElement orElem = filter.createORElement(mainAndElem);
			createExpElement(filter, orElem, "SellerOrganizationCode", sellerOrgCode, null);
			createExpElement(filter, orElem, "SellerOrganizationCode", "",
			"VOID");
			inputElem.removeAttribute("SellerOrganizationCode");
		}

	}

	/**
	 * Does nothing when attrValue is void, so an absent filter neither narrows the query nor
	 * removes anything from the input. Otherwise it adds Or(attrName matches attrValue using
	 * attrQryTypeValue, And(attrName void, plus each non-void voidAttrName void)). Then it removes
	 * attrName, and attrQryTypeName when that is non-null. Example: RegionKey R1 with
	 * voidAttrName1 NodeTypeID and voidAttrName2 ToNodeKey gives Or(RegionKey = R1, And(RegionKey
	 * void, NodeTypeID void, ToNodeKey void)).
	 */
	private void createQuery(YCPComplexQueryFilter filter, YFCElement mainAndElem, YFCElement inputElem,
			String attrValue, String attrQryTypeValue, String attrName, String attrQryTypeName, String voidAttrName1,
	String voidAttrName2, String voidAttrName3) {
		if (!YFCCommon.isVoid(attrValue)) {
			YFCElement orElem = filter.createORElement(mainAndElem);
			createExpElement(filter, orElem, attrName, attrValue, attrQryTypeValue);

			YFCElement andElem = filter.createAndElement(orElem);
			createExpElement(filter, andElem, attrName, "", "VOID");

			if (!YFCCommon.isVoid(voidAttrName1)) {
				createExpElement(filter, andElem, voidAttrName1, "", "VOID");
			}

			if (!YFCCommon.isVoid(voidAttrName2)) {
				createExpElement(filter, andElem, voidAttrName2, "", "VOID");
			}
			if (!YFCCommon.isVoid(voidAttrName3)) {
				createExpElement(filter, andElem, voidAttrName3, "", "VOID");
			}
			inputElem.removeAttribute(attrName);
			if (attrQryTypeName != null) {
				inputElem.removeAttribute(attrQryTypeName);
			}
		}
	}

	/**
	 * This method is used to perform complex query on listSourcingRuleHeader.
	 *
	 * THIS SERVICE HAS FETCH PURPOSE ONLY.
	 *
	 * @param inDoc
	 * @return
	 * @throws YFCException
	 */
	public YFCDocument getSourcingRuleListWithComplexQry(YFCDocument inDoc)throws YFCException {

		/*
		 * turn the filter attributes of the input into a complex query
		 */

		appendQueryToInputDoc(inDoc);
		
		//call the api listSourcingRuleHeader with the input doc
		YFCDocument outDoc =invokeAPI("listSourcingRuleHeader",inDoc);

		// The input document carries the complex query built above, so it has been changed by the
		// time it reaches the API.
		return outDoc;
	}

	/**
	 * This method is used to get the matching sourcing rule headers with additional attributes like ProcureToShipAllowed
	 * merged from their sourcing rule details.
	 *
	 * THIS SERVICE HAS FETCH PURPOSE ONLY.
	 *
	 * @param inDoc
	 * @return
	 * @throws YFCException
	 */
	public YFCDocument getSourcingRuleListWithDtlMerging(YFCDocument inDoc)throws YFCException {
		cat.debug("Indoc to getSourcingRuleListWithDtlMerging is "+inDoc.getString());

		/*
		 * turn the filter attributes of the input into a complex query
		 */

		appendQueryToInputDoc(inDoc);

		//fetch the list document for the input
		YFCDocument outDoc =super.getListDocument(inDoc);

		// Merging calls listSourcingRuleDetail once for each SourcingRuleHeader element in the
		// list, so the number of API calls grows with the size of the result.
		YFCElement oRoot = outDoc.getDocumentElement();
		YFCNodeList oList = oRoot.getElementsByTagName("SourcingRuleHeader");
		int iLength = oList.getLength();
		for(int i=0; i<iLength; i++)
		{
			YFCElement oSourcingRoot = (YFCElement)oList.item(i);
            mergeSourcingRuleWithDtl(oSourcingRoot);
		}

		cat.debug("Out doc from getSourcingRuleListWithDtlMerging is "+outDoc.getString());
		return outDoc;
	}

	/**
	 * Looks up the details of one header by its SourcingRuleHeaderKey. It copies
	 * ProcureToShipAllowed, FromNodeKey and DistributionRuleId from the first detail only onto the
	 * header element, changing it in place. Nothing changes when the key is void or the header has
	 * no details.
	 */
	private void mergeSourcingRuleWithDtl(YFCElement oRoot) throws YFCException {
		String sHeaderKey = oRoot.getAttribute("SourcingRuleHeaderKey");
		if(!YFCObject.isVoid(sHeaderKey)){

			YCPEntityApi entityApi = YCPEntityApi.getInstance();
		    //get the sourcing details
			YFCDocument inputDoc = YFCDocument.createDocument("SourcingRuleDetail");
			inputDoc.getDocumentElement().setAttribute("SourcingRuleHeaderKey", sHeaderKey);
			YFCDocument apiOutDoc= entityApi.invoke(getContext(),
					"listSourcingRuleDetail", inputDoc);
			YFCElement oRoot1 = apiOutDoc.getDocumentElement();
			YFCElement oChild=oRoot1.getChildElement("SourcingRuleDetail");
			if(oChild!=null) {
				oRoot.setAttribute("ProcureToShipAllowed", oChild.
						getAttribute("ProcureToShipAllowed"));
				oRoot.setAttribute("FromNodeKey", oChild.
						getAttribute("FromNodeKey"));
				oRoot.setAttribute("DistributionRuleId", oChild.
						getAttribute("DistributionRuleId"));
			}
		}
	}

	/**This method can be used to fetch Node Service Supervisor Details
	 *
	 * @param inDoc
	 */
	public YFCDocument getNodeSupervisorDtl(YFCDocument inDoc) throws YFCException {
		cat.debug("Indoc to getNodeSupervisorDtl is "+inDoc.getString());

		/* an exception is raised if the node key is not found */

		YFCDocument tDoc =getModelDocument(inDoc);
		// The model root supplies the attributes used as the supervisor lookup filter and the
		// MasterData carried to the output.
		YFCElement oRoot = tDoc.getDocumentElement();

		YFCDocument outDoc= getDefaultSupervisorForNode(oRoot);
		cat.debug("Out doc from getNodeSupervisorDtl is "+outDoc.getString());

		return outDoc;
	}

	/**
	 * Uses every attribute of the model element, not only NodeKey, as the filter for
	 * listWoServiceSupervisorDetmn. It copies ServiceSupervisorId and WoServiceSupervisorDetmnKey
	 * from the first match onto the model element, defaulting each to an empty string. The
	 * returned document is the API output: its root gets all model attributes and that element's
	 * MasterData. A void NodeKey raises a YFCException instead.
	 */
	private YFCDocument getDefaultSupervisorForNode(YFCElement supervisorElem){
		if(!YFCObject.isVoid(supervisorElem.getAttribute("NodeKey"))){

			YCPEntityApi entityApi = YCPEntityApi.getInstance();
			//get the supervisor details
			YFCDocument inputDoc = YFCDocument.createDocument("WoServiceSupervisorDetmn");
			inputDoc.getDocumentElement().setAttributes(supervisorElem.getAttributes());

			YFCDocument apiOutDoc= entityApi.invoke(getContext(),
					"listWoServiceSupervisorDetmn", inputDoc);

			YFCElement tRoot = apiOutDoc.getDocumentElement();
			YFCElement oChild=tRoot.getChildElement("WoServiceSupervisorDetmn", true);
			if(oChild!=null){
				supervisorElem.
				setAttribute("ServiceSupervisorId", oChild.
						getAttribute("ServiceSupervisorId",""));
				supervisorElem.
				setAttribute("WoServiceSupervisorDetmnKey", oChild.
						getAttribute("WoServiceSupervisorDetmnKey",""));
			}

			// This runs after the supervisor attributes were copied onto supervisorElem, so the
			// output root receives them along with the rest.
			tRoot.setAttributes(supervisorElem.getAttributes());
			tRoot.importNode(supervisorElem.getChildElement("MasterData", true));
			return apiOutDoc;
		}
		throw new YFCException("Node_Key_Not_Found",
		"Node_Key_Should_Be_Passed_To_Fetch_Work_Order_Spervisor_Details");
	}

	public YFCDocument updateNodeSupervisorDtl(YFCDocument inDoc){
		cat.debug("Indoc to updateNodeSupervisorDtl is "+inDoc.getString());

		/*Passes the input to the multi update api and copies the input attributes
		 * back to the output.
		 */

		YFCDocument outDoc= multiUpdateAPI(inDoc);
		// Input attributes are applied after the update, so any root attribute present in both
		// overwrites the value the update returned.
		cat.debug("outDoc after save is "+outDoc.getString());

		//copy all the ui attributes to the output.
		outDoc.getDocumentElement().setAttributes(inDoc.getDocumentElement().getAttributes());
		return outDoc;
	}

	public YFCDocument getNodeSupervisorList(YFCDocument inDoc)throws YFCException {
		YFCDocument outDoc=getListDocument(inDoc);

		if(outDoc!=null){
			// The output is tagged with the node key under CallingOrganizationCode; nothing is set
			// when the list helper returns null.
			outDoc.getDocumentElement().setAttribute("CallingOrganizationCode",
					inDoc.getDocumentElement().getAttribute("NodeKey"));
		}
		return outDoc;
	}

	/**
	 * Reads the sourcingtemplatetypes resource, which must have SourcingTemplateMaster and
	 * SourcingTemplateUsage children. Only the first usage whose UsageType equals sourcingType is
	 * used. When either section is missing or no usage matches, both lists are left empty.
	 */
	private void prepareTemplateTypeMasterData(YFCElement listElem,
			YFCElement selectionListElem,String sourcingType,YFCLocale locale){
		YFCDocument templateDoc = getResourceTemplate("sourcingtemplatetypes");
		YFCElement templateElem=templateDoc.getDocumentElement();
		YFCElement templateMasterList=templateElem.getChildElement("SourcingTemplateMaster");
		YFCElement templateUsageList=templateElem.getChildElement("SourcingTemplateUsage");
		if ((templateUsageList!=null) && (templateMasterList!=null)) {
			Iterator i=templateUsageList.getChildren();
			while(i.hasNext()) {
				YFCElement templateUsage=(YFCElement)i.next();
				if (YFCCommon.equals(templateUsage.getAttribute("UsageType"), sourcingType)) {
					buildTemplateTypeMasterData(listElem,
							selectionListElem,
							templateMasterList,templateUsage,locale);
					return;
				}
			}
		}
	}

	/**
	 * Goes through the templates of one usage in order. For each, the first master entry with the
	 * same TemplateType is given a Description looked up by the locale from its TemplateTypeDesc,
	 * and is then merged. A template with no matching master adds nothing to the lists.
	 */
	private void buildTemplateTypeMasterData(YFCElement elem, YFCElement selectionListElem,
			YFCElement templateMasterList, YFCElement usageElem,YFCLocale locale) {
		Iterator i=usageElem.getChildren();
		while(i.hasNext()) {
			YFCElement template=(YFCElement)i.next();
			Iterator j=templateMasterList.getChildren();
			while(j.hasNext()){
				YFCElement templateMaster=(YFCElement)j.next();
				if(YFCCommon.equals(templateMaster.getAttribute("TemplateType"),
						template.getAttribute("TemplateType"))) {
					templateMaster.setAttribute("Description",YFSSystem.getString(locale,
							templateMaster.getAttribute("TemplateTypeDesc")));
					mergeTemplate(elem,selectionListElem,templateMaster,template);
					break;
				}
			}
		}
	}

	/**
	 * For each Relationship element anywhere under the usage template, its attributes are copied
	 * onto the first child of the master entry with the same ArgID. The entry is then imported
	 * into both the full list and the selection list, so both carry the merged relationship
	 * settings.
	 */
	private void mergeTemplate(YFCElement elem,
			YFCElement selectionListElem,YFCElement templateMaster,
			YFCElement template) {
		YFCNodeList relationshipTypes=template.getElementsByTagName("Relationship");
		int len=relationshipTypes.getLength();

		for(int i=0; i<len; i++) {

			YFCElement relationshipElem=(YFCElement)relationshipTypes.item(i);

			Iterator j=templateMaster.getChildren();
			while(j.hasNext()){
				YFCElement childElem=(YFCElement)j.next();
				if(YFCCommon.equals(childElem.getAttribute("ArgID"),
						relationshipElem.getAttribute("ArgID"))){
					childElem.setAttributes(relationshipElem.getAttributes());
					break;
				}
			}
		}

		elem.importNode(templateMaster);
		selectionListElem.importNode(templateMaster);
	}

	public YFCDocument getSourcingRuleDtlList(YFCDocument inDoc)throws YFCException {
		// Call listSourcingRuleDetail
		YFCDocument outDoc =invokeAPI("listSourcingRuleDetail",inDoc);

		// SourcingUsage and ResourceIDForMasterData are put on the API output before
		// getModelDocument is called with that output as its input. The template lists are then
		// built from the original input's SourcingUsage and locale.
		if (outDoc!=null) {
			outDoc.getDocumentElement().setAttribute("SourcingUsage", inDoc.getDocumentElement().getAttribute("SourcingUsage"));
			YFCElement outElem=outDoc.getDocumentElement();
			outElem.setAttribute("ResourceIDForMasterData", 
					inDoc.getDocumentElement().getAttribute("ResourceIDForMasterData"));
			
			outDoc 	= getModelDocument(outDoc);
			appendTemplateDocument(inDoc, outDoc);
		}
		return outDoc;
	}

	/**
	 * Builds a NetworkModel document from the user's saved search and returns it. Without a saved
	 * search it uses fixed default position and zoom values and sets ShowAllFilter to Y, so every
	 * node type and relationship type is listed. With a saved search, position, zoom and
	 * SavedSearchKey come from its SearchData, which updateSavedSearch wrote. Node and
	 * relationship filters from that data select the ship nodes and relationships drawn in the
	 * diagram.
	 */
	public YFCDocument getNetworkMapDetails(YFCDocument inDoc) throws YFCException {
		YFCElement inElem=inDoc.getDocumentElement();

		YFCDocument mapDoc=YFCDocument.createDocument("NetworkModel");
		YFCElement mapElem=mapDoc.getDocumentElement();

		mapElem.setAttribute("CallingOrganizationCode", inElem.getAttribute("CallingOrganizationCode"));

		YFCDocument savedSearchDoc=callSavedSearch(inDoc, "get", null);
		YFCDocument searchDataDoc=null;


		// In both the no-saved-search case and the case of a saved search with void SearchData,
		// searchDataDoc stays null, so both filter elements below are null. Only the first case
		// sets ShowAllFilter, which later decides whether the type lists are filled or left empty.
		if (savedSearchDoc==null) {
			savedSearchDoc=YFCDocument.createDocument("SavedSearch");

			//default values
			double latitude=497.6;
			double longitude=269;
			double x1Factor, y1Factor, x2Factor, y2Factor;

			x1Factor=3.3;
			y1Factor=0;
			x2Factor=0;
			y2Factor=3.3;

			mapElem.setAttribute("CurrentLongitude",  longitude );
			mapElem.setAttribute("CurrentLatitude", latitude);
			mapElem.setAttribute("ZoomX1Factor", x1Factor);
			mapElem.setAttribute("ZoomY1Factor", y1Factor);
			mapElem.setAttribute("ZoomX2Factor", x2Factor);
			mapElem.setAttribute("ZoomY2Factor", y2Factor);

			mapElem.setAttribute("ShowAllFilter", "Y");
		}	else {
			YFCElement savedSearchElem=savedSearchDoc.getDocumentElement();

			String searchData=savedSearchElem.getAttribute("SearchData");
			if(!YFCCommon.isVoid(searchData)){
				searchDataDoc=YFCDocument.getDocumentFor(searchData);
				mapElem.setAttribute("SavedSearchKey", savedSearchDoc.getDocumentElement().getAttribute("SavedSearchKey"));
				mapElem.setAttribute("CurrentLongitude",  searchDataDoc.getDocumentElement().getDoubleAttribute("CurrentLongitude") );
				mapElem.setAttribute("CurrentLatitude",  searchDataDoc.getDocumentElement().getDoubleAttribute("CurrentLatitude"));
				mapElem.setAttribute("ZoomX1Factor",  searchDataDoc.getDocumentElement().getDoubleAttribute("ZoomX1Factor"));
				mapElem.setAttribute("ZoomY1Factor", searchDataDoc.getDocumentElement().getDoubleAttribute("ZoomY1Factor"));
				mapElem.setAttribute("ZoomX2Factor", searchDataDoc.getDocumentElement().getDoubleAttribute("ZoomX2Factor"));
				mapElem.setAttribute("ZoomY2Factor", searchDataDoc.getDocumentElement().getDoubleAttribute("ZoomY2Factor"));
			}
		}

		//NodeType Filter

		YFCElement nodeTypeFilterElem=getElementFromSearchData(searchDataDoc,"NodeType");
		YFCDocument nodeListDoc=getNodeList(nodeTypeFilterElem);

		//				RelationshipType Filter
		YFCElement relationshipTypeFilterElem=getElementFromSearchData(searchDataDoc,"OrgRelationshipType");
		YFCDocument orgRelationshipListDoc=getOrgRelationshipList(relationshipTypeFilterElem);

		// Relationships are pruned to those joining two listed nodes before the diagram is built,
		// so no link points at a node missing from the map.
		massageMapOutput(nodeListDoc, orgRelationshipListDoc,mapElem);

		/*
		 * Note that the ResourceID attribute may not be present if all we are doing is refresh the modal with new data.
		 */
		if(inElem.hasAttribute("ResourceIDForMasterData")){
			mapElem.setAttribute("ResourceIDForMasterData", inElem.getAttribute("ResourceIDForMasterData"));
		}

		// MasterData is ensured before the refresh and the map manager import, which both need an
		// element to write into.
		YFCElement masterDataElem=mapElem.getChildElement("MasterData");
		if (YFCObject.isNull(masterDataElem)) {
			masterDataElem=mapElem.createChild("MasterData");
			mapElem.appendChild(masterDataElem);
		}
		
		refreshMasterData(mapDoc);
		YFCElement mapMgrElem=getMapManager();
		// The map manager is imported into MasterData before updateNodeTypesMasterData runs, and
		// that method expects a NodeTypes child under MasterData.
		masterDataElem.importNode(mapMgrElem);
		updateNodeTypesMasterData(masterDataElem, mapMgrElem);
		//Set the selection lists
		setSelectionListData(nodeTypeFilterElem, relationshipTypeFilterElem, mapElem);
		return mapDoc;
	}

	/**
	 * Starts from the mapmanager resource and, when an extn_mapmanager resource exists, appends
	 * its MapLayers entries within the allowed layer range and all of its NodeTypes entries.
	 */
	private YFCElement getMapManager() {
		YFCDocument mapMgr=super.getResourceTemplate("mapmanager");
		YFCElement mapMgrElem=mapMgr.getDocumentElement();
		YFCDocument extnMapMgr=super.getResourceTemplate("extn_mapmanager");
		if (extnMapMgr!=null) {
			YFCElement extnMapMgrElem=extnMapMgr.getDocumentElement();
			mergeMapElements(mapMgrElem, extnMapMgrElem, "MapLayers", true);
			mergeMapElements(mapMgrElem, extnMapMgrElem, "NodeTypes", false);
		}
		return mapMgrElem;
	}

	/**
	 * Appends each child of the extension's list to the base list of the same name, so the base
	 * template must already contain that list element. Only MapLayers entries are range-checked;
	 * NodeTypes entries are appended without a check.
	 */
	private void mergeMapElements(YFCElement mapMgrElem, YFCElement extnMapMgrElem, String elementName, boolean validate) {
		YFCElement listElem=extnMapMgrElem.getChildElement(elementName);
		if (listElem!=null) {
			Iterator i=listElem.getChildren();
			while(i.hasNext()) {
				YFCElement childElem=(YFCElement)i.next();
				if (validate) {
					// only extension layers numbered 31 to 90 are merged
					if ((childElem.getIntAttribute("LayerNumber")<31) || (childElem.getIntAttribute("LayerNumber")>90)) {
						continue;
					}
				}
				mapMgrElem.getChildElement(elementName).importNode(childElem);
			}
		}
	}

	/**
	 * The search is saved first so that the following read restores the view and filters the
	 * caller just sent.
	 */
	public YFCDocument refreshNetworkMapDetails(YFCDocument inDoc) throws YFCException {
		updateSavedSearch(inDoc);
		YFCDocument mapDoc=getNetworkMapDetails(inDoc);
		return mapDoc;
	}

	public YFCDocument getRelationshipDetails(YFCDocument inDoc) throws YFCException {
		YFCDocument finalDoc=getModelDocument(inDoc);
		return finalDoc;
	}

	/**
	 * FromNetworkModel and Operation are read before the call because the result replaces the
	 * input document. They are put back on the final output afterwards.
	 */
	public YFCDocument modifyRelationshipDetails(YFCDocument inDoc) throws YFCException {
		YFCElement inElem=inDoc.getDocumentElement();
		YFCDocument outDoc=null;
		boolean fromNetworkModel= inElem.getBooleanAttribute("FromNetworkModel");
		String operation=inElem.getAttribute("Operation");
		outDoc=callManageOrgRelationship(inDoc);
		// The fixed master data resource ID is set before getRelationshipDetails, which receives
		// this document as its input.
		outDoc.getDocumentElement().setAttribute("ResourceIDForMasterData", "YOMP0201");
		outDoc=getRelationshipDetails(outDoc);
		outDoc.getDocumentElement().setAttribute("FromNetworkModel", fromNetworkModel);
		outDoc.getDocumentElement().setAttribute("Operation", operation);
		return outDoc;
	}

	/**
	 * For each NodeTypes entry from the map manager, finds the first master data NodeTypes child
	 * whose NodeTypeID equals the entry's NodeType and copies all the entry's attributes onto it.
	 * Both NodeTypes elements must exist.
	 */
	private void updateNodeTypesMasterData(YFCElement mstrDataElem, YFCElement mapMgr) {
		YFCElement nodeListElem=mstrDataElem.getChildElement("NodeTypes");
		YFCElement mapMgrListElem=mapMgr.getChildElement("NodeTypes");
		Iterator j=mapMgrListElem.getChildren();
		while(j.hasNext()){
			YFCElement nodeElem=(YFCElement)j.next();
			Iterator i=nodeListElem.getChildren();
			while(i.hasNext()) {
				YFCElement childElem=(YFCElement)i.next();
				if(YFCCommon.equals(childElem.getAttribute("NodeTypeID"),
						nodeElem.getAttribute("NodeType"))){
					childElem.setAttributes(nodeElem.getAttributes());
					break;
				}
			}
		}
	}


	/**
	 * Returns null when there is no search data, which callers treat as no filter.
	 */
	private YFCElement getElementFromSearchData(YFCDocument doc, String nodeName) {
		if (doc==null) {
			return null;
		}
		return doc.getDocumentElement().getChildElement(nodeName);
	}

	/**
	 * Collects the ShipNode codes of the listed nodes as map keys, removes every relationship
	 * whose FromOrgCode or ToOrgCode is not among them, and then builds the diagram. An empty node
	 * list leaves no relationships.
	 */
	private void massageMapOutput(YFCDocument nodeListDoc,
			YFCDocument orgRelationshipListDoc,YFCElement mapElem) {
		YFCElement nodeListElem=nodeListDoc.getDocumentElement();
		YFCElement orgRelationshipListElem=orgRelationshipListDoc.getDocumentElement();
		Map nodeListMap=new HashMap<Object, Object>();
		Iterator k=nodeListElem.getChildren();
		while(k.hasNext()){
			YFCElement childElem=(YFCElement)k.next();
			nodeListMap.put(childElem.getAttribute("ShipNode"), childElem.getAttribute("ShipNode"));
		}

		// drop relationships whose ends are not both in the node list
		Iterator i=orgRelationshipListElem.getChildren();
		while(i.hasNext()){
			int count = 0;
			YFCElement orgRelationshipElem=(YFCElement)i.next();
			String fromNode = orgRelationshipElem.getAttribute("FromOrgCode");
			String toNode = orgRelationshipElem.getAttribute("ToOrgCode");

			if (nodeListMap.containsKey(fromNode) && nodeListMap.containsKey(toNode) ) {
			}	else {
				orgRelationshipListElem.removeChild(orgRelationshipElem);
			}
		}
		convertToMap(nodeListElem, orgRelationshipListElem, mapElem);
	}

	/**
	 * Each type list follows the same order. A saved filter not marked ConsiderFilterEmptyCriteria
	 * is passed as the list API's input. Otherwise, when ShowAllFilter is set, an empty input
	 * lists all types. Otherwise only an empty list element is added.
	 */
	private void setSelectionListData(YFCElement nodeTypeFilterElem, YFCElement relationshipTypeFilterElem, YFCElement mapElem) {
		//Set the Node Type list

		YFCDocument inDoc=null;
		YFCDocument typesDoc=null;
		if ((nodeTypeFilterElem!=null) && !(nodeTypeFilterElem.getBooleanAttribute("ConsiderFilterEmptyCriteria"))) {
			inDoc=YFCDocument.getDocumentFor(nodeTypeFilterElem.getString());
			callFilterDataList(mapElem,inDoc,"NodeType","NodeTypes");
		}	else if (mapElem.getBooleanAttribute("ShowAllFilter")){
			inDoc=YFCDocument.createDocument("NodeType");
			callFilterDataList(mapElem,inDoc,"NodeType","NodeTypes");
		}	else {
			mapElem.createChild("NodeTypes");
		}



		if ((relationshipTypeFilterElem!=null) && !(relationshipTypeFilterElem.getBooleanAttribute("ConsiderFilterEmptyCriteria"))) {
			inDoc=YFCDocument.getDocumentFor(relationshipTypeFilterElem.getString());
			callFilterDataList(mapElem,inDoc,"OrgRelationshipType","OrgRelationshipTypes");
		}	else if (mapElem.getBooleanAttribute("ShowAllFilter")){
			inDoc=YFCDocument.createDocument("OrgRelationshipType");
			callFilterDataList(mapElem,inDoc,"OrgRelationshipType","OrgRelationshipTypes");
		}	else {
			mapElem.createChild("OrgRelationshipTypes");
		}
	}

	/**
	 * Calls the API named list plus type, for example listNodeType, and appends its root to the
	 * map. A null result adds an empty element named by typelist, so the map always gets the list
	 * element.
	 */
	private void callFilterDataList(YFCElement mapElem, YFCDocument inDoc, String type, String typelist) {
		YFCDocument typesDoc;
		typesDoc=invokeAPI("list"+type, inDoc);
		if (typesDoc!=null) {
			mapElem.appendChild(mapElem.importNode(typesDoc.getDocumentElement()));
		}	else {
			mapElem.createChild(typelist);
		}
	}

	/**
	 * Adds a diagram element holding one node per ship node and one link per remaining
	 * relationship. TotalNumberOfRecords is the sum of both; for example 3 nodes and 2 links give
	 * 5.
	 */
	private void convertToMap(YFCElement nodeListElem, YFCElement orgRelationshipListElem, YFCElement mapElem) {
		long count=0;
		YFCElement diagramElem=mapElem.createChild("diagram");
		diagramElem.setAttribute("metadata", "true");
		diagramElem.setAttribute("xmlns:sdm", "http://www.ilog.com/JViews/SDM/");
		diagramElem.setAttribute("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

		Iterator i=nodeListElem.getChildren();
		while(i.hasNext()){
			YFCElement nodeElem=(YFCElement)i.next();
			YFCElement nodeChildElem=diagramElem.createChild("node");

			nodeChildElem.setAttribute("ShipnodeKey", nodeElem.getAttribute("ShipnodeKey"));
			nodeChildElem.setAttribute("id", nodeElem.getAttribute("ShipNode"));

			double longitude=0;
			double latitude=0;

			latitude=nodeElem.getDoubleAttribute("Latitude");
			longitude=nodeElem.getDoubleAttribute("Longitude");

			// The x property holds the latitude and y the longitude, each also written as a
			// degrees-and-minutes string.
			createProperty(nodeChildElem,"x",new Double(latitude).toString());
			createProperty(nodeChildElem,"latitude",printDegrees(latitude,true));
			createProperty(nodeChildElem,"y",new Double(longitude).toString());
			createProperty(nodeChildElem,"longitude",printDegrees(longitude,false));

			createProperty(nodeChildElem,"ShipNode",nodeElem.getAttribute("ShipNode"));
			createProperty(nodeChildElem,"Description",nodeElem.getAttribute("Description"));
			createProperty(nodeChildElem,"NodeType",nodeElem.getAttribute("NodeType"));
			// Each ship node must carry a NodeType child; getNodeList requests it through its
			// output template.
			createProperty(nodeChildElem,"NodeTypeDescription",nodeElem.getChildElement("NodeType").getAttribute("NodeTypeDescription"));
			createProperty(nodeChildElem,"OrganizationKey",nodeElem.getAttribute("ShipNode"));
			count=count+1;
		}
		Iterator j=orgRelationshipListElem.getChildren();
		while(j.hasNext()){
			YFCElement orgRelationshipElem=(YFCElement)j.next();
			YFCElement relationshipChildElem=diagramElem.createChild("link");

			relationshipChildElem.setAttribute("OrgRelationshipKey", orgRelationshipElem.getAttribute("OrgRelationshipKey"));
			relationshipChildElem.setAttribute("id", orgRelationshipElem.getAttribute("OrgRelationshipID"));
			relationshipChildElem.setAttribute("islink", "true");
			relationshipChildElem.setAttribute("from", orgRelationshipElem.getAttribute("FromOrgCode"));
			relationshipChildElem.setAttribute("to", orgRelationshipElem.getAttribute("ToOrgCode"));
			// Each relationship must carry an OrgRelationshipType child, from which the type ID
			// and names are read.
			relationshipChildElem.setAttribute("RelationshipTypeID", orgRelationshipElem.getChildElement("OrgRelationshipType").getAttribute("RelationshipTypeID"));

			createProperty(relationshipChildElem,"RelationshipTypeDescription",orgRelationshipElem.getChildElement("OrgRelationshipType").getAttribute("RelationshipTypeDescription"));
			createProperty(relationshipChildElem,"RelationshipTypeFromName",orgRelationshipElem.getChildElement("OrgRelationshipType").getAttribute("RelationshipTypeFromName"));
			createProperty(relationshipChildElem,"RelationshipTypeToName",orgRelationshipElem.getChildElement("OrgRelationshipType").getAttribute("RelationshipTypeToName"));
			createProperty(relationshipChildElem,"RelationshipTypeID",orgRelationshipElem.getChildElement("OrgRelationshipType").getAttribute("RelationshipTypeID"));

			createProperty(relationshipChildElem,"FromOrgCode",orgRelationshipElem.getAttribute("FromOrgCode"));
			createProperty(relationshipChildElem,"ToOrgCode",orgRelationshipElem.getAttribute("ToOrgCode"));
			count=count+1;
		}
		diagramElem.setAttribute("TotalNumberOfRecords", count);

	}

	/**
	 * Truncates toward zero for both whole degrees and minutes and drops the sign, which becomes
	 * the direction letter. Zero and negative values give S for latitude and W for longitude.
	 * Example: 40.5 as latitude gives 40, and 2430 % 60 = 30, so 40D30'N. Example: -73.25 as
	 * longitude gives 73, and -4395 % 60 = -15, whose absolute value is 15, so 73D15'W.
	 */
	public static String printDegrees(double degrees, boolean isLatitude) {
		String direction = "";
		if (isLatitude) {
			if (degrees > 0) {
				direction = "N";
			} else {
				direction = "S";
			}
		} else {
			if (degrees > 0) {
				direction = "E";
			} else {
				direction = "W";
			}
		}
		return String.valueOf(Math.abs((int) degrees)) + "D"
		+ String.valueOf(Math.abs( (int) (degrees * 60) % 60)) + "\'"
		+ direction;
	}

	/**
	 * Adds a property child whose name attribute holds the key and whose node value holds the
	 * value.
	 */
	private  void createProperty(YFCElement elem, String name, String value){

		YFCElement propertyElem=elem.createChild("property");
		propertyElem.setAttribute("name", name);
		propertyElem.setNodeValue(value);
	}

	/**
	 * Lists only ship nodes with IsFulfillmentNode set to Y. Any saved NodeType filter is imported
	 * as a child of the input. The output template asks for each node's NodeType child, which
	 * convertToMap reads.
	 */
	private YFCDocument getNodeList(YFCElement elem) {

		YFCDocument outDoc=YFCDocument.createDocument("ShipNodes");

		YFCDocument inDoc=YFCDocument.createDocument("ShipNode");
		YFCElement inElem=inDoc.getDocumentElement();

		inElem.setAttribute("IsFulfillmentNode", "Y");

		YFCDocument templateDoc = YFCDocument.createDocument("ShipNode");
		YFCElement templateElem=templateDoc.getDocumentElement();
		templateElem.createChild("NodeType");

		YCPEntityApi oApi = YCPEntityApi.getInstance();
		if(elem!=null){
			inElem.importNode(elem);
		}

		outDoc=oApi.invoke(getContext(), "listShipNode", inDoc, templateElem);

		return outDoc;
	}

	/**
	 * When the saved filter is marked ConsiderFilterEmptyCriteria, listOrgRelationship is not
	 * called and an empty document is returned. The map then has no links.
	 */
	private YFCDocument getOrgRelationshipList(YFCElement elem) {
		YFCDocument outDoc=YFCDocument.createDocument("OrgRelationships");
		YFCDocument inDoc=YFCDocument.createDocument("OrgRelationship");
		YFCElement inElem=inDoc.getDocumentElement();
		boolean considerEmptyFilterCriteria=false;

		if(elem!=null){
			considerEmptyFilterCriteria=elem.getBooleanAttribute("ConsiderFilterEmptyCriteria");
			inElem.importNode(elem);
		}

		if (!considerEmptyFilterCriteria) {
			outDoc=invokeAPI("listOrgRelationship",inDoc);
		}	else {
			outDoc=YFCDocument.createDocument("OrgRelationshipTypes");
		}
		return outDoc;
	}

	/**
	 * Always addresses the Configurator/NetworkModel saved search of the current user. In get mode
	 * it calls getSavedSearch. In manage mode it stores searchData through modifySavedSearch when
	 * the caller's document has a non-void SavedSearchKey, and through createSavedSearch
	 * otherwise.
	 */
	private YFCDocument callSavedSearch(YFCDocument doc, String mode, String searchData) {
		YFCDocument inDoc=YFCDocument.createDocument("SavedSearch");
		YFCElement elem=inDoc.getDocumentElement();

		String userId=elem.getAttribute("Loginid");

		if (YFCCommon.isVoid(userId)) {
			userId=getUserId();
		}

		elem.setAttribute("Loginid", userId);

		elem.setAttribute("SearchContext", "Configurator");
		elem.setAttribute("SearchName", "NetworkModel");

		String operation="get";

		if (YFCCommon.equals(mode, "manage")) {
			elem.setAttribute("SearchData", searchData);

			if (doc.getDocumentElement().hasAttribute("SavedSearchKey") &&
					!YFCCommon.isVoid(doc.getDocumentElement().getAttribute("SavedSearchKey"))) {
				elem.setAttribute("SavedSearchKey", doc.getDocumentElement().getAttribute("SavedSearchKey"));
				operation="modify";
			}	else {
				operation = "create";
			}
		}

		YFCDocument savedSearchDoc=invokeAPI(""+operation+"SavedSearch",inDoc);
		return savedSearchDoc;
	}

	private YFCDocument getZipCodeLocation(YFCElement elem) {
		YFCDocument inDoc=YFCDocument.createDocument("ZipCodeLocation");
		YFCElement inElem=inDoc.getDocumentElement();

		String zipCode=elem.getAttribute("ZipCode");
		if (!YFCCommon.isVoid(zipCode)) {
			inElem.setAttribute("ZipCode", zipCode);
		}	else {
			inElem.setAttribute("ZipCode", "");
		}

		String country=elem.getAttribute("Country");
		if (!YFCCommon.isVoid(country)) {
			inElem.setAttribute("Country", country);
		}	else {
			inElem.setAttribute("Country", "");
		}
		if (YFCCommon.isVoid(zipCode) && YFCCommon.isVoid(country)) {
			return null;
		}
		YFCDocument zipCodeLocationDoc=invokeAPI("getZipCodeLocation",inDoc);

		return zipCodeLocationDoc;
	}


	/**
	 * Packs the map position, zoom, NodeKey and the selected node type and relationship type
	 * filters into a SearchWrapper. It serializes that to a string and stores it as the saved
	 * search data, which getNetworkMapDetails parses back. The input document is returned
	 * unchanged.
	 */
	public YFCDocument updateSavedSearch(YFCDocument doc) throws YFCException {
		YFCElement inElem=doc.getDocumentElement();
		YFCDocument outDoc=YFCDocument.createDocument("SearchWrapper");
		YFCElement outElem=outDoc.getDocumentElement();

		outElem.setAttribute("ZoomX1Factor", inElem.getAttribute("ZoomX1Factor"));
		outElem.setAttribute("ZoomY1Factor", inElem.getAttribute("ZoomY1Factor"));
		outElem.setAttribute("ZoomX2Factor", inElem.getAttribute("ZoomX2Factor"));
		outElem.setAttribute("ZoomY2Factor", inElem.getAttribute("ZoomY2Factor"));
		outElem.setAttribute("CurrentLongitude", inElem.getAttribute("CurrentLongitude"));
		outElem.setAttribute("CurrentLatitude", inElem.getAttribute("CurrentLatitude"));

		outElem.setAttribute("NodeKey", inElem.getAttribute("NodeKey"));

		createComplexQuery(inElem, outElem, "NodeTypes", "NodeType", "NodeTypeID");
		createComplexQuery(inElem, outElem, "OrgRelationshipTypes", "OrgRelationshipType", "RelationshipTypeID");

		String searchData=outElem.getString();
		callSavedSearch(doc, "manage", searchData);
		return doc;
	}

	/**
	 * Turns a selected-types list into a filter element named by type. With several entries it
	 * builds an Or of EQ expressions on the name attribute. With one entry it copies that entry's
	 * attributes. With none it sets ConsiderFilterEmptyCriteria. A missing list leaves the filter
	 * element empty. Example: NodeTypes holding two NodeType entries with NodeTypeID A and B gives
	 * ComplexQuery/Or with two Exp elements, NodeTypeID EQ A and NodeTypeID EQ B.
	 */
	private void createComplexQuery(YFCElement inElem, YFCElement outElem, String typeList, String type, String name) {
		YFCElement typeListElem=inElem.getChildElement(typeList);
		YFCElement typeElem=outElem.createChild(type);
		if (typeListElem!=null) {
			if (getChildOrgCount(typeListElem, type)>1) {
				YFCElement complexQueryElem=typeElem.createChild("ComplexQuery");
				YFCElement ORElem=complexQueryElem.createChild("Or");
				Iterator i=typeListElem.getChildren();
				while(i.hasNext()){
					YFCElement elem=(YFCElement)i.next();
					YFCElement expElem=ORElem.createChild("Exp");
					expElem.setAttribute("Name", name);
					expElem.setAttribute("QryType", "EQ");
					expElem.setAttribute("Value", elem.getAttribute(name));
				}
			}	else if (getChildOrgCount(typeListElem, type)==1){
				Iterator j=typeListElem.getChildren();
				while(j.hasNext()){
					YFCElement childElem=(YFCElement)j.next();
					typeElem.setAttributes(childElem.getAttributes());
				}
			}	else {
				typeElem.setAttribute("ConsiderFilterEmptyCriteria", true);
			}
		}
	}

	/**
	 * Counts only direct children whose node name equals nodeName; a null element counts as 0.
	 */
	private int getChildOrgCount(YFCElement element, String nodeName) {
		int count=0;
		YFCElement childElem=null;
		if (element !=null) {
			Iterator i=element.getChildren();
			while(i.hasNext()) {
				childElem=(YFCElement)i.next();
				if (YFCCommon.equals(childElem.getNodeName(), nodeName)) {
					count++;
				}
			}
		}
		return count;
	}

	public YFCDocument getMultipleRelationshipCriteria(YFCDocument inDoc)  throws YFCException {
		refreshMasterData(inDoc);
		return inDoc;
	}

	/**
	 * Sends each child of the input root to manageOrgRelationship as its own document. Except for
	 * deletes, the returned OrgRelationshipKey is copied onto the child in the original document,
	 * so the caller gets back its own input with keys filled in.
	 */
	public YFCDocument updateRelationships(YFCDocument doc)  throws YFCException {
		YFCElement elem=doc.getDocumentElement();
		Iterator i=elem.getChildren();
		while(i.hasNext()){
			YFCElement childElem=(YFCElement)i.next();
			YFCDocument inputDoc=YFCDocument.createDocument();
			inputDoc.appendChild(inputDoc.importNode(childElem, true));
			YFCDocument outDoc=callManageOrgRelationship(inputDoc);
			if ((outDoc!=null) && !YFCCommon.equals(inputDoc.getDocumentElement().getAttribute("Operation"), "Delete")) {
				childElem.setAttribute("OrgRelationshipKey", outDoc.getDocumentElement().getAttribute("OrgRelationshipKey"));
			}
		}
		return doc;
	}

	/**
	 * Routes the input through the exposed API helper with ExternalAPIName set to
	 * manageOrgRelationship, which also modifies the input. For a Delete operation the input
	 * document is returned instead of the API output.
	 */
	private YFCDocument callManageOrgRelationship(YFCDocument inDoc) {
		YFCElement inElem=inDoc.getDocumentElement();
		inElem.setAttribute("ExternalAPIName", "manageOrgRelationship");
		YFCDocument outDoc=getExposedAPI(inDoc);
		if (YFCCommon.equals(inElem.getAttribute("Operation"), "Delete")) {
			return inDoc;
		}
		return outDoc;
	}

	private String easyDateFormat(String format)
	{
		//Create a date object
		Date today = new Date();

		//Create a formatter using the format string
		SimpleDateFormat formatter = new SimpleDateFormat(format);

		//Format the date using the formatter
		String datenewformat = formatter.format(today);

		return datenewformat;
	}

}
