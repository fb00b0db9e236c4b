package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPMonitorRulesManager;
import com.pelmevel.ycp.monitor.YCPMonitorConsolidationHandler;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Picks shipments whose next alert time has come and applies the shipment monitoring rules to
 * each.
 */
public class YDMShipmentMonitor {
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentMonitor.class
            .getName());

    /**
     * This methos will return a list of Shipments for which we need to carry out monitoring. All
     * Active Shipments whose next alert timestamp is less than or equal to the current time are
     * returned.
     * 
     * @param oEnv
     *            The Java env object
     * @param sEnterpriseCode
     *            Only Shipments corresponding to this enterprise will be monitored
     * @param sLastShipmentKey
     *            When the agents are run in multi-threaded mode, this field contains the last
     *            shipment key which was buffered.
     * @param eCritElem
     *            Additional criteria for carrying out the monitoring
     * @return List of YFS_Shipment objects corresponding to all shipments which needs to be
     *         monitored
     */
    public List getShipmentsForMonitoring(YFSContext oEnv, String sEnterpriseCode, String sDocType,
            String sLastShipmentKey, YFCElement eCritElem) {
        cat.beginTimer("getShipmentsForMonitoring");
        // The database clock is used, not the JVM clock, so every agent thread compares against
        // the same time.
        YTimestamp nextAlertTS = oEnv.getDBDate();
        PLTQueryBuilder builder = getShipmentsForMonitoringWhereClause(nextAlertTS, sEnterpriseCode,
                sDocType, sLastShipmentKey);
        // Ordering by shipment key lets the next batch resume after the last buffered key with a
        // GT condition.
        builder.appendOrderBy("YFS_SHIPMENT.SHIPMENT_KEY");
        String sNumTasksToBuffer = eCritElem.getAttribute("NumRecordsToBuffer");
        // Defaults to 5000 rows per batch; a non-numeric NumRecordsToBuffer throws
        // NumberFormatException.
        int iNumTasksToBuffer = 5000;
        if (!YFCUtils.isVoid(sNumTasksToBuffer)) {
            iNumTasksToBuffer = (new Integer(sNumTasksToBuffer)).intValue();
        }
        List colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder,
                iNumTasksToBuffer);
        cat.endTimer("getShipmentsForMonitoring");
        return colShipments;
    }

    public PLTQueryBuilder getShipmentsForMonitoringWhereClause(YTimestamp nextAlertTS,
            String sEnterpriseCode, String sDocType, String sLastShipmentKey) {
        YFCDocument shipDoc = YFCDocument.createDocument("Shipment");
        YFCElement shipElem = shipDoc.getDocumentElement();
        shipElem.setAttribute("EnterpriseCode", sEnterpriseCode);
        shipElem.setAttribute("NextAlertTsQryType", "LE");
        shipElem.setAttribute("NextAlertTs", nextAlertTS);
        if (!YFCObject.isVoid(sLastShipmentKey)) {
            shipElem.setAttribute("ShipmentKeyQryType", "GT");
            shipElem.setAttribute("ShipmentKey", sLastShipmentKey);
        }
        if (!YFCObject.isVoid(sDocType)) {
            shipElem.setAttribute("DocumentType", sDocType);
        }
        PLTQueryBuilder builder = YFS_ShipmentDBHome.getInstance().getWhereClausePS(shipElem);
        builder.appendWhereByDefault();
        // Both "N" and a single blank count as open, so rows with a blank closed flag are still
        // monitored.
        builder.appendAND().appendStringForIN("SHIPMENT_CLOSED_FLAG", new String[] { "N", " " });
        cat.debug(" WhereClause For getting Shipments For monitoring "
                + builder.getReadableWhereClause());
        return builder;
    }

    public void doShipmentMonitoring(YFSContext oEnv, YFCElement criteriaElem) {
        YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
                criteriaElem.getAttribute("ShipmentKey"), true);
        if (oShipment != null) {
            monitorShipment(oEnv, oShipment, criteriaElem.getBooleanAttribute(
                    "SuppressNextAlertTsAudit", true));
        }
    }

    /**
     * Carries out monitoring on the specified shipment
     * 
     * @param ctx
     *            The java env
     * @param oShipment
     *            The shipment to be monitored
     */
    private void monitorShipment(YFSContext ctx, YFS_Shipment oShipment,
            boolean bSuppressNextAlertTsAudit) {
        Map oPipelineRules = new HashMap();
        YCPMonitorConsolidationHandler oHandler = new YCPMonitorConsolidationHandler();
        oHandler.setXMLFormatter(new YDMShipmentMonitorXMLProvider());
        YTimestamp nextAlertTs = YTimestamp.getHighTimestamp();
        YTimestamp currentTime = YTimestamp.newTimestamp(ctx.getDBDate());
        YDMShipmentMonitorUserExitProvider oUe = new YDMShipmentMonitorUserExitProvider();
        List oRules = getRulesForPipeline(ctx, oPipelineRules, oShipment.getPipeline_Key(),
                oShipment.getEnterprise_Code(), oShipment.getCreatets());
        for (Iterator ruleIt = oRules.iterator(); ruleIt.hasNext();) {
            YFS_Monitor_Rule oRule = (YFS_Monitor_Rule) ruleIt.next();
            // Rules tied to a hold type are evaluated once for each hold on the shipment; a
            // shipment with no holds gets no evaluator for that rule.
            if (!YFCCommon.isVoid(oRule.getHold_Type_Key())) {
                // go thru shipment hold types
                for (Iterator oHoldIter = oShipment.getShipmentHoldTypeList().iterator(); oHoldIter
                        .hasNext();) {
                    YFS_Shipment_Hold_Type oShipmentHoldType = (YFS_Shipment_Hold_Type) oHoldIter
                            .next();
                    YDMShipmentMonitorDataProvider oDp = new YDMShipmentMonitorDataProvider(
                            oShipment, oShipmentHoldType);
                    YCPMonitorRuleEvaluator oEval = new YCPMonitorRuleEvaluator(ctx, oRule, oDp,
                            currentTime, oUe);
                    oHandler.addEvaluator(oEval);
                }
            } else {
                YDMShipmentMonitorDataProvider oDp = new YDMShipmentMonitorDataProvider(oShipment,
                        null);
                YCPMonitorRuleEvaluator oEval = new YCPMonitorRuleEvaluator(ctx, oRule, oDp,
                        currentTime, oUe);
                oHandler.addEvaluator(oEval);
            }
        }
        // The handler returns the earliest next alert time across all evaluators, which becomes
        // the shipment's new next alert time.
        nextAlertTs = oHandler.process(ctx);
        performShipmentUpdates(ctx, oShipment, nextAlertTs, bSuppressNextAlertTsAudit);
    }

    /**
     * Returns a list of all shipment monitoring rules which apply to the given pipeline.
     * 
     * @param oEnv
     *            The Java env
     * @param oPipelineRules
     *            Not used
     * @param sPipelineKey
     *            The Pipeline Key which is to be matched against
     * @param sOrgCode
     *            Only rules for this enterprise will applicable
     * @param sShipDate
     *            The effective date for the rules
     * @return A List of YFS_Monitor_Rule objects which need to be applied to this Shipment
     */
    private List getRulesForPipeline(YFSContext oEnv, Map oPipelineRules, String sPipelineKey,
            String sOrgCode, YTimestamp sShipDate) {
        List colMonitorRules = YCPMonitorRulesManager.getInstance().
                getMonitoringRules(oEnv, sOrgCode, "SHIPMENT_MONITOR", sPipelineKey, sShipDate);
        return colMonitorRules;
    }

    /**
     * Carries out the relevant updates on the shipment after the monitoring rules have been applied
     * successfully on it.
     * 
     * @param oEnv
     *            The Java env
     * @param oShipment
     *            On which the updates need to be carried out
     * @param minNextAlertTs
     *            The computed nextAlertTs field for the shipment
     * @param bSuppressNextAlertTsAudit
     *            Suppress the transaction audit when only NextAlertTs has changed
     */
    private void performShipmentUpdates(YFSContext oEnv, YFS_Shipment oShipment,
            YFCDate minNextAlertTs, boolean bSuppressNextAlertTsAudit) {
        oShipment.setNext_Alert_Ts(minNextAlertTs);
        String sShipmentKey = oShipment.getShipment_Key();
        boolean bTranAuditReqd = oEnv.isTranAuditRequired();
        // The audit is skipped only when NextAlertTs is the sole changed attribute, so monitor
        // runs that change nothing else leave no audit record.
        if (bSuppressNextAlertTsAudit) {
            String[] changedAttrs = oShipment.getChangedAttributes();
            if (changedAttrs.length == 1 && YFCUtils.equals(changedAttrs[0], "NextAlertTs")) {
                oEnv.setTranAuditRequired(false);
            }
        }

        try {
            YFS_ShipmentDBHome.getInstance().update(oEnv, oShipment);
        } catch (YFCException e) {
            // If the update fails, the row is reread with a lock and only NextAlertTs is
            // reapplied; if the row is gone the original error is rethrown.
            YFS_Shipment oCkShipment = YFS_ShipmentDBHome.getInstance().selectWithPKForUpdWait(oEnv,
                    sShipmentKey);
            if (oCkShipment == null) {
                throw e;
            }
            try {
                oCkShipment.setNext_Alert_Ts(minNextAlertTs);
                YFS_ShipmentDBHome.getInstance().update(oEnv, oCkShipment);
            } catch (YFCException ex) {
                throw ex;
            }
        } finally {
            // Restores the caller's audit setting whether or not the update succeeded.
            oEnv.setTranAuditRequired(bTranAuditReqd);
            cat.debug("perform Shipment updates");
        }
    }

}
