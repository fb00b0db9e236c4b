package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

/**
 * Implementations hold state: shipments that had quantity cancelled collect in a list until
 * raiseEventsForQtyCancelledShipments is called, so one instance covers one cancel run.
 */
public interface YDMShipmentLinesCanceller {

    /** Method responsible for canceling ordered qty of shipment lines
     *  .If the ordered qty of Shipment line in less than qty to be cancelled
     *  then whole of release line qty is released.
     *  ---> this is temporary all those shipment lines are collected in _qtyCancelledShipments
     *  ---> process shipment calls an event to be created and listed 
     * @param ctx
     * @param orderReleaseStatus
     * @param qtyToBeCancelled
     * @return
     */
    public abstract double cancelShipmentLines(YFSContext ctx, YFS_Order_Release_Status orderReleaseStatus, double qtyToBeCancelled) 
        ;

    /** getter method to get the quantity cancelled shipments list
     */
    public abstract List getQtyCancelledShipments();
    
    /** Those shipments that are validated and have a quantity cancelled with them 
     *  are added to this list
     * @param ctx
     */
    public abstract void raiseEventsForQtyCancelledShipments(YFSContext ctx) 
        ;
}
