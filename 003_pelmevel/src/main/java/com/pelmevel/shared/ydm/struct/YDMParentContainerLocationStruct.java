package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Groups a container, its parent container, a location and the container's element. Nothing here
 * requires the parent container to be non-null or related to the container.
 */
public class YDMParentContainerLocationStruct 
{
    private YFS_Shipment_Container container;
	private YFS_Shipment_Container parentContainer;
	private String location;
	private YFCElement containerElement;
	/**
	 * @return Returns the containerElement.
	 */
	public YFCElement getContainerElement() {
		return containerElement;
	}
	/**
	 * @param containerElement The containerElement to set.
	 */
	public void setContainerElement(YFCElement containerElement) {
		this.containerElement = containerElement;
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
	public void setLocation(String location) {
		this.location = location;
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
    public void setContainer(YFS_Shipment_Container container) {
        this.container = container;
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
    public void setParentContainer(YFS_Shipment_Container parentContainer) {
        this.parentContainer = parentContainer;
    }
}
