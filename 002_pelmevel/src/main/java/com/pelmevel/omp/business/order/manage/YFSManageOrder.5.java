package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.YFSCapacityAllocationManager_new;
import com.pelmevel.omp.business.order.OMPPendingOrderUtils;
import com.pelmevel.omp.business.order.approval.OMPOrderApprovalManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.business.overrides.OMPViolationCompletion;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSManageOrder extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, OMPConstants, YFCProcessTypes {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSManageOrder.class);

	// names of header attributes checked for changes before propagating to chained orders
	static List attributesDefaultedFromHeader = new ArrayList();

	/**
	 * For a deep update of the order hierachy.
	 * 
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param ensureUpdateForHeaders
	 */
	private static YFS_Order_Audit handleChanges(
			YFSContext oEnv,
			YFS_Order_Header oOrder,
			Collection ensureUpdateForHeaders,
			List colInventoryStatus,
			List colUnscheduleInventoryStatus,
			Map cancelMapAcrossOrders) {

		// Audit flag is saved and turned off for the whole update; it is restored only on the path
		// that persists a non-pending order, so the early returns leave it false.
		boolean isEntityAuditRequired = oEnv.isTranAuditRequired();

		// set tran audit required to false.
		oEnv.setTranAuditRequired(false);

		cat.beginTimer("handleChanges");
		try {

			if (cat.isDebugEnabled()) {
				cat.debug("Hold type size:"+oOrder.getOrderHoldTypeList().size());
			}
			
			if (oOrder.draftBeingConfirmed()) {
				OMPConfirmDraftOrderValidationIterator
						.getInstance()
						.startValidation(oEnv, oOrder);
			} else {
				YFSOrderValidationIterator.getInstance().startValidation(oEnv,
						oOrder);
			}

			setInvoiceCompleteFlag(oOrder);

			printModTypes(oOrder);


			boolean bRevalidateCharges = false;
			boolean bOrderRepriced = false;
			oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());

			YFSOrderRepricingUE ue = (YFSOrderRepricingUE) oEnv.getUserExit("yfs.ue.orderRepricing.class");
			// Repricing is evaluated once; the same result is passed to
			// finishOrderRepricingActions, so charges are finalized even when neither the
			// repricing user exit nor the pricing engine ran.
			boolean bIsOrderRepricingReqd = isOrderRepricingReqd(oEnv, oOrder, true);
			if (bIsOrderRepricingReqd) {
				cat.debug("Order repricing is required due to modifications");
				if (ue != null) {
					cat.debug("OrderRepricingUE is implemented");
					if (!YFCCommon.equals(
							oOrder.getAttribute("SuppressRepricingUE"), "Y")) {
						YFCDocument outDoc = null;
						// A draft order with no lines is not sent to the repricing user exit;
						// outDoc stays null and nothing is marked repriced.
						if (YFCCommon.equals(oOrder.getDraft_Order_Flag(), "Y")

								&& oOrder.getOrderLineList().isEmpty()) {
							cat
									.debug("No lines to price, so Order will not be priced.");
							outDoc = null;

						} else {
							outDoc =
								callOrderRepricingUE(oEnv, ue, oOrder);

						}

						if (outDoc != null) {
							bOrderRepriced = true;
							processOrderRepricingUEDoc(oEnv, oOrder, outDoc);
							YFCElement eTmpDoc = outDoc.getDocumentElement();
							YFCNodeList headerTaxList = null;
							YFCNodeList headerChargeList = null;
							YFCNodeList lineChargeList = null;
							YFCNodeList lineTaxList = null;
							YFCElement eTmpHeaderTaxes = eTmpDoc
									.getChildElement("HeaderTaxes");
							if (eTmpHeaderTaxes != null) {
								headerTaxList = eTmpHeaderTaxes
										.getElementsByTagName("HeaderTax");
							}
							YFCElement eTmpHeaderCharges = eTmpDoc
									.getChildElement("HeaderCharges");
							if (eTmpHeaderCharges != null) {
								headerChargeList = eTmpHeaderCharges
										.getElementsByTagName("HeaderCharge");
							}
							// Charges are revalidated when the user exit returns any header tax or
							// charge, or an empty HeaderCharges marked Reset="Y" that clears them.
							if (((headerTaxList != null && headerTaxList
									.getLength() > 0) || (headerChargeList != null && headerChargeList
									.getLength() > 0))) {
								bRevalidateCharges = true;
							} else if (!YFCObject.isVoid(eTmpHeaderCharges)
									&& YFCObject.equals(eTmpHeaderCharges
											.getAttribute("Reset"), "Y")) {
								bRevalidateCharges = true;
							}

							YFCElement eTmpOrderLines = eTmpDoc
									.getChildElement("OrderLines");
							if (eTmpOrderLines != null) {
								YFCNodeList orderLineList = eTmpOrderLines
										.getElementsByTagName("OrderLine");
								// Stops at the first line carrying taxes, charges or a LineCharges
								// reset; one such line is enough to force charge revalidation.
								for (int i = 0; i < orderLineList.getLength(); i++) {
									YFCElement eTmpOrderLine = (YFCElement) orderLineList
											.item(i);
									if (eTmpOrderLine != null) {
										YFCElement eTmpLineCharges = eTmpOrderLine
												.getChildElement("LineCharges");
										if (eTmpLineCharges != null) {
											// These lists are not cleared per line, so a value
											// found on an earlier line is still seen when a later
											// line has none.
											lineChargeList = eTmpLineCharges
													.getElementsByTagName("LineCharge");
										}
										YFCElement eTmpLineTaxes = eTmpOrderLine
												.getChildElement("LineTaxes");
										if (eTmpLineTaxes != null) {
											lineTaxList = eTmpLineTaxes
													.getElementsByTagName("LineTax");
										}
										if (((lineTaxList != null && lineTaxList
												.getLength() > 0) || (lineChargeList != null && lineChargeList
												.getLength() > 0))) {
											bRevalidateCharges = true;
											break;
										} else if (!YFCObject
												.isVoid(eTmpLineCharges)
												&& YFCObject
														.equals(eTmpLineCharges
																.getAttribute("Reset"),
																"Y")) {
											bRevalidateCharges = true;
											break;
										}
									}
								}
							}

						}
					} else {
						cat.debug("RepricingUE is being suppressed");
					}
				} else if (OMPPricingUtil.isPriceCalculationRequired(oEnv,
						oOrder, null) &&
						(!OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv))
						&& oOrder.getOrderLineList().size() > 0
						&& !oOrder.bypassPricing()) {

					cat.debug("Determing price for order");

					// External coupons are validated before pricing so the pricing engine sees the
					// result.
					if (oOrder.validateExternalCoupon()) {
						YFSValidateExternalPromotionsUE validateExtPromoUE = 
							(YFSValidateExternalPromotionsUE) oEnv.getUserExit("omp.ue.validateExternalPromotions.class");
						YFCDocument outDoc = callValidateExternalCouponUE(oEnv, validateExtPromoUE, oOrder);
						processValidateExternalPromotionsUEDoc(oEnv, oOrder, outDoc);
					}

					OMPFactory.getInstance().getPricingManager(oEnv, "N")
							.determinePriceForOrder(oEnv, oOrder);
					bRevalidateCharges = true;
					bOrderRepriced = true;
					oOrder.setOrderRepriced(true);
				} else {

					cat
							.debug("Old pricing engine in use or price calculation not required.");
				}

			}

			// if repricing was not applied and order is being confirmed (
			// separate the confirm and add) then we have to do some
			// intelligent checking here to see if price calculation is
			// required.

			if (!bOrderRepriced && oOrder.draftBeingConfirmed()
					&& OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrder, null)
					&&
					!OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)
					&& !oOrder.bypassPricing() && ue == null
					&& shouldOrderBeRepricedIntelligently(oEnv, oOrder)) {

				cat
						.debug("Determing price for order as order is being confirmed");
				OMPFactory.getInstance().getPricingManager(oEnv, "N")
						.determinePriceForOrder(oEnv, oOrder);
				bRevalidateCharges = true;
			}

			// When the order is processed for a line adjustment from another transaction, the
			// cancel map is parked on the order and the method stops here; a later call merges it
			// back before cancel events are built.
			if (oOrder.getIsOrderProcessingRequiredForLineAdjustment() != null) {
				oOrder.setAttribute("CancelMapAcrossOrders", cancelMapAcrossOrders);
				//this flag is to be evaluated only when invoked from other tran to avoid accumulation on same given instance of oOrder
				return null;
			}

			// Merges cancel entries parked by an earlier line-adjustment pass so the cancel event
			// below covers them as well.
			Map mStoredCancelMap = (Map) oOrder.getAttribute("CancelMapAcrossOrders");
			if (mStoredCancelMap != null) {
				cancelMapAcrossOrders.putAll(mStoredCancelMap);
			}

			// finish repricings and charges.

			YFSOrderValidationIterator.getInstance()
					.finishOrderRepricingActions(oEnv, oOrder,
							bRevalidateCharges,
							bIsOrderRepricingReqd, false);

			handleSpecificChanges(oEnv, oOrder, ensureUpdateForHeaders,
					colInventoryStatus, colUnscheduleInventoryStatus);

			if (oOrder.isCapacityReservationRequried()) {
				YFSCapacityAllocationManager_new.handleCapacityAllocation(oEnv,
						oOrder);
			}

			if (!oOrder.isPendingChangeOnOrder()) {
				performFinalLineActionsBeforeUpdate(oEnv, oOrder);
			}
			OMPOrderApprovalManager.persistOrderApprovalDetailsOnOrder(oEnv,oOrder);

			// an order being deleted is not processed further
			if (YFCCommon.equals(oOrder.getAttribute("IsDelete"), "Y")) {
				return null;
			}

			String sAuditKey = null;
			// The audit key is generated before hold types are processed so they carry the same
			// key the audit record is logged with.
			if (oOrder.LogAuditRequired()) {

				sAuditKey = YFS_Order_AuditDBHome.getInstance().getUniqueKey(
						oEnv, YFS_Order_Audit.getTableCode());

				setAuditKeyOnHoldTypes(oEnv, oOrder, sAuditKey);

			}

			if (!YFCUtils
					.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {

				// Next alert timestamp is reset to the database date on every non-remove change
				// unless the caller asks to keep it.
				if (!YFCObject.equals(oOrder.getAttribute("IgnoreNextAlertTSModification"), "Y")) {
					oOrder.setNext_Alert_Ts(oEnv.getDBDate());
				}
			}

			// TranId is stored on the order before hold-type events are set, since those events
			// read it from the order.
			String sTranId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
			oOrder.setAttribute("TranId", sTranId);
			YFSOrderHoldTypeUtils.setAllHoldTypeEventsOnOrder(oEnv, oOrder, (String)oOrder.getAttribute("TranId"));
			OMPPendingOrderUtils.updateAllPendingChanges(oEnv, oOrder);			
			if("Y".equalsIgnoreCase(oOrder.getOrderRule(oEnv, "ASSIGN_GROUP_SEQUENCE_NUMBER"))) {
				populateGroupSequenceNum(oEnv,oOrder);
			}
			// First update pass: non-pending orders are written without reset; pending changes
			// only collect modified and deleted lines for output.
			if (!oOrder.isPendingChangeOnOrder()) {
				YFSManageOrderUpdate.updateObjects(oEnv, oOrder, false);
			} else {
				addModifiedAndDeletedLinesForOutput(oOrder, false);
			}

			YFS_Order_Audit oOrderAudit = logAudit(oEnv, oOrder, sAuditKey);

			OMPViolationCompletion.completeViolations(oEnv, false, false);

			// These Y/N flags are always written, never left unset, so downstream readers can test
			// them without a null check.
			boolean bPaymentStatusChanged = oOrder.hasAttributeChanged("","PaymentStatus");
			if(bPaymentStatusChanged){
				oOrder.setAttribute("PaymentStatusChanged", "Y");
			}else{
				oOrder.setAttribute("PaymentStatusChanged", "N");
			}

			boolean bSplitLineCalled = oOrder.isModificationDoneForModTypeAcrossLines("SPLIT_LINE");
			if(bSplitLineCalled){
				oOrder.setAttribute("SplitLineCalled", "Y");
			}else{
				oOrder.setAttribute("SplitLineCalled", "N");
			}
			
			boolean bIncompletePaymentInfo = oOrder.getIncompletePaymentInfoRaiseEventFlag();
			if(bIncompletePaymentInfo){
				oOrder.setAttribute("IncompletePaymentInfo", "Y");
			}else{
				oOrder.setAttribute("IncompletePaymentInfo", "N");
			}
			
			cat.debug("sTranId: %s", sTranId);
			// Cancel events are built after the audit is logged so they can reference the audit
			// record and the merged cross-order cancel map.
			YFCDocument cancelEventDoc = getCancelEventXMLIfRequired(oEnv, cancelMapAcrossOrders, oOrder, sTranId, oOrderAudit);
			oOrder.setAttribute("CancelEventDoc", cancelEventDoc);
			
			if (YFCCommon.equals(oOrder.getAttribute("ReplaceBundleCalled"),
					"Y")) {
				if(oOrder.isPendingChangeOnOrder()) {					
					YFSDeleteOrder.processUpdateAndDeleteForPendingChanges(oEnv, oOrder);

				}
				else {
					YFSDeleteOrder.processUpdateAndDelete(oEnv, oOrder);
				}
				// Flag is reset after the bundle replacement so a later pass over the same order
				// does not delete again.
				oOrder.setAttribute("ReplaceBundleCalled", "N");
			}

			if (oOrder.isPendingChangeOnOrder()) {

				// pending changes are not persisted to the order here.
				return null;

			} else {
				// Final persist with reset; the mod type set is cleared so split-line handling
				// starts fresh, and a second update runs only if lines were split.
				YFSManageOrderUpdate.updateObjects(oEnv, oOrder, true);

				oOrder.setModTypeSet(null);

				if (YFSSplitLine.handleSplitLineForOrder(oEnv, oOrder)) {
					YFSManageOrderUpdate.updateObjects(oEnv, oOrder, true);
				}

				oOrder.setModTypeSet(null);

			}

			// restore the original tranaudit required.
			oEnv.setTranAuditRequired(isEntityAuditRequired);

			// A return's exchange order is updated only after audit settings are restored, and
			// only if it was already loaded.
			if (oOrder.isReturn()) {

				// this order has already been updated. update the exchange
				// order too.
				YFS_Order_Header exchangeOrder = oOrder
						.getAlreadyLoadedExchangeOrder();
				if (exchangeOrder != null) {

					YFSManageOrderUpdate.updateObjects(oEnv, exchangeOrder,
							true);
				}
			}

			return oOrderAudit;
		} finally {
			cat.endTimer("handleChanges");
		}
	}

	/**
	 * Walks lines only if already loaded so output collection does not trigger a load.
	 */
	private static void addModifiedAndDeletedLinesForOutput(
			YFS_Order_Header oOrder, boolean bResetObject) {

		if (oOrder.isOrderLineListLoaded()) {

			for (Iterator i = oOrder.getOrderLineList().iterator(); i.hasNext();) {
				YFS_Order_Line cobj = (YFS_Order_Line) i.next();
				YFSManageOrderUtils.addModifiedOrDeletedLineForOutput(oOrder,
						cobj, bResetObject);
			}
		}

	}

	/**
	 * Returns true as soon as one line's pricing date differs from the order pricing date; an
	 * order with no lines returns false.
	 */
	private static boolean shouldOrderBeRepricedIntelligently(YFSContext ctx,
			YFS_Order_Header order) {

		YTimestamp tsPricingDate = OMPPricingUtil.getPricingDate(ctx, order, null);
		for (Iterator i = order.getOrderLineList().iterator(); i.hasNext();) {

			YFS_Order_Line line = (YFS_Order_Line) i.next();
			if (!YFCDateUtils.EQ(line.getPricing_Date(), tsPricingDate, false)) {
				cat.debug("Pricing should be performed");
				return true;
			}
			
		}

		return false;

	}

	/**
	 * Nothing is done unless lines are loaded; lines are never loaded here.
	 */
	private static void performFinalLineActionsBeforeUpdate(YFSContext oEnv,
			YFS_Order_Header order) {

		if (!order.isOrderLineListLoaded()) {
			return; 
		}
		
		Iterator lines = order.getOrderLineList().iterator();
		while (lines.hasNext()) {
			YFS_Order_Line line = (YFS_Order_Line) lines.next();

			if (!YFCCommon.isVoid(line.getCurrent_Work_Order_Key())) {
				YFSOrderValidationIterator.flagWorkOrderIfNeeded(oEnv, line);
			} else {
				if (YFCCommon.equals(order.getDraft_Order_Flag(), "Y")) {

					if (YFCCommon.equals(order.getAttribute("IsDelete"), "Y")
							|| YFCCommon.equals(line.getAction(),
									YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						YFSManageOrderUpdate.removeLineFromWorkOrder(oEnv,
								line);
					}
				}

			}
			// For drafts being deleted or lines being removed that still hold a work order, the
			// line is detached and recorded as removed.
			if (YFCCommon.equals(order.getDraft_Order_Flag(), "Y")) {
				if (YFCCommon.equals(order.getAttribute("IsDelete"), "Y")
						|| YFCCommon.equals(line.getAction(),
								YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					if (!YFCCommon.isVoid(line.getCurrent_Work_Order_Key())) {
						YFSManageOrderUpdate.removeLineFromWorkOrder(oEnv,
								line);
						order.addToRemovedOrderLines(line);
					}
				}
			}
			if (order.draftBeingConfirmed()){
				// Carry lines of a confirmed draft are treated as already handed over, so shipped
				// quantity equals ordered quantity.
				if (YFCCommon.equals(line.getDelivery_Method(), "CARRY")) {
					line.setShipped_Quantity(line.getOrdered_Qty());
				}
				
			}
		}

	}


	private static void printModTypes(YFS_Order_Header oOrder) {

		if (!cat.isDebugEnabled()) {
			return;
		}

		cat
				.debug("************************ BEGIN MODIFICATION TYPES SET ****************************");
		if (cat.isDebugEnabled()) {
			cat.debug("oOrder.getModTypeSet(): " + oOrder.getModTypeSet());
		}
		if (oOrder.isOrderLineListLoaded()) {
			YFS_Order_Header obj = oOrder;

			Collection colLines = obj.getOrderLineList();

			YFS_Order_Line oLine = null;
			for (int i = 0; i < colLines.size(); i++) {
				oLine = (YFS_Order_Line) ((List) colLines).get(i);
				if (cat.isDebugEnabled()) {
					cat.debug("oLine.getPrime_Line_No(): "
							+ oLine.getPrime_Line_No());
					cat.debug("oLine.getSub_Line_No(): "
							+ oLine.getSub_Line_No());
					cat.debug("oLine.getModTypeSet(): "
							+ oLine.getModTypeSet());
				}
			}
		}

		cat
				.debug("************************ END MODIFICATION TYPES SET ****************************");
	}

	/**
	 * Goes in several specific places and can do selective updates.
	 * 
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param ensureUpdateForHeaders
	 */
	private static void handleSpecificChanges(
			YFSContext oEnv,
			YFS_Order_Header oOrder,
			Collection ensureUpdateForHeaders,
			List colInventoryStatus, List colUnscheduleInventoryStatus) {

		// Order matters: quantities and inventory first, then pipeline, pricing and bundle date
		// sync, and propagation to other orders last so they receive the final values.
		cat.beginTimer("handleSpecificChanges");

		handleQuantityAndInventoryChanges(oEnv, oOrder,
				ensureUpdateForHeaders, colInventoryStatus,
				colUnscheduleInventoryStatus);

		// Pipeline changes and propagation are skipped for pending changes since those are not
		// applied to the order yet.
		if (!oOrder.isPendingChangeOnOrder()) {
			handlePipelineChange(oEnv, oOrder);
		}
		handlePricing(oEnv, oOrder);

		// after the modifications have been done, sync the dates of bundle items.

		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oOrder);

		// orderDate changed

		oOrder.orderdateChangedandRaiseEvent();

		if (!oOrder.isPendingChangeOnOrder()) {
			propogateChangesToOthers(oEnv, oOrder, ensureUpdateForHeaders);
		}
		cat.endTimer("handleSpecificChanges");
	}

	/**
	 * Releases are updated first, then chained orders, then parent orders.
	 */
	private static void propogateChangesToOthers(YFSContext oEnv,
			YFS_Order_Header oOrder, Collection ensureUpdateForHeaders) {

		// propagate changes to releases first.

		if (requiresPropogationToRelease(oEnv, oOrder)) {
			propogateChangesToRelease(oEnv, oOrder);
		}

		// Changes arriving from a chained child order are not pushed back down to chained orders,
		// which keeps propagation from looping.
		if (!YFCCommon.equals(oOrder.getAttribute("PropagatingChangesFromChainedChildOrder"), "Y")) {
			propagateChangesToChainedOrders(oEnv, oOrder,
					ensureUpdateForHeaders);
		}

		propagateChangesToParentOrders(oEnv, oOrder, ensureUpdateForHeaders);
	}
	
	/**
	 * Returns at the first changed defaulted header attribute; only then are the loaded ship-to
	 * and mark-for addresses checked.
	 */
	private static boolean defaultedAttributesHaveChanged(YFSContext oEnv, YFS_Order_Header oOrder) {
		cat.debug("inside defaultedAttributesHaveChanged");
		boolean bChanged = false;
		for(Iterator i = attributesDefaultedFromHeader.iterator(); i.hasNext();) {
			String attributeName = (String)i.next();
			if (oOrder.hasAttributeChanged("", attributeName)) {
				bChanged = true;
				return bChanged;
			}
		}
		if (checkShipTo(oOrder) || checkMarkFor(oOrder)) {
			bChanged = true;
		}
		return bChanged;
	}
	
	private static boolean checkShipTo(YFS_Order_Header obj) {
		boolean bChanged = false;		
		YFS_Person_Info oPI = null;		
		// An address that is not loaded counts as unchanged and is not loaded here.
		if (obj.isPersonInfoShipToLoaded()) {
			oPI = (YFS_Person_Info)obj.getPersonInfoShipTo();
			if (oPI != null) {
				if (oPI.hasChanged()) {
					bChanged = true;
				}
			}		
		}		
		return bChanged;
	}
	
	private static boolean checkMarkFor(YFS_Order_Header obj) {
		boolean bChanged = false;
		YFS_Person_Info oPI = null;		
		if (obj.isPersonInfoMarkForLoaded()) {
			oPI = (YFS_Person_Info)obj.getPersonInfoMarkFor();
			if (oPI != null) {
				if (oPI.hasChanged()) {
					bChanged = true;
				}
			}			
		}		
		return bChanged;
	}

	private static void propagateChangesToChainedOrders(YFSContext oEnv, 
			YFS_Order_Header oOrder, Collection ensureUpdateForHeaders) {

		Map chainedOrderMap = getChainedOrderMap(oEnv, oOrder);
	    // Nothing to propagate when the order has no chained orders.
	    if (chainedOrderMap.size() <= 0){
	    	return;
	    }
		
		// Propagation is skipped once a procurement order has been created in this call.
		if ((isLineChainedOrderPropagationRequired(oOrder) || defaultedAttributesHaveChanged(oEnv,oOrder))
				&& !YFCCommon.equals(oOrder.getAttribute("IsProcurementOrderCreated"), "Y") 
				&& chainedOrderMap.size() > 0) {

			List colChainedOrders = new ArrayList(chainedOrderMap.keySet());

			// order the chained orders.

			Collections.sort(colChainedOrders);

			// Shared across all chained orders so parent line XML built for one can be reused by
			// the next.
			Map parentLineXMLMap = new HashMap();

			for (Iterator i = colChainedOrders.iterator(); i.hasNext();) {
				String chainedOrderHeaderKey = (String) i.next();

				YFCElement chainedPropagationTemplate = getChainedPropagationTemplate(
						oEnv, oOrder, chainedOrderHeaderKey);

				// A chained order with no propagation template receives no changes.
				if (chainedPropagationTemplate != null) {

					if (cat.isDebugEnabled()) {
						cat
								.debug("chainedPropagationTemplate !=null, propagating changes to chainedOrder");
					}

					propagateChangestoChainedOrder(
							oEnv,
							chainedOrderHeaderKey,
							(Collection) chainedOrderMap
									.get(chainedOrderHeaderKey),
							parentLineXMLMap, chainedPropagationTemplate,
							oOrder, ensureUpdateForHeaders);
				}
			}

		}
	}

}
