/*
 * Provides the shared machinery behind pricing rule actions run by a rules engine: perform runs a
 * subclass's execute, records the action's execution status, and finalizes the rule's adjustments
 * when the action is marked last in its rule. Actions read and create typed properties in the
 * engine state under a path that is either "cart" or "line[n]", and write adjustment entries,
 * manual rule suggestions and exclusivity states into a YPMRuleEngineState. Quantity limits flow
 * through getApplicableQuantity, which caps a requested quantity by the remaining-quantity map,
 * then the nth-item struct, then the quantity adjustment filter, while the discount filter caps
 * amounts. clone gives each copy its own per-application state and a fresh target limit filter, so
 * one configured action can be reused on several lines. Child actions, including a distribute
 * action, receive this action's exclusivity state and can be totalled back into its adjustment.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IState;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.comergent.api.appservices.rulesEngine.RuleEngineProperty;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.cartPricer.api.IBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.api.IBasePricingRule;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.FreeGiftRemainderStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.MaxAbsoluteAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.NthItemStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.TargetLimitAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.util.YPMUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**Abstract base class for all pricing rule actions.

 */

public abstract class BasePricingAction implements IBasePricingAction, Cloneable {

    private static final YFCLogCategory _cat = YFCLogCategory.instance(BasePricingAction.class);
    
	/**
	 * Builds a one-line summary of rule name, action key, line index, state path, adjustment and
	 * adjusted quantity; canExecuteAction logs it, and a missing rule action or rule prints an
	 * empty value instead of failing.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Rule=").append((ruleAction!=null && ruleAction.getPricingRule()!=null)?ruleAction.getPricingRule().getPricing_Rule_Name():"").append(",");
		sb.append("Action=").append(ruleAction!=null?ruleAction.getPricing_Rule_Action_Key():"").append(",");
		sb.append("lineId=").append(lineId).append(",");
		sb.append("m_itemName=").append(m_itemName).append(",");
		sb.append("m_addjustmentToApply=").append(m_adjustmentToApply).append(",");
		sb.append("m_adjustedQuantity=").append(m_adjustedQuantity);
		
		return sb.toString();
	}
	
    /** Protected properties which can be updated by the subclasses to control how they behave in this abstract layer.
     * */

    protected int lineId =-1;
    /**
     * State path this action reads and writes: it stays "cart" for cart-level actions and becomes
     * "line[n]" when the action is built with a line index, so index 3 gives "line[3]". lineId
     * stays -1 for cart actions, and many methods test lineId > -1 to choose between a line entry
     * and a cart entry.
     */
    protected String m_itemName = "cart";

    /** Number of times this action should be applied
     * */
    protected Double m_timesToApply = Double.MAX_VALUE;

    /** Reference to the rule action entity
     * */
    protected YPM_Pricing_Rule_Action ruleAction = null;

    /** Indicates whether the action is part of a multi-line action in rule
     * */
    protected boolean isPartOfMultiLineAction = false;


    /**
     * Per-application base price; clone sets it back to 0.0 so a copy never carries the price of
     * the line it was cloned from.
     */
    protected Double m_BasePrice = 0.0;

    /**
     * The discount filter caps amounts in getApplicableDiscount, the quantity filter caps units in
     * getApplicableQuantity and remaining applications in getTimesToApply, and the reference
     * filter is also attached to the quantity filter by setReferenceLimitFilter. All three stay
     * null until configured, and every caller checks for null before use.
     */
    private IDiscountAdjustmentFilter m_adjustmentFilter=null;
    private IQuantityAdjustmentFilter m_quantityFilter=null;
    private IQuantityAdjustmentFilter m_referenceFilter=null;
	
	/**
	 * Consulted by getApplicableQuantity only for line-level actions and only when useNthItem
	 * returns true for the price type; clone nulls it, so each copy must be given its own struct.
	 */
	private NthItemStruct m_nthItemStruct = null;
	private boolean useNthItem = false;
	/**
	 * Hook for subclasses to clear their own per-application state; the base class keeps nothing
	 * that needs clearing here.
	 */
	protected void reset()
	{
	    //Do nothing by default
	}
	
	/**
	 * Subclasses may override this to decide per price type; the base version ignores both
	 * arguments and returns the flag set by useNthItem(boolean).
	 */
	protected boolean useNthItem(IState state, String sPriceTypeName)
	{
		return useNthItem;
	}
	
	public void useNthItem(boolean useNthItem)
	{
		this.useNthItem = useNthItem;
	}
    public BasePricingAction()
    {
    }
    
    /**
     * ruleAction is assigned before configureActionAdjustmentFilters runs, because that method
     * tests the field rather than its argument when deciding which filters to build.
     */
    public BasePricingAction(YPM_Pricing_Rule_Action action)
    {
    	ruleAction = action;
    	configureActionAdjustmentFilters(action);
    }
    /**
     * Builds filters only from values present on the rule action: a maximum absolute adjustment
     * creates the discount filter, passing true for SURCHARGE rules, and a target occurrence limit
     * creates the quantity filter. A When_To_Apply of SINGLE_ITEM caps the number of applications
     * at 1.0 instead of the Double.MAX_VALUE default.
     */
    public void configureActionAdjustmentFilters(YPM_Pricing_Rule_Action action)
    {
        if (!YFCCommon.isVoid(ruleAction)) {
            if (! YFCCommon.isVoid(ruleAction.getMax_Absolute_Adjustment()))
            {
                m_adjustmentFilter = new MaxAbsoluteAdjustmentFilter(action, getShippingFlag());
            }
            if (! YFCCommon.isVoid(ruleAction.getTarget_Occurrence_Limit()))
            {
                m_quantityFilter = new TargetLimitAdjustmentFilter(action);
            }
            if(YFCCommon.equals(ruleAction.getWhen_To_Apply(), "SINGLE_ITEM", false))
            {
                m_timesToApply = 1.0;
            }
        }
    }
    /** Function to reset the adjustment filters when actions are reused
     * */
    public void resetAdjustmentFilters()
    {
 	   // Each filter is reset only when it is present; the nth-item struct is included so a reused
 	   // action restarts its nth-item counting as well as its limits.
 	   if(getDiscountAdjustmentFilter() != null)
 		   getDiscountAdjustmentFilter().reset();
 	   if(getQuantityAdjustmentFilter() != null)
 		   getQuantityAdjustmentFilter().reset();
	   if(getReferenceLimitFilter() != null)
		   getReferenceLimitFilter().reset();
	   if(getNthItemStruct() != null)
		   getNthItemStruct().reset();
    }
    
    /**
     * Looks up the engine's wrapper for this action's rule through the exclusivity processor and
     * returns 0 when none is registered, so callers can treat an unknown rule as having no valid
     * references.
     */
    protected int getNumValidReferences(IState state)
    {
    	BasePricingRule rule = ((YPMRuleEngineState)state).getExclusivityProcessor().getBasePricingRule(this.getRule());
    	return (rule == null ? 0 : rule.getNumValidReferences());
    } 
    
    /**
     * this function returns a flag to indicate if the SKU_COUNT needs to be 
     * observed as shipping quantity
     * @return true if shipping quantity has to be used 
     */
    private boolean getShippingFlag() {
        // Only a SURCHARGE rule type returns true; a missing rule action or rule falls through to
        // false.
        if(ruleAction!=null && ruleAction.getPricingRule()!=null &&
                (YFCCommon.equals(ruleAction.getPricingRule().getRule_Type(), 
                        "SURCHARGE"))) {
            return true;
        }
        return false;
    }
    
    /**
     * Private so the line index is always set together with a rule action by the public
     * constructor below; it also derives the state path from the index.
     */
    private BasePricingAction(int item)
    {
        lineId = item;
        m_itemName = "line[" + lineId + "]";
    }

    public BasePricingAction(int item, YPM_Pricing_Rule_Action action)
    {
        this(item);
        ruleAction = action;
        configureActionAdjustmentFilters(action);
    }

    /**
     * The filters passed here replace any built from the rule action by the chained constructor,
     * and a null argument clears the one that was configured.
     */
    public BasePricingAction(int item, YPM_Pricing_Rule_Action action, IQuantityAdjustmentFilter m_quantityFilter, IDiscountAdjustmentFilter m_adjustmentFilter)
    {
    	this(item,action);
    	this.m_adjustmentFilter= m_adjustmentFilter;
    	this.m_quantityFilter=m_quantityFilter;
    }
    
    public Double getApplicableQuantity(IState state, double qty, String sPriceTypeName)
    {
    	if(lineId != -1)
    	{
    		// The action's own map, set through setQuantityRemainingMap, wins; otherwise the
    		// exclusivity processor supplies one, and a missing line key or price type leaves the
    		// quantity unchanged.
    		Map<String, HashMap<String, Double>> qmap = getQuantityRemainingMap();
    		if(qmap == null)
    			qmap = ((YPMRuleEngineState)state).getExclusivityProcessor().getRemainingQuantity(this);
    			
			if(qmap != null)
			{
				String index = Integer.toString(lineId);
	    		if(qmap.containsKey(index))
	    		{
	    			HashMap<String, Double> map = qmap.get(index);
	    			if(map != null && map.containsKey(sPriceTypeName))
	    				qty = YFCDoubleUtils.min(qty, map.get(sPriceTypeName));
	    		}
			}
    	}

    	// The nth-item struct is keyed by the same string form of the line index as the
    	// remaining-quantity map.
    	if(lineId != -1 && getNthItemStruct()!=null && useNthItem(state, sPriceTypeName))
    	{
    		String index = Integer.toString(lineId);
    		qty = YFCDoubleUtils.min(qty, getNthItemStruct().getApplicableQty(state, index));
    	}
    	
        // The filter is skipped once the quantity has already dropped to zero or below, so a
        // used-up line does not touch the filter.
        if(getQuantityAdjustmentFilter()!=null && YFCDoubleUtils.greaterThan(qty, 0))
        {
            qty= getQuantityAdjustmentFilter().getApplicableQuantity(qty, sPriceTypeName);
        }
        return qty;
    }
    /** Adds the quantity to the number of units of the item qualified for the rule's coupon
     * */
	public void updateCouponQuantityCountForItem(IState state, ItemUOMStruct aSkuStruct, double qty)
	{
		// Counts units per coupon under the item's key in the "noOfCouponsOnItem" property; with 2
		// units already recorded for a coupon and qty 3 the stored count becomes 5, and the first
		// call for a coupon stores qty as is. Non-coupon rules record nothing.
		if(ruleAction.getPricingRule().isCouponRule())
		{
			Map<String, Double> couponUnitMap = getUnitsQualifiedForCoupon(state, aSkuStruct.getKey(), "noOfCouponsOnItem");
			Double occurence = couponUnitMap.get(ruleAction.getPricingRule().getCoupon().getCoupon_ID());
			if(occurence==null)
			{
				occurence=qty;
			}
			else
			{
				occurence=occurence+qty;
			}
			couponUnitMap.put(ruleAction.getPricingRule().getCoupon().getCoupon_ID(), occurence);
		}
	}
	
	/**
	 * With no discount filter the amount passes through unchanged, so uncapped actions need no
	 * special handling.
	 */
	public double getApplicableDiscount(double discountAmount)
	{
		if (!YFCCommon.isVoid(getDiscountAdjustmentFilter()))
		{
			return getDiscountAdjustmentFilter().getApplicableDiscount(discountAmount);
		}
		return discountAmount;
	}
    /** Function to return the number of times this action should be applied.
     * */
    public Double getTimesToApply(String sPriceTypeName)
    {
        // Returns the smaller of the configured count and what the quantity filter still allows
        // for the price type; for example 10 configured with 4 remaining gives 4.
        if ( !YFCCommon.isVoid(getQuantityAdjustmentFilter()))
        {
            return YSCDoubleUtils.min(m_timesToApply,getQuantityAdjustmentFilter().getRemaining(sPriceTypeName));
        }
        return m_timesToApply;
    }
    /** Function to set the number of times this action should be applied.
     * */
    public void setTimesToApply(Double times)
    {
    	// Does nothing without a rule action. When the rule discounts all combination items and
    	// the action applies a SPECIFIC_NUMBER of times, a new filter replaces any existing one;
    	// for any When_To_Apply other than ALL or SPECIFIC_NUMBER the existing filter is updated,
    	// or one is created. ALL and plain SPECIFIC_NUMBER leave the filter alone, but the count
    	// is stored in every case.
    	if ( getRuleAction() != null )
    	{
    	    if ( getRule() != null && "Y".equals(getRule().getDiscount_All_Combination_Items()) 
    	            && "SPECIFIC_NUMBER".equals(getRuleAction().getWhen_To_Apply()) )
    	    {
                this.setQuantityAdjustmentFilter(new TargetLimitAdjustmentFilter(times));
            }
            else if ( !YFCCommon.equals(getRuleAction().getWhen_To_Apply(),"ALL") && 
    	    		  !YFCCommon.equals(getRuleAction().getWhen_To_Apply(),"SPECIFIC_NUMBER") )
            {
    	    	if (getQuantityAdjustmentFilter() != null)
    	    	{
    	    		getQuantityAdjustmentFilter().setApplicableQuantity(times);
    	    	}
    	    	else
    	    	{
    	    		this.setQuantityAdjustmentFilter(new TargetLimitAdjustmentFilter(times));
    	    	}
            }
            m_timesToApply = times;
        }
    }
    
	/**Function to reset times to apply
	 * */
	public void resetTimesToApply(Double times,HashMap<String, Double> remainingMap)
	{
		// Uses the same ALL and SPECIFIC_NUMBER test as setTimesToApply, but an existing filter is
		// reset with the remaining-quantity map instead of only having its limit changed.
		if ( getRuleAction() != null )
		{
			if ( !YFCCommon.equals(getRuleAction().getWhen_To_Apply(),"ALL") && 
				  !YFCCommon.equals(getRuleAction().getWhen_To_Apply(),"SPECIFIC_NUMBER") )
			{
				if (getQuantityAdjustmentFilter() != null)
				{
					getQuantityAdjustmentFilter().resetApplicableQuantity(times,remainingMap);
				}
				else
				{
					this.setQuantityAdjustmentFilter(new TargetLimitAdjustmentFilter(times));
				}
			}
			m_timesToApply = times;
		}
	}
	
    /** Function to set the quantity adjustment for the remainder struct  
     **/
    public void setActionRemainderAdjustmentQty(Double times)
    {
    	// A SINGLE_ITEM action always gets an initial quantity of 1.0 whatever is passed;
    	// otherwise the given count seeds the existing quantity filter or a new one.
    	if(getRuleAction()!=null && YFCCommon.equals(ruleAction.getWhen_To_Apply(), "SINGLE_ITEM", false)) 
    	{
    		times = 1.0;
    	}
    	if (getQuantityAdjustmentFilter() != null)
    	{
    		getQuantityAdjustmentFilter().setInitialQuantity(times);
    	}
    	else
    	{
    		this.setQuantityAdjustmentFilter(new TargetLimitAdjustmentFilter(times));
    	}
    }
    
    /** Function to set the initial quantity on the action's quantity filter
     * */
    public void setActionRemainderAdjustmentQtyFilter(Double times)
    {
    	// Follows the same steps as setActionRemainderAdjustmentQty: SINGLE_ITEM forces 1.0, then
    	// the existing filter's initial quantity is set or a new target limit filter is created.
    	if(getRuleAction()!=null && YFCCommon.equals(ruleAction.getWhen_To_Apply(), "SINGLE_ITEM", false)) 
    	{
    		times = 1.0;
    	}
    	if (getQuantityAdjustmentFilter() != null)
    	{
    		getQuantityAdjustmentFilter().setInitialQuantity(times);
    	}
    	else
    	{
    		this.setQuantityAdjustmentFilter(new TargetLimitAdjustmentFilter(times));
    	}
    }
    
    /**
     * A quantity filter with an effectively unlimited limit of Double.MAX_VALUE is created first
     * if none exists, so the mix-and-match trigger filter always has a filter to hang on.
     */
    public void setTriggerCrieriaMixNMatchFilter(IQuantityAdjustmentFilter triggerCrieriaMixNMatchFilter)
    {
    	if (!YFCCommon.isVoid(triggerCrieriaMixNMatchFilter))
    	{
    		if(YFCCommon.isVoid(getQuantityAdjustmentFilter()))
    			this.setQuantityAdjustmentFilter(new TargetLimitAdjustmentFilter(Double.valueOf(Double.MAX_VALUE)));
    		getQuantityAdjustmentFilter().setTriggerCrieriaMixNMatchFilter(triggerCrieriaMixNMatchFilter);
    	}
    }

    /** Function to check if this action is part of a multi-line action in its source rule
     * */
    public boolean isPartOfMultiLineAction()
    {
        return this.isPartOfMultiLineAction;
    }

    /** Function to set if this action is part of a multi-line action in its source rule
     * */
    public void setIsPartOfMultiLineAction(boolean flag)
    {
        this.isPartOfMultiLineAction = flag;
    }

    @Override
    public Double getBasePrice()
    {
        return m_BasePrice;
    }

    @Override
    public void setBasePrice(Double basePrice)
    {
        this.m_BasePrice = basePrice;
    }
    

    /**
     * The base action never reports an error; subclasses can override this.
     */
    public boolean getIsError()
    {
    	return false;
    }
    
    /**
     * Object.clone copies every field shallowly, so the per-application fields below are reset by
     * hand. Without this a clone would share the targeted-items set, the child list and the
     * distribute action with the original.
     */
    @Override
    public Object clone() {
        try {
            BasePricingAction action = (BasePricingAction) super.clone();
            
            action.m_BasePrice = 0.0;
            action.m_actionTargetedItems = new HashSet<ItemUOMStruct>(1);
            action.m_adjustmentToApply = 0.0;
            action.m_adjustedQuantity = 0.0;
            action.m_childActions = new ArrayList<BasePricingAction>();
            action.m_distributeAction = null;
            
            //Each clone will get its own time target constraints; hence initialize it here
            if (!YFCCommon.isVoid(m_quantityFilter))
            {
            	// Each clone gets a new target limit filter built from the rule action, so its
            	// limits count separately, but it keeps the reference filter of the original's
            	// quantity filter.
            	action.m_quantityFilter = new TargetLimitAdjustmentFilter(ruleAction);
            	action.m_quantityFilter.setReference_filter(m_quantityFilter.getReference_filter());
            }

            
            // The discount filter is shared between the original and all its clones.
            action.m_adjustmentFilter = m_adjustmentFilter;
            
            // Qualifier lines, the remaining-quantity map, the cumulative adjustment and the
            // nth-item struct must be set again on each clone before it is used.
            action.m_qualiferLinesInfoStruct = null;
            action.m_consumedQuantityMap = null;
            action.m_cumulativeAdjustmentToApply = null;
            action.m_nthItemStruct = null;
            return action;

        } catch (Exception ex) {
            // Any failure during cloning is rethrown unchecked as a YFCException.
            throw new YFCException(ex);
        }
    }
    /** Common accessor functions to get one of the typed properties in the state
     * */
    protected IStateEntry getNumeric(IState state,  String path, String propName)
    {
        // Returns the existing entry when present; otherwise adds a property with a null value and
        // the given type code under the path, then reads the entry back so the caller always
        // receives the entry stored in the state.
        IStateEntry ret = state.getStateEntry(path, propName);
        if (ret == null)
        {
        	_cat.verbose("Property: '" + propName + "' is not present in path : '" + path + "', hence creating new numeric property");
            state.add(path, new RuleEngineProperty(propName,null,
                                                   1),
                                                   1);
            ret =state.getStateEntry(path, propName);
        }
        return ret;
    }
    /**
     * Reads from the action's own path, "cart" or "line[n]".
     */
    protected IStateEntry getNumeric(IState state, String propName)
    {
    	return getNumeric(state,m_itemName, propName);
    }
	
    /**
     * Expects the "itemUOM" entry to exist on the action's path; a missing entry makes the chained
     * call fail instead of returning null.
     */
    protected ItemUOMStruct getItemUomStruct(IState state)
	{
		return (ItemUOMStruct)(state.getStateEntry(m_itemName, "itemUOM").getProperty().getValue());
	}
	
	/**
	 * Takes the bare line index, such as "3", and builds the "line[3]" path from it.
	 */
	protected ItemUOMStruct getItemUomStruct(IState state,String itemIndex)
	{
		return (ItemUOMStruct)(state.getStateEntry("line["+itemIndex+"]", "itemUOM").getProperty().getValue());
	}
	
	/** Function to return a map of the number of units qualified for each coupon
	 * */
	protected Map<String, Double> getUnitsQualifiedForCoupon(IState state, String path,String propName)
	{
		// Creates an empty HashMap property when the entry is absent;
		// updateCouponQuantityCountForItem puts counts into the map returned here and does not
		// store it back separately.
		IStateEntry ret = state.getStateEntry(path, propName);
		if (ret == null)
		{
			_cat.verbose("Property: '" + propName + "' is not present in path : '" + path + "', hence creating new integer property");
			state.add(path, new RuleEngineProperty(propName, new HashMap<String, Double>() , -1),
					1);
			ret =state.getStateEntry(path, propName);
		}
		return ((Map<String, Double>)(ret.getProperty().getValue()));
	}

    /**
     * Same lookup-or-create pattern as getNumeric, but a missing entry starts as Integer 0.
     */
    protected IStateEntry getInteger(IState state,  String path, String propName)
    {
        IStateEntry ret = state.getStateEntry(path, propName);
        if (ret == null)
        {
        	_cat.verbose("Property: '" + propName + "' is not present in path : '" + path + "', hence creating new integer property");
            state.add(path, new RuleEngineProperty(propName, new Integer(0),
                                                   3),
                                                   1);
            ret =state.getStateEntry(path, propName);
        }
        return ret;
    }
    
    protected IStateEntry getInteger(IState state, String propName)
    {
    	return getInteger(state ,m_itemName, propName);
    }

    /**
     * Missing string properties start as an empty string, so the "Y" comparisons in
     * canExecuteAction read an unset flag as false.
     */
    protected IStateEntry getString(IState state,  String path, String propName)
    {
        IStateEntry ret = state.getStateEntry(path, propName);
        if (ret == null)
        {
        	_cat.verbose("Property: '" + propName + "' is not present in path : '" + path + "', hence creating new string property");
            state.add(path, new RuleEngineProperty(propName, new String(""),
                                                   0),
                                                   1);
            ret =state.getStateEntry(path, propName);
        }
        return ret;
    }
    
    protected IStateEntry getString(IState state, String propName)
    {
    	return getString(state, m_itemName, propName);
    }

	/**
	 * Overloads that default the path to the action's own path and the default value to null.
	 */
	public RuleEngineDoubleProperty getRuleEngineDoubleProperty(IState state, String propName)
	{
		return getRuleEngineDoubleProperty(state,m_itemName,propName);
	}

	public RuleEngineDoubleProperty getRuleEngineDoubleProperty(IState state,String propName, RuleEngineDoubleProperty defaultValue)
	{
		return getRuleEngineDoubleProperty(state,m_itemName,propName,defaultValue);
	}
	
	public RuleEngineDoubleProperty getRuleEngineDoubleProperty(IState state,String path,String propName)
	{
		return getRuleEngineDoubleProperty(state,path,propName,null);
	}

	/**
	 * A missing property is created with the default's value and precision, or with 0 when no
	 * default is given, and the stored entry is then returned.
	 */
	public RuleEngineDoubleProperty getRuleEngineDoubleProperty(IState state,String path,String propName,RuleEngineDoubleProperty defaultValue)
	{
		IStateEntry ret = state.getStateEntry(path, propName);
        if (ret==null)
        {
        	_cat.verbose("Property: '" + propName + "' is not present in path : '" + path + "', hence creating new REDouble property");
        	RuleEngineDoubleProperty aProperty=null;
        	if(defaultValue==null)
        	{
        		aProperty=new RuleEngineDoubleProperty(propName,new Double(0));
        	}
        	else
        	{
        		aProperty=new RuleEngineDoubleProperty(propName,Double.valueOf(defaultValue.doubleValue()),defaultValue.getPricision());
        	}
        	
            state.add(path, aProperty,1);
            ret =state.getStateEntry(path, propName);
        }
        return (RuleEngineDoubleProperty)(ret.getProperty());
	}
	
    /**
     * Marks this action's adjustment entry with the exclusivity state for every target price type,
     * then marks the same state on any preferred lines registered for the action key. The action's
     * own line is skipped in that second loop because it was already marked.
     */
    protected void setAdjustmentEntry(IState state, String exclusivityState)
    {
        Integer nLineIndex = lineId > -1 ? new Integer(lineId) : null;
        for (String sPriceTypeName:getTargetPriceTypeNames(state))
        {
            ((YPMRuleEngineState)state).setAdjustmentEntryExclusivityState(nLineIndex,ruleAction,exclusivityState,sPriceTypeName);
            if (((YPMRuleEngineState)state).getPreferredAdjustmentLineIndices().containsKey(ruleAction.getPricing_Rule_Action_Key()))
            {
                List <Integer> list = ((YPMRuleEngineState)state).getPreferredAdjustmentLineIndices().get(ruleAction.getPricing_Rule_Action_Key());
                for (Integer i: list)
                {
                    if (!Objects.equals(i, nLineIndex))
                        ((YPMRuleEngineState)state).setAdjustmentEntryExclusivityState(i,ruleAction,exclusivityState,sPriceTypeName);
                }
            }
        }
    }

    /**
     * Only the action's own line, or the cart when lineId is -1, is marked, for each target price
     * type.
     */
    protected void setApplicableManualRuleSuggestion(IState state, String exclusivityState)
    {
        Integer nLineIndex = lineId > -1 ? new Integer(lineId) : null;
        for (String sPriceTypeName:getTargetPriceTypeNames(state))
        {
            ((YPMRuleEngineState)state).setApplicableManualRuleSuggestionExclusivityState(nLineIndex,ruleAction,exclusivityState,sPriceTypeName);
        }
    }
    
	/**
	 * Unlike addAdjustmentEntry, this adds to the adjustment already held instead of replacing it.
	 * The entry is stored per unit only when the whole line quantity was adjusted; when 2 of 5
	 * units are adjusted the per-unit value is dropped and the total adjustment is stored as a
	 * per-line amount instead.
	 */
	protected void addPerUnitAdjustmentEntry(IState state,
			double dPerUnitAdjustment, AdjustedQuantity adjustmentApplied, String sPriceTypeName) {
		setAdjustmentToApply(this.getAdjustmentToApply()
				+ adjustmentApplied.getAdjustment());
		setAdjustedQuantity(adjustmentApplied.getAdjustedQuantity());

		// The line quantity is read through the string accessor and cast to Double, so this relies
		// on the line's "quantity" entry already holding a Double.
		Double lineQuantity = (Double)(getString(state, "line[" + lineId
								+ "]", "quantity")
								.getProperty().getValue());

		Double oPerUnitAdjustment = dPerUnitAdjustment;
		Double oPerLineAdjustment = null;
		if(YFCDoubleUtils.lessThan(adjustmentApplied.getAdjustedQuantity(), lineQuantity))
		{
			oPerUnitAdjustment = null;
			oPerLineAdjustment = adjustmentApplied.getAdjustment();
		}
		((YPMRuleEngineState) state).addAdjustmentEntry(new Integer(lineId),
				sPriceTypeName, oPerUnitAdjustment, oPerLineAdjustment,
				Double.valueOf(adjustmentApplied.getAdjustment()), adjustmentApplied, ruleAction,
				getQualifierLineMap(),
				addToExistingAdjustmentEntry(), true, considerForDBRuleTotalAdj());
	}

	/**
	 * Records the free gift adjustment on the line with the award quantity; the adjusted quantity
	 * of this action is not updated here.
	 */
	protected void addFreeGiftAdjustmentEntry(IState state, AdjustedQuantity adjustmentApplied, double awardQuantity)
	{
		setAdjustmentToApply(adjustmentApplied.getAdjustment());
		((YPMRuleEngineState)state).addFreeGiftLineAdjustmentEntry(new Integer(lineId), null, null, adjustmentApplied.getAdjustment(), adjustmentApplied, ruleAction, getQualifierLineMap(), addToExistingAdjustmentEntry(), awardQuantity);
	}


	/**
	 * Number of applications passed to the qualifier-line info by getQualifierLineMap; the base
	 * class starts it at 0 and does not change it.
	 */
	protected double m_TimesApplied = 0;
	/**
	 * Overwrites the held adjustment and quantity. A line-level action stores the amount as a
	 * per-line adjustment; a cart-level action passes it as the available amount with no line,
	 * per-unit or per-line value.
	 */
	public void addAdjustmentEntry(IState state, AdjustedQuantity adjustmentApplied, String sPriceTypeName, boolean checkNonZeroAdj)
	{
		setAdjustmentToApply(adjustmentApplied.getAdjustment());
		setAdjustedQuantity(adjustmentApplied.getAdjustedQuantity());
		if ( lineId > -1 )
			((YPMRuleEngineState)state).addAdjustmentEntry(new Integer(lineId), sPriceTypeName, null, 
				   Double.valueOf(adjustmentApplied.getAdjustment()), null, adjustmentApplied, ruleAction, getQualifierLineMap(), 
				   addToExistingAdjustmentEntry(), checkNonZeroAdj, considerForDBRuleTotalAdj());
		else
			((YPMRuleEngineState)state).addAdjustmentEntry(null, sPriceTypeName, null, null, 
				   Double.valueOf(adjustmentApplied.getAdjustment()), adjustmentApplied, ruleAction, 
				   getQualifierLineMap(), addToExistingAdjustmentEntry(), checkNonZeroAdj, considerForDBRuleTotalAdj());
	}

	/**
	 * Defaults to checking for a non-zero adjustment.
	 */
	public void addAdjustmentEntry(IState state, AdjustedQuantity adjustmentApplied, String sPriceTypeName)
	{
		addAdjustmentEntry(state, adjustmentApplied, sPriceTypeName, true);
	}

    /**
     * Always writes a cart-level entry, with the caller's available amount in place of the applied
     * amount.
     */
    protected void addAdjustmentEntry(IState state, Double dAdjustmentAvailable, AdjustedQuantity adjustmentApplied, String sPriceTypeName)
	{
		setAdjustmentToApply(adjustmentApplied.getAdjustment());
		setAdjustedQuantity(adjustmentApplied.getAdjustedQuantity());
	    ((YPMRuleEngineState)state).addAdjustmentEntry(null, sPriceTypeName, null, null, dAdjustmentAvailable, 
	    	   adjustmentApplied, ruleAction, getQualifierLineMap(), addToExistingAdjustmentEntry(), true, 
	    	   considerForDBRuleTotalAdj());
	}

	/**
	 * Setting the adjustment to null is what later makes setExclusivityState mark a manual rule
	 * suggestion rather than an adjustment entry.
	 */
	protected void addApplicableManualRuleSuggestion(IState state, Double dAdjustmentPerUnit, AdjustedQuantity adjustmentAvailable, Double dMaxAdjustmentPerUnit, Double dMaxAdjustmentAvailable, String sPriceTypeName)
	{
		setAdjustmentToApply(null);
		setAdjustedQuantity(adjustmentAvailable.getAdjustedQuantity());
		if ( lineId > -1 )
			((YPMRuleEngineState)state).addApplicableManualRuleSuggestion(new Integer(lineId), dAdjustmentPerUnit, adjustmentAvailable, dMaxAdjustmentPerUnit, dMaxAdjustmentAvailable, ruleAction, sPriceTypeName);
		else
			((YPMRuleEngineState)state).addApplicableManualRuleSuggestion(null, dAdjustmentPerUnit, adjustmentAvailable, dMaxAdjustmentPerUnit, dMaxAdjustmentAvailable, ruleAction, sPriceTypeName);
	}

    
	
	/** Function to update an adjustment entry with a new difference
	 * */
	protected void updateAdjustmentEntry(IState state, double dAdjustmentApplied, String sPriceTypeName)
	{
		// Adds the applied difference to a property obtained from getDoubleProperty. When the
		// state reports a per-unit entry for this action, the ratio it returns divides the
		// per-line total to give the per-unit value; for example -8 with a ratio of 4 gives -2.
		// Otherwise the entry is updated per line for a line action, or with only the total for a
		// cart action.
		Integer nLineIndex = lineId > -1 ? new Integer(lineId) : null;
		Integer ratio = 0;
		
		RuleEngineDoubleProperty dPerLineAdjustment = getDoubleProperty(state);
		dPerLineAdjustment.add(Double.valueOf(dAdjustmentApplied));
		
		ratio = ((YPMRuleEngineState)state).checkIfPerUnitAdjustmentEntry(nLineIndex, ruleAction, sPriceTypeName);
		if ( ratio != 0 )
		{
			RuleEngineDoubleProperty dPerUnitAdjustment = getDoubleProperty(state);
			dPerUnitAdjustment.add(Double.valueOf(dPerLineAdjustment.doubleValue() / ratio));
			((YPMRuleEngineState)state).updateAdjustmentEntryState(nLineIndex, dPerUnitAdjustment.doubleValue(), null, 
				   dPerLineAdjustment.doubleValue(), ruleAction, addToExistingAdjustmentEntry(), sPriceTypeName);
		}
		else if ( lineId > -1 )
			((YPMRuleEngineState)state).updateAdjustmentEntryState(new Integer(lineId), null, dPerLineAdjustment.doubleValue(), 
			   dPerLineAdjustment.doubleValue(), ruleAction, addToExistingAdjustmentEntry(), sPriceTypeName);
		else
			((YPMRuleEngineState)state).updateAdjustmentEntryState(null, null, null, 							
				   dPerLineAdjustment.doubleValue(), ruleAction, addToExistingAdjustmentEntry(), sPriceTypeName);
	}


    /** A final overriding of IAction's perform command to enforce a standard framework
     * */
    @Override
    public final void perform(IState state)
    {
        // Final, so every action follows the same order: execute, then record the execution
        // status, then finalize. Status is recorded after execute so that it reflects whatever
        // execute set through setActionExecutionStatus.
        _cat.verbose("Performing an Action on path " + m_itemName);
        if (ruleAction!=null)
			_cat.verbose("Performing Action with key " + ruleAction.getPricing_Rule_Action_Key());
        
        execute(state);
        updateExecutionStatus(state, ((YPMRuleEngineState)state).getExclusivityState());
        // Rule-level adjustments are finalized only after the action marked last in its rule has
        // run.
        if (isLastActionInRule())
        	((YPMRuleEngineState)state).finalizeRuleAdjustments(ruleAction.getPricingRule());
    }

	/**
	 * Marks this action and all its children with the "FINAL" exclusivity state.
	 */
	public final void completePerform(IState state)
    {
        setExclusivityState(state,"FINAL");
    }

    /** Method to set the exclusivity state on the current action
     * */
    public void setExclusivityState(IState state, String exclusivityState)
    {
        // A null adjustment, as left by addApplicableManualRuleSuggestion, marks a manual
        // suggestion; any other value, zero included, marks an adjustment entry. Children are
        // marked after the parent, and the rule status is updated last.
        if (m_adjustmentToApply == null)
            setApplicableManualRuleSuggestion(state,exclusivityState);
        else
            setAdjustmentEntry(state,exclusivityState);
        for (BasePricingAction action : m_childActions)
        {
            action.setExclusivityState(state, exclusivityState);
        }
        updateRuleActionExecutionStatus(state,exclusivityState);
    }
    
    /** Update the rule execution status in the final exclusivity state if the action is from an item rule or is not line specific.
     * */
    public void updateRuleActionExecutionStatus(IState state, String exclusivityState)
    {
    	// Only the "FINAL" state is recorded, and only for item rules or for actions whose lineId
    	// is 0 or -1; line actions of cart rules are skipped so the rule is not updated once per
    	// line.
    	if("FINAL".equals(exclusivityState) &&
    	   ruleAction!=null && ruleAction.getPricingRule()!=null && 
    	   ( ruleAction.getPricingRule().isItemRule() || lineId <=0 ))
    	{
    		((IPricingState)state).updateRuleExecutionStatusExclusivityState(ruleAction.getPricingRule(), exclusivityState);
    	}
    }
    
    /** Main method to be overriden by sub classes to perform their functionality
     * */
    public void execute(IState state)
    {
        _cat.verbose("Executing Nothing !!");
        //Do nothing by default
    }
    
    /**
     * The status starts as applied and valid with no attributes, so an action that never calls
     * setActionExecutionStatus reports success.
     */
    private String statusMsgCode="YPM_RULE_APPLIED";
    private boolean isValid = true;
    private Map<String, Object> statusAttrMap=null;

    /** Returns the current action execution status
     * */
    public Map<String, Object> getActionExecutionStatus() {
		// Builds a new map on each call from the current status code, validity flag and attribute
		// map.
		Map<String, Object> excnStatusMap = new HashMap<String, Object>();
		excnStatusMap.put("StatusMsgCode", this.statusMsgCode);
		excnStatusMap.put("Valid", this.isValid);
		excnStatusMap.put("StatusAttribute", this.statusAttrMap);
		return excnStatusMap;
	}
    
	/** The action execution status update method used by the implementations of the action
	 * */
    protected void setActionExecutionStatus(String statusMsgCode, Map<String, Object> statusAttrMap, boolean isValid) {
        // Attributes, code and validity are always replaced together, so a later call never leaves
        // attributes from an earlier status.
        this.statusAttrMap = statusAttrMap;
        this.statusMsgCode = statusMsgCode;
        this.isValid = isValid;
	}
    
    /**This method checks if rule execution can be continues in current state
     **/
    private boolean canExecuteAction(IState state, String exclusivityState)
    {
        // Decides whether a coupon rule may still apply. Non-coupon rules, actions already checked
        // as part of a multi-line action, and line actions of cart-level coupon rules always pass.
        // Otherwise an exclusive coupon fails when any coupon is already recorded, and any coupon
        // fails when an exclusive one is already recorded, each time with a status entry naming
        // the coupon found.
        _cat.verbose("Evaluating if current action ( " + toString() + " ) can be executed ");

        if(isPartOfMultiLineAction())
        {
        	_cat.verbose("Multiple actions from same rule. Execution condition already evaluated.");
        	return true;
        }

        YPM_Pricing_Rule dbRule = ((IBasePricingRule)state.getCurrentRule()).getPricingCartRule();
        if(dbRule!=null && dbRule.isCouponRule())
        {
        	//If the rule is cart level rule, then continue execution
        	if ( !dbRule.isItemRule() && lineId > 0)
        	{
        		return true;
        	}
            
        	// Cart coupon rules check flags on the "cart" path; item coupon rules check flags
        	// under the key of the rule's first target item and UOM.
        	String sPropertyToCheck = "cart";
        	if(dbRule.isItemRule())
        	{
    	        YPM_Pricing_Rule_Target_Item aTarget =
    	                (YPM_Pricing_Rule_Target_Item) dbRule.getPricing_Rule_Target_ItemList().get(0);
    	        ItemUOMStruct anItemStruct = new ItemUOMStruct( aTarget.getTarget_Item_ID(), aTarget.getTarget_UOM());
    	        sPropertyToCheck = anItemStruct.getKey() ;
        	}
        	
        	//Check if coupon is already applied
        	boolean isAnyCouponApplied= false;
        	boolean isAnyExclusiveCouponApplied= false;
        	String sCouponId = "";
        	_cat.verbose(" sPropertyToCheck : "+ sPropertyToCheck);
        	// Item rules that ignore price-locked lines first check the separate "nonLocked"
        	// flags, then fall through to the regular flags below.
        	if (dbRule.isItemRule() && dbRule.ignoreRuleOnPriceLock())
        	{
        		_cat.verbose("Item Rule and rule is ignored on price lock");
        		String sIsCouponDiscounted = (String)getString(state, sPropertyToCheck + "nonLocked", "isCuponDiscounted").getProperty().getValue();
        		isAnyCouponApplied= YFCObject.equals(sIsCouponDiscounted, "Y");
        		
        		String sIsExclusiveCouponDiscounted = (String)getString(state, sPropertyToCheck + "nonLocked", "isExclusiveDiscounted").getProperty().getValue();
        		isAnyExclusiveCouponApplied = YFCObject.equals(sIsExclusiveCouponDiscounted, "Y");
        		sCouponId = (String)getString(state, sPropertyToCheck + "nonLocked", "couponID").getProperty().getValue();
        		if(dbRule.getCoupon().isExclusive() && isAnyCouponApplied)
        		{
        			Map<String, Object> statusAttr = new HashMap<String, Object>();
        			statusAttr.put("CouponID", sCouponId);
        			((IPricingState)state).addRuleExecutionStatus(dbRule,statusAttr,"YPM_RULE_EXCLUSIVE_COUPON_ORDER",true,exclusivityState);
        			_cat.verbose("This is exclusive coupon and another coupon ( "+sCouponId+" ) has already applied.");
        			return false;
        		}
        		if (isAnyExclusiveCouponApplied)
        		{
        			Map<String, Object> statusAttr = new HashMap<String, Object>();
        			statusAttr.put("CouponID", sCouponId);
        			((IPricingState)state).addRuleExecutionStatus(dbRule,statusAttr,"YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER",true,exclusivityState);
        			_cat.verbose("An exclusive coupon ( "+sCouponId+" ) has already applied.");
        			return false;
        		}
        	}
        	
	        // The regular flags read "Y" only after updateExecutionStatus has recorded an applied
	        // coupon.
	        String sIsCouponDiscounted = (String)getString(state, sPropertyToCheck, "isCuponDiscounted").getProperty().getValue();
	        isAnyCouponApplied= YFCObject.equals(sIsCouponDiscounted, "Y");
	        String sIsExclusiveCouponDiscounted = (String)getString(state, sPropertyToCheck, "isExclusiveDiscounted").getProperty().getValue();
	        isAnyExclusiveCouponApplied = YFCObject.equals(sIsExclusiveCouponDiscounted, "Y");
            sCouponId = (String)getString(state, sPropertyToCheck, "couponID").getProperty().getValue();
	        if(dbRule.getCoupon().isExclusive() && isAnyCouponApplied)
	        {
	        	Map<String, Object> statusAttr = new HashMap<String, Object>();
				statusAttr.put("CouponID", sCouponId);
				((IPricingState)state).addRuleExecutionStatus(dbRule,statusAttr,"YPM_RULE_EXCLUSIVE_COUPON_ORDER",true,exclusivityState);
	            _cat.verbose("This is exclusive coupon and another coupon ( "+sCouponId+" ) has already applied.");
	            return false;
	        }
	        if (isAnyExclusiveCouponApplied)
	        {
	        	Map<String, Object> statusAttr = new HashMap<String, Object>();
				statusAttr.put("CouponID", sCouponId);
				((IPricingState)state).addRuleExecutionStatus(dbRule,statusAttr,"YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER",true,exclusivityState);
	            _cat.verbose("An exclusive coupon ( "+sCouponId+" ) has already applied.");
	            return false;
	        }
        }
        return true;
    }
    
    /** Update the current action rule execution status
     * */
    protected void updateExecutionStatus(IState state, String exclusivityState)
    {
    	// Nothing is recorded without a rule action, for actions that are part of a multi-line
    	// action, or for line actions of cart-level rules.
    	if (ruleAction == null)
    		return;
    	
    	if(isPartOfMultiLineAction())
        {
        	_cat.verbose("Multiple actions from same rule. Execution status update skipped.");
        	return;
        }
    	
    	YPM_Pricing_Rule dbRule = ruleAction.getPricingRule();

        //If the rule is cart level rule and the action is on a line, then skip the update
    	if ( dbRule != null && 
        	   !dbRule.isItemRule() && lineId > 0)
        	{
        		return;
        	}
    	
        // Only logs an error when the status code is missing; execution continues and reads the
        // code anyway.
        if(getActionExecutionStatus()==null
        		|| !getActionExecutionStatus().containsKey("StatusMsgCode"))
        {
        	_cat.error("Execution Status is null || Status msg code is not set");
        }

        String actionExecutionStatus = (String)getActionExecutionStatus().get("StatusMsgCode");

        if (dbRule != null)
		{
	        updateRuleActionExecutionStatus(state, dbRule,exclusivityState);
		}
        
        //If the action is performed successfully, update status
        if(dbRule!=null && dbRule.isCouponRule() && YFCObject.equals(actionExecutionStatus, "YPM_RULE_APPLIED"))
        {
        	// After a successful coupon rule, the applied, exclusivity and coupon ID flags are
        	// stored under the coupon ID as path, in the "nonLocked" variant for item rules that
        	// ignore price locks and in the plain variant otherwise, never both.
        	String sPropertyToCheck = dbRule.getCoupon().getCoupon_ID();
        	if(dbRule.ignoreRuleOnPriceLock() && dbRule.isItemRule())
        	{
        		getString(state, sPropertyToCheck + "nonLocked", "isCuponDiscounted").getProperty().setValue("Y");
	    		getString(state, sPropertyToCheck + "nonLocked", "isExclusiveDiscounted").getProperty().setValue(dbRule.getCoupon().getIs_Exclusive());
	    		getString(state, sPropertyToCheck + "nonLocked", "couponID").getProperty().setValue(dbRule.getCoupon().getCoupon_ID());	    		
	    		return;
        	}
        	getString(state, sPropertyToCheck, "isCuponDiscounted").getProperty().setValue("Y");
    		getString(state, sPropertyToCheck, "isExclusiveDiscounted").getProperty().setValue(dbRule.getCoupon().getIs_Exclusive());
    		getString(state, sPropertyToCheck, "couponID").getProperty().setValue(dbRule.getCoupon().getCoupon_ID());
    		
        }
    }

	/** Update the rule action execution status
	 * */
	protected void updateRuleActionExecutionStatus(IState state,
			YPM_Pricing_Rule dbRule,String exclusivityState) {
		// Manual rules report against the cart or, for a line action, against its line path, such
		// as "line[4]"; other rules report at rule level without a path.
		Map<String, Object> excnStatus = getActionExecutionStatus();

		String path = null;
		// Manual rules report their status against the cart or the action's line
		if (dbRule.isManualRule()) 
		{
			path = "cart";
			if (lineId > -1) 
			{
				path = new StringBuffer("line[").append(lineId).append("]").toString();
			}
		}
		
		// A status without a "Valid" entry is treated as valid.
		boolean isValid = excnStatus.containsKey("Valid") ? ((Boolean)excnStatus.get("Valid")).booleanValue() : true;
		
		if(path == null)
		{
			((IPricingState)state).addRuleExecutionStatus(dbRule, (Map<String,Object>)excnStatus.get("StatusAttribute"), (String)excnStatus.get("StatusMsgCode"), isValid, exclusivityState);
		}
		else
		{
			((IPricingState)state).addRuleExecutionStatus(path, dbRule, (Map<String,Object>)excnStatus.get("StatusAttribute"), (String)excnStatus.get("StatusMsgCode"), isValid, exclusivityState);
		}
		
		_cat.verbose("Rule status is applied successfully: " + excnStatus.get("StatusMsgCode"));			
	}

    /**
     * Looks up the manually entered adjustment for this action's rule on the given path and price
     * type.
     */
    protected YPMPricedManualRuleAdjustment getManualRuleAdjustmentToApply(IState state, String path, String sPriceTypeName)
    {
    	return ((YPMRuleEngineState)state).getManualRuleAdjustmentToApply(path, ruleAction.getPricingRule(), sPriceTypeName);
    }

    /**
     * A passed adjustment is rejected when both it and the rule's adjustment are null, when there
     * is no maximum and it differs from the rule's adjustment, or when it falls outside 0 to the
     * maximum. For a maximum of 10, 12 and -1 fail; for a maximum of -10, a discount, -12 and 3
     * fail. A rejection sets the YPM_RULE_ADJUSTMENT_NOT_VALID status with the action's attribute
     * map.
     */
    protected boolean validatePassedManualAdjustment(YPMPricedManualRuleAdjustment adjToApply) {
    	boolean bAdjustmentValid = true;
    	if ( adjToApply.getAdjustment() == null
    			&& ruleAction.getAdjustment() == null) {
    		bAdjustmentValid = false;
    	}
    	if ( bAdjustmentValid && ruleAction.getMaximum_Manual_Adjustment() == null
    			&& adjToApply.getAdjustment() != null
    			&& !YFCObject.equals(adjToApply.getAdjustment(), ruleAction.getAdjustment()) ) {
    		bAdjustmentValid = false;
    	}

    	if ( bAdjustmentValid && ruleAction.getMaximum_Manual_Adjustment() != null
    			&& adjToApply.getAdjustment() != null) {
    			_cat.verbose("Max and passed adj are not null");
    		if ( YFCDoubleUtils.greaterThan(ruleAction.getMaximum_Manual_Adjustment(), 0.0) ) {
    			if ( YFCDoubleUtils.greaterThan(adjToApply.getAdjustment(), ruleAction.getMaximum_Manual_Adjustment() ) ||
    					YFCDoubleUtils.lessThan(adjToApply.getAdjustment(), 0.0) ) {
    				bAdjustmentValid = false;
    			}
    		}
    		else {
    			_cat.verbose("Max is less than zero, i.e discount " + ruleAction.getMaximum_Manual_Adjustment() +" adj to aply: " + adjToApply.getAdjustment());
    			if ( YFCDoubleUtils.lessThan(adjToApply.getAdjustment(), ruleAction.getMaximum_Manual_Adjustment()) ||
    					YFCDoubleUtils.greaterThan(adjToApply.getAdjustment(), 0.0) ) {
    				bAdjustmentValid = false;
    				_cat.verbose("Passed Adjustment is invalid");
    			}
    		}
    	}

    	if ( !bAdjustmentValid )
    		setActionExecutionStatus("YPM_RULE_ADJUSTMENT_NOT_VALID" , ruleAction.getAttrValueMap(), bAdjustmentValid);

    	_cat.verbose("Passed Adjustment : " + adjToApply + " is valid!!");
    	return bAdjustmentValid;
    }


	/**
	 * Null means the action produced a manual rule suggestion instead of an adjustment;
	 * getAdjustmentToApply reports it as 0.0, while setExclusivityState tests the raw field.
	 */
	private Double m_adjustmentToApply = 0.0;

    public void setAdjustmentToApply(Double adjustment)
    {
        m_adjustmentToApply = adjustment;
    }

    public double getAdjustmentToApply()
    {
        return m_adjustmentToApply == null ? 0.0 : m_adjustmentToApply.doubleValue();
    }
    
    private double m_adjustedQuantity = 0.0;
    public void setAdjustedQuantity(double quantity)
    {
        m_adjustedQuantity = quantity;
    }

    public double getAdjustedQuantity()
    {
        return m_adjustedQuantity;
    }

    /** Set of actions which inherit this action's adjustment
     * */
    private ArrayList<BasePricingAction> m_childActions = new ArrayList<BasePricingAction>();

    /**
     * Children must be BasePricingAction instances; any other IAction fails the cast here.
     */
    public void addChildAction(IAction action)
    {
        m_childActions.add((BasePricingAction)action);
    }

    public List<BasePricingAction> getChildActions()
    {
        return m_childActions;
    }

    /**  Remove all the adjustment entries associated with the child actions
     * */
    public void clearChildActions(IState state)
	{
		// Each child's adjustment entry is removed from the state before the list is emptied, so
		// no entries remain for children this action no longer tracks.
		for(BasePricingAction child: m_childActions)
		{
			((YPMRuleEngineState)state).clearAdjustmentEntry(child.getLineId(),child.getRuleAction());
		}
		m_childActions.clear();
	}

    public int getLineId()
    {
        return lineId;
    }

    public boolean isFlatFee()
    {
        return (ruleAction == null) ? false : ("FLAT_FEE".equals(ruleAction.getAdjustment_Type()));
    }
    public boolean isFixedPrice()
    {
        return (ruleAction == null) ? false : ("FIXED_LINE_PRICE".equals(ruleAction.getAdjustment_Type()));
    }
    
    public boolean isDistributeAcross() {
		return (ruleAction!=null && ruleAction.getPricingRule()!=null) ? 
				"Y".equals(ruleAction.getPricingRule().getDistribute_Adjustment_Across_Combo()) : false;
	}
    
    /**
     * Covers the three adjustment types FIXED_LINE_PRICE, FLAT_FEE and FLAT_FEE_TOTAL.
     */
    public boolean isFixedOrFlatFee()
    {
        return isFixedPrice() || isFlatFee() || (ruleAction !=null && ("FLAT_FEE_TOTAL".equals(ruleAction.getAdjustment_Type())));
    }
    /**
     * True for FLAT_FEE_TOTAL or ABSOLUTE_TOTAL, and false without a rule action.
     */
    public boolean isAbsoluteTotalOrFlatFeeTotal()
    {
    	return (ruleAction == null) ? false : "FLAT_FEE_TOTAL".equals(ruleAction.getAdjustment_Type()) ||
    		                                   "ABSOLUTE_TOTAL".equals(ruleAction.getAdjustment_Type());
    }    
    
    /**
     * True for the low-priced, high-priced and same-low-price target determinations, and also for
     * the mix-and-match and maximum-absolute-adjustment cases below, which treat an all-items
     * target as a price-ordered one.
     */
    public boolean isTargetHighestOrLowestPrice()
    {
        return (ruleAction == null) ? false : 
        	   ("LOW_PRICED_ITEM".equals(ruleAction.getTarget_Item_Determination_Rule()) ||
                "HIGH_PRICED_ITEM".equals(ruleAction.getTarget_Item_Determination_Rule()) || 
                "SAME_LOW_PRICE_ITEM".equals(ruleAction.getTarget_Item_Determination_Rule())) ||
                isRegularMixNMatchAbsOrPerItemRule() ||
                isRegularWithMaxAbsoluteAdjustment();
    }
    
	/**  True for non fixed price mix-and-match item quantity or surcharge rules that target all items
	 * */
	public boolean isRegularMixNMatchAbsOrPerItemRule() {
		// Expects a rule action with a rule: isMixNMatch guards against null, but the rule type is
		// read only after it, so a null rule action makes isMixNMatch false and ends the check.
		return !isFixedPrice()
				&& isMixNMatch()
				&& ("ITEM_QUANTITY".equals(ruleAction.getPricingRule().getRule_Type()) || 
						"SURCHARGE".equals(ruleAction.getPricingRule().getRule_Type()))
				&& ("ALL_ITEMS".equals(ruleAction.getTarget_Item_Determination_Rule())
						|| YFCObject.isVoid(ruleAction.getTarget_Item_Determination_Rule()));
	}
	

    /**
     * Unlike the other predicates, this reads the rule action and its rule without a null check.
     */
    public boolean isRegularWithMaxAbsoluteAdjustment()
    {
         return !(this.isFixedPrice()) && ruleAction.getPricingRule().isItemRule() && !(YFCObject.isVoid(ruleAction.getMax_Absolute_Adjustment())) &&
                ("ALL_ITEMS".equals(ruleAction.getTarget_Item_Determination_Rule()) ||
                   YFCObject.isVoid(ruleAction.getTarget_Item_Determination_Rule()));
    }

    public boolean isAll()
    {
        return (ruleAction == null) ? false : ("ALL".equals(ruleAction.getWhen_To_Apply()));
    }
    public boolean isEachCombo()
    {
        return (ruleAction == null) ? false : ("EACH_COMBINATION".equals(ruleAction.getWhen_To_Apply()));
    }
    public boolean isTargetLowestPrice()
    {
        return (ruleAction == null) ? false : ("LOW_PRICED_ITEM".equals(ruleAction.getTarget_Item_Determination_Rule()));
    }
    public boolean isMixNMatch()
    {
        return (ruleAction != null && ruleAction.getPricingRule()!=null) ? YFCCommon.equals("Y", ruleAction.getPricingRule().getEnable_Mix_N_Match_Items()) : false;
    }
    public boolean isQualifiedCumulativeExtended() 
    {
		return (ruleAction == null)?false
				:(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE.equals(ruleAction.getQualifier_Amount_Type()) 
						|| YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_CUMULATIVE_EXTENDED_PRICE.equals(ruleAction.getQualifier_Amount_Type()));
					
	}

    /** The parent rule for the current rule action
     * */
    public YPM_Pricing_Rule getRule()
    {
        return ruleAction == null ? null : ruleAction.getPricingRule();
    }

    /** The encapsulated rule action
     * */
    @Override
    public YPM_Pricing_Rule_Action getRuleAction()
    {
        return ruleAction;
    }

    public void setRuleAction(YPM_Pricing_Rule_Action ruleAction)
    {
        this.ruleAction = ruleAction;
    }

    /** List of targeted items on which the action should be apply; some actions require multiple targets as in cases of bundles and mix and match
     * */
    protected Set<ItemUOMStruct> m_actionTargetedItems = new HashSet<ItemUOMStruct>(1);
    
    /**
     * Replaces all current targets with the single item; a null item leaves the targets unchanged.
     */
    public void setActionTargetedItem(ItemUOMStruct item)
    {
    	if (item != null)
    	{
            m_actionTargetedItems.clear();
            m_actionTargetedItems.add(item);
    	}
    }

    public void addActionTargetedItem(ItemUOMStruct item) 
    {
    	if (item != null)
    	{
    		m_actionTargetedItems.add(item);
    	}
    }
    
    public void addActionTargetedItem(Set<ItemUOMStruct> items) 
    {
    	m_actionTargetedItems.addAll(items);
    }
    
    public Set<ItemUOMStruct> getActionTargetedItems()
    {
        return m_actionTargetedItems;
    }
    public Set<ItemUOMStruct> getActionTargetedItems(IState state)
    {
    	// When no targets were set, the item on the action's own path is added and kept, so later
    	// calls return the same set without reading the state again.
    	if (m_actionTargetedItems.isEmpty())
    	{
            IStateEntry ret = state.getStateEntry(m_itemName, "itemUOM");
            if (ret != null)
            {
                ItemUOMStruct itemStruct = (ItemUOMStruct)ret.getProperty().getValue();
                m_actionTargetedItems.add(itemStruct);
            }
    	}
        return m_actionTargetedItems;
    }

    /** In cases where the current action needs to be distributed across the prices of the targeted line; the distribute action object is required
     * */
    private BasePricingAction m_distributeAction = null;
    
    /**
     * Any earlier distribute action is removed from the children first, so only one distribute
     * child exists; the new one takes this action's rule action.
     */
    public void setDistributeAction(BasePricingAction action)
	{
    	if (action != null)
    	{
    		clearDistributeAction();
	        m_distributeAction = action;
	        m_distributeAction.setRuleAction(ruleAction);
	        addChildAction(m_distributeAction);
    	}
	}

	/**
	 * Unlike setDistributeAction, the previous distribute action is not removed, so each free gift
	 * distribute action added stays among the children.
	 */
	public void addDistributeActionForFreeGift(BasePricingAction action)
	{
    	if (action != null)
    	{
	        m_distributeAction = action;
	        m_distributeAction.setRuleAction(ruleAction);
	        addChildAction(m_distributeAction);
    	}
	}	

	/**
	 * Removes only the distribute child; other children stay.
	 */
	public void clearDistributeAction()
    {
    	if (m_distributeAction != null)
    	{
    		m_childActions.remove(m_distributeAction);
    		m_distributeAction = null;
    	}
    }

	public BasePricingAction getDistributeAction()
	{
		return m_distributeAction;
	}
	
	/**
	 * Delegates the count to YPMUtils with this action's rule, which must be present.
	 */
	public Double getSKUCount(IState state, ItemUOMStruct itemStruct)
	{
		return YPMUtils.getSKUCount(itemStruct, ruleAction.getPricingRule(), state);
	}
	
	public IDiscountAdjustmentFilter getDiscountAdjustmentFilter() {
		return m_adjustmentFilter;
	}

	public void setDiscountAdjustmentFilter(IDiscountAdjustmentFilter adjustmentFilter) {
		this.m_adjustmentFilter = adjustmentFilter;
	}
	
	public IQuantityAdjustmentFilter getQuantityAdjustmentFilter() {
		return m_quantityFilter;
	}

	public void setQuantityAdjustmentFilter(IQuantityAdjustmentFilter quantityFilter) {
		this.m_quantityFilter = quantityFilter;
	}

	public IQuantityAdjustmentFilter getReferenceLimitFilter() {
		return m_referenceFilter;
	}

	public void setReferenceLimitFilter(IQuantityAdjustmentFilter referenceFilter) {
		// A quantity filter with a Double.MAX_VALUE limit is created when none exists, so the
		// reference filter can be attached to it while the action stays otherwise unlimited.
		if (!YFCCommon.isVoid(referenceFilter))
		{
	   	   this.m_referenceFilter= referenceFilter;
	   		if(YFCCommon.isVoid(getQuantityAdjustmentFilter()))
	   			this.setQuantityAdjustmentFilter(new TargetLimitAdjustmentFilter(Double.valueOf(Double.MAX_VALUE)));	   		
	   		getQuantityAdjustmentFilter().setReference_filter(referenceFilter);			
		}
   }

	public NthItemStruct getNthItemStruct() {
		return m_nthItemStruct;
	}

	public void setNthItemStruct(NthItemStruct nthItemStruct) {
		this.m_nthItemStruct = nthItemStruct;
	}
	
    public void setTriggerQuantityLimitFilters(List<IQuantityAdjustmentFilter> triggerQuantityLimitFilters)
    {
    	// Ignores a null or empty list; otherwise it ensures a quantity filter exists in the same
    	// way before attaching the trigger filters.
    	if(!YFCCommon.isVoid(triggerQuantityLimitFilters) && triggerQuantityLimitFilters.size()>0)
    	{
    		if(YFCCommon.isVoid(getQuantityAdjustmentFilter()))
    			this.setQuantityAdjustmentFilter(new TargetLimitAdjustmentFilter(Double.valueOf(Double.MAX_VALUE)));
    		getQuantityAdjustmentFilter().setTriggerCriteriaQuantityFilters(triggerQuantityLimitFilters);
    	}
    }

    /**
     * Replaces this action's adjustment with the sum of its children's, for example -2.5 and -1.5
     * give -4.0; with no children the adjustment is left unchanged.
     */
    public void reTotalAdjustmentToApply()
    {
    	if(!getChildActions().isEmpty())
    	{
    		double totalAdj=0;
    		for(BasePricingAction action : getChildActions())    		
    			totalAdj+=action.getAdjustmentToApply();
    		
    		setAdjustmentToApply(totalAdj);
    	}
    }
    /**
     * For price-ordered targets, the first targeted item's SKU count is the limit, capped by the
     * given filter or, without one, by 1.0 for SINGLE_ITEM; a count of 6 with no filter and
     * SINGLE_ITEM gives 1.0. Every other case applies once.
     */
    public double getTimesToApplyForOrderTotalRule(IState state, IQuantityAdjustmentFilter oFlt, String sPriceTypeName)
    {
       	if(isTargetHighestOrLowestPrice() && getActionTargetedItems(state).size()>0)
    	{
            //Get the target SKUcount
            double quantity = getSKUCount(state, getActionTargetedItems(state).iterator().next());

            double limit = quantity;
    		if (oFlt != null)
    		{
    			limit= oFlt.getApplicableQuantity(quantity, sPriceTypeName);
    		}
    		else if ("SINGLE_ITEM".equals(ruleAction.getWhen_To_Apply()))
    		{
    			limit= 1.0;
    		}
    		return limit;
    	}
    	return 1.0;
    }
    
    private QualifierLinesInfoStruct m_qualiferLinesInfoStruct = null;
    public void setQualiferLinesInfo(QualifierLinesInfoStruct info)
    {
    	m_qualiferLinesInfoStruct = info;
    }
    
	public QualifierLinesInfoStruct getQualiferLinesInfo()
	{
		return m_qualiferLinesInfoStruct;
	}
    
	@Deprecated
	public Set<String> getQualifierLines()
	{
        return YFCObject.isVoid(m_qualiferLinesInfoStruct) ? new HashSet<String>(0) :  m_qualiferLinesInfoStruct.getQualifierLines();
	}
	
    /**
     * Returns an immutable empty map when no qualifier-line info is set, so callers must not add
     * to it.
     */
    public Map<String, Double> getQualifierLineMap()
    {
        return YFCObject.isVoid(m_qualiferLinesInfoStruct) ? Collections.<String,Double>emptyMap() :  m_qualiferLinesInfoStruct.getQualifierLines(m_TimesApplied);
    }

	/**
	 * Passed with every adjustment entry this action writes, telling the state whether to add to
	 * an existing entry.
	 */
	private boolean m_addToExistingAdjustment = false;
	public void setAddToExistingAdjustmentEntry(boolean value) {
		m_addToExistingAdjustment = value;
	}
	
	public boolean addToExistingAdjustmentEntry() {
		return m_addToExistingAdjustment;
	}
	
	/**
	 * Reads the cart's "linePriceTotal" entry and returns the copy made by getBaseCopy; it expects
	 * that entry to exist.
	 */
	public RuleEngineDoubleProperty getDoubleProperty(IState state) 
	{
		IStateEntry ret = state.getStateEntry("cart", "linePriceTotal");
		return ((RuleEngineDoubleProperty) (ret.getProperty())).getBaseCopy();
	}
	
	public boolean isFreeGiftHeaderAction() {
		return false;
	}
	
	/**  A handle to the remainder struct in case this action is remainder in nature
	 * */
	protected FreeGiftRemainderStruct oRemainderStruct = null;
	public FreeGiftRemainderStruct getRemainderStruct() {
		return oRemainderStruct;
	}
	public void setRemainderStruct(FreeGiftRemainderStruct oRemainderStruct) {
		this.oRemainderStruct = oRemainderStruct;
	}

	/** True if any of the following conditions are true :
	 * 1. The action is prorated
	 * 2. The action is distribute across
	 * 3. The rule is a non-manual item rule with exclusivity type RULE_TYPE_ITEM_INST
	 * */
	public boolean deferDistribution(IState state)
	{
		// For item rules, the exclusivity type is looked up through the state's exclusivity
		// processor.
		return applyProratedAdjustment()
		|| isDistributeAcross()
		|| (getRule() != null && getRule().isItemRule() && !getRule().isManualRule() && ((YPMRuleEngineState)state).getExclusivityProcessor().getExclusivityType(getRule()) == YPMExclusivityProcessor.ExclusivityType.RULE_TYPE_ITEM_INST);
	}
	
	public boolean applyProratedAdjustment()
	{
		return (getRule() != null && YFCObject.equals(getRule().getApply_Prorated_Adjustment(), "Y"));
	}

	private  Map<String, HashMap<String, Double>> m_consumedQuantityMap = null;
	public void setQuantityRemainingMap(Map<String, HashMap<String, Double>> map)
	{
		m_consumedQuantityMap = map;
	}

	public Map<String, HashMap<String, Double>> getQuantityRemainingMap()
	{
		return m_consumedQuantityMap;
	}

	/**
	 * Uses the same map lookup as getApplicableQuantity, but when the line or price type has no
	 * entry it falls back to the line's full quantity instead of leaving a requested value.
	 */
	public double getRemaingQuantity(IState state, String index, String sPriceTypeName)
	{
		Map<String,  HashMap<String, Double>> qmap = getQuantityRemainingMap();
		if(qmap == null)
			qmap = ((YPMRuleEngineState)state).getExclusivityProcessor().getRemainingQuantity(this);
		if(qmap != null && qmap.containsKey(index))
		{
			HashMap<String, Double> map = qmap.get(index);
			if(map != null && map.containsKey(sPriceTypeName))
				return map.get(sPriceTypeName);
		}
		return getRuleEngineDoubleProperty(state, "line[" + index + "]", "quantity").doubleValue();
	}
	
	/**
	 * A distribute-across action that does not target a price-ordered item is never distributed.
	 * Otherwise a cart flag of "Y" enables distribution, and without it the rule's own setting or
	 * distribute-across decides.
	 */
	public boolean isDistributionEnabled(IState state) {
		if (isDistributeAcross() && !isTargetHighestOrLowestPrice())
			return false;
		String sDristribute = (String)getString(state, "cart", "distributeLineAdjustments").getProperty().getValue();
		return YFCCommon.equals("Y", sDristribute) ? true : (ruleAction.getPricingRule().distributeAdjustment() || isDistributeAcross());
	}
	
	/**
	 * Null until set, and reset to null by clone.
	 */
	private Double m_cumulativeAdjustmentToApply = null;
	public Double getCumulativeAdjustment() {
		return m_cumulativeAdjustmentToApply;
	}

	public void setCumulativeAdjustment(double adj) {
		this.m_cumulativeAdjustmentToApply = adj;
	}
	 /** Checks in the rule engine state if the current rule targets additional price types
	  * */
	protected boolean targetsAddnlPriceTypes(IState state) {
		// False whenever there is no rule action or rule, without asking the state.
		return ((getRuleAction() != null) && (getRule() != null) &&
				(((YPMRuleEngineState)state).getTargetsAddnlPriceTypes(getRule())));		
	}
	

	/** Method to get the list of valid price type targets 
	 * */
	protected Set<String> getTargetPriceTypeNames(IState state) {
		return ((YPMRuleEngineState)state).getTargetPriceTypeNames(getRule());
	}	
	
	/** Function to set the applied references for the action.
	 * */
	public void setAppliedReferences(IState state, List<YPMPricingCouponLineReference> appliedRefs, boolean addToExisting, String priceTypeName)
	{
		// A null or empty reference list changes nothing; otherwise references are stored on the
		// line entry, or on the cart entry for cart actions.
		if((appliedRefs!=null) && (!appliedRefs.isEmpty()))
		{
			Integer nLineIndex = lineId > -1 ? new Integer(lineId) : null;
			((YPMRuleEngineState)state).updateAdjustmentAppliedReferences(nLineIndex,appliedRefs,getRuleAction(), addToExisting, priceTypeName);
		}
	}
	
	/**
	 * Set by the caller; perform finalizes the rule's adjustments only when this is true.
	 */
	private boolean bIsLastActionInRule = false;
	
	public boolean isLastActionInRule()
	{
		return bIsLastActionInRule;
	}
	
	public void setIsLastActionInRule(boolean bIsLastActionInRule)
	{
		this.bIsLastActionInRule = bIsLastActionInRule;
	}
    
	/**
	 * Passed with each adjustment entry to say whether it counts toward the rule's total
	 * adjustment; true unless turned off.
	 */
	private boolean m_considerForDBRuleTotalAdj = true;
	public boolean considerForDBRuleTotalAdj()
	{
		return m_considerForDBRuleTotalAdj;
	}
	
	public void considerForDBRuleTotalAdj(boolean considerForDBRuleTotalAdj)
	{
		m_considerForDBRuleTotalAdj = considerForDBRuleTotalAdj;
	}
	
	/* Function to check if the adjustment is applicable when adjustment is zero.
	 */
	protected boolean isActionAdjustmentApplicable(IState state, double adjustment)
	{
		// A zero adjustment, such as 0.0 after rounding, is applicable only when the state allows
		// zero adjustments; any other amount always is.
		return (YFCDoubleUtils.equals(adjustment, 0) ? ((YPMRuleEngineState)state).isZeroAdjustmentAllowed() : true);
	}
}
