/*
 * Read-only view of a line priced against a pricelist: unit, list and extended prices, the two
 * adjustments, and the pricelist line and header used.
 */
package com.pelmevel.shared.ypm.priced.pricelistprice;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;

public interface YPMPricedLineByPricelist {



	public Double getUnit_Price();
	public Double getList_Price();
	public Double getExtended_Price();
	public Double getPercent_Adjustment();
	public Double getAbsolute_Adjustment();
	public YPM_Pricelist_Line getSelected_Pricelist_Line();
	public YPM_Pricelist_Header getPricelist_Header();

}
