/*
 * Declares read accessors for a pricelist pricing request: organization code, pricing timestamp,
 * item lines, seller organization codes to consider and a list-price marker.
 */
package com.pelmevel.shared.ypm.pricing.pricelistprice;

import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Collection;
import java.util.List;

public interface YPMPricelistPricing
{
  public String getOrganization_Code();

  public YTimestamp getPricing_Date();

  public List<YPMPricingItemLine> getPricingLineList();
  
  public Collection<String> getSpecificSellerOrgsToConsider();
  
  public String getMarkedForListPrice();
}
