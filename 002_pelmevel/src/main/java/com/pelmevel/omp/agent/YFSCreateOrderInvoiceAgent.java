/*
 * Runs one task-queue task that creates an invoice for an order. It loads the task row named by
 * the input, builds an Order document from the task's data key and task key, and copies an
 * optional LightInvoice filter. It then calls createOrderInvoice and counts the invoice in the
 * statistics context.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YFSCreateOrderInvoiceAgent extends YCPTaskQueueAgent {
	private static YFCLogCategory cat =
			YFCLogCategory.instance(YFSCreateOrderInvoiceAgent.class);

	public void executeTask(YFSEnvironment env, Document inDoc) {
		YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inYFCDocElem = inYFCDoc.getDocumentElement();
		YFS_Task_Queue oTq =
				YFS_Task_QueueDBHome.getInstance().selectWithKey((YFSContext) env, inYFCDocElem);
		// A missing task row ends without an invoice; the error is logged only when the checked
		// system property is true.
		if (oTq == null) {
			if (Boolean.getBoolean("yantra.agent.logmessage"))
				cat.error("Task Q not found");
			return;
		}

		YFCDocument oDoc = YFCDocument.createDocument("Order");
		YFCElement eOrderHeader = oDoc.getDocumentElement();
		eOrderHeader.setAttribute("OrderHeaderKey", oTq.getData_Key());
		eOrderHeader.setAttribute("TaskQKey", oTq.getTask_Q_Key());

		YFCElement root = inYFCDoc.getDocumentElement();
		YFCElement elemTransactionFilters = root.getChildElement("TransactionFilters");
		// LightInvoice is passed on only when the TransactionFilters element gives a non-void
		// value.
		if(!YFCUtils.isVoid(elemTransactionFilters.getAttribute("LightInvoice")))
			eOrderHeader.setAttribute("LightInvoice", elemTransactionFilters.getAttribute("LightInvoice"));

		YFSApiImpl ap = new YFSApiImpl();
		ap.createOrderInvoice(env, oDoc.getDocument());
		// The counter grows only after createOrderInvoice returns; exceptions reach the caller
		// unwrapped and skip it.
		YFCStatisticsContextFactory.getContext().
				addToStatistic("NumOrderInvoicesCreated", 1.0);
	}
}
