package com.pelmevel.omp.business.promising.constraints;

import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseInvConsumption;
import com.pelmevel.omp.business.promising.YFSPromiseItemNode;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Solver constraint that keeps the inventory quantities of all choices for one item at one node
 * within what that item-node can supply. Required choices with a bound quantity consume inventory,
 * and the remaining possible choices are narrowed or eliminated.
 */
public class YFSPromiseInventoryConstraint extends YCPSlvConstraintImpl implements YCPSlvConstraint {
	// Inventory for a particular item at a particular node.
	private YFSPromiseItemNode itemNode = null;

	// All choices that need to be assigned inventory.
	private List colPromiseMerLineChoices = new ArrayList();

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseInventoryConstraint.class);

	/**
	 * Consumption must run before the bounds are narrowed, so that the availability read for the
	 * remaining choices already excludes what the required choices just took.
	 */
	private void processPropogate() {
		List remainingPossibleList = consumeRequiredAssignment();
		YFSPromiseProdLineChoice oPromiseLineChoice = null;
		// go through all the remaining possible choices and adjust
		// their inventory bounds to what is available now
		for (int i = 0; remainingPossibleList != null && i < remainingPossibleList.size(); i++) {
			oPromiseLineChoice = (YFSPromiseProdLineChoice) remainingPossibleList.get(i);

			// A fresh, empty consumption object is passed, so this call only reads availability
			// for the choice's earliest ship date.
			double dMaxQty = itemNode.getAvailableQuantityForDate(oPromiseLineChoice.getShipTSVar().getMinValue()
					.getYDate(), (YFSPromiseProdLine) oPromiseLineChoice.getPromiseLine(),
					new YFSPromiseInvConsumption());
			// the quantity already consumed by this choice is still available to it
			double dAvailableQty = dMaxQty + oPromiseLineChoice.getConsumedQty();

			// if there is nothing available at all and no supporting choices,
			// eliminate this choice
			if (YFCDoubleUtils.lessThanEqualTo(dAvailableQty, 0)
					&& (oPromiseLineChoice.getSupportingChoices() == null || oPromiseLineChoice
							.getSupportingChoices().size() == 0)) {
				cat.debug(YFSPromiseConsts.INVENTORY_USED_BY_SOMEONE_ELSE);
				oPromiseLineChoice.eliminate(YFSPromiseConsts.INVENTORY_USED_BY_SOMEONE_ELSE);

			} else if (YFCDoubleUtils.lessThan(dAvailableQty, oPromiseLineChoice.getInvQtyVar().getMinValue())
					&& YFCDoubleUtils.greaterThanEqualTo(dAvailableQty, 0)) {
				// something is available, but less than the minimum allowed
				cat.debug(YFSPromiseConsts.INVENTORY_LESSER_THAN_MIN_ALLOWED);
				oPromiseLineChoice.eliminate(YFSPromiseConsts.INVENTORY_LESSER_THAN_MIN_ALLOWED);
			} else if (YFCDoubleUtils.lessThan(dAvailableQty, oPromiseLineChoice.getInvQtyVar().getMaxValue())) {
				// the available qty is less than the current maximum
				oPromiseLineChoice.getInvQtyVar().setMaxValue(dAvailableQty);
			}
			// recompute the hours of supply cost for velocity tracked items
			if (oPromiseLineChoice.isPossible() && INVFactory.getInstance()
					.getAvailabilityManager(oPromiseLineChoice.getPromiseLine().getPromiseHeader().getContext(),
							oPromiseLineChoice.getPromiseLine().getPromiseHeader().getOrganizationCode())
					.isItemVelocityTracked(oPromiseLineChoice.getPromiseLine().getPromiseHeader().getContext(),
							oPromiseLineChoice.getPromiseLine().getPromiseHeader().getOrganizationCode())) {
				// Hours-of-supply cost depends on the narrowed inventory bound, so it is
				// recomputed only for choices that are still possible.
				oPromiseLineChoice.computeHoursOfSupplyCost();
			}
		}

		// if we have gone through all choices and there is nothing possible and there
		// is nothing yet selected fail
		if (oPromiseLineChoice != null && YFCCommon.isVoid(oPromiseLineChoice.getPromiseLine().getSupportType())
				&& oPromiseLineChoice.getPromiseLine().countOfRemainingPossible()
						+ oPromiseLineChoice.getPromiseLine().countOfRequired() == 0) {
			// Only the last choice examined is checked, and only when its line has no support
			// type. With 0 remaining possible and 0 required, the line cannot be satisfied.
			this.getManager().fail("Last choice in line was eliminated.");
		}
	}

	/**
	 * Tracks the call count and the fail count. The being-propagated flag is cleared on both the
	 * normal path and the failure path before the failure is rethrown.
	 */
	public void propogate() {
		if (cat.isDebugEnabled()) {
			cat.debug("Starting Inventory Check Contraint for Item-Node : " + getName()
					+ itemNode.getShipnode_Key());
		}

		incrementCallCount();

		try {
			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		} catch (YCPSlvFailedException ex) {
			setBeingPropogated(false);
			incrementFailCount();
			throw ex;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Finishing Inventory Check Contraint for Item-Node : " + getName()
					+ itemNode.getShipnode_Key());
		}
	}

	/**
	 * Wakes this constraint when a choice's inventory quantity gets a value. Supply objects notify
	 * the problem of property changes, so a supply update causes propagation to run again.
	 */
	public void push() {
		List colVar = colPromiseMerLineChoices;
		// With no choices registered nothing is subscribed, not even supply changes.
		if (colVar == null || colVar.size() <= 0) {
			return;
		}

		for (int i = 0; i < colVar.size(); i++) {
			YFSPromiseProdLineChoice oVar = (YFSPromiseProdLineChoice) colVar.get(i);
			oVar.getInvQtyVar().whenValue(this);
		}

		// if there was a supply change, check again what is possible
		List colSupply = itemNode.getColSupply();
		for (int i = 0; i < colSupply.size(); i++) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) colSupply.get(i);
			oSupply.addPropertyChangeListener(getProblem());
		}
	}

	public void addMerLineChoice(YFSPromiseProdLineChoice o) {
		colPromiseMerLineChoices.add(o);
	}

	/**
	 * Goes through all required choices with a bound inventory qty and consumes
	 * the inventory they have not consumed yet.
	 * 
	 * @return List of remaining possible choices
	 */
	private List consumeRequiredAssignment() {
		List remainingPossibleList = null;
		List colVar = colPromiseMerLineChoices;

		// go through all choices and consume
		for (int i = 0; i < colVar.size(); i++) {
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) colVar.get(i);

			// skip choices whose key has been eliminated from the line
			if (oPromiseLineChoice.getPromiseLine().isKeyEliminated(oPromiseLineChoice.getObjectKey())) {
				continue;
			}
			// see if this is a required choice which has its inv qty bound
			if (oPromiseLineChoice.isRequired() && oPromiseLineChoice.getInvQtyVar().isBound()) {
				// Only the part not yet consumed is taken, so propagating again does not
				// double-consume. The difference is rounded to 4 decimals so float noise does not
				// trigger a consumption. For example, 10 bound minus 9.99999 consumed rounds to
				// 0.0000.
				double dUnconsumed = YFCDoubleUtils.roundOff(oPromiseLineChoice.getInvQtyVar().getValue()
						- oPromiseLineChoice.getConsumedQty(), 4);
				if (dUnconsumed > 0) {
					YFSPromiseInvConsumption invConsumption = null;
					
					// With reservations, consume from the reservations first
					// and consume any shortage from the rest of the inventory.
					if (((YFSPromiseProdLine) oPromiseLineChoice.getPromiseLine()).getPromiseReservations() != null
						&& ((YFSPromiseProdLine) oPromiseLineChoice.getPromiseLine()).getPromiseReservations()
								.size() > 0) {
						// Reservations are consumed first. Any shortfall is then taken from
						// general inventory, and the first consumption result is passed in so both
						// parts add up in one object.
						invConsumption = itemNode.consumeQuantity(oPromiseLineChoice.getShipTSVar().getMinValue().getYDate(),
								(YFSPromiseProdLine) oPromiseLineChoice.getPromiseLine(), dUnconsumed, true, null);
						if(YFCDoubleUtils.greaterThan(invConsumption.getUnconsumedQty(), 0.0)) {
							invConsumption = itemNode.consumeQuantity(oPromiseLineChoice.getShipTSVar().getMinValue().getYDate(),
									(YFSPromiseProdLine) oPromiseLineChoice.getPromiseLine(), invConsumption.getUnconsumedQty(), false, invConsumption);
						}
					} else {
						invConsumption = itemNode.consumeQuantity(oPromiseLineChoice.getShipTSVar().getMinValue().getYDate(),
								(YFSPromiseProdLine) oPromiseLineChoice.getPromiseLine(), dUnconsumed, false, invConsumption);
					}				
					
					// A required choice whose bound quantity cannot be fully covered fails the
					// whole solver branch.
					if (YFCDoubleUtils.greaterThan(invConsumption.getUnconsumedQty(), 0)) {
						// the required quantity could not be fully consumed
						this.getManager().fail("Quantity no longer available");
					} else {
						// Set the consumption in the choice
						oPromiseLineChoice.setInventoryConsumption(invConsumption);

						// inc the consumed qty
						oPromiseLineChoice.addConsumedQty(dUnconsumed);
						// sync product availability
						oPromiseLineChoice.setProductAvailabilityDate(invConsumption.getProductAvailDate());
						if (oPromiseLineChoice.getParentChoice() != null) {
							// The parent keeps the latest product availability date among its
							// children. For example, children dated the 3rd and the 5th leave the
							// parent at the 5th.
							if (oPromiseLineChoice.getParentChoice().getProductAvailabilityDate() == null
									|| (oPromiseLineChoice.getParentChoice().getProductAvailabilityDate() != null && oPromiseLineChoice.getParentChoice().getProductAvailabilityDate().before(invConsumption.getProductAvailDate()))) {
								oPromiseLineChoice.getParentChoice().setProductAvailabilityDate(invConsumption.getProductAvailDate());
							}
						}
						// sync last date
						oPromiseLineChoice.setLastAvailabilityDate(invConsumption.getLastAvailDate());

						// update the choice with unplanned inventory consumption
						if (invConsumption.isAvailableFromUnplannedInventory()) {
							// Unplanned inventory quantity is added only the first time the choice
							// becomes unplanned-available, so repeat consumptions do not add it
							// again.
							if (!oPromiseLineChoice.isAvailableFromUnplannedInventory()) {
								oPromiseLineChoice.addQtyFromUnplannedInventory(invConsumption
										.getQtyAvailableFromUnplannedInventory());
							}
							oPromiseLineChoice.setAvailableFromUnplannedInventory(true);
						}

						//Set if qty was available from Onhand
						if(YFCDoubleUtils.greaterThan(invConsumption.getOnhandQty(), 0))
							oPromiseLineChoice.addOnhandQty(invConsumption.getOnhandQty());
						// as long as even one of the supports is not onhand avail,
						// set it to false
						if ((!invConsumption.isAvailableOnhand()) && oPromiseLineChoice.isAvailableOnhand()) {
							oPromiseLineChoice.setAvailableOnhand(false);
						}
						// keep the qty consumed through reservations in the choice
						oPromiseLineChoice.setReservationConsumedQty(invConsumption
								.getAvailableQtyThroughReservations());
						// recompute the hours of supply cost for velocity tracked items
						if(INVFactory.getInstance().getAvailabilityManager(oPromiseLineChoice.getPromiseLine().getPromiseHeader().getContext(),
								oPromiseLineChoice.getPromiseLine().getPromiseHeader().getOrganizationCode()).isItemVelocityTracked(oPromiseLineChoice.getPromiseLine().getPromiseHeader().getContext(),oPromiseLineChoice.getPromiseLine().getPromiseHeader().getOrganizationCode()))
							oPromiseLineChoice.computeHoursOfSupplyCost();
					}
				}
			} else {
				// choice is possible, come back to it later
				if (remainingPossibleList == null) {
					remainingPossibleList = new ArrayList();
				}
				remainingPossibleList.add(oPromiseLineChoice);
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
