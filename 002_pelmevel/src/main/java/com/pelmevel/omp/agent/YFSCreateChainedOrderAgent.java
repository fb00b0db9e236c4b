/*
 * Runs one task-queue task that creates chained orders for an order. executeTask loads the
 * task-queue row named by the input, builds an Order document holding the order header key of the
 * task's data object, and passes it with the task to YFSCreateChainedOrder. getLockParameters
 * extends the inherited lock parameters.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.ntier.YFSCreateChainedOrder;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;

import org.w3c.dom.Document;

/**
 * The YFSCreateChainedOrderAgent class defines a Create Chained Order Agent.
 */
public class YFSCreateChainedOrderAgent extends YCPTaskQueueAgent implements YFSAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCreateChainedOrderAgent.class.getName());

	public void executeTask(YFSEnvironment env, Document inDoc) {
		try {
			cat.beginTimer("createChainedOrderAgent");

			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			cat.debug("createChainedOrderAgent");
			YFCElement root = inYFCDoc.getDocumentElement();
			YFS_Task_Queue oTq =
					YFS_Task_QueueDBHome.getInstance().selectWithKey((YFSContext) env, root);
			// A missing task row ends the task quietly; the error is logged only when the JVM
			// system property read by Boolean.getBoolean is true.
			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage"))
					cat.error("Task Q not found");
				return;
			}

			YFCDocument oDoc = YFCDocument.createDocument();
			YFCElement eOrderHeader = oDoc.createElement("Order");
			oDoc.appendChild(eOrderHeader);
			eOrderHeader.setAttribute("OrderHeaderKey",
					((YFS_Order_Header) oTq.getDataObject()).getOrder_Header_Key());
			YFSCreateChainedOrder.createChainedOrder((YFSContext) env, oDoc, oTq);

		} catch (Exception ex) {
			// Every exception, checked or not, is rethrown wrapped in YFCException, and the timer
			// still stops in finally.
			throw new YFCException(ex);
		} finally {
			cat.endTimer("createChainedOrderAgent");
		}
	}

	@Override
	protected String getLockParameters(Document inMessage) {
		String sLockParams = super.getLockParameters(inMessage);
		// Append rollout version to lock parameters
		sLockParams = appendRolloutVersion(sLockParams);
		return sLockParams;
	}
}
