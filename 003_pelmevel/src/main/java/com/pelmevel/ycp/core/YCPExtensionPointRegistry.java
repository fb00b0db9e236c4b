package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The extension points of the platform. Extensions are kept in the foundation's registry, so
 * the points the entity classes invoke there ("dbclasses.X.BEFORE_INSERT" ...) reach the
 * extensions registered here as well. Filters added under an id can switch extensions off, for
 * example while data is imported.
 */
public class YCPExtensionPointRegistry
{
	/**
	 * Decides whether an extension runs at an extension point while the filter is in place.
	 */
	public interface EPFilter
	{
		public boolean isExtensionEnabled(String extPntId, YCPExtension ext);
	}

	private static final YCPExtensionPointRegistry instance = new YCPExtensionPointRegistry();

	/**
	 * Keyed by id, so adding a filter under an id already in use replaces the old one.
	 */
	private final Map<String, EPFilter> filters = new ConcurrentHashMap<String, EPFilter>();

	protected YCPExtensionPointRegistry()
	{
	}

	public static YCPExtensionPointRegistry getInstance()
	{
		return instance;
	}

	public void registerExtension(String extensionPoint, final YCPExtension extension)
	{
		// The wrapper checks the filters on every call, not at registration, so a filter added
		// later still applies. The context must be a YFSContext, or the cast fails.
		YFCExtensionPointRegistry.getInstance().registerExtension(extensionPoint, new YFCExtensionPointRegistry.Extension() {
			public void contribute(YFCDBContext ctx, String sExtensionPoint, Object context)
			{
				if (isEnabled(sExtensionPoint, extension)) {
					extension.contribute((YFSContext) ctx, sExtensionPoint, context);
				}
			}
		});
	}

	/**
	 * Calls each extension registered at the point, in the order they were registered.
	 */
	public void invokeExtensions(YFCDBContext oEnv, String extensionPoint, Object context)
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(oEnv, extensionPoint, context);
	}

	public void addExtensionFilter(String id, EPFilter filter)
	{
		filters.put(id, filter);
	}

	public void removeExtensionFilter(String id)
	{
		filters.remove(id);
	}

	private boolean isEnabled(String extensionPoint, YCPExtension extension)
	{
		// Every filter must allow the extension: one false turns it off. With no filters, it
		// always runs.
		for (EPFilter filter : filters.values()) {
			if (!filter.isExtensionEnabled(extensionPoint, extension)) {
				return false;
			}
		}
		return true;
	}
}
