package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPTreeBehavior;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The behaviour of the resource (menu and permission) tree. A resource is deleted only when every
 * module's extender lets it go.
 */
public class YCPResourceTreeBehavior extends YCPTreeBehavior {

	/** A module's check before a resource is deleted. */
	public interface ResourceTreeExtender {

		public boolean validateDelete(YCPResourceTreeBehavior behavior, YFCElement elem);
	}

	/**
	 * Copy-on-write: an extender added during a delete check is not seen by the loop already
	 * running.
	 */
	private static final List<ResourceTreeExtender> extenders = new CopyOnWriteArrayList<ResourceTreeExtender>();

	public static void addExtender(ResourceTreeExtender extender) {
		extenders.add(extender);
	}

	public void doDelete() {
		YFCElement selected = getSelectedElement();
		// With nothing selected, no extender is asked.
		if (selected == null) {
			return;
		}
		for (ResourceTreeExtender extender : extenders) {
			// Extenders are asked in the order they were added. The first to refuse ends the
			// check; later ones are not asked and nothing is deleted.
			if (!extender.validateDelete(this, selected)) {
				return;
			}
		}
		super.doDelete();
	}
}
