package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;

public class YFS_Charge_Transaction_Request_MapImpl extends YFS_Charge_Transaction_Request_Map
{

	/**
	 * Expiry follows the mapped charge transaction detail.
	 */
	@Override public boolean isExpired() {
		return getChargeTransactionDetail().isExpired();
	}
}
