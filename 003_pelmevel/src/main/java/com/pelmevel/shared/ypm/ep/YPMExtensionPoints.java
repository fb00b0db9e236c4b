/*
 * Holds the fully qualified names of two pricing extension points as string constants.
 */
package com.pelmevel.shared.ypm.ep;

public interface YPMExtensionPoints {
	public static final String EP_AFTER_MASS_MANAGE_PRICELIST_LINE = "com.pelmevel.ypm.ep.afterMassManagePricelistLine";
	public static final String EP_PRICEABLEITEM_GET_XML = "com.pelmevel.ypm.ep.priceableItemGetXML";
}
