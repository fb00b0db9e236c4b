/*
 * Supplies shipping info for a priced order. Carrier, carrier service code and the
 * minimize-shipments flag come straight from the pricing ship info. Each amount getter returns a
 * value stored by its setter or, while that value is null, reads the priced order's numeric value
 * under a fixed key. The adjustment list instead falls back to the order's rule state. The
 * protected fields and the static attribute map are shared with the order-line subclass, which
 * redirects these fallbacks to the line.
 */
package com.pelmevel.ypm.business.price.order.priced;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.ypm.business.price.item.priced.YPMAdjustmentImpl;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper class to listen to shipping XML on order and order line elements.
 * 
 * 
 */
public class YPMPricedShipInfoImpl extends YPMXMLAwareSupport implements
    YPMPricedShipInfo {

  /**
   * The order-line subclass passes null here and overrides every method that reads this field.
   */
  private YPMPricedOrderImpl pricedOrder = null;
  protected YPMPricingShipInfo pricingShipInfo = null;
  private YFSContext oCtx = null;

  public YPMPricedShipInfoImpl(final YFSContext oCtx,
      final YPMPricingShipInfo pricingShipInfo, final YPMPricedOrderImpl pricedOrder) {
    this.pricingShipInfo = pricingShipInfo;
    this.pricedOrder = pricedOrder;
    this.oCtx = oCtx;
  }

  public String getCarrier_Service_Code() {
    return this.pricingShipInfo.getCarrier_Service_Code();
  }

  /**
   * The map is protected and static, so this class and its subclasses register entries in one
   * shared map.
   */
  protected static Map<String, String> _attrMap = new HashMap<String, String>();

  @Override
  public Map<String, String> getRegisteredXMLAttributeMap() {
    return _attrMap;
  }

  protected Double adjustedShippingTotal = null;

  public Double getAdjusted_Shipping_Total() {
    // Null means "not set": a stored amount overrides the order's value, and setting null again
    // restores the fallback.
    if (adjustedShippingTotal == null) {
      return pricedOrder.getNumericValue("adjustedShippingTotal");
    }
    return adjustedShippingTotal;
  }

  public void setAdjusted_Shipping_Total(Double amount) {
    this.adjustedShippingTotal = amount;
  }

  protected List<YPMAdjustment> shippingAdjustmentList = null;

  public List<YPMAdjustment> getShippingAdjustmentList() {
    if (shippingAdjustmentList == null) {
      // The result is not cached. Each call queries the rule state again, and the method returns
      // null when neither a list nor a rule state exists.
      if (pricedOrder.getRuleState() != null) {
          return pricedOrder.getRuleState().getShippingAdjusmtentList(null, true, null);
      }
    }
    return shippingAdjustmentList;
  }

  public void setShippingAdjustmentList(List<YPMAdjustment> shippingAdjustmentList) {
    this.shippingAdjustmentList = shippingAdjustmentList;
  }

  protected Double shippingAdjustment = null;

  public Double getShipping_Adjustment() {
    if (shippingAdjustment == null) {
      return pricedOrder.getNumericValue("shippingAdjustment");
    }
    return shippingAdjustment;
  }

  public void setShipping_Adjustment(Double amount) {
    this.shippingAdjustment = amount;
  }

  protected Double shippingChargeAdjustment = null;

  public Double getShipping_Charge_Adjustment() {
    if (shippingChargeAdjustment == null) {
      return pricedOrder.getNumericValue("shippingChargeAdjustment");
    }
    return shippingChargeAdjustment;
  }

  public void setShipping_Charge_Adjustment(Double amount) {
    this.shippingChargeAdjustment = amount;
  }

  protected Double shippingSurcharge = null;

  public Double getShipping_Surcharge() {
    if (shippingSurcharge == null) {
      return pricedOrder.getNumericValue("shippingSurcharge");
    }
    return shippingSurcharge;
  }

  public void setShipping_Surcharge(Double amount) {
    this.shippingSurcharge = amount;
  }

  protected Double shippingCharge = null;

  static {
    _attrMap
        .put("CarrierServiceCode", "Carrier_Service_Code");
    _attrMap.put("Carrier", "Carrier");
    _attrMap.put("ShippingCharge", "Shipping_Charge");
    _attrMap.put("MinimizeNumberOfShipments",
        "IsMinimizeNumberOfShipments");
    _attrMap.put("AdjustedShippingTotal",
        "Adjusted_Shipping_Total");
    _attrMap
        .put("Adjustments", "ShippingAdjustmentList");
    _attrMap.put("ShippingSurcharge", "Shipping_Surcharge");
    _attrMap.put("ShippingAdjustment", "Shipping_Adjustment");
    _attrMap.put("ShippingChargeAdjustment",
        "Shipping_Charge_Adjustment");

  }

  public Double getShipping_Charge() {
    if (shippingCharge == null) {
      // The key is "ShippingCharge". Example: with nothing set and no order value under that key,
      // the pricing ship info's charge is returned.
      Double tempShippingCharge = pricedOrder.getNumericValue("ShippingCharge");
      if (tempShippingCharge == null) {
        tempShippingCharge = pricingShipInfo.getShipping_Charge();
      }
      return (tempShippingCharge);
    } else {
      return shippingCharge;
    }
  }

  public void setShipping_Charge(Double shippingCharge) {
    this.shippingCharge = shippingCharge;
  }

  /**
   * This is a get-prefixed alias that matches the "IsMinimizeNumberOfShipments" property
   * registered in the attribute map.
   */
  public boolean getIsMinimizeNumberOfShipments() {
    return isMinimizeNumberOfShipments();
  }

  public boolean isMinimizeNumberOfShipments() {
    return (this.pricingShipInfo.isMinimizeNumberOfShipments());
  }

  @Override
  protected Object getNewObjectForElementName(String sElementName) {
    if (equals(sElementName, "Adjustments")) {
      return new ArrayList<YPMAdjustment>();
    }
    if (equals(sElementName, "Adjustment")) {
      // New adjustments are bound to the order's priceable entity and use the default price
      // constant, with null passed as the third argument.
      return new YPMAdjustmentImpl(oCtx, pricedOrder.getPriceableEntity(), null,
          YPMConstants.YPM_DEFAULT_PRICE);
    }
    return null;
  }

  public String getCarrier() {
    return this.pricingShipInfo.getCarrier();
  }

}
