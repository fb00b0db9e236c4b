/*
 * Builds the order validation detail model. After the superclass fetches data, the OrderValidation
 * element is copied into a new model document, or a blank one is created with organization and
 * document type taken from the input element. Seller and buyer choice lists are then added under
 * MasterData, each with codes 00 to 03 and localized descriptions. setDefaults fills blank
 * SellerValidation and BuyerValidation with 00, and beforeSaveActions sets blank Validate flags to
 * N.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPOrderValidation;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPOrderValidationBehavior extends YCPDetailsBehavior{

	private YCPOrderValidation myForm = null;
	private YFCElement modelElement;


	public void getData() {
		
		// The superclass must fetch first, because prepareModelDoc reads its detail model
		// document; setMode then receives the rebuilt root.
		super.getData();

		prepareModelDoc();
		setMode(modelElement);
	}

	private void prepareModelDoc() {
		YFCElement origModelElement = getDetailModelDocument().getDocumentElement();
				
		YFCElement detailElem = (YFCElement)origModelElement.getChildElement("OrderValidation");
		YFCDocument newModelDoc = null;
		String docType = "";
		String orgCode = "";
		if(detailElem != null) {
		
			newModelDoc = YFCDocument.createDocument();
			// A deep copy is imported so the new model document owns its own copy of the fetched
			// element.
			YFCElement root = (YFCElement)newModelDoc.importNode(detailElem, true);
			newModelDoc.appendChild(root);
		}
		else {
			
			newModelDoc = YFCDocument.createDocument("OrderValidation");
			YFCElement inputElem = getInputElement();
			// The organization and document type are read only for a new record; with existing
			// data orgCode stays "" and the block below is skipped.
			docType = inputElem.getAttribute("DocumentType");
			orgCode = inputElem.getAttribute("CallingOrganizationCode");
		}
		setDetailModelDocument(newModelDoc);
		
		modelElement = newModelDoc.getDocumentElement();
		
		// DocumentType is written together with the organization code, even when it is blank.
		if(!YFCObject.isVoid(orgCode)) {
			modelElement.setAttribute("OrganizationCode", orgCode);
			modelElement.setAttribute("DocumentType", docType);
		}
		
		// The model document is new on each getData, so only one MasterData element ever exists.
		YFCElement masterDataElem = (YFCElement)modelElement.createChild("MasterData");
		createValidations(masterDataElem, "SellerValidations");
		createValidations(masterDataElem, "BuyerValidations");
		
	}
	
	private void createValidations(YFCElement elem, String validationType) {
		
		YFCElement validationsElem = (YFCElement)elem.createChild(validationType);
		setMasterData(validationsElem, "00", "None");
		setMasterData(validationsElem, "01", "Same_As_Enterprise");
		setMasterData(validationsElem, "02", "Defined_In_The_Enterprise_Hierarchy");
		// Codes 00 to 02 are shared; 03 is Vendor for seller and Customer for buyer, and any other
		// type gets only the first three.
		if(YFCObject.equals(validationType, "SellerValidations")) {
			setMasterData(validationsElem, "03", "Vendor_Of_The_Enterprise");
		}
		else if(YFCObject.equals(validationType, "BuyerValidations")) {
			setMasterData(validationsElem, "03", "Customer_Of_The_Enterprise");
		}
	}
	
	private void setMasterData(YFCElement validationsElem,  String codeValue, String description) {
		YFCElement validationElem = (YFCElement)validationsElem.createChild("Validation");
		validationElem.setAttribute("CodeValue", codeValue);
		// The description is a message key turned into localized text.
		validationElem.setAttribute("Description",super.getString(description));		
	}


	public void beforeSaveActions(YFCElement docMode) {
		
		String valCustId = docMode.getAttribute("ValidateCustomerID");
		String valVendId = docMode.getAttribute("ValidateVendorID");
		String valItem = docMode.getAttribute("ValidateItem");
			
		// Blank flags are stored as "N" so the saved record always carries a value for each.
		if(YFCObject.isVoid(valCustId))
			docMode.setAttribute("ValidateCustomerID", "N");
	
		if(YFCObject.isVoid(valVendId))
			docMode.setAttribute("ValidateVendorID", "N");
		
		
		if(YFCObject.isVoid(valItem))
			docMode.setAttribute("ValidateItem", "N");
		
	}
	
	
	public void setDefaults() {
		processScreenAttribute("SellerValidation");
		processScreenAttribute("BuyerValidation");
		
	}
	
	/**
	 * modelElement is set only by getData, so setDefaults depends on getData having run first.
	 */
	private void processScreenAttribute(String attribute) {
		if(!isValidAttributeValue(attribute)) {
			modelElement.setAttribute(attribute,"00");			
		}		
	}
	
	private boolean isValidAttributeValue(String attribute) {
		// A missing attribute and a blank one both count as invalid.
		if(modelElement.hasAttribute(attribute) && !YFCObject.isVoid(modelElement.getAttribute(attribute)))
			return true;
		else
			return false;		
	}
	

}
