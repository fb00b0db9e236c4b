package com.pelmevel.ypm.business.cartPricer.apps;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.apps.action.priceType.BasePriceTypePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.RejectedPricingRuleImpl;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState.YPMRuleExecutionStatus;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The Class YPMExclusivityProcessor.
 *
 */
public class YPMExclusivityProcessor {

    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMExclusivityProcessor.class);

    /**
     * A TreeMap, so ids are iterated in string order of the exclusivity id.
     */
    private final Map<String, ExclusivityIdGroup> m_exclusiveIdsMap = new TreeMap<String, ExclusivityIdGroup>();
    private final YPMRuleEngineState m_state;
    private YFSContext m_ctx = null;

    /**
     * The database rules that are part of this Exclusivity processor mapped to their respective
     * BasePricingRule objects.
     */
    private final Map<YPM_Pricing_Rule, BasePricingRule> m_dbRuleToBasePricingRule = new HashMap<YPM_Pricing_Rule, BasePricingRule>();

    /**
     * Indicate whether rules which adjust for zero are allowed. If true, their msg code will not be
     * over written. If false, their msg code will be over written.
     */
    private boolean m_allowZeroAdjRules = false;

    /**
     * The exclusivity types, ordered from the least to the most restrictive.
     */
    public enum ExclusivityType {
        /**
         * Declaration order is relied on through compareTo in canApplyOrderTotalRule, so
         * reordering these constants changes which rules may stack.
         */
        ALL,
        RULE_TYPE_ITEM_INST,
        RULE_TYPE_ITEM,
        RULE_TYPE_ORDER,
        ONE_RULE_WITHIN_ID,
        GLOBAL
    }

    /**
     * The pricing phases in which rules are selected.
     */
    public enum Phase {
        /**
         * The constructor takes (isShipping, allowsRuleTypeItemExclusivity) in that order. ITEM is
         * not shipping but does allow item-type exclusivity.
         */
        ITEM(false, true),
        ORDER_TOTAL(false, false),
        SHIPPING_DISCOUNT(true, false),
        SHIPPING_SURCHARGE(true, true),
        LINE_SHIPPING_DISCOUNT(true, true);

        private final boolean m_allowsRuleTypeItemExclusivity;
        private final boolean m_isShipping;

        Phase(boolean isShipping, boolean allowsRuleTypeItemExclusivity) {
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

    /**
     * Sets the status for rules with zero adjustment total to YPM_RULE_ADJUSTMENT_OF_ZERO.
     */
    protected void setStatusForRulesWithZeroAdjustment() {
        // When zero adjustments are allowed, statuses are left untouched.
        if (m_allowZeroAdjRules) {
            return;
        }

        for (YPM_Pricing_Rule dbRule : m_dbRuleToBasePricingRule.keySet()) {
            Double ruleTotal = m_state.getRuleAdjustmentTotal(dbRule);
            // Only rules that were evaluated, are valid and currently read YPM_RULE_APPLIED are
            // changed, and only when their total equals zero within YFCDoubleUtils tolerance. A
            // null total is skipped.
            if (ruleTotal != null
                    && YFCDoubleUtils.equals(ruleTotal.doubleValue(), 0.0d)
                    && m_state.isRuleAlreadyEvaluated(dbRule)
                    && m_state.isRuleValid(dbRule)
                    && "YPM_RULE_APPLIED".equals(m_state.getMsgCode((dbRule)))) {
                m_state.addRuleExecutionStatus(dbRule, null, "YPM_RULE_ADJUSTMENT_OF_ZERO", true);
                if (m_state.getPriceable().doRejectedRuleProcessing()) {
                    RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(dbRule);
                    rejectedRule.addRejectionReason("AdjustmentApplied", "0");
                    rejectedRule.setStatusMsgCode("YPM_RULE_ADJUSTMENT_OF_ZERO");
                    m_state.getPriceable().addRejectedPricingRule(rejectedRule);
                }
            }
        }
    }

    /**
     * Selects the rules for an exclusivity id and phase. Does nothing by default.
     *
     * @param id
     *            The exclusivity id to track
     * @param phase
     *            The phase to track
     * @param callingAction
     *            the calling action
     */
    public void selectRulesForPhase(String id, Phase phase, BasePricingAction callingAction) {
        return;
    }

    /**
     * Completes the processing of an exclusivity id. Does nothing by default.
     *
     * @param id
     *            The exclusivity id to track
     * @param callingAction
     *            the calling action
     */
    public void completeExclusivityId(String id, BasePricingAction callingAction) {
        return;
    }

    /**
     * Gets the manual sku count.
     *
     * @param item
     *            the item
     * @param exclusivityId
     *            the exclusivity id
     * @return the manual sku count
     */
    public double getManualSKUCount(ItemUOMStruct item, String exclusivityId) {
        // The default keeps no manual SKU counts, so it always returns 0.
        return 0.0d;
    }

    /**
     * Gets the manual not allowed sku count.
     *
     * @param item
     *            the item
     * @param exclusivityId
     *            the exclusivity id
     * @return the manual not allowed sku count
     */
    public double getManualNotAllowedSKUCount(ItemUOMStruct item, String exclusivityId) {
        return 0.0d;
    }

    /**
     * Return a boolean to indicate whether the order rule is allowed to be applied to the item.
     *
     * @param orderRule
     *            the rule to check this ex-lock conditions for
     * @param item
     *            the item to check for
     * @return true if the rule can be applied, false if it can not be
     */
    public boolean canApplyOrderTotalRule(YPM_Pricing_Rule orderRule, ItemUOMStruct item) {
        final String method = "canApplyOrderTotalRule";

        boolean canApplyRule = false;
        BasePricingRule orderBaseRule = getBasePricingRule(orderRule);

        ExclusivityType typeAppliedToItem = null;
        // Only rules whose type ranks below ONE_RULE_WITHIN_ID (ALL, RULE_TYPE_ITEM_INST,
        // RULE_TYPE_ITEM or RULE_TYPE_ORDER) look up what their id group already applied to the
        // item. ONE_RULE_WITHIN_ID and GLOBAL skip this lookup and start from null.
        if (ExclusivityType.ONE_RULE_WITHIN_ID.compareTo(orderBaseRule.getExclusivityType()) > 0) {
            ExclusivityIdGroup idMap = m_exclusiveIdsMap.get(orderBaseRule.getExclusivityId());
            ExclusiveSum idSum = idMap.getSum();
            typeAppliedToItem = idSum.exclusivityTypeOfRuleApplied(item);
        }

        // For Sequential Exclusivity Processing, lock would already have been determined so to determine if a rule on a lower level can be applied or not
        if (isSequentialIdProcessing() &&
                (orderBaseRule.getExclusivityType().compareTo(ExclusivityType.RULE_TYPE_ORDER) < 0) &&
                (typeAppliedToItem == null)) {
            // The qualifier-lock fallback runs only in sequential processing, only for types
            // strictly below RULE_TYPE_ORDER, and only when the id group found nothing for the
            // item.
            ExclusiveSum sum = itemIsLockedByQualifier(item);
            if (sum != null) {
                typeAppliedToItem = sum.exclusivityTypeOfRuleApplied(item);
            }
        }

        // The rule may apply when nothing has been applied to the item, or when the applied type
        // and this rule's type are both ALL. Any other combination blocks it, e.g. ALL applied
        // with a RULE_TYPE_ITEM rule.
        if (typeAppliedToItem == null || (typeAppliedToItem == ExclusivityType.ALL
                && orderBaseRule.getExclusivityType() == ExclusivityType.ALL)) {
            canApplyRule = true;
        }


        if (_cat.isVerboseEnabled()) {
            _cat.verbose(method + ": " +
                    "(rule=" + orderRule.getPricing_Rule_Name() + ") " +
                    "(canApplyRule=" + canApplyRule + ") " +
                    "(typeAppliedToItem=" + typeAppliedToItem + ") " +
                    "(orderBaseRule.getExclusivityType()=" + orderBaseRule.getExclusivityType() + ") ");
        }
        return canApplyRule;
    }

    /**
     * In this default setting, the exclusive sum does not keep track of the cumulative qualifying amount
     * so we will let it go through.
     *
     * @param rule
     *            the rule to check to see if it meets the qualifying amount.
     * @return true, if successful
     */
    public boolean meetsCumulativeQualifyingAmount(BasePricingRule rule) {
        // The default always returns true, so no rule is held back by a cumulative amount.
        return true;
    }

    /**
     * Return the remaining quantity for the incoming action.
     *
     * @param action
     *            the action to check for
     * @return Map map
     */
    public Map<String, HashMap<String, Double>> getRemainingQuantity(BasePricingAction action) {
        Map<String, HashMap<String, Double>> map = new HashMap<String, HashMap<String, Double>>();
        // Only RULE_TYPE_ITEM_INST rules get entries. Every other type returns an empty map.
        if (!getBasePricingRule(action.getRule()).isExclusivityTypeRuleTypeItemInstance()) {
            return map;
        }
        // If the item is part of the manual entitlements, grab the data about what quantity is entitled to.
        if (!action.getRule().isManualRule()) {
            // Only for non-manual rules, the group's manual quantity map is copied once, as soon
            // as any targeted item has selected manual rules.
            ExclusivityIdGroup idGroup = m_exclusiveIdsMap.get(getExclusivityId(action.getRule()));
            if (idGroup != null) {
                Map<ExclusivityType, ExclusivityGroup> phaseMap = idGroup.get(getRulePhase(action.getRule()));
                if (phaseMap != null) {
                    ExclusivityGroup group = phaseMap.get(ExclusivityType.RULE_TYPE_ITEM_INST);
                    if (group != null) {
                        // Need to cycle locked skus and see if they are part of the action
                        for (ItemUOMStruct item : action.getActionTargetedItems(m_state)) {
                            if (group.hasSelectedManualRules(item)) {
                                copyQuantityMap(map, group.getManualQuantityMap());
                                break;
                            }
                        }
                    }
                }
            }
        }

        /* Put the entries into the quantity map for the items that are locked by a qualifier. */
        String priceType = YPMConstants.YPM_DEFAULT_PRICE;
        if (action instanceof BasePriceTypePricingAction) {
            priceType = ((BasePriceTypePricingAction) action).getPriceTypeName();
        }
        // Entries written here replace any entry for the same line index copied above.
        for (ItemUOMStruct item : action.getActionTargetedItems(m_state)) {
            ExclusiveSum sum = itemIsLockedByQualifier(item);
            if (sum != null) {
                if (sum.getType() == ExclusivityType.RULE_TYPE_ITEM_INST) {
                    // We can't assume anything here. Instead, need to copy exclusive sum to set the remaining quantity on the action
                    updateQuantityMap(sum.getItemActions(item), map);
                    continue;
                }
                // For types other than RULE_TYPE_ITEM_INST, every line index of a locked item gets
                // a quantity of 0, e.g. {"3": {priceType: 0.0}}.
                for (String index : sum.getItemLineIndex(item)) {
                    HashMap<String, Double> priceTypeMap = new HashMap<String, Double>(1);
                    priceTypeMap.put(priceType, 0.0d);
                    map.put(index, priceTypeMap);
                }
            }
        }
        return map;
    }

    /**
     * Process the rule statuses one more time - if they are not FINAL and still valid, add them to the rejected rule
     * collection.
     *
     * @param callingAction
     *            the calling action
     */
    protected void processExclusivityRejectedRules(BasePricingAction callingAction) {
        // The list is copied so coupon lines can be appended without changing the state's own
        // list. Every coupon line must also be a YPMRuleExecutionStatus.
        List<YPMRuleExecutionStatus> ruleStatusList = new ArrayList<YPMRuleExecutionStatus>();
        ruleStatusList.addAll(m_state.getRuleExecutionStatusList());

        for (YPMPricedCouponLine coupon : m_state.getCouponExecutionStatusList()) {
            ruleStatusList.add((YPMRuleExecutionStatus) coupon);
        }

        for (YPMRuleExecutionStatus rule : ruleStatusList) {
            // Every valid rule or coupon that did not reach the FINAL exclusivity state is
            // reported as denied by exclusivity.
            if (!"FINAL".equals(rule.getExclusvityState()) && rule.isValid()) {
                // the rule was not selected as the winner due to the exclusivity rules.
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(rule.getPricingRule());

                rejectedRule.addRejectionReason("ExclusivityID", rule.getPricingRule().getExclusivity_Id());
                rejectedRule.addRejectionReason("ExclusivityType", rule.getPricingRule().getExclusivity_Type());

                rejectedRule.setStatusMsgCode("YPM_RULE_DENIED_BY_EXCLUSIVITY");
                m_state.getPriceable().addRejectedPricingRule(rejectedRule);
            }
        }
    }

    /**
     * For all of the coupon lines in the state, update the coupon status.
     *
     * First the winner coupons are collected, by item and by exclusivity id, and the number of coupons on
     * each targeted item is counted. Then the coupons that were not selected get their status message set,
     * and the overrides are asked whether they may still be applied. Finally the maximum coupon count
     * overrides for the order and for each item are checked.
     *
     * @param callingAction
     *            the calling action
     */
    protected void updateCouponStatuses(BasePricingAction callingAction) {
        _cat.beginTimer("updateCouponStatuses");
        try {
            List<YPMPricedCouponLine> coupons = m_state.getCouponExecutionStatusList();

            // This will help us id how many coupons we are left with after updating the coupon statuses.
            int finalCoupons = 0;

            // For those coupons marked as winners and applied to the item we want to map them.
            Map<String, YPMRuleExecutionStatus> selectedByItemCoupons = new HashMap<String, YPMRuleExecutionStatus>();
            Map<String, YPMRuleExecutionStatus> selectedByExclusivityIdCoupons = new HashMap<String, YPMRuleExecutionStatus>();

            // The state must implement IPricingState, or this cast fails.
            IPricingState pricingState = (IPricingState) m_state;
            YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();

            List<ItemUOMStruct> targetItemUOMStructs = new ArrayList<ItemUOMStruct>();

            // here, we get a list of winner coupons and category them by item, between them either selected by item or by exclusivity id
            for (YPMPricedCouponLine c : coupons) {
                YPMRuleExecutionStatus coupon = (YPMRuleExecutionStatus) c;
                Double ruleTotal = m_state.getRuleAdjustmentTotal(coupon.getPricingRule());
                // Free-gift rules stay winners even with a zero total. When zero adjustments are
                // allowed, no coupon is treated as zero.
                boolean isZeroAdjustment = !m_allowZeroAdjRules && ruleTotal != null && YFCDoubleUtils.equals(ruleTotal.doubleValue(), 0.0d);

                if ("FINAL".equals(coupon.getExclusvityState()) &&
                        coupon.isValid() &&
                        ((coupon.getPricingRule() != null && coupon.getPricingRule().isFreeGiftRule()) || !isZeroAdjustment)) {


                    // Record the coupon's execution status in the state.
                    m_state.updateCouponExecutionStatus(coupon);

                    if (_cat.isVerboseEnabled()) {
                        _cat.verbose("updating info for selected coupon: \n" + coupon.toString());
                    }

                    String sPropertyToCheck = "cart";
                    if (YFCObject.equals(coupon.getIsItemRule(), "Y")) { // Get the item we are targeting from the rule
                        BasePricingRule couponRule = getBasePricingRule(coupon.getPricingRule());
                        Set<ItemUOMStruct> targetSet = couponRule.getTargetedItems();
                        for (ItemUOMStruct anItemStruct : targetSet) {
                           int numItemCoupons = (Integer) callingAction.getInteger(m_state, anItemStruct.getKey(), "totalNumberOfCouponsOnItem").getProperty().getValue();
                           Double timesToApply = (Double) callingAction.getUnitsQualifiedForCoupon(m_state, anItemStruct.getKey(), "noOfCouponsOnItem").get(coupon.getCoupon_Id());
                           // Targeted items with no qualified-units entry for this coupon are
                           // neither recorded nor counted.
                           if (null == timesToApply) {
                               continue;
                           }
                           if (!targetItemUOMStructs.contains(anItemStruct)) {
                               targetItemUOMStructs.add(anItemStruct);
                           }
                           sPropertyToCheck = anItemStruct.getKey();
                           // Per item key, the coupon with the lowest coupon id (string
                           // comparison) is kept as the winner for status messages.
                           if (!selectedByItemCoupons.containsKey(sPropertyToCheck) || coupon.getCoupon_Id().compareTo(selectedByItemCoupons.get(sPropertyToCheck).getCoupon_Id()) < 0) {
                           selectedByItemCoupons.put(sPropertyToCheck, coupon);
                               }
                           // This keeps a running per-item total. With 2 coupons already on the
                           // item and timesToApply of 3.0 it becomes 5, and finalCoupons grows by
                           // 3. A fractional value such as 1.5 is truncated to 1.
                           callingAction.getInteger(m_state, anItemStruct.getKey(), "totalNumberOfCouponsOnItem").getProperty().setValue(timesToApply.intValue() + numItemCoupons);
                           finalCoupons += timesToApply.intValue();
                        }
                    } else {
                        // Non-item coupons always count as a single coupon.
                        finalCoupons++;
                    }

                    // Also keep the winner per exclusivity id, the one with the lowest coupon id.
                    String couponExclusivityId = getExclusivityId(coupon.getPricingRule());
                    if (!selectedByExclusivityIdCoupons.containsKey(couponExclusivityId) || coupon.getCoupon_Id().compareTo(selectedByExclusivityIdCoupons.get(couponExclusivityId).getCoupon_Id()) < 0) {
                        selectedByExclusivityIdCoupons.put(couponExclusivityId, coupon);
                    }
                }
            }

            // here, we get the coupons that are not selected as winners and drop them from the pool
            ExclusiveSum overridesSum = new ExclusiveSum();
            for (YPMPricedCouponLine c : coupons) {
                YPMRuleExecutionStatus coupon = (YPMRuleExecutionStatus) c;
                Double ruleTotal = m_state.getRuleAdjustmentTotal(coupon.getPricingRule());
                boolean isZeroAdjustment = !m_allowZeroAdjRules && ruleTotal != null && YFCDoubleUtils.equals(ruleTotal.doubleValue(), 0.0d);

                // A coupon counts as non-selected if it is valid but not FINAL, or if it has a
                // zero adjustment and is not a free-gift rule, even when FINAL. The first loop
                // excluded exactly those FINAL zero coupons, so no coupon is counted as both
                // winner and loser.
                if (((!"FINAL".equals(coupon.getExclusvityState()))
                        && coupon.isValid()) || (isZeroAdjustment
                                && (coupon.getPricingRule() == null || !coupon.getPricingRule().isFreeGiftRule()))) {

                    if (_cat.isVerboseEnabled()) {
                        _cat.verbose("updating info for NON-selected coupon: \n" + coupon.toString());
                    }

                    // The discounted flag is looked up by coupon id. Item rules that ignore price
                    // locks use the id with "nonLocked" appended.
                    String sPropertyToCheck = coupon.getCoupon_Id();
                    if (coupon.getPricingRule() != null && coupon.getPricingRule().ignoreRuleOnPriceLock() && coupon.getPricingRule().isItemRule()) {
                        sPropertyToCheck += "nonLocked";
                    }
                    // A void key yields "N" without querying the action.
                    String sIsCouponDiscounted = (YFCCommon.isVoid(sPropertyToCheck)) ? "N" : (String) callingAction.getString(m_state, sPropertyToCheck, "isCuponDiscounted").getProperty().getValue();

                    // Coupons not flagged as discounted keep their existing status and never reach
                    // the overrides.
                    if (YFCObject.equals(sIsCouponDiscounted, "Y")) {
                        YPMRuleExecutionStatus selectedCoupon = selectedByItemCoupons.get(sPropertyToCheck);
                        if (selectedCoupon == null) {
                            String exclusivityId = getExclusivityId(coupon.getPricingRule());
                            selectedCoupon = selectedByExclusivityIdCoupons.get(exclusivityId);
                        }
                        String couponIdforStatusMessage = "";
                        if (selectedCoupon != null) {
                            couponIdforStatusMessage = selectedCoupon.getCoupon_Id();
                        }
                        Map<String, Object> statusAttr = new HashMap<String, Object>();
                        RejectedPricingRuleImpl rejectedRule = null;

                        // If this coupon and the winner are both ALL, or this is ALL and there is
                        // no winner, no exclusive-coupon message is set.
                        boolean bothRulesExclALL = ExclusivityType.ALL == getExclusivityType(coupon.getPricingRule()) &&
                                (null == selectedCoupon || null == selectedCoupon.getPricingRule() || ExclusivityType.ALL == getExclusivityType(selectedCoupon.getPricingRule())) ;

                        // Exclusive messages need a winner id. Otherwise a zero adjustment gets
                        // YPM_RULE_ADJUSTMENT_OF_ZERO. Any other case gets YPM_RULE_NOT_APPLIED,
                        // and no rejected rule is built for it.
                        if (couponIdforStatusMessage.length() > 0 && !bothRulesExclALL) {
                            statusAttr.put("CouponID", couponIdforStatusMessage);
                            // Compare the 2 rules and notify to the status which won.
                            if (YFCObject.equals(coupon.getIsExclusive(), "Y")) {
                                coupon.setCoupon_Status_Msg_Code("YPM_RULE_EXCLUSIVE_COUPON_ORDER");
                                if (m_state.getPriceable().doRejectedRuleProcessing()) {
                                    rejectedRule = new RejectedPricingRuleImpl(coupon.getPricingRule());
                                    rejectedRule.setStatusMsgCode("YPM_RULE_EXCLUSIVE_COUPON_ORDER");
                                }
                            } else {
                                coupon.setCoupon_Status_Msg_Code("YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER");
                                if (m_state.getPriceable().doRejectedRuleProcessing()) {
                                    rejectedRule = new RejectedPricingRuleImpl(coupon.getPricingRule());
                                    rejectedRule.setStatusMsgCode("YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER");
                                }
                            }
                        } else if (isZeroAdjustment) {
                            coupon.setCoupon_Status_Msg_Code("YPM_RULE_ADJUSTMENT_OF_ZERO");
                            if (m_state.getPriceable().doRejectedRuleProcessing()) {
                                rejectedRule = new RejectedPricingRuleImpl(coupon.getPricingRule());
                                rejectedRule.setStatusMsgCode("YPM_RULE_ADJUSTMENT_OF_ZERO");
                            }
                        } else {
                            coupon.setCoupon_Status_Msg_Code("YPM_RULE_NOT_APPLIED");
                        }
                        // The attributes are set even when empty.
                        coupon.setCoupon_Status_Attributes(statusAttr);

                        // Ask the exclusivity overrides whether the coupon may still be applied; if so, run its actions.
                        BasePricingRule couponRule = getBasePricingRule(coupon.getPricingRule());
                        final ExclusiveSum ruleTypeInstSum = new ExclusiveSum();
                        // A zero-adjusted RULE_TYPE_ITEM_INST coupon has its actions re-run into a
                        // scratch sum. If that yields a non-zero total, it is no longer treated as
                        // zero and goes on to the overrides.
                        if (isZeroAdjustment && ExclusivityType.RULE_TYPE_ITEM_INST.equals(getExclusivityType(coupon.getPricingRule()))) {
                            performActionsForCouponOverrde(coupon, couponRule, ruleTypeInstSum);

                            isZeroAdjustment = YSCDoubleUtils.equals(ruleTypeInstSum.getAdjustmentTotal(), 0d);
                        }

                        if (!isZeroAdjustment) {
                            if (overridesEntity.checkOverridesMutualExclusivity(pricingState.getPriceable(), m_ctx, coupon.getPricingRule())) {
                                // The scratch sum is reused rather than running the actions a
                                // second time, so its adjustments are not added twice.
                                if (!YSCDoubleUtils.equals(ruleTypeInstSum.getAdjustmentTotal(), 0d)) {
                                    overridesSum.addSum(ruleTypeInstSum, false);
                                } else {
                                    performActionsForCouponOverrde(coupon, couponRule, overridesSum);
                                }
                                // When the override allows it, the coupon becomes YPM_RULE_APPLIED
                                // with no attributes and is counted exactly like a winner.
                                coupon.setCoupon_Status_Attributes(null);
                                coupon.setCoupon_Status_Msg_Code("YPM_RULE_APPLIED");
                                if (YFCObject.equals(coupon.getIsItemRule(), "Y")) { // Get the item we are targeting from the rule
                                    Set<ItemUOMStruct> targetSet = couponRule.getTargetedItems();
                                    for (ItemUOMStruct anItemStruct : targetSet) {
                                        if (!targetItemUOMStructs.contains(anItemStruct)) {
                                            targetItemUOMStructs.add(anItemStruct);
                                        }
                                        int numItemCoupons = (Integer) callingAction.getInteger(m_state, anItemStruct.getKey(), "totalNumberOfCouponsOnItem").getProperty().getValue();
                                        Double timesToApply = (Double) callingAction.getUnitsQualifiedForCoupon(m_state, anItemStruct.getKey(), "noOfCouponsOnItem").get(coupon.getCoupon_Id());
                                        if (null == timesToApply) {
                                            continue;
                                        }

                                        callingAction.getInteger(m_state, anItemStruct.getKey(), "totalNumberOfCouponsOnItem").getProperty().setValue(timesToApply.intValue() + numItemCoupons);
                                        finalCoupons += timesToApply.intValue();
                                    }
                                } else {
                                    finalCoupons++;
                                }
                            } else {
                                // rejectedRule stays null when rejected-rule processing is off or
                                // the status is YPM_RULE_NOT_APPLIED. In those cases nothing is
                                // recorded.
                                if (rejectedRule != null) {   //the override did not allow this coupon to be applied
                                    m_state.getPriceable().addRejectedPricingRule(rejectedRule);
                                }
                            }
                        } else if (_cat.isDebugEnabled()) {
                            _cat.debug("Skipping invocation of Exclusivity Manager Override because there is no adjustment for coupon: " + coupon.getCoupon_Id());
                        }
                    }
                }
            }

            // This runs after both loops, so the count includes coupons admitted by the overrides.
            overridesEntity.checkOverridesMaxCouponsForOrder(pricingState.getPriceable(), m_ctx, finalCoupons);

            for (ItemUOMStruct anItemStruct : targetItemUOMStructs) {
                String sItemID = anItemStruct.getItemID();
                String sItemUOM = anItemStruct.getUOM();
                int numItemCoupons = (Integer) callingAction.getInteger(m_state, anItemStruct.getKey(), "totalNumberOfCouponsOnItem").getProperty().getValue();
                Double itemQty = (Double) m_state.getStateEntry(anItemStruct.getKey(), "aggregatedQty").getProperty().getValue();
                double numberCouponsPerItem = 0;
                // A quantity of zero or less skips the check and avoids dividing by zero. For
                // example, 3 coupons on an aggregated quantity of 2 gives 1.5 per item.
                if (itemQty > 0) {
                    numberCouponsPerItem = numItemCoupons / itemQty;

                    overridesEntity.checkOverridesMaxCouponsForItem(pricingState.getPriceable(), m_ctx, sItemID, sItemUOM, numberCouponsPerItem);
                }
            }
            // The override adjustments are applied and finalized once, after every overridden
            // coupon has been added to the sum.
            updateAdjustmentsForSum(overridesSum);
            finalizeExclusiveSumActions(overridesSum);
        } finally {
            _cat.endTimer("updateCouponStatuses");
        }
    }
}
