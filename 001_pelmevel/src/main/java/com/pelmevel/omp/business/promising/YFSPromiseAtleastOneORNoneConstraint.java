/*
 * Solver constraint over a set of promise lines. Once one line in the set is bound to a single
 * required key, it forces that same key on every line in the set. Propagation and failure are
 * counted through the base constraint class.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class YFSPromiseAtleastOneORNoneConstraint extends YCPSlvConstraintImpl implements YCPSlvConstraint {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseAllOrNoneConstraint.class);

    private void processPropogate() {
        boolean bSomeHaveOnlyEmptyNode = false;
        List colVar = getVariables();

        //If a bound line requires only the empty node, select the empty node for all lines.
        for (int i = 0; i < colVar.size(); i++) {
            YFSPromiseLine oPromiseLine = (YFSPromiseLine) colVar.get(i);

            // All three conditions must hold: the line requires the key, is bound, and has exactly
            // one required key; a line with two required keys does not trigger the forcing.
            if (oPromiseLine.isKeyRequired("") == true && oPromiseLine.isBound() == true && oPromiseLine.countOfRequired() == 1) {
                YFSPromiseUtil.selectChoiceForAllLines("", colVar);
                // After selecting the choice on every line, all other node dates are removed. The
                // loop stops at the first triggering line, since the whole set is already settled.
                YFSPromiseUtil.removeAllNodeDatesExceptPassed("", colVar, "Deliver Together Constraint", false);
                break;
            }
        }
    }

    public void propogate() {
        cat.debug("Starting All or None Constraint Propogation");
        incrementCallCount();
        try {
            setBeingPropogated(true);
            processPropogate();
            setBeingPropogated(false);
        } catch (YCPSlvFailedException ex) {
            // Clears the propagation flag and records the failure before rethrowing, so a failed
            // propagation does not leave the constraint marked as still running.
            setBeingPropogated(false);
            incrementFailCount();
            throw ex;
        }
        cat.debug("Ending All or None Contraint Propogation");
    }

    /**
     * Registers this constraint through whenValue on each variable; an empty or null variable list
     * registers nothing.
     */
    public void push() {
        List colVar = getVariables();
        if (colVar != null && colVar.size() > 0) {
            for (int i = 0; i < colVar.size(); i++) {
                YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
                oVar.whenValue(this);
            }
        }
    }
}
