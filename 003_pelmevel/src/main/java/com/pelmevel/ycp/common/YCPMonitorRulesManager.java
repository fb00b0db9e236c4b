package com.pelmevel.ycp.common;

import com.pelmevel.shared.dbclasses.YFS_Monitor_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the monitor rules that apply to a monitored object.
 */
public class YCPMonitorRulesManager
{
	private static final YCPMonitorRulesManager instance = new YCPMonitorRulesManager();

	public static YCPMonitorRulesManager getInstance()
	{
		return instance;
	}

	/**
	 * The rules of the monitor type (ORDER_MONITOR, SHIPMENT_MONITOR, WORK_ORDER_MONITOR...)
	 * for the pipeline, of the organization whose rules the organization uses (see
	 * YCPConfigurationManager), in effect on the date: no effective from date after it and no
	 * effective to date before it.
	 */
	public List getMonitoringRules(YFCDBContext oEnv, String sOrgCode, String sMonitorType, String sPipelineKey,
			YTimestamp tsDate)
	{
		YFS_Monitor_RuleDBHome oHome = YFS_Monitor_RuleDBHome.getInstance();
		// The organization conditions come first, and every further condition is ANDed to them.
		PLTQueryBuilder qry = YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv, sOrgCode, null,
				null, null, oHome);
		qry.appendAND().appendString("MONITOR_TYPE", "=", sMonitorType);
		// A void pipeline key leaves the pipeline unfiltered, so rules of every pipeline are
		// returned.
		if (!YFCCommon.isVoid(sPipelineKey)) {
			qry.appendAND().appendString("PIPELINE_KEY", "=", sPipelineKey);
		}
		List colRules = new ArrayList();
		// Integer.MAX_VALUE: every matching rule is read, with no row limit.
		for (Iterator i = oHome.listWithWhere(oEnv, qry, Integer.MAX_VALUE).iterator(); i.hasNext();) {
			YFS_Monitor_Rule oRule = (YFS_Monitor_Rule) i.next();
			// A null date keeps every rule, and a void from or to date is open on that side. Both
			// bounds are inclusive, so a rule starting on the date itself is kept.
			if (tsDate != null && !YFCCommon.isVoid(oRule.getEffective_From_Date())
					&& oRule.getEffective_From_Date().after(tsDate)) {
				continue;
			}
			if (tsDate != null && !YFCCommon.isVoid(oRule.getEffective_To_Date())
					&& oRule.getEffective_To_Date().before(tsDate)) {
				continue;
			}
			colRules.add(oRule);
		}
		return colRules;
	}
}
