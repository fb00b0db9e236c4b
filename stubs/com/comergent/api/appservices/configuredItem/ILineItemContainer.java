/*
 * Stand-in for the configured item API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * A configured item: the model it was configured from and its lines.
 */
package com.comergent.api.appservices.configuredItem;

import java.util.List;

public interface ILineItemContainer {

	String getModelName();

	boolean getHasErrors();

	/** The top line, the configured product itself. */
	ILineItem getMajorLineItem();

	/** All lines, each before the lines under it. */
	List<ILineItem> getAllLineItems();

	/** The line of the commerce item key, or null. */
	ILineItem findLineItem(String commerceItemKey);
}
