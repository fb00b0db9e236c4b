/*
 * Ties a delivery service line to the product lines that ship with it. Propagation first fixes the
 * product lines' choices as a ship-together group. It then drops each service choice that has no
 * product choice at the same node whose ship window brackets the service start time.
 * finalizeAllLinesWhenServiceLineSelected works the other way: it selects and narrows the matching
 * product choice on every product line. push registers the constraint on domain changes of all
 * lines and queues it for propagation.
 */
package com.pelmevel.omp.business.promising.constraints;

import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvAnySetVar;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSPromiseDelSrvcConstraint extends YCPSlvConstraintImpl
		implements YCPSlvConstraint {

	/**
	 * Optional; when null, only the ship-together fixing runs.
	 */
	YFSPromiseSrvcLine promiseSrvcLine = null;

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseDelSrvcConstraint.class);

	private void processPropogate() {

		
		// Fix the choices of the product lines that ship together
		YFSPromiseProdLine promiseProdLine = (YFSPromiseProdLine) getVariables().get(0); 
		
		// The header comes from the first variable, so the list must be non-empty and hold product
		// lines. Only that first line's choices are matched against service choices below.
		YFSPromiseUtil.fixChoicesForShipTogetherLines(promiseProdLine.getPromiseHeader(), getVariables(), false, true, false);
		
		if( promiseSrvcLine == null ) {
			return;
		}

		Set/*<String>*/ keySet = new HashSet();
		
		// Eliminate service line choices that no product line choice can ship for
		
		boolean found = false;
		
		Iterator itr = promiseSrvcLine.possibleIterator();
		while( itr.hasNext() ) {
			YFSPromiseSrvcLineChoice srvcLineChoice = (YFSPromiseSrvcLineChoice) itr.next();
			// A choice without a resource pool key is never eliminated here.
			if( YFCCommon.isVoid(srvcLineChoice.getResourcePoolKey() ) ) {
				keySet.add("");
				continue;
			}
			// Reset for each service choice, because a match for one choice says nothing about the
			// next.
			found = false;
			
			Iterator prodItr = ((YCPSlvAnySetVar)promiseProdLine).possibleIterator();
			while( prodItr.hasNext() ) {
				YFSPromiseProdLineChoice prodLineChoice = (YFSPromiseProdLineChoice) prodItr.next();
								
				// A match needs the same node key and a start time between the choice's min and
				// max ship times. For example, a service start of 10:00 matches a product choice
				// shipping from 08:00 to 12:00 at the same node.
				if( YFCUtils.equals(prodLineChoice.getNodeKey(), srvcLineChoice.getNodeKey()) &&
					prodLineChoice.getMinShipTS().lte(srvcLineChoice.getStartTimeStamp(), false) &&
					prodLineChoice.getMaxShipTS().gte(srvcLineChoice.getStartTimeStamp(), false) ) {
					
					found = true;
					keySet.add(prodLineChoice.getObjectKey());					
					break;
				}			
			}
			
			// Elimination is tagged with the no-product reason so the removal can be traced.
			if( !found) {
				// remove this choice from the service line
				promiseSrvcLine.eliminateKey(srvcLineChoice.getObjectKey(), YFSPromiseConsts.NO_PRODUCT_AVAIL);
			}
		}
		
	}

	/**
	 * Precondition: the service line has at least one required choice, else next() throws. Only
	 * the first required choice is used.
	 */
	private void finalizeAllLinesWhenServiceLineSelected() {
		//select, on every product line, the choice matching the selected service choice and align its dates;
		//fail if a product line has no such choice
		YFSPromiseSrvcLineChoice srvcChoice = (YFSPromiseSrvcLineChoice)((YFSPromiseSrvcLineChoice) promiseSrvcLine.requiredIterator().next());
		
		Iterator i = getVariables().iterator();
		while (i.hasNext() == true) {
			YFSPromiseProdLine prodLine = (YFSPromiseProdLine) i.next();
			 
			boolean found = false;
			
			Iterator j = ((YCPSlvAnySetVar)prodLine).possibleIterator();
			while( j.hasNext() ) {
				YFSPromiseProdLineChoice prodLineChoice = 
					(YFSPromiseProdLineChoice) j.next();
				
				if( YFCUtils.equals(
						prodLineChoice.getNodeKey(), srvcChoice.getNodeKey())
						&& prodLineChoice.getMinShipTS().lte(
								srvcChoice.getStartTimeStamp(), false)
						&& prodLineChoice.getMaxShipTS().gte(
								srvcChoice.getStartTimeStamp(), false)) {
										
					
					// Choices that are already required are left selected rather than selected
					// again.
					if( !prodLineChoice.isRequired() ) {
						prodLineChoice.select();						
					}
					
					// Ship and delivery windows of the matched choice are narrowed to the service
					// window, so later constraints see the appointment times.
					prodLineChoice.setMinShipTS(srvcChoice.getStartTimeStamp() );
					prodLineChoice.setMaxShipTS(srvcChoice.getEndTimeStamp() );
					
					prodLineChoice.setMinDeliveryTS(srvcChoice.getStartTimeStamp() );
					prodLineChoice.setMaxDeliveryTS(srvcChoice.getEndTimeStamp() );
					found = true;
				}
			}
			
			// fail raises the solver failure, and propogate's caller handles it.
			if( !found ) {
				getManager().fail("All product lines do not have the delivery service choice selected");				
			}
			
		}
	}

	public void propogate() {

		if (cat.isDebugEnabled()) {
			cat.debug("Starting Delivery Service Contraint check for Delivery Srvc Line : "
					+ promiseSrvcLine.getLineId());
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
			cat.debug("Ending Delivery Service Contraint check for Delivery Srvc Line : "
					+ promiseSrvcLine.getLineId());
		}

	}

	public void push() {

		List/* <YFSPromiseLine> */colVar = getVariables();
		if (colVar != null && colVar.size() > 0) {
			for (int i = 0; i < colVar.size(); ++i) {
				YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
				// Domain listeners rather than value listeners, so any pruning of a line's choices
				// re-runs this check.
				oVar.whenDomain(this);
			}
		}
		if( promiseSrvcLine != null ) {
			YCPSlvVariable oSlvVar = (YCPSlvVariable) promiseSrvcLine;
			oSlvVar.whenDomain(this);
		}
		// Queued once at push so the constraint runs even before any domain changes.
		getManager().addConstraintToPropogationList(this);

	}

	public void setPromiseSrvcLine(YFSPromiseSrvcLine line) {
		promiseSrvcLine = line;
	}

}
