package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YFSContext;

/**
 * The context a program opens on the database for a user and a program id.
 */
public class YCPContext extends YFSContext
{
	public YCPContext(String userId, String progId)
	{
		// All setup is left to YFSContext; this class adds nothing to it.
		super(userId, progId);
	}
}
