/*
 * Stand-in for the configurator API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * An item of a configuration model.
 */
package com.comergent.api.apps.configurator;

public interface IItemBean {

	long getId();

	String getName();

	String getSKU();

	String getStringProperty(String name);

	/** The end of the item's availability in epoch milliseconds; 0 when it has none. */
	long getEndDate();
}
