/*
 * Runs a status modification group detail screen. After the superclass sets data, it embeds a
 * rules tree panel and a type subscription panel built from the detail model, and it wires buttons
 * to copy hub rules and to open a condition dialog. setData must run before the button handlers,
 * because it captures myForm, which they use. As a YCPUIChangeListener it receives conditions
 * created or changed in that dialog, appends them under MasterData/Conditions and resets the
 * model, while delete and close events do nothing.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPStatusModGroupDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.ycp.wf.ui.screens.forms.YCPWFConditionDtl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

public class YCPStatusModGroupDetailBehavior extends YCPDetailsBehavior implements YCPUIChangeListener
{

	// we declare and initialize a member variable of type our custom myForm
	YCPStatusModGroupDetail myForm = null;
	
	/**
	 * Screen IDs passed to newForm for the two embedded panels.
	 */
	final String YCP_MOD_GROUP_RULES_TREE_SCREEN = "YCPPM699";
	final String YCP_MOD_GROUP_TYPES_SUBSCRIPTION_SCREEN = "YCPPM698"; 
	
	/**
	 * CodeValue searched for among CommonCode elements to find the GroupId handed to the condition
	 * dialog.
	 */
	final String YSC_STATUS_MODIFICATION_GRP_ID = "Status_Modification";
	//panel loading
	//should be done after all the variables are loaded irrespective of the mode
	public void setData()
	{
		
		// The superclass runs first so the detail model is in place, and myForm is captured before
		// both loaders, since both use it.
		super.setData();
		myForm = (YCPStatusModGroupDetail) getForm();
		loadModifcationRulesPanel();
		loadGroupSubscriptionPanel();
		
	}
	
	/**
	 * The subscription panel gets two elements: this group's StatusModificationTypeList, created
	 * empty if missing, and the full StatusModificationTypes list from MasterData. The host panel
	 * is cleared before the new panel is added, so repeated setData calls do not stack panels. In
	 * mode 1 the group ID field is locked.
	 */
	private void loadGroupSubscriptionPanel() {
		Map subscrpMap = new HashMap();
		YFCElement dtlModel = getDetailModelElement();
		YFCElement subscribedList = dtlModel.getChildElement("StatusModificationTypeList");	
		if(YFCObject.isNull(subscribedList)){
			subscribedList = dtlModel.createChild("StatusModificationTypeList");
		}
		myForm.setModel(dtlModel);
		subscrpMap.put("subscribedListElement", subscribedList);
		
		YFCElement masterDataElement = dtlModel.getChildElement("MasterData");
		subscrpMap.put("fullListElement",masterDataElement.getChildElement("StatusModificationTypes"));
		
		YFCPanel nodeSubscriptionPnl = newForm(YCP_MOD_GROUP_TYPES_SUBSCRIPTION_SCREEN, subscrpMap);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx=1.0;
		gridBagConstraints.weighty=1.0;
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=0;
		
		myForm.pnlSubscribedModTypes.removeAll();
		if(this.mode == 1)
			myForm.txtStatusModGroupID.setEditable(false);
		myForm.pnlSubscribedModTypes.add(nodeSubscriptionPnl, gridBagConstraints);
		myForm.pnlSubscribedModTypes.setVisible(true);
		
	
	}

	/**
	 * The rules tree panel receives the whole detail model, after this group is filtered from its
	 * master list and DocumentType is copied from the input element when the model lacks one.
	 */
	private void loadModifcationRulesPanel() {
		
		YFCElement dtlModel = getDetailModelElement();
		filterInheritedModGroupList(dtlModel);
		
		//Document type is required by the panel
		if(YFCCommon.isVoid(dtlModel.getAttribute("DocumentType")) && !YFCCommon.isVoid(getInputElement().getAttribute("DocumentType"))){
			dtlModel.setAttribute("DocumentType", getInputElement().getAttribute("DocumentType"));
		}
		
		YFCPanel modPnl = newForm(YCP_MOD_GROUP_RULES_TREE_SCREEN, dtlModel);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx=1.0;
		gridBagConstraints.weighty=1.0;
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=0;
		
		myForm.pnlModificationRules.removeAll();
		myForm.pnlModificationRules.add(modPnl, gridBagConstraints);
		myForm.pnlModificationRules.setVisible(true);
		
	}

	/**
	 * Only when ResourceIDForMasterData is empty, the first StatusModGroups entry whose
	 * StatusModGroupId equals this group's is removed, and the method returns right after. With
	 * the attribute set, the list is left as it is.
	 */
	private void filterInheritedModGroupList(YFCElement dtlModel) {
		YFCElement StatusModGroupsList = dtlModel.getChildElement("MasterData").getChildElement("StatusModGroups");
		if(YFCObject.isVoid(dtlModel.getAttribute("ResourceIDForMasterData"))){
			for(Iterator k=StatusModGroupsList.getChildren();k.hasNext();){
				YFCElement StatusModGroupElem = (YFCElement)k.next();
				if(YFCObject.equals(StatusModGroupElem.getAttribute("StatusModGroupId"), dtlModel.getAttribute("StatusModGroupId"))){
					StatusModGroupsList.removeChild(StatusModGroupElem);
					return;
				}
			}
		}
	}
	
	/**
	 * Binds buttons to handler methods by name, so renaming a handler means changing its string
	 * here too.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers()
	{
		return new YFCBehavior.EventHandler[]
			{
				new YFCBehavior.EventHandler("btnSave","btnSaveActionPerformed","action","actionPerformed", true),
				new YFCBehavior.EventHandler("btnCopyHubRules","btnCopyHubRulesActionPerformed","action","actionPerformed"),
				new YFCBehavior.EventHandler("btnAddCondition","btnAddConditionClicked","action","actionPerformed")
			};
	}
	
	/**
	 * On OK, it posts the whole detail document to copyHubModificationRules of the rule set API
	 * and closes the form; otherwise nothing happens.
	 */
	public void btnCopyHubRulesActionPerformed(ActionEvent evt)
	{
		if(askConfirmation(getString("Copy_Modification_Rules_Confirmation_Message")))
		{
			getForm().getFrame().post("com.pelmevel.ycp.pm.ui.backend.YCPRuleSetAPI",
										"copyHubModificationRules", getDetailModelDocument());
			getForm().close();
		}
	}
	
	/**
	 * Only index 0, the OK option, returns true. Cancel gives 1 and closing the dialog gives -1,
	 * and both return false. Cancel is the initially selected option.
	 */
	private boolean askConfirmation(String msg)
	{
		Object []options = { getString("OK"), getString("Cancel") };
		int n = JOptionPane.showOptionDialog(myForm, msg, getString("Confirmation"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
		    null, options, options[1]);
		if(n==0)
			return true;
		else
			return false;
	}

	/**
	 * In mode 1, for a group that has a StatusModGroupKey and whose OrganizationCode is not
	 * DEFAULT, exactly copy hub rules, save and extended attributes are enabled, whatever
	 * allowModify is. Otherwise the superclass decides.
	 */
	public String[] getActionsToEnable(boolean allowModify)
	{
		if(getMode() == 1 && !YFCCommon.equals(getDetailModelElement().getAttribute("OrganizationCode"), "DEFAULT") && !YFCCommon.isVoid(getDetailModelElement().getAttribute("StatusModGroupKey")) ){
			String []actions = {
									"btnCopyHubRules",
									"btnSave",
									"btnExtendedAttributes"
								};
			
			return actions;
		}
		
		return super.getActionsToEnable(allowModify);
	}
	
	public void init(Object obj){
		super.init(obj);
	}
	
	/**
	 * Opens the YCPWF009 condition dialog for PROCESS_MODELLING with the process type and calling
	 * organization from the model. If several CommonCode elements match, the last one's short
	 * description becomes GroupId. Passing this object as UIChangeListener makes the dialog report
	 * back through handleCreate and handleChange.
	 */
	public void btnAddConditionClicked(ActionEvent ev)
	{
		Map params = new HashMap();
		YFCElement dtlModel = getDetailModelElement();
		params.put("ProcessTypeKey", dtlModel.getAttribute("ProcessTypeKey"));
		params.put("CallingOrganizationCode", dtlModel.getAttribute("CallingOrganizationCode"));
		params.put("ConditionType", "PROCESS_MODELLING");
		
		for(YFCElement commonCode : dtlModel.getElementsByTagName("CommonCode")){
			if(commonCode.getAttribute("CodeValue").equals(YSC_STATUS_MODIFICATION_GRP_ID)){
				params.put("GroupId", commonCode.getAttribute("CodeShortDescription"));
			}
		}
		params.put("IgnoreRelatedEntities", "Y");
		params.put("UIChangeListener",this);

		YCPWFConditionDtl conditionDtlPanel = (YCPWFConditionDtl) newForm("YCPWF009",params);
		myForm.getFrame().showDialog(conditionDtlPanel);
		
	}
		
	/**
	 * When the detail model has a StatusModificationTypeList, an imported copy of it is appended
	 * to the saved element.
	 */
	public void afterSaveActions(YFCElement modelDoc)
	{
		YFCDocument iDoc = YFCDocument.createDocument();
		
		iDoc.appendChild(iDoc.importNode(modelDoc, true));
		YFCElement elem = iDoc.getDocumentElement();
		elem.setAttribute("ProcessTypeKey", this.getInputElement().getAttribute("ProcessTypeKey"));
		elem.setAttribute("CallingOrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));
		
		YFCElement listDataMain = getDetailModelElement().getChildElement("StatusModificationTypeList");
		if(listDataMain != null)
		{
			YFCElement listData = iDoc.importNode(listDataMain, true);
			iDoc.getDocumentElement().appendChild(listData);
			addStatusModifcationTypeListToModel(modelDoc, listDataMain);
		}
	}

	private void addStatusModifcationTypeListToModel(YFCElement modelDoc, YFCElement elem) {
		YFCElement listData = (YFCElement) modelDoc.importNode(elem);
		modelDoc.appendChild(listData);
	}
	
	private void processModificationRulesUpdate(YFCDocument iDoc){
		getFrame().post(getFrame().getBaseURL()+"com.pelmevel.ycp.pm.ui.backend.YCPCustomModificationTypeAPI", "updateModificationRulesForGroup", iDoc);
	}
	
	
	/**
	 * Returns the frame from YCPUISystem, rather than the form's own frame that the button
	 * handlers use.
	 */
	private YFCFrame getFrame(){
		return YCPUISystem.getFrame();
	}
	/**
	 * An update takes the same path as a create, so each change appends a further condition entry
	 * under MasterData.
	 */
	@Override
	public void handleChange(YCPUIChangeEvent event) {	//Update
		handleCreate(event);
	}

	/**
	 * Imports the dialog form's model into MasterData/Conditions, creating both elements if
	 * absent. It stamps the copy with the ConditionKey from the event element, sets that key on
	 * the detail model root as well, then resets the model so the form shows it.
	 */
	@Override
	public void handleCreate(YCPUIChangeEvent event) {	//Add
		
		YFCElement condElem = event.getForm().getModel();
		YFCElement masterDataElem = getDetailModelElement().getChildElement("MasterData", true);
		YFCElement condsMasterDataElem = masterDataElem.getChildElement("Conditions",true);
		YFCElement condMasterDataElem = (YFCElement) condsMasterDataElem.appendChild(condsMasterDataElem.importNode(condElem));
		condMasterDataElem.setAttribute("ConditionKey",  event.getElement().getAttribute("ConditionKey"));
		getDetailModelElement().setAttribute("ConditionKey", condMasterDataElem.getAttribute("ConditionKey"));
		setModel(getDetailModelElement());
	}

	@Override
	public void handleDelete(YCPUIChangeEvent event) {
		
	}

	@Override
	public void closeThisPanel() {
		
	}

}
