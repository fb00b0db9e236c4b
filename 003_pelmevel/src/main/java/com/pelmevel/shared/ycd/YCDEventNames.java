/*
 * Holds four event name constants whose string values differ from their constant names; for
 * example, YCD_COLLECTION_FAILURE_EVENT holds COLLECTION_FAILED.
 */
package com.pelmevel.shared.ycd;

public interface YCDEventNames {
	public static final String  YCD_COLLECTION_FAILURE_EVENT = "COLLECTION_FAILED";
	
	public static final String  AVS_FAILED_EVENT = "VERIFY_ADDRESS_FAILED";
	
	public static final String  YCD_ON_FRAUDULENT_ORDER_EVENT = "ON_FRAUDULENT_ORDER";
	
	public static final String  YCD_ON_DUPLICATE_ORDER_EVENT = "ON_DUPLICATE_ORDER";

}
