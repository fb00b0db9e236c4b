/*
 * Finds records that sit in a pipeline status but have no matching task queue row, and turns each
 * one into a task queue entry for the transaction that works off that status. The first call to
 * getJobs with broad criteria runs a join and returns one criteria clone for each pipeline,
 * status, transaction and key type combination. Later calls carry a clone as the last message.
 * They build a NOT EXISTS query for the base process type and read up to a buffer limit of Task
 * messages, then add Task messages for pending hold types. executeJob inserts one row per Task
 * message unless the row is already there, and getPendingTasks runs the same queries in COUNT
 * form.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pipeline_Pickup_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_Wo_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCDatabaseTypes;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Agent that creates task queue entries for records pending in pipeline statuses.
 */
public class YFSTaskQueueSyncherAgent extends YCPAbstractAgent implements YFCDatabaseTypes,
        YCPConstants {

  /**
   * Static log category shared by every instance; getJobs, executeJob, getPendingTasks and the SQL
   * helpers each open a named timer on it and end that timer in a finally block.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSTaskQueueSyncherAgent.class);

  public YFSTaskQueueSyncherAgent() {
  }

  /**
   * Builds a context from two empty strings, selects one work order hold type row by a fixed key,
   * creates an agent it never uses and rolls back, so nothing read or written is kept.
   */
  public static void main(String[] args) throws Exception {
    YFSContext oEnv = new YCPContext("", "");
    YFS_Wo_Hold_TypeDBHome.getInstance().selectWithPK(oEnv, "20050405102839521996    ");
    new YFSTaskQueueSyncherAgent();
    // Rolling back ends the context's transaction without committing anything the select may have
    // touched.
    oEnv.rollback();
  }

  /** Escapes single quotes of a value embedded in a SQL string literal. */
  private static String escapeSqlLiteral(String value) {
    // A null value comes back as null, not as an empty string, so callers see the same null they
    // passed in.
    if (value == null) {
      return null;
    }
    // Doubles each single quote so the value cannot close the surrounding quotes of the SQL
    // literal, e.g. A'B becomes A''B and is read back by the database as A'B.
    return value.replace("'", "''");
  }

  /** Method is called to get the jobs for the specific contraints * */
  public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
    // Returns a list of DOM documents: either criteria clones (first call with incomplete
    // criteria) or Task messages with DataKey, DataType, TransactionKey and HeaderDataKey
    // attributes for executeJob.
    cat.beginTimer("createMessages");

    try {
      if (YFCLogManager.verboseEnabled) {
        cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria)
                + ":" + YFCLogUtil.toString(lastMessageCreated));
      }

      // Wraps the raw DOM criteria so attributes can be read through the YFC element API.
      YFCDocument oCritDoc = YFCDocument.getDocumentFor(criteria);
      YFCElement oCritElem = oCritDoc.getDocumentElement();
      List oDocList = new ArrayList();

      // All four keys together pick one pipeline status and one transaction; if any is void the
      // criteria are the broad form and must first be split by the join below.
      String sPipelineKey = oCritElem.getAttribute("PipelineKey");
      String sStatus = oCritElem.getAttribute("Status");
      String sTransactionKey = oCritElem.getAttribute("TransactionKey");
      String sTaskQKeyType = oCritElem.getAttribute("TaskQKeyType");

      /*
       * When the Agent framework asks for a message producing record, it first sends the criteria
       * message and then subsequent clones of the last message produced by this criteria
       * document. This one uses SQL join to locate candidate transactions
       */
      if (null == lastMessageCreated
              && (YFCObject.isVoid(sPipelineKey) || YFCObject.isVoid(sStatus)
                      || YFCObject.isVoid(sTransactionKey) || YFCObject.isVoid(sTaskQKeyType))) {
        // On this path no Task message is built; the clones themselves are the result, each one
        // filled with all four keys for the following calls.
        return getCriteriaMessageClonesByTableJoin((YFSContext) env, oCritElem);
      }

      // Starts as a single space and becomes the HeaderDataKey of the last Task message when one
      // is given; it is then handed to the where-clause builders.
      String sLastDataKey = " ";
      if (lastMessageCreated != null) {
        YFCDocument oDoc = YFCDocument.getDocumentFor(lastMessageCreated);
        YFCElement oElem = oDoc.getDocumentElement();
        sLastDataKey = oElem.getAttribute("HeaderDataKey");
      }

      /*
       * The cloning of message is done after the trasaction list is complete (the join is over).
       * However, it is reasonble that some messages would not have candidate pending transactions
       * and hence would have dropped out of list. Hence it is required to get these values from the
       * cloned message itself that are not already present in criteria.
       */
      if (lastMessageCreated != null
              && (YFCObject.isVoid(sPipelineKey) || YFCObject.isVoid(sStatus)
                      || YFCObject.isVoid(sTransactionKey) || YFCObject.isVoid(sTaskQKeyType))) {
        // A clone made by getCriteriaMessageClonesByTableJoin carries all four keys, so reading
        // them from the last message restores the pipeline and status the criteria lacked.
        YFCDocument olastDoc = YFCDocument.getDocumentFor(lastMessageCreated);
        YFCElement olastElem = olastDoc.getDocumentElement();

        sPipelineKey = olastElem.getAttribute("PipelineKey");
        sStatus = olastElem.getAttribute("Status");
        sTransactionKey = olastElem.getAttribute("TransactionKey");
        sTaskQKeyType = olastElem.getAttribute("TaskQKeyType");
      }

      // defaults to 5000 when NumRecordsToBuffer is not set
      int iNumAgentTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer");
      // A value of 0 becomes 5000; a negative value is kept, and then createTaskQMessages reads no
      // rows because its loop test rnum < iMaxRows fails at once.
      if (0 == iNumAgentTasksToBuffer)
        iNumAgentTasksToBuffer = 5000;

      // Yields a map with at most one entry, the SQL text mapped to the DB home whose connection
      // runs it; an unmatched base process type yields an empty map.
      Map oQueryEntityMap = getPendingTasksWhereClause((YFSContext) env, oCritElem, sLastDataKey,
              sPipelineKey, sStatus, sTransactionKey, sTaskQKeyType);

      // The buffer limit caps only the rows read from the pending-records query; e.g. with
      // NumRecordsToBuffer 200 and 900 matching rows, 200 Task messages come back.
      oDocList = createTaskQMessages((YFSContext) env, oQueryEntityMap, sTransactionKey,
              sTaskQKeyType, iNumAgentTasksToBuffer);

      // Hold type messages do not share the buffer limit, so the list can be longer than
      // iNumAgentTasksToBuffer. They are chosen without regard to pipeline or status, so every
      // clone call can return the same ones; the existence check in executeJob keeps a single row
      // for each.
      List holdTypeMessages = getHoldTypeTaskQMessages((YFSContext) env, oCritElem, sLastDataKey,
              iNumAgentTasksToBuffer);
      // The hold type method returns null for base types other than order fulfillment and VAS, and
      // when the old hold functionality rule is Y, so null is checked before adding.
      if (holdTypeMessages != null && holdTypeMessages.size() > 0) {
        oDocList.addAll(holdTypeMessages);
      }

      return oDocList;
    } finally {
      cat.endTimer("createMessages");
    }

  }

  /**
   * The use of criteria from process types in YFS_transactions is used in table join to locate
   * Pipeline and Status combinations that have records in them. It is possible Status and/ or
   * pipeline might not be present in unprocessed records.
   * 
   * @param oEnv
   * @param criteriaElem
   * @return one clone of the criteria per pipeline, status, transaction and task queue key type
   */
  private List getCriteriaMessageClonesByTableJoin(YFSContext oEnv, YFCElement criteriaElem) {
    // Runs a DISTINCT join of pipeline pickup transactions with transactions of the criteria's
    // process type that work off the task queue. It copies the criteria once per result row, with
    // the four keys set from that row.
    cat.beginTimer("getCriteriaMessageClonesByTableJoin");
    // The ProcessType attribute is compared to PROCESS_TYPE_KEY in the join, so the criteria must
    // carry the process type key value here.
    String sProcessType = criteriaElem.getAttribute("ProcessType");

    /*
     * We intend to generate the following construct. SELECT DISTINCT
     * YFS_PIPELINE_PICKUP_TRAN.PIPELINE_KEY, YFS_PIPELINE_PICKUP_TRAN.STATUS ,
     * YFS_TRANSACTION.TRANSACTION_KEY, YFS_TRANSACTION.TASK_Q_KEY_TYPE FROM
     * YFS_PIPELINE_PICKUP_TRAN, YFS_TRANSACTION WHERE YFS_TRANSACTION.PROCESS_TYPE_KEY =
     * '<ProcessType>' AND YFS_TRANSACTION.WORKS_OFF_TASK_Q = 'Y' AND
     * YFS_PIPELINE_PICKUP_TRAN.TRANSACTION_KEY = YFS_TRANSACTION.TRANSACTION_KEY
     */

    PLTQueryBuilder qry = new PLTQueryBuilder(false);
    qry.append("SELECT DISTINCT ");
    qry.append(" YFS_PIPELINE_PICKUP_TRAN.PIPELINE_KEY, YFS_PIPELINE_PICKUP_TRAN.STATUS ");
    qry.append(", YFS_TRANSACTION.TRANSACTION_KEY, YFS_TRANSACTION.TASK_Q_KEY_TYPE");
    qry.append(" FROM YFS_PIPELINE_PICKUP_TRAN, YFS_TRANSACTION ");
    // The value is escaped before it is placed between quotes, e.g. a process type A'B is written
    // as 'A''B'.
    qry.append(" WHERE YFS_TRANSACTION.PROCESS_TYPE_KEY = '").append(escapeSqlLiteral(sProcessType)).append("'");
    // Only transactions flagged WORKS_OFF_TASK_Q = 'Y' are joined, so pickup rows for other
    // transactions never produce a clone.
    qry.append(" AND YFS_TRANSACTION.WORKS_OFF_TASK_Q = 'Y' ").append(
            " AND YFS_PIPELINE_PICKUP_TRAN.TRANSACTION_KEY = YFS_TRANSACTION.TRANSACTION_KEY");

    List aDocList = new ArrayList();
    Statement oStatement = null;
    ResultSet oResultSet = null;

    /*
     * Once we retrive the records we are suppose to merge the criteria data with pipeline and
     * status.
     */

    try {
      // The statement uses the connection mapped to the pipeline pickup entity; only the statement
      // and result set are closed in the finally block below.
      oStatement = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
              YFS_Pipeline_Pickup_TranDBHome.getInstance()).createStatement();
      oResultSet = oStatement.executeQuery(qry.getReadableWhereClause(true));
      while (oResultSet.next()) {

        // Columns are read by position in select-list order: pipeline key, status, transaction
        // key, task queue key type. trim drops padding blanks, e.g. a stored 'ABC   ' becomes
        // 'ABC'.
        String sPipelineKey = oResultSet.getString(1).trim();
        String sStatus = oResultSet.getString(2).trim();
        String sTransationKey = oResultSet.getString(3).trim();
        String sTaskQKeyType = oResultSet.getString(4).trim();

        if (cat.isDebugEnabled())
          cat.debug("PipelineKey \t|\t Status \t|\t + TransactionKey \t|\t TaskQKeyType");
        // A row is skipped if any of its four values trims to empty, so every clone returned
        // carries all four keys that getJobs needs on its next call.
        if (!YFCObject.isVoid(sPipelineKey) && !YFCObject.isVoid(sStatus)
                && !YFCObject.isVoid(sTransationKey) && !YFCObject.isVoid(sTaskQKeyType)) {

          YFCDocument aDoc = YFCDocument.createDocument();
          // importNode with deep set to true copies the whole criteria element into the new
          // document, so each clone keeps attributes such as DocumentType, ProcessType and
          // NumRecordsToBuffer that getJobs reads later.
          aDoc.appendChild(aDoc.importNode(criteriaElem, true));
          YFCElement aElem = aDoc.getDocumentElement();

          if (cat.isDebugEnabled()) {
            printRow(sPipelineKey, sStatus, sTransationKey, sTaskQKeyType);
          }

          // These four values overwrite whatever the criteria held for the same attributes, so the
          // clone always names the row's own pipeline and status.
          aElem.setAttribute("PipelineKey", sPipelineKey);
          aElem.setAttribute("Status", sStatus);
          aElem.setAttribute("TransactionKey", sTransationKey);
          aElem.setAttribute("TaskQKeyType", sTaskQKeyType);

          aDocList.add(aDoc.getDocument());

        }
      }
    } catch (SQLException e) {
      // A SQL error is converted to a YFCDBException that carries the readable query text, which
      // makes the failing statement visible in the error.
      YFCDBException dbex = YFSEntityDBHome.getYFCException(oEnv, e, oEnv.getDBType(), null);
      dbex.setSqlStatement(qry.getReadableWhereClause());
      throw dbex;
    } finally {

      // The result set is closed before its statement; a close failure is also rethrown as a
      // YFCDBException with the query text.
      try {
        if (null != oResultSet) {
          oResultSet.close();
        }
        if (null != oStatement) {
          oStatement.close();
        }
      } catch (SQLException e) {
        YFCDBException dbex = YFSEntityDBHome.getYFCException(oEnv, e, oEnv.getDBType(), null);
        dbex.setSqlStatement(qry.getReadableWhereClause());
        throw dbex;
      }
      cat.endTimer("getCriteriaMessageClonesByTableJoin");
    }
    return aDocList;

  }

  /**
   * Writes one join row as tab-separated columns; getCriteriaMessageClonesByTableJoin calls it
   * only when debug logging is on.
   */
  private void printRow(String pipelineKey, String status, String transationKey,
          String taskQKeyType) {
    cat.debug(pipelineKey + "\t|\t" + status + "\t|\t" + transationKey + "\t|\t" + taskQKeyType);
  }

  /**
   * Chooses the query builder from the base process type of the criteria's DocumentType and
   * ProcessType, passing the ProcessTypeKey attribute and isCount false so the query selects keys
   * rather than a count.
   */
  private Map getPendingTasksWhereClause(YFSContext ctx, YFCElement oCritElem, String lastDataKey,
          String pipelineKey, String status, String transationKey, String taskQKeyType) {
    String sDocType = oCritElem.getAttribute("DocumentType");
    String sProcessType = oCritElem.getAttribute("ProcessType");

    // Throws YCP0062 when no process type row matches, so getJobs fails before any query runs.
    String sBaseProcessType = getBaseProcessType(ctx, sDocType, sProcessType);
    String sProcessTypeKey = oCritElem.getAttribute("ProcessTypeKey");
    if (YFCUtils.equals(sBaseProcessType, "ORDER_FULFILLMENT")) {
      return getFulfillmentWhereClause(ctx, sProcessTypeKey, lastDataKey, pipelineKey, status,
              transationKey, taskQKeyType, false);
    } else if (YFCUtils.equals(sBaseProcessType, "ORDER_DELIVERY")) {
      return getOrderDeliveryWhereClause(ctx, sProcessTypeKey, lastDataKey, pipelineKey, status,
              transationKey, taskQKeyType, false);
    } else if (YFCUtils.equals(sBaseProcessType, "LOAD_DELIVERY")) {
      return getLoadDeliveryWhereClause(ctx, sProcessTypeKey, lastDataKey, pipelineKey, status,
              transationKey, taskQKeyType, false);
    } else if (YFCUtils.equals(sBaseProcessType, "VAS")) {
      return getVASWhereClause(ctx, sProcessTypeKey, lastDataKey, pipelineKey, status,
              transationKey, taskQKeyType, false);
    } else if (YFCUtils.equals(sBaseProcessType, "ORDER_NEGOTIATION")) {
      // Both negotiation types share one builder and differ only in the header entity value, ORDER
      // or ORDER_RELEASE.
      return getNegotiationWhereClause(ctx, sProcessTypeKey, "ORDER",
              lastDataKey, pipelineKey, status, transationKey, taskQKeyType, false);
    } else if (YFCUtils.equals(sBaseProcessType, "RELEASE_NEGOTIATION")) {
      return getNegotiationWhereClause(ctx, sProcessTypeKey,
              "ORDER_RELEASE", lastDataKey, pipelineKey, status,
              transationKey, taskQKeyType, false);
    }
    // An empty map makes createTaskQMessages return an empty list without touching the database.
    return new HashMap();
  }

  /**
   * Looks up the process type row by PROCESS_TYPE and DOCUMENT_TYPE and returns its base process
   * type, the value all dispatch in this class branches on.
   */
  private String getBaseProcessType(YFSContext oEnv, String sDocumentType, String sProcessType) {

    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString("PROCESS_TYPE", "=", sProcessType);
    qry.appendAND().appendString("DOCUMENT_TYPE", "=", sDocumentType);

    YFS_Process_Type oProcessType = YFS_Process_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);
    // No matching row raises YCP0062 with both input values attached, rather than returning null
    // to the callers' equals checks.
    if (oProcessType == null) {
      YFCException ex = new YFCException("YCP0062");
      ex.setAttribute("DocumentType", sDocumentType);
      ex.setAttribute("ProcessType", sProcessType);
      throw ex;
    }
    return oProcessType.getBase_Process_Type();

  }

  private List createTaskQMessages(YFSContext oEnv, Map queryEntityMap, String transationKey,
          String taskQKeyType, int iMaxRows) {
    // Runs the single pending-records query and turns each row into one Task message, stopping at
    // iMaxRows.
    cat.beginTimer("createTaskQMessages");
    String sQuery = "";
    YFCEntityDBHome aEntityDBHome = null;

    // Only the first map entry is used; each builder puts exactly one, so nothing is dropped.
    Iterator iter = queryEntityMap.keySet().iterator();
    if (iter.hasNext()) {
      sQuery = (String) iter.next();
      aEntityDBHome = (YFCEntityDBHome) queryEntityMap.get(sQuery);
    }

    if (YFCLogManager.verboseEnabled) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sQuery);
    }

    List oDocList = new ArrayList();
    int rnum = 0;
    Document[] messages = null;
    Statement stmt = null;

    ResultSet oRS = null;
    try {

      // An unmatched base type leaves the query blank, so there are no messages to read.
      if (YFCObject.isVoid(sQuery)) {
        return oDocList;
      }
      // The connection comes from the entity home paired with the query, e.g. the shipment home
      // for an order delivery query.
      stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, aEntityDBHome)
              .createStatement();
      oRS = stmt.executeQuery(sQuery);
      // read at most iMaxRows pending records
      while (rnum < iMaxRows && oRS.next()) {

        YFCDocument oDoc = YFCDocument.createDocument("Task");
        YFCElement root = oDoc.getDocumentElement();
        // For OrderReleaseKey the data key is column 2, the release key; otherwise it is column 1.
        // E.g. a fulfillment row (H1, R1) gives DataKey R1 and HeaderDataKey H1. Other queries
        // select ' ' as column 2, which trims to empty, so only the fulfillment query supplies a
        // release key.
        if (YFCObject.equals(taskQKeyType, "OrderReleaseKey"))
          root.setAttribute("DataKey", oRS.getString(2).trim());
        else
          root.setAttribute("DataKey", oRS.getString(1).trim());
        root.setAttribute("TransactionKey", transationKey);
        root.setAttribute("DataType", taskQKeyType);
        // HeaderDataKey is always column 1, and getJobs reads it back as sLastDataKey when this
        // message is passed in as the last message.
        root.setAttribute("HeaderDataKey", oRS.getString(1).trim());

        oDocList.add(oDoc.getDocument());

        rnum++;
      }

    } catch (SQLException ex) {
      // The error is tagged with the YFS_TASK_Q table name and the query text before it is
      // rethrown.
      YFCDBException dbex = YFCEntityDBHome.getYFCException(oEnv, ex, oEnv.getDBType(),
              "YFS_TASK_Q");
      dbex.setSqlStatement(sQuery);
      throw dbex;
    } finally {
      try {
        if (null != oRS) {
          oRS.close();
        }

        if (null != stmt) {
          stmt.close();
        }
      } catch (SQLException e) {
        YFCDBException dbex = YFSEntityDBHome.getYFCException(oEnv, e, oEnv.getDBType(), null);
        dbex.setSqlStatement(sQuery);
        throw dbex;
      }
      cat.endTimer("createTaskQMessages");
    }
    return oDocList;
  }

  /**
   * Builds the order fulfillment query over release status rows. With isCount true it selects
   * COUNT(DISTINCT order_header_key) AS CNT for getPendingTasks; otherwise it selects distinct
   * header and release keys for createTaskQMessages.
   */
  private Map getFulfillmentWhereClause(YFSContext oEnv, String sProcessType, String sLastDataKey,
          String sPipelineKey, String sStatus, String sTransationKey, String sTaskQKeyType,
          boolean isCount) {

    if (YFCLogManager.verboseEnabled) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sProcessType);
    }

    StringBuffer sQuery = new StringBuffer(400);
    // Every builder puts this constant straight after SELECT, ahead of DISTINCT or COUNT, so both
    // query forms begin the same way.
    sQuery.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER);

    if (isCount) {
      sQuery
              .append(" COUNT(DISTINCT YFS_ORDER_RELEASE_STATUS.order_header_key) AS CNT ");
    } else {
      sQuery
              .append(" DISTINCT YFS_ORDER_RELEASE_STATUS.ORDER_HEADER_KEY, YFS_ORDER_RELEASE_STATUS.ORDER_RELEASE_KEY");
    }

    sQuery.append(" FROM YFS_ORDER_RELEASE_STATUS ");
    // Only rows in the given status with STATUS_QUANTITY above zero count as pending; a release
    // whose quantity is zero in that status is left out.
    sQuery.append(" WHERE YFS_ORDER_RELEASE_STATUS.STATUS='").append(escapeSqlLiteral(sStatus)).append("' AND ");
    sQuery.append(" YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY > 0 AND ")
            .append(" YFS_ORDER_RELEASE_STATUS.PIPELINE_KEY = '").append(escapeSqlLiteral(sPipelineKey)).append("' ")
            .append(" AND NOT EXISTS (SELECT 'X' FROM YFS_TASK_Q  ");
    // NOT EXISTS drops any record that already has a task row for this transaction and data type,
    // which keeps the agent from producing the same task twice across runs.
    sQuery.append(" WHERE YFS_TASK_Q.TRANSACTION_KEY ='").append(escapeSqlLiteral(sTransationKey)).append("'")
            .append(" AND YFS_TASK_Q.DATA_KEY=");

    // The correlated DATA_KEY must be the same key that createTaskQMessages stores as DataKey,
    // release key for OrderReleaseKey and header key otherwise, or queued records would be
    // selected again.
    if (YFCObject.equals(sTaskQKeyType, "OrderReleaseKey")) {
      sQuery.append("YFS_ORDER_RELEASE_STATUS.ORDER_RELEASE_KEY");
    } else {
      sQuery.append("YFS_ORDER_RELEASE_STATUS.ORDER_HEADER_KEY");
    }
    sQuery.append(" AND YFS_TASK_Q.DATA_TYPE ='").append(escapeSqlLiteral(sTaskQKeyType)).append("')");

    Map oQueryEntityMap = new HashMap();
    oQueryEntityMap.put(sQuery.toString(), YFS_Order_Release_StatusDBHome.getInstance());
    return oQueryEntityMap;

  }

  /**
   * Builds the negotiation query for the given header entity. YFS_TRANSACTION is filtered only by
   * the transaction key and process type key, so a transaction of another process type yields no
   * rows at all.
   */
  private Map getNegotiationWhereClause(YFSContext oEnv, String sProcessType, String sEntityType,
          String sLastDataKey, String sPipelineKey, String sStatus, String sTransationKey,
          String sTaskQKeyType, boolean isCount) {

    if (YFCLogManager.verboseEnabled) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sProcessType + ":"
              + sEntityType);
    }

    StringBuffer sQuery = new StringBuffer(400);
    sQuery.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER);

    if (isCount) {
      sQuery.append(" COUNT(DISTINCT YFS_NEGOTIATION_HDR.NEGOTIATION_HDR_KEY) AS CNT ");
    } else {
      // The constant ' ' fills the second column so createTaskQMessages can read column 2 from
      // every query shape.
      sQuery
              .append(" DISTINCT YFS_NEGOTIATION_HDR.NEGOTIATION_HDR_KEY, ' ' ");
    }

    sQuery.append(" FROM YFS_NEGOTIATION_HDR, YFS_TRANSACTION ");

    sQuery.append(" WHERE YFS_NEGOTIATION_HDR.HEADER_ENTITY = '" + escapeSqlLiteral(sEntityType) + "' AND ");

    // Status and pipeline values are escaped the same way as in the other builders before being
    // quoted into the SQL.
    sQuery.append("YFS_NEGOTIATION_HDR.STATUS ='").append(escapeSqlLiteral(sStatus)).append("' AND  ");
    sQuery.append(" YFS_NEGOTIATION_HDR.PIPELINE_KEY = '").append(escapeSqlLiteral(sPipelineKey)).append("' AND ");
    sQuery.append(" YFS_TRANSACTION.TRANSACTION_KEY = '").append(escapeSqlLiteral(sTransationKey)).append("' AND ");
    sQuery.append(" YFS_TRANSACTION.PROCESS_TYPE_KEY = '" + escapeSqlLiteral(sProcessType) + "' ");
    sQuery.append(" AND NOT EXISTS (SELECT 'X' FROM YFS_TASK_Q  ");
    sQuery.append(" WHERE YFS_TASK_Q.TRANSACTION_KEY = '").append(escapeSqlLiteral(sTransationKey)).append("' ");
    // Negotiation tasks are always keyed by NEGOTIATION_HDR_KEY, whatever the task queue key type
    // says.
    sQuery.append(" AND YFS_TASK_Q.DATA_KEY=YFS_NEGOTIATION_HDR.NEGOTIATION_HDR_KEY");
    sQuery.append(" AND YFS_TASK_Q.DATA_TYPE ='").append(escapeSqlLiteral(sTaskQKeyType)).append("')");

    Map oQueryEntityMap = new HashMap();
    oQueryEntityMap.put(sQuery.toString(), YFS_Negotiation_HdrDBHome.getInstance());
    return oQueryEntityMap;

  }

  /**
   * Builds the order delivery query over shipments, keyed by SHIPMENT_KEY, in count or key form as
   * isCount selects.
   */
  private Map getOrderDeliveryWhereClause(YFSContext oEnv, String sProcessType,
          String sLastDataKey, String sPipelineKey, String sStatus, String sTransationKey,
          String sTaskQKeyType, boolean isCount) {
    if (YFCLogManager.verboseEnabled) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sProcessType);
    }

    StringBuffer sQuery = new StringBuffer(400);
    sQuery.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER);
    if (isCount) {
      sQuery.append(" COUNT(DISTINCT YFS_SHIPMENT.shipment_key) AS CNT ");
    } else {
      sQuery.append(" DISTINCT YFS_SHIPMENT.SHIPMENT_KEY, ' ' ");
    }
    sQuery.append(" FROM YFS_SHIPMENT ");
    // A shipment counts as open when SHIPMENT_CLOSED_FLAG is N or a single blank; any other flag
    // value excludes it.
    sQuery.append(" WHERE ( YFS_SHIPMENT.SHIPMENT_CLOSED_FLAG = 'N' OR ")
            .append(" YFS_SHIPMENT.SHIPMENT_CLOSED_FLAG = ' ') AND ");
    sQuery.append(" YFS_SHIPMENT.STATUS ='").append(escapeSqlLiteral(sStatus)).append("' AND ");
    sQuery.append(" YFS_SHIPMENT.PIPELINE_KEY = '").append(escapeSqlLiteral(sPipelineKey)).append("' ");
    sQuery.append(" AND NOT EXISTS (SELECT 'X' FROM YFS_TASK_Q  ");
    sQuery.append(" WHERE YFS_TASK_Q.TRANSACTION_KEY = '").append(escapeSqlLiteral(sTransationKey)).append("' ");
    sQuery.append(" AND YFS_TASK_Q.DATA_KEY=YFS_SHIPMENT.SHIPMENT_KEY");
    sQuery.append(" AND YFS_TASK_Q.DATA_TYPE = '").append(escapeSqlLiteral(sTaskQKeyType)).append("' )");

    // The full SQL text is passed to the debug log for this builder.
    cat.debug(" Order Delivery Where Clause " + sQuery.toString());

    Map oQueryEntityMap = new HashMap();
    oQueryEntityMap.put(sQuery.toString(), YFS_ShipmentDBHome.getInstance());
    return oQueryEntityMap;

  }

  /**
   * Builds the load delivery query over loads, keyed by LOAD_KEY, in count or key form as isCount
   * selects.
   */
  private Map getLoadDeliveryWhereClause(YFSContext oEnv, String sProcessType,
          String sLastDataKey, String sPipelineKey, String sStatus, String sTransationKey,
          String sTaskQKeyType, boolean isCount) {

    if (YFCLogManager.verboseEnabled) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sProcessType);
    }

    StringBuffer sQuery = new StringBuffer(400);
    sQuery.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER);
    if (isCount) {
      sQuery.append(" COUNT(DISTINCT YFS_LOAD.load_key) AS CNT ");
    } else {
      sQuery.append(" DISTINCT YFS_LOAD.LOAD_KEY, ' ' ");
    }
    sQuery.append(" FROM YFS_LOAD ");

    // A load counts as open when LOAD_CLOSED_FLAG is N or a single blank; other values exclude it.
    sQuery.append(" WHERE ( YFS_LOAD.LOAD_CLOSED_FLAG = 'N' OR ").append(
            " YFS_LOAD.LOAD_CLOSED_FLAG = ' ') AND ");
    sQuery.append(" YFS_LOAD.STATUS ='").append(escapeSqlLiteral(sStatus)).append("' AND ");
    sQuery.append(" YFS_LOAD.PIPELINE_KEY = '").append(escapeSqlLiteral(sPipelineKey)).append("' ");
    sQuery.append(" AND NOT EXISTS (SELECT 'X' FROM YFS_TASK_Q  ");
    sQuery.append(" WHERE YFS_TASK_Q.TRANSACTION_KEY = '").append(escapeSqlLiteral(sTransationKey)).append("' ");
    sQuery.append(" AND YFS_TASK_Q.DATA_KEY=YFS_LOAD.LOAD_KEY");
    sQuery.append(" AND YFS_TASK_Q.DATA_TYPE = '").append(escapeSqlLiteral(sTaskQKeyType)).append("' )");

    cat.debug(" Load Delivery Where Clause " + sQuery.toString());
    Map oQueryEntityMap = new HashMap();

    oQueryEntityMap.put(sQuery.toString(), YFS_LoadDBHome.getInstance());
    return oQueryEntityMap;

  }

  /**
   * Builds the VAS query over work orders, keyed by WORK_ORDER_KEY, with no closed-flag filter,
   * unlike the shipment and load builders.
   */
  private Map getVASWhereClause(YFSContext oEnv, String sProcessType, String sLastDataKey,
          String sPipelineKey, String sStatus, String sTransationKey, String sTaskQKeyType,
          boolean isCount) {
    if (YFCLogManager.verboseEnabled) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sProcessType);
    }

    StringBuffer sQuery = new StringBuffer(400);
    sQuery.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER);
    if (isCount) {
      sQuery.append(" COUNT(DISTINCT YFS_WORK_ORDER.WORK_ORDER_KEY) AS CNT ");
    } else {
      sQuery.append(" DISTINCT YFS_WORK_ORDER.WORK_ORDER_KEY, ' ' ");
    }
    sQuery.append(" FROM YFS_WORK_ORDER ");
    sQuery.append(" WHERE YFS_WORK_ORDER.STATUS='").append(escapeSqlLiteral(sStatus)).append("' AND ");
    sQuery.append(" YFS_WORK_ORDER.pipeline_key = '").append(escapeSqlLiteral(sPipelineKey)).append("' ");
    sQuery.append(" AND NOT EXISTS (SELECT 'X' FROM YFS_TASK_Q  ");
    sQuery.append(" WHERE YFS_TASK_Q.TRANSACTION_KEY = '").append(escapeSqlLiteral(sTransationKey)).append("' ");
    // The correlated key is the work order key, the same value createTaskQMessages stores as
    // DataKey for these rows.
    sQuery.append(" AND YFS_TASK_Q.DATA_KEY=YFS_WORK_ORDER.WORK_ORDER_KEY");
    sQuery.append(" AND YFS_TASK_Q.DATA_TYPE = '").append(escapeSqlLiteral(sTaskQKeyType)).append("' )");

    cat.debug(" VAS Where Clause " + sQuery.toString());

    Map oQueryEntityMap = new HashMap();

    oQueryEntityMap.put(sQuery.toString(), YFS_Work_OrderDBHome.getInstance());
    return oQueryEntityMap;

  }

  /**
   * Inserts a task queue record for the message unless one already exists.
   */
  public void executeJob(YFSEnvironment env, Document executionMessage) {

    // Handles one Task message: selects a task row by transaction key, data key and data type,
    // inserts one when none exists, and adds 1 to NumTasksCreated only after a successful insert.
    cat.beginTimer("executeMessage");

    if (YFCLogManager.verboseEnabled) {
      cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
              + YFCLogUtil.toString(executionMessage));
    }

    try {
      YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage)
              .getDocumentElement();
      String sDataKey = oExecMessageElem.getAttribute("DataKey");
      String sDataType = oExecMessageElem.getAttribute("DataType");
      String sTransactionKey = oExecMessageElem.getAttribute("TransactionKey");

      // The same three columns used in the NOT EXISTS subqueries identify an existing task, so a
      // record listed by getJobs but queued since then is skipped here.
      PLTQueryBuilder qry = new PLTQueryBuilder();
      qry.appendString("TRANSACTION_KEY", "=", sTransactionKey);
      qry.appendAND().appendString("DATA_KEY", "=", sDataKey);
      qry.appendAND().appendString("DATA_TYPE", "=", sDataType);

      YFS_Task_Queue oExistQueue = YFS_Task_QueueDBHome.getInstance().selectWithWhere(
              (YFSContext) env, qry);
      if (oExistQueue == null) {
        // The new row takes only data type, data key and transaction key from the message;
        // HeaderDataKey is not stored.
        YFS_Task_Queue oQueue = YFS_Task_Queue.newInstance((YFSContext) env);
        oQueue.setData_Type(sDataType);
        oQueue.setData_Key(sDataKey);
        oQueue.setTransaction_Key(sTransactionKey);
        try {
          YFS_Task_QueueDBHome.getInstance().insert((YFSContext) env, oQueue);
        } catch (YFCException ex) {
          // YFC0001 on insert is treated as a task that already exists. Another agent thread may
          // insert the same transaction, data key and type between the select above and this
          // insert. The method then returns without counting a new task. Other insert errors are
          // rethrown.
          if (YFCCommon.equals("YFC0001", ex.getLastErrorCode())) {
            return;
          }
          throw ex;
        }
        // The statistics context may be absent, in which case the insert stands but no count is
        // recorded.
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
        if (oCtx != null) {
          oCtx.addToStatistic("NumTasksCreated", 1.0);

        }

      }

    } finally {
      cat.endTimer("executeMessage");
    }
  }

  /**
   * Builds extra Task messages for hold types. Only order fulfillment, when the old hold rule is
   * not Y, and VAS base types produce any; every other case returns null.
   */
  private List getHoldTypeTaskQMessages(YFSContext ctx, YFCElement oCritElem, String sLastDataKey,
          int iNumAgentTasksToBuffer) {

    String sDocType = oCritElem.getAttribute("DocumentType");
    String sProcessType = oCritElem.getAttribute("ProcessType");
    String sBaseProcessType = getBaseProcessType(ctx, sDocType, sProcessType);
    oCritElem.getAttribute("ProcessTypeKey");
    if (YFCUtils.equals(sBaseProcessType, "ORDER_FULFILLMENT")) {

      // Get From System Rules Use Old Hold Functionality
      String sUseOldHold = YSCFactory.getCache(ctx).getSystemRules(ctx, new YFCDataBuf(), "ORDER",
              "USE_OLD_HOLD_FUNCTIONALITY");

      // Any value other than Y, including an unset rule, selects the hold type path for orders.
      if (!YFCCommon.equals(sUseOldHold, "Y")) {
        return getHoldTypeTaskQMessagesForOrder(ctx, oCritElem, sLastDataKey, iNumAgentTasksToBuffer);
      }

    } else if (YFCUtils.equals(sBaseProcessType, "VAS")) {
      return getHoldTypeTaskQMessagesForWorkOrder(ctx, oCritElem, sLastDataKey,
              iNumAgentTasksToBuffer);
    }
    return null;
  }

  /**
   * Gathers order hold rows in status 1100 paired with their hold type's processing transaction,
   * then rows in status 1200 paired with its reject transaction, emitting a Task keyed by the
   * order header key for each pair without a task row.
   */
  private List getHoldTypeTaskQMessagesForOrder(YFSContext oEnv, YFCElement oCritElem,
          String sLastDataKey, int iNumAgentTasksToBuffer) {
    List ret = new ArrayList();
    // At most 500 rows are listed per status, so further holds wait for a later call.
    List colHoldTypes = getOrderHoldTypes(oEnv, "1100");
    for (Iterator itr = colHoldTypes.iterator(); itr.hasNext();) {
      YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) itr.next();
      YFS_Hold_Type oHoldType = oOrderHoldType.getHoldType();
      // Hold rows without a hold type are skipped.
      if (oHoldType != null) {
        // A hold type without the needed transaction makes shouldCreateTaskQMessage return false,
        // so the getters used below are only reached when the transaction is present.
        boolean bCreateTaskQMessage = shouldCreateTaskQMessage(oEnv, oOrderHoldType
                .getOrder_Header_Key(), oHoldType.getProcessingTransaction());
        if (bCreateTaskQMessage) {
          YFCDocument oDoc = YFCDocument.createDocument("Task");
          YFCElement root = oDoc.getDocumentElement();
          root.setAttribute("DataKey", oOrderHoldType.getOrder_Header_Key());
          root.setAttribute("TransactionKey", oHoldType.getProcessingTransaction()
                  .getTransaction_Key());
          root.setAttribute("DataType", oHoldType.getProcessingTransaction().getTask_Q_Key_Type());
          root.setAttribute("HeaderDataKey", oOrderHoldType.getOrder_Header_Key());
          ret.add(oDoc.getDocument());
        }
      }
    }
    // The same order header can appear in both loops and then yields two Tasks with different
    // transaction keys.
    colHoldTypes = getOrderHoldTypes(oEnv, "1200");
    for (Iterator rejectItr = colHoldTypes.iterator(); rejectItr.hasNext();) {
      YFS_Order_Hold_Type oOrderHoldType = (YFS_Order_Hold_Type) rejectItr.next();
      YFS_Hold_Type oHoldType = oOrderHoldType.getHoldType();
      if (oHoldType != null) {
        boolean bCreateTaskQMessage = shouldCreateTaskQMessage(oEnv, oOrderHoldType
                .getOrder_Header_Key(), oHoldType.getRejectTransaction());
        if (bCreateTaskQMessage) {
          YFCDocument oDoc = YFCDocument.createDocument("Task");
          YFCElement root = oDoc.getDocumentElement();
          root.setAttribute("DataKey", oOrderHoldType.getOrder_Header_Key());
          root.setAttribute("TransactionKey", oHoldType.getRejectTransaction()
                  .getTransaction_Key());
          root.setAttribute("DataType", oHoldType.getRejectTransaction().getTask_Q_Key_Type());
          root.setAttribute("HeaderDataKey", oOrderHoldType.getOrder_Header_Key());
          ret.add(oDoc.getDocument());
        }
      }
    }
    return ret;
  }

  /**
   * Returns true only when the transaction is present and no task row exists with its transaction
   * key, the given entity key and its task queue key type.
   */
  private boolean shouldCreateTaskQMessage(YFSContext env, String sEntityKey, YFS_Transaction oTran) {
    if (null != oTran) {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
      pltQueryBuilder.appendString("TRANSACTION_KEY", "=", oTran.getTransaction_Key());
      pltQueryBuilder.appendAND();
      pltQueryBuilder.appendString("DATA_KEY", "=", sEntityKey);
      pltQueryBuilder.appendAND();
      pltQueryBuilder.appendString("DATA_TYPE", "=", oTran.getTask_Q_Key_Type());
      // One COUNT query runs per hold row, so a list of 500 holds costs up to 500 round trips.
      int count = YFS_Task_QueueDBHome.getInstance().countWithWhere(env, pltQueryBuilder);
      if (count == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same two-pass logic as for orders but over work order hold rows, keyed by the work order key.
   */
  private List getHoldTypeTaskQMessagesForWorkOrder(YFSContext oEnv, YFCElement oCritElem,
          String sLastDataKey, int iNumAgentTasksToBuffer) {
    List ret = new ArrayList();
    List colHoldTypes = getWorkOrderHoldTypes(oEnv, "1100");
    for (Iterator itr = colHoldTypes.iterator(); itr.hasNext();) {
      YFS_Wo_Hold_Type oWorkOrderHoldType = (YFS_Wo_Hold_Type) itr.next();
      YFS_Hold_Type oHoldType = oWorkOrderHoldType.getHoldType();
      if (oHoldType != null) {
        boolean bCreateTaskQMessage = shouldCreateTaskQMessage(oEnv, oWorkOrderHoldType
                .getWork_Order_Key(), oHoldType.getProcessingTransaction());
        if (bCreateTaskQMessage) {
          YFCDocument oDoc = YFCDocument.createDocument("Task");
          YFCElement root = oDoc.getDocumentElement();
          root.setAttribute("DataKey", oWorkOrderHoldType.getWork_Order_Key());
          root.setAttribute("TransactionKey", oHoldType.getProcessingTransaction()
                  .getTransaction_Key());
          root.setAttribute("DataType", oHoldType.getProcessingTransaction().getTask_Q_Key_Type());
          root.setAttribute("HeaderDataKey", oWorkOrderHoldType.getWork_Order_Key());
          ret.add(oDoc.getDocument());
        }
      }
    }
    colHoldTypes = getWorkOrderHoldTypes(oEnv, "1200");
    for (Iterator rejectItr = colHoldTypes.iterator(); rejectItr.hasNext();) {
      YFS_Wo_Hold_Type oWorkOrderHoldType = (YFS_Wo_Hold_Type) rejectItr.next();
      YFS_Hold_Type oHoldType = oWorkOrderHoldType.getHoldType();
      if (oHoldType != null) {
        boolean bCreateTaskQMessage = shouldCreateTaskQMessage(oEnv, oWorkOrderHoldType
                .getWork_Order_Key(), oHoldType.getRejectTransaction());
        if (bCreateTaskQMessage) {
          YFCDocument oDoc = YFCDocument.createDocument("Task");
          YFCElement root = oDoc.getDocumentElement();
          root.setAttribute("DataKey", oWorkOrderHoldType.getWork_Order_Key());
          root.setAttribute("TransactionKey", oHoldType.getRejectTransaction()
                  .getTransaction_Key());
          root.setAttribute("DataType", oHoldType.getRejectTransaction().getTask_Q_Key_Type());
          root.setAttribute("HeaderDataKey", oWorkOrderHoldType.getWork_Order_Key());
          ret.add(oDoc.getDocument());
        }
      }
    }
    return ret;
  }

  /**
   * Lists up to 500 order hold rows whose status equals the given value.
   */
  private List getOrderHoldTypes(YFSContext oEnv, String sStatus) {

    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString("status", "=", sStatus);

    return YFS_Order_Hold_TypeDBHome.getInstance().listWithWhere(oEnv, qry, 500);
  }

  /**
   * Lists up to 500 work order hold rows whose status equals the given value.
   */
  private List getWorkOrderHoldTypes(YFSContext oEnv, String sStatus) {

    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString("status", "=", sStatus);

    return YFS_Wo_Hold_TypeDBHome.getInstance().listWithWhere(oEnv, qry, 500);
  }

  /**
   * Returns how many records are pending for the criteria, using the count form of the builders,
   * or the number of join clones when any of the four keys is missing.
   */
  public long getPendingTasks(YFSContext ctx, YFCElement oCritElem) {
    cat.beginTimer("getPendingJobCount");

    long lRetVal = 0;
    String sQuery = "";
    Map oQueryMap = new HashMap();
    try {

      String sPipelineKey = oCritElem.getAttribute("PipelineKey");
      String sStatus = oCritElem.getAttribute("Status");
      String sTransactionKey = oCritElem.getAttribute("TransactionKey");
      String sTaskQKeyType = oCritElem.getAttribute("TaskQKeyType");
      if (YFCObject.isVoid(sPipelineKey) || YFCObject.isVoid(sStatus)
              || YFCObject.isVoid(sTransactionKey) || YFCObject.isVoid(sTaskQKeyType)) {
        // With incomplete criteria the result is the number of pipeline, status, transaction and
        // key type combinations, not a count of records.
        return getCriteriaMessageClonesByTableJoin(ctx, oCritElem).size();
      }

      String sDocType = oCritElem.getAttribute("DocumentType");
      String sProcessType = oCritElem.getAttribute("ProcessType");
      String sBaseProcessType = getBaseProcessType(ctx, sDocType, sProcessType);
      String sProcessTypeKey = oCritElem.getAttribute("ProcessTypeKey");

      if (YFCUtils.equals(sBaseProcessType, "ORDER_FULFILLMENT")) {

        // Each builder is called with isCount true so the query returns one CNT column instead of
        // keys.
        oQueryMap = getFulfillmentWhereClause(ctx, sProcessType, "", sPipelineKey, sStatus,
                sTransactionKey, sTaskQKeyType, true);
      } else if (YFCUtils.equals(sBaseProcessType, "ORDER_NEGOTIATION")) {

        oQueryMap = getNegotiationWhereClause(ctx, sProcessTypeKey,
                "ORDER", "", sPipelineKey, sStatus, sTransactionKey,
                sTaskQKeyType, true);

      } else if (YFCUtils.equals(sBaseProcessType, "RELEASE_NEGOTIATION")) {

        oQueryMap = getNegotiationWhereClause(ctx, sProcessTypeKey,
                "ORDER_RELEASE", "", sPipelineKey, sStatus,
                sTransactionKey, sTaskQKeyType, true);

      } else if (YFCUtils.equals(sBaseProcessType, "ORDER_DELIVERY")) {
        oQueryMap = getOrderDeliveryWhereClause(ctx, sProcessType, "", sPipelineKey, sStatus,
                sTransactionKey, sTaskQKeyType, true);
      } else if (YFCUtils.equals(sBaseProcessType, "LOAD_DELIVERY")) {
        oQueryMap = getLoadDeliveryWhereClause(ctx, sProcessType, "", sPipelineKey, sStatus,
                sTransactionKey, sTaskQKeyType, true);
      } else if (YFCUtils.equals(sBaseProcessType, "VAS")) {
        oQueryMap = getVASWhereClause(ctx, sProcessType, "", sPipelineKey, sStatus, sTransactionKey,
                sTaskQKeyType, true);
      }
      YFCEntityDBHome aEntityDBHome = null;
      sQuery = "";

      // As in createTaskQMessages, the single map entry is read; an unmatched base type leaves the
      // map empty and sQuery blank.
      Iterator iter = oQueryMap.keySet().iterator();
      if (iter.hasNext()) {
        sQuery = (String) iter.next();
        aEntityDBHome = (YFCEntityDBHome) oQueryMap.get(sQuery);

      }

      Statement stmt = null;
      ResultSet oRS = null;

      // A blank query skips the database and the method returns 0.
      if (!YFCObject.isVoid(sQuery)) {
        try {

          stmt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, aEntityDBHome).createStatement();
          oRS = stmt.executeQuery(sQuery);

          // The count query returns one row, so the loop reads CNT once; with no row the result
          // stays 0.
          while (oRS.next()) {
            lRetVal = oRS.getLong("CNT");
          }

        } catch (SQLException ex) {
          // Unlike the other SQL paths, a query error here is wrapped in a plain YFCException
          // without the SQL text.
          throw new YFCException(ex);
        } finally {
          try {
            if (null != oRS) {
              oRS.close();
            }

            if (null != stmt) {
              stmt.close();
            }
          } catch (SQLException e) {
            YFCDBException dbex = YFSEntityDBHome.getYFCException(ctx, e, ctx.getDBType(), null);
            dbex.setSqlStatement(sQuery);
            throw dbex;
          }
        }
      }

      return lRetVal;
    } finally {
      cat.endTimer("getPendingJobCount");
    }
  }

}
