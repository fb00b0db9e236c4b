package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_INSTRUCTION_DETAIL entity: the columns come from YFS_Instruction_DetailBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Instruction_Detail extends com.pelmevel.shared.dbclasses.YFS_Instruction_DetailBase {

	/**
	 * Returns a new instruction with this one's values but without its own or its reference's key.
	 */
	public abstract YFS_Instruction_Detail copyObject();
	public abstract void getAuditXML(com.pelmevel.yfc.dom.YFCElement retVal, String sAuditType);
}
