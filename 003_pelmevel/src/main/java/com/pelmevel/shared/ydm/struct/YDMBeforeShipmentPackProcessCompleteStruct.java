package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Struct for Shipment Pack Process Complete
 *
 */

public class YDMBeforeShipmentPackProcessCompleteStruct {
	
	
    /**
	 * @return the shipmentContainer
	 */
	public YFS_Shipment_Container getShipmentContainer() {
		return shipmentContainer;
	}


	/**
	 * @param container the shipmentContainer to set
	 */
	public void setShipmentContainer(YFS_Shipment_Container container) {
		// The parameter named container is stored in shipmentContainer.
		this.shipmentContainer = container;
	}


	private YFS_Shipment_Container shipmentContainer;

	
	/**
	 * @return the containerElem
	 */
	public YFCElement getContainerElem() {
		return containerElem;
	}


	/**
	 * @param containerElem the containerElem to set
	 */
	public void setContainerElem(YFCElement containerElem) {
		this.containerElem = containerElem;
	}


	/**
	 * containerElem is null until setContainerElem is called.
	 */
	private YFCElement containerElem;


}
