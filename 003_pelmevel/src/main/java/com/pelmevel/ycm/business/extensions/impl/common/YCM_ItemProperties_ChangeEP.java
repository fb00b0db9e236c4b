/*
 * Asks CacheUtil to refresh the YCM_ITEM_PROPERTIES cache when this extension point fires, but
 * only inside an application server and only when the item-properties cache is not switched off.
 * In pricing test mode the refresh is requested without a context; otherwise the context is passed
 * along.
 */
package com.pelmevel.ycm.business.extensions.impl.common;

import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

/*
Refreshes the Item Properties cache.
*/
public class YCM_ItemProperties_ChangeEP implements YCPExtension {
    private static final YFCLogCategory cat = YFCLogCategory.instance(YCM_ItemProperties_ChangeEP.class);

    public YCM_ItemProperties_ChangeEP() {
        super();
    }

    public void contribute(YFSContext env, String extensionPoint, Object context) {
        // All three checks must pass. The system property defaults to N, but the configurator
        // property defaults to true, so the refresh is skipped when
        // yfs.ItemProperties.cache.disabled is not configured at all.
        if (YCPAppSingleTon.isInAppServer() && !YFCCommon.equalsIgnoreCase(System.getProperty("yfs.ItemProperties.cache.disabled", "N"),"Y") && !YFCConfigurator.getInstance().getBooleanProperty("yfs.ItemProperties.cache.disabled", true)) {
            if (YFCCommon.equalsIgnoreCase(System.getProperty("yfs.pricing.cache.testmode", "N"),"Y") || YFCConfigurator.getInstance().getBooleanProperty("yfs.pricing.cache.testmode", false)) {
                cat.debug("item Properties cache Refresh has been triggered in test mode");
                CacheUtil.getInstance().handleCache("YCM_ITEM_PROPERTIES", null, null, null);
            } else {
                cat.debug("item Properties cache Refresh has been triggered");
                // The cast needs env to be a YCPContext; any other YFSContext type throws
                // ClassCastException here.
                CacheUtil.getInstance().handleCache((YCPContext) env, "YCM_ITEM_PROPERTIES", null, null, null);
            }            
        } else {
            cat.debug("item Properties cache Refresh is Skipped");
        }
    }
}
