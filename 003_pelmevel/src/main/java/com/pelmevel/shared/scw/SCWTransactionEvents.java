package com.pelmevel.shared.scw;

/**
 * This interface has constants defined for transactions related to SCW
 * 
 * This interface is used in the classes related to SCW
 */
public interface SCWTransactionEvents {
	
	/**
	 * SCW Transactions
	 */
	public static final String SCW_TRAN_MANAGE_DOCK_APPOINTMENT = "MANAGE_DOCK_APPNTMNT";
	
	
	/**
	 * Event identifiers raised for a transaction; the string values are matched against
	 * configuration, so they must not change.
	 */
	public static final String SCW_EVENT_ON_SUCCESS = "ON_SUCCESS";
	public static final String SCW_EVENT_ON_FAILURE = "ON_FAILURE";
	public static final String SCW_EVENT_HAS_EXCEPTIONS = "HAS_EXCEPTIONS";

}
