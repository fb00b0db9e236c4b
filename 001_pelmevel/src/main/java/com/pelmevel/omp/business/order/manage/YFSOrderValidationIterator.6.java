package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.holdtype.YFSOrderTagManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.Iterator;
import java.util.List;

/**
 * This iterator validates an order and records its modification types. It overrides the kit-line
 * and instruction hooks of its parent iterator and finishes repricing once all lines are done.
 */
public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

	public void finishOrderRepricingActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean bRevalidateCharges) {
		cat.debug("<----------------- begin finishOrderRepricingActions -------------------------->");
		// the special attribute on the header tells whether a header taxes
		// element was passed; a new order without it needs tax recomputation
		boolean headerTaxRecomputaionRequiredFlag = false;
		Object attrHeaderTaxesPassed = oOrderHeader.getAttribute("isHeaderTaxesElemPassed");
		// Recomputation is forced only when the attribute is present and FALSE on a new header. If
		// the attribute is absent, the flag stays false.
		if (oOrderHeader.isNewRecord() && attrHeaderTaxesPassed != null && Boolean.FALSE == attrHeaderTaxesPassed) {
			headerTaxRecomputaionRequiredFlag = true;
		}

		// Check if recomputation of taxes is required due to ship to change
		if (!headerTaxRecomputaionRequiredFlag && oOrderHeader.hasAttributeChanged("", "ShipToKey")) {
			String sOldShipToKey = (String) oOrderHeader.getOldValue("ShipToKey");
			YFS_Person_Info oldPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv, sOldShipToKey,
					YFS_Order_Header.getTableCode());
			YFS_Person_Info currentPersonInfo = oOrderHeader.getShipTo(oEnv, false);

			// If either address cannot be read, a ship-to change never forces tax recomputation.
			if (!YFCCommon.isVoid(oldPersonInfo) && !YFCCommon.isVoid(currentPersonInfo))
				headerTaxRecomputaionRequiredFlag = shouldTaxbeRecalculated(oldPersonInfo, currentPersonInfo);
		}

		// revalidate all charges on all order lines with
		// respect to the final state of the
		// document
		List col = oOrderHeader.getOrderLineList();
		// Lines are finished before header awards, charges and taxes, so the header pass sees the
		// final line totals.
		for (int i = 0; i < col.size(); i++)
			finishOrderLineRepricingActions(oEnv, oOrderHeader, (YFS_Order_Line) col.get(i), bRevalidateCharges);

		if (bRevalidateCharges) {
			iteratorPromotionAwards(oEnv, null, oOrderHeader, null, null, false);
			iteratorHeaderCharges(oEnv, null, oOrderHeader, null, null, false);
			iteratorHeaderTaxes(oEnv, null, oOrderHeader, null, null, false);
		}

		if (oOrderHeader.chargesChanged() || headerTaxRecomputaionRequiredFlag
				|| (!oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeChanged("", "TaxExemptFlag"))) {
			boolean recalculateTax = false;
			// When charges are revalidated this overwrites the loaded-breakup check. Taxes are
			// then recalculated only if they did not already change, even when the breakup list is
			// not loaded.
			if (!oOrderHeader.isHeaderTaxBreakupListLoaded())
				recalculateTax = true;

			if (bRevalidateCharges)
				recalculateTax = !oOrderHeader.taxesChanged();

			oOrderHeader.applyNewCharges(oEnv, recalculateTax);
		}

		// New taxes are applied after new charges, so they follow any recalculation requested
		// there.
		if (oOrderHeader.taxesChanged())
			oOrderHeader.applyNewTaxes(oEnv);

		// if there's a difference between settled amount at start and now then request
		// settlement
		if (oOrderHeader.getChangeInSettledAmt() != 0.0D)
			YFSPreSettlementHandler.logPaymentRequest(oEnv, oOrderHeader, oOrderHeader.getChangeInSettledAmt());

		if (!oOrderHeader.isPaymentStatusSet())
			YFSManageOrderUtils.setPaymentStatusOfOrder(oEnv, oOrderHeader);

		if (!oOrderHeader.isPendingChangeOnOrder()) {
			YFSManageOrderUtils.resolvePaymentExceptionIfReqd(oEnv, oOrderHeader);
			cat.debug("oOrderHeader.getPayment_Status(): " + oOrderHeader.getPayment_Status());

			if (oOrderHeader.isExchangeOrder()) {
				String sDisassociateReturnAndExchange = YFSPaymentCommon.shouldDisassociatePaymentOfReturnAndExchange(oEnv, oOrderHeader);
				if (oOrderHeader.isNewRecord()) {
					// A new exchange order takes the return's uninvoiced total as pending
					// transfer-in, for example 100 total minus 30 invoiced gives 70. The only
					// exception is an advanced-PP exchange whose payments are disassociated.
					if (!oOrderHeader.isExchangeOrderAdvancedPP() || !YFCCommon.equals(sDisassociateReturnAndExchange, "Y"))
						oOrderHeader.setPending_Transfer_In(oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount());
				} else if (YFCCommon.equals(sDisassociateReturnAndExchange, "Y") && oOrderHeader.hasAttributeChanged("", "ExchangeType")) {
					// Switching to ADVANCED_PP zeroes the transfer-in, and switching away from it
					// restores the uninvoiced return amount. Any other exchange-type change leaves
					// it as it is.
					if (YFCCommon.equals(oOrderHeader.getExchange_Type(), "ADVANCED_PP"))
						oOrderHeader.setPending_Transfer_In(0.0D);
					else 
						if (YFCCommon.equals(oOrderHeader.getOldValue("ExchangeType"), "ADVANCED_PP"))
							oOrderHeader.setPending_Transfer_In(oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount());
				}
			}
			if (oOrderHeader.isReturn() && oOrderHeader.hasAttributeChanged("", "TotalAmount"))
				changePendingTransferIn(oEnv, oOrderHeader);

		}
		if (oOrderHeader.isPendingChangeOnOrder())
			YFSOrderHoldTypeUtils.setHoldTypeForPendingChanges(oEnv, oOrderHeader);

		else
			YFSOrderHoldTypeManager.setSystemHoldTypeListOnOrder(oEnv, oOrderHeader);

		YFSOrderTagManager.setTagsOnOrder(oEnv, oOrderHeader);
		String sUseOldHold = YSCFactory.getCache(oEnv).getSystemRules(oEnv, new YFCDataBuf(), "ORDER", "USE_OLD_HOLD_FUNCTIONALITY");
		// Unless the old-hold rule is "Y", the hold flag is derived from the effective hold list.
		// A clear hold gets a single-space reason code, not an empty one.
		if (!YFCCommon.equals(sUseOldHold, "Y")) {
			List list = YFSOrderHoldTypeUtils.getEffectiveOrderHoldTypeList(oEnv, oOrderHeader);
			if (list.size() > 0) {
				oOrderHeader.setHold_Flag("Y");
				oOrderHeader.setHold_Reason_Code("SYSTEM");
			} else {
				oOrderHeader.setHold_Flag("N");
				oOrderHeader.setHold_Reason_Code(" ");
			}

			setHoldFlagOnOrderLines(oEnv, oOrderHeader);
		} 

		if (!oOrderHeader.isPendingChangeOnOrder()) {
			if (!YFCCommon.equals(oOrderHeader.getDraft_Order_Flag(), "Y"))
				if (!oOrderHeader.isNewRecord() && oOrderHeader.getConsiderAdjustInvoice())
					createAdjustmentInvoiceIfRequired(oEnv, oOrderHeader);


			createInvoiceForBundleParentIfRequired(oEnv, oOrderHeader);
		} 

		// Only existing orders are checked against their status.
		if (!oOrderHeader.isNewRecord())
			YFSManageOrderUtils.validateOrderHeaderChangesBasedOnStatus(oEnv, oOrderHeader);

		// The conversion rate is set only when the order is first created or a draft is confirmed.
		if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed())
			YFSOrderValidator.getInstance().setConversionRate(oEnv, oOrderHeader);

		// With no old percentage the quote check is skipped. Otherwise prices are refreshed first,
		// and the check throws only if the new discount is strictly greater than the old one; an
		// equal value passes.
		Double dOldManualPercentage = (Double) oOrderHeader.getOldValue("ManualDiscountPercentage");
		cat.debug("Old ManualDiscountPercentage = " + dOldManualPercentage);
		if (oOrderHeader.isQuote() && YFSManageOrderUtils.requiresRecommendedLineSpecialProcessing(oOrderHeader) && dOldManualPercentage != null) {
			oOrderHeader.getPriceDataForOrderAndLines(oEnv, true, null);
			if (YFCDoubleUtils.greaterThan(oOrderHeader.getManual_Discount_Percentage(), dOldManualPercentage)) {
				YFCException ex = new YFCException("OMP90_0013");
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Code());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("Attribute", "ManualDiscountPercentage");
				ex.setAttribute("OldValue", dOldManualPercentage.toString());
				ex.setAttribute("NewValue", String.valueOf(oOrderHeader.getManual_Discount_Percentage()));
				throw ex;
			}
		}
		cat.debug("<----------------- end finishOrderRepricingActions -------------------------->");
	}

	// Used when the USE_OLD_HOLD_FUNCTIONALITY rule is not "Y"
	public static void setHoldFlagOnOrderLines(YFSContext oEnv, YFS_Order_Header orderHeader) {
		// Every line is overwritten, so an empty effective list clears any earlier line hold.
		for (Iterator iter = orderHeader.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			List list = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oLine);
			if (list.size() > 0) {
				oLine.setHold_Flag("Y");
				oLine.setHold_Reason_Code("SYSTEM");
			} else {
				oLine.setHold_Flag("N");
				oLine.setHold_Reason_Code(" ");
			}
		}
	}

	private void setKitLineModTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKit) {

		// don't care if order line is a new one
		if (oOrderLine.isNewRecord() || oOrderHeader.getBooleanInternalAppFlag())
			return;

		// An existing line cannot receive a new kit line.
		if (oKit.isNewRecord()) {
			YFCException ex = new YFCException("YFS10436");
			ex.setAttribute("OrderLineKey", oKit.getOrder_Line_Key());
			throw ex;
		}

		// The first prevented attribute found aborts the whole change.
		if (oKit.getChangedAttributes().length > 0) {
			String[] changedAttrs = oKit.getChangedAttributes();
			for (int j = 0; j < changedAttrs.length; j++) {
				String name = changedAttrs[j];
				// certain attributes are prevented from change
				// on the order line
				if (oKit.isPreventedField(name)) {
					YFCException ex = new YFCException("YFS10415");
					ex.setAttribute("Name", name);
					ex.setAttribute("ModificationLevel", "ORDER_LINE");
					throw ex;
				}
			}
		}
	}

	private void setLineModTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		cat.debug("<--&&&&&--------- INSIDE setLineModTypes*********** ------------->");
		if (!oOrderLine.isNewRecord()) {
			String[] changedAttrs = oOrderLine.getChangedAttributes();
			String modTypeName = "";
			for (int i = 0; i < changedAttrs.length; i++) {
				String name = changedAttrs[i];
				cat.debug("changed Attributes:" + name + ":LineKey:" + oOrderLine.getOrder_Line_Key());
				if (oOrderLine.hasAttributeChanged("", name)) {
					// Quantity bookkeeping attributes never add a mod type. PricingUOM is skipped
					// only on drafts.
					if (YFCUtils.equals(name, "TranDiscrepancyQty") || YFCUtils.equals(name, "SplitQty") || YFCUtils.equals(name, "ActualPricingQty")
							|| ((YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(), "Y")) && (YFCUtils.equals(name, "PricingUOM")))) {
						continue;
					} else if (oOrderLine.getOldValue(name) != null && YFCCommon.equals(oOrderLine.getOldValue(name), oOrderLine.getValue(name))) {
						cat.debug("%%%% PROPERTY:" + name + ":OLD:" + oOrderLine.getOldValue(name) + ":new:" + oOrderLine.getValue(name));
						continue;
					} else if (YFS_Order_LineImpl.isVirtual(name)) {
						continue;
					} else if (YFSOrderLineValidator.getInstance().canModificationTypeBeDetermined(oEnv, oOrderHeader, oOrderLine, name)) {
						// these attributes add no modification type
						if (YFCUtils.equals(name, "ApptStatus") || YFCUtils.equals(name, "WaitForSeqLine") || YFCUtils.equals(name, "ReservationID") || YFCUtils.equals(name, "IsStandaloneService")
								|| YFCUtils.equals(name, "CannotCompleteBeforeDate") || YFCUtils.equals(name, "CannotCompleteAfterDate"))
							continue;

						// an attribute without a mod type adds nothing on the line
						modTypeName = oOrderLine.getModTypeName(name);
						cat.debug("<--&&&&&--------- CALLING ADDMOD TYPE*********** ------------->:" + modTypeName + ":ATTR:" + name);
						if (!YFCCommon.isVoid(modTypeName))
							oOrderLine.addModType(modTypeName);
					}
				}
			}
		} else {
			// add the top level add modification
			oOrderHeader.addModType("ADD_LINE");
			// A new line records ADD_LINE on the header, and its own mod type set is cleared.
			oOrderLine.setModTypeSet(null);
		}

		// a cancel action on the header is carried to the line
		if (YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))
			oOrderLine.setAction("CANCEL");
	}

	private void setHeaderModTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		// don't care if header is a new one or a draft being confirmed
		if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed())
			return;

		String[] changedAttrs = oOrderHeader.getChangedAttributes();
		String modTypeName = "";
		for (int i = 0; i < changedAttrs.length; i++) {
			String name = changedAttrs[i];
			// Seller and buyer checks apply only to non-draft orders, and they run before the
			// virtual-attribute skip below.
			if (!YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(), "Y")) {
				
				if (YFCUtils.equals(name, "SellerOrganizationCode")) {
					boolean bSellerInventoryUpdateRequired = oOrderHeader.getDocument().sellerInventoryUpdateRequried();
					cat.debug("DocumentType : " + oOrderHeader.getDocument_Type() + " bSellerInventoryUpdateRequired : " + bSellerInventoryUpdateRequired);
					if (bSellerInventoryUpdateRequired) {
						// Both the old and the new seller must not require inventory updates, and
						// the new seller must not be void. The whole seller check applies only
						// when the document type asks for it.
						boolean bUpdatesRequiredForOldSeller = inventoryUpdatesRequired(oEnv, (String)oOrderHeader.getOldValue(name));
						if (bUpdatesRequiredForOldSeller) {
							YFCException ex = new YFCException("YFS10369");
							ex.setAttribute("More Info", "Seller organization should not require inventory updates.");
							ex.setAttribute("Name", name);
							ex.setAttribute("ModificationLevel", "ORDER");
							ex.setAttribute(name, (String)oOrderHeader.getOldValue(name));
							throw ex;
						}
	
						String sNewSellerOrg = (String)oOrderHeader.getValue(name);
						boolean bUpdatesRequiredForNewSeller = inventoryUpdatesRequired(oEnv, sNewSellerOrg);
						if (bUpdatesRequiredForNewSeller || YFCUtils.isVoid(sNewSellerOrg)) {
							YFCException ex = new YFCException("YFS10369");
							ex.setAttribute("More Info", "Seller organization should not require inventory updates.");
							ex.setAttribute("Name", name);
							ex.setAttribute("ModificationLevel", "ORDER");
							ex.setAttribute(name, sNewSellerOrg);
							throw ex;
						}
					}
					
					// Reached only after both seller checks pass.
					oOrderHeader.setDefault_Template("N");
				}
	
				// Unlike the seller check, the buyer check does not depend on a document-level
				// setting.
				if (YFCUtils.equals(name, "BuyerOrganizationCode")) {
					boolean bUpdatesRequiredForOldBuyer = inventoryUpdatesRequired(oEnv, (String)oOrderHeader.getOldValue(name));
					if (bUpdatesRequiredForOldBuyer) {
						YFCException ex = new YFCException("YFS10368");
						ex.setAttribute("More Info", "Buyer organization should not require inventory updates.");
						ex.setAttribute("Name", name);
						ex.setAttribute("ModificationLevel", "ORDER");
						ex.setAttribute(name, (String)oOrderHeader.getOldValue(name));
						throw ex;
					}
	
					String sNewBuyerOrg = (String)oOrderHeader.getValue(name);
					boolean bUpdatesRequiredForNewBuyer = inventoryUpdatesRequired(oEnv, sNewBuyerOrg);
					if (bUpdatesRequiredForNewBuyer || YFCUtils.isVoid(sNewBuyerOrg)) {
						YFCException ex = new YFCException("YFS10368");
						ex.setAttribute("More Info", "Buyer organization should not require inventory updates.");
						ex.setAttribute("Name", name);
						ex.setAttribute("ModificationLevel", "ORDER");
						ex.setAttribute(name, sNewBuyerOrg);
						throw ex;
					}
					
					oOrderHeader.setDefault_Template("N");
				}
			}

			if (YFS_Order_HeaderImpl.isVirtual(name))
				continue;

			else if (YFSOrderValidator.getInstance().canModificationTypeBeDetermined(oEnv, oOrderHeader, name)) {

				modTypeName = oOrderHeader.getModTypeName(name);
				// an attribute without a mod type adds nothing on the header
				if (!YFCCommon.isVoid(modTypeName))
					oOrderHeader.addModType(modTypeName);
			}
		}

		// for these actions the order line list is loaded
		if (YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			// The returned list is not used here; the call is made only for its loading effect.
			oOrderHeader.getOrderLineList();
		} else if (YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)) {
			oOrderHeader.getOrderLineList();
		} else if (YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)) {
			oOrderHeader.getOrderLineList();
		}
	}
	
	@Override
	protected Object doKitLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKit, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		// all kit line specific actions are in here
		if (oKit.isNewRecord() && YFCUtils.isVoid(oKit.getOrder_Kit_Line_Key())) {
			String sKey = YFS_Order_Kit_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Kit_Line.getTableCode());
			oKit.setOrder_Kit_Line_Key(sKey);
			oKit.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
			oKit.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
		}
		YFSOrderLineValidator.getInstance().validateKitLine(oEnv, oOrderHeader, oOrderLine, oKit);
		YFSOrderLineValidator.getInstance().fillKitLineAttr(oEnv, oOrderLine, oKit);
		// Mod types are set last, after validation and attribute filling.
		setKitLineModTypes(oEnv, oOrderHeader, oOrderLine, oKit);
		return null;
	}

	@Override
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Instruction_Detail oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		// Only new or changed instructions are validated. Mod types go only on existing lines,
		// because a new line already recorded ADD_LINE.
		if (oInstance.isNewRecord()) {
			if (!oOrderLine.isNewRecord()) {
				oOrderLine.addModType("ADD_INSTRUCTION");
			}
			YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
		} else if (oInstance.hasChanged()) {
			if (!oOrderLine.isNewRecord()) {
				oOrderLine.addModType("CHANGE_INSTRUCTION");
			}
			YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
		}
		return null;
	}
}
