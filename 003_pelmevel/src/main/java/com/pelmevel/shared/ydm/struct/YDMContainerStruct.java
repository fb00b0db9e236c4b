package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

/**
 * Groups the shipment container, its input element and the maps and lists used while it is
 * processed. Every reference starts null and is never created here, so a caller must check for
 * null or set it first.
 */
public class YDMContainerStruct {
    private YFS_Shipment_Container shipmentContainer = null;
    private YFCElement containerElement = null;
    /**
     * The map is untyped and stored as given. Changes made through the getter are seen by every
     * holder of this struct.
     */
    private Map shipmentLineMap = null;
    private Map componentCountMap = null;
    /**
     * Starts null, not empty. Code that adds deleted containers must first supply a list.
     */
    private List deletedShipmentContainerList = null;
    /**
     * Defaults to false, so modification validation is off unless a caller turns it on.
     */
    private boolean validateModification;
    /**
     * @return Returns the validateModification.
     */
    public boolean isValidateModification() {
        return validateModification;
    }
    /**
     * @param validateModification The validateModification to set.
     */
    public void setValidateModification( boolean validateModification ) {
        this.validateModification = validateModification;
    }
    /**
     * @return Returns the componentCountMap.
     */
    public Map getComponentCountMap() {
        return componentCountMap;
    }
    /**
     * @param componentCountMap The componentCountMap to set.
     */
    public void setComponentCountMap( Map componentCountMap ) {
        this.componentCountMap = componentCountMap;
    }
    /**
     * @return Returns the deletedShipmentContainerList.
     */
    public List getDeletedShipmentContainerList() {
        return deletedShipmentContainerList;
    }
    /**
     * @param deletedShipmentContainerList The deletedShipmentContainerList to set.
     */
    public void setDeletedShipmentContainerList( List deletedShipmentContainerList ) {
        this.deletedShipmentContainerList = deletedShipmentContainerList;
    }
    /**
     * @return Returns the shipmentLineMap.
     */
    public Map getShipmentLineMap() {
        return shipmentLineMap;
    }
    /**
     * @param shipmentLineMap The shipmentLineMap to set.
     */
    public void setShipmentLineMap( Map shipmentLineMap ) {
        this.shipmentLineMap = shipmentLineMap;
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
    /**
     * @return Returns the containerElement.
     */
    public YFCElement getContainerElement() {
        return containerElement;
    }
    /**
     * @param containerElement The containerElement to set.
     */
    public void setContainerElement( YFCElement containerElement ) {
        this.containerElement = containerElement;
    }

}
