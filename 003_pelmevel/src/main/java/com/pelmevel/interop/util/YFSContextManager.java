package com.pelmevel.interop.util;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfs.japi.YFSEnvironment;

/**
 * Gives the context behind an environment.
 */
public class YFSContextManager {

	private static final YFSContextManager instance = new YFSContextManager();

	public static YFSContextManager getInstance() {
		return instance;
	}

	/**
	 * The environment itself when it is a context, else a new context for its user and program.
	 */
	public YFSContext getContextFor(YFSEnvironment env) {
		if (env instanceof YFSContext) {
			return (YFSContext) env;
		}
		// A new context is made on each call for a non-context environment, so these calls share
		// nothing.
		return new YCPContext(env.getUserId(), env.getProgId());
	}
}
