package com.pelmevel.ypm.business.cartPricer.api;

/**
 * description Filters that Operate on price of an item  ...
 */
public interface IUnitPriceFilter extends IAdjustmentFilter {
}
