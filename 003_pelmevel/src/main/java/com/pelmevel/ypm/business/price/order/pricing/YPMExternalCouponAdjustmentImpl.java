/*
 * Carries an external coupon's ID, adjustment amount and reference list, filled from the CouponID,
 * Adjustment and References XML attributes through the shared static map.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
    public class YPMExternalCouponAdjustmentImpl extends YPMXMLAwareSupport implements YPMExternalCouponAdjustment {
         
 	private static Map<String, String> _attrMap;
    
     public Map<String,String> getRegisteredXMLAttributeMap() {
 		return _attrMap;
 	}
     
     /**
      * Returns a new coupon line reference object for a Reference element name, and null for any
      * other name.
      */
     public Object getNewObjectForElementName(String sElementName) 
     {
     	if( "Reference".equals( sElementName ) )
     	{
     		return new YPMPricingCouponLineReferenceImpl();	
     	}
     	else
     	{
     		return null;
     	}
     	
     }
     
  	private String couponId = null;
  	public String getCoupon_Id() {
  		return couponId;
  	}
  	public void setCoupon_Id(String couponId) {
  		this.couponId = couponId;
  	}
  	
  	private Double adjustment = null;
  	public Double getAdjustment() {
  		return adjustment;
  	}
  	public void setAdjustment(Double adjustment) {
  		this.adjustment = adjustment;
  	}
  	    
  	/**
  	 * Stays null until setReferenceList is called.
  	 */
  	private List referenceList = null;
    static
    {
    	_attrMap = new HashMap();
    	_attrMap.put("CouponID", "Coupon_Id");
    	_attrMap.put("Adjustment", "Adjustment");
    	// References maps to the ReferenceList accessor pair, which holds a raw List.
    	_attrMap.put("References", "ReferenceList");
    }
 	
 	public void setReferenceList(List referenceList) {
 		this.referenceList = referenceList;
 	}

 	public List getReferenceList() {
 		return referenceList;
 	}

	/**
	 * Both charge getters return null, whatever values were read.
	 */
	public String getCharge_Category() {
		return null;
	}

	public String getCharge_Name() {
		return null;
	}
     
}
