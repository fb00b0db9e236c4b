package com.pelmevel.shared.omp.payment;

import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This interface is used as a common collection for
 * authorize and charge call amounts. 
 */
public interface IOMPRequestCollection {

	/**
	 * Returns the minimum amount needed to ensure grouping objects
	 * are able to be mapped to their granular charge transactions.
	 * Ensures we don't authorize amounts for invoices that can
	 * be covered by auths.
	 * @param payment
	 * @return
	 */
	public double getAvailableAmountForAuthorizing(
		YFSContext context,
		YFS_Payment payment,
		double dueAmount,
		boolean includeAuthxPresettlementRequestsGC,
		boolean includePositiveDeltaRequestsBC,
		boolean includeNegativeChargesAB
	);

	/**
	 * @param key
	 * @return previously stored colInvoice value
	 */
	public YFS_Order_Invoice getInvoiceIfAddedAlready(String key);

	/**
	 * Puts the passed-in invoice into colInvoice, 
	 * keyed on getPrimaryKey.
	 * @param invoice
	 */
	public void addInvoiceIfNotAdded(YFS_Order_Invoice invoice);

	/**
	 * Updates invoiceChargeTranListMap for the key and value.
	 * @param chargeTranKey
	 * @param invoiceCollectionKey
	 */
	public void addChargeTranToInvoiceChargeTranList(
		String chargeTranKey,
		String invoiceCollectionKey
	);

	/** A collection of invoice objects that appear in the 
	 * distribution. We use this to make sure invoices aren't added
	 * to the distribution multiple times. */
	public List<YFS_Order_Invoice> getColInvoice();

	/**
	 * This map keeps track of which charge transaction keys have
	 * been used for which invoice collections. colInvoice contains
	 * mappings from keys to object instances.
	 */
	public Map<String, ArrayList<String>> getInvoiceChargeTranListMap();

}
