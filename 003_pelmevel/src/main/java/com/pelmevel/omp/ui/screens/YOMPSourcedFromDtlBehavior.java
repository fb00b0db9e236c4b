/*
 * Drives the sourced-from details screen used for both sourcing and procurement. setDefaults
 * builds the template-type factory and parameter getter from master data, turns the stored
 * SourcingTemplate XML into rule parameters, shows the rule in the HTML rule editor, and hides
 * controls by ItemGroupCode and Purpose. setData then sets the future-inventory radios and the
 * distance and node-capacity defaults from the template's AdditionalData, using the myForm that
 * setDefaults assigns. The rule editor's client properties, above all "RuleObject", are the shared
 * state that handleChange, hasError and beforeSaveActions read. On save, hasError checks the rule
 * and radius, beforeSaveActions rebuilds SourcingTemplate from the rule parameters and form
 * values, and afterSaveActions tidies the returned element.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPSourcedFromDtl;
import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPHrefListener;
import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPTemplateType;
import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPTemplateTypeFactory;
import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPTemplateTypeParam;
import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPTemplateTypeParamGetter;
import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPTemplateTypeRule;
import com.pelmevel.omp.ui.screens.sourcingtemplatetype.YOMPTemplateTypeUtils;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

/**
 * The behavior class for the sourced from details screen. This is used for both Sourcing and Procurement
 * Screen.
 */

public class YOMPSourcedFromDtlBehavior extends YCPDetailsBehavior implements
		YCPUIChangeListener {
	/**
	 * Variable myForm of type YOMPSourcedFromDtl
	 */
	YOMPSourcedFromDtl myForm;
	
	/**
	 * Stays true until the last step of setDefaults. While it is true,
	 * cmbTemplateTypeActionPerformed returns at once, so combo events fired while the screen is
	 * filled do not rebuild the rule or clear the distance fields.
	 */
	private boolean loading = true;	
	
	/**
	 * One listener shared by the four future-inventory radio buttons. It is created once, in
	 * setRadioDefaults.
	 */
	private ItemListener SourcingDetailsListener = null;
	
	/**
	 * enableTransferProcurement changes the transfer/procurement checkbox only while this is true.
	 */
	private boolean isProductSourcing = false;
	
	/**
	 * The TemplateTypeList child of the master data element, which setDefaults hands to the
	 * template-type factory.
	 */
	YFCElement templatTypeMasterData = null;
	
	/**
	 * Built in setDefaults from the master data and this behavior. Rule retrieval and template
	 * conversion both need it.
	 */
	YOMPTemplateTypeParamGetter templateTypeParamGetter;
	
	/**
	 * Built in setDefaults. switchRule uses it to retrieve rules and their rule types, so it must
	 * exist before setRuleEditor runs.
	 */
	YOMPTemplateTypeFactory templateTypeFactory = null;

	/**
	 * Text put into txtFutureWindow whenever that field is disabled, or when a window of -1 or
	 * none is shown after save.
	 */
	String zeroValue = "0";
	
	/**
	 * Each default setter parses the SourcingTemplate string again on its own. Node capacity runs
	 * after distance and before the remaining attributes, and all of them run after
	 * initializeRadio.
	 */
	public void setData() {
		super.setData();
		//To initialize Radio Buttons for Future Inventory window.
		initializeRadio();
		//Set defaults from the additional data of the sourcing template.
		setDistanceDefaults();
		setNodeCapacityDefaults();
		setOtherDefaults();
	}

	/**
	 * The fields stay enabled only when the template has a positive AvailableCapacityPercentage,
	 * because enableNodeCapacity gets only the percent flag. Example: percentage absent and days
	 * "5". The days value is copied and the box ticked, then enableNodeCapacity(false) unticks the
	 * box and blanks the days value again.
	 */
	private void setNodeCapacityDefaults() {
		//Set Defaults for Node Capacity
		boolean enableNodeCapacityPercent = false;
		boolean enableNodeCapacityDays = false;
		String srcTemplate = (String)getDetailModelElement().getAttribute("SourcingTemplate");
		if(srcTemplate!=null) {
			YFCElement srcTemplateElem = YFCDocument.getDocumentFor(srcTemplate).getDocumentElement();
			if(srcTemplateElem != null) {
				YFCElement addtData = srcTemplateElem.getChildElement("AdditionalData");
				if(addtData != null) {
					// The void check comes before the numeric read. A zero or negative percentage
					// leaves the model and fields as they were until the final enableNodeCapacity
					// call.
					if( !YFCCommon.isVoid(addtData.getAttribute("AvailableCapacityPercentage")) && 
							YFCDoubleUtils.greaterThan(addtData.getDoubleAttribute("AvailableCapacityPercentage"), 0)) {
						getDetailModelElement().setAttribute("AvailableCapacityPercentage", addtData.getAttribute("AvailableCapacityPercentage"));
						myForm.chkUseNodeCapacity.setSelected(true);
						myForm.txtNodeCapacityPercentage.setText(addtData.getAttribute("AvailableCapacityPercentage"));
						enableNodeCapacityPercent = true;
					}
				}
				if(addtData != null) {
					if( !YFCCommon.isVoid(addtData.getAttribute("DaysToConsiderAvailableCapacityPercentage")) && 
							YFCDoubleUtils.greaterThan(addtData.getDoubleAttribute("DaysToConsiderAvailableCapacityPercentage"), 0)) {
						getDetailModelElement().setAttribute("DaysToConsiderAvailableCapacityPercentage", addtData.getAttribute("DaysToConsiderAvailableCapacityPercentage"));
						myForm.chkUseNodeCapacity.setSelected(true);
						myForm.txtDaysForNodeCapacity.setText(addtData.getAttribute("DaysToConsiderAvailableCapacityPercentage"));
						enableNodeCapacityDays = true;
					}
				}
			}
		}
		//Enable the fields if a capacity percentage was set, otherwise disable and reset them.
        enableNodeCapacity(enableNodeCapacityPercent);
	}
	
	/**
	 * Skipped entirely for the Idle_Asset_By_Radius_Dist_Grp template type. In that case, or when
	 * the template radius is not positive, enableRadiusAndUOM(false) sets the model Radius to 0.0
	 * and RadiusUOM to an empty string, even if the model had a radius.
	 */
	private void setDistanceDefaults() {
		//Set Defaults for Distance Parameters
		boolean enable = false;
		String srcTemplate = (String)getDetailModelElement().getAttribute("SourcingTemplate");
		if(srcTemplate!=null) {
			YFCElement srcTemplateElem = YFCDocument.getDocumentFor(srcTemplate).getDocumentElement();
			if(srcTemplateElem != null) {
				YFCElement addtData = srcTemplateElem.getChildElement("AdditionalData");
				if(addtData != null) {
					if( !YFCCommon.equals(getDetailModelElement().getAttribute("TemplateType"), "Idle_Asset_By_Radius_Dist_Grp")) {				
						// Radius and RadiusUOM are copied together, so a radius with no unit can
						// come through. isCurrentRuleValid then rejects it at save.
						if(YFCDoubleUtils.greaterThan(addtData.getDoubleAttribute("Radius"), 0)) {
							getDetailModelElement().setAttribute("RadiusUOM", addtData.getAttribute("RadiusUOM"));
							getDetailModelElement().setAttribute("Radius", addtData.getAttribute("Radius"));
							myForm.chkUseDistance.setSelected(true);
							enable = true;
						}
						// The IdleAsset match ignores case, so "y" also ticks the checkbox. Any
						// other value leaves the model attribute alone.
						if("Y".equalsIgnoreCase(addtData.getAttribute("IdleAsset"))) {
							getDetailModelElement().setAttribute("IdleAsset", addtData.getAttribute("IdleAsset"));
							myForm.chkIdleAsset.setSelected(true);
						}
					}
				}
			}
		}
        //Enable the fields if a radius was set, otherwise disable and reset them.
		enableRadiusAndUOM(enable);
	}
	
	/**
	 * Copies both attributes as they are, with no void or value check. beforeSaveActions writes
	 * them back into AdditionalData only when they are not void.
	 */
	private void setOtherDefaults() {
		//Set Defaults for the remaining additional data parameters
		String srcTemplate = (String)getDetailModelElement().getAttribute("SourcingTemplate");
		if(srcTemplate!=null) {
			YFCElement srcTemplateElem = YFCDocument.getDocumentFor(srcTemplate).getDocumentElement();
			if(srcTemplateElem != null) {
				YFCElement addtData = srcTemplateElem.getChildElement("AdditionalData");
				if(addtData != null) {
					getDetailModelElement().setAttribute("ExpandToMinimizeNumOfShipments", addtData.getAttribute("ExpandToMinimizeNumOfShipments"));
					getDetailModelElement().setAttribute("IsSmartSourcingAllowed", addtData.getAttribute("IsSmartSourcingAllowed"));
				}
			}
		}
	}
	
	/**
	 * Maps FutureInventoryWindow to a radio button. Blank selects All Inventory, -1 selects
	 * On-hand Only, and -99 selects From Sourcing. Any other number selects Future Inventory and
	 * leaves the text field enabled. In mode 0, or when the attribute is missing, the attribute is
	 * first set to blank, so All Inventory is chosen.
	 */
	private void initializeRadio(){
 		if ( (getMode() == 0) 
 				|| !getDetailModelElement().hasAttribute("FutureInventoryWindow")){
            getDetailModelElement().setAttribute("FutureInventoryWindow","");        
 		}
 		
		if (!YFCObject.isVoid(getDetailModelElement().getAttribute("FutureInventoryWindow"))) {
			Double futureWindow = new Double(getDetailModelElement().getDoubleAttribute("FutureInventoryWindow"));
			// Exact double comparison is used. A stored -1 parses to exactly -1.0, so this branch
			// is taken.
			if (futureWindow.doubleValue() == -1.0) {
				myForm.radOnhandOnly.setSelected(true);
				
				myForm.txtFutureWindow.setText(zeroValue);
				myForm.txtFutureWindow.setEnabled(false);
	        } else if (futureWindow.doubleValue() == -99.0) {
	        	myForm.radFromSourcing.setSelected(true);
	        	
	        	myForm.txtFutureWindow.setText(zeroValue);
				myForm.txtFutureWindow.setEnabled(false);
	        } else {
	        	myForm.radFutureInventory.setSelected(true);
	        }
        } else {
	        myForm.radAllInventory.setSelected(true);
	        
	        myForm.txtFutureWindow.setText(zeroValue);
	        myForm.txtFutureWindow.setEnabled(false);
        }	 
	}
	
	/**
	 * Attaches the listener to all four radios. The branches do not check whether the event is a
	 * select or a deselect; they only look at which button fired. Only Future Inventory enables
	 * the window field. The other three disable it and reset it to zeroValue.
	 */
	private void setRadioDefaults(){
	       if (SourcingDetailsListener == null) {
	            SourcingDetailsListener = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (myForm.radAllInventory == e.getSource()){
                    	myForm.txtFutureWindow.setEnabled(false);
                    	myForm.txtFutureWindow.setText(zeroValue);
                    }else if (myForm.radFutureInventory == e.getSource()){
                    	myForm.txtFutureWindow.setEnabled(true);
                    }else if (myForm.radOnhandOnly == e.getSource()){
                    	myForm.txtFutureWindow.setEnabled(false);
                    	myForm.txtFutureWindow.setText(zeroValue);
                    }else if (myForm.radFromSourcing == e.getSource()){
                        myForm.txtFutureWindow.setEnabled(false);
                        myForm.txtFutureWindow.setText(zeroValue);
                    }                }
            };
        }
		myForm.radAllInventory.addItemListener(SourcingDetailsListener);
		myForm.radFutureInventory.addItemListener(SourcingDetailsListener);
		myForm.radOnhandOnly.addItemListener(SourcingDetailsListener);
		myForm.radFromSourcing.addItemListener(SourcingDetailsListener);
	}
	
	/**
	 * myForm is assigned first because every later step and handler reads it. When the template
	 * string is void but a type is chosen, an empty SourcingTemplate document is made, so
	 * parameters for a new template can still be attached. Parameter elements are created before
	 * convertTemplateTypeXML runs on the same template element.
	 */
	public void setDefaults() { 
		myForm = (YOMPSourcedFromDtl) getForm();		
		templateTypeParamGetter = 
				new YOMPTemplateTypeParamGetter(
						getMasterDataElement(), this);
		templatTypeMasterData = getMasterDataElement().getChildElement("TemplateTypeList");
		templateTypeFactory = 
				new YOMPTemplateTypeFactory(templatTypeMasterData);
		
		String templateXMLString = (String) getDetailModelElement().getAttribute("SourcingTemplate");
		String templateType = (String)getDetailModelElement().getAttribute("TemplateType");
		YFCDocument templateXML;
 		if (YFCCommon.isVoid(templateXMLString) && !YFCCommon.isVoid(templateType)) {
 			templateXML = YFCDocument.createDocument("SourcingTemplate");
 		}
 		else {
 			templateXML = YFCDocument.getDocumentFor(templateXMLString);
 		}
				
		YOMPTemplateTypeUtils.createParameterElements(templateType, 
				getDetailModelElement(), templateXML.getDocumentElement());
		
		YOMPTemplateTypeUtils.convertTemplateTypeXML(templateXML
				.getDocumentElement(), templateType, templateTypeFactory,
				templateTypeParamGetter);						
		
		//Setting a Hyperlink Listener on the rule editor to handle events on the hyperlinks.
		myForm.epnRuleEditor.addHyperlinkListener(new YOMPHrefListener());
		
		// The factory and parameter getter must already exist here, because setRuleEditor reaches
		// switchRule, which uses both.
		setRuleEditor(getDetailModelElement().getAttribute("TemplateType"));														
		
		String itemGroupCode = getDetailModelElement().getAttribute("ItemGroupCode");		
		String purpose = getDetailModelElement().getAttribute("Purpose");
		
		// PROD with PROCUREMENT, or the PS group, hides the five option checkboxes. The same
		// condition below hides the distance panel.
		if ( (YFCCommon.equals(itemGroupCode, "PROD") && YFCCommon.equals(purpose, "PROCUREMENT")) || 
				YFCCommon.equals(itemGroupCode, "PS")) {
			hideCheckboxes();
		}						
		
		// to hide distance panel
		if ( (YFCCommon.equals(itemGroupCode, "PROD") && YFCCommon.equals(purpose, "PROCUREMENT")) || 
				YFCCommon.equals(itemGroupCode, "PS")) {
			hideDistancePanel();
		}			
			
		//  to hide Idle Asset and Node capacity Panel
		if (YFCCommon.equals(itemGroupCode, "PS") || YFCCommon.equals(itemGroupCode, "DS") ||
			YFCCommon.equals(getDetailModelElement().getAttribute("TemplateType"), "Idle_Asset_By_Radius_Dist_Grp") 
			) {
			myForm.chkIdleAsset.setVisible(false);
			if(YFCCommon.equals(itemGroupCode, "PS") || YFCCommon.equals(itemGroupCode, "DS") ) {
				hideNodeCapacityPanel();
			}
		}
		
		// to remove procurement radio button
		if(!YFCCommon.equals(purpose, "PROCUREMENT")) {
			hideProcurementSrcRadButton();
		}
        setRadioDefaults();
		// Cleared last, so only combo changes made by the user after setup reach
		// cmbTemplateTypeActionPerformed.
		loading = false;
	}
	
	private void hideProcurementSrcRadButton() {
		myForm.radFromSourcing.setVisible(false);
	}
	
	private void hideDistancePanel() {
		myForm.pnlDistance.setVisible(false);
	}
	
	private void hideNodeCapacityPanel() {
		myForm.plnNodeCapacity.setVisible(false);
	}	
	
	private void hideCheckboxes() {
		myForm.chkReplenishmentReqd.setVisible(false);
		myForm.chkSubstitutionAllowed.setVisible(false);
		myForm.chkIsSmartSourcingAllowed.setVisible(false);
		myForm.chkWorkOrderCreationAllowed.setVisible(false);
		myForm.chkExpandToMinNumShipments.setVisible(false);
	}

	/**
	 * When disabling, ProcureToShipAllowed is also set to false in the model, so a hidden choice
	 * is not saved.
	 */
	private void enableTransferProcurement(boolean enableChkTransferProc) {
		// for a product sourcing scenario, enable or disable Transfer/Procurement.
		if(isProductSourcing) {
			myForm.chkReplenishmentReqd.setEnabled(enableChkTransferProc);
			if(!enableChkTransferProc) {
				getDetailModelElement().setAttribute("ProcureToShipAllowed", false);
			}
		}
	}
	
	/**
	 * Handler method names are given as strings, so they must match the public method names in
	 * this class exactly.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] { 
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("cmbTemplateType", "cmbTemplateTypeActionPerformed", 
						"action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkUseDistance", "chkUseDistancePerformed", 
						"action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkUseNodeCapacity", "chkUseNodeCapacityPerformed",
						"action", "actionPerformed")
		};
	}
	
	/**
	 * Unticking calls enableNodeCapacity(false), which sets the percentage to 0 and the days to
	 * blank. Ticking only enables the text fields.
	 */
	public void chkUseNodeCapacityPerformed(ActionEvent ev) throws YFCException {
		JCheckBox box = null;
		box = (JCheckBox) ev.getSource();

		if (box.isSelected()) {
			enableNodeCapacity(true);
		} else {
			enableNodeCapacity(false);			
		}
	}	
	
	public void chkUseDistancePerformed(ActionEvent ev) throws YFCException {
		JCheckBox box = null;
		box = (JCheckBox) ev.getSource();

		if (box.isSelected()) {
			enableRadiusAndUOM(true);
		} else {
			enableRadiusAndUOM(false);		
		}
	}

	/**
	 * When the user changes the template type, the rule is rebuilt and the expand-shipments
	 * checkbox is re-evaluated. For SOURCING, the distance controls are reset. For the idle-asset
	 * type, the idle asset checkbox is hidden and disabled. For other types it is shown again only
	 * for the PROD group; other groups keep its current state.
	 */
	public void cmbTemplateTypeActionPerformed(ActionEvent evt) {
		if(loading) {
			return;
		}
		
		/* Get the selected Template Type and call the function to fetch corresponding Rule from
		 * the Template Type 
		 */
		String selectedTemplateType = getDetailModelElement().getAttribute("TemplateType");					
		
		setRuleEditor(selectedTemplateType);
		
		enableExpandToMinNumShipments(true);
		
		if (YFCCommon.equals("SOURCING", getDetailModelElement().getAttribute(
				"Purpose"))) {
			// Called only for SOURCING, so a procurement screen keeps its distance settings when
			// the type changes.
			disableDistance(selectedTemplateType);
		}
			
		// Disabling IdleAsset
		if (YFCCommon.equals(getDetailModelElement().getAttribute(
				"TemplateType"), "Idle_Asset_By_Radius_Dist_Grp")) {
			myForm.chkIdleAsset.setVisible(false);
			myForm.chkIdleAsset.setEnabled(false);
		}
		else if(YFCCommon.equals(getDetailModelElement().getAttribute("ItemGroupCode"), "PROD")) {
			myForm.chkIdleAsset.setEnabled(true);
			myForm.chkIdleAsset.setVisible(true);
		}
	
	}
	
	/**
	 * Both branches call enableRadiusAndUOM(false), so any type change under SOURCING clears the
	 * radius and unticks Use Distance. Specific_Node and Primary_Vendor also disable the checkbox
	 * so that it cannot be ticked again.
	 */
	private void disableDistance(String selectedTemplateType) {
		/* Disable Use Distance Checkbox if the template Type is Specific or Primary vendor
		 */
		
		if (!YFCCommon.equals(selectedTemplateType, "Specific_Node")
				&& !YFCCommon.equals(selectedTemplateType,
						"Primary_Vendor")) {
			myForm.chkUseDistance.setEnabled(true);
			enableRadiusAndUOM(false);
			
		}  else {
			
			myForm.chkUseDistance.setEnabled(false);
			enableRadiusAndUOM(false);		
		}

}	
	
	/**
	 * The checkbox takes the given value only outside PROCUREMENT, and not for SOURCING with PS.
	 * Example: SOURCING with PROD passes the value through. SOURCING with PS, or any PROCUREMENT
	 * screen, always disables it.
	 */
	private void enableExpandToMinNumShipments(boolean enable) {
		if ( !YFCCommon.equals("PROCUREMENT", getDetailModelElement().getAttribute("Purpose")) &&
			 !(YFCCommon.equals("SOURCING", getDetailModelElement().getAttribute("Purpose")) &&
					 YFCCommon.equals("PS", getDetailModelElement().getAttribute("ItemGroupCode")))										
		) {
			myForm.chkExpandToMinNumShipments.setEnabled(enable);
		}
		else {
			myForm.chkExpandToMinNumShipments.setEnabled(false);
		}
	}
	
	/**
	 * Disabling also unticks the box and resets the model to Radius 0.0 and an empty UOM. hasError
	 * and beforeSaveActions then treat this as no distance, because both check for a radius
	 * greater than 0.
	 */
	private void enableRadiusAndUOM(boolean enable) {
		myForm.lblRadius.setEnabled(enable);
		myForm.txtRadius.setEnabled(enable);
		myForm.lblRadiusUOM.setEnabled(enable);
		myForm.cmbRadiusUOM.setEnabled(enable);
		if(!enable) {
			myForm.chkUseDistance.setSelected(false);
			getDetailModelElement().setAttribute("Radius", 0.0);
			getDetailModelElement().setAttribute("RadiusUOM", "");
		}
	}	
	
	private void enableNodeCapacity(boolean enablePercent){
		/* Enable or disable the node capacity fields; when disabled,
		 * reset the percentage and days values.
		 */
		myForm.txtNodeCapacityPercentage.setEnabled(enablePercent);
		myForm.txtDaysForNodeCapacity.setEnabled(enablePercent);
		if(!enablePercent) {
			myForm.chkUseNodeCapacity.setSelected(false);
			// The percentage is reset to 0.0 and the days to blank. beforeSaveActions writes
			// either value to AdditionalData only when it is greater than 0, so both are left out.
			getDetailModelElement().setAttribute("AvailableCapacityPercentage", 0.0);
			myForm.txtNodeCapacityPercentage.setText("0");
			getDetailModelElement().setAttribute("DaysToConsiderAvailableCapacityPercentage", "");
			myForm.txtDaysForNodeCapacity.setText("");
		}
	}

	/**
	 * This method sets the Template Type Rule in the HTML pane.
	 * 
	 * @param templateTypeString
	 *            the template type
	 */
	private void setRuleEditor(String templateTypeString) {
		// Because RuleObject is cleared first, setRule's same-type check cannot match when reached
		// from here, so the rule is always rebuilt. A void type shows an empty HTML body and
		// leaves RuleObject null.
		myForm.epnRuleEditor.putClientProperty("RuleObject", null);
		if (!YFCCommon.isVoid(templateTypeString)) {
			setRule(templateTypeString);
		} else {
			myForm.epnRuleEditor.setText("<html><body><br><br></body></html>");
		}
	}

	/**
	 * This method sets the Template Type Rule in the HTML pane, unless the
	 * same template type is already shown.
	 * 
	 * @param templateTypeString
	 *            the template type
	 */
	private void setRule(String templateTypeString) {
		// Returns without work when the pane already shows a rule object of the same template
		// type. This keeps the parameter values the user has chosen.
		YOMPTemplateType templateType = (YOMPTemplateType) myForm.
				epnRuleEditor.getClientProperty("RuleObject");
		if (templateType != null
				&& YFCCommon.equals(templateType.getTemplateType(),
						templateTypeString)) {
			return;
		}
		switchRule(templateTypeString);
	}

	/**
	 * Method switchRule.
	 * 
	 * @param templateTypeString
	 *            String
	 */
	private void switchRule(String templateTypeString) {
		// Retrieves the rule through the factory and parameter getter, then renders its localized
		// HTML after font processing. The rule object, the detail element and the rule type are
		// stored on the pane. handleChangeElement reads the rule object and rule type later.
		YOMPTemplateType templateType = YOMPTemplateTypeUtils.retrieveRule (
				templateTypeFactory, templateTypeParamGetter, 
				templateTypeString);
		String templateDesc = templateType
				.processRuleForFont(templateType
						.getLocalizedHtmlMessage());
		myForm.epnRuleEditor.setText(templateDesc);
		myForm.epnRuleEditor.putClientProperty("RuleObject",
				templateType);
		myForm.epnRuleEditor.putClientProperty("DetailElement",
				getDetailModelElement());
		myForm.epnRuleEditor.putClientProperty("TemplateTypeRule",
				templateTypeFactory.getRuleType(templateTypeString));		
	}

	/**
	 * This method validates the Template Type Rule to check if it has all the
	 * required parameter values chosen.
	 * 
	 * @param templateType
	 *            the template type
	 * @return true if the rule is valid.
	 */
	private boolean isRuleValid(YOMPTemplateType templateType) {
		// A parameter counts as not chosen when its display description still equals its default
		// value. It fails only if that default is also not valid. The first failure stops the
		// loop, so one error message is shown. A null parameter array counts as valid.
		boolean valid = true;
		YOMPTemplateTypeParam[] params = templateType.getRuleParams();
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				if ((params[i].getDefaultValue()).equals(params[i]
						.getDisplayDescription())) {
					if (!params[i].isDefaultValueValid()) {
						valid = false;
						break;
					}
				}
			}
			if (!valid) {
				showError(myForm, getString("Please_Choose_Valid_A_Value_For_All_Parameters_In_The_Selected_Template_Type."));
			}

			return valid;
		}
		return valid;
	}

	/**
	 * Method isCurrentRuleValid.
	 * 
	 * @return boolean
	 */
	private boolean isCurrentRuleValid() {
		// Both checks run and each can show its own error. Example: a valid rule with Radius 5 and
		// an empty RadiusUOM shows the UOM message and returns false.
		boolean valid = true;
		if (myForm.epnRuleEditor.getClientProperty("RuleObject") != null) {
			valid = isRuleValid((YOMPTemplateType) myForm.
					epnRuleEditor.getClientProperty("RuleObject"));
		}
		
		if(YFCDoubleUtils.greaterThan(getDetailModelElement().getDoubleAttribute("Radius"), 0) && 
				YFCCommon.isVoid(getDetailModelElement().getAttribute("RadiusUOM"))) {
			showError(myForm, getString("Please_Select_A_Value_For_The_RadiusUOM"));
			valid = false;
		}

		return valid;
	}

	/**
	 * This method actually calls showError() which prompts the user to choose
	 * parameter values for the selected TemplateType which is done by calling
	 * the super's showError()
	 * 
	 * @return false if Rule is valid else return true
	 */
	public boolean hasError() {
		// Returns true when there is an error. The rule and radius checks run only when the
		// superclass reports no error, so their messages never appear alongside the superclass's.
		boolean hasError = false;
		hasError = super.hasError();
		if (!hasError) {
			hasError = !isCurrentRuleValid();
		}
		return hasError;
	}

	/**
	 * Starts a fresh SourcingTemplate document. setTemplateTypeParams writes the rule parameters
	 * and sets SourcingTemplate first. Each later block adds to AdditionalData, which is created
	 * on first use, and serializes the template into elem again. The last write therefore holds
	 * everything. The rule object must already be on the pane.
	 */
	public void beforeSaveActions(YFCElement elem) {
		YOMPTemplateType templateTypeObj = (YOMPTemplateType) 
			myForm.epnRuleEditor.getClientProperty("RuleObject");
		YFCDocument templateDoc = YFCDocument.createDocument("SourcingTemplate");
		YFCElement templateElem = templateDoc.getDocumentElement();

		setTemplateTypeParams(elem, templateElem, templateTypeObj.getRuleParams());

		// Mode 1 saves as Modify. Every other mode saves as Create.
		if (getMode() == 1) {
			elem.setAttribute("Operation", "Modify");
		} else {
			elem.setAttribute("Operation", "Create");
		}

		// Translates the FutureInventory choice back into a window value on the detail model. 999
		// gives blank (all inventory), -1 on-hand only, -99 from sourcing, and 1 the number typed
		// in txtFutureWindow. Double.parseDouble throws NumberFormatException if that text is not
		// numeric.
		if (!YFCObject.isNull(getDetailModelElement().getAttribute("FutureInventory"))){
			double futureInventory = getDetailModelElement().getDoubleAttribute("FutureInventory");
			if (futureInventory == 999.0) {
				getDetailModelElement().setAttribute("FutureInventoryWindow", "");
		    } else if (futureInventory == -1.0){
		        getDetailModelElement().setDoubleAttribute("FutureInventoryWindow", -1.0);
		    } else if (futureInventory == 1.0){
		        getDetailModelElement().setDoubleAttribute("FutureInventoryWindow", Double.parseDouble(myForm.txtFutureWindow.getText()));
		    } else if (futureInventory == -99.0){
		        getDetailModelElement().setDoubleAttribute("FutureInventoryWindow", -99.0);
		    }
		}
		
		// additional data
		
		if(!YFCCommon.isVoid(elem.getDoubleAttribute("AvailableCapacityPercentage")) && YFCDoubleUtils.greaterThan(elem.getDoubleAttribute("AvailableCapacityPercentage"), 0)) {
			// The text field's value is stored, not the model's double value, after the model
			// value has been checked to be greater than 0.
			YFCElement addtElem = templateElem.getChildElement("AdditionalData", true);
			addtElem.setAttribute("AvailableCapacityPercentage", myForm.txtNodeCapacityPercentage.getText());
			elem.setAttribute("SourcingTemplate", templateElem.getString());
		}
		
		if(!YFCCommon.isVoid(elem.getDoubleAttribute("DaysToConsiderAvailableCapacityPercentage")) && YFCDoubleUtils.greaterThan(elem.getDoubleAttribute("DaysToConsiderAvailableCapacityPercentage"), 0)) {
			YFCElement addtElem = templateElem.getChildElement("AdditionalData", true);
			addtElem.setAttribute("DaysToConsiderAvailableCapacityPercentage", myForm.txtDaysForNodeCapacity.getText());
			elem.setAttribute("SourcingTemplate", templateElem.getString());
		}
				
		if(!YFCObject.isVoid(elem.getAttribute("ExpandToMinimizeNumOfShipments"))) {
			YFCElement addtElem = templateElem.getChildElement("AdditionalData", true);
			addtElem.setAttribute("ExpandToMinimizeNumOfShipments", elem.getAttribute("ExpandToMinimizeNumOfShipments"));
			elem.setAttribute("SourcingTemplate", templateElem.getString());
		}
		
		if(!YFCObject.isVoid(elem.getAttribute("IsSmartSourcingAllowed"))) {
			YFCElement addtElem = templateElem.getChildElement("AdditionalData", true);
			addtElem.setAttribute("IsSmartSourcingAllowed", elem.getAttribute("IsSmartSourcingAllowed"));
			elem.setAttribute("SourcingTemplate", templateElem.getString());
			myForm.chkIsSmartSourcingAllowed.setSelected(elem.getBooleanAttribute("IsSmartSourcingAllowed", false));
		}
		
		// Idle asset or distance data is written when there is a positive radius or a non-void
		// IdleAsset. In both cases the template type must not be the idle-asset type, because the
		// && applies to the whole OR group.
		if((!YFCCommon.isVoid(elem.getDoubleAttribute("Radius")) && YFCDoubleUtils.greaterThan(elem.getDoubleAttribute("Radius"), 0) 
				||!YFCCommon.isVoid(elem.getAttribute("IdleAsset"))) && !YFCCommon.equals(elem.getAttribute("TemplateType"), "Idle_Asset_By_Radius_Dist_Grp")) 
		{
			YFCElement addtElem = templateElem.getChildElement("AdditionalData", true);
			if(!YFCCommon.isVoid(elem.getAttribute("IdleAsset"))) {
				addtElem.setAttribute("IdleAsset", elem.getAttribute("IdleAsset"));
			}

			if(!YFCCommon.isVoid(elem.getDoubleAttribute("Radius")) && YFCDoubleUtils.greaterThan(elem.getDoubleAttribute("Radius"), 0)) {
				addtElem.setAttribute("Radius", elem.getDoubleAttribute("Radius"));
				addtElem.setAttribute("RadiusUOM", elem.getAttribute("RadiusUOM"));
			}
			elem.setAttribute("SourcingTemplate", templateElem.getString());
		}				
		
		// SourcingUsage always comes from the screen's input element, not from the form.
		elem.setAttribute("SourcingUsage",
				getInputElement().getAttribute("SourcingUsage"));
	}

	/**
	 * Removes MasterData from the saved element. A missing FutureInventoryWindow is added as
	 * blank. txtFutureWindow shows zeroValue when the window is -1 or the attribute is null.
	 */
	public void afterSaveActions(YFCElement elem) {
		YFCElement masterDataElem = elem.getChildElement("MasterData");
		if (masterDataElem != null) {
			elem.removeChild(masterDataElem);
		}
		if (!getDetailModelElement().hasAttribute("FutureInventoryWindow")){
            getDetailModelElement().setAttribute("FutureInventoryWindow","");
        }     
		if (!YFCObject.isNull(getDetailModelElement().getAttribute("FutureInventoryWindow"))){
			double futureInventory = getDetailModelElement().getDoubleAttribute("FutureInventoryWindow");	    
		    if (futureInventory == -1.0){
				myForm.txtFutureWindow.setText(zeroValue);
		    }
		} else {
			myForm.txtFutureWindow.setText(zeroValue);
		}
	}

	/**
	 * This function updates the output element with the parameters chosen by
	 * the user
	 * 
	 * @param outElem
	 *            the output element
	 * @param templateElem
	 *            the sourcing template element
	 * @param params
	 *            the parameters list
	 */
	private void setTemplateTypeParams(YFCElement outElem, 
			YFCElement templateElem, YOMPTemplateTypeParam[] params) {
		// Handles each parameter by its name. Node sets FromNodeKey and checks the node's override
		// flags, which costs one server call per Node parameter. DistributionGroup sets
		// DistributionRuleId. RelationshipType, NodeTypes and additional attributes go into the
		// template element. Only these last three make the template required; otherwise
		// SourcingTemplate is set to a single space.
		YFCElement childElem = null;

		boolean templateRequired = false;
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				YOMPTemplateTypeParam param = params[i];
				String name = param.getName();
				String argId = param.getArgId();
				String direction = param.getDirection();
				String relationshipTypeValue = param.getRelationshipTypeValue();
				String nodeValue = param.getNodeValue();
				String distributionGroupValue = param
						.getDistributionGroupValue();
				YFCElement nodeTypesElem = param.getValueElement();

				if (YFCCommon.equals(name, "Node")) {
					outElem.setAttribute("FromNodeKey", nodeValue);
					
					validateNodeOverrides(nodeValue);
					
				} else if (YFCCommon.equals(name, "DistributionGroup")) {
					outElem.setAttribute("DistributionRuleId",
							distributionGroupValue);
				} else if (YFCCommon.equals(name, "RelationshipType")) {
					childElem = templateElem.createChild(name);
					childElem.setAttribute("ArgID", argId);
					childElem.setAttribute("RelationshipTypeValue",
							relationshipTypeValue);
					childElem.setAttribute("Direction", direction);
					templateRequired = true;
				} else if (YFCCommon.equals(name, "NodeTypes")) {
					childElem = templateElem.createChild(name);
					childElem.setAttribute("ArgID", argId);
					YFCIterable children = nodeTypesElem.getChildren();
					// Only children named NodeType are copied, each reduced to its NodeTypeValue
					// attribute. Other children of the value element are skipped.
					while (((Iterator) children).hasNext()) {
						YFCElement nodeTypeElem = (YFCElement) ((Iterator) children).next();
						if (YFCCommon.equals(nodeTypeElem.getNodeName(),
								"NodeType")) {
							YFCElement nodeTypeElement = childElem.createChild("NodeType");
							nodeTypeElement.setAttribute("NodeTypeValue",
									nodeTypeElem.getAttribute("NodeTypeValue"));
						}
					}
					templateRequired = true;
				} else if (param.isAdditionalAttribute() ) {
					childElem = templateElem.getChildElement("AdditionalData", true);
					// A null attribute value writes nothing, but it still marks the template as
					// required. AdditionalData can therefore be serialized empty.
					if( param.getAttributeValue()!=null) {
						childElem.setAttribute(name, param.getAttributeValue().toString());
					}
					templateRequired = true;
				}
			}
		}
		if (templateRequired) {
			outElem.setAttribute("SourcingTemplate", templateElem.getString());
		} else {
			outElem.setAttribute("SourcingTemplate", " ");
		}
	}

	/**
	 * Renames the popup's result attributes to the names the rule parameter reads: ShipNode to
	 * NodeValue, DistributionRuleId to DistributionGroupValue, and RelationshipTypeID to
	 * RelationshipTypeValue. Duplicate NodeTypes are removed. The panel's UIInputElem client
	 * property tells which parameter was edited. A void element is ignored.
	 */
	public void handleChange(YCPUIChangeEvent event) {
		YFCElement popupAttrElem = event.getElement();
		YFCPanel panel = event.getForm();

		if (YFCCommon.isVoid(popupAttrElem)) {
			return;
		}

		if (!YFCCommon.isVoid(popupAttrElem.getAttribute("ShipNode"))) {
			popupAttrElem.setAttribute("NodeValue",
					popupAttrElem.getAttribute("ShipNode"));
		}
		if (!YFCCommon.isVoid(popupAttrElem.getAttribute("DistributionRuleId"))) {
			popupAttrElem.setAttribute("DistributionGroupValue",
					popupAttrElem.getAttribute("DistributionRuleId"));
		}
		if (!YFCCommon.isVoid(popupAttrElem.getAttribute("RelationshipTypeID"))) {
			popupAttrElem.setAttribute("RelationshipTypeValue",
					popupAttrElem.getAttribute("RelationshipTypeID"));
		}

		if (YFCCommon.equals(popupAttrElem.getNodeName(), "NodeTypes")) {
			YOMPTemplateTypeUtils.removeDuplicateNodeTypes(popupAttrElem);
		}

		YFCElement inputElem = (YFCElement) panel.getClientProperty("UIInputElem");
		handleChangeElement(inputElem, popupAttrElem);

	}
	/**
	 * RuleObject must already be set by switchRule, since it is dereferenced directly.
	 * ReadAttribute and DisplayAttribute pass from the input element to the popup element before
	 * the parameter named by ArgId is rebuilt, stored back on the rule and rendered again.
	 */
	public void handleChangeElement(YFCElement inputElem, YFCElement popupAttrElem) {
		String argId = inputElem.getAttribute("ArgId");
		YOMPTemplateType ruleObject = (YOMPTemplateType) myForm.
				epnRuleEditor.getClientProperty("RuleObject");
		YOMPTemplateTypeRule rule = (YOMPTemplateTypeRule) 
			myForm.epnRuleEditor.getClientProperty("TemplateTypeRule");

		if (inputElem.hasAttribute("ReadAttribute")) {
			popupAttrElem.setAttribute("ReadAttribute", inputElem
					.getAttribute("ReadAttribute"));
		}
		if (inputElem.hasAttribute("DisplayAttribute")) {
			popupAttrElem.setAttribute("DisplayAttribute", inputElem
					.getAttribute("DisplayAttribute"));
		}

		YOMPTemplateTypeParam newParam = ruleObject.updateRuleParam(
				argId, popupAttrElem);

		ruleObject.setRuleParam(newParam);

		String templateTypeString = ruleObject
				.processRuleForFont(ruleObject.getLocalizedHtmlMessage());
		myForm.epnRuleEditor.setText(templateTypeString);
	}

	public void handleCreate(YCPUIChangeEvent event) {
		// A create is handled exactly like a change, so a newly picked value updates the rule
		// parameter in the same way.
		handleChange(event);
	}

	/**
	 * Deletions leave the rule and its parameters unchanged.
	 */
	public void handleDelete(YCPUIChangeEvent event) {

	}

	private YFCElement getShipNodeDetails(String node){
		// Sends a ShipNode document holding the node key through the form's frame to the ShipNode
		// get endpoint. It returns the root element of the response.
		YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ShipNode", node);
		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/ShipNode/get", "", inDoc);
		return outDoc.getDocumentElement();
	}
	
	/**
	 * For each of the four flags, if the node does not allow it but the model has it set, a
	 * warning is shown and the model flag is set to false. A flag missing on the node counts as
	 * not allowed. Example: node ProcureToShipAllowed "N" and model "Y" gives a "Cannot_override"
	 * warning and false. This runs during save, through setTemplateTypeParams.
	 */
	private void validateNodeOverrides(String node) {
		YFCElement nodeElem = getShipNodeDetails(node);
			
		boolean bProcureToShipAllowed = nodeElem.getBooleanAttribute("ProcureToShipAllowed", false);
		boolean bSubstitutionAllowed = nodeElem.getBooleanAttribute("SubstitutionAllowed", false);
		boolean bIsSmartSourcingAllowed = nodeElem.getBooleanAttribute("IsSmartSourcingAllowed", false);
		boolean bWorkOrderCreationAllowed = nodeElem.getBooleanAttribute("WorkOrderCreationAllowed", false);		
				
		
		if ( !bProcureToShipAllowed && 
				  getDetailModelElement().getBooleanAttribute("ProcureToShipAllowed", false) ) {
				showWarningWithoutOption(getForm(), getString("Cannot_override") + " " 
						+ getString("Procure_for_shipping_item_when_not_available"));				
				getDetailModelElement().setAttribute("ProcureToShipAllowed", false);
			}
		if ( !bSubstitutionAllowed && 
				getDetailModelElement().getBooleanAttribute("SubstitutionAllowed", false) ) {
				showWarningWithoutOption(getForm(), getString("Cannot_override") + " " 
						+ getString("Substitution_Allowed"));			 
				getDetailModelElement().setAttribute("SubstitutionAllowed", false);
			}	
		if ( !bIsSmartSourcingAllowed && 
				getDetailModelElement().getBooleanAttribute("IsSmartSourcingAllowed", false) ) {
				showWarningWithoutOption(getForm(), getString("Cannot_override") + " " 
						+ getString("IsSmartSourcingAllowed"));			 
				getDetailModelElement().setAttribute("IsSmartSourcingAllowed", false);
			}
		if ( !bWorkOrderCreationAllowed && 
				  getDetailModelElement().getBooleanAttribute("WorkOrderCreationAllowed", false) ) {
				showWarningWithoutOption(getForm(), getString("Cannot_override") + " " 
						+ getString("Work_Order_Creation_Allowed"));			  
				getDetailModelElement().setAttribute("WorkOrderCreationAllowed", false);
			}
	}	
}
