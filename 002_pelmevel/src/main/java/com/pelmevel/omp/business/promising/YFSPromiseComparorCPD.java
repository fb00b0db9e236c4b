/*
 * Picks the better of two candidate assignments, or of two whole solutions, by walking a fixed
 * ladder of tie-breakers and returning at the first one that separates them. For product
 * assignments, a void node key loses at once. Then come the sourcing window, current-state and
 * landed-cost checks, whose order depends on whether transportation cost is used, followed by
 * larger quantity, lower priority, shorter distance and earlier delivery date. Most decisive steps
 * record the losing assignment with a reason code in the sourcing audit cache; the landed-cost and
 * current-state steps taken without transportation cost record nothing. Service assignments and
 * solutions follow their own ladders with no audit entries.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

public class YFSPromiseComparorCPD extends YFSPromiseAssignmentComparor {

	/**
	 * Each weigh helper returns null when it cannot separate the two, and a non-null result is
	 * returned unchanged. When every step ties, oAssign1 is returned, so argument order settles a
	 * full tie.
	 */
	public YFSPromiseProdLineChoice weighTwoAssignments(
			YFSPromiseProdLineChoice oAssign1, double dAssign1Qty, 
			YFSPromiseProdLineChoice oAssign2, double dAssign2Qty, 
			YFSPromiseHeader oPromiseHeader) {
		
			/*******************************************************************************************************************************
			 * 	This method is for comparing two assignments.
			 *  It is in fact a compare between shipnodes
			 ******************************************************************************************************************************/
		//Determine which assignment is null
		if (YFCUtils.isVoid(oAssign1.getNodeKey())) {
			// oAssign2 wins here even if its own node key is also void, and neither void-key
			// shortcut writes an audit entry.
			return oAssign2;
		}
		
		if (YFCUtils.isVoid(oAssign2.getNodeKey())) {
			return oAssign1;
		}
        
        // The sourcing window is checked before cost, quantity and priority, so it overrides all
        // of them.
        YFSPromiseProdLineChoice oSelectionWindow = weighProdChoiceBasedOnSrcWindow(oAssign1, oAssign2, oPromiseHeader);
            
            if(oSelectionWindow != null) {
                if(oSelectionWindow == oAssign1)
                    YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "SOURCING_WINDOW_COMPARISON");
                    else   YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "SOURCING_WINDOW_COMPARISON");
                
                return oSelectionWindow ;
            }
	      // With transportation cost on, current state is tried first and landed cost is only a
	      // fallback. Without it the order is reversed. In both branches, landed cost applies only
	      // when oAssign1's line is a merchandise line.
	      if(oPromiseHeader.isTransportationCostUsed() ) {
	          
	          YFSPromiseLineChoice oSelection = weighBasedOnCurrentState(oAssign1, oAssign2, oPromiseHeader);
	          if (oSelection != null)
	          {
	              if(oSelection == oAssign1)
	                  YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "CURRENT_STATE_COMPARISON");
	                  else   YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "CURRENT_STATE_COMPARISON");
	          return (YFSPromiseProdLineChoice) oSelection;
	          }   
	          else if (oPromiseHeader.isLandedCostUsed()) {
                  if(oAssign1.getPromiseLine().isMerchandiseLine()) {
      	          oSelection = weighProdChoiceBasedOnCost(oAssign1, oAssign2, oPromiseHeader);
      	          if (oSelection != null)
    	          {
                  if(oSelection == oAssign1)
                      YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2, "LANDED_COST_COMPARISON");
                      else   YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1, "LANDED_COST_COMPARISON");
    	            return (YFSPromiseProdLineChoice) oSelection;
    	          }   
                  }
              }
	      }
	      else
	      {
	          if (oPromiseHeader.isLandedCostUsed()) {
	              if(oAssign1.getPromiseLine().isMerchandiseLine()) {
	                  YFSPromiseLineChoice oSelection = weighProdChoiceBasedOnCost(oAssign1, oAssign2, oPromiseHeader);
	              if (oSelection != null)
	              {
	                  return (YFSPromiseProdLineChoice) oSelection;
	              }
	              } 
	          }    
                  YFSPromiseLineChoice oSelection = weighBasedOnCurrentState(oAssign1, oAssign2, oPromiseHeader);
                  if (oSelection != null)
                  {
                      return (YFSPromiseProdLineChoice) oSelection;
                  }   
	      }
	      
		// Larger quantity wins; for example, 5 against 3 returns oAssign1 and logs oAssign2 as
		// excluded. Plain double comparison is used, so any difference decides, however small.
		if (dAssign1Qty > dAssign2Qty) {
			//1. Capture the comparison hit
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2,"MAX_QUANTITY_COMPARISON");
			return oAssign1;
		}
		if (dAssign1Qty < dAssign2Qty) {
			//1. Capture the comparison hit
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1,"MAX_QUANTITY_COMPARISON");
			return oAssign2;
		}

		//they are equal now.
		//priority is lower the better
		if (oAssign1.getPriority() < oAssign2.getPriority()) {
			//1. Capture the comparison hit
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2,"NODE_PRIORITY_COMPARISON");
			// Reached only on equal quantities, where the lower priority value wins.
			return oAssign1;
		}

		if (oAssign1.getPriority() > oAssign2.getPriority()) {
			//1. Capture the comparison hit
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1,"NODE_PRIORITY_COMPARISON");
			return oAssign2;
		}
		
		//default -> lower distance the better
		if (oAssign1.getDistance() < oAssign2.getDistance()) {
			//1. Capture the comparison hit
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2,"DISTANCE_COMPARISON");
			// Reached only on equal quantity and priority, where the shorter distance wins.
			return oAssign1;
		}
		if (oAssign1.getDistance() > oAssign2.getDistance()) {
			//1. Capture the comparison hit
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1,"DISTANCE_COMPARISON");
			return oAssign2;
		}


		//default -> earlier delivery date the better
		
		if (oAssign1.getMinDeliveryTS().before(oAssign2.getMinDeliveryTS())) {
			//1. Capture the comparison hit
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign2,"DELIVERY_DATE_COMPARISON");
			return oAssign1;
		}
		// Equal minimum delivery timestamps pass both before() checks and fall through to the
		// default.
		if (oAssign2.getMinDeliveryTS().before(oAssign1.getMinDeliveryTS())) {
			//1. Capture the comparison hit
			YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedAssignmentFromAssignmentComparison(oAssign1,"DELIVERY_DATE_COMPARISON");
			return oAssign2;
		}

		//default -> the first
		return oAssign1;
	}

    /**
     * Service choices have no quantity or audit step. A void key loses, the lower priority value
     * wins, then the earlier resource pool date, and on the same date the earlier start time.
     * Current state comes last, and oAssign1 is the default.
     */
    public YFSPromiseSrvcLineChoice weighTwoSrvcAssignments(
                YFSPromiseSrvcLineChoice oAssign1, YFSPromiseSrvcLineChoice oAssign2,
                YFSPromiseHeader oPromiseHeader) {
		if (YFCUtils.isVoid(oAssign1.getKey())) {
			return oAssign2;
		}
		if (YFCUtils.isVoid(oAssign2.getKey())) {
			return oAssign1;
		}
		//Lower the better
		if (oAssign1.getPriority() < oAssign2.getPriority()) {
			return oAssign1;
		}
		if (oAssign1.getPriority() > oAssign2.getPriority()) {
			return oAssign2;
		}
		//1. Check for the resource pool date and start time.
		if (YFCDateUtils.LT(oAssign1.getResourcePoolDate(),
				oAssign2.getResourcePoolDate(), true)) {
			return oAssign1;
		}
		// Same pool date with start times of 09:00 and 10:00 returns oAssign1; a later start on
		// the same date is handled two checks below.
		if (YFCDateUtils.EQ(oAssign1.getResourcePoolDate(),
				oAssign2.getResourcePoolDate(), true)
				&& oAssign1.getStartTime().lt(oAssign2.getStartTime())) {
			return oAssign1;
		}
		if (YFCDateUtils.GT(oAssign1.getResourcePoolDate(),
				oAssign2.getResourcePoolDate(), true)) {
			return oAssign2;
		}
		if (YFCDateUtils.EQ(oAssign1.getResourcePoolDate(),
				oAssign2.getResourcePoolDate(), true)
				&& oAssign1.getStartTime().gt(oAssign2.getStartTime())) {
			return oAssign2;
		}




       // Reached only when priority, pool date and start time all tie.
       YFSPromiseLineChoice oSelection = weighBasedOnCurrentState(oAssign1, oAssign2, oPromiseHeader);
        if (oSelection != null)
       {
            return (YFSPromiseSrvcLineChoice) oSelection;
       }   
       
       	return oAssign1;
	}

    /**
     * A null side loses to the other, and solution1 is returned when every step ties.
     */
    public YFSPromiseSolution weighTwoSolutions(YFSPromiseSolution solution1,
            YFSPromiseSolution solution2) {
        if (solution1 == null) {
            return solution2;
        }
        if (solution2 == null) {
            return solution1;
        }

        // Fewer empty-node quantity wins before anything else; for example, 2 against 0 returns
        // solution2.
        if (solution1.getEmptyNodeQty() > solution2.getEmptyNodeQty()) {
            return solution2;
        }
        if (solution1.getEmptyNodeQty() < solution2.getEmptyNodeQty()) {
            return solution1;
        }

        YFSPromiseSolution oSolution = weighProdChoiceBasedOnSrcWindow(solution1, solution2);
        if(oSolution !=null)
        	return oSolution;

          // When all lines are expanded and the max sourcing rule sequence numbers match, landed
          // cost (if used) and then node-date count decide. Otherwise the lower max sequence
          // number wins, then the lower min sequence number. Full ties drop into the general
          // ladder below.
          if (solution1.getPromiseHeader().getExpandAllLines()) {
        	// A tolerant double equality is used here, while the later checks use plain less-than.
        	if(YFCDoubleUtils.equals(solution1.getMaxSrcRuleSeqNo(),solution2.getMaxSrcRuleSeqNo()) ){
        		if (solution1.getPromiseHeader().isLandedCostUsed()){
        			if (solution1.getSolutionCost() < solution2.getSolutionCost()) {
	        			return solution1;
	        		}
	        		else if ( solution1.getSolutionCost() > solution2.getSolutionCost() ) {
	                    return solution2;
	                }  	
        		}
        		if (solution1.getNodeDateCount() > solution2.getNodeDateCount()) {
        			return solution2;
        		}        		
        		else if ( solution1.getNodeDateCount() < solution2.getNodeDateCount() ) {
                    return solution1;
                }
        	}
        	if (solution1.getMaxSrcRuleSeqNo() < solution2.getMaxSrcRuleSeqNo()) {
    			return solution1;
    		}        		
    		else if ( solution2.getMaxSrcRuleSeqNo() < solution1.getMaxSrcRuleSeqNo() ) {
                return solution2;
            }
    		if (solution1.getMinSrcRuleSeqNo() < solution2.getMinSrcRuleSeqNo()) {
    			return solution1;
    		}        		
    		else if ( solution2.getMinSrcRuleSeqNo() < solution1.getMinSrcRuleSeqNo() ) {
                return solution2;
            }  
    	}
    	
          // With landed cost used, the lower solution cost wins; equal costs continue down the
          // ladder.
          if (solution1.getPromiseHeader().isLandedCostUsed()){
		 	if (solution1.getSolutionCost() < solution2.getSolutionCost()) {
				return solution1;
			}
			else if ( solution1.getSolutionCost() > solution2.getSolutionCost() ) {
	            return solution2;
	        }  	
		}

        //Get the one that has lesser Nodes , Dates
        if (solution1.getNodeDateCount() > solution2.getNodeDateCount()) {
            // Fewer distinct node and date combinations wins, e.g. 3 against 4 returns solution1.
            return solution2;
        }
        else if ( solution1.getNodeDateCount() < solution2.getNodeDateCount() ) {
            return solution1;
        }

        //Get the one with higher schedule priorities
        if (solution1.getLeastPriority() > solution2.getLeastPriority()) {
            // A lower least-priority value wins; on a tie, a lower max priority decides next.
            return solution2;
        } else if (solution1.getLeastPriority() < solution2.getLeastPriority()) {
            return solution1;
        }

        if (solution1.getMaxPriority() > solution2.getMaxPriority()) {
            return solution2;
        } else if (solution1.getMaxPriority() < solution2.getMaxPriority()) {
            return solution1;
        }

        // This helper compares each promise line's least priority; null means it found no
        // difference.
        oSolution =  weighTwoSolutionsBasedOnLeastPriorityOfEachPromiseLine(solution1.getPromiseHeader(), solution1, solution2);
        if(oSolution != null)return oSolution;


        //Get the one with earlier first working date
        if (YFCDateUtils.LT(solution1.getFirstWorkingDate(), solution2.getFirstWorkingDate(),true) ) {
            // The earlier first working date wins, then the earlier last working date. The true
            // flag passed to YFCDateUtils applies to every one of these date comparisons.
            return solution1;
        }
        if (YFCDateUtils.GT(solution1.getFirstWorkingDate(), solution2.getFirstWorkingDate(),true) ) {
            return solution2;
        }


        //Get the one with earlier last working date
        if (YFCDateUtils.LT(solution1.getLastWorkingDate(), solution2.getLastWorkingDate(),true) ) {
            return solution1;
        }
        if (YFCDateUtils.GT(solution1.getLastWorkingDate(), solution2.getLastWorkingDate(),true) ) {
            return solution2;
        }

        //Prefer the solution that ships earliest per product
        oSolution =  weighTwoSolutionsBasedOnEarliestShipPerProduct(solution1.getPromiseHeader(), solution1, solution2);
        // This is the last tie-breaker, preferring the earliest ship per product; null falls
        // through to solution1.
        if(oSolution != null)return oSolution;


        // A full tie keeps solution1, so caller order decides.
        return solution1;

    }

}
