/*
 * Stand-in for the configurator API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * The values of an item priced for the configurator.
 */
package com.comergent.api.apps.configurator;

import java.math.BigDecimal;

public class PriceItem implements IPriceItem {

	private String path, sku, uom;
	private Double quantity, listPrice, unitPrice, extendedPrice, linePrice, lineAdjustment, percentAdjustment;
	private BigDecimal price;
	private boolean entitled;

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setSKU(String sku) {
		this.sku = sku;
	}

	public String getSKU() {
		return sku;
	}

	public void setUOM(String uom) {
		this.uom = uom;
	}

	public String getUOM() {
		return uom;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setList_Price(Double price) {
		this.listPrice = price;
	}

	public Double getList_Price() {
		return listPrice;
	}

	public void setUnit_Price(Double price) {
		this.unitPrice = price;
	}

	public Double getUnit_Price() {
		return unitPrice;
	}

	public void setExtended_Price(Double price) {
		this.extendedPrice = price;
	}

	public Double getExtended_Price() {
		return extendedPrice;
	}

	public void setLine_Price(Double price) {
		this.linePrice = price;
	}

	public Double getLine_Price() {
		return linePrice;
	}

	public void setLine_Adjustment(Double adjustment) {
		this.lineAdjustment = adjustment;
	}

	public Double getLine_Adjustment() {
		return lineAdjustment;
	}

	public void setPercent_Adjustment(Double adjustment) {
		this.percentAdjustment = adjustment;
	}

	public Double getPercent_Adjustment() {
		return percentAdjustment;
	}

	public void setIsEntitled(boolean entitled) {
		this.entitled = entitled;
	}

	public boolean getIsEntitled() {
		return entitled;
	}
}
