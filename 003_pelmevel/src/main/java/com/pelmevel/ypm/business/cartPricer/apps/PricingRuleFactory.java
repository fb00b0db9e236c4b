/*
 * Turns stored pricing rule rows, rules returned by a custom-rules user exit, and external coupon
 * lines into rule objects for a priceable cart or order. Each rule object carries tiered discount,
 * surcharge or shipping actions. Rule rows come either from a promotion cache or from a SQL where
 * clause built from the priceable's organization, seller, currency, date, payment type, coupon and
 * item criteria. Item rules, global exclusions and free gift rules are gathered, filtered by the
 * priceable's catalog-only and item-level-only switches, and each row is dispatched on category,
 * type, adjustment type and when-to-apply value to a rule class plus one action per tier.
 * Subclasses combine these builders in the abstract getRules, and custom rules from the user exit
 * are merged into an already built list, dropping duplicates by pricing rule key.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.business.cartPricer.api.IPricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.api.TieredAmountActions;
import com.pelmevel.ypm.business.cartPricer.api.TieredQuantityActions;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.action.DoNothingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartFlatManualRuleDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartFreeGiftDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartPercentageDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.CartPercentageManualRuleDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.CartShipFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.CartShipFlatFeeAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping.CartShipPercentageDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineFreeGiftDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemFixedPriceDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemFlatManualRuleDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemPercentageDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemPercentageManualRuleDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemShipFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineItemSingleUnitPercentageDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemAbsShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemAbsTotalShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemFixedPriceDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemFlatFeeShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemFlatFeeTotalShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemPercentageDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemPercentageShippingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitPercentageDiscountAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.MixNMatchFixedPriceMultiLineItemAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedCartTotalRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedCartTotalShippingRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedExternalCouponRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedGlobalExclusionRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedItemQuantityRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.EnhancedItemShippingDiscountRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.FreeGiftCartTotalRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.EnhancedAggregatedItemQuantityRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.EnhancedAggregatedItemShippingDiscountRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.EnhancedCartContentsRule;
import com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.FreeGiftCartContentsRule;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableRules;
import com.pelmevel.ypm.japi.ue.YPMLoadCustomPricingRulesUE;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * The class keeps no instance fields; every builder works only from its arguments and the static
 * logger. Most builders are protected, so a subclass can replace one dispatch step, such as the
 * pricing date or the free gift switch, and keep the rest.
 */
public abstract class PricingRuleFactory implements IPricingRuleFactory {
    /**
     * Shared logger for the user exit timer, the debug dump of the user exit input, verbose notes
     * on skipped rows, and errors for rows that yield no rule.
     */
    private static final YFCLogCategory _cat = YFCLogCategory.instance(PricingRuleFactory.class);

    /**
     * Implemented by subclasses, which produce the rules to evaluate for the given priceable; the
     * fetch and build methods below are the protected pieces available to them.
     */
    public abstract List<IRule> getRules(YFSContext oCtx, IYPMPriceableEntity priceable);

    /**
     * Builds one tier per action row of an order total rule, in the order the row list returns
     * them. Each tier pairs the row's order total threshold with the action chosen by
     * getAmountActionForTier. For example, a rule with rows at totals 50 and 100 yields two tiers,
     * [50 -> action A, 100 -> action B]. The action list must not be null; an empty list yields no
     * tiers.
     */
    protected List<TieredAmountActions> getOrderTotalTieredActions(YPM_Pricing_Rule dbRuleRecord) {
        ArrayList<TieredAmountActions> actionList = new ArrayList<>();
        List<YPM_Pricing_Rule_Action> dbRuleActionList = dbRuleRecord.getPricing_Rule_ActionList();
        Iterator<YPM_Pricing_Rule_Action> iter = dbRuleActionList.iterator();

        while (iter.hasNext()) {
            YPM_Pricing_Rule_Action action = iter.next();
            IAction discount = this.getAmountActionForTier(dbRuleRecord, dbRuleRecord.getRule_Category(), action);
            TieredAmountActions tier = new TieredAmountActions(action.getOrder_Total(), discount);
            actionList.add(tier);
        }

        return actionList;
    }

    // Places global exclusions first and item rules ahead of cart total rules.
    public class RuleComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            IRule rule1 = (IRule) obj1;
            IRule rule2 = (IRule) obj2;
            // This test is false only when both names are in I, and that case returns 0 at the
            // outer else.
            if (!rule1.getRuleName().equals("CartContentsRule") && !rule1.getRuleName().equals("FeatureBasedANDItemQuantityRule") && !rule1.getRuleName().equals("ItemShippingDiscountRule") && !rule1.getRuleName().equals("ItemQuantityRule") || !rule2.getRuleName().equals("CartContentsRule") && !rule2.getRuleName().equals("FeatureBasedANDItemQuantityRule") && !rule2.getRuleName().equals("ItemShippingDiscountRule") && !rule2.getRuleName().equals("ItemQuantityRule")) {
                if ((rule1.getRuleName().equals("CartTotalRule") || rule1.getRuleName().equals("CartTotalShippingRule")) && (rule2.getRuleName().equals("CartTotalShippingRule") || rule2.getRuleName().equals("CartTotalRule"))) {
                    return 0;
                } else if (rule1.getRuleName().equals("GLOBAL_EXCLUSION") && !rule2.getRuleName().equals("GLOBAL_EXCLUSION")) {
                    return -1;
                } else if (!rule1.getRuleName().equals("GLOBAL_EXCLUSION") && rule2.getRuleName().equals("GLOBAL_EXCLUSION")) {
                    return 1;
                } else if (!rule1.getRuleName().equals("CartContentsRule") && !rule1.getRuleName().equals("FeatureBasedANDItemQuantityRule") && !rule1.getRuleName().equals("ItemShippingDiscountRule") && !rule1.getRuleName().equals("ItemQuantityRule") || !rule2.getRuleName().equals("CartTotalShippingRule") && !rule2.getRuleName().equals("CartTotalRule")) {
                    // Returns 1 only when the first name is in T and the second in I. Any other
                    // pair reaching here, such as CartTotalRule against an unrelated name, returns
                    // 0.
                    return (!rule1.getRuleName().equals("CartTotalRule") && !rule1.getRuleName().equals("CartTotalShippingRule") || !rule2.getRuleName().equals("CartContentsRule") && !rule2.getRuleName().equals("FeatureBasedANDItemQuantityRule") && !rule2.getRuleName().equals("ItemShippingDiscountRule") && !rule2.getRuleName().equals("ItemQuantityRule")) ? 0 : 1;
                } else {
                    return -1;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Custom rules are appended after system rules before duplicates are removed. So when a custom
     * rule shares a key with a system rule, the system rule is the one kept.
     */
    private ArrayList<IRule> mergePricingRules(ArrayList<IRule> systemRules, ArrayList<IRule> customRules, IYPMPriceableEntity priceable) {
        ArrayList<IRule> allRules = new ArrayList<>();
        allRules.addAll(systemRules);
        allRules.addAll(customRules);
        allRules = this.removeDuplicates(allRules);
        return allRules;
    }

    /**
     * Keeps the first rule seen for each key and preserves input order. The key is the pricing
     * rule key of the rule's database record when the rule is a BasePricingRule with a record,
     * otherwise the rule's toString value. Example: [A(key1), B(key2), C(key1), D(key3)] becomes
     * [A, B, D]. Two record-less rules with equal toString results also count as duplicates.
     */
    private ArrayList<IRule> removeDuplicates(ArrayList<IRule> allRules) {
        ArrayList<IRule> allDistinctRules = new ArrayList<>();
        Set<String> ruleSet = new HashSet<>();
        IRule rule = null;
        Iterator<IRule> iter = allRules.iterator();

        while (iter.hasNext()) {
            rule = iter.next();
            String key = null;
            if (rule instanceof BasePricingRule && ((BasePricingRule) rule).m_dbRule != null) {
                key = ((BasePricingRule) rule).m_dbRule.getPricing_Rule_Key();
            } else {
                key = rule.toString();
            }

            if (!ruleSet.contains(key)) {
                ruleSet.add(key);
                allDistinctRules.add(rule);
            }
        }

        return allDistinctRules;
    }

    /**
     * Builds the input document for the custom pricing rules user exit and returns the exit's
     * output. It returns null when no user exit is configured or the exit returns a void document.
     * The input root LoadCustomPricingRules holds an Order element written from the priceable and
     * a PricingRules element with one PricingRule per candidate row. Both are shaped by the
     * matching children of the user exit template. A missing template raises YCP0048, and a user
     * exit exception is rethrown as a YFCException naming the exit.
     */
    private YFCDocument invokeLoadCustomPricingRulesUE(YFSContext oCtx, IYPMPriceableEntity priceable, List<YPM_Pricing_Rule> dbRules) {
        try {
            // The timer is ended in the finally block, so the early null returns and thrown
            // exceptions still close it.
            _cat.beginTimer("invokeLoadCustomPricingRulesUE");
            YFCDocument inDoc = null;
            // The enterprise code is set as a user exit parameter before the exit is looked up.
            oCtx.setUEParam("EnterpriseCode", priceable.getEnterprise_Code());
            YPMLoadCustomPricingRulesUE oUserExit = (YPMLoadCustomPricingRulesUE) oCtx.getUserExit("ypm.ue.loadCustomPricingRules.class");
            if (YFCObject.isVoid(oUserExit)) {
                return null;
            }

            if (inDoc == null) {
                YFCDocument templateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oCtx, "ypm.ue.loadCustomPricingRules.class");
                if (templateDoc == null) {
                    // Both the Order and the PricingRule elements below are read from the template
                    // root, so a missing template is reported as YCP0048 with the template name as
                    // attribute.
                    YFCException oEx = new YFCException("YCP0048");
                    oEx.setAttribute("Template", "ypm.ue.loadCustomPricingRules.class");
                    throw oEx;
                }

                inDoc = YFCDocument.createDocument("LoadCustomPricingRules");
                YFCElement inElem = inDoc.getDocumentElement();
                YFCElement templateRootElem = templateDoc.getDocumentElement();
                // The template's Order child is passed as the shape for the priceable's XML; the
                // same template's PricingRule child is passed for each row in the loop below.
                YFCElement userExitElemOrder = priceable.getXML(inDoc, templateRootElem.getChildElement("Order"), "Order");
                inElem.appendChild(userExitElemOrder);
                YFCElement ruleList = inElem.createChild("PricingRules");
                Iterator iter = dbRules.iterator();

                while (iter.hasNext()) {
                    YPM_Pricing_Rule dbRule = (YPM_Pricing_Rule) iter.next();
                    YFCElement userExitElemPricingRule = dbRule.getXML(inDoc, templateRootElem.getChildElement("PricingRule"), "PricingRule");
                    ruleList.appendChild(userExitElemPricingRule);
                }
            }

            _cat.debug("<<<<<------ LoadCustomPricingRulesUE input : " + inDoc.getDocumentElement());
            // The exit receives the plain DOM document; its result is wrapped back into a
            // YFCDocument only when it is not void.
            Document ueOutDoc = oUserExit.loadCustomPricingRules(oCtx, inDoc.getDocument());
            if (YFCObject.isVoid(ueOutDoc)) {
                return null;
            } else {
                return YFCDocument.getDocumentFor(ueOutDoc);
            }
        } catch (YFSUserExitException ex) {
            // Keeps the original exception as cause together with its message, and adds the
            // UserExit attribute so the failing exit is named.
            YFCException yex = new YFCException(ex, ex.getMessage());
            yex.setAttribute("UserExit", "ypm.ue.loadCustomPricingRules.class");
            throw yex;
        } finally {
            _cat.endTimer("invokeLoadCustomPricingRulesUE");
        }
    }

    /**
     * Returns the given rules list itself, unchanged, when the user exit gives no output or its
     * output yields no rules. Otherwise it returns a new list with the given rules first, then the
     * custom ones, minus duplicates. The dbRules rows are only sent to the exit as context; they
     * are not turned into rules here. Example: rules [A, B] and custom [C], where C shares A's
     * key, gives [A, B].
     */
    protected ArrayList<IRule> addCustomPricingRules(YFSContext oCtx, IYPMPriceableEntity priceable, ArrayList<IRule> rules, List<YPM_Pricing_Rule> dbRules) {
        ArrayList<IRule> allRules = new ArrayList<>();
        ArrayList<IRule> customRules = new ArrayList<>();
        YFCDocument outDoc = null;
        outDoc = this.invokeLoadCustomPricingRulesUE(oCtx, priceable, dbRules);
        if (outDoc == null) {
            return rules;
        } else {
            customRules = this.getCustomPricingRules(oCtx, outDoc, priceable);
            if (!YFCObject.isVoid(customRules)) {
                allRules = this.mergePricingRules(rules, customRules, priceable);
            } else {
                allRules = rules;
            }

            return allRules;
        }
    }

    /**
     * Every direct child of the output root is read into a fresh pricing rule record, whatever the
     * child's element name. isItemRule then routes the record to createAnItemRule or
     * createOrderRule. Records that map to no rule are dropped without logging, for example an
     * order rule whose type is not ORDER_TOTAL or an item rule of an unlisted type.
     */
    private ArrayList<IRule> getCustomPricingRules(YFSContext oCtx, YFCDocument outDoc, IYPMPriceableEntity priceable) {
        ArrayList<IRule> customRules = new ArrayList<>();
        IRule aRule = null;
        YFCElement outElem = outDoc.getDocumentElement();
        YFCIterable<YFCElement> customPricingRulesElem = outElem.getChildren();
        Iterator<YFCElement> iter = customPricingRulesElem.iterator();

        while (iter.hasNext()) {
            YFCElement customPricingRule = iter.next();
            YPM_Pricing_Rule oCustom_pricing_rule = YPM_Pricing_Rule.newInstance(oCtx);
            oCustom_pricing_rule.readXML(customPricingRule);
            if (oCustom_pricing_rule.isItemRule()) {
                aRule = this.createAnItemRule(oCtx, oCustom_pricing_rule, priceable);
            } else {
                aRule = this.createOrderRule(oCtx, oCustom_pricing_rule, priceable);
            }

            if (aRule != null) {
                customRules.add(aRule);
            }
        }

        return customRules;
    }

    /**
     * Chooses a cart-level action for one order total tier. In the PRICING category, ABSOLUTE
     * gives a flat discount (the manual variant for manual rules). Any other adjustment type gives
     * a free gift action for free gift rules, otherwise a percentage action (manual variant for
     * manual rules). Any other category, null included, is handled as shipping: ABSOLUTE gives a
     * flat shipping discount, FLAT_FEE a flat fee, and anything else a shipping percentage.
     * Example: category SHIPPING with adjustment PERCENT ends in CartShipPercentageDiscountAction.
     */
    private IAction getAmountActionForTier(YPM_Pricing_Rule rule, String ruleCategory, YPM_Pricing_Rule_Action action) {
        IAction discount = null;
        String sAdjustmentType = action.getAdjustment_Type();
        if (YFCCommon.equals(ruleCategory, "PRICING")) {
            if (YFCCommon.equals(sAdjustmentType, "ABSOLUTE")) {
                if (rule.isManualRule()) {
                    discount = new CartFlatManualRuleDiscountAction(action);
                } else {
                    discount = new CartFlatDiscountAction(action);
                }
            } else if (rule.isFreeGiftRule()) {
                discount = new CartFreeGiftDiscountAction(action);
            } else if (rule.isManualRule()) {
                discount = new CartPercentageManualRuleDiscountAction(action);
            } else {
                discount = new CartPercentageDiscountAction(action);
            }
        } else if (YFCCommon.equals(sAdjustmentType, "ABSOLUTE")) {
            discount = new CartShipFlatDiscountAction(action);
        } else if (YFCCommon.equals(sAdjustmentType, "FLAT_FEE")) {
            discount = new CartShipFlatFeeAction(action);
        } else {
            discount = new CartShipPercentageDiscountAction(action);
        }

        return (IAction) discount;
    }

    /**
     * Builds tiers for surcharge rules without consulting the priceable. Only rows with
     * when-to-apply ALL and adjustment ABSOLUTE get an action, a multi-line shipping flat
     * discount. Every other row still yields a tier, with a null action.
     */
    protected List<TieredQuantityActions> getFeatureQuantityTieredActionsForItemQuantityRule(YPM_Pricing_Rule dbRuleRecord, IYPMPriceableEntity priceable) {
        List<TieredQuantityActions> ret = new ArrayList();
        Iterator<YPM_Pricing_Rule_Action> iter = dbRuleRecord.getPricing_Rule_ActionList().iterator();

        while (iter.hasNext()) {
            YPM_Pricing_Rule_Action action = iter.next();
            IAction discount = null;
            if (YFCCommon.equals(action.getWhen_To_Apply(), "ALL") && YFCCommon.equals(action.getAdjustment_Type(), "ABSOLUTE")) {
                discount = new MultiLineItemShipFlatDiscountAction(action);
            }

            // A null row quantity becomes 0.0, so such a row gets threshold zero. One tier is kept
            // per row, so the tier count equals the row count.
            ret.add(new TieredQuantityActions(action.getQuantity() == null ? new Double(0.0) : action.getQuantity(), (IAction) discount));
        }

        return ret;
    }

    /**
     * Maps each row of a combination rule to one tier keyed by the row's quantity, passed as is.
     * The choice uses only the row and the rule's flags, never the priceable's mode. Under
     * ABSOLUTE, SINGLE_ITEM, EACH_COMBINATION and SPECIFIC_NUMBER give an aggregated flat action;
     * ALL gives a multi-line flat action (manual variant for manual rules); any other value gives
     * null.
     */
    protected List<TieredQuantityActions> getQuantityTieredActionsForCombinationRule(YPM_Pricing_Rule dbRuleRecord, IYPMPriceableEntity priceable) {
        List<TieredQuantityActions> ret = new ArrayList();
        List<YPM_Pricing_Rule_Action> actions = dbRuleRecord.getPricing_Rule_ActionList();
        Iterator<YPM_Pricing_Rule_Action> iter = actions.iterator();

        // The outer loop runs once: the inner loop drains the iterator and the return follows it.
        while (true) {
            while (iter.hasNext()) {
                YPM_Pricing_Rule_Action action = iter.next();
                Object discount = null;
                TieredQuantityActions tier = null;
                // FIXED_LINE_PRICE rows get the aggregated fixed price action whatever their
                // when-to-apply value.
                if (YFCCommon.equals(action.getAdjustment_Type(), "FIXED_LINE_PRICE")) {
                    discount = new AggregatedMultiLineItemFixedPriceDiscountAction(action);
                } else if (YFCCommon.equals(action.getAdjustment_Type(), "ABSOLUTE")) {
                    if (!YFCCommon.equals(action.getWhen_To_Apply(), "SINGLE_ITEM") && !YFCCommon.equals(action.getWhen_To_Apply(), "EACH_COMBINATION") && !YFCCommon.equals(action.getWhen_To_Apply(), "SPECIFIC_NUMBER")) {
                        if (YFCCommon.equals(action.getWhen_To_Apply(), "ALL")) {
                            if (dbRuleRecord.isManualRule()) {
                                discount = new MultiLineItemFlatManualRuleDiscountAction(action);
                            } else {
                                discount = new MultiLineItemFlatDiscountAction(action);
                            }
                        }
                    } else {
                        discount = new AggregatedMultiLineItemFlatDiscountAction(action);
                    }
                } else if (YFCCommon.equals(dbRuleRecord.getIs_Free_Gift_Rule(), "Y")) {
                    discount = new MultiLineFreeGiftDiscountAction(action);
                } else if (!YFCCommon.equals(action.getWhen_To_Apply(), "SINGLE_ITEM") && !YFCCommon.equals(action.getWhen_To_Apply(), "EACH_COMBINATION") && !YFCCommon.equals(action.getWhen_To_Apply(), "SPECIFIC_NUMBER")) {
                    if (YFCCommon.equals(action.getWhen_To_Apply(), "ALL")) {
                        if (dbRuleRecord.isManualRule()) {
                            discount = new MultiLineItemPercentageManualRuleDiscountAction(action);
                        } else {
                            discount = new MultiLineItemPercentageDiscountAction(action);
                        }
                    }
                } else {
                    discount = new AggregatedMultiLineItemPercentageDiscountAction(action);
                }

                tier = new TieredQuantityActions(action.getQuantity(), (IAction) discount);
                ret.add(tier);
            }

            return ret;
        }
    }

    /**
     * Delegates the action choice for each row to getRuleDiscountAction and keys each tier by the
     * row's quantity, keeping row order.
     */
    protected List<TieredQuantityActions> getQuantityTieredActionsForItemQuantityRule(YPM_Pricing_Rule dbRuleRecord, IYPMPriceableEntity priceable) {
        List<TieredQuantityActions> ret = new ArrayList();
        List<YPM_Pricing_Rule_Action> actions = dbRuleRecord.getPricing_Rule_ActionList();
        Iterator<YPM_Pricing_Rule_Action> iter = actions.iterator();

        while (iter.hasNext()) {
            YPM_Pricing_Rule_Action action = iter.next();
            IAction discount = this.getRuleDiscountAction(dbRuleRecord, priceable, action);
            TieredQuantityActions tier = new TieredQuantityActions(action.getQuantity(), discount);
            ret.add(tier);
        }

        return ret;
    }

    /**
     * Picks the action for one item quantity row. SHIPPING rules go to
     * getShippingRuleDiscountAction, the only path here that can return null. Otherwise the
     * when-to-apply value sends the row either to single-unit actions or to multi-line actions. On
     * either path, the plain classes are used only when the priceable has neither line
     * distribution nor line quantity aggregation; aggregated classes are used otherwise.
     */
    protected IAction getRuleDiscountAction(YPM_Pricing_Rule dbRuleRecord, IYPMPriceableEntity priceable, YPM_Pricing_Rule_Action action) {
        IAction discount = null;
        TieredQuantityActions tier = null;
        if ("SHIPPING".equals(dbRuleRecord.getRule_Category())) {
            return this.getShippingRuleDiscountAction(dbRuleRecord, priceable, action);
        }

        // Mix-and-match needs three things together: line quantity aggregation on the priceable, Y
        // in the rule's mix-and-match flag, and a FIXED_LINE_PRICE row. Lacking any one, the row
        // goes through the when-to-apply split below.
        if (priceable.aggregateLineQuantityEnabled() && YFCObject.equals(dbRuleRecord.getEnable_Mix_N_Match_Items(), "Y") && YFCCommon.equals(action.getAdjustment_Type(), "FIXED_LINE_PRICE")) {
            discount = new MixNMatchFixedPriceMultiLineItemAction(action);
        } else if (!YFCCommon.equals(action.getWhen_To_Apply(), "ALL") && !YFCCommon.equals(action.getWhen_To_Apply(), "EACH_COMBINATION") && !YFCCommon.equals(action.getWhen_To_Apply(), "SPECIFIC_NUMBER")) {
            if (YFCCommon.equals(action.getAdjustment_Type(), "ABSOLUTE")) {
                if (!priceable.isLineDistributionEnabled() && !priceable.aggregateLineQuantityEnabled()) {
                    discount = new MultiLineItemSingleUnitFlatDiscountAction(action);
                } else {
                    discount = new AggregatedMultiLineItemSingleUnitFlatDiscountAction(action);
                }
            } else if (!priceable.isLineDistributionEnabled() && !priceable.aggregateLineQuantityEnabled()) {
                discount = new MultiLineItemSingleUnitPercentageDiscountAction(action);
            } else {
                discount = new AggregatedMultiLineItemSingleUnitPercentageDiscountAction(action);
            }
        } else if (YFCCommon.equals(action.getAdjustment_Type(), "ABSOLUTE")) {
            if (dbRuleRecord.isManualRule()) {
                discount = new MultiLineItemFlatManualRuleDiscountAction(action);
            } else if (!priceable.isLineDistributionEnabled() && !priceable.aggregateLineQuantityEnabled()) {
                discount = new MultiLineItemFlatDiscountAction(action);
            } else {
                discount = new AggregatedMultiLineItemFlatDiscountAction(action);
            }
        } else if (YFCCommon.equals(action.getAdjustment_Type(), "FIXED_LINE_PRICE")) {
            // The fixed price action receives the aggregation flag itself instead of being split
            // into two classes.
            discount = new MultiLineItemFixedPriceDiscountAction(action, priceable.aggregateLineQuantityEnabled());
        } else if (dbRuleRecord.isManualRule()) {
            discount = new MultiLineItemPercentageManualRuleDiscountAction(action);
        } else if (!priceable.isLineDistributionEnabled() && !priceable.aggregateLineQuantityEnabled()) {
            if (YFCCommon.equals(dbRuleRecord.getIs_Free_Gift_Rule(), "Y")) {
                discount = new MultiLineFreeGiftDiscountAction(action);
            } else {
                discount = new MultiLineItemPercentageDiscountAction(action);
            }
        } else {
            discount = new AggregatedMultiLineItemPercentageDiscountAction(action);
        }

        return (IAction) discount;
    }

    /**
     * Only rows with when-to-apply ALL get a shipping action, and the class is always an
     * aggregated multi-line one, whatever the priceable's mode. The five recognized adjustment
     * types are FLAT_FEE, FLAT_FEE_TOTAL, ABSOLUTE, ABSOLUTE_TOTAL and PERCENT. Any other
     * combination returns null, which ends up as a tier with no action.
     */
    private IAction getShippingRuleDiscountAction(YPM_Pricing_Rule dbRuleRecord, IYPMPriceableEntity priceable, YPM_Pricing_Rule_Action action) {
        IAction discount = null;
        if (YFCCommon.equals(action.getWhen_To_Apply(), "ALL")) {
            if (YFCCommon.equals(action.getAdjustment_Type(), "FLAT_FEE")) {
                discount = new AggregatedMultiLineItemFlatFeeShippingAction(action);
            } else if (YFCCommon.equals(action.getAdjustment_Type(), "FLAT_FEE_TOTAL")) {
                discount = new AggregatedMultiLineItemFlatFeeTotalShippingAction(action);
            } else if (YFCCommon.equals(action.getAdjustment_Type(), "ABSOLUTE")) {
                discount = new AggregatedMultiLineItemAbsShippingAction(action);
            } else if (YFCCommon.equals(action.getAdjustment_Type(), "ABSOLUTE_TOTAL")) {
                discount = new AggregatedMultiLineItemAbsTotalShippingAction(action);
            } else if (YFCCommon.equals(action.getAdjustment_Type(), "PERCENT")) {
                discount = new AggregatedMultiLineItemPercentageShippingAction(action);
            }
        }

        return (IAction) discount;
    }

    /**
     * Fetches candidate non-free-gift rule rows, item or order according to isItemRule. When
     * promotion rule caching is on for the pricing date and the priceable is not lowest-item
     * pricing, the cache manager answers instead of the database. Otherwise a single where clause
     * is built from conditions joined by AND, with the item matching block last, and all matching
     * rows are listed.
     */
    protected List<YPM_Pricing_Rule> getRules(YFSContext oEnv, boolean isItemRule, IYPMPriceableEntity priceable) {
        if (YPMFactory.getInstance().getCache(oEnv).isPromotionRulesCachingEnabled(oEnv, priceable.getPricing_Date()) && !priceable.isLowestItemPricing()) {
            return (new YPMCacheExecutionManager()).getRules(oEnv, isItemRule, priceable);
        } else if (isItemRule && !priceable.getPricingRuleTargetItemQueryClause().hasQueryAdded()) {
            // This empty list is mutable, which matters because getItemRules appends to whatever
            // this method returns.
            return new ArrayList();
        } else {
            YPM_Pricing_RuleDBHome ruleDBHome = YPM_Pricing_RuleDBHome.getInstance();
            PLTQueryBuilder query = new PLTQueryBuilder(ruleDBHome, true);
            if (isItemRule) {
                query.appendString(ruleDBHome.getColumnName("IsItemRule"), "=", "Y");
            } else {
                // Order rules are those whose IsItemRule value is anything but Y.
                query.append(" (").appendString(ruleDBHome.getColumnName("IsItemRule"), "<>", "Y").append(") ");
            }

            query.appendAND();
            query.appendString(ruleDBHome.getColumnName("IsFreeGiftRule"), "<>", "Y");
            query.appendAND();
            // Manual rules are filtered out unless the priceable asks for manual rule adjustments
            // to be suggested. The clause carries its own trailing AND, so skipping it leaves the
            // AND chain intact.
            if (!priceable.suggestManualRuleAdjustments()) {
                query.append(" (").appendString(ruleDBHome.getColumnName("IsManualRule"), "<>", "Y").append(") ").appendAND();
            }

            // Unless pricing data is kept at seller level, a rule matches when its seller is the
            // priceable's seller, the pricing organization, or null. Example: seller S1 with
            // pricing org P1 allows S1, P1 or null; a void seller, or one equal to P1, allows only
            // P1 or null. At seller level only an exact seller match passes.
            if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
                if (!YFCCommon.isVoid(priceable.getSeller_Organization_Code()) && !YFCCommon.equals(priceable.getSeller_Organization_Code(), priceable.getPricingOrgCode())) {
                    query.appendOpenParenthesis().appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=", priceable.getSeller_Organization_Code()).appendOR().appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=", priceable.getPricingOrgCode()).appendOR().append(ruleDBHome.getColumnName("SellerOrganizationCode")).append(" IS NULL ").appendCloseParenthesis().appendAND();
                } else {
                    query.appendOpenParenthesis().appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=", priceable.getPricingOrgCode()).appendOR().append(ruleDBHome.getColumnName("SellerOrganizationCode")).append(" IS NULL ").appendCloseParenthesis().appendAND();
                }
            } else {
                query.appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=", priceable.getSeller_Organization_Code()).appendAND();
            }

            // A rule needs the priceable's currency or no currency, ACTIVE status, and the pricing
            // organization as owner. The trailing AND joins the date range appended next.
            query.appendOpenParenthesis().appendString(ruleDBHome.getColumnName("Currency"), "=", priceable.getCurrency()).appendOR().append(ruleDBHome.getColumnName("Currency")).append(" IS NULL ").appendCloseParenthesis().appendAND().appendString(ruleDBHome.getColumnName("PricingStatus"), "=", "ACTIVE").appendAND().appendString(ruleDBHome.getColumnName("OrganizationCode"), "=", priceable.getPricingOrgCode());
            query.appendAND();
            this.getQueryForDatesComparison(priceable, query);
            // Appends its own leading AND, so it can follow the date clause directly.
            this.appendPaymentTypeQuery(priceable, query);
            // Coupon rules are excluded unless the priceable reports coupons.
            if (!priceable.getCoupons()) {
                query.appendAND().appendOpenParenthesis().appendString(ruleDBHome.getColumnName("IsCouponRule"), "<>", "Y").appendCloseParenthesis();
            }

            // A rule needs at least one assignment row matching the priceable's assignment
            // criteria, correlated by pricing rule key.
            query.appendAND().append(" EXISTS ( SELECT '1' FROM YPM_PRICING_RULE_ASSIGNMENT WHERE ").appendQueryBuilder(priceable.getPricingRuleAssignmentQryClause()).appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRICING_RULE_ASSIGNMENT.PRICING_RULE_KEY ) ");
            PLTQueryBuilder sPRSAQryClause = null;
            // Which seller assignment criteria are used depends on whether the priceable has a
            // seller. At seller level no seller assignment clause is added at all.
            if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
                if (!YFCCommon.isVoid(priceable.getSeller_Organization_Code())) {
                    sPRSAQryClause = priceable.getPricingRuleSellerAssignmentQryClause();
                } else {
                    sPRSAQryClause = priceable.getPricingRuleWithGlobalSellerAssignmentQryClause();
                }
            }

            boolean pricingUpgradeCompleted;
            if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
                // While the yfs.pricing.upgrade.complete property is false, its default, rules
                // with no seller assignment rows at all also pass alongside rules with a matching
                // assignment.
                pricingUpgradeCompleted = YFCConfigurator.getInstance().getBooleanProperty("yfs.pricing.upgrade.complete", false);
                query.appendAND().appendOpenParenthesis().append(" EXISTS ( SELECT '1' FROM YPM_PRC_RULE_SLR_ASSNMNT ").appendWHERE().appendQueryBuilder(sPRSAQryClause).appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRC_RULE_SLR_ASSNMNT.PRICING_RULE_KEY ").append(" ) ");
                // This OR sits inside the parentheses opened above, so it only widens the seller
                // assignment test.
                if (!pricingUpgradeCompleted) {
                    query.appendOR().append(" NOT EXISTS ( SELECT '1' FROM YPM_PRC_RULE_SLR_ASSNMNT WHERE").append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRC_RULE_SLR_ASSNMNT.PRICING_RULE_KEY ").append(" ) ");
                }

                query.appendCloseParenthesis();
            }

            // For item rules, one parenthesized OR group requires a match on target items, or on
            // the optional trigger items, attribute values or categories. Trigger branches are
            // added only when the priceable asks for trigger items. Attribute branches need a
            // non-empty feature map and target attribute criteria, and category branches need a
            // non-empty category map and target category criteria. Rows are split on
            // IsItemAttributeValueRule, so item rows and attribute rows are matched through
            // different tables.
            if (isItemRule) {
                query.appendAND().append(" ( EXISTS ( SELECT '1' FROM YPM_PRICING_RULE_TARGET_ITEM WHERE ").appendOpenParenthesis().appendQueryBuilder(priceable.getPricingRuleTargetItemQueryClause()).appendCloseParenthesis().appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRICING_RULE_TARGET_ITEM.PRICING_RULE_KEY )");
                if (priceable.queryTriggerItems()) {
                    query.appendOR().append(" EXISTS ( SELECT '1' FROM YPM_PRICING_RULE_ITEM WHERE ").appendQueryBuilder(priceable.getPricingRuleTriggerItemQueryClause()).appendAND().appendOpenParenthesis().appendString(ruleDBHome.getColumnName("IsItemAttributeValueRule"), "<>", "Y").appendCloseParenthesis().appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRICING_RULE_ITEM.PRICING_RULE_KEY )");
                }

                if (!YFCObject.isVoid(priceable.getFeatureProductMap()) && priceable.getFeatureProductMap().size() > 0 && priceable.getPricingRuleTargetItemAttributeValueQueryClause().hasQueryAdded()) {
                    query.appendOR().append(" EXISTS ( SELECT '1' FROM YPM_PRCNG_RULE_TARG_ATTR_VALUE WHERE ").appendOpenParenthesis().appendQueryBuilder(priceable.getPricingRuleTargetItemAttributeValueQueryClause()).appendCloseParenthesis().appendAND().appendString(ruleDBHome.getColumnName("IsItemAttributeValueRule"), "=", "Y").appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRCNG_RULE_TARG_ATTR_VALUE.PRICING_RULE_KEY )");
                    if (priceable.queryTriggerItems()) {
                        query.appendOR().append(" EXISTS ( SELECT '1' FROM YPM_PRICING_RULE_ATTR_VALUE WHERE (").appendQueryBuilder(((YPMPriceableRules) priceable).getPricingRuleTriggerItemAttributeValueQueryClause()).appendCloseParenthesis().appendAND().appendString(ruleDBHome.getColumnName("IsItemAttributeValueRule"), "=", "Y").appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRICING_RULE_ATTR_VALUE.PRICING_RULE_KEY )");
                    }
                }

                if (!YFCObject.isVoid(priceable.getCategoryProductMap()) && priceable.getCategoryProductMap().size() > 0 && priceable.getPricingRuleTargetCategoryQueryClause().hasQueryAdded()) {
                    query.appendOR().append(" EXISTS ( SELECT '1' FROM YPM_PRICING_RULE_TARG_CATEGORY WHERE ").appendOpenParenthesis().appendQueryBuilder(priceable.getPricingRuleTargetCategoryQueryClause()).appendCloseParenthesis().appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRICING_RULE_TARG_CATEGORY.PRICING_RULE_KEY )");
                    if (priceable.queryTriggerItems()) {
                        query.appendOR().append(" EXISTS ( SELECT '1' FROM YPM_PRICING_RULE_CATEGORY WHERE ").appendOpenParenthesis().appendQueryBuilder(((YPMPriceableRules) priceable).getPricingRuleTriggerCategoryQueryClause()).appendCloseParenthesis().appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRICING_RULE_CATEGORY.PRICING_RULE_KEY )");
                    }
                }

                // Closes the grouping parenthesis opened at the start of the first EXISTS string
                // of this block.
                query.append(") ");
            }

            // With multiple price types disabled, a rule passes if it has no price type targets,
            // or one matching the default price type criteria.
            if (!YPMUtils.areMultiplePriceTypesEnabled(oEnv, priceable.getEnterprise_Code())) {
                query.appendAND();
                query.appendOpenParenthesis();
                query.append(" NOT EXISTS ( SELECT '1' FROM YPM_PRC_RULE_PRC_TYP_TARG WHERE YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRC_RULE_PRC_TYP_TARG.PRICING_RULE_KEY )");
                query.appendOR();
                query.append(" EXISTS ( SELECT '1' FROM YPM_PRC_RULE_PRC_TYP_TARG WHERE ");
                query.appendOpenParenthesis();
                query.appendQueryBuilder(priceable.getPricingRuleDefaultPriceTypeTargetQryClause());
                query.appendCloseParenthesis();
                query.appendAND();
                query.append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRC_RULE_PRC_TYP_TARG.PRICING_RULE_KEY )");
                query.appendCloseParenthesis();
            }

            // Integer.MAX_VALUE as the row cap leaves the result untruncated.
            return YPM_Pricing_RuleDBHome.getInstance().listWithWhere(oEnv, query, Integer.MAX_VALUE);
        }
    }

    /**
     * Applies the same caching test and filter chain as getRules, with these differences: only
     * free gift rows are selected, coupon rules are always excluded, and no price type clause is
     * added. The item block also starts from trigger items rather than target items, and uses only
     * the trigger attribute and trigger category tables.
     */
    protected List<YPM_Pricing_Rule> getFreeGiftRules(YFSContext oEnv, boolean isItemRule, IYPMPriceableEntity priceable) {
        if (YPMFactory.getInstance().getCache(oEnv).isPromotionRulesCachingEnabled(oEnv, priceable.getPricing_Date()) && !priceable.isLowestItemPricing()) {
            return (new YPMCacheExecutionManager()).getFreeGiftRules(oEnv, isItemRule, priceable);
        } else if (isItemRule && !priceable.getPricingRuleTargetItemQueryClause().hasQueryAdded()) {
            return new ArrayList();
        } else {
            YPM_Pricing_RuleDBHome ruleDBHome = YPM_Pricing_RuleDBHome.getInstance();
            PLTQueryBuilder query = new PLTQueryBuilder(ruleDBHome, true);
            if (isItemRule) {
                query.appendString(ruleDBHome.getColumnName("IsItemRule"), "=", "Y");
            } else {
                query.append(" (").appendString(ruleDBHome.getColumnName("IsItemRule"), "<>", "Y").append(") ");
            }

            query.appendAND();
            query.appendString(ruleDBHome.getColumnName("IsFreeGiftRule"), "=", "Y");
            query.appendAND();
            if (!priceable.suggestManualRuleAdjustments()) {
                query.append(" (").appendString(ruleDBHome.getColumnName("IsManualRule"), "<>", "Y").append(") ").appendAND();
            }

            if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
                if (!YFCCommon.isVoid(priceable.getSeller_Organization_Code()) && !YFCCommon.equals(priceable.getSeller_Organization_Code(), priceable.getPricingOrgCode())) {
                    query.appendOpenParenthesis().appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=", priceable.getSeller_Organization_Code()).appendOR().appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=", priceable.getPricingOrgCode()).appendOR().append(ruleDBHome.getColumnName("SellerOrganizationCode")).append(" IS NULL ").appendCloseParenthesis().appendAND();
                } else {
                    query.appendOpenParenthesis().appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=", priceable.getPricingOrgCode()).appendOR().append(ruleDBHome.getColumnName("SellerOrganizationCode")).append(" IS NULL ").appendCloseParenthesis().appendAND();
                }
            } else {
                query.appendString(ruleDBHome.getColumnName("SellerOrganizationCode"), "=", priceable.getSeller_Organization_Code()).appendAND();
            }

            query.appendOpenParenthesis().appendString(ruleDBHome.getColumnName("Currency"), "=", priceable.getCurrency()).appendOR().append(ruleDBHome.getColumnName("Currency")).append(" IS NULL ").appendCloseParenthesis().appendAND().appendString(ruleDBHome.getColumnName("PricingStatus"), "=", "ACTIVE").appendAND().appendString(ruleDBHome.getColumnName("OrganizationCode"), "=", priceable.getPricingOrgCode());
            query.appendAND();
            this.getQueryForDatesComparison(priceable, query);
            this.appendPaymentTypeQuery(priceable, query);
            // Unlike in getRules, this exclusion does not depend on the priceable's coupon flag.
            query.appendAND().appendOpenParenthesis().appendString(ruleDBHome.getColumnName("IsCouponRule"), "<>", "Y").appendCloseParenthesis();
            query.appendAND().append(" EXISTS ( SELECT '1' FROM YPM_PRICING_RULE_ASSIGNMENT WHERE ").appendQueryBuilder(priceable.getPricingRuleAssignmentQryClause()).appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRICING_RULE_ASSIGNMENT.PRICING_RULE_KEY ) ");
            PLTQueryBuilder sPRSAQryClause = null;
            if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
                if (!YFCCommon.isVoid(priceable.getSeller_Organization_Code())) {
                    sPRSAQryClause = priceable.getPricingRuleSellerAssignmentQryClause();
                } else {
                    sPRSAQryClause = priceable.getPricingRuleWithGlobalSellerAssignmentQryClause();
                }
            }

            boolean pricingUpgradeCompleted;
            if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
                pricingUpgradeCompleted = YFCConfigurator.getInstance().getBooleanProperty("yfs.pricing.upgrade.complete", false);
                query.appendAND().appendOpenParenthesis().append(" EXISTS ( SELECT '1' FROM YPM_PRC_RULE_SLR_ASSNMNT ").appendWHERE().appendQueryBuilder(sPRSAQryClause).appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRC_RULE_SLR_ASSNMNT.PRICING_RULE_KEY ").append(" ) ");
                if (!pricingUpgradeCompleted) {
                    query.appendOR().append(" NOT EXISTS ( SELECT '1' FROM YPM_PRC_RULE_SLR_ASSNMNT WHERE").append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRC_RULE_SLR_ASSNMNT.PRICING_RULE_KEY ").append(" ) ");
                }

                query.appendCloseParenthesis();
            }

            if (isItemRule) {
                // Requires a trigger item match for non-attribute rows, or a trigger attribute
                // value or trigger category match when the priceable carries that data.
                query.appendAND().append(" ( EXISTS ( SELECT '1' FROM YPM_PRICING_RULE_ITEM WHERE ").appendQueryBuilder(priceable.getPricingRuleTriggerItemQueryClause()).appendAND().appendOpenParenthesis().appendString(ruleDBHome.getColumnName("IsItemAttributeValueRule"), "<>", "Y").appendCloseParenthesis().appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRICING_RULE_ITEM.PRICING_RULE_KEY )");
                if (!YFCObject.isVoid(priceable.getFeatureProductMap()) && priceable.getFeatureProductMap().size() > 0 && priceable.getPricingRuleTriggerItemAttributeValueQueryClause().hasQueryAdded()) {
                    query.appendOR().append(" EXISTS ( SELECT '1' FROM YPM_PRICING_RULE_ATTR_VALUE WHERE (").appendQueryBuilder(priceable.getPricingRuleTriggerItemAttributeValueQueryClause()).appendCloseParenthesis().appendAND().appendString(ruleDBHome.getColumnName("IsItemAttributeValueRule"), "=", "Y").appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRICING_RULE_ATTR_VALUE.PRICING_RULE_KEY )");
                }

                if (!YFCObject.isVoid(priceable.getCategoryProductMap()) && priceable.getCategoryProductMap().size() > 0 && priceable.getPricingRuleTriggerCategoryQueryClause().hasQueryAdded()) {
                    query.appendOR().append(" EXISTS ( SELECT '1' FROM YPM_PRICING_RULE_CATEGORY WHERE ").appendOpenParenthesis().appendQueryBuilder(priceable.getPricingRuleTriggerCategoryQueryClause()).appendCloseParenthesis().appendAND().append(" YPM_PRICING_RULE.PRICING_RULE_KEY = YPM_PRICING_RULE_CATEGORY.PRICING_RULE_KEY )");
                }

                query.append(") ");
            }

            return YPM_Pricing_RuleDBHome.getInstance().listWithWhere(oEnv, query, Integer.MAX_VALUE);
        }
    }

    /**
     * Appends AND followed by a parenthesized payment type test. Rules with a null payment type
     * always pass. A rule with a payment type passes only when the priceable has exactly one
     * payment type and it is equal.
     */
    protected void appendPaymentTypeQuery(IYPMPriceableEntity priceable, PLTQueryBuilder query) {
        query.appendAND().appendOpenParenthesis();
        query.append(YPM_Pricing_RuleDBHome.getInstance().getColumnName("PaymentType") + " IS NULL");
        // With zero or several payment types on the priceable, only the IS NULL test is emitted,
        // so only rules without a payment type remain.
        if (!YFCObject.isVoid(priceable.getPaymentTypeList()) && priceable.getPaymentTypeList().size() == 1) {
            query.append(" OR ").appendString(YPM_Pricing_RuleDBHome.getInstance().getColumnName("PaymentType"), "=", ((YPMPaymentType) priceable.getPaymentTypeList().get(0)).getPaymentType());
        }

        query.appendCloseParenthesis();
    }

    /**
     * Adds an inclusive date window with no leading connector, so the caller must append AND
     * first. A rule whose start or end date equals the pricing date matches.
     */
    protected void getQueryForDatesComparison(IYPMPriceableEntity priceable, PLTQueryBuilder query) {
        query.appendOpenParenthesis();
        query.appendYTimestamp(YPM_Pricing_RuleDBHome.getInstance().getColumnName("StartDateActive"), "<=", priceable.getPricing_Date()).appendAND().appendYTimestamp(YPM_Pricing_RuleDBHome.getInstance().getColumnName("EndDateActive"), ">=", priceable.getPricing_Date());
        query.appendCloseParenthesis();
    }

    /**
     * Gets global exclusion rows from the cache under the same caching test as getRules, or from
     * getGlobalExclusionRules otherwise.
     */
    protected List<YPM_Pricing_Rule> getGlobalExclusions(YFSContext oEnv, IYPMPriceableEntity priceable) {
        List<YPM_Pricing_Rule> globalExclusionDBRules = null;
        if (YPMFactory.getInstance().getCache(oEnv).isPromotionRulesCachingEnabled(oEnv, priceable.getPricing_Date()) && !priceable.isLowestItemPricing()) {
            globalExclusionDBRules = (new YPMCacheExecutionManager()).getGlobalExclusionRules(priceable);
        } else {
            globalExclusionDBRules = this.getGlobalExclusionRules(oEnv, priceable);
        }

        // The check is on the result, so both the cache and the database path give callers a list
        // to append to and iterate.
        if (YFCCommon.isVoid(globalExclusionDBRules)) {
            globalExclusionDBRules = new ArrayList(0);
        }

        return (List) globalExclusionDBRules;
    }

    /**
     * Gathers item rule rows, then global exclusions, then item free gift rows when enabled,
     * appending them to the list getRules returned. Two optional filters then remove rows in
     * place, through the iterator. Catalog-only keeps global exclusions and PRICING item quantity
     * rules. Item-level-only keeps global exclusions and rows flagged as item rules. When both
     * switches are set, a row must pass both.
     */
    protected List<YPM_Pricing_Rule> getItemRules(YFSContext oEnv, IYPMPriceableEntity priceable) {
        List<YPM_Pricing_Rule> allItemDBRules = this.getRules(oEnv, true, priceable);
        allItemDBRules.addAll(this.getGlobalExclusions(oEnv, priceable));
        if (this.isFreeGiftRuleEnabled(oEnv, priceable)) {
            allItemDBRules.addAll(this.getFreeGiftRules(oEnv, true, priceable));
        }

        if (priceable.runCatalogOnlyRules()) {
            Iterator<YPM_Pricing_Rule> iter = allItemDBRules.iterator();
            while (iter.hasNext()) {
                YPM_Pricing_Rule aRule = iter.next();
                if (!this.canIncludeRule(aRule)) {
                    iter.remove();
                }
            }
        }

        if (priceable.applyOnlyItemLevelPricingRules()) {
            Iterator<YPM_Pricing_Rule> iter = allItemDBRules.iterator();
            while (iter.hasNext()) {
                YPM_Pricing_Rule aRule = iter.next();
                if (!this.canIncludeRuleInApplyOnlyItemLevelPricing(aRule)) {
                    iter.remove();
                }
            }
        }

        return allItemDBRules;
    }

    /**
     * Overridable switch for free gift item rules. getOrderRules reads the same setting through
     * YPMUtils directly, so overriding this method affects item rules only.
     */
    protected boolean isFreeGiftRuleEnabled(YFSContext oEnv, IYPMPriceableEntity priceable) {
        return YPMUtils.isFreeGiftRuleEnabled(oEnv, priceable.getPricingOrgCode());
    }

    /**
     * A global exclusion passes even when it is not flagged as an item rule.
     */
    private boolean canIncludeRuleInApplyOnlyItemLevelPricing(YPM_Pricing_Rule aRule) {
        return YFCObject.equals("GLOBAL_EXCLUSION", aRule.getRule_Type()) || YFCObject.equals("Y", aRule.getIs_Item_Rule());
    }

    protected boolean canIncludeRule(YPM_Pricing_Rule aRule) {
        // AND binds tighter than OR here. A row passes if it is a global exclusion of any
        // category, or an ITEM_QUANTITY rule in the PRICING category; an ITEM_QUANTITY rule in the
        // SHIPPING category fails.
        return YFCObject.equals("GLOBAL_EXCLUSION", aRule.getRule_Type()) || YFCObject.equals("ITEM_QUANTITY", aRule.getRule_Type()) && YFCObject.equals("PRICING", aRule.getRule_Category());
    }

    /**
     * Only ORDER_TOTAL rows produce an order rule; any other type yields null, which callers log
     * or drop. PRICING rows become a free gift or regular cart total rule. Rows of any other
     * category, null included, become a cart total shipping rule. The tiers come from
     * getOrderTotalTieredActions, whose action choice follows the same category split.
     */
    protected IRule createOrderRule(YFSContext oCtx, YPM_Pricing_Rule dbRuleRecord, IYPMPriceableEntity priceable) {
        IRule ret = null;
        if (YFCObject.equals(dbRuleRecord.getRule_Category(), "PRICING")) {
            if (YFCObject.equals(dbRuleRecord.getRule_Type(), "ORDER_TOTAL")) {
                if (YFCCommon.equals(dbRuleRecord.getIs_Free_Gift_Rule(), "Y")) {
                    ret = new FreeGiftCartTotalRule(oCtx, dbRuleRecord, this.getOrderTotalTieredActions(dbRuleRecord), priceable.getPricing_Date());
                } else {
                    ret = new EnhancedCartTotalRule(oCtx, dbRuleRecord, this.getOrderTotalTieredActions(dbRuleRecord), priceable.getPricing_Date());
                }
            }
        } else if (YFCObject.equals(dbRuleRecord.getRule_Type(), "ORDER_TOTAL")) {
            ret = new EnhancedCartTotalShippingRule(oCtx, dbRuleRecord, this.getOrderTotalTieredActions(dbRuleRecord), priceable.getPricing_Date());
        }

        return (IRule) ret;
    }

    /**
     * Dispatches on rule type. COMBINATION, ITEM_QUANTITY, SURCHARGE and GLOBAL_EXCLUSION each
     * have a builder; any other type, null included, yields null.
     */
    protected IRule createAnItemRule(YFSContext oCtx, YPM_Pricing_Rule dbRule, IYPMPriceableEntity priceable) {
        IRule aRule = null;
        String ruleType = dbRule.getRule_Type();
        if (YFCCommon.equals(ruleType, "COMBINATION")) {
            aRule = this.createCombinationalRule(oCtx, dbRule, priceable);
        } else if (YFCCommon.equals(ruleType, "ITEM_QUANTITY")) {
            aRule = this.createItemQuantityRule(oCtx, dbRule, priceable);
        } else if (YFCCommon.equals(ruleType, "SURCHARGE")) {
            aRule = this.createShippingSurchargeRule(oCtx, dbRule, priceable);
        } else if (YFCCommon.equals(ruleType, "GLOBAL_EXCLUSION")) {
            aRule = this.createGlobalExclusionRule(oCtx, dbRule, priceable);
        }

        return (IRule) aRule;
    }

    protected IRule createGlobalExclusionRule(YFSContext oCtx, YPM_Pricing_Rule dbRule, IYPMPriceableEntity priceable) {
        // A global exclusion carries no discount: it gets a single DoNothingAction and no tiers.
        IRule ret = new EnhancedGlobalExclusionRule(oCtx, dbRule, new DoNothingAction());
        return ret;
    }

    protected IRule createCombinationalRule(YFSContext oCtx, YPM_Pricing_Rule dbRule, IYPMPriceableEntity priceable) {
        // On a non-aggregated priceable this only logs an error; the rule is still built and
        // returned.
        if (!priceable.aggregateLineQuantityEnabled()) {
            _cat.error("Combination Rule supported only for aggregated entities");
        }

        // The combination tier builder ignores the priceable's mode, so the action classes are the
        // same in both modes.
        List<TieredQuantityActions> actionList = this.getQuantityTieredActionsForCombinationRule(dbRule, priceable);
        IRule ret = null;
        if (YFCCommon.equals(dbRule.getIs_Free_Gift_Rule(), "Y")) {
            ret = new FreeGiftCartContentsRule(oCtx, dbRule, actionList, priceable.getPricing_Date());
        } else {
            ret = new EnhancedCartContentsRule(oCtx, dbRule, actionList, priceable.getPricing_Date());
        }

        return (IRule) ret;
    }

    /**
     * The pricing date comes from getPricingDate, so a subclass can use a per-rule date. The rule
     * class follows the priceable's aggregation mode, and getRuleDiscountAction has already picked
     * the action classes for that mode.
     */
    protected IRule createItemQuantityRule(YFSContext oCtx, YPM_Pricing_Rule dbRule, IYPMPriceableEntity priceable) {
        IRule ret = null;
        YTimestamp pricingDate = this.getPricingDate(priceable, dbRule);
        List<TieredQuantityActions> actionList = this.getQuantityTieredActionsForItemQuantityRule(dbRule, priceable);
        if (priceable.aggregateLineQuantityEnabled()) {
            ret = new EnhancedAggregatedItemQuantityRule(oCtx, dbRule, actionList, pricingDate);
        } else {
            ret = new EnhancedItemQuantityRule(oCtx, dbRule, actionList, pricingDate);
        }

        return (IRule) ret;
    }

    /**
     * Surcharge rules use the feature tier builder, where only ALL plus ABSOLUTE rows carry an
     * action. The aggregated or plain shipping discount rule is picked by the aggregation mode.
     */
    protected IRule createShippingSurchargeRule(YFSContext oCtx, YPM_Pricing_Rule dbRule, IYPMPriceableEntity priceable) {
        IRule ret = null;
        YTimestamp pricingDate = this.getPricingDate(priceable, dbRule);
        List<TieredQuantityActions> actionList = this.getFeatureQuantityTieredActionsForItemQuantityRule(dbRule, priceable);
        if (priceable.aggregateLineQuantityEnabled()) {
            ret = new EnhancedAggregatedItemShippingDiscountRule(oCtx, dbRule, actionList, pricingDate);
        } else {
            ret = new EnhancedItemShippingDiscountRule(oCtx, dbRule, actionList, pricingDate);
        }

        return (IRule) ret;
    }

    /**
     * Overridable hook; here every rule gets the priceable's pricing date and the row is not read.
     */
    protected YTimestamp getPricingDate(IYPMPriceableEntity priceable, YPM_Pricing_Rule dbRule) {
        return priceable.getPricing_Date();
    }

    /**
     * Order rules are skipped entirely, giving an empty mutable list, when the priceable runs
     * catalog-only rules or applies only item-level rules. Otherwise non-free-gift order rows come
     * first, followed by free gift order rows when the pricing organization enables them.
     */
    protected List<YPM_Pricing_Rule> getOrderRules(YFSContext oEnv, IYPMPriceableEntity priceable) {
        List<YPM_Pricing_Rule> rules;
        if (!priceable.runCatalogOnlyRules() && !priceable.applyOnlyItemLevelPricingRules()) {
            rules = this.getRules(oEnv, false, priceable);
            if (YPMUtils.isFreeGiftRuleEnabled(oEnv, priceable.getPricingOrgCode())) {
                rules.addAll(this.getFreeGiftRules(oEnv, false, priceable));
            }
        } else {
            rules = new ArrayList();
        }

        return rules;
    }

    /**
     * Builds rules from item rows of one category: SHIPPING when toGetShipping is set, PRICING
     * otherwise. Non-item rows are logged at verbose level and skipped, and rows of the other
     * category are skipped without logging. Rows for which createAnItemRule returns null are
     * logged as errors. A null row list yields an empty result because the loop condition tests
     * for it.
     */
    protected ArrayList<IRule> getPricingOrShippingItemRulesList(YFSContext oCtx, List<YPM_Pricing_Rule> ruleList, IYPMPriceableEntity priceable, boolean toGetShipping) {
        ArrayList<IRule> constructedRules = new ArrayList();
        String requiredRuleCategory = toGetShipping ? "SHIPPING" : "PRICING";

        for (int i = 0; ruleList != null && i < ruleList.size(); ++i) {
            YPM_Pricing_Rule dbRule = ruleList.get(i);
            if (!dbRule.isItemRule()) {
                _cat.verbose("Skipping Non Item Rule \nRuleName: " + dbRule.getPricing_Rule_Name() + "\nRuleType: " + dbRule.getRule_Type() + "\nRuleCategory: " + dbRule.getRule_Category());
            } else if (YFCObject.equals(dbRule.getRule_Category(), requiredRuleCategory)) {
                IRule aRule = this.createAnItemRule(oCtx, dbRule, priceable);
                if (aRule != null) {
                    constructedRules.add(aRule);
                } else {
                    _cat.error("Skipping Invalid Item Rule \nRuleName: " + dbRule.getPricing_Rule_Name() + "\nRuleType: " + dbRule.getRule_Type() + "\nRuleCategory: " + dbRule.getRule_Category());
                }
            }
        }

        return constructedRules;
    }

    /**
     * Builds one external coupon rule for each coupon line whose coupon category equals the
     * requested category; lines of other categories are skipped without logging.
     */
    protected ArrayList<IRule> getPricingOrShippingRulesListForExternalCoupons(YFSContext oCtx, IYPMPriceableEntity priceable, String requiredRuleCategory) {
        List<YPMPricingCouponLine> oExternalCouponList = priceable.getExternalCouponLineList();
        ArrayList<IRule> constructedRules = new ArrayList();
        Iterator iter = oExternalCouponList.iterator();

        while (iter.hasNext()) {
            YPMPricingCouponLine oCoupon = (YPMPricingCouponLine) iter.next();
            if (YFCObject.equals(oCoupon.getCoupon_Category(), requiredRuleCategory)) {
                IRule aRule = this.createExternalCouponRule(oCtx, oCoupon, priceable);
                if (aRule != null) {
                    constructedRules.add(aRule);
                } else {
                    _cat.error("Skipping Invalid Item Rule \nRuleName: " + oCoupon.getCoupon_Id() + "\nRuleCategory: " + oCoupon.getCoupon_Category());
                }
            }
        }

        return constructedRules;
    }

    /**
     * Creates a fresh rule record from the coupon line, flags it as an external coupon, and wraps
     * the record and the line in an EnhancedExternalCouponRule.
     */
    private IRule createExternalCouponRule(YFSContext oCtx, YPMPricingCouponLine oCoupon, IYPMPriceableEntity priceable) {
        IRule ret = null;
        YPM_Pricing_Rule oDBObj = this.createExternalCouponDBObject(oCtx, oCoupon);
        oDBObj.setIs_External_Coupon(true);
        ret = new EnhancedExternalCouponRule(oCtx, oDBObj, oCoupon);
        return ret;
    }

    private YPM_Pricing_Rule createExternalCouponDBObject(YFSContext oCtx, YPMPricingCouponLine oCoupon) {
        YPM_Pricing_Rule dbObj = YPM_Pricing_Rule.newInstance(oCtx);
        dbObj.readCouponLineObject(oCoupon);
        return dbObj;
    }

    /**
     * Order counterpart of getPricingOrShippingItemRulesList, except that orderDBRules must not be
     * null. Rows of the requested category go to createOrderRule. Rows for which it returns null,
     * such as types other than ORDER_TOTAL, are logged as errors and left out.
     */
    protected List<IRule> getPricingOrShippingOrderRulesList(YFSContext oCtx, List<YPM_Pricing_Rule> orderDBRules, IYPMPriceableEntity priceable, boolean toGetShipping) {
        List<IRule> constructedRules = new ArrayList();
        String requiredRuleCategory = toGetShipping ? "SHIPPING" : "PRICING";
        Iterator<YPM_Pricing_Rule> iter = orderDBRules.iterator();

        while (iter.hasNext()) {
            YPM_Pricing_Rule dbRule = iter.next();
            // Item rows are skipped unless they are free gift rules; free gift rows pass this test
            // even when flagged as item rules.
            if (dbRule.isItemRule() && !dbRule.isFreeGiftRule()) {
                _cat.verbose("Skipping Non Order Rule \nRuleName: " + dbRule.getPricing_Rule_Name() + "\nRuleType: " + dbRule.getRule_Type() + "\nRuleCategory: " + dbRule.getRule_Category());
            } else if (YFCObject.equals(dbRule.getRule_Category(), requiredRuleCategory)) {
                IRule aRule = this.createOrderRule(oCtx, dbRule, priceable);
                if (aRule != null) {
                    constructedRules.add(aRule);
                } else {
                    _cat.error("Skipping Invalid Order Rule \nRuleName: " + dbRule.getPricing_Rule_Name() + "\nRuleType: " + dbRule.getRule_Type() + "\nRuleCategory: " + dbRule.getRule_Category());
                }
            }
        }

        return constructedRules;
    }

    /**
     * Database path for global exclusions. Only ACTIVE status, the pricing organization, and rule
     * type GLOBAL_EXCLUSION are tested. The date, currency, seller and assignment conditions used
     * by getRules do not apply here.
     */
    protected List<YPM_Pricing_Rule> getGlobalExclusionRules(YFSContext oEnv, IYPMPriceableEntity priceable) {
        YPM_Pricing_RuleDBHome ruleDBHome = YPM_Pricing_RuleDBHome.getInstance();
        PLTQueryBuilder query = new PLTQueryBuilder(ruleDBHome, true);
        query.appendString(ruleDBHome.getColumnName("PricingStatus"), "=", "ACTIVE").appendAND().appendString(ruleDBHome.getColumnName("OrganizationCode"), "=", priceable.getPricingOrgCode()).appendAND().appendString(ruleDBHome.getColumnName("RuleType"), "=", "GLOBAL_EXCLUSION");
        return YPM_Pricing_RuleDBHome.getInstance().listWithWhere(oEnv, query, Integer.MAX_VALUE);
    }
}
