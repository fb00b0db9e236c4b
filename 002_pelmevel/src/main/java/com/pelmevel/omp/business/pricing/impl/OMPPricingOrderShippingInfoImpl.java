/*
 * Derives order-level shipping details for pricing: carrier service code, carrier, shipping charge
 * and whether shipments should be minimized. Carrier values and the charge are computed on first
 * get and cached in package-visible fields, which subclasses fill by overriding the protected load
 * methods. One carrier load sets both the service code and the carrier. The order given to the
 * constructor is the only data source; the carrier load tolerates a null order, but
 * isMinimizeNumberOfShipments and loadShippingCharge assume it is set.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class OMPPricingOrderShippingInfoImpl implements YPMPricingShipInfo {
	private YFS_Order_Header _oOrder = null;

	private OMPPricingOrderShippingInfoImpl() {
		// suppress default constructor, ensure that an order is passed in
	}
	
	public OMPPricingOrderShippingInfoImpl(YFS_Order_Header orderHeader) {
		this._oOrder = orderHeader;
	}

	String _sCarrierServiceCode = null;
	
	public String getCarrier_Service_Code() {
		if (_sCarrierServiceCode == null) {
			loadCarrierServiceCode();
		}
		return _sCarrierServiceCode;
	}
	
	/**
	 * Looks for one carrier service and one carrier shared by all shippable product lines (item
	 * group PROD, delivery SHP), with a void line value replaced by the header's. The first
	 * non-void value is adopted, equal values keep it, and void values are skipped. A second,
	 * different value blanks the result for good. Example: services A, blank, A give A; services A
	 * then B give empty.
	 */
	protected void loadCarrierServiceCode() {
		String sCarrierService = null;
		String sCarrier = null;
		boolean bCarrierServiceShouldBeBlank = false;
		boolean bCarrierShouldBeBlank = false;
		Iterator i;
		
		if(getOrder() != null) {
			for(i = getOrder().getOrderLineList().iterator(); i.hasNext(); ) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				if(YFCCommon.equals(oLine.getItem_Group_Code(),"PROD") && YFCCommon.equals(oLine.getDelivery_Method(),"SHP")) {
					
					String sLineCarrierService = oLine.getCarrier_Service_Code();
					String sLineCarrier = oLine.getScac(); 
					
					// clean up carrier service and carrier here
					if( YFCCommon.isVoid(sLineCarrierService)) {
						sLineCarrierService = getOrder().getCarrier_Service_Code();
					}
					if( YFCCommon.isVoid(sLineCarrier)) {
						sLineCarrier = getOrder().getScac();
					}
					if( sLineCarrierService == null ) {
						sLineCarrierService = "";
					}
					if( sLineCarrier == null ) {
						sLineCarrier = "";
					}
					
					if( !bCarrierServiceShouldBeBlank) {
						if( (sCarrierService == null && !YFCObject.isVoid(sLineCarrierService)) || YFCCommon.equals(sCarrierService, sLineCarrierService)) {
							sCarrierService = sLineCarrierService;
						} else if(!(YFCObject.isVoid(sLineCarrierService))){
							sCarrierService = "";
							bCarrierServiceShouldBeBlank = true;
						}
					}
					
					if( !bCarrierShouldBeBlank) {
						if((sCarrier == null && !YFCObject.isVoid(sLineCarrier)) || YFCCommon.equals(sCarrier, sLineCarrier)) {
							sCarrier = sLineCarrier;
						} else if(!(YFCObject.isVoid(sLineCarrier))){
							sCarrier = "";
							bCarrierShouldBeBlank = true;
						}
					}
					
					
				}
			}
		}

		// Still null means no qualifying line gave a value, so the header code is used when it has
		// one. Otherwise the agreed value is used, or empty on a conflict, even when the header
		// has a code. The field always ends non-null, so this load runs only once.
		if ( sCarrierService == null && getOrder() != null && getOrder().getCarrier_Service_Code() != null ) {
			_sCarrierServiceCode = getOrder().getCarrier_Service_Code();
		} 
		else if(!(YFCCommon.isVoid(sCarrierService))){
			_sCarrierServiceCode = sCarrierService;
		}
		else {
			_sCarrierServiceCode = "";
		}

		if ( sCarrier == null && getOrder() != null && getOrder().getScac() != null) {
			scac = getOrder().getScac();
		} 
		else if(!(YFCCommon.isVoid(sCarrier))){
			scac = sCarrier;
		}
		else {
			scac = "";
		}
	}

	/**
	 * Takes the first non-void optimization type from the order, then from its allocation rule
	 * when a rule id is set, then from the customer's scheduling preferences, then from the
	 * allocation rule again. Only type "03" means minimize shipments.
	 */
	public boolean isMinimizeNumberOfShipments() {
		String sOptimizationType = getOrder().getOptimization_Type();
		if (YFCCommon.isVoid(sOptimizationType)) {
			if (!YFCCommon.isVoid(getOrder().getAllocation_Rule_Id())) {
				sOptimizationType = getOrder().getAllocationRule().getOptimization_Type();
			}
		}
		
		if (YFCCommon.isVoid(sOptimizationType)) {
			if (getOrder().getCustomer() != null && getOrder().getCustomer().getCustomerSchedulingPreferences() != null &&
				!YFCCommon.isVoid(getOrder().getCustomer().getCustomerSchedulingPreferences().getOptimization_Type())) {
				sOptimizationType = getOrder().getCustomer().getCustomerSchedulingPreferences().getOptimization_Type(); 
			}
			
		}
		
		if (YFCCommon.isVoid(sOptimizationType)) {
			if(getOrder().getAllocationRule() != null)
			sOptimizationType =getOrder().getAllocationRule().getOptimization_Type(); 
		}
		
		return YFCCommon.equals(sOptimizationType, "03") ? true : false;

	}
	
	Double dShippingCharge = null;

	public Double getShipping_Charge() {
		if (dShippingCharge == null)
			loadShippingCharge();
		
		return dShippingCharge;
	}

	/**
	 * The first header shipping charge wins and is negated when it is a discount, so a discount of
	 * 5 gives -5. With no shipping charge the result is 0.
	 */
	protected void loadShippingCharge() {
		for(Iterator i = getOrder().getCharges((YFSContext)(getOrder().getDBContext()),false).iterator(); i.hasNext(); ) {
			YFS_Header_Charges oCharge = (YFS_Header_Charges) i.next();
			if(oCharge.isShippingCharge()) {
				if(oCharge.isDiscount()) {
					dShippingCharge = new Double(-(oCharge.getCharge()));
				} else {
					dShippingCharge = new Double(oCharge.getCharge());
				} 
				return;
			}
		}
		
		//If we didn't find any ...
		dShippingCharge = new Double(0);
	}

	/**
	 * Filled together with the service code by loadCarrierServiceCode, so calling either getter
	 * loads both.
	 */
	String scac = null; 

	public String getCarrier() 
	{
		if(scac == null)
		{
			loadCarrierServiceCode();
		}
		return scac;
	}

	protected YFS_Order_Header getOrder() {
		return _oOrder;
	}
	
}
