package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_COMMON_CODE entity: the columns come from YFS_Common_CodeBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Common_Code extends com.pelmevel.shared.dbclasses.YFS_Common_CodeBase {

	/**
	 * Looks an attribute up by name; YFS_Common_CodeImpl returns null when none matches.
	 */
	public abstract YFS_Common_Code_Attribute getCommonCodeAttribute(String sName);
}
