/*
 * Defines a cart-contents rule that does not depend on how many trigger combinations the cart
 * holds. The combination count is fixed at Double.MAX_VALUE. The trigger/target check fails only
 * when targets are defined but resolved to none. Every line of every item in the map counts as a
 * qualifier line.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IgnoreCombinationCountRule extends EnhancedCartContentsRule {

    public IgnoreCombinationCountRule(YFSContext oCtx, YPM_Pricing_Rule dbRule,
            List<TieredQuantityActions> actions, YTimestamp pricingDate) {
        super(oCtx, dbRule, actions, pricingDate);
    }

    @Override
    protected double getCombinationCount(ComboCountSolution combinationCount) {
        // The computed combination solution is ignored and the largest double is returned instead.
        return Double.MAX_VALUE;
    }
    
    @Override
    protected boolean isRuleTriggerAndTargetConditionSatisfied() {
    	// Custom rules and rules without defined targets always pass.
    	if ( !isCustomRule && b_targetItemDefined && m_targetItems.size() == 0) {
 			return false;
    	}
    	
    	return true;
    }

    /**
     * Collects the line indexes of all items.
     * 
     * @param <b>itemLineIndexMap</b> - Map of item and is corresponding line indexes
     * @param <b>countSolution</b>    - comboCountSolution
     * 
     * @return <b> List</b> - List of line indexes
     */
    protected List<String> getQualifierLines(Map<ItemUOMStruct, List<String>> itemLineIndexMap, ComboCountSolution countSolution) {
        // The solution argument is ignored, and lines are added in the map's key iteration order,
        // keeping duplicates.
        List<String> qualifierLines = new ArrayList<String>();
        for(ItemUOMStruct item : itemLineIndexMap.keySet()){
            qualifierLines.addAll(itemLineIndexMap.get(item));
        }
        return qualifierLines;
    }
    
}
