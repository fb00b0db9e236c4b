/*
 * Declares a rules-engine action, since it extends IAction, that carries a settable Double base
 * price and exposes its YPM_Pricing_Rule_Action.
 */
package com.pelmevel.ypm.business.cartPricer.api;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;

public interface IBasePricingAction extends IAction {
	
	public Double getBasePrice();
	
	public void setBasePrice(Double oBasePrice);
	
	public YPM_Pricing_Rule_Action getRuleAction();

}
