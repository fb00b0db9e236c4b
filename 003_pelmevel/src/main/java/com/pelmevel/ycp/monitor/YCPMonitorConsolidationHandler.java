/*
 * Collects rule evaluators and, in process, asks each one when it is next due and whether it
 * raises now. Alerts that are not yet recorded are grouped by consolidation key, or by the
 * evaluator itself when its rule has none. One event is raised per group, and each alert is then
 * recorded so a later run skips it. Evaluators and the formatter must be set before process runs.
 * Without a formatter, no event is raised but the alerts are still recorded.
 */
package com.pelmevel.ycp.monitor;

import com.pelmevel.shared.dbclasses.YFS_Monitor_AlertDBHome;
import com.pelmevel.shared.dbclasses.YFS_Monitor_ConsolidationDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Alert;
import com.pelmevel.shared.dbi.YFS_Monitor_Consolidation;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Evaluates the rules of one monitored object and raises their alerts, those of the rules of a
 * consolidation together: the XML formatter builds the alert document, raised as the event
 * ON_ALERT of the monitor transaction the document names (attribute TransactionId of its
 * root). An alert is raised once: each is recorded (YFS_MONITOR_ALERT) by rule, object and
 * time due, and not raised again.
 */
public class YCPMonitorConsolidationHandler
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPMonitorConsolidationHandler.class);
	public static final String ALERT_EVENT = "ON_ALERT";

	private YCPMonitorXMLFormatter oXMLFormatter = null;
	/**
	 * Evaluators stay in the order they were added, and that order decides the order of the groups
	 * and so the order of the events.
	 */
	private final List colEvaluators = new ArrayList();

	public void setXMLFormatter(YCPMonitorXMLFormatter oXMLFormatter)
	{
		this.oXMLFormatter = oXMLFormatter;
	}

	public void addEvaluator(YCPMonitorRuleEvaluator oEval)
	{
		colEvaluators.add(oEval);
	}

	/**
	 * Raises the alerts due and returns when the object is next to be monitored: the earliest
	 * time a rule is next due, the high timestamp when none is.
	 */
	public YTimestamp process(YFSContext ctx)
	{
		YTimestamp nextAlertTs = YTimestamp.getHighTimestamp();
		// A LinkedHashMap keeps each group where its first alert was found, so the events follow
		// the evaluators' order.
		Map mapAlertsByConsolidation = new LinkedHashMap();
		for (Iterator i = colEvaluators.iterator(); i.hasNext();) {
			YCPMonitorRuleEvaluator oEval = (YCPMonitorRuleEvaluator) i.next();
			// Every evaluator can lower the returned time, whether it raises or not. A rule that
			// doesn't apply reports the high timestamp, which never lowers it.
			if (oEval.getNextAlertTs().before(nextAlertTs)) {
				nextAlertTs = oEval.getNextAlertTs();
			}
			// isRaiseAlert is tested first, so the database count only runs for rules that would
			// raise.
			if (oEval.isRaiseAlert() && !isAlreadyRaised(ctx, oEval)) {
				String sConsolidationKey = oEval.getMonitorRule().getMonitor_Consolidation_Key();
				// With the evaluator itself as the key, each unconsolidated rule gets a group of
				// its own. Two rules that share consolidation key C1 land in one list.
				Object oGroupKey = YFCCommon.isVoid(sConsolidationKey) ? oEval : sConsolidationKey;
				List colAlerts = (List) mapAlertsByConsolidation.get(oGroupKey);
				if (colAlerts == null) {
					colAlerts = new ArrayList();
					mapAlertsByConsolidation.put(oGroupKey, colAlerts);
				}
				colAlerts.add(oEval);
			}
		}
		for (Iterator i = mapAlertsByConsolidation.entrySet().iterator(); i.hasNext();) {
			Map.Entry oEntry = (Map.Entry) i.next();
			List colAlerts = (List) oEntry.getValue();
			// Every list has at least one evaluator, and all of them share the consolidation key,
			// so the first one's key stands for the group. That key is void for a group keyed by
			// an evaluator.
			raiseAlerts(ctx, ((YCPMonitorRuleEvaluator) colAlerts.get(0)).getMonitorRule().getMonitor_Consolidation_Key(),
					colAlerts);
		}
		return nextAlertTs;
	}

	private void raiseAlerts(YFSContext ctx, String sConsolidationKey, List colAlerts)
	{
		YFS_Monitor_Consolidation oConsol = YFCCommon.isVoid(sConsolidationKey) ? null
				: YFS_Monitor_ConsolidationDBHome.getInstance().selectWithPK(ctx, sConsolidationKey);
		YCPMonitorRuleEvaluator oFirst = (YCPMonitorRuleEvaluator) colAlerts.get(0);
		// The formatter receives the whole group, and the consolidation row or null when the key
		// is void.
		YFCElement eAlert = oXMLFormatter == null ? null : oXMLFormatter.createMonitorAlertXML(ctx, colAlerts, oConsol);
		if (eAlert != null) {
			String sTransactionId = eAlert.getAttribute("TransactionId");
			YFCDocument docAlert = YFCDocument.createDocument();
			// A deep import puts the alert element into a fresh document of its own for the event.
			docAlert.appendChild(docAlert.importNode(eAlert, true));
			// The event carries the key data of the first evaluator's object only.
			new YFSEventManager().raiseEvent(ctx, oFirst.getDataProvider().getHeaderKeyData(ctx), docAlert,
					sTransactionId, ALERT_EVENT, null);
		} else {
			cat.debug("No alert document for consolidation " + sConsolidationKey);
		}
		// Alerts are recorded even when no document was built, so such a group is not tried again
		// on later runs.
		for (Iterator i = colAlerts.iterator(); i.hasNext();) {
			recordAlert(ctx, (YCPMonitorRuleEvaluator) i.next());
		}
	}

	/**
	 * An alert counts as raised only when a row matches the rule, the object reference and the due
	 * time exactly, so a changed due time is raised again.
	 */
	private boolean isAlreadyRaised(YFSContext ctx, YCPMonitorRuleEvaluator oEval)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("MONITOR_RULE_KEY", "=", oEval.getMonitorRule().getMonitor_Rule_Key());
		qry.appendAND().appendString("ALERT_REFERENCE", "=", getAlertReference(ctx, oEval));
		qry.appendAND().appendYTimestamp("ALERT_TS", "=", oEval.getAlertTs());
		return YFS_Monitor_AlertDBHome.getInstance().countWithWhere(ctx, qry) > 0;
	}

	private void recordAlert(YFSContext ctx, YCPMonitorRuleEvaluator oEval)
	{
		YFS_Monitor_Alert oAlert = YFS_Monitor_Alert.newInstance(ctx);
		oAlert.setMonitor_Rule_Key(oEval.getMonitorRule().getMonitor_Rule_Key());
		oAlert.setMonitor_Consolidation_Key(oEval.getMonitorRule().getMonitor_Consolidation_Key());
		oAlert.setAlert_Reference(getAlertReference(ctx, oEval));
		oAlert.setAlert_Ts(oEval.getAlertTs());
		YFS_Monitor_AlertDBHome.getInstance().insert(ctx, oAlert);
	}

	/**
	 * The monitored object: the keys (attributes named ...Key) of its key data.
	 */
	private static String getAlertReference(YFSContext ctx, YCPMonitorRuleEvaluator oEval)
	{
		Map mapKeyData = oEval.getDataProvider().getHeaderKeyData(ctx);
		StringBuffer sbReference = new StringBuffer();
		if (mapKeyData != null) {
			// Sorting through a TreeMap makes the reference independent of the map's own order.
			// For {ShipmentKey=, Status=X, OrderHeaderKey=A1} the result is "OrderHeaderKey=A1;",
			// because the void value and the non-Key attribute are skipped.
			for (Iterator i = new TreeMap(mapKeyData).entrySet().iterator(); i.hasNext();) {
				Map.Entry oEntry = (Map.Entry) i.next();
				if (String.valueOf(oEntry.getKey()).endsWith("Key") && !YFCCommon.isVoid(oEntry.getValue())) {
					sbReference.append(oEntry.getKey()).append('=').append(oEntry.getValue()).append(';');
				}
			}
		}
		return sbReference.toString();
	}
}
