package com.pelmevel.yfc.datasecurity;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

/**
 * Data security extension points: the extensions registered in YFCExtensionPointRegistry under
 * "extension point:table name" get to change a query (or other context) of that table.
 */
public class YFCDSExtensionPointRegistry {

	private static YFCDSExtensionPointRegistry instance = new YFCDSExtensionPointRegistry();

	public static YFCDSExtensionPointRegistry getInstance() {
		return instance;
	}

	public void invokeExtensions(YFCDBContext ctx, String sExtensionPoint, Object context, String sTableName) {
		// For point P and table T the key is "P:T"; a null table gives "P:null".
		String sKey = sExtensionPoint + ":" + sTableName;
		// When nothing is registered under the key, the context is left as it is.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(sKey)) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, sKey, context);
		}
	}
}
