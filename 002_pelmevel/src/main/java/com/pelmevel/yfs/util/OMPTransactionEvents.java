/*
 * Declares string identifiers for approval, quote, buyer response and incomplete-payment
 * transactions and events, adding them to those inherited from YFSTransactionEvents.
 */
package com.pelmevel.yfs.util;

public interface OMPTransactionEvents extends YFSTransactionEvents {
	public static final String OMP_TRAN_SEND_FOR_APPROVAL = "SEND_FOR_APPROVAL";
	public static final String OMP_EVENT_ON_APPROVAL_STATUS_CHANGE = "ON_APPROVAL_STATUS_CHANGE";
	/**
	 * Interface fields are implicitly public, static and final, so this constant behaves like the
	 * others.
	 */
	String YFS_TRAN_CREATE_ORD_FROM_QUOTE = "CREATE_ORD_FROM_QUOTE";
	public static final String YFS_TRAN_BUYER_RESPONSE = "BUYER_RESPONSE";

	public static final String YFS_TRAN_PRESENT_QUOTE = "PRESENT_QUOTE";
	public static final String YFS_TRAN_REWORK_QUOTE = "REWORK_QUOTE";
	public static final String YFS_EVENT_ON_REJECT = "ON_REJECT";
	public static final String YFS_EVENT_ON_ACCEPT = "ON_ACCEPT";
	/**
	 * The value carries no quote-specific prefix.
	 */
	public static final String YFS_EVENT_REWORK_QUOTE_STATUS_CHANGE = "ON_STATUS_CHANGE";
	public static final String OMP_PURGE_EVENT_INCOMPLETE_PAYMENT = "ON_INCOMPLETE_PAYMENT";
}
