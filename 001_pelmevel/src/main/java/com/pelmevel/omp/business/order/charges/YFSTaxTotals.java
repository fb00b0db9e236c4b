/*
 * Public mutable pair of tax totals, plain and invoiced, starting at zero.
 */
package com.pelmevel.omp.business.order.charges;

public class YFSTaxTotals {
    
    public double dTax = 0;
    public double dInvoicedTax = 0;
}
