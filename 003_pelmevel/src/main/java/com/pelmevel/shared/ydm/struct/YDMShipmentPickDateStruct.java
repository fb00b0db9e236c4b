package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.date.YTimestamp;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Shipment and Shipment Pick Date.
 * <br>
 *
 */
public class YDMShipmentPickDateStruct {

	/**
	 * The timestamp is stored by reference, so later changes to that object show through the
	 * getter.
	 */
	private YTimestamp shipmentPickDate;
	private YFS_Shipment shipment;

	/** Retrieve the shipmentPickDate.
	 *
	 * @return shipmentPickDate as YTimestamp
	 */
	public YTimestamp getShipmentPickDate() {
		return shipmentPickDate;
	}

	/** Sets the shipmentPickDate.
	 *
	 * @param shipmentPickDate
	 * 			  shipmentPickDate
	 */
	public void setShipmentPickDate(YTimestamp shipmentPickDate) {
		this.shipmentPickDate = shipmentPickDate;
	}

	/** Retrieve the shipment.
	 *
	 * @return shipment as YFS_Shipment
	 */
	public YFS_Shipment getShipment() {
		return shipment;
	}

	/** Sets the shipment.
	 *
	 * @param shipment
	 * 			  shipment
	 */
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}
}
