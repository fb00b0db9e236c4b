package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.dbi.YFS_Pipeline_Listener;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries a workflow message from one kind of entity to the transactions of another (order to
 * order, shipment to order, receipt to shipment ...). Each listener type of the pipeline
 * listeners has its mediator.
 */
public abstract class YFSMessageMediator
{
	/**
	 * Listener type codes as stored on the transaction. Only these three have constants; the other
	 * codes appear as literals in the static block.
	 */
	public static final String YFS_CHAINED_ORDER_TO_ORDER_LISTENER_TYPE = "01";
	public static final String YFS_DERIVED_ORDER_TO_ORDER_LISTENER_TYPE = "02";
	public static final String YFS_RECEIPT_TO_SHIPMENT_LISTENER_TYPE = "05";

	/**
	 * Class names rather than classes, so this package has no compile-time reference to the
	 * mediator modules; they are loaded by name at run time.
	 */
	private static final Map<String, String> mediatorClasses = new HashMap<String, String>();

	static {
		mediatorClasses.put(YFS_CHAINED_ORDER_TO_ORDER_LISTENER_TYPE,
				"com.pelmevel.omp.business.order.wf.YFSChainedOrderToParentMediator");
		mediatorClasses.put(YFS_DERIVED_ORDER_TO_ORDER_LISTENER_TYPE,
				"com.pelmevel.omp.business.order.wf.YFSDerivedOrderToParentMediator");
		mediatorClasses.put("03", "com.pelmevel.omp.business.order.wf.YFSShipmentToOrderMediator");
		mediatorClasses.put("04", "com.pelmevel.omp.business.order.wf.YFSReceiptToOrderMediator");
		mediatorClasses.put(YFS_RECEIPT_TO_SHIPMENT_LISTENER_TYPE, "com.pelmevel.ydm.business.YDMReceiptToShipmentMediator");
		mediatorClasses.put("06", "com.pelmevel.ydm.business.YDMLoadToShipmentMediator");
		mediatorClasses.put("07", "com.pelmevel.ydm.business.pack.YDMWorkOrderToContainerMediator");
		mediatorClasses.put("08", "com.pelmevel.omp.business.order.wf.YFSWorkOrderToOrderMediator");
		mediatorClasses.put("99", "com.pelmevel.omp.business.order.wf.YFSOrderToOrderMediator");
	}

	/**
	 * The mediator of the listener type: 01 chained order to order, 02 derived order to order,
	 * 03 shipment to order, 04 receipt to order, 05 receipt to shipment, 06 load to shipment,
	 * 07 work order to container, 08 work order to order, 99 order to order. Null for a type
	 * that has none.
	 */
	public static YFSMessageMediator getMediator(String sListenerType)
	{
		String sClassName = mediatorClasses.get(sListenerType);
		if (sClassName == null) {
			return null;
		}
		try {
			// A new mediator on every call. A missing class, one without a reachable no-argument
			// constructor, or one that is not a YFSMessageMediator all surface as YFCException,
			// since the cast is inside the try.
			return (YFSMessageMediator) Class.forName(sClassName).getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * Sends the message to the transactions of the listeners (YFS_Pipeline_Listener) that listen
	 * to the statuses it reports.
	 */
	public abstract void sendStatusChangeMessage(YFSContext oEnv, List colListeners,
			YFSWorkFlowMessageData oWFMessageData);

	/**
	 * Sends the message to the transaction derived from the base transaction in the process type
	 * of each record the message concerns.
	 */
	public abstract void sendMessageToBaseTransaction(YFSContext oEnv, String sBaseProcessType,
			String sBaseTransactionId, YFSWorkFlowMessageData oWFMessageData);

	public abstract void sendMessageToTransaction(YFSContext oEnv, String sTransaction,
			YFSWorkFlowMessageData oWFMessageData);

	/**
	 * The listeners by the id of their transaction.
	 */
	protected Map getTransactionMap(YFSContext oEnv, List colListeners)
	{
		// LinkedHashMap keeps transaction ids in the order their first listener appears, and each
		// list keeps listener order.
		Map transactionMap = new LinkedHashMap();
		for (Iterator i = colListeners.iterator(); i.hasNext();) {
			YFS_Pipeline_Listener oListener = (YFS_Pipeline_Listener) i.next();
			String sTransactionId = YFSWorkFlowManager.getTransactionIdForTransactionKey(oEnv,
					oListener.getTransaction_Key());
			// Listeners whose transaction key resolves to no transaction id are dropped without
			// notice.
			if (YFCObject.isVoid(sTransactionId)) {
				continue;
			}
			List colTranListeners = (List) transactionMap.get(sTransactionId);
			if (colTranListeners == null) {
				colTranListeners = new java.util.ArrayList();
				transactionMap.put(sTransactionId, colTranListeners);
			}
			colTranListeners.add(oListener);
		}
		return transactionMap;
	}
}
