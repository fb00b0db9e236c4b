/*
 * Narrows the quantity ranges of one promise line's choices, and fails the solve when the line can
 * no longer reach its total required quantity. push registers this constraint for domain changes
 * on the line itself. It also registers for changes on the quantity and inventory variables of
 * every choice, including choices of the supporting lines of a non-summary line. propogate wraps
 * processPropogate with the being-propagated flag. processPropogate prunes or caps the remaining
 * choices, then checks that they can still cover what the selected choices cannot. setPromiseLine
 * must be called before push or propogate, because both dereference the line.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.Iterator;

public class YFSPromiseQtyCheckConstraint extends YCPSlvConstraintImpl implements YCPSlvConstraint
{
    /**
     * Stays null until setPromiseLine is called.
     */
    YFSPromiseLine  promiseLine = null;
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseQtyCheckConstraint.class);

    private void processPropogate() {
        double dMaxAvailableFromSelected = YFSPromiseUtil.getMaxAssignedQty(promiseLine);
        // Quantity still to be covered by unselected choices: with a total required of 10 and
        // selected choices able to give at most 4, 6 remains.
        double dMinRemaining = promiseLine.getTotalRequiredQty() - dMaxAvailableFromSelected;

        double dMaxAvailableFromRemPoss = 0.0;
        int remainingPossibleCount = 0;
        // For a bound line no remaining choices are scanned, so the sum stays 0 and the check
        // below fails whenever dMinRemaining is above 0.
        if (promiseLine.isBound() == false) {
            Iterator i = promiseLine.remainingPossibleIterator();
            while (i.hasNext()) {
                YFSPromiseProdLineChoice oPromiseLineAssignment = (YFSPromiseProdLineChoice)i.next();
                // if this assignment cant be selected because of the qty, lets eliminate it.
                if ((oPromiseLineAssignment.getQuantityVar().getMinValue() > dMinRemaining)
                 || (oPromiseLineAssignment.getQuantityVar().getMaxValue() == 0.0)) {
                    oPromiseLineAssignment.eliminate("Qty constraint failure");
                    continue;
                }

                // see if we have some supporting items which would enable this to be fulfilled.
                double dCurrentMax = oPromiseLineAssignment.getQuantityVar().getMaxValue();
                // A choice's real cap is its inventory maximum plus each supporting choice's
                // quantity maximum. With a quantity max of 8, an inventory max of 3 and one
                // support of 2, the cap is 5. A minimum of 6 eliminates the choice; otherwise the
                // maximum drops to 5.
                double dAvailableMax = oPromiseLineAssignment.getInvQtyVar().getMaxValue();

                // add in our supporting qty.
                if (oPromiseLineAssignment.getSupportingChoices() != null) {
                    Iterator j = oPromiseLineAssignment.getSupportingChoices().iterator();
                    while (j.hasNext()) {
                        YFSPromiseProdLineChoice support = (YFSPromiseProdLineChoice)j.next();
                        dAvailableMax = dAvailableMax + support.getQuantityVar().getMaxValue();
                    }
                }

                if (dCurrentMax > dAvailableMax) {
                    if (oPromiseLineAssignment.getQuantityVar().getMinValue() > dAvailableMax) {
                        oPromiseLineAssignment.eliminate("Qty constraint failure");
                        continue;
                    } else {
                        oPromiseLineAssignment.getQuantityVar().setMaxValue(dAvailableMax);
                    }
                }

                // Eliminated choices skip this line through continue, so only survivors' caps are
                // summed.
                dMaxAvailableFromRemPoss = dMaxAvailableFromRemPoss + oPromiseLineAssignment.getQuantityVar().getMaxValue();
            }
        }

        // Checked after the eliminations above, so that emptying the line here causes a failure.
        if((promiseLine.countOfRemainingPossible() + promiseLine.countOfRequired()) == 0){
        	getManager().fail("Last choice in line was eliminated.");
        }
        
        // For example, 6 still needed against caps summing to 5 fails.
        if (dMaxAvailableFromRemPoss < dMinRemaining) {
            cat.debug("Failed constraint as max available less than remaining qty ");
            getManager().fail("Failed constraint as max available less than remaining qty ");
        }

        // A required choice whose maximum is 0 cannot contribute anything, so the line fails.
        if(promiseLine.countOfRequired() != 0){
	    	Iterator i = promiseLine.requiredIterator();
	    	while (i.hasNext()) {
		    	YFSPromiseProdLineChoice oPromiseLineAssignment = (YFSPromiseProdLineChoice)i.next();
		    	if(oPromiseLineAssignment.getQuantityVar().getMaxValue() == 0){
	            	getManager().fail("Required key with 0 qty and hence failing this:" + oPromiseLineAssignment.getObjectKey());
	            }
	    	}
    	}


    }

    public void propogate()
    {
        cat.debug("Starting Qty Check Contraint for Line : " + promiseLine.getLineId());
        try
        {
            // The flag is cleared on both the normal path and the YCPSlvFailedException path; the
            // exception is rethrown so the solver still sees the failure.
            setBeingPropogated(true);
            processPropogate();
            setBeingPropogated(false);
        }
        catch(YCPSlvFailedException ex)
        {
            cat.debug("Failed constraint check");
            setBeingPropogated(false);
            throw ex;
        }
        cat.debug("Finishing Qty Check Constraint for Line : " + promiseLine.getLineId());

    }

    public void push()
    {
        // Relies on the promise line also being a solver variable.
        YCPSlvVariable oSlvVar = (YCPSlvVariable)promiseLine;
        oSlvVar.whenDomain(this);
        pushToAllChoices(promiseLine.getAllChoices());
        // Only non-summary lines are cast to a product line and have their extension's supporting
        // lines watched.
        if (!promiseLine.isSummaryLine()){
        YFSPromiseProdLine tempLine = (YFSPromiseProdLine)promiseLine;
        if(tempLine.getPromiseLineExtension().getSupportingLines() != null){
	        Iterator i = tempLine.getPromiseLineExtension().getSupportingLines().iterator();
	        while (i.hasNext()) {
	            YFSPromiseProdLine line = (YFSPromiseProdLine)i.next();
            pushToAllChoices(line.getAllChoices());
	        }
        }
        }

    }

    private void pushToAllChoices(Collection col)
    {
        // A line with no choices adds no listeners.
        if(col == null){
        	return;
        }
        
        Iterator i = col.iterator();
        while (i.hasNext())
        {
            YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice)i.next();
            oPromiseLineChoice.getQuantityVar().whenDomain(this);
            oPromiseLineChoice.getInvQtyVar().whenDomain(this);

            if (oPromiseLineChoice.getSupportingChoices() != null)
            {
                Iterator j = oPromiseLineChoice.getSupportingChoices().iterator();
                while (j.hasNext())
                {
                    YFSPromiseProdLineChoice supportingChoice = (YFSPromiseProdLineChoice)j.next();
                    oPromiseLineChoice.getQuantityVar().whenDomain(this);
                    oPromiseLineChoice.getInvQtyVar().whenDomain(this);
                }
            }
        }
    }

    public YFSPromiseLine getPromiseLine() {
        return promiseLine;
    }

    public void setPromiseLine(YFSPromiseLine promiseLine) {
        this.promiseLine = promiseLine;
    }
}
