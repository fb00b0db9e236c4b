package com.pelmevel.shared.omp.payment;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 *	This interface allows modules to collect data about the structure of a
 *  payment model. This data is then used to correctly populate the invoice
 *  collection data and apply and charge transaction requests.
 */

public interface IOMPChargeTransactionDistributorData <Summary extends IOMPChargeSummary<YFS_Order_Header>>
	extends IOMPChargeTransactionManager {
		
	/**
	 * Performs the necessary initialization for this object.
	 *
	 * @param requestCollection -- the {@link IOMPRequestCollection} that this
	 *    object should use
	 * @param isUEMode -- true if we are in UE mode, 
	 *	a.k.a. modifyCTRMapping UE should be called instead of distributing these
	 *	amounts ourselves
	 */
	public abstract void init(YFSContext context,
			IOMPRequestCollection requestCollection, Summary rootSummary,
			boolean isUEMode,
			IOMPChargeTransactionMappingValidator validator);
	
	/**
	 * Re-initializes this instance, clearing all collections and other data
	 * that has not been explicitly marked to be retained.
	 */
	public abstract void reinit();

	/**
	 * @see com.pelmevel.shared.omp.payment.IOMPChargeTransactionManager#registerChargeTransaction(com.pelmevel.shared.dbi.YFS_Charge_Transaction)
	 */
	public void registerChargeTransaction(YFS_Charge_Transaction ctran);

	/**
	 * Assigns the mappable group of objects to the appropriate distribution groups for 
	 * later use in pairing them with mappable payments in the distribution algorithm.
	 * @param map The object to distribute into charge transactions.
	 */
	public abstract void registerMappableGrouping(IOMPChargeTransactionMappableGrouping map);

	/**
	 * Assigns the mappable payment to the appropriate distribution groups for 
	 * later use in pairing it with mappable groups in the distribution algorithm.
	 * @param payment The payment to use for charge transactions.
	 */
	public abstract void registerMappablePayment(IOMPChargeTransactionMappablePayment payment);

	/**
	 * Sorts the grouping and payment lists, populates distribution lists,
	 * and performs other necessary steps for preparing the overall list of 
	 * distribution objects.
	 */
	public abstract void prepareForDistribution();

	/**
	 * @return Returns the validator.
	 * @throws IllegalStateException When the object is not initialized.
	 */
	public IOMPChargeTransactionMappingValidator getValidator() throws IllegalStateException;

	/**
	 * Context passed to init; it is needed whenever the distribution reads or writes data.
	 */
	public YFSContext getContext();

	/**
	 * @return Returns the rootSummary.
	 */
	public Summary getRootSummary();

	/**
	 * @return Returns the orderHeader.
	 */
	public YFS_Order_Header getOrderHeader();

	/**
	 * @param <G> The type of distribution object in the childStructs list.
	 * @return Returns the childStructs.
	 */
	public <G extends IOMPChargeSummary<YFS_Order_Header>> List<IOMPChargeTransactionDistributorData<G>> getChildStructs();

	/**
	 * @return Returns the allChargeTransactionRequests.
	 */
	public List<IOMPChargeTransactionMappableGrouping> getAllChargeTransactionRequests();

	/**
	 * @return Returns the allPositiveInvoices.
	 */
	public List<IOMPChargeTransactionMappableGrouping> getAllPositiveInvoices();

	/**
	 * @return Returns the allNegativeInvoices.
	 */
	public List<IOMPChargeTransactionMappableGrouping> getAllNegativeInvoices();

	/**
	 * Positive invoices and presettlement requests in one list, for passes that treat both as
	 * needing funds.
	 */
	public List<IOMPChargeTransactionMappableGrouping> getAllPositiveInvoicesAndPresettlementRequests();

	/**
	 * @return Returns the currentPaymentList.
	 */
	public List<IOMPChargeTransactionMappablePayment> getCurrentPaymentList();

	/**
	 * @return Returns the moreGroupings.
	 */
	public boolean moreGroupings();

	/**
	 * @return Returns the isCurrentChargeTranListForAuths.
	 */
	public boolean isCurrentChargeTranListForAuths();

	/**
	 * Call after amounts change during matching, so the current charge transaction list is back in
	 * the order the helpers expect.
	 */
	public void resortCurrentChargeTransactions();

	/**
	 * @return Returns the currentChargeTranHelper.
	 */
	public OMPDistributionMatchingHelper<YFS_Charge_Transaction> getCurrentChargeTranHelper();

	/**
	 * @return Returns the currentGroupingHelper.
	 */
	public OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> getCurrentGroupingHelper();

	/**
	 * @return Returns the nextChargeTranHelper.
	 */
	public OMPDistributionMatchingHelper<YFS_Charge_Transaction> getNextChargeTranHelper();

	/**
	 * @return Returns the nextGroupingHelper.
	 */
	public OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> getNextGroupingHelper();

	/**
	 * True when either the current charge transaction helper or the current grouping helper has
	 * nothing left to match, which ends the current pairing pass.
	 */
	public boolean isEitherHelperComplete();

	/**
	 * Determines the authorization type from the charge transaction passed in.
	 * @param tran The charge transaction to get info from.
	 * @return The detail type of the tran that was passed in.
	 */
	public IOMPChargeTransactionMappableObject.OMPChargeTransactionDetailType getChargeTransactionDetailType(YFS_Charge_Transaction tran);

	/**
	 * Kept only so existing callers compile; do not write new code against it.
	 */
	@Deprecated
	public void resetCreateInvoiceCollections();

	@Deprecated
	public boolean isCreateInvoiceCollections();

	/**
	 * Writes the distribution outcome to the log; it does not change state.
	 */
	public void logResults();

	/**
	 * Increases the unmappableAmount by the specified amount.
	 * @param change - the amount to increase unmappableAmount by
	 */
	public void addUnmappableAmount(double change);

	/**
	 * Returns unmappableAmount.
	 * @return unmappableAmount
	 */
	public double getUnmappableAmount();

	/**
	 * Sets unmappableAmount to 0.
	 */
	public void clearUnmappableAmount();

	/**
	 * Returns unmappedExtraAvailable.
	 * @return unmappedExtraAvailable
	 */
	public double getPendingTransferInAmount();

	/**
	 * Reduces unmappedExtraAvailable by unmappedExtra.
	 * @param amount
	 */
	public void reducePendingTransferInAmount(double amount);

	/**
	 * Subtracts amount from extra amount available from current payment list 
	 * and stores it in unmappedExtraAvailable.
	 * @param amount
	 */
	public void markExtraAsUsed(double amount);

	/**
	 * Returns >= 0.00 representing the extraAvailableForGroups for current payment list.
	 * @return
	 */
	public double getExtraAvailableForCurrentPaymentList();

	/**
	 * Returns the trackedBookAmount.
	 * @return trackedBookAmount
	 */
	public Double getTrackedBookAmount();

	/**
	 * Adds a value to track amounts of phantom reauths for partial reversals.
	 * @param amount
	 */
	public void addTrackedBookAmount(Double amount);

	/**
	 * Gives extra credit for auths covering multiple invoices.
	 * @param extra
	 */
	public void registerTrackedBookAmount(YFS_Charge_Transaction extra);

	/**
	 * Gives extra credit for phantom reauths when charging against those auths.
	 * @param grouping
	 * @param usePreviousAmounts - Whether or not to use previous values that were stored.
	 */
	public void registerTrackedBookAmount(IOMPChargeTransactionMappableGrouping grouping,
			boolean usePreviousAmounts);
	
	/**
	 * The reverse of registerChargeTransaction. A transaction left registered stays a candidate
	 * for mapping.
	 */
	public void deregisterChargeTransaction(YFS_Charge_Transaction ctran);
	
	/**
	 * Whether the modifyCTRMapping user exit must be invoked; compare isUEMode, which stops local
	 * distribution.
	 */
	public boolean isModifyCTRMappingUEReqd();
	public void setModifyCTRMappingUEReqd(boolean isModifyCTRMappingUEReqd);
	
	/**
	 * Used by the distributor to fail instead of loop infinitely when multiple
	 * auths and charges with the same name and amount are passed in without an exact
	 * CTR to map transactions together by name.
	 */
	public boolean foundBestMatchOrManyExactMatches();
	/**
	 * Set by the distributor to allow failures when it finds loops of mapping
	 * between objects with the same name, caused by invalid calls to the
	 * API from UEs.
	 */
	public void setExistsBestMatchOrManyExactMatches(boolean matchOrManyExact);

	/**
	 * Builds the output document for the given order element from the distribution state.
	 */
	public YFCDocument getXml(YFSContext context, YFCElement order);

	/**
	 * Every registered charge transaction, whatever its detail type.
	 */
	public List<YFS_Charge_Transaction> getAllChargeTransactions();

	/**
	 * @return Returns the presettledGroup.
	 */
	public IOMPChargeTransactionMappableGrouping getPresettledGroup();
	
	/**
	 * @return Returns the dummyNoCTRGroup.
	 */
	public IOMPChargeTransactionMappableGrouping getNoCTRGroup();
	
	/**
	 * Collects required amounts to authorize for charge transaction requests and new amounts
	 * that have not been accounted for yet.
	 * @return Returns rcInstance.
	 */
	public IOMPRequestCollection get_rcInstance();
	
	/**
	 * If in UE mode, we will never distribute to charge transactions so we
	 * can set mapped amounts for registered objects.
	 * @param mode
	 */
	public void setUEMode(boolean mode);
	
	/**
	 * Returns true when we detect that a UE is being invoked
	 * during group processing. We will set mapped amounts
	 * on groups instead of allocating to charge transactions when
	 * determining group amounts to authorize. Defaults to false.
	 */
	public boolean isUEMode();

	/**
	 * Only the authorization-type transactions, the ones charges are mapped against.
	 */
	public List<YFS_Charge_Transaction> getAuthorizationList();

}
