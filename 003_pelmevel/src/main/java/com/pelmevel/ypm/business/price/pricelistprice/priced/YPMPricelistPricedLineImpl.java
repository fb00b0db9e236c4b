package com.pelmevel.ypm.business.price.pricelistprice.priced;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ypm.priced.pricelistprice.YPMPricedLineByPricelist;
import com.pelmevel.shared.ypm.priced.pricelistprice.YPMPricelistPricedLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a pricelist pricing request with the price it gets on each pricelist that has a
 * line for its item and unit of measure.
 */
public class YPMPricelistPricedLineImpl implements YPMPricelistPricedLine {

	private YPMPricelistPricesImpl prices = null;
	private YPMPricingItemLine inputLine = null;
	private List<YPMPricedLineByPricelist> pricedLineByPricelist = new ArrayList<YPMPricedLineByPricelist>();

	public YPMPricelistPricedLineImpl(YPMPricelistPricesImpl prices, YPMPricingItemLine inputLine) {
		this.prices = prices;
		this.inputLine = inputLine;
	}

	public String getItem_Id() {
		return inputLine.getItem_Id();
	}

	public String getUom() {
		return inputLine.getUom();
	}

	public Double getQuantity() {
		return inputLine.getQuantity();
	}

	public String getLine_Id() {
		return inputLine.getLine_Id();
	}

	public List<YPMPricedLineByPricelist> getPricedLineByPricelist() {
		return pricedLineByPricelist;
	}

	/**
	 * Adds the price of the line on the pricelist: the line's list price with its own percent and
	 * absolute adjustments, then the pricelist's adjustment overrides, rounded to the unit
	 * precision; the extended price is that times the quantity, rounded to the total precision.
	 */
	public void addPriceByPricelist(YPM_Pricelist_Line pll, YPM_Pricelist_Header plh) {
		pricedLineByPricelist.add(new PricedLineByPricelist(pll, plh));
	}

	/**
	 * The class is not static because it reads the outer line's quantity and the precisions of the
	 * outer prices.
	 */
	private class PricedLineByPricelist implements YPMPricedLineByPricelist {

		private YPM_Pricelist_Line pll;
		private YPM_Pricelist_Header plh;
		private Double unitPrice;
		private Double extendedPrice;

		PricedLineByPricelist(YPM_Pricelist_Line pll, YPM_Pricelist_Header plh) {
			this.pll = pll;
			this.plh = plh;
			// A null list price or adjustment counts as zero. Example: list 100, percent 10 and
			// absolute -5 give 105. Overrides of -20 percent and 2 then give 86, and quantity 3
			// extends to 258.
			double price = valueOf(pll.getList_Price()) * (1 + valueOf(pll.getPercent_Adjustment()) / 100)
					+ valueOf(pll.getAbsolute_Adjustment());
			price = price * (1 + valueOf(plh.getPercent_Adjustment_Override()) / 100)
					+ valueOf(plh.getAbsolute_Adjustment_Override());
			// The unit price is rounded first, so the extended price is the rounded unit price
			// times the quantity.
			unitPrice = Double.valueOf(YSCDoubleUtils.roundOff(price, prices.getUnitPrecision()));
			// A missing quantity prices as one.
			double quantity = getQuantity() == null ? 1.0 : getQuantity().doubleValue();
			extendedPrice = Double.valueOf(YSCDoubleUtils.roundOff(unitPrice.doubleValue() * quantity,
					prices.getTotalPrecision()));
		}

		private double valueOf(Double d) {
			return d == null ? 0.0 : d.doubleValue();
		}

		public Double getUnit_Price() {
			return unitPrice;
		}

		/**
		 * This is the stored list price, before any adjustment.
		 */
		public Double getList_Price() {
			return pll.getList_Price();
		}

		public Double getExtended_Price() {
			return extendedPrice;
		}

		/**
		 * These are the line's own adjustments, not the pricelist overrides.
		 */
		public Double getPercent_Adjustment() {
			return pll.getPercent_Adjustment();
		}

		public Double getAbsolute_Adjustment() {
			return pll.getAbsolute_Adjustment();
		}

		public YPM_Pricelist_Line getSelected_Pricelist_Line() {
			return pll;
		}

		public YPM_Pricelist_Header getPricelist_Header() {
			return plh;
		}
	}
}
