package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

/**
 * Gives the hold types of a shipment, leaving out the automatically created ones.
 */
public interface YDMShipmentHoldType {

    
    /**This method is used to get list of HoldTypes for a shipment.
     * This does not return the Auto Created HoldTypes.
     * @param context YFSContext object
     * @param shipmentObj Shipment Object
     * @return java.util.List list of HoldType
     */
    public abstract List getHoldTypeList(YFSContext context, YFS_Shipment shipmentObj) 
        ;
}
