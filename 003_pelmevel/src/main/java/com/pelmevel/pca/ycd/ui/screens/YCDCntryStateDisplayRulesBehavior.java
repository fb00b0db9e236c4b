/*
 * Shows the country and state display rules and lets the user open a region schema's details from
 * either of two buttons. createInputDocument asks for three rule fields. setDefaults flattens the
 * results into detail-model attributes and attaches one shared listener to both buttons. The
 * listener chooses the schema key according to which button fired, reads that key from the form's
 * model and, when it is set, opens form YCP00061 as a dialog for that RegionSchemaKey.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDCntryStateDisplayRule;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YCDCntryStateDisplayRulesBehavior extends
		YCPBusinessRulesDtlBehavior {

	YCDCntryStateDisplayRule myForm = null;

	/**
	 * True only while setModel runs; the button listener returns at once during that window.
	 */
	private boolean isLoading = false;

	ActionListener btnSchemaDetailsListener = null;
	
	public boolean isFormModelRequired() {
		return true;
	}
	public void setDefaults() {
		myForm = (YCDCntryStateDisplayRule) getForm();

		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,"RuleSetValue", false);

		setSchemaDetailsListeners();
	}

	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		YFCElement child1= elem.createChild("Rules");
		child1.setAttribute("RuleSetFieldName", "YCD_ALLOW_COUNTRY_ENTRY");
		YFCElement child2= elem.createChild("Rules");
		child2.setAttribute("RuleSetFieldName","YCD_STATE_DROP_DOWN_REGION_SCHEMA");

		YFCElement child3= elem.createChild("Rules");
		child3.setAttribute("RuleSetFieldName","YCD_ZIP_CODE_REGION_SCHEMA");
		
		return doc;
	}

	public void setModel(YFCElement modelElem) {
		isLoading = true;
		super.setModel(modelElem);
		isLoading = false;	      
	}

	private void setSchemaDetailsListeners() {
		// Attaching only when the listener is null prevents a second registration, which would
		// open two dialogs per click.
		if (YFCObject.isNull(btnSchemaDetailsListener)) {
			createListener();		
			
			myForm.btnSchemaDetails.addActionListener(btnSchemaDetailsListener);
			myForm.btnSchemaDetails1.addActionListener(btnSchemaDetailsListener);
		}
	}
	
	public void createListener() {
		btnSchemaDetailsListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (isLoading) return;

				YFCElement modelElem = myForm.getModel();
				// Starting from empty means a click on a button whose schema attribute is unset
				// opens nothing.
				String regionSchemaKey = "";

				Object sourceObj = e.getSource();

				//Zip Code Region Schema
				if (YFCObject.equals(sourceObj, myForm.btnSchemaDetails1)) {
					// btnSchemaDetails1 selects the zip code schema, and btnSchemaDetails selects
					// the state drop-down schema.
					regionSchemaKey = modelElem.getAttribute("YCD_ZIP_CODE_REGION_SCHEMA");
				}

				// State dropdown Region Schema
				if (YFCObject.equals(sourceObj, myForm.btnSchemaDetails)) {
					regionSchemaKey = modelElem.getAttribute("YCD_STATE_DROP_DOWN_REGION_SCHEMA");
				}
				
				if (!YFCObject.isVoid(regionSchemaKey)) {
					// A fresh document holds only the RegionSchema element with its key; it
					// becomes the input of the dialog form shown over this screen.
					YFCDocument regionSchemaDoc = YFCDocument.createDocument();
					YFCElement regionSchemaElem = regionSchemaDoc.createElement("RegionSchema");
					
					regionSchemaElem.setAttribute("RegionSchemaKey", regionSchemaKey);
					
					
					YFCPanel newForm = newForm("YCP00061", regionSchemaElem);
					YCPScreenUtils.showDialog(getForm(), newForm);
				}
			}

		};
	}
}
