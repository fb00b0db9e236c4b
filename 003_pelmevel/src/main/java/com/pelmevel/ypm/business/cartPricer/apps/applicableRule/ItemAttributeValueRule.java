package com.pelmevel.ypm.business.cartPricer.apps.applicableRule;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedItemQuantityRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemAttributeValueRule extends EnhancedItemQuantityRule
{

    private static YFCLogCategory _cat = YFCLogCategory.instance(ItemAttributeValueRule.class);

    /**
      * This constructor expects the database rule object to be supplied.
      *
      * @param oCtx                Yantra context.
      * @param ruleObject   		   the rule object
      * @param action               the action to add to the rule
      * @param pricingEffectiveDate date against which the pricing is done
      */
    public ItemAttributeValueRule(YFSContext oCtx, YPM_Pricing_Rule ruleObject
                                , IAction action, YTimestamp pricingEffectiveDate )
    {
        // No action is passed to the parent constructor; the single action is added right after,
        // so the rule carries exactly the one supplied action.
        super(oCtx, ruleObject, null, pricingEffectiveDate);

        this.addAction(action);
    }

    /**
     * Get the actions that are applicable for the rule.
     *
     * @return 				the actions added to this rule.
     */
    @Override
    public ArrayList<IAction> getRuleActions()
    {
    	return getActions();
    }

    /**
     * Checks if the rule specific target is present in the item.
     * For this rule this would check beans to see if the entitled items
     * have the given property.
     *
     * @return true if the conditions are satisfied
     */
    @Override
    public boolean isRuleTargetPresent()
    {
    	// Starts true, so an empty feature map means the target counts as present.
    	boolean retVal = true;

    	// The cart state must hold a prodFtrMap entry mapping each item and unit of measure to its
    	// attribute list.
    	Map<ItemUOMStruct, List<ItemAttributeStruct>> prodFtrMap = (Map)this.getString("cart", "prodFtrMap").getProperty().getValue();
    	List<YPM_Pricing_Rule_Target_Attribute_Value> ruleAttrValList = m_dbRule.getPricing_Rule_Target_Attribute_ValueList();

        // The loop stops at the first item that has the target attributes, so the target is
        // present when any item matches, whatever the map's iteration order.
        Iterator<ItemUOMStruct> iter = prodFtrMap.keySet().iterator();
        while(iter.hasNext())
        {
			ItemUOMStruct oItemUOMStruct = iter.next();
			List<ItemAttributeStruct> itemAttrValList = prodFtrMap.get(oItemUOMStruct);

			//check the rule's defined target attrs against the item attrs
			retVal = isSubset(ruleAttrValList, itemAttrValList);
			if (retVal)
				break;
        }

        _cat.debug("IsRuleTargetPresent --------> " + retVal);
    	return retVal;
    }

    /**
     * Checks whether every target feature is contained in the item attribute list.
     *
     * @return boolean, returns true if each of the targetFeatures are present in the itemAttrValList
     */
	protected boolean isSubset(List<YPM_Pricing_Rule_Target_Attribute_Value> targetFeatures, List<ItemAttributeStruct> itemAttrValList)
    {
    	// A rule with no target attributes matches any item, even one with no attributes.
    	if (( targetFeatures == null) || ( targetFeatures.size() == 0 ) ) {
        	return true;
        }

        // Target attributes exist but the item has none, so it cannot match.
        if (( itemAttrValList == null ) || (itemAttrValList.size() == 0) ) {
        	return false;
        }

        /*
         * the pricing rule key will not be set in the case of item attributes
         * and hence for the purpose of containment, comparison, setting it to null.
         */

        Iterator<YPM_Pricing_Rule_Target_Attribute_Value> iter = targetFeatures.iterator();
        while (iter.hasNext())
        {
        	YPM_Pricing_Rule_Target_Attribute_Value targetAttr = iter.next();
        	String sOldVal = targetAttr.getPricing_Rule_Key();
        	// The key is cleared so the rule value can equal an item attribute, which carries no
        	// rule key; contains relies on that equality.
        	targetAttr.setPricing_Rule_Key(null);
        	if (false == itemAttrValList.contains(targetAttr))
        	{
        		// The original key is put back on every path so the rule's stored value is left
        		// unchanged.
        		targetAttr.setPricing_Rule_Key(sOldVal);
	        	_cat.verbose("All features doesn't contain target: " + targetAttr);
	        	return false;
        	}
        	targetAttr.setPricing_Rule_Key(sOldVal);
        }

        return true;
    }
}
