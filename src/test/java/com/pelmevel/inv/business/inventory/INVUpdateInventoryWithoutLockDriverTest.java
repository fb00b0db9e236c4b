/*
 * Checks that INVUpdateInventoryWithoutLockDriver.updateEntities writes every supply in a batch
 * when the supplies changed different columns. Two supplies are inserted with quantity 1, read
 * back, checkpointed and raised to 3, and only the second also gets a supply reference. Afterwards
 * both must read quantity 3, and the second must read REF2.
 */
package com.pelmevel.inv.business.inventory;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class INVUpdateInventoryWithoutLockDriverTest {

	@Test
	void suppliesWithDifferentChangedColumnsAreEachUpdated() throws Exception {
		YCPContext ctx = new YCPContext("tester", "INVWithoutLockTest");
		try {
			List<YFCEntity> updates = new ArrayList<YFCEntity>();
			for (String key : new String[] { "IWLS1", "IWLS2" }) {
				YFS_Inventory_Supply supply = YFS_Inventory_Supply.newInstance(ctx);
				supply.setInventory_Supply_Key(key);
				supply.setInventory_Item_Key("IWLITEM");
				supply.setSupply_Type("ONHAND");
				supply.setQuantity(1.0);
				supply.insert();
				ctx.commit();
				supply = read(ctx, key);
				// The checkpoint is taken on the copy read back, before any change, so the setters
				// that follow are its only differences.
				supply.createCheckPoint("CheckpointInsert");
				supply.setQuantity(3.0);
				updates.add(supply);
			}
			((YFS_Inventory_Supply) updates.get(1)).setSupply_Reference("REF2");

			// INVENTORY_SUPPLY_KEY is the column the driver is given to identify each entity.
			new INVUpdateInventoryWithoutLockDriver().updateEntities(ctx, "INVENTORY_SUPPLY_KEY", updates);
			ctx.commit();

			assertEquals(3.0, read(ctx, "IWLS1").getQuantity(), 0.0001);
			YFS_Inventory_Supply second = read(ctx, "IWLS2");
			assertEquals(3.0, second.getQuantity(), 0.0001);
			assertEquals("REF2", second.getSupply_Reference());
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}

	private static YFS_Inventory_Supply read(YCPContext ctx, String key) {
		return YFS_Inventory_SupplyDBHome.getInstance().selectWithWhere(ctx,
				"WHERE INVENTORY_SUPPLY_KEY = '" + key + "'");
	}
}
