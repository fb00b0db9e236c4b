/*
 * Stand-in for the configured item API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * Reads and writes the XML form of a configured item.
 */
package com.comergent.api.appservices.configuredItem;

public interface IConfiguredItem {

	ILineItemContainer parse(String xml) throws ConfiguredItemException;

	String toXMLElement(ILineItemContainer container) throws ConfiguredItemException;
}
