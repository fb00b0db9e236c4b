/*
 * Decides whether a carrier-service date override allows a given activity: DELIVERY reads the
 * Can_Deliver flag and TRANSFER reads Can_Transit, true only for "Y"; any other type gives false.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Carrier_Service_Override;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Carrier_Service_OverrideImpl extends
		YFS_Carrier_Service_Override {

	@Override
	public boolean canPerformEffectivePeriodType(String sType) {
		if (YFCCommon
				.equals(sType, "DELIVERY")) {
			return YFCCommon.equals(getCan_Deliver(), "Y");
		} else if (YFCCommon.equals(sType, "TRANSFER")) {
			return YFCCommon.equals(getCan_Transit(), "Y");
		}
		return false;
	}

}
