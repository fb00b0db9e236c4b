/*
 * Enumerates the three tunable policy settings; each pairs a property key suffix with the default
 * string used when that property is not configured.
 */
package com.pelmevel.ssi.provider.wrapper.policy;

/**
 * Individual configurable property
 * 
 * @see Action
 */
public enum ConfigProperty {
	MonitorTimeMins("monitor.time.mins", "10"),	
	MinSampleCount("min.sample.count", "50"), 	
	ThresholdPercent("threshold.percent", "90"); //90 means 90%.  
	
	String key, unsetDef;	
	ConfigProperty(String key, String unsetDefault) {
		this.key = key;
		this.unsetDef = unsetDefault;
	}
	public String getKey() {
		return key;
	}
	public String getUnsetDefault() {
		return unsetDef;
	}
}
