package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;

import java.util.List;
import java.util.Map;

public class YDMShipmentTaskUpdateStruct {
	private YFS_Shipment shipment;
	/**
	 * Raw List and Map types: element and key types are not checked at compile time, and the
	 * collections are shared with the caller rather than copied.
	 */
	private List deletedShipmentLineList;
	private Map modifiedShipmentLineMap;
	/**
	 * @return Returns the deletedShipmentLineList.
	 */
	public List getDeletedShipmentLineList() {
		return deletedShipmentLineList;
	}
	/**
	 * @param deletedShipmentLineList The deletedShipmentLineList to set.
	 */
	public void setDeletedShipmentLineList(List deletedShipmentLineList) {
		this.deletedShipmentLineList = deletedShipmentLineList;
	}
	/**
	 * @return Returns the modifiedShipmentLineMap.
	 */
	public Map getModifiedShipmentLineMap() {
		return modifiedShipmentLineMap;
	}
	/**
	 * @param modifiedShipmentLineMap The modifiedShipmentLineMap to set.
	 */
	public void setModifiedShipmentLineMap(Map modifiedShipmentLineMap) {
		this.modifiedShipmentLineMap = modifiedShipmentLineMap;
	}
	/**
	 * @return Returns the shipment.
	 */
	public YFS_Shipment getShipment() {
		return shipment;
	}
	/**
	 * @param shipment The shipment to set.
	 */
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}
}
