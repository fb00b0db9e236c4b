package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPVendorDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Implementation behavior for Vendor Information Details screen.
 * Defines all the behavior details of the Vendor Information Details screen.
 */
public class OMPVendorDetailsBehavior extends YCPDetailsBehavior {

    // Handle to the Visual form
    OMPVendorDetails myForm = null;

    // Model for the form
    YFCElement modelElement = null;
    // Required for Radio Buttons
    ButtonGroup grpRadSellerOrg = new ButtonGroup();
    
    /**
     * Listener for the radio buttons, required to enable disable components
     * when clicked
     */
    private ActionListener sellerOrgListener = null;

    /**
     * Used to check if the screen is currently loading. Used to prevent actions
     * being taken during page load
     */
    private boolean loading = false;

    /**
     * Method called to set Default values on screen.
     */
    public void setDefaults() {
        // The form and model are cached here because every other method in this class reads them;
        // nothing else assigns them, so setDefaults must run before any handler.
        myForm = (OMPVendorDetails) getForm();
        modelElement = getDetailModelElement();

        // set starting state on loading screen
        loading = true;
        // Radio buttons are selected while loading is true so the shared listener ignores the
        // events this fires; the listener is attached only afterwards in setupRadioButtons.
        setupScreen();
        setupRadioButtons();
        loading = false;

        // Both time fields start read-only and are reopened below only when the model's flag is
        // exactly "Y" in any case; a missing attribute leaves them read-only.
        myForm.txtCommitmentTime.setEditable(false);
        myForm.txtFuncAckTime.setEditable(false);

        myForm.chkSendsCommitment.setEnabled(true);
        if ("Y".equalsIgnoreCase(modelElement.getAttribute("SendsCommitment"))) {
            myForm.txtCommitmentTime.setEditable(true);
        } else {
            myForm.txtCommitmentTime.setEditable(false);
        }

        if ("Y".equalsIgnoreCase(modelElement.getAttribute("SendsFuncAck"))) {
            myForm.txtFuncAckTime.setEditable(true);
        } else {
            myForm.txtFuncAckTime.setEditable(false);
        }
        // Mandatory state must follow the same flag as editability, otherwise a read-only empty
        // field could still fail validation.
        setupTimeValidation("FuncAckTime", "Y".equalsIgnoreCase(modelElement
                .getAttribute("SendsFuncAck")));
        setupTimeValidation("CommitmentTime", "Y"
                .equalsIgnoreCase(modelElement.getAttribute("SendsCommitment")));

        // Runs after the radio setup because hasSellerOrg reads SellerOrganizationCode, which this
        // blanks to a single space outside mode 1.
        cleanupOrgModel();

        // Called after cleanupOrgModel, which outside mode 1 removes SellerOrganization;
        // getNodeByName then recreates it empty, so the locale lands on the fresh element.
        defaultLocale();
        hideModeBasedComponents();
    }

    /**
     * Set the default locale of Organization to session locale.
     */
    private void defaultLocale() {
        YFCElement sellerOrgElem = getNodeByName("SellerOrganization");
        sellerOrgElem.setAttribute("LocaleCode", YCPUISystem.getLocaleCode());
    }

    /**
     * Event handler for Sends Functional Acknowledgement checkbox. Based on this
     * value, the input field accepting the expected time for the acknowledgement
     * to be sent is disabled.
     */	
	public void chkSendsFuncAckActionPerformed(ActionEvent ev) {
		if (myForm.chkSendsFuncAck.isSelected()) {
			myForm.txtFuncAckTime.setEditable(true);
		} else {
			myForm.txtFuncAckTime.setEditable(false);
		}
		setupTimeValidation("FuncAckTime", myForm.chkSendsFuncAck.isSelected());
	}

	/**
     * Event handler for Sends Commitment checkbox. Based on this
     * value, the input field accepting the expected time for the commitment
     * to be sent is disabled.
     */	
	public void chkSendsCommitmentActionPerformed(ActionEvent ev) {
		if (myForm.chkSendsCommitment.isSelected()) {
			myForm.txtCommitmentTime.setEditable(true);
		} else {
			myForm.txtCommitmentTime.setEditable(false);
		}
		setupTimeValidation("CommitmentTime", myForm.chkSendsCommitment
				.isSelected());
	}

	/**
	 * Shows or hides the seller organization components depending on whether
	 * the screen is in modify mode.
	 */
	private void hideModeBasedComponents() {
		// Mode 1 shows an existing seller organization read-only with a details button; any other
		// mode offers the select-or-create choice instead.
		if(getMode() == 1){
			myForm.pnlCreateOrg.setVisible(false);
			myForm.radCreateSellerOrganization.setVisible(false);
			myForm.radSelectSellerOrganization.setVisible(false);

			myForm.lblSellerOrganization.setVisible(true);
			myForm.lkpSellerOrganization.setEnabled(false);
			myForm.btnOrganizationDetails.setVisible(true);
		}else{
			myForm.pnlCreateOrg.setVisible(true);
			myForm.radCreateSellerOrganization.setVisible(true);
			myForm.radSelectSellerOrganization.setVisible(true);

			myForm.lblSellerOrganization.setVisible(false);
			myForm.btnOrganizationDetails.setVisible(false);
		}
	}
	
	/**
	 * Cleanup unnecessary elements of model, so that they are not passed
	 * on save.
	 */
    private void cleanupOrgModel() {
		removeOrgRelationList("Enterprise");
		removeOrgRelationList("EnterpriseOrgList");
		removeOrgRelationList("OrgRoleList");

		// Outside mode 1 the seller organization starts blank, so the loaded child and code are
		// dropped; the code is set to a single space rather than removed.
		if(getMode() != 1){
			modelElement.removeChild(getNodeByName("SellerOrganization"));
			modelElement.setAttribute("SellerOrganizationCode", " ");
		}
    }

    /**
     * Removes the element which is a relation to the organization. Helper method.
     * 
     * @param nodeName name of element to remove, must be relation to Organization
     */
    private void removeOrgRelationList(String nodeName){
    	// getNodeByName creates SellerOrganization if absent, so this never works on null; only
    	// the named child is optional.
    	YFCElement sellerOrgElem = this.getNodeByName("SellerOrganization");
		YFCElement elem = sellerOrgElem.getChildElement(nodeName);
		if(elem != null){
			sellerOrgElem.removeChild(elem);
		}
    }
    
    /**
     * Check if this vendor has a Seller Organization.
     * @return true if the vendor has a seller organization code, else false
     */
    private boolean hasSellerOrg() {
        boolean flag = false;
        // A code of a single space counts as absent here only if YFCCommon.isVoid treats blank as
        // void; the cleanup and radio handlers store exactly that value.
        if (modelElement.hasAttribute("SellerOrganizationCode")) {
            String sellerOrg = modelElement
                    .getAttribute("SellerOrganizationCode");
            trace("setupScreen:sellerOrg:" + sellerOrg); //$NON-NLS-1$
            if (!(YFCCommon.isVoid(sellerOrg))) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Setup the screen prior to allowing user to interact with it. Required to
     * correctly initialize the radio buttons.
     */
    private void setupScreen() {
        setRadioButtonsDefault(hasSellerOrg());
    }

    /**
     * Event handlers for the radio buttons for Seller Organization. Common functions
     * for the radio buttons to be defined here.
     */
    private void setupRadioButtons() {
        grpRadSellerOrg.add(myForm.radSelectSellerOrganization);
        grpRadSellerOrg.add(myForm.radCreateSellerOrganization);
        // Guarded so a second setDefaults does not attach the listener twice; the buttons are
        // still re-added to the group each time.
        if (YFCObject.isNull(sellerOrgListener)) {
            sellerOrgListener = new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    // don't allow events to be taken during load
                    if (loading)
                        return;
                    // Defaults to select, so an event from a button that is not selected falls
                    // back to the select state.
                    boolean isRadSelect = true;
                    JRadioButton rb = (JRadioButton) ev.getSource();

                    if (rb.equals(myForm.radSelectSellerOrganization)
                            && rb.isSelected()) {
                        isRadSelect = true;
                    } else if (rb.equals(myForm.radCreateSellerOrganization)
                            && rb.isSelected()) {
                        isRadSelect = false;
                    }
                    setSellerOrgRadioButtons(isRadSelect);
                }
            };
            myForm.radSelectSellerOrganization
                    .addActionListener(sellerOrgListener);
            myForm.radCreateSellerOrganization
                    .addActionListener(sellerOrgListener);
        }
    }

    /**
     * Sets the radio buttons on the screen to their default values.
     * @param flag if set to true, then Select Seller Organization value is selected else
     * Create Seller Organization is selected
     */
    private void setRadioButtonsDefault(boolean flag) {
        trace("setRadioButtonsDefault:flag:" + flag); //$NON-NLS-1$
        if (flag)
            myForm.radSelectSellerOrganization.setSelected(true);
        else
            myForm.radCreateSellerOrganization.setSelected(true);
        setSellerOrgRadioButtons(flag);
    }

    /**
     * Based on the value of isSelect of Seller Organization radio button, enable/disable components
     * @param isSelect if true then a Seller Organization has been selected
     */
    private void setSellerOrgRadioButtons(boolean isSelect) {
        // This boolean attribute is what validateSellerOrg reads outside mode 1 to choose between
        // checking the code and checking the new organization.
        modelElement.setAttribute("SellerOrganization", isSelect);
        trace("setSellerOrgRadioButtons:isSelect:" + isSelect); 
        if (!isSelect) {
            // Choosing create discards any previously chosen code so hasSellerOrg reports false at
            // save time.
            modelElement.setAttribute("SellerOrganizationCode", " ");
        }
        myForm.lkpSellerOrganization.setEnabled(isSelect);
        // The lookup and the create panel are always in opposite enabled states.
        YCPScreenUtils.setEnableCompletePanel(myForm.pnlCreateOrg, !isSelect);
    }

    /**
     * Does nothing for this screen.
     */
    public void disableDetailScreen() {
    }

    /**
     * Handler function to be executed before save is called. Required to ensure
     * input element is prepared properly for save API
     */
    public void beforeSaveActions(YFCElement elem) {
			YFCElement sellerOrgElem = getNodeByName("SellerOrganization");
			YFCElement corporatePersonInfo = getNodeByName("CorporatePersonInfo");

        // Only a newly created seller organization is completed here: HUB role removed, creator
        // set, role list rebuilt to SELLER, and the person info moved under it.
        if (!hasSellerOrg()) {
    			removeHubRole(sellerOrgElem);
	    	setAdministeredBy(sellerOrgElem);
					addToOrgRoleList(sellerOrgElem, modelElement.getAttribute("OrganizationCode"));
					// appendChild moves CorporatePersonInfo from the model root into the seller
					// organization element.
					sellerOrgElem.appendChild(corporatePersonInfo);
        }

        // Applies to both selected and created organizations, keeping the Node child consistent
        // with IsNode.
        setNodeElement(elem, sellerOrgElem); // IsNode
        //  Clean the element from modelElement so that it is not shown
        //  Does not clean up for create, because in that case this is the selector
				if(getMode() == 1){
					// In mode 1 the organization was only shown for display, so it is dropped from
					// the model after save input is prepared.
					modelElement.removeChild(sellerOrgElem);
				}
    }

	/**
	 * Set the "IsNode" flag appropriately on the input element. Required for 
	 * save to work correctly. If IsNode is true, then the shipNode for "IsNode"
	 * is set to the OrganizationCode. This function will ensure that this relation
	 * is appropriately setup.
	 * 
	 * @param modelElem only required to get data from, no need to set value
	 * @param sellerOrgElem SellerOrganization element, used to find the relation
	 */
    private void setNodeElement(YFCElement modelElem, YFCElement sellerOrgElem) {
		String isNode = sellerOrgElem.getAttribute("IsNode");
		// IsNode "Y" creates or reuses a Node child whose ShipNode equals the organization code;
		// any other value, including missing, removes the Node child.
		if(YFCObject.equals("Y", isNode)){
			YFCElement nodeElem = sellerOrgElem.getChildElement("Node", true);
			nodeElem.setAttribute("ShipNode", sellerOrgElem.getAttribute("OrganizationCode"));
		}else{
			YFCElement nodeElem = sellerOrgElem.getChildElement("Node");
			if(null != nodeElem){
				sellerOrgElem.removeChild(nodeElem);
			}
		}
	}

	/** Constant for HUB */
	private final String YCP_HUB = "HUB";

	/**
	 * Remove Role "HUB" if it exists.
	 * @param root root of element to find relations on.
	 */
	private void removeHubRole(YFCElement root){
		YFCElement orgRole = null, orgRoles = null;
		String role = null;

		orgRoles = root.getChildElement("OrgRoleList");
		if(orgRoles == null){//no role list, nothing to remove
			return;
		}

		// Removes a child while iterating the same list; whether later HUB entries are all reached
		// depends on how YFCIterable handles removal.
		YFCIterable children = orgRoles.getChildren();
		while(children.hasNext()){
			orgRole = (YFCElement) children.next();
			role = orgRole.getAttribute("RoleKey");
			if(YFCObject.equals(role, YCP_HUB)){
				orgRoles.removeChild(orgRole);
			}
		}
	}

	/**
     * Set administered by on the Seller Organization. Sets the creator
     * organization to the calling organization.
     * @param elem SellerOrganization as an element
     */
	private void setAdministeredBy(YFCElement elem){
		// The calling organization code is stored into a key attribute; both save paths use that
		// code as the key.
		elem.setAttribute("CreatorOrganizationKey", getInputElement().getAttribute("CallingOrganizationCode"));
	}

    /**
     * Set primary enterprise on the Seller Organization to the calling
     * organization.
     * @param elem SellerOrganization as an element
     */
    private void setPrimaryEnterpriseCode(YFCElement elem) {
        elem.setAttribute("PrimaryEnterpriseKey", getInputElement()
                .getAttribute("CallingOrganizationCode"));
    }
    
    /**
     * Returns a YFCElement child of the model. All modifications must be done on the child
     * instead of the root itself. If no such child exists, it will be created.
     *
     * @param nodeName name of node to get
     * @return YFCElement object
     */
    private YFCElement getNodeByName(String nodeName){
        // Creating the child on demand means callers never get null, but a mere read can add an
        // empty element to the model.
        YFCElement node = modelElement.getChildElement(nodeName);
        if(node == null){
            node = modelElement.createChild(nodeName);
        }
        return node;
    }
    
    /**
     * Adds the organization to the role list as the seller. Required to ensure
     * organization has "SELLER" as a role.
     * 
     * @param elem SellerOrganization element
     * @param orgCode key of Seller organization key
     */
    private void addToOrgRoleList(YFCElement elem, String orgCode) {
    	//Check if OrgRoleList Element is present
    	YFCElement orgRoleListElem = elem.getChildElement("OrgRoleList");

    	//If Org RoleList is not null, remove the list from modelElement
    	if(orgRoleListElem != null) {
    		// Any loaded role list is discarded, so the result holds exactly one SELLER role for
    		// orgCode.
    		elem.removeChild(orgRoleListElem);
    	}
    	
    	//Create new OrgRole List and add SELLER as a role
        orgRoleListElem = elem.createChild("OrgRoleList");
        YFCElement orgRoleElem = orgRoleListElem.createChild("OrgRole");
        orgRoleElem.setAttribute("RoleKey", "SELLER");
        orgRoleElem.setAttribute("OrganizationKey", orgCode);
    }

    /**
     * Handler for Vendor save. If Primary Enterprise Key for Seller Organization
     * is not set, then it is set to CallingOrganizationCode
     */
    public void btnSaveActionPerformed(ActionEvent ev) {
        // Runs before the superclass save, so the primary enterprise is on the new organization
        // before validation and beforeSaveActions.
        if (!hasSellerOrg()) {
            YFCElement sellerOrgElem = getNodeByName("SellerOrganization");
            setPrimaryEnterpriseCode(sellerOrgElem);
        }
        super.btnSaveActionPerformed(ev);
    }

    /**
     * Runs the default validations, then validates the seller organization.
     */
    public boolean hasError() {
        boolean hasError = false;
        hasError = super.hasError();
        // Seller checks run only when the default validations pass, so at most one of these errors
        // is shown per attempt.
        if (!hasError)
            hasError = validateSellerOrg();
        return hasError;
    }

    /**
     * Sets up the textbox for a time field used for the functional acknowledgement
     * and acceptance/rejection of commitments. This check is done based on whether
     * the corresponding check box is selected or not.
     * 
     * @param textBoxIdentity used to identify the corresponding function
     * @param isMan if this is mandatory, if present sets the validation up
     */
    private void setupTimeValidation(String textBoxIdentity, boolean isMan) {
        if (textBoxIdentity.equals("FuncAckTime")) {
            YCPScreenUtils.setMandatory(myForm.txtFuncAckTime, isMan);
            // Clears a leftover error marker only while the model value is empty, so unticking a
            // box removes the required-field error but keeps one on a bad entered time.
            if (YFCObject.isVoid(modelElement.getAttribute("FuncAckTime"))) {
                myForm.txtFuncAckTime.putClientProperty("YFC.HasError", null);
            }
        } else if (textBoxIdentity.equals("CommitmentTime")) {
            YCPScreenUtils.setMandatory(myForm.txtCommitmentTime, isMan);
            if (YFCObject.isVoid(modelElement.getAttribute("CommitmentTime"))) {
                myForm.txtCommitmentTime.putClientProperty("YFC.HasError", null);
            }
        }
    }

    /**
     * Validates seller organization. If it is to be selected, validates that a
     * seller organization is specified. If it is to be created then validates
     * details of the new Seller Organization.
     * @return true if an error occurs, else false
     */
    private boolean validateSellerOrg() {
        boolean hasError = false;

        if(getMode() == 1){
        	if (YFCObject.isVoid(modelElement.getAttribute("SellerOrganizationCode"))) {
        		showError(myForm, getString("Seller_Organization_is_Mandatory"));
        		hasError = true;
        	}
        }else{
        		// A true SellerOrganization flag means select, which needs only a code; false
        		// means create, which needs an organization code and then a locale, checked in
        		// that order.
        		if(modelElement.getBooleanAttribute("SellerOrganization")){
                    if (YFCObject.isVoid(modelElement
                            .getAttribute("SellerOrganizationCode"))) {
                        showError(myForm,
                                getString("Seller_Organization_is_Mandatory"));
                        hasError = true;
                    }
                }		        else{

		            YFCElement elem = getNodeByName("SellerOrganization");
		            if (YFCObject.isVoid(elem.getAttribute("OrganizationCode"))) {
						showError(myForm, getString("Organization_is_Mandatory"));
						hasError = true;
					} else if (YFCObject.isVoid(elem.getAttribute("LocaleCode"))) {
						showError(myForm, getString("Locale_is_Mandatory"));
						hasError = true;
					}
				}
        }

        return hasError;
    }
    
    /**
     * Event Handlers. btnSave is registered with the synchronous flag set.
     * OrganizationDetails in case one wants to view or modify the details
     * of the organization. CheckBox enable disable of textbox.
     */
	public YFCBehavior.EventHandler[] getEventHandlers() {

		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed",
						"action", "actionPerformed", true),
				new YFCBehavior.EventHandler("btnOrganizationDetails",
						"btnOrganizationDetailsActionPerformed", "action",
						"actionPerformed"), 
				new YFCBehavior.EventHandler("chkSendsFuncAck",
						"chkSendsFuncAckActionPerformed", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("chkSendsCommitment",
						"chkSendsCommitmentActionPerformed", "action",
						"actionPerformed"), };
	}

    /**
     * Event handler for Organization Details button click. When clicked the edit
     * panel is displayed for the Seller Organization.
     */
    public void btnOrganizationDetailsActionPerformed(ActionEvent ev) {
        boolean showDetails = false;
        // Details are shown only when the code matches an entry under MasterData Organizations;
        // the do-while(false) lets each missing piece exit with nothing shown.
        String orgCode = getDetailModelElement().getAttribute("SellerOrganizationCode");
        YFCDocument doc = YFCDocument.createDocument("Organization");
        YFCElement elem = doc.getDocumentElement();
        elem.setAttribute("ModifyFlag", getAllowToModify());

        do {
            if (YFCCommon.isVoid(orgCode)) {
                break;
            }
            YFCElement mstrDataElem = getMasterDataElement();
            if (mstrDataElem == null) {
                break;
            }
            YFCElement orgListElem = mstrDataElem
                    .getChildElement("Organizations");
            if (orgListElem == null) {
                break;
            }

            YFCIterable children = orgListElem.getChildren();
            while (children.hasNext()) {
                YFCElement orgElem = (YFCElement) children.next();
                if (YFCObject.equals(orgCode, orgElem
                        .getAttribute("OrganizationCode"))) {
                    // Copies all matched attributes after ModifyFlag was set, so a ModifyFlag in
                    // the master data would overwrite it.
                    elem.setAttributes(orgElem.getAttributes());
                    showDetails = true;
                    break;
                }
            }
        } while (false);

        if (showDetails) {
            YFCPanel form = newForm("YCPPM003",
                    elem);
            getForm().getFrame().showDialog(form);
        }
    }
}
