/*
 * Quote transaction and event names as string constants, added to the inherited
 * YFSTransactionEvents set; interface fields are implicitly public, static and final.
 */
package com.pelmevel.yfs.util;

public interface OMPTransactionEvents extends YFSTransactionEvents {
	// ----------- OMP Specific -------------
	
    static final String OMP_TRAN_SEND_FOR_APPROVAL = "SEND_FOR_APPROVAL";
    static final String OMP_EVENT_ON_APPROVAL_STATUS_CHANGE = "ON_APPROVAL_STATUS_CHANGE";  
	
	static final String YFS_TRAN_CREATE_ORD_FROM_QUOTE = "CREATE_ORD_FROM_QUOTE";
	static final String YFS_TRAN_BUYER_RESPONSE = "BUYER_RESPONSE";
	static final String YFS_TRAN_PRESENT_QUOTE = "PRESENT_QUOTE";
	static final String YFS_TRAN_REWORK_QUOTE = "REWORK_QUOTE"; 
	
	static final String YFS_EVENT_ON_REJECT = "ON_REJECT";
	static final String YFS_EVENT_ON_ACCEPT = "ON_ACCEPT";	
	/**
	 * The value is the plain ON_STATUS_CHANGE string and carries no rework or quote part.
	 */
	static final String YFS_EVENT_REWORK_QUOTE_STATUS_CHANGE = "ON_STATUS_CHANGE";
}
