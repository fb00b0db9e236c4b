package com.pelmevel.app.config;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The modules' additions to the user information the configurator reads when it starts.
 */
public class ConfigServletExtensions {

	/** Adds attributes of its module to the user information of an organization's user. */
	public interface ConfigServletExtender {

		public void addUserInformation(YFCElement root, YFSContext ctx, String organization);
	}

	/**
	 * Copy-on-write, so an extender can be added while addUserInformation is iterating; that
	 * iteration keeps the list as it was when it began.
	 */
	private static final List<ConfigServletExtender> extenders = new CopyOnWriteArrayList<ConfigServletExtender>();

	public static void addExtender(ConfigServletExtender extender) {
		// Duplicates are not refused: an extender added twice runs twice.
		extenders.add(extender);
	}

	/** Lets every extender add to the user information. */
	public static void addUserInformation(YFCElement root, YFSContext ctx, String organization) {
		// Extenders run in the order they were added, all writing to the same root.
		for (ConfigServletExtender extender : extenders) {
			extender.addUserInformation(root, ctx, organization);
		}
	}
}
