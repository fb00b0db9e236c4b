package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds shipment line, shipment line element and template element.
 * <br>
 *
 */
public class YDMShipmentLineElementStruct {


	/**
	 * Line, line element and template are stored separately; callers must keep them consistent, as
	 * nothing here checks that they match.
	 */
	private YFS_Shipment_Line shipmentLine;
	private YFCElement shipmentLineElement;
	private YFCElement templateElement;

	/** Gets the shipment line element.
	 * @return the shipment line element
	 */
	public YFCElement getShipmentLineElement() {
		return shipmentLineElement;
	}


	/**
	* Sets the shipment line element.
	* @param oShipmentLineElement the shipment line element
	*/
	public void setShipmentLineElement(YFCElement oShipmentLineElement) {
		this.shipmentLineElement = oShipmentLineElement;
	}


	/** Gets the template element.
	 * @return the template element
	 */
	public YFCElement getTemplateElement() {
		return templateElement;
	}


	/**
	* Sets the template element.
	* @param oTempleteElement the template element
	*/
	public void setTemplateElement(YFCElement oTempleteElement) {
		// The parameter name differs in spelling from the field, but the value goes into
		// templateElement.
		this.templateElement = oTempleteElement;
	}


	/**
	* Gets the shipment line.
	* @return the shipment line
	*/
	public YFS_Shipment_Line getShipmentLine() {
		return shipmentLine;
	}


	/**
	* Sets the shipment line.
	* @param oShipmentLine the shipment line
	*/
	public void setShipmentLine(YFS_Shipment_Line oShipmentLine) {
		this.shipmentLine = oShipmentLine;
	}

}
