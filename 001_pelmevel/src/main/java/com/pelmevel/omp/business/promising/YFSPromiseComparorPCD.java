package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDateUtils;

/**
 * Compares two product-line assignments or two whole solutions and returns the preferred one,
 * applying tie-breakers in a fixed order where the first difference decides.
 */
public class YFSPromiseComparorPCD extends YFSPromiseAssignmentComparor {

  public YFSPromiseProdLineChoice weighTwoAssignments(
      YFSPromiseProdLineChoice oAssign1, double dAssign1Qty,
      YFSPromiseProdLineChoice oAssign2, double dAssign2Qty,
      YFSPromiseHeader oPromiseHeader) {

    // An assignment with no node loses to any other; if both lack a node, the second is returned.
    if (YFCUtils.isVoid(oAssign1.getNodeKey())) {
      return oAssign2;
    }

    if (YFCUtils.isVoid(oAssign2.getNodeKey())) {
      return oAssign1;
    }

    // A lower priority value wins, then a shorter distance, before any cost or state check is
    // reached.
    if (oAssign1.getPriority() < oAssign2.getPriority()) {
      return oAssign1;
    } else if (oAssign1.getPriority() > oAssign2.getPriority()) {
      return oAssign2;
    }

    if (oAssign1.getDistance() < oAssign2.getDistance()) {
      return oAssign1;
    } else if (oAssign1.getDistance() > oAssign2.getDistance()) {
      return oAssign2;
    }

    // The landed-cost comparison only applies to merchandise lines, and only when the header
    // enables it; a null result falls through to the next rule.
    if (oPromiseHeader.isLandedCostUsed()
        && oAssign1.getPromiseLine().isMerchandiseLine()) {
      YFSPromiseLineChoice oSelection = weighProdChoiceBasedOnCost(oAssign1,
          oAssign2, oPromiseHeader);
      if (oSelection != null) {
        return (YFSPromiseProdLineChoice) oSelection;
      }
    }

    // A null result here means the current state does not separate the two, so the comparison
    // continues.
    YFSPromiseLineChoice oSelection = weighBasedOnCurrentState(oAssign1,
        oAssign2, oPromiseHeader);
    if (oSelection != null) {
      return (YFSPromiseProdLineChoice) oSelection;
    }

    // Unlike the earlier rules, a larger quantity wins here.
    if (dAssign1Qty > dAssign2Qty) {
      return oAssign1;
    } else if (dAssign1Qty < dAssign2Qty) {
      return oAssign2;
    }

    // Both minimum delivery timestamps are read without a null check, so both assignments must
    // have one.
    if (oAssign1.getMinDeliveryTS().before(oAssign2.getMinDeliveryTS())) {
      return oAssign1;
    } else if (oAssign2.getMinDeliveryTS().before(oAssign1.getMinDeliveryTS())) {
      return oAssign2;
    }

    // A full tie favours the first argument, so argument order decides otherwise equal
    // assignments.
    return oAssign1;
  }

  /**
   * @param solution1
   *            the first solution to compare
   * @param solution2
   *            the second solution to compare
   * @return the preferred solution
   */
  public YFSPromiseSolution weighTwoSolutions(YFSPromiseSolution solution1,
      YFSPromiseSolution solution2) {

    // A null solution always loses; if both are null, null is returned.
    if (solution1 == null) {
      return solution2;
    }

    if (solution2 == null) {
      return solution1;
    }

    /*
     * The following attributes are used to choose the best solution in the
     * order defined.
     * 
     * 1. Empty node quantity. Less is better.
     * 
     * 2. Least priority. A lower value wins.
     * 
     * 3. Maximum priority. A lower value wins.
     * 
     * 4. Empty Choice Count. A solution with fewer lines that have no choice
     * selected wins.
     * 
     * 5. Solution Cost. A solution which is cheaper wins.
     * 
     * 6. Number of node dates. More node dates, less it is preferred.
     * 
     * 7. First Working Date. A solution which has an earlier date wins.
     * 
     * 8. Last working date. A solution which has an earlier last date wins.
     * 
     * 9. Earliest ship date per product.
     */

    if (solution1.getEmptyNodeQty() > solution2.getEmptyNodeQty()) {// Higher
      // preference
      // to
      // Solution2
      return solution2;
    } else if (solution1.getEmptyNodeQty() < solution2.getEmptyNodeQty()) {// Higher
      // preference
      // to
      // Solution1
      return solution1;
    }

    // Prefer the solution with the lower least priority value
    if (solution1.getLeastPriority() > solution2.getLeastPriority()) {// Higher
      // preference
      // to
      // Solution2
      return solution2;
    } else if (solution1.getLeastPriority() < solution2.getLeastPriority()) {// Higher
      // preference
      // to
      // Solution1
      return solution1;
    }

    // Prefer the solution with the lower maximum priority value
    if (solution1.getMaxPriority() > solution2.getMaxPriority()) {// Higher
      // preference
      // to
      // Solution2
      return solution2;
    } else if (solution1.getMaxPriority() < solution2.getMaxPriority()) {// Higher
      // preference
      // to
      // Solution1
      return solution1;
    }

    // Fewer lines with no choice selected is preferred.
    if (solution1.getEmptyChoiceCount() > solution2.getEmptyChoiceCount()) {// Higher
      // preference
      // to
      // Solution2
      return solution2;
    } else if (solution2.getEmptyChoiceCount() > solution1
        .getEmptyChoiceCount()) {// Higher preference to Solution1
      return solution1;
    }

    if (solution1.getSolutionCost() < solution2.getSolutionCost()) {// Higher
      // preference
      // to
      // Solution1
      return solution1;
    } else if (solution1.getSolutionCost() > solution2.getSolutionCost()) {// Higher
      // preference
      // to
      // Solution2
      return solution2;
    }

    // More node dates makes a solution less preferred.
    if (solution1.getNodeDateCount() > solution2.getNodeDateCount()) {// Higher
      // preference
      // to
      // Solution2
      return solution2;
    } else if (solution1.getNodeDateCount() < solution2.getNodeDateCount()) {// Higher
      // preference
      // to
      // Solution1
      return solution1;
    }

    // The dates are compared with the flag set to true on both the LT and GT checks, so equal
    // dates fall through to the next rule.
    if (YFCDateUtils.LT(solution1.getFirstWorkingDate(),
        solution2.getFirstWorkingDate(), true)) {
      return solution1;
    } else if (YFCDateUtils.GT(solution1.getFirstWorkingDate(),
        solution2.getFirstWorkingDate(), true)) {
      return solution2;
    }

    if (YFCDateUtils.LT(solution1.getLastWorkingDate(),
        solution2.getLastWorkingDate(), true)) {
      return solution1;
    } else if (YFCDateUtils.GT(solution1.getLastWorkingDate(),
        solution2.getLastWorkingDate(), true)) {
      return solution2;
    }

    // Only the first solution's header is passed to the per-product earliest-ship tie-break.
    YFSPromiseSolution oDepth = weighTwoSolutionsBasedOnEarliestShipPerProduct(
        solution1.getPromiseHeader(), solution1, solution2);
    if (oDepth != null)
      return oDepth;

    // Finally return Solution1
    return solution1;
  }
}
