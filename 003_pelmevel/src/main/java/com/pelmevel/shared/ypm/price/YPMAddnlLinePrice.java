/*
 * Read view of one additional line price. The info-only flag and the price are boxed, so either
 * can be null.
 */
package com.pelmevel.shared.ypm.price;

public interface YPMAddnlLinePrice {
    public String getLinePriceID();
    public String getPriceTypeName();
    public boolean getIsPriceLocked();
    public String getRecurringType();
    public Boolean getIsPriceTypeForInfoOnly();
    public Double getPrice();
}
