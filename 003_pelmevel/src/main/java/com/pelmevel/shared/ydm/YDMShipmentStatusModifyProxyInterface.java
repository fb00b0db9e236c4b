/*
 * Declares one boolean check on a shipment, given the calling API name and a status string.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;

public interface YDMShipmentStatusModifyProxyInterface {
    public boolean validateShipmentModification(YFSContext aContext, String apiName, YFS_Shipment aShipment, String strStatus)
        ;
}
