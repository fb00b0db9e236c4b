package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_ORDER_LINE_OPTION entity: the columns come from YFS_Order_Line_OptionBase, the
 * members below are implemented by YFS_Order_Line_OptionImpl.
 */
public abstract class YFS_Order_Line_Option extends com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionBase {

	public abstract void getAuditXML(com.pelmevel.yfc.dom.YFCElement retVal, java.lang.String sAuditType);
	/**
	 * bRefresh is passed to the implementation, which decides whether to re-read the item.
	 */
	public abstract com.pelmevel.shared.dbi.YFS_Item getItemOptionDetails(boolean bRefresh);
	/**
	 * Item_Id and Uom are declared abstract here, so the implementation decides where each value
	 * comes from.
	 */
	public abstract java.lang.String getItem_Id();
	public abstract com.pelmevel.shared.omp.pricing.OMPPricingOrderLine getPricingOrderLine();
	public abstract java.lang.String getUom();
	public abstract boolean isPreventedField(java.lang.String sXMLAttrName);
}
