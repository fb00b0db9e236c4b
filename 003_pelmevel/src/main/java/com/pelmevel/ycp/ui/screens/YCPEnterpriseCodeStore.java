package com.pelmevel.ycp.ui.screens;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The codes the screens share while the configurator runs (the node and enterprise a screen
 * works on, by name).
 */
public class YCPEnterpriseCodeStore {

	/**
	 * One store shared by every screen.
	 */
	private static final YCPEnterpriseCodeStore instance = new YCPEnterpriseCodeStore();

	/**
	 * A ConcurrentHashMap takes no null values, so a null code removes the name instead.
	 */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();

	public static YCPEnterpriseCodeStore getInstance() {
		return instance;
	}

	public void storeEnterpriseCode(String name, String code) {
		if (code == null) {
			codes.remove(name);
		} else {
			codes.put(name, code);
		}
	}

	/** The code stored under the name, or "" when there is none. */
	public String getEnterpriseCode(String name) {
		String code = codes.get(name);
		return code == null ? "" : code;
	}
}
