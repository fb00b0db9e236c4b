/*
 * Requests a refresh of the YCM_ITEM_PROPERTIES cache through the platform CacheUtil whenever the
 * hook runs inside the app server and the item properties cache is not disabled; otherwise it only
 * logs that the refresh was skipped.
 */
package com.pelmevel.ypm.business.extensions.impl.common;

import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.util.YPMUtils;

public class YPM_ItemProperties_ChangeEP implements YCPExtension {
	private static final YFCLogCategory cat = YFCLogCategory.instance(YPM_ItemProperties_ChangeEP.class);
	
	/**
	 * Triggers a refresh of the item properties cache when running in the app server
	 * and the cache is not disabled.
	 */
	public void contribute(YFSContext env, String extensionPoint, Object context) {
		if (YCPAppSingleTon.isInAppServer() && !YPMUtils.isItemPropertiesCacheDisabled()) {
			if (YPMUtils.isTestMode()) {
				cat.debug("item Properties cache Refresh has been triggered in test mode");
				// Test mode uses the handleCache overload that takes no context, so env is not
				// cast on this path.
				CacheUtil.getInstance().handleCache("YCM_ITEM_PROPERTIES",null, null,null);
			} else {
				// Casting env to YCPContext fails with a ClassCastException if the runtime passes
				// another kind of YFSContext.
				CacheUtil.getInstance().handleCache((YCPContext)env, "YCM_ITEM_PROPERTIES",null, null,null);
				cat.debug("item Properties cache Refresh has been triggered");
			}
		} else {
			cat.debug("item Properties cache Refresh is Skipped");
		}
	}
}
