/*
 * Stand-in for the configurator pricing of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * The base of pricers: the items priced so far.
 */
package com.comergent.apps.configurator.pricing;

import com.comergent.api.apps.configurator.IPriceItem;

import java.util.ArrayList;

public abstract class BasePricer {

	protected ArrayList<IPriceItem> m_priceCheck = new ArrayList<IPriceItem>();

	public ArrayList<IPriceItem> getPriceCheck() {
		return m_priceCheck;
	}
}
