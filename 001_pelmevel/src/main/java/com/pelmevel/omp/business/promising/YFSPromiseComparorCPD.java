/*
 * Comparator that ranks assignment choices and whole solutions for a promise, weighing cost and
 * state ahead of dates. For assignments it checks node presence and the sourcing window first.
 * Cost and current state are compared in an order that depends on whether transportation cost is
 * used. After that it compares quantity, priority, distance and delivery date. Solutions are
 * ranked by empty-node quantity, the sourcing window, and sourcing-rule sequence numbers when all
 * lines are expanded. Cost, node-date count, priorities, working dates and earliest ship per
 * product follow.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

public class YFSPromiseComparorCPD extends YFSPromiseAssignmentComparor {

    /*
     * Returns the preferred choice out of two assignments.
     */
    public YFSPromiseProdLineChoice weighTwoAssignments(YFSPromiseProdLineChoice oAssign1, double dAssign1Qty, YFSPromiseProdLineChoice oAssign2, double dAssign2Qty, YFSPromiseHeader oPromiseHeader) {

        //Prefer an assignment that has a node
        if (YFCUtils.isVoid(oAssign1.getNodeKey()))
            return oAssign2;

        // If both node keys are void, the first check has already returned oAssign2.
        if (YFCUtils.isVoid(oAssign2.getNodeKey()))
            return oAssign1;

        // A non-null result from the sourcing-window comparison decides the outcome before any
        // cost or state check.
        YFSPromiseProdLineChoice oSelectionWindow = weighProdChoiceBasedOnSrcWindow(oAssign1, oAssign2, oPromiseHeader);

        if (oSelectionWindow != null) return oSelectionWindow;


        //State is evaluated before cost if transportation is on.
        if (oPromiseHeader.isTransportationCostUsed()) {
            // With transportation cost on, current state is compared first and landed cost only
            // breaks ties; without it, landed cost comes first.
            YFSPromiseLineChoice oSelection = weighBasedOnCurrentState(oAssign1, oAssign2, oPromiseHeader);
            if (oSelection != null)
                return (YFSPromiseProdLineChoice) oSelection;
            else
                if (oPromiseHeader.isLandedCostUsed()) {
                    //Cost is only compared for merchandise lines.
                    if (oAssign1.getPromiseLine().isMerchandiseLine()) {
                        oSelection = weighProdChoiceBasedOnCost(oAssign1, oAssign2, oPromiseHeader);
                        if (oSelection != null)
                            return (YFSPromiseProdLineChoice) oSelection;
                    }
                }
        } else {
            // Cost is compared only when landed cost is used and the first assignment's line is a
            // merchandise line.
            if (oPromiseHeader.isLandedCostUsed()) {
                //Cost is only compared for merchandise lines.
                if (oAssign1.getPromiseLine().isMerchandiseLine()) {
                    YFSPromiseLineChoice oSelection = weighProdChoiceBasedOnCost(oAssign1, oAssign2, oPromiseHeader);
                    if (oSelection != null)
                        return (YFSPromiseProdLineChoice) oSelection;
                }
            }
            YFSPromiseLineChoice oSelection = weighBasedOnCurrentState(oAssign1, oAssign2, oPromiseHeader);
            if (oSelection != null)
                return (YFSPromiseProdLineChoice) oSelection;
        }
        //If the current states are the same then compare other characteristics.

        if (dAssign1Qty > dAssign2Qty)
            return oAssign1;
        else {
            // The larger quantity wins, for example 5 over 3; equal quantities go on to priority.
            if (dAssign1Qty < dAssign2Qty)
                return oAssign2;
        }

        //Prefer the lower priority value
        if (oAssign1.getPriority() < oAssign2.getPriority())
            return oAssign1;
        else if (oAssign1.getPriority() > oAssign2.getPriority())
            return oAssign2;


        //Prefer a node which is geographically closer
        if (oAssign1.getDistance() < oAssign2.getDistance())
            return oAssign1;
        else if (oAssign1.getDistance() > oAssign2.getDistance())
            return oAssign2;

        //Prefer the earlier delivery date if all things being equal.
        if (oAssign1.getMinDeliveryTS().before(oAssign2.getMinDeliveryTS()))
            return oAssign1;
        else if (oAssign2.getMinDeliveryTS().before(oAssign1.getMinDeliveryTS()))
            return oAssign2;

        // When every criterion ties, the first assignment is kept.
        return oAssign1;

    }

    /**
     * This method returns the preferred of two solutions.
     */
    public YFSPromiseSolution weighTwoSolutions(YFSPromiseSolution solution1, YFSPromiseSolution solution2) {

        // A null solution loses to the other one; if both are null the result is null.
        if (solution1 == null) return solution2;
        if (solution2 == null) return solution1;

        
        // Fewer empty-node units always wins first, for example 0 over 2, before any other
        // criterion.
        if (solution1.getEmptyNodeQty() > solution2.getEmptyNodeQty())
            return solution2;
        else if (solution1.getEmptyNodeQty() < solution2.getEmptyNodeQty())
            return solution1;

        YFSPromiseSolution oSolution = weighProdChoiceBasedOnSrcWindow(solution1, solution2);

        if (oSolution != null) return oSolution;

        // This block applies only when the header expands all lines; otherwise the comparison goes
        // straight to cost.
        if (solution1.getPromiseHeader().getExpandAllLines() == true) {

           // Only when both maximum sourcing-rule sequence numbers are equal are cost and
           // node-date count compared inside this block.
           if(YFCDoubleUtils.equals( solution1.getMaxSrcRuleSeqNo(), solution2.getMaxSrcRuleSeqNo())) {
              if (solution1.getPromiseHeader().isLandedCostUsed()) {
                  if (solution1.getSolutionCost() < solution2.getSolutionCost())
                      return solution1;
                  else if (solution1.getSolutionCost() > solution2.getSolutionCost())
                      return solution2;
              } 
              if (solution1.getNodeDateCount() > solution2.getNodeDateCount())
                  return solution2;
              else if (solution1.getNodeDateCount() < solution2.getNodeDateCount()) {
                  return solution1;
              }
            }

            // A lower maximum, then a lower minimum, sourcing-rule sequence number wins: with
            // maxima 2 and 3, solution1 wins before cost is looked at.
            if(solution1.getMaxSrcRuleSeqNo() < solution2.getMaxSrcRuleSeqNo()) {
                 return solution1;
            }
            else if(solution2.getMaxSrcRuleSeqNo() < solution1.getMaxSrcRuleSeqNo()) {
                 return solution2;
            }
            
            if(solution1.getMinSrcRuleSeqNo() < solution2.getMinSrcRuleSeqNo()) {
                 return solution1;
            }
            else if(solution2.getMinSrcRuleSeqNo() < solution1.getMinSrcRuleSeqNo()) {
                 return solution2;
            }
                
        }

        // Landed cost may be compared again here; this only matters when the block above did not
        // decide.
        if (solution1.getPromiseHeader().isLandedCostUsed()) {
            if (solution1.getSolutionCost() < solution2.getSolutionCost())
                return solution1;
            else if (solution1.getSolutionCost() > solution2.getSolutionCost())
                return solution2;
        }

        // Fewer node-date combinations wins.
        if (solution1.getNodeDateCount() > solution2.getNodeDateCount())
            return solution2;
        else if (solution1.getNodeDateCount() < solution2.getNodeDateCount()) {
            return solution1;
        }


        // Lower priority values win, first the least priority and then the maximum priority.
        if (solution1.getLeastPriority() > solution2.getLeastPriority())
            return solution2;
        else if (solution1.getLeastPriority() < solution2.getLeastPriority())
            return solution1;

        if (solution1.getMaxPriority() > solution2.getMaxPriority())
            return solution2;
        else if (solution1.getMaxPriority() < solution2.getMaxPriority())
            return solution1;

        // Earlier first working date, then earlier last working date, wins; the final true
        // argument is passed to both the LT and GT calls.
        if (YFCDateUtils.LT(solution1.getFirstWorkingDate(), solution2.getFirstWorkingDate(), true)) {
            return solution1;
        } else if (YFCDateUtils.GT(solution1.getFirstWorkingDate(), solution2.getFirstWorkingDate(), true)) {
            return solution2;
        }

        if (YFCDateUtils.LT(solution1.getLastWorkingDate(), solution2.getLastWorkingDate(), true)) {
            return solution1;
        } else if (YFCDateUtils.GT(solution1.getLastWorkingDate(), solution2.getLastWorkingDate(), true)) {
            return solution2;
        }


        //All else being equal, compare the earliest ship date per product.
        YFSPromiseSolution oDepth = weighTwoSolutionsBasedOnEarliestShipPerProduct(solution1.getPromiseHeader(), solution1, solution2);
        // A null result from the per-product earliest-ship comparison leaves solution1 as the
        // default.
        if (oDepth != null) return oDepth;
        return solution1;
    }
}
