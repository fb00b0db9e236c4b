package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Holds the context for updating a shipment container's inventory: the container, its parent, its
 * element, the enterprise, node, location and shipment.
 */
public class YDMShipmentContainerInventoryUpdateStruct {

	private YFS_Shipment_Container container = null;
	private YFS_Shipment_Container parentContainer = null;
	private YFCElement containerElement = null;
	private String enterpriseCode;
	private String node;
	private String location;
	private YFS_Shipment shipment = null;
    /**
     * Both flags default to false. Retain-as-container is off unless it is set explicitly.
     */
    private boolean hasContainerDetails;
    private boolean bRetainAsContainer;
    /**
     * @return Returns the hasContainerDetails.
     */
    public boolean isHasContainerDetails() {
        return hasContainerDetails;
    }
    /**
     * @param hasContainerDetails The hasContainerDetails to set.
     */
    public void setHasContainerDetails( boolean hasContainerDetails ) {
        this.hasContainerDetails = hasContainerDetails;
    }
    /**
     * @return Returns the container.
     */
    public YFS_Shipment_Container getContainer() {
        return container;
    }
    /**
     * @param container The container to set.
     */
    public void setContainer( YFS_Shipment_Container container ) {
        this.container = container;
    }
    /**
     * @return Returns the enterpriseCode.
     */
    public String getEnterpriseCode() {
        return enterpriseCode;
    }
    /**
     * @param enterpriseCode The enterpriseCode to set.
     */
    public void setEnterpriseCode( String enterpriseCode ) {
        this.enterpriseCode = enterpriseCode;
    }
    /**
     * @return Returns the location.
     */
    public String getLocation() {
        return location;
    }
    /**
     * @param location The location to set.
     */
    public void setLocation( String location ) {
        this.location = location;
    }
    /**
     * @return Returns the node.
     */
    public String getNode() {
        return node;
    }
    /**
     * @param node The node to set.
     */
    public void setNode( String node ) {
        this.node = node;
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
    /**
     * @return Returns the parentContainer.
     */
    public YFS_Shipment_Container getParentContainer() {
        return parentContainer;
    }
    /**
     * @param parentContainer The parentContainer to set.
     */
    public void setParentContainer( YFS_Shipment_Container parentContainer ) {
        this.parentContainer = parentContainer;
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
    /**
     * @return Returns the bRetainAsContainer.
     */
    public boolean isRetainAsContainer() {
        return bRetainAsContainer;
    }
    /**
     * @param bRetainAsContainer The bRetainAsContainer to set.
     */
    public void setRetainAsContainer( boolean bRetainAsContainer ) {
        // This is the setter that stores the value. The same-named setRetainAsContainer in the
        // inventory update container struct takes no argument and does nothing.
        this.bRetainAsContainer = bRetainAsContainer;
    }
}
