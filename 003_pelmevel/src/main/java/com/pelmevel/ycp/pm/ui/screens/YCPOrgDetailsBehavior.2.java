package com.pelmevel.ycp.pm.ui.screens;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import javax.swing.JCheckBox;

/**
 * Detail-screen behavior for an organization. It maps model attributes onto form controls, shows
 * or hides panels by role, and protects role checkboxes.
 */
public class YCPOrgDetailsBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

	private YCPOrgDetails myForm;
	private YFCElement modelElement;
	private boolean loading = false;
	private boolean isSeller = false;
	String currentItem = "";
	YFCPanel pnlVASCompliance = null;
	/**
	 * Starts true and is recomputed in setData only for sellers, so for a non-seller the SELLER
	 * checkbox is unprotected by setShardGroupBasedRoles.
	 */
	private boolean enableShardGroupRoles = true;
	
	
	
	@Override
	public String[] getActionsToEnable(boolean allowModify){
		String str[]={"btnSave","btnExtendedAttributes"};
		if(!allowModify && !YCPUISystem.isHub())
		{	
			String[] str1={""};
			str=str1;			
		}
		else if(!allowModify && YCPUISystem.isHub()){
			String str1[]={"btnSave"};
			str=str1;		
		}
		return str;
	}
	
	@Override
	public void setData()
	{
		// Set for the whole of setData and cleared again at its end.
		loading = true;
		super.setData();
		protectHubRole();
		if(isSeller()){
			enableShardGroupRoles = enableShardGroupRoles(getDetailModelDocument().getDocumentElement().getAttribute("PrimaryEnterpriseKey"));
		}
		boolean enableParticipation = shouldParticipationBeEnabled();
		enableParticipation(enableParticipation);
		setFirstTabSelected();
		setupScreen();
		setupRadioButtons();
		setupPaymentProcessingReqdListener();
		createApplicationMenu();
		setupEnterpriseParticipationAddListener();
		setupEnterpriseParticipationRemoveListener();
		setupEnterpriseParticipationTblListener();
		disableNodeTabNodeOrg();
		disableDetailScreen();
		getScreenManager().setFocusAndProtectLogicalKeyFields(getMode());
		setCreatorOrg();
		setSchemaDetailsListeners();
		setRootModelFromMasterData();
		setupDockSchedulingPanel();
		// Runs after disableNodeTabNodeOrg, so the SELLER state set here replaces the one set
		// there for yard-only nodes.
		setShardGroupBasedRoles();
		myForm.setModel(myForm.getModel());
		
		YFCElement elemNode = modelElement.getChildElement("Node");
		if (!YFCObject.isVoid(elemNode)){
			// Any non-empty SerialTrackedReceiving value checks Inbound and enables both serial
			// radio buttons.
			if(!YFCObject.isVoid(elemNode.getAttribute("SerialTrackedReceiving"))){
				myForm.chkInbound.setSelected(true);
				myForm.radReturns.setEnabled(true);
				myForm.radReceiving.setEnabled(true);			
			}else{
				myForm.chkInbound.setSelected(false);
				myForm.radReturns.setEnabled(false);
				myForm.radReceiving.setEnabled(false);	
			}
			
		// Only "N" checks the exclusion box; any other value, including empty, clears it.
		if(YFCObject.equals(elemNode.getAttribute("SerialTrackedOnTransfer"),"N")){
				myForm.chkExcludeSerialCaptureForTransfers.setSelected(true);
			}
			else{
				myForm.chkExcludeSerialCaptureForTransfers.setSelected(false);
			}
			
			
			// This check sits inside the Node branch, so for an organization without a Node child
			// the price program fields keep their visibility.
			if (!modelElement.getBooleanAttribute("USE_DEPRECATED_PRICING_ENGINE") ) {
				myForm.lblDefaultPriceProgramKey.setVisible(false);
				myForm.cmbDefaultPriceProgramKey.setVisible(false);				
			}
		} 
		
		YFCElement eScac = modelElement.getChildElement("Scac");
	
		if (!YFCObject.isVoid(eScac)){
			// The carrier adapter stays usable only when domestic or international system
			// integration is "Y"; otherwise the adapter key is blanked in the model.
			if (!YFCObject.equals(eScac.getAttribute("SystemIntgForDomesticReqd"), "Y") && !YFCObject.equals(eScac.getAttribute("SystemIntgForIntlReqd"), "Y")){
				myForm.pnlCarrierAdapter.setEnabled(false);
				myForm.lkpCarrierAdapterImpl.setEnabled(false);
				eScac.setAttribute("CarrierAdapterImplKey","");
			}else{
				myForm.pnlCarrierAdapter.setEnabled(true);
				myForm.lkpCarrierAdapterImpl.setEnabled(true);
				
				modifyMasterDataForCarrierAdapter();
			} 
		}
		
		// Hide the assigned colony id when multi-schema is off; it is never editable here
		if (!modelElement.getBooleanAttribute("MultiSchemaEnabled")){
			myForm.lblAssignedColonyId.setVisible(false);
			myForm.cmbAssignedColonyId.setVisible(false);
		} 
		myForm.cmbAssignedColonyId.setEnabled(false);
		
		loading = false;
	}
	

	/**
	 * Assigns myForm and modelElement, which setData and most helpers below dereference.
	 */
	public void setDefaults()
	{
		
		myForm = (YCPOrgDetails) getForm();
		modelElement = getDetailModelDocument().getDocumentElement();
		addInnerPanels();
		resetResetFlags();
		setCreatorOrg();
		setModifyFlag();
		setParticipationInfo();
		convertSystemRulesIntoAttributes();
		setCarrierAttributeCommunicationLabels();
		duplicateModelForEntDropDown();
		setInboundCompliance();
		loadVASCompliance();
		processNodeAttributes();
		
		enableDisableSerialInfo();
		enableDisablePanels();
		setChainedOrderAttributes();
		setupNodeAttribSourcingTabListener();
		// The inventory relationship panel is shown and filled only when inventory is not kept
		// externally.
		if (!YFCObject.equals(getDetailModelElement().getAttribute("InventoryKeptExternally"), "Y")) {
			myForm.pnlInventoryRelationship.setVisible(true);
			enableDisableInventoryOrgRelationship();
		} else {
			myForm.pnlInventoryRelationship.setVisible(false);
		}
		
		// A blank value is stored as "N".
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("CustomerMaintainedExternally"))){
			getDetailModelElement().setAttribute("CustomerMaintainedExternally", "N");
		}
		
		setDockScheduleIfBlank();
	}
	
	// For an integrated WMS node without a dock scheduling value, default it to WMS.
	private void setDockScheduleIfBlank() {
		// isNode() is checked first, so the Node child is read only for nodes.
		if (isNode() && YFCObject.equals(getDetailModelElement().getChildElement("Node").getAttribute("InterfaceType"),"INTEGRATED_WMS") 
				&& YFCObject.isVoid(getDetailModelElement().getChildElement("Node").getAttribute("DockScheduling"))) {
			getDetailModelElement().getChildElement("Node").setAttribute("DockScheduling", "WMS");
			setModel(getDetailModelElement());
		}
	}
	
	private void enableDisableInventoryOrgRelationship() {
		String hasOwnInventory = getDetailModelElement().getAttribute("HasOwnInventory");
		// The relationship list panel is added only for an inventory organization that has its own
		// inventory and does not keep it externally.
		if(!YFCObject.equals(getDetailModelElement().getAttribute("InventoryKeptExternally"), "Y") 
				&& myForm.radOrgIsInventoryOrg.isSelected() && YFCObject.equals("Y", hasOwnInventory)) {
			YFCDocument inDoc = YFCDocument.createDocument("InvOrgRelationship");
				inDoc.getDocumentElement().setAttribute("InventoryOrganization", getDetailModelElement().getAttribute("OrganizationCode"));
				inDoc.getDocumentElement().setAttribute("OrganizationKey", getDetailModelElement().getAttribute("OrganizationKey"));
			YCPScreenUtils.addInnerPanelListToForm("YCPPM715", myForm.pnlConsumableInvOrg, myForm, inDoc);
		} else {
			myForm.pnlInventoryRelationship.setVisible(false);
		}
	}

	private void enableDisablePanels() {
		if (isNode()) {
			myForm.pnlPhysicalCount.setVisible(true);
			myForm.pnlInvAdjRsn.setVisible(true);
		} else {
			myForm.pnlPhysicalCount.setVisible(false);
			myForm.pnlInvAdjRsn.setVisible(false);
		}
	} 
	
	private void enableDisableSerialInfo(){
		if (isNode()) {
			myForm.pnlSerialInfo.setVisible(true);
			if (!myForm.chkInbound.isSelected()) {
				myForm.radReceiving.setEnabled(false);
				myForm.radReturns.setEnabled(false);
			}
			else{
				myForm.radReceiving.setEnabled(true);
				myForm.radReturns.setEnabled(true);	
			}
		} else {
			myForm.pnlSerialInfo.setVisible(false);
		}			
	}
	
	private void showHideInventoryOrganizationRelationshipPanel() {
		YFCElement modelElem = getDetailModelElement();	
		String hasOwnInventory = modelElem.getAttribute("HasOwnInventory");
		
		if(myForm.radOrgIsInventoryOrg.isSelected() && YFCObject.equals("Y", hasOwnInventory) && !myForm.chkInventoryKeptExternally.isSelected()){
			myForm.pnlInventoryRelationship.setVisible(true);
			enableDisableInventoryOrgRelationship();
		}
		else{
			// Delete every existing relationship of this inventory organization, then hide the panel
			YFCDocument inDoc = YFCDocument.createDocument("InventoryOrgRelationship");
				YFCElement inElem = inDoc.getDocumentElement();
				inElem.setAttribute("InventoryOrganization", getDetailModelElement().getAttribute("OrganizationCode"));
			// Each relationship is deleted on the server by its own post, at once, not when the
			// screen is saved.
			YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/InventoryOrgRelationship/list", "", inDoc);
			YFCElement eInventoryOrgList = outDoc.getDocumentElement();
			if (!YFCObject.isVoid(eInventoryOrgList) && !YFCObject.isVoid(eInventoryOrgList.getElementsByTagName("InventoryOrgRelationship"))
				&& eInventoryOrgList.getElementsByTagName("InventoryOrgRelationship").getLength() > 0) {
					// Every child of the list root is treated as one relationship and deleted by
					// its key.
					for (Iterator i = eInventoryOrgList.getChildren(); i.hasNext();) {
						YFCElement eInvOrgRel = (YFCElement)i.next();
						YFCElement eInventoryOrgRelationship = YFCDocument.createDocument("InventoryOrgRelationship").getDocumentElement();
						eInventoryOrgRelationship.setAttribute("InvOrgRelationshipKey", eInvOrgRel.getAttribute("InvOrgRelationshipKey"));
						getForm().getFrame().post("/yantra/entities/InventoryOrgRelationship/delete", "", eInventoryOrgRelationship.getOwnerDocument());
					}
			}
			myForm.pnlInventoryRelationship.setVisible(false); 
			getForm().getModel();
		}
	}
	
	private void setChainedOrderAttributes(){
		
		if(modelElement != null){
			String sRequiresChainedOrder = modelElement.getAttribute("RequiresChainedOrder");
			// Y/N: chained order required or not, enterprise allows chained orders.
			// A/B: chained order required or not, enterprise does not allow chained orders.
			// Anything else: not required, allowed.
			
			if(sRequiresChainedOrder.equals("Y")){
				modelElement.setAttribute("RequiresChainedOrder", "Y");
				modelElement.setAttribute("EnterpriseDoNotAllowChainedOrder", "N");
			}else if(sRequiresChainedOrder.equals("N")){
				modelElement.setAttribute("RequiresChainedOrder", "N");
				modelElement.setAttribute("EnterpriseDoNotAllowChainedOrder", "N");
			}else if(sRequiresChainedOrder.equals("A")){
				modelElement.setAttribute("RequiresChainedOrder", "Y");
				modelElement.setAttribute("EnterpriseDoNotAllowChainedOrder", "Y");
			}else if(sRequiresChainedOrder.equals("B")){
				modelElement.setAttribute("RequiresChainedOrder", "N");
				modelElement.setAttribute("EnterpriseDoNotAllowChainedOrder", "Y");
			}else{
				modelElement.setAttribute("RequiresChainedOrder", "N");
				modelElement.setAttribute("EnterpriseDoNotAllowChainedOrder", "N");
			}
		}
		
		
	}
	
	private void loadVASCompliance() {
		
		// Removes the panel from an earlier load, so reloading does not add a second copy.
		if (pnlVASCompliance != null) {
			getForm().remove(pnlVASCompliance);
		}
		
		YFCDocument inDoc = YFCDocument
				.createDocument("InboundVasCompliance");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("Type", "INBOUND");
		inElem.setAttribute("RecordType", "BUYER");
		// Buyer and organization are both this organization's own code.
		inElem.setAttribute("BuyerOrganizationCode", getDetailModelElement().getAttribute("OrganizationCode"));
		inElem.setAttribute("OrganizationCode", getDetailModelElement().getAttribute("OrganizationCode"));
		pnlVASCompliance = YCPScreenUtils.addInnerPanelListToForm("YCPPM150", myForm.pnlValueAddedServices, myForm, inDoc);
		// Visibility follows RequiresVasCompliance; a missing value counts as false.
		enableVASComlianceAction(getDetailModelElement().getBooleanAttribute("RequiresVasCompliance",false));
	}
	
	private void setInterfaceTypeComponents() {
		YFCElement nodeDtl = getNodeByName("Node");
		String interfaceType = nodeDtl.getAttribute("InterfaceType");
		
		// The action lookup is enabled for every interface type except WMS_YANTRA and
		// INTEGRATED_WMS, including an empty one.
		if (!YFCCommon.equals(interfaceType, "WMS_YANTRA") && !YFCCommon.equals(interfaceType, "INTEGRATED_WMS")) {
			myForm.lkpActionName.setEnabled(true);
		}
		else { //Yantra and integrated WMS.
			myForm.lkpActionName.setEnabled(false);
		}
		
	}
	
	private void setInboundCompliance(){
		YFCElement inboundCompliance = modelElement.getChildElement("InboundCompliance");
		boolean isEspMaintained = false;
		if(inboundCompliance != null){
			isEspMaintained = inboundCompliance.getBooleanAttribute("IsEspMaintained");
		}
		
		if(isEspMaintained){
			myForm.pnlEspTerms.setVisible(true);
		}else{
			myForm.pnlEspTerms.setVisible(false);
		}
	}
	
	public void chkEspMaintainedClicked(ActionEvent ev){
		YFCElement actionData = getDetailModelElement();
		// Reads the model, not the checkbox, and requires the InboundCompliance child to be
		// present.
		boolean isEspMaintained = actionData.getChildElement("InboundCompliance").getBooleanAttribute("IsEspMaintained");
		
		if(isEspMaintained){
			myForm.pnlEspTerms.setVisible(true);
		}else{
			myForm.pnlEspTerms.setVisible(false);
		}
	}
	
	public void chkRequiresVASComplianceClicked(ActionEvent ev) {

		JCheckBox box = null;
		// The event source must be a JCheckBox.
		box = (JCheckBox) ev.getSource();

		if (box.isSelected()) {
			enableVASComlianceAction(true);
		} else {
			enableVASComlianceAction(false);
		}
	}
	
	private void enableVASComlianceAction(boolean enable) {
		myForm.pnlValueAddedServices.setVisible(enable);
	}
	
	private void enableAdvancedAttributes()
	{
		getScreenManager();

		// The Advanced_Attributes tab is inserted at most once, as the last tab.
		if (YCPUIScreenManager.getTabComponent(myForm.tbpRoleAttributes, 0, "Advanced_Attributes") == null && myForm.pnlAdvancedAttributes!=null)
		{
			int tabIndex = myForm.tbpRoleAttributes.getTabCount();
			if (tabIndex < 0) {
				tabIndex = 0;
			}
			myForm.tbpRoleAttributes.insertTab( getString("Advanced_Attributes"), getForm().getFrame().getIcon("/com/pelmevel/ycp/ui/icons/advancedattributes.gif"), myForm.pnlAdvancedAttributes, null, tabIndex);
		}
	}

	private void processNodeAttributes() {
		
		if (isNode()) { //Node
			
			// setInterfaceTypeComponents below sets this same lookup's enabled state again, so its
			// result is the one that stays.
			currentItem = modelElement.getAttribute("PrimaryEnterpriseKey");
			if (YFCCommon.isVoid(currentItem)){
				myForm.lkpActionName.setEnabled(false);
			}
			
			setInterfaceTypeComponents();			
			processCanShipToAllNodeTypesFields(myForm.radCanShipToAllNodeTypes.isSelected());
			setDockSchedulingComponent();
		}
	}
		
	private void setDockSchedulingComponent() {
		YFCElement nodeDtl = getNodeByName("Node");
		String sDcmIntegrationRealTime = nodeDtl.getAttribute("DcmIntegrationRealTime");
		
		if (YFCCommon.equals(sDcmIntegrationRealTime, "Y")) {
			myForm.pnlDockSchdl.setVisible(true);
		}
		else {
			myForm.pnlDockSchdl.setVisible(false);
		}
		
		
	}
	
	private void disableNodeTabNodeOrg(){
		boolean setEnable = true;
		setEnableNodeBasedRoles(isNode());
		// The Child_Organizations tab is disabled only for node-only organizations.
		if(isNodeOnly()){
			setEnable = false;
		}else{
			setEnable = true;
		}
		setEnableTab(setEnable, myForm.tbpOrgDetailsMainPanel, "Child_Organizations");
	}
	
	private void setShardGroupBasedRoles(){
		if(enableShardGroupRoles){
			unprotectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "SELLER");
		}else{
			protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "SELLER");
		}
		
	}
	
	private void setEnableNodeBasedRoles(boolean isNode){
		if(isNode){
			// On a node, ENTERPRISE and CARRIER cannot be changed; a yard-only node also loses
			// SELLER, BUYER and NODE.
			protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "ENTERPRISE");
			protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "CARRIER");
			if(isYardOnly()){
				protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "SELLER");
				protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "BUYER");
				protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "NODE");
			}
		}else{
			if(isEnterprise() || isCarrier()){
				protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "NODE");
			}
			else{
				unprotectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "NODE");
			}
			// Only the hub organization keeps ENTERPRISE protected.
			if(!YCPUISystem.getSystemProperty("HubOrganizationCode").equals(modelElement.getAttribute("OrganizationCode"))){
				unprotectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "ENTERPRISE");
			}
			// The carrier role stays protected for template-only organizations
			if (!isTemplateOnly()){
				unprotectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "CARRIER");
			}
			
		}
		
		showInventoryAdjustmentReason(isNode);
	
	}

	private void showInventoryAdjustmentReason(boolean isNode) {
			
		boolean bAdjstReasonVisible = false;
		
		// Reason codes are fetched and merged into the model only for nodes with an INTEGRATED_WMS
		// interface type.
		if (isNode && !YFCObject.isVoid(getDetailModelElement().getChildElement("Node")) && YFCObject.equals(getDetailModelElement().getChildElement("Node").getAttribute("InterfaceType"), "INTEGRATED_WMS")) {
			
			bAdjstReasonVisible = true;
			YFCDocument outDoc = getAdjustmentReasonCodes();
			mergeAdjustmentReasonCode(modelElement, outDoc);
		}
			
		// This sets enabled state; visibility of the same panel is set in enableDisablePanels.
		myForm.pnlInvAdjRsn.setEnabled(bAdjstReasonVisible);	
		myForm.cmbPacking.setEnabled(bAdjstReasonVisible);
		myForm.cmbReceiving.setEnabled(bAdjstReasonVisible);
		myForm.cmbShipping.setEnabled(bAdjstReasonVisible);
	}	
}
