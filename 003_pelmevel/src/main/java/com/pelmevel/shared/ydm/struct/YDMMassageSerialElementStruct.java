package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Pairs a serial element with the container it belongs to. Neither is checked or defaulted.
 */
public class YDMMassageSerialElementStruct {

    private YFCElement oSerialElement;
    private YFS_Shipment_Container oContainer;
    
    /**
     * @return Returns the serialElement.
     */
    public YFCElement getSerialElement() {
        return oSerialElement;
    }
    /**
     * @param serialElement The serialElement to set.
     */
    public void setSerialElement( YFCElement serialElement ) {
        this.oSerialElement = serialElement;
    }
    /**
     * @return Returns the container.
     */
    public YFS_Shipment_Container getContainer() {
        return oContainer;
    }
    /**
     * @param container The container to set.
     */
    public void setContainer( YFS_Shipment_Container container ) {
        this.oContainer = container;
    }
}
