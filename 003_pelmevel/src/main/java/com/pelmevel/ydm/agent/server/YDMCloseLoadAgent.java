/*
 * Closes a load named by a task-queue record, using the input document's root element as the
 * task's key. The task's data key fetches the load from a cache, and a close-load object runs on
 * the load and task. A missing task ends quietly and a missing load deletes the task. Any
 * exception is rethrown wrapped.
 */
package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ydm.business.YDMCloseLoad;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YDMCloseLoadAgent extends YCPTaskQueueAgent
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMCloseLoadAgent.class.getName());

	public void executeTask(YFSEnvironment env, Document inDoc)
	{

		try
		{
			cat.beginTimer("closeLoad");

			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);

			YFCElement inYFCDocElem = null;

			if (inDoc == null)
				throw new YFCException("YDM00001", "");
			else
				inYFCDocElem = inYFCDoc.getDocumentElement();
            if(inYFCDocElem==null)
            	throw new YFCException("YDM00002","");
			
            cat.debug("closeLoad");
            cat.debug(inYFCDoc.getString());
            
            YFSContext oEnv = (YFSContext) env;
            
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);

			if (oTq == null)
			{
				// Boolean.getBoolean reads a system property, so the error is logged only when
				// that property is "true".
				if (Boolean.getBoolean("yantra.agent.logmessage"))
				{
					cat.error("Task Q not found");
				}
				return;
			}
       
			YFS_Load oLoad = YDMFactory.getCache(oEnv).getLoad(oEnv, oTq.getData_Key(), true);
			// With no load for the task's data key, the task is deleted and nothing is closed.
			if (oLoad == null)
			{
				oTq.delete();
				return;
			}

			YDMCloseLoad oCloseLoad = new YDMCloseLoad();
			
			oCloseLoad.closeLoad(oEnv, oLoad, oTq);

			YFCStatisticsContextFactory.getContext().addToStatistic("NumLoadsClosed", 1.0);
		}

		catch (Exception ex)
		{
			throw new YFCException(ex);
		}
		finally
		{
		   // Runs on every exit, including the early returns and thrown exceptions, so each timer
		   // started above is ended.
		   cat.endTimer("closeLoad");
		}
	}
}
