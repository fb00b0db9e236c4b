package com.pelmevel.omp.business.promising.dynamicShipDates;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

/**
 * <br>This class subclasses OMPDynamicShipDate and overrides its behaviour
 * for dates computed for notification schedules.<br>
 * <br>In particular, it overrides the method to adjust min notification
 * time offset in order to ensure that only the 
 * {@link OMPDynamicShipDate#maxShipmentDate} is adjusted.</br>
 */
public class OMPDynamicNSShipDate extends OMPDynamicShipDate {

	/**
	 * This will setup the shipping dates for a OMPDynamicNSShipDate object.
	 *  
	 * @param shipDate
	 * 		The items' shipping date at the procurement node.
	 * @param effStartDate
	 * 		The effective start date of the shipping dates at the procurement
	 * 		node.
	 * @param effEndDate
	 * 		The effective end date of the shipping dates at the procurement
	 * 		node.
	 * @param sShipNodeKey
	 * 		The key of the ship node that this shipping time corresponds to.
	 * @param sProcurementNode
	 * 		The key of the procurement node that this shipping time corresponds to.
	 * @param previous
	 * 		The previous dynamic ship date corresponding to the same source node.
	 */
	public OMPDynamicNSShipDate(YTimestamp shipDate, YTimestamp effStartDate,
			YTimestamp effEndDate, String sShipNodeKey,
			String sProcurementNode, OMPDynamicShipDate previous) {
		// The previous date is kept so the inherited start-date adjustment can read its nodes,
		// though this subclass's override never calls it.
		super(shipDate, effStartDate, effEndDate, sShipNodeKey, sProcurementNode,
			previous);
	}

	/**
	 * Create a new OMPDynamicNSShipDate from the existing one passed as a
	 * parameter.
	 * 
	 * @param shipDate
	 * 		The OMPDynamicShipDate from which a copy will be made.
	 */
	public OMPDynamicNSShipDate(OMPDynamicShipDate shipDate) {
		// Copying through the base constructor shares the timestamps and builds a key, so the copy
		// can be adjusted without touching the cached original's fields.
		super(shipDate);
	}

	/**
	 * See {@link OMPDynamicShipDate#adjustDatesForMinNotificationTime(YFSContext, String, long)}.
	 * <br>This implementation will only move the {@link OMPDynamicShipDate#maxShipmentDate}
	 * forward by the min notification time.</br>
	 */
	@Override
	public void adjustDatesForMinNotificationTime(YFSContext ctx, String inventoryOrganizationCode, long itemNotificationTime) {

		// Notification times are in hours, so 3600 turns them into seconds; an item time of 2 and
		// a largest node time of 5 give 18000. The outer max keeps the shift from being negative,
		// so the max shipment date only ever moves forward, unlike the base class.
		long notificationTime = Math.max(0,
				Math.max(itemNotificationTime,
						getNodeNotificationTime(ctx, inventoryOrganizationCode))*3600);

		// Only the max shipment date moves here; the effective window keeps its cached bounds, and
		// the key is rebuilt from the new date.
		adjustMaxShipmentDate(notificationTime);
	}

	/**
	 * See {@link OMPDynamicShipDate#forNotificationSchedule()}. 
	 * <br>This implementation will return <code>true</code>.</br>
	 */
	@Override
	public boolean forNotificationSchedule() {
		// Callers use this flag to tell notification-schedule dates from ordinary ones without
		// checking the type.
		return true;
	}
}
