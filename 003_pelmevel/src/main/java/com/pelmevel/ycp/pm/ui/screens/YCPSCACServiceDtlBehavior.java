/*
 * Runs the carrier service detail screen. It requires a unit when a distance per day is given,
 * removes one address type from the master data offered to the form, and fills the combined SCAC
 * and service text when a service is picked. setDefaults sets myForm, attaches the service lookup
 * listener once and prunes the address types. serviceChanged then reads the form model and asks
 * the server for the service's code. The getScreenTitle overloads build the title, or use a
 * carrier type label when an enclosing YFCPanel or JDialog is found.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPSCACServiceDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JDialog;

/**
 * Template for carrier service
 */

public class YCPSCACServiceDtlBehavior extends
	YCPDetailsBehavior {	
	
	private ActionListener carrierServiceListener = null;
	private YCPSCACServiceDtl myForm = null;	
	
	/**
	 * The UOM rule is skipped when the superclass already reports an error.
	 */
	public boolean hasError()
	{
		boolean hasError = super.hasError();
		if (hasError)
			return true;
		hasError = setUOMMandatory();
		return hasError;
	}
	// The distance UOM is mandatory when a distance per day is given.
	private boolean setUOMMandatory()
	{
		double distancePerDay = this.getDetailModelElement().getDoubleAttribute("DistancePerDay");
		// A zero distance needs no unit. For example, 250 with an empty DistanceUOM shows the UOM
		// mandatory message and fails.
		if(distancePerDay == 0.0)
			return false;
		if(YFCCommon.isVoid(this.getDetailModelElement().getAttribute("DistanceUOM")))
		{
		showError(this.getForm(),getString("UOM")+": "+ getString("Mandatory_ErrorMessage"));	
		return true;
		}
		return false;
	}
	
	public void setDefaults() {
		myForm = (YCPSCACServiceDtl) getForm();
		addCarrierServiceListener();	
		removeCommResElem();
	} 
	public void removeCommResElem()
	{
		YFCElement masterdata = getDetailModelElement().getChildElement("MasterData");	
		YFCElement AddressTypes = masterdata.getChildElement("AddressTypes");
		// Drops each AddressTypes entry whose CodeValue is CMRCIALANDRSDNTIAL; MasterData and
		// AddressTypes must be present in the model.
		for (Iterator i = AddressTypes.getChildren(); i.hasNext();) {
			YFCElement AddressTypeElem = (YFCElement)i.next();
			if(YFCCommon.equals(AddressTypeElem.getAttribute("CodeValue"),"CMRCIALANDRSDNTIAL"))
			{
					 AddressTypes.removeChild(AddressTypeElem);
			}
		}
	}
	
	private void addCarrierServiceListener() {
		// The null guard keeps repeated setDefaults calls from adding a second listener to the
		// lookup.
		if (YFCObject.isNull(carrierServiceListener)){
			carrierServiceListener = 
				new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						serviceChanged();
					}
				};				
			myForm.lkpSrvcCode.addActionListener(carrierServiceListener);
		}			
	}

	
	private void serviceChanged() {
		
		YFCElement rootElem = getForm().getModel();
		if(YFCObject.isVoid(rootElem))
			return;
		
		// Runs only while ScacAndServiceKey is empty and a CarrierServiceKey is chosen; an
		// existing ScacAndServiceKey leaves the fields untouched.
		if( YFCObject.isVoid(rootElem.getAttribute("ScacAndServiceKey")) && 
				(!YFCObject.isVoid(rootElem.getAttribute("CarrierServiceKey")))){
			
			String sCarrierServiceKey = rootElem.getAttribute("CarrierServiceKey");
			String sCarrierServiceCode="";
			String sCarrier=rootElem.getAttribute("ScacKey");	
			
			YFCDocument inDoc = YFCDocument.createDocument("CarrierService");
			inDoc.getDocumentElement().setAttribute("CarrierServiceKey", sCarrierServiceKey );
			
			YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/CarrierService/list", "", inDoc);			
			
			// If several services come back, the last one's code wins; if none come back, the code
			// stays empty.
			for(Iterator i = outDoc.getDocumentElement().getChildren(); i.hasNext();){
				YFCElement carrierServiceElem = (YFCElement) i.next();
				sCarrierServiceCode=carrierServiceElem.getAttribute("CarrierServiceCode");
			}
			
			
			// For example, ScacKey ABCD and code GROUND give ABCD - GROUND.
			rootElem.setAttribute("ScacAndService", sCarrier + " - " + sCarrierServiceCode);
			rootElem.setAttribute("ScacAndServiceDesc", sCarrier + " - " + sCarrierServiceCode);	
			
			getForm().setModel(rootElem);
			myForm.txtSCACAndService.requestFocus();
		}
		else if(YFCObject.isVoid(rootElem.getAttribute("CarrierServiceKey"))){
			// Clearing the service blanks the combined text with a single space.
			rootElem.setAttribute("ScacAndService", " ");
			rootElem.setAttribute("ScacAndServiceDesc", " ");
		}
	
	}
	
	
	/**
	 * This method is used to get the screen title
	 */
	public String getScreenTitle(StringBuffer title, String titleSuffix, String additionalTitleSuffix, YFCElement modelElem) {

		String docTypeDescription =  getDocumentTypeDescription(modelElem);
		return getScreenTitle(title, titleSuffix, additionalTitleSuffix, docTypeDescription ,modelElem);
	}
	
	public String getScreenTitle(StringBuffer title, String titleSuffix, String additionalTitleSuffix, String docTypeDescription, YFCElement modelElem) 
	{	
		// Builds the full title only when neither an enclosing YFCPanel nor a JDialog is found.
		// For example, title Service with description Parcel, suffix Rates and an organization
		// whose mapped name is Org gives Service : Parcel : Rates ( Org ) .
		if(!(getParentYFCPanel(this.getForm().getParent()) instanceof YFCPanel )&& !(getParentJDialog(this.getForm().getParent()) instanceof JDialog)){
			if (!YFCObject.isVoid(docTypeDescription)) {
				title.append(" : ");
				title.append(docTypeDescription);
			}
			
			if (!YFCObject.isVoid(titleSuffix)) {
				title.append(" : ");
				title.append(titleSuffix);
			}
			
			String callingOrg = getTitleForSpecifiedAttribute(modelElem, "CallingOrganizationCode");
			if (!YFCObject.isVoid(callingOrg) || 	!YFCObject.isVoid(additionalTitleSuffix)) {
				title.append(" ( ");
				if (!YFCObject.isVoid(callingOrg)) {
					// Prefers the organization name from the map and falls back to the raw code.
					if ( ! YFCCommon.isStringVoid(YCPScreenUtils.getOrgNamefromMap(callingOrg) )) {
						title.append(YCPScreenUtils.getOrgNamefromMap(callingOrg)); 
					}
					else {
						title.append(callingOrg);
					}
					if (!YFCObject.isVoid(additionalTitleSuffix)) {
						title.append(" / ");
					}
				}
				if (!YFCObject.isVoid(additionalTitleSuffix)) {
  					title.append(additionalTitleSuffix);
				}
				title.append(" ) ");
			}
		}
		else if (!YFCObject.isVoid(modelElem) && !YFCObject.isVoid(modelElem.getAttribute("CarrierType"))){
			// Nested forms get a localized label keyed by the carrier type plus _Service_Details;
			// without a carrier type, the title is returned unchanged.
			return getString(modelElem.getAttribute("CarrierType") + "_Service_Details" );
		}
	return title.toString();
}
}
