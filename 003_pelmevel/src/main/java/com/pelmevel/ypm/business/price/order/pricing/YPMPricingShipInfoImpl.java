/*
 * Holds the shipping details of a pricing order line: carrier, carrier service code, shipping
 * charge and whether to minimize the number of shipments. Its static _attrMap, returned by
 * getRegisteredXMLAttributeMap, ties each XML attribute to the get/set name of the member.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Map;

public class YPMPricingShipInfoImpl extends YPMXMLAwareSupport implements YPMPricingShipInfo {


	private static Map<String, String> _attrMap = new HashMap<String, String>();

	/*
	 * Maps XML attribute names to member names
	 */
	@Override
	public Map<String, String> getRegisteredXMLAttributeMap() {
		return _attrMap;
	}
	
	/* Carrier_Service_Code */
	private String carrierServiceCode = null;
	@Override
	public String getCarrier_Service_Code() {
		return carrierServiceCode;
	}

	public void setCarrier_Service_Code(String carrierServiceCode) {
		this.carrierServiceCode = carrierServiceCode;
	}

	/* Carrier */
	private String carrier = null;
	@Override
	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	
	/* Shipping_Charge */
	private Double shippingCharge = null;
	@Override
	public Double getShipping_Charge() {
		return shippingCharge;
	}

	public void setShipping_Charge(Double shippingCharge) {
		this.shippingCharge = shippingCharge;
	}
	
	/**
	 * Defaults to true; isMinimizeNumberOfShipments and getIsMinimizeNumberOfShipments both read
	 * it.
	 */
	private boolean minimizeShipment = true;
	
	static {
		// Runs at class load after _attrMap is created above; unlike the order line's map, this
		// HashMap keeps no insertion order.
		_attrMap.put("CarrierServiceCode", "Carrier_Service_Code");
		_attrMap.put("Carrier", "Carrier");
		_attrMap.put("ShippingCharge", "Shipping_Charge");
		// Maps to IsMinimizeNumberOfShipments, which matches the getIs/setIs pair rather than the
		// isMinimize form.
		_attrMap.put("MinimizeNumberOfShipments", "IsMinimizeNumberOfShipments");
	}

	@Override
	public boolean isMinimizeNumberOfShipments() {
		return minimizeShipment;
	}
	
	public boolean getIsMinimizeNumberOfShipments() {
		return minimizeShipment;
	}

	
	public void setIsMinimizeNumberOfShipments(boolean shipmentFlag) {
		this.minimizeShipment = shipmentFlag;
	}
}
