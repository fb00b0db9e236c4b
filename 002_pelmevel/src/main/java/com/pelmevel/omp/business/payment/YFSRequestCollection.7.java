package com.pelmevel.omp.business.payment;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSRequestCollection implements IOMPRequestCollection, YFSAPILiterals, YFSConsts, YFSErrors,
		YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants,
		YSharedConsts, YSharedAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollection.class);

	List<YFS_Invoice_Collection> collections = new ArrayList<>();
	
	/**
	 * Read by getAvailableAmountForAuthorizing. While false, bIgnoreUnlimitedCharges also deducts
	 * the unusable amount.
	 */
	public boolean ranLogic = false;

	/**
	 * This private class is used as a structure embodying the authID and other data
	 * from the OMPChargeTransactionAuthIdStruct class, used for sorting a
	 * collection of this class by those attributes.
	 *
	 */
	private class AuthIdExpiryDate {
		public String authId = "";
		public YTimestamp authExpiryDate = null;

		public AuthIdExpiryDate(String sAuthId, YTimestamp tAuthExpiryDate) {
			this.authId = sAuthId;
			this.authExpiryDate = tAuthExpiryDate;
		}
	}


	/**
	 * Use the event template and order detail API to construct the output document
	 * of the getOrderDetails API for a specified event/transaction, with the
	 * invoice collections of this instance appended.
	 *
	 * @param oEnv
	 * @param oOrderHeader
	 * @param transactionId
	 * @return
	 */
	private YFCDocument getCollectionsEventDocument(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			String transactionId) {
		String sEventName = "ON_INVOICE_COLLECTION";
		YFCDocument sInTemplateXML = getEventTemplate(oEnv, oOrderHeader, transactionId, sEventName);
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

		YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);

		// The next few lines of code append the collections
		// to the output document conforming to the template
		YFCElement rootNode = outDoc.getDocumentElement();
		YFCElement groupingTemplate = templateRootNode.getChildElement("InvoiceCollections");
		if (!YFCCommon.isVoid(groupingTemplate)) {
			// No InvoiceCollections element is created when there are no collections or the
			// template omits it.
			if (this.collections.size() > 0) {
				YFCElement groupingNode = rootNode.getChildElement("InvoiceCollections", true);
				YFCElement itemTemplate = groupingTemplate.getChildElement("InvoiceCollection");
				Iterator<YFS_Invoice_Collection> collections = this.collections.iterator();
				while (collections.hasNext()) {
					YFS_Invoice_Collection collection = collections.next();
					// Void entries in the collection list are skipped.
					if (!YFCCommon.isVoid(collection)) {
						// The element is built on the output document's owner, so it can be
						// appended there.
						YFCElement itemXML = collection.getXML(groupingNode.getOwnerDocument(), itemTemplate);
						groupingNode.appendChild(itemXML);
					}
				}
			}
		}
		return outDoc;
	}

	/**
	 * This private method obtains and returns the event template for the specified
	 * transaction and event, resolved by EnterpriseCode and DocumentType.
	 *
	 * @param oEnv
	 * @param oOrderHeader
	 * @param transactionId
	 * @param sEventName
	 * @return
	 */
	private YFCDocument getEventTemplate(YFSContext oEnv, YFS_Order_Header oOrderHeader, String transactionId,
			String sEventName) {
		Map bufParams = new HashMap();
		// The event template is looked up by enterprise key and document type of the order.
		bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		bufParams.put("DocumentType", oOrderHeader.getDocument_Type());

		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, transactionId, sEventName,
				bufParams);
		// A missing template fails with YFS10379, carrying the transaction and event ids.
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", transactionId);
			ex.setAttribute("EventId", sEventName);
			throw ex;
		}
		return sInTemplateXML;
	}

	/**
	 * Returns the amount available for charging this payment for the requested
	 * amount.
	 * 
	 * @param oEnv         - Environment context
	 * @param oPayment     - Payment line
	 * @param dAmount      - requested charging amount
	 * @param bCreateOnline- whether called from processOrderPayments
	 * @return
	 */
	private double getAvailableAmountForCharging(YFSContext oEnv, YFS_Payment oPayment, double dAmount,
			boolean bCreateOnline) {
		// No target map, so authorizations of every grouping are handled as in the full overload.
		return getAvailableAmountForCharging(oEnv, oPayment, dAmount, bCreateOnline, null);
	}

	/**
	 * Returns the amount available for charging this payment for the requested
	 * amount.
	 * 
	 * @param oEnv         - Environment context
	 * @param oPayment     - Payment line
	 * @param dAmount      - requested charging amount
	 * @param bCreateOnline- whether called from processOrderPayments
	 * @param targetMap - Used for Blind Charge Collection : target map. All required amount
	 *                       against this map will be allowed to charge.
	 * @return
	 */
	private double getAvailableAmountForCharging(YFSContext oEnv, YFS_Payment oPayment, double dAmount,
			boolean bCreateOnline, YFS_Charge_Transaction_Request_Map targetMap) {

		if ("Y".equalsIgnoreCase(oPayment.getUnlimited_Charges())) {
			return dAmount;
		}

		// Net used amount is charged plus requested charge, minus refunded plus requested refund,
		// plus pending charge. For example, 80 + 10 - (20 + 0) + 5 gives 75.
		double dUsedAmount = oPayment.getTotal_Charged() + oPayment.getRequested_Charge_Amount()
		- (oPayment.getTotal_Refunded_Amount() + oPayment.getRequested_Refund_Amount())
		+ oPayment.getPendingCharge();

		double authForOtherGroupings = 0;
		double dMappedAmount = 0; // Used for Blind Charge collections

		// Authorization mappings of other groupings count as used. Mappings equal to targetMap are
		// kept apart in dMappedAmount, so that amount stays chargeable for the target.
		if (!YFSPaymentCommon.isBCModeForCtrs()) {
			List<YFS_Charge_Transaction> chargeTrans = oPayment.getChargeTransactionDetailList();
			for (YFS_Charge_Transaction ct : chargeTrans) {
				List<YFS_Charge_Transaction_Request_Map> mapList = ct.getChargeTransactionRequestMappingList();
				if (OMPChargeTransactionHelper.isAuthorization(ct)) {
					for (YFS_Charge_Transaction_Request_Map map : mapList) {
						if (!YFCCommon.equals(targetMap, map)) {
							dUsedAmount += map.getCurrentValue();
							authForOtherGroupings += map.getCurrentValue();
						} else {
							dMappedAmount += map.getCurrentValue();
						}
					}
				}
			}
		}

		double dAvailableLimit = 0;

		// Logic to Check Payment Method Type's Charge Upto Available Flag
		// If the available limit is returned by UE then we need to set the
		// following
		if (YFCCommon.equals("Y", oPayment.getPaymentType().getCharge_Up_To_Available())) {
			// Set attribute on Payment to indicate which API has called getFundsAvailable
			// UE
			if (bCreateOnline) {
				// The calling API is recorded on the payment before getFundsAvailableFromUE runs,
				// so the UE call can tell which flow invoked it.
				oPayment.setGetFundsAvailableUECallingApi("processOrderPayments");
			} else {
				oPayment.setGetFundsAvailableUECallingApi("requestCollection");
			}

			YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oPayment.getOrder());

			// The limit is exhausted only when a positive max limit exists. When charge
			// transaction requests are required, the amount already mapped to the target can still
			// be charged.
			if (((oPayment.getMax_Charge_Limit() - dUsedAmount) <= 0) && YFCDoubleUtils.greaterThan(oPayment.getMax_Charge_Limit(), 0.0)) {
				if (oPaymentRule.isChargeTransactionRequestsRequired())
					dAvailableLimit = dMappedAmount; // Used for Blind Charge Collections
				else
					dAvailableLimit = 0;
			 }
			else {
				double dAmountAvailableFromUE = 0;
				// A negative funds-available result from the UE is treated as zero.
				dAmountAvailableFromUE = YFCDoubleUtils.max(0.0, getFundsAvailableFromUE(oEnv, oPayment));

				// Amounts already reserved as pending charges or pending auths on charges are
				// taken out of the UE figure.
				dAvailableLimit = dAmountAvailableFromUE
						- (oPayment.getPendingCharge() + oPayment.getPendingAuthOnCharge());
				// add notRecreated
				double unusableNotRecreated = getUnusuableNotYetRecreated(oPayment, true);
				dAvailableLimit += unusableNotRecreated;
				if (oPaymentRule.isChargeTransactionRequestsRequired()) {
					// Used for Blind Charge Collections
					if (targetMap != null) {
						if (OMPChargeTransactionHelper.isAuthorization(targetMap.getChargeTransactionDetail()))
							dAvailableLimit += dMappedAmount;
					}

				} else {
					// Without request mapping, total authorized funds count as available, less
					// those held for other groupings.
					dAvailableLimit += oPayment.getTotal_Authorized() - authForOtherGroupings;

				}
				// A zero max limit means no cap in this branch. The non-UE branch below gives zero
				// availability for it instead.
				if (YFCDoubleUtils.greaterThan(oPayment.getMax_Charge_Limit(), 0.0)) {
					dAvailableLimit = YFCDoubleUtils.min((oPayment.getMax_Charge_Limit() - dUsedAmount), dAvailableLimit);
				}
			}
			
		}
		else {
			dAvailableLimit = oPayment.getMax_Charge_Limit() - dUsedAmount;
		}
		
		// The result is always clamped to the range from zero to dAmount. For example, limit 100,
		// used 30 and request 90 gives 70, while request 50 gives 50.
		dAvailableLimit = YFCDoubleUtils.max(dAvailableLimit, 0);
		dAvailableLimit = YFCDoubleUtils.min(dAvailableLimit, dAmount);
		return dAvailableLimit;
	}

	public double getAvailableAmountForAuthorizing(YFSContext oEnv, YFS_Payment oPayment, double dAmount,
			boolean bCreateOnline) {
		// Both ignore flags default to false, so unlimited payments return dAmount and unusable
		// amounts are not deducted.
		return getAvailableAmountForAuthorizing(oEnv, oPayment, dAmount, bCreateOnline, false, false);
	}

	/**
	 * Returns the amount that can be used for authorizing this payment for the
	 * requested amount.
	 * 
	 * @param oEnv         - Environment context
	 * @param oPayment     - Payment line
	 * @param dAmount      - requested charging amount
	 * @param bCreateOnline- whether called from processOrderPayments
	 * @return
	 */
	@Override
	public double getAvailableAmountForAuthorizing(YFSContext oEnv, YFS_Payment oPayment, double dAmount,
			boolean bCreateOnline, boolean bIgnoreUnlimitedCharges, boolean bIgnoreUnusable) {
		return getAvailableAmountForAuthorizing(oEnv, oPayment, dAmount, bCreateOnline, bIgnoreUnlimitedCharges,
				bIgnoreUnusable, false);
	}

	/**
	 * This call checks 3 aspects, if the Charge_Up_To_Available flag is set to Y, max limit, and returns the least of the data
	 * @param oEnv
	 * @param oPayment
	 * @param dAmount
	 * @param bCreateOnline
	 * @param bIgnoreUnlimitedCharges
	 * @param bIgnoreUnusable
	 * @param bIgnoreZeroMaxChargeForFundsAvailable
	 * @return
	 */
	public double getAvailableAmountForAuthorizing(YFSContext oEnv, YFS_Payment oPayment, double dAmount,
			boolean bCreateOnline, boolean bIgnoreUnlimitedCharges, boolean bIgnoreUnusable,
			boolean bIgnoreZeroMaxChargeForFundsAvailable) {

		double dUsedAmount = oPayment.getUsedAmount();
		if (cat.isDebugEnabled()) {
			cat.debug(
					"getAvailableAmountForAuthorizing : Params : dAmount : bIgnoreZeroMaxChargeForFundsAvailable - " + dAmount + ": "+bIgnoreZeroMaxChargeForFundsAvailable);
		}

		// With bIgnoreUnlimitedCharges an unlimited payment returns the negated used amount, not a
		// clamped value. Callers must accept a result that is zero or negative.
		if ("Y".equalsIgnoreCase(oPayment.getUnlimited_Charges())) {
			if (bIgnoreUnlimitedCharges)
				return -dUsedAmount;
			else
				return dAmount;
		}

		// A positive over-authorization comes back as its negative, capped by dAmount. The clamps
		// below are skipped, so for example an over-authorization of 15 returns -15.
		if (bIgnoreUnlimitedCharges && YFCDoubleUtils.greaterThan(oPayment.getOverAuthorizationAmount(), 0.0)) {
			return YFCDoubleUtils.min(-oPayment.getOverAuthorizationAmount(), dAmount);
		}

		double dAvailableLimit = 0;

		// Unusable amount counts against the limit only when bIgnoreUnusable is set, or when
		// bIgnoreUnlimitedCharges is set and ranLogic is still false. For example, limit 100, used
		// 40, unusable 25 gives 35 in those cases and 60 otherwise.
		double remainingUseableAmount = oPayment.getMax_Charge_Limit() - dUsedAmount
				// Amount in unusable YFS_Charge_Transaction may not be reusable if they are
				// still OPEN, else they need to be recreated before being used
				- ((bIgnoreUnlimitedCharges && !ranLogic) || bIgnoreUnusable ? oPayment.getUnusableAmount()
						: 0);

		if (YFCCommon.equals("Y", oPayment.getPaymentType().getCharge_Up_To_Available())) {

			// Set attribute on Payment to indicate which API has called getFundsAvailable
			// UE
			if (bIgnoreUnlimitedCharges) {
				oPayment.setGetFundsAvailableUECallingApi("getOrderDetails");
			} else if (bCreateOnline) {
				oPayment.setGetFundsAvailableUECallingApi("processOrderPayments");
			} else {
				oPayment.setGetFundsAvailableUECallingApi("requestCollection");
			}

			if ((remainingUseableAmount <= 0) && YFCDoubleUtils.greaterThan(oPayment.getMax_Charge_Limit(), 0.0))
				dAvailableLimit = bIgnoreUnlimitedCharges ? remainingUseableAmount : 0.0;
			else {
				double dAmountAvailableFromUE = 0;

				// For getOrderDetails on an order that may not invoke the UE, funds are taken as
				// zero without calling it.
				if (oPayment.getOrder().canInvokeGetFundsAvailableUE() == false
						&& YFCCommon.equals(oPayment.getGetFundsAvailableUECallingApi(), "getOrderDetails")) {
					// safely assume we cant invoke UE.
					dAmountAvailableFromUE = 0;
				} else {
					dAmountAvailableFromUE = YFCDoubleUtils.max(0, getFundsAvailableFromUE(oEnv, oPayment));
				}

				double pendingOpenAuthUsed = 0;
				// Amount already authorized on OPEN Blind Charges should not be allowed to be
				// reused
				List<YFS_Charge_Transaction> chargeTransactionDetailList = oPayment.getChargeTransactionDetailList();
				// Open authorized amounts on OPEN charges are reserved. They are subtracted so
				// they are not offered twice.
				for (YFS_Charge_Transaction pct : chargeTransactionDetailList) {
					if (OMPChargeTransactionHelper.isOpen(pct) && OMPChargeTransactionHelper.isCharge(pct)) {
						pendingOpenAuthUsed += pct.getOpen_Authorized_Amount();
					}
				}

				// Amount in unusable YFS_Charge_Transaction may not be reusable if they are
				// NEW, else they need to be recreated before being used
				double unusableNotRecreated = getUnusuableNotYetRecreated(oPayment, false);
				// UE-Available Amt + (NEW OPEN or RECREATED)Amt - Amt already reserved for
				// charge - Amt already reserved for auth on open CBs
				dAvailableLimit = YFCDoubleUtils.max(0.0,
						dAmountAvailableFromUE + unusableNotRecreated - oPayment.getPendingCharge()
								- pendingOpenAuthUsed - oPayment.getPendingAuth());
				dAvailableLimit = YFCDoubleUtils.min(remainingUseableAmount, dAvailableLimit);
			}

		} else {
			dAvailableLimit = remainingUseableAmount;
		}

		// The final result is kept between zero and dAmount.
		dAvailableLimit = YFCDoubleUtils.max(dAvailableLimit, 0);
		dAvailableLimit = YFCDoubleUtils.min(dAvailableLimit, dAmount);
		if (cat.isDebugEnabled()) {
			cat.debug("dAvailableLimit :" + dAvailableLimit);
		}
		return dAvailableLimit;
	}

	/**
	 * Allocate the requested amount across the Authorizations associated with this
	 * payment, before creating blind charge.
	 * 
	 * @param oEnv                     - Environment context
	 * @param oOrderHeader             - Order authorization belongs to
	 * @param oPayment                 - Payment this reqeust belongs to
	 * @param chargeSummary            - the summary of the 'desired' authorize actions
	 * @param amount                   - resolved amount of charge to be collected
	 * @param cbAmount                 - amount that can be used as cash-back
	 * @param bCreateOnline            - whether called from processOrderPayments
	 * @param bInPerson                - online request for immediate response.
	 */
	private void createCharge(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFSChargeSummary chargeSummary, double amount, double cbAmount, boolean bCreateOnline, boolean bInPerson) {

		Map<String, OMPChargeTransactionAuthIdStruct> authIdMap = oPayment.getAuthorizationIdSummaryMap();

		// sort this list based on selective criteria to test, start with latest expiry
		// date first
		List<AuthIdExpiryDate> colAuthId = getAuthIdListSortedByAuthExpiryDate(authIdMap);

		Iterator<AuthIdExpiryDate> i = colAuthId.iterator();

		//First loop chorges exact match with authorizations and uses cash back amount, if applicable.
		while (i.hasNext() && YFCDoubleUtils.greaterThan(amount, 0.0)) {
			AuthIdExpiryDate obj = (AuthIdExpiryDate) i.next();

			List<YFS_Charge_Transaction> chargeTran = authIdMap.get(obj.authId).getChargeTranList();

			// The usable amount of an authorization is compared to the full remaining amount. Only
			// an exact match is charged in this pass.
			double dMaxUsableAmount = getAuthIdUsableAmount(oEnv, oOrderHeader, oPayment, chargeTran, bInPerson);

			if (YFCDoubleUtils.equal(dMaxUsableAmount, amount)) {
				YFS_Charge_Transaction oCharge = modifyChargeAndChargeSummary(oEnv, oOrderHeader, oPayment, chargeTran,
						chargeSummary, dMaxUsableAmount, bCreateOnline, bInPerson);

				amount -= dMaxUsableAmount;

				// set cash back for the exact match, if cashback applies
				if (!YFCCommon.isVoid(oCharge) && !YFCDoubleUtils.equal(cbAmount, 0.0)) {
					// An exact match takes all of the cash back, added to any already on the
					// charge. Later charges then get none.
					oCharge.setCash_Back_Amount(cbAmount
							+ ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge.getCash_Back_Amount()));
					cbAmount = 0.0; // no more cash back capacity
				}

			}

		}

		// Second loop, charge the remaining amount against the usable amount left
		// on each authorization
		Iterator<AuthIdExpiryDate> i1 = colAuthId.iterator();
		while (i1.hasNext() && YFCDoubleUtils.greaterThan(amount, 0.0)) {
			AuthIdExpiryDate obj = (AuthIdExpiryDate) i1.next();

			List<YFS_Charge_Transaction> chargeTran = authIdMap.get(obj.authId).getChargeTranList();
			// Usable amounts are read again because the first pass may have consumed some
			// authorizations.
			double dMaxUsableAmount = getAuthIdUsableAmount(oEnv, oOrderHeader, oPayment, chargeTran, bInPerson);			
			dMaxUsableAmount = YFCDoubleUtils.min(dMaxUsableAmount, amount);
			
			if (YFCDoubleUtils.greaterThan(dMaxUsableAmount, 0.0)) {
				YFS_Charge_Transaction oCharge = modifyChargeAndChargeSummary(oEnv, oOrderHeader, oPayment, chargeTran,
						chargeSummary, dMaxUsableAmount, bCreateOnline, bInPerson);

				amount -= dMaxUsableAmount;

				// apply cash back to this charge up to its amount, if cashback applies
				if (!YFCCommon.isVoid(oCharge) && !YFCDoubleUtils.equal(cbAmount, 0.0)) {
					// Cash back on a partial charge cannot exceed that charge. For example, charge
					// 20 with cash back 30 puts 20 here and carries 10 forward.
					double usedCashBackAmount = YFCDoubleUtils.min(dMaxUsableAmount, cbAmount);
					oCharge.setCash_Back_Amount(usedCashBackAmount
							+ ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge.getCash_Back_Amount()));
					cbAmount -= usedCashBackAmount; // update pending cashback capacity.
				}

			}

		}

		// Blind Charge for the remaining amount.
		YFS_Charge_Transaction oCharge = createBlindChargeIfNoMoreAuthorization(oEnv, oOrderHeader, oPayment,
				chargeSummary, amount, bCreateOnline, bInPerson);

		// set cash back on blind charge, if applies
		if (!YFCCommon.isVoid(oCharge) && !YFCDoubleUtils.equal(cbAmount, 0.0)) {
			// Leftover cash back is placed on the blind charge.
			oCharge.setCash_Back_Amount(
					cbAmount + ((oCharge.getCash_Back_Amount() == null) ? 0.0 : oCharge.getCash_Back_Amount()));
			cbAmount = 0.0; // no more capacity
		}

		// mark the blind charge as created by processOrderPayments
		if (bCreateOnline && (oCharge != null)) {
			// Only a blind charge made from processOrderPayments gets this marker.
			oCharge.setAttribute("processOrderPaymentsCreated", "Y");

		}
	}

	/**
	 * Amount in unusable YFS_Charge_Transaction may not be reusable if they are
	 * 'NEW', so they must belong to pendingCharge or pendingAuth. If it is not
	 * 'NEW', they may still be OPEN/'waiting to be updated so they must be
	 * recreated before being used
	 * 
	 * @param oPayment
	 * @param forCharging
	 * @return
	 */
	private double getUnusuableNotYetRecreated(YFS_Payment oPayment, boolean forCharging) {
		List<YFS_Charge_Transaction> chargeTransactionDetailList = oPayment.getChargeTransactionDetailList();
		double unusableNotRecreated = 0;
		double pending = oPayment.getPendingCharge();
		if (!forCharging)
			pending += oPayment.getPendingAuth();

		for (YFS_Charge_Transaction pct : chargeTransactionDetailList) {

			if (OMPChargeTransactionHelper.isOpen(pct)
					&& (!forCharging || OMPChargeTransactionHelper.isCharge(pct))) {

				// Transactions not yet saved are skipped for the unusable deduction.
				if (pct.isNewRecord()) {
					pending -= OMPChargeTransactionHelper.getCurrentValue(pct);
				} else {
					unusableNotRecreated += OMPChargeTransactionHelper.getCurrentValue(pct);
				}
			}
		}
		// Open transactions already persisted (and, when charging, only charges) are deducted from
		// the unusable amount. The result is floored at zero. For example, unusable 50 with 30
		// open persisted gives 20.
		unusableNotRecreated = YFCDoubleUtils.max(0, (oPayment.getUnusableAmount() - unusableNotRecreated));
		return unusableNotRecreated;
	}

	/**
	 * Create a charge transaction for the payment line
	 * 
	 * @param oEnv         - Environment context
	 * @param oOrderHeader - Order the payment line belongs to
	 * @param oPayment     - Payment this reqeust belongs to
	 * @param chargeSummary - the summary of the 'desired' actions
	 * @param bCreateOnline- if we need to create action independents
	 * @return - the new or old charge transaction belonging to this payment
	 */
	private YFS_Charge_Transaction createOneCharge(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, YFSChargeSummary chargeSummary, boolean bCreateOnline) {
		YFS_Charge_Transaction CreateOneCharge = YFSPaymentCommon.createOneCharge(oEnv, oOrderHeader, oPayment,
				chargeSummary, bCreateOnline);
		if (!YFCCommon.isVoid(oPayment)) {
			String chargeInsteadOfAuth = oPayment.getPaymentType().getCharge_Instead_Of_Auth();
			// When the payment type charges instead of authorizing, Hold_Against_Book on the
			// charge is set to "Y".
			if ("Y".equals(chargeInsteadOfAuth)) {
				CreateOneCharge.setHold_Against_Book(chargeInsteadOfAuth);
			}
		}
		return CreateOneCharge;
	}

	/**
	 * determines if a charge processor waits some time for
	 * consolidation. If so, set the collection date accordingly
	 * 
	 * @param oEnv                      - Environment context
	 * @param oOrderHeader              - Order header this payment belongs to
	 * @param oPayment                  - Payment this reqeust belongs to
	 * @param oCharge                   - the charge we are trying to process
	 * @param chargeSummary             the summary of the 'desired' authorize
	 *                                  actions
	 * @param colRequestsWithSameAuthId charge transactions with the same authId
	 */
	private void setChargeTranProcessingDate(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFS_Charge_Transaction oCharge, YFSChargeSummary chargeSummary, List colRequestsWithSameAuthId) {
		// Set the collection date if required.
		// Must be a new charge and the payment configuration must allow consolidation
		if (oCharge.isNewRecord()) {
			// the amount should be non-zero to save on the processing cost.
			if ("Y".equalsIgnoreCase(oPayment.getPaymentConfiguration().getCharge_Consol_Allowed())
					&& YFCDoubleUtils.greaterThan(chargeSummary.getBookAmount(), 0.0)) {
				YTimestamp collectionTime = getChargeConsolidationWindowEndTime(oEnv, oOrderHeader, oPayment,
						colRequestsWithSameAuthId);
				// only set this automatically for future collection time
				if (YFCDateUtils.GTE(collectionTime, oEnv.getDBDate().getYTimestamp(), true)) {
					oCharge.setCollection_Date(collectionTime);
				}
			}
		}
	}

	/**
	 * Compute the end time for the consolidation window based on the time the first
	 * authorization in the list was done and the configured minimum waiting time in hours.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param colRequestsWithSameAuthId
	 * @return
	 */
	private YTimestamp getChargeConsolidationWindowEndTime(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, List<YFS_Charge_Transaction> colRequestsWithSameAuthId) {

		if (colRequestsWithSameAuthId != null) {
			// the first requested authorization is keyed against the same authId (on same
			// payment line)
			YFS_Charge_Transaction oAuth = null;
			Iterator<YFS_Charge_Transaction> itr = (Iterator<YFS_Charge_Transaction>) colRequestsWithSameAuthId.iterator();
			while (itr.hasNext()) {
				YFS_Charge_Transaction oNext = (YFS_Charge_Transaction) itr.next();
				// The first AUTHORIZATION in list order defines the window start. Other charge
				// types are skipped.
				if (YFCCommon.equals(oNext.getCharge_Type(), "AUTHORIZATION")) {
					oAuth = oNext;
					break;
				}
			}

			// The start can be the 'ExecutionDate' or else the 'Modifyts' field of the
			// oAuth(Yfs_Charge_Transaction)

			if (oAuth != null) {
				// Execution date is preferred. Modifyts is the fallback when the authorization was
				// never executed.
				YTimestamp startTime = !YFCCommon.isVoid(oAuth.getExecution_Date())
						? oAuth.getExecution_Date()
						: oAuth.getModifyts();
				// window.. need to convert this from hours to seconds
				Double dminwaittime = oPayment.getPaymentConfiguration().getMin_Charge_Consol_Hours();
				double minwaittime = !YFCCommon.isVoid(dminwaittime) ? dminwaittime.doubleValue() : 0;
				// Hours are truncated to whole hours before converting to seconds. For example,
				// 1.5 becomes 3600 seconds, and a missing setting gives the start time itself.
				return YTimestamp.newTimestamp(startTime, ((long) minwaittime) * 60 * 60);
			}
		}
		// With no list or no authorization in it, the window ends at the current DB time.
		return oEnv.getDBDate().getYTimestamp(); // didn't find authorization to consolidate
	}

	/**
	 * resets the collection dates of each payment method on this order
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param chargeSummary
	 */
	void resetChargeCollectionDates(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary) {

		// A non-positive book amount makes every payment method reset all its dates.
		boolean bResetAll = YFCDoubleUtils.lessThanEqualTo(chargeSummary.getBookAmount(), 0.0);
		Iterator itr = oOrderHeader.getPaymentMethodList().iterator();
		while (itr.hasNext()) {
			YFS_Payment oPayment = (YFS_Payment) itr.next();
			resetChargeCollectionDates(oEnv, oOrderHeader, chargeSummary, oPayment, bResetAll);
		}
	}

}
