package com.pelmevel.yfc.dblayer;

import com.pelmevel.shared.ycp.YFSContext;

/**
 * The context of the transaction the current thread runs in.
 */
public class YFCTransactionContext
{
	private static final YFCTransactionContext instance = new YFCTransactionContext();
	private final ThreadLocal<YFSContext> current = new ThreadLocal<YFSContext>();

	public static YFCTransactionContext getInstance()
	{
		return instance;
	}

	public YFSContext get()
	{
		return current.get();
	}

	/**
	 * Makes the context current; the returned reference, given to remove, makes the previous one
	 * current again.
	 */
	public Object set(YFSContext ctx)
	{
		// The previous context is wrapped so the reference is never null, even when no context was
		// current.
		Object[] ref = { current.get() };
		if (ctx == null) {
			current.remove();
		} else {
			current.set(ctx);
		}
		return ref;
	}

	public void remove(Object ref)
	{
		// Any reference not made by set, null included, clears the context instead of restoring
		// one.
		YFSContext previous = ref instanceof Object[] ? (YFSContext) ((Object[]) ref)[0] : null;
		if (previous == null) {
			current.remove();
		} else {
			current.set(previous);
		}
	}
}
