/*
 * Builds an item node at NODE1 with two supplies, one able to ship from today and one only from 30
 * days ahead, both open to the high date. It then expects the available current quantity to count
 * just the first.
 */
package com.pelmevel.omp.business.promising;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.date.YDate;
import org.junit.jupiter.api.Test;

class YFSPromiseItemNodeTest {

	/**
	 * Each supply stays shippable up to YDate.getHighDate(), so only its first ship date decides
	 * whether it counts today.
	 */
	private static YFSPromiseSupplyImpl supply(double qty, YDate firstShipDate) {
		YFSPromiseSupplyImpl supply = new YFSPromiseSupplyImpl();
		supply.setQuantity(qty);
		supply.setFirstShipDate(firstShipDate);
		supply.setLastShipDate(YDate.getHighDate());
		return supply;
	}

	@Test
	void availableCurrentQtyCountsTheSupplyThatCanShipToday() {
		YCPContext ctx = new YCPContext("tester", "YFSPromiseItemNodeTest");
		try {
			YFSPromiseItemNode itemNode = new YFSPromiseItemNode();
			itemNode.setPromiseNode(new YFSPromiseHeader(ctx).getWithCreatingPromiseNode("NODE1"));
			itemNode.setPromiseItem(new YFSPromiseProdItem());
			itemNode.addSupply(supply(5, YDate.newDate()));
			itemNode.addSupply(supply(7, YDate.newDate(YDate.newDate(), 30)));
			// Only the 5 shippable today count; the 7 from 30 days ahead do not.
			assertEquals(5.0, itemNode.getAvailableCurrentQty(), 0.001);
		} finally {
			ctx.close();
		}
	}
}
