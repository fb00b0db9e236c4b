package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Shipment.
 * <br>
 *
 */
public class YDMShipmentStruct {

	/**
	 * Single-field holder; the shipment is null until set.
	 */
	private YFS_Shipment shipment;

	/** Retrieve the shipment.
	 *
	 * @return shipment as YFS_Shipment
	 */
	public YFS_Shipment getShipment() {
		return shipment;
	}

	/** Sets the shipment.
	 *
	 * @param shipment shipment
	 */
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}

}
