/*
 * Extends the generated transaction-violation record with approval-workflow logic. Unless
 * Refresh_References is "Y" or useSuperMethods is set, readXML gives a parsed violation keys, a
 * sequence number and a pending-approval status. It then attaches the violation to its transaction
 * info and resolves approvers, either from the input TransactionApproverList or from
 * YSCValidationCheck.getApproverList. Each approver is linked through a new approval-status record
 * built by createApprovalStatus. On output, getXML adds a TransactionApproverList derived from
 * those statuses, which handleRaiseEvent and getXMLForReference reuse, while approval rules,
 * transaction info and validation references come from the per-context YSCTransactionCache.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Transaction_Approval_StatusBase;
import com.pelmevel.shared.dbclasses.YFS_Transaction_ViolationBase;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Approval_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Transaction_ViolationImpl
  extends YFS_Transaction_Violation
{
  /**
   * Shared static logger keyed on the base class; besides debug output it brackets the slower
   * steps with begin/end timers.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Transaction_Violation.class);
  /**
   * Per-instance dirty flag; setting it to true also marks the owning transaction info.
   */
  private boolean pendingChanges;
  /**
   * When true, loadtransaction_Info and readXML fall back to the base-class behaviour instead of
   * the approval logic below.
   */
  private boolean useSuperMethods;
  
  public YFS_Transaction_ViolationImpl()
  {
    this.pendingChanges = false;
    this.useSuperMethods = false;
  }
  
  /**
   * Resolves the transaction info through the transaction cache rather than a direct load, so
   * violations sharing an info ID get the cached object.
   */
  public void loadtransaction_Info()
  {
    if (this.useSuperMethods) {
      super.loadtransaction_Info();
      return;
    }
    // The returned partition id is kept so the finally block pops exactly this scope; the pool and
    // organization facts added next apply only inside it, and popping in finally restores the
    // resolver even when the lookup throws.
    String partitionId = ((YFSContext)getDBContext()).getPoolResolver().pushPartition("TransactionViolation");
    try
    {
      ((YFSContext)getDBContext()).getPoolResolver().addColonyPool(getResolvedPool());
      ((YFSContext)getDBContext()).getPoolResolver().addFact("OrganizationCode", getOrganization_Code());
      // Both IDs are required: the info ID selects the record and the approval rule supplies the
      // violation entity the cache needs, so either being blank leaves the info null.
      if ((YFCCommon.isVoid(getTransaction_Info_ID())) || (YFCCommon.isVoid(getApproval_Rule_ID())))
      {
        if (cat.isDebugEnabled()) {
          cat.debug("No TransactionInfoID or no ApprovalRuleID set on violation.  Can't load or create TransactionInfo. Setting to null.");
        }
        setTransaction_Info(null);
      }
      else
      {
        // getOrder_Approval_Rule goes through the cache as well, so this chain needs the rule ID,
        // organization and document type to resolve.
        String sEntity = getOrder_Approval_Rule().getValidation().getViolation_Entity();
        YSCTransactionCache tc = YSCFactory.getCache((YFSContext)getDBContext());
        YFS_Transaction_Info oTransInfo = tc.getTransactionInfo((YFSContext)getDBContext(), getTransaction_Info_ID(), sEntity);

        setTransaction_Info(oTransInfo);
      }
    }
    finally
    {
      ((YFSContext)getDBContext()).getPoolResolver().popPartition(partitionId);
    }
  }
  
  /**
   * With no template the approver list is always appended; with a template it is appended only
   * when the template has a TransactionApproverList child, which then shapes each approver
   * element.
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
  {
    YFCElement retVal = super.getXML(doc, template, elementName);
    if (template == null)
    {
      getTransactionApproverListXML(retVal, null);
    }
    else
    {
      YFCElement appTemp = template.getChildElement("TransactionApproverList");
      if (appTemp != null)
      {
        getTransactionApproverListXML(retVal, appTemp);
      }
    }
    return retVal;
  }
  
  /**
   * Prepares a freshly parsed violation for persistence: sets its status, keys and sequence
   * number, registers it on its transaction info, and attaches one approval status per approver.
   * The early return means a reference refresh only updates fields and creates no new approvers or
   * statuses.
   */
  public YFS_Transaction_Violation readXML(YFCElement element)
  {
    YFS_Transaction_Violation retVal = super.readXML(element);
    if ((YFCCommon.equals(getRefresh_References(), "Y")) || (useSuperMethods)) {
      return retVal;
    }
    // A new or expired violation is reopened as pending approval. The check compares the status
    // value with the constant.
    if ((getStatus() == null) || (YSCConstants.YSC_TRANS_EXPIRED.equals(getStatus()))) {
      setStatus(YSCConstants.YSC_TRANS_PENDAPPROVAL);
    }
    // Keys are generated only when the input gave none; the same rule is applied below to
    // references, the transaction info, approvers and approval statuses.
    if (YFCCommon.isVoid(getTransaction_Violation_Key())) {
      setTransaction_Violation_Key(getDBHomeInstance().getKey(getDBContext(), getTableName()));
    }
    // References parsed from the same XML need their own keys before they can be saved alongside
    // the violation.
    Iterator iTVR = getTransaction_Violation_ReferenceList().iterator();
    YFS_Transaction_Violation_Reference tvr;
    while (iTVR.hasNext())
    {
      tvr = (YFS_Transaction_Violation_Reference)iTVR.next();
      if (YFCCommon.isVoid(tvr.getTransaction_Violation_Reference_Key())) {
        tvr.setTransaction_Violation_Reference_Key(tvr.getDBHomeInstance().getKey(tvr.getDBContext(), tvr.getTableName()));
      }
    }
    // Input approvers are used only when a TransactionApproverList element exists; otherwise
    // eApprovers stays null and the rule-based lookup below is taken.
    YFCElement eApproverList = element.getChildElement("TransactionApproverList");
    YFCNodeList<YFCElement> eApprovers = null;
    if (!YFCCommon.isVoid(eApproverList)) {
      eApprovers = element.getElementsByTagName("TransactionApprover");
    }
    // The transaction info must be resolvable at this point, because the sequence number,
    // registration and approver consolidation all use it.
    YFS_Transaction_Info oTransInfo = getTransaction_Info();

    // Computed before this violation is added to the info's list, so it is one above the highest
    // existing number; e.g. existing violations 1 and 3 give 4.
    setSequence_Number(getNextSequenceNo());
    oTransInfo.addTransaction_Violation(this);
    if (YFCCommon.isVoid(oTransInfo.getTransaction_Info_Key())) {
      oTransInfo.setTransaction_Info_Key(oTransInfo.getDBHomeInstance().getKey(oTransInfo.getDBContext(), oTransInfo.getTableName()));
    }
    HashMap<YFS_Transaction_Approver, String[]> oApprovers;
    // A missing list and an empty list are treated alike: approvers then come from the
    // approval-rule check.
    if ((YFCCommon.isVoid(eApprovers)) || (0 == eApprovers.getLength()))
    {
      if (cat.isDebugEnabled()) {
        cat.debug("No Approvers specified. Fetching approvers using checkOverriddenRules logic.");
      }
      oApprovers = null;
      cat.beginTimer("getApproverList - check logic");
      try {
        oApprovers = YSCValidationCheck.getApproverList((YFSContext)getDBContext(), getOrder_Approval_Rule(), oTransInfo, getOrganization_Code());
      }
      finally
      {
        cat.endTimer("getApproverList - check logic");
      }
      // Each map value is read by position: index 0 is the mandatory flag, 1 the approver sequence
      // as text and 2 the previous approver sequence.
      for (YFS_Transaction_Approver oApprover : oApprovers.keySet())
      {
        String sIsMandatory = oApprovers.get(oApprover)[0];
        String sAppSeq = oApprovers.get(oApprover)[1];
        Long lAppSeq = null;
        // A blank sequence keeps lAppSeq null; non-numeric text would make Long.parseLong throw
        // NumberFormatException.
        if (!YFCCommon.isVoid(sAppSeq)) {
          lAppSeq = Long.parseLong(sAppSeq);
        }
        String sPrevAppSeq = oApprovers.get(oApprover)[2];
        // Set before the lookup so the candidate passed to getExistingApprover already carries
        // this violation's transaction info ID and organization.
        oApprover.setTransaction_Info_ID(getTransaction_Info_ID());
        oApprover.setOrganization_Code(getOrganization_Code());
        // If an equal approver is already on the transaction info, for example from another
        // violation, it is reused so one approver holds statuses for several violations.
        YFS_Transaction_Approver oExistingApprover = getExistingApprover(oTransInfo, oApprover);
        if (YFCCommon.isVoid(oExistingApprover))
        {
          if (cat.isDebugEnabled()) {
            cat.debug("No existing Approver found to consolidate. Adding new Approver to Transaction Info.");
          }
          oApprover.setTransaction_Info(oTransInfo);
          oTransInfo.addTransaction_Approver(oApprover);
        }
        else
        {
          if (cat.isDebugEnabled()) {
            cat.debug("Existing Approver found in TransactionInfo. Consolidating.");
          }
          oApprover = oExistingApprover;
        }
        // Only a newly added approver lacks a key; a reused one keeps its existing key.
        if (YFCCommon.isVoid(oApprover.getTransaction_Approver_Key())) {
          oApprover.setTransaction_Approver_Key(oApprover.getDBHomeInstance().getKey(oApprover.getDBContext(), oApprover.getTableName()));
        }
        // A null lAppSeq leaves the status without an approver sequence.
        createApprovalStatus(oApprover, sIsMandatory, lAppSeq, sPrevAppSeq);
      }
      
    }
    else
    {
      // Each input TransactionApprover element yields one approval status, even when it matches an
      // approver already on the info.
      for (YFCElement eApprover : eApprovers)
      {
        if (cat.isDebugEnabled()) {
          cat.debug("Approvers specified in input XML. Skipping fetching approvers using checkOverriddenRules logic.");
        }
        YFS_Transaction_Approver oApprover = YFS_Transaction_Approver.newInstance(getDBContext());
        // Only the identifying attributes are loaded for matching; the full readXML runs only for
        // a new approver, so other input attributes are ignored when an existing approver is
        // reused.
        oApprover.setUniqueAttributes(eApprover);
        oApprover.setTransaction_Info_ID(getTransaction_Info_ID());
        oApprover.setOrganization_Code(getOrganization_Code());
        
        YFS_Transaction_Approver oExistingApprover = getExistingApprover(oTransInfo, oApprover);
        if (YFCCommon.isVoid(oExistingApprover))
        {
          if (cat.isDebugEnabled()) {
            cat.debug("No existing Approver found to consolidate. Adding new Approver to Transaction Info.");
          }
          oApprover.readXML(eApprover);
          oApprover.setOrganization_Code(getOrganization_Code());
          oApprover.setTransaction_Info(oTransInfo);
          oTransInfo.addTransaction_Approver(oApprover);
        }
        else
        {
          if (cat.isDebugEnabled()) {
            cat.debug("Existing Approver found in TransactionInfo. Consolidating.");
          }
          oApprover = oExistingApprover;
        }
        if (YFCCommon.isVoid(oApprover.getTransaction_Approver_Key())) {
          oApprover.setTransaction_Approver_Key(oApprover.getDBHomeInstance().getKey(oApprover.getDBContext(), oApprover.getTableName()));
        }
        // Status details come straight from the input element, unlike the rule-based branch, which
        // parses the sequence from text.
        createApprovalStatus(oApprover, eApprover.getAttribute("IsMandatory"), eApprover.getLongAttribute("ApproverSequence"), eApprover.getAttribute("PreviousApproverSequence"));
      }
    }
    
    return retVal;
  }

  /**
   * Returns the TransactionInfo child's attributes filtered to those YFS_Transaction_Info accepts
   * as proper, or null when the element or its child is missing.
   */
  private Map<String, String> getProperTransInfoMapFromXML(YFCElement element)
  {
    Map<String, String> attributeMap = null;
    
    YFCElement eTransactionInfo = element != null ? element.getChildElement("TransactionInfo") : null;
    
    if (eTransactionInfo != null)
    {
      attributeMap = new HashMap();
      
      eTransactionInfo.getAttributes(attributeMap);
      
      // Removing through the iterator avoids a ConcurrentModificationException while filtering the
      // map in place.
      Iterator<Map.Entry<String, String>> it = attributeMap.entrySet().iterator();
      while (it.hasNext())
      {
        Map.Entry<String, String> entry = it.next();
        
        if (!YFS_Transaction_Info.isProperAttribute(entry.getKey()))
        {
          it.remove();
        }
      }
    }
    return attributeMap;
  }
  
  /**
   * Strips identity and request-context attributes from the TransactionInfo element in place;
   * attributes that are absent are skipped.
   */
  private void sanitizeTransactionInfoElement(YFCElement eTransactionInfo)
  {
    if (eTransactionInfo.hasAttribute("TransactionInfoKey")) {
      eTransactionInfo.removeAttribute("TransactionInfoKey");
    }
    
    if (eTransactionInfo.hasAttribute("TransactionInfoID")) {
      eTransactionInfo.removeAttribute("TransactionInfoID");
    }
    
    if (eTransactionInfo.hasAttribute("PerformedBy")) {
      eTransactionInfo.removeAttribute("PerformedBy");
    }
    
    if (eTransactionInfo.hasAttribute("ServiceName")) {
      eTransactionInfo.removeAttribute("ServiceName");
    }
    
    if (eTransactionInfo.hasAttribute("InputXML")) {
      eTransactionInfo.removeAttribute("InputXML");
    }
  }
  
  /**
   * Linear search with equals over the info's approvers, returning the first match or null; an
   * empty list returns null. The timer is ended in finally, so the early returns inside the loop
   * are still timed.
   */
  public static YFS_Transaction_Approver getExistingApprover(YFS_Transaction_Info oTransInfo, YFS_Transaction_Approver oApprover)
  {
    cat.beginTimer("getExistingApprover");
    try {
      Iterator iterator = oTransInfo.getTransaction_ApproverList().iterator();
      YFS_Transaction_Approver oExistingApprover;
      boolean isMatch;
      do {
        if (!iterator.hasNext()) {
          return null;
        }
        oExistingApprover = (YFS_Transaction_Approver)iterator.next();
        isMatch = oApprover.equals(oExistingApprover);
      }
      while (!isMatch);
      return oExistingApprover;
    }
    finally
    {
      cat.endTimer("getExistingApprover");
    }
  }
  
  /**
   * Builds one approval status linking this violation and the approver in both directions. The
   * violation's current status is copied, so this must run after readXML has set it.
   */
  private void createApprovalStatus(YFS_Transaction_Approver oApprover, String sIsMandatory, Long lSequence, String sPrevSequence)
  {
    YFS_Transaction_Approval_Status oApprovalStatus = YFS_Transaction_Approval_Status.newInstance(getDBContext());
    if (YFCCommon.isVoid(oApprovalStatus.getApproval_Status_Key())) {
      oApprovalStatus.setApproval_Status_Key(oApprovalStatus.getDBHomeInstance().getKey(oApprovalStatus.getDBContext(), oApprovalStatus.getTableName()));
    }
    oApprovalStatus.setTransaction_Violation(this);
    // Both the object link and the foreign key are set, so the record carries the key without
    // resolving the violation.
    oApprovalStatus.setTransaction_Violation_Key(getPrimaryKey());
    
    oApprovalStatus.setTransaction_Approver(oApprover);
    oApprovalStatus.setTransaction_Approver_Key(oApprover.getPrimaryKey());

    oApprovalStatus.setIs_Mandatory(sIsMandatory);
    oApprovalStatus.setApprover_Sequence(lSequence);
    oApprovalStatus.setPrevious_Approver_Sequence(sPrevSequence);
    // In readXML this is normally the pending-approval value set for a new or expired violation.
    oApprovalStatus.setStatus(getStatus());
    addTransaction_Approval_Status(oApprovalStatus);
    oApprover.addTransaction_Approval_Status(oApprovalStatus);
  }
  
  /**
   * Not memoized here: each call asks the cache using the rule ID, organization and document type.
   */
  public YFS_Order_Approval_Rule getOrder_Approval_Rule()
  {
    YSCTransactionCache tc = YSCFactory.getCache((YFSContext)getDBContext());
    YFS_Order_Approval_Rule ret = tc.getApprovalRule((YFSContext)getDBContext(), getApproval_Rule_ID(), getOrganization_Code(), getDocument_Type());
    
    return ret;
  }
  
  /**
   * TotalNumberOfRecords is written when there is no template or the template names it; each
   * approver is rendered with the template's TransactionApprover child, or with no template.
   */
  protected void getTransactionApproverListXML(YFCElement retVal, YFCElement template)
  {
    YFCElement listChild = retVal.getOwnerDocument().createElement("TransactionApproverList");
    retVal.appendChild(listChild);
    
    YFCElement TransactionApprover = template == null ? null : template.getChildElement("TransactionApprover", true);
    
    Collection col = getTransaction_ApproverList();
    if ((template == null) || (template.hasAttribute("TotalNumberOfRecords"))) {
      listChild.setAttribute("TotalNumberOfRecords", col.size());
    }
    for (Iterator iterator = col.iterator(); iterator.hasNext();)
    {
      YFS_Transaction_Approver anObj = (YFS_Transaction_Approver)iterator.next();
      YFCElement child = anObj.getXML(listChild.getOwnerDocument(), TransactionApprover, "TransactionApprover");
      
      listChild.appendChild(child);
    }
  }
  
  /**
   * No separate approver list is kept: one entry is taken from each approval status, in status
   * order.
   */
  private Collection getTransaction_ApproverList()
  {
    List ret = new ArrayList();
    Collection col = getTransaction_Approval_StatusList();
    
    for (Iterator i = col.iterator(); i.hasNext();)
    {
      YFS_Transaction_Approval_StatusBase anObj = (YFS_Transaction_Approval_StatusBase)i.next();
      ret.add(anObj.getTransaction_Approver());
    }
    
    return ret;
  }

  /**
   * Raises the event only when the event manager reports it as required. The template is chosen by
   * organization, document type and status; if none is found, YFCException YFS10429 is thrown
   * carrying the event and transaction IDs.
   */
  public void handleRaiseEvent(YFSContext oCtx, String sTransactionId, String eventId)
  {
    cat.beginTimer("handleRaiseEvent");
    try
    {
      YFSEventManager oEventManager = new YFSEventManager();
      
      boolean bEventRequired = oEventManager.isRaiseEventReqd(oCtx, sTransactionId, eventId);
      if (cat.isDebugEnabled()) {
        cat.debug("Event:" + eventId + " For Transaction:" + sTransactionId + " Required:" + bEventRequired);
      }
      if (!bEventRequired) {
        return;
      }
      YFCDocument oDoc = YCPTemplateManager.getInstance().getEventTemplate(oCtx, sTransactionId, eventId, getViolationBuf());
      YFCElement oElem = null;
      if (oDoc == null)
      {
        YFCException ex = new YFCException("YFS10429");
        ex.setAttribute("EventId", eventId);
        ex.setAttribute("TransactionId", sTransactionId);
        throw ex;
      }
      oElem = oDoc.getDocumentElement();
      YFCDocument eventDoc = YFCDocument.createDocument();
      // The template's root element shapes the violation XML that becomes the event document's
      // root.
      YFCElement oVioElem = getXML(eventDoc, oElem);
      
      eventDoc.appendChild(oVioElem);
      oEventManager.raiseEvent(oCtx, getViolationBuf(), eventDoc, sTransactionId, eventId, null);
    }
    finally {
      cat.endTimer("handleRaiseEvent");
    }
  }
  
  /**
   * A fresh map is built per call; the same three keys drive both template selection and the
   * raised event.
   */
  private Map getViolationBuf()
  {
    Map oMap = new HashMap();
    oMap.put("OrganizationCode", getOrganization_Code());
    oMap.put("DocumentType", getDocument_Type());
    oMap.put("Status", getStatus());
    return oMap;
  }
  
  /**
   * Returns the highest sequence number among the transaction info's violations plus one; with no
   * violations it returns 1.
   */
  public long getNextSequenceNo()
  {
    cat.beginTimer("getNextSequenceNo");
    try {
      long ret = 0L;
      Iterator iTransInfo = getTransaction_Info().getTransaction_ViolationList().iterator();
      
      while (iTransInfo.hasNext())
      {
        YFS_Transaction_Violation tv = (YFS_Transaction_Violation)iTransInfo.next();
        if (tv.getSequence_Number() > ret) {
          ret = tv.getSequence_Number();
        }
      }
      if (ret >= 9999L)
      {
        YFCException ex = new YFCException("Sequence Number Too High.");
        ex.setAttribute("SequenceNumber", getSequence_Number().toString());
      }
      return ret + 1L;
    }
    finally {
      cat.endTimer("getNextSequenceNo");
    }
  }
  
  public boolean getPendingChanges()
  {
    return this.pendingChanges;
  }
  
  /**
   * Only true propagates to the transaction info; setting false does not clear the info's flag.
   */
  public void setPendingChanges(boolean bPendingChanges)
  {
    this.pendingChanges = bPendingChanges;
    if (bPendingChanges) {
      getTransaction_Info().setPendingChanges(true);
    }
  }
  
  /**
   * A null stored value is reported as "N".
   */
  public String getRefresh_References()
  {
    return super.getRefresh_References() != null ? super.getRefresh_References() : "N";
  }
  
  /**
   * Only "Y" is stored; anything else, including "N", is stored as null, which the getter then
   * reports as "N".
   */
  public void setRefresh_References(String aValue)
  {
    super.setRefresh_References(YFCCommon.equals(aValue, "Y") ? aValue : null);
  }
  
  /**
   * Looks up the validation domain for the document type, domain and organization on every call
   * and returns its hold type.
   */
  public String getHoldType()
  {
    YFS_Validation_Domain oDomain = YFS_Validation_Domain.getValidationDomainWithCallingOrg((YFSContext)getDBContext(), getDocument_Type(), getDomain(), getOrganization_Code());

    return oDomain.getHold_Type();
  }
  
  public boolean getUseSuperMethods()
  {
    return this.useSuperMethods;
  }
  
  public void setUseSuperMethods(boolean useSuperMethods)
  {
    this.useSuperMethods = useSuperMethods;
  }
  
  /**
   * A null or empty filter always yields the XML; otherwise null is returned when the references
   * do not match.
   */
  public YFCElement getXMLForReference(YFCDocument doc, YFCElement template, String elementName, Map<String, String> mapRefereneces)
  {
    if ((mapRefereneces == null) || (mapRefereneces.isEmpty()))
    {
      return getXML(doc, template, elementName);
    }
    YFCElement elem = null;
    if (isApplicableForReference(mapRefereneces)) {
      elem = getXML(doc, template, elementName);
    }
    return elem;
  }
  
  // Every name/value pair must match one of this violation's references.
  public boolean isApplicableForReference(Map<String, String> mapNameValue)
  {
    // The inner scan stops at the first matching reference. With references A=1 and B=2, the
    // filter {A=1} returns true and {A=1, C=3} returns false; an empty map returns false because
    // the flag keeps its initial value.
    boolean bThisNameMatched = false;
    for (Map.Entry<String, String> entry : mapNameValue.entrySet())
    {
      bThisNameMatched = false;
      for (Iterator<YFS_Transaction_Violation_Reference> iterDBRef = getTransaction_Violation_ReferenceList().iterator(); (iterDBRef.hasNext()) && (!bThisNameMatched);)
      {
        YFS_Transaction_Violation_Reference oReference = iterDBRef.next();
        bThisNameMatched = (YFCCommon.equals(oReference.getReference_Name(), entry.getKey())) && (YFCCommon.equals(oReference.getReference_Value(), entry.getValue()));
      }
      if (!bThisNameMatched) {
        return false;
      }
    }
    return bThisNameMatched;
  }
  
  /**
   * Cached attribute map, filled either by readTransactionInfoXML or lazily by
   * getProperTransInfoMap.
   */
  Map<String, String> oProperTransInfoMap = null;
  
  public void setProperTransInfoMap(Map<String, String> oProperTransInfoMap)
  {
    this.oProperTransInfoMap = oProperTransInfoMap;
  }
  
  YSCPrimaryVioRefMap oPrimaryVioRefMap = null;
  
  public void setPrimaryVioRefMap(YSCPrimaryVioRefMap oPrimaryVioRefMap)
  {
    this.oPrimaryVioRefMap = oPrimaryVioRefMap;
  }
  
  /**
   * Only an order transaction info produces a map, so for other infos this stays null and the load
   * is retried on every call.
   */
  public Map<String, String> getProperTransInfoMap()
  {
    if (null == this.oProperTransInfoMap) {
      loadProperTransInfoMap();
    }
    return this.oProperTransInfoMap;
  }
  
  private void loadProperTransInfoMap()
  {
    if (((Object)getTransaction_Info() instanceof YFS_Order_Transaction_Info))
    {
      this.oProperTransInfoMap = new HashMap();
      
      this.oProperTransInfoMap.put("OrderHeaderKey", ((YFS_Order_Transaction_Info)(Object)getTransaction_Info()).getOrder_Header_Key());
    }
  }
  
  /**
   * Built once from this violation on first access and then reused.
   */
  public YSCPrimaryVioRefMap getPrimaryVioRefMap()
  {
    if (null == this.oPrimaryVioRefMap) {
      loadPrimaryVioRefMap();
    }
    return this.oPrimaryVioRefMap;
  }
  
  private void loadPrimaryVioRefMap()
  {
    this.oPrimaryVioRefMap = new YSCPrimaryVioRefMap(this);
  }
  
  /**
   * Appends an AuditDetail of the audit type with the old and new value of each changed attribute
   * of the violation.
   */
  public void getAuditXML(YFCElement retVal, String sAuditType)
  {
    YFCElement eAuditDetail = retVal.createChild("AuditDetail");
    eAuditDetail.setAttribute("AuditType", sAuditType);
    YFCElement eAttributes = eAuditDetail.createChild("Attributes");
    String[] changedAttrs = getChangedAttributes();
    for (int i = 0; i < changedAttrs.length; i++) {
      YFCElement eAttribute = eAttributes.createChild("Attribute");
      eAttribute.setAttribute("Name", changedAttrs[i]);
      eAttribute.setAttribute("OldValue", YFCUtils.getStringValue(getOldValue(changedAttrs[i])));
      eAttribute.setAttribute("NewValue", YFCUtils.getStringValue(getValue(changedAttrs[i])));
    }
  }

  /**
   * After the base parse, keeps the TransactionInfo attributes that pass isProperAttribute. When
   * the child is absent the map is set to null, so getProperTransInfoMap later falls back to its
   * lazy load.
   */
  protected void readTransactionInfoXML(YFCElement element, YFS_Transaction_ViolationBase retVal, boolean recursiveBasic)
  {
    super.readTransactionInfoXML(element, retVal, recursiveBasic);
    
    Map<String, String> attributeMap = null;
    
    YFCElement eTransactionInfo = element != null ? element.getChildElement("TransactionInfo") : null;
    
    if (eTransactionInfo != null)
    {
      attributeMap = new HashMap();
      
      eTransactionInfo.getAttributes(attributeMap);
      
      Iterator<Map.Entry<String, String>> it = attributeMap.entrySet().iterator();
      while (it.hasNext())
      {
        Map.Entry<String, String> entry = it.next();
        
        if (!YFS_Transaction_Info.isProperAttribute(entry.getKey()))
        {
          it.remove();
        }
      }
    }
    setProperTransInfoMap(attributeMap);
  }
}
