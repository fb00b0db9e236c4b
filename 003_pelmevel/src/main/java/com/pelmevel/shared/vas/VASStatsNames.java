/*
 * Counter names for monitored, created and purged work orders, purged histories and created
 * appointments; interface fields without modifiers are still public, static and final.
 */
package com.pelmevel.shared.vas;

public interface VASStatsNames  
{
	static final String NUM_WORK_ORDERS_MONITORED = "NumWorkOrdersMonitored";
	static final String NUM_WORK_ORDERS_PURGED    = "NumWorkOrdersPurged";
	static final String NUM_H_WORK_ORDERS_PURGED  = "NumWorkOrderHistoriesPurged";
	static final String NUM_WORK_ORDERS_CREATED  = "NumWorkOrdersCreated";
	static final String NUM_WORK_ORDER_APPT_CREATED  = "NumberOfAppointmentsCreated";
}
