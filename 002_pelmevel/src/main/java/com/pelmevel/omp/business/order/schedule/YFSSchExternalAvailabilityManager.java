package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseExternalAvailabilityManager;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * Decides, by scheduling mode and order rules, whether availability has to be fetched from the
 * promising server.
 */
public class YFSSchExternalAvailabilityManager extends
		YFSPromiseExternalAvailabilityManager {
	
	/**Decides whether the promising server has to be called.
	 * 
	 * @param oEnv
	 * @param oSchHeader
	 * @return true if the promising server call is required, else false.
	 */
	public static boolean isPromisingServerCallRequired(YFSContext oEnv, YFSSchHeader oSchHeader) {
		
		//If re-scheduling then the promising call is always made.
		if(oSchHeader.isRescheduling()) {
			return true;			
		} else if(oSchHeader.isReleaseMode()) {			
			// Even if the order is completely reserved, availability is checked unless the order rule disables it.
			return checkAvailabilityForRelease(oEnv, oSchHeader);		
		} else if(!oSchHeader.isScheduleMode() && !oSchHeader.isInquireMode()) {
			//Check for reservationIDs even if the order is completely reserved, unless the order rule disables it.
			return isReservationIDCheckRequired(oEnv, oSchHeader);
		} else {
			//The call is skipped only when the complete order is reserved and the order rule disables the check.
			if(!isOrderCompletelyReserved(oEnv, oSchHeader)) {
				return true;
			} else {
				return checkAvailabilityforSchedule(oEnv, oSchHeader);
			}			
		}		
	}	

	/** This will check if order lines are completely reserved.
	 * 
	 * @param oEnv
	 * @param oSchHeader
	 */
	public static boolean isOrderCompletelyReserved(YFSContext oEnv, YFSSchHeader oSchHeader) {

		// Returns true for an order with no promise lines, so an empty order counts as fully
		// reserved.
		Iterator i = oSchHeader.getColPromiseLine().iterator();
		while(i.hasNext()) {
			YFSPromiseLine oLine = (YFSPromiseLine)i.next();
			// Summary lines and bundle parents carry no reservation of their own and are skipped.
			if(oLine.isSummaryLine() || oLine.isBundleParent()){
				continue;
			}
			// Lines that are not merchandise, and merchandise lines without an order line
			// reference, never make this return false.
			if(oLine.isMerchandiseLine()){
				if(!YFCCommon.isVoid(((YFSPromiseProdLine)oLine).getOrderLineReference())){
					// Assumes the reference resolves to a line; a null result here would throw.
					YFS_Order_Line orderLine =oSchHeader.getOrderHeader().getOrderLine(oEnv, ((YFSPromiseProdLine)oLine).getOrderLineReference(), 0L, 0L);
					if(!orderLine.isOrderLineCompletelyReserved()){
						return false;
					}
				}
			}			
		}
		return true;
	}

	private static boolean checkAvailabilityForRelease(YFSContext oEnv, YFSSchHeader oSchHeader) {
		String sRuleValue = oSchHeader.getOrderHeader().getOrderRule(oEnv,"DO_NOT_CHECK_AVAILABILITY_DURING_RELEASE");
		// Only the exact value "Y" turns the check off; a null, blank or any other value keeps the
		// call.
		if(!YFCCommon.equals(sRuleValue, "Y")) {
			return true;
		}
		return false;
	}
	
	private static boolean isReservationIDCheckRequired(YFSContext oEnv, YFSSchHeader oSchHeader) {
		
		String sRuleValue = oSchHeader.getOrderHeader().getOrderRule(oEnv,"DO_NOT_CHECK_RESERVATIONID_ON_OLR");
		// Same rule as for release: anything but "Y" means reservation IDs are checked.
		if(!YFCCommon.equals(sRuleValue, "Y")) {
			return true;
		}
		return false;
	}
	
	private static boolean checkAvailabilityforSchedule(YFSContext oEnv, YFSSchHeader oSchHeader) {
		
		String sRuleValue = oSchHeader.getOrderHeader().getOrderRule(oEnv,"DO_NOT_CHECK_AVAILABILITY_DURING_SCHEDULE");
		// A missing rule value counts as "check availability".
		if(!YFCCommon.equals(sRuleValue, "Y")) {
			return true;
		}
		return false;
	}
}
