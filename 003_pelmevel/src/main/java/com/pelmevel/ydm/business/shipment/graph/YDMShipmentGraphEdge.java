package com.pelmevel.ydm.business.shipment.graph;

import com.pelmevel.ycp.solver.YCPGraphEdge;

/**
 * <P>
 * Extend YCP Graph Edge to hold additional information over it
 * </P>
 */
public class YDMShipmentGraphEdge extends YCPGraphEdge {
    /**
     * Public YDMShipmentGraphEdge constructor
     * 
     * @param sName
     *                : Name of the Edge to be created
     */
    public YDMShipmentGraphEdge(String sName) {
        // Adds no state; exists so graph edges have a shipment-specific type.
        super(sName);
    }
}
