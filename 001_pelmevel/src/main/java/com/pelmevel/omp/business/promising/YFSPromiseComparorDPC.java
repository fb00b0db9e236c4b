/*
 * Comparator that ranks assignment choices and solutions with dates first. Assignments are ordered
 * by node presence, earliest delivery, priority, distance, landed cost, current state and
 * quantity. Solutions are ordered by empty-node quantity, working dates, per-product earliest
 * ship, priorities, cost and node-date count. When everything ties, the first argument wins.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDateUtils;

public class YFSPromiseComparorDPC extends YFSPromiseAssignmentComparor {

   
    /**
     * Always reports this comparator as date-optimized.
     */
    public boolean dateOptimized() {
        return true;
    }
    
    
    /* 
     * Returns the preferred choice out of two assignments.
     */
    public YFSPromiseProdLineChoice weighTwoAssignments(YFSPromiseProdLineChoice oAssign1 , double dAssign1Qty ,YFSPromiseProdLineChoice oAssign2 , double dAssign2Qty, YFSPromiseHeader oPromiseHeader) {
        
        //Prefer an assignment that has a node
        if(YFCUtils.isVoid(oAssign1.getNodeKey()))
            return oAssign2;

        if(YFCUtils.isVoid(oAssign2.getNodeKey()))
            return oAssign1;

        // Earliest minimum delivery time is the first criterion after node presence, ahead of
        // priority and distance.
        if(oAssign1.getMinDeliveryTS().before(oAssign2.getMinDeliveryTS())) 
           return oAssign1;
        else if(oAssign2.getMinDeliveryTS().before(oAssign1.getMinDeliveryTS())) 
            return oAssign2;
                
                
        if(oAssign1.getPriority() < oAssign2.getPriority()) 
            return oAssign1;
        else if(oAssign1.getPriority() > oAssign2.getPriority()) 
            return oAssign2;
        
        //Prefer a node which is geographically closer
        if(oAssign1.getDistance() < oAssign2.getDistance()) 
            return oAssign1;
        else if(oAssign1.getDistance() > oAssign2.getDistance())
            return oAssign2;
         
        

      // Cost comes only after date, priority and distance tie, and only for merchandise lines when
      // landed cost is used.
      if(oPromiseHeader.isLandedCostUsed()) {
           //Cost is only compared for merchandise lines.
           if(oAssign1.getPromiseLine().isMerchandiseLine()) {
                YFSPromiseLineChoice oSelection = weighProdChoiceBasedOnCost(oAssign1, oAssign2, oPromiseHeader);                        
                if(oSelection != null)
                    return (YFSPromiseProdLineChoice)oSelection;                    
           }                
      }
   

        
         // Current state is consulted only after cost gives no answer.
         YFSPromiseLineChoice oSelection = weighBasedOnCurrentState(oAssign1, oAssign2, oPromiseHeader);
        if(oSelection != null)  
             return (YFSPromiseProdLineChoice) oSelection;                    
         
                    
        // Larger quantity is the last real criterion; equal quantities keep oAssign1.
        if(dAssign1Qty > dAssign2Qty)
            return oAssign1;
        else if(dAssign1Qty < dAssign2Qty)
            return oAssign2;              

        return oAssign1;
    }
    
    /**
    * This method returns the preferred of two solutions.
    */
    public YFSPromiseSolution weighTwoSolutions(YFSPromiseSolution solution1, YFSPromiseSolution solution2) {
        
        // A null solution loses to the other one; if both are null the result is null.
        if(solution1 == null) return solution2;
        if(solution2 == null) return solution1;
        
        //Lowest number of Empty nodes first.
      
        if(solution1.getEmptyNodeQty() > solution2.getEmptyNodeQty())
            return solution2;
        else if(solution1.getEmptyNodeQty() < solution2.getEmptyNodeQty()) 
            return solution1;
       
        
        
        // Dates rank right after empty-node quantity, so an earlier first working date wins even
        // over a lower cost.
        if(YFCDateUtils.LT(solution1.getFirstWorkingDate(), solution2.getFirstWorkingDate(), true))
            return solution1;
        else if(YFCDateUtils.GT(solution1.getFirstWorkingDate(), solution2.getFirstWorkingDate() , true))
            return solution2;                   

        
        if(YFCDateUtils.LT(solution1.getLastWorkingDate(), solution2.getLastWorkingDate(), true))
            return solution1;
        else if(YFCDateUtils.GT(solution1.getLastWorkingDate(), solution2.getLastWorkingDate() , true))
            return solution2;                   
            
        
         //Compare the earliest ship date per product.
        YFSPromiseSolution oDepth = weighTwoSolutionsBasedOnEarliestShipPerProduct(solution1.getPromiseHeader(),solution1, solution2);
        // Priorities are compared only when the per-product earliest-ship comparison returns null.
        if(oDepth != null)  return oDepth;        
                
         
         
         if(solution1.getLeastPriority() > solution2.getLeastPriority()) 
             return solution2;
         else if(solution1.getLeastPriority() < solution2.getLeastPriority())
             return solution1;
         
         if(solution1.getMaxPriority() > solution2.getMaxPriority()) 
             return solution2;
         else if(solution1.getMaxPriority() < solution2.getMaxPriority())
             return solution1;
         
         
         // Cost is compared here whether or not landed cost is used, unlike the comparator that
         // weighs cost first.
         if(solution1.getSolutionCost() < solution2.getSolutionCost())
             return solution1;
         else if(solution1.getSolutionCost() > solution2.getSolutionCost())
             return solution2;
         
         
         // Fewer node-date combinations is the last tie-breaker before defaulting to solution1.
         if(solution1.getNodeDateCount() > solution2.getNodeDateCount())
              return solution2;
          else if(solution1.getNodeDateCount() < solution2.getNodeDateCount()) {
                return solution1;
          } 

        //All Else being equal Choose the first one.
        return solution1;
    }    
}
