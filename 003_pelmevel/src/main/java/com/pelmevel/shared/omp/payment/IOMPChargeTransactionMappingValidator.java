package com.pelmevel.shared.omp.payment;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;

import java.util.List;

/**
 * Decides which transactions, groupings and payments take part in distribution, and how they are
 * routed.
 */
public interface IOMPChargeTransactionMappingValidator
	extends IOMPInPerson {

	/**
	 * Return true if I can be paired with an object
	 * of the opposite (auth or charge) type to me.
	 * @param tran
	 * @return
	 */
	public boolean isAuthOrCredit(YFS_Charge_Transaction tran);

	/**
	 * Returns true if the type can be identified as a valid type
	 * for modifyCTRMapping.
	 * @return
	 */
	public boolean isTypeAuthOrCharge(YFS_Charge_Transaction tran);

	/**
	 * Returns true if our data is complete and accurate and we can participate in mapping distribution.
	 * @param tran
	 * @return
	 */
	public boolean isCompleteMapping(YFS_Charge_Transaction tran);

	/**
	 * Returns the invoice collections available to apply changes for the grouping.
	 * @param grouping
	 * @return
	 */
	public List<YFS_Invoice_Collection> getValidInvoiceCollections(IOMPChargeTransactionMappableGrouping grouping);

	/**
	 * @return Returns a list of filters used to divide groups and payments into routing lists.
	 * 		These filter must be understood by YFSFilterFactory.
	 */
	public String getFilterString();

	/**
	 * Gate checks run before an object joins the distribution; whatever fails them is left out of
	 * mapping.
	 */
	public boolean isValidTransactionForMapping(YFS_Charge_Transaction obj);

	/**
	 * Same gate for groupings.
	 */
	public boolean isValidGroupingForMapping(IOMPChargeTransactionMappableGrouping obj);

	/**
	 * Same gate for payments.
	 */
	public boolean isValidPaymentForMapping(IOMPChargeTransactionMappablePayment obj);
}
