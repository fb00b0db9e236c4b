package com.pelmevel.shared.omp.pricing;

/**
 * A priced line of the pricing result wrapped together with the order entity it prices.
 */
public abstract class OMPWrappedPricedOrderLine {
}
