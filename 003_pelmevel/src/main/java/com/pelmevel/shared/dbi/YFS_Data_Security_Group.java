package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_DATA_SECURITY_GROUP entity: the columns come from YFS_Data_Security_GroupBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Data_Security_Group extends com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupBase {

	/**
	 * For a team in YFS_Data_Security_GroupImpl exactly one of these three holds: restricted, from
	 * parent, or normal.
	 */
	public abstract boolean isEnterpriseAccessFromParent();
	public abstract boolean isEnterpriseAccessNormal();
	public abstract boolean isEnterpriseAccessRestricted();
}
