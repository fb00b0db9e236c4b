/*
 * Prices a rule that spreads one adjustment across a combination of target items. It works out how
 * many combinations of target items can be discounted and picks matching cart lines in
 * ItemUnitPriceComparator order. It then splits the total adjustment over the matched items by
 * price weight. The constructor reduces each item's action to one MultiLineBasePricingAction and
 * copies shared settings from one of them. execute builds one DistributeAdjustmentAction per
 * matched item, gives each its weighted share and runs it, so child actions and
 * m_distributeActions exist only after execute. When the rule has coupon references, they are
 * drawn for the combination count and handed to every child through one shared map.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.TargetLimitAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemBean;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemBeanState;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemComboCount;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.PromotionRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteriaState;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("serial")
public class DistributeAcrossCombinationActionSet extends BundledActionSet {
  private static final YFCLogCategory _cat = YFCLogCategory
      .instance(DistributeAcrossCombinationActionSet.class);

  /**
   * Combination result of the trigger criteria; its count is the starting number of combinations
   * to discount before target limits lower it.
   */
  private final ComboCountSolution m_triggerComboSolution;
  private final YPM_Pricing_Rule_Action m_dbAction;
  /**
   * Adjustment per combination, taken from the rule action and multiplied by the final combination
   * count in execute.
   */
  private final double m_adjustment;
  /**
   * True only when the rule's associate-inclusion attribute equals "Y"; passed to
   * getRuleForCombinationCount when the target rule is built.
   */
  private final boolean m_associateTargetCategories;

  /**
   * Rebuilt on each execute call and keyed by target item; it is null until execute first runs, so
   * getActionForItem and getActionList need execute to have run before them.
   */
  private Map<ItemUOMStruct, DistributeAdjustmentAction> m_distributeActions = null;

  public DistributeAcrossCombinationActionSet(
      Map<ItemUOMStruct, List<IAction>> itemsToActions, ComboCountSolution triggerComboSolution) {
    MultiLineBasePricingAction mba = null;
    // Each item must map to at least one action; only the first is kept, and extra ones are logged
    // as errors. A DeferredAction is unwrapped, and the wrapped action must be a
    // MultiLineBasePricingAction or the cast fails.
    for (ItemUOMStruct item : itemsToActions.keySet()) {
      if (itemsToActions.get(item).size() > 1) {
        _cat.error(
            "Number of actions in list is expected to be only 1, actual size is: "
                + itemsToActions.get(item).size() + " item: " + item.toString());
      }
      mba = (MultiLineBasePricingAction) itemsToActions.get(item).get(0);
      if (mba instanceof DeferredAction) {
        mba = (MultiLineBasePricingAction) ((DeferredAction) mba).getDeferredAction();
      }
      m_itemsToActions.put(item, mba);
    }
    m_triggerComboSolution = triggerComboSolution;

    // The map must not be empty, since next() on an empty key set throws NoSuchElementException;
    // the action of whichever item comes first supplies the qualifier info, limit filter and rule
    // action for the whole set.
    BasePricingAction anAction = m_itemsToActions.get(m_itemsToActions.keySet().iterator().next());

    setQualiferLinesInfo(anAction.getQualiferLinesInfo());
    setReferenceLimitFilter(anAction.getReferenceLimitFilter());
    m_dbAction = anAction.getRuleAction();
    m_adjustment = m_dbAction.getAdjustment();
    String associateTarget = m_dbAction.getPricingRule()
        .getAssociate_Inclusion_Category_Attribute_For_Target();
    m_associateTargetCategories = YFCCommon.equals(associateTarget, "Y");
    setRuleAction(m_dbAction);
  }

  @Override
  public BasePricingAction getActionForItem(ItemUOMStruct item) {
    return m_distributeActions.get(item);
  }

  @Override
  public List<IAction> getActionList() {
    List<IAction> list = new ArrayList<IAction>(m_distributeActions.size());
    list.addAll(m_distributeActions.values());
    return list;
  }

  @Override
  public void execute(IState state) {
    // Clears what an earlier run left behind before this run consumes quantity: the quantity
    // filter's reference filter and the list of targeted items.
    if (getQuantityAdjustmentFilter() != null) {
      getQuantityAdjustmentFilter().setReference_filter(null);
    }
    getActionTargetedItems(state).clear();

    TargetLimitAdjustmentFilter oFlt = new TargetLimitAdjustmentFilter(ruleAction);
    double comboCount = m_triggerComboSolution.getCombinationCount();
    double totalWeight = 0.0;
    // Solves the combination problem again over target items only, so the target side can cap how
    // many trigger combinations get discounted.
    List<ItemBean> targetItemBeans = getItemsForCombinationCount(state, this, m_itemsToActions.keySet());
    PromotionRule rule = getRuleForCombinationCount(state, this, true, m_associateTargetCategories, false);
    ItemComboCount count = new ItemComboCount();
    ComboCountSolution targetComboSolution = count.solve(rule, targetItemBeans);

    //These are the actions that we will use as result of this method
    m_distributeActions = new HashMap<ItemUOMStruct, DistributeAdjustmentAction>(m_itemsToActions.size());
    // With no target combination, nothing is matched and m_distributeActions stays empty, so no
    // adjustment is set.
    if (targetComboSolution.getCombinationCount() > 0) {

      //Reduce number of combination to apply discount to based upon, how many lines are there and if there are
      //any other rules in effect that greatly filter the number of lines or quantity that can be used to
      //apply a rule.
      comboCount = getCombinationCount(ruleAction, oFlt, getReferenceLimitFilter(), comboCount,
          targetComboSolution.getCombinationCount());
      // Get the references for Coupons
      BasePricingRule brule = ((YPMRuleEngineState) state).getExclusivityProcessor().getBasePricingRule(getRule());
      Map<String, Set<YPMPricingCouponLineReference>> refsMap = Collections.emptyMap();
      boolean hasRefs = false;
      List<YPMPricingCouponLineReference> ruleRefs = null;
      // References are gathered only for coupon rules that have valid references, with comboCount
      // of them requested; refsMap is later shared by every child action.
      if ((brule != null) && brule.getPricingCartRule().isCouponRule() && (brule.getNumValidReferences() > 0)) {
        hasRefs = true;
        ruleRefs = brule.getNextReferences((int) comboCount, YPMConstants.YPM_DEFAULT_PRICE, getQualiferLinesInfo(), true);
        // Referenced map holds the linename and a Set of references and qty consumed per reference
        refsMap = new HashMap<String, Set<YPMPricingCouponLineReference>>();
      }

      for (RuleCriteriaState iPropState : targetComboSolution.getCriteriaList()) {
        // Quantity this criterion needs across all combinations, e.g. condition quantity 2 with
        // comboCount 3 needs 6 units; it counts down as lines are consumed.
        double quantityNeeded = iPropState.getConditionQty() * comboCount;
        //Look at each criteria
        //Sort the items among the items that are in each criterias, so we can attempt to match least cost items

        Map<ItemUOMStruct, ItemBeanState> sortedItemBeamMap = new TreeMap<ItemUOMStruct, ItemBeanState>(
            new ItemUnitPriceComparator(state));

        for (Iterator<ItemBeanState> itemIter = iPropState.getItemBeanStatesList().iterator(); itemIter
            .hasNext() ;) {
          ItemBeanState itemBean = itemIter.next();

          // Items with no quantity left are kept out, so the sorted walk below only visits items
          // that can supply units.
          if (itemBean.getQty() <= 0.0) {
            continue;
          }
          ItemUOMStruct item = new ItemUOMStruct(itemBean.getItemId(), itemBean.getUom());
          sortedItemBeamMap.put(item, itemBean);
        }
        // Data struct to hold the references needed for the current criteria
        QualifierLinesInfoStruct.ReferenceTrackingStruct refStruct = (hasRefs)
            ? (new QualifierLinesInfoStruct.ReferenceTrackingStruct((iPropState.getConditionQty()), ruleRefs))
            : null;
        //Now that we have items set in each criteria
        for (Map.Entry<ItemUOMStruct, ItemBeanState> entry : sortedItemBeamMap.entrySet()) {
          // Caps what this item may supply at what the criterion still needs; the item's lines are
          // then drained one by one.
          double quantityFound = YSCDoubleUtils.min(entry.getValue().getQty(), quantityNeeded);
          double itemWeight = 0.0;
          for (ItemUOMPriceTypePriceStruct pstruct : m_itemsToActions.get(entry.getKey()).getLineIndices(
              YPMConstants.YPM_DEFAULT_PRICE)) {
            String index = pstruct.getLineIndex();
            String path = "line[" + index + "]";
            ItemUOMStruct oItemStruct = (ItemUOMStruct) this.getString(state, path, "itemUOM").getProperty().getValue();
            double lineUnitPrice = this.getNumeric(state, path, "unitPrice").getProperty().doubleValue();
            // Uses what is left on the line after earlier actions rather than the full line
            // quantity, so units already consumed are not counted again.
            double lineQuantity = getRemaingQuantity(state, index, YPMConstants.YPM_DEFAULT_PRICE);
            double quantityToWorkWith = YSCDoubleUtils.min(lineQuantity, quantityFound);

            // Weight is unit price times units taken, e.g. price 4 with 3 units adds 12; the
            // summed weight later sets each item's share and caps the total adjustment.
            itemWeight += (lineUnitPrice * quantityToWorkWith);
            quantityFound -= quantityToWorkWith;
            quantityNeeded -= quantityToWorkWith;
            // Records in refsMap which coupon references cover the units just taken from this
            // line.
            if (hasRefs) {
              refStruct.getReferences(quantityToWorkWith, index, null, refsMap);
            }

            //Now set this item to be acted upon in the distribute items
            if (YSCDoubleUtils.greaterThan(quantityToWorkWith, 0.0)) {
              DistributeAdjustmentAction mba = null;
              if (m_distributeActions.containsKey(entry.getKey()) == false) {
                mba = new DistributeAdjustmentAction(m_dbAction);
                m_distributeActions.put(entry.getKey(), mba);
              }
              mba = m_distributeActions.get(entry.getKey());

              YPMPriceTypeUtils.PriceTypeLineStruct ptls = YPMPriceTypeUtils.createPriceTypeLineStruct((YPMRuleEngineState) state, path, index,
                  oItemStruct, ((YPMRuleEngineState) state).getTargetPriceTypeNames(getRule()),
                  quantityToWorkWith);
              // Registers the line with its price-type weights so the child can later split its
              // share by line, then marks the quantity this action consumes on the line.
              mba.addLineIndex(state, index, ptls.getPriceTypeToUnitWeight(), ptls.getTotalLineWeight());
              mba.setLinePriceTypeConsumedQuantityForThisAction(state, index, YPMConstants.YPM_DEFAULT_PRICE,
                  quantityToWorkWith);
              mba.setAdjustedQuantity(quantityToWorkWith);
              mba.addActionTargetedItem(entry.getKey());
            }
            // Stops once this item has given all it may, leaving its remaining lines untouched.
            if (YSCDoubleUtils.lessThanEqualTo(quantityFound, 0.0)) {
              break;
            }
          }
          totalWeight += itemWeight;
          // Once the criterion's quantity is met, later items in sorted order are skipped.
          if (YSCDoubleUtils.lessThanEqualTo(quantityNeeded, 0.0)) {
            break;
          }
        }
      }

      //The total discount is the combination count times the adjustment, capped at the total weight of the
      //matched items.
      double totalAdjustment = (comboCount * m_adjustment);
      // If the total adjustment is larger than the matched weight, the discount becomes the whole
      // weight, negated, so it cannot go below zero.
      if (YSCDoubleUtils.greaterThan(Math.abs(totalAdjustment), totalWeight)) {
        totalAdjustment = -1 * totalWeight;
      }
      // Records the set's total on itself before it is split among the children.
      setAdjustmentToApply(totalAdjustment);
      double dRemaining = totalAdjustment;
      //Now distribute this adjustment among all the items..
      for (Iterator<DistributeAdjustmentAction> it = m_distributeActions.values().iterator(); it.hasNext() ;) {
        DistributeAdjustmentAction distAction = it.next();
        if (it.hasNext()) {
          RuleEngineDoubleProperty itemAdj = getDoubleProperty(state);
          itemAdj.add(totalAdjustment).multiply(
              distAction.getTotalWeight(state, YPMConstants.YPM_DEFAULT_PRICE) / totalWeight);
          dRemaining -= itemAdj.doubleValue();
          distAction.setAdjustment(itemAdj.doubleValue());
        }
        else{
          distAction.setAdjustment(dRemaining);
        }
        // Each child is attached and its targeted items merged into this set's. It gets its own
        // qualifier struct built from this set's info, carrying the shared refsMap, and is then
        // executed at once.
        this.addChildAction(distAction);
        this.addActionTargetedItem(distAction.getActionTargetedItems(state));
        distAction.setQualiferLinesInfo(new QualifierLinesInfoStruct(distAction, getQualiferLinesInfo()));
        distAction.getQualiferLinesInfo().setAssignedReferenceMap(refsMap);
        distAction.execute(state);
      }
    }
  }
}
