/*
 * Selects receipt purge tasks that are due from the task queue, in batches that page forward by
 * task queue key. executeTask has an empty body. The work is in getTaskQueueDataList, which builds
 * a raw SQL where clause. Each string value in that clause is passed through escapeLiteral before
 * it is embedded.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class YFSReceiptPurgeTaskQueueAgent extends YCPTaskQueueAgent {

    // Logging

    private static YFCLogCategory cat = YFCLogCategory
            .instance(YFSReceiptPurgeTaskQueueAgent.class);

    /**
     * The body is empty, so calling this performs no work.
     */
    public void executeTask(YFSEnvironment env, Document executionMessage)
            throws Exception {
    }

    /**
     * A task is returned only if it belongs to the given transaction, its available date is not
     * after the database sysdate, it is not on hold, and its data key is the key of a receipt
     * header in the criteria's EnterpriseCode. At most iNumAgentTasksToBuffer rows come back.
     */
    protected List getTaskQueueDataList(YFSContext oEnv,
                                        String sTransactionKey, int iNumAgentTasksToBuffer,
                                        String sLastQueueKey, Set columnsToFetch,
                                        YFCDocument criteria, Document lastExecutionMessage) {
        try {
            cat.beginTimer("YFSReceiptPurgeTaskQueueAgent.getTaskQueueDataList");
            YFCElement root = criteria.getDocumentElement();
            String sEntCode = root.getAttribute("EnterpriseCode");

            if (cat.isVerboseEnabled()) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                        + sTransactionKey + ":" + iNumAgentTasksToBuffer + ":"
                        + sLastQueueKey + ":" + sEntCode);
            }
            StringBuffer sWhereClause = new StringBuffer(255);

            sWhereClause.append(" WHERE TRANSACTION_KEY = '").
                    append(escapeLiteral(sTransactionKey)).append("'");

			/*  Condition:
			     available_date <= getSysdate
			        and data_key in (select receipt_header_key from yfs_receipt_header  where enterprise_code = <EnterpriseCode>)
			        and hold_flag <> 'Y'
			 */

            sWhereClause.append(" AND   AVAILABLE_DATE  <= ").
                    append(oEnv.getSysdateLiteral(YFS_Task_QueueDBHome.getInstance().getTableName()));

            sWhereClause.append(" AND HOLD_FLAG <> 'Y'");

            sWhereClause.append(" AND DATA_KEY IN ");
            sWhereClause.append(
                    " (SELECT RECEIPT_HEADER_KEY FROM YFS_RECEIPT_HEADER WHERE ENTERPRISE_CODE = '").
                    append(escapeLiteral(sEntCode)).append("')");

            // When a last queue key is given, only later keys are returned. All rows share one
            // transaction key, so the ORDER BY sorts by task queue key and each batch resumes
            // right after the previous one.
            if (!YFCUtils.isVoid(sLastQueueKey)) {
                sWhereClause.append(" AND TASK_Q_KEY > '" + escapeLiteral(sLastQueueKey)
                        + "'");
            }
            sWhereClause.append(" ORDER BY TRANSACTION_KEY, TASK_Q_KEY, AVAILABLE_DATE ");
            List l = (List) YFS_Task_QueueDBHome.getInstance().listWithWhere(
                    oEnv, sWhereClause.toString(), iNumAgentTasksToBuffer,
                    columnsToFetch);

            return l;

        } finally {
            cat.endTimer("YFSReceiptPurgeTaskQueueAgent.getTaskQueueDataList");
        }
    }

    // Doubles single quotes so the value can be embedded in a SQL string literal
    private static String escapeLiteral(String sValue) {
        // For example, O'Brien becomes O''Brien, which SQL reads back as the original text inside
        // the surrounding quotes.
        return sValue == null ? null : sValue.replace("'", "''");
    }

}
