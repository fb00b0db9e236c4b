package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.filter.multiline.TargetLimitAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class MixNMatchFixedPriceMultiLineItemAction extends MultiLineBasePricingAction
{
  protected Map<ItemUOMStruct, MultiLineBasePricingAction> m_itemsToActions = new HashMap<ItemUOMStruct, MultiLineBasePricingAction>();

  public Object clone() {
    MixNMatchFixedPriceMultiLineItemAction obj = (MixNMatchFixedPriceMultiLineItemAction)super.clone();
    // A clone starts with no sub-actions, so it never shares per-item state with the original.
    // addLineIndex fills the map again.
    obj.m_itemsToActions = new HashMap<ItemUOMStruct, MultiLineBasePricingAction>();
    return obj;
  }

  public MixNMatchFixedPriceMultiLineItemAction(YPM_Pricing_Rule_Action action)
  {
    super(action);
  }

  /**
   * Forwards to every per-item sub-action. This action's own state is not set here.
   */
  public void setExclusivityState(IState state, String exclusivityState) {
    for (MultiLineBasePricingAction action : m_itemsToActions.values()) {
      action.setExclusivityState(state, exclusivityState);
    }
  }

  public void setShouldSortByQuanity(IState state) {
    for (MultiLineBasePricingAction action : m_itemsToActions.values()) {
      action.setShouldSortByQuanity(state);
    }
  }

  public void addLineIndex(IState state, String sLineIndex, HashMap<String, ItemUOMPriceTypePriceStruct> priceTypeToLineWeight, double dTotalLineWeight)
  {
    // OK, so for this (since for now aggregates are resolved by item), we add the line index to the only item we have...at least for now
    ItemUOMStruct item = priceTypeToLineWeight.values().iterator().next().getItemUOMStruct();
    // Creates one fixed-price sub-action per item, only on the first line seen for that item.
    // Later lines for the same item are added to that sub-action.
    if(!m_itemsToActions.containsKey(item)) {
      MultiLineBasePricingAction action = new AggregatedMultiLineItemFixedPriceDiscountAction(ruleAction);
      m_itemsToActions.put(item, action);
      action.addActionTargetedItem(item);
    }

    m_itemsToActions.get(item).addLineIndex(state, sLineIndex, priceTypeToLineWeight, dTotalLineWeight);
  }

  public void execute(IState state)
  {
    // Targeted items are rebuilt below from the items that actually received an adjustment.
    getActionTargetedItems().clear();

    // reset the recursion filter.
    if (getQuantityAdjustmentFilter() != null) {
      getQuantityAdjustmentFilter().setReference_filter(null);
    }

    TargetLimitAdjustmentFilter filter = new TargetLimitAdjustmentFilter(ruleAction);

    double quantityToWorkWith = this.dTotalQuantity;
    // -----------------------------------------------------------
    // If we've pricing carts, the remaining quantity for all the targeted skus from the different lines
    // may need to be used when we do the remaining quantity check below. Set the quantity map on the sub actions
    // before we check.
    // -----------------------------------------------------------
    if (getQuantityRemainingMap() != null && !getQuantityRemainingMap().isEmpty()) {
      double qty = 0;
      // Sub-actions share this action's remaining-quantity map. Their children are cleared so that
      // a repeated execute does not pile up children from an earlier pass. The working quantity
      // then becomes the sum of what the sub-actions still have.
      for(MultiLineBasePricingAction mba: m_itemsToActions.values()) {
        mba.setQuantityRemainingMap(getQuantityRemainingMap());
        // this should take care of the fact that RPC is restricted to the remaining int the map
        mba.getChildActions().clear(); //clear any children from previous run..
        qty += mba.getTotalRemainingQuantity(state, YPMConstants.YPM_DEFAULT_PRICE);
      }
      quantityToWorkWith = qty;
    }

    // If the target-limit filter rejects the full quantity but still allows some occurrences, the
    // working quantity is capped to those occurrences.
    if (!filter.canApply(0, quantityToWorkWith) && filter.getRemainingOccurences() > 0) {
      quantityToWorkWith = filter.getRemainingOccurences();
    }


    // go thru and break items up
    SortedSet<ItemUOMStruct> sortedItems = new TreeSet<ItemUOMStruct>(new ItemUnitPriceComparator(state));
    sortedItems.addAll(m_itemsToActions.keySet());

    Map<ItemUOMStruct, Double> itemWeights = new HashMap<ItemUOMStruct, Double>();
    Map<ItemUOMStruct, Double> itemFixedQuantity = new HashMap<ItemUOMStruct, Double>();

    List<YPM_Pricing_Rule_Action> actions = ruleAction.getPricingRule().getPricing_Rule_ActionList();

    int startTierIndex = 0; // is the index of the action we'll start out with for calculating the fixed tier size
    // Finds the last action in the rule's list whose quantity equals this action's quantity. If
    // none matches, the start index stays 0.
    for (int i = actions.size() - 1; i >= 0; i--) {
      YPM_Pricing_Rule_Action action = (YPM_Pricing_Rule_Action)actions.get(i);
      if (action.getQuantity() == ruleAction.getQuantity()) {
        startTierIndex = i;
        break;
      }
    }

    // a method to calculate the tiered fixed price  -
    double totalExtendedPrice = 0, totalFixedPrice = 0;
    Iterator<ItemUOMStruct> itemIter = sortedItems.iterator();
    ItemUOMStruct currentItem = null;
    double quantityLeftForCurrentItem = 0;
    Iterator<ItemUOMPriceTypePriceStruct> lineIter = null;
    double quantityLeftForLine = 0, lineUnitPrice = 0;
    String currentLineIndex = null;

    // base pricing rule for this action's rule
    BasePricingRule brule = ((YPMRuleEngineState)state).getExclusivityProcessor().getBasePricingRule(getRule());
    // Stays an immutable empty map unless the rule is a coupon rule with valid references.
    // References are only painted into it when hasRefs is true.
    Map<String, Set<YPMPricingCouponLineReference>> refsMap = Collections.emptyMap();

    boolean hasRefs = false;
    if ((brule != null) && (brule.getPricingCartRule().isCouponRule()) && (brule.getNumValidReferences() > 0)) {
      hasRefs = true;
      refsMap = new HashMap<String, Set<YPMPricingCouponLineReference>>();
      // This call with zero is made once before any tier is applied.
      brule.getNextReferences(0, YPMConstants.YPM_DEFAULT_PRICE, getQualiferLinesInfo(), true);
    }

    // Walks the tiers from startTierIndex down to index 0 while quantity remains. Each tier takes
    // as many whole multiples as fit, and the leftover goes to the next lower index. For example,
    // with 7 units, a tier of 3 at fixed price 10 gives multiple 2, fixed price 20 and 6 units
    // consumed, leaving 1 for later tiers.
    for (int i = startTierIndex; (i >= 0) && quantityToWorkWith > 0; i--) {
      // go thru the actions and see how many tiers we have.
      YPM_Pricing_Rule_Action action = (YPM_Pricing_Rule_Action)actions.get(i);

      // number of whole occurrences of this tier in the remaining quantity
      int multiple = (int)(quantityToWorkWith / action.getQuantity());

      if (multiple >= 1) {
        // The reference limit can reduce the multiple. If it reaches zero, no lower tier is tried
        // either.
        if (getReferenceLimitFilter() != null) {
          multiple = (int)getReferenceLimitFilter().getApplicableQuantity(multiple, YPMConstants.YPM_DEFAULT_PRICE);
          if (multiple <= 0) {
            break;
          }

        }

        // if references are being tracked, these guys filter it further - BUT we have
        // to adjust the fixed price and quantity
        List<YPMPricingCouponLineReference> ruleRefs = brule.getNextReferences(multiple, YPMConstants.YPM_DEFAULT_PRICE, getQualiferLinesInfo());
        QualifierLinesInfoStruct.ReferenceTrackingStruct refStruct = new QualifierLinesInfoStruct.ReferenceTrackingStruct(
            action.getQuantity(), ruleRefs);

        // OK now we add
        totalFixedPrice += (multiple * action.getAdjustment());
        double quantityToFind = multiple * action.getQuantity();

        quantityToWorkWith -= quantityToFind;


        // Consumes quantityToFind across items in price order, and across each item's lines in
        // iterator order. Item and line positions carry over between tiers, so a later tier
        // continues where the previous one stopped.
        while (YSCDoubleUtils.greaterThan(quantityToFind, 0)) {
          // current item used up, move on to the next one
          if (YSCDoubleUtils.equals(quantityLeftForCurrentItem, 0)) {
            // no item left to take the rest from
            if (!itemIter.hasNext()) {
              break;
            }
            currentItem = itemIter.next();
            // check the quantity map - this guy may have constraints
            quantityLeftForCurrentItem =
                (getQuantityRemainingMap() != null && !getQuantityRemainingMap().isEmpty()) ?
                    m_itemsToActions.get(currentItem).getTotalRemainingQuantity(state, YPMConstants.YPM_DEFAULT_PRICE) :
                    getSKUCount(state, currentItem).doubleValue();

            lineIter = m_itemsToActions.get(currentItem).getLineIndexIterator(state, YPMConstants.YPM_DEFAULT_PRICE);
            // Resetting this forces the first line of the newly selected item to be fetched.
            quantityLeftForLine = 0;
          }

          double quantityToUseForItem = YSCDoubleUtils.min(quantityToFind, quantityLeftForCurrentItem);

          if (!itemFixedQuantity.containsKey(currentItem)) {
            itemFixedQuantity.put(currentItem, 0.0);
          }

          itemFixedQuantity.put(currentItem, itemFixedQuantity.get(currentItem).doubleValue() + quantityToUseForItem);

          // now loop thru the line iterator and grab the line, see if it can take the whole quantity
          while (YSCDoubleUtils.greaterThan(quantityToUseForItem, 0)) {
            // go find the next line
            if (YSCDoubleUtils.equals(quantityLeftForLine, 0)) {
              if (lineIter.hasNext()) {
                ItemUOMPriceTypePriceStruct ptpStruct = lineIter.next();
                currentLineIndex = ptpStruct.getLineIndex();
                lineUnitPrice = ptpStruct.getUnitWeight().doubleValue();
                // The line only offers whatever quantity is still unconsumed on it, not its full
                // quantity.
                quantityLeftForLine = getRemaingQuantity(state, currentLineIndex, YPMConstants.YPM_DEFAULT_PRICE);
              } else {
                // the item's lines offer less than its count: the item is used up with what they gave
                itemFixedQuantity.put(currentItem, itemFixedQuantity.get(currentItem).doubleValue() - quantityToUseForItem);
                quantityLeftForCurrentItem = 0;
                break;
              }
            }

            // switch on whether the quantityleft is bigger than the line or otherwise
            double lineQuantityToUse = YSCDoubleUtils.min(quantityToUseForItem, quantityLeftForLine);
            double lineWeight = lineUnitPrice * lineQuantityToUse;

            if (!itemWeights.containsKey(currentItem)) {
              itemWeights.put(currentItem, 0.0);
            }

            // Weights are unit price times quantity used, summed per item. Their total is
            // totalExtendedPrice, the base for the proportional split.
            itemWeights.put(currentItem, itemWeights.get(currentItem).doubleValue() + lineWeight);
            totalExtendedPrice += lineWeight;

            quantityLeftForLine -= lineQuantityToUse;
            quantityLeftForCurrentItem -= lineQuantityToUse;
            quantityToUseForItem -= lineQuantityToUse;
            quantityToFind -= lineQuantityToUse;

            // here we need to paint on the line the amount of quantity captured -- and we won't even have to deal with total matched quantity
            // since we captured what we needed for just us --
            // this line is a weird thing to be using to execute since we have child actions but whatever...
            m_itemsToActions.get(currentItem).addLinePriceTypeConsumedQuantityForThisAction(
                state, currentLineIndex, YPMConstants.YPM_DEFAULT_PRICE, lineQuantityToUse);

            if (hasRefs) {
              // get and paint the references
              refStruct.getReferences(lineQuantityToUse, currentLineIndex, null, refsMap);
            }
          }
        }
      }
    }

    // OK SO now we have the item weights, we have a distribution to calculate adjustments properly on the item
    // ok now we just loop thru
    RuleEngineDoubleProperty totalAdjustment = getDoubleProperty(state);
    // The adjustment is fixed price minus the extended price of the consumed units, so a discount
    // comes out negative. For example, fixed 20 against extended 26 gives -6.
    totalAdjustment.add( Double.valueOf(totalFixedPrice - totalExtendedPrice));
    this.setAdjustmentToApply(totalAdjustment.doubleValue());

    Iterator<ItemUOMStruct> it = sortedItems.iterator();
    double dRemaining = totalAdjustment.doubleValue();
    while (it.hasNext()) {
      ItemUOMStruct item = it.next();
      // Items that consumed nothing, or that have zero weight, get no share, no child action and
      // no targeted-item entry.
      if (itemWeights.containsKey(item) && !YFCDoubleUtils.lessThanEqualTo((itemWeights.get(item).doubleValue()), 0)) {
        RuleEngineDoubleProperty itemAdjustment = getDoubleProperty(state);
        // Every item except the last in sort order gets a share in proportion to its weight. The
        // last one takes dRemaining, so rounding never makes the shares differ from the total. For
        // example, -6 split over weights 18 and 8 gives about -4.15 and then exactly -1.85.
        if (it.hasNext()) {
          double itemWeight = itemWeights.get(item).doubleValue() / totalExtendedPrice;
          itemAdjustment.add( Double.valueOf(totalAdjustment.doubleValue())).multiply( Double.valueOf(itemWeight));
        } else {
          // the last item takes whatever is left, so the parts add up to the total
          itemAdjustment.add( Double.valueOf(dRemaining));
        }

        // see how much of coupon quantity, we need to update
        updateCouponQuantityCountForItem(state, item, itemFixedQuantity.get(item).doubleValue()) ;

          MultiLineBasePricingAction mba = m_itemsToActions.get(item);
          mba.setAdjustedQuantity(itemFixedQuantity.get(item).doubleValue());
          mba.setAdjustmentToApply(itemAdjustment.doubleValue());
          // set the applied lines to be passed to the target
          mba.setQualiferLinesInfo( new QualifierLinesInfoStruct(mba, getQualiferLinesInfo()));
          mba.getQualiferLinesInfo().setTotalAmountConsumed( itemFixedQuantity.get(item).doubleValue());
          // this is a bit of a hack, in that we are setting references on the different line that are captured,
          // however since these lines get passed to the line action later on which uses the target struct to
          // apply child actions, this works out -
          mba.getQualiferLinesInfo().setAssignedReferenceMap( refsMap );

          mba.perform(state);
          this.addActionTargetedItem(item);
          this.addChildAction(mba);
          // Only adjustments actually given to items are subtracted, so skipped items do not
          // reduce what the last item receives.
          dRemaining =  dRemaining - itemAdjustment.doubleValue();
      }
    }
  }

  private double getUnitPrice(IState state, ItemUOMStruct item)
  {
    if (m_itemsToActions.containsKey(item)) {
      MultiLineBasePricingAction mba = m_itemsToActions.get(item);
      TreeSet<ItemUOMPriceTypePriceStruct> priceMap = mba.getLineIndices().get(YPMConstants.YPM_DEFAULT_PRICE);
      // The unit price comes from the first default-price line of the item. Items without a
      // sub-action count as price 0.
      ItemUOMPriceTypePriceStruct pts = priceMap.iterator().next();
      return pts.getUnitWeight().doubleValue();
    }
    return 0;
  }


  public Map<ItemUOMStruct, MultiLineBasePricingAction> getItemsToActions() {
    return m_itemsToActions;
  }


  public Map<String, HashMap<String, Double>> getConsumedQuantityMapForThisAction() {
    Map<String, HashMap<String, Double>> allMap = new HashMap<String, HashMap<String, Double>>();
    for (MultiLineBasePricingAction mbp : m_itemsToActions.values()) {
      // If two sub-actions report the same line index, the later one in map iteration order
      // replaces the earlier entry.
      allMap.putAll(mbp.getConsumedQuantityMapForThisAction());
    }
    return allMap;
  }

  // sort by unit price desc
  private class ItemUnitPriceComparator implements Comparator<ItemUOMStruct>
  {
    private final IState m_state;

    ItemUnitPriceComparator(IState istate)
    {
      m_state = istate;
    }

    /**
     * Sorts by unit price, highest first, so the dearest items fill the fixed-price tiers first.
     * Ties fall back to the item's own ordering; without that, the TreeSet would treat two
     * different items with the same price as duplicates and drop one.
     */
    public int compare(ItemUOMStruct o1, ItemUOMStruct o2)
    {
      double o1UnitPrice = getUnitPrice(m_state, o1);
      double o2UnitPrice = getUnitPrice(m_state, o2);

      int rc = Double.compare(o2UnitPrice, o1UnitPrice);
      if (rc == 0) {
        rc = o1.compareTo(o2);
      }
      return rc;
    }
  }

}
