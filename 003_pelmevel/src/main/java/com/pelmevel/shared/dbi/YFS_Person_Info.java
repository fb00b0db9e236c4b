package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_PERSON_INFO entity: the columns come from YFS_Person_InfoBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Person_Info extends com.pelmevel.shared.dbclasses.YFS_Person_InfoBase {

	public abstract YFS_Person_Info copyObject();
	public abstract String getIsCommercialAddress();
	public abstract java.util.Map<String, String> getPersonInfoMap();
	/**
	 * The key is not counted, so a keyed record with no other values is blank.
	 */
	public abstract boolean isBlank();
	public abstract void setResolvedPool(Object oPool);
}
