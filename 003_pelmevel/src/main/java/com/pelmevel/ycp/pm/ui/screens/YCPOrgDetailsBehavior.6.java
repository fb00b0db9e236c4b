package com.pelmevel.ycp.pm.ui.screens;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * This class drives the organization details form, keeping role-dependent tabs, panels and lookups
 * in step with the roles in the model.
 */
public class YCPOrgDetailsBehavior extends YCPDetailsBehavior
    implements YCPUIChangeListener {

    private YCPOrgDetails myForm;
    private YFCElement modelElement;

    private boolean isSeller = false;
    private ActionListener grpRadInterfacesListener = null;
    
    private void convertDoNotMixInPalletConstraintsIntoCheckBoxes() {
    	YFCElement mstrData = this.modelElement.getChildElement("MasterData");
    	YFCElement fromList = mstrData.getChildElement("BaseDoNotMixInPallets");
    	YFCElement doNotMixInPalletList = getNodeByName("DoNotMixInPalletList");
    	if(fromList != null) {
    		//Step 1  : Converts the master data entries into attributes on the target element
    		YCPDomUtils.convertElementsIntoAttributes(
    				fromList, 
    				doNotMixInPalletList,
    				"FieldName",
    				false,"");    		
    		//Step 2 : Synchronizes attributes on the target element and attributes in MasterData
    		YCPDomUtils.updateAttributesWithValues(doNotMixInPalletList,
    				doNotMixInPalletList,
    				fromList, 
    				"FieldName","FieldName",true,"",true);
    		//Step 3 : Create checkboxes on the UI
    		this.myForm.pnlActDoNotMixInPallet.removeAll();
    		YCPScreenUtils.createCheckBoxes(this.myForm.pnlActDoNotMixInPallet,
    				"/DoNotMixInPalletList", fromList, "FieldNameDesc", "FieldName", 2,null);
    	}
    }
    
    private void convertCanShipToNodeTypesIntoCheckBoxes(){
    	YFCElement fromList = getMasterDataElement("CanShipToNodeTypes");
    	YFCElement nodeElem = getNodeByName("Node");
    	YFCElement canShipToNodeTypesElem = null;
    	if (nodeElem != null){
    		// The CanShipToNodeTypes child is created under Node when missing, so the steps below
    		// have a target. With no Node element the target stays null.
    		canShipToNodeTypesElem = nodeElem.getChildElement("CanShipToNodeTypes", true);
    	}
    	if(fromList != null) {
    		//Step 1  : Converts the master data entries into attributes on the target element
    		YCPDomUtils.convertElementsIntoAttributes(
    				fromList, 
    				canShipToNodeTypesElem,
    				"NodeTypeID",
    				false,"");    		
    		//Step 2 : Synchronizes attributes on the target element and attributes in MasterData
    		YCPDomUtils.updateAttributesWithValues(canShipToNodeTypesElem,
    				canShipToNodeTypesElem,
    				fromList, 
    				"NodeTypeID","NodeTypeID",true,"",true);
    		//Step 3 : Create checkboxes on the UI
    		this.myForm.pnlCanShipToNodeTypes.removeAll();
    		YCPScreenUtils.createCheckBoxes(this.myForm.pnlCanShipToNodeTypes,
    				"/Node/CanShipToNodeTypes", fromList, "NodeTypeDescription", "NodeTypeID", 4, null);
    	}
    }
    
    /**
     * This returns null when the child is absent. Callers such as
     * convertCanShipToNodeTypesIntoCheckBoxes check for that.
     */
    private YFCElement getMasterDataElement(String nodeName) {
    	return getNodeByName("MasterData").getChildElement(nodeName);
    }
    
    private void setTabAttr() {
    	// this call sets the visibility of tabs based on roles
    	YFCElement orgRoles = this.modelElement.getChildElement("OrgRoleList");
    	Map roles = orgRoles.getAttributes();
    	YFCElement allRoles = getMasterDataElement("Roles");
    	
    	String role = null;
    	// With no role attributes, the existing tabs are left exactly as they were.
    	if (roles == null) return;

    	// Remove all role components
    	while (myForm.tbpRoleAttributes.getTabCount() > 0) {
    		myForm.tbpRoleAttributes.removeTabAt(0);
    	}
    	
    	while (myForm.tbpDocuments.getTabCount() > 0) {
    		myForm.tbpDocuments.removeTabAt(0);
    	}
    	enableAdvancedAttributes();
    	// Each enabled role's tab is inserted at index 0, so tabs end up in reverse of this map's
    	// iteration order. A value of "Y" enables the role and any other value disables it.
    	// Passing false for defaultValues leaves RequiresChainedOrder untouched while the roles
    	// are being loaded.
    	for (Iterator i = roles.keySet().iterator(); i.hasNext(); ) {
    		role = (String)i.next();
    		if ("Y".equals(roles.get(role))) {    			
    			setEnableRole(YCPDomUtils.getDomSafeValue(allRoles, role, "RoleKey") , true, false);
    		} else {
    			setEnableRole(YCPDomUtils.getDomSafeValue(allRoles, role, "RoleKey"), false, false);
    		}
    	}	
    	JDKBugWorkaround();
    }
    
    private void JDKBugWorkaround() {
    }
    
    private void forceSetVisible(JTabbedPane tbp) {
    	int selIndex = tbp.getSelectedIndex();
    	// An index of -1 means no tab is selected, so there is nothing to show.
    	if (selIndex != -1) {
    		if (!tbp.getComponentAt(selIndex).isVisible()) {
    			tbp.getComponentAt(selIndex).setVisible(true);
    		}
    	}
    }
    

    private void setParticipantEnable(JComponent attrComp, JComponent documentComp, 
    										String titleKey,String iconFileName,String docTitleKey,
    										String docIconFileName,boolean enable) {
    	getNodeByName("EnterpriseOrgList");
    	getMasterDataElement("Enterprises");
    	boolean participatesIn = false; 
    	
    	if (enable) {
    		getScreenManager();
    		// The title lookup keeps a repeated enable from adding a second tab for the same role.
    		if (YCPUIScreenManager.getTabComponent(myForm.tbpRoleAttributes, 0, titleKey) == null) {
				if (attrComp != null)
    				myForm.tbpRoleAttributes.insertTab(getString(titleKey), 
    					getForm().getFrame().getIcon(iconFileName),attrComp,null,0);    	
        	}
    		getScreenManager();
    		if (YCPUIScreenManager.getTabComponent(myForm.tbpDocuments, 0, titleKey) == null) {
    			myForm.tbpDocuments.insertTab(getString(docTitleKey), 
					getForm().getFrame().getIcon(docIconFileName),documentComp,null,0);    			    	
    		}
    	} else {
    		 myForm.tbpRoleAttributes.remove(attrComp);
    		 myForm.tbpDocuments.remove(documentComp);
    	}
        // The theme tab is shown only when the organization is both an enterprise and a seller. It
        // is re-checked after every role change because either role may have just been toggled.
        if (this.isEnterprise() && this.isSeller()) {
    		setOrganizationSkinTab(myForm.pnlOrganizationThemeAttributes, true);
    	} else {
    		setOrganizationSkinTab(myForm.pnlOrganizationThemeAttributes, false);
    	}
    }
    
    
    private void setRoleSpecificFields() {
    	// The advanced tab selection is reset before tabs are enabled or disabled below.
    	myForm.tbpAdvancedTabAttr.setSelectedIndex(0);
    	
    	// Disable Parent Organization for Default Organization and Inherit Configuration from Enterprise
    	if (this.isEnterprise() && !YFCCommon.equals(this.modelElement.getAttribute("OrganizationCode"),"DEFAULT")) {
        
        	this.myForm.lkpInheritConfigFromEnt.setEnabled(true);
        } else {
        	this.myForm.lkpInheritConfigFromEnt.setEnabled(false);
        	
        }
    	if (YFCCommon.equals(this.modelElement.getAttribute("OrganizationCode"),"DEFAULT")) {
    		this.myForm.lkpParentOrganization.setEnabled(false);
    	} else {
    		this.myForm.lkpParentOrganization.setEnabled(true);
    	}
    	if (this.isNodeOnly()) {
    		setEnableTab(false, myForm.tbpAdvancedTabAttr, "Capacity");
			myForm.chkCapacityKeptExternally.setEnabled(false);
    	} else {
			setEnableTab(true, myForm.tbpAdvancedTabAttr, "Capacity");
    	}    	
    	//enable/disable capacity organization options
    	if (this.isEnterprise()) {
	    	this.myForm.radCapacityOrgIs.setEnabled(true);
	    	this.myForm.radOrgIsCapacityOrg.setEnabled(true);
	    	// The capacity lookup is enabled only if "is" is selected. Otherwise its current
	    	// enabled state is left alone.
	    	if(myForm.radCapacityOrgIs.isSelected()) {
	    	 myForm.lkpCapacityOrganization.setEnabled(true);
	    	} 
	    } else {
	    	this.myForm.radCapacityOrgIs.setEnabled(false);
	    	this.myForm.radOrgIsCapacityOrg.setEnabled(false);
	    	this.myForm.lkpCapacityOrganization.setEnabled(false);
	    }
    	if (isEnterprise()) {
			setEnableTab(true, myForm.tbpAdvancedTabAttr, "Customer");
			this.myForm.radCustomerDefinedBy.setEnabled(true);
	    	this.myForm.radOrgDefinesCustomer.setEnabled(true);
	    	if(myForm.radCustomerDefinedBy.isSelected()) {
	    	 myForm.lkpCustomerOrganization.setEnabled(true);
	    	}
		} else {
			setEnableTab(false, myForm.tbpAdvancedTabAttr, "Customer");
			this.myForm.radCustomerDefinedBy.setEnabled(false);
	    	this.myForm.radOrgDefinesCustomer.setEnabled(false);
		}    	
    	// disable inventory stuff for node types
    	if (isNodeOnly()) {
    		myForm.pnlInventoryInfo.setVisible(false);
    		myForm.pnlInventoryNodeInfo.setVisible(true);
			setEnableTab(false, myForm.tbpAdvancedTabAttr, "Catalog");
			// Node-only organizations lose the Catalog and Pricing tabs. Their organization codes
			// are overwritten with a single space.
			this.getDetailModelElement().setAttribute("CatalogOrganizationCode", " ");
			setEnableTab(false, myForm.tbpAdvancedTabAttr, "Pricing");
			this.getDetailModelElement().setAttribute("PricingOrganizationCode", " ");
			setEnableTab(false, myForm.tbpOrgDetailsMainPanel, "Communication");
			if(this.isYardOnly()){
				setEnableTab(false,myForm.tbpOrgDetailsMainPanel, "Departments");
				}			
    	} else {
    		myForm.pnlInventoryInfo.setVisible(true);
    		myForm.pnlInventoryNodeInfo.setVisible(false);
			setEnableTab(true, myForm.tbpAdvancedTabAttr, "Catalog");
			setEnableTab(true, myForm.tbpAdvancedTabAttr, "Pricing");
			setEnableTab(true, myForm.tbpOrgDetailsMainPanel, "Communication");	
    	}
    	
    	// For a yard-only node the advanced attributes tab is neither enabled nor disabled here.
    	// The NODE branch of setEnableRole removes that tab.
    	if (isCarrierOnly()) {
    		setEnableTab(false, myForm.tbpRoleAttributes, "Advanced_Attributes");    		
    	} else if (!isYardOnly()) {
				setEnableTab(true, myForm.tbpRoleAttributes, "Advanced_Attributes");
    	}
    	// A template-only organization cannot toggle CARRIER or BUYER. Otherwise CARRIER is freed
    	// only when the organization is not a node.
    	if (isTemplateOnly()) {
    		myForm.btnFieldChooser.setVisible(false);
    		protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "CARRIER");
    		protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "BUYER");
    	} else {
    		myForm.btnFieldChooser.setVisible(true);
    		unprotectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "BUYER");
    		if (!isNode())
    			unprotectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "CARRIER");
    	}
    	// TEMPLATE is locked for buyer-only, hub and carrier-only organizations. It is also locked
    	// for one that is exactly buyer and carrier with no other role.
    	if (isBuyerOnly() || isHubOrganization() || isCarrierOnly() || (isBuyer() && isCarrier() && !isNode() && !isEnterprise() && !isSeller() && !isTemplate())) {
    		protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "TEMPLATE");
    	} else {
    		unprotectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "TEMPLATE");
    	}
    }
    
    /**
     * Role-specific tab and model changes happen first. The shared refresh at the end then runs
     * for every key, including keys that match none of the branches. When defaultValues is true,
     * the SELLER branch also writes RequiresChainedOrder as "Y" or "N".
     */
    private void setEnableRole(String RoleKey, boolean enable, boolean defaultValues) {
    	boolean requiresNodeSetup = false;
		if (YFCObject.equals(RoleKey,"BUYER")) {
			setParticipantEnable(myForm.pnlBuyerAttributes,myForm.pnlSellerDocs,"Inbound_Compliance",
    					"/com/pelmevel/ycp/ui/icons/buyer.gif","Buyer_Documents","/com/pelmevel/ycp/ui/icons/buyerdocuments.gif",enable);
    	} else if (YFCObject.equals(RoleKey,"SELLER")) {    		    
    		if (enable) {
    			isSeller = true;
    			if (defaultValues) {
    				modelElement.setAttribute("RequiresChainedOrder", "Y");
    			}
    		} else {
    			isSeller = false;
    			if (defaultValues) {
    				modelElement.setAttribute("RequiresChainedOrder", "N");
    			}
    		}
    		// The isSeller field holds the last enable state applied to SELLER. It is set before
    		// setShardGroupBasedRoles is called. The isSeller() method reads the role list in the
    		// model instead.
    		setShardGroupBasedRoles();
			setParticipantEnable(myForm.pnlSellerAttributes,myForm.pnlBuyerDocs,"Seller_Attributes",
					"/com/pelmevel/ycp/ui/icons/seller.gif","Seller_Documents","/com/pelmevel/ycp/ui/icons/sellerdocuments.gif",enable);    		
    	} else if (YFCObject.equals(RoleKey,"CARRIER")) {
    		setParticipantEnable(myForm.pnlCarrierAttributes,myForm.pnlCarrierDocs,"Carrier_Attributes",
					"/com/pelmevel/ycp/ui/icons/carrier.gif","Carrier_Documents","/com/pelmevel/ycp/ui/icons/carrierdocuments.gif",enable);    		
    		if (enable) {
    			// An existing Scac child is reused. Its Scac, OrganizationCode, ScacKey and
    			// ScacDesc come from OrganizationCode, PrimaryEnterpriseKey, OrganizationKey and
    			// OrganizationName. Disabling CARRIER removes the child.
    			YFCElement elemScac = modelElement.getChildElement("Scac");
    			if (elemScac == null)
    				elemScac = modelElement.createChild("Scac");
    			elemScac.setAttribute("Scac", modelElement.getAttribute("OrganizationCode"));
    			elemScac.setAttribute("OrganizationCode", modelElement.getAttribute("PrimaryEnterpriseKey"));        			
    			elemScac.setAttribute("ScacKey", modelElement.getAttribute("OrganizationKey"));
				elemScac.setAttribute("ScacDesc", modelElement.getAttribute("OrganizationName"));						
    		} else {
    			YFCElement elemScac = modelElement.getChildElement("Scac");
    			if (elemScac != null)
    				modelElement.removeChild(elemScac);
    		}
    	} else if (YFCObject.equals(RoleKey,"ENTERPRISE")) {
    		if (enable) {
	    		getScreenManager();
	    		if (YCPUIScreenManager.getTabComponent(myForm.tbpRoleAttributes, 0, "Enterprise_Attributes") == null) {
	    			myForm.tbpRoleAttributes.insertTab(getString("Enterprise_Attributes"), 
						getForm().getFrame().getIcon("/com/pelmevel/ycp/ui/icons/enterprise.gif"),
										myForm.pnlEnterpriseAttributes,null,0);    			
	    		}
	    		// This fills the enterprise fields only when Enterprisecode is still void, so an
	    		// existing value is kept.
	    		setEnterpriseCode();
    		} else {
    			myForm.tbpRoleAttributes.remove(myForm.pnlEnterpriseAttributes);
				unSetEnterpriseCode();
				// Turning off ENTERPRISE blanks InheritConfigFromEnterprise and resets UCCPrefix
				// to seven zeros.
				resetEnterpriseAttributes();
    		}
    	} else if (YFCObject.equals(RoleKey,"NODE")) {
    		if (enable) {
    			// A yard-only node shows neither the node tab nor the advanced attributes tab.
    			if (this.isYardOnly()) {
    				myForm.tbpRoleAttributes.remove(myForm.pnlNodeAttributes);
    				myForm.tbpRoleAttributes.remove(myForm.pnlAdvancedAttributes);
    			} else {
    				getScreenManager();
    				if (YCPUIScreenManager.getTabComponent(myForm.tbpRoleAttributes, 0, "Node_Attributes") == null) {
    					myForm.tbpRoleAttributes.insertTab(getString("Node_Attributes"), 
    							getForm().getFrame().getIcon("/com/pelmevel/ycp/ui/icons/shipnode.gif"),
    							myForm.pnlNodeAttributes,null,0);
    					// Node screen setup and the interface radio wiring run only when the node
    					// tab is newly inserted. Enabling NODE again while the tab is shown does
    					// not repeat them.
    					setupNodeScreen();
    					grpRadInterfacesListener = null;
    					setupRadInterfaceType();
    				}
    			}
    		} else {
    			myForm.tbpRoleAttributes.remove(myForm.pnlNodeAttributes);
    			// Disabling NODE also drops the Node child from the detail model, so its settings
    			// are not kept.
    			YFCElement nodeElem = this.getDetailModelElement().getChildElement("Node");
                if (nodeElem != null) {
                     this.getDetailModelElement().removeChild(nodeElem);
                }
    		}
    		// This runs on both enable and disable of NODE.
    		processNodeAttributes();
    	}
    	
    	if (this.isEnterprise() && this.isSeller()) {
    		setOrganizationSkinTab(myForm.pnlOrganizationThemeAttributes, true);
    	} else {
    		setOrganizationSkinTab(myForm.pnlOrganizationThemeAttributes, false);
    	}
    	disableNodeTabNodeOrg();
    	enableDisableSerialInfo();
    	enableDisablePanels();
    	this.initLookupComponents(modelElement);
    	setRoleSpecificFields();
        setInventoryAttributes();
    }    
    
    /**
     * The method returns true if IsFulfillmentNode attribute value of the Node
     * element is set to Y, false otherwise. 
     * 
     * @return true if the organization's node is a fulfillment node
     */
    public boolean isFulfillmentNode() {
        YFCElement nodeElement = this.modelElement.getChildElement("Node");
        // A missing Node element counts as not a fulfillment node.
        if (!YFCObject.isVoid(nodeElement) && YFCObject.equals(nodeElement.getAttribute("IsFulfillmentNode"), "Y")) {
            return true;
        }
        return false;
    }
    
    private void resetEnterpriseAttributes() {
    	getDetailModelElement().setAttribute("InheritConfigFromEnterprise", " "); 
    	getDetailModelElement().setAttribute("UCCPrefix", "0000000"); 
    }
    
  
    
    private boolean shouldParticipationBeEnabled() {
    	boolean shouldEnable = false;
    	shouldEnable = true;
    	return shouldEnable;
    }
    
    /**
     * True when any role marked true other than ENTERPRISE or HUB is present. A missing
     * OrgRoleList gives false.
     */
    private boolean isParticipant() {
    	String roleKey = null;
    	boolean isParticipant = false;
    	YFCElement elem = this.modelElement.getChildElement("OrgRoleList");
    	YFCElement roles = getMasterDataElement("Roles");
    	String actRoleKey = null;
    	if (elem != null) {
    		Map ent = elem.getAttributes();
    		for (Iterator i = ent.keySet().iterator(); i.hasNext(); ) {
    			roleKey = (String)i.next();
    			if (elem.getBooleanAttribute(roleKey)) {
    				actRoleKey = YCPDomUtils.getDomSafeValue(roles,roleKey,"RoleKey");
    				if (YFCObject.equals(actRoleKey,"ENTERPRISE") || YFCObject.equals(actRoleKey,"HUB")) {
    					continue;
    				} else {
    					isParticipant = true;
    				}
    			}
    		}
    	}
    	return isParticipant;
    }
    
    /**
     * The value from the Roles master data is used as the attribute name on OrgRoleList, which
     * must be present.
     */
    private boolean isRole(String role) {
    	String roleKey = null;
    	boolean isRole = false;
    	YFCElement elem = this.modelElement.getChildElement("OrgRoleList");
    	YFCElement roles = getMasterDataElement("Roles");
    	roleKey = YCPDomUtils.setDomSafeValue(roles,"RoleKey",role);
    	isRole = elem.getBooleanAttribute(roleKey);
    	return isRole;
    }
    
    private boolean isEnterprise() {
    	boolean isEnterpriseOrg = isRole("ENTERPRISE");
    	return isEnterpriseOrg;
    }
    
    private boolean isSeller() {
		boolean isSellerOrg = isRole("SELLER");
		return isSellerOrg;
    }

    private boolean isBuyer() {
		boolean isBuyerOrg = isRole("BUYER");
		return isBuyerOrg;
    }
    
    private boolean isCarrier() {
		boolean isCarrierOrg = isRole("CARRIER");
		return isCarrierOrg;
    }
    
    private boolean isNode() {
		boolean isNodeOrg = isRole("NODE");
		return isNodeOrg;
    }
    
    private boolean isTemplate() {
		boolean isTemplate = isRole("TEMPLATE");
		return isTemplate;
    }
    
    private boolean isHubOrganization() {
    	boolean isHub = isRole("HUB");
    	return isHub;
    }

    /**
     * Only SELLER or BUYER clears this. For example, NODE plus ENTERPRISE still counts as
     * node-only.
     */
    private boolean isNodeOnly() {
    	if (this.isNode()) {
    		return (this.isSeller() || this.isBuyer()) == false;
    	}
    	return false;
    }
    
    /**
     * A yard that is also a fulfillment node is not yard-only. A missing Node element gives false.
     */
    private boolean isYardOnly() {
        if (this.isNode()) {
            YFCElement nodeElement = this.modelElement.getChildElement("Node");
            if (nodeElement != null && 
            	YFCObject.equals(nodeElement.getAttribute("IsYard"), "Y") &&
            	!YFCObject.equals(nodeElement.getAttribute("IsFulfillmentNode"), "Y")) {
                return true;
            }
        }
        return false;
    }
    
    private boolean isCarrierOnly() {
    	if (this.isCarrier()) {
    		return (this.isSeller() || this.isBuyer() || this.isEnterprise() || this.isNode()) == false;
    	}
    	return false;
    }
    
    private boolean isBuyerOnly() {
    	if (this.isBuyer()) {
    		return (this.isSeller() || this.isCarrier() || this.isEnterprise() || this.isNode()) == false;
    	}
    	return false;
    }
    
    private boolean isTemplateOnly() {
    	if (this.isTemplate()) {
    		return (this.isSeller() || this.isBuyer() || this.isEnterprise() || this.isNode() || this.isCarrier() || this.isHubOrganization()) == false;
    	}
    	return false;
    }
    
    private void setEnterpriseCode() {
    	YFCElement ent = getNodeByName("Enterprise");
    	// The attribute name "Enterprisecode" is spelled this way throughout, so a change must
    	// keep all uses in step. Both Enterprisecode and EnterpriseKey receive the
    	// OrganizationCode.
    	if (YFCObject.isVoid(ent.getAttribute("Enterprisecode"))) {
    		ent.setAttribute("Enterprisecode", modelElement.getAttribute("OrganizationCode"));
    		ent.setAttribute("EnterpriseKey", modelElement.getAttribute("OrganizationCode"));
    		ent.setAttribute("Enterprisename", modelElement.getAttribute("OrganizationName"));
    		this.addEnterpriseToParticipation();
    		this.myForm.cmbPrimaryEnterprise.setEnabled(false);
    		myForm.txtEnterpriseName.putClientProperty("YFCXMLBinding.isMandatory", "true");
    	}
    }
    
}
