package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.schedule.YFSReleaseUpdate;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;

import org.w3c.dom.Document;

/**
 * Task-queue agent that releases the order behind each task record it is given, copying the
 * release filters from the agent input.
 */
public class YFSReleaseOrderAgent extends YCPTaskQueueAgent implements
		YFSAPILiterals {
	// initialize the category
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSReleaseOrderAgent.class.getName());

	/**
	 * Releases the order held by the task queue record named in the input.
	 * 
	 * @param env
	 *            environment
	 * @param inDoc
	 *            input message as xml
	 * 
	 */

	public void executeTask(YFSEnvironment env, Document inDoc) {
		// wrap the input document

		try {
			cat.beginTimer("releaseOrderAgent");

			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement root = inYFCDoc.getDocumentElement();
			YFCElement elemTransactionFilters = root.getChildElement("TransactionFilters");

			// find the YFS_Task_Queue using the key in the input
			YFS_Task_Queue oTq = (YFS_Task_Queue) YFS_Task_QueueDBHome
					.getInstance().selectWithKey((YFSContext) env, root);

			// With no task record for the input key, the agent returns without releasing anything.
			// The error is logged only when the JVM system property yantra.agent.logmessage is
			// "true".
			if (oTq == null) {
				if (Boolean
						.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}
			// build the release input for the order on the task, copying the
			// filters that are set
			YFCDocument oDoc = YFCDocument.createDocument();
			YFCElement eOrderHeader = (YFCElement) oDoc
					.createElement("ReleaseOrder");
			oDoc.appendChild(eOrderHeader);
			// The task's data object is cast to an order header, so this agent only handles tasks
			// whose data object is an order. Any other type fails the cast and is rethrown as
			// YFCException.
			eOrderHeader.setAttribute("OrderHeaderKey", ((YFS_Order_Header) oTq
					.getDataObject()).getOrder_Header_Key());
			// Each filter is copied only when it has a value. An unset filter is left off the
			// release input.
			if (!YFCUtils.isVoid(elemTransactionFilters
					.getAttribute("IgnoreReleaseDate"))) {			  
				eOrderHeader.setAttribute("IgnoreReleaseDate", elemTransactionFilters
						.getAttribute("IgnoreReleaseDate"));
			}
			if (!YFCUtils
					.isVoid(elemTransactionFilters.getAttribute("CheckInventory"))) {
				eOrderHeader.setAttribute("CheckInventory", elemTransactionFilters
						.getAttribute("CheckInventory"));
			}

			// log the release input when verbose logging is enabled

			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:"
						+ YFCLogUtil.toString(eOrderHeader));

			}

			// release the order

			YFSReleaseUpdate.releaseOrder((YFSContext) env, oDoc, oTq);

		} catch (Exception ex) {
			// wrap and rethrow
			throw new YFCException(ex);
		} finally {
			// Ending the timer in finally closes it on the early return and when an exception is
			// rethrown.
			cat.endTimer("releaseOrderAgent");
		}

	}
}
