/*
 * Holds a single payment type string for pricing and treats two payment types as equal when their
 * type strings match through YFCObject.equals.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.yfc.core.YFCObject;

public class OMPPricingPaymentTypeImpl implements YPMPaymentType {

    public OMPPricingPaymentTypeImpl() {
        super();
    }
    
    public OMPPricingPaymentTypeImpl(String pymtType) {
        this();
        setPaymentType(pymtType);
    }
    
    private String paymentType = null;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

	/**
	 * Accepts any YPMPaymentType, not only this class, and returns false for null or for any other
	 * type.
	 */
	public boolean equals(Object o) {
		if (o!=null && o instanceof YPMPaymentType) {
			YPMPaymentType other = (YPMPaymentType)o;
			return YFCObject.equals(getPaymentType(), other.getPaymentType());
		}
		return false;
	}
}
