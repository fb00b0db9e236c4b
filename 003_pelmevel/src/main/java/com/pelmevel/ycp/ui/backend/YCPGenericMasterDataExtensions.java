package com.pelmevel.ycp.ui.backend;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The modules' own ways of filling a master data list: the first extension that handles a
 * list's name fills it.
 */
public class YCPGenericMasterDataExtensions {

	/** Fills the list of the name under the master data element and returns true, or returns false. */
	public interface Extension {

		public boolean handleTableName(YFSContext ctx, String orgCode, String sName, String xmlName,
				String sCallingOrgCode, YFCElement eRoot);
	}

	/**
	 * Copy-on-write: an extension added while lists are filled leaves that loop as it was, and is
	 * asked from the next call on.
	 */
	private static final List<Extension> extensions = new CopyOnWriteArrayList<Extension>();

	public static void addExtension(Extension extension) {
		extensions.add(extension);
	}

	static boolean handle(YFSContext ctx, String orgCode, String name, String xmlName, String callingOrgCode, YFCElement root) {
		// Asked in the order they were added. The first that returns true stops the loop.
		for (Extension extension : extensions) {
			if (extension.handleTableName(ctx, orgCode, name, xmlName, callingOrgCode, root)) {
				return true;
			}
		}
		// No extension filled the list, so the caller uses the entity's list API.
		return false;
	}
}
