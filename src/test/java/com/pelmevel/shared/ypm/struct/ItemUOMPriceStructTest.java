/*
 * Checks that ItemUOMPriceStruct.compareTo is antisymmetric for two price tiers that differ only
 * in the boolean constructor argument.
 */
package com.pelmevel.shared.ypm.struct;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class ItemUOMPriceStructTest {
	@Test
	void tiersThatDifferOnlyInTheLockSortOneWay() {
		ItemUOMStruct sku = new ItemUOMStruct("WIDGET-1", "EACH");
		ItemUOMPriceStruct locked = new ItemUOMPriceStruct(sku, 10D, true, 2, List.of("1"));
		ItemUOMPriceStruct unlocked = new ItemUOMPriceStruct(sku, 10D, false, 2, List.of("1"));
		// The sign of one comparison must be the negation of the other, which fails if both return
		// the same nonzero sign.
		assertEquals(-Integer.signum(locked.compareTo(unlocked)), Integer.signum(unlocked.compareTo(locked)));
	}
}
