package com.pelmevel.yfc.ui.util;

/**
 * Set-up a module runs when the configurator starts (extenders, tabs, status bar items). The
 * configurator runs those listed in META-INF/services/com.pelmevel.yfc.ui.util.YFCConfigInitializer.
 */
public interface YFCConfigInitializer {

	/**
	 * Nothing is passed in or returned, so all set-up happens as side effects.
	 */
	public void initialize();
}
