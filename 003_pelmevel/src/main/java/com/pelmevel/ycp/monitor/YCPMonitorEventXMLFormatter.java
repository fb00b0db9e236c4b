package com.pelmevel.ycp.monitor;

import com.pelmevel.shared.dbi.YFS_Monitor_Consolidation;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

/**
 * The common part of the alert documents of the monitors. The monitor template of the
 * transaction (template/monitor/TRANSACTION.xml) has the root of the document, with the
 * monitored object and its MonitorRule elements below.
 */
public class YCPMonitorEventXMLFormatter
{
	private static final String DEFAULT_ROOT = "MonitorConsolidation";

	/**
	 * A document whose root has the attributes of the consolidation the root template asks for
	 * (all, when it names none) and the TransactionId the alert is raised for.
	 */
	public YFCDocument getMonitorEventXML(YFSContext ctx, YFS_Monitor_Consolidation oConsol, String sTransactionId)
	{
		YFCDocument docTemplate = YCPTemplateManager.getInstance().getMonitorTemplate(ctx, sTransactionId, null);
		YFCElement eRootTemplate = docTemplate == null ? null : docTemplate.getDocumentElement();
		// Without a template, the root is MonitorConsolidation.
		String sRootName = eRootTemplate == null ? DEFAULT_ROOT : eRootTemplate.getTagName();
		YFCDocument docEvent = YFCDocument.createDocument();
		// Without a consolidation, the root has no attribute but TransactionId.
		YFCElement eRoot = oConsol == null ? docEvent.createElement(sRootName)
				: oConsol.getXML(docEvent, eRootTemplate, sRootName);
		// Set after the consolidation's attributes, so it replaces any TransactionId among them.
		eRoot.setAttribute("TransactionId", sTransactionId);
		docEvent.appendChild(eRoot);
		return docEvent;
	}

	/**
	 * The MonitorRule element of the transaction's monitor template, wherever it is; null when
	 * there is none.
	 */
	public YFCElement getMonitorRuleTemplate(YFSContext ctx, String sTransactionId)
	{
		YFCDocument docTemplate = YCPTemplateManager.getInstance().getMonitorTemplate(ctx, sTransactionId, null);
		if (docTemplate == null || docTemplate.getDocumentElement() == null) {
			return null;
		}
		YFCElement eRoot = docTemplate.getDocumentElement();
		// A template whose root is MonitorRule is returned as it is.
		if ("MonitorRule".equals(eRoot.getTagName())) {
			return eRoot;
		}
		YFCNodeList<YFCElement> colRules = eRoot.getElementsByTagName("MonitorRule");
		// getElementsByTagName searches all descendants in document order, and the first match
		// wins.
		return colRules.getLength() == 0 ? null : colRules.item(0);
	}
}
