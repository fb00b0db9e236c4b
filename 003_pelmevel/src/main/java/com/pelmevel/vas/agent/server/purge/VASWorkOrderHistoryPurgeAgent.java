/*
 * Selects and deletes aged Work Order records reached through YFS_Work_Order_HDBHome, one Work
 * Order per job. getPurgeJobs and getPendingJobCount both build their filter through
 * getSpecificSQL: Modifyts before the purge-until date, an optional node or agent-criteria node
 * set, and an optional enterprise. getPurgeJobs pages forward by key and turns each row into a
 * message that carries only WorkOrderKey. purge reads that key back, re-checks eligibility, then
 * deletes dependent rows before the Work Order itself. The only state shared across calls is the
 * static logger.
 */
package com.pelmevel.vas.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_HDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Agent extension to provide the purge functionality required for Work Order
 * History purge. getPurgeJobs() selects the Work Order history records that are
 * candidates for purge, and purge() removes a Work Order together with its
 * related audit, detail and hold type tables. A Work Order is only purged once
 * its corresponding Orders have been purged.
 */
public class VASWorkOrderHistoryPurgeAgent extends YCPAbstractPurgeAgent {
	/**
	 * One logger shared by all instances; its timers bracket the public methods so each call's
	 * duration shows in the log.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(VASWorkOrderHistoryPurgeAgent.class.getName());

	public VASWorkOrderHistoryPurgeAgent() {
	}	
	
	/**
	 * Handles one message from getPurgeJobs. It returns without deleting or counting anything when
	 * the key is void, the row is gone, or the record is not eligible. Otherwise the user exit
	 * runs first, then child tables, and the Work Order row last.
	 */
	public void purge(YFSEnvironment oEnv, Document executionMessage) {		
		if (YFCLogUtil.isTimerEnabled())
			cat.beginTimer("purge");
		try{
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(executionMessage));
		
			YFSContext oCtx = (YFSContext) oEnv;
			
			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
			// A void key leaves oWorkOrder null, and isWorkOrderEligibleForPurge rejects a null
			// record, so such messages end quietly.
			String sWorkOrderKey = oExecMessageElem.getAttribute("WorkOrderKey");
			YFS_Work_Order oWorkOrder = null;
			if(!YFCObject.isVoid(sWorkOrderKey))
			{
				cat.debug("before select with PK");
				oWorkOrder = YFS_Work_Order_HDBHome.getInstance().selectWithPK(oCtx, sWorkOrderKey);
				cat.debug("After select with PK");
			}	
		    if(!isWorkOrderEligibleForPurge(sWorkOrderKey, oWorkOrder))
		    {
		    	cat.debug("WorkOrder is not eligible for purge. Returning.");
				return;
		    }
			cat.debug("WorkOrder is eligible for purge");
			
			YFS_Work_Order order = oWorkOrder;
			// The user exit is given the table code and key before any row is deleted, so it still
			// sees the complete record.
			PrgCallUE(oCtx, YFS_Work_Order.getTableCode(),sWorkOrderKey);
			// Status audits, details and hold types all reference Work_Order_Key, so they are
			// removed before the parent row on the next lines.
			purgeWorkOrderStatusAudits(oCtx, "Work_Order_Key", oWorkOrder);			
			purgeWorkOrderDtls(oCtx, "Work_Order_Key", oWorkOrder);
			purgeWorkOrderHoldTypeTables(oCtx, "Work_Order_Key", oWorkOrder);
			purge(oCtx, oWorkOrder);
			 // Adds one per Work Order actually purged; early returns never reach this line.
			 YFCStatisticsContextFactory.getContext().addToStatistic("NumWorkOrderHistoriesPurged", 1.0d);
		}
		finally{
			if (YFCLogUtil.isTimerEnabled())
				cat.endTimer("purge");
		}
	}
	
	/**
	 * Check if the passed-in Work Order is eligible for purge. The conditions to be
	 * checked are : 1) if the service item group code is void, "PS" or "DS", the
	 * Work Order must have no order lines; 2) otherwise the corresponding order
	 * must be purged. Check with oWorkOrder.getOrderHeader() != null  .
	 * @param sWorkOrderKey
	 * @param oWorkOrder
	 * @return boolean - true if the Work Order is eligible, else false
	 */
	private boolean isWorkOrderEligibleForPurge(String sWorkOrderKey, YFS_Work_Order oWorkOrder) 
	{
		cat.beginTimer("isWorkOrderEligibleForPurge");
		try{
			if(YFCObject.isNull(oWorkOrder))
			{
				if(cat.isDebugEnabled()){
				cat.debug("Work Order Key: " + sWorkOrderKey);
				cat.debug("Work Order Object is Null ");
				}
				return false;
			}
				
			// The first branch covers a void code, "PS" and "DS". For example, a "PS" record with
			// an empty or null order line list is eligible, but the same record with one order
			// line is not. Any other code, such as "XX", falls through to the order header check.
			if(YFCObject.isVoid(oWorkOrder.getService_Item_Group_Code()) || YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),"PS") || YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),"DS")){
				List OrderLineList = oWorkOrder.getOrderLineList();
				if(OrderLineList == null || OrderLineList.isEmpty())
					return true;
				else{
					cat.debug("WorkOrder cannot be purged since associated order is not purged.");
					return false;
				}
			}
			// For other codes, eligibility depends only on whether the order header lookup still
			// returns an object.
			if(oWorkOrder.getOrderHeader() != null)
			{
				cat.debug("WorkOrder cannot be purged since associated order is not purged.");
				return false;
			}	
			return true;
		}
		finally
		{
			cat.endTimer("isWorkOrderEligibleForPurge");
		}
	}

	/**
	 * Returns one Document per selected row, each holding only WorkOrderKey. If no rows match, it
	 * returns null rather than an empty list, because oDocList is only created when rows are
	 * found.
	 */
	public List getPurgeJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated) 
	{			
		if (YFCLogUtil.isTimerEnabled())
			cat.beginTimer("getPurgeJobs");
		try
		{				
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+YFCLogUtil.toString(criteria)+":"+YFCLogUtil.toString(lastMessageCreated));

			YFSContext oCtx = (YFSContext) oEnv;

			List oPurgeList = new ArrayList();
			List oDocList = null;

			YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();	

			// Batch size comes from the criteria and defaults to 5000 when the attribute is
			// absent.
			int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

			YFCElement oLastMessageElem;
			// On the first call there is no previous message, so the key stays empty and
			// getSpecificSQL adds no key filter.
			String sLastTableKey = "";
			if(lastMessageCreated != null){
				oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
				sLastTableKey = oLastMessageElem.getAttribute("WorkOrderKey");
			}

			PLTQueryBuilder qBldr = getSpecificSQL(oCtx, sLastTableKey, oCritElem);
			
			// Ordering by key makes the key-greater-than filter page forward without repeats or
			// gaps. For example, if a batch ends at key K100, the next call selects only keys
			// above K100.
			String sOrderBy = " ORDER BY WORK_ORDER_KEY ";
			YFS_Work_Order_HDBHome.getInstance().listWithWhere(oCtx, qBldr, sOrderBy, oPurgeList, iNumTasksToBuffer);			

			if(oPurgeList.size()>0){
				if(cat.isDebugEnabled())
					cat.debug("Work orders found: " + oPurgeList.size());
				oDocList = new ArrayList(oPurgeList.size());

				YFS_Work_Order oOrder;
				YFCDocument oDoc;
				YFCElement oDocElem;

				for (Iterator i = oPurgeList.iterator(); i.hasNext();) 
				{
					oOrder = (YFS_Work_Order) i.next();
					// The message root uses the home's XML name, matching the element name used
					// for the query template in getSpecificSQL.
					oDoc = YFCDocument.createDocument(YFS_Work_Order_HDBHome.getInstance().getXMLName());
					oDocElem = oDoc.getDocumentElement();
					oDocElem.setAttribute("WorkOrderKey", oOrder.getWork_Order_Key());
					oDocList.add(oDoc.getDocument());
				}
			}

			return oDocList;
		}
		finally
		{
			if (YFCLogUtil.isTimerEnabled())
				cat.endTimer("getPurgeJobs");
		}
	}
	/**
	 * @param sTableKey
	 *            the last Work Order key already processed, passed in from
	 *            getPurgeJobs; when not void only greater keys are selected
	 * @return returns a PLTQueryBuilder<code>PLTQueryBuilder</code> with the
	 *         input table key as part of the where clause.
	 */
	private PLTQueryBuilder getSpecificSQL(YFSContext oCtx, String sTableKey, YFCElement criteriaElem) 
	{			
			if (YFCLogUtil.isTimerEnabled())
				cat.beginTimer("getSpecificSQL");
			
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:"+YFCLogUtil.toString(oCtx)+":"+sTableKey);			
			
			// Only rows whose Modifyts is strictly before this cutoff are selected, because of the
			// LT query type below.
			YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oCtx);

			if (cat.isDebugEnabled())
				cat.debug("purgeRecordsPriorToDate: " + purgeRecordsPriorToDate);

			YFCElement workOrderElem = YFCDocument.createDocument(YFS_Work_Order_HDBHome.getInstance().getXMLName()).getDocumentElement();
						
			workOrderElem.setAttribute("ModifytsQryType","LT");
			workOrderElem.setAttribute("Modifyts",purgeRecordsPriorToDate);

			// getPendingJobCount passes null, which counts as void here, so the count has no key
			// lower bound.
			if(!YFCObject.isVoid(sTableKey))
			{
				workOrderElem.setAttribute("WorkOrderKeyQryType","GT");
				workOrderElem.setAttribute("WorkOrderKey",sTableKey);
			}
			
			String sAgentCriteria = criteriaElem.getAttribute("AgentCriteriaGroup");
			String sNodeKey = criteriaElem.getAttribute("Node");
			// An explicit Node wins, and AgentCriteriaGroup is consulted only when Node is void.
			// The group's ship nodes are added as alternatives under one OR element, so a row
			// matching any of them qualifies.
			if(!YFCObject.isVoid(sNodeKey)){
				workOrderElem.setAttribute("NodeKey",sNodeKey);
			}else if(!YFCObject.isVoid(sAgentCriteria)){
				List oNodeList = getNodeList(oCtx,sAgentCriteria);
				YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(workOrderElem);				
				YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);
				for(int i=0;i<oNodeList.size(); i++){
					YFS_Ship_Node oNode = (YFS_Ship_Node)oNodeList.get(i);
					YCPComplexQuery.createExpElement(expParentElem, "NodeKey", oNode.getShipnode_Key());
				}
			}
			
			// Enterprise filtering applies on top of whichever node filter was chosen above.
			String sEnterpriseCode = criteriaElem.getAttribute("EnterpriseCode");
			if(!YFCObject.isVoid(sEnterpriseCode))
				workOrderElem.setAttribute("EnterpriseCode", sEnterpriseCode);
		
			// The filled template element becomes a prepared-statement where clause; every
			// attribute set above turns into a condition.
			PLTQueryBuilder qBldr = YFS_Work_Order_HDBHome.getInstance().getWhereClausePS(workOrderElem);
			qBldr.appendWhereByDefault();
			
			if (cat.isDebugEnabled())
				cat.debug(" Work Order purge whereclause is: " + qBldr.getReadableWhereClause());
			
			if (YFCLogUtil.isTimerEnabled())
				cat.endTimer("getSpecificSQL");
			return qBldr;
	}
	/**
	 * Delete the associated Work Order status audits.
	 * 
	 * @param oWorkOrder -
	 *            Work Order that needs to be purged
	 */
	private void purgeWorkOrderStatusAudits(YFSContext oCtx, String sColumnName,
			YFS_Work_Order oWorkOrder) 
	{
		// Each audit's detail rows are deleted before the audit list, since the details are keyed
		// by the audit key. sColumnName is used only in the debug text.
		List workOrderStatusAuditList = oWorkOrder.getWorkOrderStatusAuditList();
		if (cat.isDebugEnabled())
			cat.debug("Where:" + getMasterClause(sColumnName, oWorkOrder.getWork_Order_Key()));

		Iterator oIter = workOrderStatusAuditList.iterator();
		while (oIter.hasNext()) {
			YFS_Work_Order_Status_Audit oStatusAudit = (YFS_Work_Order_Status_Audit) oIter.next();
			purgeWorkOrderAuditDetails(oCtx, "Work_Order_Status_Audit_Key", oStatusAudit);
		}
		purge(oCtx,workOrderStatusAuditList);
	}

	/**
	 * @param oCtx
	 * @param sColumnName
	 * @param oStatusAudit
	 */
	private void purgeWorkOrderAuditDetails(YFSContext oCtx, String sColumnName, YFS_Work_Order_Status_Audit oStatusAudit) {
		// sColumnName only labels the debug line; the rows come from the audit's own detail list.
		List workOrderAuditDetailList = oStatusAudit.getWorkOrderAuditDetailList();
		
		if (cat.isDebugEnabled())
			cat.debug("Where:" + getMasterClause(sColumnName, oStatusAudit.getWork_Order_Status_Audit_Key()));

		purge(oCtx,workOrderAuditDetailList);
		
	}

	/**
	 * Delete the associated Work Order Hold Types and its associated Hold Type Logs.
	 * @param oCtx 
	 * @param sColumnName
	 * @param oWorkOrder
	 */
	private void purgeWorkOrderHoldTypeTables(YFSContext oCtx, String sColumnName, YFS_Work_Order oWorkOrder) {
		// Logs of each hold type are removed before the hold types themselves, which are deleted
		// last in this method.
		List workOrderHoldTypeList = oWorkOrder.getWorkOrderHoldTypeList();
		
		Iterator oIter = workOrderHoldTypeList.iterator();
		while (oIter.hasNext()) {
			YFS_Wo_Hold_Type oHoldType = (YFS_Wo_Hold_Type) oIter.next();
			purgeWorkOrderHoldTypeLog(oCtx, "Work_Order_Hold_Type_Key", oHoldType);
		}
		if (cat.isDebugEnabled())
			cat.debug("Where:" + getMasterClause(sColumnName, oWorkOrder.getWork_Order_Key()));

		purge(oCtx,workOrderHoldTypeList);		
	}
	
	private void purgeWorkOrderHoldTypeLog(YFSContext oCtx, String sColumnName, YFS_Wo_Hold_Type oWoHoldType) {
		List workOrderHoldTypeLogList = oWoHoldType.getWorkOrderHoldTypeLogList();
		
		if (cat.isDebugEnabled())
			cat.debug("Where:" + getMasterClause(sColumnName, oWoHoldType.getWo_Hold_Type_Key()));

		purge(oCtx,workOrderHoldTypeLogList);		
	}

	/**
	 * Delete the Work Order details.
	 * 
	 * @param oWorkOrder -
	 *            Work Order input
	 */
	private void purgeWorkOrderDtls(YFSContext oCtx, String sColumnName,
			YFS_Work_Order oWorkOrder) {
		// All child lists are read before any deletion, so later deletes act on what was loaded at
		// the start.
		List workOrderActList = oWorkOrder.getWorkOrderActivityList();
		List workOrderActDtlList = oWorkOrder.getWork_Order_Activity_DtlList();
		List workOrderCompList = oWorkOrder.getWorkOrderComponentList();
		List workOrderServiceLines = oWorkOrder.getWorkOrderServiceLineList();
		List workOrderProdDels = oWorkOrder.getWorkOrderProdDelList();
		List workOrderAppts = oWorkOrder.getWorkOrderAppointmentList();
		
		if (cat.isDebugEnabled())
			cat.debug("Where:" + getMasterClause(sColumnName, oWorkOrder.getWork_Order_Key()));

		// Component tags are collected, skipping components without a tag, and deleted before the
		// components at the end of this method.
		List compTagList = new ArrayList();
		
		Iterator oIter = workOrderCompList.iterator();
		while(oIter.hasNext()){
			YFS_Work_Order_Component oComponent = (YFS_Work_Order_Component) oIter.next();
			YFS_Work_Order_Component_Tag oWorkOrderCompTag = oComponent.getWorkOrderComponentTag();
			if(oWorkOrderCompTag != null)
				compTagList.add(oWorkOrderCompTag);
		}
		
		purge(oCtx,compTagList);
		
		YFS_Work_Order_Tag oWorkOrderTag = oWorkOrder.getWorkOrderTag();
		if(oWorkOrderTag != null)
			purge(oCtx,oWorkOrderTag);
		
		// Appointment users are deleted for each non-null appointment before the appointment list
		// is purged on the last line.
		Iterator oApptIter = workOrderAppts.iterator();
		while(oApptIter.hasNext()){
			YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) oApptIter.next();
			if(oAppt != null){
				List oApptUserList = oAppt.getWorkOrderAppointmentUserList();
				purge(oCtx,oApptUserList);
			}
		}
		
		// The order matters here: components follow their tags, and activity details are deleted
		// before activities.
		purge(oCtx,workOrderCompList);
		purge(oCtx,workOrderActDtlList);
		purge(oCtx,workOrderActList);
		purge(oCtx,workOrderServiceLines);
		purge(oCtx,workOrderProdDels);
		purge(oCtx,workOrderAppts);
	}
	/**
	 * 
	 * @param oCtx
	 * @param sAgentCriteria
	 * @return List<code>YFS_Ship_Node</code>
	 */
	private List getNodeList(YFSContext oCtx, String sAgentCriteria)
	{
		// Lists ship nodes in the given agent criteria group, with Integer.MAX_VALUE as the limit
		// so the list is not capped.
		YFCElement queryElem = YFCDocument.createDocument(YFS_Ship_NodeDBHome.getInstance().getXMLName()).getDocumentElement();
		queryElem.setAttribute("AgentCriteriaGroup", sAgentCriteria);
		List oNodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oCtx, getWhereClauseShipNode(queryElem), Integer.MAX_VALUE);
		return oNodeList;
		
	}
	
	private PLTQueryBuilder getWhereClauseShipNode(YFCElement element) 
	{
		PLTQueryBuilder qBldr = YFS_Ship_NodeDBHome.getInstance().getWhereClausePS(
				element);
		qBldr.appendWhereByDefault();
		return qBldr;
	}
	
	/**
	 * Counts rows with the same filters as getPurgeJobs but with no last-key bound, because null
	 * is passed as the key.
	 */
	public long getPendingJobCount(YFSContext oCtx, YFCElement oCritElem)
	{
		cat.beginTimer("getPendingJobCount");

		long lRetVal = 0;				

		PLTQueryBuilder qBldr = getSpecificSQL(oCtx,null, oCritElem);

		lRetVal = YFS_Work_Order_HDBHome.getInstance().countWithWhere(oCtx, qBldr);

		cat.endTimer("getPendingJobCount");

		return lRetVal;
	}
}
