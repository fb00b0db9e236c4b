/*
 * Stand-in for the configured item API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A line of a configured item, with the lines configured under it.
 */
package com.comergent.api.appservices.configuredItem;

import java.math.BigDecimal;
import java.util.List;

public interface ILineItem {

	String getName();

	String getSku();

	String getDescription();

	String getUOM();

	double getQuantity();

	BigDecimal getPrice();

	boolean getIsVisible();

	boolean getIsPriceLocked();

	String getCommerceItemKey();

	void setCommerceItemKey(String key);

	/** The lines directly under this one. */
	List<ILineItem> getLineItems();

	List<IAdditionalLinePrice> getAdditionalLinePrices();

	/** The properties (RuleEngineProperty) of the line. */
	List getProperties();
}
