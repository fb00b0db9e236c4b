package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public interface YDMChangeShipmentContainerIntrfc {
	/**
	 * Use this API to create shipment container 
	 * This function deletes existing and creates new Containers
	 * Following is the syntax
	 * To create a container recorde inDoc should contain an object of following
	 * <ShipmentContainer Action="CREATE" Quantity="0" ShipmentContainerNo="145"/>
	 * Returns a Template of the shipment with the latest containers 
	 * @param inDoc
	 */
	public YFCDocument createShipmentContainer(YFSContext oEnv, YFCDocument inDoc);

	
	/**
	 * The meaning of flag is left to the implementation.
	 */
	public YFCDocument createShipmentContainer(YFSContext oEnv, YFCDocument inDoc,
			boolean flag);

	/**
	 * Changes existing containers from inDoc; the overload below takes the same flag as
	 * createShipmentContainer.
	 */
	public YFCDocument changeShipmentContainer(YFSContext oEnv, YFCDocument inDoc);


	public YFCDocument changeShipmentContainer(YFSContext oEnv, YFCDocument inDoc,
			boolean flag);
	/**
	 * This API is used to create a container record
	 * for an individual inventory.
	 * Does not handle Quantity.
	 * No duplicacy check.
	 * @param oEnv
	 * @param oShipmentContainer
	 */
	public YFS_Shipment_Container createShipmentContainer(YFSContext oEnv, YFS_Shipment_Container oShipmentContainer);
	/**
	 * @param oEnv
	 * @param oShipmentLine
	 * @param dOldShipmentQuantity
	 * @return remaining quantity to be deleted. I.e. Even if contianers present are lesser than dOldShipmentQuantity we would still return non zero quantity.
	 */
	public double deleteShipmentContainers(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, double dOldShipmentQuantity);

	/**	 
	 * @param oEnv
	 * @param oShipmentContainer
	 * @param elemShipCont
	 */
	public YFS_Shipment_Container changeShipmentContainer(YFSContext oEnv, 
			YFS_Shipment_Container oShipmentContainer , YFCElement elemShipCont);
	

}
