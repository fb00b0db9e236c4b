/*
 * Solver constraint for one promise node that makes required product-line choices consume
 * inventory capacity, and moves their earliest ship and delivery timestamps later when capacity
 * only becomes available after them. The node must be set through setPromiseNode, and choices
 * added through addProdLineChoices, before push or propogate run, since both dereference Node
 * without a check. push subscribes this constraint to each choice's inventory quantity variable
 * and registers every resource pool availability entry with the header's solver variables.
 * propogate runs the consumption pass and reports failure to the solver manager if any choice is
 * left short, while tracking call and fail counts and the being-propagated flag.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This constraint sees if there is capacity available at node, and if
 * not available, pushes the choices to a later date.
 */
public class OMPPromiseInventoryCapacityConstraint extends YCPSlvConstraintImpl implements YCPSlvConstraint {
	private YFSPromiseNode Node = null;
	/**
	 * Choices kept in insertion order; push and the consumption pass both walk this list.
	 */
	private List<YFSPromiseProdLineChoice> colChoices = new ArrayList<YFSPromiseProdLineChoice>();
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPPromiseInventoryCapacityConstraint.class);

	/**
	 * Returns the choices that could not be fully served, and an empty list means success. A
	 * choice can appear once per consumption record with leftover quantity, and the caller only
	 * uses the list's size.
	 */
	private List<YFSPromiseProdLineChoice> consumeRequiredResPoolCapacity() {
		cat.beginTimer("consumeRequiredResPoolCapacity");
		// First we process all the inventory variables that are mandatory.
		List<YFSPromiseProdLineChoice> remainingPossibleList = new ArrayList<YFSPromiseProdLineChoice>();
		List<YFSPromiseProdLineChoice> choices = colChoices;
		for (int i = 0; i < choices.size(); i++) {
			YFSPromiseProdLineChoice oChoice = choices.get(i);
			// if the user has already given the capacity definitions, dont
			// assign any capacityes
			if (!((YFCCommon.isVoid(oChoice.getInvCapacityConsumption()))
					|| (oChoice.getInvCapacityConsumption().size() <= 0))
					|| YFCCommon.isVoid(oChoice.getKey())) {
				// Reached when the choice already carries consumption records or has a void key.
				// Such choices are neither charged again nor counted as remaining.
				continue;
			}

			// Only required choices whose line allows capacity checks at this choice's node are
			// charged. Others never reach the remaining list.
			if (oChoice.isRequired()
					&& oChoice.getPromiseLine().getPromiseLineExtension().isCapacityCheckAllowed(oChoice.getNodeKey())) {
				// Charges the variable's upper bound. For example, a quantity domain of 0..5
				// consumes 5.
				double dCapacityToConsume = oChoice.getInvQtyVar().getMaxValue();
				List<OMPPromiseInventoryCapacityConsumption> colInvCapConsumption = null;
				// When the maximum is zero or less, colInvCapConsumption stays null, so the choice
				// is neither charged nor added to the remaining list.
				if (YFCDoubleUtils.greaterThan(dCapacityToConsume, 0.0)) {
					// try to consume required qty from capacity
					colInvCapConsumption = Node.consumeCapacity(oChoice, dCapacityToConsume);
					// Attaching the records here makes the skip test above pass over this choice
					// on a later propagation.
					oChoice.addInvCapacityConsumption(colInvCapConsumption);
					if (colInvCapConsumption != null && colInvCapConsumption.size() > 0) {
						for (int iCons = 0; iCons < colInvCapConsumption.size(); iCons++) {
							if (YFCDateUtils.GT(colInvCapConsumption.get(iCons).getCapacityAvailDate(), oChoice
									.getMinShipTS().getYDate(), false)) {
								// need to delay the request to a later
								// date.
								cat.debug("Pushing out choice " + oChoice.getKey() + " for line "
										+ oChoice.getPromiseLine().getLineId());
								// The new earliest ship timestamp starts from the date the
								// capacity becomes available.
								YTimestamp tsShip = colInvCapConsumption.get(iCons).getCapacityAvailDate()
										.getYTimestamp();
								YCPAddressData oAddressData = null;
								YFS_Calendar calendar = null;
								YFS_Ship_Node oShipNode = Node.getNodeObject();
								oAddressData = oChoice.getAddressData();
								// When the header ignores calendars, calendar stays null, so
								// tsShip is used as is and a null calendar goes to the transit
								// calculation.
								if (!Node.getPromiseHeader().isIgnoreCalendarForMonitoring()) {
									calendar = oShipNode.getShippingCalendar();
								}
								if (calendar != null) {
									// Rolls forward to the next working timestamp. The flag is
									// true only when the node's Use_End_Of_Shift_Time is "Y".
									tsShip = calendar.getNextWorkingTS(tsShip, YFCCommon.equals(oShipNode
											.getUse_End_Of_Shift_Time(), "Y"));
								}
								YTimestamp startDeliveryTS = YFSTransitTimeAndDateCalculator
										.getEarliestPossibleDeliveryTSFromShipTS(Node.getPromiseHeader().getContext(),
												oAddressData, calendar, null, tsShip);
								cat.debug("New ship date " + tsShip);
								cat.debug("New delivery date " + startDeliveryTS);
								oChoice.setMinShipTS(tsShip);
								oChoice.setMinDeliveryTS(startDeliveryTS);
								// After the loop's increment, iCons is 0, so every record is
								// rechecked against the new minimum ship date. With records
								// available on day 3 and day 5 and a minimum ship date of day 1,
								// the first pass moves the ship date to day 3 and restarts, the
								// next moves it to day 5 and restarts, and a final pass finds
								// nothing later.
								iCons = -1;// Reset the search scope.
							}
						}
					}
				}
				if (colInvCapConsumption != null) {
					Iterator<OMPPromiseInventoryCapacityConsumption> consumptionIterator = colInvCapConsumption
							.iterator();
					while (consumptionIterator.hasNext()) {
						OMPPromiseInventoryCapacityConsumption oConsumption = consumptionIterator.next();
						// Any leftover quantity marks the choice as short. Several short records
						// add it several times.
						if (YFCDoubleUtils.greaterThan(oConsumption.getUnconsumedQty(), 0.0)) {
							remainingPossibleList.add(oChoice);
						}
					}
					// An empty consumption list counts as short only when the node has inventory
					// resource pools.
					if (colInvCapConsumption.size() == 0 && Node.getInventoryResourcePools().size() > 0) {
						// add choice that dont have any consumption on this
						// list
						remainingPossibleList.add(oChoice);
					}
				}
			}
		}

		cat.endTimer("consumeRequiredResPoolCapacity");
		return remainingPossibleList;
	}

	private void processPropogate() {

		cat.beginTimer("processPropogate");
		List<YFSPromiseProdLineChoice> remainingPossibleList = consumeRequiredResPoolCapacity(); // first
																									// consume
																									// all
																									// the
																									// required
																									// choices.
		if (remainingPossibleList.size() > 0) {
			// One or more short choices fail the whole constraint for this node.
			getManager().fail("Not enough node capacity");
		}
		cat.endTimer("processPropogate");
	}

	public void propogate() {
		cat.debug("Starting inventory capacity Contraint for node : " + Node.getNode());

		// Counted before the work so attempts include failed runs, and failures are counted
		// separately in the catch.
		incrementCallCount();
		try {
			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		} catch (YCPSlvFailedException ex) {
			// Clears the flag before rethrowing, so a failed run leaves the constraint marked as
			// not being propagated, as a successful one does.
			setBeingPropogated(false);
			incrementFailCount();
			throw ex;
		}

		cat.debug("Finishing inventory capacity Contraint for node : " + Node.getNode());
	}

	public void addProdLineChoices(YFSPromiseProdLineChoice o) {
		colChoices.add(o);
	}

	public void push() {
		// Only choices added before push are subscribed.
		List<YFSPromiseProdLineChoice> choices = colChoices;
		if (choices != null && choices.size() > 0) {
			for (int i = 0; i < choices.size(); i++) {
				YFSPromiseProdLineChoice choice = choices.get(i);
				choice.getInvQtyVar().whenValue(this);
			}
		}

		Collection<YFSPromiseResourcePool> resourcePools = Node.getInventoryResourcePools();
		Iterator<YFSPromiseResourcePool> itr = resourcePools.iterator();
		while (itr.hasNext()) {
			YFSPromiseResourcePool oResPool = itr.next();
			// Map from a date string to a map of availability entries. Only the inner values are
			// used here.
			Map dateMap = oResPool.getResourcePoolAvailMap();
			if (dateMap != null) {
				Iterator dateKeyIterator = dateMap.keySet().iterator();
				while (dateKeyIterator.hasNext()) {
					String dateKey = (String) dateKeyIterator.next();
					Collection colAvail = ((Map) dateMap.get(dateKey)).values();
					Iterator availIterator = colAvail.iterator();
					while (availIterator.hasNext()) {
						YFSPromiseResourcePoolAvail avail = (YFSPromiseResourcePoolAvail) availIterator.next();
						// Each availability entry registers its problem against the solver
						// variables of this node's promise header.
						avail.addProblemToSolverVariables(Node.getPromiseHeader());
					}
				}
			}
		}
	}

	public YFSPromiseNode getPromiseNode() {
		return Node;
	}

	public void setPromiseNode(YFSPromiseNode node) {
		Node = node;
	}

}
