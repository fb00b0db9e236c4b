/*
 * Checks that an action's total consumed quantity follows a scaling factor and that reset clears
 * earlier quantities.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import org.junit.jupiter.api.Test;

class MultiLineBasePricingActionTest {
	@Test
	void theTotalConsumedQuantityFollowsScalingDownAndReset() {
		MultiLineItemFlatDiscountAction action = new MultiLineItemFlatDiscountAction(null);
		// An empty map for line "0" is put in first, since the setter below records its quantity
		// under that line key.
		action.getConsumedQuantityMapForThisAction().put("0", new HashMap<String, Double>());
		action.setLinePriceTypeConsumedQuantityForThisAction(null, "0", "DEFAULT", 4.0);
		action.adjustConsumedQuantitiesByFactor(0.5);
		// 4.0 scaled by 0.5 gives 2.0.
		assertEquals(2.0, action.getTotalConsumedQtyForThisAction(), 0.001);
		action.reset();
		action.setLinePriceTypeConsumedQuantityForThisAction(null, "0", "DEFAULT", 1.0);
		// The total is 1.0, not 3.0, so reset dropped the earlier 2.0.
		assertEquals(1.0, action.getTotalConsumedQtyForThisAction(), 0.001);
	}
}
