package com.pelmevel.shared.ypm.priced.pricelistprice;

import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;

import java.util.List;

/**
 * A pricing item line that also carries its prices from each matching price list.
 */
public interface YPMPricelistPricedLine extends YPMPricingItemLine {


	/**
	 * <p>
	 * List of YPMPricedLineByPricelist objects corresponding to each priced line 
	 */
	public List<YPMPricedLineByPricelist> getPricedLineByPricelist();

}
