/*
 * Moves order-line statuses on one order to follow a status change that a workflow message
 * reports, and then finishes the knock-on work in inventory and workflow.
 * synchStatusChangesForAnOrder loads the order and, unless the order started the propagation
 * itself, optionally narrows the process type's pipeline listeners and hands every message line to
 * the per-line routine. For each line, that routine picks candidate status records, ranks them
 * against the "from" schedule attributes and moves quantity until the message quantity is used up.
 * Inventory changes, workflow message lines and pipelines are collected in shared lists across all
 * lines and are applied only once every line is done.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Pipeline_Definition;
import com.pelmevel.shared.dbi.YFS_Pipeline_Drop_Status_Condition;
import com.pelmevel.shared.dbi.YFS_Pipeline_Listener;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSStatusSyncher
	implements YFSAPILiterals, YFSConsts, YFSErrors, YFSStatusDefns
{
	/**
	 * Logger shared by all static methods here; it is used only for debug tracing.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(
			YFSStatusSyncher.class);
	/**
	 * Synchronize status changes of all configured processes for one order.
	 * 
	 */
	public static void synchStatusChangesForAnOrder(
		YFSContext oEnv, YFSMessageData oMessageData)
	{
		// The message is cast to YFSOrderMessageData here and in the helpers, so any other
		// YFSMessageData subtype fails with a ClassCastException.
		String sOrderHeaderKey = ((YFSOrderMessageData)oMessageData)
		.getEntityKey();
		YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(
			oEnv, sOrderHeaderKey, null, null, null, null);
		if (oOrderHeader == null)
		{
			YFCException ex = new YFCException("YFS10003");
			ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
			throw ex;
		}
		cat.debug("OrderHeaderKey: " + oOrderHeader.getOrder_Header_Key());
		//Check if this order initiated the change in status in the
		//first place. If it did, then its status already changed,
		//and this should be ignored.
		if (!"Y".equals(oOrderHeader.getAttribute("InitiatedPropagation")))
		{
			String sTransactionId = ((YFSOrderMessageData)oMessageData)
			.getTransactionId();
			cat.debug("TransactionID: " + sTransactionId);
			String sListeningToProcessType =
				((YFSOrderMessageData)oMessageData).getListeningToProcessType();
			List colListeners = null;
			// With no listening-to process type, colListeners stays null, and
			// isStatusSynchRequired then treats every line whose from and to statuses differ as
			// needing a full status move.
			if(!YFCUtils.isVoid(sListeningToProcessType))
			{
				colListeners = getListeners(oEnv, sListeningToProcessType,
												(YFSOrderMessageData)oMessageData);
			}
			synchStatusChangesForMessageLines(
				oEnv, oOrderHeader, sTransactionId, oMessageData, colListeners);
		}
		else
		{
			cat.debug(
				"Not propagating changes to order "
					+ sOrderHeaderKey
					+ " because it initiated the transaction.");
		}
		// The per-line loop sets this attribute each time it moves quantity, so the alert
		// timestamp is reset to the database date only when at least one status record was moved.
		// The check runs after either branch, but in the skip branch nothing in this method sets
		// the attribute.
		if("Y".equals(oOrderHeader.getAttribute("ChangeNextAlertTs")))
		{
			oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());
			YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrderHeader);
		}
	}
	
	/**
	 * Returns the process type's pipeline listeners that both listen to one of the message's
	 * ListenedToStatus values and belong to the message's transaction. For example, if the lines
	 * report ListenedToStatus values A and B, a listener on A for another transaction is dropped,
	 * while one on B for this transaction is kept. The result can be empty but is never null.
	 */
	public static List getListeners(YFSContext oEnv, String sProcessType,
									YFSOrderMessageData oOrderMessageData)
	{
		YFS_Process_Type oProcessType =
			YFS_Process_TypeDBHome.getInstance().selectWithPK(oEnv, sProcessType);
		List colOutput = new ArrayList();
		List colAllListeners = oProcessType.getPipelineListenerList();
		YFS_Pipeline_Listener oListener = null;
		YFSOrderMessageLine oLoopObj = null;
		// A set is used so that the same status on several lines counts only once in the lookup.
		Set statusSet = new HashSet();
		for(int i=0; i<oOrderMessageData.getMessageLineList().size(); i++)
		{
			oLoopObj = (YFSOrderMessageLine)oOrderMessageData.getMessageLineList().get(i);
			statusSet.add(oLoopObj.getListenedToStatus());
		}
		String sTransactionId = oOrderMessageData.getTransactionId();
		// The transaction is resolved first, because listeners store a transaction key while the
		// message carries a transaction id.
		YFS_Transaction oTransaction =
			YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, sTransactionId);
		if (oTransaction == null)
		{
			YFCException ex = new YFCException("YCP0063");
			  ex.setAttribute("Tranid", sTransactionId);
			  throw ex;
		}
		for(int i=0; i<colAllListeners.size(); i++)
		{
			oListener = (YFS_Pipeline_Listener)colAllListeners.get(i);
			if((statusSet.contains(oListener.getListening_To_Status())) &&
				(YFCUtils.equals(oListener.getTransaction_Key(),
							oTransaction.getTransaction_Key())))
			{
				colOutput.add(oListener);
			}
		}
		return colOutput;
	}
	
	/**
	 * Processes every message line in order, then applies the batched side effects. Each line adds
	 * to the inventory, workflow-line and pipeline lists, so the inventory update and the workflow
	 * registration below see the combined result of all lines and happen once per message, not
	 * once per line.
	 */
	private static void synchStatusChangesForMessageLines(
		YFSContext oEnv,
		YFS_Order_Header oOrderHeader,
		String sTransactionId,
		YFSMessageData oMessageData,
		List colListeners)
	{
		List colWorkFlowMessageLine = new ArrayList();
		List colInventoryStatus = new ArrayList();
		List colPipeline = new ArrayList();
		YFSOrderMessageLine oOrderMsgLine = null;
		List colMsgLines = ((YFSOrderMessageData)oMessageData).getMessageLineList();
		cat.debug("Size of lines->colMsgLines.size():" + colMsgLines.size());
		Iterator i = colMsgLines.iterator();
		while (i.hasNext())
		{
			oOrderMsgLine = (YFSOrderMessageLine)i.next();
			synchStatusChangeForEachMessageLine(
				oEnv,
				oOrderHeader,
				oOrderMsgLine,
				sTransactionId,
				colInventoryStatus,
				colWorkFlowMessageLine,
				colPipeline,
				colListeners,
				((YFSOrderMessageData)oMessageData).isPartialMoveAllowed());
		}
		
		//Sync the dates of the bundle item, all of which should be same always
		cat.debug("Size Of colInventory:" + colInventoryStatus.size());
		// Bundle dates are synced after all lines have moved, so the sync sees the final schedules
		// of every component.
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oOrderHeader);
		
		//Update Inventory
			OMPFactory.getInstance().getInventoryManager().updateInventory(
				oEnv,
				oOrderHeader,
				colInventoryStatus);
			//Raise the OrderDate Updated Event
			oOrderHeader.orderdateChangedandRaiseEvent();

		//Progress WorkFlow
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		cat.debug("Size Of WorkFlow Line:" + colWorkFlowMessageLine.size());
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		// Only the collected workflow lines and pipelines are passed on; the other arguments are
		// null or false, which leaves the rest of the workflow registration to its defaults.
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(
			oEnv,
			null,
			false,
			null,
			oWFMessageData,
			colPipeline,
			false);

	}

	/**
	 * Gives the base drop status that the transaction's own configuration defines. It is used only
	 * when the message line carries none, and it throws when the transaction id is unknown.
	 */
	private static String getBaseDropStatus(YFSContext oEnv, String sTransactionId)
	{
		YFS_Transaction oTransaction =
			YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, sTransactionId);
		if (oTransaction == null)
		{
			YFCException ex = new YFCException("YCP0063");
			ex.setAttribute("Tranid", sTransactionId);
			throw ex;
		}
		return YFSWorkFlowManager.getBaseDropStatusForTransaction(
			oEnv,
			oTransaction.getTransaction_Key());
	}

	/**
	 * Moves the quantity of one message line across that line's matching status records. It picks
	 * the candidate records, then repeatedly takes the best match, moves as much as it can and
	 * removes that record. Example: a quantity of 10 against records that can take 6 and then 5
	 * moves 6, leaves 4 and moves 4 from the second record, which ends the loop at 0.
	 */
	private static void synchStatusChangeForEachMessageLine(
		YFSContext oEnv,
		YFS_Order_Header oOrderHeader, //Share this across listeners
		YFSOrderMessageLine oOrderMsgLine,
		String sTransactionId,
		List colInventoryStatus, //Share this across listeners ... Will be filled...
		List colWorkFlowMessageLine, //Share this across listeners ... Will be filled...
		List colPipeline, //Share this across listeners ... Will be filled...
		List colListeners,
		boolean bPartialAllowed)
	{
		YFSMoveStatusStruct oMoveStatusStruct = null;
		YFS_Order_Release_Status oSts = null;
		List colFilteredStatus = null;
		boolean bFilterOnChainedLine = true;
		YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv,
									sTransactionId);
		// For the two chained-order transactions, filtering on the chained-to line is turned off,
		// so status records on the line are candidates whatever their chained line key.
		if(YFCCommon.equals(oTransaction.getBase_Transaction_Key(), "CHAINED_ORDER_CREATE")
			|| YFCCommon.equals(oTransaction.getBase_Transaction_Key(), "INCLUDE_IN_CHAINED_ORDER")
		)
		{
			bFilterOnChainedLine = false;
		}
		YFS_Order_Line oOrderLine = oOrderHeader.getOrderLine(
			oEnv, oOrderMsgLine.getOrderLineKey(), 0L, 0L);
		cat.debug("OrderLineKey:" + oOrderLine.getOrder_Line_Key());
		cat.debug("OrderReleaseKey:" + oOrderMsgLine.getOrderReleaseKey());
		boolean bStatusSynchRequired = isStatusSynchRequired(oEnv, sTransactionId,
													oOrderMsgLine, colListeners);
		cat.debug("Status synching required: " + bStatusSynchRequired); 
		// When a real status move is needed, the candidates are the statuses that the transaction
		// can pick up at order level. Otherwise they are the line's current statuses, limited to
		// the statuses that the transaction could drop into on the line's pipeline.
		if(true == bStatusSynchRequired)
		{
			List colOrderStatus =
				YFSOrderStatusManager.getPickupStatus(
					oEnv,
					oOrderHeader.getOrder_Header_Key(),
					"",
					"",
					"",
					"ORDER",
					null,
					sTransactionId,
					colPipeline);
			colFilteredStatus = getFilteredStatusDetails(oEnv, colOrderStatus, oOrderMsgLine
									.getOrderLineKey(), oOrderMsgLine.getOrderReleaseKey(), null,oOrderMsgLine.getChainedToLineKey()
									, bFilterOnChainedLine);
			cat.debug("FilteredStatus size: " +  colFilteredStatus.size());
		}
		else
		{
			List colOrderStatus = oOrderLine.getStatusCollection();
			List colPossibleDropStatus = getAllPossibleDropStatuses(oEnv, oOrderLine.getPipeline_Key(),
								sTransactionId);
			cat.debug("Possible drop status size: " +  colPossibleDropStatus.size());
			colFilteredStatus = getFilteredStatusDetails(oEnv, colOrderStatus, oOrderMsgLine
									.getOrderLineKey(), oOrderMsgLine.getOrderReleaseKey(),colPossibleDropStatus,oOrderMsgLine.getChainedToLineKey()
									, bFilterOnChainedLine);
			cat.debug("FilteredStatus size: " +  colFilteredStatus.size());
		}
		double dToMoveQty = oOrderMsgLine.getQuantity();
		YFS_Order_Line_Schedule  oFilterForFromSchedule = null;
		// May be null when the message gives no "from" attributes; getBestMatch then simply takes
		// the first candidate.
		oFilterForFromSchedule = getFilterForFromSchedule(oEnv, oOrderMsgLine);
		//Select the best match
		while(dToMoveQty > 0 && colFilteredStatus.size() > 0)
		{
			oSts = getBestMatch(oFilterForFromSchedule,colFilteredStatus);
			// A line that arrives without a release key takes the release of the first matched
			// record. fillMoveStatusStruct then loads that release, and the error details below
			// report it.
			if(oSts != null && YFCUtils.isVoid(oOrderMsgLine.getOrderReleaseKey()) &&
			!YFCUtils.isVoid(oSts.getOrder_Release_Key()) )
				{
					oOrderMsgLine.setOrderReleaseKey(oSts.getOrder_Release_Key());
				}
			// A drop status given on the message line wins over the transaction's base drop
			// status, which is looked up only when the line has none.
			String sDropStatus = oOrderMsgLine.getBaseDropStatus();
			if(YFCUtils.isVoid(sDropStatus))
			{
				sDropStatus = getBaseDropStatus(oEnv, sTransactionId);
			}
			oMoveStatusStruct =
				fillMoveStatusStruct(
					oEnv,
					oOrderHeader,
					colInventoryStatus,
					colWorkFlowMessageLine,
					colPipeline,
					sTransactionId,
					sDropStatus,
					oOrderMsgLine);
			// When no synchronisation is needed, the target status is the record's current status,
			// so the move keeps that status and still carries the other target attributes in the
			// struct.
			if(!bStatusSynchRequired)
			{
				oMoveStatusStruct.sToStatus = oSts.getStatus();
			}
			// moveStatus returns how much it actually moved from this record. That amount is
			// subtracted, so a record smaller than the remaining quantity only partly covers it
			// and the loop goes on to the next record.
			double dQtyMoved = YFSMoveStatusManager.getInstance().moveStatus(
				oEnv, oMoveStatusStruct, oSts, dToMoveQty);
			dToMoveQty = dToMoveQty - dQtyMoved;

			//Set the oOrderHeader as ready to change the AlertTS
			oOrderHeader.setAttribute("ChangeNextAlertTs","Y");
			//We now need to remove the oSts from colFilteredStatus
			colFilteredStatus.remove(oSts);
		}
		// With partial moves forbidden, any quantity left once the candidates run out aborts the
		// whole call. QuantityMoved is the requested quantity minus the remainder, for example 10
		// - 4 = 6.
		if(bPartialAllowed == false && dToMoveQty > 0)
		{
			YFCException ex = new YFCException("YFS10131");
			ex.setAttribute("TransactionId", sTransactionId);
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oOrderMsgLine.getOrderLineKey());
			ex.setAttribute("OrderReleaseKey", oOrderMsgLine.getOrderReleaseKey());
			ex.setAttribute("QtyToBeChanged", String.valueOf(oOrderMsgLine.getQuantity()));
			ex.setAttribute("QuantityMoved", 
				String.valueOf(oOrderMsgLine.getQuantity() - dToMoveQty));
			throw ex;
		}
	}
	
	/**
	 * Decides whether the line needs a real status move. It returns false when the from and to
	 * statuses are equal, and also when listeners of this transaction listen to both statuses and
	 * drop to the same status, because the outcome would not change. It returns true when no
	 * listener list is given. If several listeners match the same status, the last one's drop
	 * status is the one compared.
	 */
	private static boolean isStatusSynchRequired(
		YFSContext oEnv,
		String sTransactionId,
		YFSOrderMessageLine oOrderMsgLine,
		List colListeners)
	{
		YFS_Pipeline_Listener oListener = null;
		String sListenedFromStatus = oOrderMsgLine.getListenedFromStatus();
		String sListenedToStatus = oOrderMsgLine.getListenedToStatus();
		if(YFCUtils.equals(sListenedFromStatus, sListenedToStatus))
		{
			//No change in status, nothing to synch
			return false;
		}
		YFS_Transaction oTransaction =
			YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, sTransactionId);
		String sTranKey = oTransaction.getTransaction_Key();
		boolean bFromStatusListened = false;
		boolean bToStatusListened = false;
		String sFromStatusListenerDropStatus = null;
		String sToStatusListenerDropStatus = null;
		if(colListeners == null)
			return true;
		// Only listeners of the current transaction count; listeners of other transactions on the
		// same statuses are ignored.
		for(int i=0; i<colListeners.size(); i++)
		{
			oListener = (YFS_Pipeline_Listener)colListeners.get(i);
			//Check transaction key
			if(YFCUtils.equals(oListener.getTransaction_Key(), sTranKey))
			{
				//Check if either the ListenedFromStatus or ListenedToStatus is listened
				if(YFCUtils.equals(sListenedFromStatus, oListener.getListening_To_Status()))
				{
					bFromStatusListened = true;
					sFromStatusListenerDropStatus = oListener.getDrop_Status();
				}
				if(YFCUtils.equals(sListenedToStatus, oListener.getListening_To_Status()))
				{
					bToStatusListened = true;
					sToStatusListenerDropStatus = oListener.getDrop_Status();
				}
			}
		}
		//If both From and To Status are listened and lead to the same
		//DropStatus, then no need to synch.
		if((bFromStatusListened == true) && (bToStatusListened == true) && 
			(YFCUtils.equals(sFromStatusListenerDropStatus, sToStatusListenerDropStatus)))
		{
			return false;
		}
		return true;
	}

	/**
	 * Keeps only the records that meet all four conditions: same order line; same release, unless
	 * no release key is given; a status in colStatus, unless colStatus is null; and the same
	 * chained-to line, unless no chained key is given or chained filtering is off. The result is a
	 * new list, so removing entries later does not touch colOrderStatus.
	 */
	private static List getFilteredStatusDetails(
		YFSContext oEnv,
		List colOrderStatus,
		String sOrderLineKey,
		String sOrderReleaseKey,
		List colStatus,
		String chainedToLineKey,
		boolean bFilterOnChainedLine)
	{
		List colFilteredStatus = new ArrayList();
		YFS_Order_Release_Status oStatus = null;
		for (int i = 0; i < colOrderStatus.size(); i++)
		{
			oStatus = (YFS_Order_Release_Status) colOrderStatus.get(i);
			if (YFCUtils.equals(oStatus.getOrder_Line_Key(), sOrderLineKey)
				&&	(YFCUtils.isVoid(sOrderReleaseKey)==true ||
						YFCUtils.equals(oStatus.getOrder_Release_Key(),
										sOrderReleaseKey))
				&&( colStatus == null	|| 
					 colStatus.contains(oStatus.getStatus())==true ) &&
					(YFCUtils.isVoid(chainedToLineKey) || !bFilterOnChainedLine || 
					YFCUtils.equals(oStatus.getChained_To_Order_Line_Key(),chainedToLineKey)) 
			   )
			{
				colFilteredStatus.add(oStatus);
			}		
		}
		return colFilteredStatus;
	}

	/**
	 * Lists the statuses that the transaction may drop into on the given pipeline. It first
	 * gathers the extended drop statuses of the drop-status conditions on the pipeline definitions
	 * for this transaction. If there are none, it falls back to the plain drop status of every
	 * definition in the pipeline, whatever its transaction. Duplicates are kept, which is harmless
	 * because callers only test membership.
	 */
	private static List getAllPossibleDropStatuses(
					YFSContext oEnv, String sPipelineKey, String sTransactionId)
	{
		List colPossibleDropStatus = new ArrayList();
		List colReturnPossibleDropStatus = new ArrayList();
		YFS_Transaction oTransaction =
			YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, sTransactionId);
		YFS_Pipeline oPipeline = YFS_PipelineDBHome.getInstance().selectWithPK(
										oEnv, sPipelineKey);
		Collection colPipelineDef = oPipeline.getPipeline_DefinitionList();
		YFS_Pipeline_Definition oPipelineDef = null;
		Iterator i = colPipelineDef.iterator();
		while(i.hasNext())
		{
			oPipelineDef = (YFS_Pipeline_Definition)i.next();
			if (YFCUtils.equals(oPipelineDef.getTransaction_Key(), oTransaction.getTransaction_Key()))
			{
				Collection colDropStatusCondition =
					oPipelineDef.getDropStatusConditionList();
				colPossibleDropStatus.addAll(colDropStatusCondition);
			}
		}
		YFS_Pipeline_Drop_Status_Condition oDropStatusCondition = null;
		Iterator j = colPossibleDropStatus.iterator();
		while(j.hasNext())
		{
			oDropStatusCondition = (YFS_Pipeline_Drop_Status_Condition)j.next();
			colReturnPossibleDropStatus.add(oDropStatusCondition.getExtended_Drop_Status());
		}
		// Reached both when the matching definitions have no drop-status conditions and when no
		// definition matches the transaction at all.
		if(colReturnPossibleDropStatus.size() == 0)
		{
			Iterator i1 = colPipelineDef.iterator();
			while(i1.hasNext())
			{
				oPipelineDef = (YFS_Pipeline_Definition)i1.next();
				colReturnPossibleDropStatus.add(oPipelineDef.getDrop_Status());
			}
		}
		return colReturnPossibleDropStatus;
	}
	
	/**
	 * Builds a schedule object from the message's "from" attributes so candidates can be ranked
	 * against it. It returns null when none of the listed "from" fields is set.
	 * FromExpectedDeliveryDate is not part of that check, but it is copied when another field
	 * causes a schedule to be built.
	 */
	private static YFS_Order_Line_Schedule getFilterForFromSchedule( 
			YFSContext oEnv, YFSOrderMessageLine oOrderMessageLine)
	{
		if(oOrderMessageLine.getFromTagNo() == null && 
			oOrderMessageLine.getFromExpectedShipDate() == null &&
			oOrderMessageLine.getFromDispositionCode() == null &&
			oOrderMessageLine.getFromShipNode() == null &&
			oOrderMessageLine.getFromReceivingNode() == null &&
			oOrderMessageLine.getFromMergeNode() == null &&
			oOrderMessageLine.getFromItemId() == null && 
			oOrderMessageLine.getFromUom() == null)
		{
			return null;
		}
		YFS_Order_Line_Schedule oFilterForFromSchedule = 
			YFS_Order_Line_Schedule.newInstance(oEnv);
		if(oOrderMessageLine.getFromReceivingNode() != null)
		{
			oFilterForFromSchedule.setReceiving_Node(oOrderMessageLine.getFromReceivingNode());
		}
		if(oOrderMessageLine.getFromMergeNode() != null)
		{
			oFilterForFromSchedule.setMerge_Node(oOrderMessageLine.getFromMergeNode());
		}
		if(oOrderMessageLine.getFromShipNode() != null)
		{
			oFilterForFromSchedule.setShip_Node(oOrderMessageLine.getFromShipNode());
		}
		if(oOrderMessageLine.getFromTagNo() != null)
		{
			oFilterForFromSchedule.setTag_Number(oOrderMessageLine.getFromTagNo());
		}
		if(oOrderMessageLine.getFromExpectedShipDate() != null)
		{
			oFilterForFromSchedule.setExpected_Shipment_Date(oOrderMessageLine.getFromExpectedShipDate());
		}
		if(oOrderMessageLine.getFromExpectedDeliveryDate() != null)
		{
			oFilterForFromSchedule.setExpected_Delivery_Date(oOrderMessageLine.getFromExpectedDeliveryDate());
		}
		if(oOrderMessageLine.getFromDispositionCode() != null )
		{
			oFilterForFromSchedule.setDisposition_Code(oOrderMessageLine.getFromDispositionCode());
		}
		if(oOrderMessageLine.getFromItemId() != null)
		{
			oFilterForFromSchedule.setOverride_Item_Id(oOrderMessageLine.getFromItemId());
		}
		if(oOrderMessageLine.getFromUom() != null)
		{
			oFilterForFromSchedule.setOverride_UOM(oOrderMessageLine.getFromUom());
		}
		return oFilterForFromSchedule;
	}
	
	/**
	 * Returns the first record when there is no filter. Otherwise it keeps a running best across
	 * the list by comparing pairs. Returns null only for a null or empty list; the caller's loop
	 * guard prevents the empty case.
	 */
	private static YFS_Order_Release_Status getBestMatch(
		YFS_Order_Line_Schedule  oFilterForFromSchedule, List colStatus)
	{
		if (colStatus != null && colStatus.size() > 0)
		{
			YFS_Order_Release_Status oBestMatch =
				(YFS_Order_Release_Status) colStatus.get(0);
			if(oFilterForFromSchedule == null)
				return oBestMatch;
			YFS_Order_Release_Status oNextMatch = null;
			for (int i = 1; i < colStatus.size(); i++)
			{
				oNextMatch = (YFS_Order_Release_Status) colStatus.get(i);
				oBestMatch = findBestMatch(oBestMatch, oNextMatch,
											oFilterForFromSchedule);
			}
			return oBestMatch;
		}
		return null;
	}
	
	/**
	 * Returns whichever record's schedule ranks higher against the filter. On equal ranks the
	 * first argument wins, so among equal records the earliest in the list is chosen.
	 */
	private static YFS_Order_Release_Status findBestMatch(
			YFS_Order_Release_Status oStatus1, YFS_Order_Release_Status oStatus2,
			YFS_Order_Line_Schedule oFilterForFromSchedule)
	{
		int iRank1, iRank2;
		YFS_Order_Line_Schedule bestMatchedSchedule = null; 
		YFS_Order_Line_Schedule schedule1   = oStatus1.getSchedule();
		YFS_Order_Line_Schedule schedule2   = oStatus2.getSchedule();
		iRank1 = getRankingBasedOnSchedule(oStatus1, oFilterForFromSchedule);
		iRank2 = getRankingBasedOnSchedule(oStatus2, oFilterForFromSchedule);
		if(iRank2 > iRank1)
			return oStatus2;
		return oStatus1;
	}

	/**
	 * Scores a record's schedule against the filter with one weight per matching field. Each
	 * weight is larger than all lower weights added together (256 > 247, 16 > 7), so a better
	 * match on a higher field always outranks any mix of lower ones. Example: matching item and
	 * UOM gives 384, which beats matching ship node, tag, both dates and merge node at 32+16+4+2+1
	 * = 55.
	 */
	private static int getRankingBasedOnSchedule(
		YFS_Order_Release_Status oStatus, YFS_Order_Line_Schedule oBaseSchedule)
	{
		YFS_Order_Line_Schedule oSchedule = oStatus.getSchedule();
		int result = 0;
		if(YFCCommon.equals(
			oSchedule.getOverride_Item_Id(), oBaseSchedule.getOverride_Item_Id()))
		{
			result += 256;
		}
		if(YFCCommon.equals(oSchedule.getOverride_UOM(), oBaseSchedule.getOverride_UOM()) )
		{
			result += 128;
		}
		if(YFCUtils.equals(
			oSchedule.getReceiving_Node(), oBaseSchedule.getReceiving_Node()))
		{
			result += 64;
		}
		if(YFCUtils.equals(oSchedule.getShip_Node(), oBaseSchedule.getShip_Node()))
		{
			result += 32;
		}
		if(YFCUtils.equals(oSchedule.getTag_Number(), oBaseSchedule.getTag_Number()))
		{
			result += 16;
		}
		if(oSchedule.getExpected_Shipment_Date().equals(oBaseSchedule.getExpected_Shipment_Date()))
		{
			result += 4;
		}
		if(oSchedule.getExpected_Delivery_Date().equals(oBaseSchedule.getExpected_Delivery_Date()))
		{
			result += 2;
		}
		if(YFCUtils.equals(oSchedule.getMerge_Node(), oBaseSchedule.getMerge_Node()))
		{
			result += 1;
		}
		return result; 
	}
	
	/**
	 * Builds the move request for one record. The source and target release are the same, so the
	 * move stays within the release. The three lists are passed as the very objects shared across
	 * lines, which lets moveStatus add to what synchStatusChangesForMessageLines applies later.
	 */
	private static YFSMoveStatusStruct fillMoveStatusStruct(
		YFSContext oEnv,
		YFS_Order_Header oOrderHeader,
		List colInventoryStatus,
		List colWorkFlowMessageLine,
		List colPipeline,
		String sTransactionId,
		String sDefaultBaseDropStatus,
		YFSOrderMessageLine oOrderMessageLine)
	{
		cat.debug("------------ Entered fillMoveStatusStruct---------------");
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		YFS_Order_Release oOrderRelease = null;
		oMoveStatusStruct.oOrderHeader = oOrderHeader;
		oMoveStatusStruct.oOrderLine =
			oOrderHeader.getOrderLine(oEnv, oOrderMessageLine.getOrderLineKey(), 0L, 0L);
		// With no release key, both releases stay null.
		if (!YFCUtils.isVoid(oOrderMessageLine.getOrderReleaseKey()))
		{
			oOrderRelease = YFSSuperOrderManager.getOrderRelease(
					oEnv,
					oOrderHeader.getOrder_Header_Key(),
					oOrderMessageLine.getOrderReleaseKey(),
					"0",
					null);
		}
		oMoveStatusStruct.oFromOrderRelease = oOrderRelease;
		oMoveStatusStruct.oToOrderRelease = oOrderRelease;
		oMoveStatusStruct.sTransactionId = sTransactionId;
		oMoveStatusStruct.sToBaseStatus = sDefaultBaseDropStatus;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		if (!YFCUtils.isVoid(oOrderMessageLine.getChainedToLineKey()))
		{
			oMoveStatusStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(
					oEnv,
					"",
					"",
					"",
					oOrderMessageLine.getChainedToLineKey(),
					null);
		}
		oMoveStatusStruct.colPipeline = colPipeline;
		// Built fresh for each record that is moved, so any date calculation in
		// getToScheduleAttributes is repeated for each matched record.
		oMoveStatusStruct.oToScheduleOverrideAttributes =
			getToScheduleAttributes(oEnv, oOrderMessageLine);
		return oMoveStatusStruct;
	}

	/**
	 * Builds the target schedule attributes for the move, or returns null when the message sets no
	 * target node, tag, ship-by date, expected dates or disposition code. Item and UOM are not
	 * part of that check, so a message that only changes item or UOM gets null here. Node and date
	 * handling depends on the chain type of the order that owns the chained-to line.
	 */
	private static YFS_Order_Line_Schedule getToScheduleAttributes(YFSContext oEnv,
										 YFSOrderMessageLine oOrderMessageLine)
	{
		cat.debug("--------------entered getToScheduleAttributes -------------------- ");
		if(oOrderMessageLine.getToReceivingNode() == null && 
			oOrderMessageLine.getToMergeNode() == null &&
			oOrderMessageLine.getToShipNode() == null && 
			oOrderMessageLine.getToTagNo() == null &&
			YFCCommon.isVoid(oOrderMessageLine.getToShipByDate()) &&
			YFCCommon.isVoid(oOrderMessageLine.getToExpectedShipDate()) &&
			YFCCommon.isVoid(oOrderMessageLine.getToExpectedDeliveryDate()) &&
			oOrderMessageLine.getToDispositionCode() == null)
		{
			return null;
		}
		YFS_Order_Line_Schedule oToScheduleAttributes = 
			YFS_Order_Line_Schedule.newInstance(oEnv);
		if(oOrderMessageLine.getToMergeNode() != null)
		{
			oToScheduleAttributes.setMerge_Node(oOrderMessageLine.getToMergeNode());
		}
			
		if(oOrderMessageLine.getToTagNo()!= null)
		{
			oToScheduleAttributes.setTag_Number(oOrderMessageLine.getToTagNo());
		}
		if (!YFCCommon.isVoid(oOrderMessageLine.getToShipByDate())) 
		{
			oToScheduleAttributes.setShip_By_Date(oOrderMessageLine.getToShipByDate());
		}	
		// The child is the chained-to line and the parent is the message's own order line; the
		// parent's item and the child order's chain type drive the branches below.
		YFS_Order_Line oChildLine = YFSSuperOrderManager
				.getOrderLine(oEnv, "", "", "", 
					oOrderMessageLine.getChainedToLineKey(), "");	
		YFS_Order_Line oParentLine = YFSSuperOrderManager
				.getOrderLine(oEnv, "", "", "", 
					oOrderMessageLine.getOrderLineKey(), "");	
	    //check if order has a item to override	
		//use order message lines toItemId if it's void use FromItemId
		String sItemIDToOverride = YFCCommon.isVoid(oOrderMessageLine.getToItemId())?
					oOrderMessageLine.getFromItemId():oOrderMessageLine.getToItemId();
		if(!YFCCommon.equals(sItemIDToOverride,oParentLine.getItem_Id()))
        {
			oToScheduleAttributes.setOverride_Item_Id(sItemIDToOverride);
			String sUOMToOverride = YFCCommon.isVoid(oOrderMessageLine.getToUom())?
			oOrderMessageLine.getFromUom():oOrderMessageLine.getToUom();
			oToScheduleAttributes.setOverride_UOM(sUOMToOverride);
        }
		//Other chain types take the target nodes and dates as given
		if(!YFCCommon.equals(oChildLine.getOrder().getChain_Type(),"PROCURE_TO_SHIP"))
		{
			if(oOrderMessageLine.getToReceivingNode() != null)
			{
				oToScheduleAttributes.setReceiving_Node(oOrderMessageLine.getToReceivingNode());
			}
			if(oOrderMessageLine.getToShipNode() != null)
			{
				oToScheduleAttributes.setShip_Node(oOrderMessageLine.getToShipNode());
			}
			if( !YFCCommon.isVoid(oOrderMessageLine.getToExpectedShipDate())) 
			{
				oToScheduleAttributes.setExpected_Shipment_Date(oOrderMessageLine.getToExpectedShipDate());
			}	
			if( !YFCCommon.isVoid(oOrderMessageLine.getToExpectedDeliveryDate())) 
			{
				oToScheduleAttributes.setExpected_Delivery_Date(oOrderMessageLine.getToExpectedDeliveryDate());
			}		
		}
        //Procure to ship: derive ship and delivery dates from the new expected delivery date
		else if(!YFCCommon.isVoid(oOrderMessageLine.getToExpectedDeliveryDate()))
		{
			 // The parent line and its key are set on the schedule before it is used as a
			 // transit-calculation input below, where it is cast to
			 // YCPTransitCalculationInterface.
			 oToScheduleAttributes.setOrderLine(oParentLine);
			 oToScheduleAttributes.setOrder_Line_Key(
				oParentLine.getOrder_Line_Key());
			 if(oOrderMessageLine.getToShipNode() != null)
			 {
				oToScheduleAttributes.setShip_Node(oOrderMessageLine.getToReceivingNode()); 
			}
			cat.debug("   oOrderMessageLine.getToShipNode(), oOrderMessageLine.getToReceivingNode()"
				+ oOrderMessageLine.getToShipNode()+
				"  "+oOrderMessageLine.getToReceivingNode());
			 YCPAddressData oAddressData = 
				YSCFactory.getCache(oEnv).getAddressData(oEnv, oParentLine, 
					oParentLine.getOrder().getEnterprise_Key(), oOrderMessageLine.getToShipNode(),
					oOrderMessageLine.getToReceivingNode(), "", "", true);
			 YTimestamp shipTS = YFSTransitTimeAndDateCalculator
					  .getEarliestShipTSForFinalNodeGivenTransferDeliveryTS(
							oEnv, oAddressData, 
							oOrderMessageLine.getToExpectedDeliveryDate(), true);	
			  cat.debug("shipTS  "+ shipTS.getString());		 
			  oToScheduleAttributes.setExpected_Shipment_Date(shipTS);
			  YFS_Ship_Node oShipNode = 
				  YFS_Ship_NodeDBHome.getInstance().selectWithShipNode(oEnv, 
					oOrderMessageLine.getToShipNode());
			 
			  // The receiving node comes from the parent line, so the second transit calculation
			  // measures from the node to the parent's receiving node, not to the message's target
			  // receiving node.
			  oToScheduleAttributes.setReceiving_Node(oParentLine.getReceiving_Node());
			  YSCFactory.getInstance();
			  YCPAddressData oNewAddressData = 
				  YSCFactory.getCache(oEnv).getAddressData(
					(YCPTransitCalculationInterface)oToScheduleAttributes);
			  // The delivery time uses the target ship node's shipping calendar, starting from the
			  // ship time computed above.
			  YTimestamp deliveryTS = YFSTransitTimeAndDateCalculator.
				getEarliestPossibleDeliveryTSFromShipTS(oEnv, oNewAddressData,
						oShipNode.getShippingCalendar(), null, shipTS);								    
			  YTimestamp apptTS = oParentLine.getPromised_Appt_Start_Date();
			  //Delivery after the promised appointment: revalidate the work order planning
			  if(!YFCUtils.isVoid(oParentLine.getCurrent_Work_Order_Key()) &&
				 apptTS != null && !apptTS.equals("19000101000000") && 
				  	deliveryTS.gt(apptTS))
			  {
				 oToScheduleAttributes.setProduct_Availability_Date(oOrderMessageLine.getToExpectedShipDate());  
				  
				YFS_Work_Order oWorkOrder = 
					VASFactory.getInstance().getCache(oEnv).
						getWorkOrder(oEnv, oParentLine.getCurrent_Work_Order_Key(), true);
				oWorkOrder.setAttribute("ValidatePlanning","Y");
				VASFactory.getInstance().getWorkOrderManager(oEnv).
				modifyWorkOrder(oEnv,oWorkOrder,null);
				
			  }
			  oToScheduleAttributes.setExpected_Delivery_Date(deliveryTS);
			  cat.debug("  deliveryTS  "+ deliveryTS);
        	
		}  
		// The disposition code is applied on every chain-type path.
		if(oOrderMessageLine.getToDispositionCode() != null) 
		{
			oToScheduleAttributes.setDisposition_Code(oOrderMessageLine.getToDispositionCode());
		}
		return oToScheduleAttributes;
	}

}
