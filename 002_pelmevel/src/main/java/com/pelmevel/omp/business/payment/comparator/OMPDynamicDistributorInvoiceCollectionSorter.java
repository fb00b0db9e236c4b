/*
 * Orders invoice collections by comparing the order invoice each one holds, leaving the whole
 * decision to the invoice sorter.
 */
package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Comparator;

/**
 * Sorts invoice collections by their invoices.
 * 
 * @see OMPDynamicDistributorInvoiceSorter
 */
public class OMPDynamicDistributorInvoiceCollectionSorter implements Comparator<YFS_Invoice_Collection> {
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPDynamicDistributorInvoiceCollectionSorter.class);

	@Override
	public int compare(YFS_Invoice_Collection inc1, YFS_Invoice_Collection inc2) {
		YFS_Order_Invoice inv1 = inc1.getOrderInvoice();
		YFS_Order_Invoice inv2 = inc2.getOrderInvoice();
		// A new invoice sorter is created on every comparison, so no sorter state carries over
		// between calls.
		return new OMPDynamicDistributorInvoiceSorter().compare(inv1, inv2);
	}
}
