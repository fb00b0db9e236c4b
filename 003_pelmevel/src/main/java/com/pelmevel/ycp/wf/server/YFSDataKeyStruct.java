package com.pelmevel.ycp.wf.server;

/**
 * A record named by its key and the table code of its key.
 */
public class YFSDataKeyStruct
{
	/**
	 * Both fields are public and start null; callers fill them in directly.
	 */
	public String sKeyType = null;
	public String sKeyData = null;
}
