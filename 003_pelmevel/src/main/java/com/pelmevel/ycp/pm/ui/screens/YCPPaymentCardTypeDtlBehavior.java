/*
 * Prepares the payment card type detail screen. setDefaults caches the form and the detail model,
 * locks the payment type combo and the card type lookup in mode 1, and fills a localized Display
 * attribute on two master-data combo lists. It also attaches one listener to the card type lookup
 * combo. When the user picks a card type, the listener finds the matching CommonCodes entry and
 * copies its short and long descriptions into the model. It does this only while the payment type
 * combo is enabled, so a record opened in mode 1 keeps its stored descriptions.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPPaymentCardTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class YCPPaymentCardTypeDtlBehavior extends YCPDetailsBehavior {

	YCPPaymentCardTypeDtl myForm = null;
	YFCElement modelElement = null;
	ActionListener cmbListener = null;

	@Override
	public void setDefaults() {
		// The form and the model element are looked up once and then reused by the listener and by
		// disableIDFields.
		if (myForm == null) {
			myForm = (YCPPaymentCardTypeDtl) getForm();
		}

		if (modelElement == null) {
			modelElement = getDetailModelElement();
		}

		disableIDFields();

		setComboBoxDesc("AuthReversalComboBox");
		setComboBoxDesc("FlagComboBox");
		
		// If setDefaults runs again, this null check stops a second listener being added to the
		// same combo, which would make syncDescription run twice for each selection.
		if(cmbListener==null){
			cmbListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JComboBox cmb = (JComboBox) e.getSource();
					// A selection change can report no selected item; in that case nothing is
					// synced.
					if(cmb.getSelectedItem()==null)
						return;
				
					String cardTypeCommonCode = ((YFCElement) cmb.getSelectedItem()).getAttribute("CodeValue");
					if(!YFCCommon.isVoid(cardTypeCommonCode))
						syncDescription(cardTypeCommonCode);
				}
			};
	
			
			myForm.lkpPaymentCardType.cmbLookup.addActionListener(cmbListener);
	
		}

	}

	private void disableIDFields() {
		// mode 1: editing an existing record
		if (getMode() == 1) {
			myForm.cmbPaymentType.setEnabled(false);
			myForm.lkpPaymentCardType.setEnabled(false);
		}

	}

	private void setComboBoxDesc(String childName) {
		// Only children with a non-void Description get a Display value, set from getString of
		// that description; the other children are left unchanged.
		YFCElement comboBoxValuesElem = this.getDetailModelElement().getChildElement("MasterData", true).getChildElement(childName, true);
		YFCIterable<YFCElement> children = comboBoxValuesElem.getChildren();
		YFCElement tElem;
		while (children.hasNext()) {
			tElem = children.next();
			if (!YFCCommon.isVoid(tElem.getAttribute("Description"))) {
				tElem.setAttribute("Display", getString(tElem.getAttribute("Description")));
			}
		}
	}
	
	private void syncDescription(String cardTypeCommonCode){
		// Both values start empty, so when no CommonCodes entry matches the code, the model's
		// descriptions are cleared rather than left stale.
		String sDescCode="", lDescCode="";
		YFCElement paymentCardCodeElem = null;
		
		if(!YFCCommon.isVoid(cardTypeCommonCode)){
			YFCElement commonCodesElem = getDetailModelElement().getChildElement("MasterData").getChildElement("CommonCodes");
			for(YFCElement commonCodeElem:commonCodesElem.getChildren()){
				if(cardTypeCommonCode.equals(commonCodeElem.getAttribute("CodeValue"))){
					paymentCardCodeElem = commonCodeElem;
					break;
				}
			}
			
			if(!YFCCommon.isVoid(paymentCardCodeElem)){
				sDescCode = paymentCardCodeElem.getAttribute("CodeShortDescription");
				lDescCode = paymentCardCodeElem.getAttribute("CodeLongDescription");
			}
		}
		
		if(myForm.cmbPaymentType.isEnabled()){
			this.getDetailModelElement().setAttribute("ShortDescription",sDescCode );
			this.getDetailModelElement().setAttribute("LongDescription",lDescCode );
		}
	}



}
