/*
 * Edits the rule YCD_PAYMENT_ENTERED_EXTERNALLY through two Y/N flags, CALL_CENTER_EXTERNAL and
 * STORE_EXTERNAL, kept on the detail model. setModel decodes the stored code into the flags before
 * passing the model on, hasError rejects call center Y with store N and shows a modal dialog, and
 * beforeSaveActions encodes the flags back into the code before the superclass saves. myForm, set
 * in setDefaults, is the dialog's parent.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDPaymentRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.util.YFCException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class YCDPaymentRulesBehavior extends YCPBusinessRulesDtlBehavior {
	YCDPaymentRules myForm = null;
	public boolean isFormModelRequired() {

		return true;
	}
	public void setDefaults() {
		
		myForm = (YCDPaymentRules) getForm();
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem,
				"RuleSetFieldName", false, "RuleSetValue", false);
		
	}
	public YFCDocument createInputDocument() {
		YFCDocument doc=YFCDocument.createDocument("RulesList");
		YFCElement elem=doc.getDocumentElement();
		YFCElement child  = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_PAYMENT_ENTERED_EXTERNALLY");
		return doc;
	}
	
	/**
	 * Flags are derived first so they are already on the element when the superclass receives the
	 * model.
	 */
	public void setModel(YFCElement modelElem) {
		setCbValues(modelElem);
		super.setModel(modelElem);
	}
	
	public void beforeSaveActions(YFCElement elem) {
		
		String callCenterPaymentRule = elem.getAttribute("CALL_CENTER_EXTERNAL");
		String storePaymentRule = elem.getAttribute("STORE_EXTERNAL");
		
		// Encode the call center and store flags into the single rule value.
		if(YFCObject.equals("Y", callCenterPaymentRule)){
			if(YFCObject.equals("Y", storePaymentRule)){
				// Worked values: Y/Y gives 2, Y/N gives 3, N/Y gives 1, N/N gives 0; any other
				// combination, such as an empty flag, leaves the rule attribute as it was.
				elem.setAttribute("YCD_PAYMENT_ENTERED_EXTERNALLY", "2");
			} else if(YFCObject.equals("N", storePaymentRule)){
				elem.setAttribute("YCD_PAYMENT_ENTERED_EXTERNALLY", "3");
			}
		} else if(YFCObject.equals("N", callCenterPaymentRule)){
			if(YFCObject.equals("Y", storePaymentRule)){
				elem.setAttribute("YCD_PAYMENT_ENTERED_EXTERNALLY", "1");
			}  else if(YFCObject.equals("N", storePaymentRule)){
				elem.setAttribute("YCD_PAYMENT_ENTERED_EXTERNALLY", "0");
			}
		}
		
		// The super call runs last so the base save sees the encoded value.
		super.beforeSaveActions(elem);
	}

	public boolean hasError() {

		boolean hasError = false;
		YFCElement elem = getDetailModelElement();
		String callCenterPaymentRule = elem.getAttribute("CALL_CENTER_EXTERNAL");
		String storePaymentRule = elem.getAttribute("STORE_EXTERNAL");
		
		// Base validation runs first and, if it fails, the custom check and its dialog are
		// skipped.
		hasError = super.hasError();
		
		if(hasError)
			return hasError;
		
		// Call center Y with store N is the one combination rejected; call center N with either
		// store value, or Y with Y, passes.
		if(YFCObject.equals("Y", callCenterPaymentRule)){
			if(YFCObject.equals("N", storePaymentRule)){
				hasError = true;
				showError();
			}
		} 
		return hasError;

	}
	
	private String getMandatoryMessage(){
		String resource = "YCD_External_Payment_Error";
		resource = YFCFrame.getString(resource);
		return resource;
	}
	
	/**
	 * invokeAndWait runs the modal dialog on the Swing event thread and blocks the caller until
	 * the user closes it; YFCException passes through unchanged and any other exception, such as
	 * interruption, is wrapped in one.
	 */
	private void showError(){
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(myForm, getMandatoryMessage(),
							YFCFrame.getString("Invalid_Entry"), JOptionPane.ERROR_MESSAGE);
				}
			});
		} catch (YFCException yex) {
			throw yex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}
	
	public void setCbValues(YFCElement modelElem) {
		
		String paymentRule = modelElem.getAttribute("YCD_PAYMENT_ENTERED_EXTERNALLY");
		String callCenterPaymentRule = "";
		String storePaymentRule = "";
		
		// Decoding: 0 gives N/N, 1 gives N/Y, 2 gives Y/Y; any other or missing value leaves both
		// flags as empty strings.
		if(YFCObject.equals("0", paymentRule)){
			callCenterPaymentRule = "N";
			storePaymentRule = "N";
		} else if(YFCObject.equals("1", paymentRule)){
			callCenterPaymentRule = "N";
			storePaymentRule = "Y";
		} 
		else if(YFCObject.equals("2", paymentRule)){
			callCenterPaymentRule = "Y";
			storePaymentRule = "Y";
		}
		
		modelElem.setAttribute("CALL_CENTER_EXTERNAL", callCenterPaymentRule);
		modelElem.setAttribute("STORE_EXTERNAL", storePaymentRule);
	}
	
	public void afterSaveActions(YFCElement elem) {
		super.afterSaveActions(elem);
	}
	    
}
