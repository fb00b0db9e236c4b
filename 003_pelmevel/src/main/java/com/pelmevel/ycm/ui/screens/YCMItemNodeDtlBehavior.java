/*
 * Runs the item node definition detail screen. init hides the node lookup and its label when the
 * model has IsExposedInWMS set. setDefaults caches the form, builds one classification component
 * for each label in the classification panel, disables the classification fields, attaches the
 * on-hand safety factor radio listener and picks the starting radio from the model. Before a save,
 * beforeSaveActions strips MasterData and Item from the document, and hasError adds 0 to 100 range
 * checks on two percentage attributes. The item details button opens a separate item form for the
 * same item.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMItemNodeDefnDtl;
import com.pelmevel.ycm.ui.screens.forms.YCMModifyItem;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPClassificationAttributeFactory;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class YCMItemNodeDtlBehavior extends YCPDetailsBehavior {

	/**
	 * Set in init only in the IsExposedInWMS case and always in setDefaults; every private helper
	 * dereferences it, so they must run after setDefaults.
	 */
	private YCMItemNodeDefnDtl myForm = null;
	/**
	 * When true, setDefaults disables the classification default fields.
	 */
	boolean loading = true;

	/**
	 * Created lazily by createSafetyFactorListener; null means it has not yet been attached to the
	 * radios.
	 */
	ActionListener onhandSafetyFactorListener = null;
    public void init(Object obj){

    	super.init(obj);

		YFCElement oModelElem = (YFCElement) obj;
		// A missing IsExposedInWMS reads as false, so the node lookup stays visible by default.
		if(oModelElem.getBooleanAttribute("IsExposedInWMS",false)) {
			myForm= (YCMItemNodeDefnDtl)getForm();
			myForm.lkpNode.setVisible(false);
			myForm.lblNode.setVisible(false);
		}

    }
    public void getData() throws YFCException {
		super.getData();
    }

	public void setDefaults() {

		// Reassigned here because init sets it only in the exposed case, and all of the calls
		// below read it.
		myForm = (YCMItemNodeDefnDtl) getForm();

		initClassificationTab();
		if(loading) {
			setItemClassificationDefaults(getDetailModelElement());
		}

		setListeners();
		// Runs after the listener is attached, but setSelected does not fire ActionEvents, so this
		// first radio choice does not blank either attribute through the listener.
		setOnhandSafetyFactorCtrl();
	}

	public EventHandler[] getEventHandlers() {
		// Each entry ties a button name to a handler method named by string, for example
		// btnItemDetails to the private btnItemDetailsActionPerformed below.
		EventHandler[] eventHandlers = {
				new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new EventHandler("btnItemDetails", "btnItemDetailsActionPerformed", "action", "actionPerformed"),
		};
		return eventHandlers;
	}

	public String[] getActionsToEnable(boolean allowModify) {
		String[] actions = {"btnSave", "btnItemDetails"};
		// In read-only mode the list becomes a single empty name, so neither btnSave nor
		// btnItemDetails is in it.
		if (!allowModify) {
			String[] emptyActions = {""};
			actions = emptyActions;
		}
		return actions;
	}

	private void setItemClassificationDefaults(YFCElement elm){
		// Locks the three classification text fields, the configuration-complete checkbox and the
		// description.
		myForm.txtItemPickingType.setEnabled(false);
		myForm.txtItemStorageType.setEnabled(false);
		myForm.txtItemVelocityCode.setEnabled(false);
		myForm.chkItemOperationalConfigComplete.setEnabled(false);
		myForm.txtDescription.setEnabled(false);
		
		

	}

	private void btnItemDetailsActionPerformed(ActionEvent ev) {
		// The input copies ItemID and UnitOfMeasure unchanged, but OrganizationCode is written
		// under the name Organization.
		YFCDocument itemDtlDoc = YFCDocument.createDocument("Item");
		YFCElement rootElem = itemDtlDoc.getDocumentElement();	
		rootElem.setAttribute("ItemID",getDetailModelElement().getAttribute("ItemID"));
		rootElem.setAttribute("UnitOfMeasure",getDetailModelElement().getAttribute("UnitOfMeasure"));
		rootElem.setAttribute("Organization",getDetailModelElement().getAttribute("OrganizationCode"));
		
		YCMModifyItem itemDtlConfig = (YCMModifyItem)newForm("YCM00004", rootElem);

		// This behavior is passed as UIChangeListener on the new form's client properties, next to
		// the input element.
		itemDtlConfig.putClientProperty("UIInputElem",rootElem);
		itemDtlConfig.putClientProperty("UIChangeListener",this);
		YCPUISystem.getFrame().showForm(itemDtlConfig);
	}

	private void initClassificationTab() {
		JPanel tPanel = (JPanel)(myForm.pnlItemNodeClassificationDefaults); 

		// Only JLabel children are handled; each one gets a matching component added to the same
		// panel.
		for(int j = 0; j < tPanel.getComponents().length; j++) {
			if(tPanel.getComponent(j) instanceof JLabel)
				paintTextLookupForLabel((JLabel)tPanel.getComponent(j), tPanel);
		}
	}

	private void paintTextLookupForLabel(JLabel lblClassification, JPanel pnlToPaintOnto){

		YCMInnerClassificationAttributes classificationProp =
			new YCMInnerClassificationAttributes(lblClassification);

		// The configured flag comes from MasterData in the detail model and is passed to the
		// factory as its first argument.
		boolean isClassificationAttrConfiguredForDefn = getIfClassificationAttributeConfigured(
				classificationProp.classificationAttributeXMLName);

		YCPClassificationAttributeFactory classfactory = new YCPClassificationAttributeFactory();

		JComponent classificationComp = classfactory.getClassificationDisplayComponent(
				isClassificationAttrConfiguredForDefn,
				classificationProp.associatedLabel,
				classificationProp.classificationAttributeXMLName,
				classificationProp.nameBinding,
				classificationProp.dataTypeBinding,
				classificationProp.listName,
				classificationProp.codeAttribute,
				classificationProp.descriptionAttribute,
				classificationProp.lookupSearchElement,
				"false",
				classificationProp.gridBagConstraints);
				
		// Added with the constraints worked out from the attribute's XML name, so each component
		// lands in a fixed cell.
		pnlToPaintOnto.add(classificationComp,classificationProp.gridBagConstraints);

	}

	private boolean getIfClassificationAttributeConfigured(String xmlAttribute){
		YFCElement classificationAttrsElem = getDetailModelElement().getChildElement("MasterData",true).
		getChildElement("ItemClassificationAttributes", true);
		boolean isClassificationAttrConfiguredForDefn = false;

		// Returns CategoryConfigured from the first child whose XMLName matches; if no child
		// matches, or there are none, the result is false.
		Iterator it = classificationAttrsElem.getChildren();
		while(it.hasNext()){
			YFCElement tElem = (YFCElement)it.next();
			
			if(tElem.getAttribute("XMLName").equals(xmlAttribute)){
				return tElem.getBooleanAttribute("CategoryConfigured"); 
			}
		}
		
		return isClassificationAttrConfiguredForDefn;
	}

	private class YCMInnerClassificationAttributes {

		private JLabel associatedLabel;
		private String classificationAttributeXMLName;
		/**
		 * The attribute's XML name is appended in initAttributes, for example StorageType gives
		 * xml:/ItemNodeDefn@StorageType.
		 */
		private String nameBinding = "xml:/ItemNodeDefn@";
		private String dataTypeBinding = "Text-40";
		private String listName = "xml:/ItemNodeDefn/MasterData/Categories@Category";
		private String codeAttribute = "CategoryID";
		private String descriptionAttribute = "CategoryID";
		/**
		 * A new SearchElement document is built for each instance, so the StaticAttributes child
		 * added later is never shared between labels.
		 */
		private YFCElement lookupSearchElement =
			YFCDocument.createDocument("SearchElement").getDocumentElement();
		private GridBagConstraints gridBagConstraints;


		public YCMInnerClassificationAttributes(JLabel lblClassification) {
			associatedLabel = lblClassification;
			initAttributes();
		}

		private void initAttributes() {
			// The XML name is read from the label's YFCClassificationAttribute client property;
			// initAttributes must run only once, because nameBinding is appended to with +=.
			classificationAttributeXMLName =
				(String)associatedLabel.getClientProperty(
					"YFCClassificationAttribute");
			nameBinding += classificationAttributeXMLName;

			// The lookup search passes the detail model's OrganizationCode as
			// CallingOrganizationCode, plus the attribute name.
			YFCElement tElm =
				lookupSearchElement.createChild("StaticAttributes");
			tElm.setAttribute(
				"CallingOrganizationCode",
				getDetailModelElement().getAttribute("OrganizationCode"));
			tElm.setAttribute("AttributeName", classificationAttributeXMLName);

			gridBagConstraints =
				getGridBagConstraints(classificationAttributeXMLName);

		}

		private GridBagConstraints getGridBagConstraints(
			String classificationXMLName) {

			int gridx = 0;
			int gridy = 0;

			int topInset = 0;
			int leftInset = 5;
			int bottomInset = 5;
			int rightInset = 5;

			// Cells: StorageType goes to (1,0), PickingType to (1,1), VelocityCode to (1,2), and
			// any other name to (0,0). Insets are 0 at the top and 5 on the other sides.
			if (classificationXMLName.equals("StorageType")) {
				gridx = 1;
				gridy = 0;
			} else if (classificationXMLName.equals("PickingType")) {
				gridx = 1;
				gridy = 1;
			} else if (classificationXMLName.equals("VelocityCode")) {
				gridx = 1;
				gridy = 2;
			}

			return getGridBagConstraints(
				gridx,
				gridy,
				topInset,
				leftInset,
				bottomInset,
				rightInset);
		}

		private GridBagConstraints getGridBagConstraints(
			int gridx,
			int gridy,
			int topInset,
			int leftInset,
			int bottomInset,
			int rightInset) {

			GridBagConstraints gridBagConstraints = new GridBagConstraints();

			gridBagConstraints.gridx = gridx;
			gridBagConstraints.gridy = gridy;
			// Horizontal fill with weightx 1.0 stretches the component across the spare width of
			// its column.
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets =
				new Insets(topInset, leftInset, bottomInset, rightInset);

			return gridBagConstraints;
		}

	}

	public void beforeSaveActions(YFCElement modelDoc) {

		// getElementsByTagName finds MasterData at any depth, so every copy is removed from the
		// saved document, not just a direct child.
		YFCNodeList masterDataList = modelDoc.getElementsByTagName("MasterData");
		if(masterDataList != null){
			// the index stays at 0; each removal shrinks the list
			for(int i=0; i<masterDataList.getLength(); ){
				YFCElement masterData = (YFCElement)masterDataList.item(i);
				YFCElement masterDataParent = (YFCElement)((YFCElement)masterData.getParentNode());
				masterDataParent.removeChild(masterData);
			}
		}

		// remove the Item element from the model before saving
		YFCElement itemElem = modelDoc.getChildElement("Item");
		if(itemElem != null){
			YFCElement parent = (YFCElement)((YFCElement)itemElem.getParentNode());
			parent.removeChild(itemElem);
		}
	}
   
	private void setOnhandSafetyFactorCtrl(){
		// Percentage mode is chosen when there is no model or OnhandSafetyFactorQuantity is empty.
		// For example, a quantity of 5 selects the quantity radio and makes only the quantity
		// field editable.
		boolean bSafetyPct = false;
    	YFCElement eForm = this.getDetailModelElement();
    	if(eForm == null || YFCCommon.isVoid(eForm.getAttribute("OnhandSafetyFactorQuantity")))
    		bSafetyPct = true;
    	myForm.radOnhandSafetyFactorQty.setSelected(!bSafetyPct);
    	myForm.txtOnhandSafetyFactorQty.setEditable(!bSafetyPct);
    	
    	myForm.radOnhandSafetyFactorPct.setSelected(bSafetyPct);
    	myForm.txtOnhandSafetyFactorPct.setEditable(bSafetyPct);
    }
	
    private void setListeners()
    {
    	// The null check keeps repeated setDefaults calls from attaching a second listener to each
    	// radio.
    	if(onhandSafetyFactorListener == null){
    		createSafetyFactorListener();
	 		myForm.radOnhandSafetyFactorPct.addActionListener(onhandSafetyFactorListener);
    		myForm.radOnhandSafetyFactorQty.addActionListener(onhandSafetyFactorListener);
    	}
    }

    public void createSafetyFactorListener(){
    	onhandSafetyFactorListener = new ActionListener(){        			 
    		 public void actionPerformed(ActionEvent e) {
    			 // Choosing one mode blanks the other mode's attribute on detailsElement.
    			 // Selecting the percentage radio sets OnhandSafetyFactorQuantity to an empty
    			 // string, so only one of the two values stays filled in.
    			 boolean bIsOnhandSafetyFactor = myForm.radOnhandSafetyFactorPct.isSelected();
    			 myForm.txtOnhandSafetyFactorPct.setEditable(bIsOnhandSafetyFactor);
    			 myForm.txtOnhandSafetyFactorQty.setEditable(!bIsOnhandSafetyFactor);
    			 if(detailsElement != null)
    			 {
    				if(bIsOnhandSafetyFactor)
    					detailsElement.setAttribute("OnhandSafetyFactorQuantity", "");
    				else
    					detailsElement.setAttribute("OnhandSafetyFactorPercentage","");
    			 }    			 
    		 }
    	};
    }


	public boolean hasError() {
		boolean hasError = super.hasError();
		if(!hasError) {
			// These checks run only when the base check passes; the short-circuit || means a
			// failed future check skips the on-hand check, so only one error is shown.
			hasError = validateFutureSafetyFactorPct() ||
			validateOnHandSafetyFactorPct();
			
		}
		return hasError;
	}

	private boolean isNumeric(String num){
		try{
			// Parse success decides the result; for example 12.5 is numeric and abc is not.
			Double.parseDouble(num);		
		}catch(Exception e){
			return false;
		}
		return true; 
	}

	private boolean validateFutureSafetyFactorPct() {

		boolean error = false;

		YFCElement dtl = getDetailModelElement();		

		if (dtl == null)
			return false;
		else if(YFCCommon.isVoid(dtl.getAttribute("FutureSafetyFactorPercentage"))){
			return false;
		}
		
		if(isNumeric(dtl.getAttribute("FutureSafetyFactorPercentage"))){
			double safetyFactorPct = dtl.getDoubleAttribute("FutureSafetyFactorPercentage");
			// Both ends are inclusive: 0 and 100 pass, while -1 and 150 fail, and so does text
			// that does not parse.
			if( safetyFactorPct < 0 || safetyFactorPct > 100) {
				error = true;
			}
		}else{
			error = true;
		}

		if (error) {
			// The message is filled with the field's resource label and the bounds 0 and 100.
			String[] args =  { getString("FUTURE_SAFETY_FACTOR_PCT"), "0", "100" };
			showError(getForm(), 
					YCPScreenUtils.getFormatedString(
					"NUMBER_ErrorMessage_between", 
					args));
			return true;
		}
		return false;
	}

	private boolean validateOnHandSafetyFactorPct() {

		boolean error = false;

		YFCElement dtl = getDetailModelElement();

		if (dtl == null)
			return false;
		else if(YFCCommon.isVoid(dtl.getAttribute("OnhandSafetyFactorPercentage"))){
			return false;
		}
		
		if(isNumeric(dtl.getAttribute("OnhandSafetyFactorPercentage"))){
			double safetyFactorPct = dtl.getDoubleAttribute("OnhandSafetyFactorPercentage");
			if( safetyFactorPct < 0 || safetyFactorPct > 100) {
				error = true;
			}
		}else{
			error = true;
		}

		if (error) {
			// On failure the on-hand label goes into the same between-bounds message.
			String[] args =  { getString("ONHAND_SAFETY_FACTOR_PCT"), "0", "100"};
			showError(getForm(), 
					YCPScreenUtils.getFormatedString(
					"NUMBER_ErrorMessage_between", 
					args));
			return true;
		}
		return false;
	}
}
