/*
 * Chooses which choice (keyed by node and date) to assign to a promise line at each level of a
 * solver search tree, decides whether the parent node should try more sibling assignments, and
 * retires an assignment once its subtree has been explored. The parent node carries a
 * YFSPromiseTreeSelectionHelper that holds four values: a set of node-date keys still to try, the
 * lowest effective cost seen, the best landed cost, and a minimum shipment count. The header keeps
 * a remaining node-date set for each line group. setAssignment builds the helper on a parent's
 * first child. removeLastAssignment fills in the helper's cost and shipment figures, and
 * hasMoreAssignments uses those figures to prune the try set.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvTreeNode;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The class has only static fields, so a single shared object can serve every promise line.
 */
public class YFSPromiseProdLineChoiceSelector implements
		YFSPromiseLineSelector {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseProdLineChoiceSelector.class);
	public static YFSPromiseProdLineChoiceSelector instance = null;
	/**
	 * Creates the object on the first call and returns the same stored instance after that.
	 */
	public static YFSPromiseProdLineChoiceSelector getInstance() {
		if (instance == null) {
			instance = new YFSPromiseProdLineChoiceSelector();
		}
		return instance;
	}

	@Override
	public boolean hasMoreAssignments(YFSPromiseLine promiseLine, YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
		YFSPromiseProdLineChoice oLastNodeHolder = null;
		if(oLastNode != null){
		oLastNodeHolder = (YFSPromiseProdLineChoice) oLastNode.getAssignment();
		}

		// When the external routing hook is on, any rejected required choice on any line of the
		// header ends the search at this level.
		if(hasRejectedNode(promiseLine)) return false;
		
		if (promiseLine.getPromiseHeader().isLookForMore() == false) {
			cat.debug("hasMore: false, Header is not looking for more");
			return false;
		}
		if (promiseLine.isBound() == true) {
			cat.debug("hasMore: false, Line has nothing left possible");
			return false;
		}
		boolean bHasValidSolution = oParentNode.hasValidChild();
		boolean hasEmptyQty = false;
		// True when the best solution so far records a non-empty reason for leaving this line
		// unassigned, meaning the line was not fully filled.
		if (promiseLine.getPromiseHeader().getBestSolution() != null && !YFCCommon.isVoid(promiseLine.getPromiseHeader().getBestSolution().getEmptyAssignmentReason(promiseLine.getLineId())))
			hasEmptyQty = true;

		YFSPromiseTreeSelectionHelper oSelectionHelper = (YFSPromiseTreeSelectionHelper) oParentNode
				.getChildSelectionHelper();
		
		// Under external routing, a child whose choice is still rejected does not count as a valid
		// solution, so siblings are still generated.
		if(promiseLine.getPromiseHeader().isExternalRoutingUEImplemented())
		{
			List col= oParentNode.getChildrenList();
			if(col!=null){
				for(int i=0;i<col.size();i++)
				{
					YCPSlvTreeNode oNode =(YCPSlvTreeNode)col.get(i);
					if(((YFSPromiseProdLineChoice) oNode.getAssignment()).isRejected()){ // one of the child node is still in rejected state we need to generate more solutions
						bHasValidSolution = false;
						break;
					}
				}
			}
		}


		// With no helper, there is no try set to go through. A valid child with no shortfall is
		// therefore enough to stop.
		if (bHasValidSolution == true && oSelectionHelper == null && !hasEmptyQty) {
			cat.debug("hasMore: false, valid solution without empty quantity found.");
			return false;
		}
		/*
		 * This code will optimise the number of nodes to try based on cost.
		 * Basically prune any solution that starts to cost too much
		 * 
		 */
		if (YFCCommon.equals(promiseLine.getPromiseHeader().getOptimizationType(),"03")
				&& promiseLine.getPromiseHeader().isLandedCostUsed() == true
				&& oSelectionHelper != null &&
				YFCDoubleUtils.greaterThanEqualTo( oSelectionHelper.getBestLandedCost(), 0.0)) {
			// Prunes by cost when the optimization type is "03", landed cost is used, and the best
			// landed cost has been recorded (it is not negative).
			cat.debug("hasMore: Determining whether any options will make cost too much");
			if (oSelectionHelper.getTryNodeDateSet().size() == 0) {
				cat.debug("hasMore: No nodes to try!");
				return false;
			}
			double dCostOfBestSolution = promiseLine.getPromiseHeader().getBestSolution().getSolutionCost();
			cat.debug("hasMore: Cost of best solution=" + dCostOfBestSolution);
			double dTotalCostOfSolutionSoFar = 0.0;
			cat.beginTimer("CalculateCostOfCurrentlySelected");
			// Sums per-unit landed cost times maximum node quantity over the required choices of
			// every product line in the header, giving the cost of the partial solution. For
			// example, 2.5*4 + 1.0*10 gives 20.
			for(YFSPromiseProdLine oLine:(Collection<YFSPromiseProdLine>) promiseLine.getPromiseHeader().getColPromiseProdLine())
			{
				Iterator iterChoices = oLine.requiredIterator();
				if (iterChoices != null) {

					while (iterChoices.hasNext()) {
						YFSPromiseProdLineChoice choice = (YFSPromiseProdLineChoice) iterChoices
								.next();
						dTotalCostOfSolutionSoFar += choice.getApproxLandedCostPerUnit() * choice.getMaxNodeQty();
					}
				}
			}
			
			cat.endTimer("CalculateCostOfCurrentlySelected");
			cat
					.debug("hasMore: Total cost of new solution so far is "
							+ dTotalCostOfSolutionSoFar);
			// Removes each try key whose choice is missing or would push the total past the best
			// solution's cost. With a total of 20, a best of 25 and a choice of 3*2=6, the sum is
			// 26, which is over 25, so the key is removed. Blank keys are skipped and left in the
			// set.
			Iterator iterNodeDate = oSelectionHelper.getTryNodeDateSet()
					.iterator();
			while (iterNodeDate.hasNext()) {
				String nodeDate = (String) iterNodeDate.next();
				if(YFCCommon.isVoid(nodeDate))
					continue;
				
				YFSPromiseProdLineChoice choice = (YFSPromiseProdLineChoice) promiseLine
						.getChoiceForKey(nodeDate);
				double dCostOfChoice = choice != null ? choice
						.getApproxLandedCostPerUnit()
						* choice.getQuantityVar().getMaxValue() : 0.0;
				cat.debug("hasMore: Cost of using choice: " + dCostOfChoice);
				if (choice == null
						|| YFCDoubleUtils.greaterThan( dTotalCostOfSolutionSoFar
								+ dCostOfChoice, dCostOfBestSolution)) {
					cat
							.debug("hasMore: Removing node due to using this node would cost too much: "
									+ nodeDate);
					iterNodeDate.remove();
				}
			}
			// More assignments exist only if some key survives the cost pruning.
			return (oSelectionHelper.getTryNodeDateSet().size() > 0);
		}
		/*
		 * Prune nodes to try that would increase the number of shipments.
		 * Information required: Number of shipments so far Best effective
		 * cost so far
		 */
		if (YFCCommon.equals(promiseLine.getPromiseHeader().getOptimizationType(),"03")
				&& promiseLine.getPromiseHeader().getBestSolution() != null
				&& oSelectionHelper != null
				&& oSelectionHelper.getTryNodeDateSet() != null) {
			cat.debug("hasMore: Using helper to remove nodes that will cause shipment number to increase");
			// This shipment check applies only to merchandise lines, and only after
			// removeLastAssignment has set the minimum shipment count (it starts at -1).
			if (promiseLine.isMerchandiseLine() == true
					&& oSelectionHelper.getMinShipments() > -1) {
				cat.debug("hasMore: MinShipments set to "
								+ oSelectionHelper.getMinShipments());
				if (oSelectionHelper.getTryNodeDateSet().size() == 0) {

					cat.debug("hasMore: NodeDateSet already empty = false");
					return false;
				}
				// Collects the distinct keys already used by required choices across all lines.
				// The empty key is dropped, so choices without a key do not count toward
				// shipments.
				Set setReqNodeKeys = new HashSet();
				Iterator iterLines = promiseLine.getPromiseHeader()
						.getColPromiseProdLine().iterator();
				while (iterLines.hasNext()) {
					YFSPromiseProdLine oLine = (YFSPromiseProdLine) iterLines
							.next();
					Iterator iterChoices = oLine.requiredIterator();
					if (iterChoices != null) {

						while (iterChoices.hasNext()) {
							YFSPromiseProdLineChoice choice = (YFSPromiseProdLineChoice) iterChoices
									.next();
							setReqNodeKeys.add(choice.getKey());
						}
					}
				}
				setReqNodeKeys.remove("");

				// Once the used keys reach the minimum shipment count, only keys already in use
				// stay in the try set, so the next assignment adds no new key. For example, with a
				// minimum of 2, used keys {A,B} and try keys {A,C}, the try set becomes {A}.
				if (setReqNodeKeys.size() >= oSelectionHelper
						.getMinShipments()) {
					Iterator iterNodeDate = oSelectionHelper
							.getTryNodeDateSet().iterator();
					while (iterNodeDate.hasNext()) {
						String sKey = (String) iterNodeDate.next();
						if (setReqNodeKeys.contains(sKey) == false) {
							iterNodeDate.remove();
						}
					}
					if(cat.isDebugEnabled())
					
						cat.debug("hasMore: NodeDateSet now " + oSelectionHelper.getTryNodeDateSet());	
					return (oSelectionHelper.getTryNodeDateSet().size() > 0);
				}
				if(cat.isDebugEnabled())
				cat.debug("hasMore: Requested nodes not exceeding min shipments");
			}
		}
 

	// When a valid child exists and the try set is exhausted, the search continues only for a
	// merchandise line that has a remaining choice cheaper per unit than the lowest effective
	// cost. While that cost is still -1 (unset), found stays false and the method returns false.
	if (bHasValidSolution == true
				&& oSelectionHelper != null
				&& (oSelectionHelper.getTryNodeDateSet() == null || oSelectionHelper
						.getTryNodeDateSet().size() == 0)) {
			boolean found = false;


			if (promiseLine.isMerchandiseLine() && oSelectionHelper.getMinEffCost() != -1.0) {
				for (Iterator i = promiseLine.remainingPossibleIterator(); i != null
						&& i.hasNext();) {
					YFSPromiseProdLineChoice choice = (YFSPromiseProdLineChoice) i
							.next();
					if (choice.getApproxLandedCostPerUnit() < oSelectionHelper.getMinEffCost()) {
						found = true;
						break;
					}
				}
			}
						
			if (!found) {
				return false;
			}
		}
		// A best solution that still puts quantity on the empty node is treated as not valid, so
		// the search keeps looking.
		if (promiseLine.getPromiseHeader().getBestSolution() != null && promiseLine.getPromiseHeader().getBestSolution().getEmptyNodeQty()>0){
			bHasValidSolution = false;
		}

		// Unless the header asks for multiple assignments at leaf level, a last child with no
		// children of its own ends the search at this level.
		if (bHasValidSolution == true
				&& promiseLine.getPromiseHeader().isGenerateMultipleAtLeaf() == false
				&& (oLastNode.getChildrenList() == null || (oLastNode.getChildrenList().size() == 0))) {
			return false;
		}

		return true;
	}
	
	private boolean hasRejectedNode(YFSPromiseLine oLine)
	{
		if(!oLine.getPromiseHeader().isExternalRoutingUEImplemented()) return false;
		Collection colLines = oLine.getPromiseHeader().getColPromiseProdLine();
		if(colLines!=null){
			Iterator itr = colLines.iterator();
			while(itr.hasNext())
			{
				YFSPromiseLine promiseLine = (YFSPromiseLine)itr.next();
				// requiredIterator is called once for the null check and again to get the iterator
				// that is walked.
				if (promiseLine.requiredIterator()==null) continue;
				Iterator itr1 =promiseLine.requiredIterator();
				while(itr1.hasNext()){
					YFSPromiseProdLineChoice oChoice =(YFSPromiseProdLineChoice)itr1.next();
					if(oChoice.isRejected()) return true;
				}
			}
		}
		return false;
	}

	@Override
	public Object setAssignment(YFSPromiseLine promiseLine,
			YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
		// On the parent's first child, the try set is built from the line group's remaining
		// node-date keys.
		if (oLastNode == null) {
			Set remainingNodeDateSet = promiseLine.getPromiseHeader().getRemainingNodeDateSet(promiseLine.getLineGroupId());
			if (remainingNodeDateSet != null && remainingNodeDateSet.size() > 0) {
				setTrialNodeDateSetsForVariable(promiseLine, oParentNode,
						remainingNodeDateSet);
			}
		}
		YFSPromiseProdLineChoice oCurrentAssignment = null;
		// Quantity of the line still left to assign
		double dRemainingQty = promiseLine.getTotalRequiredQty() - YFSPromiseUtil.getMaxAssignedQty(promiseLine);
		// After a valid child exists, the next pick comes from the try set. Before that, the best
		// choice overall is taken.
		if (oLastNode != null && oParentNode.hasValidChild() == true) {
			oCurrentAssignment = getPossibleAssignmentFromTrials(promiseLine, oParentNode,
					dRemainingQty);
		} else {
			oCurrentAssignment = getBestPossibleAssignment(promiseLine, dRemainingQty);
		}
		// An empty or exhausted try set falls back to the best remaining choice.
		if (oCurrentAssignment == null) {
			oCurrentAssignment = getBestPossibleAssignment(promiseLine, dRemainingQty);
		}
		// Reports failure to the header's manager when no choice remains.
		if (oCurrentAssignment == null) {
			promiseLine.getPromiseHeader().getManager().fail();
		}
		promiseLine.selectKey(oCurrentAssignment.getObjectKey());
		// Recomputed after selectKey. For example, 10 required with 6 assigned leaves 4. Zero or
		// less means the line is fully covered.
		dRemainingQty = promiseLine.getTotalRequiredQty() - YFSPromiseUtil.getMaxAssignedQty(promiseLine);		
		if (YFCDoubleUtils.lessThanEqualTo(dRemainingQty, 0.0)) {
			promiseLine.markSetSelectionComplete();
		}
		return oCurrentAssignment;
	}

	private static double getQtyToAssign(
			YFSPromiseProdLineChoice oAssignment, double dRemainingQty) {
		double dAssignQty = (oAssignment.getQuantityVar().getMaxValue() > dRemainingQty ? dRemainingQty
				: oAssignment.getQuantityVar().getMaxValue());
		return dAssignQty;
	}
	/**
	 * Moves each remaining choice key that is still in the group's remaining set into the try set
	 * and out of the copy. When landed cost is used, keys that an ancestor line already requires
	 * are also tried. The reduced copy is stored back under the line group id. A new helper
	 * holding the try set replaces any helper on the parent.
	 */
	private static void setTrialNodeDateSetsForVariable(YFSPromiseLine promiseLine, YCPSlvTreeNode oParentNode, Set currentRemainingNodeDateSet){
		Set tryForNodeDateSet = new HashSet();
		// Works on a copy so that the contains checks read the unchanged input set while removals
		// go to the copy.
		Set remainingNodeDateSet = new HashSet(currentRemainingNodeDateSet);
		YFSPromiseHeader promiseHeader = promiseLine.getPromiseHeader();
		for (Iterator i = promiseLine.remainingPossibleIterator(); i.hasNext();) {
			YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice) i.next();
			String sKey = oAssignment.getKey();
			if(currentRemainingNodeDateSet.contains(sKey)){
				tryForNodeDateSet.add(sKey);
				remainingNodeDateSet.remove(sKey);
			}
			else if(promiseHeader.isLandedCostUsed()){
				if(isKeyAlreadySelected(oParentNode, promiseLine, sKey)){
					tryForNodeDateSet.add(sKey);
				}
			}
		}
		promiseLine.getPromiseHeader().setRemainingNodeDateSet(promiseLine.getLineGroupId(),remainingNodeDateSet);
		//Also set the remaining tryForNodeDateSets
		YFSPromiseTreeSelectionHelper oSelectionHelper = new YFSPromiseTreeSelectionHelper();
		oSelectionHelper.setTryNodeDateSet(tryForNodeDateSet);
		oParentNode.setChildSelectionHelper(oSelectionHelper);
	}
	/**
	 * Walks from the given node up through its parents and returns true if any product-line
	 * variable on the path requires the key. The walk stops at a node with no variable or at the
	 * root.
	 */
	private static boolean isKeyAlreadySelected(YCPSlvTreeNode oParentNode, YFSPromiseLine promiseLine, String key)
	{
		do{
			YCPSlvVariable var = oParentNode.getVariable();
			if(var == null)
				break;
			if(var instanceof YFSPromiseProdLine){
				YFSPromiseProdLine line = (YFSPromiseProdLine)var;
				if(line.isKeyRequired(key))
					return true;
			}
			oParentNode = (YCPSlvTreeNode)oParentNode.getParent();
		}while(oParentNode != null);
		return false;
	}

	@Override
	public void removeLastAssignment(YFSPromiseLine promiseLine,
			YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
		if (oLastNode == null) return;
		YFSPromiseProdLineChoice oReturn = (YFSPromiseProdLineChoice) oLastNode
				.getAssignment();
		YFSPromiseTreeSelectionHelper oSelectionHelper = (YFSPromiseTreeSelectionHelper) oParentNode
				.getChildSelectionHelper();
		if (oReturn == null) {
			return;
		} 
		if (oLastNode.isValidNode() == false) {
			promiseLine.eliminateKey(oReturn.getObjectKey(),"No Solution with this choice");
		} else {
			oReturn.eliminate( "Used in solution", oParentNode.getLevel());
			if (oSelectionHelper != null
					&& oSelectionHelper.getTryNodeDateSet() != null) {
				// The used key leaves the try set, along with later-dated trials for the same node
				// that are no larger.
				oSelectionHelper.getTryNodeDateSet().remove(oReturn.getKey());
				removeHigherDateTrials(oSelectionHelper, oReturn);
				if (oLastNode.getCostKeeper() != null) {
					// The cost keeper is read as a Double. The helper keeps the smallest value,
					// and -1 marks it as unset.
					double cost = (Double)oLastNode.getCostKeeper();
					if (oSelectionHelper.getMinEffCost() == -1
							|| oSelectionHelper.getMinEffCost() > cost) {
						oSelectionHelper.setMinEffCost(cost);
					}

				}
				//The next check is to ensure that bestlandedCost is not adjusted because of an unshipped quantity node
				if (YFCDoubleUtils.lessThan(oSelectionHelper.getBestLandedCost(), 0) 
						&& promiseLine.getPromiseHeader().getBestSolution() !=null && YFCDoubleUtils.equals(promiseLine.getPromiseHeader().getBestSolution().getEmptyNodeQty(), 0.0)) {
					// Recorded only once, while the value is still negative (unset).
					oSelectionHelper.setBestLandedCost(promiseLine
							.getPromiseHeader().getBestSolution()
							.getSolutionCost());
					cat
							.debug("Best landed cost determined to be "
									+ oSelectionHelper.getBestLandedCost());
				}
				
				// Set once, from the number of saved interactions in a best solution that has no
				// empty assignment reasons.
				if (oSelectionHelper.getMinShipments() == -1
						&& promiseLine.getPromiseHeader().getBestSolution() != null
						&& promiseLine.getPromiseHeader().getBestSolution().emptyAssignmentReason.size() == 0){

					oSelectionHelper.setMinShipments(promiseLine.getPromiseHeader().getBestSolution().getSavedInteractions().size());

					if(cat.isDebugEnabled())
					{
						cat.debug("PromiseLine " + promiseLine.getLineId() + " has min shipments set to " + oSelectionHelper.getMinShipments());
						cat.debug("ParentNode = " + oParentNode);
					}
				}
			}
		}
	}

	private static void removeHigherDateTrials(
			YFSPromiseTreeSelectionHelper oSelectionHelper,
			YFSPromiseProdLineChoice oReturn) {
		YFSPromiseProdLineChoice oPossibleAssignment = null;
		YFSPromiseProdLine promiseLine = (YFSPromiseProdLine) oReturn
				.getPromiseLine();
		if (oSelectionHelper != null
				&& oSelectionHelper.getTryNodeDateSet() != null) {
			for (Iterator i = oSelectionHelper.getTryNodeDateSet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				oPossibleAssignment = (YFSPromiseProdLineChoice) promiseLine
						.getChoiceForKey(key);
				if (oPossibleAssignment != null
						&& oPossibleAssignment.isRemainingPossible() == true
						&& (YFCUtils.equals(oPossibleAssignment.getNodeKey(),
								oReturn.getNodeKey())
								&& YFCDateUtils.GT(oPossibleAssignment.getFirstShipDate(), oReturn.getFirstShipDate(), false)
								&& oPossibleAssignment.getQuantityVar()
										.getMaxValue() <= oReturn
										.getQuantityVar().getMaxValue()))

				{
					i.remove();
				}
			}


		}

	}

	/**
	 * Returns the header's quantity trial delta unchanged.
	 */
	private static double getQtyTrialDelta(YFSPromiseLine promiseLine) {
		return promiseLine.getPromiseHeader().getQtyTrialDelta();
	}

	private static YFSPromiseProdLineChoice getBestPossibleAssignment(
			YFSPromiseLine promiseLine, double dRemainingQty) {
		Iterator i = promiseLine.remainingPossibleIterator();
		YFSPromiseProdLineChoice oCurrentAssignment = (YFSPromiseProdLineChoice) i
				.next();
		while (i.hasNext()) {
			YFSPromiseProdLineChoice oPossibleAssignment = (YFSPromiseProdLineChoice) i
					.next();
			double dQty1 = getQtyToAssign(oCurrentAssignment, dRemainingQty);
			double dQty2 = getQtyToAssign(oPossibleAssignment, dRemainingQty);
			oCurrentAssignment = weighTwoAssignments(promiseLine,
					oCurrentAssignment, dQty1, oPossibleAssignment, dQty2);
		}
		return oCurrentAssignment;
	}

	private static YFSPromiseProdLineChoice getPossibleAssignmentFromTrials(
			YFSPromiseLine promiseLine, YCPSlvTreeNode oParentNode, double dRemainingQty) {
		if(oParentNode.getChildSelectionHelper() == null) 
			return null;
		
		Set tryNodeDateSet = ((YFSPromiseTreeSelectionHelper) oParentNode
				.getChildSelectionHelper()).getTryNodeDateSet();
		YFSPromiseProdLineChoice oCurrentChoice = null;
		for (Iterator i = tryNodeDateSet.iterator(); i.hasNext();) {
			String key = (String) i.next();
			if(promiseLine.isKeyRemainingPossible(key) == false)
				continue;
			YFSPromiseProdLineChoice oPossibleChoice = (YFSPromiseProdLineChoice) promiseLine.getChoiceForKey(key);
			if (tryNodeDateSet.contains(oPossibleChoice.getKey()) == true) {
				if (oCurrentChoice == null) {
					oCurrentChoice = oPossibleChoice;
				} else {
					double dQty1 = getQtyToAssign(oCurrentChoice, dRemainingQty);
					double dQty2 = getQtyToAssign(oPossibleChoice, dRemainingQty);
					oCurrentChoice = weighTwoAssignments(promiseLine,
							oCurrentChoice, dQty1, oPossibleChoice, dQty2);
				}
			}
		}
		if (oCurrentChoice != null)
			tryNodeDateSet.remove(oCurrentChoice.getKey());
		return oCurrentChoice;
	}

	private static YFSPromiseProdLineChoice weighTwoAssignments(
			YFSPromiseLine promiseLine, YFSPromiseProdLineChoice oAssign1,
			double dQty1, YFSPromiseProdLineChoice oAssign2, double dQty2) {
		// Choose between oAssign1 and oAssign2
		if (promiseLine.getPromiseHeader().getAssignmentComparor() == null) {
			promiseLine.getPromiseHeader().setAssignmentComparor(
					new YFSPromiseComparorDPC());
		}
		YFSPromiseProdLineChoice oReturnAssign = promiseLine.getPromiseHeader()
				.getAssignmentComparor().weighTwoAssignments(oAssign1, dQty1,
						oAssign2, dQty2, promiseLine.getPromiseHeader());
		return oReturnAssign;
	}

}
