/*
 * Maintains customer credit accounts kept by the system. It decides whether an order's payment
 * uses such an account, authorizes charges against the available funds and records charged amounts
 * on the account balance row. It also re-triggers collection for orders held for lack of funds.
 * Available funds are the account limit minus the balance row's open order amount, both in order
 * currency. updateCustomerBalance raises that open amount in the account's currency, so later
 * calls to getFundsAvailable see less room. The payment method is matched by account number and
 * payment type, walking up parent customers when the order's customer has no match.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Account_Balance;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.ysc.util.YSCQueryBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class to handle processing of customer accounts.
 */
public class YFSCustomerAccountHandler {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCustomerAccountHandler.class);

	/**
	 * Returns true if the specified order is related to a customer whose credit account is
	 * maintianed by the system.
	 * <p>
	 * This is a check on the payment rule and on the customer's payment method for the payment,
	 * which must have an account limit.
	 */
	public static boolean isCustomerAccountMaintainedInternally(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment) {
		// if this order's payment does not require anyauthorizations, we will not update the account.
		if (oOrderHeader.paymentUpdateRequired(oEnv) == false) {
			cat
					.debug("isCustomerAccountMaintainedInternally : Payment processing not required for order, Customer Account not updated");
			return false;
		}
		// Any non-null flag other than "N" counts as internally maintained, so "Y" or any other
		// value passes.
		YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
		if ((oPaymentRule.getCustomer_Account_Maintained_Internally() != null)
				&& (!YFCCommon.equals(oPaymentRule.getCustomer_Account_Maintained_Internally(), "N"))) {

			YFS_Customer oCustomer = oOrderHeader.getCustomer();
			if (oCustomer == null) {
				if (cat.isDebugEnabled()) {
					cat.debug("Customer not set on order not maintained internally:"
							+ oOrderHeader.getBill_To_Id());
				}
				return false;
			}
			YFS_Customer_Payment_Method oCustPaymentMethod = getCustomerPaymentMethod(oEnv, oOrderHeader,
					oPayment, oCustomer);
			if (oCustPaymentMethod == null) {
				if (cat.isDebugEnabled()) {
					cat
							.debug("Customer has not set up the payment customer account on order not maintained internally:"
									+ oOrderHeader.getBill_To_Id());
				}
				return false;
			}
			// A matching payment method without a limit means the account is not maintained
			// internally, even though getAccountLimit would treat the missing limit as 0.
			if (oCustPaymentMethod.getAccount_Limit() == null) {
				if (cat.isDebugEnabled()) {
					cat.debug("Customer account limit is not set:" + oOrderHeader.getBill_To_Id());
				}
				return false;
			}
			if (cat.isDebugEnabled()) {
				cat.debug("Customer account maintained internally:" + oOrderHeader.getBill_To_Id());
			}
			return true;

		}
		cat.debug("Customer account not maintained internally");
		return false;
	}

	/**
	 * Performs, if needed, the necessary authorization for the amount by validating the customer
	 * account and setting the hold order flag if there are not sufficient funds.
	 * 
	 * @param dRequestAmount
	 *            The amount to authorize.
	 */
	public static YFSExtnPaymentCollectionOutputStruct handleAuthorizationInternally(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, double dRequestAmount) {
		YFSExtnPaymentCollectionOutputStruct output = new YFSExtnPaymentCollectionOutputStruct();
		// first check if we got a refund.if so handle it, set authorized amount to input
		if (YFCDoubleUtils.lessThan(dRequestAmount, 0.00)) {
			output.authorizationAmount = dRequestAmount;
			return output;
		}
		// Now let us get the funds available for the customer account
		double dFundsAvailable = getFundsAvailable(oEnv, oOrderHeader, oCharge.getPayment());
		// Equal funds suffice. For example, with a limit of 1000 and 700 open, 300 is available: a
		// request of 250 or 300 is authorized in full, while 400 authorizes 0 and holds the order.
		if (YFCDoubleUtils.greaterThanEqualTo(dFundsAvailable, dRequestAmount)) {
			output.authorizationAmount = dRequestAmount;
			// The expiration date is a fixed constant string, not derived from the order or the
			// current date.
			output.authorizationExpirationDate = "25000101000000";
			return output;
		} else {
			// not enough funds: nothing is authorized and the order is held,
			// with the configured hold type if there is one.
			output.authorizationAmount = 0.0;
			String sHoldType = oOrderHeader.getOrderRule(oEnv,
					"USE_HOLD_TYPE_CUSTOMER_ACCOUNT");
			output.holdOrderAndRaiseEvent = true;
			// Without the order rule, holdReason keeps the struct's default and only the
			// hold-and-raise flag is set.
			if (!YFCCommon.isVoid(sHoldType))
				output.holdReason = sHoldType;
			return output;
		}
	}

	/**
	 * Returns the funds available for an order in the orders currency.
	 */
	public static double getFundsAvailable(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment) {
		YFS_Customer oCustomer = oOrderHeader.getCustomer();
		YFS_Customer_Payment_Method oCustPaymentMethod = getCustomerPaymentMethod(oEnv, oOrderHeader,
				oPayment, oCustomer);
		// the limit is converted to order currency
		double accountLimit = getAccountLimit(oEnv, oOrderHeader, oCustPaymentMethod);
		// unsettled balance is also converted to order currency
		double unsettledAmount = getUnsettledAmount(oEnv, oOrderHeader, oCustPaymentMethod);
		// Clamped so an overdrawn account reports no funds; for example, a limit of 500 with 650
		// unsettled gives -150, which becomes 0.
		double dFundsAvailable = accountLimit - unsettledAmount;
		if (dFundsAvailable < 0) {
			dFundsAvailable = 0;
		}
		return dFundsAvailable;
	}

	/**
	 * Get the account limit and converts it to order currency.
	 */
	private static double getAccountLimit(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Customer_Payment_Method oCustPaymentMethod) {
		// A missing limit counts as zero funds from the limit side.
		if (oCustPaymentMethod.getAccount_Limit() == null) {
			return 0.0; // no account limit
		}
		// The limit is stored in its own currency and converted to the order currency as of the
		// order date, using the order's enterprise.
		if (!YFCUtils.equals(oOrderHeader.getCurrency(), oCustPaymentMethod.getAccount_Limit_Currency())) {
			YFCCurrencyUtils currencyUtils = new YFCCurrencyUtils();
			double acctLimit = currencyUtils.convertCurrency(oEnv, oCustPaymentMethod
					.getAccount_Limit_Currency(), oOrderHeader.getCurrency(), oOrderHeader
					.getOrder_Date(), oCustPaymentMethod.getAccount_Limit(), oOrderHeader
					.getEnterprise_Key());
			return acctLimit;
		} else {
			return oCustPaymentMethod.getAccount_Limit();
		}
	}

	/**
	 * get the unsettled amount from current balance.
	 */
	private static double getUnsettledAmount(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Customer_Payment_Method oCustPaymentMethod) {
		YFS_Customer_Account_Balance oCustBalance = getCustomerAccountBalanceObject(oEnv,
				oCustPaymentMethod);
		if (oCustBalance == null) {
			return 0.0; // not unsettled amount
		}
		// The open amount is stored in the account limit currency, because updateCustomerBalance
		// converts into that currency before adding.
		double unsettledAmountInCustomerCurrency = oCustBalance.getOpen_Order_Amount();
		double unsettledAmountInEnterpriseCurrency = unsettledAmountInCustomerCurrency;
		YFCCurrencyUtils currencyUtils = new YFCCurrencyUtils();
		// convert the unsettled amount to order currency if order and customer account limit currency
		// are different
		if (!YFCUtils.equals(oCustPaymentMethod.getAccount_Limit_Currency(), oOrderHeader.getCurrency())) {
			// Zero or negative balances skip conversion and are returned unchanged, even when the
			// currencies differ.
			if (YFCDoubleUtils.greaterThan(unsettledAmountInCustomerCurrency, 0.00)) { // no need to
				// convert if 0 or less
				unsettledAmountInEnterpriseCurrency = currencyUtils.convertCurrency(oEnv,
						oCustPaymentMethod.getAccount_Limit_Currency(), oOrderHeader.getCurrency(),
						oOrderHeader.getOrder_Date(), unsettledAmountInCustomerCurrency, oOrderHeader
								.getEnterprise_Key());
			}
		}
		return unsettledAmountInEnterpriseCurrency;
	}

	/**
	 * updates customer balance object with additional amount received.
	 */
	public static void updateCustomerBalance(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Charge_Transaction oCharge, double dRequestAmount) {
		if (cat.isDebugEnabled()) {
			cat.debug("Inside updateCustomerBalance amount:" + dRequestAmount + ":Charge type:"
					+ oCharge.getCharge_Type());
		}
		YFS_Customer_Payment_Method oCustPaymentMethod = getCustomerPaymentMethod(oEnv, oOrderHeader,
				oCharge.getPayment(), oOrderHeader.getCustomer());
		YFCCurrencyUtils currencyUtils = new YFCCurrencyUtils();
		YTimestamp conversionDate = oOrderHeader.getOrder_Date();
		// Orders without an order date are converted at the database date instead.
		if (conversionDate == null) {
			conversionDate = oEnv.getDBDate();
		}
		double reqAmountInCustomerCurrency = dRequestAmount;
		// Converts from the order currency into the account currency, the reverse of the direction
		// used when reading the balance.
		if (!YFCUtils.equals(oCustPaymentMethod.getAccount_Limit_Currency(), oOrderHeader.getCurrency())) {
			// Negative amounts, such as a refund, are converted as well, so they are added in the
			// account currency.
			if (!YFCDoubleUtils.equal(dRequestAmount, 0.00)) {
				reqAmountInCustomerCurrency = currencyUtils.convertCurrency(oEnv, oOrderHeader.getCurrency(),
						oCustPaymentMethod.getAccount_Limit_Currency(), conversionDate, dRequestAmount,
						oOrderHeader.getEnterprise_Key());
			}
		}
		// An amount that is zero, or converts to zero, returns before any database work, so no
		// empty balance row is created.
		if (YFCDoubleUtils.equal(reqAmountInCustomerCurrency, 0.00)) {
			cat.debug("Returning as 0 in customer currency");
			return;
		}
		YFS_Customer_Account_Balance oCustBalance = getCustomerAccountBalanceObject(oEnv,
				oCustPaymentMethod);
		// The first charge inserts the balance row. It is keyed by the customer key of the matched
		// payment method, which may belong to a parent customer, so a child's charges can
		// accumulate on the parent's account.
		if (oCustBalance == null) {
			oCustBalance = YFS_Customer_Account_Balance.newInstance(oEnv);
			oCustBalance.setCustomer_Key(oCustPaymentMethod.getCustomer_Key());
			oCustBalance.setCustomer_Account_No(oCustPaymentMethod.getCustomer_Account_No());
			oCustBalance.setPayment_Type(oCustPaymentMethod.getPayment_Type());
			oCustBalance.setOpen_Order_Amount(reqAmountInCustomerCurrency);
			if (cat.isDebugEnabled()) {
				cat.debug("insert customer currency:" + reqAmountInCustomerCurrency);
			}
			oCustBalance.insert();
		} else { // Update
			// Amounts are added to the open order amount; for example, 700 open plus a 250 charge
			// gives 950, and a refund of -100 lowers it.
			oCustBalance.setOpen_Order_Amount(oCustBalance.getOpen_Order_Amount()
					+ reqAmountInCustomerCurrency);
			if (cat.isDebugEnabled()) {
				cat.debug("updated to :" + oCustBalance.getOpen_Order_Amount());
			}
			oCustBalance.update();
		}

	}

	/**
	 * Returns the first method in the customer's list whose account number and payment type both
	 * match the payment. If none matches, the lookup repeats on the parent customer, and returns
	 * null once the chain ends without a match.
	 */
	private static YFS_Customer_Payment_Method getCustomerPaymentMethod(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFS_Customer oCustomer) {
		List custPaymentMethodList = oCustomer.getCustomerPaymentMethodList();
		Iterator itr = custPaymentMethodList.iterator();
		while (itr.hasNext()) {
			YFS_Customer_Payment_Method custPayMethod = (YFS_Customer_Payment_Method) itr.next();
			if (YFCCommon.equals(oPayment.getCustomer_Account_No(), custPayMethod.getCustomer_Account_No())
					&& YFCCommon.equals(oPayment.getPayment_Type(), custPayMethod.getPayment_Type())) {
				return custPayMethod;
			}
		}
		if (oCustomer.getParentCustomer() != null) {
			// for parent customer check.
			return getCustomerPaymentMethod(oEnv, oOrderHeader, oPayment, oCustomer.getParentCustomer());
		}
		return null;
	}

	/**
	 * Returns whatever balance object the payment method holds; callers treat null as "no balance
	 * row yet".
	 */
	private static YFS_Customer_Account_Balance getCustomerAccountBalanceObject(YFSContext oEnv,
			YFS_Customer_Payment_Method oCustPaymentMethod) {
		YFS_Customer_Account_Balance oCustBalance = oCustPaymentMethod.getCustomerAccountBalanceObject();
		return oCustBalance;

	}

	/**
	 * returns list of orders on which order requests collection is issued again.
	 */
	public static YFCDocument triggerRequestCollection(YFSContext oEnv, YFCElement root) {
		// Selects orders whose authorization expiration equals the high date and whose payment
		// status is not AUTHORIZED, PAID or NOT_APPLICABLE. The fixed HOLD_FLAG = 'Y' condition is
		// added only when root has no HoldFlag attribute.
		PLTQueryBuilder where = new PLTQueryBuilder(false);
		where.appendYDate("AUTHORIZATION_EXPIRATION_DATE", "=",
				YTimestamp.HIGH_DATE.getYDate());
		where.append(" AND PAYMENT_STATUS not in ('AUTHORIZED','PAID','NOT_APPLICABLE')");
		if (!root.hasAttribute("HoldFlag")) {
			where.appendAND().appendString("HOLD_FLAG", "=", "Y");
		}
		YFS_Order_HeaderDBHome oOHDBHome = YFS_Order_HeaderDBHome.getInstance();

		YFCQueryBuilder.EntityNode en = oOHDBHome.getWhereClauseNodePS(oEnv, root);
		PLTQueryBuilder where2 = new YFCQueryBuilder().getWhereClausePS(en);
		// The criteria taken from root may be empty, so the fixed clause is joined either by the
		// default WHERE or by AND.
		if (!where2.hasQueryAdded()) {
			where2.appendWhereByDefault();
		}
		else {
			where2.appendAND();
		}
		// Ascending total amount makes smaller orders get processed first.
		where2.appendQueryBuilder(where).appendOrderBy(" ORDER BY TOTAL_AMOUNT ASC");

		YSCQueryBuilder oSCQryBldr = new YSCQueryBuilder(oEnv, oOHDBHome, where2);

		// Integer.MAX_VALUE puts no cap on the number of orders read.
		List orders = oSCQryBldr.listWithWhere(oEnv, root.getOwnerDocument(), oOHDBHome, Integer.MAX_VALUE);
		YFCDocument outDoc = YFCDocument.createDocument("OrderList");
		YFCElement outRoot = outDoc.getDocumentElement();

		Iterator itr = orders.iterator();
		while (itr.hasNext()) {
			YFS_Order_Header oOrder = (YFS_Order_Header) itr.next();

			YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrder);

			if ((oPaymentRule.getCustomer_Account_Maintained_Internally() != null)
					&& (!YFCCommon.equals(oPaymentRule.getCustomer_Account_Maintained_Internally(), "N"))) {
				// Only a hold whose type equals the USE_HOLD_TYPE_CUSTOMER_ACCOUNT order rule
				// qualifies; orders held for other reasons are left alone.
				String holdType = oOrder.getOrderRule(oEnv, "USE_HOLD_TYPE_CUSTOMER_ACCOUNT");
				Iterator holdItr = oOrder.getOrderHoldTypeList().iterator();
				while (holdItr.hasNext()) {
					YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) holdItr.next();
					if (YFCCommon.equals(oHoldType.getHold_Type(), holdType)) {
						// get the order again
						oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, oOrder
								.getOrder_Header_Key(), null, null);

						// set the auth exp date to now
						oOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
						oOrder.setRaiseEventFlag(false);

						YFSManageOrder.processManageOrder(oEnv, oOrder);

						oOrder.setRaiseEventFlag(true);

						raiseEventFotTriggerRequestCollection(oEnv, oOrder);

						YFCElement outEle = outRoot.createChild("Order");
						outEle.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
						outEle.setAttribute("OrderNo", oOrder.getOrder_No());
						outEle.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
						outEle.setAttribute("DocumentType", oOrder.getDocument_Type());
						// Stops at the first matching hold, so each order is processed and listed
						// once even with several matching holds.
						break;
					}
				}
			}

			else
				cat.debug("Customer account not maintainer internally");
		}

		return outDoc;
	}

	/**
	 * Raises the event only when the transaction's ON_SUCCESS event is configured. A configured
	 * event without a template throws YFS10379, carrying the transaction and event ids. The
	 * payload is the order detail XML shaped by that template.
	 */
	private static void raiseEventFotTriggerRequestCollection(YFSContext env, YFS_Order_Header order) {
		// get the transaction Id for ON_SUCCESS
		String sTranId = getTriggerRequestCollectionTranId(env, order);
		// check if event has to be raised
		YFSEventManager oEventManager = new YFSEventManager();
		boolean bEventRequired = oEventManager.isRaiseEventReqd(env, sTranId, "ON_SUCCESS");

		if (bEventRequired) {
			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", order.getEnterprise_Key());
			bufParams.put("DocumentType", order.getDocument_Type());
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(env, sTranId,
					"ON_SUCCESS", bufParams);

			if (templateDoc == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("Transactionid", sTranId);
				ex.setAttribute("EventId", "ON_SUCCESS");
				throw ex;
			}
			YFCElement templateRootNode = templateDoc.getDocumentElement();
			YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(env, order, templateRootNode);
			oEventManager.raiseEvent(env, order.getOrderHeaderBuf(env), outDoc, sTranId, "ON_SUCCESS",
					null);
		}
	}

	private static String getTriggerRequestCollectionTranId(YFSContext env, YFS_Order_Header order) {
		// The transaction id is resolved from the order's document type together with the two
		// fixed keys ORDER_FULFILLMENT and TRIGGER_REQ_COLLECTION.
		return YFSWorkFlowManager.getTransactionIdForDocumentType(env, order.getDocument_Type(),
				"ORDER_FULFILLMENT",
				"TRIGGER_REQ_COLLECTION");
	}
}
