package com.pelmevel.shared.ydm;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * A interface to split a Shipment.
 */
public interface YDMSplitShipment {

    /**
     * Splits the shipment described by inDoc and returns the result as a document.
     */
    public YFCDocument splitShipment(YFSContext context, YFCDocument inDoc)
        ;
}
