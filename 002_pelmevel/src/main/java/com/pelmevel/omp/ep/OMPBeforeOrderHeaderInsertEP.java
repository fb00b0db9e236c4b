/*
 * Stamps the current stage rollout version onto an order header just before it is inserted.
 * contribute acts only for the order header before-insert extension point and passes the context
 * to updateRolloutVersion, which ignores any context that is not an order header.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPStageRolloutUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.util.YFSConsts;

public class OMPBeforeOrderHeaderInsertEP implements YCPExtension, YFSConsts{
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPBeforeOrderHeaderInsertEP.class);
	@Override
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		if (YFCObject.equals("dbclasses.YFS_Order_Header.BEFORE_INSERT",
				extensionPoint)) {
			updateRolloutVersion(oEnv, context);
		}
		
	}

	private void updateRolloutVersion(YFSContext oEnv, Object context) {
		if (context instanceof YFS_Order_Header) {
			YFS_Order_Header oOrderHeader = (YFS_Order_Header) context;
			String sRolloutVersion = YCPStageRolloutUtils.getRolloutVersion();
			// A void version leaves the header untouched; a non-numeric one makes parseInt throw.
			if(!YFCObject.isVoid(sRolloutVersion)){
				oOrderHeader.setRollout_Version(Integer.parseInt(sRolloutVersion));		
			}
		}
	}

}
