/*
 * Routes workflow messages about orders to consumer classes named on transactions. Each public
 * send method asks the subclass's getMessageLines for message lines grouped by order header key.
 * For each order it builds a YFSOrderMessageData and passes it to a consumer created by reflection
 * from the transaction's agent Java class. Status change routing crosses every listening
 * transaction with every order, keeps only lines whose listened-to status and pipeline match a
 * listener, and fills a missing base drop status from the listeners. Base transaction routing can
 * first lock inventory items in sorted order, then resolves exactly one derived transaction per
 * order.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Pipeline_Listener;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryItemComparator;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSMessageConsumer;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply only getMessageLines, and every public send method depends on it, so its map
 * must use order header key strings as keys and lists of YFSOrderMessageLine as values, because
 * later code casts to exactly those types.
 */
public abstract class YFSOrderMessageMediator extends YFSMessageMediator implements YFSConsts {

	/**
	 * The log category for this class.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderMessageMediator.class);

	/**
	 * Returns a map that maps an order header key to order message lines.
	 * 
	 * @param oEnv
	 *            The environment context object.
	 * @param oWFMessageData
	 *            The message data object that the routing software generates.
	 * @return A map whose key is an order header key and whose value is a list
	 *         of order message lines.
	 */
	public abstract Map getMessageLines(YFSContext oEnv,
			YFSWorkFlowMessageData oWFMessageData);

	/*
	 * Send the status change message that the routing software generates to the
	 * listeners.
	 * 
	 * @see com.pelmevel.ycp.wf.server.YFSMessageMediator#sendStatusChangeMessage(com.pelmevel.shared.ycp.YFSContext,
	 *      java.util.List,
	 *      com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData)
	 */
	public void sendStatusChangeMessage(YFSContext oEnv,
			List colListeners, YFSWorkFlowMessageData oWFMessageData) {

		// The listened-to process type comes from the first listener only and stays null for an
		// empty listener list; that value is then passed on as the listening-to process type of
		// every message sent below.
		String sListenedToProcessTypeKey = null;
		if (colListeners.size() > 0) {

			sListenedToProcessTypeKey = ((YFS_Pipeline_Listener) colListeners
					.get(0)).getListening_To_Process_Type_Key();
		}

		// Fetch the transactions that listens to the process

		Map transactionMap = getTransactionMap(oEnv,
				colListeners);


		// Fetch the order lines from the work flow message data object
		// so that these order lines could be send to the listeners.
		Map orderMessageLineMap = getMessageLines(oEnv, oWFMessageData);

		// The transaction map from getTransactionMap is keyed by transaction id and holds that
		// transaction's listeners; its keys are later used both as the id handed to the consumer
		// and to look the transaction up.
		sendStatusChangeMessageForEachTransaction(oEnv,
				sListenedToProcessTypeKey, transactionMap, orderMessageLineMap,
				oWFMessageData);

	}

	/*
	 * Send the message to the transaction derived from the base transaction
	 * for each order.
	 * 
	 * @see com.pelmevel.ycp.wf.server.YFSMessageMediator#sendMessageToBaseTransaction(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.String, java.lang.String,
	 *      com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData)
	 */
	@Override
	public void sendMessageToBaseTransaction(YFSContext oEnv,
			String sBaseProcessType, String sBaseTransactionId,
			YFSWorkFlowMessageData oWFMessageData) {

		// Get the order lines to be sent to the listeners from the workflow
		// message object
		Map orderMessageLineMap = getMessageLines(oEnv, oWFMessageData);
		sendMessageToBaseTransactionForEachOrder(oEnv, sBaseProcessType,
				sBaseTransactionId, orderMessageLineMap, oWFMessageData);

	}

	/**
	 * Sends the message to the given transaction for each order.
	 * 
	 * @see com.pelmevel.ycp.wf.server.YFSMessageMediator#sendMessageToTransaction(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.String,
	 *      com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData)
	 */
	@Override
	public void sendMessageToTransaction(YFSContext oEnv,
			String sTransactionKey, YFSWorkFlowMessageData oWFMessageData) {
		// Get the order lines to be sent to the transaction from the
		// workflow message object
		Map orderMessageLineMap = getMessageLines(oEnv, oWFMessageData);
		sendMessageToTransactionForEachOrder(oEnv, sTransactionKey,
				orderMessageLineMap, oWFMessageData);
	}

	/**
	 * Helper for subclasses that build the getMessageLines map: the first line for an order
	 * creates its list, and later lines are appended in call order with no duplicate check. For
	 * example, lines for orders A, B, A give {A=[l1, l3], B=[l2]}.
	 */
	protected void addLineToOrderMessage(Map orderMessageMap,
			YFSOrderMessageLine oStruct) {

		List colTmp = null;

		if (!orderMessageMap.containsKey(oStruct.getOrderHeaderKey())) {
			orderMessageMap.put(oStruct.getOrderHeaderKey(),new ArrayList());
		}

		colTmp = (List) orderMessageMap.get(oStruct.getOrderHeaderKey());

		colTmp.add(oStruct);


	}

	/**
	 * Every transaction is crossed with every order, and a consumer is called only when the
	 * filtered line list is non-empty. For example, 2 transactions and 3 orders lead to at most 6
	 * consumer calls. Because the filtered lists reuse the same line objects, a drop status set
	 * for one transaction is still present for later ones.
	 */
	private void sendStatusChangeMessageForEachTransaction(
			YFSContext oEnv, String sListenedToProcessTypeKey,
			Map transactionMap, Map orderMessageLineMap,
			YFSWorkFlowMessageData oWFMessageData) {

		Set transactionSet = transactionMap.keySet();
		Set consumerOrderSet = orderMessageLineMap.keySet();

		Iterator i = transactionSet.iterator();


		String sTransaction = null;
		String sOrderHeaderKey = null;


		while (i.hasNext()) {
			sTransaction = (String) i.next();
			Iterator j = consumerOrderSet.iterator();

			while (j.hasNext()) {
				sOrderHeaderKey = (String) j.next();

				List messageLines = getMessageLinesForTransaction(
						oEnv, (List) transactionMap.get(sTransaction),
						(List) orderMessageLineMap.get(sOrderHeaderKey));

				if (messageLines.size() > 0) {

					if (YFCLogUtil.isVerboseEnabled()) {
						cat.verbose("Sending  " + messageLines.size()
								+ " message lines to transaction id : "
								+ sTransaction);
					}

					/*
					 * Make sure that the message line's drop status is
					 * populated if it was not previously populated, before
					 * sending it to the consumer.
					 */
					List colListeners = (List) transactionMap
							.get(sTransaction);

					// The drop status lookup runs only for lines that will actually be sent, and
					// it changes those line objects in place.
					if (colListeners.size() > 0) {
						getMessageLineDropStatusFromListener(oEnv,
								messageLines, colListeners);
					}

					// No transaction object is passed here, so sendMessageToOrder loads the
					// transaction by its id to find the consumer class.
					sendMessageToOrder(oEnv, null, sTransaction,
							sOrderHeaderKey, messageLines,
							sListenedToProcessTypeKey, oWFMessageData);

				}
			}
		}

	}

	

	/**
	 * Acts only on lines that have neither a base drop status nor a drop status but do have a
	 * listened-to status. A first pass requires both the status and the order line's pipeline key
	 * to match a listener. A second pass matches on status alone. In both passes the first
	 * matching listener in list order wins, because each loop stops once a base drop status is
	 * set.
	 */
	private void getMessageLineDropStatusFromListener(
			YFSContext oEnv, List colOrderMessageLines,
			List colListeners) {

		Iterator i = colOrderMessageLines.iterator();
		YFS_Pipeline_Listener oListener = null;

		while (i.hasNext()) {
			YFSOrderMessageLine oMsgLine = (YFSOrderMessageLine) i
					.next();
			YFS_Order_Line oLine = null;

			if (YFCUtils.isVoid(oMsgLine.getBaseDropStatus())
					&& YFCUtils.isVoid(oMsgLine.getDropStatus())
					&& !YFCUtils.isVoid(oMsgLine
							.getListenedToStatus())) {
				// The order line is read here to supply the pipeline key used in the first,
				// stricter pass.
				oLine = getOrderLine(oEnv, oMsgLine
						.getOrderLineKey(), oMsgLine
						.getOrderHeaderKey());

				Iterator j = colListeners.iterator();

				while (j.hasNext()
						&& YFCUtils.isVoid(oMsgLine.getBaseDropStatus())) {
					oListener = (YFS_Pipeline_Listener) j.next();

					if (YFCUtils.equals(oListener
							.getListening_To_Status(), oMsgLine
							.getListenedToStatus())
							&& YFCUtils.equals(oLine
									.getPipeline_Key(), oListener
									.getPipeline_Key())) {

						oMsgLine
								.setBaseDropStatus(oListener
										.getDrop_Status());

						if (cat.isDebugEnabled()) {
							cat
									.debug("Found listener for msg line "
											+ oMsgLine
													.getOrderLineKey()
											+ ".  Pipeline listener key "
											+ oListener
													.getPipeline_Listener_Key()
											+ " drop status "
											+ oListener
													.getDrop_Status());
						}
					}
				}

				// This is the fallback when no listener on the line's pipeline listens to that
				// status; any listener with the same listened-to status then supplies the drop
				// status.
				if (YFCUtils.isVoid(oMsgLine.getBaseDropStatus())) {
					Iterator j1 = colListeners.iterator();

					while (j1.hasNext()
							&& YFCUtils.isVoid(oMsgLine
									.getBaseDropStatus())) {
						oListener = (YFS_Pipeline_Listener) j1
								.next();

						if (YFCUtils.equals(oListener
								.getListening_To_Status(),
								oMsgLine.getListenedToStatus())) {

							oMsgLine
									.setBaseDropStatus(oListener
											.getDrop_Status());

							if (cat.isDebugEnabled()) {
								cat.debug("Found listener for msg line "
										+ oMsgLine
												.getOrderLineKey()
										+ ".  Pipeline listener key "
										+ oListener
												.getPipeline_Listener_Key()
										+ " drop status "
										+ oListener
												.getDrop_Status());
							}
						}
					}
				}
			}
		}
	}

	private void sendMessageToTransactionForEachOrder(YFSContext oEnv,
			String sTransactionKey, Map orderMessageLineMap,
			YFSWorkFlowMessageData oWFMessageData) {
		YFS_Order_Header oOrderHeader = null;
		String sProcessType = null;

		YFS_Transaction oTran = null;
		// The transaction is resolved once, before any order is processed, so an unknown key fails
		// with YFS_INVALID_TRANSACTION and no consumer is called.
		oTran = YFS_TransactionDBHome.getInstance().selectWithPK(
				oEnv, sTransactionKey);
		if (oTran == null) {

			YFCException ex = new YFCException("YFS_INVALID_TRANSACTION");
			ex.setAttribute("TransactionKey", sTransactionKey);
			throw ex;

		}

		Set consumerOrderSet = orderMessageLineMap.keySet();
		Iterator i = consumerOrderSet.iterator();
		String sOrderHeaderKey = null;

		while (i.hasNext()) {
			sOrderHeaderKey = (String) i.next();

			oOrderHeader = OMPFactory.getInstance().getOrderHeader(
					oEnv, sOrderHeaderKey, null, null, null, null);

			// Each order receives all of its lines unfiltered, with a null listening-to process
			// type, unlike status change routing.
			sendMessageToOrder(oEnv, oTran, oTran.getTranid(),
					sOrderHeaderKey, (List) orderMessageLineMap
							.get(sOrderHeaderKey), null, oWFMessageData);

		}

	}

	/**
	 * Inventory locking happens before any message is sent. Orders are then processed in ascending
	 * header key order. A missing or ambiguous derived transaction throws and stops the loop, and
	 * orders earlier in that order have already been sent.
	 */
	public void sendMessageToBaseTransactionForEachOrder(YFSContext oEnv,
			String sBaseProcessType, String sBaseTransactionId,
			Map orderMessageLineMap, YFSWorkFlowMessageData oWFMessageData) {

		YFS_Order_Header oOrderHeader = null;
		String sProcessType = null;
		YFS_Transaction oTran = null;

		lockAllOrderItems(oEnv, orderMessageLineMap);

		List consumerOrderSet = new ArrayList(orderMessageLineMap.keySet());
		// Sorting a copy of the key set gives a processing order that does not depend on the map's
		// iteration order.
		Collections.sort(consumerOrderSet);
		Iterator i = consumerOrderSet.iterator();
		String sOrderHeaderKey = null;

		while (i.hasNext()) {
			sOrderHeaderKey = (String) i.next();

			oOrderHeader = OMPFactory.getInstance().getOrderHeader(
					oEnv, sOrderHeaderKey, null, null, null, null);

			// Only the ORDER_FULFILLMENT base process type derives the process type from the
			// order. For any other base type, sProcessType stays null and is passed to the query
			// unchanged.
			if (YFCUtils.equals(sBaseProcessType, "ORDER_FULFILLMENT")) {
				sProcessType = oOrderHeader
						.getFulfillmentProcessType(oEnv);
			}

			// Selects transactions whose base transaction key and process type both match, with no
			// row limit, so duplicates can be detected.
			PLTQueryBuilder sWhere = new PLTQueryBuilder();
			sWhere.appendString("BASE_TRANSACTION_KEY", "=", sBaseTransactionId);
			sWhere.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessType);
			List colTransaction = new ArrayList();

			YFS_TransactionDBHome.getInstance().listWithWhere(oEnv,
					sWhere, colTransaction, java.lang.Integer.MAX_VALUE);

			// Exactly one match is required. Zero matches throw YCP0060 and two or more throw
			// YCP0071, both carrying the base transaction key and process type.
			if (colTransaction.size() == 1) {
				oTran = (YFS_Transaction) colTransaction.get(0);

				sendMessageToOrder(oEnv, oTran, oTran.getTranid(),
						sOrderHeaderKey, (List) orderMessageLineMap
								.get(sOrderHeaderKey), null,
						oWFMessageData);

			} else {

				if (colTransaction.size() <= 0) {
					// No transaction found
					YFCException oEx = new YFCException("YCP0060");
					oEx.setAttribute("BaseTransactionKey",
							sBaseTransactionId);
					oEx.setAttribute("ProcessTypeKey", sProcessType);
					throw oEx;

				}

				else {
					// Duplicate transaction found
					YFCException oEx = new YFCException("YCP0071");
					oEx.setAttribute("BaseTransactionKey",
							sBaseTransactionId);
					oEx.setAttribute("ProcessTypeKey", sProcessType);
					throw oEx;
				}

			}
		}

	}

	/**
	 * A line is kept when any listener matches both its listened-to status and its order line's
	 * pipeline key. The break adds a line at most once even if several listeners match. Output
	 * keeps the input order, and one order line is read for each message line.
	 */
	private List getMessageLinesForTransaction(YFSContext oEnv,
			List colListeners, List colOrderMessageLine) {
		List colOutput = new ArrayList();

		YFSOrderMessageLine oStruct = null;
		YFS_Order_Line oLine = null;
		YFS_Pipeline_Listener oListener = null;

		for (int i = 0; i < colOrderMessageLine.size(); i++) {

			oStruct = (YFSOrderMessageLine) colOrderMessageLine
					.get(i);
			oLine = getOrderLine(oEnv, oStruct.getOrderLineKey(),
					oStruct.getOrderHeaderKey());

			for (int j = 0; j < colListeners.size(); j++) {

				oListener = (YFS_Pipeline_Listener) colListeners
						.get(j);

				if (YFCUtils.equals(oListener
						.getListening_To_Status(), oStruct
						.getListenedToStatus())
						&& YFCUtils.equals(oListener.getPipeline_Key(),
								oLine.getPipeline_Key())) {
					colOutput.add(oStruct);
					break;
				}

			}

		}
		return colOutput;
	}

	/**
	 * Message data carries the order header key as entity key, the filtered lines and the
	 * listening-to process type. Ship confirm and unship flags come from the workflow message, and
	 * the consumer class comes from the transaction, loaded by id when no transaction object is
	 * given.
	 */
	private void sendMessageToOrder(YFSContext oEnv, YFS_Transaction oTran,
			String sTransactionId, String sOrderHeaderKey, List messageLines,
			String sListenedToProcessTypeKey, YFSWorkFlowMessageData oWFMessageData) {
		String sConsumerClass = null;
		YFSOrderMessageData oMessageData = new YFSOrderMessageData();
		oMessageData.setEntityKey(sOrderHeaderKey);
		oMessageData.setListeningToProcessType(sListenedToProcessTypeKey);
		oMessageData.setMessageLineList(messageLines);

		// Check if this is a ship confirm or unship message being routed

		if(oWFMessageData.getMessageLineList() != null)
		{
		// Only the first workflow message line is inspected, so a non-null line list is expected
		// to hold at least one entry.
		YFSWorkFlowMessageLine oWFMLine = (YFSWorkFlowMessageLine)oWFMessageData.getMessageLineList().get(0);
		Map keyMap = null;

		if(oWFMLine != null)
		{
			keyMap = oWFMLine.getKeyMap();
		
		// Flags are set only when the key map contains ShipmentKey. A ShipConfirmationFlag of Y
		// takes precedence, so both flags are never set together.
		if( keyMap != null && keyMap.containsKey("ShipmentKey"))
		{
			if(YFCCommon.equals("Y", (String)keyMap.get("ShipConfirmationFlag")))
			{
				oMessageData.setForShipConfirm(true);
				
			}
			else if(YFCCommon.equals("Y", (String)keyMap.get("UnshipFlag")))
				oMessageData.setForUnship(true);
		}
		}
		}
		if (oTran != null) {
			sConsumerClass = oTran.getAgent_Java_Class();
		} else {

			// getting the Consumer class from the transaction table
			oTran = YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, sTransactionId);
			// If no transaction has this id, sConsumerClass stays null, Class.forName then throws,
			// and that exception is wrapped below.
			if(oTran!=null){
				sConsumerClass = oTran.getAgent_Java_Class();
			}
		}

		// Any failure, whether loading or instantiating the consumer class or thrown by
		// receiveMessage itself, surfaces as a YFCException wrapping the cause.
		try {
			YFSMessageConsumer oConsumer = null;
			oConsumer = (YFSMessageConsumer) Class
					.forName(sConsumerClass).newInstance();

			oConsumer.receiveMessage(oEnv, sTransactionId, oMessageData);

		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * With a header key, the order header is loaded and asked for the line. Without one, orders
	 * already read are searched first; then the line is selected by primary key and its own header
	 * is loaded through OMPFactory.
	 */
	protected YFS_Order_Line getOrderLine(YFSContext oEnv,
			String sOrderLineKey, String sOrderHeaderKey) {
		YFS_Order_Header oOrderHeader = null;
		YFS_Order_Line oOrderLine = null;

		if (!YFCUtils.isVoid(sOrderHeaderKey)) {
			oOrderHeader = OMPFactory.getInstance().getOrderHeader(
					oEnv, sOrderHeaderKey, null, null, null, null);
			oOrderLine = oOrderHeader.getOrderLine(oEnv,
					sOrderLineKey, 0L, 0L);
		} else {
			oOrderLine = OMPFactory.getInstance()
					.findLineInReadOrders(oEnv, sOrderLineKey, 0L, 0L,
							sOrderHeaderKey);

			if (oOrderLine == null) {

				oOrderLine = YFS_Order_LineDBHome.getInstance()
						.selectWithPK(oEnv, sOrderLineKey);

				oOrderHeader = OMPFactory.getInstance().getOrderHeader(
						oEnv, oOrderLine.getOrder_Header_Key(), null, null, null,
						null);
			}
		}

		return oOrderLine;

	}

	private void lockAllOrderItems(YFSContext oEnv, Map orderMessageLineMap) {
		
		String sLock = YFSSystem.getProperty("yfs.inventory.sortandlock");
		
		// Locking is enabled only by a property value of Y or y; an unset or any other value
		// returns without locking anything.
		if ((!YFCUtils.equals(sLock, "Y")) && (!YFCUtils.equals(sLock, "y"))) {
			
			return;
		}
		
		// Query inventory items and add to a list with YFS_INVENTORY_MAIN_STRUCT
		// Sort the list
		// lock all the inventory items
		YFS_INVENTORY_MAIN_STRUCT oInv = null;
		List colInventoryItem = new ArrayList();

		boolean bLockInventory = false;
		Set consumerOrderSet = orderMessageLineMap.keySet();
		
		// More than one order always locks; a single order locks only if it
		// needs buyer or seller inventory updates and has an "LK" kit line
				
		if (consumerOrderSet.size() > 1) {
			
			bLockInventory = true;
			
		} else {
		
			// For one order, any single LK line among its message lines triggers locking, but only
			// if the order needs buyer or seller inventory updates. An empty map never enters this
			// loop and locks nothing.
			Iterator i = consumerOrderSet.iterator();
			
			while (i.hasNext()) {
				
				String sOrderHeaderKey = (String)i.next();
				YFS_Order_Header oOrderHeader = OMPFactory.getCache(oEnv).getOrderHeader(oEnv, sOrderHeaderKey,null,null,null,null);
				
				if (oOrderHeader.buyerInventoryUpdateRequried(oEnv) || oOrderHeader.sellerInventoryUpdateRequried(oEnv)) {
	
					List lstOrderMessageLines = (List)orderMessageLineMap.get(sOrderHeaderKey);
					Iterator j = lstOrderMessageLines.iterator();
					
					while (j.hasNext()) {
						
						YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine)j.next();
						YFS_Order_Line oLine = oOrderHeader.getOrderLine(oEnv, oOrderMessageLine.getOrderLineKey(),0L,0L);
						
						if (YFCUtils.equals(oLine.getKit_Code(), "LK")) {
							
							bLockInventory = true;
							break;
							
						}
						
					}
					
				}
				
				if (bLockInventory == true)
					break;
			
				
			}

		}

		if (bLockInventory == true) {
		
			// get all orders that have been passed in
			Iterator i = consumerOrderSet.iterator();
			while (i.hasNext()) {
				
				String sOrderHeaderKey = (String)i.next();
				YFS_Order_Header oOrderHeader = OMPFactory.getCache(oEnv).getOrderHeader(oEnv, sOrderHeaderKey,null,null,null,null);
				
				// only orders needing buyer or seller inventory updates are locked
				
				if (oOrderHeader.buyerInventoryUpdateRequried(oEnv) || oOrderHeader.sellerInventoryUpdateRequried(oEnv)) {
					
					// Every line of a qualifying order is collected, not only the lines carried in
					// the message.
					List colLines = oOrderHeader.getOrderLineList();
					Iterator j = colLines.iterator();
					
					while (j.hasNext()) {

						YFS_Order_Line oLine = (YFS_Order_Line)j.next();

						cat.debug("lockAllOrderItems oLine.getItem_Id()=" + oLine.getItem_Id()
								+ " oLine.getKit_Code()=" + oLine.getKit_Code());
						
						// An LK line is expanded into its kit components. Each component uses its
						// own item, unit of measure and product class, but takes segment, ship
						// node and earliest ship date from the parent line and the organizations
						// from the order.
						if (YFCUtils.equals(oLine.getKit_Code(), "LK")) {

							// get individual components to lock then
							
							List colKitItem = oLine.getKitLines(oEnv,false);

							Iterator k = colKitItem.iterator();

							while (k.hasNext()) {
								
								YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line)k.next();
								
								oInv = INVFactory.getInstance().getAvailabilityManager()
								.getInvMainStruct(
										oEnv,
										oKitLine.getItem_Id(),
										oKitLine.getUom(),
										oKitLine.getProduct_Class(),
										oLine.getSegment(),
										oLine.getSegment_Type(),
										oLine.getShipnode_Key(),
										oLine.getEarliest_Ship_Date().getYDate(),
										oOrderHeader.getEnterpriseOrganization(oEnv, false).getOrganization_Code(),
										oOrderHeader.getEnterpriseOrganization(oEnv, false),
										oOrderHeader.getSellerOrganization(oEnv, false).getOrganization_Code(),
										oOrderHeader.getSellerOrganization(oEnv, false));

								oInv.oInventoryItem = INVFactory.getInstance()
								.getAvailabilityManager()
								.getInventoryItem(oEnv, oInv);
								
								// Items with no inventory item record are skipped, so only
								// existing items are sorted and locked.
								if (oInv.oInventoryItem != null) {
									
									colInventoryItem.add(oInv);
									
								}
								
							}
							
						} else {

							oInv = YFSSuperOrderManager.getInvMainStruct(oEnv, oOrderHeader, oLine);
							oInv.oInventoryItem = INVFactory.getInstance().getAvailabilityManager().getInventoryItem(oEnv, oInv);
						
							if (oInv.oInventoryItem != null) {
								
								colInventoryItem.add(oInv);
								
							}
							
						}

					}

				}
				
			}
			
			// sort inventory items
			Collections.sort(colInventoryItem,
					new YFSInventoryItemComparator());
			
			// Locks are taken in the comparator's order, so two callers that lock overlapping
			// items acquire them in the same sequence.
			i = colInventoryItem.iterator();
			while(i.hasNext()) {
			
				oInv = (YFS_INVENTORY_MAIN_STRUCT)i.next();
				
				INVFactory.getInstance().getAvailabilityManager()
				.lockInventoryItemForSupplyDemandUpdate(oEnv,oInv,null);
				
			}
			
		}

	}
}
