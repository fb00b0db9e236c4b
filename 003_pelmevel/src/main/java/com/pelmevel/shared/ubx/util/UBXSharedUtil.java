package com.pelmevel.shared.ubx.util;

import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

/**
 * Helpers of the UBX integration that every module shares.
 */
public class UBXSharedUtil {

	/**
	 * On when the property ubx.integration.enabled is Y.
	 */
	public static boolean isUBXIntegrationEnabled() {
		// Global property only; OMPSharedUtils also checks a per-enterprise property first.
		return YFCCommon.equals("Y", YFSSystem.getProperty("ubx.integration.enabled"));
	}
}
