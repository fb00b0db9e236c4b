/*
 * Carries one shipment's key, XML, processing flag and linked order record, with its source
 * defaulting to HISTORY.
 */
package com.pelmevel.omp.business.order.restore;

import com.pelmevel.yfc.dom.YFCElement;

public class YFS_HIST_SHIPMENT {
    public String sShipmentKey;
    public boolean bProcessed;
    public YFS_Source source;
    public YFCElement shipmentXML;
    public YFS_HIST_ORDER oHistOrder = null;
    public YFS_HIST_SHIPMENT() {
        this.source = YFS_Source.HISTORY;
    }

}
