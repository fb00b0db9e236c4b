package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Groups a container, a reference template element and a retval element. All three stay null until
 * set.
 */
public class YDMShipmentContainerBatchLocationStruct {

    private YFCElement containerRefTemplate;
    /**
     * A separate slot that callers fill in. It is stored and returned unchanged.
     */
    private YFCElement retval;
    private YFS_Shipment_Container container;

    /**
     * @return Returns the container.
     */
    public YFS_Shipment_Container getContainer() {
        return container;
    }

    /**
     * @param container The container to set.
     */
    public void setContainer( YFS_Shipment_Container container ) {
        this.container = container;
    }

    /**
     * @return Returns the containerRefTemplate.
     */
    public YFCElement getContainerRefTemplate() {
        return containerRefTemplate;
    }

    /**
     * @param containerRefTemplate The containerRefTemplate to set.
     */
    public void setContainerRefTemplate( YFCElement containerRefTemplate ) {
        this.containerRefTemplate = containerRefTemplate;
    }

    /**
     * @return Returns the retval.
     */
    public YFCElement getRetval() {
        return retval;
    }

    /**
     * @param retval The retval to set.
     */
    public void setRetval( YFCElement retval ) {
        this.retval = retval;
    }
}
