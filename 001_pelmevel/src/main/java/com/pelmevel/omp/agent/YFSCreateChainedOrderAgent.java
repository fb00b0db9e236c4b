/*
 * Creates chained orders from a task queue entry. The entry named by the input's root element is
 * loaded, and an Order document carrying only the order header key of the entry's data object is
 * built. Both are then handed to YFSCreateChainedOrder. Exceptions are rethrown wrapped in a
 * YFCException, and the timer ends on every path.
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

public class YFSCreateChainedOrderAgent extends YCPTaskQueueAgent implements YFSAPILiterals {
	private static YFCLogCategory cat =
		YFCLogCategory.instance(YFSCreateChainedOrderAgent.class.getName());

	public YFSCreateChainedOrderAgent() {
		super();
	}

	public void executeTask(YFSEnvironment env, Document inDoc) {
		try {
			cat.beginTimer("createChainedOrderAgent");
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			cat.debug("createChainedOrderAgent");
			YFCElement root = inYFCDoc.getDocumentElement();

			YFS_Task_Queue oTq =
				YFS_Task_QueueDBHome.getInstance().selectWithKey((YFSContext) env, root);

			// A missing task queue entry ends the task quietly. The error is logged only when the
			// JVM system property yantra.agent.logmessage is true.
			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}

			YFCDocument oDoc = YFCDocument.createDocument();
			YFCElement eOrderHeader = oDoc.createElement("Order");
			oDoc.appendChild(eOrderHeader);
			// The entry's data object is cast to an order header, so the entry must refer to an
			// order.
			eOrderHeader.setAttribute(
				"OrderHeaderKey",
				((YFS_Order_Header) oTq.getDataObject()).getOrder_Header_Key());
			
			YFSCreateChainedOrder.createChainedOrder((YFSContext) env, oDoc, oTq);
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			cat.endTimer("createChainedOrderAgent");
		}
	}
}
