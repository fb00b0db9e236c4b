/*
 * Finds orders that are due for monitoring, turns each one into a job message, and then runs the
 * order monitor for each message it receives. getJobsForEnterprise reads the criteria and the
 * colony list. createOrderMessages queries orders once, or once per colony inside a pushed pool
 * partition when multi-schema is enabled. addOrderToDoc turns each order into a MessageXml
 * document. executeJob copies a message's attributes into a map for monitorOrder.
 * getPendingJobCount counts open orders whose NEXT_ALERT_TS is at or before the database time,
 * summing the counts across colonies.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.monitor.YFSOrderMonitorEx;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSOrderMonitorAgentEx extends YCPAbstractEnterpriseAgent  {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderMonitorAgentEx.class);
	
	
	/**
	 * Entry point for fetching work; the colony list is resolved here, but createOrderMessages
	 * uses it only when multi-schema is enabled.
	 */
	public List getJobsForEnterprise(YFSEnvironment env, Document criteria, 
			Document lastMessageCreated) {
		cat.beginTimer("getJobsForEnterprise");
		List oDocList = null;
		
		YFSContext ctx = (YFSContext)env;
		List<String> colonies = YSCMultiColonyHelper.getColonies(ctx, this.getEnterpriseCode());
		
		YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		oDocList = createOrderMessages(ctx, oCritElem, lastMessageCreated, colonies);
		
		cat.endTimer("getJobsForEnterprise");
		return oDocList;
	}
	
	/**
	 * Returns one DOM Document per order found. If a previous message is given, its OrderHeaderKey
	 * is passed on to getOrdersForMonitoring as the last order key; otherwise sLastOrderKey stays
	 * null.
	 */
	public List createOrderMessages(
			YFSContext ctx, YFCElement oCritElem,
			Document lastMessageCreated, List<String> colonies) {
		List oDocList = new ArrayList();
		List colOrders = new ArrayList();
		String sLastOrderKey = null;
		YFSOrderMonitorEx oOrderMonitor = new YFSOrderMonitorEx();
		
		// Get Possible Criteria Attributes
		Map oCritMap = oCritElem.getAttributes();
		
		if(lastMessageCreated !=null)
		{
			YFCElement oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			sLastOrderKey = oLastMessageElem.getAttribute("OrderHeaderKey");
		}
		
		// Single schema: one query, with no partition pushed and no ColonyId on the messages.
		if(YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx) == false) {
			colOrders = oOrderMonitor.getOrdersForMonitoring(ctx, getEnterpriseCode(), oCritMap, sLastOrderKey);
			addOrderToDoc(oDocList, colOrders, oCritElem);
		} else {
			for(String colony : colonies) {
				// Each colony gets its own partition, named from the colony id, plus a ColonyId
				// fact so that the query resolves to that colony's pool; the finally block pops
				// the partition even if the query throws.
				String partitionId = ctx.getPoolResolver().pushPartition("OrderMonitorEx" + colony, true);
				try {
					ctx.getPoolResolver().addFact("ColonyId", colony);
					colOrders = oOrderMonitor.getOrdersForMonitoring(ctx, getEnterpriseCode(), oCritMap, sLastOrderKey);
					// Messages from all colonies go into the same oDocList, and each message is
					// tagged with its colony.
					addOrderToDoc(oDocList, colOrders, oCritElem, colony);
				} finally {
					ctx.getPoolResolver().popPartition(partitionId);
				}
			}
		}
		return oDocList;
	}

	/**
	 * Used on the single-schema path; the null colony means no ColonyId attribute is written.
	 */
	private void addOrderToDoc(List docList, List colOrders, YFCElement critElem) {
		addOrderToDoc(docList, colOrders, critElem, null);
	}
	
	/**
	 * Builds one MessageXml per order and empties the caller's colOrders list afterwards. Example:
	 * two orders in colony "C1" give two documents, each with its own OrderHeaderKey, the
	 * criteria's ProcessType and TransactionId, and ColonyId="C1".
	 */
	private void addOrderToDoc(List docList, List colOrders, YFCElement critElem, String colony) {
		if(colOrders.size() > 0){
        	Iterator i = colOrders.iterator();
        
        	while(i.hasNext()){
            	// The list elements must be YFS_Order_Header, or this cast throws.
            	YFS_Order_Header oOrder = (YFS_Order_Header) i.next();
            	YFCDocument oDoc = YFCDocument.createDocument("MessageXml");
            	YFCElement root = oDoc.getDocumentElement(); 
            	root.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
            	root.setAttribute("ProcessType", critElem.getAttribute("ProcessType"));
            	root.setAttribute("TransactionId",critElem.getAttribute("TransactionId"));
            	
            	// Setting Colony Id to the message if colonies are present.
            	if (!YFCCommon.isVoid(colony)) {
            	  root.setAttribute("ColonyId", colony);
            	}
            	docList.add(oDoc.getDocument());
        	}
        	
        	// Empty orders list as we have added all the orders to message doc
        	colOrders.clear();
     	}
	}
	
	/**
	 * Every attribute on the message root, such as OrderHeaderKey, ProcessType, TransactionId and
	 * ColonyId when present, is copied into argBuf for monitorOrder.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) {
		YFSOrderMonitorEx oOrderMonitor = new YFSOrderMonitorEx();
		
		// Get Elements Attributes
		YFCElement oExecElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
		
		// TODO: Can improve it by directly using YFCElement instead of Map
		Map argBuf = new HashMap();
		oExecElem.getAttributes(argBuf);
		
		// Monitor Order
		oOrderMonitor.monitorOrder((YFSContext)env, argBuf);
	}
	
	
	
	
	/**
	 * A null where clause, which happens when no enterprises are found, adds nothing to the count.
	 * With colonies, the per-colony counts are summed; for example, 3 and 5 give 8.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement oCritElem) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
		
		Map oCritMap = oCritElem.getAttributes();
		
		if(YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx) == false) {
			PLTQueryBuilder pltQryBuilder = getOrdersForMonitoringWhereClause(ctx, getEnterpriseCode(), oCritMap, null);
			if(pltQryBuilder!=null)
				lRetVal = YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, pltQryBuilder);
		} else {
			List<String> colonies = YSCMultiColonyHelper.getColonies(ctx, this.getEnterpriseCode());
			for(String colony : colonies) {
				String partitionId = ctx.getPoolResolver().pushPartition("OrderMonitorEx" + colony, true);
				try {
					ctx.getPoolResolver().addFact("ColonyId", colony);
					
					PLTQueryBuilder pltQryBuilder = getOrdersForMonitoringWhereClause(ctx, getEnterpriseCode(), oCritMap, null);
					if( pltQryBuilder!=null ) {
						long lValue = YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, pltQryBuilder);
						lRetVal += lValue;
					}
				} finally {
					ctx.getPoolResolver().popPartition(partitionId);
				}
			}
		}
		
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}
	
	/**
	 * Builds a filter on ORDER_CLOSED = 'N', NEXT_ALERT_TS at or before the database time, the
	 * enterprise, DOCUMENT_TYPE taken from the criteria, and the rollout version. If eKey is
	 * empty, the filter uses an IN list of every enterprise code instead. It returns null when
	 * that list is empty.
	 */
	private PLTQueryBuilder getOrdersForMonitoringWhereClause(YFSContext ctx, String eKey, Map argBuf,
			String sLastOrderKey)
	{		
		String sDocType = (String)argBuf.get("DocumentType");
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORDER_CLOSED", "=", "N");
		// The cutoff comes from the database's clock via ctx.getDBDate(), not from the JVM's
		// clock.
		pltQryBuilder.appendAND().append(" NEXT_ALERT_TS ").append("<=").append(
			YFCEntityDBHome.formatTimestamp(ctx.getDBDate()));
		
		if(!YFCUtils.isVoid(eKey)){
			pltQryBuilder.appendAND().appendString("ENTERPRISE_KEY", "=", eKey);
		}else{
			String[] enterpriseCodeList = getEnterpriseCodeList(ctx); 
			if(enterpriseCodeList == null || enterpriseCodeList.length == 0){
				cat.debug("No Enterprises Found.");
				return null;
			}
			pltQryBuilder.appendAND().appendStringForIN("ENTERPRISE_KEY", enterpriseCodeList);
		}
		
		// Append Order Document Type Condition
		pltQryBuilder.appendAND().appendString("DOCUMENT_TYPE", "=", sDocType);
		// Append RolloutVersion to run version specific use cases
		appendRolloutVersionToQueryBuilder(argBuf, pltQryBuilder, true);
		
		if(cat.isDebugEnabled()){
			cat.debug("*************sSQLStmnt: " + pltQryBuilder.getReadableWhereClause());
		}
		
		return pltQryBuilder;
	}
	
	private String[] getEnterpriseCodeList(YFSContext ctx){
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		// "1 = 1" matches every row; together with the Integer.MAX_VALUE limit, this lists all
		// enterprises.
		pltQryBuilder.appendWHERE().append(" 1 = 1"); 
		List enterpriseList = YFS_EnterpriseDBHome.getInstance().listWithWhere(ctx, pltQryBuilder, Integer.MAX_VALUE);
		List enterpriseCodeList = new ArrayList();
		if(enterpriseList != null && enterpriseList.size() > 0){
			Iterator iter = enterpriseList.iterator();
			while(iter.hasNext()){
				YFS_Enterprise oEnt = (YFS_Enterprise)iter.next();
				enterpriseCodeList.add(oEnt.getEnterprisecode());
			}
		}
		// An empty result gives a zero-length array, which the caller's length check handles the
		// same way as null.
		return (String[])(String[])enterpriseCodeList.toArray(new String[enterpriseCodeList.size()]);
	}

	// Appends the rollout version to the lock parameters.
	@Override
	protected String getLockParameters(Document inMessage) {
		String sLockParams = super.getLockParameters(inMessage);
		
		sLockParams = appendRolloutVersion(sLockParams);
		
		return sLockParams;
	}

	
	
}// End YFSOrderMonitorAgentEx
