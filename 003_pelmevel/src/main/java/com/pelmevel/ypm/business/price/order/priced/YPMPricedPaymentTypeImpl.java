/*
 * Holds a single payment type string and registers the PaymentType XML attribute against the
 * property of the same name for the YPMXMLAwareSupport base. The copy constructor takes only the
 * payment type from any YPMPaymentType.
 */
package com.pelmevel.ypm.business.price.order.priced;

import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment type wrapper class
 * 
 * 
 */

public class YPMPricedPaymentTypeImpl extends YPMXMLAwareSupport implements
    YPMPaymentType {
  private static Map<String, String> _attrMap = new HashMap<String, String>();

  public YPMPricedPaymentTypeImpl() {

  }

  /**
   * Constructor that takes a payment as an argument
   * 
   * @param payment
   */
  public YPMPricedPaymentTypeImpl(final YPMPaymentType payment) {
    // Only the payment type string is copied, so the new wrapper keeps no reference to the payment
    // it was built from.
    this.setPaymentType(payment.getPaymentType());
  }

  @Override
  protected Map<String, String> getRegisteredXMLAttributeMap() {
    return _attrMap;
  }

  /**
   * The static block that follows runs after the _attrMap initializer above it, so the map already
   * exists when the entry is added.
   */
  private String paymentType = null;
  static {
    // top level attributes
    _attrMap.put("PaymentType", "PaymentType");
  }

  public void setPaymentType(String type) {
    this.paymentType = type;
  }

  @Override
  public String getPaymentType() {
    return this.paymentType;
  }
}
