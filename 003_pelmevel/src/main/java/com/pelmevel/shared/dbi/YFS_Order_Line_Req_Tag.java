package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_ORDER_LINE_REQ_TAG entity: the columns come from YFS_Order_Line_Req_TagBase, the
 * members below are implemented by YFS_Order_Line_Req_TagImpl.
 */
public abstract class YFS_Order_Line_Req_Tag extends com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagBase {

	/**
	 * Returns nothing, so any audit detail can only be appended to retVal.
	 */
	public abstract void getAuditXML(com.pelmevel.yfc.dom.YFCElement retVal, java.lang.String sAuditType);
}
