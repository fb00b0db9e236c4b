/*
 * Creates derived orders from the release statuses of an existing order that are eligible for the
 * current transaction. The entry point checks for an Order root element, fetches the order, and
 * narrows its eligible statuses by transaction dependencies unless told not to. Each eligible line
 * and release pair then becomes a cloned line whose ordered quantity is the summed status quantity
 * and whose schedules are rebuilt per tag number. Lines are grouped by the parent class's
 * consolidation, and each group becomes a new order, or a change to an existing order when the
 * consolidation user exit returns a header. When any order results, the source order is flagged,
 * its statuses move to the transaction's drop status, and an ON_SUCCESS event is raised. The
 * transaction ID must be set before the status and document-type lookups, because they read it.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderCreate;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Base_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Base_Transaction;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSDetermineDerivedOrderForConsolidationUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Suppresses the warnings raised by the untyped List, Map, Set, Collection and Iterator uses
 * throughout the class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})

public class YFSCreateDerivedOrder extends YFSCreateLinkedOrder implements YFSAPILiterals,
		                                                                                            YFSConsts,
		                                                                                            YFSErrors,
		                                                                                            YFSTransactionEvents,
		                                                                                            YFSRulesDefn,
		                                                                                            YFSStatusDefns,
		                                                                                            YFSDatabaseTypes,
		                                                                                            YCPWorkFlowConsts
{

	// Shared logger, used for the createDerivedOrder timer and for verbose dumps of the input and
	// output XML.
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCreateDerivedOrder.class);

	// Runs createDerivedOrder on its own against an order XML read from a local file and prints
	// the result. On success, commit runs first and then the finally block's rollback and close.
	// On an exception, only rollback and close run.
	public static void main(String[] args) throws Exception
	{
		YFSContext env = new YCPContext("Test", "Test");
		try
		{
			File x = new File("C:/TestData/createDerivedOrder.txt");
			FileReader xml = new FileReader(x);
			// The parsed file must have Order as its root element, with at least TransactionId and
			// order identifiers, or createDerivedOrder throws.
			YFCDocument doc = YFCDocument.parse(xml);
			YFSCreateDerivedOrder o1 = new YFSCreateDerivedOrder();
			YFCDocument outDoc = o1.createDerivedOrder(env, doc);
			System.out.println(outDoc.getString());
			env.commit();
		}
		finally
		{
			env.rollback();
			env.close();
		}
	}

	// Overload with no task queue. With a null queue, every completion registration below takes
	// the branch that does not reschedule.
	public YFCDocument createDerivedOrder(YFSContext oEnv, YFCDocument inDoc)
	{
		YFCDocument outDoc = createDerivedOrder(oEnv, inDoc, null);
		return outDoc;
	}

	// Checks that the root is an element named Order, delegates to processOrderForDerivation, and
	// times the call. Any YFCException, including one raised deeper in the call, gets the
	// attribute YFS10000 set to this method's name before it is rethrown. Other exceptions pass
	// through unchanged, and the timer is ended in every case.
	public YFCDocument createDerivedOrder(YFSContext oEnv, YFCDocument inDoc, YFS_Task_Queue oQueue)
			        throws YFCException
	{
		cat.beginTimer("createDerivedOrder");
		// The guard avoids converting the whole input document to a string when verbose logging is
		// off.
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}
		YFCDocument outDoc = null;
		YFCElement rootNode = null;
		try
		{
			rootNode = inDoc.getDocumentElement();
			// 1 is the element node type
			if ((rootNode.getNodeType() != 1)
					        || !(YFCUtils.equals(YFSBusinessCommon.getNodeName(rootNode), "Order")))
			{
				// The exception carries both the expected and the received root names, so the
				// caller can see what was actually sent.
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root YFCNode", "Order");
				ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(rootNode));
				throw ex;
			}
			outDoc = processOrderForDerivation(oEnv, rootNode, oQueue);
			cat.verbose("outDoc" + outDoc.getString());
		}
		catch (YFCException ex)
		{
			ex.setAttribute("YFS10000", "createDerivedOrder");
			throw ex;
		}

		finally
		{
			cat.endTimer("createDerivedOrder");
		}
		return outDoc;
	}

	// Asks YFSBusinessCommon whether the order may be processed under the current transaction ID,
	// and throws if not. The exception includes the order key, number, enterprise key, hold flag
	// and payment status. setTransactionID must have been called first, because the ID is read
	// here.
	private void checkIfOrderCanBeProcessed(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		/*
		 * Check if order can be processed.
		 */
		boolean bCanOrderBeProcessed = false;
		String sTransactionId = getTransactionID();
		bCanOrderBeProcessed = YFSBusinessCommon.checkOrderBeforeProcessing(oEnv, sTransactionId,
				        oOrder);
		if (!bCanOrderBeProcessed)
		{
			YFCException ex = new YFCException("YFS10290");
			ex.setAttribute("TransactionId", sTransactionId);
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("HoldFlag", oOrder.getHold_Flag());
			ex.setAttribute("PaymentStatus", oOrder.getPayment_Status());
			throw ex;
		}
	}

	// Runs the whole derivation for one order. TransactionId is mandatory, and the order is looked
	// up by header key, number, enterprise code and document type. Step order matters: the
	// transaction ID is set before the processability check and the status collection, both of
	// which depend on it. colPipeline starts empty and the same instance is handed to
	// getValidStatusCollection and to every later step.
	public YFCDocument processOrderForDerivation(YFSContext oEnv, YFCElement root,
			        YFS_Task_Queue oQueue) throws YFCException
	{

		YFCDocument outDoc = null;

		// A missing or void TransactionId stops the call before any database lookup.
		if (YFCUtils.isVoid(root.getAttribute("TransactionId")))
		{
			YFCException ex = new YFCException("YFS10171");
			throw ex;
		}

		/*
		 * Fetch the order.If order cannot be fetched from database creation of derived order cannot
		 * continue.
		 */
		YFS_Order_Header oOrder = getOrder(oEnv, root.getAttribute("OrderHeaderKey"),
				        root.getAttribute("OrderNo"),
				        root.getAttribute("EnterpriseCode"), "",
				        root.getAttribute("DocumentType"));
		// A null order means the lookup found nothing; the else branch throws with the identifiers
		// taken from the input.
		if (oOrder != null)
		{
			/*
			 * Set the transaction Id
			 */
			setTransactionID(root.getAttribute("TransactionId"));
			// Throws if the order may not be processed now, so no statuses are gathered for it.
			checkIfOrderCanBeProcessed(oEnv, oOrder);
			/*
			 * Prepare valid status collection
			 */
			List colPipeline = new ArrayList();
			// The full set of statuses valid for this transaction; it is narrowed by dependencies
			// below.
			List linkableStatusList = getValidStatusCollection(oEnv, false, colPipeline);
			/*
			 * Check the dependencies between current transaction and all other transactions. Filter
			 * out the valid status collection based on these dependencies.
			 */
			if (!root.getBooleanAttribute("IgnoreTransactionDependencies"))
			{
				// Skipped when the input sets IgnoreTransactionDependencies to true. Otherwise
				// only statuses allowed by the other transactions for this order and queue entry
				// remain.
				linkableStatusList = YFSOrderTransactionDependencyEvaluator
						        .filterStatusByDependencies(oEnv, getTransactionID(), oOrder, oQueue,
								        linkableStatusList);
			}
			/*
			 * If no status is eligible for the transaction, register the completion of order
			 * processing.
			 */
			if (linkableStatusList == null || linkableStatusList.size() <= 0)
			{
				// With no eligible status the task is closed out, and rescheduled to its next task
				// date if the queue entry has one. Processing does not stop here; the derivation
				// steps below still run with this list.
				if (oQueue != null && oQueue.getNextTaskQDate() != null)
				{
					// Reschedule the task for its next task date.
					YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, true,
							        oQueue.getNextTaskQDate(), null, colPipeline, false);
				}
				else
				{
					// Without a queue entry or next date, completion is registered with no
					// reschedule and no workflow message data.
					YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, false,
							        null, null, colPipeline, false);
				}
			}

			/*
			 * Filter the non-derivable YFCNodes
			 */
			Map lineReleaseQtyMap = prepareDerivableLineList(oEnv, colPipeline, linkableStatusList);
			/*
			 * Create group Sets for consolidation
			 */
			outDoc = buildDerivedOrders(oEnv, lineReleaseQtyMap, oQueue, colPipeline,
					        linkableStatusList);
		}
		else
		{
			// Thrown when the order lookup returns null; it carries the enterprise code, header
			// key and order number from the input.
			YFCException ex = new YFCException("YFS10242");
			ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
			ex.setAttribute("OrderHeaderKey", root.getAttribute("OrderHeaderKey"));
			ex.setAttribute("OrderNo", root.getAttribute("OrderNo"));
			throw ex;
		}

		return outDoc;
	}

	// Groups the prepared lines using the parent's consolidation and builds one derived order per
	// group. Only when at least one order is built does it flag the source order, persist it, move
	// its parent-line statuses and raise ON_SUCCESS with the DerivedOrderList. The API output is
	// built in both cases, so a run with no derived orders still returns the source order's
	// output.
	private YFCDocument buildDerivedOrders(YFSContext oEnv, Map lineReleaseQtyMap,
			        YFS_Task_Queue oQueue, List colPipeline, List linkableStatusList)
	{
		List derivedOrderList = new ArrayList();

		// Grouping uses the parent's consolidateLines with the DerivedOrderConsolidationTemplate.
		// Each map value is treated below as the List of lines for one derived order.
		Map groupedLineSets = consolidateLines(oEnv, "DerivedOrderConsolidationTemplate");

		/*
		 * Create derived order for each of the grouped lines
		 */
		YFCDocument defaultingTemplate = getModifiedDefaultingTemplate(oEnv);

		// One derived order is attempted for each group, in the map's iteration order.
		Collection lineCol = groupedLineSets.values();
		Iterator i = lineCol.iterator();
		while (i.hasNext())
		{
			List lineSet = (List) i.next();
			// Each group gets a fresh document, set to the context's locale, which is handed to
			// createOrder or changeOrder.
			YFCDocument orderDoc = YFCDocument.createDocument();
			orderDoc.setLocale(oEnv.getYFCLocale());
			YFS_Order_Header derivedOrder = buildDerivedOrder(oEnv, lineSet, defaultingTemplate,
					        orderDoc);
			// A null result leaves the group out of derivedOrderList, so it neither counts towards
			// the flag below nor appears in the output.
			if (derivedOrder != null)
			{
				derivedOrderList.add(derivedOrder);
			}
		}
		if (derivedOrderList.size() > 0)
		{
			// Has_Derived_Child is set to Y and written to the database before the object is reset
			// and before the status moves below use originalOrder again.
			originalOrder.setHas_Derived_Child("Y");
			YFS_Order_HeaderDBHome.getInstance().update(oEnv, originalOrder);
			originalOrder.reset();
			// DERIVED_ORDER_CREATE names the base transaction whose drop status, for the current
			// transaction, the parent statuses are moved to. The full eligible status list is
			// passed, not only statuses whose lines ended up in an order.
			changeStatusOfParentLines(oEnv, "DERIVED_ORDER_CREATE", oQueue, colPipeline,
					        linkableStatusList);
			// The event carries the derived orders under the DerivedOrderList name.
			raiseEvent(oEnv, "ON_SUCCESS", derivedOrderList, "DerivedOrderList");
		}
		YFCDocument outDoc = createAPIOutput(oEnv, derivedOrderList);
		return outDoc;
	}

	// Moves each eligible release status of the source order to the drop status of the current
	// transaction under base transaction sBaseTranId, staying within the same release. Lines with
	// item group code PS or DS are skipped. After the loop it syncs bundle dates, updates
	// inventory, raises the order-date event, and registers the task as complete with the
	// collected workflow message lines.
	private void changeStatusOfParentLines(YFSContext oEnv, String sBaseTranId, YFS_Task_Queue oQueue,
			        List colPipeline, List orsList)
	{
		// These two lists are shared by every move struct built in the loop, so whatever the moves
		// add accumulates here. They are then passed to updateInventory and to the workflow
		// message.
		List colWorkFlowMessageLine = new ArrayList();
		List colInventoryStatus = new ArrayList();
		String sBaseDropStatus = getBaseDropStatusForTran(oEnv, getTransactionID(), sBaseTranId);
		Iterator i = orsList.iterator();
		while (i.hasNext())
		{
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			// This is the same PS/DS filter as getLineReleaseKeyQtyMap, so the statuses moved here
			// match the line and release pairs that were derived.
			if (YFCCommon.equals(oStatus.getOrderLine().getItem_Group_Code(), "PS")
					        || YFCCommon.equals(oStatus.getOrderLine().getItem_Group_Code(), "DS"))
			{
				continue;
			}
			YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oEnv, originalOrder,
					        oStatus.getOrderLine(), colWorkFlowMessageLine, colInventoryStatus,
					        sBaseDropStatus, oStatus.getOrderRelease(), colPipeline);
			// The whole status quantity is moved, not only the quantity that went into a derived
			// order.
			double dMoveQty = oStatus.getStatus_Quantity();
			double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct,
					        oStatus, dMoveQty);
			// Any shortfall aborts the run. For example, if 5 is asked and 3 is moved, the
			// exception names the status key and transaction ID. The comparison is an exact double
			// equality.
			if (dMovedQty != dMoveQty)
			{
				YFCException ex = new YFCException("YFS10131");
				ex.setAttribute("TransactionId", getTransactionID());
				ex.setAttribute("OrderReleaseStatusKey", oStatus.getOrder_Release_Status_Key());
				throw ex;
			}
		}
		// Dates, inventory and the order-date event are handled once for the whole order, after
		// all moves are done.
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, originalOrder);
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, originalOrder,
				        colInventoryStatus);
		originalOrder.orderdateChangedandRaiseEvent();
		/*
		 * Register the completion of this task to the work flow manager.
		 */
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);

		// The same reschedule rule as in processOrderForDerivation, but this time the collected
		// message lines are passed to the workflow manager.
		if (oQueue != null && oQueue.getNextTaskQDate() != null)
		{
			// Reschedule the task for its next task date.
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, true,
					        oQueue.getNextTaskQDate(), oWFMessageData, colPipeline, false);
		}
		else
		{
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, false, null,
					        oWFMessageData, colPipeline, false);
		}

	}

	// Finds the base transaction row whose BASE_TRANID is sBaseTranId. It then finds the
	// transaction row with TRANID sTranID under that base transaction's key and returns the
	// workflow manager's base drop status for it. A missing transaction row throws an exception
	// naming sTranID.
	private String getBaseDropStatusForTran(YFSContext oEnv, String sTranID, String sBaseTranId)
	{
		String sBaseDropStatus = "";
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("BASE_TRANID", "=", sBaseTranId);
		YFS_Base_Transaction oBaseTran = YFS_Base_TransactionDBHome.getInstance()
				        .selectWithWhere(oEnv, qry);
		// The builder is cleared before reuse so the second query does not also carry the
		// BASE_TRANID condition.
		qry.clear();
		qry.appendString("TRANID", "=", sTranID);
		qry.appendAND().appendString("BASE_TRANSACTION_KEY", "=", oBaseTran.getBase_Transaction_Key());
		YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithWhere(oEnv, qry);
		if (oTran == null)
		{
			YFCException ex = new YFCException("YCP0060");
			ex.setAttribute("TransactionId", sTranID);
			throw ex;
		}
		sBaseDropStatus = YFSWorkFlowManager.getBaseDropStatusForTransaction(oEnv, oTran.getTransaction_Key());
		return sBaseDropStatus;
	}

	// Packs the inputs for one status move. The struct holds the caller's own list instances, by
	// reference, so additions made during the move land in the caller's collections.
	private YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Order_Header oOrderHdr,
			        YFS_Order_Line oOrderLine, List colWorkFlowMessageLine, List colInventoryStatus,
			        String sBaseDropStatus, YFS_Order_Release oOrderRelease, List colPipeline)
	{

		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		oMoveStatusStruct.colPipeline = colPipeline;

		oMoveStatusStruct.sTransactionId = getTransactionID();
		oMoveStatusStruct.sToBaseStatus = sBaseDropStatus;

		oMoveStatusStruct.oOrderHeader = oOrderHdr;
		oMoveStatusStruct.oOrderLine = oOrderLine;
		oMoveStatusStruct.oFromOrderRelease = oOrderRelease;
		/*
		 * The status is moved within the same release
		 */
		oMoveStatusStruct.oToOrderRelease = oOrderRelease;

		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;

		return oMoveStatusStruct;
	}

	// Loads DerivedOrderDefaultTemplate and sets KitQty and KitCode to empty on its root. An empty
	// OrderedQty is added only when the template has none, so an OrderedQty value already in the
	// template is kept.
	private YFCDocument getModifiedDefaultingTemplate(YFSContext oEnv)
	{
		YFCDocument defaultingTemplate = getDocTemplate(oEnv, "DerivedOrderDefaultTemplate", null);
		YFCElement root = defaultingTemplate.getDocumentElement();
		if (!root.hasAttribute("OrderedQty"))
			root.setAttribute("OrderedQty", "");
		root.setAttribute("KitQty", "");
		root.setAttribute("KitCode", "");
		return defaultingTemplate;
	}

	// Builds the output as the source order's XML, shaped by the createDerivedOrder API template.
	// The derived orders are added under DerivedOrderList only when there are some, the output
	// exists, and the template either has no root or yields a DerivedOrderList section.
	private YFCDocument createAPIOutput(YFSContext oEnv, List derivedOrderList)
	{
		YFCDocument apiTemplate = getAPITemplate(oEnv, "createDerivedOrder");
		YFCDocument outDoc = getOriginalOrderOutXML(oEnv, apiTemplate);
		YFCElement derivedOrderTemplate = extractLinkedOrderTemplate("DerivedOrderList",
				        apiTemplate.getDocumentElement(), outDoc);
		if (derivedOrderList.size() > 0
				        && outDoc != null
				        && (apiTemplate.getDocumentElement() == null || derivedOrderTemplate != null))
		{
			addLinkedOrdersToOutXML(oEnv, outDoc, derivedOrderList, derivedOrderTemplate,
					        "DerivedOrderList");

		}

		return outDoc;
	}

	// Turns each line and release pair from getLineReleaseKeyQtyMap into a clone of the source
	// order line. The clone's ordered quantity is the pair's summed status quantity, the release
	// key is recorded as derived-from, and schedules are rebuilt for that pair. The clones are
	// stored as the parent's linkable line list, and the pair map is returned.
	private Map prepareDerivableLineList(YFSContext oEnv, List colPipeline, List linkableStatusList)
	{
		List derivableLineList = new ArrayList();
		Map linkableLineMap = getLineReleaseKeyQtyMap(oEnv, linkableStatusList);
		Set keySet = linkableLineMap.keySet();
		Iterator i = keySet.iterator();
		while (i.hasNext())
		{
			// Each value is a map with OrderLineKey, OrderReleaseKey and StatusQty, as built by
			// getLineReleaseKeyQtyMap.
			Map lineRecord = (Map) linkableLineMap.get(i.next());

			String sLineKey = (String) lineRecord.get("OrderLineKey");
			String sReleaseKey = (String) lineRecord.get("OrderReleaseKey");
			/*
			 * Get the cloned copy of the release line from master
			 */
			YFS_Order_Line oLine = originalOrder.getOrderLine(oEnv, sLineKey, 0L, 0L);
			// A line with statuses in two releases yields two clones, one per release, each with
			// its own quantity and derived-from release.
			YFS_Order_Line releaseLine = (YFS_Order_Line) oLine.clone();

			double statusQty = ((Double) lineRecord.get("StatusQty")).doubleValue();
			// For example, statuses of 4 and 6 on line L1 in release R1 give the clone an ordered
			// quantity of 10.
			releaseLine.setOrdered_Qty(statusQty);
			releaseLine.setDerived_From_Order_Release_Key(sReleaseKey);
			addSchedulesToLine(oEnv, releaseLine, sLineKey, sReleaseKey, colPipeline);
			derivableLineList.add(releaseLine);
		}
		setLinkableLineList(derivableLineList);
		return linkableLineMap;
	}

	// Replaces the clone's schedules with new schedule objects, one per tag number found by
	// buildScheduleMap. Each new schedule carries only the tag number and the summed quantity as
	// its change-in-quantity. An empty map still sets an empty list, so the clone keeps none of
	// its earlier schedules.
	private void addSchedulesToLine(YFSContext oEnv, YFS_Order_Line releaseLine, String sLineKey,
			        String sReleaseKey, List colPipeline)
	{
		Map scheduleMap = buildScheduleMap(oEnv, releaseLine, sLineKey, sReleaseKey, colPipeline);
		List scheduleList = new ArrayList();
		if (scheduleMap.size() > 0)
		{
			Set keySet = scheduleMap.keySet();
			Iterator i = keySet.iterator();
			while (i.hasNext())
			{
				YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
				Map value = (Map) scheduleMap.get(i.next());
				String sTagNo = (String) value.get("TagNumber");
				oSchedule.setTag_Number(sTagNo);
				double dQty = ((Double) value.get("ChangeInQuantity")).doubleValue();
				oSchedule.setChange_In_Quantity(dQty);
				scheduleList.add(oSchedule);
			}

		}
		releaseLine.setScheduleList(scheduleList);
	}

	// Reads the full valid status collection again, not the dependency-filtered list, and keeps
	// statuses for this line and release that point to a schedule the clone has. Statuses with a
	// void schedule key, or whose schedule is not on the line, are ignored.
	private Map buildScheduleMap(YFSContext oEnv, YFS_Order_Line releaseLine, String sLineKey,
			        String sReleaseKey, List colPipeline)
	{
		List colStatus = getValidStatusCollection(oEnv, false, colPipeline);
		Map scheduleMap = new HashMap();
		Iterator i = colStatus.iterator();
		while (i.hasNext())
		{
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			if (YFCUtils.equals(oStatus.getOrder_Line_Key(), sLineKey)
					        && YFCUtils.equals(oStatus.getOrder_Release_Key(), sReleaseKey))
			{
				String sScheduleKey = oStatus.getOrder_Line_Schedule_Key();
				if (!(YFCUtils.isVoid(sScheduleKey)))
				{
					YFS_Order_Line_Schedule oSchedule = releaseLine.getSchedule(sScheduleKey);
					if (oSchedule != null)
					{
						String hashKey = getScheduleHashKey(oEnv, oSchedule);
						// The first status for a tag creates its entry; later ones add to it. For
						// example, statuses of 2 and 3 on schedules tagged T1 give one entry for
						// T1 with 5.
						if (!scheduleMap.containsKey(hashKey))
						{
							Map value = new HashMap();
							value.put("TagNumber", oSchedule.getTag_Number());
							value.put("ChangeInQuantity",
									        new Double(oStatus.getStatus_Quantity()));
							scheduleMap.put(hashKey, value);
						}
						else
						{
							Map value = (Map) scheduleMap.get(hashKey);
							double scheduleQty = ((Double) value.get("ChangeInQuantity"))
									        .doubleValue()
									        + oStatus.getStatus_Quantity();
							value.put("ChangeInQuantity", new Double(scheduleQty));
						}
					}
				}
			}
		}
		return scheduleMap;
	}

	// The grouping key is the schedule's tag number alone, so schedules that share a tag merge
	// into one entry. A null schedule gives the empty string.
	private String getScheduleHashKey(YFSContext oEnv, YFS_Order_Line_Schedule oSchedule)
	{
		oEnv.getYFCLocale();
		String hashKey = "";
		if (oSchedule != null)
		{
			hashKey = (oSchedule.getTag_Number());
		}
		return hashKey;
	}

	// Sums status quantities per pair of order line key and release key, skipping lines whose item
	// group code is PS or DS. The map key is the two keys joined together. Each value map holds
	// both keys and the running StatusQty; for example, statuses of 3 and 2 on line L1 in release
	// R1 give one entry with StatusQty 5.
	private Map getLineReleaseKeyQtyMap(YFSContext oEnv, List linkableStatusList)
	{
		Map keyQtyMap = new HashMap();
		Iterator i = linkableStatusList.iterator();
		while (i.hasNext())
		{
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			if (!(YFCCommon.equals(oStatus.getOrderLine().getItem_Group_Code(), "PS")
					        || YFCCommon.equals(oStatus.getOrderLine().getItem_Group_Code(), "DS")))
			{
				String hashKey = (oStatus.getOrder_Line_Key() + oStatus.getOrder_Release_Key());
				if (!keyQtyMap.containsKey(hashKey))
				{
					Map value = new HashMap();
					value.put("OrderLineKey", oStatus.getOrder_Line_Key());
					value.put("OrderReleaseKey", oStatus.getOrder_Release_Key());
					value.put("StatusQty", new Double(oStatus.getStatus_Quantity()));
					keyQtyMap.put(hashKey, value);
				}
				else
				{
					Map value = (Map) keyQtyMap.get(hashKey);
					double qty = ((Double) value.get("StatusQty")).doubleValue() + oStatus.getStatus_Quantity();
					value.put("StatusQty", new Double(qty));
				}
			}
		}
		return keyQtyMap;
	}

	// Asks the consolidation user exit for an existing order to put the group into. If it returns
	// a header, a change-order XML is built against that header and changeOrder is called.
	// Otherwise a create-order XML is built from the defaulting template and createOrder is
	// called.
	private YFS_Order_Header buildDerivedOrder(YFSContext oEnv, List lineSet,
			        YFCDocument defaultingTemplate, YFCDocument orderDoc)
	{
		YFS_Order_Header derivedOrder = null;
		YFCDocument inXML = null;
		/*
		 * Invoke any user exit to do the special consolidation.
		 */
		YFCElement headNode = callDetermineDerivedOrderForConsolidationUE(oEnv, lineSet);

		YFSManageOrder oMgr = new YFSManageOrder();
		if (headNode != null)
		{
			/*
			 * User exit was successfully invoked.
			 */
			/*
			 * Add the lines found in the output from user exit to the head node.
			 */
			inXML = makeChangeOrderXML(oEnv, headNode, lineSet, defaultingTemplate);
			YFCElement root = inXML.getDocumentElement();
			// On this path the flag is set directly on the root; on the create path
			// modifyHeadAttributes sets it.
			root.setAttribute("SuppressDerivedFromOrderUpdate", "Y");
			// The stored order is read using the identifiers in the user exit's output. Its
			// document type then replaces whatever document type the exit supplied.
			YFS_Order_Header oOrder = YFSSuperOrderManager
					        .getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"), root
							                        .getAttribute("OrderNo"), root
							                        .getAttribute("OrderHeaderKey"),
							        "NO_WAIT", root.getAttribute("DocumentType"));
			root.setAttribute("DocumentType", oOrder.getDocument_Type());
			derivedOrder = oMgr.changeOrder(oEnv, inXML, orderDoc);
		}
		else
		{

			inXML = makeCreateOrderXML(oEnv, lineSet, defaultingTemplate);
			derivedOrder = oMgr.createOrder(oEnv, inXML, orderDoc);
		}
		return derivedOrder;
	}

	// Returns null when no user exit is configured or the exit returns no document; otherwise it
	// returns the root element of the exit's output. The exit's input is built from its configured
	// input template, and a missing template throws. A YFSUserExitException is wrapped in a
	// YFCException that names the exit.
	private YFCElement callDetermineDerivedOrderForConsolidationUE(YFSContext oEnv, List lineSet)
	{
		YFCElement derivedOrderHeaderNode = null;
		try
		{
			// The parameters come from the source order and are set before the exit is looked up.
			oEnv.setUEParam("DocumentType", originalOrder.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", originalOrder.getEnterprise_Key());
			YFSDetermineDerivedOrderForConsolidationUE ue = (YFSDetermineDerivedOrderForConsolidationUE) oEnv
					        .getUserExit("yfs.ue.determineDerivedOrderForConsolidation.class");

			if (ue != null)
			{
				String userExitPropertyLiteral = "yfs.ue.determineDerivedOrderForConsolidation.class";
				YFCDocument userExitInTemplate = YCPTemplateManager.getInstance()
						        .getUserExitTemplate(oEnv, userExitPropertyLiteral);
				if (userExitInTemplate == null)
				{
					throw new YFCException("YFS10379", userExitPropertyLiteral);
				}
				YFCDocument inDoc = makeUserExitInXML(oEnv, lineSet, userExitInTemplate);
				Document oDoc = ue.determineDerivedOrderForConsolidation(oEnv.getEnvironment(),
						        inDoc.getDocument());
				if (oDoc != null)
				{
					YFCDocument ueOutDoc = YFCDocument.getDocumentFor(oDoc);
					if (ueOutDoc != null)
						derivedOrderHeaderNode = ueOutDoc.getDocumentElement();
				}
			}
		}
		catch (YFSUserExitException e)
		{
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.determineDerivedOrderForConsolidation.class");
			throw ex;

		}

		return derivedOrderHeaderNode;
	}

	// Builds the exit input as the source order's detail XML, shaped by a deep copy of the
	// template with its OrderLines section removed. It then appends one OrderLine per line in the
	// group, using the template's OrderLine element. Working on the copy leaves the template
	// document unchanged. Without an OrderLines/OrderLine section, no lines are added.
	private YFCDocument makeUserExitInXML(YFSContext oEnv, List lineSet,
			        YFCDocument userExitInTemplate)
	{
		YFCDocument inDoc = null;
		YFCElement orderLinesTemplate = null;
		YFCElement lineTemplate = null;

		YFCElement templateRootNode = userExitInTemplate.getDocumentElement();
		YFCElement modifiedHeadTemplate = (YFCElement) templateRootNode.cloneNode(true);

		if (modifiedHeadTemplate != null)
		{
			orderLinesTemplate = modifiedHeadTemplate.getChildElement("OrderLines");
			if (orderLinesTemplate != null)
			{
				lineTemplate = orderLinesTemplate.getChildElement("OrderLine");
				modifiedHeadTemplate.removeChild(orderLinesTemplate);
			}
			inDoc = YFCDocument.createDocument();
			inDoc.setLocale(oEnv.getYFCLocale());

			YFSOrderDetail_New.getOrderDetailXML(oEnv, originalOrder, modifiedHeadTemplate, inDoc);

			if (lineTemplate != null)
			{
				YFCElement headNode = inDoc.getDocumentElement();
				YFCElement linesNode = inDoc.createElement("OrderLines");

				for (int i = 0; i < lineSet.size(); i++)
				{
					YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(i);
					oLine.getLinePriceData(oEnv, false);
					YFCElement lineNode = oLine.getXML(inDoc, lineTemplate);
					linesNode.appendChild(lineNode);
				}
				headNode.appendChild(linesNode);
			}
		}
		return inDoc;
	}

	// Override of the parent's hook that adds the lines. It appends an OrderLines element and one
	// CREATE line per group member, built from the line with header defaulting through
	// lineTemplate. Each line is then linked to its source, and bundle parents are resolved.
	// KitQty and KitCode are blanked on the passed template object itself, so the change persists
	// for any later use of it.
	@Override
	public void createLinesElement(YFSContext oEnv, YFCDocument inXML, List lineSet,
			        YFCElement lineTemplate)
	{
		YFCElement headNode = inXML.getDocumentElement();
		YFCElement orderLinesNode = inXML.createElement("OrderLines");
		headNode.appendChild(orderLinesNode);
		/*
		 * Don't default these values
		 */
		lineTemplate.setAttribute("KitQty", "");
		lineTemplate.setAttribute("KitCode", "");

		for (int i = 0; i < lineSet.size(); i++)
		{
			YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(i);
			oLine.getLinePriceData(oEnv, false);
			YFCElement lineNode = oLine.getXMLWithDefaultingFromOrderHeader(inXML, lineTemplate,
					        "OrderLine");
			lineNode.setAttribute("Action", "CREATE");
			modifyLineAttributes(oEnv, lineNode, oLine);
			orderLinesNode.appendChild(lineNode);

		}
		// This runs after every line is appended, because finding a bundle parent searches the
		// lines already in orderLinesNode.
		appendBundleInformation(oEnv, orderLinesNode, lineSet, headNode);

	}

	// Links the new line to its source line, header and release, and clears any hold. It assigns a
	// fresh OrderLineKey when none is present, which getBundleParent later returns for bundle
	// children. When a substitute was used, the line takes the fulfilled item and its unit of
	// measure.
	@Override
	public void modifyLineAttributes(YFSContext oEnv, YFCElement lineNode, YFS_Order_Line oLine)
	{
		/*
		 * Link the new line to the line and release it is derived from.
		 */
		lineNode.setAttribute("DerivedFromOrderLineKey", oLine.getOrder_Line_Key());
		lineNode.setAttribute("DerivedFromOrderHeaderKey", oLine.getOrder_Header_Key());
		lineNode.setAttribute("DerivedFromOrderReleaseKey", oLine
				        .getDerived_From_Order_Release_Key());
		lineNode.setAttribute("HoldFlag", "N");
		lineNode.setAttribute("HoldReasonCode", "");
		if (YFCCommon.isVoid(lineNode.getAttribute("OrderLineKey")))
		{
			String sKey = YFS_Order_LineDBHome.getInstance().getUniqueKey(oEnv,
					        YFS_Order_Line.getTableCode());
			lineNode.setAttribute("OrderLineKey", sKey);
		}

		if (oLine.isSubstituteUsed())
		{
			lineNode.setAttribute("ItemID", oLine.getFulfilledItemID());
			lineNode.setAttribute("UnitOfMeasure", oLine.getFulfilledItemUOM());
		}
	}

	// For each group line that has a bundle parent, finds the new key of that parent and replaces
	// the line's BundleParentLine child with one that carries the key. Lines whose parent cannot
	// be found are left unchanged.
	private void appendBundleInformation(YFSContext oEnv, YFCElement linesNode, List lineSet,
			        YFCElement headNode)
	{
		for (int i = 0; i < lineSet.size(); i++)
		{
			YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(i);
			if (!YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key()))
			{
				String bundleParentLineKey = getBundleParent(oEnv, linesNode, oLine
						        .getBundle_Parent_Order_Line_Key(), headNode);
				if (!YFCCommon.isVoid(bundleParentLineKey))
				{
					YFCElement eLine = getLineElement(linesNode, oLine);
					YFCElement eBundle = eLine.getChildElement("BundleParentLine");
					if (eBundle != null)
						eLine.removeChild(eBundle);
					eBundle = eLine.createChild("BundleParentLine");
					eBundle.setAttribute("OrderLineKey", bundleParentLineKey);
				}
			}
		}
	}

	// First searches the OrderLine elements being built for one derived from the given source line
	// key. Failing that, and only when the header has changeOrder set to Y, it searches the
	// existing target order's lines. Returns null when neither search finds a match.
	private String getBundleParent(YFSContext oEnv, YFCElement linesNode, String derivedFromLineKey,
			        YFCElement headNode)
	{
		YFCNodeList nodeList = linesNode.getElementsByTagName("OrderLine");
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			YFCElement eLine = (YFCElement) nodeList.item(i);
			if (YFCCommon.equals(eLine.getAttribute("DerivedFromOrderLineKey"),
					        derivedFromLineKey))
			{
				return eLine.getAttribute("OrderLineKey");
			}
		}
		if (YFCCommon.equals(headNode.getAttribute("changeOrder"), "Y"))
		{
			YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, headNode
					        .getAttribute("EnterpriseCode"), headNode
					        .getAttribute("OrderNo"), headNode
					        .getAttribute("OrderHeaderKey"), "NO_WAIT", headNode
					        .getAttribute("DocumentType"));

			List lineList = oOrder.getOrderLineList();
			Iterator itr = lineList.iterator();
			while (itr.hasNext())
			{
				YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
				if (YFCCommon.equals(oLine.getDerived_From_Order_Line_Key(), derivedFromLineKey))
				{
					return oLine.getOrder_Line_Key();
				}
			}
		}
		return null;
	}

	// Matches on all three derived-from keys, because the same source line can appear once per
	// release within a group. Returns null when no line matches.
	private YFCElement getLineElement(YFCElement linesNode, YFS_Order_Line oLine)
	{
		YFCNodeList nodeList = linesNode.getElementsByTagName("OrderLine");
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			YFCElement eLine = (YFCElement) nodeList.item(i);
			if (YFCCommon.equals(eLine.getAttribute("DerivedFromOrderLineKey"),
					        oLine.getOrder_Line_Key())
					        && YFCCommon.equals(eLine
							        .getAttribute("DerivedFromOrderHeaderKey"), oLine
							        .getOrder_Header_Key())
					        && YFCCommon.equals(eLine
							        .getAttribute("DerivedFromOrderReleaseKey"), oLine
							        .getDerived_From_Order_Release_Key()))
			{
				return eLine;
			}
		}
		return null;
	}

	// Header hook for the create path. The document type comes from the transaction's derived
	// document type, and the enterprise, buyer and seller come from the source order. Header dates
	// are taken from the line dates via setDate, and the action is CREATE. Bill-to and ship-to are
	// defaulted last, because that step reads the document type, enterprise, buyer and seller set
	// just above.
	@Override
	public void modifyHeadAttributes(YFSContext oEnv, YFCElement headNode, List lineSet)
	{
		/*
		 * Set the document type of Derived Order depending on the transaction of this process
		 */

		headNode.setAttribute("DocumentType", getDerivedOrderDocumentType(oEnv));
		headNode.setAttribute("EnterpriseCode", originalOrder.getEnterprise_Key());
		headNode.setAttribute("BuyerOrganizationCode", originalOrder
				        .getBuyer_Organization_Code());
		headNode.setAttribute("SellerOrganizationCode", originalOrder
				        .getSeller_Organization_Code());
		headNode.setAttribute("ApplyDefaultTemplate", "Y");
		/*
		 * Set the header dates from the dates of the order lines.
		 */
		setDate(headNode, lineSet, "ReqCancelDate", "ReqCancelDate");
		setDate(headNode, lineSet, "ReqDeliveryDate", "EarliestDeliveryDate");
		setDate(headNode, lineSet, "ReqShipDate", "EarliestShipDate");
		headNode.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		headNode.setAttribute("SuppressDerivedFromOrderUpdate", "Y");
		defaultBillToShipToFromParent(oEnv, headNode);
	}

	// Looks up the default template order for the document's template document type and the
	// header's enterprise, buyer and seller. It then defaults bill-to and ship-to from that
	// template order or from the source order.
	private void defaultBillToShipToFromParent(YFSContext oEnv, YFCElement headNode)
	{
		// Get the template order
		String sOrderDocumentType = headNode.getAttribute("DocumentType");

		YFS_Document_Params oDocParams = YCPFactory.getInstance().getDocument(oEnv,
				        sOrderDocumentType);
		String sTemplateOrderDocumentType = oDocParams.getTemplateOrderDocumentType();
		YFS_Order_Header templateOrder = YFSManageOrderCreate.getInstance()
				        .getDefaultTemplateOrderObject(oEnv,
						        headNode.getAttribute("EnterpriseCode"),
						        headNode.getAttribute("BuyerOrganizationCode"),
						        headNode.getAttribute("SellerOrganizationCode"),
						        sTemplateOrderDocumentType);

		defaultBillTo(oEnv, headNode, templateOrder);
		defaultShipTo(oEnv, headNode, templateOrder);
	}

	// The source order's bill-to is copied only when there is no template order or it has no
	// bill-to. In that case both the PersonInfoBillTo element and BillToID are added. When the
	// template does have one, nothing is added here.
	private void defaultBillTo(YFSContext oEnv, YFCElement headNode, YFS_Order_Header templateOrder)
	{
		YFS_Person_Info oBillTo = null;
		boolean bBillToDefault = true; // This flag denotes whether BillTo has to be defaulted
										// from parent element
		// If BillTo element is present at the template level, use it.
		if (templateOrder != null)
		{
			oBillTo = templateOrder.getPersonInfoBillTo();
			if (oBillTo != null)
			{
				bBillToDefault = false;
			}
		}
		if (bBillToDefault)
		{
			oBillTo = originalOrder.getPersonInfoBillTo();
			if (oBillTo != null)
			{
				YFCElement eBillTo = oBillTo.getXML(headNode.getOwnerDocument(), null,
						        "PersonInfoBillTo");
				headNode.appendChild(eBillTo);
				headNode.setAttribute("BillToID", originalOrder.getBill_To_Id());
			}
		}
	}

	// Follows the same rule as defaultBillTo, but adds only the PersonInfoShipTo element, with no
	// ID attribute.
	private void defaultShipTo(YFSContext oEnv, YFCElement headNode, YFS_Order_Header templateOrder)
	{
		YFS_Person_Info oShipTo = null;
		boolean bShipToDefault = true; // This flag denotes whether ShipTo has to be defaulted from
										// parent element

		// If ShipTo element is present at the template level, use it.
		if (templateOrder != null)
		{
			oShipTo = templateOrder.getPersonInfoShipTo();
			if (oShipTo != null)
			{
				bShipToDefault = false;
			}
		}
		if (bShipToDefault)
		{
			oShipTo = originalOrder.getPersonInfoShipTo();
			if (oShipTo != null)
			{
				YFCElement eShipTo = oShipTo.getXML(headNode.getOwnerDocument(), null,
						        "PersonInfoShipTo");
				headNode.appendChild(eShipTo);
			}
		}
	}

	// Reads the transaction row for sTransactionID and returns its derived document type. A void
	// ID, a missing row or a void type all end in the same exception, which names the transaction
	// ID.
	private String getDerivedOrderDocumentType(YFSContext oEnv)
	{
		String sDocType = "";
		if (!YFCUtils.isVoid(sTransactionID))
		{
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("TRANID", "=", sTransactionID);
			YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithWhere(oEnv,
					        qry);
			if (oTransaction != null)
			{
				sDocType = oTransaction.getDerived_Document_Type();
			}
		}
		if (YFCUtils.isVoid(sDocType))
		{
			YFCException ex = new YFCException("YFS10441");
			ex.setAttribute("TransactionId", sTransactionID);
			throw ex;
		}
		return sDocType;
	}

}
