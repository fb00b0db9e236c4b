package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.omp.business.payment.comparator.OMPChargeUpToAvailableSorter;
import com.pelmevel.omp.business.payment.comparator.OMPPaymentMethodSeuqenceSorter;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Tracks sequence-based processing of payment methods, broken into groups.<br/>
 * <p/>
 * A long value represents the sequence of a payment method. Each group has an
 * initial value for a starting offset. Groups in processing order:
 * <ul>
 * <li>NO_PROCESSING - payments whose configuration requires no processing</li>
 * <li>CHARGE_UP_TO_AVAILABLE - payments requiring a balance check, ordered by
 * max charge limit</li>
 * <li>OTHER - all remaining payments</li>
 * <li>REMAINDER - payments that take the remaining amount</li>
 * </ul>
 * <p/>
 * This struct holds all groupings with key lookup maintained in internal HashMap.
 * Payments placed too close together (MIN_DIFFERENCE) or groups that overlap
 * flag a reshuffle, which spreads the payments out into their groups again.
 * It also keeps tender and offline totals aggregated by payment type and card
 * type.
 */
public class OMPPaymentMethodGroupingStruct {
	private final OMPChargeUpToAvailableSorter amountSorter ;
	private final OMPPaymentMethodSeuqenceSorter sequenceSorter;
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPPaymentMethodGroupingStruct.class);
	private YFSContext oCtx;
	private Map<PaymentMethodType, PaymentMethodTypeStruct> groupedPaymentMethodsMap;
	private Map<String, AggregatePaymentMethodTypeStruct> aggregatePaymentMethodsMap;
	private boolean reshuffleRequired = false;
	private boolean isCardTypeConfigAllowed = false;
	private double grandTenderTotal = 0;
	private double grandOfflineTotal = 0;
	private String currency;
	private YFS_Order_Header order;

	public OMPPaymentMethodGroupingStruct(YFSContext oCtx) {
		this();
		this.oCtx = oCtx;
	}

	private OMPPaymentMethodGroupingStruct() {
		this.groupedPaymentMethodsMap = new HashMap<PaymentMethodType, PaymentMethodTypeStruct>(5, 1.15f);
		this.aggregatePaymentMethodsMap = new HashMap<String, AggregatePaymentMethodTypeStruct>(5, 1.15f);
		this.sequenceSorter = new OMPPaymentMethodSeuqenceSorter();
		this.amountSorter = new OMPChargeUpToAvailableSorter();
	}	

	/**
	 * Registers all payment methods of the order into their groups and
	 * initializes the group sequences from their existing charge sequences.
	 *
	 * @param oOrderHeader
	 *            order whose payment methods are registered
	 */
	public void init(YFS_Order_Header oOrderHeader) {
		// Calculate initial sequences based off of existing details, re-ordering
		// only if
		// needed.
		logger.beginTimer("init");
		try {
			this.order = oOrderHeader;
			this.currency = oOrderHeader.getCurrency();
			// Card-type aggregation is used only when the rule value is exactly "Y".
			this.isCardTypeConfigAllowed = YFCCommon.equals(YFSPaymentUtils.getPaymentRuleValue(oCtx, oOrderHeader.getRuleMap(),
					"USE_PMNT_CARD_TYPE_CONF_LEVEL"), "Y");
			YFSPaymentCommon.syncronizePaymentRelatedEntities(oCtx, oOrderHeader);
			List<YFS_Payment> paymentMethodList = oOrderHeader.getPaymentMethodList();
			// sorted by sequence first
			Collections.sort(paymentMethodList, sequenceSorter);
			for (YFS_Payment oPayment : paymentMethodList) {
				// Initial loading keeps the existing charge sequences and skips the cross-group
				// overlap check, because moveRemainingToOtherIfNecessary handles overlap
				// afterwards.
				this.registerPaymentMethod(oPayment, true, true, true, false);
			}
			// Sort each group by charge sequence
			Collection<PaymentMethodTypeStruct> readStructs = this.groupedPaymentMethodsMap.values();
			for (PaymentMethodTypeStruct curStruct : readStructs) {
				sortStructByChargeSequence(curStruct);
			}
			// Must run after the sort, because it walks REMAINDER from its lowest sequence upward.
			this.moveRemainingToOtherIfNecessary();
			this.log();
		} finally {
			logger.endTimer("init");
		}
	}

	/**
	 * Registers a payment method with internal usage counters, possibly moving payment to a group
	 * from the existing group it may have been in previously.
	 *
	 * @param oPayment
	 * @param isChargeSequenceSet
	 *            true if the payment's charge sequence must be retained, false to
	 *            compute a new one
	 * @param isAmountPassed
	 *            true if an amount was passed for the payment
	 */
	public void registerPaymentMethod(YFS_Payment oPayment, boolean isChargeSequenceSet, boolean isAmountPassed) {
		registerPaymentMethod(oPayment, false, isChargeSequenceSet, isAmountPassed, false);
	}

	/**
	 * Removes a deleted payment method from the group it is tracked in.
	 *
	 * @param oPayment
	 */
	public void deleteRegisteredPaymentMethod(YFS_Payment oPayment) {
		registerPaymentMethod(oPayment, false, true, false, true);
	}

	/**
	 * Once any reshuffle has been indiciated, this should be done to spread out
	 * the payments out and forcing them into their own groups once more.
	 */
	public void reshuffle() {
		logger.beginTimer("reshuffle");
		try {
			if (!isReshuffleRequired()) {
				logger.verbose("No reshuffle required");
				return;
			}
			logger.verbose("Reshuffling ");
			YFS_Payment previousPayment = null;
			// Groups are walked in enum order so each group is placed after the one before it.
			for (int i = 0; i < PaymentMethodType.values().length; i++) {
				PaymentMethodType type = PaymentMethodType.values()[i];
				PaymentMethodTypeStruct paymentMethodList = this.getPaymentMethodStruct(type);
				long offset = 0;
				PaymentMethodTypeStruct newStruct = new PaymentMethodTypeStruct(type);
				Long tmpNextSequence = getInitialNextSequence(previousPayment, type, paymentMethodList, newStruct);
				// Push the group's first sequence up in steps of OFFSET_DELTA until it is past the
				// last payment of the previous group. The loop stops at MAX_CHARGE_SEQUENCE so it
				// always ends. Example: the previous payment is at 5200 and this group starts at
				// 5000, so one step gives an offset of 2000 and a start of 7000.
				while (!YFCCommon.isVoid(previousPayment)
						&& YFCDoubleUtils.greaterThanEqualTo(previousPayment.getCharge_Sequence(),
								tmpNextSequence + offset)
						&& YFCDoubleUtils.greaterThanEqualTo(MAX_CHARGE_SEQUENCE, tmpNextSequence + offset)) {
					// Repeat until offset is sufficient in being over the
					// previous payment
					offset += OFFSET_DELTA;
				}
				if (offset > 0) {
					logger.verbose("Offset for first payment method of this sequence: " + offset);
				}
				Long previousValue = null;
				// The loop below reuses previousPayment to follow payments inside this group.
				// After the group it holds this group's last payment, which is what the next
				// group's overlap check needs.
				previousPayment = null;
				for (YFS_Payment oPayment : paymentMethodList) {
					// Only the first payment uses the precomputed start. Every later one takes
					// INCREMENT above newStruct's highest sequence so far.
					long newSequence = YFCCommon.isVoid(tmpNextSequence) ? newStruct.getSimpleNextSequence(1)
							: tmpNextSequence.longValue();
					tmpNextSequence = null;
					// Payments that shared a charge sequence before the reshuffle are given the
					// same new sequence, so they keep their tie.
					if (!YFCCommon.isVoid(previousValue)
							&& previousValue.equals((long) oPayment.getCharge_Sequence())) {
						// Payments sharing a sequence keep sharing it
						newSequence = previousPayment.getCharge_Sequence();
					}
					// The offset applies only to the first payment. Later ones build on
					// newStruct's highest sequence, which already includes it.
					newSequence += offset;
					offset = 0;
					previousValue = oPayment.getCharge_Sequence();
					previousPayment = oPayment;
					setChargeSequence(oPayment, newSequence);
					newStruct.addPayment(oPayment);
				}
				// Swap in the rebuilt group so its bounds match the new sequences and the bounds
				// from before the reshuffle are dropped.
				this.groupedPaymentMethodsMap.put(type, newStruct);
			}
			// Cleared only after every group is rebuilt, so an exception partway through leaves
			// the flag set.
			reshuffleRequired = false;
			this.log();
		} finally {
			logger.endTimer("reshuffle");
		}
	}

	/**
	 * Computes the first sequence of a group during a reshuffle. REMAINDER
	 * starts at its lowest existing sequence, moved past the previous payment
	 * if needed.
	 */
	private long getInitialNextSequence(YFS_Payment previousPayment, PaymentMethodType type,
			PaymentMethodTypeStruct paymentMethodList, PaymentMethodTypeStruct newStruct) {
		// An empty new struct always returns the type's starting counter, so every group except
		// REMAINDER restarts at its initial value.
		long tmpNextSequence = newStruct.getSimpleNextSequence(1);
		if (PaymentMethodType.REMAINDER.equals(type)) {
			// REMAINDER keeps its current lowest sequence instead of restarting at 99900, and is
			// moved to one INCREMENT past the previous group if it overlaps.
			tmpNextSequence = paymentMethodList.getLowestSequence();
			if (!YFCCommon.isVoid(previousPayment) && YFCDoubleUtils
					.greaterThanEqualTo(previousPayment.getCharge_Sequence(), tmpNextSequence)) {
				tmpNextSequence = previousPayment.getCharge_Sequence() + INCREMENT;
			}
		}
		return tmpNextSequence;
	}

	/**
	 * Spreads the given amount over the max charge limits of the tracked
	 * payments.
	 *
	 * @param amountToAdjust
	 *            positive to add funds, negative to reduce them
	 * @param setComputedMaxChargeLimit
	 *            true adjusts the ComputedMaxChargeLimit attribute instead of the
	 *            max charge limit
	 */
	public void adjustMaxChargeLimit(double amountToAdjust, boolean setComputedMaxChargeLimit) {
		logger.beginTimer("adjustMaxChargelimit");
		try {
			if (YFCDoubleUtils.equal(amountToAdjust, 0)) {
				logger.verbose("No amount to adjust");
				return;
			}
			logger.verbose("Amount to adjust on MaxChargeLimits: " + amountToAdjust);
			List<YFS_Payment> reversedList = new ArrayList<YFS_Payment>();
			// Groups are walked from last to first so REMAINDER payments come ahead of OTHER, and
			// each group's payments are reversed, so adjustments start with the payment charged
			// last.
			for (int i = PaymentMethodType.values().length - 1; i >= 0; i--) {
				PaymentMethodType type = PaymentMethodType.values()[i];
				// Added funds go only to REMAINDER payments. Reductions skip NO_PROCESSING
				// payments and start from the end of the charge order.
				if ((YFCDoubleUtils.greaterThan(amountToAdjust, 0) && type.compareTo(PaymentMethodType.REMAINDER) < 0)
						|| (YFCDoubleUtils.lessThan(amountToAdjust, 0)
								&& type.compareTo(PaymentMethodType.CHARGE_UP_TO_AVAILABLE) < 0)) {
					continue;
				}
				List<YFS_Payment> paymentMethodList = getPaymentMethodList(type);
				ListIterator<YFS_Payment> itr = paymentMethodList.listIterator(paymentMethodList.size());
				while (itr.hasPrevious()) {
					reversedList.add(itr.previous());
				}
			}
			for (YFS_Payment updatePayment : reversedList) {
				// Stops once the whole amount has been placed.
				if (YFCDoubleUtils.equal(amountToAdjust, 0)) {
					break;
				}
				// Suspended payments, and payments whose type details fail validation, are never
				// adjusted.
				if (!YFCCommon.equals(updatePayment.getSuspend_Any_More_Charges(), "N")
						|| !YFSPaymentCommon.isValidPaymentTypeDetails(oCtx, updatePayment)) {
					logger.debug(
							"Skipping payment " + updatePayment.getPrimaryKey() + " because it is incomplete or suspended.");
					continue;
				}
				double amountAdjusted;
				if (YFCDoubleUtils.greaterThan(amountToAdjust, 0)) {
					logger.debug("Updating payment " + updatePayment.getPrimaryKey() + " with additional funds.");
					amountAdjusted = amountToAdjust;
					if (setComputedMaxChargeLimit) {
						adjustComputedMaxChargeLimit(updatePayment, amountAdjusted);
					} else {
						// An unlimited payment's limit is replaced by the amount instead of being
						// increased.
						updatePayment.setMax_Charge_Limit(YFCCommon.equals("Y", updatePayment.getUnlimited_Charges()) ? amountAdjusted
								: updatePayment.getMax_Charge_Limit() + amountAdjusted);
					}
					// The whole positive amount goes to the first eligible payment.
					amountToAdjust = 0;
				} else {
					// Reduce as much as possible from each item
					double reducableAmount = updatePayment.getMax_Charge_Limit() - updatePayment.getUsedAmount();
					// Take as much as possible, or as much requested - whichever
					// is smaller, and use negative version of that value
					amountAdjusted = -YFCDoubleUtils.min(reducableAmount, Math.abs(amountToAdjust));
					if (setComputedMaxChargeLimit) {
						adjustComputedMaxChargeLimit(updatePayment, amountAdjusted);
					} else {
						updatePayment.setMax_Charge_Limit(YFCCommon.equals("Y", updatePayment.getUnlimited_Charges()) ? amountAdjusted
								: updatePayment.getMax_Charge_Limit() + amountAdjusted);
					}
					// amountAdjusted is negative, so subtracting it moves amountToAdjust back
					// toward zero.
					amountToAdjust -= amountAdjusted;
					// A CHARGE_UP_TO_AVAILABLE payment is ordered by its limit, so a lower limit
					// needs a new charge sequence. This happens only for the real limit, not for
					// ComputedMaxChargeLimit.
					if (PaymentMethodType.CHARGE_UP_TO_AVAILABLE.equals(getPaymentMethodType(updatePayment, false))
							&& !setComputedMaxChargeLimit) {
						long newChargeSequence = getChargeSequenceForChargeUpToAvailable(updatePayment, null);
						setChargeSequence(updatePayment, newChargeSequence);
						// Re-place the payment according to its new limit
						this.getPaymentMethodStruct(PaymentMethodType.CHARGE_UP_TO_AVAILABLE).resetSequences();
					}
				}
				logger.debug("Updating payment " + updatePayment.getPrimaryKey()
						+ " and reducing as much max charge limit as possible: " + amountAdjusted);
				// A reduction first uses up the secondary amount. Example: secondary 20 and a
				// reduction of -50 leave secondary at 0 and amountAdjusted at -30. A reduction of
				// -15 leaves secondary at 5 and amountAdjusted at 0.
				if (YFCDoubleUtils.lessThan(amountAdjusted, 0)) {
					double toAuth = YFCCommon.isVoid(updatePayment.getSecondary_Amount()) ? 0
							: updatePayment.getSecondary_Amount();
					if (YFCDoubleUtils.greaterThan(Math.abs(amountAdjusted), toAuth)) {
						amountAdjusted += toAuth;
						updatePayment.setSecondary_Amount(0);
					} else {
						updatePayment.setSecondary_Amount(toAuth + amountAdjusted);
						amountAdjusted = 0;
					}
				}
				// Keep a pending ToChargeAmount in step with the adjustment
				if (updatePayment.getAttribute("ToChargeAmount") != null && !setComputedMaxChargeLimit) {
					double tmpCashback = 0.00;
					updatePayment.setAttribute("ToChargeAmount", ((Double) updatePayment.getAttribute("ToChargeAmount"))
							.doubleValue() + amountAdjusted + tmpCashback);
				}
			}
			// A sequence placed by the limit reduction may have come too close to a neighbour, so
			// spread the groups out again before returning.
			if (isReshuffleRequired() && !setComputedMaxChargeLimit) {
				logger.verbose("Reduced a CHARGE_UP_TO_AVAILABLE payment that triggered a reshuffle");
				reshuffle();
			}
		} finally {
			logger.endTimer("adjustMaxChargelimit");
		}
	}

	private void adjustComputedMaxChargeLimit(YFS_Payment oPayment, double amountAdjusted) {
		// Only a payment that already carries ComputedMaxChargeLimit is updated. Unlimited
		// payments have the value replaced rather than increased.
		if (oPayment.getAttribute("ComputedMaxChargeLimit") != null) {
			oPayment.setAttribute("ComputedMaxChargeLimit",
					YFCCommon.equals("Y", oPayment.getUnlimited_Charges()) ? amountAdjusted : ((Double) oPayment.getAttribute("ComputedMaxChargeLimit"))
							.doubleValue() + amountAdjusted);
		}

	}

	/*
	 * Sets the tender limit of all the payments included in the input payments
	 * list.
	 */
	public void setTenderLimit(List<YFS_Payment> paymentList) {
		for (YFS_Payment oPayment : paymentList) {
			addToPaymentMethodAggregationList(oPayment, false);
		}
	}

	public Long getNextPaymentMethodSequence(PaymentMethodType type) {
		return getNextPaymentMethodSequence(type, null);
	}	

	/**
	 * Gets a list of payments of the same exact type.
	 * 
	 * @param type
	 * @return
	 */
	public List<YFS_Payment> getPaymentMethodList(PaymentMethodType type) {
		return getPaymentMethodStruct(type).getList();
	}
	
	/**
	 * Gets payments details in xml format.
	 * 
	 * @param dTemplateXML
	 * @param sValidationId
	 * @param sDomain
	 * @return
	 */
	public YFCElement getAggregatedPaymentMethodListXML(YFCDocument dTemplateXML, String sValidationId, 
			String sDomain) {

		YFCDocument outDoc = YFCDocument.createDocument("PaymentTypeAggregations");
		YFCElement outElem = outDoc.getDocumentElement();

		Collection<AggregatePaymentMethodTypeStruct> colStruct = aggregatePaymentMethodsMap.values();
		for (AggregatePaymentMethodTypeStruct oStruct : colStruct) {

			YFCElement child = addGrandPaymentMethodAggregation(outElem, sValidationId, sDomain, oStruct);			
			child.setAttribute("PaymentType", oStruct.paymenttype);
			if(oStruct.paymentcardtype!=null){
				child.setAttribute("PaymentCardType", oStruct.paymentcardtype);
			}
			else{
				child.setAttribute("PaymentCardType", "");
			}
			
			appendPaymentMethod(oStruct.paymentList, dTemplateXML, outDoc, child);
			appendOrderAndCustomerXML(dTemplateXML, child);
		}
		
		
		
		// The grand totals row is added only when at least one aggregate exists, with empty type
		// values.
		if(colStruct.size() > 0) {
			YFCElement child = addGrandPaymentMethodAggregation(outElem, sValidationId, sDomain, null);	
			child.setAttribute("PaymentType", "");
			child.setAttribute("PaymentCardType", "");			
		}
		
		logger.debug("getAggregatedPaymentMethodListXML output : " + outDoc.toString());
		return outDoc.getDocumentElement();
	}
	
	/**
	 * Appends order and customer under AggregatedPaymentMethodsXML.
	 * 
	 * @param dTemplateXML
	 * @param child
	 */
	private void appendOrderAndCustomerXML(YFCDocument dTemplateXML, YFCElement child) {
		if (dTemplateXML == null) {
			return;
		}
		YFCElement eOrderTemp = dTemplateXML.getDocumentElement().getChildElement("Order");
		YFCElement eCustomerTemp = dTemplateXML.getDocumentElement().getChildElement("Customer");
		
		if(eOrderTemp != null) {
			child.appendChild(order.getXML(child.getOwnerDocument(), eOrderTemp));
		}
		
		if(eCustomerTemp != null) {
			YFS_Customer customer = order.getCustomer();
			if (!YFCCommon.isVoid(customer)) {
				child.appendChild(customer.getXML(child.getOwnerDocument(), eCustomerTemp));
			}
		}		
	}
	
	/*
	 * Appends payment method xml for each payment method
	 */
	private void appendPaymentMethod(List<YFS_Payment> paymentList, YFCDocument dTemplateXML, YFCDocument outDoc, YFCElement root) {
		YFCElement listElem = root.createChild("AggregatedPaymentMethods");
		
		YFCElement rootTemplate = dTemplateXML!=null? dTemplateXML.getDocumentElement() : null;
		YFCElement listTemplate = rootTemplate!=null?rootTemplate.getChildElement("AggregatedPaymentMethods") : null;
		YFCElement paymentMethodTemplate = listTemplate!=null?listTemplate.getChildElement("PaymentMethod") : null;
		
		for (YFS_Payment oPayment : paymentList) {
			
			YFCElement paymentElem = oPayment.getXML(outDoc, paymentMethodTemplate);
			listElem.appendChild(paymentElem);
		}
	}

	/*
	 * Adds the Total details like TenderTotal, Offline Total to the XML
	 */
	private YFCElement addGrandPaymentMethodAggregation(YFCElement outElem,
			String sValidationId, String sDomain, AggregatePaymentMethodTypeStruct oStruct) {

		YFCElement child = outElem.createChild("PaymentTypeAggregation");
		child.setAttribute("Currency", currency);
		// Only the total that matches the domain and validation id pair is written. Other pairs
		// write only the currency.
		if(YFCCommon.equals(sDomain, "PAYMENT_CAPTURE") && YFCCommon.equals(sValidationId, "TENDER_LIMIT")) {
			
			if(oStruct==null) {
				child.setAttribute("TenderTotal", grandTenderTotal);
			}
			else {
				child.setAttribute("TenderTotal", oStruct.tenderTotal);
			}
		}
		else if(YFCCommon.equals(sDomain, "PAYMENT_PROCESSING") && YFCCommon.equals(sValidationId, "OFFLINE_LIMIT")) {
			if(oStruct==null) {
				child.setAttribute("OfflineTotal", grandOfflineTotal);
			}
			else {
				child.setAttribute("OfflineTotal", oStruct.offlineTotal);
			}
		}	
		return child;
	}	

	public List<YFS_Payment> getAggregatedPaymentMethodList(String aggregatetype) {
		return getAggregatePaymentMethodStruct(aggregatetype).getList();
	}

	/**
	 * the sum of all tender totals for all payments.
	 * 
	 * @return
	 */
	public double getTenderTotal() {
		return grandTenderTotal;
	}
	
	/**
	 * the sum of all offline totals for all payments.
	 * 
	 * @return
	 */
	public double getOfflineTotal() {
		return grandOfflineTotal;
	}	
	
	/**
	 * flag set when a reshuffle is required for any reason and returned to false
	 * once reshuffle is done.
	 * 
	 * @return
	 */
	public boolean isReshuffleRequired() {
		return reshuffleRequired;
	}

	// begin internal methods
	// **************************************************************************

	private void addToList(PaymentMethodType type, YFS_Payment oPayment, boolean isChargeSequenceSet, boolean isInitial) {
		PaymentMethodTypeStruct struct = this.getPaymentMethodStruct(type);
		if (isChargeSequenceSet) {
			for (YFS_Payment payment : struct) {
				if (isReshuffleRequiredForCloseChargeSequences(payment.getCharge_Sequence(), oPayment.getCharge_Sequence(),
						isChargeSequenceSet)) {
					logger.verbose(
							"Payment with passed Charge Sequence is too close to an existing payment - reshuffle required");
					setReshuffleRequired();
					break;
				}
			}
		} else {
			long nextPaymentMethodSequence = getNextPaymentMethodSequence(type, oPayment);
			setChargeSequence(oPayment, nextPaymentMethodSequence);
		}
		struct.addPayment(oPayment);
		// The overlap check across groups is skipped while loading. init resolves overlap through
		// moveRemainingToOtherIfNecessary instead.
		if (isInitial) {
			return;
		}
		for (int i = 0; i < PaymentMethodType.values().length; i++) {
			PaymentMethodType loopedType = PaymentMethodType.values()[i];
			struct.checkIfReshuffleRequired(loopedType);
		}
	}

	private void addToPaymentMethodAggregationList(YFS_Payment oPayment, boolean addToList) {
		String aggregationType = getAggregationType(oPayment);
		AggregatePaymentMethodTypeStruct struct = getAggregatePaymentMethodStruct(aggregationType);

		double oldTenderTotal = struct.tenderTotal;
		double oldOfflineTotal = struct.offlineTotal;

		// Grand totals change only by the difference this aggregate gained, and only when it
		// accepted the payment.
		if(struct.addPayment(oPayment, addToList)){
			grandTenderTotal = grandTenderTotal + struct.tenderTotal - oldTenderTotal;
			grandOfflineTotal = grandOfflineTotal + struct.offlineTotal - oldOfflineTotal;
			// With card-type configuration, the payment is also counted in the plain payment-type
			// aggregate, which is keyed without a card type.
			if (isCardTypeConfigAllowed && !YFCCommon.isVoid(oPayment.getCredit_Card_Type())) {
				AggregatePaymentMethodTypeStruct aggregateStruct = getAggregatePaymentMethodStruct(oPayment.getPayment_Type());
				aggregateStruct.addPaymentToPaymentTypeAggregate(oPayment, addToList);
			}
		}
	}

	/**
	 * Flags that a reshuffle is required.
	 */
	private void setReshuffleRequired() {
		reshuffleRequired = true;
	}

	/**
	 * Takes payment and determines, for the purposes of determining a temporary
	 * type, if it is a special balance payment, no-processing, or other type of
	 * payment that needs to sort a special way.
	 *
	 * @param oPayment
	 * @return found type or null if none identified
	 */
	private PaymentMethodType checkForConfigDrivenTypes(YFS_Payment oPayment) {
		IOMPPaymentConfiguration pConf = oPayment.getPaymentConfiguration();
		boolean balanceCheckRequired = YFSPaymentCommon.isBalanceCheckRequired(oCtx, oPayment);
		// An unlimited payment with no balance check always counts as REMAINDER. This check comes
		// before the no-processing setting.
		if (!balanceCheckRequired && YFCCommon.equals(oPayment.getUnlimited_Charges(), "Y")) {
			return PaymentMethodType.REMAINDER;
		}
		if (YFCCommon.equals(pConf.getNo_Processing_Required(), "Y")) {
			return PaymentMethodType.NO_PROCESSING;
		}
		if (balanceCheckRequired) {
			return PaymentMethodType.CHARGE_UP_TO_AVAILABLE;
		}
		return null;
	}

	/**
	 * Checks the supplied type to see if the payment is found in that list.
	 *
	 * @param oPayment
	 * @param typeToCheck
	 * @return the typeToCheck if found, null otherwise
	 */
	private PaymentMethodType checkTypeForPayment(YFS_Payment oPayment, PaymentMethodType typeToCheck) {
		List<YFS_Payment> paymentMethodList = getPaymentMethodList(typeToCheck);
		for (YFS_Payment payment : paymentMethodList) {
			if (YFCCommon.equals(payment, oPayment)) {
				return typeToCheck;
			}
		}
		return null;
	}

	/**
	 * Searches for an existing type where the parameter payment can be found
	 * referenced.
	 *
	 * @param oPayment
	 * @return can return null if none found in any struct.
	 */
	public PaymentMethodType findExistingPayment(YFS_Payment oPayment) {
		// Types that come from configuration are worked out again rather than looked up. Only
		// REMAINDER and OTHER are searched by list membership.
		PaymentMethodType type = checkForConfigDrivenTypes(oPayment);
		if (YFCCommon.isVoid(type)) {
			type = checkTypeForPayment(oPayment, PaymentMethodType.REMAINDER);
		}
		if (YFCCommon.isVoid(type)) {
			type = checkTypeForPayment(oPayment, PaymentMethodType.OTHER);
		}
		return type;
	}

	
	/*
	 * Returns the charge sequence for chargeUpToAvailable
	 */
	private long getChargeSequenceForChargeUpToAvailable(YFS_Payment oPayment, PaymentMethodTypeStruct otherCutaPaymentsStruct) {
		logger.beginTimer("getChargeSequenceForChargeUpToAvailable");
		try {
			double fundsAvailable = oPayment.getMax_Charge_Limit();
			Long nextSequence = null;
			Long previousSequence = null;
			PaymentMethodTypeStruct existingPayments = otherCutaPaymentsStruct;
			if (existingPayments == null) {
				existingPayments = getPaymentMethodStruct(PaymentMethodType.CHARGE_UP_TO_AVAILABLE);
			}
			for (YFS_Payment cutaPayment : existingPayments) {
				// Payments with a limit equal to this one's are passed over, so equal limits keep
				// their insertion order. The first payment with a strictly larger limit fixes the
				// upper neighbour.
				if (!(cutaPayment.getMax_Charge_Limit() <= fundsAvailable)) {
					nextSequence = cutaPayment.getCharge_Sequence();
					break;
				}
				previousSequence = cutaPayment.getCharge_Sequence();
			}
			// No payment with a larger limit exists, so the new payment goes after the group's
			// highest sequence, or at the group start if the group is empty.
			if (YFCCommon.isVoid(nextSequence)) {
				logger.verbose("There is no ChargeUpToAvailable Payment with an amount greater than this one.  Add it to the end.");
				return existingPayments.getSimpleNextSequence();
			}
			// A larger-limit payment exists but none is smaller, so the new payment goes INCREMENT
			// below the group's lowest sequence.
			if (YFCCommon.isVoid(previousSequence)) {
				logger.verbose("There is no ChargeUpToAvailable Payment with an amount less than this one.  Add it to the beginning, decrementing the counter.");
				return existingPayments.getSimpleNextSequence(-1);
			}
			// Midpoint insert between the neighbours that bracket this payment's limit, using
			// integer division. Example: neighbours at 5000 and 5100 give 5050, and 5000 and 5010
			// give 5005. A gap of MIN_DIFFERENCE or less flags a reshuffle.
			long newSequence = (nextSequence - previousSequence) / 2 + previousSequence;
			if (logger.isVerboseEnabled()) {
				logger.verbose(
						"Inserting ChargeUpToAvailable Payment between " + previousSequence + "and " + nextSequence + ", computed as " + newSequence);
			}
			if (isReshuffleRequiredForCloseChargeSequences(previousSequence, newSequence, false)) {
				setReshuffleRequired();
				logger.verbose("Inserted PaymentMethod is within MIN_DIFFERENCE threshold - reshuffle will occur");
			}
			return newSequence;
		} finally {
			logger.endTimer("getChargeSequenceForChargeUpToAvailable");
		}
	}

	private boolean isReshuffleRequiredForCloseChargeSequences(Long previousSequence, long newSequence,
			boolean isChargeSequencePassed) {
		// A computed sequence is only ever placed after previousSequence, so the difference stays
		// signed. A sequence passed in can fall on either side, so only its distance counts. A
		// difference of zero is a deliberate shared sequence and never triggers a reshuffle.
		long difference = newSequence - previousSequence;
		if (isChargeSequencePassed) {
			difference = Math.abs(difference);
		}
		// Example: existing 5000 with new 5010 gives 10, which is at most MIN_DIFFERENCE, so a
		// reshuffle is needed. New 5011 gives 11, which is not.
		return (difference != 0) && (difference <= MIN_DIFFERENCE);
	}
	
	/*
	 * The simple sequence number.
	 * 
	 */
	private Long getNextPaymentMethodSequence(PaymentMethodType type, YFS_Payment oPayment) {
		logger.beginTimer("getNextPaymentMethodSequence");
		try {
			if (PaymentMethodType.CHARGE_UP_TO_AVAILABLE.equals(type)) {
				// Without a payment there is no limit to order by, so no sequence can be computed.
				if (oPayment == null) {
					return null;
				}
				return getChargeSequenceForChargeUpToAvailable(oPayment, null);
			}
			return this.getPaymentMethodStruct(type).getSimpleNextSequence();
		} finally {
			logger.endTimer("getNextPaymentMethodSequence");
		}
	}

	/*
	 * Returns the concatenated value of payment and 
	 * payment card type.
	 */
	private String getAggregationType(YFS_Payment oPayment) 
	{
		// The key is the payment type, followed by ":" and the card type only when a card type is
		// set.
		String type = (oPayment.getPayment_Type()) + ((oPayment.getPaymentCardType()==null || YFCCommon.isVoid(oPayment.getPaymentCardType().getPayment_Card_Type()))?"":":"+oPayment.getPaymentCardType().getPayment_Card_Type());
        return type;
   }

	/*
	 * Returns the payment type enum of a payment
	 */
	private PaymentMethodType getPaymentMethodType(YFS_Payment oPayment, boolean isPossibleRemainder) {
		PaymentMethodType type = checkForConfigDrivenTypes(oPayment);
		if (YFCCommon.isVoid(type)) {
			if (isPossibleRemainder) {
				type = PaymentMethodType.REMAINDER;
			} else {
				type = PaymentMethodType.OTHER;
			}
		}
		return type;
	}

	private void log() {
		if (!logger.isVerboseEnabled()) {
			return;
		}
		log(null);
	}

	private StringBuffer log(StringBuffer sb) {
		verbose(sb, "------------- Payment Methods in Sequence - BEGIN -------------");
		for (int i = 0; i < PaymentMethodType.values().length; i++) {
			PaymentMethodType type = PaymentMethodType.values()[i];
			verbose(sb, "|- " + type.toString());
			for (YFS_Payment oPayment : this.getPaymentMethodStruct(type)) {
				verbose(sb, "+-- " + oPayment.getPrimaryKey() + " Charge Sequence: " + oPayment.getCharge_Sequence() + ", Max: "
						+ oPayment.getMax_Charge_Limit());
			}
		}
		verbose(sb, "------------- Payment Methods in Sequence -  END  -------------");
		return sb;
	}

	private void verbose(StringBuffer sb, String s) {
		if (sb != null) {
			sb.append(s).append('\n');
		}
		logger.verbose(s);
	}

	private void moveRemainingToOtherIfNecessary() {
		logger.beginTimer("moveRemainingToOtherIfNecessary");
		try {
			PaymentMethodTypeStruct otherStruct = this.getPaymentMethodStruct(PaymentMethodType.OTHER);
			PaymentMethodTypeStruct remainderStruct = this.getPaymentMethodStruct(PaymentMethodType.REMAINDER);
			boolean movedAny = false;
			// Guessed REMAINDER payments sequenced at or below OTHER's highest sequence are really
			// OTHER. REMAINDER is sorted, so the walk stops at the first payment past that highest
			// sequence.
			if (otherStruct.getHighestSequence() >= remainderStruct.getLowestSequence()) {
				logger.verbose("Some assumed REMAINDER payments are actually other.  Moving to OTHER block");
				for (Iterator<YFS_Payment> payItr = remainderStruct.iterator(); payItr.hasNext();) {
					YFS_Payment remainderPayment = payItr.next();
					if (remainderPayment.getCharge_Sequence() > otherStruct.getHighestSequence()) {
						break;
					}
					logger.verbose("Moving payment method " + remainderPayment.getPrimaryKey() + " to OTHER group");
					otherStruct.addPayment(remainderPayment);
					payItr.remove();
					movedAny = true;
				}
				if (movedAny) {
					// Payments were removed from the front of REMAINDER, so its lowest bound has
					// to be recalculated.
					remainderStruct.resetSequences();
				}
			}
			return;
		} finally {
			logger.endTimer("moveRemainingToOtherIfNecessary");
		}
	}

	/**
	 * Adds a payment to an internal list, tracking max value in and around the
	 * payment and related payment types, adjusting previous highest and lowest
	 * values as required. A modified payment is first removed from the group it
	 * was tracked in and re-inserted only when needed.
	 *
	 * @param oPayment
	 * @param isInitial
	 *            true while loading the order's payments in init
	 * @param isChargeSequenceSet
	 *            if a charge sequence is set for the payment and must be retained
	 * @param isAmountPassed
	 *            if set, then we dont consider this lack of amount to mean that
	 *            this is necessarily a remainder payment
	 * @param isDeleted
	 *            mark this payment to be removed and skip re-insert
	 */
	private void registerPaymentMethod(YFS_Payment oPayment, boolean isInitial, boolean isChargeSequenceSet,
			boolean isAmountPassed, boolean isDeleted) {
		logger.beginTimer("registerPaymentMethod");
		try {
			// Pass the card type configuration flag on to the payment
			YFS_Payment paymentToRegister = oPayment;
			paymentToRegister.setPctEnabled(isCardTypeConfigAllowed);

			// Payments already stored, and payments being deleted, can already sit in a group
			// when not being loaded in init, and must be taken out first.
			boolean isModification = (!oPayment.isNewRecord() || isDeleted) && !isInitial;
			if (isModification) {

				paymentToRegister = registerModifiedPaymentMethod(paymentToRegister, isChargeSequenceSet, isAmountPassed, isDeleted);
			}
			// A null result means the payment was removed and is not re-added, as with a delete or
			// a change that needs no move.
			if (YFCCommon.isVoid(paymentToRegister)) {
				return;
			}
			if (isModification) {
				logger.verbose("Re-inserting existing Payment Method into a group, after removing it");
			} else if (!isInitial) {
				logger.verbose("Inserting a new Payment Method into a group");
			}
			registerNewPaymentMethod(paymentToRegister, isInitial, isChargeSequenceSet, isAmountPassed);
		} finally {
			logger.endTimer("registerPaymentMethod");
		}
	}

	private void registerNewPaymentMethod(YFS_Payment oPayment, boolean isInitial, boolean isChargeSequenceSet,
			boolean isAmountPassed) {
		logger.beginTimer("registerNewPaymentMethod");
		try {
			/*
			 * A payment may be a remainder if no amount was passed for it, if it sits at the REMAINDER start
			 * sequence, or, while loading, if its max charge limit is zero and it has no charges.
			 */
			boolean isPossibleRemainderPayment = (!isInitial && !isAmountPassed)
					|| oPayment.getCharge_Sequence() == PaymentMethodType.REMAINDER.getInitialCounterValue() || isInitial
							&& YFCDoubleUtils.equals(oPayment.getMax_Charge_Limit(), 0) && !hasCharges(oCtx, oPayment);
			// Payments with invalid type details are never treated as remainders.
			isPossibleRemainderPayment &= YFSPaymentCommon.isValidPaymentTypeDetails(oCtx, oPayment);
			PaymentMethodType type = getPaymentMethodType(oPayment, isPossibleRemainderPayment);
			logger.verbose("Registering payment method " + oPayment.getPrimaryKey() + " as type " + type.toString());
			addToList(type, oPayment, isChargeSequenceSet, isInitial);
			addToPaymentMethodAggregationList(oPayment, true);
		} finally {
			logger.endTimer("registerNewPaymentMethod");
		}
	}

	private boolean hasCharges(YFSContext ctx, YFS_Payment oPayment) {
		List<YFS_Charge_Transaction> chargeTranList = oPayment.getChargeTransactionDetailList();
		for (YFS_Charge_Transaction oCharge : chargeTranList) {
			if (YFCObject.equals(oCharge.getCharge_Type(), "CHARGE")) {
				return true;
			}
		}
		return false;
	}

	private YFS_Payment registerModifiedPaymentMethod(YFS_Payment oPayment, boolean isChargeSequenceSet, boolean isAmountPassed, boolean isDeleted) {
		logger.beginTimer("registerModifiedPaymentMethod");
		try {
			PaymentMethodType currentType = findExistingPayment(oPayment);
			// Decide from the changed attributes whether the payment leaves its
			// current group and is re-added, or only the group's sequences are reset
			boolean resetSequences = false;
			boolean removePayment = false;
			YFS_Payment reAddPayment = null;
			if (isDeleted) {
				logger.verbose("Removing deleted payment method from the tracking struct: " + oPayment.getPrimaryKey());
				removePayment = true;
			} else {
				// A new sequence passed in for a REMAINDER payment means it leaves that group. In
				// other groups, apart from CHARGE_UP_TO_AVAILABLE, only the group bounds are
				// recalculated.
				if (oPayment.hasAttributeChanged("", "ChargeSequence") && isChargeSequenceSet) {
					if (PaymentMethodType.REMAINDER.equals(currentType)) {
						removePayment = true;
						reAddPayment = oPayment;
					} else if (!PaymentMethodType.CHARGE_UP_TO_AVAILABLE
							.equals(currentType)) {
						resetSequences = true;
					}
				}
				if (oPayment.hasAttributeChanged("", "MaxChargeLimit")
						&& PaymentMethodType.CHARGE_UP_TO_AVAILABLE.equals(currentType)) { // Re-sort by the new limit
					removePayment = true;
					reAddPayment = oPayment;
				}

				// When an OTHER payment loses its amount it is re-added, so it can become a
				// remainder.
				if (!isAmountPassed && PaymentMethodType.OTHER.equals(currentType)) {
					removePayment = true;
					reAddPayment = oPayment;
				}

				if (isAmountPassed && PaymentMethodType.REMAINDER.equals(currentType)) {
					removePayment = true;
					// Setting the sequence to zero lets the payment be given a new sequence in its
					// new group instead of keeping 99900, which would mark it as a remainder
					// again.
					if (!isChargeSequenceSet) {
						oPayment.setCharge_Sequence(0);
					}
					reAddPayment = oPayment;
				}

			}
			// Removing a payment can change a group's bounds, so a removal always recalculates
			// them.
			resetSequences |= removePayment;
			if (removePayment) {
				removePaymentFromList(oPayment, currentType);
			}
			if (resetSequences) {
				this.getPaymentMethodStruct(currentType).resetSequences();
			}
			return reAddPayment;
		} finally {
			logger.endTimer("registerModifiedPaymentMethod");
		}
	}

	private boolean removePaymentFromList(YFS_Payment oPayment, PaymentMethodType type) {
		return this.getPaymentMethodList(type).remove(oPayment);
	}

	/**
	 * Sets the payment's charge sequence, clamped to the allowed range.
	 *
	 * @param oPayment
	 * @param newSequence
	 */
	private void setChargeSequence(YFS_Payment oPayment, long newSequence) {
		// Every sequence is clamped to 0..99999, so offsets added during a reshuffle cannot go
		// past the end of the range.
		if (newSequence < MIN_CHARGE_SEQUENCE) {
			newSequence = MIN_CHARGE_SEQUENCE;
		}
		if (newSequence > MAX_CHARGE_SEQUENCE) {
			newSequence = MAX_CHARGE_SEQUENCE;
		}
		oPayment.setCharge_Sequence(newSequence);
	}

	private void sortStructByChargeSequence(PaymentMethodTypeStruct curStruct) {
		Collections.sort(curStruct.getList(), sequenceSorter);
	}

	PaymentMethodTypeStruct getPaymentMethodStruct(PaymentMethodType type) {
		PaymentMethodTypeStruct struct;
		if (!this.groupedPaymentMethodsMap.containsKey(type)) {
			struct = new PaymentMethodTypeStruct(type);
			this.groupedPaymentMethodsMap.put(type, struct);
		} else {
			struct = this.groupedPaymentMethodsMap.get(type);
		}
		return struct;
	}

	/**
	 * Removes the payment from its aggregations.
	 * @param oPayment
	 */
	public void removeAggregatedPaymentMethod(YFS_Payment oPayment) {
		AggregatePaymentMethodTypeStruct oStruct = getAggregatePaymentMethodStruct(getAggregationType(oPayment), false);
		if(oStruct != null) {
			// Only this payment's share of the aggregate's tender total is taken from the grand
			// total.
			double oldTenderTotal = oStruct.tenderTotal;
			oStruct.removePayment(oPayment);
			grandTenderTotal -= oldTenderTotal - oStruct.tenderTotal;
		}
		
		AggregatePaymentMethodTypeStruct aggregateStruct = getAggregatePaymentMethodStruct(oPayment.getPayment_Type());
		if(aggregateStruct != null && aggregateStruct != oStruct){
			aggregateStruct.removePayment(oPayment);
		}
	}
	
	/**
	 * Retrieves the aggregate struct for the given aggregation type, creating it
	 * if absent.
	 * @param aggregatetype
	 * @return
	 */
	public AggregatePaymentMethodTypeStruct getAggregatePaymentMethodStruct(String aggregatetype) {		
		AggregatePaymentMethodTypeStruct struct = getAggregatePaymentMethodStruct(aggregatetype, true);		
		return struct;
	}
	
	AggregatePaymentMethodTypeStruct getAggregatePaymentMethodStruct(String aggregatetype, boolean doCreate) {
		AggregatePaymentMethodTypeStruct struct = null;
		if (!this.aggregatePaymentMethodsMap.containsKey(aggregatetype)) {
			if(doCreate) {
				struct = new AggregatePaymentMethodTypeStruct(aggregatetype);
				this.aggregatePaymentMethodsMap.put(aggregatetype, struct);
			}
		} else {
			struct = this.aggregatePaymentMethodsMap.get(aggregatetype);
		}
		return struct;
	}

	public boolean recalculateOfflineLimit(List<YFS_Payment> paymentList) {
		boolean recalculationDone = false;
		for (YFS_Payment oPayment : paymentList) {
			if(!YFSPaymentCommon.recalculateOfflineTotal(oPayment)) {
				continue;
			}
			String aggregationType = getAggregationType(oPayment);
			AggregatePaymentMethodTypeStruct struct = getAggregatePaymentMethodStruct(aggregationType);
			double offlineTotal = YFSPaymentCommon.calculateOfflineTotal(oPayment);
			// The aggregate total is rebuilt from this payment plus every other listed payment
			// with a different key, and only the difference is applied.
			for (Iterator<YFS_Payment> itr = struct.getList().iterator(); itr.hasNext();) {
				YFS_Payment structPayment = itr.next();
				if(!YFCObject.equals(structPayment.getPayment_Key(), oPayment.getPayment_Key())){
					offlineTotal += YFSPaymentCommon.calculateOfflineTotal(structPayment);
				}
			}
			// Changes smaller than the tolerance of YFCDoubleUtils.equals are ignored.
			if(!YFCDoubleUtils.equals(offlineTotal, struct.offlineTotal)) {
				double diff = offlineTotal - struct.offlineTotal;
				grandOfflineTotal += diff;
				struct.offlineTotal += diff;
				recalculationDone = true;
				if (isCardTypeConfigAllowed && !YFCCommon.isVoid(oPayment.getCredit_Card_Type())) {
					AggregatePaymentMethodTypeStruct paymentStruct = getAggregatePaymentMethodStruct(oPayment.getPayment_Type());
					paymentStruct.offlineTotal += diff;
				}
			}
		}

		return recalculationDone;
	}
	
	// **************************************************************************
	// end internal methods

	// **************************************************************************
	// begin constant values
	// **************************************************************************

	private static final int INCREMENT = 100;
	private static final int MIN_DIFFERENCE = 10;
	private static final int OFFSET_DELTA = 2000;
	private static final long MIN_CHARGE_SEQUENCE = 0;
	private static final long MAX_CHARGE_SEQUENCE = 99999;
	// The groups in processing order, each with its starting sequence
	public static enum PaymentMethodType {
		/**
		 * Each group starts far apart from the others so that inserted payments rarely run into
		 * the next group.
		 */
		NO_PROCESSING(100), CHARGE_UP_TO_AVAILABLE(5000), OTHER(50000), REMAINDER(99900);

		private int counterStart;

		private PaymentMethodType(int startingPoint) {
			this.counterStart = startingPoint;
		}

		public long getInitialCounterValue() {
			return counterStart;
		}
	}
	
	class PaymentMethodTypeStruct implements Iterable<YFS_Payment> {
		private long highestSequence = 0L;
		private long lowestSequence = 0L;
		int defaultDirection = 1;
		private PaymentMethodType type;
		private List<YFS_Payment> paymentList;

		public PaymentMethodTypeStruct(PaymentMethodType type) {
			this.type = type;
			this.paymentList = new ArrayList<YFS_Payment>();
			// REMAINDER grows downward from 99900, so new remainder payments are placed ahead of
			// existing ones.
			if (type != null && type.equals(PaymentMethodType.REMAINDER)) {
				this.defaultDirection = -defaultDirection;
			}
		}		

		public long getSimpleNextSequence() {
			return getSimpleNextSequence(defaultDirection);
		}
		
		public long getSimpleNextSequence(int direction) {
			if (getList().isEmpty()) {
				return type.getInitialCounterValue();
			}
			int delta = direction * INCREMENT;
			// Example: with bounds 5000 and 5300, direction 1 gives 5400 and direction -1 gives
			// 4900. An empty group always returns its starting value.
			return (direction < 0 ? lowestSequence : highestSequence) + delta;
		}

		public Iterator<YFS_Payment> iterator() {
			return paymentList.iterator();
		}

		void addPayment(YFS_Payment oPayment) {
			if (getList().isEmpty()) { // first payment sets both bounds
				highestSequence = oPayment.getCharge_Sequence();
				lowestSequence = oPayment.getCharge_Sequence();
				logger.verbose("PaymentMethodTypeStruct: Initial Insert of payment " + oPayment.getPrimaryKey());
				paymentList.add(oPayment);
			}
			// last payment to insert is highest
			else if (oPayment.getCharge_Sequence() >= highestSequence) {
				highestSequence = oPayment.getCharge_Sequence();
				logger.verbose("PaymentMethodTypeStruct: Appending payment " + oPayment.getPrimaryKey());
				paymentList.add(oPayment);
			} else if (oPayment.getCharge_Sequence() >= lowestSequence) {
				logger.verbose("PaymentMethodTypeStruct: Inserting payment " + oPayment.getPrimaryKey());
				boolean inserted = false;
				// The search starts at index 1 because this branch only runs when the sequence is
				// at or above the lowest one.
				for (int i = 1; i < paymentList.size(); i++) {
					if (paymentList.get(i).getCharge_Sequence() > oPayment.getCharge_Sequence()) {
						paymentList.add(i, oPayment);
						inserted = true;
						break;
					}
				}
				if (!inserted) {
					logger.verbose("PaymentMethodTypeStruct: Insert Failed, Appending payment " + oPayment.getPrimaryKey());
					paymentList.add(oPayment);
				}
				return;
			}
			// last payment to insert is lowest
			else {
				lowestSequence = oPayment.getCharge_Sequence();
				logger.verbose("PaymentMethodTypeStruct: Prepending payment " + oPayment.getPrimaryKey());
				paymentList.add(0, oPayment);
			}
		}

		void checkIfReshuffleRequired(PaymentMethodType otherType) {
			PaymentMethodTypeStruct otherStruct = getPaymentMethodStruct(otherType);
			if (this.type.equals(otherType) || otherStruct.getList().isEmpty()) {
				return;
			}
			// A later group must start above every earlier group's highest sequence, and an
			// earlier group must end below every later group's lowest sequence.
			if (this.type.compareTo(otherType) > 0) {
				if (otherStruct.getHighestSequence() >= this.getLowestSequence()) {
					logger.verbose("Reshuffle Required: " + otherType + " exceeeds this" + this.type);
					setReshuffleRequired();
				}
			} else if (this.type.compareTo(otherType) < 0) {
				if (otherStruct.getLowestSequence() <= this.getHighestSequence()) {
					logger.verbose("Reshuffle Required: this " + this.type + " exceeeds " + otherType);
					setReshuffleRequired();
				}
			}
		}

		List<YFS_Payment> getList() {
			return paymentList;
		}

		long getHighestSequence() {
			return highestSequence;
		}

		long getLowestSequence() {
			return lowestSequence;
		}

		void resetSequences() {
			if (getList().isEmpty()) {
				this.lowestSequence = 0L;
				this.highestSequence = 0L;
			} else {
				this.lowestSequence = getList().get(0).getCharge_Sequence();
				this.highestSequence = getList().get(getList().size() - 1).getCharge_Sequence();
			}
		}
	}	
	
	public class AggregatePaymentMethodTypeStruct implements Iterable<YFS_Payment> {
		private String aggregateType;
		private String paymenttype;
		private String paymentcardtype;
		private double tenderTotal = 0;
		private double offlineTotal = 0;		
		private List<YFS_Payment> paymentList;

		public AggregatePaymentMethodTypeStruct(String aggregatetype) {
			this.aggregateType = aggregatetype;
			this.paymentList = new ArrayList<YFS_Payment>();
		}

		public Iterator<YFS_Payment> iterator() {
			return paymentList.iterator();
		}

		boolean addPayment(YFS_Payment oPayment, boolean addToList) {
									
			boolean bAddPayment = true;
			boolean isReturn = oPayment.getOrder().isReturn();
			// The suspend state is read only when it has not changed in this transaction. A
			// payment whose suspend flag just changed is still counted.
			if (!oPayment.hasAttributeChanged("", "SuspendAnyMoreCharges")) {
				if (!YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N") ||
						(isReturn && YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "B"))) {
					bAddPayment = false;					
				}
			}			
			bAddPayment &= YFSPaymentCommon.isValidPaymentTypeDetails(oCtx, oPayment);
			
			if(bAddPayment) {
				logger.debug("PaymentMethodTypeStruct for AggregatedPaymentList : Adding payment" + oPayment.getPrimaryKey());
				tenderTotal += YFSPaymentCommon.calculateTenderTotal(oPayment);
				offlineTotal += YFSPaymentCommon.calculateOfflineTotal(oPayment);
				if(addToList){
					paymentList.add(oPayment);
				}
				paymenttype = oPayment.getPayment_Type();
				// An aggregate without a card type stores an empty string. A payment-type
				// aggregate built through addPaymentToPaymentTypeAggregate stores null.
				paymentcardtype = (YFCCommon.isVoid(oPayment.getPaymentCardType()) || YFCCommon.isVoid(oPayment.getPaymentCardType().getPayment_Card_Type()))?"":oPayment.getPaymentCardType().getPayment_Card_Type();
			}
			
			return bAddPayment;
		}
		
		/**
		 * No suspend or validity check is done here. Callers only use it after addPayment has
		 * accepted the payment.
		 */
		void addPaymentToPaymentTypeAggregate(YFS_Payment oPayment, boolean addToList) {			
			logger.debug("PaymentMethodTypeStruct for AggregatedPaymentList : Adding payment" + oPayment.getPrimaryKey());
				tenderTotal += YFSPaymentCommon.calculateTenderTotal(oPayment);
				offlineTotal += YFSPaymentCommon.calculateOfflineTotal(oPayment);
				if(addToList){
					paymentList.add(oPayment);
				}
				paymenttype = oPayment.getPayment_Type();
				paymentcardtype = null;
		}		

		void removePayment(YFS_Payment oPayment) {
			// Only the tender total is reduced. The offline total is not changed.
			tenderTotal -= YFSPaymentCommon.calculateTenderTotal(oPayment);
			paymentList.remove(oPayment);			
		}		
		
		List<YFS_Payment> getList(){
			return paymentList;
		}

		public String getPaymenttype() {
			return paymenttype;
		}

		public String getPaymentcardtype() {
			return paymentcardtype;
		}
		
		public double getTenderTotal() {
			return tenderTotal;
		}
		
		public double getOfflineTotal() {
			return offlineTotal;
		}
	}	
}
