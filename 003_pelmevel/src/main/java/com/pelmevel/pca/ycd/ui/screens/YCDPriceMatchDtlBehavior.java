/*
 * Drives a price-match rules detail screen: createInputDocument names nine rules, and setDefaults
 * flattens the loaded rules into attributes on the detail model, then sets up the recorded-as
 * radio buttons and the charge combos. A radio listener enables or disables the charge category
 * and charge name combos. A category listener rebuilds a filtered TempChargeNames list under
 * MasterData. isLoading and lastUpdated are shared by these paths to keep model binding apart from
 * user edits.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDPriceMatchDtl;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JRadioButton;

public class YCDPriceMatchDtlBehavior extends YCPBusinessRulesDtlBehavior {

	private YCDPriceMatchDtl myForm = null;
	
	private ActionListener priceMatchSavedAsListener = null;
	
	private ItemListener chargeCategoryChanged = null;
	
	/**
	 * True only while this class's setModel binds a model, so setEnabledChargeFields ignores
	 * events raised by that binding; setChargeNameModel rebinds through super.setModel and leaves
	 * it false.
	 */
	private boolean isLoading = false;
	
	/**
	 * Holds the sentinel "Initialize" after a saved charge name is loaded, otherwise the category
	 * the category listener last handled.
	 */
	private String lastUpdated = "";
	
	public boolean isFormModelRequired() {
		return true;
	}

	public void setDefaults() {
		
		myForm = (YCDPriceMatchDtl) getForm();

		YFCElement elem = getDetailModelElement();
		// Afterwards each rule's value is read as an attribute named by its RuleSetFieldName, as
		// the two reads below do.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
			
		// Set up the Price Match Recorded As Radio buttons
		setupRadioButtons(elem.getAttribute("YCD_PRICE_MATCH_RECORDED_AS"));
		
		//Charge Category Changed setup
		setupChargeName(elem.getAttribute("YCD_PRICE_MATCH_CHARGE_NAME"));		

	}
	
	public YFCDocument createInputDocument()  {

		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		
		//Price Difference Percentage Limit
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_PRICE_MATCH_PRICE_PERCENTAGE_DIFFERENCE_LIMIT");
		
		//Price Match Recorded As
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_PRICE_MATCH_RECORDED_AS");
		
		//Price Difference Limit
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_PRICE_MATCH_PRICE_DIFFERENCE_LIMIT");
		
		//Charge Name
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_PRICE_MATCH_CHARGE_NAME");
		
		//Price Match Window
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_PRICE_MATCH_WINDOW");
		
		//Order Quantity Limit
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_PRICE_MATCH_ORDERQUANTITY_LIMIT");		
		
		//Percentage Applied
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_PRICE_MATCH_PERCENTAGE_APPLIED");
					
		//Price Match Expiration Period
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DEFAULT_PRICE_MATCH_EXPIRATION_PERIOD");
		
		//Default Shipping Charge
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_DEFAULT_SHIP_CHARGE");
		
		return doc;

	}
	
	// Use this method to validate if fields are OK in the form 
	public boolean hasError(){
		if (super.hasError())
			return true;

		// Check that a Charge Name is selected when the charge fields are enabled.
		if (myForm.cmbChargeName.isEnabled() && myForm.cmbChargeName.getSelectedIndex() == 0 ) {
			
			this.showError(myForm,
					YFCUIUtils.getString("Error_Msg_Charge_Name_Must_Be_Configured"));
						
			return true;
		}
		
		return false;
	}
	
	private void setupRadioButtons(String priceMatchRecordedASValue) {
		
		// The null check stops a repeat setDefaults from adding the listener twice. A saved value
		// of "1" disables the charge combos; any other value, including empty, enables them.
		if (null == priceMatchSavedAsListener) {
			createListeners();
			myForm.radChangeInUnitPrice.addActionListener(priceMatchSavedAsListener);
			myForm.radDiscountCharge.addActionListener(priceMatchSavedAsListener);
		}
		
		// Enable fields only if "Discount Charge On Order Line" is chosen.		
		if(YFCCommon.equals("1", priceMatchRecordedASValue))
			setEnabledChargeFields(false);		
		else
			setEnabledChargeFields(true);			
		
	}
	
	private void setupChargeName(String priceMatchChargeName) {
		String chargeCategory = getChargeCategory(priceMatchChargeName);
		if (null == chargeCategoryChanged) {
			createChargeListeners();
			myForm.cmbChargeCategory.addItemListener(chargeCategoryChanged);
		}
		// No category is found when no charge name is saved or its key is absent from ChargeNames;
		// then nothing is filtered. Otherwise the sentinel is set first, so the category listener
		// keeps the saved name instead of clearing it.
		if(!YFCCommon.isVoid(chargeCategory)) {
			lastUpdated = "Initialize";
			getDetailModelElement().setAttribute("YCD_PRICE_MATCH_CHARGE_CATEGORY", chargeCategory);
			getDetailModelElement().setAttribute("YCD_PRICE_MATCH_CHARGE_NAME", priceMatchChargeName);
			setChargeNameModel(chargeCategory);
		}
		
	}
	
	private void createListeners() {

		priceMatchSavedAsListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				final JRadioButton rb = (JRadioButton) e.getSource();

				// Set Discount Charge & Charge Name Enabled only if "Discount Charge On Order
				// Line" is chosen
				if (YFCCommon.equals(rb.getText(), getString("Discount_Charge_On_Order_Line")) && rb.isSelected())
					setEnabledChargeFields(true);
				else
					setEnabledChargeFields(false);				

			}
		};
	}
	
	private void createChargeListeners() {
		

		chargeCategoryChanged = new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// The first event after a saved name was loaded records the category and refilters
				// without clearing the name. Later events act only when the category differs from
				// lastUpdated: with lastUpdated "C1", choosing "C2" empties the charge name and
				// lists only C2 charges, while choosing "C1" again does nothing.
				if(!YFCCommon.isVoid(getDetailModelElement().getAttribute("YCD_PRICE_MATCH_CHARGE_CATEGORY")) && YFCCommon.equals(lastUpdated, "Initialize")) {
					lastUpdated = getDetailModelElement().getAttribute("YCD_PRICE_MATCH_CHARGE_CATEGORY");
					setChargeNameModel(getDetailModelElement().getAttribute("YCD_PRICE_MATCH_CHARGE_CATEGORY"));
				}
				else {
						if (!YFCCommon.isVoid(getDetailModelElement().getAttribute("YCD_PRICE_MATCH_CHARGE_CATEGORY")) && !YFCCommon.equals(lastUpdated, getDetailModelElement().getAttribute("YCD_PRICE_MATCH_CHARGE_CATEGORY"))) {
							lastUpdated = getDetailModelElement().getAttribute("YCD_PRICE_MATCH_CHARGE_CATEGORY");
							getDetailModelElement().setAttribute("YCD_PRICE_MATCH_CHARGE_NAME","");
							setChargeNameModel(getDetailModelElement().getAttribute("YCD_PRICE_MATCH_CHARGE_CATEGORY"));
						}
							
				}

			}
		};
	}

	
	
	private void setEnabledChargeFields(boolean enableFields) {

		if(!isLoading) {
			myForm.cmbChargeName.setEnabled(enableFields);
			myForm.cmbChargeCategory.setEnabled(enableFields);
		}
	
	}
	
	private void setChargeNameModel(String sChargeCategory) {
		// Removing the old TempChargeNames first keeps repeated calls from stacking copies. Each
		// ChargeNames entry whose ChargeCategory equals the argument is copied into a fresh
		// element, and no matches give an empty list. super.setModel then rebinds the form so the
		// name combo sees the new list.
		if(!YFCCommon.isVoid(getDetailModelElement().getChildElement("MasterData").getChildElement("TempChargeNames")))
			getDetailModelElement().getChildElement("MasterData").removeChild(getDetailModelElement().getChildElement("MasterData").getChildElement("TempChargeNames"));
		YFCElement eChargeNames = getDetailModelElement().getChildElement("MasterData").getChildElement("ChargeNames", true);
		YFCElement tChargeNames = YFCDocument.createDocument("TempChargeNames").getDocumentElement();
		for(Iterator f = eChargeNames.getChildren(); f.hasNext();) {
		       YFCElement eChargeName = (YFCElement)f.next();
		       if(YFCCommon.equals(eChargeName.getAttribute("ChargeCategory"), sChargeCategory))
		    	   tChargeNames.importNode(eChargeName);
		}
	    getDetailModelElement().getChildElement("MasterData").importNode(tChargeNames);
		super.setModel(getDetailModelElement());
		
		
	}
	
	private String getChargeCategory(String sChargeNameKey) {

		YFCElement modelData = getDetailModelElement();
		if(!YFCCommon.isVoid(modelData)) {
			YFCElement masterData = modelData.getChildElement("MasterData", true);
			YFCElement eChargeNames  = masterData.getChildElement("ChargeNames", true);
			for(Iterator f = eChargeNames.getChildren(); f.hasNext();) {
			       YFCElement eChargeName = (YFCElement)f.next();
			       if(YFCCommon.equals(eChargeName.getAttribute("ChargeNameKey"), sChargeNameKey))
			    	   return eChargeName.getAttribute("ChargeCategory");
			}
		}
		return null;
	}
	
	public void setModel(YFCElement modelElem) {
		isLoading = true;
		super.setModel(modelElem);
		isLoading = false;
	}
}
