package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.pricing.simple.OMPSimpleOrderLineShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;

/**
 * <code>OMPSimpleOrderLineShipInfoImpl</code> is OMP-internal implementation of 
 * the shipping-related information required in the order line level of a Pricing Recalculate Request.
 */
public class OMPSimpleOrderLineShipInfoImpl implements OMPSimpleOrderLineShipInfo {
    /**
     * Constructor is private. Default instances not allowed.
     */
    @SuppressWarnings("unused")
	private OMPSimpleOrderLineShipInfoImpl(){}

    /**
     * Initial Constructor.
     * 
     * This constructor is for creating an instance 
     * based on the data in the given pricing ship info.
     * 
     * @param lineShipInfo - The ship info from which to use data for this instance.
     */
    public OMPSimpleOrderLineShipInfoImpl(YPMPricingShipInfo lineShipInfo){
        // The four values are read once, here; after this only refreshFromHeader changes carrier
        // and carrierServiceCode, while shippingCharge and minimizeNumShipments keep their
        // constructor values.
        carrierServiceCode = lineShipInfo.getCarrier_Service_Code();
        carrier = lineShipInfo.getCarrier();
        shippingCharge= lineShipInfo.getShipping_Charge();
        minimizeNumShipments=lineShipInfo.isMinimizeNumberOfShipments();
    }

    String carrierServiceCode = null;
    @Override
    public String getCarrier_Service_Code() {
        return carrierServiceCode;
    }

    String carrier = null;
    @Override
    public String getCarrier() {
        return carrier;
    }

    Double shippingCharge = null;
    @Override
    public Double getShipping_Charge() {
        return shippingCharge;
    }
    
    boolean minimizeNumShipments = false;
    @Override
    public boolean isMinimizeNumberOfShipments() {
        return minimizeNumShipments;
    }

    @Override
    public void refreshFromHeader(YFS_Order_Line orderLine) {
        String sSCAC = orderLine.getScacCode();
        // A null SCAC code on the line becomes an empty string, so after a refresh getCarrier
        // never returns null even if the constructor stored null.
        carrier = null!=sSCAC ? sSCAC : "";
        String sCSC = orderLine.getCarrierServiceCode();
        // Same rule as the carrier: a null carrier service code is stored as an empty string, not
        // null.
        carrierServiceCode = null!=sCSC ? sCSC : "";
    }
}
