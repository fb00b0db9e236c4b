package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;

/**
 * What an extension point is handed before a shipment container is created: the container, and
 * the container type the extension gives back (null when it gives none).
 */
public class YDMContainerTypeStruct {

	private YFS_Shipment_Container shipmentContainer;

	/**
	 * Left null unless the extension sets it. Null means the extension gave no type.
	 */
	private String containerType;

	public YFS_Shipment_Container getShipmentContainer() {
		return shipmentContainer;
	}

	public void setShipmentContainer(YFS_Shipment_Container shipmentContainer) {
		this.shipmentContainer = shipmentContainer;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}
}
