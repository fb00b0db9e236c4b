/*
 * Checks that a pricing header lookup through the shared cache manager returns an empty list while
 * the cache-disabled system property is Y.
 */
package com.pelmevel.ypm.config;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class YPMPricingHeaderCacheManagerTest {
	@Test
	void aLookupWhileTheHeaderCacheIsDisabledFindsNoHeaders() {
		System.setProperty("yfs.pricelistheader.cache.disabled", "Y");
		try {
			assertTrue(YPMPricingHeaderCacheManager.getInstance().getPricingHeaderList("'PricelistHeaderKey'='PLH1'").isEmpty());
		} finally {
			// Cleared even when the assertion fails, so the flag does not reach later tests in the
			// same JVM.
			System.clearProperty("yfs.pricelistheader.cache.disabled");
		}
	}
}
