/*
 * Wraps another YDMPackConstraint, passing each getter through to it unchanged. It adds
 * isAppointmentRequired, which asks the inbound compliance implementation whether the buyer
 * organization requires an appointment.
 */
package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMInboundCompliance;
import com.pelmevel.shared.ydm.YDMPackConstraint;
import com.pelmevel.yfc.dblayer.YFCDBContext;

public class YDMPackConstraintProxy implements YDMPackConstraint {
    /**
     * Stored without a null check, so a null argument fails with NullPointerException on the first
     * delegated call.
     */
    private YDMPackConstraint _aConstaintObject = null;

    /**
     * Fetched from YDMFactory once per proxy, at construction.
     */
    private YDMInboundCompliance _buyerComplianceManager = YDMFactory.getInstance().getInboundComplianceImpl();

    public YDMPackConstraintProxy(YDMPackConstraint oPackConstraint) {
        _aConstaintObject = oPackConstraint;
    }

    @Override
    public String getBuyer_Organization_Code() {
        return _aConstaintObject.getBuyer_Organization_Code();
    }

    @Override
    public String getCarrier_Type() {
        return _aConstaintObject.getCarrier_Type();
    }

    @Override
    public String getShipnode_Key() {
        return _aConstaintObject.getShipnode_Key();
    }

    @Override
    public YFCDBContext getDBContext() {
        return _aConstaintObject.getDBContext();
    }

    @Override
    public String getShip_Mode() {
        return _aConstaintObject.getShip_Mode();
    }

    @Override
    public String getEnterprise_Code() {
        return _aConstaintObject.getEnterprise_Code();
    }

    /**
     * Checks if is appointment required.
     *
     * @return true, if is appointment required
     */
    public boolean isAppointmentRequired() {
        YDMInboundCompliance oInbCompliance = _buyerComplianceManager;
        // Casts the wrapped object's DB context to YFSContext, so a wrapped constraint with any
        // other context type fails here with ClassCastException.
        return oInbCompliance.isAppointmentRequired((YFSContext) getDBContext(), getBuyer_Organization_Code());
    }

}
