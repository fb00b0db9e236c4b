package com.pelmevel.yic.business.pricing;

import com.pelmevel.shared.yic.pricing.YICPricingItemLine;

/**
 * One line to price: the item, its unit of measure, the quantity and the line's path in the
 * configuration.
 */
public class YICPriceItemLineImpl implements YICPricingItemLine {

    /**
     * Every field starts null, and no setter checks its input.
     */
    private String _sItem_Id = null;
    private String _sUom = null;
    /**
     * Boxed, so an unset quantity is null rather than 0. Unboxing it before setQuantity throws
     * NullPointerException.
     */
    private Double _dQuantity = null;
    private String _sLine_Id = null;

    public String getItem_Id() {
      return _sItem_Id;
    }

    public void setItem_Id(String itemId) {
      _sItem_Id = itemId;
    }

    public String getUom() {
      return _sUom;
    }

    public void setUom(String uom) {
      _sUom = uom;
    }

    public Double getQuantity() {
      return _dQuantity;
    }

    public void setQuantity(Double quantity) {
      _dQuantity = quantity;
    }

    public String getLine_Id() {
      return _sLine_Id;
    }

    public void setLine_Id(String lineId) {
      _sLine_Id = lineId;
    }
}
