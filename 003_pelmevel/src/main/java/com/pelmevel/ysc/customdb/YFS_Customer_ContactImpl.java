/*
 * Adds validation and defaulting to a customer contact record. readXML parses the input, rejects a
 * negative spending limit, and defaults or validates its currency. It then fills the contact ID,
 * copies the contact's changes to its addresses and linked user, and numbers notes. insertNoKeyGen
 * and update require a contact ID and check that the user is not already a contact for the same
 * organization. getXML can add an aggregate status, cached after first use, and every user this
 * contact approves for, found by walking approver links in the database.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Customer_ContactDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Additional_Address;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Group;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.business.participant.YCPCustomerManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Customer_ContactImpl extends
		com.pelmevel.shared.dbi.YFS_Customer_Contact {
	private static YFCLogCategory _cat = YFCLogCategory.instance(YFS_Customer_Contact.class);
	
	/**
	 * 
	 * YCD attribute support:
	 * 	- Ensures SpendingLimit is not negative
	 * 	- Default SpendingLimitCurrency from Buyer Organization's Locale
	 */
	public YFS_Customer_Contact readXML(YFCElement element) {
		// Notes are adjusted before parsing, and the nested User is flagged IsCustomer=Y before
		// super.readXML so the flag is read with the rest of the user.
		YCPCustomerManager.updateNotes(element);
		
		// A User may be passed along with the customer contact
		// Default the IsCustomer flag for this user
		YFCElement eUser = element.getChildElement("User");
		if(!YFCCommon.isVoid(eUser)){
			eUser.setAttribute("IsCustomer", "Y");
		}
		
		YFS_Customer_Contact oCustomerContact = super.readXML(element);
		
		// A null limit skips this check; any value below zero, e.g. -1, throws YSC80_0010 with the
		// contact ID and customer key.
		if (getSpending_Limit()!=null && getSpending_Limit() < 0) {
			YFCException ex = new YFCException("YSC80_0010");
			ex.setAttribute("SpendingLimit", getSpending_Limit().toString());
			ex.setAttribute("CustomerContactID", getCustomer_Contact_ID());
			ex.setAttribute("CustomerKey", getCustomer_Key());
			throw ex;
		}
		// Currency is defaulted only when a limit exists, no currency was given and the customer
		// has a buyer organization; e.g. a limit of 500 with no currency takes the currency of
		// that organization's locale. With a limit but no buyer organization, neither branch runs
		// and the currency stays null.
		if (getSpending_Limit()!=null && getSpending_Limit_Currency() == null && getCustomer().getBuyerOrganization() != null) {
			// Default currency from buyer organization's base locale.
			//
			String localeCode = getCustomer().getBuyerOrganization().getLocale_Code();
			// An empty locale code, or a locale that resolves to null, leaves the currency unset
			// without an error.
			if (!YFCCommon.isVoid(localeCode)) {
				YFCLocale oLocale = YFCLocale.getYFCLocale(localeCode);
				if (oLocale != null) {
					String sLocaleCurrency = oLocale.getCurrency();
					setSpending_Limit_Currency(sLocaleCurrency);
				}
			}
		}else if(getSpending_Limit_Currency() != null){ 
			YFCCurrencyUtils oCUtil = new YFCCurrencyUtils();
			try{
				oCUtil.validateCurrency((YFSContext)getDBContext(), getSpending_Limit_Currency(), "");
			}catch(YFCException ex){
				ex.setAttribute("SpendingLimitCurrency", getSpending_Limit_Currency());
				throw ex;
			}
		}
		// Runs after parsing so the defaults see the incoming values.
		setDefaultsForContact();
		return oCustomerContact;
	}
	
	public void update(){
		// The ID check runs first, so an empty contact ID fails before any database query.
		validateCustomerContactID();
		
		// make sure this customer/org don't already have this user associated to them.
	  	if ( hasAttributeChanged("", "UserID") ) {
	  		// The uniqueness query runs only when UserID changed in this update, so an unchanged
	  		// user is not rechecked.
	  		validateUniqueUserForOrganization();
	  	}
		
		super.update();
	}
	
	
	private void defaultAddressesInformationFromContact(){
		_cat.beginTimer("defaultAddressesInformationFromContact");
		// Pushes only the attributes changed on this contact into each additional address's person
		// info.
		for (Iterator iterAddr = getCustomerAdditionalAddressList().iterator(); iterAddr.hasNext();) {
			YFS_Customer_Additional_Address	oAddr = (YFS_Customer_Additional_Address) iterAddr.next();
			YCPCustomerManager.overridePersonInfoAttributesFromContact(this, oAddr.getPersonInfo(), getChangedAttributes(""));
		}
		_cat.endTimer("defaultAddressesInformationFromContact");
	}
	
	public void insertNoKeyGen(){
		// Unlike update, insert always runs the uniqueness check.
		validateCustomerContactID();
		validateUniqueUserForOrganization();
		super.insertNoKeyGen();		
	}

	/**
	 * Verifies that there isn't a customer contact associated to this user.  Skipped if UserId don't specify or empty
	*/
	private void validateUniqueUserForOrganization() {
		_cat.beginTimer("validateUniqueUserForOrganization");
		try {
			String sUserID = getUser_Id();
			
			// No user specified.  exit early.
			if (YFCCommon.isVoid(sUserID)) {
				// Contacts without a user ID skip the check entirely, so several of them may exist
				// under one organization.
				return;
			}
			
			String sOrgCode = getCustomer().getOrganization_Code();
		
			// Ignore this contact's own key
			List listContactKeysToIgnore = new ArrayList();
			// The contact's own key is excluded so that updating a contact does not match itself.
			listContactKeysToIgnore.add(getCustomer_Contact_Key());
			
			List listCustomerKeysChecked = new ArrayList();
			YFS_Customer_Contact oMatchingContact = null;
			YFS_Customer oCustomer = getCustomer();
			
			_cat.debug("Checking Customer ("+oCustomer.getCustomer_Key()+") for UserID="+sUserID);
			// The first pass searches this contact's own customer, whose key is then recorded as
			// checked.
			oMatchingContact = oCustomer.getCustomerContact(sUserID, listCustomerKeysChecked, listContactKeysToIgnore, false);
			listCustomerKeysChecked.add(oCustomer.getCustomer_Key());
			
			if (oMatchingContact == null) {
				_cat.debug("Checking other customers for matching contact.");
				// Look at contacts of other customers with the same user
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				oPLT.appendWHERE().appendString("USER_ID", "=", sUserID);
				// The second pass looks at contacts with the same user under any other customer,
				// capped at 1000 rows; a hit counts only when that customer has the same
				// organization code.
				oPLT.appendAND().appendString("CUSTOMER_KEY", "<>", getCustomer_Key());
				
				List listMatchingContacts = YFS_Customer_ContactDBHome.getInstance().listWithWhere(getDBContext(), oPLT, 1000);
				
				// verify that the org codes are the same
				for (Iterator iterContacts = listMatchingContacts.iterator(); iterContacts.hasNext();) {
					YFS_Customer_Contact oPossible = (YFS_Customer_Contact) iterContacts.next();
					if (YFCCommon.equals(sOrgCode, oPossible.getCustomer().getOrganization_Code())) {
						// found match!
						oMatchingContact = oPossible;
						break;
					}
				}
			}	
			
			// A match from either pass throws YSC80_0002 carrying this user and organization plus
			// the matching contact's and customer's IDs and keys.
			if (oMatchingContact != null) {
				YFCException exception = new YFCException("YSC80_0002");
				exception.setAttribute("UserID", sUserID);
				exception.setAttribute("OrganizationCode", sOrgCode);
				exception.setAttribute("MatchingCustomerContactID", oMatchingContact.getCustomer_Contact_ID());
				exception.setAttribute("MatchingCustomerContactKey", oMatchingContact.getCustomer_Contact_Key());
				exception.setAttribute("MatchingCustomerID", oMatchingContact.getCustomer().getCustomer_ID());
				exception.setAttribute("MatchingCustomerKey", oMatchingContact.getCustomer().getCustomer_Key());
				throw exception;
			}
		} finally {
			// Runs on the early return and on the thrown exception alike, so the timer is always
			// ended.
			_cat.endTimer("validateUniqueUserForOrganization");
		}
	}

	// Ensure that Customer Contact ID is not empty
	private void validateCustomerContactID() {
		// Thrown for a void ID; readXML fills an empty ID in setDefaultsForContact, so records
		// parsed there pass this check.
		if (YFCCommon.isVoid(getCustomer_Contact_ID())) {
			YFCException oEx = new YFCException("YCP0046");
			oEx.setAttribute("CustomerContactID", getCustomer_Contact_ID());
			throw oEx;
		}
	}
	
	/*
	 * Method to set the default values for Customer Contact and existing Addresses
	 *      */
	private void setDefaultsForContact()
	{
		// A user ID doubles as the contact ID; with neither present, a database sequence number is
		// used, e.g. 1042 becomes "1042".
		if (YFCCommon.isVoid(getCustomer_Contact_ID()) && !YFCCommon.isVoid(getUser_Id())) {
			setCustomer_Contact_ID(getUser_Id());
		} 
		else if (YFCCommon.isVoid(getCustomer_Contact_ID()) && YFCCommon.isVoid(getUser_Id())) {
			setCustomer_Contact_ID(generateCustomerContactID((YFSContext)getDBContext()));
		}
		
		// This is an update operation, default addresses with latest changes
		if(!isNewRecord())
			defaultAddressesInformationFromContact();

		// The address copying above applies only to existing records; user defaults and note
		// numbering run for new and existing ones.
		defaultUserAttributes();
		startNoteList();
	}
	
	/**
	 * Cache for getAggStatus; once set it is reused until loadAggStatus runs again.
	 */
	private String aggregateStatus=null;
	public String getAggStatus()  {
		if(aggregateStatus==null)
			loadAggStatus();
		return aggregateStatus;
	}
	
	protected void loadAggStatus() {
		//get customer contact status and its customer status, then get the max of both
		String aggStatus= getStatus();
		// A contact status of "30" is used as is, without consulting the customer.
		if(YFCCommon.equals(aggStatus, "30"))
		{
			aggregateStatus=aggStatus;
			return;
		}
		String sCustomerStatus = getCustomer().getAggStatus();
		// Otherwise the customer's own aggregate status is compared with the contact's status to
		// pick the result.
		aggregateStatus = compareStatus(aggStatus, sCustomerStatus);
	}
	private String compareStatus(String status1, String status2)
	{
		// status1 wins only when compareStrings returns exactly 1; equal values or any other
		// result return status2, so a tie yields the customer's status.
		if(YFCCommon.compareStrings(status1, status2)==1)
			return status1;
		else
			return status2;
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		// A null template adds both AggregateStatus and ApproverForList; with a template, each is
		// added only when the template asks for it.
		YFCElement root = super.getXML(doc, template, elementName);			
		
		// append aggregate status if the template asks for it
		if(template == null || (template!=null&&template.hasAttribute("AggregateStatus")))
			root.setAttribute("AggregateStatus", getAggStatus());		
				
		// append ApproverForList
		if(template == null || !YFCCommon.isVoid(template.getChildElement("ApproverForList")))
			root = getApproverList(root);

		return root;
	}
	
	public YFS_Person_Info getDefaultBillToAddress() {
		YFS_Person_Info oDefaultBillTo = null;
		 
		// The first address flagged as default bill-to wins; the result is null when none is
		// flagged.
		for (Iterator iterContact = getCustomerAdditionalAddressList().iterator(); iterContact.hasNext();) {
			YFS_Customer_Additional_Address oCustomerAddnlAddr = (YFS_Customer_Additional_Address)iterContact.next();
			if (oCustomerAddnlAddr.isDefaultBillTo()) {
				oDefaultBillTo = oCustomerAddnlAddr.getPersonInfo();
				break;
			}
		}
		return oDefaultBillTo;
	}
	
	public YFS_Customer_Payment_Method getDefaultPaymentMethod() {
		YFS_Customer_Payment_Method oDefaultPaymentMethod = null;
		 
		// The first payment method with Is_Default_Payment = Y wins, or null when none has it.
		for (Iterator iterContact = getCustomer_Payment_MethodList().iterator(); iterContact.hasNext();) {
			YFS_Customer_Payment_Method oCustomerPaymentMethod =  (YFS_Customer_Payment_Method)iterContact.next();
			if (YFCCommon.equals("Y",oCustomerPaymentMethod.getIs_Default_Payment())) {
				oDefaultPaymentMethod = oCustomerPaymentMethod;
				break;
			}
		}
		return oDefaultPaymentMethod;
	}

	public YFS_Person_Info getDefaultShipToAddress() {
		YFS_Person_Info oDefaultShipTo = null;
		 
		// The first default ship-to address wins, or null; defaultUserAttributes calls this as
		// well.
		for (Iterator iterContact = getCustomerAdditionalAddressList().iterator(); iterContact.hasNext();) {
			YFS_Customer_Additional_Address oCustomerAddnlAddr = (YFS_Customer_Additional_Address)iterContact.next();
			if (oCustomerAddnlAddr.isDefaultShipTo()) {
				oDefaultShipTo = oCustomerAddnlAddr.getPersonInfo();
				break;
			}
		}
		return oDefaultShipTo;
	}

	public YFS_Person_Info getDefaultSoldToAddress() {
		YFS_Person_Info oDefaultSoldTo = null;
		 
		// The first default sold-to address wins, or null.
		for (Iterator iterContact = getCustomerAdditionalAddressList().iterator(); iterContact.hasNext();) {
			YFS_Customer_Additional_Address oCustomerAddnlAddr = (YFS_Customer_Additional_Address)iterContact.next();
			if (oCustomerAddnlAddr.isDefaultSoldTo()) {
				oDefaultSoldTo = oCustomerAddnlAddr.getPersonInfo();
				break;
			}
		}
		return oDefaultSoldTo;
	}

	public void deleteRecursive() {
		// The user whose login ID equals this contact's user ID is deleted first, then the contact
		// through the base recursive delete.
		YFS_User oUser = YFS_UserDBHome.getInstance().selectWithLoginID((YFSContext)getDBContext(), getUser_Id());		
		if (!YFCCommon.isVoid(oUser)){
			oUser.deleteRecursive();
		}
		super.deleteRecursive();
	}
	
	private void defaultUserAttributes()
	{
		_cat.beginTimer("YFS_Customer_ContactImpl - defaultUserAttributes");
		YFS_User oUser = getUser();
		YFS_Person_Info oUserContactPersonInfo = null;
		// Nothing is defaulted when the contact has no linked user.
		if(!YFCCommon.isVoid(oUser))
		{
			oUserContactPersonInfo = oUser.getContactPersonInfo();
			// With no contact info on the user, the first default ship-to address is the source;
			// failing that, the contact's own changed attributes are used.
			if(YFCCommon.isVoid(oUserContactPersonInfo)){
				//default this information from the first default ship to address object found.
				for(Iterator i=getCustomerAdditionalAddressList().iterator();i.hasNext();)
				{
					YFS_Customer_Additional_Address oCustAdditionalAddress = (YFS_Customer_Additional_Address)i.next();
					if(oCustAdditionalAddress.isDefaultShipTo())
					{
						YFS_Person_Info oPersonInfo = oCustAdditionalAddress.getPersonInfo();
						oUserContactPersonInfo = oPersonInfo.copyObject();
						oUser.setContactPersonInfo(oUserContactPersonInfo);
						break;
					}
				}
				//If there is no default ship to address, use the Customer Contact's attributes
				if(YFCCommon.isVoid(oUserContactPersonInfo))
				{
					oUserContactPersonInfo = YFS_Person_Info.newInstance(getDBContext());
					// The new person info is attached to the user only if the override reports
					// that it set something.
					if(YCPCustomerManager.overridePersonInfoAttributesFromContact(this, oUserContactPersonInfo, getChangedAttributes("")))
						oUser.setContactPersonInfo(oUserContactPersonInfo);
				}
			}else{
				// Override the existing user contact info with the contact's changes
				YCPCustomerManager.overridePersonInfoAttributesFromContact(this, oUserContactPersonInfo, getChangedAttributes(""));
				
				// An existing user contact record takes this contact's changes first, then the
				// default ship-to's changed attributes, which are applied last.
				if(!YFCCommon.isVoid(getDefaultShipToAddress()))
					YCPCustomerManager.overrideUserPersonInfoAttributesFromContactPersonInfo(getDefaultShipToAddress(), oUserContactPersonInfo, getDefaultShipToAddress().getChangedAttributes(""));
			}
			 YFCDataBuf ruleBuf = new YFCDataBuf();
		     ruleBuf.append("OrganizationCode",getCustomer().getOrganization_Code());
			
			// The rule value is looked up for the customer's organization; an empty value skips
			// the group assignment.
			String userGroupId = YSCRuleCacheManager.getInstance().getRuleValue((YFSContext)getDBContext(), ruleBuf, null,"USER_GROUP_FOR_CUSOMER_USERS");
			if (!YFCCommon.isVoid(userGroupId)) {

				YFS_User_Group oDefaultGrp = YFS_User_GroupDBHome.getInstance().selectWithUserGroupID(getDBContext(), userGroupId);
				boolean userAssigned = false;
				// Membership is checked by user group key so the default group is added at most
				// once.
				if (!YFCCommon.isVoid(oUser.getUser_Group_ListList())) {
					for (Iterator<YFS_User_Group_List> i =  oUser.getUser_Group_ListList().iterator(); i.hasNext();) {
						YFS_User_Group_List userGrp = i.next();
						if (userGrp.getUsergroup_Key()
								.equals(oDefaultGrp.getUsergroup_Key())) {
							userAssigned = true;
							break;
						}
					}
				}
				if (!userAssigned) {
					oUser.addToGroup(oDefaultGrp.getUsergroup_Key());
				}
			}
		}
		_cat.endTimer("YFS_Customer_ContactImpl - defaultUserAttributes");
	}
	
	protected Object startNoteList() {
		// Sequence numbers are filled only when notes were loaded; the return value is always
		// null.
		if (isNoteListLoaded() ) {
			List colInstr = getNoteList();
			YFSContext ctx = (YFSContext) getDBContext();
			YFS_CustomerImpl.newInstance(ctx).fillNoteSeqNo(ctx, colInstr);
		}
		return null;
	}
	
	// Adds the users this contact approves for, directly or through the hierarchy
	private YFCElement getApproverList(YFCElement root)
	{		
		List listUserIDs = new ArrayList();
		// Starts from this contact's user ID and collects every user reachable through approver
		// links.
		getApproverUserHierarchy(listUserIDs, getUser_Id());
		
		if(!listUserIDs.isEmpty())
		{
			YFCElement approverListElem = root.createChild("ApproverForList");
			for (Iterator iterUsers = listUserIDs.iterator(); iterUsers.hasNext();) {
				approverListElem.createChild("ApproverFor").setAttribute("UserID", String.valueOf(iterUsers.next()));
			}
		}
			
		return root;
	}
	
	private List getApproverListFromDB(String sUserID){
		// List customer contacts whose approver or approver proxy is the given user
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE();
		// Matches contacts where the user is either the approver or the approver proxy; the
		// results are deduplicated by user ID.
		oPLT.appendString("APPROVER_USER_ID", "=", sUserID);		
		oPLT.appendOR();
		oPLT.appendString("APPROVER_PROXY_USER_ID", "=", sUserID);
		List listCustomerContactsWithApproval = YFS_Customer_ContactDBHome.getInstance().listWithWhere(getDBContext(), oPLT, Integer.MAX_VALUE);		
		
		List userList = new ArrayList();
		for (Iterator iterContacts = listCustomerContactsWithApproval.iterator(); iterContacts.hasNext();) {
			YFS_Customer_Contact oContact = (YFS_Customer_Contact) iterContacts.next();
			if (!userList.contains(oContact.getUser_Id())) {
				userList.add(oContact.getUser_Id());
			}
		}
		return userList;
	}
	
	private void getApproverUserHierarchy(List listUserID, String uid)
	{				
		List listCustomerContactTemp = getApproverListFromDB(uid);
		for (Iterator iterUserID = listCustomerContactTemp.iterator(); iterUserID.hasNext();) {
			String sUserID = (String) iterUserID.next();
			
			// The contains check stops cycles. If A approves for B and B approves for A, starting
			// from A adds B, then A, and the recursion from A finds B already present, giving [B,
			// A].
			if(!listUserID.contains(sUserID))
			{
				listUserID.add(sUserID);
				getApproverUserHierarchy(listUserID, sUserID);
			}
		}
		
	}
	
	private static String generateCustomerContactID( YFSContext oEnv ) {
		// Each call consumes the next value of the database sequence.
		long contactID = oEnv.getNextDBSeqNo("SEQ_YFS_CUSTOMER_CONTACT_ID");
		return String.valueOf(contactID);
	}
}
