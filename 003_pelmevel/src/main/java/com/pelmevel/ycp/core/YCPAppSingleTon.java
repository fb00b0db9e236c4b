package com.pelmevel.ycp.core;

/**
 * What kind of JVM the platform runs in. Caches that other JVMs must be told about are kept only
 * in an application server, named by the system property yfs.inAppServer=Y.
 */
public class YCPAppSingleTon
{
	public static boolean isInAppServer()
	{
		// Unset, or any value but Y in either case, means outside an application server.
		return "Y".equalsIgnoreCase(System.getProperty("yfs.inAppServer"));
	}
}
