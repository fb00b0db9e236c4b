/*
 * Backs a carrier service details screen. setDefaults caches the form, attaches one listener to
 * the service code lookup and removes an address type from the master data. When the lookup fires,
 * serviceChanged queries the carrier service list by key and writes a "SCAC - service code" text
 * into the form model. getScreenTitle builds the title from the model. hasError adds a check that
 * a distance unit is given whenever a distance per day is set.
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

@SuppressWarnings("serial")
public class YCPSCACServiceDtlTLLTLBehavior extends YCPDetailsBehavior {

	/**
	 * Created at most once: the null check in addCarrierServiceListener keeps a repeated
	 * setDefaults from registering a second listener on the same lookup.
	 */
	private ActionListener carrierServiceListener = null;

	/**
	 * Assigned in setDefaults; the listener and serviceChanged dereference it, so setDefaults must
	 * run before any lookup event.
	 */
	private YCPSCACServiceDtl myForm = null;

	public void setDefaults() {
		// Must be assigned before addCarrierServiceListener, which reaches into
		// myForm.lkpSrvcCode.
		this.myForm = (YCPSCACServiceDtl) this.getForm();
		addCarrierServiceListener();
		removeCommResElem();

	}
	
	public void removeCommResElem()
	{
		// Edits the detail model's MasterData in place, so the address type choices offered
		// afterwards no longer include the entry whose CodeValue is CMRCIALANDRSDNTIAL.
		YFCElement masterdata = getDetailModelElement().getChildElement("MasterData"); 
		YFCElement AddressTypes = masterdata.getChildElement("AddressTypes"); 
		for (Iterator i = AddressTypes.getChildren(); i.hasNext();) 
		{
			YFCElement AddressTypeElem = (YFCElement)i.next();
			if(YFCCommon.equals(AddressTypeElem.getAttribute("CodeValue"),"CMRCIALANDRSDNTIAL"))
			{
				AddressTypes.removeChild(AddressTypeElem);
			}
		}		
		
	}

	private void addCarrierServiceListener() {
		if (YFCObject.isNull(carrierServiceListener)) {
			carrierServiceListener = new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					serviceChanged();
				}
			};
			myForm.lkpSrvcCode.addActionListener(carrierServiceListener);
		}
	}

	// Fills the SCAC and service text from the selected carrier service, or blanks it when none is selected
	private void serviceChanged() {
		YFCElement rootElem = getForm().getModel();
		if (YFCObject.isVoid(rootElem))
			return;

		// Resolves the text only when no combined ScacAndServiceKey is set yet and a carrier
		// service key was chosen; if the key was cleared, the else branch blanks the text instead.
		if (YFCObject.isVoid(rootElem.getAttribute("ScacAndServiceKey"))
				&& !YFCObject.isVoid(rootElem.getAttribute("CarrierServiceKey"))) {
			String sCarrierServiceKey = rootElem.getAttribute("CarrierServiceKey");
			String sCarrierServiceCode = "";
			String sCarrier = rootElem.getAttribute("ScacKey");
			YFCDocument inDoc = YFCDocument.createDocument("CarrierService");
			inDoc.getDocumentElement().setAttribute("CarrierServiceKey", sCarrierServiceKey);
			YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/CarrierService/list", "", inDoc);
			// The loop keeps the code of the last returned element; an empty result leaves the
			// code "", so ScacKey "SCAC1" yields "SCAC1 - " rather than, for example, "SCAC1 -
			// GRND".
			for (Iterator i = outDoc.getDocumentElement().getChildren(); i.hasNext();) {
				YFCElement carrierServiceElem = (YFCElement) i.next();
				sCarrierServiceCode = carrierServiceElem.getAttribute("CarrierServiceCode");
			}
			rootElem.setAttribute("ScacAndService", sCarrier + " - " + sCarrierServiceCode);
			rootElem.setAttribute("ScacAndServiceDesc", sCarrier + " - " + sCarrierServiceCode);
			myForm.txtSCACAndService.requestFocus();
		} else if (YFCObject.isVoid(rootElem.getAttribute("CarrierServiceKey"))) {
			rootElem.setAttribute("ScacAndService", " ");
			rootElem.setAttribute("ScacAndServiceDesc", " ");
		}
	}

	public String getScreenTitle(StringBuffer title, String titleSuffix, String additionalTitleSuffix,
			YFCElement modelElem) {
		String docTypeDescription = getDocumentTypeDescription(modelElem);
		return getScreenTitle(title, titleSuffix, additionalTitleSuffix, docTypeDescription, modelElem);
	}

	public String getScreenTitle(StringBuffer title, String titleSuffix, String additionalTitleSuffix,
			String docTypeDescription, YFCElement modelElem) {

		// Builds the full title only when the form is in neither a YFCPanel nor a JDialog. For
		// example, title "Service", type "T", suffix "S", org "ORG1" and additional suffix "A"
		// give "Service : T : S ( ORG1 / A ) ". When the form is embedded, the title is a resource
		// looked up from CarrierType plus "_Service_Details".
		if (!(getParentYFCPanel(getForm().getParent()) instanceof YFCPanel) 
				&& !(getParentJDialog(getForm().getParent()) instanceof JDialog)) {
			if (!YFCObject.isVoid(docTypeDescription)) {
				title.append(" : ").append(docTypeDescription);
			}

			if (!YFCObject.isVoid(titleSuffix)) {
				title.append(" : ").append(titleSuffix);
			}

			String callingOrg = getTitleForSpecifiedAttribute(modelElem, "CallingOrganizationCode");
			if (!YFCObject.isVoid(callingOrg) || !YFCObject.isVoid(additionalTitleSuffix)) {
				title.append(" ( ");
				if (!YFCObject.isVoid(callingOrg)) {

					// Prefers the organization name held in the map and falls back to the raw code
					// when no name is found.
					if(!YFCCommon.isStringVoid(YCPScreenUtils.getOrgNamefromMap(callingOrg))) 
						title.append(YCPScreenUtils.getOrgNamefromMap(callingOrg)); 
					else 
						title.append(callingOrg);

					if (!YFCObject.isVoid(additionalTitleSuffix)) {
						title.append(" / ");
					}
				}
				if (!YFCObject.isVoid(additionalTitleSuffix)) {
					title.append(additionalTitleSuffix);
				}
				title.append(" ) ");
			}

			return title.toString();
		} else if (!YFCObject.isVoid(modelElem) && !YFCObject.isVoid(modelElem.getAttribute("CarrierType"))) {
			return 	getString(modelElem.getAttribute("CarrierType")+"_Service_Details");
		} else {
			return title.toString();
		}

		
	}

	public boolean hasError() {
		boolean hasError = super.hasError();
		// Errors from the parent class short-circuit, so the unit check runs only on an otherwise
		// valid model.
		if (hasError) {
			return true;
		}
		hasError = setUOMMandatory();
		return hasError;
	}

	private boolean setUOMMandatory() {
		double distancePerDay = getDetailModelElement().getDoubleAttribute("DistancePerDay");

		// A zero distance per day needs no unit. A nonzero value such as 500 with an empty
		// DistanceUOM shows the error and blocks the save by returning true.
		if (distancePerDay == 0)
			return false;
		else {
			if (YFCCommon.isVoid(getDetailModelElement().getAttribute("DistanceUOM"))) {
				this.showError(this.getForm(),getString("Distance_UOM_Is_Mandatory"));
				return true;
			}
		}
		return false;
	}
	
}
