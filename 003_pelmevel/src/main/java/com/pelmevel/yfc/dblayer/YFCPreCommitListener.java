package com.pelmevel.yfc.dblayer;

/**
 * Told before the context commits; may refuse the commit by throwing.
 */
public interface YFCPreCommitListener
{
	void beforeCommit(YFCDBContext ctx);
}
