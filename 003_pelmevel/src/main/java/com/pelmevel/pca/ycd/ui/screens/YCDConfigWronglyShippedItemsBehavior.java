/*
 * Backs a business-rules detail screen for three rules, where an item lookup is enabled or
 * disabled by the YCD_ALLOW_RETURN_OF_UNKNOWN_ITEMS value in the form model. setDefaults binds the
 * typed form, reshapes the detail model and registers a single checkbox listener. init then
 * applies the lookup state once, and the listener applies it again on each checkbox action.
 * setModel fetches an item list through the frame and attaches it under the model's MasterData
 * before passing the model to the base class.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDConfigWronglyShippedItems;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YCDConfigWronglyShippedItemsBehavior extends
		YCPBusinessRulesDtlBehavior {
	
	// Declarations 
	YCDConfigWronglyShippedItems myForm = null;
	ActionListener chkActionListener = null;
	/**
	 * Set to true only while setModel is running.
	 */
	private boolean isLoading = false;

	public boolean isFormModelRequired() {
		return true;
	}
	
	@Override
	public void init(Object obj) {
		super.init(obj);
		// selectDefault dereferences myForm, and only setDefaults assigns it, so setDefaults must
		// already have run when init reaches this call.
		selectDefault();
	}
	
	public void selectDefault() {
		YFCElement modelElem = myForm.getModel();
		String allowBlindSearch = modelElem.getAttribute("YCD_ALLOW_RETURN_OF_UNKNOWN_ITEMS");
		// Only the exact value N disables the item lookup; any other value, such as Y, enables it.
		if(YFCObject.equals(allowBlindSearch, "N"))
			myForm.lkpItemID.setEnabled(false);
		else
			myForm.lkpItemID.setEnabled(true);
	}
	
	public void setDefaults() {
		// Init the typed form and modelElement reference for commonly used objects
		myForm = (YCDConfigWronglyShippedItems)getForm();
		YFCElement elem = getDetailModelElement(); 
		// The detail model is both source and target here; later code reads each rule's value as a
		// model attribute named after its RuleSetFieldName.
		YCPDomUtils.convertElementsIntoAttributes(elem, elem, 
				"RuleSetFieldName", false, "RuleSetValue", false);
		
		// Listeners
		setWrongleShippedListener();
	}
	
	private void setWrongleShippedListener() {
		// The null check keeps a repeated setDefaults call from adding a second listener to the
		// checkbox.
		if (YFCObject.isNull(chkActionListener)) {
			createListener();
			myForm.wronglyShippedChk.addActionListener(chkActionListener);
		}
	}

	private void createListener() {
		chkActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Object sourceObj = e.getSource();
				YFCElement modelElem = myForm.getModel();
				// Applies the same enable rule as selectDefault, but again on each checkbox
				// action.
				if(YFCObject.equals(sourceObj,	myForm.wronglyShippedChk)) {
					String allowBlindSearch = modelElem.getAttribute("YCD_ALLOW_RETURN_OF_UNKNOWN_ITEMS");
					if(YFCObject.equals(allowBlindSearch, "N"))
						myForm.lkpItemID.setEnabled(false);
					else
						myForm.lkpItemID.setEnabled(true);
				}
			}
		};
	}
	
	/**
	 * Use this to create the input doc.
	 */
	public YFCDocument createInputDocument() {
		// Three Rules children are built, each carrying only its RuleSetFieldName.
		YFCDocument doc = YFCDocument.createDocument("RulesList");
		YFCElement elem = doc.getDocumentElement();
		YFCElement child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_RSN_FOR_MIS_SHIP");
		child = elem.createChild("Rules");
		child.setAttribute("RuleSetFieldName","YCD_ALLOW_RETURN_OF_UNKNOWN_ITEMS");
		child = elem.createChild("Rules");
	    child.setAttribute("RuleSetFieldName","YCD_BLIND_RETURN_ITEM_ID");
		return doc ;
	}
	
	@Override
	public void setModel(YFCElement modelElem){
		isLoading = true;
		YFCDocument itemDoc = YFCDocument.createDocument("Item");
		YFCElement itemElem = itemDoc.getDocumentElement();
		itemElem.createChild("Query");
		// Scopes the item query to the model's CallingOrganizationCode and adds an empty Query
		// child.
		itemElem.setAttribute("CallingOrganizationCode", modelElem.getAttribute("CallingOrganizationCode"));
		YFCElement masterData = modelElem.getChildElement("MasterData");
		YFCDocument outItemDoc =  getForm().getFrame().post("com.pelmevel.ycm.ui.backend.YCMItemListAPI","getItemList", itemDoc);
		// The model must already hold a MasterData child, because the returned item list root is
		// imported into it before super.setModel receives the model.
		masterData.importNode(outItemDoc.getDocumentElement());
		super.setModel(modelElem);
		isLoading = false;
	}
}
