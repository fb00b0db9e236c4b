/*
 * Builds the pricing actions for an item-quantity rule whose quantities are added up across all
 * cart lines of the same item, picking one quantity tier from the rule's tier list. Both
 * getRuleActions and applyLinesFilter take one of two paths, chosen by the rule's mix-and-match
 * flag: a per-item path or a mix-and-match path over criteria from a combination-count solution.
 * With filterActions true, tier actions are cloned, given the qualifying line indices and added to
 * the rule. With it false, the eligible items are collected in targetItemList so applyLinesFilter
 * can flag matching priced lines as related. For coupon rules, a tier whose quantity is not met
 * can still apply when the coupon overrides accept the shortfall references.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.ItemQtyShipDistStruct;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.ReferenceLimitFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.MixNMatchBundledActionSet;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedItemQuantityRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.RejectedPricingRuleImpl;
import com.pelmevel.ypm.business.cartPricer.apps.rule.YPMRejectionReasonImpl;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemBeanState;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemProperty;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemPropertyGroup;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteriaState;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Performs processing required for this rule application and the tiered
 * actions. The following table depicts state object content used by this
 * rule:
 * <p>
 * Note that "node_x" conveys the entityType, x, and property name necessary
 * for retrieving a particular property from state.
 * </p>
 * 
 * <table border='1' name='table1'>
 * <tr>
 * <th><b>Description</b></th>
 * <th><b>Node Name</b></th>
 * <th><b>Property Name</b></th>
 * </tr>
 * 
 * <tr>
 * <td>Item Qualifier Lines</td>
 * <td>cart</td>
 * <td>itemLineIndexMap</td>
 * </tr>
 * 
 * <tr>
 * <td>Product Target Attribute Map</td>
 * <td>cart</td>
 * <td>prodFtrMap</td>
 * </tr>
 * 
 * <tr>
 * <td>Product Category Map</td>
 * <td>cart</td>
 * <td>prodCatMap</td>
 * </tr>
 * 
 * </table>
 */
public class EnhancedAggregatedItemQuantityRule extends EnhancedItemQuantityRule {
  /**
   * Shared logger, used for verbose item messages and for the named timers around the
   * mix-and-match steps.
   */
  private static final YFCLogCategory _cat = YFCLogCategory
      .instance(EnhancedAggregatedItemQuantityRule.class);

  /**
   * Items gathered while a filter method runs with filterActions false; applyLinesFilter compares
   * priced lines against this list by item id and UOM. It is a list, so the same item can appear
   * more than once.
   */
  private List<ItemUOMStruct> targetItemList = new ArrayList<ItemUOMStruct>();
  
  /**
   * Passes everything to the parent rule, which holds the database rule, the tier list, the state
   * and the target items used below.
   */
  public EnhancedAggregatedItemQuantityRule(YFSContext oCtx, YPM_Pricing_Rule dbRule,
      List<TieredQuantityActions> actionList, YTimestamp pricingDate) {
    super(oCtx, dbRule, actionList, pricingDate);
  }
  
  
  /**
   * The mix-and-match path is taken only when Enable_Mix_N_Match_Items equals "Y"; any other
   * value, including null, takes the per-item path. flagLastAction then marks the last of the
   * actions gathered by that path before the list is returned.
   */
  @Override
  public ArrayList<IAction> getRuleActions() {
    if (YFCCommon.equals("Y", m_dbRule.getEnable_Mix_N_Match_Items())) {
      filterActionsOrOrderLinesForMixNMatch(true);
    } else {
      filterActionsOrOrderLines(true);
    }
    if (this.getActions().isEmpty()) {
    }
    flagLastAction();
    return getActions();
  }

  /**
   * Per-item path. Each target item, in the order given by getItemsToCreateActionsFor, gets its
   * aggregated SKU count. Tiers are then tried from the last index down to the first, and the
   * first tier that isValidActionTier accepts is cloned and applied to that item's lines. When no
   * tier fits, a coupon override or a rejection reason may follow.
   */
  private void filterActionsOrOrderLines(boolean filterActions) {
    /*
     * this logic also checks if the item quantity between a specific tiers
     * (and possibly beyond). If so, it won't create an action but will log that
     * the list of cart lines were eligible for this rule and will flag the
     * cart-line as RELATED
     */
    Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map) getString("cart",
        "itemLineIndexMap").getProperty().getValue();
    // The first tier's action, or null when there are no tiers, serves only as the reference for
    // the qualifier amount and for ordering the items; the action that is applied comes from the
    // chosen tier.
    BasePricingAction action = m_quantityTiers.isEmpty() ? null
        : (BasePricingAction) m_quantityTiers.get(0).getAction();
    // Threaded through every applyBPA call. Each call returns the filter it ends with, and the
    // next action receives that filter.
    IDiscountAdjustmentFilter discountFilter = null;
    YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
    // One reference limit filter is shared by every action created in this run.
    IQuantityAdjustmentFilter referenceLimitFilter = getReferenceLimitFilter();
    // Computed once over all qualifier lines and passed to every tier check, so every item is
    // judged against the same amount.
    Double extendedQualifierAmount = getTotalExtendedQualifierAmount(itemLineIndexMap, action);
    
    // These distribution structures and the ship distribution struct below are created once per
    // run and handed to every cloned action. Line distribution is therefore shared across all
    // items of this rule.
    Set<String> distributeLineIndices = new HashSet<String>();
    HashMap <String, TreeSet<ItemUOMPriceTypePriceStruct>>  distributeLineOrdering = new HashMap <String, TreeSet<ItemUOMPriceTypePriceStruct>> ();
    ItemQtyShipDistStruct itemQtyShipDistStruct = new ItemQtyShipDistStruct();
    
    // Created only on the first rejection. It collects one reason per rejected item and is added
    // to the priceable once, after the loop.
    RejectedPricingRuleImpl rejectedRule = null;
    for (ItemUOMStruct item : getItemsToCreateActionsFor(action, m_targetItems)) {
      _cat.verbose(" Item key " + item + " is part of Item quantity rule");
      // Aggregated quantity of this item under the rule; the item's lines are summed rather than
      // judged one by one.
      Double dQty = YPMUtils.getSKUCount(item,m_dbRule,m_state);
      if (filterActions) {
        MultiLineBasePricingAction bpa = null;
        // for each tier (descending order) determine the action
        for (int i = m_quantityTiers.size() - 1; i >= 0; i--) {
          TieredQuantityActions tqa = m_quantityTiers.get(i);
          // A tier is judged on the item, its aggregated count, the tier quantity and the shared
          // qualifier amount.
          if (isValidActionTier(tqa, item, dQty, tqa.getQuantity(),
              extendedQualifierAmount)) {
            // The tier's action is cloned so that each item gets its own action and the tier's
            // template stays unchanged. A clone is then skipped when the rule applies its
            // adjustment to the remainder and the count equals the tier quantity exactly. For
            // example, with tier quantity 3 and count 3 the remainder is 0, so the next lower tier
            // is tried instead.
            bpa = (MultiLineBasePricingAction)tqa.getAction();
            bpa = (MultiLineBasePricingAction)bpa.clone();
            //find if this line index needs to skipped
            if ( YFCCommon.equals("Y",bpa.getRuleAction().getApply_Adjustment_To_Remainder())
                && YFCDoubleUtils.equal(dQty,tqa.getQuantity())) {
                //ignore this tier
                continue;
            }
            // Registers this action with the run-wide distribution ordering, so line distribution
            // takes account of the actions created for earlier items.
            bpa.setLineIndicesForDistribution(distributeLineOrdering, distributeLineIndices,m_state);
            // Only absolute-total or flat-fee-total actions get the shared ship distribution
            // struct. Other actions have it set to null, so the clone does not keep one.
            if(bpa.isAbsoluteTotalOrFlatFeeTotal()){
            	bpa.setItemQtyShipDistStruct(itemQtyShipDistStruct);          	
            } else {
            	bpa.setItemQtyShipDistStruct(null);
            }
            // The lines priced come from the free-gift helper for this item and rule, not directly
            // from itemLineIndexMap.
            List<String> lineIndexList = freeGiftUtils.getLinesMatchingFreeGiftRuleType(
              (YPMRuleEngineState) m_state, m_dbRule, item);            
            // Once a tier is applied, the break ends the tier scan. In this branch an item gets at
            // most one tier action.
            discountFilter = applyBPA(item,lineIndexList, bpa,
                filterActions, discountFilter, referenceLimitFilter);
            break;
          } else {
        	// Coupon
            if (i == 0 && m_dbRule.isCouponRule() && getActions().isEmpty()) {            	
            	// Coupon fallback. It runs only while checking the first tier (i == 0), for a
            	// coupon rule, and while the run has added no action. The reference has the form
            	// "YItemID||item||actual||required". For example, item A with 2.0 of a required
            	// 3.0 gives "YItemID||A||2.0||3.0".
            	IPricingState pricingState = (IPricingState) m_state;
                YFSContext oCtx = super.getDBContext();
                YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();
                StringBuilder reference = new StringBuilder();
                reference.append("YItemID||").append(item.getItemID()).append("||");
                reference.append(dQty.doubleValue()).append("||");
                reference.append(tqa.getQuantity().doubleValue());
                List<String> references = new ArrayList<String>();
                references.add(reference.toString());
                // When the overrides entity accepts the shortfall references, the first tier's
                // action is cloned and applied exactly as in the normal branch.
                if (overridesEntity.checkOverridesCouponItemQty(pricingState.getPriceable(), oCtx, m_dbRule, references) && getActions().isEmpty()) {
                	bpa = (MultiLineBasePricingAction)tqa.getAction();
                    bpa = (MultiLineBasePricingAction)bpa.clone();
                    bpa.setLineIndicesForDistribution(distributeLineOrdering, distributeLineIndices,m_state);
                    if(bpa.isAbsoluteTotalOrFlatFeeTotal()){
                    	bpa.setItemQtyShipDistStruct(itemQtyShipDistStruct);          	
                    } else {
                    	bpa.setItemQtyShipDistStruct(null);
                    }
                    List<String> lineIndexList = freeGiftUtils.getLinesMatchingFreeGiftRuleType(
                            (YPMRuleEngineState) m_state, m_dbRule, item);
                    discountFilter = applyBPA(item,lineIndexList, bpa,
                    		filterActions, discountFilter, referenceLimitFilter); 
                }
            }
            
            // No tier applied to this item: record the rejection reason if rejected rule processing is needed.
            if (i == 0 && this.getActions().isEmpty() && ((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
              // The rejected-rule object is created on demand, wrapping this rule's pricing cart
              // rule. Rejections are recorded only while no action has been added in this run.
              if(rejectedRule == null){
                rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
              }
              // Each reason names the item and carries both quantities as Double strings, for
              // example RequiredQuantity "3.0" and ActualQuantity "2.0".
              YPMRejectionReasonImpl rejectionReason = new YPMRejectionReasonImpl();
              rejectionReason.setName("ItemID");
              rejectionReason.setValue(item.getItemID());
              rejectionReason.addRejectionReasonAttribute("RequiredQuantity", Double.toString(tqa.getQuantity()));
              rejectionReason.addRejectionReasonAttribute("ActualQuantity", Double.toString(dQty));
              
              rejectedRule.addRejectionReason(rejectionReason);
              
              // When the aggregated quantity across all lines exceeds the quantity on lines that
              // are not price-locked, some of the item sits on locked lines. For example, all 5
              // and non-locked 3 sets the price-locked code. Once that code is set by any item, a
              // later item cannot change it back to the plain insufficient-quantity code.
              Double nonLockedQty = (Double) ((YPMRuleEngineState)m_state).getStateEntry(item.getKey(), "aggregatedNonLockedQty").getProperty().getValue();
              Double allQty = (Double) ((YPMRuleEngineState)m_state).getStateEntry(item.getKey(), "aggregatedQty").getProperty().getValue();
              if(allQty > nonLockedQty){
                rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_QTY_SOME_LINES_PRICELOCKED");
              } else if(!YFCCommon.equals(rejectedRule.getStatusMsgCode(),"YPM_INSUFFICIENT_QTY_SOME_LINES_PRICELOCKED")){
                rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_QUANTITY");
              }
            }
            
          }
        }
      } else {
        // In line-filter mode no tier is evaluated; the item is only collected so its lines can be
        // flagged as related.
        targetItemList.add(item);
      }
      
    }
    
    // The rejected rule is attached once, holding every reason gathered in the loop, and only if
    // the priceable still asks for rejected-rule processing.
    if (rejectedRule != null  && ((IPricingState) m_state).getPriceable().doRejectedRuleProcessing()) {
      ((IPricingState) m_state).getPriceable().addRejectedPricingRule(rejectedRule);
    }
  }

  /**
   * Adds each qualifying line to the cloned action, skipping lines that are price-locked, that
   * carry a manual adjustment the rule must give way to, or that carry an ignore-manual-adjustment
   * entry. It then sets the action's totals, filters and qualifier info and adds the action to the
   * rule. The possibly updated discount filter is returned for the next call.
   */
  private IDiscountAdjustmentFilter applyBPA (ItemUOMStruct oItemStruct,List<String>lineIndexList, MultiLineBasePricingAction bpa,
		  boolean filterActions, IDiscountAdjustmentFilter discountFilter,IQuantityAdjustmentFilter referenceLimitFilter){
	  if (filterActions) {
	        Iterator<String> iter = lineIndexList.iterator();
	        while (iter.hasNext()) {
	          String lineIndex = iter.next();
	          String path = "line[" + lineIndex + "]";
	          if (ignoreRuleOnPriceLock(path)) {
	            continue;
	          } else if(isRuleOnManualAdjustment(lineIndex)){
	            continue;
	          } else if(isRuleOnIngoreManualAdjustment(lineIndex)){
	            continue;
	          }
	          
	          // Each line is added with weights built from its price types: a unit weight per
	          // price type and a total weight for the line.
	          YPMPriceTypeUtils.PriceTypeLineStruct ptls = createPriceTypeLineStruct((YPMRuleEngineState)getState(), path, lineIndex,oItemStruct);
	          bpa.addLineIndex(
	              getState(),lineIndex, ptls.getPriceTypeToUnitWeight(),ptls.getTotalLineWeight()); 
	        }
	        //update the BPA with the total quantity
	    	if(bpa.getRuleAction()!=null){

		        // The total quantity is recomputed here against the pricing cart rule. If the rule
		        // applies its adjustment to the remainder, the remainder is this total minus the
		        // rule action's quantity. For example, total 7 and action quantity 3 give a
		        // remainder of 4.
		        bpa.setTotalQuantity( YPMUtils.getSKUCount(oItemStruct,getPricingCartRule(),m_state));
		        // Lets the action decide, from the state, whether its lines are sorted by
		        // quantity.
		        bpa.setShouldSortByQuanity(m_state);
		        if(YFCCommon.equals("Y",bpa.getRuleAction().getApply_Adjustment_To_Remainder())){
		          bpa.setActionRemainderAdjustmentQty(bpa.getTotalQuantity() - bpa.getRuleAction().getQuantity());
		        }
	    	}
	    	// Builds or extends the maximum absolute adjustment filter with this action and
	    	// returns it, so later actions in the run receive it too.
	    	discountFilter = applyMaxAbsoluteAdjustmentFilter(discountFilter,bpa);	    
		    
	        bpa.setReferenceLimitFilter(referenceLimitFilter);
	        // Qualifier info is built from the action itself, so it must come after the lines have
	        // been added.
	        bpa.setQualiferLinesInfo(new QualifierLinesInfoStruct(m_state, this, bpa));
	        addAction(bpa, oItemStruct, false);
	      } else {
	        targetItemList.add(oItemStruct);
	      }
	  
	  return discountFilter;
	  
  }


/**
 * True only when the rule is set to give way to manual adjustments and the state reports a manual
 * adjustment on this line for the rule's exclusivity id.
 */
private boolean isRuleOnManualAdjustment(String lineIndex) {
	boolean ignoreRuleOnManualAdjustment = false;
	if(m_dbRule.ignoreRuleOnManualAdjustment() && ((YPMRuleEngineState)getState()).hasAnyManualAdjustment(lineIndex,getExclusivityId())){
	  ignoreRuleOnManualAdjustment = true;
	}
	return ignoreRuleOnManualAdjustment;
}

/**
 * True only for a manual rule, when the state processes rules one by one by id and the line has an
 * ignore-manual-adjustment entry for this exclusivity id.
 */
private boolean isRuleOnIngoreManualAdjustment(String lineIndex) {
    return m_dbRule.isManualRule() && ((YPMRuleEngineState)getState()).processRulesSequentiallyById()
        && ((YPMRuleEngineState)getState()).hasAnyIgnoreManualAdjustment(lineIndex,getExclusivityId());
}


  /**
   * Mix-and-match path. A combination-count solution groups the target items into criteria, each
   * with a total quantity. For each criteria, tiers are tried from the last down. The chosen tier
   * becomes a bundle action when the tier is fixed price; otherwise it becomes a high/low priced
   * bundle handled by createMixNMatchActionsForHighOrLow.
   */
  private void filterActionsOrOrderLinesForMixNMatch(boolean filterActions) {
    /*
     * this logic also checks if the item quantity between a specific tiers
     * (and possibly beyond). If so, it won't create an action but will log that
     * the list of cart lines were eligible for this rule and will flag the
     * cart-line as RELATED
     */
    Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map) getString("cart",
        "itemLineIndexMap").getProperty().getValue();

    
    // The utility is built on this rule and the state; getCombinationCountSolution decides which
    // solver it uses.
    CombinationCountUtil comboCountUtil = new CombinationCountUtil(this, m_state);
    ComboCountSolution countSolution =  getCombinationCountSolution(comboCountUtil);
    IDiscountAdjustmentFilter discountFilter = null;
    ReferenceLimitFilter referenceLimitFilter = getReferenceLimitFilter();
    // For a coupon rule whose solution has a count of zero or less, the overrides are consulted.
    // If they accept, the count is forced to 1 so the criteria below are still processed. Because
    // of the && order, considerOverridesForMixNMatch runs only in that case.
    if (m_dbRule.isCouponRule() && !YFCCommon.isVoid(countSolution) && countSolution.getCombinationCount() <= 0 && considerOverridesForMixNMatch(countSolution)) {
    	countSolution.setCombinationCount(1);
    }
    
    // Stays null when there are no tiers; otherwise it is computed once from the first tier's
    // action and used for every criteria.
    Double extendedQualifierAmount  = null;
    if (!m_quantityTiers.isEmpty()) {
    	BasePricingAction action = (BasePricingAction)m_quantityTiers.get(0).getAction();
    	extendedQualifierAmount  = getTotalExtendedQualifierAmount(itemLineIndexMap, action);    	
    }

    if (!YFCCommon.isVoid(countSolution) && countSolution.getCombinationCount() > 0) {
      /*
       * if the item quantity is fewer than the first qty tier, the cart lines
       * are still considered related and included for this rule
       */
      int criteriaCount = 0;
      // The first tier's action decides below whether a high/low priced criteria must be chosen.
      BasePricingAction action = m_quantityTiers.isEmpty() ? null
          : (BasePricingAction) m_quantityTiers.get(0).getAction();

      // Chosen only when the first tier's action exists and is not fixed price. It names the
      // criteria that the high/low builder may act on.
      RuleCriteriaState iPropStateForHighLowRule = null;
      if (!YFCCommon.isVoid(action) && !action.isFixedPrice()) {
        iPropStateForHighLowRule = getCriteriaWithHighOrLowPricedItem(countSolution.getCriteriaList(), action,
            itemLineIndexMap);
      }

      // iterate through the criteria and create an action for each..
      for (RuleCriteriaState iPropState : countSolution.getCriteriaList()) {
        // One-based counter, passed as the criteria id to the action builders and used in their
        // timer names.
        criteriaCount++;
        double totalQty = iPropState.getTotalQty();
        TieredQuantityActions selectedTqa = null;        
        // for each tier (descending order) determine if action applies
        for (int i = m_quantityTiers.size() - 1; i >= 0; i--) {
          TieredQuantityActions tqa = m_quantityTiers.get(i);
          // The item argument is null because the check works on the criteria's combined quantity.
          if (isValidActionTier(tqa, null, totalQty, tqa.getQuantity(), extendedQualifierAmount)) {
        	//find if this line index needs to skipped
            if ( YFCCommon.equals("Y",((MultiLineBasePricingAction)tqa.getAction()).getRuleAction().getApply_Adjustment_To_Remainder())
                && YFCDoubleUtils.equal(totalQty,tqa.getQuantity())) {
                //ignore this tier
                continue;
            }
        	// Reached only when the tier is valid and is not skipped by the remainder rule. For
        	// example, with the remainder flag "Y", tier quantity 4 and a criteria total of 4, the
        	// tier is passed over and the next lower one is tried.
        	selectedTqa = tqa;
            break;
          }
          
          // For coupon rule
          if (YFCDoubleUtils.greaterThan(totalQty, 0) && i == 0 && m_dbRule.isCouponRule() && YFCCommon.isVoid(selectedTqa)) {
        	// Coupon fallback while checking the first tier, for a criteria with a positive
        	// quantity and no chosen tier. One reference "reference||total||tierQty" is built per
        	// item property. Each property group is removed from the criteria's collection as soon
        	// as it has been read.
        	IPricingState pricingState = (IPricingState) m_state;
        	YFSContext oCtx = super.getDBContext();
            YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();
            List<String> violationReferences = new ArrayList<String>();
            for (Iterator<ItemPropertyGroup> itPropGrpIter = iPropState.getCriteria().iterator(); itPropGrpIter.hasNext();) {
                ItemPropertyGroup itemPropGrp = itPropGrpIter.next();
                for (Iterator<ItemProperty> itPropIter = itemPropGrp.iterator(); itPropIter.hasNext();) {
                    ItemProperty itemProp = itPropIter.next();
                    violationReferences.add(itemProp.getReference() + "||" + totalQty + "||" + tqa.getQuantity().doubleValue());
                }
                itPropGrpIter.remove();
             }
    		// When the overrides accept these references, the first tier is chosen for this
    		// criteria.
    		if (overridesEntity.checkOverridesCouponItemQty(pricingState.getPriceable(), oCtx, m_dbRule, violationReferences)) {
    			selectedTqa = tqa;
          	}
          }         
        }
        
        // A criteria with no chosen tier produces no action.
        if (!YFCCommon.isVoid(selectedTqa)) {
        	// Item or Order qualifier based action...
	        MultiLineBasePricingAction bpa = (MultiLineBasePricingAction)selectedTqa.getAction();
	        discountFilter = applyMaxAbsoluteAdjustmentFilter(discountFilter,bpa);
	        bpa.setReferenceLimitFilter(referenceLimitFilter);
	        if(bpa.isFixedPrice()){
	          createMixNMatchActions(filterActions, itemLineIndexMap, bpa, iPropState, criteriaCount,totalQty);
	        } else {
	          boolean isActionAdded = 
	              createMixNMatchActionsForHighOrLow(filterActions, itemLineIndexMap, bpa, iPropState, 
	                  criteriaCount, iPropStateForHighLowRule,countSolution);    
	          // Once a high/low action has been added, the loop over criteria stops, so only one
	          // high/low action is created unless the rule is a regular mix-and-match absolute or
	          // per-item rule.
	          if(isActionAdded && !isRegularMixNMatchAbsOrPerItemRule()){
	            //only 1 action is created for a high/low priced action.
	            break;
	          }
	        }
        }
      }
    }
  }

  /**
   *  A matching criteria is considered based on high/low priced item.  All actions have an associated criteria for pricing.  
   *  As such, the first action that is valid is taken.  But for pricing the criteria that matter is the one that has been identified as 
   *  highest priced item.  
   */
  private RuleCriteriaState getCriteriaWithHighOrLowPricedItem(List<RuleCriteriaState> lCriteriaList, BasePricingAction action, 
      Map<ItemUOMStruct, List<String>> itemLineIndexMap){
    // Starts with the first criteria. For each criteria it gathers the lines of every item with a
    // positive quantity, leaving out price-locked and manually adjusted lines. It sorts those
    // items with the action's ordering and prices the top item from its first line. It keeps the
    // criteria whose top item wins the comparison. An empty list gives null.
    RuleCriteriaState iSelectedPropState = null;
    if (lCriteriaList.size() > 0) {
      ItemUOMPriceStruct oLowHighPriceItemUOMStruct = null;
      Map<ItemUOMStruct, List<String>> itemsToTarget = new HashMap<ItemUOMStruct, List<String>>();
      
      //by default, the first criteria is picked.
      iSelectedPropState = lCriteriaList.get(0);
      
      //now find the highest priced criteria.
      for (RuleCriteriaState iPropState : lCriteriaList) { 
        //for each criteria
        
        Iterator<ItemBeanState> itemStateIter = iPropState.iterator();
        while (itemStateIter.hasNext()) {
          ItemBeanState itemState = itemStateIter.next();
          
          // skip items with zero quantity
          if (itemState.getQty() > 0) {
              List<String> itemQualifierLines = new ArrayList<String>();
              ItemUOMStruct item = new ItemUOMStruct(itemState.getItemId(),
                  itemState.getUom());
              // Items missing from the line-index map are not targeted at all. Items whose lines
              // are all excluded stay in the map with an empty list.
              if (!YFCCommon.isVoid(itemLineIndexMap.get(item))) {
                for (String index : itemLineIndexMap.get(item)) {
                  String path = "line[" + index + "]";
                  
                  //add this only if we are not ignoring based on price lock and if there any manual adjustments
                  if (!ignoreRuleOnPriceLock(path) && !isRuleOnManualAdjustment(index)) {
                    itemQualifierLines.add(index);
                  }
                }
                
                itemsToTarget.put(item, itemQualifierLines);
              }
          }          
        }

        //now sort the item accordingly.  The sort algorithm will sort based on whether it is lowest or highest priced item.
        List<ItemUOMStruct> sortedItemsList = getItemsToCreateActionsFor(action,itemsToTarget.keySet());
        // Skips a criteria when no item is left, or when the top item has no usable line to take a
        // price from.
        if (sortedItemsList.isEmpty() || itemsToTarget.get(sortedItemsList.get(0)).isEmpty()) {
          continue;
        }
        ItemUOMStruct item = sortedItemsList.get(0);
        String index = itemsToTarget.get(item).get(0);
        String path = "line[" + index + "]";
        // The price struct takes the unit price and quantity from the first usable line of the top
        // item, plus whether that line is price-locked.
        ItemUOMPriceStruct thisItemPriceStruct = new ItemUOMPriceStruct(item, getNumeric(path,"unitPrice")
            .getProperty().doubleValue(), ignoreRuleOnPriceLock(path), getNumeric(path,
                "quantity").getProperty().doubleValue(), itemsToTarget.get(item));
        
        // The first criteria that can be priced replaces the default choice and becomes the
        // baseline for the comparison.
        if (oLowHighPriceItemUOMStruct == null) {
          // by default let this be the current item
          oLowHighPriceItemUOMStruct = thisItemPriceStruct;
          iSelectedPropState = iPropState;
        } else {
          
          // update if this calculated price is the lowest or highest
          if (action.isTargetLowestPrice()) {
            // The two modes replace the current choice on opposite signs of compareTo: a positive
            // result when targeting the lowest price, a negative one otherwise. What each sign
            // means is set by ItemUOMPriceStruct.compareTo.
            if (thisItemPriceStruct.compareTo(oLowHighPriceItemUOMStruct) > 0) {
                oLowHighPriceItemUOMStruct = thisItemPriceStruct;
                iSelectedPropState = iPropState;
            }
          } else {
            if (thisItemPriceStruct.compareTo(oLowHighPriceItemUOMStruct) < 0) {
                oLowHighPriceItemUOMStruct = thisItemPriceStruct;
                iSelectedPropState = iPropState;
            }
          }
        }
      }
    }
    
    return iSelectedPropState;        
  }
  
  /**
   * Builds one reference "reference||totalQty||conditionQty" for every item property in every
   * criteria and asks the coupon overrides whether they accept them. Each property group is
   * removed from its criteria after it is read. The timer is closed in finally, so it ends even
   * when the check throws.
   */
  private boolean considerOverridesForMixNMatch(ComboCountSolution countSolution) {
	  _cat.beginTimer("considerOverridesForMixNMatch");
	  try {
		  IPricingState pricingState = (IPricingState) m_state;
		  // The context here is taken from the database rule, while the per-item coupon branch
		  // uses the parent's context.
		  YFSContext oCtx = (YFSContext) m_dbRule.getDBContext();
		  YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();	  
		  List<String> violationReferences = new ArrayList<String>();
		  for (RuleCriteriaState criteriaState : countSolution.getCriteriaList()) {
	          //for each criteria
	          for (Iterator<ItemPropertyGroup> itPropGrpIter = criteriaState.getCriteria().iterator(); itPropGrpIter.hasNext();) {
	             ItemPropertyGroup itemPropGrp = itPropGrpIter.next();
	             for (Iterator<ItemProperty> itPropIter = itemPropGrp.iterator(); itPropIter.hasNext();) {
	            	 ItemProperty itemProp = itPropIter.next();
	            	 violationReferences.add(itemProp.getReference() + "||" + criteriaState.getTotalQty() + "||" + criteriaState.getConditionQty());
	             }
	             itPropGrpIter.remove();
	          }
	      }
		  
		  return overridesEntity.checkOverridesCouponItemQty(pricingState.getPriceable(), oCtx, m_dbRule, violationReferences);
	  } finally {
		_cat.endTimer("considerOverridesForMixNMatch");  
      }
  }
  
  /**
   * Builds one bundle action for a fixed-price criteria. The tier action is cloned and given its
   * own distribution structures for this criteria, its total quantity is the criteria total, and
   * it is added to the rule. The clone then receives every line of every item in the criteria that
   * skipProcessingLine does not exclude.
   */
  private void createMixNMatchActions(boolean filterActions, Map<ItemUOMStruct, List<String>> itemLineIndexMap, 
      MultiLineBasePricingAction bpa, RuleCriteriaState iPropState, int criteriaId, double totalQty){

    String timerString = "createMixNMatchActions for criteria: " + criteriaId;
    _cat.beginTimer(timerString);
    try{
    bpa = (MultiLineBasePricingAction)bpa.clone();
          
    Set<String> distributeLineIndices = new HashSet<String>();
    HashMap <String, TreeSet<ItemUOMPriceTypePriceStruct>>  distributeLineOrdering = new HashMap <String, TreeSet<ItemUOMPriceTypePriceStruct>> ();
    bpa.setLineIndicesForDistribution(distributeLineOrdering, distributeLineIndices, m_state);        
    bpa.setTotalQuantity(totalQty);
    // Marks the rule's actions as a bundle action set for this fixed-price criteria.
    setIsBundleActionSet(true);
    
    // The clone is added before its lines are attached. Because the same object is added, the
    // lines and qualifier info set afterwards are part of the added action.
    addAction(bpa,null);
    //now add references 
    Iterator<ItemBeanState> itemStateIter = iPropState.iterator();
    while (itemStateIter.hasNext()) {
      ItemBeanState ItemState = itemStateIter.next();
      ItemUOMStruct oItemStruct = new ItemUOMStruct(ItemState.getItemId(), ItemState.getUom());
      List<String> lineIndexList = itemLineIndexMap.get(oItemStruct);
      if (!YFCCommon.isVoid(lineIndexList)) {
        
        if (filterActions) {
          Iterator<String> iter = lineIndexList.iterator();
          while (iter.hasNext()) {
            String lineIndex = iter.next();
            
            if(skipProcessingLine(lineIndex)){
              continue;
            } 
            
            String sPath = "line[" + lineIndex + "]";
                     
            YPMPriceTypeUtils.PriceTypeLineStruct ptls = 
                createPriceTypeLineStruct((YPMRuleEngineState)getState(), sPath,lineIndex,oItemStruct);
            bpa.addLineIndex(getState(),lineIndex, ptls.getPriceTypeToUnitWeight(),ptls.getTotalLineWeight());
          }
        } else {
          // In line-filter mode only the item is collected; no lines are attached.
          targetItemList.add(oItemStruct);
        }
      }
    }
    
	// set the references
	bpa.setQualiferLinesInfo(new QualifierLinesInfoStruct(m_state,this, bpa, iPropState, criteriaId, bpa.getAllLineIndices()));
    
	// The remainder is the criteria total minus the rule action's quantity. For example, total 10
	// and action quantity 4 give 6.
	if(bpa.getRuleAction()!=null &&  
	          YFCCommon.equals("Y",bpa.getRuleAction().getApply_Adjustment_To_Remainder())){
	        bpa.setActionRemainderAdjustmentQty(bpa.getTotalQuantity() - bpa.getRuleAction().getQuantity());
	   } 
    } finally {
    	_cat.endTimer(timerString);  
    }
  }
  
  private boolean createMixNMatchActionsForHighOrLow(boolean filterActions, Map<ItemUOMStruct, List<String>> itemLineIndexMap, 
      MultiLineBasePricingAction bpa, RuleCriteriaState iPropState, int criteriaId, RuleCriteriaState iPropStateForHighLowRule,
      ComboCountSolution countSolution){
    
	// Builds a high/low priced bundle. It returns false, adding nothing, when the bundle is not a
	// regular absolute or per-item mix-and-match and this criteria is not the chosen high/low one
	// (compared by identity). Otherwise the bundle gets one cloned child per targeted item, in the
	// action's sort order, and true is returned.
	String timerString = "createMixNMatchActionsForHighOrLow for criteria: " + criteriaId;
    _cat.beginTimer(timerString);
    try{ 
    Set<String> distributeLineIndices = new HashSet<String>();
    HashMap <String, TreeSet<ItemUOMPriceTypePriceStruct>>  distributeLineOrdering = new HashMap <String, TreeSet<ItemUOMPriceTypePriceStruct>> ();
    // The bundle wraps the rule action of the chosen tier and is added to the rule before its
    // children are built.
    MixNMatchBundledActionSet mixBundle = new MixNMatchBundledActionSet(this, bpa.getRuleAction());
    
    if(!mixBundle.isRegularMixNMatchAbsOrPerItemRule() &&
        (iPropStateForHighLowRule == null ||  iPropStateForHighLowRule != iPropState)){
      return false;
    }

    addAction(mixBundle,null);
    
    //now add references 
    Set<String> qualifierLines = new HashSet<String>();
    // Regular absolute or per-item rules target only this criteria's items. Other rules target the
    // items of every criteria in the solution.
    Map<ItemUOMStruct, List<String>> itemsToTarget = new HashMap<ItemUOMStruct, List<String>>();
    if(isRegularMixNMatchAbsOrPerItemRule()){
      Iterator<ItemBeanState> itemStateIter = iPropState.getItemBeanStatesList().iterator();
      addActionsToTarget(itemStateIter, itemLineIndexMap, itemsToTarget, qualifierLines);
    } else {
      for (RuleCriteriaState iPropStateObj : countSolution.getCriteriaList()) {
       Iterator<ItemBeanState> itemStateIter = iPropStateObj.getItemBeanStatesList().iterator();
       addActionsToTarget(itemStateIter, itemLineIndexMap, itemsToTarget, qualifierLines);
      }
    }
    
   // Sum of the children's aggregated SKU counts, used for the remainder step below. For example,
   // two items with 3 and 4 give 7.
   double totalQty = 0.0;
   for (ItemUOMStruct item : getItemsToCreateActionsFor(bpa,itemsToTarget.keySet())) {
      MultiLineBasePricingAction newbpa = (MultiLineBasePricingAction)bpa.clone();
      // Line distribution is left out for a regular rule applying to "ALL" with no valid
      // references, and for "SINGLE_ITEM" under cumulative pricing. In all other cases the child
      // joins the shared distribution ordering.
      if(mixBundle.isRegularMixNMatchAbsOrPerItemRule() && 
          "ALL".equals(newbpa.getRuleAction().getWhen_To_Apply()) && getNumValidReferences()<=0){
        //no line distribution when the action applies to all items.
      } else if(((YPMRuleEngineState)m_state).isCumulativePricingEnabled()
          && "SINGLE_ITEM".equals(newbpa.getRuleAction().getWhen_To_Apply())){
        //again ignore line distribution.
      } else {
        newbpa.setLineIndicesForDistribution(distributeLineOrdering,distributeLineIndices,m_state);
      }
      
        
      // Every child shares the same qualifier-line set, gathered from all targeted items.
      newbpa.setQualiferLinesInfo(new QualifierLinesInfoStruct(m_state,this, newbpa,iPropState,
          criteriaId,qualifierLines));
      newbpa.setTotalQuantity(YPMUtils.getSKUCount(item,m_dbRule,m_state));
      newbpa.setShouldSortByQuanity(m_state);
      mixBundle.addAction(item, newbpa);
      
    if (filterActions) {
      // Only the lines kept by addActionsToTarget are attached, each with its price-type weights.
      for (String index : itemsToTarget.get(item)) {
        String sPath = "line[" + index + "]";
        YPMPriceTypeUtils.PriceTypeLineStruct ptls  = createPriceTypeLineStruct((YPMRuleEngineState)getState(), 
            sPath, index,item);
        newbpa.addLineIndex(getState(), index,
            ptls.getPriceTypeToUnitWeight(), ptls.getTotalLineWeight());
      }
    } else {
      targetItemList.add(item);
    }
    
    totalQty = totalQty + newbpa.getTotalQuantity();
    }
       
    //set the remainder quantity on child actions that apply the adjustment to the remainder.
    for(IAction action:getActions()){
      for(BasePricingAction childAction: ((BasePricingAction)action).getChildActions()){
        if(childAction.getRuleAction()!=null && YFCCommon.equals("Y", childAction.getRuleAction().getApply_Adjustment_To_Remainder())){
          double remainderQty = totalQty - childAction.getRuleAction().getQuantity();
          childAction.getQualiferLinesInfo().setRemainderQty( remainderQty);
          childAction.setActionRemainderAdjustmentQty(null == childAction.getQuantityAdjustmentFilter() ? remainderQty 
              : YFCDoubleUtils.min(childAction.getQuantityAdjustmentFilter().getMaxTimesCanBeApplied(), remainderQty));
        }
      }
    }
    
    return true;
    } finally {
      _cat.endTimer(timerString);  
    }
  }
  
  /**
   * Based on all targetted items, this will determine the line indices which needs to be processed.
   * 
   * @param itemStateIter
   * @param itemLineIndexMap
   * @param itemsToTarget
   * @param qualifierLines
   */
  protected void addActionsToTarget(
      Iterator<ItemBeanState> itemStateIter,
      Map<ItemUOMStruct, List<String>> itemLineIndexMap,
      Map<ItemUOMStruct, List<String>> itemsToTarget,
      Set<String> qualifierLines){
    // For each item with a positive quantity that appears in the line-index map, records its lines
    // not excluded by skipProcessingLine and adds them to the shared qualifier set. An item whose
    // lines are all skipped still gets an empty entry. A later put for the same item replaces the
    // earlier list.
    while (itemStateIter.hasNext()) {
      ItemBeanState itemState = itemStateIter.next();
      
      // skip items with zero quantity
      if (itemState.getQty() > 0) {
      
        List<String> itemQualifierLines = new ArrayList<String>();
        ItemUOMStruct item = new ItemUOMStruct(itemState.getItemId(), itemState.getUom());
        if (!YFCCommon.isVoid(itemLineIndexMap.get(item))) {
          for (String index : itemLineIndexMap.get(item)) {
            if (skipProcessingLine(index)) {
              continue;
            } else {
              // else, add this line-index to the qualifier list
              itemQualifierLines.add(index);
            }
          }
          
          // add the item and the qualifier lines information
          itemsToTarget.put(item, itemQualifierLines);
          qualifierLines.addAll(itemQualifierLines);
        }
      }
    }    
  }
  
  /**
   * retrieves the product-target-attribute map
   * 
   * @return a map where the key is an item and the value is the list of target
   *         attributes actually found on this item
   */
  protected Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductTargetAttributeMap() {
    // Returns the cart's stored map when the cart state entry exists; otherwise it returns a new
    // empty map, so callers can iterate without checking for a missing entry.
    IStateEntry ret = m_state.getStateEntry("cart",
        "prodFtrMap");
    Map<ItemUOMStruct, List<ItemAttributeStruct>> prodFtrMap = new HashMap<ItemUOMStruct, List<ItemAttributeStruct>>();
    if (!YFCCommon.isVoid(ret)) {
      prodFtrMap = (Map) ret.getProperty().getValue();
    }
    return prodFtrMap;
  }
  
  /**
   * retrieves the product-category map
   * 
   * @return a map where the key is an item and the value is the list of
   *         categories actually found on this item
   */
  protected Map<ItemUOMStruct, List<ItemCategoryStruct>> getProductCategoryMap() {
    // Same fallback as the attribute map: the stored category map when the cart entry exists,
    // otherwise an empty map.
    IStateEntry ret = m_state.getStateEntry("cart",
        "prodCatMap");
    Map<ItemUOMStruct, List<ItemCategoryStruct>> prodFtrMap = new HashMap<ItemUOMStruct, List<ItemCategoryStruct>>();
    if (!YFCCommon.isVoid(ret)) {
      prodFtrMap = (Map) ret.getProperty().getValue();
    }
    return prodFtrMap;
  }
  
  /**
   * Runs the selected path with filterActions false, so no actions are created and the eligible
   * items land in targetItemList. Then every priced line whose item id and UOM equal a collected
   * item is flagged as related; List.contains matches through ItemUOMStruct equality.
   */
  @Override
  protected void applyLinesFilter() {
    // collect the target items and flag their priced lines as related
    IPricingState state = (IPricingState)m_state;
    IYPMPriceableEntity priceable = state.getPriceable();
    if (YFCCommon.equals("Y", m_dbRule.getEnable_Mix_N_Match_Items())) {
      filterActionsOrOrderLinesForMixNMatch(false);
    } else {
      filterActionsOrOrderLines(false);
    }
    List<YPMPricedOrderLineImpl> pricedLineList = priceable.getPricedEntity().getPricedLineList();
    Iterator<YPMPricedOrderLineImpl> jiter = pricedLineList.iterator();
    while(jiter.hasNext()){
    	YPMPricedOrderLineImpl pricedLine = (YPMPricedOrderLineImpl)jiter.next();
    	ItemUOMStruct pricedLineItemUOM =  new ItemUOMStruct(pricedLine.getItem_Id(), pricedLine.getUom());
    	if(targetItemList.contains(pricedLineItemUOM)){
    		pricedLine.setIsRelatedLine(true);
    	}
    }
  }
  
  /**
   * When the first tier's qualifier amount type is the target minimum unit price, the
   * minimum-qualify-amount solver is used with the tier list. Otherwise the utility's generic
   * combination count is used. Both receive the rule's associate-category-attribute flag and the
   * target items.
   */
  private ComboCountSolution getCombinationCountSolution(CombinationCountUtil comboCountUtil){
	BasePricingAction action = m_quantityTiers.isEmpty() ? null : (BasePricingAction) m_quantityTiers.get(0).getAction();
    boolean associateTargetCategoryAttribute = YFCCommon.equals("Y", m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Target());
    if(YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE,action.getRuleAction().getQualifier_Amount_Type())) {
    	return getComboSolutionForMinQualifyAmount(m_quantityTiers, comboCountUtil,  false, associateTargetCategoryAttribute, false, m_targetItems); 
    } else {
        return comboCountUtil.getCombinationCount(false, associateTargetCategoryAttribute, false, m_targetItems); 
    }
  }
  
}
