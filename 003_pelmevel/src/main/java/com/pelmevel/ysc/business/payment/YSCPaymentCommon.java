package com.pelmevel.ysc.business.payment;

/**
 * Payment logic shared beyond orders; the order's payment common class builds on it.
 */
public class YSCPaymentCommon {
}
