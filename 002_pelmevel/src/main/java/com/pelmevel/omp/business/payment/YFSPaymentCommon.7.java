package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.payment.struct.OMPPaymentMethodGroupingStruct;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.shared.ysc.payment.IOMPPaymentMethod;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.customer.YSCPaymentMethodUtil;
import com.pelmevel.ysc.business.payment.YSCPaymentCommon;
import com.pelmevel.ysc.business.payment.YSCPaymentConfigurationManagerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSPaymentCommon extends YSCPaymentCommon implements OMPAPILiterals, YFSAPILiterals, YFSConsts,
		YFSErrors, YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPaymentCommon.class);

	/**
	 * Sums the absolute current values of all mappings except currentCtrm. For example, values
	 * -10, 5 and 3 with the 3 excluded give 15.
	 */
	public static double getMappedAmount(List<YFS_Charge_Transaction_Request_Map> mappingList,
			YFS_Charge_Transaction_Request_Map currentCtrm) {

		double d = 0.0d;
		for (YFS_Charge_Transaction_Request_Map map : mappingList) {
			if (YFCCommon.equals(currentCtrm, map)) {
				continue;
			}
			d += Math.abs(map.getCurrentValue());
		}

		return d;
	}

	public static boolean isPartialReversalSupported(IOMPPaymentConfiguration pConf) {
		if (!YFCCommon.isVoid(pConf)) {
			// Partial reversal is reported only when the strategy is REVERSE_EXCESS and the
			// configuration also flags partial reversal as "Y". A void configuration gives false.
			if(YFCCommon.equals(pConf.getAuth_Reversal_Strategy(), "REVERSE_EXCESS")) {
				if(YFCCommon.equals(pConf.getPartial_Reversal_Supported(), "Y")) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isPartialReversalSupported(YFS_Charge_Transaction oCharge) {
		IOMPPaymentConfiguration pConf = OMPChargeTransactionHelper.getPaymentConfiguration(oCharge);
		return isPartialReversalSupported(pConf);
	}

	public static boolean isCustomerAccount(YFS_Payment oPayment) {
		if (!YFCCommon.isVoid(oPayment) && !YFCCommon.isVoid(oPayment.getPaymentType())) {
			if (YFCCommon.equals(oPayment.getPaymentType().getPayment_Type_Group(), "CUSTOMER_ACCOUNT")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isCustomerAccount(YFS_Charge_Transaction oCharge) {
		if (!YFCCommon.isVoid(oCharge)) {
			return isCustomerAccount(oCharge.getPayment());
		}
		return false;
	}

	public static boolean isInternalCustomerAccount(YFSContext oCtx, YFS_Payment oPayment) {
		return isCustomerAccount(oPayment) && YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oCtx,
				oPayment.getOrder(), oPayment);
	}

	public static boolean isBalanceCheckRequired(YFSContext oCtx, YFS_Payment oPayment) {
		// A balance check is required when the configuration charges only up to the available
		// amount, or for an internally maintained customer account.
		return YFCCommon.equals(oPayment.getPaymentConfiguration().getCharge_Up_To_Available(), "Y")
				|| isInternalCustomerAccount(oCtx, oPayment);
	}

    public static void processSuspendedPaymentMethods(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		List paymentList = oOrderHeader.getPaymentMethodList();
		if (paymentList != null) {
			for (Iterator i = paymentList.iterator(); i.hasNext();) {
				YFS_Payment oPayment = (YFS_Payment) i.next();

				// "N" needs no action. Any other flag value is passed on. Only "B" and "Y" close
				// records, and other values close nothing.
				if (YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(), "N")) {
					// no action required
					continue;
				}

				closeOtherOpenChargeTranRecords(oEnv, oPayment.getChargeTransactionDetailList(), oPayment
						.getSuspend_Any_More_Charges());
			}
		}
	}

	public static void processSuspendedPaymentMethod(YFSContext oEnv, YFS_Payment oPayment) {
		if (oPayment != null) {

			if (YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(), "N")) {
				// no action required
				return;
			}

			List<YFS_Charge_Transaction> closedCTList = closeOtherOpenChargeTranRecords(oEnv, oPayment
					.getChargeTransactionDetailList(), oPayment.getSuspend_Any_More_Charges());

			// Each closed record goes through auth validation against the payment's order. This is
			// done only by the single-payment variant, not by processSuspendedPaymentMethods.
			if (closedCTList.size() > 0) {
				for (YFS_Charge_Transaction ct : closedCTList) {
					runCallForAuthValidationToResolve(oEnv, ct, oPayment.getOrder());
				}
			}
		}
	}

	/**
	 * Considers only OPEN CHARGE or AUTHORIZATION records. "B" closes all of them. "Y" closes only
	 * those with a positive request amount. Returns only the records that were closed.
	 */
	private static List closeOtherOpenChargeTranRecords(YFSContext oEnv, List chargeTranList,
			String sSuspendAnyMoreCharges) {
		List closedCTList = new ArrayList();
		if (chargeTranList != null && chargeTranList.size() > 0) {
			for (Iterator i = chargeTranList.iterator(); i.hasNext();) {
				YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction) i.next();

				if (!(YFCUtils.equals(oChargeTran.getStatus(), "OPEN"))) {
					continue;
				}

				if (!(YFCUtils.equals(oChargeTran.getCharge_Type(), "CHARGE") || YFCUtils.equals(oChargeTran
						.getCharge_Type(), "AUTHORIZATION"))) {
					continue;
				}

				boolean hasChanged = false;
				if (YFCUtils.equals(sSuspendAnyMoreCharges, "B")) {
					hasChanged = true;
					// To close the charge transaction, just update the Status to CLOSED
					oChargeTran.setStatus("CLOSED");
					YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTran);
				} else if (YFCUtils.equals(sSuspendAnyMoreCharges, "Y")) {
					double dAmt = oChargeTran.getRequest_Amount();
					if (dAmt > 0.00D) {
						hasChanged = true;
						oChargeTran.setStatus("CLOSED");
						YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTran);

					}
				}

				// Add to list.
				if (hasChanged) {
					closedCTList.add(oChargeTran);
				}
				// Every OPEN charge or authorization record in the list is reset, whether or not
				// it was closed.
				oChargeTran.reset();
			}
		}

		return closedCTList;
	}

	public static void doPaymentStatusCheck(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment) {
		if (isPymtStatusChkRqd(oPayment, oOrderHeader) && oPayment.hasChanged()) {
			cat.debug("Payment status check is required.");

			// Incomplete details flag the payment with "Y" and ask the order to raise the
			// incomplete-payment event. Otherwise the flag is cleared to a blank.
			if (!isValidPaymentTypeDetails(oEnv, oPayment)) {
				 oPayment.setIncomplete_Payment_Type("Y");
				 oOrderHeader.setIncompletePaymentInfoRaiseEventFlag(true);
			} else {
			 	oPayment.setIncomplete_Payment_Type(" ");
				if (oOrderHeader.paymentUpdateRequired(oEnv)) {
					// Update the Order Status If Payment Completed and not in HOLD.
					if (!YFCUtils.equals("HOLD", oOrderHeader.getPayment_Status())) {
						// AWAIT_AUTH is set only when the order is not on HOLD and no payment
						// status has been set yet.
						if (!oOrderHeader.isPaymentStatusSet()) {
							oOrderHeader.setPayment_Status("AWAIT_AUTH");
						}
					}
				}
			}

			oOrderHeader.addModType("PAYMENT_METHOD");

		}
	}

	public static boolean isPymtStatusChkRqd(YFS_Payment oPaymentBase, YFS_Order_Header oOrderHeader) {
		boolean retVal = true;
		// An order carrying EdgeDeploymentInvokeChangeOrderForPaymentMethod="Y" never needs the
		// status check, whatever attributes changed.
		if (YFCCommon.equals("Y", oOrderHeader.getAttribute("EdgeDeploymentInvokeChangeOrderForPaymentMethod"))) {
			return false;
		} else {
			String[] changedAttrs = oPaymentBase.getChangedAttributes();
			for (int i = 0; changedAttrs != null && i < changedAttrs.length; i++) {
				String attr = changedAttrs[i];
				// Returns true as soon as any changed attribute is outside the list of
				// account-number, display and override fields. For a listed field, returns true
				// unless AllowPaymentMethodInfoOverride is "Y" and the order payment status is
				// PAID. Only when every changed attribute is a listed field and both conditions
				// hold does the result become false.
				if (!("DisplayCreditCardNo".equals(attr) || "CreditCardNo".equals(attr) || "SvcNo".equals(attr)
						|| "DisplaySvcNo".equals(attr) || "DebitCardNo".equals(attr) || "DisplayDebitCardNo".equals(attr)
						|| "CustomerAccountNo".equals(attr) || "DisplayCustomerAccountNo".equals(attr) || "PaymentReference1".equals(attr) || "DisplayPaymentReference1".equals(attr)
						|| "AllowPaymentMethodInfoOverride".equals(attr))) {
					return true;
				} else if (!("Y".equalsIgnoreCase((String) oPaymentBase.getAttribute("AllowPaymentMethodInfoOverride"))) || !("PAID".equals(oOrderHeader.getPayment_Status()))) {
					return true;
				} else {
					retVal = false;
				}
			}
			// With no changed attributes the loop does not run, so the initial true is returned.
			return retVal;
		}

	}

	public static String getPrimaryAccountNo(IOMPPaymentMethod payment, boolean isDisplay) {
		return YSCPaymentMethodUtil.getPrimaryAccountNo(payment, isDisplay);
	}

	public static void setAdditionalPaymentMethodInfo(IOMPPaymentMethod paymentMethod,
			YFCElement paymentMethodElement, YFCElement template) {
		YSCPaymentMethodUtil.setAdditionalPaymentMethodInfo(paymentMethod, paymentMethodElement, template);
	}

	public static YFS_Order_Header getOrderHeaderFromInput(YFSContext ctx, YFCDocument inDoc) {
		YFS_Order_Header oOrderHeader = null;
		YFCElement rootNode = null;

		if (inDoc != null) {
			rootNode = inDoc.getDocumentElement();
		}

		if (rootNode != null) {
			String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
			String sEnterprisecode = rootNode.getAttribute("EnterpriseCode");
			String sOrderNo = rootNode.getAttribute("OrderNo");
			String sDocType = rootNode.getAttribute("DocumentType");

			// The order can be located by header key or by enterprise, order number and document
			// type, depending on which attributes are present on the root element. With a null
			// document or root, null is returned.
			oOrderHeader = YFSSuperOrderManager.getOrderHeader(ctx, sEnterprisecode, sOrderNo, sOrderHeaderKey,
					"",sDocType);
		}
		return oOrderHeader;
	}

	/*
	 * Check if the given payment method can be deleted.
	 */
	static boolean canPaymentMethodBeDeleted(YFSContext oEnv, YFS_Payment oPayment) {
		boolean bCanDelete = true;
		try {
			YFSOrderValidator.getInstance();
			YFSOrderValidator.checkIfPaymentChangeAllowed(oEnv, oPayment.getOrder(), oPayment);
		} catch (YFCException ex) {
			// Only YFS10490 means the payment cannot be removed. Any other validation error is
			// rethrown to the caller.
			if (YFCCommon.equals(ex.getLastErrorCode(), "YFS10490")) {
				cat.debug("Payment Method cannot be removed Exception occured. Paymentmethod cannot be deleted.");
				bCanDelete = false;
			} else {
				cat.debug("Other type of exception occurred. Throw the exception.");
				throw ex;
			}
		}

		if (cat.isDebugEnabled())
			cat.debug("canPaymentMethodBeDeleted ? " + bCanDelete);
		return bCanDelete;
	}

	public static void createCashBackTransactions(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		cat.beginTimer("createCashBackTransactions");
		for (YFS_Payment oPayment : oOrderHeader.getPaymentMethodList()) {
			
			// Runs first so that an invalid cash back amount throws before any CASH_BACK activity
			// is logged for this or any later payment.
			validateCashBackAmount(oEnv, oPayment);
			
			Double cbAmount = oPayment.getCash_Back_Amount();
			if (cbAmount == null) {
				cat.debug("oPayment.getCash_Back_Amount() is null");
				cbAmount = 0.0;
			}

			cat.debug("oPayment.getCash_Back_Amount(): %s", cbAmount.toString());
			double debitAmt = getCashBackDebitAmount(oPayment);
			cat.debug("getCashBackDebitAmount(oPayment): " + debitAmt);

			boolean createCBTran = false;
			// Java evaluates && before ||, so this is true whenever the debited amount is
			// non-zero, or when there is no prior debit but a non-zero cash back amount. Example:
			// cash back 20 and already debited 5 gives a new CASH_BACK activity of 15. Cash back 0
			// and debited 5 gives -5, which is still logged.
			if (!YFCCommon.isDoubleVoid(cbAmount) && YFCCommon.isDoubleVoid(debitAmt)
					|| !YFCCommon.isDoubleVoid(debitAmt)) {
				// Subtract the cash back already debited
				cbAmount -= debitAmt;

				cat.debug("Cashback to create: %s",cbAmount.toString());
				if (!YFCDoubleUtils.equal(cbAmount, 0d)) {
					logPaymentActivity(oEnv, oOrderHeader, "CASH_BACK", cbAmount.doubleValue(), oPayment.getPayment_Key(),
							oOrderHeader.getAuditTxnId());
				}

			}
		}
		cat.endTimer("createCashBackTransactions");
	}

	public static void validateCashBackAmount(YFSContext oEnv, YFS_Payment oPayment) {
		cat.beginTimer("validateCashBackAmount");
		try {
			// Payments with unlimited charges skip all cash back limit checks, including the check
			// for a negative amount.
			if(YFCCommon.equals("Y", oPayment.getUnlimited_Charges())) {
				return;
			}
			Double cbAmount = oPayment.getCash_Back_Amount();
			boolean isCashBack = true;
			if (cbAmount == null) {
				cat.debug("oPayment.getCash_Back_Amount() is null");
				cbAmount = 0.0;
				isCashBack = false;
			}

			cat.debug("oPayment.getCash_Back_Amount(): %s", cbAmount.toString());
			double maxChargeLimit = oPayment.getMax_Charge_Limit();
			cat.debug("oPayment.getMax_Charge_Limit(): " + maxChargeLimit);
			
			// A null cash back amount was replaced by 0 above, and isCashBack keeps that
			// substitute from being compared against the max charge limit.
			if (YFCDoubleUtils.greaterThan(cbAmount, maxChargeLimit) && isCashBack) {
				YFCException ex = new YFCException("OMP921_0007");
				ex.setAttribute("CashBackAmount", String.valueOf(cbAmount));
				ex.setAttribute("MaxChargeLimit", String.valueOf(maxChargeLimit));
				ex.setAttribute("PaymentType", oPayment.getPayment_Type());
				ex.setAttribute("OrganizationCode", oPayment.getPaymentType().getOrganization_Code());

				throw ex;
			}

			// Negative amounts and amounts above the configured cashback limit both raise
			// OMP921_0008. Only the second carries the limit and payment type attributes.
			if(YFCDoubleUtils.lessThan(cbAmount, 0.0)) {
				YFCException ex = new YFCException("OMP921_0008");
				ex.setAttribute("CashBackAmount", String.valueOf(cbAmount));

				throw ex;
			}

			Double cbLimit = oPayment.getPaymentConfiguration().getCashback_Limit();

			// A missing cashback limit is treated as 0, so any positive cash back then fails this
			// check.
			if (cbLimit == null) {
				cbLimit = 0.0;
			}
			cat.debug("oPayment.getCashback_Limit(): " + cbLimit);

			if (YFCDoubleUtils.greaterThan(cbAmount, cbLimit)) {
				YFCException ex = new YFCException("OMP921_0008");
				ex.setAttribute("CashBackAmount", String.valueOf(cbAmount));
				ex.setAttribute("CashBackLimit", String.valueOf(cbLimit));

				ex.setAttribute("PaymentType", oPayment.getPayment_Type());
				ex.setAttribute("OrganizationCode", oPayment.getPaymentType().getOrganization_Code());

				// The card type is added to the error only when the card type is set and the card
				// type configuration rule allows it for the order's enterprise and document type.
				if (!YFCCommon.isVoid(oPayment.getCredit_Card_Type())
						&& checkRuleIfCardTypeConfigAllowed(oEnv, oPayment)) {
					ex.setAttribute("CreditCardType", oPayment.getCredit_Card_Type());
				}

				throw ex;
			}

		} finally {
			cat.endTimer("validateCashBackAmount");
		}
	}

	public static boolean checkRuleIfCardTypeConfigAllowed(YFSContext ctx, YFS_Payment oPayment) {
		YFCDataBuf ruleMap = new YFCDataBuf();

		ruleMap.append("EnterpriseCode", oPayment.getOrder().getEnterprise_Key());
		ruleMap.append("DocumentType", oPayment.getOrder().getDocument_Type());

		return YSCPaymentConfigurationManagerImpl.checkRuleIfCardTypeConfigAllowed(ctx, ruleMap);
	}

	public static double getCashBackDebitAmount(YFS_Payment oPayment) {
		cat.beginTimer("getCashBackDebitAmount");
		try {
			if (YFCCommon.isVoid(oPayment)) {
				return 0.0;
			}

			double dAmt = 0.0;
			// Walks the charge transactions of the whole order, not just this payment, and matches
			// them to this payment by Payment_Key.
			for (YFS_Charge_Transaction oCharge : oPayment.getOrder().getChargeTransactionDetailList()) {
				if (OMPChargeTransactionHelper.isCashBack(oCharge)) {
					if (oPayment.getPayment_Key().equals(oCharge.getPayment_Key())) {
						cat.debug("CASH_BACK: " + oCharge.getDebit_Amount());
						dAmt += oCharge.getDebit_Amount();
					}
				}
			}
			cat.debug("Total cashback debit: " + dAmt);

			return dAmt;
		} finally {
			cat.endTimer("getCashBackDebitAmount");
		}
	}

	public static double getCashBackDistAmount(YFS_Payment oPayment) {
		if (YFCCommon.isVoid(oPayment)) {
			return 0.0;
		}

		double dAmt = 0.0;
		for (YFS_Charge_Transaction oCharge : oPayment.getChargeTransactionDetailList()) {
			if (OMPChargeTransactionHelper.isCashBack(oCharge)) {
				dAmt += oCharge.getDistributed_Amount();
			}
		}
		return dAmt;
	}

	public static boolean isCashBackOpenCharge(YFS_Charge_Transaction oCharge) {
		double debitAmt = getCashBackDebitAmount(oCharge.getPayment());
		if (YFCDoubleUtils.greaterThan(debitAmt, 0.0)) {
			// Debited cash back minus cash back already distributed. For example, 30 debited and
			// 10 distributed leaves 20 undistributed.
			double undistCashBackAmount = debitAmt - getCashBackDistAmount(oCharge.getPayment());
			
				// Java evaluates && before ||. The charge counts when it can cover a positive
				// undistributed amount (request 25 or more against 20), or whenever the
				// undistributed amount is negative.
				if ((YFCDoubleUtils.greaterThan(undistCashBackAmount, 0.0))
						&& (YFCDoubleUtils.greaterThanEqualTo(oCharge.getRequest_Amount(), undistCashBackAmount))
						|| (YFCDoubleUtils.lessThan(undistCashBackAmount, 0.0))) {
					return true;
				}
		}
		return false;
	}

	public static double getCashBackChargedAmount(YFS_Payment oPayment) {
		return getCashBackChargedAmount(oPayment, false);
	}

	public static double getCashBackChargedAmount(YFS_Payment oPayment, boolean open) {
		if (YFCCommon.isVoid(oPayment)) {
			return 0.0;
		}

		double dAmt = 0.0;

		for (YFS_Charge_Transaction oCharge : oPayment.getChargeTransactionDetailList()) {
			if (OMPChargeTransactionHelper.isCharge(oCharge) && !YFCCommon.isVoid(oCharge.getCash_Back_Amount())) {
				if (!open || OMPChargeTransactionHelper.isOpen(oCharge)) {
					dAmt += oCharge.getCash_Back_Amount();
				}
			}
		}
		return dAmt;
	}

	public static double remToChargeCashBackAmount(YFS_Payment oPayment) {
		if (YFCCommon.isVoid(oPayment)) {
			return 0.0;
		}

		Double totalCashBackAmount = oPayment.getCash_Back_Amount();
		if (YFCCommon.isVoid(totalCashBackAmount)) {
			totalCashBackAmount = 0.0;
		}

		double chargedCashBackAmount = getCashBackChargedAmount(oPayment);

		// Can be negative when the cash back already charged exceeds the payment's cash back
		// amount.
		return totalCashBackAmount - chargedCashBackAmount;
	}

	public static double getInvoiceCollectionAmount(YFS_Charge_Transaction oCharge) {
		double dAmount = 0.0;
		if (!OMPChargeTransactionHelper.isCharge(oCharge)) {
			return 0.0;
		}
		for (YFS_Invoice_Collection invoiceCollection : oCharge.getInvoiceCollectionList()) {
			dAmount += invoiceCollection.getAmount_Collected();
		}
		return dAmount;

	}

	public static double getCashBackDistAmount(YFS_Charge_Transaction oCharge) {
		if (OMPChargeTransactionHelper.isCharge(oCharge) && !YFCCommon.isVoid(oCharge.getCash_Back_Amount())) {
			// Distributed amounts on a charge are negated here. Example: distributed -50 with 30
			// collected on invoices gives 20. When the collected amount equals the distributed
			// amount, the result is 0.
			double distAmt = -oCharge.getDistributed_Amount();
			if (YFCDoubleUtils.equal(distAmt, 0d)) {
				return 0d;
			}
			double invCollAmount = getInvoiceCollectionAmount(oCharge);
			double dAmt = 0d;
			if (!YFCDoubleUtils.equal(invCollAmount,distAmt)) {
				dAmt = distAmt - invCollAmount;
			}
			return dAmt;
		}
		return 0.0;
	}

	public static boolean isCashBackOnlyChargeFullyDistributed(YFS_Charge_Transaction oCharge) {
		if (OMPChargeTransactionHelper.isCharge(oCharge) 
				&& !YFCCommon.isVoid(oCharge.getCash_Back_Amount())
				&& YFCDoubleUtils.equal(oCharge.getCash_Back_Amount(),  oCharge.getCredit_Amount())
				&& YFCDoubleUtils.equal(oCharge.getCash_Back_Amount(),  -oCharge.getDistributed_Amount())) {
			return true;
		}
		return false;
	}

	public static void processPaymentValidations(YFSContext oEnv, YFS_Order_Header oOrder) {
		if (!oOrder.paymentUpdateRequired(oEnv)) {
			// no action required
			return;
		}

		OMPPaymentMethodGroupingStruct oStruct = new OMPPaymentMethodGroupingStruct(oEnv);
		oStruct.init(oOrder);

		// Set the computed max charge limits.
		List<YFS_Payment> computedList = setComputedMaxChargeLimit(oEnv, oOrder, oStruct);

		// The tender limit is set only when some payments received a computed max charge limit.
		if (computedList.size() > 0) {
			oStruct.setTenderLimit(computedList);
		}

		// Run tender limit validations only when payment validation is required.
		if (isPaymentValidationRequired(oEnv, oOrder, oOrder.getPaymentMethodList())) {
			runTenderLimitValidations(oEnv, oOrder, oStruct);
		}

		// Reset the capture validation flag once validations are processed.
		oOrder.setDoPaymentCaptureValidations(false);

	}

}
