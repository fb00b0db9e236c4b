package com.pelmevel.ypm.business.cartPricer.api;

import com.comergent.api.appservices.rulesEngine.IAction;

/**
 * One tier of an order total rule: the action that applies from the given amount on.
 */
public class TieredAmountActions {

	private double amount;
	private IAction action;

	/**
	 * The amount is the action's order total; a null one means the tier applies from zero.
	 */
	public TieredAmountActions(Double amount, IAction action) {
		// The amount is kept as a primitive, so getAmount never returns null and an unset amount
		// reads as 0.0.
		this.amount = amount == null ? 0.0 : amount.doubleValue();
		this.action = action;
	}

	public double getAmount() {
		return amount;
	}

	public IAction getAction() {
		return action;
	}
}
