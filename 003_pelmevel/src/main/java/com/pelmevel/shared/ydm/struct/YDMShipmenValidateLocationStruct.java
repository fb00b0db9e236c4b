package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;

/**
 * Pairs a shipment with a checkpoint id, both null until set.
 */
public class YDMShipmenValidateLocationStruct {

    private YFS_Shipment shipment = null;
    private String checkPointId = null;
    /**
     * @return Returns the shipment.
     */
    public YFS_Shipment getShipment() {
        return shipment;
    }
    /**
     * @param shipment The shipment to set.
     */
    public void setShipment( YFS_Shipment shipment ) {
        this.shipment = shipment;
    }
    /**
     * @return Returns the checkPointId.
     */
    public String getCheckPointId() {
        return checkPointId;
    }
    /**
     * @param checkPointId The checkPointId to set.
     */
    public void setCheckPointId( String checkPointId ) {
        this.checkPointId = checkPointId;
    }
}
