/*
 * Decides whether a cart-level free gift rule applies and, if it does, builds the gift action.
 * getRuleActions first drops the rule when manual cart adjustments should cancel it. It then
 * requires the included items, categories or attributes to form at least one combination, though a
 * coupon rule may pass through item-quantity overrides instead, and checks the qualifier amount
 * type against the trigger and target item lists. Next it totals the qualifying lines, picks a
 * tier the total reaches, and wires one free gift remainder struct into both the tier action and
 * an aggregated multi-line distribution action. When no action results and the priceable asks for
 * it, a rejected rule records the required and actual totals.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.TieredAmountActions;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.FreeGiftRemainderStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineFreeGiftDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.CombinationCountUtil;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemProperty;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemPropertyGroup;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteriaState;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Cart total rule that grants free gift items once the qualifying total is reached.
 */
@SuppressWarnings("unchecked")
public class FreeGiftCartTotalRule extends EnhancedCartTotalRule {

  private static final YFCLogCategory _cat = YFCLogCategory.instance(FreeGiftCartTotalRule.class);
  private boolean ruleEvaluatedByManagerOverrides;

  public FreeGiftCartTotalRule(YFSContext oCtx, YPM_Pricing_Rule dbRuleRecord, List<TieredAmountActions> discountTiers, YTimestamp effectiveDate) {
    super(oCtx, dbRuleRecord, discountTiers, effectiveDate);
  }

  @Override
  public ArrayList<IAction> getRuleActions() {
    // The rule is skipped by returning null, not an empty list, when it is set to ignore manual
    // adjustments and the cart already carries one.
    if( m_dbRule.ignoreRuleOnManualAdjustment() &&  ((YPMRuleEngineState) m_state).hasAnyManualAdjustment("cart") ) {
      return null;
    }
    // trigger conditions.
    if( m_dbRule.getIncludedPricingRuleItemList().size() > 0 || m_dbRule.getIncludedPricingRuleCategoryList().size() > 0
        || m_dbRule.getIncludedPricingRuleAttributeMap().size() > 0 ) {
      
      CombinationCountUtil comboCountUtil = new CombinationCountUtil(this,m_state);
      // The first flag is true when the item operator is ALL_ITEMS, and the second when inclusion
      // categories and attributes also count for the trigger; the trigger items collected so far
      // are passed in.
      ComboCountSolution countSolution = comboCountUtil.getCombinationCount(YFCCommon.equals("ALL_ITEMS",
          m_dbRule.getItem_Operator_Code()), YFCCommon.equals("Y", m_dbRule
          .getAssociate_Inclusion_Category_Attribute_For_Trigger()),true,m_triggerItems);
      // A count of zero or less rejects the rule here, unless it is a coupon rule whose
      // item-quantity overrides accept the shortfall.
      if( countSolution.getCombinationCount() <= 0 ) {
        // check for order total specific manager overrides.
        if( !m_dbRule.isCouponRule() || !considerOverridesForOrderTotal(countSolution) ) {  
          return null;
        }
      } 
    }

    // Amount calculation.
    if( !qualifierAmountSatisfied() ) {
      return null;
    }

    // The same aggregated action is used to compute the line total and, later, to distribute the
    // gift across lines.
    MultiLineBasePricingAction mlbpa = new AggregatedMultiLineFreeGiftDiscountAction();
    mlbpa.addActionTargetedItem(getTargetedItems());
    // calculate base price
    Double amount = calculateBasePrice(mlbpa);
    // check for the tier based on the amount.
    BasePricingAction baction = null;
    FreeGiftRemainderStruct remainderStruct = null;
    if( amount != null ) {
      // Tiers are scanned from the last index down, and the first one reached wins; with tiers
      // stored as 50 then 100, a total of 120 picks 100 and a total of 70 picks 50.
      for(int i = m_discountTiers.size() - 1; i >= 0; i--) {
        TieredAmountActions taa = m_discountTiers.get(i);
        if( amount >= taa.getAmount() ) {
          baction = (BasePricingAction) taa.getAction();
          break;
        }
      }
      // When no tier is reached, a coupon rule can still take the first tier's action if the
      // overrides accept a total below the first tier's minimum purchase.
      if (YFCCommon.isVoid(baction) && m_dbRule.isCouponRule()) {
        IPricingState pricingState = (IPricingState) m_state;
        YFSContext oCtx = super.getDBContext();
        YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();
        if (overridesEntity
            .checkOverridesCouponMinPurchase(pricingState.getPriceable(), oCtx, m_dbRule, m_discountTiers.get(0).getAmount(), amount)) {
          baction = (BasePricingAction) m_discountTiers.get(0).getAction();
        }
      }
      // set the new action.        
      if( !YFCCommon.isVoid(baction) ) {

        Double remainingFreeGiftQuantity = getFreeGiftQuantity(baction);
        // The same remainder struct is set on both the tier action and the distribution action, so
        // both see one remaining gift quantity and one excluded item set.
        remainderStruct = new FreeGiftRemainderStruct(baction.getRuleAction(), remainingFreeGiftQuantity, m_targetItems, getTargetExcludedItemSet());
        ((AggregatedMultiLineFreeGiftDiscountAction)mlbpa).setRemainderStruct(remainderStruct);
        if( YFCCommon.equals("SINGLE_ITEM", baction.getRuleAction().getWhen_To_Apply()) ) {
          // A SINGLE_ITEM rule limits the distribution action to being applied once.
          mlbpa.setTimesToApply(1D);
        }
        baction.setRemainderStruct(remainderStruct);
        baction.addDistributeActionForFreeGift(mlbpa);
        baction.setBasePrice(amount);      
        addAction(baction);        
      }
    }
    
    // The rejected-rule record is made only when no action was added and the priceable requests
    // rejected rule processing; the required total is always the first tier's amount, and the
    // actual total is added only when one was computed.
    if( getActions().isEmpty() && ((IPricingState) m_state).getPriceable().doRejectedRuleProcessing() ) {
      // create RejectedPricingRule for the cart
      RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
      rejectedRule.addRejectionReason("RequiredOrderTotal",
          Double.toString(m_discountTiers.get(0).getAmount()));
      if (amount != null) {
        rejectedRule.addRejectionReason("ActualOrderTotal",
            Double.toString(amount));
      }
      rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_ORDER_TOTAL");
      ((IPricingState) m_state).getPriceable().addRejectedPricingRule(rejectedRule);
    }
    
    return getActions();
  }

  /**
   * Builds one violation reference per item property across all criteria, in the form
   * reference||totalQty||conditionQty, and asks the overrides entity whether coupon item-quantity
   * overrides cover them. Each property group is removed from its criteria after being read, so
   * this call empties the count solution's criteria.
   */
  private boolean considerOverridesForOrderTotal(ComboCountSolution countSolution) {
    
    IPricingState pricingState = (IPricingState) m_state;
    YFSContext oCtx = (YFSContext) m_dbRule.getDBContext();
    YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();
    
    List<String> violationReferences = new ArrayList<String>();
    
    for (Iterator<RuleCriteriaState> itr = countSolution.getCriteriaList().iterator(); itr.hasNext();) {
      RuleCriteriaState criteriaState = itr.next();
      Iterator<ItemPropertyGroup> propGroupIter = criteriaState.getCriteria().iterator();
      while(propGroupIter.hasNext()) {
        ItemPropertyGroup propGroup = propGroupIter.next();
        Iterator<ItemProperty> propIter = propGroup.iterator();
        while(propIter.hasNext()) {
          ItemProperty property = propIter.next();
          StringBuilder violationReference = new StringBuilder();
          violationReference.append(property.getReference()).append("||");
          violationReference.append(criteriaState.getTotalQty()).append("||");
          violationReference.append(criteriaState.getConditionQty());
          violationReferences.add(violationReference.toString());
        }
        propGroupIter.remove();
      }
    }
    
    return overridesEntity.checkOverridesCouponItemQty(pricingState.getPriceable(), oCtx, m_dbRule, violationReferences);
  }

  /**
   * Only the first tier's action is consulted. The check fails when the qualifier amount type is
   * based on trigger prices and there are no trigger items, or is based on target prices and there
   * are no target items; any other type, or a null rule action, passes.
   */
  private boolean qualifierAmountSatisfied() {
    // check the qualifier amount

    TieredAmountActions taa = (TieredAmountActions) m_discountTiers.get(0);
    BasePricingAction baction = (BasePricingAction) taa.getAction();

    if( baction.getRuleAction() != null ) {
      if( (YFCCommon.isVoid(m_triggerItems) || m_triggerItems.size() <= 0) && (YFCCommon.equals(baction.getRuleAction().getQualifier_Amount_Type(),
          YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_UNIT_PRICE) || YFCCommon.equals(baction.getRuleAction()
          .getQualifier_Amount_Type(),
          YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_TOTAL_EXTENDED_PRICE)) ) {
        return false;
      } else if( (YFCCommon.isVoid(m_targetItems) || m_targetItems.size() <= 0) && (YFCCommon.equals(baction.getRuleAction()
          .getQualifier_Amount_Type(), YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE) || YFCCommon.equals(
          baction.getRuleAction().getQualifier_Amount_Type(), YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_TOTAL_EXTENDED_PRICE)) ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns 1 for SINGLE_ITEM, the target occurrence limit for SPECIFIC_NUMBER, and -1 for any
   * other When_To_Apply value.
   */
  private Double getFreeGiftQuantity(BasePricingAction action) {
    if(YFCCommon.equals("SINGLE_ITEM", action.getRuleAction().getWhen_To_Apply())) {
      return 1.0;
    } else if(YFCCommon.equals("SPECIFIC_NUMBER", action.getRuleAction()
        .getWhen_To_Apply())) {
      return action.getRuleAction().getTarget_Occurrence_Limit();
    } else
      return -1D;

  }

  /**
   * Copies the globally excluded target items from the cart state entry into a new HashSet,
   * separate from the set held in state; when there is no entry, the result is an empty set.
   */
  private Set<ItemUOMStruct> getTargetExcludedItemSet() {
    
    IStateEntry ret = m_state.getStateEntry("cart", "GloballyExcludedTar");
    Set<ItemUOMStruct> targetExcludedItemList = new HashSet<ItemUOMStruct>();
    if (!YFCCommon.isVoid(ret)) {
      targetExcludedItemList.addAll((Set<ItemUOMStruct>)ret.getProperty().getValue());
    }
    return targetExcludedItemList;
  }

  @Override
  protected Double calculateBasePrice(MultiLineBasePricingAction mlbpa) {
    // The line total comes from the exclusivity processor given this rule and the multi-line
    // action; a null result skips tier selection in getRuleActions.
    Double amount = ((YPMRuleEngineState) m_state).getExclusivityProcessor().getLineTotalForFreeGiftRule(this, mlbpa);
    return amount;
  }

}
