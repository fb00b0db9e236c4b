package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ydm.api.YDMApiImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * Task queue agent that creates a shipment invoice; error YDM00005 from the API removes the task
 * instead of failing it.
 */
public class YDMCreateShipmentInvoiceAgent extends YCPTaskQueueAgent {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMCreateShipmentInvoiceAgent.class);

	
	/**
	 * Creates the shipment invoice for the task queue record in the input document.
	 * 
	 * @param env
	 *            the environment context
	 * @param inDoc
	 *            a document identifying the task queue record
	 */
	public void executeTask(YFSEnvironment env, Document inDoc) {

		// There are no null checks here: a null document or missing root element fails in the
		// conversion or lookup, and nothing wraps that failure.
		YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inYFCDocElem = inYFCDoc.getDocumentElement();

		YFSContext oEnv = (YFSContext) env;

		YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);
		if (oTq == null) {
			if (Boolean.getBoolean("yantra.agent.logmessage")) {
				cat.error("Task Q not found");
			}
			return;
		}
		try {
			YDMApiImpl oYdmApiImpl = new YDMApiImpl();
			// The original input document, not the task queue record, is passed to the invoice
			// API.
			oYdmApiImpl.createShipmentInvoice(env, inDoc);
			YFCStatisticsContextFactory.getContext().addToStatistic("NumShipmentInvoicesCreated", 1.0);
		} catch (YFCException ex) {
			String errorCode = ex.getAttribute("ErrorCode");
			// errors other than YDM00005 are rethrown; on YDM00005 the task is removed
			if (!YFCCommon.equals(errorCode, "YDM00005")) {
				throw ex;
			}
			// The task is deleted so the YDM00005 case is not retried, and the exception is not
			// propagated.
			YFS_Task_QueueDBHome.getInstance().delete((YFSContext) env, oTq);
		}
	}

	
}
