/*
 * Priced shipping information. It adds the charge adjustment, surcharge, shipping adjustment,
 * adjusted total and shipping adjustment list to the shipping input fields.
 */
package com.pelmevel.shared.ypm.priced;

import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;

import java.util.List;

public interface YPMPricedShipInfo extends YPMPricingShipInfo {
	
	    public Double getShipping_Charge_Adjustment();
	
	    public Double getShipping_Surcharge();
	    
	    public Double getShipping_Adjustment();
	    
	    public Double getAdjusted_Shipping_Total();
	    
	    public List<YPMAdjustment> getShippingAdjustmentList();
    
}
