/*
 * Evaluates a cart pricing rule whose trigger and target items are matched as item combinations,
 * and turns a positive combination count into cloned multi-line pricing actions bound to cart line
 * indices. The combination solution from CombinationCountUtil drives getRuleActions. It sets how
 * many times each target SKU's action applies, which reference, trigger or remainder filters cap
 * it, and which tier of m_quantityTiers is chosen. Trigger and target filter chains come from the
 * two FilterInitializer overrides, and applyLinesFilter marks priced lines whose item is counted
 * in a combination. When no action results and the priceable asks for rejected-rule processing,
 * the rule is recorded as rejected, with one set of reasons per criteria of the solution.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMRejectionReason;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.NthItemStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.ReferenceLimitFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.TargetLimitAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.filter.AggregatedAdditionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.AggregatedDeletionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.PricelistExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.SameOrLowestPriceThanTriggersFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetGlobalExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemAttributeExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemAttributeInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemCategoryExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemCategoryInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerGlobalExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemAttributeExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemAttributeInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemCategoryExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemCategoryInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TriggerItemInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.rule.RejectedPricingRuleImpl;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemBeanState;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteriaState;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.TargetItemComboCountStruct;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.TriggerItemComboCountStructData;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;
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
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Pricing rule for <b>triggers</b> &amp; <b>targets</b> evaluated as item combinations.
 */
public class EnhancedCartContentsRule extends BasePricingRule {

    /**
     * Class logger; the constructor writes verbose traces through it, and a timer brackets target
     * combination solving.
     */
    private static final YFCLogCategory _cat = YFCLogCategory.instance(EnhancedCartContentsRule.class);

    /**
     * True when the rule's item operator code is ALL_ITEMS; it is passed to trigger combination
     * counting as the and-combination flag.
     */
    protected boolean m_andCombinations = false;  // rule has all items in same combination?

    /**
     * Set only from the first action row of the database rule, true when its When_To_Apply is
     * EACH_COMBINATION.
     */
    protected boolean m_applyToCombinations = false; // apply to multiple combinations independently?

    /**
     * Items of the rule that have a positive SKU count; getTriggerAndTargetItemList appends to
     * this list and applyLinesFilter checks priced lines against it.
     */
    protected List<ItemUOMStruct> triggerAndTargetItemList = new ArrayList<ItemUOMStruct>();
    protected String sCatalogOrg=null;
    protected Double targetQuantity=null;

    // the tiered quantity actions of the rule
    protected List<TieredQuantityActions> m_quantityTiers = null;

    protected boolean forEachAtleastOneItemFound = true;
    
    // whether trigger inclusion category and inclusion category attribute are associated
    private boolean associateTriggerCategoryAttribute = false;


    /**
     * Method to check Rule Trigger and Target condition satisfication.
     *
     */
    @Override
	protected boolean isRuleTriggerAndTargetConditionSatisfied() {

		// Custom rules skip the trigger and target presence checks and go straight to the
		// cumulative qualifying amount check.
		if( !isCustomRule){

			// With no triggers defined, or none left after filtering, no combination can form; a
			// YPM_NO_VALID_TRIGGERS rejection is recorded only when the priceable asks for
			// rejected-rule processing, and the rule fails either way.
			if( !b_triggerItemDefined || m_triggerItems.size()==0 ) {

				if( ((IPricingState)m_state).getPriceable().doRejectedRuleProcessing() ) {

					RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
					rejectedRule.setStatusMsgCode("YPM_NO_VALID_TRIGGERS");
					((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);

				}

                return false;
            }
			// Same handling for targets: an empty or undefined target set records
			// YPM_NO_VALID_TARGETS when rejected-rule processing is on and fails the rule.
			if( !b_targetItemDefined || m_targetItems.size()==0 ){

				if(((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {

					RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
					rejectedRule.setStatusMsgCode("YPM_NO_VALID_TARGETS");
					((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);

				}

                return false;
            }
		}

		// Both item sets are present, or the rule is custom, so the result is decided by the
		// exclusivity processor's cumulative qualifying amount check for this rule.
		return ((YPMRuleEngineState)m_state).getExclusivityProcessor().meetsCumulativeQualifyingAmount( this );
	}



    /**
     * The database rule must have at least one action row, because element 0 of its action list is
     * read without a size check.
     */
    public EnhancedCartContentsRule(YFSContext oCtx, YPM_Pricing_Rule dbRule, List<TieredQuantityActions> actionList, YTimestamp pricingDate) {

        super(dbRule, oCtx);

        // rule metadata used later for appliacbility checks
        m_andCombinations = YFCCommon.equals( m_dbRule.getItem_Operator_Code(),"ALL_ITEMS");

        // Only this first action row decides m_applyToCombinations; later rows are not consulted
        // here.
        YPM_Pricing_Rule_Action anAction = (YPM_Pricing_Rule_Action) dbRule.getPricing_Rule_ActionList().get(0);

        _cat.verbose("Inside EnhancedCartContentsRule:");
        _cat.verbose("Pricing Rule action is : "+anAction);

        m_applyToCombinations =  YFCCommon.equals( anAction.getWhen_To_Apply(), "EACH_COMBINATION");

        // When Y, the trigger category and attribute inclusion filters are treated as associated,
        // and the same flag is passed to trigger combination counting.
        associateTriggerCategoryAttribute = YFCCommon.equals( m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Trigger(), "Y");

        // Stored as the same list object the caller passed; an empty or void list is only logged
        // here.
        m_quantityTiers = actionList;
        if(YFCCommon.isVoid(actionList)||actionList.size() <=0)
          _cat.verbose("There are no actions in the list");
        else
        {
            TieredQuantityActions newAction= actionList.get(0);
           _cat.verbose("action quantity set to"+newAction.getQuantity()+
        		  "and action is "+newAction.getAction());
        }

        super.setPricingDate(pricingDate);
    }

    public String getRuleName() {
        return "CartContentsRule";
    }

    /**
     * Returns null when the combination solution is absent or its count is not positive, or when
     * the remainder path finds no discountable trigger quantity; otherwise it returns getActions
     * after the actions have been bundled and the last one flagged.
     */
    public ArrayList<IAction> getRuleActions() {

        ArrayList<IAction> ret = null;
       
        // Solved once here; this same solution serves every target item in the loop below.
        ComboCountSolution combinationCount = getCombinationSolution();
        YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
        // A zero or negative count means the triggers did not form even one combination, so no
        // actions are built and control falls through to the rejection block.
        if ( !YFCCommon.isVoid(combinationCount) &&  getCombinationCount(combinationCount)>0d) {

			// Initialize the line map from the cart
			Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>) getString("cart", "itemLineIndexMap").getProperty().getValue();

			// Overwritten by setActionInfo for each item that gets an action, so the value from
			// the last such item decides fixed-price bundling.
			boolean isFixedPriceRule = false;
			// Rule-level target quantity, multiplied into the per-item occurrences for
			// EACH_COMBINATION and SPECIFIC_NUMBER when targets are not discounted per criteria.
			double dTargetQuantity = getTargetQuantity();
			// The first tier's action is the template whose rule-action settings pick the branches
			// below; later tiers are consulted only in the tier loop.
			BasePricingAction action = m_quantityTiers.isEmpty() ? null : (BasePricingAction) m_quantityTiers.get(0).getAction();

			// Threaded through each applyMaxAbsoluteAdjustmentFilter call and replaced by its
			// result, so all actions cloned in this pass can share one filter instance.
			IDiscountAdjustmentFilter discountFilter = null;
			// Built only when targets are not discounted per criteria; it is sized from the rule
			// target quantity and the combination count and shared by every action.
			IQuantityAdjustmentFilter referenceLimitFilter = null;

			Map<ItemUOMStruct, TargetItemComboCountStruct> itemRefMap = null;
			boolean isDiscountTargets = "Y".equals(getPricingCartRule().getDiscount_All_Combination_Items());
			boolean isDistributeAcross = "Y".equals(getPricingCartRule().getDistribute_Adjustment_Across_Combo());
			// Defaults to the trigger solution; a separate target solution is solved only when
			// targets are discounted or distributed and trigger inclusions are not copied to
			// target inclusions.
			ComboCountSolution targetSolution = combinationCount;
			if ((isDiscountTargets || isDistributeAcross) && !"Y".equals(m_dbRule.getCopy_Trigger_Inclusions_To_Target_Inclusions())) {
				targetSolution = getTargetCombinationSolution();
			}
			// Discounting all combination items maps each target SKU to its criteria's condition
			// quantity and a reference filter sized from that criteria; otherwise one reference
			// filter covers the whole rule.
			if (isDiscountTargets) {
				itemRefMap = getTargetReferenceMappings(getCombinationCount(combinationCount), targetSolution);
			} else {
				referenceLimitFilter = getReferenceLimitFilter(getTargetQuantity(), getCombinationCount(combinationCount));
			}
			Map<ItemUOMStruct, TriggerItemComboCountStructData> itemComboCountStructMap = null;
            // Starts unbounded; getTriggerItemComboCountStructMap sets its initial quantity to the
            // summed discountable trigger quantity when mix-and-match is off, and it stays at
            // Double.MAX_VALUE otherwise.
            TargetLimitAdjustmentFilter totalRuleDiscountableQtyFilter = new TargetLimitAdjustmentFilter(Double.MAX_VALUE);
			// Per-trigger data is built only when targets must be the same or lower priced item,
			// or when the adjustment also applies to the remainder.
			if ( !YFCCommon.isVoid(action) && (YFCCommon.equals("SAME_LOW_PRICE_ITEM", action.getRuleAction().getTarget_Item_Determination_Rule()) || YFCCommon.equals("Y", action.getRuleAction().getApply_Adjustment_To_Remainder()))) {

				itemComboCountStructMap = getTriggerItemComboCountStructMap(m_triggerItems, combinationCount, action, totalRuleDiscountableQtyFilter);
                // A total of zero discountable trigger quantity leaves nothing to adjust, so the
                // rule is rejected as having no valid triggers and null is returned before the
                // rejection block at the end is reached.
                if (totalRuleDiscountableQtyFilter.getMaxTimesCanBeApplied() <= 0d) {
					if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
						RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
						rejectedRule.setStatusMsgCode("YPM_NO_VALID_TRIGGERS");
						((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
					}
					return null;
				}

			}

			// Both collections are handed to every action's setLineIndicesForDistribution, so all
			// actions built in this pass share one line set and one ordering.
			Set<String> distributeLineIndices = new HashSet<String>();
			HashMap<String, TreeSet<ItemUOMPriceTypePriceStruct>> distributeLineOrdering = new HashMap<String, TreeSet<ItemUOMPriceTypePriceStruct>>();

			// Computed once from the cart line map and the template action, then passed to every
			// tier check.
			Double extendedQualifierAmount = getTotalExtendedQualifierAmount(itemLineIndexMap, action);
            
            // Walks the target items chosen by getItemsToCreateActionsFor for the template action;
            // each item gets at most one cloned action.
            for (ItemUOMStruct item: getItemsToCreateActionsFor(action, m_targetItems)) {

				_cat.verbose(" Item key " + item + " is part of combination rule");

				// Reset to the raw combination count for each item, so scaling applied for one
				// item does not carry into the next.
				double itemCombinationCount = getCombinationCount(combinationCount);

				Double targetCount = getSKUCount(item);
				_cat.verbose(" Target count is : " + targetCount);
				List<IQuantityAdjustmentFilter> triggerQuantityFiltersList = null;
				// Trigger quantity filters are only built for SAME_LOW_PRICE_ITEM; for every other
				// rule the list stays null.
				if ( YFCCommon.equals("SAME_LOW_PRICE_ITEM", action.getRuleAction().getTarget_Item_Determination_Rule())) {
					triggerQuantityFiltersList = getTriggerQuantityFiltersList(item, itemComboCountStructMap.values(), action, combinationCount);
				}
				// Occurrences scale with the target quantity per combination. Example: 3
				// combinations and a rule target quantity of 2 give 6; with discounted targets, a
				// criteria quantity of 2, an occurrence limit of 4 and a reference filter allowing
				// 2 applications, the result is min(6, 2*4=8, 2*2=4) = 4.
				if (YFCCommon.equals("EACH_COMBINATION", action.getRuleAction().getWhen_To_Apply()) || YFCCommon.equals("SPECIFIC_NUMBER", action.getRuleAction().getWhen_To_Apply())) {
					itemCombinationCount *= isDiscountTargets ? itemRefMap.get(item).getTargetQuantity() : dTargetQuantity;
					if (isDiscountTargets) {
						if (!YFCCommon.isVoid(action.getRuleAction().getTarget_Occurrence_Limit())) {
							itemCombinationCount = YFCDoubleUtils.min(itemCombinationCount, itemRefMap.get(item).getTargetQuantity() * action.getRuleAction().getTarget_Occurrence_Limit());
						}
						if (!YFCCommon.isVoid(itemRefMap.get(item).getReferenceFilter())) {
							itemCombinationCount = YFCDoubleUtils.min(itemCombinationCount, itemRefMap.get(item).getReferenceFilter().getMaxTimesCanBeApplied() * itemRefMap.get(item).getTargetQuantity());
						}
					}
				}
				// The occurrences for this multi-line action are capped at the occurrences of the SKU in the cart
				if (YFCDoubleUtils.greaterThan(itemCombinationCount, targetCount)) {
					// Example: 4 computed occurrences with only 3 units of the SKU in the cart
					// leaves 3.
					itemCombinationCount = targetCount;
				} else if (m_triggerItems.size() == 0) {

					/*
					 * A rule without triggers defaults to a single occurrence;
					 * applying the action to each target item count would overshoot.
					 */
					itemCombinationCount = 1d;
				}

				// A target SKU without cart lines in the map gets no action at all.
				List<String> lineIndexList = itemLineIndexMap.get(item);
				if (!YFCCommon.isVoid(lineIndexList)) {
					/*
					 * Lookup the list of lines corresponding to the current
					 * SKU and apply actions to this list of <code>indices</code>.
					 */
					MultiLineBasePricingAction bpa = null;
					boolean itemIsTrigger = m_triggerItems.contains(item);
					// The trigger-side condition quantity is read from the solution only when the
					// item is also a trigger and the action is not ALL; otherwise it is 0, which
					// also leaves nthItemStruct null.
					double criteriaQty = !YFCCommon.equals("ALL", action.getRuleAction().getWhen_To_Apply()) && itemIsTrigger ? combinationCount.getConditionQty(item.getItemID(), item.getUOM()) : 0;
					NthItemStruct nthItemStruct = (!YFCCommon.equals("ALL", action.getRuleAction().getWhen_To_Apply())) && criteriaQty > 0 && itemIsTrigger ? getNthItemStruct(bpa, itemCombinationCount, criteriaQty) : null;

					// Non-null only when the remainder path is on and this item has per-trigger
					// data; it holds that trigger's discountable quantity.
					Double dRemQty = getRemainderAdjustmentQty(action, item, itemComboCountStructMap);
					// Tiers are scanned from the last index down and the loop breaks at the first
					// valid one, so with tiers stored in ascending quantity the largest tier that
					// is met wins.
					for (int i = m_quantityTiers.size() - 1; i >= 0; i--) {
						TieredQuantityActions tqa = m_quantityTiers.get(i);
						// A tier without a quantity is checked as a quantity of 1.
						Double qty = YFCCommon.isVoid(tqa.getQuantity()) ? 1d : tqa.getQuantity().doubleValue();
						if (isValidActionTier(tqa, item, targetCount, qty, extendedQualifierAmount, itemComboCountStructMap, dRemQty)) {

							// bpa is null on entry for each item, so the tier action is cloned
							// once per item; the clone, not the shared tier action, receives this
							// item's filters and line indices.
							if (bpa == null) {
								bpa = (MultiLineBasePricingAction) tqa.getAction();
								bpa = (MultiLineBasePricingAction) bpa.clone();
								discountFilter = applyMaxAbsoluteAdjustmentFilter(discountFilter, bpa);
								// Discounted targets use their own criteria's reference filter;
								// all other rules share the single rule-wide filter.
								IQuantityAdjustmentFilter refFilter = isDiscountTargets ? itemRefMap.get(item).getReferenceFilter() : referenceLimitFilter;
								bpa.setReferenceLimitFilter(refFilter);
								// Non-ALL actions get the trigger quantity filters and nth-item
								// data; for ALL the shared reference filter instead starts from
								// the number of valid references.
								if (!YFCCommon.equals("ALL", action.getRuleAction().getWhen_To_Apply())) {
									bpa.setTriggerQuantityLimitFilters(triggerQuantityFiltersList);
									bpa.setNthItemStruct(nthItemStruct);
									if (nthItemStruct != null) {
										nthItemStruct.setMultiLineAction(bpa);
									}
								} else if (referenceLimitFilter != null) {
									referenceLimitFilter.setInitialQuantity(Double.valueOf(getNumValidReferences()), true);
								}  

								// Attaches qualifier info, times to apply and sort order,
								// registers the action, and reports whether it is fixed price.
								isFixedPriceRule = setActionInfo(isDiscountTargets, isDistributeAcross, combinationCount, targetSolution, item, bpa, action, targetCount, itemCombinationCount, itemRefMap);

							}

							// Must follow action creation so the remainder quantity or
							// mix-and-match filter lands on this item's clone.
							updateActionRemainderAdjustmentQty(action, itemComboCountStructMap, item, bpa, dRemQty, totalRuleDiscountableQtyFilter);

							bpa.setLineIndicesForDistribution(distributeLineOrdering, distributeLineIndices, m_state);

							// Adds every line of the SKU except price-locked and free-gift lines,
							// each with its price-type unit weights and total line weight.
							Iterator<String> iter = lineIndexList.iterator();
							while (iter.hasNext()) {
								String lineIndex = iter.next();
								String path = "line[" + lineIndex + "]";

								// avoid rule when price locks are present
								if (ignoreRuleOnPriceLock(path))
									continue;

								// skip over Free Gift Lines
								if (freeGiftUtils.isFreeGiftLine((YPMRuleEngineState) m_state, path))
									continue;

								YPMPriceTypeUtils.PriceTypeLineStruct ptls = createPriceTypeLineStruct(
										(YPMRuleEngineState) getState(), path, lineIndex, item);

								bpa.addLineIndex(getState(),lineIndex, ptls.getPriceTypeToUnitWeight(), ptls.getTotalLineWeight());
							}

							// Total quantity is recomputed through YPMUtils with the pricing cart
							// rule, rather than reusing targetCount, which was computed with
							// m_dbRule.
							bpa.setTotalQuantity(YPMUtils.getSKUCount(item,
									getPricingCartRule(), m_state));

							// Stops the tier scan once a valid tier has produced this item's
							// action.
							break;

						} else if (i == 0 && m_dbRule.isCouponRule() && getActions().isEmpty()) {

							//	while the action is not applicable, check if applicable via overrides.
							IPricingState pricingState = (IPricingState) m_state;
							// Reached only on the lowest tier, for coupon rules, when no action
							// has been registered yet; an override keyed by item, cart count and
							// tier quantity can still enable this tier.
							YFSContext oCtx = super.getDBContext();
							YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();

							// Joins YItemID, the item ID, the cart count and the tier quantity
							// with || separators; for example 3 units checked against a tier of 5
							// end in ||3.0||5.0.
							StringBuilder reference = new StringBuilder("YItemID").append("||").append(item.getItemID()).append("||").append(targetCount.doubleValue()).append("||").append(qty.doubleValue());
							List<String> references = new ArrayList<String>();
							references.add(reference.toString());

							if (overridesEntity.checkOverridesCouponItemQty(pricingState.getPriceable(), oCtx, m_dbRule, references)) {

								// Built like the regular path, except that the ALL branch does not
								// reset the reference filter and no distribution line indices are
								// registered.
								bpa = (MultiLineBasePricingAction) tqa.getAction();
								bpa = (MultiLineBasePricingAction) bpa.clone();
								discountFilter = applyMaxAbsoluteAdjustmentFilter(discountFilter, bpa);

								IQuantityAdjustmentFilter refFilter = isDiscountTargets ? itemRefMap.get(item).getReferenceFilter() : referenceLimitFilter;
								bpa.setReferenceLimitFilter(refFilter);
								if (!YFCCommon.equals("ALL", action.getRuleAction().getWhen_To_Apply())) {
									bpa.setTriggerQuantityLimitFilters(triggerQuantityFiltersList);
									bpa.setNthItemStruct(nthItemStruct);
									if (nthItemStruct != null) {
										nthItemStruct.setMultiLineAction(bpa);
									}
								}

								isFixedPriceRule = setActionInfo(isDiscountTargets, isDistributeAcross, combinationCount, targetSolution, item, bpa, action, targetCount, itemCombinationCount, itemRefMap);
								updateActionRemainderAdjustmentQty(action, itemComboCountStructMap, item, bpa, dRemQty, totalRuleDiscountableQtyFilter);

								Iterator<String> iter = lineIndexList.iterator();
								while (iter.hasNext()) {
									String lineIndex = iter.next();
									String path = "line[" + lineIndex + "]";

									// avoid rule when price locks are present
									if (ignoreRuleOnPriceLock(path))
										continue;

									// skip over Free Gift Lines
									if (freeGiftUtils.isFreeGiftLine((YPMRuleEngineState) m_state, path))
										continue;

									YPMPriceTypeUtils.PriceTypeLineStruct ptls = createPriceTypeLineStruct(
											(YPMRuleEngineState) getState(), path, lineIndex, item);

									bpa.addLineIndex(getState(), lineIndex, ptls.getPriceTypeToUnitWeight(), ptls.getTotalLineWeight());
								}

								bpa.setTotalQuantity(YPMUtils.getSKUCount(item, getPricingCartRule(), m_state));
							}

						}
					}
				}
			}

			// Bundling follows isFixedPriceRule as left by the last item that produced an action.
			if (isFixedPriceRule) {
				// fixed price actions are bundled together
				bundleActionsForFixedPrice(combinationCount);
			} else if (!isTargetHighestOrLowestPrice() && isDistributeAcross) {
				// Distribution across the combination bundles the actions against a freshly solved
				// target solution, unless targets are chosen by highest or lowest price.
				bundleActionForDistribute(combinationCount, getTargetCombinationSolution());
			}

			flagLastAction();

			ret = getActions();
		}
		// Every path that reaches this point with no actions, including a non-positive combination
		// count, records one rejection carrying the rejection reasons of each criteria in the
		// solution.
		if ((ret == null || ret.isEmpty()) && ((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
			RejectedPricingRule rejectedRule = new RejectedPricingRuleImpl(getPricingCartRule());
			if (!YFCCommon.isVoid(combinationCount) && !YFCCommon.isVoid(combinationCount.getCriteriaList())) {
				for (RuleCriteriaState criteria : combinationCount.getCriteriaList()) {
					List<YPMRejectionReason> rejectionReasonList = constructComboRejectionReason(criteria);
					rejectedRule.addRejectionReasons(rejectionReasonList);
				}
			}

			// The status code is the same whatever the individual criteria reasons are.
			rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_TRIGGER_QUANTITY");
			((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
		}

        return ret;
    }

	/**
	 * Returns true if the action was a fixed price action
	 */
	private boolean setActionInfo(boolean isDiscountTargets, boolean isDistributeAcross, ComboCountSolution combinationCount, ComboCountSolution targetSolution, ItemUOMStruct item,
            MultiLineBasePricingAction bpa, BasePricingAction action, double targetCount, double itemCombinationCount, Map<ItemUOMStruct, TargetItemComboCountStruct> itemRefMap) {
		// Stays -1 unless targets are discounted per criteria; then the hash code of the item's
		// TargetItemComboCountStruct is used, and since all items of one criteria share that
		// struct, they share the id.
		int criteriaId = -1;
		// Without per-criteria discounting each target counts as a quantity of 1 in the qualifier
		// info.
		double targetQuantity = isDiscountTargets ? itemRefMap.get(item).getTargetQuantity() : 1;
		ComboCountSolution comboToUse = combinationCount;
		if (isDiscountTargets) {
			criteriaId = itemRefMap.get(item).hashCode();
		}
		// Distributing across the combination reads qualifier lines from the target solution,
		// while the combination count below always comes from the trigger solution.
		if (isDistributeAcross) {
			comboToUse = targetSolution;
		}
		
		bpa.setQualiferLinesInfo(new QualifierLinesInfoStruct(m_state, this, bpa, combinationCount.getCombinationCount(), comboToUse, criteriaId, targetQuantity));
		// Occurrences depend on When_To_Apply; see getCombinationTimesToApply.
		bpa.setTimesToApply(getCombinationTimesToApply(action, targetCount, itemCombinationCount));
		boolean isFixedPriceRule = bpa.isFixedPrice();
        bpa.setShouldSortByQuanity(getState());
		// The fixed-price flag is read before registration so addAction and the caller both see
		// the same value.
		addAction(bpa, item, isFixedPriceRule);
		return isFixedPriceRule;
	}

    /**
     * Example: 4 combinations give 1 for SINGLE_ITEM and 0 combinations give 0; ALL ignores
     * combinations and uses the cart count of the target SKU, and every other mode uses the scaled
     * combination count.
     */
    private double getCombinationTimesToApply(BasePricingAction action, double targetCount, double itemCombinationCount) {
		if (YFCCommon.equals("SINGLE_ITEM", action.getRuleAction().getWhen_To_Apply())) {
			return YFCDoubleUtils.min(itemCombinationCount, 1); // applied at most once
		} else if (YFCCommon.equals("ALL", action.getRuleAction().getWhen_To_Apply())) {
			return targetCount; // Number of occurrences is set to the target item count
		}
		return itemCombinationCount; // For Each combination and Specific Number rules
	}

    /**
     * With mix-and-match, the trigger's criteria remainder filter is attached; without it, the
     * remainder quantity is set directly, except for high or low priced targets, which get the
     * rule-wide discountable quantity filter instead.
     */
    private void updateActionRemainderAdjustmentQty(BasePricingAction action, Map<ItemUOMStruct, TriggerItemComboCountStructData> itemComboCountStructMap, ItemUOMStruct item, MultiLineBasePricingAction bpa, Double dRemQty,
            TargetLimitAdjustmentFilter totalRuleDiscountableQtyFilter) {
        if (YFCCommon.equals("Y", m_dbRule.getEnable_Mix_N_Match_Items())) {
			if (YFCCommon.equals("Y", action.getRuleAction().getApply_Adjustment_To_Remainder()) && itemComboCountStructMap != null && itemComboCountStructMap.get(item) != null) {
				TriggerItemComboCountStructData trigItemComboCnt = itemComboCountStructMap.get(item);
				bpa.setTriggerCrieriaMixNMatchFilter(trigItemComboCnt.getCriteriaRemainderQtyFilter());
			}
		} else {
			if (dRemQty != null && YFCCommon.equals("Y", action.getRuleAction().getApply_Adjustment_To_Remainder())) {
				if (!YFCCommon.equals("HIGH_PRICED_ITEM", action.getRuleAction().getTarget_Item_Determination_Rule()) && !YFCCommon.equals("LOW_PRICED_ITEM", action.getRuleAction().getTarget_Item_Determination_Rule())) {
					bpa.setActionRemainderAdjustmentQty(dRemQty);
				} else {
					bpa.setTriggerCrieriaMixNMatchFilter(totalRuleDiscountableQtyFilter);
				}
			}
		}
    }
    
    private Double getTargetQuantity() {
		return QualifierLinesInfoStruct.getTargetQuantity(m_dbRule);
	}

    /**
     * Null unless the remainder flag is Y and the item has per-trigger data, so non-trigger
     * targets get no remainder quantity.
     */
    private Double getRemainderAdjustmentQty(BasePricingAction action, ItemUOMStruct item, Map<ItemUOMStruct, TriggerItemComboCountStructData> itemComboCountStructMap) {
        if( YFCCommon.equals("Y", action.getRuleAction().getApply_Adjustment_To_Remainder()) && itemComboCountStructMap != null && itemComboCountStructMap.get(item) != null) {
			TriggerItemComboCountStructData trigItemComboCnt = itemComboCountStructMap.get(item);
			return trigItemComboCnt.getDiscountableQty();
		}
		return null;
    }
    
	/**
	 * Overridable hook so subclasses can change how the count is read from a solution.
	 */
	protected double getCombinationCount(ComboCountSolution combinationCount) {
		return combinationCount.getCombinationCount();
	}
	
	/**
	 * Collects violation references from every criteria of the solution and asks the coupon
	 * overrides whether the rule may still apply.
	 */
	private boolean considerOverridesForCombinationRule(ComboCountSolution countSolution) {

		IPricingState pricingState = (IPricingState) m_state;
		YFSContext oCtx = super.getDBContext();
		YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();

		List<String> violationReferences = new ArrayList<String>();

		for (RuleCriteriaState criteriaState : countSolution.getCriteriaList()) {
			violationReferences.addAll(getReferencesForRuleCriteriaState(criteriaState));
		}

		return overridesEntity.checkOverridesCouponItemQty(pricingState.getPriceable(), oCtx, m_dbRule, violationReferences);
	}

    /**
     * Marks each priced line whose item and UOM pair is in the trigger and target list as a
     * related line; other lines are left as they are.
     */
    @Override
    protected void applyLinesFilter() {

		List<ItemUOMStruct> triggerAndTargetItemList = getTriggerAndTargetItemList();
        // apply the related item justification
        IPricingState state = (IPricingState)m_state;
        IYPMPriceableEntity priceable = state.getPriceable();

        List<YPMPricedOrderLineImpl> pricedLineList = priceable.getPricedEntity().getPricedLineList();

       
        for (Iterator<YPMPricedOrderLineImpl> jiter = pricedLineList.iterator(); jiter.hasNext();) {

            YPMPricedOrderLineImpl pricedLine = jiter.next();
            ItemUOMStruct pricedLineItemUOM = new ItemUOMStruct(pricedLine.getItem_Id(),pricedLine.getUom());
            if(triggerAndTargetItemList.contains(pricedLineItemUOM)) {

                pricedLine.setIsRelatedLine(true);
            }
        }
    }

    /**
     * Solves the combinations again; only when the count is positive are target items, then
     * trigger items, appended if their SKU count is positive.
     */
    private List<ItemUOMStruct> getTriggerAndTargetItemList() {
    	Double combinationCount = getCombinationCount();
    	if(combinationCount>0) {
    		for (Iterator<ItemUOMStruct> iter = m_targetItems.iterator(); iter.hasNext();) {
                ItemUOMStruct targetItemStruct = iter.next();
                Double occurences = getSKUCount(targetItemStruct);
                if(occurences !=null && occurences>0)
                	triggerAndTargetItemList.add(targetItemStruct);
            }

            for (Iterator<ItemUOMStruct> iter = m_triggerItems.iterator(); iter.hasNext();) {
                ItemUOMStruct triggerItemStruct = iter.next();
                Double occurences = getSKUCount(triggerItemStruct);
                if(occurences !=null && occurences>0)
                	triggerAndTargetItemList.add(triggerItemStruct);
            }
    	}
        return triggerAndTargetItemList;
    }

    /**
     * Runs the full combination solve, including coupon overrides, on every call.
     */
    protected Double getCombinationCount() {
		return getCombinationSolution().getCombinationCount();
	
    }
    
    /**
     * Builds a new CombinationCountUtil per call; for coupon rules a zero or negative count is
     * raised to exactly 1 when the overrides accept the criteria violations.
     */
    protected ComboCountSolution getCombinationSolution() {

		CombinationCountUtil comboCountUtil = new CombinationCountUtil(this, m_state);

		ComboCountSolution countSolution = getCombinationCountSolution(comboCountUtil);

		if (m_dbRule.isCouponRule()) {
			if (countSolution != null && countSolution.getCombinationCount() <= 0d) {
				if (considerOverridesForCombinationRule(countSolution)) {
					countSolution.setCombinationCount(1d);
				}
			}
		}

		return countSolution;
	}
    
	/**
	 * Counts combinations over the target items using the rule's target association flag; the
	 * timer is closed in finally so it ends even when counting throws.
	 */
	protected ComboCountSolution getTargetCombinationSolution() {
		_cat.beginTimer("getTargetCombinationSolution");
		try {
			boolean associateTargetCategoryAttribute = YFCCommon.equals(m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Target(), "Y");
			CombinationCountUtil comboCountUtil = new CombinationCountUtil(this, m_state);
			return comboCountUtil.getCombinationCount(true, associateTargetCategoryAttribute, false, m_targetItems, true, true);
		} finally {
			_cat.endTimer("getTargetCombinationSolution");
		}
	}
    

    /**
     * Cart count of the SKU as computed by YPMUtils for this database rule and state.
     */
    protected Double getSKUCount(ItemUOMStruct itemStruct) {
    	return YPMUtils.getSKUCount(itemStruct,
    			m_dbRule, m_state);
    }


    /**
     * Depends only on the filtered target set being non-empty.
     */
    @Override
	public boolean isRuleTargetPresent() {
        if( m_targetItems.size()==0  )
             return false;
        else
             return true;

    }

    /**
     * Targets pass through aggregated category and attribute inclusion, item inclusion, aggregated
     * exclusion, item exclusion, global exclusion, price list exclusion and finally the
     * same-or-lowest-price-than-triggers filter, in that list order.
     */
    @Override
	protected BasePricingRule.FilterInitializer getTargetInitializer() {

		return new BasePricingRule.FilterInitializer() {

			@Override
			public List<IFilter> getFilters(YPM_Pricing_Rule m_dbRule, IPricingState m_state) {

				List<IFilter> oTargetFilter = new ArrayList<IFilter>();

				boolean sAssoInclusionTarget = YFCCommon.equals( m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Target(),
                "Y");

				AggregatedAdditionFilter aggregatedInclusionFilter = new AggregatedAdditionFilter(sAssoInclusionTarget);
				aggregatedInclusionFilter.addFilter(new TargetItemCategoryInclusionFilter(m_dbRule, m_state));
				aggregatedInclusionFilter.addFilter(new TargetItemAttributeInclusionFilter(m_dbRule, m_state));
				
				oTargetFilter.add(aggregatedInclusionFilter);
				oTargetFilter.add(new TargetItemInclusionFilter(m_dbRule, m_state));

				// The flag variable is reused: the exclusion aggregate follows the rule's target
				// exclusion association setting, not the inclusion one.
				sAssoInclusionTarget = YFCCommon.equals( m_dbRule.getAssociate_Exclusion_Category_Attribute_For_Target(),"Y");
				AggregatedDeletionFilter aggregatedExclusionFilter = new AggregatedDeletionFilter(sAssoInclusionTarget);
				aggregatedExclusionFilter.addFilter(new TargetItemCategoryExclusionFilter(m_dbRule, m_state));
				aggregatedExclusionFilter.addFilter(new TargetItemAttributeExclusionFilter(m_dbRule, m_state));

				oTargetFilter.add(aggregatedExclusionFilter);
				oTargetFilter.add(new TargetItemExclusionFilter(m_dbRule, m_state));
				oTargetFilter.add(new TargetGlobalExclusionFilter(m_dbRule, m_state));
				oTargetFilter.add(new PricelistExclusionFilter(m_dbRule, m_state));
				oTargetFilter.add(new SameOrLowestPriceThanTriggersFilter(m_dbRule, m_state));
				
				return oTargetFilter;
			}

		};

	}

    /**
     * Triggers get the same inclusion and exclusion layout as targets, without the price list and
     * trigger-price filters.
     */
    @Override
	protected BasePricingRule.FilterInitializer getTriggerInitializer() {
		return new BasePricingRule.FilterInitializer() {

			@Override
			public List<IFilter> getFilters(YPM_Pricing_Rule m_dbRule, IPricingState m_state) {

				List<IFilter> oTriggerFilter = new ArrayList<IFilter>();

				boolean sAssoInclusionTrigger = YFCCommon.equals(m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Trigger(),"Y");

				AggregatedAdditionFilter aggregatedInclusionFilter = new AggregatedAdditionFilter(sAssoInclusionTrigger);
				aggregatedInclusionFilter.addFilter(new TriggerItemCategoryInclusionFilter(m_dbRule, m_state));
				aggregatedInclusionFilter.addFilter(new TriggerItemAttributeInclusionFilter(m_dbRule, m_state));
				
				oTriggerFilter.add(aggregatedInclusionFilter);
				oTriggerFilter.add(new TriggerItemInclusionFilter(m_dbRule, m_state));

				sAssoInclusionTrigger = YFCCommon.equals(m_dbRule.getAssociate_Exclusion_Category_Attribute_For_Trigger(),"Y");
				AggregatedDeletionFilter aggregatedExclusionFilter = new AggregatedDeletionFilter(sAssoInclusionTrigger);
				aggregatedExclusionFilter.addFilter(new TriggerItemCategoryExclusionFilter(m_dbRule, m_state));
				aggregatedExclusionFilter.addFilter(new TriggerItemAttributeExclusionFilter(m_dbRule, m_state));
				
				oTriggerFilter.add(aggregatedExclusionFilter);
				oTriggerFilter.add(new TriggerItemExclusionFilter(m_dbRule, m_state));
				oTriggerFilter.add(new TriggerGlobalExclusionFilter(m_dbRule, m_state));
				return oTriggerFilter;
			}

		};
	}
	
	/**
	 * Returns an empty map when there are no trigger items; otherwise one entry per trigger, keyed
	 * by item and UOM.
	 */
	private Map<ItemUOMStruct, TriggerItemComboCountStructData> getTriggerItemComboCountStructMap(Set<ItemUOMStruct> mTriggerItems, ComboCountSolution combinationCountSolution, BasePricingAction action, TargetLimitAdjustmentFilter totalRuleDiscountableQtyFilter) {
		Map<ItemUOMStruct, TriggerItemComboCountStructData> itemComboCountStructMap = new HashMap<ItemUOMStruct, TriggerItemComboCountStructData>();
		if (!YFCCommon.isVoid(mTriggerItems) && mTriggerItems.size() > 0) {
			boolean mixNmatchEnabled = YFCCommon.equals("Y", m_dbRule.getEnable_Mix_N_Match_Items());
			boolean applyAdjToRemainder = YFCCommon.equals("Y", action.getRuleAction().getApply_Adjustment_To_Remainder());
			if (!mixNmatchEnabled) {
                // Without mix-and-match each trigger is sized from its own price and the solution,
                // and the discountable quantities are summed into the rule-wide filter; for
                // example 2 and 3 give 5.
                double totalDiscountableQuantity = 0d;
                for (ItemUOMStruct item : mTriggerItems) {
                    TriggerItemComboCountStructData triggerItem = new TriggerItemComboCountStructData(item, getSKUPrice(item), combinationCountSolution, getTargetQuantity(), applyAdjToRemainder);
                    totalDiscountableQuantity += triggerItem.getDiscountableQty();
                    itemComboCountStructMap.put(item, triggerItem);
                }
                totalRuleDiscountableQtyFilter.setInitialQuantity(totalDiscountableQuantity);
			} else {
				// Map of Items and corresponding Lines
				Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>) getString("cart","itemLineIndexMap").getProperty().getValue();
				
				// Iterate through each criteria and sort its items by unit price
				for (RuleCriteriaState iPropState : combinationCountSolution.getCriteriaList()) {
					
					// The TreeMap keeps each criteria's items in ItemUOMPriceStruct order; items
					// without cart lines are skipped.
					Map<ItemUOMPriceStruct, ItemBeanState> sortedItemBeamMap = new TreeMap<ItemUOMPriceStruct, ItemBeanState>();
					Iterator<ItemBeanState> itemStateIter = iPropState.iterator();
					while (itemStateIter.hasNext()) {
						ItemBeanState itemState = itemStateIter.next();
						ItemUOMStruct criteriaItem = new ItemUOMStruct(itemState.getItemId(), itemState.getUom());
						List<String> itemIndexes = itemLineIndexMap.get(criteriaItem);
						if (YFCCommon.isVoid(itemIndexes)) {
							continue;
						}
						// The unit price comes from the first cart line of the item only.
						IStateEntry ret = m_state.getStateEntry("line[" + itemIndexes.get(0) + "]", "unitPrice");
						ItemUOMPriceStruct line = new ItemUOMPriceStruct(criteriaItem, ret.getProperty().doubleValue(), false, 1, itemIndexes);
						sortedItemBeamMap.put(line, itemState);
					}
					
					
                    // One remainder filter per criteria, shared by all its items, so their
                    // remainder adjustments draw from a single limit.
                    TargetLimitAdjustmentFilter criteriaRemainderQtyFlr = new TargetLimitAdjustmentFilter(Double.MAX_VALUE);
					double carryOver = 0d;
                    boolean isFirst = true;
					for (Map.Entry<ItemUOMPriceStruct, ItemBeanState> entry : sortedItemBeamMap.entrySet()) {
						// Each item gets the quantity left over by the previous item in sorted
						// order, starting from 0, and only the first item is flagged as first.
						TriggerItemComboCountStructData triggerItem = new TriggerItemComboCountStructData(entry.getKey(), iPropState, entry.getValue(), carryOver, criteriaRemainderQtyFlr, getTargetQuantity(), applyAdjToRemainder, isFirst);
						isFirst = false;
						carryOver = triggerItem.getRemainingQtyFromItem();
						itemComboCountStructMap.put(entry.getKey().getItemUOMStruct(), triggerItem);
					}
				}
			}
		}
		return itemComboCountStructMap;
	}

	/**
	 * Wraps the target with its SKU price and a one-entry index list holding an empty string, then
	 * keeps only the non-null filters each trigger returns for it.
	 */
	private List<IQuantityAdjustmentFilter> getTriggerQuantityFiltersList(ItemUOMStruct itemStruct, Collection<TriggerItemComboCountStructData> triggerItems, BasePricingAction action, ComboCountSolution combinationCount) {
		List<String> indexList = new ArrayList<String>(1);
		indexList.add("");
		ItemUOMPriceStruct targetItemUOM_Price = new ItemUOMPriceStruct(itemStruct, getSKUPrice(itemStruct), false, 0, indexList);
		List<IQuantityAdjustmentFilter> triggerQuantityFiltersList = new ArrayList<IQuantityAdjustmentFilter>();
		for (TriggerItemComboCountStructData triggerItemComboCountStruct : triggerItems) {

			IQuantityAdjustmentFilter triggerQuantityFilter = triggerItemComboCountStruct.getTriggerQuantityLimitFilter(targetItemUOM_Price);
			if (triggerQuantityFilter != null) {
				triggerQuantityFiltersList.add(triggerQuantityFilter);
			}
		}
		return triggerQuantityFiltersList;
	}
	
	/**
	 * The action of the first tier decides the solver: a trigger minimum unit price qualifier uses
	 * the minimum qualifying amount solver, all others the standard count.
	 */
	private ComboCountSolution getCombinationCountSolution(CombinationCountUtil comboCountUtil) {
		BasePricingAction action = m_quantityTiers.isEmpty() ? null : (BasePricingAction) m_quantityTiers.get(0).getAction();
		if (YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_UNIT_PRICE, action.getRuleAction().getQualifier_Amount_Type())) {
			return getComboSolutionForMinQualifyAmount(m_quantityTiers, comboCountUtil, m_andCombinations, associateTriggerCategoryAttribute, true, m_triggerItems);
		}
		return comboCountUtil.getCombinationCount(m_andCombinations, associateTriggerCategoryAttribute, true, m_triggerItems);
	}

	/**
	 * When the base tier check fails, a mix-and-match trigger item can still qualify: its criteria
	 * total quantity must reach the tier quantity, or a positive remainder quantity passes; for
	 * example a total of 4 against a tier of 5 fails unless dRemQty is above 0.
	 */
	private boolean isValidActionTier(TieredQuantityActions tqa, ItemUOMStruct itemStruct, Double targetSKUCount, Double actionTierQty, Double extendedQualifierAmount, Map<ItemUOMStruct, TriggerItemComboCountStructData> itemComboCountStructMap, Double dRemQty) {
		boolean isValidAction = isValidActionTier(tqa, itemStruct, targetSKUCount, actionTierQty, extendedQualifierAmount);
		if (isValidAction) {
			return true;
		}
		if (!YFCCommon.isVoid(itemComboCountStructMap)
				&& !YFCCommon.isVoid(itemComboCountStructMap.get(itemStruct))
				&& YFCCommon.equals("Y", m_dbRule.getEnable_Mix_N_Match_Items())) {
			BasePricingAction action = (BasePricingAction) tqa.getAction();
			TriggerItemComboCountStructData itemComboCountStruct = itemComboCountStructMap.get(itemStruct);
			// A missing qualifier amount is treated as 1.
			Double actionQualifyierAmount = YFCCommon.isVoid(action.getRuleAction().getQualifier_Amount())?1:action.getRuleAction().getQualifier_Amount().doubleValue();
			if (!YFCCommon.isVoid(extendedQualifierAmount)) {
				isValidAction = YFCDoubleUtils.greaterThanEqualTo(extendedQualifierAmount, actionQualifyierAmount);
			} else if (!YFCCommon.isVoid(itemStruct)) {
				if (YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE, action.getRuleAction().getQualifier_Amount_Type())) {
					isValidAction = YFCDoubleUtils.greaterThanEqualTo(getSKUPrice(itemStruct), actionQualifyierAmount);
				}
			}
			targetSKUCount = itemComboCountStruct.getCriteriaTotalQty();
			isValidAction = YFCDoubleUtils.greaterThanEqualTo(targetSKUCount, actionTierQty) || (dRemQty!=null && dRemQty > 0);
		}
		return isValidAction;
	}

	/**
	 * Each criteria yields one struct holding its condition quantity and a reference filter sized
	 * from it and the combination count; every item of that criteria with a positive quantity maps
	 * to the same struct.
	 */
	private Map<ItemUOMStruct, TargetItemComboCountStruct> getTargetReferenceMappings(double comboCount, ComboCountSolution solution) {
		Map<ItemUOMStruct, TargetItemComboCountStruct> itemRefMap = new HashMap<ItemUOMStruct, TargetItemComboCountStruct>(m_targetItems.size());
		for (RuleCriteriaState iPropState : solution.getCriteriaList()) {
			ReferenceLimitFilter refFilter = getReferenceLimitFilter(iPropState.getConditionQty(), comboCount);
			TargetItemComboCountStruct targetInfo = new TargetItemComboCountStruct(iPropState.getConditionQty(), refFilter);
			Iterator<ItemBeanState> itemIter = iPropState.iterator();
			while (itemIter.hasNext()) {
				ItemBeanState itemBean = itemIter.next();
				// Items with no quantity in this criteria are not mapped, so an item is only
				// reachable through a criteria that counted it.
				if (itemBean.getQty() <= 0) {
					continue;
				}
				ItemUOMStruct item = new ItemUOMStruct(itemBean.getItemId(), itemBean.getUom());
				itemRefMap.put(item, targetInfo);
			}
		}
		return itemRefMap;
	}
}
