/*
 * Holds string constants for process type identifiers; each value is the literal code itself, such
 * as ORDER_FULFILLMENT, shared through this interface.
 */
package com.pelmevel.util;

public interface YFCProcessTypes
{
	public static final String YFS_ORDER_FULFILLMENT = "ORDER_FULFILLMENT";
	public static final String YFS_PLANNED_ORDER_FULFILLMENT = "PLAN_ORDER_FULFILLMENT";
	public static final String YFS_NEGOTIATION_PROCESS = "ORDER_NEGOTIATION";
	public static final String YFS_RELEASE_NEGOTIATION_PROCESS = "RELEASE_NEGOTIATION";
	public static final String YFS_PLAN_ORDER__NEGOTIATION_PROCESS = "PLAN_ORDER_NEGOTIATION";
	public static final String YFS_OPPORTUNITY_FULFILLMENT = "OPPORTUNITY_FULFILLMENT";
}
