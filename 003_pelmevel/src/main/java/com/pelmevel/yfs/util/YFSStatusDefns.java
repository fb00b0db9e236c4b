/*
 * Status codes and related code values for orders, invoices, receipts, payments, negotiations,
 * containers and more, held as constants of an interface that extends YFCConsts. YFSObject
 * implements it, so its subclasses read these names unqualified. Several names share one value,
 * within a group or across groups, so a stored code can be matched against a name but cannot by
 * itself say which name it came from. Almost every value is a String and must be compared with
 * equals.
 */
package com.pelmevel.yfs.util;

import com.pelmevel.util.YFCConsts;

/**
 * This is the interface containing all status constants used by YFS
 *
 */

public interface YFSStatusDefns extends YFCConsts {

	public static final String YFS_CREATED_ORDER = "1000";
	/**
	 * Same value as YFS_CREATED_ORDER, so a line at 1000 satisfies checks against either name.
	 */
	public static final String YFS_CREATED_DRAFT_ORDER = "1000";
	public static final String YFS_RESERVED_DRAFT_ORDER = "1050";
	public static final String YFS_RESERVED_AWAITING_ACCEPTANCE_DRAFT_ORDER = "1040";
	public static final String YFS_VERIFIED_ORDER = "1100";
	public static final String YFS_RESERVED_NOT_VERIFIED_ORDER = "1250";
	public static final String YFS_RESERVED_ORDER = "1200";
	public static final String YFS_RESERVED_AWAITING_ACCEPTANCE_ORDER = "1140";
	public static final String YFS_BACK_ORDERED_ORDER = "1300";
        public static final String YFS_UNSCHEDULED_ORDER = "1310";
	public static final String YFS_BACK_ORDERED_FOR_NODE_ORDER = "1400";
	public static final String YFS_ALLOCATED_ORDER = "1500";
	/**
	 * YFS_SCHEDULED_ORDER repeats YFS_ALLOCATED_ORDER's 1500, so comparisons treat them as one
	 * status.
	 */
	public static final String YFS_SCHEDULED_ORDER = "1500";
	public static final String YFS_TRANSACTION_COMPLETE = "1600";
	/**
	 * Shares 1600 with YFS_TRANSACTION_COMPLETE just above.
	 */
	public static final String YFS_AWAITING_CHAINED_ORDER_CREATION = "1600";
        /**
         * The TO and PO procurement codes are interleaved: TO awaits at 2060 and is created at
         * 2130, while PO awaits at 2030 and is created at 2160.
         */
        public static final String YFS_AWAITING_PROCUREMENT_TO_CREATION = "2060";
        public static final String YFS_AWAITING_PROCUREMENT_PO_CREATION = "2030";
	public static final String YFS_CHAINED_ORDER_CREATED = "2100";
	public static final String YFS_PROCUREMENT_TO_CREATED = "2130";	
	/**
	 * A dotted suffix gives a separate code whose text starts with its base, so 2130.01 is not
	 * equal to 2130, but a prefix match on 2130 would catch both.
	 */
	public static final String YFS_PROCUREMENT_TO_SHIPPED = "2130.01";
        public static final String YFS_PROCUREMENT_PO_CREATED = "2160";
        public static final String YFS_PROCUREMENT_PO_SHIPPED = "2160.01";
	public static final String YFS_WORK_ORDER_CREATED = "2140";
	public static final String YFS_WORK_ORDER_COMPLETED = "2141";
	public static final String YFS_AWAITING_SERVICE_COMPLETION = "2150";
	public static final String YFS_HELD_FOR_RELEASE_ORDER = "3100";
	public static final String YFS_RELEASED_ORDER = "3200";
	public static final String YFS_AWAITING_SHIPMENT_CONSOLIDATION ="3200.01";
	public static final String YFS_AWAITING_ACCEPTANCE_ORDER = "3230";
	/**
	 * 3230 and 3260 reappear below as YFS_RELEASE_BEING_NEGOTIATED and YFS_RELEASE_ACCEPTED.
	 */
	public static final String YFS_REJECTED_ORDER = "3260";
	public static final String YFS_SENT_TO_NODE_ORDER = "3300";
	public static final String YFS_INCLUDED_IN_SHIPMENT = "3350";
	public static final String YFS_BEING_PICKED_ORDER = "3400";
	public static final String YFS_PICKED_ORDER = "3500";
	public static final String YFS_PACKED_ORDER = "3600";
	public static final String YFS_SHIPPED_ORDER = "3700";
	public static final String YFS_UNRECEIVED_ORDER = "3780";
	public static final String YFS_RECEIVED_ORDER = "3900";
	public static final String YFS_DISPOSITION_COMPLETED = "3925";
	public static final String YFS_RECEIPT_CLOSED = "3950";
	public static final String YFS_BEING_RETURNED_ORDER = "4000";
	public static final String YFS_RETURNED_ORDER = "4200";
	public static final String YFS_CANCELED_ORDER = "9000";
	public static final String YFS_SHORT_ORDER = "9020";
	public static final String YFS_SPLIT_TO_COMPONENTS = "9100";
	public static final String YFS_HELD_ORDER = "8000";
	public static final String YFS_SHIPMENT_DELAYED_ORDER = "8500";
	/**
	 * Shares 9100 with YFS_SPLIT_TO_COMPONENTS, so the two outcomes carry the same stored code.
	 */
	public static final String YFS_ITEM_SUBSTITUTED = "9100";

		
	/**
	 * These three extend the shipped code 3700 with dotted suffixes; each is a distinct string
	 * from 3700 and from the others.
	 */
	public static final String YFS_DELIVERED_ORDER = "3700.7777";
	public static final String YFS_RETURN_CREATED = "3700.01";
	public static final String YFS_RETURN_RECEIVED = "3700.02";

	
	//Invoice statuses
	public static final String YFS_INVOICE_CREATED  = "00" ;
	/**
	 * Invoice codes are two-digit strings starting at 00. The receipt codes below reuse 00 and 01,
	 * so the object type must be known to read one.
	 */
	public static final String YFS_INVOICE_INVOICED  = "01" ;
	public static final String YFS_INVOICE_VOIDED  = "02" ;

	//Purchase Order Receipt statuses
	public static final String YFS_RECEIPT_CREATED  = "00" ;
	public static final String YFS_PO_RECEIPT_CLOSED  = "01" ;

  /**
   * Status reason codes rather than statuses; they are plain words, not numeric strings.
   */
  public static final String YFS_ALLOC_FAILED_ORDLINE_STATRSN = "ALLOCFAIL";
  public static final String YFS_SHIPNODE_BACKED_ORDLINE_STATRSN = "SNODEBACK";
  
  //Shipnode Interface types
  public static final String YFS_WMS_YANTRA_SNODE_INTFC = "WMS_YANTRA";
  public static final String YFS_EMAIL_SNODE_INTFC = "EMAIL";
  public static final String YFS_XML_SNODE_INTFC = "XML";
  
  //Order/item Monitor Criteria for monitor/exception types
  public static final String YFS_ORD_MONITOR_EXCP_TYPE = "ORD";
  /**
   * Monitor criteria types ORD and ITM; the exception types below are three-letter codes of the
   * same shape.
   */
  public static final String YFS_ITEM_MONITOR_EXCP_TYPE = "ITM";
  
  //Order Monitor Exception types for YFS_ORD_ORDER_MONITOR
  public static final String YFS_INVALID_ITEM_EXCP = "INV";
  public static final String YFS_INSUFFICIENT_INVNTRY_EXCP = "NOI";  
  public static final String YFS_NOSHIPNODE_EXCP = "NOS";
  
  /**
   * Action codes are four letters. The inbox item flags after them are char values, so they are
   * compared with == rather than equals.
   */
  public static final String YFS_SEND_EMAIL_ACTION = "MAIL";
  public static final String YFS_SEND_INBOX_ACTION = "INBX";
  
  public static final char YFS_OPEN_INBOX_ITEM = '1';
  public static final char YFS_CLOSED_INBOX_ITEM = '0';
  
  //Charge transaction statuses
  	public static final String YFS_CHARGE_TRANSACTION_STATUS_OPEN            = "11";
  	/**
  	 * Charge transaction statuses step by ten from 11 to 31. The transaction type ORDER_CREATE
  	 * beside them is a word, not a status.
  	 */
  	public static final String YFS_CHARGE_TRANSACTION_STATUS_HELD            = "21";
  	public static final String YFS_CHARGE_TRANSACTION_STATUS_COMPLETE        = "31";
  
  	public static final String YFS_CHARGE_TRANSACTION_TYPE              = "ORDER_CREATE";
  	
	//Item Reservation status
  	
  	public static final String YFS_ITEM_RESERVATION_STATUS_CREATED			= "1000";
  	/**
  	 * Item reservation statuses step by 1000 from 1000 to 4000. 4000 is also the being-returned
  	 * order status, so the record kind decides the meaning.
  	 */
  	public static final String YFS_ITEM_RESERVATION_STATUS_BOOKED			= "2000";
  	public static final String YFS_ITEM_RESERVATION_STATUS_CANCELLED		= "3000";
  	public static final String YFS_ITEM_RESERVATION_STATUS_ALLOCATED		= "4000";
    
  	// Doc Record Statuses
  	
  	public static final String YFS_DOC_STATUS_CREATED             	        = "1100";
  	/**
  	 * Doc record statuses skip 1500 between closed at 1400 and upload at 1600.
  	 */
  	public static final String YFS_DOC_STATUS_OPEN             	        = "1200";
  	public static final String YFS_DOC_STATUS_READY_TO_CLOSE             	= "1300";
  	public static final String YFS_DOC_STATUS_CLOSED      	        = "1400";
  	public static final String YFS_DOC_STATUS_UPLOAD             	    = "1600";
  	
  	/**
  	 * The value equals the constant's own name, unlike the codes around it.
  	 */
  	public static final String YFE_EMAIL_LOG_FILE = "YFE_EMAIL_LOG_FILE";
  	
  	//Order Payment Status.
  	public static final String YFS_PAYMENT_STATUS_AWAITING_PAYMENT_INFO = "AWAIT_PAY_INFO";
  	/**
  	 * Payment statuses are word codes; hold and release-hold are separate values rather than one
  	 * flag.
  	 */
  	public static final String YFS_PAYMENT_STATUS_AWAITING_AUTHORIZATION = "AWAIT_AUTH";
  	public static final String YFS_PAYMENT_STATUS_REQUESTED_AUTHORIZATION = "REQUESTED_AUTH";
  	public static final String YFS_PAYMENT_STATUS_REQUESTED_CHARGE = "REQUEST_CHARGE" ;
  	public static final String YFS_PAYMENT_STATUS_AUTHORIZED = "AUTHORIZED";
  	public static final String YFS_PAYMENT_STATUS_INVOICED = "INVOICED";
  	public static final String YFS_PAYMENT_STATUS_PAID = "PAID";
  	public static final String YFS_PAYMENT_STATUS_FAILED_AUTHORIZATION = "FAILED_AUTH";
  	public static final String YFS_PAYMENT_STATUS_FAILED_CHARGE = "FAILED_CHARGE";
  	public static final String YFS_PAYMENT_STATUS_HOLD = "HOLD";
  	public static final String YFS_PAYMENT_STATUS_RELEASE_HOLD = "RELEASE_HOLD";
  	public static final String YFS_PAYMENT_NOT_APPLICABLE = "NOT_APPLICABLE";
  	 public static final String YFS_PAYMENT_STATUS_VERIFY	= "VERIFY";
  	 public static final String YFS_PAYMENT_STATUS_FAILED	= "FAILED";
  	 
  	public static final String YFS_INVOICE_INTERFACE_AT_CREATE = "AT_CREATE";
  	public static final String YFS_INVOICE_INTERFACE_AT_COLLECT = "AT_COLLECT";
	        //Negotiations Status
		public static final String YFS_NEGOTIATION_OFFERED = "1000";
		/**
		 * Negotiation statuses 1000 to 1300 overlap order status values above, so they mean
		 * negotiation states only when read in that context.
		 */
		public static final String YFS_NEGOTIATION_COUNTEROFFERED  = "1100" ;
		public static final String YFS_NEGOTIATION_COMPLETE  = "1200" ;
		public static final String YFS_NEGOTIATION_PUBLISHED  = "1300" ;
                /**
                 * 1230 and 1260 fall numerically between complete at 1200 and published at 1300.
                 */
                public static final String YFS_BEING_NEGOTIATED = "1230";
                public static final String YFS_ACCEPTED = "1260";

	    //Release Status for Negotiated Release
                public static final String YFS_RELEASE_START_NEGOTIATION = "3210";
		public static final String YFS_RELEASE_BEING_NEGOTIATED  = "3230" ;
                public static final String YFS_RELEASE_ACCEPTED = "3260";
        //Shipment statuses for Receipt object
        public static final String YFS_RECEIPT_STATUS_CREATED  = "1100" ;
        /**
         * Receipt statuses run from 1100 to 1500, with 1250 for pre-receipt between started and
         * receipt in progress.
         */
        public static final String YFS_RECEIPT_STATUS_STARTED  = "1200" ;
        public static final String YFS_RECEIPT_STATUS_PRE_RECEIPT_IN_PROGRESS  = "1250" ;
        public static final String YFS_RECEIPT_STATUS_RECEIPT_IN_PROGRESS  = "1300" ;
        public static final String YFS_RECEIPT_STATUS_INSPECT_IN_PROGRESS  = "1400" ;
        public static final String YFS_RECEIPT_STATUS_RECEIVED  = "1500" ;

	//PO scheduling status
	public static final String YFS_STATUS_PO_SCHEDULED  = "2130";
	public static final String YFS_STATUS_TO_SCHEDULED  = "2160";

	//Order/Release removed from the scheduling queue temporarily.
	public static final String YFS_STATUS_DEFERED_SCHEDULING = "1330";

        //Container status
        public static final String YFS_CONTAINER_STATUS_CREATED  = "1100" ;
        /**
         * Container statuses run from created at 1100 to packed at 1300, and short picked at 1200
         * follows being packed at 1150.
         */
        public static final String YFS_CONTAINER_STATUS_BEING_PACKED  = "1150" ;
        public static final String YFS_CONTAINER_STATUS_SHORT_PICKED  = "1200" ;
        public static final String YFS_CONTAINER_STATUS_PACKED  = "1300" ; 
        
	//ESP Hold Statuses
	public static final String YFS_ESP_CHECK_REQD            = "1100.10";
	/**
	 * ESP hold codes extend 1100 with the suffixes .10, .20 and .30, and the routed shipment code
	 * below uses .50.
	 */
	public static final String YFS_ESP_HOLD                  = "1100.20";
	public static final String YFS_RELEASE_FROM_ESP_HOLD     = "1100.30";

	//Aggregate
	public static final String YFS_SHIPMENT_ROUTED           = "1100.50";
	
	//Master Order statuses
	public static final String YFS_MASTER_ORDER_CREATED = "1100";
	/**
	 * Master order created reuses 1100, and completed reuses the shipped order value 3700.
	 */
	public static final String YFS_MASTER_ORDER_COMPLETED = "3700";
	
	
	//Opportunity Status
	public static final String YFS_OPPORTUNITY_INQUIRY = "1000";
    	/**
    	 * Opportunity outcomes extend the inquiry code 1000 with suffixes .010 to .030, each a
    	 * distinct string from 1000.
    	 */
    	public static final String YFS_OPPORTUNITY_NEGOTIATION = "1000.010";
    	public static final String YFS_OPPORTUNITY_WON = "1000.020";
    	public static final String YFS_OPPORTUNITY_LOST = "1000.030";
}
