package com.pelmevel.ycp.pm.ui.screens;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Detail-screen behavior for an organization. It keeps the participation lists, MasterData
 * Enterprises, role checkboxes and PrimaryEnterpriseKey consistent in the model, and validates
 * them before save.
 */
public class YCPOrgDetailsBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {
    
    private YCPOrgDetails myForm;
    private YFCElement modelElement;
    private boolean isSeller = false;
    
    /**
     * Registers this organization as its own enterprise. It ensures a matching Enterprise entry
     * exists in MasterData/Enterprises, marks it selected on EnterpriseOrgList, and adds the
     * organization to the participation lists with auto-select.
     */
    private void addEnterpriseToParticipation() {
        YFCElement partElem = getNodeByName("EnterpriseOrgList");

        YFCElement mstrData = getNodeByName("MasterData");
        YFCElement enterprises = mstrData.getChildElement("Enterprises");
        String orgCode = modelElement.getAttribute("OrganizationCode");
        // The DOM-safe attribute name tells whether the enterprise is already listed in Enterprises.
        String enterpriseAttrName = YCPDomUtils.setDomSafeValue(enterprises, "EnterpriseKey", orgCode);
        if(YFCObject.isVoid(enterpriseAttrName) || !partElem.hasAttribute(enterpriseAttrName)) {
            YFCElement ent = enterprises.createChild("Enterprise");
            ent.setAttribute("Enterprisecode", orgCode);
            ent.setAttribute("EnterpriseKey", orgCode);
            ent.setAttribute("Enterprisename", modelElement.getAttribute("OrganizationName"));
            
            // Recomputed after the Enterprise child is added, since the name is derived against
            // the Enterprises element.
            enterpriseAttrName = YCPDomUtils.setDomSafeValue(enterprises, "EnterpriseKey", orgCode);
            partElem.setAttribute(enterpriseAttrName, false);
        }
        partElem.setAttribute(enterpriseAttrName, true);
        addToOrgEnterpriseList(orgCode, orgCode, true);
    }
    
    /**
     * Entries are matched by EnterpriseOrganizationKey in EnterpriseOrgList only. An existing
     * entry is returned unchanged, with no auto-select and no change to EnterpriseOrgListDupl. A
     * new entry is added to both lists, and the element returned (and selected in the combo) is
     * the copy in EnterpriseOrgListDupl.
     */
    private YFCElement addToOrgEnterpriseList(String entOrgCode, String orgCode, boolean autoSelect) {

        YFCElement partElem = getNodeByName("EnterpriseOrgList");

        YFCElement part = null;
        for (Iterator i=partElem.getChildren(); i.hasNext();) {
            part = (YFCElement)i.next();
            if(YFCObject.equals(part.getAttribute("EnterpriseOrganizationKey"), entOrgCode)) {
                //already there
                return part;
            }
        }
        part = partElem.createChild("OrgEnterprise");
        part.setAttribute("EnterpriseOrganizationKey", entOrgCode);
        part.setAttribute("OrganizationKey", orgCode);

        // duplicate
        partElem = getNodeByName("EnterpriseOrgListDupl");
        part = partElem.createChild("OrgEnterprise");
        part.setAttribute("EnterpriseOrganizationKey", entOrgCode);
        part.setAttribute("OrganizationKey", orgCode);

        if(autoSelect) {
            autoSelectCombo(part, entOrgCode);
        }      
        return part;
    }

    private void autoSelectCombo(YFCElement part, String entOrgCode) {
    // auto set the primary enterprise if none is set yet or this organization is an enterprise
        if (YFCObject.isVoid(modelElement.getAttribute("PrimaryEnterpriseKey")) || isEnterprise()) {
            // For an enterprise this overwrites any primary enterprise already chosen.
            modelElement.setAttribute("PrimaryEnterpriseKey", entOrgCode);
            myForm.cmbPrimaryEnterprise.setSelectedItem(part);
        }
    }
    
    /**
     * Clears PrimaryEnterpriseKey when it points at the removed enterprise, so
     * validatePrimaryEnterprise will then demand a new one. Only the first matching entry in each
     * list is removed; each loop breaks right after removeChild.
     */
    private void removeFromOrgEnterpriseList(String entOrgCode) {
        YFCElement partElem = getNodeByName("EnterpriseOrgList");
        YFCElement part = null;
        if(YFCObject.equals(entOrgCode, modelElement.getAttribute("PrimaryEnterpriseKey"))) {
            modelElement.setAttribute("PrimaryEnterpriseKey", "");
        }
        for (Iterator i=partElem.getChildren(); i.hasNext();) {
            part = (YFCElement)i.next();
            if(YFCObject.equals(part.getAttribute("EnterpriseOrganizationKey"), entOrgCode)) {
                partElem.removeChild(part);
                break;
            }
        }

        // remove from Duplicate List also
        
        partElem = getNodeByName("EnterpriseOrgListDupl");
        part = null;
        for (Iterator i=partElem.getChildren(); i.hasNext();) {
            part = (YFCElement)i.next();
            if(YFCObject.equals(part.getAttribute("EnterpriseOrganizationKey"), entOrgCode)) {
                partElem.removeChild(part);
                break;
            }
        }
    }
    
    /**
     * Order matters here: the participation attribute name is derived against Enterprises before
     * removeEntryFromEnterprises drops the entry at the end. With a void OrganizationCode the
     * attribute step is skipped, but the list and master data removals still run with that void
     * code.
     */
    private void unSetEnterpriseCode() {
        YFCElement ent = modelElement.getChildElement("Enterprise");
        YFCElement partElem = getNodeByName("EnterpriseOrgList");
        YFCElement mstrData = getNodeByName("MasterData");
        YFCElement enterprises = mstrData.getChildElement("Enterprises");
        String orgCode = modelElement.getAttribute("OrganizationCode");
        YFCElement part = null;
        if(!YFCObject.isVoid(orgCode)) {
            String attr = YCPDomUtils.setDomSafeValue(enterprises, "EnterpriseKey", orgCode);
            if(!YFCObject.isVoid(attr)) {
                partElem.removeAttribute(attr);
            }
        }

        if(ent != null) {
            modelElement.removeChild(ent);                        
        }
        if(YFCObject.equals(modelElement.getAttribute("PrimaryEnterpriseKey"), orgCode)) {
            modelElement.setAttribute("PrimaryEnterpriseKey", "");
        }
        removeFromOrgEnterpriseList(orgCode);
        removeEntryFromEnterprises(orgCode);
        // The enterprise name stops being mandatory for the binding.
        myForm.txtEnterpriseName.putClientProperty("YFCXMLBinding.isMandatory", "false");
    }
    
    private void removeEntryFromEnterprises(String orgCode) {
        YFCElement mstrData = getNodeByName("MasterData");
        YFCElement enterprises = mstrData.getChildElement("Enterprises");
        YFCElement enterprise = null;
        for (Iterator i=enterprises.getChildren(); i.hasNext();) {
            enterprise = (YFCElement)i.next();
            if(YFCObject.equals(enterprise.getAttribute("EnterpriseKey"), orgCode))
            {
                enterprises.removeChild(enterprise);
                break;
            }
        }
    }
    
    /**
     * HUB is always locked. ENTERPRISE is locked too when this organization is the configured hub
     * organization.
     */
    private void protectHubRole() {
        protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "HUB");
        String orgCode = modelElement.getAttribute("OrganizationCode");
        if(YCPUISystem.getSystemProperty("HubOrganizationCode").equals(orgCode)) {
            protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "ENTERPRISE");
        }
    }

    private void protectNodeRole() {
        protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "NODE");
    }
    
    private void protectCheckBox(JPanel pnl, String mstrDataElemName, String pKeyAttrName, String pKeyAttrValue) {
        processCheckBox(pnl, mstrDataElemName, pKeyAttrName, pKeyAttrValue, false);
    }
    
    private void unprotectCheckBox(JPanel pnl, String mstrDataElemName, String pKeyAttrName, String pKeyAttrValue) {
        processCheckBox(pnl, mstrDataElemName, pKeyAttrName, pKeyAttrValue, true);
    }

    
    
    /**
     * Only the first checkbox whose key matches is changed, because the method returns on it. A
     * name like "chk@HUB" yields "HUB", while a name with no '@' gives lastIndexOf -1 and is used
     * whole.
     */
    private void processCheckBox(JPanel pnl, String mstrDataElemName, String pKeyAttrName, String pKeyAttrValue, boolean isEnabled) {
        Component[] comps = pnl.getComponents();
        JCheckBox comp = null;
        String attrName = null;
        String role = null;
        YFCElement roles = getMasterDataElement(mstrDataElemName);
        for(int i=0; i < comps.length; i++) {
            if(comps[i] instanceof JCheckBox) {
                 comp = (JCheckBox)comps[i];
                attrName = comp.getName();
                // checkbox names carry a prefix up to the last '@'
                role = attrName.substring(attrName.lastIndexOf('@')+1);
                // map the DOM-safe name back to the master data key value
                role = YCPDomUtils.getDomSafeValue(roles, role, pKeyAttrName);
                if(YFCObject.equals(role, pKeyAttrValue)) {
                    comp.setEnabled(isEnabled);
                    return;
                }
            }
        }            
    }

    /**
     * Ticking a participation checkbox adds it without auto-select, so it never changes the
     * primary enterprise. Unticking the current primary clears PrimaryEnterpriseKey.
     */
    public ActionListener participationChangeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JCheckBox chk = (JCheckBox)e.getSource();
            String name = chk.getName();
            YFCElement enterprises = getMasterDataElement("Enterprises");
            // checkbox names carry a prefix up to the last '@'
            String enterpriseCode = name.substring(name.lastIndexOf('@')+1);
            // map the DOM-safe name back to the enterprise key
            enterpriseCode = YCPDomUtils.getDomSafeValue(enterprises, enterpriseCode, "EnterpriseKey");
            
            if(chk.isSelected()) {
                addToOrgEnterpriseList(enterpriseCode, modelElement.getAttribute("OrganizationCode"), false);
            } else {
                removeFromOrgEnterpriseList(enterpriseCode);
            }
        }
    };
    
    /**
     * Never returns null. A missing child is created empty on the model, so even validation calls
     * can add the element.
     */
    private YFCElement getNodeByName(String nodeName) {
        YFCElement node = modelElement.getChildElement(nodeName);
        if(node == null) {
            node = modelElement.createChild(nodeName);
        }
        return node;
    }
    
    
    /**
     * Keeps only the OrgEnterprise entries whose EnterpriseOrganizationKey appears as an
     * Enterprisecode in fromList; the map serves as a set.
     */
    private void cleanUpOrgEnterprises(YFCElement fromList, YFCElement orgEnterprises) {
        Map entMap = new HashMap();
        
        String entName = null;
        YFCElement fromElem = null;

        for(Iterator i=fromList.getChildren(); i.hasNext();) {
            fromElem = (YFCElement)i.next();
            entName = fromElem.getAttribute("Enterprisecode");
            entMap.put(entName, entName);
        }
        
        for(Iterator i=orgEnterprises.getChildren(); i.hasNext();) {
            fromElem = (YFCElement)i.next();
            entName = fromElem.getAttribute("EnterpriseOrganizationKey");
            if(!entMap.containsKey(entName)) {
                orgEnterprises.removeChild(fromElem);
            }
        }
    }
    
    private void convertSystemRulesIntoAttributes() {
        YFCElement rulesList = modelElement.getChildElement("RulesList");
        if(rulesList != null) {
           YCPDomUtils.convertElementsIntoAttributes(rulesList, rulesList, "RuleSetFieldName", false, "RuleSetValue", false);
        }
    }
    
    /**
     * Checks stop at the first failure, so at most one message is shown and this order decides
     * which one. The UCC and BOL checks also write default prefixes, and they run only when every
     * earlier check passed.
     */
    public boolean hasError() {
        boolean hasError = false;
        hasError = super.hasError();
        if(!hasError) hasError = validateParticipation();
        if(!hasError) hasError = validatePrimaryEnterprise();
        if(!hasError) hasError = validateLocale();
        if(!hasError) hasError = validateSellerAttributes();
        if(!hasError) hasError = validateOrgTypeAttributes();
        if(!hasError) hasError = validateNodeAttributes();
        if(!hasError) hasError = validateUCCPrefix();
        if(!hasError) hasError = validateBOLPrefix();
        if(!hasError) hasError = validateCustomerDefinedBy();
        return hasError;
    }

    private boolean validateCustomerDefinedBy() {
        if(!modelElement.getBooleanAttribute("DefinesOwnCustomer") && YFCCommon.isVoid(modelElement.getAttribute("CustomerMasterOrganizationCode"))) {
            showError(myForm.lkpCustomerOrganization, getString("Customer_Organization_Must_Be_Selected_When_Organization_Does_Not_Define_Own_Customer"));
            return true;
        }
        return false;
    }

    private boolean validateNodeAttributes() {
        boolean hasError = false;
        if(isNode()) {
            // For a node organization an empty Node element is created if missing.
            YFCElement nodeElem = getNodeByName("Node");
            if(YFCObject.equals(nodeElem.getAttribute("InterfaceType"), "EVENTS") && YFCObject.isVoid(nodeElem.getAttribute("InterfaceSubType"))) {
                showError(myForm.lkpActionName, (getString("Action_must_be_specified_for_interface_type_events")));
                hasError = true;
            }
        }
        return hasError;
    }

    private boolean validateSellerAttributes() {
        boolean hasError = false;
        
        if(isSeller && !hasError && modelElement.getBooleanAttribute("PaymentProcessingReqd") && YFCObject.isVoid(modelElement.getAttribute("DefaultPaymentRuleId"))) {
            popupError(getString("Default_Payment_Rule_is_Mandatory_in_Seller_Attributes"));
            hasError = true;
        }
        return hasError;
    }

    private boolean validateParticipation() {
        boolean hasError = false;
        boolean oneSelected = false;
        // When participation is disabled there is no error, and the model is left untouched.
        if(!shouldParticipationBeEnabled()) return hasError;

        YFCElement elem = getNodeByName("EnterpriseOrgList");
        // Any single OrgEnterprise child is enough; the loop only tests for presence.
        for(Iterator i = elem.getChildren(); i.hasNext();) {
            oneSelected = true;
            break;
        }
        
        if(!oneSelected) {
            getForm().getFrame().popupError(getString("At_least_one_enterprise_must_be_selected_for_participation"));
            hasError = true;
        }
        return hasError;
    }
    
    private boolean validatePrimaryEnterprise() {
        boolean hasError = false;
        if(YFCObject.isVoid(modelElement.getAttribute("PrimaryEnterpriseKey"))) {
            getForm().getFrame().popupError(getString("Primary_Enterprise_must_be_specified"));
            hasError = true;
        } 
        return hasError;
    }

    private boolean validateLocale() {
        boolean hasError = false;
        if(YFCObject.isVoid(modelElement.getAttribute("LocaleCode"))) {
            getForm().getFrame().popupError(getString("Locale_Code_must_be_specified."));
            hasError = true;
        } 
        return hasError;
    }
    
    /**
     * Only enterprises are checked. Empty, "0" and "-000000" are stored as "0000000" and accepted.
     * Otherwise the value must be exactly seven characters that parse as a non-negative int:
     * "0012345" passes, "12345" fails on length, "00A1234" fails on parsing and "-123456" fails on
     * the sign.
     */
    private boolean validateUCCPrefix()
    {
        if(isEnterprise()) { 
        String uccPrefixStr=modelElement.getAttribute("UCCPrefix");
        if(YFCObject.isVoid(uccPrefixStr) || YFCObject.equals(uccPrefixStr, "0")|| YFCObject.equals(uccPrefixStr, "-000000"))
        {
        modelElement.setAttribute("UCCPrefix", "0000000");
         return false;
        }
        if (uccPrefixStr.length()!=7)
    	{
            showError(myForm.txtUCCPrefix,getString("UCC_Prefix_must_be_a_positive_seven_digit_number_with_leading_zeros"));
           return true;
        }
        try 
    	{
            int uccPrefix=Integer.parseInt(uccPrefixStr); 
	}catch (NumberFormatException e) 
	{
            showError(myForm.txtUCCPrefix,getString("UCC_Prefix_must_be_a_positive_seven_digit_number_with_leading_zeros"));
            return true;
        }
        if(Integer.parseInt(uccPrefixStr)<0)
	{
           showError(myForm.txtUCCPrefix,getString("UCC_Prefix_must_be_a_positive_seven_digit_number_with_leading_zeros"));
           return true;
        }
	}
  	return false;
    }
     
    /**
     * Checked only for a node whose Node child already exists; getChildElement here does not
     * create it. Empty, "0" and "-0" become "00". Otherwise the value must be two characters that
     * parse as a non-negative int: "07" passes, "7" fails on length and "-1" fails on the sign.
     */
    private boolean validateBOLPrefix(){
    if(isNode()) {
    YFCElement nodeElem=modelElement.getChildElement("Node");
    if(nodeElem!=null){
    String bolPrefixStr=nodeElem.getAttribute("BolPrefix");
    if(YFCObject.isVoid(bolPrefixStr) || YFCObject.equals(bolPrefixStr, "0")|| YFCObject.equals(bolPrefixStr, "-0"))
    {
    nodeElem.setAttribute("BolPrefix", "00");
     return false;
    }
    if (bolPrefixStr.length()!=2)
    {
    	showError(myForm.txtBOLPrefix,getString("BOL_Prefix_must_be_a_positive_two_digit_number_with_leading_zeros"));
    	return true;
    }
    try 
    {
    	int bolPrefix=Integer.parseInt(bolPrefixStr); 
    }catch (NumberFormatException e)
    {
    	showError(myForm.txtBOLPrefix,getString("BOL_Prefix_must_be_a_positive_two_digit_number_with_leading_zeros"));
    	return true;
    }
    if(Integer.parseInt(bolPrefixStr)<0)
    {
    	showError(myForm.txtBOLPrefix,getString("BOL_Prefix_must_be_a_positive_two_digit_number_with_leading_zeros"));
    	return true;
    }
    }
    }
    return false;
    }
    
    
    public void btnSaveActionPerformed(ActionEvent ev) {
    	// This runs before the base save, so a missing DockScheduling on an INTEGRATED_WMS node
    	// blocks the save entirely.
    	if(isNode()&&YFCObject.equals(getDetailModelElement().getChildElement("Node").getAttribute("InterfaceType"), "INTEGRATED_WMS")&& YFCObject.isVoid(getDetailModelElement().getChildElement("Node").getAttribute("DockScheduling"))) {
    	popupError(getString("Dock_Schedules_are_managed_by_must_be_entered"));
    	return;
    	}
    	super.btnSaveActionPerformed(ev);
	if(getAllowToModify()) {
    	setRoleSpecificFields();
	} 
	
	// After the save, chkInbound is ticked when SerialTrackedReceiving has any value, even "N".
	// The exclude checkbox is ticked only when SerialTrackedOnTransfer is exactly "N".
	YFCElement elemNode = modelElement.getChildElement("Node");
	if(!YFCObject.isVoid(elemNode)) {
	
		if(!YFCObject.isVoid(elemNode.getAttribute("SerialTrackedReceiving"))){
			myForm.chkInbound.setSelected(true);
		}
		else{
		myForm.chkInbound.setSelected(false);
		}
		if(YFCObject.equals(elemNode.getAttribute("SerialTrackedOnTransfer"), "N")){
		
		myForm.chkExcludeSerialCaptureForTransfers.setSelected(true);
		}
		else{
		myForm.chkExcludeSerialCaptureForTransfers.setSelected(false);  
		}	
		

	}
	}
    
	/**
	 * modelElement is reassigned first because every helper below reads it.
	 */
	public void beforeSaveActions(YFCElement modelElem) {
        modelElement = modelElem;
        convertBackRoles();
        convertBackShipConstraints();
        convertBackDoNotMixInLoadConstraints();
        covertDoNotMixInLoadConstraintsToAlwaysMixInLoadConstraints();
        convertBackDoNotMixInCaseConstraints();
        convertBackDoNotMixInPalletConstraints();
        convertBackSystemRules();
        
        if(isNode()) {
            convertBackCanShipToNodeTypes();
        }
        
        cleanupOrgEnterprises();
        YFCElement eScac=modelElement.getChildElement("Scac");
        // An empty ServerPassword is removed rather than saved as an empty value.
        if(eScac!=null){
        String password=eScac.getAttribute("ServerPassword");
        if(YFCObject.isVoid(password)){
        eScac.removeAttribute("ServerPassword");
        }
        }
        updateNodeAttributes();
        removeBasicOrgConfigAttributes();
        updateParticipatingYards();
        updateChainedOrderAttributes();
        setRegionAttributes(modelElement);
        // Node Description and ScacDesc are overwritten with OrganizationName on every save.
        if(!YFCObject.isVoid(modelElem.getChildElement("Node"))) {
           modelElem.getChildElement("Node").setAttribute("Description", modelElem.getAttribute("OrganizationName"));
        }
        removeDepartmentList();
        YFCElement elemScac = modelElement.getChildElement("Scac");
        if(!YFCCommon.isVoid(elemScac)) {
            elemScac.setAttribute("ScacDesc", modelElement.getAttribute("OrganizationName"));
        }
        
        // Non-seller organizations may leave AssignedColonyId empty; drop the empty attribute.
        if( ! isSeller() && YFCCommon.isVoid(modelElement.getAttribute("AssignedColonyId"))) {
            modelElement.removeAttribute("AssignedColonyId");
        }
    }

	/**
	 * A node that is both a yard and a fulfillment node, and has no ParticipatingYards, gets one
	 * entry naming itself as both Node and Yard.
	 */
	private void updateParticipatingYards() {
		YFCElement nodeElement = modelElement.getChildElement("Node");
		if(isNode()) {
            if(YFCObject.equals(nodeElement.getAttribute("IsYard"), "Y") 
            		  && YFCObject.equals(nodeElement.getAttribute("IsFulfillmentNode"), "Y") 
            		  && YFCObject.isVoid(nodeElement.getChildElement("ParticipatingYards"))) {
            		    YFCElement participatingYards = nodeElement.getChildElement("ParticipatingYards", true);
            		    YFCElement participatingYardElem = participatingYards.getChildElement("ParticipatingYard", true);
            		    participatingYardElem.setAttribute("Node", modelElement.getAttribute("OrganizationCode"));
            		    participatingYardElem.setAttribute("Yard", modelElement.getAttribute("OrganizationCode"));
            		}
            		// Any node that is not a yard is forced to IsFulfillmentNode "Y".
            		if(!YFCObject.equals(nodeElement.getAttribute("IsYard"), "Y"))
            		  nodeElement.setAttribute("IsFulfillmentNode", "Y");
           }
	}

}
