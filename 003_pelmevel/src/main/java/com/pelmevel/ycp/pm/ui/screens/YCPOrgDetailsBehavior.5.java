package com.pelmevel.ycp.pm.ui.screens;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class YCPOrgDetailsBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

	private YCPOrgDetails myForm;
	private YFCElement modelElement;
	private boolean loading = false;

	
	/****************************************************************************************
	 * SCM Label Required Event Listeners
	 * 
	 * When an SCM label is required (with or without contents), the SCM Applied on
	 * (Cases & Shipping Units) radio buttons are enabled. Otherwise the label level is
	 * cleared and those radio buttons are disabled.
	 *  
	 ****************************************************************************************
	 */
	
	
	/*
	 *  SCM Label Required radio button handler
	 */
	public void radLabelReqdChanged(ActionEvent ev){
	    
		// Selections made while the form is loading are ignored so binding does not overwrite the
		// model.
		if (loading) 
		    return;

	    javax.swing.JRadioButton rb = (javax.swing.JRadioButton)ev.getSource();
	    String radioValue = (String)rb.getClientProperty("YFCXMLBinding.radioValue");

	    YFCElement targetElem = YCPDomUtils.getElementForPath(rb.getName(), this.getDetailModelElement());

        // && binds tighter than ||, so this holds when either REQUIRED value's button is the
        // selected one.
        if (YFCObject.equals(radioValue,"REQUIRED_WITHOUT_CONTENTS") && rb.isSelected() ||
    		YFCObject.equals(radioValue,"REQUIRED_WITH_CONTENTS")    && rb.isSelected()){
            
        	// The level is defaulted to Case only when empty, so a level chosen earlier survives
        	// switching between the two REQUIRED options.
        	if (YFCObject.isVoid(targetElem.getAttribute("SCMLabelLevel")))
        		targetElem.setAttribute("SCMLabelLevel", "Case");

    		enableSCMAppliedOn();
        }
			
		else {
			// Any other selection clears the level before disabling the Applied on buttons, so no
			// level remains for an unrequired label.
			targetElem.setAttribute("SCMLabelLevel", "");
			disableSCMAppliedOn();
		}

        // Rebinds the form to the changed model so the level radio buttons show the new
        // SCMLabelLevel.
        this.setModel(this.getDetailModelElement());
		
	}
    
    
	/*
	 * Disable SCM Label Applied on radio buttons (Cases and Shipping Unit) 
	 */
	private void disableSCMAppliedOn(){
		// The Not Applied button is the only one left enabled while no label is required.
		myForm.radSCMNotApplied.setEnabled(true);
		myForm.radSCMAppliedOnCases.setEnabled(false);
		myForm.radSCMAppliedOnShippingUnit.setEnabled(false);
	}
	
	
	/*
	 * Enable SCM Label Applied on radio buttons (Cases and Shipping Unit) 
	 */
	private void enableSCMAppliedOn(){
		// Not Applied is disabled while a label is required, so only Cases or Shipping Unit can be
		// chosen.
		myForm.radSCMNotApplied.setEnabled(false);
		myForm.radSCMAppliedOnCases.setEnabled(true);
		myForm.radSCMAppliedOnShippingUnit.setEnabled(true);
	}
	
	
	
	
	
	/**
	 * Returns true if the given org type attribute refers to the organization itself.
	 */
	private boolean
		definesOwnOrgtype(String orgType) {	    

		// True only when the attribute named by orgType holds the same value as OrganizationCode.
		if( YFCCommon.equals(
			getDetailModelElement().getAttribute(orgType), 
			getDetailModelElement().getAttribute("OrganizationCode")
			)){

				return true;

		}

		return false;

	}

	
	/*
	 * Prepares the carrier Scac element; defaults the Scac to the organization key when empty.
	 */
	private void setCarrierAttributeCommunicationLabels(){
		
		YFCElement eScac = modelElement.getChildElement("Scac");
		if (!YFCObject.isNull(eScac)) {
			
			String scac = eScac.getAttribute("Scac");
			// The server password is always dropped from the Scac element, whether or not the Scac
			// is defaulted.
			eScac.removeAttribute("ServerPassword");
			String orgKey = modelElement.getAttribute("OrganizationKey");
			
			// Only an empty Scac is defaulted: Scac and ScacKey take the organization key,
			// OrganizationCode the primary enterprise key.
			if (YFCObject.isVoid(scac)) {
				eScac.setAttribute("Scac", orgKey);
				eScac.setAttribute("ScacKey", orgKey);
				eScac.setAttribute("OrganizationCode", modelElement.getAttribute("PrimaryEnterpriseKey"));
			}
		}
		
	}
	
	
	/*
	 * Selects the first tab of the role attribute and document tab panes
	 */
	private void setFirstTabSelected(){
		
		// setSelectedIndex(0) on a tab pane with no tabs throws IndexOutOfBoundsException, hence
		// the count checks.
		if (myForm.tbpRoleAttributes.getTabCount() > 0)
			myForm.tbpRoleAttributes.setSelectedIndex(0);
		
		if (myForm.tbpDocuments.getTabCount() > 0)
			myForm.tbpDocuments.setSelectedIndex(0);
		
	}
	
	
	/*
	 * Defaults the creator organization and enables its lookup only for non-hub organizations on a hub
	 */
	private void setCreatorOrg(){
		
		// An empty creator defaults to the logged-in organization, which setModifyFlag then
		// compares against.
		if (YFCObject.isVoid(modelElement.getAttribute("CreatorOrganizationKey")))
			modelElement.setAttribute("CreatorOrganizationKey", YCPUISystem.getOrganizationCode());
		
		// The creator lookup is editable only when logged in on a hub and this organization is not
		// itself a hub organization.
		if (YCPUISystem.isHub() && !modelElement.getBooleanAttribute("IsHubOrganization"))
			myForm.lkpCreatorOrgCode.setEnabled(true);
		else
			myForm.lkpCreatorOrgCode.setEnabled(false);
		
	}
	
	
    /****************************************************************************************
     * 
     * Populates the role and constraint check boxes and defaults the primary enterprise.
     * 
     * ***************************************************************************************
     */
	private void
		setParticipationInfo() {

		convertRolesIntoCheckBoxes();
		convertShipConstraintsIntoCheckBoxes();
		// Must run before the Do Not Mix in Loads check boxes are built, so they show the list
		// derived from Always Mix in Loads.
		covertAlwaysMixInLoadConstraintsToDoNotMixInLoadConstraints();
		convertDoNotMixInLoadConstraintsIntoCheckBoxes();		
		convertDoNotMixInCaseConstraintsIntoCheckBoxes();		
	    convertDoNotMixInPalletConstraintsIntoCheckBoxes();
	    
	    /*
	     * Default the primary enterprise when it is not set
	     */
	    if (YFCObject.isVoid(modelElement.getAttribute("PrimaryEnterpriseKey"))) {
   	    
            if (isEnterprise()) {
                
                // pull out the enterprise element of the model element
                YFCElement ent = modelElement.getChildElement("Enterprise");
                // Without an Enterprise child the user is told and the primary enterprise stays
                // empty.
                if (ent != null) {
                    modelElement.setAttribute("PrimaryEnterpriseKey", ent.getAttribute("EnterpriseKey"));
                }
                else {
                    getForm().getFrame().popupError(
                        getString("Unable_to_retrieve_enterprise_information")
                    );
                }
                
            } else if (isParticipant()) {
                
                // A participant defaults to the hub organization code; an organization that is
                // neither enterprise nor participant stays empty.
                String hubOrgCode = YCPUISystem.getSystemProperty("HubOrganizationCode");
                modelElement.setAttribute("PrimaryEnterpriseKey", hubOrgCode);
                
            }
	    	
	    }

	}
	
    
    
	/**
	 * This function sets the modify flag based on whether the organization was created by the current organization or not. 
	 * If it was not, organization modify is set to false and a warning is shown. 
	 */
    private void
        setModifyFlag() {

    	String createdBy = modelElement.getAttribute("CreatorOrganizationKey");
    	String curOrgKey = YCPUISystem.getOrganizationCode();
    	    	
    	// Only the creating organization may modify; any other, including an empty creator, gets
    	// read-only access and a warning dialog on every call.
    	if (!YFCObject.equals(curOrgKey, createdBy)) {

    		setAllowModify(false);

    		JOptionPane.showMessageDialog(
				this.myForm, 
				YCPScreenUtils.getFormatedString(this.getString("Only_users_belonging_to_Organization_Code_arg0_can_administer_this_organization"), createdBy), 
				myForm.getTitle(), 
				JOptionPane.WARNING_MESSAGE);
    		

    	}
    	else {
    		setAllowModify(true);
    	}

	}

	    	    
    
	/*****************************************************************
	 * Role logic
	 * 
	 * Toggling a role check box enables or disables the role and
	 * updates the tabs and the participation panel.
	 * *****************************************************************
	 */
	
	
    public ActionListener checkListener = new ActionListener() {
    					
        public void actionPerformed(ActionEvent e) {

            // filter out updates triggered by program
            if (loading)
                return;
            
            JCheckBox chk = (JCheckBox) e.getSource();
        	String name = chk.getName();
        	// The role key is the text after the last '@' in the check box name; a name "x@R1"
        	// gives "R1", and a name with no '@' is used whole.
        	String RoleKey = name.substring(name.lastIndexOf('@')+1);

            YFCElement roles = getMasterDataElement("Roles");

            setEnableRole(
                YCPDomUtils.getDomSafeValue(roles, RoleKey, "RoleKey"), 
                chk.isSelected(), 
            	true
            );
            
            // After a role is toggled the first tab is reselected and the participation panel is
            // re-evaluated against the new role set.
            setFirstTabSelected();
            boolean enableParticipation = shouldParticipationBeEnabled();
            enableParticipation(enableParticipation);
            
        	JDKBugWorkaround();
                
        }
    };

    
    
	/*************** 
	 * Enterprise Participant Events
	 ***************/
	/*
	 * Enterprise Participant Events - Remove Button
	 */	
	private void setupEnterpriseParticipationRemoveListener(){
		
		// Returns if this listener type is already registered, so repeated setup never adds a
		// second remove handler.
		ActionListener[] els = (ActionListener[]) this.myForm.btnEntParticipantRemove.getListeners(ActionListener.class);
		for (int i=0; i<els.length; i++) {
			if (els[i] instanceof EnterpriseParticipantRemoveListener)
				return;
		}
		
		this.myForm.btnEntParticipantRemove.addActionListener(new EnterpriseParticipantRemoveListener());
	}

	
	
	/*
	 * Action Listener for Enterprise Participant Remove Button Click Events
	 */
	class EnterpriseParticipantRemoveListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			
			// get the selected row index
			int iRowIndex = YCPOrgDetailsBehavior.this.myForm.tblEnterpriseList.getSelectedRow();
			
			// A row index of -1 means no selection; nothing is removed.
			if (iRowIndex > -1) {
				
				// get the enterprise code from the first column of the selected row
				String enterpriseCode = (String)YCPOrgDetailsBehavior.this.myForm.tblEnterpriseList.getValueAt(iRowIndex, 0);
				
				// The organization's own code is never removed from its enterprise list.
				if (!YFCObject.equals(enterpriseCode,YCPOrgDetailsBehavior.this.modelElement.getAttribute("OrganizationCode"))) 
					YCPOrgDetailsBehavior.this.removeFromOrgEnterpriseList(enterpriseCode);
				
			}
		}
	}
	
    
	
	/*
	 * Enterprise Participant Events - Add Button
	 */
	private void setupEnterpriseParticipationAddListener(){
		
		// Returns if this listener type is already registered, so repeated setup never adds a
		// second add handler.
		ActionListener[] els = (ActionListener[])this.myForm.btnEntParticipantAdd.getListeners(ActionListener.class);
		for (int i=0; i<els.length; i++) {
			if (els[i] instanceof EnterpriseParticipantAddListener)
				return;
		}
		
		this.myForm.btnEntParticipantAdd.addActionListener(new EnterpriseParticipantAddListener());
		
	}
	
	
	/*
	 * Action Listener for Enterprise Participant Add Button Click Events
	 */
	class EnterpriseParticipantAddListener implements ActionListener {
		
				
		public void actionPerformed(ActionEvent e) {
			
			// now display the search form
			YFCDocument doc = YFCDocument.createDocument("Organization");
			YFCPanel form = YCPOrgDetailsBehavior.this.newForm("YCPPM400", doc.getDocumentElement());
			// The search form reports the chosen enterprise back through this client property, not
			// through a return value.
			form.putClientProperty("UIChangeListener", enterpriseChangeListener);

			YCPScreenUtils.showDialog(YCPOrgDetailsBehavior.this.getForm(), form);
		
		}
		 
	    final YCPUIChangeListener enterpriseChangeListener = new YCPUIChangeListener() {
	    	public void handleChange(YCPUIChangeEvent event) {
	    		
	    		YFCElement changedElement = event.getElement();
	    		
	    		String selEnterpriseCode = changedElement.getAttribute("EnterpriseCode");
	    		// Empty codes and the organization's own code are never added to its enterprise
	    		// list.
	    		if (!YFCObject.isVoid(selEnterpriseCode) && !YFCObject.equals(selEnterpriseCode,YCPOrgDetailsBehavior.this.modelElement.getAttribute("OrganizationCode"))) 
	    			YCPOrgDetailsBehavior.this.addToOrgEnterpriseList(selEnterpriseCode,selEnterpriseCode,false);

	    	}
	    
		    // Deletions from the search form leave the enterprise list unchanged.
		    public void handleDelete(YCPUIChangeEvent event) {
	    	
	    	}
	    
		    // A newly created enterprise is added exactly as a selected one is.
		    public void handleCreate(YCPUIChangeEvent event) {
	    		handleChange(event);
	    	}
	    
		};	    

		
	}
	
	
	
	/*
	 * Enterprise Participant Events - Table Listener
	 */	
	private void setupEnterpriseParticipationTblListener(){
		
		ListSelectionListener[] els = (ListSelectionListener[]) this.myForm.btnEntParticipantAdd.getListeners(ListSelectionListener.class);
		for (int i=0; i<els.length; i++) {
			if (els[i] instanceof EnterpriseParticipationTblListener)
				return;
		}
		
		this.myForm.tblEnterpriseList.getSelectionModel().addListSelectionListener(new EnterpriseParticipationTblListener());
	}

	
	
	/*
	 * Selection Listener for the enterprise list table; enables the Remove button
	 * unless the organization itself is selected
	 */
	class EnterpriseParticipationTblListener implements ListSelectionListener {
		
		public void valueChanged(ListSelectionEvent e){
			
			// ignore events while the selection is still adjusting
			if (e.getValueIsAdjusting())
				return;
			
			// get the selected row index
			int iRowIndex = YCPOrgDetailsBehavior.this.myForm.tblEnterpriseList.getSelectedRow();
			
			// With no row selected the Remove button keeps its current state.
			if (iRowIndex > -1) {
				
				// get the enterprise code from the first column of the selected row
				String enterpriseCode = (String)YCPOrgDetailsBehavior.this.myForm.tblEnterpriseList.getValueAt(iRowIndex, 0);
				
				// now evaluate the organization attribute
				if (YFCObject.equals(enterpriseCode,YCPOrgDetailsBehavior.this.modelElement.getAttribute("OrganizationCode"))) 
					YCPOrgDetailsBehavior.this.myForm.btnEntParticipantRemove.setEnabled(false);
				else
					YCPOrgDetailsBehavior.this.myForm.btnEntParticipantRemove.setEnabled(true);
				
			}

		}
	}
	
    	
	
	/**
	 * Enable the participation panel if the enable is true.
	 */	
    private void
    	enableParticipation(boolean enable) {

		// Disabling takes effect only on a hub; elsewhere a false argument leaves the panel as it
		// is.
		if (!enable) {
			
			if (YCPUISystem.isHub()) {

				YCPScreenUtils.setEnableCompletePanel(this.myForm.pnlParticipation, false);
				this.myForm.btnEntParticipantRemove.setEnabled(false);
				this.myForm.btnEntParticipantAdd.setEnabled(false);
				this.myForm.tblEnterpriseList.setEnabled(false);
					
			}
			
			
		} else {
			
			// Enabling is skipped when modification is not allowed, so a read-only organization
			// keeps a disabled panel.
			if (getAllowToModify()) {
				
				YCPScreenUtils.setEnableCompletePanel(this.myForm.pnlParticipation, true);
				this.myForm.btnEntParticipantRemove.setEnabled(true);
				this.myForm.btnEntParticipantAdd.setEnabled(true);
				this.myForm.tblEnterpriseList.setEnabled(true);
				
				// An enterprise cannot change its primary enterprise here; other organizations
				// can.
				if(isEnterprise())
					this.myForm.cmbPrimaryEnterprise.setEnabled(false);
				else
					this.myForm.cmbPrimaryEnterprise.setEnabled(true);
					
			}
			
		}
			
	}

	
	/***************** Nodes Sourcing Tab Listener
	 *****************************************************/
	
	/**
	 * This attaches a change listener to the node attribute tab pane.
	 * 
	 */
	private void setupNodeAttribSourcingTabListener(){
	    
        myForm.tbpNodeDtlTabAttr.addChangeListener( new ChangeListener() {
            /**
             * Refreshes the master data and the node screen when the tab changes.
             */            
            public void stateChanged(ChangeEvent evt) {
            
                // Master data is refreshed before the node screen is rebuilt, so the screen uses
                // current data.
                refreshMasterData();
                
                setupNodeScreen();
            
            }
            
        });      

	}
	
	
	
    /******************	
     * Members
     ******************/	    		
    
    /*
     * Roles 
     */
    private void convertRolesIntoCheckBoxes(){
		
    	// assign value of Roles in MasterData
        YFCElement mstrData = modelElement.getChildElement("MasterData");
        YFCElement fromList = mstrData.getChildElement("Roles");

        // get the OrgRoleList
        YFCElement orgRoles = this.getNodeByName("OrgRoleList");

        if (fromList != null) {
        
            YCPDomUtils.convertElementsIntoAttributes(
                fromList, orgRoles, "RoleKey", false, ""); 

            YCPDomUtils.updateAttributesWithValues(
            	orgRoles, orgRoles, fromList, "RoleKey", "RoleKey", true, "", true
            );
                        
            // Old check boxes are removed first so reloading does not duplicate them.
            myForm.pnlRoleCheckBoxes.removeAll();

            // Only role check boxes get checkListener; the constraint check boxes below are built
            // with none.
            YCPScreenUtils.createCheckBoxes(
                myForm.pnlRoleCheckBoxes, "/OrgRoleList", fromList, "RoleDescription", "RoleKey", 3, 
                checkListener
            );
                        	    		         
        }
        
        /*
         *  we need to wait until the orgRoles have already been set, 
         *  then deal with tab and participation changes
         */
        setTabAttr();	 
    	
        // Runs after setTabAttr so participation reflects the roles just loaded.
        boolean enableParticipation = shouldParticipationBeEnabled();
        enableParticipation(enableParticipation);
        
        
    }
    
    
    
    /*
     * Shipping Constraints 
     */
    private void convertShipConstraintsIntoCheckBoxes(){		

    	// assign value of shipping constraints in MasterData
        YFCElement mstrData = modelElement.getChildElement("MasterData");	
        YFCElement fromList = mstrData.getChildElement("BaseShipConstraintss");
        YFCElement shipConstraintsList = this.getNodeByName("ShipConstraintsList");
        
        // assign value
        if (fromList != null) {
        
        	YCPDomUtils.convertElementsIntoAttributes(
            	fromList, shipConstraintsList, "FieldName", false,  ""); 

	        YCPDomUtils.updateAttributesWithValues(
	       		shipConstraintsList, shipConstraintsList, fromList, "FieldName", "FieldName", true, "", true
	       	);
                        
	        // Cleared before rebuilding so reloads do not duplicate check boxes.
	        myForm.pnlDoNotMix.removeAll();

	        YCPScreenUtils.createCheckBoxes(
	            myForm.pnlDoNotMix, "/ShipConstraintsList", fromList, "FieldNameDesc", "FieldName",2, null
	        );
            
        }
		
    }
    
    
    /*
     * Convert Always Mix in Loads to Do Not Mix in Loads
     */
    private void covertAlwaysMixInLoadConstraintsToDoNotMixInLoadConstraints(){
    	
    	YFCElement alwaysMixInLoadListElem = this.getNodeByName("AlwaysMixInLoadList");
    	YFCElement doNotMixInLoadsElem = this.getNodeByName("DoNotMixInLoadList");
    	
    	convertBetweenAlwaysMixAndDoNotMixConstraints(alwaysMixInLoadListElem, doNotMixInLoadsElem);
    	
    }

    
    /*
     * Convert Do Not Mix in Loads to Always Mix in Loads
     */
    private void covertDoNotMixInLoadConstraintsToAlwaysMixInLoadConstraints(){
    	
    	YFCElement doNotMixInLoadListElem = this.getNodeByName("DoNotMixInLoadList");
    	YFCElement alwaysMixInLoadListElem = this.getNodeByName("AlwaysMixInLoadList");
    	
    	convertBetweenAlwaysMixAndDoNotMixConstraints(doNotMixInLoadListElem, alwaysMixInLoadListElem);
    	
    }

    
    /*
     * Convert between Always Mix in Loads and Do Not Mix in Loads: every base constraint
     * missing from InElem is put into outElem, every one present in InElem is removed from outElem
     * @param InElem Always Mix In Or Do Not Mix In Element 
     * @param outElem Do Not Mix In Or Always Mix In Element 
     */
    private void convertBetweenAlwaysMixAndDoNotMixConstraints(YFCElement InElem, YFCElement outElem) {
        //get elements from the base constraints list
        YFCElement baseList = getMasterDataElement("BaseDoNotMixInLoads");
        YFCElement baseElem = null;
        YFCElement elem = null;
        boolean inElemContainsBaseValue = false;
        boolean outElemContainsBaseValue = false;

        // For each base constraint: if InElem lacks it, outElem gets it unless already there; if
        // InElem has it, the first matching outElem entry is removed. With base {A,B,C}, InElem
        // {A} and outElem {A}, outElem ends as {B,C}. Entries matched only by FieldName, so
        // Purpose and Type are ignored.
        for (Iterator baseItr = baseList.getChildren(); baseItr.hasNext();) {
            inElemContainsBaseValue = false;
            baseElem = (YFCElement) baseItr.next();
            //check whether inElem contains the base list element
            for (Iterator itr = InElem.getChildren(); itr.hasNext() && !inElemContainsBaseValue;) {
                elem = (YFCElement) itr.next();
                if (YFCObject.equals(baseElem.getAttribute("FieldName"), elem.getAttribute("FieldName"))) {
                   inElemContainsBaseValue = true;
                }
            }
            if (!inElemContainsBaseValue) {
                //if output element doesnt have the base element then add it.
                outElemContainsBaseValue = false;
                for (Iterator itr1 = outElem.getChildren(); itr1.hasNext() && !outElemContainsBaseValue;) {
                    elem = (YFCElement) itr1.next();
                    if (YFCObject.equals(baseElem.getAttribute("FieldName"), elem.getAttribute("FieldName"))) {
                        outElemContainsBaseValue = true;
                    }
                }
                if (!outElemContainsBaseValue) {
                    addBaseElementInOutElem(outElem, baseElem);
                }
            } else {
                //otherwise remove the inElem element from the outElem
                for (Iterator itr1 = outElem.getChildren(); itr1.hasNext();) {
                    elem = (YFCElement) itr1.next();
                   if (YFCObject.equals(baseElem.getAttribute("FieldName"), elem.getAttribute("FieldName"))) {
                       itr1.remove();
                       outElem.removeChild(elem);
                       // Only the first outElem entry with this FieldName is removed; a duplicate
                       // stays.
                       break;
                   }
                }
            }
        }
    }

    /*
     * @param outElem Do Not Mix In Or Always Mix In Element 
     * @param baseElem Base Constraint Element
     */
    private void addBaseElementInOutElem(YFCElement outElem, YFCElement baseElem) {
        // The added constraint copies FieldName and Purpose from the base entry, is always
        // INBOUND, and belongs to this organization.
        YFCElement shipConst = outElem.createChild("ShipConstraints");
        shipConst.setAttribute("FieldName", baseElem.getAttribute("FieldName"));
        shipConst.setAttribute("Purpose", baseElem.getAttribute("Purpose"));
        shipConst.setAttribute("Type", "INBOUND");
        shipConst.setAttribute("OrganizationCode", modelElement.getAttribute("OrganizationCode"));
    }
    


    
    /*
     * Do Not Mix in Loads 
     */
    private void convertDoNotMixInLoadConstraintsIntoCheckBoxes(){		
		
    	// assign value of shipping constraints in MasterData
    	YFCElement fromList = getMasterDataElement("BaseDoNotMixInLoads");
    	YFCElement doNotMixInLoadListElem = this.getNodeByName("DoNotMixInLoadList");
    	
    	if (fromList != null) {
    		
    		YCPDomUtils.convertElementsIntoAttributes(
    			fromList, doNotMixInLoadListElem, "FieldName", false,  ""); 

	        YCPDomUtils.updateAttributesWithValues(
	       		doNotMixInLoadListElem, doNotMixInLoadListElem, fromList, "FieldName", "FieldName", true, "", true
	       	);

	        // Cleared before rebuilding so reloads do not duplicate check boxes.
	        myForm.pnlDoNotMixInLoad.removeAll();

	        YCPScreenUtils.createCheckBoxes(
	            myForm.pnlDoNotMixInLoad, "/DoNotMixInLoadList", fromList, "FieldNameDesc", "FieldName",2, null
	        );
            
        }
		
    }
    
          
    
    /*
     * Do Not Mix in Cases 
     */
    private void convertDoNotMixInCaseConstraintsIntoCheckBoxes(){		

    	// assign value of shipping constraints in MasterData
        YFCElement mstrData = modelElement.getChildElement("MasterData");	
        YFCElement fromList = mstrData.getChildElement("BaseDoNotMixInCases");
        YFCElement doNotMixInCaseList = this.getNodeByName("DoNotMixInCaseList");
        
        if (fromList != null) {
        
        	YCPDomUtils.convertElementsIntoAttributes(
            	fromList, doNotMixInCaseList, "FieldName", false,  ""); 

	        YCPDomUtils.updateAttributesWithValues(
	        	doNotMixInCaseList, doNotMixInCaseList, fromList, "FieldName", "FieldName", true, "", true
	        );
                        
	        // Cleared before rebuilding so reloads do not duplicate check boxes.
	        myForm.pnlActDoNotMixInCase.removeAll();

	        YCPScreenUtils.createCheckBoxes(
	            myForm.pnlActDoNotMixInCase, "/DoNotMixInCaseList", fromList, "FieldNameDesc", "FieldName",2, null 
	        );
            
        }
		
    }
    

    
}
