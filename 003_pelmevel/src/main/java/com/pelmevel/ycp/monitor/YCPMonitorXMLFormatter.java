package com.pelmevel.ycp.monitor;

import com.pelmevel.shared.dbi.YFS_Monitor_Consolidation;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * Builds the document of the alerts raised together for a consolidation (the evaluators of the
 * rules raising them); null when there is nothing to raise.
 */
public interface YCPMonitorXMLFormatter
{
	/**
	 * For a null result the handler raises no event, yet still records the alerts.
	 */
	public YFCElement createMonitorAlertXML(YFSContext ctx, List applicableAlerts, YFS_Monitor_Consolidation oConsol);
}
