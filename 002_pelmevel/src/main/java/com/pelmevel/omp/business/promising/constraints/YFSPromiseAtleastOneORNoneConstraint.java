/*
 * Keeps a group of promise lines on the empty-key choice together. Propagation scans the lines for
 * one that is bound with the empty key as its single required choice. At the first such line it
 * selects the empty key on every line and strips their other node dates. push hooks the constraint
 * to value events on each line. propogate wraps the work in the being-propagated flag and counts
 * calls and failures.
 */
package com.pelmevel.omp.business.promising.constraints;

import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class YFSPromiseAtleastOneORNoneConstraint extends YCPSlvConstraintImpl implements
		YCPSlvConstraint {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseAllOrNoneConstraint.class);

	private void processPropogate() {
		//when any line is bound to the empty String node as its only required choice,
		//select the empty String node for all lines and drop their other node choices
		boolean bSomeHaveOnlyEmptyNode = false;
		List/* <YFSPromiseLine>*/ colVar = getVariables();
		for (int i=0; i<colVar.size(); ++i) {
			YFSPromiseLine oPromiseLine = (YFSPromiseLine)colVar.get(i);
			
			if (oPromiseLine.isKeyRequired("") == true) {
				if (oPromiseLine.isBound() == true) {
					// A count of exactly one means the empty key is the only required choice, not
					// one among several.
					if (oPromiseLine.countOfRequired() == 1) {
						YFSPromiseUtil.selectChoiceForAllLines("", colVar);
						YFSPromiseUtil.removeAllNodeDatesExceptPassed("", colVar, "Deliver Together Constraint", false);
						// The first match has already updated every line, so scanning further
						// would only repeat the same work.
						break;
					}
				}
			}			
		}
	}

	public void propogate() {

		cat.debug("Starting All or None Constraint Propogation");

		this.incrementCallCount();

		try {

			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		} catch (YCPSlvFailedException ex) {

			// The flag is cleared before rethrowing, so a failed propagation does not leave the
			// constraint marked as running.
			setBeingPropogated(false);
			this.incrementFailCount();
			throw ex;
		}
		cat.debug("Ending All or None Contraint Propogation");

	}

	public void push() {

		List/* <YFSPromiseLine> */colVar = getVariables();
		if (colVar != null && colVar.size() > 0) {
			for (int i = 0; i < colVar.size(); ++i) {
				YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
				// Each line gets a value listener, so a newly bound line re-runs this check.
				oVar.whenValue(this);
			}
		}

	}

}
