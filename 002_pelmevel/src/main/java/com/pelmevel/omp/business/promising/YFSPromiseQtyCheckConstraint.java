package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.Iterator;

/*
 * Used to check if total assigned quantity is equal to total requsted for line
 * The variables are the line choices and the domain is the quantity for the
 * choice
 */
public class YFSPromiseQtyCheckConstraint extends YCPSlvConstraintImpl
			implements YCPSlvConstraint {
	
	/**
	 * Must be set before push or propogate is called; both dereference it without a null check.
	 */
	YFSPromiseLine promiseLine = null;
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseQtyCheckConstraint.class);
	
	/**
	 * do not call from outside
	 */
	private void processPropogate() {
		
		// The remaining quantity is the total required minus the most the selected choices can
		// give. With 10 required and 4 selectable, 6 must come from the remaining possibles.
		double dMaxAvailableFromSelected = YFSPromiseUtil
				.getMaxAssignedQty(promiseLine);

		// find out remaining qty that has to be allocate for this line
		double dMinRemaining = promiseLine.getTotalRequiredQty()
				- dMaxAvailableFromSelected;

		// some rounding off - this constraint is used to check at the line
		// level to ensure other constraints are being strictly
		// satisfied - if at this level the quantity to be allocated become -e-X
		// then this will erroneously result in a failure of
		// constraints during propagation.
		
		dMinRemaining = YFCDoubleUtils.roundOff(dMinRemaining,YFSPromiseConsts.DOUBLE_ROUND_OFF_PRECISION);

		// to find out the max available from all the possibilities
		double dMaxAvailableFromRemPoss = 0;

		// Never incremented or read; only the sum below is used for the check.
		int remainingPossibleCount = 0;

		/*
		 * if line is bound then we need not process the remaining possible at all
		 */
		if (!promiseLine.isBound()) {

			// iterator on all possible choices
			Iterator i = promiseLine.remainingPossibleIterator();

			while (i.hasNext()) {
				YFSPromiseProdLineChoice oPromiseLineAssignment = (YFSPromiseProdLineChoice) i
						.next();

				/*
				 * If a remaining possible has a minimum quantity above the
				 * remaining quantity, or has a max quantity value of 0, then
				 * this cannot contribute to allocation of the remaining
				 * quantity, in which case this is eliminated. This handles,
				 * for example, a line with a choice that has no availability
				 */

				if ((YFCDoubleUtils.greaterThan(oPromiseLineAssignment
						.getQuantityVar().getMinValue(), dMinRemaining))
						|| oPromiseLineAssignment.getQuantityVar().getMaxValue() == 0) {
					// An eliminated choice is skipped so it adds nothing to the max available from
					// the remaining possibles.
					oPromiseLineAssignment.eliminate("Qty constraint failure");
					continue;
				}

				// get the domain (max value) from the current assignment
				double dCurrentMax = oPromiseLineAssignment.getQuantityVar()
						.getMaxValue();

				// the max available from the weighted avg and this
				// assignment
				double dAvailableMax = oPromiseLineAssignment.getInvQtyVar()
						.getMaxValue();

				// if supporting jobs is present then need to consider them
				if (oPromiseLineAssignment.getSupportingChoices() != null) {
					Iterator j = oPromiseLineAssignment.getSupportingChoices()
							.iterator();
					while (j.hasNext()) {
						YFSPromiseProdLineChoice support = (YFSPromiseProdLineChoice) j
								.next();
						// Supporting choices add their quantity max to the inventory max. With an
						// inventory max of 5 and supports of 3 and 2, the cap becomes 10.
						dAvailableMax += support.getQuantityVar().getMaxValue();
					}
				}

				/*
				 * if the current assignment is higher the available qty then
				 * this has to be reset to the value from the weighted average.
				 * Additionally if supporting job is present must consider those
				 * Additionally the minimum value of the remaining line must be
				 * considered. If the minimum value is greater than the max
				 * available from weighted average then this assignment cannot
				 * be considered and can be eliminated
				 */

				if (YFCDoubleUtils.greaterThan(dCurrentMax, dAvailableMax)) {
					// A min above the cap means no value fits the domain, so the choice is
					// eliminated rather than narrowed.
					if (YFCDoubleUtils.greaterThan(oPromiseLineAssignment
							.getQuantityVar().getMinValue(), dAvailableMax)) {
						oPromiseLineAssignment
								.eliminate("Qty constraint failure");
						continue;
					} else
						oPromiseLineAssignment.getQuantityVar().setMaxValue(
								dAvailableMax);
				}

				// Added after any clamp or elimination, so this sums the possibly reduced max of
				// each surviving choice. Eliminated ones are skipped and add nothing here.
				dMaxAvailableFromRemPoss += oPromiseLineAssignment
						.getQuantityVar().getMaxValue();
				
			} // end of loop on all remaining possibles

		} // end of if - see if line is bound

		
		// failing if this is the last remaining choice
		if(promiseLine.countOfRemainingPossible() + promiseLine.countOfRequired() == 0 ) {
			// Checked after the loop because its eliminations may have removed the last choice.
			// With none remaining and none required the line cannot be filled.
			getManager().fail("Last choice in line was eliminated.");
		}

		cat.debug("Max available from remaining possible: "+dMaxAvailableFromRemPoss);
		
		dMaxAvailableFromRemPoss = YFCDoubleUtils.roundOff(dMaxAvailableFromRemPoss,YFSPromiseConsts.DOUBLE_ROUND_OFF_PRECISION);
		// Both sides are rounded to the same precision before comparing, so float drift such as
		// 9.9999999 against 10 does not fail the line.
		if (YFCDoubleUtils.lessThan(dMaxAvailableFromRemPoss, dMinRemaining)) {
			cat.debug("Failed constraint as max available less than remaining qty ");
			cat.debug("Remaining quantity that needs to be solved for after rounding off=: "+dMinRemaining);
			cat.debug("dMaxAvailableFromRemPoss after rounding off="+dMaxAvailableFromRemPoss);
			cat.debug("Max available from selected: "+dMaxAvailableFromSelected);
			cat.debug("Total requested for item (" + promiseLine.getItem_Id()+ ") is : " + promiseLine.getTotalRequiredQty());
			cat.debug("Total requested for line (" + promiseLine.getLineId()+ ") is : " + promiseLine.getTotalRequiredQty());
			getManager().fail("Failed constraint as max available less than remaining qty ");
		 }

		/*
		 * Also check for required jobs that are present.               
		 * If a required key has a max quantity value of
		 * 0 then the required attempted earlier would have failed an hence
		 * the constraint can fail at this point.
		 */
		if (promiseLine.countOfRequired() != 0) {

			Iterator i = promiseLine.requiredIterator();

			while (i.hasNext()) {
				YFSPromiseProdLineChoice oPromiseLineAssignment = (YFSPromiseProdLineChoice) i
						.next();
				// Required choices are never eliminated here, so a zero max on one fails the whole
				// propagation.
				if (oPromiseLineAssignment.getQuantityVar().getMaxValue() == 0)
					getManager()
							.fail(
									"Required key with 0 qty and hence failing this:"
											+ oPromiseLineAssignment
													.getObjectKey());

			}

		}
		
	}

	/*
	 * The propagation method
	 */
	public void propogate() {

		cat.debug("Starting Qty Check Contraint for Line : " + promiseLine.getLineId());

		try {

			setBeingPropogated(true);
			
			// The flag is cleared on both the normal and the failure path, so a failed propagation
			// never leaves this constraint marked as running.
			processPropogate();
			
			setBeingPropogated(false);

		} catch (YCPSlvFailedException ex) {
			
			cat.debug("Failed constraint check");
			
			setBeingPropogated(false);
			// Rethrown so the solver manager sees the failure after the flag is reset.
			throw ex;
		}

		cat.debug("Finishing Qty Check Constraint for Line : " + promiseLine.getLineId());

	}

	/**
	 * Pushes the constraint to propagation qs when the domain of choices
	 * change
	 */
	public void push() {

		// check the allocated thru for choices from orginal line
		YCPSlvVariable oSlvVar = (YCPSlvVariable) promiseLine;
		// Registers on the line's own domain as well as each choice's quantity and inventory
		// variables. A change to any of them requeues this constraint.
		oSlvVar.whenDomain(this);
		pushToAllChoices(promiseLine.getAllChoices());
		
		/*
		 * for lines that are not summary lines, also register with the
		 * choices of the supporting lines
		 */
		if (!promiseLine.isSummaryLine()) {
			// Only non-summary lines are cast here, since only they carry the line extension with
			// supporting lines.
			YFSPromiseProdLine tempLine = (YFSPromiseProdLine) promiseLine;
			if (tempLine.getPromiseLineExtension().getSupportingLines() != null) {
				Iterator i = tempLine.getPromiseLineExtension()
						.getSupportingLines().iterator();
				while (i.hasNext()) {
					YFSPromiseProdLine line = (YFSPromiseProdLine) i.next();
					// Supporting lines' choices feed the caps computed in propagation, so changes
					// there must also retrigger this check.
					pushToAllChoices(line.getAllChoices());
				}
			}
		}

	}

	/**
	 * Pushes all the children of a choice to the queue - this is done as we 
	 * will be extracting the information from there
	 */
	private void pushToAllChoices(Collection col) {

		// A line or line extension with no choices registers nothing.
		if (col == null)
			return;

		Iterator i = col.iterator();

		while (i.hasNext()) {
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) i
					.next();
			
			// need to check both of them as we use those at various places
			oPromiseLineChoice.getQuantityVar().whenDomain(this);
			// Both variables are read during propagation: the inventory max caps the quantity max,
			// so either changing can alter the result.
			oPromiseLineChoice.getInvQtyVar().whenDomain(this);
			
			/*
			 * Now repeat the same for the children of the choices
			 */
			if(oPromiseLineChoice.getSupportingChoices() != null) {
				// Supporting choices add to a choice's cap, so their domains are watched as well.
				Iterator j = oPromiseLineChoice.getSupportingChoices().iterator();
				while(j.hasNext()) {
					YFSPromiseProdLineChoice supportingChoice = (YFSPromiseProdLineChoice) j.next();
					supportingChoice.getQuantityVar().whenDomain(this);
					supportingChoice.getInvQtyVar().whenDomain(this);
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
