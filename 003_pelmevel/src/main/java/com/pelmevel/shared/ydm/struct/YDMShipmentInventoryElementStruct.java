package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Shipment, node and YFCElement.
 * <br>
 *
 */
public class YDMShipmentInventoryElementStruct {

	/**
	 * The source and inventory elements are independent references; setting one never touches the
	 * other.
	 */
	private YFCElement inventoryElement;
	private YFCElement sourceElement;

	private String node;
	private YFS_Shipment shipment;
	/**
	 * Defaults to false until setUseSortLocation is called.
	 */
	private boolean useSortLocation;

	/** Retrieve the inventoryElement.
	 *
	 * @return The InventoryElement as a YFCElement.
	 */
	public YFCElement getInventoryElement() {
		return inventoryElement;
	}

	/** Sets the inventoryElement.
	 *
	 * @param inventoryElement
	 *            The InventoryElement.
	 */
	public void setInventoryElement(YFCElement inventoryElement) {
		this.inventoryElement = inventoryElement;
	}

	/** Retrieve the node.
	 *
	 * @return The node as a String.
	 */
	public String getNode() {
		return node;
	}

	/** Sets the node.
	 *
	 * @param node
	 *            node string.
	 */
	public void setNode(String node) {
		this.node = node;
	}

	/** Retrieve the shipment.
	 *
	 * @return The shipment as a YFS_Shipment.
	 */
	public YFS_Shipment getShipment() {
		return shipment;
	}


	/** Sets the shipment.
	 *
	 * @param shipment
	 *            The shipment.
	 */
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}


	/** Retrieve the UseSortLocation Flag.
	 *
	 * @return True , if sort location has to be considered; False , otherwise.
	 */
	public boolean isUseSortLocation() {
		return useSortLocation;
	}


	/** Sets the UseSortLocation Flag.
	 *
	 * @param useSortLocation
	 *            The use sort location flag.
	 */
	public void setUseSortLocation(boolean useSortLocation) {
		this.useSortLocation = useSortLocation;
	}

	/**
	* Method to retrieve the source element
	* @return YFCElement sourceElement
	*/
	public YFCElement getSourceElement() {
		return sourceElement;
	}

	/**
	* Method to set the source element
	* @param sourceElement YFCElement
	*/
	public void setSourceElement(YFCElement sourceElement) {
		this.sourceElement = sourceElement;
	}

}
