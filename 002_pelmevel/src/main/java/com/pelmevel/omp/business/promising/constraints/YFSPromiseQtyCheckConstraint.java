package com.pelmevel.omp.business.promising.constraints;

import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.Iterator;

/**
 * Solver constraint on one line. It checks that the already selected quantity plus the maximum of
 * the remaining possible choices can still reach the line's total required quantity.
 */
public class YFSPromiseQtyCheckConstraint extends YCPSlvConstraintImpl implements YCPSlvConstraint {
	// Line whose qty is checked.
	YFSPromiseLine promiseLine = null;	

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseQtyCheckConstraint.class);

	private void processPropogate() {
		Iterator iRequired;
		YFSPromiseProdLineChoice oPromiseLineAssignment;
		double dCurrentMax;
		double dAvailableMax;

		// At any stage we should respect the qty we have already selected and the
		// remaining qty which has to get acquired by remaining possible.
		double dMaxAvailableFromSelected = YFSPromiseUtil.getMaxAssignedQty(promiseLine);
		// The quantity still to be covered by remaining choices. For example, with 100 required
		// and 60 already assigned, this is 40, rounded to the configured precision.
		double dMinRemaining =  YFCDoubleUtils.roundOff(promiseLine.getTotalRequiredQty() - dMaxAvailableFromSelected, YFSPromiseConsts.DOUBLE_ROUND_OFF_PRECISION);  
		// go through remaining possible and check their bounds.
		//
		// Also adding up the values of all choices allows the constraint
		// to add up all possible qtys to see if the required qty
		// will be met.
		double dMaxAvailableFromRemPoss = 0;
		int remainingPossibleCount = 0;
		
		// A bound line has already settled its choices, so there is nothing left to narrow. The
		// sum stays 0 and the shortfall check relies on the selected quantity alone.
		if (!promiseLine.isBound()) {
			Iterator i = promiseLine.remainingPossibleIterator();
			while (i.hasNext()) {
				oPromiseLineAssignment = (YFSPromiseProdLineChoice) i.next();

				// Check and remove choices which are not within bounds:
				// those whose min is more than the remaining qty and
				// those whose max is 0.
				if (YFCDoubleUtils.greaterThan(oPromiseLineAssignment.getQuantityVar().getMinValue(), dMinRemaining)
						|| YFCDoubleUtils.equal(oPromiseLineAssignment.getQuantityVar().getMaxValue(),0)) {
					oPromiseLineAssignment.eliminate("Qty constraint failure");
					continue;
				}
				// the maximum has also to be adjusted to the available inventory
				dCurrentMax = oPromiseLineAssignment.getQuantityVar().getMaxValue();
				dAvailableMax = oPromiseLineAssignment.getInvQtyVar().getMaxValue();
				// supporting choices increase the availability.
				if (oPromiseLineAssignment.getSupportingChoices() != null) {
					Iterator j = oPromiseLineAssignment.getSupportingChoices().iterator();
					while (j.hasNext()) {
						YFSPromiseProdLineChoice support = (YFSPromiseProdLineChoice) j.next();
						// Supporting choices add to capacity. For example, an inventory max of 5
						// plus supports with maxes 3 and 2 gives 10.
						dAvailableMax += support.getQuantityVar().getMaxValue();
					}
				}
				// if the available is less than the current max, set the max
				// to that
				if (YFCDoubleUtils.greaterThan(dCurrentMax, dAvailableMax)) {
					// if available qty is also lesser than the min expected,
					// this choice has to get eliminated
					if (YFCDoubleUtils.greaterThan(oPromiseLineAssignment.getQuantityVar().getMinValue(), dAvailableMax)) {
						oPromiseLineAssignment.eliminate("Qty constraint failure");
						continue;
					} else {
						oPromiseLineAssignment.getQuantityVar().setMaxValue(dAvailableMax);
					}
				}
				// Only choices that remain possible are added here; eliminated ones `continue` above.
				dMaxAvailableFromRemPoss += oPromiseLineAssignment.getQuantityVar().getMaxValue();
			}
		}
		

		// if we have gone through all choices and there is nothing possible and there
		// is nothing yet selected fail
		if (promiseLine.countOfRemainingPossible() + promiseLine.countOfRequired() == 0) {
			this.getManager().fail("Last choice in line was eliminated.");
		}
		if (cat.isDebugEnabled()) {
			cat.debug("Max available from remaining possible: " + dMaxAvailableFromRemPoss);
		}
		// Rounded before comparing so float drift in the sum does not cause a false failure.
		dMaxAvailableFromRemPoss = YFCDoubleUtils.roundOff(dMaxAvailableFromRemPoss, YFSPromiseConsts.DOUBLE_ROUND_OFF_PRECISION);
		// check if max of the remaining choices
		// is less than the remaining qty required
		if (YFCDoubleUtils.lessThan(dMaxAvailableFromRemPoss, dMinRemaining)){
			// failed the qty check
			cat.debug("Failed constraint as max available less than remaining qty ");
			
			if (cat.isDebugEnabled()) {
				cat.debug("Remaining quantity that needs to be solved for after rounding off=: "+dMinRemaining);
				cat.debug("dMaxAvailableFromRemPoss after rounding off="+dMaxAvailableFromRemPoss);
				cat.debug("Max available from selected: " + dMaxAvailableFromSelected);
				cat.debug("Total requested for item (" + promiseLine.getItem_Id() + ") is : " + promiseLine.getTotalRequiredQty());
				cat.debug("Total requested for line (" + promiseLine.getLineId() + ") is : " + promiseLine.getTotalRequiredQty());
			}
			this.getManager().fail("Failed constraint as max available less than remaining qty ");
		}
		// a required choice can't have a max qty of 0
		if(promiseLine.countOfRequired() != 0){
			iRequired = promiseLine.requiredIterator();
			while(iRequired.hasNext()){
				oPromiseLineAssignment = (YFSPromiseProdLineChoice) iRequired.next();
				// An exact == 0 compare, unlike the tolerant comparisons used elsewhere here.
				if(oPromiseLineAssignment.getQuantityVar().getMaxValue() == 0){
					this.getManager().fail("Required key with 0 qty and hence failing this:" + oPromiseLineAssignment.getObjectKey());
				}
			}
		}
	}

	public void propogate() {
		if (cat.isDebugEnabled()) {
			cat.debug("Starting Qty Check Contraint for Line : " + promiseLine.getLineId());
		}

		try {
			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		} catch (YCPSlvFailedException ex) {
			cat.debug("Failed constraint check");
			setBeingPropogated(false);

			throw ex;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Finishing Qty Check Constraint for Line : " + promiseLine.getLineId());
		}
	}

	/**
	 * The constraint wakes on domain changes of the line, of each choice's quantity and inventory
	 * variables, and of each supporting choice's variables. Choices of supporting lines are
	 * included too, since their quantities feed the available maximum.
	 */
	public void push() {
		// register this constraint with the line and all its choices
		YCPSlvVariable oSlvVar = (YCPSlvVariable) promiseLine;
		oSlvVar.whenDomain(this);

		pushToAllChoices(promiseLine.getAllChoices());

		// also register with the choices of the supporting lines
		if (!promiseLine.isSummaryLine()) {
			YFSPromiseProdLine tempLine = (YFSPromiseProdLine) promiseLine;
			if (tempLine.getPromiseLineExtension().getSupportingLines() != null) {
				Iterator i = tempLine.getPromiseLineExtension().getSupportingLines().iterator();
				while (i.hasNext()) {
					YFSPromiseProdLine line = (YFSPromiseProdLine) i.next();
					pushToAllChoices(line.getAllChoices());
				}
			}
		}
	}

	/**
	 * A null collection is ignored.
	 */
	private void pushToAllChoices(Collection col) {
		if (col == null) {
			return;
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) i.next();

			oPromiseLineChoice.getQuantityVar().whenDomain(this);
			oPromiseLineChoice.getInvQtyVar().whenDomain(this);
			if (oPromiseLineChoice.getSupportingChoices() != null) {
				Iterator j = oPromiseLineChoice.getSupportingChoices().iterator();
				while (j.hasNext()) {
					YFSPromiseProdLineChoice supportingChoice = (YFSPromiseProdLineChoice) j.next();
					supportingChoice.getQuantityVar().whenDomain(this);
					supportingChoice.getInvQtyVar().whenDomain(this); // need to be notified if
																		// supply is changed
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
