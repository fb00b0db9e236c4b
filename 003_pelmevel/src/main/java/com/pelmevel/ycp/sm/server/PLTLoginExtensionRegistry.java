package com.pelmevel.ycp.sm.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The login input extension (a PLTloginInputExtension class name) of each kind of login (HUB ...).
 */
public class PLTLoginExtensionRegistry
{
	private static final PLTLoginExtensionRegistry instance = new PLTLoginExtensionRegistry();

	private final Map<String, String> extensions = new ConcurrentHashMap<String, String>();

	public static PLTLoginExtensionRegistry getInstance()
	{
		return instance;
	}

	public void registerExtension(String sLoginType, String sClassName)
	{
		// A later registration for the same login type replaces the earlier one. ConcurrentHashMap
		// rejects a null type or class name with NullPointerException.
		extensions.put(sLoginType, sClassName);
	}
}
