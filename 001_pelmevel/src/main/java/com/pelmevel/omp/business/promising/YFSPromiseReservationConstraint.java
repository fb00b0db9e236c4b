/*
 * Keeps a line's choices within its prereserved quantity during solving. push subscribes the
 * constraint to domain changes of the line. Each propagation first charges every required choice's
 * not-yet-consumed reservation support against the prereserved amount, and fails when not enough
 * remains. It then trims the support of the remaining possible choices to what is left. A running
 * consumed total lives in a solver double built by the problem constructor, and promiseLine must
 * be set before push or propogate.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvDouble;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;

//This class is used to Enforce Reservation Constraint in Planning for Item-Node
public class YFSPromiseReservationConstraint extends	YCPSlvConstraintImpl implements	YCPSlvConstraint {

	private YFSPromiseProdLine promiseLine = null;
	/**
	 * reservedQuantity is refreshed from the line's prereserved quantity at each propagation;
	 * consumedQty accumulates across propagations.
	 */
	private double reservedQuantity = 0;
	private YCPSlvDouble consumedQty = null;

	/**
	 * Item - Node problem
	 */
	public YFSPromiseReservationConstraint(YCPSlvProblem problem) {
		super();
		this.setProblem(problem);
		consumedQty = new YCPSlvDouble(getProblem());
	}
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseReservationConstraint.class);
	public YFSPromiseReservationConstraint() {
		super();
	}


/*
 * This propograte is called when ever there is some change in line or in another reservation constraints
 */
	private void processPropogate() {
		cat.debug("CR58512_Part1");
        // Example: prereserved 10, nothing consumed. A required choice supporting 6 with 2
        // consumed charges 4, making the total 4; another needing 7 then sees 10 − 4 = 6 < 7 and
        // fails.
        reservedQuantity = promiseLine.getPrereservedQty();


        Iterator i = promiseLine.requiredIterator();
        while(i.hasNext()){
        	
            YFSPromiseProdLineChoice choice = (YFSPromiseProdLineChoice)i.next();
            if(choice.getReservationSupportedQty() > choice.getReservationConsumedQty()){

            	double toConsume = choice.getReservationSupportedQty() - choice.getReservationConsumedQty();
                if((reservedQuantity - consumedQty.getValue()) < toConsume)
                        this.getManager().fail("Not enough reservation left to support this selection");
                // Marking the choice's consumed quantity up to its support means a later
                // propagation charges it nothing more.
                choice.setReservationConsumedQty(choice.getReservationConsumedQty() +  toConsume);
                consumedQty.setValue(consumedQty.getValue() + toConsume);
            }
        }
        // Example: 10 − 4 leaves 6, so a possible choice supporting 8 is cut to 6 and
        // addConsumedQty(-2) is applied to it.
        double maxReservationSupport = reservedQuantity - consumedQty.getValue();
        i = promiseLine.remainingPossibleIterator();
        while(i.hasNext()){
        	
            YFSPromiseProdLineChoice choice = (YFSPromiseProdLineChoice)i.next();
            if(choice.getReservationSupportedQty() > maxReservationSupport){

            	double toReduce = choice.getReservationSupportedQty() - maxReservationSupport;
                choice.setReservationSupportedQty(maxReservationSupport);
                choice.addConsumedQty(-1 * toReduce);
            }
        }

	}

	public void propogate() {
		cat.debug("Starting Reservation Contraint for Line : " + promiseLine.getLineId());
		this.incrementCallCount();
		// The being-propagated flag brackets the work; on YCPSlvFailedException it is cleared and
		// the fail count raised before the exception is rethrown.
		try {
			this.setBeingPropogated(true);
			processPropogate();
			this.setBeingPropogated(false);
		} catch (YCPSlvFailedException ex) {
			this.setBeingPropogated(false);
			this.incrementFailCount();
			throw ex;
		}
		cat.debug("Finishing Reservation Contraint for Line : " + promiseLine.getLineId());
	}

	public void push() {
		//This constaint should be propogated when any domain of the iterator variables changes.
		((YCPSlvVariable)promiseLine).whenDomain(this);
	}

	public YFSPromiseLine getPromiseLine() {
		return promiseLine;
	}

	public void setPromiseLine(YFSPromiseProdLine promiseLine) {
		this.promiseLine = promiseLine;
	}
}
