/*
 * Declares the shipment status-change contract; newInstance returns another manager from an
 * existing one, and both status methods act on a YFS_Shipment.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;

public interface YDMShipmentStatusManagerInterface {
    public abstract YDMShipmentStatusManagerInterface newInstance()    ;

    public abstract void basicStatusChange(YFSContext ctx,String enterK, YFS_Shipment shipmentK)     ;

    public abstract void changeShipmentStatusForUnreceiveOrder(YFSContext ctx, String totalQtyToUnReceive, String shipK, YFS_Shipment shipmentObj, boolean updateLoadShipment)
        ;
}
