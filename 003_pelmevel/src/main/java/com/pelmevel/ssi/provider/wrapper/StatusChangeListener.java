package com.pelmevel.ssi.provider.wrapper;

/**
 * Called when a cached working flag flips for an index.
 */
public interface StatusChangeListener {
	/**
	 * Change in status of an action
	 * @param a The action that changed
	 * @param index the index whose status changed
	 * @param oldvalue previous status
	 * @param newvalue updated status
	 */
	void notify(Action a, String index, boolean oldvalue, boolean newvalue);
}
