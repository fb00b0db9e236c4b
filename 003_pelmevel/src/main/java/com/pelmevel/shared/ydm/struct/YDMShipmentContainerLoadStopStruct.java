package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Groups a shipment container, its element, the load and load stop, and a location. All are null
 * until set, and nothing here checks that the stop belongs to the load.
 */
public class YDMShipmentContainerLoadStopStruct {

    private YFS_Shipment_Container shipmentContainer;
    private YFCElement shipmentContainerElement;
    private YFS_Load load;
    private YFS_Load_Stop loadStop;
    private String location;


    /**
	 * @return Returns the location.
	 */
	public String getLocation() {
		return location;
	}
	/**
	 * @param location The location to set.
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	/**
     * @return Returns the load.
     */
    public YFS_Load getLoad() {
        return load;
    }
    /**
     * @param load The load to set.
     */
    public void setLoad( YFS_Load load ) {
        this.load = load;
    }
    /**
     * @return Returns the loadStop.
     */
    public YFS_Load_Stop getLoadStop() {
        return loadStop;
    }
    /**
     * @param loadStop The loadStop to set.
     */
    public void setLoadStop( YFS_Load_Stop loadStop ) {
        this.loadStop = loadStop;
    }
    /**
     * @return Returns the shipmentContainer.
     */
    public YFS_Shipment_Container getShipmentContainer() {
        return shipmentContainer;
    }
    /**
     * @param shipmentContainer The shipmentContainer to set.
     */
    public void setShipmentContainer( YFS_Shipment_Container shipmentContainer ) {
        this.shipmentContainer = shipmentContainer;
    }
    /**
     * @return Returns the shipmentContainerElement.
     */
    public YFCElement getShipmentContainerElement() {
        return shipmentContainerElement;
    }
    /**
     * @param shipmentContainerElement The shipmentContainerElement to set.
     */
    public void setShipmentContainerElement( YFCElement shipmentContainerElement ) {
        this.shipmentContainerElement = shipmentContainerElement;
    }
}
