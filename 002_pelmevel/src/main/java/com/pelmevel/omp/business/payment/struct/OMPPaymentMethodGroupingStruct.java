/*
 * Files an order's payment methods into four charge-sequence blocks and keeps running totals per
 * payment type and card type. The blocks are NO_PROCESSING, CHARGE_UP_TO_AVAILABLE, OTHER and
 * REMAINDER, charged in that order. init must run first: it stores the order and a card-type rule,
 * reads and sorts the order's payments, files each into a block and an aggregate, then moves
 * misfiled REMAINDER payments to OTHER. Later adds, changes and deletions go through
 * registerPaymentMethod, which may remove and re-file a payment and raises a shared reshuffle flag
 * when blocks overlap or sequences crowd. reshuffle renumbers all blocks in order, and
 * adjustMaxChargeLimit spreads a limit change over the payments.
 */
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
 * Holds per-order state: the order, its currency, the card-type rule, the blocks, the aggregates
 * and the grand totals. init does not clear earlier registrations, so use one instance per order.
 */
public class OMPPaymentMethodGroupingStruct {

	private final OMPChargeUpToAvailableSorter amountSorter;
	/**
	 * Orders the whole payment list before registration in init, and each block after it.
	 */
	private final OMPPaymentMethodSeuqenceSorter sequenceSorter;
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPPaymentMethodGroupingStruct.class);
	private YFSContext oCtx;
	/**
	 * One block per type, created lazily by getPaymentMethodStruct; reshuffle replaces each entry
	 * with a freshly built block.
	 */
	private Map<PaymentMethodType, PaymentMethodTypeStruct> groupedPaymentMethodsMap;
	/**
	 * Keyed by payment type plus an optional ":" and card type. When card-type configuration is
	 * allowed, it is also keyed by bare payment type, so a payment with no card type shares that
	 * bare-type entry.
	 */
	private Map<String, AggregatePaymentMethodTypeStruct> aggregatePaymentMethodsMap;
	/**
	 * Set by the overlap and closeness checks; only reshuffle clears it.
	 */
	private boolean reshuffleRequired = false;
	/**
	 * Read from the order rule USE_PMNT_CARD_TYPE_CONF_LEVEL in init; it stays false until init
	 * runs.
	 */
	private boolean isCardTypeConfigAllowed = false;
	/**
	 * Sums across all aggregates, moved by the before/after difference each aggregate records when
	 * a payment is accepted.
	 */
	private double grandTenderTotal = 0;
	private double grandOfflineTotal = 0;
	private String currency;
	private YFS_Order_Header order;
	
	/**
	 * Gap between neighbouring sequences, and the multiplier for each block's start: 100, 5000,
	 * 50000 and 99900.
	 */
	private static final int INCREMENT = 100;
	/**
	 * Two sequences in one block that differ by 1 to 10 trigger a reshuffle.
	 */
	private static final int MIN_DIFFERENCE = 10;
	/**
	 * Step added to a block's first sequence during reshuffle until that sequence passes the
	 * previous block's last one.
	 */
	private static final int OFFSET_DELTA = 2000;
	/**
	 * setChargeSequence clamps every sequence it assigns into this range.
	 */
	private static final long MIN_CHARGE_SEQUENCE = 0;
	private static final long MAX_CHARGE_SEQUENCE = 99999;

	/**
	 * Declaration order is the charge order; reshuffle, the overlap check and adjustMaxChargeLimit
	 * all compare types by this ordinal.
	 */
	public enum PaymentMethodType {
		NO_PROCESSING(INCREMENT * 1), CHARGE_UP_TO_AVAILABLE(INCREMENT * 50), OTHER(INCREMENT * 500), REMAINDER(
				INCREMENT * 999);
		private int counterStart;

		private PaymentMethodType(int startingPoint) {
			counterStart = startingPoint;
		}

		public long getInitialCounterValue() {
			return counterStart;
		}
	}

	/**
	 * One type's payments, kept in ascending charge sequence, with cached lowest and highest
	 * sequences. addPayment updates the cached values and resetSequences recomputes them; removing
	 * from the list does not touch them.
	 */
	class PaymentMethodTypeStruct implements Iterable<YFS_Payment> {

		private long highestSequence = 0;
		private long lowestSequence = 0;
		/**
		 * REMAINDER grows downward from its start of 99900; every other block grows upward.
		 */
		int defaultDirection = 1;
		private PaymentMethodType type;
		private List<YFS_Payment> paymentList;

		public PaymentMethodTypeStruct(PaymentMethodType type) {
			this.type = type;
			this.paymentList = new ArrayList<YFS_Payment>();
			if (null != type && type.equals(PaymentMethodType.REMAINDER))
				defaultDirection = -defaultDirection;
		}

		public long getSimpleNextSequence() {
			return getSimpleNextSequence(this.defaultDirection);
		}

		/**
		 * An empty block returns its type's start; otherwise the result is 100 beyond the cached
		 * end in the given direction. For example, OTHER with highest 50200 gives 50300, and
		 * REMAINDER with lowest 99900 gives 99800 by default.
		 */
		public long getSimpleNextSequence(int direction) {
			if (getList().isEmpty())
				return type.getInitialCounterValue();
			int delta = direction * INCREMENT;
			return (direction < 0 ? this.lowestSequence : this.highestSequence) + delta;
		}

		public Iterator<YFS_Payment> iterator() {
			return this.paymentList.iterator();
		}

		/**
		 * Add the passed YFS_Payment object to the list in the context of this
		 * PaymentMethodTypeStruct
		 * 
		 * @param oPayment
		 */
		void addPayment(YFS_Payment oPayment) {

			// Assumes the list is already ascending. A payment at or above the highest is
			// appended, one below the lowest is prepended, and anything else goes before the first
			// later entry.
			if (getList().isEmpty()) {
				this.highestSequence = oPayment.getCharge_Sequence();
				this.lowestSequence = oPayment.getCharge_Sequence();
				if (logger.isVerboseEnabled())
					logger.verbose("PaymentMethodTypeStruct: Initial Insert of payment " + oPayment.getPrimaryKey());
				paymentList.add(oPayment);
			} else if (oPayment.getCharge_Sequence() >= highestSequence) {
				this.highestSequence = oPayment.getCharge_Sequence();
				if (logger.isVerboseEnabled())
					logger.verbose("PaymentMethodTypeStruct: Appending payment " + oPayment.getPrimaryKey());
				paymentList.add(oPayment);
			} else if (oPayment.getCharge_Sequence() >= lowestSequence) {
				if (logger.isVerboseEnabled())
					logger.verbose("PaymentMethodTypeStruct: Inserting payment " + oPayment.getPrimaryKey());
				boolean inserted = false;
				// Starts at index 1 because the sequence is at least the lowest, which index 0
				// holds; a payment equal to existing ones goes after them.
				for (int i = 1; i < paymentList.size(); i++) {
					if (paymentList.get(i).getCharge_Sequence() > oPayment.getCharge_Sequence()) {
						paymentList.add(i, oPayment);
						inserted = true;
						break;
					}
				}
				// Reached when no listed entry has a greater sequence, for example after removals
				// left the cached highest above the list's real last entry.
				if (!inserted) {
					logger.verbose("PaymentMethodTypeStruct: Insert Failed, Appending payment "
							+ oPayment.getPrimaryKey());
					paymentList.add(oPayment);
				}
			} else {
				this.lowestSequence = oPayment.getCharge_Sequence();
				if (logger.isVerboseEnabled())
					logger.verbose("PaymentMethodTypeStruct: Prepending payment " + oPayment.getPrimaryKey());
				paymentList.add(0, oPayment);
			}
		}

		/**
		 * Sets the shared flag when this block and another nonempty block overlap, since a later
		 * block must start above every sequence of an earlier one. For example, OTHER with highest
		 * 99950 and REMAINDER with lowest 99900 flags. The other block is created if it is
		 * missing.
		 */
		void checkIfReshuffleRequired(PaymentMethodType otherType) {
			PaymentMethodTypeStruct otherStruct = getPaymentMethodStruct(otherType);
			if (this.type.equals(otherType) || otherStruct.getList().isEmpty())
				return;
			if (this.type.compareTo(otherType) > 0 && otherStruct.getHighestSequence() >= this.getLowestSequence()) {
				if (logger.isVerboseEnabled())
					logger.verbose("Reshuffle Required: " + otherType + " exceeeds this" + type);
				setReshuffleRequired();
			} else if (this.type.compareTo(otherType) < 0 && otherStruct.getLowestSequence() <= this.getHighestSequence()) {
				if (logger.isVerboseEnabled())
					logger.verbose("Reshuffle Required: this " + type + " exceeeds " + otherType);
				setReshuffleRequired();
			}
		}

		List<YFS_Payment> getList() {
			return paymentList;
		}

		long getHighestSequence() {
			return this.highestSequence;
		}

		long getLowestSequence() {
			return this.lowestSequence;
		}

		/**
		 * Recomputes the cached ends from the first and last entries, or 0 when the block is
		 * empty; correct only when the list is ascending.
		 */
		void resetSequences() {
			if (getList().isEmpty()) {
				lowestSequence = 0;
				highestSequence = 0;
			} else {
				lowestSequence = getList().get(0).getCharge_Sequence();
				highestSequence = getList().get(getList().size() - 1).getCharge_Sequence();
			}
		}
	}

	/**
	 * Totals for one aggregation key; the type fields reflect the last payment added.
	 */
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
			return this.paymentList.iterator();
		}

		/**
		 * Add the passed YFS_Payment object to the totals (and optionally the
		 * list) of this aggregate, unless it is suspended or incomplete.
		 * 
		 * @param oPayment
		 */
		boolean addPayment(YFS_Payment oPayment, boolean addToList) {
			// A payment is skipped as suspended when its SuspendAnyMoreCharges value has not
			// changed in this transaction and is anything other than N.
			boolean bAddPayment = true;

			boolean isReturn = (oPayment.getOrder().isReturn());
			if (!oPayment.hasAttributeChanged("", "SuspendAnyMoreCharges")
					&& ((!YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N"))
							|| (isReturn && YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "B")))) {
				bAddPayment = false;

			}

			// The non-short-circuit & calls isValidPaymentTypeDetails even for an already excluded
			// payment; a payment that fails it is never counted.
			bAddPayment = bAddPayment & YFSPaymentCommon.isValidPaymentTypeDetails(oCtx, oPayment);

			if (bAddPayment) {
				if (logger.isDebugEnabled())
					logger.debug("PaymentMethodTypeStruct for AggregatedPaymentList : Adding payment"
							+ oPayment.getPrimaryKey());
				// Totals grow even when addToList is false, which is how setTenderLimit counts
				// payments that never appear in the list.
				tenderTotal += YFSPaymentCommon.calculateTenderTotal(oPayment);
				offlineTotal += YFSPaymentCommon.calculateOfflineTotal(oPayment);
				if (addToList)
					paymentList.add(oPayment);
				this.paymenttype = oPayment.getPayment_Type();
				// Becomes the empty string when the payment has no card type record or its card
				// type is blank.
				this.paymentcardtype = (!YFCCommon.isVoid(oPayment.getPaymentCardType())
						&& !YFCCommon.isVoid(oPayment.getPaymentCardType().getPayment_Card_Type()))
								? oPayment.getPaymentCardType().getPayment_Card_Type() : "";
			}
			return bAddPayment;
		}

		/**
		 * Feeds the bare payment-type aggregate with no suspend or validity check; the caller only
		 * reaches it after addPayment accepted the payment. Card type is set to null, which the
		 * XML renders as empty.
		 */
		void addPaymentToPaymentTypeAggregate(YFS_Payment oPayment, boolean addToList) {

			if (logger.isDebugEnabled())
				logger.debug("PaymentMethodTypeStruct for AggregatedPaymentList : Adding payment"
						+ oPayment.getPrimaryKey());
			tenderTotal += YFSPaymentCommon.calculateTenderTotal(oPayment);
			offlineTotal += YFSPaymentCommon.calculateOfflineTotal(oPayment);

			if (addToList)
				paymentList.add(oPayment);
			this.paymenttype = oPayment.getPayment_Type();
			this.paymentcardtype = null;

		}

		/**
		 * Only the tender total goes down; the offline total keeps this payment's share. The list
		 * removal relies on the payment's equals.
		 */
		void removePayment(YFS_Payment oPayment) {
			tenderTotal -= YFSPaymentCommon.calculateTenderTotal(oPayment);
			paymentList.remove(oPayment);
		}

		List<YFS_Payment> getList() {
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

	/**
	 * The context is needed for the validity, balance-check and rule lookups; init must still run
	 * before any registration.
	 */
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
	 * Method creates the initial data structure and sorts it all correctly.
	 */
	public void init(YFS_Order_Header oOrderHeader) {
		logger.beginTimer("init");
		try {
			this.order = oOrderHeader;
			currency = oOrderHeader.getCurrency();
			isCardTypeConfigAllowed = YFCCommon.equals(YFSPaymentUtils
					.getPaymentRuleValue(oCtx, oOrderHeader.getRuleMap(), "USE_PMNT_CARD_TYPE_CONF_LEVEL"), "Y");
			YFSPaymentCommon.syncronizePaymentRelatedEntities(oCtx, oOrderHeader);
			List<YFS_Payment> paymentMethodList = oOrderHeader.getPaymentMethodList();
			// Sorting first lets each addPayment mostly append, and the closeness check in
			// addToList compares against payments that are already filed.
			Collections.sort(paymentMethodList, sequenceSorter);
			for (YFS_Payment oPayment : paymentMethodList) {
				// With isInitial set there is no removal and no cross-block check, and existing
				// sequences are kept. Amounts count as passed, so REMAINDER is chosen only for the
				// 99900 start, or for a zero limit with no CHARGE transaction.
				registerPaymentMethod(oPayment, true, true, true, false);
			}
			Collection<PaymentMethodTypeStruct> readStructs = groupedPaymentMethodsMap.values();
			for (PaymentMethodTypeStruct curStruct : readStructs) {
				// Re-sorts each block; the cached lowest and highest are not recomputed here.
				sortStructByChargeSequence(curStruct);
			}
			// Runs after sorting because it walks REMAINDER from its lowest entry.
			moveRemainingToOtherIfNecessary();
			log();
		}

		finally {
			logger.endTimer("init");
		}

	}

	/**
	 * For calls after init. A new record is filed directly; an existing one is removed and may be
	 * re-filed. With isChargeSequenceSet false a sequence is assigned, and with isAmountPassed
	 * false a payment may land in REMAINDER.
	 */
	public void registerPaymentMethod(YFS_Payment oPayment, boolean isChargeSequenceSet, boolean isAmountPassed) {
		registerPaymentMethod(oPayment, false, isChargeSequenceSet, isAmountPassed, false);
	}

	/**
	 * Takes the payment out of its block only; aggregates are updated separately through
	 * removeAggregatedPaymentMethod.
	 */
	public void deleteRegisteredPaymentMethod(YFS_Payment oPayment) {
		registerPaymentMethod(oPayment, false, true, false, true);
	}

	public void reshuffle() {
		logger.beginTimer("reshuffle");
		try {
			if (!isReshuffleRequired()) {
				logger.verbose("No reshuffle required");
				return;
			}
			logger.verbose("Reshuffling ");

			// Carries the last payment of the block just renumbered into the next block's start
			// check.
			YFS_Payment previousPayment = null;
			for (int i = 0; i < PaymentMethodType.values().length; i++) {
				PaymentMethodType type = PaymentMethodType.values()[i];
				PaymentMethodTypeStruct paymentMethodList = getPaymentMethodStruct(type);
				long offset = 0;
				PaymentMethodTypeStruct newStruct = new PaymentMethodTypeStruct(type);
				// Non-REMAINDER blocks restart at their type's start, for example
				// CHARGE_UP_TO_AVAILABLE at 5000.
				Long tmpNextSequence = getInitialNextSequence(previousPayment, type, paymentMethodList, newStruct);
				// Push the first sequence of this group past the last sequence assigned in the previous group
				while (!YFCCommon.isVoid(previousPayment)
						&& YFCDoubleUtils.greaterThanEqualTo(previousPayment.getCharge_Sequence(),
								tmpNextSequence + offset)
						&& YFCDoubleUtils.greaterThanEqualTo(MAX_CHARGE_SEQUENCE, tmpNextSequence + offset)) {
					// If NO_PROCESSING ended at 6000, the CHARGE_UP_TO_AVAILABLE start of 5000
					// gets offset 2000, giving 7000. The loop also stops once the start plus
					// offset exceeds 99999.
					offset += OFFSET_DELTA;
				}
				if (offset > 0 && logger.isVerboseEnabled())
					logger.verbose("Offset for first payment method of this sequence: " + offset);
				Long previousValue = null;
				// Cleared before the loop, so an empty block passes null on and the next block is
				// checked against nothing.
				previousPayment = null;
				for (YFS_Payment oPayment : paymentMethodList) {
					// The first payment takes the computed start; each later one takes the new
					// block's highest plus 100.
					long newSequence = YFCCommon.isVoid(tmpNextSequence) ? newStruct.getSimpleNextSequence(1)
							: tmpNextSequence;
					tmpNextSequence = null;
					// Payments that shared an old sequence keep sharing the new one, so old 50000,
					// 50005, 50005 become 50000, 50100, 50100.
					if (!YFCCommon.isVoid(previousValue) && previousValue.equals(oPayment.getCharge_Sequence()))
						newSequence = previousPayment.getCharge_Sequence();
					// The offset applies to the first payment only; later ones build on the
					// shifted highest.
					newSequence += offset;
					offset = 0;
					previousValue = oPayment.getCharge_Sequence();
					previousPayment = oPayment;
					setChargeSequence(oPayment, newSequence);
					// New sequences never decrease within a block, so addPayment appends each
					// payment in turn.
					newStruct.addPayment(oPayment);
				}
				// Replaces the old block, so a list obtained earlier from getPaymentMethodList is
				// no longer the one in the map.
				groupedPaymentMethodsMap.put(type, newStruct);
			}
			this.reshuffleRequired = false;
			log();
		}

		finally {
			logger.endTimer("reshuffle");
		}
	}

	/**
	 * Returns the first sequence to use for the given group while
	 * reshuffling. REMAINDER payments keep their lowest sequence unless it
	 * collides with the previously assigned one.
	 */
	private long getInitialNextSequence(YFS_Payment previousPayment, PaymentMethodType type,
			PaymentMethodTypeStruct paymentMethodList, PaymentMethodTypeStruct newStruct) {
		// Always the type's start, because newStruct is still empty.
		long tmpNextSequence = newStruct.getSimpleNextSequence(1);
		if (PaymentMethodType.REMAINDER.equals(type)) {
			// REMAINDER keeps its old lowest, for example 99900, unless the previous block's last
			// sequence is 99900 or more; then it becomes that value plus 100.
			tmpNextSequence = paymentMethodList.getLowestSequence();
			if (!YFCCommon.isVoid(previousPayment) && YFCDoubleUtils.greaterThanEqualTo(previousPayment.getCharge_Sequence(), tmpNextSequence))
				tmpNextSequence = previousPayment.getCharge_Sequence() + INCREMENT;
		}
		return tmpNextSequence;
	}

	public void adjustMaxChargeLimit(double amountToAdjust, boolean setComputedMaxChargeLimit) {
		logger.beginTimer("adjustMaxChargelimit");
		try {
			if (YFCDoubleUtils.equal(amountToAdjust, 0)) {
				logger.verbose("No amount to adjust");
				return;
			}

			if (logger.isVerboseEnabled())
				logger.verbose("Amount to adjust on MaxChargeLimits: " + amountToAdjust);

			// Get list of payments to update by iterating over the types
			// in reverse order
			List<YFS_Payment> reversedList = new ArrayList<YFS_Payment>();
			// A positive amount considers only REMAINDER. A negative amount considers REMAINDER,
			// OTHER and CHARGE_UP_TO_AVAILABLE, never NO_PROCESSING. Each block is taken from its
			// highest sequence down, with REMAINDER first.
			for (int i = PaymentMethodType.values().length - 1; i >= 0; i--) {
				PaymentMethodType type = PaymentMethodType.values()[i];
				if ((YFCDoubleUtils.greaterThan(amountToAdjust, 0) && type.compareTo(PaymentMethodType.REMAINDER) < 0)||(YFCDoubleUtils.lessThan(amountToAdjust, 0) && type.compareTo(PaymentMethodType.CHARGE_UP_TO_AVAILABLE) < 0))
					continue;
				List<YFS_Payment> paymentMethodList = getPaymentMethodList(type);
				ListIterator<YFS_Payment> itr = paymentMethodList.listIterator(paymentMethodList.size());
				while (itr.hasPrevious()) {
					reversedList.add(itr.previous());
				}
			}
			for (YFS_Payment updatePayment : reversedList) {
				// Stops as soon as the whole amount has been placed.
				if (YFCDoubleUtils.equal(amountToAdjust, 0))
					break;
				// The same suspend and validity rules as aggregation apply, except that here the
				// flag is checked whether or not it changed.
				if (!YFCCommon.equals(updatePayment.getSuspend_Any_More_Charges(), "N")
						|| !YFSPaymentCommon.isValidPaymentTypeDetails(oCtx, updatePayment)) {
					logger.debug("Skipping payment " + updatePayment.getPrimaryKey()
							+ " because it is incomplete or suspended.");
					continue;
				}
				double amountAdjusted = 0; 
				if (YFCDoubleUtils.greaterThan(amountToAdjust, 0)) { // we have to increase
					logger.debug("Updating payment " + updatePayment.getPrimaryKey() + " with additional funds.");
					// The whole increase lands on the first eligible payment. With
					// Unlimited_Charges Y the limit is set to the amount rather than raised by it.
					amountAdjusted = amountToAdjust;
					//Adjust computed max charge limit instead of max charge limit
					if(setComputedMaxChargeLimit)
						adjustComputedMaxChargeLimit(updatePayment,amountAdjusted);
					else
						updatePayment
								.setMax_Charge_Limit(YFCCommon.equals("Y", updatePayment.getUnlimited_Charges())
										? amountAdjusted : (updatePayment.getMax_Charge_Limit() + amountAdjusted));
					amountToAdjust = 0;
				} else { // we have to decrease
					// Only the unused part can be taken back. For example, amount -150 on a
					// payment with limit 200 and 120 used gives -80, leaving -70 for the next
					// payment.
					double reducableAmount = updatePayment.getMax_Charge_Limit() - updatePayment.getUsedAmount();
					amountAdjusted = -YFCDoubleUtils.min(reducableAmount, Math.abs(amountToAdjust));
					if(setComputedMaxChargeLimit)
						adjustComputedMaxChargeLimit(updatePayment,amountAdjusted);
					else
				updatePayment
						.setMax_Charge_Limit(YFCCommon.equals("Y", updatePayment.getUnlimited_Charges())
								? amountAdjusted : (updatePayment.getMax_Charge_Limit() + amountAdjusted));
					amountToAdjust -= amountAdjusted;
					// IF PAYMENT IS A CUTA, ADJUST THE CHARGE SEQUENCE NOW
					if (PaymentMethodType.CHARGE_UP_TO_AVAILABLE
							.equals(getPaymentMethodType(updatePayment, false))) {
						if(!setComputedMaxChargeLimit) {
						// Recomputes the sequence from the reduced limit against the
						// CHARGE_UP_TO_AVAILABLE block, which still lists this payment at its old
						// position, then refreshes the cached ends. This may set the reshuffle
						// flag.
						long newChargeSequence = getChargeSequenceForChargeUpToAvailable(updatePayment, null);
						setChargeSequence(updatePayment, newChargeSequence);
						getPaymentMethodStruct(PaymentMethodType.CHARGE_UP_TO_AVAILABLE).resetSequences();
						}
					}
				}
				logger.debug("Updating payment " + updatePayment.getPrimaryKey()
						+ " and reducing as much max charge limit as possible: " + amountAdjusted);
				// For example, an adjustment of -80 with secondary amount 50 zeroes the secondary
				// amount and leaves -30. With secondary amount 100, it becomes 20 and the
				// adjustment becomes 0.
				if (YFCDoubleUtils.lessThan(amountAdjusted, 0)) { // reduce the amount still to be authorized
					double toAuth = YFCCommon.isVoid(updatePayment.getSecondary_Amount()) ? 0
							: updatePayment.getSecondary_Amount();
					// overall refund is more than this pmnt a/o
					if (YFCDoubleUtils.greaterThan(Math.abs(amountAdjusted), toAuth)) {
						amountAdjusted += toAuth;
						updatePayment.setSecondary_Amount(0);
					} else { // overall refund is less than this pmnt a/o
						updatePayment.setSecondary_Amount(toAuth + amountAdjusted);
						amountAdjusted = 0;
					}
				}
				// ToChargeAmount changes by what the secondary amount did not absorb, such as -30
				// in the first example; an increase adds the whole amount. The attribute must hold
				// a Double.
				if (updatePayment.getAttribute("ToChargeAmount") != null && (!setComputedMaxChargeLimit)) {
					double tmpCashback = 0;
					updatePayment.setAttribute("ToChargeAmount",
							((Double) updatePayment.getAttribute("ToChargeAmount")) + amountAdjusted + tmpCashback);
					}
				}
		
				// Skipped for computed limits, because that path never changes sequences.
				if(isReshuffleRequired() && !setComputedMaxChargeLimit) {
					logger.verbose("Reduced a CHARGE_UP_TO_AVAILABLE payment that triggered a reshuffle");
					reshuffle();
				}
		}

		finally {
			logger.endTimer("adjustMaxChargelimit");
		}
	}

	/**
	 * Changes ComputedMaxChargeLimit only when the attribute is already present, by the same rule
	 * used for Max_Charge_Limit; the attribute must hold a Double.
	 */
	private void adjustComputedMaxChargeLimit(YFS_Payment oPayment,double amountAdjusted) {
		if(oPayment.getAttribute("ComputedMaxChargeLimit")!=null) {
			oPayment
					.setAttribute("ComputedMaxChargeLimit",YFCCommon.equals("Y", oPayment.getUnlimited_Charges())
							? amountAdjusted : (((Double)oPayment.getAttribute("ComputedMaxChargeLimit") + amountAdjusted)));
		}
	}

	/**
	 * Adds the passed payments to the aggregation totals without adding them
	 * to the aggregated lists.
	 * 
	 * @param paymentList
	 */
	public void setTenderLimit(List<YFS_Payment> paymentList) {
		// Each payment passes the same suspend and validity checks as a registered one, and the
		// grand totals move with it.
		for (YFS_Payment oPayment : paymentList) {
			addToPaymentMethodAggregationList(oPayment, false);
		}
	}

	/**
	 * For CHARGE_UP_TO_AVAILABLE this returns null, since a position in that block depends on a
	 * payment's limit.
	 */
	public Long getNextPaymentMethodSequence(PaymentMethodType type) {

		return getNextPaymentMethodSequence(type, null);
	}

	/**
	 * Returns the block's live list and creates an empty block if the type has none yet.
	 */
	public List<YFS_Payment> getPaymentMethodList(PaymentMethodType type) {
		return getPaymentMethodStruct(type).getList();
	}

	/**
	 * This method returns aggregated payment methods and populates aggregation
	 * info requested by the caller. This method will also return the
	 * aggregation info of all the payments in the order.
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
		YFCElement child = null;
		// Backed by a HashMap, so the aggregations come out in no fixed order.
		Collection<AggregatePaymentMethodTypeStruct> colStruct = aggregatePaymentMethodsMap.values();
		for (AggregatePaymentMethodTypeStruct oStruct : colStruct) {
			child = addGrandPaymentMethodAggregation(outElem, sValidationId, sDomain, oStruct);
			child.setAttribute("PaymentType", oStruct.paymenttype);
			if (null != oStruct.paymentcardtype)
				child.setAttribute("PaymentCardType", oStruct.paymentcardtype);
			else
				child.setAttribute("PaymentCardType", "");
			// dTemplateXML must be non-null whenever any aggregate exists, since
			// appendOrderAndCustomerXML reads its document element directly. init must have set
			// the order.
			appendPaymentMethod(oStruct.paymentList, dTemplateXML, outDoc, child);
			appendOrderAndCustomerXML(dTemplateXML, child);
		}
		// A closing aggregation with empty types carries the grand totals; it is added only when
		// at least one aggregate exists.
		if (colStruct.size() > 0) {
			child = addGrandPaymentMethodAggregation(outElem, sValidationId, sDomain, null);
			child.setAttribute("PaymentType", "");
			child.setAttribute("PaymentCardType", "");
		}
		if (logger.isDebugEnabled())
			logger.debug("getAggregatedPaymentMethodListXML output : " + outDoc.toString());
		return outDoc.getDocumentElement();
	}

	/**
	 * Each part is appended only when the template has an Order or Customer child; an order
	 * without a customer adds no Customer element.
	 */
	private void appendOrderAndCustomerXML(YFCDocument dTemplateXML, YFCElement child) {
		YFCElement eOrderTemp = dTemplateXML.getDocumentElement().getChildElement("Order");
		YFCElement eCustomerTemp = dTemplateXML.getDocumentElement().getChildElement("Customer");
		if (null != eOrderTemp)
			child.appendChild(order.getXML(child.getOwnerDocument(), eOrderTemp));
		if (null != eCustomerTemp) {
			YFS_Customer customer = order.getCustomer();
			if (!YFCCommon.isVoid(customer))
				child.appendChild(customer.getXML(child.getOwnerDocument(), eCustomerTemp));
		}
	}

	/**
	 * @param outDoc
	 * @param root
	 */
	private void appendPaymentMethod(List<YFS_Payment> paymentList, YFCDocument dTemplateXML, YFCDocument outDoc,
			YFCElement root) {
		// Each payment is rendered with the template's AggregatedPaymentMethods/PaymentMethod
		// element, or with null when any level of it is absent.
		YFCElement listElem = root.createChild("AggregatedPaymentMethods");
		YFCElement rootTemplate = null != dTemplateXML ? dTemplateXML.getDocumentElement() : null;
		YFCElement listTemplate = null != rootTemplate ? rootTemplate.getChildElement("AggregatedPaymentMethods")
				: null;
		YFCElement paymentMethodTemplate = null != listTemplate ? listTemplate.getChildElement("PaymentMethod") : null;
		for (YFS_Payment oPayment : paymentList) {
			YFCElement paymentElem = oPayment.getXML(outDoc, paymentMethodTemplate);
			listElem.appendChild(paymentElem);
		}
	}

	private YFCElement addGrandPaymentMethodAggregation(YFCElement outElem, String sValidationId, String sDomain,
			AggregatePaymentMethodTypeStruct oStruct) {
		YFCElement child;
		child = outElem.createChild("PaymentTypeAggregation");
		child.setAttribute("Currency", currency);
		// Only PAYMENT_CAPTURE with TENDER_LIMIT writes TenderTotal, and only PAYMENT_PROCESSING
		// with OFFLINE_LIMIT writes OfflineTotal; any other pair gets just Currency. A null struct
		// selects the grand totals.
		if (YFCCommon.equals(sDomain, "PAYMENT_CAPTURE")
				&& YFCCommon.equals(sValidationId, "TENDER_LIMIT")) {
			if (null == oStruct)
				child.setAttribute("TenderTotal", grandTenderTotal);
			else
				child.setAttribute("TenderTotal", oStruct.tenderTotal);
		} else if (YFCCommon.equals(sDomain, "PAYMENT_PROCESSING")
				&& YFCCommon.equals(sValidationId, "OFFLINE_LIMIT")) {
			if (null == oStruct)
				child.setAttribute("OfflineTotal", grandOfflineTotal);
			else
				child.setAttribute("OfflineTotal", oStruct.offlineTotal);
		}
		return child;
	}

	public List<YFS_Payment> getAggregatedPaymentMethodList(String aggregatetype) {
		// An unknown key creates and stores an empty aggregate.
		return getAggregatePaymentMethodStruct(aggregatetype).getList();
	}

	public double getTenderTotal() {
		return grandTenderTotal;
	}

	public double getOfflineTotal() {
		return grandOfflineTotal;
	}

	public boolean isReshuffleRequired() {
		return this.reshuffleRequired;
	}

	private void addToList(PaymentMethodType type, YFS_Payment oPayment, boolean isChargeSequenceSet, boolean isInitial) {
		PaymentMethodTypeStruct struct = getPaymentMethodStruct(type);

		// A supplied sequence is kept, but being within 10 of any payment in the block flags a
		// reshuffle. For example, 50105 next to 50100 flags, while an equal 50100 does not.
		if (isChargeSequenceSet) {
			for (YFS_Payment payment : struct) {
				if (isReshuffleRequiredForCloseChargeSequences(payment.getCharge_Sequence(),
						oPayment.getCharge_Sequence(), isChargeSequenceSet)) {
					logger.verbose(
							"Payment with passed Charge Sequence is too close to an existing payment - reshuffle required");
					setReshuffleRequired();
					break;
				}
			}
		} else {
			// Without a supplied sequence, the block assigns one: its next slot, or a limit-based
			// slot for CHARGE_UP_TO_AVAILABLE.
			long nextPaymentMethodSequence = getNextPaymentMethodSequence(type, oPayment);
			setChargeSequence(oPayment, nextPaymentMethodSequence);
		}
		struct.addPayment(oPayment);

		// During init no cross-block overlap check is made.
		if (isInitial)
			return;
		// Compares this block with every block; its own type returns at once.
		for (int i = 0; i < PaymentMethodType.values().length; i++) {
			PaymentMethodType loopedType = PaymentMethodType.values()[i];
			struct.checkIfReshuffleRequired(loopedType);
		}
	}

	private void addToPaymentMethodAggregationList(YFS_Payment oPayment, boolean addToList) {
		String aggregationType = getAggregationType(oPayment);
		AggregatePaymentMethodTypeStruct struct = getAggregatePaymentMethodStruct(aggregationType);
		// Grand totals move by the aggregate's before/after difference, so a rejected payment
		// changes nothing.
		double oldTenderTotal = struct.tenderTotal;
		double oldOfflineTotal = struct.offlineTotal;
		if (struct.addPayment(oPayment, addToList)) {
			grandTenderTotal = grandTenderTotal + struct.tenderTotal - oldTenderTotal;
			grandOfflineTotal = grandOfflineTotal + struct.offlineTotal - oldOfflineTotal;
			// Payments with a credit card type are also counted under the bare payment type when
			// the rule allows it.
			if (isCardTypeConfigAllowed && !YFCCommon.isVoid(oPayment.getCredit_Card_Type())) {
				AggregatePaymentMethodTypeStruct aggregateStruct = getAggregatePaymentMethodStruct(
						oPayment.getPayment_Type());
				aggregateStruct.addPaymentToPaymentTypeAggregate(oPayment, addToList);
			}
		}
	}

	private void setReshuffleRequired() {
		this.reshuffleRequired = true;
	}

	/**
	 * Returns REMAINDER for unlimited payments without balance check,
	 * NO_PROCESSING or CHARGE_UP_TO_AVAILABLE when configured so, and null
	 * otherwise.
	 * 
	 * @param oPayment
	 * @return
	 */
	private PaymentMethodType checkForConfigDrivenTypes(YFS_Payment oPayment) {
		IOMPPaymentConfiguration pConf = oPayment.getPaymentConfiguration();
		boolean balanceCheckRequired = YFSPaymentCommon.isBalanceCheckRequired(oCtx, oPayment);
		// Order matters here: an unlimited payment without a balance check is REMAINDER even when
		// no processing is configured.
		if (!balanceCheckRequired && YFCCommon.equals(oPayment.getUnlimited_Charges(), "Y")) {
			return PaymentMethodType.REMAINDER;
		} else if (YFCCommon.equals(pConf.getNo_Processing_Required(), "Y"))
			return PaymentMethodType.NO_PROCESSING;
		else if (balanceCheckRequired) {
			return PaymentMethodType.CHARGE_UP_TO_AVAILABLE;
		} else
			return null;
	}

	private PaymentMethodType checkTypeForPayment(YFS_Payment oPayment, PaymentMethodType typeToCheck) {
		List<YFS_Payment> paymentMethodList = getPaymentMethodList(typeToCheck);
		for (YFS_Payment payment : paymentMethodList) {
			// Matches with YFCCommon.equals against the block's current list.
			if (YFCCommon.equals(payment, oPayment))
				return typeToCheck;
		}
		return null;
	}

	/**
	 * Check if the registered list has this payment as a NO_PROCESSING,
	 * CHARGE_UP_TO_AVAILABLE, REMAINDER or OTHER.
	 * 
	 * @param oPayment
	 * @return
	 */
	public PaymentMethodType findExistingPayment(YFS_Payment oPayment) {
		// A config-driven type is returned without confirming the payment is in that block. A null
		// result means the payment is not config-driven and is in neither REMAINDER nor OTHER.
		PaymentMethodType type = checkForConfigDrivenTypes(oPayment);
		if (YFCCommon.isVoid(type))
			type = checkTypeForPayment(oPayment, PaymentMethodType.REMAINDER);
		if (YFCCommon.isVoid(type))
			type = checkTypeForPayment(oPayment, PaymentMethodType.OTHER);
		return type;
	}

	/**
	 * Return the Charge Sequence value given the other CUTA Payment Methods
	 * 
	 * @param oPayment
	 * @param otherCutaPaymentsStruct
	 * @return
	 */
	private long getChargeSequenceForChargeUpToAvailable(YFS_Payment oPayment,
			PaymentMethodTypeStruct otherCutaPaymentsStruct) {
		logger.beginTimer("getChargeSequenceForChargeUpToAvailable");
		try {
			// Find the place of this payment among the existing CUTA payment
			// methods by MaxChargeLimit
			double fundsAvailable = oPayment.getMax_Charge_Limit();
			PaymentMethodTypeStruct existingPayments = otherCutaPaymentsStruct;
			if (null == existingPayments)
				existingPayments = getPaymentMethodStruct(PaymentMethodType.CHARGE_UP_TO_AVAILABLE);
	
			Long previousSequence = null, nextSequence = null;
			for (YFS_Payment cutaPayment : existingPayments) {
				if (cutaPayment.getMax_Charge_Limit() <= fundsAvailable) {
					previousSequence = cutaPayment.getCharge_Sequence();
				} else {
					nextSequence = cutaPayment.getCharge_Sequence();
					break;
				}
			}
			if (YFCCommon.isVoid(nextSequence)) {
				logger.verbose(
						"There is no ChargeUpToAvailable Payment with an amount greater than this one.  Add it to the end.");
				return existingPayments.getSimpleNextSequence();
			}
	
			if (YFCCommon.isVoid(previousSequence)) {
				logger.verbose(
						"There is no ChargeUpToAvailable Payment with an amount less than this one.  Add it to the beginning, decrementing the counter.");
				// The lowest minus 100, for example 5000 gives 4900.
				return existingPayments.getSimpleNextSequence(-1);
			}
	
			// The midpoint: 5000 and 5100 give 5050, while 5000 and 5016 give 5008, which is
			// within 10 and flags a reshuffle.
			long newSequence = previousSequence + (nextSequence - previousSequence) / 2;
			if (logger.isVerboseEnabled())
				logger.verbose("Inserting ChargeUpToAvailable Payment between " + previousSequence + "and "
						+ nextSequence + ", computed as " + newSequence);
			if (isReshuffleRequiredForCloseChargeSequences(previousSequence, newSequence, false)) {
				setReshuffleRequired();
				logger.verbose("Inserted PaymentMethod is within MIN_DIFFERENCE threshold - reshuffle will occur");
			}
			return newSequence;
		}

		finally {
			logger.endTimer("getChargeSequenceForChargeUpToAvailable");
		}
	}

	private boolean isReshuffleRequiredForCloseChargeSequences(Long previousSequence, long newSequence,
			boolean isChargeSequencePassed) {
		// Equal sequences never count. Passed sequences compare by absolute distance; otherwise
		// the signed difference is used, so any new sequence below the previous one also counts as
		// close.
		long difference = newSequence - previousSequence;
		if (isChargeSequencePassed)
			difference = Math.abs(difference);
		if (difference != 0 && difference <= MIN_DIFFERENCE)
			return true;
		return false;
	}

	/**
	 * Retrieve the next sequence number for the given payment method group
	 * 
	 * @param oPayment
	 *            - Only needed for the CHARGE_UP_TO_AVAILABLE computation
	 * @return
	 */
	private Long getNextPaymentMethodSequence(PaymentMethodType type, YFS_Payment oPayment) {
		logger.beginTimer("getNextPaymentMethodSequence");
		try {
	
			if (PaymentMethodType.CHARGE_UP_TO_AVAILABLE.equals(type)) {
				if (null == oPayment)
					return null;
	
				return getChargeSequenceForChargeUpToAvailable(oPayment, null);
	
			}
	
			return getPaymentMethodStruct(type).getSimpleNextSequence();
		}

		finally {
			logger.endTimer("getNextPaymentMethodSequence");
		}
	}

	/**
	 * Get the aggregation key which is payment type + card type.
	 * 
	 * @param oPayment
	 * @return
	 */
	private String getAggregationType(YFS_Payment oPayment) {
		// Payment type A with card type B gives A:B; without a usable card type the key is just A.
		String type = oPayment.getPayment_Type()
				+ ((oPayment.getPaymentCardType() != null
						&& !YFCCommon.isVoid(oPayment.getPaymentCardType().getPayment_Card_Type()))
								? (":" + oPayment.getPaymentCardType().getPayment_Card_Type()) : "");
		return type;
	}

	private PaymentMethodType getPaymentMethodType(YFS_Payment oPayment, boolean isPossibleRemainder) {
		// isPossibleRemainder decides between REMAINDER and OTHER only when no configuration picks
		// the type.
		PaymentMethodType type = checkForConfigDrivenTypes(oPayment);
		if (YFCCommon.isVoid(type)) {
			if (isPossibleRemainder)
				type = PaymentMethodType.REMAINDER;
			else
				type = PaymentMethodType.OTHER;
		}
		return type;
	}

	private void log() {
		if (!logger.isVerboseEnabled())
			return;
		// A null buffer means the listing goes to the logger only.
		log(null);
	}

	private StringBuffer log(StringBuffer sb) {
		verbose(sb, "------------- Payment Methods in Sequence - BEGIN -------------");
		for (int i = 0; i < PaymentMethodType.values().length; i++) {
			PaymentMethodType type = PaymentMethodType.values()[i];
			verbose(sb, "|- " + type.toString());
			for (YFS_Payment oPayment : getPaymentMethodStruct(type)) {
				verbose(sb, "+-- " + oPayment.getPrimaryKey() + " Charge Sequence: " + oPayment.getCharge_Sequence()
						+ ", Max: " + oPayment.getMax_Charge_Limit());
			}
		}
		verbose(sb, "------------- Payment Methods in Sequence -  END  -------------");
		return sb;
	}

	private void verbose(StringBuffer sb, String s) {
		// Appends to the buffer when one is given, and always writes to the logger.
		if (null != sb)
			sb.append(s).append('\n');
		logger.verbose(s);
	}

	/**
	 * Move the payments of the Remainder block whose sequence does not exceed
	 * the highest sequence of the Other block into the Other block.
	 */
	private void moveRemainingToOtherIfNecessary() {
		logger.beginTimer("moveRemainingToOtherIfNecessary");
		try {
			PaymentMethodTypeStruct otherStruct = getPaymentMethodStruct(PaymentMethodType.OTHER);
			PaymentMethodTypeStruct remainderStruct = getPaymentMethodStruct(PaymentMethodType.REMAINDER);
			boolean movedAny = false;
			// An empty REMAINDER has lowest 0, so this test passes, but nothing is moved.
			if (otherStruct.getHighestSequence() >= remainderStruct.getLowestSequence()) {
				logger.verbose("Some assumed REMAINDER payments are actually other.  Moving to OTHER block");
				Iterator<YFS_Payment> payItr = remainderStruct.iterator();
				while (payItr.hasNext()) {
					YFS_Payment remainderPayment = payItr.next();
					// REMAINDER is ascending, so the first payment above OTHER's highest ends the
					// move.
					if (remainderPayment.getCharge_Sequence() > otherStruct.getHighestSequence())
						break;
					if (logger.isVerboseEnabled())
						logger.verbose("Moving payment method " + remainderPayment.getPrimaryKey() + " to OTHER group");
					// OTHER's addPayment inserts the payment in order, and payItr.remove keeps
					// REMAINDER's list in step with the iteration.
					otherStruct.addPayment(remainderPayment);
					payItr.remove();
					movedAny = true;
				}
				if (movedAny)
					remainderStruct.resetSequences();
			}
		}

		finally {
			logger.endTimer("moveRemainingToOtherIfNecessary");
		}
	}

	/**
	 * For payments already stored or being deleted, other than during init, the payment is first
	 * removed from its group when its type or position may change, then re-added. A null result
	 * means the payment stays where it is, or stays removed when deleted.
	 */
	private void registerPaymentMethod(YFS_Payment oPayment, boolean isInitial, boolean isChargeSequenceSet,
			boolean isAmountPassed, boolean isDeleted) {
		logger.beginTimer("registerPaymentMethod");
		try {
			boolean isModification = false;
			YFS_Payment paymentToRegister = oPayment;
			// Every payment gets the card-type configuration flag before it is filed.
			paymentToRegister.setPctEnabled(isCardTypeConfigAllowed);
			// For example, a stored payment during init is not a modification, while a new record
			// being deleted later is one.
			isModification = ((!oPayment.isNewRecord() || isDeleted) && !isInitial);
	
			if (isModification)
				paymentToRegister = registerModifiedPaymentMethod(paymentToRegister, isChargeSequenceSet, isAmountPassed,
						isDeleted);
	
			if (YFCCommon.isVoid(paymentToRegister))
				return;
	
			if (isModification)
				logger.verbose("Re-inserting existing Payment Method into a group, after removing it");
			else if (!isInitial)
				logger.verbose("Inserting a new Payment Method into a group");
	
			registerNewPaymentMethod(paymentToRegister, isInitial, isChargeSequenceSet, isAmountPassed);
		}

		finally {
			logger.endTimer("registerPaymentMethod");
		}
	}

	private void registerNewPaymentMethod(YFS_Payment oPayment, boolean isInitial, boolean isChargeSequenceSet,
			boolean isAmountPassed) {
		logger.beginTimer("registerNewPaymentMethod");
		try {
			// A payment may be REMAINDER in three cases: a later call without an amount, a
			// sequence equal to REMAINDER's start of 99900, or during init a zero limit with no
			// CHARGE transaction. Valid payment type details are required in every case.
			boolean isPossibleRemainderPayment = (!isInitial
					&& !isAmountPassed)
							|| (oPayment.getCharge_Sequence() == PaymentMethodType.REMAINDER
									.getInitialCounterValue())
							|| (isInitial && YFCDoubleUtils.equals(oPayment.getMax_Charge_Limit(), 0)
									&& !hasCharges(oCtx, oPayment));
	
			isPossibleRemainderPayment &= YFSPaymentCommon.isValidPaymentTypeDetails(oCtx, oPayment);
	
			PaymentMethodType type = getPaymentMethodType(oPayment, isPossibleRemainderPayment);
			if (logger.isVerboseEnabled())
				logger.verbose("Registering payment method " + oPayment.getPrimaryKey() + " as type " + type.toString());
			// Block filing comes first; aggregation can still reject a suspended payment that is
			// already in a block.
			addToList(type, oPayment, isChargeSequenceSet, isInitial);
			addToPaymentMethodAggregationList(oPayment, true);
		}

		finally {
			logger.endTimer("registerNewPaymentMethod");
		}
	}

	private boolean hasCharges(YFSContext ctx, YFS_Payment oPayment) {
		List<YFS_Charge_Transaction> chargeTranList = oPayment.getChargeTransactionDetailList();
		// True as soon as any charge transaction has type CHARGE.
		for (YFS_Charge_Transaction oCharge : chargeTranList) {
			if (YFCObject.equals(oCharge.getCharge_Type(), "CHARGE"))
				return true;
		}
		return false;
	}

	private YFS_Payment registerModifiedPaymentMethod(YFS_Payment oPayment, boolean isChargeSequenceSet,
			boolean isAmountPassed, boolean isDeleted) {
		logger.beginTimer("registerModifiedPaymentMethod");
		try {
			// This can be null. Removal then works on an empty block that getPaymentMethodStruct
			// creates under the null key.
			PaymentMethodType currentType = findExistingPayment(oPayment);
	
			boolean resetSequences = false;
			boolean removePayment = false;
			YFS_Payment reAddPayment = null;
	
			if (isDeleted) {
				if (logger.isVerboseEnabled())
					logger.verbose("Removing deleted payment method from the tracking struct: " + oPayment.getPrimaryKey());
				removePayment = true;
			} else {
				// A supplied new sequence re-files a REMAINDER payment. For other types except
				// CHARGE_UP_TO_AVAILABLE only the cached ends are refreshed, and
				// CHARGE_UP_TO_AVAILABLE is left as it is.
				if (oPayment.hasAttributeChanged("", "ChargeSequence") && isChargeSequenceSet) {
					if (PaymentMethodType.REMAINDER.equals(currentType)) {
						removePayment = true;
						reAddPayment = oPayment;
					} else if (!PaymentMethodType.CHARGE_UP_TO_AVAILABLE.equals(currentType))
						resetSequences = true;
				}
				// A changed limit re-files a CHARGE_UP_TO_AVAILABLE payment, so its sequence
				// follows the new limit.
				if (oPayment.hasAttributeChanged("", "MaxChargeLimit")
						&& PaymentMethodType.CHARGE_UP_TO_AVAILABLE.equals(currentType)) {
					removePayment = true;
					reAddPayment = oPayment;
				}
				// Without an amount an OTHER payment is re-filed, and registerNewPaymentMethod may
				// then place it in REMAINDER.
				if (!isAmountPassed && PaymentMethodType.OTHER.equals(currentType)) {
					removePayment = true;
					reAddPayment = oPayment;
				}
				if (isAmountPassed && PaymentMethodType.REMAINDER.equals(currentType)) {
					removePayment = true;
					if (!isChargeSequenceSet)
						oPayment.setCharge_Sequence(0);
					reAddPayment = oPayment;
				}
			}
	
			// Any removal also refreshes the cached ends of the block it left.
			resetSequences |= removePayment;
			if (removePayment)
				removePaymentFromList(oPayment, currentType);
			if (resetSequences)
				getPaymentMethodStruct(currentType).resetSequences();
			return reAddPayment;
		}

		finally {
			logger.endTimer("registerModifiedPaymentMethod");
		}
	}

	private boolean removePaymentFromList(YFS_Payment oPayment, PaymentMethodType type) {

		return getPaymentMethodList(type).remove(oPayment);
	}

	private void setChargeSequence(YFS_Payment oPayment, long newSequence) {
		// For example, 100500 becomes 99999 and -100 becomes 0.
		if (newSequence < MIN_CHARGE_SEQUENCE)
			newSequence = MIN_CHARGE_SEQUENCE;
		if (newSequence > MAX_CHARGE_SEQUENCE)
			newSequence = MAX_CHARGE_SEQUENCE;
		oPayment.setCharge_Sequence(newSequence);
	}

	private void sortStructByChargeSequence(PaymentMethodTypeStruct curStruct) {
		Collections.sort(curStruct.getList(), sequenceSorter);
	}

	PaymentMethodTypeStruct getPaymentMethodStruct(PaymentMethodType type) {
		PaymentMethodTypeStruct struct;
		// Never returns null: an empty block is created and stored, even for a null type.
		if (!groupedPaymentMethodsMap.containsKey(type)) {
			struct = new PaymentMethodTypeStruct(type);
			groupedPaymentMethodsMap.put(type, struct);
		} else {
			struct = groupedPaymentMethodsMap.get(type);
		}
		return struct;
	}

	/**
	 * The grand tender total is reduced by this payment's share only.
	 */
	public void removeAggregatedPaymentMethod(YFS_Payment oPayment) {
		// Does not create missing aggregates, and leaves offline totals unchanged.
		AggregatePaymentMethodTypeStruct oStruct = getAggregatePaymentMethodStruct(getAggregationType(oPayment), false);
		if (oStruct != null) {
			grandTenderTotal -= YFSPaymentCommon.calculateTenderTotal(oPayment);
			oStruct.removePayment(oPayment);
		}
		AggregatePaymentMethodTypeStruct aggregateStruct = getAggregatePaymentMethodStruct(oPayment.getPayment_Type(), false);
		// The bare-type aggregate is reduced only under the same rule that fed it.
		if (aggregateStruct != null && isCardTypeConfigAllowed && !YFCCommon.isVoid(oPayment.getCredit_Card_Type()))
			aggregateStruct.removePayment(oPayment);
	}

	public AggregatePaymentMethodTypeStruct getAggregatePaymentMethodStruct(String aggregatetype) {
		AggregatePaymentMethodTypeStruct struct = getAggregatePaymentMethodStruct(aggregatetype, true);
		return struct;
	}

	AggregatePaymentMethodTypeStruct getAggregatePaymentMethodStruct(String aggregatetype, boolean doCreate) {
		AggregatePaymentMethodTypeStruct struct = null;
		// With doCreate false, an unknown key yields null.
		if (!aggregatePaymentMethodsMap.containsKey(aggregatetype)) {
			if (doCreate) {
				struct = new AggregatePaymentMethodTypeStruct(aggregatetype);
				aggregatePaymentMethodsMap.put(aggregatetype, struct);
			}
		} else {
			struct = aggregatePaymentMethodsMap.get(aggregatetype);
		}
		return struct;
	}

	/**
	 * @param paymentList
	 */
	public boolean recalculateOfflineLimit(List<YFS_Payment> paymentList) {
		// Recomputes an aggregate's offline total when YFSPaymentCommon reports a change for a
		// payment, then pushes the difference to the grand total and the bare-type aggregate.
		boolean recalculationDone = false;
		for (YFS_Payment oPayment : paymentList) {
			if (YFSPaymentCommon.recalculateOfflineTotal(oPayment)) {
				String aggregationType = getAggregationType(oPayment);
				AggregatePaymentMethodTypeStruct struct = getAggregatePaymentMethodStruct(aggregationType);
				double offlineTotal = YFSPaymentCommon.calculateOfflineTotal(oPayment);
				// Adds the shares of the other listed payments, matched by Payment_Key. Payments
				// counted only through setTenderLimit are not in the list, so they drop out of the
				// recomputed total.
				Iterator<YFS_Payment> structPayments = struct.getList().iterator();
				while (structPayments.hasNext()) {
					YFS_Payment structPayment = structPayments.next();
					if (!YFCObject.equals(structPayment.getPayment_Key(), oPayment.getPayment_Key()))
						offlineTotal += YFSPaymentCommon.calculateOfflineTotal(structPayment);
				}
				// For example, a stored 300 with a new share of 120 and others summing to 200
				// gives 320, so diff 20 is added everywhere.
				if (!YFCDoubleUtils.equals(offlineTotal, struct.offlineTotal)) {
					double diff = offlineTotal - struct.offlineTotal;
					grandOfflineTotal += diff;
					struct.offlineTotal += diff;
					recalculationDone = true;
					if (isCardTypeConfigAllowed && !YFCCommon.isVoid(oPayment.getCredit_Card_Type())) {
						AggregatePaymentMethodTypeStruct paymentStruct = getAggregatePaymentMethodStruct(
								oPayment.getPayment_Type());
						paymentStruct.offlineTotal += diff;
					}
				}
			}
		}
		return recalculationDone;
	}
}
