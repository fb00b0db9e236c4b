package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineAssignmentGenerator;
import com.pelmevel.omp.business.promising.YFSPromiseLineBaseImpl;
import com.pelmevel.omp.business.promising.YFSPromiseNode;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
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

/**
 * Builds the choices for a kit parent line by folding the choices of its component lines into one
 * choice per bucket.
 */
public class YFSPromiseAssignmentGeneratorKitParent implements  YFSPromiseLineAssignmentGenerator {
	
	/**
	 * One shared stateless instance; the private constructor keeps callers on getInstance().
	 */
	private static YFSPromiseLineAssignmentGenerator instance = new YFSPromiseAssignmentGeneratorKitParent ();
	
	private YFSPromiseAssignmentGeneratorKitParent () {
	}

	public static YFSPromiseLineAssignmentGenerator getInstance () {
		return instance;
	}
/**
 * 
 * The promise line is the kit line. The choices of the component lines are
 * consolidated into choices for the kit line.
 */
	@Override
	public void createPromiseLineChoices (YFSContext oEnv , YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
		// bucket by demand type, demand key, exceptions
		Map requiredMap = new HashMap (); // not really used here
		
		// Filled per bucket key; a bucket only becomes a kit choice when every component
		// contributes to it.
		Map remainingPossibleMap = new HashMap ();
		
		YFSPromiseLineBaseImpl kitParentLine = (YFSPromiseLineBaseImpl) oPromiseLine;
		Collection compLineSchedules = kitParentLine.getSummaryLineChildren();  // pick up qty summary collapsed assignments
		// Component choices must exist before they are summarised, or the buckets come out empty.
		ensureChildHaveChoicesGenerated(oEnv, compLineSchedules);
		// A quantity check constraint is attached once per call, even when no kit choice results.
		attachQtyConstraint ( oPromiseHeader, (YFSPromiseProdLine)oPromiseLine);
		// bucket by demand : Supply , firstship date, exceptions
		YFSPromiseUtil.getProdNodeDateSummary(compLineSchedules ,  requiredMap, remainingPossibleMap );
		Collection possibleKeySet = remainingPossibleMap.keySet();
		Iterator i = possibleKeySet.iterator();
		while ( i.hasNext()) {
			// see if this matches with the number of components , else there is some exception
			int iTotal = 0;
			String key = (String)i.next();
			Collection col =   (Collection) remainingPossibleMap.get(key);
			if ( col != null ) {
				iTotal = col.size();
			}
			// A bucket with fewer entries than there are component lines means some component
			// cannot ship from that node and date, so no kit choice is made for it. col is
			// dereferenced here, so a null bucket would throw.
			if ( col.size() == compLineSchedules.size() ) {
				// consolidate the assignment into one for kit parent
				generateChoiceForKitParent( oEnv, oPromiseHeader, oPromiseLine, col);
			}
		}
		
	}
	
	/**
	 * Generates choices only for children that have none yet, so repeated calls do not regenerate
	 * them.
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
	 * The kit quantity range is the intersection of the component ranges: largest minimum,
	 * smallest maximum. Priority is the lowest one seen. Components of min 2 and 3 with max 10 and
	 * 8 give a kit range of 3 to 8.
	 */
	private void generateChoiceForKitParent( YFSContext oEnv , YFSPromiseHeader oPromiseHeader,YFSPromiseLine oPromiseLine, Collection childAssignments) {
		/**
		 * The algorithm here is very trivial. We assume that the caling algo has ensured
		 * that all these child assignments have the same nodes across the line choices.
		 * Now all we have to do for the assignment are 
		 * a) min quantity , b) max quantity , c) nodekey/firstship date  d) priority 
		 */
		double dMinQty = -1;
		// -1 marks "not yet set", so the first child always seeds each value.
		double dMaxQty = -1;
		double dPriority = -1;
		Iterator i = childAssignments.iterator();
		while ( i.hasNext()) {
			YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice) i.next();
			if ( dMinQty == -1 || dMinQty < oAssignment.getMinParentValue() ) {
				dMinQty = oAssignment.getMinParentValue();
			}
			if ( dMaxQty == -1 || YFCDoubleUtils.greaterThan(dMaxQty, oAssignment.getMaxParentValue())) {
				dMaxQty = oAssignment.getMaxParentValue();
			}
			if ( dPriority == -1 || YFCDoubleUtils.greaterThan(dPriority,oAssignment.getPriority())) {
				dPriority = oAssignment.getPriority();
			}
		}
		// see if we have orderline limitation on minqty per assignment
		if ( YFCDoubleUtils.greaterThan(oPromiseLine.getMinimumQuantityPerAssignment(), dMinQty )) {
			dMinQty = oPromiseLine.getMinimumQuantityPerAssignment();
		}
		// Skips the bucket when the range is empty or the maximum is not positive.
		if ( dMinQty > dMaxQty || YFCDoubleUtils.greaterThan( dMaxQty , 0) == false ) {
			return;
		}
		// Node, ship date and time windows are copied from the first child; all children in a
		// bucket are taken to share them.
		YFSPromiseProdLineChoice oAssignment = getNewAssignment(oEnv , oPromiseHeader,  (YFSPromiseProdLine)oPromiseLine,(YFSPromiseProdLineChoice)childAssignments.iterator().next(), dMinQty, dMaxQty, dPriority);
		YFSPromiseProdLineChoice oChildAssignment = null;
		
		// wire the child assignments to the new parent assignment
		i = childAssignments.iterator();
		// Each child choice is linked to the new kit choice so they are scheduled together.
		while ( i.hasNext()) {
			oChildAssignment = (YFSPromiseProdLineChoice)i.next();
			oChildAssignment.setParent(oAssignment);	
		}
		oAssignment.setProblem(oPromiseHeader);
		oPromiseLine.addPossible(oAssignment);
		
	}
	
	private YFSPromiseProdLineChoice getNewAssignment(YFSContext oEnv , YFSPromiseHeader oPromiseHeader,YFSPromiseProdLine oPromiseLine, YFSPromiseProdLineChoice oChildAssignment, double dMinQty , double dMaxQty, double dPriority ) {
		YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice  (oPromiseHeader); 
		oAssignment.setNodeKey( oChildAssignment.getNodeKey());
		oAssignment.setOrganization_Code(oChildAssignment.getOrganization_Code());
		// With a node key, the range is the computed one; without one the minimum drops to 0.
		if ( !YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
			oAssignment.getQuantityVar().setInitialRange(dMinQty, dMaxQty);
			oAssignment.getInvQtyVar().setInitialRange(dMinQty, dMaxQty);
		} else {
			// special case of 'prepare kit' for unfulfilled part of the parent
			oAssignment.getQuantityVar().setInitialRange(0, dMaxQty);
			oAssignment.getInvQtyVar().setInitialRange(0, dMaxQty);
		}
		oAssignment.setFirstShipDate(oChildAssignment.getFirstShipDate()); // just take from any refernce 
		oAssignment.setPromiseLine(oPromiseLine);
		if ( !YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
			// Address data is looked up only when there is a node, since it depends on the node.
			YFSPromiseNode promiseNode = oPromiseHeader.getPromiseNode((oChildAssignment.getNodeKey()) );
			oAssignment.setAddressData(promiseNode.getAddressData(oEnv, oPromiseHeader,oPromiseLine));
			
		}
		// priority of the component lines is used as the score
		oAssignment.setPriority(dPriority);
		oAssignment.getShipTSVar().setInitialRange(oChildAssignment.getShipTSVar().getMinValue(), oChildAssignment.getShipTSVar().getMaxValue());
		oAssignment.getDeliveryTSVar().setInitialRange(oChildAssignment.getDeliveryTSVar().getMinValue(), oChildAssignment.getDeliveryTSVar().getMaxValue());
		// The last availability date is set to the high date, leaving it unbounded.
		oAssignment.setLastAvailabilityDate ( YDate.getHighDate());
		return oAssignment;
	}
	
	private static void attachQtyConstraint ( YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine) {
		YFSPromiseQtyCheckConstraint oQtyCheckX = new YFSPromiseQtyCheckConstraint();
		oQtyCheckX.setPromiseLine( oPromiseLine);
		oPromiseHeader.addConstraintCreatedByEngine(oQtyCheckX);
	}	

}
