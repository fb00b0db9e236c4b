/*
 * Serves the organization detail screens: it reads an organization document, adds display data to
 * it, and writes edits back through the organization hierarchy and entity APIs. On the read path,
 * getOrgDetails fetches the model document with any RulesList handled apart, adds system rule
 * flags, inbound compliance data, the routing region usage and the colony list, and turns each
 * "own organization" code into a boolean flag with a blanked code. modifyOrgDetails runs this in
 * reverse: it turns the flags back into codes, saves rules and region usage, and sends a copy
 * without MasterData to modifyOrganizationHierarchy. It then re-reads with getOrganization and
 * applies the same additions, so the read and write translations of the six flag and code pairs
 * must stay in step. createOrganization ends in getOrgDetails through callCreateOrganization, so a
 * create returns the same shape as a read.
 */
package com.pelmevel.ycp.pm.ui.backend;

import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSBaseRuleManager;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.rmi.RemoteException;
import java.util.Iterator;

/**
 This class deals with all calls related to org details when displaying any data.
 */
public class YCPOrgDetailsAPI extends YCPBusinessRulesAPI
{

	/**
	 * Shared class-wide logger; only truncateMasterDataElement writes to it, at verbose level.
	 */
	private static YFCLogCategory	cat		= YFCLogCategory.instance( YCPOrgDetailsAPI.class );

	/**
	 * Serializes the root to text and reparses it, so removing MasterData changes only the copy;
	 * the caller gets its own input back and the output of getExposedAPI is discarded.
	 */
	public YFCDocument deleteOrganizationHeirarchy(YFCDocument inDoc) throws YFCException
	{
		// delete this organization through the hierarchy API
		YFCDocument cloneInDoc = YFCDocument.getDocumentFor(inDoc.getDocumentElement().toString());
		//remove masterdata element from master doc
		truncateMasterDataElement(cloneInDoc);
		// The API to run is named on the copy as ExternalAPIName before getExposedAPI receives it;
		// the same pattern is used for create, modify and cost factor group deletion.
		cloneInDoc.getDocumentElement().setAttribute("ExternalAPIName", "deleteOrganizationHierarchy");
		getExposedAPI(cloneInDoc);
		return inDoc;
	}

	/**
	 * A lighter read than getOrgDetails: model document plus colony data and the pricing flag,
	 * with no RulesList, inbound compliance or region usage handling.
	 */
	public YFCDocument getOrgDetailsModelDocument(YFCDocument inDoc)
	{
		YFCDocument outDoc = getModelDocument(inDoc);
		if (ColonyUtil.isEnabled())
		{
			YFCElement outElem = outDoc.getDocumentElement();
			// With colonies enabled the root is marked MultiSchemaEnabled and the colony ids are
			// listed under MasterData/Colonys.
			outElem.setAttribute("MultiSchemaEnabled", true);
			appendColonysToMasterData(outDoc);
		} 
		// The isVoid check guards the root lookup when no model document came back.
		if (!YFCCommon.isVoid(outDoc) && oldPricingEngineEnabled())
        {
            outDoc.getDocumentElement().setAttribute("USE_DEPRECATED_PRICING_ENGINE", true);
        }
		return outDoc;
	}


	/**
	 * Requests MasterData and then Colonys with the create flag, so the nested path exists even if
	 * the model document lacked it; each colony's id is set on a Colony element built in its own
	 * small document and imported under Colonys, giving one Colony element per configured colony.
	 */
	private void appendColonysToMasterData(YFCDocument outDoc)
	{
		YFCElement outElem = outDoc.getDocumentElement();
		if (outElem != null)
		{
			YFCElement masterDataElem = outElem.getChildElement("MasterData", true);
			YFCElement colonysElem = masterDataElem.getChildElement("Colonys", true);
			for (Colony colony : ColonyConfig.getInstance().getColonyList(getContext()))
			{
				YFCDocument colonyDoc = YFCDocument.createDocument("Colony");
				YFCElement colonyElem = colonyDoc.getDocumentElement();
				colonyElem.setAttribute("ColonyId", colony.getColonyId());
				colonysElem.importNode(colonyElem);
			}
		}
	}


   /**
    * Returns true only when the INSTALLATION system rule USE_DEPRECATED_PRICING_ENGINE reads
    * exactly "Y"; any other value gives false. The data buffer is scratch space handed to the rule
    * lookup.
    */
   private boolean oldPricingEngineEnabled(){
       YFCDataBuf buff = new YFCDataBuf();
       String sPricingRule = YFSRuleManager.getSystemRules(getContext(), buff, "INSTALLATION", "USE_DEPRECATED_PRICING_ENGINE");
       if(YFCCommon.equals(sPricingRule, "Y")){
           return true;
       }
       return false;
   }
	
	/**
	 * Builds the full detail view of one organization; createOrganization and modifyOrgDetails
	 * both rely on the output shape produced here.
	 */
	public YFCDocument getOrgDetails(YFCDocument inDoc) throws YFCException
	{
		YFCDocument outXML = null;
		YFCDocument outDoc = null;
		// RulesList is handled by actGetRulesList, which receives the root's
		// ResourceIDForMasterData, and is then detached so getModelDocument never sees it.
		YFCElement rulesList = inDoc.getDocumentElement().getChildElement("RulesList");
		if (rulesList != null)
		{
			rulesList.setAttribute("ResourceIDForMasterData", inDoc.getDocumentElement().getAttribute("ResourceIDForMasterData"));
			outXML = actGetRulesList(rulesList, false, "RulesList", false);
			inDoc.getDocumentElement().removeChild(rulesList);
		}
		outDoc = getModelDocument(inDoc);
		// The rules output is re-attached under the model root only when both documents exist.
		if ((outDoc != null) && (outXML != null))
		{
			YFCElement outRoot = outDoc.getDocumentElement();
			outRoot.appendChild(outRoot.importNode(outXML.getDocumentElement()));
		}
		if (outDoc != null)
		{
			YFCDataBuf buff = new YFCDataBuf();
			// The CAPACITY_CONSOLIDATION installation rule value is copied as is onto the root for
			// the screen.
			String sCapacityRule = YFSBaseRuleManager.getSystemRules(getContext(), buff, "INSTALLATION", "CAPACITY_CONSOLIDATION");
			outDoc.getDocumentElement().setAttribute("CAPACITY_CONSOLIDATION", sCapacityRule);
		}

		// Adds the inbound compliance defaults, ESP terms and four constraint lists, then the
		// routing region keys, all read with the root's OrganizationCode.
		setupInboundComplianceData(outDoc.getDocumentElement());
		getRegionUsageForOrg(outDoc.getDocumentElement());
		
		if (ColonyUtil.isEnabled())
		{
			YFCElement outElem = outDoc.getDocumentElement();
			outElem.setAttribute("MultiSchemaEnabled", true);
			appendColonysToMasterData(outDoc);
		} 
		
		if (!YFCCommon.isVoid(outDoc) && oldPricingEngineEnabled())
        {
            outDoc.getDocumentElement().setAttribute("USE_DEPRECATED_PRICING_ENGINE", true);
        }
		
		// Each code that equals the organization's own code becomes a true flag with the code
		// blanked; for OrganizationCode "ORG1" and InventoryOrganizationCode "ORG1" the result is
		// HasOwnInventory="Y"-style true and InventoryOrganizationCode "", while a code of
		// "PARENT" is left untouched. modifyOrgDetails restores these codes from the same flags.
		if(definesOwnOrgtype(outDoc,"InventoryOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("HasOwnInventory", true);
			outDoc.getDocumentElement().setAttribute("InventoryOrganizationCode", "");
		}

		if(definesOwnOrgtype(outDoc,"CatalogOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("DefinesOwnCatalog", true);
			outDoc.getDocumentElement().setAttribute("CatalogOrganizationCode", "");
		}

		if(definesOwnOrgtype(outDoc,"CapacityOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("HasOwnCapacity", true);
			outDoc.getDocumentElement().setAttribute("CapacityOrganizationCode", "");
		}
		
		if(definesOwnOrgtype(outDoc,"CustomerMasterOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("DefinesOwnCustomer", true);
			outDoc.getDocumentElement().setAttribute("CustomerMasterOrganizationCode", "");
		}
		
		if(definesOwnOrgtype(outDoc,"PricingOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("DefinesOwnPricing", true);
			outDoc.getDocumentElement().setAttribute("PricingOrganizationCode", "");
		}
		
		if(definesOwnOrgtype(outDoc,"StoreConfigOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("DefinesOwnStoreConfig", true);
			outDoc.getDocumentElement().setAttribute("StoreConfigOrganizationCode", "");
		}
		
		return outDoc;
	}

	/**
	 * True when the given code attribute holds the same value as the root's OrganizationCode.
	 */
	private boolean definesOwnOrgtype(YFCDocument outDoc, String orgType) {
		
		if(YFCCommon.equals(outDoc.getDocumentElement().getAttribute(orgType),outDoc.getDocumentElement().getAttribute("OrganizationCode")))
			return true;
		return false;
	}

	/**
	 * Saves an edited organization and returns it re-read in the getOrgDetails shape; the steps
	 * that change the input must finish before it is cloned at the hierarchy call.
	 */
	public YFCDocument modifyOrgDetails(YFCDocument inDoc) throws YFCException
	{
		
		YFCDocument outXML = null;
		YFCDocument outDoc = null;
		
		// Reverses the read translation: a true HasOwnInventory on an organization "ORG1" sets
		// InventoryOrganizationCode to "ORG1"; a false or absent flag keeps whatever code the
		// screen sent. The same holds for the other five flags below.
		if(inDoc.getDocumentElement().getBooleanAttribute("HasOwnInventory")){
			inDoc.getDocumentElement().setAttribute("InventoryOrganizationCode", inDoc.getDocumentElement().getAttribute("OrganizationCode"));
		}

		if(inDoc.getDocumentElement().getBooleanAttribute("DefinesOwnCatalog")){
			inDoc.getDocumentElement().setAttribute("CatalogOrganizationCode", inDoc.getDocumentElement().getAttribute("OrganizationCode"));
		}		

		if(inDoc.getDocumentElement().getBooleanAttribute("HasOwnCapacity")){
			inDoc.getDocumentElement().setAttribute("CapacityOrganizationCode", inDoc.getDocumentElement().getAttribute("OrganizationCode"));
		}
		
		if(inDoc.getDocumentElement().getBooleanAttribute("DefinesOwnStoreConfig")){
			inDoc.getDocumentElement().setAttribute("StoreConfigOrganizationCode", inDoc.getDocumentElement().getAttribute("OrganizationCode"));
		}		
		
		if(inDoc.getDocumentElement().getBooleanAttribute("DefinesOwnPricing")){
			inDoc.getDocumentElement().setAttribute("PricingOrganizationCode", inDoc.getDocumentElement().getAttribute("OrganizationCode"));
		}		
		if(inDoc.getDocumentElement().getBooleanAttribute("DefinesOwnCustomer")){
			inDoc.getDocumentElement().setAttribute("CustomerMasterOrganizationCode", inDoc.getDocumentElement().getAttribute("OrganizationCode"));
		}		
		
		// ESPTerms is captured now and only applied after the re-read, through
		// processInboundCompliance.
		YFCElement espTermsElem = inDoc.getDocumentElement().getChildElement("ESPTerms");
		YFCElement rulesList = inDoc.getDocumentElement().getChildElement("RulesList");
		// Rules are saved separately and RulesList is detached so it is not sent with the
		// hierarchy update.
		if (rulesList != null)
		{
			outXML = actModifyRulesList(rulesList);
			inDoc.getDocumentElement().removeChild(rulesList);
		}
		YFCElement outElem = inDoc.getDocumentElement();
		// Routing region usage is created, modified or deleted from the RegionSchemaKey and
		// RegionUsageKey that the screen sent.
		createOrModifyOrDeleteRegionUsageForRouting(outElem.getAttribute("RegionSchemaKey"), outElem);
		// Set on the original before cloning so the clone carries the API name.
		inDoc.getDocumentElement().setAttribute("ExternalAPIName", "modifyOrganizationHierarchy");
		
		// Must run before the clone is made, because for non-buyer organizations it deletes the
		// stored InboundCompliance and strips the element from the input that is about to be sent.
		this.updateInboundCompliance(inDoc.getDocumentElement());
		
		// The clone loses MasterData and gets Reset flags, while the original keeps its content
		// for the getOrganization re-read and the constraint lists.
		YFCDocument cloneInDoc = YFCDocument.getDocumentFor(inDoc.getDocumentElement().toString());
		//remove masterdata element from master doc
		truncateMasterDataElement(cloneInDoc);
		setResetFlags(cloneInDoc);
		getExposedAPI(cloneInDoc);
		
		// The original, with the master data resource id set, is re-read with getOrganization to
		// build the response.
		inDoc.getDocumentElement().setAttribute("ResourceIDForMasterData", "YCPPM003");
		outDoc = invokeAPI("getOrganization", inDoc);
		
		if ((outDoc != null) && (outXML != null))
		{
			YFCElement outRoot = outDoc.getDocumentElement();
			outRoot.appendChild(outRoot.importNode(outXML.getDocumentElement()));
		}
		if (outDoc != null)
		{
			YFCDataBuf buff = new YFCDataBuf();
			String sCapacityRule = YFSBaseRuleManager.getSystemRules(getContext(), buff, "INSTALLATION", "CAPACITY_CONSOLIDATION");
			outDoc.getDocumentElement().setAttribute("CAPACITY_CONSOLIDATION", sCapacityRule);
		}
		// Uses the re-read document as the target, the ESPTerms captured before detaching, and the
		// original root, whose four constraint lists are recreated.
		processInboundCompliance(outDoc, espTermsElem, inDoc.getDocumentElement());
		getRegionUsageForOrg(outDoc.getDocumentElement());
		
		// Unlike getOrgDetails, only the MultiSchemaEnabled flag is set here; no colony list is
		// appended.
		if (ColonyUtil.isEnabled())
		{
			outDoc.getDocumentElement().setAttribute("MultiSchemaEnabled", true);
		}
		if (!YFCCommon.isVoid(outDoc) && oldPricingEngineEnabled())
        {
            outDoc.getDocumentElement().setAttribute("USE_DEPRECATED_PRICING_ENGINE", true);
        }
		if(definesOwnOrgtype(outDoc,"InventoryOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("HasOwnInventory", true);
			outDoc.getDocumentElement().setAttribute("InventoryOrganizationCode", "");
		}

		if(definesOwnOrgtype(outDoc,"CatalogOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("DefinesOwnCatalog", true);
			outDoc.getDocumentElement().setAttribute("CatalogOrganizationCode", "");
		}

		if(definesOwnOrgtype(outDoc,"CapacityOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("HasOwnCapacity", true);
			outDoc.getDocumentElement().setAttribute("CapacityOrganizationCode", "");
		}
		
		if(definesOwnOrgtype(outDoc,"CustomerMasterOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("DefinesOwnCustomer", true);
			outDoc.getDocumentElement().setAttribute("CustomerMasterOrganizationCode", "");
		}
		
		if(definesOwnOrgtype(outDoc,"PricingOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("DefinesOwnPricing", true);
			outDoc.getDocumentElement().setAttribute("PricingOrganizationCode", "");
		}
		
		if(definesOwnOrgtype(outDoc,"StoreConfigOrganizationCode")){
			outDoc.getDocumentElement().setAttribute("DefinesOwnStoreConfig", true);
			outDoc.getDocumentElement().setAttribute("StoreConfigOrganizationCode", "");
		}
		
		return outDoc;
	}

	/**
	 * Marks OrgRoleList and EnterpriseOrgList with Reset=true on the outgoing copy and expects
	 * both children to be present; Node and its CanShipToNodeTypes are optional and are flagged
	 * only when found.
	 */
	private void setResetFlags(YFCDocument inDoc) {
		
		YFCElement inElem = inDoc.getDocumentElement();
		YFCElement orgRoles = inElem.getChildElement("OrgRoleList");
		YFCElement orgEnterprises = inElem.getChildElement("EnterpriseOrgList");
		
		orgRoles.setAttribute("Reset", true);
		orgEnterprises.setAttribute("Reset", true);
		YFCElement nodeElem = 	inElem.getChildElement("Node");
		YFCElement canShipToNodeTypes = null;
		if(nodeElem!=null){
			canShipToNodeTypes = nodeElem.getChildElement("CanShipToNodeTypes");
			if(canShipToNodeTypes!=null)
				canShipToNodeTypes.setAttribute("Reset", true);
		
		}
		
	}

	/**
	 * Fetches the hierarchy through the external API, flattens its SubOrganization wrappers and
	 * adds the colony flag.
	 */
	public YFCDocument getOrganizationHierarchy(YFCDocument inDoc) throws YFCException
	{
		YFCDocument outDoc = callExternalAPI("getOrganizationHierarchy", inDoc);
		transformHierarchyDoc(outDoc.getDocumentElement());
		if (ColonyUtil.isEnabled())
		{
			outDoc.getDocumentElement().setAttribute("MultiSchemaEnabled", true);
		}		
		return outDoc;
	}

	/**
	 * Accepts a null document or one without a root and then does nothing; otherwise it drops the
	 * first MasterData child of the root.
	 */
	private void truncateMasterDataElement(YFCDocument clonedInDoc){
		YFCElement masterDataElem;
		if (clonedInDoc == null || clonedInDoc.getDocumentElement() == null) return;
		masterDataElem = clonedInDoc.getDocumentElement().getChildElement("MasterData");
		if (masterDataElem != null)
		{
			clonedInDoc.getDocumentElement().removeChild(masterDataElem);
			cat.verbose("truncated the MasterData Element from input doc.");
		}
	}
	/**
	 * Recursively replaces each SubOrganization wrapper by its Organization element children and
	 * drops any child not named Organization, OrgRoleList, OrgRole, InboundCompliance or Role. For
	 * A > SubOrganization > B > SubOrganization > C, the call on B first lifts C into B, then B is
	 * lifted into A, giving A > B > C.
	 */
	private void transformHierarchyDoc(YFCElement inElement)
	{
		for (Iterator childIter = inElement.getChildren(); childIter.hasNext();)
		{
			YFCNode organizationChild = (YFCNode) childIter.next();
			if (YFCObject.equals(organizationChild.getNodeName(), "SubOrganization"))
			{
				for (Iterator subChildIter = ((YFCElement) organizationChild).getChildren(); subChildIter.hasNext();)
				{
					YFCNode subOrganizationChild = (YFCNode) subChildIter.next();
					// node type 1 is an element node
					if (subOrganizationChild.getNodeType() == 1 && YFCObject.equals(subOrganizationChild.getNodeName(), "Organization"))
					{
						transformHierarchyDoc((YFCElement) subOrganizationChild);
						inElement.appendChild(subOrganizationChild);
					}
				}
				inElement.removeChild(organizationChild);
			} 
			else if (!YFCObject.equals(organizationChild.getNodeName(), "Organization") 
					&& !YFCObject.equals(organizationChild.getNodeName(), "OrgRoleList")
					&& !YFCObject.equals(organizationChild.getNodeName(), "OrgRole")
					&& !YFCObject.equals(organizationChild.getNodeName(), "InboundCompliance")
					&& !YFCObject.equals(organizationChild.getNodeName(), "Role")) 
			{
				inElement.removeChild(organizationChild);
			}
		}
	}

	/**
	 * Creates the customer, copies the caller's ResourceIDForMasterData onto the created output,
	 * and returns the model document built from that output.
	 */
	public YFCDocument createCustomer(YFCDocument inDoc) throws YFCException
	{

		YFCElement inRoot = inDoc.getDocumentElement();

		YFCDocument createOutputDoc = invokeAPI("createCustomer", inDoc);
		YFCElement createOutputRoot = createOutputDoc.getDocumentElement();
		createOutputRoot.setAttribute("ResourceIDForMasterData", inRoot.getAttribute("ResourceIDForMasterData"));
		YFCDocument finalOutputDoc = getModelDocument(createOutputDoc);
		return finalOutputDoc;
	}

	/**
	 * The list comes from the configuration manager; the two attributes copied from the input onto
	 * the list root go into getModelDocument with it.
	 */
	public YFCDocument getOrganizationListForOrgType(YFCDocument inDoc) throws YFCException
	{

		YFCDocument listDoc = YCPConfigurationManager.getInstance().getOrganizationListForOrgType(getContext(), inDoc, "listOrganizationForOrgType");
		YFCElement listElem = listDoc.getDocumentElement();
		listElem.setAttribute("ResourceIDForMasterData", inDoc.getDocumentElement().getAttribute("ResourceIDForMasterData"));
		listElem.setAttribute("OwnerOrganizationCode", inDoc.getDocumentElement().getAttribute("OwnerOrganizationCode"));
		YFCDocument finalOutputDoc = getModelDocument(listDoc);
		if (ColonyUtil.isEnabled())
		{
			finalOutputDoc.getDocumentElement().setAttribute("MultiSchemaEnabled", true);
		}
		return finalOutputDoc;
	}

	/**
	 * Creates an organization through the hierarchy API and returns it in the getOrgDetails shape,
	 * with colony and pricing flags added.
	 */
	@SuppressWarnings("null")
	public YFCDocument createOrganization(YFCDocument inDoc) throws YFCException
	{
		YFCDocument orgEntrDoc = YFCDocument.createDocument();
		orgEntrDoc.getDocumentElement();
		YFCDocument outDoc = null;
		YFCElement	orgEnterpriseElem=null;
		YFCElement inElem = inDoc.getDocumentElement();
		// Input cleanup happens before the branch so both create paths send the same adjusted
		// document.
		removeBlankDateAttributes(inElem);
		if (ColonyUtil.isEnabled())
		{
			modifyInputForColonyId(inDoc.getDocumentElement());
		}
	
		// When the organization is its own primary enterprise (PrimaryEnterpriseKey "E1" equal to
		// OrganizationCode "E1"), its first enterprise entry is copied into orgEntrDoc and the
		// EnterpriseOrgList is removed before creation; any other organization keeps the list.
		if(YFCCommon.equals(inElem.getAttribute("PrimaryEnterpriseKey"),inElem.getAttribute("OrganizationCode")))
		{
			YFCElement enterpriseOrgListElem = inElem.getChildElement("EnterpriseOrgList");
			if(!YFCCommon.isVoid(enterpriseOrgListElem))
			{
				orgEnterpriseElem = enterpriseOrgListElem.getFirstChildElement();
			if(!YFCCommon.isVoid(orgEnterpriseElem))
			{
				orgEntrDoc.appendChild(orgEntrDoc.importNode(orgEnterpriseElem, true));
			}
			}
			inElem.removeChild(enterpriseOrgListElem);
			
			outDoc = callCreateOrganization(inDoc);
		}
		else
		{
			outDoc = callCreateOrganization(inDoc);	
		}
		if (ColonyUtil.isEnabled())
		{
			outDoc.getDocumentElement().setAttribute("MultiSchemaEnabled", true);
		}
		if (!YFCCommon.isVoid(outDoc) && oldPricingEngineEnabled())
        {
            outDoc.getDocumentElement().setAttribute("USE_DEPRECATED_PRICING_ENGINE", true);
        }
		
		return outDoc;
	}

	/**
	 * Moves AssignedColonyId into a ColonyMap child: AssignedColonyId "C2" on the root becomes
	 * ColonyMap ColonyId "C2" and the root attribute is removed; a void value leaves the element
	 * unchanged.
	 */
	private void modifyInputForColonyId(YFCElement inDoc)
	{
		if (!YFCObject.isVoid(inDoc.getAttribute("AssignedColonyId")))
		{
			YFCElement colonyMap = inDoc.getChildElement("ColonyMap", true);
			colonyMap.setAttribute("ColonyId", inDoc.getAttribute("AssignedColonyId"));
			inDoc.removeAttribute("AssignedColonyId");
		}
	}

	/**
	 * Removes Node's ExportLicenseExpDate only when the attribute exists but is void, as in "";
	 * real dates and an absent attribute are left alone.
	 */
	private void removeBlankDateAttributes(YFCElement inElem)
	{
		YFCElement inNodeElem = inElem.getChildElement("Node");
		if(inNodeElem != null)
		{
			String exportLicenseExpDate  =  inNodeElem.getAttribute("ExportLicenseExpDate");
			if(exportLicenseExpDate != null && YFCObject.isVoid(exportLicenseExpDate))
			{
				inNodeElem.removeAttribute("ExportLicenseExpDate");
			}
		}
	}

	/**
	 * Sends a MasterData-free copy to createOrganizationHierarchy, then sets OrganizationKey to
	 * the OrganizationCode on the original and reads it back through getOrgDetails, which still
	 * sees the original MasterData and RulesList.
	 */
	private YFCDocument callCreateOrganization(YFCDocument doc)
	{
		
		YFCDocument outDoc = null;
		YFCDocument cloneInDoc = YFCDocument.getDocumentFor(doc.getDocumentElement().toString());
		//remove masterdata element from master doc
		truncateMasterDataElement(cloneInDoc);

		cloneInDoc.getDocumentElement().setAttribute("ExternalAPIName", "createOrganizationHierarchy");
		getExposedAPI(cloneInDoc);
		YFCElement elem= doc.getDocumentElement();
		elem.setAttribute("OrganizationKey", elem.getAttribute("OrganizationCode"));
		doc.getDocumentElement().setAttribute("ResourceIDForMasterData", "YCPPM003");
		outDoc = getOrgDetails(doc); 
		return outDoc;
	}

	/**
	 * Adds the inbound compliance defaults, the ESP terms and one list per constraint purpose,
	 * mapped SHIPMENT to ShipConstraintsList, LOAD to AlwaysMixInLoadList, Case to
	 * DoNotMixInCaseList and Pallet to DoNotMixInPalletList.
	 */
	private void setupInboundComplianceData(YFCElement elem)
	{
		setInboundComplianceDefault(elem);

		readEspTerms(elem);
		// read ship module config data
		readDoNotMixConstraints(elem, "SHIPMENT", "ShipConstraintsList");
		readDoNotMixConstraints(elem, "LOAD", "AlwaysMixInLoadList");
		readDoNotMixConstraints(elem, "Case", "DoNotMixInCaseList");
		readDoNotMixConstraints(elem, "Pallet", "DoNotMixInPalletList");

	}

	/**
	 * Defaults are written only when no InboundCompliance element exists; an existing element is
	 * kept exactly as it came back.
	 */
	private void setInboundComplianceDefault(YFCElement elem)
	{
		YFCElement icElem = elem.getChildElement("InboundCompliance");

		if (icElem == null)
		{
			icElem = elem.createChild("InboundCompliance");
			// create the childs
			icElem.setAttribute("IsAppointmentReqd", "N");
			icElem.setAttribute("IsRoutingGuideMaintained", "03");
			icElem.setAttribute("IsEspMaintained", "N");
			icElem.setAttribute("IsConsolidationReqd", "N");
			icElem.setAttribute("SCMLabelReqd", "NOT_REQUIRED");
			
		}
	}

	/**
	 * Lists INBOUND ESP terms for the organization and copies only the first record; an empty list
	 * yields a default ESPTerms element with zero days and thresholds, and a null result adds
	 * nothing.
	 */
	private void readEspTerms(YFCElement elem)
	{
		YFCDocument outDoc = null;
		YCPEntityApi entityApi = YCPEntityApi.getInstance();

		String orgCode = elem.getAttribute("OrganizationCode");

		// call listEspTerms
		YFCDocument espTermsDoc = YFCDocument.createDocument("ESPTerms");
		YFCElement espTermsElem = espTermsDoc.getDocumentElement();
		espTermsElem.setAttribute("OrganizationCode", orgCode);
		espTermsElem.setAttribute("Type", "INBOUND");

		outDoc = entityApi.invoke(getContext(), "listEspTerms", espTermsDoc);

		if (outDoc != null)
		{
			Iterator etIter = outDoc.getDocumentElement().getChildren();
			YFCElement etElem = null;
			if (etIter.hasNext())
			{
				etElem = (YFCElement) etIter.next();
				elem.importNode(etElem.cloneNode(true));
			}
			else
			{
				// Setting default values
				espTermsElem.setAttribute("ShipmentExpediteDays", "0");
				espTermsElem.setAttribute("ShipmentDelayDays", "0");
				espTermsElem.setAttribute("WeightThreshold", "0");
				espTermsElem.setAttribute("VolumeThreshold", "0");
				
				//set uom values based on locale
				if(!YFCObject.isVoid(elem.getAttribute("LocaleCode")))
				{
					YFCDocument localeInDoc = YFCDocument.createDocument("Locale");
					YFCElement localeInElem = localeInDoc.getDocumentElement();
					localeInElem.setAttribute("Localecode", elem.getAttribute("LocaleCode"));
					YFCDocument localeOutDoc = entityApi.invoke(getContext(), "getLocale", localeInDoc);
					if(localeOutDoc != null)
					{
						YFCElement localeOutElem = localeOutDoc.getDocumentElement();
						espTermsElem.setAttribute("WeightThresholdUom", localeOutElem.getAttribute("WeightUom"));
						espTermsElem.setAttribute("VolumeThresholdUom", localeOutElem.getAttribute("VolumeUom"));
					}
				}
				
				elem.importNode(espTermsElem.cloneNode(true));
			}
		}
	}

	/**
	 * Reads INBOUND ship constraints for one purpose and attaches them under nodeName: a result
	 * already rooted at nodeName is copied whole, any other root has its children copied into a
	 * new nodeName wrapper, and a null result leaves an empty nodeName element.
	 */
	private void readDoNotMixConstraints(YFCElement elem, String purpose, String nodeName)
	{
		YFCDocument outDoc = null;
		YCPEntityApi entityApi = YCPEntityApi.getInstance();

		String orgCode = elem.getAttribute("OrganizationCode");

		// call listShipConstraints
		YFCDocument shipConstrDoc = YFCDocument.createDocument("ShipConstraints");
		YFCElement shipConstrElem = shipConstrDoc.getDocumentElement();
		shipConstrElem.setAttribute("Type", "INBOUND");
		shipConstrElem.setAttribute("Purpose", purpose);
		shipConstrElem.setAttribute("OrganizationCode", orgCode);
		outDoc = entityApi.invoke(getContext(), "listShipConstraints", shipConstrDoc);

		if (outDoc != null)
		{
			if (YFCObject.equals(outDoc.getDocumentElement().getNodeName(), nodeName))
			{
				elem.importNode(outDoc.getDocumentElement().cloneNode(true));
			}
			else
			{
				YFCElement child = null;
				YFCElement coverNode = elem.createChild(nodeName);
				YFCElement tElem = null;
				for (Iterator childIter = outDoc.getDocumentElement().getChildren(); childIter.hasNext();)
				{
					child = (YFCElement) childIter.next();
					tElem = (YFCElement) coverNode.importNode(child);
					coverNode.appendChild(tElem);
				}
			}
		}
		else
		{
			elem.createChild(nodeName);
		}
	}

	/**
	 * The order matters: all existing INBOUND ship constraints are deleted before the lists are
	 * recreated, because the deletion lists every INBOUND constraint of the organization and would
	 * also remove ones created earlier.
	 */
	private void processInboundCompliance(YFCDocument inDoc, YFCElement espTermsElem, YFCElement root)
	{

		processEspTermsElem(inDoc, espTermsElem);

		// always create, never modify
		removeAllShipConstraints(root.getAttribute("OrganizationCode"));

		// create
		createDoNoMixConstraints(inDoc, root.getChildElement("ShipConstraintsList"));
		createDoNoMixConstraints(inDoc, root.getChildElement("AlwaysMixInLoadList"));
		createDoNoMixConstraints(inDoc, root.getChildElement("DoNotMixInCaseList"));
		createDoNoMixConstraints(inDoc, root.getChildElement("DoNotMixInPalletList"));
	}

	/**
	 * A void EspTermsKey means a new record and calls createEspTerms, while a key calls
	 * modifyEspTerms; the saved record is copied onto the response root, and a null espTermsElem
	 * skips the whole step.
	 */
	private void processEspTermsElem(YFCDocument inDoc, YFCElement espTermsElem)
	{
		YFCElement inElem = inDoc.getDocumentElement();
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		if (espTermsElem != null)
		{
			YFCDocument inEspTermsDoc = YFCDocument.createDocument();
			inEspTermsDoc.appendChild(inEspTermsDoc.importNode(espTermsElem, true));

			String espTermsKey = espTermsElem.getAttribute("EspTermsKey");
			YFCDocument outEspTerms = null;
			if (YFCObject.isVoid(espTermsKey))
			{
				outEspTerms = entityApi.invoke(getContext(), "createEspTerms", inEspTermsDoc);
			}
			else
			{
				outEspTerms = entityApi.invoke(getContext(), "modifyEspTerms", inEspTermsDoc);
			}
			if (outEspTerms != null)
			{
				inElem.importNode(outEspTerms.getDocumentElement().cloneNode(true));
			}
		}
	}

	/**
	 * Each listed constraint is deleted by its own call, with a copy of the listed element as
	 * input; a null list result deletes nothing.
	 */
	private void removeAllShipConstraints(String orgCode)
	{
		YCPEntityApi entityApi = YCPEntityApi.getInstance();

		// call listShipConstraints
		YFCDocument inScDoc = YFCDocument.createDocument("ShipConstraints");
		YFCElement inScElem = inScDoc.getDocumentElement();
		inScElem.setAttribute("OrganizationCode", orgCode);
		inScElem.setAttribute("Type", "INBOUND");

		YFCDocument outScListDoc = entityApi.invoke(getContext(), "listShipConstraints", inScDoc);

		if (outScListDoc != null)
		{
			Iterator outScIter = outScListDoc.getDocumentElement().getChildren();
			YFCElement outScElem = null;
			while (outScIter.hasNext())
			{
				outScElem = (YFCElement) outScIter.next();
				YFCDocument apiInputDoc = YFCDocument.createDocument();
				apiInputDoc.appendChild(apiInputDoc.importNode(outScElem, true));
				// delete shipConstraints
				entityApi.invoke(getContext(), "deleteShipConstraints", apiInputDoc);
			}
		}
	}

	/**
	 * Creates one constraint per child of the list and writes each returned ShipConstraintsKey
	 * back onto that child, then copies the updated list onto the response so the screen receives
	 * the new keys; a null list is skipped.
	 */
	private void createDoNoMixConstraints(YFCDocument inDoc, YFCElement shipConstrListElem)
	{
		YFCElement inElem = inDoc.getDocumentElement();
		YCPEntityApi entityApi = YCPEntityApi.getInstance();

		if (shipConstrListElem != null)
		{
			Iterator shipConstrIter = shipConstrListElem.getChildren();
			YFCElement shipConstrElem = null;
			while (shipConstrIter.hasNext())
			{
				shipConstrElem = (YFCElement) shipConstrIter.next();

				// create shipConstr
				YFCDocument apiInputDoc = YFCDocument.createDocument();
				apiInputDoc.appendChild(apiInputDoc.importNode(shipConstrElem, true));
				YFCDocument apiOutputDoc = entityApi.invoke(getContext(), "createShipConstraints", apiInputDoc);
				if (apiOutputDoc != null)
				{
					shipConstrElem.setAttribute("ShipConstraintsKey", apiOutputDoc.getDocumentElement().getAttribute("ShipConstraintsKey"));
				}
			}
			// reinstate into input
			inElem.importNode(shipConstrListElem.cloneNode(true));
		}
	}

	
	
	
	/**
	 * Unlike the hierarchy calls, the input itself is sent without cloning and the API output is
	 * returned.
	 */
	public YFCDocument deleteCostFactorGroup(YFCDocument inDoc) throws YFCException, RemoteException
	{
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ExternalAPIName", "deleteCostFactorGroup");
		YFCDocument outDoc = getExposedAPI(inDoc);
		return outDoc;
	}
	/**
	 * Looks up the ROUTING usage for item group PROD and copies RegionSchemaKey and RegionUsageKey
	 * onto the element only when a schema key came back, so an organization without routing gets
	 * neither attribute.
	 */
	private void getRegionUsageForOrg(YFCElement outElem) {

		String sOrgCode = outElem.getAttribute("OrganizationCode");
		YFCDocument regionDoc = YFCDocument.createDocument("RegionUsage");
		YFCElement regionElem = regionDoc.getDocumentElement();
		regionElem.setAttribute("OrganizationCode", sOrgCode);
		regionElem.setAttribute("Purpose", "ROUTING");
		regionElem.setAttribute("ItemGroupCode", "PROD");
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument apiOutDoc = entityApi.invoke(getContext(), "getRegionUsage", regionDoc);
		if (apiOutDoc != null)
		{
			YFCElement regionUsageElem = apiOutDoc.getDocumentElement();
			String regionSchemaKey = regionUsageElem.getAttribute("RegionSchemaKey");
			String regionUsageKey = regionUsageElem.getAttribute("RegionUsageKey");
			if (!YFCObject.isVoid(regionSchemaKey))
			{
				outElem.setAttribute("RegionSchemaKey", regionSchemaKey);
				outElem.setAttribute("RegionUsageKey", regionUsageKey);
			}
		}	
	}

	/**
	 * Chooses the call from the two keys: schema "S1" with no usage key creates, schema "S1" with
	 * usage key "U1" modifies, no schema with "U1" deletes, and neither key does nothing.
	 */
	private void createOrModifyOrDeleteRegionUsageForRouting(String regionSchemaKey, YFCElement elemModel) {

		String sOrgCode = elemModel.getAttribute("OrganizationCode");		
		String sRegionUsageKey = elemModel.getAttribute("RegionUsageKey");
		YFCDocument regionDoc = YFCDocument.createDocument("RegionUsage");
		YFCElement regionElem = regionDoc.getDocumentElement();
		regionElem.setAttribute("RegionUsageKey", sRegionUsageKey);
		regionElem.setAttribute("OrganizationCode", sOrgCode);
		regionElem.setAttribute("Purpose", "ROUTING");
		regionElem.setAttribute("ItemGroupCode", "PROD");
			
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		if (!YFCObject.isVoid(regionSchemaKey))
		{
			regionElem.setAttribute("RegionSchemaKey", regionSchemaKey);
			entityApi.invoke(getContext(), YFCObject.isVoid(sRegionUsageKey) ? "createRegionUsage" : "modifyRegionUsage", regionDoc);
		}
		else if (!YFCObject.isVoid(sRegionUsageKey))
		{
			entityApi.invoke(getContext(), "deleteRegionUsage", regionDoc);
		}
	}
	/**
	 * The ship node update goes on a copy without NodeNotificationPeriod and with
	 * CanShipToNodeTypes marked Reset; the notification period is then pruned and sent on its own,
	 * and the original input is returned.
	 */
	public YFCDocument modifyShipNodeDetails(YFCDocument inDoc)	throws YFCException {
		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument cloneInDoc = YFCDocument.getDocumentFor(inDoc.getDocumentElement().toString());
		YFCElement child =cloneInDoc.getDocumentElement().getChildElement("NodeNotificationPeriod");
		if(child!=null)
		cloneInDoc.getDocumentElement().removeChild(child );
		YFCElement canShipToNodeTypes = cloneInDoc.getDocumentElement().getChildElement("CanShipToNodeTypes");
		if(canShipToNodeTypes!=null)
			canShipToNodeTypes.setAttribute("Reset", true);
		invokeAPI("modifyShipNode", cloneInDoc);
		if(!YFCCommon.isVoid(inElem.getChildElement("NodeNotificationPeriod")))
		{
		YFCDocument notificationDoc =  YFCDocument.getDocumentFor(inElem.getChildElement("NodeNotificationPeriod").toString());
		removeNodeNotificationForUnusedRushCodes(notificationDoc);
		this.callExternalAPI("manageNodeNotificationPeriod", notificationDoc);
		}
		return inDoc;
	}
	/**
	 * Drops each NodeNotification that has no maximum, minimum or advance notification time and no
	 * NodeNotificationSchedule, so only rush codes with some setting reach
	 * manageNodeNotificationPeriod.
	 */
	private void removeNodeNotificationForUnusedRushCodes(
			YFCDocument notificationDoc) {
		YFCElement inElem = notificationDoc.getDocumentElement();		     
		Iterator it = inElem.getChildElement("NodeNotificationList", true).getChildren("NodeNotification").iterator();
		
	    while (it.hasNext()) {
	      YFCElement notificationElem = (YFCElement)it.next();
	      YFCElement scheduleListElem = notificationElem.getChildElement("NodeNotificationScheduleList", true);
	     
	      YFCNodeList scheduleList = scheduleListElem.getElementsByTagName("NodeNotificationSchedule");
	      if ((YFCCommon.isVoid(notificationElem.getAttribute("MaximumNotificationTime"))) && (YFCCommon.isVoid(notificationElem.getAttribute("MinNotificationTime"))) && (YFCCommon.isVoid(notificationElem.getAttribute("AdvanceNotificationTime"))) && (scheduleList.getLength() < 1))
	        notificationElem.getParentElement().removeChild(notificationElem);
	    }

	}
	/**
	 * For an organization without the BUYER role, the InboundCompliance element is removed from
	 * the input, and the stored record is deleted first when the element carries an
	 * InboundComplianceKey; buyers keep the element.
	 */
	private void updateInboundCompliance(YFCElement elem)
	{
		if (!isRole(elem, "BUYER"))
		{
			YFCElement inboundComplianceElem = elem.getChildElement("InboundCompliance");
			if (inboundComplianceElem != null)
			{
				YFCDocument inputDoc = YFCDocument.getDocumentFor(inboundComplianceElem.toString());
				if(!YFCCommon.isVoid(inboundComplianceElem.getAttribute("InboundComplianceKey")))
					invokeAPI("deleteInboundCompliance", inputDoc);
				elem.removeChild(inboundComplianceElem);
			}
		}
	}

	/**
	 * This method checks if the Organization is part of the role provided.
	 * @param elem
	 * @param role
	 * @return
	 */
	private boolean isRole(YFCElement elem, String role)
	{
		// Compares the role against each child's RoleKey and stops at the first match; the element
		// is expected to have an OrgRoleList child.
		boolean isRole = false;
		YFCElement orgRoleListElem = elem.getChildElement("OrgRoleList");
		for (Iterator childIter = orgRoleListElem.getChildren();	childIter.hasNext();)
		{
			YFCElement childElem = (YFCElement) childIter.next();
			if (YFCCommon.equals(role, childElem.getAttribute("RoleKey")))
			{
				isRole = true;
				break;
			}
		}
		return isRole;
	}
}
