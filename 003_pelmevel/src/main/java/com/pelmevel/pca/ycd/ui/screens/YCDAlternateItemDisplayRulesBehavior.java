/*
 * Drives the alternate-item display rules screen. It loads YCD_USE_ALT_ITEM_ID and YCD_ITEM_ALIAS,
 * flattens them into detail-model attributes and ties the alias combo box's enabled state to the
 * alternate-item check box. The isLoading flag is true only while setModel runs; during that time
 * the check-box listener and the enabling helper do nothing. When the user toggles the check box,
 * the stored alias is cleared and the combo is enabled or disabled to match. hasError then
 * requires an alias whenever YCD_USE_ALT_ITEM_ID is "Y".
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDAlternateItemDisplayRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.util.YFCTextXMLBinder;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class YCDAlternateItemDisplayRulesBehavior extends
	YCPBusinessRulesDtlBehavior {

	YCDAlternateItemDisplayRules myForm = null;

	/**
	 * Set only around super.setModel; read by the listener and by setEnabledAliasComboBox to
	 * ignore changes made while the model is being bound.
	 */
	private boolean isLoading = false;
	/**
	 * Null until the first setDefaults creates and registers it.
	 */
	ActionListener cbAlternateItemIDSelectionListener = null;

	public boolean isFormModelRequired() {
		return true;
	}

	public void setDefaults() {
		myForm = (YCDAlternateItemDisplayRules) getForm();

		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,"RuleSetValue", false);
		setupCheckBox(elem.getAttribute("YCD_USE_ALT_ITEM_ID"));
	}

	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child1= elem.createChild("Rules");
		child1.setAttribute("RuleSetFieldName", "YCD_USE_ALT_ITEM_ID");
		YFCElement child2= elem.createChild("Rules");
		child2.setAttribute("RuleSetFieldName","YCD_ITEM_ALIAS");
		return doc;
	}

	public void setModel(YFCElement modelElem) {
		// Any check-box action fired while the model is being bound is ignored, so binding neither
		// clears the alias nor toggles the combo.
		isLoading = true;
		super.setModel(modelElem);
		isLoading = false;	      
	}
	private void setupCheckBox(String cbValue) {
		// Registering only when the field is still null stops repeated setDefaults calls from
		// adding duplicate listeners.
		if (YFCObject.isNull(cbAlternateItemIDSelectionListener)) {
			createListener();
			myForm.cbAlternateItemIDSelection.addActionListener(cbAlternateItemIDSelectionListener);
		}
		// A value of "Y" enables the alias combo; "N", empty or null disables it.
		if ("Y".equals(cbValue)) {
			setEnabledAliasComboBox(true);
		} else {
			setEnabledAliasComboBox(false);
		}

	}

	public void createListener() {
		cbAlternateItemIDSelectionListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (isLoading) return;

				Object sourceObj = e.getSource();

				if (YFCObject.equals(
						sourceObj, 
						myForm.cbAlternateItemIDSelection)) {
					// The alias is cleared on every toggle, on or off, so switching back on
					// requires a fresh choice, which hasError then enforces.
					setCmbDefaultValue();
					if (myForm.cbAlternateItemIDSelection.isSelected()) {
						setEnabledAliasComboBox(true);
					} else {
						setEnabledAliasComboBox(false);
					}
				}
			}

		};
	}

	private void setEnabledAliasComboBox(boolean enableFields) {
		// While loading, the combo keeps whatever enabled state it already has.
		if (!isLoading) {
			myForm.cmbAlternateID.setEnabled(enableFields);
		}
	}
	private void setCmbDefaultValue(){
		YFCElement elem = getDetailModelElement();
		elem.setAttribute("YCD_ITEM_ALIAS", "");
	}

	public boolean hasError() {
		boolean hasError = false;
		YFCElement elem = getDetailModelElement();
		String useAlternateItemID = elem.getAttribute("YCD_USE_ALT_ITEM_ID");
		String alternateItemID = elem.getAttribute("YCD_ITEM_ALIAS");

		hasError = super.hasError();

		if (hasError == true) return hasError;

		// For example, "Y" with an empty alias fails and shows the dialog; any other value passes
		// whatever the alias holds.
		if ("Y".equals(useAlternateItemID)) {
			if (YFCObject.isVoid(alternateItemID)) { 
				hasError = true;
				showError();
			}
		}
		return hasError;
	}

	/**
	 * Same label-based message as in the alert screen; if formatting throws, the unformatted key
	 * is returned.
	 */
	private String getMandatoryMessage(JComponent tc) {
		JLabel l = YFCTextXMLBinder.getComponentLabel(tc);
		String label = l == null ? "" : l.getText();
		String resource = "Mandatory_ErrorMessage";
		try {
			resource = YFCUIUtils.getFormattedString(resource, label);
		} catch (Exception ex) {
		}
		return resource;
	}
	private void showError() {
		try {
			// Blocks until the user dismisses the dialog; unlike the alert screen, focus is not
			// moved to the combo.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(myForm, 
							getMandatoryMessage(myForm.cmbAlternateID), 
							YFCFrame.getString("Invalid_Entry"),
							JOptionPane.ERROR_MESSAGE);
				}
			});
		} catch (YFCException yex) {
			// YFCException is rethrown as is; other failures, including interruption, are wrapped.
			throw (yex);
		} catch (Exception ex) {
			throw (new YFCException(ex));
		}
	}
}
