package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMShipmentLinesCanceller;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSManageOrderCancellations implements OMPLiterals, YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSStatusDefns, Comparator, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrderCancellations.class);

	/**
	 * New lines are kept per line key, so later passes can link chained lines to them.
	 */
	Map colNewLinesMap = new HashMap();
	/**
	 * Holds the header keys of every order touched, including chained parents.
	 */
	Collection colOrdersUpdated = new HashSet();
	/**
	 * Either CANCEL or SPLIT_LINE, and a split adds the processed qty to the split qty.
	 */
	String _sModType = "CANCEL";
	/**
	 * When set, each processed qty is moved onto newly added lines.
	 */
	boolean bAddLine = false;

	private boolean doDraftOrderLineSoftSplit = false;

	// This method will cancel the qty from the release line. It inturn calls the
	// cancelQty method for doing the
	// actual cancellation. However in case the line is in Short Status - it will
	// adjust the Tran_Discrepancy_Qty
	// to the new value
	private double cancelReleasedQty(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Release_Status oStatus,
			YFS_Order_Line_Schedule oSuggestedSchedule, double dQtyToCancel, Collection baseLines,
			boolean isReleaseLineCancelled)

	{
		double cancelFromReleasedLine = dQtyToCancel;
		if (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)) {
			// With discrepancy 5 and status qty 3 the difference is 2, so the discrepancy drops to
			// 2 and nothing is cancelled. With discrepancy 2 and status qty 3 the difference is
			// -1, so the whole status qty of 3 is cancelled.
			double dDiffQty = oLine.getTran_Discrepancy_Quantity() - oStatus.getStatus_Quantity();

			// if we are left with discrepancy that's greater than or equal to 0, we don't
			// pass this transaction
			// to cancelQty - then the status will not be updated, else
			// the status would have to be removed, hence we pass the
			// Entire status qty that was available for cancel
			if (YFCDoubleUtils.greaterThanEqualTo(dDiffQty, 0.0)) {
				oLine.setTran_Discrepancy_Quantity(dDiffQty);

				// Get 0.0 in cancel in this case
				cancelFromReleasedLine = 0.0;
			} else {
				cancelFromReleasedLine = oStatus.getStatus_Quantity();
			}

			// Adjust Actual pricing qty by the status qty
			adjustActualPricingQty(oEnv, oStatus.getStatus_Quantity(), oLine);
		}
		// Never cancel more from the release status line than the status holds
		if (YFCDoubleUtils.greaterThan(cancelFromReleasedLine, oStatus.getStatus_Quantity()))
			cancelFromReleasedLine = oStatus.getStatus_Quantity();

		// Get the release for which we are doing this cancellation...
		YFS_Order_Release oRelease = YFSSuperOrderManager.getOrderRelease(oEnv, oStatus.getOrder_Header_Key(),
				oStatus.getOrder_Release_Key(), "0", null);

		// The mod type is recorded on the release before the rule checks, so it is set even when
		// the cancel is refused.
		oRelease.addModType(_sModType);

		if (cat.isDebugEnabled()) {
			cat.debug("Order Instance Id:" + System.identityHashCode(oRelease.getOrderHeader()));
			cat.debug("Order Instance Id(Using Line):" + System.identityHashCode(oLine.getOrder()));

		}

		YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oLine.getOrder_Header_Key(), null,
				null);

		if (cat.isDebugEnabled()) {
			cat.debug("Order Instance Id(Using cache):" + System.identityHashCode(oOrderHeader));
		}

		// Get the status collection for the status table
		List colStatus = oRelease.getReleaseLineStatusList(oStatus.getOrder_Line_Key());

		// Unless the internal app flag or a pending change is set - check the status and hold type modification rules
		if (!oRelease.getOrderHeader().getBooleanInternalAppFlag() && !oRelease.getOrderHeader().isPendingChangeOnOrder()) {

			boolean bAllowed = YCPStatusModification.isModificationValidForStatusList(oEnv, _sModType, "ORDER_RELEASE_LINE",
					oOrderHeader.getEnterprise_Key(), oOrderHeader.getDocument_Type(), "ORDER_FULFILLMENT", colStatus,
					oOrderHeader.getBooleanOverrideFlag());
			if (!bAllowed)
				return 0.0;

			Collection localSet = new HashSet();
			localSet.add(_sModType);
			List holdTypeList = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oRelease.getOrderHeader(), oLine);
			Map disallowedMods = YCPHoldTypeModification.areModificationsAllowed(oEnv, localSet, "ORDER_LINE",
					oRelease.getOrderHeader().getEnterprise_Key(), oRelease.getOrderHeader().getDocument_Type(),
					"ORDER_FULFILLMENT", holdTypeList);
			if (disallowedMods.size() > 0)
				return 0.0;
		}

		// Validate for the cancellation we can get a new list that is correctly
		// filtered

		colStatus = getValidStatusCollection(oEnv, oLine, colStatus, oSuggestedSchedule, "ORDER_RELEASE_LINE", null);

		// Start the cancellation

		double dCanceledQty = 0;

		if (!YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_NOT_SHORT)) {

			if (cat.isDebugEnabled()) {
				cat.debug("1:" + oStatus.getStatus().startsWith("3350", 4));
				cat.debug("2:" + oStatus.getStatus().startsWith("3350"));
			}
			double overshipQty = 0.0;

			boolean bIsRemoveFromShipment = (oOrderHeader.getTransactionId() != null && oOrderHeader.getTransactionId().startsWith(
					"REMOVE_SHIPMENT"));
			// Shipment lines are cancelled only for statuses starting with 3350, and never while a
			// change is pending or during a REMOVE_SHIPMENT transaction.
			if (!oLine.getOrder().isPendingChangeOnOrder() && !bIsRemoveFromShipment && oStatus.getStatus().startsWith("3350")) {

				// One canceller is cached on the order header and reused for every line of that
				// order.
				YDMShipmentLinesCanceller oLinesCanceller = (YDMShipmentLinesCanceller) oRelease.getOrderHeader().getAttribute(
						"YDMShipmentLinesCanceller");

				if (oLinesCanceller == null) {
					oLinesCanceller = YDMFactory.getInstance().getShipmentLinesCanceller();
					oRelease.getOrderHeader().setAttribute("YDMShipmentLinesCanceller", oLinesCanceller);
				}

				// CancelProcessed is captured before the shipment cancellation and put back after
				// it, so the line leaves this step with the value it had on entry.
				String cancelProcessed = (String) oLine.getAttribute("CancelProcessed");

				double dCanceledFromShipment = oLinesCanceller.cancelShipmentLines(oEnv, oStatus, cancelFromReleasedLine);

				oLine.setAttribute("CancelProcessed", cancelProcessed);

				double dOrderedQty = oLine.getOrdered_Qty();

				// Overshipment is what the shipments gave back beyond the ordered qty. With
				// ordered 10 and 12 cancelled from shipment, overship is 2; it must not exceed the
				// transaction discrepancy, it comes off that discrepancy, and only 12 - 2 = 10
				// comes off the ordered qty below.
				overshipQty = dCanceledFromShipment - dOrderedQty;

				if (YFCDoubleUtils.greaterThan(overshipQty, 0.0)) {
					if (YFCDoubleUtils.greaterThan(overshipQty, oLine.getTran_Discrepancy_Quantity())) {
						YFCException ex = new YFCException("YFS10131");

						ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
						ex.setAttribute("OrderReleaseKey", oStatus.getOrder_Release_Key());
						ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
						ex.setAttribute("QtyToBeChanged", String.valueOf(cancelFromReleasedLine));
						ex.setAttribute("QtyAvailable", String.valueOf(dCanceledFromShipment));
						ex.setAttribute("OverShipQty", String.valueOf(overshipQty));
						ex.setAttribute("TranDiscrepancyQty", String.valueOf(oLine.getTran_Discrepancy_Quantity()));
						throw ex;
					}
					oLine.setTran_Discrepancy_Quantity(oLine.getTran_Discrepancy_Quantity() - overshipQty);

					adjustActualPricingQty(oEnv, overshipQty, oLine);

				} else {
					overshipQty = 0;
				}
				// From here the amount is what the shipments actually cancelled, not the request,
				// and cancelQty must cancel exactly this much or YFS10131 is thrown below.
				cancelFromReleasedLine = dCanceledFromShipment;

			}

			dCanceledQty = cancelQty(oEnv, oLine, oStatus, cancelFromReleasedLine);

			if (!YFCDoubleUtils.equals(dCanceledQty, cancelFromReleasedLine)) {

				YFCException ex = new YFCException("YFS10131");

				ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
				ex.setAttribute("OrderReleaseKey", oStatus.getOrder_Release_Key());
				ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("QtyToBeChanged", String.valueOf(cancelFromReleasedLine));
				ex.setAttribute("QtyAvailable", String.valueOf(dCanceledQty));
				throw ex;

			}

			oSuggestedSchedule.setChange_In_Quantity(oSuggestedSchedule.getChange_In_Quantity() + dCanceledQty);

			// Reduce the ordered qty by the cancelled qty less any overshipment
			if (!YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)) {
				double deltaOrdered = (dCanceledQty - overshipQty);
				oLine.setOrdered_Qty(oLine.getOrdered_Qty() - deltaOrdered);
			}

		}

		// Fill qty cannot exceed the ordered qty
		if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), oLine.getFill_Quantity())) {
			oLine.setFill_Quantity(oLine.getOrdered_Qty());
		}

		// This is a case where we can get 2 splits of the same status
		// In this case add to the split qty
		if (YFCUtils.equals(_sModType, "SPLIT_LINE")) {
			oLine.setSplit_Qty(oLine.getSplit_Qty() + dCanceledQty);
		}

		// New lines are added only when lines are being broken out and the release line itself is
		// not cancelled. They take this release's key and its status for adding lines.
		if (bAddLine && !isReleaseLineCancelled) {
			if (cat.isDebugEnabled()) {
				cat.debug("%%%%%%%% STATUS ADD TO:" + oRelease.getStatusToAddLineTo(oEnv));
			}

			oSuggestedSchedule.setOrder_Release_Key(oRelease.getOrder_Release_Key());

			oSuggestedSchedule.setAttribute("ToReleaseStatus", oRelease.getStatusToAddLineTo(oEnv));

			Collection colNewLines = addNewOrderLine(oEnv, oLine, oSuggestedSchedule, dCanceledQty, baseLines);
			if (cat.isDebugEnabled()) {
				cat.debug("NEW LINES ADDED:" + colNewLines.size());
			}

			// Force the new lines into the release....
			if (colNewLines != null) {
				Iterator i = colNewLines.iterator();
				while (i.hasNext()) {
					YFS_Order_Line oNewLine = (YFS_Order_Line) i.next();

					if (cat.isDebugEnabled()) {
						cat.debug("SIZE OF SCHEDULE FOR LINE:" + oNewLine.getOrder_Line_Key() + ":SIZE:"
								+ oNewLine.getBuiltScheduleList().size());
					}
					YFSOrderReleaseValidator.getInstance().compareLineWithReleaseAndModifyLine(oEnv, oNewLine, oRelease);
				}

			}

		}
		return dCanceledQty;
	}

	// This method will be called for cancelling the Backword Qty of a Chained Order
	// This is where
	// we will recursively cancel a Chained Orders.
	// In case we are breaking the release, we will cancel the qty and add a new
	// line = > which will have back pointers to the
	// newly introduced line on the chained order
	// then we need to cancel all chained orders based on the status.

	private void cancelBackwardQty(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Release_Status oStatus,
			YFS_Order_Line_Schedule oSuggestedSchedule, double dQtyToCancel, Collection baseLines) {

		double cancelFromParentLine = dQtyToCancel;

		double dTotalCanceled = 0.0;

		double dRequestedQty = dQtyToCancel;

		// Get the reference of the Parent Order & Parent Line all the cancellations
		// will be done on this parent line

		YFS_Order_Header oChainedOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oLine.getOrder_Header_Key(), null,
				null);
		// The parent order is read with the same select method as the chained order.
		String sSelectMethod = (String) oChainedOrder.getAttribute("SelectMethod");
		YFS_Order_Header oParentOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "",
				oLine.getChained_From_Order_Header_Key(), sSelectMethod, null);

		YFS_Order_Line oParentLine = YFSSuperOrderManager.getOrderLine(oEnv, oLine.getChained_From_Order_Header_Key(), null,
				null, oLine.getChained_From_Order_Line_Key(), "NO_WAIT");
		// Record the parent order as updated
		colOrdersUpdated.add(oParentLine.getOrder().getOrder_Header_Key());

		oParentOrder.copyGeneralPropagatingAttributes(oChainedOrder);

		String sChainType = oChainedOrder.getChain_Type();

		// Before checking the status collection check the Rule
		// "Action on Cancel from Chained Line"
		List colStatus = oParentLine.getStatusCollection();
		String sRuleValue = "";

		if (!YFCCommon.equals(sChainType, "PROCURE_TO_SHIP")) {
			sRuleValue = oParentOrder.getOrderRule(oEnv, "ACTION_ON_CANCEL_FROM_CHAINED_LINE");
		} else {
			// Always use 01 for procure to ship chains
			sRuleValue = "01";
		}

		// if the rule value is not 01 - then we need to do normal checks - On the
		// other hand, if it is
		// 01 - then we don't need to check any mod policies -
		// just unschedule the line
		if (!YFCUtils.equals(sRuleValue, "01")) {

			colStatus = validateChangesBasedOnStatus(oEnv, colStatus, "ORDER_LINE", oParentOrder, oParentLine
					.getOrder_Line_Key());
			// If no parent status permits the change, the whole cancel fails with YFS10137 instead
			// of cancelling part of it.
			if (colStatus.size() <= 0) {
				YFCException ex = new YFCException("YFS10137");
				ex.setAttribute("OrderHeaderKey", oParentOrder.getOrder_Header_Key());
				ex.setAttribute("EnterpriseCode", oParentOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oParentOrder.getOrder_No());
				ex.setAttribute("OrderLineKey", oParentLine.getOrder_Line_Key());
				ex.setAttribute("ModificationLevel", "ORDER_LINE");
				ex.setAttribute("ModificationType", _sModType);
				ex.setAttribute("DocumentType", oParentOrder.getDocument_Type());
				ex.setAttribute("Override", oParentOrder.getOverride());
				throw ex;
			}

			oParentLine.addModType(_sModType);
		}

		// Rule value is 01 - only statuses before 3200 may be unscheduled

		else {
			oParentLine.addModType("UNSCHEDULE");

			Iterator i = colStatus.iterator();

			while (i.hasNext()) {
				YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status) i.next();

				if (cat.isDebugEnabled()) {
					cat.debug("Parent Order Release Status Key: " + oFromSts.getOrder_Release_Status_Key() + " Status: "
							+ oFromSts.getStatus());
				}

				// Value less than 0 means the status comes before 3200
				if (YFCCommon.compareStrings(oFromSts.getStatus(), "3200") < 0) {
					if (cat.isDebugEnabled())
						cat.debug("Parent Order Release Status Key allowed for unschedule : "
								+ oFromSts.getOrder_Release_Status_Key() + " Status: " + oFromSts.getStatus());
					// AllowValue 01 marks the statuses that may be unscheduled, and an empty value
					// marks those that may not.
					oFromSts.setAllowValue("01");
				} else {
					cat.debug("Setting the value of AllowValue to null");
					oFromSts.setAllowValue("");
				}
			}

		}

		// the next statement filters on ChainedToLineKey
		colStatus = getValidStatusCollection(oEnv, oParentLine, colStatus, null, "ORDER_LINE", oLine
				.getOrder_Line_Key());

		// Now cancel the line - according to the status of the parent order.

		while (YFCDoubleUtils.greaterThan(dRequestedQty, 0.0) && (colStatus.size() > 0)) {
			YFS_Order_Release_Status oBestMatchedStatus = getBestMatch(oSuggestedSchedule, colStatus);

			// Check if the order is already cancelled
			boolean isOrderAlreadyCanceled = checkIfOrderAlreadyInCancelStatus(colStatus);

			filterStatusCollection(colStatus, oBestMatchedStatus);
			double temp = 0;

			// Rule 02 or a split cancels and lowers the parent's ordered qty. Any other rule,
			// including 01, only unschedules, and skips even that once the order is already
			// cancelled.
			if (!YFCUtils.equals(sRuleValue, "02")
					&& !YFCUtils.equals(_sModType, "SPLIT_LINE")) {

				// Unschedule the line - unless the order is already cancelled

				if (!isOrderAlreadyCanceled) {
					temp = unscheduleQty(oEnv, oParentLine, oBestMatchedStatus, dRequestedQty);
				}
			} else {

				// Cancel the Qty when Rule Value is 02 or the line is being split

				temp = cancelQty(oEnv, oParentLine, oBestMatchedStatus, dRequestedQty);
				oParentLine.setOrdered_Qty(oParentLine.getOrdered_Qty() - temp);

				if (YFCDoubleUtils.lessThan(oParentLine.getOrdered_Qty(), oParentLine.getFill_Quantity())) {
					oParentLine.setFill_Quantity(oParentLine.getOrdered_Qty());
				}
				// This marks the parent line so the cancel propagates backward.
				oParentLine.setAttribute("PropagateBackward", "Y");
			}

			if (YFCUtils.equals(_sModType, "SPLIT_LINE")) {
				oParentLine.setSplit_Qty(oParentLine.getSplit_Qty() + temp);
			}

			dRequestedQty -= temp;
			dTotalCanceled += temp;

			// Lines already added for the chained-to line are recorded on the matched schedule
			// under their BaseLineKey, which keeps the chain links pointing at the new lines.
			Collection colChainedToNewLines = (Collection) colNewLinesMap.get(oBestMatchedStatus.getChained_To_Order_Line_Key());
			if (colChainedToNewLines != null) {
				Iterator i = colChainedToNewLines.iterator();
				while (i.hasNext()) {
					YFS_Order_Line oChainedNewLine = (YFS_Order_Line) i.next();
					oBestMatchedStatus.getSchedule().appendChainedToLineKey((String) oChainedNewLine.getAttribute("BaseLineKey"),
							oChainedNewLine.getOrder_Line_Key());
				}
			}

			// If we have already broken the release = add a new line - then just forward
			// add another line to the
			// parent's previous line
			if (bAddLine) {
				Collection colNewLines = addNewOrderLine(oEnv, oParentLine, oBestMatchedStatus.getSchedule(), temp, baseLines);
				setChainedFromLineKeys(oParentLine, colNewLines);
			}
		}

		// We cancelled qty on the line till it can Now Go recursively on the Chained
		// Orders - Not if the Rule Value is 01

		if (!YFCUtils.equals(sRuleValue, "01")) {

			// The recursion uses the total actually cancelled on the parent, not the amount
			// requested.
			cancelRecursively(oEnv, oSuggestedSchedule, colStatus, oParentLine, dTotalCanceled, baseLines);
		}

		// if this is a bundle search to see if all components are now cancelled and
		// if so cancel the parent
		YFS_Order_Line oBundleParent = oParentLine.getBundleParentLine();
		// The bundle parent is checked only for drop ship chains, and not when the rule only
		// unschedules.
		if (!YFCCommon.isVoid(oBundleParent) && YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")
				&& !YFCUtils.equals(sRuleValue, "01")) {
			cancelBundleParentIfAllComponentsAreCancelled(oEnv, oBundleParent);
		}
	}

	/**
	 * This method will throw exception if the statuses does not have required qty
	 */
	private void isEnoughQtyInStatusCollection(YFS_Order_Line oLine, List colStatus, double dToCancel) {

		// A qty of MAX_INT skips the check
		double dQty = 0;
		// Integer.MAX_VALUE as a double marks a request with no limit, and such a request is never
		// checked.
		if (dToCancel == ((double) Integer.MAX_VALUE))
			return;

		Iterator i = colStatus.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			dQty += oStatus.getStatus_Quantity();
		}
		// With statuses of 4 and 3 the total is 7, so a request of 8 throws YFS10131.
		if (YFCDoubleUtils.greaterThan(dToCancel, dQty)) {
			YFCException ex = new YFCException("YFS10131");

			ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());

			ex.setAttribute("QtyToBeChanged", String.valueOf(dToCancel));
			ex.setAttribute("QtyAvailable", String.valueOf(dQty));
			throw ex;
		}
	}

	private void setbaseLines(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oEntryLine, Collection baseLines) {

		// Append a base line for each SplitLine element of the entry line,
		// then call the before split line user exit or apply the changes directly.
		YFCElement eSplitLine = oEntryLine.getSplitLineElement();

		if (eSplitLine == null)
			return;

		YFCNodeList eSplitList = eSplitLine.getElementsByTagName("SplitLine");

		for (int j = 0; j < eSplitList.getLength(); j++) {
			YFCElement eSplit = (YFCElement) eSplitList.item(j);

			String sOrderedQty = eSplit.getAttribute("OrderedQty");

			// Every SplitLine needs an OrderedQty. Lines appended before the failing element are
			// already in baseLines when this throws.
			if (YFCUtils.isVoid(sOrderedQty)) {
				YFCException ex = new YFCException("YFS10449");
				ex.setAttribute("OrderHeaderKey", oEntryLine.getOrder_Header_Key());
				ex.setAttribute("OrderLineKey", oEntryLine.getOrder_Line_Key());

				throw ex;
			}

			appendBaseLine(oEnv, oOrder, oEntryLine, eSplit, baseLines);

		}

		// With the soft split flag the user exit is skipped and the changes are applied to the
		// base lines directly.
		if (!doDraftOrderLineSoftSplit) {
			callBeforeSplitLineUserExit(oEnv, oOrder, oEntryLine, baseLines);
		} else {
			applyChangesToNewBaseLines(oEnv, oOrder, oEntryLine, baseLines, null);
		}

	}

	// Creates a new base line from the split element and records it against the entry line
	private void appendBaseLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oEntryLine, YFCElement eOverride,
			Collection baseLines) {
		YFS_Order_Line oBaseNewLine = getBaseNewLine(oEnv, oOrder, oEntryLine, eOverride, "N");

		oBaseNewLine.setOverrideSplitElement(eOverride);

		appendToNewLineMap(oEntryLine.getOrder_Line_Key(), oBaseNewLine);

		// since they are based off the new Qty we
		// need to set up the ratio in the line

		double ratio = oBaseNewLine.getOrdered_Qty() / oEntryLine.getTotalQtyToCancel();

		oBaseNewLine.setAttribute("ratio", new Double(ratio));
		if (cat.isDebugEnabled()) {
			cat.debug("******* ADDING TO BASE LINE MAP******BASELineKey:" + oBaseNewLine.getOrder_Line_Key());
		}
		baseLines.add(oBaseNewLine);
		// BaseLineKey is read back when chained-to keys are appended, so it must be set on every
		// base line.
		oBaseNewLine.setAttribute("BaseLineKey", oBaseNewLine.getOrder_Line_Key());
	}

}
