/*
 * An extension hook that shuts down the IndexManager singleton when shard indexing is enabled and
 * otherwise does nothing. The extension point and context are ignored.
 */
package com.pelmevel.ssi.ep;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.IndexManager;
import com.pelmevel.ssi.utils.Utils;

public class SSIShutdownHandler implements YCPExtension {

	public SSIShutdownHandler() {
		
	}
	@Override
	public void contribute(YFSContext env, String extensionPoint, Object context) {
		if (Utils.useIndexForShard()) {
			IndexManager.getInstance().shutdown();
		}
	}

}
