/*
 * Stand-in for the configured item API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A further price of a line item, such as a recurring charge.
 */
package com.comergent.api.appservices.configuredItem;

public interface IAdditionalLinePrice {

	String getPriceTypeName();

	String getReccurringType();

	double getPrice();

	boolean isPriceLocked();

	boolean isPriceForInfo();
}
