/*
 * Builds TargetLimitAdjustmentFilter with a null limit, then sets it to 3.0. Three requests of 2.0
 * receive 2.0, 1.0 and 0.0 as the limit is used up.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TargetLimitAdjustmentFilterTest {
	@Test
	void aLimitSetAfterAnUnlimitedStartIsDrawnDownAcrossCalls() {
		TargetLimitAdjustmentFilter filter = new TargetLimitAdjustmentFilter((Double) null);
		filter.setApplicableQuantity(3.0);
		assertEquals(2.0, filter.getApplicableQuantity(2.0, "DEFAULT"), 0.001);
		assertEquals(1.0, filter.getApplicableQuantity(2.0, "DEFAULT"), 0.001);
		assertEquals(0.0, filter.getApplicableQuantity(2.0, "DEFAULT"), 0.001);
	}
}
