/*
 * Routes one shipment per task queue record. The input document must have a root element; it
 * identifies the task record, whose data key is the shipment key used to fetch the shipment
 * through the factory cache. The shipment manager then routes that shipment together with the
 * task. Each success adds 1 to NumRouted, and the routeShipment timer always ends in the finally
 * block.
 */
package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ydm.business.shipment.YDMShipmentManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YDMRoutingAgent extends YCPTaskQueueAgent {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMRoutingAgent.class.getName());


	/**
	 * Routes the shipment referenced by the task queue record in the input document.
	 * 
	 * @param env
	 *            the environment context
	 * @param inDoc
	 *            a document identifying the task queue record
	 */
	public void executeTask(YFSEnvironment env, Document inDoc) {
		try {
			cat.beginTimer("routeShipment");

			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inYFCDocElem = null;

			if (inDoc == null) {
				throw new YFCException("YDM00001", "");
			} else {
				inYFCDocElem = inYFCDoc.getDocumentElement();
				if (inYFCDocElem == null) {
					throw new YFCException("YDM00002", "");
				} else {
					// The document is serialized only when debug logging is enabled, which avoids
					// building the string otherwise.
					if (cat.isDebugEnabled()) {
						cat.debug("routeShipment");
						cat.debug(inYFCDoc.getString());
					}
				}
			}

			YFSContext oEnv = (YFSContext) env;

			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);

			// With no task record the method returns without routing or counting; the error is
			// logged only when the yantra.agent.logmessage system property is "true".
			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}

			String sShipmentKey = oTq.getData_Key();
			YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, sShipmentKey, true);

			YDMShipmentManager oShipManager = new YDMShipmentManager();
			oShipManager.routeShipment(oEnv, oShipment, oTq);
			YFCStatisticsContextFactory.getContext().addToStatistic("NumRouted", 1.0);
		} catch (Exception ex) {
			// Every failure, including the input checks above, is rethrown wrapped in
			// YFCException.
			throw new YFCException(ex);
		} finally {
			cat.endTimer("routeShipment");
		}

	}
}
