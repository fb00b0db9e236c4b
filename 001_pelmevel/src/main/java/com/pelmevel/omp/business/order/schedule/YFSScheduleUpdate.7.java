package com.pelmevel.omp.business.order.schedule;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, OMPLiterals, YFSStatusDefns {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

	/**
	 * Checks the ship and routing constraint attributes of the order line
	 * against the attributes present on the order line and release. Returns
	 * true if the attribute values match.
	 */
	private static boolean compareUsingAdditionalConstraints(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Release oOrderRelease) {
		List colConstraintAttrList = oOrderLine.getShipAndRoutingConstraintAttrList();
		Set colOrderLineExtnAttrSet = YFS_Order_Line.getXMLExtendedAttributeNames();
		Set colOrderRelExtnAttrSet = YFS_Order_Release.getXMLExtendedAttributeNames();
		// The first mismatching attribute ends the check with false; an empty constraint list
		// matches any release.
		Iterator oIter = colConstraintAttrList.iterator();
		while (oIter.hasNext()) {
			String sAttrName = (String) oIter.next();
			sAttrName.trim();
			// sAttrName is looked up on the release and sAttrName1 on the order line; the two
			// differ only for CustomerPoNo.
			String sAttrName1 = sAttrName;

			// The order line spells CustomerPoNo differently from the release.
			if (YFCCommon.equals(sAttrName, "CustomerPoNo")) {
				sAttrName1 = "CustomerPONo";
			}

			if (YFCCommon.equals(sAttrName, "ItemClassification")) {
				// A line with no ROUTING_GUIDE_CLASS value passes this attribute whatever the
				// release holds.
				List colItemClassList = oOrderLine.getClassificationValues("ROUTING_GUIDE_CLASS");
				if ((colItemClassList != null) && (colItemClassList.size() > 0)) {
					// Only the first item classification is matched against the order release.
					if (!YFCCommon.equals(oOrderRelease.getAttrForXMLName(sAttrName), (String) colItemClassList.get(0)))
						return false;
				}
			} else {
				// Attributes missing on the order line or the release are not compared.
				if ((YFS_Order_Line.getXMLAttributeNames().contains(sAttrName1) || ((colOrderLineExtnAttrSet != null) && colOrderLineExtnAttrSet.contains(sAttrName1)))
						&& (YFS_Order_Release.getXMLAttributeNames().contains(sAttrName) || ((colOrderRelExtnAttrSet != null) && colOrderRelExtnAttrSet.contains(sAttrName)))) {
					if (!YFCCommon.equals(oOrderRelease.getAttrForXMLName(sAttrName), oOrderLine.getAttrForXMLName(sAttrName1)))
						return false;
				}
			}
		}
		// All the additional constraints matched.
		return true;
	}

	/**
	 * Obtains all the header details on the given order and populates all the
	 * common header fields in the release
	 * 
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oOrder
	 * @param oOrderLine
	 * @param objOrdRel
	 */
	private static void populateReleaseElements(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, YFS_Order_Release objOrdRel) {
		// The release must already carry a ship node key. An unknown node aborts with YFS10048,
		// and a node without an owning organization aborts with YFS10145.
		YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, objOrdRel.getShipnode_Key());
		if (oShipNode == null) {
			YFCException ex = new YFCException("YFS10048");
			ex.setAttribute("ShipNode", objOrdRel.getShipnode_Key());
			throw ex;
		}

		objOrdRel.setShipNode(oShipNode);

		YFS_Organization oSupplierOrg = oShipNode.getOrganization();
		if (oSupplierOrg == null) {
			YFCException ex = new YFCException("YFS10145");
			ex.setAttribute("ShipNode", objOrdRel.getShipnode_Key());
			ex.setAttribute("Supplier", oShipNode.getOwner_Key());
			throw ex;
		}

		objOrdRel.setShip_Node_Class(oShipNode.getShip_Node_Class());
		objOrdRel.setSupplier_Code(oSupplierOrg.getOrganization_Code());
		objOrdRel.setSupplier_Name(oSupplierOrg.getOrganization_Name());

		objOrdRel.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		objOrdRel.setSales_Order_No(oOrder.getOrder_No());
		// Must follow setSales_Order_No, since the default ShipAdviceNo is built from the sales
		// order number and the release number.
		setShipAdviceNo(oEnv, objOrdRel);
		objOrdRel.setOrder_Name(oOrder.getOrder_Name());
		objOrdRel.setOrder_Date(oOrder.getOrder_Date());
		objOrdRel.setOrder_Type(oOrder.getOrder_Type());
		objOrdRel.setEnterprise_Key(oOrder.getEnterprise_Key());
		objOrdRel.setPriority_Code(oOrder.getPriority_Code());
		objOrdRel.setPersonalize_Code(oOrder.getPersonalize_Code());

		// Important Note:
		// Set the release to have the same hold status as the order.
		objOrdRel.setHold_Flag(oOrder.getHold_Flag());
		objOrdRel.setHold_Reason_Code(oOrder.getHold_Reason_Code());

		objOrdRel.setDivision(oOrder.getDivision());
		objOrdRel.setNotify_After_Shipment_Flag(oOrder.getNotify_After_Shipment_Flag());
		objOrdRel.setNotification_Type(oOrder.getNotification_Type());
		objOrdRel.setNotification_Reference(oOrder.getNotification_Reference());

		// set whether all the lines in the order should together as one shipment and can only be 'Y' or 'N'.
		objOrdRel.setShip_Complete_Flag(oPromiseHeader.isShipOrderComplete() ? "Y" : "N");

		objOrdRel.setBuyer_Organization_Code(oOrder.getBuyer_Organization_Code());
		objOrdRel.setSeller_Organization_Code(oOrder.getSeller_Organization_Code());

		objOrdRel.setDocument_Type(oOrder.getDocument_Type());
		objOrdRel.setBill_To_Id(oOrder.getBill_To_Id());
	}

	/**
	 * Sets the ShipAdviceNo on the release. If the system rules indicate to use
	 * a sequence for generating the ShipAdviceNo, then get the next number from
	 * the sequence. Otherwise use the sales order number joined with the
	 * release number.
	 * 
	 * @param oEnv
	 * @param oOrderRelease
	 */
	private static void setShipAdviceNo(YFSContext oEnv, YFS_Order_Release oOrderRelease) {
		// Default form: sales order "100234" with release 2 gives "100234_2". It is overwritten
		// only when the numeric rule is Y.
		String sShipAdviceNo = oOrderRelease.getSales_Order_No() + "_" + oOrderRelease.getRelease_No();
		String sUseNumericShipAdviceNo = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION", "USE_NUMERIC_SHIP_ADVICE_NO");
		if (YFCCommon.equals(sUseNumericShipAdviceNo, "Y")) {
			String sMaxShipAdviceLength = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION", "MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
			long lShipAdviceNo;
			// The length rule must hold an integer whenever the numeric rule is Y.
			// Integer.parseInt throws NumberFormatException on null or non-numeric text.
			lShipAdviceNo = oEnv.getNextDBSeqNo("SEQ_YFS_SHIP_ADVICE_NO", Integer.parseInt(sMaxShipAdviceLength));
			sShipAdviceNo = Long.toString(lShipAdviceNo);
		}
		oOrderRelease.setShip_Advice_No(sShipAdviceNo);
	}

	/**
	 * Builds the status assignment for dAssignQty of one graph node. Besides computing the drop
	 * status, it consumes the quantity on choice and on its parent choice, and it may pull the
	 * header's next processing time forward.
	 */
	private static YFSSchStatusAssignment getStatusAssignment(YFSContext oEnv, YFSSchHeader schHeader, YFSSchGraphNode node, YFSPromiseSavedProdChoice choice,
			YFSPromiseSavedProdChoice supportChoice, YFS_Order_Release_Status oSts, double dAssignQty) {
		YFSSchStatusAssignment stsAssignment = new YFSSchStatusAssignment();
		stsAssignment.setPrimaryChoice(choice);
		stsAssignment.setSupporingChoice(supportChoice);
		stsAssignment.setAssignedQty(dAssignQty);
		stsAssignment.setOrderRelStatus(oSts);
		stsAssignment.setGraphNode(node);
		if (choice != null) {
			stsAssignment.setItemId(choice.getItemID());
			stsAssignment.setUom(choice.getUOM());
			stsAssignment.setPc(choice.getProductClass());
			// A supporting choice reports against the line it supports, not its own promise line.
			if (YFCCommon.isVoid(choice.getSupportType()))
				stsAssignment.setPromiseLine((YFSSchPromiseLine) choice.getPromiseLine());
			else
				stsAssignment.setPromiseLine((YFSSchPromiseLine) choice.getPromiseLine().getPromiseLineExtension().getSupportedLine());
			// The quantity is consumed before the drop status is decided, so it stays consumed
			// even when the status is later postponed. getNextMainAssignment and getSupportChoice
			// skip any choice whose used quantity has reached its assigned quantity.
			choice.incrementUsedQty(dAssignQty, supportChoice);
			if (choice.getParentChoice() != null)
				choice.getParentChoice().incrementUsedQty(dAssignQty, null);
		}
		String sBaseDropStatus = getBaseDropStatus(oEnv, schHeader, node, choice, supportChoice, oSts);

		// if not rescheduling and the current status is beyond 1500
		if ((!schHeader.isRescheduling()) && !oSts.getStatus().startsWith("1500") && (oSts.getStatus().compareTo("1500") > 0) &&
				// and the node only allows reservations or the choice is only a reservation, then
				// postpone the release to the "NextProcessingTS"
				(node.isOnlyReservationsAllowed() || ((choice != null) && choice.isReservationOnly()))) {
			sBaseDropStatus = "POSTPONED_RELEASE";
			com.pelmevel.yfc.date.YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader, node);
			schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
		}
		if (!oSts.getStatus().startsWith("1500")) {
		}

		if ((YFCUtils.equals(sBaseDropStatus, "1500") || YFCUtils.equals(sBaseDropStatus, "2140")) && node.isProductLine() && !node.hasSrvcLineAssociatedForDelivery()
				&& !schHeader.isIgnoreAllocateDate()) {
			// Apply the node's schedule lead time
			YFS_Ship_Node shipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, choice.getNodeKey());
			if (shipNode.getMax_Days_To_Sch_Before() > 0L) {
				// The offset is in seconds: with 3 days the node may schedule from 259200 seconds
				// before the ship start. The int cast holds up to about 24855 days.
				YTimestamp scheduleDate = YTimestamp.newTimestamp(choice.getShipStartTS(), (int) ((-1L) * shipNode.getMax_Days_To_Sch_Before() * 24L * 3600L));
				if (scheduleDate.after(oEnv.getDBDate())) {
					cat.debug("Skipping scheduling after finding the node due to node's schedule lead time");
					sBaseDropStatus = "POSTPONED_SCHEDULING";
					com.pelmevel.yfc.date.YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader, node);
					node.addValidationFailures(YFSSchConsts.DATE_BEYOND_MAX_SCHEDULE);
					String sScheduleError = YFSScheduleUtil.getErrorWithHighestPriority(oEnv, node.getEliminationReasons());
					node.getOrderLine().setSched_Failure_Reason_Code(sScheduleError);
					// Next processing is never later than the date the lead-time window opens, so
					// the line is picked up again once it can be scheduled.
					if (defaultNextTimestamp.after(scheduleDate))
						defaultNextTimestamp = scheduleDate;
					schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
				}
			}
		} else if (YFCUtils.equals(sBaseDropStatus, "3200")) {
			// Releasing: attach the matching order release
			YFS_Order_Release oOrderRelease = findOrderRelease(oEnv, node, stsAssignment.getPromiseLine(), choice.getShipStartTS(), choice.getDeliverStartTS(),
					choice.getNodeKey(), choice.getMergeNode());
			oOrderRelease.setAttribute("ModifiedRelease", "true");
			stsAssignment.setOrderRelease(oOrderRelease);
		}

		// when a chained or bundle status would drop to backorder or cancel
		// in release mode, postpone the release and check at a later time
		if ((oSts.getStatus().startsWith("2160") || oSts.getStatus().startsWith("2130") || oSts.getStatus().startsWith("2140"))
				&& (YFCUtils.equals(schHeader.getMode(), "Release")) && (YFCUtils.equals(sBaseDropStatus, "1300") || YFCUtils.equals(sBaseDropStatus, "9000"))) {
			sBaseDropStatus = "POSTPONED_RELEASE";
			com.pelmevel.yfc.date.YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader, node);
			schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
		}

		if (oSts.getStatus().startsWith("1200")) {
			// A line already at 1200 stays reserved at 1200 instead of moving to 1140 for transfer
			// acceptance.
			if (YFCCommon.equals(sBaseDropStatus, "1140"))
				sBaseDropStatus = "1200";

			// In schedule mode, a reserved line that would drop to backorder or cancel is
			// postponed instead of losing its reservation.
			if (YFCUtils.equals(schHeader.getMode(), "Schedule") && (YFCUtils.equals(sBaseDropStatus, "1300") || YFCUtils.equals(sBaseDropStatus, "9000"))) {
				sBaseDropStatus = "POSTPONED_SCHEDULING";
				com.pelmevel.yfc.date.YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader, node);
				schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
			}
		} else if (YFCCommon.equals(sBaseDropStatus, "2130") || YFCCommon.equals(sBaseDropStatus, "2160") || YFCCommon.equals(sBaseDropStatus, "2030")
				|| YFCCommon.equals(sBaseDropStatus, "2060")) {
			// check if procure from node requires transfer acceptance,
			// if yes then update release status to 1140.
			YFS_Ship_Node oProcureFromNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, supportChoice.getNodeKey());
			if ("Y".equalsIgnoreCase(oProcureFromNode.getRequire_Transfer_Acceptance())) {
				// Transfer acceptance at the procuring node overrides the chained and procurement
				// statuses.
				sBaseDropStatus = "1140";
			}
		}
		stsAssignment.setBaseDropStatus(sBaseDropStatus);

		// Now we have to find out if we need to make the find inventory call
		// only when we are not able to get inventory and when the user has
		// set the flag to Y.

		if (isAlternateNodeNeeded(oEnv, stsAssignment, schHeader)) {
			schHeader.getOrderHeader().setAttribute("FindInventoryCallNeeded", "Y");
			stsAssignment.getGraphNode().getOrderLine().setAttribute("HasBackorderedStatus", "Y");
		}
		return stsAssignment;
	}

	private static boolean isAlternateNodeNeeded(YFSContext oEnv, YFSSchStatusAssignment stsAssignment, YFSSchHeader schHeader) {
		String sBackOrderToHighestPriorityNode = "";
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", schHeader.getOrderHeader().getEnterpriseKey());
		oDataBuf.append("DocumentType", schHeader.getOrderHeader().getDocument_Type());
		// A failed rule lookup counts as N, so the find-inventory call stays off.
		try {
			sBackOrderToHighestPriorityNode = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER", "BACKORDER_LINE_TO_HIGHEST_PRIORITY_NODE");
		} catch (YFCException ex) {
			sBackOrderToHighestPriorityNode = "N";
		}
		if (!sBackOrderToHighestPriorityNode.equalsIgnoreCase("Y")) {
			return false;
		}
		if (stsAssignment.getGraphNode().isProductLine() && // Don't call find inv for a service line
				stsAssignment.getBaseDropStatus().startsWith("1300") &&
				!stsAssignment.getGraphNode().getOrderLine().isNodeFirm(oEnv)) // Don't call find inv if node is
																				// already firm.
		{
			return true;
		} else
			// Otherwise we don't have to make the find inventory call
			return false;
	}

	/**
	 * Returns the first choice, in collection order, that has an assignment key and unused
	 * quantity. Returns null for a null collection or when all choices are used up.
	 */
	private static YFSPromiseSavedProdChoice getNextMainAssignment(Collection colChoices) {
		YFSPromiseSavedProdChoice savedChoice = null;
		if (colChoices != null) {
			Iterator i = colChoices.iterator();
			while (i.hasNext()) {
				savedChoice = (YFSPromiseSavedProdChoice) i.next();
				if (!YFCUtils.isVoid(savedChoice.getAssignmentKey()) && (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned())) {
					return savedChoice;
				}
			}
		}
		return null;
	}

	/**
	 * Work order choices win over substitutes, and substitutes win over replenishment. Returns
	 * null when none has an assignment with unused quantity. choice must not be null.
	 */
	private static YFSPromiseSavedProdChoice getSupportChoice(YFSPromiseSavedProdChoice choice) {
		YFSPromiseSavedProdChoice savedChoice = null;

		// findout if there is an assignment that can procure
		if (choice.getWorkOrderChoices() != null) {
			Iterator i = choice.getWorkOrderChoices().iterator();
			while (i.hasNext()) {
				savedChoice = (YFSPromiseSavedProdChoice) i.next();
				if (!YFCUtils.isVoid(savedChoice.getAssignmentKey()) && (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned())) {
					return savedChoice;
				}
			}
		}

		if (choice.getSubstituteChoices() != null) {
			Iterator j = choice.getSubstituteChoices().iterator();
			while (j.hasNext()) {
				savedChoice = (YFSPromiseSavedProdChoice) j.next();
				if (!YFCUtils.isVoid(savedChoice.getAssignmentKey()) && (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned())) {
					return savedChoice;
				}
			}
		}

		if (choice.getReplenChoices() != null) {
			for (int i = 0; i < choice.getReplenChoices().size(); i++) {
				savedChoice = ((YFSPromiseSavedProdChoice) (choice.getReplenChoices().get(i)));
				if (!YFCUtils.isVoid(savedChoice.getAssignmentKey()) && (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned())) {
					return savedChoice;
				}
			}
		}
		return null;
	}

	/**
	 * Maps the assignment to a drop status: 9000 or 1300 without an assignment, 1200 or 1140 for
	 * reservations, 1500, 3200, 2030, 2060, 2130 or 2160 for supported choices, 2140 or 3200 for
	 * MTO DPK lines, and 1600, 1500 or 3200 otherwise. Every branch sets a non-empty status.
	 */
	private static String getBaseDropStatus(YFSContext oEnv, YFSSchHeader schHeader, YFSSchGraphNode graphNode, YFSPromiseSavedProdChoice choice, YFSPromiseSavedChoice supportChoice,
			YFS_Order_Release_Status oFromStatus) {
		String sBaseDropStatus = "";
		if ((choice == null) || YFCUtils.isVoid(choice.getAssignmentKey())) {
			// No assignment: either cancel or backorder the line
			if (schHeader.isCancelOnBackorder() && graphNode.isProductLine()) {
				// Cancel the backordered lines
				sBaseDropStatus = "9000";
			} else {
				// Backorder at the shipnode
				sBaseDropStatus = "1300";
			}
		} else if (graphNode.isOnlyReservationsAllowed() || choice.isReservationOnly()) {
			// Only a reservation can be made; a procuring node that requires
			// transfer acceptance moves the status to 1140 instead.
			sBaseDropStatus = "1200";
			if (supportChoice != null && !YFCCommon.isVoid(supportChoice.getNodeKey())) {
				YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, supportChoice.getNodeKey());
				if (oNode != null && "Y".equalsIgnoreCase(oNode.getRequire_Transfer_Acceptance())) {
					sBaseDropStatus = "1140";
				}
			}
		} else {
			if (supportChoice != null) {
				// The assignment is supported by another node or choice
				boolean bCreateProcurementOrders = true;
				// supportChoice must be a YFSPromiseSavedProdChoice here, or the cast throws
				// ClassCastException.
				YFSPromiseSavedProdChoice oProdSupportChoice = (YFSPromiseSavedProdChoice) supportChoice;

				String sValue = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "ORDER", "CREATE_CHAINED_ORD_SYNCH");
				// Only Y creates the chained orders synchronously (2130, 2160); any other value or
				// no value gives 2030 or 2060.
				if (!"Y".equalsIgnoreCase(sValue))
					bCreateProcurementOrders = false;

				String supportType = oProdSupportChoice.getSupportType();
				if (YFCCommon.equals(supportType, YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE)) {
					if (schHeader.getOrderHeader().getDocument().isReturnDocument()) {
						sBaseDropStatus = "3200";
					} else {
						sBaseDropStatus = "1500";
					}
				} else if (requiresSeparatePurchasingDocument(oEnv, schHeader, supportChoice)) {
					if (bCreateProcurementOrders) {
						sBaseDropStatus = "2130";
					} else {
						sBaseDropStatus = "2030";
					}
				} else {
					if (bCreateProcurementOrders) {
						sBaseDropStatus = "2160";
					} else {
						sBaseDropStatus = "2060";
					}
				}
			} else if (graphNode.isProductLine() && // Consider only product lines
					YFCCommon.equals(graphNode.getOrderLine().getSegment_Type(), "MTO") && YFCCommon.equals(graphNode.getOrderLine().getKit_Code(), "DPK")) {
				if (!YFCUtils.equals(schHeader.getMode(), "Release") && !schHeader.getOrderHeader().getDocument().isReturnDocument()) {
					sBaseDropStatus = "2140";
				} else {
					// Release mode or a return document
					sBaseDropStatus = "3200";
				}
			} else {
				if (YFCUtils.equals(schHeader.getMode(), "Release")) {
					sBaseDropStatus = "3200";
				} else {
					boolean bCreateChain = needsDropShipChaining(oEnv, schHeader, graphNode, choice);
					if (bCreateChain) {
						sBaseDropStatus = "1600";
					} else {
						if (schHeader.isScheduleAndRelease()) {
							// Delivery lines are not released when the document
							// is set up not to create releases for them
							if (!(graphNode.getOrderHeader().getDocument().createReleaseForProductsBeingDelivered())
									&& YFCCommon.equals(graphNode.getOrderLine().getDelivery_Method(), "DEL")) {
								// Delivery lines stay at 1500 when the document does not create
								// releases for delivered products, even when the allocate date is
								// ignored.
								sBaseDropStatus = "1500";
							}
							else if (schHeader.isIgnoreAllocateDate()) {
								// Don't check the release date, release right away
								sBaseDropStatus = "3200";
							} else {
								YTimestamp dNextReleaseDate = getEarliestReleaseDate(oEnv, choice.getShipStartTS(), choice.getNodeKey(), graphNode.getOrderLine());
								if (dNextReleaseDate.lte(oEnv.getDBDate(), false)) {
									sBaseDropStatus = "3200";
								} else
									// Wait for sometime and then release
									sBaseDropStatus = "1500";
							}
						} else {
							sBaseDropStatus = "1500";
						}
					}
				}
			}
		}
		return sBaseDropStatus;
	}

}
