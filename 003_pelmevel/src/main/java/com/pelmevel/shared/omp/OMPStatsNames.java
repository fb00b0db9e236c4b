/*
 * Gives each order-processing statistic a shared name as a string constant; an interface's fields
 * are implicitly public static final, so callers can use them directly or by implementing the
 * interface, and the string value, not the constant name, is the text that names each statistic.
 */
package com.pelmevel.shared.omp;

/**
 * This interface contains string variables representing statistics
 * Make sure all statistic variables start with YFS_
 * Use consistent style from existing variables
 */
public interface OMPStatsNames {

	// Accumulative statistics
	String YFS_NUM_ORDERS_CREATED = "NumOrdersCreated";
	/**
	 * The value's wording differs from the constant name, so match this statistic by the exact
	 * value string and not by a spelling built from the constant.
	 */
	String YFS_NUM_ORDER_LINES_CREATED = "NumOrderLinesCreated";
	String YFS_NUM_SERVICE_LINES_CREATED = "NumOrderServiceLinesCreated";
	String YFS_NUM_ORDERS_PROCESSED = "NumOrdersProcessed";
	String YFS_NUM_CHAINED_ORDERS_CREATED = "NumChainedOrdersCreated";
	String YFS_NUM_ORDERS_CLOSED = "NumOrdersClosed";
	String YFS_NUM_ORDERS_REQUIRING_ALERT = "NumOrdersRequiringAlert";
	String YFS_NUM_CHARGE_TRANS_PROCESSED = "NumChargeTransProcessed";
	String YFS_NUM_AUTH_TRANS_PROCESSED = "NumAuthTransProcessed";
	String YFS_NUM_CHARGE_TRANS_SUCCESSFULLY_PROCESSED = "NumChargeTransSuccessfullyProcessed";
	String YFS_NUM_AUTH_TRANS_SUCCESSFULLY_PROCESSED = "NumAuthTransSuccessfullyProcessed";
	String YFS_NUM_ORDERS_COMPLETED = "NumOrdersCompleted";
	String YFS_NUM_RELEASES_PROCESSED = "NumReleasesProcessed";
	String YFS_NUM_RELEASES_SENT = "NumReleasesSent";
	String YFS_NUM_TASKS_CREATED = "NumTasksCreated";
	String YFS_NUM_ORDERS_BACK_ORDERED = "NumOrdersBackOrdered";
	String YFS_NUM_ORDERS_RELEASED = "NumOrdersReleased";
	String YFS_NUM_ORDER_LINES_BACK_ORDERED = "NumOrderLinesBackOrdered";
	String YFS_NUM_ORDER_LINES_RELEASED = "NumOrderLinesReleased";
	String YFS_NUM_RELEASES_CREATED = "NumReleasesCreated";
	String YFS_NUM_ORDERS_SCHEDULED = "NumOrdersScheduled";
	String YFS_NUM_ORDER_LINES_SCHEDULED = "NumOrderLinesScheduled";
	/**
	 * The value reads NumProOrdersCreated, so any code that compares statistic text must use this
	 * exact string rather than one formed from the constant name.
	 */
	String YFS_NUM_PROC_ORDERS_CREATED = "NumProOrdersCreated";
	String YFS_NUM_WORK_ORDERS_CREATED = "NumWorkOrdersCreated";

	// Failure/error statistics
	String YFS_NUM_ORDERS_ATTEMPTED = "NumOrdersAttempted";
	String YFS_NUM_FUTURE_DATE_FAILURES = "NumFutureDateFailures";
	String YFS_NUM_ORDERS_CANNOT_BE_PROCESSED_FAILURES = "NumOrdersCannotBeProcessedFailures";
	String YFS_NUM_NEGOTIATIONS_PROCESSED = "NumNegotiationsProcessed";
	String YFS_NUM_NEGOTIATIONS_PUBLISHED = "NumNegotiationsPublished";
	String YFS_NUM_NEGOTIATIONS_REQUIRING_ALERT = "NumNegotiationsRequiringAlert";
	String YFS_NUM_NEGOTIATIONS_CREATED = "NumNegotiationsCreated";
	String YFS_NUM_INVOICES_SENT = "NumInvoicesSent";
	String YFS_NUM_CHARGE_REQS_CREATED = "NumChargeReqsCreated";
	String YFS_NUM_AUTHORIZATION_REQS_CREATED = "NumAuthorizationReqsCreated";

	// * PURGE STATISTICS
	String YFS_NUM_ORDER_HISTORIES_PURGED = "NumOrderHistoriesPurged";
	String YFS_NUM_ORDERS_PURGED = "NumOrdersPurged";
	String YFS_NUM_PRICE_SETS_PURGED = "NumPriceSetsPurged";
	String YFS_NUM_STATUS_AUDITS_PURGED = "NumStatusAuditsPurged";
	String YFS_NUM_NEGOTIATIONS_PURGED = "NumNegotiationsPurged";
	String YFS_NUM_NEGOTIATION_HISTORIES_PURGED = "NumNegotiationHistoriesPurged";
	String YFS_NUM_RECEIPTS_CLOSED = "NumReceiptsClosed";
	String YFS_NUM_RECEIPT_LINES_PURGED = "NumReceiptLinesPurged";
	String YFS_NUM_RECEIPTS_PURGED = "NumReceiptsPurged";
	/**
	 * The value and the constant name differ in wording here and on the next line, so search by
	 * the value string when tracing these purge statistics.
	 */
	String YFS_NUM_H_RECEIPT_LINES_PURGED = "NumReceiptLineHistoriesPurged";
	String YFS_NUM_H_RECEIPTS_PURGED = "NumReceiptHistoriesPurged";

    

	/**
	 * Unlike the other values, which begin with Num, this one spells out NumberOf, so lookups must
	 * use the exact string.
	 */
	String YFS_NUM_LINES_SHIPPED = "NumberOfOrderLinesShipped";
	/*
	 * NumOrdersRequiredReschedule - number of orders that required rescheduling.
	 */
	String YFS_NUM_ORDERS_REQUIRED_RESCHEDULE = "NumOrdersRequiredReschedule";
	
	String YFS_NUM_OPPORTUNITY_PURGED = "NumOpportunityPurged";
	String YFS_NUM_H_OPPORTUNITY_PURGED = "NumOpportunityHistoryPurged";
	/**
	 * Unlike the counts above, the value names a total delay in minutes, so readers should treat
	 * it as a duration rather than a count.
	 */
	String YFS_RTAM_PROCESSING_DELAY = "RTAMProcessingTotalDelayInMinutes";
}
