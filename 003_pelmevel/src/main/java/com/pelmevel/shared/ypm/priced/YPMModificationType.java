/*
 * Describes one modification type by its level, its name, and a pricing-impact value held as a
 * String.
 */
package com.pelmevel.shared.ypm.priced;

public interface YPMModificationType {
	public String getLevel();
	public String getName();
	public String getImpactsPricing();
	
}
