/*
 * Runs the promising engine on an input promise document and, when a best solution exists, turns
 * its node assignments into inventory reservations, then returns a PromiseHeader document showing
 * what was, or could have been, reserved. reserveAvailableInventory loads the header, fills in a
 * default demand type and reads the header and per-line ReservationParameters into instance
 * fields. It then solves (getPromiseSolution) and either reserves through callReservationBasedOnOp
 * or only reports through formOutput. Reservation parameters live in mutable fields:
 * setLineReservationParamaters overwrites them for one line and resetReservationParamaters
 * restores them from the header element after that line's reservations, so those calls must stay
 * paired. The override map is built only once per instance, so each request needs a fresh
 * instance.
 */
package com.pelmevel.omp.business.promising.reservation;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.omp.business.promising.YFSPromiseSummarizeLineConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseAllOrNoneConstraint;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVReservationStruct;
import com.pelmevel.shared.inv.INVReserveInventoryItemComparator;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSFindAndReserveInventory {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSFindAndReserveInventory.class);

	/**
	 * Reservation ID copied into each inventory struct. It starts from the header parameters, is
	 * replaced by a line override while that line is reserved, and is then restored from the
	 * header.
	 */
	private String reservationId = null;

	/**
	 * Expiry passed with each reservation. It stays null until header or line parameters give one;
	 * setExpirationDate fills it from the struct after a reservation while it is still null, and
	 * getReservationElement assigns it again while output is built.
	 */
	private YTimestamp expirationDate = null;

	/**
	 * Defaults to true. When it is false and the solution leaves any quantity without a node,
	 * callReservationBasedOnOp cancels the pre-reservations instead of reserving; it is also
	 * handed to setPartialReservationOptions.
	 */
	private boolean bAllowPartial = true;

	/**
	 * Defaults to true and is overwritten only when an AllowMultipleReservations attribute is
	 * present on the header or line parameters.
	 */
	private boolean bAllowMultiple = true;

	/**
	 * Header-level ReservationParameters element. resetReservationParamaters reloads the fields
	 * from it, and getExpirationDate falls back to its ExpirationDate.
	 */
	private YFCElement headerReservationParameterElement = null;

	/**
	 * Input document element; setLineOverrideReservationParameterMap walks its PromiseLine
	 * elements, so it must be assigned before that map is built.
	 */
	private YFCElement root = null;

	/**
	 * LineId mapped to that line's own ReservationParameters element. It stays null until first
	 * built and is reused for the rest of the instance's life; bundle components get the parent's
	 * entry copied under their own id on first lookup.
	 */
	private HashMap overrideReservationParameterMap = null;

	/** 
	 * Expiration date of the order based reservation, kept per supported promise line.
	 * */
	private HashMap<String, YTimestamp> promiseLineReservationExpirationDate = 
			new HashMap<String, YTimestamp>();

	/**
	 * Public entry point. Every path returns a PromiseHeader document, but reservations are
	 * attempted only when the solve produces a best solution.
	 */
	public YFCDocument reserveAvailableInventory(YFSContext oEnv,
			YFCDocument inDoc) {

		YFSPromiseHeaderFI promiseHeader = YFSPromiseFindInventory
				.loadPromiseHeader(oEnv, inDoc);

		// Without a demand type on the input, the organization's reservation manager supplies the
		// default for reservations. The inventory structs and the demand type query in
		// callReservations both read this value, so it must be set before solving.
		if (YFCCommon.isVoid(promiseHeader.getDemandType())) {
			String defaultDemandType = INVFactory.getInstance()
					.getReservationManager(oEnv,
							promiseHeader.getOrganizationCode())
					.getDefaultDemandTypeForReservation();
			promiseHeader.setDemandType(defaultDemandType);
		}

		// Solve in update mode; getPromiseSolution switches to read-only mode only for its
		// optional second solve.
		promiseHeader.setReadOnlyMode(false);
		promiseHeader.setIntendToUpdate(true);

		// If the request leaves UseUnplannedInventory blank and the rule allows unplanned
		// inventory only in inquiry mode, it is turned off, because this call reserves instead of
		// inquiring.
		if (YFCUtils.isVoid(promiseHeader.getUseUnplannedInventory())
				&& YFCUtils.equals(
						promiseHeader.getPromisingRule()
								.getCons_Unplan_Inv_Mode(),
						YFSPromiseConsts.UNPLANNED_INV_MODE_INQUIRY)) {
			cat.debug(
					"Inquiry mode for Unplanned Inventory. Forcing to not use Unplanned Inv");
			promiseHeader.setUseUnplannedInventory("N");
		}

		// root must be set before the override map is built from it. setReservationParamaters
		// throws YFS10364 when the header ReservationParameters element is missing, so such a
		// request fails before any solve.
		root = inDoc.getDocumentElement();
		YFCElement eReservation = root
				.getChildElement("ReservationParameters");
		this.headerReservationParameterElement = eReservation;
		this.setLineOverrideReservationParameterMap();
		this.setReservationParamaters(eReservation);

		// Only the exact value "Y" turns this on; any other value leaves the header's default.
		if (YFCCommon.equals(
				root.getAttribute("DetermineHighestPriorityNodeForBackOrderedQty"),
				"Y")) {
			promiseHeader.setDetermineHighestPriorityNodeForUnavailableLines(
					true);
		}

		// getPromiseSolution may replace the best solution with a merged one. A null result means
		// nothing can be reserved, and formOutput then writes the header without PromiseLines,
		// because appendPromiseLineElement returns early.
		getPromiseSolution(oEnv, root, promiseHeader);
		if (promiseHeader.getBestSolution() != null) {
			return callReservationBasedOnOp(oEnv, promiseHeader, root);
		} else {
			return formOutput(oEnv, promiseHeader, false);
		}
	}

	/**
	 * Runs the engine once. When reservationNeeded says the first solution left quantity without a
	 * node, it relaxes fill-quantity rules and solves again read-only, then merges the scheduling
	 * and reservation solutions with processSchAndRsrvSolutions.
	 */
	private void getPromiseSolution(YFSContext oEnv, YFCElement root,
			YFSPromiseHeaderFI oPromiseHeader) {

		YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);

		if (reservationNeeded(oEnv, root, oPromiseHeader)) {

			// The first solution is kept because the re-solve below clears the header's best
			// solution.
			YFSPromiseSolution schBestSolution = oPromiseHeader
					.getBestSolution();
			YFSPromiseSolution rsrvBestSolution = null;
			boolean solveAgain = false;
			// When fill quantity is ignored, relaxes AllOrNone constraints and
			// drops summarize line constraints.
			Iterator itr = oPromiseHeader.getPredefinedConstraints().iterator();
			// The rule flag is checked for every constraint, so with Rsrv_Ignore_Fill_Qty not "Y"
			// the loop changes nothing and solveAgain stays false.
			while (itr.hasNext()) {
				YCPSlvConstraint oConstr = (YCPSlvConstraint) itr.next();

				if ("Y".equalsIgnoreCase(oPromiseHeader.getPromisingRule()
						.getRsrv_Ignore_Fill_Qty())) {

					// Turning off ship-complete lets the second solve place part of a group
					// instead of all or none.
					if (oConstr instanceof YFSPromiseAllOrNoneConstraint) {
						((YFSPromiseAllOrNoneConstraint) oConstr)
								.setShipComplete(false);
						solveAgain = true;
					}

					// Removal goes through the iterator so the live predefined-constraint
					// collection can shrink during iteration without a
					// ConcurrentModificationException.
					if (oConstr instanceof YFSPromiseSummarizeLineConstraint) {
						itr.remove();
						solveAgain = true;

					}

				}
			}

			// A positive minimum per assignment is set to 0 so the second solve has no such lower
			// bound; lines already at 0 do not trigger a re-solve.
			Collection colPromiseLines = oPromiseHeader.getColPromiseProdLine();
			for (Iterator k = colPromiseLines.iterator(); k.hasNext();) {
				YFSPromiseLineImpl oPromiseLine = (YFSPromiseLineImpl) k.next();
				if ("Y".equalsIgnoreCase(oPromiseHeader.getPromisingRule()
						.getRsrv_Ignore_Fill_Qty())
						&& YFCDoubleUtils.greaterThan(
								oPromiseLine.getMinimumQuantityPerAssignment(),
								0)) {
					oPromiseLine
							.setMinimumQuantityPerAssignment((double) 0);
					solveAgain = true;
				}

			}

			// If nothing was relaxed, a second solve would repeat the first, so the scheduling
			// solution stands.
			if (!solveAgain) // No need to solve 2nd time.
				return;

			// Node-selection state left by the first solve is reset on every line: active nodes
			// cleared, selection sequence back to 0 and no reserved node. Otherwise the second
			// solve would carry on where the first stopped.
			for (Iterator k = colPromiseLines.iterator(); k.hasNext();) {
				YFSPromiseLine oPromiseLine = (YFSPromiseLine) k.next();
				oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet()
						.clear();
				oPromiseLine.getPromiseLineExtension()
						.setCurrentNodeSelectionSeqNo(0);
				((YFSPromiseLineImpl) oPromiseLine).setReservedNode(null);
			}
			// The second solve runs read-only, with the best solution, all constraints and the
			// engine-created constraints cleared, so its result reflects only the relaxed setup.
			oPromiseHeader.setReadOnlyMode(true);
			oPromiseHeader.setBestSolution(null);
			oPromiseHeader.clearAllConstraints();
			oPromiseHeader.getEngineCreatedConstraints().clear();
			YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);
			rsrvBestSolution = oPromiseHeader.getBestSolution();
			// The merged result replaces the header's best solution for everything that follows.
			YFSPromiseUtil.processSchAndRsrvSolutions(oPromiseHeader,
					schBestSolution, rsrvBestSolution);

		}
	}

	/**
	 * True only when all three checks pass: IsScheduleOrReleaseMode is "Y" on the input, the rule
	 * allows reservation during scheduling, and the best solution exists with an empty-node
	 * quantity above 0. For example, 2 units left without a node gives true, and a fully placed
	 * solution gives false.
	 */
	private boolean reservationNeeded(YFSContext oEnv, YFCElement root,
			YFSPromiseHeaderFI promiseHeader) {
		if (!YFCCommon.equals(root.getAttribute("IsScheduleOrReleaseMode"),
				"Y"))
			return false;
		else if (!"Y".equalsIgnoreCase(promiseHeader.getPromisingRule()
				.getIs_Res_Allwd_During_Sch()))
			return false;
		else if (promiseHeader.getBestSolution() == null
				|| !YFCDoubleUtils.greaterThan(promiseHeader.getBestSolution()
				.getEmptyNodeQty(), 0))
			return false;
		else
			return true;

	}

	/**
	 * Cancels every Reservation with a ReservationID found under any Reservations element below
	 * the given element. It is used when partial reservation is refused, so stock held by earlier
	 * pre-reservations is not kept.
	 */
	private void cancelPreReservations(YFCElement promise,
			YFSPromiseHeaderFI promiseHeader) {

		cat.beginTimer("cancelPreReservations");
		YFCNodeList reservationsList = promise
				.getElementsByTagName("Reservations");

		if (!YFCCommon.isVoid(reservationsList)
				&& reservationsList.getLength() != 0) {
			YFCElement reservations = null;
			List colReservation = new ArrayList();
			// Reservations wrappers can sit under different promise lines; all their entries are
			// gathered into one list before any cancellation.
			for (Iterator itr = reservationsList.iterator(); itr.hasNext();) {
				reservations = (YFCElement) itr.next();
				YFCNodeList reservationList = reservations
						.getElementsByTagName("Reservation");
				// A Reservations element with no Reservation children is skipped. Reservations
				// from the other elements are still collected and cancelled.
				if (reservationList == null || reservationList.getLength() == 0)
					continue;

				for (Iterator j = reservationList.iterator(); j.hasNext();) {
					YFCElement reservation = (YFCElement) j.next();
					if (!YFCCommon.isVoid(reservation
							.getAttribute("ReservationID"))) {
						// For entries flagged IsNotPreReserved="Y", the Quantity to cancel is
						// first recomputed from the solution by
						// setLineStatusReservationAttributes.
						if (reservation.hasAttribute("IsNotPreReserved")
								&& YFCCommon.equals(reservation
										.getAttribute("IsNotPreReserved"),
										"Y")) {
							setLineStatusReservationAttributes(promiseHeader,
									reservation);
						}
						colReservation.add(reservation);
					}
				}
			}

			// Cancellations run in the order set by INVReserveInventoryItemComparator, not in
			// document order.
			Collections.sort(colReservation,
					new INVReserveInventoryItemComparator());

			for (Iterator k = colReservation.iterator(); k.hasNext();) {
				YFCElement reservation = (YFCElement) k.next();
				cancelReservation(reservation, promiseHeader);
			}
			cat.endTimer("cancelPreReservations");

		}
	}

	/**
	 * Adjusts a pre-reservation element so that cancelReservation releases the right quantity.
	 * Only lines that the best solution records with an empty-assignment reason get a new
	 * Quantity; the ShipNode check below applies to every element passed in.
	 */
	private void setLineStatusReservationAttributes(
			YFSPromiseHeaderFI promiseHeader, YFCElement reservation) {

		String eliminationReason = promiseHeader.getBestSolution()
				.getEmptyAssignmentReason(
						reservation.getAttribute("OrderLineReference"));
		// The new Quantity is the sum of the line's node-assigned quantities. For example, choices
		// of 4 at node A, 2 at node B and 3 with no node give 6.
		if (!YFCCommon.isVoid(eliminationReason)) {
			YFSPromiseLine oLine = promiseHeader.getPromiseLine(reservation
					.getAttribute("OrderLineReference"));
			Collection assignments = (Collection) promiseHeader
					.getBestSolution().getSolutionLineMap().get(oLine);
			double dQtyAvailable = 0;

			if (assignments != null && assignments.size() > 0) {
				for (Iterator j = assignments.iterator(); j.hasNext();) {
					YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j
							.next();
					if (!YFCCommon.isVoid(oHolder.getNodeKey())) {
						dQtyAvailable = dQtyAvailable
								+ oHolder.getQtyAssigned();
					}
				}
			}
			// With no assignments this writes 0, which makes cancelReservation return without
			// cancelling anything.
			reservation.setAttribute("Quantity", dQtyAvailable);
		}
		// A reservation without a ShipNode is marked so that cancelReservation clears
		// bIsShipNodeRequired on its struct.
		if (YFCCommon.isVoid(reservation.getAttribute("ShipNode")))
			reservation.setAttribute("IsShipNodeRequired", "N");

	}

	/**
	 * Builds the inventory struct for the reservation element, cancels its Quantity through the
	 * organization's availability manager and returns the struct's dQtyReserved after the call.
	 */
	private double cancelReservation(YFCElement reservation,
			YFSPromiseHeaderFI promiseHeader) {
		cat.beginTimer("cancelReservation");
		YFS_INVENTORY_MAIN_STRUCT oInv = YFSPromiseUtil
				.getInventoryStructForReservation(reservation, promiseHeader);
		// A Quantity of 0 returns here, so no cancellation call is made.
		oInv.dToCancelQty = reservation.getDoubleAttribute("Quantity");
		if (YFCDoubleUtils.equal(oInv.dToCancelQty, 0))
			return 0;
		// information for inventory control
		YDate minShipByDate = reservation.getParentElement().getParentElement()
				.getYDateAttribute("MinShipByDate");
		if (minShipByDate != null)
			oInv.tMinShipByDate = minShipByDate;

		if (YFCCommon.equals(reservation.getAttribute("IsShipNodeRequired"),
				"N"))
			oInv.bIsShipNodeRequired = false;
		// Both the manager and the cancel call use the header's context, not a separate
		// environment.
		YFSAvailabilityManager oAvailMgr = INVFactory.getInstance()
				.getAvailabilityManager(promiseHeader.getContext(),
						promiseHeader.getOrganizationCode());
		oAvailMgr.cancelReservation(promiseHeader.getContext(), oInv);
		cat.endTimer("cancelReservation");
		return oInv.dQtyReserved;
	}

	/**
	 * Orders reservation structs by ship node key, then ship date, demand type, segment and
	 * segment type. Each field, null read as empty, is right-padded to 40 characters and the
	 * fields are joined into one string, so each field starts at a fixed offset and a tie on one
	 * field falls through to the next.
	 */
	static class InvReservationStructComparator implements Comparator {

		public int compare(Object o1, Object o2) {

			INVReservationStruct oStruct1 = (INVReservationStruct) o1;
			INVReservationStruct oStruct2 = (INVReservationStruct) o2;
			String node1 = oStruct1.sShipNodekey;
			if (node1 == null)
				node1 = "";
			node1 = YFCUtils.RPAD(node1, 40);
			YDate date1 = oStruct1.shipDate;
			String dt1;
			if (date1 == null)
				dt1 = "";
			else
				dt1 = date1.toString();
			dt1 = YFCUtils.RPAD(dt1, 40);
			String dmd1 = oStruct1.sDemandType;
			if (dmd1 == null)
				dmd1 = "";
			dmd1 = YFCUtils.RPAD(dmd1, 40);
			String seg1 = oStruct1.sSegment;
			if (seg1 == null)
				seg1 = "";
			seg1 = YFCUtils.RPAD(seg1, 40);
			String segt1 = oStruct1.sSegmentType;
			if (segt1 == null)
				segt1 = "";
			segt1 = YFCUtils.RPAD(segt1, 40);

			String node2 = oStruct2.sShipNodekey;
			if (node2 == null)
				node2 = "";
			node2 = YFCUtils.RPAD(node2, 40);
			YDate date2 = oStruct2.shipDate;
			String dt2;
			if (date2 == null)
				dt2 = "";
			else
				dt2 = date2.toString();
			dt2 = YFCUtils.RPAD(dt2, 40);
			String dmd2 = oStruct2.sDemandType;
			if (dmd2 == null)
				dmd2 = "";
			dmd2 = YFCUtils.RPAD(dmd2, 40);
			String seg2 = oStruct2.sSegment;
			if (seg2 == null)
				seg2 = "";
			seg2 = YFCUtils.RPAD(seg2, 40);
			String segt2 = oStruct2.sSegmentType;
			if (segt2 == null)
				segt2 = "";
			segt2 = YFCUtils.RPAD(segt2, 40);
			// Field order in this concatenation is the sort priority; changing it changes the
			// order in which callReservations reserves and cancels within a line.
			String str1 = node1 + dt1 + dmd1 + seg1 + segt1;
			String str2 = node2 + dt2 + dmd2 + seg2 + segt2;
			if (YFCUtils.compareStrings(str1, str2) < 0)
				return -1;
			else if (YFCUtils.compareStrings(str1, str2) == 0)
				return 0;
			else
				return 1;
		}

	}

	/**
	 * Orders promise lines by item ID padded to 40, product class padded to 10 and UOM padded to
	 * 40. callReservations uses it so lines are processed in a fixed item order instead of
	 * hash-map order.
	 */
	static class PromiseLineComparator implements Comparator {

		public int compare(Object o1, Object o2) {

			YFSPromiseLineImpl oPromise1 = (YFSPromiseLineImpl) o1;
			YFSPromiseLineImpl oPromise2 = (YFSPromiseLineImpl) o2;
			String item1 = oPromise1.getItem_Id();
			if (item1 == null)
				item1 = "";
			item1 = YFCUtils.RPAD(item1, 40);
			String pc1 = oPromise1.getProduct_Class();
			if (pc1 == null)
				pc1 = "";
			pc1 = YFCUtils.RPAD(pc1, 10);
			String uom1 = oPromise1.getUom();
			if (uom1 == null)
				uom1 = "";
			uom1 = YFCUtils.RPAD(uom1, 40);

			String item2 = oPromise2.getItem_Id();
			if (item2 == null)
				item2 = "";
			item2 = YFCUtils.RPAD(item2, 40);
			String pc2 = oPromise2.getProduct_Class();
			if (pc2 == null)
				pc2 = "";
			pc2 = YFCUtils.RPAD(pc2, 10);
			String uom2 = oPromise2.getUom();
			if (uom2 == null)
				uom2 = "";
			uom2 = YFCUtils.RPAD(uom2, 40);
			// Product class uses a narrower pad than the other two fields, but it still starts at
			// a fixed offset because the item is always padded first.
			String str1 = item1 + pc1 + uom1;
			String str2 = item2 + pc2 + uom2;
			if (YFCUtils.compareStrings(str1, str2) < 0)
				return -1;
			else if (YFCUtils.compareStrings(str1, str2) == 0)
				return 0;
			else
				return 1;
		}

	}

	/**
	 * Chooses between reserving and refusing. Reservations are made when nothing is unavailable or
	 * when partial reservation is allowed; otherwise the input's pre-reservations are cancelled
	 * and output is written without reservation details.
	 */
	private YFCDocument callReservationBasedOnOp(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader, YFCElement root) {

		YFCDocument outDoc = null;
		Collection colPromiseLine = promiseHeader.getBestSolution()
				.getSolutionLineMap().keySet();
		List colUnavailableLines = null;
		boolean bAnyQtyUnavailable = isAnyUnavailable(oEnv, promiseHeader,
				colPromiseLine);

		// For example, with bAllowPartial false and 3 units unassigned, the else branch runs; with
		// the same 3 units and bAllowPartial true, reservations are made for what was placed.
		if ((bAllowPartial && bAnyQtyUnavailable) || (!bAnyQtyUnavailable)) {
			callReservations(oEnv, promiseHeader, root);
			outDoc = formOutput(oEnv, promiseHeader, true);
		} else {
			// root is the whole input element, so pre-reservations on every promise line are
			// cancelled.
			cancelPreReservations(root, promiseHeader);
			outDoc = formOutput(oEnv, promiseHeader, false);
		}

		return outDoc;
	}

	/**
	 * Decides whether the solution left real demand unplaced. The total required quantity of
	 * bundle parents whose fulfillment mode is "00" is allowed as empty-node quantity.
	 */
	private boolean isAnyUnavailable(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader, Collection colPromiseLine) {

		double maxUnavailable = 0;
		for (Iterator itr = colPromiseLine.iterator(); itr.hasNext();) {
			YFSPromiseLineImpl oPromiseLine = (YFSPromiseLineImpl) itr.next();
			// For example, one such parent requiring 2 units and an empty-node quantity of 2 gives
			// false; an empty-node quantity of 3 gives true.
			if (oPromiseLine.isBundleParent()
					&& "00".equals(oPromiseLine.getBundleFulfillmentMode()))
				maxUnavailable = maxUnavailable
						+ oPromiseLine.getTotalRequiredQty();
		}
		if (YFCDoubleUtils.greaterThan(
				promiseHeader.getBestSolution().getEmptyNodeQty(),
				maxUnavailable))

			return true;
		else
			return false;

	}

	/**
	 * Asks the availability manager which actual inventory items back this choice's assigned
	 * quantity for its item, node, demand type and ship start date, and stores the returned map on
	 * the choice.
	 */
	private void determineActualItemForChoice(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader,
			YFSPromiseSavedProdChoice oChoice) {
		Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = null;
		INVDetermineActualInventoryItemInputStruct invStruct = null;

		// Seller organization is used when present; otherwise the enterprise code is used.
		String sOrgCode = YFCCommon.isVoid(promiseHeader
				.getSellerOrganizationCode()) ? promiseHeader
				.getEnterpriseCode() : promiseHeader
				.getSellerOrganizationCode();
		invStruct = new INVDetermineActualInventoryItemInputStruct(sOrgCode,
				oChoice.getPromiseLine().getItem_Id(), oChoice.getPromiseLine()
						.getUom(), oChoice.getPromiseLine()
						.getProduct_Class(), promiseHeader.getDemandType(),
				oChoice.getNodeKey(), oChoice.getShipStartTS().getYDate(),
				oChoice.getShipStartTS().getYDate());

		// The struct is replaced by what getExistingInvItemStructFromList returns for the header's
		// list, and that is what the manager receives.
		invStruct = YFSInventoryManager.getExistingInvItemStructFromList(
				promiseHeader.getActualInventoryItemInputStructList(),
				invStruct);

		invMap = INVFactory
				.getInstance()
				.getAvailabilityManager(oChoice.getPromiseHeader().getContext(),
						sOrgCode)
				.determineActualInventoryItemToUse(
						oChoice.getPromiseHeader().getContext(), invStruct,
						oChoice.getQtyAssigned());
		// A null map leaves any map already on the choice as it was.
		if (invMap != null) {
			oChoice.setActualInventoryItemMap(invMap);
		}

	}

	/**
	 * For each merchandise, non-summary line in item order, merges the solution's node choices
	 * with the line's input pre-reservations, reserves the choices and cancels the
	 * pre-reservations. It then persists cached pool consumption unless configured otherwise and
	 * raises demand and reservation change events from the data gathered.
	 */
	private void callReservations(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader, YFCElement root) {

		YFSEventManager oEventManager = new YFSEventManager();
		Map mapItemPublishDemandData = null;
		YFCElement eDemandEventTemplate = null;
		Map rsrvPublishData = new HashMap();

		// Demand publish data is collected only when the EXTERNAL_DEMAND_CHANGE event is
		// configured; otherwise the map stays null and no demand event is raised at the end.
		if (oEventManager.isRaiseEventReqd(oEnv,
				"INVENTORY_CHANGE",
				"EXTERNAL_DEMAND_CHANGE")) {

			mapItemPublishDemandData = new HashMap();
			eDemandEventTemplate = YFSInventoryManager.getEventTemplate(oEnv,
					"INVENTORY_CHANGE",
					"EXTERNAL_DEMAND_CHANGE");
		}
		// get allocdmd property on demand type, and if allocdmd it Y, then fill
		// the actual item key
		// with assignment object holders.
		Collection colPromiseLine = promiseHeader.getBestSolution()
				.getSolutionLineMap().keySet();
		List colLines = new ArrayList(colPromiseLine);
		Collections.sort(colLines, new PromiseLineComparator());

		// The demand type row decides whether actual inventory items must be resolved before
		// reserving. With Allocated_Demand "Y", every node-assigned choice of a merchandise line
		// gets its actual item map first.
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(
				YFS_Inventory_Demand_TypeDBHome.getInstance());
		queryBuilder.appendString("DEMAND_TYPE", "=",
				promiseHeader.getDemandType());
		YFS_Inventory_Demand_Type demandType = YFS_Inventory_Demand_TypeDBHome
				.getInstance().selectWithWhere(oEnv, queryBuilder);
		boolean bDemandTypeAllocated = YFCUtils.equals(demandType
				.getAllocated_Demand(), "Y");

		// This pass runs over all lines before any reservation, so item resolution for every
		// choice finishes before inventory is touched.
		if (bDemandTypeAllocated) {

			for (Iterator n = colLines.iterator(); n.hasNext();) {

				YFSPromiseLineImpl promiseLine = (YFSPromiseLineImpl) n.next();
				if (!promiseLine.isMerchandiseLine()) {
					continue; // do not do business logic in case of
					// non-merchandise lines, optional
					// attributes, charges etc.
				} else if (promiseLine.isSummaryLine()) {
					continue;
				}
				Collection assignments = (Collection) promiseHeader
						.getBestSolution().getSolutionLineMap()
						.get(promiseLine);
				if (assignments != null && assignments.size() > 0) {
					for (Iterator m = assignments.iterator(); m.hasNext();) {
						YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) m.next();
						// Choices with no node key are skipped here and in the reservation loop,
						// so unplaced quantity is never sent to determineActualItemForChoice.
						if (!YFCCommon.isVoid(oHolder.getNodeKey())) {
							determineActualItemForChoice(oEnv, promiseHeader,
									oHolder);
						}
					}
				}
			}
		}

		// Keep prereservations for each promise lines in a map. so that this
		// map
		// can be used to do reservation so that the ship node qty reserved in
		// suggested
		// option will be in sync with what is available in inventory.
		Map<String, YFCElement> oPromiseLinePreReservationMap = new HashMap<String, YFCElement>();
		// Pre-reservations are keyed by the promise line's LineId attribute and are matched
		// against promiseLine.getLineId() below.
		fillPrereservationForPromiseLine(root, oPromiseLinePreReservationMap);
		for (Iterator i = colLines.iterator(); i.hasNext();) {

			ArrayList<INVReservationStruct> oMergedList;
			YFSPromiseLineImpl promiseLine = (YFSPromiseLineImpl) i.next();
			if (!promiseLine.isMerchandiseLine()) {
				continue; // do not do business logic in case of
				// non-merchandise lines, optional attributes,
				// charges etc.
			} else if (promiseLine.isSummaryLine()) {
				continue;

			}
			// Choices and pre-reservations are turned into structs with the same five fields the
			// comparator sorts on, so both kinds interleave by node, date and demand type.
			Collection assignments = (Collection) promiseHeader.getBestSolution()
					.getSolutionLineMap().get(promiseLine);
			double dQtyAvailable = 0;
			// For each promise line, get its prereservations.
			YFCElement preReservations = oPromiseLinePreReservationMap
					.get(promiseLine.getLineId());

			Map<INVReservationStruct, YFSPromiseSavedProdChoice> oChoiceMap = new HashMap<INVReservationStruct, YFSPromiseSavedProdChoice>();
			if (assignments != null && assignments.size() > 0) {
				for (Iterator iter3 = assignments.iterator(); iter3.hasNext();) {
					YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) iter3
							.next();
					if (!YFCCommon.isVoid(oHolder.getNodeKey())) {
						INVReservationStruct oNewStruct = new INVReservationStruct();
						oNewStruct.sSegment = promiseLine.getSegment();
						oNewStruct.sSegmentType = promiseLine.getSegmentType();
						oNewStruct.sShipNodekey = oHolder.getNodeKey();
						oNewStruct.shipDate = oHolder.getShipDate();
						oNewStruct.sDemandType = oHolder.getPromiseHeader()
								.getDemandType();

						oChoiceMap.put(oNewStruct, oHolder);
					}
				}
			}

			Map<INVReservationStruct, YFCElement> oReservationMap = new HashMap<INVReservationStruct, YFCElement>();
			// A line with no Reservations child in the input has no pre-reservations, so only its
			// choices are processed.
			if (preReservations != null) {
				YFCNodeList reservations = preReservations
						.getElementsByTagName("Reservation");
				if (reservations != null) {
					for (Iterator iter4 = reservations.iterator(); iter4
							.hasNext();) {
						YFCElement reservation = (YFCElement) iter4.next();

						// This can occur, if prereservations
						// are there, but in new solution, they may not appear.
						// so, mark the status.
						if (!YFCCommon.isVoid(reservation
								.getAttribute("ReservationID"))) {
							if (reservation.hasAttribute("IsNotPreReserved")
									&& YFCCommon
											.equals(reservation
													.getAttribute("IsNotPreReserved"),
													"Y")) {
								setLineStatusReservationAttributes(
										promiseHeader, reservation);
							}
						}

						// A missing DeliveryMethod is filled from the promise line, so the element
						// carries the line's delivery method if it is cancelled below.
						if (YFCCommon.isVoid(reservation
								.getAttribute("DeliveryMethod")))
							reservation.setAttribute("DeliveryMethod",
									promiseLine.getDeliveryMethod());

						INVReservationStruct oNewStruct = new INVReservationStruct();
						oNewStruct.sSegment = promiseLine.getSegment();
						oNewStruct.sSegmentType = promiseLine.getSegmentType();
						oNewStruct.sShipNodekey = reservation
								.getAttribute("ShipNode");
						// A pre-reservation without FirstShipDate sorts with the header's current
						// time as its ship date.
						YFCDate oDate = reservation
								.getDateAttribute("FirstShipDate");
						oNewStruct.shipDate = (oDate == null ? promiseHeader
								.getNow() : oDate.getYTimestamp());
						oNewStruct.sDemandType = reservation
								.getAttribute("DemandType");
						oReservationMap.put(oNewStruct, reservation);

					}
				}
			}
			// merge both reservation struct into one list, so that
			// they can be sorted and used in a specific order
			oMergedList = new ArrayList<INVReservationStruct>();
			if (oChoiceMap.size() > 0) {
				oMergedList.addAll(oChoiceMap.keySet());
			}
			if (oReservationMap.size() > 0) {
				oMergedList.addAll(oReservationMap.keySet());
			}
			// The combined list is sorted with InvReservationStructComparator, so reservations and
			// cancellations for one line run in node, date, demand type and segment order.
			Collections.sort(oMergedList,
					new InvReservationStructComparator());
			if (oMergedList != null && oMergedList.size() > 0) {
				for (Iterator j = oMergedList.iterator(); j.hasNext();) {
					INVReservationStruct oStruct = (INVReservationStruct) j
							.next();
					// The choice map is checked first, so a struct built from a node choice is
					// reserved, and only structs from pre-reservations reach the cancel branch.
					if (oChoiceMap.containsKey(oStruct)) {
						YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) oChoiceMap
								.get(oStruct);
						if (!YFCCommon.isVoid(oHolder.getNodeKey())) {
							callReservationAPI(oEnv, promiseLine, oHolder,
									mapItemPublishDemandData,
									eDemandEventTemplate, rsrvPublishData);
							dQtyAvailable += oHolder.getQtyAssigned();
						}
					} else if (oReservationMap.containsKey(oStruct)) {
						YFCElement reservation = (YFCElement) oReservationMap
								.get(oStruct);

						if (!YFCCommon.isVoid(reservation
								.getAttribute("ReservationID")))
							cancelReservation(reservation, promiseHeader);
					}
				}
			}
		}
		// Cached reservation pool consumption is persisted here unless the property
		// yfs.persitCapacityAdjustments is true.
		if (!YFCConfigurator.getInstance().getBooleanProperty(
				"yfs.persitCapacityAdjustments", false)) {
			INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);
		}

		// All demand changes collected across lines go out as one EXTERNAL_DEMAND_CHANGE event;
		// mapKeyData is filled by makeEventPublishData before raiseEvent reads it.
		if (mapItemPublishDemandData != null
				&& mapItemPublishDemandData.size() > 0) {
			Map mapKeyData = new HashMap();
			YFCDocument docPublishData = YFSInventoryManager
					.makeEventPublishData(oEnv, mapItemPublishDemandData,
							mapKeyData);

			oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
					"INVENTORY_CHANGE",
					"EXTERNAL_DEMAND_CHANGE", null);

		}
		// raise the reservation change event
		if (rsrvPublishData.size() > 0) {
			Map mapKeyData = new HashMap();
			YFCDocument docPublishData = YFSInventoryManager
					.makeEventPublishData(oEnv, rsrvPublishData, mapKeyData);
			oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
					"INVENTORY_CHANGE",
					"RESERVATION_CHANGE", null);

		}

	}

	/**
	 * Maps each PromiseLine's LineId to its direct Reservations child. Lines without one are left
	 * out; a repeated LineId keeps the last element, since HashMap.put replaces earlier values.
	 */
	private void fillPrereservationForPromiseLine(YFCElement root,
			Map<String, YFCElement> oPromiseLinePreReservationMap) {

		root.getChildElement("PromiseLines");
		YFCNodeList promiseLineList = root.getElementsByTagName("PromiseLine");
		YFCElement promiseLine = null;
		for (Iterator itr = promiseLineList.iterator(); itr.hasNext();) {
			promiseLine = (YFCElement) itr.next();
			YFCElement eReservations = promiseLine
					.getChildElement("Reservations");
			// Unlike the override map, a blank LineId is still stored here.
			if (eReservations != null) {
				oPromiseLinePreReservationMap.put(promiseLine
						.getAttribute("LineId"), eReservations);
			}

		}

	}

	/**
	 * Reserves one node choice. It applies the line's parameter overrides, then reserves in this
	 * order: the plain inventory quantity at the node, each substituted item, each procured
	 * quantity, and the work-order quantity with the segment cleared. Finally it restores the
	 * header parameters.
	 */
	private void callReservationAPI(YFSContext oEnv,
			YFSPromiseLineImpl promiseLine,
			YFSPromiseSavedProdChoice oHolder, Map mapItemPublishDemandData,
			YFCElement eDemandEventTemplate, Map rsrvPublishData) {

		YFS_INVENTORY_MAIN_STRUCT oInv = getInvStruct(oEnv, promiseLine,
				oHolder);
		setLineReservationParamaters(promiseLine);

		// oInv takes the line's ID and expiry here, before any helper resets the fields, so these
		// values stay on oInv for both reservations made through it in this method.
		oInv.bCheckInventory = false;
		oInv.sReservationId = this.reservationId;
		oInv.reserveExpirationDate = this.expirationDate;
		// Partial-reservation options use bAllowPartial as it stands after the line override.
		INVFactory.getInstance()
				.getReservationManager(oEnv, oInv.getInvItemOrg())
				.setPartialReservationOptions(oEnv, oInv, this.bAllowPartial, true);

		// dRequiredQty and sShipNode replace the whole-line quantity that getInvStruct set, so
		// only this choice's inventory quantity is reserved at its node.
		if (oHolder.getInvQty() > 0) {
			if (cat.isDebugEnabled())
				cat.debug("************************** Node qty:"
						+ oHolder.getInvQty());

			oInv.dRequiredQty = oHolder.getInvQty();
			oInv.sShipNode = oHolder.getNodeKey();
			YFSAvailabilityManager oAvl = INVFactory.getInstance()
					.getAvailabilityManager(oEnv, oInv.sOrganizationCode);
			oAvl.reserveItemInventory(oEnv, oInv, rsrvPublishData);
			this.setExpirationDate(oInv, oHolder);
			YFSInventoryManager.getAndPutDemandPublishDataToMapIfNeeded(oEnv,
					oInv, oInv.oNewDemand, oInv.dRequiredQty,
					mapItemPublishDemandData, eDemandEventTemplate);

		}
		// The substitute and procurement helpers apply the line overrides again and end with a
		// reset to header values, which changes the instance fields but not oInv.
		if (oHolder.getSubstituteQty() > 0) {
			if (cat.isDebugEnabled())
				cat.debug("************************** Substituted qty:"
						+ oHolder.getSubstituteQty());
			callReservationForEachSubstitutedItem(oEnv, promiseLine, oHolder,
					mapItemPublishDemandData, eDemandEventTemplate,
					rsrvPublishData);
		}
		if (oHolder.getRepelishmentQty() > 0) {
			callReservationForProcuredQty(oEnv, promiseLine, oHolder,
					mapItemPublishDemandData, eDemandEventTemplate,
					rsrvPublishData);
		}

		// Reuses oInv from the inventory reservation above, so the work-order reservation keeps
		// the line's reservation ID even after the helpers have reset the fields.
		if (oHolder.getWorkOrderQty() > 0) {
			if (cat.isDebugEnabled())
				cat.debug("************************** Segment change qty:"
						+ oHolder.getWorkOrderQty());
			oInv.dRequiredQty = oHolder.getWorkOrderQty();
			oInv.sShipNode = oHolder.getNodeKey();
			// The segment is cleared for the work-order quantity, while the inventory quantity
			// above kept the line's segment.
			oInv.sSegment = "";
			YFSAvailabilityManager oAvl = INVFactory.getInstance()
					.getAvailabilityManager(oEnv, oInv.sOrganizationCode);
			oAvl.reserveItemInventory(oEnv, oInv, rsrvPublishData);
			this.setExpirationDate(oInv, oHolder);
			YFSInventoryManager.getAndPutDemandPublishDataToMapIfNeeded(oEnv,
					oInv, oInv.oNewDemand, oInv.dRequiredQty,
					mapItemPublishDemandData, eDemandEventTemplate);

		}

		// Restores the header values so the next line does not inherit this line's override.
		resetReservationParamaters(this.headerReservationParameterElement);

	}

	/**
	 * Builds a new inventory struct from the line and choice. dRequiredQty starts as the whole
	 * line quantity and callers replace it; item, UOM and product class come from the line unless
	 * the caller overwrites them.
	 */
	private YFS_INVENTORY_MAIN_STRUCT getInvStruct(YFSContext oEnv,
			YFSPromiseLineImpl promiseLine,
			YFSPromiseSavedProdChoice oHolder) {
		YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
		oInv.sItemId = promiseLine.getItem_Id();
		oInv.sUOM = promiseLine.getUom();
		oInv.sProductClass = promiseLine.getProduct_Class();
		oInv.bIgnorePromised = promiseLine.getPromiseHeader()
				.isIgnorePromised();
		oInv.sDemandType = promiseLine.getPromiseHeader().getDemandType();
		oInv.sOrganizationCode = promiseLine.getPromiseHeader()
				.getOrganizationCode();
		oInv.sItemOrganizationCode = promiseLine.getPromiseHeader()
				.getItemOrganizationCode();
		oInv.sEnterpriseCode = promiseLine.getPromiseHeader().getEnterpriseCode();
		oInv.tRequiredShipDate = oHolder.getShipStartTS();
		// A ship start before today, per the YCP transaction cache, is replaced by the database
		// date. This clamped value is what the struct holds during the tag lookup below; the final
		// value is the choice's ship date.
		if (YFCDateUtils.LT(oInv.tRequiredShipDate,
				((YCPTransactionCache) oEnv.getTransactionCache("YCP"))
						.getTodayDateOnly(), true))
			oInv.tRequiredShipDate = (oEnv.getDBDate());

		// Node control is considered and both safety factors apply unless the header explicitly
		// says "N".
		oInv.bConsiderInventoryNodeControl = true; 
		oInv.dRequiredQty = promiseLine.getTotalRequiredQty();
		oInv.bApplyOnhandSafetyFactor = true;
		oInv.bApplyFutureSafetyFactor = true;
		if (YFCCommon
				.equals("N", promiseLine.getPromiseHeader().getApplyOnhandSafetyFactor()))
			oInv.bApplyOnhandSafetyFactor = false;
		if (YFCCommon
				.equals("N", promiseLine.getPromiseHeader().getApplyFutureSafetyFactor()))
			oInv.bApplyFutureSafetyFactor = false;

		oInv.colTagFilterCriteria = new ArrayList<>();

		// When the line asks for tag attributes, the tag filter is added and the tag record is
		// looked up by inventory item key.
		if ((promiseLine.getTagAttributeRequest() != null)
				&& (!promiseLine.getTagAttributeRequest()
						.areAllAttributesEmpty())
		
		)

		{
			oInv.colTagFilterCriteria.add(promiseLine.getTagAttributeRequest());
			YFSAvailabilityManager oAvl = INVFactory.getInstance()
					.getAvailabilityManager(oEnv, oInv.sOrganizationCode);
			YFS_Inventory_Item invItem = oAvl.getInventoryItem(oEnv, oInv);
			// If the inventory item row does not exist yet, it is inserted for the org-item
			// cross-reference on the struct so the tag lookup has a key.
			if (invItem == null) {
				YFSInventoryUpdate oUpd = INVFactory.getInstance()
						.getInventoryUpdate(oEnv, oInv.getInvItemOrg());
				invItem = oUpd.insertInventoryItem(oEnv,
						oInv.oInventoryOrgItemXref.sOrganizationCode,
						oInv.oInventoryOrgItemXref.sItemId,
						oInv.oInventoryOrgItemXref.sUOM,
						oInv.oInventoryOrgItemXref.sProductClass);
			}

			oInv.oTag = INVFactory
					.getInstance()
					.getInventoryUpdate(oEnv, oInv.getInvItemOrg())
					.getTagRecordFromCriteria(oEnv,
							promiseLine.getTagAttributeRequest(),
							promiseLine.getItemObject(),
							invItem.getInventory_Item_Key());
			// sInventoryTagKey is set only when a matching tag record is found.
			if (oInv.oTag != null)
				oInv.sInventoryTagKey = oInv.oTag.getInventory_Tag_Key();
		}
		oInv.sSegment = promiseLine.getSegment();
		oInv.sSegmentType = promiseLine.getSegmentType();
		// Pass the product availability date.
		oInv.tProdAvailDate = oHolder.getInvnetoryAvailibilityDate();
		// Ship date is taken from the choice without the past-date clamp applied above.
		oInv.tRequiredShipDate = oHolder.getShipDate();
		if (!YFCCommon.isVoid(promiseLine.getMinShipByDate()))
			oInv.tMinShipByDate = promiseLine.getMinShipByDate().getYDate();
		// A blank delivery method adds nothing to colDeliveryMethod.
		if (!YFCCommon.isStringVoid(promiseLine.getDeliveryMethod()))
			oInv.colDeliveryMethod.add(promiseLine.getDeliveryMethod());
		return oInv;
	}

	/**
	 * Writes the header XML, then the PromiseLines, then a SuggestedOption section. The
	 * SuggestedOption is added only when a best solution exists and the reserveAvailableInventory
	 * template has a SuggestedOption child.
	 */
	private YFCDocument formOutput(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader, boolean bIncludeReservation) {
		YFCElement tmpOption;
		YFCElement tmpSuggestedOption;
		YFCDocument outDoc = YFCDocument.createDocument("PromiseHeader");

		promiseHeader.getMyXML(outDoc.getDocumentElement(), null);

		YFCElement rootElement = outDoc.getDocumentElement();
		appendPromiseLineElement(oEnv, promiseHeader, rootElement,
				bIncludeReservation);
		tmpSuggestedOption = null;
		tmpOption = null;
		// The template decides what is written: the Option element shapes the best solution's XML,
		// and UnavailableLines/UnavailableLine controls the unavailable-line details.
		if (promiseHeader.getBestSolution() != null) {
			YFCDocument tmpReserveAvailableInventory = YCPTemplateManager
					.getInstance().getAPITemplate(oEnv,
							"reserveAvailableInventory", null, null);
			if (tmpReserveAvailableInventory != null) {
				tmpSuggestedOption = tmpReserveAvailableInventory
						.getDocumentElement().getChildElement(
								"SuggestedOption");
				if (tmpSuggestedOption != null) {
					YFCElement templateUnAvailLines = tmpSuggestedOption
							.getChildElement("UnavailableLines");
					YFCElement templateUnAvailableLine = templateUnAvailLines != null ? templateUnAvailLines
							.getChildElement("UnavailableLine")
							: null;
					tmpOption = tmpSuggestedOption.getChildElement("Option");

					YFSPromiseSolution bestSolution = promiseHeader
							.getBestSolution();
					YFCElement suggestedOption = outDoc.getDocumentElement()
							.createChild("SuggestedOption");
					if (bestSolution != null) {
						YFCElement Option = bestSolution
								.getXML(
										YFCDocument.createDocument("SuggestedOption"),
										tmpOption);
						if (Option != null)
							suggestedOption.importNode(Option);
					}
					// Unavailable lines are written only when the template has an UnavailableLine
					// element under UnavailableLines.
					if (tmpReserveAvailableInventory == null
							|| templateUnAvailableLine != null)
						promiseHeader.getUnavailableLinesXML(suggestedOption,
								templateUnAvailableLine);
				}
			}
		}

		if (cat.isDebugEnabled())
			cat.debug("Out:" + outDoc.getString());

		return outDoc;
	}

	/**
	 * Loads the header parameters into the fields. ReservationID is copied even when blank,
	 * ExpirationDate only when present, and the two flags only when their attributes exist, so
	 * missing flags keep their current values.
	 */
	private void setReservationParamaters(YFCElement eReservation) {
		if (eReservation == null) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("Element", "ReservationParameters");
			throw ex;
		}
		// No override check here; per-line IDs replace this value only inside
		// setLineReservationParamaters.
		this.reservationId = eReservation.getAttribute("ReservationID");
		YTimestamp s = (YTimestamp) eReservation
				.getYTimestampAttribute("ExpirationDate");
		if (s != null)
			this.expirationDate = s;
		if (eReservation.hasAttribute("AllowMultipleReservations"))
			this.bAllowMultiple = eReservation
					.getBooleanAttribute("AllowMultipleReservations");
		if (eReservation.hasAttribute("AllowPartialReservation"))
			this.bAllowPartial = eReservation
					.getBooleanAttribute("AllowPartialReservation");
	}

	/**
	 * Same as setReservationParamaters except for the expiry: it is copied even when absent. A
	 * header without ExpirationDate therefore clears any expiry set by a line override or by
	 * setExpirationDate.
	 */
	private void resetReservationParamaters(YFCElement eReservation) {
		if (eReservation == null) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("Element", "ReservationParameters");
			throw ex;
		}
		this.reservationId = eReservation.getAttribute("ReservationID");
		YTimestamp s = (YTimestamp) eReservation
				.getYTimestampAttribute("ExpirationDate");
		// This null reset is what lets setExpirationDate fill expirationDate again from the next
		// reservation.
		this.expirationDate = s ;
		if (eReservation.hasAttribute("AllowMultipleReservations"))
			this.bAllowMultiple = eReservation
					.getBooleanAttribute("AllowMultipleReservations");
		if (eReservation.hasAttribute("AllowPartialReservation"))
			this.bAllowPartial = eReservation
					.getBooleanAttribute("AllowPartialReservation");
	}

	/**
	 * Applies a line's own ReservationParameters to the fields for the reservations that follow.
	 * When a line has none, the fields keep their current values.
	 */
	private void setLineReservationParamaters(YFSPromiseLineImpl promiseLine) {

		String lineId = promiseLine.getLineId();

		YFCElement eReservation = (YFCElement) overrideReservationParameterMap
				.get(lineId);
		// A bundle component without its own parameters uses its parent's, and that entry is
		// cached under the component's LineId. getReservationId and getExpirationDate rely on this
		// cache to see the parent's override for a component.
		if ((eReservation == null) && promiseLine.isBundleComponent()) {
			String parentLineId = promiseLine.getBundleParentLineId();
			eReservation = (YFCElement) overrideReservationParameterMap
					.get(parentLineId);
			if (eReservation != null) {
				this.overrideReservationParameterMap
						.put(lineId, eReservation);
			}

		}
		if (eReservation == null) {
			return;
		}

		// A blank override ReservationID keeps the current ID, while a present ExpirationDate or
		// flag replaces the current value.
		if (!YFCCommon.isVoid(eReservation
				.getAttribute("ReservationID"))) {
			this.reservationId = eReservation
					.getAttribute("ReservationID");
		}
		YTimestamp s = eReservation
				.getYTimestampAttribute("ExpirationDate");
		if (s != null) {
			this.expirationDate = s;
		}
		if (eReservation.hasAttribute("AllowMultipleReservations")) {
			this.bAllowMultiple = eReservation
					.getBooleanAttribute("AllowMultipleReservations");
		}
		if (eReservation.hasAttribute("AllowPartialReservation")) {
			this.bAllowPartial = eReservation
					.getBooleanAttribute("AllowPartialReservation");
		}
	}

	/**
	 * Builds the override map once per instance from every PromiseLine with a non-blank LineId and
	 * a ReservationParameters child; later calls reuse the existing map.
	 */
	private void setLineOverrideReservationParameterMap() {
		if (null == this.overrideReservationParameterMap) {
			this.overrideReservationParameterMap = new HashMap();
			YFCNodeList promiseLineList = this.root
					.getElementsByTagName("PromiseLine");
			YFCElement ele = null;
			String lineId = null;
			Iterator itr = promiseLineList.iterator();
			while (itr.hasNext()) {
				ele = (YFCElement) itr.next();
				lineId = ele.getAttribute("LineId");
				// Lines without a LineId cannot be looked up later, so they are skipped.
				if (YFCCommon.isVoid(lineId)) {
					continue;
				}
				if (null != ele
						.getChildElement("ReservationParameters")) {
					this.overrideReservationParameterMap
							.put(lineId, ele
									.getChildElement("ReservationParameters"));
				}
			}
		}
	}

	/**
	 * Runs after each reservation call. It fills expirationDate from the struct while still null
	 * and records the struct's expiry for the topmost supported line the first time that line
	 * reserves.
	 */
	private void setExpirationDate(YFS_INVENTORY_MAIN_STRUCT oInv, YFSPromiseSavedProdChoice oHolder) {
		
		if (this.expirationDate == null) {
			this.expirationDate = oInv.reserveExpirationDate;
		}
		
		// Remember the first expiration date reserved for the supported line.
		YFSPromiseLine oParentPromiseLine = getSupportedPromiseLineForCurrentLine(oHolder.getPromiseLine());
		// The first recorded expiry wins; later reservations for the same topmost line do not
		// replace it.
		String lineId = oParentPromiseLine.getLineId();
		if (YFCCommon.isVoid(promiseLineReservationExpirationDate.get(lineId))){
			promiseLineReservationExpirationDate.put(lineId, oInv.reserveExpirationDate);
		}
	}

	/**
	 * Adds one PromiseLine element per merchandise line of the best solution under a new
	 * PromiseLines element, each shaped by the template's PromiseLine element, and sets
	 * TotalNumberOfRecords to how many were added.
	 */
	private void appendPromiseLineElement(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader,
			YFCElement retVal, boolean bIncludeReservation) {
		YFCElement promiseLineTemplate;
		if (promiseHeader.getBestSolution() == null)
			return;
		promiseHeader.getBestSolution().getSolutionLineMap();
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"PromiseLines");
		retVal.appendChild(listChild);
		Collection col = promiseHeader.getBestSolution()
				.getSolutionLineMap().keySet();
		int iTotalNumberOfRecords = 0;
		YFCDocument doc = retVal.getOwnerDocument();
		YFCDocument template = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "reserveAvailableInventory", doc, null);
		promiseLineTemplate = null;
		YFCElement promiseLinesTemplate = null;
		YFCElement templateElement = null;
		// Lines come in the solution map's key order, not the order used for reserving.
		for (Iterator i = col.iterator(); i.hasNext();) {
			YFSPromiseLine anObj = (YFSPromiseLine) i.next();

			if (!anObj.isMerchandiseLine()) {
				continue; // do not do business logic in case of
				// non-merchandise lines, optional attributes,
				// charges etc.
			}
			// Only merchandise lines are counted, so TotalNumberOfRecords can be lower than the
			// number of lines in the solution.
			iTotalNumberOfRecords++;

			if (template != null) {
				templateElement = template.getDocumentElement();
				if (templateElement != null) {
					promiseLinesTemplate = templateElement
							.getChildElement("PromiseLines");
					if (promiseLinesTemplate != null) {
						promiseLineTemplate = promiseLinesTemplate
								.getChildElement("PromiseLine");
					}
				}
			}
			YFCElement child = (YFCElement) anObj.getXML(listChild
					.getOwnerDocument(), promiseLineTemplate,
					"PromiseLine");
			// This attribute is removed from each generated PromiseLine before it is added to the
			// output.
			child.removeAttribute("BundleParentHasShipToAddress");

			appendReservationElement(oEnv, anObj, child, bIncludeReservation);
			listChild.appendChild(child);
		}
		listChild.setAttribute("TotalNumberOfRecords",
				iTotalNumberOfRecords);
	}

	/**
	 * Adds a Reservations element with quantity totals to a PromiseLine element and, only when
	 * reservations were made, one Reservation child per procured source, per substitute and for
	 * the plain node quantity of each node-assigned choice.
	 */
	private void appendReservationElement(YFSContext oEnv, YFSPromiseLine anObj,
			YFCElement child, boolean bIncludeReservation) {
		YFSPromiseHeaderFI promiseHeader = (YFSPromiseHeaderFI) anObj.getPromiseHeader();
		Map solutionLineMap = promiseHeader.getBestSolution()
				.getSolutionLineMap();
		YFCElement eReservations = child
				.createChild("Reservations");

		Collection assignments = (Collection) solutionLineMap
				.get(anObj);
		// For example, a line requiring 10 with 7 assigned gives TotalReservedQty 7 when
		// reserving, or 0 when refused, while AvailableQty stays 7 and QtyToBeReserved stays 10.
		if (bIncludeReservation)
			eReservations
					.setAttribute(
							"TotalReservedQty",
							YFSPromiseUtil.getAssignedQty(promiseHeader
									.getBestSolution(), anObj));
		else
			// Nothing is reserved
			eReservations
					.setAttribute("TotalReservedQty", 0L);
		// The quantity available by scheduling is shown as well.
		eReservations
				.setAttribute(
						"AvailableQty",
						YFSPromiseUtil.getAssignedQty(promiseHeader
								.getBestSolution(), anObj));
		// Required quantity is the line total, whatever was placed.
		eReservations.setAttribute("QtyToBeReserved", anObj
				.getTotalRequiredQty());

		// A refused reservation stops here, so no Reservation children or template lookup are
		// produced.
		if (!bIncludeReservation) {
			return;
		}
		YFCDocument doc = child.getOwnerDocument();
		YFCDocument template =
			YCPTemplateManager.getInstance().getAPITemplate(oEnv,
					"reserveAvailableInventory", doc, null);
		YFCElement shipNodeTemplate = null;
		if( template != null ) {
			YFCElement templateElement = template.getDocumentElement();
			if( templateElement != null ) {
				YFCElement promiseLinesTemplate = templateElement
				.getChildElement("PromiseLines");
				if( promiseLinesTemplate != null ) {
					YFCElement promiseLineTemplate = promiseLinesTemplate
					.getChildElement("PromiseLine");
					if( promiseLineTemplate != null ) {
						YFCElement reservationsTemplate = promiseLineTemplate
					.getChildElement("Reservations");
						if( reservationsTemplate != null ) {
							YFCElement reservationTemplate = reservationsTemplate
					.getChildElement("Reservation");
							if( reservationTemplate != null ) {
								 shipNodeTemplate = reservationTemplate
						.getChildElement("ShipNode");
														
							}
						}
					}
				}
			}
		}
		// Choices without a node key add no Reservation children.
		for (Iterator j = assignments.iterator(); j.hasNext()
				&& bIncludeReservation;) {
			YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j
					.next();
			if (YFCCommon
					.isVoid(oHolder.getNodeKey()))
				continue;
			// add procured or substituted lines
			if (oHolder.getRepelishmentQty() > 0) {

				// Procured elements come first, then substitutes, then the plain node quantity,
				// matching the groups that callReservationAPI reserves.
				appendProcurementXML(
						oEnv, promiseHeader, oHolder, eReservations);

			}
			if (oHolder.getSubstituteQty() > 0) {

				appendSubstitutedXML(
						oEnv, promiseHeader, oHolder, eReservations);
			}

			// Only the plain inventory quantity is reported here; the work-order quantity does not
			// get its own Reservation element.
			if (oHolder.getInvQty() > 0) {
				YFCElement eReservation = this
						.getReservationElement(oEnv, 
								promiseHeader, oHolder, eReservations);
				eReservations.appendChild(eReservation);
				eReservation.setAttribute("ShipNode", oHolder
						.getNodeKey());
				eReservation.setAttribute("ReservedQty", oHolder
						.getInvQty());
				eReservation.setAttribute("IsSubstituted", "N");
				eReservation.setAttribute("IsProcured", "N");
				eReservation.setAttribute("ProcureToNode",
						"");
				eReservation.setAttribute(
						"QuantityFromUnplannedInventory",
						oHolder
								.getQuantityFromUnplannedInventory());
				// The ShipNode detail element is added only when the template asks for it under
				// Reservation, and is skipped when the node cannot be found.
				if (shipNodeTemplate != null &&
						oHolder.getNodeKey() != null && 
						oEnv != null && doc != null) {
				
					YFCElement shipNodeXML = getShipNodeXML(oEnv, doc, shipNodeTemplate,oHolder.getNodeKey());
					if ( shipNodeXML != null) {
						eReservation.appendChild(shipNodeXML);
					}
				}
			}
		}
	}

	/**
	 * Writes one Reservation per replenishment choice of a node choice. ShipNode is the source
	 * node and ProcureToNode is the choice's own node.
	 */
	private void appendProcurementXML(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader,
			YFSPromiseSavedProdChoice oHolder, YFCElement eReservations) {
		List replenChoices;
		YFCElement eReservation;
		if (oHolder.getReplenChoices() != null) {
			replenChoices = (List) oHolder.getReplenChoices();
			for (Iterator i = replenChoices.iterator(); i.hasNext();) {
				YFSPromiseSavedProdChoice supportSavedChoice = (YFSPromiseSavedProdChoice) i
						.next();
				// Common attributes come from the receiving choice, then ShipNode, quantity and
				// dates are overwritten from the source choice.
				eReservation = getReservationElement(
						oEnv, promiseHeader, oHolder, eReservations);
				eReservations.appendChild(eReservation);
				eReservation.setAttribute("ShipNode",
						supportSavedChoice.getNodeKey());
				eReservation.setAttribute("ReservedQty",
						supportSavedChoice.getQtyAssigned());
				eReservation.setAttribute("IsSubstituted", "N");
				eReservation.setAttribute("IsProcured", "Y");
				// ProcureToNode records where the procured quantity goes, while ShipNode now names
				// where it comes from.
				eReservation.setAttribute("ProcureToNode", oHolder
						.getNodeKey());

				YDate tRequiredShipDate = ((YTimestamp) supportSavedChoice
						.getShipStartTS()).getYDate();
				// A source ship start before today is reported as the database date, the same
				// clamp getReservationElement applies.
				if (YFCDateUtils
						.LT(
								tRequiredShipDate,
								((YCPTransactionCache) oEnv
										.getTransactionCache("YCP"))
										.getTodayDateOnly(), true))
					tRequiredShipDate = (oEnv.getDBDate()
							.getYDate());
				eReservation.setAttribute("ShipDate",
						tRequiredShipDate);
				eReservation.setAttribute(
						"ReservationNodeShipDate", tRequiredShipDate);
				eReservation.setAttribute(
						"ProductAvailabilityDate",
						supportSavedChoice
								.getInvnetoryAvailibilityDate());
			}
		}
	}

	/**
	 * Writes substitute reservations. A substitute with replenishment gives one element per
	 * procurement source, flagged both substituted and procured; otherwise it gives one element at
	 * the substitute's node with its quantity from unplanned inventory.
	 */
	private void appendSubstitutedXML(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader,
			YFSPromiseSavedProdChoice oHolder, YFCElement eReservations) {

		YFCElement eReservation;
		if (oHolder.getSubstituteChoices() != null) {
			Collection subsChoices = oHolder
					.getSubstituteChoices();
			for (Iterator i = subsChoices.iterator(); i.hasNext();) {
				YFSPromiseSavedProdChoice supportSavedChoice = (YFSPromiseSavedProdChoice) i
						.next();

				// Each element starts from the original choice's attributes, so item, product
				// class and UOM must be overwritten with the substitute's values.
				if (supportSavedChoice.getRepelishmentQty() > 0) {
					for (Iterator prc = supportSavedChoice
							.getReplenChoices().iterator(); prc.hasNext();) {
						YFSPromiseSavedProdChoice procureChoice = (YFSPromiseSavedProdChoice) prc
								.next();
						eReservation = getReservationElement(
								oEnv, promiseHeader, oHolder,
								eReservations);
						eReservations.appendChild(eReservation);
						eReservation.setAttribute("ShipNode",
								procureChoice.getNodeKey());
						eReservation.setAttribute("ReservedQty",
								procureChoice.getQtyAssigned());
						eReservation.setAttribute("IsSubstituted",
								"Y");
						eReservation.setAttribute("IsProcured",
								"Y");

						eReservation.setAttribute("ItemID",
								supportSavedChoice.getItemID());
						eReservation.setAttribute(
								"ProductClass", supportSavedChoice
										.getProductClass());
						eReservation.setAttribute(
								"UnitOfMeasure", supportSavedChoice
										.getUOM());
						eReservation
								.setAttribute(
										"ProductAvailabilityDate",
										procureChoice
												.getInvnetoryAvailibilityDate());
					}
				} else {
					// Non-procured substitutes report QuantityFromUnplannedInventory; procured
					// ones do not.
					eReservation = getReservationElement(
							oEnv, promiseHeader, oHolder, eReservations);
					eReservations.appendChild(eReservation);
					eReservation.setAttribute("ShipNode",
							supportSavedChoice.getNodeKey());
					eReservation.setAttribute("ReservedQty",
							supportSavedChoice.getQtyAssigned());
					eReservation.setAttribute("IsSubstituted", "Y");
					eReservation.setAttribute("IsProcured", "N");

					eReservation.setAttribute("ItemID",
							supportSavedChoice.getItemID());
					eReservation.setAttribute("ProductClass",
							supportSavedChoice.getProductClass());
					eReservation.setAttribute(
							"UnitOfMeasure", supportSavedChoice.getUOM());
					eReservation.setAttribute(
							"ProductAvailabilityDate",
							supportSavedChoice
									.getInvnetoryAvailibilityDate());
					eReservation.setAttribute(
							"QuantityFromUnplannedInventory",
							supportSavedChoice
									.getQuantityFromUnplannedInventory());
				}
			}
		}
	}

	/**
	 * Creates a Reservation child with the attributes common to all output rows, taken from the
	 * choice and its line. Callers then overwrite ShipNode, quantities and item fields as needed.
	 */
	private YFCElement getReservationElement(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader,
			YFSPromiseSavedProdChoice oHolder,
			YFCElement eReservations) {

		YFCElement element = eReservations.createChild("Reservation");
		boolean includeAll = false;
		element.setAttribute("ShipNode", oHolder.getNodeKey());
		element.setAttribute("MergeNode", oHolder.getMergeNode());
		YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,
				oHolder.getNodeKey());
		String sOrgCode = promiseHeader.getOrganizationCode();

		// ExternalNode is "N" only when the node's owner key equals the header's organization
		// code.
		if (YFCUtils.equals(oShipNode.getOwner_Key(), sOrgCode)) 
			element.setAttribute("ExternalNode", "N");
		else
			element.setAttribute("ExternalNode", "Y");

		YDate tRequiredShipDate = ((YTimestamp) oHolder.getShipStartTS())
				.getYDate();
		// A ship start before today becomes the database date, so past dates are not reported.
		if (YFCDateUtils
				.LT(
						tRequiredShipDate,
						((YCPTransactionCache) oEnv.getTransactionCache("YCP"))
								.getTodayDateOnly(), true))
			tRequiredShipDate = (oEnv.getDBDate().getYDate());
		element.setAttribute("ShipDate", tRequiredShipDate);
		element.setAttribute("ReservationNodeShipDate", tRequiredShipDate);

		// Assigns the shared expirationDate field, not a local, so after output the field holds
		// the expiry of the last element built.
		expirationDate = getExpirationDate(oHolder.getPromiseLine());
		// An expiry equal to HIGH_DATE is left out of the element.
		if (!YFCDateUtils.EQ(expirationDate, YFCDate.HIGH_DATE, true))
			element.setAttribute("ExpirationDate", expirationDate);
		element.setAttribute("ItemID", oHolder.getPromiseLine().getItem_Id());
		element.setAttribute("ProductClass", oHolder.getPromiseLine().getProduct_Class());
		element.setAttribute("UnitOfMeasure", oHolder.getPromiseLine().getUom());
		element.setAttribute("ReservationID",
				this.getReservationId(oHolder.getPromiseLine()));
		// Bundle parents report the product availability date; other lines report the inventory
		// availability date.
		if (oHolder.getPromiseLine().isBundleParent()) {
			element.setAttribute("ProductAvailabilityDate",
					oHolder.getProductAvailibilityDate());
		}
		else {
			element.setAttribute("ProductAvailabilityDate",
					oHolder.getInvnetoryAvailibilityDate());
		}
		return element;
	}
	

	/**
	 * Returns the line's own non-blank override ReservationID, else the current field value. A
	 * bundle component gets its parent's ID here only after setLineReservationParamaters has
	 * cached the parent's entry under the component's id.
	 */
	private String getReservationId(YFSPromiseLine promiseLine) {
		String lineId = promiseLine.getLineId();
		YFCElement eReservation = (YFCElement) this.overrideReservationParameterMap
				.get(lineId);
		if (eReservation == null) {
			return this.reservationId;
		}
		if (!YFCCommon.isVoid(eReservation
				.getAttribute("ReservationID"))) {
			return eReservation.getAttribute("ReservationID");
		} else {
			return this.reservationId;
		}
	}

	/**
	 * Picks the expiry to report in this order: the line override's ExpirationDate, then the first
	 * expiry recorded for this LineId by setExpirationDate, then the header's ExpirationDate.
	 */
	private YTimestamp getExpirationDate(YFSPromiseLine promiseLine) {
		String lineId = promiseLine.getLineId();
		YFCElement eReservation = (YFCElement) this.overrideReservationParameterMap
				.get(lineId);
		if (YFCCommon.isVoid(eReservation)
				|| YFCCommon.isVoid(eReservation
						.getAttribute("ExpirationDate"))) {
			if (!YFCCommon.isVoid(promiseLineReservationExpirationDate.get(lineId))) {
				return promiseLineReservationExpirationDate.get(lineId);
			}
			// setExpirationDate records expiries under the topmost supported line's LineId, so
			// this lookup finds a recorded value only for lines that are that topmost line.
			return headerReservationParameterElement.getYTimestampAttribute("ExpirationDate");
		}
		return eReservation.getYTimestampAttribute("ExpirationDate");
	}

	/**
	 * Reserves each substitute choice that has a positive quantity. The struct is built from the
	 * line but its item, product class and UOM are replaced with the substitute's; the reservation
	 * is made directly or, when the substitute is procured, once per procurement source.
	 */
	private void callReservationForEachSubstitutedItem(YFSContext oEnv,
			YFSPromiseLineImpl promiseLine,
			YFSPromiseSavedProdChoice oHolder, Map mapItemPublishDemandData,
			YFCElement eDemandEventTemplate, Map rsrvPublishData) {

		YFS_INVENTORY_MAIN_STRUCT oInv;
		Collection subsChoices = (Collection) oHolder.getSubstituteChoices();

		// Overrides are applied again here because callReservationAPI may not have been the last
		// to set the fields.
		setLineReservationParamaters(promiseLine);

		for (Iterator i = subsChoices.iterator(); i.hasNext();) {
			YFSPromiseSavedProdChoice supportSavedChoice = (YFSPromiseSavedProdChoice) i
					.next();

			oInv = getInvStruct(oEnv, promiseLine, supportSavedChoice);
			oInv.bCheckInventory = false;
			oInv.sReservationId = this.reservationId;
			oInv.reserveExpirationDate = this.expirationDate;
			// A substitute with zero assigned quantity reserves nothing.
			if (supportSavedChoice.getQtyAssigned() > 0) {
				oInv.dRequiredQty = supportSavedChoice.getQtyAssigned();
				oInv.sShipNode = supportSavedChoice.getNodeKey();
				oInv.sItemId = supportSavedChoice.getItemID();
				oInv.sProductClass = supportSavedChoice.getProductClass();
				oInv.sUOM = supportSavedChoice.getUOM();
				oInv.tProdAvailDate = supportSavedChoice
						.getInvnetoryAvailibilityDate();
				// Expiries are recorded against the original choice, so they land on the line that
				// owns the substitution.
				if (supportSavedChoice.getRepelishmentQty() <= 0) {
					YFSAvailabilityManager oAvl = INVFactory.getInstance()
							.getAvailabilityManager(oEnv,
									oInv.sOrganizationCode);
					oAvl.reserveItemInventory(oEnv, oInv, rsrvPublishData);
					this.setExpirationDate(oInv, oHolder);
					YFSInventoryManager
							.getAndPutDemandPublishDataToMapIfNeeded(oEnv, oInv,
									oInv.oNewDemand, oInv.dRequiredQty,
									mapItemPublishDemandData,
									eDemandEventTemplate);

				} else {
					// The same struct, already carrying the substitute item, is passed on, so the
					// procured quantity is reserved for the substitute item at each source node.
					this.callReservationForSubstitutedProcuredQty(oEnv, oInv,
							supportSavedChoice, mapItemPublishDemandData,
							eDemandEventTemplate, rsrvPublishData);
					
				}
			}
		}
		// Restores header values, so callReservationAPI's later steps run with header fields until
		// callReservationForProcuredQty applies the overrides again.
		resetReservationParamaters(this.headerReservationParameterElement);
	}

	/**
	 * Reserves a procured substitute once per replenishment choice by reusing one struct. Each
	 * pass replaces quantity, node and availability date; item and segment stay as the caller set
	 * them.
	 */
	private void callReservationForSubstitutedProcuredQty(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSPromiseSavedProdChoice oHolder, Map mapItemPublishDemandData,
			YFCElement eDemandEventTemplate, Map rsrvPublishData) {
		Collection replenishChoices = (Collection) oHolder
				.getReplenChoices();
		for (Iterator i = replenishChoices.iterator(); i.hasNext();) {
			YFSPromiseSavedProdChoice supportSavedChoice = (YFSPromiseSavedProdChoice) i
					.next();
			// ID and expiry come from the fields, which still hold the line override because the
			// caller resets them only after its loop.
			oInv.bCheckInventory = false;
			oInv.sReservationId = this.reservationId;
			oInv.reserveExpirationDate = this.expirationDate;
			if (supportSavedChoice.getQtyAssigned() > 0) {
				oInv.dRequiredQty = supportSavedChoice.getQtyAssigned();
				oInv.sShipNode = supportSavedChoice.getNodeKey();
				oInv.tProdAvailDate = supportSavedChoice
						.getInvnetoryAvailibilityDate();
				YFSAvailabilityManager oAvl = INVFactory.getInstance()
						.getAvailabilityManager(oEnv, oInv.sOrganizationCode);
				oAvl.reserveItemInventory(oEnv, oInv, rsrvPublishData);
				this.setExpirationDate(oInv, oHolder);
				YFSInventoryManager.getAndPutDemandPublishDataToMapIfNeeded(
						oEnv, oInv, oInv.oNewDemand, oInv.dRequiredQty,
						mapItemPublishDemandData, eDemandEventTemplate);

			}
		}

	}

	/**
	 * Reserves the original item once per replenishment choice of a node choice, with a fresh
	 * struct each time at the source node, and records expiries against the receiving choice.
	 */
	private void callReservationForProcuredQty(YFSContext oEnv,
			YFSPromiseLineImpl promiseLine,
			YFSPromiseSavedProdChoice oHolder, Map mapItemPublishDemandData,
			YFCElement eDemandEventTemplate, Map rsrvPublishData) {
		YFS_INVENTORY_MAIN_STRUCT oInv;
		Collection replenishChoices = (Collection) oHolder
				.getReplenChoices();
		setLineReservationParamaters(promiseLine);
		for (Iterator i = replenishChoices.iterator(); i.hasNext();) {
			YFSPromiseSavedProdChoice supportSavedChoice = (YFSPromiseSavedProdChoice) i
					.next();
			// getInvStruct is built from the source choice, so ship dates and availability date
			// come from where the stock is procured.
			oInv = getInvStruct(oEnv, promiseLine, supportSavedChoice);
			oInv.bCheckInventory = false;
			oInv.sReservationId = this.reservationId;
			oInv.reserveExpirationDate = this.expirationDate;
			if (supportSavedChoice.getQtyAssigned() > 0) {
				oInv.dRequiredQty = supportSavedChoice.getQtyAssigned();
				oInv.sShipNode = supportSavedChoice.getNodeKey();
				oInv.tProdAvailDate = supportSavedChoice
						.getInvnetoryAvailibilityDate();
				YFSAvailabilityManager oAvl = INVFactory.getInstance()
						.getAvailabilityManager(oEnv, oInv.sOrganizationCode);
				oAvl.reserveItemInventory(oEnv, oInv, rsrvPublishData);
				this.setExpirationDate(oInv, oHolder);
				YFSInventoryManager.getAndPutDemandPublishDataToMapIfNeeded(
						oEnv, oInv, oInv.oNewDemand, oInv.dRequiredQty,
						mapItemPublishDemandData, eDemandEventTemplate);

			}
		}
		// Restores header values after this line's procurement reservations.
		resetReservationParamaters(this.headerReservationParameterElement);
	}

	/**
	 * Follows supported-line links until a line has none and returns that topmost line; a line
	 * that supports no other line returns itself.
	 */
	private YFSPromiseLine getSupportedPromiseLineForCurrentLine(YFSPromiseLine oPromiseLine) {
		YFSPromiseLine oParentPromiseLine = oPromiseLine.getPromiseLineExtension().getSupportedLine();
		
		if (!YFCCommon.isVoid(oParentPromiseLine)) {
			return getSupportedPromiseLineForCurrentLine(oParentPromiseLine);
		}
		
		return oPromiseLine;
	}

	/**
	 * Returns the node's XML shaped by the given template, or null when no ship node is found, in
	 * which case the caller appends nothing.
	 */
	private YFCElement getShipNodeXML(YFSContext oEnv, YFCDocument doc,
			YFCElement shipNodeTemplate, String shipNodeKey) {
		YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv,
				shipNodeKey);
		if (oShipNode != null) {
			return oShipNode.getXML(doc, shipNodeTemplate);
		}
		return null;
	}
}
