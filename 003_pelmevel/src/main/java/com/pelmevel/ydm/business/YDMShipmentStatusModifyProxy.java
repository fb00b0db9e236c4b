/*
 * Exposes YDMShipmentStatusModify.validateModification through
 * YDMShipmentStatusModifyProxyInterface, passing every argument straight through and returning its
 * result.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMShipmentStatusModifyProxyInterface;

public class YDMShipmentStatusModifyProxy implements YDMShipmentStatusModifyProxyInterface 
{
	public boolean validateShipmentModification(YFSContext oEnv, String sModType, com.pelmevel.shared.dbi.YFS_Shipment oShipment, String sOverrideFlag)
	{
		return YDMShipmentStatusModify.validateModification(oEnv, sModType, oShipment, sOverrideFlag);
	}

}
