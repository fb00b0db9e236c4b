package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.dbclasses.YFS_Base_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pipeline_DefinitionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pipeline_ListenerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pipeline_Pickup_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_Drop_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Base_Transaction;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Pipeline_Definition;
import com.pelmevel.shared.dbi.YFS_Pipeline_Listener;
import com.pelmevel.shared.dbi.YFS_Pipeline_Pickup_Tran;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Transaction_Drop_Status;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The workflow of the documents: process types, their pipelines and the transactions in them.
 * A transaction picks an entity up from the statuses configured for it in the pipeline and drops
 * it into its drop statuses; when it completes, the transactions that pick up the new statuses
 * get a task queue record and the transactions listening to the status are sent a message.
 */
public class YFSWorkFlowManager
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSWorkFlowManager.class);

	/**
	 * Every member shown is static; the instance exists only for getInstance callers.
	 */
	private static final YFSWorkFlowManager instance = new YFSWorkFlowManager();

	/**
	 * List queries are effectively uncapped.
	 */
	private static final int MAX_ROWS = Integer.MAX_VALUE;

	public static YFSWorkFlowManager getInstance()
	{
		return instance;
	}

	// ------------------------------------------------------------------ process types and pipelines

	/**
	 * The process type of the document type for the base process type (ORDER_FULFILLMENT,
	 * RECEIPT ...), or null when none is configured.
	 */
	public static YFS_Process_Type getProcessType(YFSContext oEnv, String sDocumentType, String sBaseProcessType)
	{
		if (YFCObject.isVoid(sDocumentType) || YFCObject.isVoid(sBaseProcessType)) {
			return null;
		}
		// Cache key joins both values with "|": document type "A" with ORDER_FULFILLMENT gives
		// "A|ORDER_FULFILLMENT".
		String sKey = sDocumentType + "|" + sBaseProcessType;
		Object o = getCache(oEnv).getObjectFromCache("YFS_PROCESS_TYPE", sKey);
		if (o == null) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DOCUMENT_TYPE", "=", sDocumentType);
			qry.appendAND().appendString("BASE_PROCESS_TYPE", "=", sBaseProcessType);
			o = YFS_Process_TypeDBHome.getInstance().selectWithWhere(oEnv, qry);
			// Only found rows are cached, so a document type with no process type is queried again
			// on every call.
			if (o != null) {
				getCache(oEnv).addObjectToCache("YFS_PROCESS_TYPE", sKey, o);
			}
		}
		return (YFS_Process_Type) o;
	}

	public static String getProcessTypeForDocumentType(YFSContext oEnv, String sDocumentType, String sBaseProcessType)
	{
		YFS_Process_Type oProcessType = getProcessType(oEnv, sDocumentType, sBaseProcessType);
		return oProcessType == null ? null : oProcessType.getProcess_Type_Key();
	}

	public static String getProcessTypeForPipeline(YFSContext oEnv, String sPipelineKey)
	{
		YFS_Pipeline oPipeline = getPipeline(oEnv, sPipelineKey);
		return oPipeline == null ? null : oPipeline.getProcess_Type_Key();
	}

	public static YFS_Pipeline getPipeline(YFSContext oEnv, String sPipelineKey)
	{
		return getPipeline(oEnv, null, sPipelineKey);
	}

	/**
	 * The pipeline by key. colPipeline, when given, holds the pipelines the caller has read
	 * already; a pipeline read here is added to it.
	 */
	public static YFS_Pipeline getPipeline(YFSContext oEnv, List colPipeline, String sPipelineKey)
	{
		if (YFCObject.isVoid(sPipelineKey)) {
			return null;
		}
		// The caller's list is searched first, linearly by pipeline key, before the shared cache.
		if (colPipeline != null) {
			for (Iterator i = colPipeline.iterator(); i.hasNext();) {
				YFS_Pipeline oPipeline = (YFS_Pipeline) i.next();
				if (YFCObject.equals(oPipeline.getPipeline_Key(), sPipelineKey)) {
					return oPipeline;
				}
			}
		}
		Object o = getCache(oEnv).getObjectFromCache("YFS_PIPELINE", sPipelineKey);
		if (o == null) {
			o = YFS_PipelineDBHome.getInstance().selectEntityWithPK(oEnv, sPipelineKey);
			if (o != null) {
				getCache(oEnv).addObjectToCache("YFS_PIPELINE", sPipelineKey, o);
			}
		}
		// Added even on a cache hit, so colPipeline accumulates every pipeline read through it; a
		// pipeline already in the list returns earlier and is never added twice.
		if (o != null && colPipeline != null) {
			colPipeline.add(o);
		}
		return (YFS_Pipeline) o;
	}

	/**
	 * The pipeline of the process type that an entity with the given data follows: the one owned
	 * by its enterprise, else the one owned by DEFAULT, else the first one. Null when the process
	 * type has no pipeline.
	 */
	public static String determinePipeline(YFSContext oEnv, String sProcessTypeKey, YFCDataBuf oConditionBuf)
	{
		if (YFCObject.isVoid(sProcessTypeKey)) {
			return null;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);
		// Ordering by PIPELINE_KEY makes the last-resort "first pipeline" the same on every call.
		qry.appendOrderBy("PIPELINE_KEY");
		List colPipeline = YFS_PipelineDBHome.getInstance().listWithWhere(oEnv, qry, MAX_ROWS);
		if (colPipeline.isEmpty()) {
			return null;
		}
		String sEnterprise = null;
		if (oConditionBuf != null) {
			// EnterpriseCode wins over EnterpriseKey; whichever is present is compared with the
			// pipeline's owner key as is.
			sEnterprise = (String) oConditionBuf.get("EnterpriseCode");
			if (YFCObject.isVoid(sEnterprise)) {
				sEnterprise = (String) oConditionBuf.get("EnterpriseKey");
			}
		}
		YFS_Pipeline oDefault = null;
		for (Iterator i = colPipeline.iterator(); i.hasNext();) {
			YFS_Pipeline oPipeline = (YFS_Pipeline) i.next();
			// An owner match returns at once, even if a DEFAULT pipeline was seen earlier in the
			// list.
			if (!YFCObject.isVoid(sEnterprise) && YFCObject.equals(oPipeline.getOwner_Key(), sEnterprise)) {
				return oPipeline.getPipeline_Key();
			}
			// Only the first DEFAULT pipeline in key order is remembered.
			if (oDefault == null && YFCObject.equals(oPipeline.getOwner_Key(), "DEFAULT")) {
				oDefault = oPipeline;
			}
		}
		if (oDefault == null) {
			oDefault = (YFS_Pipeline) colPipeline.get(0);
		}
		return oDefault.getPipeline_Key();
	}

	// ------------------------------------------------------------------ transactions

	/**
	 * The transaction by its id, or null.
	 */
	public static YFS_Transaction getTransaction(YFSContext oEnv, String sTransactionId)
	{
		if (YFCObject.isVoid(sTransactionId)) {
			return null;
		}
		// Cached under its own region by id; getTransactionByKey caches the same rows by key, so
		// one transaction can sit in the cache twice.
		Object o = getCache(oEnv).getObjectFromCache("YFS_TRANSACTION.TRANID", sTransactionId);
		if (o == null) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("TRANID", "=", sTransactionId);
			o = YFS_TransactionDBHome.getInstance().selectWithWhere(oEnv, qry);
			if (o != null) {
				getCache(oEnv).addObjectToCache("YFS_TRANSACTION.TRANID", sTransactionId, o);
			}
		}
		return (YFS_Transaction) o;
	}

	/**
	 * The transaction derived from the base transaction in the process type of the document type,
	 * or null.
	 */
	public static YFS_Transaction getTransaction(YFSContext oEnv, String sDocumentType, String sBaseProcessType,
			String sBaseTransactionId)
	{
		String sProcessTypeKey = getProcessTypeForDocumentType(oEnv, sDocumentType, sBaseProcessType);
		return getTransactionForBaseTransaction(oEnv, sProcessTypeKey, sBaseTransactionId);
	}

	public static String getTransactionIdForDocumentType(YFSContext oEnv, String sDocumentType, String sBaseProcessType,
			String sBaseTransactionId)
	{
		return getTranid(getTransaction(oEnv, sDocumentType, sBaseProcessType, sBaseTransactionId));
	}

	/**
	 * As getTransactionIdForDocumentType; with bThrow a missing transaction fails with YCP0060.
	 */
	public static String getTransactionIdForDocumentType(YFSContext oEnv, String sDocumentType, String sBaseProcessType,
			String sBaseTransactionId, boolean bThrow)
	{
		String sTransactionId = getTransactionIdForDocumentType(oEnv, sDocumentType, sBaseProcessType, sBaseTransactionId);
		// Without bThrow a missing transaction returns null.
		if (sTransactionId == null && bThrow) {
			YFCException ex = new YFCException("YCP0060");
			ex.setAttribute("DocumentType", sDocumentType);
			ex.setAttribute("BaseProcessType", sBaseProcessType);
			ex.setAttribute("BaseTransactionKey", sBaseTransactionId);
			throw ex;
		}
		return sTransactionId;
	}

	/**
	 * The id of the transaction derived from the base transaction, in the given process type or,
	 * when that is void, in the process type of the pipeline.
	 */
	public static String getTransactionIdForBaseTransactionId(YFSContext oEnv, String sPipelineKey,
			String sProcessTypeKey, String sBaseTransactionId)
	{
		// An explicit process type wins over the pipeline's.
		if (YFCObject.isVoid(sProcessTypeKey)) {
			sProcessTypeKey = getProcessTypeForPipeline(oEnv, sPipelineKey);
		}
		return getTranid(getTransactionForBaseTransaction(oEnv, sProcessTypeKey, sBaseTransactionId));
	}

	public static String getTransactionIdForBaseTransactionKey(YFSContext oEnv, String sProcessTypeKey,
			String sBaseTransactionKey)
	{
		return getTranid(getTransactionForBaseTransaction(oEnv, sProcessTypeKey, sBaseTransactionKey));
	}

	/**
	 * The key of the base transaction with the id, or null when there is no such base transaction.
	 */
	public static String getBaseTransactionKeyForBaseTransactionId(YFSContext oEnv, String sBaseTransactionId)
	{
		if (YFCObject.isVoid(sBaseTransactionId)) {
			return null;
		}
		// The base transaction id is used as the primary key of the lookup.
		YFS_Base_Transaction oBase = YFS_Base_TransactionDBHome.getInstance().selectEntityWithPK(oEnv,
				sBaseTransactionId);
		return oBase == null ? null : oBase.getBase_Transaction_Key();
	}

	public static String getTransactionIdForTransactionKey(YFSContext oEnv, String sTransactionKey)
	{
		return getTranid(getTransactionByKey(oEnv, sTransactionKey));
	}

	public static String getTransactionKeyForTransactionId(YFSContext oEnv, String sTransactionId)
	{
		YFS_Transaction oTran = getTransaction(oEnv, sTransactionId);
		return oTran == null ? null : oTran.getTransaction_Key();
	}

	public static String getTransactionIdFromTaskQueue(YFSContext oEnv, YFS_Task_Queue oTaskQueue)
	{
		return oTaskQueue == null ? null : getTransactionIdForTransactionKey(oEnv, oTaskQueue.getTransaction_Key());
	}

	/**
	 * Whether the transaction is derived from the base transaction.
	 */
	public static boolean isBaseTransaction(YFSContext oEnv, String sTransactionId, String sBaseTransactionId)
	{
		YFS_Transaction oTran = getTransaction(oEnv, sTransactionId);
		// False when the transaction id is unknown or void.
		return oTran != null && YFCObject.equals(oTran.getBase_Transaction_Key(), sBaseTransactionId);
	}

	/**
	 * The transaction of the document type's fulfillment process that includes its lines in
	 * derived orders of the derived document type, or null.
	 */
	public static YFS_Transaction getIncludeInDerivedTransaction(YFSContext oEnv, String sDocumentType,
			String sDerivedDocumentType)
	{
		return getTransactionForDocumentType(oEnv, sDocumentType, "DERIVED_DOCUMENT_TYPE", sDerivedDocumentType);
	}

	/**
	 * The transaction of the document type's fulfillment process that includes its lines in
	 * chained orders of the chained document type, or null.
	 */
	public static YFS_Transaction getIncludeInChainedTransaction(YFSContext oEnv, String sDocumentType,
			String sChainedDocumentType)
	{
		return getTransactionForDocumentType(oEnv, sDocumentType, "CHAINED_DOCUMENT_TYPE", sChainedDocumentType);
	}

	/**
	 * The transactions that may pick an entity in the status up in the pipeline.
	 */
	public static List getAllowedTransactions(YFSContext oEnv, String sPipelineKey, String sStatus)
	{
		List colTransaction = new ArrayList();
		YFS_Pipeline oPipeline = getPipeline(oEnv, sPipelineKey);
		if (oPipeline == null) {
			return colTransaction;
		}
		// LinkedHashSet keeps pickup list order and lists a transaction with several matching
		// pickup rows once.
		Set setTranKeys = new LinkedHashSet();
		for (Iterator i = oPipeline.getPipeline_Pickup_TranList().iterator(); i.hasNext();) {
			YFS_Pipeline_Pickup_Tran oPickup = (YFS_Pipeline_Pickup_Tran) i.next();
			if (YFCObject.equals(oPickup.getStatus(), sStatus)) {
				setTranKeys.add(oPickup.getTransaction_Key());
			}
		}
		for (Iterator i = setTranKeys.iterator(); i.hasNext();) {
			YFS_Transaction oTran = getTransactionByKey(oEnv, (String) i.next());
			// Keys with no transaction row are skipped, so the list can be shorter than the
			// matching pickups.
			if (oTran != null) {
				colTransaction.add(oTran);
			}
		}
		return colTransaction;
	}

	// ------------------------------------------------------------------ pickup statuses

	public static List getPickupStatus(YFSContext oEnv, List colPipelineKeys, String sTransactionId)
	{
		return getPickupStatus(oEnv, colPipelineKeys, null, sTransactionId);
	}

	/**
	 * The statuses the transaction picks up from in each of the pipelines, as
	 * YFSPipelineStatusStruct (pipeline key, status).
	 */
	public static List getPickupStatus(YFSContext oEnv, List colPipelineKeys, List colPipeline, String sTransactionId)
	{
		List colStatus = new ArrayList();
		String sTransactionKey = getTransactionKeyForTransactionId(oEnv, sTransactionId);
		// An unknown transaction id or a null key list gives an empty list.
		if (colPipelineKeys == null || sTransactionKey == null) {
			return colStatus;
		}
		for (Iterator i = colPipelineKeys.iterator(); i.hasNext();) {
			String sPipelineKey = (String) i.next();
			YFS_Pipeline oPipeline = getPipeline(oEnv, colPipeline, sPipelineKey);
			if (oPipeline == null) {
				// Void or unknown pipeline keys are skipped, not reported.
				continue;
			}
			for (Iterator j = oPipeline.getPipeline_Pickup_TranList().iterator(); j.hasNext();) {
				YFS_Pipeline_Pickup_Tran oPickup = (YFS_Pipeline_Pickup_Tran) j.next();
				if (YFCObject.equals(oPickup.getTransaction_Key(), sTransactionKey)) {
					YFSPipelineStatusStruct oStruct = new YFSPipelineStatusStruct();
					oStruct.sPipelineKey = sPipelineKey;
					// sDropStatus here holds a pickup status: the status this transaction picks up
					// from, which another transaction drops into.
					oStruct.sDropStatus = oPickup.getStatus();
					colStatus.add(oStruct);
				}
			}
		}
		return colStatus;
	}

	/**
	 * The pickup statuses of the transaction by pipeline key: a Set of statuses per pipeline.
	 */
	public static Map getPipelinePickupStatusMap(YFSContext oEnv, List colPipelineKeys, String sTransactionId)
	{
		Map mapStatus = new LinkedHashMap();
		for (Iterator i = getPickupStatus(oEnv, colPipelineKeys, null, sTransactionId).iterator(); i.hasNext();) {
			YFSPipelineStatusStruct oStruct = (YFSPipelineStatusStruct) i.next();
			Set colStatus = (Set) mapStatus.get(oStruct.sPipelineKey);
			if (colStatus == null) {
				colStatus = new LinkedHashSet();
				mapStatus.put(oStruct.sPipelineKey, colStatus);
			}
			colStatus.add(oStruct.sDropStatus);
		}
		return mapStatus;
	}

	/**
	 * The keys of the pipelines in which the transaction picks up from some status.
	 */
	public static List getPipelineKeysForTransaction(YFSContext oEnv, String sTransactionId)
	{
		List colPipelineKeys = new ArrayList();
		String sTransactionKey = getTransactionKeyForTransactionId(oEnv, sTransactionId);
		if (sTransactionKey == null) {
			return colPipelineKeys;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("TRANSACTION_KEY", "=", sTransactionKey);
		// Queried directly rather than through cached pipelines, so every pipeline with a pickup
		// row for the transaction is found; each key is listed once, in row order.
		for (Iterator i = YFS_Pipeline_Pickup_TranDBHome.getInstance().listWithWhere(oEnv, qry, MAX_ROWS).iterator(); i
				.hasNext();) {
			YFS_Pipeline_Pickup_Tran oPickup = (YFS_Pipeline_Pickup_Tran) i.next();
			if (!colPipelineKeys.contains(oPickup.getPipeline_Key())) {
				colPipelineKeys.add(oPickup.getPipeline_Key());
			}
		}
		return colPipelineKeys;
	}

	/**
	 * Whether the transaction may pick an entity in the status up in the pipeline.
	 */
	public static boolean isStatusInPipelinePickupTran(YFSContext oEnv, String sPipelineKey, String sTransactionId,
			String sStatus)
	{
		List colPipelineKeys = new ArrayList();
		// A one-pipeline list so getPickupStatus can do the lookup.
		colPipelineKeys.add(sPipelineKey);
		for (Iterator i = getPickupStatus(oEnv, colPipelineKeys, null, sTransactionId).iterator(); i.hasNext();) {
			if (YFCObject.equals(((YFSPipelineStatusStruct) i.next()).sDropStatus, sStatus)) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ drop statuses

	public static YFSPipelineStatusStruct getDropStatus(YFSContext oEnv, String sFromStatus, String sTransactionId,
			String sBaseDropStatus, YFCDataBuf oConditionBuf, String sPipelineKey, List colPipelineDropStatus)
	{
		return getDropStatus(oEnv, sFromStatus, sTransactionId, sBaseDropStatus, oConditionBuf, sPipelineKey,
				colPipelineDropStatus, null);
	}

	/**
	 * The status the transaction drops an entity into in the pipeline: the drop status defined for
	 * the transaction in the pipeline that is the base drop status or extends it (the first one
	 * when no base drop status is given). The result is added to colPipelineDropStatus, which the
	 * completion of the transaction reports to the workflow; its status is void when the pipeline
	 * defines none.
	 */
	public static YFSPipelineStatusStruct getDropStatus(YFSContext oEnv, String sFromStatus, String sTransactionId,
			String sBaseDropStatus, YFCDataBuf oConditionBuf, String sPipelineKey, List colPipelineDropStatus,
			List colPipeline)
	{
		YFSPipelineStatusStruct oStruct = new YFSPipelineStatusStruct();
		oStruct.sPipelineKey = sPipelineKey;
		String sTransactionKey = getTransactionKeyForTransactionId(oEnv, sTransactionId);
		YFS_Pipeline oPipeline = getPipeline(oEnv, colPipeline, sPipelineKey);
		if (oPipeline != null && sTransactionKey != null) {
			for (Iterator i = oPipeline.getPipeline_DefinitionList().iterator(); i.hasNext();) {
				YFS_Pipeline_Definition oDefn = (YFS_Pipeline_Definition) i.next();
				if (!YFCObject.equals(oDefn.getTransaction_Key(), sTransactionKey)) {
					continue;
				}
				String sStatus = oDefn.getDrop_Status();
				// First matching definition in list order wins. A void base status takes the
				// transaction's first definition; otherwise the status must equal the base or
				// extend it after a dot: base "S" matches "S" and "S.1" but not "S1".
				if (YFCObject.isVoid(sBaseDropStatus) || YFCObject.equals(sStatus, sBaseDropStatus)
						|| (sStatus != null && sStatus.startsWith(sBaseDropStatus + "."))) {
					oStruct.sDropStatus = sStatus;
					break;
				}
			}
		}
		// Guarded so the message string is built only when debug logging is on.
		if (cat.isDebugEnabled()) {
			cat.debug("Drop status for " + sTransactionId + " from " + sFromStatus + " in " + sPipelineKey + ": "
					+ oStruct.sDropStatus);
		}
		// A void drop status is returned but never recorded, so callers must check sDropStatus
		// themselves.
		if (colPipelineDropStatus != null && !YFCObject.isVoid(oStruct.sDropStatus)) {
			addStatus(colPipelineDropStatus, oStruct);
		}
		return oStruct;
	}

	/**
	 * Records that an entity was dropped into the status in the pipeline, without consulting the
	 * pipeline, and returns it.
	 */
	public static YFSPipelineStatusStruct addNewReturnedStatus(YFSContext oEnv, List colPipelineDropStatus,
			String sStatus, String sPipelineKey)
	{
		YFSPipelineStatusStruct oStruct = new YFSPipelineStatusStruct();
		oStruct.sDropStatus = sStatus;
		oStruct.sPipelineKey = sPipelineKey;
		if (colPipelineDropStatus != null) {
			// addStatus skips a struct with the same status and pipeline already in the list.
			addStatus(colPipelineDropStatus, oStruct);
		}
		return oStruct;
	}

	/**
	 * The base drop statuses of the transaction (YFS_Transaction_Drop_Status).
	 */
	public static List getbaseDropStatusListForTransaction(YFSContext oEnv, String sTransactionKey)
	{
		if (YFCObject.isVoid(sTransactionKey)) {
			return new ArrayList();
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("TRANSACTION_KEY", "=", sTransactionKey);
		// Ordered by STATUS, so getBaseDropStatusForTransaction returns the lowest status in the
		// database's ordering.
		qry.appendOrderBy("STATUS");
		return YFS_Transaction_Drop_StatusDBHome.getInstance().listWithWhere(oEnv, qry, MAX_ROWS);
	}

	/**
	 * The (first) base drop status of the transaction, or null.
	 */
	public static String getBaseDropStatusForTransaction(YFSContext oEnv, String sTransactionKey)
	{
		List colStatus = getbaseDropStatusListForTransaction(oEnv, sTransactionKey);
		return colStatus.isEmpty() ? null : ((YFS_Transaction_Drop_Status) colStatus.get(0)).getStatus();
	}

	// ------------------------------------------------------------------ task queue

	/**
	 * The task queue records of the data key; the data type (a table code) and transaction key
	 * narrow them when given.
	 */
	public static List getTaskQueueList(YFSContext oEnv, String sDataKey, String sDataType, String sTransactionKey)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("DATA_KEY", "=", sDataKey);
		// Data type and transaction key narrow the query only when not void.
		if (!YFCObject.isVoid(sDataType)) {
			qry.appendAND().appendString("DATA_TYPE", "=", sDataType);
		}
		if (!YFCObject.isVoid(sTransactionKey)) {
			qry.appendAND().appendString("TRANSACTION_KEY", "=", sTransactionKey);
		}
		return YFS_Task_QueueDBHome.getInstance().listWithWhere(oEnv, qry, MAX_ROWS);
	}

	/**
	 * Ends the task: it is deleted, or with bKeepTaskOpen it stays and becomes available again at
	 * the new date (when given).
	 */
	public static void updateOldTask(YFSContext oEnv, YFS_Task_Queue oTaskQueue, boolean bKeepTaskOpen,
			YTimestamp tNewTaskDate)
	{
		if (oTaskQueue == null) {
			return;
		}
		// With bKeepTaskOpen the task is updated even when no new date is given.
		if (bKeepTaskOpen) {
			if (tNewTaskDate != null) {
				oTaskQueue.setAvailable_Date(tNewTaskDate);
			}
			YFS_Task_QueueDBHome.getInstance().update(oEnv, oTaskQueue);
		} else {
			YFS_Task_QueueDBHome.getInstance().delete(oEnv, oTaskQueue);
		}
	}

	public static void changeAvailDate(YFSContext oEnv, YFS_Task_Queue oTaskQueue, YTimestamp tAvailableDate)
	{
		// Unlike updateOldTask, a null task fails here with a NullPointerException.
		oTaskQueue.setAvailable_Date(tAvailableDate);
		YFS_Task_QueueDBHome.getInstance().update(oEnv, oTaskQueue);
	}

	/**
	 * Records the completion of a transaction. Its task is ended (see updateOldTask). For each
	 * status the message reports, the transactions that pick it up and work off the task queue get
	 * a task for the record (unless the line excludes them or one exists), and the transactions
	 * listening to the status are sent the message through the mediator of their listener type;
	 * when tasks are being recreated no message is sent.
	 */
	public static void registerProcessCompletion(YFSContext oEnv, YFS_Task_Queue oTaskQueue, boolean bKeepTaskOpen,
			YTimestamp tNewTaskDate, YFSWorkFlowMessageData oWFMessageData, List colPipeline, boolean bRecreating)
	{
		cat.beginTimer("registerProcessCompletion");
		try {
			// Runs first, so createTask's existence check below sees the old task already deleted
			// or updated.
			updateOldTask(oEnv, oTaskQueue, bKeepTaskOpen, tNewTaskDate);
			// With no message or no lines only the old task is ended.
			if (oWFMessageData == null || oWFMessageData.getMessageLineList() == null) {
				return;
			}
			for (Iterator i = oWFMessageData.getMessageLineList().iterator(); i.hasNext();) {
				YFSWorkFlowMessageLine oLine = (YFSWorkFlowMessageLine) i.next();
				// Message-level exclusions are added to the collection each line returns, before
				// that line's tasks are created.
				oLine.getExcludedTransactionsForTaskQ().addAll(oWFMessageData.getExcludedTransactionsForTaskQ());
				createTasks(oEnv, oLine, oWFMessageData.getEntityKey(), colPipeline);
			}
			// Tasks are created even while recreating; only listener messages are skipped.
			if (!bRecreating) {
				sendToListeners(oEnv, oWFMessageData, colPipeline);
			}
		} finally {
			cat.endTimer("registerProcessCompletion");
		}
	}

	private static void createTasks(YFSContext oEnv, YFSWorkFlowMessageLine oLine, String sEntityKey, List colPipeline)
	{
		YFS_Pipeline oPipeline = getPipeline(oEnv, colPipeline, oLine.getPipelineKey());
		// A line with no pipeline or no drop status creates no tasks.
		if (oPipeline == null || YFCObject.isVoid(oLine.getDropStatus())) {
			return;
		}
		for (Iterator i = oPipeline.getPipeline_Pickup_TranList().iterator(); i.hasNext();) {
			YFS_Pipeline_Pickup_Tran oPickup = (YFS_Pipeline_Pickup_Tran) i.next();
			if (!YFCObject.equals(oPickup.getStatus(), oLine.getDropStatus())) {
				continue;
			}
			YFS_Transaction oTran = getTransactionByKey(oEnv, oPickup.getTransaction_Key());
			// Transactions without a task queue key type do not work off the task queue.
			// Exclusions hold transaction ids, not keys.
			if (oTran == null || YFCObject.isVoid(oTran.getTask_Q_Key_Type())
					|| oLine.getExcludedTransactionsForTaskQ().contains(oTran.getTranid())) {
				continue;
			}
			String sDataType = oTran.getTask_Q_Key_Type();
			String sDataKey = getDataKey(oLine.getKeyMap(), sDataType, sEntityKey);
			// No key for the record means no task for that transaction.
			if (!YFCObject.isVoid(sDataKey)) {
				createTask(oEnv, oTran.getTransaction_Key(), sDataKey, sDataType);
			}
		}
	}

	/**
	 * Inserts a task of the transaction for the data key, available now, unless one exists.
	 */
	static void createTask(YFSContext oEnv, String sTransactionKey, String sDataKey, String sDataType)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("TRANSACTION_KEY", "=", sTransactionKey);
		qry.appendAND().appendString("DATA_KEY", "=", sDataKey);
		qry.appendAND().appendString("DATA_TYPE", "=", sDataType);
		// Any existing task for the same transaction, key and type blocks a new one, whatever its
		// hold flag or available date.
		if (YFS_Task_QueueDBHome.getInstance().countWithWhere(oEnv, qry) > 0) {
			return;
		}
		YFS_Task_Queue oTask = YFS_Task_Queue.newInstance(oEnv);
		oTask.setTransaction_Key(sTransactionKey);
		oTask.setData_Key(sDataKey);
		oTask.setData_Type(sDataType);
		// A new task is never held and is available from the database's current date.
		oTask.setHold_Flag("N");
		oTask.setAvailable_Date(oEnv.getDBDate());
		YFS_Task_QueueDBHome.getInstance().insert(oEnv, oTask);
	}

	/**
	 * The key of the record a task of the given type is for: the key map holds it under the table
	 * code or under the key attribute name made from it (YFS_ORDER_HEADER: OrderHeaderKey); else
	 * the entity key of the message.
	 */
	private static String getDataKey(Map keyMap, String sDataType, String sEntityKey)
	{
		if (keyMap != null) {
			Object o = keyMap.get(sDataType);
			// The table code is tried first, then the key attribute name made from it.
			if (YFCObject.isVoid(o)) {
				o = keyMap.get(getKeyAttributeName(sDataType));
			}
			if (!YFCObject.isVoid(o)) {
				return o.toString();
			}
		}
		// Also reached when keyMap is null or holds neither name.
		return sEntityKey;
	}

	private static String getKeyAttributeName(String sTableCode)
	{
		StringBuilder sb = new StringBuilder();
		// Only a YFS_ prefix is dropped: "YFS_ORDER_HEADER" gives "OrderHeaderKey", "YCP_FOO"
		// gives "YcpFooKey". Empty parts from doubled underscores add nothing.
		String[] parts = sTableCode.toLowerCase().split("_");
		for (int i = sTableCode.startsWith("YFS_") ? 1 : 0; i < parts.length; i++) {
			if (parts[i].length() > 0) {
				sb.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
			}
		}
		return sb.append("Key").toString();
	}

	private static void sendToListeners(YFSContext oEnv, YFSWorkFlowMessageData oWFMessageData, List colPipeline)
	{
		Map mapListenersByType = new LinkedHashMap();
		Set setSeen = new LinkedHashSet();
		for (Iterator i = oWFMessageData.getMessageLineList().iterator(); i.hasNext();) {
			YFSWorkFlowMessageLine oLine = (YFSWorkFlowMessageLine) i.next();
			if (YFCObject.isVoid(oLine.getDropStatus())) {
				continue;
			}
			YFS_Pipeline oPipeline = getPipeline(oEnv, colPipeline, oLine.getPipelineKey());
			// Listeners are looked up once per process type and drop status, even when several
			// lines share them.
			if (oPipeline == null || !setSeen.add(oPipeline.getProcess_Type_Key() + "|" + oLine.getDropStatus())) {
				continue;
			}
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("LISTENING_TO_PROCESS_TYPE_KEY", "=", oPipeline.getProcess_Type_Key());
			qry.appendAND().appendString("LISTENING_TO_STATUS", "=", oLine.getDropStatus());
			List colListener = YFS_Pipeline_ListenerDBHome.getInstance().listWithWhere(oEnv, qry, MAX_ROWS);
			for (Iterator j = colListener.iterator(); j.hasNext();) {
				YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) j.next();
				YFS_Transaction oTran = getTransactionByKey(oEnv, oListener.getTransaction_Key());
				// Listening transactions with no listener type get no message.
				if (oTran == null || YFCObject.isVoid(oTran.getListener_Type())) {
					continue;
				}
				// Grouped by listener type, so each mediator is called once with all of its
				// listeners, in first-seen type order.
				List colTypeListeners = (List) mapListenersByType.get(oTran.getListener_Type());
				if (colTypeListeners == null) {
					colTypeListeners = new ArrayList();
					mapListenersByType.put(oTran.getListener_Type(), colTypeListeners);
				}
				colTypeListeners.add(oListener);
			}
		}
		for (Iterator i = mapListenersByType.entrySet().iterator(); i.hasNext();) {
			Map.Entry oEntry = (Map.Entry) i.next();
			YFSMessageMediator oMediator = YFSMessageMediator.getMediator((String) oEntry.getKey());
			// Listener types with no mediator are skipped without error.
			if (oMediator != null) {
				oMediator.sendStatusChangeMessage(oEnv, (List) oEntry.getValue(), oWFMessageData);
			}
		}
	}

	// ------------------------------------------------------------------ helpers

	private static YCPTransactionCache getCache(YFSContext oEnv)
	{
		return YCPFactory.getCache(oEnv);
	}

	private static String getTranid(YFS_Transaction oTran)
	{
		return oTran == null ? null : oTran.getTranid();
	}

	static YFS_Transaction getTransactionByKey(YFSContext oEnv, String sTransactionKey)
	{
		if (YFCObject.isVoid(sTransactionKey)) {
			return null;
		}
		// Cached by key separately from the by-id cache in getTransaction.
		Object o = getCache(oEnv).getObjectFromCache("YFS_TRANSACTION", sTransactionKey);
		if (o == null) {
			o = YFS_TransactionDBHome.getInstance().selectEntityWithPK(oEnv, sTransactionKey);
			if (o != null) {
				getCache(oEnv).addObjectToCache("YFS_TRANSACTION", sTransactionKey, o);
			}
		}
		return (YFS_Transaction) o;
	}

	/**
	 * The transaction of the process type derived from the base transaction: the one whose id is
	 * the base transaction id when there are several, else the first.
	 */
	private static YFS_Transaction getTransactionForBaseTransaction(YFSContext oEnv, String sProcessTypeKey,
			String sBaseTransactionKey)
	{
		if (YFCObject.isVoid(sProcessTypeKey) || YFCObject.isVoid(sBaseTransactionKey)) {
			return null;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("BASE_TRANSACTION_KEY", "=", sBaseTransactionKey);
		qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);
		// Ordering by TRANID makes the fallback to the first row the same on every call.
		qry.appendOrderBy("TRANID");
		List colTran = YFS_TransactionDBHome.getInstance().listWithWhere(oEnv, qry, MAX_ROWS);
		if (colTran.isEmpty()) {
			return null;
		}
		for (Iterator i = colTran.iterator(); i.hasNext();) {
			YFS_Transaction oTran = (YFS_Transaction) i.next();
			// The base transaction key is compared with each transaction id; a transaction whose
			// id equals it is preferred.
			if (YFCObject.equals(oTran.getTranid(), sBaseTransactionKey)) {
				return oTran;
			}
		}
		return (YFS_Transaction) colTran.get(0);
	}

	private static YFS_Transaction getTransactionForDocumentType(YFSContext oEnv, String sDocumentType,
			String sColumn, String sValue)
	{
		// Always the ORDER_FULFILLMENT process type of the document type. sColumn is placed in the
		// query as a column name, so only column names may be passed.
		String sProcessTypeKey = getProcessTypeForDocumentType(oEnv, sDocumentType, "ORDER_FULFILLMENT");
		if (YFCObject.isVoid(sProcessTypeKey) || YFCObject.isVoid(sValue)) {
			return null;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);
		qry.appendAND().appendString(sColumn, "=", sValue);
		return YFS_TransactionDBHome.getInstance().selectWithWhere(oEnv, qry);
	}

	private static void addStatus(List colPipelineStatus, YFSPipelineStatusStruct oStruct)
	{
		// A linear scan keeps the first struct for each status and pipeline pair and preserves
		// insertion order.
		for (Iterator i = colPipelineStatus.iterator(); i.hasNext();) {
			YFSPipelineStatusStruct oOld = (YFSPipelineStatusStruct) i.next();
			if (YFCObject.equals(oOld.sDropStatus, oStruct.sDropStatus)
					&& YFCObject.equals(oOld.sPipelineKey, oStruct.sPipelineKey)) {
				return;
			}
		}
		colPipelineStatus.add(oStruct);
	}
}
