package com.pelmevel.tools.ant;

import com.pelmevel.ycp.core.YCPContext;

/**
 * The database context an Ant task works in, opened for a user and a program id.
 */
public class TestingContext {

	private final YCPContext ctx;

	private TestingContext(String userId, String progId) {
		ctx = new YCPContext(userId, progId);
	}

	public static TestingContext getInstance(String userId, String progId) {
		// A new context on each call; nothing is cached or shared between callers.
		return new TestingContext(userId, progId);
	}

	public YCPContext getYCPContext() {
		return ctx;
	}

	public void commit() {
		ctx.commit();
	}
}
