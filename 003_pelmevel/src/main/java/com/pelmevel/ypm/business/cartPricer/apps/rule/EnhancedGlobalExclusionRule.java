/*
 * Pricing rule that creates no pricing actions here; when applied, it records its trigger and
 * target items in the cart state's global exclusion sets. isRuleTriggerAndTargetConditionSatisfied
 * decides whether the rule runs, getRuleActions changes the shared sets, and the two filter
 * initializers decide how trigger and target items are chosen, each through two aggregated global
 * exclusion filters.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.filter.AggregatedGlobalExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemAttributeExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemCategoryExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemAttributeExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemCategoryExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemExclusionFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EnhancedGlobalExclusionRule extends BasePricingRule
{
    private static final YFCLogCategory _cat = YFCLogCategory.instance(EnhancedGlobalExclusionRule.class);
    protected List<TieredQuantityActions> m_quantityTiers = null; // We wont need this data though

    private List<ItemUOMStruct> targetItemList = new ArrayList<ItemUOMStruct>();

    public EnhancedGlobalExclusionRule (YFSContext oCtx, YPM_Pricing_Rule dbRule,IAction action)
    {
        super(dbRule, oCtx);
    }
    
    /**
     * The rule is not satisfied when, for a non-custom rule, neither trigger
     * items nor target items are present.
     */
    
    @Override
    protected boolean isRuleTriggerAndTargetConditionSatisfied() {
    	// Custom rules always pass. Other rules fail only when both sides are missing: a defined
    	// but empty trigger list (size 0) with no defined target returns false, while one trigger
    	// item and no targets returns true.
    	if(!isCustomRule)
    	{
	        if(!b_triggerItemDefined || m_triggerItems.size() == 0)
	        {
	            if(!b_targetItemDefined || m_targetItems.size() == 0)
	            {
	                return(false); // Rule Trigger and Target cant be zero
	            }
	        }
    	}
        return(true);
    }

    public String getRuleName ()
    {
        return("GLOBAL_EXCLUSION");
    }
    
    /**
     * Adds the rule's trigger and target items to the globally excluded
     * trigger and target item sets of the cart state.
     */
    
    public ArrayList<IAction> getRuleActions()
    {
        // Both state entries are read as sets held by the cart state and changed in place, so
        // every later reader of the cart's GloballyExcludedTrig and GloballyExcludedTar entries
        // sees these items. Because they are sets, addAll keeps one copy of an item that is
        // already present.
        Set<ItemUOMStruct> triggerExcludedItems = (Set<ItemUOMStruct>) m_state.getStateEntry("cart", "GloballyExcludedTrig").getProperty().getValue();
        triggerExcludedItems.addAll(m_triggerItems);        
        Set<ItemUOMStruct> targetExcludedItems = (Set<ItemUOMStruct>) m_state.getStateEntry("cart", "GloballyExcludedTar").getProperty().getValue();
        targetExcludedItems.addAll(m_targetItems);        
        // No action is built here; the list returned is whatever the base class already holds.
        return(getActions());
    }
    
    public boolean isRuleTargetPresent()
    {
    	if(m_targetItems.size() == 0)
    		return(false);
    	else
    		return(true);
    }
    
    protected BasePricingRule.FilterInitializer getTargetInitializer()
    {
        // The anonymous initializer gets the database rule and state from its caller; its
        // parameters hide the rule's own fields of the same names.
        return new BasePricingRule.FilterInitializer() {
            public List<IFilter> getFilters(YPM_Pricing_Rule m_dbRule, IPricingState m_state)
            {
                List<IFilter> oTargetFilter = new ArrayList<IFilter>();
                // The category and attribute exclusion filters go into one aggregate, whose first
                // flag is true when the rule's associate exclusion setting equals "Y". The item
                // exclusion filter goes into a separate aggregate with that flag false. The second
                // argument is false here and true in the trigger initializer.
                boolean bAssoInclusionTarget = YFCCommon.equals(m_dbRule.getAssociate_Exclusion_Category_Attribute_For_Target(), "Y");
                AggregatedGlobalExclusionFilter aggregatedExclusionFilter = new AggregatedGlobalExclusionFilter(bAssoInclusionTarget, false, m_dbRule, m_state);
                aggregatedExclusionFilter.addFilter(new TargetItemCategoryExclusionFilter(m_dbRule, m_state));
                aggregatedExclusionFilter.addFilter(new TargetItemAttributeExclusionFilter(m_dbRule, m_state));
                oTargetFilter.add(aggregatedExclusionFilter);
                aggregatedExclusionFilter = new AggregatedGlobalExclusionFilter(false, false, m_dbRule, m_state);
                aggregatedExclusionFilter.addFilter(new TargetItemExclusionFilter(m_dbRule, m_state));
                oTargetFilter.add(aggregatedExclusionFilter);
                return(oTargetFilter);
            }
        };
    }

    protected BasePricingRule.FilterInitializer getTriggerInitializer()
    {
        return new BasePricingRule.FilterInitializer() {
            public List<IFilter> getFilters(YPM_Pricing_Rule m_dbRule, IPricingState m_state)
            {
                List<IFilter> oTriggerFilter = new ArrayList<IFilter>();
                // Same layout as the target initializer, but it uses the trigger-side associate
                // setting and passes true as the second argument.
                boolean bAssoInclusionTrigger = YFCCommon.equals(m_dbRule.getAssociate_Exclusion_Category_Attribute_For_Trigger(), "Y");
                AggregatedGlobalExclusionFilter aggregatedExclusionFilter = new AggregatedGlobalExclusionFilter(bAssoInclusionTrigger, true , m_dbRule, m_state);
                aggregatedExclusionFilter.addFilter(new TriggerItemCategoryExclusionFilter(m_dbRule, m_state));
                aggregatedExclusionFilter.addFilter(new TriggerItemAttributeExclusionFilter(m_dbRule, m_state));
                oTriggerFilter.add(aggregatedExclusionFilter);
                aggregatedExclusionFilter = new AggregatedGlobalExclusionFilter(false, true , m_dbRule, m_state);
                aggregatedExclusionFilter.addFilter(new TriggerItemExclusionFilter(m_dbRule, m_state));
                oTriggerFilter.add(aggregatedExclusionFilter);
                return(oTriggerFilter);
            }
        };
    }
    
}
