/*
 * Decides whether an order's charge is backed by an internally tracked customer account, and
 * authorizes that charge against the account's limit minus its open order amount. Amounts are
 * converted between the account limit currency and the order currency on each path.
 * updateCustomerBalance adds each request to the stored open order amount.
 * triggerRequestCollection finds held orders that carry the high-date authorization and sets their
 * authorization expiration to now. It runs the manage-order logic on each such order, raises the
 * trigger-request-collection event and lists the order. The payment method is found by account
 * number and payment type, walking up parent customers, and every path that needs it uses the same
 * lookup.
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
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handler class to handle customer account.
 */
public class YFSCustomerAccountHandler {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSCustomerAccountHandler.class);

	/**
	 * Return true if customer payment method's account is maintained internally
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oCharge
	 * @return
	 */
	public static boolean isCustomerAccountMaintainedInternally(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge) {

		// The payment rule is resolved for this order, so different orders can get different
		// answers for the same customer.
		YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv,
				oOrderHeader);

		// A null flag or "N" means the account is not maintained internally; any other value
		// passes this test, and the customer, payment method and limit checks below must then also
		// pass.
		if (oPaymentRule.getCustomer_Account_Maintained_Internally() != null
				&& !YFCCommon.equals(
						oPaymentRule.getCustomer_Account_Maintained_Internally(),
						"N")) {
			YFS_Customer oCustomer = oOrderHeader.getCustomer();
			if (oCustomer == null) {
				cat.debug("Customer not set on order not maintained internally:"
						+ oOrderHeader.getBill_To_Id());
				return false;
			}
			// The matching method may belong to a parent customer, because
			// getCustomerPaymentMethod recurses up the parent chain.
			YFS_Customer_Payment_Method oCustPaymentMethod = getCustomerPaymentMethod(
					oEnv, oOrderHeader, oCharge, oCustomer);

			if (oCustPaymentMethod == null) {
				cat.debug("Customer has not set up the payment customer account on order not maintained internally:"
						+ oOrderHeader.getBill_To_Id());
				return false;
			}

			// A method without a limit is treated as not maintained internally, so the
			// authorization path below never has to authorize against an undefined limit.
			if (oCustPaymentMethod.getAccount_Limit() == null) {
				cat.debug("Customer account limit is not set:"
						+ oOrderHeader.getBill_To_Id());
				return false;
			}
			
			cat.debug("Customer account maintained internally:"
					+ oOrderHeader.getBill_To_Id());
			return true;

		}
		cat.debug("Customer account not maintainer internally");
		return false;
	}

	/**
	 * If customer account is maintained internally, check if capacity exits in
	 * the account limit to charge the order. If capacity is available return
	 * the input request amount, else return an authorization amount of 0 and
	 * ask for the order to be held.
	 * 
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oCharge
	 * @param dRequestAmount
	 * @return
	 */
    public static YFSExtnPaymentCollectionOutputStruct handleAuthorizationInternally(
            YFSContext oEnv, YFS_Order_Header oOrderHeader,
            YFS_Charge_Transaction oCharge, double dRequestAmount) {
        YFSExtnPaymentCollectionOutputStruct output = new YFSExtnPaymentCollectionOutputStruct();

        // Negative requests, such as reversals, are returned as fully authorized with no funds
        // check. A zero request passes the check below because available funds are never negative.
        if (YFCDoubleUtils.lessThan(dRequestAmount, 0)) {
            output.authorizationAmount = dRequestAmount;
            return output;
        }
        //YFCCurrencyUtils convert amount from the customer account limit and 
        //current balance to the enterprise currency
        double dFundsAvailable = getFundsAvailable(oEnv, oOrderHeader,
                oCharge);
        // Example: limit 1000, open amount 800, so 200 is available; a request of 150 is
        // authorized in full, while a request of 250 gets 0 and a hold.
        if (YFCDoubleUtils.greaterThanEqualTo(dFundsAvailable, dRequestAmount)) {
            //Auth. exp. date is set to the year 2500.
            output.authorizationAmount = dRequestAmount;
            output.authorizationExpirationDate = "25000101000000";
        }
        else {
            output.authorizationAmount = 0;
            // The hold type comes from the ORDER system rule USE_HOLD_TYPE_CUSTOMER_ACCOUNT.
            // triggerRequestCollection later uses the same rule to recognise these holds.
            String holdType = YFSRuleManager.getSystemRules(oEnv, oOrderHeader
                    .getRuleMap(), "ORDER",
                    "USE_HOLD_TYPE_CUSTOMER_ACCOUNT");
            output.holdOrderAndRaiseEvent = true;
            // When the rule is blank the hold is still requested, but no hold reason is set.
            if (!YFCCommon.isVoid(holdType))
                output.holdReason = holdType;
        }
        return output;
    }

	/**
	 * Function to get available funds in the customer account
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oCharge
	 * @return
	 */
	private static double getFundsAvailable(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge) {

		YFS_Customer oCustomer = oOrderHeader.getCustomer();
		YFS_Customer_Payment_Method oCustPaymentMethod = getCustomerPaymentMethod(
				oEnv, oOrderHeader, oCharge, oCustomer);

		double accountLimit = getAccountLimit(oEnv, oOrderHeader,
				oCustPaymentMethod);

		double unsettledAmount = getUnsettledAmount(oEnv, oOrderHeader,
				oCustPaymentMethod);

		// Both operands are already in the order currency. The result is clamped so an over-limit
		// account reports 0: a limit of 500 with 650 open gives -150, which becomes 0.
		double dFundsAvailable = accountLimit - unsettledAmount;
		if(dFundsAvailable < 0.0){
			dFundsAvailable = 0.0;
		}
		return dFundsAvailable;
	}

	/**
	 * Get the account limit in enterprise currency
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oCustPaymentMethod
	 * @return
	 */
	private static double getAccountLimit(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFS_Customer_Payment_Method oCustPaymentMethod) {
		//If there is no account limit return 0.
		if(oCustPaymentMethod.getAccount_Limit() == null)
			return 0.0;
		else if (!YFCUtils.equals(oOrderHeader.getCurrency(),oCustPaymentMethod.getAccount_Limit_Currency())) {
			// The limit is converted from its own currency into the order currency at the order
			// date. When the two currencies match, the stored limit is returned unchanged.
			YFCCurrencyUtils currencyUtils = new YFCCurrencyUtils();
			double acctLimit = currencyUtils.convertCurrency(oEnv,
					oCustPaymentMethod.getAccount_Limit_Currency(), oOrderHeader
							.getCurrency(), oOrderHeader.getOrder_Date(),
					oCustPaymentMethod.getAccount_Limit(), oOrderHeader
							.getEnterprise_Key());
			return acctLimit;
		}
		return oCustPaymentMethod.getAccount_Limit();
	}

	/**
	 * Return open unsettled amount in enterprise currency
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oCustPaymentMethod
	 * @return
	 */
	private static double getUnsettledAmount(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFS_Customer_Payment_Method oCustPaymentMethod) {
		YFS_Customer_Account_Balance oCustBalance = getCustomerAccountBalanceObject(
				oEnv, oCustPaymentMethod);
		// No balance row yet means nothing is open against the account.
		if (oCustBalance == null)
			return 0.0;
		
		double unsettledAmountInCustomerCurrency = oCustBalance
				.getOpen_Order_Amount();

		double unsettledAmountInEnterpriseCurrency = unsettledAmountInCustomerCurrency;

		YFCCurrencyUtils currencyUtils = new YFCCurrencyUtils();
		// Only a positive open amount is converted; a zero or negative open amount is returned in
		// the account limit currency as stored.
		if (!YFCUtils.equals(oCustPaymentMethod.getAccount_Limit_Currency(),
				oOrderHeader.getCurrency())
				&& YFCDoubleUtils.greaterThan(unsettledAmountInCustomerCurrency,
						0.0)) {
			unsettledAmountInEnterpriseCurrency = currencyUtils
					.convertCurrency(oEnv, oCustPaymentMethod
							.getAccount_Limit_Currency(), oOrderHeader
							.getCurrency(), oOrderHeader.getOrder_Date(),
							unsettledAmountInCustomerCurrency, oOrderHeader
									.getEnterprise_Key());
		}
		return unsettledAmountInEnterpriseCurrency;
	}

	/**
	 * Increase the open order amount of the customer account
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oCharge
	 * @param dRequestAmount
	 */
    public static void updateCustomerBalance(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge,
            double dRequestAmount) {
        // The amount arrives in the order currency. Positive values raise the open order amount,
        // and negative values lower it.
        cat.debug("Inside updateCustomerBalance amount:" + dRequestAmount
                + ":Charge type:" + oCharge.getCharge_Type());
        YFS_Customer_Payment_Method oCustPaymentMethod = getCustomerPaymentMethod(
                oEnv, oOrderHeader, oCharge, oOrderHeader.getCustomer());

        YFCCurrencyUtils currencyUtils = new YFCCurrencyUtils();
        //The exchange rate on "Order Date" is used for the conversion,
        //falling back to the current date when no order date is set.
        YTimestamp conversionDate = oOrderHeader.getOrder_Date();
        if (conversionDate == null)
            conversionDate = oEnv.getDBDate();
        double reqAmountInCustomerCurrency = dRequestAmount;
        // Converts the opposite way to the reads, from the order currency into the account limit
        // currency, because the balance row is stored in the account currency. Negative amounts
        // are converted as well, so a reversal in a different currency is added in the account currency.
        if (!YFCUtils.equals(oCustPaymentMethod.getAccount_Limit_Currency(),
                oOrderHeader.getCurrency())
                && !YFCDoubleUtils.equals(dRequestAmount, 0.0)) {
            reqAmountInCustomerCurrency = currencyUtils.convertCurrency(oEnv,
                    oOrderHeader.getCurrency(), oCustPaymentMethod
                            .getAccount_Limit_Currency(), conversionDate,
                    dRequestAmount, oOrderHeader.getEnterprise_Key());
        }

        // The check uses the converted value, so an amount that converts to 0 neither creates nor
        // touches a balance row.
        if (YFCDoubleUtils.equals(reqAmountInCustomerCurrency, 0.0)) {
            cat
                    .debug("Returning as 0 in customer currency");
            return;
        }

		YFS_Customer_Account_Balance oCustBalance = getCustomerAccountBalanceObject(
				oEnv, oCustPaymentMethod);

		// On the first charge a row is created, keyed by the payment method's customer, account
		// number and payment type. The customer key may belong to a parent customer when the
		// method was found up the chain.
		if (oCustBalance == null) {
			oCustBalance = YFS_Customer_Account_Balance.newInstance(oEnv);
			oCustBalance.setCustomer_Key(oCustPaymentMethod
					.getCustomer_Key());
			oCustBalance.setCustomer_Account_No(oCustPaymentMethod
					.getCustomer_Account_No());
			oCustBalance.setPayment_Type(oCustPaymentMethod
					.getPayment_Type());
			oCustBalance.setOpen_Order_Amount(reqAmountInCustomerCurrency);
			cat.debug("insert customer currency:" + reqAmountInCustomerCurrency);
			oCustBalance.insert();
		} else {
			// Amounts accumulate: an open amount of 300 plus a request of -100 is stored as 200.
			// The result is not clamped, so it can go below zero.
			oCustBalance.setOpen_Order_Amount(oCustBalance
					.getOpen_Order_Amount() + reqAmountInCustomerCurrency);
			cat.debug("updated to :" + oCustBalance.getOpen_Order_Amount());

			oCustBalance.update();
		}

	}

	/**
	 * To get the customer payment object
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oCharge
	 * @param oCustomer
	 * @return
	 */
	private static YFS_Customer_Payment_Method getCustomerPaymentMethod(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Charge_Transaction oCharge, YFS_Customer oCustomer) {

		// The first method whose account number and payment type both equal those on the charge's
		// payment wins. If none matches, the search repeats on the parent customer, and it returns
		// null once the chain ends. The customer passed in must not be null.
		List custPaymentMethodList = oCustomer.getCustomerPaymentMethodList();
		for (Iterator itr = custPaymentMethodList.iterator(); itr.hasNext();) {
			YFS_Customer_Payment_Method custPayMethod = (YFS_Customer_Payment_Method) itr
					.next();
			if (YFCCommon.equals(
					oCharge.getPayment().getCustomer_Account_No(),
					custPayMethod.getCustomer_Account_No())
					&& YFCCommon.equals(oCharge.getPayment().getPayment_Type(),
							custPayMethod.getPayment_Type())) {
				return custPayMethod;
			}

		}
		if ( oCustomer.getParentCustomer() != null )
			return getCustomerPaymentMethod(oEnv, oOrderHeader, oCharge,
				oCustomer.getParentCustomer());
		else
			return null;
	}

	/**
	 * Get the DBI customer account balance object
	 * @param oEnv
	 * @param oCustPaymentMethod
	 * @return
	 */
	private static YFS_Customer_Account_Balance getCustomerAccountBalanceObject(
			YFSContext oEnv,
			YFS_Customer_Payment_Method oCustPaymentMethod) {
		YFS_Customer_Account_Balance oCustBalance = oCustPaymentMethod
				.getCustomerAccountBalanceObject();
		return oCustBalance;
	}

	/**
	 * API to return the list of orders that have been held for collecting
	 * payment
	 * 
	 * @param oEnv
	 * @param root
	 * @return
	 */
	public static YFCDocument triggerRequestCollection(YFSContext oEnv,
			YFCElement root) {
		// The fixed criteria select orders whose authorization expiration equals the high date and
		// whose payment status is still open. By default they also require HOLD_FLAG = 'Y'.
		PLTQueryBuilder where = new PLTQueryBuilder(false);
		where.appendYDate("AUTHORIZATION_EXPIRATION_DATE",
				"=",
				YTimestamp.HIGH_DATE.getYDate());
		where
				.append(" AND PAYMENT_STATUS not in ('AUTHORIZED','PAID','NOT_APPLICABLE')");
		// When the input carries a HoldFlag attribute, the default HOLD_FLAG filter is dropped and
		// only the criteria built from the input decide the hold flag.
		if(!root.hasAttribute("HoldFlag")) {
		    where.appendAND().appendString("HOLD_FLAG", "=", "Y");
		}

		// The input element supplies the caller's criteria, which are turned into a where clause
		// and then combined with the fixed criteria.
		YFCQueryBuilder.EntityNode en = YFS_Order_HeaderDBHome.getInstance()
				.getWhereClauseNodePS(oEnv, root);

		PLTQueryBuilder where2 = new YFCQueryBuilder().getWhereClausePS(en);

		// With no caller criteria the clause starts a fresh WHERE; otherwise the fixed criteria
		// are joined to it with AND.
		if (!where2.hasQueryAdded())
			where2.appendWhereByDefault();
		else
			where2.appendAND();
		// Orders are visited smallest total first.
		where2.appendQueryBuilder(where).appendOrderBy(
				" ORDER BY TOTAL_AMOUNT ASC");

		// Integer.MAX_VALUE sets no practical row limit, so every matching order is loaded in one
		// list.
		List orders = YFS_Order_HeaderDBHome.getInstance().listWithWhere(
				oEnv,
				where2,
				Integer.MAX_VALUE
				);
		YFCDocument outDoc = YFCDocument.createDocument("OrderList");
		YFCElement outRoot = outDoc.getDocumentElement();
		for (Iterator itr = orders.iterator(); itr.hasNext();) {

			YFS_Order_Header oOrder = (YFS_Order_Header) itr.next();

			YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(
					oEnv, oOrder);

			// Only the payment-rule flag is checked here; the customer, payment method and limit
			// checks of isCustomerAccountMaintainedInternally are not repeated.
			if (oPaymentRule.getCustomer_Account_Maintained_Internally() == null
					|| YFCCommon
							.equals(
									oPaymentRule
											.getCustomer_Account_Maintained_Internally(),
									"N")) {
				cat.debug("Customer account not maintainer internally");
				continue;
			}
			String holdType = YFSRuleManager.getSystemRules(oEnv, oOrder
					.getRuleMap(), "ORDER",
					"USE_HOLD_TYPE_CUSTOMER_ACCOUNT");
			// An order is processed only if one of its holds has the configured customer-account
			// hold type. The break after the first match ensures an order is released and listed
			// at most once.
			for (Iterator holdItr = oOrder.getOrderHoldTypeList().iterator(); holdItr
					.hasNext();) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type) holdItr
						.next();

				//If the order is on hold because of CA, set the authorization
				//expiration date to now()
				if (YFCCommon.equals(oHoldType.getHold_Type(), holdType)) {
					// The order is fetched again by its key, and that fetched instance is the one
					// modified and passed on.
					oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null,
							null, oOrder.getOrder_Header_Key(), null, null);
					// Moving the expiration to the database's current time is what releases the
					// order from its high-date authorization.
					oOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
					// The raise-event flag is off while processManageOrder runs and back on before
					// the trigger-request-collection event is raised explicitly.
					oOrder.setRaiseEventFlag(false);
					YFSManageOrder.processManageOrder(oEnv, oOrder);
					oOrder.setRaiseEventFlag(true);
					raiseEventFotTriggerRequestCollection(oEnv, oOrder);

					// One Order element is written per released order; EnterpriseCode is filled
					// from the enterprise key.
					YFCElement outEle = outRoot.createChild("Order");
					outEle.setAttribute("OrderHeaderKey", oOrder
							.getOrder_Header_Key());
					outEle.setAttribute("OrderNo", oOrder.getOrder_No());
					outEle.setAttribute("EnterpriseCode", oOrder
							.getEnterprise_Key());
					outEle.setAttribute("DocumentType", oOrder
							.getDocument_Type());
					break;
				}
			}
		}

		return outDoc;

	}

	/**
	 * The event is raised only when ON_SUCCESS is configured for the resolved transaction. A
	 * configured event with no template throws YFS10379 carrying the transaction and event ids.
	 * Otherwise the template shapes the order detail XML sent with the event.
	 */
	private static void raiseEventFotTriggerRequestCollection(YFSContext env,
			YFS_Order_Header order) {
		String sTranId = getTriggerRequestCollectionTranId(env, order);
		YFSEventManager oEventManager = new YFSEventManager();
		boolean bEventRequired = oEventManager.isRaiseEventReqd(env, sTranId,
				"ON_SUCCESS");
		if (bEventRequired) {
			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", order.getEnterprise_Key());
			bufParams.put("DocumentType", order.getDocument_Type());
			YFCDocument templateDoc = null;
			YFCElement templateRootNode = null;
			templateDoc = YCPTemplateManager.getInstance().getEventTemplate(
					env, sTranId, "ON_SUCCESS", bufParams);
			if (templateDoc == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("Transactionid", sTranId);
				ex.setAttribute("EventId", "ON_SUCCESS");
				throw ex;
			}
			templateRootNode = templateDoc.getDocumentElement();
			YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(env,
					order, templateRootNode);
			oEventManager.raiseEvent(env, order.getOrderHeaderBuf(env), outDoc,
					sTranId, "ON_SUCCESS", null);
		}
	}

	/**
	 * The transaction id depends on the order's document type, so each document type can have its
	 * own event configuration.
	 */
	private static String getTriggerRequestCollectionTranId(YFSContext env,
			YFS_Order_Header order) {
		return YFSWorkFlowManager.getTransactionIdForDocumentType(env, order
				.getDocument_Type(), "ORDER_FULFILLMENT",
				"TRIGGER_REQ_COLLECTION");
	}

}
