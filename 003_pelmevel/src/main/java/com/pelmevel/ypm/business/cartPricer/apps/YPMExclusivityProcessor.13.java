package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.negAmnt.NegativeAmountStruct;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rule Engine Exclusivity Processor
 */
@SuppressWarnings({ "rawtypes", "unchecked", "deprecation", "unused" })
public class YPMExclusivityProcessor {

	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);
	/** Item struct standing for the whole cart. */
	protected static final ItemUOMStruct _cartItemStruct = new ItemUOMStruct("__CART123", "__CART123");
	private final YPMRuleEngineState m_state;
	/**
	 * Flag to indicate if rule actions with 0 adjustment needs to be considered.
	 */
	private boolean m_allowZeroAdjRules = false;

	public static enum ExclusivityType {
		/**
		 * The declaration order is significant: sums compare these constants with compareTo, so
		 * reordering them changes which type a sum reports.
		 */
		ALL, RULE_TYPE_ITEM_INST, RULE_TYPE_ITEM, RULE_TYPE_ORDER, ONE_RULE_WITHIN_ID, GLOBAL;
	}

	public static enum Phase {
		/** Phase that processes all item specific rules */
		ITEM(false, true),
		/** Phase that processes all order total rules */
		ORDER_TOTAL(false, false),
		/** Phase that processes all shipping discount rules */
		SHIPPING_DISCOUNT(true, false),
		/** Phase that processes all shipping surcharge rules */
		SHIPPING_SURCHARGE(true, true),

		LINE_SHIPPING_DISCOUNT(true, true);

		private final boolean m_allowsRuleTypeItemExclusivity;
		private final boolean m_isShipping;

		/**
		 * Note the argument order: the shipping flag comes first, then whether rule-type item
		 * exclusivity is allowed.
		 */
		private Phase(boolean isShipping, boolean allowsRuleTypeItemExclusivity) {
			m_isShipping = isShipping;
			m_allowsRuleTypeItemExclusivity = allowsRuleTypeItemExclusivity;
		}

		boolean allowsRuleTypeItemExclusivity() {
			return m_allowsRuleTypeItemExclusivity;
		}

		boolean isShipping() {
			return m_isShipping;
		}
	}

	// --------------------------------------------------------------------------------------

	public class ExclusiveSum {
		private double m_adjustmentTotal = 0.0;
		private ExclusivityType m_type = ExclusivityType.ALL;
		// Keep track of manual rules within sum ..
		private boolean m_hasManualRules = false;
		private boolean m_hasFreeGiftHeaderLevelAdjustment = false;

		/**
		 * Map for fixed price actions, keyed by the items they target.
		 */
		private final Map<Set<ItemUOMStruct>, BasePricingAction> m_fixedPriceMap = new HashMap<Set<ItemUOMStruct>, BasePricingAction>();

		/**
		 * The set of all items that are targeted by fixed price actions.
		 */
		private final Set<ItemUOMStruct> m_fixedPriceItems = new HashSet<ItemUOMStruct>();

		/** mapping of item to the actions added for that item */
		private final Map<ItemUOMStruct, List<IAction>> m_itemActionsMap = new HashMap<ItemUOMStruct, List<IAction>>();
		private final Map<ItemUOMStruct, Set<String>> m_itemIndexMap = new HashMap<ItemUOMStruct, Set<String>>();

		private HashMap<String, Map<String, LineInfo>> m_linePriceMap = new HashMap<String, Map<String, LineInfo>>(1);
		private HashMap<String, Map<String, LineInfo>> m_lineShippingChargeMap = new HashMap<String, Map<String, LineInfo>>(
				1);
		private HashMap<String, Map<String, Set<YPM_Pricing_Rule>>> m_updatedRules = new HashMap<String, Map<String, Set<YPM_Pricing_Rule>>>(
				1);
		private Set<String> m_sumPriceTypes = new HashSet<>(1);

		/* re-calculated Adjustment based on re-allocated rule actions */
		private double m_reCalculatedAdjustmentTotal = 0.0d;
		private double m_reCalculatedUnitAdjustment = 0.0d;

		private Phase m_phase = null;
		private Set<ItemUOMStruct> m_lockedItems = null;

		public String toString() {
			StringBuilder str = new StringBuilder();

			str.append("[");
			str.append("[Type: ").append(m_type).append("]");
			str.append("[Total: ").append(m_adjustmentTotal).append("]");
			str.append("[Manual: ").append(m_hasManualRules).append("]");

			str.append("[Rules: [");
			for (ItemUOMStruct item : m_itemActionsMap.keySet()) {
				for (IAction action : m_itemActionsMap.get(item)) {
					// Every stored action is assumed to be a BasePricingAction.
					BasePricingAction baction = (BasePricingAction) action;
					YPM_Pricing_Rule rule = baction.getRule();
					if (rule != null)
						str.append(rule.getPricing_Rule_Name()).append(" ");

					str.append("adj=").append(baction.getAdjustmentToApply()).append(" ");
					if (baction instanceof MultiLineBasePricingAction) {
						str.append("lineIds=[");
						for (String lineId : ((MultiLineBasePricingAction) baction).getAllLineIndices())
							str.append(lineId).append(" ");
						str.append("], ");

						str.append("childActions=[");
						for (BasePricingAction child : ((MultiLineBasePricingAction) baction).getChildActions())
							str.append(child.getLineId()).append(" ");
						str.append("], ");
					} else {
						str.append("lineIds=[").append(baction.getLineId()).append("], ");
					}
				}
			}
			str.append("]");
			str.append("]");
			return str.toString();
		}

		/**
		 * Constructor. Defaults the exclusive sum to the ALL exclusive type.
		 */
		public ExclusiveSum() {
			this(ExclusivityType.ALL);
		}

		/**
		 * Constructor.
		 * 
		 * @param type the type of exclusivity for this sum. typically derived from one
		 *             of the actions added to it.
		 */
		public ExclusiveSum(ExclusivityType type) {
			m_type = type;
		}

		/**
		 * A sum built from a phase keeps the ALL type until actions raise it, while the type
		 * constructor leaves the phase null.
		 */
		public ExclusiveSum(Phase phase) {
			m_phase = phase;
		}

		public ExclusivityType getType() {
			return m_type;
		}

		public double getAdjustmentTotal() {
			return m_adjustmentTotal;
		}

		public boolean hasManualRules() {
			return m_hasManualRules;
		}

		public double getReCalculatedAdjustmentTotal() {
			return m_reCalculatedAdjustmentTotal;
		}

		public double getReCalculatedUnitAdjustment() {
			return m_reCalculatedUnitAdjustment;
		}

		public Phase getPhase() {
			return m_phase;
		}

		public void setPhase(Phase phase) {
			m_phase = phase;
		}

		// -----------------------------------------------------

		public boolean hasFreeGiftHeaderLevelAdjustment() {
			return m_hasFreeGiftHeaderLevelAdjustment;
		}

		// -----------------------------------------------------

		public void addActions(List<IAction> actions, ItemUOMStruct item) {
			for (IAction action : actions)
				addAction(action, item);
		}

		public void addAction(IAction action, ItemUOMStruct item) {
			addAction(action, false, item);
		}

		private void addAction(IAction action, boolean excludeFixedPrice, ItemUOMStruct item) {
			BasePricingAction bpa = (BasePricingAction) action;
			if (bpa.isFixedOrFlatFee()) {
				if (excludeFixedPrice)
					return;

				// The key is the whole set of targeted items, so a later fixed price action on
				// exactly the same set replaces the earlier one in the map. m_fixedPriceItems
				// keeps every item.
				m_fixedPriceMap.put(bpa.getActionTargetedItems(m_state), bpa);
				m_fixedPriceItems.addAll(bpa.getActionTargetedItems(m_state));
			}

			ExclusivityType type = getExclusivityType(bpa);

			// Exclusivity types compare by their declaration order in ExclusivityType, so the
			// sum's type only ever rises toward GLOBAL and never falls back when a lower-typed
			// action is added.
			if (type.compareTo(m_type) >= 1) {
				m_type = type;
			}

			m_adjustmentTotal += bpa.getAdjustmentToApply();
			m_hasManualRules = bpa.getRule().isManualRule();

			m_hasFreeGiftHeaderLevelAdjustment = m_hasFreeGiftHeaderLevelAdjustment || bpa.isFreeGiftHeaderAction();

			if (item == null) {
				/*
				 * no specific item to add was passed in => order level actions go to the CART
				 * item struct, otherwise add the items targeted by the action
				 */
				if (!bpa.getRule().isItemRule() && (!bpa.isTargetHighestOrLowestPrice() || bpa.isFreeGiftHeaderAction())) {
					ItemUOMStruct targetedItem = _cartItemStruct;
					addItemAction(targetedItem, action);
				}
				else {
					Set<ItemUOMStruct> TargetedItems = bpa.getActionTargetedItems(m_state);
					for (ItemUOMStruct TargetedItem : TargetedItems) {
						addItemAction(TargetedItem, action);
					}
				}

			} else {
				/*
				 * an item was specifically passed in => just add the resolved items and actions
				 */
				addItemAction(item, action);
			}
		}

		public void addChildActionsList(List<IAction> actions) {
			for (IAction action : actions) {
				BasePricingAction bpa = (BasePricingAction) action;
				addChildActions(bpa);
			}
		}

		public void addChildActions(BasePricingAction bpa) {
			if (bpa.isFixedOrFlatFee()) {
				m_fixedPriceMap.put(bpa.getActionTargetedItems(m_state), bpa);
				m_fixedPriceItems.addAll(bpa.getActionTargetedItems(m_state));
			}

			ExclusivityType type = getExclusivityType(bpa);
			if (type.compareTo(m_type) >= 1) {
				m_type = type;
			}

			// the parent's adjustment is not added here; the child actions carry it
			m_hasManualRules = bpa.getRule().isManualRule();
			List<BasePricingAction> childbpa = bpa.getChildActions();
			for (BasePricingAction childaction : childbpa) {
				for (ItemUOMStruct item : childaction.getActionTargetedItems(m_state)) {
					addChildAction(childaction, item);
				}
			}
		}

		private void addChildAction(BasePricingAction bpa, ItemUOMStruct item) {
			// Child actions carry the adjustment, so each one counted here adds to the sum's
			// total.
			m_adjustmentTotal += bpa.getAdjustmentToApply();
			addItemAction(item, bpa);
		}

		private void addItemActions(ItemUOMStruct item, List<IAction> actions) {
			if (!actions.isEmpty()) {
				if (!m_itemActionsMap.containsKey(item)) {
					m_itemActionsMap.put(item, new ArrayList<IAction>());
				}
				m_itemActionsMap.get(item).addAll(actions);
				for (IAction action : actions) {
					updateItemIndexMap(item, action);
				}
			}
		}

		private void addItemAction(ItemUOMStruct item, IAction action) {
			if (action != null) {
				if (!m_itemActionsMap.containsKey(item)) {
					m_itemActionsMap.put(item, new ArrayList<IAction>());
				}
				m_itemActionsMap.get(item).add(action);
				updateItemIndexMap(item, action);
			}
		}

		public Set<String> getItemLineIndex(ItemUOMStruct item) {
			// Returns null for an item that has no actions in this sum.
			return m_itemIndexMap.get(item);
		}

		private void updateItemIndexMap(ItemUOMStruct item, IAction action) {
			if (!m_itemIndexMap.containsKey(item)) {
				m_itemIndexMap.put(item, new HashSet<String>());
			}
			Set<String> indexes = m_itemIndexMap.get(item);
			if (action instanceof MultiLineBasePricingAction) {
				indexes.addAll(((MultiLineBasePricingAction) action).getAllLineIndices());
			} else {
				// Plain actions contribute their single line id, and multi-line actions contribute
				// all of their line indices.
				indexes.add(Integer.toString(((BasePricingAction) action).getLineId()));
			}

			if (((BasePricingAction) action).getRule() != null) {
				m_sumPriceTypes
						.addAll(m_state.getTargetPriceTypeNames(((BasePricingAction) action).getRule()));
			}

		}

		public List<IAction> getItemActions(ItemUOMStruct item) {

			if (m_itemActionsMap.containsKey(item)) {
				return m_itemActionsMap.get(item);
			} else {
				// The empty list is not stored, so adding to it does not change the sum.
				return new ArrayList<>();
			}

		}

		private double getWeightRatio(BasePricingAction bpa, BasePricingAction childbpa) {
			return childbpa.getAdjustmentToApply() / bpa.getAdjustmentToApply();
		}

		public void getReAdjustedAdjustment(ItemUOMStruct item, List<IAction> actions) {
			_cat.beginTimer("getReAdjustedAdjustment");
			try {
				updateAdjustments(item, actions, false);
			} finally {

				_cat.endTimer("getReAdjustedAdjustment");
			}
		}

		private RuleEngineDoubleProperty updateAction(BasePricingAction action,
				Map<String, NegativeAmountStruct> lineAmountMaps, Map<String, HashMap<String, Double>> remainingQtyMap) {
			String priceType = YPMConstants.YPM_DEFAULT_PRICE;

			if (action instanceof BasePriceTypePricingAction)
				priceType = ((BasePriceTypePricingAction) action).getPriceTypeName();

			// Actions without a line id (negative) are not spread over units and get a fresh
			// property from the action.
			if (action.getLineId() >= 0) {
				// Line shipping discount rules adjust the shipping charge amounts, and all other
				// rules adjust the extended price.
				Map<String, LineInfo> lineAmountMap = Phase.LINE_SHIPPING_DISCOUNT
						.equals(YPMExclusivityProcessor.getRulePhase(action.getRule()))
								? lineAmountMaps.get("ShippingCharge").getLineAmountMap(priceType)
								: lineAmountMaps.get("extendedPrice").getLineAmountMap(priceType);

				double timesApplied = action.getAdjustedQuantity();
				double remainingAdj = action.getAdjustmentToApply();

				String lineId = Integer.toString(action.getLineId());
				LineInfo obj = lineAmountMap.get(lineId);

				double origUnitPrice = YPMPriceTypeUtils
						.getUnitWeight(m_state, "line[" + lineId + "]", lineId, priceType, null).doubleValue();
				RuleEngineDoubleProperty totalLineAdj = action.getDoubleProperty(m_state);
				double actionAdjustment = action.getRuleAction().getAdjustment();

				// Fixed or flat fee adjustments are spread evenly over the applied quantity.
				if (action.isFixedOrFlatFee()) {
					// A fixed price or flat fee is spread evenly over the applied quantity. A
					// remaining -10 over 4 applications gives -2.5 per unit.
					actionAdjustment = (remainingAdj / timesApplied);
				}

				int startingQty = 0;
				boolean isItemInst = getBasePricingRule(action.getRule())
						.getExclusivityType() == ExclusivityType.RULE_TYPE_ITEM_INST;

				// For item-instance exclusivity, earlier actions may already have used some units
				// of this line and price type. With 5 units and 2 left, adjustment starts at unit
				// index 3.
				if (isItemInst && remainingQtyMap != null && remainingQtyMap.containsKey(lineId)
						&& remainingQtyMap.get(lineId).containsKey(priceType)) {
					startingQty = obj.getQuantity() - remainingQtyMap.get(lineId).get(priceType).intValue();
				}
				for (int i = startingQty; i < obj.getQuantity(); i++) {
					RuleEngineDoubleProperty adj = action.getDoubleProperty(m_state);

					double unitprice = obj.getUnitAmount(i);
					if ("PERCENT".equals(action.getRuleAction().getAdjustment_Type())) {
						// Percent adjustments are stored as whole percentages. A unit price of 20
						// with -10 gives -2.
						adj.add(unitprice * actionAdjustment * 0.01);
					} else if (!action.getRuleAction().getPricingRule().allowAdjustmentGreaterThanUnitPrice()
							&& YSCDoubleUtils.greaterThan(Math.abs(actionAdjustment), origUnitPrice)) {
						adj.add(-1 * origUnitPrice);
					} else {
						adj.add(actionAdjustment);
					}

					// The per-unit amount never exceeds what is left of the action's total. With
					// -3 remaining and -5 computed, the unit gets -3.
					if (Math.abs(adj.doubleValue()) > Math.abs(remainingAdj)) {
						// Zeroing and then adding resets the property in place rather than
						// replacing it.
						adj.multiply(0.0D).add(remainingAdj);
					}
					// The reduced unit amount is written back so that later actions on this line
					// work from the adjusted price.
					unitprice += adj.doubleValue();
					obj.setUnitAmount(i, unitprice);
					totalLineAdj.add(adj);
					remainingAdj -= adj.doubleValue();
					timesApplied--;

					// There are no more remaining units or no more allowed adjustments.
					if (YFCDoubleUtils.lessThanEqualTo(timesApplied, 0.0)
							|| YFCDoubleUtils.lessThanEqualTo(Math.abs(remainingAdj), 0.0)) {
						break;
					}
				}

				if (isItemInst) {
					double qty = obj.getQuantity();
					// For item-instance rules remainingQtyMap is dereferenced here without a null
					// check, so callers must pass a map for them.
					if (!remainingQtyMap.containsKey(lineId)) {
						remainingQtyMap.put(lineId, new HashMap<>());
					}
					if (remainingQtyMap.get(lineId).containsKey(priceType)) {
						qty = remainingQtyMap.get(lineId).get(priceType).doubleValue();
					}
					// Only the units actually adjusted are deducted. With 5 units, 4 allowed
					// applications and a break after 2, 3 units remain for the next action.
					double actualTimesApplied = action.getAdjustedQuantity() - timesApplied;
					remainingQtyMap.get(lineId).put(priceType, qty - actualTimesApplied);
				}
				if (action.isFixedOrFlatFee()) {
					// For fixed price and flat fee actions the line total is forced to the
					// action's full adjustment, regardless of the per-unit split or an early
					// break.
					totalLineAdj.multiply(0.0D).add(action.getAdjustmentToApply());
				}
				return totalLineAdj;
			}
			return action.getDoubleProperty(m_state);
		}

		private RuleEngineDoubleProperty getUpdatedAdjustment(BasePricingAction action, BasePricingAction multiLine,
				Map<String, NegativeAmountStruct> lineAmountMaps, Map<String, HashMap<String, Double>> remainingQtyMap) {
			RuleEngineDoubleProperty totalAdj = action.getDoubleProperty(m_state);
			if (action instanceof MultiLineBasePricingAction) {
				for (String priceTypeName : ((MultiLineBasePricingAction) action).getLineIndices().keySet())
					totalAdj.add(getUpdatedAdjustment(action, multiLine, lineAmountMaps, remainingQtyMap,
							priceTypeName));
			} else if (multiLine instanceof MultiLineBasePricingAction) {
				for (String priceTypeName : ((MultiLineBasePricingAction) multiLine).getLineIndices().keySet())
					totalAdj.add(getUpdatedAdjustment(action, multiLine, lineAmountMaps, remainingQtyMap,
							priceTypeName));
			} else if (!action.getRule().isItemRule() && multiLine == null) {
				for (BasePricingAction childAction : action.getChildActions()) {
					BasePricingAction mlbpa = childAction.getDistributeAction();
					String priceType = (String) ((MultiLineBasePricingAction) mlbpa).getLineIndices().keySet().iterator()
							.next();
					totalAdj.add(getUpdatedAdjustment(childAction, childAction.getDistributeAction(), lineAmountMaps,
							remainingQtyMap, priceType));
				}
			} else {
				String priceType = YPMConstants.YPM_DEFAULT_PRICE;

				if (action instanceof BasePriceTypePricingAction)
					priceType = ((BasePriceTypePricingAction) action).getPriceTypeName();
				totalAdj = getUpdatedAdjustment(action, multiLine, lineAmountMaps, remainingQtyMap, priceType);
			}

			return totalAdj;
		}
	}

	private void performActionsForCouponOverrde(YPMRuleEngineState.YPMRuleExecutionStatus coupon,
			BasePricingRule couponRule, ExclusiveSum sum) {
	
		Set<ItemUOMStruct> targetItems = couponRule.m_targetItems;

		if (coupon.getPricingRule().isItemRule() && !targetItems.isEmpty()) {
			List<IAction> cactions = null;

			// Only exclusivity types ordered below RULE_TYPE_ORDER use the highest or lowest price
			// selection.
			if (couponRule.getExclusivityType().compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0
					&& couponRule.isTargetHighestOrLowestPrice()) {
				cactions = checkHighLowAndCanApply( couponRule, null, new HashMap(), new HashMap());
			} else
				cactions = couponRule.getEvaluatedRuleActions(null);

			List<IAction> bactions = new ArrayList<IAction>(cactions.size());
			for (IAction caction : cactions) {
				// Deferred actions are unwrapped so that the sum holds the action that actually
				// prices.
				if (caction instanceof DeferredAction)
					caction = ((DeferredAction) caction).getDeferredAction();

				bactions.add(caction);
			}
			addActionsToSum(couponRule, bactions, null, false, Collections.emptySet(), sum);
		} else
			sum.addActions(couponRule.getEvaluatedRuleActions(null), _cartItemStruct);
	}

	// -----------------------------------------------------------------------------------------------


	private static SelectRulesInfoStructKey getSelectedRuleKey(BasePricingAction action) {
		// -1 is the criteria id used when the action has no qualifier line info.
		int criteria = -1;
		if (!YFCObject.isVoid(action.getQualiferLinesInfo())) {
			criteria = action.getQualiferLinesInfo().getRuleCriteriaId();
		}
		return new SelectRulesInfoStructKey(action.getRule(), criteria);
	}

	private boolean isActionAdjustmentApplicable(BasePricingAction action) {
		// A zero adjustment counts as applicable only when zero-adjustment rules are allowed. Any
		// other adjustment always counts.
		return YFCDoubleUtils.equals(action.getAdjustmentToApply(), 0.0D) ? m_allowZeroAdjRules : true;
	}


}
