/*
 * Off-boards a participating enterprise from an organization. On open, the model's MasterData gets
 * an Enterprises list built from OrgEnterprises, with the primary enterprise left out. On save,
 * the selection is validated, confirmation is requested when the selection equals the current
 * OrganizationCode, and the backend deleteRelationship call is posted. The boolean fields carry
 * the result of beforeSaveActions into btnSaveActionPerformed.
 */
package com.pelmevel.scw.ui.screens;

import com.pelmevel.scw.ui.screens.forms.SCWOffBoardEnterprise;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class SCWOffBoardEnterpriseBehavior extends YCPDetailsBehavior {
	
    /**
     * canProceed starts as true, is set by the confirmation prompt, and is reset to true after a
     * cancelled save; isCurrentEnterprise is recomputed on every save.
     */
    private SCWOffBoardEnterprise myForm = null;
    private YFCElement modelElement = null;
    private boolean canProceed = true;
    private boolean isCurrentEnterprise = false;
	
    

    public void setDefaults() {
        myForm = (SCWOffBoardEnterprise)getForm();        
        modelElement = getDetailModelElement();
        // The primary enterprise is removed before the Enterprises list is built, so it never
        // appears as a choice.
        removePrimaryEnterpriseFromModel(modelElement);
        populateEnterpriseData(modelElement);
        setModel(modelElement);
		// rootElem is a local variable for storing the root element
		YFCDocument rootDoc = getDetailModelDocument();	
		YFCElement rootElem = rootDoc.getDocumentElement();                    
 		// Show the lookup button only when the enterprise list is large
		if  (rootElem.getChildElement("MasterData").getChildElement("Enterprises").getElementsByTagName("Enterprise").getLength() >= 75){
		   myForm = (SCWOffBoardEnterprise) getForm();
		   myForm.lkpEnterprise.setEnabled(true);
		   myForm.lkpEnterprise.btnLookup.setVisible(true);
		   myForm.lkpEnterprise.btnLookup.setEnabled(true);	
		   } else {
			myForm = (SCWOffBoardEnterprise) getForm();
			myForm.lkpEnterprise.setEnabled(true);
			myForm.lkpEnterprise.btnLookup.setVisible(false);			
		   }
    }
	
	/**
	 * Removes only the first OrgEnterprise whose EnterpriseOrganizationKey equals the
	 * organization's PrimaryEnterpriseKey. MasterData, Organizations, Organization and
	 * OrgEnterprises must all be present.
	 */
	private void removePrimaryEnterpriseFromModel(YFCElement modelElement){
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		YFCElement organizations = masterDataElem.getChildElement("Organizations");
		YFCElement organization = organizations.getChildElement("Organization");
		String primaryEnterpriseKey = organization.getAttribute("PrimaryEnterpriseKey");
		YFCElement orgEnterprises = masterDataElem.getChildElement("OrgEnterprises");
		YFCIterable children = orgEnterprises.getChildren();
		while(children.hasNext()){
			YFCElement orgEnterprise = (YFCElement) children.next();
			if(YFCObject.equals(
					orgEnterprise.getAttribute("EnterpriseOrganizationKey"), 
					primaryEnterpriseKey)) {
				orgEnterprises.removeChild(orgEnterprise);
				break;
			}
		}
	}
	
	/**
	 * Adds one Enterprise under a new Enterprises element for each remaining OrgEnterprise, and
	 * both attributes take that entry's EnterpriseOrganizationKey.
	 */
	private void populateEnterpriseData(YFCElement modelElement){
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		YFCElement orgEnterprises = masterDataElem.getChildElement("OrgEnterprises");
		YFCElement entsElem = masterDataElem.createChild("Enterprises");
		YFCIterable children = orgEnterprises.getChildren();
		while(children.hasNext()){
			YFCElement orgEnterprise = (YFCElement) children.next();
			YFCElement entElem = entsElem.createChild("Enterprise");
			entElem.setAttribute("EnterpriseKey", orgEnterprise.getAttribute("EnterpriseOrganizationKey"));
			entElem.setAttribute("Enterprisecode", orgEnterprise.getAttribute("EnterpriseOrganizationKey"));
		}
	}
    
	public YFCBehavior.EventHandler[] getEventHandlers() {

		return new YFCBehavior.EventHandler[] { 

				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed"), 

				new YFCBehavior.EventHandler("btnCancel", "btnCancelActionPerformed", "action", "actionPerformed") 

		};
	}	
	
    /*
     * This function is called just before a model save for this behavior
     */
    public void beforeSaveActions(YFCElement e) {
    	String selectedEnterprise = e.getAttribute("SelectedEnterprise");
    	isCurrentEnterprise = false;
        // Ask for confirmation before off-boarding the current enterprise
        if (YFCCommon.equalsIgnoreCase(selectedEnterprise.trim(), e.getAttribute("OrganizationCode")))
        {	isCurrentEnterprise = true;
        	String message = getString("Are_you_sure_you_want_to_off_board_the_current_enterprise");             
            int option = JOptionPane.showConfirmDialog(myForm, message, myForm.getFrame().getString("Warning_Message"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
            // 0 is JOptionPane.OK_OPTION; Cancel or closing the prompt stops the save.
            if (option == 0){
            	canProceed = true;
            } else { 
            	canProceed = false; 
            }
            
        }
	}
	
	@Override
	public void btnSaveActionPerformed(ActionEvent ev) {			
		// in case there are errors on the screen from validation
		if (hasError()) {
			return;
		}
        
        // The check reads getDetailModelElement, while the post sends the document that owns
        // modelElement, which was captured in setDefaults.
        beforeSaveActions(getDetailModelElement());
		if (canProceed) {
			try {               
                // Any failure is wrapped in YFCException and rethrown, so the form does not close
                // and no event is fired.
                getForm().getFrame().post("com.pelmevel.scw.ui.backend.SCWCopyOrgAPI","deleteRelationship",modelElement.getOwnerDocument());
			}catch(Exception ex){
				throw new YFCException(ex);
			}
			//fire ui event when the current enterprise was off-boarded
			if(isCurrentEnterprise){
				// Code 2 signals that the current enterprise was off-boarded; the node context
				// dialog fires the same event with 0.
				YCPScreenUtils.fireUIChange(this, getForm().getModel() , 2);
			}
			getForm().close();
		}else { // Reset for the next save
			// Without this reset, a declined confirmation would block later saves of other
			// enterprises, because beforeSaveActions only sets canProceed when the selection is
			// the current enterprise.
			canProceed = true;
		}
	}

	@Override
	public boolean hasError() {
		boolean hasError = false;
		hasError = validateEnterprise();
		return hasError;
	}
	
	/**
	 * Checks an empty selection first and the primary enterprise second, and shows one error
	 * before returning true at the first failure.
	 */
	private boolean validateEnterprise() {
        //validating if enterprise is Specified
        String participatingEnterprise = modelElement.getAttribute("SelectedEnterprise");
        if(YFCObject.isVoid(participatingEnterprise)){
        	showError(myForm, getString("Participating_Enterprise_Must_Be_Specified"));
        	return true;
        }
        //validating if the selected enterprise is not Current Primary Enterprise
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		YFCElement organizations = masterDataElem.getChildElement("Organizations");
		YFCElement organization = organizations.getChildElement("Organization");
		String primaryEnterpriseKey = organization.getAttribute("PrimaryEnterpriseKey");        
        if(YFCObject.equals(participatingEnterprise, primaryEnterpriseKey)){
        	showError(myForm, getString("Cannot_Offboard_Primary_Enterprise"));
        	return true;
        }        
		return false;
	}
	
	public void btnCancelActionPerformed(ActionEvent ev) {
		getForm().close();
	}

}
