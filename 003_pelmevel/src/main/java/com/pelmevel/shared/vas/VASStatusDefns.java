/*
 * Work order status codes, kept as numeric strings, for the created, confirmed and cancelled
 * states.
 */
package com.pelmevel.shared.vas;

public interface VASStatusDefns
{
	public static final String VAS_WORK_ORDER_STATUS_CREATED = "1100";
	public static final String VAS_WORK_ORDER_STATUS_CONFIRMED = "1400";
	public static final String VAS_WORK_ORDER_STATUS_CANCELLED = "1600";
}
