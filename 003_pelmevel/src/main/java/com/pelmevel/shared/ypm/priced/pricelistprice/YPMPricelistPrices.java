package com.pelmevel.shared.ypm.priced.pricelistprice;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

/**
 * Input and result of a price list pricing request: organization, pricing date and the lines
 * priced against price lists.
 */
public interface YPMPricelistPrices {

	/**
	 * <h3>Description</h3>
	 * <p>
	 * The method returns organization code passed in the menu
	 * @return organization code 
	 */
	public String getOrganization_Code();

	/**
	 * <h3>Description</h3>
	 * <p>
	 * The method returns pricing date passed in this menu
	 * @return pricing date
	 */
	public YTimestamp getPricing_Date();
	

	/**
	 * <h3>Description</h3>
	 * <p>
	 * The method returns YPMPricelistPricedLine objects
	 * @return list of YPMPricelistPricedLine objects 
	 */
	public List<YPMPricelistPricedLine> getPricedLineList();
}
