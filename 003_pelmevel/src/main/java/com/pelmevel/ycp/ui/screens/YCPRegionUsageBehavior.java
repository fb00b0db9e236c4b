/*
 * Sets up a region usage detail screen according to its Purpose and opens schema detail dialogs.
 * setData raises a loading flag, lets the base class populate the form, reads the detail model,
 * hides the rows that do not apply, and registers one listener on all four detail buttons. Each
 * button reads its own schema key attribute from the form model and opens screen YCP00061 for that
 * RegionSchema in a dialog.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPRegionUsage;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YCPRegionUsageBehavior extends YCPDetailsBehavior {
	
	private YCPRegionUsage myForm = null;
	private YFCElement modelElement;
	ActionListener btnSchemaDetailsListener = null;
	/**
	 * Kept true while setData runs, so button events fired during population are ignored by the
	 * listener.
	 */
	private boolean loading = false;
	
	public void setData() {
		loading = true;
		super.setData();
		myForm = (YCPRegionUsage) getForm();
		modelElement = getDetailModelDocument().getDocumentElement();
		checkPurpose();
		setSchemaDetailsListeners();
		loading = false;
	}

	private void setSchemaDetailsListeners() {
		// The listener is created once, so repeated setData calls do not stack duplicate handlers
		// on the buttons.
		if(YFCObject.isNull(btnSchemaDetailsListener)){
			createListener();
			myForm.btnProdSchemaDetails.addActionListener(btnSchemaDetailsListener);
			myForm.btnDSSchemaDetails.addActionListener(btnSchemaDetailsListener);
			myForm.btnPSSchemaDetails.addActionListener(btnSchemaDetailsListener);
			myForm.btnAnalyticsSchemaDetails.addActionListener(btnSchemaDetailsListener);
		}
	}
	
	public void createListener() {
		btnSchemaDetailsListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (loading) return;
				// Reads from the form's current model, not from the modelElement captured in
				// setData.
				YFCElement modelElem = myForm.getModel();
				String regionSchemaKey = "";
				Object sourceObj = e.getSource();
				if(YFCObject.equals(sourceObj,myForm.btnProdSchemaDetails)){regionSchemaKey = modelElem.getAttribute("PRODRegionSchema");}
				else if(YFCObject.equals(sourceObj,myForm.btnDSSchemaDetails)){regionSchemaKey = modelElem.getAttribute("DSRegionSchema");}
				else if(YFCObject.equals(sourceObj,myForm.btnPSSchemaDetails)){regionSchemaKey = modelElem.getAttribute("PSRegionSchema");	}
				else if(YFCObject.equals(sourceObj,myForm.btnAnalyticsSchemaDetails)){regionSchemaKey = modelElem.getAttribute("AnalyticRegionSchema");}
				// A button whose schema attribute is empty does nothing.
				if(!YFCObject.isVoid(regionSchemaKey)){
					YFCDocument regionSchemaDoc = YFCDocument.createDocument();
					YFCElement regionSchemaElem = regionSchemaDoc.createElement("RegionSchema");
					regionSchemaElem.setAttribute("RegionSchemaKey",regionSchemaKey);
					YFCPanel newForm = newForm("YCP00061",regionSchemaElem);
					YCPScreenUtils.showDialog(getForm(),newForm);
				}
			}
		};
	}

	/**
	 * RESOURCE_POOL hides the product row and the analytics row and may lock the DS and PS
	 * lookups. SELLING hides the DS and PS rows, relabels the product row and hides analytics.
	 * ANALYTICS hides the product, DS and PS rows, leaving only analytics. SOURCING and PRICING
	 * hide only analytics. Any other Purpose leaves every row visible.
	 */
	private void checkPurpose() {
		String purpose = modelElement.getAttribute("Purpose");
		if(YFCObject.equals(purpose,"RESOURCE_POOL")){
			myForm.lblProduct.setVisible(false);
			myForm.lkpProductSchema.setVisible(false);
			myForm.btnProdSchemaDetails.setVisible(false);
			checkRegionUsageForResPool();
			disableAnalyticPanel();
		}
		else if(YFCObject.equals(purpose,"SELLING")){
			myForm.lblDeliveryService.setVisible(false);
			myForm.lkpDeliveryServiceSchema.setVisible(false);
			myForm.btnDSSchemaDetails.setVisible(false);
			myForm.lblProvidedService.setVisible(false);
			myForm.lkpProvidedServiceSchema.setVisible(false);
			myForm.btnPSSchemaDetails.setVisible(false);
			myForm.lblProduct.setText(getString("Schema_For_Pricing/Entitlements"));
			disableAnalyticPanel();
		}
		else if(YFCObject.equals(purpose,"ANALYTICS")){
			myForm.lblProduct.setVisible(false);
			myForm.lkpProductSchema.setVisible(false);
			myForm.btnProdSchemaDetails.setVisible(false);
			myForm.lblDeliveryService.setVisible(false);
			myForm.lkpDeliveryServiceSchema.setVisible(false);
			myForm.btnDSSchemaDetails.setVisible(false);
			myForm.lblProvidedService.setVisible(false);
			myForm.lkpProvidedServiceSchema.setVisible(false);
			myForm.btnPSSchemaDetails.setVisible(false);
		}
		else if(YFCObject.equals(purpose,"SOURCING")){
			disableAnalyticPanel();
		}
		else if(YFCObject.equals(purpose,"PRICING")){
			disableAnalyticPanel();
		}
	}

	private void disableAnalyticPanel() {		
		myForm.lblAnalytics.setVisible(false);
		myForm.lkpAnalyticsSchema.setVisible(false);
		myForm.btnAnalyticsSchemaDetails.setVisible(false);
	}

	/**
	 * A lookup is disabled once a resource pool is listed under its group, so existing pools keep
	 * the schema they were set up with.
	 */
	private void checkRegionUsageForResPool() {
		if(!canChangeRegionUsage("DSResourcePools"))
			myForm.lkpDeliveryServiceSchema.setEnabled(false);
		if(!canChangeRegionUsage("PSResourcePools"))
			myForm.lkpProvidedServiceSchema.setEnabled(false);
		
	}

	/**
	 * Returns false only when the path MasterData/<itemGroupCode>/ResourcePool exists; if any
	 * level is missing, it returns true. Example: a DSResourcePools element containing one
	 * ResourcePool gives false for "DSResourcePools".
	 */
	private boolean canChangeRegionUsage(String itemGroupCode) {
		boolean canChangeRegionUsage = true;
		YFCElement masterDataElem = modelElement.getChildElement("MasterData");
		if(!YFCObject.isNull(masterDataElem)){
			YFCElement resourcePoolsElem = masterDataElem.getChildElement(itemGroupCode);
			if(!YFCObject.isNull(resourcePoolsElem)){
				YFCElement resPoolElem = resourcePoolsElem.getChildElement("ResourcePool");
				if(!YFCObject.isNull(resPoolElem)){
					canChangeRegionUsage = false;
				}
			}
		}
		return canChangeRegionUsage;
		
	}
}
