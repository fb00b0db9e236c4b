package com.pelmevel.ssi.provider.wrapper.policy;

import com.pelmevel.ssi.provider.wrapper.Action;
import com.pelmevel.ssi.utils.Pair;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Just return you the policy manager. At most singleton per action per policy
 * 
 */
public class PolicyManager {
	private final static YSCLogCategory log = YSCLogCategory.instance(PolicyManager.class);

	private static final ConcurrentHashMap<Pair<Action, String>, PolicyManager> instanceMap = new ConcurrentHashMap<>();

	public static PolicyManager getPolicyFor(Action action, String indexName) {

		// not yet optimized; lots of object creation
		Pair<Action, String> key = new Pair<Action, String>(action, indexName);
		// The map creates the instance atomically, so only one is stored per action and index.
		PolicyManager retval = instanceMap.computeIfAbsent(key, k -> new PolicyManager(action, indexName));
		log.debug(" for: ", key, " returning PolicyManager instance: ", retval);
		return retval;
	}

	/**
	 * Values are parsed once at construction and never change for this action and index.
	 */
	final int minSampleCount, sampleDuration, criticalPercent;

	public int getMinSampleCount() {
		return minSampleCount;
	}

	public int getSampleDuration() {
		return sampleDuration;
	}

	public int getCriticalPercent() {
		return criticalPercent;
	}

	// What property are we interested in?  Create or read or update
	// for an index name ( 'order' for example) ? Read that from properties.
	private PolicyManager(Action action, String indexName) {

		// IMP: non-trivial parsing might be needed to determine if the value hold is valid
		this.criticalPercent = Integer.parseInt(PolicyConfig.getConfig(action, ConfigProperty.ThresholdPercent)
				.get(indexName));
		// Integer.parseInt throws NumberFormatException on a non-numeric or empty configured
		// value, so getPolicyFor fails for that index.
		this.sampleDuration = Integer.parseInt(PolicyConfig.getConfig(action, ConfigProperty.MonitorTimeMins).get(
				indexName));
		this.minSampleCount = Integer.parseInt(PolicyConfig.getConfig(action, ConfigProperty.MinSampleCount).get(
				indexName));
	}

	@Override
	public String toString() {
		return "minSampleCount: " + minSampleCount + " sampleDuration: " + sampleDuration + " criticalPercentage: "
				+ criticalPercent;
	}

}
