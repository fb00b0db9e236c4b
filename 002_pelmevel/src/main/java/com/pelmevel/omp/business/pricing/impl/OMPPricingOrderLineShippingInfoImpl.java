/*
 * Supplies shipping info for one order line. It reuses the order-level lazy getters but reads the
 * carrier codes and the shipping charge from the line itself rather than from all lines and the
 * header.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public class OMPPricingOrderLineShippingInfoImpl extends
		OMPPricingOrderShippingInfoImpl {
	private YFS_Order_Line _oLine = null;
	
	private OMPPricingOrderLineShippingInfoImpl() {
		super(null);
	}
	
	public OMPPricingOrderLineShippingInfoImpl(YFS_Order_Line orderLine)
	{
		super(orderLine.getOrder());
		_oLine = orderLine;
	}

	@Override
	protected void loadCarrierServiceCode() 
	{
		String sSCAC = _oLine.getScacCode(); 
		// Null codes become empty strings, so the base getters see non-null values and load only
		// once.
		scac = (sSCAC != null) ? sSCAC : "";
		String sCSC = _oLine.getCarrierServiceCode();
		_sCarrierServiceCode = (sCSC != null) ? sCSC : "";		
	}
	
	@Override
	protected void loadShippingCharge() {

		for (YFS_Line_Charges oCharge : (List<YFS_Line_Charges>) (List) _oLine.getCharges((YFSContext) _oLine.getDBContext(), false)) 
		{
			// The first shipping charge wins: per-line adjustment plus per-unit adjustment times
			// the priceable quantity, for example 2 + 1.5 × 4 = 8. Unlike the header version, no
			// sign change is applied for discounts.
			if (oCharge.isShippingCharge()) {
				dShippingCharge = oCharge.getAdjustment_Per_Line() + (oCharge.getAdjustment_Per_Unit() * _oLine.getPriceableQty());
				return;
			}
		}
		// In case we don't have shipping charge for the line, set it to zero.
		dShippingCharge = 0.0d;
	}
	
	protected YFS_Order_Line getLine()
	{
		return _oLine;
	}
}
