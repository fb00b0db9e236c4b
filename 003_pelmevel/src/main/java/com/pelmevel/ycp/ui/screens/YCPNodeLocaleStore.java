package com.pelmevel.ycp.ui.screens;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The locale of each ship node the screens have met while the configurator runs.
 */
public class YCPNodeLocaleStore {

	private static final YCPNodeLocaleStore instance = new YCPNodeLocaleStore();

	private final Map<String, String> locales = new ConcurrentHashMap<String, String>();

	public static YCPNodeLocaleStore getInstance() {
		return instance;
	}

	public void storeLocaleForShipNode(String shipNode, String localeCode) {
		// ConcurrentHashMap refuses nulls, so a null locale is stored as an empty string; a null
		// ship node throws.
		locales.put(shipNode, localeCode == null ? "" : localeCode);
	}
}
