/*
 * Runs at module start-up. It creates the item properties cache singleton first, then registers
 * extension points: a hook that runs after ehcache initialization, and item property change
 * handlers fired after inserts, updates and deletes of additional attribute and category item
 * rows.
 */
package com.pelmevel.ycm.core.initializer;

import com.pelmevel.shared.ycm.YCMItemPropertiesCache;
import com.pelmevel.ycm.business.extensions.impl.common.YCM_ItemProperties_ChangeEP;
import com.pelmevel.ycm.business.extensions.impl.ycp.YCMPostEhcacheInitEP;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

public class YCMExtensionPointInitializer implements YFCModuleInitializer {

	@Override
	public void initialize() {
		// The return value is discarded. The call is made only so the cache singleton exists
		// before the change handlers are registered.
		YCMItemPropertiesCache.getInstance();
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		epr.registerExtension("POST_EHCACHE_INIT", new YCMPostEhcacheInitEP());
		// A separate YCM_ItemProperties_ChangeEP is created for each of the six events, so no
		// handler instance is shared.
		epr.registerExtension("dbclasses.YFS_Additional_Attribute.AFTER_INSERT", new YCM_ItemProperties_ChangeEP());
		epr.registerExtension("dbclasses.YFS_Additional_Attribute.AFTER_UPDATE", new YCM_ItemProperties_ChangeEP());
		epr.registerExtension("dbclasses.YFS_Additional_Attribute.AFTER_DELETE", new YCM_ItemProperties_ChangeEP());
		epr.registerExtension("dbclasses.YFS_Category_Item.AFTER_INSERT", new YCM_ItemProperties_ChangeEP());
		epr.registerExtension("dbclasses.YFS_Category_Item.AFTER_UPDATE", new YCM_ItemProperties_ChangeEP());
		epr.registerExtension("dbclasses.YFS_Category_Item.AFTER_DELETE", new YCM_ItemProperties_ChangeEP());
	}
}
