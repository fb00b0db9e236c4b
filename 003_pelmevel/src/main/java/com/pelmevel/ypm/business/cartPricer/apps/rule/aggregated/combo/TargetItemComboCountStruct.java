/*
 * Pairs a target quantity with a ReferenceLimitFilter. Both are set only by the constructor, so
 * the initial 1.0 of the target quantity is always replaced.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import com.pelmevel.ypm.business.cartPricer.apps.action.ReferenceLimitFilter;

public class TargetItemComboCountStruct {
	private ReferenceLimitFilter m_refFiler;
	private double m_targetQuantity = 1.0;
	public TargetItemComboCountStruct(double targetQuantity, ReferenceLimitFilter refFiler) {
		this.m_targetQuantity = targetQuantity;
		this.m_refFiler = refFiler;
	}
	public double getTargetQuantity() {
		return this.m_targetQuantity;
	}
	public ReferenceLimitFilter getReferenceFilter() {
		return m_refFiler;
	}

}
