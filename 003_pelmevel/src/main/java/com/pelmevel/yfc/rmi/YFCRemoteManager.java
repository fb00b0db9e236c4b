package com.pelmevel.yfc.rmi;

import java.lang.management.ManagementFactory;

/**
 * This server process among the servers that share the database.
 */
public class YFCRemoteManager
{
	/**
	 * Created eagerly, once per class loader.
	 */
	private static final YFCRemoteManager currentInstance = new YFCRemoteManager();

	/**
	 * Read once when the class loads; it stays the same for the life of the process.
	 */
	private final String serverId = ManagementFactory.getRuntimeMXBean().getName();

	public static YFCRemoteManager getCurrentInstance()
	{
		return currentInstance;
	}

	/**
	 * The id of this server process: its process id and host name.
	 */
	public String getServerId()
	{
		return serverId;
	}
}
