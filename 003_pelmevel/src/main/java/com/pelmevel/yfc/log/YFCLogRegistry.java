package com.pelmevel.yfc.log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * What the current thread is running, as a stack of (group, name) entries: the service that
 * started the thread (for instance group AGENTS or API) and what it called (group UE for a user
 * exit). Each add is paired with a remove of the same group and name.
 */
public class YFCLogRegistry {

	/** The group whose names are API names. */
	private static final String API_GROUP = "API";

	/**
	 * Per thread, oldest first: index 0 is the entry the thread started under.
	 */
	private static final ThreadLocal<List<String[]>> ENTRIES = new ThreadLocal<List<String[]>>() {
		protected List<String[]> initialValue() {
			return new ArrayList<String[]>();
		}
	};

	public static void add(String sGroup, String sName) {
		ENTRIES.get().add(new String[] { sGroup, sName });
	}

	/** Removes the latest entry of the group and name. */
	public static void remove(String sGroup, String sName) {
		List<String[]> entries = ENTRIES.get();
		// Searches from the end, so with repeated group and name the innermost goes; a remove with
		// no match changes nothing.
		for (int i = entries.size() - 1; i >= 0; i--) {
			String[] entry = entries.get(i);
			if (equals(entry[0], sGroup) && equals(entry[1], sName)) {
				entries.remove(i);
				return;
			}
		}
	}

	private static boolean equals(String s1, String s2) {
		// null matches only null.
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	/** The group of the first entry, the one the thread runs under; null when there is none. */
	public static String getCurrentGroup() {
		List<String[]> entries = ENTRIES.get();
		// The first entry, not the latest: a user exit called from an agent still reports the
		// agent's group.
		return entries.isEmpty() ? null : entries.get(0)[0];
	}

	/** The API names of the thread, the innermost on top. */
	public static Stack<String> getCurrentApiStack() {
		Stack<String> apis = new Stack<String>();
		// Walks oldest first so the innermost API ends on top. The stack is new on each call;
		// changing it leaves the registry as it is.
		for (String[] entry : ENTRIES.get()) {
			if (API_GROUP.equals(entry[0])) {
				apis.push(entry[1]);
			}
		}
		return apis;
	}

	/** The innermost API name; null when no API runs. */
	public static String getCurrentApi() {
		Stack<String> apis = getCurrentApiStack();
		return apis.isEmpty() ? null : apis.peek();
	}
}
