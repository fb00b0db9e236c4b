/*
 * Aggregates the charge transactions of one order, or of one grouping mapped to it (a charge
 * transaction request, an invoice or a pre-settlement group), into running money buckets such as
 * book, authorization, credit, debit, settle and the pending amounts. Each bucket is kept as a
 * plain total and also per in-person filter key. The order constructor loads its buckets, builds
 * child summaries for groupings (each child registers the parent as a property-change listener),
 * then adds asynchronously requested amounts and caps settle. Afterwards the summary listens to
 * its charge transactions, request maps and children and applies the delta of each change. Callers
 * read derived amounts such as getAmountToCharge and getAmountToAuth, or call setPaymentAttributes
 * to set payment statuses on the order and its requests.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.payment.comparator.OMPChargeTransactionRequestSorter;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorInvoiceSorter;
import com.pelmevel.omp.business.payment.struct.OMPPreSettledMappingGroup;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.payment.IOMPChargeSummary;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;
import com.pelmevel.shared.omp.payment.IOMPPaymentStatusManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCPropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * T is the object whose payment status the summary drives: the order header for an order summary,
 * the grouping itself for a child summary. The class is a PropertyChangeListener so that charge
 * transactions, request maps and child summaries can push value changes into it after loading.
 */
public class YFSChargeSummary<T extends IOMPPaymentStatusManager> implements java.beans.PropertyChangeListener, IOMPChargeSummary<T>, Cloneable {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSChargeSummary.class);

	/**
	 * Sum of the credit amounts of the counted charge transactions, read per grouping through
	 * getCredit_Amount(_oGroup); it can go negative through negative credits or unusable
	 * adjustments.
	 */
	private double credit = 0.0;

	/**
	 * Part of credit that comes from transactions whose Hold_Against_Book is "Y";
	 * getAmountToCharge can hand it back to the booked amount instead of reporting it as extra
	 * credit.
	 */
	private double heldCredit = 0.0;

	/*
	 * The value indicating the held credit for which there is pending charge against it.
	 */
	private double pendingChargeHeld = 0.0;

	/**
	 * Sum of transaction debit amounts; for a group other than a request or pre-settlement group
	 * it starts from the group's total required mapped amount instead.
	 */
	private double debit = 0.0;

	/**
	 * Like debit, but only transactions whose debit amount is above zero at load time contribute;
	 * events add their delta while the current debit amount is zero or more.
	 */
	private double positiveDebit = 0.0;
	
	/**
	 * Booked amount; for a request group it comes from the mapped totals, for the order from each
	 * transaction's book amount.
	 */
	private double book = 0.0;

	/**
	 * Postponed amount, summed only from in-person transactions that carry a postponed amount,
	 * plus later PostponedAmount events.
	 */
	private double postpone = 0.0;

	// Value set if ChargeTransactionRequests are used
	private double totalChargeTransactionRequestedBookAmount = 0.0;

	// Sum of the group book amounts before capping against the order book
	private double uncappedChargeTransactionRequestedBookAmount = 0.0;

	/**
	 * Open authorized amount of unexpired authorizations and unexpired charges; FUTURE_AUTH
	 * amounts go to dummyAuth instead.
	 */
	private double auth = 0.0;

	// Value set if ChargeTransactionRequests are used
	private double totalChargeTransactionAuthAmount = 0.0;

	/**
	 * Open authorized amount of FUTURE_AUTH transactions that are kept, that is neither expired
	 * nor due for recreation.
	 */
	private double dummyAuth = 0.0;

	private double settle = 0.0;

	/**
	 * Amount that has been settled with a refund Settlement service.
	 */
	private double refundSettle = 0.0;

	/*
	 * The value indicating the charge amount to pick the auth from.
	 */
	private double pendingChargeFromAuth = 0.0;

	/**
	 * Requested amount of open authorizations, plus requested auth amounts of the payment methods
	 * added by addAsynchAmounts.
	 */
	private double pendingAuth = 0.0;

	/*
	 * Amount from pending reverse auths that have not yet expired.
	 */
	private double pendingReverseAuthNotYetExpired = 0.0;

	// Value set if ChargeTransactionRequests are used
	private double totalChargeTransactionPendingAuthAmount = 0.0;

	/**
	 * Request amount minus credit amount of open charges, plus pending transfer amounts and the
	 * payment methods' requested charges minus requested refunds.
	 */
	private double pendingCharge = 0.0;

	private double deferredCredit = 0.0;

	private double transferIn = 0.0;

	private double transferOut = 0.0;

	/**
	 * Transfer-out amount of the order taken once in the order constructor and not changed
	 * afterwards.
	 */
	private double initialTransferOut = 0.0;

	/**
	 * Part of open consolidated charge requests that exceeds the negative open authorized amount;
	 * subtracted from the amount still to authorize.
	 */
	private double pendingAuthFromConsolChargeRequest = 0.0;

	/**
	 * Sum of the negative request amounts of open authorizations that carry an Authorization_Id,
	 * so the value is zero or below while reversals are pending.
	 */
	private double pendingReverseAuth = 0.0;

	/**
	 * Only stored and returned through setRemainingAmount and getRemainingAmount; no computation
	 * here reads it.
	 */
	private double dRemainingAmount = 0.0;

	//Date for the next run of the order by RequestCollection
	private YTimestamp nextRecheckDate = null;
	/**
	 * Earliest authorization expiration among the counted authorizations; getOrderAmounts seeds it
	 * with the high timestamp so that any real date is earlier.
	 */
	private YTimestamp minAuthExprationDate = null;

	final YFS_Order_Header _oOrder;

	/**
	 * Amounts stored in these maps are not used in the computation of buckets.
	 */
	private Map<String, Map<BucketNames, Double>> unusableAmountMap = new HashMap<String, Map<BucketNames, Double>>();
	/**
	 * Unusable amounts of transactions flagged IsUnusuableForDynamicDistribtion in group
	 * summaries, kept apart so that they do not lower this summary's usable buckets.
	 */
	private Map<String, Map<BucketNames, Double>> unusableAmountForOtherCTRsMap = new HashMap<String, Map<BucketNames, Double>>();

	final YFSContext _oEnv;

	/*
	 * Set when the funds were found to be insufficient; drives the AWAIT_PAY_INFO / AWAIT_AUTH status.
	 */
	private boolean insufficientFunds = false;

	/**
	 * Count of open charges: incremented for each open CHARGE loaded and by setOpenCharge,
	 * decremented when a charge closes. isOpenCharge is true only when it is back to zero.
	 */
	private int allChargesClosed = 0;

	/**
	 * Only the order constructors create a manager; group summaries keep null here and use the
	 * parent's manager when they need one.
	 */
	private final OMPReverseAuthorizationManager reverseAuthManager;

	/**
	 * FUTURE_AUTHs of the order that are expired or have to be recreated and may be deleted.
	 */
	private List<YFS_Charge_Transaction> deletableFutureAuths = null;

	/**
	 * Statuses that updateMinRequestPaymentStatus keeps once reached, so a request status cannot
	 * lower them.
	 */
	private static final java.lang.String[] PROTECTED_MIN_PAYMENT_STATUSES = new String[] { "AWAIT_PAY_INFO", "FAILED_CHARGE" };

	/**
	 * Pre-settlement groups keyed by in-person filter key; created only when the order constructor
	 * builds invoice child summaries, otherwise null.
	 */
	private Map<String, OMPPreSettledMappingGroup> preSettledGroupMap;

	/**
	 * Created only by the group constructor; order summaries keep null, so anything that fires
	 * events needs a group summary.
	 */
	private YFCPropertyChangeSupport propertySupport = null;

	private double totalChargeTransactionCreditAmount = 0.0;
	
	private double totalChargeTransactionPendingChargeAmount = 0.0;

	/**
	 * Running sum used when refunds are forced: negative undistributed credits are added as
	 * positive amounts, negative undistributed debits are added as they are.
	 * getNegativePendingDebitCredit reports only the part below zero.
	 */
	private double negativePendingCreditsDebits = 0.0;
	
    /**
     * Outer key is a filter key string such as "InPerson::##::##::Y", inner map holds the bucket
     * amounts for that filter; every bucket update writes here as well as to the plain field.
     */
    private Map<String, Map<BucketNames, Double>> filteredBucketAmtMap = null;
    /**
     * Per-filter negative settle amounts recorded by the order constructor;
     * addFilteredBucketAmountToMap uses them to absorb later positive settle deltas for the same
     * filter.
     */
    private Map<String, Map<BucketNames, Double>> settledAmountPatchMap = null;
	/**
	 * Undistributed cash back per payment key; stays null until a non-zero amount is found.
	 */
	private Map<String, Double> undistributedCashBackAmountMap = null;
	/**
	 * Sum of the negative CashBackAmount deltas received through events; positive deltas are
	 * ignored.
	 */
	private double newCashbackRefund = 0.0;
	/**
	 * Amounts of in-person charges that were applied to not-in-person debits, per bucket;
	 * getAmountToCharge and getAmountToAuth move them between the two in-person filters.
	 */
	private Map<BucketNames, Double> dInPersonChargeDistributedToNotInPersonMap = new HashMap<BucketNames, Double>(4);
	/**
	 * The grouping this summary covers; null for an order summary. Its mapped charge transactions
	 * replace the order's list when the buckets are loaded.
	 */
	final private IOMPChargeTransactionMappableGrouping _oGroup;
	final private T _self;
	final private boolean isForGroup;
	/**
	 * Amount of each transaction already counted in the buckets; event values are compared against
	 * it so that only the not-yet-counted part is applied.
	 */
	private Map<YFS_Charge_Transaction, Double> chargeTranMap = new HashMap<YFS_Charge_Transaction, Double>();
	/**
	 * Child summaries keyed by grouping, filled by createChildSummaries;
	 * getChargeSummaryForGrouping reads it.
	 */
	private Map<IOMPChargeTransactionMappableGrouping, YFSChargeSummary<? extends IOMPChargeTransactionMappableGrouping>> mapChargeTransactionRequestChargeSummaries = new HashMap<IOMPChargeTransactionMappableGrouping, YFSChargeSummary<? extends IOMPChargeTransactionMappableGrouping>>();
	private YFSChargeSummary<YFS_Order_Header> parentChargeSummary = null;

	/**
	 * Flag indicating whether charges are tracked against Charge_Transaction_Requests.
	 */
	private boolean useChargeTransactionRequests = false;

	/**
	 * Flag indicating whether Charge_Transaction_Requests are required by the payment rule.
	 *
	 * If this flag is true, then useChargeTransactionRequests is also true.
	 */
	private boolean useOnlyChargeTransactionRequests = false;
		
	private boolean forceRefund;
	
	/**
	 * Pending amounts of TRANSFER_IN (added) and TRANSFER_OUT (subtracted); getPendingTransferIn
	 * takes it off the order's pending transfer-in.
	 */
	private double pendingTransfer;
	
	/**
	 * Leaves every final reference null; forceRefund is still computed, from the null context and
	 * order.
	 */
	@Deprecated
	private YFSChargeSummary() {
		_oGroup = null;
		_oEnv = null;
		_oOrder = null;
		_self = null;
		isForGroup = false;
		reverseAuthManager = null;
		this.forceRefund = YFSPaymentCommon.forceRefund(_oEnv, _oOrder);
	}
	
	/**
	 * Order summary with request and invoice child summaries enabled; bSynch also adds
	 * asynchronously requested amounts and caps settle against book.
	 */
	public YFSChargeSummary(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			boolean bSynch) {
		this(oEnv, oOrderHeader, true, bSynch);
	}
	
	/**
	 * Full order constructor. The steps run in a fixed order: synchronize payment entities, create
	 * the reverse auth manager, build child summaries, load the order's own buckets, then cap
	 * request totals and settle.
	 */
	public YFSChargeSummary(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			boolean buildRequestSummaries, boolean bSynch) {
		cat.beginTimer("Creating charge summary for ORDER");
		if(cat.isDebugEnabled())
		cat.debug("ObjectKey: " + oOrderHeader.getPrimaryKey());
		try {
			_oOrder = oOrderHeader;
			_self = (T) oOrderHeader;
			_oEnv = oEnv;
			parentChargeSummary = null;
			isForGroup = false;
			YFS_Payment_Rule paymentRule = null;

			// Payment-related entities are synchronized first, because every list read below
			// (payments, charge transactions, requests, invoices) comes from the order.
			YFSPaymentCommon.syncronizePaymentRelatedEntities(oEnv, _oOrder);
			
			// Has to exist before getOrderAmounts, since loading each transaction of an order
			// summary calls getReverseAuthManager().registerChargeTransaction.
			this.reverseAuthManager = new OMPReverseAuthorizationManager(this);
			_oGroup = null;
			
			this.forceRefund = YFSPaymentCommon.forceRefund(_oEnv, _oOrder);

			deletableFutureAuths = new ArrayList<YFS_Charge_Transaction>();
			filteredBucketAmtMap = new HashMap<String, Map<BucketNames, Double>>();
			// Reads the charge transaction list before deleted payment methods are stripped out
			// below.
			initCashBackMap();
			// Without a required payment update no child summaries are built, paymentRule stays
			// null and both request flags stay false.
			if (oOrderHeader.paymentUpdateRequired(oEnv)) {
				removeDeletedChargeTransactionOnOrder();
				// Advanced exchange orders that use deferred credit skip all child summaries and
				// stay out of request mode.
				if (!(_oOrder.isExchangeOrderAdvanced() && YFSChargeUtils.useDeferredCredit())) {
					paymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
					// Request mode needs both the caller's consent and the rule; "only requests"
					// mode additionally needs the rule to require requests, so it implies request
					// mode.
					useChargeTransactionRequests = buildRequestSummaries && paymentRule.isChargeTransactionRequestsEnabled();
					useOnlyChargeTransactionRequests = useChargeTransactionRequests && paymentRule.isChargeTransactionRequestsRequired();

					if (useChargeTransactionRequests) {
						// Requests are sorted in place on the order's list before their summaries
						// are built, so the totals accumulate in sorter order.
						createChildSummaries(oEnv, _oOrder.getChargeTransactionRequestList(), new OMPChargeTransactionRequestSorter());
					}

					// Invoice summaries are built when invoices must not be consolidated, or when
					// the order has requests and the request BC mode is off; && binds tighter than
					// ||, so the request condition is one alternative.
					if (YFSPaymentCommon.preventConsolidationOfInvoices(_oEnv, _oOrder) || (!_oOrder.getChargeTransactionRequestList().isEmpty()) && !YFSPaymentCommon.isBCModeForCtrs()) {
						createChildSummaries(oEnv, _oOrder.getOrderInvoiceList(), new OMPDynamicDistributorInvoiceSorter());

						// One pre-settlement group per in-person value, "Y" and "N", each with its
						// own child summary.
						preSettledGroupMap = new HashMap<String, OMPPreSettledMappingGroup>();
						createPreSettled(oEnv, "Y");
						createPreSettled(oEnv, "N");
					}
				}
			}
			
			// Runs after the children exist, because capRequestTotals below compares their
			// accumulated totals with the book this call loads.
			getOrderAmounts();
			initialTransferOut = _oOrder.getTransferOutAmount();

			// Cap the request totals so the reported metrics reflect the
			// capped numbers and not the uncapped totals
			if (!YFCCommon.isVoid(paymentRule) && YFCCommon.equals(paymentRule.getExternally_Requested_Auth(), "Y")) {
				capRequestTotals();
			}
			
			if (bSynch) {
				addAsynchAmounts();
				// Cap settle against book so that the reported metrics make sense.
				if (!oOrderHeader.isReturn()) {
					// Example: settle 120 and book 100 give 100; for an order that is not in
					// person a settle of -5 also becomes 0, while in-person orders may keep a
					// negative settle.
					double tmpSettle = settle;
					if (oOrderHeader.isInPersonOrder())
						settle = YFCDoubleUtils.min(settle, book);
					else
						settle = YFCDoubleUtils.max(0, YFCDoubleUtils.min(settle, book));

					// Only when the cap changed settle are the per-filter SETTLE entries lowered
					// to their filter's BOOK, so filtered reads agree with the total.
					if (!YFCDoubleUtils.equal(settle, tmpSettle))
					{
						//settle value changed while converting to order level filtered amounts for book and settle must reflect this change at order level
						setFilteredAmountsBetweenBuckets(filteredBucketAmtMap, BucketNames.BOOK, BucketNames.SETTLE, true);


						/* This section checks for a negative amount under settle and
						 * zeros out the negative value for further processing.
						 */
						if(oOrderHeader.getOrderInvoiceList() != null && oOrderHeader.getOrderInvoiceList().size() > 0){
							boolean foundNegativeSettle = false;

							// Missing SETTLE entries are filled with 0 so that every filter map
							// carries the bucket.
							for(Map<BucketNames, Double> map : filteredBucketAmtMap.values()){
								Double d = map.get(BucketNames.SETTLE);
								if(d == null){
									d = 0.0;
									map.put(BucketNames.SETTLE, 0.0);
								}

								if(YFCDoubleUtils.lessThan(d, 0.0)){
									foundNegativeSettle = true;
								}
							}

							foundNegativeSettle = false;

							if(foundNegativeSettle){

								cat.debug("Detected negative settle amount, attempting to resolve...");

								settledAmountPatchMap = new HashMap<String, Map<BucketNames,Double>>();
								//record the negative settle amount of each filter
								for(Map.Entry<String, Map<BucketNames, Double>> filterEntry: filteredBucketAmtMap.entrySet()){

									HashMap<BucketNames, Double> value = new HashMap<BucketNames, Double>();
									Double tmp = filterEntry.getValue().get(BucketNames.SETTLE);
									double settleValue       = YFCCommon.isVoid(tmp) ? 0.0
										: YFCDoubleUtils.greaterThan(tmp.doubleValue(), 0.0) ? 0.0
												: tmp.doubleValue();

												value.put(BucketNames.SETTLE, settleValue);

												settledAmountPatchMap.put(filterEntry.getKey(), value);

												//we only change the original if the recorded amount is different from 0
												if(!YFCDoubleUtils.equal(settleValue, 0.0))
													filterEntry.getValue().put(BucketNames.SETTLE, 0.0);

								}

							}
						}
					}
					
		
				}
			}

		} finally {
			cat.endTimer("Creating charge summary for ORDER");
		}
	}

	/**
	 * Removes the charge transactions of the payment methods deleted from the order
	 * from the order header's charge transaction list.
	 */

	private void removeDeletedChargeTransactionOnOrder() {

		for (Iterator iter = _oOrder.getDeletedPaymentMethodList().iterator(); iter.hasNext();) {
			YFS_Payment oPayment = (YFS_Payment) iter.next();
			List<YFS_Charge_Transaction> chargeTranListOnOrderHdr = _oOrder.getChargeTransactionDetailList();
			List<YFS_Charge_Transaction> removelist = new ArrayList<YFS_Charge_Transaction>();
			if (chargeTranListOnOrderHdr != null) {
				for (YFS_Charge_Transaction ct2 : chargeTranListOnOrderHdr) {
					if (YFCCommon.equals(oPayment.getPayment_Key(), ct2.getPayment_Key()))
						removelist.add(ct2);

				}
			}
			if (removelist.size() > 0) {
				chargeTranListOnOrderHdr.removeAll(removelist);
			}
		}
	}

	/**
	 * Builds the pre-settlement group for one in-person value, stores it under its filter key and
	 * builds its child summary without sorting; the double cast passes this as an order-typed
	 * summary.
	 */
	private void createPreSettled(YFSContext oEnv, String inPerson) {
		String filterKeyString = getFilterKeyString(Filters.InPerson, inPerson);

		final OMPPreSettledMappingGroup value = new OMPPreSettledMappingGroup((YFSChargeSummary<YFS_Order_Header>) (YFSChargeSummary) this, YFCCommon.equals(inPerson, "Y"), filterKeyString);

		preSettledGroupMap.put(filterKeyString, value);

		createChildSummaries(oEnv, Arrays.asList(value), null);
	}

	/**
	 * Group constructor: shares the parent's order and forceRefund, has no reverse auth manager
	 * and loads its buckets from the grouping's mapped transactions.
	 */
	private <R extends IOMPChargeTransactionMappableGrouping> YFSChargeSummary(
			YFSContext oEnv, YFSChargeSummary<YFS_Order_Header> parentSummary,
			R grouping) {
		cat.beginTimer("Creating charge summary for GROUP");
		try {
			_oOrder = parentSummary._oOrder;
			_oEnv = oEnv;
			parentChargeSummary = parentSummary;
			isForGroup = true;
			_self = (T) grouping;
			_oGroup = grouping;
			reverseAuthManager = null;
			this.forceRefund = parentChargeSummary.forceRefund;
			
			// propertySupport has to exist before addPropertyChangeListener at the end of the
			// constructor.
			filteredBucketAmtMap = new HashMap<String, Map<BucketNames, Double>>();
			propertySupport = new YFCPropertyChangeSupport(this);
			deletableFutureAuths = new ArrayList<YFS_Charge_Transaction>();

			// Request mode for a group follows the order's payment update flag; without it the
			// group reads its amounts like a non-request summary.
			if (_oOrder.paymentUpdateRequired(oEnv)) {
				useChargeTransactionRequests = true;
				useOnlyChargeTransactionRequests = parentSummary.useOnlyChargeTransactionRequests;
			}

			// Invoice groupings are prepared for mapping with the parent before getOrderAmounts
			// reads their mapped transactions.
			if (grouping.isGroupTypeInvoice())
				((YFS_Order_Invoice) grouping).initInvoiceForMapping(parentChargeSummary);
			getOrderAmounts();
			// The parent is registered only after loading, so it receives only later changes;
			// createChildSummaries takes the initial totals directly from the new child.
			addPropertyChangeListener(parentChargeSummary);
		} finally {
			cat.endTimer("Creating charge summary for GROUP");
		}
	}

	/**
	 * Sorts the caller's list in place when a sorter is given, builds a child summary for each
	 * grouping and adds its amounts to the parent's request totals. Example: a child with book 50,
	 * auth 30 and credit 30 adds min(50, 60) = 50 to the auth total; PRO_FORMA invoices get no
	 * summary.
	 */
	private <C extends IOMPChargeTransactionMappableGrouping> void createChildSummaries(YFSContext oEnv, List<C> list, Comparator<? super C> sorter) {

		if ((!YFCCommon.isVoid(list)) && !list.isEmpty()) {
			if (!YFCCommon.isVoid(sorter))
				Collections.sort(list, sorter);

			for (C group: list) {

				// Exclude Pro-forma invoices from the dynamic invoice distribution
				if ((!group.isGroupTypeInvoice())
						|| !YFCCommon.equals(((YFS_Order_Invoice) group).getInvoice_Type(), "PRO_FORMA")) {
					YFSChargeSummary<C> requestSummary = new YFSChargeSummary<C>(oEnv, (YFSChargeSummary<YFS_Order_Header>) (YFSChargeSummary) this, group);

					uncappedChargeTransactionRequestedBookAmount += requestSummary.getBookAmount();

					totalChargeTransactionAuthAmount += YFCDoubleUtils.min(requestSummary.getBookAmount(),
							(requestSummary.getAuthAmount() + requestSummary.getCreditAmount()));

					totalChargeTransactionPendingAuthAmount += YFCDoubleUtils.min(requestSummary.getBookAmount(),
							requestSummary.getPendingAuthAmount() + requestSummary.getPendingChargeAmount());

					mapChargeTransactionRequestChargeSummaries.put(group, requestSummary);
				}
			}
		}
	}

	/**
	 * Combined order-or-request constructor: a null request builds an order summary with request
	 * children, a non-null request builds a summary for that request. Unlike the main order
	 * constructor, settle is capped only against book here, without a floor at zero.
	 */
	@Deprecated
	private YFSChargeSummary(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSChargeSummary<YFS_Order_Header> creator, T request,
			boolean buildRequestSummaries, boolean bSynch, boolean forGroup) {
		String timerTraceString = "Creating charge summary for " + ((request == null) ? ("ORDER " + oOrderHeader.getOrder_Header_Key())
				: ("REQUEST " + request.getKey()));
		cat.beginTimer(timerTraceString);
		try {
			_oOrder = oOrderHeader;
			_oEnv = oEnv;
			parentChargeSummary = creator;
			this.forceRefund = YFSPaymentCommon.forceRefund(_oEnv, _oOrder);
			isForGroup = forGroup;
			if (request == null) {
				YFSPaymentCommon.syncronizePaymentRelatedEntities(oEnv, _oOrder);
				this.reverseAuthManager = new OMPReverseAuthorizationManager(this);
				_self = (T) _oOrder;
			} else {
				_self = request;
				reverseAuthManager = null;
			}

			deletableFutureAuths = new ArrayList<YFS_Charge_Transaction>();

			if (oOrderHeader.paymentUpdateRequired(oEnv)) {
				if (request == null) {
					if (!(_oOrder.isExchangeOrderAdvanced() && YFSChargeUtils.useDeferredCredit())) {
						if (cat.isDebugEnabled()) {
							cat.debug("Creating ChargeSummary for Order: " + _oOrder.getOrder_Header_Key());
						}

						if (buildRequestSummaries && YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader).isChargeTransactionRequestsEnabled()) {
							List<YFS_Charge_Transaction_Request> chargeTransactionRequestList = _oOrder.getChargeTransactionRequestList();
							useChargeTransactionRequests = true;

							if (chargeTransactionRequestList.size() > 0) {
								Collections.sort(chargeTransactionRequestList, new OMPChargeTransactionRequestSorter());
								for (YFS_Charge_Transaction_Request charge_Transaction_Request: chargeTransactionRequestList) {
									// Raw call of the group constructor; the new child registers
									// this summary as its listener.
									YFSChargeSummary requestSummary = new YFSChargeSummary(oEnv, this, charge_Transaction_Request);
									uncappedChargeTransactionRequestedBookAmount += requestSummary.getBookAmount();

									totalChargeTransactionAuthAmount += YFCDoubleUtils.min(requestSummary.getBookAmount(),
											(requestSummary.getAuthAmount() + requestSummary.getCreditAmount()));

									totalChargeTransactionPendingAuthAmount += YFCDoubleUtils.min(requestSummary.getBookAmount(),
											(requestSummary.getPendingAuthAmount() + requestSummary.getPendingChargeAmount()));

									mapChargeTransactionRequestChargeSummaries.put(charge_Transaction_Request, requestSummary);
								}
							}
						}

					}

					_oGroup = null;
				} else {
					cat.debug("Creating ChargeSummary for Charge Transaction Request: " + request.getKey());
					useChargeTransactionRequests = true;
					_oGroup = (IOMPChargeTransactionMappableGrouping) request;
				}
			} else {
				_oGroup = null;
			}

			getOrderAmounts();

			// Cap the request totals so the reported metrics reflect the
			// capped numbers and not the uncapped totals
			if (request == null)
				capRequestTotals();

			if (bSynch) {
				addAsynchAmounts();
				double tmpSettle = settle;
				settle = YFCDoubleUtils.min(settle, book);
				if(settle != tmpSettle){
					//settle value changed while converting to order level filtered amounts for book and settle must reflect this change at order level
					setFilteredAmountsBetweenBuckets(filteredBucketAmtMap, BucketNames.BOOK, BucketNames.SETTLE, true);
				}
			}
		} finally {
			cat.endTimer(timerTraceString);
		}
	}

	/**
	 * Clamps each request total into the range zero to the matching order amount. Example: book
	 * 100 and uncapped 130 give 100; pendingAuth 40 with pendingReverseAuth -10 caps pending at
	 * 50; auth 80 with pendingReverseAuth -10 caps auth at 70.
	 */
	private void capRequestTotals() {
		totalChargeTransactionRequestedBookAmount = YFCDoubleUtils.max(
				YFCDoubleUtils.min(book, uncappedChargeTransactionRequestedBookAmount),
				0.0);
		totalChargeTransactionPendingAuthAmount = YFCDoubleUtils.max(
				YFCDoubleUtils.min((pendingAuth - pendingReverseAuth),
						totalChargeTransactionPendingAuthAmount),
				0.0);
		totalChargeTransactionAuthAmount = YFCDoubleUtils.max(
				YFCDoubleUtils.min((auth + pendingReverseAuth),
						totalChargeTransactionAuthAmount),
				0.0);
	}

	/**
	 * Returns null for a grouping without a child summary, such as a PRO_FORMA invoice or any
	 * grouping when no children were built.
	 */
	public <C extends IOMPChargeTransactionMappableGrouping> YFSChargeSummary getChargeSummaryForGrouping(C group) {
		return mapChargeTransactionRequestChargeSummaries.get(group);
	}
	
	public T getChargeSummaryTarget() {
		return _self;
	}
	
	/**
	 * Routes events by source: child summaries go to propertyChangeHandlerForChargeSummary,
	 * request map changes are handled only by group summaries, and every other source is treated
	 * as a charge transaction.
	 */
	public void propertyChange(PropertyChangeEvent ev) {
		if (ev.getSource() instanceof YFSChargeSummary) {
			propertyChangeHandlerForChargeSummary(ev);
		}
		else if (ev.getSource() instanceof YFS_Charge_Transaction_Request_Map) {
			if (_oGroup == null)
				return; // Request map changes are only tracked by group summaries

			YFS_Charge_Transaction_Request_Map source = (YFS_Charge_Transaction_Request_Map) ev
					.getSource();
			YFS_Charge_Transaction oCharge = source.getChargeTransactionDetail();
						
			if (YFCCommon.equals(ev.getPropertyName(), "RequestAmount")
					|| YFCCommon.equals(ev.getPropertyName(), "ProcessedAmount")) {
				IOMPChargeTransactionMappableGrouping mappedGroup = (IOMPChargeTransactionMappableGrouping) source.getMappedGroup();
				// For invoice groupings only ProcessedAmount changes on transactions marked
				// processOrderPaymentsCreated are handled; a closed charge moves the delta from
				// pending charge to credit, a closed authorization refreshes the earliest
				// expiration date. Other events for invoice groupings end here.
				if (mappedGroup.isGroupTypeInvoice()) {
					if (YFCCommon.equals(oCharge.getAttribute("processOrderPaymentsCreated"), "Y")
							&& YFCCommon.equals(ev.getPropertyName(), "ProcessedAmount")) {
						double oldValue = (ev.getOldValue() == null ? 0
								: (Double) ev.getOldValue());
						double newValue = (ev.getNewValue() == null ? 0
								: (Double) ev.getNewValue());
						double delta = newValue - oldValue;
						if (!OMPChargeTransactionHelper.isOpen(oCharge)) {
							if (OMPChargeTransactionHelper.isCharge(oCharge)) {
								credit += delta;
								pendingCharge -= delta;
								addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.CREDIT, delta);
								addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE, -delta);
								
								if (YFCCommon.equals(oCharge.getHold_Against_Book(), "Y")) {
									pendingChargeHeld += delta;
									addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_HELD_CREDIT, delta);
								}
							} else if (OMPChargeTransactionHelper.isAuthorization(oCharge)) {
								updateMinExpDate(oCharge);
								setNextRecheckDate(minAuthExprationDate);
							}
						}
					} else {
						return;
					}
				}
            
				double oldValue = ev.getOldValue() == null ? 0
						: ((Double) ev.getOldValue()).doubleValue();
				final double newValue = ev.getNewValue() == null ? 0
						: ((Double) ev.getNewValue()).doubleValue();
				// The event's old and new values are totals of the request map, so only their
				// difference is applied; a missing value counts as zero.
				double delta = (newValue - oldValue);
				// Did not change the value hence do nothing
				if (YFCDoubleUtils.equal(delta, 0.0))
					return;

				// Unmapped open authorization: the increase is capped at the book still without
				// pending auth, e.g. book 100, pendingAuth 70 and delta 50 give 30. Mapped one:
				// the stored amount is taken off, e.g. delta 50 against 40 stored adds 10 and
				// stores 50.
				if (YFCCommon.equals(ev.getPropertyName(), "RequestAmount") && OMPChargeTransactionHelper.isOpen(oCharge)) {
					if (OMPChargeTransactionHelper.isAuthorization(oCharge)) {
						if (!chargeTranMap.containsKey(oCharge))
							delta = YFCDoubleUtils.min(
									YFCDoubleUtils.max(getBookAmount() - pendingAuth, 0.0), delta);
						else {
							final Double mappedValue = (Double) chargeTranMap.get(oCharge);
							delta -= mappedValue.doubleValue();
							if (YFCDoubleUtils.equal(delta, 0.0))
								return;
							chargeTranMap.put(oCharge, new Double(mappedValue.doubleValue()
									+ delta));
						}

						final double oldPendingAuth = pendingAuth;
						pendingAuth += delta;
						
						addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_AUTH, delta);
						
						// Lets the parent summary move its pending auth request total by the same
						// amount.
						propertySupport.firePropertyChange(BucketNames.PENDING_AUTH.name(), oldPendingAuth, pendingAuth);
					}
				} else if (YFCCommon.equals(ev.getPropertyName(), "ProcessedAmount")) {
					if (OMPChargeTransactionHelper.isAuthorization(oCharge)) {
						boolean sanityCheck = false;
						double oldAuth = auth;

						if (!chargeTranMap.containsKey(oCharge)) {
							// Not yet mapped: cap the change at the amount still open against book
							sanityCheck = true;
							// Example: book 100, auth 60, credit 20 and delta 30 count only 20 of
							// the processed amount.
							delta = YFCDoubleUtils.min(YFCDoubleUtils.max((getBookAmount() - auth - credit), 0), delta);
						} else {
							Double mappedValue = (Double) chargeTranMap.get(oCharge);
							if (propertySupport != null) {
								oldAuth = auth;
								final double newAuth = auth + delta;
								propertySupport.firePropertyChange(BucketNames.AUTHORIZATION.name(), oldAuth, newAuth);
							}
							
							delta -= mappedValue.doubleValue();
							if (propertySupport != null) {
								oldAuth = auth;
								final double newAuth = auth + delta;
								propertySupport.firePropertyChange(BucketNames.AUTHORIZATION.name(), oldAuth, newAuth);								
							}
							
							// we should still fire the above part of the code
							// so that change in propagated upwards
							if (YFCDoubleUtils.equal(delta, 0.0))
								return;
							// The stored amount grows by the applied increment, so a repeated
							// event with the same total adds nothing.
							chargeTranMap.put(oCharge, new Double(mappedValue.doubleValue() + delta));
						}
						
						auth += delta;
						
						addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.AUTHORIZATION, delta);

						if (sanityCheck) {
							// Propagate the capped change to the listeners
							propertySupport.firePropertyChange(BucketNames.AUTHORIZATION.name(), oldAuth, auth);
						}
					} else if (OMPChargeTransactionHelper.isCharge(oCharge)) {
						boolean sanityCheck = false;
						double oldCredit = credit;

						
						if (!chargeTranMap.containsKey(oCharge)) {
							// Not yet mapped: cap the change at the amount still open against book
							sanityCheck = true;
							// Same cap as for authorizations: the book not yet covered by auth or
							// credit, never below zero.
							delta = YFCDoubleUtils.min(YFCDoubleUtils.max((getBookAmount() - auth - credit), 0), delta);
						} else {
							Double mappedValue = (Double) chargeTranMap.get(oCharge);
							if (propertySupport != null) {
								oldCredit = credit;								
								final double newCredit = credit + delta;
								
								propertySupport.firePropertyChange(BucketNames.CREDIT.name(), oldCredit, newCredit);
							}
							
							delta -= mappedValue.doubleValue();
							if (propertySupport != null) {
								oldCredit = credit;
								final double newCredit = credit + delta;
								propertySupport.firePropertyChange(BucketNames.CREDIT.name(), oldCredit, newCredit);
							}
							
							// we should still fire the above part of the code
							// so that change in propagated upwards
							if (YFCDoubleUtils.equal(delta, 0.0))
								return;
							chargeTranMap.put(oCharge, new Double(mappedValue.doubleValue() + delta));
						}
						
						credit += delta;
						
						addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.CREDIT, delta);

						if (sanityCheck) {
							// Propagate the capped change to the listeners
							propertySupport.firePropertyChange(BucketNames.CREDIT.name(), oldCredit, credit);							
						}
					}
				}
			}
		} else {
			// Only these property names change the buckets; any other property of a charge
			// transaction is ignored.
			if (YFCUtils.equals(ev.getPropertyName(), "OpenAuthorizedAmount")
					|| YFCUtils.equals(ev.getPropertyName(), "RequestAmount")
					|| YFCUtils.equals(ev.getPropertyName(), "DebitAmount")
					|| YFCUtils.equals(ev.getPropertyName(), "CreditAmount")
					|| YFCUtils.equals(ev.getPropertyName(), "BookAmount")
					|| YFCUtils.equals(ev.getPropertyName(), "CashBackAmount")
					|| YFCUtils.equals(ev.getPropertyName(), "PostponedAmount")
					|| YFCUtils.equals(ev.getPropertyName(), "UnusuableAmount")
					|| YFCUtils.equals(ev.getPropertyName(), "SettledAmount")
					|| YFCUtils.equals(ev.getPropertyName(), "Status")) {
                // Status events carry status strings, not amounts, so both values are taken as
                // zero for them.
                boolean isForStatus = YFCCommon.equals(ev.getPropertyName(), "Status");
				double oldValue = isForStatus ? 0 : (ev.getOldValue() == null ? 0
						: (Double) ev.getOldValue());
				final double newValue = isForStatus ? 0 : (ev.getNewValue() == null ? 0
						: (Double) ev.getNewValue());
					YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) ev
							.getSource();
				// Marks transactions being processed by an asynchronous request; their status
				// changes are not applied below.
				Boolean asynchRequestProcess = (Boolean) oCharge.getAttribute("asynchRequestProcess");
				
				if(YFCCommon.equals("VOIDED", oCharge.getStatus())){
					return; // VOIDED records are not updated
				}
				
				double delta = (newValue - oldValue);
				/*
				 * Status events carry no amount, so they are processed even with a zero delta
				 */
				if (YFCDoubleUtils.equal(delta, 0.0) && !isForStatus)
					return;
				
				// Moves an unusable amount out of the matching usable bucket into
				// unusableAmountMap. In group summaries, transactions flagged
				// IsUnusuableForDynamicDistribtion go only to the others map and leave the usable
				// bucket as it is; when the transaction already has others entries, the usable
				// bucket is lowered by its accumulated others total after adding the delta.
				if (YFCCommon.equals(ev.getPropertyName(), "UnusuableAmount")) {
					if (OMPChargeTransactionHelper.isAuthorization(oCharge)) {
						//Skip for invoice groups
						if (!(YFCCommon.isVoid(_oGroup)) && _oGroup.isGroupTypeInvoice()) {
							return;
						}
						if (OMPChargeTransactionHelper.isOpen(oCharge)) {
							BucketNames bucketName = BucketNames.PENDING_AUTH;
							if (isForGroup && YFCCommon.equals(oCharge.getAttribute("IsUnusuableForDynamicDistribtion"), "Y")) {
								addUnusableAmountForOthers(bucketName, delta, oCharge);
							} else {
								double tmpDelta = delta;
								if (mapContainsBucket(unusableAmountForOtherCTRsMap, bucketName, oCharge)) {
									addUnusableAmountForOthers(bucketName, delta, oCharge);
									tmpDelta = getFilteredAmountForBucket(unusableAmountForOtherCTRsMap, bucketName, oCharge);
								}
								
								pendingAuth -= tmpDelta;
								addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_AUTH, -tmpDelta);
							}
							if (isForMappableGroup() && isOnlyChargeTransactionRequestMode()) {
							}
							addUnusableAmount(bucketName, delta, oCharge);
						} else {
							BucketNames bucketName = BucketNames.AUTHORIZATION;
							if (isForGroup && YFCCommon.equals(oCharge.getAttribute("IsUnusuableForDynamicDistribtion"), "Y")) {
								addUnusableAmountForOthers(bucketName, delta, oCharge);
							} else {
								double tmpDelta = delta;
								if (mapContainsBucket(unusableAmountForOtherCTRsMap, bucketName, oCharge)) {
									addUnusableAmountForOthers(bucketName, delta, oCharge);
									tmpDelta = getFilteredAmountForBucket(unusableAmountForOtherCTRsMap, bucketName, oCharge);
								}
								auth -= tmpDelta;
								addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.AUTHORIZATION, -tmpDelta);
							}
							
							if (isForMappableGroup() && isOnlyChargeTransactionRequestMode()) {
							}
							addUnusableAmount(bucketName, delta, oCharge);
						}
						// Only order summaries re-cap, because the request totals are capped
						// against the order's own auth and pending auth.
						if (YFCCommon.isVoid(_oGroup)) {
							// A positive unusable change reduces the usable auth, so re-cap the request totals
							if (YFCDoubleUtils.greaterThan(delta, 0.0)) {
								capRequestTotals();
							}
						}
				} else if (OMPChargeTransactionHelper.isCredit(oCharge)) {
					if (OMPChargeTransactionHelper.isOpen(oCharge)) {
						BucketNames bucketName = BucketNames.PENDING_CHARGE;
						if (isForGroup && YFCCommon.equals(oCharge.getAttribute("IsUnusuableForDynamicDistribtion"), "Y")) {
							addUnusableAmountForOthers(bucketName, delta, oCharge);
						} else {
							double tmpDelta = delta;
							if (mapContainsBucket(unusableAmountForOtherCTRsMap, bucketName, oCharge)) {
								addUnusableAmountForOthers(bucketName, delta, oCharge);
								tmpDelta = getFilteredAmountForBucket(unusableAmountForOtherCTRsMap, bucketName, oCharge);
							}

							pendingCharge -= tmpDelta;
							addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE, -tmpDelta);
							
							if (YFCCommon.equals(oCharge.getHold_Against_Book(), "Y")) {
								pendingChargeHeld += tmpDelta;
								addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_HELD_CREDIT, tmpDelta);
							}
						}
						
						addUnusableAmount(bucketName, delta, oCharge);
					} else {
						BucketNames bucketName = BucketNames.CREDIT;
						if (isForGroup && YFCCommon.equals(oCharge.getAttribute("IsUnusuableForDynamicDistribtion"), "Y")) {
							addUnusableAmountForOthers(bucketName, delta, oCharge);
						} else {
							double tmpDelta = delta;
							if (mapContainsBucket(unusableAmountForOtherCTRsMap, bucketName, oCharge)) {
								addUnusableAmountForOthers(bucketName, delta, oCharge);
								tmpDelta = getFilteredAmountForBucket(unusableAmountForOtherCTRsMap, bucketName, oCharge);
							}
							credit -= tmpDelta;
							addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.CREDIT, -tmpDelta);
							if (oCharge != null
									&& YFCObject.equals(oCharge.getHold_Against_Book(), "Y")) {
								addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.HELD_CREDIT, -tmpDelta);			
								heldCredit -= tmpDelta;
							}
						}
						
						addUnusableAmount(bucketName, delta, oCharge);
					}
					// Credits tied to an authorization also lower the pending charge taken from
					// that auth.
					if (!YFCUtils.isVoid(oCharge.getAuthorization_Id())) {
						BucketNames bucketName = BucketNames.PENDING_CHARGE_FROM_AUTH;
						if (isForGroup && YFCCommon.equals(oCharge.getAttribute("IsUnusuableForDynamicDistribtion"), "Y")) {
							addUnusableAmountForOthers(bucketName, delta, oCharge);
						} else {
							double tmpDelta = delta;
							if (mapContainsBucket(unusableAmountForOtherCTRsMap, bucketName, oCharge)) {
								addUnusableAmountForOthers(bucketName, delta, oCharge);
								tmpDelta = getFilteredAmountForBucket(unusableAmountForOtherCTRsMap, bucketName, oCharge);
							}

							pendingChargeFromAuth -= tmpDelta;
							addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE_FROM_AUTH, -tmpDelta);
						}
						
						addUnusableAmount(bucketName, delta, oCharge);
					}
				}
			} else if (YFCUtils.equals(ev.getPropertyName(), "CashBackAmount")) {
				// Only decreases of cash back are recorded, as a negative refund total.
				if (YFCDoubleUtils.lessThan(delta, 0.0)) {
					newCashbackRefund += delta;
				}
			} else if (YFCUtils.equals(ev.getPropertyName(), "OpenAuthorizedAmount")) {
				// FUTURE_AUTH changes move the future auth total; changes on expired
				// authorizations are not counted at all.
				if (YFCCommon.equals(oCharge.getCharge_Type(), "FUTURE_AUTH")) {
					dummyAuth += delta;

					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.DUMMY_AUTH, delta);
					
				} else if (!oCharge.isExpired()) {
					auth += delta;
					
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.AUTHORIZATION, delta);
							
					if (isForMappableGroup() && isOnlyChargeTransactionRequestMode()) {
					}
				}
			} else if (YFCUtils.equals(ev.getPropertyName(), "RequestAmount")) {
				// Request amount changes count only while the transaction is open: authorizations
				// move pending auth, charges move pending charge and its held and from-auth parts.
				if (OMPChargeTransactionHelper.isOpen(oCharge)) {
					if (YFCUtils.equals(oCharge.getCharge_Type(),
							"AUTHORIZATION")) {
						pendingAuth += delta;
						addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_AUTH, delta);
						
						// A negative request on an unexpired authorization with an
						// Authorization_Id is a pending reversal, so it also moves the
						// not-yet-expired reversal total.
						if (YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(),
								0.0) && !YFCCommon.isVoid(oCharge.getAuthorization_Id())
								&& !oCharge.isExpired()) {
							pendingReverseAuthNotYetExpired += delta;
						}
						if (isForMappableGroup() && isOnlyChargeTransactionRequestMode()) {
						}
					} else if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")) {
						pendingCharge += delta;
						addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE, delta);
						
						if (YFCCommon.equals(oCharge.getHold_Against_Book(), "Y")) {
							pendingChargeHeld += delta;
							addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_HELD_CREDIT, delta);
						}
						
						if (!YFCUtils.isVoid(oCharge.getAuthorization_Id())) {
							pendingChargeFromAuth += delta;
							addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE_FROM_AUTH, delta);
						}
						
							
						boolean bOverrideForceRefundForNegativePendingCredits = false;

						if (!(YFCCommon.isVoid(_oEnv)) && !(YFCCommon.isVoid(_oOrder))) {
							bOverrideForceRefundForNegativePendingCredits = YFSPaymentCommon
									.overrideDeferredCreditRefundWithAllowImmRefFromHold(_oEnv, _oOrder);
						}

						// Track negative pending charges on the order when refunds are forced
						if ((forceRefund || bOverrideForceRefundForNegativePendingCredits) && !isForMappableGroup()
								&& YFCDoubleUtils.lessThan(delta, 0.0)) {
							negativePendingCreditsDebits -= delta;
						}
					}
				}

				// Transfers are counted whether open or not; TRANSFER_OUT is stored negated, e.g.
				// a request change of +20 lowers transferOut by 20 while pending charge rises by
				// 20.
				if (YFCUtils.equals(oCharge.getCharge_Type(), "TRANSFER_IN")) {
					transferIn += delta;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.TRANSFER_IN, delta);
					pendingCharge += delta;
					pendingTransfer += delta;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE, delta);
				} else if (YFCUtils.equals(oCharge.getCharge_Type(),
						"TRANSFER_OUT")) {
					transferOut -= delta;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.TRANSFER_OUT, -delta);
					pendingCharge += delta;
					pendingTransfer += delta;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE, delta);
				}

			} else if (YFCUtils.equals(ev.getPropertyName(), "CreditAmount")) {
				// Every credit change lands in credit; transfers and deferred credits also move
				// their own buckets first.
				if (YFCUtils.equals(oCharge.getCharge_Type(), "TRANSFER_IN")) {
					transferIn += delta;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.TRANSFER_IN, delta);
				}
				else if (YFCUtils.equals(oCharge.getCharge_Type(), "TRANSFER_OUT")) {
					transferOut -= delta;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.TRANSFER_OUT, -delta);
				}
				else if (YFCCommon.equals("DEFERRED_CREDIT", oCharge.getCharge_Type())) {
					deferredCredit += delta;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.DEFERRED_CREDIT, delta);
				}
				credit += delta;
				addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.CREDIT, delta);

				if (oCharge != null
						&& YFCObject.equals(oCharge.getHold_Against_Book(), "Y")) {
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.HELD_CREDIT, delta);

					heldCredit += delta;
				}
			} else if(YFCUtils.equals(ev.getPropertyName(), "BookAmount")){
				book += delta;
				addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.BOOK, delta);

			} else if(YFCUtils.equals(ev.getPropertyName(), "PostponedAmount")){
				postpone += delta;
				addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.POSTPONE, delta);

			} else if (isForStatus
					&& ((asynchRequestProcess == null) || !asynchRequestProcess.booleanValue())
					&& (YFCCommon.equals(ev.getNewValue(), "CLOSED") || YFCCommon.equals(ev.getNewValue(), "ERROR"))
					&& YFCCommon.equals(ev.getOldValue(), "OPEN")) {
				if (OMPChargeTransactionHelper.isAuthorization(oCharge)
						&& YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(), 0.0)
						&& !YFCCommon.isVoid(oCharge.getAuthorization_Id())) {
					// The request amount is negative here, so subtracting it brings the reversal
					// total toward zero; e.g. request -25 moves -40 to -15. The stored mapped
					// amount rises by 25.
					pendingReverseAuth -= oCharge.getRequest_Amount();
					if (!(oCharge.isExpired())) {
						pendingReverseAuthNotYetExpired -= oCharge.getRequest_Amount();
						if(chargeTranMap.containsKey(oCharge)){
							final Double d = (Double)chargeTranMap.get(oCharge);
							chargeTranMap.put(oCharge, (d.doubleValue()-oCharge.getRequest_Amount()));
						}
						else
							chargeTranMap.put(oCharge, (0-oCharge.getRequest_Amount()));
					}
				}
				if (OMPChargeTransactionHelper.isCharge(oCharge)) {
					// A closed charge leaves pending charge and the open-charge count drops by
					// one, which isOpenCharge reads for the PAID status.
					pendingCharge -= oCharge.getRequest_Amount();
					setClosedCharge();
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE, -oCharge.getRequest_Amount());
					/*
					 * Initial pendingChargesFromAuth gets populated only for open charge
					 * when request amount>credit amount, but if another credit is consumed
					 * later the difference is negative with the above assumption. Correct it
					 *  [PendingCharge(-100)-Credit(+50)](-50)-Credit(+75)(+25)
					 */
					double pendingCredits = oCharge.getRequest_Amount()-oCharge.getCredit_Amount();
					// Only the uncredited part leaves the from-auth total, e.g. request 100 and
					// credit 60 remove 40, and only while the charge still has an open authorized
					// amount.
					if (!YFCCommon.isVoid(oCharge.getAuthorization_Id()) && !YFCDoubleUtils.equal(oCharge.getOpen_Authorized_Amount(), 0.0)) {
						pendingChargeFromAuth -= pendingCredits;
						addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE_FROM_AUTH, -pendingCredits);
					}
				} else if (OMPChargeTransactionHelper.isAuthorization(oCharge)
						&& !(oCharge.isExpired())) {
					double oldPendingAuth = pendingAuth;
					// The closed authorization's request leaves pending auth; group summaries tell
					// the parent through the PENDING_AUTH event.
					pendingAuth -= oCharge.getRequest_Amount();
					if (propertySupport != null)
						propertySupport.firePropertyChange(BucketNames.PENDING_AUTH.name(), oldPendingAuth, pendingAuth);
					
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_AUTH, -oCharge.getRequest_Amount());
							
					// A positive closed authorization may have an earlier expiration, so the
					// earliest date and the recheck date are refreshed.
					if (YFCDoubleUtils.greaterThanEqualTo(oCharge.getRequest_Amount(), 0.0)) {
						updateMinExpDate(oCharge);
						setNextRecheckDate(minAuthExprationDate);
					}
					// If we Reverse Auth then we need to possibly update Min Date because
					// the previous minimum auth was reversed or charged. Group summaries have no
					// reverse auth manager and ask the order's, which holds the auths.
					else if ((isForGroup ? parentChargeSummary : this).getReverseAuthManager().isAuthReversedOrCharged(oCharge) && (oCharge.getAuthorization_Expiration_Date().equals(minAuthExprationDate))) {
						cat.debug("Resetting min Auth expiration Date because our previous minimum was reversed or charged");
						YTimestamp oldMin = minAuthExprationDate;
						java.util.List<YFS_Charge_Transaction> list = _oOrder.getChargeTransactionDetailList();
						YFS_Charge_Transaction ct;
						// Rescans the order's unexpired, non-open authorizations and future auths
						// for the earliest remaining expiration date.
						for (java.util.Iterator<YFS_Charge_Transaction> iter = list.iterator(); iter.hasNext();) {
							ct = iter.next();
							if (!ct.isExpired() && !OMPChargeTransactionHelper.isOpen(ct) && 
									(OMPChargeTransactionHelper.isAuthorization(ct) || "FUTURE_AUTH".equals(ct.getCharge_Type())) ) {
								updateMinExpDate(ct);
							}
						}
						if (minAuthExprationDate.equals(YTimestamp.getHighTimestamp())) {
							cat.debug("We didn't find a new date to set it to, leaving it as is - " + oldMin + " - for now");
						} else {
							if (cat.isDebugEnabled())
								cat.debug("AuthExpD reevaluated from " + oldMin + " to " + minAuthExprationDate);
							// The previous minimum is restored after logging the reevaluated date
							minAuthExprationDate = oldMin;
						}
					}
				}
			} else if (YFCUtils.equals(ev.getPropertyName(), "DebitAmount")) {
				debit += delta;
				addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.DEBIT, delta);
				
				// The positive debit bucket follows only while the transaction's current debit
				// amount is zero or more.
				if (oCharge.getDebit_Amount() >= 0.0){
					positiveDebit += delta;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.POSITIVE_DEBIT, delta);
				}
			} else if (YFCUtils.equals(ev.getPropertyName(), "SettledAmount")) {
				settle += delta;
				addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.SETTLE, delta);
				
				// REFUND_SETTLEMENT settlements are also tracked apart, so getAmountToAuth can
				// count only settlements that were not refunded.
				if (YFCCommon.equals(oCharge.getCharge_Type(), "REFUND_SETTLEMENT")) {
					refundSettle += delta;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.REFUND_SETTLE, delta);
				}
			}
			}
		}

		
	}

	private void addUnusableAmount(BucketNames bucket, double amount, YFS_Charge_Transaction cTran) {
		addBucketAmountForFilters(unusableAmountMap, cTran, bucket, amount);
	}

	private void addUnusableAmountForOthers(BucketNames bucket, double amount, YFS_Charge_Transaction cTran) {
		addBucketAmountForFilters(unusableAmountForOtherCTRsMap, cTran, bucket, amount);
	}
	
	/**
	 * Applies bucket events from child summaries to this summary's request totals. MIN_DATE lowers
	 * the earliest expiration and the recheck date; BOOK, AUTHORIZATION and PENDING_AUTH deltas
	 * move the matching totals; other buckets leave the totals alone.
	 */
	private void propertyChangeHandlerForChargeSummary(PropertyChangeEvent ev) {
		final YFSChargeSummary<IOMPChargeTransactionMappableGrouping> source = (YFSChargeSummary<IOMPChargeTransactionMappableGrouping>)ev.getSource();
		final BucketNames field = BucketNames.valueOf(ev.getPropertyName());
		if (BucketNames.MIN_DATE.equals(field)) {
			final YTimestamp newDate = (YTimestamp)ev.getNewValue();
			// Only an earlier date is taken, so the parent keeps the earliest expiration of all
			// its children.
			if (newDate.before(minAuthExprationDate)) {
				minAuthExprationDate = newDate;
				setNextRecheckDate(newDate);
			}
			
		} else {
			final double oldValue = ev.getOldValue() == null ? 0 : ((Double) ev.getOldValue()).doubleValue();
			final double newValue = ev.getNewValue() == null ? 0 : ((Double) ev.getNewValue()).doubleValue();
			final double delta = newValue - oldValue;
			
			switch (field) {
				case BOOK:
					uncappedChargeTransactionRequestedBookAmount += delta;
					break;
				case AUTHORIZATION:
					totalChargeTransactionAuthAmount += delta;
					break;
				case PENDING_AUTH:
					totalChargeTransactionPendingAuthAmount += delta;
					break;
			}
		}
		
		YFS_Payment_Rule paymentRule = YFSPaymentCommon.getPaymentRule(_oEnv, _oOrder);
		// When the rule requires requests, the order's remaining amounts are read from these
		// totals, so they are clamped again after every change.
		if (!(YFCCommon.isVoid(paymentRule)) && paymentRule.isChargeTransactionRequestsRequired()) {
			// Re-cap the request totals
			capRequestTotals();
		}
	}
	
	/**
	 * Sets the recheck date ahead of the expiration by the order's safety margin in days, applied
	 * as seconds; e.g. a 2-day margin gives an offset of -172800, while a margin of zero or less
	 * uses the expiration date itself.
	 */
	private void setNextRecheckDate(YTimestamp minDate) {
		int iSafeDays = _oOrder.getSafetyMarginForExpiry();
		if (iSafeDays > 0) {
			nextRecheckDate = YTimestamp.newTimestamp(minDate, -1 * iSafeDays * 24 * 3600);
		}
		else {
			nextRecheckDate = YTimestamp.newTimestamp(minDate);
		}
	}

	/**
	 * Shorter overloads pass null for the filter (the plain totals) and false for both held-credit
	 * options.
	 */
	public double getAmountToCharge() {
		return getAmountToCharge(null, false);
	}

	public double getAmountToCharge(String filterKey) {
		return getAmountToCharge(filterKey, false);
	}

	public double getAmountToCharge(String filterKey, boolean bConsiderHeldCredit) {
		return getAmountToCharge(filterKey, bConsiderHeldCredit, false);
	}
	
	/**
	 * Returns debit + settle - credit - pending charge, positive when more is due and negative
	 * when credits exceed it. Example: debit 100, settle 0, credit 30, pending charge 20 give 50.
	 * A filter key reads that filter's buckets, with 0 for a missing one.
	 */
	public double getAmountToCharge(String filterKey, boolean bConsiderHeldCredit, boolean bForRefundOnlyNoHold) {
		double dDebit;
		double dSettle;
		double dCredit;
		double dPendingCharge;
		double dHeldCredit;
		double dBook;
		double dPendingChargeHeld;
		double dPositiveDebit;
		if (filterKey == null) {
			dDebit = debit;
			dSettle = settle;
			dCredit = credit;
			dPendingCharge = pendingCharge;
			dHeldCredit = heldCredit;
			dBook = book;
			dPendingChargeHeld = pendingChargeHeld; 
			dPositiveDebit = positiveDebit;
		} else {
			Map<BucketNames, Double> filterMap = filteredBucketAmtMap.get(filterKey);
			dDebit = filterMap != null && filterMap.get(BucketNames.DEBIT) != null ? filterMap.get(BucketNames.DEBIT) : 0.0;
			dSettle = filterMap != null && filterMap.get(BucketNames.SETTLE) != null ? filterMap.get(BucketNames.SETTLE) : 0.0;
			dCredit = filterMap != null && filterMap.get(BucketNames.CREDIT) != null ? filterMap.get(BucketNames.CREDIT) : 0.0;
			dPendingCharge = filterMap != null && filterMap.get(BucketNames.PENDING_CHARGE) != null ? filterMap.get(BucketNames.PENDING_CHARGE) : 0.0;
			dPendingChargeHeld = filterMap != null && filterMap.get(BucketNames.PENDING_HELD_CREDIT) != null ? filterMap.get(BucketNames.PENDING_HELD_CREDIT) : 0.0;
			dHeldCredit = filterMap != null && filterMap.get(BucketNames.HELD_CREDIT) != null ? filterMap.get(BucketNames.HELD_CREDIT) : 0.0;
			dBook = filterMap != null && filterMap.get(BucketNames.BOOK) != null ? filterMap.get(BucketNames.BOOK) : 0.0;
			dPositiveDebit = filterMap != null && filterMap.get(BucketNames.POSITIVE_DEBIT) != null ? filterMap.get(BucketNames.POSITIVE_DEBIT) : 0.0;
			
			/*
			 * In-person charges that were distributed to not-in-person debits are
			 * moved from the in-person amounts to the not-in-person amounts.
			 */
			if(YFCObject.equals(filterKey, YFSChargeSummary.getFilterKeyString(Filters.InPerson,  "Y"))){
				dDebit += getInPersonChargeDistributedToNotInPerson(BucketNames.DEBIT);
                dPositiveDebit += getInPersonChargeDistributedToNotInPerson(BucketNames.DEBIT);
				dCredit -= getInPersonChargeDistributedToNotInPerson(BucketNames.BOOK);
				dHeldCredit -= getInPersonChargeDistributedToNotInPerson(BucketNames.BOOK);
				dCredit -= getInPersonChargeDistributedToNotInPerson(BucketNames.CREDIT);
				dHeldCredit -= getInPersonChargeDistributedToNotInPerson(BucketNames.CREDIT);						
			}
			
			if(YFCObject.equals(filterKey, YFSChargeSummary.getFilterKeyString(Filters.InPerson,  "N"))){
				dDebit -= getInPersonChargeDistributedToNotInPerson(BucketNames.DEBIT);
				dPositiveDebit -= getInPersonChargeDistributedToNotInPerson(BucketNames.DEBIT);
				dHeldCredit += getInPersonChargeDistributedToNotInPerson(BucketNames.BOOK);
				dCredit += getInPersonChargeDistributedToNotInPerson(BucketNames.CREDIT);
				dHeldCredit += getInPersonChargeDistributedToNotInPerson(BucketNames.CREDIT);
			}
		}
		double dRetVal = dDebit + dSettle - dCredit - dPendingCharge;
		double dPendingChargeNoHold = dPendingCharge - dPendingChargeHeld;
		double dNoHoldCredit = dCredit - dHeldCredit;
		// Held credit not needed for debits is given back up to the unpostponed book. Example:
		// credit 50 all held, no debits, book 80: the base is -50, 50 held is not for debits,
		// min(80, 50) = 50 is added back, result 0.
		if (bConsiderHeldCredit) {
			double heldCreditNotForDebits = dHeldCredit + dPendingChargeHeld - YFCDoubleUtils.max(0,
					(dSettle + dDebit - (dNoHoldCredit + dPendingChargeNoHold)));
			double heldCreditForBook = YFCDoubleUtils.max(0, YFCDoubleUtils.min(
					(dBook - getPostponedAmount(filterKey)), heldCreditNotForDebits));
			dRetVal += heldCreditForBook;
		} else if (bForRefundOnlyNoHold) {
			double totalHoldCredit = (dHeldCredit + dPendingChargeHeld);
			double totalNoHoldCredit = (dNoHoldCredit + dPendingChargeNoHold);
			if(!_oOrder.isDontConsiderPendingCharges())
			totalNoHoldCredit += dPendingChargeNoHold;
			cat.debug("totalHoldCredit : " + totalHoldCredit);
			cat.debug("totalNoHoldCredit : " + totalNoHoldCredit);
			// Without held credit the base result stands; with nothing debited or settled, only
			// the credits without hold count against it.
			if (totalHoldCredit <= 0)
				return dRetVal;
			if ((dSettle + dDebit) <= 0) // Nothing left to apply hold credits against
				return (dSettle + dDebit - totalNoHoldCredit);
			// Held credit first covers the settle and positive debits left after the credits
			// without hold; the remaining held credit can cover the unpostponed book.
			double heldCreditsForDebits = YFCDoubleUtils.min(totalHoldCredit, YFCDoubleUtils.max(0, dSettle + dPositiveDebit - (dNoHoldCredit + dPendingChargeNoHold)));
			double heldCreditNotForDebits = totalHoldCredit - heldCreditsForDebits;
			double heldCreditForBook = YFCDoubleUtils.max(0, YFCDoubleUtils.min(
					(dBook - getPostponedAmount(filterKey)), heldCreditNotForDebits));
			if (cat.isDebugEnabled()){
			cat.debug("dPositiveDebit : " + dPositiveDebit);
			cat.debug("heldCreditsForDebits : " + heldCreditsForDebits);
			cat.debug("heldCreditNotForDebits : " + heldCreditNotForDebits);
			cat.debug("heldCreditForBook : " + heldCreditForBook);
			}
			dRetVal += heldCreditForBook;
		}
		return dRetVal;
	}

	/**
	 * Without a filter the unfiltered amount is returned, computed for request collection.
	 */
	public double getAmountToAuth(String filterKey) {
		// Without a filter, use the unfiltered amount
		if (filterKey == null) {
			return getAmountToAuth();
		}

		return getAmountToAuth(true, false, filterKey);
	}

	public double getAmountToAuth() {
		return getAmountToAuth(true);
	}

	/**
	 * Package-level overload without filter or unusable amounts; bCalculateForRequestCollection
	 * also deducts consolidated charge requests and future auths.
	 */
	double getAmountToAuth(boolean bCalculateForRequestCollection) {
		return getAmountToAuth(bCalculateForRequestCollection, false, null);
	}

	/**
	 *
	 * @return The amount to auth, including the unusable and the partially reversable authorized amounts
	 */
	public double getAmountToReverseAuth() {
		return getAmountToAuth(true, true, null);
	}

	/**
	 * Remaining amount to authorize from the plain totals: max(book, 0) + debit, minus the
	 * postponed part not settled in person, pending auth, max(auth, 0), pending charge and credit.
	 * Settle is not subtracted here, since dSettle is held at zero. Example: book 100, pending
	 * auth 10, auth 50, credit 20 give 20.
	 */
	double getTotalForRemainingAmountToAuth() {
		double dAuth                              = getAuthForRemainingAmount(null);
		double dBook                              = getBookAmount();
		double dPostponed                         = getPostponedAmount(null);
		double  dSettle                  = 0.0;
		double  dRefundSettle                  = getRefundSettleAmount(null);
		double dPendingAuth                       = getPendingAuthForRemainingAmount(null);
		String inPersonFilterKey = getFilterKeyString(Filters.InPerson,  "Y");
		double dSettledAmountIncludedInPostpone   = getSettleAmount(inPersonFilterKey);
		double dDebit                             = debit;
		double dCredit                            = credit;
		double dPendingCharge                     = pendingCharge;
		if (cat.isVerboseEnabled())
			cat.verbose("Method:getAmountToAuth:settledAmountIncludedInPostpone:" + dSettledAmountIncludedInPostpone);
		if (cat.isVerboseEnabled())
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getTotalForRemainingAmountToAuth:getBookForRemainingAmount:" + dBook);
		if (cat.isVerboseEnabled()) 
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getTotalForRemainingAmountToAuth:getPostponedAmount:" + dPostponed);
		if (cat.isVerboseEnabled())
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getTotalForRemainingAmountToAuth:getSettleAmount:" + dSettle);
		if (cat.isVerboseEnabled())
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getTotalForRemainingAmountToAuth:getRefundSettleAmount:" + dRefundSettle);
		if (cat.isVerboseEnabled())
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getTotalForRemainingAmountToAuth:authForRemainingAmount:" + dAuth);
		if (cat.isVerboseEnabled())
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getTotalForRemainingAmountToAuth:getPendingAuthForRemainingAmount:" + dPendingAuth);

		double dRemainingAmountToAuth  = (YFCDoubleUtils.max(dBook, 0.0) + dDebit + dSettle);
		if (cat.isVerboseEnabled())
			cat.verbose("Method:getAmountToAuth:before subtraction:" + dRemainingAmountToAuth);
		dRemainingAmountToAuth = (dRemainingAmountToAuth
				- (dPostponed - dSettledAmountIncludedInPostpone)
				- dPendingAuth - (YFCDoubleUtils.max(dAuth, 0.0))
				- dPendingCharge - dCredit);
		// Regular exchange orders, and advanced ones without deferred credit, also deduct the
		// pending transfer-in not yet covered by this summary's pending transfers.
		if (((_oOrder.isExchangeOrderRegular())
				|| (_oOrder.isExchangeOrderAdvanced() && !(YFSChargeUtils.useDeferredCredit())))
				&& YFCDoubleUtils.greaterThan(_oOrder.getPending_Transfer_In(), 0.0))
			dRemainingAmountToAuth = dRemainingAmountToAuth - getPendingTransferIn();
		if (cat.isVerboseEnabled())
			cat.verbose("Method:getTotalForRemainingAmountToAuth:after subtraction:" + dRemainingAmountToAuth);
		return dRemainingAmountToAuth;
	}

	// Note: This method expects that the Filter has already been processed into a valid filter key 
	//	or is null for the default totals.
	double getAmountToAuth(boolean bCalculateForRequestCollection, boolean bIncludeUnusable, String filterKey) {

		if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getAmountToAuth:bCalculateForRequestCollection:" + bCalculateForRequestCollection);
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getAmountToAuth:bIncludeUnusable:" + bIncludeUnusable);
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getAmountToAuth:filterKey:" + filterKey);
		}
		
		double authForRemainingAmount = getAuthForRemainingAmount(filterKey);
		
		if (cat.isVerboseEnabled())
			cat.verbose("Method:getAmountToAuth:authForRemainingAmount-1:" + authForRemainingAmount);

		// For reversals the unusable authorization amounts and the payment methods' partially
		// reversable amounts are counted as authorized, so the result shows what may be given
		// back.
		if (bIncludeUnusable) {
			// Calculate from auth bucket for Unusable values
			Collection<Map<BucketNames, Double>> unusable = unusableAmountMap.values();
			for (Map<BucketNames, Double> map : unusable) {
				authForRemainingAmount += getAmountForBucket(BucketNames.AUTHORIZATION, map);
				if (isForGroup) {
					unusable = unusableAmountForOtherCTRsMap.values();
					for (Map<BucketNames, Double> map2 : unusable) {
						getAmountForBucket(BucketNames.AUTHORIZATION, map2);
						authForRemainingAmount = getAmountForBucket(BucketNames.AUTHORIZATION, map2);
					}
				}
			}
			authForRemainingAmount += getPartialReversableAmount();
		}
		
		if (cat.isVerboseEnabled())
			cat.verbose("Method:getAmountToAuth:authForRemainingAmount-2:" + authForRemainingAmount);
		if (cat.isVerboseEnabled())
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getAmountToAuth:getBookForRemainingAmount:" + getBookForRemainingAmount(filterKey));
		if (cat.isVerboseEnabled())
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getAmountToAuth:getPostponedAmount:" + getPostponedAmount(filterKey));
		if (cat.isVerboseEnabled())
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getAmountToAuth:getSettleAmount:" + getSettleAmount(filterKey));
		if (cat.isVerboseEnabled())
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getAmountToAuth:getRefundSettleAmount:" + getRefundSettleAmount(filterKey));
		if (cat.isVerboseEnabled())
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getAmountToAuth:getPendingAuthForRemainingAmount:" + getPendingAuthForRemainingAmount(filterKey));
		double dSettledAmountIncludedInPostpone = getSettledAmountIncludedInPostpone(filterKey);

		double dBookForRemainingAmount;
		// In-person orders may keep a negative book; other orders start from a book floored at
		// zero.
		if(_oOrder != null && _oOrder.isInPersonOrder())
			dBookForRemainingAmount = getBookForRemainingAmount(filterKey);
		else
			dBookForRemainingAmount = YFCDoubleUtils.max(getBookForRemainingAmount(filterKey), 0);

		if (cat.isVerboseEnabled())
			cat.verbose("Method:getAmountToAuth:dBookForRemainingAmount:" + dBookForRemainingAmount);

		// For the not-in-person filter, book already covered by in-person credits is taken off,
		// never below zero.
		if (YFCCommon.equals(filterKey, getFilterKeyString(Filters.InPerson,  "N"))){
			double dHeldBookFromInPersonCredit = getInPersonChargeDistributedToNotInPerson(BucketNames.BOOK);
			if (cat.isVerboseEnabled())
				cat.verbose("Method:getAmountToAuth:dHeldBookFromInPersonCredit:" + dHeldBookFromInPersonCredit);	
			if(YFCDoubleUtils.greaterThan(dHeldBookFromInPersonCredit, 0.0)){
				//amt distributed to not inperson credits should be deducted from available amount
				dBookForRemainingAmount = YFCDoubleUtils.max(
						(dBookForRemainingAmount - dHeldBookFromInPersonCredit),
						0.0);		
			}			
		}		
		
		double dCreateAuthAmt = dBookForRemainingAmount
		- (getPostponedAmount(filterKey) - dSettledAmountIncludedInPostpone)
		- (getSettleAmount(filterKey) - getRefundSettleAmount(filterKey))
		- getPendingAuthForRemainingAmount(filterKey)
		- YFCDoubleUtils.max(authForRemainingAmount, 0.0);
		if (cat.isVerboseEnabled())
			cat.verbose("Method:getAmountToAuth:dCreateAuthAmt-1:" + dCreateAuthAmt);

		// Open consolidated charge requests already secure part of the amount, so they are not
		// authorized again.
		if (bCalculateForRequestCollection)
			dCreateAuthAmt -= YFCDoubleUtils.max(getPendingAuthFromConsolChargeRequestAmount(filterKey), 0.0);

		if (cat.isVerboseEnabled())
			cat.verbose("Method:getAmountToAuth:dCreateAuthAmt-2:" + dCreateAuthAmt);
		// Charges beyond the amounts due reduce the amount to authorize
		double dExtraCharges = -getAmountToCharge(filterKey);
		if (cat.isVerboseEnabled())
			cat.verbose("Method:getAmountToAuth:dExtraCharges:" + dExtraCharges);
		if (((_oOrder.isExchangeOrderRegular())
				|| (_oOrder.isExchangeOrderAdvanced() && !(YFSChargeUtils.useDeferredCredit())))
				&& YFCDoubleUtils.greaterThan(_oOrder.getPending_Transfer_In(), 0.0))
			dExtraCharges = dExtraCharges + getPendingTransferIn();

		// Credits beyond debits and settlements (a negative amount to charge) lower the amount to
		// authorize; e.g. 15 extra credit lowers 40 to 25.
		if (YFCDoubleUtils.greaterThan(dExtraCharges, 0.0))
			dCreateAuthAmt -= dExtraCharges;

		// Future auths are deducted only when something is still to authorize, and the result is
		// floored at zero; e.g. 25 with 30 future auth gives 0.
		if (bCalculateForRequestCollection
				&& YFCDoubleUtils.greaterThan(dCreateAuthAmt, 0.0)) {
			dCreateAuthAmt -= getDummyAuthAmount(filterKey);
			dCreateAuthAmt = YFCDoubleUtils.max(dCreateAuthAmt, 0.0);
		}
		if (cat.isVerboseEnabled())
			cat.verbose("Method:getAmountToAuth:dCreateAuthAmt-4:" + dCreateAuthAmt);
		return dCreateAuthAmt;
	}
		
	/**
	 * Returns the in-person settle total for a null or in-person filter and zero otherwise;
	 * callers shrink the postponed deduction by this amount.
	 */
	private double getSettledAmountIncludedInPostpone(String filterKey) {
		double dSettledAmountIncludedInPostpone = 0.0;
        String inPersonFilterKey = getFilterKeyString(Filters.InPerson,  "Y");
		if (filterKey == null || filterKey.equals(inPersonFilterKey)) {
			// First, get settled amount total from inPerson
			dSettledAmountIncludedInPostpone = getSettleAmount(inPersonFilterKey);

		}
		if (cat.isVerboseEnabled())
			cat.verbose("Method:getAmountToAuth:settledAmountIncludedInPostpone:" + dSettledAmountIncludedInPostpone);
		return dSettledAmountIncludedInPostpone;
	}

	private double getAuthForRemainingAmount() {
		return getAuthForRemainingAmount(null);
	}

	private double getPendingAuthForRemainingAmount() {
		return getPendingAuthForRemainingAmount(null);
	}

	private double getBookForRemainingAmount() {
		return getBookForRemainingAmount(null);
	}

	/**
	 * In "only requests" mode the order summary reports the capped request total for any filter
	 * key; group summaries and other modes use their own buckets.
	 */
	private double getAuthForRemainingAmount(String filterKey) {
		if (isOnlyChargeTransactionRequestMode() && !isForMappableGroup())
			return totalChargeTransactionAuthAmount;

		if (filterKey != null) {
			Map<BucketNames, Double> filterMap = filteredBucketAmtMap.get(filterKey);
			return (filterMap != null && filterMap.get(BucketNames.AUTHORIZATION) != null) ? filterMap.get(BucketNames.AUTHORIZATION) : 0;
		}
		
		return (auth);
	}

	private double getPendingAuthForRemainingAmount(String filterKey) {
		if (isOnlyChargeTransactionRequestMode() && !isForMappableGroup())
			return totalChargeTransactionPendingAuthAmount;

		if (filterKey != null) {
			Map<BucketNames, Double> filterMap = filteredBucketAmtMap.get(filterKey);
			return (filterMap != null && filterMap.get(BucketNames.PENDING_AUTH) != null) ? filterMap.get(BucketNames.PENDING_AUTH) : 0;
		}
		
		return (pendingAuth);
	}

	private double getBookForRemainingAmount(String filterKey) {
		if (isOnlyChargeTransactionRequestMode() && !isForMappableGroup())
			return totalChargeTransactionRequestedBookAmount;

		if (filterKey != null) {
			Map<BucketNames, Double> filterMap = filteredBucketAmtMap.get(filterKey);
			return (filterMap != null && filterMap.get(BucketNames.BOOK) != null) ? filterMap.get(BucketNames.BOOK) : 0;
		}
		
		return (book);
	}

	/**
	 * Loads all buckets from scratch: the grouping's mapped transactions for a group summary, the
	 * order's list otherwise. The earliest expiration is reset to the high timestamp first, so the
	 * recheck date is set only when some transaction gave a real date.
	 */
	private void getOrderAmounts() {
		java.util.List<YFS_Charge_Transaction> colCharge = (isForMappableGroup() ? _oGroup.getMappedChargeTransactions() : _oOrder.getChargeTransactionDetailList());

		cat.verbose("# Charge Transactions" + (isForMappableGroup() ? " for Request " : " for Order ") + _self.getPrimaryKey() + ": " + (YFCCommon.isVoid(colCharge) ? "null" : Integer.valueOf(colCharge.size())));

		this.nextRecheckDate = YTimestamp.getHighTimestamp();
		this.minAuthExprationDate = YTimestamp.getHighTimestamp();

		if (!isChargeTransactionRequestMode()) {
			if (_oOrder.isRecreateAuthorizationsSet()) {
				cat.debug("Removing all existing FUTURE_AUTHs from summary");
			} else {
				cat.debug("Removing all expired FUTURE_AUTHs from summary");
			}
		}
		// A group starts from its required mapped total: book for a request, settle for a
		// pre-settlement group, debit for any other group (and positive debit when that total is
		// above zero).
		if (isForMappableGroup()) {
			final IOMPChargeTransactionMappableGrouping chargeSummaryTarget = (IOMPChargeTransactionMappableGrouping)getChargeSummaryTarget();
			if (IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest.equals(chargeSummaryTarget.getGroupType()))
				book = _oGroup.getTotalRequiredChargeTranMapAmount();
			else if (IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.PreSettlement.equals(chargeSummaryTarget.getGroupType()))
				settle = _oGroup.getTotalRequiredChargeTranMapAmount();
			else {
				debit = _oGroup.getTotalRequiredChargeTranMapAmount();
                if(_oGroup.getTotalRequiredChargeTranMapAmount() > 0.0) {
                 positiveDebit = _oGroup.getTotalRequiredChargeTranMapAmount();
                }
            }
				
		}
		
		if (!YFCCommon.isVoid(colCharge)) {
            for (final YFS_Charge_Transaction oCharge : colCharge)
                populateBucketsFromChargeTransaction(oCharge, forceRefund);
        }		
		if (YFCDateUtils.LT(minAuthExprationDate, YTimestamp.getHighTimestamp(), true)) {
			setNextRecheckDate(minAuthExprationDate);
		}
	}

	public void registerChargeTransaction(YFS_Charge_Transaction oCharge) 
	{
		// Intentionally empty
	}
	
	/**
	 * Object.clone copies only the field references, so the bucket maps stay shared with the
	 * original; the expiration date gets its own copy so later changes do not reach the snapshot.
	 */
	@Override
	protected YFSChargeSummary<T> clone() {
		YFSChargeSummary<T> cloneSummary = null;
		
		try {
			cloneSummary = (YFSChargeSummary<T>)super.clone();
			// Since date is a mutable object, we need a separate instance
			cloneSummary.minAuthExprationDate = (YTimestamp)minAuthExprationDate.clone();
		} catch(CloneNotSupportedException ex) {
			cat.error("Clone claims to be not supported.");
		}

		return cloneSummary;
	}
	
	/**
	 * Compares a snapshot taken with clone against the current values and fires one event per
	 * changed bucket and for a changed earliest expiration. Needs propertySupport, which only
	 * group summaries have. Buckets not listed here, such as held credit and refund settle, are
	 * not reported.
	 */
	protected void firePropertChangeEvents(YFSChargeSummary<T> cloneSummary) {
		compareAndFirePropertChangeEvent(BucketNames.CREDIT, cloneSummary.credit, credit);
		compareAndFirePropertChangeEvent(BucketNames.DEBIT, cloneSummary.debit, debit);
		compareAndFirePropertChangeEvent(BucketNames.POSITIVE_DEBIT, cloneSummary.positiveDebit, positiveDebit);
		compareAndFirePropertChangeEvent(BucketNames.BOOK, cloneSummary.book, book);
		compareAndFirePropertChangeEvent(BucketNames.AUTHORIZATION, cloneSummary.auth, auth);
		compareAndFirePropertChangeEvent(BucketNames.DUMMY_AUTH, cloneSummary.dummyAuth, dummyAuth);
		compareAndFirePropertChangeEvent(BucketNames.SETTLE, cloneSummary.settle, settle);
		compareAndFirePropertChangeEvent(BucketNames.PENDING_CHARGE_FROM_AUTH, cloneSummary.pendingChargeFromAuth, pendingChargeFromAuth);
		compareAndFirePropertChangeEvent(BucketNames.PENDING_FROM_CONSOL_CHAR_REQUEST, cloneSummary.pendingAuthFromConsolChargeRequest, pendingAuthFromConsolChargeRequest);
		compareAndFirePropertChangeEvent(BucketNames.PENDING_AUTH, cloneSummary.pendingAuth, pendingAuth);
		compareAndFirePropertChangeEvent(BucketNames.PENDING_CHARGE, cloneSummary.pendingCharge, pendingCharge);
		compareAndFirePropertChangeEvent(BucketNames.DEFERRED_CREDIT, cloneSummary.deferredCredit, deferredCredit);
		compareAndFirePropertChangeEvent(BucketNames.TRANSFER_IN, cloneSummary.transferIn, transferIn);
		compareAndFirePropertChangeEvent(BucketNames.TRANSFER_OUT, cloneSummary.transferOut, transferOut);
		compareAndFirePropertChangeEvent(BucketNames.POSTPONE, cloneSummary.postpone, postpone);
		
		if (!cloneSummary.minAuthExprationDate.equals(minAuthExprationDate)) {
			propertySupport.firePropertyChange(BucketNames.MIN_DATE.name(), cloneSummary.minAuthExprationDate, minAuthExprationDate);
		}
	}
	
	/**
	 * Exact comparison: any difference, however small, fires an event.
	 */
	private void compareAndFirePropertChangeEvent(BucketNames field, double oldValue, double newValue) {
		if (oldValue != newValue)
			propertySupport.firePropertyChange(field.name(), oldValue, newValue);
	}

	/**
	 * Adds the open authorized amount of each authorization of the payment method to auth, as far
	 * as the authorization is unexpired and its amount is not zero.
	 */
	public void repopulateBucketsForResumedPaymentMethod(YFS_Payment oPayment) {
		for (final YFS_Charge_Transaction oCT : oPayment.getChargeTransactionDetailList()) {
			final double filteredAuthAmount = oCT.getOpen_Authorized_Amount(_oGroup);
			if (OMPChargeTransactionHelper.isAuthorization(oCT) && !YFCDoubleUtils.equal(filteredAuthAmount, 0.0)) {
				populateAuthBucket(oCT, filteredAuthAmount);
			}
		}
	}
	
	/**
	 * Adds one charge transaction to the buckets and registers this summary as its listener.
	 * VOIDED transactions are skipped; in non-request mode a FUTURE_AUTH that is expired or due
	 * for recreation is queued for deletion and not counted or tracked.
	 */
	private void populateBucketsFromChargeTransaction(YFS_Charge_Transaction oCharge, boolean forceRefund) {

		if(YFCCommon.equals("VOIDED", oCharge.getStatus())){
			return; // VOIDED records are not considered
		}

		// Amounts are read per grouping, so a group summary counts only the part mapped to its
		// grouping.
		final double filteredAuthAmount = oCharge.getOpen_Authorized_Amount(_oGroup);
		final double filteredCreditAmount  = oCharge.getCredit_Amount(_oGroup);
		final double filteredPendingAmount = oCharge.getRequest_Amount(_oGroup);

		if (!isChargeTransactionRequestMode() && YFCCommon.equals(oCharge.getCharge_Type(), "FUTURE_AUTH")) {
			if (_oOrder.isRecreateAuthorizationsSet() || oCharge.isExpired()) {
				deletableFutureAuths.add(oCharge);
				return;
			} else {
				dummyAuth += filteredAuthAmount;
				addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.DUMMY_AUTH, filteredAuthAmount);
				
				updateMinExpDate(oCharge);
			}
		}

		// From here on, every change to this transaction reaches propertyChange.
		oCharge.addPropertyChangeListener(this);
		// Book, postponed, debit and settle are counted only by the order summary; a group takes
		// its base amount from the mapped totals in getOrderAmounts.
		if (!isForMappableGroup()) {
			book += oCharge.getBook_Amount();
			addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.BOOK, oCharge.getBook_Amount());
			
			if (oCharge.isInPerson()
					&& oCharge.getPostponed_Amount() != null) {
				postpone += oCharge.getPostponed_Amount();
				addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.POSTPONE, oCharge.getPostponed_Amount());
			}

			getReverseAuthManager().registerChargeTransaction(oCharge);
			debit += oCharge.getDebit_Amount();
			addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.DEBIT, oCharge.getDebit_Amount());
			
			if(oCharge.getDebit_Amount()>0.0){
				 positiveDebit += oCharge.getDebit_Amount();
				 addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.POSITIVE_DEBIT, oCharge.getDebit_Amount());
			}
			settle += oCharge.getSettled_Amount();
			addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.SETTLE, oCharge.getSettled_Amount());
			
			if (YFCCommon.equals(oCharge.getCharge_Type(),
					"REFUND_SETTLEMENT")) {
				refundSettle += oCharge.getSettled_Amount();
				addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.REFUND_SETTLE, oCharge.getSettled_Amount());
			}
		}

		credit += filteredCreditAmount;
		addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.CREDIT, filteredCreditAmount);
		
		if (oCharge != null && YFCObject.equals(oCharge.getHold_Against_Book(), "Y")) {
			addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.HELD_CREDIT, filteredCreditAmount);			
			heldCredit += filteredCreditAmount;
		}
			
		// Seeds the counted amount with the credit; for authorizations and charges the pending or
		// authorized amount below replaces it.
		if (!YFCDoubleUtils.equal(filteredCreditAmount, 0.0))
			chargeTranMap.put(oCharge, new Double(filteredCreditAmount));

		boolean bOverrideForceRefundForNegativePendingCredits = false;

		if (!(YFCCommon.isVoid(_oEnv)) && !(YFCCommon.isVoid(_oOrder))) {
			bOverrideForceRefundForNegativePendingCredits = YFSPaymentCommon
					.overrideDeferredCreditRefundWithAllowImmRefFromHold(_oEnv, _oOrder);
		}

		/*
		 * When refunds are forced, track the undistributed negative credits and debits.
		 */
		if ((forceRefund || bOverrideForceRefundForNegativePendingCredits) && !isForMappableGroup()) {
			if (YFCDoubleUtils.lessThan(filteredCreditAmount, 0.0))
			{
				double undistributedCredit = filteredCreditAmount + oCharge.getDistributed_Amount();
				negativePendingCreditsDebits -= undistributedCredit;
			}
			
			if (YFCDoubleUtils.lessThan(oCharge.getDebit_Amount(), 0.0))
			{
				double undistributedDebit = oCharge.getDebit_Amount() - oCharge.getDistributed_Amount();
				negativePendingCreditsDebits += undistributedDebit;
			}
		}

		// Authorizations are not counted by invoice groups. An open one counts as pending when its
		// request is positive, it is not expired, or it has no Authorization_Id.
		if (OMPChargeTransactionHelper.isAuthorization(oCharge)
				&& ((YFCCommon.isVoid(_oGroup))
						|| !_oGroup.isGroupTypeInvoice())) {
			if (OMPChargeTransactionHelper.isOpen(oCharge)) {
				if (YFCDoubleUtils.greaterThan(filteredPendingAmount, 0.0)
						|| !(oCharge.isExpired(true))
						|| YFCCommon.isVoid(oCharge.getAuthorization_Id())) {
					pendingAuth += filteredPendingAmount;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_AUTH, filteredPendingAmount);
					
					chargeTranMap.put(oCharge, new Double(filteredPendingAmount));
				}

				// A negative request with an Authorization_Id is a pending reversal; only
				// unexpired ones count toward the not-yet-expired reversal total.
				if (YFCDoubleUtils.lessThan(filteredPendingAmount, 0.0)
						&& !YFCCommon.isVoid(oCharge.getAuthorization_Id())) {
					pendingReverseAuth += filteredPendingAmount;
					if (!(oCharge.isExpired())) {
						pendingReverseAuthNotYetExpired += filteredPendingAmount;
						chargeTranMap.put(oCharge, new Double(
								filteredPendingAmount));
					}
				}
			}

			if (!YFCDoubleUtils.equal(filteredAuthAmount, 0.0)) {
				populateAuthBucket(oCharge, filteredAuthAmount);
			}
		} else if (OMPChargeTransactionHelper.isCharge(oCharge)) {
			final IOMPPaymentConfiguration pConf = OMPChargeTransactionHelper.getPaymentConfiguration(oCharge);
			// Unexpired charges outside invoice groups also contribute their open authorized
			// amount to auth.
			if (!(oCharge.isExpired())
					&& ((YFCCommon.isVoid(_oGroup))
							|| !_oGroup.isGroupTypeInvoice())) {
				auth += filteredAuthAmount;
				addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.AUTHORIZATION, filteredAuthAmount);
			}

			if (OMPChargeTransactionHelper.isOpen(oCharge)) {
				/*
				 * Initial pendingChargesFromAuth gets populated only for open charge
				 * when request amount>credit amount, but if another credit is consumed
				 * later the difference is negative with the above assumption. Correct it
				 *  [PendingCharge(-100)-Credit(+50)](-50)-Credit(+75)(+25)
				 */
				double pendingCredits = filteredPendingAmount - filteredCreditAmount;
				pendingCharge += pendingCredits;
				addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE, pendingCredits);
				
				if (YFCCommon.equals(oCharge.getHold_Against_Book(), "Y")) {
					pendingChargeHeld += pendingCredits;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_HELD_CREDIT, pendingCredits);
				}
				
				chargeTranMap.put(oCharge, new Double(pendingCredits));

				allChargesClosed++;

				if (!YFCCommon.isVoid(oCharge.getAuthorization_Id())) {
					this.pendingChargeFromAuth += pendingCredits;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE_FROM_AUTH, pendingCredits);
				}
				
				// When the payment configuration allows charge consolidation, an open positive
				// request against a negative open authorized amount yields d = -(request + auth);
				// e.g. request 30 and auth -50 give 20.
				if (((!YFCCommon.isVoid(pConf))
						&& "Y".equalsIgnoreCase(pConf
								.getCharge_Consol_Allowed()))
								&& YFCDoubleUtils.lessThan(filteredAuthAmount, 0.0)
								&& YFCDoubleUtils.greaterThan(filteredPendingAmount, 0.0)) {
					double d = (-1.0 * (filteredPendingAmount + filteredAuthAmount));
					if (YFCDoubleUtils.greaterThan(d, 0.0))
						pendingAuthFromConsolChargeRequest += d;
					addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_FROM_CONSOL_CHAR_REQUEST,  d);
				}
			}
		} else if (YFCUtils.equals(oCharge.getCharge_Type(), "TRANSFER_IN")) {
			// Transfers count credit plus pending as the transfer amount, but only the pending
			// part as pending charge; TRANSFER_OUT stores both with the opposite sign.
			double filteredTransferAmount = filteredCreditAmount + filteredPendingAmount;
			transferIn += filteredTransferAmount;
			pendingCharge += filteredPendingAmount;
			pendingTransfer += filteredPendingAmount;
			
			addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.TRANSFER_IN, filteredTransferAmount);
			addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE, filteredPendingAmount);
		} else if (YFCUtils.equals(oCharge.getCharge_Type(), "TRANSFER_OUT")) {
			double filteredTransferAmount = filteredCreditAmount + filteredPendingAmount;
			transferOut -= filteredTransferAmount;
			pendingCharge -= filteredPendingAmount;
			pendingTransfer -= filteredPendingAmount;
 			
			addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.TRANSFER_OUT, -filteredTransferAmount);
			addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_CHARGE, -filteredPendingAmount);
		} else if (YFCCommon.equals(oCharge.getCharge_Type(), "DEFERRED_CREDIT")) {
			deferredCredit += filteredCreditAmount;
			addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.DEFERRED_CREDIT, filteredCreditAmount);
		}
		checkIfInPersonCreditsGotDistributedToNotInPersonDebits(oCharge);
	}
	

	/**
	 * Counts an unexpired authorization's open amount, stores it as the counted amount and moves
	 * the earliest expiration if it is earlier.
	 */
	private void populateAuthBucket(YFS_Charge_Transaction oCharge, double filteredAuthAmount) {
		if (!(oCharge.isExpired())) {
			auth += filteredAuthAmount;
			addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.AUTHORIZATION, filteredAuthAmount);
			chargeTranMap.put(oCharge, new Double(filteredAuthAmount));

			updateMinExpDate(oCharge);
		}
	}

	private void updateMinExpDate(YFS_Charge_Transaction oCharge) {
		if (YFCDateUtils.LT(oCharge.getAuthorization_Expiration_Date(), minAuthExprationDate, true)) {
			minAuthExprationDate = oCharge.getAuthorization_Expiration_Date();
		}
	}

	/**
	 * Adds the asynchronously requested auth, charge and refund amounts of the
	 * payment methods to the summary.
	 */
	private void addAsynchAmounts() {
		java.util.List payment = _oOrder.getPaymentMethodList();
		for (int i = 0; i < payment.size(); i++) {
			YFS_Payment oPayment = (YFS_Payment) payment.get(i);
			
			oPayment.summarizeAuthAndCharges();
			
			pendingAuth += oPayment.getRequested_Auth_Amount();
			addFilteredBucketAmountToMap(filteredBucketAmtMap, getFilterKeyString(Filters.InPerson,  "N"), BucketNames.PENDING_AUTH, oPayment.getRequested_Auth_Amount(), true);
		
			
			if (isForMappableGroup()) {
				// Keep the parent's pending auth total in step
				parentChargeSummary.totalChargeTransactionPendingAuthAmount += oPayment
						.getRequested_Auth_Amount();
			}
			
			double tmpPendingCharge = pendingCharge;
			pendingCharge += oPayment.getRequested_Charge_Amount();
			pendingCharge -= oPayment.getRequested_Refund_Amount();
			addFilteredBucketAmountToMap(filteredBucketAmtMap, getFilterKeyString(Filters.InPerson,  "N"), BucketNames.PENDING_CHARGE, pendingCharge-tmpPendingCharge, true);
			
			
			boolean bOverrideForceRefundForNegativePendingCredits = false;

			if (!(YFCCommon.isVoid(_oEnv)) && !(YFCCommon.isVoid(_oOrder))) {
				bOverrideForceRefundForNegativePendingCredits = YFSPaymentCommon
						.overrideDeferredCreditRefundWithAllowImmRefFromHold(_oEnv, _oOrder);
			}
			// Subtracting the negated refund adds it, e.g. a requested refund of 25 raises
			// negativePendingCreditsDebits by 25.
			if ((YFSPaymentCommon.forceRefund(_oEnv, _oOrder) || bOverrideForceRefundForNegativePendingCredits) && !isForMappableGroup()){
				negativePendingCreditsDebits -= -oPayment.getRequested_Refund_Amount();
			}

		}
	}

	/**
	 * Only order summaries set order attributes; a group summary logs a warning and changes
	 * nothing.
	 */
	public void setPaymentAttributesForOrder(YFS_Payment_Rule oPaymentRule) {
		if (isForMappableGroup()) {
			cat.warn("setPaymentAttributesForOrder called for YFS_Charge_Transaction_Request.");
			return;
		}
		setPaymentAttributes(oPaymentRule, _oOrder);
	}
	
	/**
	 * Sets the payment status of the order or of one request from the bucket values, and for the
	 * order also the authorization expiration date. Later steps override earlier ones, so the
	 * order of the checks decides the final status.
	 */
	protected void setPaymentAttributes(YFS_Payment_Rule oPaymentRule, IOMPPaymentStatusManager oPayableObject) {
		boolean isRequest = oPayableObject instanceof IOMPChargeTransactionMappableGrouping;
		cat.beginTimer("YFSChargeSummary.setPaymentAttributes: " + (isRequest ? "Request" : "Order"));
		String sTmpPaymentStatus = oPayableObject.getPayment_Status();

		// For an order in request mode, each request's status is set first through its child
		// summary and the order starts from the lowest request status; protected statuses are kept
		// as they are.
		if (!isRequest && isChargeTransactionRequestMode()) {
			// Protected statuses are kept as they are; otherwise start from AUTHORIZED
			String minRequestPaymentStatus = Arrays.asList(PROTECTED_MIN_PAYMENT_STATUSES).contains(sTmpPaymentStatus)
				? sTmpPaymentStatus
				: updateMinRequestPaymentStatus(
					//   Set to Authorized as seed value to determine min status
					"AUTHORIZED", OMPChargeTransactionRequestManager.getRequestStatusList().contains(sTmpPaymentStatus) ? sTmpPaymentStatus : "AUTHORIZED"
				);


			if (cat.isVerboseEnabled()) cat.verbose("Order's PaymentStatus before Processing Requests: " + minRequestPaymentStatus);

			final List<YFS_Charge_Transaction_Request> requests = ((YFS_Order_Header)oPayableObject).getChargeTransactionRequestList();
            for (final YFS_Charge_Transaction_Request request : requests) {
                final YFSChargeSummary<YFS_Charge_Transaction_Request> grouping = (YFSChargeSummary<YFS_Charge_Transaction_Request>) getChargeSummaryForGrouping(
                        request);
                if (!(YFCCommon.isVoid(grouping)))
                    ((YFSChargeSummary) grouping).setPaymentAttributes(oPaymentRule, request);
                minRequestPaymentStatus = updateMinRequestPaymentStatus(minRequestPaymentStatus, request.getPayment_Status());
            }
			if (cat.isVerboseEnabled()) cat.verbose("Order's PaymentStatus after Processing Requests: " + minRequestPaymentStatus);
			if (!YFCCommon.equals(minRequestPaymentStatus, _oOrder.getPayment_Status())) {
				_oOrder.setPayment_Status(minRequestPaymentStatus);
			}
		}

		// Exchange orders waiting for a transfer-in get the high timestamp; others are rechecked
		// at nextRecheckDate.
		if (!isRequest) {
			if ((_oOrder.isExchangeOrderRegular() || _oOrder.isExchangeOrderAdvanced())
					&& YFCDoubleUtils.greaterThan(_oOrder.getPending_Transfer_In(), 0.0))
				_oOrder.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
			else
				_oOrder.setAuthorization_Expiration_Date(nextRecheckDate);
		}
		
		if (insufficientFunds) {
			// A request short of funds waits for an authorization and marks the parent, whose own
			// call then sets AWAIT_PAY_INFO.
			if (isRequest) {
				oPayableObject.setPayment_Status("AWAIT_AUTH");
				parentChargeSummary.insufficientFunds = true;
			} else {
				oPayableObject.setPayment_Status("AWAIT_PAY_INFO");
			}
		}

		// Open authorization requests put the object in AWAIT_AUTH when the rule requires
		// authorization, unless it is already requested or failed.
		if (YFCDoubleUtils.greaterThan(getPendingAuthForRemainingAmount(), 0.0) && !(insufficientFunds)) {
			if (!YFCUtils.equals("REQUESTED_AUTH", sTmpPaymentStatus)
					&& !YFCUtils.equals("FAILED_AUTH", sTmpPaymentStatus)
					&& !YFCUtils.equals("FAILED_CHARGE", sTmpPaymentStatus)) {
				if (YFSPaymentCommon.requiresAuth(oPaymentRule))
					oPayableObject.setPayment_Status("AWAIT_AUTH");
			}
		}
        // Example: book 100, auth 60, no settle, consolidation or postponement give 40; 30 extra
        // credit over debits and settle leaves 10; 10 of future auth leaves 0, so the status
        // becomes AUTHORIZED.
        double needsAuthFor = YFCDoubleUtils.max(0.0, getBookForRemainingAmount())   // capped at 0
                - getAuthForRemainingAmount()             // No need to authorize the amount that has already been authorized
                - (settle - this.refundSettle)                        // settled amounts that were not refunded
                - pendingAuthFromConsolChargeRequest;
        needsAuthFor -= (getPostponedAmount() - getSettledAmountIncludedInPostpone(null));

        // Pending reversals are negative, so subtracting them raises the need; e.g. -15 of
        // reversals leaves 15, and the requests are then not forced to AUTHORIZED.
        double needsAuthForIncludingReversedAuths = needsAuthFor - pendingReverseAuthNotYetExpired; // also count the pending reversals of auths not yet expired
        boolean setPaymentStatusEvenConsideringReversals = true;

        // Credits not used for debits and settlements reduce the amount that still needs an authorization
        double dExtraChargeAvailable = credit - debit - settle;
        // For a request, closed pre-settled transactions linked to its grouping add to the credit
        // still available.
        if (isRequest && !YFCCommon.isVoid(parentChargeSummary.preSettledGroupMap)) {
            for (OMPPreSettledMappingGroup group : parentChargeSummary.preSettledGroupMap.values()) {
                Map<YFS_Charge_Transaction, Double> ctrLinkedValues = group.getCtrLinkedValues(_oGroup);
                if (!YFCCommon.isVoid(ctrLinkedValues)) {
                    for (Map.Entry<YFS_Charge_Transaction, Double> presettleEntry : ctrLinkedValues.entrySet()) {
                        if (!OMPChargeTransactionHelper.isOpen(presettleEntry.getKey())) {
                            dExtraChargeAvailable += presettleEntry.getValue().doubleValue();
                        }
                    }
                }
            }
        }
        // Advanced exchange orders without deferred credit count the pending transfer as available
        // credit: this summary's own pending transfers when both are positive, the order's pending
        // transfer-in otherwise.
        if (_oOrder.isExchangeOrderAdvanced() && !YFSChargeUtils.useDeferredCredit()
                && YFCDoubleUtils.greaterThan(_oOrder.getPending_Transfer_In(), 0.0)
                && YFCDoubleUtils.greaterThan(pendingTransfer, 0.0)) {
            dExtraChargeAvailable += pendingTransfer;
        } else if (_oOrder.isExchangeOrderAdvanced() && !YFSChargeUtils.useDeferredCredit()) {
            dExtraChargeAvailable += _oOrder.getPending_Transfer_In();
        }
        needsAuthFor -= YFCDoubleUtils.max(0.0, dExtraChargeAvailable);
        needsAuthForIncludingReversedAuths -= YFCDoubleUtils.max(0.0, dExtraChargeAvailable);

        // Future auths not covering the amount still needed call for a reauthorization
        if (YFCDoubleUtils.lessThan(dummyAuth, needsAuthFor)
                 && YFCCommon.equals(oPaymentRule.getPostpone_Reauthorization(), "Y"))
                 oPayableObject.setPayment_Status("AWAIT_AUTH");

		needsAuthFor -= dummyAuth;
		needsAuthForIncludingReversedAuths -= dummyAuth;

		if (cat.isDebugEnabled())
			cat.debug("NeedsAuthFor:" + needsAuthFor + ":chargeSummary.book:" + getBookForRemainingAmount()
						+ ":chargeSummary.auth:" + getAuthForRemainingAmount() + ":dExtraChargeAvailable:"
						+ dExtraChargeAvailable + ":chargeSummary.pendingChargeFromAuth:" + pendingChargeFromAuth + ":chargeSummary.FutureAuth:"
						+ dummyAuth);

		// A regular exchange order waiting for a transfer-in stays in AWAIT_AUTH, unless only
		// future auth was needed to cover the amount.
		boolean bDelayScheduleForRegularExchangeOrder = _oOrder.isExchangeOrderRegular()
				&& YFCDoubleUtils.greaterThan(_oOrder.getPending_Transfer_In(), 0.0);

		if (YFCDoubleUtils.lessThanEqualTo(needsAuthFor, 0)) {
			if (bDelayScheduleForRegularExchangeOrder && YFCDoubleUtils.greaterThan(needsAuthFor + dummyAuth, 0.0)) {
				oPayableObject.setPayment_Status("AWAIT_AUTH");
			} else {
				oPayableObject.setPayment_Status("AUTHORIZED");
				// Reversals of auths not yet expired still leave an amount to authorize
				if (YFCDoubleUtils.greaterThan(needsAuthForIncludingReversedAuths, 0.0) )
					setPaymentStatusEvenConsideringReversals = false;
			}
		} else if (bDelayScheduleForRegularExchangeOrder) {
			oPayableObject.setPayment_Status("AWAIT_AUTH");
		}
		

		// A rule that does not require authorization always ends in AUTHORIZED at this point.
		if (!YFSPaymentCommon.requiresAuth(oPaymentRule))
			oPayableObject.setPayment_Status("AUTHORIZED");

		// Requests with a linked grouping leave the order authorized
		if (isRequest && !YFCCommon.isObjectVoid(_oGroup.getLinkedGrouping()))
			_oOrder.setPayment_Status("AUTHORIZED");


		// Order-only final statuses: with nothing booked, an order with invoices or that is not a
		// return becomes AWAIT_PAY_INFO, INVOICED or REQUEST_CHARGE.
		if (!isRequest) {	
			if (((YFCDoubleUtils.lessThanEqualTo(book, 0.0))
					&& ((!YFCDoubleUtils.equal(_oOrder
							.getOrderInvoiceList().size(), 0.0))
							|| !_oOrder.isReturn())) ) {
	
				if (YFSPaymentCommon.requiresCharge(oPaymentRule) && insufficientFunds) {
					oPayableObject.setPayment_Status("AWAIT_PAY_INFO");
				} else if (!this.prioritizeInvoicedOverRequestedCharge()) {
							/*
							 * check if there are any payment methods with pending requested charges or refunds.
							 */
							List<YFS_Payment> paymentMethodList = _oOrder.getPaymentMethodList();
							boolean pendingPayments = false;
		
							if (!(YFCCommon.isVoid(paymentMethodList))) {
								for (YFS_Payment o : paymentMethodList) {
									// Only payment methods that still accept charges and have a
									// requested charge or refund count as pending.
									if (YFCCommon.equals(o.getSuspend_Any_More_Charges(), "N")
											&& (!YFCDoubleUtils.equal(o
													.getRequested_Charge_Amount(), 0.0) || !YFCDoubleUtils
													.equal(o
															.getRequested_Refund_Amount(), 0.0))) {
										cat
												.debug("Order has payment methods with pending requested charge amount.");
										pendingPayments = true;
										break;
									}
								}
							}
		
							if (pendingPayments)
								_oOrder.setPayment_Status("REQUEST_CHARGE");
							else
								_oOrder.setPayment_Status("INVOICED");
						} else {
							oPayableObject.setPayment_Status("INVOICED");
						}
			} 
	
			// PAID needs no book, debits equal to credits, nothing pending, no deferred credit or
			// future auth, no pending transfer-in on advanced exchanges and no open charge
			// counted.
			if (YFCDoubleUtils.greaterThanEqualTo(0D, book)
					&& YFCDoubleUtils.equal(debit, credit)
					&& (!_oOrder.isExchangeOrderAdvanced() || !YFCDoubleUtils.greaterThan(_oOrder
							.getPending_Transfer_In(), 0.0))
							&& YFCDoubleUtils.equal(pendingAuth, 0.0)
							&& YFCDoubleUtils.equal(pendingCharge, 0.0)
							&& YFCDoubleUtils.greaterThanEqualTo(0D, deferredCredit)
							&& YFCDoubleUtils.lessThanEqualTo(dummyAuth, 0.0)
							&& (isOpenCharge())) {
				oPayableObject.setPayment_Status("PAID");
				_oOrder.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
				cat.debug("Setting the Authorization_Expiration_Date to high date");
			}
	
			// With nothing booked and no charge required by the rule, the order is PAID regardless
			// of the other buckets.
			if (YFCDoubleUtils.lessThanEqualTo(book, 0.0)
					&& !YFSPaymentCommon.requiresCharge(oPaymentRule)
					&& YFCDoubleUtils.lessThanEqualTo(dummyAuth, 0.0)){
				oPayableObject.setPayment_Status("PAID");
				_oOrder.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
				cat.debug("Setting the Authorization_Expiration_Date to high date");
			}			
			
			// Settled order statuses mark every request AUTHORIZED, unless pending reversals still
			// leave an amount to authorize.
			if (setPaymentStatusEvenConsideringReversals) {
				if (oPayableObject.getPayment_Status().equals("AUTHORIZED")
						|| oPayableObject.getPayment_Status().equals("INVOICED")
						|| oPayableObject.getPayment_Status().equals("REQUEST_CHARGE")
						|| oPayableObject.getPayment_Status().equals("PAID")) {
					for (final YFS_Charge_Transaction_Request request : ((YFS_Order_Header)oPayableObject).getChargeTransactionRequestList()) {
						request.setPayment_Status("AUTHORIZED");
					}
				}
			}
		}
		// A failed status that the computation above replaced resolves the order's payment
		// exception.
		if (YFCUtils.equals(sTmpPaymentStatus, "FAILED_CHARGE") || YFCUtils.equals(sTmpPaymentStatus, "FAILED_AUTH")) {
			if (!(YFCUtils.equals(oPayableObject.getPayment_Status(), "FAILED_CHARGE")) && !(YFCUtils.equals(oPayableObject.getPayment_Status(), "FAILED_AUTH")))
				YFSPaymentCommon.resolvePaymentException(_oEnv, _oOrder, "CHARGE_FAILED");
		}
		oPayableObject.setIsPaymentStatusSet(true);
		cat.endTimer("YFSChargeSummary.setPaymentAttributes: " + (isRequest ? "Request" : "Order"));
	}

	/**
	 * @return the order's pending transfer-in not covered by the pending transfers of this summary, capped at zero
	 */
	private double getPendingTransferIn() {
		double pendingTransferIn = _oOrder.getPending_Transfer_In();	
		pendingTransferIn -= pendingTransfer;
		return YFCDoubleUtils.max(0.0, pendingTransferIn);
	}

	public OMPReverseAuthorizationManager getReverseAuthManager() {
		return reverseAuthManager;
	}

	/**
	 * Removes the amount to reverse from pending auth, in the total and in the filters of the
	 * authorization to reverse.
	 */
	void addPendingReverseAuthAmount(double d, YFS_Charge_Transaction authToReverse) {
		pendingAuth -= d;
		addBucketAmountForFilters(filteredBucketAmtMap, authToReverse, BucketNames.PENDING_AUTH, -d);
	}

	
	/**
	 * Whether the INVOICED status is preferred over REQUEST_CHARGE, read from the
	 * order rule PRIORITIZE_INVOICED_OVER_ASYNC_REQUEST (default "Y").
	 * @return
	 */
	private boolean prioritizeInvoicedOverRequestedCharge() {

		String ruleValue = "Y";
		try{
			ruleValue = this._oOrder.getOrderRule(_oEnv, "PRIORITIZE_INVOICED_OVER_ASYNC_REQUEST");
		}catch(Exception e){
			if(cat.isDebugEnabled()){
				cat.debug("PRIORITIZE_INVOICED_OVER_ASYNC_REQUEST not found.  Using default logic");
			}
		}


		return (YFCCommon.equals(ruleValue, "Y"));
	}

	/**
	 * Determines the minimum of the two payment statuses; protected statuses are kept.
	 * 
	 * @param previousMinumumPaymentStatus
	 * @param requestPaymentStatus
	 * @return
	 */
	private String updateMinRequestPaymentStatus(String previousMinumumPaymentStatus, String requestPaymentStatus) {
		for (String protectedStatus : PROTECTED_MIN_PAYMENT_STATUSES) {
			if (YFCCommon.equals(previousMinumumPaymentStatus, protectedStatus))
				return previousMinumumPaymentStatus; // Never change protected statuses
		}

		return OMPChargeTransactionRequestManager.getMinRequestPaymentStatus(previousMinumumPaymentStatus, requestPaymentStatus);
	}

  /**
   * True when the order is set to recreate authorizations, nothing is left to authorize, no
   * authorization is pending and the order is AUTHORIZED.
   */
  public boolean isOrderReauthorized() {
	  boolean b = _oOrder.isRecreateAuthorizationsSet() && YFCDoubleUtils.lessThanEqualTo(getAmountToAuth(), 0.0) && YFCDoubleUtils.equal(getPendingAuthAmount(), 0.0) && YFCCommon.equals(_oOrder.getPayment_Status(), "AUTHORIZED");
	  if (cat.isVerboseEnabled())
		  cat.verbose("Does RqCol need to recreate Future_Auths? " + _oOrder.isRecreateAuthorizationsSet() + YFCDoubleUtils.equal(getAmountToAuth(), 0.0) + YFCDoubleUtils.equal(getPendingAuthAmount(), 0.0) + YFCCommon.equals(_oOrder.getPayment_Status(), "AUTHORIZED") + "=" + b);

	  return b;
	}

	/**
	 * Removes the queued future auths from the order's list and deletes them; the list is then set
	 * to null, so a second call returns at once.
	 */
	public void deleteFutureAuths() {
		if (YFCCommon.isVoid(deletableFutureAuths))
			return;
		
		_oOrder.getChargeTransactionDetailList().removeAll(deletableFutureAuths);
		YFSDummyAuthorizationManager.deleteDummyAuthsFromList(_oOrder, deletableFutureAuths);
		deletableFutureAuths = null;
		
		// The summary amounts are not adjusted for the removed authorizations.
	}
	
	public boolean isChargeTransactionRequestMode() {
		return useChargeTransactionRequests;
	}
	
	public boolean isOnlyChargeTransactionRequestMode() {
		return useOnlyChargeTransactionRequests;
	}
	
	public boolean isForMappableGroup() {
		return isForGroup;
	}
	
	public double getCreditAmount() {
		return credit;
	}
	
	public double getDebitAmount() {
		return debit;
	}
	
    public double getPositiveDebitAmount() {return positiveDebit;}
	
	public double getBookAmount() {
		return getBookAmount(null);
	}
	
	/**
	 * Fires before the field changes, so listeners get old and new values; needs propertySupport,
	 * which only group summaries have. A book of exactly zero drops BOOK from every filter, so
	 * filtered reads return 0.
	 */
	void setBookAmount(double b) {
		if (this.book!=b) {
			propertySupport.firePropertyChange(BucketNames.BOOK.name(), this.book, b);
		}
		
		this.book = b;
		
		if (book == 0.0) {
			clearFilteredAmountsForBucket(filteredBucketAmtMap, BucketNames.BOOK);
		}
	}
	
	public double getAuthAmount() {
		return auth;
	}
	
	public double getDummyAuthAmount() {
		return getDummyAuthAmount(null);
	}
	
	public double getSettleAmount() {
		return getSettleAmount(null);
	}
	
	public double getPendingChargeFromAuthAmount() {
		return pendingChargeFromAuth;
	}
	
	public double getPendingAuthAmount() {
		return pendingAuth;
	}
	
	public double getPendingReverseAuthAmount() {
		return pendingReverseAuth;
	}
	
	public double getPendingChargeAmount() {
		return pendingCharge;
	}
	
	public double getDeferredCreditAmount() {
		return deferredCredit;
	}
	
	public double getTransferInAmount() {
		return transferIn;
	}
	
	public double getTransferOutAmount() {
		return transferOut;
	}
	
	public double getInitailTransferOutAmount() {
		return initialTransferOut;
	}

	/**
	 * @return the negative pending credit/debit amount, capped at zero.
	 */
	public double getNegativePendingDebitCredit() {
		return YFCDoubleUtils.min(0.0, negativePendingCreditsDebits);
	}

	public double getPendingAuthFromConsolChargeRequestAmount() {
		return getPendingAuthFromConsolChargeRequestAmount(null);
	}
	
	/**
	 * Sets the total directly and passes the difference to the filters with add false, which makes
	 * the filter entry take the difference as its new value instead of adding it.
	 */
	public void setPendingAuthFromConsolChargeRequestAmount(double d, YFS_Charge_Transaction oCharge) {
		double diff = d-pendingAuthFromConsolChargeRequest;
		pendingAuthFromConsolChargeRequest = d;
		addBucketAmountForFilters(filteredBucketAmtMap, oCharge, BucketNames.PENDING_FROM_CONSOL_CHAR_REQUEST, diff, false);	
	}
	
	public double getPostponedAmount() {
		return getPostponedAmount(null);
	}
	
	public double getRemainingAmount() {
		return this.dRemainingAmount;
	}
	public void setRemainingAmount(double d) {
		this.dRemainingAmount = d;
	}
	
	public boolean isInsufficientFunds() {
		return insufficientFunds;
	}
	public void setIsInsufficientFunds(boolean b) {
		insufficientFunds = b;
	}

	public double getBookAmount(final String filterKey) {
		if (filterKey != null) {
			Map<BucketNames, Double> filterMap = filteredBucketAmtMap.get(filterKey);
			return (filterMap != null && filterMap.get(BucketNames.BOOK) != null) ? filterMap
					.get(BucketNames.BOOK) : 0;
		}
		
		return book;
	}

	public double getDummyAuthAmount(final String filterKey) {
		if (filterKey != null) {
			Map<BucketNames, Double> filterMap = filteredBucketAmtMap.get(filterKey);
			return (filterMap != null && filterMap.get(BucketNames.DUMMY_AUTH) != null) ? filterMap
					.get(BucketNames.DUMMY_AUTH) : 0;
		}
		
		return dummyAuth;
	}

	public double getSettleAmount(final String filterKey) {
		if (filterKey != null) {
			Map<BucketNames, Double> filterMap = filteredBucketAmtMap.get(filterKey);
			return (filterMap != null && filterMap.get(BucketNames.SETTLE) != null) ? filterMap
					.get(BucketNames.SETTLE) : 0;
		}
		
		return settle;
	}

	public double getRefundSettleAmount(final String filterKey) {
		if (filterKey != null) {
			Map<BucketNames, Double> filterMap = filteredBucketAmtMap.get(filterKey);
			return (filterMap != null && filterMap.get(BucketNames.REFUND_SETTLE) != null) ? filterMap
					.get(BucketNames.REFUND_SETTLE) : 0;
		}
		
		return refundSettle;
	}

	public double getPendingAuthFromConsolChargeRequestAmount(String filterKey) {
		if (filterKey != null) {
			Map<BucketNames, Double> filterMap = filteredBucketAmtMap.get(filterKey);
			return (filterMap != null && filterMap.get(BucketNames.PENDING_FROM_CONSOL_CHAR_REQUEST) != null) ? filterMap
					.get(BucketNames.PENDING_FROM_CONSOL_CHAR_REQUEST) : 0;
		}
		
		return pendingAuthFromConsolChargeRequest;
	}

	public double getPostponedAmount(final String filterKey) {
		if (filterKey != null) {
			Map<BucketNames, Double> filterMap = filteredBucketAmtMap.get(filterKey);
			return (filterMap != null && filterMap.get(BucketNames.POSTPONE) != null) ? filterMap
					.get(BucketNames.POSTPONE) : 0;
		}
		
		return postpone;
	}
		
    /**
     * allChargesClosed counts open charges; isOpenCharge is true once every counted open charge
     * has been closed again.
     */
    protected void setOpenCharge() {
        allChargesClosed++;
    }
        
    private void setClosedCharge() {
        allChargesClosed--;
        if (allChargesClosed < 0)
            cat.warn("All Charges Closed count is now negative: " + allChargesClosed);
    }
        
    protected boolean isOpenCharge() {
        return allChargesClosed == 0;
    }

	public final Map<String, OMPPreSettledMappingGroup> getPreSettledGroup() {
		return this.preSettledGroupMap;
	}

	private void addPropertyChangeListener(PropertyChangeListener listener) {
		propertySupport.addPropertyChangeListener(listener);
	}

	private void removePropertyChangeListener(PropertyChangeListener listener) {
		propertySupport.removePropertyChangeListener(listener);
	}

	private boolean hasPropertyChangeListener(PropertyChangeListener listener) {
		return propertySupport.hasPropertyChangeListener(listener);
	}

	/**
	 * Bucket names serve both as keys of the per-filter maps and, through name(), as the property
	 * names of the events child summaries fire.
	 */
	public enum BucketNames {
		CREDIT,
		DEBIT,
		BOOK,
		AUTHORIZATION,
		DUMMY_AUTH,
		SETTLE,
		REFUND_SETTLE,
		PENDING_CHARGE_FROM_AUTH,
		PENDING_AUTH,
		PENDING_CHARGE,
		DEFERRED_CREDIT,
		TRANSFER_IN,
		TRANSFER_OUT,
		PENDING_FROM_CONSOL_CHAR_REQUEST,
		MIN_DATE,
		POSTPONE,
		HELD_CREDIT,
		PENDING_HELD_CREDIT,
		POSITIVE_DEBIT;
	};

    /**
     * Only AUTHORIZATION and CREDIT are supported; any other bucket throws YFCException. With
     * removeUnusable the bucket's unusable amounts of every filter are summed from
     * unusableAmountMap.
     */
    double getBucketValue(BucketNames bucket, boolean removeUnusable) {
		double bucketValue = 0.0;
		switch (bucket) {
			case AUTHORIZATION : bucketValue = getAuthAmount(); break;
			case CREDIT : bucketValue = getCreditAmount(); break;
			default:
				throw new YFCException(bucket.name() + " is not yet supported by this method.");
		}
		
		// Add back the amounts recorded as unusable
		if (removeUnusable && mapContainsBucket(unusableAmountMap, bucket)) {
			bucketValue += getFilteredAmountForBucket(unusableAmountMap, bucket);
		}
		
		return bucketValue;
	}

/**
 * Sums the partially reversable amounts of the order's payment methods.
 * 
 * @return the partially reversable amount of the order
 */
public double getPartialReversableAmount() {
	double partialReversalAmount = 0.0;
	
    for (final YFS_Payment oPayment : _oOrder.getPaymentMethodList()) {
		partialReversalAmount += oPayment.getPartialReversableAmount();
    }
    return partialReversalAmount;
}

	/**
	 * Each amount is recorded once per filter by looping over values(), so with this single filter
	 * every amount lands in exactly one filter key.
	 */
	public enum Filters {
		InPerson,
	};
	
	/**
	 * Adds to existing entries rather than replacing them.
	 */
	private void addBucketAmountForFilters(Map<String, Map<BucketNames, Double>> map,
			YFS_Charge_Transaction cTran, BucketNames bucket, double dAmount) {
		addBucketAmountForFilters(map, cTran, bucket, dAmount, true);
	}

	private void addBucketAmountForFilters(Map<String, Map<BucketNames, Double>> map,
			YFS_Charge_Transaction cTran, BucketNames bucket, double dAmount, boolean add) {
		String sFilter = null;
		
		for (Filters filter : Filters.values()) {
			sFilter = getKeyForChargeAndFilter(cTran, filter);
			
			addFilteredBucketAmountToMap(map, sFilter, bucket, dAmount, add);
		}
	}

	/**
	 * A null transaction or a null In_Person value counts as "N", so every amount lands in the "Y"
	 * or "N" key, e.g. "InPerson::##::##::Y".
	 */
	private static String getKeyForChargeAndFilter(YFS_Charge_Transaction cTran, Filters filter) {
		String sFilter = null;
		switch(filter) {
		case InPerson:
			if (cTran == null) {
				sFilter = null;
			}
			else {
				sFilter = cTran.getIn_Person();
			}
			if (sFilter == null) {
				sFilter = "N";
			}
			break;
			default:
				sFilter = "";
		}
		return getFilterKeyString(filter, sFilter);
	}
	
		/**
		 * Creates the filter's map on first use; with add true an existing entry is summed,
		 * otherwise the amount replaces or creates it. A positive settle delta for the main bucket
		 * map first pays off a negative patch amount: patch -30 and delta 50 leave patch 0 and add
		 * 20.
		 */
		private void addFilteredBucketAmountToMap(
				final Map<String, Map<BucketNames, Double>> map,
				final String filter, final BucketNames bucket,
				double dAmount, boolean add) {
			Map<BucketNames, Double> filterMap = map.get(filter);
			if (filterMap == null) {
				filterMap = new HashMap<BucketNames, Double>();
				map.put(filter, filterMap);
			}
			
			Double bucketAmount = filterMap.get(bucket);
			if (bucketAmount != null && add) {
				if(add){

					if( YFCCommon.equals(filteredBucketAmtMap, map) && 
							!YFCCommon.isVoid(settledAmountPatchMap)  &&  
							BucketNames.SETTLE.equals(bucket)  &&  
							YFCDoubleUtils.greaterThan(dAmount,  0.0)   ){
						Double adjustSettle = settledAmountPatchMap.get(filter).get(bucket);
						if(YFCDoubleUtils.lessThan(adjustSettle, 0.0))
						{
							cat.debug("Adjusting settledAmount now that we recreated settlement records.");
							double adjust =  -adjustSettle;
							adjust = YFCDoubleUtils.min(adjust, dAmount);
							settledAmountPatchMap.get(filter).put(bucket, adjustSettle + adjust);
							dAmount -= adjust;
						}
					}
					
					filterMap.put(bucket, bucketAmount + dAmount);
				}
			} else {
				filterMap.put(bucket, dAmount);
			}
		}

    /**
     * Separator between the filter name and its value in filter keys.
     */
    public static final String YFS_FILTER_KEY_DELIM = "::##::##::";

	/**
	 * This method returns the filter key in the following format:
	 *   EnumerationName::##::##::EnumerationValue
	 * 
	 * @param filter
	 * @param filterValue
	 * @return
	 */
    public static String getFilterKeyString(Filters filter, String filterValue) {
		// A null filter gives a null key; a null value gives the "N" key, matching
		// getKeyForChargeAndFilter.
		if (filter == null)
			return null;

		if (filterValue == null)
			return (filter.name() + YFS_FILTER_KEY_DELIM + "N");
		
		return (filter.name() + YFS_FILTER_KEY_DELIM + filterValue);
	}
	
	/**
	 * Drops the bucket from every filter map, so filtered reads of it return 0.
	 */
	private static void clearFilteredAmountsForBucket(final Map<String, Map<BucketNames, Double>> map, BucketNames bucket) {
		for (String filter: map.keySet()) {
			Map<BucketNames, Double> filterMap = map.get(filter);
			if (filterMap != null) {
				filterMap.remove(bucket);
			}
		}
	}
	
	/**
	 * For each filter, with minimum true the target becomes the source when the source is lower,
	 * e.g. BOOK 80 and SETTLE 100 give SETTLE 80; a missing bucket counts as 0, so a filter
	 * without BOOK gets SETTLE 0 when its SETTLE is positive.
	 */
	private static void setFilteredAmountsBetweenBuckets(Map<String, Map<BucketNames, Double>> map, BucketNames bucketFrom, BucketNames bucketTo, boolean minimum) {
		for (String filter: map.keySet()) {
			Map<BucketNames, Double> filterMap = map.get(filter);
			
			if (filterMap != null) {
				double bucketAmtFrom = 0;
				double bucketAmtTo = 0;
				
				if (filterMap.containsKey(bucketFrom) && filterMap.get(bucketFrom) != null)
					bucketAmtFrom = filterMap.get(bucketFrom);
				
				if (filterMap.containsKey(bucketTo) && filterMap.get(bucketTo) != null)
					bucketAmtTo = filterMap.get(bucketTo);
				
				if ((minimum && YFCDoubleUtils.lessThan(bucketAmtFrom, bucketAmtTo))
						|| (!minimum && YFCDoubleUtils.greaterThan(bucketAmtFrom, bucketAmtTo))) {
					filterMap.put(bucketTo, bucketAmtFrom);
				}
			}
		}
	}
	
	/**
	 * Sums the bucket over every filter key in the map.
	 */
	private static double getFilteredAmountForBucket(Map<String, Map<BucketNames, Double>> map, BucketNames bucket) {
		double fAmount = 0.0;
		for (String filterKey : map.keySet()) {
			fAmount += getFilteredAmountForBucket(map, bucket, filterKey);
		}
		return fAmount;
	}

	/**
	 * Sums the bucket over the filter keys the transaction falls into.
	 */
	private static double getFilteredAmountForBucket(Map<String, Map<BucketNames, Double>> map, BucketNames bucket, YFS_Charge_Transaction oCharge) {
		double fAmount = 0.0;
		
		for (Filters filter : Filters.values()) {
			fAmount += getFilteredAmountForBucket(map, bucket, oCharge, filter);
		}
		return fAmount;
	}
	
	private static double getFilteredAmountForBucket(Map<String, Map<BucketNames, Double>> map, BucketNames bucket, YFS_Charge_Transaction oCharge, Filters filter) {
		String filterKey = getKeyForChargeAndFilter(oCharge, filter);
		
		return getFilteredAmountForBucket(map, bucket, filterKey);
	}
	
	private static double getFilteredAmountForBucket(Map<String, Map<BucketNames, Double>> map, BucketNames bucket, String filterKey) {
		Map<BucketNames, Double> filterMap = map.get(filterKey);
		return getAmountForBucket(bucket, filterMap);
	}
	
	private static double getAmountForBucket(BucketNames bucket, Map<BucketNames, Double> filteredMap) {
		if (filteredMap != null && filteredMap.containsKey(bucket) && filteredMap.get(bucket) != null) {
			return filteredMap.get(bucket);
		}
		return 0.0;
	}

	/**
	 * True when any filter holds a non-null entry for the bucket, even one of zero.
	 */
	private static boolean mapContainsBucket(Map<String, Map<BucketNames, Double>> map, BucketNames bucket) {
		for (String filterKey : map.keySet()) {
			if (mapContainsBucket(map, bucket, filterKey))
				return true;
		}
		
		return false;
	}
	
	private static boolean mapContainsBucket(Map<String, Map<BucketNames, Double>> map, BucketNames bucket, YFS_Charge_Transaction oCharge) {
		for (Filters filter : Filters.values()) {
			String filterKey = getKeyForChargeAndFilter(oCharge, filter);
			if (mapContainsBucket(map, bucket, filterKey))
				return true;
		}
		
		return false;
	}
	
	private static boolean mapContainsBucket(Map<String, Map<BucketNames, Double>> map, BucketNames bucket, String filterKey) {
		Map<BucketNames, Double> filterMap = map.get(filterKey);
		if (filterMap != null && filterMap.containsKey(bucket) && filterMap.get(bucket) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Builds undistributed cash back per payment key: each cash back transaction adds debit minus
	 * distributed, and each open or closed charge subtracts the cash back it charged. Example:
	 * cash back 50 with 10 distributed and a charge with 15 cash back leave 25, in any order.
	 */
	private void initCashBackMap() {
		for (YFS_Charge_Transaction oCharge : _oOrder.getChargeTransactionDetailList()) {
			if (OMPChargeTransactionHelper.isCashBack(oCharge)) {
	            // Undistributed cash back amount of this transaction
	            double undistCBAmount = oCharge.getDebit_Amount()
	                    - oCharge.getDistributed_Amount();
				if (!(YFCDoubleUtils.equal(undistCBAmount, 0.0))) {
					if (undistributedCashBackAmountMap == null) {
						undistributedCashBackAmountMap = new HashMap<String, Double>();
					}
					
					if (undistributedCashBackAmountMap.get(oCharge.getPayment_Key()) != null) {
						undistCBAmount += undistributedCashBackAmountMap.get(oCharge.getPayment_Key()).doubleValue();
					}
					
					undistributedCashBackAmountMap.put(oCharge.getPayment_Key(), undistCBAmount);
				}
			}
			else if (OMPChargeTransactionHelper.isCharge(oCharge) && (OMPChargeTransactionHelper.isOpen(oCharge) || OMPChargeTransactionHelper.isClosed(oCharge))) {
				// cash back already charged reduces the undistributed cash back of the payment
				final Double undistCashBackChargedAmount = oCharge.getCash_Back_Amount();
				if (!YFCCommon.isVoid(undistCashBackChargedAmount)) {
	                double undistCBAmount = 0;
	                if (undistributedCashBackAmountMap == null) {
	                    undistributedCashBackAmountMap = new HashMap<String, Double>();
	                }

	                if (undistributedCashBackAmountMap.get(oCharge.getPayment_Key()) != null)
	                    undistCBAmount = undistributedCashBackAmountMap.get(oCharge.getPayment_Key()).doubleValue();
	                undistCBAmount -= undistCashBackChargedAmount;
	                undistributedCashBackAmountMap.put(oCharge.getPayment_Key(), undistCBAmount);
				}
			}
		}
	}

	/**
	 * This method should be called to reduce the amount in cash back map when
	 * the cash back amount is distributed to other credits by payment method.
	 * 
	 * @param paymentKey
	 */
	public void reduceCashBackMap(String paymentKey) {
		reduceCashBackMap(paymentKey, null);
	}
	
	/**
	 * Lowers the entry by at most its own amount and removes it at zero; e.g. 40 less 15 leaves
	 * 25, 40 less 50 removes it. Nothing happens for a payment without an entry.
	 */
	public void reduceCashBackMap(String paymentKey, Double dAmount) {
		if (paymentKey != null && undistributedCashBackAmountMap != null && undistributedCashBackAmountMap.get(paymentKey) != null) {
			if (dAmount == null) {
				undistributedCashBackAmountMap.remove(paymentKey);
			}
			else {
				Double cbAmount = undistributedCashBackAmountMap.get(paymentKey);
				cbAmount = cbAmount - YFCDoubleUtils.min(dAmount, cbAmount);
				
				if (YFCDoubleUtils.equal(cbAmount, 0.0)) {
					undistributedCashBackAmountMap.remove(paymentKey);
				}
				else {
					undistributedCashBackAmountMap.put(paymentKey, cbAmount);
				}
			}
		}
	}
	
	/**
	 * Releases the negative cash back amounts of the other payment methods of the
	 * same type, as far as the given negative amount covers them.
	 * 
	 * @param paymentKey
	 * @param paymentType
	 * @param dAmount
	 */
	public void reduceCashBackMap(String paymentKey, String paymentType, Double dAmount) {
		if (paymentType != null && dAmount != null && undistributedCashBackAmountMap != null) {
			for (final YFS_Payment payment : _oOrder.getPaymentMethodList()) {
				if(YFCCommon.equals(payment.getPayment_Type(), paymentType)				
				 && !(YFCCommon.equals(payment.getPayment_Key(), paymentKey ))				
				 && undistributedCashBackAmountMap.get(payment.getPayment_Key()) != null) {	
					if(YFCDoubleUtils.lessThan(dAmount, 0.0)){
					Double cbAmount = undistributedCashBackAmountMap.get(payment.getPayment_Key());
					if(YFCDoubleUtils.lessThan(cbAmount, 0.0) && YFCDoubleUtils.lessThanEqualTo(dAmount, cbAmount)) {
					  dAmount = dAmount - cbAmount;
					  undistributedCashBackAmountMap.put(payment.getPayment_Key(), 0.0);
					}
					}
					else{
						return;
					}
				}
			}
		}
	}
	
	public double getCashBackAmount() {
		return getCashBackAmount(null);
	}

	public double getCashBackAmount(String paymentKey) {
		return getCashBackAmount(paymentKey, false);
	}
	
	/**
	 * A null key sums all entries; with others true the entries of all other payments are summed,
	 * but only when the given payment has an entry itself. A missing map gives 0.
	 */
	public double getCashBackAmount(String paymentKey, boolean others) {
		if (undistributedCashBackAmountMap == null) {
			return 0.0;
		}
		
		double dAmount = 0.0;
		
		if (paymentKey == null)
		{
			for (String pKey: undistributedCashBackAmountMap.keySet()) {
				dAmount += undistributedCashBackAmountMap.get(pKey).doubleValue();
			}
		} else {
			if (undistributedCashBackAmountMap.get(paymentKey) != null) {
				if(others){
					for (String pKey: undistributedCashBackAmountMap.keySet()) {
						if (YFCCommon.equals(paymentKey, pKey)) continue;
							dAmount += undistributedCashBackAmountMap.get(pKey).doubleValue();
					}
				}
				else
					dAmount = undistributedCashBackAmountMap.get(paymentKey).doubleValue();
			}
		}
		
		return dAmount;
	}
	
	/**
	 * Clears only the plain future auth total; the DUMMY_AUTH filter entries keep their values.
	 */
	public void resetFutureAuthTotal() {
		this.dummyAuth = 0.0;
	}
	

	/**
	 * Adds to the bucket's existing amount, starting from zero.
	 */
	public void addInPersonChargeDistributedToNotInPerson(BucketNames bucket, double dAmt)
	{
		Double bucketMap = (Double) getInPersonChargeDistributedToNotInPerson(bucket);
		this.dInPersonChargeDistributedToNotInPersonMap.put(bucket, new Double (bucketMap + dAmt));
	}

	private Double getInPersonChargeDistributedToNotInPerson(BucketNames bucket)
	{
		Double bucketMap = (Double) this.dInPersonChargeDistributedToNotInPersonMap.get(bucket);
		if(YFCCommon.isVoid(bucketMap)) bucketMap = new Double(0.0);	
		return bucketMap;
	}

	/**
	 * For a distributed, invoiced, not-in-person transaction, sums the collected amounts of the
	 * invoice's collections whose credits qualify as in-person charges applied to not-in-person
	 * debits, and adds the sum to the DEBIT entry. The parameter debit and the local credit shadow
	 * the fields of the same names; those fields are not touched here.
	 */
	private void checkIfInPersonCreditsGotDistributedToNotInPersonDebits(YFS_Charge_Transaction debit) {
		if (YFCDoubleUtils.equal(debit.getDistributed_Amount(),0.0))
			return;
				
		if (YFCObject.isVoid(debit.getOrder_Invoice_Key()))
			return;

		if(OMPChargeTransactionHelper.isInPerson(debit)) return;
				
		YFS_Order_Invoice oInv =  YFSPaymentCommon.getInvoiceFromOrderHeader(_oEnv, _oOrder, debit.getOrder_Invoice_Key());
		if (oInv == null) return;
			
		double dAmount = 0.0;
			
		Iterator<com.pelmevel.shared.dbi.YFS_Invoice_Collection> ite= (Iterator<YFS_Invoice_Collection>) oInv.getInvoiceCollectionList().iterator();
			
		while (ite.hasNext()) 
		{
			YFS_Invoice_Collection oInvColl = (YFS_Invoice_Collection) ite.next();
			final YFS_Charge_Transaction credit = oInvColl.getChargeTransaction();
			if (credit == null) continue;
			if (YFSPaymentCommon.inPersonChargesGotDistributedToNotInPerson(_oEnv, _oOrder, debit, credit)) 
			{
				dAmount += oInvColl.getAmount_Collected();
			}
				
		}
		addInPersonChargeDistributedToNotInPerson(BucketNames.DEBIT, dAmount);
	}

	/**
	 * Sum of negative cash back changes seen since the summary was built, zero or below.
	 */
	double getNewCashbackRefund()
	{
		return newCashbackRefund;
	}

}
