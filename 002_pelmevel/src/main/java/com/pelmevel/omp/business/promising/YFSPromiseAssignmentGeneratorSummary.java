package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.constraints.YFSPromiseQtyCheckConstraint;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds choices for a summary parent line out of the choices its child lines already hold. A
 * parent choice is made only where every child can take part.
 */
public class YFSPromiseAssignmentGeneratorSummary implements
		YFSPromiseLineAssignmentGenerator {

	/**
	 * Holds no per-call fields, so this one instance serves all callers.
	 */
	private static YFSPromiseAssignmentGeneratorSummary instance = new YFSPromiseAssignmentGeneratorSummary();
	
	private YFSPromiseAssignmentGeneratorSummary() { 
	}
	public static YFSPromiseAssignmentGeneratorSummary getInstance()
	{
		return instance;
	}
	public void createPromiseLineChoices(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
		
		Map requiredMap = new HashMap();
		Map remainingPossibleMap = new HashMap();
		
		YFSPromiseLineImpl parentLine = (YFSPromiseLineImpl) oPromiseLine;
		Collection compLineSchedules = parentLine.getSummaryLineChildren();
		
		// Children without generated choices would have nothing to summarize, so their choices are
		// generated first.
		ensureChildHaveChoicesGenerated(oEnv, compLineSchedules);

		attachQtyConstraint(oPromiseHeader, oPromiseLine);

		//(final pass) found nodes that can fulfill the required qty.
		//if so, generate a new root schedule
		
		YFSPromiseUtil.getProdNodeDateSummary(
				compLineSchedules,requiredMap, remainingPossibleMap);

		Collection possibleKeySet = remainingPossibleMap.keySet();
		Iterator i = possibleKeySet.iterator();
		while (i.hasNext()) {
			int iTotal = 0;
			String key = (String) i.next ();
			Collection col =  (Collection) remainingPossibleMap.get(key); 
			if (col != null) {
				iTotal = col.size();
			}
			// A key yields a parent choice only when its entry count equals the child count. For
			// example, three children and a key held by two of them give nothing.
			if (col.size() == compLineSchedules.size()) {
				generateChoiceForKitParent(oEnv, oPromiseHeader, oPromiseLine, col);
			} 
		}
		
		
	}

	private void ensureChildHaveChoicesGenerated(YFSContext oEnv,
			Collection childLineSchedules) {
		Iterator i = childLineSchedules.iterator();
		while (i.hasNext()) {
			YFSPromiseLine line = (YFSPromiseLine) i.next();
			// Children that already generated choices are not generated again.
			if (!line.getPromiseLineExtension().isChoicesGenerated()) {	
				line.generateChoices(oEnv);
			}
		}		
	}
	private void generateChoiceForKitParent(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseLine oPromiseLine, Collection childAssignments) {
		//create parent assignment. 
		//min qty = largest min parent value of all children, max qty = smallest max parent value of all children
		//priority = lowest priority value of all children
		
		double dMinQty = -1;
		double dMaxQty = -1;
		double dPriority = -1; 
		
		Iterator i = childAssignments.iterator();
		
		while (i.hasNext()) {
			YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice) i.next();
			// -1 means no value yet, so the first child always sets min and priority.
			if (dMinQty == -1 || dMinQty < oAssignment.getMinParentValue()) {
				dMinQty = oAssignment.getMinParentValue();
			}
			if (dMaxQty == -1 || YFCDoubleUtils.greaterThan(dMaxQty, oAssignment.getMaxParentValue())) {
				dMaxQty = oAssignment.getMaxParentValue();
			}
			if (dPriority == -1 || YFCDoubleUtils.greaterThan(dPriority, oAssignment.getPriority())) {
				dPriority = oAssignment.getPriority();
			}
			
		}
		
		//min qty is at least the line's minimum per assignment, max qty is capped at the line's required qty
		if (YFCDoubleUtils.greaterThan(oPromiseLine.getMinimumQuantityPerAssignment(), dMinQty)) {
			dMinQty = oPromiseLine.getMinimumQuantityPerAssignment();
		}

		if (YFCDoubleUtils.greaterThan(dMaxQty, oPromiseLine.getTotalRequiredQty())) {
			dMaxQty = oPromiseLine.getTotalRequiredQty();
		}
				

		// Example: child mins 2 and 5, maxes 9 and 10, priorities 3 and 1 give min 5, max 9,
		// priority 1. A line minimum of 6 and a required qty of 8 then give the range 6 to 8. An
		// empty range or a zero max adds no choice.
		if (dMinQty <= dMaxQty && YFCDoubleUtils.greaterThan(dMaxQty,0)) {
			// Node, organization, first ship date, and the ship and delivery windows are all taken
			// from the first child.
			YFSPromiseProdLineChoice oAssignment = getNewAssignment(oEnv,oPromiseHeader, (YFSPromiseProdLine) oPromiseLine,(YFSPromiseProdLineChoice) childAssignments.iterator().next(), dMinQty, dMaxQty, dPriority);
			oAssignment.setProblem(oPromiseHeader);
			oPromiseLine.addPossible(oAssignment);
		}
			
	}


	private YFSPromiseProdLineChoice getNewAssignment(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, YFSPromiseProdLineChoice oChildAssignment,
			double dMinQty, double dMaxQty, double dPriority) {

		YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(oPromiseHeader);

		oAssignment.setNodeKey(oChildAssignment.getNodeKey());
		oAssignment.setOrganization_Code(oChildAssignment.getOrganization_Code());

		//update quantity range
		if (!YFCUtils.isVoid(oChildAssignment.getNodeKey())) {			
			oAssignment.getQuantityVar().setInitialRange(dMinQty, dMaxQty);
			oAssignment.getInvQtyVar().setInitialRange(dMinQty, dMaxQty);
		}
		else {
			oAssignment.getQuantityVar().setInitialRange(0, dMaxQty);
			oAssignment.getInvQtyVar().setInitialRange(0, dMaxQty);
		}

		//Set the first ship date to the first ship date of the child
		oAssignment.setFirstShipDate(oChildAssignment.getFirstShipDate());
		
		oAssignment.setPromiseLine(oPromiseLine);

		//use the address of the child's ship node
		if (!YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
			YFSPromiseNode promiseNode = oPromiseHeader.getPromiseNode(oChildAssignment.getNodeKey());
			oAssignment.setAddressData(promiseNode.getAddressData(oEnv,oPromiseHeader,oPromiseLine));
		}		
		oAssignment.setPriority(dPriority);
		
		
		oAssignment.getShipTSVar().setInitialRange(oChildAssignment.getShipTSVar().getMinValue(), oChildAssignment.getShipTSVar().getMaxValue());
		oAssignment.getDeliveryTSVar().setInitialRange(oChildAssignment.getDeliveryTSVar().getMinValue(), oChildAssignment.getDeliveryTSVar().getMaxValue());
				
		return oAssignment;

	}
	
	/****************************************************************************************************************
	 * utility methods
	 ****************************************************************************************************************/	
	private static void attachQtyConstraint(YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
		// One quantity check per parent line is registered with the header before any parent
		// choice is added.
		YFSPromiseQtyCheckConstraint oQtyCheckX = new YFSPromiseQtyCheckConstraint();
		oQtyCheckX.setPromiseLine(oPromiseLine);
		oPromiseHeader.addConstraintCreatedByEngine(oQtyCheckX);		
	}
	
}
