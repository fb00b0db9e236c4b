/*
 * Collects the string keys that name hook points in the receipt flow: creating, changing, locking
 * and closing receipts, receiving and unreceiving orders, pre-receipt, inspection, serial updates,
 * and receipt list and detail reads. It also holds one activity-demand purge hook and one order
 * completion hook. The interface declares no methods, only these constants.
 */
package com.pelmevel.shared.omp.ep;

/**
 * Interface fields are implicitly public static final, and each String literal here is a
 * compile-time constant that Java inlines into the classes that read it, so changing a value takes
 * effect there only after those classes are recompiled.
 */
public interface OMPExtensionPoints {

	/*
	 * -----------------------------------------------------------------------------
	 * ****OMPExtensionPoints for Receive(Receipt) based Extensions
	 * -----------------------------------------------------------------------------
	 */

	public final String OMP_BEFORE_DELETE_ACTIVITY_DEMAND_BEFORE_ORDER_PURGE_EP = "com.pelmevel.omp.ep.YFS_Activity_Demand.beforeDelete";

	/**
	 * Most keys follow the pattern com.pelmevel.omp.ep plus a hook name; entity-level hooks put the
	 * table name and event in between, as in YFS_Receipt_Header.beforeUpdate.
	 */
	public final String OMP_BEFORE_CLOSE_RECEIPT_EP = "com.pelmevel.omp.ep.beforeCloseReceipt";

	public final String OMP_VALIDATE_INPUTXML_BEFORE_CHANGE_RECEIPT_EP = "com.pelmevel.omp.ep.validateInputXmlBeforeChangeReceipt";

	public final String OMP_BEFORE_UPDATE_RECEIPT_EP = "com.pelmevel.omp.ep.YFS_Receipt_Header.beforeUpdate";

	public final String OMP_BEFORE_GET_LINES_TO_RECEIVE_EP = "com.pelmevel.omp.ep.beforeGetLinesToReceive";

	public final String OMP_BEFORE_RECEIVE_ORDER_EP = "com.pelmevel.omp.ep.beforeReceiveOrder";

	public final String OMP_BEFORE_GET_RECEIPT_LIST_EP = "com.pelmevel.omp.ep.beforeGetReceiptList";

	public final String OMP_BEFORE_GET_RECEIPTLINE_LIST_EP = "com.pelmevel.omp.ep.beforeGetReceiptLineList";

	public final String OMP_BEFORE_INSPECT_ORDER_EP = "com.pelmevel.omp.ep.beforeInspectOrder";

	public final String OMP_INVENTORY_UPDATES_ON_INSPECT_ORDER_EP = "com.pelmevel.omp.ep.inventoryUpdatesOnInspectOrder";

	public final String OMP_ON_CREATE_RECEIPT_EP = "com.pelmevel.omp.ep.onCreateReceipt";

	public final String OMP_VALIDATE_INPUT_BEFORE_RECEIVE_ORDER_EP = "com.pelmevel.omp.ep.validateInputBeforeReceiveOrder";

	/**
	 * Paired with the next key: both hook the receipt line table's getXml event, one on the before
	 * side and one on the after side.
	 */
	public final String OMP_BEFORE_GETXML_RECEIPT_LINE_EP = "com.pelmevel.omp.ep.YFS_Receipt_Line.beforeGetXml";

	public final String OMP_AFTER_GETXML_RECEIPT_LINE_EP = "com.pelmevel.omp.ep.YFS_Receipt_Line.afterGetXml";

	public final String OMP_BEFORE_CREATE_RECEIPT_EP = "com.pelmevel.omp.ep.beforeCreateReceipt";

	public final String OMP_SET_DISPOSITION_CODE_ON_GET_LINES_TO_RECEIVE_EP = "com.pelmevel.omp.ep.setDispositionCodeOnGetLinesToReceive";

	public final String OMP_AFTER_RECEIVE_ORDER_EP = "com.pelmevel.omp.ep.afterReceiveOrder";

	public final String OMP_BEFORE_UNRECEIVE_ORDER_VALIDATE_INPUT_EP = "com.pelmevel.omp.ep.beforeUnreceiveOrderValidateInput";

	public final String OMP_BEFORE_UNRECEIVE_ORDER_GET_RECEIPT_HEADER_EP = "com.pelmevel.omp.ep.beforeUnreceiveOrderGetReceiptHeader";

	/**
	 * Unlike most keys, this string ends in EP and drops the word Check that the constant name
	 * carries, so the constant name is not a reliable guide to the literal text.
	 */
	public final String OMP_BEFORE_UNRECEIVE_ORDER_CHECK_IS_LINES_REQUIRED_EP = "com.pelmevel.omp.ep.beforeUnreceiveOrderIsLinesRequiredEP";

	/**
	 * Spells Contentless with a lower-case l, while the contentless receipt keys below spell
	 * ContentLess; Java String comparison is case-sensitive, so copy the literal rather than
	 * retyping it.
	 */
	public final String OMP_BEFORE_UNRECEIVE_CHECK_IS_RECEIVED_LPN_CONTENTLESS_EP = "com.pelmevel.omp.ep.beforeUnreceiveCheckIsReceivedLPNContentless";

	public final String OMP_AFTER_UNRECEIVE_ORDER_REDUCE_LOCATION_INVENTORY_EP = "com.pelmevel.omp.ep.beforeUnreceiveReduceLocationInventory";

	public final String OMP_BEFORE_PRE_RECEIVE_ORDER_VALIDATE_EP = "com.pelmevel.omp.ep.beforePreReceiveOrderValidateInput";

	public final String OMP_AFTER_PRE_RECEIVE_RECEIPT_EP = "com.pelmevel.omp.ep.afterPreReceiveReceiptEP";

	public final String OMP_BEFORE_PRERECEIPT_UPDATE_LOC_INVENTORY_EP = "com.pelmevel.omp.ep.beforePreReceiptUpdateLocInventoryEP";

	public final String OMP_BEFORE_PROCESS_RECEIVE_ORDER_VALIDATE_ITEM_EP = "com.pelmevel.omp.ep.matchReceiptLineOnReceiveOrderEP";

	public final String OMP_MATCH_RECEIPT_LINE_ON_RECEIVE_ORDER_EP = "com.pelmevel.omp.ep.processReceiveOrderEP";

	/**
	 * The literal begins with validateActivityDemand, a prefix the constant name leaves out; it is
	 * separate from the activity demand key further down.
	 */
	public final String OMP_WHILE_RECEIVING_LPN_FOR_RECEIVE_ORDER_EP = "com.pelmevel.omp.ep.validateActivityDemandWhileReceivingLpnForReceiveOrder";

	public final String OMP_AFTER_RECEIVE_ORDER_HANDLE_LPN_DIVERSION_EP = "com.pelmevel.omp.ep.afterReceiveOrderHandleLpnDiversionEP";

	public final String OMP_INVENTORY_AND_RECEIPT_UPDATE_ON_EXPECTED_LPN_RECEIVE_EP = "com.pelmevel.omp.ep.inventoryAndReceiptUpdateOnExpectedLPNReceive";

	public final String OMP_UPDATE_LOCATION_INVENTORY_FOR_RECEIVE_ORDER_EP = "com.pelmevel.omp.ep.updateLocationInventoryForReceiveOrder";

	public final String OMP_UPDATE_CONTENTLESS_RECEIPT_BEFORE_RECEIVE_ORDER_EP = "com.pelmevel.omp.ep.updateContentLessReceiptBeforeReceiveOrder";

	public final String OMP_VALIDATE_ACTIVITY_DEMAND_ON_RECEIVE_ORDER_EP = "com.pelmevel.omp.ep.validateActivityDemandOnReceiveOrderEP";

	public final String OMP_VALIDATE_PHY_COUNT_BEFORE_INSPECT_RECEIPT_EP = "com.pelmevel.omp.ep.validatePhysicalCountBeforeInspectReceipt";

	public final String OMP_UPDATE_CONTENTLESS_RECEIPT_ON_EXPECTED_LPN_RECEIVE_ORDER_EP = "com.pelmevel.omp.ep.updateContentLessReceiptOnExpectedLpnReceiveOrder";

	public final String OMP_BEFORE_PROCESS_RECEIVE_ORDER_EP = "com.pelmevel.omp.ep.beforeProcessReceiveOrderEP";

	public final String OMP_IS_INVENTORY_AVAILABLE_AT_NODE_EP = "com.pelmevel.omp.ep.isInventoryAvailableAtNodeEP";

	public final String OMP_GET_DEFAULT_DISPOSITION_CODE_EP = "com.pelmevel.omp.ep.getDefaultDispositionCodeEP";

	public final String OMP_RE_RECORD_SERIAL_EP = "com.pelmevel.omp.ep.reRecordSerialEP";

	public final String OMP_UPDATE_SERIAL_EP = "com.pelmevel.omp.ep.updateSerialEP";

	public final String OMP_GET_RECEIPT_DETAILS_GETXML_EP = "com.pelmevel.omp.ep.getReceiptDetailsGetXMLEP";

	/**
	 * The literal reverses the constant name's word order, reading ReceiptLock where the name has
	 * LOCK_RECEIPT.
	 */
	public final String OMP_VALIDATE_BEFORE_LOCK_RECEIPT_EP = "com.pelmevel.omp.ep.validateBeforeReceiptLockEP";

	/**
	 * The only constant here whose name lacks the _EP suffix, and its key concerns order
	 * completion impediments rather than a receipt step.
	 */
	public final String OMP_GET_ADDITIONAL_COMPLETION_IMPEDIMENTS_FOR_ORDER = "com.pelmevel.omp.ep.getAdditionalCompletionImpedimentsForOrder";
}
