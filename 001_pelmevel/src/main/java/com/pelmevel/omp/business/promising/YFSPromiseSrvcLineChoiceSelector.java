/*
 * Supplies the solver's choices for a service line. It decides whether another branch is worth
 * trying, picks the best remaining choice, and prunes a choice after its branch ends. The best
 * choice comes from folding the header's assignment comparator over all remaining choices, and a
 * default comparator is installed on the header when none is set. getInstance creates one shared
 * instance on first call; the instance has no fields of its own.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvTreeNode;

import java.util.Iterator;

public class YFSPromiseSrvcLineChoiceSelector
    implements
      YFSPromiseLineSelector {

    public static YFSPromiseSrvcLineChoiceSelector instance = null;

    public static YFSPromiseSrvcLineChoiceSelector getInstance() {
        if (instance == null)
        {
            instance = new YFSPromiseSrvcLineChoiceSelector();
        }
        return instance;
    }

    /**
     * Returns true only when the header asks for more, the line is not yet bound, and the parent
     * node has no valid child, so branching at a level stops once one valid solution exists.
     */
    public boolean hasMoreAssignments(YFSPromiseLine promiseLine, YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode)
    {

        if (!promiseLine.getPromiseHeader().isLookForMore())
            return false;

        if (promiseLine.isBound())
            return false;

        // Check if there are already some valid assignments
        boolean bHasValidSolution = oParentNode.hasValidChild();
        if (bHasValidSolution)
            return false;

        return true;              
    }


    public Object setAssignment(YFSPromiseLine promiseLine, YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode)
    {
        YFSPromiseSrvcLineChoice oCurrentAssignment = null;
        // Requires at least one remaining choice, since the best-choice search reads the first
        // element without checking.
        oCurrentAssignment = getBestPossibleAssignment(promiseLine);
        if (oCurrentAssignment == null)
        {
            promiseLine.getPromiseHeader().getManager().fail();
        }
        promiseLine.selectKey(oCurrentAssignment.getKey());
        return oCurrentAssignment;
    }
    
    
    public void removeLastAssignment(YFSPromiseLine promiseLine, YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode)
    {
        if (oLastNode == null)
            return;

        YFSPromiseSrvcLineChoice oReturn = (YFSPromiseSrvcLineChoice)oLastNode.getAssignment();
        if (oReturn == null)
            return;
        // A choice whose node led to no valid solution is removed from the line by its object key,
        // with the reason given.
        if (!oLastNode.isValidNode())
        {
        	promiseLine.eliminateKey(oReturn.getObjectKey(), "No Solution with this choice");
        }
        else
        {
        	// A choice used in a valid solution is no longer offered at this level
        	oReturn.eliminate("Used in solution", oParentNode.getLevel());
        }
    }

    private static YFSPromiseSrvcLineChoice getBestPossibleAssignment(YFSPromiseLine promiseLine)
    {
    	Iterator i = promiseLine.remainingPossibleIterator();

        /* Finds the best remaining assignment using the assignment comparator */
        YFSPromiseSrvcLineChoice oCurrentAssignment = (YFSPromiseSrvcLineChoice) i.next();
        while (i.hasNext())
        {
            YFSPromiseSrvcLineChoice oPossibleAssignment = (YFSPromiseSrvcLineChoice) i.next();
            oCurrentAssignment = weighTwoAssignments(promiseLine, oCurrentAssignment, oPossibleAssignment);
        }
        return oCurrentAssignment;
    }

    private static YFSPromiseSrvcLineChoice weighTwoAssignments(YFSPromiseLine promiseLine, YFSPromiseSrvcLineChoice oAssign1, YFSPromiseSrvcLineChoice oAssign2)
    {

        // The default comparator is stored on the header, so later calls for any line of that
        // header reuse it.
        if (promiseLine.getPromiseHeader().getAssignmentComparor() == null)
        {
            promiseLine.getPromiseHeader().setAssignmentComparor(new YFSPromiseComparorDPC());
        }

        YFSPromiseSrvcLineChoice oReturnAssign = promiseLine
                .getPromiseHeader().getAssignmentComparor()
                .weighTwoSrvcAssignments(oAssign1, oAssign2,
                        promiseLine.getPromiseHeader());

        return oReturnAssign;
    }

}
