/*
 * Feeds a scheduling agent from the task queue: getTaskQueueDataList pages through due tasks for
 * one transaction, executeTask turns a single task into a ScheduleOrder document and hands it to
 * YFSScheduleUpdate.scheduleOrder, and getPendingJobCount counts waiting tasks. Both the list and
 * the count build their SQL through getWhereClauseForTaskQueue, which combines transaction, due
 * date, paging key, hold and order-filter conditions. The list call also reads the
 * hold-functionality system rule and per-API optimizer hints, and it keeps the hints in instance
 * fields that persist between calls.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class YFSScheduleOrderAgent extends YCPTaskQueueAgent
      implements YFSStatusDefns, YFSAPILiterals {
   
   private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleOrderAgent.class.getName());

   /**
    * Hint texts and their property names stay at empty strings until getTaskQueueDataList finds a
    * non-void API name; once set, they keep their last values across later calls.
    */
   private String sOuterHint="";
   private String sInnerHint="";
   private String sProp1="";
   private String sProp2="";

   /**
    * Returns at most iMaxRecs due tasks for sCurrentTransaction whose key follows sLastQKey,
    * fetching only columnsToFetch and ordered so that the last returned key can serve as sLastQKey
    * for the next page.
    */
   protected List getTaskQueueDataList(YFSContext oEnv, 
         String sCurrentTransaction,
         int iMaxRecs,
         String sLastQKey,
         Set columnsToFetch,
         YFCDocument criteria, 
         Document lastExecutionMessage) {
      try {
         cat.beginTimer("getTaskQueueDataList");

         if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:"+ YFCLogUtil.toString(oEnv)+":"+ sCurrentTransaction+":"+ iMaxRecs+":"+ sLastQKey+":"+  YFCLogUtil.toString(criteria)+":"+ YFCLogUtil.toString(lastExecutionMessage));
         }

         // Only the exact value "Y" turns on the old hold behaviour; a missing or different value
         // leaves it off, and held tasks are then excluded by the task HOLD_FLAG condition.
         String sUseOldHold = YSCFactory.getCache(oEnv).getSystemRules(oEnv, new YFCDataBuf(), "ORDER", "USE_OLD_HOLD_FUNCTIONALITY");
         boolean bUseOldHold = YFCCommon.equals(sUseOldHold, "Y");
   
         // Property names are built from the API name: an API name X reads
         // yfs.X.getjobs.hint.outer and yfs.X.getjobs.hint.inner.
         if (!YFCUtils.isVoid(getApiName())) {
            sProp1 = "yfs."+ getApiName()+ ".getjobs.hint.outer";
            sOuterHint = YFSSystem.getProperty(sProp1);
            sProp2 = "yfs."+ getApiName()+ ".getjobs.hint.inner";
            sInnerHint = YFSSystem.getProperty(sProp2);
         }

         YFCElement inpCritElem = criteria.getDocumentElement();
         String sOrderFilter = inpCritElem.getAttribute("OrderFilter");

         YFS_Task_QueueDBHome oTaskQueueDBHome = YFS_Task_QueueDBHome.getInstance();
         
         // Set index hint for outer query - only applied for DB type 1.
         if (oEnv.getDBType() == 1  &&  !YFCUtils.isVoid(sOuterHint)) {
            oTaskQueueDBHome.setIndexHint(YFCEntityDBHome.fixDBString(sOuterHint));
         }

         //*** Construct the where clause to get the data
         PLTQueryBuilder qry = getWhereClauseForTaskQueue(oEnv, sCurrentTransaction, sLastQKey, bUseOldHold, sOrderFilter, sInnerHint, true, true);
 
         cat.sqldebug("Where clause:"+qry.getReadableWhereClause());
         // Both appendOrderBy and checkTaskQHoldFlag are true here, so rows come back in key order
         // and, under the old hold rule with an order filter, orders on hold are excluded through
         // the header subquery.
         return oTaskQueueDBHome.listWithWhere(oEnv, qry, iMaxRecs, columnsToFetch);
      } finally {
         cat.endTimer("getTaskQueueDataList");
      }
   }
  
   /**
    * Processes one task: it looks up the task row by the key in the input root, copies selected
    * TransactionFilters attributes onto a ScheduleOrder element along with the task's order header
    * key, and passes that document on with the task.
    */
   public void executeTask(YFSEnvironment env, org.w3c.dom.Document inDoc) {
      try {
         cat.beginTimer("scheduleOrderAgent");

         YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
         //get the root element
         YFCElement root = inYFCDoc.getDocumentElement();
         if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:"+  YFCLogUtil.toString(root));
         }

         YFS_Task_QueueDBHome taskQueueDb = YFS_Task_QueueDBHome.getInstance();
         YFS_Task_Queue oTq = taskQueueDb.selectWithKey((YFSContext) env, root);
         // A task that cannot be found ends the call silently; the error is logged only when the
         // yantra.agent.logmessage system property is true.
         if (oTq == null) {
            if (Boolean.getBoolean("yantra.agent.logmessage")) {
               cat.error("Task Q not found");
            }
            return;
         }
         
         YFCDocument oDoc = YFCDocument.createDocument();
         // get the elements needed for this to process
         YFCElement elemTransactionFilters = root.getChildElement("TransactionFilters");

         //Create the ScheduleOrder Element
         YFCElement eOrderHeader = oDoc.createElement("ScheduleOrder");
         oDoc.appendChild(eOrderHeader);

         //Set NextTaskQInterval
         if(!YFCUtils.isVoid(elemTransactionFilters.getAttribute("NextTaskQInterval"))) {
            // Each optional filter is copied only when non-void, so scheduleOrder sees no
            // attribute at all rather than an empty one.
            eOrderHeader.setAttribute("NextTaskQInterval",elemTransactionFilters.getAttribute("NextTaskQInterval"));
         }
         //set OrderHeaderKey
         eOrderHeader.setAttribute("OrderHeaderKey", ((YFS_Order_Header)oTq.getDataObject()).getOrder_Header_Key());
         
         //set OptimizationType
         if(!YFCUtils.isVoid(elemTransactionFilters.getAttribute("OptimizationType"))) {
            eOrderHeader.setAttribute("OptimizationType",elemTransactionFilters.getAttribute("OptimizationType"));
         }

         //set scheduleAndRelease
         if(!YFCUtils.isVoid(elemTransactionFilters.getAttribute("ScheduleAndRelease"))) {
            eOrderHeader.setAttribute("ScheduleAndRelease",elemTransactionFilters.getAttribute("ScheduleAndRelease"));
         }         
         
         //set ignoreReleaseDate
         if(!YFCUtils.isVoid(elemTransactionFilters.getAttribute("IgnoreReleaseDate"))) {
            eOrderHeader.setAttribute("IgnoreReleaseDate",elemTransactionFilters.getAttribute("IgnoreReleaseDate"));
         }

         //set order filter
         if(!YFCUtils.isVoid(elemTransactionFilters.getAttribute("OrderFilter"))) {
            eOrderHeader.setAttribute("OrderFilter",elemTransactionFilters.getAttribute("OrderFilter"));
         }

         //set maximum records to process
         if((!YFCUtils.isVoid(elemTransactionFilters.getAttribute("MaximumRecords"))) && (YFCDoubleUtils.greaterThan(elemTransactionFilters.getIntAttribute("MaximumRecords"),0.0))) {
            // MaximumRecords is forwarded only when present and its integer value is above zero:
            // "250" is copied, while "0" or "-3" is dropped.
            eOrderHeader.setAttribute("MaximumRecords",elemTransactionFilters.getAttribute("MaximumRecords"));
         }

         if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:"+  YFCLogUtil.toString(eOrderHeader));
         }
         //call to actual logic : YFSScheduleUpdate.scheduleOrder()
         YFSScheduleUpdate.scheduleOrder((YFSContext) env, oDoc, oTq);

      } catch(Exception ex) {
         // Every exception, checked or not, is rethrown wrapped in a YFCException; the finally
         // block still stops the timer.
         throw new YFCException(ex);
      } finally {
         cat.endTimer("scheduleOrderAgent");
      }
   }

    /**
     * Counts waiting tasks with the same builder but with no paging key, no hint and no order-by.
     * Passing false for the old-hold flag means held tasks are always left out of the count, and
     * the header hold subquery is never added.
     */
    public long getPendingJobCount(YFSContext oCtx, YFCElement oCritElem) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;

        String sCurrentTransaction = oCritElem.getAttribute("TransactionKey");
        String sOrderFilter = oCritElem.getAttribute("OrderFilter");

        PLTQueryBuilder qry = getWhereClauseForTaskQueue(oCtx, sCurrentTransaction, null, false, sOrderFilter, null,false,false);
        lRetVal = YFS_Task_QueueDBHome.getInstance().countWithWhere(oCtx, qry);
        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }

   /**
    * Builds the task-queue condition: transaction equality and AVAILABLE_DATE not after the
    * database's current date are always present, while paging, task hold and order-filter clauses
    * are appended only when their inputs call for them.
    */
   private PLTQueryBuilder getWhereClauseForTaskQueue(YFSContext oCtx, String sCurrentTransaction,
         String sLastQKey, boolean bUseOldHoldFlag, String sOrderFilter, String sSQLInnerHint, boolean appendOrderBy,
          boolean checkTaskQHoldFlag) {

      PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Task_QueueDBHome.getInstance());
      qBldr.appendString("TRANSACTION_KEY", "=", sCurrentTransaction);
      qBldr.appendAND().append("AVAILABLE_DATE <= "+ oCtx.getSysdateLiteral()).appendSpace();

      String sHint = "";
      // The inner hint goes into the subqueries only for DB type 1; otherwise sHint stays empty
      // and each subquery reads SELECT followed directly by '1'.
      if (!YFCCommon.isVoid(sSQLInnerHint)) {
         // Check the DB Type
         if (oCtx.getDBType()==1 ) {
            sHint = sSQLInnerHint;
         }
      }

      // Set qw clause for TASK Q KEY
      if (!YFCUtils.isVoid(sLastQKey)) {
         // The comparison is strictly greater, so the last task of the previous page is not
         // returned again.
         qBldr.appendAND().appendString("TASK_Q_KEY", ">", sLastQKey);
      }

      // when the old hold functionality is not used, skip held tasks.
      if (!bUseOldHoldFlag) {
         qBldr.appendAND().appendString("HOLD_FLAG", "<>", "Y");
      }

      // Set the user selected order filter criteria.
      // can be 'N' for good orders and 'B' for bad orders.
      if(!YFCUtils.isVoid(sOrderFilter)) {

            // build the where clause for Order Hold Type
            // Where clause will be:
            // EXISTS(SELECT 1 FROM YFS_ORDER_HEADER YOH WHERE YOH.ORDER_HEADER_KEY = YFS_TASK_Q.DATA_KEY AND YOH.HOLD_FLAG <> 'Y')
            if(checkTaskQHoldFlag && bUseOldHoldFlag) {
                  // This header hold check sits inside the order-filter branch, so with the old
                  // hold rule and no OrderFilter, no hold condition at all is applied.
                  qBldr.append(" AND EXISTS (SELECT ");
                  qBldr.append(sHint);
                  qBldr.append(" '1' FROM YFS_ORDER_HEADER YOH WHERE YOH.ORDER_HEADER_KEY = YFS_TASK_Q.DATA_KEY  AND YOH.HOLD_FLAG <> 'Y' ) ");
            }

         // Only "B" and "N" add a release-status subquery, one as EXISTS and the other as NOT
         // EXISTS over the same condition; any other filter value adds nothing here.
         if (sOrderFilter.equals("B")) {
            //bad orders.
            //Where clause will be:
            // EXISTS(SELECT 1 FROM YFS_ORDER_RELEASE_STATUS YORS WHERE YORS.ORDER_HEADER_KEY = YFS_TASK_Q.DATA_KEY AND ( YORS.STATUS LIKE '1300%' OR YORS.STATUS LIKE '1310%') AND YORS.STATUS_QUANTITY > 0 )

            qBldr.append(" AND EXISTS (SELECT ");
            qBldr.append(sHint);
            qBldr.append(" '1' FROM YFS_ORDER_RELEASE_STATUS YORS WHERE YORS.ORDER_HEADER_KEY = YFS_TASK_Q.DATA_KEY AND ( YORS.STATUS LIKE '1300%' OR YORS.STATUS LIKE '1310%') AND YORS.STATUS_QUANTITY > 0 ) ");
         } else if (sOrderFilter.equals("N")) {
            //good orders.
            //Where clause will be:
            // NOT EXISTS(SELECT 1 FROM YFS_ORDER_RELEASE_STATUS YORS WHERE YORS.ORDER_HEADER_KEY = YFS_TASK_Q.DATA_KEY AND ( YORS.STATUS LIKE '1300%' OR YORS.STATUS LIKE '1310%') AND YORS.STATUS_QUANTITY > 0 )

               qBldr.append(" AND NOT EXISTS (SELECT ");
               qBldr.append(sHint);
               qBldr.append(" '1' FROM YFS_ORDER_RELEASE_STATUS YORS WHERE YORS.ORDER_HEADER_KEY = YFS_TASK_Q.DATA_KEY AND ( YORS.STATUS LIKE '1300%' OR YORS.STATUS LIKE '1310%') AND YORS.STATUS_QUANTITY > 0 ) ");
         }
      }

      if (appendOrderBy) {
         // Because TRANSACTION_KEY is fixed by equality, rows come out in TASK_Q_KEY order, which
         // the greater-than paging condition relies on.
         qBldr.appendOrderBy("TRANSACTION_KEY, TASK_Q_KEY, AVAILABLE_DATE");
      }

      cat.debug(" sWhereClause :  "+ qBldr.getReadableWhereClause());

      return qBldr;
   }
}
