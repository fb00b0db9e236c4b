/*
 * Stand-in for the configurator API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * An item priced for the configurator.
 */
package com.comergent.api.apps.configurator;

import java.math.BigDecimal;

public interface IPriceItem {

	void setPath(String path);

	void setSKU(String sku);

	void setUOM(String uom);

	void setQuantity(Double quantity);

	void setPrice(BigDecimal price);

	void setList_Price(Double price);

	void setUnit_Price(Double price);

	void setExtended_Price(Double price);

	void setLine_Price(Double price);

	void setLine_Adjustment(Double adjustment);

	void setPercent_Adjustment(Double adjustment);

	void setIsEntitled(boolean entitled);

	boolean getIsEntitled();
}
