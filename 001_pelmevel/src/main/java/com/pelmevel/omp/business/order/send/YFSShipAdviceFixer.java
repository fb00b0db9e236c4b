/*
 * Reads the getShipAdvice API version from system properties, but only when API compatibility is
 * switched on; fixXMLIfRequired returns at once when no version results.
 */
package com.pelmevel.omp.business.order.send;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.core.YFSSystem;

public class YFSShipAdviceFixer {
	public static void fixXMLIfRequired(YFSContext ctx, YFCElement root) {
		String sVersionNo = getVersionNo();
		if (sVersionNo == null)
			return;
		if ("v2".equals(sVersionNo)) {

		}
	}

	private static String getVersionNo() {
		String compatibilityFlag = YFSSystem
				.getProperty("yfs.api.compatibility");
		String versionNumber = null;
		// The flag is compared ignoring case; an unset or other value leaves the version null.
		if ("true".equalsIgnoreCase(compatibilityFlag)) {
			versionNumber = YFSSystem
					.getProperty("yfs.api.getShipAdvice.version");
		}
		return versionNumber;

	}

}
