/*
 * Finds orders whose authorization expiration date is at or before the database time and runs
 * request collection on each one. getJobsForEnterprise pages through matching order header keys in
 * key order and turns each key into a message. It resumes after the key in the last message it
 * created. executeJob loads each order, checks the expiration date again and calls
 * YFSRequestCollection. getPendingJobCount counts orders with the same where clause. On rollback,
 * handlePostRollback puts the order on the hold type the message carries. When multi-schema is
 * enabled, the queries run once per colony inside a pushed pool partition.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * This Agent will perform the following action.<br>
 * 1. It will Invoke request collection for Orders whose authorization expiration date has passed
 * and that match the agent criteria and the Rollout Strategy. If request collection throws an
 * exception, the hold type configured in the criteria (if any) is applied to the order on rollback. <br>
 */
public class YFSRequestCollectionAgent
    extends YCPAbstractEnterpriseAgent {
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollectionAgent.class);

  // OOB agent criteria for holdtype if an exception is thrown.
  private final static String HOLD_TYPE_ON_ERROR_ROLLBACK_ATTR_NAME = "HoldTypeOnRollback";

  /**
   * The empty override means the superclass implementation never runs, so getJobs keeps whatever
   * isolation level the environment already has.
   */
  @Override
  protected void setIsolationLevelForGetJobs(YFSEnvironment env) {
    // Intentionally does not change the isolation level for getJobs.
  }

  /**
   * Handles one message built by addOrderToDoc, of which only OrderHeaderKey is read here; the
   * hold type it carries is used only by handlePostRollback.
   */
  @Override
  public void executeJob(YFSEnvironment env, org.w3c.dom.Document executionMessage) {
    cat.beginTimer("executeJob");
    // log the method parameters (if verbose level is enabled)
    if (cat.isVerboseEnabled()) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(env)
          + ":" + YFCLogUtil.toString(executionMessage));
    }

    // Get the YFCDocument and root YFCElement from the input XML document
    YFCDocument docMessage = YFCDocument.getDocumentFor(executionMessage);
    YFCElement elemExecutionMessage = docMessage.getDocumentElement();
    YFSContext oEnv = (YFSContext) env;
    String sOrderHeaderKey = elemExecutionMessage.getAttribute("OrderHeaderKey");

    YFS_Order_Header oOrderHeader = 
    	YFSSuperOrderManager.getOrderHeader(oEnv, "", "", sOrderHeaderKey, "", null);
    // getJobs selected only orders whose expiration date was at or before the database time, but
    // the job runs later. An order whose expiration date is now later than the current database
    // date is skipped, and the timer is ended before returning.
    if (YFCDateUtils.GT(oOrderHeader.getAuthorization_Expiration_Date(), oEnv.getDBDate(),
        true)) {
      cat.debug("Authorization expiration date is high date. Order needs no processing. Exit executeJob...");
      cat.debug("oOrderHeader.getAuthorization_Expiration_Date() : "
          + oOrderHeader.getAuthorization_Expiration_Date());
      cat.endTimer("executeJob");
      return;
    }

    YFSRequestCollection oRequestCollection = new YFSRequestCollection();
    oRequestCollection.requestCollection(oEnv, oOrderHeader);
    cat.endTimer("executeJob");
  }

  /**
   * Paging works in keyset style. On the first call lastMessageCreated is null, so no lower key
   * bound applies. On later calls the OrderHeaderKey of the last message becomes a "greater than"
   * bound, and the ORDER BY on that key makes each page continue where the last one stopped.
   */
  @Override
  public java.util.List getJobsForEnterprise(YFSEnvironment env,
      org.w3c.dom.Document criteria, org.w3c.dom.Document lastMessageCreated) {

    YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
    YFCElement elemCriteria = docCriteria.getDocumentElement();
    String sLastOrderHeaderKey = null;
    YFCDocument docLastMessageCreated = null;
    if (null != lastMessageCreated) {
      docLastMessageCreated = YFCDocument.getDocumentFor(lastMessageCreated);
      sLastOrderHeaderKey = docLastMessageCreated.getDocumentElement().getAttribute(
          "OrderHeaderKey");
    }

    int iNumRecsToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer");
    // A NumRecordsToBuffer of 0 is replaced by 5000, so each query returns at most 5000 rows.
    iNumRecsToBuffer = iNumRecsToBuffer == 0 ? 5000 : iNumRecsToBuffer;
    // OrderHeaderKey is the only name passed to listWithWhere, and it is the only field
    // addOrderToDoc reads from each row.
    Set oSet = new HashSet();
    oSet.add("OrderHeaderKey");
    List l = null;
    List messages = new ArrayList();

    YFSContext ctx = (YFSContext)env;
    if (!YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx)) {
      l = YFS_Order_HeaderDBHome.getInstance()
          .listWithWhere((YFSContext) env, getOrderedWhereClauseForRequest(ctx, getEnterpriseCode(), sLastOrderHeaderKey, elemCriteria),
              iNumRecsToBuffer, oSet);
      addOrderToDoc(messages, l, elemCriteria);
    }    
    else{
      // Each colony is queried with the same last key and the same buffer size, so one call can
      // return up to colonies times the buffer size. For example, 3 colonies with a buffer of 5000
      // give up to 15000 messages.
      List<String> colonies = YSCMultiColonyHelper.getColonies(ctx, getEnterpriseCode());
      for(String colony : colonies){
        // The partition is pushed and given the ColonyId fact before the query, so the query runs
        // against that colony. The finally block pops it even if the query throws, which leaves
        // the pool resolver as it was before the next colony.
        String partitionId = ctx.getPoolResolver().pushPartition("RequestCollection" + colony, true);
        try{
          ctx.getPoolResolver().addFact("ColonyId", colony);
          l = YFS_Order_HeaderDBHome.getInstance()
          .listWithWhere((YFSContext) env, getOrderedWhereClauseForRequest(ctx, getEnterpriseCode(), sLastOrderHeaderKey, elemCriteria),
              iNumRecsToBuffer, oSet);
          addOrderToDoc(messages, l, elemCriteria, colony);
        }finally{
          ctx.getPoolResolver().popPartition(partitionId);
        }
      }
    }
    return messages;
  }

  /**
   * Only the job listing needs the ORDER BY, because the "greater than last key" paging in
   * getJobsForEnterprise depends on rows arriving in ascending key order.
   */
  private PLTQueryBuilder getOrderedWhereClauseForRequest(YFSContext oEnv, String sEnterpriseCode,
      String sLastOrderHeaderKey, YFCElement elemCriteria) {
    PLTQueryBuilder qry = getWhereClauseForRequest(oEnv, sEnterpriseCode, sLastOrderHeaderKey, elemCriteria, null);
    qry.append(" ORDER BY YFS_ORDER_HEADER.ORDER_HEADER_KEY");
    return qry;
  }

  private void addOrderToDoc(List messages, List l, YFCElement elemCriteria) {
    addOrderToDoc(messages, l, elemCriteria, null);
  }
  /**
   * Builds one MessageXml document per order row. HoldTypeOnRollback is copied from the criteria
   * into each message so that handlePostRollback can read it. ColonyId is set only when a colony
   * is given, which is only in multi-schema mode.
   */
  private void addOrderToDoc(List messages, List l, YFCElement elemCriteria, String colony) {
    if (l != null && l.size() > 0) {
      Iterator i = l.iterator();
      while (i.hasNext()) {
        YFS_Order_Header oOrdHdr = (YFS_Order_Header) (YFS_Order_Header) i.next();
        YFCDocument docTemplate = YFCDocument.createDocument("MessageXml");
        YFCElement elemTemplate = docTemplate.getDocumentElement();
        elemTemplate.setAttribute("OrderHeaderKey", oOrdHdr.getOrder_Header_Key());
        elemTemplate.setAttribute("HoldTypeOnRollback", elemCriteria.getAttribute("HoldTypeOnRollback"));
        if (!YFCCommon.isVoid(colony)) {
          elemTemplate.setAttribute("ColonyId", colony);
        }
        messages.add(docTemplate.getDocument());
      }
      // Empties the caller's list after its rows have become messages; the variable is reassigned
      // on the next query anyway.
      l.clear();
    }
  }

  /**
   * This method will give a query builder where clause applicable to this Agent.
   * @param oEnv
   * @param sEnterpriseCode
   * @param sLastOrderHeaderKey
   * @param elemCriteria
   * @param enterpriseQry
   * @return PLTQueryBuilder
   */
  private PLTQueryBuilder getWhereClauseForRequest(YFSContext oEnv, String sEnterpriseCode,
      String sLastOrderHeaderKey, YFCElement elemCriteria, PLTQueryBuilder enterpriseQry) {
    
	// DocumentType is used both for the order filter and for the hold type lookup, while
	// TransactionId is used only for the hold type lookup.
	String sDocType = elemCriteria.getAttribute("DocumentType");
    String sTranId = elemCriteria.getAttribute("TransactionId");
    
	PLTQueryBuilder qry = new PLTQueryBuilder();
    List<String> paymentStatusList = new ArrayList();

    YFCDate tCurrentTime = oEnv.getDBDate();

    // Prepare paymentStatusArr
    String[] paymentStatusArr =
        {"AWAIT_PAY_INFO", "AWAIT_AUTH", "REQUESTED_AUTH", "REQUEST_CHARGE", "AUTHORIZED",
            "INVOICED", "PAID", "RELEASE_HOLD", "FAILED_AUTH", "FAILED_CHARGE", "VERIFY", "FAILED"};


    qry.appendStringForIN("YFS_ORDER_HEADER.PAYMENT_STATUS", paymentStatusArr);

    // Selects orders whose expiration date is at or before the current database time; executeJob
    // makes the reverse check before it collects.
    qry.appendAND().appendYDate(
        "YFS_ORDER_HEADER.AUTHORIZATION_EXPIRATION_DATE", "<=", tCurrentTime);

    qry.appendAND().appendString(
        "YFS_ORDER_HEADER.DRAFT_ORDER_FLAG", "=", "N");

    // Applies only when paging has a previous key. getPendingJobCount passes null here, so it
    // counts every matching order.
    if (!YFCCommon.isVoid(sLastOrderHeaderKey)) {
      qry.appendAND().appendString(
          "YFS_ORDER_HEADER.ORDER_HEADER_KEY", ">", sLastOrderHeaderKey);
    }

    // The enterprise filter is added only for a non-empty code, whereas the document type
    // condition below is always added, even when DocumentType is absent.
    if (!YFCCommon.isVoid(sEnterpriseCode)) {
      qry.appendAND().appendString(
          "YFS_ORDER_HEADER.ENTERPRISE_KEY", "=", sEnterpriseCode);
    }
    qry.appendAND().appendString(
        "YFS_ORDER_HEADER.DOCUMENT_TYPE", "=", sDocType);

    
    /* Hold Type Support in Agent Criteria,
     * Code will exclude the Orders which have any of the HoldTypes
     * that prevent this transaction
     */
    //Hold Type Support: Preventing processing of orders based on HoldType    
	 List<YFS_Hold_Type> oHoldTypeList = YCPHoldTypeUtils
			.getHoldTypeListPreventedOnTransaction(oEnv, sDocType,
					sEnterpriseCode, sTranId,
					"ORDER_FULFILLMENT");
	 
	 // Adds a NOT EXISTS subquery that drops any order holding one of the hold types that prevent
	 // this transaction, but only where that hold's status compares below "1300". With no such
	 // hold types, no subquery is added and held orders are not excluded.
	 if (oHoldTypeList != null && !oHoldTypeList.isEmpty()) {
		qry.appendSpace()
				.append(" AND NOT EXISTS ( SELECT '1' FROM YFS_ORDER_HOLD_TYPE WHERE YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY = YFS_ORDER_HEADER.ORDER_HEADER_KEY");
		String[] arrHoldType = new String[oHoldTypeList.size()];
		int count = 0;
		Iterator<YFS_Hold_Type> iter = oHoldTypeList.iterator();

		while (iter.hasNext()) {
			YFS_Hold_Type oHoldType = iter.next();
			arrHoldType[count++] = oHoldType.getHold_Type();
		}
		qry.appendAND()
				.appendStringForIN("YFS_ORDER_HOLD_TYPE.HOLD_TYPE",
						arrHoldType);
		qry.appendAND()
				.appendString("YFS_ORDER_HOLD_TYPE.STATUS",
						"<", "1300").appendCloseParenthesis();
	}
    
	// Only retrieveJobCount passes an enterpriseQry. Its text is joined onto the end of the
	// clause, before the rollout version condition is appended.
	if(!YFCCommon.isVoid(enterpriseQry) && enterpriseQry.hasQueryAdded()){
	  qry.append(enterpriseQry.getReadableWhereClause());
	}
	appendRolloutVersionToQueryBuilder(elemCriteria, qry, true);
    if (cat.isDebugEnabled()) {
      cat.debug(" getWhereClauseForRequest :  " + qry.getReadableWhereClause());
    }
    return qry;
  }

  /**
   * Returns 0 when no enterprise exists. Otherwise it runs one count over all enterprise codes,
   * or, in multi-schema mode, one count per colony over that colony's enterprises, and adds the
   * results together. The timer ends in the finally block on both return paths.
   */
  @Override
  public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
    cat.beginTimer("getPendingJobCount");
    try{
    long lRetVal = 0;
    List<YFS_Enterprise> enterpriseList = getEnterpriseOrgList(ctx);
    if (enterpriseList == null || enterpriseList.size() == 0) {
      return lRetVal;
    }
    String[] enterpriseCodeList;
    if(!YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx)) {
      enterpriseCodeList = getEnterpriseCodeList(enterpriseList);
      lRetVal = retrieveJobCount(ctx, elemCriteria, enterpriseCodeList);
    }
    else{
      Map<String, List<String>> colonyEntListMap = YSCMultiColonyHelper.getColonyEnterpriseListForEnterprises(ctx, enterpriseList);
      
      for(Map.Entry<String, List<String>> entry : colonyEntListMap.entrySet()){
        String colony = entry.getKey();
        List<String> enterpriseCodeList2 = entry.getValue();
        
        String partitionId = ctx.getPoolResolver().pushPartition("RequestCollection" + colony, true);
        try{
          ctx.getPoolResolver().addFact("ColonyId", colony);
          lRetVal += retrieveJobCount(ctx, elemCriteria, enterpriseCodeList2.toArray(new String[enterpriseCodeList2.size()]));
        }finally{
          ctx.getPoolResolver().popPartition(partitionId);
        }
      }
    }
    return lRetVal;
  }finally{
    cat.endTimer("getPendingJobCount");
  }
  }

  private long retrieveJobCount(YFSContext ctx, YFCElement elemCriteria, String[] enterpriseCodeList) {
    // appendAND comes first because the text is appended after the main conditions. The clause
    // still includes the agent's own enterprise code condition whenever getEnterpriseCode is
    // non-empty, so both filters apply together.
    PLTQueryBuilder enterpriseQry = new PLTQueryBuilder(false);
    enterpriseQry.appendAND().appendStringForIN("ENTERPRISE_KEY",            
      enterpriseCodeList);
    PLTQueryBuilder qry =
      getWhereClauseForRequest(ctx, getEnterpriseCode(), null, elemCriteria, enterpriseQry);

    if (cat.isDebugEnabled()) {
      cat.debug(" sWhereClause :  " + qry.getReadableWhereClause());
    }
    return (YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, qry));
  }

  private String[] getEnterpriseCodeList(List<YFS_Enterprise> enterpriseList) {
    List<String> enterpriseCodeList = new ArrayList<String>();
    if(enterpriseList != null && enterpriseList.size() > 0){
      // Builds one code per enterprise in list order; an empty or null list yields an empty array.
      for (Iterator iter = enterpriseList.iterator(); iter.hasNext();) {
        YFS_Enterprise oEnt = (YFS_Enterprise) iter.next();
        enterpriseCodeList.add(oEnt.getEnterprisecode());
      }
    }
    return enterpriseCodeList.toArray(new String[enterpriseCodeList.size()]);
  }

  private List<YFS_Enterprise> getEnterpriseOrgList(YFSContext ctx) {
    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
    // The always-true condition lists every enterprise row, and Integer.MAX_VALUE removes any
    // practical row limit.
    pltQryBuilder.appendWHERE().append(" 1 = 1");
    return YFS_EnterpriseDBHome.getInstance().listWithWhere(ctx, pltQryBuilder, Integer.MAX_VALUE);
  }
  
  /**
   * prepare Lock parameters.
   */
  @Override
  protected String getLockParameters(org.w3c.dom.Document inMessage) {
    // Adds the rollout version to the lock parameters built by the superclass.
    String sLockParams = super.getLockParameters(inMessage);
    sLockParams = appendRolloutVersion(sLockParams);
    return sLockParams;
  }

  /**
   * Runs after a failed job is rolled back. It uses only the message attributes set in
   * addOrderToDoc and ends the timer in the finally block, including on the early return.
   */
  @Override
  public void handlePostRollback(YFSEnvironment env, Document inXML) {
    cat.beginTimer("handlePostRollback");
    try{
      YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
      if (cat.isVerboseEnabled()) {
        cat.verbose(inDoc.toString());
      }
      String holdType = inDoc.getDocumentElement().getAttribute(HOLD_TYPE_ON_ERROR_ROLLBACK_ATTR_NAME);
      // No hold is applied when the criteria had no HoldTypeOnRollback, since an empty attribute
      // is copied into the message.
      if(YFCCommon.isVoid(holdType)) {
        cat.debug("No HoldType set up to apply on rollback.");
        return;
      }
      
      String ohk = inDoc.getDocumentElement().getAttribute("OrderHeaderKey");
      if(cat.isDebugEnabled()){
        StringBuilder builder = new StringBuilder();
        builder.append("Putting order ");
        builder.append(ohk);
        builder.append(" on hold ");
        builder.append(holdType);
        builder.append(" because PAYMENT_COLLECTION threw an exception");
        cat.debug(builder.toString());
      }
    
      // The order is reloaded here because the job's own work was rolled back. The hold is tied to
      // the fulfillment transaction that the order's document type maps to PAYMENT_COLLECTION.
      YFS_Order_Header orderHeader = YFSSuperOrderManager.getOrderHeader((YFSContext) env, "", "", ohk, 
         "WAIT", "");
      String sTranId = orderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_COLLECTION");
      YFSPaymentCommon.putOrderOnHold((YFSContext) env, orderHeader, holdType, sTranId);
    } finally{
      cat.endTimer("handlePostRollback");
    }
  }
}
