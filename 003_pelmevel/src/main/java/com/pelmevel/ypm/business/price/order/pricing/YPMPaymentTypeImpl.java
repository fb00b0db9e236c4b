/*
 * Holds a single payment type string, read from the PaymentType attribute through the shared
 * static map.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of YPMPaymentType
 */

@SuppressWarnings("unchecked")
public class YPMPaymentTypeImpl extends YPMXMLAwareSupport
        implements YPMPaymentType {

	// Attribute Map prepared statically
	private static Map<String, String> _attrMap;
		static {
		_attrMap = new HashMap();
		// The XML attribute and the accessor share the name PaymentType.
		_attrMap.put("PaymentType", "PaymentType");
	}

public Map<String,String> getRegisteredXMLAttributeMap() {
	return _attrMap;
	}
	
	private String paymentType = null;

	public String getPaymentType(){
		return paymentType;
	}

	public void setPaymentType(String paymentType){
		this.paymentType = paymentType;
	}

	/**
	 * Adds nothing to the inherited read; all of the work happens in the base class.
	 */
	public void readXML(YFCElement el) {
		super.readXML(el);
	}
}
