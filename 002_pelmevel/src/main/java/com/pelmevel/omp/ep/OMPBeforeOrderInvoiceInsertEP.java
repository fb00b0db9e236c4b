/*
 * Sets the rollout version on an order invoice just before its database insert, acting only for
 * the invoice before-insert extension point. updateRolloutVersion copies the version from the
 * invoice's order header when that header exists, and otherwise falls back to the current stage
 * rollout version.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPStageRolloutUtils;
import com.pelmevel.yfc.core.YFCObject;

public class OMPBeforeOrderInvoiceInsertEP implements YCPExtension
{


	@Override
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) 
	{
		if(YFCObject.equals("dbclasses.YFS_Order_InvoiceDBHome.BEFORE_DB_INSERT",extensionPoint))
			updateRolloutVersion(oEnv, context);
	}

	private void updateRolloutVersion(YFSContext oEnv, Object context)
	{
		if(context instanceof YFS_Order_Invoice)
		{
			YFS_Order_Invoice oOrderInvoice = (YFS_Order_Invoice)context;
			if(!YFCObject.isVoid(oOrderInvoice.getOrderHeader()))
			{
				if(!YFCObject.isVoid(oOrderInvoice.getOrderHeader().getRollout_Version()))
				{
					long lRolloutVersion = oOrderInvoice.getOrderHeader().getRollout_Version();
					oOrderInvoice.setRollout_Version(lRolloutVersion);
				}
			}
			else
			{
				// Reached only when the invoice has no order header; a void version leaves the
				// invoice unchanged.
				String sRolloutVersion = YCPStageRolloutUtils.getRolloutVersion();
				if(!YFCObject.isVoid(sRolloutVersion))
				{
					oOrderInvoice.setRollout_Version(Long.parseLong(sRolloutVersion));
					
				}
			}	
		}	
	}
}
