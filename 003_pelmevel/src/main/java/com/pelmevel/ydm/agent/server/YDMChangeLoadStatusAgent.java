/*
 * Runs one task-queue entry for a load status change. It reads the task queue record named by the
 * input document and looks up the load by the task's data key through the YDMFactory cache. It
 * then hands the whole input document to YDMApiImpl.changeLoadStatus and adds one to
 * NumLoadsChanged.
 */
package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ydm.api.YDMApiImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YDMChangeLoadStatusAgent extends YCPTaskQueueAgent {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMChangeLoadStatusAgent.class.getName());

	public void executeTask(YFSEnvironment env, Document inDoc) {
		YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inYFCDocElem = inYFCDoc.getDocumentElement();
		YFSContext oEnv = (YFSContext)env;
		YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);
		if (oTq == null) {
			// A missing task record is logged only when the yantra.agent.logmessage system
			// property is true; either way the method just returns.
			if (Boolean.getBoolean("yantra.agent.logmessage")) {
				cat.error("Task Q not found");
			}
			return;
		}
		
		YFS_Load oLoad = YDMFactory.getCache(oEnv).
				getLoad(oEnv, oTq.getData_Key());
		// When the load no longer exists, the task entry is deleted and no status change is
		// attempted.
		if (oLoad == null) {
			oTq.delete();
			return;
		}
		YDMApiImpl oApiImpl = new YDMApiImpl();
		oApiImpl.changeLoadStatus(env, inDoc);
		YFCStatisticsContextFactory.getContext().addToStatistic("NumLoadsChanged", 1);
	}
}
