package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_ORDER_LINE_EXTENSION entity: the columns come from YFS_Order_Line_ExtensionBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Order_Line_Extension extends com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionBase {

	public abstract com.pelmevel.yfc.dom.YFCElement getAuditXML(com.pelmevel.yfc.dom.YFCDocument arg0, String arg1, String arg2, boolean arg3);
	public abstract boolean hasAttributeSinceCheckPoint(String arg0);
}
