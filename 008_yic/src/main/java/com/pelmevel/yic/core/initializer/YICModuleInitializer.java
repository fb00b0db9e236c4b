/*
 * Runs the configurator's one-time setup from four resource files, guarded by a static flag so
 * later calls return at once; any failure is rethrown as YFCException.
 */
package com.pelmevel.yic.core.initializer;

import com.comergent.apps.configurator.initializer.ConfiguratorInitManager;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.yfc.util.YFCException;

public class YICModuleInitializer implements YFCModuleInitializer {

	private static boolean _initialized = false;
	public void initialize() {
		if(_initialized)
			return;
		try {
			ConfiguratorInitManager.getInstance().init("ObjectMap.properties","EhCache.xml","cacheTypes.properties","functionHandlers.properties");
			// The flag is set only after init succeeds, so a failed call is retried next time.
			_initialized = true;
		} catch (Exception e) {
			throw new YFCException(e, "YIC10004");
		}
	}
}
