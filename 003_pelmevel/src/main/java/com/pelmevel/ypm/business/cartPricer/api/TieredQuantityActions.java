package com.pelmevel.ypm.business.cartPricer.api;

import com.comergent.api.appservices.rulesEngine.IAction;

/**
 * One tier of a quantity rule: the action that applies from the given quantity on.
 */
public class TieredQuantityActions {

	private Double quantity;
	private IAction action;

	public TieredQuantityActions(Double quantity, IAction action) {
		// Unlike the amount tier, a null quantity is kept, so getQuantity can return null.
		this.quantity = quantity;
		this.action = action;
	}

	public Double getQuantity() {
		return quantity;
	}

	public IAction getAction() {
		return action;
	}
}
