/*
 * Collects the authorizations, charges, refunds, payment methods and mappable groupings that one
 * mapping validator accepts, then sets them up so a distributor can walk groupings against charge
 * transactions. Callers first register records through the register methods and then call
 * prepareForDistribution. That call sorts the records, replays existing invoice collections, and
 * splits groupings and payment methods into ordered sublists. The distributor then pulls sublists
 * one at a time through the current and next helper methods, while this struct keeps the shared
 * running totals: unmappable amount, tracked book amount, pending transfer-in and the extra
 * payment limit per payment sublist. After mapping, logResults and getXml report the outcome by
 * reading the same collections.
 */
package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.OMPChargeTransactionMappingCommon;
import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorAuthorizationSorter;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorChargeSorter;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorChargeTranRequestSorter;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorChargeTranRequestSorterWithOnlySeq;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorInvoiceCollectionSorter;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorInvoiceSorter;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorPaymentSorter;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorUnmappedAmountSorter;
import com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingConsolidatedValidator;
import com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingInPersonCreditsToNotInPersonDebitsValidator;
import com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingNotInPersonValidator;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.payment.IOMPChargeSummary;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappablePayment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappingValidator;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.omp.payment.OMPDistributionMatchingHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the charge transactions, mappable groupings and payment methods registered for one mapping validator,
 * and walks through them in order while charge transactions are mapped to groupings.
 */
public class OMPChargeTransactionMappingStruct implements IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>, YFSStatusDefns
{
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionMappingStruct.class);

	/**
	 * Every register method consults this validator. The presettled-group lookup that init
	 * triggers also reads it directly, so it must not be null when init runs or that lookup throws
	 * a NullPointerException.
	 */
	private IOMPChargeTransactionMappingValidator _validator = null;
	private YFSContext _oCtx;
	private YFSChargeSummary<YFS_Order_Header> _rootSummary;
	private IOMPRequestCollection _rcInstance;
	/**
	 * Loaded once in init. Its isChargeTransactionRequestsRequired flag decides whether the
	 * tracked book amount is kept at all.
	 */
	private YFS_Payment_Rule _oPaymentRule;

	/**
	 * Passed through to the available-amount calculation for each payment. It changes the computed
	 * extra limit but not which records are registered.
	 */
	private boolean processOrderPaymentsMode = false;

	/**
	 * When true, negative invoices become a mapping group of their own and are matched against
	 * refunds through refundHelper. When false, their total is folded into the unmappable amount
	 * instead.
	 */
	private boolean preventDebitToDebitConsolidation = false;

	/**
	 * @deprecated never populated; only checked for logging in registerChargeTransaction
	 */
	@Deprecated
	private List<String> ignoreAuthId;

	/*source collections*/
	private Map<List<IOMPChargeTransactionMappablePayment>,List<YFS_Charge_Transaction>> authMapByPayment = null;
	private Map<List<IOMPChargeTransactionMappablePayment>,List<YFS_Charge_Transaction>> chargeMapByPayment = null;
	/**
	 * Authorizations land here first. They are later copied into per-payment-sublist buckets in
	 * authMapByPayment.
	 */
	private List<YFS_Charge_Transaction> authList = null;
	/**
	 * Charges, credits and blind charges. This list is walked during the all-payments pass and is
	 * the only list deregisterChargeTransaction removes from.
	 */
	private List<YFS_Charge_Transaction> chargeList = null;
	/**
	 * Charges with a negative current value. They are used only through refundHelper when negative
	 * invoices are mapped.
	 */
	private List<YFS_Charge_Transaction> refundList;
	/**
	 * Records which list getCurrentChargeTranList picked last. resortCurrentChargeTransactions and
	 * isCurrentChargeTranListForAuths compare against it by reference.
	 */
	private List<YFS_Charge_Transaction> currentChargeTransactionList;
	
	/**
	 * Running total of amounts that no grouping will absorb, such as negated negative-invoice
	 * totals and pending transfer-in. It is adjusted with plain double arithmetic and is never
	 * rounded.
	 */
	double unmappableAmount = 0;
	/**
	 * Sum of the remaining required amounts of the presettled group and the positive invoices,
	 * accumulated while mapping groups are prepared.
	 */
	double positiveChargeTotal = 0;
	double negativeChargeTotal = 0;
	
	/**
	 * this will be the total non-skipped amount 
	 */
	private double trackedBookAmount = 0;
	
	/**
	 * Resolved lazily by getPresettledGroup. Once set, it is kept for the life of this struct.
	 */
	private OMPPreSettledMappingGroup presettledGroup;
	private List<IOMPChargeTransactionMappableGrouping> positiveInvoices;
	private List<IOMPChargeTransactionMappableGrouping> negativeInvoices;
	private List<IOMPChargeTransactionMappableGrouping> allChargeTranRequests;
	/**
	 * Priority order for mapping: presettled group, positive invoices, negative invoices (only
	 * with the prevent flag), one list per run of equal charge transaction requests, then the
	 * remainder group.
	 */
	private List<List<IOMPChargeTransactionMappableGrouping>> mappingGroups;
	/**
	 * A null iterator means no pass is in progress, and the next call to getNextGroupingList
	 * starts again from the first list.
	 */
	private Iterator<List<IOMPChargeTransactionMappableGrouping>> mappingGroupsIterator;
	private List<IOMPChargeTransactionMappableGrouping> currentGroupList;
	private List<IOMPChargeTransactionMappablePayment> paymentList;
	/**
	 * The first entry is paymentList itself, which stands for "all payments". It is followed by
	 * the sublists of payments that the payment sorter ranks equal. Several checks recognise that
	 * first entry by reference identity.
	 */
	private List<List<IOMPChargeTransactionMappablePayment>> mappingPayments;
	private Iterator<List<IOMPChargeTransactionMappablePayment>> mappingPaymentsIterator;
	private List<IOMPChargeTransactionMappablePayment> currentPaymentList;
	/**
	 * HashMap keys here are lists, so lookups use List.equals and hashCode, which compare
	 * contents. A key list must not be changed after it is stored.
	 */
	private Map<List<IOMPChargeTransactionMappablePayment>,Double> extraPaymentAvailable;

	private boolean createInvoiceCollections;

	/**
	 * Assigned in prepareMappingChargeTransactionsForDistribution. They are null before that call.
	 */
	private Comparator<YFS_Charge_Transaction> authComparator, chargeComparator;

	/**
	 * Walks the current grouping sublist. Setting it to null makes getCurrentGroupingHelper
	 * rebuild it over the new current list.
	 */
	private OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> currentGroupingHelper;
	/**
	 * Walks either chargeList or one payment sublist's authorizations. It is nulled on every
	 * payment advance and rebuilt lazily.
	 */
	private OMPDistributionMatchingHelper<YFS_Charge_Transaction> currentChargeTranHelper;
	
	/**
	 * Invoice collections that already exist, gathered from groupings at registration time. They
	 * are replayed as fixed mappings before any dynamic mapping starts.
	 */
	private List<YFS_Invoice_Collection> preexistingCollections;
	/**
	 * The remainder group. It is created only when the payment rule's Externally_Requested_Auth is
	 * "N", so logging and XML output check it for null.
	 */
	private OMPRemainderForDynamicMapping noCtrAmount = null;

	/**
	 * Used in place of the current charge helper while the current grouping list starts with an
	 * invoice whose total is negative and the prevent flag is set.
	 */
	private OMPDistributionMatchingHelper<YFS_Charge_Transaction> refundHelper;

	/**
	 * Pending transfer-in added to the unmappable amount for exchange orders.
	 * reducePendingTransferInAmount draws it down later.
	 */
	private double mappedPendingTransferIn = 0;

	private boolean invokeModifyCTRMappingUE = true;
	
	/**
	 * if existsBestMatchOrManyExactMatches is true, it could mean either bestmatch is true or more than one exactmatches
	 */
	private boolean existsBestMatchOrManyExactMatches = false;
	private boolean isUEMode = false;
	
	/**
	 * Charge transaction request keys already written to the XML in this getXml call. The
	 * suggested charge transaction request list skips them, but only when the template element
	 * that adds them comes earlier.
	 */
	private List<String> colAlreadyMappedCTRs;

	/**
	 * When set, the best-match flag is read from and written to the parent, so sibling structs
	 * share one answer.
	 */
	private OMPChargeTransactionParentMappingStruct parent;
	
	/**
	 * Casts to the concrete request collection. Any other IOMPRequestCollection implementation
	 * passed to init makes this throw ClassCastException.
	 */
	@Override
	public YFSRequestCollection get_rcInstance() {
		return (YFSRequestCollection) _rcInstance;
	}

	@SuppressWarnings("unused")
	private OMPChargeTransactionMappingStruct(){
	}

	/**
	 * Runs the same setup as init, so a struct built this way is ready for registration at once.
	 */
	public OMPChargeTransactionMappingStruct(
			final YFSContext oCtx, final IOMPRequestCollection rcInstance,
			final YFSChargeSummary<YFS_Order_Header> orderSummary, final boolean processOrderPaymentsMode,
			IOMPChargeTransactionMappingValidator validator) {
		init(oCtx, rcInstance, orderSummary, processOrderPaymentsMode, validator);
	}
	
	/**
	 * Order matters here: the validator and root summary are stored before the payment rule lookup
	 * and getPresettledGroup, because both read them. Every registration collection is created
	 * empty, so nothing registered before a later init call survives it.
	 */
	@Override
	public void init(final YFSContext oCtx, final IOMPRequestCollection rcInstance,
			final YFSChargeSummary<YFS_Order_Header> orderSummary, final boolean processOrderPaymentsMode,
					 IOMPChargeTransactionMappingValidator validator){
		_oCtx = oCtx;
		this._validator = validator;
		_rootSummary = orderSummary;
		_rcInstance = rcInstance;

		this.processOrderPaymentsMode = processOrderPaymentsMode;
		
		_oPaymentRule = YFSPaymentCommon.getPaymentRule(_oCtx, getOrderHeader());

		// Read once and cached here. prepareMappingGroupsForDistribution and
		// appendSuggestedMappingXML call the same helper again instead of using this field.
		preventDebitToDebitConsolidation = YFSPaymentCommon.preventDebitToDebitDist(oCtx, getOrderHeader());

		this.ignoreAuthId = new ArrayList<String>();
		authMapByPayment = new HashMap<List<IOMPChargeTransactionMappablePayment>,List<YFS_Charge_Transaction>>();
		authList = new ArrayList<YFS_Charge_Transaction>();
		chargeList = new ArrayList<YFS_Charge_Transaction>();
		refundList = new ArrayList<YFS_Charge_Transaction>();
		paymentList = new ArrayList<IOMPChargeTransactionMappablePayment>();
		extraPaymentAvailable = new HashMap<List<IOMPChargeTransactionMappablePayment>, Double>();
		this.getPresettledGroup();
		positiveInvoices = new ArrayList<IOMPChargeTransactionMappableGrouping>();
		negativeInvoices = new ArrayList<IOMPChargeTransactionMappableGrouping>();
		allChargeTranRequests = new ArrayList<IOMPChargeTransactionMappableGrouping>();
		preexistingCollections = new ArrayList<YFS_Invoice_Collection>();		
	}
	
	public void setParent(OMPChargeTransactionParentMappingStruct parent) {
		this.parent = parent;
	}
	
	public OMPChargeTransactionParentMappingStruct getParent() {
		return this.parent;
	}
	
	/**
	 * Brings both iterations back to their start before another mapping round. Each helper is
	 * advanced until it reports done, which moves the payment and grouping iterators through to
	 * their end, where they reset to null. The extra limits are then recomputed from scratch,
	 * because mapping consumed them.
	 */
	@Override
	public void reinit() {
		//use helpers to get back out at end of iterators
		while(!getCurrentChargeTranHelper().done())
			getNextChargeTranHelper();
		
		while(!getCurrentGroupingHelper().done())
			getNextGroupingHelper();
				
		/*
		 * re-track payment limits available
		 */
		this.extraPaymentAvailable = new HashMap<List<IOMPChargeTransactionMappablePayment>, Double>();
		trackExtraAmount();
	}
	
	/**
	 * Fails fast with IllegalStateException rather than letting each register method hit a null
	 * validator.
	 */
	@Override
	public IOMPChargeTransactionMappingValidator getValidator() throws IllegalStateException
	{
		if(_validator == null)
			throw new IllegalStateException("Validator Not Initialized");
		return _validator;
	}

	@Override
	public YFSContext getContext()
	{
		return _oCtx;
	}

	@Override
	public YFSChargeSummary<YFS_Order_Header> getRootSummary()
	{
		return _rootSummary;
	}

	@Override
	public YFS_Order_Header getOrderHeader()
	{
		// The order header is the target of the root summary, so this returns null or throws if no
		// summary was supplied.
		return getRootSummary().getChargeSummaryTarget();
	}

	@Override
	public List<IOMPChargeTransactionMappableGrouping> getAllNegativeInvoices(){
		return this.negativeInvoices;
	}

	@Override
	public List<IOMPChargeTransactionMappableGrouping> getAllPositiveInvoices(){
		return this.positiveInvoices;
	}

	/**
	 * Builds a fresh list on every call, with the presettled group first. Callers may change the
	 * result without touching positiveInvoices.
	 */
	@Override
	public List<IOMPChargeTransactionMappableGrouping> getAllPositiveInvoicesAndPresettlementRequests(){
		List<IOMPChargeTransactionMappableGrouping> tmp = new ArrayList<IOMPChargeTransactionMappableGrouping>();

		if(YFCDoubleUtils.greaterThan(presettledGroup.getTotalRequiredChargeTranMapAmount(), 0))//dont include presettlementGroup in the list if the total amount to be mapped against it is 0.
		{
			tmp.add(presettledGroup);
		}
		
		tmp.addAll(positiveInvoices);
		return tmp;
	}

	/**
	 * this amount is the non-skipped amount to be mapped against for the given filtered Charge Transactions.
	 * returns null when the payment rule does not require charge transaction requests.
	 */
	@Override
	public Double getTrackedBookAmount()
	{
		if(_oPaymentRule.isChargeTransactionRequestsRequired())
			return this.trackedBookAmount;
		return null;
	}

	/**
	 * The sum is rounded to two decimals after each addition, for example 100.00 plus -25.50 gives
	 * 74.50. The delta is ignored when the rule does not require charge transaction requests. A
	 * null delta fails on unboxing only when the rule does require them.
	 */
	@Override
	public void addTrackedBookAmount(Double trackedDeltaBookAmount)
	{
		if(logger.isDebugEnabled())
			logger.debug("trackedDeltaBookAmount : " + trackedDeltaBookAmount);
		Double temp = 0.0;
		if(_oPaymentRule.isChargeTransactionRequestsRequired()){
			temp = this.trackedBookAmount + trackedDeltaBookAmount;
			this.trackedBookAmount = YFCDoubleUtils.roundOff(temp, 2);
		}
			
		if(logger.isDebugEnabled())
			logger.debug("trackedBookAmount after : " + this.trackedBookAmount);
	}

	/**
	 * Sorts a validator-approved charge transaction into the authorization, charge or refund pool
	 * by its detail type. A hit on ignoreAuthId only writes a log line and does not stop
	 * registration.
	 */
	@Override
	public void registerChargeTransaction(YFS_Charge_Transaction oCharge){
		if (getValidator().isValidTransactionForMapping(oCharge)) {
			if (this.ignoreAuthId.contains(oCharge.getAuthorization_Id())) {
				logger.verbose("Already calculated that authId "
						+ oCharge.getAuthorization_Id()
						+ " can be ignored.  Skipping " + oCharge.getPrimaryKey());
			}

			IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType type
					= getChargeTransactionDetailType(oCharge);

			switch (type) {
			case Authorization :
				addAuthorization(oCharge);
				break;
			// Reverse authorizations are classified but not kept, because addReverseAuth stores
			// nothing.
			case ReverseAuth :
				addReverseAuth(oCharge);
				break;
			// Credits, charges against an authorization and blind charges all share chargeList, so
			// the all-payments pass treats them alike.
			case Credit :		//drop through
			case ChargeAgainstAuth :  //drop through
			case BlindCharge :
				addCharge(oCharge);
				break;
			case Refund:
				addRefund(oCharge);
				break;
			default :
				logger.warn("ct not a valid record for mapping, but the validator thought it was: " + oCharge.getPrimaryKey());
				break;
			}
		}
	}

	/**
	 * Only charge-type records can be removed. Authorizations and refunds stay registered.
	 */
	@Override
	public void deregisterChargeTransaction(YFS_Charge_Transaction oCharge){
		
		boolean removed=false;
			
		IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType type
				= getChargeTransactionDetailType(oCharge);

		switch(type){
		case Credit:
		case ChargeAgainstAuth:
		case  BlindCharge:
			removed = removeCharge(oCharge);			
			break;
		default:
			break;	
		}
		
		// The charge helper is reset only when the charge actually left chargeList, because the
		// list it walks may have shrunk. It must already exist at that point.
		if(removed)
		{
			currentChargeTranHelper.reset(false);
		}	
	}
	
	/**
	 * Collects the grouping's valid invoice collections, then tests to see if the Mappable Grouping is valid for mapping, and if so, registers it with the matching list.
	 * 
	 */
	@Override
	public void registerMappableGrouping(
			IOMPChargeTransactionMappableGrouping oGrouping) {
		// Existing invoice collections are gathered before the validity check, so a grouping that
		// is not valid for mapping still contributes its fixed collections.
		List<YFS_Invoice_Collection> invCollections = getValidator().getValidInvoiceCollections(oGrouping);
		if(!YFCCommon.isVoid(invCollections) && !invCollections.isEmpty())
			this.preexistingCollections.addAll(invCollections);
		
		if (getValidator().isValidGroupingForMapping(oGrouping)) {
			IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence type
					= oGrouping.getGroupType();

			switch (type) {
			// A presettlement grouping is not stored. Registering one only makes sure the shared
			// presettled group exists for this validator's filter.
			case PreSettlement :
				this.getPresettledGroup(); //ensures the presettled group is initialized
				break;
			case Invoice :
				addPositiveInvoice(oGrouping);
				break;
			case NegativeInvoice :
				addNegativeInvoice(oGrouping);
				break;
			case ChargeTransactionRequest :
				addCtr(oGrouping);
				break;
			default :
				logger.warn("group not a valid record for mapping, but the validator thought it was: " + oGrouping.getPrimaryKey());
			}
		} else {
			if (logger.isVerboseEnabled()) {
				logger.verbose("grouping not a valid record for mapping: " + oGrouping.getPrimaryKey());
			}
		}
	}

	/**
	 * Payments are kept in arrival order here and sorted later in
	 * prepareMappingPaymentsForDistribution.
	 */
	@Override
	public void registerMappablePayment(IOMPChargeTransactionMappablePayment oPayment) {
		if (getValidator().isValidPaymentForMapping(oPayment)){
			paymentList.add(oPayment);
		} else {
			if (logger.isVerboseEnabled()) {
				logger.verbose("payment not a valid record for mapping: " + oPayment.getPrimaryKey());
			}
		}
	}

	/**
	 * A zero book amount is skipped. Otherwise book plus debit is added, for example book 50 and
	 * debit 20 add 70.
	 */
	@Override
	public void registerTrackedBookAmount(YFS_Charge_Transaction chargeTran) {
		if (!YFCDoubleUtils.equals(chargeTran.getBook_Amount(), 0.0)){
			this.addTrackedBookAmount(chargeTran.getBook_Amount() + chargeTran.getDebit_Amount());
		}
	}

	/**
	 * Acts only on a charge transaction request linked to an invoice. Registering subtracts the
	 * invoice's required total and unregistering adds it back, so a 30.00 invoice moves the
	 * tracked amount by -30.00 and then +30.00.
	 */
	@Override
	public void registerTrackedBookAmount(IOMPChargeTransactionMappableGrouping ctr, boolean register) {
		if (    !YFCCommon.equals(ctr.getGroupType(), IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest)
			) {
			//dont bother checking if not CTR
			return;
		}
		
		IOMPChargeTransactionMappableGrouping linkedGroup = ctr.getLinkedGrouping();
		
		if (linkedGroup != null && linkedGroup.isGroupTypeInvoice()) {
			if (register) {
				this.addTrackedBookAmount(-linkedGroup.getTotalRequiredChargeTranMapAmount());
			} else {
				this.addTrackedBookAmount(linkedGroup.getTotalRequiredChargeTranMapAmount());
			}
		}
	}

	/**
	 * The sign of the current value splits both families. An authorization below zero is
	 * ReverseAuth, and a charge below zero is Refund, so a charge at -15 becomes a refund.
	 * Positive charges split by the blind-charge test, credits map directly, and anything else
	 * logs a warning and returns Invalid.
	 */
	public IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType getChargeTransactionDetailType(YFS_Charge_Transaction oCharge){
		if(OMPChargeTransactionHelper.isAuthorization(oCharge)){
			if(YFCDoubleUtils.lessThan(OMPChargeTransactionHelper.getCurrentValue(oCharge), 0.0))
				return IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType.ReverseAuth;
			return IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType.Authorization;
		} else if(OMPChargeTransactionHelper.isCharge(oCharge)){
			if(YFCDoubleUtils.lessThan(OMPChargeTransactionHelper.getCurrentValue(oCharge), 0.0))
				return IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType.Refund;
			return OMPChargeTransactionHelper.isBlindCharge(oCharge) ?
					IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType.BlindCharge :
					IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType.ChargeAgainstAuth ;
		} else if(OMPChargeTransactionHelper.isCredit(oCharge)){
			return IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType.Credit;
		} else {
			logger.warn("Invalid Charge Transaction Type" + oCharge.getPrimaryKey() + "/" + oCharge.getCharge_Type());
		}
		return IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType.Invalid;
	}

	/**
	 * The first payment entry is paymentList itself, and in that all-payments context the charges
	 * are returned. Every other sublist returns its authorization bucket, which getMapEntry
	 * creates empty if missing, so that branch does not return null. The choice is also stored in
	 * currentChargeTransactionList.
	 */
	private List<YFS_Charge_Transaction> getCurrentChargeTranList() {
		if (YFCCommon.isVoid(getCurrentPaymentList())) {
			logger.debug("no Current Payment Methods, setting list to null");
			currentChargeTransactionList = null;
		} else if (getCurrentPaymentList() == paymentList) {
			logger.debug("returning list of charges - special ALL payment method context");
			currentChargeTransactionList = chargeList;
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("returning list of authorizations for payment method group: " + getCurrentPaymentList());
			}
			currentChargeTransactionList = getMapEntry(authMapByPayment, getCurrentPaymentList());
		}
		return currentChargeTransactionList;
	}

	private List<IOMPChargeTransactionMappableGrouping> getCurrentGroupingList() {
		return currentGroupList;
	}
	/**
	 * The iteration wraps around. Past the last list it returns null and clears the iterator, so
	 * the next call starts again at the first list. mappingGroups must already have been built by
	 * prepareForDistribution.
	 */
	private List<IOMPChargeTransactionMappableGrouping> getNextGroupingList() {
		if (YFCCommon.isVoid(mappingGroupsIterator)) {
			if (logger.isDebugEnabled()) {
				logger.debug("Beginning new iteration of mapping groups.  Number of groups: " + mappingGroups.size());
			}
			mappingGroupsIterator = mappingGroups.iterator();
		}

		if (mappingGroupsIterator.hasNext()) {
			logger.debug("Getting next mapping group...");
			currentGroupList = mappingGroupsIterator.next();
		} else {
			logger.debug("End of iteration of mapping groups.  Resetting iterator");
			mappingGroupsIterator = null;
			currentGroupList = null;
		}
		return getCurrentGroupingList();
	}

	/**
	 * Returns true only when some later list still holds a grouping with a remaining amount above
	 * zero. The position comes from indexOf, which uses list equality, so the first equal list
	 * decides where "later" begins. With later groupings remaining at 0 and 12.50, the result is
	 * true.
	 */
	@Override
	public boolean moreGroupings() {
		if (YFCCommon.isVoid(mappingGroupsIterator) 
			|| YFCCommon.isVoid(currentGroupList)
			|| !mappingGroupsIterator.hasNext()){
			return false;
		}
		
		for(int i = mappingGroups.indexOf(currentGroupList) + 1;i<mappingGroups.size();++i){
			List<IOMPChargeTransactionMappableGrouping> futureList = mappingGroups.get(i);
			for(IOMPChargeTransactionMappableGrouping oGroup:futureList){
				if(YFCDoubleUtils.greaterThan(oGroup.getRemainingRequiredChargeTranMapAmount(), 0.0)){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public List<IOMPChargeTransactionMappablePayment> getCurrentPaymentList(){
		return this.currentPaymentList;
	}

	/**
	 * Follows the same wrap-around pattern as getNextGroupingList, over mappingPayments.
	 */
	private List<IOMPChargeTransactionMappablePayment> getNextPaymentList(){
		if (YFCCommon.isVoid(mappingPaymentsIterator)) {
			if (logger.isDebugEnabled()) {
				logger.debug("Beginning new iteration of mapping payments.  Number of payments: " + mappingPayments.size());
			}
			mappingPaymentsIterator = mappingPayments.iterator();
		}

		if (mappingPaymentsIterator.hasNext()) {
			logger.debug("Getting next payment group...");
			currentPaymentList = mappingPaymentsIterator.next();
		} else {
			logger.debug("End of iteration of mapping payments.  Resetting iterator");
			mappingPaymentsIterator = null;
			currentPaymentList = null;
		}
		return getCurrentPaymentList();
	}

	/**
	 * Builds the charge helper lazily over the list chosen for the current payment entry. With the
	 * prevent flag set, while the first grouping of the active grouping list is an invoice with a
	 * negative total, refundHelper over refundList is returned in its place. The charge helper is
	 * left untouched in that case.
	 */
	@Override
	public OMPDistributionMatchingHelper<YFS_Charge_Transaction> getCurrentChargeTranHelper() {
		if (YFCCommon.isVoid(currentChargeTranHelper)) {
			currentChargeTranHelper = new OMPDistributionMatchingHelper<YFS_Charge_Transaction>(this.getCurrentChargeTranList());
		}
		if (preventDebitToDebitConsolidation && !YFCCommon.isVoid(currentGroupingHelper) && !currentGroupingHelper.done() && !currentGroupingHelper.getList().isEmpty() ) {
			IOMPChargeTransactionMappableGrouping group = currentGroupingHelper.getList().get(0);
			if (group.isGroupTypeInvoice() && YFCDoubleUtils.lessThan(group.getTotalRequiredChargeTranMapAmount(), 0.0)) {
				if (YFCCommon.isVoid(refundHelper)) {
					refundHelper = new OMPDistributionMatchingHelper<YFS_Charge_Transaction>(refundList);
				}
				return refundHelper;
			}
		}
		return currentChargeTranHelper;
	}

	/**
	 * In the negative-invoice case, an existing refundHelper is replaced with a helper over a null
	 * list and returned at once, without advancing payments. When there is no refund helper yet,
	 * one over refundList is built, and the method goes on to advance the payment list as usual.
	 */
	@Override
	public OMPDistributionMatchingHelper<YFS_Charge_Transaction> getNextChargeTranHelper() {
		if (preventDebitToDebitConsolidation && !YFCCommon.isVoid(currentGroupingHelper) && !currentGroupingHelper.done() && !currentGroupingHelper.getList().isEmpty() ) {
			IOMPChargeTransactionMappableGrouping group = currentGroupingHelper.getList().get(0);
			if (group.isGroupTypeInvoice() && YFCDoubleUtils.lessThan(group.getTotalRequiredChargeTranMapAmount(), 0.0)) {
				if (!YFCCommon.isVoid(refundHelper)) {
					refundHelper = new OMPDistributionMatchingHelper<YFS_Charge_Transaction>(null);
					return refundHelper;
				}
				refundHelper = new OMPDistributionMatchingHelper<YFS_Charge_Transaction>(refundList);
			}
		}
		
		// Advancing the payment entry and dropping the helper makes the next
		// getCurrentChargeTranHelper call rebuild it over the new entry's list.
		this.getNextPaymentList();
		currentChargeTranHelper = null;
		return this.getCurrentChargeTranHelper();
	}

	/**
	 * Built lazily over currentGroupList, which is null until the first getNextGroupingList call.
	 */
	@Override
	public OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> getCurrentGroupingHelper() {
		if(YFCCommon.isVoid(currentGroupingHelper))
			this.currentGroupingHelper = new OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping>(this.getCurrentGroupingList());
		return this.currentGroupingHelper;
	}

	/**
	 * Advances the grouping iteration, including its wrap-around to null at the end, and rebuilds
	 * the helper over the new list.
	 */
	@Override
	public OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> getNextGroupingHelper()
	{
		getNextGroupingList();
		currentGroupingHelper = null;
		return getCurrentGroupingHelper();
	}

	/**
	 * The current charge helper may be refundHelper while negative invoices are active, so this
	 * also covers the refund list.
	 */
	@Override
	public boolean isEitherHelperComplete()
	{
		return getCurrentChargeTranHelper().done() || getCurrentGroupingHelper().done();
	}

	/**
	 * The steps must run in this order. Groupings are sorted before they are split, because
	 * splitting only joins neighbours. Existing collections are replayed before the groups are
	 * built, so that presettled and invoice amounts already reflect them. Payment sublists must
	 * exist before the authorizations are bucketed by them.
	 */
	@Override
	public void prepareForDistribution() {
		logger.beginTimer("prepareForDistribution");
		try{
			this.sortBeforePrepareGroupings();
			preparePreexistingCollections();
			prepareMappingGroupsForDistribution();
			prepareMappingPaymentsForDistribution();
			prepareMappingChargeTransactionsForDistribution();
		} finally {
			logger.endTimer("prepareForDistribution");
		}
	}

	/**
	 * Sorts the existing collections, then maps each collected amount onto its invoice before
	 * dynamic mapping starts. For credit-type mapping it also carries earlier charge distributions
	 * into the charge totals.
	 */
	private void preparePreexistingCollections(){
		logger.beginTimer("preparePreexistingCollections");
		try{
			loggedSort("List of Invoice Collections", preexistingCollections, new OMPDynamicDistributorInvoiceCollectionSorter());

			for(YFS_Invoice_Collection invCol:preexistingCollections){
				YFS_Order_Invoice orderInvoice = invCol.getOrderInvoice();

				/*
				 * must locate correct chargeTran to pass into the mapping state
				 */
				YFS_Charge_Transaction chargeTran = null;
				// Looks for the same charge instance held in chargeList, so the mapping state
				// lands on the object the distributor will later walk. Instances from the order
				// header are used next, and the collection's own reference is the last resort.
				for (YFS_Charge_Transaction charge : this.chargeList) {
					if (charge.equals(invCol.getChargeTransaction())) {
						chargeTran = charge;
						break;
					}
				}

				/*
				 * otherwise look through all charge transactions of the order
				 */
				if (YFCCommon.isVoid(chargeTran)) {
					for (Object detail : this.getOrderHeader().getChargeTransactionDetailList()) {
						YFS_Charge_Transaction charge = (YFS_Charge_Transaction) detail;
						if (charge.equals(invCol.getChargeTransaction())) {
							chargeTran = charge;
							break;
						}
					}
				}
				if (YFCCommon.isVoid(chargeTran)) {
					chargeTran = invCol.getChargeTransaction(); //if all else fails, just use the original.
				}

				// A collection whose charge carries a debit amount is not mapped. Unless the
				// prevent flag or one of the two consolidating validators applies, its collected
				// amount is added to the invoice's FIXED skipped amount, so 10 already skipped
				// plus 5 collected gives 15.
				if(!YFCDoubleUtils.equals(invCol.getChargeTransaction().getDebit_Amount(), 0.0))
				{
					if(preventDebitToDebitConsolidation){
						//do nothing, leave the debits untouched
					} else if(getValidator() instanceof OMPChargeTransactionDynamicMappingInPersonCreditsToNotInPersonDebitsValidator
							|| getValidator() instanceof OMPChargeTransactionDynamicMappingConsolidatedValidator) {
						//do nothing, leave the debits untouched
					}else{
						/*
						 * debit distributed - skipped anyhow
						 */
						orderInvoice.setSkippedAmount(orderInvoice.getSkippedAmount(IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.FIXED) + invCol.getAmount_Collected(), IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.FIXED); //consolidate across skipped pre-distributed amounts
					}
				}
				else{ //normal path
					// map the collected amount and remember the charge as firmly mapped to the invoice
					OMPChargeTransactionMappingCommon.mapAndLinkInvoiceAndCtr(this, orderInvoice, chargeTran, Double.valueOf(invCol.getAmount_Collected()));
					// Records the charge key under the invoice key. appendChargeTransactionXML
					// later reads this map to mark the charge with MappingFirm="Y".
					YFSRequestCollection reqColl = this.get_rcInstance();
					reqColl.addChargeTranToInvoiceChargeTranList(chargeTran.getCharge_Transaction_Key(),orderInvoice.getOrder_Invoice_Key());					
				}
			}

			/*
			 *  we need to mark the charges which had previous distributed amounts
			 */
			if(getValidator() instanceof OMPChargeTransactionDynamicMappingInPersonCreditsToNotInPersonDebitsValidator){
				List<YFS_Charge_Tran_Dist> chargeTranDistributionList  = this.getOrderHeader().getChargeTranDistributionList();
				for (YFS_Charge_Tran_Dist dist : chargeTranDistributionList) {
					YFS_Charge_Transaction from = dist.getDistributedFromChargeTransaction();
					YFS_Charge_Transaction to  = dist.getDistributedToChargeTransaction();
					if (from.isInPerson() != to.isInPerson()) {
						this.getRootSummary().addInPersonChargeDistributedToNotInPerson(YFSChargeSummary.BucketNames.CREDIT, dist.getDistributed_Amount());
					}

					from.addChargeTransactionDistributionTotal(dist.getDistributed_Amount());
					to.addChargeTransactionDistributionTotal(dist.getDistributed_Amount());
				}
			}
		} finally {
			logger.endTimer("preparePreexistingCollections");
		}
	}

	@Override
	public boolean isCreateInvoiceCollections(){
		return this.createInvoiceCollections;
	}

	@Override
	public void resetCreateInvoiceCollections()
	{
		this.createInvoiceCollections = false;
	}

	/**
	 * Compares by reference: charges are sorted once, up front. Any other current list is
	 * re-sorted by unmapped amount after one entry was partly used. That list comes from the
	 * current helper, which may be refundHelper.
	 */
	@Override
	public void resortCurrentChargeTransactions(){
		if(currentChargeTransactionList == chargeList){
			//dont bother sorting charges - they only get sorted once
			logger.verbose("No need to resort Charges.");
		} else {
			loggedSort("Resorting Authorizations after using one partially", getCurrentChargeTranHelper().getList(), new OMPDynamicDistributorUnmappedAmountSorter());
		}
	}

	/**
	 * Looks only at the first element, assuming each list holds one detail type. A null or empty
	 * list gives false.
	 */
	@Override
	public boolean isCurrentChargeTranListForAuths() {
		if (YFCCommon.isVoid(currentChargeTransactionList) || currentChargeTransactionList.isEmpty()) {
			return false;
		}
		return IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType.Authorization.equals(getChargeTransactionDetailType(currentChargeTransactionList.get(0)));
	}

	/**
	 * No rounding or sign check is applied here. Callers add negative values to lower the amount.
	 */
	@Override
	public void addUnmappableAmount(double unmappableAmountToMap){
		this.unmappableAmount += unmappableAmountToMap;
	}

	@Override
	public double getUnmappableAmount(){
		return this.unmappableAmount;
	}

	@Override
	public void clearUnmappableAmount(){
		this.unmappableAmount = 0;
	}

	/**
	 * Subtracts the delta as given, so a negative delta raises the pending amount.
	 */
	@Override
	public void reducePendingTransferInAmount(double delta){
		this.mappedPendingTransferIn -= delta;
	}

	@Override
	public double getPendingTransferInAmount(){
		return this.mappedPendingTransferIn;
	}

	/**
	 * Presettled groups are looked up in the root summary by the validator's filter string, so
	 * structs with the same filter share one group. When none is found, a new group is created and
	 * held only in this field.
	 */
	@Override
	public OMPPreSettledMappingGroup getPresettledGroup()
	{
		final String filterKeyString = this._validator.getFilterString();
		if ( YFCCommon.isVoid(this.presettledGroup) )
		{
			final Map<String, OMPPreSettledMappingGroup> groupMap = this.getRootSummary().getPreSettledGroup();
			if( groupMap != null)
			{
				this.presettledGroup = groupMap.get(filterKeyString);
			}
		}

		if ( YFCCommon.isVoid(this.presettledGroup) )
		{
			/**
			 * no group registered for this filter yet, create one from the root summary.
			 */
			this.presettledGroup = new OMPPreSettledMappingGroup(this._rootSummary, this._validator.isInPerson(), filterKeyString);
		}
		
		return this.presettledGroup;
	}

	/**
	 * Null until prepareMappingGroupsForDistribution runs. It also stays null when the payment
	 * rule's Externally_Requested_Auth is not "N".
	 */
	@Override
	public OMPRemainderForDynamicMapping getNoCTRGroup() {
		return noCtrAmount;
	}

	private void addNegativeInvoice(
			IOMPChargeTransactionMappableGrouping oGrouping) {
		this.negativeInvoices.add(oGrouping);
	}

	private void addCtr(IOMPChargeTransactionMappableGrouping oGrouping) {
		this.allChargeTranRequests.add(oGrouping);
	}

	private void addPositiveInvoice(IOMPChargeTransactionMappableGrouping oGrouping) {
		this.positiveInvoices.add(oGrouping);
	}


	/**
	 * add the authorization to the overall pool of authorizations
	 */
	private void addAuthorization(YFS_Charge_Transaction oCharge) {
		this.authList.add(oCharge);
	}

	/**
	 * reverse authorizations are not tracked for mapping
	 */
	private void addReverseAuth(YFS_Charge_Transaction oCharge) {
	}

	/**
	 * adds a charge to charge list
	 */
	private void addCharge(YFS_Charge_Transaction oCharge) {
		this.chargeList.add(oCharge);
	}

	/**
	 * adds a refund to the refundList
	 */
	private void addRefund(YFS_Charge_Transaction oCharge) {
		this.refundList.add(oCharge);
	}

	private boolean removeCharge(YFS_Charge_Transaction oCharge){
		return this.chargeList.remove(oCharge);
	}


	/**
	 * Sorts charges and refunds, then copies each authorization into the bucket of every payment
	 * sublist that contains its payment. The first getNextPaymentList call returns the
	 * all-payments entry, which is skipped for bucketing. The loop ends when getNextPaymentList
	 * returns null and clears the iterator, so the distributor's own first advance starts from the
	 * all-payments entry again.
	 */
	private void prepareMappingChargeTransactionsForDistribution() {
		logger.beginTimer("prepareMappingChargeTransactionsForDistribution");
		try {
			//shared purely among charges
			chargeComparator = new OMPDynamicDistributorChargeSorter();
			authComparator = new OMPDynamicDistributorAuthorizationSorter();
	
			//sort the charges
			loggedSort("List of Charges", chargeList, chargeComparator);
			//sort the refunds
			loggedSort("List of Refunds", refundList, chargeComparator);
	
			List<IOMPChargeTransactionMappablePayment> currentPaymentList = this.getNextPaymentList();
			// With no payments, the method returns early: currentPaymentList is left on the empty
			// all-payments list and no authorization buckets are built.
			if (YFCCommon.isVoid(currentPaymentList) || currentPaymentList.isEmpty()) {
				logger.verbose("No paymentMethods at all on the order");
				return; //exit out here
			}
	
			currentPaymentList = this.getNextPaymentList();
			//split the collection of authorizations into separate sublists based on payment methods (paymentMethods)
			while(!YFCCommon.isVoid(currentPaymentList)){
				for (YFS_Charge_Transaction auth : this.authList) {
					if (currentPaymentList.contains(auth.getPayment())) {
						addEntryToMap(this.authMapByPayment, currentPaymentList, auth);
					}
				}
				// getMapEntry creates the bucket even when no authorization matched, so the sort
				// gets a list rather than null.
				loggedSort("Authorizations for Payment Group", getMapEntry(this.authMapByPayment, currentPaymentList), authComparator);
				currentPaymentList = getNextPaymentList();
			}
		} finally {
			logger.endTimer("prepareMappingChargeTransactionsForDistribution");
		}
	}

	/**
	 * Sorts the payments, puts the whole list first, then appends one sublist per run that the
	 * payment sorter ranks equal. If A and B rank equal and C ranks after them, mappingPayments
	 * becomes [A,B,C], [A,B], [C].
	 */
	private void prepareMappingPaymentsForDistribution(){
		logger.beginTimer("prepareMappingPaymentsForDistribution");
		//sort the payment methods
		try{
			OMPDynamicDistributorPaymentSorter paymentMethodComparator = new OMPDynamicDistributorPaymentSorter();
			loggedSort("List of Payment Methods", paymentList, paymentMethodComparator);
			mappingPayments = new ArrayList<List<IOMPChargeTransactionMappablePayment>>();
			//initial entry is the collection of all payments - as-is
			mappingPayments.add(paymentList);
			//and split according to the payment sorter
			this.splitCollectionIntoMultipleLists(paymentMethodComparator, paymentList, mappingPayments);
	
			this.trackExtraAmount();
		} finally {
			logger.endTimer("prepareMappingPaymentsForDistribution");
		}
	}

	/**
	 * Recomputes the extra limit for each entry of mappingPayments, including the all-payments
	 * entry.
	 */
	private void trackExtraAmount() {
		for (List<IOMPChargeTransactionMappablePayment> paymentLists : mappingPayments) {
			this.trackRemainingOnPaymentMethod(paymentLists);
		}
	}


	/**
	 * add the individual charge transaction requests into the overall ordering used for driving the distribution process.
	 */
	private void prepareMappingGroupsForDistribution() {
		logger.beginTimer("prepareMappingGroupsForDistribution");
		try {
			mappingGroups = new ArrayList<List<IOMPChargeTransactionMappableGrouping>>();
			//dont add a group if it has a 0 value
			if(YFCDoubleUtils.equal(presettledGroup.getTotalRequiredChargeTranMapAmount(), 0.0)){
				logger.debug("Skipping PresettledGroup, 0 value.");
			} else {
				logger.debug("Adding Presettled group");
				List<IOMPChargeTransactionMappableGrouping> presettledGroupList = new ArrayList<IOMPChargeTransactionMappableGrouping>();
				presettledGroupList.add(this.getPresettledGroup());
				mappingGroups.add(presettledGroupList);
				positiveChargeTotal += presettledGroup.getRemainingRequiredChargeTranMapAmount();
			}
	
			if(positiveInvoices.isEmpty()){
				logger.debug("Skipping Positive Invoice group, 0 entries.");
			} else {
				logger.debug("Adding Positive Invoice group");
				mappingGroups.add(positiveInvoices);
				for(IOMPChargeTransactionMappableGrouping inv:positiveInvoices)
					positiveChargeTotal += inv.getRemainingRequiredChargeTranMapAmount();
			}
	
			if(negativeInvoices.isEmpty()){
				logger.debug("Skipping Negative Invoice group, 0 entries.");
			} else {
				logger.debug("Adding Negative Invoice group");
	
				// Without the prevent flag, negative invoices are left out of mappingGroups, and
				// their negated total is added to the unmappable amount. Invoices at -20 and -5
				// give a negativeChargeTotal of -25 and add 25. The total keeps accumulating
				// across calls.
				boolean preventDebitToDebitDist = YFSPaymentCommon.preventDebitToDebitDist(this.getContext(), this.getOrderHeader());
				if (preventDebitToDebitDist) {
					//only add negative invoices here if the flag is set.
					this.mappingGroups.add(negativeInvoices);
				}
				//but track the negative total regardless
				for(IOMPChargeTransactionMappableGrouping inv:negativeInvoices){
					this.negativeChargeTotal += inv.getRemainingRequiredChargeTranMapAmount();
				}
	
				if (!preventDebitToDebitDist) {
					this.addUnmappableAmount(-negativeChargeTotal);
				}
	
			}
	
			logger.debug("Adding Charge Transaction Request groups");
			java.util.Comparator<IOMPChargeTransactionMappableGrouping> comparator = null;
			// The split comparator depends on a system property, but the list was sorted earlier
			// with the regular request sorter. With the property at "Y", splitting groups runs
			// that the sequence-only comparator sees as equal within that existing order.
			if ("Y".equalsIgnoreCase(YFSSystem.getProperty("yfs.splitCTRWithSeqOnlyAndAllowSmallerBestMatch"))) {
				comparator =  new OMPDynamicDistributorChargeTranRequestSorterWithOnlySeq();
			} else {
				comparator =  new OMPDynamicDistributorChargeTranRequestSorter();
			}
			
			
			this.splitCollectionIntoMultipleLists(comparator, this.allChargeTranRequests, this.mappingGroups);
	
			YFS_Payment_Rule paymentRule = YFSPaymentCommon.getPaymentRule(_oCtx, (YFS_Order_Header) this._rootSummary.getChargeSummaryTarget());
			// The remainder group is appended last, so it takes only what is left after every
			// other grouping.
			if (YFCCommon.equals(paymentRule.getExternally_Requested_Auth(), "N"))//the remainder group is only tracked when authorizations are not externally requested
			{
				logger.debug("Adding delta Charge Transaction Request group");
				List<IOMPChargeTransactionMappableGrouping> tmp = new ArrayList<IOMPChargeTransactionMappableGrouping>();
				noCtrAmount = new OMPRemainderForDynamicMapping(_rootSummary, this._validator.isInPerson(), this._validator.getFilterString());
				tmp.add(noCtrAmount);
				mappingGroups.add(tmp);
			}

			// Applies only to advanced exchange orders without deferred credit, with positive
			// pending transfer-in, and under the not-in-person validator. The amount is added both
			// to the unmappable amount and to mappedPendingTransferIn.
			if(this.getOrderHeader().isExchangeOrderAdvanced()
					&& !YFSChargeUtils.useDeferredCredit()
					&& YFCDoubleUtils.greaterThan(this.getOrderHeader().getPending_Transfer_In(), 0.0)
					&& getValidator() instanceof OMPChargeTransactionDynamicMappingNotInPersonValidator)
			{
				this.addUnmappableAmount(this.getOrderHeader().getPending_Transfer_In());
				this.mappedPendingTransferIn = this.mappedPendingTransferIn + this.getOrderHeader().getPending_Transfer_In();
			}
		} finally {
			logger.endTimer("prepareMappingGroupsForDistribution");
		}
	}

	/**
	 * These sorts must come before any splitting, because splitCollectionIntoMultipleLists only
	 * joins neighbours.
	 */
	private void sortBeforePrepareGroupings()
	{
		loggedSort("List of Positive Invoices", positiveInvoices, new OMPDynamicDistributorInvoiceSorter());
		loggedSort("List of Negative Invoices", negativeInvoices, new OMPDynamicDistributorInvoiceSorter());
		loggedSort("List of Charge Tran Requests", allChargeTranRequests, new OMPDynamicDistributorChargeTranRequestSorter());
	}


	/**
	 * simple method for calculation the authorization/limit values for all the payment methods in this group
	 * @param paymentLists
	 */
	private void trackRemainingOnPaymentMethod(
			List<IOMPChargeTransactionMappablePayment> paymentLists) {
		double availableAmount = 0;
		getExtraAvailableForPaymentList(paymentLists);

		for (IOMPChargeTransactionMappablePayment payment : paymentLists) {
			YFS_Payment oPayment = (YFS_Payment)payment;
			if(YFCCommon.equals(oPayment.getUnlimited_Charges(), "Y")){
				// An unlimited payment overwrites the entry with Double.MAX_VALUE. In double
				// arithmetic, adding a normal amount to MAX_VALUE leaves it unchanged, so the
				// entry stays effectively unlimited.
				extraPaymentAvailable.put(paymentLists,Double.MAX_VALUE);//Double.MAX_VALUE would count for unlimited charges.
				continue;
			}

			availableAmount = this._rcInstance.getAvailableAmountForAuthorizing(this.getContext(), oPayment, Double.MAX_VALUE, this.processOrderPaymentsMode, false,true);
			// A negative available amount is clamped to zero, so an overdrawn payment does not
			// lower the limit of its sublist.
			availableAmount= YFCDoubleUtils.max(availableAmount,0.0);
			addToExtra(paymentLists, availableAmount);
		}
		return;
	}

	/**
	 * returns the extra available payment method limit amount available
	 */
	@Override
	public double getExtraAvailableForCurrentPaymentList()
	{
		return getExtraAvailableForPaymentList(getCurrentPaymentList());
	}

	/**
	 * The all-payments entry, checked by reference, offers no extra limit. Any other list gets a
	 * zero entry on first use, so the result is never null.
	 */
	private double getExtraAvailableForPaymentList(
			List<IOMPChargeTransactionMappablePayment> paymentLists) {
		if (paymentLists == paymentList) {
			return 0.0;
		}
		if(!extraPaymentAvailable.containsKey(paymentLists)){
			extraPaymentAvailable.put(paymentLists, 0.0);
		}
		return extraPaymentAvailable.get(paymentLists);
	}

	/**
	 * markExtraAsUsed subtracts its delta, so the amount is passed negated to raise the entry.
	 * From 0, passing -40 gives 0 - (-40) = 40.
	 */
	private void addToExtra(
			List<IOMPChargeTransactionMappablePayment> paymentLists,
			double availableAmount) {
		//note that the negative value is passed in NOT because the amount is being reduced, but because it is tracking the reduced amount available to map on
		markExtraAsUsed(paymentLists, -availableAmount);
	}

	@Override
	public void markExtraAsUsed(double deltaAmount){
		markExtraAsUsed(getCurrentPaymentList(),deltaAmount);
	}

	/**
	 * Ignored for the all-payments entry. An infinite tracked value is left unchanged. Otherwise,
	 * for example, 65 with 15 used becomes 50.
	 */
	private void markExtraAsUsed(
			List<IOMPChargeTransactionMappablePayment> paymentLists,
			double deltaAmount) {

		if (paymentLists == paymentList) {
			return;
		}

		Double currentTrackedValue = getExtraAvailableForPaymentList(paymentLists);
		if(!currentTrackedValue.isInfinite())
			extraPaymentAvailable.put(paymentLists, currentTrackedValue - deltaAmount);
	}

	/**
	 * Creates the entry lazily. The unchecked cast relies on V being satisfied by an ArrayList.
	 */
	private <V extends List<YFS_Charge_Transaction>>V getMapEntry(Map<List<IOMPChargeTransactionMappablePayment>,V> map, List<IOMPChargeTransactionMappablePayment> key){
		if (!map.containsKey(key)) {
			map.put(key, (V)new ArrayList<YFS_Charge_Transaction>());
		}
		return map.get(key);
	}

	private <V extends List<YFS_Charge_Transaction>>void addEntryToMap(Map<List<IOMPChargeTransactionMappablePayment>,V> map, List<IOMPChargeTransactionMappablePayment> key, YFS_Charge_Transaction cTran){
		getMapEntry(map, key).add(cTran);
	}

	/**
	 * Starts a new sublist whenever the comparator says the record differs from its neighbour, so
	 * the input must already be sorted consistently with it. Sequences 1, 1, 2 become [1,1] and
	 * [2], appended to splitCollections. Empty input adds nothing.
	 */
	private <C extends IOMPChargeTransactionMappableObject>void splitCollectionIntoMultipleLists(Comparator<C> comparator, List<C> singleCollection, List<List<C>> splitCollections){
		List<C> currentList = null;
		C previousRecord = null;

		for(C currentRecord : singleCollection){
			if(YFCCommon.isVoid(currentList) || comparator.compare(currentRecord, previousRecord)!=0){
				if(logger.isVerboseEnabled()){
					logger.verbose("Splitting Collection on record " + currentRecord);
				}
				if(!YFCCommon.isVoid(currentList)) logger.verbose("size of previous sub-list: " + currentList.size());
				currentList = new ArrayList<C>();
				splitCollections.add(currentList);
			}
			currentList.add(currentRecord);
			previousRecord = currentRecord;
		}

		if(YFCCommon.isVoid(currentList)) {
			logger.verbose("no sub-lists created");
		} else if (logger.isVerboseEnabled()) {
			logger.verbose("size of final sub-list: " + currentList.size());
		}
	}

	/**
	 * A null list is logged and skipped. Collections.sort is stable, so records the comparator
	 * ranks equal keep their registration order.
	 */
	private <Obj> void loggedSort(String ref, List<? extends Obj> col, java.util.Comparator<? super Obj> cmp){
		if(col==null){
			if (logger.isDebugEnabled()) {
				logger.debug("Not sorting " + ref + ": null collection");
			}
			return;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Now sorting " + ref + ": size: " + col.size());
			if (logger.isVerboseEnabled()) {
				logger.verbose(ref + " BEFORE SORT: " + col.toString());
			}
		}
		Collections.sort(col, cmp);
		if (logger.isVerboseEnabled()) {
			if (logger.isVerboseEnabled()) {
				logger.verbose(ref + " AFTER SORT:  " + col.toString());
			}
		}
	}

	@Override
	public List<IOMPChargeTransactionMappableGrouping> getAllChargeTransactionRequests(){
		return allChargeTranRequests;
	}
	
	/**
	 * Output is produced only at debug level. The buffer form is built on demand by other callers.
	 */
	@Override
	public void logResults(){
		if(logger.isDebugEnabled())
			logResults(true);
	}
	
	/**
	 * when useLogger is true the results are written to the logger and null is returned, otherwise they are collected in the returned buffer
	 */
	StringBuffer logResults(boolean useLogger){
		YFS_Order_Header orderHeader = this.getOrderHeader();

		StringBuffer sb = useLogger ? null : new StringBuffer();

		logDebug(sb,"-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
		logDebug(sb,"Beginning Log of results of the distribution!");

		logDebug(sb,"---=---------------------------------------------------------=---");

		logDebug(sb,"Invoice to CTR Mappings:");
		for (IOMPChargeTransactionMappableGrouping group : getAllPositiveInvoices()) {
			logInvCtrMapping(sb, group);
		}

		logDebug(sb,"---=---------------------------------------------------------=---");

		logDebug(sb,"Mappings from Group Perspective:");
		for (IOMPChargeTransactionMappableGrouping group : getAllPositiveInvoicesAndPresettlementRequests()) {
			logResultsForGroup(sb, group);
		}

		if(preventDebitToDebitConsolidation){
			for (IOMPChargeTransactionMappableGrouping group : getAllNegativeInvoices()) {
				logResultsForGroup(sb, group);
			}
		} else {
			logDebug(sb,"Skipping negative invoices because they are distributed to positive invoices");
		}

		for (IOMPChargeTransactionMappableGrouping group : getAllChargeTransactionRequests()) {
			logResultsForGroup(sb, group);
		}

		if(!YFCCommon.isVoid(noCtrAmount)){
			logVerbose(sb, "This amount may increase after invoices are distributed to CTRs");
			logResultsForGroup(sb, noCtrAmount);
		}

		logDebug(sb, "---=---------------------------------------------------------=---");

		logDebug(sb, "Mappings from Charge Transaction Perspective:");
		for (YFS_Charge_Transaction ctran : chargeList) {
			logResultsForChargeTran(sb, ctran);
		}

		if(preventDebitToDebitConsolidation) {
			for (YFS_Charge_Transaction ctran : refundList) {
				logResultsForChargeTran(sb, ctran);
			}
		}

		for (YFS_Charge_Transaction ctran : authList) {
			logResultsForChargeTran(sb, ctran);
		}

		logDebug(sb,"---=---------------------------------------------------------=---");

		for (IOMPChargeTransactionMappablePayment payment : paymentList) {
			YFS_Payment oPayment = (YFS_Payment) payment;
			if (YFCCommon.isVoid(sb)) {
				logPaymentInfo(new StringBuilder(), oPayment, false); //don't force this to log
			} else {
				logPaymentInfo(sb, oPayment, false);
			}
		}

		logDebug(sb,"---=---------------------------------------------------------=---");

		logVerbose(sb, "Final Unmappable Amount:");
		logVerbose(sb, String.valueOf(this.getUnmappableAmount()));

		logDebug(sb, "-- END -- Log of results of the distribution!");
		logDebug(sb, "-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");

		return sb;
	}

	/**
	 * In buffer mode the text is appended whatever the log level is. Only logger mode respects the
	 * level.
	 */
	private void logDebug(StringBuffer sb, String s){
		if(sb != null){
			sb.append(s).append('\n');
		} else {
			logger.debug(s);
		}
	}

	private void logVerbose(StringBuffer sb, String s){
		if(sb != null){
			sb.append(s).append('\n');
		} else {
			logger.verbose(s);
		}
	}

	/**
	 * Prints nothing for an invoice that has no linked grouping.
	 */
	private void logInvCtrMapping(StringBuffer sb, IOMPChargeTransactionMappableGrouping group) {
		IOMPChargeTransactionMappableGrouping linkedGrouping = group.getLinkedGrouping();
		if(!YFCCommon.isVoid(linkedGrouping)){
			StringBuilder builder = new StringBuilder();
			builder.append("CTR ").append(linkedGrouping.getPrimaryKey()).append(" ==> INV ").append(group.getPrimaryKey());
			logDebug(sb, builder.toString());
		}
	}

	/**
	 * Any failure while building the line is caught and logged with the partial text, so logging
	 * cannot interrupt the distribution.
	 */
	private void logResultsForChargeTran(StringBuffer sb, YFS_Charge_Transaction ctran) {
		StringBuilder builder = new StringBuilder();

		try {
			builder.append(ctran.getCharge_Type()).append(" ").append(ctran.getPrimaryKey());
			if (YFCCommon.isVoid(ctran.getPayment_Key())) {
				builder.append(" - No Payment - ");
			} else {
				YFS_Payment payment = ctran.getPayment();
				logPaymentInfo(builder, payment, true);
			}

			builder.append(": Total: ").append(OMPChargeTransactionHelper.getCorrectBucketValue(ctran));
			builder.append(", Valid: ").append(OMPChargeTransactionHelper.getCurrentValue(ctran));
			builder.append(", Unmapped: ").append(ctran.getUnMappedAmount());

			logDebug(sb, builder.toString());

			List<YFS_Charge_Transaction_Request_Map> mapList = ctran.getChargeTransactionRequestMappingList();
			for (YFS_Charge_Transaction_Request_Map map : mapList) {
				logVerbose(sb, " - " + map.toString());
			}
		} catch (Exception ex){
			logger.error("Error building log statement - don't fail, but report error, and log what we have.");
			logger.error("Builder: " + builder.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * The generic bound accepts both StringBuffer and StringBuilder. Appendable.append declares
	 * IOException, which is why the catch is needed. The maximum prints "Unknown" when the limit
	 * is 0 and the payment type charges up to the available amount.
	 */
	private <T extends Appendable & CharSequence> void logPaymentInfo(T builder, YFS_Payment payment, boolean simple){
		try{
			if (YFCCommon.isVoid(builder)) {
				builder = (T) new StringBuffer();
			}

			builder.append(payment.getPayment_Type()).append(" > ").append(Long.toString(payment.getPaymentType().getCharge_Sequence())).append(":").append(Long.toString(payment.getCharge_Sequence()));
			if (!simple) {
				builder.append(", Max: ").append(
					(YFCCommon.equals(payment.getUnlimited_Charges(), "Y") ?
						Double.toString(Double.MAX_VALUE) :
						(payment.getMax_Charge_Limit() == 0 && YFCCommon.equals(payment.getPaymentType().getCharge_Up_To_Available(),"Y") ?
							"Unknown" :
							Double.toString(payment.getMax_Charge_Limit())
						)
					)
				).append(", Extra: ");

				// Computes the available amount again for display. This has no effect on
				// extraPaymentAvailable.
				builder.append(Double.toString(this._rcInstance.getAvailableAmountForAuthorizing(this.getContext(), payment, Double.MAX_VALUE, this.processOrderPaymentsMode, false,true)));
				builder.append('\n');
			}

		} catch (IOException ex) {
			logger.error("Error building log statement - don't fail, but report error, and log what we have.");
			logger.error("Builder: " + builder.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Errors are handled the same way as in logResultsForChargeTran: the partial text is logged
	 * and the method returns normally.
	 */
	private void logResultsForGroup(StringBuffer sb, IOMPChargeTransactionMappableGrouping group){
		StringBuilder builder = new StringBuilder();
		try{
			builder.append(group.getGroupType()).append(" ").append(group.getPrimaryKey())
					.append(": Total: ").append(group.getTotalRequiredChargeTranMapAmount())
					.append(", Remaining: ").append(group.getRemainingRequiredChargeTranMapAmount())
					.append(", Skipped: ").append(group.getSkippedAmount());

			logDebug(sb, builder.toString());

			for(YFS_Charge_Transaction_Request_Map map:group.getChargeTransactionRequestMapList())
				logVerbose(sb, " - " + map.toString());
		} catch (Exception ex){
			logger.error("Error building log statement - don't fail, but report error, and log what we have.");
			logger.error("Builder: " + builder.toString());
			ex.printStackTrace();
		}
	}

	@Override
	public boolean isModifyCTRMappingUEReqd() {
		return invokeModifyCTRMappingUE;
	}
	
	@Override
	public void setModifyCTRMappingUEReqd(boolean flag) {
		this.invokeModifyCTRMappingUE = flag;
	}
	
	/**
	 * Clears colAlreadyMappedCTRs on every call, so suppression does not carry over between
	 * documents. Template children are handled in order, and a null template returns just the
	 * order element.
	 */
	@Override
	public YFCDocument getXml(final YFSContext oEnv, final YFCElement template) {

		logger.beginTimer("getXml");
		final YFCDocument outDoc = YFCDocument.createDocument();
		final YFS_Order_Header order = this.getOrderHeader();

		final YFCElement orderElem = order.getXML(outDoc, template, "Order");
		this.colAlreadyMappedCTRs = new ArrayList<String>();

		if(template != null) {
			Iterator<YFCElement> i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = i.next();
				String tagName = tmpNode.getTagName();

				if ("SuggestedMapping".equals(tagName)) {
					this.appendSuggestedMappingXML(oEnv, orderElem, tmpNode);
				} else if("MappableObjects".equals(tagName)) {
					this.appendMappableObjectsXML(oEnv, orderElem, tmpNode);
				}
			}
		}

		outDoc.appendChild(orderElem);
		logger.endTimer("getXml");
		return outDoc;
	}
	
	/**
	 * A NegativeInvoiceList element is created only with the prevent flag. Without it,
	 * appendInvoicesXML gets a null parent and only sums the totals. The negative total is written
	 * onto InvoiceList once two invoice-list children were processed, for example -20 for negative
	 * invoices at -15 and -5, or 0 with the flag.
	 */
	private void appendSuggestedMappingXML(final YFSContext oEnv, final YFCElement orderElem, final YFCElement template) {
		logger.beginTimer("appendSuggestedMappingXML");
		YFCElement suggestedMappingEle = orderElem.createChild("SuggestedMapping");
		boolean preventDebitToDebitDist = YFSPaymentCommon.preventDebitToDebitDist(oEnv, this.getOrderHeader());
		double negativInvoiceTotal = 0;
		int invoiceListsLoaded =0;

		Iterator<YFCElement> i = template.getChildren();
		while (i.hasNext()) {
			YFCElement tmpNode = i.next();
			String tagName = tmpNode.getTagName();

			if("InvoiceList".equals(tagName) || "NegativeInvoiceList".equals(tagName)) {
				YFCElement templateInv = tmpNode.getChildElement("OrderInvoice");
				YFCElement invoiceListEle = null;
				if("NegativeInvoiceList".equals(tagName)) {
					if(preventDebitToDebitDist) {
						invoiceListEle = suggestedMappingEle.createChild(tagName);
					}
					negativInvoiceTotal = appendInvoicesXML(oEnv, invoiceListEle, this.negativeInvoices, templateInv);
				} else {
					invoiceListEle = suggestedMappingEle.createChild(tagName);
					appendInvoicesXML(oEnv, invoiceListEle, this.positiveInvoices, templateInv);
				}
				invoiceListsLoaded++;
			}
			else if("PresettledAmount".equals(tagName)) {
				appendPresettledAmountXML(suggestedMappingEle, tmpNode);
			} else if("ChargeTransactionRequestList".equals(tagName)) {
				YFCElement ctrListEle = suggestedMappingEle.createChild("ChargeTransactionRequestList");
				YFCElement tempCTR = tmpNode.getChildElement("ChargeTransactionRequest");
				List<IOMPChargeTransactionMappableGrouping> list = this.getAllChargeTransactionRequests();
				if(tempCTR != null  && list.size()> 0) {
					appendChargeTransactionRequestXML(ctrListEle, tempCTR, list, true, true);
				}

			} else if("OrderRemainder".equals(tagName)) {
				appendOrderRemainderXML(suggestedMappingEle, tmpNode,true);
			}
		}

		//Set Negative Invoice Total Here
		if(invoiceListsLoaded==2){
			YFCElement positiveInvoiceListEle = suggestedMappingEle.getChildElement("InvoiceList");
			if(preventDebitToDebitDist) {
				positiveInvoiceListEle.setAttribute("NegativeInvoiceTotal", 0L);
			} else {
				positiveInvoiceListEle.setAttribute("NegativeInvoiceTotal",negativInvoiceTotal);
			}
		}

		logger.endTimer("appendSuggestedMappingXML");
	}

	/**
	 * In suggested mode, a request already written under an invoice or a fully covered presettled
	 * group is skipped. A request whose linked invoice has payment status "PAID" is skipped in
	 * both modes.
	 */
	private void appendChargeTransactionRequestXML(YFCElement ctrListEle, YFCElement tempCTR,
			List<IOMPChargeTransactionMappableGrouping> list, boolean bSuggestedMap, boolean isBlindAmtReqd) {
		logger.beginTimer("appendChargeTransactionRequestXML");
		double presettledMappedTotal = 0.0;
		for(IOMPChargeTransactionMappableGrouping grp: list) {
			YFS_Charge_Transaction_Request ctr = (YFS_Charge_Transaction_Request) grp;
			YFS_Order_Invoice mappedInv = (YFS_Order_Invoice) ctr.getLinkedGrouping();
			String key = ctr.getCharge_Tran_Request_Key();

			if((bSuggestedMap && colAlreadyMappedCTRs.contains(key))
					||(!YFCCommon.isVoid(mappedInv) && mappedInv.isGroupTypeInvoice() &&
							mappedInv.getPayment_Status().equals("PAID"))) {
				continue;
			}
			YFCElement ctrEle = ctr.getXML(ctrListEle.getOwnerDocument(), tempCTR, "ChargeTransactionRequest");
			// A template element with no attributes asks for every computed attribute. Otherwise
			// only the named ones are written.
			boolean includeAll = (tempCTR.getAttributes().size() > 0) ? false : true;

			if (includeAll || tempCTR.hasAttribute("ChargeTransactionRequestKey")) {
				ctrEle.setAttribute("ChargeTransactionRequestKey", ctr.getCharge_Tran_Request_Key());
			}
			if (includeAll || tempCTR.hasAttribute("TotalRequiredMappingAmount")) {
				ctrEle.setAttribute("TotalRequiredMappingAmount", ctr.getTotalRequiredChargeTranMapAmount());
			}
			if (includeAll || tempCTR.hasAttribute("RemainingAmount")) {
				ctrEle.setAttribute("RemainingAmount", ctr.getRemainingRequiredChargeTranMapAmount());
			}
			if (includeAll || (tempCTR.hasAttribute("BlindCreationAmount") && isBlindAmtReqd)) {
				ctrEle.setAttribute("BlindCreationAmount", ctr.getSkippedAmount());
			}

			if( !YFCCommon.isVoid(this.presettledGroup) ) {
				presettledMappedTotal = this.presettledGroup.getCtrLinkedTotal(ctr);
			}
			if (includeAll || tempCTR.hasAttribute("PresettledMappedTotal")) {
				ctrEle.setAttribute("PresettledMappedTotal", presettledMappedTotal);
			}

			YFCElement tempChargeTranList = tempCTR.getChildElement("ChargeTransactionList");
			YFCElement chargeTranList = null;
			YFCElement tempChargeTran = null;
			if (!YFCCommon.isVoid(tempChargeTranList)) {
				chargeTranList = ctrEle.createChild("ChargeTransactionList");
				tempChargeTran = tempChargeTranList.getChildElement("ChargeTransaction");
			}

			// Mapped charges are written only when the template has a ChargeTransaction child and
			// the request has mapped charges. The list element itself is still appended when the
			// template names it.
			List<YFS_Charge_Transaction> list2 = ((IOMPChargeTransactionMappableGrouping) ctr).getMappedChargeTransactions();

			if (tempChargeTran != null && list2.size() > 0) {
				List<YFS_Charge_Transaction_Request_Map> ctrMapList = grp.getChargeTransactionRequestMapList();
				appendChargeTransactionXML(chargeTranList, tempChargeTran, list2, null, ctrMapList);
			}
			if(!YFCCommon.isVoid(chargeTranList))
				ctrEle.appendChild(chargeTranList);
			ctrListEle.appendChild(ctrEle);
		}
		logger.endTimer("appendChargeTransactionRequestXML");
	}
	
	/**
	 * The OrderRemainder element is created before the null check, so the output keeps an empty
	 * element when there is no remainder group.
	 */
	private void appendOrderRemainderXML(YFCElement suggestedMappingEle, YFCElement tmpNode,boolean isBlindAmtReqd) {
		logger.beginTimer("appendOrderRemainderXML");
		YFCElement orderRemainderEle = suggestedMappingEle.createChild("OrderRemainder");

		/*
		 * if we didnt get here with a delta amount, it doesnt exist.
		 */
		if(YFCCommon.isVoid(this.noCtrAmount)) {
			return;
		}
		boolean includeAll = (tmpNode.getAttributes().size() > 0) ? false : true;
		if (includeAll || tmpNode.hasAttribute("TotalRequiredMappingAmount")) {
			orderRemainderEle.setAttribute("TotalRequiredMappingAmount", noCtrAmount.getTotalRequiredChargeTranMapAmount());
		}
		if (includeAll || tmpNode.hasAttribute("RemainingAmount")) {
			orderRemainderEle.setAttribute("RemainingAmount", noCtrAmount.getRemainingRequiredChargeTranMapAmount());
		}
		if (includeAll || (tmpNode.hasAttribute("BlindCreationAmount") && isBlindAmtReqd)) {
			orderRemainderEle.setAttribute("BlindCreationAmount", noCtrAmount.getSkippedAmount());
		}
		YFCElement chargeTranListEle = null;
		YFCElement tempChargeTransactionList = tmpNode.getChildElement("ChargeTransactionList");
		YFCElement templateChargeTran = null;
		if(tempChargeTransactionList != null) {
			chargeTranListEle = orderRemainderEle.createChild("ChargeTransactionList");
			templateChargeTran = tempChargeTransactionList.getChildElement("ChargeTransaction");
		}

		List<YFS_Charge_Transaction> list = this.noCtrAmount.getMappedChargeTransactions();
		if(list.size() > 0  && !YFCCommon.isVoid(templateChargeTran)) {
			List<YFS_Charge_Transaction_Request_Map> ctrMapList = this.noCtrAmount.getChargeTransactionRequestMapList();
			appendChargeTransactionXML(chargeTranListEle, templateChargeTran, list, null, ctrMapList);
			orderRemainderEle.appendChild(chargeTranListEle);
		}
		logger.endTimer("appendOrderRemainderXML");
	}
	
	/**
	 * Writes the presettled totals and mapped charges, then each linked request with remaining =
	 * total minus the presettled-linked amount. A request with total 50 and 50 linked has 0
	 * remaining, so it is added to colAlreadyMappedCTRs and skipped by a later suggested request
	 * list.
	 */
	private void appendPresettledAmountXML(YFCElement parentEle, YFCElement tmpNode) {
		logger.beginTimer("appendPresettledAmountXML");
		YFCElement presettledEle = parentEle.createChild("PresettledAmount");

		if(YFCCommon.isVoid(presettledGroup)) {
			return;
		}

		boolean includeAll = (tmpNode.getAttributes().size() > 0) ? false : true;
		if (includeAll || tmpNode.hasAttribute("TotalRequiredMappingAmount")) {
			presettledEle.setAttribute("TotalRequiredMappingAmount", presettledGroup.getTotalRequiredChargeTranMapAmount());
		}
		if (includeAll || tmpNode.hasAttribute("RemainingAmount")) {
			presettledEle.setAttribute("RemainingAmount", presettledGroup.getRemainingRequiredChargeTranMapAmount());
		}

		YFCElement tempChargeTransactionList = tmpNode.getChildElement("ChargeTransactionList");
		YFCElement chargeTranListEle = null;
		YFCElement templateChargeTran = null;
		if(tempChargeTransactionList != null) {
			chargeTranListEle = presettledEle.createChild("ChargeTransactionList");
			templateChargeTran = tempChargeTransactionList.getChildElement("ChargeTransaction");
		}

		List<YFS_Charge_Transaction> list = this.presettledGroup.getMappedChargeTransactions();
		if(list.size() > 0  && !YFCCommon.isVoid(templateChargeTran)) {
			List<YFS_Charge_Transaction_Request_Map> ctrMapList = this.presettledGroup.getChargeTransactionRequestMapList();
			appendChargeTransactionXML(chargeTranListEle, templateChargeTran, list, this.presettledGroup, ctrMapList);
		}

		YFCElement templateCTRList = tmpNode.getChildElement("ChargeTransactionRequestList");
		if(templateCTRList != null) {
			YFCElement CTRListEle = presettledEle.createChild("ChargeTransactionRequestList");
			YFCElement templateCTR = templateCTRList.getChildElement("ChargeTransactionRequest");

			if(!YFCCommon.isVoid(templateCTR))
			{
				includeAll = (templateCTR.getAttributes().size() > 0) ? false : true;
	
				double presettledMappedTotal = 0.0;
				double remainingAmount = 0.0;
				for (IOMPChargeTransactionMappableGrouping ctr : this.presettledGroup.getCtrLinkedMap().keySet()) {
					YFCElement ctrEle = ((YFS_Charge_Transaction_Request)ctr).getXML(CTRListEle.getOwnerDocument(), templateCTR, "ChargeTransactionRequest");
					presettledMappedTotal = this.presettledGroup.getCtrLinkedTotal(ctr);
					remainingAmount = ctr.getTotalRequiredChargeTranMapAmount() - presettledMappedTotal;
	
					if (includeAll || templateCTR.hasAttribute("PresettledMappedTotal")) {
						ctrEle.setAttribute("PresettledMappedTotal", presettledMappedTotal);
					}
					if (includeAll || templateCTR.hasAttribute("RemainingAmount")) {
						ctrEle.setAttribute("RemainingAmount", remainingAmount);
					}
					CTRListEle.appendChild(ctrEle);
					if(YFCDoubleUtils.equals(remainingAmount, 0.0)) {
						colAlreadyMappedCTRs.add(((YFS_Charge_Transaction_Request)ctr).getCharge_Tran_Request_Key());
					}
				}
			}
			presettledEle.appendChild(CTRListEle);
		}
		if(!YFCCommon.isVoid(chargeTranListEle)) {
			presettledEle.appendChild(chargeTranListEle);
		}
		logger.endTimer("appendPresettledAmountXML");
	}
	
	/**
	 * Returns the sum of the invoices' Total_Amount even when the parent element is null, which is
	 * how negative totals are computed without output. A missing template returns 0 without
	 * summing.
	 */
	private double appendInvoicesXML(YFSContext oEnv, YFCElement invoiceListEle,
			List<IOMPChargeTransactionMappableGrouping> colInvoice, YFCElement templateInv) {

		logger.beginTimer("appendInvoicesXML");
		if (YFCCommon.isVoid(templateInv)) {
			return 0.0;
		}

		double invoiceTotal = 0;
		String tagName = templateInv.getTagName();

		boolean includeAll = (templateInv.getAttributes().size() > 0) ? false : true;

		for (int j = 0; j < colInvoice.size(); j++) {
			IOMPChargeTransactionMappableGrouping invoiceGrp = colInvoice.get(j);
			YFS_Order_Invoice invoiceObj = (YFS_Order_Invoice) invoiceGrp;
			invoiceTotal +=  invoiceObj.getTotal_Amount();

			List<YFS_Charge_Transaction_Request_Map> ctrMapList = invoiceGrp.getChargeTransactionRequestMapList();
			if (!YFCCommon.isVoid(invoiceListEle)) {
				YFCElement invoiceEle = invoiceObj.getXML(invoiceListEle.getOwnerDocument(), templateInv, "OrderInvoice");
				invoiceListEle.appendChild(invoiceEle);

				if(includeAll || templateInv.hasAttribute("TotalRequiredMappingAmount")){
					invoiceEle.setAttribute("TotalRequiredMappingAmount", invoiceGrp.getTotalRequiredChargeTranMapAmount());
				}
				if(includeAll || templateInv.hasAttribute("RemainingAmount")){
					invoiceEle.setAttribute("RemainingAmount", invoiceGrp.getRemainingRequiredChargeTranMapAmount());
				}

				if("OrderInvoice".equals(tagName)){
					if(includeAll || templateInv.hasAttribute("BlindCreationAmount")){
						// MUTABLE skipped amounts are reported as blind creation and FIXED ones as
						// pre-distributed, matching where preparePreexistingCollections adds
						// debit-collected amounts.
						invoiceEle.setAttribute("BlindCreationAmount", invoiceGrp.getSkippedAmount(IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.MUTABLE));
					}
					if(includeAll || templateInv.hasAttribute("PreDistributedAmount")){
						invoiceEle.setAttribute("PreDistributedAmount", invoiceGrp.getSkippedAmount(IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.FIXED));
					}
				}

				Iterator<YFCElement> i = templateInv.getChildren();

				while (i.hasNext()) {
					YFCElement tmpNode = i.next();
					String childTagName = tmpNode.getTagName();
					
 					if("OrderReleaseList".equals(childTagName)) {
						YFCElement orderReleaseListEle = invoiceEle.createChild("OrderReleaseList");
						YFCElement template = tmpNode.getChildElement("OrderRelease");

						if(template != null)
							appendOrderReleaseXML(oEnv, invoiceObj, orderReleaseListEle, template);
					} else if("ChargeTransactionRequest".equals(childTagName)) {
						// A linked request written under its invoice is remembered, so a later
						// suggested request list does not repeat it.
						YFS_Charge_Transaction_Request ctrPaid = (YFS_Charge_Transaction_Request) invoiceObj.getLinkedGrouping();
						if(!YFCCommon.isVoid(ctrPaid)) {
							YFCElement ctrElem = ctrPaid.getXML(invoiceEle.getOwnerDocument(), tmpNode, "ChargeTransactionRequest");
							invoiceEle.appendChild(ctrElem);
							colAlreadyMappedCTRs.add(ctrPaid.getCharge_Tran_Request_Key());
						}
					} else 	if("ChargeTransactionList".equals(childTagName)) {
						YFCElement chargeTranListEle = invoiceEle.createChild("ChargeTransactionList");
						YFCElement tempChargeTransaction = tmpNode.getChildElement("ChargeTransaction");
						List<YFS_Charge_Transaction> list = invoiceGrp.getMappedChargeTransactions();
						if (tempChargeTransaction != null && list.size() > 0) {
							appendChargeTransactionXML(chargeTranListEle, tempChargeTransaction, list, invoiceGrp, ctrMapList);
						}
					}

				}
			}
		}
		logger.endTimer("appendInvoicesXML");
		return invoiceTotal;
	}
	
	/**
	 * Releases are taken from the invoice's shipment lines in line order. Duplicates are dropped
	 * by release key, so a release shared by three lines appears once.
	 */
	private void appendOrderReleaseXML(YFSContext oEnv, YFS_Order_Invoice invoiceObj,
			YFCElement orderReleaseListEle, YFCElement tmpNode) {
		logger.beginTimer("appendOrderReleaseXML");
		if((invoiceObj.getShipment() != null) && (tmpNode != null)) {
			YFS_Order_Release rel = null;
			Set<String> allUniqueReleases = new HashSet<String>();

			for(Object line: invoiceObj.getShipment().getShipmentLineList()) {
				rel = ((YFS_Shipment_Line) line).getOrderRelease();
				if(!YFCCommon.isVoid(rel) && !allUniqueReleases.contains(rel.getOrder_Release_Key())) {
					YFCElement orderReleaseElem = rel.getXML(orderReleaseListEle.getOwnerDocument(), tmpNode, "OrderRelease");
					orderReleaseListEle.appendChild(orderReleaseElem);

					allUniqueReleases.add(rel.getOrder_Release_Key());
				}
			}
		}
		logger.endTimer("appendOrderReleaseXML");
	}
	
	/**
	 * MappedAmount comes from the first request map entry for the charge, or 0 when there is none.
	 * MappingFirm is set only for invoice groupings whose charge was registered from an existing
	 * collection.
	 */
	private void appendChargeTransactionXML(YFCElement chargeTranListEle, YFCElement tempChargeTransaction,
			List<YFS_Charge_Transaction> list, IOMPChargeTransactionMappableGrouping invoiceGrp,
			List<YFS_Charge_Transaction_Request_Map> ctrMapList) {
		logger.beginTimer("appendChargeTransactionXML");
		if (YFCCommon.isVoid(tempChargeTransaction)) {
			return;
		}

		for(YFS_Charge_Transaction chargeTran:list) {
			YFCElement chargeTranEle = chargeTran.getXML(chargeTranListEle.getOwnerDocument(), tempChargeTransaction, "ChargeTransaction");
			boolean includeAll = (YFCCommon.isVoid(tempChargeTransaction) || tempChargeTransaction.getAttributes().size() <= 0) ? true : false;
			if (includeAll || tempChargeTransaction.hasAttribute("MappedAmount")) {
				chargeTranEle.setAttribute("MappedAmount", this.getChargeTranMappedAmount(chargeTran.getCharge_Transaction_Key(), ctrMapList));
			}
			if (includeAll || tempChargeTransaction.hasAttribute("UnusableAmount")) {
				chargeTranEle.setAttribute("UnusableAmount", chargeTran.getUnusable_Amount());		
			}		

			Map<String, ArrayList<String>> mInvoiceChargeTranList = this.get_rcInstance().getInvoiceChargeTranListMap();
			if(!YFCCommon.isVoid(invoiceGrp) && invoiceGrp.isGroupTypeInvoice()) {
				YFS_Order_Invoice oInv = (YFS_Order_Invoice)invoiceGrp;
				if (mInvoiceChargeTranList.containsKey(invoiceGrp.getPrimaryKey())) {
					List<String> colCharge = mInvoiceChargeTranList.get(oInv.getOrder_Invoice_Key());
					if (colCharge.contains(chargeTran.getCharge_Transaction_Key())) {
						chargeTranEle.setAttribute("MappingFirm", "Y");
					}
				}
			}
			chargeTranListEle.appendChild(chargeTranEle);
		}
		logger.endTimer("appendChargeTransactionXML");
	}

	/**
	 * Returns the first matching entry's bucket value, and 0.0 for a null list or no match.
	 */
	private double getChargeTranMappedAmount(String charge_Transaction_Key,
			List<YFS_Charge_Transaction_Request_Map> ctrMapList) {

		if (!YFCCommon.isVoid(ctrMapList)) {
			for (YFS_Charge_Transaction_Request_Map ctrmap : ctrMapList) {
				if (YFCCommon.equals(ctrmap.getCharge_Transaction_Key(), charge_Transaction_Key))
					return ctrmap.getCorrectBucketValue();
			}
		}
		return 0.0;
	}
	
	/**
	 * Unlike the suggested view, request lists are not filtered by already-written keys, and blind
	 * amounts appear only when the template has no attributes. Payment sequences come from the
	 * order header's payment methods that the validator accepts, not from paymentList.
	 */
	private void appendMappableObjectsXML(YFSContext oEnv, YFCElement orderElem, YFCElement template) {
		logger.beginTimer("appendMappableObjectsXML");
		YFCElement mappableObjectsEle = orderElem.createChild("MappableObjects");

		List<IOMPChargeTransactionMappableGrouping> invoices = null;

		Iterator<YFCElement> i = template.getChildren();
		while (i.hasNext()) {
			YFCElement tmpNode = i.next();
			String tagName = tmpNode.getTagName();

			if("InvoiceList".equals(tagName) || "NegativeInvoiceList".equals(tagName)) {
				YFCElement invoiceListEle = mappableObjectsEle.createChild(tagName);
				YFCElement templateInv = tmpNode.getChildElement("OrderInvoice");

				if("InvoiceList".equals(tagName)) {
					invoices = this.positiveInvoices;
				} else {
					invoices = this.negativeInvoices;
				}

				if(templateInv != null  && invoices.size() > 0) {
					appendAllInvoicesXML(oEnv, invoiceListEle, templateInv, invoices);
				}
			}
			else if("PresettledAmount".equals(tagName)) {
				appendPresettledAmountXML(mappableObjectsEle, tmpNode);
			} else if("ChargeTransactionRequestList".equals(tagName)) {
				YFCElement ctrListEle = mappableObjectsEle.createChild("ChargeTransactionRequestList");
				YFCElement tempCTR = tmpNode.getChildElement("ChargeTransactionRequest");
				List<IOMPChargeTransactionMappableGrouping> list = this.getAllChargeTransactionRequests();
				if(tempCTR != null  && list.size()> 0) {
					appendChargeTransactionRequestXML(ctrListEle, tempCTR, list, false, false);
				}
			} else if("OrderRemainder".equals(tagName)) {
				appendOrderRemainderXML(mappableObjectsEle, tmpNode, false);

			} else if("ChargeList".equals(tagName)) {
				YFCElement chgListEle = mappableObjectsEle.createChild("ChargeList");
				YFCElement tempChg = tmpNode.getChildElement("Charge");

				if(tempChg != null  && this.chargeList.size()> 0) {
					appendChargeListXML(chgListEle, tempChg, this.chargeList);
				}
			} else if("AuthorizationList".equals(tagName)) {
				YFCElement listEle = mappableObjectsEle.createChild("AuthorizationList");
				YFCElement temp = tmpNode.getChildElement("Authorization");

				if(temp != null  && this.authList.size()> 0) {
					appendChargeListXML(listEle, temp, this.authList);
				}
			} else if("PaymentMethodSequenceList".equals(tagName)) {
				YFCElement listEle = mappableObjectsEle.createChild("PaymentMethodSequenceList");
				YFCElement temp = tmpNode.getChildElement("PaymentMethodSequence");

				if(temp != null  && this.paymentList.size() > 0) {
					List<YFS_Payment> colPayment = new ArrayList<YFS_Payment>();
					for(YFS_Payment oPayment:this.getOrderHeader().getPaymentMethodList()){
						if(!this.getValidator().isValidPaymentForMapping(oPayment))
							continue;
						colPayment.add(oPayment);
					}

					if(colPayment.size()>0){
						Collections.sort(colPayment, new ChargeSequenceSorter());
						appendPaymentMethodSequenceXML(listEle, temp, colPayment);
					}
				}
			}
		}
		logger.endTimer("appendMappableObjectsXML");
	}
	
	/**
	 * Opens a new sequence element each time the charge sequence changes from one payment to the
	 * next, so sequences 1, 1, 2 give two elements. The list must not be empty because the first
	 * element is read directly.
	 */
	private void appendPaymentMethodSequenceXML(YFCElement listEle, YFCElement temp,
			List<YFS_Payment> paymentList) {
		logger.beginTimer("appendPaymentMethodSequenceXML");
		long seqNo = paymentList.get(0).getCharge_Sequence();
		YFCElement paymentsEle = this.createNewSequence(listEle, temp, seqNo);

		YFCElement templatePaymentMethods = temp.getChildElement("PaymentMethods");
		YFCElement template = templatePaymentMethods == null ? null : templatePaymentMethods.getChildElement("PaymentMethod");
		YFCElement paymentEle = null;
		for(int i=0; i<paymentList.size();i++) {
			if(paymentList.get(i).getCharge_Sequence() != seqNo) {
				seqNo = paymentList.get(i).getCharge_Sequence();
				paymentsEle = this.createNewSequence(listEle, temp, seqNo);
			}

			if(!YFCCommon.isVoid(paymentsEle) && !YFCCommon.isVoid(template)){
				paymentEle = paymentList.get(i).getXML(paymentsEle.getOwnerDocument(), template, "PaymentMethod");
				paymentsEle.appendChild(paymentEle);
			}
		}
		logger.endTimer("appendPaymentMethodSequenceXML");
	}
	
	/**
	 * Returns null when the template has no PaymentMethods child. The caller then writes the
	 * sequence elements without payment details.
	 */
	private YFCElement createNewSequence(YFCElement listEle, YFCElement temp, long seqNo) {
		YFCElement seqEle = listEle.createChild("PaymentMethodSequence");
		if(temp.hasAttribute("SequenceNo"))
			seqEle.setAttribute("SequenceNo", seqNo);
		YFCElement paymentsEle = null;
		if(!YFCCommon.isVoid(temp.getChildElement("PaymentMethods"))) {
			paymentsEle = seqEle.createChild("PaymentMethods");
		}
		return paymentsEle;
	}
	
	/**
	 * AvailableToMap shows the amount still unmapped after distribution. MappingFirm is copied
	 * from the charge's own attribute.
	 */
	private void appendChargeListXML(YFCElement listEle, YFCElement template,
			List<YFS_Charge_Transaction> list) {
		logger.beginTimer("appendChargeListXML");
		for(YFS_Charge_Transaction obj:list) {
			YFCElement ele = obj.getXML(listEle.getOwnerDocument(), template, template.getTagName());

			boolean includeAll = (template.getAttributes().size() > 0) ? false : true;
			if (includeAll || template.hasAttribute("AvailableToMap")) {
				ele.setAttribute("AvailableToMap", obj.getUnMappedAmount());
			}
			if (includeAll || template.hasAttribute("ChargeTransactionKey")) {
				ele.setAttribute("ChargeTransactionKey", obj.getCharge_Transaction_Key());
			}
			if(YFCCommon.equals(obj.getAttribute("MappingFirm"), "Y")){
				ele.setAttribute("MappingFirm", "Y");
			}

			listEle.appendChild(ele);
		}
		logger.endTimer("appendChargeListXML");
	}
	
	/**
	 * Writes every invoice with its required and remaining amounts but no mapped charges, which is
	 * the unmapped view of the groupings.
	 */
	private void appendAllInvoicesXML(YFSContext oEnv, YFCElement listEle, YFCElement template,
			List<IOMPChargeTransactionMappableGrouping> list) {
		logger.beginTimer("appendAllInvoicesXML");

		for(IOMPChargeTransactionMappableGrouping grp: list) {
			YFS_Order_Invoice obj = (YFS_Order_Invoice) grp;
			YFCElement ele = obj.getXML(listEle.getOwnerDocument(), template, template.getTagName());

			boolean includeAll = (template.getAttributes().size() > 0) ? false : true;
			if (includeAll || template.hasAttribute("OrderInvoiceKey")) {
				ele.setAttribute("OrderInvoiceKey", obj.getOrder_Invoice_Key());
			}
			if (includeAll || template.hasAttribute("TotalRequiredMappingAmount")) {
				ele.setAttribute("TotalRequiredMappingAmount", obj.getTotalRequiredChargeTranMapAmount());
			}
			if (includeAll || template.hasAttribute("RemainingAmount")) {
				ele.setAttribute("RemainingAmount", obj.getRemainingRequiredChargeTranMapAmount());
			}

			YFCElement ordRelListTempl = template.getChildElement("OrderReleaseList");
			if(ordRelListTempl != null) {
				YFCElement orderReleaseListEle = ele.createChild("OrderReleaseList");
				YFCElement template2 = ordRelListTempl.getChildElement("OrderRelease");

				if(template2 != null)
					appendOrderReleaseXML(oEnv, obj, orderReleaseListEle, template2);
			}
			listEle.appendChild(ele);
		}
		logger.endTimer("appendAllInvoicesXML");
	}

	/**
	 * Returns a new list in authorization, charge, refund order. Reverse authorizations are not
	 * included because they are never stored.
	 */
	public List<YFS_Charge_Transaction> getAllChargeTransactions() {
		List<YFS_Charge_Transaction> allChgTrns = new ArrayList<YFS_Charge_Transaction>();
		allChgTrns.addAll(authList);
		allChgTrns.addAll(chargeList);	
		allChgTrns.addAll(refundList);
		return allChgTrns;
	}

	@Override
	public List<YFS_Charge_Transaction> getAuthorizationList() {
		return authList;
	}
	
	/**
	 * With a parent, its answer replaces this struct's own flag.
	 */
	@Override
	public boolean foundBestMatchOrManyExactMatches() {
		if(parent != null) {
			return parent.foundBestMatchOrManyExactMatches();
		}
		/*
		 * checks if either a best match exists or if more than one exact match exists
		 */
		return this.existsBestMatchOrManyExactMatches;
	}
	
	/**
	 * Writes the parent's flag as well as this struct's, so the local value stays in step if the
	 * parent is detached later.
	 */
	@Override
	public void setExistsBestMatchOrManyExactMatches(boolean existsBestMatchOrManyExactMatches) {
		if(parent != null) {
			parent.setExistsBestMatchOrManyExactMatches(existsBestMatchOrManyExactMatches);
		}
		this.existsBestMatchOrManyExactMatches = existsBestMatchOrManyExactMatches;
	}
	
	public boolean isUEMode() {
		return isUEMode;
	}
	@Override
	public void setUEMode(boolean isUEMode) {
		this.isUEMode = isUEMode;
	}

	/**
	 * Returns null rather than an empty list, so callers must check for null before iterating.
	 */
	@Override
	public <G extends IOMPChargeSummary<YFS_Order_Header>>List<IOMPChargeTransactionDistributorData<G>> getChildStructs()
	{
		return null;
	}
}
