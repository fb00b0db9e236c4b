package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.YFSOrderReleaseLineStruct;
import com.pelmevel.omp.business.order.OMPPendingOrderUtils;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.core.indexer.IndexingHelper;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSOrderRepricingUE;
import com.pelmevel.yfs.japi.ue.YFSValidateExternalPromotionsUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSManageOrder extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, OMPConstants, YFCProcessTypes {

	// Category for logging.
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSManageOrder.class);

	private static Set<String> triggeredSkipModTypes;

	private static void updatePaymentActivity(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		try {
			cat.beginTimer("updatePaymentActivity");
			Double dOldTotal = (Double) oOrder.getOldValue("", "TotalAmount");
			if (cat.isDebugEnabled()) {
				cat.debug("oOrder.getTotal_Amount(): "
						+ oOrder.getTotal_Amount());
			}
			// A missing old TotalAmount means the total was never changed in this transaction, so
			// only flipped lines can cause a payment entry below.
			if (dOldTotal != null) { // if Order had a Total Amount Before
				// Already-invoiced adjustments are taken out of the change: an old total of 100, a
				// new total of 130 and an adjustment invoice of 10 give 20.
				double dTotalPriceChange = oOrder.getTotal_Amount()
						- dOldTotal.doubleValue()
						- oOrder.getAdjustmentInvoiceAmount();
				if (cat.isDebugEnabled()) {
					cat.debug("dOldTotal: " + dOldTotal);
					cat.debug("dTotalPriceChange: " + dTotalPriceChange);
				}
				String sRequestType = YFSManageOrderUtils
						.getChargeTransactionType(oEnv, oOrder,
								dTotalPriceChange);
				YFSPaymentCommon.logPaymentActivity(oEnv, oOrder, sRequestType,
						dTotalPriceChange, "", oOrder.getAuditTxnId());
			}
			else if (!oOrder.isNewRecord()
					&& !YFCDoubleUtils.equals(oOrder.getOldTotalForFlippedLines(), 0.0d)) {
				// Both deltas are logged with opposite signs, one per in-person flag: if the old
				// flipped-line total is 30 under the true flag and 10 under false, the false side
				// gets +20 and the true side -20.
				double deltaInPersonFalse = oOrder.getOldTotalForFlippedLines(true)-oOrder.getOldTotalForFlippedLines(false);
				double deltaInPersonTrue = oOrder.getOldTotalForFlippedLines(false) - oOrder.getOldTotalForFlippedLines(true);
				YFSPaymentCommon.logPaymentActivity(oEnv, oOrder,
						"CHANGE_PRICE", deltaInPersonFalse, "",
						oOrder.getAuditTxnId(), false);
				YFSPaymentCommon.logPaymentActivity(oEnv, oOrder,
						"CHANGE_PRICE", deltaInPersonTrue, "",
						oOrder.getAuditTxnId(), true);
			}
		} finally {
			cat.endTimer("updatePaymentActivity");
		}
	}

	public static YFS_Order_Audit processManageOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		if (oOrderHeader.isExternalOrder()) {
			return OMPFactory.getInstance().getOrderShardExtensionPoint()
					.processManageOrder(oEnv, oOrderHeader);
		}
		return internal_processManageOrder(oEnv, oOrderHeader);
	}

	public static YFS_Order_Audit internal_processManageOrder(
			YFSContext oEnv, YFS_Order_Header oOrder) {
		cat.beginTimer("processManageOrder");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("inside processmanageOrder Hold type size:"
						+ oOrder.getOrderHoldTypeList().size());
			}
			// A deleted order returns null with no audit, and none of the validation, reservation
			// or posting steps below run.
			if (!YFCCommon.isVoid(oOrder.getAttribute("IsDeleted"))
					&& YFCCommon.equals(oOrder.getAttribute("IsDeleted"), "Y")) {
				cat
						.debug("Returning from processManageOrder since the Order appears to be deleted!");
				return null;
			}
			// Validation Block starts for order level.
			if (oOrder.isNewRecord() && oOrder.isQuote()) {
				validateAlternateQuoteStatus(oEnv, oOrder);
			}
			validatePreventedFields(oEnv, oOrder);

			if (oOrder.isNewRecord()
					&& oOrder.hasAttributeSinceCheckPoint("")) {
				YFSOrderValidator.getInstance()
						.validateAndDefaultEnterprise(oEnv, oOrder);
				YFSOrderValidator.getInstance()
						.validateAndDefaultSellerBuyerCustomerVendorValues(
								oEnv, oOrder);
			} else {
				if (oOrder.hasAttributeChanged("", "SellerOrganizationCode")
						&& YFCCommon.isVoid(oOrder.getSeller_Organization_Code())) {
					YFCException ex = new YFCException("YFS10364");
					ex.setAttribute("SellerOrganizationCode", oOrder
							.getSeller_Organization_Code());
					throw ex;
				}
			}
			// Validation Block ends for order level.

			// Sets Bundle Components
			setBundleComponents(oEnv, oOrder);
			if (cat.isDebugEnabled()) {
				cat.debug("after bundle comHold type size:"
						+ oOrder.getOrderHoldTypeList().size());
			}
			// Performs the Inventory operations
			YFSManageOrderCancellations mng = new YFSManageOrderCancellations();

			List colInventoryStatus = new ArrayList();
			List colUnscheduleInventoryStatus = new ArrayList();
			Map cancelMapAcrossOrders = new HashMap();
			if (cat.isDebugEnabled()) {
				cat.debug("before cancel Hold type size:"
						+ oOrder.getOrderHoldTypeList().size());
			}
			Collection ensureUpdateForHeaders = mng
					.handleAndPropagateQtyReductions(oEnv, oOrder,
							colInventoryStatus, colUnscheduleInventoryStatus,cancelMapAcrossOrders);

			if (cat.isDebugEnabled()) {
				cat.debug("###################### Processing order:"
						+ oOrder.getOrder_Header_Key());
				cat
						.debug("after cancel Hold type size:"
								+ oOrder.getOrderHoldTypeList().size());
			}
			// Handles reservation for the order line list including bundle
			// components.
			boolean isReservationRequired = oOrder.reservationRequried(oEnv);
			// Lines are locked before reservations are handled. An IBA reservation update skips
			// the locking but can still reach handleReservations.
			if(oOrder.isOrderLineListLoaded() && !YFCCommon.equals(oOrder.getAttribute("IBAReservationUpdate"),"Y")){
				List colLines = new ArrayList();
				colLines.addAll(oOrder.getOrderLineList());
				lockAllOrderItems(oEnv, oOrder, colLines,
						isReservationRequired);
		    }
			if (oOrder.reservationRequried(oEnv)) {
				YFSReserveOrder.getInstance().handleReservations(oEnv, oOrder);
			}
			// Begin the change business logic
			YFS_Order_Audit oOrderAudit = handleChanges(oEnv, oOrder,
					ensureUpdateForHeaders, colInventoryStatus,
					colUnscheduleInventoryStatus, cancelMapAcrossOrders);

			// A pending line-adjustment flag makes this return null after handleChanges, before
			// any propagation, posting or indexing.
			if (oOrder.getIsOrderProcessingRequiredForLineAdjustment() != null) {
				return null;
			}
			// The current order was already handled above, so it is removed before the loop over
			// related orders and is not processed twice.
			ensureUpdateForHeaders.remove(oOrder.getOrder_Header_Key());

			// PROPAGATE RELATED ORDERS CODE
			oOrder.setAttribute("InitiatedPropagation", "Y");

			// Related orders are propagated only when the change is applied directly, not held as
			// pending.
			if (!oOrder.isPendingChangeOnOrder()) {
				handleChangesForRemainingOrders(oEnv, ensureUpdateForHeaders,
						(String) oOrder.getAttribute("SelectMethod"),
						colInventoryStatus, colUnscheduleInventoryStatus, cancelMapAcrossOrders);
			}
			oOrder.setAttribute("InitiatedPropagation", "N");
			// END PROPAGATE RELATED ORDERS CODE

			// Record the lines that could not be created
			if (oOrder.getLinesNotCreatedList() != null) {
				oOrder.setAttribute("UnprocessedLinesElement",
						appendUnprocessedLines(oEnv, oOrder));
			}
			cleanUpReservationCollections(oEnv, oOrder);

			if (oOrder.isPendingChangeOnOrder()
					|| "Y".equalsIgnoreCase(oOrder.getApply_Pending_Changes())) {
			OMPPendingOrderUtils.updateAggregateXML(oOrder);
			}

			// Deletes and REMOVE actions are not posted. REMOVE only records process completion,
			// and only when the change is not pending.
			if (shouldPostChanges(oOrder)) {
				// Post Changes
				postChanges(oEnv, oOrder, oOrderAudit, cancelMapAcrossOrders);
			} else if (YFCCommon.equals(oOrder.getAction(),"REMOVE") 
					&& !oOrder.isPendingChangeOnOrder()) {
				//Mark process completion
				registerOrderProcessCompletionForNonSplitLine(oEnv, oOrder);
			}

			// These caches are reset only after a change that is not pending, because a pending
			// change still needs them.
			if (!oOrder.isPendingChangeOnOrder()) {
				YFSWorkOrder.synchModifiedOrderIfRequired(oEnv, oOrder);
				oOrder.resetRemovedOrderLinesList();
				cleanUpSourcingCntrlList(oOrder);
				oOrder.resetStatusCollection();
			}
			// Submiting for indexing
			IndexingHelper
					.submitForIndexing(oEnv, (YFCEntity) oOrder);
			return oOrderAudit;
		} finally {
			cat.endTimer("processManageOrder");
		}
	}
	
	public static boolean shouldPostChanges(YFS_Order_Header oOrder) {
		return !(YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y") || 
				YFCCommon.equals(oOrder.getAction(),"REMOVE"));
	}

	// created for PROPAGATE RELATED ORDERS CODE
	private static void handleChangesForRemainingOrders(YFSContext oEnv,
			Collection ensureUpdateForHeaders, String sSelectMethod,
			List colInventoryStatus, List colUnscheduleInventoryStatus, Map cancelMapAcrossOrders) {
		if (ensureUpdateForHeaders == null
				|| ensureUpdateForHeaders.size() == 0)
			return;
		// Each pass handles one key and then removes it. handleChanges gets the same collection
		// and may add more keys, so the loop runs until no related order is left.
		while (ensureUpdateForHeaders != null
				&& ensureUpdateForHeaders.size() > 0) {
			Object[] x = ensureUpdateForHeaders.toArray();
			String sOrderHeaderKey = (String) x[0];
			if (cat.isDebugEnabled()) {
				cat.debug("???????????? Processing Remaining order:"
						+ sOrderHeaderKey);
			}
			// The key is expected to resolve to an order, because its override is read right after
			// the lookup.
			YFS_Order_Header otherOrder = (YFS_Order_Header) YFSSuperOrderManager
					.getOrderHeader(oEnv, null, null, sOrderHeaderKey,
							sSelectMethod, null);
			if (cat.isDebugEnabled()) {
				cat
						.debug("?????? OVERRIDE OF REMAINING ORDER:"
								+ otherOrder.getOverride());
			}
			YFS_Order_Audit oOrderAudit = handleChanges(oEnv, otherOrder,
					ensureUpdateForHeaders, colInventoryStatus,
					colUnscheduleInventoryStatus, cancelMapAcrossOrders);
			// Unlike shouldPostChanges, this checks whether a REMOVE modification was done rather
			// than the header action.
			if (!(YFCCommon.equals(otherOrder.getAttribute("IsDelete"), "Y") || 
					otherOrder.isModificationDoneForModType("REMOVE"))) { 
				postChanges(oEnv, otherOrder, oOrderAudit, cancelMapAcrossOrders);
			}
			ensureUpdateForHeaders.remove(sOrderHeaderKey);
		}
	}

	public static boolean isOrderRepricingReqdDueToHeader(YFSContext oEnv,
			YFS_Order_Header oOrder, boolean setTriggered) {
		boolean ret = false;
		// A REPRICE action or a new order always needs repricing, so the mod-type, date and line
		// checks are skipped.
		if (YFCCommon.equals(oOrder.getAction(),
				YFSManageOrderUtils.YFS_ACTION_REPRICE)
				|| (oOrder.isNewRecord())) {
			if (setTriggered)
				oOrder.setTriggeredRepricing(true);
			return true;
		}
		// SKIP_MOD_TYPES is optional. An empty set stands in for it so that contains() can be
		// called without a null check.
		Set skipModTypes = !YFCCommon.isVoid(oOrder
				.getAttribute("SKIP_MOD_TYPES")) ? (Set) oOrder
				.getAttribute("SKIP_MOD_TYPES") : new HashSet();
		for (String sModType : oOrder.getModTypeSet()) {
			if (YFCCommon.isVoid(sModType) || skipModTypes.contains(sModType))
				continue;
			cat.debug("Analyzing Order Mod Type for repricing: %s", sModType);
			YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
					.getStatusModificationType(oEnv, sModType, "ORDER",
							oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
			if ((oStatusModificationType != null)
					&& YFCCommon
							.equals(oStatusModificationType.getReprice_Order(),
									"Y")) {
				cat.debug("\tRequires repricing");
				// When setTriggered is true, a mod type in triggeredSkipModTypes still makes this
				// return true at the end, but it does not set the triggered flag and does not stop
				// the scan. Any later mod type, pricing date or deleted pricing date can still set
				// the flag. The static set has to be filled before this is called with
				// setTriggered true.
				if (setTriggered && !triggeredSkipModTypes.contains(sModType)) {
					oOrder.setTriggeredRepricing(true);
					return true;
				} else if (setTriggered)
					ret = true;
				else
					return true;
			}
		}
		if(oOrder.isOrderDateListLoaded()){
		Iterator i = oOrder.getOrderDateList().iterator();
		while (i.hasNext()) {
			YFS_Order_Date oDate = (YFS_Order_Date)i.next();
			if (oDate.hasAttributeChanged("","ActualDate") && YFCCommon
							.equals(oDate.getDate_Type_Id(),
									"PRICING_DATE")) {
				if (setTriggered)
					oOrder.setTriggeredRepricing(true);
				return true;
			}

		}
		}
		if (oOrder.getDeletedOrderDateList().size() > 0) {
			Iterator i = oOrder.getDeletedOrderDateList().iterator();
			while (i.hasNext()) {
				YFS_Order_Date oDate = (YFS_Order_Date) i.next();
				if (YFCCommon
						.equals(oDate.getDate_Type_Id(), "PRICING_DATE")) {
					if (setTriggered)
						oOrder.setTriggeredRepricing(true);
					return true;
				}
			}
		}
		// This resets the flag even when ret is true, so a header that is only affected by skipped
		// mod types reports repricing as required but leaves the triggered flag false.
		if (setTriggered)
			oOrder.setTriggeredRepricing(false);
		return ret;
	}

	public static boolean isOrderRepricingReqd(YFSContext oEnv,
			YFS_Order_Header oOrder, boolean setTriggered) {
		boolean dueToHeader = isOrderRepricingReqdDueToHeader(oEnv, oOrder,
				setTriggered);
		if (dueToHeader) {
			return true;
		}

		// A release change is judged only by release mod types, changed RepricingQty and
		// release-line mod types. Order lines are checked only when this is not a release change,
		// and a ModifiedRelease is expected whenever ChangeRelease is Y.
		if (YFCCommon.equals(oOrder.getAttribute("ChangeRelease"), "Y")) {
			YFS_Order_Release oOrderRelease = (YFS_Order_Release) oOrder
					.getAttribute("ModifiedRelease");
			// Check all modification types
			for (Iterator iter = oOrderRelease.getModTypeSet().iterator(); iter
					.hasNext();) {
				String sModType = (String) iter.next();
				if (YFCCommon.isVoid(sModType))
					continue;

				cat.debug("Analyzing Order Release Mod Type for repricing: %s",
						sModType);
				YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
						.getStatusModificationType(oEnv, sModType,
								"ORDER_RELEASE", oOrder.getDocument_Type(),
								"ORDER_FULFILLMENT");
				if ((oStatusModificationType != null)
						&& YFCCommon.equals(oStatusModificationType
								.getReprice_Order(), "Y")) {
					cat.debug("\tRequires repricing");
					return true;
				}
			}

			List colReleaseLines = oOrderRelease
					.getOrderReleaseLineList(oEnv, false);
			for (Iterator iter1 = colReleaseLines.iterator(); iter1
					.hasNext();) {
				YFSOrderReleaseLineStruct oRelLine = null;
				oRelLine = (YFSOrderReleaseLineStruct) iter1.next();

				// Bundle parents are skipped, so only component release lines can trigger
				// repricing.
				if (oRelLine.orderReleaseLine.isBundleParent()) {
					continue;
				}

				if (oRelLine.orderReleaseLine
						.hasAttributeChanged("", "RepricingQty"))
					return true;

				if (!YFCUtils.isVoid(oRelLine.sModificationType)) {
					YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
							.getStatusModificationType(
									oEnv,
									oRelLine.sModificationType,
									"ORDER_RELEASE_LINE",
									oOrder.getDocument_Type(),
									"ORDER_FULFILLMENT");
					if ((oStatusModificationType != null)
							&& YFCCommon.equals(oStatusModificationType
									.getReprice_Order(), "Y")) {
						return true;
					}
				}
			}
		} else {

			boolean dueToLines = isOrderRepricingReqdDueToLines(oEnv, oOrder,
					setTriggered);
			if (dueToLines) {
				return true;
			}
		}
		return false;
	}

	public static boolean isOrderRepricingReqdDueToLines(YFSContext oEnv,
			YFS_Order_Header oOrder, boolean setTriggered) {
		List<YFS_Order_Line> colLines = oOrder.getOrderLineList();

		// The scan stops at the first line that needs repricing, so with setTriggered true the
		// later lines keep whatever triggered flag they already had.
		for (YFS_Order_Line oLine : colLines) {
			boolean dueToLine = isOrderRepricingReqdDueToLine(oEnv, oOrder,
					oLine);
			if (setTriggered)
				oLine.setTriggeredRepricing(dueToLine);
			
			if (dueToLine) {
				return true;
			}
		}

		return false;
	}

	public static boolean isOrderRepricingReqdDueToLine(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Cancelling a quote does not reprice it through the CANCEL mod type, but a changed
		// RepricingQty still does.
		boolean skipCancel = (YFCCommon.equals(oOrder.getAction(), "CANCEL")
				&& oOrder.isQuote());
		// In draft orders a change of item or unit of measure also forces repricing.
		if (oLine.hasAttributeChanged("", "RepricingQty")
				|| (YFCUtils.equals(oOrder.getDraft_Order_Flag(), "Y") && (oLine
						.hasAttributeChanged("", "UnitOfMeasure") || oLine
						.hasAttributeChanged("", "ItemID")))) {
			return true;
		} else if (!YFCCommon.equals(oLine.getAction(), "REMOVE") && !YFCCommon.equals( oLine.getAction(),"CANCEL") && oLine.hasAttributeChanged("", "RepricingQty")) {
			// reprice order for existing lines and if explicitly the reprice qty changes for these lines
			return true;
		}
		else {

			for (Iterator iter1 = oLine.getModTypeSet().iterator(); iter1
					.hasNext();) {
				String sModType = (String) iter1.next();
				if (YFCCommon.isVoid(sModType)
						|| (skipCancel && "CANCEL".equals(sModType)))
					continue;

				cat.debug("Analyzing Order Line Mod Type for repricing: %s",
						sModType);
				YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
						.getStatusModificationType(oEnv, sModType,
								"ORDER_LINE", oOrder.getDocument_Type(),
								"ORDER_FULFILLMENT");

				if ((oStatusModificationType != null)
						&& YFCCommon.equals(oStatusModificationType
								.getReprice_Order(), "Y")) {
					cat.debug("\tRequires repricing");
					return true;
				}
			}
		}
		return false;
	}

	private static YFCDocument callValidateExternalCouponUE(YFSContext oEnv,
			YFSValidateExternalPromotionsUE ue, YFS_Order_Header oOrder) {
		try {
			// If no user exit is passed in, one is looked up from configuration after the document
			// type and enterprise parameters are set. If none is configured, this returns null.
			if (ue == null) {
				oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
				oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
				cat.debug("validateExternalCoupon <----- begin ---->");
				ue = (YFSValidateExternalPromotionsUE) oEnv
						.getUserExit("omp.ue.validateExternalPromotions.class");
			}
			if (ue != null) {
				YFCDocument inDoc = getUserExitDocument(oEnv, oOrder,
						"omp.ue.validateExternalPromotions.class");
				YFCDocument extDoc = YFCDocument.getDocumentFor(ue
						.validateExternalPromotions(oEnv.getEnvironment(),
								inDoc.getDocument()), inDoc.getLocale());
				cat.debug("validateExternalCoupon <----- end ---->");
				return extDoc;
			} else {
				cat.debug(" ue is null");
			}
			return null;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "omp.ue.validateExternalPromotions.class");
			throw ex;
		}
	}

	private static YFCDocument callOrderRepricingUE(YFSContext oEnv,
			YFSOrderRepricingUE ue, YFS_Order_Header oOrder) {
		try {
			// This uses the same lookup rule as the promotion exit: without a configured exit the
			// result is null and the order is not repriced here.
			if (ue == null) {
				oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
				oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
				cat.debug("orderRepricing <----- begin ---->");
				ue = (YFSOrderRepricingUE) oEnv
						.getUserExit("yfs.ue.orderRepricing.class");
			}
			if (ue != null) {
				YFCDocument inDoc = getOrderRepricingInputDoc(oEnv, oOrder);
				YFCDocument extDoc = YFCDocument.getDocumentFor(ue
						.orderReprice(oEnv.getEnvironment(),
								inDoc.getDocument()), inDoc.getLocale());
				cat.debug("orderRepricing <----- end ---->");
				return extDoc;
			} else {
				cat.debug(" ue is null");
			}
			return null;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.orderRepricing.class");
			throw ex;
		}
	}

}
