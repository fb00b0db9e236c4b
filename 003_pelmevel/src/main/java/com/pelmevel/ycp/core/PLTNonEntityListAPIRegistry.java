package com.pelmevel.ycp.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The APIs whose names look like entity list APIs (...List) but that are not.
 */
public class PLTNonEntityListAPIRegistry
{
	/**
	 * A concurrent set, so APIs may register from any thread; a repeated name is kept once.
	 */
	private static final Set<String> apis = ConcurrentHashMap.newKeySet();

	public static void registerNonEntityListAPI(String sApiName)
	{
		apis.add(sApiName);
	}
}
