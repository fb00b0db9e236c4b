package com.pelmevel.shared.ypm.priced;

import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

/**
 * Coupon line after validation; the String and boolean forms of validity are separate methods.
 */
public interface YPMPricedCouponLine extends YPMPricingCouponLine {
	/** Returns the status msg code 
	 */
	public String getCoupon_Status_Msg_Code();

	/** Returns the status msg code - attributes
	 */
	public Map<String, Object> getCoupon_Status_Attributes();

	/** Returns whether Coupon is valid or not
	 */
	public String getIsValid();

	/** Returns whether Coupon is applied or not
	 */
	public String getIsApplied();

	public boolean isValid();
	
	/**
	 * Fills this coupon line from the given XML element.
	 */
	public void readXML(YFCElement eleCouponLine);
}
