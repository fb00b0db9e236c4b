/*
 * Completes an order from a task queue entry. The entry named by the input document's root element
 * is loaded, and the order held as its data object is passed with the entry to YFSTranComplete
 * unless the order is on hold. Any exception is rethrown wrapped in a YFCException, and the timer
 * ends on every path.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.YFSTranComplete;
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

import org.w3c.dom.Document;

public class YFSCompleteOrderAgent extends YCPTaskQueueAgent {
	private static YFCLogCategory cat =
		YFCLogCategory.instance(YFSCompleteOrderAgent.class.getName());

	public YFSCompleteOrderAgent() {
		super();
	}

	public void executeTask(YFSEnvironment env, Document inDoc) {
		try {
			cat.beginTimer("completeOrder");
			cat.assertLog(inDoc != null, "Input document is null");
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			cat.debug("completeOrder");
			cat.debug(inYFCDoc.getString());
			YFCElement root = inYFCDoc.getDocumentElement();
			cat.assertLog(root != null, "No Root Element");

			YFSContext oEnv = (YFSContext) env;
			//SanityCheck whether the ID present in the task_q exists in the db or not
			YFS_Task_Queue oTq =
				YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, root);
			// A task that no longer exists is skipped without failing. The error is logged only
			// when the JVM system property yantra.agent.logmessage is true.
			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}
			YFS_Order_Header oOrdHdr = (YFS_Order_Header) oTq.getDataObject();
			//Make sure that order has not been placed on hold
			YFSTranComplete oTranComplete = new YFSTranComplete();
			// The hold flag is compared case-insensitively. A held order is skipped silently, and
			// any other flag value lets it complete.
			if (!"Y".equalsIgnoreCase(oOrdHdr.getHold_Flag())) {
				oTranComplete.tranComplete(
					oEnv,
					oOrdHdr.getEnterprise_Key(),
					oOrdHdr.getOrder_No(),
					oOrdHdr.getOrder_Header_Key(),
					oTq);
			}
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			cat.endTimer("completeOrder");
		}
	}
}
