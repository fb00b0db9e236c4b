/*
 * Consolidates the work named by one task queue record into a shipment, with transaction auditing
 * switched off on the context while it runs. After checking the input document, it reads the task
 * record and hands it to the consolidation logic. NumOrderReleasesConsolidated is counted only
 * when that logic returns a non-void document. The default task queue interval is overridden with
 * 1.0.
 */
package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ydm.business.YDMConsolidateToShipment;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YDMConsolidateToShipmentAgent extends YCPTaskQueueAgent {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMConsolidateToShipmentAgent.class.getName());

	/**
	 * 
	 * @param env
	 *            the environment context.
	 * @param inDoc
	 *            - document identifying the task queue record
	 */
	public void executeTask(YFSEnvironment env, Document inDoc) 
	{
		try {
			cat.beginTimer("consolidateToShipment");
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inYFCDocElem = null;

			if (inDoc == null) {
				throw new YFCException("YDM00001", "");
			} else {
				inYFCDocElem = inYFCDoc.getDocumentElement();
				if (inYFCDocElem == null) {
					throw new YFCException("YDM00002", "");
				} else {
					cat.debug("consolidateToShipment");
					cat.debug(inYFCDoc.getString());
				}
			}

			YFSContext oEnv = (YFSContext) env;
			// transaction audit is turned off while consolidating and restored afterwards
			boolean bAuditRequired =  oEnv.isTranAuditRequired();
			oEnv.setTranAuditRequired(false);

			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);

			if (oTq == null) 
			{
				if (Boolean.getBoolean("yantra.agent.logmessage")) 
				{
					cat.error("Task Q not found");
				}
				// The early return for a missing task must restore the saved flag as well, or the
				// shared context would keep auditing disabled after this call.
				oEnv.setTranAuditRequired(bAuditRequired);
				return;
			}
			YDMConsolidateToShipment oConsolidateToShipment = new YDMConsolidateToShipment();
			YFCDocument outDoc = oConsolidateToShipment.consolidateToShipment(oEnv, oTq);
			// Only a non-void result document counts toward the statistic; a void one leaves it
			// unchanged.
			if (!YFCObject.isVoid(outDoc)) {
				YFCStatisticsContextFactory.getContext().addToStatistic("NumOrderReleasesConsolidated", 1.0);
			}
			oEnv.setTranAuditRequired(bAuditRequired);
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			cat.endTimer("consolidateToShipment");
		}

	}
	
	/**
	 * Return the default Task Q interval
	 */
	protected double getNextTaskQIntervalDefaultTime()
	{
		return 1.00d;
	}
	
}
