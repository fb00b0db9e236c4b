package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPCreateOrg;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** behavior class for YCPCreateOrg.
 */
public class YCPCreateOrgBehavior extends YCPDetailsBehavior {
    YCPCreateOrg myForm = null;
    ButtonGroup grpRadEnterprise = new ButtonGroup();
    private ActionListener enterpriseListener = null;
    private ActionListener lkpPrimaryEnterpriseListener = null;
    private ActionListener nodeListener = null;
    private ActionListener yardListener = null;
    private ActionListener sellerListener = null;
    private boolean loading = false;
    YFCElement modelElement = null;
    YFCDocument nodeDoc = null;
    private boolean enableNodeRoleFlag = false;
    private boolean createNodeOnlyMode = false;
    private String selectedPrimaryEnterprise = "";

    /** Sets default values for the screen */
    public void setDefaults() {
		// Read the form and model once here; every later step and every listener works on these
		// two fields.
		myForm = (YCPCreateOrg) getForm();

		// Most helpers edit modelElement in place, so changes made here show up in what the screen
		// later saves.
		modelElement = getDetailModelElement();

        // Drop any InboundCompliance key carried in the model.
        updateInboundCompliance();
		
		// Both mode flags must be read before setupScreen and the checkbox setup, because
		// isNodeOrganization and setScreenForCreateNodeMode read them. A flag that is absent from
		// the input stays false.
		setNodeCreationMode();
		setCreatNodeOnlyMode();

        // While loading is true, every checkbox and lookup listener returns at once. Programmatic
        // setSelected and setEnabled calls below therefore cannot start the cascading updates
        // meant for user clicks.
        loading = true;

        setupScreen();
        setupCheckbox();
        setupScreenCheckBoxes();
        setupYardCheckBox();
        setupSellerCheckbox();
        lkpPrimaryEnterprise();
        // The node-related checkbox state is applied here only when the input asked for the node
        // role. Otherwise it is left to the user's own click on the fulfillment checkbox.
        if (enableNodeRoleFlag) {
        	setCheckboxUpdates(isNodeOrganization());
        }

        loading = false;

        // A missing or empty LocaleCode falls back to the locale of the current UI session.
        if (YFCCommon.isVoid(modelElement.getAttribute("LocaleCode"))) {
            modelElement.setAttribute("LocaleCode", YCPUISystem.getLocaleCode());
        }
                // Enterprise relations, the ENTERPRISE role and any suffix carried in from the
                // input are dropped. Enterprise data is rebuilt from the checkbox at save time by
                // setEnableRole.
                cleanupOrgModel();

        // This runs after cleanupOrgModel so that nodeDoc holds the Node attributes as they stand
        // now. processForNodeOrg and revertBackChildElements read nodeDoc later.
        enableNodeCheckbox();
        // This runs last so that create-node-only settings override anything the earlier setup
        // enabled or selected.
        setScreenForCreateNodeMode();
    }

	@Override
	public void setData() {
	    // This suppresses listener reactions while the base class pushes model values into the
	    // controls.
	    loading = true;
		super.setData();

		/** enable lkp if the org is not enterprise org. Enable the colony lookup if the org is a seller or
		an enterprise */
        myForm.lkpPrimaryEnterprise.setEnabled(!modelElement.getBooleanAttribute("IsEnterprise"));

		setShardGroupAssignment(isRole("SELLER"),
				modelElement.getBooleanAttribute("IsEnterprise"));		
		
		updateNodeComponents(isNodeOrganization());

        // Re-setting the same model refreshes the controls after the attribute edits made above.
        myForm.setModel(myForm.getModel());

        loading = false;
	}
	

    /**
     * Removing the key means a copied InboundCompliance child does not point at an existing record
     * when saved.
     */
    private void updateInboundCompliance() {
        YFCElement inboundComplianceElem = modelElement.getChildElement("InboundCompliance");
        if (inboundComplianceElem != null && inboundComplianceElem.hasAttribute("InboundComplianceKey")) {
            inboundComplianceElem.removeAttribute("InboundComplianceKey");
        }
    }

    
	private void setNodeCreationMode() {
		if (getInputElement().hasAttribute("EnableNodeRole")) {
			enableNodeRoleFlag = getInputElement().getBooleanAttribute("EnableNodeRole");
		}
	}
    
	/**
	 * CreateNodeMode forces the org to be a fulfillment node and hides the enterprise and yard
	 * choices.
	 */
	private void setCreatNodeOnlyMode() {
		if (getInputElement().hasAttribute("CreateNodeMode")) {
			createNodeOnlyMode = getInputElement().getBooleanAttribute("CreateNodeMode");
		}
	}

	/**
	 * This has an effect only when the input carries a FormTitle. The value is used as a resource
	 * key through getString, not as literal text.
	 */
	private void overrideScreenTitle() {		
		String title = getInputElement().getAttribute("FormTitle");
		
		if (!YFCCommon.isVoid(title)) {
			StringBuffer titleBuf = new StringBuffer(getString(title));
									
			getForm().setTitle(getScreenTitle(titleBuf, getTitleSuffix(), getAdditionalTitleSuffix(), 
					getDetailModelElement()));			
		}
	}
	
	/*
	 * Configure the screen display and behavior:
	 * 1. hide/show the "Is Enterprise" checkbox
	 * 2. hide/show the "Is Yard" checkbox
	 * 3. disable "Default Parent Organization" lookup control
	 * 4. make a node to be a fulfillment node
	 * 5. change the screen title
	 */
	private void setScreenForCreateNodeMode() {
		myForm.chkOrgIsEnterprise.setVisible(!createNodeOnlyMode);
		myForm.chkOrgisYard.setVisible(!createNodeOnlyMode);
		
		// In either node mode the parent organization is fixed by the caller and cannot be changed
		// here.
		if (enableNodeRoleFlag || createNodeOnlyMode) {
			myForm.lkpParentOrganization.setEnabled(false);			
		}
		
		if (createNodeOnlyMode) {
			// force this organization to be a node
			getDetailModelElement().setAttribute("IsNode", "Y");
			// The fulfillment checkbox is shown selected but locked, and the node type lookup
			// stays enabled because a node type is then mandatory (see hasError).
			myForm.chkFullfilmentNode.setEnabled(!createNodeOnlyMode);
			myForm.chkFullfilmentNode.setSelected(createNodeOnlyMode);
			myForm.lkpNodeType.setEnabled(createNodeOnlyMode);
			
			// force this node to be a fulfillment node
			modelElement.getChildElement("Node", true).
				setAttribute("IsFulfillmentNode", "Y");
			overrideScreenTitle();
		}		
	}
	
	
    /**
     * Internal method for selecting the Node checkbox and populating the Node fields if the input sends node attributes
     */
    private void enableNodeCheckbox() {
        // Node attributes must be copied before IsNode is set, since nodeDoc is the saved template
        // that processForNodeOrg applies back at save time.
        copyNodeData();
        // In create-node-only mode this is always true; otherwise it follows the NODE role in
        // OrgRoleList.
        modelElement.setAttribute("IsNode", isNodeOrganization());
    }

    /**
     * Internal method to remove the Enterprise element, Enterprise organization list and the Enterprise role
     * if these are present in the input XML.
     */
    private void cleanupOrgModel() {
        // An absent element is skipped, so each call is harmless when the input has nothing to
        // remove.
        removeOrgRelationList("Enterprise");
        removeOrgRelationList("EnterpriseOrgList");
        removeOrgRole("ENTERPRISE");

        // The suffix is blanked only when it holds a value, so a missing attribute is not added.
        if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("OrganizationSuffix"))) {
            getDetailModelElement().setAttribute("OrganizationSuffix", "");
        }
    }

    /**
     * Internal method to copy node attributes from the model and erase the Node ID fields in the copy of the model
     */
    private void copyNodeData() {
        // A fresh document is built on every call, so any earlier copy is discarded.
        nodeDoc = YFCDocument.createDocument("Node");
        YFCElement nodeElem = nodeDoc.getDocumentElement();
        YFCElement orgNodeElem = getDetailModelElement().getChildElement("Node");

        if (orgNodeElem != null) {
            nodeElem.setAttributes(orgNodeElem.getAttributes());

            // The copy drops identity and calendar keys, so reapplying it at save time cannot
            // carry another node's keys onto this org.
            nodeElem.removeAttribute("ShipnodeKey");
            nodeElem.removeAttribute("NodeOrgCode");
            nodeElem.removeAttribute("OwnerKey");
            nodeElem.removeAttribute("ShippingCalendarKey");
            nodeElem.removeAttribute("ReceivingCalendarKey");

            // NodeOrgCode is kept on the model's own Node element; only the copy loses it.
            // processForNodeOrg sets it again from the org code.
            orgNodeElem.removeAttribute("ShipnodeKey");
            orgNodeElem.removeAttribute("OwnerKey");
            orgNodeElem.removeAttribute("ShippingCalendarKey");
            orgNodeElem.removeAttribute("ReceivingCalendarKey");
        }
    }

    /**
     * Internal method for removing the specified role from the model
     * @param role
     *            role to remove
     */
    private void removeOrgRole(String role) {
        YFCElement childElem = null;

        // With no OrgRoleList this does nothing. Every OrgRole whose RoleKey equals role is
        // targeted, not only the first.
        YFCElement elem = modelElement.getChildElement("OrgRoleList");
        if (elem != null) {
            Iterator i = elem.getChildren();
            while (i.hasNext()) {
                childElem = (YFCElement) i.next();
                if (YFCObject.equals(childElem.getAttribute("RoleKey"), role)) {
                    elem.removeChild(childElem);
                }
            }
        }
    }
    

    /**
     * Internal method for removing the specified element from the model
     * @param nodeName
     *            name of element to remove
     */
    private void removeOrgRelationList(String nodeName) {        
        // Only the first direct child with this name is removed.
        YFCElement elem = modelElement.getChildElement(nodeName);

        if (elem != null) {
            modelElement.removeChild(elem);
        }
    }

    /**
     * Internal method for the different setups for the screen
     */
    private void setupScreen() {
        // A PrimaryEnterpriseKey equal to the org's own code means the org is an enterprise. Any
        // other non-empty value means it belongs to that enterprise and cannot itself be marked
        // enterprise.
        if (modelElement.hasAttribute("PrimaryEnterpriseKey")) 
        {
        	String primaryEnterprise = modelElement.getAttribute("PrimaryEnterpriseKey");
            trace("setupScreen:primaryEnterprise:"+primaryEnterprise);            
            if (!YFCCommon.isVoid(primaryEnterprise)) 
            {
                if (!YFCCommon.equals(primaryEnterprise, modelElement.getAttribute("OrganizationCode"))) 
                {
                    myForm.lkpPrimaryEnterprise.setEnabled(true);
                    myForm.chkOrgIsEnterprise.setEnabled(false);
                }
                else 
                {	// this org is enterprise
                    modelElement.setAttribute("IsEnterprise", "Y");
                    myForm.chkOrgIsEnterprise.setSelected(true);
                    myForm.lkpPrimaryEnterprise.setEnabled(false);
                    myForm.chkFullfilmentNode.setEnabled(false);
                    myForm.chkOrgisYard.setEnabled(false);
                }
            }
        }

        // Enable the enterprise checkbox only when the fullfillment node
        // and the Yard checkboxes are not selected.
        if (isFulfillmentNode() || isYardOnly()) {
            myForm.chkOrgIsEnterprise.setEnabled(false);
            myForm.lkpPrimaryEnterprise.setEnabled(true);
            myForm.chkFullfilmentNode.setEnabled(false);
            myForm.chkOrgisYard.setEnabled(false);
        }

        // A node type is kept only for a fulfillment node. Otherwise it is blanked, and
        // getChildElement with true creates the Node child when it is missing.
        if (isYardOnly() || !isFulfillmentNode()) {
            myForm.lkpNodeType.setEnabled(false);
            modelElement.getChildElement("Node", true).setAttribute("NodeType", "");
        }

        // The seller flag and checkbox are derived from the SELLER role and are never read from
        // the input's IsSeller value.
        if (isRole("SELLER")) {
            modelElement.setAttribute("IsSeller", "Y");
            myForm.chkOrgisSeller.setSelected(true);
        }
        else {
            modelElement.setAttribute("IsSeller", "N");
            myForm.chkOrgisSeller.setSelected(false);
        }
    }

    /**
     * Internal method that returns a true if the model contains the NODE role and a false if it does not
     */
    private boolean isNodeOrganization() {
		// in create-node-only mode the organization is always a node
		if (createNodeOnlyMode) {
			return true;
		}
		
        boolean isNode = false;
        YFCElement childElem = null;

        YFCElement elem = modelElement.getChildElement("OrgRoleList");

        // Stops at the first NODE role found. With no OrgRoleList the org is not a node.
        if (elem != null) {
            Iterator i = elem.getChildren();
            while (i.hasNext()) {
                childElem = (YFCElement) i.next();
                if (YFCObject.equals(childElem.getAttribute("RoleKey"), "NODE")) {
                    isNode = true;
                    break;
                }
            }
        }

        return isNode;
    }

    /**
     * Internal method for setting up the checkbox action listeners
     */
    private void setupCheckbox() {
        // The null check keeps repeated setup calls from registering a second listener on the same
        // checkbox.
        if (YFCObject.isNull(nodeListener)) {
            nodeListener = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    // Changes made while the screen is loading are ignored; only user clicks are
                    // handled.
                    if (loading) {
                            return;
                    }

                    JCheckBox chk = (JCheckBox) ev.getSource();
                    setCheckboxUpdates (chk.isSelected());
                }
            };

            myForm.chkFullfilmentNode.addActionListener(nodeListener);
        }
    }

    /**
     * Selecting fulfillment only ever disables the enterprise checkbox. Re-enabling it on deselect
     * is left to enableOrgIsEnterprise, which checks the other blockers.
     */
    private void setCheckboxUpdates (final boolean isSelected) {
        if (isSelected) {
            myForm.chkOrgIsEnterprise.setEnabled(!isSelected);
        }

    	setShardGroupAssignment(isSeller(), isEnterprise());
        updateNodeComponents(isSelected);
    }

    /**
     * Internal method for setting up the checkbox action listener
     */
    private void setupSellerCheckbox() {
        if (YFCObject.isNull(sellerListener)) {
            sellerListener = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    if (loading) {
                            return;
                    }

                    JCheckBox chk = (JCheckBox) ev.getSource();
                    setSellerCheckboxUpdates (chk.isSelected());
                }
            };

            myForm.chkOrgisSeller.addActionListener(sellerListener);
        }
    }

    /**
     * Internal method that sets the checkbox updates
     * 
     * @param isSellerSelected
     *                       seller checkbox is selected
     */    
    private void setSellerCheckboxUpdates (final boolean isSellerSelected) {				
        // Only the shard assignment depends on the seller checkbox while editing; the SELLER role
        // itself is written at save time.
        setShardGroupAssignment(isSellerSelected, isEnterprise());
    }

    /**
     * Internal method for adding seller to the org role list
     * 
     * @param elem
     *            element
     * @param isSeller
     *            is seller
     */
    private void addSellerToOrgRoleList(YFCElement elem, boolean isSeller) {
    	// Any existing SELLER role is removed first, so the list ends with at most one SELLER
    	// entry, or none when isSeller is false.
    	removeOrgRole("SELLER");
    	
        if (isSeller) {
            // getNodeByName creates OrgRoleList if it is missing, so the role can always be added.
            YFCElement partElem = getNodeByName("OrgRoleList");
            YFCElement part = partElem.createChild("OrgRole");
            part.setAttribute("RoleKey", "SELLER");
            part.setAttribute("OrganizationKey", elem.getAttribute("OrganizationCode"));
        }
    }

    /**
     * Internal method for checking if the role name passed in is in the model
     * 
     * @param roleString
     *            role to check
     */
    private boolean isRole(String roleString) {
        YFCElement orgRole = null;
        String role = null;

        // A void OrgRoleList means no roles, so false is returned.
        YFCElement orgRoles = modelElement.getChildElement("OrgRoleList");

        if (!YFCObject.isVoid(orgRoles)) {
            Iterator i = orgRoles.getChildren();
            while (i.hasNext()) {
                orgRole = (YFCElement) i.next();
                role = orgRole.getAttribute("RoleKey");

                if (YFCObject.equals(role, roleString)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Internal method that returns true if the seller checbox is selected
     */
    private boolean isSeller() {
        return myForm.chkOrgisSeller.isSelected();
    }

    /**
     * Internal method that returns true if the Enterprise checbox is selected
     */
    private boolean isEnterprise() {
        return myForm.chkOrgIsEnterprise.isSelected();
    }

    /*
     * Determine the Enterprise Resource Group (ERG) option setting.
     */
    private boolean isMultiSchemaEnabled() {
    	// Only a "Y"-style boolean value turns on the colony assignment controls.
    	return modelElement.getBooleanAttribute("MultiSchemaEnabled");
    }
    
    /**
     * Check box status change handler. If the current org association < checked role, seller, enterprise > is changed, a sharding group assignment is required.
     * @param isSellerSelected seller checkbox is selected
     * @param isEnterpriseSelected enterprise checkbox is selected
     */
    private void setShardGroupAssignment(boolean isSellerSelected, boolean isEnterpriseSelected) {
    	// Without multi-schema the colony controls are hidden and the model's AssignedColonyId is
    	// left as it is.
    	if (!isMultiSchemaEnabled()) {
    		myForm.lblAssignedColonyId.setVisible(false);
    		myForm.lkpAssignedColonyId.setVisible(false);
    		return;
    	} 
    	    	
    	// Only sellers and enterprises take a colony. For anything else a previously chosen colony
    	// is cleared so it is not saved.
    	if (isSellerSelected || isEnterpriseSelected) {
    		// enable lookup
    		myForm.lkpAssignedColonyId.setEnabled(true);
    	} else {
    		// wipe out assignment
    		modelElement.setAttribute("AssignedColonyId", "");
    		myForm.lkpAssignedColonyId.setEnabled(false);
   		}
    }
    
    /**
     * Internal method to update/set values for the different components
     * 
     * @param isSelected component is selected
     */
    private void updateNodeComponents(boolean isSelected) {
    	// The node type lookup follows the fulfillment checkbox itself, not the isSelected
    	// argument.
    	if (myForm.chkFullfilmentNode.isSelected()) {
            myForm.lkpNodeType.setEnabled(true);
    	} else {
            myForm.lkpNodeType.setEnabled(false);
    	}
    	
        // getNodeByName creates the Node element if it is absent, so after this check a Node child
        // always exists.
        if (!isSelected) {
            enableOrgIsEnterprise();
            if(!YFCObject.isVoid(getNodeByName("Node")))
                getNodeByName("Node").setAttribute("NodeType", "");
        }
    }

    public void lkpPrimaryEnterprise() {
        // The listener is registered once. The IsEnterprise clearing below runs on every call.
        if (YFCObject.isNull(lkpPrimaryEnterpriseListener)) {
            lkpPrimaryEnterpriseListener = new ActionListener() 
            {
                public void actionPerformed(ActionEvent ev) 
                {
                    if (loading) {
                            return;
                    }
                    JComboBox lkp = (JComboBox) ev.getSource();
                    enablingPrimaryEntLookup(lkp.getSelectedItem());
                }
            };
            myForm.lkpPrimaryEnterprise.addActionListener(lkpPrimaryEnterpriseListener);
        }

        // An enterprise's primary enterprise is set to its own code only at save time
        // (setPrimaryEnterpriseCode), so any loaded value is cleared here.
        if (modelElement.getBooleanAttribute("IsEnterprise")) {
            modelElement.setAttribute("PrimaryEnterpriseKey", "");
        }

    }

    public void enablingPrimaryEntLookup(Object value) {
        // The lookup's selected item is expected to be a YFCElement. A void selection changes
        // nothing.
        YFCElement selectedOrganization = (YFCElement) value;

        if (!YFCObject.isVoid(selectedOrganization)) {
            // An entry with no code counts as no primary enterprise, which makes the enterprise
            // checkbox available again.
            if (YFCObject.isVoid(selectedOrganization.getAttribute("OrganizationCode"))) {
                myForm.chkOrgIsEnterprise.setEnabled(true);
                selectedPrimaryEnterprise = "";
            }
            else {
                myForm.chkOrgIsEnterprise.setEnabled(false);
                // This value blocks enableOrgIsEnterprise from re-enabling the enterprise checkbox
                // while a primary enterprise is chosen.
                selectedPrimaryEnterprise = selectedOrganization.getAttribute("OrganizationCode");
            }
        }
    }

    private void setupScreenCheckBoxes() {
        if (YFCObject.isNull(enterpriseListener)) {
            enterpriseListener = new ActionListener() 
            {
            	public void actionPerformed(ActionEvent ev) 
            	{
                    if (loading) {
                            return;
                    }
                    enablingScreenCheckboxes();
                }
            };
            myForm.chkOrgIsEnterprise.addActionListener(enterpriseListener);
        }
    }

    /**
     * Choosing a primary enterprise only locks the enterprise checkbox. Clearing the choice blanks
     * the key and may unlock the checkbox.
     */
    public void enablingPrimaryEnt(boolean isSelected) {

        if (isSelected) {
            myForm.chkOrgIsEnterprise.setEnabled(!isSelected);
        }

        myForm.lkpPrimaryEnterprise.setEnabled(isSelected);

        if (!isSelected) {
            modelElement.setAttribute("PrimaryEnterpriseKey", "");
            enableOrgIsEnterprise();
        }
    }

    private void enablingScreenCheckboxes() {
    	// The shard state is updated first from the enterprise checkbox's new value.
    	setShardGroupAssignment(isSeller(), myForm.chkOrgIsEnterprise.isSelected());
    	
        // An enterprise cannot be a yard or a fulfillment node, so both are cleared and locked and
        // any node type is blanked.
        if (myForm.chkOrgIsEnterprise.isSelected()) 
        {
            modelElement.setAttribute("PrimaryEnterpriseKey", " ");
            myForm.lkpPrimaryEnterprise.setEnabled(false);
            myForm.chkOrgisYard.setEnabled(false);
            myForm.chkFullfilmentNode.setEnabled(false);
            myForm.chkOrgisYard.setSelected(false);
            myForm.chkFullfilmentNode.setSelected(false);
            myForm.lkpNodeType.setEnabled(false);
            if(!YFCObject.isVoid(getNodeByName("Node")))
                getNodeByName("Node").setAttribute("NodeType", "");
        } 
        else if (!myForm.chkOrgIsEnterprise.isSelected())
        {
                myForm.chkOrgIsEnterprise.setEnabled(true);            	
                myForm.lkpPrimaryEnterprise.setEnabled(true);
                myForm.chkOrgisYard.setEnabled(true);
                myForm.chkFullfilmentNode.setEnabled(true);
                modelElement.setAttribute("PrimaryEnterpriseKey", "");
                myForm.lkpNodeType.setEnabled(false);
                if(!YFCObject.isVoid(getNodeByName("Node")))
                getNodeByName("Node").setAttribute("NodeType", "");
         }
    }

    private void setupYardCheckBox() {
        if (YFCObject.isNull(yardListener)) {
            yardListener = new ActionListener() 
        	{
			 public void actionPerformed(ActionEvent ev) 
			 {
				if (loading) {
                        return;
                }

                enablingYardCheckboxes();
			}
        	};
        	
            myForm.chkOrgisYard.addActionListener(yardListener);
        }
    }

    public void enablingYardCheckboxes() {
    	// The colony state is refreshed on every yard click, even though the yard flag itself does
    	// not affect it.
    	setShardGroupAssignment(isSeller(), isEnterprise());
    	
        if (myForm.chkOrgisYard.isSelected()) 
        {
            myForm.chkOrgIsEnterprise.setEnabled(false);
        } 
        else 
        {        
            enableOrgIsEnterprise();

        }
    }

    /**
     * This method only ever enables. The checkbox opens only when no yard, no fulfillment node and
     * no primary enterprise is chosen.
     */
    public void enableOrgIsEnterprise() {
        if ((myForm.chkOrgisYard.isSelected() == false) && YFCObject.isVoid(selectedPrimaryEnterprise)
            && (myForm.chkFullfilmentNode.isSelected() == false)) {
            myForm.chkOrgIsEnterprise.setEnabled(true);
        }
    }

	@Override
    public void beforeSaveActions(YFCElement elem) {
        // The order here matters. Node cleanup and role building come first, and
        // updateRelationshipElements then rewrites OrganizationKey on every role that was added,
        // including SELLER and ENTERPRISE. creatingShipNode drops a Node that is neither yard nor
        // fulfillment, before settingNodeOrgRole adds the NODE role again for a real node.
        removeNodeTypeForYard(modelElement);
        setEnableRole(elem);
        removeHubRole(elem);
        setAdministeredBy(elem);
        updateScacAttributes(modelElement);
        updateRelationshipElements("OrgRoleList");
        processForNodeOrg(modelElement);
        removeCostPurposes(elem);
        removeDefaultPriceProgram(elem);
        creatingShipNode(modelElement);
        settingNodeOrgRole();
        processEnterpriseOnlyOrg();
    }

    /**
     * For enterprise only org, clear data for the fields below:
     * 1. CatalogOrganizationCode
     * 2. InventoryOrganizationCode
     * 3. CapacityOrganizationCode
     * 4. PricingOrganizationCode
     * 5. CustomerMasterOrganizationCode
     */
    private void processEnterpriseOnlyOrg() {
    	// Organization codes are cleared only for an enterprise that is not also a seller.
    	if (isEnterprise() && !isSeller()) {
    		modelElement.removeAttribute("CatalogOrganizationCode");
    		modelElement.removeAttribute("InventoryOrganizationCode");
    		modelElement.removeAttribute("CapacityOrganizationCode");
    		modelElement.removeAttribute("PricingOrganizationCode");
    		modelElement.removeAttribute("CustomerMasterOrganizationCode");
    	}    	    	
    }
    /**
     * This method removes the Node Type for the yard organization. Since the Node Type is said to be assigned only to
     * the fullfillment nodes, we have to send a empty Node Type for the non fullfillment node. This does this job.
     * 
     * @param modelElement
     */
    public void removeNodeTypeForYard(YFCElement modelElement) {
        // With neither node checkbox ticked, the Node element and NODE role are dropped and IsNode
        // is forced to "N".
        if (!myForm.chkFullfilmentNode.isSelected() && !myForm.chkOrgisYard.isSelected()) {
            if (!YFCObject.isVoid(modelElement.getChildElement("Node"))) {
                removeNodeRole();
                modelElement.removeChild(getNodeByName("Node"));
            }
            modelElement.setAttribute("IsNode", "N");
        }

        // A yard that is not a fulfillment node is explicitly marked "N". This relies on a Node
        // element already being present for a yard.
        if (!myForm.chkFullfilmentNode.isSelected() && myForm.chkOrgisYard.isSelected()) {
            modelElement.getChildElement("Node").setAttribute("IsFulfillmentNode", "N");
        }
    }

    /**
     * Apply the logic to identify the Node Org to be fulfillment/Yard. Valid values for this flag are _Y_, _N_
     * 
     * @param modelElement
     */
    private void creatingShipNode(YFCElement modelElement) {
        YFCElement elemNode = modelElement.getChildElement("Node");
        if (elemNode != null) {
            // A Node that is neither yard nor fulfillment is removed. Otherwise its ship node key,
            // ship node and description all take the org code, for example org "DC1" gives
            // ShipnodeKey, Shipnode and Description equal to "DC1".
            if (!YFCObject.equals(elemNode.getAttribute("IsYard"), "Y")
                && !YFCObject.equals(elemNode.getAttribute("IsFulfillmentNode"), "Y")) {
                modelElement.removeChild(elemNode);
            }
            else {
                elemNode.setAttribute("ShipnodeKey", modelElement.getAttribute("OrganizationCode"));
                elemNode.setAttribute("Shipnode", modelElement.getAttribute("OrganizationCode"));
                elemNode.setAttribute("Description", modelElement.getAttribute("OrganizationCode"));

                // For a yard-only node, tag tracking, shipping and allocation options are forced
                // off, with NodeTagCaptureLevel set to "NONE".
                if (!YFCObject.equals(elemNode.getAttribute("IsFulfillmentNode"), "Y")) {
                    elemNode.setAttribute("TagTrackedInInventory", "N");
                    elemNode.setAttribute("TagTrackedAtReceipt", "N");
                    elemNode.setAttribute("CanShipToOtherAddresses", "N");
                    elemNode.setAttribute("CanShipToAllNodes", "N");
                    elemNode.setAttribute("IsItemBasedAllocationAllowed", "N");
                    elemNode.setAttribute("NodeTagCaptureLevel", "NONE");
                }

            }
        }
    }

    private void removeCostPurposes(YFCElement elem) {
        // Passing true creates each child if it is absent, so removeChild always receives an
        // element and neither list is sent.
        elem.removeChild(elem.getChildElement("EnterpriseCostPurposes", true));
        elem.removeChild(elem.getChildElement("SellerCostPurposes", true));
    }

    private void removeDefaultPriceProgram(YFCElement elem) {
        elem.setAttribute("DefaultPriceProgramKey", "");
    }

    /**
     * For all the elements in the list with name "listNodeName" update the OrganizationKey to contain the
     * organization code specified in the model.
     * 
     * @param listNodeName
     */
    private void updateRelationshipElements(final String listNodeName) {
        // For example, with OrganizationCode "ORG1", every child of the list gets OrganizationKey
        // "ORG1", including roles added before the code was typed.
        String orgCode = modelElement.getAttribute("OrganizationCode");
        YFCElement childElem = null;

        YFCElement listElem = modelElement.getChildElement(listNodeName);
        if (listElem != null) {
            Iterator i = listElem.getChildren();
            while (i.hasNext()) {
                childElem = (YFCElement) i.next();
                if (!YFCObject.equals(childElem.getAttribute("OrganizationKey"), orgCode)) {
                    childElem.setAttribute("OrganizationKey", orgCode);
                }
            }
        }
    }

    /**
     * Copies the saved node attributes into the Node element and adds the NODE role when the org is a node.
     */
    private void processForNodeOrg(YFCElement elem) {
        YFCElement nodeElem = modelElement.getChildElement("Node");
        if (nodeElem != null) {
            // The node type picked on screen is saved into nodeDoc first, so applying the template
            // below keeps the user's choice.
            updateNodeDocument(nodeElem);
        }

        if (getDetailModelElement().getBooleanAttribute("IsNode")) {
            String orgCode = modelElement.getAttribute("OrganizationCode");

            if (nodeElem == null)
                nodeElem = modelElement.createChild("Node");

            // The template from copyNodeData is applied, then the org code is used as ship node,
            // parent identifier and NodeOrgCode.
            nodeElem.setAttributes(nodeDoc.getDocumentElement().getAttributes());
            nodeElem.setAttribute("ShipNode", orgCode);
            nodeElem.setAttribute("IdentifiedByParentAs", orgCode);
            nodeElem.setAttribute("NodeOrgCode", orgCode);

            // addNodeToOrgRoleList removes any existing NODE role first, so calling it again from
            // settingNodeOrgRole leaves a single NODE entry.
            addNodeToOrgRoleList(orgCode);

        }
    }

    private void updateNodeDocument(YFCElement nodeElem) {
        // This requires nodeDoc, which setDefaults builds through enableNodeCheckbox.
        nodeDoc.getDocumentElement().setAttribute("NodeType", nodeElem.getAttribute("NodeType"));
    }

    /**
     * Returns true if the Node element is marked as a fulfillment node or a yard.
     */
    private boolean OrgIsNode() {
        // Without a Node element the org is not a node, whatever IsNode says.
        YFCElement nodeElement = modelElement.getChildElement("Node");
        if (nodeElement != null
            && (YFCObject.equals(nodeElement.getAttribute("IsFulfillmentNode"), "Y") || YFCObject.equals(
                nodeElement.getAttribute("IsYard"), "Y"))) {
            return true;
        }

        return false;
    }

    private void settingNodeOrgRole() {
        String orgCode = modelElement.getAttribute("OrganizationCode");
        if (OrgIsNode()) {
            modelElement.setAttribute("IsNode", "Y");
            addNodeToOrgRoleList(orgCode);
        }
    }

    /**
     * Setting node role for the current org
     * 
     * @param orgCode
     *            organization code
     */
    private void addNodeToOrgRoleList(String orgCode) {
        removeOrgRole("NODE");
        YFCElement partElem = getNodeByName("OrgRoleList");
        YFCElement part = partElem.createChild("OrgRole");
        part.setAttribute("RoleKey", "NODE");
        part.setAttribute("OrganizationKey", orgCode);
    }

    /**
     * Setting role for the current org
     * 
     * @param elem
     *            api input element
     */
    private void setEnableRole(YFCElement elem) {
    	// In create-node-only mode the org never becomes an enterprise, even if the hidden
    	// checkbox is selected.
    	if (createNodeOnlyMode) {
    		unSetEnterpriseCode(elem);    		
    	} else {
    		if (myForm.chkOrgIsEnterprise.isSelected()) {
    			setEnterpriseCode(elem);    			    		
	    	} else {
	            unSetEnterpriseCode(elem);
	    	}
    	}
        
        // This always runs, so the SELLER role on save matches the checkbox in every mode.
        addSellerToOrgRoleList(elem, myForm.chkOrgisSeller.isSelected());
    }

    private void updateScacAttributes(YFCElement elem) {
        YFCElement childElem = null;
        // Only direct Scac children of the element are updated. Their key and code both become the
        // org code.
        Iterator i = elem.getChildren();
        while (i.hasNext()) {
            childElem = (YFCElement) i.next();
            if (YFCObject.equals(childElem.getNodeName(), "Scac")) {
                childElem.setAttribute("ScacKey", elem.getAttribute("OrganizationCode"));
                childElem.setAttribute("Scac", elem.getAttribute("OrganizationCode"));

            }
        }
    }

    final private String YCP_HUB = "HUB";

    /**
     * Remove HUB role from the list
     * 
     * @param root
     *            down call input
     */
    private void removeHubRole(YFCElement root) {
        YFCElement orgRole = null;
        String role = null;

        // This reads the element passed in, not modelElement. Every HUB entry in its OrgRoleList
        // is targeted.
        YFCElement orgRoles = root.getChildElement("OrgRoleList");

        if (orgRoles == null) {
            return;
        }
        Iterator i = orgRoles.getChildren();

        while (i.hasNext()) {
            orgRole = (YFCElement) i.next();
            role = orgRole.getAttribute("RoleKey");

            if (YFCObject.equals(role, YCP_HUB)) {
                orgRoles.removeChild(orgRole);
            }
        }

    }

    /**
     * 
     * Sets the administered by attribute of the org as the current org
     * 
     * @param root
     *                 element to be manipulated
     */
    private void setAdministeredBy(YFCElement root) {
        // The creator is the organization of the logged-in UI user, not the org being created.
        root.setAttribute("CreatorOrganizationKey", YCPUISystem.getOrganizationCode());
    }

    /**
     * Internal method to make the org its own primary enterprise when the Enterprise checkbox is selected,
     * or to clear the enterprise flag in create-node-only mode
     * 
     * @param elem
     *            element
     */
    private void setPrimaryEnterpriseCode(YFCElement elem) {
    	if (!createNodeOnlyMode) {    		
	        if (myForm.chkOrgIsEnterprise.isSelected()) 
	        {
	            // The enterprise becomes its own primary enterprise and loses any node data and
	            // NODE role.
	            elem.setAttribute("PrimaryEnterpriseKey", elem.getAttribute("OrganizationCode"));
	            removeNodeRole();
	        }
    	} else {
    		elem.setAttribute("IsEnterprise", false);
    	}
    }

    @Override
    public void btnSaveActionPerformed(ActionEvent ev) {
        // The key must be set before the base save runs, since hasError and the API input read it.
        setPrimaryEnterpriseCode(modelElement);
        try {
            super.btnSaveActionPerformed(ev);
         }
        catch (YFCException ex) {
            if (modelElement.getBooleanAttribute("IsEnterprise")) {
                getDetailModelElement().setAttribute("PrimaryEnterpriseKey", "");
            }
            cleanupOrgModel();

                    revertBackChildElements();
                throw ex;
        }
    }
    private void revertBackChildElements() {
        // The Node and NODE role added for the save are removed, and Node is recreated through
        // getNodeByName with the node type kept in nodeDoc.
        if (modelElement.getBooleanAttribute("IsNode")) {
            removeNodeRole();
            getNodeByName("Node").setAttribute("NodeType", nodeDoc.getDocumentElement().getAttribute(
                "NodeType"));
                        setScreenForCreateNodeMode();
            setModel(modelElement);
        }
    }

    private void removeNodeRole() {
        removeOrgRelationList("Node");
        removeOrgRole("NODE");
    }

    /**
     * Validation checks
     */
    @Override
    public boolean hasError() {
        boolean hasError = false;
        // The checks run in order and each runs only when the earlier ones passed, so at most one
        // error message from this class is shown.
        hasError = super.hasError();

        // Set the primary enterprise on the model before validating it.
        setPrimaryEnterpriseCode(modelElement);

        if (!hasError) 
        {
        	hasError = validatePrimaryEnterpriseCode();
        }

        if (!hasError && OrgIsNode()) 
        {
        	hasError = validateParentOrganizationCode();
        }

        // A node type is required only in node modes or for a fulfillment node.
        if (!hasError && (enableNodeRoleFlag || createNodeOnlyMode || isFulfillmentNode())) 
        {
        	hasError = validateNodeType();
        }

        return hasError;
    }

    /**
     * Checks that the primary enterprise is specified.
     */
    private boolean validatePrimaryEnterpriseCode() {
        setPrimaryEnterpriseCode(modelElement);
        boolean hasError = false;
        if (YFCObject.isVoid(modelElement.getAttribute("PrimaryEnterpriseKey"))) {
            showError(myForm, getString("Primary_Enterprise_must_be_specified"));
            hasError = true;
        }
        return hasError;
    }

    /**
     * 
     * Validate if the parent organization is specified or not. Mandatory when trying to create a node organization
     */
    private boolean validateParentOrganizationCode() {
        boolean hasError = false;
        if (YFCObject.isVoid(modelElement.getAttribute("ParentOrganizationCode"))) {
            showError(myForm, getString("Parent_Organization_must_be_specified"));
            hasError = true;
        }
        return hasError;
    }

    /**
     * 
     * Validate if the node type is specified or not. 
     */
    private boolean validateNodeType() {
        boolean hasError = false;
        YFCElement nodeElement = modelElement.getChildElement("Node");

        // The error is raised when no Node exists or its NodeType is void.
        if ((modelElement.getBooleanAttribute("IsNode") || isFulfillmentNode())
            && (nodeElement == null || YFCObject.isVoid(nodeElement.getAttribute("NodeType")))) {
                showError(myForm, getString("Node_Type_Must_Be_Specified"));
                hasError = true;
        }

        return hasError;
    }

    /**
     * Returns true if the org to be created is a fullfillment node
     */
    public boolean isFulfillmentNode() {
        YFCElement nodeElement = modelElement.getChildElement("Node");
        if (!YFCObject.isVoid(nodeElement)
            && YFCObject.equals(nodeElement.getAttribute("IsFulfillmentNode"), "Y"))
            return true;
        return false;
    }

    /**
     * Returns true if the org to be created is a yard org only
     */
    public boolean isYardOnly() {
        YFCElement nodeElement = modelElement.getChildElement("Node");
        // Yard-only means IsYard is "Y" and IsFulfillmentNode is not "Y"; a node that is both
        // counts as fulfillment.
        if (!YFCObject.isVoid(nodeElement)
            && !YFCObject.equals(nodeElement.getAttribute("IsFulfillmentNode"), "Y")
            && YFCObject.equals(nodeElement.getAttribute("IsYard"), "Y"))
            return true;
        return false;
    }

    /**
     * Internal method to return a given node whenever present or to create a new node model with the node name
     * specified.
     * 
     * @param nodeName
     *            Name of the node.
     */
    private YFCElement getNodeByName(String nodeName) {
        // A missing child is created and attached, so this never returns null but may add an empty
        // element to the model.
        YFCElement node = modelElement.getChildElement(nodeName);
        if (node == null) {
            node = modelElement.createChild(nodeName);
        }

        return node;
    }

    /**
     * Internal method for setting the Enterprise code
     * 
     * @param elem
     *            element
     */
    private void setEnterpriseCode(YFCElement elem) {
        YFCElement ent = getNodeByName("Enterprise");

        String orgCode = elem.getAttribute("OrganizationCode");

        // Code and key both use the org's own code, since the org is its own enterprise.
        ent.setAttribute("Enterprisecode", orgCode);
        ent.setAttribute("EnterpriseKey", orgCode);
        ent.setAttribute("Enterprisename", elem.getAttribute("OrganizationName"));

        addToOrgRoleList(orgCode);
        addToOrgEnterpriseList(orgCode);

    }

    /**
     * Internal method that adds Enterprise role to the OrgRoleList
     * 
     * @param orgCode
     *            Organization code
     */
    private void addToOrgRoleList(String orgCode) {
    	// Any previous ENTERPRISE role is removed first, so repeated saves do not pile up
    	// duplicate entries.
    	removeOrgRole("ENTERPRISE");
    	
        YFCElement partElem = getNodeByName("OrgRoleList");
        YFCElement part = partElem.createChild("OrgRole");
        part.setAttribute("RoleKey", "ENTERPRISE");
        part.setAttribute("OrganizationKey", orgCode);
    }

    private void addToOrgEnterpriseList(String orgCode) {
    	// The whole list is rebuilt, leaving exactly one self-referencing OrgEnterprise entry.
    	removeOrgRelationList("EnterpriseOrgList");
    	
        YFCElement partElem = getNodeByName("EnterpriseOrgList");
        YFCElement part = partElem.createChild("OrgEnterprise");
        part.setAttribute("EnterpriseOrganizationKey", orgCode);
        part.setAttribute("OrganizationKey", orgCode);
    }

    /**
     * Internal method for unsetting the Enterprise code
     * 
     * @param elem
     *            element
     */
    private void unSetEnterpriseCode(YFCElement elem) {
        YFCElement ent = elem.getChildElement("Enterprise");
        String orgCode = elem.getAttribute("OrganizationCode");

        if (ent != null) {
            elem.removeChild(ent);
        }

         // removeFromOrgEnterpriseList may blank PrimaryEnterpriseKey when it equals the org's own
         // code. createParticipation then reads the key as it stands after that.
         removeFromOrgEnterpriseList(orgCode);        
         createParticipation(elem);
    }

    private void createParticipation(YFCElement root) {
        YFCElement orgEnts = root.getChildElement("EnterpriseOrgList");
        YFCElement orgEnt = null;
        if (orgEnts == null) {
            orgEnts = root.createChild("EnterpriseOrgList");
        }

        // A new participation entry is always added, pointing at the current PrimaryEnterpriseKey.
        orgEnt = orgEnts.createChild("OrgEnterprise");
        orgEnt.setAttribute("EnterpriseOrganizationKey", root.getAttribute("PrimaryEnterpriseKey"));
    }

    /**
     * Internal method for removing from the Enterprise Organization list
     * 
     * @param entOrgCode
     *            Enterprise organization code
     */
    private void removeFromOrgEnterpriseList(String entOrgCode) {
        YFCElement partElem = getNodeByName("EnterpriseOrgList");
        YFCElement part = null;

        // A primary enterprise equal to the org's own code is cleared, since this org is not an
        // enterprise.
        if (YFCObject.equals(entOrgCode, modelElement.getAttribute("PrimaryEnterpriseKey"))) {
            modelElement.setAttribute("PrimaryEnterpriseKey", "");
        }
        Iterator i = partElem.getChildren();
        while (i.hasNext()) {
            part = (YFCElement) i.next();

            // Only the first matching entry is removed.
            if (YFCObject.equals(part.getAttribute("EnterpriseOrganizationKey"), entOrgCode)) {
                partElem.removeChild(part);
                break;
            }
        }
    }

}
