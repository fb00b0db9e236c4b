package com.pelmevel.shared.inv;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** copyFrom takes the source's order line key with its order line. */
class InventoryStatusCopyTest {

	@Test
	void aCopyReadsTheOrderLineKeyOfItsSource() {
		YFSInventoryStatusStruct source = new YFSInventoryStatusStruct();
		source.setOrderLineKey("OLK1");
		YFSInventoryStatusStruct copy = new YFSInventoryStatusStruct();
		// copyFrom must overwrite the stale key, not keep it.
		copy.setOrderLineKey("OLK-OLD");
		copy.copyFrom(source);
		assertEquals("OLK1", copy.getOrderLineKey());
	}
}
