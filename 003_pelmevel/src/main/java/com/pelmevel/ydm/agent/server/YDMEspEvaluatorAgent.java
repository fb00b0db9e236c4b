package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ydm.business.shipment.YDMEspEvaluator;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/*
 * Task queue agent that performs the ESP evaluation of the shipment
 * referenced by the task queue record.
 */
public class YDMEspEvaluatorAgent extends YCPTaskQueueAgent {
	/**
	 * The task fails with YDM00001 when the input is null and YDM00002 when it has no root
	 * element.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMEspEvaluatorAgent.class);

	/**
	 * Runs the ESP evaluation for the shipment of the task queue record in the input document.
	 * 
	 * @param env
	 *            the environment context
	 * @param inDoc
	 *            a document identifying the task queue record
	 */
	public void executeTask(YFSEnvironment env, Document inDoc) {

		try {
			cat.beginTimer("EspEvaluator");

			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inYFCDocElem = null;

			if (inDoc == null) {
				throw new YFCException("YDM00001", "");
			} else {
				inYFCDocElem = inYFCDoc.getDocumentElement();
				if (inYFCDocElem == null) {
					throw new YFCException("YDM00002", "");
				} else {
					cat.debug("EspEvaluator");
					cat.debug(inYFCDoc.getString());
				}
			}

			YFSContext oEnv = (YFSContext) env;

			// A missing task queue record ends the task; the error is only logged when the
			// yantra.agent.logmessage system property is true.
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv,
					inYFCDocElem);

			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}

			// The shipment is locked for update, waiting if needed, before the evaluation reads
			// and changes it.
			YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance()
					.selectWithPKForUpdWait(oEnv, oTq.getData_Key());
			YDMEspEvaluator oEspEvaluator = new YDMEspEvaluator();
			oEspEvaluator.performEspEvaluation(oEnv, oShipment, oTq);
		} catch (Exception ex) {
			// Every failure, checked or not, is rethrown wrapped in a YFCException.
			throw new YFCException(ex);
		} finally {
			cat.endTimer("EspEvaluator");
		}

	}
}
