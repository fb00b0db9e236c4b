/*
 * A solver constraint over a group of promise lines that prunes node-date choices to enforce the
 * ship-complete and single-node-date rules. push attaches it to the domain of every variable, so
 * the solver calls propogate. propogate wraps processPropogate with call and fail counters.
 * processPropogate scans the lines for empty-key or unfillable lines and for a non-empty required
 * key, then prunes through YFSPromiseUtil. The two flags come from the setters or readXML and are
 * written back by getXML.
 */
package com.pelmevel.omp.business.promising.constraints;

import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineBaseImpl;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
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
 * Enforces ship complete and single node/date restrictions across a group of
 * promise lines.
 */
public class YFSPromiseAllOrNoneConstraint
		extends YCPSlvConstraintImpl
		implements YCPSlvConstraint
{

	// all lines must ship from same node
	boolean										singleNodeDate = false;
	/**
	 * When set, processPropogate keeps lines from mixing the empty node-date key with non-empty
	 * keys.
	 */
	boolean                                             shipComplete=false;

	/**
	 * Logger for this class
	 */
	private static YFCLogCategory				cat				= YFCLogCategory.instance(YFSPromiseAllOrNoneConstraint.class);

	/**
	 * Removes the node dates that violate the ship complete or single node
	 * restriction of the lines
	 */
	private void processPropogate()
	{
		// Each variable is cast to YFSPromiseLine, so every variable in this constraint must be a
		// promise line.
		List col = getVariables();

		boolean bHasEmptyNodeAssigned = false;
		boolean bHasNonEmptyNodeAssigned = false;
		String assignedNodeDateKey = null; //found nodedate that needs to be used
		for (int i = 0; i < col.size(); i++)
		{
			YFSPromiseLine oPromiseLine = (YFSPromiseLine) col.get(i);
                        // A line counts as empty-assigned if the empty key is required, or if it
                        // has no remaining choices and some quantity is uncovered. For example,
                        // required 10 with a maximum assigned of 6 leaves 4 uncovered, which sets
                        // the flag.
                        if(oPromiseLine.isKeyRequired(""))
                            bHasEmptyNodeAssigned = true;
                        else if(oPromiseLine.countOfRemainingPossible() == 0)
                        {
                           //no choice left for the quantity still unassigned
                           if( (oPromiseLine.getTotalRequiredQty() - YFSPromiseUtil.getMaxAssignedQty(oPromiseLine)) > 0.00)
                           {
                               bHasEmptyNodeAssigned = true;
                           }
                        }
                            
			if (oPromiseLine.countOfRequired() >= 1)
			{
				// Only the first required choice is read, and its object key stands for the line's
				// node date.
				String sNodeDateKey = (String) ((YFSPromiseProdLineChoice) oPromiseLine.requiredIterator().next()).getObjectKey();

				// we have a choice not involving empty node
				if (!"".equals(sNodeDateKey))
				{
					// If several lines have non-empty required keys, the last one scanned is the
					// key kept by the single-node-date rule.
					assignedNodeDateKey = sNodeDateKey;
					bHasNonEmptyNodeAssigned = true;
				}
			}
		}
                if(bHasEmptyNodeAssigned && shipComplete)
                {
                   // Under ship complete, any empty-assigned line makes every line keep only the
                   // empty key. This branch skips the single-node-date pruning.
                   YFSPromiseUtil.removeAllNodeDatesExceptPassed("", col, YFSPromiseConsts.SHIP_COMPLETE_CONSTRAINT, false);
                }else
                {
                   if(bHasNonEmptyNodeAssigned && singleNodeDate)
                      YFSPromiseUtil.removeAllNodeDatesExceptPassed(assignedNodeDateKey, col, YFSPromiseConsts.SHIP_SINGLE_NODE_CONSTRAINT, true);
                   if(bHasNonEmptyNodeAssigned && shipComplete )
                   {
                      // The empty key is removed so that no line can fall back to it while another
                      // line holds a real node date.
                      YFSPromiseUtil.removeNodeDate("", col, YFSPromiseConsts.SHIP_COMPLETE_CONSTRAINT);
                   }
                }
	}

	/**
	 * Runs the propagation of this constraint through processPropogate
	 */
	public void propogate()
	{
		cat.debug("Starting All or None Constraint Propogation");
		incrementCallCount();
		try
		{
			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		}
		catch (YCPSlvFailedException ex)
		{
			// The catch clears the flag and counts the failure, then rethrows so the solver still
			// sees the failure.
			setBeingPropogated(false);
			incrementFailCount();
			throw ex;
		}
		cat.debug("Ending All or None Contraint Propogation");
	}

	public void push()
	{

		if (getVariables() != null && getVariables().size() > 0)
		{
			for (int i = 0; i < getVariables().size(); i++)
			{
				YCPSlvVariable oVar = (YCPSlvVariable) getVariables().get(i);

				// Attaching through whenDomain makes a domain change on any line trigger propogate
				// again.
				oVar.whenDomain(this);
			}
		}
	}

	/**
	 * @return the singleNodeDate
	 */
	public boolean isSingleNodeDate() {
		return singleNodeDate;
	}
	/**
	 * @param singleNodeDate the singleNodeDate to set
	 */
	public void setSingleNodeDate(boolean singleNodeDate) {
		this.singleNodeDate = singleNodeDate;
	}

	public boolean isShipComplete()
	{
	    return shipComplete;
	}

	public void setShipComplete(boolean shipComplete)
	{
	    this.shipComplete = shipComplete;
	}

	public YFCElement getXML(YFCDocument oDoc, YFCElement template)
	{
		// Nothing is written when neither flag is set, and the caller gets null.
		if (!shipComplete && !singleNodeDate)
		    return null;
		YFCElement lineShipConstraints = oDoc.getDocumentElement().getChildElement(
				"LineShipCompleteConstraints", true);

		// Each constraint adds its own LineShipCompleteConstraint child under the
		// LineShipCompleteConstraints element.
		YFCElement LineShipCompleteConstraint = lineShipConstraints.createChild("LineShipCompleteConstraint");

		if (getVariables() != null && getVariables().size() > 0)
		{
			YFCElement promiseLine = null;
			for (int i = 0; i < getVariables().size(); i++)
			{
				YCPSlvVariable oVar = (YCPSlvVariable) getVariables().get(i);

				// Only YFSPromiseLineBaseImpl variables produce a PromiseLine entry, and each
				// entry carries only the flags that are set.
				if (oVar instanceof YFSPromiseLineBaseImpl)
				{
					promiseLine = LineShipCompleteConstraint.createChild("PromiseLine");
					promiseLine.setAttribute("LineId", ((YFSPromiseLineBaseImpl) oVar).getLineId());
					if (shipComplete)
					    promiseLine.setAttribute("ShipComplete", "Y");
					if (singleNodeDate)
					    promiseLine.setAttribute("IsSingleNodeDate", "Y");
				}
			}
		}

		return LineShipCompleteConstraint;
	}

	public void readXML(YFCElement promiseLine)
	{

		// Reads one PromiseLine element. A flag is only ever turned on here, never off, and both
		// flags are ignored when LineId is void.
		String sLineId = promiseLine.getAttribute("LineId");
		
		if (!YFCCommon.isVoid(sLineId))
		{
		    if (promiseLine.getBooleanAttribute("ShipComplete"))
			    setShipComplete(true);    
		}
		
		if (!YFCCommon.isVoid(sLineId))
		{
		    if (promiseLine.getBooleanAttribute("IsSingleNodeDate"))
			    setSingleNodeDate(true);    
		}
	}	
	


}
