package com.pelmevel.ydm.customdb.history.impl;

public class YFS_Shipment_Line_HImpl extends com.pelmevel.ydm.customdb.history.base.YFS_Shipment_Line_HBase {


    /**
     * Narrows the inherited tag serial where clause rather than replacing it, so the base
     * conditions still apply.
     */
    @Override
    protected String getShipmentTagSerialListWhereClause() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(super.getShipmentTagSerialListWhereClause());
        // Only tag serials that are not tied to a container detail (blank key)
        sbuf.append(" AND ");
        // The result ends in CONTAINER_DETAIL_KEY=' ', so a blank key here means one space, not an
        // empty string or NULL.
        sbuf.append("YFS_SHIPMENT_TAG_SERIAL_H.CONTAINER_DETAIL_KEY=");
        sbuf.append('\'');
        sbuf.append(" ");
        sbuf.append('\'');
        return sbuf.toString();
    }
}
