package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.ydm.business.YDMShipmentMonitor;
import com.pelmevel.yfc.date.YTimestamp;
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

/**
 * Agent that turns each shipment selected for monitoring into one job document and runs the
 * monitor for it. One job counts as one monitored shipment in the statistics.
 */
public class YDMShipmentMonitorAgent extends YCPAbstractEnterpriseAgent {

	//Statistic names
	public static final String NUM_SHIPMENTS_MONITORED = "NumShipmentsMonitored";
 		
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentMonitorAgent.class);
	
	/** This method is responsible for finding the set of jobs(with restricted scope) that 
	 * need to be executed by this agent.
	 * @return List of Document objects each of which encapsulates data required to execute one
	 * job. Null if there are no jobs to create 
	 */
	public List getJobsForEnterprise(YFSEnvironment env, Document criteria, Document lastMessageCreated)
	{
		List oDocList = null;

		YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
               
		// The cast assumes the environment handed in is a YFSContext; any other implementation
		// fails here with a ClassCastException.
		oDocList = createShipmentMessages((YFSContext)env, oCritElem, lastMessageCreated);
		
		
		return oDocList;
	}
	
	public List createShipmentMessages(YFSEnvironment env, YFCElement oCritElem, Document lastMessageCreated)
	{
		List oDocList = null;
		List colShipments = new ArrayList();
		String sLastShipmentKey = null;
		
		YDMShipmentMonitor oShipmentMonitor = new YDMShipmentMonitor();
		
	    // On the first call there is no previous message, so the key stays null and selection
	    // starts from the beginning; later calls resume after the last shipment key sent.
	    if (lastMessageCreated != null)
	    {
			YFCElement oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			
			sLastShipmentKey= oLastMessageElem.getAttribute("ShipmentKey");
	    }
		
		colShipments = oShipmentMonitor.getShipmentsForMonitoring((YFSContext)env,this.getEnterpriseCode(), oCritElem.getAttribute("DocumentType"), sLastShipmentKey,oCritElem);
		
		
		// With no shipments the list stays null, which the javadoc above treats as "no jobs to
		// create".
		if (colShipments.size()>0)
		{
			oDocList = new ArrayList(colShipments.size());
			Iterator i = colShipments.iterator();
			while (i.hasNext())
			{
				YFS_Shipment oShipment = (YFS_Shipment)i.next();
				
				YFCDocument oDoc = YFCDocument.createDocument("ShipmentMonitor");
				
				YFCElement root = oDoc.getDocumentElement();
				root.setAttribute("EnterpriseKey", this.getEnterpriseCode());
				// This ShipmentKey is read back on the next call as the resume point, so every job
				// must carry it.
				root.setAttribute("ShipmentKey", oShipment.getShipment_Key());
				root.setAttribute("DocumentType", oCritElem.getAttribute("DocumentType"));
				root.setAttribute("ProcessTypeKey", oCritElem.getAttribute("ProcessTypeKey"));
				root.setAttribute("TransactionId", oCritElem.getAttribute("TransactionId"));
				// Passed through as a boolean so executeJob receives the criteria flag without
				// rereading the criteria.
				root.setAttribute("SuppressNextAlertTsAudit", oCritElem.getBooleanAttribute("SuppressNextAlertTsAudit"));
								
				oDocList.add(oDoc.getDocument());
			}
			
		}
					
		return oDocList;
	}
	
	/** 
	 * This method is responsible for carrying out the actual execution of the job
	 * @param executionMessage One of the documents returned by getJobsForEnterprise.
	 * It encapsulates data required to execute one job.
	 */
	 public void executeJob(YFSEnvironment env, Document executionMessage)
	  {		
		 YDMShipmentMonitor oShipmentMonitor = new YDMShipmentMonitor();
		 
		 YFCElement oExecElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
		 
		 oShipmentMonitor.doShipmentMonitoring((YFSContext)env, oExecElem);
		 
		 // Counted once per job, after monitoring returns; if doShipmentMonitoring throws, the
		 // statistic is not incremented.
		 YFCStatisticsContextFactory.getContext().addToStatistic(NUM_SHIPMENTS_MONITORED, 1.0);
		 
	  }
	 
	 
		/**This method is responsible for determining the number of jobs that need to be
		 * executed.
		 * @return The number of jobs.
		 */

	 public long getPendingJobCount(YFSContext ctx, YFCElement oCritElem)
		{
			cat.beginTimer("getPendingJobCount");
			
			long lRetVal = 0; 
			
			YDMShipmentMonitor oShipmentMonitor = new YDMShipmentMonitor();
			
			YTimestamp dbDate = ctx.getDBDate();
			
			// The null last-key means the count covers every matching shipment rather than only
			// those after a resume point.
			PLTQueryBuilder builder = oShipmentMonitor.getShipmentsForMonitoringWhereClause(dbDate, this.getEnterpriseCode(), oCritElem.getAttribute("DocumentType"), null);
			
			lRetVal = YFS_ShipmentDBHome.getInstance().countWithWhere(ctx, builder);
			
			
			cat.endTimer("getPendingJobCount");
			
			return lRetVal;
		}
	 
	
}
