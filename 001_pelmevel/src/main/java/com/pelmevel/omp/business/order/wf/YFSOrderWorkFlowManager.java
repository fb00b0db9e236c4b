/*
 * Extends workflow process completion for orders by tracking, per order line, which transactions
 * of the order's fulfillment process type count as complete, then releasing the transactions that
 * depend on them. registerOrderProcessCompletion gathers the line keys from the message and loads
 * the order from the first message line. For each line it compares the line's statuses with every
 * completion rule, inserting or deleting completion rows. Newly completed transactions are
 * collected in a map from order line to transaction keys, which the analysis step passes to the
 * dependency evaluator. That step then moves task queue available dates and raises
 * READY_TO_PROCESS events for work that is due.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyUtils;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Tran_Comp;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Tran_Complete_Status;
import com.pelmevel.shared.dbi.YFS_Tran_Rollback_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless static helper; the logger is its only field, so calls share nothing but the database
 * and the objects passed in.
 */
public class YFSOrderWorkFlowManager {

	private static YFCLogCategory cat = 
		YFCLogCategory.instance(YFSOrderWorkFlowManager.class.getName()) ;

	/**
	 * Order-specific work runs first, and the generic completion is registered at the end even
	 * when there is no message data, no line key, or the order needs no processing.
	 */
	public static void registerOrderProcessCompletion(YFSContext oEnv,
			YFS_Task_Queue oQueue, boolean bKeepTaskOpen,
			YTimestamp tNewTaskDate, YFSWorkFlowMessageData oWFMessageData,
			List colPipeline, boolean bRecreating) {
		if (oWFMessageData != null) {
			// This call can also add close and purge transactions to each message line's task
			// queue exclusions, so it must run before the generic registration below reads those
			// lines.
			Set distinctLineKeys = getDistinctOrderLineKeys(oEnv, oWFMessageData);
			
			
			if (distinctLineKeys != null && distinctLineKeys.size() > 0) {
				// The order comes from the first message line only, so all message lines are taken
				// to belong to one order; the non-empty key set guarantees a first line exists.
				YFS_Order_Header oOrder = getOrder(oEnv, oWFMessageData);
				if (YFSOrderTransactionDependencyUtils.needToProcessOrderForTranCompletion(oEnv, oOrder)){				
					Map tranCompletedByLineKey = new HashMap();
					recordTransactionCompletion(oEnv, tranCompletedByLineKey, oOrder, distinctLineKeys);
					analyzeTransactionCompleted(oEnv, oOrder, tranCompletedByLineKey);
				}
			}
		}
		// Receives the message lines after any exclusions were added above.
		YFSWorkFlowManager.registerProcessCompletion(oEnv, oQueue,
				bKeepTaskOpen, tNewTaskDate, oWFMessageData, colPipeline,
				bRecreating);		
	}
	
	public static void registerOrderProcessCompletion(YFSContext oEnv,
			YFS_Task_Queue oQueue, boolean bKeepTaskOpen,
			YTimestamp tNewTaskDate, YFSWorkFlowMessageData oWFMessageData,
			boolean bRecreating) {
		// Same as the full overload with no pipeline list.
		registerOrderProcessCompletion(oEnv, oQueue, bKeepTaskOpen, tNewTaskDate, oWFMessageData, null, bRecreating);
	}
	
	private static YFS_Order_Header getOrder(YFSContext oEnv, YFSWorkFlowMessageData oWFMessageData){
		YFSWorkFlowMessageLine oStruct = (YFSWorkFlowMessageLine) oWFMessageData.getMessageLineList().get(0);
		return getOrder(oEnv, oStruct);
	}
	
	private static YFS_Order_Header getOrder(YFSContext oEnv, YFSWorkFlowMessageLine oStruct){
		String sOrderHeaderKey = (String) oStruct.getKeyMap().get("OrderHeaderKey");
		// The lookup uses only the order header key; every other argument is null.
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
				null, null, sOrderHeaderKey, null, null);	
		return oOrder;
	}	
	
	private static void recordTransactionCompletion(YFSContext oEnv, 
			Map tranCompletedByLineKey, YFS_Order_Header oOrder, Set distinctLineKeys){
		for (Iterator itr = distinctLineKeys.iterator(); itr.hasNext();) {
			String lineKey = (String) itr.next();
			// Keys with no matching line on the order are skipped without error.
			YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, lineKey, 0,0);
			if (oLine != null) {
				updateTransactionsForLine(oEnv, oLine, tranCompletedByLineKey);
			}
		}		
	}

	private static Set getDistinctOrderLineKeys(YFSContext oEnv,
			YFSWorkFlowMessageData oWFMessageData) {
		// A set, so a line named by several message lines is evaluated once; for example, two
		// messages for one OrderLineKey yield one entry.
		Set lineKeys = new HashSet();
		for (Iterator itr = oWFMessageData.getMessageLineList().iterator(); itr
				.hasNext();) {
			YFSWorkFlowMessageLine oStruct = (YFSWorkFlowMessageLine) itr
					.next();
			String orderLineKey = (String) oStruct.getKeyMap().get(
					"OrderLineKey");
			if (!YFCCommon.isVoid(orderLineKey)) {
				lineKeys.add(orderLineKey);	
				//a draft order (not a quote) dropped into status 9000 must not
				//get task queue records for its close and purge transactions
				if (!YFCCommon.isVoid(oStruct.getDropStatus()) 
					&& oStruct.getDropStatus().startsWith("9000")){
					YFS_Order_Header oOrder = getOrder(oEnv, oStruct);
					if (YFCCommon.equals(oOrder.getDraft_Order_Flag(), "Y")
							&& !oOrder.isQuote()){
						oStruct.getExcludedTransactionsForTaskQ().add(
								oOrder.getCloseOrderTransactionId(oEnv));
						oStruct.getExcludedTransactionsForTaskQ().add(
								oOrder.getPugeOrderTransactionId(oEnv));
					}
				}
			}
		}
		return lineKeys;
	}

	private static List getTransactionCompletionRuleList(YFSContext oEnv,
			YFS_Order_Header oOrder) {		
		// Rules come from the order's document type under the ORDER_FULFILLMENT process type.
		YFS_Process_Type oProcessType = YFSWorkFlowManager.getProcessType(
				oEnv, oOrder.getDocument_Type(),
				"ORDER_FULFILLMENT");
		
		PLTQueryBuilder where = new PLTQueryBuilder();
		where.appendString("SUPPORTS_TRAN_COMPLETION", "=", "Y");
		where.appendAND().appendString("PROCESS_TYPE_KEY", "=",
			oProcessType.getProcess_Type_Key());
		where.appendOrderBy("ORDER BY TRANSACTION_KEY");
		// No row limit; sorting by transaction key keeps the rule order stable from one call to
		// the next.
		List list = YFS_TransactionDBHome.getInstance().listWithWhere(oEnv, where,
				Integer.MAX_VALUE);		
		return list;
	}

	/**
	 * A rule either has one threshold status or a list of completion statuses. With a threshold,
	 * completion is recorded when met and deleted when not. With a list, a failed check deletes an
	 * existing completion only when handleRollback finds a rollback status on the line. The rule
	 * list is queried again for every line.
	 */
	public static void updateTransactionsForLine(YFSContext oEnv, YFS_Order_Line oLine,
			Map tranCompletedByLineKey) {
		List tranCompleteRuleList = getTransactionCompletionRuleList(oEnv, oLine
				.getOrder());
		for (Iterator itr = tranCompleteRuleList.iterator(); itr.hasNext();) {
			YFS_Transaction oCompleteRule = (YFS_Transaction) itr.next();
			if (!YFCCommon.isVoid(oCompleteRule.getStatus())) {
				boolean b = isTransactionComplete(oLine, oCompleteRule.getStatus());
				updateTransactionCompletion(oEnv, oLine, oCompleteRule
						.getTransaction_Key(), b, tranCompletedByLineKey);
			} else {
				List completeStatusList = oCompleteRule.getTransactionCompletionStatusList();
				boolean b = isTransactionCompleteForStatusList(oLine, completeStatusList);
				if (b){
					updateTransactionCompletion(oEnv, oLine, oCompleteRule
							.getTransaction_Key(), true, tranCompletedByLineKey);					
				}else {
					YFS_Order_Line_Tran_Comp oComp = isTransactionCompletedAlready(oEnv,
							oLine, oCompleteRule.getTransaction_Key());
					if (oComp != null) {
						handleRollback(oEnv, oLine, oCompleteRule);
					}
				}
			}
		}		
	}

	/**
	 * Complete only when every line status, after skipping those starting with 9000 or 1400, is
	 * not below the rule status in plain string order. Example: rule 3200 and statuses 3700 and
	 * 1100 give false, because "1100" sorts before "3200". A line with no statuses counts as
	 * complete.
	 */
	private  static boolean isTransactionComplete(YFS_Order_Line oLine,
			String status) {
	    for (Iterator itr = oLine.getStatusCollection().iterator(); itr
	    		.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr
					.next();
			if (!oStatus.getStatus().startsWith("9000")
					&& !oStatus.getStatus().startsWith("1400") 
					&&  oStatus.getStatus().compareTo(status) < 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Complete only when each status not starting with 9000 or 1400 begins with one of the rule's
	 * statuses; a line with no statuses counts as complete.
	 */
	private  static boolean isTransactionCompleteForStatusList(YFS_Order_Line oLine,
			List ruleStatusList) {
	    for (Iterator itr = oLine.getStatusCollection().iterator(); itr
				.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr
					.next();
			if (!oStatus.getStatus().startsWith("9000")
					&& !oStatus.getStatus().startsWith("1400") 
					&& !statusInRuleStatusList(oStatus, ruleStatusList)) {
				return false;
			}
		}
		return true;
	}	

	
	/**
	 * Four cases: an existing row with bComplete does nothing and is not reported as new; an
	 * existing row without it is deleted and dropped from the line's cached list; no row with
	 * bComplete inserts one; no row without it does nothing. Only the first row with the key is
	 * handled.
	 */
	private static void updateTransactionCompletion(YFSContext oEnv,
			YFS_Order_Line oLine, String tranKey, boolean bComplete, Map tranCompletedByLineKey) {
		cat.debug("Going to mark transaction " + tranKey + " complete " + bComplete);
		List tranCompleteList = oLine.getOrderLineTranCompleteList();
		for (Iterator itr = tranCompleteList.iterator(); itr.hasNext();) {
			YFS_Order_Line_Tran_Comp tranObj = (YFS_Order_Line_Tran_Comp) itr
					.next();
			if (YFCCommon.equals(tranObj.getTransaction_Key(), tranKey)) {
				if (bComplete) {
					return;
				}
				tranObj.delete();
				itr.remove();
				return;
			}
		}
		if (bComplete) {
			markTransactionComplete(oEnv, oLine, tranKey, tranCompletedByLineKey);
		}

	}

	/**
	 * Inserts the completion row and also adds it to the line's cached list, so later checks in
	 * the same call see it.
	 */
	private static void markTransactionComplete(YFSContext oEnv,
			YFS_Order_Line oLine, String tranKey, Map tranCompletedByLineKey) {		
		YFS_Order_Line_Tran_Comp obj = YFS_Order_Line_Tran_Comp.newInstance(oEnv);
		obj.setOrder_Line_Key(oLine.getOrder_Line_Key());
		obj.setOrder_Header_Key(oLine.getOrder_Header_Key());
		obj.setTransaction_Key(tranKey);
		obj.insert();
		obj.setOrderLine(oLine);
		oLine.getOrderLineTranCompleteList().add(obj);
		
		// The map is keyed by the order line object, not the key string, and holds only the
		// transactions completed during this call.
		List tranList = (List) tranCompletedByLineKey.get(oLine);
		if (tranList == null) {
			tranList = new ArrayList();
			tranCompletedByLineKey.put(oLine, tranList);
		}
		tranList.add(tranKey);
	}

	/**
	 * Rollback happens on the first line status that matches a rollback status; if none matches,
	 * the stored completion stays even though the rule no longer holds.
	 */
	private static void handleRollback(YFSContext oEnv, YFS_Order_Line oLine,
			YFS_Transaction oCompleteRule) {
		for (Iterator itr = oLine.getStatusCollection().iterator(); itr
				.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr
					.next();
			if (statusInRollbackStatusList(oStatus, oCompleteRule
					.getTransactionRollbackStatusList())) {
				rollback(oEnv, oLine, oCompleteRule);
				return;
			}
		}

	}

	
	private static boolean statusInRuleStatusList(YFS_Order_Release_Status oStatus,
			List ruleStatusList) {
		for (Iterator itr = ruleStatusList.iterator(); itr.hasNext();) {
			YFS_Tran_Complete_Status obj = (YFS_Tran_Complete_Status) itr.next();
			// Prefix match: a line status of 3200.100 matches a rule status of 3200.
			if (oStatus.getStatus().startsWith(obj.getStatus().getStatus())) {
				return true;
			}
		}
		return false;
	}
	
	private static boolean statusInRollbackStatusList(YFS_Order_Release_Status oStatus,
			List ruleStatusList) {
		for (Iterator itr = ruleStatusList.iterator(); itr.hasNext();) {
			YFS_Tran_Rollback_Status obj = (YFS_Tran_Rollback_Status) itr.next();
			if (oStatus.getStatus().startsWith(obj.getStatus().getStatus())) {
				return true;
			}
		}
		return false;
	}

	
	public static YFS_Order_Line_Tran_Comp isTransactionCompletedAlready(YFSContext oEnv, YFS_Order_Line oLine, String tranKey){
		YFS_Order_Line_Tran_Comp tranObj = oLine.getOrderLineCompTran(tranKey);
		return tranObj;
	}
	
	/**
	 * Deletes the first completion row for the rule's transaction and removes it from the line's
	 * cached list so the list and the table stay in step.
	 */
	private static void rollback(YFSContext oEnv, YFS_Order_Line oLine, YFS_Transaction oCompleteRule) {
		List tranCompleteList = oLine.getOrderLineTranCompleteList();
		for (Iterator itr = tranCompleteList.iterator(); itr.hasNext();) {
			YFS_Order_Line_Tran_Comp tranObj = (YFS_Order_Line_Tran_Comp) itr
					.next();
			if (YFCCommon.equals(tranObj.getTransaction_Key(), oCompleteRule.getTransaction_Key())) {				
				tranObj.delete();
				itr.remove();
				return;
			}
		}		
	}
	
	/**
	 * The evaluator returns, for each dependent transaction key, a map from available date to the
	 * order lines released at that date. The order's task queue is read once and shared across all
	 * those transactions.
	 */
	private static void analyzeTransactionCompleted(YFSContext oEnv, YFS_Order_Header oOrder, 
			Map tranCompletedByLineKey){
		if (tranCompletedByLineKey.size() > 0){
			Map tranTaskQMap = YFSOrderTransactionDependencyEvaluator.registerTransactionCompletionMessages(oEnv, 
				oOrder, tranCompletedByLineKey);
			if (tranTaskQMap != null && tranTaskQMap.size() > 0){
				List taskQList = readTaskQForOrder(oEnv, tranCompletedByLineKey);
				Map tranReadyToGoMap = new HashMap();
				for (Iterator itr = tranTaskQMap.keySet().iterator(); itr.hasNext();){
					String tranKey = (String) itr.next();
					Map dateLineMap = (Map) tranTaskQMap.get(tranKey);
					pushTaskQIfNeeded(oEnv, tranKey, dateLineMap, tranReadyToGoMap, taskQList);
				}
				raiseEvents(oEnv, tranReadyToGoMap);				
			}
		}
	}
	
	/**
	 * Any key will do: the caller only passes a non-empty map, and its lines all come from the one
	 * order being processed.
	 */
	private static List readTaskQForOrder(YFSContext oEnv, Map tranCompletedByLineKey){
		//the map is keyed by order line; the first line gives the order header key
		YFS_Order_Line oLine = null;
		for (Iterator itr = tranCompletedByLineKey.keySet().iterator(); itr.hasNext();){
			oLine = (YFS_Order_Line) itr.next();
			break;
		}		
		List colTask = YFSWorkFlowManager.getTaskQueueList(
			oEnv, oLine.getOrder_Header_Key(), YFS_Order_Header.getTableCode(), null);
		return colTask;
	}
	
    /**
     * A high timestamp date is skipped entirely: no task update, no event. A low date means
     * available now, so the task gets the current database date. Lines are added for events when
     * their original date is at or before the database date, which always holds for a low date.
     */
    private static void pushTaskQIfNeeded(YFSContext oEnv, String tranKey, 
    		Map dateLineMap, Map tranReadyToGoForEvents, List taskQList){
    	for (Iterator itr = dateLineMap.keySet().iterator(); itr.hasNext();){
    		YTimestamp date = (YTimestamp) itr.next();
    		if (date.equals(YTimestamp.getHighTimestamp())){
    			continue;
    		}
    		
    		YTimestamp date1 = date;
    		if (date.equals(YTimestamp.getLowTimestamp())){
    			//a low date means the task is available now
    			date1 = oEnv.getDBDate();
    		}
    		updateTaskQAvailableDate(oEnv, tranKey, date1, taskQList);
    		if (date.lte(oEnv.getDBDate())){
    			List lineList = (List) tranReadyToGoForEvents.get(tranKey);
    			if (lineList == null){
    				lineList = new ArrayList();
    				tranReadyToGoForEvents.put(tranKey, lineList);
    			}
    			lineList.addAll((List) dateLineMap.get(date));
    		}    		
    	}    	
    }
    
    /**
     * The event transaction, its on/off check and the template are resolved once, from the first
     * line of the first transaction met. If the event is not needed, the loop stops at once. A
     * missing template throws from getEventTemplate.
     */
    private static void raiseEvents(YFSContext oEnv, Map tranReadyToGoMap){
    	boolean bEventRequired = false;
    	YFSEventManager oEventManager = new YFSEventManager();
    	YFS_Transaction oEventTran = null;
    	String docType = null;
    	String enterprise = null;
    	YFCDocument eventTemplate = null;
    	for (Iterator itr = tranReadyToGoMap.keySet().iterator(); itr.hasNext();){
    		String tranKey = (String) itr.next();
    		List lineList = (List) tranReadyToGoMap.get(tranKey);
    		if (!bEventRequired){
    			YFS_Order_Line oLine = (YFS_Order_Line) lineList.get(0);
    			docType = oLine.getOrder().getDocument_Type();
    			enterprise = oLine.getOrder().getEnterprise_Key();
    			oEventTran = YFSWorkFlowManager.getInstance().getTransaction(oEnv, 
    					docType, "ORDER_FULFILLMENT", "TRANSACTION_DEPENDENCY");
    			bEventRequired = oEventManager.isRaiseEventReqd
    				(oEnv, oEventTran.getTranid(), "READY_TO_PROCESS");
    			if (bEventRequired){
    				eventTemplate = getEventTemplate(oEnv, docType, enterprise, oEventTran
        				.getTranid(), "READY_TO_PROCESS");
    			}
    		} 
    		if (bEventRequired){
    			raiseEvent(oEnv, tranKey, oEventTran, "READY_TO_PROCESS", lineList, eventTemplate);
    		} else {
    			break;
    		}
    	}
    }
    
    /**
     * If the ready transaction key no longer exists, no event is raised.
     */
    private static void raiseEvent(YFSContext oEnv, 
    		String readyToGoTranKey, YFS_Transaction oTran, String eventId,
    		List lineList, YFCDocument eventTemplate){
    	
    	YFS_Transaction readyToGoTran = YFS_TransactionDBHome.getInstance().selectWithPK(oEnv, readyToGoTranKey);
    	if (readyToGoTran == null){
    		return;
    	}    	
    	
		YFCDocument eventDoc = YFCDocument.createDocument();
		YFCElement root = readyToGoTran
			.getXML(eventDoc, eventTemplate.getDocumentElement(), "Transaction");
		eventDoc.appendChild(root);

		// The header buffer comes from the first line; when the template lists lines, each loop
		// pass replaces it, so the last line's order is used.
		YFS_Order_Header oOrder = ((YFS_Order_Line) lineList.get(0)).getOrder();
		// Lines are added to the event only when the template has an OrderLine element, and the
		// first one found serves as the template for every line.
		YFCNodeList tList = eventTemplate.getDocumentElement().getElementsByTagName("OrderLine");
		if (tList != null && tList.getLength() > 0) {
			YFCElement tLine = (YFCElement) tList.item(0);
			
			YFCElement eLines = root.createChild("OrderLines");
			for (Iterator itr = lineList.iterator(); itr.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
				oOrder = oLine.getOrder();				
				YFCElement eLine = oLine.getXML(eventDoc, tLine, "OrderLine");
				eLines.appendChild(eLine);
			}
		} 
		
		YFSEventManager oEventManager = new YFSEventManager();
		oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), eventDoc,
				oTran.getTranid(), eventId, null);
    	
    }
    
	/**
	 * The template is looked up by transaction, event, enterprise code and document type; having
	 * no template is an error (YFS10429) that carries the event and transaction ids.
	 */
	private static YFCDocument getEventTemplate(YFSContext oEnv, String docType,
			String enterprise, String tranId, String eventId) {
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", enterprise);
		oBuf.append("DocumentType", docType);
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getEventTemplate(oEnv, tranId, eventId, oBuf);
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10429");
			ex.setAttribute("EventName", eventId);
			ex.setAttribute("TransactionId", tranId);
			throw ex;
		}
		return sInTemplateXML;
	}
	
	/**
	 * Only tasks for this transaction whose date differs are changed. Each is reread with a row
	 * lock before its update. A row that is gone, or one that throws YFCException, is skipped so
	 * the remaining tasks still get their update. The in-memory task objects keep the date they
	 * had when read.
	 */
	private static void updateTaskQAvailableDate(YFSContext oEnv, 
			String tranKey, YTimestamp date, List taskQList){
		if (taskQList != null && taskQList.size() > 0){
			for (Iterator i = taskQList.iterator(); i.hasNext();){
				YFS_Task_Queue o = (YFS_Task_Queue) i.next();
				if (YFCCommon.equals(o.getTransaction_Key(), tranKey)){
					if (!o.getAvailable_Date().equals(date)){
						try {
							YFS_Task_Queue lockedTask = 
								YFS_Task_QueueDBHome.getInstance()
									.selectWithPKForUpd(oEnv, o.getTask_Q_Key() );
							if (lockedTask == null){
								continue;
							}
							lockedTask.setAvailable_Date(date);
							lockedTask.update();
						} catch (YFCException ex){
							//tasks that cannot be locked or updated are skipped
						}
					}
				}
			}
		} 
	}	
	
	
	/**
	 * Manual run against one fixed line key: it sets every status of that line to 1500 in memory,
	 * runs recording and analysis, commits, and prints the tables touched.
	 */
	public static void main(String[] args){
		try {
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFS_Order_Line oLine = YFSSuperOrderManager.getOrderLine(
					oEnv, null, null, null, "20051018105258191024", "NO_WAIT");
			for (Iterator itr = oLine.getStatusCollection().iterator(); itr.hasNext();){
				YFS_Order_Release_Status o = (YFS_Order_Release_Status) itr.next();
				o.setStatus("1500");
			}
			
			Map tranCompletedByLineKey = new HashMap();
			updateTransactionsForLine(oEnv, oLine, tranCompletedByLineKey);
			analyzeTransactionCompleted(oEnv, oLine.getOrder() , tranCompletedByLineKey);
			
			oEnv.commit();
			System.out.println(oEnv.getTablesAccessedInTran());
		} catch (Exception e){
			e.printStackTrace();
		}
	}

}
