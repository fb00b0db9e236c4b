package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;

public class YDMContainerConfirmationStruct {
	
	private YFS_Shipment_Container container;

	/**
	 * @return the unconfirmShipment
	 */
	public boolean isUnconfirmShipment() {
		return unconfirmShipment;
	}

	/**
	 * @param isUnconfirmShipment the unconfirmShipment to set
	 */
	public void setIsUnconfirmShipment(boolean isUnconfirmShipment) {
		// The setter is named setIsUnconfirmShipment while the getter is isUnconfirmShipment. Both
		// use the field unconfirmShipment, which defaults to false.
		this.unconfirmShipment = isUnconfirmShipment;
	}

	/**
	 * @return the container
	 */
	public YFS_Shipment_Container getContainer() {
		return container;
	}

	/**
	 * @param container the container to set
	 */
	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}

	private boolean unconfirmShipment;

}
