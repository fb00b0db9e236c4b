package com.pelmevel.ypm.business.cartPricer.apps;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class YPMExclusivityProcessor {

	private static final YFCLogCategory _cat =
		YFCLogCategory.instance(YPMExclusivityProcessor.class);

  /**
   * The declaration order matters, because isApplicable compares these values with compareTo
   * against RULE_TYPE_ORDER.
   */
  public enum ExclusivityType
  {
    ALL, 
    RULE_TYPE_ITEM_INST,
    RULE_TYPE_ITEM,
    RULE_TYPE_ORDER,
    ONE_RULE_WITHIN_ID,
    GLOBAL
  }

  public enum Phase 
  {
    /**
     * Constructor arguments are (isShipping, allowsRuleTypeItemExclusivity), so ITEM is not a
     * shipping phase but allows rule type item exclusivity.
     */
    ITEM(false, true),
    ORDER_TOTAL(false, false),
    SHIPPING_DISCOUNT(true, false), 
    SHIPPING_SURCHARGE(true, true),
    LINE_SHIPPING_DISCOUNT(true, true);

    private final boolean m_allowsRuleTypeItemExclusivity;
    private final boolean m_isShipping;

    private Phase(
        boolean        isShipping,
        boolean        allowsRuleTypeItemExclusivity)
    {
      m_isShipping                       = isShipping;
      m_allowsRuleTypeItemExclusivity    = allowsRuleTypeItemExclusivity;
    }

    boolean allowsRuleTypeItemExclusivity() 
    {
      return m_allowsRuleTypeItemExclusivity;
    }

    boolean isShipping() 
    {
      return m_isShipping;
    }
  }

	private final YPMRuleEngineState         m_state;
	private boolean                          m_isApplyNonInstantDiscountsForOrderTotal = false;
  protected boolean 						               m_isNegativeLineTotalAllowed              = true; 
  
  /**
   * Returns the items in the iteration order of the high-low line index set. It leaves out items
   * that are price locked when the rule ignores price locks, items excluded for identical trigger
   * and target, and trigger-excluded items.
   */
  protected Collection<ItemUOMStruct> getOrderedItemsWithoutTriggerExcludedItems(BasePricingRule ruleContext)
  {
  	TreeSet<ItemUOMPriceStruct> itemUomStructList =  getItemHighLowLineIndexMap();
  	Iterator<ItemUOMPriceStruct> it = itemUomStructList.iterator();
  	ArrayList<ItemUOMStruct> orderedItemList = new ArrayList<ItemUOMStruct>();
  	boolean ignoreRuleOnPriceLock = ruleContext.m_dbRule.ignoreRuleOnPriceLock();
  	// Items excluded globally as triggers, as stored in the cart state, are always left out in
  	// addition to this rule's own exclusions.
  	IStateEntry ret = m_state.getStateEntry("cart", "GloballyExcludedTrig");
  	Set<ItemUOMStruct> triggerExcludedItemList = new HashSet<ItemUOMStruct>();
    if (!YFCCommon.isVoid(ret)) {
    	triggerExcludedItemList.addAll((Set<ItemUOMStruct>) ret.getProperty().getValue());
  	}
 	  // With the flag set to Y, only items removed by both the category and the attribute
 	  // exclusion are left out. An empty category list leaves nothing to intersect. Without the
 	  // flag, the two lists are combined.
 	  if(YFCObject.equals("Y", ruleContext.m_dbRule.getAssociate_Exclusion_Category_Attribute_For_Trigger())) {
  	  List<ItemUOMStruct> commonExcludedItemList = new ArrayList<ItemUOMStruct>();
  	  
  	  if(!YFCObject.isVoid(ruleContext.m_dbRule.getExcludedTriggerCategory_RemovedStructList())) {
    	  commonExcludedItemList.addAll(ruleContext.m_dbRule.getExcludedTriggerCategory_RemovedStructList());
    	  
  	  }
  	  if(!YFCObject.isVoid(ruleContext.m_dbRule.getExcludedTriggerAttribute_RemovedStructList())) {
  	  commonExcludedItemList.retainAll(ruleContext.m_dbRule.getExcludedTriggerAttribute_RemovedStructList());
  	  }
  	  
  	  triggerExcludedItemList.addAll(commonExcludedItemList);
      
  	  
  	} else {
      if(!YFCObject.isVoid(ruleContext.m_dbRule.getExcludedTriggerCategory_RemovedStructList())) {
      	triggerExcludedItemList.addAll(ruleContext.m_dbRule.getExcludedTriggerCategory_RemovedStructList());
	    }
      if(!YFCObject.isVoid(ruleContext.m_dbRule.getExcludedTriggerAttribute_RemovedStructList())) {
      	triggerExcludedItemList.addAll(ruleContext.m_dbRule.getExcludedTriggerAttribute_RemovedStructList());
      }
    }
  	
  	if(!YFCObject.isVoid(ruleContext.m_dbRule.getExcludedTriggerItem_RemovedStructList())) {
    	triggerExcludedItemList.addAll(ruleContext.m_dbRule.getExcludedTriggerItem_RemovedStructList());
    }
  	
  	while (it.hasNext()) {
  		ItemUOMPriceStruct item = it.next();
  		ItemUOMStruct itemStruct = item.getItemUOMStruct();
  		// Since && binds tighter than ||, a price lock excludes an item only when the rule ignores
  		// price locks.
  		if(item.isPriceLocked() && ignoreRuleOnPriceLock || (ruleContext.m_dbRule.getExcludedItemsForIdenticalTriggerTargetItem() != null &&
  				ruleContext.m_dbRule.getExcludedItemsForIdenticalTriggerTargetItem().contains(itemStruct)) || triggerExcludedItemList.contains(itemStruct)) {
  			continue;
  		}
  		orderedItemList.add(item.getItemUOMStruct());
  	}
  		
  	return orderedItemList;
  }
	
  /**
   * Runs as a shipping total over the rule's targeted items, counting all line and order
   * adjustments, so order-level adjustments are added at the end unless the rule is global.
   */
  public Double getOrderSubTotalForRule(
      BasePricingRule                              ruleContext,
	    MultiLineBasePricingAction              	 mlbpa
      )
  {
  	_cat.beginTimer("getOrderSubTotalForRule");
  	try
  	{
  		return getTotalForRule(
  			ruleContext,
  			ruleContext.getTargetedItems(),
  			mlbpa,
  			true, // shipping
  			true, // consider all the line adjustments
  			true, // consider all order adjustments
  			false, // not for free gift order total rule
  	        m_state.getTargetPriceTypeNames(ruleContext.getPricingCartRule()));
  	}	
  	finally
  	{
  		_cat.endTimer("getOrderSubTotalForRule");
  	}
  }
	
	public Double getTotalForRule(
			YPM_Pricing_Rule                dbRule,
			ItemUOMStruct                   targetItem,
			MultiLineBasePricingAction 	    mlbpa,
            Set<String> priceTypeNames)
	{
    return getTotalForRule(
    		getBasePricingRule(dbRule),
        	targetItem,
        	mlbpa,
        	priceTypeNames);
	}
  
	public Double getTotalForRule(
	    BasePricingRule                              ruleContext,
	    ItemUOMStruct                                targetItem,
	    MultiLineBasePricingAction 					 mlbpa,
	    Set<String> priceTypeNames)
	{
    _cat.beginTimer("getTotalForRule");
    try
    {
      Set<ItemUOMStruct> list = new HashSet<ItemUOMStruct>(1);
      list.add(targetItem);
      return getTotalForRule(
        ruleContext,
        list,
        mlbpa,
        false, // shipping
        false, // no line adjustments
        false, // no order adjustments
        false, // not for free gift order total rule
        priceTypeNames);
    }
    finally
    {
      _cat.endTimer("getTotalForRule");
    }
		
	}
	
  public Double getTotalForRule(
      BasePricingRule                              ruleContext,
      ItemUOMStruct                                targetItem,
      MultiLineBasePricingAction 	               mlbpa,
      boolean 									   considerLineOrderLevelRules,											
      boolean									  		 considerOrderLevelRules,
      Set<String> priceTypeNames)
  {
    _cat.beginTimer("getTotalForRule");
    try
    {
      Set<ItemUOMStruct> list = new HashSet<ItemUOMStruct>(1);
      list.add(targetItem);
      return getTotalForRule(
        ruleContext,
        list,
        mlbpa,
        false, // shipping
        considerLineOrderLevelRules, // consider all line adjustments
        considerOrderLevelRules, // consider all order adjustments
        false, // not for free gift order total rule
        priceTypeNames);
    }
    finally
    {
      _cat.endTimer("getTotalForRule");
    }
    
  }
	
	public Double getTotalForRule(
	    BasePricingRule                              ruleContext,
	    Collection<ItemUOMStruct>                items,
	    MultiLineBasePricingAction 					 mlbpa,
	    Set<String> priceTypeNames)
	{
		_cat.beginTimer("getTotalForRule");
		try
		{
		  return getTotalForRule(
		      ruleContext,
		      items,
		      mlbpa,
		      false, // shipping
		      false, // no line adjustments
		      false, // no order adjustments
		      false, // not for free gift order total rule
	          priceTypeNames);
		}
		finally
		{
			_cat.endTimer("getTotalForRule");
		}
	}

  /**
   * Sums line totals of the given items over all price type names, in the order of the state's
   * line index map. When mlbpa is given, it also records qualifying lines and trims its targets as
   * a side effect.
   */
  private Double getTotalForRule(
      BasePricingRule                           ruleContext,
      Collection<ItemUOMStruct>                 items,
      MultiLineBasePricingAction                mlbpa,
      boolean                                   shipping,
      boolean                                   includeLineOrderTotalRules,
      boolean                                   includeOrderTotalRules,
      boolean                                   isForFreeGiftOrderTotalRule,
      Set<String> priceTypeNames)
  {
    double amount  = 0.0;
    Map<ItemUOMStruct, List<String>> itemLineIndexMap = getItemLineIndexMap();
    
    Set<ItemUOMStruct> actionTargetedItems = new HashSet<ItemUOMStruct>(1);
    boolean isPricingTotalRuleApplicableForItemsWithAdjustments = 
      YPMUtils.isPricingTotalRuleApplicableForItemsWithAdjustments(ruleContext.getDBContext(), m_state.getPriceable().getEnterprise_Code());
    YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
    for (ItemUOMStruct iter : items)
    {
    	ItemUOMStruct oItemStruct = iter;
    	// Every item passed in must have an entry in the line index map, since a missing item
    	// yields null and the loop fails.
    	List<String> lineIDList = itemLineIndexMap.get(oItemStruct);
      // For every line corresponding to item.
    	for (String index : lineIDList)
      {
        String sPath       = "line[" + index + "]";
        double               lineExtPrice              = 0.0;
        double               lineTotalAdj              = 0.0;
        double               orderTotalAdj             = 0.0;
        double               orderedQty                = ruleContext.getNumeric(sPath, "quantity").getProperty().doubleValue();
        // A global rule always counts the line. Any other rule counts it only if at least one
        // price type survives the filters below.
        boolean              shouldConsiderThisLine    = ruleContext.getExclusivityType() == ExclusivityType.GLOBAL;
        HashMap<String, ItemUOMPriceTypePriceStruct>      ptpStructMap = null;        
        for (String sPriceTypeName : priceTypeNames)
        {
	        double priceTypeExtPrice = YPMPriceTypeUtils.getExtendedWeight(m_state, sPath, index, sPriceTypeName, null).doubleValue();
	        double priceTypeLineTotalAdj = 0.0;
	        double priceTypeOrderTotalAdj = 0.0;
	        double priceTypeNondiscountedQty = orderedQty;
	        boolean shouldConsiderThisLinePriceType = true;
	        // do not look at any adjustments for a global trigger
	        if (ruleContext.getExclusivityType() != ExclusivityType.GLOBAL)
	        {
	            // local discount filter
	            List<YPMAdjustment>  adjustments = m_state.getLineAdjustmentList(Integer.valueOf(index), null, true, sPriceTypeName);
	            double discountedQuantityInAllAdjustments = 0.0;
	            for (YPMAdjustment adj : adjustments)
	            {
	                if (isApplicable(ruleContext, adj, false, false))
	                {
	                	// With the enterprise flag set, every applicable line adjustment is summed
	                	// in full and no quantity split is done.
	                	if (isPricingTotalRuleApplicableForItemsWithAdjustments || adjustments.size() <= 0 ) {
		                  priceTypeLineTotalAdj += adj.getAdjustment_Applied();
	                	} else {
	                		// Allow total based rules on items that already have adjustments, as long as the adjustments are limited to less than the order quantity.
		                    discountedQuantityInAllAdjustments = getDiscountedQuantityForTheAdjustment(ruleContext, sPath, adj, orderedQty, discountedQuantityInAllAdjustments);
		                    // For example, 5 ordered with 2 discounted leaves 3 units. The
		                    // extended price is rebuilt as 3 times the unit weight, and the
		                    // applied line adjustment itself is not added.
		                    if(discountedQuantityInAllAdjustments < orderedQty) {
		                    	priceTypeNondiscountedQty = orderedQty-discountedQuantityInAllAdjustments;
		                    	priceTypeExtPrice = priceTypeNondiscountedQty * YPMPriceTypeUtils.getUnitWeight(m_state, sPath, index, sPriceTypeName, null).doubleValue();
		                    }
		                    else {
		                    	// Once adjustments cover the whole ordered quantity, this price
		                    	// type adds nothing, and the remaining adjustments are not
		                    	// examined.
		                    	shouldConsiderThisLinePriceType = false;
		                    	break;
		                    }
	                	}
	                }
	            }
	
	        
	            // only consider order total adjustments for a shipping rule or sequential id processing
	            if (shipping || isSequentialIdProcessing())
	            {
		            List<YPMAdjustment> orderTotalAdjustments = m_state.getOrderAdjusmtentList(Integer.valueOf(index), null, true, sPriceTypeName);
	                for (YPMAdjustment adj : orderTotalAdjustments)
	                {
	                	if(isApplicable(ruleContext, adj, false, includeLineOrderTotalRules))
	                	{
	                	  // This tests all adjustments returned for the line, not only the
	                	  // applicable ones. Without the enterprise flag, any line adjustment
	                	  // excludes this price type once an applicable order total adjustment
	                	  // exists.
	                	  if (!isPricingTotalRuleApplicableForItemsWithAdjustments && adjustments.size() > 0) {
	                        shouldConsiderThisLinePriceType = false;
	                        break;
	                }
                  priceTypeOrderTotalAdj += adj.getAdjustment_Applied();
	                	}
	                }
	            }
	        }
	
	        if (!shouldConsiderThisLinePriceType) continue;
	        shouldConsiderThisLine = true;
	
	        lineExtPrice += priceTypeExtPrice;
	        lineTotalAdj += priceTypeLineTotalAdj;
	        orderTotalAdj += priceTypeOrderTotalAdj;
	
	        if(mlbpa != null){
						ItemUOMPriceTypePriceStruct ptpStruct = null;
						// The weight handed to the action is the price type's extended price plus
						// its line adjustments, without order total adjustments.
						RuleEngineDoubleProperty extWeight = YPMPriceTypeUtils.getExtendedWeight(m_state, sPath, index, sPriceTypeName, null).getBaseCopy();
	        	extWeight.setValue(new Double(priceTypeExtPrice + priceTypeLineTotalAdj));
	        	// With no price type name, the struct is built from the line's own attributes.
	        	// Otherwise it is built from the per-price-type struct stored in the state.
	        	if (null == sPriceTypeName)
	        	{
		        	ptpStruct =
		        		new ItemUOMPriceTypePriceStruct(
									(ItemUOMStruct) ruleContext.getString(sPath,"itemUOM").getProperty().getValue(),
									YPMPriceTypeUtils.getUnitWeight(m_state, sPath, index, sPriceTypeName, null),
									extWeight,
									"Y".equals(ruleContext.getString(sPath,"isPriceLocked").getProperty().getValue()),
									priceTypeNondiscountedQty,
									index,
									sPriceTypeName);
	        	}
	        	else
	        	{
	        		// get the ItemUOMPriceTypePriceStruct from the state so we can copy the IUOM from it
	        		ItemUOMPriceTypePriceStruct statePTPStruct = 
	        			(ItemUOMPriceTypePriceStruct) m_state.getPriceTypesToUnitWeight(sPath).get(sPriceTypeName);
									ptpStruct =
										new ItemUOMPriceTypePriceStruct(
												statePTPStruct.getItemUOMStruct(),
												statePTPStruct.getUnitWeight(),
												extWeight,
												statePTPStruct.isPriceLocked(),
												priceTypeNondiscountedQty,
												index,
												sPriceTypeName);
	        	}
	        	if (null == ptpStructMap)
	        	{
	        		ptpStructMap = new HashMap<String, ItemUOMPriceTypePriceStruct>(priceTypeNames.size());
	        	}
	        	ptpStructMap.put(sPriceTypeName, ptpStruct);
	
	        }
        }

        if (!shouldConsiderThisLine) continue;

        double linePrice       = lineExtPrice + lineTotalAdj;
        double lineTotal       = linePrice + orderTotalAdj;

        // Target not added to actionTargetedItems if the lineTotal is <=  0
        if(mlbpa != null && !YFCDoubleUtils.lessThanEqualTo(lineTotal, 0.0))
        {
          ItemUOMStruct itemUOM = (ItemUOMStruct) ruleContext.getString(sPath, "itemUOM").getProperty().getValue();
        	// A line is remembered only if its item is already an action target and the free item
        	// match holds for this rule and line.
        	if(mlbpa.getActionTargetedItems(m_state).contains(itemUOM) &&
        			freeGiftUtils.doesBothRuleAndLineMatchForFreeItem(m_state, ruleContext.getPricingCartRule(), sPath))
          {

        		// remember the item of this line as a target
          	actionTargetedItems.add(itemUOM);
            if(shipping)
            {
              String deliveryMethod = (String) mlbpa.getString(m_state, sPath, "deliveryMethod").getProperty().getValue();
              String shipDiscEligible = (String) mlbpa.getString(m_state, sPath, "shipDiscountEligible").getProperty().getValue();
              // For shipping totals, only lines shipped with SHP and marked ship-discount eligible
              // are passed to the action, though the item still stays a target.
              if(YFCObject.equals(deliveryMethod, "SHP") && YFCObject.equals(shipDiscEligible, "Y"))
              {
              	mlbpa.addLineIndex(m_state, index, ptpStructMap, linePrice);
              }
            }
            else
            {
            	mlbpa.addLineIndex(m_state, index, ptpStructMap, linePrice);
            }
          }         
        }

        
        //  skip free gift lines for a free gift order total rule, lines that do not match for free items
        //  otherwise, and non-positive line totals unless negatives are allowed
        if((isForFreeGiftOrderTotalRule && freeGiftUtils.isFreeGiftLine(m_state, sPath)) ||
        		(!isForFreeGiftOrderTotalRule && !freeGiftUtils.doesBothRuleAndLineMatchForFreeItem(m_state, ruleContext.getPricingCartRule(), sPath)) ||
        		(!m_isNegativeLineTotalAllowed && !YFCDoubleUtils.greaterThan(lineTotal, 0.0))){
        	continue;
        }
        amount += lineTotal;
      }
    }
    
    if(mlbpa != null) {
    	// keep only the targets found on the qualifying lines
    	mlbpa.getActionTargetedItems(m_state).retainAll(actionTargetedItems);
    }
    
    // add the order level adjustments for a shipping rule or sequential id processing, unless the rule is global
    if( (shipping || isSequentialIdProcessing()) && ruleContext.getExclusivityType() != ExclusivityType.GLOBAL)
    {
      // Here the order-level adjustments are read without a line index and only for the default
      // price type. Distribute-type adjustments are skipped through skipDistribute.
      List<YPMAdjustment> orderTotalAdjustments = m_state.getOrderAdjusmtentList(null, null, true, YPMConstants.YPM_DEFAULT_PRICE);
      for(YPMAdjustment adj : orderTotalAdjustments)
      {
        if(isApplicable(ruleContext, adj, true, includeOrderTotalRules))
        {
            amount += adj.getAdjustment_Applied();
        }
      }
    }
    
    if(_cat.isVerboseEnabled())
    {
      StringBuilder sb = new StringBuilder();
      sb.append("[");
      sb.append("[dbrule: ").append(ruleContext.getPricingCartRule().getPricing_Rule_Name()).append("]");
      sb.append("[type: ").append(ruleContext.getExclusivityType()).append("]");
      sb.append("[RuleTotal: ").append(amount).append("]");
      sb.append("]");
      _cat.verbose(sb.toString());
    }
 
    return amount;
  }
  
  protected boolean isApplicable(BasePricingRule rule, YPMAdjustment adj, boolean skipDistribute, boolean includeExclusivityALL)
  {
      // The checks run in order and the first match decides. Adjustments without a pricing rule
      // are always applicable, and distribute and non-instant checks come before the exclusivity
      // state checks.
      boolean rv = false;
      // Every global rule or pricing rule is applicable to a vanilla adjustment with no pricing rule
      // set
      if(YFCObject.isVoid(adj.getPricing_Rule()))
      {
        rv = true;
      }
      // If skipping distribute rules and the rule is distribute type then it is not applicable
      else if(skipDistribute && adj.getPricing_Rule().distributeAdjustment())
      {
          rv = false;
      }
      // Unless non instant discounts are applied for the order total, an adjustment whose rule has
      // the non instant discount flag set to anything but "Y" is not applicable
      else if(!m_isApplyNonInstantDiscountsForOrderTotal && !YFCObject.isVoid(adj.getPricing_Rule().getIs_Non_Instant_Discount_Rule())
    		  && !YFCObject.equals(adj.getPricing_Rule().getIs_Non_Instant_Discount_Rule(), "Y"))
      {
        rv = false;
      }
      else if (adj.getExclusivityEvaluationState().equals("SELECTED") || 
    		  adj.getExclusivityEvaluationState().equals("FINAL"))
      {
    	  // a selected adjustment is applicable unless only one rule within the same exclusivity id is allowed
			rv = (rule.getExclusivityType() != ExclusivityType.ONE_RULE_WITHIN_ID ||
                    !rule.getExclusivityId().equals(getExclusivityId(adj.getPricing_Rule())));
      }
      else if((!includeExclusivityALL) && isSequentialIdProcessing() && !adj.getExclusivityEvaluationState().equals("EVAULATING"))
      {
            	rv = (rule.getExclusivityType() != ExclusivityType.ONE_RULE_WITHIN_ID ||
                        !rule.getExclusivityId().equals(getExclusivityId(adj.getPricing_Rule())));
      }
      else if (includeExclusivityALL && isSequentialIdProcessing() && !adj.getExclusivityEvaluationState().equals("EVAULATING"))
      {
    	  // Because && binds tighter than ||, a RULE_TYPE_ITEM_INST rule matches a
    	  // RULE_TYPE_ITEM_INST adjustment without the phase and exclusivity id checks. Only the
    	  // ALL pair needs the same phase and id.
    	  rv = getRulePhase(rule.getPricingCartRule()) == getRulePhase(adj.getPricing_Rule()) &&
    			  rule.getExclusivityId().equals(getExclusivityId(adj.getPricing_Rule())) &&
    			  rule.getExclusivityType() == ExclusivityType.ALL &&
    			  getExclusivityType(adj.getPricing_Rule()) == ExclusivityType.ALL ||
    			  rule.getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST &&
    			  getExclusivityType(adj.getPricing_Rule()) == ExclusivityType.RULE_TYPE_ITEM_INST;
      } else if ((includeExclusivityALL) && isSequentialIdProcessing() && getRulePhase(rule.getPricingCartRule()) == Phase.ITEM && adj.getExclusivityEvaluationState().equals("EVAULATING")) {
	      
    	  Phase adjPhase = getRulePhase(adj.getPricing_Rule());
	      rv = adjPhase == Phase.ITEM                 && // the adj is a line adjustment as well
	             rule.getExclusivityId().equals(getExclusivityId(adj.getPricing_Rule())) && // with the same exclusivity_id
	             rule.getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST &&
	             getExclusivityType(adj.getPricing_Rule()) == ExclusivityType.RULE_TYPE_ITEM_INST;

      }else if (includeExclusivityALL && isSequentialIdProcessing() && getRulePhase(rule.getPricingCartRule()) == Phase.ORDER_TOTAL && adj.getExclusivityEvaluationState().equals("EVAULATING")) {

    	  Phase adjPhase = getRulePhase(adj.getPricing_Rule());
    	  rv = adjPhase == Phase.ORDER_TOTAL &&              // in the same ORDER_TOTAL phase
    			  rule.getExclusivityId().equals(getExclusivityId(adj.getPricing_Rule())) && // with the same exclusivity_id
    			  rule.getExclusivityType().compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0 &&
    			  getExclusivityType(adj.getPricing_Rule()).compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0;

      }
      
      return rv;
  }
  
  /**
   * Returns the running count of discounted units after adding this adjustment. The caller passes
   * in the count so far and compares the result with the ordered quantity.
   */
  private double getDiscountedQuantityForTheAdjustment(BasePricingRule ruleContext, String sPath, YPMAdjustment adj, double orderedQty, double discountedQty) {
      if( !YFCCommon.isVoid(adj.getAdjustment_Applied()) && adj.getAdjustment_Applied().doubleValue()!=0d  ) {
    	  if(  YFCCommon.equals("FIXED_LINE_PRICE", adj.getPricing_Rule_Action().getAdjustment_Type()) || YFCCommon.equals("FLAT_FEE", adj.getPricing_Rule_Action().getAdjustment_Type()) || YFCCommon.equals("FLAT_FEE_TOTAL", adj.getPricing_Rule_Action().getAdjustment_Type())){
    		  // Fixed line price and flat fee adjustments add no units, so the running count is
    		  // returned unchanged.
    		  return discountedQty;
    	  } else {
    		  if(YFCCommon.equals("SINGLE_ITEM", adj.getPricing_Rule_Action().getWhen_To_Apply())) {
    			  // A single item adjustment always covers exactly one unit, whatever amount it
    			  // applied.
    			  discountedQty+= 1;
    			  return discountedQty;
 		    } else {
 		      double adjustmentPerUnit=0d;
		 	  if(YFCCommon.isVoid(adj.getAdjustment_Per_Unit())) {
				if(YFCCommon.equals("ABSOLUTE", adj.getPricing_Rule_Action().getAdjustment_Type())) {
		    		  adjustmentPerUnit=adj.getPricing_Rule_Action().getAdjustment();
		    	  }else {
		    		  double adjustment=adj.getPricing_Rule_Action().getAdjustment();
		    		  double unitPrice = ruleContext.getNumeric(sPath, "unitPrice").getProperty().doubleValue();
		    		  adjustmentPerUnit = unitPrice * adjustment * 0.01;
		    	  }
		  	  }else {
		  		adjustmentPerUnit = adj.getAdjustment_Per_Unit();
		  	  }
		 	  // The discounted unit count is rounded up, e.g. an applied 25 at 10 per unit counts
		 	  // 3 units. For percentage actions, a unit price of 20 at 10 gives 20 * 10 * 0.01 = 2
		 	  // per unit.
		 	  double discountedItemsQuantity=Math.ceil(adj.getAdjustment_Applied()/adjustmentPerUnit);
			  discountedQty+= discountedItemsQuantity;
			  return discountedQty;
    		  }
    	  }
      } 
      // A void or zero applied adjustment counts as the whole ordered quantity, so the caller
      // drops this price type of the line from the total.
      return orderedQty;     
	}
}
