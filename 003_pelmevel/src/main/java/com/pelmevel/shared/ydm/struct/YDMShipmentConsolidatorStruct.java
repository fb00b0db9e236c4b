package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;

/**
 * Carries a shipment plus two flags, override mode and whether a line can be added. Both flags
 * default to false.
 */
public class YDMShipmentConsolidatorStruct {

    private YFS_Shipment shipment;

    private boolean overrideMode;
    
    private boolean canAddline;

    /**
     * @return Returns the canAddline.
     */
    public boolean isCanAddline() {
        return canAddline;
    }

    /**
     * @param bCanAddline The canAddline to set.
     */
    public void setCanAddline( boolean bCanAddline ) {
        this.canAddline = bCanAddline;
    }

    /**
     * @return Returns the overrideMode.
     */
    public boolean isOverrideMode() {
        return overrideMode;
    }
    /**
     * @param overrideMode The overrideMode to set.
     */
    public void setOverrideMode( boolean overrideMode ) {
        this.overrideMode = overrideMode;
    }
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
}
