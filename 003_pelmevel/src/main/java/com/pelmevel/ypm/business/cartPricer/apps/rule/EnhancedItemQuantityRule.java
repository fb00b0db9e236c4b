/*
 * Tiered quantity pricing rule. For each target item it finds the cart lines that carry that item
 * and skips lines that are price-locked, manually adjusted when the rule ignores those, or free
 * gifts. For each remaining line it picks the highest-indexed tier that isValidActionTier accepts,
 * clones that tier's action for the line and adds it to the rule. The same walk in filter mode
 * instead collects matching items into targetItemList, which applyLinesFilter uses to mark priced
 * lines as related. A rejected-rule record is added when targets are missing or no action results.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.filter.AggregatedAdditionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.AggregatedDeletionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.PricelistExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetGlobalExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemAttributeExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemAttributeInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemCategoryExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemCategoryInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemExclusionFilter;
import com.pelmevel.ypm.business.cartPricer.apps.filter.TargetItemInclusionFilter;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EnhancedItemQuantityRule extends BasePricingRule {
	private static final YFCLogCategory _cat = YFCLogCategory
			.instance(EnhancedItemQuantityRule.class);
	/**
	 * Quantity tiers in the order the caller supplies them. They are scanned from the last index
	 * back to index 0, and index 0's action also serves as the reference for the qualifier amount.
	 */
	protected List<TieredQuantityActions> m_quantityTiers = null;

	/**
	 * Filled only in filter mode. An item is appended once for every line and valid tier it
	 * matches, so the list can hold duplicates.
	 */
	private List<ItemUOMStruct> targetItemList = new ArrayList<ItemUOMStruct>();

	public EnhancedItemQuantityRule(YFSContext oCtx, YPM_Pricing_Rule dbRule,
			List<TieredQuantityActions> actionList, YTimestamp pricingDate) {
		super(dbRule, oCtx);
		m_quantityTiers = actionList;
		super.setPricingDate(pricingDate);
	}

	protected boolean isRuleTriggerAndTargetConditionSatisfied() {
		if (!isCustomRule) {
			// A missing or empty target list fails the rule and, when the priceable asks for it,
			// records YPM_NO_VALID_TARGETS. With targets present, the result depends on the
			// exclusivity processor's cumulative qualifying amount check; custom rules skip only
			// the target test.
			if (!b_targetItemDefined || m_targetItems.size() == 0)
			{
				if (((IPricingState) m_state).getPriceable()
						.doRejectedRuleProcessing()) {
					RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(
							getPricingCartRule());
					rejectedRule.setStatusMsgCode("YPM_NO_VALID_TARGETS");
					((IPricingState) m_state).getPriceable()
							.addRejectedPricingRule(rejectedRule);
				}
				return (false); // Rule Target cant be zero
			}
		}
		return ((YPMRuleEngineState) m_state).getExclusivityProcessor()
				.meetsCumulativeQualifyingAmount(this);
	}

	public String getRuleName() {
		return ("ItemQuantityRule");
	}

	public ArrayList<IAction> getRuleActions() {
		// Actions are rebuilt on each call: the list is cleared, actions are regenerated per line
		// in action mode, and flagLastAction then marks the final one.
		clearActions();
		filterActionsOrOrderLines(true);
		flagLastAction();

		return (getActions());
	}

	private void filterActionsOrOrderLines(boolean filterActions) {
		// Maps each item and unit of measure to the index strings of the cart lines that carry it;
		// these build paths such as line[2] below.
		Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>) getString(
				"cart", "itemLineIndexMap").getProperty()
				.getValue();
		
		// Taken from the first cloned action in this pass and then given to every later clone, so
		// all actions built here share one discount adjustment filter.
		IDiscountAdjustmentFilter discountFilter = null; 

		// Computed once for the whole cart and passed to every tier test.
		Double extendedQualifierAmount = getTotalExtendedQualifierAmount(itemLineIndexMap);

		for (ItemUOMStruct oItemStruct : m_targetItems) {

			List<String> lineIndexList = itemLineIndexMap.get(oItemStruct);
			if (YFCCommon.isVoid(lineIndexList)) {
				continue;
			}
			// Collating the max actions per item per quantity tier
			HashMap<Double, MultiLineBasePricingAction> qtyXActions = new HashMap<Double, MultiLineBasePricingAction>();
			Iterator<String> iter = lineIndexList.iterator();
			while (iter.hasNext()) {
				String lineIndex = (String) iter.next();

				if (skipProcessingLine(lineIndex))
					continue;
				String sPath = "line[" + lineIndex + "]";
				Double dQty = getQuantityForLine(sPath);

				// Tiers are tried from the last index down, and in action mode the break makes the
				// first accepted tier win. With tier quantity 2 at index 0 and 5 at index 1, a
				// line of 6 is tested against index 1 first and, if accepted, never reaches index
				// 0.
				for (int i = (m_quantityTiers.size() - 1); i >= 0; i--) {
					TieredQuantityActions tqa = (TieredQuantityActions) m_quantityTiers
							.get(i);
					if (isValidActionTier(tqa, oItemStruct, dQty,
							tqa.getQuantity(), extendedQualifierAmount)) {
						if (filterActions) {
							MultiLineBasePricingAction bpa = null;
							if (bpa == null) {
								bpa = (MultiLineBasePricingAction) tqa
										.getAction();
								// The tier's action is a template shared by every line and item,
								// so each line gets its own clone before line indexes and
								// qualifier info are attached.
								bpa = (MultiLineBasePricingAction) bpa.clone();
								if (discountFilter ==null) {
									discountFilter = bpa.getDiscountAdjustmentFilter();
								}
								bpa.setDiscountAdjustmentFilter(discountFilter);
								bpa.setQualiferLinesInfo(new QualifierLinesInfoStruct(m_state, this, bpa));
								qtyXActions.put(tqa.getQuantity(), bpa);
								addRuleAction(oItemStruct, bpa);
							}
							// The line's price-type unit weights and total line weight are
							// computed here and stored with the line index on the action.
							YPMPriceTypeUtils.PriceTypeLineStruct ptls = createPriceTypeLineStruct(
									(YPMRuleEngineState) getState(), sPath,
									lineIndex, oItemStruct);
							bpa.addLineIndex(getState(), lineIndex,
									ptls.getPriceTypeToUnitWeight(),
									ptls.getTotalLineWeight());
							break; // taking the max/best discount for that
									// item, when multiple actions exist.
						} else {
							targetItemList.add(oItemStruct);
						}
					}
				} // End for all quantity tiers per item per line
			}// End for all lines of the item

		}// End for distinct items
		// When the rule's action list is empty after the walk and the priceable asks for
		// rejected-rule processing, a YPM_INSUFFICIENT_QUANTITY record is added.
		if (getActions().isEmpty()) {
			if (((IPricingState) m_state).getPriceable()
					.doRejectedRuleProcessing()) {
				RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(
						getPricingCartRule());
				rejectedRule.setStatusMsgCode("YPM_INSUFFICIENT_QUANTITY");
				((IPricingState) m_state).getPriceable()
						.addRejectedPricingRule(rejectedRule);
			}
		}
	}
	private void addRuleAction(ItemUOMStruct oItemStruct,
			MultiLineBasePricingAction bpa) {
		// The first action is always added directly. Later ones are wrapped in DeferredAction when
		// the target is the highest- or lowest-priced item; otherwise they are added as they are.
		if (!m_ruleAction.isEmpty() && isTargetHighestOrLowestPrice()) {
			addAction(new DeferredAction(bpa), oItemStruct);
		}
		else {
			addAction(bpa, oItemStruct);
		}
	}

	private Double getTotalExtendedQualifierAmount(
			Map<ItemUOMStruct, List<String>> itemLineIndexMap) {
		// Passes the first tier's action as the reference for the base class's qualifier amount
		// total, or null when there are no tiers.
		BasePricingAction action = null;
		if (!m_quantityTiers.isEmpty())
			action = (BasePricingAction) m_quantityTiers.get(0).getAction();
		return getTotalExtendedQualifierAmount(itemLineIndexMap, action);
	}

	/**
	 * Marks priced lines whose item and unit of measure match a target item
	 * of this rule as related lines.
	 */
	protected void applyLinesFilter() {
		IPricingState state = (IPricingState) m_state;
		IYPMPriceableEntity priceable = state.getPriceable();
		// Runs the line walk in filter mode first, so targetItemList holds the target items that
		// have an accepted tier.
		filterActionsOrOrderLines(false);
		List<YPMPricedOrderLineImpl> pricedLineList = priceable
				.getPricedEntity().getPricedLineList();
		for (Iterator<YPMPricedOrderLineImpl> jiter = pricedLineList.iterator(); jiter
				.hasNext();) {
			YPMPricedOrderLineImpl pricedLine = jiter.next();

			// A priced line matches when contains finds, in targetItemList, the item and
			// unit-of-measure pair built from that line.
			ItemUOMStruct pricedLineItemUOM = new ItemUOMStruct(pricedLine
					.getItem_Id(), pricedLine.getUom());

			if (targetItemList.contains(pricedLineItemUOM)) {
				pricedLine.setIsRelatedLine(true);
			}			
		}
	}

	protected Double getQuantityForLine(String sLinePath) {
		return (Double) getNumeric(sLinePath, "quantity").getProperty()
				.getValue();
	}

	public boolean isRuleTargetPresent() {
		if (m_targetItems.size() == 0)
			return (false);
		else
			return (true);
	}

	protected BasePricingRule.FilterInitializer getTargetInitializer() {
		return new BasePricingRule.FilterInitializer() {
			public List<IFilter> getFilters(YPM_Pricing_Rule m_dbRule,
					IPricingState m_state) {
				// Filters are added in a fixed order: category and attribute inclusion as one
				// group, item inclusion, category and attribute exclusion as one group, item
				// exclusion, global exclusion except for SHIPPING rules, and pricelist exclusion
				// last.
				List<IFilter> oTargetFilter = new ArrayList<IFilter>();
				boolean sAssoInclusionTarget = YFCCommon.equals(m_dbRule
						.getAssociate_Inclusion_Category_Attribute_For_Target(),
						"Y");
				AggregatedAdditionFilter aggregatedInclusionFilter = new AggregatedAdditionFilter(
						sAssoInclusionTarget);
				aggregatedInclusionFilter
						.addFilter(new TargetItemCategoryInclusionFilter(
								m_dbRule, m_state));
				aggregatedInclusionFilter
						.addFilter(new TargetItemAttributeInclusionFilter(
								m_dbRule, m_state));

				oTargetFilter.add(aggregatedInclusionFilter);
				oTargetFilter.add(new TargetItemInclusionFilter(m_dbRule,
						m_state));

				sAssoInclusionTarget = YFCCommon.equals(m_dbRule
						.getAssociate_Exclusion_Category_Attribute_For_Target(),
						"Y");
				AggregatedDeletionFilter aggregatedExclusionFilter = new AggregatedDeletionFilter(
						sAssoInclusionTarget);
				aggregatedExclusionFilter
						.addFilter(new TargetItemCategoryExclusionFilter(
								m_dbRule, m_state));
				aggregatedExclusionFilter
						.addFilter(new TargetItemAttributeExclusionFilter(
								m_dbRule, m_state));

				oTargetFilter.add(aggregatedExclusionFilter);
				oTargetFilter.add(new TargetItemExclusionFilter(m_dbRule,
						m_state));
				
				//Skip the global exclusion filter for shipping rules.
				if (!"SHIPPING".equals(m_dbRule.getRule_Category())) {
					oTargetFilter
							.add(new TargetGlobalExclusionFilter(
									m_dbRule, m_state));
				}

				// Exclusion
				oTargetFilter
						.add(new PricelistExclusionFilter(m_dbRule, m_state));

				return (oTargetFilter);
			}
		};
	}
	protected boolean ignoreRuleOnManualAdjustment(String lineIndex) {
		boolean ignoreRuleOnManualAdjustment = false;
		// Both conditions must hold: the rule must be set to ignore manual adjustments, and the
		// line must carry one.
		if (m_dbRule.ignoreRuleOnManualAdjustment() && ((YPMRuleEngineState)getState()).hasAnyManualAdjustment(lineIndex)) {
			ignoreRuleOnManualAdjustment = true;
		}
		return ignoreRuleOnManualAdjustment;
	}
	
    protected boolean skipProcessingLine(String index) {
		YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
		String path = "line[" + index+"]";
		// Checks run in order and stop at the first true one: price lock, then manual adjustment,
		// then free gift line.
		return ignoreRuleOnPriceLock(path)
				|| ignoreRuleOnManualAdjustment(index) 
				|| freeGiftUtils.isFreeGiftLine((YPMRuleEngineState) m_state,path);
	}
}
