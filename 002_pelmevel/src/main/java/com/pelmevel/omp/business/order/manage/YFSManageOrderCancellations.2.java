package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class YFSManageOrderCancellations implements OMPLiterals, YFSAPILiterals, YFSConsts, YFSErrors,
		YFSTransactionEvents, YFSStatusDefns, Comparator, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrderCancellations.class);

	Collection colOrdersUpdated = new HashSet();

	String _sModType = "CANCEL";
	boolean bAddLine = false;

	private double dtotalCancelled = 0.0;

	private boolean doDraftOrderLineSoftSplit = false;

	private void calculateChangeQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// A negative changed quantity is a reduction. For example, Ordered_Qty 6 with a change of
		// -4 is raised back to 10 and marked for a cancel of 4, so the cancellation itself takes
		// the quantity down.
		double dChangedQty = oLine.getChangedQty("");
		if (YFCDoubleUtils.lessThan(dChangedQty, 0.0)) {
			oLine.setOrdered_Qty(oLine.getOrdered_Qty() + (-dChangedQty));
			// Fill quantity must never exceed the ordered quantity.
			if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), oLine.getFill_Quantity()))
				oLine.setFill_Quantity(oLine.getOrdered_Qty());
			oLine.setTotalQtyToCancel(-dChangedQty);

			YFSOrderLineValidator.getInstance().validateSchedule(oEnv, oOrder, oLine, dChangedQty);
		}
	}

	private void setAndValidateCancelQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// The line was already cancelled through this class (flag set in cancelEachLine), so
		// nothing more is cancelled and a repeat pass cannot double the cancellation.
		if ("Y".equals(oLine.getAttribute("CancelProcessed"))) {
			oLine.setTotalQtyToCancel(0.0);

			return;
		}
		if (oLine.hasAttributeChanged("", "OrderedQty"))
			YFSOrderLineValidator.getInstance().validateOrderedQty(oEnv, oOrder, oLine);

		if (!YFCCommon.isVoid(oLine.getAction())) {
			YFSOrderLineValidator.getInstance().validateAction(oOrder, oLine);
		}
		boolean bPendingChangeOnOrder = true;
		// Without a pending change, the change quantity is computed before the action check. A
		// non-zero cancel quantity then stops the whole-line sentinel from being set. With a
		// pending change it is computed afterwards, and can overwrite the sentinel.
		if (oOrder != null && !(oOrder.isPendingChangeOnOrder())) {
			calculateChangeQty(oEnv, oOrder, oLine);
			bPendingChangeOnOrder = false;
		}
		if (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
				|| YFCUtils.equals(oLine.getAction(), "CANCEL")
				|| YFCUtils.equals(oOrder.getAction(), "REMOVE")
				|| YFCUtils.equals(oLine.getAction(), "REMOVE")
				|| YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)
				|| YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)) {
			double totalToCancel = oLine.getTotalQtyToCancel();
			// The old ordered quantity is restored first, so the whole-line decision and the
			// sentinel are based on the quantity before this change.
			if (!(YFCCommon.isVoid((Object) oLine.getOldValue("OrderedQty")))) {
				oLine.setOrdered_Qty((Double)oLine.getOldValue("OrderedQty"));
			}
			// no explicit quantity given: mark the whole line for cancellation
			if (YFCDoubleUtils.equals(totalToCancel, 0.0)
					&& (YFCDoubleUtils.greaterThan(oLine.getOrdered_Qty(), 0.0)
							|| YFCDoubleUtils.greaterThan(oLine.getTran_Discrepancy_Quantity(), 0.0))) {
				// Integer.MAX_VALUE is a sentinel for "cancel the whole line". The mismatch check
				// further down skips this value, because the amount actually cancelled will not
				// equal it.
				oLine.setTotalQtyToCancel(Integer.MAX_VALUE);
			}
		}
		if (bPendingChangeOnOrder) {
			calculateChangeQty(oEnv, oOrder, oLine);
		}

		// When several actions apply, the later check wins. SHORT overrides REMOVE, which
		// overrides SPLIT.
		if (YFCUtils.equals(oLine.getAction(), "SPLIT")) {
			_sModType = "SPLIT_LINE";
		}
		if (YFCUtils.equals(oLine.getAction(), "REMOVE")) {
			_sModType = "REMOVE";
		}
		if (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))
			_sModType = "SHORT";
	}

	private void cancelEachLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		cancelEachLine(oEnv, oOrder, oLine, false);

	}

	/**
	 * Cancels TotalQtyToCancel of one line across its suggested schedules. It throws if statuses
	 * do not allow the change, or if the cancelled amount differs from a specific requested
	 * amount.
	 */
	private void cancelEachLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, boolean doDraftLineActionsOnly) {

		double totalToCancel = oLine.getTotalQtyToCancel();
		String sOrderReleaseKey = (String) oLine.getAttribute("OrderReleaseKey");
		List masterColStatus = oLine.getReleaseLineStatusList(sOrderReleaseKey);
		String sLevel = "ORDER_LINE";

		if (cat.isDebugEnabled())
			cat.debug("ReleaseKey:" + (String) oLine.getAttribute("OrderReleaseKey"));

		if (!(YFCUtils.isVoid(sOrderReleaseKey))) {
			sLevel = "ORDER_RELEASE_LINE";
			YFSSuperOrderManager.getOrderRelease(oEnv, null, sOrderReleaseKey, null, null);
		}

		// The soft split path skips status validation. Otherwise an empty list of changeable
		// statuses means the line cannot be modified at this level.
		if (!doDraftOrderLineSoftSplit) {
			masterColStatus = validateChangesBasedOnStatus(oEnv, masterColStatus, sLevel, oLine.getOrder(),
					oLine.getOrder_Line_Key());

			if (masterColStatus.size() <= 0) {

				YFCException ex = new YFCException("YFS10137");
				ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("ModificationLevel", sLevel);
				ex.setAttribute("ModificationType", _sModType);
				ex.setAttribute("DocumentType", oOrder.getDocument_Type());
				ex.setAttribute("Override", oLine.getOrder().getOverride());
				throw ex;
			}
		}
		oLine.addModType(_sModType);
		oLine.setAttribute("PropagateForward", "Y");
		oLine.setAttribute("PropagateBackward", "Y");
		oLine.setAttribute("EntryPoint", "Y");
		oLine.setAttribute("CancelProcessed", "Y");

		// A set, so an order touched by several lines is recorded once.
		this.colOrdersUpdated.add(oLine.getOrder().getOrder_Header_Key());
		List colSchedules = getSuggestedScheduleList(oEnv, oLine, totalToCancel);
		double totalCanceled = 0.0;
		Collection baseLines = new HashSet();

		// For a split, base lines are collected here, and bAddLine makes cancelRecursively create
		// a new line for each own-quantity cancel.
		if (YFCUtils.equals(this._sModType, "SPLIT_LINE")) {
			setbaseLines(oEnv, oLine.getOrder(), oLine, baseLines);

			this.bAddLine = true;
		}

		Iterator i = colSchedules.iterator();

		while (i.hasNext()) {
			YFS_Order_Line_Schedule oSuggestedSchedule = (YFS_Order_Line_Schedule) i.next();

			List colStatus = getValidStatusCollection(oEnv, oLine, masterColStatus, oSuggestedSchedule,
					"ORDER_LINE", null);

			// Change_In_Quantity is negative for a reduction, so its negation is the positive
			// amount to cancel.
			isEnoughQtyInStatusCollection(oLine, colStatus, -oSuggestedSchedule.getChange_In_Quantity());

			if (cat.isDebugEnabled())
				cat.debug("%%%%%%%%%%%%%% CALLING CANCEL%%%%%%%%%%%%%:" + oSuggestedSchedule.getChange_In_Quantity());
			if (colStatus.size() > 0) {
				double totalCanceledForSchedule = cancelRecursively(oEnv, oSuggestedSchedule, colStatus, oLine,
						-oSuggestedSchedule.getChange_In_Quantity(), baseLines);

				if (cat.isDebugEnabled())
					cat.debug("$$$$$$$$$$$$$ TOTAL CANCELED%%%%%%%%%%%%%:" + totalCanceledForSchedule);
				totalCanceled += totalCanceledForSchedule;
			}

		}
		// During splitLine, a line whose only non-zero status is 1400 has that quantity zeroed.
		// The scan stops at the first other status with quantity above zero.
		if (YFCCommon.equals(oEnv.getCallName(),"splitLine")) {
			boolean bBOFNfound = false, bNonZeroQtyStatusFound = false;
			YFS_Order_Release_Status oRelStatus = null;
			for (Iterator iter=masterColStatus.iterator(); iter.hasNext(); ) {
				oRelStatus = (YFS_Order_Release_Status) iter.next();
				if (YFCCommon.equals(oRelStatus.getStatus(),"1400")) { // BFON
					// check if the qty is zero, if not, the status is valid
					if (YFCDoubleUtils.greaterThan(oRelStatus.getStatus_Quantity(),0.0)) { bBOFNfound = true; }
					else continue;
				}
				else {
					if (YFCDoubleUtils.greaterThan(oRelStatus.getStatus_Quantity(),0.0)) { bNonZeroQtyStatusFound = true; break; }
				}
			}
			if (bBOFNfound && !bNonZeroQtyStatusFound) { // found a BFON status with non zero ordered quantity and no other non-zero status
				cat.debug("during splitline, found line with Back Ordered From Node status");
				// set the 1400 status quantity to zero
				for (Iterator iter1=masterColStatus.iterator(); iter1.hasNext(); ) {
					oRelStatus = (YFS_Order_Release_Status) iter1.next();
					if ( (YFCCommon.equals(oRelStatus.getStatus(),"1400")) && (YFCDoubleUtils.greaterThan(oRelStatus.getStatus_Quantity(),0.0)) ) {
						cat.debug("set 1400 status quantity to ZERO");
						oRelStatus.setStatus_Quantity(0.0);
						// update it in the db and the status collection
						YFS_Order_Release_StatusDBHome.getInstance().update(oEnv,oRelStatus);
						// The order's status collection is rebuilt so it reflects the updated row.
						oOrder.resetStatusCollection();
						oOrder.getStatusCollection();
					}
				}
			}
		}

		// 2147483647.0 is Integer.MAX_VALUE, the whole-line sentinel. Any other request must be
		// cancelled exactly, so asking for 5 and cancelling 4 throws YFS10131.
		if ((!(YFCDoubleUtils.equals(totalToCancel, 2147483647.0)))
				&& (!(YFCDoubleUtils.equals(totalToCancel, totalCanceled)))) {
			YFCException ex = new YFCException("YFS10131");
			ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("QtyToBeChanged", String.valueOf(totalToCancel));
			ex.setAttribute("QtyAvailable", String.valueOf(totalCanceled));
			throw ex;
		}

		// Asking to cancel and cancelling nothing is an error, except for SHORT, for a bundle
		// component whose parent has quantity and is itself being cancelled, or for an order-level
		// cancel.
		if ((totalToCancel > 0.0) && (totalCanceled <= 0.0) && (!(YFCCommon.equals(this._sModType, "SHORT")))) {
			if ((oLine.isBundleComponent()) && (oLine.getBundleParentLine().getOrdered_Qty() > 0.0)) {
				if (YFCCommon.equals(oLine.getBundleParentLine().getAction(), "CANCEL"))
					return;
			}
			if (!(YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))) {
				YFCException ex = new YFCException("YFS10137");

				oLine.getOrder();
				ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
				oLine.getOrder();
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				oLine.getOrder();
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("ModificationLevel", sLevel);
				ex.setAttribute("ModificationType", _sModType);
				oLine.getOrder();
				ex.setAttribute("DocumentType", oLine.getOrder().getDocument_Type());
				ex.setAttribute("Override", oLine.getOrder().getOverride());
				throw ex;
			}
		}

		// Running total across all lines handled by this instance.
		this.dtotalCancelled += totalCanceled;

		// deny free gift awards that were removed manually with the line
		for (Iterator iterLineAwards = oLine.getAwardList().iterator(); iterLineAwards.hasNext();) {
			YFS_Promotion_Award lineAward = (YFS_Promotion_Award) iterLineAwards.next();
			if ((YFCCommon.equals(lineAward.getIs_Free_Gift_Award(), "Y"))
					&& !YFCCommon.equals(oLine.getAttribute("LineCanceledAutomatically"), "Y")) {
				YFS_Promotion_Award denialAward = null;
				for (Iterator iterOrderAwards = oOrder.getAwardList().iterator(); iterOrderAwards.hasNext();) {
					YFS_Promotion_Award headerAward = (YFS_Promotion_Award) iterOrderAwards.next();
					if (headerAward.getAward_Id() == lineAward.getAward_Id()) {
						denialAward = headerAward;
						break;
					}
				}
				if (YFCCommon.isVoid(denialAward)) {
					denialAward = YFS_Promotion_Award.newInstance(oEnv);
					oOrder.addAward(denialAward);
					oOrder.addAllAward(denialAward);
					denialAward.setOrderHeader(oOrder);
					denialAward.setAward_Id(lineAward.getAward_Id());
					denialAward.setIs_Free_Gift_Award("Y");
				}
				denialAward.setDenial_Reason("YPM_RULE_FREE_GIFT_REMOVED_MANUALLY");
				denialAward.setAttribute("AwardCreatedInternally", "Y");
				denialAward.setAward_Applied("N");
			}
		}
		// Violations are expired only when the line drops to zero quantity outside an order-level
		// cancel, remove or delete.
		if (YFCCommon.equals(0.0, oLine.getOrdered_Qty()) && !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
				&& !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
				&& !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)
				&& !YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y")
				&& !YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y"))
			expireViolationsForLine(oEnv, oOrder, oLine);
	}

	/**
	 * Cancels up to totalToCancel from the given statuses, best match first, and
	 * returns the quantity actually cancelled.
	 */
	double cancelRecursively(YFSContext oEnv, YFS_Order_Line_Schedule oSuggestedSchedule, List colStatus,
			YFS_Order_Line oLine, double totalToCancel, Collection baseLines) {
		YFS_Order_Release_Status oStatus;
		double dCanceledInThisRun;
		double qtyCancelFromSchedule = totalToCancel;
		double dTotalCanceledInThisRun = 0.0;

		// Each pass takes the best-matching status and cancels from it. Unchained, unreleased
		// quantity is cancelled directly. Chained quantity is cancelled only when PropagateForward
		// is Y. Released quantity is cancelled through the release.
		while ((YFCDoubleUtils.greaterThan(qtyCancelFromSchedule, 0.0)) && (colStatus.size() > 0)) {

			filterStatusCollectionBeforeBestMatch(colStatus);
			oStatus = getBestMatch(oSuggestedSchedule, colStatus);

			filterStatusCollection(colStatus, oStatus);

			dCanceledInThisRun = 0.0;
			if ((YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key()))
					&& (YFCUtils.isVoid(oStatus.getOrder_Release_Key()))) {
				dCanceledInThisRun = cancelOwnQty(oEnv, oLine, oStatus, oSuggestedSchedule, qtyCancelFromSchedule);
				if (this.bAddLine) {
					addNewOrderLine(oEnv, oLine, oStatus.getSchedule(), dCanceledInThisRun, baseLines);
				}
			} else if ((!(YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key())))
					&& (YFCUtils.equals((String) oLine.getAttribute("PropagateForward"), "Y"))) {

				dCanceledInThisRun = cancelChainedQty(oEnv, oLine, oStatus, oSuggestedSchedule, qtyCancelFromSchedule,
						baseLines);
				if (cat.isDebugEnabled())
					cat.debug(
							"&&&&&&&&&&&&&&&& CANCELED:" + dCanceledInThisRun + ":LineKey:" + oLine.getOrder_Line_Key());
			} else if (!(YFCUtils.isVoid(oStatus.getOrder_Release_Key())))
				dCanceledInThisRun = cancelReleasedQty(oEnv, oLine, oStatus, oSuggestedSchedule, qtyCancelFromSchedule,
						baseLines, false);
			dTotalCanceledInThisRun += dCanceledInThisRun;
			qtyCancelFromSchedule -= dCanceledInThisRun;
			if (cat.isDebugEnabled())
				cat.debug("TOTAL CANCELED:" + dTotalCanceledInThisRun + ":LineKey:" + oLine.getOrder_Line_Key());
		}
		if (YFCDoubleUtils.greaterThan(totalToCancel, 0.0)) {

			if (cat.isDebugEnabled()) {
				cat.debug("###################### CHAINED FROM ORDER KEY:" + oLine.getChained_From_Order_Header_Key()
						+ ":PropagateFlag:" + oLine.getAttribute("PropagateBackward"));
			}

			// Backward propagation needs something to have been cancelled, no pending change on
			// the order, a chained-from line, and PropagateBackward set to Y.
			if ((!(oLine.getOrder().isPendingChangeOnOrder()))
					&& (!(YFCDoubleUtils.equals(dTotalCanceledInThisRun, 0.0)))
					&& (!(YFCUtils.isVoid(oLine.getChained_From_Order_Line_Key())))
					&& (YFCUtils.equals((String) oLine.getAttribute("PropagateBackward"), "Y"))) {
				if (cat.isDebugEnabled()) {
					cat.debug(
							"<<<<<<<<<<< GOING TO CANCEL BACKWARD FROM:" + oLine.getChained_From_Order_Header_Key());
				}
				cancelBackwardQty(oEnv, oLine, null, oSuggestedSchedule, dTotalCanceledInThisRun, baseLines);
			}
		}

		// The amount cancelled. For example, a request of 5 with 1 left over returns 4.
		return totalToCancel - qtyCancelFromSchedule;
	}

}
