/*
 * Collects one pricing action per target item for a single rule action and runs them as a group.
 * addAction stores each item's action, wrapping some in DeferredAction, and records the item as
 * targeted on the set, as a child action and on the action itself. execute then performs every
 * stored action against the shared state.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated;

import com.comergent.api.appservices.rulesEngine.IAction;
import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.action.DeferredAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;

import java.util.ArrayList;
import java.util.List;

public class MixNMatchBundledActionSet extends BundledActionSet {
    private final BasePricingRule m_ruleObj;

    /**
     * The rule is kept only so that addAction can check its item-instance exclusivity when
     * deciding whether to defer.
     */
    public MixNMatchBundledActionSet(final BasePricingRule rule,
            final YPM_Pricing_Rule_Action action) {
        super(action);
        m_ruleObj = rule;
    }

    @Override
    public BasePricingAction getActionForItem(final ItemUOMStruct item) {
        return m_itemsToActions.get(item);
    }

    @Override
    public List<IAction> getActionList() {
        final List<IAction> list = new ArrayList<IAction>(m_itemsToActions.size());
        list.addAll(m_itemsToActions.values());
        return list;
    }

    public void addAction(final ItemUOMStruct item, MultiLineBasePricingAction action) {
        // With a non-exclusive rule and no max absolute adjustment, only the first action added to
        // an empty set stays undeferred; every later one is wrapped.
        if (m_ruleObj.isExclusivityTypeRuleTypeItemInstance() || !m_itemsToActions.isEmpty()
                || !YFCCommon.isVoid(action.getRuleAction().getMax_Absolute_Adjustment())) {
            // Defer the action if the rule is exclusive per item instance, if this is not the
            // first target action or if the discount is capped with a max absolute value
            action = new DeferredAction(action);
        }
        m_itemsToActions.put(item, action);
        addActionTargetedItem(item);
        addChildAction(action);
        // Also record the targeted item on the action itself
        action.addActionTargetedItem(item);
    }

    @Override
    public void execute(final IState state) {
        // Each action is performed as registered, with no combination count or split of an
        // adjustment.
        for (MultiLineBasePricingAction action : m_itemsToActions.values()) {
            action.perform(state);
        }
    }
}
