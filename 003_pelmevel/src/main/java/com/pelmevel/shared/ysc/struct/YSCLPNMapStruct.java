/*
 * Holds one raw, untyped LPN map with a plain getter and setter.
 */
package com.pelmevel.shared.ysc.struct;

import java.util.Map;

public class YSCLPNMapStruct {

	private Map lpnMap;

	public Map getLpnMap() {
		return lpnMap;
	}

	public void setLpnMap(Map lpnMap) {
		this.lpnMap = lpnMap;
	}
	
}
