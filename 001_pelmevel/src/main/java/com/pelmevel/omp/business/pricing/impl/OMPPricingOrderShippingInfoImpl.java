package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * Implementation of YPMPricingShipInfo based on YFS_Order_Header.
 *
 * 1. Shipping charge is a Double containing the charge to the customer 
 * for shipping of the order, taken from the header charges.
 * 
 * 2. The carrier service is the single carrier service used by the 
 * shipped product lines of the order, or the header's carrier service.
 * 
 * 3. Never returns null.
 * 
 */

public class OMPPricingOrderShippingInfoImpl implements YPMPricingShipInfo {
    /**
     * The private no-argument constructor keeps every instance bound to an order, since all
     * getters dereference _oOrder.
     */
    private OMPPricingOrderShippingInfoImpl() { }
    public OMPPricingOrderShippingInfoImpl(YFS_Order_Header oOrder) {
	_oOrder = oOrder;
    }
    private YFS_Order_Header _oOrder = null;
    
    // *************************************************************
    // PRICING INTERFACE
    // *************************************************************

    /**
     * This returns the carrier_service to be used for this shipping.
     * The value is computed once and cached.
     *
     * Possible return values:
     *
     * (1)  the carrier service shared by all shipped product lines
     * (2)  order.carrier_service_code if no such line exists
     * (3)  "" if lines conflict or nothing is set
     * 
     */
    String _sCarrierServiceCode = null; 
    public String getCarrier_Service_Code() { 
	// A cached empty string is not null, so a conflict or missing value is computed once and never
	// reloaded.
	if (_sCarrierServiceCode == null) {
	    loadCarrierServiceCode();
	}
	return _sCarrierServiceCode;
    }
    /**
     * Look through the order lines to determine what carrier service 
     * is used for all of the lines. 
     * 
     * Algorithm:
     * 1.  While processing lines, keep overall carrier_service, but set to ""
     * if any 2 conflict. Prefer the line carrier, which can be 
     * overridden to the header.
     * 2.  (end of loop) If none set, use the header.
     *
     */
    protected void loadCarrierServiceCode() {
	// Null means no qualifying line seen yet; an empty string means a conflict or a blank carrier,
	// which is why the two are kept apart.
	String sCarrierService = null;
	String sCarrier = null;
	Iterator i = _oOrder.getOrderLineList().iterator();
	while (i.hasNext()) {
	    YFS_Order_Line oLine = (YFS_Order_Line)i.next();

	    // Only product lines that are shipped are considered.
	    if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
		continue;
	    }
	    if (!YFCCommon.equals(oLine.getDelivery_Method(), "SHP")) {
		continue;
	    }

	    // The carrier (scac) follows the same rules as the carrier service below.
	    String sLineScac = oLine.getScac();
	    if ( YFCCommon.isVoid( sLineScac) ) {
	        sLineScac = _oOrder.getScac();
	    }
	    if (sLineScac == null) {
		sLineScac = "";
	    }
	    if (sCarrier == null || YFCCommon.equals(sCarrier, sLineScac)) {
		sCarrier = sLineScac;
	    }
	    else {
		sCarrier = "";
	    }

	    String sLineCarrier = oLine.getCarrier_Service_Code();
	    // A blank line carrier falls back to the header, so a line with no carrier matches lines
	    // that carry the header's value.
	    if ( YFCCommon.isVoid( sLineCarrier) ) {
	        sLineCarrier = _oOrder.getCarrier_Service_Code();
	    }
	    // A null is turned into "" so a line with no carrier on line or header still conflicts
	    // with lines that have one.
	    if (sLineCarrier == null) {
		sLineCarrier = "";
	    }
	    if (sCarrierService != null) {
		if (!YFCCommon.equals(sCarrierService, sLineCarrier)) {
		    // Once two lines disagree the result is fixed at "", since "" matches no later
		    // carrier but "" itself; the loop goes on for the carrier.
		    sCarrierService = "";
		    continue;
		}
	    }
	    sCarrierService = sLineCarrier;
	}
	// No shipped product line was found, for example an order with only delivery lines, so the
	// header value is used as is.
	if (sCarrierService == null) {
	    if (_oOrder.getCarrier_Service_Code() != null) {
		_sCarrierServiceCode = _oOrder.getCarrier_Service_Code();
	    }
	    else {
		// The carrier service is missing from all lines and header.
		_sCarrierServiceCode = ""; 
	    }
	}
	else if (!YFCCommon.isVoid(sCarrierService)) {
	    _sCarrierServiceCode = sCarrierService;
	}
	else {
	    _sCarrierServiceCode = "";
	}
	if (sCarrier == null) {
	    scac = (_oOrder.getScac() != null) ? _oOrder.getScac() : "";
	}
	else {
	    scac = sCarrier;
	}
    }

    /**
     * determines what optimization strategy would be used to ship this order
     * @return Returns true if the optimization type for this order
     *	specifies 03.
     */
    public boolean isMinimizeNumberOfShipments() {
	String sOptimizationType = _oOrder.getOptimization_Type();
	// Lookup order is the order's own value, then the allocation rule by id, then the customer's
	// scheduling preferences, then the allocation rule object again; the first non-void value
	// wins.
	if (YFCCommon.isVoid(sOptimizationType)) {
	    // Get it from allocation rule
	    if (!YFCCommon.isVoid(_oOrder.getAllocation_Rule_Id())) {
		sOptimizationType = _oOrder.getAllocationRule().getOptimization_Type();
	    }
	}

	if (YFCCommon.isVoid(sOptimizationType)) {
	    // Get it from customer Scheduling Preferences
	    if (_oOrder.getCustomer() != null) {
		 if (_oOrder.getCustomer().getCustomerSchedulingPreferences() != null) {
		     if (!YFCCommon.isVoid(_oOrder.getCustomer().getCustomerSchedulingPreferences().
				getOptimization_Type())) {
		         sOptimizationType = _oOrder.getCustomer().
			                        getCustomerSchedulingPreferences().getOptimization_Type();
		     }
		 }
	    }
	}

	if (YFCCommon.isVoid(sOptimizationType)) {
	    // Get it from allocation rule
	    if (_oOrder.getAllocationRule() != null) {
		 sOptimizationType = _oOrder.getAllocationRule().getOptimization_Type();
	    }
	}
		
	// Any other value, or none found, gives false.
	return YFCCommon.equals(sOptimizationType, "03");
    }

    /**
     * Returns the shipping charge to the customer for this order. 
     * It can be a charge or a credit (negative). If none, return a zero.
     */
    Double dShippingCharge = null;
    public Double getShipping_Charge() { 
	// The charge is loaded once; later changes to the order's charges are not seen.
	if (dShippingCharge == null) {

	    loadShippingCharge();

	}
	return dShippingCharge;
    }
    protected void loadShippingCharge() {
	 // Only the first shipping charge counts; any later shipping charges are ignored.
	 Iterator i = _oOrder.getCharges(
	            (YFSContext)_oOrder.getDBContext(), 
		    false).iterator();
	 while (i.hasNext()) {
	     YFS_Header_Charges oCharge = (YFS_Header_Charges)i.next();
	     if (oCharge.isShippingCharge()) {
	         if (oCharge.isDiscount()) {
		     // A discount is returned as a negative value, e.g. a 5.0 discount gives -5.0.
		     dShippingCharge = new Double(-(oCharge.getCharge()));
		 }
		 else {
		     dShippingCharge = new Double(oCharge.getCharge());
		 }
		 return;
	     }
	 }
	 // With no shipping charge the result is 0.0, so this getter never returns null.
	 dShippingCharge = new Double(0.0);
    }


	public String getCarrier() 
	{
		// Loading also sets the carrier service code.
		if(scac == null)
		{
			loadCarrierServiceCode();
		}
		return scac;
	}

	String scac = null;
}
