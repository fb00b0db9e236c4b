/*
 * Builds the candidate choices (assignments) through which a promise line can be filled. For a
 * product line it first adds a quantity-check constraint and an empty-node choice. Then, unless
 * the line procures from a named node, it walks each sourceable item node's relevant dates and
 * turns every date with enough inventory and capacity into a choice, along with that choice's
 * inventory and capacity constraints. Next, supporting lines' choices are generated if needed and
 * are either hung under a parent choice with the same node and first ship date or wrapped in a new
 * parent choice. All results build up on the header and line passed in. Finally the line is
 * flagged as done, so its choices are not built again when it is itself some other line's
 * supporting line.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.constraints.YFSPromiseQtyCheckConstraint;
import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; the interface method hands off to the static methods below, which keep
 * every result on the header and line they are given.
 */
public class YFSPromiseAssignmentGeneratorStd implements
		YFSPromiseLineAssignmentGenerator {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseAssignmentGeneratorStd.class);

	/**
	 * Redirects to the static implementation for product lines
	 * (createPromiseLineChoices).
	 */
	@Override
	public void createPromiseLineChoices(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
		// The cast means any line passed here must be a YFSPromiseProdLine; any other subtype
		// raises ClassCastException.
		createPromiseLineChoices(oEnv,
				oPromiseHeader, (YFSPromiseProdLine) oPromiseLine);
	}

	/**************************************************************************
	 * This method creates the choices for a product line. It identifies the
	 * nodes that should be considered and calls createAssignmentsForItemNode
	 * for each node. It also looks for support lines (Replenishment or
	 * Supplementary), generates their choices if needed and attaches them to
	 * the choices of the main line.
	 */
	public static void createPromiseLineChoices(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine) {
		cat
				.debug(
						"Creating choices for line : %s (SupportType=%s, ItemID=%s )",
						oPromiseLine.getLineId(),
						oPromiseLine.getSupportType(), oPromiseLine
								.getItem_Id());
		// The item's node list is read once; its entries are tried in list order below, each as a
		// YFSPromiseItemNode.
		YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) oPromiseLine
				.getPromiseLineExtension().getPromiseItem();
		List colItemNode = oPromiseItem.getColPromiseItemNode();
		// These two run before any node is examined, so the line gets its quantity constraint and
		// an empty-node choice even when no node yields inventory.
		attachQtyConstraint(oPromiseHeader, oPromiseLine);
		attachEmptyNodeAssignment(oPromiseHeader, oPromiseLine);
		// Item nodes are scanned only when the line cannot procure or names no procure-from node;
		// otherwise the line's choices come only from its supporting lines below.
		if ((oPromiseLine.isProcurementAllowed() == false)
				|| (YFCUtils.isVoid(oPromiseLine.getProcureFromNode()))) {
			for (int i = 0; i < colItemNode.size(); i++) {
				YFSPromiseItemNode oItemNode = (YFSPromiseItemNode) colItemNode
						.get(i);
				// A node refused by canSourceFromNode gets no direct choices, but as the debug
				// note says, it may still serve through a replenishment supporting line.
				if (!YFSPromiseEngine.canSourceFromNode(oEnv, oPromiseHeader,
						oPromiseLine, oItemNode)) {
					if (cat.isDebugEnabled()) {
						String s = "Not considering node as 'can source from node returned false'. Node is "
								+ oItemNode.getShipnode_Key()
								+ " This node could though still be considered for repelenishment";
						cat.debug(s);
					}
				} else {
					createAssignmentsForItemNode(oEnv, oPromiseHeader,
							oPromiseLine, oItemNode);
				}
			}
		}
		YFSPromiseProdLine supportingLine = null;

		// iterate over support lines
		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() != null) {
			Iterator i = oPromiseLine.getPromiseLineExtension()
					.getSupportingLines().iterator();
			while (i.hasNext()) {
				supportingLine = (YFSPromiseProdLine) i.next();
				cat.debug(" Found supporting line of type "
						+ supportingLine.getSupportType()
						+ " with shipping node as "
						+ supportingLine.getShipnode_Key() + " and item as "
						+ supportingLine.getItem_Id() + ":"
						+ supportingLine.getUom() + ":"
						+ supportingLine.getProduct_Class());

				// Generate the support line choices if not done yet and attach
				// them to the choices of the parent line
				if (!supportingLine.getPromiseLineExtension()
						.isChoicesGenerated()) {
					supportingLine.generateChoices(oEnv);
				}
				// Called for each supporting line, whether its choices were just built or existed
				// already.
				createAssignmentFromSupportingLine(oEnv, oPromiseHeader,
						oPromiseLine, supportingLine);
			} // for
		}
		cat.debug("Total of " + oPromiseLine.getAllChoices().size()
				+ " generated for the above line");
		// The threshold of two allows for the empty-node choice added at the start: one choice
		// means no node or supporting choice was produced.
		if (oPromiseLine.getAllChoices().size() < 2) {
			oPromiseHeader.addTroubleShootMessgae(oPromiseLine,
					" No choices generated for the line");
			if (cat.isDebugEnabled()) {
				cat.debug("No choices generated for the line");
			}
		}
		// With fewer than two remaining possibilities the line's graph node records a shortage of
		// choices, unless the line's fixed ship node is listed as invalid for special services.
		if (oPromiseLine.countOfRemainingPossible() < 2
				&& oPromiseLine.getGraphNode() != null) {
			if (!(YFCCommon.isVoid(oPromiseLine.getShipnode_Key()) == false && oPromiseLine
					.getPromiseLineExtension().getInvalidNodesForSPLService()
					.contains(oPromiseLine.getShipnode_Key()))) {
				oPromiseLine.getGraphNode().addValidationFailures(
						YFSPromiseConsts.NOT_ENOUGH_PRODUCT_CHOICES);
			}
			// When the header asks for a highest-priority node on unavailable lines and the line
			// has a fixed ship node, that node alone is recorded, with priority 0.0.
			if (oPromiseHeader.getDetermineHighestPriorityNodeForUnavailableLines()
					&& YFCCommon.isVoid(oPromiseLine.getShipnode_Key()) == false) {
				Map<String, Double> oNodePriorityMap = new HashMap<String, Double>();
				oNodePriorityMap.put(oPromiseLine.getShipnode_Key(), new Double(0.0));
				oPromiseLine.setHighestPriorityNode(oNodePriorityMap);
			}
		}
		// Marks the line done; the check on supporting lines above reads this flag before calling
		// generateChoices.
		oPromiseLine.getPromiseLineExtension().setChoicesGenerated(true);
	}

	/**
	 * Processes the choices of a supporting line. For each supporting choice
	 * we examine if the parent already has a matching choice; if so the
	 * supporting choice is added to it, else a new parent choice is created
	 * from the supporting choice and the supporting choice is added to the
	 * supporting choice list of the newly created parent choice.
	 * 
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oPromiseLine
	 * @param supportingLine
	 */
	private static void createAssignmentFromSupportingLine(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseProdLine supportingLine) {
		YFSPromiseProdLineChoice choice = null;
		YFSPromiseProdLineChoice parentChoice = null;
		// A null iterator from possibleIterator is treated as a line with no supporting choices.
		for (Iterator i = supportingLine.possibleIterator(); i != null
				&& i.hasNext();) {
			choice = (YFSPromiseProdLineChoice) i.next();
			// Get Parent choice from supporting choice, if found then add
			// supporting choice to parent choice
			parentChoice = getParentChoiceFromSupportingChoice(oPromiseLine,
					choice);
			// No parent matched on node and first ship date, so a new parent is built from the
			// supporting choice; it comes back null when fillUpNewAssignment rejects its dates.
			if (parentChoice == null) {
				parentChoice = createNewAssignmentFromSupport(oEnv,
						oPromiseHeader, oPromiseLine, choice);
				// Example: with three supporting choices, an early-dated new parent from the first
				// or second is dropped, but one from the third is kept because i.hasNext() is then
				// false.
				if (parentChoice != null) {
					// Skipping choice created from supporting line if the
					// first ship date is before the requested ship date,
					// unless it is the last supporting choice
					if (i.hasNext()
							&& YFCDateUtils.LT(parentChoice.getFirstShipDate(),
									oPromiseLine.getShipStartTS(), false)) {
						cat
								.debug("Skipping supporting choice as first ship date before requested ship date of main line");
						parentChoice = null;
					} else {
						// Only a kept new parent is registered with the problem and added to the
						// line; its hours-of-supply cost is computed once it is on the line.
						parentChoice.setProblem(oPromiseHeader);
						oPromiseLine.addPossible(parentChoice);
						parentChoice.computeHoursOfSupplyCost();
					}
				} else {
					if (cat.isDebugEnabled()) {
						cat.debug("Skipped the supproting choice "
								+ choice.toString());
					}
				}
			}
			// add supporting choice; a replenishment choice is not added when
			// the parent choice must ship before the replenishment arrives or
			// before the replenishment is shipped
			if (parentChoice != null
					&& !(YFCUtils.equals(supportingLine.getSupportType(),
							YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) && (parentChoice
							.getShipTSVar()
							.getMaxValue()
							.before(choice.getDeliveryTSVar().getMinValue())
					|| parentChoice.getShipTSVar().getMaxValue()
							.before(choice.getFinalShipTSVar().getMinValue())))) {
				// Links both ways, so the parent lists the supporting choice and the supporting
				// choice knows its parent.
				parentChoice.addToSupportingChoices(choice);
				choice.setParent(parentChoice);
				// A parent stays marked on-hand only while every supporting choice attached to it
				// is on-hand; one that is not clears the flag, and nothing here sets it back.
				if (parentChoice.isAvailableOnhand()
						&& (!choice.isAvailableOnhand())) {
					parentChoice.setAvailableOnhand(false);
				}
			}
		}
	}

	/**
	 * Find parent choice from supporting choice
	 * 
	 * @param oPromiseLine
	 * @param choice
	 */
	protected static YFSPromiseProdLineChoice getParentChoiceFromSupportingChoice(
			YFSPromiseProdLine oPromiseLine, YFSPromiseProdLineChoice choice) {
		String node = null;
		YFSPromiseProdLine supportingLine = (YFSPromiseProdLine) choice
				.getPromiseLine();
		// The parent node depends on support type: a replenishment choice belongs to the node
		// receiving the replenishment, any other supporting choice to its own node.
		if (YFCUtils.equals(supportingLine.getSupportType(),
				YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
			node = supportingLine.getReceiving_Node();
		} else {
			node = choice.getNodeKey();
		}
		YDate firstDate = choice.getFirstShipDate();
		// Linear scan that returns the first choice with the same node and the same first ship
		// date; later duplicates are never returned, and null means no choice matched.
		for (Iterator i = oPromiseLine.possibleIterator(); i.hasNext();) {
			YFSPromiseProdLineChoice trial = (YFSPromiseProdLineChoice) i
					.next();
			if (YFCUtils.equals(trial.getNodeKey(), node)
					&& YFCDateUtils.EQ(trial.getFirstShipDate(), firstDate,
							false)) {
				return trial;
			}
		}
		return null;

	}

	/**
	 * Creates new parent choice from supporting choice
	 * 
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oPromiseLine
	 * @param supportingChoice
	 * 
	 * @return YFSPromiseProdLineChoice : created choice
	 */
	private static YFSPromiseProdLineChoice createNewAssignmentFromSupport(
			YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine,
			YFSPromiseProdLineChoice supportingChoice) {
		YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(
				oPromiseHeader);
		oAssignment.setOrganization_Code("");
		oAssignment.setChoiceForReplnChild(true);
		// The new parent's inventory quantity range is fixed at 0..0, and the parent is flagged as
		// a choice for a replenishment child.
		oAssignment.getInvQtyVar().setInitialRange(0, 0);
		oAssignment.setFirstShipDate(supportingChoice.getFirstShipDate());
		// For replenishment the parent sits at the receiving node and may ship from the supporting
		// choice's earliest final ship time onward.
		if (YFCUtils.equals(supportingChoice.getPromiseLine().getSupportType(),
				YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
			oAssignment.setNodeKey(supportingChoice.getPromiseLine()
					.getReceiving_Node());
			oPromiseHeader.getPromiseNode(supportingChoice.getNodeKey())
					.getAddressData(oEnv, oPromiseHeader,
							(YFSPromiseProdLine) supportingChoice
									.getPromiseLine());
			// When the line has options and a positive special-service processing time, the end of
			// the ship window moves out by that many hours converted to seconds; for example, 2.5
			// hours adds 9000 to the supporting choice's maximum final ship time.
			if (oPromiseLine.getColPromiseLineOption().size() > 0
					&& YFCDoubleUtils.greaterThan(oPromiseLine
							.getTotalSplSrvcProcessingTime(), 0)) {
				cat
						.debug("Special service added as line option, setting the initial ship ts range on assignment");
				YTimestamp endShipTS = YTimestamp.newTimestamp(
						supportingChoice.getFinalShipTSVar().getMaxValue(),
						oPromiseLine.getTotalSplSrvcProcessingTime() * 3600L);
				oAssignment.getShipTSVar().setInitialRange(
						supportingChoice.getMinFinalShipTS(), endShipTS);
			} else {
				oAssignment.getShipTSVar().setInitialRange(
						supportingChoice.getMinFinalShipTS(),
						supportingChoice.getFinalShipTSVar().getMaxValue());
			}
			// Delivery is open-ended, running from the supporting choice's earliest delivery time
			// to the highest timestamp.
			oAssignment.getDeliveryTSVar().setInitialRange(
					supportingChoice.getMinDeliveryTS(),
					YTimestamp.getHighTimestamp());
			// For carrier-service determination, both the initial ship window and the initial
			// delivery window start at the supporting choice's first ship date.
			if (oPromiseHeader.determineCarrierService()) {
				oAssignment.setInitialShipStartTS(supportingChoice
						.getFirstShipDate().getYTimestamp());
				oAssignment.setInitialShipEndTS(supportingChoice
						.getFinalShipTSVar().getMaxValue());
				oAssignment.setInitialDeliveryStartTS(supportingChoice
						.getFirstShipDate().getYTimestamp());
				oAssignment
						.setInitialDeliveryEndTS(YTimestamp.getHighTimestamp());
			}
		} else {
			// For other support types the parent copies the supporting choice's node, ship and
			// delivery ranges, and initial carrier windows as they are.
			oAssignment.setNodeKey(supportingChoice.getNodeKey());
			oAssignment.getShipTSVar().setInitialRange(
					supportingChoice.getMinShipTS(),
					supportingChoice.getMaxShipTS());
			oAssignment.getDeliveryTSVar().setInitialRange(
					supportingChoice.getMinDeliveryTS(),
					supportingChoice.getMaxDeliveryTS());
			if (oPromiseHeader.determineCarrierService()) {
				oAssignment.setInitialShipStartTS(supportingChoice
						.getInitialShipStartTS());
				oAssignment.setInitialShipEndTS(supportingChoice
						.getInitialShipEndTS());
				oAssignment.setInitialDeliveryStartTS(supportingChoice
						.getInitialDeliveryStartTS());
				oAssignment.setInitialDeliveryEndTS(supportingChoice
						.getInitialDeliveryEndTS());
			}
		}
		// The node is looked up from the assignment's own key, so for replenishment it is the
		// receiving node, not the supporting choice's node.
		YFSPromiseNode promiseNode = oPromiseHeader.getPromiseNode(oAssignment
				.getNodeKey());

		cat.debug("Before Dates Change1");
		cat.debug(oAssignment);

		// Returns null when the date check fails; the caller then logs the supporting choice as
		// skipped and attaches nothing.
		YFSPromiseProdLineChoice oCh = fillUpNewAssignment(oEnv,
				oPromiseHeader, oPromiseLine, promiseNode, oAssignment);

		cat.debug("After Dates Change1");
		cat.debug(oAssignment);

		return oCh;
	}

	/*****************************************************************************
	 * this methods checks for the availability of the products at a node. It
	 * creates assignments for the quantity that is available. This also checks
	 * for the capacity availability in case capacity is being considered.
	 */
	private static void createAssignmentsForItemNode(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseItemNode oItemNode) {
		// The timer opened here is closed at the end of the method; the breaks and continues in
		// the date loop still reach that point.
		cat.beginTimer("createAssignmentsForItemNode");
		YDate oDate = null;
		YDate shipDate = null;
		YDate lastShipDate = null;
		YFSPromiseNode promiseNode = oItemNode.getPromiseNode();
		// Dates are taken in ascending order, and the window for each date ends just before the
		// next date in the list.
		List dates = promiseNode.getRelevantDateSortedList();

		for (int i = 0; i < dates.size(); i++) {
			shipDate = (YDate) dates.get(i);
			// A new consumption record for each date collects what the availability lookup finds;
			// it later gives the assignment its special-service date and on-hand flag.
			YFSPromiseInvConsumption oInvCons = new YFSPromiseInvConsumption();
			double dMaxQty = YFSPromiseUtil.getQtyForNodeDate(oPromiseHeader,
					oPromiseLine, oItemNode, shipDate, oInvCons, true);
			// Negative availability ends the scan of this node entirely, while zero availability
			// only skips this date and later dates are still tried.
			if (YFCDoubleUtils.lessThan(dMaxQty, 0)) {
				cat.debug(
						"Negative availability (%s) for node-date %s-%s, thus stopping choice creation.",
						Double.valueOf(dMaxQty),
						oItemNode.getShipnode_Key(), shipDate);
				break;
			} else if (YFCDoubleUtils.equals(dMaxQty, 0)) {
				// No Inventory for this date, later dates are still looked at
				cat.debug("No inventory for node-date %s-%s.", oItemNode
						.getShipnode_Key(), shipDate);
			} else {
				// The capacity gate applies only when the header checks capacity and considers
				// product resource pools, and the line allows a capacity check at this node.
				if (oPromiseHeader.isCheckCapacity()
						&& oPromiseHeader.isConsiderProductResourcePools()
						&& oPromiseLine
								.getPromiseLineExtension()
								.isCapacityCheckAllowed(promiseNode.getNode())) {
					Double dMinNodeCapacityAvailability = oPromiseHeader
							.getAvailNodeCapacityFactor(promiseNode.getNode(),
									shipDate, true, oPromiseLine
											.getDeliveryMethod());
					YFSPromiseSourcingCriteria oCriteria = oPromiseLine
							.getPromiseLineExtension()
							.getPromiseSourcingCriteria(promiseNode.getNode());
					// Capacity pre-reserved for this line on this date overrides both capacity
					// skips below.
					boolean preCapacity = false;
					if (YFCDoubleUtils.greaterThan(promiseNode
							.getPrereservedCapacityFromReservations(
									oPromiseLine, shipDate), 0)) {
						preCapacity = true;
						if (cat.isDebugEnabled()) {
							cat.debug("Pre-reserved capacity Found for Node at ship date "
									+ shipDate);
						}
					}
					// The sourcing-rule percentage applies only when it is set and the date falls
					// before today plus the rule's day count. Example: with a 50% rule over 7
					// days, a factor of 0.35 on day 3 gives 35 < 50, so the date is skipped; the
					// same factor on day 10 falls to the zero-capacity test and passes.
					if (oCriteria != null
							&& !YFCCommon
									.equals(
											oCriteria
													.getAvailableCapacityPercentage(),
											YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET)
							&& YFCDateUtils
									.LT(
											shipDate,
											oPromiseHeader
													.getDateCache()
													.getDate(
															oPromiseHeader
																	.getNow()
																	.getYDate(),
															oCriteria
																	.getDaysForAvailableCapacityPercentage()
																	.intValue()),
											false)) {
						if (YFCDoubleUtils
								.lessThan(
										dMinNodeCapacityAvailability * 100,
										oCriteria
												.getAvailableCapacityPercentage())
								&& !preCapacity) {
							if (cat.isDebugEnabled()) {
								cat
										.debug("Skipping choice creation on date "
												+ shipDate
												+ " on node "
												+ promiseNode.getNode()
												+ " for line "
												+ oPromiseLine.getLineId()
												+ " due to not enough capacity based on sourcing rule.");
							}
							// Every skipped date is reported to the sourcing audit cache with a
							// reason code for the capacity rule that excluded it.
							YFSSourcingAuditCacheManagerFactory
									.getCacheManager()
									.captureExcludedAssignmentsFromAssignmentCreation(
											oPromiseLine,
											promiseNode.getNode(),
											shipDate,
											"ASSIGNMENT_CAPACITY_CONSTRAINT_1");
							continue;
						}
					} else if (YFCDoubleUtils.lessThanEqualTo(
							dMinNodeCapacityAvailability, 0) == true
							&& !preCapacity) {
						if (cat.isDebugEnabled()) {
							cat.debug("Skipping choice creation on date "
									+ shipDate + " on node "
									+ promiseNode.getNode() + " for line "
									+ oPromiseLine.getLineId()
									+ " as capacity not available at node.");
						}
						YFSSourcingAuditCacheManagerFactory.getCacheManager()
								.captureExcludedAssignmentsFromAssignmentCreation(
										oPromiseLine, promiseNode.getNode(),
										shipDate,
										"ASSIGNMENT_CAPACITY_CONSTRAINT_2");
						continue;
					}
				}

				// The window end is the next relevant date; on the last date it is the line's ship
				// end date, or if that is absent, the day after shipDate.
				if (i + 1 < dates.size()) {
					lastShipDate = (YDate) dates.get(i + 1);
				} else if (oPromiseLine.getShipEndTS() != null){
					lastShipDate = ((YDate) oPromiseLine.getShipEndTS().getYDate());
				} else {
					lastShipDate = ((YDate) oPromiseHeader.getDateCache().getDate(shipDate, 1));	
				}

				// Quantity is capped at the line's total required quantity: with 40 available and
				// 25 required, dQty is 25. Availability below the per-assignment minimum yields no
				// choice on this date.
				if (dMaxQty >= oPromiseLine.getMinimumQuantityPerAssignment()
						&& dMaxQty > 0) {
					double dQty = dMaxQty > oPromiseLine.getTotalRequiredQty() ? oPromiseLine
							.getTotalRequiredQty()
							: dMaxQty;
					// The assignment is built before the carrier check below and may be null if
					// its dates fail the criteria.
					YFSPromiseProdLineChoice oAssignment = getNewAssignment(
							oEnv, oPromiseHeader, oPromiseLine, oItemNode,
							shipDate, lastShipDate, dQty, promiseNode,
							oInvCons);

					// This applies when a carrier service must be determined and the line has
					// none, needs no delivery and is not replenishment. If the node's address has
					// no possible carrier services, the scan of this node stops and the assignment
					// just built is not added.
					if (oPromiseHeader.determineCarrierService()
							&& YFCCommon.isVoid(oPromiseLine
									.getCarrier_Service_Code())
							&& !oPromiseLine.requiresDelivery()
							&& !YFCCommon.equals(oPromiseLine.getSupportType(),
									YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
						YCPAddressData oData = promiseNode.getAddressData(oEnv,
								oPromiseHeader, oPromiseLine);
						if (YFCCommon.isVoid(oData.getPossibleCarrSrvc())
								|| oData.getPossibleCarrSrvc().size() == 0) {
							break;
						}
					}

					if (oAssignment != null) {
						if(cat.isDebugEnabled()){
							cat.debug("created assignement MinShipTS " + oAssignment.getMinShipTS());
							cat.debug("shipdate considered " + shipDate);
							cat.debug("carrier service on line  "+ oPromiseLine.getCarrier_Service_Code());
						}
						// An assignment without a minimum ship timestamp is not added.
						if (oAssignment.getMinShipTS() != null) {
							// After each pass the loop stops unless attempsChecked is exactly one;
							// a rebuild or an unchanged pass adds one, while dropping the
							// assignment does not. If the first pass drops the assignment, the
							// loop stops at zero. Otherwise a rebuild on pass one (1) and another
							// on pass two (2) ends it, so the assignment is rebuilt at most twice.
							int attempsToCheckAssignment = 1;
							int attempsChecked = 0;
							// Re-create the assignment for its min ship date
							// when that date differs from the considered date
							while (true) {
								// A rebuild is considered only when the line already has a carrier
								// service code and the assignment's minimum ship time is on a
								// different day than the date being scanned.
								if (oAssignment != null
										&& !YFCDateUtils.EQ(
												oAssignment.getMinShipTS(),
												shipDate, false)
										&& !YFCCommon.isVoid(oPromiseLine
												.getCarrier_Service_Code())) {
									// recalculate the max quantity for the
									// new min ship date
									dMaxQty = ((YFSPromiseItemNode) oItemNode)
											.getAvailableQuantityForDate(oAssignment
													.getMinShipTS()
													.getYDate(), oPromiseLine,
													oInvCons);
									// If the new date is past the line's ship end, the loop stops;
									// positive availability there only adds a troubleshoot note
									// that a wider window may help.
									if (oPromiseLine.getShipEndTS() != null &&
											YFCDateUtils.GT(oAssignment.getMinShipTS().getYDate(), oPromiseLine.getShipEndTS(), true)){
										if(dMaxQty > 0){
											oPromiseHeader.addTroubleShootMessgae(
													oPromiseLine,
													"Product may be available by increasing the shipping/delivery window");
										}
										break;
									}
									// Availability below the per-assignment minimum on the new
									// date drops the assignment.
									if (dMaxQty < oPromiseLine
											.getMinimumQuantityPerAssignment()
											|| dMaxQty <= 0) {
										// not enough quantity on the new date
										oAssignment = null;
									} else {
										// we are good with quantity, check if we
										// are still within capacity, if capacity is
										// being checked
										if (oPromiseHeader.isCheckCapacity()
												&& oPromiseHeader
														.isConsiderProductResourcePools()
												&& oPromiseLine
														.getPromiseLineExtension()
														.isCapacityCheckAllowed(
																promiseNode
																		.getNode())) {
											// The capacity checks are repeated for the new minimum
											// ship date, with the same audit reason codes as the
											// first pass plus a third code.
											Double dMinNodeCapacityAvailability = oPromiseHeader
													.getAvailNodeCapacityFactor(
															promiseNode.getNode(),
															oAssignment.getMinShipTS()
																	.getYDate());
											cat
													.debug("dMinNodeCapacityAvailability "
															+ dMinNodeCapacityAvailability);
											YFSPromiseSourcingCriteria oCriteria = oPromiseLine
													.getPromiseLineExtension()
													.getPromiseSourcingCriteria(
															promiseNode.getNode());
											if (oCriteria != null
													&& !YFCCommon
															.equals(
																	oCriteria
																			.getAvailableCapacityPercentage(),
																	YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET)
													&& YFCDateUtils
															.LT(
																	oAssignment
																			.getMinShipTS()
																			.getYDate(),
																	oPromiseHeader
																			.getDateCache()
																			.getDate(
																					oPromiseHeader
																							.getNow()
																							.getYDate(),
																					oCriteria
																							.getDaysForAvailableCapacityPercentage()
																							.intValue()),
																	false)) {
												if (YFCDoubleUtils
														.lessThan(
																dMinNodeCapacityAvailability * 100,
																oCriteria
																		.getAvailableCapacityPercentage())
														&& !YFCDoubleUtils
																.greaterThan(
																		promiseNode
																				.getPrereservedCapacityFromReservations(
																						oPromiseLine,
																						shipDate),
																		0)) {
													cat
															.debug("Skipping choice creation on date "
																	+ shipDate
																	+ " on node "
																	+ promiseNode
																			.getNode()
																	+ " for line "
																	+ oPromiseLine
																			.getLineId()
																	+ " due to not enough capacity based on sourcing rule.");
													YFSSourcingAuditCacheManagerFactory
															.getCacheManager()
															.captureExcludedAssignmentsFromAssignmentCreation(
																	oPromiseLine,
																	promiseNode
																			.getNode(),
																	shipDate,
																	"ASSIGNMENT_CAPACITY_CONSTRAINT_1");
													oAssignment = null;
												} else {
													// The rebuilt assignment keeps dQty and the window
													// end taken from the scanned date; only its first
													// ship date moves.
													oAssignment = getNewAssignment(
															oEnv,
															oPromiseHeader,
															oPromiseLine,
															oItemNode,
															oAssignment
																	.getMinShipTS()
																	.getYDate(),
															lastShipDate, dQty,
															promiseNode, oInvCons);
													attempsChecked ++;
												}
											} else if (YFCDoubleUtils
													.lessThanEqualTo(
															dMinNodeCapacityAvailability,
															0)
															&& YFCDoubleUtils
																	.lessThanEqualTo(
																			promiseNode
																					.getPrereservedCapacityFromReservations(
																							oPromiseLine,
																							oAssignment
																									.getMinShipTS()
																									.getYDate()),
																			0)) {
												
												cat
														.debug("Skipping choice creation on date "
																+ shipDate
																+ " on node "
																+ promiseNode
																		.getNode()
																+ " for line "
																+ oPromiseLine
																		.getLineId()
																+ " as capacity not available at node.");
												
												YFSSourcingAuditCacheManagerFactory
														.getCacheManager()
														.captureExcludedAssignmentsFromAssignmentCreation(
																oPromiseLine,
																promiseNode
																		.getNode(),
																shipDate,
																"ASSIGNMENT_CAPACITY_CONSTRAINT_2");
												oAssignment = null;
											} else if (oCriteria != null
													&& !YFCCommon
															.equals(
																	oCriteria
																			.getAvailableCapacityPercentage(),
																	YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET)
													&& !YFCDateUtils
															.LT(
																	oAssignment
																			.getMinShipTS()
																			.getYDate(),
																	oPromiseHeader
																			.getDateCache()
																			.getDate(
																					oPromiseHeader
																							.getNow()
																							.getYDate(),
																					oCriteria
																							.getDaysForAvailableCapacityPercentage()
																							.intValue()),
																	false)) {
												// Unlike the first pass, positive capacity does not
												// keep a new date that is on or after the sourcing
												// rule's window end; that date is dropped with the
												// third reason code.
												cat
														.debug("skipping choice creation as minshipDate for assignment is outside of sourcing capacity window ");
												
												YFSSourcingAuditCacheManagerFactory
														.getCacheManager()
														.captureExcludedAssignmentsFromAssignmentCreation(
																oPromiseLine,
																promiseNode
																		.getNode(),
																shipDate,
																"ASSIGNMENT_CAPACITY_CONSTRAINT_3");
												oAssignment = null;
											} else {
												oAssignment = getNewAssignment(
														oEnv,
														oPromiseHeader,
														oPromiseLine,
														oItemNode,
														oAssignment.getMinShipTS()
																.getYDate(),
														lastShipDate, dQty,
														promiseNode, oInvCons);
												attempsChecked ++;
											}

										} else {
											oAssignment = getNewAssignment(oEnv,
													oPromiseHeader, oPromiseLine,
													oItemNode, oAssignment
															.getMinShipTS()
															.getYDate(),
													lastShipDate, dQty,
													promiseNode, oInvCons);
											attempsChecked ++;
										}
									}
								} else {
									// No rebuild was needed or the assignment is already null, so
									// this pass only counts.
									attempsChecked ++;
								}
								if (attempsChecked != attempsToCheckAssignment) {
									break;
								}
							} // while assignment

							// Cost is priced for dQty, and the choice is added to the line before
							// its constraints are created.
							if (oAssignment != null) {
								oAssignment.setProblem(oPromiseHeader);
								oAssignment.setUnitCost(oItemNode.getItemNodeUnitCost(dQty, true));
								oAssignment.computeHoursOfSupplyCost();
								
								oPromiseLine.addPossible(oAssignment);

								createInventoryConstraints(oEnv, oPromiseHeader,
										oPromiseLine, oItemNode, oAssignment,
										dMaxQty);

								// A capacity constraint is added only when the node has inventory
								// resource pools; unlike the skip checks above, this gate does not
								// require product resource pools to be considered.
								if (oPromiseHeader.isCheckCapacity()
										&& oPromiseLine
												.getPromiseLineExtension()
												.isCapacityCheckAllowed(
														promiseNode.getNode())
										&& promiseNode
												.getInventoryResourcePools() != null
										&& promiseNode
												.getInventoryResourcePools()
												.size() > 0) {
									YCPSlvConstraint oConst = promiseNode
											.createInventoryCapacityConstraints(oAssignment);
									oPromiseHeader
											.addConstraintCreatedByEngine(oConst);
								}
							}

						}
					}
				}
			}

		}

		// Runs once per node after its dates, whether or not any choice was created.
		if (oPromiseHeader.getDetermineHighestPriorityNodeForUnavailableLines()) {
			// check for Node Max Priority
			YFSPromiseUtil.setPromiseNodePriority(oEnv,oPromiseHeader,oPromiseLine,oItemNode.getPromiseNode());
		}
		cat.endTimer("createAssignmentsForItemNode");
	}

	protected static boolean doesLineHoldReservationForItemNode(
			YDate shipDate, YFSPromiseItemNode oItemNode,
			YFSPromiseProdLine oPromiseLine) {
		// True only when the line has a reservation date, shipDate is on or after that date, and
		// this item node is the line's reserved node.
		if ((YFCCommon.isVoid(oPromiseLine.getReservationDate()) == false &&
				YFCDateUtils.GTE(shipDate,oPromiseLine.getReservationDate(),true) && 
				YFCUtils.equals(oItemNode.getShipnode_Key(), oPromiseLine.getReservedNode())) == true ) {
			return true;
		}
		return false;
	}

	/***************************************************************************
	 * This method creates a new instance of an assignment
	 */
	private static YFSPromiseProdLineChoice getNewAssignment(
			YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine, YFSPromiseItemNode oItemNode,
			YDate shipDate, YDate lastShipDate, double dQty,
			YFSPromiseNode promiseNode, YFSPromiseInvConsumption oInvCons) {
		YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(
				oPromiseHeader);
		oAssignment.setNodeKey(oItemNode.getShipnode_Key());
		oAssignment.setOrganization_Code(oItemNode.getOrganization_Code());
		// Quantity may range from the line's per-assignment minimum up to dQty, and consumed
		// inventory from zero to dQty.
		oAssignment.getQuantityVar().setInitialRange(
				oPromiseLine.getMinimumQuantityPerAssignment(), dQty);
		oAssignment.getInvQtyVar().setInitialRange(0, dQty);
		oAssignment.setSplServiceAvailableDate(oInvCons.getMaxAvailDate()
				.getYTimestamp());
		oAssignment.setFirstShipDate(shipDate);
		oAssignment.setAvailableOnhand(oInvCons.isAvailableOnhand());
		YTimestamp shipTS = null;
		// When the item node's earliest possible ship timestamp for the line's level of service
		// falls on shipDate, that timestamp is used; otherwise one is built from shipDate alone.
		if (oItemNode.getMinPossibleShipDate(oPromiseLine
				.getLevel_Of_Service()) != null
				&& shipDate
						.equals(oItemNode.getMinPossibleShipDate(oPromiseLine
								.getLevel_Of_Service()).getYDate())) {
			shipTS = oItemNode.getMinPossibleShipDate(oPromiseLine
					.getLevel_Of_Service());
		} else {
			shipTS = YTimestamp.newTimestamp(shipDate);
		}
		// The ship window ends just before lastShipDate, so windows from consecutive dates do not
		// overlap; delivery may start when shipping does and has no upper bound.
		oAssignment.getShipTSVar().setInitialRange(
				shipTS,
				YTimestamp.newTimestamp(lastShipDate.getYTimestamp(), -1));
		oAssignment.getDeliveryTSVar().setInitialRange(shipTS,
				YTimestamp.getHighTimestamp());
		oAssignment.setItemNode(oItemNode);
		// The initial carrier-service windows mirror the ship and delivery ranges just set.
		if (oPromiseHeader.determineCarrierService()) {
			oAssignment.setInitialShipStartTS(shipTS);
			oAssignment.setInitialShipEndTS(YTimestamp.newTimestamp(
					lastShipDate.getYTimestamp(), -1));
			oAssignment.setInitialDeliveryStartTS(shipTS);
			oAssignment.setInitialDeliveryEndTS(YTimestamp
					.getHighTimestamp());
		}
		return fillUpNewAssignment(oEnv, oPromiseHeader, oPromiseLine, promiseNode,
				oAssignment);

	}

	/*
	 * Completes the assignment and sets its dates; returns null when the
	 * assignment does not meet the criteria.
	 */

	private static YFSPromiseProdLineChoice fillUpNewAssignment(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseNode promiseNode, YFSPromiseProdLineChoice oAssignment) {
		// Line and address data are set before the date check, which reads the assignment's
		// minimum and maximum ship times.
		oAssignment.setPromiseLine(oPromiseLine);
		oAssignment.setAddressData(promiseNode.getAddressData(oEnv, oPromiseHeader,
				oPromiseLine));
		// A weighted priority is computed only for lines without a fixed ship node; for other
		// lines the priority is not set here.
		if (YFCUtils.isVoid(oPromiseLine.getShipnode_Key())) {
			oAssignment.setPriority(YFSPromiseUtil.getWeightedPriority(
					oPromiseLine, oAssignment, null, null));
		}
		oAssignment.setLastAvailabilityDate(YDate.getHighDate());
		// If setDatesAndCheckIfItMeetsCriteria returns false, the assignment is rejected and null
		// is returned; every caller checks for that null.
		if (!YFSPromiseUtil.setDatesAndCheckIfItMeetsCriteria(oEnv,oAssignment,
				oAssignment.getMinShipTS(), oAssignment
						.getMaxShipTS(), promiseNode, oPromiseLine)) {
			return null;
		}
		return oAssignment;
	}

	/**************************************************************************
	 * This method creates inventory constraints back at the node
	 */
	private static void createInventoryConstraints(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseItemNode oItemNode, YFSPromiseProdLineChoice oAssignment,
			double dMaxQty) {
		YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) oPromiseLine
				.getPromiseLineExtension().getPromiseItem();
		YCPSlvConstraint oConst = null;
		// The item node adds the assignment to its inventory constraint, and the returned
		// constraint is registered with the header.
		oConst = oItemNode.addAssignmentToConstraint(oAssignment);
		oPromiseHeader.addConstraintCreatedByEngine(oConst);
	}

	/**************************************************************************
	 * this method attaches a quantity constraint to the problem, so that this
	 * can be used later to check the quantity requirements of the line
	 */
	private static void attachQtyConstraint(YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine) {
		// A new constraint is added on every call, so calling this twice for one line would
		// register two quantity checks.
		YFSPromiseQtyCheckConstraint oQtyCheckX = new YFSPromiseQtyCheckConstraint();
		oQtyCheckX.setPromiseLine(oPromiseLine);
		oPromiseHeader.addConstraintCreatedByEngine(oQtyCheckX);
	}

	/**************************************************************************
	 * this methods attaches the dummy node Assignment that will never create
	 * a real shipment for the node. This leaves a way for not shipping the
	 * product of the line.
	 */
	private static void attachEmptyNodeAssignment(
			YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
		YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(
				oPromiseHeader);
		// An empty node key, quantities up to Long.MAX_VALUE and the full low-to-high time range
		// make this choice's ranges as wide as they can be.
		oAssignment.setNodeKey("");
		oAssignment.setOrganization_Code("");
		oAssignment.getQuantityVar().setInitialRange(0, Long.MAX_VALUE);
		oAssignment.getInvQtyVar().setInitialRange(0, Long.MAX_VALUE);
		oAssignment.setFirstShipDate(YDate.getHighDate());
		oAssignment.getShipTSVar().setInitialRange(YTimestamp.getLowTimestamp(),
				YTimestamp.getHighTimestamp());
		oAssignment.getDeliveryTSVar().setInitialRange(
				YTimestamp.getLowTimestamp(), YTimestamp.getHighTimestamp());
		oAssignment.setPriority(Integer.MAX_VALUE);// Dummy assignment, so
													// setting the weight to
													// high
		oAssignment.setProblem(oPromiseHeader);
		oAssignment.setPromiseLine(oPromiseLine);

		// Added directly, without fillUpNewAssignment, so it gets no address data and no date
		// check.
		oPromiseLine.addPossible(oAssignment);
	}

}
