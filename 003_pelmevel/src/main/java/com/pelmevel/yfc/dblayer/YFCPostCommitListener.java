package com.pelmevel.yfc.dblayer;

/**
 * Told after the context committed (true) or rolled back (false).
 */
public interface YFCPostCommitListener
{
	void afterCommit(YFCDBContext ctx, boolean commitSuccessful);
}
