package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraphNode;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.holdtype.YFSOrderTagManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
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
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts,YFSAPILiterals,OMPErrorCodes,OMPConstants{
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);
	/**
	 * Checks relationship lines for circular dependencies only when relationships changed, then
	 * for every line in the order graph sets the cannot-complete dates and wait-for-sequence flag,
	 * checks circular dependencies, and finally sets bundle quantities from the same graph.
	 */
	private void AnalyzeGraphAndSetLineAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader){
		cat.beginTimer("AnalyzeGraphAndSetLineAttributes");
		if (oOrderHeader.isOrderLineRelationshipChanged()) {
			YFSOrderRelGraph oGraph = YFSOrderGraphUtil.getOrderRelGraph(oEnv, oOrderHeader.getOrderLineList(),oOrderHeader, new YFSOrderRelGraph());
			Collection oRelNodeList = oGraph.getNodes();
			Iterator i = oRelNodeList.iterator();
			while (i.hasNext()) {
				YFSOrderRelGraphNode oNode = (YFSOrderRelGraphNode) i.next();
				YFS_Order_Line oLine = oNode.getOrderLine();
		        YFSOrderLineValidator.getInstance().checkOrderRelCircularDependency(oEnv, oLine, oGraph);
			}
		}
		YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrderHeader.getOrderLineList(),oOrderHeader, new YFSOrderGraph(),null,true);
		List nullList = null;
		Collection oNodeList = graph.getNodes();
		Iterator i = oNodeList.iterator();
		while (i.hasNext()) {
			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
			YFS_Order_Line oLine = oNode.getOrderLine();
			YFSOrderLineValidator.getInstance().setCannotCompleteBeforeAndAfterDates(oEnv, oLine, oNode);
			YFSOrderLineValidator.getInstance().setWaitForSeqLineFlag(oEnv, oLine, oNode);
			YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv, oLine, graph);
		}
		setBundleQuantities(oEnv, oOrderHeader, graph);
		cat.endTimer("AnalyzeGraphAndSetLineAttributes");
	}
	@Override
	protected Object finishOrderHeaderActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader,YFCElement template)  {
		cat.debug("<----------------- begin finishOrderHeaderActions -------------------------->");
		// The order quantity limit is checked before any header attributes are set here.
		validateOrderQuantityLimit(oEnv,oOrderHeader,false);
		// If the order is new or if the order is being confirmed, we have to
		// set the currency conversion factor
		if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed()) {
			YFSOrderValidator.getInstance().setConversionRate(oEnv, oOrderHeader);
		}
		cat.debug("Doing checks for ReturnByGiftRecipient");
		if (oOrderHeader.isReturn()
				&& YFCCommon.equals("Y", oOrderHeader.getReturn_By_Gift_Recipient())) {
			cat.debug("Doing ship to check");
			YFSOrderValidator.getInstance().validateShipToForReturnByGiftRecipient(oEnv, oOrderHeader);
		}
		// Header has changed, so check for validation.
		if (!oOrderHeader.isNewRecord()) {
			YFSManageOrderUtils.validateOrderHeaderChangesBasedOnStatus(oEnv, oOrderHeader);
		}
		// A new order starts with no header modification types and no pending adjustment invoice.
		if (oOrderHeader.isNewRecord()) {
			oOrderHeader.setModTypeSet(null);
			oOrderHeader.setAdjustment_Invoice_Pending("N");
		}
		// Runs after header validation and defaults so dependency analysis sees the final header
		// values.
		analyzeDependencyOnDateChange(oEnv, oOrderHeader);
		cat.debug("<----------------- end finishOrderHeaderActions -------------------------->");
		return null;
	}
	public void finishOrderRepricingActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean bRevalidateCharges,boolean bIsOrderRepricingReqd, boolean bInquiryMode) {
		cat.beginTimer("finishOrderRepricingActions");		
		boolean headerTaxRecomputaionRequiredFlag=false;
		Object attrHeaderTaxesPassed=oOrderHeader.getAttribute("isHeaderTaxesElemPassed");
		//If its a new order and "HeaderTaxes" elems is not passed, taxes shud be re-calculated.
		if((oOrderHeader.isNewRecord())&& attrHeaderTaxesPassed!=null && Boolean.FALSE==attrHeaderTaxesPassed){
			headerTaxRecomputaionRequiredFlag=true;
		}
		//Check if ShipToKey is changed and if ShipTo is changed, check if taxes should be recalculated. 
		if((!headerTaxRecomputaionRequiredFlag) && oOrderHeader.hasAttributeChanged("","ShipToKey")){
			String sOldShipToKey=(String)oOrderHeader.getOldValue("ShipToKey");
			YFS_Person_Info oldPersonInfo=YSCFactory.getInstance().getPersonInfo(oEnv, sOldShipToKey,YFS_Order_Header.getTableCode());
			YFS_Person_Info currentPersonInfo=oOrderHeader.getShipTo(oEnv, false);
			// If either the old or the current ship-to record cannot be loaded, no comparison is
			// made and the flag stays false.
			if(!(YFCCommon.isVoid(oldPersonInfo)||YFCCommon.isVoid(currentPersonInfo))){				
				headerTaxRecomputaionRequiredFlag=shouldTaxbeRecalculated(oldPersonInfo,currentPersonInfo);
			}
		}
		boolean recalculateTax = false;
		if (!oOrderHeader.isHeaderTaxBreakupListLoaded()) {
		    recalculateTax = true;
		}
		// Each potentially modified line is repriced before header promotions, charges and taxes
		// are revisited, so header totals see the final line amounts.
		Collection<YFS_Order_Line> col = oOrderHeader.getPotentiallyModifiedLines();
		for (YFS_Order_Line oOrderLine : col) {
			finishOrderLineRepricingActions(oEnv, oOrderHeader, oOrderLine, bRevalidateCharges);
		}
		// Cleared after line repricing and before header charge revalidation.
		oOrderHeader.setTriggeredRepricing(false);
		if (bRevalidateCharges) {
			iteratorPromotionAwards(oEnv, null, oOrderHeader, null, null, false);
			iteratorHeaderCharges(oEnv, null, oOrderHeader, null, null, false);
			iteratorHeaderTaxes(oEnv, null, oOrderHeader, null, null, false);
		}
		if (oOrderHeader.chargesChanged() || headerTaxRecomputaionRequiredFlag || (!oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeChanged("","TaxExemptFlag"))) {
			if (bRevalidateCharges) {
				// When charges are being revalidated, tax is recomputed from the new charges only
				// if the revalidation did not already change taxes; otherwise the tax changes are
				// applied below and would be overwritten.
				recalculateTax = !oOrderHeader.taxesChanged();
			}
			oOrderHeader.applyNewCharges(oEnv, recalculateTax);
		}
		if (oOrderHeader.taxesChanged()) {
			oOrderHeader.applyNewTaxes(oEnv);
		}
		// Any non-zero change in settled amount, positive or negative, is logged as a payment
		// request; the amount is read twice and both reads must agree.
		if (oOrderHeader.getChangeInSettledAmt(null) != 0) {
			YFSPreSettlementHandler.logPaymentRequest(oEnv, oOrderHeader, oOrderHeader.getChangeInSettledAmt(null));
		}
		if (!oOrderHeader.isPaymentStatusSet()) {
			YFSManageOrderUtils.setPaymentStatusOfOrder(oEnv, oOrderHeader,bIsOrderRepricingReqd);
		}
		if (!bInquiryMode && !oOrderHeader.isPendingChangeOnOrder()) {
			YFSManageOrderUtils.resolvePaymentExceptionIfReqd(oEnv, oOrderHeader);
            cat.debug("oOrderHeader.getPayment_Status(): %s", oOrderHeader.getPayment_Status());
            if (oOrderHeader.isExchangeOrder()) {
				String sDisassociateReturnAndExchange = YFSPaymentCommon.shouldDisassociatePaymentOfReturnAndExchange(oEnv, oOrderHeader);
				// Pending transfer in is set from the not yet invoiced amount of the return order.
				if (oOrderHeader.isNewRecord()) {
					if ( !oOrderHeader.isExchangeOrderAdvancedPP() || (!YFCCommon.equals(sDisassociateReturnAndExchange, "Y"))) {
						// Pending transfer in equals the return order's total minus what has
						// already been invoiced on it, e.g. total 100.00 with 40.00 invoiced gives
						// 60.00.
						oOrderHeader.setPending_Transfer_In((oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount()));
					}
				} else if (YFCCommon.equals(sDisassociateReturnAndExchange, "Y") && oOrderHeader.hasAttributeChanged("", "ExchangeType")) {
						// When payments are disassociated, switching to ADVANCED_PP zeroes the
						// pending transfer in, and switching away from it restores the uninvoiced
						// return amount.
						if (YFCCommon.equals(oOrderHeader.getExchange_Type(), "ADVANCED_PP")) {
							oOrderHeader.setPending_Transfer_In(0d);
						} else if (YFCCommon.equals(oOrderHeader.getOldValue("ExchangeType"), "ADVANCED_PP")) {
					        oOrderHeader.setPending_Transfer_In((oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount()));
					         }
				}                  
				 else if(oOrderHeader.hasAttributeChanged("", "ExchangeType") && YFCCommon.equals("ADVANCED_PP", oOrderHeader.getOldValue("", "ExchangeType"))){
				    oOrderHeader.setPending_Transfer_In((oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount()));
				}                          
			}
			// The checkpoint is recreated after the adjustment, so the next call only reacts to
			// TotalAmount changes made after this point.
			if (oOrderHeader.isReturn() && oOrderHeader.hasAttributeChanged("Y.OrderHeaderTotalMountCheckpoint", "TotalAmount")) {
					// change in pending transfer in based on TotalAmount
					changePendingTransferIn(oEnv, oOrderHeader);
					oOrderHeader.createCheckPoint("Y.OrderHeaderTotalMountCheckpoint");
			}
		}
		// Full system hold evaluation runs only outside inquiry mode with no pending change;
		// otherwise only holds for pending changes are set.
		if (!oOrderHeader.isPendingChangeOnOrder() && !bInquiryMode) {
			YFSOrderHoldTypeManager.setSystemHoldTypeListOnOrder(oEnv, oOrderHeader);
		}else{
			YFSOrderHoldTypeUtils.setHoldTypeForPendingChanges(oEnv, oOrderHeader);
		}
		// Tags and holds are set before the hold flag is updated so the flag reflects them.
		YFSOrderTagManager.setTagsOnOrder(oEnv, oOrderHeader);
		YFSOrderHoldTypeUtils.updateOrderHoldFlag(oEnv, oOrderHeader);
		if (!oOrderHeader.isPendingChangeOnOrder() && !bInquiryMode) {
			// Adjustment invoices are only for confirmed, already existing orders that opt in
			// through getConsiderAdjustInvoice.
			if (!YFCCommon.equals(oOrderHeader.getDraft_Order_Flag(), "Y") && !oOrderHeader.isNewRecord() && oOrderHeader.getConsiderAdjustInvoice()) {
				createAdjustmentInvoiceIfRequired(oEnv, oOrderHeader);
			}
			createInvoiceForBundleParentIfRequired(oEnv, oOrderHeader);
		}
		// Header has changed, so check for validation.
		if (!oOrderHeader.isNewRecord()) {
			YFSManageOrderUtils.validateOrderHeaderChangesBasedOnStatus(oEnv,oOrderHeader);
		}
		// If the order is new or if the order is being confirmed, we have to
		// set the currency conversion factor
		if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed()) {
			YFSOrderValidator.getInstance().setConversionRate(oEnv,oOrderHeader);
		}

		// Process the override at order header level.
		Double dOldManualPercentage =(Double) oOrderHeader.getOldValue("ManualDiscountPercentage");
		if (cat.isDebugEnabled()) {
			cat.debug("Old ManualDiscountPercentage = " + dOldManualPercentage);
		}
		// On quotes needing recommended-line handling, prices are refreshed first and the manual
		// discount percentage may not rise above its previous value; an increase raises OMP90_0013
		// with the old and new values.
		if (oOrderHeader.isQuote()
				&& YFSManageOrderUtils.requiresRecommendedLineSpecialProcessing(oOrderHeader)
				&& dOldManualPercentage != null) {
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
		// Check for discount percentage, tax exempt at order level
		doManagerOverridesLineActions(oEnv, oOrderHeader);
		if (oOrderHeader.performOverrideValidations() && oOrderHeader.hasChanged() && !oOrderHeader.draftBeingConfirmed()) {
			YFSOrderValidator.validateNegativeOrderTotal(oEnv, oOrderHeader);
		}
		// check order total
		if (oOrderHeader.performOverrideValidations() && oOrderHeader.hasChanged() && !oOrderHeader.draftBeingConfirmed()) {
			YFSOrderValidator.validateNegativeOrderTotal(oEnv, oOrderHeader);
		}
		
		// Resolve payment methods waiting on a call for authorization
		YFSPaymentCommon.processCallForAuthToResolve(oEnv, oOrderHeader);
		
		// Validate payment limits when required or when the order is repriced
		if (YFSPaymentCommon.isPaymentValidationRequired(oEnv, oOrderHeader, oOrderHeader.getPaymentMethodList()) || bIsOrderRepricingReqd)
		{
			YFSPaymentCommon.processPaymentValidations(oEnv, oOrderHeader);
		}
		
		// Validates Planned Refund amount
		YFSPaymentUtils.validatePlannedRefundAmount(oEnv, oOrderHeader);
		
		cat.endTimer("finishOrderRepricingActions");
	}
	
	/**
	 * Kit line changes are not checked for new lines or when the internal app flag is set. On an
	 * existing line, adding a kit line raises YFS10436, and changing a prevented kit field raises
	 * YFS10415 with the field name.
	 */
	private void setKitLineModTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader,YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKit) {
		if (oOrderLine.isNewRecord() || oOrderHeader.getBooleanInternalAppFlag()) {
			return;
		} else {
			if (oKit.isNewRecord()) {
				YFCException ex = new YFCException("YFS10436");
				ex.setAttribute("OrderLineKey", oKit.getOrder_Line_Key());
				throw ex;
			}
			if (oKit.getChangedAttributes().length > 0) {
				String[] changedAttrs =oKit.getChangedAttributes();
				for (int j = 0; j < changedAttrs.length; j++) {
					String name = changedAttrs[j];
					if (oKit.isPreventedField(name)) {
						YFCException ex = new YFCException("YFS10415");
						ex.setAttribute("Name", name);
						ex.setAttribute("ModificationLevel", "ORDER_LINE");
						throw ex;
					}
				}
			}
		}
	}
	/**
	 * For existing lines, records a modification type for each attribute whose value really
	 * changed, skipping bookkeeping quantities, virtual attributes, PricingUOM on draft orders,
	 * and attributes set by dependency analysis. New lines instead add ADD_LINE to the header and
	 * start with no line modification types.
	 */
	protected void setLineModTypes(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		cat.beginTimer("setLineModTypes");

		if (!oOrderLine.isNewRecord()) {
			String[] changedAttrs = oOrderLine.getChangedAttributes();
			String modTypeName = "";
			for (int i = 0; i < changedAttrs.length; i++) {
				String name = changedAttrs[i];
				if (cat.isDebugEnabled()) {
					cat.debug("changed Attributes:" + name+ ":LineKey:"+ oOrderLine.getOrder_Line_Key());
				}
				if ( 
						oOrderLine.hasAttributeChanged("",name)
					&& !YFCUtils.equals(name,"TranDiscrepancyQty")
					&& !YFCUtils.equals(name,"SplitQty")
					&& !YFCUtils.equals(name,"ActualPricingQty")&& 
					(!YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(),"Y")|| 
						!YFCUtils.equals(name,"PricingUOM")
					))  {
					// An attribute flagged as changed but holding the same value as before adds no
					// modification type. A null old value always counts as a change.
					if (oOrderLine.getOldValue(name) != null) {
						if (YFCCommon.equals(oOrderLine.getOldValue(name),oOrderLine.getValue(name))) {
							if (cat.isDebugEnabled()) {
								cat.debug("%%%% PROPERTY:" + name+ ":OLD:" + oOrderLine.getOldValue(name)+ ":new:"+ oOrderLine.getValue(name));
							}
							continue;
						}
					}
					if (YFS_Order_LineImpl.isVirtual(name)) {
						continue;
					}
					if (YFSOrderLineValidator.getInstance().canModificationTypeBeDetermined(oEnv,oOrderHeader, oOrderLine,name)
							&& !YFCUtils.equals(name,"ApptStatus")
							&& !YFCUtils.equals(name,"WaitForSeqLine")
							&& !YFCUtils.equals(name,"ReservationID")
							&& !YFCUtils.equals(name,"IsStandaloneService")
							&& !YFCUtils.equals(name,"CannotCompleteBeforeDate")
							&& !YFCUtils.equals(name,"CannotCompleteAfterDate")) {
						modTypeName = oOrderLine.getModTypeName(name);
						if (cat.isDebugEnabled()) {
							cat.debug("<--&&&&&--------- CALLING ADDMOD TYPE*********** ------------->:" + modTypeName + ":ATTR:"+ name);
						}
						// Attributes with no mapped modification type are ignored.
						if (!YFCCommon.isVoid(modTypeName)) {
							oOrderLine.addModType(modTypeName);
						}
					}
				}
			}
		} else {
			oOrderHeader.addModType("ADD_LINE");
			oOrderLine.setModTypeSet(null);
		}

		// If the action of the order header is CANCEL
		if (YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)) {
			oOrderLine.setAction("CANCEL");
		}
		cat.endTimer("setLineModTypes");

	}
}
