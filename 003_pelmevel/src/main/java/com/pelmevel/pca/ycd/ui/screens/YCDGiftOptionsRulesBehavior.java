/*
 * Loads five gift rule settings into the form model and ties the work-order versus order-line gift
 * level controls to the delivery checkbox. createInputDocument names the rules to fetch as Rules
 * children of a RulesList, and setDefaults flattens the loaded rule children into attributes of
 * the detail model element before attaching the checkbox listener. setDefaults must run before any
 * click, since the listener and setGiftLevelEnabled both use myForm, which only setDefaults
 * assigns.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDGiftOptionsRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Behavior class associated with Gift Options rules.
 */
public class YCDGiftOptionsRulesBehavior extends YCPBusinessRulesDtlBehavior {
	/** specifies the relevant form */
	YCDGiftOptionsRules myForm = null;
	
	/** listener */
	private ActionListener deliveryGiftListener = null;

	/*
	 * Overriding super method to return true
	 * 
	 */
	public boolean isFormModelRequired() {
		return true;
	}
	
	/**
	 * Overriding default method.
	 */
	public void setDefaults() {
		myForm = (YCDGiftOptionsRules)getForm();
		
		YFCElement elem = getDetailModelElement();
		// Source and target are the same element, so the converted rule values land on the model
		// element itself, keyed by RuleSetFieldName with RuleSetValue as the value.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
		// Runs only after myForm is assigned, because registering the listener dereferences the
		// form's checkbox.
		setListeners();
		
	}

	/**
	 * 
	 * Method to add listeners to the fields.
	 */
	private void setListeners() {
		createListeners();
		myForm.cbAllowforDelivery.addActionListener(deliveryGiftListener);
	}

	/**
	* Overriding default method.
	*/
	public YFCDocument createInputDocument() {
		// Each Rules child names one rule field to load, and the five names here match the gift
		// settings the form shows.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		YFCElement child1 = elem.createChild("Rules");
		child1.setAttribute("RuleSetFieldName", "YCD_ENABLE_GIFT_SHIPMENT");

		YFCElement child2 = elem.createChild("Rules");
		child2.setAttribute("RuleSetFieldName", "YCD_ENABLE_GIFT_PICKUP");

		YFCElement child3 = elem.createChild("Rules");
		child3.setAttribute("RuleSetFieldName", "YCD_ENABLE_GIFT_DEL");

		YFCElement child4 = elem.createChild("Rules");
		child4.setAttribute("RuleSetFieldName", "YCD_ALLOW_GIFT_WRAP");

		YFCElement child5 = elem.createChild("Rules");
		child5.setAttribute("RuleSetFieldName", "YCD_GIFT_OPTIONS_FOR_DELIVERY");
		
		return doc;
	}
		
	/**
	 * 
	 * Method to create listeners of the fields.
	 */
	private void createListeners() {
		deliveryGiftListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JCheckBox cbx =(JCheckBox)e.getSource();
				
				// Enables the level options only when the clicked box shows the localized
				// Delivery_Item text and is now checked, so unchecking it disables them again.
				if(YFCCommon.equals(cbx.getText(), getString("Delivery_Item")) && cbx.isSelected()) {
					setGiftLevelEnabled(true);
				}
				else {
					setGiftLevelEnabled(false);
				}
			}
		};
	}

	/**
	 * Method to set enability on fields.
	 * @param flag enable flag
	 */
	private void setGiftLevelEnabled(boolean flag) {
		// The two level radio buttons and their label are always switched together, so they never
		// show different enabled states.
		myForm.radWOLevel.setEnabled(flag);
		myForm.radOrderLineLevel.setEnabled(flag);
		myForm.lblGiftOptionsForWorkOrder.setEnabled(flag);
	}
}
