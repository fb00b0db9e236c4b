/*
 * Builds promise choices for a summary line by merging the choices already made for its child
 * schedule lines. createPromiseLineChoices first makes sure every child has its own choices and
 * attaches a quantity-check constraint to the header. It then uses YFSPromiseUtil to group the
 * children's choices into buckets. Each bucket is turned by generateChoicesForSummary into one
 * summed choice, which is added to the summary line's possible choices. The class keeps no
 * per-call state, so one shared instance serves every caller.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineAssignmentGenerator;
import com.pelmevel.omp.business.promising.YFSPromiseLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseQtyCheckConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YFSPromiseAssignmentGeneratorSummary implements  YFSPromiseLineAssignmentGenerator {
	
	private static YFSPromiseLineAssignmentGenerator instance = new YFSPromiseAssignmentGeneratorSummary ();
	
	/**
	 * The constructor is private, so getInstance is the only way to obtain the generator.
	 */
	private YFSPromiseAssignmentGeneratorSummary () {
	}

	public static YFSPromiseLineAssignmentGenerator getInstance () {
		return instance;
	}
	
	/**
	 * The line must be a YFSSchSummaryPromiseLine; any other type throws ClassCastException at the
	 * cast below.
	 */
	@Override
	public void createPromiseLineChoices (YFSContext oEnv , YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
		// bucket by demand type, demand key, exceptions
		Map requiredMap = new HashMap ();
		Map remainingPossibleMap = new HashMap ();
		
		YFSSchSummaryPromiseLine summaryLine = (YFSSchSummaryPromiseLine) oPromiseLine;
		Collection childLineSchedules = summaryLine.getSchedulePromiseLines();
		// The children's choices must exist before the bucketing call reads them.
		ensureChildHaveChoicesGenerated(oEnv, childLineSchedules);
		attachQtyConstraint ( oPromiseHeader, oPromiseLine);
		// bucket by demand : Supply , firstship date, exceptions
		YFSPromiseUtil.getProdNodeDateSummary(childLineSchedules ,  requiredMap, remainingPossibleMap );
		Collection possibleKeySet = remainingPossibleMap.keySet();
		Iterator i = possibleKeySet.iterator();
		// Each bucket yields exactly one summary choice; an empty bucket would make
		// iterator().next() in the merge step throw NoSuchElementException.
		while ( i.hasNext()) {
			String key = (String)i.next();
			Collection col =   (Collection) remainingPossibleMap.get(key);
			generateChoicesForSummary ( oEnv, oPromiseHeader, oPromiseLine, col);
		}
		
	}
	
	/**
	 * Only children whose extension reports that choices are not yet generated are processed, so
	 * children that already have choices keep them.
	 */
	private void ensureChildHaveChoicesGenerated( YFSContext oEnv ,  Collection childLineSchedules ) {
		Iterator i = childLineSchedules.iterator();
		while (i.hasNext() ) {
			YFSPromiseLine line = (YFSPromiseLine) i.next();
			if ( !line.getPromiseLineExtension().isChoicesGenerated()) {
				line.generateChoices(oEnv);
			}
		}
	}
	/**
	 * The range is the smallest child minimum to the sum of child maxima, capped at the total
	 * required quantity and floored by the per-assignment minimum; e.g. children [2,5] and [3,4]
	 * give [2,9], a requirement of 6 gives [2,6], and a minimum per assignment of 4 gives [4,6].
	 */
	private void generateChoicesForSummary( YFSContext oEnv , YFSPromiseHeader oPromiseHeader,YFSPromiseLine oPromiseLine, Collection childAssignments) {
		/**
		 * The summation happens  at node and first ship date 
		 * here
		 */
		double dMinQty = -1;
		// The maximum starts at 0 because it accumulates a sum, while the minimum's -1 marks it as
		// not yet set.
		double dMaxQty = 0;
		double dPriority = -1;
		Iterator i = childAssignments.iterator();
		while ( i.hasNext()) {
			YFSPromiseLineChoice oAssignment = (YFSPromiseLineChoice) i.next();
			// The first child always sets the minimum through the -1 test; after that, only a
			// smaller value replaces it.
			if ( dMinQty == -1 || YFCDoubleUtils.greaterThan( dMinQty,oAssignment.getQuantityVar().getMinValue())) {
				dMinQty = oAssignment.getQuantityVar().getMinValue();
			}
			dMaxQty += oAssignment.getQuantityVar().getMaxValue() ;
		}
		// cap at the total required qty and adhere to order line restriction # of min qty per assignment
		if ( YFCDoubleUtils.greaterThan(dMaxQty,oPromiseLine.getTotalRequiredQty())) {
			dMaxQty = oPromiseLine.getTotalRequiredQty();
		}
		if ( YFCDoubleUtils.greaterThan(oPromiseLine.getMinimumQuantityPerAssignment(), dMinQty )) {
			dMinQty = oPromiseLine.getMinimumQuantityPerAssignment();
		}
		// The first child in the bucket is the reference for the node, organization, first ship
		// date, address and time windows; it must be a YFSPromiseProdLineChoice or the cast
		// throws.
		YFSPromiseLineChoice oAssignment = getNewAssignment(oEnv , oPromiseHeader,  oPromiseLine,(YFSPromiseProdLineChoice)childAssignments.iterator().next(), dMinQty, dMaxQty);
		oAssignment.setProblem(oPromiseHeader);
		oPromiseLine.addPossible(oAssignment);
	}
	private YFSPromiseLineChoice getNewAssignment(YFSContext oEnv , YFSPromiseHeader oPromiseHeader,YFSPromiseLine oPromiseLine, YFSPromiseProdLineChoice oChildAssignment, double dMinQty , double dMaxQty ) {
		YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice  (oPromiseHeader); 
		oAssignment.setNodeKey( oChildAssignment.getNodeKey());
		oAssignment.setOrganization_Code(oChildAssignment.getOrganization_Code());
		oAssignment.setFirstShipDate(oChildAssignment.getFirstShipDate()); // take from any reference
		if ( !YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
			oAssignment.getQuantityVar().setInitialRange(dMinQty, dMaxQty);
			oAssignment.getInvQtyVar().setInitialRange(dMinQty, dMaxQty);
		} else {
			// no node: allow a zero quantity
			oAssignment.getQuantityVar().setInitialRange(0, dMaxQty);
			oAssignment.getInvQtyVar().setInitialRange(0, dMaxQty);
		}
		oAssignment.setPromiseLine(oPromiseLine);
		// The priority is fixed at 0; the children's priorities are not carried over.
		oAssignment.setPriority(0);
		if ( !YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
			// The address is copied only when the reference has a node key; otherwise it is left
			// unset.
			oAssignment.setAddressData (  oChildAssignment.getAddressData());
		} 
		// The ship and delivery windows come from the reference child alone, not from the combined
		// bucket.
		oAssignment.getShipTSVar().setInitialRange(oChildAssignment.getShipTSVar().getMinValue(), oChildAssignment.getShipTSVar().getMaxValue());
		oAssignment.getDeliveryTSVar().setInitialRange(oChildAssignment.getDeliveryTSVar().getMinValue(), oChildAssignment.getDeliveryTSVar().getMaxValue());
		oAssignment.setLastAvailabilityDate ( YDate.getHighDate());
		return oAssignment;
	}
	/**
	 * Ties a new quantity-check constraint to this line and registers it with the header as
	 * engine-created.
	 */
	private static void attachQtyConstraint ( YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
		YFSPromiseQtyCheckConstraint oQtyCheckX = new YFSPromiseQtyCheckConstraint();
		oQtyCheckX.setPromiseLine(oPromiseLine);
		oPromiseHeader.addConstraintCreatedByEngine(oQtyCheckX);
	}	
}
