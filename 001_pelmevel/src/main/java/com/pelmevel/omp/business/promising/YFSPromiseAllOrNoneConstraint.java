/*
 * A solver constraint over promise lines that enforces ship-complete and single node/date rules.
 * push registers the constraint with each variable through whenDomain. propogate then runs
 * processPropogate, which scans the lines and removes node/date choices through YFSPromiseUtil,
 * with the being-propagated flag set and call and fail counts kept. getXML writes the two flags
 * for each line, and readXML sets them from a PromiseLine element.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.List;

/**
 * 
 * YFSPromiseAllOrNoneConstraint captures the constraint when an 
 * order has all or none flag set.
 * 
 *
 */
public class YFSPromiseAllOrNoneConstraint extends YCPSlvConstraintImpl implements
        YCPSlvConstraint {

	/**
	 * Both flags default to false, and with both false processPropogate removes nothing.
	 */
	boolean singleNodeDate = false;
	boolean shipComplete = false;



    private static YFCLogCategory cat = YFCLogCategory
            .instance(YFSPromiseAllOrNoneConstraint.class);



	
	/**
	 * A line counts as having the empty node/date when the "" key is required, or when it has no
	 * remaining choices yet still lacks quantity; for example, 10 required with at most 6 assigned
	 * leaves 4 > 0. Where several lines hold a non-empty required key, the one seen last is kept
	 * in assignedNodeDateKey.
	 */
	private void processPropogate() {
		List col  = getVariables();
		boolean bHasEmptyNodeAssigned = false;
		boolean bHasNonEmptyNodeAssigned = false;

		String assignedNodeDateKey = null;
		for (int i=0; i< col.size(); i++) {
			YFSPromiseLine oPromiseLine = (YFSPromiseLine) col.get(i);
			if (oPromiseLine.isKeyRequired(""))
				bHasEmptyNodeAssigned = true;
			else if ((oPromiseLine.countOfRemainingPossible() == 0) &&
				((oPromiseLine.getTotalRequiredQty() - 
					YFSPromiseUtil.getMaxAssignedQty(oPromiseLine)) > 0))
				bHasEmptyNodeAssigned = true;
			// Only the first required choice of each line is read for its node/date key.
			if (oPromiseLine.countOfRequired() >= 1) {
				String sNodeDateKey = (String) ((YFSPromiseProdLineChoice)
						oPromiseLine.requiredIterator().next()).
							getObjectKey();
				if (!"".equals(sNodeDateKey)) {
					assignedNodeDateKey = sNodeDateKey;
					bHasNonEmptyNodeAssigned  = true;
				}
			}
		}

		// ship complete true and empty node/date assigned
		if (bHasEmptyNodeAssigned && this.shipComplete) {
			// When ship-complete is set and any line is left empty, every line is reduced to the
			// "" node/date, so none ships partially.
			YFSPromiseUtil.removeAllNodeDatesExceptPassed(
							"", col, 
							YFSPromiseConsts.SHIP_COMPLETE_CONSTRAINT,
							false);
		}
		else {
			// With single node/date set, every line keeps only the key found during the scan.
			// Ship-complete removal of "" can then follow in the same pass.
			if (bHasNonEmptyNodeAssigned && this.singleNodeDate) {

				YFSPromiseUtil.removeAllNodeDatesExceptPassed(
								assignedNodeDateKey, col, 
								YFSPromiseConsts.SHIP_SINGLE_NODE_CONSTRAINT,
								true);
			}


			// ship complete true
			if (bHasNonEmptyNodeAssigned && this.shipComplete) 
				YFSPromiseUtil.removeNodeDate(
								"", col, 
								YFSPromiseConsts.SHIP_COMPLETE_CONSTRAINT);

		}	

	}
	
	/**
	 * Each call is counted, and a failed propagation is counted as well.
	 */
	public void propogate() {
        cat.debug("Starting All or None Constraint Propogation");

        // Count how often this propogate() method gets called.
        incrementCallCount();

        try {
            // The flag stays true only for the duration of processPropogate.
            setBeingPropogated(true);


			processPropogate();

            setBeingPropogated(false);

        } 
        catch(YCPSlvFailedException ex) {
            // Reset the flag before the failure is passed on.
            setBeingPropogated(false);
            
            // Track the number of failed propogations.
            incrementFailCount();

            // The flag is reset and the fail count raised before the failure is thrown again, so
            // the solver still receives it.
            throw ex;
        }

        cat.debug("Ending All or None Contraint Propogation");

	}
	
    /**
     * Registering on every variable lets the solver call propogate when any line's domain changes.
     */
    public void push() {
	if ((getVariables() != null) && (getVariables().size() > 0)) {
	    for (int i = 0; i < getVariables().size(); i++){  
		YCPSlvVariable oVar = (YCPSlvVariable)getVariables().get(i);
		oVar.whenDomain(this);
	    }
	}
    }

	public boolean isSingleNodeDate() {
		return singleNodeDate;
	}
	public void setSingleNodeDate(boolean singleNodeDate) {
		this.singleNodeDate = singleNodeDate;
	}
	public boolean isShipComplete() {
		return shipComplete;
	}
	public void setShipComplete(boolean shipComplete) {
		this.shipComplete = shipComplete;
	}
	public YFCElement getXML(YFCDocument oDoc, YFCElement template) {
		// Returns null when neither flag is set, so nothing is written for an unconstrained order.
		if (!shipComplete && !singleNodeDate) return null;
		
		// The shared LineShipCompleteConstraints container under the root is reused or created, so
		// each constraint adds its own child to it.
		YFCElement lineShipConstraints = oDoc.getDocumentElement().getChildElement("LineShipCompleteConstraints", true);
		
		YFCElement LineShipCompleteConstraint = lineShipConstraints.createChild("LineShipCompleteConstraint");
		if ((getVariables() != null) && (getVariables().size() > 0)) {
			YFCElement promiseLine = null;
			for (int i = 0; i < getVariables().size(); i++){  
			    YCPSlvVariable oVar = (YCPSlvVariable)getVariables().get(i);
			    // Only variables that are YFSPromiseLineBaseImpl produce a PromiseLine entry;
			    // others are skipped.
			    if (oVar instanceof YFSPromiseLineBaseImpl) {
					promiseLine = LineShipCompleteConstraint.createChild("PromiseLine");
					promiseLine.setAttribute("LineId",((YFSPromiseLineBaseImpl)oVar).getLineId());
					if (shipComplete) 
						promiseLine.setAttribute("ShipComplete","Y");
					if (singleNodeDate)
						promiseLine.setAttribute("IsSingleNodeDate","Y");						
			    }
			}
		}
		return LineShipCompleteConstraint;
	}
	
	/**
	 * Flags are only ever set to true, never cleared, and only when LineId is present, so calls
	 * for several PromiseLine elements add up.
	 */
	public void readXML(YFCElement promiseLine) {
		String sLineId = promiseLine.getAttribute("LineId");
		if (!YFCCommon.isVoid(sLineId) && promiseLine.getBooleanAttribute("ShipComplete"))
			setShipComplete(true);
		if (!YFCCommon.isVoid(sLineId) && promiseLine.getBooleanAttribute("IsSingleNodeDate"))
			setSingleNodeDate(true);
	}
}
