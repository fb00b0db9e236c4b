/*
 * Supplies a shipment's effective hold types by delegating straight to the shipment record, with
 * no filtering or caching of its own.
 */
package com.pelmevel.ydm.business.holdtypes;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMShipmentHoldType;

import java.util.List;

/**
 * @exclude
 */
public class YDMShipmentHoldTypeImpl implements YDMShipmentHoldType {


	public YDMShipmentHoldTypeImpl() {
		super();
	}
    
	/*
	 * Returns the list of effective hold types
	 */
	public List getHoldTypeList(YFSContext oEnv, YFS_Shipment oShipment){
       return oShipment.getEffectiveHoldTypeList(oEnv);
	}
}
