/*
 * Drives the customer detail screen: it adapts the form's panels to the customer type and the
 * second-level flag, keeps the model element in step with checkbox choices, and prunes the model
 * before it is saved. setDefaults must run first, because it caches the form and model element
 * that every other method uses, then wires listeners and builds the questions and list inner
 * panels. The checkbox handlers named in getEventHandlers toggle editability and mandatory state,
 * and write flags into the scheduling preferences. beforeSaveActions then strips empty slot
 * preferences and swaps in data gathered from the inner panels.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPCustomerDetails;
import com.pelmevel.ycp.sharedui.questionseditor.YCPQuestionEditorBehavior;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class OMPCustomerDetailsBehavior extends YCPDetailsBehavior{

	/**
	 * Cached by setDefaults from getForm(); every handler dereferences it, so none may run before
	 * setDefaults.
	 */
	OMPCustomerDetails myForm = null;	
	private boolean secondLevel = false; //true -> second level screen, organizations are taken from the node organizations

	ActionListener slotPreferenceTypeGroupListener = null;
	private YFCPanel questionsInnerPanel = null;
	/**
	 * Detail model element cached in setDefaults; the time-field handlers and the organization
	 * merge read and write it directly.
	 */
	YFCElement modelElement = null;
	
	/**
	 * Inner list panels created by the addInnerPanel methods; beforeSaveActions reads their
	 * models, and each stays null until its panel has been added.
	 */
	private YFCPanel contactListInnerPanel = null;
	private YFCPanel customerAddnlAddressListInnerPanel = null;
	
	/**
	 * Order matters here: the form and model must be cached before setupScreen reads them, and the
	 * slot list element is removed before the visibility decision so the screen starts from an
	 * empty list.
	 */
	public void setDefaults() {
		myForm = (OMPCustomerDetails) getForm();
		modelElement = getDetailModelElement();
		secondLevel = isSecondLevelScreen();
		setupScreen();
		
		//Hide the slot preferences list if the slot preference type is 'NONE'.
		//If 'Customer Slot Preference List' element is present in the input xml, remove that before populating that list
		//in the screen.
		removeCustomerSlotPreferenceListElem();
		if(!allowsSlotPreferences()){
			myForm.pnlSlotList.setVisible(false);
			myForm.pnlPreferenceTypeFiller.setVisible(true);
			// The model is forced to NONE whenever the stored type is anything but HARD or SOFT,
			// including empty, so the radio group and the saved value agree.
			getDetailModelElement().setAttribute("SlotPreferenceType", "NONE");
		}
		else{
			myForm.pnlSlotList.setVisible(true);
			myForm.pnlPreferenceTypeFiller.setVisible(false);			
		}		
		setListeners();
		
		String customerType = getDetailModelElement().getAttribute("CustomerType");
		// Only for CustomerType "01" are the acknowledgement and commitment time fields set up; a
		// field whose Sends flag is not Y becomes read-only and has its stored time cleared.
		if(YFCCommon.equals(customerType, "01")){
			if("Y".equalsIgnoreCase(modelElement.getAttribute("SendsCommitment"))){
				myForm.txtCommitmentTime.setEditable(true);
			}else{
				myForm.txtCommitmentTime.setEditable(false);
				modelElement.setAttribute("CommitmentTime","");
			}
			if("Y".equalsIgnoreCase(modelElement.getAttribute("SendsFuncAck"))){
				myForm.txtFuncAckTime.setEditable(true);
			}else{
				myForm.txtFuncAckTime.setEditable(false);
				modelElement.setAttribute("FuncAckTime","");
			}
			setupTimeValidation("FuncAckTime", ("Y".equalsIgnoreCase(modelElement.getAttribute("SendsFuncAck"))));
			setupTimeValidation("CommitmentTime", ("Y".equalsIgnoreCase(modelElement.getAttribute("SendsCommitment"))));	
		}
		
		YFCElement questionsElem = ((YFCElement) getDetailModelElement()
				.getChildElement("QuestionType"));
		// With no QuestionType child, the helper shows a "not configured" label instead of the
		// editor.
		loadQuestionsEditor(questionsElem, myForm.pnlAddressQuestions);
		
		// When the order-level single-node or ship-complete flag is already on, the matching
		// line-level checkbox is disabled and its flag is set to true.
		if (!YFCCommon.isVoid(getSchedulingPreferencesElement().getAttribute("IsShipSingleNode")))
			if (getSchedulingPreferencesElement().getBooleanAttribute("IsShipSingleNode")) {
				disableAndCheckIsLineShipSingleNode(true);
		}

		if (!YFCCommon.isVoid(getSchedulingPreferencesElement().getAttribute("IsShipComplete"))) {
			if (getSchedulingPreferencesElement().getBooleanAttribute("IsShipComplete")) {
				disableAndCheckLineShipComplete(true);
			}
		}
		// A void IsDropShipAllowed defaults to Y, so a customer saved without the attribute gets
		// drop shipping allowed.
		if(!YFCCommon.isVoid(getSchedulingPreferencesElement())){
			if(YFCCommon.isVoid(getSchedulingPreferencesElement().getAttribute("IsDropShipAllowed"))){
				getSchedulingPreferencesElement().setAttribute("IsDropShipAllowed","Y");
			}
		}
		addInnerPanelContactList();		
		addInnerPanelCustomerAddnlAddressList();
	}
	
	/**
	 * Unchecking clears the stored time, so a stale value is not saved while the field is
	 * read-only. Mandatory state follows the model's SendsFuncAck flag, not the checkbox.
	 */
	public void chkSendsFuncAckActionPerformed(ActionEvent ev){
		if(myForm.chkSendsFuncAck.isSelected()){
			myForm.txtFuncAckTime.setEditable(true);
		}else{
			myForm.txtFuncAckTime.setEditable(false);
			modelElement.setAttribute("FuncAckTime","");
		}
		setupTimeValidation("FuncAckTime", ("Y".equalsIgnoreCase(modelElement.getAttribute("SendsFuncAck"))));
	}
	
	/**
	 * Same pattern as the acknowledgement handler, for the commitment time and the SendsCommitment
	 * flag.
	 */
	public void chkSendsCommitmentActionPerformed(ActionEvent ev){
		if(myForm.chkSendsCommitment.isSelected()){
			myForm.txtCommitmentTime.setEditable(true);
		}else{
			myForm.txtCommitmentTime.setEditable(false);
			modelElement.setAttribute("CommitmentTime","");
		}
		setupTimeValidation("CommitmentTime", ("Y".equalsIgnoreCase(modelElement.getAttribute("SendsCommitment"))));
	}
	
	
	private YFCElement getSchedulingPreferencesElement() {
		return ((YFCElement) getDetailModelElement().getChildElement(
				"CustomerSchedulingPreferences", true));
	}

	/**
	 * The match is exact and case-sensitive: "hard", an empty value or NONE all return false.
	 */
	private boolean allowsSlotPreferences(){
		//If the 'SlotPreferenceType' is not 'HARD' or 'SOFT', the custom layout with slots list is not necessary. 
		if(!YFCCommon.equals(getDetailModelElement().getAttribute("SlotPreferenceType"), "HARD") && 
				!YFCCommon.equals(getDetailModelElement().getAttribute("SlotPreferenceType"), "SOFT")){
			return false;
		}
		return true;
	}

	private void removeCustomerSlotPreferenceListElem(){
		getDetailModelElement().removeChild(getDetailModelElement().getChildElement("CustomerSlotPreferenceList", true));
	}

	private boolean isSecondLevelScreen(){
		return getInputElement().getBooleanAttribute("SecondLevel");
	}
	/**
	 * For CustomerType "02" the consumer list setup runs; every other type, including empty, takes
	 * the business path and the second-level organization handling.
	 */
	private void setupScreen() {		
		
		String customerType = getDetailModelElement().getAttribute("CustomerType");
		if (YFCCommon.equals(customerType, "02")) {
			//Consumer: show the consumer panel and hide the business and buyer organization controls
			myForm.pnlBusinessAddlPanel.setVisible(false);			
			myForm.pnlConsumerAddlPanel.setVisible(true);
			myForm.pnlSupplierAtrributes.setVisible(false);
			myForm.lblBuyerOrganization.setVisible(false);
			myForm.lkpBuyerOrganization.setVisible(false);
			myForm.btnOrganizationDetails.setVisible(false);			
			processForSecondLevelConsumer();
		} else {
			myForm.pnlConsumerAddlPanel.setVisible(false);
			myForm.lblBuyerOrganization.setVisible(true);
			myForm.lkpBuyerOrganization.setVisible(true);
			myForm.btnOrganizationDetails.setVisible(true);
			processForSecondLevel();
		}
	}

	private void processForSecondLevelConsumer(){
		myForm.pnlList1.setVisible(true);
		myForm.pnlList2.setVisible(false);
	}
	/**
	 * Builds the lookup's list binding from the chosen node. For example, secondLevel false gives
	 * "xml:/Customer/MasterData/BuyerOrganizations@Organization".
	 */
	private void processForSecondLevel() {
		String orgsNodeName = "BuyerOrganizations";
		boolean showBusinessAddlPanel = true;
		// On a second-level screen the lookup reads NodeOrganizations, which is first extended
		// with the second-level buyer organizations.
		if (secondLevel) {
			orgsNodeName = "NodeOrganizations";	 
			processForSecondLevelOrganization();
			myForm.pnlBottom.setBorder(new EmptyBorder(0, 0, 0, 0));
		}
		myForm.pnlBusinessAddlPanel.setVisible(showBusinessAddlPanel);

		String bindingName = "xml:/Customer/MasterData/" + orgsNodeName + "@Organization";
		myForm.lkpBuyerOrganization.putClientProperty("YFCXMLBinding.listName", bindingName);
	}

	/**
	 * Merges SecondLevelBuyerOrganizations into NodeOrganizations, skipping any code already
	 * present and the customer's own BuyerOrganization code. For example, with nodes [A] and
	 * buyers [A, B, C] where C is the customer's own, only B is appended. When the node list
	 * starts empty, the first buyer other than the customer's own is appended unconditionally.
	 * After that the appended entries fill the node list, so later buyers are checked against
	 * them.
	 */
	private void processForSecondLevelOrganization() {
		YFCElement mstrDataElem = getMasterDataElement();
		YFCElement orgListNodeElem = mstrDataElem.getChildElement("NodeOrganizations");
		YFCElement orgsListBuyerElem = mstrDataElem.getChildElement("SecondLevelBuyerOrganizations");
		Iterator iter = orgsListBuyerElem.getChildren().iterator();
		boolean noNodes = true;
		while(iter.hasNext()){
			YFCElement orgBuyerElem = (YFCElement)iter.next();
			Iterator i = orgListNodeElem.getChildren().iterator();
			boolean skipOrg = false;
			while (i.hasNext()) {
				noNodes = false;
				YFCElement orgNodeElem = (YFCElement) i.next();
				// The second condition does not depend on the inner element, yet it is tested
				// inside the loop, so the customer's own organization is skipped only when the
				// node list has at least one child.
				if (YFCCommon.equals(orgNodeElem.getAttribute("OrganizationCode"), orgBuyerElem.getAttribute("OrganizationCode")) || 
						(YFCCommon.equals(orgBuyerElem.getAttribute("OrganizationCode"), modelElement.getChildElement("BuyerOrganization").getAttribute("OrganizationCode")))) {
					//organization is already in the list or is the customer's own buyer organization
					skipOrg = true;
					break;
				}
			}
			if (!noNodes && !skipOrg) {
				orgListNodeElem.appendChild(orgListNodeElem.importNode(orgBuyerElem));
			}
			if(noNodes){
				if (YFCCommon.equals(orgBuyerElem.getAttribute("OrganizationCode"), modelElement.getChildElement("BuyerOrganization").getAttribute("OrganizationCode"))) {
					//organization is the customer's own buyer organization
				} else {
					orgListNodeElem.appendChild(orgListNodeElem.importNode(orgBuyerElem));
				}				
			}
		}
		
	}
	
	/**
	 * Each entry pairs a component name with the name of a public handler method. The handler
	 * strings must match the method names below, or the event will not reach them.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("chkShipFromSingleNode", "chkIsLineShipSingleNodePerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("chkShipComplete", "chkShipCompletePerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnOrganizationDetails", "btnOrganizationDetailsActionPerformed" , "action", "actionPerformed"),
                new YFCBehavior.EventHandler("chkSendsFuncAck", "chkSendsFuncAckActionPerformed" , "action", "actionPerformed"),
                new YFCBehavior.EventHandler("chkSendsCommitment", "chkSendsCommitmentActionPerformed" , "action", "actionPerformed")

		};
	}	
	/**
	 * Toggles the mandatory marker on the named time field. When the model value is void, the
	 * field's error flag is cleared, so a field that was just made optional and emptied is not
	 * left marked as invalid. Any other identity does nothing.
	 */
	private void setupTimeValidation(String textBoxIdentity, boolean isMan){
		if (textBoxIdentity.equals("FuncAckTime")){
			YCPScreenUtils.setMandatory(myForm.txtFuncAckTime, isMan);
			if(YFCObject.isVoid(modelElement.getAttribute("FuncAckTime"))) {
				myForm.txtFuncAckTime.putClientProperty("YFC.HasError", null);
			}
		}
		else if (textBoxIdentity.equals("CommitmentTime")){
			YCPScreenUtils.setMandatory(myForm.txtCommitmentTime, isMan);
			if(YFCObject.isVoid(modelElement.getAttribute("CommitmentTime"))) {
				myForm.txtCommitmentTime.putClientProperty("YFC.HasError", null);
			}
		}
	}
	
	public void chkIsLineShipSingleNodePerformed(ActionEvent ev) throws YFCException {
		JCheckBox box = null;
		box = (JCheckBox) ev.getSource();
		if (box.isSelected()) {
			disableAndCheckIsLineShipSingleNode(true);
		} else {
			disableAndCheckIsLineShipSingleNode(false);
		}
	}

	/**
	 * Passing true disables the line-level checkbox and forces IsLineShipSingleNode to true.
	 * Passing false only re-enables the checkbox and leaves the stored line flag as it was.
	 */
	private void disableAndCheckIsLineShipSingleNode(boolean disableAndCheck) {
		myForm.chkLineShipFromSingleNode.setEnabled(!disableAndCheck);
		if (disableAndCheck)
			((YFCElement) getSchedulingPreferencesElement()).setAttribute(
					"IsLineShipSingleNode", disableAndCheck);
	}

	public void chkShipCompletePerformed(ActionEvent ev) throws YFCException {
		JCheckBox box = null;
		box = (JCheckBox) ev.getSource();
		if (box.isSelected()) {
			disableAndCheckLineShipComplete(true);
		} else {
			disableAndCheckLineShipComplete(false);
		}
	}

	/**
	 * Mirrors the single-node helper for IsLineShipComplete: true disables the checkbox and sets
	 * the flag, while false only re-enables it.
	 */
	private void disableAndCheckLineShipComplete(boolean disableAndCheck) {
		myForm.chkLineShipComplete.setEnabled(!disableAndCheck);
		if (disableAndCheck)
			((YFCElement) getSchedulingPreferencesElement()).setAttribute(
					"IsLineShipComplete", disableAndCheck);
	}


	/**
	 * Looks up BuyerOrganizationCode in the same organization list that the lookup is bound to,
	 * copies the matching entry's attributes into a fresh Organization element, and opens form
	 * YCPPM003 with it. An empty code, missing master data, a missing list or no match opens
	 * nothing.
	 */
	public void btnOrganizationDetailsActionPerformed(ActionEvent ev) {
		boolean showDetails = false;
		String orgCode = getDetailModelElement().getAttribute(
				"BuyerOrganizationCode");
		YFCDocument doc = YFCDocument.createDocument("Organization");
		YFCElement elem = doc.getDocumentElement();
		// ModifyFlag is set before the attribute copy, so an organization entry that carries its
		// own ModifyFlag would overwrite it.
		elem.setAttribute("ModifyFlag", getAllowToModify());
		if (!YFCCommon.isVoid(orgCode)) {
			String nodeName = "BuyerOrganizations";
			YFCElement mstrDataElem = getMasterDataElement();
			if (mstrDataElem != null) {
				if (secondLevel) {
					nodeName = "NodeOrganizations";
				}
				YFCElement orgListElem = mstrDataElem
						.getChildElement(nodeName);
				if (orgListElem != null) {
					for (YFCIterable<YFCElement> children = orgListElem.getChildren(); children.hasNext();) {
						YFCElement orgElem = (YFCElement) children.next();
						if (YFCObject.equals(orgCode, orgElem
								.getAttribute("OrganizationCode"))) {
							elem.setAttributes(orgElem
									.getAttributes());
							showDetails = true;

							break;
						}
					}

				}
			}
		}
		if (showDetails) {
			YFCPanel form = newForm("YCPPM003", elem);
			getForm().getFrame().showForm(form);
		}
	}	
	
	/**
	 * Returns the named child of the detail model, creating it when it is absent, so callers never
	 * get null.
	 */
	private YFCElement getNodeByName(String nodeName){
		YFCElement node = getDetailModelElement().getChildElement(nodeName);
		if(node==null){
			node= getDetailModelElement().createChild(nodeName);
		}
		return node;
	}
	
	/**
	 * Runs on the model about to be saved. The slot list is marked Reset=Y, then only slot
	 * preferences with at least one preferred day remain when the type allows slots, and none
	 * remain otherwise.
	 */
	public void beforeSaveActions(YFCElement modelElem) 
	{

		//Remove all slot preferences 'Hard' or 'Soft' if their corresponding day has not been selected. 
		YFCElement slotPreferenceListElem = modelElem.getChildElement("CustomerSlotPreferenceList", true);
		slotPreferenceListElem.setAttribute("Reset", "Y");
		
		for(YFCIterable<YFCElement> children = slotPreferenceListElem.getChildren(); children.hasNext();){
			YFCElement slotPreferenceElem = (YFCElement)children.next();
			if(allowsSlotPreferences()){
				//If the slot preference is not provided for any day, it would 'None'. Removing these slot preferences from the input
				if(YFCCommon.equals(slotPreferenceElem.getNodeName(), "CustomerSlotPreference")){
					// A preference survives when any day from Sunday to Saturday equals exactly
					// "Y". For example, one with only WednesdayPreferred="Y" is kept, while one
					// with all days "N" or empty is removed.
					if(!YFCCommon.equals(slotPreferenceElem.getAttribute("SundayPreferred"),"Y")){
						if( !YFCCommon.equals(slotPreferenceElem.getAttribute("MondayPreferred"),"Y") &&
								!YFCCommon.equals(slotPreferenceElem.getAttribute("TuesdayPreferred"),"Y") &&
								!YFCCommon.equals(slotPreferenceElem.getAttribute("WednesdayPreferred"),"Y") &&
								!YFCCommon.equals(slotPreferenceElem.getAttribute("ThursdayPreferred"),"Y") &&
								!YFCCommon.equals(slotPreferenceElem.getAttribute("FridayPreferred"),"Y") &&
								!YFCCommon.equals(slotPreferenceElem.getAttribute("SaturdayPreferred"),"Y")){
							
								slotPreferenceListElem.removeChild(slotPreferenceElem);
						}	
					}
				}	
			}
			else{
				//If 'SlotPreferenceType' is neither 'HARD' nor 'SOFT', remove all slot preferences
				slotPreferenceListElem.removeChild(slotPreferenceElem);
			}
		}
    	
		
    	// Null when no questions editor was loaded, and in that case any existing AnswerSets node
    	// is left in place.
    	YFCElement answerSetElem = getQuestionAnswers();
    	
    	if (null != answerSetElem) {

        	//Removing existing answersets node if exists. 
        	YFCElement answerSets  = modelElem.getChildElement("AnswerSets");
        	if (answerSets != null)
        		modelElem.removeChild(answerSets);
        	
        	YFCElement answerSetListElem = modelElem.createChild("AnswerSets");
    	
    		YFCElement importedAnswerSet = (YFCElement) answerSetListElem.importNode(answerSetElem);
			
    	}

    	// The contact list is taken from the inner panel's model, replacing any
    	// CustomerContactList already in the save model.
    	YFCElement customerContactElem = getCustomerContactElem();
    	if(null != customerContactElem)
    	{
    		YFCElement contactElementList = modelElem.getChildElement("CustomerContactList");
        	if (contactElementList != null)
        		modelElem.removeChild(contactElementList);
    		modelElem.importNode(customerContactElem);
    	}
    	
    	// The additional address list is replaced from its inner panel model the same way as
    	// contacts.
    	YFCElement customerAddnlAddressElem = getCustomerAddnlAddress();
    	if(null != customerAddnlAddressElem)
    	{
    		YFCElement addnlAddressElemList = modelElem.getChildElement("CustomerAdditionalAddressList");
        	if (addnlAddressElemList != null)
        		modelElem.removeChild(addnlAddressElemList);
    		modelElem.importNode(customerAddnlAddressElem);
    	}
		YFCElement eConsumer=modelElem.getChildElement("Consumer");
		if(!YFCCommon.isVoid(eConsumer)){
			YFCElement eConsumerBillingInfo = eConsumer.getChildElement("BillingPersonInfo");
			if(!YFCCommon.isVoid(eConsumerBillingInfo)){
				// A BillingPersonInfo with fewer than two attributes counts as empty, and the
				// whole Consumer element is removed. For example, one attribute means the Consumer
				// element is dropped, while two keep it.
				if(YFCDoubleUtils.lessThan(eConsumerBillingInfo.getAttributes().size(),2)){
					modelElem.removeChild(eConsumer);
				}
				
			}
			
		}
    	
    	
	}
	private YFCElement getCustomerAddnlAddress() 
	{
		YFCElement customerAddnlAddressElem = null;
		if(null != customerAddnlAddressListInnerPanel)
			customerAddnlAddressElem =  customerAddnlAddressListInnerPanel.getModel();
		
		return customerAddnlAddressElem;
	}
	private YFCElement getCustomerContactElem() 
	{
		YFCElement customerContactElem = null;
		if(null != contactListInnerPanel)
		{
			customerContactElem =  contactListInnerPanel.getModel();
		}
		return customerContactElem;
	}
	/**
	 * The null guard attaches the listener only once, so running setDefaults again does not stack
	 * duplicate listeners on the radio buttons.
	 */
	private void setListeners(){
		if(YFCObject.isNull(slotPreferenceTypeGroupListener)){
			createSlotPreferenceTypeListener();
			myForm.radPreferenceTypeHard.addActionListener(slotPreferenceTypeGroupListener);
			myForm.radPreferenceTypeNone.addActionListener(slotPreferenceTypeGroupListener);
			myForm.radPreferenceTypeSoft.addActionListener(slotPreferenceTypeGroupListener);
		}
	}
	public void createSlotPreferenceTypeListener(){
		slotPreferenceTypeGroupListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any selection other than Hard or Soft, such as None, switches to the filler
				// panel, matching the HARD/SOFT rule in allowsSlotPreferences.
				if(!myForm.radPreferenceTypeHard.isSelected() && !myForm.radPreferenceTypeSoft.isSelected()){
					//Hide slot preferences if 'None' is selected. The whole area is blank showing no slots
					myForm.pnlSlotList.setVisible(false);
					myForm.pnlPreferenceTypeFiller.setVisible(true);	
				}
				else{
					myForm.pnlSlotList.setVisible(true);
					myForm.pnlPreferenceTypeFiller.setVisible(false);					
				}
			}
		};

	}	
	/**
	 * Clears the panel first so that reloading does not stack editors or labels. The editor
	 * YCP00081 is embedded only when the QuestionType element exists and reports a nonzero
	 * TotalNumberOfQuestions; otherwise a padded label fills the panel.
	 */
	private void loadQuestionsEditor(YFCElement questionsElem,
			JPanel addressQuestionsPnl) {
		addressQuestionsPnl.removeAll();
		if ((null != questionsElem)
				&& (questionsElem.getIntAttribute("TotalNumberOfQuestions") != 0)) {
			trace("Loading Question editor for: " + questionsElem.getString());
			Map editorParams = new HashMap();
			editorParams.put("XMLInputRoot", questionsElem);
			editorParams.put("ScreenTitle", getString("Address_Questions"));
			questionsInnerPanel = YCPScreenUtils.
					actInnerPanel("YCP00081", addressQuestionsPnl,
				getForm(), editorParams);
		}
		else {
			JLabel newLabel =  new JLabel();
			newLabel.setText(getString("Address_Questions_Have_Not_Been_Configured"));
			
			GridBagConstraints gbcComponent = new GridBagConstraints();
			gbcComponent.gridwidth = 1;
			gbcComponent.gridheight = 1;
			gbcComponent.fill = GridBagConstraints.BOTH;
			gbcComponent.weightx = 0.0D;
			gbcComponent.weighty = 0.0D;
			gbcComponent.insets = new Insets(5,5,5,5);
			addressQuestionsPnl.add(newLabel,gbcComponent);
		}
	}
	
	/**
	 * The editor's behavior is fetched through the inner panel's client property, and its answer
	 * set is what beforeSaveActions imports.
	 */
	private YFCElement getQuestionAnswers() {
		YFCElement answeredQuestionsElem = null;
		if (null != questionsInnerPanel) {
			YCPQuestionEditorBehavior questionBehavior = (YCPQuestionEditorBehavior) questionsInnerPanel
					.getClientProperty("YCPQuestionsEditorBehavior");
			answeredQuestionsElem = questionBehavior
					.getAnswerSetElement();
		}
		return answeredQuestionsElem;
	}


	public void handleChange(YCPUIChangeEvent ev) {
	}	

	public void handleCreate(YCPUIChangeEvent ev) {
	}

	/**
	 * Removes any earlier contact panel before adding a new one, so repeated setup does not leave
	 * duplicate panels. The list is re-parsed from its string form into a separate document,
	 * stamped with CustomerType, and handed to inner panel YOMP0194.
	 */
	private void addInnerPanelContactList(){
		if(contactListInnerPanel != null){
			getForm().remove(contactListInnerPanel);
		}
		YFCDocument inDoc = YFCDocument.getDocumentFor( getDetailModelElement().getChildElement("CustomerContactList",true).toString());
		String customerType = getDetailModelElement().getAttribute("CustomerType");
		YFCElement customerElem = inDoc.getDocumentElement();
		customerElem.setAttribute("CustomerType", customerType);
		contactListInnerPanel = YCPScreenUtils.addInnerPanelListToForm( "YOMP0194", myForm.pnlCustomerContactList, myForm, inDoc );
	}

	/**
	 * Same rebuild as the contact list, for the additional address list and inner panel YOMP0196.
	 */
	private void addInnerPanelCustomerAddnlAddressList(){
		if(customerAddnlAddressListInnerPanel != null){
			getForm().remove(customerAddnlAddressListInnerPanel);
		}
		YFCDocument inDoc = YFCDocument.getDocumentFor( getDetailModelElement().getChildElement("CustomerAdditionalAddressList",true).toString());
		String customerType = getDetailModelElement().getAttribute("CustomerType");
		YFCElement customerElem = inDoc.getDocumentElement();
		customerElem.setAttribute("CustomerType", customerType);
		customerAddnlAddressListInnerPanel = YCPScreenUtils.addInnerPanelListToForm( "YOMP0196", myForm.pnlCustomerAddnlAddressList, myForm, inDoc );
	}

}
