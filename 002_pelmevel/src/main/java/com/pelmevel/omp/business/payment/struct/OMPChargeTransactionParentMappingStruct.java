/*
 * Fans out charge-transaction mapping work to four OMPChargeTransactionMappingStruct children,
 * each built with its own validator: in-person, not-in-person, in-person credits to not-in-person
 * debits, and consolidated. The constructor builds the validators first, then the children that
 * take them, then calls init. init registers this object as the order's cached charge summary and
 * makes itself the parent of every child. Register, deregister, reinit, prepare, log and
 * flag-setting calls reach all four children in that fixed order, while aggregate queries such as
 * invoice lists, XML and groups are answered by the consolidated child alone. Queries about
 * per-distribution state throw UnsupportedOperationException at this level.
 */
package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.payment.YFSChargeSummary;
import com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingConsolidatedValidator;
import com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingInPersonCreditsToNotInPersonDebitsValidator;
import com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingInPersonValidator;
import com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingNotInPersonValidator;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parent struct that delegates to the mapping structs for:
 *  * in-person charge transactions
 *  * not-in-person charge transactions
 *  * in-person credits to not-in-person debits
 *  * the consolidated view across all of them
 *
 */
public class OMPChargeTransactionParentMappingStruct implements IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> {
	private static final YFCLogCategory	logger = YFCLogCategory.instance(OMPChargeTransactionParentMappingStruct.class);		
	
	//  Instances are instantiated once for all uses 
	private OMPChargeTransactionMappingStruct inPersonStruct = null;
	private OMPChargeTransactionMappingStruct notInPersonStruct = null;
	private OMPChargeTransactionMappingStruct inPersonCreditsToNotInPersonDebitsStruct = null;
	/**
	 * The consolidated child receives every call the other three receive, and it is the sole
	 * source for the aggregate queries answered here.
	 */
	private OMPChargeTransactionMappingStruct colsolidatedStruct = null ;
	private final YFSContext ctx;
	private final YFS_Order_Header oOrder ;
	/**
	 * The summary passed at construction, kept so getRootSummary can return it unchanged.
	 */
	private YFSChargeSummary<YFS_Order_Header>  summary ;

	//  Validators
	private IOMPChargeTransactionMappingValidator notInPersonValidator;
	private IOMPChargeTransactionMappingValidator inPersonValidator;
	private IOMPChargeTransactionMappingValidator inPersonCreditsToNotInPersonDebitsValidator ;
	private IOMPChargeTransactionMappingValidator consolidatedValidator ;
	
	/**
	 * Held only here and never forwarded to the children, so a child's own value can differ from
	 * what foundBestMatchOrManyExactMatches reports.
	 */
	private boolean existsBestMatchOrManyExactMatches = false ;
	
	/**
	 * The validators must be created before the children, because each child is constructed with
	 * its validator. init is then called with a null validator because it reads the validator
	 * fields instead.
	 */
	public OMPChargeTransactionParentMappingStruct(final YFSContext oCtx, final IOMPRequestCollection rcinstance, final YFSChargeSummary<YFS_Order_Header>  orderSummary, final boolean processOrderPaymentsMode ) { 
		this.oOrder = orderSummary.getChargeSummaryTarget() ;
		this.ctx = oCtx ;
		this.summary = orderSummary ;		
		// All four validators receive the same context, order, summary and mode.
		this.inPersonValidator = new OMPChargeTransactionDynamicMappingInPersonValidator(oCtx,this.oOrder,orderSummary,processOrderPaymentsMode);
		this.notInPersonValidator =  new OMPChargeTransactionDynamicMappingNotInPersonValidator(oCtx,this.oOrder,orderSummary,processOrderPaymentsMode);
		this.inPersonCreditsToNotInPersonDebitsValidator = new OMPChargeTransactionDynamicMappingInPersonCreditsToNotInPersonDebitsValidator(oCtx,this.oOrder,orderSummary,processOrderPaymentsMode);
		this.consolidatedValidator = new OMPChargeTransactionDynamicMappingConsolidatedValidator(oCtx,this.oOrder,orderSummary,processOrderPaymentsMode);
		
		this.inPersonStruct = new OMPChargeTransactionMappingStruct(oCtx,rcinstance,orderSummary,processOrderPaymentsMode,this.inPersonValidator );		
		this.notInPersonStruct = new OMPChargeTransactionMappingStruct(oCtx,rcinstance,orderSummary,processOrderPaymentsMode, this.notInPersonValidator );
		this.inPersonCreditsToNotInPersonDebitsStruct =  new OMPChargeTransactionMappingStruct(oCtx,rcinstance,orderSummary,processOrderPaymentsMode,this.inPersonCreditsToNotInPersonDebitsValidator );
		this.colsolidatedStruct = new OMPChargeTransactionMappingStruct(oCtx, rcinstance, orderSummary, processOrderPaymentsMode, this.consolidatedValidator) ;
		this.init(oCtx, rcinstance, orderSummary, processOrderPaymentsMode, null);
	}

	
	
	/**
	 * The validator parameter is ignored. Each child is re-initialised with the validator field
	 * paired to it at construction, so a call that passes a different validator does not change
	 * any pairing.
	 */
	@Override
	public void init(YFSContext oCtx, IOMPRequestCollection rcinstance,  YFSChargeSummary<YFS_Order_Header>  orderSummary, boolean processOrderPaymentsMode, IOMPChargeTransactionMappingValidator validator) {
		
		// Registration as the cached summary is skipped when the summary or its target is null.
		// The children are still initialised.
		if( !YFCCommon.isVoid(orderSummary) && !YFCCommon.isVoid(orderSummary.getChargeSummaryTarget()) )
			orderSummary.getChargeSummaryTarget().setCachedChargeSummary(this);
		
		this.inPersonStruct.init(oCtx,rcinstance,orderSummary,processOrderPaymentsMode,this.inPersonValidator);
		// Each child gets this object as its parent right after its own init, so any parent link
		// the child init might clear is restored.
		this.inPersonStruct.setParent(this) ;
		this.notInPersonStruct.init(oCtx,rcinstance,orderSummary,processOrderPaymentsMode,this.notInPersonValidator);
		this.notInPersonStruct.setParent(this) ;
		this.inPersonCreditsToNotInPersonDebitsStruct.init(oCtx,rcinstance,orderSummary,processOrderPaymentsMode,this.inPersonCreditsToNotInPersonDebitsValidator);
		this.inPersonCreditsToNotInPersonDebitsStruct.setParent(this) ;	
		this.colsolidatedStruct.init(oCtx,rcinstance,orderSummary,processOrderPaymentsMode,this.consolidatedValidator);
		this.colsolidatedStruct.setParent(this) ;	
	}
	
	
	
	/**
	 * Only the three partition children are returned; callers reach the consolidated child through
	 * getConsolidatedStruct. A new list is built on each call, so editing it leaves the fields
	 * unchanged, although the child objects themselves are shared.
	 */
	@Override
	public List<IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>> getChildStructs() {
		List<IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>> ret = new ArrayList<IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>>() ;
		ret.add(this.inPersonStruct);
		ret.add(this.notInPersonStruct);
		ret.add(this.inPersonCreditsToNotInPersonDebitsStruct);
		return ret;
	}
	
	public IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> getConsolidatedStruct() {
		return this.colsolidatedStruct ;
	}
	
	@Override
	public YFSContext getContext() {
		return this.ctx;
	}

	/**
	 * The same transaction goes to all four children in fixed order, so the consolidated child
	 * holds everything that was given to any partition child.
	 */
	@Override
	public void registerChargeTransaction(final YFS_Charge_Transaction oCharge) {
		this.inPersonStruct.registerChargeTransaction( oCharge);
		this.notInPersonStruct.registerChargeTransaction( oCharge);
		this.inPersonCreditsToNotInPersonDebitsStruct.registerChargeTransaction( oCharge);
		this.colsolidatedStruct.registerChargeTransaction(oCharge);
	}

	@Override
	public void registerMappableGrouping(final IOMPChargeTransactionMappableGrouping oGrouping) {
		this.inPersonStruct.registerMappableGrouping( oGrouping);
		this.notInPersonStruct.registerMappableGrouping( oGrouping);
		this.inPersonCreditsToNotInPersonDebitsStruct.registerMappableGrouping( oGrouping);
		this.colsolidatedStruct.registerMappableGrouping(oGrouping);
	}

	@Override
	public void registerMappablePayment(final IOMPChargeTransactionMappablePayment oPayment) {
		this.inPersonStruct.registerMappablePayment( oPayment);
		this.notInPersonStruct.registerMappablePayment( oPayment);
		this.inPersonCreditsToNotInPersonDebitsStruct.registerMappablePayment( oPayment);
		this.colsolidatedStruct.registerMappablePayment(oPayment);
	}

	@Override
	public void registerTrackedBookAmount(final YFS_Charge_Transaction oCharge) {
		this.inPersonStruct.registerTrackedBookAmount( oCharge);
		this.notInPersonStruct.registerTrackedBookAmount( oCharge);
		this.inPersonCreditsToNotInPersonDebitsStruct.registerTrackedBookAmount( oCharge);
		this.colsolidatedStruct.registerTrackedBookAmount(oCharge);
	}

	/**
	 * The register flag is passed through unchanged to each child.
	 */
	@Override
	public void registerTrackedBookAmount(final IOMPChargeTransactionMappableGrouping ctr, final boolean register) {
		this.inPersonStruct.registerTrackedBookAmount( ctr, register);
		this.notInPersonStruct.registerTrackedBookAmount( ctr, register);
		this.inPersonCreditsToNotInPersonDebitsStruct.registerTrackedBookAmount( ctr, register);
		this.colsolidatedStruct.registerTrackedBookAmount(ctr, register);				
	}

	/**
	 * Resets all four children. The best-match flag kept on this object is not touched.
	 */
	@Override
	public void reinit() {
		this.inPersonStruct.reinit();
		this.notInPersonStruct.reinit();
		this.inPersonCreditsToNotInPersonDebitsStruct.reinit();
		this.colsolidatedStruct.reinit(); 
	}

	@Override
	public YFS_Order_Header getOrderHeader() {
		return this.oOrder ;
	}
	
	@Override
	public YFSChargeSummary<YFS_Order_Header> getRootSummary() {
		return this.summary ;
	}
	
	@Override
	public void logResults() {
		this.inPersonStruct.logResults();
		this.notInPersonStruct.logResults();
		this.inPersonCreditsToNotInPersonDebitsStruct.logResults();
		this.colsolidatedStruct.logResults();
	}

	/**
	 * A package-private overload that forwards the logger choice to each child in the same order
	 * as the public logResults.
	 */
	void logResults(final boolean useLogger) {
		this.inPersonStruct.logResults( useLogger);
		this.notInPersonStruct.logResults( useLogger);
		this.inPersonCreditsToNotInPersonDebitsStruct.logResults( useLogger);
		this.colsolidatedStruct.logResults( useLogger);
	}
	
	@Override
	public void prepareForDistribution() {
		this.inPersonStruct.prepareForDistribution();
		this.notInPersonStruct.prepareForDistribution();
		this.inPersonCreditsToNotInPersonDebitsStruct.prepareForDistribution();
		this.colsolidatedStruct.prepareForDistribution();
	}

	/**
	 * Advances every child's charge-transaction helper and discards the results. This level always
	 * returns null, so callers must read the helpers from the children.
	 */
	@Override
	public OMPDistributionMatchingHelper<YFS_Charge_Transaction> getNextChargeTranHelper() {
		this.inPersonStruct.getNextChargeTranHelper();
		this.notInPersonStruct.getNextChargeTranHelper();
		this.inPersonCreditsToNotInPersonDebitsStruct.getNextChargeTranHelper();
		this.colsolidatedStruct.getNextChargeTranHelper();	
		return null ;
	}

	/**
	 * Advances every child's grouping helper in the same way and always returns null.
	 */
	@Override
	public OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> getNextGroupingHelper() {
		this.inPersonStruct.getNextGroupingHelper();
		this.notInPersonStruct.getNextGroupingHelper();
		this.inPersonCreditsToNotInPersonDebitsStruct.getNextGroupingHelper();
		this.colsolidatedStruct.getNextGroupingHelper();
		return null ;
	}

	/**
	 * Joins two lists without copying when it can. With [a] and an empty or null list, the same
	 * [a] instance is returned. With both lists empty or null, the shared immutable empty list is
	 * returned. With [a] and [b], a new list [a, b] is built, leaving both inputs unchanged.
	 */
	private <T> List<T> getOneList( List<T> listA, List<T> listB) {
		if( listA == null || listA.isEmpty() ) {
			if( listB == null || listB.isEmpty() )
				return Collections.<T>emptyList();
			return listB ;
		}
		if( listB == null || listB.isEmpty() )
			return listA ;
		
		List<T> tmp = new ArrayList<T>(listA);
		tmp.addAll(listB);
		return tmp ;
	}

	/**
	 * Always throws. Any method that calls this before a return statement never reaches that
	 * return.
	 */
	private void throwUnsupportedException() {
		throw new UnsupportedOperationException("Not implemented at parent level");
	}
	
	
	/**
	 * Tracked book amounts can only be added on a child, because this level keeps no amount of its
	 * own.
	 */
	@Override
	public void addTrackedBookAmount(final Double trackedDeltaBookAmount) {
		throwUnsupportedException() ;
	}


	@Override
	public void addUnmappableAmount(final double unmappableAmountToMap) {
		throwUnsupportedException() ;
	}


	/**
	 * Invoice and request lists come only from the consolidated child, which has received every
	 * registration.
	 */
	@Override
	public List<IOMPChargeTransactionMappableGrouping> getAllChargeTransactionRequests() {
		return this.colsolidatedStruct.getAllChargeTransactionRequests();
	}


	@Override
	public List<IOMPChargeTransactionMappableGrouping> getAllNegativeInvoices() {
		return this.colsolidatedStruct.getAllNegativeInvoices();
	}


	@Override
	public List<IOMPChargeTransactionMappableGrouping> getAllPositiveInvoices() {
		return this.colsolidatedStruct.getAllPositiveInvoices();
	}


	@Override
	public List<IOMPChargeTransactionMappableGrouping> getAllPositiveInvoicesAndPresettlementRequests() {
		return this.colsolidatedStruct.getAllPositiveInvoicesAndPresettlementRequests();
	}


	/**
	 * The helper throws before the delegation, so this method always fails even though a
	 * consolidated call follows it.
	 */
	public IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType getChargeTransactionDetailType(
			final YFS_Charge_Transaction oCharge) {
		throwUnsupportedException() ;
		return this.colsolidatedStruct.getChargeTransactionDetailType(oCharge);
	}


	/**
	 * Also throws before delegating; the current helpers must be read from a child.
	 */
	@Override
	public OMPDistributionMatchingHelper<YFS_Charge_Transaction> getCurrentChargeTranHelper() {
		throwUnsupportedException() ;
		return this.colsolidatedStruct.getCurrentChargeTranHelper();
	}


	@Override
	public OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> getCurrentGroupingHelper() {
		throwUnsupportedException() ;
		return this.colsolidatedStruct.getCurrentGroupingHelper();
	}


	/**
	 * Payment-list and amount queries have no parent-level state and throw instead of returning
	 * the placeholder value.
	 */
	@Override
	public List<IOMPChargeTransactionMappablePayment> getCurrentPaymentList() {
		throwUnsupportedException() ;
		return null;
	}

	@Override
	public double getExtraAvailableForCurrentPaymentList() {
		throwUnsupportedException() ;
		return 0.0;
	}


	@Override
	public double getPendingTransferInAmount() {
		throwUnsupportedException();
		return 0.0 ;
	}


	@Override
	public Double getTrackedBookAmount() {
		throwUnsupportedException();
		return null ;
	}


	@Override
	public double getUnmappableAmount() {
		throwUnsupportedException();
		return 0.0 ;
	}

	/**
	 * Clearing is forwarded to all four children, but reading the unmappable amount at this level
	 * throws.
	 */
	@Override
	public void clearUnmappableAmount() {
		this.inPersonStruct.clearUnmappableAmount();
		this.notInPersonStruct.clearUnmappableAmount();
		this.inPersonCreditsToNotInPersonDebitsStruct.clearUnmappableAmount();
		this.colsolidatedStruct.clearUnmappableAmount();
	}

	/**
	 * Returns the consolidated validator, even though each partition child is working with its own
	 * validator.
	 */
	@Override
	public IOMPChargeTransactionMappingValidator getValidator() throws IllegalStateException {
		return this.consolidatedValidator;
	}


	/**
	 * These state flags exist only per child, so asking this level throws.
	 */
	@Override
	public boolean isCreateInvoiceCollections() {
		throwUnsupportedException();
		return false ;
	}


	@Override
	public boolean isCurrentChargeTranListForAuths() {
		throwUnsupportedException();
		return false ;
	}


	@Override
	public boolean isEitherHelperComplete() {
		throwUnsupportedException();
		return false ;
	}


	/**
	 * Updates to the distribution state are rejected here and must be made on a child.
	 */
	@Override
	public void markExtraAsUsed(final double deltaAmount) {
		throwUnsupportedException();
	}


	@Override
	public boolean moreGroupings() {
		throwUnsupportedException();
		return false ;
	}


	@Override
	public void reducePendingTransferInAmount(final double delta) {
		throwUnsupportedException();
	}

	@Override
	public void resetCreateInvoiceCollections() {
		throwUnsupportedException();
	}
	
	@Override
	public void resortCurrentChargeTransactions() {
		throwUnsupportedException();
	}


	/**
	 * Removal mirrors registration: the transaction is removed from all four children in the same
	 * order.
	 */
	@Override
	public void deregisterChargeTransaction(YFS_Charge_Transaction oCharge) {
		this.inPersonStruct.deregisterChargeTransaction(oCharge);
		this.notInPersonStruct.deregisterChargeTransaction(oCharge);
		this.inPersonCreditsToNotInPersonDebitsStruct.deregisterChargeTransaction(oCharge);
		this.colsolidatedStruct.deregisterChargeTransaction(oCharge);
	}
		
	/**
	 * Reads only the consolidated child. This matches the other children only because the setter
	 * writes the same flag to all four.
	 */
	@Override
	public boolean isModifyCTRMappingUEReqd() {
		return this.colsolidatedStruct.isModifyCTRMappingUEReqd() ;
	}
	
	@Override
	public void setModifyCTRMappingUEReqd(boolean flag) {
		this.inPersonStruct.setModifyCTRMappingUEReqd(flag);
		this.notInPersonStruct.setModifyCTRMappingUEReqd(flag);
		this.inPersonCreditsToNotInPersonDebitsStruct.setModifyCTRMappingUEReqd(flag);
		this.colsolidatedStruct.setModifyCTRMappingUEReqd(flag) ;
	}



	/**
	 * Answered from this object's own field, which only the setter below changes.
	 */
	@Override
	public boolean foundBestMatchOrManyExactMatches() {
		return this.existsBestMatchOrManyExactMatches ;
	}



	@Override
	public void setExistsBestMatchOrManyExactMatches(boolean flag) {
		this.existsBestMatchOrManyExactMatches = flag ;
	}
	
	/**
	 * XML output is built from the consolidated child, so it covers every registered transaction
	 * rather than a single partition.
	 */
	@Override
	public YFCDocument getXml(final YFSContext oEnv, final YFCElement template) {
		return this.colsolidatedStruct.getXml(oEnv, template);
	}
	
	public List<YFS_Charge_Transaction> getAllChargeTransactions() {
		return this.colsolidatedStruct.getAllChargeTransactions() ;
	}

	/**
	 * The presettled group and the no-CTR group both come from the consolidated child.
	 */
	@Override
	public IOMPChargeTransactionMappableGrouping getPresettledGroup() {
		return this.colsolidatedStruct.getPresettledGroup() ;
	}

	@Override
	public IOMPChargeTransactionMappableGrouping getNoCTRGroup() {
		return this.colsolidatedStruct.getNoCTRGroup() ;
	}



	/**
	 * Returns the request collection held by the consolidated child; all four children were given
	 * the same instance.
	 */
	@Override
	public IOMPRequestCollection get_rcInstance() {
		return this.colsolidatedStruct.get_rcInstance() ;
	}



	/**
	 * Only the consolidated child is updated, and isUEMode reads that child back. The partition
	 * children keep their own mode.
	 */
	@Override
	public void setUEMode(boolean b) {
		this.colsolidatedStruct.setUEMode(b);
	}
	
	public boolean isUEMode() {
		return this.colsolidatedStruct.isUEMode() ;
	}



	/**
	 * The authorization list comes from the consolidated child alone.
	 */
	@Override
	public List<YFS_Charge_Transaction> getAuthorizationList() {
		return this.colsolidatedStruct.getAuthorizationList();
	} 

 }
