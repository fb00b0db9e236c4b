/*
 * Collects the string names of transactions and events and adds them to those inherited from
 * PLTTransactionEvents, which resolves to this same package because it is not imported.
 * Transaction names appear in two styles: camel-case names and upper-case names with underscores.
 * Event names are upper-case. Several camel-case negotiation names are declared twice, under
 * different constants with identical values, so either constant yields the same string.
 */
package com.pelmevel.ycp.common;

/**
 * This interface contains all the transaction literals
 */
public interface YCPTransactionEvents extends PLTTransactionEvents {

	// Negotiation Related
	
	public static final String YCP_TRAN_CREATE_NEGOTIATION 		= "CreateNegotiation";
    /**
     * Holds the same string as YCP_TRAN_CREATE_NEGOTIATOR_RESPONSE_LITERAL, just as the next line
     * does with YCP_TRAN_CREATE_INITIATOR_RESPONSE_LITERAL. Editing one value without its twin
     * would make the two names refer to different transactions.
     */
    public static final String YCP_TRAN_CREATE_NEG_RESPONSE 	= "CreateNegResponse";
    public static final String YCP_TRAN_CREATE_INI_RESPONSE 	= "CreateIniResponse";

	/**
	 * The value is PublishNegotiation, without a Results suffix, and equals
	 * YCP_TRAN_PUBLISH_NEGOTIATION_LITERAL.
	 */
	public static final String YCP_TRAN_PUBLISH_NEGOTIATION_RESULTS = "PublishNegotiation";   
	// End Negotiation related  

	public static final String YCP_EVENT_ON_SUCCESS = "ON_SUCCESS";
	/**
	 * These event values, like every other event value in this interface except the work-order and
	 * route cases noted below, equal the constant name with YCP_EVENT_ removed.
	 */
	public static final String YCP_EVENT_ON_DOCK_ASSIGNMENT = "ON_DOCK_ASSIGNMENT";
	public static final String YCP_EVENT_ON_TRAILER_ASSIGNMENT = "ON_TRAILER_ASSIGNMENT";	
	public static final String YCP_EVENT_ON_FAILURE = "ON_FAILURE";
	public static final String YCP_EVENT_HAS_EXCEPTIONS = "HAS_EXCEPTIONS";
	public static final String YCP_EVENT_LPN_ACTIVITIES_COMPLETED = "LPN_ACTIVITIES_COMPLETED";
	public static final String YCP_EVENT_SKU_ACTIVITIES_COMPLETED = "SKU_ACTIVITIES_COMPLETED";
	public static final String YCP_EVENT_SNO_ACTIVITIES_COMPLETED = "SNO_ACTIVITIES_COMPLETED";
	/**
	 * Same string as YCP_TRAN_NEGOTIATION_MONITOR_LITERAL further down.
	 */
	public static final String YCP_TRAN_NEGOTIATION_MONITOR = "NegotiationMonitor";
	
	/**
	 * Carries a YFS_ prefix but follows the same pattern, since the value is the name with its
	 * prefix removed.
	 */
	public static final String YFS_TRAN_TASK_QUEUE_SYNCHER = "TASK_QUEUE_SYNCHER";
	
	/**
	 * Every constant from here through the YFX ones has a value ending in TransactionId, and the
	 * values in this block are all distinct, so each names a separate transaction.
	 */
	public static final String YCP_TRAN_ALLOCATE_LITERAL 	= "AllocateTransactionId";
	public static final String YCP_TRAN_CLOSE_RETURN_LITERAL 	= "CloseReturnTransactionId";
	public static final String YCP_TRAN_CREATE_RETURN_LITERAL 	= "CreateReturnTransactionId";
	public static final String YCP_TRAN_CREATE_ORDER_LITERAL 	= "CreateTransactionId";
	public static final String YCP_TRAN_MANAGE_RETURN_LITERAL 	= "ManageReturnTransactionId";
	public static final String YCP_TRAN_ORDER_MODIFY_LITERAL 	= "OrderModifyTransactionId";
	public static final String YCP_TRAN_ORDER_MONITOR_LITERAL 	= "OrderMonitorTransactionId";
	public static final String YCP_TRAN_PACK_LITERAL 			= "PackTransactionId";
	public static final String YCP_TRAN_PURGE_LITERAL 			= "PurgeTransactionId";
	public static final String YCP_TRAN_QUICK_SHIPMENT_LITERAL 	= "QuickShipmentTransactionId";
	public static final String YCP_TRAN_ORDER_NEGOTIATION_LITERAL 	= "ReceiveOrderNegotiationTransactionId";
	public static final String YCP_TRAN_RECEIVE_RELEASE_NEGOTIATION_LITERAL 	= "ReceiveReleaseNegotiationTransactionId";
	public static final String YCP_TRAN_SHIP_ADVICE_LITERAL 	= "ShipAdviceTransactionId";
	public static final String YCP_TRAN_SHIP_CONFIRM_LITERAL 	= "ShipConfirmTransactionId";
	public static final String YCP_TRAN_START_ORDER_NEGOTIATION_LITERAL 	= "StartOrderNegotiationTransactionId";
	public static final String YCP_TRAN_START_RELEASE_NEGOTIATION_LITERAL = "StartReleaseNegotiationTransactionId";
	public static final String YCP_TRAN_UNPACK_LITERAL 			= "UnpackTransactionId";
	public static final String YCP_TRAN_YFX_SHIP_ADVICE_DNLD_LITERAL 	= "YFXShipAdviceDnldTransactionId";
	public static final String YCP_TRAN_YFX_SHIP_LITERAL 		= "YFXShipTransactionId";
	
	public static final String YCP_TRAN_ACCEPT_ORDER_LITERAL = "AcceptOrderTransactionId";
	public static final String YCP_TRAN_RESEND_ORDER_LITERAL = "ResendOrderTransactionId";
	
	/**
	 * Of these seven negotiation names, five repeat values declared at the top of the interface.
	 * Only ModifyNegotiation and PurgeNegotiation are new here.
	 */
	public static final String YCP_TRAN_CREATE_INITIATOR_RESPONSE_LITERAL 		= "CreateIniResponse"; 
	public static final String YCP_TRAN_CREATE_NEGOTIATOR_RESPONSE_LITERAL 	= "CreateNegResponse";
	public static final String YCP_TRAN_CREATE_NEGOTIATION_LITERAL 			= "CreateNegotiation";
	public static final String YCP_TRAN_MODIFY_NEGOTIATION_LITERAL 			= "ModifyNegotiation";
	public static final String YCP_TRAN_NEGOTIATION_MONITOR_LITERAL 		= "NegotiationMonitor";
	public static final String YCP_TRAN_PUBLISH_NEGOTIATION_LITERAL 		= "PublishNegotiation";
	public static final String YCP_TRAN_PURGE_NEGOTIATION_LITERAL 			= "PurgeNegotiation";
	
	
	// PLT related
	public static final String YCP_TRAN_CREATE_TASK		 		= "CREATE_TASK";
	/**
	 * Like CREATE_TASK above it, the task, batch, productivity and async transactions use
	 * upper-case values equal to their names without the YCP_TRAN_ prefix.
	 */
	public static final String YCP_TRAN_CHANGE_TASK			 	= "CHANGE_TASK";
	public static final String YCP_TRAN_CANCEL_TASK			 	= "CANCEL_TASK";
	public static final String YCP_TRAN_IN_PROGRESS_TASK		= "IN_PROGRESS_TASK";
	public static final String YCP_TRAN_COMPLETE_TASK		 	= "COMPLETE_TASK";
	public static final String YCP_TRAN_COMPLETE_BATCH		 	= "COMPLETE_BATCH";
	public static final String YCP_TRAN_REQ_BATCH_COMPLETION 	= "REQ_BATCH_COMPLETION";
	public static final String YCP_TRAN_CREATE_BATCH		 	= "CREATE_BATCH";

	// Events for Tasks
	public static final String YCP_EVENT_TASK_CREATED		  		= "TASK_CREATED";
	/**
	 * The task and batch event values follow the same prefix-free pattern. Note that TASK_CANCELED
	 * is spelled with a single L.
	 */
	public static final String YCP_EVENT_TASK_CHANGED		  		= "TASK_CHANGED";
	public static final String YCP_EVENT_TASK_PUT_ON_HOLD		  	= "TASK_PUT_ON_HOLD";
	public static final String YCP_EVENT_TASK_RELEASED_FROM_HOLD	= "TASK_RELEASED_FROM_HOLD";
	public static final String YCP_EVENT_TASK_CANCELED		  		= "TASK_CANCELED";
	public static final String YCP_EVENT_TASK_IN_PROGRESS		  	= "TASK_IN_PROGRESS";
	public static final String YCP_EVENT_TASK_COMPLETED		  		= "TASK_COMPLETED";
	public static final String YCP_EVENT_BATCH_COMPLETED		  	= "BATCH_COMPLETED";
	public static final String YCP_EVENT_SUMMARY_TASK_COMPLETED	  	= "SUMMARY_TASK_COMPLETED";
	public static final String YCP_EVENT_BATCH_COMPLETION_REQUESTED	= "BATCH_COMPLETION_REQUESTED";
	public static final String YCP_EVENT_BATCH_CREATED				= "BATCH_CREATED";
	
	public static final String YCP_EVENT_SHIPMENT_PICKED = "SHIPMENT_PICKED";
	public static final String YCP_EVENT_ON_INCORRECT_TRAILER_LOADING = "ON_INCORRECT_TRAILER_LOADING";
	
	// Planner Related
	public static final String YCP_EVENT_WORK_ORDER_ACTIVITIES_COMPLETED = "WORK_ORDER_ACTIVITIES_COMPLETED";
	/**
	 * Here the value drops the WORK_ORDER_ part of the name, as ATTENTION_REQUIRED does below,
	 * while the other work-order events keep it.
	 */
	public static final String YCP_EVENT_WORK_ORDER_ALLOCATION_COMPLETE = "ALLOCATION_COMPLETE";
	public static final String YCP_EVENT_ON_WORK_ORDER_COMPLETION = "ON_WORK_ORDER_COMPLETION";
	public static final String YCP_EVENT_ON_WORK_ORDER_EXECUTION_FAILURE = "ON_WORK_ORDER_EXECUTION_FAILURE";
	public static final String YCP_EVENT_WORK_ORDER_ATTENTION_REQUIRED = "ATTENTION_REQUIRED";
	public static final String YCP_EVENT_ON_PLANNING_COMPLETE = "ON_PLANNING_COMPLETE";

	// Productivity
	public static final String YCP_TRAN_CREATE_PRODUCTIVITY = "CREATE_PRODUCTIVITY";
	public static final String YCP_TRAN_DELETE_PRODUCTIVITY = "DELETE_PRODUCTIVITY";
	public static final String YCP_TRAN_MODIFY_PRODUCTIVITY = "MODIFY_PRODUCTIVITY";
	
	/**
	 * Unlike every other event value here, this one ends in a dotted numeric suffix that is part
	 * of the string itself.
	 */
	public static final String YCP_EVENT_ROUTE_SHIPMENT		= "ROUTE_SHIPMENT.0001";
	
	public static final String YCP_TRAN_ASYNC_REQ_PROCESSOR = "ASYNC_REQ_PROCESSOR";
	
	public static final String YCP_EVENT_ON_STATUS_CHANGE 			= "ON_STATUS_CHANGE";
	
}
