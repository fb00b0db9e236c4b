/*
 * Extends the charge transaction record with payment-processing behavior: XML output that adds
 * transfer orders and a success flag, loading of invoice collections, request maps and the payment
 * from lists already fetched for the order, expiry checks, and the arithmetic of how much of the
 * transaction is still free to map to requests. Every unmapped-amount overload, including
 * getBasicUnMappedAmount, ends in one private method. That method subtracts distributed, consumed,
 * reversed and already-mapped amounts, then caps the result by the payment's own unmapped amount.
 * Two in-memory totals grow only through their add methods and are never reset here, so they last
 * as long as the object.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;
import com.pelmevel.shared.ycp.YCPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.List;

public class YFS_Charge_TransactionImpl extends YFS_Charge_Transaction
		implements OMPAPILiterals {

	private static final YFCLogCategory logger = YFCLogCategory
			.instance(YFS_Charge_TransactionImpl.class);

	/**
	 * Held only in memory and written through setPaymentTransSuccessful; massageStandardGetXML
	 * outputs it as PaymentTransactionSuccessful when it is not void.
	 */
	public String paymentTransSuccessful = null;

	private boolean hiddenMap = false;
	
	/*
	 * Unusable authorization amount accumulated without having been reversed.
	 */
	private double extraAuthUnusableButNotReversed = 0.0;

	/**
	 * Running total of the amount this charge transaction has distributed to
	 * other charge transactions.
	 */
	private double chargeTransactionDistributionTotal = 0;
	
	/**
	 * Builds the standard element from the superclass, then lets massageStandardGetXML add the
	 * computed attributes and child elements.
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {

		YFCElement root = super.getXML(doc, template, elementName);

		return massageStandardGetXML(doc, root, template);
	}

	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root,
			YFCElement template) {
		// A null template means every attribute is wanted, so TransactionDate is added then too;
		// it takes the record's modify timestamp.
		if (template == null
				|| template
						.hasAttribute("TransactionDate")) {
			root.setAttribute("TransactionDate", getModifyts());
		}

		// Transfer child elements are added only when a template exists and names them.
		if (template != null) {
			YFCElement eTransferToOrderTemplate = template
					.getChildElement("TransferToOrder");
			if (eTransferToOrderTemplate != null) {
				YFCElement eTransferToOrder = doc
						.createElement("TransferToOrder");

				// The TransferToOrder element is appended even when the type is not TRANSFER_OUT,
				// the key is void or no order is found, so the caller then gets an empty element.
				if (YFCCommon.equals("TRANSFER_OUT",
						getCharge_Type())
						&& !YFCCommon.isVoid(getTransfer_To_Oh_Key())) {
					// The first header home is checked first, and the second header home only when
					// the first returns no row.
					YFS_Order_Header oOrder = YFS_Order_HeaderDBHome
							.getInstance().selectWithPK(getDBContext(),
									getTransfer_To_Oh_Key());
					if (oOrder == null) {
						oOrder = YFS_Order_Header_HDBHome
								.getInstance().selectWithPK(getDBContext(),
										getTransfer_To_Oh_Key());
					}
					if (oOrder != null) {
						eTransferToOrder = oOrder.getXML(doc,
								eTransferToOrderTemplate, "TransferToOrder");
					}
				}
				root.appendChild(eTransferToOrder);
			}

			YFCElement eTransferFromOrderTemplate = template
					.getChildElement("TransferFromOrder");
			if (eTransferFromOrderTemplate != null) {
				YFCElement eTransferFromOrder = doc
						.createElement("TransferFromOrder");

				// Mirrors the TransferToOrder block, using TRANSFER_IN and the transfer-from key.
				if (YFCCommon.equals("TRANSFER_IN",
						getCharge_Type())
						&& !YFCCommon.isVoid(getTransfer_From_Oh_Key())) {
					YFS_Order_Header oOrder = YFS_Order_HeaderDBHome
							.getInstance().selectWithPK(getDBContext(),
									getTransfer_From_Oh_Key());
					if (oOrder == null) {
						oOrder = YFS_Order_Header_HDBHome
								.getInstance().selectWithPK(getDBContext(),
										getTransfer_From_Oh_Key());
					}

					if (oOrder != null) {
						eTransferFromOrder = oOrder.getXML(doc,
								eTransferFromOrderTemplate, "TransferFromOrder");
					}
				}
				root.appendChild(eTransferFromOrder);
			}
		}
		// Both conditions must hold: the flag is non-void, and either there is no template or the
		// template asks for the attribute.
		if (!YFCCommon.isVoid(paymentTransSuccessful)
				&& (template == null || template.hasAttribute("PaymentTransactionSuccessful"))) {
			root.setAttribute("PaymentTransactionSuccessful",
					paymentTransSuccessful);
		}

		return root;
	}

	private void appendOrderDetails(YFS_Order_Header oOrder,
			YFCElement template, YFCElement appendNode, String sNodeName) {
	}

	/**
	 * The copy has every field copied, then its own key, order header key and order invoice key
	 * cleared, so it is not linked to this record or its order and invoice.
	 */
	public YFS_Charge_Transaction copyObject() {

		YFS_Charge_Transaction obj = YFS_Charge_Transaction
				.newInstance((YFSContext) getDBContext());
		obj.copyFrom(this);
		obj.setCharge_Transaction_Key(null);
		obj.setOrder_Header_Key(null);
		obj.setOrder_Invoice_Key(null);
		return obj;
	}

	@Override
	public void populateInvoiceCollectionListFromHeader(
			YFSContext oEnv,
			List colInvoiceCollections,
			boolean bRefresh) {

		// The cached list is kept unless a refresh is forced.
		if (!bRefresh && isInvoiceCollectionListLoaded()) {
			return;
		}
		// A null source list leaves any existing list as it is, rather than clearing it.
		if (colInvoiceCollections == null) {
			return;
		}

		List invoiceCollectionList = new ArrayList();
		YFS_Invoice_Collection oInvoice = null;
		// Keeps only the invoice collections whose charge transaction key matches this one, and
		// links each one back to this transaction.
		for (int i = 0, n = colInvoiceCollections.size(); i < n; i++) {
			oInvoice = (YFS_Invoice_Collection) colInvoiceCollections.get(i);

			if (YFCCommon.equals(oInvoice.getCharge_Transaction_Key(),
					getCharge_Transaction_Key())) {
				invoiceCollectionList.add(oInvoice);
				oInvoice.setChargeTransaction(this);
			}
		}
		setInvoiceCollectionList(invoiceCollectionList);
	}

	@Override
	public void populateRequestMapsFromOrderHeader(
			YFSContext oCtx,
			List<YFS_Charge_Transaction_Request_Map> allMapsAcrossRequestsList,
			boolean bRefresh) {
		// Same caching and null rules as the invoice collection loader. Here no back-link is set
		// on the matched maps.
		if (!bRefresh && isChargeTransactionRequestMappingListLoaded()) {
			return;
		}
		if (allMapsAcrossRequestsList == null) {
			return;
		}

		List<YFS_Charge_Transaction_Request_Map> mapsForThisChargeTran = new ArrayList<YFS_Charge_Transaction_Request_Map>();
		for (YFS_Charge_Transaction_Request_Map request_Map : allMapsAcrossRequestsList) {
			if (YFCCommon.equals(request_Map.getCharge_Transaction_Key(),
					getCharge_Transaction_Key())) {
				mapsForThisChargeTran.add(request_Map);
			}
		}

		setChargeTransactionRequestMappingList(mapsForThisChargeTran);
	}

	@Override
	public void populatePaymentMethodFromHeader(YFSContext oEnv,
			List colHeaderRecord, boolean bRefresh) {

		// Uses the first payment whose key matches. If none matches and no payment was loaded
		// before, the payment is set to null explicitly.
		if ((bRefresh || !isPaymentLoaded()) && (colHeaderRecord != null)) {
			for (int i = 0; i < colHeaderRecord.size(); i++) {
				YFS_Payment oPayment = (YFS_Payment) colHeaderRecord.get(i);
				if (YFCUtils.equals(oPayment.getPayment_Key(),
						getPayment_Key())) {
					setPayment(oPayment);
					break;
				}
			}

			if (!isPaymentLoaded()) {
				setPayment(null);
			}
		}

	}

	@Override
	public boolean isExpired() {
		// Uses the default in which open authorizations are treated as never expired.
		return isExpired(false);
	}

	@Override
	public boolean isExpired(boolean suppressOpenRecordLogic) {

		// Only AUTHORIZATION, CHARGE and FUTURE_AUTH transactions can expire; every other type
		// returns false at once.
		if (!YFCUtils.equals(getCharge_Type(), "AUTHORIZATION")
				&& !YFCUtils.equals(getCharge_Type(), "CHARGE")
				&& !YFCUtils.equals(getCharge_Type(), "FUTURE_AUTH")) {
			return false;
		}

		// Open authorizations never expire unless the open-record logic is suppressed
		if (OMPChargeTransactionHelper.isOpen(this)
				&& !suppressOpenRecordLogic
				&& (OMPChargeTransactionHelper.isAuthorization(this) || YFCCommon
						.equals(getCharge_Type(), "FUTURE_AUTH"))) {
			return false;
		}

		// Today's date comes from the YCP transaction cache, so all checks in one transaction use
		// the same date.
		YFSContext oEnv = (YFSContext) getDBContext();
		// This next validation is for authorization and charge
		if (YFCDateUtils.LT(
				getAuthorization_Expiration_Date(),
				((YCPTransactionCache) oEnv.getTransactionCache("YCP"))
						.getToday(), true)) {
			return true;
		}

		// Treat as expired when within the order's safety margin of the expiration date
		int iSafteyDays = getOrder().getSafetyMarginForExpiry();

		// Also expired when the day difference from today to the expiration date is below the
		// order's safety margin. For example, with a margin of 3, a difference of 2 days counts as
		// expired.
		if (((YCPTransactionCache) oEnv.getTransactionCache("YCP")).getToday()
				.diffDays(getAuthorization_Expiration_Date()) < iSafteyDays) {
			return true;
		}

		if (!YFCCommon.isVoid(getPayment())) {
			String sSuspendAnyMoreCharges = getPayment()
					.getSuspend_Any_More_Charges();
			// A payment whose Suspend_Any_More_Charges is Y or B makes the transaction expired,
			// whatever its dates say.
			if ("Y".equalsIgnoreCase(sSuspendAnyMoreCharges)
					|| "B".equalsIgnoreCase(sSuspendAnyMoreCharges)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns false when there is no payment or the payment's
	 * Auth_Reversal_Strategy is NO_REVERSE, true otherwise.
	 *
	 * @return
	 */
	@Override
	public boolean reverseExpiredAuthorizations() {
		return isVoid(getPayment()) ? false

				: !YFCCommon.equals(getPayment().getPaymentConfiguration()
						.getAuth_Reversal_Strategy(),
		"NO_REVERSE");
	}

	public double getMappedAmount() {
		return getMappedAmount(null);
	}

	/**
	 * Return the mapped amount of this transaction's request maps, or zero
	 * when it is not valid for mapping.
	 */
	@Override
	public double getMappedAmount(YFS_Charge_Transaction_Request_Map targetMap) {

		// The no-argument overload passes a null target map.
		if (!isValidForMapping()) {
			return 0;
		}
		return YFSPaymentCommon.getMappedAmount(
				getChargeTransactionRequestMappingList(), targetMap);
	}

	/**
	 * ValidForMapping returns true for credits, and for authorizations and
	 * charges unless they are in error with nothing processed.
	 */
	@Override
	public boolean isValidForMapping() {
		// Authorizations and charges in error stay valid once any amount has been processed. A
		// type that is none of authorization, charge or credit is invalid.
		if (OMPChargeTransactionHelper.isAuthorization(this)
				|| OMPChargeTransactionHelper.isCharge(this)) {
			if (OMPChargeTransactionHelper.isError(this)
					&& YFCDoubleUtils.equal(getProcessedBucketAmount(), 0)) {
				return false;
			}
		} else if (!OMPChargeTransactionHelper.isCredit(this)) {
			return false;
		}
		return true;
	}

	@Override
	public double getUnMappedAmount() {
		return getUnMappedAmount(false);
	}

	@Override
	public double getUnMappedAmount(boolean forReversal) {
		return getUnMappedAmount(null, false, forReversal);
	}

	@Override
	public double getUnMappedAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed, boolean ignoreRefunds) {
		return getUnMappedAmount(mapBeingProcessed, ignoreRefunds, false);
	}

	public double getUnMappedAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed, boolean ignoreRefunds,
			boolean forReversal) {
		
		return getUnMappedAmount(mapBeingProcessed, ignoreRefunds, forReversal, false);
	}
	
	public double getBasicUnMappedAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed) {
		
		return getUnMappedAmount(mapBeingProcessed ,false, false, true);
	}
	
	/**
	 * Example: current value 100, distribution total 20, consumed 10, reversed or used 5 gives a
	 * mappable amount of 65. With 40 already mapped, 25 is unmapped, and a payment cap of 15
	 * lowers the result to 15.
	 */
	private double getUnMappedAmount(YFS_Charge_Transaction_Request_Map mapBeingProcessed, boolean ignoreRefunds,
			boolean forReversal, boolean skipPaymentLimitations) {

		logger.beginTimer("getUnMappedAmount");
		// Stays 0 when the transaction is not valid for mapping.
		double result = 0.00;
		try {
			if (isValidForMapping()) {
				double mappableAmount;
				// A positive charge with a nonzero cash back is measured against its full current
				// value. It skips the distribution and consumed deductions, and its cash back is
				// subtracted further down.
				if (OMPChargeTransactionHelper.isCharge(this)
						&& getRequest_Amount() > 0
						&& !isVoid(getCash_Back_Amount())
						&& !YFCDoubleUtils.equal(getCash_Back_Amount(), 0d)) {
					// For charges with cash back, check against the total
					// charge amount
					mappableAmount = Math
							.abs(OMPChargeTransactionHelper.getCurrentValue(this));
				} else {
					// Otherwise check against the current value less
					// distributions and the amount consumed
					mappableAmount = Math
							.abs(OMPChargeTransactionHelper.getCurrentValue(this))
							- getChargeTransactionDistributionTotal()
							- OMPChargeTransactionHelper
									.getConsumedAmountForAuth(this);
				}

				// Deduct authorization amounts already reversed or used
				mappableAmount -= OMPChargeTransactionHelper
						.getReveresedOrUsedAuthorizationAmount(this);

				// When nothing is mappable, the result is the processed amount minus the mapped
				// amount. It is not clamped here, so it can be negative.
				if (mappableAmount > 0) {
					double unMappedAmount = mappableAmount
							- getMappedAmount(mapBeingProcessed);

					// Only up to the correct bucket value is taken off. For example, a cash back
					// of 30 against a bucket value of 20 removes 20.
					if (OMPChargeTransactionHelper.isCharge(this)
							&& !isVoid(getCash_Back_Amount())
							&& !YFCDoubleUtils.equal(getCash_Back_Amount(), 0d)) {
						// Cash back is limited to the correct bucket value
						unMappedAmount -= YFCDoubleUtils.min(
								getCash_Back_Amount(),
								OMPChargeTransactionHelper
										.getCorrectBucketValue(this));
					}

					// Refund mappings are detected so that the payment cap is
					// not applied to them
					boolean mappingForRefunds = (mapBeingProcessed != null
							&& mapBeingProcessed.getMappedGroup() != null
							&& mapBeingProcessed.getMappedGroup().getGroupType() == IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.NegativeInvoice
							&& mapBeingProcessed
									.getChargeTransactionDetail() != null && (YFCDoubleUtils
							.lessThan(mapBeingProcessed
									.getChargeTransactionDetail()
									.getRequest_Amount(), 0)
							|| YFCDoubleUtils
									.lessThan(
											mapBeingProcessed
													.getChargeTransactionDetail()
													.getCredit_Amount(),
											0)));

					// Logging only; it does not affect the result.
					if (mapBeingProcessed != null) {
						logger.debug("Mapping present...mappingForRefunds:"
								+ mappingForRefunds);
						if (mapBeingProcessed.getMappedGroup() != null) {
							logger
									.debug("GroupType: "
											+ mapBeingProcessed.getMappedGroup()
													.getGroupType());
						}
						if (mapBeingProcessed.getChargeTransactionDetail() != null) {
							logger.debug("ChargeType: "
									+ mapBeingProcessed
											.getChargeTransactionDetail()
											.getCharge_Type()
									+ ", Charge_RequestAmt: "
									+ mapBeingProcessed
											.getChargeTransactionDetail()
											.getRequest_Amount()
									+ ", Charge_CreditAmt: "
									+ mapBeingProcessed
											.getChargeTransactionDetail()
											.getCredit_Amount());
						}
					}

					// The payment-level cap applies only to saved records that have a payment, and
					// never to refund mappings. getBasicUnMappedAmount sets
					// skipPaymentLimitations, so the cap then equals the amount itself.
					if (!(isVoid(getPayment())) && !isNewRecord()
							&& !mappingForRefunds) {
						// We want to apply the cap except in case of refunds
						// for all charge types.
						double unMappedAmountForPayment = skipPaymentLimitations ? unMappedAmount
								: getPayment().getUnMappedAmountForPayment(
								this, mapBeingProcessed, ignoreRefunds,
								forReversal);
						if (logger.isVerboseEnabled()) {
							logger.verbose("Unmapped amount for payment "
									+ unMappedAmountForPayment);
						}
						unMappedAmount = YFCDoubleUtils.min(unMappedAmount,
								unMappedAmountForPayment);
					}
					// Negative amounts are clamped to zero in this branch.
					result = YFCDoubleUtils.max(unMappedAmount, 0.00);
				} else {
					result = getProcessedBucketAmount()
							- getMappedAmount(mapBeingProcessed);
				}
			}

		} finally {
			// The timer is ended only when timing is enabled.
			if (logger.isTimerEnabled()) {
				if (logger.isVerboseEnabled()) {
					logger.verbose(getPrimaryKey()
							+ " has an unmapped amount of " + result);
				}
				logger.endTimer("getUnMappedAmount");
			}
		}

		return result;
	}

	/**
	 * Used in isValidForMapping and in the non-positive branch of the unmapped amount calculation.
	 */
	@Override
	public double getProcessedBucketAmount() {
		return OMPChargeTransactionHelper.getProcessedAmount(this);
	}

	/**
	 * Returns the stored string flag, not a boolean, despite the "is" prefix.
	 */
	public String isPaymentTransSuccessful() {
		return paymentTransSuccessful;
	}

	@Override
	public void setPaymentTransSuccessful(String val) {
		this.paymentTransSuccessful = val;
	}

	@Override
	public double getCredit_Amount(
			IOMPChargeTransactionMappableGrouping targetRequest) {
		// The three targeted getters share getAmountAvailableForThisRequest: a null target gives
		// the whole field value, and otherwise the amounts held by other requests are subtracted.
		double availableAmount = getCredit_Amount();
		return getAmountAvailableForThisRequest(targetRequest, availableAmount);
	}

	@Override
	public double getOpen_Authorized_Amount(
			IOMPChargeTransactionMappableGrouping targetRequest) {
		double availableAmount = getOpen_Authorized_Amount();
		return getAmountAvailableForThisRequest(targetRequest, availableAmount);
	}

	@Override
	public double getRequest_Amount(
			IOMPChargeTransactionMappableGrouping targetRequest) {
		double availableAmount = getRequest_Amount();
		return getAmountAvailableForThisRequest(targetRequest, availableAmount);
	}

	/**
	 * Example: available 100, with maps for the target (30), another open request (40) and another
	 * processed request (25). The result is 100 - 40 - 25 = 35, because the target's own map is
	 * not subtracted. A zero amount is returned without looking at the maps.
	 */
	private double getAmountAvailableForThisRequest(
			IOMPChargeTransactionMappableGrouping targetRequest,
			double availableAmount) {
		if (targetRequest != null) {
			// without a target request the total amount is returned
			if (!YFCDoubleUtils.equal(availableAmount, 0)) {
				for (YFS_Charge_Transaction_Request_Map map : getChargeTransactionRequestMappingList()) {
					IOMPChargeTransactionMappableGrouping group = map
							.getMappedGroup();
					if (!group.equals(targetRequest)) {
						if (OMPChargeTransactionHelper.isOpen(map
								.getChargeTransactionDetail())) {
							// open transactions reserve their requested amount
							availableAmount -= map.getRequest_Amount();
						} else {
							// transactions processed already and so look at the
							// processed amount
							availableAmount -= map.getProcessed_Amount();
						}
					}
				}
			}
		}
		return availableAmount;
	}

	/**
	 * Sets the amount of this transaction that cannot be used; setting the
	 * current value again is ignored.
	 *
	 * @param aValue
	 */
	@Override
	public void setUnusable_Amount(double aValue) {

		// The early return also skips the verbose log, so it records only real changes.
		if (YFCDoubleUtils.equal(getUnusable_Amount(), aValue)) {
			return;
		}
		if (logger.isVerboseEnabled()) {
			if (logger.isVerboseEnabled()) {
				logger.verbose("ChargeTransaction " + getPrimaryKey()
						+ " cannot use this amount: " + aValue + " out of "
						+ OMPChargeTransactionHelper.getCorrectBucketValue(this));
			}
		}
		super.setUnusable_Amount(aValue);
	}

	@Override
	final public boolean isHiddenMap() {
		return hiddenMap;
	}

	@Override
	final public void setHiddenMap(boolean hiddenMap) {
		this.hiddenMap = hiddenMap;
	}

	/**
	 * Return extra unusable auth amount that was not submitted to be reversed
	 */
	@Override
	public double getExtraUnusableAuthForConsideration() {
		// Starts at 0 and changes only through addExtraUnusableAuthForConsideration.
		return extraAuthUnusableButNotReversed;
	}
	
	/**
	 * Add some unusable auth for consideration
	 */
	@Override
	public void addExtraUnusableAuthForConsideration(double newUnusableAmount) {
		// Adds the gap between the new amount and the currently stored unusable amount. For
		// example, stored 30 and new 50 adds 20, while a new 20 subtracts 10. The stored unusable
		// amount itself is not changed.
		double delta = newUnusableAmount - getUnusable_Amount();
		extraAuthUnusableButNotReversed += delta;
	}

	/**
	 * @return true if this is an inPerson authorization or charge
	 */
	@Override
	public boolean isInPerson() {
		return YFCCommon.equals(this.getIn_Person(), "Y");
	}

	/*
	 * Only OPEN CHARGE transactions accept a cash back amount.
	 */
	@Override
	public void setCash_Back_Amount(double cashBackAmount) {

		// A wrong type or status only logs an error and throws nothing; the value is dropped and
		// the existing cash back stays.
		if (OMPChargeTransactionHelper.isCharge(this)) {
			if (!OMPChargeTransactionHelper.isOpen(this)) {
				logger
						.error("Error.. CashBackAmount being set on transaction that is not OPEN but "
								+ getStatus() + "!");
			} else {
				super.setCash_Back_Amount(cashBackAmount);
			}
		} else {
			logger
					.error("Error.. CashBackAmount being set on transaction that is not a CHARGE but a "
							+ getCharge_Type() + "!");
		}
	}
	
	/**
	 * Read by the unmapped amount calculation, which takes it off the current value except for
	 * positive charges that carry cash back.
	 */
	public double getChargeTransactionDistributionTotal()  {
		return chargeTransactionDistributionTotal;
	}
	
	/**
	 * Adds to the total distributed to other charge transactions.
	 */
	@Override
	public void addChargeTransactionDistributionTotal(double chargeTransactionDistributionTotal)  {
		// Each call adds to the running total. Nothing here subtracts from it or resets it, so
		// repeated calls for the same distribution count it more than once.
		this.chargeTransactionDistributionTotal +=  chargeTransactionDistributionTotal;
	}
	
}
