package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMItemAttributeGroupDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * YCMItemAttributeGroupDtlBehavior is a Behavior Class for detail screen showing details of an Item Attribute Group
 * In case of Create, it will show item Attribute group without the list of specification Attributes.
 */
public class YCMItemAttributeGroupDtlBehavior extends YCPDetailsBehavior {
	private YCMItemAttributeGroupDtl myForm;
	private YFCPanel itemAttrListPanel = null;
	//message keys for the confirmation dialogs
	private String overrideMesg = "Overriding_Higher_Level_Group_Definition_And_Creating_Group_At_This_Category_Level"; 
	private String undoOverrideMesg = "Deleting_Group_At_This_Category_Level_And_Inheriting_Higher_Level_Group_Definition";
	/**
	 * setDefaults sets default values on the components
	 */
	public void setDefaults() {
		myForm = (YCMItemAttributeGroupDtl)this.getForm();
		addInnerItemAttrPanel();
		myForm.txtInheritedFrom.setEditable(false);
		if(this.getMode() == 0) {
			myForm.pnlSpecAttrList.setVisible(false);
			myForm.txtInheritedFrom.setVisible(false);
			myForm.lblInheritedFrom.setVisible(false);
		}
		//The InheritedFrom attribute is set on the model explicitly.
		setInheritedFrom();
		
	}
/**
 * setInheritedFrom method formuated for viewing the inherited Category
 * by comparing the Category Key of API Output to the selected Category Key. 
 * 
 */
private void setInheritedFrom(){
		// Cleared first so a value left from a previous model never shows; it stays blank when the
		// group is defined at the current category.
		getDetailModelElement().setAttribute("InheritedFrom", "");
		String currentCatKey = getDetailModelElement().getAttribute("CategoryKey");
		YFCElement catElem = getDetailModelElement().getChildElement("Category");
		if(catElem != null){
			String inheritedFromCatKey = catElem.getAttribute("CategoryKey");
			// A differing key means the group comes from a higher category, so that category's
			// path is shown.
			if(!YFCCommon.equals(currentCatKey,inheritedFromCatKey)) {
				getDetailModelElement().setAttribute("InheritedFrom", catElem.getAttribute("CategoryPath"));
			}
		}
}
	/**
	 * addInnerItemAttrPanel adds a panel for Specification Attribute Lists..
	 * Gets the ItemAttributeList from Model and adds it to the input of the new panel 
	 */
	private void addInnerItemAttrPanel() {
		// Removing the old panel keeps repeated setDefaults calls from stacking duplicate
		// attribute lists on the form.
		if(itemAttrListPanel != null) {
			getForm().remove(itemAttrListPanel);
		}

		// The panel gets a parsed copy of the model's attribute list, so its edits reach the model
		// only through beforeSaveActions.
		YFCDocument listInDoc = YFCDocument.getDocumentFor(getDetailModelElement().getChildElement("ItemAttributeList", true).getString());
		listInDoc.getDocumentElement().setAttribute("IsAdditionalAttributeAllowed",getDetailModelElement().getAttribute("IsAdditionalAttributeAllowed"));
		listInDoc.getDocumentElement().setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));
		listInDoc.getDocumentElement().setAttribute("Description", getString("Item_Attribute_List"));
		itemAttrListPanel = YCPScreenUtils.addInnerPanelListToForm("YCM00098", ((YCMItemAttributeGroupDtl)getForm()).pnlSpecAttrList, (YCMItemAttributeGroupDtl)getForm(), listInDoc);
	}
	/**
	 * setData set data into the form from model
	 */
	public void setData() {
		YFCElement modelElement = getDetailModelElement();
		// Inherited groups are read-only; this must happen before super.setData so the form is
		// filled with modification already off.
		if(modelElement.getBooleanAttribute("IsInherited")) {
			setAllowToModify(false);
		}
		super.setData();
		setEnableInnerListPanel( getAllowToModify() );
		
	}

	private void setEnableInnerListPanel(boolean enable){
		// Assumes the panel returned by addInnerItemAttrPanel is a YCPGenericList; setData must
		// run after setDefaults or this fails on null.
		YCPGenericList attrList = (YCPGenericList)(Object)itemAttrListPanel;
		JTable attrTable = attrList.tblGenericList;
		attrTable.setEnabled(enable);
	}
	
	/**
	 * getActionsToEnable returns the actions to be enabled on load of the screen based on the flags in the model. In this case,
	 * it will determine which of the three buttons Save, Override or Undo Override
	 */
	public String[] getActionsToEnable(boolean allowModify) {
		String[] actions = new String[] {"btnSave"};
		// Mode 1 is the existing-record case; in create mode only Save is offered.
		if(this.getMode() == 1) {
			if(getDetailModelElement().getBooleanAttribute("IsOverridden")) {
				actions = new String[] {"btnSave","btnUndoOverride"};
			}
			// When not modifiable this replaces any earlier choice: nothing when every attribute
			// is inherited, otherwise only Override.
			if(!allowModify) {
				if(getDetailModelElement().getBooleanAttribute("IsInheritingAll")) {
					actions = new String[] {""};
				}
				else {
					actions = new String[] {"btnOverride"};
				}
			}
		}
		return actions;
	}
	public EventHandler[] getEventHandlers(){
		return new EventHandler[]{new EventHandler("btnSave", "btnSaveActionPerformed", "action",
                "actionPerformed", true),
                new EventHandler("btnOverride", "btnOverrideActionPerformed","action", "actionPerformed"),
                new EventHandler("btnUndoOverride", "btnUndoOverrideActionPerformed", "action", "actionPerformed")
		};		
	}
	
	/**
	 * btnUndoOverrideActionPerformed does a UndoOverride Action Performed on the Current UndoOverride Action
	 * which is provided by the Button UndoOverride 
	 * @param ActionEvent
	 */
	public void btnUndoOverrideActionPerformed(ActionEvent evt) {
		boolean okMesg = getConfirmation(undoOverrideMesg);
		if(okMesg==true){
		YFCDocument inDoc = YFCDocument.createDocument("ItemAttributeGroupType");
		inDoc.getDocumentElement().setAttribute("ItemAttributeGroupType", getDetailModelElement().getAttribute("ItemAttributeGroupType"));
		inDoc.getDocumentElement().setAttribute("CategoryKey", getDetailModelElement().getAttribute("CategoryKey"));
		inDoc.getDocumentElement().setAttribute("OrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));		
		YFCElement inElem = inDoc.getDocumentElement().createChild("ItemAttributeGroupList");
		inElem = inElem.createChild("ItemAttributeGroup");
		inElem.setAttribute("CategoryKey", getDetailModelElement().getAttribute("CategoryKey"));
		inElem.setAttribute("ItemAttributeGroupID",getDetailModelElement().getAttribute("ItemAttributeGroupID"));
		inElem.setAttribute("ItemAttributeGroupType", getDetailModelElement().getAttribute("ItemAttributeGroupType"));
		inElem.setAttribute("Operation", "Delete");
		// The request deletes this level's group so the higher level definition applies again; the
		// flags are then forced on the reply to match.
		YFCDocument outDoc = getScreenManager().callDetailActionAPI("UndoOverride", inDoc);
		outDoc.getDocumentElement().setAttribute("IsInherited", "Y");
		outDoc.getDocumentElement().setAttribute("IsOverridden", "N");
		outDoc.getDocumentElement().setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));
		setAllowToModify(false);
		setDetailModelDocument(outDoc);
		setModel(outDoc.getDocumentElement());
		if (OKtoFireUIChange(outDoc)) {
			YCPScreenUtils.fireUIChange(this, outDoc.getDocumentElement(),
					1);
		}
		callSetData();
		}
	}

	/**
	 * btnOverrideActionPerformed does an Override Action Performed on the Current Override Action
	 * which is provided by the Button Override 
	 * @param ActionEvent
	 */
	public void btnOverrideActionPerformed(ActionEvent evt) {
		boolean okMesg = getConfirmation(overrideMesg);
		if(okMesg==true){
		YFCDocument inDoc = YFCDocument.createDocument("ItemAttributeGroupType");
		inDoc.getDocumentElement().setAttribute("ItemAttributeGroupType", getDetailModelElement().getAttribute("ItemAttributeGroupType"));
		inDoc.getDocumentElement().setAttribute("CategoryKey", getDetailModelElement().getAttribute("CategoryKey"));
		inDoc.getDocumentElement().setAttribute("OrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));		
		YFCElement inElem = inDoc.getDocumentElement().createChild("ItemAttributeGroupList");
		//removes the category child element from group element
		// Setting the ItemAttributeKey attributes to blank invalidates the inherited Attributes
		//the attribute list is made to be reset.
		getDetailModelElement().setAttribute("ItemAttributeGroupKey","");
		YFCElement catElem = getDetailModelElement().getChildElement("Category");
		if (!YFCCommon.isVoid(catElem))
		getDetailModelElement().removeChild(catElem);
		YFCElement itemAttrList = (YFCElement) getDetailModelElement().getChildElement("ItemAttributeList",true);
		itemAttrList.setAttribute("Reset","Y");
        Iterator iter = itemAttrList.getChildren(); 
        while(iter.hasNext()){ 
        	YFCElement child = (YFCElement)iter.next();
        	if(YFCCommon.equals(child.getNodeName(),"ItemAttribute")){
        		// A single space, not an empty string, is written here.
        		child.setAttribute("ItemAttributeKey", " ");
        	}        	
        }
		// The edited detail model is sent as the group under ItemAttributeGroupList.
		inElem.appendChild(inElem.importNode(getDetailModelElement()));
		YFCDocument outDoc = getScreenManager().callDetailActionAPI("Override", inDoc);
		outDoc.getDocumentElement().setAttribute("IsInherited", "N");
		outDoc.getDocumentElement().setAttribute("IsOverridden", "Y");
		outDoc.getDocumentElement().setAttribute("IsIncluded", "Y");			
		setAllowToModify(true);
		// Runs after setAllowToModify(true), so the form is re-enabled for the new overriding
		// group.
		disableDetailScreen();
		setDetailModelDocument(outDoc);
		if (OKtoFireUIChange(outDoc)) {
			YCPScreenUtils.fireUIChange(this, outDoc.getDocumentElement(),
					1);
		}	
		setMode(outDoc.getDocumentElement());
		callSetData();
		}
	}
	
	
	/**
	 * disableDetailScreen is a method to enable or disable the details screen based on
	 * the condition returned by the model
	 */
	public void disableDetailScreen() {
		if (!getAllowToModify())
        {
            YCPScreenUtils.disableCompletePanel(getForm());
        } 
        else 
        {
            YCPScreenUtils.setEnableCompletePanel(getForm(),true, true);
        }
	}



	private void callSetData(){
		try{
			// setData is queued on the Swing event thread so it runs after the current action
			// handling finishes.
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						setData();
					}
				}
			);
		}catch( Exception ex ){
			throw new YFCException( ex );
		}
	}


	public void beforeSaveActions(YFCElement modelDoc) {	
		YFCElement catElem= modelDoc.getChildElement("Category");
		if (!(catElem==null)){
			modelDoc.removeChild(catElem);
		}
		// With no attribute list in the model nothing else is replaced.
		YFCElement oldList = modelDoc.getChildElement("ItemAttributeList");
		if(oldList == null) {
			return;
		}
		modelDoc.removeChild(oldList);
		if (itemAttrListPanel != null) {
			// The model list is replaced by the inner panel's current rows, flagged Reset=Y.
			itemAttrListPanel.getModel().setAttribute("Reset", "Y");
			modelDoc.appendChild(modelDoc.importNode(itemAttrListPanel.getModel()));
		}
	}
	
	public boolean OKtoFireUIChange(YFCDocument doc){
		YFCElement modelDoc = doc.getDocumentElement();
		String isInherited = getDetailModelElement().getAttribute("IsInherited");
		String isIncluded =getDetailModelElement().getAttribute("IsIncluded");
		// getIntAttribute is read before the void check, so it gives the number only when
		// SequenceNo is present.
		int sequenceNo = getDetailModelElement().getIntAttribute("SequenceNo");
		int maxSeqNo = getDetailModelElement().getIntAttribute("MaxSequenceNo");
		
		if(YFCCommon.isVoid(isInherited)){
			modelDoc.setAttribute("IsInherited", "N");
		}		
		else{
			modelDoc.setAttribute("IsInherited", isInherited);
		}
		if(YFCCommon.isVoid(isIncluded)){
			modelDoc.setAttribute("IsIncluded", "N");
		}
		else{
			modelDoc.setAttribute("IsIncluded", isIncluded);			
		}

		// A group without a sequence goes after the last one, e.g. MaxSequenceNo 4 gives 5; with
		// an empty list (-1) it gets 0.
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("SequenceNo"))){
			modelDoc.setIntAttribute("SequenceNo", maxSeqNo+1);
		}		
		else{
			modelDoc.setIntAttribute("SequenceNo", sequenceNo);
		}
		
		if(!YFCCommon.isVoid(getDetailModelElement().getAttribute("IsOverridden"))){
			modelDoc.setAttribute("IsOverridden",getDetailModelElement().getBooleanAttribute("IsOverridden"));
		}
		return super.OKtoFireUIChange(doc);
	}
		
	/**
	 * Gets user confirmation 
	 */
	
	private boolean getConfirmation(String mesg) {
			//choice returns the index of the option selected.
			Object options[] = new Object[]
			                               {getString("OK"), getString("Cancel")};		
			int choice=JOptionPane.showOptionDialog(getForm(), getString(mesg),
					getString("Confirmation"), JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,options, options[1]);
			// Only the first option, OK, confirms; Cancel or closing the dialog returns false.
			if(choice==0) //ok option
				return true;
			else
				return false;

	}
		
}
