package com.pelmevel.shared.ydm.struct;

import java.util.Map;

/**
 * Carries two untyped maps, the kit map and the modified shipment line map. They are stored as
 * given, so mutations are shared with the caller.
 */
public class YDMModifiedKitParentMapStruct {

    private Map kitMap;
    private Map modifiedShipmentLineMap;
    /**
     * @return Returns the modifiedShipmentLineMap.
     */
    public Map getModifiedShipmentLineMap() {
        return modifiedShipmentLineMap;
    }
    /**
     * @param modifiedShipmentLineMap The modifiedShipmentLineMap to set.
     */
    public void setModifiedShipmentLineMap( Map modifiedShipmentLineMap ) {
        this.modifiedShipmentLineMap = modifiedShipmentLineMap;
    }
    /**
     * @return Returns the kitMap.
     */
    public Map getKitMap() {
        return kitMap;
    }
    /**
     * @param kitMap The kitMap to set.
     */
    public void setKitMap( Map kitMap ) {
        this.kitMap = kitMap;
    }
}
