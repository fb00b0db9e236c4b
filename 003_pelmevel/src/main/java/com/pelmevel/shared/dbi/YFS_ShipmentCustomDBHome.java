/*
 * getInstance loads a fixed implementation class by name through reflection and creates a new
 * instance on every call. It wraps any failure in a YFCException. Subclasses supply
 * modifyShipmentListXML.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public abstract class YFS_ShipmentCustomDBHome {
    public static YFS_ShipmentCustomDBHome getInstance() {
        try {
            return (YFS_ShipmentCustomDBHome) Class.forName("com.pelmevel.ydm.customdb.YFS_ShipmentCustomDBHomeImpl").newInstance();
        } catch (final Exception e) {
            throw new YFCException(e);
        }
    }

    public abstract YFCElement modifyShipmentListXML(YFSContext context, YFCElement inputDoc);
}
