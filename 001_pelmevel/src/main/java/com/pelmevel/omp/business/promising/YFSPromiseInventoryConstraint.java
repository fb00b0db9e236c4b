/*
 * Checks and consumes inventory at one item-node for the line choices registered through
 * addMerLineChoice, as a constraint in the solver. push subscribes the constraint to each choice's
 * inventory quantity variable and registers the problem as a property change listener on the
 * item-node's supplies. propogate wraps processPropogate with the being-propagated flag and a call
 * counter. processPropogate first consumes stock for required choices whose quantity is bound,
 * then caps or eliminates the other live choices against what is still available. itemNode must be
 * set before push or propogate, since both dereference it.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.List;

public class YFSPromiseInventoryConstraint extends YCPSlvConstraintImpl
		implements YCPSlvConstraint {

	/**
	 * Owns the supply that every registered choice draws on; consumption and availability lookups
	 * all go through it.
	 */
	private YFSPromiseItemNode itemNode = null;

	// list of MERs associated with this universe.
	private List colPromiseMerLineChoices = new ArrayList();

	// get the logger to write to log.
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseInventoryConstraint.class);

	/**
	 * Example: 3 left at the node plus 2 this choice already consumed gives 5 available; with a
	 * minimum of 6 the choice is eliminated, with a maximum of 8 the maximum drops to 5.
	 */
	private void processPropogate() {
		// Pass 1 consume required MERs.
		List remainingPossibleList = consumeRequiredAssignment();

		// now consume remainingPossible MER and check inventory
		// Any MER which does not have any inventory left should be rejected.
		
		YFSPromiseProdLineChoice oPromiseLineChoice =null;
		// The null guard is needed because consumeRequiredAssignment returns null when no choice
		// is left over.
		for (int i = 0; remainingPossibleList != null
				&& i < remainingPossibleList.size(); i++) {
			oPromiseLineChoice = (YFSPromiseProdLineChoice) remainingPossibleList
					.get(i);
			// Availability is read at the earliest ship date the choice can still take, with a new
			// consumption object for each choice.
			double dMaxQty = itemNode.getAvailableQuantityForDate(
					oPromiseLineChoice.getShipTSVar().getMinValue().getYDate(),
					(YFSPromiseProdLine) oPromiseLineChoice.getPromiseLine(),
					new YFSPromiseInvConsumption());
			// The choice's own earlier consumption is added back so it is not counted against
			// itself.
			double dAvailableQty = dMaxQty + oPromiseLineChoice.getConsumedQty();
			// A choice with supporting choices is not eliminated here for lack of stock; it can
			// only fall into the branches below.
			if (dAvailableQty <= 0&&(oPromiseLineChoice.getSupportingChoices() == null || oPromiseLineChoice.getSupportingChoices().size() == 0)) {
				cat.debug(YFSPromiseConsts.INVENTORY_USED_BY_SOMEONE_ELSE);
				oPromiseLineChoice
						.eliminate(YFSPromiseConsts.INVENTORY_USED_BY_SOMEONE_ELSE);
			} else if(dAvailableQty< oPromiseLineChoice.getInvQtyVar().getMinValue() && dAvailableQty >= 0){
				cat.debug(YFSPromiseConsts.INVENTORY_LESSER_THAN_MIN_ALLOWED);
				oPromiseLineChoice
						.eliminate(YFSPromiseConsts.INVENTORY_LESSER_THAN_MIN_ALLOWED);
			}else if (dAvailableQty < oPromiseLineChoice.getInvQtyVar()
					.getMaxValue()) {
				oPromiseLineChoice.getInvQtyVar().setMaxValue(dAvailableQty);
			}
		}
		// Only the promise line of the last choice seen in the loop is tested, and only when that
		// line has no support type.
		if (oPromiseLineChoice != null && YFCCommon.isVoid(oPromiseLineChoice.getPromiseLine().getSupportType()) && 
				(oPromiseLineChoice.getPromiseLine().countOfRemainingPossible()+oPromiseLineChoice.getPromiseLine().countOfRequired()) == 0)
		{
			getManager().fail("Last choice in line was eliminated.");
		}

	}

	public void propogate() {
		cat
				.debug("Starting Inventory Check Contraint for Item-Node : "
						+ this.getName() +  itemNode.getShipnode_Key());
		incrementCallCount();

		// The flag is cleared on success and on a solver failure; a failure is also counted and
		// then rethrown to the caller.
		try {
			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		} catch (YCPSlvFailedException ex) {
			setBeingPropogated(false);
			incrementFailCount();
			throw ex;
		}
		cat
		.debug("Finishing Inventory Check Contraint for Item-Node : "
				+ this.getName() +  itemNode.getShipnode_Key());
	}

	public void push() {
		List colVar = colPromiseMerLineChoices;
		// With no registered choices, nothing is subscribed, not even the supply listeners.
		if (colVar != null && (colVar.size() > 0)) {
			for (int i = 0; i < colVar.size(); i++) {
				YFSPromiseProdLineChoice oVar = (YFSPromiseProdLineChoice) colVar
						.get(i);
				oVar.getInvQtyVar().whenValue(this);
			}

			List colSupply = itemNode.getColSupply();
			for (int i = 0; i < colSupply.size(); i++) {
				YFSPromiseSupply oSupply = (YFSPromiseSupply) colSupply.get(i);
				oSupply.addPropertyChangeListener(getProblem());
			}
		}
	}

	public void addMerLineChoice(YFSPromiseProdLineChoice o) {
		colPromiseMerLineChoices.add(o);

	}

	/**
	 * Returns the live choices that are not both required and bound, or null when there are none;
	 * eliminated keys are skipped entirely.
	 */
	private List consumeRequiredAssignment() {
		List remainingPossibleList = null;
		List colVar = colPromiseMerLineChoices;
		for (int i = 0; i < colVar.size(); i++) {
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) colVar
					.get(i);
			if(!oPromiseLineChoice.getPromiseLine().isKeyEliminated(oPromiseLineChoice.getObjectKey())){
				if (oPromiseLineChoice.isRequired()
						&& oPromiseLineChoice.getInvQtyVar().isBound()) {
					// Example: a bound value of 10 with 4 already consumed consumes 6 now; at 0 or
					// less nothing happens, so repeated propagation does not consume twice.
					double dUnconsumed = oPromiseLineChoice.getInvQtyVar()
					.getValue()
					- oPromiseLineChoice.getConsumedQty();

					if (dUnconsumed > 0) {
						YFSPromiseInvConsumption invConsumption = null;
						// When the line has reservations, consumption first draws with the flag
						// set to true, and any remainder is drawn a second time with false,
						// passing the first result in.
						if(((YFSPromiseProdLine) oPromiseLineChoice.getPromiseLine()).getPromiseReservations()!=null && (((YFSPromiseProdLine) oPromiseLineChoice.getPromiseLine()).getPromiseReservations().size() > 0)){
							invConsumption = itemNode.consumeQuantity(oPromiseLineChoice
									.getShipTSVar().getMinValue().getYDate(),
									(YFSPromiseProdLine) oPromiseLineChoice
											.getPromiseLine(), dUnconsumed,true,null);
							if(YFCDoubleUtils.greaterThan(invConsumption.getUnconsumedQty(),0)){
								invConsumption = itemNode.consumeQuantity(oPromiseLineChoice.getShipTSVar().getMinValue().getYDate(),
										(YFSPromiseProdLine) oPromiseLineChoice
										.getPromiseLine(), invConsumption.getUnconsumedQty(),false,invConsumption);
							}
						}
						else{
							invConsumption = itemNode.consumeQuantity(oPromiseLineChoice
									.getShipTSVar().getMinValue().getYDate(),
									(YFSPromiseProdLine) oPromiseLineChoice
											.getPromiseLine(), dUnconsumed,false,invConsumption);
						}
						// Any quantity still unconsumed after the draws makes the solver fail.
						if (YFCDoubleUtils.greaterThan(invConsumption.getUnconsumedQty(),0)) {

							getManager().fail("Quantity no longer available");

						} else {
							oPromiseLineChoice
									.setInventoryConsumption(invConsumption);
							// Recording the consumed amount makes the next propagation's
							// unconsumed difference zero.
							oPromiseLineChoice.addConsumedQty(dUnconsumed);


							oPromiseLineChoice
							.setProductAvailabilityDate(invConsumption
									.getProductAvailDate());
							// The parent's availability date only moves later, to the latest date
							// among its children.
							if (oPromiseLineChoice.getParentChoice()!=null && (oPromiseLineChoice.getParentChoice()
									.getProductAvailabilityDate() == null ||(oPromiseLineChoice.getParentChoice()
									.getProductAvailabilityDate() != null && oPromiseLineChoice.getParentChoice()
									.getProductAvailabilityDate().before(invConsumption
											.getProductAvailDate())))) {
								oPromiseLineChoice.getParentChoice().setProductAvailabilityDate(invConsumption
										.getProductAvailDate());
							}
							oPromiseLineChoice.setLastAvailabilityDate(invConsumption
									.getLastAvailDate());    
							if(invConsumption.isAvailableFromUnplannedInventory()){
								// Unplanned quantity is added only the first time the flag turns
								// on for this choice.
								if(!oPromiseLineChoice.isAvailableFromUnplannedInventory()) {
									oPromiseLineChoice.addQtyFromUnplannedInventory(invConsumption.getQtyAvailableFromUnplannedInventory());
								}
								oPromiseLineChoice.setAvailableFromUnplannedInventory(true);
							}
							if(YFCDoubleUtils.greaterThan(invConsumption.getOnhandQty(), 0)){
								oPromiseLineChoice.addOnhandQty(invConsumption.getOnhandQty());
							}
							// The on-hand flag can only go from true to false, so one consumption
							// that is not on hand marks the choice.
							if(!invConsumption.isAvailableOnhand() && oPromiseLineChoice.isAvailableOnhand()){
								oPromiseLineChoice.setAvailableOnhand(false);
							}
							oPromiseLineChoice.setReservationConsumedQty(invConsumption.getAvailableQtyThroughReservations());

						}
					}
				} else {
					if (remainingPossibleList == null) {
						remainingPossibleList = new ArrayList();
					}
					remainingPossibleList.add(oPromiseLineChoice);
				}
			}
		}
		return remainingPossibleList;
	}

	public YFSPromiseItemNode getItemNode() {
		return itemNode;
	}

	public void setItemNode(YFSPromiseItemNode itemNode) {
		this.itemNode = itemNode;
	}

}
