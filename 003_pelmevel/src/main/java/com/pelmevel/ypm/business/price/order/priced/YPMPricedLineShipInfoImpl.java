/*
 * Supplies shipping info for an order line rather than an order. Each amount getter returns a
 * value set on this object or, if none is set, the priced order line's numeric value under a fixed
 * key. The parent is built with a null priced order, and every parent method that reads the priced
 * order is overridden here to use the line. Attribute registrations go into the parent's static
 * map.
 */
package com.pelmevel.ypm.business.price.order.priced;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;

import java.util.List;

/**
 * Wrapper class to listen to shipping XML on order line elements. It fetches its information from
 * the priced order line
 * 
 */
public class YPMPricedLineShipInfoImpl extends YPMPricedShipInfoImpl {

  private YPMPricedOrderLineImpl pricedOrderLine = null;

  public YPMPricedLineShipInfoImpl(final YFSContext oCtx,
      final YPMPricingShipInfo pricingShipInfo, final YPMPricedOrderLineImpl orderLine) {
    // A null priced order is passed up, so any inherited method that touched it would fail. That
    // is why every such getter is overridden below.
    super(oCtx, pricingShipInfo, null);
    this.pricedOrderLine = orderLine;
  }

  @Override
  public Double getAdjusted_Shipping_Total() {
    if (adjustedShippingTotal == null) {
      // The line is asked for the key "adjustedShippingTotal", matching the key the parent uses
      // with the order.
      return pricedOrderLine.getNumericValue("adjustedShippingTotal");
    }
    return adjustedShippingTotal;
  }

  @Override
  public List<YPMAdjustment> getShippingAdjustmentList() {
    if (shippingAdjustmentList == null) {
      // Unlike the parent, the fallback list comes straight from the line and does not depend on a
      // rule state.
      return pricedOrderLine.getShippingAdjustmentList();
    }
    return shippingAdjustmentList;
  }

  @Override
  public Double getShipping_Adjustment() {
    if (shippingAdjustment == null) {
      return pricedOrderLine.getNumericValue("shippingAdjustment");
    }
    return shippingAdjustment;
  }


  @Override
  public Double getShipping_Charge_Adjustment() {
    if (shippingChargeAdjustment == null) {
      return pricedOrderLine.getNumericValue("shippingChargeAdjustment");
    }
    return shippingChargeAdjustment;
  }

  @Override
  public Double getShipping_Surcharge() {
    if (shippingSurcharge == null) {
      return pricedOrderLine.getNumericValue("shippingSurcharge");
    }
    return shippingSurcharge;
  }


  @Override
  public Double getShipping_Charge() {
    if (shippingCharge == null) {
      // The key here is capitalized "ShippingCharge", unlike the other keys. If the line has no
      // value, the pricing ship info's charge is used, so the result is null only when both are
      // missing.
      Double tempShippingCharge = pricedOrderLine.getNumericValue("ShippingCharge");
      if (tempShippingCharge == null) {
        tempShippingCharge = pricingShipInfo.getShipping_Charge();
      }
      return tempShippingCharge;
    }
    return shippingCharge;
  }

  static {
    // _attrMap is the parent's protected static map, so these puts write into the same shared map.
    // Every entry repeats one the parent already registers, which leaves the mapping unchanged.
    _attrMap.put("CarrierServiceCode", "Carrier_Service_Code");
    _attrMap.put("Carrier", "Carrier");
    _attrMap.put("ShippingCharge", "Shipping_Charge");
    _attrMap.put("MinimizeNumberOfShipments",
        "IsMinimizeNumberOfShipments");
    _attrMap.put("AdjustedShippingTotal", "Adjusted_Shipping_Total");
    _attrMap.put("Adjustments", "ShippingAdjustmentList");
    _attrMap.put("ShippingSurcharge", "Shipping_Surcharge");
    _attrMap.put("ShippingAdjustment", "Shipping_Adjustment");
    _attrMap.put("ShippingChargeAdjustment",
        "Shipping_Charge_Adjustment");

  }

  @Override
  protected Object getNewObjectForElementName(String sElementName) {
    // Adjustment lists and entries are created by the order line, so they are tied to the line.
    // Any other element name yields null.
    if (equals(sElementName, "Adjustments")
        || equals(sElementName, "Adjustment")) {
      return pricedOrderLine.getNewObjectForElementName(sElementName);
    }
    return null;
  }

}
