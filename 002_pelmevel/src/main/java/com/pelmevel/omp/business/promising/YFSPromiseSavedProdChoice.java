/*
 * Stores one assignment of a promising solution as a saved snapshot. save copies quantities, node,
 * carrier and date data from a solver choice, derives product availability, onhand quantity and
 * delivery dates, and recursively saves each required supporting choice into replenishment,
 * work-order or substitute lists. getXML and getMyXML turn that snapshot into an element, filtered
 * by an optional template, with substitute, procurement and per-inventory-item supply children.
 * readXML and setAttributes rebuild a snapshot and its procurement, substitute and supply children
 * from such an element. Either save or readXML, with setPromiseLine and setPromiseHeader done
 * first for readXML, must fill an instance before the XML writers run, because they read
 * promiseHeader and promiseLine directly.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.schedule.YFSSchProdPromiseLine;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.promising.YFSPromiseSavedChoiceProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance exists per saved assignment, plus one nested instance for each required supporting
 * choice. The nested instances are reached through replenChoices, workOrderChoices,
 * substituteChoices and supportChoices.
 */
public class YFSPromiseSavedProdChoice implements YFSPromiseSavedChoice {

	/**
	 * Besides debug output, this logger times each save call under a name that includes the
	 * support type.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseSavedProdChoice.class);

	/**
	 * Set only through setInteractionNo or the InteractionNo attribute in setAttributes, and
	 * written back under that same attribute.
	 */
	private int interactionNo;
	/**
	 * Taken from the maximum value of the choice's quantity variable. save compares it with invQty
	 * to decide whether supporting choices need saving.
	 */
	private double qtyAssigned = 0.0;
	/**
	 * Increased with += in save, so it holds the assignment's unplanned quantity for the one save
	 * call each instance normally receives.
	 */
	private double _dUnplannedQuantity = 0.0;
	private YTimestamp shipDate = null;
	private YTimestamp endShipDate = null;
	private YTimestamp deliveryDate = null;
	private YTimestamp endDeliveryDate = null;
	/**
	 * Maximum value of the choice's inventory quantity variable. When it equals qtyAssigned, save
	 * stores no supporting choices.
	 */
	private double invQty = 0.0;
	private double substituteQty = 0.0;
	/**
	 * Sum of qtyAssigned over saved replenishment supports, or the ProcuredQty attribute when
	 * rebuilt from XML.
	 */
	private double repelishmentQty = 0.0;
	/**
	 * Latest availability date across the choice, its required components and its required
	 * supports, as computed by getProductAvailability.
	 */
	private YDate productAvailibilityDate = null;
	/**
	 * The choice's own product availability date, falling back to productAvailibilityDate when the
	 * choice has none.
	 */
	private YDate inventoryAvailibilityDate = null;
	private double workOrderQty = 0.0;
	/**
	 * The support collections stay null until the first support of their type is added, so callers
	 * must handle null, not only empty.
	 */
	private Collection substituteChoices = null;
	private List replenChoices = null;
	/**
	 * Both used-quantity totals change only through the setters and incrementUsedQty.
	 */
	private double totalUsedQty = 0.0;
	private double totalUsedInvQty = 0.0;
	private Collection workOrderChoices = null;
	/**
	 * Every required support saved by save, keyed by the supporting choice key followed by its
	 * support type.
	 */
	private Map supportChoices = null;
	private YFSPromiseHeader promiseHeader = null;
	/**
	 * The string fields start as empty strings rather than null, so equals and isVoid checks on
	 * them do not need a null guard before save.
	 */
	private String sOrganizationCode = "";
	private String itemID = "";
	private String UOM = "";
	private String productClass = "";
	private double acceptedPrereservedQty = 0.0;
	private YFSPromiseLine promiseLine = null;
	private String supportType = "";
	private String mergeNode = "";
	private String nodeKey = "";
	/**
	 * Assignment key. setAttributes replaces it with the node key whenever a node key is present.
	 */
	private String key = "";
	private double dDistance = 0.0;
	private double dPriority = 0.0;
	private String sScac = "";
	private boolean availableFromUnplannedInventory = false;
	/**
	 * Both onhand flags default to true and are overwritten by save with the choice's values.
	 */
	private boolean availableOnhand = true;
	private boolean availableTransferOnhand = true;
	private boolean reservationOnly = false;
	private double reservedQty = 0.0;
	private boolean isIdleAsset = false;
	private String deliveryMethod = "";
	private YTimestamp earliestShipDate = null;
	/**
	 * Only set when multi-hop is allowed and the best path has more than two entries; otherwise
	 * TransferNo is written as 0.
	 */
	private YFSPromiseSavedMultiStopTransfer route = null;
	/**
	 * Used by getSuppliesXML as the fallback source of Supply elements when no inventory item map
	 * is available.
	 */
	private YFSPromiseInvConsumption inventoryConsumption = null;
	private double dOnhandQty = 0.0;
	private List<OMPPromiseInventoryCapacityConsumption> colInvCapacityConsmptn = null;
	/**
	 * Inventory item to consumed quantity. It is filled by readXML or setActualInventoryItemMap,
	 * and getSuppliesXML prefers it over a fresh availability lookup.
	 */
	private Map<YFS_INVENTORY_MAIN_STRUCT, Double> actualInventoryItemMap = null;
	/**
	 * Only recorded when the header determines carrier service and the choice has a non-void node
	 * processing date.
	 */
	private YDate nodeProcessingDate = null;
	private String sAuditId;

	public void save(YFSPromiseSolution solution,
			YFSPromiseProdLineChoice oAssignment) {

		// The support type is read before the timer starts so that the names in beginTimer and in
		// the finally block's endTimer match.
		supportType = oAssignment.getPromiseLine().getSupportType();
		cat.beginTimer("save~" + supportType);
		try {
			promiseHeader = solution.getPromiseHeader();

			// Item, UOM and product class come from the promise line, while the organization code
			// comes from the assignment itself.
			itemID = oAssignment.getPromiseLine().getItem_Id();
			UOM = oAssignment.getPromiseLine().getUom();
			productClass = oAssignment.getPromiseLine().getProduct_Class();
			sOrganizationCode = oAssignment.getOrganization_Code();
			// The accepted prereserved quantity stays 0.0 unless the line extension points to a
			// supported line.
			if (oAssignment.getPromiseLine().getPromiseLineExtension()
					.getSupportedLine() != null) {
				acceptedPrereservedQty = oAssignment.getPromiseLine()
						.getPromiseLineExtension().getSupportedLine()
						.getAcceptedPrereservedQty();
			}
			promiseLine = oAssignment.getPromiseLine();
			qtyAssigned = oAssignment.getQuantityVar().getMaxValue();
			YFSPromiseShipment promiseShipment = oAssignment
					.getPromiseShipment();
			// The ship date defaults to the minimum ship timestamp, but a shipment whose dates
			// were overridden by a user exit supplies its own earliest ship date.
			shipDate = oAssignment.getMinShipTS();
			if (promiseShipment != null
					&& promiseShipment.isOverrideDatesByUE()) {
				shipDate = promiseShipment.getEarliestShipDate();
			}
			nodeKey = oAssignment.getNodeKey();
			// This minimum-ship-timestamp value is kept unless the line has an item node, a
			// product availability date and item group code PROD, in which case it is recalculated
			// below.
			earliestShipDate = oAssignment.getMinShipTS();
			productAvailibilityDate = getProductAvailability(oAssignment);

			this.inventoryConsumption = oAssignment.getInventoryConsumption();
			this.colInvCapacityConsmptn = oAssignment
					.getInvCapacityConsumption();

			if (oAssignment.getItemNode() != null) {
				isIdleAsset = oAssignment.getItemNode().getIsIdleAsset();

				// The start timestamp is the product availability date, replaced by shipDate when
				// capacity consumptions exist, or else raised to the header's now. For example,
				// availability yesterday with now set to today gives today.
				if (productAvailibilityDate != null
						&& YFCCommon.equals(promiseLine.getItemGroupCode(),
								"PROD")) {
					YTimestamp tsToUse = productAvailibilityDate
							.getYTimestamp();
					if (this.colInvCapacityConsmptn != null
							&& this.colInvCapacityConsmptn.size() > 0) {
						tsToUse = shipDate;
					} else if (YFCDateUtils.LT(tsToUse,
							this.promiseHeader.getNow(), true)) {
						tsToUse = this.promiseHeader.getNow();
					}
					// calculateDatesForAssignment returns an array, and only its first entry is
					// kept as the earliest ship date.
					earliestShipDate = YFSPromiseUtil
							.calculateDatesForAssignment(promiseHeader
									.getContext(), oAssignment, tsToUse, null,
									oAssignment.getItemNode().getPromiseNode(),
									(YFSPromiseProdLine) oAssignment
											.getPromiseLine(),
									false)[0];

				}
			}
			if (promiseHeader.determineCarrierService()
					&& !YFCCommon.isVoid(oAssignment.getNodeProcessingDate())) {
				nodeProcessingDate = oAssignment.getNodeProcessingDate();
			}

			// Merge node and SCAC remain empty strings when the assignment has no shipment.
			if (oAssignment.getPromiseShipment() != null) {
				mergeNode = oAssignment.getPromiseShipment().getMergeNode();
				sScac = oAssignment.getPromiseShipment().getOptimalCarrier();
			}
			key = oAssignment.getKey();
			dDistance = oAssignment.getDistance();
			dPriority = oAssignment.getPriority();
			invQty = oAssignment.getInvQtyVar().getMaxValue();

			reservedQty = oAssignment.getReservationConsumedQty();
			// inventoryAvailibilityDate falls back to the derived product date only when the
			// choice itself reports none.
			inventoryAvailibilityDate = oAssignment.getProductAvailabilityDate();
			if (inventoryAvailibilityDate == null) {
				inventoryAvailibilityDate = productAvailibilityDate;
			}
			endShipDate = oAssignment.getMaxShipTS();
			// Under a user-exit override, the end ship date is raised so it is never before the
			// overridden ship date. For example, ship Wed and end Tue makes end Wed.
			if (promiseShipment != null
					&& promiseShipment.isOverrideDatesByUE()) {
				if (YFCDateUtils.GTE(shipDate, endShipDate, true)) {
					endShipDate = shipDate;
				}
			}
			// Bundle-aware onhand quantity; see calculateOnhandQuantity for how components are
			// combined.
			dOnhandQty = calculateOnhandQuantity(oAssignment);

			// A direct unplanned flag wins. A bundle parent with a graph node inherits the flag
			// from its components, and its unplanned quantity stays unchanged in that case.
			if (oAssignment.isAvailableFromUnplannedInventory()) {
				availableFromUnplannedInventory = oAssignment
						.isAvailableFromUnplannedInventory();
				this._dUnplannedQuantity += oAssignment
						.getQtyFromUnplannedInventory();
			} else if (oAssignment.getPromiseLine().isBundleParent()
					&& oAssignment.getPromiseLine().getGraphNode() != null) {
				availableFromUnplannedInventory = findIfAvailableFromUnplannedForBundleParent(
						oAssignment.getPromiseLine(), oAssignment);
			}
			// The route is fetched from the solution by a key built from the address data and the
			// minimum ship timestamp, so both must match the key used when the route was stored.
			if (promiseHeader.isMultiHopAllowed()
					&& oAssignment.getAddressData() != null
					&& oAssignment.getAddressData().getBestPath().size() > 2) {

				String sKey = YFSPromiseMultiStopTransferManager
						.generateMultiStopTransferKey(promiseHeader
								.getContext(), oAssignment.getAddressData(),
								oAssignment.getMinShipTS());
				route = solution.getMultiStopRoute(sKey);
			}

			/*
			 * The DeliverTogether Bundle parent choice should have the ship
			 * start timestamp as the ship start timestamp of the component
			 * which has the largest min ship start timestamp in all its
			 * children. We will consider only the required children. Also, the
			 * distance and priority for the parent choice are set to 0.
			 */
			if (promiseLine.isDeliverTogetherBundle()) {
				YTimestamp tsCalcShipDate = getShipTSFromBundleComponents(oAssignment
						.getComponentChoices());
				// A null result, for instance when no component is required, keeps the ship date
				// set above.
				if (tsCalcShipDate != null) {
					shipDate = tsCalcShipDate;
				}
				dDistance = 0.0;
				dPriority = 0.0;
			}

			availableOnhand = oAssignment.isAvailableOnhand();
			availableTransferOnhand = oAssignment.isAvailableTransferOnhand();

			// Delivery date precedence: user-exit override, then the shipment's final delivery
			// timestamp, then a forwarding calculation when the merge node differs from the ship
			// node, and otherwise the minimum delivery timestamp.
			if ((promiseShipment != null && promiseShipment
					.isOverrideDatesByUE())) {
				cat.debug("Overriding Delivery date by "
						+ "ProcessRoutingUE");
				deliveryDate = promiseShipment.getEarliestDeliveryDate();
			} else if ((oAssignment.getPromiseShipment() != null)
					&& (oAssignment.getPromiseShipment().getFinalDelTS() != null)) {
				deliveryDate = oAssignment.getPromiseShipment()
						.getFinalDelTS();
			} else if (!YFCCommon.isVoid(nodeKey) && promiseHeader.isForwardingAllowed()) {

				if (!YFCCommon.isVoid(mergeNode) && !nodeKey.equals(mergeNode)) {
					// getDeliveryDateForMergeNode also writes deliveryDate itself; the assignment
					// here repeats that value.
					deliveryDate = getDeliveryDateForMergeNode(solution,
							oAssignment);
					if (cat.isDebugEnabled()) {
						cat.debug(" Delivery date for forwading : "
								+ deliveryDate);
					}
				} else {
					deliveryDate = oAssignment.getMinDeliveryTS();
				}

			} else {
				deliveryDate = oAssignment.getMinDeliveryTS();

			}
			// Whichever branch ran, a null result falls back to the minimum delivery timestamp, so
			// deliveryDate is non-null whenever that timestamp is.
			if (deliveryDate == null) {
				deliveryDate = oAssignment.getMinDeliveryTS();
				if (cat.isDebugEnabled()) {
					cat.debug("Error: No Delivery date found, setting it to MinDeliveryTS: "
							+ deliveryDate);
				}
			}

			endDeliveryDate = oAssignment.getMaxDeliveryTS();

			sAuditId = oAssignment.getAuditId();

			// This widens the end delivery date the same way as the end ship date above: an
			// overridden delivery date later than the end becomes the end.
			if ((promiseShipment != null)
					&& (promiseShipment.isOverrideDatesByUE())) {
				if (YFCDateUtils.GTE(deliveryDate, endDeliveryDate, true)) {
					endDeliveryDate = deliveryDate;
				}
			}
			// Exact double equality. Any difference, even a rounding one, goes on to the
			// supporting choices.
			if (qtyAssigned == invQty) {
				return;
			}

			if ((oAssignment.getSupportingChoices() == null)
					|| (oAssignment.getSupportingChoices().size() == 0)) {
				return;
			}
			// Only required supports are saved. Each is created by the solution and saved
			// recursively, so a support's own supports are nested beneath it.
			for (Iterator i = oAssignment.getSupportingChoices().iterator(); i
					.hasNext();) {
				YFSPromiseProdLineChoice supportingChoice = (YFSPromiseProdLineChoice) i
						.next();
				if (supportingChoice.isRequired()) {
					YFSPromiseSavedProdChoice supportSavedChoice = solution
							.newSavedProdChoiceInstance();
					supportSavedChoice.save(solution, supportingChoice);

					// WO and segment-change supports both count toward workOrderQty. A support of
					// any other type goes into no typed list but is still stored in
					// supportChoices.
					if (YFCCommon.equals(supportingChoice.getPromiseLine()
							.getSupportType(),
							YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
						repelishmentQty += supportSavedChoice.getQtyAssigned();
						if (replenChoices == null) {
							replenChoices = new ArrayList();
						}

						replenChoices.add(supportSavedChoice);
					} else if (YFCCommon.equals(supportingChoice
							.getPromiseLine().getSupportType(),
							YFSPromiseConsts.YFS_SUPPORT_TYPE_WO)
							|| YFCCommon.equals(supportingChoice
									.getPromiseLine().getSupportType(),
									YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE)) {
						workOrderQty += supportSavedChoice.getQtyAssigned();
						if (workOrderChoices == null) {
							workOrderChoices = new ArrayList();
						}
						workOrderChoices.add(supportSavedChoice);
					} else if (YFCCommon.equals(supportingChoice
							.getPromiseLine().getSupportType(),
							YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) {
						substituteQty += supportSavedChoice.getQtyAssigned();
						if (substituteChoices == null) {
							substituteChoices = new ArrayList();
						}
						substituteChoices.add(supportSavedChoice);
					}

					// A second support with the same key and support type replaces the first in
					// this map, although both stay in the typed lists.
					if (supportChoices == null) {
						supportChoices = new HashMap();
					}
					supportChoices.put(supportingChoice.getKey()
							+ supportSavedChoice.getSupportType(),
							supportSavedChoice);

				}
			}

		} finally {
			cat.endTimer("save~" + supportType);
		}
	}

	// code to correctly calculate the Onhand Quantity for Bundle
	// case, if there are multiple choices for a bundle component
	private double calculateOnhandQuantity(YFSPromiseProdLineChoice oAssignment) {
		// Plain choices return their own onhand quantity. Bundles replace it with the smallest
		// whole number of parent units that every required component line can cover.
		double dOnhandQuantity = oAssignment.getOnhandQty();
		if (oAssignment.getComponentChoices() != null
				&& oAssignment.getComponentChoices().size() > 0) {
			Map<YFSPromiseLine, Double> mapPromiseLineLevelOnhand = new HashMap<YFSPromiseLine, Double>();
			// -1 is only a placeholder, replaced below on every path.
			dOnhandQuantity = -1;
			for (YFSPromiseProdLineChoice oCompAssign : (Collection<YFSPromiseProdLineChoice>) oAssignment
					.getComponentChoices()) {
				// Components that are not required or have a void key are ignored. If none remain,
				// the bundle's own onhand quantity is used.
				if (oCompAssign.isRequired()
						&& !YFCCommon.isVoid(oCompAssign.getKey())) {
					// Truncating to 0 decimal points. As the desired behavior
					// is to drop fractions
					double dCalculatedComponent = (int) calculateOnhandQuantity(oCompAssign);
					// Choices for the same component line are summed, so two nodes offering 3 and
					// 4 units of one component give 7 for that line.
					if (mapPromiseLineLevelOnhand.containsKey(oCompAssign
							.getPromiseLine())) {
						double aggregateQty = mapPromiseLineLevelOnhand.get(
								oCompAssign.getPromiseLine()).doubleValue()
								+ dCalculatedComponent;
						mapPromiseLineLevelOnhand.put(oCompAssign
								.getPromiseLine(), new Double(aggregateQty));
					} else {
						mapPromiseLineLevelOnhand.put(oCompAssign
								.getPromiseLine(), new Double(
								dCalculatedComponent));
					}
				}
			}
			if (mapPromiseLineLevelOnhand.isEmpty()) {
				dOnhandQuantity = oAssignment.getOnhandQty();
			} else {
				// Each line's total is divided by its ratio to parent and truncated, and the
				// minimum wins. For example, A=7 with ratio 2 gives 3 and B=5 with ratio 1 gives
				// 5, so the result is 3.
				double onHandMin = -1, promiseLineOnhand = 0;
				for (YFSPromiseLine oline : mapPromiseLineLevelOnhand.keySet()) {
					promiseLineOnhand = (int) (mapPromiseLineLevelOnhand.get(
							oline).doubleValue() / ((YFSPromiseProdLine) oline)
							.getRatioToParent());
					// onHandMin starts at -1 to mark that no line has been seen, so the first
					// line's value is always taken.
					if (onHandMin == -1
							|| YFCDoubleUtils.lessThan(promiseLineOnhand,
									onHandMin)) {
						onHandMin = promiseLineOnhand;
					}
				}
				dOnhandQuantity = onHandMin;
			}
		}
		return dOnhandQuantity;
	}

	/*
	 * This method will get the ShipStartTS for any deliver together Bundle
	 * choice. This will be getting the ShipStartTS from the component choices
	 * which is the largest. We will only conside the required children while
	 * considering the ShipStartTS.
	 * 
	 * @param componentChoices Collection the list of component choices
	 * 
	 * @return YTimestamp the largest min ship start timestamp from all its
	 * required child choices
	 */
	private YTimestamp getShipTSFromBundleComponents(Collection componentChoices) {
		// A null collection yields null, which callers treat as leaving the ship date unchanged.
		if (componentChoices == null) {
			return null;
		}
		YTimestamp tsLargestMinShipTS = null, tsCurMinShipTS = null;
		YFSPromiseProdLineChoice oChoice = null;
		YFSPromiseLine oLine = null;
		for (Iterator iter = componentChoices.iterator(); iter.hasNext();) {
			oChoice = (YFSPromiseProdLineChoice) iter.next();
			if (!oChoice.isRequired()) {
				continue;
			}
			oLine = oChoice.getPromiseLine();
			// Nested deliver-together bundles contribute the largest timestamp of their own
			// required components, found by recursion.
			if (oLine.isDeliverTogetherBundle()) {
				tsCurMinShipTS = getShipTSFromBundleComponents(oChoice
						.getComponentChoices());
			} else {
				tsCurMinShipTS = oChoice.getMinShipTS();
			}
			// A later timestamp replaces the current largest one, and an equal one does not. For
			// example, Mon, Wed and Tue give Wed.
			if (tsLargestMinShipTS != null
					&& !YFCDateUtils.GT(tsCurMinShipTS, tsLargestMinShipTS,
							true)) {
				continue;
			}
			tsLargestMinShipTS = tsCurMinShipTS;
		}
		return tsLargestMinShipTS;
	}

	private boolean findIfAvailableFromUnplannedForBundleParent(
			YFSPromiseLine oBundleParent, YFSPromiseProdLineChoice oBundleChoice) {
		// The parent's assignment key is used to find each component's choice for that same
		// assignment.
		String sKey = oBundleChoice.getKey();
		YFSPromiseLine oComponent = null;
		for (Iterator iterComponents = oBundleParent
				.getSummaryLineChildren().iterator(); iterComponents.hasNext();) {
			oComponent = (YFSPromiseLine) iterComponents.next();
			// Nested bundle parents are searched recursively with the same key. A true result
			// returns at once, while false moves on to the next component.
			if (oComponent.isBundleParent()) {
				if (findIfAvailableFromUnplannedForBundleParent(oComponent,
						oBundleChoice)) {
					return true;
				}
				continue;
			}
			// With rule value "01" only the component's choice for this assignment key counts.
			// Otherwise any required choice of the component that is available from unplanned
			// inventory makes the result true.
			if (YFCCommon.equals(oBundleParent.getGraphNode()
					.getDependencyShippingRule(),
					"01")) {
				YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice) oComponent
						.getChoiceForKey(sKey);
				if (oChoice != null && oChoice.isRequired()
						&& oChoice.isAvailableFromUnplannedInventory()) {
					return true;
				}
			} else {
				if (oComponent.requiredIterator() != null) {
					for (Iterator iterRequired = oComponent.requiredIterator(); iterRequired
							.hasNext();) {
						YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice) iterRequired
								.next();
						if (oChoice.isAvailableFromUnplannedInventory()) {
							return true;
						}
					}
				}
			}
		}
		// Reached only when no component, at any depth, had a qualifying choice.
		return false;
	}

	/*
	 * This method will find the maximum Product Availability date for the
	 * Choice. The approach followed is: a. Find the maximum availability date
	 * of all the required components of the choice. b. Find the maximum
	 * availability date of all the required supporting choices. For
	 * Replenishment the date is the earliest ship date at the final node given
	 * the transfer delivery date; for other supporting choices it is their own
	 * product availability date. c. Select the maximum of the above dates as
	 * the Product Availibility Date.
	 */
	private YDate getProductAvailability(YFSPromiseProdLineChoice oChoice) {
		// The result starts at the choice's own date and only moves later. A null date from a
		// component or support never replaces an existing value.
		YDate prodAvailDate = oChoice.getProductAvailabilityDate();
		if (oChoice.getComponentChoices() != null
				&& oChoice.getComponentChoices().size() > 0) {
			YFSPromiseProdLineChoice oCompChoice = null;
			for (Iterator itr = oChoice.getComponentChoices().iterator(); itr
					.hasNext();) {
				oCompChoice = (YFSPromiseProdLineChoice) itr.next();
				if (!oCompChoice.isRequired()) {
					continue;
				}
				// Components are evaluated recursively, so nested components and their supports
				// also take part.
				YDate tempProdAvail = getProductAvailability(oCompChoice);
				if (tempProdAvail != null
						&& (prodAvailDate == null || tempProdAvail
								.after(prodAvailDate))) {
					prodAvailDate = tempProdAvail;
				}
			}
		}

		if (oChoice.getSupportingChoices() != null
				&& oChoice.getSupportingChoices().size() > 0) {
			YFSPromiseProdLineChoice oSupportChoice = null;
			for (Iterator itr = oChoice.getSupportingChoices().iterator(); itr
					.hasNext();) {
				oSupportChoice = (YFSPromiseProdLineChoice) itr.next();
				if (!oSupportChoice.isRequired()) {
					continue;
				}
				YDate tempProdAvail = null;
				if (YFCCommon.equals(oSupportChoice.getPromiseLine()
						.getSupportType(),
						YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
					// For replenishment, the date is the earliest ship timestamp at the final
					// node, given the minimum transfer delivery timestamp, and is reduced to a
					// date.
					tempProdAvail = YFSTransitTimeAndDateCalculator
							.getEarliestShipTSForFinalNodeGivenTransferDeliveryTS(
									oChoice.getPromiseLine()
											.getPromiseHeader().getContext(),
									oSupportChoice.getAddressData(),
									oSupportChoice.getDeliveryTSVar()
											.getMinValue(), true).getYDate();
				} else {
					tempProdAvail = getProductAvailability(oSupportChoice);
				}

				if (tempProdAvail != null
						&& (prodAvailDate == null || tempProdAvail
								.after(prodAvailDate))) {
					prodAvailDate = tempProdAvail;
				}
			}
		}
		return prodAvailDate;
	}

	@Override
	public double getQtyAssigned() {
		return qtyAssigned;
	}

	@Override
	public String toString() {
		// The quantity and the key are joined without a separating space before "Assignment was".
		String x = " Qty Assigned : " + qtyAssigned + "Assignment was: "
				+ getAssignmentKey();
		return x;
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		// Uses "Assignment" as the element name.
		return getXML(doc, template, "Assignment");
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		return retVal;
	}

	public void getMyXML(YFCElement retVal, YFCElement template) {
		// A null template writes every attribute and all three child groups, while a template
		// writes only the groups it contains.
		writeXML(retVal, null, template);
		if (template == null
				|| template.getChildElement("SubstituteItems") != null) {
			getSubstituteItemsXML(retVal, template, "SubstituteItems");
		}

		if (template == null
				|| template.getChildElement("Procurements") != null) {
			getProcurementsXML(retVal, template, "Procurements");
		}

		if (template == null || template.getChildElement("Supplies") != null) {
			getSuppliesXML(retVal, template, "Supplies", this);
		}

	}

	private void getSuppliesXML(YFCElement retVal, YFCElement template,
			String string, YFSPromiseSavedProdChoice oChoice) {
		// A Supplies element is created only when the template asks for it. Without a Supply child
		// template nothing is written, so a null template produces no supplies.
		YFCElement tmplSupplies = template != null ? template
				.getChildElement("Supplies") : null;

		YFCElement elemSupplies = null;
		
		if (tmplSupplies != null) {
			elemSupplies = retVal.createChild("Supplies");
		}
		YFCElement tmplSupply = tmplSupplies != null ? tmplSupplies
				.getChildElement("Supply") : null;
		if (tmplSupply != null) {
			Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = new HashMap<YFS_INVENTORY_MAIN_STRUCT,Double>();
			// With no stored item map, the map is computed from availability. A stored map is
			// copied instead of being recomputed.
			if(oChoice.actualInventoryItemMap == null || oChoice.actualInventoryItemMap.size()==0){
			// The demand type record is looked up by the header's demand type to learn whether
			// that demand is allocated.
			PLTQueryBuilder queryBuilder = new PLTQueryBuilder(
					YFS_Inventory_Demand_TypeDBHome.getInstance());
			queryBuilder.appendString("DEMAND_TYPE",
					"=", oChoice.getPromiseHeader().getDemandType());
			YFS_Inventory_Demand_Type demandType = YFS_Inventory_Demand_TypeDBHome
					.getInstance().selectWithWhere(
							oChoice.getPromiseHeader().getContext(),
							queryBuilder);

			 boolean bDemandTypeAllocated = false;
			 if (!YFCCommon.isVoid(demandType)) {
				 bDemandTypeAllocated = YFCUtils.equals(demandType
                 .getAllocated_Demand(),
						"Y");
			 }
			 INVDetermineActualInventoryItemInputStruct invStruct= null;
			// Lookup happens only for allocated demand or replenishment supports. Otherwise invMap
			// stays empty and the inventory consumption fallback below is used.
			if (bDemandTypeAllocated
					|| YFCUtils
							.equals(
									oChoice.getPromiseLine().getSupportType(),
									YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {

				// The seller organization is used when it is present, otherwise the enterprise.
				String sOrgCode = YFCCommon.isVoid(oChoice.getPromiseHeader()
						.getSellerOrganizationCode()) ? oChoice
						.getPromiseHeader().getEnterpriseCode() : oChoice
						.getPromiseHeader().getSellerOrganizationCode();
				// The ship start date is passed as both date arguments.
				invStruct = new INVDetermineActualInventoryItemInputStruct(
						sOrgCode, oChoice.getPromiseLine()
								.getItem_Id(), oChoice.getPromiseLine().getUom(),
						oChoice.getPromiseLine().getProduct_Class(), oChoice
								.getPromiseHeader().getDemandType(),
								oChoice.getNodeKey(), oChoice
										.getShipStartTS().getYDate(), oChoice
										.getShipStartTS().getYDate());

				// The struct goes through the header's list of existing input structs before it is
				// used in the availability call.
				invStruct = YFSInventoryManager
						.getExistingInvItemStructFromList(oChoice
								.getPromiseHeader()
								.getActualInventoryItemInputStructList(),
								invStruct);
					// The availability manager returns a map from inventory item to consumed
					// quantity for qtyAssigned at this node.
					invMap = INVFactory.getInstance()
					.getAvailabilityManager(
				oChoice.getPromiseHeader().getContext(), sOrgCode)
				.determineActualInventoryItemToUse(
						oChoice.getPromiseHeader().getContext(), invStruct,
						oChoice.getQtyAssigned());
			}
			} else {
				invMap.putAll(oChoice.actualInventoryItemMap);
			}
			// Each map entry becomes one Supply, whose first and last ship dates are both the ship
			// start date. ConsumedQuantity and the InventoryItem child are written on every entry
			// regardless of the template.
			if ( invMap != null && invMap.size() > 0) {
				for (Iterator i = invMap.keySet().iterator(); i.hasNext();) {
					YFS_INVENTORY_MAIN_STRUCT oInv = (YFS_INVENTORY_MAIN_STRUCT) i.next();
					YFCElement elemSupply = elemSupplies.createChild("Supply");
					if ((tmplSupply == null)
							|| (tmplSupply.hasAttribute("FirstShipDate"))) {
						elemSupply.setAttribute("FirstShipDate",
								oChoice.getShipStartTS().getYDate());
					}
					if ((tmplSupply == null)
							|| (tmplSupply.hasAttribute("LastShipDate"))) {
						elemSupply.setAttribute("LastShipDate",
								oChoice.getShipStartTS().getYDate());
					}
					if ((tmplSupply == null)
							|| (tmplSupply.hasAttribute("Track"))) {
						elemSupply.setAttribute("Track",
								oInv.bTracked);
					}
					if (oInv.oTag != null) {
						elemSupply.importNode(oInv.oTag.getXML(
								retVal.getOwnerDocument(), null));
					}
					elemSupply.setAttribute("ConsumedQuantity",invMap.get(oInv));					
					YFCElement elemInventoryItem = elemSupply.createChild("InventoryItem");
					elemInventoryItem.setAttribute("ItemID", oInv.sItemId);
					elemInventoryItem.setAttribute("UnitOfMeasure", oInv.sUOM);
				}
			} else if (oChoice.inventoryConsumption != null && tmplSupply != null) {

				// Supplies are consumed in iteration order until qtyAssigned is covered. For
				// example, quantity 10 with supplies of 4 and 8 writes 4 and then 6.
				double dConsumed = oChoice.getQtyAssigned();
				double dSupplyQty = 0.0;
				YFSPromiseSupply oSupply = null;
				for (Iterator i = oChoice.inventoryConsumption.getSupplies().iterator(); i
						.hasNext()
						&& YFCDoubleUtils.lessThan(dSupplyQty, dConsumed);) {
					oSupply = (YFSPromiseSupply) i.next();
					double dQtyToConsume = Math.min(oSupply.getAvailableQty(),
							dConsumed - dSupplyQty);
					// Supplies that would contribute nothing are skipped, and the running total is
					// advanced only by quantities actually written.
					if(dQtyToConsume > 0.0){
					YFCElement elemSupply = oSupply.getPromiseSupplyXML(retVal
							.getOwnerDocument(), tmplSupply,
							"Supply");
					elemSupply.setAttribute("ConsumedQuantity", dQtyToConsume);
					elemSupplies.appendChild(elemSupply);
					dSupplyQty = dSupplyQty + dQtyToConsume;
					}
				}

			}
		}

	}

	private void getProcurementsXML(YFCElement retVal, YFCElement template,
			String name) {
		// The Procurements element is appended even when there are no replenishment choices, so
		// the output always has the list.
		YFCElement listChild = retVal.getOwnerDocument().createElement(name);
		retVal.appendChild(listChild);

		YFCElement childTemplate1 = template != null ? template
				.getChildElement("Procurements", true) : null;
		YFCElement childTemplate = childTemplate1 != null ? childTemplate1
				.getChildElement("Procurement", true) : null;
		if (replenChoices != null) {
			for (Iterator i = replenChoices.iterator(); i.hasNext();) {
				YFSPromiseSavedProdChoice supportSavedChoice = (YFSPromiseSavedProdChoice) i
						.next();
				YFCElement child = listChild.getOwnerDocument().createElement(
						"Procurement");
				writeProcurementXML(child, supportSavedChoice, childTemplate);
				// ProductAvailDate is added here, after writeProcurementXML, and is subject to the
				// Procurement template.
				if ((childTemplate == null)
						|| (childTemplate.hasAttribute("ProductAvailDate"))) {
					child.setAttribute("ProductAvailDate",
							supportSavedChoice.getProductAvailibilityDate());
				}

				listChild.appendChild(child);
			}
		}

	}

	private boolean isReservationAccepted(
			YFSPromiseSavedProdChoice supportSavedChoice) {
		String sNodeKey = supportSavedChoice.getNodeKey();

		// Node data comes from the cache for this choice's context. The node's transfer acceptance
		// flag decides whether the quantity check applies at all.
		YFSContext oEnv = promiseHeader.getContext();
		YCPFactory.getInstance();
		String sReqAccp = YCPFactory.getCache(oEnv).getShipNode(oEnv, sNodeKey)
				.getRequire_Transfer_Acceptance();

		// Nodes that do not require transfer acceptance always count as accepted.
		if (!"Y".equalsIgnoreCase(sReqAccp)) {
			return true;
		}

		double dAssignedQty = supportSavedChoice.getQtyAssigned();
		double dQtyReserved = supportSavedChoice.getAcceptedPrereservedQty();

		// A tolerant double comparison. For example, assigned 5 and accepted prereserved 3 give
		// false, so AwaitingReservationAcceptance is written as true.
		if (YFCDoubleUtils.equals(dAssignedQty, dQtyReserved)) {
			return true;
		}
		return false;
	}

	private void getSubstituteItemsXML(YFCElement retVal,
			YFCElement template, String name) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(name);
		retVal.appendChild(listChild);

		YFCElement childTemplate1 = template != null ? template.getChildElement("SubstituteItems",
				true) : null;
		YFCElement childTemplate =  childTemplate1 != null? childTemplate1.getChildElement("SubstituteItem", true) : null;
		if (substituteChoices != null) {
			for (Iterator i = substituteChoices.iterator(); i.hasNext();) {
				YFSPromiseSavedProdChoice supportSavedChoice = (YFSPromiseSavedProdChoice) i
						.next();

				YFCElement child = listChild.getOwnerDocument().createElement(
						"SubstituteItem");
				// Each substitute gets its own Procurements list from its own replenishment
				// choices, and ProcuredQty is the sum of their quantities, 0.0 when there are
				// none.
				writeSubstituteXML(child, supportSavedChoice, childTemplate);

				YFCElement listChild1 = child.getOwnerDocument()
						.createElement("Procurements");
				child.appendChild(listChild1);

				double procQty = 0.0;
				if (supportSavedChoice.getReplenChoices() != null) {
					for (Iterator i1 = supportSavedChoice.getReplenChoices()
							.iterator(); i1.hasNext();) {
						YFSPromiseSavedProdChoice supportSavedChoice1 = (YFSPromiseSavedProdChoice) i1
								.next();
						// The Procurement template is looked up under the SubstituteItem template,
						// so procurement filtering is controlled separately for substitutes.
						YFCElement procurementsTemplate = childTemplate != null ? childTemplate
								.getChildElement("Procurements", true) : null;
						YFCElement procurementTemplate = procurementsTemplate != null ? procurementsTemplate
								.getChildElement("Procurement", true) : null;
						YFCElement child1 = listChild.getOwnerDocument()
								.createElement("Procurement");
						writeProcurementXML(child1, supportSavedChoice1,
								procurementTemplate);
						procQty += supportSavedChoice1.getQtyAssigned();
						listChild1.appendChild(child1);
					}

				}
				if ((childTemplate == null)
						|| (childTemplate.hasAttribute("ProcuredQty")))
					child.setAttribute("ProcuredQty", procQty);
				listChild.appendChild(child);
			}
		}
	}

	private void writeProcurementXML(YFCElement element,
			YFSPromiseSavedProdChoice supportSavedChoice, YFCElement template) {

		// A null template, or one without attributes, writes every attribute. hasAttribute is
		// reached only when includeAll is false, so a null template is never dereferenced there.
		boolean includeAll = false;
		Map amap = template == null ? null : template.getAttributes();
		if (amap == null || amap.size() == 0)
			includeAll = true;
		if ((includeAll) || (template.hasAttribute("ProcureFromNode"))) {
			element.setAttribute("ProcureFromNode", supportSavedChoice
					.getNodeKey());
		}
		if ((includeAll) || (template.hasAttribute("Quantity"))) {
			element.setAttribute("Quantity", supportSavedChoice
					.getQtyAssigned());
		}

		if ((includeAll) || (template.hasAttribute("ReservedQty"))) {
			element.setAttribute("ReservedQty", supportSavedChoice
					.getReservedQty());
		}

		// The written value is the negation of isReservationAccepted: true means the reservation
		// still awaits acceptance.
		if ((includeAll)
				|| (template.hasAttribute("AwaitingReservationAcceptance"))) {
			element.setAttribute("AwaitingReservationAcceptance",
					!supportSavedChoice.isReservationAccepted(supportSavedChoice));
		}

		if ((includeAll) || (template.hasAttribute("ShipDate"))) {
			element.setAttribute("ShipDate", supportSavedChoice.getShipDate());
		}

		if ((includeAll) || (template.hasAttribute("IsIdleAsset"))) {
			element.setAttribute("IsIdleAsset", supportSavedChoice
					.getIsIdleAsset());
		}
		if ((includeAll) || (template.hasAttribute("InvQty"))) {
			element.setAttribute("InvQty", supportSavedChoice.getInvQty());
		}

		if ((includeAll) || (template.hasAttribute("InventoryAvailibilityDate"))) {
			element.setAttribute("InventoryAvailibilityDate", supportSavedChoice
					.getInvnetoryAvailibilityDate());
		}

		if ((includeAll) || (template.hasAttribute("TransferNo"))) {
			// 0 stands for no multi-stop route.
			element.setAttribute("TransferNo",
					supportSavedChoice.route != null ? supportSavedChoice.route
							.getRouteNo() : 0L);
		}

		// NodeProcessingDate is written only when the template names it; an empty template does
		// not include it.
		if ((template != null)
				&& (template.hasAttribute("NodeProcessingDate"))) {
			element.setAttribute("NodeProcessingDate", supportSavedChoice
					.getNodeProcessingDate());
		}

		// Supplies for the procurement are looked up under the Procurement template, so a null
		// template writes none.
		getSuppliesXML(element, template, "Supplies", supportSavedChoice);
	}

	private void writeSubstituteXML(YFCElement element,
			YFSPromiseSavedProdChoice supportSavedChoice, YFCElement template) {

		boolean includeAll = false;
		Map amap = template == null ? null : template.getAttributes();
		if (amap == null || amap.size() == 0)
			includeAll = true;

		if ((includeAll) || (template.hasAttribute("ItemID"))) {
			element.setAttribute("ItemID", supportSavedChoice.getItemID());
		}

		if ((includeAll) || (template.hasAttribute("ProductClass"))) {
			element.setAttribute("ProductClass", supportSavedChoice
					.getProductClass());
		}

		if ((includeAll) || (template.hasAttribute("UOM"))) {
			element.setAttribute("UOM", supportSavedChoice.getUOM());

		}

		if ((includeAll) || (template.hasAttribute("Quantity"))) {
			// Quantity comes from the substitute's qtyAssigned field, the same value
			// getQtyAssigned returns.
			element.setAttribute("Quantity", supportSavedChoice.qtyAssigned);
		}

		if ((includeAll) || (template.hasAttribute("ReservedQty"))) {
			element.setAttribute("ReservedQty", supportSavedChoice
					.getReservedQty());
		}

		if ((includeAll) || (template.hasAttribute("InvQty"))) {
			element.setAttribute("InvQty", supportSavedChoice.getInvQty());
		}

		if ((includeAll) || (template.hasAttribute("InventoryAvailibilityDate"))) {
			element.setAttribute("InventoryAvailibilityDate", supportSavedChoice
					.getInvnetoryAvailibilityDate());
		}

		// This value is taken from getNodeProcessingDate on this object, not on
		// supportSavedChoice, and only when carrier service is being determined.
		if ((template != null) && (template.hasAttribute("NodeProcessingDate"))
				&& promiseHeader.determineCarrierService()) {
			element.setAttribute("NodeProcessingDate",
					getNodeProcessingDate());
		}

	}

	private void writeXML(YFCElement element, String groupName,
			YFCElement template) {
		// The same includeAll rule as the other writers: a null or attribute-less template writes
		// everything.
		boolean includeAll = false;
		Map amap = template == null ? null : template.getAttributes();
		if (amap == null || amap.size() == 0)
			includeAll = true;

		// These five attributes are written even for an assignment without a ship node.
		if ((includeAll) || (template.hasAttribute("ShipNode"))) {
			element.setAttribute("ShipNode", getNodeKey());
		}

		if ((includeAll) || (template.hasAttribute("MergeNode"))) {
			element.setAttribute("MergeNode", getMergeNode());
		}

		if ((includeAll) || (template.hasAttribute("SCAC"))) {
			element.setAttribute("SCAC", sScac);
		}

		if ((includeAll) || (template.hasAttribute("Quantity"))) {
			element.setAttribute("Quantity", getQtyAssigned());
		}

		if ((includeAll) || (template.hasAttribute("IsIdleAsset"))) {
			element.setAttribute("IsIdleAsset", getIsIdleAsset());
		}

		// An assignment with a void node key ends here, with only the attributes above.
		if (YFCUtils.isVoid(getNodeKey())) {
			return;
		}

		if ((includeAll) || (template.hasAttribute("ShipDate"))) {
			element.setAttribute("ShipDate", getShipDate());
		}

		if ((includeAll) || (template.hasAttribute("IsReservationOnly"))) {
			element.setAttribute("IsReservationOnly", isReservationOnly());
		}

		if ((includeAll) || (template.hasAttribute("InteractionNo"))) {
			element.setAttribute("InteractionNo", getInteractionNo());               
		}

		if ((includeAll) || (template.hasAttribute("TransferNo"))) {
			element.setAttribute("TransferNo", route != null ? route
					.getRouteNo() : 0L);
		}

		if ((includeAll) || (template.hasAttribute("DeliveryDate"))) {
			element.setAttribute("DeliveryDate", getDeliveryDate());
		}

		if ((includeAll) || (template.hasAttribute("ProductAvailDate"))) {
			element.setAttribute("ProductAvailDate",
					getProductAvailibilityDate());
		}

		if ((includeAll) || (template.hasAttribute("NodePriority"))) {

			// Exactly 2.147483647E09 is written as the text "0.00"; any other priority is rounded
			// to four decimals.
			if(getPriority()!=2.147483647E09)
				element.setAttribute("NodePriority", YFCDoubleUtils
						.roundOff(getPriority(), 4));
			else
				element.setAttribute("NodePriority",
						"0.00");
			
		}

		if ((includeAll) || (template.hasAttribute("Distance"))) {
			element.setAttribute("Distance", getDistance());
		}

		if ((includeAll) || (template.hasAttribute("ProcuredQty"))) {
			element.setAttribute("ProcuredQty", getRepelishmentQty());
		}

		if ((includeAll) || (template.hasAttribute("ReservedQty"))) {
			element.setAttribute("ReservedQty", getReservedQty());
		}

		if ((includeAll) || (template.hasAttribute("EarliestShipDate"))) {
			element.setAttribute("EarliestShipDate", earliestShipDate);
		}

		if ((includeAll) || (template.hasAttribute("SegmentChangeQty"))) {
			element.setAttribute("SegmentChangeQty", getWorkOrderQty());
		}

		if ((includeAll) || (template.hasAttribute("SubstitutedQty"))) {
			element.setAttribute("SubstitutedQty", getSubstituteQty());
		}

		if ((includeAll)
				|| (template.hasAttribute("AvailableFromUnplannedInventory"))) {
			element.setAttribute("AvailableFromUnplannedInventory",
					isAvailableFromUnplannedInventory());
		}

		if ((includeAll)
				|| (template.hasAttribute("QuantityFromUnplannedInventory"))) {
			element.setAttribute("QuantityFromUnplannedInventory",
					getQuantityFromUnplannedInventory());
		}

		// For bundle parents with rule value "02", ShipNode is blanked and writing stops, so the
		// attributes and children below are left out.
		if (getPromiseLine().isBundleParent()
				&& YFCCommon.equals(getPromiseLine().getGraphNode()
						.getDependencyShippingRule(),
						"02")) {
			element.setAttribute("ShipNode", "");
			return;
		}

		// The node is treated as internal ("N") when its owner key equals the header's
		// organization code, and external ("Y") otherwise.
		if ((includeAll) || (template.hasAttribute("ExternalNode"))) {
			YFSContext oEnv = getPromiseHeader().getContext();
			YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(
					oEnv, getNodeKey());
			String sOrgCode = getPromiseHeader().getOrganizationCode();
			if (YFCUtils.equals(oShipNode.getOwner_Key(), sOrgCode)) {
				element.setAttribute("ExternalNode", "N");
			} else {
				element.setAttribute("ExternalNode", "Y");
			}
		}

		if ((includeAll) || (template.hasAttribute("InvQty"))) {
			element.setAttribute("InvQty", invQty);
		}

		if ((includeAll) || (template.hasAttribute("OrganizationCode"))) {
			element.setAttribute("OrganizationCode", sOrganizationCode);
		}

		if ((includeAll) || (template.hasAttribute("AcceptedPreReservedQty"))) {
			element.setAttribute("AcceptedPreReservedQty",
					getAcceptedPrereservedQty());
		}

		// Written from the product availability date, not from the inventoryAvailibilityDate
		// field.
		if ((includeAll) || (template.hasAttribute("InventoryAvailabilityDate"))) {
			element.setAttribute("InventoryAvailabilityDate",
					getProductAvailibilityDate());
		}

		if ((includeAll) || (template.hasAttribute("MinDeliveryDate"))) {
			element.setAttribute("MinDeliveryDate", deliveryDate);
		}

		if ((includeAll) || (template.hasAttribute("MaxDeliveryDate"))) {
			element.setAttribute("MaxDeliveryDate", endDeliveryDate);
		}

		// With a route this repeats the TransferNo value written earlier; without one the earlier
		// 0 stays.
		if (((includeAll) || (template.hasAttribute("TransferNo")))
				&& route != null) {
			element.setAttribute("TransferNo", route.getRouteNo());
		}

		// The ShipNode child element and NodeProcessingDate are written only with an explicit
		// template. NodeProcessingDate also requires carrier service determination.
		if (template != null) {
			YFSContext oEnv = getPromiseHeader().getContext();
			YFCElement shipNodeTemplate = template
					.getChildElement("ShipNode");
			YFCDocument doc = element.getOwnerDocument();
			String shipNodeKey = getNodeKey();

			if ((shipNodeTemplate != null) && (shipNodeKey != null)) {
				YFCElement shipNodeXML = getShipNodeXML(oEnv, doc,
						shipNodeTemplate, shipNodeKey);
				if (shipNodeXML != null) {
					element.appendChild(shipNodeXML);
				}
			}
			if ((template.hasAttribute("NodeProcessingDate"))
					&& promiseHeader.determineCarrierService()) {
				element.setAttribute("NodeProcessingDate", getNodeProcessingDate());
			}
		}

	}

	public YTimestamp getDeliveryDate() {
		return deliveryDate;
	}

	public double getInvQty() {
		return invQty;
	}

	public YDate getProductAvailibilityDate() {
		return productAvailibilityDate;
	}

	public YDate getInvnetoryAvailibilityDate() {
		return inventoryAvailibilityDate;
	}

	public double getRepelishmentQty() {
		return repelishmentQty;
	}

	public List getReplenChoices() {
		return replenChoices;
	}

	public YTimestamp getShipDate() {
		return shipDate;
	}

	public Collection getSubstituteChoices() {
		return substituteChoices;
	}

	public double getSubstituteQty() {
		return substituteQty;
	}

	public Collection getWorkOrderChoices() {
		return workOrderChoices;
	}

	public double getWorkOrderQty() {
		return workOrderQty;
	}

	public void setInteractionNo(int interactions) {
		this.interactionNo = interactions;
	}

	public int getInteractionNo() {
		return interactionNo;
	}

	@Override
	public String getNodeKey() {
		return nodeKey;
	}

	@Override
	public String getOrganizationCode() {
		return sOrganizationCode;
	}

	@Override
	public YTimestamp getDeliverStartTS() {
		return getDeliveryDate();
	}

	@Override
	public YTimestamp getShipStartTS() {
		return getShipDate();
	}

	@Override
	public String getAssignmentKey() {
		return key;
	}

	public double getTotalUsedQty() {
		return totalUsedQty;
	}

	public void setTotalUsedQty(double d) {
		totalUsedQty = d;
	}

	public double getTotalUsedInvQty() {
		return totalUsedInvQty;
	}

	public void setTotalUsedInvQty(double d) {
		totalUsedInvQty = d;
	}

	/**
	 * Without a support, both totals on this choice grow. With one, only totalUsedQty grows here
	 * and both totals grow on the support. For example, d=3 gives parent used +3 and support used
	 * +3, inv +3.
	 */
	public void incrementUsedQty(double d, YFSPromiseSavedProdChoice supportChoice) {
		if (supportChoice == null) {

			totalUsedInvQty += d;
			totalUsedQty += d;
		} else {
			totalUsedQty += d;
			supportChoice.incrementUsedQty(d, null);

		}
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String s) {
		itemID = s;
	}

	public String getProductClass() {
		return productClass;
	}

	public void setProductClass(String s) {
		productClass = s;
	}

	public String getUOM() {
		return UOM;
	}

	public void setUOM(String s) {
		UOM = s;
	}

	public double getAcceptedPrereservedQty() {
		return acceptedPrereservedQty;
	}

	public void setAcceptedPrereservedQty(double d) {
		acceptedPrereservedQty = d;
	}

	public YFSPromiseLine getPromiseLine() {
		return promiseLine;
	}

	public String getSupportType() {
		return supportType;
	}

	public String getMergeNode() {
		return this.mergeNode;
	}

	public double getDistance() {
		// The stored distance is kept unrounded. Only this getter, and therefore the Distance
		// attribute, rounds it to four decimals.
		return YFCDoubleUtils.roundOff(dDistance, 4);
	}

	public double getPriority() {
		return dPriority;
	}

	public YFSPromiseHeader getPromiseHeader() {
		return promiseHeader;
	}

	public String getScac() {
		return sScac;
	}

	public boolean isAvailableFromUnplannedInventory() {
		return availableFromUnplannedInventory;
	}

	public void setAvailableFromUnplannedInventory(
			boolean availableFromUnplannedInventory) {
		this.availableFromUnplannedInventory = availableFromUnplannedInventory;
	}

	public boolean isAvailableOnhand() {
		return availableOnhand;
	}

	public void setAvailableOnhand(boolean availableOnhand) {
		this.availableOnhand = availableOnhand;
	}

	public boolean isAvailableTransferOnhand() {
		return availableTransferOnhand;
	}

	public void setAvailableTransferOnhand(boolean availableTransferOnhand) {
		this.availableTransferOnhand = availableTransferOnhand;
	}

	public boolean isReservationOnly() {
		return reservationOnly;
	}

	public void setReservationOnly(boolean reservationOnly) {
		// whenever you set is reservationOnly for top level choice,, make sure
		// to set corresponding
		// eq property for all supporting choices
		this.reservationOnly = reservationOnly;
		if (!YFCDoubleUtils.equals(invQty, qtyAssigned) && supportChoices != null) {
			// Each support's own setReservationOnly runs, so the flag spreads down through nested
			// supports as well.
			for (Iterator itr = supportChoices.values().iterator(); itr
					.hasNext();) {
				YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice) itr
						.next();
				oChoice.setReservationOnly(true);
			}
		}

	}

	public Map getSupportingChoices() {
		return supportChoices;
	}

	public double getReservedQty() {
		return reservedQty;
	}

	public void setReservedQty(double reservedQty) {
		this.reservedQty = reservedQty;
	}

	/**
	 * Set only through setParentChoice; save and readXML do not assign it.
	 */
	private YFSPromiseSavedProdChoice oParentchoice = null;

	public void setParentChoice(YFSPromiseSavedProdChoice parentChoice) {
		this.oParentchoice = parentChoice;
	}

	public YFSPromiseSavedProdChoice getParentChoice() {
		return this.oParentchoice;
	}

	public boolean getIsIdleAsset() {
		return isIdleAsset;
	}

	public void setIsIdleAsset(boolean isIdleAsset) {
		this.isIdleAsset = isIdleAsset;
	}

	public double getQuantityFromUnplannedInventory() {
		// Accumulated in save and not read from XML, so a rebuilt choice reports 0.0.
		return this._dUnplannedQuantity;
	}

	public void readXML(YFCElement assignment) {
		// An assignment with an empty assignment reason only carries the
		// quantity; otherwise the full assignment xml is read.
		if (assignment.hasAttribute("EmptyAssignmentReason")
				&& !YFCCommon.isVoid(assignment
						.getAttribute("EmptyAssignmentReason"))) {
			// In this branch only the quantity changes, and every other field keeps its current
			// value.
			qtyAssigned = assignment.getDoubleAttribute("Quantity");
		} else {

			// The choice's own attributes are read before its children, because the children copy
			// header and line from this object.
			setAttributes(assignment);
			YFCElement procurements = assignment
					.getChildElement("Procurements");
			if (procurements != null) {
				YFCNodeList procurement = procurements
						.getElementsByTagName("Procurement");
				if (procurement.getLength() != 0) {
					for (Iterator itr = procurement.iterator(); itr.hasNext();) {
						YFCElement eProcurement = (YFCElement) itr.next();
						// Each procurement child gets the parent's header and line, replenishment
						// type and the parent's attributes, and is then overlaid by its own
						// element through a recursive readXML call.
						YFSPromiseSavedProdChoice oSupportSavedChoice = new YFSPromiseSavedProdChoice();
						oSupportSavedChoice.setPromiseHeader(getPromiseHeader());
						oSupportSavedChoice.setPromiseLine(getPromiseLine());
						oSupportSavedChoice
								.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN);
						oSupportSavedChoice.setAttributes(assignment);
						oSupportSavedChoice.readXML(eProcurement);

						// InvQty and the availability date are set again from the procurement
						// element after readXML.
						if (eProcurement.hasAttribute("InvQty")) {
							oSupportSavedChoice.setInvQty(eProcurement
									.getDoubleAttribute("InvQty"));
						}
						if (eProcurement.hasAttribute("InventoryAvailibilityDate")) {
							oSupportSavedChoice
									.setInventoryAvailibilityDate(eProcurement
											.getYDateAttribute("InventoryAvailibilityDate"));
						}

						if (replenChoices == null) {
							replenChoices = new ArrayList();
						}
						replenChoices.add(oSupportSavedChoice);
					}
				}
			}

			// Read substitution node.
			YFCElement substitutions = assignment
					.getChildElement("SubstituteItems");
			if (substitutions != null) {
				YFCNodeList substituteItemList = substitutions
						.getElementsByTagName("SubstituteItem");
				for (Iterator subs = substituteItemList.iterator(); subs
						.hasNext();) {
					YFCElement subItem = (YFCElement) subs.next();
					// Substitute children are built the same way as procurements, with the
					// substitute support type.
					YFSPromiseSavedProdChoice oSupportSubSavedChoice = new YFSPromiseSavedProdChoice();
					oSupportSubSavedChoice
							.setPromiseHeader(getPromiseHeader());
					oSupportSubSavedChoice.setPromiseLine(getPromiseLine());
					oSupportSubSavedChoice
							.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS);
					oSupportSubSavedChoice.setAttributes(assignment);
					oSupportSubSavedChoice.readXML(subItem);

					if (subItem.hasAttribute("InvQty")) {
						oSupportSubSavedChoice.setInvQty(subItem
								.getDoubleAttribute("InvQty"));
					}
					if (subItem.hasAttribute("InventoryAvailibilityDate")) {
						oSupportSubSavedChoice
								.setInventoryAvailibilityDate(subItem
										.getYDateAttribute("InventoryAvailibilityDate"));
					}

					if (substituteChoices == null)
						substituteChoices = new ArrayList();
					substituteChoices.add(oSupportSubSavedChoice);
				}
			}
			
			// Supplies are read only when availability is maintained externally for the header's
			// enterprise. Child choices built above also run this check on their own elements.
			if(YFCCommon.equals(YFSRuleManager.isAvailabilityMaintainedExternally(promiseHeader.getContext(), promiseHeader.getEnterpriseCode()), "Y")){
				YFCElement supplies = assignment.getChildElement("Supplies");
				if(supplies != null){
					actualInventoryItemMap = new HashMap<YFS_INVENTORY_MAIN_STRUCT,Double>();
					YFCNodeList supplylist = supplies.getElementsByTagName("Supply");
					if(supplylist != null){
						for (Iterator iter = supplylist.iterator(); iter.hasNext();) {
							YFCElement supply = (YFCElement) iter.next();
							YFCElement invItem = supply.getChildElement("InventoryItem");
							// Supply elements without an InventoryItem child are skipped. Each
							// kept entry maps item, UOM and tracked flag to the consumed quantity.
							if(invItem != null){
								YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
								oInv.sItemId = invItem.getAttribute("ItemID");
								oInv.sUOM = invItem.getAttribute("UnitOfMeasure");
								oInv.bTracked = supply.getBooleanAttribute("Track");							
								actualInventoryItemMap.put(oInv,supply.getDoubleAttribute("ConsumedQuantity"));
							}
						}
					}
				}

				
			}
		}
	}

	public void setAttributes(YFCElement assignment) {
		// Set the current attributes if we have them.
		// this is required because substitutons/replens are actually
		// saved choices onto themselves.
		if (!YFCCommon.isVoid(assignment.getAttribute("ItemID"))) {
			itemID = assignment.getAttribute("ItemID");
		} else {
			itemID = promiseLine.getItem_Id();
		}
		UOM = promiseLine.getUom();
		productClass = promiseLine.getProduct_Class();
		if (assignment.hasAttribute("OrganizationCode")) {
			sOrganizationCode = assignment.getAttribute("OrganizationCode");
		}
		if (assignment.hasAttribute("AcceptedPreReservedQty")) {
			acceptedPrereservedQty = assignment
					.getDoubleAttribute("AcceptedPreReservedQty");
		}
		if (assignment.hasAttribute("Quantity")) {
			qtyAssigned = assignment.getDoubleAttribute("Quantity");
		}

		if (assignment.hasAttribute("SubstitutedQty")) {
			substituteQty = assignment.getDoubleAttribute("SubstitutedQty");
		}

		if (assignment.hasAttribute("ProcuredQty")) {
			repelishmentQty = assignment.getDoubleAttribute("ProcuredQty");
		}

		if (assignment.hasAttribute("EarliestShipDate")) {
			earliestShipDate = assignment
					.getYTimestampAttribute("EarliestShipDate");
		}

		if (assignment.hasAttribute("ShipDate")) {
			shipDate = assignment.getYTimestampAttribute("ShipDate");
		}
		if (assignment.hasAttribute("ShipNode")) {
			nodeKey = assignment.getAttribute("ShipNode");
		}
		// ProcureFromNode is read after ShipNode, so it wins when both are present.
		if (assignment.hasAttribute("ProcureFromNode")) {
			nodeKey = assignment.getAttribute("ProcureFromNode");
		}
		// A present node key becomes the assignment key; otherwise the earlier key stays.
		if (!YFCCommon.isVoid(nodeKey)) {
			key = nodeKey;
		}
		if (assignment.hasAttribute("IsIdleAsset")) {
			isIdleAsset = assignment.getBooleanAttribute("IsIdleAsset");
		}
		if (assignment.hasAttribute("MergeNode")) {
			mergeNode = assignment.getAttribute("MergeNode");

		}
		if (assignment.hasAttribute("SCAC")) {
			sScac = assignment.getAttribute("SCAC");

		}
		if (assignment.hasAttribute("Distance")) {
			dDistance = assignment.getDoubleAttribute("Distance");
		}

		if (assignment.hasAttribute("NodePriority")) {
			dPriority = assignment.getDoubleAttribute("NodePriority");
		}

		// A missing InvQty falls back to Quantity, so a rebuilt choice without it saves no
		// supports and the two values compare equal.
		if (assignment.hasAttribute("InvQty")) {
			invQty = assignment.getDoubleAttribute("InvQty");
		} else {
			invQty = assignment.getDoubleAttribute("Quantity");
		}

		if (assignment.hasAttribute("ReservedQty")) {
			reservedQty = assignment.getDoubleAttribute("ReservedQty");
		}

		if (assignment.hasAttribute("InteractionNo")) {
			interactionNo = assignment.getIntAttribute("InteractionNo");
		}

		if (assignment.hasAttribute("ProductAvailDate")) {
			productAvailibilityDate = assignment
					.getYDateAttribute("ProductAvailDate");
		}

		// InventoryAvailabilityDate is used when present, then ProductAvailDate, and otherwise the
		// field keeps its current value.
		if (assignment.hasAttribute("InventoryAvailabilityDate")) {
			this.inventoryAvailibilityDate = assignment
					.getYDateAttribute("InventoryAvailabilityDate");
		} else if (assignment.hasAttribute("ProductAvailDate")) {
			inventoryAvailibilityDate = assignment
					.getYDateAttribute("ProductAvailDate");
		}

		if (assignment.hasAttribute("AvailableFromUnplannedInventory")) {
			this.availableFromUnplannedInventory = assignment
					.getBooleanAttribute("AvailableFromUnplannedInventory");
		}

		// MinDeliveryDate wins. DeliveryDate is used only when no delivery date is set yet, so a
		// value already on the choice, for instance from the parent element, is kept.
		if (assignment.hasAttribute("MinDeliveryDate")) {
			deliveryDate = assignment.getYTimestampAttribute("MinDeliveryDate");
		} else if (YFCCommon.isVoid(deliveryDate)) {
			deliveryDate = assignment.getYTimestampAttribute("DeliveryDate");
		}
		// The same precedence applies to the end delivery date, with MaxDeliveryDate first and
		// DeliveryDate as the fallback.
		if (assignment.hasAttribute("MaxDeliveryDate")) {
			endDeliveryDate = assignment
					.getYTimestampAttribute("MaxDeliveryDate");
		} else if (YFCCommon.isVoid(endDeliveryDate)) {
			endDeliveryDate = assignment.getYTimestampAttribute("DeliveryDate");
		}

		if (assignment.hasAttribute("IsReservationOnly")) {
			reservationOnly = assignment
					.getBooleanAttribute("IsReservationOnly");
		}

	}

	private void setSupportType(String support) {
		this.supportType = support;
	}

	public void setPromiseLine(YFSPromiseLine promiseLine) {
		this.promiseLine = promiseLine;
	}

	public void setPromiseHeader(YFSPromiseHeader header) {
		this.promiseHeader = header;
	}

	public void setDeliveryDate(YTimestamp deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public void setInvQty(double invQty) {
		this.invQty = invQty;
	}

	public void setProductAvailibilityDate(YDate productAvailibilityDate) {
		this.productAvailibilityDate = productAvailibilityDate;
	}

	public YDate getInventoryAvailibilityDate() {
		return inventoryAvailibilityDate;
	}

	public void setInventoryAvailibilityDate(YDate inventoryAvailibilityDate) {
		this.inventoryAvailibilityDate = inventoryAvailibilityDate;
	}

	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	public double getOnhandQty() {
		return dOnhandQty;
	}

	private YFCElement getShipNodeXML(YFSContext oEnv, YFCDocument doc,
			YFCElement shipNodeTemplate, String shipNodeKey) {
		YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv,
				shipNodeKey);
		// Returns null when the node is not found, and writeXML then appends nothing.
		if (oShipNode != null) {
			YFCElement shipNodeXML = oShipNode.getXML(doc, shipNodeTemplate);
			return shipNodeXML;
		} else {
			return null;
		}
	}

	public Map<YFS_INVENTORY_MAIN_STRUCT, Double> getActualInventoryItemMap() {
		return actualInventoryItemMap;
	}

	public void setActualInventoryItemMap(
			Map<YFS_INVENTORY_MAIN_STRUCT, Double> map) {

		// Entries are merged into the existing map, and a duplicate key takes the quantity from
		// the new map.
		if (actualInventoryItemMap == null) {
			actualInventoryItemMap = new HashMap<YFS_INVENTORY_MAIN_STRUCT, Double>();

		}
		actualInventoryItemMap.putAll(map);

	}

	public YTimestamp getEndDeliveryTS() {
		return this.endDeliveryDate;
	}

	public YTimestamp getEndShipTS() {
		return this.endShipDate;
	}

	public YDate getNodeProcessingDate() {
		return this.nodeProcessingDate;
	}

	public YTimestamp getDeliveryDateForMergeNode(YFSPromiseSolution solution,
			YFSPromiseProdLineChoice oAssignment) {
		// Besides returning it, this method stores its result in the deliveryDate field.
		YFSContext oEnv = promiseHeader.getContext();
		YTimestamp ReqdeliveryDate = null;
		YFSPromiseShipment promiseShipment = oAssignment.getPromiseShipment();
		// A requested delivery date exists only for scheduling lines that have an order line with
		// an effective requested delivery date.
		if (oAssignment.getPromiseLine() instanceof YFSSchProdPromiseLine) {
			YFSSchProdPromiseLine oPromiseLine = (YFSSchProdPromiseLine) oAssignment
					.getPromiseLine();
			if (oPromiseLine != null && oPromiseLine.getOrderLine() != null) {
				if (oPromiseLine.getOrderLine().getEff_Req_Delivery_Date() != null)
					ReqdeliveryDate = oPromiseLine.getOrderLine()
							.getEff_Req_Delivery_Date();

			}
		}

		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,
				mergeNode);
		String sCarrierService = promiseShipment.getPromiseHeader()
				.getDefaultForwardingCarrierSrvc();

		// The transfer schedule runs from the shipment's inventory location to the merge node and
		// feeds the arrival time at the merge node.
		YFS_Node_Transfer_Schedule transfer = YSCFactory.getCache(oEnv).getTransferSchedule(
				oEnv, promiseShipment.getInventoryLocation(),
				this.mergeNode);

		YTimestamp tShipTSFromMergeNode = null;
		// Chain of dates: arrival at the merge node, then ship out from it, then final delivery.
		// The final leg uses the line's last forwarding leg when present, or else the forwarding
		// generator.
		YTimestamp tDelTSToMergeNode = YFSPromiseForwardingGenerator
				.getDelTSToMergeNode(oEnv, promiseShipment, oNode,
						sCarrierService, true, transfer);

		tShipTSFromMergeNode = YFSPromiseForwardingGenerator
				.getShipTSFromMergeNode(oEnv, promiseShipment, oNode,
						tDelTSToMergeNode);

		YTimestamp tFinalDeliveryTS;
		if (oAssignment.getPromiseLine().getPromiseLineExtension()
				.getLastLegForForwarding() != null) {
			tFinalDeliveryTS = YFSTransitTimeAndDateCalculator
					.getEarliestPossibleDeliveryTSFromShipTS(
							oEnv,
							oAssignment.getPromiseLine()
									.getPromiseLineExtension()
									.getLastLegForForwarding(),
							oNode.getShippingCalendar(), oNode
									.getReceivingCalendar(),
							tShipTSFromMergeNode);
		} else {
			tFinalDeliveryTS = YFSPromiseForwardingGenerator
					.getFinalDeliveryTS(oEnv, oNode, promiseShipment,
							tShipTSFromMergeNode);
		}

		// A requested date later than the calculated one moves the dates. For example, calculated
		// Tue and requested Fri gives a recalculation from the next working ship time, and Fri is
		// kept unless that recalculation lands on or after it.
		if (ReqdeliveryDate != null
				&& YFCDateUtils.GT(ReqdeliveryDate, tFinalDeliveryTS, true)) {
			cat.debug(" Requested Delivery date greater then calculated finalTS ");
			if (!YFCCommon.isVoid(oNode.getShippingCalendar())) {
				cat.debug(" RDD is valid in getNextWorkingTS");
				// The ship timestamp is offset by 1 before asking the shipping calendar for its
				// next working timestamp, which honours the node's end-of-shift setting.
				YTimestamp temp = YTimestamp.newMutableTimestamp(
						tShipTSFromMergeNode, 1);
				YTimestamp unSavedShipDate = oNode.getShippingCalendar()
						.getNextWorkingTS(temp,
								oNode.getUse_End_Of_Shift_Time().equals("Y"));
				YTimestamp tempDeliveryDate = null;

				if (oAssignment.getPromiseLine().getPromiseLineExtension()
						.getLastLegForForwarding() != null) {
					tempDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(
											oEnv,
											oAssignment.getPromiseLine()
													.getPromiseLineExtension()
													.getLastLegForForwarding(),
											oNode.getShippingCalendar(), oNode
													.getReceivingCalendar(),
											unSavedShipDate);
				} else {
					tempDeliveryDate = YFSPromiseForwardingGenerator
											.getFinalDeliveryTS(oEnv, oNode,
											promiseShipment, unSavedShipDate);
				}

				if (YFCDateUtils.GTE(tempDeliveryDate, ReqdeliveryDate, false))
					deliveryDate = tempDeliveryDate;
				else
					deliveryDate = ReqdeliveryDate;
			} else
				deliveryDate = ReqdeliveryDate;

		} else {
			if (cat.isDebugEnabled())
				cat
						.debug(" ReqdeliveryDate is before tFinalDeliveryTS, retailing calculated date");
			// Otherwise the calculated final delivery timestamp is kept.
			deliveryDate = tFinalDeliveryTS;
		}

		return deliveryDate;
	}

	public YFSPromiseSavedMultiStopTransfer getRoute() {
		return route;
	}
	
	public String getAuditId() {
		return sAuditId;
	}
	
	/**
	 * This method adds child choices of given SavedChoice to a list. 
	 * @return Collection list of choices
	 */
	public Collection<YFSPromiseSavedChoiceProxy> getAllSupportingChoicesOfSavedChoice() {
		
		// Depth-first in pre-order: each replenishment choice and then its descendants, followed
		// by substitutes the same way. Work-order choices are not included.
		List<YFSPromiseSavedChoiceProxy> returnedList = new ArrayList<YFSPromiseSavedChoiceProxy>();
		if(!YFCCommon.isVoid(this.replenChoices)){
			for(Iterator i = this.replenChoices.iterator();i.hasNext();){
				YFSPromiseSavedProdChoice choice = (YFSPromiseSavedProdChoice) i.next();
				returnedList.add(choice);
				returnedList.addAll(choice.getAllSupportingChoicesOfSavedChoice());
			}
		}
			if(!YFCCommon.isVoid(this.substituteChoices)){
				for(Iterator i = this.substituteChoices.iterator();i.hasNext();){
					YFSPromiseSavedProdChoice choice = (YFSPromiseSavedProdChoice) i.next();
					returnedList.add(choice);
					returnedList.addAll(choice.getAllSupportingChoicesOfSavedChoice());
				}
			}
			
		return returnedList;
	}
	
	public double getActualChoiceQty(){
		// Returns the inventory-backed quantity (invQty), not qtyAssigned.
		return invQty;
	}
	
	public String getPromiseLineDeliveryMethod(){
		return this.promiseLine.getDeliveryMethod();
	}
	
	public String getPromiseLineLineId(){
		return this.promiseLine.getLineId();
	}
	
	public boolean isBundleParent() {
		return promiseLine.isBundleParent();
	}
	
}
