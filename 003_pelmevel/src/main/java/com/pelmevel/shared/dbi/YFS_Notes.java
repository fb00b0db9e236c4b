package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_NOTES entity: the columns come from YFS_NotesBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Notes extends com.pelmevel.shared.dbclasses.YFS_NotesBase {

	public abstract void getAuditXML(com.pelmevel.yfc.dom.YFCElement retVal, String sAuditType);
	/**
	 * The second overload also takes bAuditAll; the implementation decides what that adds.
	 */
	public abstract void getAuditXML(com.pelmevel.yfc.dom.YFCElement retVal, String sAuditType, boolean bAuditAll);
}
