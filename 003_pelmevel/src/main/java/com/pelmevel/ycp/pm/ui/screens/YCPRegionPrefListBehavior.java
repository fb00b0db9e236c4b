package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPRegionMatchUtil;

/**
 * List behavior for region preferences that resets the cached
 * preferences after saving.
 */
public class YCPRegionPrefListBehavior extends YCPGenericListBehavior {

	/**
	 * After saving a record the cache is to be reset
	 * i.e. the regions need to be loaded again.
	 */
	public void afterSaveActions() {
		super.afterSaveActions();
		// Cached region preferences would otherwise still hold the values from before the save.
		YCPRegionMatchUtil.resetRegionPreferences();
	}
}
