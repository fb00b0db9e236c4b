package com.pelmevel.yfc.statistics;

/**
 * Per-thread facts shared by the layers of a call, inherited by threads it starts.
 */
public class YFCThreadLocalRegistry {

	/**
	 * childValue is not overridden, so a child thread shares the parent's registry object and sees
	 * the same user id.
	 */
	private static final InheritableThreadLocal<YFCThreadLocalRegistry> REGISTRY = new InheritableThreadLocal<YFCThreadLocalRegistry>() {
		// A thread with nothing inherited gets an empty registry on its first get.
		protected YFCThreadLocalRegistry initialValue() {
			return new YFCThreadLocalRegistry();
		}
	};

	private String sUserId;

	public static YFCThreadLocalRegistry getInstance() {
		return REGISTRY.get();
	}

	/** The user the thread works for; null when none was registered. */
	public String getUserId() {
		return sUserId;
	}
}
