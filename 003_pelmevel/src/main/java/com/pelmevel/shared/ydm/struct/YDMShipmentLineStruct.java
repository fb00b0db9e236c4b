package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Shipment Line.
 * <br>
 *
 */
public class YDMShipmentLineStruct {
	/**
	 * The line starts null and is replaced wholesale by the setter.
	 */
	private YFS_Shipment_Line shipmentLine;

	/** Retrieve shipmentLine.
	 *
	 * @return The shipmentLine.
	 */
	public YFS_Shipment_Line getShipmentLine() {
		return shipmentLine;
	}

	/** Sets the shipmentLine.
	 *
	 * @param shipmentLine
	 *            The shipmentLine.
	 */
	public void setShipmentLine(YFS_Shipment_Line shipmentLine) {
		this.shipmentLine = shipmentLine;
	}

}
