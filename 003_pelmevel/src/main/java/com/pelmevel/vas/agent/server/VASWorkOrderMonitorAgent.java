/*
 * Enterprise agent that monitors work orders in two phases. getJobsForEnterprise turns the agent
 * criteria into one WorkOrderMonitor message per work order that the monitor selects. executeJob
 * hands each message back to the monitor and counts it in the agent statistics. Paging relies on
 * the WorkOrderKey of the last message created, which is passed back as the resume point of the
 * next query. getPendingJobCount counts the same selection with no resume key.
 */
package com.pelmevel.vas.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.workorder.VASWorkOrderMonitor;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class VASWorkOrderMonitorAgent extends YCPAbstractEnterpriseAgent
{

	private static YFCLogCategory cat = YFCLogCategory.instance(VASWorkOrderMonitorAgent.class.getName());

	/* Override YCPAbstractEnterpriseAgent.getJobsForEnterprise() method
	 * @see com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent#getJobsForEnterprise(com.pelmevel.yfs.japi.YFSEnvironment,
	 * org.w3c.dom.Document, org.w3c.dom.Document)
	 */
	public List getJobsForEnterprise(YFSEnvironment env, Document criteria, Document lastMessageCreated)
	{
		List oDocList = null;
		// The criteria root carries DocumentType, Node, ProcessTypeKey and TransactionId, which
		// createWorkOrderMessages both filters on and copies into every message.
		YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		oDocList = createWorkOrderMessages((YFSContext)env, oCritElem, lastMessageCreated); 
		return oDocList;
	}

	// Builds one WorkOrderMonitor message per work order due for monitoring,
	// continuing after the work order of the last message created; null if none
	public List createWorkOrderMessages(YFSEnvironment env, YFCElement oCritElem, Document lastMessageCreated)
	{
		List oDocList = null;
		List oWorkOrderList = new ArrayList();
		String sLastWorkOrderKey = null;
		VASWorkOrderMonitor oWorkOrderMonitor = new VASWorkOrderMonitor();
		// On the first batch there is no last message, so the monitor is asked with a null key;
		// later batches pass the WorkOrderKey written into the previous batch's final message.
		if (lastMessageCreated != null)
		{
			YFCElement oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			sLastWorkOrderKey = oLastMessageElem.getAttribute("WorkOrderKey");
		}
		// The enterprise code comes from the agent itself, while document type and node come from
		// the criteria, and the whole criteria element is passed along as well.
		oWorkOrderList = oWorkOrderMonitor.getWorkOrdersForMonitoring((YFSContext)env, getEnterpriseCode(), oCritElem.getAttribute("DocumentType"), oCritElem.getAttribute("Node"), sLastWorkOrderKey, oCritElem);                                                       
		// An empty result leaves oDocList null rather than an empty list, and the caller receives
		// that null when nothing is due.
		if (oWorkOrderList.size() >0)                                                                                                    
		{                                                                                                                                                
			oDocList = new ArrayList(oWorkOrderList.size());                                                                   
			Iterator i = oWorkOrderList.iterator();                                                                          
			while (i.hasNext())                                                                                                      
			{                                                                                                                                        
				YFS_Work_Order oWorkOrder = (YFS_Work_Order)i.next();
				// Each message copies every value executeJob needs, so a job runs from the message
				// alone. For example, two selected work orders yield two messages in list order,
				// and the second one's WorkOrderKey becomes the resume key for the next batch.
				YFCDocument oDoc = YFCDocument.createDocument("WorkOrderMonitor");                                                  
				YFCElement root = oDoc.getDocumentElement();                                                                             
				root.setAttribute("EnterpriseKey", getEnterpriseCode());
				root.setAttribute("WorkOrderKey",  oWorkOrder.getWork_Order_Key());
				root.setAttribute("DocumentType",  oCritElem.getAttribute("DocumentType"));
				root.setAttribute("ProcessTypeKey",  oCritElem.getAttribute("ProcessTypeKey"));
				root.setAttribute("TransactionId",    oCritElem.getAttribute("TransactionId"));
				root.setAttribute("Node",   oCritElem.getAttribute("Node"));
				oDocList.add(oDoc.getDocument());
			}
		}
		return oDocList;
	}

	/* Override YCPAbstractEnterpriseAgent.executeJob() method
	 * @see com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent#executeJob(com.pelmevel.yfs.japi.YFSEnvironment, org.w3c.dom.Document)
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage)
	{
		// A fresh monitor is built for each job, and the message root element is the only input it
		// receives.
		VASWorkOrderMonitor oWorkOrderMonitor = new VASWorkOrderMonitor();
		YFCElement oExecElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
		oWorkOrderMonitor.doWorkOrderMonitoring((YFSContext)env, oExecElem);
		// The statistic rises by exactly one per executed message, whatever the monitoring step
		// did.
		YFCStatisticsContextFactory.getContext().addToStatistic("NumWorkOrdersMonitored", 1.0d);
	}

	/* Override YCPAbstractEnterpriseAgent.getPendingJobCount() method
	 * @see com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent#getPendingJobCount(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCElement)
	 */
	public long getPendingJobCount(YFSContext oCtx, YFCElement oCritElem)
	{
		cat.beginTimer("getPendingJobCount");
		VASWorkOrderMonitor oWorkOrderMonitor = new VASWorkOrderMonitor();
		long lRetVal = 0;
		// This uses the same where clause as the message selection but with a null last key, so
		// the count covers every matching work order instead of only those after a resume point.
		PLTQueryBuilder sWhereClause = oWorkOrderMonitor.getWorkOrdersForMonitoringWhereClause(oCtx, getEnterpriseCode(), oCritElem.getAttribute("DocumentType"), oCritElem.getAttribute("Node"), null, oCritElem);
		// Rows are counted in the database directly instead of being loaded and sized in memory.
		lRetVal = YFS_Work_OrderDBHome.getInstance().countWithWhere(oCtx, sWhereClause);
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}

}
