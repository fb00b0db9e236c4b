package com.pelmevel.shared.ydm;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

/**
 * This interface defines one method, which should return the transportation 
 * cost for the shipments passed in as input.
 */
public interface YDMTransportationCostManager {
	
	 /**
     *  This method needs to be overriden or implemented to set the 
     *  Total Transportation Cost, Optimal Carrier, Optimal Carrier Service, Currency 
     *  attributes of the Shipment objects.
     * 
     * @param ctx the environment context object
     * @param _shipments List of shipment objects (including components), which needs to have
     * its transporation cost, optimal carrier, optimal carrier service and currency values set for it.
     * YDMTransportationCostShipment is the type of the shipment objects. 
     * 
     * @see YDMTransportationCostShipment
     * 
     */
    public void getTransportationCostForShipments(YFSContext ctx, java.util.List _shipments)
            ;
    
}
