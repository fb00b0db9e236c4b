/*
 * Runs one task-queue entry for a shipment status change. It reads the task queue record named by
 * the input document and loads the shipment by the task's data key through
 * YFS_ShipmentDBHome.selectWithPK. It then hands the whole input document to
 * YDMApiImpl.changeShipmentStatus and adds one to NumShipmentsChanged.
 */
package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ydm.api.YDMApiImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YDMChangeShipmentStatusAgent extends YCPTaskQueueAgent {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMChangeShipmentStatusAgent.class);

	public void executeTask(YFSEnvironment env, Document inDoc) {
		YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inYFCDocElem = inYFCDoc.getDocumentElement();
		YFSContext oEnv = (YFSContext)env;
		YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);
		if (oTq == null) {
			// A missing task record is logged only when the yantra.agent.logmessage system
			// property is true; either way the method just returns without error.
			if (Boolean.getBoolean("yantra.agent.logmessage")) {
				cat.error("Task Q not found");
			}
			return;
		}
		
		YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().
				selectWithPK(oEnv, oTq.getData_Key());
		// When the shipment no longer exists, the task entry is deleted and the status change is
		// skipped.
		if (oShipment == null) {
			oTq.delete();
			return;
		}
		YDMApiImpl oApiImpl = new YDMApiImpl();
		oApiImpl.changeShipmentStatus(env, inDoc);
		YFCStatisticsContextFactory.getContext().addToStatistic("NumShipmentsChanged", 1);
	}
}
