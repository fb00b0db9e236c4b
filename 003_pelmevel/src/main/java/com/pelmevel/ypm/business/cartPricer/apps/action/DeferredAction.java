/*
 * Wraps another pricing action inside a multi-line action. The wrapper reuses the wrapped action's
 * rule action, and its targeted-item, times-to-apply and qualifier-lines calls all forward to the
 * wrapped action, so data set on the wrapper lands on it. The wrapper's own execution-status
 * updates are dropped.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.QualifierLinesInfoStruct;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;

public class DeferredAction extends MultiLineBasePricingAction {

    private final BasePricingAction m_deferredAction;

    public DeferredAction(BasePricingAction action) {
        // The wrapped action must be non-null, since its rule action is read before the field is
        // set.
        super(action.getRuleAction());
        m_deferredAction = action;
    }

    /**
     * Left empty so the wrapper records no exclusivity status of its own.
     */
    @Override
    protected void updateExecutionStatus(IState state,
            String exlusivityStatus) {
        // do nothing
    }

    @Override
    public void addActionTargetedItem(ItemUOMStruct actionItem) {
        m_deferredAction.addActionTargetedItem(actionItem);
    }

    @Override
    public void setActionTargetedItem(ItemUOMStruct item) {
        m_deferredAction.setActionTargetedItem(item);
    }

    @Override
    public void setTimesToApply(Double timesToApply) {
        m_deferredAction.setTimesToApply(timesToApply);
    }

    @Override
    public QualifierLinesInfoStruct getQualiferLinesInfo() {
        return m_deferredAction.getQualiferLinesInfo();
    }


    //----------------------------------------------------------
    // DeferredAction-specific APIs

    public BasePricingAction getDeferredAction() {
        // Gives callers the wrapped action itself, which holds all forwarded state.
        return m_deferredAction;
    }

    //----------------------------------------------------------
    @Override
    public String toString() {
        // The text starts with a header line, followed by the wrapped action's own text.
        StringBuilder sb = new StringBuilder();
        sb.append("DeferredAction:\n");
        sb.append(m_deferredAction.toString());
        return sb.toString();
    }
}
