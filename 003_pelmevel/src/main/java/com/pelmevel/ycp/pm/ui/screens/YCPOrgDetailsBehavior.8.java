package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.Iterator;

/**
 * Behavior for the organization details screen. It also listens for UI change, create and delete
 * events on elements of its model.
 */
public class YCPOrgDetailsBehavior extends YCPDetailsBehavior implements YCPUIChangeListener
{
	private YCPOrgDetails myForm;
	private YFCElement modelElement;
	
	/*
	 * Combines the enterprise and seller chained-order settings into a single
	 * RequiresChainedOrder code (A, B, Y or N).
	 */
	private void updateChainedOrderAttributes()
	{
		boolean bEnterpriseDoNotAllowChainedOrder = modelElement.getBooleanAttribute("EnterpriseDoNotAllowChainedOrder");
		boolean bSellerRequiresChainedOrder = modelElement.getBooleanAttribute("RequiresChainedOrder");
		
		// RequiresChainedOrder is read as a boolean before being overwritten with the combined
		// code, so both reads must stay ahead of the writes. For example, enterprise disallows
		// (true) and seller requires (false) gives "B". Exactly one branch always matches.
		if(bEnterpriseDoNotAllowChainedOrder && bSellerRequiresChainedOrder)
			modelElement.setAttribute("RequiresChainedOrder", "A");
		else if(bEnterpriseDoNotAllowChainedOrder && !bSellerRequiresChainedOrder)
			modelElement.setAttribute("RequiresChainedOrder", "B");
		else if(!bEnterpriseDoNotAllowChainedOrder && bSellerRequiresChainedOrder)
			modelElement.setAttribute("RequiresChainedOrder", "Y");
		else if(!bEnterpriseDoNotAllowChainedOrder && !bSellerRequiresChainedOrder)
			modelElement.setAttribute("RequiresChainedOrder", "N");
	}
	
	/*
	 * Removes the basic sourcing and fulfillment related attributes from the organization.
	 */
	private void removeBasicOrgConfigAttributes()
	{
		modelElement.removeAttribute("IsSourcingKept");
		modelElement.removeAttribute("DefaultDistributionRuleId");
		
		modelElement.removeAttribute("IsDeliverySourcingKept");
		modelElement.removeAttribute("IsServiceSourcingKept");
		modelElement.removeAttribute("DefaultFulfillmentType");
	}
	
	private void updateNodeAttributes()
	{
    	YFCElement eDtl = getNodeByName("Node");
    	if(isNode()) {
    		// A single space is written instead of removing the attribute when CreatePO is
    		// anything but "Y".
    		if (YFCObject.equals("Y",eDtl.getAttribute("CreatePO")))
    			eDtl.setAttribute("ShipnodeType", "DROP_SHIP");
    		else eDtl.setAttribute("ShipnodeType", " ");
    		// The sync runs in opposite directions. For a node-only organization, the
    		// organization's InventoryPublished is taken from the node's InventoryTracked.
    		// Otherwise the node's InventoryTracked is taken from the organization's
    		// InventoryPublished.
    		if(isNodeOnly())
    		{
    			boolean invtTracked = eDtl.getBooleanAttribute("InventoryTracked");
    			getDetailModelElement().setAttribute("InventoryPublished", (invtTracked));
    			getDetailModelElement().setAttribute("InventoryKeptExternally", ( false));
    			getDetailModelElement().setAttribute("SupplyDemandKeptExternally", ( false));
    			// Node-only organizations get a single space in each of these organization-code
    			// attributes and both external-keeping flags set to false.
    			getDetailModelElement().setAttribute("CatalogOrganizationCode", " " );
    			getDetailModelElement().setAttribute("InventoryOrganizationCode", " " );
    			getDetailModelElement().setAttribute("CapacityOrganizationCode", " " );
    			getDetailModelElement().setAttribute("PricingOrganizationCode", " " );
    		}else {
    			boolean invPublished = getDetailModelElement().getBooleanAttribute("InventoryPublished");
    			eDtl.setAttribute("InventoryTracked", (invPublished));	
    		}
    		updateDCMIntegrationFlag( eDtl);
    		setWorkOrderFlag( eDtl);
    		populateNodeTagCaptureFields(eDtl.getAttribute("NodeTagCaptureLevel"), eDtl);
    	}else if(eDtl != null){
    		modelElement.removeChild(eDtl);
    	}
	}
	
	private void setWorkOrderFlag(YFCElement elem) {
		// WorkOrderCreationAllowed defaults to "N" only when void. An existing value is kept.
		if(YFCCommon.isVoid(elem.getAttribute("WorkOrderCreationAllowed")))
			elem.setAttribute("WorkOrderCreationAllowed", "N");
	}
	
	private void updateDCMIntegrationFlag(YFCElement elem) {
		// DcmIntegrationRealTime is "Y" only for INTEGRATED_WMS and "N" for every other interface
		// type.
		if(YFCCommon.equals(elem.getAttribute("InterfaceType"), "INTEGRATED_WMS"))
			elem.setAttribute("DcmIntegrationRealTime", "Y");
		else
			elem.setAttribute("DcmIntegrationRealTime", "N");
	}
	
	
	/**
	 * Each selected radio button makes this organization its own inventory, catalog, capacity,
	 * customer-master, pricing or store-config organization. Both the plain and the
	 * _OrganizationCode attribute get the same code. Unselected options leave existing values
	 * unchanged.
	 */
	private void setOrgTypes()
	{ 
		String orgCode  = modelElement.getAttribute("OrganizationCode");
		if(myForm.radOrgIsInventoryOrg.isSelected())
		{
			modelElement.setAttribute("InventoryOrganizationCode", orgCode);
			modelElement.setAttribute("InventoryOrganizationCode_OrganizationCode", orgCode);
		}
		if(myForm.radOrgDefinesCatalog.isSelected())
		{
			modelElement.setAttribute("CatalogOrganizationCode", orgCode);
			modelElement.setAttribute("CatalogOrganizationCode_OrganizationCode", orgCode);
		}
		if(myForm.radOrgIsCapacityOrg.isSelected())
		{
			modelElement.setAttribute("CapacityOrganizationCode", orgCode);
			modelElement.setAttribute("CapacityOrganizationCode_OrganizationCode", orgCode);
		}
		if(myForm.radOrgDefinesCustomer.isSelected())
		{
			modelElement.setAttribute("CustomerMasterOrganizationCode", orgCode);
			modelElement.setAttribute("CustomerMasterOrganizationCode_OrganizationCode", orgCode);
		}
		if(myForm.radOrgDefinesPricing.isSelected())
		{
			modelElement.setAttribute("PricingOrganizationCode", orgCode);
			modelElement.setAttribute("PricingOrganizationCode_OrganizationCode", orgCode);
		}
		if(myForm.radOrgDefinesStoreConfig.isSelected())
		{
			modelElement.setAttribute("StoreConfigOrganizationCode", orgCode);
			modelElement.setAttribute("StoreConfigOrganizationCode_OrganizationCode", orgCode);
		}
	}
	
	
	/**
	 * Returns true when an error popup was shown. Each check runs only while no error has been
	 * found, so at most one message appears per call.
	 */
	private boolean validateOrgTypeAttributes()
	{
		boolean hasError = false;
		if(! isNode())
		{
			// An inventory organization code is required only when the organization has no own
			// inventory and inventory is published.
			if(!modelElement.getBooleanAttribute("HasOwnInventory"))
			{
				if(YFCObject.isVoid(modelElement.getAttribute("InventoryOrganizationCode")) && modelElement.getBooleanAttribute("InventoryPublished"))
				{
					popupError( getString("Inventory_Organization_Code_Must_Be_Specified" ));
					hasError = true;
				}
			}
			if(!hasError && !(modelElement.getBooleanAttribute("DefinesOwnCatalog")))
			{
				if(YFCObject.isVoid(modelElement.getAttribute("CatalogOrganizationCode")))
				{
					popupError( getString("Catalog_Organization_Code_Must_Be_Specified"));
					hasError = true;
				}
			}
			if(!hasError && !(modelElement.getBooleanAttribute("DefinesOwnPricing")))
			{
				if(YFCObject.isVoid(modelElement.getAttribute("PricingOrganizationCode")))
				{
					popupError(getString("Pricing_Organization_Code_Must_Be_Specified"));
					hasError = true;
				}
			}
		}
		
		if(isEnterprise())
		{
			if(!hasError && !(modelElement.getBooleanAttribute("HasOwnCapacity")))
			{
				if(YFCObject.isVoid(modelElement.getAttribute("CapacityOrganizationCode")))
				{
					popupError(getString("Capacity_Organization_Code_Must_Be_Specified"));
					hasError = true;
				}
			}
		}
		
		// A node-only organization must name a parent organization.
		if(!hasError && isNodeOnly())
		{
			if(YFCObject.isVoid(modelElement.getAttribute("ParentOrganizationCode")))
			{
				popupError( getString("Organization_Is_Playing_Only_Node_Role._Parent_Organization_Cannot_Be_Blanks"));
				hasError = true;
			}
		}
		
		
		
		return hasError;
	}
	
	private void cleanupOrgEnterprises()
	{
		YFCElement orgEnterprises = getNodeByName("EnterpriseOrgList");
		YFCElement orgEnterprise = null;
		Iterator i = orgEnterprises.getChildren();
		while (i.hasNext()) {
			orgEnterprise = (YFCElement) i.next();
			// Enterprise entries with a void EnterpriseOrganizationKey are dropped.
			if (YFCObject.isVoid(orgEnterprise
					.getAttribute("EnterpriseOrganizationKey"))) {
				orgEnterprises.removeChild(orgEnterprise);
			}

		}
	}
	
	private void convertBackRoles() {
		
		YFCElement orgRoles = modelElement.getChildElement("OrgRoleList");
		YFCElement roles = getMasterDataElement("Roles");
		// Role elements are rebuilt from attributes keyed by RoleKey against the Roles master
		// data. This is skipped when OrgRoleList is absent.
		if(orgRoles != null) 
			YCPDomUtils.convertAttributesIntoElements(orgRoles, roles, "RoleKey", "RoleKey", "OrgRole", "", true, false);
	}
	
	
	private void convertBackCanShipToNodeTypes() 
	{
	YFCElement nodeElem= modelElement.getChildElement("Node");
	YFCElement canShipToNodeTypes = null;
	if(nodeElem != null) {
		canShipToNodeTypes = nodeElem.getChildElement("CanShipToNodeTypes");
	}
	YFCElement nodeTypes = getMasterDataElement("CanShipToNodeTypes");
	// Rebuilt only when the node has a CanShipToNodeTypes child.
	if(canShipToNodeTypes != null) 
		YCPDomUtils.convertAttributesIntoElements(canShipToNodeTypes,nodeTypes,"NodeTypeID", "NodeTypeID", "CanShipToNodeType", "", true, false);
	}
	
	private void convertBackShipConstraints() {
		YFCElement shipConstraintsList = modelElement.getChildElement("ShipConstraintsList");

		YFCElement baseShipConstraintsList = getMasterDataElement("BaseShipConstraintss");

		if (shipConstraintsList != null) {
			YCPDomUtils.convertAttributesIntoElements(shipConstraintsList,
					baseShipConstraintsList, "FieldName", "FieldName",
					"ShipConstraints", "", true, false);
		}

		shipConstraintsList = modelElement.getChildElement("ShipConstraintsList");
		shipConstraintsList.setAttribute("OrganizationCode", modelElement
				.getAttribute("OrganizationCode"));

		Iterator shipConstraintsIter = shipConstraintsList.getChildren();
		YFCElement shipConstraintsElem = null;

		while (shipConstraintsIter.hasNext()) {
			shipConstraintsElem = (YFCElement) shipConstraintsIter.next();
			// Only ShipConstraints children are stamped, with INBOUND, purpose SHIPMENT and the
			// organization code. Other child tags are left as they are.
			if (shipConstraintsElem.getTagName().equals("ShipConstraints")) {
				shipConstraintsElem.setAttribute("Type", "INBOUND");
				shipConstraintsElem.setAttribute("Purpose", "SHIPMENT");
				shipConstraintsElem.setAttribute("OrganizationCode",
						modelElement.getAttribute("OrganizationCode"));
			}
		}
	
	}
	
	private void convertBackDoNotMixInLoadConstraints() {
		YFCElement doNotMixInLoadList = getNodeByName("DoNotMixInLoadList");

		YFCElement baseLoadConstraintsList = getMasterDataElement("BaseDoNotMixInLoads");

		if (doNotMixInLoadList != null) {
			YCPDomUtils.convertAttributesIntoElements(doNotMixInLoadList,
					baseLoadConstraintsList, "FieldName", "FieldName",
					"ShipConstraints", "", true, false);
		}

		doNotMixInLoadList = modelElement.getChildElement("DoNotMixInLoadList");
		doNotMixInLoadList.setAttribute("OrganizationCode", modelElement
				.getAttribute("OrganizationCode"));

		Iterator loadConstraintsIter = doNotMixInLoadList.getChildren();
		YFCElement loadConstraintsElem = null;

		while (loadConstraintsIter.hasNext()) {
			loadConstraintsElem = (YFCElement) loadConstraintsIter.next();
			// Same stamping as shipment constraints, with purpose LOAD.
			if (loadConstraintsElem.getTagName().equals("ShipConstraints")) {
				loadConstraintsElem.setAttribute("Type", "INBOUND");
				loadConstraintsElem.setAttribute("Purpose", "LOAD");
				loadConstraintsElem.setAttribute("OrganizationCode",
						modelElement.getAttribute("OrganizationCode"));
			}
		}
	}
	
	private void convertBackDoNotMixInCaseConstraints() {
		YFCElement doNotMixInCaseList = modelElement
				.getChildElement("DoNotMixInCaseList");

		YFCElement baseDoNotMixInCaseList = getMasterDataElement("BaseDoNotMixInCases");

		if (doNotMixInCaseList != null) {
			YCPDomUtils.convertAttributesIntoElements(doNotMixInCaseList,
					baseDoNotMixInCaseList, "FieldName", "FieldName",
					"ShipConstraints", "", true, false);
		}

		doNotMixInCaseList = modelElement.getChildElement("DoNotMixInCaseList");
		doNotMixInCaseList.setAttribute("OrganizationCode", modelElement
				.getAttribute("OrganizationCode"));

		Iterator Iter = doNotMixInCaseList.getChildren();
		YFCElement elem = null;

		while (Iter.hasNext()) {
			elem = (YFCElement) Iter.next();
			// Same stamping, with purpose Case.
			if (elem.getTagName().equals("ShipConstraints")) {
				elem.setAttribute("Type", "INBOUND");
				elem.setAttribute("Purpose", "Case");
				elem.setAttribute("OrganizationCode", modelElement
						.getAttribute("OrganizationCode"));
			}
		}

	}
	
	
	private void convertBackDoNotMixInPalletConstraints() {
		YFCElement doNotMixInPalletList = modelElement
				.getChildElement("DoNotMixInPalletList");

		YFCElement baseDoNotMixInPalletList =

		getMasterDataElement("BaseDoNotMixInPallets");

		if (doNotMixInPalletList != null) {
			YCPDomUtils.convertAttributesIntoElements(doNotMixInPalletList,
					baseDoNotMixInPalletList, "FieldName", "FieldName",
					"ShipConstraints", "", true, false);
		}

		doNotMixInPalletList = modelElement
				.getChildElement("DoNotMixInPalletList");
		doNotMixInPalletList.setAttribute("OrganizationCode", modelElement
				.getAttribute("OrganizationCode"));

		Iterator Iter = doNotMixInPalletList.getChildren();
		YFCElement elem = null;

		while (Iter.hasNext()) {
			elem = (YFCElement) Iter.next();
			// Same stamping, with purpose Pallet.
			if (elem.getTagName().equals("ShipConstraints")) {
				elem.setAttribute("Type", "INBOUND");
				elem.setAttribute("Purpose", "Pallet");
				elem.setAttribute("OrganizationCode", modelElement
						.getAttribute("OrganizationCode"));
			}
		}
	}
	
	
		private void convertBackSystemRules() {
			YFCElement rulesList = modelElement.getChildElement("RulesList");
			// System rules are converted only for a hub organization. For any other organization
			// the RulesList is dropped from the model.
			if (rulesList != null) {
				if (modelElement.getBooleanAttribute("IsHubOrganization"))
					YCPDomUtils.convertAttributesIntoElements(rulesList,
							"RuleSetFieldName", "Rules", "RuleSetValue", true,
							true);
				else
					modelElement.removeChild(rulesList);
			}

		}

	public void afterSaveActions()
	{
		resetResetFlags();
	}
	/**
	 * Clears the Reset markers on the role, enterprise and can-ship-to lists after a save. Absent
	 * lists are skipped.
	 */
	private void resetResetFlags()
	{

		YFCElement orgRoles = modelElement.getChildElement("OrgRoleList");
		YFCElement orgEnterprises = modelElement.getChildElement("EnterpriseOrgList");
		if(orgRoles!=null)
			orgRoles.removeAttribute("Reset");
		if(orgEnterprises!=null)
			orgEnterprises.removeAttribute("Reset");
		
		YFCElement nodeElem = modelElement.getChildElement("Node");
		YFCElement canShipToNodeTypes = null;
		if(nodeElem != null) {	
		 	canShipToNodeTypes = nodeElem.getChildElement("CanShipToNodeTypes");
		 	if(canShipToNodeTypes!=null)
		 		canShipToNodeTypes.removeAttribute("Reset");
		}	
	}	
	
	
	public void handleChange(YCPUIChangeEvent event)
	{
		processFireUIChangeEvent(event);
	}
	
	public void handleDelete(YCPUIChangeEvent event)
	{
		YFCElement deletedElement = event.getElement();
		// Null elements and Organization deletions are ignored.
		if(YFCObject.isNull(deletedElement) || YFCCommon.equals(deletedElement.getNodeName(), "Organization"))
			return;
		
		deleteFromMasterData(deletedElement);
	}
	
	private void deleteFromMasterData(YFCElement deleteElem) {
		// Only Calendar and PriceProgram map to a master-data list (Calendars, PricePrograms). Any
		// other element yields an empty name and nothing is deleted.
		String replaceNodeName = getReplaceNodeNameForDeleteAction(deleteElem);
		if(YFCObject.isVoid(replaceNodeName))
			return;
		// Uses the first MasterData element in the form's model.
		YFCElement masterDataElem = (YFCElement) myForm.getModel().getElementsByTagName("MasterData").item(0);
		YFCElement currentListElem = masterDataElem.getChildElement(replaceNodeName);
		if(!YFCObject.isNull(currentListElem))
		{
			Iterator i = currentListElem.getChildren();
			
			while(i.hasNext())
			{
				YFCElement singleTemplate = (YFCElement)i.next();
				// Only the first matching master-data entry is removed. The model is refreshed and
				// the loop stops there.
				if(isDeleteAllowed(deleteElem, singleTemplate))
				{
					
					currentListElem.removeChild(singleTemplate);
					localSetModel();
					break;
				}
			}
		}
	}
	
	private String getReplaceNodeNameForDeleteAction(YFCElement elem) {
		String replaceNodeName = "";
		String nodeName = elem.getNodeName();
		if(YFCObject.equals(nodeName, "Calendar"))
		{
			replaceNodeName = "Calendars";
		}else if(YFCObject.equals(nodeName, "PriceProgram")){
			replaceNodeName = "PricePrograms";
		}
		return replaceNodeName;
	}
	
	private boolean isDeleteAllowed(YFCElement oldElem, YFCElement newElem) {
		boolean deleteAllowed = false;
		// For a calendar match, every BusinessCalendarKey, ReceivingCalendarKey and
		// ShippingCalendarKey that points at the deleted calendar is blanked to a single space.
		// This happens before deletion is allowed.
		if(YFCObject.equals(oldElem.getNodeName(), "Calendar"))
		{
			String calendarKey = oldElem.getAttribute("CalendarKey");
			if(YFCObject.equals(newElem.getAttribute("CalendarKey"), calendarKey))
			{
				if(YFCCommon.equals(getDetailModelElement().getAttribute("BusinessCalendarKey"), calendarKey))
					getDetailModelElement().setAttribute("BusinessCalendarKey", " ");
				YFCElement nodeElement = getDetailModelElement().getChildElement("Node");
				if(!YFCCommon.isVoid(nodeElement))
				{
					if(YFCCommon.equals(nodeElement.getAttribute("ReceivingCalendarKey"), calendarKey))
						nodeElement.setAttribute("ReceivingCalendarKey", " ");
					if(YFCCommon.equals(nodeElement.getAttribute("ShippingCalendarKey"), calendarKey))
						nodeElement.setAttribute("ShippingCalendarKey", " ");
				}
				deleteAllowed = true;
			}
		}else if(YFCObject.equals(oldElem.getNodeName(), "PriceProgram")){
			// A price program matches only when both OrganizationCode and PriceProgramKey are
			// equal.
			if(YFCObject.equals(newElem.getAttribute("OrganizationCode"), oldElem.getAttribute("OrganizationCode")))
			{
				if(YFCObject.equals(newElem.getAttribute("PriceProgramKey"), oldElem.getAttribute("PriceProgramKey")))
				{
					deleteAllowed = true;
				}
			}
		}
		return deleteAllowed;
	}
	
	public void handleCreate(YCPUIChangeEvent event)
	{
		// Creation is handled exactly like a change.
		handleChange(event);
	}
	
	private void processFireUIChangeEvent(YCPUIChangeEvent event)
	{
		YFCElement elem = event.getElement();
		// OrganizationList events load a new organization enterprise. Every other element replaces
		// its whole list.
		if(!YFCCommon.equals(elem.getNodeName(), "OrganizationList"))
			replaceEntireList(event);
		else
			loadNewOrgEnterprise(event.getElement());
	}
	

}
