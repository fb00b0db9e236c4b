/*
 * Closes one shipment per task queue record. The input document must have a root element, which is
 * used to read the task record; the shipment whose key is the task's data key is then selected for
 * update with wait. The closing logic receives both the shipment and the task. Each successful run
 * adds 1 to the NumShipmentsClosed statistic, and the closeShipment timer ends in every case.
 */
package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ydm.business.YDMCloseShipment;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YDMCloseShipmentAgent extends YCPTaskQueueAgent {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMCloseShipmentAgent.class.getName());

	/**
	 * Closes the shipment referenced by the task queue record in the input document.
	 * 
	 * @param env
	 *            the environment context
	 * @param inDoc
	 *            a document identifying the task queue record
	 */
	public void executeTask(YFSEnvironment env, Document inDoc) {

		try {
			cat.beginTimer("closeShipment");

			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inYFCDocElem = null;

			if (inDoc == null) {
				throw new YFCException("YDM00001", "");
			} else {
				inYFCDocElem = inYFCDoc.getDocumentElement();
				if (inYFCDocElem == null) {
					throw new YFCException("YDM00002", "");
				} else {
					cat.debug("closeShipment");
					cat.debug(inYFCDoc.getString());
				}
			}

			YFSContext oEnv = (YFSContext) env;

			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv,
					inYFCDocElem);

			// A missing task record is not an error: the method returns quietly and logs only when
			// the yantra.agent.logmessage system property is "true".
			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}

			YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance()
					.selectWithPKForUpdWait(oEnv, oTq.getData_Key());

			YDMCloseShipment oCloseShipment = new YDMCloseShipment();
			oCloseShipment.closeShipment(oEnv, oShipment, oTq);

			YFCStatisticsContextFactory.getContext().addToStatistic("NumShipmentsClosed",
					1.0);
		} catch (Exception ex) {
			// Any failure, including the YDM00001 and YDM00002 checks above, reaches the caller
			// wrapped in a YFCException.
			throw new YFCException(ex);
		} finally {
			cat.endTimer("closeShipment");
		}

	}
}
