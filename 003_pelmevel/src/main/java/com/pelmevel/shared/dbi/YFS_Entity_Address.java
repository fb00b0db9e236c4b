package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_ENTITY_ADDRESS entity: the columns come from YFS_Entity_AddressBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Entity_Address extends com.pelmevel.shared.dbclasses.YFS_Entity_AddressBase {

	/**
	 * The copy must belong to no entity, so the implementation clears both of its keys.
	 */
	public abstract YFS_Entity_Address copyObject();
	public abstract void getAuditXML(com.pelmevel.shared.ycp.YFSContext oEnv, com.pelmevel.yfc.dom.YFCElement retVal, String sAuditType);
}
