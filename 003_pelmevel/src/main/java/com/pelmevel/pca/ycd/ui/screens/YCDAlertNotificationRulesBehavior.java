/*
 * Loads and validates the alert notification rules. createInputDocument asks for three rule
 * fields, and setDefaults flattens the returned rules into attributes on the detail model.
 * hasError runs the inherited checks first, then applies one cross-field rule: unless
 * YCD_ALERT_CONFIG is "N", the polling interval must not be empty. On failure it shows a modal
 * message on the Swing event thread and moves focus to the interval field.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDAlertNotificationRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.util.YFCTextXMLBinder;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class YCDAlertNotificationRulesBehavior extends
		YCPBusinessRulesDtlBehavior {
	YCDAlertNotificationRules myForm = null;
	public boolean isFormModelRequired() {
		return true;
	}
	public void setDefaults() {
		myForm = (YCDAlertNotificationRules) getForm();
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,"RuleSetValue", false);
	}

	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_ALERT_CONFIG");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_ALERT_POLING_INTERVAL");

		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_ALERT_STORE_BASED_SEARCH_FLAG");
		return doc;
	}

	public boolean hasError() {
		boolean hasError = false;
		YFCElement elem = getDetailModelElement();
		String alertRuleValue = elem.getAttribute("YCD_ALERT_CONFIG");
		String pollingInterval = elem.getAttribute("YCD_ALERT_POLING_INTERVAL");

		hasError = super.hasError();

		// Inherited errors take precedence, so the polling check runs only after the base
		// validation passes.
		if (hasError == true) return hasError;

		// For example, config "N" with interval "30" clears the interval and passes. Any other
		// config value, including empty, fails when the interval is empty.
		if ("N".equals(alertRuleValue)) {
			elem.setAttribute("YCD_ALERT_POLING_INTERVAL", "");
			hasError = false;
		} else {
			if (YFCObject.isVoid(pollingInterval)) { 
				hasError = true;
				showError();
			}
		}
		return hasError;
	}

	/**
	 * Returns the localized Polling_Interval_Error text.
	 */
	private String getMandatoryMessage() {
		String resource = "Polling_Interval_Error";
		resource = YFCFrame.getString(resource);
		return resource;
	}

	/**
	 * Formats the mandatory-field message with the label bound to the component, or with an empty
	 * label if none is bound; if formatting throws, the raw key Mandatory_ErrorMessage is returned
	 * instead.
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
			// invokeAndWait blocks the caller until the dialog closes and focus is requested, so
			// hasError returns only after the message has been dismissed.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(myForm, 
							getMandatoryMessage(myForm.txtIntervalInput), 
							YFCFrame.getString("Invalid_Entry"),
							JOptionPane.ERROR_MESSAGE);
					myForm.txtIntervalInput.requestFocus();
				}
			});
		} catch (YFCException yex) {
			// A YFCException raised during the call passes through unchanged; any other failure,
			// such as interruption or an exception inside run, is wrapped in one.
			throw (yex);
		} catch (Exception ex) {
			throw (new YFCException(ex));
		}
	}

}
