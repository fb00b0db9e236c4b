/*
 * Abstract receiving-discrepancy record that sets its reason flags and looks up the related order
 * header and shipment through a YFSContext.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Receiving_Discrepancy extends com.pelmevel.shared.dbclasses.YFS_Receiving_DiscrepancyBase
{
	public abstract void setDiscrReasonFlags();
	/**
	 * The order header is found from the chained-from key or order number, together with the
	 * enterprise and buyer organization.
	 */
	public abstract com.pelmevel.shared.dbi.YFS_Order_Header getOrderHeader(com.pelmevel.shared.ycp.YFSContext ctx, String chainedFromOrderHeaderKey, String chainedFromOrderNo, String enterprise, String buyerOrganization);
	/**
	 * The shipment is found by shipment number, receiving node and enterprise key.
	 */
	public abstract com.pelmevel.shared.dbi.YFS_Shipment getShipment(com.pelmevel.shared.ycp.YFSContext ctx, String shipmentNo, String receivingNode, String enterpriseKey);
}
