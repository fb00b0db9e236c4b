/*
 * Abstract base for cart pricing rules run by a rules engine. evaluate() first calls isValidRule,
 * which checks status, redemption limits, dates, currency, shipping, assignments, payment type and
 * day/time, and records each rejection on the shared state. It then fills m_triggerItems and
 * m_targetItems through subclass filter initializers and either asks the subclass for actions
 * through getRuleActions or, for custom rules, calls a user exit and turns its output document
 * into actions. Actions go into m_ruleAction and, per item, into m_itemActions through addAction,
 * which may wrap them in a DeferredAction depending on the exclusivity type. Values are read and
 * written in the shared rule engine state by path ("cart", "line[n]" or an item key) through
 * getNumeric and getString, which create missing entries. Coupon references are sorted, checked
 * against promotion usage records and handed out unit by unit per price type and criteria through
 * getNextReferences.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IStateEntry;
import com.comergent.api.appservices.rulesEngine.Rule;
import com.comergent.api.appservices.rulesEngine.RuleEngineProperty;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_ActionBase;
import com.pelmevel.shared.dbclasses.YPM_Promotion_UsageDBHome;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.dbi.YPM_Promotion_Usage;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.pricing.YPMRejectionReason;
import com.pelmevel.shared.ypm.struct.ItemUOMPriceStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.business.cartPricer.api.IBasePricingRule;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.api.TieredAmountActions;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.DoNothingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.ItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.MaxAbsoluteAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.NthItemStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.ReferenceLimitFilter;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.BundledActionSet;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.DistributeAcrossCombinationActionSet;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.FixedPriceBundledActionSet;
import com.pelmevel.ypm.business.cartPricer.apps.rule.RejectedPricingRuleImpl;
import com.pelmevel.ypm.business.cartPricer.apps.rule.YPMRejectionReasonImpl;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.CombinationCountUtil;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ComboCountSolution;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemProperty;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.ItemPropertyGroup;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo.RuleCriteriaState;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;
import com.pelmevel.ypm.business.price.item.priceable.YPMLowestPriceableItem;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedCouponLineImpl;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderImpl;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;
import com.pelmevel.ypm.japi.ue.YPMRunCustomPricingRuleUE;
import com.pelmevel.ypm.util.YPMFreeGiftUtils;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Document;

/**
 * <code>BasePricingRule</code> represents a basic PRC rule for the cart.
 */
public abstract class BasePricingRule extends com.comergent.api.appservices.rulesEngine.Rule
implements IBasePricingRule, RejectedPricingRule {
    /**
     * Logger for this class.
     */
    private static YFCLogCategory _cat = YFCLogCategory.instance(BasePricingRule.class);

    /**
     * Persisted rule definition. It is null only for the action-only and no-argument constructors.
     * isValidRule and evaluate accept a null value, but most other methods dereference it directly
     * and so need it set.
     */
    protected YPM_Pricing_Rule m_dbRule = null;
    /**
     * Every action produced for the rule, in the order added. addAction appends here and also
     * under the item in m_itemActions. The constructors that take a list keep the caller's list
     * object and do not copy it.
     */
    protected ArrayList<IAction> m_ruleAction = new ArrayList<IAction>();
    /**
     * Actions grouped by the item they target. getEvaluatedRuleActions reads it for a real item
     * key, and the two bundle methods hand the whole map to one bundled action set before clearing
     * it.
     */
    protected Map<ItemUOMStruct,List<IAction>> m_itemActions = new HashMap<ItemUOMStruct,List<IAction>>();
    /**
     * Items that passed the trigger filters, filled in place by executeFilters. The tier selection
     * methods later narrow it with retainAll, so its contents depend on which of those methods has
     * already run.
     */
    protected Set<ItemUOMStruct> m_triggerItems = new HashSet<ItemUOMStruct>();
    /**
     * Items that passed the target filters, filled by executeFilters. isValidActionTier and
     * getActionTierForTargetMinUnitPriceForTotalRule remove or retain entries from it as a side
     * effect.
     */
    protected Set<ItemUOMStruct> m_targetItems = new HashSet<ItemUOMStruct>();
    protected int m_item = 0;
    /**
     * State path used by the one-argument getNumeric and getString. It stays "cart" unless a line
     * constructor runs, which sets it to "line[" + item + "]"; for example item 3 gives "line[3]".
     */
    protected String m_itemName = "cart";
    /**
     * Date the rule is evaluated against. While it is null, isValidRule skips the start/end date
     * checks and isValidDayAndTime returns true.
     */
    protected YTimestamp m_pricingdate = null;
    /**
     * When true, evaluate skips the custom user exit for a custom rule that is otherwise valid and
     * satisfied. No actions or custom adjustments are produced in that case.
     */
    protected boolean skipCustomRuleExecution = false;
    /**
     * Set to true by initializeFlags when the rule lists trigger categories, attribute values or
     * items. Nothing in this class resets it to false.
     */
    protected boolean b_triggerItemDefined = false;
    /**
     * Set to true by initializeFlags when the rule lists target categories, attribute values or
     * items. Like the trigger flag, it only changes from false to true.
     */
    protected boolean b_targetItemDefined = false;
    /**
     * Bundle mode. While set, getEvaluatedRuleActions returns the full action list for any item,
     * and addAction no longer wraps new actions in DeferredAction.
     */
    protected boolean b_isBundleActionSet = false;
    /**
     * Sentinel key. When passed to getEvaluatedRuleActions it is treated exactly like null, so
     * callers get the rule-wide action list instead of a per-item lookup.
     */
    private final ItemUOMStruct m_cartItemStruct = new ItemUOMStruct("__CART123","__CART123");
    /**
     * Context passed to the constructors that take one; returned by getDBContext and used for the
     * promotion usage queries. It stays null for the other constructors.
     */
    private YFSContext oCtx;

    /**
     * Recomputed at the start of every evaluate from m_dbRule.isCustomRule(), so its value before
     * the first evaluate means nothing.
     */
    protected boolean isCustomRule = false;
    
    /**
     * Adjustment total attributed to this rule. This class only stores and returns it through the
     * accessors below.
     */
    private double adjustmentAppliedForRule = 0.0;
    
    public double getAdjustmentAppliedForRule() {
		return adjustmentAppliedForRule;
	}
	public void setAdjustmentAppliedForRule(double adj) {
		this.adjustmentAppliedForRule = adj;
	}
    /**
     * Field to hold the exclusivity id.
     */
    private String m_exclusivityId = null;

    /**
     * Lazily resolved by getExclusivityType from the rule; it can be set explicitly with
     * setExclusivityType.
     */
    private YPMExclusivityProcessor.ExclusivityType m_exclusivityType = null;

    /**
     * Coupon override for the maximum adjustment. applyCouponOverrides reads it, but only for
     * coupon rules, and only when it or overrideAdjustment is non-null.
     */
    private Double overrideMaxAdjustment = null;

    public void setOverride_Max_Adjustment(Double overrideMaxAdjustment) {
        this.overrideMaxAdjustment = overrideMaxAdjustment;
    }

    public Double getOverride_Max_Adjustment() {
        return this.overrideMaxAdjustment;
    }
    
    
    /**
     * Coupon override for the adjustment amount. It is used together with overrideMaxAdjustment
     * when building or updating a MaxAbsoluteAdjustmentFilter.
     */
    private Double overrideAdjustment = null;

    public Double getOverride_Adjustment() {
        return this.overrideAdjustment;
    }

    public void setOverride_Adjustment(Double overrideAdjustment) {
        this.overrideAdjustment = overrideAdjustment;
    }

    /**
     * Remaining reference quantities keyed by price type name, then criteria id (-1 when no
     * criteria info is given), then reference. The inner maps are LinkedHashMaps, so they keep the
     * sorted order of oFullReferenceList when getNextReferences hands references out.
     */
    private HashMap<String, Map<Integer, Map<YPMPricingCouponLineReference, Integer>>> oReferencesToApply = new HashMap<String, Map<Integer, Map<YPMPricingCouponLineReference, Integer>>>(0);

    /**
     * References kept by setReferenceList, sorted by ReferenceCompare. Their validity flags are
     * later changed in place by validateInOrderRefs, which resetReferencesToApply and
     * getNumValidReferences then read.
     */
    List<YPMPricingCouponLineReference> oFullReferenceList = new ArrayList<YPMPricingCouponLineReference>();

    /**
     * Appends every reference that has an id or a sequence, marks each kept one as not yet applied
     * ("N"), then re-sorts the whole list. Calling it twice adds to the list rather than replacing
     * it.
     */
    public void setReferenceList(List<YPMPricingCouponLineReference> oRefList) {
        for (YPMPricingCouponLineReference referenceObj : oRefList) {
            if (YFCCommon.isVoid(referenceObj.getReference_Id()) && YFCCommon.isVoid(referenceObj.getReference_Sequence())) {
                continue;
            }
            oFullReferenceList.add(referenceObj);
            referenceObj.setReference_Applied("N");
        }
        if (!oFullReferenceList.isEmpty()) {
            Collections.sort(oFullReferenceList, new ReferenceCompare());
        }
    }

    /**
     * Rebuilds the remaining-quantity map for one price type and criteria id, replacing any
     * earlier one. Each valid reference gets the same quantity: 1 normally, or for COMBINATION
     * rules the target quantity derived from the criteria quantity (1.0 when info is null).
     * Example: two valid references on a non-combination rule give {r1=1, r2=1}.
     */
    public void resetReferencesToApply(String priceTypeName, QualifierLinesInfoStruct info) {
        int criteriaId = info == null ? -1 : info.getRuleCriteriaId();

        if (!oReferencesToApply.containsKey(priceTypeName)) {
            oReferencesToApply.put(priceTypeName, new HashMap<Integer, Map<YPMPricingCouponLineReference, Integer>>());
        }

        Map<Integer, Map<YPMPricingCouponLineReference, Integer>> priceTypeRefMap = oReferencesToApply
        .get(priceTypeName);
        priceTypeRefMap.put(criteriaId, new LinkedHashMap<YPMPricingCouponLineReference, Integer>(oFullReferenceList
                .size()));
        Map<YPMPricingCouponLineReference, Integer> priceTypeCriteriaRefMap = priceTypeRefMap.get(criteriaId);
        if (!oFullReferenceList.isEmpty()) {
            Double targetQuantity = 1.0;
            if ("COMBINATION".equals(this.m_dbRule.getRule_Type())) {
                targetQuantity = QualifierLinesInfoStruct.getTargetQuantity(this.m_dbRule,
                        info != null ? info.getRuleCriteriaQuantity() : 1.0);
            }

            for (YPMPricingCouponLineReference referenceObj : oFullReferenceList) {
                if (referenceObj.getIsValid()) {
                    // intValue truncates a fractional target quantity, so 2.5 becomes 2 units per
                    // reference.
                    priceTypeCriteriaRefMap.put(referenceObj, targetQuantity.intValue());
                }
            }
        }
    }

    public List<YPMPricingCouponLineReference> getNextReferences(int quantity, String priceTypeName,
            QualifierLinesInfoStruct info) {
        // Uses the existing remaining-quantity map if one exists, creating it only on first use.
        return getNextReferences(quantity, priceTypeName, info, false);
    }

    public List<YPMPricingCouponLineReference> getNextReferences(int quantity, String priceTypeName,
            QualifierLinesInfoStruct info, boolean reset) {
        // Hands out up to quantity units from the remaining map in sorted order, decrementing
        // counts and removing exhausted entries. A reference appears once per call even when it
        // supplies several units. Example: remaining {A=2, B=2} and quantity 3 takes 2 from A (A
        // is removed) and 1 from B (B is left with 1), returning [A, B]. Fewer units come back if
        // the map runs out.
        int criteriaId = info == null ? -1 : info.getRuleCriteriaId();

        // The map for this price type and criteria is (re)built when reset is requested or it does
        // not exist yet; otherwise counts carry over from earlier calls.
        if (reset || !oReferencesToApply.containsKey(priceTypeName)
                || !oReferencesToApply.get(priceTypeName).containsKey(criteriaId)) {
            resetReferencesToApply(priceTypeName, info);
        }
        List<YPMPricingCouponLineReference> refList = new ArrayList<YPMPricingCouponLineReference>(quantity);

        Iterator<Map.Entry<YPMPricingCouponLineReference, Integer>> it = oReferencesToApply.get(priceTypeName).get(
                criteriaId).entrySet().iterator();
        while (it.hasNext() && quantity > 0) {
            Map.Entry<YPMPricingCouponLineReference, Integer> entry = it.next();
            int count = entry.getValue();
            int quantityToTake = (int) Math.min(count, quantity);
            count -= quantityToTake;
            quantity -= quantityToTake;
            if (count > 0) {
                entry.setValue(count);
            } else {
                it.remove();
            }
            refList.add(entry.getKey());
        }
        return refList;
    }

    public List<YPMPricingCouponLineReference> getReferenceList() {
        // Returns the live sorted list, so changes to validity flags made through it are visible
        // to every other reference method.
        return oFullReferenceList;
    }

    public int getNumValidReferences() {
        // Counts references still flagged valid after validateInOrderRefs. getReferenceLimitFilter
        // uses this count to build its limit.
        int count = 0;
        for (YPMPricingCouponLineReference ref : getReferenceList()) {
            if (ref.getIsValid()) {
                count++;
            }
        }
        return count;
    }

    /**
     * @param dbRule
     *            The pricing rule.
     * @param ruleAction
     *            The rule action.
     * @param oCtx
     *            The context.
     */
    public BasePricingRule(final YPM_Pricing_Rule dbRule, final IAction ruleAction, final YFSContext oCtx) {
        // A null action leaves the action list empty, so actions can be added later through
        // addAction.
        m_dbRule = dbRule;
        if (ruleAction != null) {
            m_ruleAction.add(ruleAction);
        }
        this.oCtx = oCtx;
    }

    private BasePricingRule(final YPM_Pricing_Rule dbRule,
            final ArrayList<IAction> actions) {
        this.m_dbRule = dbRule;
        this.m_ruleAction = actions;
    }

    /**
     * Constructor for cart level rules
     * @param dbRule
     */
    public BasePricingRule(final YPM_Pricing_Rule dbRule, final YFSContext oCtx) {
        // No initial action is given, so m_ruleAction starts empty.
        this.m_dbRule = dbRule;
        this.oCtx = oCtx;
    }
    
    /**
     * Constructor for cart level rules.
     */
    public BasePricingRule(final ArrayList<IAction> actions) {
        // Adopts the given list as the action list; m_dbRule stays null, so only null-safe methods
        // such as isValidRule and getExclusivityId may be used.
        this.m_ruleAction = actions;
    }

    /**
     * Constructor for cart level rules.
     */
    public BasePricingRule() {
    }

    private BasePricingRule(final YPM_Pricing_Rule dbRule, final int item,
            final IAction ruleAction) {

        m_item = item;
        m_itemName = "line[" + this.m_item + "]";
        this.m_dbRule = dbRule;
        if (ruleAction != null) {
            m_ruleAction.add(ruleAction);
        }
    }

    private BasePricingRule(final YPM_Pricing_Rule dbRule, final int item,
            final ArrayList<IAction> actions) {
        m_item = item;
        m_itemName = "line[" + this.m_item + "]";
        this.m_dbRule = dbRule;
        this.m_ruleAction = actions;
    }

    /**
     * Constructor for line item level rules
     * @param dbRule
     * @param item
     */
    private BasePricingRule(final YPM_Pricing_Rule dbRule, final int item) {
        m_item = item;
        m_itemName = "line[" + this.m_item + "]";
        this.m_dbRule = dbRule;
    }

    /**
     * @param item
     * @param actions
     */
    private BasePricingRule(final int item,
            final ArrayList<IAction> actions) {
        m_item = item;
        m_itemName = "line[" + this.m_item + "]";
        this.m_ruleAction = actions;
    }

    /**
     * Constructor for line item level rules.
     * @param item
     */
    private BasePricingRule(final int item) {
        m_item = item;
        m_itemName = "line[" + this.m_item + "]";
    }

    public void setPricingDate(final YTimestamp date) {
        // Must be set before evaluate for the date and day/time checks to apply.
        m_pricingdate = date;
    }

    public YTimestamp getPricingDate() {
        return m_pricingdate;
    }

    /**
     * @see com.comergent.api.appservices.rulesEngine.IRule#getRuleName()
     */
    public String getRuleName() {
        // Default name, also used in timer names. FilterProcessor compares subclass names against
        // "CartTotalRule" and "CartTotalShippingRule" to decide whether to seed the item sets.
        return "base rule";
    }

    /**
     * This method returns the Pricing_Rule
     * @return The PricingRule.
     */
    public YPM_Pricing_Rule getPricingCartRule() {
        // Returns the persisted rule, which may be null for action-only rules.
        return this.m_dbRule;
    }

    /**
     * This method validates the rule against the input order.
     * @return boolean true if the rule is valid false if otherwise.
     */
    public boolean isValidRule() {
    	// Checks the rule against the cart in a fixed order and stops at the first failure. Each
    	// failure records a status code on the state and, when the priceable requests
    	// rejected-rule processing, also a RejectedPricingRuleImpl. A null rule or an external
    	// coupon skips every check and is valid.
    	if (null == m_dbRule || m_dbRule.getIs_External_Coupon()) {
    		_cat.verbose("Rule is valid:");
    		return true;
    	}
        YPMRuleEngineState state = ((YPMRuleEngineState)this.getState());
        Map<String, Object> statusAttribute = new HashMap<String, Object>();

        // A rule already evaluated returns its cached result. The one exception is a coupon rule
        // that is still valid while default coupon validation is enabled for the enterprise; that
        // case falls through and repeats the checks.
        if (state.isRuleAlreadyEvaluated(m_dbRule)) {
            String sEnterpriseCode = (String)getString("cart", "EnterpriseCode").getProperty().getValue();
            if (!m_dbRule.isCouponRule() || !state.isRuleValid(m_dbRule) || !YPMUtils.performDefaultCouponValidation(this.oCtx, sEnterpriseCode)) {
                return state.isRuleValid(m_dbRule);
            }
        }

        if (_cat.isVerboseEnabled()) {
            _cat.verbose("Evaluating validity of rule: " + m_dbRule.getPricing_Rule_Name());
        }

        // Status is checked before redemptions, so an inactive rule never triggers the promotion
        // usage queries.
        if (YFCCommon.equals(m_dbRule.getPricing_Status(),"INACTIVE")) {
            statusAttribute.put("PricingStatus",  m_dbRule.getPricing_Status());
            state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_NOT_ACTIVE", false);
            if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                rejectedRule.addRejectionReason("PricingStatus", m_dbRule.getPricing_Status());
                rejectedRule.setStatusMsgCode("YPM_RULE_NOT_ACTIVE");
                ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
            }
            return false;
        }

        // hasReachedRedemptions records its own status codes, and when under the limit it may
        // invalidate coupon references.
        if (hasReachedRedemptions()) {
            return false;
        }

        _cat.verbose("Validate pricing date");

        // Coupon rules use isCouponActive, which lets an override accept an expired coupon. Other
        // rules are valid from start to end inclusive: a start date after the pricing date means
        // not yet effective, and a pricing date after the end date means expired.
        if (this.getPricingDate() != null) {
            if (m_dbRule.isCouponRule()) {
                if (!isCouponActive(state, statusAttribute)) {
                    return false;
                }
            } else {
                if (m_dbRule.getStart_Date_Active().after(this.getPricingDate())) {
                    statusAttribute.put("StartDateActive",  m_dbRule.getStart_Date_Active());
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_NOT_YET_EFFECTIVE", false);
                    if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                        RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                        rejectedRule.addRejectionReason("PricingDate", this.getPricingDate().toString());
                        rejectedRule.addRejectionReason("StartDateActive",  m_dbRule.getStart_Date_Active().toString());
                        rejectedRule.setStatusMsgCode("YPM_RULE_NOT_YET_EFFECTIVE");

                        ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                    }
                    return false;
                } else if (this.getPricingDate().after(m_dbRule.getEnd_Date_Active())) {
                    statusAttribute.put("EndDateActive",  m_dbRule.getEnd_Date_Active());
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_EXPIRED", false);
                    if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                        RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                        rejectedRule.addRejectionReason("PricingDate", this.getPricingDate().toString());
                        rejectedRule.addRejectionReason("EndDateActive",  m_dbRule.getEnd_Date_Active().toString());
                        rejectedRule.setStatusMsgCode("YPM_RULE_EXPIRED");

                        ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                    }
                    return false;
                }
            }
        }

        _cat.verbose("Validate currency");

        // The currency is only compared when the rule has one; the cart value comes from the
        // "cart" path "currency" entry.
        if (!YFCCommon.isVoid(m_dbRule.getCurrency())) {
            String sCurrency = (String) getString("cart", "currency").getProperty().getValue();
            if (!YFCCommon.equals(m_dbRule.getCurrency(),sCurrency)) {
                statusAttribute.put("Currency",  m_dbRule.getCurrency());
                state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_BAD_CURRENCY", false);
                if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                    RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                    rejectedRule.addRejectionReason("Currency",  sCurrency);
                    rejectedRule.setStatusMsgCode("YPM_RULE_BAD_CURRENCY");

                    ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                }
                return false;
            }
        }

        // Shipping rules only: a carrier service code on the rule must match the cart's code or,
        // failing that, the code on at least one line listed in lineIndexList.
        if (YFCCommon.equals(m_dbRule.getRule_Category(), "SHIPPING")) {
            _cat.verbose("Validate carrier service code");

            String sCarrierServiceCode = (String)getString("cart", "carrierServiceCode").getProperty().getValue();

            if (!YFCCommon.isVoid(m_dbRule.getCarrier_Service_Code()) && !YFCCommon.equals(m_dbRule.getCarrier_Service_Code(), sCarrierServiceCode)) {
                boolean foundOnLine = false;

                List<String> lineIndices = (List<String>)getString("cart", "lineIndexList").getProperty().getValue();
                if (lineIndices != null) {
                    for (String lineIndex : lineIndices) {
                        String sLineCarrierServiceCode = (String)getString("line[" + lineIndex + "]", "carrierServiceCode").getProperty().getValue();
                        if (YFCCommon.equals(m_dbRule.getCarrier_Service_Code(), sLineCarrierServiceCode)) {
                            foundOnLine = true;
                            break;
                        }
                    }
                }
                if (!foundOnLine) {
                    statusAttribute.put("CarrierServiceCode",  m_dbRule.getCarrier_Service_Code());
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_BAD_SHIP_METHOD", false);
                    if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                        RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                        rejectedRule.addRejectionReason("CarrierServiceCode",  m_dbRule.getCarrier_Service_Code());
                        rejectedRule.setStatusMsgCode("YPM_RULE_BAD_SHIP_METHOD");
                        ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                    }
                    return false;
                }

            }
            // Only cart-level shipping rules compare the minimize-shipments setting. The rule
            // value becomes "Y", "I", or "N" (anything else, including void). "I" always passes;
            // the others must equal the cart value. Example: a void rule value becomes "N" and
            // fails against a cart value of "Y".
            if (!m_dbRule.isItemRule()) {
                _cat.verbose("Validate MinimizeNoOfShipments");

                String sMinNoShipments = (String)getString("cart", "minimizeNoOfShipments").getProperty().getValue();
                String sDBValue = null;


                if (YFCCommon.equals(m_dbRule.getMinimize_Number_Of_Shipments(), "Y")) {
                    sDBValue = "Y";
                }else if(YFCCommon.equals(m_dbRule.getMinimize_Number_Of_Shipments(), "I")) {
                    sDBValue = "I";

                } else {
                    sDBValue = "N";
                }
                if (!( YFCCommon.equals("I", sDBValue) || YFCCommon.equals(sDBValue, sMinNoShipments))) {
                    statusAttribute.put("MinimizeNumberOfShipments",  sDBValue);
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_BAD_MIN_NO_OF_SHIPMENTS", false);
                    if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                        RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                        rejectedRule.addRejectionReason("MinimizeNumberOfShipments",  sDBValue);
                        rejectedRule.setStatusMsgCode("YPM_RULE_BAD_MIN_NO_OF_SHIPMENTS");
                        ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                    }
                    return false;
                }
            }
        }

        // Assignment checks apply to coupon rules, and to manual rules unless the rule carries
        // ignoreAssignmentValidation="Y".
        if (m_dbRule.isCouponRule() || (m_dbRule.isManualRule()
                && !YFCObject.equals((Object)m_dbRule
                        .getAttribute("ignoreAssignmentValidation"),
                        "Y"))) {

            boolean bIsRuleValid = this.validateRuleAssignments();



            // The seller check runs only when pricing data is not kept at seller level, and then
            // only if the upgrade-complete property is true or the rule has seller assignments for
            // the enterprise. It is also skipped when the assignments already failed or the cart
            // lists no seller; only the first seller code is checked.
            if (!state.getPriceable().isPricingDataMaintainedAtSellerLevel()) {
                boolean pricingUpgradeCompleted = YFCConfigurator.getInstance().getBooleanProperty(
                        "yfs.pricing.upgrade.complete", false);
                String sEnterpriseCode = (String)getString("cart", "EnterpriseCode").getProperty().getValue();
                if (pricingUpgradeCompleted
                        || m_dbRule.getPricingRuleSellerAssignmentList(sEnterpriseCode).size() != 0) {
                    Object obj = getString("cart", "SellerSellerOrganizationCode").getProperty().getValue();
                    List sellerOrgeCodeList = null;
                    if (!YFCCommon.isVoid(obj)) {
                        sellerOrgeCodeList = (List) obj;
                    }
                    if (bIsRuleValid && !YFCCommon.isVoid(sellerOrgeCodeList) && sellerOrgeCodeList.size() > 0) {
                        bIsRuleValid = this.validateRuleSellerAssignments((String) sellerOrgeCodeList.get(0));
                    }

                }
            }

            if (!bIsRuleValid) {
                return false;
            }
        }

        _cat.verbose("Validate Payment Type for Coupon rules");
        // A coupon rule with a payment type needs that exact type in the cart's paymentType list;
        // an empty or missing list fails.
        if (m_dbRule.isCouponRule()) {
            if (!YFCCommon.isVoid(m_dbRule.getPayment_Type())) {
                List paymentTypeList = (List)getString("cart", "paymentType").getProperty().getValue();

                if (YFCCommon.isVoid(paymentTypeList) || !paymentTypeList.contains(m_dbRule.getPayment_Type())) {
                    statusAttribute.put("PaymentType",  m_dbRule.getPayment_Type());
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_BAD_PAYMENT_METHOD", false);
                    if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                        RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                        rejectedRule.addRejectionReason("PaymentType", m_dbRule.getPayment_Type());
                        rejectedRule.setStatusMsgCode("YPM_RULE_BAD_PAYMENT_METHOD");

                        ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                    }

                    return false;
                }
            }
        }

        // A day or time mismatch is reported with the same not-yet-effective code and start date
        // as an early start.
        if (!isValidDayAndTime()) {
            statusAttribute.put("StartDateActive",  m_dbRule.getStart_Date_Active());
            state.addRuleExecutionStatus(m_dbRule, statusAttribute,
                    "YPM_RULE_NOT_YET_EFFECTIVE", false);
            if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                rejectedRule.addRejectionReason("PricingDate", this.getPricingDate().toString());
                rejectedRule.addRejectionReason("StartDateActive",  m_dbRule.getStart_Date_Active().toString());
                rejectedRule.setStatusMsgCode("YPM_RULE_NOT_YET_EFFECTIVE");
                ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
            }
            return false;
        }

        // Reached only when every check passed; the valid status lets later calls use the cached
        // result.
        state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_VALID", true);

        _cat.verbose("Rule is valid:");

        return true;
    }

    private boolean isCouponActive(YPMRuleEngineState state, Map<String, Object> statusAttribute) {
        // The coupon is active when start <= pricing date <= end. Outside that window the
        // priceable's overrides entity decides whether the coupon is accepted anyway, and the
        // not-yet-effective or expired status is recorded only when it is not.
        boolean allowCoupon = !m_dbRule.getStart_Date_Active().after(this.getPricingDate())
                & !this.getPricingDate().after(m_dbRule.getEnd_Date_Active());
        if (!allowCoupon) {
            IPricingState pricingState = (IPricingState) m_state;
            YFSContext oCtx = (YFSContext) m_dbRule.getDBContext();
            YPMCouponOverrides overridesEntity = pricingState.getPriceable().getOverridesEntity();
            _cat.verbose("SLDebug: Made it to rule_expired entry point");
            allowCoupon = overridesEntity.checkOverridesCouponExpired(pricingState.getPriceable(), oCtx, m_dbRule);
            if (!allowCoupon) {
                if (m_dbRule.getStart_Date_Active().after(this.getPricingDate())) {
                    statusAttribute.put("StartDateActive", m_dbRule.getStart_Date_Active());
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_NOT_YET_EFFECTIVE", false);
                    if (((IPricingState) m_state).getPriceable().doRejectedRuleProcessing()) {
                        RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                        rejectedRule.addRejectionReason("PricingDate", this.getPricingDate().toString());
                        rejectedRule.addRejectionReason("StartDateActive", m_dbRule.getStart_Date_Active().toString());
                        rejectedRule.setStatusMsgCode("YPM_RULE_NOT_YET_EFFECTIVE");

                        ((IPricingState) m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                    }
                }
                if (!allowCoupon && this.getPricingDate().after(m_dbRule.getEnd_Date_Active())) {
                    statusAttribute.put("EndDateActive", m_dbRule.getEnd_Date_Active());

                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_EXPIRED", false);
                    if (((IPricingState) m_state).getPriceable().doRejectedRuleProcessing()) {
                        RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                        rejectedRule.addRejectionReason("PricingDate", this.getPricingDate().toString());
                        rejectedRule.addRejectionReason("EndDateActive", m_dbRule.getEnd_Date_Active().toString());
                        rejectedRule.setStatusMsgCode("YPM_RULE_EXPIRED");

                        ((IPricingState) m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                    }
                }
            }
        }
        return allowCoupon;
    }

    private boolean isValidDayAndTime() {
        // With no pricing date every day and time is valid. With no start or end time only the
        // weekday matters. Otherwise the time of day must lie within the bounds inclusively, and a
        // missing bound is open. Example: window 09:00-17:00 accepts 17:00 but rejects 17:01. A
        // void time of day fails whenever a bound exists.
        if (!YFCCommon.isVoid(getPricingDate())) {
            int pricingDay = getPricingDate().getDayOfWeek();
            YTime givenTime = getPricingDate().getYTime();
            YTime ruleStartTime = m_dbRule.getStart_Time();
            YTime ruleEndTime = m_dbRule.getEnd_Time();
            if (YFCCommon.isVoid(ruleStartTime) && YFCCommon.isVoid(ruleEndTime)) {
                return this.isValidDay(pricingDay);
            }
            if (!YFCCommon.isVoid(givenTime) && (YFCCommon.isVoid(ruleStartTime) || !ruleStartTime.gt(givenTime))
                    && (YFCCommon.isVoid(ruleEndTime) || !ruleEndTime.lt(givenTime))) {
                return this.isValidDay(pricingDay);
            }
            return false;
        }
        return true;
    }

    /**
     * Maps day-of-week numbers 1 to 7, starting with Sunday, to the XML attribute names isValidDay
     * reads from the rule.
     */
    public static HashMap<Integer, String> dayInputMap = new HashMap<Integer, String>(7);
    static {

        dayInputMap.put(1, "IsActiveOnSunday");
        dayInputMap.put(2, "IsActiveOnMonday");
        dayInputMap.put(3, "IsActiveOnTuesday");
        dayInputMap.put(4, "IsActiveOnWednesday");
        dayInputMap.put(5, "IsActiveOnThursday");
        dayInputMap.put(6, "IsActiveOnFriday");
        dayInputMap.put(7, "IsActiveOnSaturday");
    }
    private boolean isValidDay(int pricingDay) {
        // When no weekday flag is set at all, the rule is active every day; otherwise only a "Y"
        // flag for the pricing day passes.
        if (YFCCommon.isVoid(m_dbRule.getIs_Active_On_Sunday()) && YFCCommon.isVoid(m_dbRule.getIs_Active_On_Monday()) && YFCCommon.isVoid(m_dbRule.getIs_Active_On_Tuesday()) && YFCCommon.isVoid(m_dbRule.getIs_Active_On_Wednesday()) && YFCCommon.isVoid(m_dbRule.getIs_Active_On_Thursday()) && YFCCommon.isVoid(m_dbRule.getIs_Active_On_Friday()) && YFCCommon.isVoid(m_dbRule.getIs_Active_On_Saturday())) {
            return true;
        }

        Object attrVal = m_dbRule.getAttrForXMLName(dayInputMap.get(pricingDay));

        if (!YFCCommon.isVoid(attrVal) && "Y".equals(attrVal)) {
            return true;
        }
        return false;
    }

    private boolean validateRuleSellerAssignments(String sSellerOrgeCode) {
        // Passes when the enterprise has seller assignments and either one of them is global or
        // some assignment's attribute value appears in the cart's list for that attribute, read
        // from the "Seller" + attribute name entry. sSellerOrgeCode is used only in the rejection
        // details.
        _cat.verbose("validateRuleSellerAssignments");
        IPricingState state = ((IPricingState)this.getState());

        String sEnterpriseCode = (String)getString("cart", "EnterpriseCode").getProperty().getValue();
        Set<String> attrSet = new HashSet<String>(YPMDynamicAttributeUtils
                .getDynamicPricingRuleSellerAssgnAttrs());

        Map<String, Object> statusAttribute = new HashMap<String, Object>();
        List<YPM_Pricing_Rule_Seller_Assignment> oAssignmentList = new ArrayList<YPM_Pricing_Rule_Seller_Assignment>(
                m_dbRule.getPricingRuleSellerAssignmentList(sEnterpriseCode));

        if (m_dbRule.isCouponRule()) {
            _cat.verbose("Evaluating validity of coupon: " + m_dbRule.getCoupon().getCoupon_ID());
        }

        _cat.verbose("Evaluating validity of rule: RK:" + m_dbRule.getPricing_Rule_Key() + ": RN:" + m_dbRule.getPricing_Rule_Name());

        // A rule with no seller assignments for the enterprise is rejected before any attribute is
        // compared.
        if (oAssignmentList.size()  <= 0)  {
            _cat.verbose("No assignments for seller");
            state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_NOT_ASSIGNED_TO_SELLER", false);
            if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                rejectedRule.setStatusMsgCode("YPM_RULE_NOT_ASSIGNED_TO_SELLER");
                ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
            }
            return false;
        }

        // A global seller assignment matches every seller.
        if (m_dbRule.hasGlobalSellerAssignment(sEnterpriseCode)) {
            return true;
        }

        Map<String, List> attrValueMap = new HashMap<String, List>();

        Iterator<String> iter = attrSet.iterator();
        while (iter.hasNext()) {
            String sAttrName = (String) iter.next();
            List oPossibleValues = (List) getString("cart",
                    "Seller" + sAttrName).getProperty().getValue();
            attrValueMap.put(sAttrName, oPossibleValues);
        }

        for (String sAttrName : attrSet) {
            List oPossibleValues = attrValueMap.get(sAttrName);

            for (YPM_Pricing_Rule_Seller_Assignment anAssignment : oAssignmentList) {
                Object attrVal = anAssignment.getAttrForXMLName(sAttrName);
                if (_cat.isVerboseEnabled()) {
                    StringBuffer sb = new StringBuffer("Seller Assignment Key = ").append(anAssignment
                            .getPricing_Rule_Seller_Assignment_Key());
                    sb.append(" Assigned Value = ").append(attrVal);
                    _cat.verbose(sb.toString());
                }
                // The first assignment attribute value found in the cart's possible values accepts
                // the rule; void assignment values never match here.
                if (!YFCCommon.isVoid(attrVal)
                        && oPossibleValues != null
                        && oPossibleValues.size()  > 0
                        && oPossibleValues.contains(attrVal)) {
                    return true;
                }
            }
        }
        statusAttribute.put("SellerOrganizationCode", sSellerOrgeCode);
        state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_BAD_SELLER", false);
        if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
            RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
            rejectedRule.setStatusMsgCode("YPM_RULE_BAD_SELLER");
            rejectedRule.addRejectionReason("SellerOrganizationCode", sSellerOrgeCode);
            ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
        }
        return false;
    }

    private boolean validateRuleAssignments() {
        // Narrows the enterprise's assignment list one attribute at a time (the dynamic attributes
        // plus CustomerID) and fails as soon as no assignment is left. The status names the
        // attribute that removed the last assignment, using the customer, region or generic code.
        _cat.verbose("validateRuleAssignments");
        IPricingState state = ((IPricingState)this.getState());

        String sEnterpriseCode = (String)getString("cart", "EnterpriseCode").getProperty().getValue();
        Set<String> attrSet = new HashSet<String>(
                YPMDynamicAttributeUtils.getDynamicPricingRuleAssgnAttrs());
        attrSet.add("CustomerID");
        Map<String, Object> statusAttribute = new HashMap<String, Object>();
        List<YPM_Pricing_Rule_Assignment> oAssignmentList = null;
        if (!YFCCommon.isVoid(m_dbRule.getPricingRuleAssignmentList(sEnterpriseCode))) {
            oAssignmentList = new ArrayList<YPM_Pricing_Rule_Assignment>(m_dbRule.getPricingRuleAssignmentList(sEnterpriseCode));
        }else {
            oAssignmentList = new ArrayList<YPM_Pricing_Rule_Assignment>();
        }

        if (m_dbRule.isCouponRule()) {
            _cat.verbose("Evaluating validity of coupon: " + m_dbRule.getCoupon().getCoupon_ID());
        }

        _cat.verbose("Evaluating validity of rule: RK:" + m_dbRule.getPricing_Rule_Key() + ": RN:" + m_dbRule.getPricing_Rule_Name());

        // A rule with no assignments for the enterprise is rejected with the not-assigned code
        // before any attribute is examined.
        if (oAssignmentList.size()  <= 0)  {
            _cat.verbose("No assignments for enterprise");
            state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_NOT_ASSIGNED", false);
            if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                rejectedRule.setStatusMsgCode("YPM_RULE_NOT_ASSIGNED");
                ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
            }
            return false;
        }


        // Attributes whose first cart value is void go to the front of the order and the rest
        // follow in set order. So when a void input removes the last assignment, that attribute is
        // the one reported.
        List<String> rearrangedAttributeList = new ArrayList<String>();
        Map<String, List> attrValueMap = new HashMap<String, List>();


        Iterator<String> iter = attrSet.iterator();
        while (iter.hasNext()) {
            String sAttrName = (String) iter.next();
            List oPossibleValues = (List) getString("cart", sAttrName).getProperty().getValue();

            // The first possible value is treated as the cart's input value; it drives the
            // CustomerID comparison and the reported rejection value.
            Object attrValue = oPossibleValues.size() > 0 ? oPossibleValues.get(0) : null;

            attrValueMap.put(sAttrName, oPossibleValues);

            if (!YFCObject.isVoid(attrValue)) {
                rearrangedAttributeList.add(sAttrName);
            } else {
                rearrangedAttributeList.add(0, sAttrName);
            }
        }

        iter = rearrangedAttributeList.listIterator();
        while (iter.hasNext()) {
            String sAttrName = (String) iter.next();
            List oPossibleValues = attrValueMap.get(sAttrName);
            Object oInputValue = oPossibleValues.size() > 0 ? oPossibleValues.get(0) : null;

            if (_cat.isVerboseEnabled()) {
                StringBuffer sb = new StringBuffer("Attribute = ").append(sAttrName);
                sb.append(" Input Value = ").append(oInputValue);
                _cat.verbose(sb.toString());
            }

            for(Iterator<YPM_Pricing_Rule_Assignment> iiter = oAssignmentList.iterator(); iiter.hasNext();) {
                YPM_Pricing_Rule_Assignment anAssignment = iiter.next();
                Object attrVal = anAssignment.getAttrForXMLName(sAttrName);
                if (_cat.isVerboseEnabled()) {
                    StringBuffer sb = new StringBuffer("Assignment Key = ").append(anAssignment.getPricing_Rule_Assignment_Key());
                    sb.append(" Assigned Value = ").append(attrVal);
                    _cat.verbose(sb.toString());
                }

                // An assignment for a specific customer is removed when the cart has no customer.
                // It is also removed when the customer differs, unless it is shareable and its
                // customer is among the cart's possible values. Assignments without a customer
                // stay.
                if (YFCCommon.equals(sAttrName, "CustomerID")) {
                    String sCustomerID = (String) oInputValue;
                    if (!YFCCommon.isVoid(attrVal)) {
                        if (YFCCommon.isVoid(sCustomerID)) {
                            iiter.remove();
                        } else if (!YFCCommon.equals(attrVal, sCustomerID)) {
                            if (YFCCommon.equals(anAssignment.getShareable(), "Y")
                                    && oPossibleValues.contains(attrVal)) {
                                continue;
                            }
                            iiter.remove();
                        }
                    }
                } else if (!YFCCommon.isVoid(attrVal)) {
                    if (!oPossibleValues.contains(attrVal)) {
                        iiter.remove();
                    }
                }
            }

            // Only the attribute that left the list empty is reported, and the method returns at
            // once without checking the remaining attributes.
            if (oAssignmentList.size()  <= 0) {
                if (YFCCommon.equals(sAttrName, "CustomerID")) {
                    statusAttribute.put("CustomerID",  oInputValue);
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_BAD_CUSTOMER", false);
                    if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                        RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                        rejectedRule.addRejectionReason("CustomerID", (String)oInputValue);
                        rejectedRule.setStatusMsgCode("YPM_RULE_BAD_CUSTOMER");
                        ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                    }
                } else if (YFCCommon.equals(sAttrName, "RegionKey")) {
                    statusAttribute.put("RegionKey", oInputValue);
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_BAD_REGION", false);
                    if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                        RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                        rejectedRule.addRejectionReason("RegionKey", (String)oInputValue);
                        rejectedRule.setStatusMsgCode("YPM_RULE_BAD_REGION");
                        ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                    }

                } else {
                    statusAttribute.put(sAttrName, oInputValue);
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_RULE_BAD_ATTRIBUTE", false);
                    if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                        RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                        rejectedRule.addRejectionReason(sAttrName, (String)oInputValue);
                        rejectedRule.setStatusMsgCode("YPM_RULE_BAD_ATTRIBUTE");
                        ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                    }
                }
                return false;
            }
        }

        return true;
    }

    /**
     * @param path
     *            cart|manufacturer...
     * @param propName
     *            discount|discountedQty...
     * @return IStateEntry a number item in the state, added with value 0 if
     *         it is not present yet
     */
    protected IStateEntry getNumeric(String path, String propName) {
        // Returns the numeric entry at path/propName, first adding it with value 0.0 when missing.
        // Callers can therefore read or update it without a null check, and later calls see the
        // same entry.
        IStateEntry ret = m_state.getStateEntry(path, propName);
        if (ret == null) {
            m_state.add(
                    path,
                    new RuleEngineProperty(propName, new Double(0),
                            1)
                    , 1);
            ret = m_state.getStateEntry(path, propName);
        }
        return ret;
    }

    protected IStateEntry getNumeric(String propName) {
        // Resolves propName under this rule's own path, m_itemName.
        return getNumeric(this.m_itemName, propName);
    }

    /**
     * @param path
     *            cart|manufacturer...
     * @param propName
     *            discount|discountedQty...
     * @return IStateEntry a string item in the state, added with an empty
     *         value if it is not present yet
     */
    protected IStateEntry getString(String path, String propName) {
        // Same lookup-or-create as getNumeric but seeds an empty string. Many callers cast the
        // value to a List or Map, so those entries must be put on the state beforehand.
        IStateEntry ret = m_state.getStateEntry(path, propName);
        if (ret == null) {
            m_state.add(path, new RuleEngineProperty(propName,
                    new String(""), 0), 1);
            ret = m_state.getStateEntry(path, propName);
        }
        return ret;
    }

    protected IStateEntry getString(String propName) {
        // Resolves propName under m_itemName through getNumeric, so a missing entry is created
        // with 0.0.
        return getNumeric(this.m_itemName, propName);
    }

    public Set<ItemUOMStruct> getLineItems () {
        // Returns the keys of the cart's itemLineIndexMap, which is a view backed by that map, or
        // a new empty set when the entry does not exist.
        IStateEntry ret = m_state.getStateEntry("cart", "itemLineIndexMap");
        Map<ItemUOMStruct, List<String>> itemLineIndexMap = null;
        if (ret != null) {
            itemLineIndexMap = (Map<ItemUOMStruct, List<String>>)m_state.getStateEntry("cart", "itemLineIndexMap").getProperty().getValue();
            return itemLineIndexMap.keySet();
        }
        else
            return new HashSet<ItemUOMStruct>();

    }

    /**
     * Records the execution status of this custom coupon rule and marks the
     * cart or its target items as coupon discounted.
     */
    private void addExclusiveCustomCoupon() {

        if (m_dbRule == null || !m_dbRule.isCustomRule()) {
            return;
        }

        IPricingState state = ((IPricingState)m_state);
        String sPropertyToCheck = "cart";
        if (m_dbRule.isCouponRule()) {
            IPricingState ruleState = state.getPriceable().getPricedEntity().getRuleState();
            state.getPriceable().getPricedEntity().setRuleState(null);

            String sActionExecutionStatus = "YPM_RULE_APPLIED";
            String sCouponID = m_dbRule.getCoupon().getCoupon_ID();
            if (state.getPriceable().getPricedEntity() instanceof  YPMPricedOrderImpl) {
                List<YPMPricedCouponLine> pricedCouponLineList = ((YPMPricedOrderImpl)state.getPriceable().getPricedEntity()).getPricedCouponLineList();
                for (Iterator itr = pricedCouponLineList.iterator();itr.hasNext();)  {
                    YPMPricedCouponLine coupon = (YPMPricedCouponLine) itr.next();
                    if (YFCObject.equals(sCouponID, coupon.getCoupon_Id())) {
                        sActionExecutionStatus = coupon.getCoupon_Status_Msg_Code();
                        break;
                    }
                }
            }
            state.getPriceable().getPricedEntity().setRuleState(ruleState);
            if (m_dbRule != null) {
                state.addRuleExecutionStatus(m_dbRule, null, sActionExecutionStatus, true);

                if (_cat.isVerboseEnabled()) {
                    _cat.verbose("Rule status is applied successfully: " + sActionExecutionStatus);
                }
            }
            updateCouponStatusOnState(state, sPropertyToCheck, sCouponID);
        }

    }

    private void updateCouponStatusOnState(IPricingState state, String sPropertyToCheck, String sCouponID) {

        YPMPricedCouponLineImpl couponStatus = state.getCouponExecutionStatus(sCouponID);
        if (!YFCObject.isVoid(couponStatus) && couponStatus.getCoupon_Status_Msg_Code().equals("YPM_RULE_APPLIED")) {
            if (m_dbRule.isItemRule()) {
                Iterator<YPM_Pricing_Rule_Target_Item> iter = m_dbRule
                .getPricing_Rule_Target_ItemList().iterator();

                while (iter.hasNext()) {
                    YPM_Pricing_Rule_Target_Item aTarget = iter.next();
                    ItemUOMStruct anItemStruct = new ItemUOMStruct(
                            aTarget.getTarget_Item_ID(), aTarget.getTarget_UOM());
                    sPropertyToCheck = anItemStruct.getKey();

                    if (m_dbRule.ignoreRuleOnPriceLock()) {
                        this.getString(sPropertyToCheck + "nonLocked", "isCuponDiscounted").getProperty().setValue("Y");
                        this.getString(sPropertyToCheck + "nonLocked", "isExclusiveDiscounted").getProperty().setValue(m_dbRule.getCoupon().getIs_Exclusive());
                        this.getString(sPropertyToCheck + "nonLocked", "couponID").getProperty().setValue(m_dbRule.getCoupon().getCoupon_ID());
                    } else {
                        this.getString(sPropertyToCheck, "isCuponDiscounted").getProperty().setValue("Y");
                        this.getString(sPropertyToCheck, "isExclusiveDiscounted").getProperty().setValue(m_dbRule.getCoupon().getIs_Exclusive());
                        this.getString(sPropertyToCheck, "couponID").getProperty().setValue(m_dbRule.getCoupon().getCoupon_ID());
                    }
                }
            } else {
                this.getString(sPropertyToCheck, "isCuponDiscounted").getProperty().setValue("Y");
                this.getString(sPropertyToCheck, "isExclusiveDiscounted").getProperty().setValue(m_dbRule.getCoupon().getIs_Exclusive());
                this.getString(sPropertyToCheck, "couponID").getProperty().setValue(m_dbRule.getCoupon().getCoupon_ID());
            }
        }
    }
    /**
     * Checks whether this custom coupon can be applied, given the coupons and
     * exclusive coupons already applied on the target items or the cart.
     *
     * @return true, if the coupon can be applied,
     *         otherwise false.
     */
    private boolean canApplyCustomCoupon() {

        // Non-custom rules return false; custom rules without a coupon return true. For a custom
        // coupon it refuses when this coupon is exclusive and any coupon is already applied, or
        // when an exclusive coupon is already applied. Each refusal records a status and
        // optionally a rejected rule.
        if (m_dbRule == null || !m_dbRule.isCustomRule()) {
            return false;
        }
        if (m_dbRule != null && m_dbRule.isCouponRule()) {
            String sPropertyToCheck = "cart";

            boolean isAnyCouponApplied = false;
            boolean isAnyExclusiveCouponApplied = false;
            String sIsCouponDiscounted = "";
            String sIsExclusiveCouponDiscounted = "";
            String sCouponId = "";

            if (_cat.isVerboseEnabled()) {
                _cat.verbose(" sPropertyToCheck : " + sPropertyToCheck);
            }

            // Item rules check each target item key (the "nonLocked" variant when the rule ignores
            // price-locked lines) and stop at the first conflict.
            if (m_dbRule.isItemRule()) {
                _cat.verbose("Item Rule and rule is ignored on price lock");

                Iterator<YPM_Pricing_Rule_Target_Item> iter = m_dbRule
                .getPricing_Rule_Target_ItemList().iterator();

                while (iter.hasNext()) {
                    YPM_Pricing_Rule_Target_Item aTarget = iter.next();
                    ItemUOMStruct anItemStruct = new ItemUOMStruct(
                            aTarget.getTarget_Item_ID(), aTarget.getTarget_UOM());
                    sPropertyToCheck = anItemStruct.getKey();
                    if (m_dbRule.ignoreRuleOnPriceLock()) {
                        sIsCouponDiscounted = (String) this.getString(
                                sPropertyToCheck + "nonLocked",
                                "isCuponDiscounted").getProperty()
                                .getValue();
                        sIsExclusiveCouponDiscounted = (String) this
                        .getString(
                                sPropertyToCheck
                                + "nonLocked",
                                "isExclusiveDiscounted")
                        .getProperty().getValue();
                        sCouponId = (String) this.getString(
                                sPropertyToCheck + "nonLocked",
                                "couponID").getProperty().getValue();
                    } else {
                        sIsCouponDiscounted = (String) this.getString(sPropertyToCheck,
                                "isCuponDiscounted").getProperty().getValue();
                        sIsExclusiveCouponDiscounted = (String) this.getString(
                                sPropertyToCheck,
                                "isExclusiveDiscounted").getProperty().getValue();
                        sCouponId = (String) this.getString(sPropertyToCheck,
                                "couponID").getProperty().getValue();
                    }
                    isAnyCouponApplied = YFCObject.equals(sIsCouponDiscounted, "Y");
                    isAnyExclusiveCouponApplied = YFCObject.equals(sIsExclusiveCouponDiscounted,
                            "Y");

                    if (m_dbRule.getCoupon().isExclusive() && isAnyCouponApplied) {
                        Map<String, Object> statusAttr = new HashMap<String, Object>();
                        statusAttr.put("CouponID",  sCouponId);
                        ((IPricingState)m_state).addRuleExecutionStatus(m_dbRule, statusAttr, "YPM_RULE_EXCLUSIVE_COUPON_ORDER", true);
                        if (_cat.isVerboseEnabled()) {
                            _cat.verbose("This is exclusive coupon and another coupon ( " + sCouponId + " ) has already applied.");
                        }
                        if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                            RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                            rejectedRule.addRejectionReason("CouponID", sCouponId);
                            rejectedRule.setStatusMsgCode("YPM_RULE_EXCLUSIVE_COUPON_ORDER");
                            ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                        }
                        return false;
                    } else if (isAnyExclusiveCouponApplied) {
                        Map<String, Object> statusAttr = new HashMap<String, Object>();
                        statusAttr.put("CouponID",  sCouponId);
                        ((IPricingState)m_state).addRuleExecutionStatus(m_dbRule, statusAttr, "YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER", true);
                        if (_cat.isVerboseEnabled()) {
                            _cat.verbose("An exclusive coupon ( " + sCouponId + " ) has already applied.");
                        }
                        if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                            RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                            rejectedRule.addRejectionReason("CouponID", sCouponId);
                            rejectedRule.setStatusMsgCode("YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER");
                            ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                        }
                        return false;
                    }
                }
            }
            // After the item loop sPropertyToCheck holds the last target key, so item rules check
            // that key again without the suffix, while cart rules check "cart".
            sIsCouponDiscounted = (String) this.getString(sPropertyToCheck, "isCuponDiscounted").getProperty().getValue();
            sIsExclusiveCouponDiscounted = (String) this.getString(sPropertyToCheck, "isExclusiveDiscounted").getProperty().getValue();
            sCouponId = (String) this.getString(sPropertyToCheck, "couponID").getProperty().getValue();

            isAnyCouponApplied = YFCObject.equals(sIsCouponDiscounted, "Y");
            isAnyExclusiveCouponApplied = YFCObject.equals(sIsExclusiveCouponDiscounted, "Y");
            if (m_dbRule.getCoupon().isExclusive() && isAnyCouponApplied) {
                Map<String, Object> statusAttr = new HashMap<String, Object>();
                statusAttr.put("CouponID",  sCouponId);
                ((IPricingState)m_state).addRuleExecutionStatus(m_dbRule, statusAttr, "YPM_RULE_EXCLUSIVE_COUPON_ORDER", true);
                if (_cat.isVerboseEnabled()) {
                    _cat.verbose("This is exclusive coupon and another coupon ( " + sCouponId + " ) has already applied.");
                }
                if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                    RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                    rejectedRule.setStatusMsgCode("YPM_RULE_EXCLUSIVE_COUPON_ORDER");
                    ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                }
                return false;
            } else if (isAnyExclusiveCouponApplied) {
                Map<String, Object> statusAttr = new HashMap<String, Object>();
                statusAttr.put("CouponID",  sCouponId);
                ((IPricingState)m_state).addRuleExecutionStatus(m_dbRule, statusAttr, "YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER", true);
                if (_cat.isVerboseEnabled()) {
                    _cat.verbose("An exclusive coupon ( " + sCouponId + " ) has already applied.");
                }
                if (((IPricingState)m_state).getPriceable().doRejectedRuleProcessing()) {
                    RejectedPricingRuleImpl rejectedRule = new RejectedPricingRuleImpl(this.getPricingCartRule());
                    rejectedRule.setStatusMsgCode("YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER");
                    ((IPricingState)m_state).getPriceable().addRejectedPricingRule(rejectedRule);
                }
                return false;
            }
        }

        return true;

    }

    /**
     * Runs the trigger and target filters of this rule.
     */
    public void executeFiltersForManagerOverrides()
    {
        // Lets manager-override processing fill the trigger and target sets without validating the
        // rule or building actions.
        executeFilters();
    }

    public final ArrayList<IAction> evaluate() {
        // Final template: validate, filter, then build actions, or run the custom user exit for
        // custom rules. The return is null for invalid rules, custom rules and a missing target,
        // because custom processing adds its actions through addAction instead. A valid non-custom
        // rule with no actions gets the condition-not-satisfied status.
        ArrayList<IAction> ret = null;
        boolean validRule = true;

        _cat.verbose("Evaluating rule : " + this.getRuleName());

        if (isValidRule()) {
            // Filters and flags run only for persisted, non-external rules; otherwise the item
            // sets keep whatever they held before.
            if (m_dbRule != null && ! m_dbRule.getIs_External_Coupon()) {
                executeFilters();
                initializeFlags();
            }
            this.isCustomRule = m_dbRule != null && m_dbRule.isCustomRule();
            if (isRuleTriggerAndTargetConditionSatisfied()) {
                if (isCustomRule) {
                    if (!skipCustomRuleExecution()) {
                        processCustomRule();
                    }
                } else {
                    _cat.beginTimer("evaluate.getRuleActions" + getRuleName());
                    try {
                        ret = getRuleActions();
                    } finally {
                        _cat.endTimer("evaluate.getRuleActions" + getRuleName());
                    }
                    _cat.verbose("Number of actions to execute is: " + (ret == null ? "No Actions" : ret.size()));
                }
            } else {
                if (!isCustomRule && !isRuleTargetPresent()) {
                    IPricingState state = (IPricingState) m_state;
                    Map<String,Object> statusMap = new HashMap<String,Object>();

                    // Target details are added to the status only when the rule has exactly one
                    // target item.
                    if (m_dbRule.getPricing_Rule_Target_ItemList().size() == 1) {
                        YPM_Pricing_Rule_Target_Item target = (YPM_Pricing_Rule_Target_Item)
                        m_dbRule.getPricing_Rule_Target_ItemList().get(0);
                        statusMap.put("TargetItemID",  target.getTarget_Item_ID());
                        statusMap.put("TargetUnitOfMeasure",  target.getTarget_UOM());
                    }
                    state.addRuleExecutionStatus(m_dbRule, statusMap, "YPM_RULE_TARGET_SKU_MISSING",true);

                    if (_cat.isVerboseEnabled()) {
                        _cat.verbose("Rule target not present: " + "");
                    }
                    return ret;
                }
                // A failed trigger/target condition with a target present records no status here;
                // subclasses report it themselves.
                validRule = false;
            }
        } else {
            validRule = false;
        }
        if (validRule && m_dbRule != null && !m_dbRule.isCustomRule()) {
            if (ret == null || ret.size() == 0) {
                IPricingState state = (IPricingState)m_state;
                state.addRuleExecutionStatus(m_dbRule, null, "YPM_RULE_CONDITION_NOT_SATISFIED", true);
                if (_cat.isVerboseEnabled()) {
                    _cat.verbose("Rule condition not satisfied: " + "");
                }
            }
        }

        return ret;
    }

    /**
     * This method can be overridden by sub classes to fail a rule if the condition is not satisfied.<br>
     * The condition can be taking action on a line or category of line etc.
     * @return
     */
    protected boolean isRuleTriggerAndTargetConditionSatisfied() {
        // Hook for subclasses; returning false makes evaluate skip action generation and, for a
        // non-custom rule, check isRuleTargetPresent.
        return true;
    }

    protected void initializeFlags() {
        //intialize trigger flag
        if ((m_dbRule.getPricing_Rule_CategoryList().size() > 0) || (m_dbRule.getPricing_Rule_Attribute_ValueList().size() > 0) || ( m_dbRule.getPricing_Rule_ItemList().size() > 0) ) {
            b_triggerItemDefined = true;
        }
        //intialize target flag
        if ((m_dbRule.getPricing_Rule_Target_CategoryList().size() > 0) || (m_dbRule.getPricing_Rule_Target_Attribute_ValueList().size() > 0) || ( m_dbRule.getPricing_Rule_Target_ItemList().size() > 0) ) {
            b_targetItemDefined = true;
        }
    }

    /**
     * This method will update the filtered list.
     */
    protected void executeFilters() {
        // Builds a FilterProcessor with this rule's trigger and target initializers and lets it
        // fill m_triggerItems and m_targetItems in place. The sets are not cleared first, so a
        // second call adds to the earlier result.
        _cat.beginTimer("executeFilters" + getRuleName());
        try {
            if (_cat.isVerboseEnabled()) {
                _cat.verbose("executeFilters: " + m_dbRule.getPricing_Rule_Name());
            }
            FilterProcessor oFilterProcessor = new FilterProcessor(m_dbRule,(IPricingState)m_state,getRuleName(),getTriggerInitializer(),getTargetInitializer());
            oFilterProcessor.invoke(m_triggerItems,m_targetItems);
        } finally {
            _cat.endTimer("executeFilters" + getRuleName());
        }
    }

    /**
     * By default this method will not filter any thing if any derived class do not provide override else filters will be applied.
     * @return FilterInitializer Default filter initializer will not filter any of the items.
     */
    protected FilterInitializer getTargetInitializer() {
        // Default target initializer with no filters, so the target set keeps whatever
        // FilterProcessor seeded into it.
        return new FilterInitializer() {
            @Override
            public List<IFilter> getFilters(final YPM_Pricing_Rule m_dbRule, final IPricingState m_state) {
                return new ArrayList<IFilter>();
            }};
    }
    /**
     * By default this method will not filter any thing if any derived class do not provide override else filters will be applied.
     * @return FilterInitializer Default filter initializer will not filter any of the items.
     */
    protected FilterInitializer getTriggerInitializer() {
        // Default trigger initializer with no filters, leaving the trigger set as seeded.
        return new FilterInitializer() {
            @Override
            public List<IFilter> getFilters(final YPM_Pricing_Rule m_dbRule, final IPricingState m_state) {
                return new ArrayList<IFilter>();
            }};
    }

    /**
     * Supplies the filter list for one side (trigger or target); getFilters is called once per
     * executeFilters run.
     */
    public static abstract class FilterInitializer {
        public abstract List<IFilter> getFilters(YPM_Pricing_Rule m_dbRule, IPricingState m_state);
    }
    /**
     * <code>FilterInvoker</code> will invoke the filters provided to it.
     *
     */
    public static class FilterInvoker {
        /**
         * Runs the filters in list order; each filter changes the shared set in place, so later
         * filters see what earlier ones removed or added.
         */
        public void invoke(final List<IFilter> ofltList, final Set<ItemUOMStruct> m_filteredList) {
            for (IFilter oFlt : ofltList) {
                oFlt.filter(m_filteredList);
            }
        }
    }
    /**
     * <code>FilterProcessor</code> will initialize the filters for each of the scenario and will invoke the FilterInvoker to do the actual filtering.
     *
     */
    public static class FilterProcessor {
        private YPM_Pricing_Rule m_dbRule = null;
        private IPricingState m_state = null;
        private String ruleName = null;
        private FilterInitializer oTriggerFilterInit = null;
        private FilterInitializer oTargetFilterInit = null;
        /**
         * Holds the inputs for one filtering pass. invoke seeds the sets for cart total rules and
         * then runs the trigger and target filters.
         */
        public FilterProcessor(final YPM_Pricing_Rule m_dbRule,final IPricingState m_state,final String rulename,final FilterInitializer oTriggerFilterInit,final FilterInitializer oTargetFilterInit) {
            this.m_dbRule = m_dbRule;
            this.m_state = m_state;
            this.ruleName = rulename;
            this.oTriggerFilterInit = oTriggerFilterInit;
            this.oTargetFilterInit = oTargetFilterInit;
        }

        public Set<ItemUOMStruct> getLineItems () {
            // Same lookup as the outer getLineItems, but against the state given to this
            // processor.
            IStateEntry ret = m_state.getStateEntry("cart", "itemLineIndexMap");
            Map<ItemUOMStruct, List<String>> itemLineIndexMap = null;
            if (ret != null) {
                itemLineIndexMap = (Map<ItemUOMStruct, List<String>>)m_state.getStateEntry("cart", "itemLineIndexMap").getProperty().getValue();
                return itemLineIndexMap.keySet();
            }
            else
                return new HashSet<ItemUOMStruct>();
        }

        public void invoke(final Set<ItemUOMStruct> m_filteredTriggerList, final Set<ItemUOMStruct> m_filteredTargetList ) {
            //Filter Trigger list
            FilterInvoker oFlt = new FilterInvoker();
            // For the two cart total rule names with no included trigger items, categories or
            // attributes, the trigger set starts as every cart item that sits on the right line
            // type for the free gift check; for other rules the filters must add items themselves.
            if ( (YFCCommon.equals(this.ruleName,"CartTotalRule") || YFCCommon.equals(this.ruleName,"CartTotalShippingRule")) &&
                    m_dbRule.getIncludedPricingRuleItemList().size() <= 0 && m_dbRule.getIncludedPricingRuleCategoryList().size() <= 0 && m_dbRule.getIncludedPricingRuleAttributeMap().size() <= 0 ) {

                m_filteredTriggerList.addAll(this.filterFreeGiftItems(getLineItems(), true));
            }
            oFlt.invoke(oTriggerFilterInit.getFilters(m_dbRule, this.m_state), m_filteredTriggerList);
            BasePricingRule.printItemList("Trigger filter " , m_filteredTriggerList);
            //Filter Target list
            if ( (YFCCommon.equals(this.ruleName,"CartTotalRule") || YFCCommon.equals(this.ruleName,"CartTotalShippingRule")) &&
                    m_dbRule.getIncludedTargetItemList().size() <= 0 && m_dbRule.getIncludedTargetCategoryList().size() <= 0 && m_dbRule.getIncludedTargetAttributeValueList().size() <= 0 ) {
                m_filteredTargetList.addAll(this.filterFreeGiftItems(getLineItems(), false));
            }

            oFlt.invoke(oTargetFilterInit.getFilters(m_dbRule, this.m_state), m_filteredTargetList);
            BasePricingRule.printItemList("Targets filter " , m_filteredTargetList);
        }

        public Set<ItemUOMStruct> filterFreeGiftItems(final Set<ItemUOMStruct> filteredItemList, final boolean isForTrigger) {
            // Keeps only items that exist on a line type valid for this side according to
            // YPMFreeGiftUtils, returning a new set.
            Set<ItemUOMStruct> returnSet = new HashSet<ItemUOMStruct>();
            YPMFreeGiftUtils freeGiftUtils = new YPMFreeGiftUtils();
            for (ItemUOMStruct itemStruct : filteredItemList) {
                if (freeGiftUtils.itemExistsOnCorrectLineType((YPMRuleEngineState)this.m_state, m_dbRule, itemStruct, isForTrigger)) {
                    returnSet.add(itemStruct);
                }
            }
            return returnSet;
        }
    }


    /**
     * @param oFilteredItemList This method will print the filtered list.
     */
    protected static void printItemList(String filter, final Set<ItemUOMStruct> oFilteredItemList) {
        // Dumps the set only when verbose logging is on; an empty set is also reported as empty.
        if (_cat.isVerboseEnabled()) {
            if (oFilteredItemList.size() == 0) {
                _cat.verbose("Filtered List is empty");
            }
            _cat.verbose("*************** Filtered List *******************************************************");
            _cat.verbose("[");
            _cat.verbose("\t\tFilter: " + filter);
            for (ItemUOMStruct oItemStruct : oFilteredItemList) {
                _cat.verbose("\t\t\tItem ::" + oItemStruct);
            }
            _cat.verbose("]");
            _cat.verbose("*************************************************************************************");
        }
    }

    /**
     * Invoke the RunCustomRule side UE and get the adjustments and set this in
     * the state.
     */
    private void processCustomRule() {

        // Registers the rule as applicable even when the user exit is disabled. The exit runs only
        // when it is enabled and canApplyCustomCoupon allows it. Its output is read with order
        // line element names, or with item line names for a lowest-priced item.
        YFCDocument outDoc = null;

        IPricingState state = ((IPricingState)m_state);
        IYPMPriceableEntity opriceable = state.getPriceable();

        state.addToApplicablePricingRuleList(m_dbRule);

        if (opriceable.isRunCustomPricingRuleUEEnabled()) {
            if (this.canApplyCustomCoupon()) {
                outDoc = invokeRunCustomPricingRuleUE();
                if (outDoc != null) {
                    if (!(state.getPriceable() instanceof YPMLowestPriceableItem)) {
                        this.setCustomAdjustmentsInState(outDoc, "OrderLines","OrderLine");
                    } else {
                        this.setCustomAdjustmentsInState(outDoc, "LineItems", "LineItem");
                    }
                }
            }
            if (_cat.isVerboseEnabled())
                _cat.debug(" processCustomRule after merging UE output State : " + m_state.toString());
        }
    }

    protected void applyLinesFilter() {
        //Apply filters on related lines.
    }
    /**
     * This method will remove any existing related lines if called for first time.
     */
    private void clearExistingRelatedLines() {
        // Clears the related-line flag on every priced line before the exit runs;
        // addCustomAdjustmentEntry sets it again on the lines the exit adjusts.
        IYPMPriceableEntity priceable = ((IPricingState)m_state).getPriceable();
        List<YPMPricedOrderLineImpl> pricedLineList = priceable.getPricedEntity().getPricedLineList();
        for (Iterator<YPMPricedOrderLineImpl> jiter = pricedLineList.iterator(); jiter.hasNext();) {
            YPMPricedOrderLineImpl pricedLine = (YPMPricedOrderLineImpl)jiter.next();

            pricedLine.setIsRelatedLine(false);
        }
    }

    /**
     * Invoke the RunCustomRule side UE and get the adjustments and set this in
     * the state.
     *
     * @return YFCDocument
     */
    private YFCDocument invokeRunCustomPricingRuleUE() {
        // Builds the RunCustomPricingRule input from the exit's template (Order and PricingRule
        // elements) and calls the configured exit. It returns null when no exit is configured or
        // the exit returns nothing. A missing template throws YCP0048, and exit exceptions are
        // rethrown as YFCException tagged with the exit name.
        try {
            _cat.beginTimer("runCustomPricingRuleUE");
            YFCDocument inDoc = null;
            final YFSContext oCtx = (YFSContext) m_dbRule.getDBContext();

            YFCDocument templateDoc = null;

            IPricingState state = ((IPricingState)m_state);
            IYPMPriceableEntity priceable = state.getPriceable();
            // The enterprise code is set on the context before the exit is looked up so the exit
            // can read it.
            oCtx.setUEParam("EnterpriseCode", priceable.getEnterprise_Code());

            if (!(priceable instanceof YPMLowestPriceableItem)) {
                clearExistingRelatedLines();
                applyLinesFilter();
            }

            final YPMRunCustomPricingRuleUE oUserExit = (YPMRunCustomPricingRuleUE) oCtx.getUserExit("ypm.ue.runCustomPricingRule.class");
            if (YFCObject.isVoid(oUserExit)) {
                return null;
            }
            // inDoc is still null here, so the template is always loaded.
            if (null == inDoc) {
                templateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oCtx,"ypm.ue.runCustomPricingRule.class");
            }

            if (null == templateDoc) {
                YFCException oEx = new YFCException("YCP0048");
                oEx.setAttribute("Template", "ypm.ue.runCustomPricingRule.class");
                throw oEx;
            }

            inDoc = YFCDocument.createDocument("RunCustomPricingRule");
            YFCElement inElem = inDoc.getDocumentElement();
            YFCElement templateRootElem = templateDoc.getDocumentElement();


            if (!(priceable instanceof YPMLowestPriceableItem)) {
                YFCElement userExitElemOrder = priceable.getXML(inDoc,templateRootElem.getChildElement("Order"),"Order");
                inElem.appendChild(userExitElemOrder);
            } else {
                // A lowest-priced item is sent in order form: its LineItems become OrderLines,
                // each LineItem becomes an OrderLine, and every line is flagged as a related line.
                YFCElement userExitElemOrder = priceable.getXML(inDoc,templateRootElem.getChildElement("Item"),"Order");
                YFCElement itemLinesListEle = userExitElemOrder.getChildElement("LineItems");
                for (YFCElement itemLineEle : itemLinesListEle.getChildren()) {
                    itemLineEle.setAttribute("IsRelatedLine", "Y");
                    itemLinesListEle.renameChildElement(itemLineEle, "OrderLine");
                }
                userExitElemOrder.renameChildElement(itemLinesListEle,"OrderLines");
                inElem.appendChild(userExitElemOrder);
            }
            YFCElement userExitElemPricingRule = m_dbRule.getXML(inDoc,templateRootElem.getChildElement("PricingRule"),"PricingRule");
            inElem.appendChild(userExitElemPricingRule);

            _cat.debug("<<<<<------ runCustomPricingRuleUE input : "+ inDoc.getDocumentElement());

            final Document ueOutDoc = oUserExit.runCustomPricingRule(oCtx, inDoc.getDocument());

            if (YFCObject.isVoid(ueOutDoc)) {
                return null;
            }
            if (!(priceable instanceof YPMLowestPriceableItem)) {
                return YFCDocument.getDocumentFor(ueOutDoc);
            } else {
                // Output for a lowest-priced item is mapped back: OrderLines/OrderLine are renamed
                // to LineItems/LineItem and wrapped in an ItemPrice document.
                YFCElement ueOutEle = YFCDocument.getDocumentFor(ueOutDoc).getDocumentElement();
                YFCElement orderLinesListEle = ueOutEle.getChildElement("OrderLines");
                for (YFCElement orderLineEle : orderLinesListEle.getChildren("OrderLine")) {
                    orderLinesListEle.renameChildElement(orderLineEle, "LineItem");
                }
                ueOutEle.renameChildElement(orderLinesListEle, "LineItems");
                YFCDocument outDoc =YFCDocument.createDocument("ItemPrice");
                outDoc.getDocumentElement().importNode(ueOutEle.getChildElement("LineItems"));
                _cat.debug("<<<<<------ runCustomPricingRuleUE output : "+ outDoc.toString());
                return outDoc;
            }

        } catch (final YFSUserExitException ex) {

            final YFCException yex = new YFCException(ex, ex.getMessage());
            yex.setAttribute("UserExit", "ypm.ue.runCustomPricingRule.class");
            throw yex;

        } finally {
            _cat.endTimer("runCustomPricingRuleUE");
        }
    }

    /**
     * Set the adjustments processed by the custom rule to the State.
     *
     * @param outdoc
     *            the Processed outdoc from the side where the RunCustomRule UE
     *            is implemented.
     *
     */
    private void setCustomAdjustmentsInState(final YFCDocument outdoc, final String lineListElementName, final String lineElementName) {

        // Replaces every earlier action of the rule with actions built from the exit output. Only
        // Adjustment elements carrying this rule's key are read, grouped by action key. Item rules
        // use each line's position in the output list as its line index, which must match the
        // "line[n]" paths and the priced line list.
        YPMRuleEngineState state = (YPMRuleEngineState) this.getState();
        String sAdjustmentElement = null;

        if (m_dbRule != null) {
            clearActions();

            HashMap<String, CustomRuleActionStruct> customActionsMap = new HashMap<String, CustomRuleActionStruct>();
            HashMap<String, BasePricingAction> distributeActionsMap = new HashMap<String, BasePricingAction>();

            if (m_dbRule.isItemRule()) {
                // Line Adjustments
                int count = -1;
                // The counter starts at -1 so the first output line gets index 0.
                YFCElement outEl = outdoc.getDocumentElement().getChildElement(lineListElementName);
                YFCIterable<YFCElement> iterable = outEl.getChildren(lineElementName);

                while (iterable.hasNext()) {
                    count += 1;
                    YFCElement orderLineEl = (YFCElement) iterable.next();
                    YFCElement lineAdjEl = null;
                    if ((lineAdjEl = orderLineEl.getChildElement("LineAdjustments")) != null) {
                        this.readCustomAdjustmentsApplied(lineAdjEl, count, customActionsMap,true);
                    }
                }
                this.stampCustomAdjustments(state, customActionsMap, null, true, distributeActionsMap);
            } else {
                // Cart rule on an order
                if (!(state.getPriceable() instanceof YPMLowestPriceableItem)) {
                    // Cart adjustments are read only for orders; a lowest-priced item with a cart
                    // rule gets no actions. PRICING rules are stamped as order adjustments, all
                    // others as shipping charge adjustments.
                    String strRuleCategory = null;
                    // Get the Order Adjustments
                    if (YFCObject.equals(m_dbRule.getRule_Category(), "PRICING")) {
                        strRuleCategory = "orderAdjustment";
                    } else {
                        strRuleCategory = "shippingChargeAdjustment";
                    }

                    YFCElement adjsEl = outdoc.getDocumentElement().getChildElement("AdjustmentSummary");
                    if (adjsEl != null) {
                        this.readCustomAdjustmentsApplied(adjsEl, null, customActionsMap,false);
                    }
                    //distribute
                    if (m_dbRule.distributeAdjustment() && adjsEl != null) {
                        // Distribution runs only when the output has an AdjustmentSummary. Each distinct
                        // rule action key for this rule becomes one distributing action.
                        Set<String> prActionkeys = new HashSet<String>();

                        YFCIterable<YFCElement> itrr = adjsEl.getChildren("Adjustment");
                        while (itrr.hasNext()) {
                            YFCElement adjEl = (YFCElement) itrr.next();
                            if (YFCCommon.equals(m_dbRule.getPricing_Rule_Key(), adjEl.getAttribute("PricingRuleKey"))) {
                                String key = adjEl.getChildElement("AdjustmentAction", true).getAttribute("PricingRuleActionKey");
                                if (YFCCommon.isVoid(key)) {
                                    // A void action key becomes the text "null", the same key
                                    // readCustomAdjustmentsApplied uses, so both maps line up.
                                    key = "null";
                                }
                                prActionkeys.add(key);
                            }
                        }

                        if (YFCObject.equals(m_dbRule.getRule_Category(), "PRICING")) {
                            sAdjustmentElement = "OrderAdjustments";
                        } else {
                            sAdjustmentElement = "ShippingAdjustments";
                        }

                        for (String prActionKey : prActionkeys) {
                            // The key is always present because the same summary and rule key
                            // filter filled customActionsMap.
                            double dTotalAdj = customActionsMap.get(prActionKey).getAdjustment();

                            if (YFCDoubleUtils.equals(dTotalAdj, 0.0) && !state.isZeroAdjustmentAllowed()) {
                                continue;
                            }

                            boolean bIsZeroAdjustment = YFCDoubleUtils.equals(dTotalAdj, 0.0);

                            int lineIdx = -1;
                            AggregatedMultiLineItemSingleUnitFlatDiscountAction mlbpa = new AggregatedMultiLineItemSingleUnitFlatDiscountAction();
                            // The price type stays null, so each line's weight is stored under a
                            // null price type key.
                            String sUnitPrice_PriceType = null;
                            YFCElement outEl = outdoc.getDocumentElement().getChildElement("OrderLines");
                            YFCIterable<YFCElement> iterable = outEl.getChildren("OrderLine");

                            while (iterable.hasNext()) {
                                lineIdx += 1;
                                YFCElement orderLineEl = (YFCElement) iterable.next();
                                YFCElement lineAdjEl = null;
                                if ((lineAdjEl = orderLineEl.getChildElement(sAdjustmentElement)) != null) {

                                    YFCIterable<YFCElement> itrAdj = lineAdjEl.getChildren("Adjustment");
                                    while (itrAdj.hasNext()) {
                                        YFCElement adjEl = (YFCElement) itrAdj.next();
                                        if (prActionKey.equals(adjEl.getChildElement("AdjustmentAction", true).getAttribute("PricingRuleActionKey"))) {

                                            ItemUOMStruct itemUOMStruct = new ItemUOMStruct(orderLineEl.getAttribute("ItemID"), orderLineEl.getAttribute("UnitOfMeasure"));
                                            double dAdjApplied = adjEl.getDoubleAttribute("AdjustmentApplied", 0.0);
                                            // Each line's weight is its share of the action total.
                                            // Example: total 10 with lines applying 4 and 6 gives
                                            // weights 0.4 and 0.6. Zero totals are skipped unless
                                            // zero adjustments are allowed, and then weigh 0.
                                            double dTotalLineWeight = bIsZeroAdjustment ? 0 : dAdjApplied / dTotalAdj;

                                            HashMap<String, ItemUOMPriceTypePriceStruct> priceTypeToLineWeight = new HashMap<String, ItemUOMPriceTypePriceStruct>();

                                            String sPath = "line[" + lineIdx + "]";
                                            // A base copy of the line's extendedPrice property
                                            // carries the weight, so the original state value is
                                            // not overwritten.
                                            RuleEngineDoubleProperty weight = state.getRuleEngineDoubleProperty(sPath, "extendedPrice").getBaseCopy();
                                            weight.setValue(dTotalLineWeight);

                                            ItemUOMPriceTypePriceStruct ptpStruct = new ItemUOMPriceTypePriceStruct(itemUOMStruct, weight, weight, orderLineEl.getBooleanAttribute("IsPriceLocked"), orderLineEl.getDoubleAttribute("Quantity"), lineIdx + "", sUnitPrice_PriceType);
                                            priceTypeToLineWeight.put(sUnitPrice_PriceType, ptpStruct);
                                            _cat.debug("Added a priceTypePriceStruct for custom rule distribution " + ptpStruct);
                                            mlbpa.addLineIndex(m_state, itemUOMStruct, lineIdx + "", priceTypeToLineWeight, dTotalLineWeight);
                                        }
                                    }
                                }
                            }
                            distributeActionsMap.put(prActionKey, mlbpa);
                        }
                    }
                    this.stampCustomAdjustments(state, customActionsMap, strRuleCategory, false, distributeActionsMap);
                }
            }

            // For coupon rules the status comes from the output Coupon with this coupon's id; the
            // cart is then marked as coupon discounted when that status is applied.
            if (m_dbRule.isCouponRule()) {
                YFCElement elCoupons = outdoc.getDocumentElement().getChildElement("Coupons", true);
                YFCIterable<YFCElement> iterable = elCoupons.getChildren("Coupon");

                while (iterable.hasNext()) {
                    YFCElement couponEl = (YFCElement) iterable.next();
                    String sCouponID = couponEl.getAttribute("CouponID");

                    if (YFCObject.equals(m_dbRule.getCoupon().getCoupon_ID(), sCouponID)) {
                        ((IPricingState)state).addRuleExecutionStatus(m_dbRule, null, couponEl.getAttribute("CouponStatusMsgCode"),true);
                        String sPropertyToCheck = "cart";
                        updateCouponStatusOnState(state, sPropertyToCheck, sCouponID);
                        break;
                    }
                }
            }
        }
    }

    private void stampCustomAdjustments(final YPMRuleEngineState state, final HashMap<String, CustomRuleActionStruct> customActionsMap, final String ruleCategory, final boolean isItemRule, final HashMap<String,BasePricingAction> distributeActionsMap) {
        // Turns each grouped adjustment into a new rule action built from its AdjustmentAction
        // attributes and linked to this rule, then adds and executes the matching actions. The
        // applied status is recorded once if anything was stamped. Every rule-level action is then
        // asked to re-total its adjustment.
        if (customActionsMap.size() > 0) {
            for (String key : customActionsMap.keySet()) {
                CustomRuleActionStruct actionStruct = customActionsMap.get(key);
                YPM_Pricing_Rule_Action newRuleAction = YPM_Pricing_Rule_ActionBase.newInstance();
                newRuleAction.setAttributes(actionStruct.getAdjustmentEle().getChildElement("AdjustmentAction"));
                newRuleAction.setPricingRule(m_dbRule);
                addCustomAdjustmentEntry(state, newRuleAction, customActionsMap, key, ruleCategory, isItemRule, distributeActionsMap);
            }
            ((IPricingState)state).addRuleExecutionStatus(m_dbRule, null, "YPM_RULE_APPLIED", true);
        }
        for (IAction action : this.getEvaluatedRuleActions(null)) {
            ((BasePricingAction)action).reTotalAdjustmentToApply();
        }
    }
    private void addCustomAdjustmentEntry(final YPMRuleEngineState state, final YPM_Pricing_Rule_Action newRuleAction, final HashMap<String, CustomRuleActionStruct> customActionsMap, final String ruleActionkey, final String ruleCategory, final boolean isItemRule, final HashMap<String,BasePricingAction> distributeActionsMap) {
        // Item rules: for each line, the per-line amount is applied per target price type through
        // ItemSingleUnitFlatDiscountAction children under one container action per item. The first
        // existing action is reused; if none exists, a DoNothingAction is created. The children
        // execute immediately and the priced line is marked related. Cart rules get one
        // CartFlatDiscountAction.
        if (!YFCCommon.isVoid(customActionsMap.get(ruleActionkey))) {
            ArrayList<Integer> lineIds =  customActionsMap.get(ruleActionkey).getLineIds();
            double dAdjustment = customActionsMap.get(ruleActionkey).getAdjustment();

            if (isItemRule) {
                for(Integer lineId : lineIds) {
                    String sPath = "line[" + lineId + "]";

                    // The line's item comes from the "line[n]" itemUOM state entry, so the exit's
                    // line order must match the state's line indexes.
                    ItemUOMStruct sku = (ItemUOMStruct)getString(sPath, "itemUOM").getProperty().getValue();
                    dAdjustment = customActionsMap.get(ruleActionkey).getAdjustment(lineId);
                    YPMPriceTypeUtils.PriceTypeLineStruct ptls = this.createPriceTypeLineStruct(state, sPath, lineId.toString(), sku);

                    MultiLineBasePricingAction itemAction = null;
                    List<IAction> actionsForItem = this.getEvaluatedRuleActions(sku);
                    if (actionsForItem.isEmpty()) {
                        itemAction = new DoNothingAction();                        
                        itemAction.setRuleAction(newRuleAction);
                        addAction(itemAction, sku);
                        itemAction.setActionExecutionStatus("YPM_RULE_APPLIED", null, true);
                    } else {
                        itemAction = (MultiLineBasePricingAction)actionsForItem.get(0);
                    }
                    itemAction.addLineIndex(state, sku, String.valueOf(lineId), ptls.getPriceTypeToUnitWeight(), ptls.getTotalLineWeight());
                    for (String sPriceTypeName : ptls.getPriceTypeToUnitWeight().keySet()) {
                        ItemSingleUnitFlatDiscountAction lineAction = new ItemSingleUnitFlatDiscountAction(lineId.intValue(), dAdjustment, newRuleAction, null, null, sPriceTypeName);
                        itemAction.addChildAction(lineAction);
                        lineAction.execute(state);
                    }
                    // The priced line list is indexed by the same line id, so position in the exit
                    // output, state path and priced line must all agree.
                    Object oLine = state.getPriceable().getPricedEntity().getPricedLineList().get(lineId);

                    if (oLine instanceof YPMPricedOrderLineImpl) {
                        ((YPMPricedOrderLineImpl)oLine).setIsRelatedLine(true);
                    }
                }
            } else if (!YFCCommon.isVoid(ruleCategory)) {

                // A cart action is created only when a rule category was passed, which happens for
                // the cart path only.
                CartFlatDiscountAction cartAction = new CartFlatDiscountAction(newRuleAction);
                addAction(cartAction, null);
                if (distributeActionsMap.containsKey(ruleActionkey)) {
                    cartAction.setDistributeAction(distributeActionsMap.get(ruleActionkey));
                }
                // This filter forces the discount to the exit's total, whatever the action would
                // compute.
                cartAction.setDiscountAdjustmentFilter(new CustomRuleDiscountAdjustmentFilter(dAdjustment));
                cartAction.execute(state);
                cartAction.setActionExecutionStatus("YPM_RULE_APPLIED", null, true);
            }
        }
    }
    private void readCustomAdjustmentsApplied(final YFCElement adjustmentsElement, final Integer lineId, final HashMap<String, CustomRuleActionStruct> customActionsMap, final boolean isItemRule) {

        YFCIterable<YFCElement> iterable = adjustmentsElement.getChildren("Adjustment");
        while(iterable.hasNext()) {
            YFCElement adjEl = (YFCElement)iterable.next();
            if(YFCCommon.equals(m_dbRule.getPricing_Rule_Key(), adjEl.getAttribute("PricingRuleKey"))) {
                String key = adjEl.getChildElement("AdjustmentAction", true).getAttribute("PricingRuleActionKey");
                if(YFCCommon.isVoid(key)) {
                    key = "null";
                }
                CustomRuleActionStruct ruleActionStruct = customActionsMap.get(key);
                if(YFCCommon.isVoid(ruleActionStruct)) {
                    ruleActionStruct = new CustomRuleActionStruct(isItemRule);
                    ruleActionStruct.setAdjustment(adjEl.getDoubleAttribute("AdjustmentApplied"));
                    ruleActionStruct.setAdjustmentEle(adjEl);
                    customActionsMap.put(key, ruleActionStruct);
                }
                if(isItemRule) {
                    ruleActionStruct.setAdjustment(lineId, adjEl.getDoubleAttribute("AdjustmentApplied"));
                    ruleActionStruct.setAdjustmentEle(lineId,adjEl);
                }
                if(lineId != null) {
                    ruleActionStruct.addLineIds(lineId);
                }
            }
        }
    }

    private class CustomRuleActionStruct {

        private ArrayList<Integer> lineIds = new ArrayList<Integer>();
        private double adjustment;
        private YFCElement adjustmentEle;
        private Map<Integer,Double> lineAdjMap = null;
        private Map<Integer,YFCElement> lineAdjElementMap=null;

        CustomRuleActionStruct(final boolean isForItemRule) {
            if (isForItemRule) {
                this.lineAdjMap = new HashMap<Integer,Double>();
                this.lineAdjElementMap = new HashMap<Integer,YFCElement>();
            }
        }
        public ArrayList<Integer> getLineIds() {
            return lineIds;
        }
        public void addLineIds(final int lineId) {
            lineIds.add(lineId);
        }
        public void setLineIds(final ArrayList<Integer> lineIds) {
            this.lineIds = lineIds;
        }
        public double getAdjustment() {
            return adjustment;
        }
        public void setAdjustment(final double adjustment) {
            this.adjustment = adjustment;
        }
        public YFCElement getAdjustmentEle() {
            return adjustmentEle;
        }
        public void setAdjustmentEle(final YFCElement adjustmentEle) {
            this.adjustmentEle = adjustmentEle;
        }
        public double getAdjustment(final Integer lineId) {
            return lineAdjMap.get(lineId);
        }
        public void setAdjustment(final Integer lineId, final double adjustment) {
            lineAdjMap.put(lineId, Double.valueOf(adjustment));
        }
        public YFCElement getAdjustmentEle(final Integer lineId) {
            return lineAdjElementMap.get(lineId);
        }
        public void setAdjustmentEle(final Integer lineId,final YFCElement adjustmentEle) {
            lineAdjElementMap.put(lineId, adjustmentEle);
        }
    }
    /**
     * This method should return boolean indicating if the rule's target is present in the filtered list.
     * This method should be overridden by derived classes which wants to achieve their own way of
     * validation.
     * @return boolean True, if the rule target is present else it will return false.
     */
    public boolean isRuleTargetPresent() {
        // Hook that evaluate checks when the condition fails; returning false for a non-custom
        // rule records the target-missing status and returns at once.
        return true;
    }
    /**
     * This method will generate the actions based on the filtered list.
     */
    public abstract ArrayList<IAction> getRuleActions();

    /**
     * @return boolean - skipCustomRuleExecution
     */
    private boolean skipCustomRuleExecution() {
        // Read only by evaluate, for custom rules.
        return skipCustomRuleExecution;
    }

    /**
     * @param skip -
     *            skip
     */
    public void setSkipCustomRuleExecution(final boolean skip) {
        // Must be set before evaluate to take effect.
        skipCustomRuleExecution = skip;
    }

    /**
     * Set's exclusivity id for the rule selected.
     *
     * @param exclusivityId -
     *            exclusivityId
     */
    public void setExclusivityId(final String exclusivityId) {
        // An explicit id set here takes precedence over the rule's own id.
        this.m_exclusivityId = exclusivityId;
    }

    /**
     * Returns exclusivity id.
     *
     * @return String exclusivity id.
     */
    public String getExclusivityId() {
        // Resolved once and cached: the rule's exclusivity id, or "DEFAULT" when there is no rule
        // or the id is void.
        if (null == m_exclusivityId) {
            m_exclusivityId = (null == m_dbRule) ? "DEFAULT" : m_dbRule.getExclusivity_Id();
            if (YFCObject.isVoid(m_exclusivityId)) {
                m_exclusivityId = "DEFAULT";
            }
        }
        return m_exclusivityId;
    }

    /**
     * Returns the priority of the rule for exclusive priority.
     *
     * @return long priority.
     */
    public long getExclusivePriority() {
        // A missing rule has priority 0.
        return (null == m_dbRule) ? 0 : m_dbRule.getPriority();
    }

    /**
     * Set's the exclusivity type primarily used for exclusivity type
     * RULE_TYPE_ITEM_INST.
     *
     * @param type
     */
    public void setExclusivityType(final YPMExclusivityProcessor.ExclusivityType type) {
        // Overrides the lazily resolved type; addAction reads the type on every call, so the order
        // of calls matters.
        this.m_exclusivityType = type;
    }

    /**
     * Returns the exclusivity type.
     *
     * @return ExclusivityType
     */
    public YPMExclusivityProcessor.ExclusivityType getExclusivityType() {
        // Resolved once and cached: ALL when there is no rule or the type is void, otherwise the
        // enum constant named by the rule. An unknown name makes valueOf throw
        // IllegalArgumentException.
        if (null == m_exclusivityType) {
            m_exclusivityType = (null == m_dbRule) ? YPMExclusivityProcessor.ExclusivityType.ALL : (YFCCommon
                    .isVoid(m_dbRule.getExclusivity_Type()) ? YPMExclusivityProcessor.ExclusivityType.ALL : YPMExclusivityProcessor.ExclusivityType
                            .valueOf(m_dbRule.getExclusivity_Type()));
        }
        return m_exclusivityType;
    }

    public ArrayList<IAction> getActions() {
        // Returns the live list, so changes made through it affect the rule.
        return m_ruleAction;
    }

    public void clearActions() {
        // Empties both action collections but leaves the bundle flag unchanged.
        this.m_ruleAction.clear();
        this.m_itemActions.clear();
    }

    public List<IAction> getEvaluatedRuleActions(final ItemUOMStruct itemstruct) {

        // In bundle mode every caller gets the full list, whatever item it asks for.
        if (b_isBundleActionSet) {
            return m_ruleAction;
        }

        // A real item gets its own list, or a new empty list when it has none; adding to that
        // empty list does not register anything with the rule. Null or the sentinel key returns
        // the rule-wide list.
        if (itemstruct != null && !itemstruct.equals(m_cartItemStruct) ) {
            return (m_itemActions.containsKey(itemstruct)) ? m_itemActions.get(itemstruct) : new ArrayList<IAction>(0);
        } else {
            return (m_ruleAction == null) ? new ArrayList<IAction>(0) : m_ruleAction;
        }
    }

    public void addAction(final IAction action) {
        // Adds a rule-wide action with no target item.
        addAction(action, null);
    }

    public void addAction(IAction action, final ItemUOMStruct itemStruct) {
        // Under RULE_TYPE_ITEM_INST exclusivity, actions are wrapped in DeferredAction unless they
        // already are one, are bundled sets, or bundle mode is on. Every action must be a
        // BasePricingAction.
        if (isExclusivityTypeRuleTypeItemInstance()
                && !((action instanceof DeferredAction) || action instanceof BundledActionSet
                        || isBundleActionSet())) {
            action = new DeferredAction((BasePricingAction) action);
        }

        BasePricingAction actionToAdd = (BasePricingAction) action;
        YPMRuleEngineState state = ((YPMRuleEngineState)this.m_state);
        m_ruleAction.add(actionToAdd);
        actionToAdd.addActionTargetedItem(itemStruct);

        // Item-targeted actions are also indexed under their item, so getEvaluatedRuleActions can
        // return them.
        if (itemStruct != null) {
            if (!m_itemActions.containsKey(itemStruct)) {
                m_itemActions.put(itemStruct, new ArrayList<IAction>());
            }
            m_itemActions.get(itemStruct).add(actionToAdd);
        }

        // A flat fee action switches this rule's exclusivity handling to flat fee in the shared
        // processor.
        if (actionToAdd.isFlatFee()) {
            state.getExclusivityProcessor().changeToFlatFeeExclusivityType(this);
        }

        // Highest/lowest-price targeting sets a flag on the exclusivity processor, unless it is a
        // regular mix-and-match rule.
        if (!YFCCommon.isVoid(actionToAdd.getRuleAction())
                && actionToAdd.isTargetHighestOrLowestPrice()
                && !actionToAdd.isRegularMixNMatchAbsOrPerItemRule()) {
            if (actionToAdd.isTargetLowestPrice()) {
                state.getExclusivityProcessor().setHasLowestPriceRule(true);
            } else {
                state.getExclusivityProcessor().setHasHighestPriceRule(true);
            }
        }
    }

    public void addAction(final MultiLineBasePricingAction bpa, final ItemUOMStruct itemStruct, final boolean isFixedPriceRule) {
        // Defer when the rule already has an action and targets the highest or lowest priced items, unless it is a fixed price rule
        if ((!m_ruleAction.isEmpty() && isTargetHighestOrLowestPrice()) && !isFixedPriceRule) {
            // Defers when the rule already has an action and targets the highest or lowest priced
            // items, unless it is a fixed price rule.
            addAction(new DeferredAction(bpa), itemStruct);
        } else {
            addAction(bpa, itemStruct);
        }
    }

    public boolean isBundleActionSet() {
        // True after either bundle method has run.
        return b_isBundleActionSet;
    }

    public void setIsBundleActionSet(final boolean value) {
        b_isBundleActionSet = value;
    }

    public void bundleActionsForFixedPrice(final ComboCountSolution combinationSolution) {
        // Replaces all per-item actions with one FixedPriceBundledActionSet that is built from
        // them. It uses the trigger solution when items are matched with ALL_ITEMS and the trigger
        // and target sets are equal. Bundle mode is turned on even when there were no item
        // actions.
        if (!m_itemActions.isEmpty()) {
            boolean useTriggerSolution = YFCCommon.equals("ALL_ITEMS", m_dbRule.getItem_Operator_Code())
                    && getTriggerItems().size() == getTargetedItems().size() && getTriggerItems().containsAll(getTargetedItems());
            BasePricingAction bundledActionSet = new FixedPriceBundledActionSet(m_itemActions, combinationSolution, useTriggerSolution);
            this.clearActions();
            addAction(bundledActionSet);
        }
        b_isBundleActionSet = true;
    }

    public void bundleActionForDistribute(final ComboCountSolution triggerComboSolution, final ComboCountSolution targetComboSolution) {
        // With no per-item actions it returns without turning on bundle mode. Otherwise the item
        // actions become one DistributeAcrossCombinationActionSet built with the trigger solution.
        if (m_itemActions.isEmpty()) {
            return;
        }

        BasePricingAction bundledActionSet = new DistributeAcrossCombinationActionSet(m_itemActions, triggerComboSolution);
        this.clearActions();
        addAction(bundledActionSet);
        b_isBundleActionSet = true;
    }

    public Set<ItemUOMStruct> getTargetedItems() {
        // Live set that tier methods may narrow, so the returned contents can change after later
        // calls.
        return m_targetItems;
    }

    public Set<ItemUOMStruct> getTriggerItems() {        
        return m_triggerItems;
    }

    /**
     * This method will return a list of items in the cart that match
     * the targetting logic; while the specified itemsToTarget will contain
     * all items that pass both trigger and target matches
     * @param action The action to get the list of items for
     * @param itemsToTarget items that match trigger and target filters
     * @return items that match the targetting logic
     */
    public List<ItemUOMStruct> getItemsToCreateActionsFor(final BasePricingAction action, final Set<ItemUOMStruct> itemsToTarget) {
        // Walks the cart's itemHighLowIndexMap in ascending set order, or descending when the
        // action targets the lowest price, keeping items that are in itemsToTarget. Items on
        // price-locked lines are dropped when the rule ignores price locks, and duplicates are
        // skipped. A null action uses ascending order.
        List<ItemUOMStruct> itemList = new ArrayList<ItemUOMStruct>(itemsToTarget.size());
        TreeSet<ItemUOMPriceStruct> itemHighLowLineIndexSet = (TreeSet<ItemUOMPriceStruct>)this.getString("cart", "itemHighLowIndexMap").getProperty().getValue();
        Iterator<ItemUOMPriceStruct> it = ((action == null) || ! action.isTargetLowestPrice() ? itemHighLowLineIndexSet.iterator() : itemHighLowLineIndexSet.descendingIterator());
        while (it.hasNext()) {
            ItemUOMPriceStruct item = it.next();
            if (itemsToTarget.contains(item.getItemUOMStruct()) && (!item.isPriceLocked() || !m_dbRule.ignoreRuleOnPriceLock())
                    && !itemList.contains(item.getItemUOMStruct())) {
                itemList.add(item.getItemUOMStruct());
            }
        }
        return itemList;
    }

    public boolean isMixNMatchAbsOrPerItemRule() {
        // True for item rules that are not COMBINATION, with mix-and-match enabled and a first
        // action that is not fixed price.
        return m_dbRule != null && m_dbRule.isItemRule() && !YFCCommon.equals("COMBINATION", m_dbRule.getRule_Type())
                && YFCCommon.equals("Y", m_dbRule.getEnable_Mix_N_Match_Items()) && !m_ruleAction.isEmpty()
                && !((BasePricingAction) m_ruleAction.get(0)).isFixedPrice();
    }

    public boolean isAllWithoutTargetOccurrenceLimit() {
        // Judged on the first action only: it must not apply to the remainder, must have no target
        // occurrence limit, must apply to ALL, and must target all items or have no determination
        // rule.
        return !m_ruleAction.isEmpty() && !"Y".equals(((BasePricingAction)m_ruleAction.get(0)).getRuleAction().getApply_Adjustment_To_Remainder())
                && YFCCommon.isVoid(((BasePricingAction)m_ruleAction.get(0)).getRuleAction().getTarget_Occurrence_Limit())
                && "ALL".equals(((BasePricingAction)m_ruleAction.get(0)).getRuleAction().getWhen_To_Apply())
                && ("ALL_ITEMS".equals(((BasePricingAction)m_ruleAction.get(0)).getRuleAction().getTarget_Item_Determination_Rule()) ||
                        YFCObject.isVoid(((BasePricingAction)m_ruleAction.get(0)).getRuleAction().getTarget_Item_Determination_Rule()));
    }

    public boolean isRegularMixNMatchAbsOrPerItemRule() {
        // Same as isMixNMatchAbsOrPerItemRule, but the first action must also target all items or
        // have no determination rule.
        return m_dbRule != null && m_dbRule.isItemRule() && !YFCCommon.equals("COMBINATION", m_dbRule.getRule_Type())
                && YFCCommon.equals("Y", m_dbRule.getEnable_Mix_N_Match_Items()) && !m_ruleAction.isEmpty()
                && !((BasePricingAction) m_ruleAction.get(0)).isFixedPrice() && ("ALL_ITEMS".equals(((BasePricingAction)m_ruleAction.get(0)).getRuleAction().getTarget_Item_Determination_Rule()) ||
                        YFCObject.isVoid(((BasePricingAction)m_ruleAction.get(0)).getRuleAction().getTarget_Item_Determination_Rule()));
    }

    /**
     * Determines if current rule is regular item rule (not match and absorb, mix and match or fixed price) and has max absolute value of adjustment defined.
     * @return true if current rule is regular rule and has max absolute value
     */
    public boolean isRegularWithMaxAbsoluteAdjustment() {
        // Item rule whose first action is not fixed price, has a maximum absolute adjustment, and
        // targets all items or has no determination rule.
        return m_dbRule != null && m_dbRule.isItemRule() && !m_ruleAction.isEmpty() && !((BasePricingAction) m_ruleAction.get(0)).isFixedPrice()
                && !YFCObject.isVoid(((BasePricingAction) m_ruleAction.get(0)).getRuleAction().getMax_Absolute_Adjustment())
                && ("ALL_ITEMS".equals(((BasePricingAction)m_ruleAction.get(0)).getRuleAction().getTarget_Item_Determination_Rule()) ||
                        YFCObject.isVoid(((BasePricingAction)m_ruleAction.get(0)).getRuleAction().getTarget_Item_Determination_Rule()));
    }

    /**
     * Determines if provided state (probably line or expected combination) should ignore rule based on price lock or not.
     * @param path path to the property in the state. ie. <code>line[2]</code> or <code>combo[0]</code>
     * @return true - ignore rule or false - can apply rule
     */
    protected boolean ignoreRuleOnPriceLock(final String path) {
        // Only rules that ignore price locks are affected: the path is skipped when its
        // isPriceLocked entry is "Y" or any of its price types is locked.
        if (m_dbRule.ignoreRuleOnPriceLock()) {
            if ("Y".equals((String)getString(path, "isPriceLocked").getProperty().getValue())) {
                return true;
            }

            for (ItemUOMPriceTypePriceStruct ptpStruct : ((YPMRuleEngineState) m_state).getPriceTypesToUnitWeight(path).values()) {
                if (ptpStruct.isPriceLocked()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTargetHighestOrLowestPrice() {
        // Looks only at the rule's first action: high, low or same-low price targeting, or one of
        // the two regular rule shapes above.
        if (m_dbRule != null && !YFCCommon.isVoid(m_dbRule.getPricing_Rule_ActionList()) && !m_dbRule.getPricing_Rule_ActionList().isEmpty()) {
            YPM_Pricing_Rule_Action action = (YPM_Pricing_Rule_Action)m_dbRule.getPricing_Rule_ActionList().get(0);

            return "HIGH_PRICED_ITEM".equals(action.getTarget_Item_Determination_Rule())
                    || "LOW_PRICED_ITEM".equals(action.getTarget_Item_Determination_Rule())
                    || "SAME_LOW_PRICE_ITEM".equals(action.getTarget_Item_Determination_Rule())
                    || isRegularMixNMatchAbsOrPerItemRule()
                    ||isRegularWithMaxAbsoluteAdjustment();
        } else {
            return false;
        }
    }

    public boolean isExclusivityTypeRuleTypeItemInstance() {
        // getExclusivityType resolves and caches the type on the first call.
        return (getExclusivityType().equals(YPMExclusivityProcessor.ExclusivityType.RULE_TYPE_ITEM_INST));
    }

    public YFSContext getDBContext() {
        return oCtx;
    }

    protected Double getSKUPrice(final ItemUOMStruct itemStruct) {
        // Unit price of the item's first line in itemLineIndexMap; the item must be in the map
        // with at least one line index.
        Map<ItemUOMStruct, List<String>> itemLineIndexMap = (Map<ItemUOMStruct, List<String>>)this.getString("cart", "itemLineIndexMap").getProperty().getValue();
        List<String> itemIndexes = itemLineIndexMap.get(itemStruct);

        IStateEntry ret = this.getNumeric("line[" + itemIndexes.get(0) + "]", "unitPrice");
        return (Double)ret.getProperty().getValue();
    }
    /**
     * Method will give sum of total extended price of the trigger/target items over their price types in current cart.
     * @return the sum, or null if it is not positive
     */
    protected Double getTotalExtendedQualifierAmount(final Map<ItemUOMStruct, List<String>> itemLineIndexMap, final BasePricingAction action) {
        // Picks the trigger items and trigger price types for trigger total extended-price types,
        // and the target items and target price types for target types. The cumulative variants
        // count only when rules are not processed sequentially by id. The sum skips price-locked
        // paths; a zero sum or no matching type returns null. Example: target lines extended at 30
        // and 20 for one price type give 50.0.
        Set<ItemUOMStruct> listOfItems = null;
        Set<String> priceTypeNames = null;
        double extendedQualifierAmount = 0.0;
        if (!(YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_TOTAL_EXTENDED_PRICE,
                action.getRuleAction().getQualifier_Amount_Type())
                || !(((YPMRuleEngineState) m_state).processRulesSequentiallyById()) && YFCCommon.equals(
                        YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_CUMULATIVE_EXTENDED_PRICE,
                        action.getRuleAction().getQualifier_Amount_Type()))) {
            if (YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_TOTAL_EXTENDED_PRICE,
                    action.getRuleAction().getQualifier_Amount_Type())
                    || !(((YPMRuleEngineState) m_state).processRulesSequentiallyById()) && YFCCommon.equals(
                            YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE,
                            action.getRuleAction().getQualifier_Amount_Type())) {
                listOfItems = getTargetedItems();
                priceTypeNames = ((YPMRuleEngineState) m_state).getTargetPriceTypeNames(getPricingCartRule());
            }
        } else {
            listOfItems = getTriggerItems();
            priceTypeNames = getPricingCartRule().getTriggerPriceTypeNames();
        }
        if (!YFCCommon.isVoid(listOfItems)) {
            for (ItemUOMStruct triggerItem : listOfItems) {
                for (String lineIndex : itemLineIndexMap.get(triggerItem)) {
                    String path = "line[" + lineIndex + "]";
                    if (!this.ignoreRuleOnPriceLock(path)) {
                        for (String sPriceTypeName : priceTypeNames) {
                            extendedQualifierAmount += YPMPriceTypeUtils.getExtendedWeight(this.getState(),
                                    path, lineIndex, sPriceTypeName, null).doubleValue();
                        }
                    }
                }
            }
        }

        return extendedQualifierAmount > 0.0 ? Double.valueOf(extendedQualifierAmount) : null;
    }

    /**
     * This method will check the action with tired quantity will satisfy for trigger/target qty.
     */
    protected boolean isValidActionTier(final TieredQuantityActions tqa, final ItemUOMStruct itemStruct, final Double targetSKUCount, final Double actionTierQty, final Double extendedQualifierAmount){

        BasePricingAction action = (BasePricingAction) tqa.getAction();
        // A void qualifier amount defaults to 1.0.
        Double actionQualifyierAmount = YFCCommon.isVoid(action.getRuleAction().getQualifier_Amount()) ? 1.0 : action.getRuleAction().getQualifier_Amount().doubleValue();

        // With an extended amount, both the count and the extended amount must reach their
        // thresholds.
        if(!YFCCommon.isVoid(extendedQualifierAmount)){
            return YFCDoubleUtils.greaterThanEqualTo(targetSKUCount, actionTierQty) && YFCDoubleUtils.greaterThanEqualTo(extendedQualifierAmount, actionQualifyierAmount);

        }else if(!(YFCCommon.isVoid(itemStruct))){
            // With no extended amount and a target minimum unit price type, an item whose price is
            // below the amount is removed from m_targetItems as a side effect. Example: amount 10
            // and price 8 removes the item and returns false.
            if(YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE, action.getRuleAction().getQualifier_Amount_Type())){
                boolean hasValidQualifyingAmount = YFCDoubleUtils.greaterThanEqualTo(getSKUPrice(itemStruct), actionQualifyierAmount);
                if(!hasValidQualifyingAmount){
                    getTargetedItems().remove(itemStruct);
                }
                return YFCDoubleUtils.greaterThanEqualTo(targetSKUCount, actionTierQty) && hasValidQualifyingAmount;

            }
        }
        return YFCDoubleUtils.greaterThanEqualTo(targetSKUCount, actionTierQty);
    }

    /**
     * Method will filter the items if there are multiple action qty tiers and it satisfy one of them,
     * this method will choose most preferred tired action by trigger/target item qty.
     *
     * @param m_quantityTiers
     * @param comboCountUtil
     * @param isAndCombinations
     * @param associateCategoryAttribute
     * @param isTrigger
     * @param itemsToFilter
     * @return ComboCountSolution
     */
    protected ComboCountSolution getComboSolutionForMinQualifyAmount(final List<TieredQuantityActions> m_quantityTiers, final CombinationCountUtil comboCountUtil, final boolean isAndCombinations, final boolean associateCategoryAttribute, final boolean isTrigger, final Set<ItemUOMStruct> itemsToFilter){
        // For each tier, keeps the cart items whose unit price reaches the tier's qualifier
        // amount. It keeps the tier with the highest combination count, with ties going to the
        // earlier tier. A first positive count becomes the starting candidate; a zero count is
        // discarded. itemsToFilter is then narrowed to the winning items; with no winner it is
        // left unchanged.
        ComboCountSolution countSolution = null;
        List<ItemUOMStruct> selectedQualifiedItems = null;
        for(TieredQuantityActions actionQuantityTier : m_quantityTiers){
            BasePricingAction action = (BasePricingAction) actionQuantityTier.getAction();
            List<ItemUOMStruct> qualifiedItems = getQualifiedItemsForAction(itemsToFilter, action);

            if(qualifiedItems.size() > 0){
                Set<ItemUOMStruct> qualifiedItemSet = new HashSet<ItemUOMStruct>(qualifiedItems);
                if(countSolution == null){
                    countSolution = comboCountUtil.getCombinationCount(isAndCombinations,associateCategoryAttribute,isTrigger,qualifiedItemSet);
                    if(countSolution.getCombinationCount() > 0.0){
                        selectedQualifiedItems = qualifiedItems;
                    } else {
                        countSolution = null;
                    }
                } else {
                    ComboCountSolution tempCountSolution = comboCountUtil.getCombinationCount(isAndCombinations,associateCategoryAttribute,isTrigger,qualifiedItemSet);

                    if(countSolution.getCombinationCount() < tempCountSolution.getCombinationCount()){
                        countSolution = tempCountSolution;
                        selectedQualifiedItems = qualifiedItems;
                    }
                }
            }
        }
        if(selectedQualifiedItems != null){
            itemsToFilter.retainAll(selectedQualifiedItems);
        }
        return countSolution;
    }

    /**
     * Method will retun a list of items qualified for given action by qualifier amount.
     *
     * @param itemsToFilter
     * @param action
     * @return List of qualified ItemUOMStruct.
     */
    protected List<ItemUOMStruct> getQualifiedItemsForAction(final Collection<ItemUOMStruct> itemsToFilter, final BasePricingAction action){
        // Keeps items whose unit price is at least the action's qualifier amount, in input order;
        // null or empty input gives an empty list.
        Double qualifiyingAmount = action.getRuleAction().getQualifier_Amount();
        List<ItemUOMStruct> qualifiedItems = new ArrayList<ItemUOMStruct>();
        if (!YFCCommon.isVoid(itemsToFilter)) {
            for (ItemUOMStruct itemStruct : itemsToFilter) {
                double unitprice = getSKUPrice(itemStruct);
                if (YFCDoubleUtils.greaterThanEqualTo(unitprice, qualifiyingAmount)) {
                    qualifiedItems.add(itemStruct);
                }
            }
        }
        return qualifiedItems;
    }

    /**
     * Method will choose a best action tired for given tiered action quantities to rule(trigger) items.
     * where trigger will resolve logic as <b>logical and</b>
     * @param m_discountTiers
     * @return int :action index for selected tiered_amount
     */
    protected int getActionTierForTriggerMinUnitPriceForTotalRule(final List<TieredAmountActions> m_discountTiers) {
        // Walks tiers from last to first. Only the first tier that has any qualified trigger items
        // is counted, and it is selected when its combination count is positive. m_triggerItems is
        // then narrowed to the qualified items of the last tier examined. The result is -1 when no
        // tier is selected.
        int selectedTierIndex = -1;

        boolean isAndCombinations = YFCCommon.equals("ALL_ITEMS",m_dbRule.getItem_Operator_Code());
        boolean associateCategoryAttribute = YFCCommon.equals("Y",m_dbRule.getAssociate_Inclusion_Category_Attribute_For_Trigger());
        CombinationCountUtil comboCountUtil = new CombinationCountUtil(this,m_state);
        ComboCountSolution countSolution = null;
        List<ItemUOMStruct> qualifiedItems  = null;

        for (int i = m_discountTiers.size() - 1; i >= 0; i--) {
            TieredAmountActions actionAmountTier = m_discountTiers.get(i);

            BasePricingAction action = (BasePricingAction) actionAmountTier.getAction();

            qualifiedItems = getQualifiedItemsForAction(m_triggerItems, action);
            if(qualifiedItems.size() > 0 && countSolution == null){

                Set<ItemUOMStruct> qualifiedItemSet = new HashSet<ItemUOMStruct>(qualifiedItems);

                countSolution = comboCountUtil.getCombinationCount(isAndCombinations,associateCategoryAttribute,true,qualifiedItemSet);
                if(countSolution.getCombinationCount() > 0.0){
                    selectedTierIndex = i;
                    break;
                }
            }
        }
        if(qualifiedItems != null){
            m_triggerItems.retainAll(qualifiedItems);
        }
        return selectedTierIndex;
    }
    /**
     * This method will calculates a maximum of most preferred tier
     * action for given list of tiered actions at rule(target) level.
     * where user can not enforce any trigger to filter the items in cart.
     *
     * @param m_discountTiers
     * @return
     */
    protected int getActionTierForTargetMinUnitPriceForTotalRule(final List<TieredAmountActions> m_discountTiers){
        // Walks tiers from last to first and selects a tier when its qualified targets total at
        // least the best so far. Ties therefore go to the lower index. Example: totals 80, 100,
        // 100 at indexes 2, 1, 0 select index 0. A selected action that targets the highest price
        // stops the walk. m_targetItems is narrowed to the winner's items.
        int selectedTierIndex = -1;
        Collection<ItemUOMStruct> selectedQualifiedItems = null;
        Double calculatedMaxQualifyAmount = 0.0;
        for(int i=m_discountTiers.size()-1; i >= 0; i--){
            TieredAmountActions taa = m_discountTiers.get(i);
            BasePricingAction action = (BasePricingAction) taa.getAction();

            Collection<ItemUOMStruct> qualifiedItems = getQualifiedItemsForAction(m_targetItems,action);

            if(qualifiedItems.size() > 0){
                Double calculatedQualifyAmount = ((YPMRuleEngineState)m_state).getExclusivityProcessor().getTotalForRule(this, qualifiedItems, null, ((YPMRuleEngineState)m_state).getTargetPriceTypeNames(getPricingCartRule()));
                if(YFCDoubleUtils.greaterThanEqualTo(calculatedQualifyAmount, calculatedMaxQualifyAmount)){
                    selectedTierIndex = i;
                    selectedQualifiedItems = qualifiedItems;
                    calculatedMaxQualifyAmount = calculatedQualifyAmount;
                    if(action.isTargetHighestOrLowestPrice() && (!action.isTargetLowestPrice())){
                        break;
                    }
                }
            }
        }
        if(selectedQualifiedItems != null){
            m_targetItems.retainAll(selectedQualifiedItems);
        }
        return selectedTierIndex;
    }

    /**
     * Check order total satisfy current tier action.
     *
     * @param taa
     * @param mlbpa
     * @param amount
     * @return boolean flag prompting the result for current tier action.
     */
    protected boolean isValidActionTierForOrderTotal(final TieredAmountActions taa, final MultiLineBasePricingAction mlbpa, final Double amount, final Double extendedQualifierAmount) {

        // For total or cumulative extended-price types both the extended amount and the order
        // amount must reach their thresholds, and a null extended amount fails. Other types
        // compare only the amount to the tier amount.
        BasePricingAction action = (BasePricingAction) taa.getAction();
        Double actionQualifyierAmount = YFCCommon.isVoid(action.getRuleAction().getQualifier_Amount()) ? 1.0 : action.getRuleAction().getQualifier_Amount().doubleValue();

        if (YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_TOTAL_EXTENDED_PRICE,
                action.getRuleAction().getQualifier_Amount_Type())
                || YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_TOTAL_EXTENDED_PRICE,
                        action.getRuleAction().getQualifier_Amount_Type())
                || this.considierCumulativeExtendedPrice(action)) {

            if (!YFCCommon.isVoid(extendedQualifierAmount)) {
                return YFCDoubleUtils.greaterThanEqualTo(extendedQualifierAmount, actionQualifyierAmount) && YFCDoubleUtils.greaterThanEqualTo(amount, taa.getAmount());
            }
        } else {
            return (YFCDoubleUtils.greaterThanEqualTo(amount, taa.getAmount()));
        }
        return false;
    }
    /**
     * Checks whether the action qualifies on a cumulative extended price,
     * which applies only when rules are not processed sequentially by id.
     *
     * @param action
     * @return boolean
     */
    protected boolean considierCumulativeExtendedPrice(BasePricingAction action) {
        // Cumulative types count only when rules are not processed sequentially by id.
        return !(((YPMRuleEngineState) m_state).processRulesSequentiallyById())
        && (YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE,
                action.getRuleAction().getQualifier_Amount_Type())
                || YFCCommon.equals(YPMConstants.YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_CUMULATIVE_EXTENDED_PRICE,
                        action.getRuleAction().getQualifier_Amount_Type()));
    }

    /**
     * This method will take care of adjustment coupon line overrides.
     * @param discountFilter
     * @param bpa
     * @return IDiscountAdjustmentFilter
     */
    public IDiscountAdjustmentFilter applyCouponOverrides(IDiscountAdjustmentFilter discountFilter, final BasePricingAction bpa) {

        // Falls back to the action's own filter. For coupon rules with any override, a new
        // MaxAbsoluteAdjustmentFilter is created (surcharge aware) or the existing one is updated,
        // and it is set on the action. Otherwise the filter is returned unchanged.
        if (discountFilter == null) {
            discountFilter = bpa.getDiscountAdjustmentFilter();
        }

        if (m_dbRule.isCouponRule() && (null!= this.getOverride_Adjustment() || null != this.getOverride_Max_Adjustment())) {

            if (discountFilter == null) {
                discountFilter = new MaxAbsoluteAdjustmentFilter(YFCCommon.equals(m_dbRule.getRule_Type(),"SURCHARGE"),this.getOverride_Adjustment(), this.getOverride_Max_Adjustment());
            } else {
                discountFilter.updateOverrideValues(this.getOverride_Adjustment(), this.getOverride_Max_Adjustment());
            }

            bpa.setDiscountAdjustmentFilter(discountFilter);
        }

        return discountFilter;
    }

    public IDiscountAdjustmentFilter applyMaxAbsoluteAdjustmentFilter(IDiscountAdjustmentFilter discountFilter, final BasePricingAction bpa) {

        if (discountFilter == null) {
            discountFilter = bpa.getDiscountAdjustmentFilter();
            discountFilter = this.applyCouponOverrides(discountFilter,bpa);
        }
        bpa.setDiscountAdjustmentFilter(discountFilter);
        return discountFilter;
    }

    public ReferenceLimitFilter getReferenceLimitFilter() {
        // No target quantity or combination cap.
        return getReferenceLimitFilter(null, null);
    }

    public ReferenceLimitFilter getReferenceLimitFilter(final Double dTargetQuantity, final Double dCombinationCount) {
        // Built only for coupon rules with valid references: the count is capped at the
        // combination count and then multiplied by the target quantity. Example: 5 references,
        // combination count 3 and target quantity 2 give a limit of 6. Otherwise null.
        ReferenceLimitFilter refLimitFilter = null;
        if (getPricingCartRule() != null && getPricingCartRule().getCoupon() != null) {
            if(getNumValidReferences() > 0) {
                double dCouponReferences = getNumValidReferences();
                if(!YFCCommon.isVoid(dCombinationCount) && YFCDoubleUtils.greaterThan(dCouponReferences, dCombinationCount)) {
                    dCouponReferences = dCombinationCount.doubleValue();
                }
                if (!YFCCommon.isVoid(dTargetQuantity)) {
                    dCouponReferences = dCouponReferences * dTargetQuantity;
                }
                refLimitFilter = new ReferenceLimitFilter(new Double(dCouponReferences));
            }
        }
        return refLimitFilter;
    }

    public void addRejectionReason(final String name, final String value) {
        //Handled by the derived classes.
    }

    public void addRejectionReason(final YPMRejectionReason rejectionReason) {
        //Handled by the derived classes.
    }

    @Override
    public void addRejectionReasons(final List<YPMRejectionReason> rejectionReasonList) {
        //Handled by the derived classes.
    }

    @Override
    public List<YPMRejectionReason> getRejectionReasons() {
        //Handled by the derived classes.
        return null;
    }

    @Override
    public String getStatusMsgCode() {
        //Handled by the derived classes.
        return null;
    }

    @Override
    public void setStatusMsgCode(final String pricingRuleStatus) {
        //Handled by the derived classes.
    }

    protected List<YPMRejectionReason> constructComboRejectionReason(final RuleCriteriaState criteria) {
        // Each string from getReferencesForRuleCriteriaState is split on "||". The first field,
        // after its leading character is dropped, names the criteria type. Attribute strings then
        // carry domain, attribute group, group and attribute id (the id ends at a single "|").
        // Category strings carry a path and id; ItemID strings carry an item id. The last two
        // fields are the available and criteria quantities.
        List<YPMRejectionReason> rejectionReasonList = new ArrayList<YPMRejectionReason>();
        // One rejection reason per criteria reference
        for (String refString : getReferencesForRuleCriteriaState(criteria)) {
            YPMRejectionReasonImpl rejectionReason = new YPMRejectionReasonImpl();

            String criteriaType = refString.substring(1, refString.indexOf("||"));
            refString = refString.substring(refString.indexOf("||") + 2);

            if (YFCObject.equals(criteriaType, "Attribute")) {
                rejectionReason.addRejectionReasonAttribute("AttributeDomainID", refString.substring(0, refString
                        .indexOf("||")));
                refString = refString.substring(refString.indexOf("||") + 2);
                rejectionReason.addRejectionReasonAttribute("AttributeGroupID", refString.substring(0, refString
                        .indexOf("||")));
                refString = refString.substring(refString.indexOf("||") + 2);
                rejectionReason.addRejectionReasonAttribute("GroupID", refString.substring(0, refString.indexOf("||")));
                refString = refString.substring(refString.indexOf("||") + 2);
                rejectionReason.setName("AttributeID");
                rejectionReason.setValue(refString.substring(0, refString.indexOf("|")));

                refString = refString.substring(refString.indexOf("|") + 1);
                refString = refString.substring(refString.indexOf("||") + 2);
            } else if (YFCObject.equals(criteriaType, "Category")) {
                rejectionReason.addRejectionReasonAttribute("CategoryPath", refString.substring(0, refString
                        .indexOf("||")));
                refString = refString.substring(refString.indexOf("||") + 2);
                rejectionReason.setName("CategoryID");
                rejectionReason.setValue(refString.substring(0, refString.indexOf("||")));
            } else if (YFCObject.equals(criteriaType, "ItemID")) {
                rejectionReason.setName("ItemID");
                rejectionReason.setValue(refString.substring(0, refString.indexOf("||")));
            }

            refString = refString.substring(refString.indexOf("||") + 2);
            rejectionReason.addRejectionReasonAttribute("AvailableQty", refString.substring(0, refString
                    .indexOf("||")));
            refString = refString.substring(refString.indexOf("||") + 2);
            rejectionReason.addRejectionReasonAttribute("CriteriaQty", refString);

            rejectionReasonList.add(rejectionReason);
        }
        return rejectionReasonList;
    }

    protected List<String> getReferencesForRuleCriteriaState(final RuleCriteriaState criteriaState) {
        // Builds one string per item property as reference + "||" + total quantity + "||" +
        // condition quantity. Each property group is removed from the criteria through the
        // iterator after it is read, so the criteria state is consumed.
        List<String> violationReferences = new ArrayList<String>();
        Iterator<ItemPropertyGroup> propGroupIter = criteriaState.getCriteria().iterator();
        while (propGroupIter.hasNext()) {
            ItemPropertyGroup propGroup = (ItemPropertyGroup) propGroupIter.next();
            Iterator<ItemProperty> propIter = propGroup.iterator();
            while (propIter.hasNext()) {
                ItemProperty property = (ItemProperty) propIter.next();
                violationReferences.add(property.getReference() + "||" + criteriaState.getTotalQty() + "||" + criteriaState.getConditionQty());
            }
            propGroupIter.remove();
        }
        return violationReferences;
    }

    private boolean hasReachedRedemptions() {

        // With no customer or overall limit it returns false without querying. Otherwise it counts
        // usage records on other orders, checking the customer limit first and then the overall
        // limit, and stops at the first one reached. The smaller slack becomes the reference
        // limit. Example: customer 5 with 3 used leaves 2, and overall 10 with 9 used leaves 1, so
        // 1 applies under the overall code.
        if (YFCObject.isVoid(m_dbRule.getOverall_Redemption_Limit()) && YFCObject.isVoid(m_dbRule.getCustomer_Redemtpion_Limit())) {
            return false;
        }

        boolean limitReached = false;
        boolean useOverAllLimit = false;
        long remainingCount = Long.MAX_VALUE;

        String method = "hasReachedRedemptions";

        _cat.beginTimer(method);

        try {

            YPMRuleEngineState state = (YPMRuleEngineState) this.getState();

            if (!YFCObject.isVoid(m_dbRule.getCustomer_Redemtpion_Limit())) {
                long actualCount = hasReachedRedemptionCount(m_dbRule.getCustomer_Redemtpion_Limit(), true);

                if (actualCount >= m_dbRule.getCustomer_Redemtpion_Limit()) {
                    limitReached = true;
                    Map<String, Object> statusAttribute= new HashMap<String, Object>();
                    statusAttribute.put("CustomerRedemptionLimit", m_dbRule.getCustomer_Redemtpion_Limit());
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute, "YPM_CUSTOMER_REDEMPTION_LIMIT_REACHED",false);
                } else {
                    remainingCount = m_dbRule.getCustomer_Redemtpion_Limit() - actualCount;
                }
            }

            if (!limitReached && !(YFCObject.isVoid(m_dbRule.getOverall_Redemption_Limit()))) {
                long actualCount = this.hasReachedRedemptionCount(m_dbRule.getOverall_Redemption_Limit(), false);

                if (actualCount >= m_dbRule.getOverall_Redemption_Limit()) {
                    limitReached = true;
                    Map<String, Object> statusAttribute = new HashMap<String, Object>();
                    statusAttribute.put("OverallRedemptionLimit", m_dbRule.getOverall_Redemption_Limit());
                    state.addRuleExecutionStatus(m_dbRule, statusAttribute,  "YPM_OVERALL_REDEMPTION_LIMIT_REACHED", false);
                } else {
                    long overallRemaining = m_dbRule.getOverall_Redemption_Limit()
                    - actualCount;

                    if (overallRemaining < remainingCount) {
                        remainingCount = overallRemaining;
                        useOverAllLimit = true;
                    }
                }
            }

            if (!limitReached) {
                this.validateInOrderRefs(remainingCount, !YFCObject.isVoid(m_dbRule.getCustomer_Redemtpion_Limit()),
                        useOverAllLimit);
            }

        } finally {
            _cat.endTimer(method);
        }

        return limitReached;
    }

    private PLTQueryBuilder getPromotionUsageQuery(final YPM_Promotion_UsageDBHome promotionUsageDBHome, final boolean isCustomerQuery, final boolean queryOtherOrders) {
        // Matches usage rows by organization and promotion id, where the promotion id is the rule
        // name. It can exclude the current order, and for customer queries it matches the customer
        // and contact, or void columns when the cart has none.
        String orderRef = ((IPricingState)this.getState()).getPriceable().getOrder_Reference();
        PLTQueryBuilder promotionUsageQuery = new PLTQueryBuilder(promotionUsageDBHome, true);

        promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("OrganizationCode"), "=", m_dbRule.getOrganization_Code());
        promotionUsageQuery.appendAND();
        promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("PromotionID"), "=", m_dbRule.getPricing_Rule_Name());

        if (queryOtherOrders) {
            promotionUsageQuery.appendAND();
            promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("OrderReference"), "<>", orderRef);
        }

        if (isCustomerQuery) {

            promotionUsageQuery.appendAND();

            if (YFCObject.isVoid(((YPMRuleEngineState) this.getState()).getPriceable().getCustomer_Id())) {
                promotionUsageQuery.appendVoid(promotionUsageDBHome.getColumnName("CustomerID"));
            } else {
                promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("CustomerID"), "=", ((YPMRuleEngineState) this.getState()).getPriceable().getCustomer_Id());
            }

            promotionUsageQuery.appendAND();

            if (YFCObject.isVoid(((YPMRuleEngineState) this.getState()).getPriceable().getCustomer_Contact_Id())) {

                promotionUsageQuery.appendVoid(promotionUsageDBHome.getColumnName("CustomerContactID"));
            } else {
                promotionUsageQuery.appendString(promotionUsageDBHome.getColumnName("CustomerContactID"), "=", ((YPMRuleEngineState) this.getState()).getPriceable().getCustomer_Contact_Id());
            }
        }
        return promotionUsageQuery;
    }

    private long hasReachedRedemptionCount(final long limit, final boolean isCustomerQuery) {

        YPM_Promotion_UsageDBHome promotionUsageDBHome = YPM_Promotion_UsageDBHome.getInstance();
        PLTQueryBuilder promotionUsageQuery = this.getPromotionUsageQuery(promotionUsageDBHome, isCustomerQuery, true);

        int actualCount = promotionUsageDBHome.countWithWhere(this.getDBContext(), promotionUsageQuery);

        return actualCount;
    }

    private void validateInOrderRefs(final long limit, final boolean isCustomerQuery, final boolean useOverAllLimit) {
        // Checks coupon references against usage rows for this promotion. A reference used on
        // another order is invalidated. A reference already used on this order stays valid and is
        // not trimmed. Each usage row matches at most one reference because matched rows are
        // removed.
        if (this.getReferenceList().isEmpty()) {
            return;
        }

        int index = 0;
        String[] refs = new String[this.getReferenceList().size()];
        for (YPMPricingCouponLineReference ref : this.getReferenceList()) {
            refs[index++] = ref.getReference_Id();
        }

        YPM_Promotion_UsageDBHome promotionUsageDBHome = YPM_Promotion_UsageDBHome.getInstance();
        PLTQueryBuilder promotionUsageQuery = this.getPromotionUsageQuery(promotionUsageDBHome, false, false);

        promotionUsageQuery.appendAND();
        promotionUsageQuery.appendStringForIN(promotionUsageDBHome.getColumnName("PromotionReference"), refs);

        List<YPM_Promotion_Usage> usageRecs = promotionUsageDBHome.listWithWhere(this.getDBContext(), promotionUsageQuery,
                Integer.MAX_VALUE);

        List<YPMPricingCouponLineReference> unusedRefs = new ArrayList<YPMPricingCouponLineReference>(this
                .getReferenceList().size());

        String orderRef = ((IPricingState) this.getState()).getPriceable().getOrder_Reference();

        int numRefs = this.getReferenceList().size();


        if (usageRecs.isEmpty()) {
            unusedRefs.addAll(this.getReferenceList());
        } else {
            for (Iterator<YPMPricingCouponLineReference> refIter = this.getReferenceList().iterator(); refIter
                    .hasNext(); ) {
                YPMPricingCouponLineReference ref = refIter.next();
                boolean bValidateNextRef = true;
                for (Iterator<YPM_Promotion_Usage> usageRecIter = usageRecs.iterator(); usageRecIter.hasNext(); ) {
                    YPM_Promotion_Usage rec = usageRecIter.next();

                    if (YFCCommon.equals(ref.getReference_Id(), rec.getPromotion_Reference())) {
                        bValidateNextRef = false;
                        if (!rec.getOrder_Reference().equals(orderRef)) {
                            ref.setIsValid(false);
                            ref.setReference_Status_Msg_Code("YPM_CODE_APPLIED_TO_ANOTHER_ORDER");
                            numRefs--;
                        }
                        usageRecIter.remove();
                        break;
                    }
                }

                if (bValidateNextRef) {
                    unusedRefs.add(ref);
                }
            }
        }

        // Invalidate unused references from the end until the remaining ones fit the limit
        int i = 0;
        // Invalidates unused references from the end while more than limit remain. Example: 4
        // references, none used, limit 2 invalidates the last two.
        for (ListIterator unusedRefsIter = unusedRefs.listIterator(unusedRefs.size()); (numRefs - i) > limit && unusedRefsIter.hasPrevious(); i++) {
            YPMPricingCouponLineReference ref = (YPMPricingCouponLineReference) unusedRefsIter.previous();
            unusedRefsIter.remove();

            ref.setIsValid(false);
            if (!useOverAllLimit && isCustomerQuery) {
                ref.setReference_Status_Msg_Code("YPM_CUSTOMER_REDEMPTION_LIMIT_REACHED");
            } else {
                ref.setReference_Status_Msg_Code("YPM_OVERALL_REDEMPTION_LIMIT_REACHED");
            }
        }

    }

    /**
     * Compares refernces based on sequence, then id
     */
    private static class ReferenceCompare implements Comparator<YPMPricingCouponLineReference> {

        /**
         * Orders by sequence when both have one, then by id when both have one; otherwise the
         * references compare as equal.
         */
        @Override
        public int compare(final YPMPricingCouponLineReference o1, final YPMPricingCouponLineReference o2) {
            int rc = 0;
            if (!YFCObject.isVoid(o1.getReference_Sequence()) && !YFCObject.isVoid(o2.getReference_Sequence())) {
                rc = o1.getReference_Sequence().compareTo(o2.getReference_Sequence());
            }
            if (rc == 0 && !YFCObject.isVoid(o1.getReference_Id()) && !YFCObject.isVoid(o2.getReference_Id())) {
                rc = o1.getReference_Id().compareTo(o2.getReference_Id());
            }
            if (rc == 0) {
                Integer o1Hash = Integer.valueOf(o1.hashCode());
                Integer o2Hash = Integer.valueOf(o2.hashCode());
                o1Hash.compareTo(o2Hash);
            }
            return rc;
        }

    }

    /**
     * Flags the last action of the rule when the rule has preferred adjustments.
     */
    public void flagLastAction() {
        // Marks the last action only when the preferred adjustments contain this rule's name and
        // that action is a BasePricingAction.
        IAction ruleAct = null;
        if (((YPMRuleEngineState) this.getState()).getPreferredAdjustments().containsKey(
                this.m_dbRule.getPricing_Rule_Name()) && m_ruleAction.size() > 0
                && (ruleAct = (IAction) m_ruleAction.get(m_ruleAction.size() - 1)) instanceof BasePricingAction) {
            ((BasePricingAction) ruleAct).setIsLastActionInRule(true);
        }
    }

    public boolean isDistributionEnabled () {
        if ("Y".equals(m_dbRule.getDistribute_Adjustment_Across_Combo())) { // Distribute to combination levels has precedence
            return false;
        }
        // Cart-level "Y" enables distribution; otherwise the rule's own setting decides.
        String sDristribute = (String)getString("cart", "distributeLineAdjustments").getProperty().getValue();

        return YFCCommon.equals("Y",sDristribute)?true:m_dbRule.distributeAdjustment();
    }

    public NthItemStruct getNthItemStruct (final MultiLineBasePricingAction mlbpa, final double timesToApply, final double criteriaQty) {
        // Returns a struct only for COMBINATION rules, otherwise null.
        NthItemStruct ret = null;

        if (getPricingCartRule() != null && YFCCommon.equals(getPricingCartRule().getRule_Type(),"COMBINATION")) {
            ret = new NthItemStruct(mlbpa, criteriaQty);
        }
        return ret;
    }

    protected YPMPriceTypeUtils.PriceTypeLineStruct createPriceTypeLineStruct(final YPMRuleEngineState state, final String sPath, final String lineId, final ItemUOMStruct sku) {
        // Uses the target price types of this rule for the line.
        return YPMPriceTypeUtils.createPriceTypeLineStruct(state, sPath, lineId, sku, state.getTargetPriceTypeNames(this.getPricingCartRule()));
    }

    @Override
    public String toString () {
        StringBuilder sb = new StringBuilder();
        sb.append("RuleName=").append(this.getPricingCartRule()!=null?this.getPricingCartRule().getPricing_Rule_Name():"");
        return sb.toString();
    }
    /**
     * Filter whose discount is always the fixed amount from the exit output. It always allows
     * application, keeps no remaining balance, and ignores state updates, item filtering and
     * overrides.
     */
    public class CustomRuleDiscountAdjustmentFilter implements IDiscountAdjustmentFilter {

        private double dAdjToEnforce;
        CustomRuleDiscountAdjustmentFilter(final double dAdj) {
            this.dAdjToEnforce = dAdj;
        }

        @Override
        public Double getMaxAdjustment() {
            return this.dAdjToEnforce;
        }

        @Override
        public double getApplicableDiscount(final double discountToBeValidated) {
            return this.dAdjToEnforce;
        }

        @Override
        public double getApplicableDiscount(final double discountToBeValidated, final boolean updateRemaining) {
            return this.dAdjToEnforce;
        }

        @Override
        public boolean canApply(final double adj) {
            return true;
        }

        @Override
        public void updateState(final double adj) {}

        @Override
        public double getRemaining() {
            return 0.0;
        }

        @Override
        public void filter(final Set<ItemUOMStruct> oFilteredItemList) {}

        @Override
        public void updateOverrideValues(final Double overrideAdjustment, final Double overrideMaxAdjustment) {}

        @Override
        public void setOverride_Adjustment(final Double overrideAdjustment) {}

        @Override
        public void reset() {}
    }
}
