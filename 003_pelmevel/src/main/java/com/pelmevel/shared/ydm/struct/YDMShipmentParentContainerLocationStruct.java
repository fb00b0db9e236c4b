/*
 * Mutable holder pairing a shipment container with a parent container, plus a location id, a node
 * string and a container element, so they pass as one object; it does no validation, so each
 * getter returns the last value set or null.
 */
package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

public class YDMShipmentParentContainerLocationStruct {

	/**
	 * Held separately from container; nothing here checks that the two are related or distinct.
	 */
	private YFS_Shipment_Container parentContainer;
	private YFS_Shipment_Container container;
	private String locationId;
	private String node;
	private YFCElement containerElement;

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public YFCElement getContainerElement() {
		return containerElement;
	}

	public void setContainerElement(YFCElement containerElement) {
		this.containerElement = containerElement;
	}

	public YFS_Shipment_Container getParentContainer() {
		return parentContainer;
	}

	public void setParentContainer(YFS_Shipment_Container parentContainer) {
		this.parentContainer = parentContainer;
	}

	public YFS_Shipment_Container getContainer() {
		return container;
	}

	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

}
