/*
 * Picks the better of two product assignments, two service assignments, or two complete promise
 * solutions, putting node priority first in each case. Each method walks a fixed chain of criteria
 * and returns at the first one that separates the candidates, keeping the first argument when all
 * tie. Product comparisons record the losing assignment in the sourcing audit cache with the code
 * of the deciding criterion, while service comparisons record nothing. Solution comparison checks
 * empty nodes, priorities, empty choices and cost before it looks at any working date.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDateUtils;

public class YFSPromiseComparorPCD extends YFSPromiseAssignmentComparor {

	
	
	/**
	 * Order: blank node key, priority, distance, landed cost, current state, quantity, then
	 * earliest delivery timestamp.
	 */
	public YFSPromiseProdLineChoice weighTwoAssignments(
			YFSPromiseProdLineChoice oAssign1, double dAssign1Qty,
			YFSPromiseProdLineChoice oAssign2, double dAssign2Qty,
			final YFSPromiseHeader oPromiseHeader) {
					
		// A blank node key loses without an audit entry; if both keys are blank, oAssign2 is
		// returned.
		if (YFCUtils.isVoid(oAssign1.getNodeKey()))
			return oAssign2;
	
		if (YFCUtils.isVoid(oAssign2.getNodeKey()))
			return oAssign1;
		
		int priority1 = oAssign1.getPriority();
		int priority2 = oAssign2.getPriority();
		
		// A lower priority number wins, e.g. 1 against 3 keeps oAssign1 and logs oAssign2.
		if (priority1 < priority2) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager()
					.captureExcludedAssignmentFromAssignmentComparison(
							oAssign2, "NODE_PRIORITY_COMPARISON");
			return oAssign1;
	
		}
		if (priority1 > priority2) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager()
					.captureExcludedAssignmentFromAssignmentComparison(
							oAssign1, "NODE_PRIORITY_COMPARISON");
			return oAssign2;
		}
		
		
		double distance1 = oAssign1.getDistance();
		double distance2 = oAssign2.getDistance();
		if (distance1 < distance2) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager()
					.captureExcludedAssignmentFromAssignmentComparison(
							oAssign2, "DISTANCE_COMPARISON");
	
			return oAssign1;
	
		}
		if (distance1 > distance2) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager()
					.captureExcludedAssignmentFromAssignmentComparison(
							oAssign1, "DISTANCE_COMPARISON");	
			return oAssign2;
		}
		
		//if landed cost is used then consider that
		if (oPromiseHeader.isLandedCostUsed() && oAssign1.getPromiseLine().isMerchandiseLine()) {
			// Reached only when the header uses landed cost and oAssign1's line is a merchandise
			// line; a null result means undecided.
			YFSPromiseLineChoice oSelection  = weighProdChoiceBasedOnCost(oAssign1, oAssign2, oPromiseHeader);
			if (oSelection != null) {
				if (oSelection == oAssign1) {
					YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "LANDED_COST_COMPARISON");					
				}else {
					YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "LANDED_COST_COMPARISON");					
				}
				// The cast relies on the inherited weigher returning one of the two product
				// choices passed in.
				return (YFSPromiseProdLineChoice)oSelection;
			}
		}
		
		// A null result from the inherited weigher means undecided, and the comparison falls
		// through to quantity.
		YFSPromiseLineChoice oSelection = weighBasedOnCurrentState(
				oAssign1, oAssign2, oPromiseHeader);
		if (oSelection != null) {
			if (oSelection == oAssign1) {
				YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "CURRENT_STATE_COMPARISON");				
			}else {
				YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "CURRENT_STATE_COMPARISON");				
			}
			return (YFSPromiseProdLineChoice) oSelection;
	
		}
		
		
		
		// Quantity is compared before delivery date, so 10 against 4 keeps oAssign1 even if
		// oAssign2 delivers sooner; the reason code here is MAX_QUANTITY.
		if (dAssign1Qty > dAssign2Qty){
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "MAX_QUANTITY");
			return oAssign1;
		}	
		
		if (dAssign1Qty < dAssign2Qty){
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "MAX_QUANTITY");
			return oAssign2;
		}
		
		
		
		// Reached only after priority, distance, cost, state and quantity have all tied; the
		// strictly earlier timestamp wins.
		if (oAssign1.getMinDeliveryTS().before(oAssign2.getMinDeliveryTS())) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "DELIVERY_DATE_COMPARISON");
			return oAssign1;
		}
		if (oAssign2.getMinDeliveryTS().before(oAssign1.getMinDeliveryTS())) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "DELIVERY_DATE_COMPARISON");	
			return oAssign2;
		}

		// A full tie keeps the first argument.
		return oAssign1;
	}

	
	/**
	 * Same pattern for service choices, but nothing is written to the sourcing audit.
	 */
	public YFSPromiseSrvcLineChoice weighTwoSrvcAssignments(
			YFSPromiseSrvcLineChoice oAssign1,
			YFSPromiseSrvcLineChoice oAssign2, YFSPromiseHeader oPromiseHeader) {
		// Blankness is tested on getKey here, not on a node key; if both keys are blank, oAssign2
		// is returned.
		if (YFCUtils.isVoid(oAssign1.getKey()))
			return oAssign2;
		if (YFCUtils.isVoid(oAssign2.getKey()))
			return oAssign1;
		
		int priority1 = oAssign1.getPriority();
		int priority2 = oAssign2.getPriority();
		
		// A lower priority number wins.
		if (priority1 < priority2) {
				
			return oAssign1;
	
		}
		if (priority1 > priority2) {
			return oAssign2;
		}
		//Resource Pool date
		if (YFCDateUtils.LT(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(),true)
				||
				(YFCDateUtils.EQ(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(),true)
						&& oAssign1.getStartTime().lt(oAssign2.getStartTime())
				)
		) {
				
			// An earlier resource pool date wins; on the same date the earlier start time wins,
			// e.g. starts of 09:00 and 11:00 keep oAssign1.
			return oAssign1;
	
		}
		if (YFCDateUtils.GT(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(),true)
				||
				(YFCDateUtils.EQ(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(),true)
						&& oAssign1.getStartTime().gt(oAssign2.getStartTime())
				)				
				) {
			// Equal dates with equal start times reach neither branch and fall through to current
			// state.
			return oAssign2;
		}		
		//final tie breaker is the current state
		
		YFSPromiseLineChoice oSelection = weighBasedOnCurrentState(
				oAssign1, oAssign2, oPromiseHeader);
		if (oSelection != null) {
	
			// The cast relies on the inherited weigher returning one of the two service choices
			// passed in.
			return (YFSPromiseSrvcLineChoice) oSelection;
	
		}	
		
		return oAssign1;
	}


	/**
	 * Returns the non-null argument if the other is null. Otherwise lower counts, priorities and
	 * cost are better, and working dates are used only near the end.
	 */
	public YFSPromiseSolution weighTwoSolutions(YFSPromiseSolution solution1,
			YFSPromiseSolution solution2) {
		if (solution1 == null)
			return solution2;
		if (solution2 == null)
			return solution1;
	
		// Fewer empty nodes wins first.
		if (solution1.getEmptyNodeQty() > solution2.getEmptyNodeQty())
			return solution2;
		if (solution1.getEmptyNodeQty() < solution2.getEmptyNodeQty())
			return solution1;
	
		
		// A higher least priority value loses, then a higher max priority value loses.
		if (solution1.getLeastPriority() > solution2.getLeastPriority())
			return solution2;
		if (solution1.getLeastPriority() < solution2.getLeastPriority())
			return solution1;
	
	
		if (solution1.getMaxPriority() > solution2.getMaxPriority())
			return solution2;
		if (solution1.getMaxPriority() < solution2.getMaxPriority())
			return solution1;
	
		// Null from this per-line helper means no decision, so the chain continues.
		YFSPromiseSolution oLeastPrioritySoln = weighTwoSolutionsBasedOnLeastPriorityOfEachPromiseLine(solution1.getPromiseHeader(), solution1, solution2);
		if (oLeastPrioritySoln != null) {
			return oLeastPrioritySoln;
		}
		
		
		
		
		// Fewer empty choices wins, e.g. 1 against 3 keeps solution1.
		if (solution1.getEmptyChoiceCount() > solution2.getEmptyChoiceCount())
			return solution2;
		
		if (solution2.getEmptyChoiceCount() > solution1.getEmptyChoiceCount())
			return solution1;		
	
		// Lower cost wins, then fewer node dates.
		if (solution1.getSolutionCost() < solution2.getSolutionCost())
			return solution1;
		if (solution1.getSolutionCost() > solution2.getSolutionCost())
			return solution2;
		
		if (solution1.getNodeDateCount() > solution2.getNodeDateCount())
			return solution2;
		if (solution1.getNodeDateCount() < solution2.getNodeDateCount())
			return solution1;
		
		
		// Unlike the first-working-date check with YDate bounds, this one applies no LOW_DATE or
		// HIGH_DATE condition.
		if (YFCDateUtils.LT(solution1.getFirstWorkingDate(), solution2.getFirstWorkingDate(),true)
				)	
			return solution1;
		if (YFCDateUtils.GT(solution1.getFirstWorkingDate(), solution2.getFirstWorkingDate(),true)
		)	
			return solution2;
	
		if (YFCDateUtils.LT(solution1.getLastWorkingDate(), solution2.getLastWorkingDate(),true))	
			return solution1;
		if (YFCDateUtils.GT(solution1.getLastWorkingDate(), solution2.getLastWorkingDate(),true))	
			return solution2;

		
		// The last criterion; null leaves the tie to solution1.
		YFSPromiseSolution oDepth = weighTwoSolutionsBasedOnEarliestShipPerProduct(solution1.getPromiseHeader(), solution1, solution2);			
		if (oDepth != null) {
			return oDepth;
		}
	
	
		return solution1;
	}
}
