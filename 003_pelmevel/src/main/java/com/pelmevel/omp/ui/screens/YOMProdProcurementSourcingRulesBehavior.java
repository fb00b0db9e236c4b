/*
 * Drives a sourcing-rule details screen by keeping two radio groups in step with the enabled
 * lookups and with attributes of the detail model element: one group for where to procure from
 * (node type, node or any node) and one for what the rule covers (classification, item or all
 * items). setDefaults takes the form, builds the classification input, and then derives each radio
 * choice from which model attributes are already filled. Each public handler registered in
 * getEventHandlers acts only when loading is false. It delegates to a private helper that enables
 * the chosen lookup, disables the others and blanks the model attributes of the choices not taken.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMProdProcurementSourcingRules;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class YOMProdProcurementSourcingRulesBehavior extends YCPDetailsBehavior{
	/**
	 * Assigned in setDefaults; every helper dereferences it, so none may run before setDefaults.
	 */
	YOMProdProcurementSourcingRules myForm;
	private boolean loading = false;
	/**
	 * Stays null when no classification purpose attribute is configured, which is why every use is
	 * null-checked.
	 */
	JComponent classificationComp = null;
	@Override
	public void setDefaults() {

		// Must come first because the three init calls below all use myForm.
		myForm = ((YOMProdProcurementSourcingRules)getForm());


		// Runs before the item radio setup so that classificationComp already exists when that
		// setup enables or disables it.
		initClassificationLookup();
		this.initProcureFromRadioButtons();
		initProductRadioButtons();
		loading = false;
	}

	private void initProductRadioButtons(){
		// Classification wins over item: if both ItemClassification and ItemID are set, the choice
		// becomes ITEM_CLASSIFICATION and enableCmbItemID(false) blanks ItemID and ProductClass.
		if(!YFCCommon.isVoid(this.getDetailModelElement().getAttribute("ItemClassification"))){
			this.getDetailModelElement().setAttribute("IsItemOrClassification", "ITEM_CLASSIFICATION");
			this.enableCmbItemID(false);
		}
		else if(!YFCCommon.isVoid(this.getDetailModelElement().getAttribute("ItemID"))){
			this.getDetailModelElement().setAttribute("IsItemOrClassification", "ITEM_ID");
			this.enableCmbItemID(true);
		}
		else{
			// With neither attribute set, every item input is disabled and ItemClassification,
			// ItemID and ProductClass are blanked.
			this.getDetailModelElement().setAttribute("IsItemOrClassification", "ITEM_ALL");
			radAllItemsPerformed(true);
		}
	}
	/**
	 * Maps each component name to the name of the method invoked for its action event; only the
	 * save entry passes the extra true flag.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return (new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("radNodeType", "useNodeType", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radNode", "useNode", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radAnyNode", "useAnyNodePeformed", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radItemClassification","useItemClassification", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radItemId","useItemID", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radAllItems","radAllItemsPerformed", "action", "actionPerformed"),
		});
	}

	public void radAllItemsPerformed(ActionEvent ev){
		if(!loading){
			radAllItemsPerformed(true);
		}
	}

	/**
	 * True disables the classification input and both item lookups and blanks their three model
	 * attributes; false would only re-enable the inputs and leave the model untouched.
	 */
	private void radAllItemsPerformed(boolean allItemsSelected){

		if (classificationComp != null){
			classificationComp.setEnabled(!allItemsSelected);
		}
		myForm.lkpItemID.setEnabled(!allItemsSelected);
		myForm.lkpProductClass.setEnabled(!allItemsSelected);
		if(allItemsSelected){
			this.getDetailModelElement().setAttribute("ItemClassification","");
			this.getDetailModelElement().setAttribute("ItemID","");
			this.getDetailModelElement().setAttribute("ProductClass","");
		}
	}

	private void initProcureFromRadioButtons(){
		// Node type wins over node: with both NodeTypeID and ToNodeKey set, NODE_TYPE is chosen
		// and ToNodeKey is blanked by enableCmbNode.
		if(!YFCCommon.isVoid(this.getDetailModelElement().getAttribute("NodeTypeID"))){
			this.getDetailModelElement().setAttribute("IsNodeOrType", "NODE_TYPE");
			this.enableCmbNode("NODE_TYPE");
		}
		else if(!YFCCommon.isVoid(this.getDetailModelElement().getAttribute("ToNodeKey"))){
			this.getDetailModelElement().setAttribute("IsNodeOrType", "NODE");
			this.enableCmbNode("NODE");
		}
		else{
			this.getDetailModelElement().setAttribute("IsNodeOrType", "ANY_NODE");
			useAnyNodePeformed(true);
		}

	}
	public void useAnyNodePeformed(ActionEvent ev){
		if(!loading){
			useAnyNodePeformed(true);
		}
	}

	/**
	 * Despite the parameter name, this governs the two node lookups; true disables both and blanks
	 * ToNodeKey and NodeTypeID.
	 */
	private void useAnyNodePeformed(boolean allItemsSelected){
		myForm.lkpToNode.setEnabled(!allItemsSelected);
		myForm.lkpNodeType.setEnabled(!allItemsSelected);
		if(allItemsSelected){
			this.getDetailModelElement().setAttribute("ToNodeKey","");
			this.getDetailModelElement().setAttribute("NodeTypeID","");
		}
	}
	public void useNodeType(ActionEvent ev){
		if(!loading){
			this.enableCmbNode("NODE_TYPE");
		}
	}
	public void useNode(ActionEvent ev){
		if(!loading){
			this.enableCmbNode("NODE");
		}
	}

	/**
	 * Any string other than NODE or NODE_TYPE leaves the lookups and the model unchanged. The
	 * lookup that is switched off has its model attribute blanked and its displayed value cleared.
	 */
	private void enableCmbNode(String enableCmbNode){
		if(enableCmbNode.equals("NODE")){
			myForm.lkpToNode.setEnabled(true);
			myForm.lkpNodeType.setEnabled(false);
			this.getDetailModelElement().setAttribute("NodeTypeID","");
			myForm.lkpNodeType.clearValue();
		}
		else if(enableCmbNode.equals("NODE_TYPE")){
			myForm.lkpToNode.setEnabled(false);
			myForm.lkpNodeType.setEnabled(true);
			this.getDetailModelElement().setAttribute("ToNodeKey","");
			myForm.lkpToNode.clearValue();
		}
	}

	public void useItemClassification(ActionEvent ev){
		if(!loading){
			this.enableCmbItemID(false);
		}
	}
	public void useItemID(ActionEvent ev){
		if(!loading){
			this.enableCmbItemID(true);
		}
	}

	/**
	 * Item ID and product class are always enabled or disabled together, opposite to the
	 * classification input. Each branch blanks the attributes of the side it disables.
	 */
	private void enableCmbItemID(boolean enableCmbItemID){

		if(enableCmbItemID){
			myForm.lkpItemID.setEnabled(true);
			myForm.lkpProductClass.setEnabled(true);
			if (classificationComp != null){
				classificationComp.setEnabled(false);
			}
			this.getDetailModelElement().setAttribute("ItemClassification","");

		}
		else{
			if(classificationComp!=null)
				classificationComp.setEnabled(true);
			myForm.lkpItemID.setEnabled(false);
			myForm.lkpProductClass.setEnabled(false);
			this.getDetailModelElement().setAttribute("ItemID","");
			this.getDetailModelElement().setAttribute("ProductClass","");
		}
	}

	private void initClassificationLookup() {

		// Assumes MasterData is present. The empty Categories child created here is the node that
		// the listName binding of the classification input points at.
		YFCElement cMasterElem = this.getDetailModelElement().getChildElement("MasterData");
		cMasterElem.createChild("Categories");

		paintClassification();
	}

	private String getClassificationAttribute() {
		String classificationAttr;

		// Walks MasterData, then SourcingClassificationPurposes, then ClassificationPurpose. Only
		// the last step is null-checked, so a missing intermediate element is not handled here.
		YFCElement cPurposeElem = getDetailModelElement().getChildElement("MasterData");
		cPurposeElem = cPurposeElem.getChildElement("SourcingClassificationPurposes");
		cPurposeElem = cPurposeElem.getChildElement("ClassificationPurpose");
		if ( cPurposeElem != null){			
			classificationAttr = cPurposeElem.getAttribute("AttributeName");
		}else{
			classificationAttr = null;
		}

		return classificationAttr;
	}

	private void paintClassification() {

		String attribute = getClassificationAttribute();
		JLabel classificationLabel = myForm.lblItemClassification;
		if ( attribute != null){

			// The attribute name is handed over through a client property, which the inner class
			// reads back in initAttributes.
			classificationLabel.putClientProperty("YFCClassificationAttribute", attribute); 
			YCMInnerClassificationAttributes classificationProp = new YCMInnerClassificationAttributes(classificationLabel);
			
			boolean isClassificationAttrConfiguredForDefn = true;
			YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();
			
			// The hard-coded "false" argument and the configured flag are passed through to the
			// factory unchanged.
			classificationComp = classfactory.getClassificationDisplayComponent(isClassificationAttrConfiguredForDefn, classificationProp.associatedLabel,
							  classificationProp.classificationAttributeXMLName,classificationProp.nameBinding,classificationProp.dataTypeBinding,
							  classificationProp.listName,classificationProp.codeAttribute,classificationProp.descriptionAttribute,
							  classificationProp.lookupSearchElement,"false",
							  classificationProp.gridBagConstraints);
			
			// Placed in pnlProduct at column 1, row 0 using the constraints built by the inner
			// class.
			myForm.pnlProduct.add(classificationComp, classificationProp.gridBagConstraints);			
			
		} else {
			((YOMProdProcurementSourcingRules)this.getForm()).radItemClassification.setVisible(false);
		}
			
			
		((YOMProdProcurementSourcingRules)this.getForm()).lblItemClassification.setVisible(false);
	}
	
	
	//Inner class	
	private class YCMInnerClassificationAttributes{
		/**
		 * Gathers the bindings and layout the factory needs to build a classification input bound
		 * to SourcingRuleHeader@ItemClassification.
		 */
		private JLabel associatedLabel = null;
		private String classificationAttributeXMLName = null;
		private String nameBinding = "xml:/SourcingRuleHeader@ItemClassification";
		private String dataTypeBinding = "Text-40";
		private String listName = "xml:/SourcingRuleHeader/MasterData/Categories@Category";
		private String codeAttribute = "CategoryID";
		private String descriptionAttribute = "CategoryID";
		/**
		 * Search element whose StaticAttributes child is filled in initAttributes to narrow the
		 * lookup dialog.
		 */
		private YFCElement lookupSearchElement = YFCDocument.createDocument("SearchElement").getDocumentElement();
		private GridBagConstraints gridBagConstraints;

		public YCMInnerClassificationAttributes(JLabel lblClassification) {
			associatedLabel = lblClassification;
			initAttributes();
		}

		private void initAttributes() {

			classificationAttributeXMLName = (String)associatedLabel.getClientProperty("YFCClassificationAttribute");
	
			//Set the selection criteria of the lookup dialog, to show only the list name that is applicable for the current classification attribute			
			YFCElement tElm = lookupSearchElement.createChild("StaticAttributes");
			// Restricts the lookup to the calling organization taken from the detail model.
			tElm.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));
			tElm.setAttribute("AttributeName", classificationAttributeXMLName);			

			gridBagConstraints = getGridBagConstraints();
		}
		
		private GridBagConstraints getGridBagConstraints() {
			// Column 1, row 0 with 5-pixel insets on top, bottom and right and none on the left.
			int gridx = 1;
			int gridy = 0;
			int topInset = 5;
			int leftInset = 0;
			int bottomInset =5;
			int rightInset = 5;
			return getGridBagConstraints(gridx, gridy, topInset, leftInset, bottomInset, rightInset);					
		}

		private GridBagConstraints getGridBagConstraints(int gridx, int gridy, int topInset, int leftInset, int bottomInset, int rightInset) {
			GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();				
			gridBagConstraints.gridx = gridx;
			gridBagConstraints.gridy = gridy;
			gridBagConstraints.gridwidth = 1;
			// Stretches horizontally to fill its cell, while weightx 0.0 gives the cell no extra
			// width when the panel grows.
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 0.0;

			gridBagConstraints.insets = new java.awt.Insets(topInset, leftInset, bottomInset, rightInset);

			return gridBagConstraints;
		}					
		
	}
	@Override
	public void beforeSaveActions(YFCElement elem) {

		YFCElement modelElement = this.getDetailModelElement();
		// Drops every NodeType child from the model before saving; other children are kept.
		YFCIterable children = modelElement.getChildren();
		YFCElement childElem = null;
		while(((Iterator)children).hasNext()){
			childElem = (YFCElement)((Iterator)children).next();
			if(childElem.getTagName().equals("NodeType")){
				modelElement.removeChild(childElem);
			}
		}
		
	}
	
}
