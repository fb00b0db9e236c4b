package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Pairs a shipment container with its element. Both stay null until set.
 */
public class YDMShipmentContainerElementStruct {

    private YFCElement shipmentContainerElement;    
    private YFS_Shipment_Container shipmentContainer;
    /**
     * @return Returns the shipmentContainerElement.
     */
    public YFCElement getShipmentContainerElement() {
        return shipmentContainerElement;
    }
    /**
     * @param shipmentContainerElement The shipmentContainerElement to set.
     */
    public void setShipmentContainerElement( YFCElement shipmentContainerElement ) {
        this.shipmentContainerElement = shipmentContainerElement;
    }
    /**
     * @return Returns the shipmentContainer.
     */
    public YFS_Shipment_Container getShipmentContainer() {
        return shipmentContainer;
    }
    /**
     * @param shipmentContainer The shipmentContainer to set.
     */
    public void setShipmentContainer( YFS_Shipment_Container shipmentContainer ) {
        this.shipmentContainer = shipmentContainer;
    }
}
