package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOpenBoxRules;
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

public class YCDOpenBoxRulesBehavior extends YCPBusinessRulesDtlBehavior {
	
	/** specifies the relevant form */
	private YCDOpenBoxRules myForm = null;
	
	/** is Loading */
	private boolean isLoading = false;
	
	/** Listener */
	private ActionListener cbOpenBoxRuleListener = null;
	
	/*
	 * Overriding super method to return true
	 * 
	 */
	public boolean isFormModelRequired() {
		return true;
	}
	
	public void init(Object obj) {
		super.init(obj);
		
		// Select the Fulfilment iff 'Y'	
		selectFulfilment();
	}

	/********
	 * This Method 
	 * will select the Fulfilment Iff value attibutes
	 *  'YCD_OPENBOX_ENABLED' is 'Y'
	 */
	private void selectFulfilment() {

		// Check for the value of YCD_OPENBOX_ENABLED
		YFCElement modelElem = myForm.getModel();
		
		String openBoxEnabled = modelElem.getAttribute("YCD_OPENBOX_ENABLED");
        
		// Get the fulfillment rule code
		String fulfillmentRule = modelElem.getAttribute("YCD_OPENBOX_DEL_PICKUP_ONLY");

		// Select the Combination based on Fulfilment Rule Attribute value
		if ("Y".equals(openBoxEnabled)) {

			if  (YFCObject.equals("Y", fulfillmentRule)){
				myForm.cbPickup.setSelected(true);
			}
			if  (YFCObject.equals("S", fulfillmentRule)){
				myForm.cbShipping.setSelected(true);
			}
			if  (YFCObject.equals("D", fulfillmentRule)){
				myForm.cbDelivery.setSelected(true);
			}
			if  (YFCObject.equals("A", fulfillmentRule)){
				myForm.cbPickup.setSelected(true);
				myForm.cbDelivery.setSelected(true);
			}
			if  (YFCObject.equals("B", fulfillmentRule)){
				myForm.cbPickup.setSelected(true);
				myForm.cbShipping.setSelected(true);
			}
			if  (YFCObject.equals("C", fulfillmentRule)){
				myForm.cbShipping.setSelected(true);
				myForm.cbDelivery.setSelected(true);
			}
			if  (YFCObject.equals("N", fulfillmentRule)){
				myForm.cbPickup.setSelected(true);
				myForm.cbShipping.setSelected(true);
				myForm.cbDelivery.setSelected(true);
			}
		}

		
		}

	/**
	 * Overriding default method.
	 */
	public void setDefaults() {
		myForm = (YCDOpenBoxRules)getForm();
		
		YFCElement elem = getDetailModelElement();
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false, "RuleSetValue", false);
		setOpenBoxSchemaListener(elem.getAttribute("YCD_OPENBOX_ENABLED"));
	}
	
	
	/**
	* Overriding default method.
	*/
	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();

		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_OPENBOX_ENABLED");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_OPENBOX_TAG_ATTR");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_OPENBOX_DEL_PICKUP_ONLY");
		
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName", "YCD_OPENBOX_DEFAULT_PRODUCTCLASS");
				
		return doc;
	}
	
	/**
	 * <code>setModel</code> code
	 * Overriding super method
	 */
	public void setModel(YFCElement modelElem) {
		// Suppresses the checkbox listener while the base class repopulates the form, so loading a
		// saved model does not clear its tag attribute and product class.
		isLoading = true; 
		YFCDocument inTagDoc = YFCDocument.createDocument("TagAttributes");
		YFCElement inTagElement = inTagDoc.getDocumentElement();
		inTagElement.setAttribute("TagType", "Identifier");

		//Call Modify Item API
		YFCElement masterData = modelElem.getChildElement("MasterData");
		// Fetches the identifier-type tag attributes and attaches them under MasterData so the tag
		// attribute lookup has a list to choose from.
		YFCDocument outAttributeDoc = getForm().getFrame().post("com.pelmevel.ycm.ui.backend.YCMModifyItemAPI", "getAttributeTagsDocument", inTagDoc);

		masterData.importNode(outAttributeDoc.getDocumentElement());

		super.setModel(modelElem);
		isLoading = false;
		
	}	
	
	/***
	 * This method will enable/disable given fields based on supplied 
	 * cbValue(can be 'Y':enable OR otherwise disable).
	 * @param cbValue
	 */
	private void setOpenBoxSchemaListener(String cbValue) {
		
		// Create Listener once, irrespective of cbValue
		if (YFCObject.isNull(cbOpenBoxRuleListener)){
			createListener();
			myForm.cbOpenBoxOrderRule.addActionListener(cbOpenBoxRuleListener);
		}
		
		// case (1) : If Open Box Enabled value is 'Y'
		if ("Y".equals(cbValue)) {			
			// Therefore following fields
			//   lookups : -TagAttribute, Product Class
			// should be enabled.
			setEnabledOpenBoxRules(true);
						
		}
		else { //Case 2 : Open Box rules are not enabled.
			 
			// When disabled, stored lookup values and fulfillment selections are cleared so no
			// leftover open box settings are saved.
			setDefaultValue();
			// Therefore following fields
			//   lookups : -TagAttribute, Product Class
			// should be disabled.
			 setEnabledOpenBoxRules(false);
			
		}
	}

	
	public void createListener() {
		
		cbOpenBoxRuleListener = new ActionListener() {
			/*** 
			 * This method will be executed Iff 'Enable Open Box rules' check 
			 * is toggled.
			 * 
             * (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(ActionEvent e) {
            	
            	if(isLoading) {
            		return ;	
            	}

            	Object sourceObj = e.getSource();
            	if(YFCObject.equals(sourceObj, myForm.cbOpenBoxOrderRule)) {
            		
            		// Any toggle, on or off, clears the previous values, so re-enabling starts
            		// from empty lookups and no fulfillment selection.
            		setDefaultValue();

            		if(myForm.cbOpenBoxOrderRule.isSelected()) {
						setEnabledOpenBoxRules(true);                			
                	}else{
                		setEnabledOpenBoxRules(false);
                	}
                }     
            }
        };
		
	}	

	/****
	 * This method will set the enable disable value for 
	 * the open box lookups and fulfillment checkboxes
	 * @param flag
	 */
	private void setEnabledOpenBoxRules(boolean flag) {
		myForm.lkpProductClass.setEnabled(flag);
        myForm.lkpTagAttribute.setEnabled(flag);
        myForm.cbPickup.setEnabled(flag);
        myForm.cbShipping.setEnabled(flag);
        myForm.cbDelivery.setEnabled(flag);
	}
	
	/****
	 * This method clears the open box lookup values
	 * and the fulfillment selections
	 */
	private void setDefaultValue() {
		
		YFCElement elem = getDetailModelElement();
		elem.setAttribute("YCD_OPENBOX_TAG_ATTR", "");
		elem.setAttribute("YCD_OPENBOX_DEFAULT_PRODUCTCLASS", "");
		
        myForm.cbPickup.setSelected(false);
        myForm.cbShipping.setSelected(false);
        myForm.cbDelivery.setSelected(false);
	}
	
	/**
	 * Overriding super class method.
	 */
	public boolean hasError() {
		
		// variable for Error status
		boolean hasError = false;
		
		YFCElement elem = getDetailModelElement();
		String openBoxEnabled = elem.getAttribute("YCD_OPENBOX_ENABLED");
		String tagIdentifier = elem.getAttribute("YCD_OPENBOX_TAG_ATTR");
		String productClass = elem.getAttribute("YCD_OPENBOX_DEFAULT_PRODUCTCLASS");
				
		//Call the Parent Class hasError Method		
		hasError = super.hasError();
		if (hasError) { //already has error, don't execute further
			return hasError;
		}
		
		//Can be enabled only if the following are present
		
		//1. TagIdentifier
		//2. Default Product Class
		//3. Fulfillment Method
		if ("Y".equals(openBoxEnabled)) {
			if (YFCObject.isVoid(tagIdentifier)) {
				hasError = true;
				showTIMandatoryError();
			}
			else if (YFCObject.isVoid(productClass)) {
				hasError = true;
				showPCMandatoryError();
			}
			else if ((!myForm.cbPickup.isSelected()) && 
					(!myForm.cbShipping.isSelected()) && 
					(!myForm.cbDelivery.isSelected())) {
				hasError = true;
				showFMMandatoryError();
			}
				
		}
	    return hasError;
	}
	
	/**
	 * Returns mandatory error message.
	 * @param tc the text component corresponding to the mandatory field. 
	 * @return the mandatory error message
	 */
	private String getMandatoryMessage(JComponent tc) {
		
		JLabel l = YFCTextXMLBinder.getComponentLabel(tc);
		String label = (l == null) ? "" : l.getText();
		
		String resource = "Mandatory_ErrorMessage";
		try {
			// If formatting fails, the raw resource key is returned as the message.
			resource = YFCUIUtils.getFormattedString(resource, label);
		} catch (Exception ex) {}
		return resource;
	}
	
	/**
	 * Returns mandatory error message.
	 * @param label the label
	 * @return the mandatory error message
	 */
	private String getMandatoryMessage(String label) {
		String resource = "Mandatory_ErrorMessage";
		try {
			resource = YFCUIUtils.getFormattedString(resource, label);
		} catch (Exception ex) {}
		return resource;
	}
	
	
	/**
	 * Shows error dialog for blank Tag Attribute
	 */
	private void showTIMandatoryError() {
		
		// invokeAndWait blocks until the dialog is dismissed, so hasError returns only after the
		// user has seen it. A checked exception is wrapped in YFCException.
		try {
			SwingUtilities.invokeAndWait(
				new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(myForm, 
										getMandatoryMessage(myForm.lkpTagAttribute), 
										YFCFrame.getString("Invalid_Entry"), 
										javax.swing.JOptionPane.ERROR_MESSAGE);
					}
				}
			);
		} catch (YFCException yex) {
			throw yex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}
	
	/**
	 * Shows error dialog for blank Default Product Class
	 */
	private void showPCMandatoryError() {
		
		try {
			SwingUtilities.invokeAndWait(
				new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(myForm, 
										getMandatoryMessage(myForm.lkpProductClass), 
										YFCFrame.getString("Invalid_Entry"), 
										javax.swing.JOptionPane.ERROR_MESSAGE);
					}
				}
			);
		} catch (YFCException yex) {
			throw yex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * Shows error dialog for no enabled Fulfillment Method
	 */
	private void showFMMandatoryError() {
		
		try {
			SwingUtilities.invokeAndWait(
				new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(myForm, 
										getMandatoryMessage(myForm.lblFulfillmentMethod.getText()), 
										YFCFrame.getString("Invalid_Entry"), 
										javax.swing.JOptionPane.ERROR_MESSAGE);
					}
				}
			);
		} catch (YFCException yex) {
			throw yex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}
	
	/**
	 * Overriding Super Class Method
	 */
	public void beforeSaveActions(YFCElement elem) {
		// Encode the selected fulfillment methods into a single rule code
		String openBoxEnabled = elem.getAttribute("YCD_OPENBOX_ENABLED");
		if ("Y".equals(openBoxEnabled)){
			if (myForm.cbPickup.isSelected()){
				if (myForm.cbDelivery.isSelected()){
					if (myForm.cbShipping.isSelected()){
						elem.setAttribute("YCD_OPENBOX_DEL_PICKUP_ONLY", "N");
					}
					else{
						elem.setAttribute("YCD_OPENBOX_DEL_PICKUP_ONLY", "A");
					}
				}
				else if (myForm.cbShipping.isSelected()){
							elem.setAttribute("YCD_OPENBOX_DEL_PICKUP_ONLY", "B");
						}
						else{
							elem.setAttribute("YCD_OPENBOX_DEL_PICKUP_ONLY", "Y");
						}
			}
			else{
				if (myForm.cbDelivery.isSelected()){
					if (myForm.cbShipping.isSelected()){
						elem.setAttribute("YCD_OPENBOX_DEL_PICKUP_ONLY", "C");
					}
					else{
						elem.setAttribute("YCD_OPENBOX_DEL_PICKUP_ONLY", "D");
					}
				}
				else{
					if (myForm.cbShipping.isSelected()){
						elem.setAttribute("YCD_OPENBOX_DEL_PICKUP_ONLY", "S");
					}
				}
			}
		}
		super.beforeSaveActions(elem);
	}
}
