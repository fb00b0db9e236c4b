package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;

/**
 * This class is responsible for giving the line price summed after applying all
 * the percent adjustments
 */
public class LinePriceSummationAction extends BasePricingAction {

    private double dSummedLinePrice = 0.0;
   
    /**
     * Constructor for the pricing action which is called whenever 
     * the filter eventually allows the action to be applied
     * 
     */
    public LinePriceSummationAction() {
    }


    /**
     * Constructor for the pricing action which is called whenever 
     * the filter eventually allows the action to be applied
     *
     * @param nLineIndex The index of the line.
     */

    public LinePriceSummationAction(int nLineIndex) {
        // No rule action is passed, so this action does not stand for any pricing rule.
        super(nLineIndex, null);
    }

    /**
     *
     * Method that is called to execute the action
     *
     * @param oState The ruleEngine state against which we run the action.
     * 
     */
    public void execute(IState oState) {
    	
    	// The result is the exclusivity processor's total of non-global item adjustments; it is
    	// only kept here for getLinePrice to return.
    	dSummedLinePrice = ((YPMRuleEngineState)oState).getExclusivityProcessor().getNonGlobalItemAdjustmentTotal();
    }

    /**
     * 
     * @return Returns the line price
     */
    public double getLinePrice(){
        // This returns 0.0 until execute has run.
        return dSummedLinePrice;
    }

}
