package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_INBOX entity: the columns come from YFS_InboxBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Inbox extends com.pelmevel.shared.dbclasses.YFS_InboxBase {

	/**
	 * The element is created in doc, so callers can append it there; template is passed along to
	 * shape it.
	 */
	public abstract com.pelmevel.yfc.dom.YFCElement getBillToCustomerXML(com.pelmevel.shared.ycp.YFSContext ctx, com.pelmevel.yfc.dom.YFCDocument doc, com.pelmevel.yfc.dom.YFCElement template);
}
