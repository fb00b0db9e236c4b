/*
 * Backs the details screen for a carrier preference record (ScacEx). setDefaults derives
 * IsThirdPartyOrg from whether a third party organization key is stored and enables or disables
 * the third party fields to match. It shows the return label override panel only when a
 * configuration property is "Y". It also wires the SCAC lookup so that each selection, or each
 * click on its lookup button, narrows the carrier adapter choices to those the SCAC supports. Both
 * third party check boxes route through getEventHandlers to one handler that toggles the same
 * fields. hasError adds checks on record ownership and third party billing.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPScacExDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class is for handling the events for YCPScacExDtl.java
 */
@SuppressWarnings("serial")
public class YCPScacExDtlBehavior extends YCPDetailsBehavior {

	/**
	 * Assigned in setDefaults and again in the check box handler; hasError and the helpers use it,
	 * so setDefaults must run before them.
	 */
	YCPScacExDtl myForm = null;
	/**
	 * Initialization for the panel, nothing to initialize yet
	 */
	public void init(Object ref) throws YFCException {
		super.init(ref);
	}

	/**
	 * Determines if there are any errors
	 */
	public boolean hasError() {
		boolean hasError = super.hasError();
		if (hasError) {
			return true;
		}
		// Applies only to unsaved records, those with no ScacExKey. A SUPPLIER record needs a
		// ShipNode and an ENTERPRISE record needs an Enterprisecode. Any other RecordType skips
		// both checks.
		if(getDetailModelElement().getAttribute("RecordType").equals("SUPPLIER") && YFCCommon.isVoid(getDetailModelElement().getAttribute("ShipNode")) && YFCCommon.isVoid(getDetailModelElement().getAttribute("ScacExKey"))){
			this.showError(myForm, getString("Save_Org_Details_With_Role_as_Node_Before_Saving_Carrier_Preference"));
			hasError =true;
		}
		else if(getDetailModelElement().getAttribute("RecordType").equals("ENTERPRISE") && YFCCommon.isVoid(getDetailModelElement().getAttribute("Enterprisecode")) && YFCCommon.isVoid(getDetailModelElement().getAttribute("ScacExKey"))){
			this.showError(myForm, getString("Save_Org_Details_With_Role_as_Enterprise_Before_Saving_Carrier_Preference"));
			hasError =true;
		}
		// Third party checks run only if the ownership checks passed. Only one message is shown: a
		// missing organization key is reported ahead of a missing Account1.
		if (!hasError) {
			if (getDetailModelElement().getBooleanAttribute("IsThirdPartyOrg")) {
				if (YFCCommon.isVoid(getDetailModelElement().getAttribute("ThirdPartyOrganizationKey"))) {
					this.showError(myForm, getString("Organization_Code_cannot_be_blanks"));
					hasError = true;
				} else if (YFCCommon.isVoid(getDetailModelElement().getAttribute("Account1"))) {
					this.showError(myForm, getString("Billing_Account_Must_Be_Entered"));
					hasError = true;
				}
			}
		}
		return hasError;
	}

	public YFCBehavior.EventHandler[] getEventHandlers() {
		// Both check boxes map to the same method, so either one toggles the shared third party
		// fields.
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("chkThirdPartyBillingRequiredForOutboundShipment",
						"onStateChangedForchkThirdPartyOrg", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkThirdPartyBillingRequiredForReturnShipment",
						"onStateChangedForchkThirdPartyOrg", "item", "itemStateChanged") };
	}

	public void setDefaults() {
		this.myForm = (YCPScacExDtl)getForm();
		
		// The flag follows the stored organization key, not the check boxes, so a loaded record
		// with a key opens with its third party fields enabled.
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("ThirdPartyOrganizationKey"))) {
			getDetailModelElement().setAttribute("IsThirdPartyOrg", "N");
		} else {
			getDetailModelElement().setAttribute("IsThirdPartyOrg", "Y");
		}
		
		enableThirdPartyOrgAttributes(getDetailModelElement().getBooleanAttribute("IsThirdPartyOrg"));
		
		String sEmailReturnLabelProperty = YFCConfigurator.getInstance().getProperty("yfs.uncertified.feature.email.returnlabel"); 
		if(YFCObject.equals(sEmailReturnLabelProperty, "Y")) 
		{ 
			myForm.pnlOverrideReturnLabel.setVisible(true); 
		} 
		else 
		{ 
			myForm.pnlOverrideReturnLabel.setVisible(false); 
		} 
		myForm.lkpSCAC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onlkpSCACActionPerformed(evt);
			}
		});
		myForm.lkpSCAC.btnLookup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				modifyMasterDataForCarrierAdapter();
			}
	});
		// Runs once on load, so a SCAC already in the model narrows the adapter list at once, and
		// an empty SCAC leaves the adapter lookup disabled.
		modifyMasterDataForCarrierAdapter();
		
	}
	public void onlkpSCACActionPerformed(ActionEvent eve)
	{
		modifyMasterDataForCarrierAdapter();
		
	}
	// Restricts the carrier adapter lookup to the adapters supported by the selected SCAC
	private void modifyMasterDataForCarrierAdapter(){
		if(!YFCObject.isVoid(getDetailModelElement().getAttribute("ScacKey"))){
			String sScacKey = getDetailModelElement().getAttribute("ScacKey");
			YFCElement modelElem= getDetailModelElement();
			YFCElement eScacAdapterSupports = modelElem.getChildElement("MasterData").getChildElement("ScacAdapterSupports");
			// Collects the adapter keys that support the selected SCAC. For example, rows
			// (SCAC1,K1), (SCAC2,K2) and (SCAC1,K3) with SCAC1 selected give the set {K1, K3}.
			HashSet set = new HashSet();
			for (Iterator i = eScacAdapterSupports.getChildren(); i.hasNext();) {
				YFCElement eScacAdapterSupport = (YFCElement)i.next();
				if(YFCObject.equals(eScacAdapterSupport.getAttribute("Scac"),sScacKey)){
						set.add(eScacAdapterSupport.getAttribute("CarrierAdapterImplKey"));
				}
			}
			
			// Fetches every adapter implementation without a filter; the set built above then does
			// the filtering.
			YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/CarrierAdapterImpl/list", " ", YFCDocument.createDocument("CarrierAdapterImpl"));
			if(!YFCObject.isVoid(outDoc)){
				YFCElement oldCarrierAdapterImpls = modelElem.getChildElement("MasterData").getChildElement("CarrierAdapterImpls");
				if(!YFCObject.isVoid(oldCarrierAdapterImpls)){
					// Drops the previous list first, so repeated SCAC selections replace the
					// adapters instead of piling them up. An empty set leaves an empty list.
					modelElem.getChildElement("MasterData").removeChild(oldCarrierAdapterImpls);
				}
				YFCElement eCarrierAdapterImpls = modelElem.getChildElement("MasterData").getChildElement("CarrierAdapterImpls",true);
				for (Iterator j = outDoc.getDocumentElement().getChildren(); j.hasNext();) {
						YFCElement eCarrierAdapterImpl = (YFCElement)j.next();
					
						if(set.contains(eCarrierAdapterImpl.getAttribute("CarrierAdapterImplKey"))){
							eCarrierAdapterImpls.importNode(eCarrierAdapterImpl);
						}
				}
			}
			// Reapplies the model and rebinds the adapter lookup to the rebuilt list, with the key
			// as code and the adapter name as description, so it shows only the filtered entries.
			setDetailModelElement(getDetailModelElement());
			setModel(getDetailModelElement());
			myForm.lkpCarrierAdapterImpl.setName("xml:/ScacEx@CarrierAdapterImplKey");
			myForm.lkpCarrierAdapterImpl.putClientProperty("YFCXMLBinding.listName", "xml:/ScacEx/MasterData/CarrierAdapterImpls@CarrierAdapterImpl");
			myForm.lkpCarrierAdapterImpl.putClientProperty("YFCXMLBinding.codeAttribute", "CarrierAdapterImplKey");
			myForm.lkpCarrierAdapterImpl.putClientProperty("YFCXMLBinding.descriptionAttribute", "CarrierAdapterName");
			myForm.lkpCarrierAdapterImpl.putClientProperty("YFCXMLBinding.associatedLabel", myForm.lblCarrierAdapterImpl);
			myForm.lkpCarrierAdapterImpl.putClientProperty("YFCXMLBinding.dataType", "Key");
			
			myForm.lkpCarrierAdapterImpl.setEnabled(true);
		}else{
			myForm.lkpCarrierAdapterImpl.setEnabled(false);
		}
		
	}
	public void onStateChangedForchkThirdPartyOrg(ItemEvent eve) {
		this.myForm = (YCPScacExDtl)this.getForm();
		// The third party fields stay enabled while either check box is selected.
		enableThirdPartyOrgAttributes(myForm.chkThirdPartyBillingRequiredForOutboundShipment.isSelected() || myForm.chkThirdPartyBillingRequiredForReturnShipment.isSelected());
	}
	
	private void enableThirdPartyOrgAttributes(boolean enable) {
		if (enable) {
			myForm.lkpThirdPartyOrganisationKey.setEnabled(true);
			myForm.txtAccount2.setEnabled(true);
			myForm.txtAccount2.setEditable(true);
			getDetailModelElement().setAttribute("IsThirdPartyOrg", "Y");
		} else {
			myForm.lkpThirdPartyOrganisationKey.setEnabled(false);
			myForm.txtAccount2.setEnabled(false);
			myForm.txtAccount2.setEditable(false);
			getDetailModelElement().setAttribute("ThirdPartyOrganizationKey", "");
			getDetailModelElement().setAttribute("Account1", "");
			getDetailModelElement().setAttribute("IsThirdPartyOrg", "N");
		}
	}
}
