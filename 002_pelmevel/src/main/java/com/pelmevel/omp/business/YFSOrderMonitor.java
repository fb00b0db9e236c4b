/*
 * Finds orders and order releases that have stayed too long in a pipeline status and raises the
 * age actions set up in status conditions for them. Each alert is recorded in the status audit
 * table so that it is not raised again until the age level changes or a relog interval passes.
 * getMonitorStatuses lists the distinct configured statuses with their least AGE1.
 * getOrdersForMonitoring pages through the orders or releases held in one status, and
 * doOrderMonitoring checks one of them against its conditions. The output maps of each step use
 * the same key names that the next step reads from its argument map. The status string picks the
 * data shape throughout: exactly "8500" and "8000" are order-level cases, statuses in the string
 * range "3100" up to but not including "9000" are release-level, and all others are order-level.
 */
package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_ConditionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Status_Condition;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSCondition;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance fields, so every method works only through the passed context, the argument
 * map and the database.
 */
public class YFSOrderMonitor implements YFSDatabaseTypes, YFSStatusDefns,
        YFSConsts, YFSErrors, YFSAPILiterals, YFSTransactionEvents,
        YFSRulesDefn {
    /**
     * Shared logger. The monitoring methods bracket their work with beginTimer and endTimer under
     * their own name, and they close the timer in a finally block.
     */
    private static YFCLogCategory cat = YFCLogCategory
    .instance(YFSOrderMonitor.class);

    /**
     * Stored as TRAN_TYPE on audit rows for order-level alerts. Together with TRAN_KEY and
     * TRAN_STATUS it is used to find the previous alert.
     */
    public static final String STATUS_AUDIT_ORDER_TRAN_TYPE = "ORDER_MONITOR";

    /**
     * TRAN_TYPE for alerts raised against a release, whose TRAN_KEY is then the release key.
     */
    public static final String STATUS_AUDIT_RELEASE_TRAN_TYPE = "RELEASE_MONITOR";
    
    /**
     * Level 0 means no age threshold that has an action has been passed. Levels 1 to 3 match the
     * AGE1 to AGE3 columns of a status condition and are stored as AGE_NO on the audit row.
     */
    private static final int YFS_ALERT_LEVEL_0 = 0;

    private static final int YFS_ALERT_LEVEL_1 = 1;

    private static final int YFS_ALERT_LEVEL_2 = 2;

    private static final int YFS_ALERT_LEVEL_3 = 3;

    /**
     * Only logs at debug level; there is no state to set up.
     */
    public YFSOrderMonitor() {
        cat.debug("YFSOrderMonitor");
    }

    /**
     * Builds raw SQL that groups one enterprise's status conditions for a process type by status
     * and takes the smallest AGE1 of each group. FromStatus and ToStatus in the map are optional
     * inclusive bounds compared as strings. When both are void, every status of the enterprise and
     * process type is grouped.
     */
    private PLTQueryBuilder getStatusConditionWhereClause(YFSContext oEnv,
            String eKey, Map argBuf) {
        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        // The first selected column is the status and the second is the least AGE1;
        // getMonitorStatuses reads them by position 1 and 2.
        qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " STATUS, MIN(AGE1) FROM ");
        qry.append("YFS_STATUS_CONDITION");
        qry.appendWHERE()
        .appendString("ENTERPRISE_KEY", "=", eKey);
        String sFromStatus = (String) argBuf.get("FromStatus");
        if (!YFCUtils.isVoid(sFromStatus))
        {
            qry.appendAND().appendString("STATUS",
                    ">=", sFromStatus);
        }
        String sToStatus = (String) argBuf.get("ToStatus");
        if (!YFCUtils.isVoid(sToStatus))
        {
            qry.appendAND().appendString("STATUS",
                    "<=", sToStatus);
        }

        qry.appendAND().appendString("PROCESS_TYPE_KEY", "=",
                (String) argBuf.get("ProcessType"));
        qry.appendGroupBy("GROUP BY STATUS");
        return qry;

    }

    /**
     * Runs the grouped condition query and appends one map per distinct status to colStatus,
     * holding Status and LeastAge1 (hours, as a Double). The list is appended to, not cleared. An
     * SQLException is rethrown wrapped in YFCException.
     */
    public void getMonitorStatuses(YFSContext oEnv, List colStatus,
            String eKey, Map argBuf) {
        cat.beginTimer("getMonitorStatuses");
        try {
            PLTQueryBuilder sSqlStmt = getStatusConditionWhereClause(oEnv,
                    eKey, argBuf);
            Statement oStmnt = YSCExecuteSqlUtil
                    .getConnectionForEntity(oEnv,
                            YFS_Status_ConditionDBHome.getInstance())
                    .createStatement();

            ResultSet oRS = oStmnt.executeQuery(sSqlStmt
                    .getReadableWhereClause(true));
            while (oRS.next()) {
                // Trimmed so that trailing blanks from the column do not end up in the Status
                // value passed on.
                String sStatus = oRS.getString(1).trim();
                // MIN(AGE1) is read with getDouble, so a group whose AGE1 values are all null
                // yields 0.0.
                Double dLeastAge1 = new Double(oRS.getDouble(2));
                HashMap oMap = new HashMap(2);
                oMap.put("LeastAge1", dLeastAge1);
                oMap.put("Status", sStatus);
                colStatus.add(oMap);
            }
            oRS.close();
            oStmnt.close();
        } catch (SQLException ex) {
            throw new YFCException(ex);
        } finally {
            cat.endTimer("getMonitorStatuses");
        }
    }

    /**
     * Loads every status condition row for one exact status, process type and enterprise key. The
     * limit of Integer.MAX_VALUE places no practical cap on the row count.
     */
    private List getStatusCondition(YFSContext oEnv, String sStatus,
            String sProcessType, String sEnterpriseKey) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("STATUS", "=", sStatus);
        qry.appendAND().appendString("PROCESS_TYPE_KEY", "=",
                sProcessType);
        qry.appendAND().appendString("ENTERPRISE_KEY", "=",
                sEnterpriseKey);
        return YFS_Status_ConditionDBHome.getInstance().listWithWhere(oEnv,
                qry, Integer.MAX_VALUE);
    }

    /**
     * Checks one order or release against every status condition for its status. For each
     * condition whose rule matches and whose age level has been reached, it uses the audit table
     * to decide whether to run the action now. It reads OrderHeaderKey, OrderKey, Status,
     * MinStatusDate, ProcessType and TransactionId from argBuf. When the header is found, it
     * writes EnterpriseCode and EnterpriseKey back into argBuf.
     */
    public void doOrderMonitoring(YFSContext oEnv, Map argBuf) {
        cat.beginTimer("doOrderMonitoring");
        try {
            String sOrderHeaderKey = (String) argBuf.get("OrderHeaderKey");
            String sOrderKey = (String) argBuf.get("OrderKey");
            String sStatus = (String) argBuf.get("Status");
            YFCDate oMinStatusDate = YFCDate.getYFCDate((String) argBuf
                    .get("MinStatusDate"));
            String sValue = null;
            YFCDataBuf InBuf = new YFCDataBuf();
            String eKey = null;
            // The header is looked up by key only. When it is found, its document type and
            // enterprise go into InBuf for the rule lookup. When it is not found, the rule is read
            // with an empty buffer and eKey stays null.
            YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(
                    oEnv, "", "", sOrderHeaderKey, "", null);
            if (oOrder != null) {
                InBuf.append("DocumentType", oOrder.getDocument_Type());
                InBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
                eKey = oOrder.getEnterprise_Key();
                argBuf.put("EnterpriseCode", oOrder.getEnterprise_Key());
                argBuf.put("EnterpriseKey", oOrder.getEnterprise_Key());
                sValue = YFSRuleManager.getSystemRules(oEnv, InBuf, "MONITOR",
                        "ORDER_MONITOR_RELOG");
            } else {
                sValue = YFSRuleManager.getSystemRules(oEnv, InBuf, "MONITOR",
                        "ORDER_MONITOR_RELOG");
            }
            // When the ORDER_MONITOR_RELOG rule has no value, nothing is checked, written or
            // raised for this order.
            if (YFCUtils.isVoid(sValue)) 
            {
                return;
            }

            // the relog interval is given in hours
            double dInterval = YFCUtils.doublefromString(sValue);
            // Example: a rule value of "24" gives 86400 seconds, so tRelogDate is the database
            // time 24 hours ago. The int cast below truncates fractional seconds.
            dInterval = dInterval * 60 * 60;
            YFCDate tRelogDate = oEnv.getDBDate();
            YFCDateUtils.addSeconds(tRelogDate,
                    -((int) dInterval));
            // Set once any action runs. It drives the single statistics increment after the loop.
            boolean bOneEventWasRaised = false;

            // eKey is null here when the header lookup found nothing.
            List colFinalMonitorStatusCondition = getStatusCondition(oEnv,
                    sStatus, (String) argBuf.get("ProcessType"), eKey);
            // Audit writes are counted across all conditions of this call. The environment is
            // committed each time 50 have been written, and any remainder is left uncommitted for
            // the caller.
            int iCommitCount = 50; int iRecordsInserted = 0;
            for (int k = 0; k < colFinalMonitorStatusCondition.size(); k++) {
                YFS_Status_Condition oStatusCondition = (YFS_Status_Condition) colFinalMonitorStatusCondition
                        .get(k);
                int iBufType = 0;
                String sBufString = "";
                YFSEventManager oEventMgr = new YFSEventManager();
                // A condition with no action key for any of its three ages is skipped entirely,
                // without evaluating its rule.
                if (!YFCUtils.isVoid(oStatusCondition.getAge1_Action_Key())
                        || !YFCUtils.isVoid(oStatusCondition
                                .getAge2_Action_Key())
                        || !YFCUtils.isVoid(oStatusCondition
                                .getAge3_Action_Key())) {
                    // at least one action is defined
                    YFCDate oDBDate = oEnv.getDBDate();
                    YFSCondition oCondition = new YFSCondition();
                    YFCDataBuf dataBuf = new YFCDataBuf();
                    boolean bShouldEventBeRaised = false;
                    String sTranType = "";
                    // The exact "8500" and "8000" checks must come before the range test. Compared
                    // as strings, both lie between "3100" and "9000" and would otherwise be
                    // handled as release statuses.
                    if (YFCUtils.equals("8500", sStatus)) 
                    {
                        getPublishDataBuf(oEnv, "ORDER", sOrderHeaderKey,
                                "", "", dataBuf);
                        sTranType = STATUS_AUDIT_ORDER_TRAN_TYPE;
                        dataBuf.append("TransactionType", sTranType);
                        dataBuf.append("TransactionStatus", sStatus);
                    } else if (YFCUtils.equals("8000",
                            sStatus)) 
                    {
                        getPublishDataBuf(oEnv, "ORDER", sOrderHeaderKey,
                                "", "", dataBuf);
                        sTranType = STATUS_AUDIT_ORDER_TRAN_TYPE;
                        dataBuf.append("TransactionType", sTranType);
                        dataBuf.append("TransactionStatus", sStatus);
                    } else if ("3100".compareTo(sStatus) <= 0
                            && "9000".compareTo(sStatus) > 0) 
                    {
                        // status is in the range of release statuses,
                        // so the order key is the release key
                        getPublishDataBuf(oEnv, "ORDER_RELEASE", sOrderHeaderKey,
                                "", sOrderKey, dataBuf);
                        sTranType = STATUS_AUDIT_RELEASE_TRAN_TYPE;
                        dataBuf.append("TransactionType", sTranType);
                        dataBuf.append("TransactionStatus", sStatus);
                    } else 
                    {
                        // Here the order key is passed as the header key. For these order-level
                        // statuses, getOrdersForStatus returns the header key in both of its key
                        // columns.
                        getPublishDataBuf(oEnv, "ORDER", sOrderKey, "", "",
                                dataBuf);
                        sTranType = STATUS_AUDIT_ORDER_TRAN_TYPE;
                        dataBuf.append("TransactionType", sTranType);
                        dataBuf.append("TransactionStatus", sStatus);
                    }
                    // Stays empty unless shouldNewOrderEventBeRaised finds a previous audit row.
                    // Its length then selects update over insert below.
                    StringBuffer sStatusAuditKey = new StringBuffer();

                    // The condition's rule is evaluated against the order or release data just
                    // loaded. Buffer type 0 and an empty buffer string are passed.
                    if (oCondition.checkMatch(oEnv, dataBuf, iBufType,
                            sBufString, oStatusCondition.getCondition_Key())) {
                        //get the current event level
                        int nEventLevel = getCurrentEventLevel(oEnv,
                                oMinStatusDate, oStatusCondition);
                        // No threshold with an action has passed yet, so the next condition is
                        // tried without touching the audit table.
                        if (nEventLevel == YFS_ALERT_LEVEL_0) 
                        {
                            continue;
                        }
                        // Fresh audit object. shouldNewOrderEventBeRaised copies the key and lock
                        // id of an existing row into it.
                        YFS_Status_Audit oStatusAudit = YFS_Status_Audit
                        .newInstance(oEnv);
                        // String.valueOf turns a null key or status into the text "null", and that
                        // text is used in the audit lookup.
                        bShouldEventBeRaised = shouldNewOrderEventBeRaised(
                                oEnv, sTranType , String.valueOf(eKey),
                                String.valueOf(sOrderKey),
                                String.valueOf(sStatus), nEventLevel,
                                sStatusAuditKey, oStatusAudit, oDBDate,
                                tRelogDate);
                        if (cat.isDebugEnabled()) {
                            cat.debug("TranType = [" + sTranType + "] " +
                                    "eKey = [" + String.valueOf(eKey) + "] " +
                                            "OrderKey = [" + String.valueOf(sOrderKey) + "]");
                            cat.debug("Status = [" + String.valueOf(sStatus) + "] " +
                                    "nEventLevel = [" + String.valueOf(nEventLevel));
                        }
                        if (bShouldEventBeRaised) 
                        {
                            // When a previous row exists, it is re-read by primary key with an
                            // update lock wait. That replaces the object prepared above, so the
                            // update below works on the current database row.
                            if (sStatusAuditKey.length() > 0) 
                            {
                                oStatusAudit = YFS_Status_AuditDBHome
                                .getInstance().selectWithPKForUpdWait(
                                        oEnv,
                                        oStatusAudit.getStatus_Audit_Key());
                            }
                            // The three level branches differ only in the AgeNumber text, the age
                            // in hours taken from AGE1, AGE2 or AGE3, and which action key runs.
                            // dataBuf is passed as both input and output of the action, and its
                            // ShipNode value is passed as the node.
                            if (nEventLevel == 1) 
                            {
                                dataBuf.append("AgeNumber", "1");
                                dataBuf.append("AgeValue", Double
                                        .toString(oStatusCondition.getAge1()));
                                oEventMgr.doAction(oEnv, dataBuf, dataBuf,
                                        (String) argBuf
                                                .get("TransactionId"),
                                        oStatusCondition.getAge1_Action_Key(),
                                        dataBuf.getValue("ShipNode"),
                                        false);
                                bOneEventWasRaised = true;

                                // The row keeps the level last alerted and when. The next check
                                // compares AGE_NO with the new level and compares the timestamp
                                // with the relog date.
                                oStatusAudit.setTran_Type(sTranType);
                                oStatusAudit.setTran_Key(sOrderKey);
                                oStatusAudit.setTran_Status(sStatus);
                                oStatusAudit.setAge_No(nEventLevel);
                                oStatusAudit.setAlert_Raised_Timestamp(oDBDate);
                                // Write a Record
                                if (sStatusAuditKey.length() > 0) 
                                {
                                    YFS_Status_AuditDBHome.getInstance().update(
                                            oEnv,
                                            oStatusAudit);
                                } else 
                                {
                                    YFS_Status_AuditDBHome.getInstance().insert(
                                            oEnv,
                                            oStatusAudit);
                                }
                            } else if (nEventLevel == 2) 
                            {
                                dataBuf.append("AgeNumber", "2"); 
                                dataBuf.append("AgeValue", Double
                                        .toString(oStatusCondition.getAge2()));
                                oEventMgr.doAction(oEnv, dataBuf, dataBuf,
                                        (String) argBuf
                                                .get("TransactionId"),
                                        oStatusCondition.getAge2_Action_Key(),
                                        dataBuf.getValue("ShipNode"),
                                        false);
                                bOneEventWasRaised = true;

                                oStatusAudit.setTran_Type(sTranType);
                                oStatusAudit.setTran_Key(sOrderKey); 
                                oStatusAudit.setTran_Status(sStatus); 
                                oStatusAudit.setAge_No(nEventLevel); 
                                oStatusAudit.setAlert_Raised_Timestamp(oDBDate);
                                // Write a Record
                                if (sStatusAuditKey.length() > 0) 
                                {
                                    YFS_Status_AuditDBHome.getInstance().update(
                                            oEnv,
                                            oStatusAudit);
                                } else 
                                {
                                    YFS_Status_AuditDBHome.getInstance().insert(
                                            oEnv,
                                            oStatusAudit);
                                }
                            } else if (nEventLevel == 3) 
                            {
                                dataBuf.append("AgeNumber", "3"); 
                                dataBuf.append("AgeValue", Double
                                        .toString(oStatusCondition.getAge3()));
                                oEventMgr.doAction(oEnv, dataBuf, dataBuf,
                                        (String) argBuf
                                                .get("TransactionId"),
                                        oStatusCondition.getAge3_Action_Key(),
                                        dataBuf.getValue("ShipNode"),
                                        false);
                                bOneEventWasRaised = true;

                                oStatusAudit.setTran_Type(sTranType);
                                oStatusAudit.setTran_Key(sOrderKey);
                                oStatusAudit.setTran_Status(sStatus);
                                oStatusAudit.setAge_No(nEventLevel);
                                oStatusAudit.setAlert_Raised_Timestamp(oDBDate);
                                // Write a Record
                                if (sStatusAuditKey.length() > 0) 
                                {
                                    YFS_Status_AuditDBHome.getInstance().update(
                                            oEnv,
                                            oStatusAudit);
                                } else 
                                {
                                    YFS_Status_AuditDBHome.getInstance().insert(
                                            oEnv,
                                            oStatusAudit);
                                }
                            }
                            // commit after every iCommitCount written audit records
                            iRecordsInserted++; 
                            if (cat.isVerboseEnabled()) cat.verbose("YFSOrderMonitor.doOrderMonitoring.commit " + iRecordsInserted);
                            // Example: with iCommitCount at 50, the 50th write commits and resets
                            // the counter, so writes 51 to 100 form the next batch. A failed
                            // commit is rethrown as YFCException with code YFS10342.
                            if(iCommitCount <= iRecordsInserted)
                            {
                                try
                                {
                                    oEnv.commit();
                                    iRecordsInserted = 0; 
                                }
                                catch(Exception e)
                                {
                                    YFCException yfex = new YFCException(e,"YFS10342");
                                    throw yfex;
                                }
                            }
                        }
                    }
                }
            }//end for each status condition
            // Counts the order once in NumOrdersRequiringAlert, however many conditions raised
            // actions. Nothing is recorded when no statistics context is bound.
            if (bOneEventWasRaised) {
                YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                        .getContext();
                if (oCtx != null) {
                    oCtx.addToStatistic("NumOrdersRequiringAlert", 1.0);
                }
            }
        } finally {
            cat.endTimer("doOrderMonitoring");
        }
    }

    /**
     * Returns the highest level whose age has elapsed since oMinStatusDate and which has an action
     * key. The three tests run in order and each success overwrites the last, so AGE3 beats AGE2,
     * which beats AGE1. Example: with AGE1 2, AGE2 24 and AGE3 0, a status 30 hours old gives
     * level 2, because an AGE3 of 0 never passes.
     */
    private int getCurrentEventLevel(YFSContext oEnv, YFCDate oMinStatusDate,
            YFS_Status_Condition oStatusCondition) {
        cat.beginTimer("getCurrentEventLevel");
        try {
            int nEventLevel = YFS_ALERT_LEVEL_0;
            if (shouldEventBeRaised(oEnv, oStatusCondition.getAge1(),
                    oMinStatusDate)
                    && !YFCUtils.isVoid(oStatusCondition.getAge1_Action_Key())) 
            {
                nEventLevel = YFS_ALERT_LEVEL_1;
            }
            if (shouldEventBeRaised(oEnv, oStatusCondition.getAge2(),
                    oMinStatusDate)
                    && !YFCUtils.isVoid(oStatusCondition.getAge2_Action_Key())) 
            {
                nEventLevel = YFS_ALERT_LEVEL_2;
            }
            if (shouldEventBeRaised(oEnv, oStatusCondition.getAge3(),
                    oMinStatusDate)
                    && !YFCUtils.isVoid(oStatusCondition.getAge3_Action_Key())) 
            {
                nEventLevel = YFS_ALERT_LEVEL_3;
            }
            return nEventLevel;
        } finally {
            cat.endTimer("getCurrentEventLevel");
        }
    }

    /**
     * Tells whether statusDate is at or before the database time minus AgeHrs. Hours become
     * seconds and are truncated to an int. Example: 1.5 gives 5400 seconds, and a status exactly
     * that old counts as elapsed.
     */
    private boolean shouldEventBeRaised(YFSContext oEnv, double AgeHrs,
            YFCDate statusDate) {
        cat.beginTimer("shouldEventBeRaised");
        try {
            String sSQLStmnt = "";
            boolean bShouldEventBeRaised = false;
            double dSec = AgeHrs * 60 * 60;
            int iSec = (int) dSec;
            // If AGE is not set then return false
            if (!(AgeHrs > 0)) {
                bShouldEventBeRaised = false;
                return bShouldEventBeRaised;
            }
            YFCDate tCurrentDate = oEnv.getDBDate();
            YFCDateUtils.addSeconds(tCurrentDate, -iSec);
            if (statusDate.lte(tCurrentDate, false)) {
                return true;
            } else {
                return false;
            }
        } finally {
            cat.endTimer("shouldEventBeRaised");
        }
    }
    
    /**
     * Decides whether an alert for this transaction type, key and status should fire, using the
     * status audit table as memory. Only TRAN_TYPE, TRAN_KEY and TRAN_STATUS filter the lookup;
     * EnterpriseKey and oDBDate appear only in the log line. When a previous row exists, it also
     * fills oStatusAudit's key and lock id and appends that key to sStatusAuditKey, even when it
     * returns false.
     */
    private boolean shouldNewOrderEventBeRaised(YFSContext oEnv,
            String TranType, String EnterpriseKey, String TranKey,
            String TranStatus, int nEventLevel, StringBuffer sStatusAuditKey,
            YFS_Status_Audit oStatusAudit, YFCDate oDBDate,
            YFCDate tRelogDate) {
        cat.beginTimer("shouldNewOrderEventBeRaised");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters : " + TranType + ":" + EnterpriseKey
                    + ":" + TranKey + ":" + TranStatus + ":" + oDBDate + ":"
                    + tRelogDate);
        }
        try {
            PLTQueryBuilder SQLStmnt = new PLTQueryBuilder();
            SQLStmnt.appendString("TRAN_TYPE", "=", TranType);
            SQLStmnt.appendAND().appendString("TRAN_KEY", "=",
                    TranKey);
            SQLStmnt.appendAND().appendString("TRAN_STATUS", "=",
                    TranStatus);
            List PrevAlertsList = YFS_Status_AuditDBHome.getInstance()
            .listWithWhere(oEnv, SQLStmnt, Integer.MAX_VALUE);
            // There is no earlier alert for this key and status, so the alert is raised and the
            // caller inserts a new row.
            if (PrevAlertsList == null || PrevAlertsList.size() == 0) {
                return true; // Alert Should Be Raised
            }
            // Only the first row the list returns is examined.
            Iterator iAlert = PrevAlertsList.iterator();
            YFS_Status_Audit oiStatusAudit = (YFS_Status_Audit) iAlert.next();
            // use the record for updation later
            oStatusAudit.setStatus_Audit_Key(oiStatusAudit
                    .getStatus_Audit_Key());
            oStatusAudit.setLockid (oiStatusAudit.getLockid());
            sStatusAuditKey.append(oiStatusAudit.getStatus_Audit_Key());

            // If the event level has changed from the last known, alert should be raised
            if (oiStatusAudit.getAge_No() != nEventLevel) {
                return true; // Alert Should Be Raised
            }
            // The level is the same as before, so the alert repeats only when the last one was
            // raised at or before tRelogDate. Example: with a 24-hour relog, a last alert 30 hours
            // ago gives true, and one 10 hours ago gives false.
            if (tRelogDate
                    .gte(oiStatusAudit.getAlert_Raised_Timestamp(), false)) {
                return true; // Alert Should Be Raised
            } else {
                return false; // Alert Should NOT Be Raised
            }
        } finally {
            cat.endTimer("shouldNewOrderEventBeRaised");
        }
    }

    /**
     * Turns LeastAge1, in hours, into a cutoff time and fetches the next batch of orders or
     * releases in Status whose status date is older than the cutoff. LeastAge1 defaults to "0",
     * which makes the cutoff the current database time. Example: "2" moves the cutoff 7200 seconds
     * back; fractions are truncated to whole seconds.
     */
    public void getOrdersForMonitoring(YFSContext oEnv, List colOrders,
            String eKey, Map argBuf, String sLastOrderKey)
    {
        cat.beginTimer("getOrdersForMonitoring");
        try {
            String sStatus = (String) argBuf.get("Status");
            String sLeastAge1 = (String) argBuf.get("LeastAge1");
            if (YFCUtils.isVoid(sLeastAge1)) 
            {
                sLeastAge1 = "0";
            }
            // A non-numeric LeastAge1 throws NumberFormatException here.
            Double dLeastAge1 = new Double(sLeastAge1);
            YFCDate oTmpDBDate = oEnv.getDBDate();
            YFCDateUtils.addSeconds (oTmpDBDate, -((int)(dLeastAge1 * 60 * 60)));
            cat.debug("****************************");
            getOrdersForStatus(oEnv, eKey, sStatus, oTmpDBDate, argBuf,
                    sLastOrderKey, colOrders);
        } finally {
            cat.endTimer("getOrdersForMonitoring");
        }
    }

    // doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSqlLiteral(String sValue) {
        return sValue == null ? null : sValue.replace("'", "''");
    }

    /**
     * Builds and runs one of four raw SQL queries chosen by sStatus and adds up to
     * NumRecordsToBuffer result maps (default 5000) to colOrders. Rows are ordered by the paging
     * key and limited to keys above sLastOrderKey, so passing the last returned OrderKey continues
     * with the next batch. Each map holds OrderHeaderKey, OrderKey (the header key again, or the
     * release key for release statuses), MinStatusDate and Status.
     */
    private void getOrdersForStatus(YFSContext oEnv, String eKey,
            String sStatus, YFCDate tMinTime, Map argBuf,
            String sLastOrderKey, List colOrders) {
        cat.beginTimer("getOrdersForStatus");
        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters :" + eKey + ":" + sStatus + ":" + tMinTime);
        }
        try {
            YFS_Order_HeaderDBHome oOHDBhome = YFS_Order_HeaderDBHome
            .getInstance();
            String sDocType = (String) argBuf.get("DocumentType");
            String sNumTasksToBuffer = (String) argBuf
            .get("NumRecordsToBuffer");
            int iNumTasksToBuffer = 5000;
            if (!YFCUtils.isVoid(sNumTasksToBuffer)) 
            {
                // A non-numeric NumRecordsToBuffer throws NumberFormatException, and a value of 0
                // or less returns no rows.
                iNumTasksToBuffer = new Integer(sNumTasksToBuffer).intValue();
            }

            // The cutoff becomes an SQL timestamp literal. sDBDate is the current-time expression
            // for the order header table and is used only in the "8500" branch.
            String sMinTime = YFCCommon.formatTimestampForSQL(tMinTime);
            String sDBDate = oEnv.getSysdateLiteral(oOHDBhome.getTableName());

            // One row per header with the earliest REQ_SHIP_DATE among its lines that are past the
            // current database time. Such a line must still have a release status row with
            // quantity above zero and a status below "3700", compared as strings. The age cutoff
            // tMinTime is not applied in this branch.
            if (YFCUtils.equals("8500", sStatus)) 
            {
                qry.append("SELECT "+ YFSEntityDBHome.YANTRA_IDENTIFIER +" OH.ORDER_HEADER_KEY, OH.ORDER_HEADER_KEY, MIN(OL.REQ_SHIP_DATE) ");
                qry.append("FROM YFS_ORDER_HEADER OH, YFS_ORDER_LINE OL");
                qry.append(" WHERE OH.ORDER_HEADER_KEY = OL.ORDER_HEADER_KEY ");
                qry.append("AND OH.ENTERPRISE_KEY = '").append(escapeSqlLiteral(eKey)).append("' ");
                qry.append("AND OH.DOCUMENT_TYPE = '").append(escapeSqlLiteral(sDocType)).append("' ");
                qry
                .append("AND OL.REQ_SHIP_DATE < ")
                .append(sDBDate)
                .append(" ");
                if (!YFCUtils.isVoid(sLastOrderKey)) {
                    qry.append("AND OH.ORDER_HEADER_KEY > '").append(escapeSqlLiteral(sLastOrderKey))
                    .append("' ");
                }
                qry.append("AND EXISTS (SELECT 'EXISTS' FROM YFS_ORDER_RELEASE_STATUS ORS");
                qry.append(" WHERE ORS.ORDER_LINE_KEY = OL.ORDER_LINE_KEY ");
                qry.append("AND STATUS_QUANTITY > 0 AND STATUS < '").append("3700").append("' ) ");
                qry.appendGroupBy("GROUP BY OH.ORDER_HEADER_KEY ");
                qry.appendOrderBy("ORDER BY OH.ORDER_HEADER_KEY");
            } else if (YFCUtils.equals("8000", sStatus)) 
            {
                // Held orders: one row per header with HOLD_FLAG 'Y' whose MODIFYTS is before the
                // cutoff, and MODIFYTS is returned as the minimum status date. No grouping is
                // needed because each header appears once.
                qry.append("SELECT "+ YFSEntityDBHome.YANTRA_IDENTIFIER +" ORDER_HEADER_KEY, ORDER_HEADER_KEY, MODIFYTS ");
                qry.append("FROM YFS_ORDER_HEADER");
                qry.append(" WHERE HOLD_FLAG = 'Y' AND DOCUMENT_TYPE = '"
                        + escapeSqlLiteral(sDocType) + "' ");
                qry.append("AND ENTERPRISE_KEY = '" + escapeSqlLiteral(eKey) + "' ");
                qry.append("AND MODIFYTS < " + sMinTime + " ");
                if (!YFCUtils.isVoid(sLastOrderKey)) {
                    qry.appendAND().appendString("ORDER_HEADER_KEY", ">", sLastOrderKey);
                }
                qry.appendOrderBy("ORDER BY ORDER_HEADER_KEY");
            } else if ("3100".compareTo(sStatus) <= 0
                    && "9000".compareTo(sStatus) > 0) 
            {
                // Release case: one row per release whose status rows are exactly sStatus with
                // quantity above zero and a date before the cutoff. It is paged and ordered by
                // release key, which is the second column handed on as OrderKey.
                qry.append("SELECT "+ YFSEntityDBHome.YANTRA_IDENTIFIER +" ORS.ORDER_HEADER_KEY, ORS.ORDER_RELEASE_KEY, MIN(STATUS_DATE) ");
                qry.append(" FROM YFS_ORDER_RELEASE_STATUS ORS, YFS_ORDER_HEADER OH");
                qry.append(" WHERE OH.ORDER_HEADER_KEY = ORS.ORDER_HEADER_KEY ");
                qry
                .append(" AND (ORDER_RELEASE_KEY > ' ' OR ORDER_RELEASE_KEY IS NOT NULL )");
                qry.append(" AND OH.ENTERPRISE_KEY = '" + escapeSqlLiteral(eKey) + "' ");
                qry.append(" AND OH.DOCUMENT_TYPE = '" + escapeSqlLiteral(sDocType) + "' ");
                qry.append(" AND STATUS = '" + escapeSqlLiteral(sStatus) + "' ");
                qry.append(" AND STATUS_QUANTITY > 0 ");
                qry.append(" AND STATUS_DATE < " + sMinTime + " ");
                if (!YFCUtils.isVoid(sLastOrderKey)) {
                    qry.append(" AND ORS.ORDER_RELEASE_KEY > '" + escapeSqlLiteral(sLastOrderKey)
                            + "' ");
                }
                qry
                .appendGroupBy("GROUP BY ORS.ORDER_HEADER_KEY, ORS.ORDER_RELEASE_KEY ");
                qry.appendOrderBy("ORDER BY ORS.ORDER_RELEASE_KEY");
            } else 
            {
                // Any other status uses the same filters as the release case but groups per
                // header, so both key columns hold the header key.
                qry.append("SELECT "+ YFSEntityDBHome.YANTRA_IDENTIFIER +" OH.ORDER_HEADER_KEY, OH.ORDER_HEADER_KEY, MIN(STATUS_DATE) ");
                qry.append("FROM YFS_ORDER_HEADER OH, YFS_ORDER_RELEASE_STATUS ORS");
                qry.append(" WHERE OH.ORDER_HEADER_KEY = ORS.ORDER_HEADER_KEY ");
                qry.append("AND OH.ENTERPRISE_KEY = '" + escapeSqlLiteral(eKey) + "' ");
                qry.append("AND DOCUMENT_TYPE = '" + escapeSqlLiteral(sDocType) + "' ");
                qry.append("AND STATUS = '" + escapeSqlLiteral(sStatus) + "' ");
                qry.append("AND STATUS_QUANTITY > 0 ");
                qry.append("AND STATUS_DATE < " + sMinTime + " ");
                if (!YFCUtils.isVoid(sLastOrderKey)) {
                    qry.append("AND OH.ORDER_HEADER_KEY > '" + escapeSqlLiteral(sLastOrderKey)
                            + "' ");
                }
                qry.appendGroupBy("GROUP BY OH.ORDER_HEADER_KEY ");
                qry.appendOrderBy("ORDER BY OH.ORDER_HEADER_KEY");
            }
            if (cat.isDebugEnabled()) {
                cat.debug("*************sSQLStmnt: "
                        + qry.getReadableWhereClause());
            }

            // The statement comes from the order header entity's connection. The inner finally
            // closes it even when reading fails.
            Statement oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
                    oOHDBhome).createStatement();
            try {
            ResultSet oRecSet = oStmnt.executeQuery(
                            qry.getReadableWhereClause(true));

            // read at most iNumTasksToBuffer rows
            for (int iRowNum = 0; iRowNum < iNumTasksToBuffer && oRecSet.next(); iRowNum++)
            {
                HashMap oMap = new HashMap(4);
                oMap.put("OrderHeaderKey", oRecSet.getString(1));
                oMap.put("OrderKey", oRecSet.getString(2));
                // Column 3 is the query's date value (the grouped minimum, or MODIFYTS for held
                // orders), wrapped in a YFCDate.
                oMap.put("MinStatusDate", new YFCDate(oRecSet.getTimestamp(3)));
                oMap.put("Status", sStatus);
                colOrders.add(oMap);
            }

            oRecSet.close();
            } finally {
                oStmnt.close();
            }

        } catch (SQLException ex) {
            // SQL errors are rethrown as YFCException carrying the statement text in the
            // SQLStatement attribute.
            YFCException yex = new YFCException(ex);
            yex.setAttribute("SQLStatement", qry.getReadableWhereClause());
            throw yex;
        } finally {
            cat.endTimer("getOrdersForStatus");
        }
    }    
   
    /**
     * Loads order data into sPipelineDataBuf at the named level. ORDER adds header data,
     * ORDER_LINE adds header and line, and ORDER_RELEASE adds header, line and release. Each
     * non-void key is read first, and a key with no matching row throws YFCException YFS10001,
     * even when that level would not use it. Void keys are skipped, and an unknown level adds
     * nothing.
     */
    private void getPublishDataBuf(YFSContext oEnv, String sModificationLevel,
            String oOrderHeaderKey, String oOrderLineKey,
            String oOrderReleaseKey,
            YFCDataBuf sPipelineDataBuf)
    {
        cat.beginTimer("getPublishDataBuf");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters :" + sModificationLevel + ":"
                    + oOrderHeaderKey + ":" + oOrderLineKey + ":"
                    + oOrderReleaseKey + ":" + sPipelineDataBuf);
        }
        try {
            YFS_Order_Header oOrderHeader = null;
            YFS_Order_Line oOrderLine = null;
            YFS_Order_Release oOrderRelease = null;
            if (!YFCUtils.isVoid(oOrderHeaderKey)) {
                oOrderHeader = YFS_Order_HeaderDBHome.getInstance()
                .selectWithPK(oEnv, oOrderHeaderKey);
                if (oOrderHeader == null) {
                    throw new YFCException("YFS10001");
                }
            }
            if (!YFCUtils.isVoid(oOrderLineKey)) 
            {
                oOrderLine = YFS_Order_LineDBHome.getInstance().selectWithPK(
                        oEnv,
                        oOrderLineKey);
                if (oOrderLine == null) 
                { 
                    throw new YFCException("YFS10001");
                }
            }
            if (!YFCUtils.isVoid(oOrderReleaseKey)) 
            {
                oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPK(
                        oEnv, oOrderReleaseKey);
                if (oOrderRelease == null)
                {
                    throw new YFCException("YFS10001");
                }
            }
            if (YFCUtils.equals(sModificationLevel, "ORDER")) 
            {
                if (oOrderHeader != null)
                {
                    oOrderHeader.loadOrderHeaderBuf (oEnv, sPipelineDataBuf);
                }
            } else if (YFCUtils.equals(sModificationLevel, "ORDER_LINE")) {
                if (oOrderHeader != null)
                {
                    oOrderHeader.loadOrderHeaderBuf (oEnv, sPipelineDataBuf);
                }
                if (oOrderLine != null)
                {
                    oOrderLine.loadOrderLineBuf (oEnv, sPipelineDataBuf);
                }
            } else if (YFCUtils.equals(sModificationLevel, "ORDER_RELEASE")) 
            {
                if (oOrderHeader != null)
                {
                    oOrderHeader.loadOrderHeaderBuf (oEnv, sPipelineDataBuf);
                }
                if (oOrderLine != null)
                {
                    oOrderLine.loadOrderLineBuf (oEnv, sPipelineDataBuf);
                }
                if (oOrderRelease != null)
                {
                    oOrderRelease.getOrderReleaseBuf (oEnv, sPipelineDataBuf);
                }
            }
        } finally {
            cat.endTimer("getPublishDataBuf");
        }

    }    
}
