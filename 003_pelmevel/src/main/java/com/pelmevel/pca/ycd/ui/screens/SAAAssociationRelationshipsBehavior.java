/*
 * Business-rule detail behavior that validates association relationships before saving.
 * createInputDocument asks for the YCD_DISP_CUST_SRCH_TYPE and YCD_DEFAULT_CUST_SRCH rules.
 * setDefaults passes the detail model to YCPDomUtils.convertElementsIntoAttributes, keyed by
 * RuleSetFieldName and RuleSetValue, and then lays out the form. hasError checks the form's
 * AsscRelationshipList first and shows one dialog that lists every offending association. The
 * inherited check runs only when that list passes.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.SAAAssociationRelationships;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class SAAAssociationRelationshipsBehavior extends YCPBusinessRulesDtlBehavior {

	/**
	 * Set in setDefaults; it is the parent of the error dialog, so setDefaults must run before
	 * hasError can report an error.
	 */
	SAAAssociationRelationships myForm = null;	
	
	/**
	 * Holds AssociationTypeDes values of failing rows; rebuilt on each hasError call and read by
	 * getErrorMessage.
	 */
	private ArrayList errorList;
	
	public SAAAssociationRelationshipsBehavior() {  
	}	
	public boolean isFormModelRequired() { return true; }

	public void setDefaults() {
		myForm = (SAAAssociationRelationships) getForm();
		YFCElement elem = getDetailModelElement();	
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, "RuleSetFieldName", false,
				"RuleSetValue", false);
		myForm.layout();
	}

	public YFCDocument createInputDocument() {
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_DISP_CUST_SRCH_TYPE");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_DEFAULT_CUST_SRCH");
		return doc;
	}
	
	public boolean hasError(){
		boolean hasError = false;
		// A fresh list on each call keeps errors from an earlier validation out of the message.
		errorList = new ArrayList();  //Create the error list
		YFCElement elem = YFCDocument.createDocument("Inner").getDocumentElement();
		// The form's values are written under a throwaway "Inner" root so the AsscRelationshipList
		// child can be read from it.
		appendChildFormElements(elem);
		YFCElement assocRelationshipInputElem = elem.getChildElement("AsscRelationshipList");
		YFCIterable children = assocRelationshipInputElem.getChildren();
		while(((Iterator) children).hasNext()){
			YFCElement inputElem = (YFCElement)((Iterator) children).next();
			if(YFCCommon.equals(inputElem.getNodeName(), "AsscRelationship")){
				String relationShipType = inputElem.getAttribute("RelationshipType");
				String showInUI = inputElem.getAttribute("ShowInUI");
				//A visible association without a relationship type cannot be stored
				if(YFCCommon.isVoid(relationShipType) && YFCCommon.equals("Y", showInUI)){
					hasError = true;
					errorList.add(inputElem.getAttribute("AssociationTypeDes"));
				}
			}
		}
		// On a local error the inherited check is skipped, so the user sees only this dialog.
		if(hasError){
			showError();
			return hasError;
		}
		hasError = super.hasError();
		return hasError;
	}

	/**
	 * This method returns the error message
	 * @return String
	 */
	private String getErrorMessage(){
		String errorMsg = "";
		// For the list [A, B, C] the loop adds "A, B, " and the tail adds "C " plus the localized
		// Should_Have_Relationship_Type text; an empty list gives "".
		int length = errorList.size();
		if(length > 0){
			for(int i=0;i<length - 1;i++){
				errorMsg += (String)errorList.get(i) + ", ";
			}
			errorMsg += (String)errorList.get(length - 1) + " ";
			errorMsg += YFCFrame.getString("Should_Have_Relationship_Type");
			return errorMsg;
		}
		return "";
	}

	/**
	 * This method shows the error message
	 */
	private void showError(){
		// A YFCException from the dialog is rethrown as is, and any other exception is wrapped in
		// one.
		try{
			JOptionPane.showMessageDialog(myForm, getErrorMessage(),YFCFrame.getString("Invalid_Entry"),JOptionPane.ERROR_MESSAGE);
		}catch (YFCException yex){
			throw yex;
		}catch (Exception ex){
			throw new YFCException(ex);
		}
	}
}
