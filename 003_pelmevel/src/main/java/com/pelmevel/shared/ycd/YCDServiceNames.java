/*
 * Names services as string constants, each a full name that includes its trailing suffix, so a
 * lookup has to use the whole exact string; rebuilding a name from parts or dropping the suffix
 * gives a different one. The members are implicitly public static final and are copied into using
 * classes at compile time, so those classes must be recompiled after a value changes.
 */
package com.pelmevel.shared.ycd;

/**
 * This interface holds service names used in 
 * order fulfillment related applications.
 * 
 */
public interface YCDServiceNames {
	public static final String YCD_EXECUTE_COLLECTION_CREDIT_CARD ="YCD_ExecuteCollectionCreditCard_Proxy_1.0"; 
	public static final String YCD_EXECUTE_COLLECTION_CHECK ="YCD_ExecuteCollectionCheck_Proxy_3.0";
	public static final String YCD_EXECUTE_COLLECTION_SVC="YCD_ExecuteCollectionSVC_Proxy_1.0";
	public static final String YCD_EXECUTE_REFUND_CHECK ="YCD_ExecuteCollectionRefundCheck_Proxy_1.0";
	public static final String YCD_PAYMENT_DECLINED_ALERT ="YCD_PaymentDeclinedAlert_Proxy_1.0"; 
	public static final String YCD_PAYMENT_HARD_DECLINED_ALERT ="YCD_PaymentHardDeclinedAlert_Proxy_1.0";
	public static final String YCD_PAYMENT_AUTH_RETRY_LIMIT_ALERT ="YCD_PaymentAuthRetryLimitAlert_Proxy_1.0";
	public static final String YCD_PAYMENT_SRVC_UNAVAIL_ALERT ="YCD_PaymentServiceUnavailableAlert_Proxy_1.0";
	public static final String YCD_FRAUD_CHECK_SERVICE="YCD_FraudCheck_Proxy_1.0";
	public static final String YCD_DUPLICATE_ORDER_ALERT_SERVICE = "YCD_RaiseDuplicateOrderAlert_1.0";
	public static final String SERVICE_POPULATE_MAIL ="YCD_Populate_Order_Email_8.5";
}
