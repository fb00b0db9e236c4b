/*
 * Drives a user detail screen: it loads the user, checks the current organization by posting an
 * Organization list query, and builds contact and billing address panels plus group and queue
 * subscription subforms. getData must run before setData, because setData reads the query result
 * kept in outDoc and closes the form when that result has no records. The detail model's
 * PrimaryUserGroup attribute is derived from the IsPrimary flags in a copy of UserGroupLists kept
 * under MasterData. setDefaults, afterSaveActions and the group-change handlers rebuild that copy,
 * and beforeSaveActions writes the chosen key back as IsPrimary flags.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.sm.ui.screens.forms.YCPUserDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YCPUserDetailBehavior extends YCPDetailsBehavior implements
		YCPUIChangeListener {
	/**
	 * Number of child nodes in the organization list response; set by setData.
	 */
	int count = 0;
	/**
	 * Response of the organization query made in getData; while it is null, setData does nothing.
	 */
	YFCDocument outDoc = null;
	YCPUserDetail myForm = null;

	// Implementation for new Panel to display all the group subcriptions
	// for the user by assigned group and all further group subscriptions
	@SuppressWarnings("unchecked")
	private void addGroupInfo(YFCElement modelElement) {
		// Passed to newForm with two keys, the user's own list and the full master list to pick
		// from.
		Map subscrpMap = new HashMap();
		YFCElement subscribedList = modelElement
				.getChildElement("UserGroupLists");
		// An empty list is created when absent so the subform always gets an element to edit.
		if (YFCObject.isNull(subscribedList))
			subscribedList = modelElement.createChild("UserGroupLists");
		subscrpMap.put("subscribedListElement", subscribedList);

		YFCElement masterDataElement = modelElement
				.getChildElement("MasterData");
		subscrpMap.put("fullListElement", masterDataElement
				.getChildElement("UserGroups"));

		YFCPanel groupSubscriptionPnl = newForm("YCPPM053", subscrpMap);
		// Registers this behavior so handleChange, handleCreate and handleDelete receive edits
		// from the group subform; the queue subform gets no such listener.
		groupSubscriptionPnl.putClientProperty("UIChangeListener", this);
		// The subform fills its host panel, and the host is emptied first so repeated calls do not
		// stack panels.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		((YCPUserDetail) getForm()).pnlGroupSubscriptions.removeAll();
		((YCPUserDetail) getForm()).pnlGroupSubscriptions.add(groupSubscriptionPnl,
				gridBagConstraints);
	}

	// Implementation for new Panel to display all the Queue subcriptions
	// for the user
	@SuppressWarnings("unchecked")
	private void addQueueInfo(YFCElement modelElement) {
		// Same key layout as the group map, using the queue lists instead.
		Map subscrpMap = new HashMap();

		YFCElement subscribedList = modelElement
				.getChildElement("QueueSubscriptionList");
		if (YFCObject.isNull(subscribedList))
			subscribedList = modelElement.createChild("QueueSubscriptionList");
		subscrpMap.put("subscribedListElement", subscribedList);

		YFCElement masterDataElement = modelElement
				.getChildElement("MasterData");
		subscrpMap
				.put("fullListElement", masterDataElement.getChildElement("Queues"));

		YFCPanel queueSubscriptionPnl = newForm("YCPPM057", subscrpMap);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		((YCPUserDetail) getForm()).pnlQueueLists.removeAll();
		((YCPUserDetail) getForm()).pnlQueueLists.add(queueSubscriptionPnl, gridBagConstraints);
	}

	/**
	 * Adds the billing address info to the screen
	 * 
	 * @param addressElement
	 */
	private void addBillingInfo(YFCElement addressElement) {
		YCPScreenUtils.addInnerAddressPanel("YCPPM073",
				((YCPUserDetail) getForm()).pnlBilling, getForm(), addressElement);
	}

	/**
	 * Adds the contact address info to the screen
	 * 
	 * @param addressElement
	 */
	private void addContactInfo(YFCElement addressElement) {
		YCPScreenUtils.addInnerAddressPanel("YCPPM072",
				((YCPUserDetail) getForm()).pnlContact, getForm(), addressElement);
	}

	/**
	 * Binds address and subscription panels, creating empty ContactPersonInfo and
	 * BillingPersonInfo children when missing so each panel has an element to write into.
	 */
	@SuppressWarnings("unchecked")
	public void setDefaults() {
		// Always show the data security group lookup as a combobox
		((YCPUserDetail) getForm()).lkpDataSecurityGroupId.setAlwaysUseCombobox(true);

		YFCElement modelElement = getDetailModelElement();
		// Password is dropped from the loaded model; beforeSaveActions drops it again if it is
		// still empty at save.
		modelElement.removeAttribute("Password");

		// see whether a contact address already exists or not
		YFCElement contactAddressElement = modelElement
				.getChildElement("ContactPersonInfo");
		if (YFCObject.isNull(contactAddressElement)) {
			contactAddressElement = modelElement
					.createChild("ContactPersonInfo");
		}
		addContactInfo(contactAddressElement);

		// see whether a billing address already exists or not
		YFCElement billingAddressElement = modelElement
				.getChildElement("BillingPersonInfo");
		if (YFCObject.isNull(billingAddressElement)) {
			billingAddressElement = modelElement.createChild("BillingPersonInfo");
		}
		addBillingInfo(billingAddressElement );
		addGroupInfo(modelElement);
		addQueueInfo(modelElement);

		String userKey = modelElement.getAttribute("UserKey");
		// The SYSTEM_USER entry cannot be toggled through the active checkbox.
		if (YFCObject.equals(userKey, "SYSTEM_USER")) {
			((YCPUserDetail) getForm()).chkActive.setEnabled(false);
		}
		// Runs after addGroupInfo, which ensures UserGroupLists exists, so the element passed here
		// is not null.
		setMasterDataForPrimaryUserGroup(getDetailModelElement().getChildElement("UserGroupLists"));
	}

	/**
	 * This method is called to create a minimal structure in MD for radio 
	 * button to get selected appropriately
	 * @param newElement
	 */
	private void setMasterDataForPrimaryUserGroup(YFCElement newElement) {
		// Reset first so the attribute stays empty when no entry is flagged primary.
		getDetailModelElement().setAttribute("PrimaryUserGroup", "");

		YFCElement masterData = getDetailModelElement().getChildElement("MasterData");
		YFCElement userGroupLists = masterData.getChildElement("UserGroupLists");
		// The old copy is removed so MasterData holds one UserGroupLists and the lookup below
		// finds the fresh one.
		if(userGroupLists != null)
			masterData.removeChild(userGroupLists);

		// A deep clone is imported, so flattening attributes below changes only the MasterData
		// copy, not the subscribed list.
		masterData.appendChild(masterData.importNode(newElement.cloneNode(true)));
			
		Iterator iter = masterData.getChildElement("UserGroupLists").getChildren("UserGroupList").iterator();
		while (iter.hasNext()) {
			YFCElement userGroupList = (YFCElement) iter.next();
			// Copies the nested UserGroup attributes onto the UserGroupList element itself.
			if(!YFCCommon.isVoid(userGroupList.getChildElement("UserGroup")))
				userGroupList.setAttributes(userGroupList.getChildElement("UserGroup").getAttributes());
			// If several entries are flagged Y, the last one wins; with A=Y and B=Y,
			// PrimaryUserGroup ends as B's key.
			if(YFCCommon.equals("Y", userGroupList.getAttribute("IsPrimary")))
				getDetailModelElement().setAttribute("PrimaryUserGroup",userGroupList.getAttribute("UsergroupKey"));
		}
		
	}


	public void beforeSaveActions(YFCElement modelElement) {
		String password = modelElement.getAttribute("Password");
		// An empty password field is removed rather than sent.
		if (YFCObject.isVoid(password))
			modelElement.removeAttribute("Password");
		YFCElement masterDataElement = modelElement
				.getChildElement("MasterData");
		YFCElement queueFullList = masterDataElement.getChildElement("Queues");
		YFCElement queueBackup = queueFullList.getChildElement("BackupList");
		YFCElement groupFullList = masterDataElement
				.getChildElement("UserGroups");
		YFCElement groupBackup = groupFullList.getChildElement("BackupList");
		YFCElement queueSubscription = modelElement
				.getChildElement("QueueSubscriptionList");
		YFCElement groupSubscription = modelElement
				.getChildElement("UserGroupLists");

		// Items stored in the full lists' BackupList children are appended back into the matching
		// subscription lists before saving.
		if (!YFCObject.isNull(queueBackup))
			restoreBackupElements(queueBackup, queueSubscription);

		if (!YFCObject.isNull(groupBackup))
			restoreBackupElements(groupBackup, groupSubscription);
		// In mode 0 the login id and creator fields are removed from the outgoing model.
		if (YFCCommon.equals(getMode(), 0L)) {
			modelElement.removeAttribute("Loginid");
			modelElement.removeAttribute("Createprogid");
			modelElement.removeAttribute("Createuserid");
		}
		
		// Runs last so entries restored from the backups also get their IsPrimary flags rewritten.
		resetPrimaryUserGroup(modelElement);
	}

	/**
	 * This method is called to make sure that the primary group that is 
	 * currently selected, gets saved and the others gets unselected
	 * 
	 * @param modelElement
	 */
	private void resetPrimaryUserGroup(YFCElement modelElement) {
		// Key chosen on screen. Example: A is flagged Y, B is flagged N and the key is B; after
		// the loop A is N and B is Y. Entries whose key does not match are left N.
		String primaryUserGroupKey = getDetailModelElement().getAttribute("PrimaryUserGroup");
		
		Iterator iter = modelElement.getChildElement("UserGroupLists").getChildren("UserGroupList");
		while (iter.hasNext()) {
			YFCElement userGroup = (YFCElement) iter.next();
			if(YFCCommon.equals("Y", userGroup.getAttribute("IsPrimary"))){
				userGroup.setAttribute("IsPrimary","N");
			}
			if(YFCCommon.equals(userGroup.getAttribute("UsergroupKey"), primaryUserGroupKey)){
				userGroup.setAttribute("IsPrimary","Y");
			}
		}
	}


	public void afterSaveActions(YFCElement modelElement) {
		// Rebuilds the MasterData copy from the saved list so the primary selection reflects what
		// was saved.
		setMasterDataForPrimaryUserGroup(modelElement.getChildElement("UserGroupLists"));
	}


	@SuppressWarnings("unchecked")
	private void restoreBackupElements(YFCElement backupListElement,
			YFCElement subscribedListElement) {
		// Each backup child is appended to the subscribed list in turn.
		Iterator i = backupListElement.getChildren();
		while (i.hasNext()) {
			YFCElement backElem = (YFCElement) i.next();
			subscribedListElement.appendChild(backElem);
		}
	}

	private String getUserDetailTitle() {
		String title = "";

		String screenTitle = getScreenManager().getTitle();
		YFCElement modelElement = getDetailModelElement();
		String userId = modelElement.getAttribute("Loginid");
		if (!YFCObject.isVoid(userId)) {
			// For example, a screen title and login "jdoe" give "Title ( jdoe ) "; with no login
			// the localized "New" is used.
			title = screenTitle + " ( " + userId + " ) ";
		} else {
			title = screenTitle + " ( " + getString("New") + " ) ";
		}
		return title;
	}

	public void getData() throws YFCException {
		// Base data is loaded first; the organization query result is then held for setData.
		super.getData();
		setAdminByOrganizationDoc();
	}

	private void setAdminByOrganizationDoc() {
		YFCDocument inDoc = YFCDocument.createDocument("Organization");
		YFCElement inElem = inDoc.getDocumentElement();
		// Asks for organizations created by the logged-in organization; one record is enough to
		// show that any exist.
		inElem.setAttribute("CreatorOrganizationKey", YCPUISystem.getOrganizationCode());
		inElem.setAttribute("MaximumRecords", "1");

		outDoc = getForm().getFrame().post(
				"/yantra/entities/Organization/list", "", inDoc);
	}

	public void setData() {
		if (outDoc != null) {
			YFCElement orgListElem = outDoc.getDocumentElement();
			count = orgListElem.getChildNodes().getLength();
			// With no such organization the error is shown and the form closes without calling
			// super.setData.
			if(count<=0){
				checkAllFormsLoaded(true);
				showError(((YCPUserDetail) getForm()),
				getString("Message_Cannot_Create_Users"));
				getForm().getFrame().closeForm();
			}else{
				// The base model is bound first so OrganizationKey can be read from it.
				super.setData();
				String currentOrgCode = getDetailModelElement().getAttribute("OrganizationKey");
				if(YFCObject.isVoid(currentOrgCode))
					currentOrgCode = YCPUISystem.getOrganizationCode();
				// Example: OrganizationKey is empty and the login organization is X; in mode 0, if
				// X is its own creator, OrganizationKey is set to X.
				if(YFCObject.equals(getMode(), 0L) && isOrgSelfAdministered(currentOrgCode)){
					getDetailModelElement().setAttribute("OrganizationKey", currentOrgCode);
				}
			}

		}
	}

	/**
	 * Checks whether the given organization is its own creator organization.
	 * 
	 * @param orgCode
	 * @return true if the organization is self administered
	 */
	private boolean isOrgSelfAdministered(String orgCode) {
		// An empty code returns false without a server call.
		if (YFCCommon.isVoid(orgCode))
			return false;

		YFCDocument inDoc = YFCDocument.createDocument("Organization");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("CreatorOrganizationKey", orgCode);
		inElem.setAttribute("OrganizationCode", orgCode);
		inElem.setAttribute("MaximumRecords", "1");

		YFCDocument selfAdminOrgDocList = getForm().getFrame().post(
				"/yantra/entities/Organization/list", "", inDoc);
		// True only when the response has at least one record whose creator is itself.
		if (selfAdminOrgDocList != null
				&& selfAdminOrgDocList.getDocumentElement() != null
				&& selfAdminOrgDocList.getDocumentElement().getChildNodes().getLength() > 0)
			return true;

		return false;
	}

	public void handleChange(YCPUIChangeEvent event) {
		// Events without an element are ignored.
		if (!YFCCommon.isVoid(event.getElement())) {
			YFCElement eventElem = event.getElement();
			setMasterDataForPrimaryUserGroup(eventElem);
			// Re-sets the model so the form shows the new PrimaryUserGroup value.
			setModel(getDetailModelElement());
		}

	}

	public void handleCreate(YCPUIChangeEvent event) {
		// Creates are handled the same way as changes.
		handleChange(event);
	}

	public void handleDelete(YCPUIChangeEvent event) {
		// Deletes are handled the same way as changes.
		handleChange(event);
	}


}
