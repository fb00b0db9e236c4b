/*
 * Implements the customer record on top of its generated base class, adding input massaging,
 * validation, defaulting, event raising and navigation of the customer hierarchy. readXML parses
 * and defaults a record. update and insertNoKeyGen then validate it, make sure it has a key and
 * run every registered CustomerUpdateHandler before the base class writes it; the insert path also
 * consults the customer-ID user exit. Parent and child customers load lazily through YSCFactory
 * using the root customer key, and updateRootCustomerRelation rewrites that root key across a
 * whole tree. Default address, payment method and currency lookups fall back to the hierarchy
 * unless the organization's DEFAULT_FROM_PARENT_CUST_DTLS rule is "N".
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_CustomerBase;
import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_ContactDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Additional_Address;
import com.pelmevel.shared.dbi.YFS_Customer_Analytics;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Customer_Currency;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Participant_Note;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.business.participant.YCPCustomerManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetCustomerIDUE;
import com.pelmevel.ysc.business.customer.YSCCustomerUtil;
import com.pelmevel.ysc.business.customer.YSCManageCustomerHierarchyImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Overrides the generated getters for parent, children and contacts so they load lazily and are
 * cached through the base setters, and wraps the base persistence calls with validation.
 */
public class YFS_CustomerImpl extends YFS_Customer {
  
  /**
   * Logger named after YFS_Customer, used for the event debug line and for the timers around
   * root-key propagation and user defaulting.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Customer.class);
  
  /**
   * Static and shared by every instance, so one registered handler runs for every customer
   * inserted or updated in the JVM.
   */
  private static List customerUpdateHandlers = new ArrayList();
  
  /**
   * Appends without checking for duplicates, so a handler registered twice is called twice on each
   * save.
   */
  public static void addUpdateHandler(CustomerUpdateHandler handler) {
    customerUpdateHandlers.add(handler);
  }
  
  /**
   * Massaging and defaulting run only for new records that are not a nested ParentCustomer
   * element. Notes are updated before super.readXML so the parsed note list already reflects them.
   * setDefaultsForCustomer runs last so it sees the parsed values.
   */
  public YFS_Customer readXML(YFCElement element) {
    YFSContext oCtx = (YFSContext) getDBContext();
    if (this.isNewRecord() && !YFCCommon.equals(element.getTagName(), "ParentCustomer")) {
      YCPCustomerManager.validateAndMassageInput(oCtx, element);
      YCPCustomerManager.defaultInput(element);
    }
    YCPCustomerManager.updateNotes(element);
    YFS_Customer oCustomer = super.readXML(element);
    // A business customer with no ID takes its buyer organization code as ID. The ID generator in
    // setDefaultsForCustomer therefore applies here only when the buyer organization code is empty
    // too.
    if (this.isBusiness() && YFCCommon.isVoid(this.getCustomer_ID())) {
      this.setCustomer_ID(getBuyer_Organization_Code());
    }
    // Parent validation is skipped for nested ParentCustomer elements and whenever
    // setUserExitCall(true) was called on this instance.
    if (!(YFCCommon.equals(element.getTagName(), "ParentCustomer")) && !(this.isUserExitCall)) {
      YCPCustomerManager.validateParentCustomer(oCtx, this);
    }
    // InheritFromParents is always set, so later readers see "N" rather than a missing attribute.
    if (element.hasAttribute("InheritFromParents")) {
      this.setAttribute("InheritFromParents", element.getAttribute("InheritFromParents"));
    } else {
      this.setAttribute("InheritFromParents", "N");
    }
    // A SyncTS that is present but empty means "stamp now" and takes the database date; an absent
    // SyncTS leaves the stored value alone.
    if (element.hasAttribute("SyncTS") && YFCCommon.isVoid(element.getAttribute("SyncTS"))) {
      this.setSyncts(oCtx.getDBDate());
    }
    this.setDefaultsForCustomer();
    return oCustomer;
  }
  
  /**
   * Clears the parent key only when a ParentCustomer child exists, so the base parser can set it
   * again from that element. Without the child, the existing parent link is kept as it is.
   */
  protected void readParentCustomerXML(YFCElement element, YFS_CustomerBase retVal) {
    YFCElement pcElement = element.getChildElement("ParentCustomer");
    if (pcElement != null) {
      this.setParent_Customer_Key(null);
      super.readParentCustomerXML(element, retVal);
    }
  }
  
  public boolean isBusiness() {
    if (YFCCommon.equals(this.getCustomer_Type(), "01")) {
      return true;
    }
    return false;
  }

  public boolean isConsumer() {
	    if (YFCCommon.equals(this.getCustomer_Type(), "02")) {
	      return true;
	    }
	    return false;
	  }
  
  /**
   * Runs the checks in a fixed order: business-customer uniqueness, slot preference, then the
   * hierarchy cycle check. The rewards-number check runs only when that attribute changed.
   * updateObjects runs after them so the handlers see only valid data, and any YFCException stops
   * the save before super.update writes.
   */
  public void update() {
    boolean isNewRecord = isNewRecord();
    this.validateIfOrgAndBuyerOrgUnique();
    this.validateSlotPreference();
    this.validations();
    if (hasAttributeChanged("", "CustomerRewardsNo"))
      this.validateUniqueCustomerRewardsNoForOrganization();
    updateObjects();
    super.update();
  }
  
  /**
   * A cycle can appear only when the parent link is new or changed, so existing records with an
   * unchanged parent skip the check.
   */
  private void validations() {
    if (isNewRecord() || (hasAttributeChanged("", "ParentCustomerKey"))) {
      YCPCustomerManager.validateCustomerHierarchyCircularDependency(this);
    }
  }
  
  /**
   * Unlike update, checks the rewards number unconditionally. The user exit runs after
   * updateObjects, so it sees the generated key, and a non-empty ID it returns replaces the
   * current one before the row is written.
   */
  public void insertNoKeyGen() {
    this.validateIfOrgAndBuyerOrgUnique();
    this.validateSlotPreference();
    this.validations();
    this.validateUniqueCustomerRewardsNoForOrganization();
    updateObjects();
    callGetCustomerIDUserExit();
    super.insertNoKeyGen();
  }
  
  /**
   * An empty rewards number skips the query. The query excludes this customer's own ID, so
   * re-saving a customer does not clash with itself. Example: org A, rewards "R1"; if customer
   * "C2" in org A already holds "R1", saving "C1" with "R1" throws YSC921_0017.
   */
  private void validateUniqueCustomerRewardsNoForOrganization() {
    String sCustomerRewardsNo = getCustomer_Rewards_No();
    if (YFCCommon.isVoid(sCustomerRewardsNo)) {
      return;
    }
    PLTQueryBuilder oPLT = new PLTQueryBuilder();
    oPLT.appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
    oPLT.appendAND().appendString("CUSTOMER_REWARDS_NO", "=", sCustomerRewardsNo);
    oPLT.appendAND().appendString("CUSTOMER_ID", "<>", getCustomer_ID());
    YFS_Customer oCustomer = (YFS_Customer) YFS_CustomerDBHome.getInstance().selectWithWhere(getDBContext(), oPLT);
    if (!YFCCommon.isVoid(oCustomer)) {
      YFCException exception = new YFCException("YSC921_0017");
      exception.setAttribute("CustomerRewardsNo", sCustomerRewardsNo);
      exception.setAttribute("OrganizationCode", getOrganization_Code());
      throw exception;
    }
  }
  
  /**
   * EnterpriseCode is set as a user-exit parameter before the lookup. If no exit is configured,
   * nothing changes, and an empty returned ID keeps the current one. A YFSUserExitException is
   * rethrown as a YFCException tagged with the exit name.
   */
  private void callGetCustomerIDUserExit() {
    try {
      YFSContext oEnv = (YFSContext) getDBContext();
      oEnv.setUEParam("EnterpriseCode", getOrganization_Code());
      YFSGetCustomerIDUE ue = (YFSGetCustomerIDUE) oEnv.getUserExit("yfs.ue.getCustomerID.class");
      if (ue != null) {
        YFCDocument oDoc = getCustomerIDInputDoc(oEnv);
        String sCustomerID = ue.getCustomerID(oEnv.getEnvironment(), oDoc.getDocument());
        if (!YFCCommon.isVoid(sCustomerID)) {
          this.setCustomer_ID(sCustomerID);
        }
      }
    } catch (YFSUserExitException e) {
      YFCException ex = new YFCException(e, e.getMessage());
      ex.setAttribute("UserExit", "yfs.ue.getCustomerID.class");
      throw ex;
    }
  }
  
  /**
   * Same as getCustomerContact(userId), so the search walks the hierarchy.
   */
  public YFS_Customer_Contact getCustomerContactForUser(String userId) {
    return getCustomerContact(userId);
  }
  
  /**
   * Serializes this customer through the exit's configured template. A missing template throws
   * YFS10430, which aborts the insert.
   */
  private YFCDocument getCustomerIDInputDoc(YFSContext oEnv) {
    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getCustomerID.class");
    if (sInTemplateXML == null) {
      YFCException ex = new YFCException("YFS10430");
      ex.setAttribute("UserExitName", "yfs.ue.getCustomerID.class");
      throw ex;
    }
    YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
    YFCDocument oDoc = YFCDocument.createDocument();
    YFCElement oElem = getXML(oDoc, templateRootNode);
    oDoc.appendChild(oElem);
    return oDoc;
  }
  
  /**
   * Applies only to business customers. It lists every customer with the same organization and
   * buyer organization and throws on the first one whose key differs from this one. Re-saving the
   * same record passes, while a new record with an empty key fails against any match.
   */
  private void validateIfOrgAndBuyerOrgUnique() {
    if (isBusiness()) {
      PLTQueryBuilder oPLT = new PLTQueryBuilder();
      oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
      oPLT.appendAND().appendString("BUYER_ORGANIZATION_CODE", "=", getBuyer_Organization_Code());
      List colTempList = YFS_CustomerDBHome.getInstance().listWithWhere(getDBContext(), oPLT, Integer.MAX_VALUE);
      if (colTempList != null && colTempList.size() > 0) {
        YFCException oEx = new YFCException();
        oEx.setAttribute("OrganizationCode", getOrganization_Code());
        oEx.setAttribute("BuyerOrganizationCode", getBuyer_Organization_Code());
        Iterator iter = colTempList.iterator();
        while (iter.hasNext()) {
          if (!YFCCommon.equals(((YFS_Customer) iter.next()).getCustomer_Key(), getCustomer_Key())) {
            throw oEx;
          }
        }
      }
    }
  }
  
  /**
   * Allowed slot preference values are empty, NONE, SOFT and HARD; any other value, for example
   * "FIRM", throws YCP73_00022. NONE together with a non-empty slot preference list throws
   * YCP73_00023.
   */
  private void validateSlotPreference() {
    if (!(YFCCommon.isVoid(getSlot_Preference_Type())) && !(YFCCommon.equals(getSlot_Preference_Type(), "NONE")) && !(YFCCommon.equals(getSlot_Preference_Type(), "SOFT")) && !(YFCCommon.equals(getSlot_Preference_Type(), "HARD"))) {
      YFCException oEx = new YFCException("YCP73_00022");
      oEx.setAttribute("OrganizationCode", getOrganization_Code());
      oEx.setAttribute("CustomerID", getCustomer_ID());
      oEx.setAttribute("SlotPreferenceType", getSlot_Preference_Type());
      throw oEx;
    }
    if ((YFCCommon.equals(getSlot_Preference_Type(), "NONE")) && (getCustomerSlotPreferenceList() != null) && (getCustomerSlotPreferenceList().size() > 0)) {
      YFCException oEx = new YFCException("YCP73_00023");
      oEx.setAttribute("OrganizationCode", getOrganization_Code());
      oEx.setAttribute("CustomerID", getCustomer_ID());
      oEx.setAttribute("SlotPreferenceType", getSlot_Preference_Type());
      throw oEx;
    }
  }
  
  public boolean isConsiderSupplementalCapacity() {
    if (YFCCommon.equals(this.getCan_Consume_Suppl_Capacity(), "Y")) {
      return true;
    }
    return false;
  }
  
  /**
   * The key is generated here when empty so the handlers and the following insert all see the same
   * key. Handlers run in registration order.
   */
  private void updateObjects() {
    if (YFCCommon.isVoid(this.getCustomer_Key())) {
      this.setCustomer_Key(YFS_CustomerDBHome.getInstance().getUniqueKey(this.getDBContext(), "updateObjects"));
    }
    Iterator i = customerUpdateHandlers.iterator();
    while(i.hasNext()) {
      CustomerUpdateHandler h = (CustomerUpdateHandler)i.next();
      h.updateObjects(this);
    }
  }
  
  /**
   * Key data for the event template lookup and for raiseEvent. EnterpriseCode repeats the
   * organization code and BillToID repeats the customer ID.
   */
  public Map getCustomerBuf() {
    Map oMap = new HashMap();
    oMap.put("CustomerKey", getCustomer_Key());
    oMap.put("CustomerID", getCustomer_ID());
    oMap.put("CustomerType", getCustomer_Type());
    oMap.put("OrganizationCode", getOrganization_Code());
    oMap.put("EnterpriseCode", getOrganization_Code());
    oMap.put("BuyerOrganizationCode", getBuyer_Organization_Code());
    oMap.put("CustomerClassificationCode", getCustomer_Classification_Code());
    oMap.put("CanConsumeSupplementalCapacity", getCan_Consume_Suppl_Capacity());
    oMap.put("SlotPreferenceType", getSlot_Preference_Type());
    oMap.put("BillToID", getCustomer_ID());
    return oMap;
  }
  
  /**
   * The flag only selects the event name and the Operation value; both events use the
   * CUSTOMER_DEFINITION transaction.
   */
  public void callRaiseEvent(boolean isNewRecord) {
    if (isNewRecord) {
      handleRaiseEvent((YFSContext) getDBContext(), "CUSTOMER_DEFINITION", "AFTER_CREATE_CUSTOMER", "Create");
    } else {
      handleRaiseEvent((YFSContext) getDBContext(), "CUSTOMER_DEFINITION", "AFTER_MODIFY_CUSTOMER", "Modify");
    }
  }
  
  private void handleRaiseEvent(YFSContext oCtx, String sTransactionId, String eventName) {
    handleRaiseEvent(oCtx, sTransactionId, eventName, null);
  }
  
  /**
   * Returns early, without building anything, when the event is not configured. A configured event
   * without a template throws YFS10429. IsSyncRequired is written only if the template has it,
   * with this precedence: an explicit attribute on the record, then "Y" for a Delete operation,
   * then "Y" when Max_Modifyts is at or after Syncts, otherwise "N". Example: modified 10:05 and
   * synced 10:00 gives "Y".
   */
  public void handleRaiseEvent(YFSContext oCtx, String sTransactionId, String eventName, String sOperation) {
    YFSEventManager oEventManager = new YFSEventManager();
    boolean bEventRequired = oEventManager.isRaiseEventReqd(oCtx, sTransactionId, eventName);
    cat.debug("Event:" + eventName + " For Transaction:" + sTransactionId + " Required:" + bEventRequired);
    if (!bEventRequired) {
      return;
    }
    YFCDocument oDoc = YCPTemplateManager.getInstance().getEventTemplate(oCtx, sTransactionId, eventName, getCustomerBuf());
    YFCElement oElem = null;
    if (oDoc == null) {
      YFCException ex = new YFCException("YFS10429");
      ex.setAttribute("EventName", eventName);
      ex.setAttribute("TransactionId", sTransactionId);
      throw ex;
    }
    oElem = oDoc.getDocumentElement();
    YFCDocument eventDoc = YFCDocument.createDocument();
    YFCElement oCustElem = getXML(eventDoc, oElem);
    if (!(YFCCommon.isVoid(sOperation)) && oElem.hasAttribute("Operation")) {
      oCustElem.setAttribute("Operation", sOperation);
    }
    if (oElem.hasAttribute("IsSyncRequired")) {
      if (!(YFCCommon.isVoid(getAttribute("IsSyncRequired")))) {
        oCustElem.setAttribute("IsSyncRequired", getAttribute("IsSyncRequired").toString());
      } else if (YFCCommon.equals("Delete", sOperation)) {
        oCustElem.setAttribute("IsSyncRequired", "Y");
      } else if (YFCDateUtils.GTE(getMax_Modifyts(), getSyncts(), true)) {
        oCustElem.setAttribute("IsSyncRequired", "Y");
      } else {
        oCustElem.setAttribute("IsSyncRequired", "N");
      }
    }
    eventDoc.appendChild(oCustElem);
    oEventManager.raiseEvent(oCtx, getCustomerBuf(), eventDoc, sTransactionId, eventName, null);
  }
  
  /**
   * Returns false without loading when the payment method list is not yet loaded. Otherwise it
   * returns true at the first method that is new with a non-null limit, or whose limit or limit
   * currency changed.
   */
  public boolean hasAccountLimitChanged() {
    if (!isCustomerPaymentMethodListLoaded()) {
      return false;
    }
    Iterator itr = getCustomerPaymentMethodList().iterator();
    while (itr.hasNext()) {
      YFS_Customer_Payment_Method obj = (YFS_Customer_Payment_Method) itr.next();
      if ((obj.isNewRecord()) && (obj.getAccount_Limit() != null)) {
        return true;
      }
      if (obj.hasAttributeChanged("", "AccountLimit")) {
        return true;
      }
      if (obj.hasAttributeChanged("", "AccountLimitCurrency")) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * The first address flagged as default bill-to wins. Only when none is flagged, and
   * traverseHierarchy allows it, is the hierarchy asked. Ship-to and sold-to below follow the same
   * pattern.
   */
  public YFS_Person_Info getDefaultBillToAddress() {
    YFS_Person_Info oDefaultBillTo = null;
    Iterator iterContact = getCustomerAdditionalAddressList().iterator();
    while (iterContact.hasNext()) {
      YFS_Customer_Additional_Address oCustomerAddnlAddr = (YFS_Customer_Additional_Address) iterContact.next();
      if (oCustomerAddnlAddr.isDefaultBillTo()) {
        oDefaultBillTo = oCustomerAddnlAddr.getPersonInfo();
        break;
      }
    }
    if (YFCCommon.isVoid(oDefaultBillTo) && this.traverseHierarchy()) {
      YSCManageCustomerHierarchyImpl mng = new YSCManageCustomerHierarchyImpl(this);
      oDefaultBillTo = mng.getDefaultBillToFromHierarchy();
    }
    return oDefaultBillTo;
  }
  
  public YFS_Person_Info getDefaultShipToAddress() {
    YFS_Person_Info oDefaultShipTo = null;
    Iterator iterContact = getCustomerAdditionalAddressList().iterator();
    while (iterContact.hasNext()) {
      YFS_Customer_Additional_Address oCustomerAddnlAddr = (YFS_Customer_Additional_Address) iterContact.next();
      if (oCustomerAddnlAddr.isDefaultShipTo()) {
        oDefaultShipTo = oCustomerAddnlAddr.getPersonInfo();
        break;
      }
    }
    if (YFCCommon.isVoid(oDefaultShipTo) && this.traverseHierarchy()) {
      YSCManageCustomerHierarchyImpl mng = new YSCManageCustomerHierarchyImpl(this);
      oDefaultShipTo = mng.getDefaultShipToFromHierarchy();
    }
    return oDefaultShipTo;
  }
  
  public YFS_Person_Info getDefaultSoldToAddress() {
    YFS_Person_Info oDefaultSoldTo = null;
    Iterator iterContact = getCustomerAdditionalAddressList().iterator();
    while (iterContact.hasNext()) {
      YFS_Customer_Additional_Address oCustomerAddnlAddr = (YFS_Customer_Additional_Address) iterContact.next();
      if (oCustomerAddnlAddr.isDefaultSoldTo()) {
        oDefaultSoldTo = oCustomerAddnlAddr.getPersonInfo();
        break;
      }
    }
    if (YFCCommon.isVoid(oDefaultSoldTo) && this.traverseHierarchy()) {
      YSCManageCustomerHierarchyImpl mng = new YSCManageCustomerHierarchyImpl(this);
      oDefaultSoldTo = mng.getDefaultSoldToFromHierarchy();
    }
    return oDefaultSoldTo;
  }
  
  /**
   * Starts a search with empty visited-customer and ignored-contact lists and with hierarchy
   * traversal on.
   */
  public YFS_Customer_Contact getCustomerContact(String sUserID) {
    return getCustomerContact(sUserID, new ArrayList(), new ArrayList());
  }
  
  public YFS_Customer_Contact getCustomerContact(String sUserID, List listCustomerKeysChecked, List listCustomerContactsToIgnore) {
    return getCustomerContact(sUserID, listCustomerKeysChecked, listCustomerContactsToIgnore, true);
  }
  
  /**
   * Searches depth-first: own contacts first, then the parent's branch, then each child. The
   * visited list stops a customer from being scanned twice, and this customer's key is added
   * before climbing so the parent's walk back down skips it. The ignore list applies only at this
   * level, since recursive calls get fresh empty lists. Example: user U sits on a sibling; the
   * parent finds nothing in its own contacts, then finds U under the sibling.
   */
  public YFS_Customer_Contact getCustomerContact(String sUserID, List listCustomerKeysChecked, List listCustomerContactsToIgnore, boolean bTraverseHierarchy) {
    if (listCustomerKeysChecked.contains(getCustomer_Key())) {
      return null;
    }
    Iterator iter = getCustomerContactList().iterator();
    while (iter.hasNext()) {
      YFS_Customer_Contact oCurContact = (YFS_Customer_Contact) iter.next();
      if ((listCustomerContactsToIgnore.contains(oCurContact.getCustomer_Contact_Key())) == false && YFCCommon.equals(oCurContact.getUser_Id(), sUserID)) {
        return oCurContact;
      }
    }
    listCustomerKeysChecked.add(getCustomer_Key());
    if (bTraverseHierarchy == false) {
      return null;
    }
    YFS_Customer_Contact oContact = null;
    if (!listCustomerKeysChecked.contains(getParent_Customer_Key()) && getParentCustomer() != null) {
      oContact = getParentCustomer().getCustomerContact(sUserID, listCustomerKeysChecked, new ArrayList());
    }
    if (oContact != null) {
      return oContact;
    }
    Iterator iterChilds = getChildCustomerList().iterator();
    while (iterChilds.hasNext()) {
      YFS_Customer oChild = (YFS_Customer) iterChilds.next();
      oContact = oChild.getCustomerContact(sUserID, listCustomerKeysChecked, new ArrayList());
      if (oContact != null) {
        return oContact;
      }
    }
    return oContact;
  }
  
  /**
   * Appends descendants in pre-order, so each child is followed by its whole subtree before the
   * next child.
   */
  public void getAllChildCustomers(YFSContext oEnv, List colChildCustomerList) {
    List colCustomers = getChildCustomerList();
    if (!(YFCCommon.isVoid(colCustomers))) {
      Iterator iter = colCustomers.iterator();
      while (iter.hasNext()) {
        YFS_Customer oChildCustomer = (YFS_Customer) iter.next();
        colChildCustomerList.add(oChildCustomer);
        oChildCustomer.getAllChildCustomers(oEnv, colChildCustomerList);
      }
    }
  }
  
  /**
   * Appends ancestors nearest first, ending at the topmost parent.
   */
  public void getAllParentCustomers(YFSContext oEnv, List colParentCustomerList) {
    if (colParentCustomerList == null) {
      colParentCustomerList = new ArrayList();
    }
    YFS_Customer oParent = (YFS_Customer) getParentCustomer();
    if (oParent != null) {
      colParentCustomerList.add(oParent);
      oParent.getAllParentCustomers(oEnv, colParentCustomerList);
    }
  }
  
  /**
   * Stamps Max_Modifyts with the database date unless IsSyncRequired is "N" or SyncTS is the only
   * changed attribute. When the stamp is suppressed, IsSyncRequired is forced to "N", so a later
   * event reports "N". Example: a save that only updates SyncTS does not count as a modification.
   */
  private void setMaxModifyTSIfRequired() {
    boolean bSuppressMaxModifyTSUpdate = false;
    if (YFCCommon.equals(getAttribute("IsSyncRequired"), "N")) {
      bSuppressMaxModifyTSUpdate = true;
    }
    if (getChangedAttributes().length == 1 && hasAttributeChanged("", "SyncTS")) {
      bSuppressMaxModifyTSUpdate = true;
    }
    if (!(bSuppressMaxModifyTSUpdate)) {
      setMax_Modifyts((((YFSContext) getDBContext()).getDBDate()));
    } else {
      this.setAttribute("IsSyncRequired", "N");
    }
  }

  /**
   * Slot preference defaults to NONE here, so validateSlotPreference later sees a value. The ID is
   * generated only if it is still empty after the business-customer default.
   */
  private void setDefaultsForCustomer(){
    if (YFCCommon.isVoid(getSlot_Preference_Type())){
      setSlot_Preference_Type("NONE");
    }
    setMaxModifyTSIfRequired();
    if (YFCCommon.isVoid(getCustomer_ID())) {
      setCustomer_ID(YCPCustomerManager.generateCustomerID((YFSContext) getDBContext()));
    }
    defaultUserAttributes();
    startNoteList();
  }

  /**
   * Climbs the parents until a customer with status "30" or the root is reached. At each level it
   * keeps its own status only when compareStrings(own, parent aggregate) returns 1; any other
   * result, including equal, takes the parent's value.
   */
  public String getAggStatus() {
    String aggStatus = this.getStatus();
    if (!(YFCCommon.equals(aggStatus, "30")) && getParentCustomer() != null) {
      return compareCustomerStatus(aggStatus, getParentCustomer().getAggStatus());
    }
    return aggStatus;
  }
  
  private String compareCustomerStatus(String status1, String status2) {
    if (YFCCommon.compareStrings(status1, status2) == 1) {
      return status1;
    }
    return status2;
  }

  /**
   * Loads the parent once through the factory using the parent and root keys, falls back to the
   * base loader when that gives nothing, and caches the result through setParentCustomer.
   * Returning the base getter reads that cached value.
   */
  public YFS_Customer getParentCustomer() {
    if (!isParentCustomerLoaded()) {
      YFS_Customer oParent = YSCFactory.getInstance().getCustomer((YFSContext) getDBContext(), getParent_Customer_Key(), getRoot_Customer_Key());
      if (YFCCommon.isVoid(oParent)) {
        oParent = super.getParentCustomer();
      }
      this.setParentCustomer(oParent);
    }
    return super.getParentCustomer();
  }

  /**
   * Without a root key, the base loader is used. With one, the factory loads the children by
   * customer and root key, and an empty result is cached as an empty list so later calls do not
   * query again.
   */
  public List getChildCustomerList() {
    if (!isChildCustomerListLoaded()) {
      List childCustomers = new ArrayList();
      if (YFCCommon.isVoid(getRoot_Customer_Key())) {
        childCustomers = super.getChildCustomerList();
        this.setChildCustomerList(childCustomers);
      }
      else {
        childCustomers = YSCFactory.getInstance().getChildCustomers((YFSContext) getDBContext(), getCustomer_Key(), getRoot_Customer_Key());
        if (YFCCommon.isVoid(childCustomers)) {
          this.setChildCustomerList(new ArrayList());
        }else {
          this.setChildCustomerList(childCustomers);
        }
      }
    }
    return super.getChildCustomerList();
  }

  /**
   * Analytics are filled in before super.getXML so the CustomerAnalytics child is serialized with
   * fresh data. AggregateStatus, which may load every ancestor, is computed only when the template
   * asks for it.
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
    if ((template != null) && (template.getChildElement("CustomerAnalytics") != null)) {
      handleCustomerAnalytics(template.getChildElement("CustomerAnalytics"));
    }
    YFCElement root = super.getXML(doc, template, elementName);
    if ((template != null) && template.hasAttribute("AggregateStatus")) {
      root.setAttribute("AggregateStatus", getAggStatus());
    }
    return root;
  }
  
  /**
   * The user exit is tried first. The second lookup runs only when the exit returns no document at
   * all, so an exit document without a CustomerAnalytics element leaves analytics untouched. In
   * the fallback, only a non-empty CUSTOMER_GRADE under Result/Data creates an analytics record.
   */
  private void handleCustomerAnalytics(YFCElement custAnalyticsTemplate) {
    YFCDocument customerDoc = YSCCustomerUtil.callGetAdditionalCustomerInformationUE((YFSContext) getDBContext(), this);
    if (customerDoc != null) {
      YFCElement customerElem = customerDoc.getDocumentElement();
      YFCElement custAnaltcsElem = customerElem.getChildElement("CustomerAnalytics");
      if (custAnaltcsElem != null) {
        YFS_Customer_Analytics custAnalytics = YFS_Customer_Analytics.newInstance(this.getDBContext());
        custAnalytics.readXML(custAnaltcsElem);
        this.setCustomer_Analytics(custAnalytics);
      }
    }
    if (customerDoc == null) {
      customerDoc = YSCCustomerUtil.getCustomerDocFromSterlingBI((YFSContext) getDBContext(), this);
      if (customerDoc != null) {
        YFCElement qryResultElem = customerDoc.getDocumentElement();
        YFCElement resultElem = qryResultElem.getChildElement("Result");
        if (resultElem != null) {
          YFCElement dataElem = resultElem.getChildElement("Data");
          if (dataElem != null) {
            String customerGrade = dataElem.getAttribute("CUSTOMER_GRADE");
            if (!YFCObject.isVoid(customerGrade)) {
              YFS_Customer_Analytics custAnalytics = YFS_Customer_Analytics.newInstance(this.getDBContext());
              custAnalytics.setCustomer_ID(getCustomer_ID());
              custAnalytics.setOrganization_Code(this.getOrganization_Code());
              custAnalytics.setGrade_Code(customerGrade);
              custAnalytics.setGrade_Description(dataElem.getAttribute("GRADE_DESCRIPTION"));
              this.setCustomer_Analytics(custAnalytics);
            }
          }
        }
      }
    }
  }
  
  /**
   * Reads the rule for this organization. Any YFCException is treated as "Y", and only an exact
   * "N" disables fallback to the hierarchy. The rule is read on every call.
   */
  public boolean traverseHierarchy() {
    YFCDataBuf oDataBuf = new YFCDataBuf();
    oDataBuf.append("OrganizationCode", getOrganization_Code());
    String sDefaultFromParentCustomerDtls = "Y";
    try {
      sDefaultFromParentCustomerDtls = YSCRuleCacheManager.getInstance().getRuleValue((YFSContext) getDBContext(), oDataBuf, "ORDER", "DEFAULT_FROM_PARENT_CUST_DTLS");
    } catch (YFCException ex) {
      sDefaultFromParentCustomerDtls = "Y";
    }
    if (YFCUtils.equals(sDefaultFromParentCustomerDtls, "N")) {
      return false;
    }
    return true;
  }
  
  /**
   * The first payment method with Is_Default_Payment "Y" wins; otherwise the hierarchy is asked
   * when traverseHierarchy allows it.
   */
  public YFS_Customer_Payment_Method getDefaultPaymentMethod() {
    YFS_Customer_Payment_Method oDefaultPaymentMethod = null;
    Iterator iterContact = getCustomerPaymentMethodList().iterator();
    while (iterContact.hasNext()) {
      YFS_Customer_Payment_Method oCustomerPaymentMethod = (YFS_Customer_Payment_Method) iterContact.next();
      if (YFCCommon.equals("Y", oCustomerPaymentMethod.getIs_Default_Payment())) {
        oDefaultPaymentMethod = oCustomerPaymentMethod;
        break;
      }
    }
    if (YFCCommon.isVoid(oDefaultPaymentMethod) && this.traverseHierarchy()) {
      YSCManageCustomerHierarchyImpl mng = new YSCManageCustomerHierarchyImpl(this);
      oDefaultPaymentMethod = mng.getDefaultPaymentMethodFromHierarchy();
    }
    return oDefaultPaymentMethod;
  }

  /**
   * Keeps Root_Customer_Key consistent whenever a customer is created, re-parented or placed under
   * a parent that has no root key. It sets this customer's key and calls update() on every other
   * affected customer.
   */
  public void updateRootCustomerRelation(YFSContext ctx) {
    cat.beginTimer("updateRootCustomerRelation");
    boolean bParentSynReq = false;
    YFS_Customer oRootCustomer = null;
    List customerList = new ArrayList();
    if (!YFCCommon.isVoid(getParent_Customer_Key())) {
      // The two alternatives both require the parent's root key to be void, so the flag is set
      // exactly when the parent has no root key. The topmost ancestor is then found by following
      // parent links.
      if (!YFCCommon.isVoid(getParentCustomer().getParent_Customer_Key()) && YFCCommon.isVoid(getParentCustomer().getRoot_Customer_Key()) || YFCCommon.isVoid(getParentCustomer().getParent_Customer_Key()) && YFCCommon.isVoid(getParentCustomer().getRoot_Customer_Key())) {
        bParentSynReq = true;
        oRootCustomer = getRootKeyForCustomerRelationTree(this);
        customerList.add(oRootCustomer);
      }
    }
    if (hasAttributeChanged("", "ParentCustomerKey") || isNewRecord() || bParentSynReq) {
      if (isNewRecord()) {
        // New customer under a parent tree without root keys: collects the root's descendants and
        // this customer's own children, then writes the found root's key to this customer and to
        // all of them.
        if (bParentSynReq) {
          propagateRootCustomerKey(oRootCustomer.getChildCustomerList(), customerList);
          propagateRootCustomerKey(getChildCustomerList(), customerList);
          this.setRoot_Customer_Key(oRootCustomer.getCustomer_Key());
          updateChildCustomerList(ctx, customerList, oRootCustomer.getCustomer_Key());
        } else if (!YFCCommon.isVoid(getParent_Customer_Key())) {
          // Example: parent P whose root is R gives root R; if P's root is empty or equals P, the
          // root is P.
          if (!YFCCommon.equals(getParentCustomer().getRoot_Customer_Key(), getParent_Customer_Key()) && !YFCCommon.isVoid(getParentCustomer().getRoot_Customer_Key())) {
            this.setRoot_Customer_Key(getParentCustomer().getRoot_Customer_Key());
          } else {
            this.setRoot_Customer_Key(getParent_Customer_Key());
          }
        } else {
          // The key may still be empty here, so one is generated from the table name; a parentless
          // new customer becomes its own root.
          if (YFCCommon.isVoid(getCustomer_Key())) {
            String custKey = YFS_CustomerDBHome.getInstance().getUniqueKey(ctx, YFS_CustomerDBHome.getInstance().getTableName());
            this.setCustomer_Key(custKey);
          }
          this.setRoot_Customer_Key(getCustomer_Key());
        }
      } else if (YFCCommon.isVoid(getParent_Customer_Key())) {
        List<YFS_Customer> lstChildCust = new ArrayList<YFS_Customer>();
        getAllChildCustomers(ctx, lstChildCust);
        this.setRoot_Customer_Key(getCustomer_Key());
        propagateRootCustomerKey(lstChildCust, customerList);
        updateChildCustomerList(ctx, customerList, getCustomer_Key());
      } else if (bParentSynReq) {
        // Collects the root's descendants from the database, excluding this customer's subtree,
        // adds the root itself, then adds this customer's own descendants before repointing all of
        // them to the root.
        propagateRootCustomerKey(getAllChildCustomerFromDB(ctx, oRootCustomer, this), customerList);
        customerList.add(oRootCustomer);
        List<YFS_Customer> lstThisChildCust = new ArrayList<YFS_Customer>();
        getAllChildCustomers(ctx, lstThisChildCust);
        propagateRootCustomerKey(lstThisChildCust, customerList);
        this.setRoot_Customer_Key(oRootCustomer.getCustomer_Key());
        updateChildCustomerList(ctx, customerList, oRootCustomer.getCustomer_Key());
      } else {
        // Re-parented under a parent that already has a root: this customer takes the parent's
        // root key, or the parent's own key if that root is empty, and passes it to its
        // descendants.
        List<YFS_Customer> lstChildCust = new ArrayList<YFS_Customer>();
        getAllChildCustomers(ctx, lstChildCust);
        if (!YFCCommon.isVoid(getParentCustomer().getRoot_Customer_Key())) {
          this.setRoot_Customer_Key(getParentCustomer().getRoot_Customer_Key());
        } else {
          this.setRoot_Customer_Key(getParentCustomer().getCustomer_Key());
        }
        propagateRootCustomerKey(lstChildCust, customerList);
        updateChildCustomerList(ctx, customerList, getRoot_Customer_Key());
      }
    }
    cat.endTimer("updateRootCustomerRelation");
  }

  /**
   * Flattens each subtree depth-first into customerList. A customer already in the list, matched
   * with contains, is not added again, but its children are still walked.
   */
  public void propagateRootCustomerKey(List<YFS_Customer> lCust, List customerList) {
    if (!YFCCommon.isVoid(lCust) && !lCust.isEmpty()) {
      Iterator<YFS_Customer> i = lCust.iterator();
      while (i.hasNext()) {
        YFS_Customer oCust = (YFS_Customer) i.next();
        if (!customerList.contains(oCust)) {
          customerList.add(oCust);
        }
        propagateRootCustomerKey(oCust.getChildCustomerList(), customerList);
      }
    }
  }

  /**
   * Does nothing for an empty list. Every customer except this one, matched by key, gets the new
   * root key and is saved through update(), which reruns its validations and handlers; this
   * customer is left to the caller's save.
   */
  public void updateChildCustomerList(YFSContext ctx, List customerList, String sKey) {
    if (customerList.isEmpty()) {
      return;
    }
    Iterator i = customerList.iterator();
    while (i.hasNext()) {
      YFS_Customer oCurrentCustomer = (YFS_Customer) i.next();
      if (!YFCCommon.equals(oCurrentCustomer.getCustomer_Key(), getCustomer_Key())) {
        oCurrentCustomer.setRoot_Customer_Key(sKey);
        oCurrentCustomer.update();
      }
    }
  }

  /**
   * Returns the topmost ancestor of the given customer, or the customer itself when it has no
   * parent key.
   */
  public YFS_Customer getRootKeyForCustomerRelationTree(YFS_Customer oFrom) {
    YFS_Customer oTmpCust = getRootKeyForCustomerRelationTreeRecursive(oFrom);
    if (oTmpCust != null) {
      return oTmpCust;
    }
    return null;
  }

  /**
   * Stops at the first customer whose parent key is void, loading each parent through
   * getParentCustomer.
   */
  private YFS_Customer getRootKeyForCustomerRelationTreeRecursive(YFS_Customer oCust) {
    if (YFCCommon.isVoid(oCust.getParent_Customer_Key())) {
      return oCust;
    }
    return getRootKeyForCustomerRelationTreeRecursive(oCust.getParentCustomer());
  }
  
  /**
   * For customer type "01", uses the default sold-to address when one is found, including through
   * the hierarchy; otherwise it uses the default bill-to address.
   */
  public YFS_Person_Info getPricingAddress() {
    if (YFCCommon.equals(getCustomer_Type(), "01") && getDefaultSoldToAddress() != null) {
      return getDefaultSoldToAddress();
    }
    return getDefaultBillToAddress();
  }
  
  /**
   * Searches only this customer's own contacts for an exact contact-ID match and returns null when
   * there is none.
   */
  public YFS_Customer_Contact getCustomerContactForId(String sContactId) {
    Iterator iter = getCustomerContactList().iterator();
    while (iter.hasNext()) {
      YFS_Customer_Contact oCurContact = (YFS_Customer_Contact) iter.next();
      if (YFCCommon.equals(oCurContact.getCustomer_Contact_ID(), sContactId)) {
        return oCurContact;
      }
    }
    return null;
  }
  
  /**
   * The first currency flagged as default wins; otherwise the hierarchy is asked when
   * traverseHierarchy allows it.
   */
  public String getDefaultCurrency() {
    String sDefaultCurrency = null;
    Iterator iterCurrency = getCustomerCurrencyList().iterator();
    while (iterCurrency.hasNext()) {
      YFS_Customer_Currency oCustomerCurrency = (YFS_Customer_Currency) iterCurrency.next();
      if (YFCCommon.equals("Y", oCustomerCurrency.getIs_Default_Currency())) {
        sDefaultCurrency = oCustomerCurrency.getCurrency();
        break;
      }
    }
    if (YFCCommon.isVoid(sDefaultCurrency) && this.traverseHierarchy()) {
      YSCManageCustomerHierarchyImpl mng = new YSCManageCustomerHierarchyImpl(this);
      sDefaultCurrency = mng.getDefaultCurrencyFromHierarchy();
    }
    return sDefaultCurrency;
  }
  
  public List getCustomerContactList() {
    // For saved records with LookForContactID or LookForUserID set, the contact list is read from
    // the database on every call, filtered by customer key and by the contact ID (which wins if
    // both are set) or the user ID. Each contact gets this customer as its owner before the cached
    // list is replaced.
    if ((YFCCommon.isVoid(this.getAttribute("LookForContactID")) == false || YFCCommon.isVoid(this.getAttribute("LookForUserID")) == false) && isNewRecord() == false) {
      PLTQueryBuilder oPLT = new PLTQueryBuilder();
      oPLT.appendWHERE().appendString("YFS_CUSTOMER_CONTACT.CUSTOMER_KEY", "=", this.getCustomer_Key());
      if (YFCCommon.isVoid(this.getAttribute("LookForContactID")) == false) {
        oPLT.appendAND().appendString("YFS_CUSTOMER_CONTACT.CUSTOMER_CONTACT_ID", "=", this.getAttribute("LookForContactID").toString());
      } else if (YFCCommon.isVoid(this.getAttribute("LookForUserID")) == false) {
        oPLT.appendAND().appendString("YFS_CUSTOMER_CONTACT.USER_ID", "=", this.getAttribute("LookForUserID").toString());
      }
      CustomerContactList = YFS_Customer_ContactDBHome.getInstance().listWithWhere(getDBContext(), oPLT, Integer.MAX_VALUE);
      Iterator i = CustomerContactList.iterator();
      while (i.hasNext()) {
        YFS_Customer_Contact o = (YFS_Customer_Contact) i.next();
        o.setCustomer(this);
      }
      setCustomerContactList(CustomerContactList);
    }
    return super.getCustomerContactList();
  }
  
  /**
   * Walks down from the given customer with one query per node and collects descendants in
   * pre-order. The stop customer and its whole subtree are left out.
   */
  private List<YFS_Customer> getAllChildCustomerFromDB(YFSContext ctx, YFS_Customer oRootCustomer, YFS_Customer stopAtCustomer) {
    List<YFS_Customer> lstCustomer = new ArrayList<YFS_Customer>();
    YFS_CustomerDBHome oCusDBHome = YFS_CustomerDBHome.getInstance();
    
    PLTQueryBuilder qry = new PLTQueryBuilder(oCusDBHome);
    qry.appendString(oCusDBHome.getColumnName("ParentCustomerKey"), "=", oRootCustomer.getCustomer_Key());
    List<YFS_Customer> childCustomers = oCusDBHome.listWithWhere(ctx, qry, Integer.MAX_VALUE);

    for (YFS_Customer curCustomer : childCustomers) {
      // Skip the customer at which the walk stops
      if (!YFCCommon.equals(curCustomer.getCustomer_Key(), stopAtCustomer.getCustomer_Key())) {
        lstCustomer.add(curCustomer);
        // Recursively add its children
        lstCustomer.addAll(getAllChildCustomerFromDB(ctx, curCustomer, stopAtCustomer));
      }
    }
    return lstCustomer;
  }
  
  /**
   * Acts only when the buyer organization or organization code is set. It adjusts users of
   * contacts that are new or changed, or whose user lacks an organization key or enterprise code.
   * A missing organization key is taken from the buyer organization first, otherwise from the
   * organization. The enterprise code becomes the organization code only when the
   * DEFAULT_USER_FROM_CUSTOMER_ORG rule is "Y".
   */
  private void defaultUserAttributes() {
    cat.beginTimer("YFS_CustomerImpl - defaultUserAttributes");
    String sBuyerOrganizationCode = this.getBuyer_Organization_Code();
    String sOrganizationCode = this.getOrganization_Code();
    YFCDataBuf buff = new YFCDataBuf();
    String defaultUserFromCustomerOrg = YSCRuleCacheManager.getInstance().getRuleValue((YFSContext) getDBContext(), buff, null, "DEFAULT_USER_FROM_CUSTOMER_ORG");
    if (!(YFCCommon.isVoid(sBuyerOrganizationCode)) || !(YFCCommon.isVoid(sOrganizationCode))) {
      Iterator<YFS_Customer_Contact> iter = getCustomerContactList().iterator();
      while (iter.hasNext()) {
        YFS_Customer_Contact oCurContact = iter.next();
        YFS_User oCurUser = oCurContact.getUser();
        if ((YFCCommon.isVoid(oCurUser) == false) && (oCurContact.isNewRecord() || oCurContact.hasChanged() || YFCCommon.isVoid(oCurUser.getOrganization_Key()) || YFCCommon.isVoid(oCurUser.getEnterprise_Code()))) {
          if (YFCCommon.isVoid(oCurUser.getOrganization_Key())) {
            if (!(YFCCommon.isVoid(sBuyerOrganizationCode))) {
              oCurUser.setOrganization_Key(sBuyerOrganizationCode);
              oCurUser.setOrganization(this.getBuyerOrganization());
            } else if (!(YFCCommon.isVoid(sOrganizationCode))) {
              oCurUser.setOrganization_Key(sOrganizationCode);
              oCurUser.setOrganization(YCPFactory.getCache((YFSContext) getDBContext()).getOrganization((YFSContext) getDBContext(), sOrganizationCode));
            }
          }
          if (YFCCommon.isVoid(oCurUser.getEnterprise_Code()) && YFCCommon.equals(defaultUserFromCustomerOrg, "Y")) {
            oCurUser.setEnterprise_Code(sOrganizationCode);
          }
        }
      }
    }
    cat.endTimer("YFS_CustomerImpl - defaultUserAttributes");
  }
  
  /**
   * Numbers notes only when they are already loaded, so this never triggers a load; it always
   * returns null.
   */
  protected Object startNoteList() {
    if (isNoteListLoaded()) {
      List colInstr = getNoteList();
      fillNoteSeqNo((YFSContext) getDBContext(), colInstr);
    }
    return null;
  }
  
  /**
   * Without a stored root key, walks up the parent links; otherwise loads the root directly by its
   * key.
   */
  public YFS_Customer getRootCustomer(YFSContext oEnv) {
    YFS_Customer rootCustomer = null;
    if (YFCCommon.isVoid(getRoot_Customer_Key())) {
      rootCustomer = this.getRootKeyForCustomerRelationTree(this);
    } else {
      rootCustomer = YSCFactory.getInstance().getCustomer(oEnv, getRoot_Customer_Key(), getRoot_Customer_Key());
    }
    return rootCustomer;
  }
  
  /**
   * Two passes over the list: the first finds the highest existing sequence number, the second
   * numbers each note with a value of zero or below after it, in list order. Example: 3, 0, 5, -1
   * gives a maximum of 5, then the 0 becomes 6 and the -1 becomes 7.
   */
  public void fillNoteSeqNo(YFSContext oEnv, List colNote) {
    long maxSeqNo = 0;
    Iterator iterNote = colNote.iterator();
    while (iterNote.hasNext()) {
      YFS_Participant_Note obj = (YFS_Participant_Note) iterNote.next();
      maxSeqNo = (obj.getSequence_No() > maxSeqNo ? obj.getSequence_No() : maxSeqNo);
    }
    Iterator iterNoteSeq = colNote.iterator();
    while (iterNoteSeq.hasNext()) {
      YFS_Participant_Note obj = (YFS_Participant_Note) iterNoteSeq.next();
      if (obj.getSequence_No() <= 0) {
        maxSeqNo = maxSeqNo + 1;
        obj.setSequence_No(maxSeqNo);
      }
    }
  }

  /**
   * Defaults to false; when set true, readXML skips parent customer validation for this instance.
   */
  private boolean isUserExitCall = false;

  public void setUserExitCall(boolean value) {
    isUserExitCall = value;
  }
  
  /**
   * Callback run by updateObjects, with the customer already keyed, before each insert or update
   * is written.
   */
  public interface CustomerUpdateHandler {
    void updateObjects(YFS_Customer customer);
  }

}
