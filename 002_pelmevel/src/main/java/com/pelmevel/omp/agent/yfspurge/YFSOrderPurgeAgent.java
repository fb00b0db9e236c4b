/*
 * Deletes an order and every row that hangs off it once the order passes a chain of purge checks,
 * or, in a lighter mode, deletes only the order's zero-quantity release status rows. getPurgeJobs
 * supplies the jobs: task queue records, or, for two draft-order purge codes, OrderHeaderKey
 * documents read straight from the order header table in key order. executeJob locks the task
 * queue record and then hands the job to the inherited executeJob. purge reads the optional
 * filters and picks full or release-status mode from lead-day dates. It then runs canBePurged,
 * calls orderPurge or purgeOrderReleaseStatus, and finally deletes or reschedules the task queue
 * record.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.shared.dbclasses.OMP_Internal_Order_DataDBHome;
import com.pelmevel.shared.dbclasses.PLT_File_AttachmentDBHome;
import com.pelmevel.shared.dbclasses.PLT_File_DataDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_Line_PriceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_BreakupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Tran_DistDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_Request_MapDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Invoice_CollectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Monitor_AlertDBHome;
import com.pelmevel.shared.dbclasses.YFS_Monitor_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ApprovalDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_LogDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Src_CntrlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Tran_CompDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_OverrideDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Pending_ChangeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Search_ConditionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Ser_Prod_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_PMNT_Trans_ErrorDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_Reference_MappingDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_ReferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_DiscrepancyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Stop_Del_Req_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transactional_RelationshipDBHome;
import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.PLT_File_Attachment;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type;
import com.pelmevel.shared.dbi.YFS_Monitor_Type;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Purge_Criteria;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Status_Inventory_Types;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Hdr;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.omp.struct.OMPOrderActivityDemandStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.ssi.core.indexer.IndexingHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPRunAgent;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.ycp.agent.server.purge.YCPPurgeConstants;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSDataKeyStruct;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Purges order related data (YFS_ORDER_HEADER and related tables). Orders are
 * picked up either from YFS_TASK_Q records or, for draft orders, directly from
 * YFS_ORDER_HEADER. When an order cannot be purged yet, its YFS_TASK_Q record
 * is updated with the next time a purge may be attempted.
 */
public class YFSOrderPurgeAgent extends YCPAbstractPurgeAgent implements YCPPurgeConstants {
	/**
	 * Command-line entry point. It creates a context, runs YCPRunAgent with criteria id PURGE and
	 * the class name given in the argument array, and commits the context after the runner
	 * returns.
	 */
	public static void main(String args[]) throws Exception {

		YFSContext oEnv = new YCPContext("ORDER_PURGE", "ORDER_PURGE");

		String[] pargs = new String[] { "-criteriaId", "PURGE",
				"-className",
				"com.pelmevel.omp.agent.yfspurge.YFSOrderHistoryPurgeAgent" };
		System.out.println("go purge");
		YCPRunAgent.main(pargs);
	  oEnv.commit();
	}

	/**
	 * The two modes purge chooses between: 0 deletes the whole order, and 1 deletes only
	 * zero-quantity release status rows while the order is still too young for a full purge.
	 */
	private static final int ModeIsOrderPurge = 0;
	private static final int ModeIsOrderReleaseStatusPurge = 1;

	/**
	 * Task queue helper used only for its job listing in getPurgeJobs and its pending count in
	 * getPendingJobCount. Its executeTask is empty because purge does the work for task queue
	 * jobs.
	 */
	protected YCPTaskQueueAgent tqAgent = new YCPTaskQueueAgent() {
		public void executeTask(YFSEnvironment env, Document executionMessage) {
		}
	};

	public YFSOrderPurgeAgent() {
	}

	private static YFCLogCategory cat =
		 YFCLogCategory.instance(YFSOrderPurgeAgent.class.getName());

	// List to contain all pipeline status dropped
	private List _colPipelineStatusStruct = new ArrayList();
	private List _colPipeline = new ArrayList();

	/**
	 * Purges a single order. For draft order purges the order header key is
	 * passed in directly; otherwise the YFS_TASK_Q record identifies the order.
	 * Depending on the purge criteria either the whole order or only its zero
	 * quantity order release status records are purged, and the task queue
	 * record is removed or rescheduled.
	 * 
	 * @param oEnv2
	 *            YFSEnvironment
	 * @param executionMessage
	 *            Document
	 */
	public void purge(YFSEnvironment oEnv2, org.w3c.dom.Document executionMessage) {
		// The root element is either an Order element carrying OrderHeaderKey for the draft purges
		// or the task queue record that selectWithKey reads further down.
		YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);
		YFSContext oEnv = (YFSContext) oEnv2;

		YFCElement root = inDoc.getDocumentElement();
		YFCElement transactionFilters = root.getChildElement("TransactionFilters");		
		
		// The filter values start as empty strings, so the isVoid checks further down skip the
		// order-attribute and additional purge code logic when no TransactionFilters element is
		// sent.
		String sAdditionalPurgeCode = "";
    String sOrderAttributeName = "";
    String sOrderAttributeValue = "";
    String sOrderAttributeRetentionDays = "";
		
		if (transactionFilters!=null)
		{
		  sAdditionalPurgeCode = transactionFilters.getAttribute("AdditionalPurgeCode");
  		sOrderAttributeName = transactionFilters.getAttribute("AttributeName");
  		sOrderAttributeValue = transactionFilters.getAttribute("AttributeValue");
  		sOrderAttributeRetentionDays = transactionFilters.getAttribute("RetentionDays");
		}
	
		// Draft order purge jobs carry the order header key directly.
		// Otherwise the order is found through the task queue record.

		if (root.hasAttribute("OrderHeaderKey") == true) {
			// Reading the header for update locks the row for the rest of the transaction before
			// any deletion starts.
			YFS_Order_Header oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(oEnv,
					root.getAttribute("OrderHeaderKey"));

			// Id of the PURGE transaction for this document type
			String sTransId = getTransactionID(oEnv, oOrder);

			// Jobs built by getPurgeJobs for DRAFTORDERPRG carry IsDraftOrderPurge=Y. They still
			// go through canBePurged in draft mode, which skips the pipeline drop-status match and
			// lets a zero credit amount satisfy the payment check.
			if (YFCCommon.equals(root.getAttribute("IsDraftOrderPurge"),
					"Y")) {
				if (canBePurged(oEnv, null, sTransId, oOrder, true, false)) {
					PrgCallUE((YFSContext) oEnv2, YFS_Order_Header
							.getTableCode(), oOrder.getOrder_Header_Key());
					cat.beginTimer("DraftOrderPurge");
					orderPurge(oEnv, oOrder);
					cat.endTimer("DraftOrderPurge");
				}
			} else {
				// Jobs built for DRAFTORDERNOLINEPRG carry only OrderHeaderKey. Their query
				// already required a draft order with no lines and a modify timestamp before the
				// purge-until date, so the order is purged without canBePurged.
				PrgCallUE((YFSContext) oEnv2, YFS_Order_Header
						.getTableCode(), oOrder.getOrder_Header_Key());
				cat.beginTimer("DraftOrderPurgeWNoLines");
				orderPurge(oEnv, oOrder);
				cat.endTimer("DraftOrderPurgeWNoLines");
			}
			// Draft jobs have no task queue record, so nothing is deleted or rescheduled after
			// them.
			return;
		}
		YFS_Task_Queue oTaskQueue = null;
		// The record is looked up from the job element itself. A null result means the record is
		// already gone, and the job is dropped without any change.
		oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv,
				root);

		// The task queue record may already be gone.
		if (oTaskQueue == null) {
			return;
		}

		// For order purge tasks the task queue DATA_KEY holds the order header key.
		String sOrderHeaderKey = oTaskQueue.getData_Key();

		YFS_Order_Header oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPK(
				(YFSContext) oEnv2, sOrderHeaderKey);

		if (oOrder == null) {
			return;
		}

		// Only purge orders of the enterprise this agent runs for

		if (!YFCCommon.isVoid(getEnterpriseCode())
				&& !YFCCommon.equals(oOrder.getEnterprise_Key(),
						getEnterpriseCode())) {
			// When the agent is configured with an enterprise code, orders of other enterprises
			// are skipped and their task queue records are neither deleted nor rescheduled.
			return;
		}

		String sTransactionKey = null;
		sTransactionKey = oTaskQueue.getTransaction_Key();

		YFS_Transaction oTran = null;
		// The task record names the transaction whose id canBePurged later uses for the pipeline
		// pickup-status lookup. A missing transaction throws YCP0063 with the key attached.
		oTran = YFS_TransactionDBHome.getInstance().selectWithPK(
				(YFSContext) oEnv2, sTransactionKey);

		if (oTran == null) {
			YFCException yex = new YFCException("YCP0063");
			yex.setAttribute("TransactionKey", sTransactionKey);
			throw yex;
		}

		// Optional per-attribute retention: AttributeValue and RetentionDays are parallel comma
		// lists. Example: AttributeName OrderType, AttributeValue 0001,0002 and RetentionDays
		// 30,60; an order of type 0002 sits at index 1, so setLeadDays(60) runs. An order whose
		// type is void skips the block, and a type missing from the list ends the job with its
		// task record unchanged.
		if(!YFCCommon.isVoid(sOrderAttributeName) && !YFCCommon.isVoid(sOrderAttributeValue))
		{
		 if (sOrderAttributeName.equalsIgnoreCase("OrderType") && 
			   !YFCCommon.isVoid(oOrder.getOrder_Type()))
		 {
			  	// Items are matched exactly, so spaces around the commas become part of a value. A
			  	// non-numeric retention entry makes Integer.parseInt throw NumberFormatException.
			  	List<String> attrValueLst = Arrays.asList(sOrderAttributeValue.split(","));		
			  	List<String> retentionDaysLst = Arrays.asList(sOrderAttributeRetentionDays.split(","));	  	 	

				  if ((attrValueLst!=null) && (retentionDaysLst!=null) && (attrValueLst.contains(oOrder.getOrder_Type())))
				  {	
				  	int leadDaysIndex = attrValueLst.indexOf(oOrder.getOrder_Type()); 
				  		
				  	if (cat.isDebugEnabled()) { 
				      cat.debug("value of retentiondays at specified index  "+retentionDaysLst.get(leadDaysIndex));
				    }  
				    // Stores the matched retention days through the inherited setLeadDays before
				    // the lead-day checks and date calculations below run.
				    setLeadDays(Integer.parseInt(retentionDaysLst.get(leadDaysIndex)));
				  }
				  else 
				  {
				  	if (cat.isDebugEnabled()) { 
				    cat.debug(" Purge failed for order "+oOrder.getOrder_No()+ "  because of invalid order type  "+oOrder.getOrder_Type());
				    } 
				    return;
				  }
		 	}
		 	// Same parallel-list lookup, keyed on the order's entry type. An entry type that is
		 	// not in the list ends the job without touching the task record.
		 	if (sOrderAttributeName.equalsIgnoreCase("EntryType") && 
			   !YFCCommon.isVoid(oOrder.getEntry_Type()))
		 {
			  	List<String> attrValueLst = Arrays.asList(sOrderAttributeValue.split(","));		
			  	List<String> retentionDaysLst = Arrays.asList(sOrderAttributeRetentionDays.split(","));	  	 	

				  if ((attrValueLst!=null) && (retentionDaysLst!=null) && (attrValueLst.contains(oOrder.getEntry_Type())))
				  {	
				  	int leadDaysIndex = attrValueLst.indexOf(oOrder.getEntry_Type());   
				  	if (cat.isDebugEnabled()) { 
				      cat.debug("value of retentiondays at specified index  "+retentionDaysLst.get(leadDaysIndex));
				    }
				    setLeadDays(Integer.parseInt(retentionDaysLst.get(leadDaysIndex)));
				 	}
			  	else 
				  {
				  	if (cat.isDebugEnabled()) { 
				    cat.debug(" Purge failed for order "+oOrder.getOrder_No()+ "  because of invalid entry type  "+oOrder.getEntry_Type());
			      }
				  	return;
				  }
		 	}
		}
		
		int iMode = ModeIsOrderPurge;
		
		// With an additional purge code, two eligibility dates are built from the order modify
		// timestamp, one with the agent lead days and one with that code's lead days. Example:
		// order modified on day 0, lead days 90, release-status lead days 30, today day 40. Day 40
		// is before day 90 and day 30 is before day 90, so mode 1 is chosen. On day 95 the first
		// test fails and a full purge is tried instead.
		if (!YFCCommon.isVoid(sAdditionalPurgeCode)) {
			YTimestamp tsForOrderPurge = getTrueAvailableDate(oEnv, oTaskQueue,
					oOrder, null);
			YTimestamp tsForOrderReleaseStatusPurge = getTrueAvailableDate(
					oEnv, oTaskQueue, oOrder, sAdditionalPurgeCode);
			if (YFCDateUtils.LT(oEnv.getDBDate(), tsForOrderPurge, true)
					&& YFCDateUtils.LT(tsForOrderReleaseStatusPurge,
							tsForOrderPurge, true))
				iMode = ModeIsOrderReleaseStatusPurge;
		}

		// Full purge path: canBePurged runs every check here, including order and status lead days
		// and the child order check.
		if (iMode == ModeIsOrderPurge
				&& canBePurged(oEnv, oTaskQueue, oTran.getTranid(), oOrder,
						false, false) == true) {

			// Lock the order before purging it.
			oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(
					oEnv, oOrder.getOrder_Header_Key());
			// Re-reading the order for update locks the row and gives a fresh copy. If the order
			// has vanished in the meantime, the task queue record is left as it is.
			if (!YFCCommon.isVoid(oOrder)) {

				PrgCallUE((YFSContext) oEnv2, YFS_Order_Header.getTableCode(),
						oOrder.getOrder_Header_Key());

				cat.beginTimer("orderPurge");
				// orderPurge returns true when it finishes. Its negation is passed on to
				// registerOrderProcessCompletion.
				boolean bPurged = orderPurge(oEnv, oOrder);
				cat.endTimer("orderPurge");

				// delete the task q record and mark the event as processed
				PLTQueryBuilder oTaskWhereClause = new PLTQueryBuilder();
				// The delete condition matches DATA_KEY and DATA_TYPE, so every task queue row for
				// this order and data type is removed, not only the row that started the job.
				oTaskWhereClause.appendString("DATA_KEY", "=",
						oTaskQueue.getData_Key());

				oTaskWhereClause.appendAND();
				oTaskWhereClause.appendString("DATA_TYPE", "=",
						oTaskQueue.getData_Type());
				// Completion is registered while the task queue rows still exist, before the
				// delete below.
				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,
						oTaskQueue, !bPurged, null, null, false);
				YFS_Task_QueueDBHome.getInstance().deleteWithWhere(oEnv,
						oTaskWhereClause);
			}
		} else if (iMode == ModeIsOrderReleaseStatusPurge
				&& needsToPurgeORS(((YFSContext) oEnv2), sAdditionalPurgeCode,
						oOrder)
				&& canBePurged(oEnv, oTaskQueue, oTran.getTranid(), oOrder,
						false, true) == true) {

			// Lock the order before purging its release statuses.
			oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpd(
					oEnv, oOrder.getOrder_Header_Key());
			// Release-status path: needsToPurgeORS must find zero-quantity statuses past the
			// code's lead days. canBePurged then runs with its release-status flag, which skips
			// the lead-day and child-order checks but keeps the status, payment, negotiation,
			// inventory, reservation and quote checks.
			PrgCallUE((YFSContext) oEnv2, YFS_Order_Header.getTableCode(),
					oOrder.getOrder_Header_Key());

			cat.beginTimer("purgeOrderReleaseStatus");
			// Passing false keeps the non-zero-quantity statuses, so only this order's
			// zero-quantity rows are deleted and the order itself stays.
			purgeOrderReleaseStatus(oEnv, "Order_Header_key", oOrder
					.getOrder_Header_Key(), false);
			cat.endTimer("purgeOrderReleaseStatus");

			if (oTaskQueue != null) {
				// A null purge code makes the next available date use the agent lead days, so the
				// next attempt aims at a full purge.
				updateTaskQueueForPurgeCode(oEnv, oTaskQueue, oOrder, null);
			}
		} else {
			// Neither path ran, so the task is rescheduled. In mode 1, with zero-quantity statuses
			// still present, the additional purge code is kept so the next date uses that code's
			// shorter lead days; otherwise the agent lead days apply.
			String sPurgeCodeForTaskQ = null;
			if (iMode == ModeIsOrderReleaseStatusPurge
					&& oOrder.getZeroQtyStatusCollection().size() > 0) {
				sPurgeCodeForTaskQ = sAdditionalPurgeCode;
			}
			if (oTaskQueue != null) {
				updateTaskQueueForPurgeCode(oEnv, oTaskQueue, oOrder,
						sPurgeCodeForTaskQ);
			}
		}
	}

	/**
	 * Reschedules a task. The next available date is the later of the order and task modify
	 * timestamps, offset by the lead days for sPurgeCode. registerOrderProcessCompletion receives
	 * that date so the record is tried again no earlier than it.
	 */
	private void updateTaskQueueForPurgeCode(YFSContext oEnv,
			YFS_Task_Queue oTaskQueue, YFS_Order_Header oOrder,
			String sPurgeCode) {
		getKeyList(oTaskQueue);
		YTimestamp tNewTaskDate = getAvailableDate(oEnv, oTaskQueue, oOrder,
				sPurgeCode);
		if (cat.isDebugEnabled()) {
			cat.debug("TaskQAvailableDate is " + tNewTaskDate);
		}
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,
				oTaskQueue, true, tNewTaskDate, null, false);

	}

	/**
	 * Builds the eligibility date only from the order modify timestamp and ignores the task queue
	 * record. purge uses it to choose between full and release-status mode.
	 */
	private YTimestamp getTrueAvailableDate(YFSContext oEnv,
			YFS_Task_Queue oTaskQueue, YFS_Order_Header oOrder,
			String sPurgeCode) {
		YFCDate tsNewTaskDateFromOrderModifyTs = getAvailableForPurgeDate(oEnv,
				oOrder.getModifyts(), sPurgeCode);
		YTimestamp tNewTaskDate = YTimestamp
				.newTimestamp(tsNewTaskDateFromOrderModifyTs);
		return tNewTaskDate;
	}

	private YTimestamp getAvailableDate(YFSContext oEnv,
			YFS_Task_Queue oTaskQueue, YFS_Order_Header oOrder,
			String sPurgeCode) {
		YTimestamp tNewTaskDate;
		// Uses whichever modify timestamp is later. Example with 30 lead days: order modified on
		// day 10 and task record on day 12 gives day 42; if the order changed on day 15 instead,
		// the result is day 45.
		if (oOrder.getModifyts().gte(oTaskQueue.getModifyts(), false)) {
			YFCDate tsNewTaskDateFromOrderModifyTs = getAvailableForPurgeDate(
					oEnv, oOrder.getModifyts(), sPurgeCode);
			tNewTaskDate = YTimestamp
					.newTimestamp(tsNewTaskDateFromOrderModifyTs);
		} else {
			YFCDate tsNewTaskDateFromTaskQModifyTs = getAvailableForPurgeDate(
					oEnv, oTaskQueue.getModifyts(), sPurgeCode);
			tNewTaskDate = YTimestamp
					.newTimestamp(tsNewTaskDateFromTaskQModifyTs);
		}
		return tNewTaskDate;
	}

	/**
	 * Decides whether mode 1 has work. The DB date must be at or past the order modify timestamp
	 * plus the code's lead days, and the order must still hold zero-quantity status rows.
	 */
	private boolean needsToPurgeORS(YFSContext env,
			String sAdditionalPurgeCode, YFS_Order_Header order) {
		Long lLeadDays = getLeadDays(sAdditionalPurgeCode);

		if (cat.isDebugEnabled()) {
			cat.debug("Order release status purge lead days is " + lLeadDays);
		}
		if (lLeadDays != null) {
			// The lead days become seconds for the timestamp offset. Example: 30 days is
			// 30*24*60*60 = 2,592,000 seconds, so for an order modified at noon on day 0 the
			// statuses qualify from noon on day 30.
			if (YFCDateUtils.GTE(env.getDBDate(), YTimestamp.newTimestamp(
					order.getModifyts(), lLeadDays.longValue() * 24 * 60 * 60),
					true)) {
				if (cat.isDebugEnabled()) {
					cat
							.debug("Number of records with 0 status collection: "
									+ order.getZeroQtyStatusCollection().size());
				}
				return order.getZeroQtyStatusCollection().size() > 0;
			} else {
				cat.debug("Order outside lead days");
			}
		}
		return false;
	}

	/**
	 * Only the ORDER_RELEASE_STATUS_PURGE code has its own lead days, read from the purge criteria
	 * of the agent's enterprise and document type. Any other code, a null code or missing criteria
	 * falls back to the agent's getLeadDays().
	 */
	private long getLeadDays(String sPurgeCode) {
		if (YFCCommon.equals(sPurgeCode, "ORDER_RELEASE_STATUS_PURGE")) {
			YFS_Purge_Criteria oCriteria = null;
			oCriteria = getPurgeCriteria(getEnterpriseCode(),
					getDocumentType(), sPurgeCode);
			if (oCriteria != null) {
				return oCriteria.getLead_Days();
			}
		}
		return getLeadDays();
	}

	/**
	 * Locks the task queue record, if the job refers to one, and then runs the
	 * job. Jobs with neither a task queue key nor an order header key are
	 * ignored.
	 * 
	 * @param oEnv1
	 *            YFSEnvironment
	 * @param executionMessage
	 *            Document
	 */
	@Override
	public void executeJob(YFSEnvironment oEnv1,
			org.w3c.dom.Document executionMessage) {

		YFCDocument inYFCDoc = YFCDocument.getDocumentFor(executionMessage);
		YFCElement root = inYFCDoc.getDocumentElement();
		// A job carries TaskQKey for task queue purges or OrderHeaderKey for draft purges.
		String taskQKey = root.getAttribute("TaskQKey");
		String orderHeaderKey = root.getAttribute("OrderHeaderKey");
		// its a Task Queue based incoming criteria
		if (!YFCCommon.isVoid(taskQKey)) {
			// selectWithPKForUpdWait waits for the row lock and then holds it. A second run on the
			// same record blocks until the lock is released; if the first run deleted the row, the
			// second then finds nothing and returns.
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance()
					.selectWithPKForUpdWait((YFSContext) oEnv1, taskQKey);
			if (oTq == null) {
				// Data didn't exist in the table for purging, return.
				if (cat.isDebugEnabled()) {
					cat.debug("Task Q record not found for key [" + taskQKey
							+ "]");
				}

				return;
			}
		} else if (YFCCommon.isVoid(orderHeaderKey)) {
			// A job with neither key has nothing to act on and is skipped.
			return;
		}

		// Perform the job now that the TaskQ record is locked.
		super.executeJob(oEnv1, executionMessage);
	}

	/**
	 * Deletes the order and all of its related records.
	 * 
	 * @param oEnv
	 *            YFSContext
	 * @param oOrder
	 *            the order to purge
	 * @return true once the order has been purged
	 */

	private boolean orderPurge(YFSContext oEnv, YFS_Order_Header oOrder) {

		// Children go first and the header goes last. Each helper lists rows by the order key and
		// passes them to the inherited purge, and purge(oEnv, oOrder) at the end removes the
		// header itself.
		String sMasterKey = oOrder.getOrder_Header_Key();

		// The history purge date is set while the order lines and statuses can still be read, so
		// it is already on the header object when that object is handed to purge at the end.
		cat.beginTimer("setHistoryPurgeDate");
		// We are about to delete the order, so this is a good place to deal with purge of history
		setHistoryPurgeDate(oEnv, oOrder);
		cat.endTimer("setHistoryPurgeDate");

		cat.beginTimer("purgeChargeTransaction");
		// Charge transactions go first, each with its credit card transactions and payment errors.
		// Requests with their maps follow, then distributions.
		purgeChargeTransaction(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeChargeTransaction");

		cat.beginTimer("purgeChargeTransactionRequest");
		purgeChargeTransactionRequest(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeChargeTransactionRequest");

		cat.beginTimer("purgeChargeTranDist");
		purgeChargeTranDist(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeChargeTranDist");

		cat.beginTimer("purgeInstructionDetail");
		// Header-level instructions are matched by TABLE_NAME YFS_ORDER_HEADER. Line-level
		// instructions are removed inside purgeOrderLine with YFS_ORDER_LINE.
		purgeInstructionDetail(oEnv, "Reference_key", sMasterKey, "YFS_ORDER_HEADER");
		cat.endTimer("purgeInstructionDetail");

		cat.beginTimer("purgeOrderInvoice");
		// purgeOrderInvoice removes the charges and tax breakups keyed by each invoice key. The
		// charge and tax calls further down remove those keyed by the order key itself.
		purgeOrderInvoice(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderInvoice");

		cat.beginTimer("purgeOrderLine");
		// Each line is purged together with all of its per-line children before the releases and
		// statuses are removed.
		purgeOrderLine(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderLine");

		cat.beginTimer("purgeOrderRelease");
		purgeOrderRelease(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderRelease");

		cat.beginTimer("purgeOrderReleaseStatus");
		// With true, zero-quantity statuses are deleted in one statement, and then the remaining
		// statuses go through purge.
		purgeOrderReleaseStatus(oEnv, "Order_Header_key", sMasterKey, true);
		cat.endTimer("purgeOrderReleaseStatus");

		cat.beginTimer("purgeReferenceTable");
		purgeReferenceTable(oEnv, "Table_key", sMasterKey, "YFS_ORDER_HEADER");
		cat.endTimer("purgeReferenceTable");

		cat.beginTimer("purgeAnswerSet");
		purgeAnswerSet(oEnv, "Primary_Table_Ref_Key", sMasterKey, YFS_Order_Header.getTableCode());
		cat.endTimer("purgeAnswerSet");

		cat.beginTimer("purgeOrderAudit");
		purgeOrderAudit(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderAudit");

		cat.beginTimer("purgeHeaderCharges");
		purgeHeaderCharges(oEnv, "Header_Key", sMasterKey);
		cat.endTimer("purgeHeaderCharges");

		cat.beginTimer("purgeLineCharges");
		purgeLineCharges(oEnv, "Header_Key", sMasterKey);
		cat.endTimer("purgeLineCharges");

		cat.beginTimer("purgeTaxBreakup");
		purgeTaxBreakup(oEnv, "Header_Key", sMasterKey);
		cat.endTimer("purgeTaxBreakup");

		cat.beginTimer("purgeEntityAddr");
		// Addresses are removed twice: once where the order key is the entity key, and once where
		// it is the parent entity key.
		purgeEntityAddr(oEnv, "Entity_Key", sMasterKey);
		cat.endTimer("purgeEntityAddr");

		cat.beginTimer("purgeEntityAddr");
		purgeEntityAddr(oEnv, "ENTITY_PARENT_KEY", sMasterKey);
		cat.endTimer("purgeEntityAddr");

		cat.beginTimer("purgeNotes");
		purgeNotes(oEnv, "Table_Key", sMasterKey);
		cat.endTimer("purgeNotes");

		cat.beginTimer("purgePayment");
		purgePayment(oEnv, "Order_Header_Key", sMasterKey);
		cat.endTimer("purgePayment");

		cat.beginTimer("purgeMonitorAlerts");
		// Monitor alerts need the order's document type to find their monitor type, so the header
		// object is passed and not only its key.
		purgeMonitorAlerts(oEnv, oOrder, sMasterKey);
		cat.endTimer("purgeMonitorAlerts");

		cat.beginTimer("purgeOrderDate");
		purgeOrderDate(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderDate");

		cat.beginTimer("purgeOrderLineOption");
		purgeOrderLineOption(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderLineOption");

		cat.beginTimer("purgeOrderProdServAssoc");
		purgeOrderProdServAssoc(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderProdServAssoc");

		cat.beginTimer("purgeOrderLineRelationship");
		purgeOrderLineRelationship(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderLineRelationship");

		cat.beginTimer("purgeReceivingDiscrepancy");
		purgeReceivingDiscrepancy(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeReceivingDiscrepancy");

		cat.beginTimer("purgeOrderHoldType");
		purgeOrderHoldType(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderHoldType");

		cat.beginTimer("purgePromotionAwards");
		purgePromotionAwards(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgePromotionAwards");

		cat.beginTimer("purgePromotions");
		purgePromotions(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgePromotions");

		cat.beginTimer("purgePromotionAwardReferenceMappings");
		purgePromotionAwardReferenceMappings(oEnv, "Order_Header_key",
				sMasterKey);
		cat.endTimer("purgePromotionAwardReferenceMappings");

		cat.beginTimer("purgePromotionReference");
		purgePromotionReference(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgePromotionReference");

		cat.beginTimer("purgeActivityDemands");
		// Extensions registered for the beforeDelete point fill the struct. Whatever activity
		// demand list they leave in it is purged.
		purgeActivityDemands(oEnv, oOrder);
		cat.endTimer("purgeActivityDemands");

		cat.beginTimer("purgeStopDeliveryRequests");
		purgeStopDeliveryRequests(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeStopDeliveryRequests");

		cat.beginTimer("purgeOrderOverride");
		purgeOrderOverride(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderOverride");

		cat.beginTimer("purgeOrderTags");
		purgeOrderTags(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderTags");

		cat.beginTimer("purgePendingChanges");
		purgePendingChanges(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgePendingChanges");

		cat.beginTimer("purgeOrderApprovals");
		purgeOrderApprovals(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeOrderApprovals");

		// Planned tasks, violations, internal data and transactional relationships take their
		// column names from each table's DB home rather than from string literals.
		purgePlannedTasks(oEnv, YFS_Planned_TaskDBHome.getInstance()
				.getColumnName("EntityKey"), sMasterKey);
		purgeAttachments(oEnv, "Table_Key", sMasterKey);

		cat.beginTimer("purgeCustomAttributes");
		purgeCustomAttributes(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeCustomAttributes");

		purgeOrderSearchConditions(oEnv, "Order_Header_key", sMasterKey);
		cat.beginTimer("purgeChargeBreakUp");
		purgeChargeBreakUp(oEnv, "Order_Header_key", sMasterKey);
		cat.endTimer("purgeChargeBreakUp");
		
		cat.beginTimer("purgeViolations");
		purgeViolations(oEnv, YFS_Order_Transaction_InfoDBHome.getInstance()
				.getColumnName("OrderHeaderKey"), oOrder
				.getOrder_Header_Key());
		cat.endTimer("purgeViolations");
		
		
		purgeInternalOrderData(oEnv,
				 OMP_Internal_Order_DataDBHome.getInstance().getColumnName("OrderHeaderKey"), oOrder.getOrder_Header_Key());
		
		
		cat.beginTimer("purgeTransactionalRelationships");
		purgeTransactionalRelationships(oEnv, YFS_Transactional_RelationshipDBHome.getInstance().getColumnName("TableKey"), oOrder.getOrder_Header_Key());
		cat.endTimer("purgeTransactionalRelationships");

		cat.beginTimer("purge");
		purge(oEnv, oOrder);
		cat.endTimer("purge");
		// The search index entry is removed only in live mode.
		if (isLiveMode()) {
			IndexingHelper.purgeIndexDocument(oEnv, oOrder);
		}

		// Update the number of orders purged in the statistics.
		{
			// NumOrdersPurged grows by one per order when a statistics context exists. Without a
			// context nothing is counted.
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
			if (oCtx != null)
				oCtx.addToStatistic("NumOrdersPurged", 1.0);
		}
		// No step returns early, so every completed call yields true.
		return true;
	}

	/**
	 * Removes the transactional relationship rows whose table key column, resolved from the DB
	 * home, equals the order key.
	 */
	private void purgeTransactionalRelationships(YFSContext oEnv,
			String sColumnName, String sValue) {
		List l = YFS_Transactional_RelationshipDBHome.getInstance().
			listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
		
	}

	/**
	 * Lists internal order data by the given column and purges each row. The finally block closes
	 * the timer even if a purge throws.
	 */
	private void purgeInternalOrderData(YFSContext oEnv,
			String columnName, String value) {
		cat.beginTimer("purgeInternalOrderData");
		try {
			PLTQueryBuilder qry = new PLTQueryBuilder(OMP_Internal_Order_DataDBHome.getInstance());
			qry.appendString(columnName, "=", value);
			List<OMP_Internal_Order_Data> list = OMP_Internal_Order_DataDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			for(OMP_Internal_Order_Data data:list)
				purge(oEnv, data);
		} finally {
			cat.endTimer("purgeInternalOrderData");
		}
		
	}

	private void purgeViolations(YFSContext oEnv, String sColumnName,
			String sValue) {
		PLTQueryBuilder qry = new PLTQueryBuilder(
				YFS_Order_Transaction_InfoDBHome.getInstance());
		qry.appendString(sColumnName, "=", sValue);
		// The condition is built with the order transaction info home, and then the builder
		// switches to the transaction info home, so the listing returns YFS_Transaction_Info rows
		// for the order.
		qry.setCurrentDBHome(YFS_Transaction_InfoDBHome.getInstance());
		List<YFS_Transaction_Info> list = YFS_Transaction_InfoDBHome
				.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		// Deletion runs bottom-up for each transaction info row. Approvers go first; then, for
		// each violation, its references and approval statuses go before the violation itself; the
		// info row goes last.
		for (YFS_Transaction_Info oTranInfo : list) {
			purge(oEnv, oTranInfo.getTransaction_ApproverList());
			for (YFS_Transaction_Violation oViolation : oTranInfo
					.getTransaction_ViolationList()) {
				purge(oEnv, oViolation
						.getTransaction_Violation_ReferenceList());
				purge(oEnv, oViolation.getTransaction_Approval_StatusList());
				purge(oEnv, oViolation);
			}
			purge(oEnv, oTranInfo);
		}
	}

	private void purgeAttachments(YFSContext oEnv, String sColName,
			String sMasterKey) {
		cat.beginTimer("purgeAttachments");
		List atchmntDataArray = new ArrayList();
		// Attachments are found by Table_Key. For each one, the file data rows whose File_Data_Key
		// equals the attachment key are collected, and the attachments are purged before the
		// collected file data.
		List atchmntsList = PLT_File_AttachmentDBHome
				.getInstance().listWithWhere(
						oEnv,
						getMasterClausePS(sColName,
								sMasterKey), Integer.MAX_VALUE);

		for (Iterator iterator = atchmntsList.iterator(); iterator.hasNext();) {
			PLT_File_Attachment object = (PLT_File_Attachment) iterator.next();
			List atchmntDataList = PLT_File_DataDBHome.getInstance()
					.listWithWhere(
							oEnv,
							getMasterClausePS("File_Data_Key", (object
									.getFile_Attachment_Key())),Integer.MAX_VALUE);
			atchmntDataArray.addAll(atchmntDataList);
		}

		purge(oEnv, atchmntsList);
		purge(oEnv, atchmntDataArray);
		cat.endTimer("purgeAttachments");
	}

	private void purgePlannedTasks(YFSContext oEnv, String sColName,
			String sMasterKey) {
		cat.beginTimer("purgePlannedTasks");
		if( cat.isVerboseEnabled() ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
		}
		PLTQueryBuilder qry = getMasterClausePS(sColName, sMasterKey);
		// The entity key alone is not enough: EntityName must also equal the order header table
		// code, so planned tasks of other entities with the same key value are kept.
		qry.appendAND().appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityName"), "=", YFS_Order_Header.getTableCode());
		List colobjChildPurg = null;
		colobjChildPurg = YFS_Planned_TaskDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		for (Iterator i = colobjChildPurg.iterator(); i.hasNext();) {
			YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) i.next();
			purge(oEnv, oPlannedTask);
		}
		cat.endTimer("purgePlannedTasks");
	}
	
	private void setHistoryPurgeDate(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		// An existing history purge date is never overwritten.
		if (!YFCCommon.isVoid(oOrder.getPurge_History_Date()))
			return;
			
		// Get the Purge Criteria for ORDERHISTPRG
		YFS_Purge_Criteria oPC = getPurgeCriteria(getEnterpriseCode(),
				getDocumentType(), "ORDERHISTPRG");
		
		// Lines with live quantity in a non-cancelled status are passed to
		// getDateFromPurgeCriteriaAdditional together with the ORDERHISTPRG criteria and the DB
		// date. A void result leaves the date unset.
		List colEntities = getEntitiesToConsiderForAdditionalRetentionDays(oOrder);
		YFCDate oHistoryPurgeDate = getDateFromPurgeCriteriaAdditional(oPC, oEnv.getDBDate(), colEntities);
		if (!YFCCommon.isVoid(oHistoryPurgeDate))
			oOrder.setPurge_History_Date(oHistoryPurgeDate);
	}

	// Get list of order lines used to compute the History Purge Date: lines that have
	// a status other than 9000 or 9020 with a quantity > 0.
	private List getEntitiesToConsiderForAdditionalRetentionDays(YFS_Order_Header oOrder) {
		List colEntities = new ArrayList();
    	for (Iterator itr=oOrder.getOrderLineList().iterator(); itr.hasNext(); ) {
    		YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
    		if (considerLineForAdditionalRetentionDays(oLine))
    			colEntities.add(oLine);
    	}
    	return colEntities;
	}

	private boolean considerLineForAdditionalRetentionDays(YFS_Order_Line oLine) {
		
    	for (Iterator itr=oLine.getStatusCollection().iterator(); itr.hasNext(); ) {
    		YFS_Order_Release_Status oStat = (YFS_Order_Release_Status) itr.next();
    		// Statuses are matched by prefix, so 9000.100 counts as 9000. Example: a line with
    		// 9000 qty 5 and 3700 qty 2 qualifies through its 3700 row. A line with only 9000 and
    		// 9020 rows, or with only zero quantities, does not.
    		if (!oStat.getStatus().startsWith("9000") && !oStat.getStatus().startsWith("9020")
    				&& oStat.getTotal_Quantity() > 0.0) {
    			return true;
    		}
    	}
    	return false;
    }
	

	
	private void purgeOrderLineOption(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Order_Line_OptionDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Order_Line_Option oOrderLineOption = (YFS_Order_Line_Option) (YFS_Order_Line_Option) i
					.next();
			
			// Each option's extension rows are purged before the option itself.
			purgeLineOptionCustomAttributes(oEnv, "ORDER_LINE_OPTION_KEY",
					oOrderLineOption.getOrder_Line_Option_Key());
			
			purge(oEnv, oOrderLineOption);
			
		}
	}

	private void purgeLineOptionCustomAttributes(YFSContext oEnv,
			String sColumnName, String sValue) {
		List listOfDBObjects = YFS_Order_Line_Option_ExtensionDBHome
				.getInstance().listWithWhere(oEnv,
						getMasterClausePS(sColumnName, sValue),Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgeOrderProdServAssoc(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Order_Prod_Ser_AssocDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Order_Prod_Ser_Assoc oOrderProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) ((YFS_Order_Prod_Ser_Assoc) i
					.next());
			purge(oEnv, oOrderProdSerAssoc);
		}
	}

	private void purgeOrderLineRelationship(YFSContext oEnv,
			String sColumnName, String sValue) {
		List l = YFS_Order_Line_RelationshipDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Order_Line_Relationship oOrderLineRelationship = (YFS_Order_Line_Relationship) ((YFS_Order_Line_Relationship) i
					.next());
			purge(oEnv, oOrderLineRelationship);
		}
	}

	private void purgeStopDeliveryRequests(YFSContext oEnv,
			String sColumnName, String sValue) {
		List l = YFS_Stop_Del_Req_HdrDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Stop_Del_Req_Hdr oOrderLineStopDelivery = (YFS_Stop_Del_Req_Hdr) ((YFS_Stop_Del_Req_Hdr) i
					.next());
			purge(oEnv, oOrderLineStopDelivery);
		}
	}

	private void purgeChargeTransaction(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Charge_TransactionDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction) i
					.next();
			// Credit card transactions and payment errors keyed by the charge transaction key are
			// purged before the charge transaction.
			purgeCreditCardTrans(oEnv, "Charge_Transaction_key", oChargeTran
					.getCharge_Transaction_Key());
			purgePMNTTransError(oEnv, "Charge_Transaction_key", oChargeTran
					.getCharge_Transaction_Key());
			purge(oEnv, oChargeTran);
		}
	}

	private void purgeChargeTransactionRequest(YFSContext oEnv,
			String sColumnName, String sValue) {
		List l = YFS_Charge_Transaction_RequestDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClause(sColumnName, sValue), Integer.MAX_VALUE);

		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Charge_Transaction_Request oChargeTranRequest = (YFS_Charge_Transaction_Request) i
					.next();
			// Each request's map rows are purged before the request.
			purgeChargeTransactionRequestMap(oEnv, "Charge_Tran_Request_key",
					oChargeTranRequest.getCharge_Tran_Request_Key());
			purge(oEnv, oChargeTranRequest);
		}
	}

	private void purgeChargeTranDist(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Charge_Tran_DistDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Charge_Tran_Dist oChargeTranDist = (YFS_Charge_Tran_Dist) i
					.next();
			purge(oEnv, oChargeTranDist);
		}
	}

	private void purgeCreditCardTrans(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Credit_Card_TransactionDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeChargeTransactionRequestMap(YFSContext oEnv,
			String sColumnName, String sValue) {
		List l = YFS_Charge_Transaction_Request_MapDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClause(sColumnName, sValue),Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgePMNTTransError(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_PMNT_Trans_ErrorDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeInstructionDetail(YFSContext oEnv, String sColumnName,
			String sValue, String sTableName) {
		// Matching needs both TABLE_NAME and the key, because header and line instructions share
		// one table. The same method serves both callers with different table names.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("TABLE_NAME", "=", sTableName);
		qry.appendAND().appendString(sColumnName, "=", sValue);

		
		List listOfDBObjects = 
			YFS_Instruction_DetailDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			purge(oEnv, listOfDBObjects);
	}

	private void purgeNotes(YFSContext oEnv, String sColumnName, String sValue) {
		List listOfDBObjects = YFS_NotesDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgePayment(YFSContext oEnv, String sColumnName,
			String sValue) {
		List listOfDBObjects = YFS_PaymentDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue),Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgeOrderDate(YFSContext oEnv, String sColumnName,
			String sValue) {
		List listOfDBObjects = YFS_Order_DateDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgeMonitorAlerts(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sValue) {
		String sColumnName = "";
		String sFieldXMLName = "";
		String sFieldValue = "";
		List listOfDBObjects;
			// Looks up the ORDER_FULFILLMENT process type of the order's document type and the
			// monitor type bound to it. Without a monitor type, no alerts are removed.
			String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv, oOrderHeader.getDocument_Type(), "ORDER_FULFILLMENT");
		
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);
		
			YFS_Monitor_Type oMonitorType = YFS_Monitor_TypeDBHome.getInstance().selectWithWhere(oEnv,qry);
		
			if (oMonitorType != null) {
				Set oSet = YFS_Monitor_Type.getXMLAttributeNames();

				// Find the column of the monitor type that holds the OrderHeaderKey
				for (Iterator i = oSet.iterator(); i.hasNext();) {
					// Scans the monitor type's attributes for one whose value is the string
					// OrderHeaderKey, skipping non-string values. That attribute's column name is
					// then used to query the alert table for the order key.
					sFieldXMLName = (String) i.next();
					if ((oMonitorType.getValue(sFieldXMLName)instanceof String)) {
						if (YFCCommon.equals(((String)oMonitorType.getValue(sFieldXMLName)), "OrderHeaderKey")) {
							sColumnName = YFS_Monitor_TypeDBHome.getInstance().getAttribute(sFieldXMLName).getColumnName();
							break;
						}
					}
				}

				if (!YFCCommon.isVoid(sColumnName)) {	
					// The builder is cleared and reused, so the process type condition does not
					// carry into the alert query.
					qry.clear();
					qry.appendString(sColumnName, "=", sValue);	
					listOfDBObjects = YFS_Monitor_AlertDBHome.getInstance()
							.listWithWhere(oEnv,qry,Integer.MAX_VALUE);
					purge(oEnv, listOfDBObjects);
				}
			return;	
		}
	
	}
	private void purgeReceivingDiscrepancy(YFSContext oEnv,
			String sColumnName, String sValue) {
		List listOfDBObjects = YFS_Receiving_DiscrepancyDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		for (Iterator i = listOfDBObjects.iterator(); i.hasNext();) {
			YFS_Receiving_Discrepancy oRecDiscr = (YFS_Receiving_Discrepancy)
										((YFS_Receiving_Discrepancy) i.next());
			// Each discrepancy's detail rows are purged before the discrepancy.
			purgeReceivingDiscrepancyDtls(oEnv, "Receiving_Discrepancy_Key", oRecDiscr.getReceiving_Discrepancy_Key());
			purge(oEnv, oRecDiscr);
		}
	}
	private void purgeReceivingDiscrepancyDtls(YFSContext oEnv, String sColumnName,String sValue) {
		List l = YFS_Receiving_Discrepancy_DtlDBHome.getInstance()
			.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}
	private void purgeOrderInvoice(YFSContext oEnv, String sColumnName,
			String sValue) {
		List listOfDBObjects = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		for (Iterator i = listOfDBObjects.iterator(); i.hasNext();) {
			YFS_Order_Invoice oOrdInvoice = (YFS_Order_Invoice) (YFS_Order_Invoice) i.next();
			
			// Invoice-level charges and taxes use the invoice key in Header_Key, the same column
			// that the order-level calls fill with the order key.
			purgeHeaderCharges(oEnv, "Header_Key", oOrdInvoice.getOrder_Invoice_Key());
			purgeLineCharges(oEnv, "Header_Key", oOrdInvoice.getOrder_Invoice_Key());
			purgeTaxBreakup(oEnv, "Header_Key", oOrdInvoice.getOrder_Invoice_Key());
			
			// Details and collections are purged before the invoice row.
			purgeOrderInvoiceDetail(oEnv, "Order_Invoice_key", oOrdInvoice.getOrder_Invoice_Key());
			purgeOrderInvoiceCollection(oEnv, "Order_Invoice_key", oOrdInvoice.getOrder_Invoice_Key());
			purge(oEnv, oOrdInvoice);
		}
	}
	private void purgeOrderInvoiceDetail(YFSContext oEnv, String sColumnName, String sValue) {
		List l = YFS_Order_Invoice_DetailDBHome.getInstance()
			.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}
	private void purgeOrderInvoiceCollection(YFSContext oEnv, String sColumnName, String sValue) {
		List l = YFS_Invoice_CollectionDBHome.getInstance()
					 .listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}
	private void purgeOrderReleaseStatus(YFSContext oEnv, String sColumnName, String sValue, boolean bAlsoPurgeNonZero) {
		YFS_Order_Release_StatusDBHome dbHome = YFS_Order_Release_StatusDBHome.getInstance();
		// Zero quantity statuses are deleted directly
		PLTQueryBuilder query = new PLTQueryBuilder(dbHome, true);
		// Zero-quantity rows are removed by one set-based delete on ORDER_HEADER_KEY, without
		// loading them and without the inherited purge. The sColumnName argument is used only for
		// the non-zero list.
		query.appendString("ORDER_HEADER_KEY", "=", sValue);
		query.appendAND().appendDouble(dbHome.getColumnName("StatusQty"), "=", 0.0);
		// Counting costs an extra query, so it runs only when debug logging is on.
		if( cat.isDebugEnabled() ) {
			cat.debug("Number of ORS to purge: " + dbHome.countWithWhere(oEnv, query));
		}
		dbHome.deleteWithWhere(oEnv, query);
		
		// For a full order purge, the rows left after the delete are listed by sColumnName and
		// passed to purge.
		if (bAlsoPurgeNonZero) {
			List nonZeroList = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(
					oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
			purge(oEnv, nonZeroList);
		}
	}
	
	@Deprecated
	private void DEPRECATEDpurgeOrderReleaseStatus(YFSContext oEnv,
			String sColumnName, String sValue, boolean bAlsoPurgeNonZero) {
	  // Splits the ORS for an Order into two lists - those with 0 qty and those with non-zero qty
		List zeroList = new ArrayList();
		List nonZeroList = new ArrayList();
		List	allList = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		for (Iterator itr=allList.iterator(); itr.hasNext(); ) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr.next();
			if (oStatus.getStatus_Quantity() != 0)
				nonZeroList.add(oStatus);
			else
				zeroList.add(oStatus);
		}
		
		// If asked to purge even non-zero ORS
		if (bAlsoPurgeNonZero) {
			purge(oEnv, nonZeroList);
		}
		
		// and purge all zero quantity ORS
		if (zeroList != null) {
			for (Iterator itr = zeroList.iterator(); itr.hasNext();) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr
						.next();
				// Delete directly through the DB home
				YFS_Order_Release_StatusDBHome.getInstance().delete(oEnv, oStatus);
			}
		}
	}

	private void purgeOrderRelease(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Order_ReleaseDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Order_Release oOrderRel = (YFS_Order_Release) (YFS_Order_Release) i
					.next();
			// Notes keyed by the release key are removed before the release.
			purgeNotes(oEnv, "Table_Key", oOrderRel.getOrder_Release_Key());
			purge(oEnv, oOrderRel);
		}
	}

	private void purgeOrderLine(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Order_LineDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		// For each line, every dependent row keyed by the line key, plus its BOM configuration, is
		// purged before the line itself.
		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) (YFS_Order_Line) i
					.next();
			String sOrderLineKey = oOrderLine.getOrder_Line_Key();

			cat.beginTimer("purgeReferenceTable");
			// Reference and instruction rows are matched with TABLE_NAME YFS_ORDER_LINE, so the
			// header-level rows are left for the header-level calls.
			purgeReferenceTable(oEnv, "Table_key", sOrderLineKey,
					"YFS_ORDER_LINE");
			cat.endTimer("purgeReferenceTable");

			cat.beginTimer("purgeInstructionDetail");
			purgeInstructionDetail(oEnv, "Reference_key", sOrderLineKey,
					"YFS_ORDER_LINE");
			cat.endTimer("purgeInstructionDetail");

			cat.beginTimer("purgeOrderKitLine");
			purgeOrderKitLine(oEnv, "Order_Line_key", sOrderLineKey);
			cat.endTimer("purgeOrderKitLine");

			cat.beginTimer("purgeOrderLineSchedule");
			purgeOrderLineSchedule(oEnv, "Order_Line_key", sOrderLineKey);
			cat.endTimer("purgeOrderLineSchedule");

			cat.beginTimer("purgeOrderKitLineSchedule");
			purgeOrderKitLineSchedule(oEnv, "Order_Line_key", sOrderLineKey);
			cat.endTimer("purgeOrderKitLineSchedule");

			cat.beginTimer("purgeOrderLineRegTag");
			purgeOrderLineReqTag(oEnv, "Order_Line_key", sOrderLineKey);
			cat.endTimer("purgeOrderLineRegTag");

			cat.beginTimer("purgeOrderServiceProductItem");
			purgeOrderServiceProductItem(oEnv, "Order_Line_key",
					sOrderLineKey);
			cat.endTimer("purgeOrderServiceProductItem");

			cat.beginTimer("purgeSourcingControl");
			purgeSourcingControl(oEnv, "Order_Line_key", sOrderLineKey);
			cat.endTimer("purgeSourcingControl");

			cat.beginTimer("purgeOrderLineTranComplete");
			purgeOrderLineTranComplete(oEnv, "Order_Line_key", sOrderLineKey);
			cat.endTimer("purgeOrderLineTranComplete");

			purgeOrderLineBOM(oEnv, (YFS_Order_Line) (YFS_Order_Line) oOrderLine);

			cat.beginTimer("purgeLineNotes");
			purgeNotes(oEnv, "Table_Key", sOrderLineKey);

			cat.beginTimer("purgeStopDeliveryRequestDetail");
			purgeStopDeliveryRequestDetail(oEnv, "Order_Line_key",
					sOrderLineKey);
			cat.endTimer("purgeStopDeliveryRequestDetail");

			cat.beginTimer("purgeLineCustomAttributes");
			purgeLineCustomAttributes(oEnv, "Order_Line_key", sOrderLineKey);
			cat.endTimer("purgeLineCustomAttributes");

			cat.beginTimer("purgeLineAdditionalLinePrices");
			purgeLineAdditionalLinePrices(oEnv, "Order_Line_key", sOrderLineKey);
			cat.endTimer("purgeLineAdditionalLinePrices");

			cat.beginTimer("purge");
			purge(oEnv, oOrderLine);
			cat.endTimer("purge");
		}
	}

	private void purgeLineCustomAttributes(YFSContext oEnv,
			String sColumnName, String sValue) {
		List listOfDBObjects = YFS_Order_Line_ExtensionDBHome.getInstance()
				.listWithWhere(oEnv,
						getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		purge(oEnv, listOfDBObjects);
	}

	/**
	 * Removes the BOM configuration of this order line, if it has one.
	 * 
	 * @param ctx
	 *            YFSContext
	 * @param oOrderLine
	 *            YFS_Order_Line
	 */
	private void purgeOrderLineBOM(YFSContext ctx, YFS_Order_Line oOrderLine) {
		cat.beginTimer("purgeOrderLineBOM");

		// Only lines with a BOM configuration key reach the configuration purge; the rest just
		// open and close the timer.
		if( ! YFCCommon.isVoid(oOrderLine.getBom_Config_Key()) ) {
			YICFactory.getInstance().getBomPersistance().purgeConfiguration(ctx, oOrderLine.getBom_Config_Key(), false);
		}

		cat.endTimer("purgeOrderLineBOM");
	}

	private void purgeOrderServiceProductItem(YFSContext oEnv,
			String sColumnName, String sValue) {
		List l = YFS_Order_Ser_Prod_ItemDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeOrderKitLine(YFSContext oEnv, String sColumnName,
			String sValue) {
		List listOfDBObjects = YFS_Order_Kit_LineDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgeOrderLineSchedule(YFSContext oEnv, String sColumnName,
			String sValue) {
		List listOfDBObjects = YFS_Order_Line_ScheduleDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgeOrderKitLineSchedule(YFSContext oEnv,
			String sColumnName, String sValue) {
		List listOfDBObjects = YFS_Order_Kit_Line_ScheduleDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgeOrderLineReqTag(YFSContext oEnv, String sColumnName,
			String sValue) {
		List listOfDBObjects = YFS_Order_Line_Req_TagDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgeSourcingControl(YFSContext oEnv, String sColumnName,
			String sValue) {
		List listOfDBObjects = YFS_Order_Line_Src_CntrlDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgeOrderLineTranComplete(YFSContext oEnv,
			String sColumnName, String sValue) {
		List listOfDBObjects = YFS_Order_Line_Tran_CompDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgeStopDeliveryRequestDetail(YFSContext oEnv,
			String sColumnName, String sValue) {
		List listOfDBObjects = YFS_Stop_Del_Req_DtlDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, listOfDBObjects);
	}

	private void purgeEntityAddr(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Entity_AddressDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeTaxBreakup(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Tax_BreakupDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeLineCharges(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Line_ChargesDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeHeaderCharges(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Header_ChargesDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeOrderAudit(YFSContext oEnv, String sColumnName,
			String sValue) {
		// Each audit's details and levels are purged before the audit.
		List l = YFS_Order_AuditDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Order_Audit oOrderAudit = (YFS_Order_Audit) (YFS_Order_Audit) i
					.next();
			purgeOrderAuditDetail(oEnv, "Order_Audit_Key", oOrderAudit
					.getOrder_Audit_Key());
			purgeOrderAuditLevel(oEnv, "Order_Audit_Key", oOrderAudit
					.getOrder_Audit_Key());
			purge(oEnv, oOrderAudit);
		}
	}

	private void purgeOrderAuditDetail(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Order_Audit_DetailDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue),Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeOrderAuditLevel(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Order_Audit_LevelDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	// Purge answer set records and answer records
	private void purgeAnswerSet(YFSContext oEnv, String sColumnName,
			String sValue, String sTableName) {
		// Answer sets are matched by primary table name and key, and each set's answers are purged
		// before the set.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PRIMARY_TABLE_NAME", "=", sTableName);
		qry.appendAND().appendString(sColumnName, "=", sValue);

		List l = YFS_Answer_Set_TranDBHome.getInstance().listWithWhere(oEnv,
				qry, Integer.MAX_VALUE);
		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Answer_Set_Tran oAnswerSet = (YFS_Answer_Set_Tran) (YFS_Answer_Set_Tran) i
					.next();
			purgeAnswer(oEnv, "Answer_Set_Tran_Key", oAnswerSet
					.getAnswer_Set_Tran_Key());
			purge(oEnv, oAnswerSet);
		}
	}

	private void purgeLineAdditionalLinePrices(YFSContext oEnv, String sColumnName,	String sValue) {
		// For each additional price, promotion awards and promotions are matched on the column
		// that the additional line price home names AdditionalLinePriceKey. The price rows are
		// purged after all of them.
		List l = YFS_Additional_Line_PriceDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		for (Iterator i = l.iterator(); i.hasNext();) {
			YFS_Additional_Line_Price oAddnlLinePrice = (YFS_Additional_Line_Price) i.next();
			purgePromotionAwards(oEnv, YFS_Additional_Line_PriceDBHome.getInstance().getColumnName("AdditionalLinePriceKey"), oAddnlLinePrice.getAdditional_Line_Price_Key());
			purgePromotions(oEnv, YFS_Additional_Line_PriceDBHome.getInstance().getColumnName("AdditionalLinePriceKey"), oAddnlLinePrice.getAdditional_Line_Price_Key());
		}
		purge(oEnv, l);
	}
	
	private void purgeAnswer(YFSContext oEnv, String sColumnName, String sValue) {
		List l = YFS_Answer_TranDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	// Purge Reference tables records
	private void purgeReferenceTable(YFSContext oEnv, String sColumnName,
			String sValue, String sTableName) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("TABLE_NAME", "=", sTableName);
		qry.appendAND().appendString(sColumnName, "=", sValue);

		List l = YFS_Reference_TableDBHome.getInstance().listWithWhere(oEnv,
				qry, Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	/*
	 * Checks whether the order can be purged: lead days at order and status
	 * level (unless only release statuses are purged), no child orders, no
	 * pending adjustment invoices, every status in a purgeable drop status of
	 * the PURGE transaction (or 1400/9000), payment, parent sales orders of
	 * returns, negotiations, inventory status types, line reservations and
	 * linked quotes.
	 */
	private boolean canBePurged(YFSContext oEnv, YFS_Task_Queue oQueue, String sTransactionId,
			YFS_Order_Header oOrder, boolean isDraftOrder, boolean bOrderReleaseStatusPurgeChecks ) {
		
		cat.beginTimer("canBePurged");
		try {
    		// In release-status mode the order-level lead days and child orders are not checked,
    		// since only zero-quantity rows are deleted and the order stays. Full mode checks
    		// both.
    		if (!bOrderReleaseStatusPurgeChecks && !canBePurgedBasedOnLeadDays(oEnv, oOrder.getModifyts())) {
    			cat.debug("Lead days criteria at order level not satisfied");
    			return false;
    		}
            if (!bOrderReleaseStatusPurgeChecks && oOrder.hasChildOrders(oEnv)) {
                return false;
            }
    		boolean bCanBePurged = true;
    		boolean bCancelledOrder = false;
    		boolean bOtherThanCancelledOrder = false;
    
    		// A pending adjustment invoice blocks every mode, and no ON_INCOMPLETE_PAYMENT event
    		// is raised for it.
    		if( YFCCommon.equals("Y", oOrder.getAdjustment_Invoice_Pending())) {
    			cat.info("Order has Adjustment Invoices to be generated. Order can be purged only after the generation of all adjustment invoices.");
    			return false;
    		}
    		List colOrderStatus = oOrder.getStatusCollection();
    		// No statuses: nothing blocks the purge
    		if (colOrderStatus.size() == 0) {
    			// Returning here also skips the payment, return, negotiation, inventory,
    			// reservation and quote checks further down.
    			return true;
    		}
    
    		List colPipelineKey = new ArrayList();
    		YFSPipelineStatusStruct oPipelineStatusStruct = null;
    		boolean isFound = false;
    		String sStatus = "";
    
    		// Draft orders skip the pickup-status lookup. For other orders, every distinct
    		// pipeline of the order's statuses yields the drop statuses that the PURGE transaction
    		// picks up, kept in _colPipelineStatusStruct, which each call overwrites. An empty
    		// result blocks the purge.
    		if (!isDraftOrder) {
    		// unique pipeline keys of the order's statuses
    		colPipelineKey = YFSOrderStatusManager
    				.getUniquePipelineList(colOrderStatus);
    		// get the status struct
    		_colPipelineStatusStruct = YFSWorkFlowManager.getPickupStatus(oEnv,
    				colPipelineKey, sTransactionId);
    
    		if (_colPipelineStatusStruct.size() == 0) {
    			return false;
    	
    			}
    		}
    		// every status must be 1400, 9000 or a drop status of the PURGE
    		// transaction in its pipeline
    		for (int i = 0; i < colOrderStatus.size(); i++) {
    			YFS_Order_Release_Status oOrderRelStatus =(YFS_Order_Release_Status) colOrderStatus.get(i);
    			sStatus = oOrderRelStatus.getStatus();
    			isFound = false;
    
    			// Status lead days are checked per row from each status's modify timestamp, so in
    			// full mode one recently changed status blocks the whole order.
    			if (!bOrderReleaseStatusPurgeChecks && !canBePurgedBasedOnLeadDays(oEnv, oOrderRelStatus.getModifyts())) {
    				cat.debug("Lead days criteria at status level not satisfied");
    				return false;
    			}
    
    			// Prefix match: 1400 and 9000 statuses, sub-statuses such as 9000.10 included,
    			// pass in every pipeline, and 9000 marks a cancellation.
    			if (sStatus.startsWith("1400") || sStatus.startsWith("9000")) {
    				isFound = true;
    				if (sStatus.startsWith("9000")) {
    					bCancelledOrder = true;
    				}
    			} else if (isDraftOrder) {
    				// draft orders are not checked against pipeline statuses
    			} else {
    				for (int j = 0; j < _colPipelineStatusStruct.size(); j++) {
    					oPipelineStatusStruct = (YFSPipelineStatusStruct) _colPipelineStatusStruct
    							.get(j);
    
    					// A status passes only if its code and its pipeline key both match one
    					// pickup entry. The first status without a match stops the scan and blocks
    					// the purge.
    					if (YFCCommon.equals(sStatus,
    							oPipelineStatusStruct.sDropStatus)
    							&& YFCCommon.equals(oOrderRelStatus
    									.getPipeline_Key(),
    									oPipelineStatusStruct.sPipelineKey)) {
    						isFound = true;
    						bOtherThanCancelledOrder = true;
    						break;
    					}
    				}
    				if (isFound == false) {
    					if (cat.isDebugEnabled()) {
    						cat.debug("Status criteria not met:"
    								+ oOrder.getOrder_Header_Key());
    
    					}
    					bCanBePurged = false;
    					break;
    				}
    			}
    		}
    
    		// Mark orders whose only non-created statuses are cancelled
    		if (!bCancelledOrder || bOtherThanCancelledOrder) {
    			// Nothing to do
    		} else {
    			// CANCEL=Y is set only when at least one 9000 status was seen and no status
    			// matched a pipeline drop status. Example: statuses 1400 and 9000 set it; 9000
    			// plus a matched drop status does not. canOrderBePurged reads this marker to skip
    			// the payment rules.
    			oOrder.setAttribute("CANCEL", "Y");
    		}

    		if (bCanBePurged) {
    			// A payment failure raises ON_INCOMPLETE_PAYMENT, when that event is configured,
    			// and the result stays false.
    			bCanBePurged = canOrderBePurged(oEnv, oOrder, isDraftOrder);
    			if (!bCanBePurged){
    				if (cat.isDebugEnabled()) {
    					cat.debug("Payment status criteria not met:"
    							+ oOrder.getOrder_Header_Key());
    				}
    
    				// Raise ON_INCOMPLETE_PAYMENT Event
    				raiseEvent(oEnv, oOrder, sTransactionId);
    			}
    		}
    
    		
    		// Do not purge a return order while its derived sales orders are not paid
    		
    		if(bCanBePurged){
    		   if((oOrder.isReturn())){
    			   // Return orders derived from sales orders wait until each of those orders is
    			   // PAID or NOT_APPLICABLE, and raise the same event when one is not.
    			   bCanBePurged = canReturnOrderBePurged(oEnv,oOrder);
    		    if (!bCanBePurged) {
    				   cat.debug("Payment status criteria not met for Parent SO:"
    							+ oOrder.getOrder_Header_Key());
    		
    				   // Raise ON_INCOMPLETE_PAYMENT Event
    				   raiseEvent(oEnv, oOrder, sTransactionId);
    		    }
    		      }
    		}
    		if (bCanBePurged) {
    			// Each remaining check runs only while the result is still true, in this order:
    			// negotiations, inventory status types, line reservations, then a linked quote.
    			bCanBePurged = negotiationsAlreadyPurged(oEnv, oOrder);
    		}
    		if (bCanBePurged) {
    			bCanBePurged = canOrderReleaseStatusListForOrderBePurged(oEnv, oOrder);
    			if (!bCanBePurged) {
    				if (cat.isDebugEnabled()) {
    					cat.debug("Status Inventory Type criteria not met: "
    							+ oOrder.getOrder_Header_Key());
    				}
    			}
    		}
    		if(bCanBePurged) {
    			// Any order line reservation row blocks the purge.
    			bCanBePurged = oOrder.getOrderLineReservationList().isEmpty();
    			if (!bCanBePurged) {
    				cat.debug("Order line reservation table contains records for this order.");
    			}
    		}
    		if (bCanBePurged) {
    			bCanBePurged = QuoteAlreadyPurged(oEnv, oOrder);
    			if (!bCanBePurged && cat.isDebugEnabled()) {
    				cat.debug("Quote criteria not met: "
    						+ oOrder.getOrder_Header_Key());
    			}
    		}
    		return bCanBePurged;
		}
		finally {
		  cat.endTimer("canBePurged");
		}
	}
	
	/**
	 * Inventory check across all lines; the result is false as soon as any one line fails.
	 */
	private boolean canOrderReleaseStatusListForOrderBePurged(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		if (cat.isDebugEnabled()) {
			cat.debug("Begin canOrderReleaseStatusListForOrderBePurged for OrderHeaderKey: "
						+ oOrder.getOrder_Header_Key());
		}
		
		// History orders pass this check at once.
		if(oOrder.isHistory()) {
			cat.debug("***** Order is History order ***** return true");
			return true;
		}

		boolean bSellerInvUpdateRequired = YFSInventoryManager.sellerInventoryUpdateRequried(oEnv,
						oOrder.getSeller_Organization_Code(), oOrder.getDocument_Type());
		boolean bBuyerInvUpdateRequired = YFSInventoryManager.buyerInventoryUpdateRequried(oEnv,
						oOrder.getBuyer_Organization_Code(), oOrder.getDocument_Type());
		
		if (cat.isDebugEnabled()) {
			cat.debug("order buyer: " + oOrder.getBuyer_Organization_Code() +
					" (buyerUpdate: " + bBuyerInvUpdateRequired + ") *** " +
					"order seller: " + oOrder.getSeller_Organization_Code() +
					" (sellerUpdate: " + bSellerInvUpdateRequired + ")");
		}
		
		// Inventory matters only when the buyer or the seller updates inventory for this document
		// type. With neither, the order passes without looking at its lines.
		if (!bBuyerInvUpdateRequired && !bSellerInvUpdateRequired) {
			cat.debug("***** Buyer & Seller do not require "
					+ "update ***** returning true");
			return true;
		}
		
		List lOrderLines = oOrder.getOrderLineList();
		if (cat.isDebugEnabled()) {
			cat.debug("Order has " + lOrderLines.size()
					+ " orderLine records");
		}

		int j = lOrderLines.size();
		for (int i = 0; i < j; i++) {
			YFS_Order_Line thisOrderLine = (YFS_Order_Line) lOrderLines.get(i);
			if (cat.isDebugEnabled()) {
				cat.debug("Checking if OrderLineKey "
						+ thisOrderLine.getOrder_Line_Key()
						+ " *** itemGroupCode: "
						+ thisOrderLine.getItem_Group_Code() 
						+ " can be purged");
			}

			// Bundle parent lines are skipped. Lines with item group PROD get the inventory type
			// check, and all other lines get the service status check.
			if (!thisOrderLine.isBundleParent()) {
				if (YFCCommon.equals(thisOrderLine.getItem_Group_Code(), "PROD")) {
					if (!canOrderReleaseStatusListForProdOrderLineBePurged(
							oEnv, oOrder, bBuyerInvUpdateRequired,
							bSellerInvUpdateRequired, thisOrderLine)) {
						return false;
					}
				} else { // Service line
					if (!canOrderReleaseStatusListForServiceOrderLineBePurged(
							oEnv, oOrder, bBuyerInvUpdateRequired,
							bSellerInvUpdateRequired, thisOrderLine)) {
						return false;
					}
				}
			}
		}

		cat.debug("***** End canOrderReleaseStatusListForOrderBePurged ***** "
				+ "returning true");
		return true;
	}
	
	/**
	 * Service lines carry no inventory types, so only each status code is tested.
	 */
	private boolean canOrderReleaseStatusListForServiceOrderLineBePurged(
			YFSContext oEnv, YFS_Order_Header oOrder,
			boolean bBuyerInvUpdateRequired, boolean bSellerInvUpdateRequired,
			YFS_Order_Line oOrderLine) {

		if (cat.isDebugEnabled()) {
			cat.debug("Begin canOrderReleaseStatusListForServiceOrderLineBePurged for OrderLineKey: "
						+ oOrderLine.getOrder_Line_Key());
		}
		
		List lOrderReleaseStatus = oOrderLine.getStatusCollection();
		if (cat.isDebugEnabled()) {
			cat.debug("OrderLine has " + lOrderReleaseStatus.size()
					+ " Status records");
		}
		for (int j = 0; j < lOrderReleaseStatus.size(); j++) {
			YFS_Order_Release_Status thisOrderReleaseStatus =
				(YFS_Order_Release_Status) lOrderReleaseStatus.get(j);

			if (cat.isDebugEnabled()) {
				cat.debug("OrderReleaseStatus Key: "
						+ thisOrderReleaseStatus.getOrder_Release_Status_Key()
						+ " *** Status: "
						+ thisOrderReleaseStatus.getStatus());
			}
			
        	// Plain string comparison: a status that sorts before 3700 blocks the purge unless it
        	// starts with 1000. Example: 1100 blocks, while 1000.10, 3700.01 and 9000 pass.
        	if (YFCCommon.compareStrings(thisOrderReleaseStatus.getStatus(),"3700") < 0 &&
        			(thisOrderReleaseStatus.getStatus()==null ||
        			!thisOrderReleaseStatus.getStatus().startsWith("1000"))) {
        		    if( cat.isDebugEnabled() ) {
						    	cat.debug("FALSE: Service Line's OrderReleaseKey "
								+ thisOrderReleaseStatus.getOrder_Release_Key()
								+ " cannot be purged - status: "
								+ thisOrderReleaseStatus.getStatus());
        		    }
					return false;
			}
		}

		cat.debug("***** End canOrderReleaseStatusListForServiceOrderLineBePurged ***** "
				+ "returning true");
		return true;
	}
	
	/**
	 * Checks every status of a product line against the status inventory record chosen for it.
	 */
	private boolean canOrderReleaseStatusListForProdOrderLineBePurged(
			YFSContext oEnv, YFS_Order_Header oOrder,
			boolean bBuyerInvUpdateRequired, boolean bSellerInvUpdateRequired,
			YFS_Order_Line oOrderLine) {

		if( cat.isDebugEnabled()) {
    		cat.debug("Begin canOrderReleaseStatusListForProdOrderLineBePurged for OrderLineKey: "
						+ oOrderLine.getOrder_Line_Key());
    	}	
		// Set to Y when the line was chained from another order line. It is passed with the
		// per-status chained-child flag to select the matching inventory status record.
		String sHasChainedParent = "N";
		if (!YFCCommon.isVoid(oOrderLine.getChained_From_Order_Line_Key())) {
			sHasChainedParent = "Y";
		}
	
		List lOrderReleaseStatus = oOrderLine.getStatusCollection();
		if( cat.isDebugEnabled() ) {
			cat.debug("OrderLine has " + lOrderReleaseStatus.size()
					+ " Status records");
		}
		int j = lOrderReleaseStatus.size();
		for (int i = 0; i < j; i++) {
			YFS_Order_Release_Status thisOrderReleaseStatus =
				(YFS_Order_Release_Status) lOrderReleaseStatus.get(i);
			
			// 1400 statuses are not checked
			if(YFCCommon.equals(thisOrderReleaseStatus.getStatus(), "1400")) {
				// Here 1400 is matched exactly, unlike the prefix test in canBePurged, so 1400
				// sub-statuses still get the inventory check.
				continue;
			}
			
			String sHasChild = "N";
			if (!YFCCommon.isVoid(thisOrderReleaseStatus.getChained_To_Order_Line_Key())) {
				sHasChild = "Y";
			}
			if( cat.isDebugEnabled() ) {
				cat.debug("OrderReleaseStatus Key: "
						+ thisOrderReleaseStatus.getOrder_Release_Status_Key()
						+ " *** Status: "
						+ thisOrderReleaseStatus.getStatus() + " *** "
						+ "orderLine.fob: " + oOrderLine.getFob() + " *** "
						+ "orderLine.chainedParent: " + sHasChainedParent + " *** "
						+ "chainedChild: " + sHasChild);
			}
			// The record is chosen by order, status, the line's FOB and the two chain flags.
			// Without a record the line cannot be purged.
			YFS_Status_Inventory_Types thisStatusInventoryType =
				YFSInventoryManager.getCorrectInventoryStatusRecord(oEnv, oOrder,
						thisOrderReleaseStatus.getStatus(), oOrderLine.getFob(),
						sHasChainedParent, sHasChild);

			if (YFCCommon.isVoid(thisStatusInventoryType)) {
				if( cat.isDebugEnabled() ) {
						    	cat.debug("FALSE: Status Inventory Type for "
								+ "OrderLineKey " + oOrderLine.getOrder_Line_Key() +
								", OrderReleaseStatusKey " + thisOrderReleaseStatus.getOrder_Release_Status_Key() +
								" cannot be found");
				    	}
				// When no inventory status record is found, the line cannot be purged.
				return false;
			}
			if (!canStatusInventoryTypeBePurged(oEnv,
							thisStatusInventoryType, bBuyerInvUpdateRequired,
							bSellerInvUpdateRequired)) {
				if( cat.isDebugEnabled() ) {
						    	cat.debug("FALSE: Status Inventory Type for "
								+ "OrderLineKey " + oOrderLine.getOrder_Line_Key() +
								", OrderReleaseStatusKey " + thisOrderReleaseStatus.getOrder_Release_Status_Key() +
								" cannot be purged");
				    }
				return false;
			}
			if( cat.isDebugEnabled() ) {
					    cat.debug("OrderReleaseKey: " +
							thisOrderReleaseStatus.getOrder_Release_Status_Key()  +
							" can be purged");
			        }	
		}

		cat.debug("***** End canOrderReleaseStatusListForProdOrderLineBePurged ***** "
				+ "returning true");
		return true;
	}
	

	private void purgeOrderHoldType(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Order_Hold_TypeDBHome.getInstance().listWithWhere(oEnv, 
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		Iterator oIter = l.iterator();
		while(oIter.hasNext()){
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type)oIter.next();
			// Each hold type's log rows are purged first, and then all hold types are purged
			// together.
			purgeOrderHoldTypeLog(oEnv,"Order_Hold_Type_Key", oHoldType);
		}
		purge(oEnv, l);
	}
	
	private void purgeOrderHoldTypeLog(YFSContext oEnv, String sColumnName,
			YFS_Order_Hold_Type oHoldType) {
		PLTQueryBuilder qry = getMasterClausePS(sColumnName, oHoldType.getOrder_Hold_Type_Key());
		List l = YFS_Order_Hold_Type_LogDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		if( cat.isDebugEnabled() ) {
			cat.debug("Where:" + qry.getReadableWhereClause());
		}              
		purge(oEnv, l);
	}
	
	private void purgePromotionAwards(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Promotion_AwardDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgePromotionReference(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Promotion_ReferenceDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);

	}

	private void purgePromotionAwardReferenceMappings(YFSContext oEnv,
			String sColumnName, String sValue) {
		List l = YFS_Promotion_Award_Reference_MappingDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgePromotions(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_PromotionDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgePendingChanges(YFSContext oEnv, String sColumnName,
			String sValue) {

		// Pending changes are deleted with one statement instead of being listed and passed to
		// purge.
		YFS_Order_Pending_ChangeDBHome.getInstance().deleteWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue));

	}

	private void purgeOrderApprovals(YFSContext oEnv, String sColumnName,
			String sValue) {

		// Approvals and approval details are both matched on the order key column, and the
		// approvals are purged first.
		List<YFS_Order_Approval> l1 = YFS_Order_ApprovalDBHome.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		purge(oEnv, l1);

		List<YFS_Order_Approval_Detail> l2 = YFS_Order_Approval_DetailDBHome
				.getInstance()
				.listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l2);
		
	}
	

	private void purgeActivityDemands(YFSContext oEnv, YFS_Order_Header oOrder) {
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();

		OMPOrderActivityDemandStruct struct = new OMPOrderActivityDemandStruct();
		struct.setOrderHeader(oOrder);
		// Extensions registered for this point receive the struct carrying the order header and
		// fill its activity demand list.
		epr.invokeExtensions(oEnv,
				"com.pelmevel.omp.ep.YFS_Activity_Demand.beforeDelete", struct);

		List l = struct.getActivityDemandList();
		purge(oEnv, l);
	}

	private void purgeOrderOverride(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Order_OverrideDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeOrderTags(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Order_TagDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeCustomAttributes(YFSContext oEnv, String sColumnName,
			String sValue) {
		List l = YFS_Order_Header_ExtensionDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
	}

	private void purgeOrderSearchConditions(YFSContext oEnv,
			String sColumnName, String sValue) {
		cat.beginTimer("purgeOrderSearchConditions");
		List l = YFS_Order_Search_ConditionDBHome.getInstance().listWithWhere(
				oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
		cat.endTimer("purgeOrderSearchConditions");
	}

	private void purgeChargeBreakUp(YFSContext oEnv, String sColumnName,
			String sValue) {
		cat.beginTimer("purgeChargeBreakUp");
		List l = YFS_Charge_BreakupDBHome.getInstance().listWithWhere(oEnv,
				getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		purge(oEnv, l);
		cat.endTimer("purgeChargeBreakUp");
	}

	/**
	 * Combines the buyer and seller rules for one status inventory record.
	 */
	private boolean canStatusInventoryTypeBePurged(YFSContext oEnv,
			YFS_Status_Inventory_Types obj, boolean bBuyerUpdateRequired,
			boolean bSellerUpdateRequired) {

		if( cat.isDebugEnabled() ) {
			cat.debug("Begin canStatusInventoryTypeBePurged for StatusInventoryTypesKey: "
						+ obj.getStatus_Inventory_Types_Key());
		}
		// Seller rules apply only when the seller updates inventory, and buyer rules only when the
		// buyer does. When both update, both sets of rules must pass.
		if (bSellerUpdateRequired) {
			if (!canStatusInventoryTypeBePurgedForSeller(oEnv, obj)) {
				return false;
			}
		} else {
			cat.debug("seller update not required");
		}

		if (bBuyerUpdateRequired) {
			if (!canStatusInventoryTypeBePurgedForBuyer(oEnv, obj)) {
				return false;
			}
		} else {
			cat.debug("buyer update not required");
		}
		cat.debug("***** End canStatusInventoryTypeBePurged ***** "
				+ "returning true");
		return true;
	}

	private boolean canStatusInventoryTypeBePurgedForBuyer(YFSContext oEnv,
			YFS_Status_Inventory_Types obj) {
		if( cat.isDebugEnabled() ) {
			cat.debug("Begin canStatusInventoryTypeBePurgedForBuyer for StatusInventoryTypesKey: "
						+ obj.getStatus_Inventory_Types_Key());
			cat.debug("StatusInventoryTypes *** buyerSupplyType: " + obj
				.getBuyer_Supply_Type());
		}

		// A buyer supply type whose supply type record has Onhand_Supply N blocks the purge. No
		// buyer supply type, or no matching supply type record, lets the status pass.
		if (!YFCCommon.isVoid(obj.getBuyer_Supply_Type())) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("SUPPLY_TYPE", "=", obj.getBuyer_Supply_Type());
			YFS_Inventory_Supply_Type oInventorySupplyType =
				YFS_Inventory_Supply_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);
			if (!YFCCommon.isVoid(oInventorySupplyType)) {
			
				if( cat.isDebugEnabled() ) {
					cat.debug("InventorySupplyType key: " +
						oInventorySupplyType.getInventory_Supply_Type_Key() +
						" and onhandSupply: " +
						oInventorySupplyType.getOnhand_Supply());
				}
				if (YFCCommon.equals(oInventorySupplyType.getOnhand_Supply(),"N")) {
					if( cat.isDebugEnabled() ) {
								    	cat.debug("FALSE: InventorySupplyType " +
								oInventorySupplyType.getSupply_Type() +
								" For Buyer is not onhand");
				        }
					return false;
				}
			}
		}
		cat.debug("***** End canStatusInventoryTypeBePurgedForBuyer ***** "
				+ "returning true");
		return true;
	}
	

	private boolean canStatusInventoryTypeBePurgedForSeller(YFSContext oEnv,
			YFS_Status_Inventory_Types obj) {

		if( cat.isDebugEnabled() ) {
				cat.debug("Begin canStatusInventoryTypeBePurgedForSeller for StatusInventoryTypesKey: "
					+ obj.getStatus_Inventory_Types_Key());
			cat.debug("StatusInventoryTypes *** sellerDemandType: "
					+ obj.getSeller_Demand_Type()
					+ " *** incrementSellerSupply: "
					+ obj.getIncrement_Seller_Supply()
					+ " *** sellerSupplyType: "
					+ obj.getSeller_Supply_Type());
		}

		// Any seller demand type blocks the purge.
		if (!YFCCommon.isVoid(obj.getSeller_Demand_Type())) {
			if( cat.isDebugEnabled() ) {
				cat.debug("FALSE: StatusInventoryType "
					+ obj.getStatus_Inventory_Types_Key()
					+ " cannot be purged - Seller Demand type is not void.");
				}
			return false;
		}

		// A seller supply increment into a supply type that is not on hand blocks the purge as
		// well. If the supply type record is missing, the status passes.
		if (YFCCommon.equals(obj.getIncrement_Seller_Supply(),"Y")
				&& !YFCCommon.isVoid(obj.getSeller_Supply_Type())) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("SUPPLY_TYPE", "=", obj.getSeller_Supply_Type());
			YFS_Inventory_Supply_Type oInventorySupplyType =
				YFS_Inventory_Supply_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);

			if (!YFCCommon.isVoid(oInventorySupplyType)) {

				if( cat.isDebugEnabled() ) {
					cat.debug("InventorySupplyType key: " +
						oInventorySupplyType.getInventory_Supply_Type_Key() +
						" and onhandSupply: " +
						oInventorySupplyType.getOnhand_Supply());
				}
				if (YFCCommon.equals(oInventorySupplyType.getOnhand_Supply(),"N")) {
					if( cat.isDebugEnabled() ) {
								    	cat.debug("FALSE: InventorySupplyType " + oInventorySupplyType.getSupply_Type() +
								" for Seller is not onhand");
						}
					return false;
				}
	
			}
		}
		cat.debug("***** End canStatusInventoryTypeBePurgedForSeller ***** "
				+ "returning true");
		return true;
	}

	private boolean negotiationsAlreadyPurged(YFSContext oEnv, YFS_Order_Header obj)
			 {
		// Any negotiation header with HEADER_ENTITY ORDER and this order's key, trimmed before
		// matching, blocks the purge.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("HEADER_ENTITY", "=", "ORDER");
		qry.appendAND().appendString("HEADER_ENTITY_KEY", "=",
				obj.getOrder_Header_Key().trim());
		YFS_Negotiation_Hdr oNegHdr = YFS_Negotiation_HdrDBHome.getInstance().selectWithWhere(oEnv, qry);

		boolean purged = true;

		if (oNegHdr != null) {
			purged = false;
		}

		return purged;
	}

	private boolean canOrderBePurged(YFSContext oEnv, YFS_Order_Header obj, boolean isDraftOrder) {

		// check if the order is canceled. If yes, return true immediately.
		if (YFCCommon.equals("Y", (String) obj.getAttribute("CANCEL"))) {
			// The CANCEL marker set in canBePurged bypasses every payment rule.
			return true;
		}

		// check if payment can be purged
		if( obj.canPurgeOrderBasedOnPaymentProcessing(oEnv) ) {
			// The order's own payment processing rules decide next, and a true result ends the
			// check.
			return true;
		}
		
		// A draft that fails those rules still passes only if its charge summary credit amount
		// equals zero: 0.00 passes, 12.50 does not. Non-draft orders fail here.
		if( isDraftOrder) {
			cat.debug("Checking ChargeSummary for Draft Order");
			YFSChargeSummary chargeSummary = new YFSChargeSummary(oEnv, obj, false);
			if( ! YFCDoubleUtils.equals(chargeSummary.getCreditAmount(), 0.00)) {
				cat.debug("cannot purge due to non-zero charge credit amount for Draft Order");
				return false;
			}
			return true;
		}
		return false;
	}
	
	private boolean canReturnOrderBePurged(YFSContext oEnv, YFS_Order_Header oOrder){
		
		cat.debug("Checking if all the SO w.r.t to this RO are in PAID status");
		
	    //If there is no Derived parent, return true
	    if(!YFCCommon.equals(oOrder.getHas_Derived_Parent(), "Y", true))
	    	  return true;
	    
	    // Only orders flagged Has_Derived_Parent=Y reach this loop. Lines without a derived-from
	    // order key are skipped, and the first derived sales order that is not PAID or
	    // NOT_APPLICABLE stops the purge.
	    List  	colLines = oOrder.getOrderLineList();  	
	    
	    for(Iterator itrLines = colLines.iterator(); itrLines.hasNext();) {
	      YFS_Order_Line oLine = (YFS_Order_Line)itrLines.next();	
	      
	      if(YFCCommon.isVoid(oLine.getDerived_From_Order_Header_Key()))
	 		   continue;
	      YFS_Order_Header oDerviedOrder = (YFS_Order_Header)oLine.getDerivedFromOrder();
	      
	      if(!YFCCommon.equals(oDerviedOrder.getPayment_Status(), "PAID") 
	      && !YFCCommon.equals(oDerviedOrder.getPayment_Status(), "NOT_APPLICABLE") ) 
	      {
	         cat.debug("SO is not in PAID / NA status, cannot purge this RO. SO :"+oDerviedOrder.getOrder_Header_Key());
	         return false;
	       }
	   }
	    return true;
	}
		

	private String getTransactionID(YFSContext oEnv, YFS_Order_Header oOrder) {
		String sTranId = null;
		YFSWorkFlowManager.getInstance();
		// Resolves the PURGE transaction of the ORDER_FULFILLMENT process type for the order's
		// document type. Without one, the id stays null.
		YFS_Transaction oEventTran = YFSWorkFlowManager.getTransaction(oEnv,
				oOrder.getDocument_Type(), "ORDER_FULFILLMENT",
				"PURGE");
		if (oEventTran != null) sTranId = oEventTran.getTranid();
		
		return sTranId;
	}

	public static void raiseEvent(YFSContext oEnv, YFS_Order_Header oOrder,
			String transactionId) {
		YFSEventManager oEventManager = new YFSEventManager();
		// The event is raised only when ON_INCOMPLETE_PAYMENT is configured for the transaction,
		// with a document built by YFSManageOrder.getEventDocument.
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv,
				transactionId, "ON_INCOMPLETE_PAYMENT");

		// check if event is required
		if (bEventRequired) {
			// get event doc
			YFCDocument outDoc = YFSManageOrder.getEventDocument(oEnv, oOrder, null,
							transactionId, "ON_INCOMPLETE_PAYMENT");
			// raise event
			oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, transactionId,
					"ON_INCOMPLETE_PAYMENT", null);
		}
	}

	private boolean QuoteAlreadyPurged(YFSContext oEnv, YFS_Order_Header obj) {

		// A quote-sourced order with a linked source key waits until the linked order header no
		// longer exists.
		if (YFCCommon.equals("Quote",obj.getSource_Type()) && (!YFCCommon.isVoid(obj.getLinked_Source_Key()))) {
			YFS_Order_Header oHdr = YFS_Order_HeaderDBHome.getInstance().selectWithPK(oEnv, obj.getLinked_Source_Key().toString());
			if (!YFCCommon.isVoid(oHdr))
				return false;
		}

		return true;
	}

	/**
	 * Builds a one-entry list that pairs the order header table code with the task's data key.
	 */
	private List getKeyList(YFS_Task_Queue oTaskQueue) {
		List colDataKey = new ArrayList();
		YFSDataKeyStruct oDataKey = new YFSDataKeyStruct();

		oDataKey.sKeyType = YFS_Order_Header.getTableCode();
		oDataKey.sKeyData = oTaskQueue.getData_Key();

		colDataKey.add(oDataKey);

		return colDataKey;
	}
	
	public boolean isPurgeForDocumentType() {
		return true;
	}

	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		
		return getJobsForOrderAndShipmentPurge(env, criteria,
				lastMessageCreated);
	}

	/**
	 * Picks the job source by purge code. DRAFTORDERNOLINEPRG and DRAFTORDERPRG read order headers
	 * straight from the table, and any other code lists task queue records through tqAgent. A
	 * draft query that finds nothing makes the method return null.
	 */
	public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		List oDocList = null;
		YFCDocument inpCrit = YFCDocument.getDocumentFor(criteria);
		YFCElement inpCritElem = inpCrit.getDocumentElement();
		if (YFCCommon.equals(inpCritElem.getAttribute("PurgeCode"),
				"DRAFTORDERNOLINEPRG")) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			List colPurge = new ArrayList();
			YFCElement oCritElem = (YFCDocument.getDocumentFor(criteria))
					.getDocumentElement();
			// The batch size comes from NumRecordsToBuffer, or 5000 when that attribute is absent.
			int iNumTasksToBuffer = oCritElem.getIntAttribute(
					"NumRecordsToBuffer", 5000);

			YFCElement oLastMessageElem = null;
			String sLastTableKey = "";
			// Paging: the OrderHeaderKey of the last job created becomes a lower bound, and rows
			// are read in key order, so each batch starts after the previous one. Example: if the
			// last job carried key K, the next query asks only for keys greater than K.
			if (lastMessageCreated != null) {
				oLastMessageElem = (YFCDocument
						.getDocumentFor(lastMessageCreated))
						.getDocumentElement();
				sLastTableKey = oLastMessageElem.getAttribute("OrderHeaderKey");
			}
			qry.appendQueryBuilder(getSpecificSQLDraftOrderWOLines(
					(YFSContext)env, sLastTableKey));

			if( cat.isDebugEnabled() ) {
				cat.debug("Where:" + qry.getReadableWhereClause());
			}
			YFS_Order_HeaderDBHome.getInstance().listWithWhere((YFSContext)env, qry,
					" ORDER BY ORDER_HEADER_KEY ", colPurge, iNumTasksToBuffer);

			if (colPurge.size() > 0) {
				if( cat.isDebugEnabled() ) {
					cat.debug("Orders found:" + colPurge.size());
				}
				oDocList = new ArrayList(colPurge.size());

				// One job document per order
				for (Iterator i = colPurge.iterator(); i.hasNext();) {
					YFS_Order_Header oOrderHeader = (YFS_Order_Header) ((YFS_Order_Header) i
							.next());
					YFCDocument oDoc = YFCDocument.createDocument("Order");
					YFCElement root = oDoc.getDocumentElement();

					// These jobs carry no IsDraftOrderPurge flag, so purge deletes their orders
					// without running canBePurged.
					root.setAttribute("OrderHeaderKey", oOrderHeader
							.getOrder_Header_Key());
					if( cat.isDebugEnabled() ) {
						cat.debug("Orders found:" + oDoc.toString());
					}
					oDocList.add(oDoc.getDocument());
				}
			}
		} else if (YFCCommon.equals(inpCritElem.getAttribute("PurgeCode"),
				"DRAFTORDERPRG")) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			List colPurge = new ArrayList();
			YFCElement oCritElem = (YFCDocument.getDocumentFor(criteria))
					.getDocumentElement();

			int iNumTasksToBuffer = oCritElem.getIntAttribute(
					"NumRecordsToBuffer", 5000);

			YFCElement oLastMessageElem = null;
			String sLastTableKey = "";
			if (lastMessageCreated != null) {
				oLastMessageElem = (YFCDocument
						.getDocumentFor(lastMessageCreated))
						.getDocumentElement();
				sLastTableKey = oLastMessageElem.getAttribute("OrderHeaderKey");
			}
			qry.appendQueryBuilder(getSpecificSQLForDraftOrder((YFSContext)env,
					sLastTableKey));

			if( cat.isDebugEnabled() ) {
				cat.debug("Where:" + qry.getReadableWhereClause());
			}
			YFS_Order_HeaderDBHome.getInstance().listWithWhere((YFSContext)env, qry,
					" ORDER BY ORDER_HEADER_KEY ", colPurge, iNumTasksToBuffer);

			if (colPurge.size() > 0) {
				if( cat.isDebugEnabled() ) {
					cat.debug("Orders found:" + colPurge.size());
				}
				oDocList = new ArrayList(colPurge.size());

				// One job document per order, flagged as draft order purge
				for (Iterator i = colPurge.iterator(); i.hasNext();) {
					YFS_Order_Header oOrderHeader = (YFS_Order_Header) ((YFS_Order_Header) i
							.next());
					YFCDocument oDoc = YFCDocument.createDocument("Order");
					YFCElement root = oDoc.getDocumentElement();

					root.setAttribute("OrderHeaderKey", oOrderHeader
							.getOrder_Header_Key());
					// This flag sends the job through canBePurged in draft mode inside purge.
					root.setAttribute("IsDraftOrderPurge", "Y");
					if( cat.isDebugEnabled() ) {
						cat.debug("Orders found:" + oDoc.toString());
					}
					oDocList.add(oDoc.getDocument());
				}
			}
		} else {
			oDocList = tqAgent.getJobs(env, criteria, lastMessageCreated);
		}
		return oDocList;
	}


	private PLTQueryBuilder getSpecificSQLForDraftOrder(YFSContext oEnv, String sTableKey) {

		cat.beginTimer("getSpecificSQLDraftOrder");

		// Only drafts whose header MODIFYTS is before the purge-until date qualify. Enterprise and
		// document type filters are added only when the agent has them set.
		YFCDate purgeUntilDate = getPurgeUntilDate(oEnv);

		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Order_HeaderDBHome.getInstance());
		YFCDate today = oEnv.getDBDate();
		today.setBeginOfDay();

		qry.appendYDate("YFS_ORDER_HEADER.MODIFYTS", "<", purgeUntilDate);

		if (!YFCCommon.isVoid(getEnterpriseCode())) {
			qry.appendAND().appendString("YFS_ORDER_HEADER.ENTERPRISE_KEY", "=",getEnterpriseCode());
		}
		if (!YFCCommon.isVoid(getDocumentType())) {
			qry.appendAND().appendString("YFS_ORDER_HEADER.DOCUMENT_TYPE", "=",getDocumentType());
		}
		qry.appendAND().appendString("YFS_ORDER_HEADER.DRAFT_ORDER_FLAG", "=", "Y");
		if (!YFCUtils.isVoid(sTableKey)) {
			qry.appendAND().appendString("YFS_ORDER_HEADER.ORDER_HEADER_KEY",">", sTableKey);
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug(" Draft Order Header purge whereclause is " + qry
					.getReadableWhereClause());
		}
		
		cat.endTimer("getSpecificSQLDraftOrder");

		return qry;
	}
	
	private PLTQueryBuilder getSpecificSQLDraftOrderWOLines(YFSContext oEnv, String sTableKey) {

		cat.beginTimer("getSpecificSQLDraftOrderWOLines");

		YFCDate purgeUntilDate = getPurgeUntilDate(oEnv);

		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Order_HeaderDBHome.getInstance());
		YFCDate today = oEnv.getDBDate();
		today.setBeginOfDay();

		qry.appendYDate("YFS_ORDER_HEADER.MODIFYTS", "<", purgeUntilDate);

		if (!YFCCommon.isVoid(getEnterpriseCode())) {
			qry.appendAND().appendString("YFS_ORDER_HEADER.ENTERPRISE_KEY", "=",getEnterpriseCode());
		}
		if (!YFCCommon.isVoid(getDocumentType())) {
			qry.appendAND().appendString("YFS_ORDER_HEADER.DOCUMENT_TYPE", "=",getDocumentType());
		}
		qry.appendAND().appendString("YFS_ORDER_HEADER.DRAFT_ORDER_FLAG",
				"=", "Y");

		// The NOT EXISTS subquery keeps only headers that have no order line rows.
		qry
				.appendAND()
				.append(
						"NOT EXISTS ( SELECT '1' FROM YFS_ORDER_LINE WHERE YFS_ORDER_LINE.ORDER_HEADER_KEY  = YFS_ORDER_HEADER.ORDER_HEADER_KEY )");

		if (!YFCUtils.isVoid(sTableKey)) {
			qry.appendAND().appendString("YFS_ORDER_HEADER.ORDER_HEADER_KEY",
					">", sTableKey);
		}

		if( cat.isDebugEnabled() ) {
			cat.debug(" Draft Order Header With No Lines purge whereclause is " + qry
					.getReadableWhereClause());
		}
		
		cat.endTimer("getSpecificSQLDraftOrderWOLines");

		return qry;
	}
	
	/**
	 * Counts pending work with the same queries used to find jobs. A null last key sets no lower
	 * bound, so the whole qualifying set is counted.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
			if (YFCCommon.equals(elemCriteria.getAttribute("PurgeCode"),
					"DRAFTORDERNOLINEPRG")) {
				PLTQueryBuilder qry = new PLTQueryBuilder();

				qry.appendQueryBuilder(getSpecificSQLDraftOrderWOLines(ctx, null));
				return YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, qry);
			}
			if (YFCCommon.equals(elemCriteria.getAttribute("PurgeCode"),
					"DRAFTORDERPRG")) {
				PLTQueryBuilder qry = new PLTQueryBuilder();

				qry.appendQueryBuilder(getSpecificSQLForDraftOrder(ctx, null));
				return YFS_Order_HeaderDBHome.getInstance().countWithWhere(ctx, qry);
			}
			return tqAgent.getPendingTasks(ctx, elemCriteria);
	}

	protected YFCDate getAvailableForPurgeDate(YFSContext ctx, YFCDate oModifyts,
			String sPurgeCode) {
		// Offsets the given timestamp by the lead days for the purge code through getOffsetDate,
		// with the long narrowed to int for that call.
		long lLeadDaysOrderPurge = getLeadDays(sPurgeCode);
	
		YFCDate offset = getOffsetDate((int)lLeadDaysOrderPurge, oModifyts.getYTimestamp());
		return offset;
	}
}
