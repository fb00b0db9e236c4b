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
import com.pelmevel.app.config.YantraConfigMain;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPUIScreenManager;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.Component;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Besides driving the detail screen, the class is the change listener of the inner list panels
 * that addInnerPanels creates, so handleChange, handleDelete and handleCreate receive their events
 * and patch MasterData to match.
 */
public class YCPOrgDetailsBehavior extends YCPDetailsBehavior implements YCPUIChangeListener 
{

    /**
     * Set from getForm() in setDefaults. Every handler and helper that touches controls
     * dereferences it, so none of them may run before setDefaults.
     */
    private YCPOrgDetails myForm;	
    /**
     * Root of the detail model. setDefaults takes it from the detail document, and
     * beforeSaveActions replaces it with the element being saved. getNodeByName creates missing
     * children under it.
     */
    private YFCElement modelElement;
    /**
     * Raised by setData and localSetModel while values are pushed into the form. Listeners and the
     * interface-type helpers check it and do nothing while it is true, so radio and check box
     * events fired during that push do not rewrite the model.
     */
    private boolean loading = false;

    /**
     * Tracks whether the SELLER role was last switched on through setEnableRole.
     * validateSellerAttributes reads this field, while isSeller() reads the OrgRoleList attribute
     * directly.
     */
    private boolean isSeller = false;

    private YFCPanel calendarListInnerPanel = null;
    private YFCPanel priceProgramInnerPanel = null;
    private YFCPanel childOrgInputDocInnerPanel = null;
    private YFCPanel departmentInputDocInnerPanel = null;
    /**
     * Maps a menu description to its YFCElement. createApplicationMenu replaces it with the
     * frame's application menu components, and buildMenuFromMap and mnuItemActionPerformed read
     * it.
     */
    Map menuMap = new HashMap<>();
    /**
     * The radio group listeners stay null until setupRadioButtons creates them. The null checks
     * there let setData run again without attaching a second copy.
     */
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
    /**
     * Each ButtonGroup makes its radios mutually exclusive. The groups are fields, so the same
     * group instance is reused every time setupRadioButtons runs.
     */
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
    /**
     * This radio is not placed on the form. It is the third member of grpRadInvtOrg, and selecting
     * it is how setInventoryOrgFields clears both visible inventory organization radios at once.
     */
    public JRadioButton radDeselectInventoryOrg = new JRadioButton();
    /**
     * Holds the inner VAS compliance panel created by loadVASCompliance, so that a later call can
     * remove the previous panel before adding a new one.
     */
    YFCPanel pnlVASCompliance = null;
    ActionListener btnSchemaDetailsListener = null;
    private ActionListener inheritConfigFromEnterpriseListner = null;

    /**
     * True when the SELLER role check box may be changed. enableShardGroupRoles computes it from
     * the colony comparison, and setShardGroupBasedRoles applies it to the check box.
     */
    private boolean enableShardGroupRoles = true;
    /**
     * Last primary enterprise and last colony handled by the combo handlers; an event carrying the
     * same value again is ignored. processNodeAttributes seeds currentItem from the model.
     */
    String currentItem = "";
    String currentAssignedColonyId = "";
    /**
     * AssignedColonyId of the organization fetched by the last enableShardGroupRoles lookup.
     */
    String primEntAssignedColonyId = "";

    /**
     * Runs the colony-dependent work on a background thread with the screen blocked. The finally
     * clause releases the screen even when the lookup or the refresh throws.
     */
    public void cmbAssignedColonyIdActionPerformed(ActionEvent evt) {
        if (loading) return;

        // The combo is data bound, so the chosen colony is read from the model attribute rather
        // than from the combo. A void value, or the value already handled, is ignored.
        final String selectedAssignedColonyId = modelElement.getAttribute("AssignedColonyId");
        if (!YFCObject.isVoid(selectedAssignedColonyId) && !YFCObject.equals(currentAssignedColonyId, selectedAssignedColonyId)) {
            myForm.getFrame().runInBackground(new Runnable() {
                public void run() {
                    try {
                        myForm.getFrame().blockScreen();
                        // Only sellers recheck the colony match; for other organizations the
                        // previous enableShardGroupRoles value is applied again.
                        if ( isSeller() ) {
                            enableShardGroupRoles = enableShardGroupRoles(modelElement.getAttribute("PrimaryEnterpriseKey"), selectedAssignedColonyId);
                        }
                        setShardGroupBasedRoles();
                        // Setting the form's own model again pushes the attributes changed on the
                        // background thread back into the bound controls.
                        myForm.setModel(myForm.getModel());
                    }
                    finally {
                        myForm.getFrame().releaseScreen();
                    }
                }
            });
            // Recorded as soon as the work is scheduled, not when it finishes, so a repeated event
            // for the same colony while the work is still running is ignored.
            currentAssignedColonyId = selectedAssignedColonyId;
        }
    }

    /**
     * On a primary enterprise change, this rechecks the SELLER colony rule for sellers, reloads
     * master data for the new enterprise and, for non-enterprises, recomputes the capacity and
     * customer master organizations before refreshing the form. It uses the same background and
     * screen-blocking pattern as cmbAssignedColonyIdActionPerformed.
     */
    public void cmbPrimaryEnterpriseActionPerformed(ActionEvent evt) {
        if (loading) return;

        // Read from the bound model attribute; nothing happens when the value is void or equals
        // currentItem.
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

                        // getNodeByName creates an empty Node child when none exists, so
                        // InterfaceSubType is overwritten with a single space for every
                        // organization type whenever the enterprise changes.
                        YFCElement eDtl = getNodeByName("Node");
                        eDtl.setAttribute("InterfaceSubType", " ");

                        /*
                         * For a non-enterprise organization, recompute the capacity organization from the
                         * capacity consolidation rule: "01" uses DEFAULT, "02" uses the newly selected
                         * primary enterprise, anything else keeps the current capacity organization.
                         */
                        if ( !isEnterprise() ) {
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
                            // Worked example: organization ORG1 with rule 02 and new enterprise
                            // ENT1 gives CapacityOrganizationCode ENT1 and HasOwnCapacity N. With
                            // rule 01 the code becomes DEFAULT, and HasOwnCapacity is Y only for
                            // an organization whose own code is DEFAULT.
                            eDtl.setAttribute("HasOwnCapacity", YFCObject.equals(orgCode, newCapacityOrgCode) ? "Y" : "N");
                            eDtl.setAttribute("CapacityOrganizationCode", newCapacityOrgCode);

                            // For a non-enterprise, the customer master organization is reset to
                            // the newly selected enterprise on every change.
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
            // Like currentAssignedColonyId, this is updated when the work is scheduled rather than
            // when it completes.
            currentItem = selectedItem;
        }
    }

    /**
     * Passes a null colony, so the organization's own AssignedColonyId is read from the detail
     * model.
     */
    private boolean enableShardGroupRoles(String org) {
        return enableShardGroupRoles(org, null);
    }
    /**
     * Fetches the given organization through the Organization get entity and compares its
     * AssignedColonyId with the colony supplied or, when that is null, with this organization's
     * own. It also records the fetched colony in primEntAssignedColonyId. Example: enterprise
     * colony C1 and organization colony C1 give true; organization colony C2 gives false.
     */
    private boolean enableShardGroupRoles(String org, String assignedColonyId) {
        YFCDocument inDoc = YFCDocument.createDocument("Organization");
        YFCElement inElem = inDoc.getDocumentElement();
        inElem.setAttribute("OrganizationCode", org);
        YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/Organization/get", "", inDoc);
        // A void response leaves nothing to compare, so the SELLER role is left changeable.
        if ( YFCObject.isVoid(outDoc) ) return true;

        primEntAssignedColonyId = outDoc.getDocumentElement().getAttribute("AssignedColonyId");
        if (assignedColonyId == null) assignedColonyId = getDetailModelDocument().getDocumentElement().getAttribute("AssignedColonyId");
        if (!YFCObject.equals(primEntAssignedColonyId, assignedColonyId)) return false;
        
        return true;
    }

    @Override
    public EventHandler[] getEventHandlers() {
        // The second string of each entry names the public handler method in this class for that
        // component's action event, so renaming a handler means updating its entry here.
        // radReturns and radShipping are routed to radInboundClicked, whose body is empty.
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
     * The carrier adapter lookup is needed when either integration flag is required; the domestic
     * flag is read from its check box and the international flag from the Scac model attribute.
     * Example: domestic unchecked with SystemIntgForIntlReqd N disables the lookup and clears
     * CarrierAdapterImplKey; domestic unchecked with Y keeps it enabled and reloads the adapters.
     * Nothing happens for an organization without a Scac child.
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
     * Narrows MasterData/CarrierAdapterImpls to the adapters that MasterData/ScacAdapterSupports
     * lists for the current ScacKey, then rebinds the lookup to that list. It expects MasterData
     * with a ScacAdapterSupports child; a void ScacKey only disables the lookup.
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
                // Collects the CarrierAdapterImplKey of every support entry whose Scac equals the
                // ScacKey; duplicate keys collapse in the set.
                HashSet set = new HashSet();
                Iterator i = eScacAdapterSupports.getChildren();
                while(i.hasNext()){
                    YFCElement eScacAdapterSupport = (YFCElement)i.next();
                    if(YFCObject.equals(eScacAdapterSupport.getAttribute("Scac"),sScacKey)){
                        set.add(eScacAdapterSupport.getAttribute("CarrierAdapterImplKey"));
                    }
                }
                
                // Requests the full adapter list with an input that carries no filter attributes;
                // the filtering is done locally against the set.
                YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/CarrierAdapterImpl/list", " ", YFCDocument.createDocument("CarrierAdapterImpl"));
                if(!YFCObject.isVoid(outDoc)){
                    YFCElement oldCarrierAdapterImpls = modelElem.getChildElement("MasterData").getChildElement("CarrierAdapterImpls");
                    if(!YFCObject.isVoid(oldCarrierAdapterImpls)){
                        // The old list is removed first, so getChildElement with create set to
                        // true returns a new empty element instead of appending to the previous
                        // entries.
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
                // Applying the detail element again pushes the rebuilt MasterData list into the
                // form, so the lookup offers only the filtered adapters.
                setDetailModelElement(getDetailModelElement());
                setModel(getDetailModelElement());
                // The client properties tell the XML binding where the selected key is stored,
                // which MasterData list supplies the choices, and which attributes give each
                // choice its code and description.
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
     * Mirror of chkSysIntgForDomesticReqdClicked: here the international flag comes from its check
     * box and the domestic flag from the Scac attribute.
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
     * Expects a Node child in the model. In both cases returns is left selected: unchecking
     * disables both radios and clears SerialTrackedReceiving, while checking enables them and sets
     * SerialTrackedReceiving to RET.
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
     * SerialTrackedOnTransfer is the inverse of the check box: checked stores N and unchecked
     * stores Y. setData and btnSaveActionPerformed read it back the same way.
     */
    public void chkExcludeSerialCaptureForTransfersClicked(ActionEvent ev) {
        YFCElement eNode = modelElement.getChildElement("Node");
        if(myForm.chkExcludeSerialCaptureForTransfers.isSelected())
            eNode.setAttribute("SerialTrackedOnTransfer", "N");
        else
            eNode.setAttribute("SerialTrackedOnTransfer", "Y");
    }
    /**
     * Has no body, so the radio events that getEventHandlers routes here trigger nothing in this
     * class.
     */
    public void radInboundClicked(ActionEvent ev) {
    }

    /**
     * The relationship panel is shown only while the organization is its own inventory
     * organization.
     */
    public void radOrgIsInventoryOrgChanged(ActionEvent evt) {
        if (myForm.radOrgIsInventoryOrg.isSelected()) {
            myForm.pnlInventoryRelationship.setVisible(true);
        } else {
            myForm.pnlInventoryRelationship.setVisible(false);
        }
    }

    /**
     * Checking the box posts, at click time rather than at save, a delete for every relationship
     * listed with this organization as InventoryOrganization, then hides the panel. Unchecking
     * rebuilds the relationship panel and shows it.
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
                    // Each delete is posted with a new document that carries only the
                    // InvOrgRelationshipKey.
                    YFCElement eInventoryOrgRelationship= YFCDocument.createDocument("InventoryOrgRelationship").getDocumentElement();
                    eInventoryOrgRelationship.setAttribute("InvOrgRelationshipKey",eInvOrgRel.getAttribute("InvOrgRelationshipKey"));
                    getForm().getFrame().post("/yantra/entities/InventoryOrgRelationship/delete", "",eInventoryOrgRelationship.getOwnerDocument());
                }
            }
            myForm.pnlInventoryRelationship.setVisible(false);
        } else {
            this.enableDisableInventoryOrgRelationship();
            myForm.pnlInventoryRelationship.setVisible(true);
        }
    }

    /**
     * After the base load, computes enableShardGroupRoles for the primary enterprise whatever the
     * roles are; setData recomputes it for sellers only.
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

        if (myForm.chkCustomerMaintainedExternally.isSelected()) {
            getDetailModelElement().setAttribute("CustomerMaintainedExternally", "Y");
        } else {
            getDetailModelElement().setAttribute("CustomerMaintainedExternally", "N");
        }
    }

    /**
     * Shows the popup built by createApplicationMenu next to the field chooser button, offset 100
     * pixels to the right.
     */
    public void btnSelectApplicationActionPerformed(ActionEvent evt){
        ((YCPOrgDetails) (getForm())).popAttributes.show(myForm.btnFieldChooser, 100, 0);

    }
	
	
	
	/**
	 * Names the actions to enable for the current modify permission. With allowModify true the
	 * result is btnSave and btnExtendedAttributes. With false on a non-hub system it is a single
	 * empty name, which matches no action. With false on a hub it is btnSave alone.
	 */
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
	
	/**
	 * Pushes the model into the form with loading raised, so the many selections made below fire
	 * listeners that return at once. The steps rely on setDefaults having prepared the model and
	 * on the role attributes already being in OrgRoleList.
	 */
	@Override
	public void setData()
	{
		loading = true;
		super.setData();
		// No later step in setData unprotects HUB, so that role stays read-only on this screen.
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
		// Runs after the role, node and screen setup, so its decision on the SELLER check box
		// overrides any protection those steps applied, such as the one setEnableNodeBasedRoles
		// applies to yard-only nodes.
		setShardGroupBasedRoles();
		// Pushes every attribute set above into the bound controls before the check boxes below
		// are derived from the model.
		myForm.setModel(myForm.getModel());
		
		// The serial capture check boxes are derived from the Node attributes: any
		// SerialTrackedReceiving value checks inbound capture, and a SerialTrackedOnTransfer of N
		// checks the transfer exclusion.
		YFCElement elemNode = modelElement.getChildElement("Node");
		if (!YFCObject.isVoid(elemNode)){
			if(!YFCObject.isVoid(elemNode.getAttribute("SerialTrackedReceiving"))){
				myForm.chkInbound.setSelected(true);
				myForm.radReturns.setEnabled(true);
				myForm.radReceiving.setEnabled(true);			
			}else{
				myForm.chkInbound.setSelected(false);
				myForm.radReturns.setEnabled(false);
				myForm.radReceiving.setEnabled(false);	
			}
			
		if(YFCObject.equals(elemNode.getAttribute("SerialTrackedOnTransfer"),"N")){
				myForm.chkExcludeSerialCaptureForTransfers.setSelected(true);
			}
			else{
				myForm.chkExcludeSerialCaptureForTransfers.setSelected(false);
			}
			
			
			// This check is inside the Node block, so the default price program fields are hidden
			// only for organizations that have a Node child and whose model lacks
			// USE_DEPRECATED_PRICING_ENGINE set to true.
			if (!modelElement.getBooleanAttribute("USE_DEPRECATED_PRICING_ENGINE") ) {
				myForm.lblDefaultPriceProgramKey.setVisible(false);
				myForm.cmbDefaultPriceProgramKey.setVisible(false);				
			}
		} 
		
		// Applies the same carrier adapter rule as the integration check boxes, but reads both
		// flags from the Scac attributes; when neither flag is Y, the adapter key is cleared.
		YFCElement eScac = modelElement.getChildElement("Scac");
	
		if (!YFCObject.isVoid(eScac)){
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
		
		// Lowered only at the end, after every change made above has fired its events.
		loading = false;
	}
	

	/**
	 * Prepares the newly loaded model before the form shows it. myForm and modelElement must be
	 * assigned first, because every helper called afterwards reads them.
	 */
	public void setDefaults()
	{
		
		myForm = (YCPOrgDetails) getForm();
		modelElement = getDetailModelDocument().getDocumentElement();
		addInnerPanels();
		// The Reset markers are removed before setParticipationInfo walks the attributes of
		// OrgRoleList as role keys.
		resetResetFlags();
		// setCreatorOrg runs before setModifyFlag, so an organization with no creator is given the
		// current user's organization and passes the creator check.
		setCreatorOrg();
		setModifyFlag();
		setParticipationInfo();
		// Rules are flattened into attributes here, and convertBackSystemRules turns them back
		// into elements before save.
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
		// The relationship panel is built unless InventoryKeptExternally is Y;
		// enableDisableInventoryOrgRelationship can still hide it when its other conditions fail.
		if (!YFCObject.equals(getDetailModelElement().getAttribute("InventoryKeptExternally"), "Y")) {
			myForm.pnlInventoryRelationship.setVisible(true);
			enableDisableInventoryOrgRelationship();
		} else {
			myForm.pnlInventoryRelationship.setVisible(false);
		}
		
		// A missing CustomerMaintainedExternally flag becomes N, the same value
		// chkCustomerMaintainedExternallyClicked writes for an unchecked box.
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("CustomerMaintainedExternally"))){
			getDetailModelElement().setAttribute("CustomerMaintainedExternally", "N");
		}
		
		setDockScheduleIfBlank();
	}
	
	// For an integrated WMS node without a dock scheduling value, default it to WMS.
	private void setDockScheduleIfBlank() {
		// setModel is called only when the default was actually written, so the bound dock
		// scheduling control shows WMS.
		if (isNode() && YFCObject.equals(getDetailModelElement().getChildElement("Node").getAttribute("InterfaceType"),"INTEGRATED_WMS") 
				&& YFCObject.isVoid(getDetailModelElement().getChildElement("Node").getAttribute("DockScheduling"))) {
			getDetailModelElement().getChildElement("Node").setAttribute("DockScheduling", "WMS");
			setModel(getDetailModelElement());
		}
	}
	
	/**
	 * Builds the consumable inventory organization list panel only when inventory is not kept
	 * externally, the own-inventory radio is selected and HasOwnInventory is Y; the panel's input
	 * names this organization as InventoryOrganization. In every other case the relationship panel
	 * is hidden.
	 */
	private void enableDisableInventoryOrgRelationship() {
		String hasOwnInventory = getDetailModelElement().getAttribute("HasOwnInventory");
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

	/**
	 * The physical count and adjustment reason panels are shown only for organizations that hold
	 * the NODE role.
	 */
	private void enableDisablePanels() {
		if (isNode()) {
			myForm.pnlPhysicalCount.setVisible(true);
			myForm.pnlInvAdjRsn.setVisible(true);
		} else {
			myForm.pnlPhysicalCount.setVisible(false);
			myForm.pnlInvAdjRsn.setVisible(false);
		}
	} 
	
	/**
	 * The serial panel is shown only for nodes; inside it, the receiving and returns radios are
	 * enabled only while the inbound check box is checked.
	 */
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
	
	/**
	 * Shows the relationship panel when the organization is its own inventory organization,
	 * HasOwnInventory is Y and inventory is not kept externally. Otherwise it posts deletes for
	 * the listed relationships straight away. It is also reached from setInventoryOrgFields during
	 * setupScreen, so those deletes can be posted while the screen is being set up.
	 */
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
			YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/InventoryOrgRelationship/list", "", inDoc);
			YFCElement eInventoryOrgList = outDoc.getDocumentElement();
			if (!YFCObject.isVoid(eInventoryOrgList) && !YFCObject.isVoid(eInventoryOrgList.getElementsByTagName("InventoryOrgRelationship"))
				&& eInventoryOrgList.getElementsByTagName("InventoryOrgRelationship").getLength() > 0) {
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
	
	/**
	 * Splits the stored RequiresChainedOrder code into the two boolean attributes the form binds
	 * to; updateChainedOrderAttributes joins them again before save.
	 */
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
				// Example: a stored A gives RequiresChainedOrder Y with
				// EnterpriseDoNotAllowChainedOrder Y, and updateChainedOrderAttributes turns that
				// pair back into A.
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
	
	/**
	 * Replaces the VAS compliance list panel. Any previous panel is removed, a YCPPM150 inner
	 * panel is added for records of this organization with type INBOUND and record type BUYER, and
	 * the section's visibility follows RequiresVasCompliance, which counts as false when absent.
	 */
	private void loadVASCompliance() {
		
		if (pnlVASCompliance != null) {
			getForm().remove(pnlVASCompliance);
		}
		
		YFCDocument inDoc = YFCDocument
				.createDocument("InboundVasCompliance");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("Type", "INBOUND");
		inElem.setAttribute("RecordType", "BUYER");
		inElem.setAttribute("BuyerOrganizationCode", getDetailModelElement().getAttribute("OrganizationCode"));
		inElem.setAttribute("OrganizationCode", getDetailModelElement().getAttribute("OrganizationCode"));
		pnlVASCompliance = YCPScreenUtils.addInnerPanelListToForm("YCPPM150", myForm.pnlValueAddedServices, myForm, inDoc);
		enableVASComlianceAction(getDetailModelElement().getBooleanAttribute("RequiresVasCompliance",false));
	}
	
	/**
	 * The action lookup is disabled for the WMS_YANTRA and INTEGRATED_WMS interface types and
	 * enabled for any other value, including no value.
	 */
	private void setInterfaceTypeComponents() {
		YFCElement nodeDtl = getNodeByName("Node");
		String interfaceType = nodeDtl.getAttribute("InterfaceType");
		
		if (!YFCCommon.equals(interfaceType, "WMS_YANTRA") && !YFCCommon.equals(interfaceType, "INTEGRATED_WMS")) {
			myForm.lkpActionName.setEnabled(true);
		}
		else { //Yantra and integrated WMS.
			myForm.lkpActionName.setEnabled(false);
		}
		
	}
	
	/**
	 * The ESP terms panel is shown only when an InboundCompliance child exists and its
	 * IsEspMaintained is true.
	 */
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
	
	/**
	 * Reads the flag from the model, which the bound check box has already updated, rather than
	 * from the check box itself. It expects an InboundCompliance child, which
	 * initializeInboundCompliance creates during setData.
	 */
	public void chkEspMaintainedClicked(ActionEvent ev){
		YFCElement actionData = getDetailModelElement();
		boolean isEspMaintained = actionData.getChildElement("InboundCompliance").getBooleanAttribute("IsEspMaintained");
		
		if(isEspMaintained){
			myForm.pnlEspTerms.setVisible(true);
		}else{
			myForm.pnlEspTerms.setVisible(false);
		}
	}
	
	/**
	 * Assumes the event source is a check box; its state alone decides whether the VAS section is
	 * visible.
	 */
	public void chkRequiresVASComplianceClicked(ActionEvent ev) {

		JCheckBox box = null;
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
	
	/**
	 * Appends the Advanced_Attributes tab at the end of the role pane when no tab with that title
	 * exists and the panel is present. setTabAttr calls it right after clearing the pane.
	 */
	private void enableAdvancedAttributes()
	{
		getScreenManager();

		if (YCPUIScreenManager.getTabComponent(myForm.tbpRoleAttributes, 0, "Advanced_Attributes") == null && myForm.pnlAdvancedAttributes!=null)
		{
			int tabIndex = myForm.tbpRoleAttributes.getTabCount();
			if (tabIndex < 0) {
				tabIndex = 0;
			}
			myForm.tbpRoleAttributes.insertTab( getString("Advanced_Attributes"), getForm().getFrame().getIcon("/com/pelmevel/ycp/ui/icons/advancedattributes.gif"), myForm.pnlAdvancedAttributes, null, tabIndex);
		}
	}

	/**
	 * Node-only preparation: currentItem is seeded with the primary enterprise, so selecting that
	 * same value in the combo is ignored, and the action lookup stays disabled while no enterprise
	 * is chosen.
	 */
	private void processNodeAttributes() {
		
		if (isNode()) { //Node
			
			currentItem = modelElement.getAttribute("PrimaryEnterpriseKey");
			if (YFCCommon.isVoid(currentItem)){
				myForm.lkpActionName.setEnabled(false);
			}
			
			setInterfaceTypeComponents();			
			processCanShipToAllNodeTypesFields(myForm.radCanShipToAllNodeTypes.isSelected());
			setDockSchedulingComponent();
		}
	}
		
	/**
	 * The dock scheduling panel is visible only when the Node's DcmIntegrationRealTime is Y;
	 * before save, updateDCMIntegrationFlag sets that flag to Y for INTEGRATED_WMS and to N for
	 * every other type.
	 */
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
	
	/**
	 * Applies the node-related role protections, then disables the Child_Organizations tab for
	 * node-only organizations and enables it for all others.
	 */
	private void disableNodeTabNodeOrg(){
		boolean setEnable = true;
		setEnableNodeBasedRoles(isNode());
		if(isNodeOnly()){
			setEnable = false;
		}else{
			setEnable = true;
		}
		setEnableTab(setEnable, myForm.tbpOrgDetailsMainPanel, "Child_Organizations");
	}
	
	/**
	 * Enables or protects the SELLER role check box according to enableShardGroupRoles; it is
	 * called after anything that may have changed that flag or rebuilt the check boxes.
	 */
	private void setShardGroupBasedRoles(){
		if(enableShardGroupRoles){
			unprotectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "SELLER");
		}else{
			protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "SELLER");
		}
		
	}
	
	/**
	 * For nodes, ENTERPRISE and CARRIER are protected, and for yard-only nodes SELLER, BUYER and
	 * NODE as well; nothing in this branch unprotects them. For other organizations, NODE is
	 * protected for enterprises and carriers and unprotected otherwise, and ENTERPRISE is
	 * unprotected except for the hub organization itself.
	 */
	private void setEnableNodeBasedRoles(boolean isNode){
		if(isNode){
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
			// Expects the HubOrganizationCode system property to be set, because the comparison is
			// called on its value.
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

	/**
	 * For a node whose interface type is INTEGRATED_WMS, fetches that node's adjustment reasons,
	 * merges them into MasterData and enables the adjustment panel and its three reason combos; in
	 * any other case they are disabled. It changes enablement, not visibility.
	 */
	private void showInventoryAdjustmentReason(boolean isNode) {
			
		boolean bAdjstReasonVisible = false;
		
		if (isNode && !YFCObject.isVoid(getDetailModelElement().getChildElement("Node")) && YFCObject.equals(getDetailModelElement().getChildElement("Node").getAttribute("InterfaceType"), "INTEGRATED_WMS")) {
			
			bAdjstReasonVisible = true;
			YFCDocument outDoc = getAdjustmentReasonCodes();
			mergeAdjustmentReasonCode(modelElement, outDoc);
		}
			
		myForm.pnlInvAdjRsn.setEnabled(bAdjstReasonVisible);	
		myForm.cmbPacking.setEnabled(bAdjstReasonVisible);
		myForm.cmbReceiving.setEnabled(bAdjstReasonVisible);
		myForm.cmbShipping.setEnabled(bAdjstReasonVisible);
	}

	/**
	 * Appends to the master data adjustment reason codes of dest every reason
	 * code of src that is neither already present nor one of the reserved
	 * codes.
	 */
	private void mergeAdjustmentReasonCode(YFCElement dest, YFCDocument src) {

		// Expects a MasterData child; when it has no AdjustmentReasonCodes list, nothing is
		// merged. Example: an existing DAMAGE with incoming DAMAGE, PACK and LOST appends only
		// LOST, because PACK is reserved and DAMAGE is already present.
		YFCElement adjustmentreasonCodes = dest.getChildElement("MasterData").getChildElement("AdjustmentReasonCodes");

		// Reserved reason codes that are never copied from the source
		Set<String> reasoncodeset = new TreeSet<String>();
		reasoncodeset.add("PACK");
		reasoncodeset.add("RECEIPT");
		reasoncodeset.add("SHIP");
		reasoncodeset.add("VOICE");

		if (YFCObject.isVoid(adjustmentreasonCodes))
			return;
		String reasoncode;
		YFCNodeList nlist = adjustmentreasonCodes.getElementsByTagName("AdjustmentReason");

		// iterate over nodelist
		for (Iterator i = nlist.iterator(); i.hasNext();) {

			YFCElement srcElm = ((YFCElement) i.next());
			reasoncode = srcElm.getAttribute("ReasonCode");
			// remember existing codes so that they are not added twice
			reasoncodeset.add(reasoncode);
		}
		// The source is checked only after the existing codes are collected; a null document or
		// root leaves the list unchanged.
		if ((src == null) || (src.getDocumentElement() == null)) {
			return;
		}
		YFCElement srcRoot = src.getDocumentElement();

		for (Iterator i1 = srcRoot.getChildren(); i1.hasNext();) {
			YFCElement aElm = (YFCElement) i1.next();

			reasoncode = aElm.getAttribute("ReasonCode");

			// if the code is not in the set yet, add a new node
			if (!reasoncodeset.contains(reasoncode)) {

				// create a node with same attributes as aElm
				YFCNode dElm = adjustmentreasonCodes.importNode(aElm);

				adjustmentreasonCodes.appendChild(dElm);

				// add the key to set
				reasoncodeset.add(reasoncode);
			}

		}

	}

	/**
	 * Finds the tab by its localized title. The tab must exist, because indexOfTab returns -1 for
	 * a missing title and JTabbedPane rejects that index.
	 */
	private void setEnableTab(boolean isEnabled, JTabbedPane tbpPnl, String tabName) {
		tbpPnl.setEnabledAt(tbpPnl.indexOfTab(getString(tabName)), isEnabled);
	}

	/**
	 * Sorts EnterpriseOrgList by EnterpriseOrganizationKey and deep-copies each entry into
	 * EnterpriseOrgListDupl, creating either element when absent. After this,
	 * addToOrgEnterpriseList and removeFromOrgEnterpriseList keep the two lists in step.
	 */
	private void duplicateModelForEntDropDown() {
		YFCElement partElem = getNodeByName("EnterpriseOrgList");
		String[] sortAttrs = { "EnterpriseOrganizationKey" };
		partElem.sortChildren(sortAttrs);
		YFCElement duplPartElem = getNodeByName("EnterpriseOrgListDupl");

		YFCElement part = null;
		for (Iterator i = partElem.getChildren(); i.hasNext();) {
			part = (YFCElement) i.next();
			duplPartElem.appendChild(part.cloneNode(true));

		}
	}

	/**
	 * Creates the calendar, child organization and department list panels, each queried with this
	 * organization's OrganizationKey. It registers this behavior as their UIChangeListener so
	 * their changes reach handleChange, handleDelete and handleCreate.
	 */
	private void addInnerPanels() {

		YFCDocument calendarInputDoc = YFCDocument.createDocument("Calendar");
		calendarInputDoc.getDocumentElement().setAttribute("OrganizationCode",
				modelElement.getAttribute("OrganizationKey"));
		calendarInputDoc.getDocumentElement().setAttribute("MeantForInternal", "Y");
		calendarInputDoc.getDocumentElement().setAttribute("MeantForInternalQryType", "NE");

		calendarListInnerPanel = YCPScreenUtils.addInnerPanelListToForm(
				"YCPPM601", myForm.pnlCalendarList,
				myForm, calendarInputDoc);
		calendarListInnerPanel.putClientProperty(
				"UIChangeListener", this);

		YFCDocument childOrgInputDoc = YFCDocument.createDocument("Organization");
		childOrgInputDoc.getDocumentElement().setAttribute("ParentOrganizationCode",
				modelElement.getAttribute("OrganizationKey"));

		childOrgInputDocInnerPanel = YCPScreenUtils.addInnerPanelListToForm(
				"YCPPM372", myForm.pnlChildOrgInfo,
				myForm, childOrgInputDoc);
		childOrgInputDocInnerPanel.putClientProperty(
				"UIChangeListener", this);

		YFCDocument departmentInputDoc = YFCDocument.createDocument("Department");
		departmentInputDoc.getDocumentElement().setAttribute("OrganizationCode",
				modelElement.getAttribute("OrganizationKey"));

		departmentInputDocInnerPanel = YCPScreenUtils.addInnerPanelListToForm(
				"YCPPM589", myForm.pnlDepartmentsList,
				myForm, departmentInputDoc);
		departmentInputDocInnerPanel.putClientProperty(
				"UIChangeListener", this);

	}

	private ActionListener chkPaymentProcessingReqdListener = null;

	/**
	 * The default payment rule combo starts enabled only when PaymentProcessingReqd is true; after
	 * that, the listener makes it follow the check box except while loading.
	 */
	private void setupPaymentProcessingReqdListener() {
		chkPaymentProcessingReqdListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (loading) return;
				doPaymentProcessingReqdAction(ev);
			}
		};
		myForm.cmbDefaultPaymentRule.setEnabled(
				modelElement.getBooleanAttribute("PaymentProcessingReqd"));
		myForm.isPaymentProcessingReqd.addActionListener(chkPaymentProcessingReqdListener);
	}

	/**
	 * Assumes a check box source. Unchecking disables the rule combo and blanks
	 * DefaultPaymentRuleId with a single space; validateSellerAttributes requires a rule only
	 * while PaymentProcessingReqd is true.
	 */
	public void doPaymentProcessingReqdAction(ActionEvent ev) {
		JCheckBox box = (JCheckBox) ev.getSource();
		if (box.isSelected()) {
			myForm.cmbDefaultPaymentRule.setEnabled(true);
		} else {
			myForm.cmbDefaultPaymentRule.setEnabled(false);
			modelElement.setAttribute("DefaultPaymentRuleId", " ");
		}
	}

	/**
	 * Central rule for the "defines own" radio pairs. It stores the self flag in
	 * orgSelectionAttribute, disables the organization lookup when the organization is its own
	 * source, and in that case blanks orgType with a single space. Example: DefinesOwnCatalog true
	 * disables the catalog lookup and sets CatalogOrganizationCode to a space; false enables the
	 * lookup and keeps the code. With deSelect, the flag attribute itself is blanked and the call
	 * then behaves as the self case.
	 */
	private void setOrganizationTypeLookup(Component comp, String orgType, boolean isSelf, String orgSelectionAttribute,
			boolean deSelect) {
		if (deSelect) {
			modelElement.setAttribute(orgSelectionAttribute, " ");
			isSelf = true;
		} else
			modelElement.setAttribute(orgSelectionAttribute, isSelf);
		comp.setEnabled(!isSelf);
		if (isSelf)
			modelElement.setAttribute(orgType, " ");

		// Only the inventory organization type also adjusts the inventory-kept-externally check
		// boxes.
		if (isInventoryOrg(orgType))
			processInventoryAttributes(isSelf, deSelect);
	}

	private void setOrganizationTypeLookup(Component comp, String orgType, boolean isSelf, String orgSelectionAttribute) {
		setOrganizationTypeLookup(comp, orgType, isSelf, orgSelectionAttribute, false);
	}

	/**
	 * The externally kept check boxes are usable only while the organization is its own inventory
	 * organization and not deselected; otherwise InventoryKeptExternally is unchecked and stored
	 * as N.
	 */
	private void processInventoryAttributes(boolean isSelf, boolean deSelect) {
		if (deSelect)
			isSelf = false;
		myForm.chkInventoryKeptExternally.setEnabled(isSelf);
		myForm.chkSupplyDemandKeptExternally.setEnabled(isSelf);
		myForm.chkSupplyKeptExternally1.setEnabled(isSelf);
		if (!isSelf) {
			myForm.chkInventoryKeptExternally.setSelected(isSelf);
			modelElement.setAttribute("InventoryKeptExternally", "N");
		}
		
	}

	private boolean isCapacityOrg(String orgType) {
		boolean isCapacityOrg = false;
		if (YFCCommon.equals(orgType, "CapacityOrganizationCode"))
			isCapacityOrg = true;
		return isCapacityOrg;
	}

	private boolean isInventoryOrg(String orgType) {
		boolean isInventoryOrg = false;
		if (YFCCommon.equals(orgType, "InventoryOrganizationCode"))
			isInventoryOrg = true;
		return isInventoryOrg;
	}

	/**
	 * Supply kept externally is usable only while the node tracks inventory, and switching
	 * tracking off stores N; the tag capture radios follow the same state.
	 */
	private void setNodeInventoryFields(boolean state) {

		myForm.chkSupplyKeptExternally.setEnabled(state);
		if (!state) {
			modelElement.setAttribute("SupplyKeptExternally", "N");
		}

		setNodeTagCaptureFields(state);
	}

	/**
	 * getNodeByName always returns an element, so the void check only guards against an element
	 * that YFCObject treats as void.
	 */
	private void defaultNodeTagcaptureFields(String sState) {
		YFCElement nodeElem = getNodeByName("Node");
		if (!YFCObject.isVoid(nodeElem)) {
			populateNodeTagCaptureFields(sState, nodeElem);
		}

	}

	/**
	 * Maps a tag capture level onto the two tag tracking flags. RCV gives receipt tracking only,
	 * and INV gives receipt and inventory tracking. NONE clears both flags, except that a node
	 * whose TagTrackedAtReceipt, TagTrackedInInventory and InventoryTracked are all void is raised
	 * to INV with both flags true. Any other level only stores the level.
	 */
	private void populateNodeTagCaptureFields(String sState, YFCElement nodeElem) {
		nodeElem.setAttribute("NodeTagCaptureLevel", sState);
		if (YFCObject.equals("NONE", sState)) {
			if (YFCObject.isVoid(nodeElem.getAttribute("TagTrackedAtReceipt"))
					&& YFCObject.isVoid(nodeElem.getAttribute("TagTrackedInInventory"))
					&& YFCObject.isVoid(nodeElem.getAttribute("InventoryTracked"))) {
				nodeElem.setAttribute("NodeTagCaptureLevel", "INV");
				nodeElem.setAttribute("TagTrackedAtReceipt", true);
				nodeElem.setAttribute("TagTrackedInInventory", true);

			} else {
				nodeElem.setAttribute("TagTrackedAtReceipt", false);
				nodeElem.setAttribute("TagTrackedInInventory", false);
			}
		} else if (YFCObject.equals("RCV", sState)) {
			nodeElem.setAttribute("TagTrackedAtReceipt", true);
			nodeElem.setAttribute("TagTrackedInInventory", false);

		} else if (YFCObject.equals("INV", sState)) {
			nodeElem.setAttribute("TagTrackedAtReceipt", true);
			nodeElem.setAttribute("TagTrackedInInventory", true);
		}
	}

	/**
	 * state says whether inventory is published. When true, the hidden deselect radio is cleared
	 * and the own or other inventory radio is chosen from HasOwnInventory. When false, the hidden
	 * radio is selected and the deselect path blanks HasOwnInventory and
	 * InventoryOrganizationCode. In both cases the two visible radios are enabled only for a
	 * published state, and the relationship panel is re-evaluated last.
	 */
	private void setInventoryOrgFields(boolean state) {
		boolean flag = state;
		if (state) {
			radDeselectInventoryOrg.setSelected(!state);
			flag = getDetailModelElement().getBooleanAttribute("HasOwnInventory");
			if (flag)
				myForm.radOrgIsInventoryOrg.setSelected(flag);
			else
				myForm.radInventoryOrgIs.setSelected(flag);
			setOrganizationTypeLookup(myForm.lkpInventoryOrganization, "InventoryOrganizationCode", flag,
					"HasOwnInventory");
		} else {
			radDeselectInventoryOrg.setSelected(true);
			setOrganizationTypeLookup(myForm.lkpInventoryOrganization, "InventoryOrganizationCode", flag,
					"HasOwnInventory", true);
		}
		myForm.radOrgIsInventoryOrg.setEnabled(state);
		myForm.radInventoryOrgIs.setEnabled(state);
		showHideInventoryOrganizationRelationshipPanel();
	}

	/**
	 * Restores the published radio and attribute from the flag first, then the inventory
	 * organization controls.
	 */
	private void updateInventoryAttributes(boolean flag) {
		restoreInventoryComponentState(flag);
		setInventoryOrgFields(flag);
	}

	/**
	 * Copies Node/InventoryTracked into the track and don't-track radios; the dependent node
	 * fields are adjusted only for node-only organizations.
	 */
	private void setNodeInventoryState() {
		YFCElement eDtl = getNodeByName("Node");
		boolean invtTracked = eDtl.getBooleanAttribute("InventoryTracked");
		myForm.radTrackInventory.setSelected(invtTracked);
		myForm.radDontTrackInventory.setSelected(!invtTracked);
		if (isNodeOnly())
			setNodeInventoryFields(invtTracked);
	}

	/**
	 * Applies the stored inventory, catalog, capacity, customer, pricing and store configuration
	 * flags to their lookups and radio pairs, then sets up the node screen and the role-specific
	 * enablement.
	 */
	private void setupScreen() {
		/* To set the inventory tracked properties */
		if (isNode())
			setNodeInventoryState();

		boolean flag = getInventoryState();
		updateInventoryAttributes(flag);

		// Each "defines own" flag goes through setOrganizationTypeLookup, which blanks the
		// matching organization code when the flag is true.
		flag = getDetailModelElement().getBooleanAttribute("DefinesOwnCatalog");
		setOrganizationTypeLookup(myForm.lkpCatalogOrganization, "CatalogOrganizationCode", flag, "DefinesOwnCatalog");
		if (flag)
			myForm.radOrgDefinesCatalog.setSelected(flag);
		else
			myForm.radCatalogDefinedBy.setSelected(flag);

		flag = getDetailModelElement().getBooleanAttribute("HasOwnCapacity");

		setOrganizationTypeLookup(myForm.lkpCapacityOrganization, "CapacityOrganizationCode", flag, "HasOwnCapacity");
		if (flag)
			myForm.radOrgIsCapacityOrg.setSelected(true);
		else
			myForm.radCapacityOrgIs.setSelected(true);

		flag = getDetailModelElement().getBooleanAttribute("DefinesOwnCustomer");
		setOrganizationTypeLookup(myForm.lkpCustomerOrganization, "CustomerMasterOrganizationCode", flag,
				"DefinesOwnCustomer");
		if (flag)
			myForm.radOrgDefinesCustomer.setSelected(flag);
		else
			myForm.radCustomerDefinedBy.setSelected(flag);

		flag = getDetailModelElement().getBooleanAttribute("DefinesOwnPricing");
		setOrganizationTypeLookup(myForm.lkpPricingOrganization, "PricingOrganizationCode", flag, "DefinesOwnPricing");
		if (flag)
			myForm.radOrgDefinesPricing.setSelected(flag);
		else
			myForm.radPricingDefinedBy.setSelected(flag);

		flag = getDetailModelElement().getBooleanAttribute("DefinesOwnStoreConfig");
		setOrganizationTypeLookup(myForm.lkpStoreConfigOrganization, "StoreConfigOrganizationCode", flag,
				"DefinesOwnStoreConfig");
		if (flag)
			myForm.radOrgDefinesStoreConfig.setSelected(flag);
		else
			myForm.radStoreConfigDefinedBy.setSelected(flag);

		// getNodeByName inside setupNodeScreen creates an empty Node child for any organization;
		// before save, updateNodeAttributes removes it again when the NODE role is off.
		setupNodeScreen();
		setRoleSpecificFields();
	}

	/**
	 * Derives the node controls from the Node element. During setData, loading makes the
	 * interface-type enable and disable helpers do nothing. On a node tab change with loading
	 * false, those helpers do clear the dependent fields.
	 */
	private void setupNodeScreen() {
	
		YFCElement eDtl = getNodeByName("Node");
		// Enable or disable the dependent fields based on the interface type; default it to EVENTS if not set.
		if (!YFCObject.isVoid(eDtl.getAttribute("InterfaceType"))) {
			if (YFCObject.equals(eDtl.getAttribute("InterfaceType"), "WMS_YANTRA")) {
				disableDependentInterfaceTypeFields();

			} else if (YFCObject.equals(eDtl.getAttribute("InterfaceType"), "INTEGRATED_WMS")) {
				disableDependentInterfaceTypeFields();

			} else if (YFCObject.equals(eDtl.getAttribute("InterfaceType"), "EVENTS")) {
				enableDependentInterfaceTypeFields();

			} else if (YFCObject.equals(eDtl.getAttribute("InterfaceType"), "YFX")) {
				enableDependentInterfaceTypeFields();

			}
			// The inventory defaults here are applied only when an interface type was already
			// present; a node defaulted to EVENTS in the else branch skips them in this call.
			setInventoryAttributes();
		} else {
			// A missing interface type becomes EVENTS, and its radio is selected.
			eDtl.setAttribute("InterfaceType", "EVENTS");
			myForm.radEvents.setSelected(true);
		}
		// CreatePO is derived for the form and is Y only for the DROP_SHIP ship node type;
		// updateNodeAttributes maps it back to ShipnodeType before save.
		if (YFCObject.equals("DROP_SHIP", eDtl.getAttribute("ShipnodeType"))) {
            eDtl.setAttribute("CreatePO", "Y");
        } else {
            eDtl.setAttribute("CreatePO", "N");
        }
		
		convertCanShipToNodeTypesIntoCheckBoxes();
		boolean canShipToAllNodeTypes = false;
		// A missing or void CanShipToAllNodes counts as true, so a new node starts with every node
		// type allowed.
		if (eDtl.hasAttribute("CanShipToAllNodes") && !YFCCommon.isVoid(eDtl.getAttribute("CanShipToAllNodes"))) {
			canShipToAllNodeTypes = eDtl.getBooleanAttribute("CanShipToAllNodes");
		} else {
			canShipToAllNodeTypes = true;
		}
		myForm.radCanShipToAllNodeTypes.setSelected(canShipToAllNodeTypes);
		myForm.radCanShipToSpecificNodeTypes.setSelected(!canShipToAllNodeTypes);

		processCanShipToAllNodeTypesFields(myForm.radCanShipToAllNodeTypes.isSelected());
		// The node detail tab at index 7 is enabled only once the node has a ShipnodeKey.
		if (YFCCommon.isVoid(eDtl.getAttribute("ShipnodeKey")))
			myForm.tbpNodeDtlTabAttr.setEnabledAt(7, false);
		else
			myForm.tbpNodeDtlTabAttr.setEnabledAt(7, true);

		// The tabs at index 3 and 4 are enabled only when a ShipNode value exists.
		if (YFCCommon.isVoid(eDtl.getAttribute("ShipNode"))) {
			myForm.tbpNodeDtlTabAttr.setEnabledAt(3, false);
			myForm.tbpNodeDtlTabAttr.setEnabledAt(4, false);
		} else {
			myForm.tbpNodeDtlTabAttr.setEnabledAt(3, true);
			myForm.tbpNodeDtlTabAttr.setEnabledAt(4, true);
		}

	}

	/**
	 * Sets inventory and tag capture defaults for nodes; for other organizations it only disables
	 * the physical-count option and hides the tag capture panel.
	 */
	private void setInventoryAttributes() {
		if (isNode()) {
			YFCElement eDtl = getNodeByName("Node");
			/* Default some of the values to be populated in DB */
			if (YFCObject.isVoid(eDtl.getAttribute("ShipnodeKey"))
					&& YFCObject.isVoid(eDtl.getAttribute("SerialTracking")))
				eDtl.setAttribute("SerialTracking", "Y");

			// SerialTracking and IsItemBasedAllocationAllowed are each defaulted to Y only while
			// the node has no ShipnodeKey and the value is void.
			if (YFCObject.isVoid(eDtl.getAttribute("ShipnodeKey"))
					&& YFCObject.isVoid(eDtl.getAttribute("IsItemBasedAllocationAllowed")))
				eDtl.setAttribute("IsItemBasedAllocationAllowed", "Y");

			if (!myForm.pnlNodeTagCaptureInfo.isVisible())
				myForm.pnlNodeTagCaptureInfo.setVisible(true);

			// An INTEGRATED_WMS node must track inventory. A node-only organization has tracking
			// forced on, the don't-track radio disabled and, when there is no ShipnodeKey, tag
			// capture set to INV. Other node organizations have InventoryPublished forced true and
			// the not-published radio disabled.
			if (invtMaintainedOnlyInYantra(eDtl)) {
				if (isNodeOnly()) {
					myForm.radTrackInventory.setSelected(true);
					myForm.radDontTrackInventory.setEnabled(false);
					eDtl.setAttribute("InventoryTracked", true);
					if (YFCObject.isVoid(eDtl.getAttribute("ShipnodeKey")))
						populateNodeTagCaptureFields("INV", eDtl);
					setNodeInventoryFields(true);
				} else {
					myForm.radNotPublished.setEnabled(false);
					myForm.radInventoryMaintained.setSelected(true);
					modelElement.setAttribute("InventoryPublished", true);
				}
			} else {
				// Without integrated WMS, the radios are enabled again and follow the stored
				// InventoryTracked flag.
				if (isNodeOnly()) {
					myForm.radDontTrackInventory.setEnabled(true);
					if (eDtl.getBooleanAttribute("InventoryTracked")) {
						myForm.radTrackInventory.setSelected(true);
					} else {
						myForm.radDontTrackInventory.setSelected(true);
					}
					setNodeInventoryFields(eDtl.getBooleanAttribute("InventoryTracked"));
				} else {
					myForm.radNotPublished.setEnabled(true);
				}
			}
			// The tag capture level is derived from the flags in this order: a tracked node with
			// neither tag attribute gets INV; TagTrackedInInventory gives INV and forces receipt
			// tracking on; TagTrackedAtReceipt alone gives RCV; anything else gives NONE. Example:
			// receipt true and inventory false selects the receive radio and level RCV.
			if (!eDtl.hasAttribute("TagTrackedInInventory") && !eDtl.hasAttribute("TagTrackedAtReceipt")
					&& eDtl.getBooleanAttribute("InventoryTracked")) {
				myForm.radTagReceiveInv.setSelected(true);
				eDtl.setAttribute("TagTrackedAtReceipt", true);
				eDtl.setAttribute("TagTrackedInInventory", true);
				eDtl.setAttribute("NodeTagCaptureLevel", "INV");
			} else if (eDtl.getBooleanAttribute("TagTrackedInInventory")) {
				myForm.radTagReceiveInv.setSelected(true);
				eDtl.setAttribute("TagTrackedAtReceipt", true);
				eDtl.setAttribute("NodeTagCaptureLevel", "INV");
			} else if (eDtl.getBooleanAttribute("TagTrackedAtReceipt")) {
				myForm.radTagReceive.setSelected(true);
				eDtl.setAttribute("NodeTagCaptureLevel", "RCV");
			} else {
				myForm.radTagNone.setSelected(true);
				eDtl.setAttribute("NodeTagCaptureLevel", "NONE");
			}
			
			// Allowing inventory operations during a physical count is offered only while the
			// DCS-integrated interface radio is selected.
			if(!myForm.radDCSIntegrated.isSelected()){
				myForm.chkAllowInventoryOperationsWhilePhysicalCount.setEnabled(false);
			}else{
				myForm.chkAllowInventoryOperationsWhilePhysicalCount.setEnabled(true);
			}
		} else {
			myForm.chkAllowInventoryOperationsWhilePhysicalCount.setEnabled(false);
			if (myForm.pnlNodeTagCaptureInfo.isVisible())
				myForm.pnlNodeTagCaptureInfo.setVisible(false);
		}
	}

  /**
   * Puts each radio pair in its group and attaches one listener per group the first time. Each
   * listener returns while loading; otherwise it turns the selected radio into a flag for
   * setOrganizationTypeLookup or for the inventory helpers. The interface type radios and the
   * inbound compliance setup come last.
   */
  private void setupRadioButtons() {

    grpRadInvt.add(myForm.radNotPublished);
    grpRadInvt.add(myForm.radInventoryMaintained);
    if (YFCObject.isNull(inventoryModelListener)) {
      // radNotPublished gives false and radInventoryMaintained gives true; that published state
      // then drives the inventory organization radios and the node tag capture radios.
      inventoryModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean state = false;
          if (rb.equals(myForm.radNotPublished) && rb.isSelected()) {
            state = false;
          } else if (rb.equals(myForm.radInventoryMaintained) && rb.isSelected()) {
            state = true;
          }

          setInventoryOrgFields(state);
          setNodeTagCaptureFields(state);

        }
      };
      myForm.radNotPublished.addActionListener(inventoryModelListener);
      myForm.radInventoryMaintained.addActionListener(inventoryModelListener);
    }

    grpRadInvtOrg.add(myForm.radOrgIsInventoryOrg);
    grpRadInvtOrg.add(myForm.radInventoryOrgIs);
    grpRadInvtOrg.add(radDeselectInventoryOrg);
    if (YFCObject.isNull(inventoryOrgListener)) {
      inventoryOrgListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean isInvtOrg = true;
          if (rb.equals(myForm.radOrgIsInventoryOrg) && rb.isSelected()) {
            isInvtOrg = true;
          } else
          if (rb.equals(myForm.radInventoryOrgIs) && rb.isSelected()) {
            isInvtOrg = false;
          }
          setOrganizationTypeLookup(myForm.lkpInventoryOrganization,
              "InventoryOrganizationCode", isInvtOrg,
              "HasOwnInventory");
          // Re-evaluating the relationship panel can post deletes for the existing relationships
          // straight away when the organization stops being its own inventory organization.
          showHideInventoryOrganizationRelationshipPanel();
        }
      };
      myForm.radOrgIsInventoryOrg.addActionListener(inventoryOrgListener);
      myForm.radInventoryOrgIs.addActionListener(inventoryOrgListener);
    }
    grpRadNodeInvt.add(myForm.radDontTrackInventory);
    grpRadNodeInvt.add(myForm.radTrackInventory);
    if (YFCObject.isNull(nodeInventoryModelListener)) {
      nodeInventoryModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean state = false;
          if (rb.equals(myForm.radDontTrackInventory) && rb.isSelected()) {
            state = false;
            // Switching tracking off resets the tag capture level to NONE, and switching it on
            // sets INV, before the dependent fields are updated.
            defaultNodeTagcaptureFields("NONE");
          } else
          if (rb.equals(myForm.radTrackInventory) && rb.isSelected()) {
            state = true;
            defaultNodeTagcaptureFields("INV");
          }
          setNodeInventoryFields(state);

        }
      };
      myForm.radTrackInventory.addActionListener(nodeInventoryModelListener);
      myForm.radDontTrackInventory.addActionListener(nodeInventoryModelListener);
    }
    grpRadNodeTagCapture.add(myForm.radTagNone);
    grpRadNodeTagCapture.add(myForm.radTagReceive);
    grpRadNodeTagCapture.add(myForm.radTagReceiveInv);
    if (YFCObject.isNull(nodeTagModelListener)) {
      nodeTagModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          // The level string is stored on the Node through defaultNodeTagcaptureFields, which also
          // sets the two tag flags.
          String sState = "NONE";
          if (rb.equals(myForm.radTagNone) && rb.isSelected()) {
            sState = "NONE";
          } else
          if (rb.equals(myForm.radTagReceive) && rb.isSelected()) {
            sState = "RCV";
          } else
          if (rb.equals(myForm.radTagReceiveInv) && rb.isSelected()) {
            sState = "INV";
          }
          defaultNodeTagcaptureFields(sState);

        }
      };
      myForm.radTagNone.addActionListener(nodeTagModelListener);
      myForm.radTagReceive.addActionListener(nodeTagModelListener);
      myForm.radTagReceiveInv.addActionListener(nodeTagModelListener);
    }
    grpRadCatalog.add(myForm.radOrgDefinesCatalog);
    grpRadCatalog.add(myForm.radCatalogDefinedBy);
    if (YFCObject.isNull(catalogModelListener)) {
      catalogModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean isCatalogOrg = true;
          if (rb.equals(myForm.radOrgDefinesCatalog) && rb.isSelected()) {
            isCatalogOrg = true;
          } else
          if (rb.equals(myForm.radCatalogDefinedBy) && rb.isSelected()) {
            isCatalogOrg = false;
          }
          setOrganizationTypeLookup(myForm.lkpCatalogOrganization,
              "CatalogOrganizationCode", isCatalogOrg,
              "DefinesOwnCatalog");
        }
      };
      myForm.radOrgDefinesCatalog.addActionListener(catalogModelListener);
      myForm.radCatalogDefinedBy.addActionListener(catalogModelListener);
    }
    grpRadCapacity.add(myForm.radOrgIsCapacityOrg);
    grpRadCapacity.add(myForm.radCapacityOrgIs);
    if (YFCObject.isNull(capacityModelListener)) {
      capacityModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean isCapacityOrg = true;
          if (rb.equals(myForm.radOrgIsCapacityOrg) && rb.isSelected()) {
            isCapacityOrg = true;
          } else
          if (rb.equals(myForm.radCapacityOrgIs) && rb.isSelected()) {
            isCapacityOrg = false;
          }
          setOrganizationTypeLookup(myForm.lkpCapacityOrganization,
              "CapacityOrganizationCode", isCapacityOrg,
              "HasOwnCapacity");
        }
      };
      myForm.radOrgIsCapacityOrg.addActionListener(capacityModelListener);
      myForm.radCapacityOrgIs.addActionListener(capacityModelListener);
    }
    grpRadCustomer.add(myForm.radOrgDefinesCustomer);
    grpRadCustomer.add(myForm.radCustomerDefinedBy);
    if (YFCObject.isNull(customerModelListener)) {
      customerModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          // Choosing the organization as its own customer master enables the externally maintained
          // check box; choosing another organization disables it and stores N.
          boolean isCustomerOrg = true;
          if (rb.equals(myForm.radOrgDefinesCustomer) && rb.isSelected()) {
            isCustomerOrg = true;
            myForm.radOrgDefinesCustomer.setSelected(true);
            myForm.radCustomerDefinedBy.setSelected(false);
            myForm.chkCustomerMaintainedExternally.setEnabled(true);
          } else
          if (rb.equals(myForm.radCustomerDefinedBy) && rb.isSelected()) {
            isCustomerOrg = false;
            myForm.radOrgDefinesCustomer.setSelected(false);
            myForm.radCustomerDefinedBy.setSelected(true);
            myForm.chkCustomerMaintainedExternally.setEnabled(false);
            getDetailModelElement().setAttribute(
                "CustomerMaintainedExternally",
                "N");
          }
          setOrganizationTypeLookup(myForm.lkpCustomerOrganization,
              "CustomerMasterOrganizationCode", isCustomerOrg,
              "DefinesOwnCustomer");
        }
      };
      myForm.radOrgDefinesCustomer.addActionListener(customerModelListener);
      myForm.radCustomerDefinedBy.addActionListener(customerModelListener);
    }
    grpRadPricing.add(myForm.radOrgDefinesPricing);
    grpRadPricing.add(myForm.radPricingDefinedBy);
    if (YFCObject.isNull(pricingModelListener)) {
      pricingModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean isPricingOrg = true;
          if (rb.equals(myForm.radOrgDefinesPricing) && rb.isSelected()) {
            isPricingOrg = true;
            myForm.radOrgDefinesPricing.setSelected(true);
            myForm.radPricingDefinedBy.setSelected(false);
          } else
          if (rb.equals(myForm.radPricingDefinedBy) && rb.isSelected()) {
            isPricingOrg = false;
            myForm.radOrgDefinesPricing.setSelected(false);
            myForm.radPricingDefinedBy.setSelected(true);
          }
          setOrganizationTypeLookup(myForm.lkpPricingOrganization,
              "PricingOrganizationCode", isPricingOrg,
              "DefinesOwnPricing");
        }
      };
      myForm.radOrgDefinesPricing.addActionListener(pricingModelListener);
      myForm.radPricingDefinedBy.addActionListener(pricingModelListener);
    }
    grpRadStoreConfig.add(myForm.radOrgDefinesStoreConfig);
    grpRadStoreConfig.add(myForm.radStoreConfigDefinedBy);
    if (YFCObject.isNull(storeConfigModelListener)) {
      storeConfigModelListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          if (loading) {
            return;
          }
          JRadioButton rb = (JRadioButton) ev.getSource();
          boolean isStoreConfigOrg = true;
          if (rb.equals(myForm.radOrgDefinesStoreConfig) && rb.isSelected()) {
            isStoreConfigOrg = true;
            myForm.radOrgDefinesStoreConfig.setSelected(true);
            myForm.radStoreConfigDefinedBy.setSelected(false);
          } else
          if (rb.equals(myForm.radStoreConfigDefinedBy) && rb.isSelected()) {
            isStoreConfigOrg = false;
            myForm.radOrgDefinesStoreConfig.setSelected(false);
            myForm.radStoreConfigDefinedBy.setSelected(true);
          }
          setOrganizationTypeLookup(myForm.lkpStoreConfigOrganization,
              "StoreConfigOrganizationCode", isStoreConfigOrg,
              "DefinesOwnStoreConfig");
        }
      };
      myForm.radOrgDefinesStoreConfig.addActionListener(storeConfigModelListener);
      myForm.radStoreConfigDefinedBy.addActionListener(storeConfigModelListener);
    }
    setupRadInterfaceType();

    initializeInboundCompliance();
  }

  /**
   * The four interface radios share grpRadInterfacesListener, which is attached only while that
   * field is null; setEnableRole clears the field before calling here again for a newly added node
   * tab.
   */
  private void setupRadInterfaceType() {
    grpRadInterfaces.add(myForm.radEvents);
    grpRadInterfaces.add(myForm.radDCS);
    grpRadInterfaces.add(myForm.radPortal);
    grpRadInterfaces.add(myForm.radDCSIntegrated);
    if (YFCObject.isNull(grpRadInterfacesListener)) {
      createListeners();
      myForm.radEvents.addActionListener(grpRadInterfacesListener);
      myForm.radDCS.addActionListener(grpRadInterfacesListener);
      myForm.radPortal.addActionListener(grpRadInterfacesListener);
      myForm.radDCSIntegrated.addActionListener(grpRadInterfacesListener);
    }
  }

  /**
   * Makes sure an InboundCompliance child exists, defaults tag and serial capture while shipping
   * to Y when void, and sets the SCM applied-on radios from SCMLabelReqd; only the two required
   * values enable them.
   */
  private void initializeInboundCompliance() {
    YFCElement inboundCompliance = this.getDetailModelElement()
        .getChildElement("InboundCompliance", true);
    String ScmLabelReqd = inboundCompliance.getAttribute("SCMLabelReqd");
    if (YFCObject.isVoid(inboundCompliance
        .getAttribute("CaptureTagWhileShipping"))) {
      inboundCompliance.setAttribute("CaptureTagWhileShipping", "Y");
    }
    if (YFCObject.isVoid(inboundCompliance
        .getAttribute("CaptureSerialWhileShipping"))) {
      inboundCompliance.setAttribute("CaptureSerialWhileShipping", "Y");
    }
    if (!(YFCObject.equals(ScmLabelReqd, "REQUIRED_WITH_CONTENTS") || YFCObject
        .equals(ScmLabelReqd, "REQUIRED_WITHOUT_CONTENTS"))) {
      disableSCMAppliedOn();
    } else {
      enableSCMAppliedOn();
    }
  }

  public void radCanShipToAllNodeTypesChanged(ActionEvent ev) {
    if (loading) {
      return;
    }
    JRadioButton rb = (JRadioButton) ev.getSource();
    if (rb.equals(myForm.radCanShipToAllNodeTypes) && rb.isSelected()) {
      processCanShipToAllNodeTypesFields(true);
    } else
    if (rb.equals(myForm.radCanShipToSpecificNodeTypes) && rb.isSelected()) {
      processCanShipToAllNodeTypesFields(false);
    }
  }

  /**
   * Choosing all node types first clears every per-type flag, and the per-type check boxes are
   * enabled only for the specific choice. Example: switching to all sets each CanShipToNodeTypes
   * attribute to false and greys out the boxes.
   */
  public void processCanShipToAllNodeTypesFields(boolean canShipToAllNodeTypes) {
    if (canShipToAllNodeTypes) {
      updateCanShipToCheckBoxes();
    }
    disableCanShipToCheckBoxes(myForm.pnlCanShipToNodeTypes,
        !canShipToAllNodeTypes);
  }

  /**
   * Despite its name, this sets every check box in the panel to isEnabled, so it enables as well
   * as disables.
   */
  private void disableCanShipToCheckBoxes(JPanel pnl, boolean isEnabled) {
    Component[] comps = pnl.getComponents();
    JCheckBox comp = null;
    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof JCheckBox) {
        comp = (JCheckBox) comps[i];
        comp.setEnabled(isEnabled);
      }
    }
  }

  /**
   * Sets every attribute of Node/CanShipToNodeTypes to false. getNodeByName makes nodeElem
   * non-null, so the child is created whenever it is missing.
   */
  private void updateCanShipToCheckBoxes() {
    YFCElement nodeElem = getNodeByName("Node");
    YFCElement canShipToNodeTypesElem = null;
    if (nodeElem != null) {
      canShipToNodeTypesElem = nodeElem.getChildElement(
          "CanShipToNodeTypes", true);
    }
    Map canShipToNodeTypes = canShipToNodeTypesElem.getAttributes();
    getMasterDataElement("CanShipToNodeTypes");
    String nodeType = null;
    if (canShipToNodeTypes == null) {
      return;
    }
    Iterator i = canShipToNodeTypes.keySet().iterator();
    while (i.hasNext()) {
      nodeType = (String) i.next();
      canShipToNodeTypesElem.setAttribute(nodeType, false);
    }
  }

	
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
	    
		if (loading) 
		    return;

	    javax.swing.JRadioButton rb = (javax.swing.JRadioButton)ev.getSource();
	    String radioValue = (String)rb.getClientProperty("YFCXMLBinding.radioValue");

	    // The radio's name is its XML binding path, which resolves the element holding
	    // SCMLabelReqd and SCMLabelLevel.
	    YFCElement targetElem = YCPDomUtils.getElementForPath(rb.getName(), this.getDetailModelElement());

        // Example: choosing required-with-contents when the level is blank stores Case and enables
        // the applied-on radios; choosing not-required clears the level and leaves only the
        // not-applied radio enabled.
        if (YFCObject.equals(radioValue,"REQUIRED_WITHOUT_CONTENTS") && rb.isSelected() ||
    		YFCObject.equals(radioValue,"REQUIRED_WITH_CONTENTS")    && rb.isSelected()){
            
        	if (YFCObject.isVoid(targetElem.getAttribute("SCMLabelLevel")))
        		targetElem.setAttribute("SCMLabelLevel", "Case");

    		enableSCMAppliedOn();
        }
			
		else {
			targetElem.setAttribute("SCMLabelLevel", "");
			disableSCMAppliedOn();
		}

        // Applying the model again makes the applied-on radios reflect the level written above.
        this.setModel(this.getDetailModelElement());
		
	}
    
    
	/*
	 * Disable SCM Label Applied on radio buttons (Cases and Shipping Unit) 
	 */
	private void disableSCMAppliedOn(){
		// The not-applied radio stays enabled as the only choice while no label is required.
		myForm.radSCMNotApplied.setEnabled(true);
		myForm.radSCMAppliedOnCases.setEnabled(false);
		myForm.radSCMAppliedOnShippingUnit.setEnabled(false);
	}
	
	
	/*
	 * Enable SCM Label Applied on radio buttons (Cases and Shipping Unit) 
	 */
	private void enableSCMAppliedOn(){
		myForm.radSCMNotApplied.setEnabled(false);
		myForm.radSCMAppliedOnCases.setEnabled(true);
		myForm.radSCMAppliedOnShippingUnit.setEnabled(true);
	}
	
	
	
	
	
	/**
	 * Returns true if the given org type attribute refers to the organization itself.
	 */
	private boolean
		definesOwnOrgtype(String orgType) {	    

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
			// Any ServerPassword is removed on load, so no stored password reaches the form;
			// beforeSaveActions drops the attribute again if it is still blank.
			eScac.removeAttribute("ServerPassword");
			String orgKey = modelElement.getAttribute("OrganizationKey");
			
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
		
		if (myForm.tbpRoleAttributes.getTabCount() > 0)
			myForm.tbpRoleAttributes.setSelectedIndex(0);
		
		if (myForm.tbpDocuments.getTabCount() > 0)
			myForm.tbpDocuments.setSelectedIndex(0);
		
	}
	
	
	/*
	 * Defaults the creator organization and enables its lookup only for non-hub organizations on a hub
	 */
	private void setCreatorOrg(){
		
		if (YFCObject.isVoid(modelElement.getAttribute("CreatorOrganizationKey")))
			modelElement.setAttribute("CreatorOrganizationKey", YCPUISystem.getOrganizationCode());
		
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

		// Roles are converted first because the primary enterprise default below calls
		// isEnterprise and isParticipant, which both read OrgRoleList.
		convertRolesIntoCheckBoxes();
		convertShipConstraintsIntoCheckBoxes();
		covertAlwaysMixInLoadConstraintsToDoNotMixInLoadConstraints();
		convertDoNotMixInLoadConstraintsIntoCheckBoxes();		
		convertDoNotMixInCaseConstraintsIntoCheckBoxes();		
	    convertDoNotMixInPalletConstraintsIntoCheckBoxes();
	    
	    /*
	     * Default the primary enterprise when it is not set
	     */
	    if (YFCObject.isVoid(modelElement.getAttribute("PrimaryEnterpriseKey"))) {
   	    
            // An enterprise defaults to the EnterpriseKey of its own Enterprise child, and a
            // missing child raises an error popup instead. A participant, meaning any selected
            // role besides ENTERPRISE and HUB, defaults to the hub organization code. Other
            // organizations keep a blank key.
            if (isEnterprise()) {
                
                // pull out the enterprise element of the model element
                YFCElement ent = modelElement.getChildElement("Enterprise");
                if (ent != null) {
                    modelElement.setAttribute("PrimaryEnterpriseKey", ent.getAttribute("EnterpriseKey"));
                }
                else {
                    getForm().getFrame().popupError(
                        getString("Unable_to_retrieve_enterprise_information")
                    );
                }
                
            } else if (isParticipant()) {
                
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
    	    	
    	// Example: an organization created by ORG1 and opened by a user of ORG2 becomes read-only,
    	// and a modal warning naming ORG1 is shown.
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
    					
        // Handles user clicks on the role check boxes. The role part of the check box name is
        // mapped back to a RoleKey through MasterData Roles. defaultValues is true here, so
        // toggling SELLER also sets RequiresChainedOrder.
        public void actionPerformed(ActionEvent e) {

            // filter out updates triggered by program
            if (loading)
                return;
            
            JCheckBox chk = (JCheckBox) e.getSource();
        	String name = chk.getName();
        	String RoleKey = name.substring(name.lastIndexOf('@')+1);

            YFCElement roles = getMasterDataElement("Roles");

            setEnableRole(
                YCPDomUtils.getDomSafeValue(roles, RoleKey, "RoleKey"), 
                chk.isSelected(), 
            	true
            );
            
            // Role changes add or remove tabs, so the first tab is selected again and
            // participation enablement is recomputed.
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
		
		// Scans the existing listeners by type so that repeated setData calls attach only one
		// remove listener.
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
		
		/**
		 * Acts on the selected row. Column 0 holds the enterprise code, and the organization's own
		 * entry is never removed here.
		 */
		public void actionPerformed(ActionEvent e) {
			
			// get the selected row index
			int iRowIndex = YCPOrgDetailsBehavior.this.myForm.tblEnterpriseList.getSelectedRow();
			
			if (iRowIndex > -1) {
				
				// get the enterprise code from the first column of the selected row
				String enterpriseCode = (String)YCPOrgDetailsBehavior.this.myForm.tblEnterpriseList.getValueAt(iRowIndex, 0);
				
				if (!YFCObject.equals(enterpriseCode,YCPOrgDetailsBehavior.this.modelElement.getAttribute("OrganizationCode"))) 
					YCPOrgDetailsBehavior.this.removeFromOrgEnterpriseList(enterpriseCode);
				
			}
		}
	}
	
    
	
	/*
	 * Enterprise Participant Events - Add Button
	 */
	private void setupEnterpriseParticipationAddListener(){
		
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
		
				
		/**
		 * Opens the YCPPM400 search dialog on an empty Organization; the chosen enterprise comes
		 * back through enterpriseChangeListener.
		 */
		public void actionPerformed(ActionEvent e) {
			
			// now display the search form
			YFCDocument doc = YFCDocument.createDocument("Organization");
			YFCPanel form = YCPOrgDetailsBehavior.this.newForm("YCPPM400", doc.getDocumentElement());
			form.putClientProperty("UIChangeListener", enterpriseChangeListener);

			YCPScreenUtils.showDialog(YCPOrgDetailsBehavior.this.getForm(), form);
		
		}
		 
	    final YCPUIChangeListener enterpriseChangeListener = new YCPUIChangeListener() {
	    	// Adds the chosen enterprise without making it primary, unless it is void or is the
	    	// organization itself. A created entry is handled the same way, and deletions are
	    	// ignored.
	    	public void handleChange(YCPUIChangeEvent event) {
	    		
	    		YFCElement changedElement = event.getElement();
	    		
	    		String selEnterpriseCode = changedElement.getAttribute("EnterpriseCode");
	    		if (!YFCObject.isVoid(selEnterpriseCode) && !YFCObject.equals(selEnterpriseCode,YCPOrgDetailsBehavior.this.modelElement.getAttribute("OrganizationCode"))) 
	    			YCPOrgDetailsBehavior.this.addToOrgEnterpriseList(selEnterpriseCode,selEnterpriseCode,false);

	    	}
	    
		    public void handleDelete(YCPUIChangeEvent event) {
	    	
	    	}
	    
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
		
		/**
		 * Disables Remove while the organization's own row is selected and enables it for any
		 * other row.
		 */
		public void valueChanged(ListSelectionEvent e){
			
			// ignore events while the selection is still adjusting
			if (e.getValueIsAdjusting())
				return;
			
			// get the selected row index
			int iRowIndex = YCPOrgDetailsBehavior.this.myForm.tblEnterpriseList.getSelectedRow();
			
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

		// When disabling, controls are changed only on a hub. When enabling, they are changed only
		// if modification is allowed, and the primary enterprise combo is then disabled for
		// enterprises.
		if (!enable) {
			
			if (YCPUISystem.isHub()) {

				YCPScreenUtils.setEnableCompletePanel(this.myForm.pnlParticipation, false);
				this.myForm.btnEntParticipantRemove.setEnabled(false);
				this.myForm.btnEntParticipantAdd.setEnabled(false);
				this.myForm.tblEnterpriseList.setEnabled(false);
					
			}
			
			
		} else {
			
			if (getAllowToModify()) {
				
				YCPScreenUtils.setEnableCompletePanel(this.myForm.pnlParticipation, true);
				this.myForm.btnEntParticipantRemove.setEnabled(true);
				this.myForm.btnEntParticipantAdd.setEnabled(true);
				this.myForm.tblEnterpriseList.setEnabled(true);
				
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
	    
        // Each node tab change reloads master data and reruns setupNodeScreen. That re-derives
        // CreatePO and the can-ship settings and, when loading is false, lets the interface-type
        // helpers clear the dependent fields.
        myForm.tbpNodeDtlTabAttr.addChangeListener( new ChangeListener() {
            /**
             * Refreshes the master data and the node screen when the tab changes.
             */            
            public void stateChanged(ChangeEvent evt) {
            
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
        
            // Turns each MasterData role into a DOM-safe attribute on OrgRoleList keyed by
            // RoleKey, then updates the values so the role check boxes built below can bind to
            // /OrgRoleList.
            YCPDomUtils.convertElementsIntoAttributes(
                fromList, orgRoles, "RoleKey", false, ""); 

            YCPDomUtils.updateAttributesWithValues(
            	orgRoles, orgRoles, fromList, "RoleKey", "RoleKey", true, "", true
            );
                        
            // The panel is cleared first so that repeated calls do not stack duplicate check
            // boxes.
            myForm.pnlRoleCheckBoxes.removeAll();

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
    	
        boolean enableParticipation = shouldParticipationBeEnabled();
        enableParticipation(enableParticipation);
        
        
    }
    
    
    
    /*
     * Shipping Constraints 
     */
    private void convertShipConstraintsIntoCheckBoxes(){		

    	// assign value of shipping constraints in MasterData
        YFCElement mstrData = modelElement.getChildElement("MasterData");	
        // The MasterData list name BaseShipConstraintss must match the one
        // convertBackShipConstraints reads.
        YFCElement fromList = mstrData.getChildElement("BaseShipConstraintss");
        YFCElement shipConstraintsList = this.getNodeByName("ShipConstraintsList");
        
        // assign value
        if (fromList != null) {
        
        	YCPDomUtils.convertElementsIntoAttributes(
            	fromList, shipConstraintsList, "FieldName", false,  ""); 

	        YCPDomUtils.updateAttributesWithValues(
	       		shipConstraintsList, shipConstraintsList, fromList, "FieldName", "FieldName", true, "", true
	       	);
                        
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
    	
    	// Turns the stored always-mix entries into their complement in DoNotMixInLoadList before
    	// the load check boxes are built; beforeSaveActions applies the reverse conversion.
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
        // Makes outElem hold the base constraints that InElem lacks. Example: base A, B and C with
        // InElem holding A and outElem empty adds B and C to outElem, and an A already in outElem
        // would be removed. Entries of outElem that are not in the base list are left alone.
        YFCElement baseElem = null;
        YFCElement elem = null;
        boolean inElemContainsBaseValue = false;
        boolean outElemContainsBaseValue = false;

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
        // New entries copy FieldName and Purpose from the base element and are stamped INBOUND
        // with this organization's code.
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
                        
	        myForm.pnlActDoNotMixInCase.removeAll();

	        YCPScreenUtils.createCheckBoxes(
	            myForm.pnlActDoNotMixInCase, "/DoNotMixInCaseList", fromList, "FieldNameDesc", "FieldName",2, null 
	        );
            
        }
		
    }
    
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
    
    /**
     * Uses the same three-step conversion as the constraint lists, keyed by NodeTypeID under
     * Node/CanShipToNodeTypes. getNodeByName makes nodeElem non-null, so the child is created when
     * it is missing.
     */
    private void convertCanShipToNodeTypesIntoCheckBoxes(){
    	YFCElement fromList = getMasterDataElement("CanShipToNodeTypes");
    	YFCElement nodeElem = getNodeByName("Node");
    	YFCElement canShipToNodeTypesElem = null;
    	if (nodeElem != null){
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
     * Creates MasterData when it is missing, but returns null when the named child is absent.
     */
    private YFCElement getMasterDataElement(String nodeName) {
    	return getNodeByName("MasterData").getChildElement(nodeName);
    }
    
    /**
     * Rebuilds both tab panes from scratch. After clearing them and adding the advanced attributes
     * tab, it passes every OrgRoleList attribute to setEnableRole with defaultValues false, so
     * loading does not overwrite RequiresChainedOrder. Example: SELLER Y adds the seller tabs, and
     * CARRIER N removes any Scac child.
     */
    private void setTabAttr() {
    	// this call sets the visibility of tabs based on roles
    	YFCElement orgRoles = this.modelElement.getChildElement("OrgRoleList");
    	Map roles = orgRoles.getAttributes();
    	YFCElement allRoles = getMasterDataElement("Roles");
    	
    	String role = null;
    	if (roles == null) return;

    	// Remove all role components
    	while (myForm.tbpRoleAttributes.getTabCount() > 0) {
    		myForm.tbpRoleAttributes.removeTabAt(0);
    	}
    	
    	while (myForm.tbpDocuments.getTabCount() > 0) {
    		myForm.tbpDocuments.removeTabAt(0);
    	}
    	enableAdvancedAttributes();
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
    	if (selIndex != -1) {
    		if (!tbp.getComponentAt(selIndex).isVisible()) {
    			tbp.getComponentAt(selIndex).setVisible(true);
    		}
    	}
    }
    

    /**
     * When enabled, adds the role's attribute tab and document tab at index 0 if no tab with the
     * title exists; when disabled, removes both panels. The theme tab is then refreshed from the
     * enterprise and seller roles.
     */
    private void setParticipantEnable(JComponent attrComp, JComponent documentComp, 
    										String titleKey,String iconFileName,String docTitleKey,
    										String docIconFileName,boolean enable) {
    	getNodeByName("EnterpriseOrgList");
    	getMasterDataElement("Enterprises");
    	boolean participatesIn = false; 
    	
    	if (enable) {
    		getScreenManager();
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
        if (this.isEnterprise() && this.isSeller()) {
    		setOrganizationSkinTab(myForm.pnlOrganizationThemeAttributes, true);
    	} else {
    		setOrganizationSkinTab(myForm.pnlOrganizationThemeAttributes, false);
    	}
    }
    
    
    /**
     * Applies role-driven enablement once the roles are known. Node-only organizations lose the
     * capacity, catalog, pricing and communication tabs and have their catalog and pricing codes
     * blanked with spaces. Capacity and customer choices are offered only to enterprises. TEMPLATE
     * is protected for buyer-only, hub, carrier-only and plain buyer-and-carrier organizations.
     */
    private void setRoleSpecificFields() {
    	// Selects the first advanced tab before individual tabs are enabled or disabled.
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
	    	// The capacity lookup is enabled again only when another organization is the capacity
	    	// source; setOrganizationTypeLookup handles the own-capacity case.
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
    	
    	// A yard-only organization that is not carrier-only leaves the Advanced_Attributes tab in
    	// whatever state it already has.
    	if (isCarrierOnly()) {
    		setEnableTab(false, myForm.tbpRoleAttributes, "Advanced_Attributes");    		
    	} else if (!isYardOnly()) {
				setEnableTab(true, myForm.tbpRoleAttributes, "Advanced_Attributes");
    	}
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
    	// Example: an organization with only BUYER and CARRIER gets TEMPLATE protected; adding
    	// SELLER makes TEMPLATE changeable again, unless the organization also holds HUB.
    	if (isBuyerOnly() || isHubOrganization() || isCarrierOnly() || (isBuyer() && isCarrier() && !isNode() && !isEnterprise() && !isSeller() && !isTemplate())) {
    		protectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "TEMPLATE");
    	} else {
    		unprotectCheckBox(myForm.pnlRoleCheckBoxes, "Roles", "RoleKey", "TEMPLATE");
    	}
    }
    
    /**
     * Applies one role switch. defaultValues is true only for user clicks from checkListener;
     * setTabAttr passes false while loading. After the role-specific part, the theme tab, node
     * tab, serial and node panels, lookups, role fields and inventory attributes are refreshed
     * whatever the role.
     */
    private void setEnableRole(String RoleKey, boolean enable, boolean defaultValues) {
    	boolean requiresNodeSetup = false;
		if (YFCObject.equals(RoleKey,"BUYER")) {
			setParticipantEnable(myForm.pnlBuyerAttributes,myForm.pnlSellerDocs,"Inbound_Compliance",
    					"/com/pelmevel/ycp/ui/icons/buyer.gif","Buyer_Documents","/com/pelmevel/ycp/ui/icons/buyerdocuments.gif",enable);
    	} else if (YFCObject.equals(RoleKey,"SELLER")) {    		    
    		// For SELLER, the isSeller field follows the switch, and on user clicks
    		// RequiresChainedOrder is defaulted to Y or N along with it.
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
    		setShardGroupBasedRoles();
			setParticipantEnable(myForm.pnlSellerAttributes,myForm.pnlBuyerDocs,"Seller_Attributes",
					"/com/pelmevel/ycp/ui/icons/seller.gif","Seller_Documents","/com/pelmevel/ycp/ui/icons/sellerdocuments.gif",enable);    		
    	} else if (YFCObject.equals(RoleKey,"CARRIER")) {
    		setParticipantEnable(myForm.pnlCarrierAttributes,myForm.pnlCarrierDocs,"Carrier_Attributes",
					"/com/pelmevel/ycp/ui/icons/carrier.gif","Carrier_Documents","/com/pelmevel/ycp/ui/icons/carrierdocuments.gif",enable);    		
    		if (enable) {
    			// Enabling CARRIER creates or refreshes Scac from the organization, with the code
    			// as Scac, the key as ScacKey, the name as ScacDesc and the primary enterprise as
    			// OrganizationCode; disabling removes the Scac child.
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
	    		// setEnterpriseCode does its work only when the Enterprise child has no
	    		// Enterprisecode yet.
	    		setEnterpriseCode();
    		} else {
    			// Disabling ENTERPRISE undoes setEnterpriseCode and resets the enterprise-only
    			// attributes.
    			myForm.tbpRoleAttributes.remove(myForm.pnlEnterpriseAttributes);
				unSetEnterpriseCode();
				resetEnterpriseAttributes();
    		}
    	} else if (YFCObject.equals(RoleKey,"NODE")) {
    		if (enable) {
    			// Yard-only nodes get neither the node tab nor the advanced tab.
    			if (this.isYardOnly()) {
    				myForm.tbpRoleAttributes.remove(myForm.pnlNodeAttributes);
    				myForm.tbpRoleAttributes.remove(myForm.pnlAdvancedAttributes);
    			} else {
    				getScreenManager();
    				if (YCPUIScreenManager.getTabComponent(myForm.tbpRoleAttributes, 0, "Node_Attributes") == null) {
    					myForm.tbpRoleAttributes.insertTab(getString("Node_Attributes"), 
    							getForm().getFrame().getIcon("/com/pelmevel/ycp/ui/icons/shipnode.gif"),
    							myForm.pnlNodeAttributes,null,0);
    					// The interface radios are set up again for the new tab: clearing
    					// grpRadInterfacesListener makes setupRadInterfaceType create a new
    					// listener and attach it.
    					setupNodeScreen();
    					grpRadInterfacesListener = null;
    					setupRadInterfaceType();
    				}
    			}
    		} else {
    			myForm.tbpRoleAttributes.remove(myForm.pnlNodeAttributes);
    			YFCElement nodeElem = this.getDetailModelElement().getChildElement("Node");
                if (nodeElem != null) {
                     // Turning NODE off drops the Node child, with all node settings, from the
                     // model.
                     this.getDetailModelElement().removeChild(nodeElem);
                }
    		}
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
        if (!YFCObject.isVoid(nodeElement) && YFCObject.equals(nodeElement.getAttribute("IsFulfillmentNode"), "Y")) {
            return true;
        }
        return false;
    }
    
    /**
     * Blanks InheritConfigFromEnterprise with a space and resets UCCPrefix to 0000000, the value
     * validateUCCPrefix writes for a blank prefix.
     */
    private void resetEnterpriseAttributes() {
    	getDetailModelElement().setAttribute("InheritConfigFromEnterprise", " "); 
    	getDetailModelElement().setAttribute("UCCPrefix", "0000000"); 
    }
    
  
    
    /**
     * Returns true in every case, so enableParticipation is always asked to enable and
     * validateParticipation always runs its check.
     */
    private boolean shouldParticipationBeEnabled() {
    	boolean shouldEnable = false;
    	shouldEnable = true;
    	return shouldEnable;
    }
    
    /**
     * True when any OrgRoleList attribute is true and maps to a role other than ENTERPRISE or HUB.
     * Example: ENTERPRISE and SELLER both true gives true; ENTERPRISE alone gives false.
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
     * Every role test goes through here: the RoleKey is turned into its DOM-safe attribute name
     * and read as a boolean from OrgRoleList, which must already exist.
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
     * NODE without SELLER or BUYER; the carrier and enterprise roles do not count. Example: NODE
     * with ENTERPRISE is node-only, while NODE with BUYER is not.
     */
    private boolean isNodeOnly() {
    	if (this.isNode()) {
    		return (this.isSeller() || this.isBuyer()) == false;
    	}
    	return false;
    }
    
    /**
     * A node whose Node element has IsYard Y and an IsFulfillmentNode other than Y.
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
    
    /**
     * CARRIER with none of SELLER, BUYER, ENTERPRISE or NODE.
     */
    private boolean isCarrierOnly() {
    	if (this.isCarrier()) {
    		return (this.isSeller() || this.isBuyer() || this.isEnterprise() || this.isNode()) == false;
    	}
    	return false;
    }
    
    /**
     * BUYER with none of SELLER, CARRIER, ENTERPRISE or NODE.
     */
    private boolean isBuyerOnly() {
    	if (this.isBuyer()) {
    		return (this.isSeller() || this.isCarrier() || this.isEnterprise() || this.isNode()) == false;
    	}
    	return false;
    }
    
    /**
     * TEMPLATE with none of the other roles tested here, HUB included.
     */
    private boolean isTemplateOnly() {
    	if (this.isTemplate()) {
    		return (this.isSeller() || this.isBuyer() || this.isEnterprise() || this.isNode() || this.isCarrier() || this.isHubOrganization()) == false;
    	}
    	return false;
    }
    
    /**
     * Fills the Enterprise child from the organization only when it has no Enterprisecode yet. It
     * then adds the organization to its own participation list, disables the primary enterprise
     * combo and makes the enterprise name mandatory. getNodeByName creates the Enterprise child if
     * needed.
     */
    private void setEnterpriseCode() {
    	YFCElement ent = getNodeByName("Enterprise");
    	if (YFCObject.isVoid(ent.getAttribute("Enterprisecode"))) {
    		ent.setAttribute("Enterprisecode", modelElement.getAttribute("OrganizationCode"));
    		ent.setAttribute("EnterpriseKey", modelElement.getAttribute("OrganizationCode"));
    		ent.setAttribute("Enterprisename", modelElement.getAttribute("OrganizationName"));
    		this.addEnterpriseToParticipation();
    		this.myForm.cmbPrimaryEnterprise.setEnabled(false);
    		myForm.txtEnterpriseName.putClientProperty("YFCXMLBinding.isMandatory", "true");
    	}
    }
    
    private void addEnterpriseToParticipation() {
        YFCElement partElem = getNodeByName("EnterpriseOrgList");

        YFCElement mstrData = getNodeByName("MasterData");
        YFCElement enterprises = mstrData.getChildElement("Enterprises");
        String orgCode = modelElement.getAttribute("OrganizationCode");
        // The DOM-safe attribute name tells whether the enterprise is already listed in Enterprises.
        String enterpriseAttrName = YCPDomUtils.setDomSafeValue(enterprises, "EnterpriseKey", orgCode);
        // Expects an Enterprises list in MasterData. When the organization has no DOM-safe name
        // there yet, or EnterpriseOrgList lacks that attribute, an Enterprises entry is created
        // and the attribute is added as false before being set true.
        if(YFCObject.isVoid(enterpriseAttrName) || !partElem.hasAttribute(enterpriseAttrName)) {
            YFCElement ent = enterprises.createChild("Enterprise");
            ent.setAttribute("Enterprisecode", orgCode);
            ent.setAttribute("EnterpriseKey", orgCode);
            ent.setAttribute("Enterprisename", modelElement.getAttribute("OrganizationName"));
            
            enterpriseAttrName = YCPDomUtils.setDomSafeValue(enterprises, "EnterpriseKey", orgCode);
            partElem.setAttribute(enterpriseAttrName, false);
        }
        partElem.setAttribute(enterpriseAttrName, true);
        // With autoSelect true, the organization becomes its own primary enterprise when it is an
        // enterprise or when no primary enterprise is set.
        addToOrgEnterpriseList(orgCode, orgCode, true);
    }
    
    /**
     * Idempotent per EnterpriseOrganizationKey in EnterpriseOrgList: an existing entry is returned
     * unchanged. Otherwise a matching OrgEnterprise entry is created in both the list and its
     * duplicate, and the duplicate's entry is the one returned and auto-selected.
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
            modelElement.setAttribute("PrimaryEnterpriseKey", entOrgCode);
            myForm.cmbPrimaryEnterprise.setSelectedItem(part);
        }
    }
    
    private void removeFromOrgEnterpriseList(String entOrgCode) {
        YFCElement partElem = getNodeByName("EnterpriseOrgList");
        YFCElement part = null;
        // Removing the current primary enterprise clears PrimaryEnterpriseKey, so
        // validatePrimaryEnterprise requires a new one before save.
        if(YFCObject.equals(entOrgCode, modelElement.getAttribute("PrimaryEnterpriseKey"))) {
            modelElement.setAttribute("PrimaryEnterpriseKey", "");
        }
        // Only the first matching entry is removed from each list.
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
     * Undoes setEnterpriseCode and addEnterpriseToParticipation. It drops the participation
     * attribute, the Enterprise child, the primary enterprise key when it is the organization's
     * own, both list entries and the MasterData Enterprises entry, and makes the enterprise name
     * optional again.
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
     * HUB is always protected; ENTERPRISE is protected as well for the hub organization itself.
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
     * Enables or disables the first check box whose name maps to pKeyAttrValue and stops there;
     * when none matches, nothing changes.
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

    public ActionListener participationChangeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JCheckBox chk = (JCheckBox)e.getSource();
            String name = chk.getName();
            YFCElement enterprises = getMasterDataElement("Enterprises");
            // checkbox names carry a prefix up to the last '@'
            String enterpriseCode = name.substring(name.lastIndexOf('@')+1);
            // map the DOM-safe name back to the enterprise key
            enterpriseCode = YCPDomUtils.getDomSafeValue(enterprises, enterpriseCode, "EnterpriseKey");
            
            // Checking an enterprise adds it with this organization as OrganizationKey and without
            // auto-selecting it; unchecking removes it from both lists.
            if(chk.isSelected()) {
                addToOrgEnterpriseList(enterpriseCode, modelElement.getAttribute("OrganizationCode"), false);
            } else {
                removeFromOrgEnterpriseList(enterpriseCode);
            }
        }
    };
    
    /**
     * Get-or-create: it never returns null, but a lookup through it adds an empty child to the
     * model when the element is missing.
     */
    private YFCElement getNodeByName(String nodeName) {
        YFCElement node = modelElement.getChildElement(nodeName);
        if(node == null) {
            node = modelElement.createChild(nodeName);
        }
        return node;
    }
    
    
    /**
     * Removes every OrgEnterprise whose EnterpriseOrganizationKey is not among the Enterprisecode
     * values of fromList.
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
           // Flattens RulesList in place: each rule becomes an attribute named by its
           // RuleSetFieldName and holding its RuleSetValue.
           YCPDomUtils.convertElementsIntoAttributes(rulesList, rulesList, "RuleSetFieldName", false, "RuleSetValue", false);
        }
    }
    
    /**
     * Runs the base checks first, then each local check in turn, stopping at the first failure. At
     * most one local message is shown per attempt, and the order decides which one.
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
        // An organization that does not define its own customer master must name a
        // CustomerMasterOrganizationCode.
        if(!modelElement.getBooleanAttribute("DefinesOwnCustomer") && YFCCommon.isVoid(modelElement.getAttribute("CustomerMasterOrganizationCode"))) {
            showError(myForm.lkpCustomerOrganization, getString("Customer_Organization_Must_Be_Selected_When_Organization_Does_Not_Define_Own_Customer"));
            return true;
        }
        return false;
    }

    private boolean validateNodeAttributes() {
        boolean hasError = false;
        if(isNode()) {
            YFCElement nodeElem = getNodeByName("Node");
            // A node with interface type EVENTS must name an action through InterfaceSubType.
            if(YFCObject.equals(nodeElem.getAttribute("InterfaceType"), "EVENTS") && YFCObject.isVoid(nodeElem.getAttribute("InterfaceSubType"))) {
                showError(myForm.lkpActionName, (getString("Action_must_be_specified_for_interface_type_events")));
                hasError = true;
            }
        }
        return hasError;
    }

    private boolean validateSellerAttributes() {
        boolean hasError = false;
        
        // Uses the isSeller field set by setEnableRole; a seller that requires payment processing
        // must have a default payment rule.
        if(isSeller && !hasError && modelElement.getBooleanAttribute("PaymentProcessingReqd") && YFCObject.isVoid(modelElement.getAttribute("DefaultPaymentRuleId"))) {
            popupError(getString("Default_Payment_Rule_is_Mandatory_in_Seller_Attributes"));
            hasError = true;
        }
        return hasError;
    }

    private boolean validateParticipation() {
        boolean hasError = false;
        boolean oneSelected = false;
        if(!shouldParticipationBeEnabled()) return hasError;

        YFCElement elem = getNodeByName("EnterpriseOrgList");
        // The loop only tests whether EnterpriseOrgList has at least one child; an empty list is
        // an error.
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
     * Applies to enterprises only. A blank prefix, 0 or -000000 is normalised to 0000000 and
     * accepted; otherwise the prefix must be exactly seven characters that parse as a non-negative
     * int. Examples: 0012345 passes, 12345 fails the length check, -123456 parses but fails the
     * sign check, and 00A1234 fails parsing.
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
     * Applies to nodes with a Node child only. A blank prefix, 0 or -0 becomes 00 and is accepted;
     * otherwise the prefix must be two characters that parse to a non-negative int. Examples: 07
     * passes, 7 fails the length check, -1 fails the sign check, and 0A fails parsing.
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
    
    
    /**
     * Blocks the save of an INTEGRATED_WMS node with no dock scheduling owner, the case
     * setDockScheduleIfBlank defaults to WMS on load. After the base save, the role fields are
     * applied again when modification is allowed, and the serial check boxes are derived again
     * from the Node attributes.
     */
    public void btnSaveActionPerformed(ActionEvent ev) {
    	if(isNode()&&YFCObject.equals(getDetailModelElement().getChildElement("Node").getAttribute("InterfaceType"), "INTEGRATED_WMS")&& YFCObject.isVoid(getDetailModelElement().getChildElement("Node").getAttribute("DockScheduling"))) {
    	popupError(getString("Dock_Schedules_are_managed_by_must_be_entered"));
    	return;
    	}
    	super.btnSaveActionPerformed(ev);
	if(getAllowToModify()) {
    	setRoleSpecificFields();
	} 
	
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
    
	public void beforeSaveActions(YFCElement modelElem) {
        // Converts the editing structures back into the shape sent on save; modelElement is
        // pointed at the saved element first because every helper below works through it.
        modelElement = modelElem;
        convertBackRoles();
        convertBackShipConstraints();
        convertBackDoNotMixInLoadConstraints();
        // Runs after convertBackDoNotMixInLoadConstraints, so the always-mix list is computed from
        // the ShipConstraints elements that conversion rebuilds from the check box attributes.
        covertDoNotMixInLoadConstraintsToAlwaysMixInLoadConstraints();
        convertBackDoNotMixInCaseConstraints();
        convertBackDoNotMixInPalletConstraints();
        convertBackSystemRules();
        
        // Node types are converted back only for organizations holding the NODE role.
        if(isNode()) {
            convertBackCanShipToNodeTypes();
        }
        
        cleanupOrgEnterprises();
        // A typed password is kept; a blank one is removed rather than sent.
        YFCElement eScac=modelElement.getChildElement("Scac");
        if(eScac!=null){
        String password=eScac.getAttribute("ServerPassword");
        if(YFCObject.isVoid(password)){
        eScac.removeAttribute("ServerPassword");
        }
        }
        // updateNodeAttributes runs before updateParticipatingYards, and its getNodeByName call
        // makes sure node organizations have a Node child.
        updateNodeAttributes();
        removeBasicOrgConfigAttributes();
        updateParticipatingYards();
        updateChainedOrderAttributes();
        // The routing region attributes mirror the region usage and schema keys, as they do on
        // load.
        setRegionAttributes(modelElement);
        if(!YFCObject.isVoid(modelElem.getChildElement("Node"))) {
           // The Node description and, below, the Scac description follow the organization name.
           modelElem.getChildElement("Node").setAttribute("Description", modelElem.getAttribute("OrganizationName"));
        }
        // The department list is left out of the saved model.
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
	 * A node that is both a yard and a fulfillment node and has no ParticipatingYards gets one
	 * entry naming itself as both node and yard; a node that is not a yard is forced to
	 * IsFulfillmentNode Y.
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
            		if(!YFCObject.equals(nodeElement.getAttribute("IsYard"), "Y"))
            		  nodeElement.setAttribute("IsFulfillmentNode", "Y");
           }
	}
	
	/*
	 * Combines the enterprise and seller chained-order settings into a single
	 * RequiresChainedOrder code (A, B, Y or N).
	 */
	private void updateChainedOrderAttributes()
	{
		// Worked example: an enterprise that disallows chained orders (Y) with a seller that does
		// not require them (N) gives B. The four branches cover every combination, so the
		// attribute is always rewritten.
		boolean bEnterpriseDoNotAllowChainedOrder = modelElement.getBooleanAttribute("EnterpriseDoNotAllowChainedOrder");
		boolean bSellerRequiresChainedOrder = modelElement.getBooleanAttribute("RequiresChainedOrder");
		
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
	
	/**
	 * Maps the node editing attributes back. CreatePO Y gives ShipnodeType DROP_SHIP, otherwise a
	 * single space. A node-only organization publishes exactly what it tracks, has its external
	 * flags set false and its catalog, inventory, capacity and pricing codes blanked; other nodes
	 * track what they publish. Non-nodes lose the Node child that getNodeByName may have created.
	 */
	private void updateNodeAttributes()
	{
    	YFCElement eDtl = getNodeByName("Node");
    	if(isNode()) {
    		if (YFCObject.equals("Y",eDtl.getAttribute("CreatePO")))
    			eDtl.setAttribute("ShipnodeType", "DROP_SHIP");
    		else eDtl.setAttribute("ShipnodeType", " ");
    		if(isNodeOnly())
    		{
    			boolean invtTracked = eDtl.getBooleanAttribute("InventoryTracked");
    			getDetailModelElement().setAttribute("InventoryPublished", (invtTracked));
    			getDetailModelElement().setAttribute("InventoryKeptExternally", ( false));
    			getDetailModelElement().setAttribute("SupplyDemandKeptExternally", ( false));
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
    		// The tag flags are derived again from the final capture level so that the two agree.
    		populateNodeTagCaptureFields(eDtl.getAttribute("NodeTagCaptureLevel"), eDtl);
    	}else if(eDtl != null){
    		modelElement.removeChild(eDtl);
    	}
	}
	
	private void setWorkOrderFlag(YFCElement elem) {
		if(YFCCommon.isVoid(elem.getAttribute("WorkOrderCreationAllowed")))
			elem.setAttribute("WorkOrderCreationAllowed", "N");
	}
	
	/**
	 * DcmIntegrationRealTime is Y for INTEGRATED_WMS and N for every other type;
	 * setDockSchedulingComponent reads it on the next load.
	 */
	private void updateDCMIntegrationFlag(YFCElement elem) {
		if(YFCCommon.equals(elem.getAttribute("InterfaceType"), "INTEGRATED_WMS"))
			elem.setAttribute("DcmIntegrationRealTime", "Y");
		else
			elem.setAttribute("DcmIntegrationRealTime", "N");
	}
	
	
	/**
	 * For each pair whose own-organization radio is selected, writes this organization's code into
	 * the organization code attribute and into its _OrganizationCode twin.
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
	 * Later checks are skipped once hasError is set, so only the first failing rule is reported.
	 * Non-nodes need inventory (when published and not their own), catalog and pricing sources;
	 * enterprises need a capacity source; node-only organizations need a parent.
	 */
	private boolean validateOrgTypeAttributes()
	{
		boolean hasError = false;
		if(! isNode())
		{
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
		// Drops OrgEnterprise entries that have no EnterpriseOrganizationKey before save.
		YFCElement orgEnterprises = getNodeByName("EnterpriseOrgList");
		YFCElement orgEnterprise = null;
		Iterator i = orgEnterprises.getChildren();
		while (i.hasNext()) {
			orgEnterprise = (YFCElement) i.next();
			if (YFCObject.isVoid(orgEnterprise
					.getAttribute("EnterpriseOrganizationKey"))) {
				orgEnterprises.removeChild(orgEnterprise);
			}

		}
	}
	
	private void convertBackRoles() {
		
		YFCElement orgRoles = modelElement.getChildElement("OrgRoleList");
		YFCElement roles = getMasterDataElement("Roles");
		// Rebuilds OrgRole elements from the OrgRoleList attributes, using MasterData Roles to map
		// the DOM-safe names back to RoleKey values.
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
	// Rebuilds CanShipToNodeType elements from the check box attributes, mapped back through the
	// MasterData node types by NodeTypeID.
	if(canShipToNodeTypes != null) 
		YCPDomUtils.convertAttributesIntoElements(canShipToNodeTypes,nodeTypes,"NodeTypeID", "NodeTypeID", "CanShipToNodeType", "", true, false);
	}
	
	private void convertBackShipConstraints() {
		YFCElement shipConstraintsList = modelElement.getChildElement("ShipConstraintsList");

		YFCElement baseShipConstraintsList = getMasterDataElement("BaseShipConstraintss");

		// The check box attributes become ShipConstraints elements. The list is then read again,
		// and every ShipConstraints child is stamped INBOUND, SHIPMENT and this organization's
		// code; the list must exist at that point.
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
			if (shipConstraintsElem.getTagName().equals("ShipConstraints")) {
				shipConstraintsElem.setAttribute("Type", "INBOUND");
				shipConstraintsElem.setAttribute("Purpose", "SHIPMENT");
				shipConstraintsElem.setAttribute("OrganizationCode",
						modelElement.getAttribute("OrganizationCode"));
			}
		}
	
	}
	
	private void convertBackDoNotMixInLoadConstraints() {
		// getNodeByName creates the list when it is missing, so the null check always passes; here
		// the children are stamped with Purpose LOAD.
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
			if (loadConstraintsElem.getTagName().equals("ShipConstraints")) {
				loadConstraintsElem.setAttribute("Type", "INBOUND");
				loadConstraintsElem.setAttribute("Purpose", "LOAD");
				loadConstraintsElem.setAttribute("OrganizationCode",
						modelElement.getAttribute("OrganizationCode"));
			}
		}
	}
	
	/**
	 * Same pattern with Purpose Case; the list must exist in the model.
	 */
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
			if (elem.getTagName().equals("ShipConstraints")) {
				elem.setAttribute("Type", "INBOUND");
				elem.setAttribute("Purpose", "Case");
				elem.setAttribute("OrganizationCode", modelElement
						.getAttribute("OrganizationCode"));
			}
		}

	}
	
	
	/**
	 * Same pattern with Purpose Pallet; the list must exist in the model.
	 */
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
			if (rulesList != null) {
				// Only an organization whose IsHubOrganization is true sends its rules, rebuilt as
				// Rules elements; for any other organization RulesList is removed from the save.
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
		// After a save, the Reset markers are removed again, as on load.
		resetResetFlags();
	}
	/**
	 * Removes Reset from OrgRoleList, EnterpriseOrgList and Node/CanShipToNodeTypes. Loops
	 * elsewhere, such as setTabAttr over OrgRoleList and updateCanShipToCheckBoxes over
	 * CanShipToNodeTypes, treat every attribute as a key.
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
		// Called by the inner list panels registered in addInnerPanels.
		processFireUIChangeEvent(event);
	}
	
	public void handleDelete(YCPUIChangeEvent event)
	{
		YFCElement deletedElement = event.getElement();
		// Organization deletions from the child organization list, and events without an element,
		// change nothing here.
		if(YFCObject.isNull(deletedElement) || YFCCommon.equals(deletedElement.getNodeName(), "Organization"))
			return;
		
		deleteFromMasterData(deletedElement);
	}
	
	/**
	 * Finds the MasterData list for the deleted element's type, removes the first entry that
	 * isDeleteAllowed matches and refreshes the form; other types are ignored.
	 */
	private void deleteFromMasterData(YFCElement deleteElem) {
		String replaceNodeName = getReplaceNodeNameForDeleteAction(deleteElem);
		if(YFCObject.isVoid(replaceNodeName))
			return;
		YFCElement masterDataElem = (YFCElement) myForm.getModel().getElementsByTagName("MasterData").item(0);
		YFCElement currentListElem = masterDataElem.getChildElement(replaceNodeName);
		if(!YFCObject.isNull(currentListElem))
		{
			Iterator i = currentListElem.getChildren();
			
			while(i.hasNext())
			{
				YFCElement singleTemplate = (YFCElement)i.next();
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
		if(YFCObject.equals(oldElem.getNodeName(), "Calendar"))
		{
			String calendarKey = oldElem.getAttribute("CalendarKey");
			if(YFCObject.equals(newElem.getAttribute("CalendarKey"), calendarKey))
			{
				// Before a calendar leaves MasterData, the business, receiving and shipping
				// calendar keys that point at it are blanked with a space. Example: deleting
				// calendar CAL1 that is used only as the shipping calendar clears
				// ShippingCalendarKey alone.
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
		handleChange(event);
	}
	
	private void processFireUIChangeEvent(YCPUIChangeEvent event)
	{
		YFCElement elem = event.getElement();
		// OrganizationList events are handed to loadNewOrgEnterprise; every other element is
		// treated as a refreshed list.
		if(!YFCCommon.equals(elem.getNodeName(), "OrganizationList"))
			replaceEntireList(event);
		else
			loadNewOrgEnterprise(event.getElement());
	}

	/**
	 * For each organization in the list whose EnterpriseOrgList names this organization as
	 * enterprise, adds a YCPPM096 participant panel for this organization's key; several matches
	 * add several panels.
	 */
	private void loadNewOrgEnterprise(YFCElement orgList) {
		YFCElement orgEnt = null;
		Iterator orgIter = orgList.getChildren();
		while (orgIter.hasNext()) {
			orgEnt = (YFCElement) orgIter.next();
			if (orgEnt.getChildElement("EnterpriseOrgList") != null) {
				Iterator entIter = orgEnt.getChildElement("EnterpriseOrgList").getChildren();
				while (entIter.hasNext()) {
					YFCElement org = (YFCElement) entIter.next();
					if (!YFCObject.isVoid(org.getAttribute("EnterpriseOrganizationKey"))
							&& org.getAttribute("EnterpriseOrganizationKey")
									.equals(myForm.getModel().getAttribute("OrganizationCode"))) {
						YFCDocument inDoc = YFCDocument.createDocument("OrgEnterprise");
						inDoc.getDocumentElement().setAttribute("EnterpriseOrganizationKey",
								myForm.getModel().getAttribute("OrganizationKey"));
						YCPScreenUtils.addInnerPanelListToForm("YCPPM096", myForm.pnlEnterpriseParticipants, myForm,
								inDoc);
					}
				}
			}
		}
	}

	private void replaceEntireList(YCPUIChangeEvent event) {
		YFCElement oldElem = event.getElement();
		// Calendars and PriceProgramList map to the Calendars and PricePrograms MasterData lists;
		// other elements are ignored.
		String replaceNodeName = getReplaceListNodeName(oldElem);
		if (YFCObject.isVoid(replaceNodeName))
			return;
		YFCDocument newDoc = YFCDocument.createDocument(replaceNodeName);
		YFCElement newElem = newDoc.getDocumentElement();
		if (!YFCObject.isNull(oldElem)) {
			processListData(oldElem, newElem);
			replaceList(newElem, replaceNodeName);
			localSetModel();
		}
	}

	// Re-applies the model while keeping the current inventory state and radio selections.
	private void localSetModel() {
		// Selections are captured before setModel and restored explicitly afterwards, pair by
		// pair; loading keeps listeners from writing while the model is pushed.
		boolean invtState = getInventoryState();
		boolean isInvtOrgChecked = myForm.radOrgIsInventoryOrg.isSelected();
		boolean isCatalogOrgChecked = myForm.radOrgDefinesCatalog.isSelected();
		boolean isCapacityOrgChecked = myForm.radOrgIsCapacityOrg.isSelected();
		boolean isCustomerOrgChecked = myForm.radOrgDefinesCustomer.isSelected();
		boolean isPricingOrgChecked = myForm.radOrgDefinesPricing.isSelected();
		boolean isStoreConfigOrgChecked = myForm.radOrgDefinesStoreConfig.isSelected();
		loading = true;
		myForm.setModel(myForm.getModel());
		loading = false;
		restoreInventoryComponentState(invtState);
		myForm.radOrgIsInventoryOrg.setSelected(isInvtOrgChecked);
		myForm.radInventoryOrgIs.setSelected(!isInvtOrgChecked);
		myForm.radOrgDefinesCatalog.setSelected(isCatalogOrgChecked);
		myForm.radCatalogDefinedBy.setSelected(!isCatalogOrgChecked);
		myForm.radOrgIsCapacityOrg.setSelected(isCapacityOrgChecked);
		myForm.radCapacityOrgIs.setSelected(!isCapacityOrgChecked);
		myForm.radOrgDefinesCustomer.setSelected(isCustomerOrgChecked);
		myForm.radCustomerDefinedBy.setSelected(!isCustomerOrgChecked);
		myForm.radOrgDefinesPricing.setSelected(isPricingOrgChecked);
		myForm.radPricingDefinedBy.setSelected(!isPricingOrgChecked);
		myForm.radOrgDefinesStoreConfig.setSelected(isStoreConfigOrgChecked);
		myForm.radStoreConfigDefinedBy.setSelected(!isStoreConfigOrgChecked);
	}

	private boolean getInventoryState() {
		boolean invtPublished = getDetailModelElement().getBooleanAttribute("InventoryPublished");
		return invtPublished;
	}

	private void restoreInventoryComponentState(boolean state) {
		modelElement.setAttribute("InventoryPublished", state);
		if (!state) {
			myForm.radNotPublished.setSelected(true);
		} else {
			myForm.radInventoryMaintained.setSelected(true);
		}
	}

	private void processListData(YFCElement oldElem, YFCElement newElem) {
		YFCElement childElem = null;
		// For Calendars, the event's own content is discarded and the list is fetched again from
		// the server.
		if (YFCObject.equals(oldElem.getNodeName(), "Calendars")) {
			oldElem = getCalendarMasterData();
		}
		Iterator i = oldElem.getChildren();
		while (i.hasNext()) {
			childElem = (YFCElement) i.next();
			newElem.appendChild(newElem.importNode(childElem));
		}
	}

	private YFCElement getCalendarMasterData() {
		YFCDocument inDoc = YFCDocument.createDocument("Calendar");
		YFCElement inElem = inDoc.getDocumentElement();
		// Lists the organization's calendars using its OrganizationKey as CallingOrganizationCode;
		// the post must return a document.
		inElem.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("OrganizationKey"));
		inElem.setAttribute("MeantForInternal", "Y");
		inElem.setAttribute("MeantForInternalQryType", "NE");
		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/Calendar/list", "", inDoc);
		return outDoc.getDocumentElement();
	}

	private void replaceList(YFCNode newList, String name) {
		// Works on the form's current model rather than on modelElement. The first MasterData
		// element found is used, and the old list is replaced by an imported copy.
		YFCElement masterDataElem = (YFCElement) myForm.getModel().getElementsByTagName("MasterData").item(0);
		YFCElement elementToReplace = masterDataElem.getChildElement(name);
		if (!YFCObject.isNull(elementToReplace)) {
			masterDataElem.removeChild(elementToReplace);
		}
		masterDataElem.appendChild(masterDataElem.importNode(newList));
	}

	private String getReplaceListNodeName(YFCElement elem) {
		String replaceNodeName = "";
		String nodeName = elem.getNodeName();
		if (YFCObject.equals(nodeName, "Calendars")) {
			replaceNodeName = "Calendars";
		} else if (YFCObject.equals(nodeName, "PriceProgramList")) {
			replaceNodeName = "PricePrograms";
		}
		return replaceNodeName;
	}

	/**
	 * DCS and DCS integrated disable the action and declared value fields, while Portal and Events
	 * enable them; the inventory attributes are re-evaluated after any interface change.
	 */
	public void createListeners() {
		grpRadInterfacesListener = new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (loading)
					return;
				JRadioButton rb = (JRadioButton) e.getSource();
				if (rb.equals(myForm.radDCS) && rb.isSelected())
					disableDependentInterfaceTypeFields();
				else if (rb.equals(myForm.radPortal) && rb.isSelected())
					enableDependentInterfaceTypeFields();
				else if (rb.equals(myForm.radEvents) && rb.isSelected())
					enableDependentInterfaceTypeFields();
				else if (rb.equals(myForm.radDCSIntegrated) && rb.isSelected())
					disableDependentInterfaceTypeFields();

				setInventoryAttributes();
			}
		};
	}

	public void disableDependentInterfaceTypeFields() {
		// Does nothing while loading, so stored values survive setData. Otherwise it clears the
		// action, makes the declared value read-only and blank, and sets AcceptanceRequired to N.
		if (!loading) {
			YFCElement eDtl = getNodeByName("Node");
			eDtl.setAttribute("InterfaceSubType", "");
			myForm.lkpActionName.setEnabled(false);
			myForm.txtDefaultDeclareValue.setEditable(false);
			eDtl.setAttribute("DefaultDeclaredValue", "");
			eDtl.setAttribute("AcceptanceRequired", "N");
		}
	}

	/**
	 * Only re-enables the controls; values cleared earlier stay blank.
	 */
	public void enableDependentInterfaceTypeFields() {
		if (!loading) {
			myForm.lkpActionName.setEnabled(true);
			myForm.txtDefaultDeclareValue.setEditable(true);
		}
	}

	/**
	 * True only for the INTEGRATED_WMS interface type; a null element gives false.
	 */
	private boolean invtMaintainedOnlyInYantra(YFCElement elem) {
		boolean invtMaintainedOnlyInYantra = false;
		if (elem != null) {
			String interfaceType = elem.getAttribute("InterfaceType");
			if (YFCCommon.equals(interfaceType, "INTEGRATED_WMS")) {
				invtMaintainedOnlyInYantra = true;
			}
		}
		return invtMaintainedOnlyInYantra;
	}

	private void setNodeTagCaptureFields(boolean bState) {

		// Non-node organizations are left alone. Turning tag capture off selects the none radio
		// before the group is disabled.
		if (!isNode())
			return;

		if (bState) {
			myForm.pnlNodeTagCaptureInfo.setEnabled(true);
			myForm.radTagNone.setEnabled(true);
			myForm.radTagReceive.setEnabled(true);
			myForm.radTagReceiveInv.setEnabled(true);
		} else {
			myForm.radTagNone.setSelected(true);
			myForm.radTagNone.setEnabled(false);
			myForm.radTagReceive.setEnabled(false);
			myForm.radTagReceiveInv.setEnabled(false);
			myForm.pnlNodeTagCaptureInfo.setEnabled(false);
		}
	}

	/**
	 * Copies the region usage and schema keys into the routing attributes sent on save.
	 */
	private void setRegionAttributes(YFCElement modelElem) {
		modelElem.setAttribute("RoutingRegionUsageKey", modelElem.getAttribute("RegionUsageKey"));
		modelElem.setAttribute("RoutingRegionSchema", modelElem.getAttribute("RegionSchemaKey"));
	}

	private void setSchemaDetailsListeners() {
		// The region usage button listener is created and attached only once.
		if (YFCObject.isNull(btnSchemaDetailsListener)) {
			createListener();
			myForm.btnRegionUsage.addActionListener(btnSchemaDetailsListener);
		}
	}

	public void createListener() {
		btnSchemaDetailsListener = new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (loading)
					return;
				YFCElement modelElem = myForm.getModel();
				String regionSchemaKey = "";
				e.getSource();
				regionSchemaKey = modelElem.getAttribute("RegionSchemaKey");

				// Opens the YCP00061 region schema form for the current RegionSchemaKey; with no
				// key, the click does nothing.
				if (!YFCObject.isVoid(regionSchemaKey)) {
					YFCDocument regionSchemaDoc = YFCDocument.createDocument();
					YFCElement regionSchemaElem = regionSchemaDoc.createElement("RegionSchema");
					regionSchemaElem.setAttribute("RegionSchemaKey", regionSchemaKey);
					YFCPanel newForm = newForm("YCP00061", regionSchemaElem);
					YCPScreenUtils.showDialog(getForm(), newForm);
				}
			}
		};
	}

	private void setRootModelFromMasterData() {
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		// Copies every attribute of the first RegionUsage in MasterData onto the detail model,
		// overwriting attributes of the same name, then mirrors the routing keys and recomputes
		// the mode.
		if (!YFCObject.isNull(masterDataElem)) {
			YFCElement elemRegionUsages = masterDataElem.getChildElement("RegionUsages");
			if (!YFCObject.isVoid(elemRegionUsages)) {
				YFCElement elemRegionUsage = elemRegionUsages.getFirstChildElement();
				if (!YFCObject.isVoid(elemRegionUsage)) {
					getDetailModelElement().setAttributes(elemRegionUsage.getAttributes());
				}

			}
		}
		YFCElement modelElem = getDetailModelElement();
		modelElem.setAttribute("RoutingRegionUsageKey", modelElem.getAttribute("RegionUsageKey"));
		modelElem.setAttribute("RoutingRegionSchema", modelElem.getAttribute("RegionSchemaKey"));
		setMode(getDetailModelElement());
	}

	public void createApplicationMenu() {
		// PCA mode hides the field chooser and builds no menu; otherwise the frame's application
		// menu components replace menuMap.
		if (isPCAMode()) {
			myForm.btnFieldChooser.setVisible(false);
			return;
		}

		menuMap = ((YantraConfigMain) myForm.getFrame()).getApplicationMenuComponents();
		myForm.popAttributes.removeAll();
		buildMenuFromMap(myForm.popAttributes);
	}

	public void buildMenuFromMap(javax.swing.JPopupMenu popupMenu) {
		String menuDescription = "";
		javax.swing.JMenuItem mnuItem;
		Iterator i = menuMap.keySet().iterator();
		while (i.hasNext()) {
			menuDescription = (String) i.next();
			mnuItem = new javax.swing.JMenuItem();
			// Labels come from the resource key PM_APP_ followed by the menu description; the
			// description is also stored on the item for mnuItemActionPerformed.
			mnuItem.setLabel(getString("PM_APP_" + menuDescription));
			mnuItem.putClientProperty("MenuDescription", menuDescription);
			mnuItem.setActionCommand(menuDescription);
			mnuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					mnuItemActionPerformed(evt);
				}
			});
			popupMenu.add(mnuItem);
		}
	}

	public void mnuItemActionPerformed(java.awt.event.ActionEvent ev) {
		// The clicked item's stored description selects its menu element, whose ResourceKey names
		// the form that is docked for this organization.
		String menuDescription = (String) ((JComponent) ev.getSource()).getClientProperty("MenuDescription");
		YFCElement menuElem = (YFCElement) menuMap.get(menuDescription);
		String resourceKey = menuElem.getAttribute("ResourceKey");
		YFCDocument doc = YFCDocument.createDocument("ConfigurationManagement");
		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("OrganizationCode", modelElement.getAttribute("OrganizationCode"));

		YFCPanel form = newForm(resourceKey, elem);
		getForm().getFrame().dockForm(form);
	}


	public YFCDocument massageInputDocument(YFCDocument tDoc) {
		if (isPCAMode()) {
			YFCElement elem = null;
			String orgKey = getInputElement().getAttribute("OrganizationKey");
			String org = getInputElement().getAttribute("CallingOrganizationCode");
			// In PCA mode, an input without OrganizationKey but with a CallingOrganizationCode
			// uses the calling code as its OrganizationKey.
			if (YFCCommon.isVoid(orgKey) && !YFCCommon.isVoid(org)) {
				elem = tDoc.getDocumentElement();
				elem.setAttribute("OrganizationKey", org);
			}

		}
		return tDoc;
	}

	private boolean isPCAMode() {
		// PCA mode means the frame reports a non-void PCA module code.
		String pcaModuleCode = ((YantraConfigMain) ((YCPOrgDetails) getForm()).getFrame()).getPCAModuleCode();
		if (!YFCCommon.isVoid(pcaModuleCode))
			return true;
		else
			return false;
	}

	public void setMode(YFCElement inputElement) {
		super.setMode(inputElement);
		// Under the same PCA condition as massageInputDocument, the inherited mode field is set to
		// 1 after the base method has computed it.
		if (isPCAMode()) {
			String orgKey = getInputElement().getAttribute("OrganizationKey");
			String org = getInputElement().getAttribute("CallingOrganizationCode");
			if (YFCCommon.isVoid(orgKey) && !YFCCommon.isVoid(org))
				mode = 1;
		}
	}

	private ActionListener radDCSIntegratedListener = null;

	/**
	 * The four interface radios also get this listener, which shows the dock scheduling panel only
	 * while DCS integrated is selected.
	 */
	private void setupDockSchedulingPanel() {
		radDCSIntegratedListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (loading)
					return;
				doDockSchedulingReqdPanel(ev);
			}
		};

		myForm.radDCSIntegrated.addActionListener(radDCSIntegratedListener);
		myForm.radDCS.addActionListener(radDCSIntegratedListener);
		myForm.radEvents.addActionListener(radDCSIntegratedListener);
		myForm.radPortal.addActionListener(radDCSIntegratedListener);
	}

	private void doDockSchedulingReqdPanel(ActionEvent ev) {
		if(myForm.radDCSIntegrated.isSelected())
			myForm.pnlDockSchdl.setVisible(true);
		else
			myForm.pnlDockSchdl.setVisible(false);
	}

	private YFCDocument getAdjustmentReasonCodes() {
		YFCDocument inDoc = YFCDocument.createDocument("AdjustmentReason");
		YFCElement inElem = inDoc.getDocumentElement();
		// Adjustment reasons are listed for the node identified by this organization's
		// OrganizationKey.
		inElem.setAttribute("Node", modelElement.getAttribute("OrganizationKey"));
		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/AdjustmentReason/list", "", inDoc);

		return outDoc;

	}



	/**
	 * When enabled, appends the theme tab at the end of the role pane if it is absent; otherwise
	 * removes it.
	 */
	private void setOrganizationSkinTab(JComponent attrComp, boolean enable) {
		String titleKey = "Organization_Themes";
		String iconFileName = "/com/pelmevel/ycp/ui/icons/theme.gif";

		getNodeByName("EnterpriseOrgList");
		getMasterDataElement("Enterprises");
		boolean participatesIn = false;
		if (enable) {
			getScreenManager();
			if ((YCPUIScreenManager.getTabComponent(myForm.tbpRoleAttributes, 0, titleKey) == null) && attrComp != null) {
				int tabIndex = myForm.tbpRoleAttributes.getTabCount();
				if (tabIndex < 0) {
					tabIndex = 0;
				}

				myForm.tbpRoleAttributes.insertTab(getString(titleKey), getForm().getFrame().getIcon(iconFileName),
						attrComp, null, tabIndex);
			}
		} else {
			myForm.tbpRoleAttributes.remove(attrComp);
		}
	}

	private void removeDepartmentList() {
		YFCElement departmentList = modelElement.getChildElement("DepartmentList");
		if (departmentList != null) {
			modelElement.removeChild(departmentList);
		}
	}
}
