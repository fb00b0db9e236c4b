package com.pelmevel.shared.ydm.struct;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the shipment element.
 * <br>
 *
 */
public class YDMShipmentElementStruct {
	/**
	 * Single-field holder; the element is stored as passed, so edits made through the getter
	 * change the caller's element too.
	 */
	private YFCElement shipmentElement;

	/** Retrieve the shipmentElement.
	 *
	 * @return shipment element as YFCElement
	 */
	public YFCElement getShipmentElement() {
		return shipmentElement;
	}

	/** Sets the shipmentElement.
	 *
	 * @param shipmentElement
	 *            shipmentElement
	 */
	public void setShipmentElement(YFCElement shipmentElement) {
		this.shipmentElement = shipmentElement;
	}
}
