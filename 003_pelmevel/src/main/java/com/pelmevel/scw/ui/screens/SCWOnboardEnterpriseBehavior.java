/*
 * Runs an onboarding dialog that picks a new enterprise, and optionally a model enterprise, then
 * posts the detail model document to a backend copy call on save. setDefaults must run first,
 * because it caches the form and model element that the validators, save handler and checkbox
 * handler read later. It counts the Enterprises children and, when there are fewer than 75, prunes
 * those whose Enterprisecode appears among the OrgEnterprises keys. It then offers either a lookup
 * button or a dropdown for the new enterprise. Save runs hasError, which checks the new enterprise
 * and, if the checkbox is on, that the model enterprise matches an onboarded one.
 */
package com.pelmevel.scw.ui.screens;

import com.pelmevel.scw.ui.screens.forms.SCWOnboardEnterprise;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Hashtable;

public class SCWOnboardEnterpriseBehavior extends YCPDetailsBehavior {
	
	/**
	 * Both fields stay null until setDefaults runs, so every handler below depends on that call
	 * having happened.
	 */
	private SCWOnboardEnterprise myForm = null;
	private YFCElement modelElement = null;
	
	public void setDefaults() {
		this.myForm = (SCWOnboardEnterprise) this.getForm();
		this.modelElement = this.getDetailModelElement();
		// The model enterprise lookup starts disabled and is turned on only by
		// onStateChangedForModel when the checkbox is selected.
		this.myForm.lkpModelEnterprise.setEnabled(false);

		YFCElement orgElem = this.modelElement.getChildElement("MasterData");
        YFCElement entsElem = orgElem.getChildElement("Enterprises");
        YFCElement eleChild;
        int numberOfRecords = 0;
        if(!YFCObject.isNull(entsElem)) {
            // The loop only counts children, because the update clause increments after each
            // next(). A missing Enterprises element leaves the count at 0.
            for (YFCIterable itsChildList = entsElem.getChildren(); itsChildList.hasNext(); numberOfRecords++) {
                eleChild=(YFCElement)itsChildList.next();               
            }
        }
        //with fewer than 75 enterprises, drop the already participating ones from the list
    
        Hashtable participatingEnterprises = getParticipatingEnterprises();
        // The participating table is built in every case, which also writes the Enterprisecode
        // attributes that validateModelEnterprise reads. At 75 or more children, the list is left
        // unpruned.
        if(numberOfRecords < 75) {
        	removeEnterprise(participatingEnterprises);
        }
        
        // The count is taken again after pruning. For example, 70 enterprises with 5 removed
        // leaves 65, which gives the dropdown, while 80 enterprises are never pruned and get the
        // lookup button.
        YFCElement rootElem = this.getDetailModelDocument().getDocumentElement();
        YFCElement masterDataElem = rootElem.getChildElement("MasterData");
        YFCElement enterprisesElem = masterDataElem.getChildElement("Enterprises");
        
        // getElementsByTagName counts Enterprise elements at any depth, not only direct children.
        if (enterprisesElem.getElementsByTagName("Enterprise").getLength()>=75){
        	//ask for inputfield
        	this.myForm = (SCWOnboardEnterprise) this.getForm();
            
            this.myForm.lkpNewEnterprise.setEnabled(true);
            this.myForm.lkpNewEnterprise.btnLookup.setVisible(true);
            this.myForm.lkpNewEnterprise.btnLookup.setEnabled(true);
            
        } else{
        	//ask for dropdown list
        	this.myForm = (SCWOnboardEnterprise) this.getForm();
            this.myForm.lkpNewEnterprise.setEnabled(true);
            this.myForm.lkpNewEnterprise.btnLookup.setVisible(false);
        }
        
    }
	
	
	private void removeEnterprise(Hashtable participatingEnterprises) {
        YFCElement orgElem = this.modelElement.getChildElement("MasterData");
        YFCElement entsElem = orgElem.getChildElement("Enterprises");
        YFCElement eleChild;
        for (YFCIterable itsChildList = entsElem.getChildren(); itsChildList.hasNext();) {
            eleChild = (YFCElement) itsChildList.next();
            // Each child's Enterprisecode is compared against the table keys, which hold
            // EnterpriseOrganizationKey values.
            String enterpriseCode = eleChild.getAttribute("Enterprisecode");
            if ( participatingEnterprises.containsKey(enterpriseCode)) {
                entsElem.removeChild(eleChild);
            }
        }
	}
	
	/**
	 * Builds a table keyed by EnterpriseOrganizationKey with empty-string values, where only the
	 * keys matter.
	 */
	private Hashtable getParticipatingEnterprises() {
        Hashtable returnEnterprises = new Hashtable();
        YFCElement orgElem = this.modelElement.getChildElement("MasterData");
        YFCElement orgEnterpriseElem = orgElem.getChildElement("OrgEnterprises");
        YFCElement orgEnterprise;
        String enterpriseOrganizationKey = null;
        for (YFCIterable itsChildList = orgEnterpriseElem.getChildren(); itsChildList.hasNext();) {
            orgEnterprise = (YFCElement) itsChildList.next();
           enterpriseOrganizationKey = orgEnterprise.getAttribute("EnterpriseOrganizationKey");
           YFCElement eleEnterpriseOrganization=orgEnterprise.getChildElement("EnterpriseOrganization");
           // As a side effect, copies the nested OrganizationCode onto each OrgEnterprise as
           // Enterprisecode, so the model-enterprise check can later match on it.
           if (!YFCObject.isVoid(eleEnterpriseOrganization)) orgEnterprise.setAttribute("Enterprisecode", eleEnterpriseOrganization.getAttribute("OrganizationCode"));
           String enterpriseOrganizationValue = "";
           // Null and empty keys are skipped; a null key would make Hashtable.put throw.
           if (!YFCObject.isVoid(enterpriseOrganizationKey)) {
               returnEnterprises.put(enterpriseOrganizationKey, enterpriseOrganizationValue);
           }
       }
       return returnEnterprises;
    }

	 /**
     * @see com.pelmevel.yfc.ui.YFCBehavior#getEventHandlers()
     */
    public EventHandler[] getEventHandlers() {
        // Each entry binds a control name to the handler method called for that listener type and
        // event.
        return new EventHandler[] {
            new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed"),
            new EventHandler("btnCancel", "btnCancelActionPerformed", "action", "actionPerformed"),
            new EventHandler("chkModel", "onStateChangedForModel", "item", "itemStateChanged"),
        };
    }
    
    @Override
    public void btnSaveActionPerformed(ActionEvent ev) {
        boolean hasErrored = false;
        hasErrored = this.hasError();
        if (!hasErrored) {	
            try {
                // The whole owner document goes to the backend, so it carries NewEnterprise,
                // ModelEnterprise and the pruned enterprise list. Any failure is rethrown as a
                // YFCException, and the form closes only when the post succeeds.
                this.getForm().getFrame().post("com.pelmevel.scw.ui.backend.SCWCopyOrgAPI", "copyRelationship",
                this.modelElement.getOwnerDocument());
            } catch (Exception ex) {
                throw new YFCException(ex);
            }
            this.getForm().close();
        }
    }
    

    /**
     * @see com.pelmevel.yfc.ui.YFCBehavior#hasError()
     */
    @Override
    public boolean hasError() {
        boolean hasErrored = false;
        hasErrored = this.validateNewEnterprise();       
        // Returning early means only one error message is shown at a time.
        if (hasErrored) {
            return hasErrored;
        }
        if (this.myForm.chkModel.isSelected()) {
            hasErrored = this.validateModelEnterprise();
        }
        return hasErrored;
    }
    
    
    private boolean validateNewEnterprise() {
        boolean isInvalidEnterprise = false;
        String newEnterprise = this.modelElement.getAttribute("NewEnterprise");
        if (YFCObject.isVoid(newEnterprise)) {           
            this.showError(this.myForm, this.getString("Enterprise_Must_Be_Specified"));
            isInvalidEnterprise = true;
        }
        return isInvalidEnterprise;
       
    
    }
    
    
    private boolean validateModelEnterprise() {
        boolean isInvalidModelEnterprise = false;
        String modelEnterprise = this.modelElement.getAttribute("ModelEnterprise");
        if (YFCObject.isVoid(modelEnterprise)) {           
            this.showError(this.myForm, this.getString("Model_Enterprise_Must_Be_Specified"));
            isInvalidModelEnterprise = true;
            return isInvalidModelEnterprise;
        }
        YFCElement orgElem = this.getDetailModelElement().getChildElement("MasterData");
        YFCElement orgEnterpriseElem = orgElem.getChildElement("OrgEnterprises");
        boolean bEnterpriseIsValid = false;
        String sEnterpriseCode = null;
        // Only OrgEnterprise children are compared, and the search stops at the first matching
        // Enterprisecode.
        for (YFCIterable itsChildList = orgEnterpriseElem.getChildren(); itsChildList.hasNext();) {
            YFCElement orgEnterprise = (YFCElement) itsChildList.next();
            if (!YFCObject.equals(orgEnterprise.getNodeName(), "OrgEnterprise")) {
                continue;
            }
            sEnterpriseCode = orgEnterprise.getAttribute("Enterprisecode");
            if (YFCObject.equals(sEnterpriseCode, modelEnterprise)) {
                bEnterpriseIsValid = true;
                break;
            }   
            
        }
        // With no match, including an empty OrgEnterprises list, the model enterprise counts as
        // invalid and an error is shown.
        isInvalidModelEnterprise = !bEnterpriseIsValid;
        if (isInvalidModelEnterprise) {
            this.showError(this.myForm, this.getString("Model_Enterprise_Should_Be_An_Onboarded_Enterprise"));
        }
        return isInvalidModelEnterprise;
        
    }
    
    public void btnCancelActionPerformed(ActionEvent ev) {
        this.getForm().close();
    }
  
    public void onStateChangedForModel(ItemEvent ev) {
        if (this.myForm.chkModel.isSelected()) {
            this.myForm.lkpModelEnterprise.setEnabled(true);
        } else {
            // Unchecking clears ModelEnterprise and pushes the model back to the form, so a stale
            // model value is neither displayed nor posted on save.
            this.modelElement.setAttribute("ModelEnterprise","");
            this.setModel(this.modelElement);            
            this.myForm.lkpModelEnterprise.setEnabled(false);
        }
    }

    
}
