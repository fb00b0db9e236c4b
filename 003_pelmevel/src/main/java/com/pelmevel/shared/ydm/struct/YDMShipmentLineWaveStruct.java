package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Shipment Line and ShipmentLineElement.
 * <br>
 *
 */

public class YDMShipmentLineWaveStruct {

	/**
	 * Holds a shipment line alongside an element; both are stored by reference without copying.
	 */
	private YFS_Shipment_Line shipmentLine;
	private YFCElement shipmentLineElement;

	/** Retrieve the shipment line.
	 *
	 * @return shipment line as YFS_Shipment_Line
	 */
	public YFS_Shipment_Line getShipmentLine() {
		return shipmentLine;
	}

	/** Sets the shipment line.
	 *
	 * @param shipmentLine
	 * 			  shipment Line.
	 */
	public void setShipmentLine(YFS_Shipment_Line shipmentLine) {
		this.shipmentLine = shipmentLine;
	}


	/** Retrieve the shipment line element.
	 *
	 * @return shipment line element as YFCElement
	 */
	public YFCElement getShipmentLineElement() {
		return shipmentLineElement;
	}

	/** Sets the shipment line element.
	 *
	 * @param shipmentLineElement
	 *            shipment line element
	 */
	public void setShipmentLineElement(YFCElement shipmentLineElement) {
		this.shipmentLineElement = shipmentLineElement;
	}

}
