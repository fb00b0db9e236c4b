/*
 * Picks the availability-monitor algorithm to build, based on a configured mode and on the kit
 * code of the monitored item. It is reached through one lazily created shared instance.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

public class OMPRTAMAlgorithmManager {

	private static OMPRTAMAlgorithmManager instance = null;

	private static String MODE_PROMISING = "01";
	private static String MODE_SOLVER = "00";
	private static String MODE_INVENTORY = "02";

	protected OMPRTAMAlgorithmManager() {
		// Exists only to defeat instantiation.
	}

	public static OMPRTAMAlgorithmManager getInstance() {
		if (instance == null) {
			instance = new OMPRTAMAlgorithmManager();
		}
		return instance;
	}

	/**
	 * Reads the mode from configuration on every call, and falls back to the inventory mode when
	 * the property is absent.
	 */
	private String getMode() {
		return YFCConfigurator.getInstance().getProperty("yfs.rtam.algorithm",
				MODE_INVENTORY);
	}

	public OMPRealTimeAvailabilityMonitorAlgorithm getAlgorithm(
			YFSContext ctx, YFSMonitorCriteriaStruct oMonitorCriteria) {

		// Solver mode wins outright. Otherwise, promising mode or an item with kit code BUNDLE
		// selects promising, so mode 02 with a BUNDLE item still returns the promising algorithm.
		// Every other case falls through to the inventory algorithm.
		if (YFCCommon.equals(getMode(), MODE_SOLVER)) {

			return new OMPRealTimeAvailabilityMonitorUsingSolver();

		} else if (YFCCommon.equals(getMode(), MODE_PROMISING) ||
				   (((oMonitorCriteria.oItem != null && 
					  (YFCCommon.equals(oMonitorCriteria.oItem.getKit_Code(), "BUNDLE")))))) {

			return new OMPRealTimeAvailabilityMonitorUsingPromising();

		} else {

			return new OMPRealTimeAvailabilityMonitorUsingInventory();
		}
	}

}
