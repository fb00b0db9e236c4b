/*
 * Shows a store-picker dialog and, on OK, opens the follow-up form named in the model's
 * FormToLoad, passing the chosen store as node or organization context. init records the caller's
 * ModifyFlag and forces the input value to true before the base init runs. setDefaults sets the
 * label, title and lookup bindings. The OK handler publishes the model, closes the dialog and
 * hands the same model, now carrying the recorded flag, to the next form.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDLoadStore;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

public class YCDLoadStoreBehavior extends YCPDetailsBehavior {
	
	private YCDLoadStore myForm = null;
	String label = "";
	/**
	 * Holds the caller's original ModifyFlag, captured in init, so it can be passed on to the
	 * follow-up form.
	 */
	boolean modifyFlag = true;
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[]{
			new YFCBehavior.EventHandler("btnOK", "btnOKActionPerformed", "action", "actionPerformed", true),
			new YFCBehavior.EventHandler("btnCancel", "btnCancelActionPerformed", "action", "actionPerformed")
		};
	}
	
	public void btnOKActionPerformed(ActionEvent ev) throws YFCException{
		
		// Nothing is published or opened while the form reports an error, so the dialog stays open
		// for correction.
		if (!getForm().hasError()){
			YCPScreenUtils.fireUIChange(this, getForm().getModel(), getMode());
			getForm().close();
			showStoreSpecificForm();
		}
	}
	
	public void btnCancelActionPerformed(ActionEvent ev) throws YFCException {
		getForm().close();
	}
	
	public void setDefaults() {
		
		myForm = (YCDLoadStore)getForm();
		YFCElement myModel = getDetailModelElement();
		String entityName = myModel.getNodeName();
		// Label is optional, and the store label and window title are replaced with localized text
		// only when it is set.
		label = getInputElement().getAttribute("Label");
		
		if (!YFCCommon.isVoid(label)){
			myForm.lblStore.setText(getString(label));
			myForm.setTitle(getString(getInputElement().getAttribute("DetailTitle")));
		}
		initLookupFieldProperties(entityName);
	}
	
	private void initLookupFieldProperties(String entityName){
		
		String searchElementString = "<SearchElement><DynamicAttributes><Node NodeType='Store' /></DynamicAttributes> </SearchElement>";	
		
		// For entity Store the lookup binds to xml:/Store@SelectedStore, which is the attribute
		// showStoreSpecificForm later reads.
		myForm.lkpStore.setName("xml:/"+entityName+"@"+"SelectedStore");
		myForm.lkpStore.putClientProperty("YFCXMLBinding.codeAttribute","OrganizationCode");
		myForm.lkpStore.putClientProperty("YFCXMLBinding.descriptionAttribute","OrganizationName");
		// Choices come from the organizations under the model's MasterData, storing
		// OrganizationCode and displaying OrganizationName.
		myForm.lkpStore.putClientProperty("YFCXMLBinding.listName", "xml:/"+entityName+"/MasterData/Organizations/@Organization");
		myForm.lkpStore.putClientProperty("YFCXMLBinding.isMandatory","true");
	}
	
	private void showStoreSpecificForm(){
		
		YFCElement screenModel = getForm().getModel();
		
		String selectedStore = screenModel.getAttribute("SelectedStore");
		String formToLoad = screenModel.getAttribute("FormToLoad");
		boolean isNodeSpecific = screenModel.getBooleanAttribute("NodeSpecific");
		String groupLevel = screenModel.getAttribute("GroupLevel");
		String orgCode = screenModel.getAttribute("OwnerOrganizationCode");
		screenModel.setAttribute("ModifyFlag", isModifyFlag());
		// Example: SelectedStore S1 with NodeSpecific true and GroupLevel Enterprise sets NodeKey,
		// Node and CallingNodeKey to S1 and CallingOrganizationCode to OwnerOrganizationCode. With
		// NodeSpecific false, S1 becomes CallingOrganizationCode instead.
		if (isNodeSpecific) {
			screenModel.setAttribute("NodeKey", selectedStore);
			screenModel.setAttribute("Node", selectedStore);
			screenModel.setAttribute("CallingNodeKey", selectedStore);
			if ("Enterprise".equals(groupLevel)){
				screenModel.setAttribute("CallingOrganizationCode", orgCode);
			}
		} else {
			screenModel.setAttribute("CallingOrganizationCode", selectedStore);
		}
		
		YFCPanel formToDisplay = getForm().getFrame().newForm(formToLoad,screenModel);
		getForm().getFrame().showForm(formToDisplay);
	}
	
	@Override
	public void init(Object obj) {
		// Must come before super.init so that the base class already sees ModifyFlag forced to
		// true.
		overrideModifyFlag(obj);
		super.init(obj);
	}
	
	private void overrideModifyFlag(Object obj) {
		// Expects the init argument to be a YFCElement, and any other type fails this cast.
		YFCElement inputElement = (YFCElement) obj;
		setModifyFlag(inputElement.getBooleanAttribute("ModifyFlag"));
		inputElement.setAttribute("ModifyFlag", true);
	}

	public boolean isModifyFlag() {
		return modifyFlag;
	}

	public void setModifyFlag(boolean modifyFlag) {
		this.modifyFlag = modifyFlag;
	}
}
