/*
 * Creates an order invoice for one queued task. It first checks that a task-queue record exists
 * for the incoming document's root element. It then passes the original document unchanged to
 * YFSApiImpl.createOrderInvoice and adds one to the NumOrderInvoicesCreated statistic.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YFSCreateOrderInvoiceAgent extends YCPTaskQueueAgent {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCreateOrderInvoiceAgent.class);

	public void executeTask(final YFSEnvironment env, Document inDoc)
		{
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inYFCDocElem  = inYFCDoc.getDocumentElement();
			YFSContext oEnv = (YFSContext) env;
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);
			// With no matching queue record nothing is invoiced or counted, and the error is
			// logged only when the yantra.agent.logmessage system property is true.
			if(oTq==null) {
				if(Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}
			new YFSApiImpl().createOrderInvoice(env,inDoc);
			// The counter is incremented only after createOrderInvoice returns without throwing.
			YFCStatisticsContextFactory.getContext().addToStatistic("NumOrderInvoicesCreated", 1.0);
		}

}
