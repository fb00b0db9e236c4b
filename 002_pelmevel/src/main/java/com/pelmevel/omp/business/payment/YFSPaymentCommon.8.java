package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.omp.business.payment.struct.OMPPaymentMethodGroupingStruct;
import com.pelmevel.omp.business.payment.validation.OMPPaymentValidationCallForAuth;
import com.pelmevel.omp.business.payment.validation.OMPPaymentValidationOfflineLimit;
import com.pelmevel.omp.business.payment.validation.OMPPaymentValidationTenderLimit;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.payment.YSCPaymentCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class YFSPaymentCommon extends YSCPaymentCommon
	implements OMPAPILiterals, YFSAPILiterals, YFSConsts, YFSErrors, YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPaymentCommon.class);


	/**
	 * Runs the call for auth validation on the charge transactions that belong
	 * to the deleted payment methods of the order.
	 *
	 * @param oEnv
	 * @param oOrder
	 */
	public static void processCallForAuthToResolve(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		List<YFS_Payment> paymentList = oOrder.getDeletedPaymentMethodList();
		for (Iterator iter=paymentList.iterator(); iter.hasNext();)
		{
			YFS_Payment oPayment = (com.pelmevel.shared.dbi.YFS_Payment) iter.next();
			List<YFS_Charge_Transaction> chargeTransactionDetailList = oOrder.getChargeTransactionDetailList();
			if (chargeTransactionDetailList != null)
			{
				// Every charge transaction with the deleted payment's key is checked, so one
				// payment may trigger several validations.
				for (YFS_Charge_Transaction ct : chargeTransactionDetailList)
				{
					if (YFCCommon.equals(oPayment.getPayment_Key(), ct.getPayment_Key()))
					{
						runCallForAuthValidationToResolve(oEnv, ct, oOrder);
					}
				}
			}
		}
	}



	private static List<YFS_Payment> setComputedMaxChargeLimit(YFSContext ctx, YFS_Order_Header oOrder,
			OMPPaymentMethodGroupingStruct oPaymentGrpStruct)
	{
		List<YFS_Payment> paymentList = new ArrayList<YFS_Payment>();
		paymentList.addAll(oOrder.getPaymentMethodList());
		// Payments are handled in charge sequence order on a copy, so sorting does not reorder the
		// order's own payment method list.
		Collections.sort(paymentList, new ChargeSequenceSorter());

		OMPCapturePayment oCapturePayment = new OMPCapturePayment();

		double totalComputedAmount = 0.00;
		List<YFS_Payment> computedList = new ArrayList<YFS_Payment>();
		for (YFS_Payment oPayment : paymentList)
		{
			// Suspended payments (any value other than "N") and ones with incomplete type details
			// are skipped, so they get no computed limit and do not reduce the remaining amount.
			if (!YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N")
					|| !isValidPaymentTypeDetails(ctx, oPayment))
			{
				cat.debug(
						"Skipping payment during Computing MaxChargeLimit for TenderLimit because it is incomplete or suspended: %s"
								+ oPayment.getPrimaryKey());
				continue;
			}
			boolean isUnlimited = !YFCCommon.equals(oPayment.getUnlimited_Charges(), "N");
			boolean isChargeUptoAvailable = YFCCommon.equals(oPayment.getPaymentConfiguration().getCharge_Up_To_Available(),
					"Y");

			// Only payments whose limit must be worked out get a computed value: unlimited ones,
			// or "charge up to available" ones with no max charge limit set (0.0). A limited
			// payment with a non-zero limit keeps that limit and is left out of the returned list.
			if (!isUnlimited && (!isChargeUptoAvailable || oPayment.getMax_Charge_Limit() != 0.0))
				continue;

			double dMaxChargeLimit = oCapturePayment.computeMaxChargeLimit(ctx, oPaymentGrpStruct, oPayment, 0.00, false,
					false, false);
			// Only unlimited payments count against the remaining amount to authorize; a "charge
			// up to available" payment gets its computed limit but is not subtracted. For example,
			// 100 left to authorize and one unlimited payment computed at 30 leaves 70 to spread
			// by adjustMaxChargeLimit.
			if (isUnlimited)
			{
				totalComputedAmount = totalComputedAmount + dMaxChargeLimit;
			}

			oPayment.setAttribute("ComputedMaxChargeLimit", dMaxChargeLimit);
			computedList.add(oPayment);
		}

		double dRemainingAmtToAuth = oCapturePayment.getRemainingAmountToAuth(ctx, oOrder) - totalComputedAmount;
		oPaymentGrpStruct.adjustMaxChargeLimit(dRemainingAmtToAuth, true);
		return computedList;
	}


	/**
	 * This function runs the call for auth validation on a charge transaction
	 * whose auth code has been acquired, to resolve the violation associated
	 * with the charge transaction.
	 *
	 * @param ctx
	 * @param oChargeTran
	 * @param oOrderHdr
	 */
	public static void runCallForAuthValidationToResolve(YFSContext ctx, YFS_Charge_Transaction oChargeTran,
			YFS_Order_Header oOrderHdr)
	{
		try
		{
			cat.beginTimer("runCallForAuthValidationToResolve");
			if (oOrderHdr == null)
			{
				return;
			}

			// Only a charge whose auth code has been acquired is validated; any other state leaves
			// its violation as it is.
			if (YFCCommon.equals(oChargeTran.getCall_For_Auth(), "AUTH_CODE_ACQUIRED"))
			{
				OMPPaymentValidationCallForAuth callForAuthValidation = new OMPPaymentValidationCallForAuth(ctx,
						oOrderHdr, null, true);
				callForAuthValidation.runValidation((YFCEntity) oChargeTran, oOrderHdr.getEnterprise_Code());
			}
		}
		finally
		{
			cat.endTimer("runCallForAuthValidationToResolve");
		}
	}


	public static void runTenderLimitValidations(YFSContext ctx, YFS_Order_Header oOrder,
			OMPPaymentMethodGroupingStruct oStruct)
	{
		cat.beginTimer("runTenderLimitValidations");
		// Capture validations are switched off on the order before the tender limit validation
		// runs, so a later isPaymentValidationRequired call on this order returns false until
		// something sets the flag again.
		oOrder.setDoPaymentCaptureValidations(false);
		if (oStruct == null)
		{
			oStruct = new OMPPaymentMethodGroupingStruct(ctx);
			oStruct.init(oOrder);
		}

		new OMPPaymentValidationTenderLimit(ctx, oOrder, oStruct).runValidation(null, oOrder.getEnterprise_Code());
		cat.endTimer("runTenderLimitValidations");
	}

	public static List<YFS_Transaction_Violation> runOfflineValidations(YFSContext ctx, YFS_Order_Header oOrder,
			List<YFS_Payment> paymentList, OMPPaymentMethodGroupingStruct oStruct)
	{
		return runOfflineValidations(ctx, oOrder, paymentList, oStruct, false);
	}

	
	/* initial: run the offline validations without checking whether the offline limit needs recalculation */	
	public static List<YFS_Transaction_Violation> runOfflineValidations(YFSContext ctx, YFS_Order_Header oOrder,
			List<YFS_Payment> paymentList, OMPPaymentMethodGroupingStruct oStruct,boolean initial)
	{
		cat.beginTimer("runOfflineValidations");
		try
		{
			boolean runValidation = false;

			if (oStruct == null)
			{
				oStruct = new OMPPaymentMethodGroupingStruct(ctx);
				oStruct.init(oOrder);
			}

			if(!initial) {
				// A null payment list falls back to all payment methods of the order.
				runValidation = oStruct.recalculateOfflineLimit(paymentList != null ? paymentList : oOrder.getPaymentMethodList());
			}

			// With initial set, the validation always runs; otherwise it runs only when the
			// grouping struct reports that the offline limit changed. When it does not run, null
			// is returned rather than an empty list.
			if (initial || (!initial && runValidation))
			{
				OMPPaymentValidationOfflineLimit validation = new OMPPaymentValidationOfflineLimit(ctx, oOrder, oStruct);
				validation.runValidation(null, oOrder.getEnterprise_Code());
				return validation.getCreatedViolationList();
			}

		}
		finally
		{
			cat.endTimer("runOfflineValidations");
		}
		return null;
	}

	/**
	 * This function tells if payment method validations are required for changeOrder
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @return
	 */
	public static boolean isPaymentValidationRequired(YFSContext oEnv, YFS_Order_Header oOrder,
			List<YFS_Payment> paymentList)
	{
		// When capture validations are switched off on the order, nothing is validated, whatever
		// changed on the payments.
		if (!oOrder.isDoPaymentCaptureValidations())
		{
			return false;
		}

		boolean bDoValidation = false;
		for (YFS_Payment oPayment : paymentList )
		{
			// A new payment triggers validation only if it is active ("N") and has valid type
			// details; otherwise the loop moves on to the next payment.
			if (oPayment.isNewRecord())
			{
				if (!YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N")
						|| !isValidPaymentTypeDetails(oEnv, oPayment))
					continue;
	
				bDoValidation = true;
				break;
			} else if (oPayment.hasAttributeChanged("", "MaxChargeLimit")
					|| oPayment.hasAttributeChanged("", "UnlimitedCharges")
					|| oPayment.hasAttributeChanged("", "IncompletePaymentType"))
			{
				bDoValidation = true;
				break;
			} else if (!oPayment.hasAttributeChanged("", "SuspendAnyMoreCharges")
					|| (!YFCCommon.equals("N",
							oPayment.getOldValue("SuspendAnyMoreCharges"))
							&& !YFCCommon.equals("N",
									oPayment.getSuspend_Any_More_Charges())))
								continue;
	
				bDoValidation = true;
				break;
		}

		return bDoValidation;
	}

	public static double calculateTenderTotal(YFS_Payment oPayment)
	{
		double dTenderTotal = 0.00;
		// The computed limit stored by setComputedMaxChargeLimit wins over the stored max charge
		// limit. The tender total is never below the amount already used, e.g. limit 50 and used
		// 80 gives 80.
		double computedMaxChargeLimit = oPayment
				.getAttribute("ComputedMaxChargeLimit") == null ? oPayment
				.getMax_Charge_Limit() : ((Double) oPayment
				.getAttribute("ComputedMaxChargeLimit")).doubleValue();
		dTenderTotal = YFCDoubleUtils.max(computedMaxChargeLimit,
				oPayment.getUsedAmount());
		return dTenderTotal;
	}

	public static double calculateOfflineTotal(YFS_Payment oPayment)
	{
		double dOfflineTotal = 0.00;

		// A payment flagged "S" contributes nothing offline; other non-"N" values are still
		// summed.
		if ("S".equals(oPayment
				.getSuspend_Any_More_Charges()))
		{
			return dOfflineTotal;
		}

		for (YFS_Charge_Transaction cTran : oPayment
				.getChargeTransactionDetailList())
		{
			// Only open, in-person, offline transactions that are not voids count toward the
			// offline total.
			if (OMPChargeTransactionHelper.isOpen(cTran)
					&& YFCCommon.equals(cTran.getIn_Person(),
							"Y")
					&& YFCCommon.equals(cTran.getOffline_Status(),
							"Y")
					&& YFCObject.isVoid(cTran.getVoid_Transaction()))
			{
				dOfflineTotal += cTran.getRequest_Amount();
			}
		}
		return dOfflineTotal;
	}

	public static boolean recalculateOfflineTotal(YFS_Payment oPayment)
	{
		// Any change to the fields that calculateOfflineTotal reads means the offline total must
		// be recomputed.
		if (oPayment.hasAttributeChanged("",
				"SuspendAnyMoreCharges"))
		{
			return true;
		}
		for (YFS_Charge_Transaction cTran : oPayment
				.getChargeTransactionDetailList())
		{
			if (cTran.hasAttributeChanged("", "InPerson")
					|| cTran.hasAttributeChanged("",
							"OfflineStatus")
					|| cTran.hasAttributeChanged("",
							"Status")
					|| cTran.hasAttributeChanged("",
							"VoidTransaction"))
				return true;
		}
		return false;
	}


	public static boolean chargeImmediatelyForShipToHomeLinesAtStore(
			YFSContext ctx, YFS_Order_Header oOrderHdr,
			String sLineDeliveryMethod)
	{
		// Only lines with the "SHP" delivery method can be charged immediately, and only when the
		// order rule is "Y".
		if (!YFCObject.equals(sLineDeliveryMethod,
				"SHP"))
		{
			return false;
		}
		if (YFCObject.equals(
				oOrderHdr.getOrderRule(ctx, "CHARGE_SHIP_LINES_AT_STORE"),
				"Y"))
		{
			return true;
		}
		return false;
	}

	public static boolean isInPersonChargeTransaction(YFSContext ctx,
			YFS_Order_Header oOrderHdr, YFS_Order_Line oLine)
	{
		if (chargeImmediatelyForShipToHomeLinesAtStore(ctx, oOrderHdr,
				oLine.getDelivery_Method()))
		{
			return true;
		}
		if (oLine.postponePaymentProcessingForLine())
		{
			return true;
		}
		return false;
	}

	public static YFS_Payment findPaymentMethod(YFSContext oEnv,
			YFS_Order_Header oOrderHdr, YFCElement paymentMethodElem)
	{
		YFS_Payment oInputPayment = YFS_Payment.newInstance(oEnv);
		oInputPayment.setOrder(oOrderHdr);
		oInputPayment.setOrder_Header_Key(oOrderHdr.getOrder_Header_Key());
		oInputPayment.setAttributes(paymentMethodElem);
		for (YFS_Payment oExistingPayment : oOrderHdr.getPaymentMethodList())
		{
			// The first existing payment equal to the element-built payment is returned; null when
			// none matches.
			if (oExistingPayment.equals(oInputPayment))
			{
				if (cat.isDebugEnabled())
					cat.debug("Existing Payment Method found - "
							+ oExistingPayment.getPayment_Key());
				return oExistingPayment;
			}

		}
		cat.debug("Existing Payment Method not found");
		return null;
	}

	public static void updateEntryTypeOnPayments(YFSContext oEnv,
			YFS_Order_Header oOrderHdr, List<YFS_Payment> oPaymentList,
			YFCIterable<YFCElement> oPaymentElemList)
	{
		if (YFCCommon.isVoid(oPaymentList) || YFCCommon.isVoid(oPaymentElemList))
		{
			return;
		}

		for (YFCElement ePaymentMethod : oPaymentElemList)
		{
			String entryType = ePaymentMethod.getAttribute("EntryType");
			if (YFCCommon.isVoid(entryType))
			{
				continue;
			}
			// EntryType is removed before matching, so it does not take part in the equals
			// comparison against existing payments. It is then set back on the matched payment
			// only.
			ePaymentMethod.removeAttribute("EntryType");
			YFS_Payment oPayment = findPaymentMethod(oEnv, oOrderHdr,
					ePaymentMethod);
			if (!YFCCommon.isVoid(oPayment))
			{
				oPayment.setAttribute("EntryType", entryType);
			}

		}
	}

	public static void updateEntryTypeOnChargeTran(YFS_Charge_Transaction oCharge, YFS_Payment oPayment)
	{
		if (YFCCommon.isVoid(oCharge) || YFCCommon.isVoid(oPayment))
		{
			return;
		}
		String entryType = (String) oPayment.getAttribute("EntryType");
		String pEntryType = oCharge.getPayment_Entry_Type();
		// A payment entry type already on the charge is never overwritten.
		if (YFCCommon.isVoid(pEntryType) && !YFCCommon.isVoid(entryType))
		{
			oCharge.setPayment_Entry_Type(entryType);
		}

	}

	/**
	 * This function returns the order whose payment information is used for
	 * the invoice: the order it was derived from, unless there is none or the
	 * return is flagged as returned by a gift recipient ("Y" or "S").
	 *
	 * @param oEnv
	 * @param oInvoice
	 * @return
	 */
	public static YFS_Order_Header getPaymentOrderForInvoice(YFSContext oEnv, YFS_Order_Invoice oInvoice)
	{
		YFS_Order_Header paymentOrder = null;

		// The order's own payment information is used when the invoice has no derived-from order,
		// or when the return is flagged "Y" or "S" for return by a gift recipient. Otherwise the
		// derived-from order is loaded and its payment data used.
		if (YFCUtils.isVoid(oInvoice.getDerived_From_Order_Header_Key()) || (YFCCommon.equals("Y", oInvoice.getOrderHeader().getReturn_By_Gift_Recipient())) || (YFCCommon.equals("S", oInvoice.getOrderHeader().getReturn_By_Gift_Recipient())))
		{
			paymentOrder = oInvoice.getOrderHeader();
		}
		else
		{
			paymentOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oInvoice.getDerived_From_Order_Header_Key(), "", "", null, null);

		}
		return paymentOrder;
	}

	static boolean runOldDistributionOnly(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{

		boolean ctrsToDistribute = (preventConsolidationOfInvoices(oEnv, oOrderHeader) || !oOrderHeader.getChargeTransactionRequestList().isEmpty());
		boolean paymentUpdateRequired = (oOrderHeader.paymentUpdateRequired(oEnv));
		boolean delayedReauth = false;
		if (paymentUpdateRequired)
		{
			YFS_Payment_Rule paymentRule = getPaymentRule(oEnv, oOrderHeader);
			if (YFCCommon.equals(paymentRule.getPostpone_Reauthorization(), "Y"))
			{
				delayedReauth = true;
			}
		}
		// The old distribution runs when there is nothing to distribute, the backward
		// compatibility mode for charge transaction requests is on, no payment update is needed,
		// or the payment rule postpones reauthorization.
		boolean bcMode = (!ctrsToDistribute || isBCModeForCtrs() || (!paymentUpdateRequired) || delayedReauth);

		return bcMode;
	}

	public static boolean inPersonChargesGotDistributedToNotInPerson(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Charge_Transaction debitOrOtherCredit,
			YFS_Charge_Transaction credit)
	{


		// Returns true only for a debit or other credit of one of the listed charge types that is
		// not in person while the credit is in person.
		if (!(YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "SHIPMENT") ||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "ADJUSTMENTS")||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "ORDER_INVOICE")||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "CHARGE")||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "DEFERRED_CREDIT")||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "TRANSFER_IN")||
				YFCObject.equals(debitOrOtherCredit.getCharge_Type(), "TRANSFER_OUT")) || OMPChargeTransactionHelper.isInPerson(debitOrOtherCredit) || !OMPChargeTransactionHelper.isInPerson(credit)
			)
			return false;

		return true;
	}


	public static YFS_Charge_Transaction getVoidRequestIfExists(YFSContext oEnv, YFS_Order_Header oOrderHdr, YFS_Charge_Transaction originalChargeTran)
	{
		// A void is looked up only for a transaction marked "S"; any other value returns null.
		if (!YFCObject.equals(originalChargeTran.getVoid_Transaction(), "S"))
		{
			return null;
		}
		List<YFS_Charge_Transaction> chargeTranList=oOrderHdr.getChargeTransactionDetailList();
		for(YFS_Charge_Transaction voidRequest: chargeTranList)
		{
			if(!YFCCommon.equals(voidRequest, originalChargeTran))
			{
				// A matching void request is another open transaction marked "V" with the same
				// payment key and charge type. It must also match on authorization id, or have the
				// negated request amount, e.g. -25.00 for an original of 25.00. The first match in
				// list order is returned.
				if(
						YFCCommon.equals(voidRequest.getVoid_Transaction(), "V")
						&& 
						YFCCommon.equals(voidRequest.getPayment_Key(), originalChargeTran.getPayment_Key())
						&&
						YFCCommon.equals(voidRequest.getCharge_Type(), originalChargeTran.getCharge_Type())
						&&
						OMPChargeTransactionHelper.isOpen(voidRequest)		
				) {
					if(YFCCommon.equals(voidRequest.getAuthorization_Id(), originalChargeTran.getAuthorization_Id())
							||
								YFCCommon.equals(voidRequest.getRequest_Amount(), -(originalChargeTran.getRequest_Amount())))
					{
						return voidRequest;
					}
				}
			}
		}

		return null;

	}

	public static void runPaymentViolationsPostVoid(YFSContext oEnv, YFS_Order_Header oOrderHdr, YFS_Charge_Transaction oVoidedCharge) {
		try
		{
			cat.beginTimer("runAllPaymentViolationsToResolve");
			if (oOrderHdr == null || oVoidedCharge == null)
				return;
			// Offline limits are rechecked with initial set only when override validations apply
			// and the voided charge was offline.
			if (oOrderHdr.performOverrideValidations() && YFCObject.equals(oVoidedCharge.getOffline_Status(), "Y")) {
				// run Offline Validations
				YFSPaymentCommon.runOfflineValidations(oEnv, oOrderHdr, null, null, true);
			}

			// The call for auth check is rerun after a void, so a violation on this charge can be
			// resolved.
			runCallForAuthValidationToResolve(oEnv, oVoidedCharge, oOrderHdr);
		}
		finally
		{
			cat.endTimer("runAllPaymentViolationsToResolve");
		}
	}

	public static boolean overrideDeferredCreditRefundWithAllowImmRefFromHold(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		// Applies only when the system property is "Y"; otherwise false without reading the
		// payment rule.
		if(YFCCommon.equals(YFSSystem.getProperty("yfs.payment.overrideDeferredCreditRefundWithAllowImmRefFromHold"), "Y"))
		{
			if(cat.isDebugEnabled())
				cat.debug("overrideDeferredCreditRefundWithAllowImmRefFromHold set to Y");
			return requiresRefundFromHeldAmount(oEnv, oOrder);
		}
		return false;
	}

	public static boolean requiresRefundFromHeldAmount(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		/* Returns true only if "Allow Refund from Held Amount" is checked
		 * on the payment rule, else false
		 */
		YFS_Payment_Rule oPaymentRule = getPaymentRule(oEnv, oOrder);
		
		// True only when refund from held amount is allowed; a rule that only requires deferred
		// credit on return still returns false.
		if(oPaymentRule != null && 
				(YFCCommon.equals("Y", oPaymentRule.getDeferred_Credit_On_Return_Required()) ||
						YFCCommon.equals("Y", oPaymentRule.getAllow_Refund_From_Hold_Amount()))
				)
		{
			if(YFCCommon.equals("Y", oPaymentRule.getAllow_Refund_From_Hold_Amount())) {
				if(cat.isDebugEnabled())
					cat.debug("Allow_Refund_From_Hold_Amount() set to Y");
				return true;
			} 
			return false;
		}
		
		return false;
	}

}
