/*
 * Stand-in for the configurator context API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * The context of the current thread.
 */
package com.comergent.api.context;

public class ContextHolder {

	private static final ThreadLocal<Object> context = new ThreadLocal<Object>();

	private ContextHolder() {
	}

	/** The context of this thread, or null. */
	public static Object get() {
		return context.get();
	}

	public static void set(Object value) {
		context.set(value);
	}

	public static void remove() {
		context.remove();
	}
}
