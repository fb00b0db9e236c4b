/*
 * Supplies shipping values for one order line by filling the inherited carrier and charge fields
 * from the line rather than the order, while the parent is still built from the line's order.
 * Missing carrier and service codes become empty strings.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public	class	OMPPricingOrderLineShippingInfoImpl	extends	OMPPricingOrderShippingInfoImpl{
	private	YFS_Order_Line _oLine = null;
	
	private OMPPricingOrderLineShippingInfoImpl()
	{
		super(null);
	}
	public	OMPPricingOrderLineShippingInfoImpl(YFS_Order_Line orderLine){
		super(orderLine.getOrder());
		_oLine = orderLine;
	}
	protected void loadCarrierServiceCode()
	{
		scac             = (_oLine.getScac() != null)? _oLine.getScac() : "";
		String sCSC = _oLine.getCarrierServiceCode();
		_sCarrierServiceCode  = (sCSC != null)? sCSC : "";
	}
	
	/**
	 * For a charge of 5 per line and 1.5 per unit on 4 priceable units the result is 5 + 1.5 × 4 =
	 * 11; later shipping charges are ignored, and a line with none gets 0.
	 */
	protected void loadShippingCharge()
	{
		// the first shipping charge of the line gives the shipping charge
		for(YFS_Line_Charges oCharge :(List<YFS_Line_Charges>) (List) _oLine.getCharges((YFSContext)_oLine.getDBContext(),false)){
			if(oCharge.isShippingCharge())
			{
				dShippingCharge = oCharge.getAdjustment_Per_Line()
						+ (oCharge.getAdjustment_Per_Unit() * _oLine.getPriceableQty());
				return;
			}
		}
		dShippingCharge = 0D;

	}
	protected	YFS_Order_Line getLine()
	{
		return _oLine;
	}
}
