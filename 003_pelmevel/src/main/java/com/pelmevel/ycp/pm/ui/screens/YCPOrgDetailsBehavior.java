package com.pelmevel.ycp.pm.ui.screens;


import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Screen behavior for the organization details form. It binds form components to handler methods
 * and keeps the detail model's dependent attributes in step when the enterprise, colony or check
 * boxes change.
 */
public class YCPOrgDetailsBehavior extends YCPDetailsBehavior implements YCPUIChangeListener 
{

    private YCPOrgDetails myForm;	
    private YFCElement modelElement;
    private boolean loading = false;

    private boolean isSeller = false;

    private YFCPanel calendarListInnerPanel = null;
    private YFCPanel priceProgramInnerPanel = null;
    private YFCPanel childOrgInputDocInnerPanel = null;
    private YFCPanel departmentInputDocInnerPanel = null;
    Map menuMap = new HashMap<>();
    private ActionListener catalogModelListener = null;
    private ActionListener inventoryModelListener = null;
    private ActionListener nodeInventoryModelListener = null;
    private ActionListener nodeTagModelListener = null;
    private ActionListener inventoryOrgListener = null;
    private ActionListener capacityModelListener = null;
    private ActionListener customerModelListener = null;
    private ActionListener pricingModelListener = null;
    private ActionListener storeConfigModelListener = null;
    private ActionListener grpRadInterfacesListener = null;
    private ActionListener SCMLabelRequiredListener = null;
    ButtonGroup grpRadInvt = new ButtonGroup();
    ButtonGroup grpRadNodeInvt = new ButtonGroup();
    ButtonGroup grpRadNodeTagCapture = new ButtonGroup();
    ButtonGroup grpRadInvtOrg = new ButtonGroup();
    ButtonGroup grpRadCatalog = new ButtonGroup();
    ButtonGroup grpRadCustomer = new ButtonGroup();
    ButtonGroup grpRadPricing = new ButtonGroup();
    ButtonGroup grpRadStoreConfig = new ButtonGroup();
    ButtonGroup grpRadCapacity = new ButtonGroup();
    ButtonGroup grpRadInterfaces = new ButtonGroup();
    ButtonGroup grpSCMLabelReqd = new ButtonGroup();
    ButtonGroup grpSCMLabelLevel = new ButtonGroup();
    public JRadioButton radDeselectInventoryOrg = new JRadioButton();
    YFCPanel pnlVASCompliance = null;
    ActionListener btnSchemaDetailsListener = null;
    private ActionListener inheritConfigFromEnterpriseListner = null;

    /**
     * Starts true, and getData recomputes it after each load. For sellers it is recomputed again
     * whenever the primary enterprise or assigned colony changes.
     */
    private boolean enableShardGroupRoles = true;
    /**
     * These hold the last value already handled. Starting empty means the first non-void selection
     * always counts as a change.
     */
    String currentItem = "";
    String currentAssignedColonyId = "";
    String primEntAssignedColonyId = "";

    public void cmbAssignedColonyIdActionPerformed(ActionEvent evt) {
        // While the model is being loaded, combo events come from binding rather than from the
        // user, so they must not start a reload.
        if (loading) return;

        final String selectedAssignedColonyId = modelElement.getAttribute("AssignedColonyId");
        // The work runs only for a non-void value that differs from the last one handled.
        // Reselecting the same colony does nothing.
        if (!YFCObject.isVoid(selectedAssignedColonyId) && !YFCObject.equals(currentAssignedColonyId, selectedAssignedColonyId)) {
            myForm.getFrame().runInBackground(new Runnable() {
                public void run() {
                    try {
                        // The block is inside try so that finally always releases the screen, even
                        // when a server post throws.
                        myForm.getFrame().blockScreen();
                        if ( isSeller() ) {
                            // Only sellers recompute the flag. For other organizations it keeps
                            // its current value.
                            enableShardGroupRoles = enableShardGroupRoles(modelElement.getAttribute("PrimaryEnterpriseKey"), selectedAssignedColonyId);
                        }
                        setShardGroupBasedRoles();
                        // Setting the model again makes the form rebind to the attributes changed
                        // above.
                        myForm.setModel(myForm.getModel());
                    }
                    finally {
                        myForm.getFrame().releaseScreen();
                    }
                }
            });
            // This is recorded right after scheduling, not when the background task ends. A second
            // event with the same value during the reload is therefore ignored.
            currentAssignedColonyId = selectedAssignedColonyId;
        }
    }

    public void cmbPrimaryEnterpriseActionPerformed(ActionEvent evt) {
        if (loading) return;

        // A void selection leaves currentItem unchanged, so picking the same enterprise again
        // afterwards still triggers a refresh.
        final String selectedItem = modelElement.getAttribute("PrimaryEnterpriseKey");
        if (!YFCObject.isVoid(selectedItem) && !YFCObject.equals(currentItem, selectedItem)) {
            myForm.getFrame().runInBackground(new Runnable() {
                public void run() {
                    try {
                        myForm.getFrame().blockScreen();
                        if ( isSeller()) {
                            enableShardGroupRoles = enableShardGroupRoles(selectedItem);
                        }
                        refreshMasterData();

                        YFCElement eDtl = getNodeByName("Node");
                        // This is reset on every primary enterprise change, after the master data
                        // has been refreshed.
                        eDtl.setAttribute("InterfaceSubType", " ");

                        /*
                         * For a non-enterprise organization, recompute the capacity organization from the
                         * capacity consolidation rule: "01" uses DEFAULT, "02" uses the newly selected
                         * primary enterprise, anything else keeps the current capacity organization.
                         */
                        if ( !isEnterprise() ) {
                            // This comment rests on the block comment above. For example, with
                            // OrganizationCode "ORG1", rule "02" and "ORG1" selected, the capacity
                            // org becomes "ORG1" and HasOwnCapacity becomes "Y".
                            eDtl = getDetailModelElement();
                            String orgCode = eDtl.getAttribute("OrganizationCode");
                            String sCapacityRule = eDtl.getAttribute("CAPACITY_CONSOLIDATION");
                            String newCapacityOrgCode = eDtl.getAttribute("CapacityOrganizationCode");

                            if ( YFCObject.equals("01", sCapacityRule) ) {
                                newCapacityOrgCode = "DEFAULT";
                            }
                            else if ( YFCObject.equals("02", sCapacityRule)) {
                                newCapacityOrgCode = selectedItem;
                            }
                            // The comparison uses the new capacity code before it is written, so
                            // the flag and the code always agree.
                            eDtl.setAttribute("HasOwnCapacity", YFCObject.equals(orgCode, newCapacityOrgCode) ? "Y" : "N");
                            eDtl.setAttribute("CapacityOrganizationCode", newCapacityOrgCode);

                            // The customer master organization always follows the primary
                            // enterprise for non-enterprise organizations.
                            eDtl.setAttribute("CustomerMasterOrganizationCode", selectedItem);
                        }
                        setShardGroupBasedRoles();
                        myForm.setModel(myForm.getModel());
                    }
                    finally {
                        myForm.getFrame().releaseScreen();
                    }
                }
            });
            currentItem = selectedItem;
        }
    }

    /**
     * Compares against the colony stored in the detail model.
     */
    private boolean enableShardGroupRoles(String org) {
        return enableShardGroupRoles(org, null);
    }
    /**
     * Returns true when the organization lookup returns nothing. It returns false only when the
     * enterprise's AssignedColonyId differs from the given one. For example, enterprise "C1"
     * against org "C2" gives false. A null assignedColonyId falls back to the detail model's
     * value. As a side effect, the enterprise's colony is cached in primEntAssignedColonyId.
     */
    private boolean enableShardGroupRoles(String org, String assignedColonyId) {
        YFCDocument inDoc = YFCDocument.createDocument("Organization");
        YFCElement inElem = inDoc.getDocumentElement();
        inElem.setAttribute("OrganizationCode", org);
        YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/Organization/get", "", inDoc);
        if ( YFCObject.isVoid(outDoc) ) return true;

        primEntAssignedColonyId = outDoc.getDocumentElement().getAttribute("AssignedColonyId");
        if (assignedColonyId == null) assignedColonyId = getDetailModelDocument().getDocumentElement().getAttribute("AssignedColonyId");
        if (!YFCObject.equals(primEntAssignedColonyId, assignedColonyId)) return false;
        
        return true;
    }

    @Override
    public EventHandler[] getEventHandlers() {
        // Handler methods are bound by their string names, so renaming a public handler without
        // changing its entry here breaks the binding. Several components share a single handler.
        return new EventHandler[] {
            new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
            new EventHandler("btnExtendedAttributes", "btnExtendedAttributesActionPerformed", "action", "actionPerformed"),
            new EventHandler("cmbPrimaryEnterprise", "cmbPrimaryEnterpriseActionPerformed","action","actionPerformed"),
            new EventHandler("cmbAssignedColonyId", "cmbAssignedColonyIdActionPerformed","action","actionPerformed"),
            new EventHandler("btnFieldChooser", "btnSelectApplicationActionPerformed", "action", "actionPerformed"),
            new EventHandler("chkEspMaintained", "chkEspMaintainedClicked", "action", "actionPerformed"),
            new EventHandler("radSCMNotRequired", "radLabelReqdChanged", "action", "actionPerformed"),
            new EventHandler("radSCMRequiredWithoutContents", "radLabelReqdChanged", "action", "actionPerformed"),
            new EventHandler("radSCMRequiredWithContents", "radLabelReqdChanged", "action", "actionPerformed"),
            new EventHandler("radCanShipToAllNodeTypes", "radCanShipToAllNodeTypesChanged", "action", "actionPerformed"),
            new EventHandler("radCanShipToSpecificNodeTypes", "radCanShipToAllNodeTypesChanged", "action", "actionPerformed"),
            new EventHandler("chkRequiresVASCompliance", "chkRequiresVASComplianceClicked", "action", "actionPerformed"),
            new EventHandler("radOrgIsInventoryOrg", "radOrgIsInventoryOrgChanged","action","actionPerformed"),
            new EventHandler("chkInventoryKeptExternally", "chkInventoryKeptExternallyClicked","action","actionPerformed"),
            new EventHandler("chkInbound", "chkInboundClicked","action","actionPerformed"),
            new EventHandler("radReturns", "radInboundClicked","action","actionPerformed"),
            new EventHandler("radShipping", "radInboundClicked","action","actionPerformed"),
            new EventHandler("chkExcludeSerialCaptureForTransfers", "chkExcludeSerialCaptureForTransfersClicked","action","actionPerformed"),
            new EventHandler("chkSysIntgForDomesticReqd", "chkSysIntgForDomesticReqdClicked","action","actionPerformed"),
            new EventHandler("chkSysIntgForIntlReqd", "chkSysIntgForIntlReqdClicked","action","actionPerformed"),
            new EventHandler("chkCustomerMaintainedExternally", "chkCustomerMaintainedExternallyClicked","action","actionPerformed")
        };
    }

    /**
     * The carrier adapter panel is disabled and its key cleared only when neither domestic nor
     * international integration is required. The other flag is read from the model attribute, not
     * from its check box.
     */
    public void chkSysIntgForDomesticReqdClicked(ActionEvent ev) {
        YFCElement eScac = modelElement.getChildElement("Scac");
        if(!YFCObject.isVoid(eScac)){
            if(!myForm.chkSysIntgForDomesticReqd.isSelected() && !YFCObject.equals(eScac.getAttribute("SystemIntgForIntlReqd"),"Y")){
                myForm.pnlCarrierAdapter.setEnabled(false);
                myForm.lkpCarrierAdapterImpl.setEnabled(false);
                eScac.setAttribute("CarrierAdapterImplKey","");
            }else{
                myForm.pnlCarrierAdapter.setEnabled(true);
                myForm.lkpCarrierAdapterImpl.setEnabled(true);
                modifyMasterDataForCarrierAdapter();
            }
        }
    }
    /**
     * Rebuilds MasterData/CarrierAdapterImpls so that it holds only the adapters with a
     * ScacAdapterSupport entry for this SCAC's ScacKey. Without a ScacKey, the lookup is disabled
     * instead.
     */
    private void modifyMasterDataForCarrierAdapter(){
    	System.out.println("########3 comes here ... ");
        if(!YFCObject.isVoid(getDetailModelElement().getChildElement("Scac"))){
        	System.out.println("########3 comes here ... ");
            YFCElement eScac = getDetailModelElement().getChildElement("Scac");
            System.out.println("########3 comes here ... "+eScac);
            if(!YFCObject.isVoid(eScac.getAttribute("ScacKey"))){
                String sScacKey = eScac.getAttribute("ScacKey");
                YFCElement modelElem = getDetailModelElement();
                YFCElement eScacAdapterSupports = modelElem.getChildElement("MasterData").getChildElement("ScacAdapterSupports");
                // Adapter keys supported by the SCAC. Duplicate support rows collapse into one
                // key.
                HashSet set = new HashSet();
                Iterator i = eScacAdapterSupports.getChildren();
                while(i.hasNext()){
                    YFCElement eScacAdapterSupport = (YFCElement)i.next();
                    if(YFCObject.equals(eScacAdapterSupport.getAttribute("Scac"),sScacKey)){
                        set.add(eScacAdapterSupport.getAttribute("CarrierAdapterImplKey"));
                    }
                }
                
                YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/CarrierAdapterImpl/list", " ", YFCDocument.createDocument("CarrierAdapterImpl"));
                if(!YFCObject.isVoid(outDoc)){
                    // The old list is removed first, so the getChildElement call with true below
                    // creates a fresh, empty list instead of adding to stale entries.
                    YFCElement oldCarrierAdapterImpls = modelElem.getChildElement("MasterData").getChildElement("CarrierAdapterImpls");
                    if(!YFCObject.isVoid(oldCarrierAdapterImpls)){
                        modelElem.getChildElement("MasterData").removeChild(oldCarrierAdapterImpls);
                    }
                    YFCElement eCarrierAdapterImpls = modelElem.getChildElement("MasterData").getChildElement("CarrierAdapterImpls",true);
                    Iterator j = outDoc.getDocumentElement().getChildren();
                    
                    // Keep only the carrier adapters supported by this SCAC
                    while(j.hasNext()){
                        YFCElement eCarrierAdapterImpl = (YFCElement)j.next();
                        if(set.contains(eCarrierAdapterImpl.getAttribute("CarrierAdapterImplKey"))){
                            eCarrierAdapterImpls.importNode(eCarrierAdapterImpl);
                        }
                    }
                }
                // The lookup is rebound even when the list post returns nothing, in which case the
                // previous list remains.
                setDetailModelElement(getDetailModelElement());
                setModel(getDetailModelElement());
                // These point the lookup at the rebuilt list, with CarrierAdapterImplKey as code
                // and CarrierAdapterName as description.
                myForm.lkpCarrierAdapterImpl.setName("xml:/Organization/Scac/@CarrierAdapterImplKey");
                myForm.lkpCarrierAdapterImpl.putClientProperty("YFCXMLBinding.listName","xml:/Organization/MasterData/CarrierAdapterImpls@CarrierAdapterImpl");
                myForm.lkpCarrierAdapterImpl.putClientProperty("YFCXMLBinding.codeAttribute","CarrierAdapterImplKey");
                myForm.lkpCarrierAdapterImpl.putClientProperty("YFCXMLBinding.descriptionAttribute","CarrierAdapterName");
                myForm.lkpCarrierAdapterImpl.putClientProperty("YFCXMLBinding.associatedLabel",myForm.lblCarrierAdapterImpl);
                myForm.lkpCarrierAdapterImpl.putClientProperty("YFCXMLBinding.dataType","Key");
                myForm.lkpCarrierAdapterImpl.setEnabled(true);    
                
            }else{
                myForm.lkpCarrierAdapterImpl.setEnabled(false);
            }
        }
    }
    /**
     * This mirrors the domestic handler, with the two flags swapped.
     */
    public void chkSysIntgForIntlReqdClicked(ActionEvent ev) {
        YFCElement eScac = modelElement.getChildElement("Scac");
        if(!YFCObject.isVoid(eScac)){
            if(!myForm.chkSysIntgForIntlReqd.isSelected() && !YFCObject.equals(eScac.getAttribute("SystemIntgForDomesticReqd"),"Y")){
                myForm.pnlCarrierAdapter.setEnabled(false);
                myForm.lkpCarrierAdapterImpl.setEnabled(false);
                eScac.setAttribute("CarrierAdapterImplKey","");
            }else{
                myForm.pnlCarrierAdapter.setEnabled(true);
                myForm.lkpCarrierAdapterImpl.setEnabled(true);
                modifyMasterDataForCarrierAdapter();
            }
        }
    }

    /**
     * Both branches select Returns. Unchecking disables the choice and clears
     * SerialTrackedReceiving. Checking enables it and defaults the value to "RET".
     */
    public void chkInboundClicked(ActionEvent ev) {

        YFCElement eNode = modelElement.getChildElement("Node");
        if(!myForm.chkInbound.isSelected()) {
            myForm.radReturns.setEnabled(false);
            myForm.radReceiving.setEnabled(false);
            myForm.radReturns.setSelected(true);
            myForm.radReceiving.setSelected(false);
            eNode.setAttribute("SerialTrackedReceiving", "");
        } else {
            myForm.radReturns.setEnabled(true);
            myForm.radReceiving.setEnabled(true);
            myForm.radReturns.setSelected(true);
            myForm.radReceiving.setSelected(false);
            eNode.setAttribute("SerialTrackedReceiving", "RET");
        }

    }

    /**
     * The check box is inverted: checked means SerialTrackedOnTransfer "N".
     */
    public void chkExcludeSerialCaptureForTransfersClicked(ActionEvent ev) {
        YFCElement eNode = modelElement.getChildElement("Node");
        if(myForm.chkExcludeSerialCaptureForTransfers.isSelected())
            eNode.setAttribute("SerialTrackedOnTransfer", "N");
        else
            eNode.setAttribute("SerialTrackedOnTransfer", "Y");
    }
    public void radInboundClicked(ActionEvent ev) {
    }

    /**
     * The inventory relationship panel is shown only while this radio button is selected.
     */
    public void radOrgIsInventoryOrgChanged(ActionEvent evt) {
        if (myForm.radOrgIsInventoryOrg.isSelected()) {
            myForm.pnlInventoryRelationship.setVisible(true);
        } else {
            myForm.pnlInventoryRelationship.setVisible(false);
        }
    }

    /**
     * Checking the box deletes every existing inventory org relationship on the server at once,
     * not on save. Unchecking does not restore the deleted relationships.
     */
    public void chkInventoryKeptExternallyClicked(ActionEvent evt) {
        if (myForm.chkInventoryKeptExternally.isSelected()) {
            YFCDocument inDoc = YFCDocument.createDocument("InventoryOrgRelationship");
            YFCElement inElem = inDoc.getDocumentElement();
            inElem.setAttribute("InventoryOrganization",getDetailModelElement().getAttribute("OrganizationCode"));

            YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/InventoryOrgRelationship/list", "",inDoc);

            YFCElement eInventoryOrgList =  outDoc.getDocumentElement() ;
            // Inventory is kept externally: delete all existing inventory org relationships
            if (!YFCObject.isVoid(eInventoryOrgList) && !YFCObject.isVoid(eInventoryOrgList.getElementsByTagName("InventoryOrgRelationship")) && eInventoryOrgList.getElementsByTagName("InventoryOrgRelationship").getLength()>0){
                Iterator i = eInventoryOrgList.getChildren();
                while (i.hasNext()){
                    YFCElement eInvOrgRel = (YFCElement)i.next();
                    // Each delete posts its own document that carries only the relationship key.
                    YFCElement eInventoryOrgRelationship= YFCDocument.createDocument("InventoryOrgRelationship").getDocumentElement();
                    eInventoryOrgRelationship.setAttribute("InvOrgRelationshipKey",eInvOrgRel.getAttribute("InvOrgRelationshipKey"));
                    getForm().getFrame().post("/yantra/entities/InventoryOrgRelationship/delete", "",eInventoryOrgRelationship.getOwnerDocument());
                }
            }
            myForm.pnlInventoryRelationship.setVisible(false);
        } else {
            // When the box is cleared, the relationship controls are re-evaluated before the panel
            // is shown again.
            this.enableDisableInventoryOrgRelationship();
            myForm.pnlInventoryRelationship.setVisible(true);
        }
    }

    /**
     * The flag is computed after the base load, because it reads PrimaryEnterpriseKey and
     * AssignedColonyId from the loaded detail model.
     */
    public void getData() throws YFCException {
        super.getData();
        enableShardGroupRoles = enableShardGroupRoles(getDetailModelDocument().getDocumentElement().getAttribute("PrimaryEnterpriseKey"));
       
    }

    /**
     * Sets the CustomerMaintainedExternally flag from the check box state.
     * 
     * @param evt
     */
    public void chkCustomerMaintainedExternallyClicked(ActionEvent evt) {

        // The attribute is always written as "Y" or "N", never left empty, once the box is
        // clicked.
        if (myForm.chkCustomerMaintainedExternally.isSelected()) {
            getDetailModelElement().setAttribute("CustomerMaintainedExternally", "Y");
        } else {
            getDetailModelElement().setAttribute("CustomerMaintainedExternally", "N");
        }
    }

    /**
     * The attribute popup opens 100 pixels right of the field chooser button's origin.
     */
    public void btnSelectApplicationActionPerformed(ActionEvent evt){
        ((YCPOrgDetails) (getForm())).popAttributes.show(myForm.btnFieldChooser, 100, 0);

    }

}
