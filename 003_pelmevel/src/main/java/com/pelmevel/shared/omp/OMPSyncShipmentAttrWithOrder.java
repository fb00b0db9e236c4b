package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

/**
 * Synchronize Shipment attributes with corresponding Order attributes.
 */
public interface OMPSyncShipmentAttrWithOrder {

    /**
     * @param epcContext
     * @param shipmentLineList
     * @param messageData
     */
    public void syncShipmentAttrWithOrder(YFSContext epcContext, List shipmentLineList,
            YFSOrderMessageData messageData
);

    /**
     * Calculate the over shipping percentage allowed for an order line.
     * @param context
     * @param orderHeader
     * @param line
     */
    public double getOverShippingPercentage(
            YFSContext context,
            YFS_Order_Header orderHeader,
            YFS_Order_Line line
            );

    /**
     * @param epcContext
     * @param messageData
     */
    public void syncActualDatesWithOrder(YFSContext epcContext, YFSOrderMessageData messageData,
             YTimestamp SCAD, YTimestamp SCDD
);

}
