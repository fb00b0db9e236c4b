/*
 * With no maximum, MaxAbsoluteAdjustmentFilter caps a -8.0 request at its -5.0 amount and still
 * reports a remaining limit above zero.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MaxAbsoluteAdjustmentFilterTest {
	@Test
	void aCouponOverrideWithoutAMaximumHasNoLimitLeftToRunOutOf() {
		MaxAbsoluteAdjustmentFilter filter = new MaxAbsoluteAdjustmentFilter(false, -5.0, null);
		assertEquals(-5.0, filter.getApplicableDiscount(-8.0), 0.001);
		assertTrue(filter.getRemaining() > 0);
	}
}
