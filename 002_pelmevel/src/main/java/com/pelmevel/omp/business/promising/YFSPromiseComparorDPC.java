/*
 * Picks the better of two product assignments, and the better of two complete promise solutions,
 * by running an ordered chain of tie-breakers in which each criterion returns as soon as it
 * separates the two candidates. For assignments, the earliest minimum delivery timestamp is
 * checked before node priority, distance, landed cost, current state and quantity. Each decisive
 * step records the losing assignment in the sourcing audit cache with the code of the criterion
 * that decided it. For solutions, fewer empty nodes and then working dates come before priorities,
 * cost and node-date count. A complete tie keeps the first argument.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCDateUtils;

public class YFSPromiseComparorDPC extends YFSPromiseAssignmentComparor {

	/**
	 * Always returns true; weighTwoAssignments below does rank by delivery date before any other
	 * criterion.
	 */
	public boolean dateOptimized() {
		return true;
	}

	public YFSPromiseProdLineChoice weighTwoAssignments(
			YFSPromiseProdLineChoice oAssign1, double dAssign1Qty,
			YFSPromiseProdLineChoice oAssign2, double dAssign2Qty, YFSPromiseHeader oPromiseHeader) {
		
		// An assignment with a blank node key loses outright and no exclusion is recorded for it;
		// if both keys are blank, oAssign2 is returned.
		if (YFCUtils.isVoid(oAssign1.getNodeKey()))
			return oAssign2;
		
		if (YFCUtils.isVoid(oAssign2.getNodeKey()))
			return oAssign1;
		
		//earliest delivery date wins first
		
		if (oAssign1.getMinDeliveryTS().before(oAssign2.getMinDeliveryTS())) {
		// Only a strictly earlier timestamp wins, so equal timestamps fall through to priority.
		// The loser is logged with the code of the deciding criterion, as every later branch also
		// does.
		YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "DELIVERY_DATE_COMPARISON");
		return oAssign1;
		}
		if (oAssign2.getMinDeliveryTS().before(oAssign1.getMinDeliveryTS())) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "DELIVERY_DATE_COMPARISON");	
			return oAssign2;
		}
		
		int priority1 = oAssign1.getPriority();
		int priority2 = oAssign2.getPriority();
		
		
		// A lower priority number wins: priorities 2 and 5 return oAssign1 and log oAssign2 under
		// NODE_PRIORITY_COMPARISON.
		if (priority1 < priority2) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "NODE_PRIORITY_COMPARISON");
			return oAssign1;
		}
		if (priority1 > priority2) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "NODE_PRIORITY_COMPARISON");
			return oAssign2;	
		}

		// A shorter distance wins; equal distances go on to cost.
		double distance1 = oAssign1.getDistance();
		double distance2 = oAssign2.getDistance();
		if (distance1 < distance2) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "DISTANCE_COMPARISON");
			return oAssign1;
		}
		if (distance1 > distance2) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "DISTANCE_COMPARISON");	
			return oAssign2;
		}

		
		//if landed cost is used then consider that
		if (oPromiseHeader.isLandedCostUsed() && oAssign1.getPromiseLine().isMerchandiseLine()) {
			// Cost is weighed only when the header uses landed cost and oAssign1's line is a
			// merchandise line; a null result means undecided and falls through to current state.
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

		
		YFSPromiseLineChoice oSelection  = weighBasedOnCurrentState(oAssign1, oAssign2, oPromiseHeader);
		if (oSelection != null) {
			if (oSelection == oAssign1) {
				YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "CURRENT_STATE_COMPARISON");				
			}else {
				YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "CURRENT_STATE_COMPARISON");				
			}
			return (YFSPromiseProdLineChoice)oSelection;
		}

		
		// A larger quantity wins: 10 against 4 keeps oAssign1 and logs oAssign2 under
		// MAX_QUANTITY_COMPARISON.
		if (dAssign1Qty > dAssign2Qty) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "MAX_QUANTITY_COMPARISON");			
			return oAssign1;
		}
		if (dAssign1Qty < dAssign2Qty) {
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "MAX_QUANTITY_COMPARISON");
			return oAssign2;
		}

		
		// With every criterion tied, argument order decides.
		return oAssign1;
	}

	/**
	 * Returns the non-null argument if the other is null, otherwise the first solution that wins a
	 * criterion, where lower counts, priorities and cost are better.
	 */
	public YFSPromiseSolution weighTwoSolutions(YFSPromiseSolution solution1, YFSPromiseSolution solution2) {
		if (solution1 == null) return solution2;
		if (solution2 == null) return solution1;
		
		// Fewer empty nodes wins before any date is compared, e.g. 0 against 2 keeps solution1.
		if (solution1.getEmptyNodeQty() > solution2.getEmptyNodeQty()) return solution2;
		if (solution1.getEmptyNodeQty() < solution2.getEmptyNodeQty()) return solution1;


		// An earlier first working date wins only if solution1's date is not YDate.LOW_DATE, and a
		// later one loses only if it is not YDate.HIGH_DATE; in those cases the comparison moves
		// on to the last working date.
		if (YFCDateUtils.LT(solution1.getFirstWorkingDate(), solution2.getFirstWorkingDate(),true)
				&& !YFCDateUtils.EQ(solution1.getFirstWorkingDate(), YDate.LOW_DATE, false))	
			return solution1;
		if (YFCDateUtils.GT(solution1.getFirstWorkingDate(), solution2.getFirstWorkingDate(),true)
				&& !YFCDateUtils.EQ(solution1.getFirstWorkingDate(), YDate.HIGH_DATE, false))	
		{
			return solution2;
		}
		
		if (YFCDateUtils.LT(solution1.getLastWorkingDate(), solution2.getLastWorkingDate(),true))	
			return solution1;
		if (YFCDateUtils.GT(solution1.getLastWorkingDate(), solution2.getLastWorkingDate(),true))	
			return solution2;

		// The inherited helpers return null when they cannot separate the solutions, so the chain
		// continues.
		YFSPromiseSolution oDepth = weighTwoSolutionsBasedOnEarliestShipPerProduct(solution1.getPromiseHeader(), solution1, solution2);			
		if (oDepth != null) {
			return oDepth;
		}
		
		// A higher least priority value loses, and after that a higher max priority value loses.
		if (solution1.getLeastPriority() > solution2.getLeastPriority()) return solution2;
		if (solution1.getLeastPriority() < solution2.getLeastPriority()) return solution1;

		
		if (solution1.getMaxPriority() > solution2.getMaxPriority()) return solution2;
		if (solution1.getMaxPriority() < solution2.getMaxPriority()) return solution1;

		YFSPromiseSolution oLeastPrioritySoln = weighTwoSolutionsBasedOnLeastPriorityOfEachPromiseLine(solution1.getPromiseHeader(), solution1, solution2);
		if (oLeastPrioritySoln != null) {
			return oLeastPrioritySoln;
		}

		// Lower cost wins, then fewer node dates; a full tie keeps solution1.
		if (solution1.getSolutionCost() < solution2.getSolutionCost()) return solution1;
		if (solution1.getSolutionCost() > solution2.getSolutionCost()) return solution2;
		
		if (solution1.getNodeDateCount() > solution2.getNodeDateCount()) return solution2;
		if (solution1.getNodeDateCount() < solution2.getNodeDateCount()) return solution1;
		return solution1;
	}

}
