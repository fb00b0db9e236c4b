package com.pelmevel.ysc.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class implements a Map which can be bounded in size.
 * Once the size exceeds the maximum, the eldest entry (in insertion order)
 * is removed.
 * 
 */
@SuppressWarnings( { "unchecked", "serial", "rawtypes" })
public class YSCLeastRecentlyUsedMap extends LinkedHashMap {
	private static final long serialVersionUID = -1225286984842121587L;
	// Maximum entry count, 1000 by default.
	private long lMaxSize = 1000;

	/**
	 * Default constructor
	 */
	public YSCLeastRecentlyUsedMap() {
		// intentionaly blanked out for this class
	}

	/**
	 * Constructor
	 * @param lSize
	 */
	public YSCLeastRecentlyUsedMap(long lSize) {
		lMaxSize = lSize;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.util.LinkedHashMap#removeEldestEntry(java.util.LinkedHashMap.Entry)
	 */
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// Called after each insert; returning true evicts the eldest entry, so size never exceeds
		// lMaxSize. The map uses insertion order, so reads do not refresh an entry.
		return size() > lMaxSize;
	}
}
