package com.pelmevel.ycp.core;

/**
 * Whether the JVM runs the command-line tools (system property yfs.toolsJVM=Y), where background
 * work of the server is not started.
 */
public class YCPToolsSingleton
{
	public static boolean getIsToolsJVM()
	{
		// "Y" in any case counts; an unset property means false.
		return "Y".equalsIgnoreCase(System.getProperty("yfs.toolsJVM"));
	}
}
