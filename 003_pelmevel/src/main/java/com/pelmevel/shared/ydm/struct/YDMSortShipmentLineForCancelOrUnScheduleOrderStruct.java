package com.pelmevel.shared.ydm.struct;

import java.util.List;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of YFS_Shipment_Line list.
 * <br>
 *
 */
public class YDMSortShipmentLineForCancelOrUnScheduleOrderStruct {

	
	/**
	 * Raw List: nothing stops non shipment line objects from being added, and the list is shared
	 * with the caller rather than copied.
	 */
	private List oShipmentLineList;
	
	/** Retrieve the ShipmentLine.
	 *
	 * @return The ShipmentLine as a List of YFS_Shipment_Line.
	 */
	public List getShipmentLineList() {
		return oShipmentLineList;
	}


	/** Sets the ShipmentLine.
	 *
	 * @param shipmentLineList
	 *            The shipmentLineList as a List of YFS_Shipment_Line.
	 */
	public void setShipmentLineList(List shipmentLineList) {
		this.oShipmentLineList = shipmentLineList;
	}
	

}
