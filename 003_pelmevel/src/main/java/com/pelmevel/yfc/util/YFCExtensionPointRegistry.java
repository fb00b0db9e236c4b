package com.pelmevel.yfc.util;

import com.pelmevel.yfc.dblayer.YFCDBContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extensions registered under the name of an extension point, such as
 * "dbclasses.YFS_ItemDBHome.AFTER_DB_INSERT"; invoking the point calls each of them in the order
 * they were registered.
 */
public class YFCExtensionPointRegistry {

	/**
	 * Code contributed at an extension point; the context is what the point hands over, for
	 * example the entity being written.
	 */
	public interface Extension {
		public void contribute(YFCDBContext ctx, String sExtensionPoint, Object context);
	}

	private static final YFCExtensionPointRegistry instance = new YFCExtensionPointRegistry();

	/**
	 * computeIfAbsent is atomic here, so concurrent first registrations for a point share one
	 * list.
	 */
	private final Map<String, List<Extension>> extensions = new ConcurrentHashMap<String, List<Extension>>();

	public static YFCExtensionPointRegistry getInstance() {
		return instance;
	}

	public void registerExtension(String sExtensionPoint, Extension extension) {
		// Duplicates are kept: an extension registered twice is called twice.
		extensions.computeIfAbsent(sExtensionPoint, k -> new CopyOnWriteArrayList<Extension>()).add(extension);
	}

	public boolean isImplemented(String sExtensionPoint) {
		List<Extension> list = extensions.get(sExtensionPoint);
		return list != null && !list.isEmpty();
	}

	public void invokeExtensions(YFCDBContext ctx, String sExtensionPoint, Object context) {
		List<Extension> list = extensions.get(sExtensionPoint);
		// An unknown point does nothing.
		if (list == null)
			return;
		// The copy-on-write list is iterated as a snapshot. Extensions registered during this pass
		// wait for the next one, and an exception from one extension skips the rest.
		for (Extension extension : list)
			extension.contribute(ctx, sExtensionPoint, context);
	}
}
