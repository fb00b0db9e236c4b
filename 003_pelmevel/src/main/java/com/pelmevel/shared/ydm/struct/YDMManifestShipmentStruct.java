package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;

/**
 * Groups a shipment, its ship node and a manifest key. All three are null until set, and nothing
 * here checks that they are consistent.
 */
public class YDMManifestShipmentStruct {

    private YFS_Shipment shipment;
    private YFS_Ship_Node shipNode;
    private String manifestKey;
    /**
     * @return Returns the manifestKey.
     */
    public String getManifestKey() {
        return manifestKey;
    }
    /**
     * @param manifestKey The manifestKey to set.
     */
    public void setManifestKey( String manifestKey ) {
        this.manifestKey = manifestKey;
    }
    /**
     * @return Returns the shipNode.
     */
    public YFS_Ship_Node getShipNode() {
        return shipNode;
    }
    /**
     * @param shipNode The shipNode to set.
     */
    public void setShipNode( YFS_Ship_Node shipNode ) {
        this.shipNode = shipNode;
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
    public void setShipment( YFS_Shipment shipment ) {
        this.shipment = shipment;
    }
}
