/*
 * Declares three abstract operations on YFS_Order_ValidationBase covering an order's seller,
 * buyer, customer and vendor values. One works on an order header and two on order XML elements.
 * Only getSellerAndBuyerForOrder returns a value, a raw List.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_ValidationBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public abstract class YFS_Order_Validation extends YFS_Order_ValidationBase {
	
	public abstract void validateAndDefaultSellerBuyerCustomerVendorValuesForOrder(YFSContext ctx,
			YFS_Order_Header orderHdr);
	
	public abstract List getSellerAndBuyerForOrder(YFSContext ctx,
			YFCElement orderElem,
			YFS_Organization sellerOrg, boolean bFetchCache);	
	
	public abstract void defaultSellerBuyerCustomerVendorValuesForOrder(
			YFSContext ctx, YFCElement createOrderElem);	
	
}
