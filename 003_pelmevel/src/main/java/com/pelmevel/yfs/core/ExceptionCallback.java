package com.pelmevel.yfs.core;

import com.pelmevel.shared.ycp.YFSContext;

/**
 * Work a context runs when its transaction is rolled back.
 */
public interface ExceptionCallback
{
	/**
	 * Receives the context whose transaction was rolled back.
	 */
	void invoke(YFSContext ctx);
}
