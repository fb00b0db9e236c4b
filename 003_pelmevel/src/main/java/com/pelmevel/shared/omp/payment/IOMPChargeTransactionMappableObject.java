package com.pelmevel.shared.omp.payment;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;

import java.util.List;

/**
 * This interface is extended by grouping and payment objects that 
 * add values to {@link YFS_Charge_Transaction} and
 * {@link com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map}s.
 */
public interface IOMPChargeTransactionMappableObject {

	/**
	 * In extending objects, this function should return the primary key of 
	 * the object bean.
	 * @return
	 */
	public String getPrimaryKey();

	/**
	 * In extending objects, this method will return all charges bought
	 * by this object. 
	 * @return
	 */
	public List<YFS_Charge_Transaction> getMappedChargeList();

	/**
	 * In extending objects, this method will return all auths mapped to the 
	 * charges bought by this object. 
	 * @return
	 */
	public List<YFS_Charge_Transaction> getMappedAuthorizationList();

	/**
	 * @return true if mappedChargeTransactionsList has been set (may have a size of zero)
	 */
	public boolean isMappedChargeTransactionsListLoaded();

	/**
	 * @return Returns mappedChargeTransactionList.
	 */
	public List<YFS_Charge_Transaction> getMappedChargeTransactions();
	
	/**
	 * Sequence of collection passes. A grouping reports its place through getGroupType.
	 */
	public enum OMPPaymentChargeTransactionCollectorSequence {

		PreSettlement,
		Invoice,
		NegativeInvoice,
		ChargeTransactionRequest,
		DeltaChargeTransactionRequest;
	}

	/**
	 * Classifies a charge transaction for mapping. Invalid marks one that fits no other type.
	 */
	public enum OMPChargeTransactionDetailType {
		
		Authorization,
		ReverseAuth,
		ChargeAgainstAuth,
		BlindCharge,
		Credit,
		Refund,
		Invalid;
		
	}
}
