/*
 * Builds a priced item line whose selected price list line has list price 100, absolute adjustment
 * 5 and percent adjustment 10, under a child price list header. With the unit price set to 115,
 * getList_Price must return 115: 100 plus 5 plus 10 percent of 100.
 */
package com.pelmevel.ypm.business.price.item.priced;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import org.junit.jupiter.api.Test;

class YPMPricedItemLineImplTest {
	@Test
	void theListPriceUnderAChildPriceListKeepsBothAdjustmentsOfTheLine() {
		YPMPricedItemLineImpl line = new YPMPricedItemLineImpl(null, 0, null, new YPMPricedItemImpl(null, null));
		YPM_Pricelist_Line pricelistLine = YPM_Pricelist_Line.newInstance();
		pricelistLine.setList_Price(100.0);
		pricelistLine.setAbsolute_Adjustment(5.0);
		pricelistLine.setPercent_Adjustment(10.0);
		line.setSelected_Pricelist_Line(pricelistLine);
		line.setChild_Pricelist_Header(YPM_Pricelist_Header.newInstance());
		line.setUnit_Price(115.0);
		assertEquals(115.0, line.getList_Price(), 0.0001);
	}
}
