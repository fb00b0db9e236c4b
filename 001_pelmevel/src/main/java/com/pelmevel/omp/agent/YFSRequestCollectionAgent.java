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
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * An agent that works on <code>YFSRequestCollection</code>. It picks up orders
 * whose authorization has expired and requests collection for them.
 *
 */
public class YFSRequestCollectionAgent extends YCPAbstractEnterpriseAgent {

  private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollectionAgent.class);
  /**
   * This attribute is copied from the agent criteria into every job message, and
   * handlePostRollback reads it back from that message.
   */
  private static final String HOLD_TYPE_ON_ERROR_ROLLBACK_ATTR_NAME =
      "HoldTypeOnRollback";

  public YFSRequestCollectionAgent() {}

  /**
   * This method performs the actual work required for this agent. It is called
   * with a single message at a time, for the messages returned by
   * <code>getJobsForEnterprise()</code>.
   * <br><br>
   * In this method, the order named in the message is loaded and collection is
   * requested for it.
   *
   * @see #getJobsForEnterprise
   * @param env the YFSEnvironment in context
   * @param executionMessage the message to be processed
   */
  public void executeJob(YFSEnvironment env, Document executionMessage) {

    cat.beginTimer("executeJob");
    if (YFCLogManager.verboseEnabled) {
        cat.verbose("Parameters:"
                    + YFCLogUtil.toString(env)
                    + ":"
                    + YFCLogUtil.toString(executionMessage));
    }
    YFCDocument docMessage = YFCDocument.getDocumentFor(executionMessage);

    YFCElement elemExecutionMessage = docMessage.getDocumentElement();

    YFSContext oEnv = (YFSContext) env;

    // OrderHeaderKey attribute contains the OrderHeaderKey of the order which
    // will be processed
    String sOrderHeaderKey =
        elemExecutionMessage.getAttribute("OrderHeaderKey");

    // The order is looked up by its header key alone, so the other identifiers are passed empty.
    YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv,
                                                                        "",
                                                                        "",
                                                                        sOrderHeaderKey,
                                                                        "",
                                                                        null);


    YFSRequestCollection oRequestCollection = new YFSRequestCollection();
    oRequestCollection.requestCollection(oEnv,oOrderHeader);
    cat.endTimer("executeJob");
  }

  /**
   * This method returns the list of messages that this agent will process,
   * one per order. These messages are later passed to
   * <code>executeJob()</code>.
   * <br><br>
   * In this method, a list of all orders which have an authorization expiration
   * date not after the current date and the payment status in any of the ones
   * defined in the <code>paymentStatusArr</code> will be returned.
   *
   *
   * @see #executeJob
   *
   * @param env the YFSEnvironment in context for this API
   * @param criteria the agent criteria
   * @param lastMessageCreated the last message created for this
   *         enterprise in a previous agent invocation
   *
   * @return a list of messages to be processed for this enterprise, or null
   *         if there are none
   */
  public List getJobsForEnterprise(YFSEnvironment env, Document criteria, Document lastMessageCreated) {

    /* Fetch data from database */

    YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
    YFCElement elemCriteria = docCriteria.getDocumentElement();

    // Both stay null on the first invocation for an enterprise, when there is no previous message.
    String sLastOrderHeaderKey = null;
    YFCDocument docLastMessageCreated = null;
    if (null != lastMessageCreated) {
      docLastMessageCreated = YFCDocument.getDocumentFor(lastMessageCreated);
      sLastOrderHeaderKey =
          docLastMessageCreated.getDocumentElement().getAttribute("OrderHeaderKey");
    }
    int iNumRecsToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer");
    // A missing or zero NumRecordsToBuffer falls back to 5000, so at most 5000 orders are fetched
    // per call.
    iNumRecsToBuffer = (iNumRecsToBuffer == 0) ? 5000 : iNumRecsToBuffer;
    // Only OrderHeaderKey is selected, because each message carries just the key and the hold
    // type.
    Set oSet = new HashSet();
    oSet.add("OrderHeaderKey");
    PLTQueryBuilder qry = getWhereClauseForRequest((YFSContext) env,
                                                   getEnterpriseCode(),
                                                   sLastOrderHeaderKey,
                                                   elemCriteria.getAttribute("DocumentType"),
                                                   elemCriteria.getAttribute("TransactionId"));
    qry.append(" ORDER BY YFS_ORDER_HEADER.ORDER_HEADER_KEY");
    List l =
    	YFS_Order_HeaderDBHome.getInstance().listWithWhere((YFSContext) env,
                                                     qry,
                                                     iNumRecsToBuffer,
                                                     oSet);

    // When no order matches, the result stays null rather than an empty list, which signals that
    // there are no jobs.
    List messages = null;
    if (l != null && l.size() > 0) {
        messages = new ArrayList(l.size());
        for (Iterator i = l.iterator(); i.hasNext();) {
            YFS_Order_Header oOrdHdr = (YFS_Order_Header) i.next();
            YFCDocument docTemplate = YFCDocument.createDocument("Order");
            YFCElement elemTemplate = docTemplate.getDocumentElement();
            elemTemplate.setAttribute("OrderHeaderKey",oOrdHdr.getOrder_Header_Key());
            // The rollback hold type is carried in each message, because handlePostRollback gets
            // only the message and not the criteria.
            elemTemplate.setAttribute(HOLD_TYPE_ON_ERROR_ROLLBACK_ATTR_NAME, elemCriteria.getAttribute(
                            HOLD_TYPE_ON_ERROR_ROLLBACK_ATTR_NAME));
            messages.add(docTemplate.getDocument());
        }
    }
    return messages;

  }
  
  /**
   * Builds the where clause to be used for fetching the list of orders for which
   * request collection needs to be invoked. Orders carrying a hold type that
   * prevents the transaction are left out.
   *
   * @param oEnv environment object
   * @param sEnterpriseCode enterprise for which the list needs to be fetched.
   * @param sLastOrderHeaderKey key of the last order processed; only orders with a
   *        greater key are selected when it is set.
   * @param sDocType document type of the orders
   * @param sTranId transaction id used to find the preventing hold types
   *
   * @return the query builder holding the where clause
   */
  private PLTQueryBuilder getWhereClauseForRequest(YFSContext oEnv,
                                                      String sEnterpriseCode,
                                                      String sLastOrderHeaderKey, 
                                                      String sDocType, 
                                                      String sTranId) {
      

      PLTQueryBuilder qry = new PLTQueryBuilder();  
      List<YFS_Hold_Type> oHoldTypeList = new ArrayList<YFS_Hold_Type>();
      // The cut-off is the database date, so expiry is measured on the same clock as the stored
      // dates.
      YFCDate tCurrentTime = oEnv.getDBDate();

      String paymentStatusArr[] =
        {"AWAIT_PAY_INFO", "AWAIT_AUTH", "REQUESTED_AUTH",
         "REQUEST_CHARGE", "AUTHORIZED", "INVOICED", "PAID",
         "RELEASE_HOLD", "FAILED_AUTH", "FAILED_CHARGE", "VERIFY", "FAILED"};
      qry.appendStringForIN("YFS_ORDER_HEADER.PAYMENT_STATUS", paymentStatusArr);
      
      // An order whose authorization expires at exactly the current time is included.
      qry.appendAND().appendYDate("YFS_ORDER_HEADER.AUTHORIZATION_EXPIRATION_DATE", "<=", tCurrentTime);
      
      qry.appendAND().appendString("YFS_ORDER_HEADER.DRAFT_ORDER_FLAG", "=","N");
      
      // Without an enterprise code, orders of every enterprise match.
      if(!YFCCommon.isVoid(sEnterpriseCode)) {
          qry.appendAND().appendString("YFS_ORDER_HEADER.ENTERPRISE_KEY", "=", sEnterpriseCode);
      }
      
      qry.appendAND().appendString("YFS_ORDER_HEADER.DOCUMENT_TYPE", "="  , sDocType);

      if(!YFCCommon.isVoid(sLastOrderHeaderKey)) {
          qry.appendAND().appendString("YFS_ORDER_HEADER.ORDER_HEADER_KEY", ">", sLastOrderHeaderKey);
      }


      oHoldTypeList = YCPHoldTypeUtils.getHoldTypeListPreventedOnTransaction
	                                     (oEnv, sDocType, sEnterpriseCode, sTranId,
	                                      "ORDER_FULFILLMENT");
	
	
      // The NOT EXISTS subquery is added only when some hold type prevents the transaction. The
      // parenthesis it opens here is closed on the STATUS line, so both must stay in this branch.
      if(oHoldTypeList != null && !oHoldTypeList.isEmpty()) {       
    	      
	            qry.appendSpace().append(" AND NOT EXISTS ( SELECT '1' FROM " + 
	                     "YFS_ORDER_HOLD_TYPE WHERE YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY = " +
	                	 "YFS_ORDER_HEADER.ORDER_HEADER_KEY");
		  			 // The array is sized to the list, and count fills it in iteration order.
		  			 String arrHoldType[] = new String[oHoldTypeList.size()];
		  			 int count = 0;
		  
		  for(Iterator<YFS_Hold_Type> iter = oHoldTypeList.iterator(); 
	            iter.hasNext();) {
	          YFS_Hold_Type  oHoldType = iter.next();
	          arrHoldType[count++] = oHoldType.getHold_Type();
		 }
		   
		qry.appendAND().appendStringForIN("YFS_ORDER_HOLD_TYPE.HOLD_TYPE", arrHoldType);
		// Only hold rows with STATUS below 1300 exclude an order. Hold rows at or above it do not
		// keep the order out.
		qry.appendAND().appendString("YFS_ORDER_HOLD_TYPE.STATUS", "<" , "1300").appendCloseParenthesis(); 
     }
      

       
      cat.debug(" getWhereClauseForRequest :  " + qry.getReadableWhereClause());
      return qry;
  }

  /**
   * This method is invoked to get the number of orders that need to be
   * processed by this job. It uses the same where clause as
   * <code>getJobsForEnterprise()</code>, limited to the known enterprises.
   *
   *
   * @see #getJobsForEnterprise
   *
   * @param ctx environment object
   * @param elemCriteria agent criteria
   */
  public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
    cat.beginTimer("getPendingJobCount");
    try {
      long lRetVal = 0;
      // This reuses the job query with no last key, so the count matches the orders
      // getJobsForEnterprise would pick.
      PLTQueryBuilder qry = getWhereClauseForRequest(ctx,
                                                     getEnterpriseCode(),
                                                     null, elemCriteria.getAttribute("DocumentType"),
                                                     elemCriteria.getAttribute("TransactionId"));
      
      String[] enterpriseCodeList = getEnterpriseCodeList(ctx);
      // With no enterprises, 0 is returned without running the count query.
      if(enterpriseCodeList == null || enterpriseCodeList.length == 0) {       
          return lRetVal;
      }
      // The count is further limited to enterprise codes present in the enterprise table.
      qry.appendAND().appendStringForIN("ENTERPRISE_KEY", enterpriseCodeList);     
      cat.debug(" sWhereClause :  " + qry.getReadableWhereClause());
      lRetVal = YFS_Order_HeaderDBHome.getInstance().countWithWhere((YFSContext) ctx, qry);
      return lRetVal;
    } finally {
      cat.endTimer("getPendingJobCount");
    }
  }
  
  /**
   * Returns the code of every enterprise row, or an empty array when there are none.
   */
  private String[] getEnterpriseCodeList(YFSContext ctx){
      PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
      // "1 = 1" gives a WHERE clause with no filter, and Integer.MAX_VALUE removes the row limit,
      // so all enterprises are listed.
      pltQryBuilder.appendWHERE().append(" 1 = 1");
      List enterpriseList = YFS_EnterpriseDBHome.getInstance().listWithWhere((YFSContext)ctx,
              pltQryBuilder, Integer.MAX_VALUE);
      List enterpriseCodeList = new ArrayList();
      if(enterpriseList != null && enterpriseList.size()> 0){
          Iterator iter = enterpriseList.iterator();
          while(iter.hasNext()){
              YFS_Enterprise oEnt = (YFS_Enterprise)iter.next();
              enterpriseCodeList.add(oEnt.getEnterprisecode());
          }
      }
      return (String[])enterpriseCodeList.toArray(new String[enterpriseCodeList.size()]);
  }
  
  
  /**
   * Puts the order on the hold type given in the message after processing
   * was rolled back. Does nothing if no hold type is set.
   */
  public void handlePostRollback(YFSEnvironment env, Document inXML) {
    cat.beginTimer("handlePostRollback");
    try {
      YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
      
      if (cat.isVerboseEnabled()){
          cat.verbose(inDoc.toString());
      }
      String holdType = inDoc.getDocumentElement().getAttribute(HOLD_TYPE_ON_ERROR_ROLLBACK_ATTR_NAME);
      // When the criteria gave no hold type, the method returns before the order is loaded.
      if (YFCCommon.isVoid(holdType)){
          cat.debug("No HoldType set up to apply on rollback.");
          return;
      }

      String ohk = inDoc
          .getDocumentElement()
          .getAttribute("OrderHeaderKey");
      
      if (cat.isDebugEnabled()){
          StringBuilder builder = new StringBuilder();
          builder.append("Putting order ");
          builder.append(ohk);
          builder.append(" on hold ").append(holdType);
          builder.append("because ").append("PAYMENT_COLLECTION").append(" threw an exception");
          cat.debug(builder.toString());
      }
      
      YFS_Order_Header orderHeader =
          YFSSuperOrderManager.getOrderHeader((YFSContext) env, "", "",
                                               ohk, "WAIT", "");
      
      // The transaction id is resolved from the order's document for PAYMENT_COLLECTION, so the
      // hold is tied to that transaction.
      String sTranId = orderHeader.getDocument().
      getFulfillmentTransactionId("PAYMENT_COLLECTION");
      
      // Add the hold
      YFSPaymentCommon.putOrderOnHold((YFSContext) env, orderHeader, holdType, sTranId);
  }finally {
      cat.endTimer("handlePostRollback");
    }
  }
}
