package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.Iterator;

/**
 * Keeps a summary line's choices consistent with the choices of its child lines, key by key,
 * narrowing quantities and eliminating choices on both sides.
 */
public class YFSPromiseSummarizeLineConstraint extends YCPSlvConstraintImpl implements YCPSlvConstraint {

	private YFSPromiseLine summaryLine = null;

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseShipTogetherConstraint.class);

	/**
	 * Summary quantities are tightened first, so children are then pruned against the summary
	 * line's updated possible keys.
	 */
	private void processPropogate() {
		Iterator i = summaryLine.possibleIterator();
		while (i.hasNext()) {
			YFSPromiseLineChoice oPromiseLineChoice = (YFSPromiseLineChoice) i.next();
			fixPossibleMinMax(oPromiseLineChoice);
		}

		// Typical summary line - and its "child"
		Iterator j = summaryLine.getSummaryLineChildren().iterator();
		while (j.hasNext()) {
			YFSPromiseLine childLine = (YFSPromiseLine) j.next();

			//eliminate those that are not applicable even to the summary line
			synchTwoLines(childLine, summaryLine);
		}
	}

	private void synchTwoLines(YFSPromiseLine oChildLine, YFSPromiseLine oSummaryLine) {
		Iterator itr = oChildLine.possibleIterator();

		//go thru all the possible values in the childline
		while (itr.hasNext()) {
			YFSPromiseLineChoice oChildChoice = (YFSPromiseLineChoice) itr.next();
			if (!oSummaryLine.isKeyPossible(oChildChoice.getObjectKey())) {
				//this possibility is not possible on the summary line.
				//no reason to keep it, since this can never be selected !
				oChildChoice.eliminate("Summary Line does not have this");
			}
		}
	}

	/*
	 * Fixes the min/max quantity values for this key.
	 * looks at how many can be supported by each of the child lines.
	 */
	private void fixPossibleMinMax(YFSPromiseLineChoice oSummary) {
		double dChildSelected = 0.0;
		double dChildPossible = 0.0;
		double dMaxSupportableQty = 0.0;
		double dHighestMax = 0.0;

		// Stays true only when every child choice for this key is either required or no longer
		// possible. Children without a choice for the key do not affect it.
		boolean isChoiceFinalized = true;

		Iterator j = summaryLine.getSummaryLineChildren().iterator();
		while (j.hasNext()) {
			YFSPromiseLine childLine = (YFSPromiseLine) j.next();
			YFSPromiseLineChoice oChildAssignment = (YFSPromiseLineChoice) childLine.getChoiceForKey(oSummary.getObjectKey());
			if (oChildAssignment == null) {
				//this child has no choice for this key, skip it
				continue;
			}
			if (oChildAssignment.isPossible() && !oChildAssignment.isRequired()) {
				isChoiceFinalized = false;
			}

			// Sums the max of every child choice, required or not. For example, children with
			// maxes 4 and 6 cap the summary at 10.
			dMaxSupportableQty += oChildAssignment.getQuantityVar().getMaxValue();
			if (oChildAssignment.isRequired()) {
				dChildSelected += oChildAssignment.getQuantityVar().getMinValue();
			} else {
				// Tracks the largest max among children that are not yet required. This is used
				// later to decide whether any of them can exceed what is left.
				dHighestMax = (oChildAssignment.getQuantityVar().getMaxValue() > dHighestMax) ? oChildAssignment.getQuantityVar().getMaxValue()
						: dHighestMax;
			}
		}
		// Quantity already required by children cannot exceed what the summary can hold.
		if (dChildSelected > oSummary.getQuantityVar().getMaxValue()) {
			getManager().fail("Summary line cant support selected quantity");
		}

		if (oSummary.getQuantityVar().getMaxValue() > dMaxSupportableQty) {
			oSummary.getQuantityVar().setMaxValue(dMaxSupportableQty);
		}
		if (oSummary.getQuantityVar().getMinValue() < dChildSelected) {
			oSummary.getQuantityVar().setMinValue(dChildSelected);
		}

		// So if ther is anything already selected, then make sure that summary also selects.
		if ((dChildSelected > 0.0) && oSummary.isRemainingPossible() && isChoiceFinalized) {
			//means do not eliminate, lock it selected..
			oSummary.getPromiseLine().selectKeyWithSpecifiedQty(oSummary.getKey(), dChildSelected);
		}

		//Make sure that no other multiple possibles can be supported given the ones already selected on others.
		double dMaxForOneRemPossChild = oSummary.getQuantityVar().getMaxValue() - dChildSelected;
		// If the summary max is 10 and 6 is already selected, 4 is left. When no undecided child
		// can go above 4, there is nothing to prune.
		if (dHighestMax <= dMaxForOneRemPossChild) {
			return;
		}

		Iterator j1 = summaryLine.getSummaryLineChildren().iterator();
		while (j1.hasNext()) {
			YFSPromiseLine childLine = (YFSPromiseLine) j1.next();
			// An undecided child whose min exceeds the remainder is eliminated. Otherwise its max
			// is capped to the remainder.
			if (childLine.isKeyRemainingPossible(oSummary.getObjectKey())) {
				//this is still remaining, whose max value may be interfering
				YFSPromiseLineChoice oChildAssignment = (YFSPromiseLineChoice) childLine.getChoiceForKey(oSummary.getObjectKey());

				// any min greater than what is left to select cannot be supported
				if (oChildAssignment.getQuantityVar().getMinValue() > dMaxForOneRemPossChild) {
					//clearly interferes: so eliminate this.
					oChildAssignment.eliminate("Min greater than left to select");
				} else if (oChildAssignment.getQuantityVar().getMaxValue() > dMaxForOneRemPossChild) {
					//clearly interferes, atleast like this.
					oChildAssignment.getQuantityVar().setMaxValue(dMaxForOneRemPossChild);
				}

			}//contnine to next child
		}
	}

	public void propogate() {
		cat.debug("Summarize line constraint");
		incrementCallCount();
		try {
			//set propogation flag
			setBeingPropogated(true);

			processPropogate();

			//reset the flag
			setBeingPropogated(false);
		} catch (YCPSlvFailedException ex) {
			// we failed
			setBeingPropogated(false);
			// The failure is counted before rethrowing, so the solver still sees the failure.
			incrementFailCount();
			throw ex;
		}
		cat.debug("Summarize line constraint");
	}

	/**
	 * Call this method to put this constrant on the store.
	 */
	public void push() {

		Collection colLines = summaryLine.getSummaryLineChildren();
		// With no children, the constraint is never registered and so never propagates.
		if (colLines != null && colLines.size() > 0) {
			//Add this constraint to all the variables..
			Iterator i = colLines.iterator();
			while (i.hasNext()) {
				YCPSlvVariable oVar = (YCPSlvVariable) i.next();
				// Wakes this constraint when a child line's set of possible choices changes.
				oVar.whenDomain(this);
				pushToAllChoices(((YFSPromiseLine) oVar).getAllChoices());
			}
		}
	}

	// Registers this constraint on the quantity variable of every choice
	private void pushToAllChoices(Collection col) {
		if (col == null) {
			return;
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFSPromiseLineChoice oPromiseLineChoice = (YFSPromiseLineChoice) i.next();
			// Also wakes it whenever a choice quantity gets a value, so min/max sums are
			// recomputed.
			oPromiseLineChoice.getQuantityVar().whenValue(this);
		}
	}

	public void setSummaryLine(YFSPromiseLine o) {
		summaryLine = o;
	}

	public YFSPromiseLine getSummaryLine() {
		return summaryLine;
	}

}
