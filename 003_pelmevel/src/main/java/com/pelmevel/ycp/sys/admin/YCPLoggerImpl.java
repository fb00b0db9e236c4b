package com.pelmevel.ycp.sys.admin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The trace levels set for what runs under a log registry entry (group and name, see
 * YFCLogRegistry): a level name such as DEBUG or VERBOSE.
 */
public class YCPLoggerImpl
{
	private static final YCPLoggerImpl instance = new YCPLoggerImpl();

	/**
	 * ConcurrentHashMap, so levels are set and read from any thread without locking. It holds no
	 * null values.
	 */
	private final Map<String, String> traceLevels = new ConcurrentHashMap<String, String>();

	public static YCPLoggerImpl getInstance()
	{
		return instance;
	}

	/**
	 * Sets the trace level of the group and name; a null level removes it.
	 */
	public void setTraceLevel(String sGroup, String sName, String sTraceLevel)
	{
		// A null level cannot be stored in the map, so it removes the entry instead.
		if (sTraceLevel == null) {
			traceLevels.remove(getKey(sGroup, sName));
		} else {
			traceLevels.put(getKey(sGroup, sName), sTraceLevel);
		}
	}

	/**
	 * The trace level of the group and name; null when none is set.
	 */
	public String getTraceLevel(String sGroup, String sName)
	{
		return traceLevels.get(getKey(sGroup, sName));
	}

	private static String getKey(String sGroup, String sName)
	{
		// Group "solver" and name "trace" give the key "solver/trace".
		return sGroup + "/" + sName;
	}
}
