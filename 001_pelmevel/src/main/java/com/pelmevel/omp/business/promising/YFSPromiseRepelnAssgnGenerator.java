/*
 * Builds candidate replenishment choices for a promise line whose receiving node needs stock for a
 * supported line. For each item-node of the line's item, it first checks the sourcing rule and
 * whether the supplying node may ship to the receiving node. It then walks the receiving node's
 * sorted relevant dates as buckets. For each bucket, the transit calculator turns the bucket's
 * start and end into a transfer ship window and an earliest final-node ship time. Each accepted
 * bucket becomes a choice with quantity and date ranges; the choice is added to the line's
 * possible set, and its inventory constraint is recorded on the header.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.List;

public class YFSPromiseRepelnAssgnGenerator extends YFSPromiseAssignmentGeneratorStd  {

	private static YFSPromiseRepelnAssgnGenerator instance = null;

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseRepelnAssgnGenerator.class);

	/**
	 * Creates the shared instance on the first call; later calls return that same object.
	 */
	public static YFSPromiseRepelnAssgnGenerator getInstance() {
		if (instance == null) {
			instance = new YFSPromiseRepelnAssgnGenerator();
		}
		return instance;
	}
	public void createPromiseLineChoices(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
		// Casts the line to YFSPromiseProdLine and hands off to the static overload, so any other
		// YFSPromiseLine subtype fails with ClassCastException.
		createPromiseLineChoices(oEnv, oPromiseHeader, (YFSPromiseProdLine)oPromiseLine);
	}

	/**
	 * Main method to initiate Assignment generation process
	 *
	 * @param oEnv
	 * @param oPromiseHeader
	 */
	public static void createPromiseLineChoices(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader,YFSPromiseProdLine oPromiseLine) {

		YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem)oPromiseLine.getPromiseLineExtension().getPromiseItem();
		List colItemNode = oPromiseItem.getColPromiseItemNode();
		for (int i = 0; i < colItemNode.size(); i++) {
			YFSPromiseItemNode oItemNode = (YFSPromiseItemNode) colItemNode
			.get(i);
			// A node that fails either the sourcing check or the carrier check contributes no
			// choices for this line.
			if (!YFSPromiseEngine.canSourceFromNode(oEnv,
					oPromiseHeader, oPromiseLine, oItemNode)) {
				// if this node cannot be sourced from this node I should not try to create any choices form here.
				continue;
			}

			// Next make sure that the node can be shipped to the node which
			// needs this quantity
			// if not then cannot create any choices from this node
			if (!isCarrierServiceAllowed(oEnv, oPromiseHeader,
					oItemNode, oPromiseLine.getReceiving_Node())) {
				continue;
			}

			createAssignmentsForItemNode(oEnv, oPromiseHeader,
					oPromiseLine, oItemNode);
		}
		// Set after the loop whether or not any choice was made, including when the item has no
		// nodes.
		oPromiseLine.getPromiseLineExtension().setChoicesGenerated(true);
	}

	/**
	 * Create Assignments from the supply
	 *
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oPromiseLine
	 * @param oItemNode
	 */
	private static void createAssignmentsForItemNode(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseItemNode oItemNode) {

		// Total Qty including reserved at the node-item
		double totalQty = oItemNode.getQuantity();

		// Any record with zero qty will be not considered
		if (YFCDoubleUtils.equals(totalQty, 0.0)) {
			return;
		}
		if(cat.isDebugEnabled()) {
			cat.debug("Total Qty including reserved at the node-item "
					+ totalQty);
		}


		YDate oDate = null;
		YDate supportedLineShipDate = null;
		YDate supportedLineLastShipDate = null;
		YTimestamp shipTS = null;
		YTimestamp lastShipTS = null;

		YFSPromiseNode promiseNode = oItemNode.getPromiseNode();
		YFSPromiseNode receivingNode = oPromiseHeader.getPromiseNode(oPromiseLine.getReceiving_Node());

		YFSPromiseProdLine supportedLine = oPromiseLine.getPromiseLineExtension().getSupportedLine();

		// Each date starts a bucket that ends at the next date in the list; the last date's bucket
		// end is derived below.
		List dates = receivingNode.getRelevantDateSortedList();
		// End-of-shift timing is used only when the supported line does not require delivery and
		// the receiving node's Use_End_Of_Shift_Time is "Y" (case-insensitive).
		boolean useEndOfShift = true;
		if(supportedLine.requiresDelivery() || !"Y".equalsIgnoreCase(receivingNode.getNodeObject().getUse_End_Of_Shift_Time())) {
			useEndOfShift = false;
		}
		YCPAddressData addressData = promiseNode.getAddressData(oEnv, oPromiseHeader, oPromiseLine);
		if(cat.isDebugEnabled())
			cat.debug(" Choice generation started for replenishning node "
					+ oPromiseLine.getReceiving_Node() +
					" for item " + oPromiseLine.getItem_Id() + " from node " + promiseNode.getNode());
		// Computed once per node: the earliest time the receiving node could ship on, given the
		// earliest transfer ship time for the line's level of service; every bucket is measured
		// against it.
		YTimestamp minShipTS = oItemNode.getMinPossibleShipDate(oPromiseLine.getLevel_Of_Service());
		YTimestamp minFinalShipTS = YFSTransitTimeAndDateCalculator.getEarliestShipTSForFinalNodeGivenTransferShipTS(
				oEnv, addressData, minShipTS, useEndOfShift, receivingNode.getAddressData(oEnv,oPromiseHeader,supportedLine));
		cat.debug("Based on all calculations, min final shipping date is :" + minFinalShipTS);
		for (int i = 0; i < dates.size(); i++) {
			supportedLineShipDate = (YDate) dates.get(i);
			// The high and low dates are skipped, so only dates between them open buckets.
			if (supportedLineShipDate.equals(YDate.getHighDate()) ||
					supportedLineShipDate.equals(YDate.getLowDate())) {
				continue;
			}
			// Buckets that start before the supported line's ship start are skipped. Once a date
			// passes the ship end, the loop stops rather than skips, which relies on the list
			// being in ascending order.
			if (supportedLine.getShipStartTS() != null
					&& (YFCDateUtils.LT(supportedLineShipDate, supportedLine.getShipStartTS().getYDate(), true))) {
				continue;
			}
			if(supportedLine.getShipEndTS() != null && (YFCDateUtils.GT(supportedLineShipDate,
					supportedLine.getShipEndTS(), true))) {
				break;
			}
			// This test does not depend on the bucket, so if the ship end precedes minFinalShipTS
			// no bucket can work and the loop ends at the first date that survives the earlier
			// checks.
			if(supportedLine.getShipEndTS()!= null && supportedLine.getShipEndTS().before(minFinalShipTS)){
				if(cat.isDebugEnabled())
					cat.debug("Cannot support above replen as min final shipping date ( "+
						minFinalShipTS + ") is greater than line's ship end ts - " + supportedLine.getShipEndTS());
				break;
			}
			// Bucket end: the next date in the list, or for the last date the date cache's date
			// offset by 1 from the ship end (or from the bucket start when there is no ship end).
			// Example: dates D1, D2, D3 give buckets D1–D2, D2–D3 and D3 to that offset date.
			if(i + 1 < dates.size()) {
				supportedLineLastShipDate = (YDate)dates.get(i + 1);
			}
			else {
				if(supportedLine.getShipEndTS() != null) {
					supportedLineLastShipDate = oPromiseHeader.getDateCache().getDate(supportedLine.getShipEndTS().getYDate(), 1);
				} else {
					supportedLineLastShipDate = oPromiseHeader.getDateCache().getDate(supportedLineShipDate, 1);
				}

			}
			// A bucket ending before minFinalShipTS cannot be met; continue rather than break
			// because later buckets end later.
			if(supportedLineLastShipDate.before(minFinalShipTS)){
				continue;
			}

			// shipTS is the latest transfer ship time that still lets the final node ship by the
			// bucket start, or by minFinalShipTS when the bucket opens earlier; lastShipTS does
			// the same for the bucket end, giving the transfer window [shipTS, lastShipTS].
			if(supportedLineShipDate.before(minFinalShipTS)) {
				shipTS = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv, addressData,
						minFinalShipTS, useEndOfShift);
			} else {
				shipTS = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv, addressData,
							supportedLineShipDate.getYTimestamp(), useEndOfShift);
			}
			lastShipTS = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv, addressData,
					supportedLineLastShipDate.getYTimestamp(), useEndOfShift);
			// If the earliest final-node ship time after a transfer at shipTS falls past the
			// bucket end, the bucket is rejected.
			YTimestamp finalShipTS = YFSTransitTimeAndDateCalculator.getEarliestShipTSForFinalNodeGivenTransferShipTS(oEnv, addressData,
					shipTS, useEndOfShift, receivingNode.getAddressData(oEnv,oPromiseHeader,supportedLine));

			if(finalShipTS.after(supportedLineLastShipDate)) {
				if(cat.isDebugEnabled()) {
					cat.debug("Cannot support above replen as final ship date ( " +
							finalShipTS + ") is greater than end ship date of this bucket - " + supportedLineLastShipDate);
				}
				continue;
			}

			if(cat.isDebugEnabled()) {
				cat.debug("Trying to create replen for final shipment between :" + supportedLineShipDate +
						" and " + supportedLineLastShipDate);
				cat.debug("Shipment from the replen node will be created between the dates of :" + shipTS + " and " + lastShipTS);
				cat.debug("Earliest this can be shipped out of final node is : " + finalShipTS);
			}

			// Filled in by getAvailableQuantityForDate and later read for the on-hand flag of each
			// choice made from this bucket.
			YFSPromiseInvConsumption oInvCons = new YFSPromiseInvConsumption();

			// The available quantity contains qty after accounting for reserved
			// qty.
			// This will filter this qty for safety stock based on item policy
			double dMaxQty = oItemNode.getAvailableQuantityForDate(shipTS.getYDate(),
					oPromiseLine, oInvCons);
			// A choice needs availability that is positive and at least the minimum per
			// assignment, and its quantity is capped at the total required. Example: available 40,
			// required 25, minimum 5 gives dQty 25; available 3 with minimum 5 gives no choice.
			if (dMaxQty >= oPromiseLine.getMinimumQuantityPerAssignment() && dMaxQty > 0) {
				// this assignment could be a possible answer.
				// create assignment.
				double dQty = dMaxQty > oPromiseLine.getTotalRequiredQty() ? oPromiseLine
						.getTotalRequiredQty()
						: dMaxQty;
				YFSPromiseProdLineChoice oAssignment = getNewAssignment(oEnv, oPromiseHeader,
						oPromiseLine, oItemNode, shipTS, lastShipTS, dQty, promiseNode, supportedLineShipDate, finalShipTS, supportedLineLastShipDate);

				// getNewAssignment returns null when the choice's dates fail the date criteria; no
				// values or constraints are then set.
				if(oAssignment != null) {
					setAssignmentValuesAndConstraints(oEnv, oPromiseHeader, oPromiseLine, oItemNode, oAssignment, oInvCons, dMaxQty);
					// When the bucket starts after finalShipTS, a second choice is tried with the
					// same windows and quantity but a first ship date of finalShipTS. It is kept
					// only if the line holds no possible choice with that key, and it reuses this
					// bucket's oInvCons and dMaxQty.
					if(YFCDateUtils.GT(supportedLineShipDate, finalShipTS, true)) {
						if(cat.isDebugEnabled()) {
							cat.debug("Attempting to create additional assignment: supportedLineShipDate (" +
								(supportedLineShipDate != null ? supportedLineShipDate.toString() : "") +
								") > finalShipTS (" + (finalShipTS != null ? finalShipTS.toString() : "") + ") ");
							cat.debug("Trying to create replen for final shipment between :" + supportedLineShipDate +
									" and " + supportedLineLastShipDate);
							cat.debug("Shipment from the replen node will be created between the dates of :" + shipTS + " and " + lastShipTS);
							cat.debug("Earliest this can be shipped out of final node is : " + finalShipTS);
						}
						YFSPromiseProdLineChoice oAdditionalAssignment = getNewAssignment(oEnv, oPromiseHeader,
								oPromiseLine, oItemNode, shipTS, lastShipTS, dQty, promiseNode, finalShipTS.getYDate(),
								finalShipTS, supportedLineLastShipDate);
						if (oAdditionalAssignment != null &&
								!oPromiseLine.isKeyPossible(oAdditionalAssignment.getKey())) {
							setAssignmentValuesAndConstraints(oEnv, oPromiseHeader, oPromiseLine, oItemNode,
									oAdditionalAssignment, oInvCons, dMaxQty);
							if(cat.isDebugEnabled()) {
								cat.debug("Created Additional: " + oAdditionalAssignment.toString());
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Registers the choice on the line and records the node's full available quantity (not the
	 * capped dQty), with unit cost priced at that quantity, before linking the choice to the
	 * item-node's inventory constraint.
	 */
	private static void setAssignmentValuesAndConstraints(YFSContext oEnv,YFSPromiseHeader oPromiseHeader,YFSPromiseProdLine oPromiseLine,
			YFSPromiseItemNode oItemNode,YFSPromiseProdLineChoice oAssignment, YFSPromiseInvConsumption oInvCons, double dMaxQty) {
		oAssignment.setProblem(oPromiseHeader);
		oPromiseLine.addPossible(oAssignment);
		oAssignment.setMaxNodeQty(dMaxQty);
		oAssignment.setUnitCost(oItemNode.getItemNodeUnitCost(dMaxQty, true));
		oAssignment.setAvailableOnhand(oInvCons.isAvailableOnhand());
		if(cat.isDebugEnabled()) {
			cat.debug("above assignment was created succesfully with assignment data as " + oAssignment.toString());
		}

		// Main set call to set constraints for this assignment
		createInventoryConstraints(oEnv, oPromiseHeader, oPromiseLine, oItemNode,
				oAssignment, dMaxQty);

	}
	/**
	 * This set would check if the node at which item is available is allowed to
	 * ship to the receiving node. When no transfer schedule exists, the default
	 * carrier service for transfers is checked against the item's parcel
	 * shipping setting.
	 *
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oItemNode
	 * @param receivingNode
	 * @return
	 */
	private static boolean isCarrierServiceAllowed(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseItemNode oItemNode,
			String receivingNode) {

		// When a transfer schedule exists between the two nodes, shipping is allowed without
		// further checks.
		YFS_Node_Transfer_Schedule transfer = YSCFactory.getCache(oEnv).getTransferSchedule(oEnv,
				oItemNode.getPromiseNode().getNode(), receivingNode);
		if (transfer == null) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", oPromiseHeader
					.getEnterpriseCode());
			String sCarrierService;
			try {
				// The default transfer carrier service is read from the ORDER system rules for the
				// header's enterprise.
				sCarrierService = YFSRuleManager.getSystemRules(oEnv, oDataBuf,
						"ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
			    PLTQueryBuilder qry = new PLTQueryBuilder();
		        qry.appendString("CARRIER_SERVICE_CODE", "=", sCarrierService);
		        YFS_Carrier_Service obj = YFS_Carrier_ServiceDBHome.getInstance()
		        	.selectWithWhere(oEnv, qry);
		        // An unmatched carrier service code allows the transfer.
		        if (obj == null) {
		        	// No carrier service exists
		        	return true;
		        }
		        YFS_Item oItem = YCMFactory.getInstance().getItemFactory().
		        	getItemDetails(oEnv, oItemNode.getItem_Id(), oItemNode.getUom(),
		    			oItemNode.getProduct_Class(), oPromiseHeader.getEnterpriseCode());
		        // Only a found item whose default carrier type is PARCEL and whose parcel-shipping
		        // flag is not "Y" is refused. Example: PARCEL carrier with flag "N" returns false;
		        // a non-PARCEL carrier returns true.
		        if(oItem == null ||
				        !YFCCommon.equals(obj.getCarrier_Type(), "PARCEL") ||
				         "Y".equalsIgnoreCase(oItem.getIs_Parcel_Shipping_Allowed())) {
		        	return true;
		        }
		        return false;

			} catch (YFCException ex) {
				sCarrierService ="";
				return true;
			}
		}
		return true;
	}

	/**
	 * Create a Promise line choice based on the incoming parameters
	 *
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oPromiseLine
	 * @param oItemNode
	 * @param dQty
	 * @return
	 */
	private static YFSPromiseProdLineChoice getNewAssignment(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseItemNode oItemNode, YTimestamp shipTS, YTimestamp lastShipTS, double dQty,
			YFSPromiseNode promiseNode, YDate supportedLineShipDate, YTimestamp finalShipTS,
			YDate supportedLineLastShipDate) {

		// Create new Assignment
		YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(
				oPromiseHeader);
		oAssignment.setNodeKey(oItemNode.getShipnode_Key());
		oAssignment.setOrganization_Code(oItemNode.getOrganization_Code());
		// Quantity may range from the line's minimum per assignment up to dQty, while inventory
		// quantity may drop to zero.
		oAssignment.getQuantityVar().setInitialRange(oPromiseLine.getMinimumQuantityPerAssignment(), dQty);
		oAssignment.getInvQtyVar().setInitialRange(0.0,dQty);
		oAssignment.setAddressData(promiseNode.getAddressData(oEnv, oPromiseHeader,
				oPromiseLine));
		oAssignment.setItemNode(oItemNode);
		oAssignment.setFirstShipDate(supportedLineShipDate);
		oAssignment.setPromiseLine(oPromiseLine);
		// The transfer ship window spans the bucket's derived ship times; delivery may fall
		// anywhere from a new timestamp built from shipTS up to the high timestamp.
		oAssignment.getShipTSVar().setInitialRange(shipTS, lastShipTS);
		oAssignment.getDeliveryTSVar().setInitialRange(YTimestamp.newTimestamp(shipTS), YTimestamp.getHighTimestamp());
		// Rejected choices return before their final ship window and availability date are set.
		if(!YFSPromiseUtil.setDatesAndCheckIfItMeetsCriteria(oEnv, oAssignment, oAssignment.getMinShipTS(),
				oAssignment.getMaxShipTS(), promiseNode, oPromiseLine)) {
			return null;
		}
		// The final-node ship window runs from the earliest final ship time to the bucket end.
		oAssignment.getFinalShipTSVar().setInitialRange(finalShipTS, supportedLineLastShipDate.getYTimestamp());
		String sNodeKey = oItemNode.getShipnode_Key();
		String sRequireInTransitTime = YCPFactory.getInstance().getCache(oEnv).getShipNode(oEnv, sNodeKey).getRequire_Transfer_Acceptance();
		// The high date leaves the choice with no availability cutoff.
		oAssignment.setLastAvailabilityDate(YDate.getHighDate());
		return oAssignment;
	}

	/**
	 * Set the inventory constraint related to this assignment, i.e. the
	 * node qty available for the item node.
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oPromiseLine
	 * @param oItemNode
	 * @param oAssignment
	 * @param dMaxQty
	 */
	private static void createInventoryConstraints(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseItemNode oItemNode, YFSPromiseProdLineChoice oAssignment, double dMaxQty) {
		YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem)oPromiseLine.getPromiseLineExtension().getPromiseItem();

		// Adds the choice to the item-node's inventory constraint and records the returned
		// constraint on the header as engine-created.
		YCPSlvConstraint oConst = oItemNode.addAssignmentToConstraint(oAssignment);
	 	oPromiseHeader.addConstraintCreatedByEngine(oConst);
	}
}
