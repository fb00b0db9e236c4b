/*
 * Carries an input document fixed at construction together with a shipment, activity group id,
 * enterprise code and a proceed flag, for passing among processing steps. The flag starts true and
 * is public, so it can be changed directly or through its setter.
 */
package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.dom.YFCDocument;

public class YDMDocumentStruct {

    /**
     * Reading the field and calling isCanProceed give the same value.
     */
    public boolean canProceed = true;
    
    /**
     * Package-private and assigned only by the constructor in this class; no accessor returns it.
     */
    YFCDocument inDocument;

    /**
     * No default constructor exists, so each instance must be given a document, though null is
     * accepted.
     */
    public YDMDocumentStruct( YFCDocument inDoc ) {
        inDocument = inDoc;
    }

    private YFS_Shipment oShipment;

    private String strActivityGroupId;

    private String strEnterpriseCode;

    public YFS_Shipment getShipment() {
        return oShipment;
    }

    public void setShipment( YFS_Shipment shipment ) {
        oShipment = shipment;
    }

    /**
     * @return Returns the canProceed.
     */
    public boolean isCanProceed() {
        return canProceed;
    }

    /**
     * @param canProceed
     *            The canProceed to set.
     */
    public void setCanProceed( boolean canProceed ) {
        this.canProceed = canProceed;
    }

    public String getActivityGroupId() {
        return strActivityGroupId;
    }

    public void setActivityGroupId( String strActivityGroupId ) {
        this.strActivityGroupId = strActivityGroupId;
    }

    public String getEnterpriseCode() {
        return strEnterpriseCode;
    }

    public void setEnterpriseCode( String strEnterpriseCode ) {
        this.strEnterpriseCode = strEnterpriseCode;
    }
}
