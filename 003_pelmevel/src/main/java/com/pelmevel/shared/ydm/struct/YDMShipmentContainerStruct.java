package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Shipment Container, Outermost Container and Transaction Id.
 * <br>
 *
 */
public class YDMShipmentContainerStruct {
	/**
	 * Holds two containers side by side; nothing here links them, so the outermost container may
	 * be the same object as the shipment container or null.
	 */
	private YFS_Shipment_Container shipmentContainer;
	private YFS_Shipment_Container outermostContainer;
	/**
	 * Stored as given; an empty or null transaction id is kept without complaint.
	 */
	private String sTransactionId;


	/** Retrieve the Shipment Container.
	 *
	 * @return The shipment container as a YFS_Shipment_Container.
	 */
	public YFS_Shipment_Container getShipmentContainer() {
		return shipmentContainer;
	}

	/** Sets the Shipment Container.
	 *
	 * @param shipmentContainer
	 *            The shipment container as a YFS_Shipment_Container.
	 */
	public void setShipmentContainer(YFS_Shipment_Container shipmentContainer) {
		this.shipmentContainer = shipmentContainer;
	}

	/** Retrieve the outermost Container.
	 *
	 * @return The container as a YFS_Shipment_Container.
	 */
	public YFS_Shipment_Container getOutermostContainer() {
		return outermostContainer;
	}


	/** Sets the outermost Container.
	 *
	 * @param outermostContainer
	 *            The container as a YFS_Shipment_Container.
	 */
	public void setOutermostContainer(YFS_Shipment_Container outermostContainer) {
		this.outermostContainer = outermostContainer;
	}


	/** Retrieve the transactionId.
	 *
	 * @return The transaction id as String.
	 */
	public String getTransactionId() {
		return sTransactionId;
	}

	/** Sets the transactionId.
	 *
	 * @param sTransactionId
	 *            The transactionId as a String.
	 */
	public void setTransactionId(String sTransactionId) {
		this.sTransactionId = sTransactionId;
	}

}
