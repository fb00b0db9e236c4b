package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_ENTITY_CHANGE entity: the columns come from YFS_Entity_ChangeBase, the
 * members below are implemented by YFS_Entity_ChangeImpl.
 */
public abstract class YFS_Entity_Change extends com.pelmevel.shared.dbclasses.YFS_Entity_ChangeBase {

	public abstract com.pelmevel.yfc.dblayer.YFCEntity getActualEntity();
	public abstract void printDebugInfo();
	/**
	 * Returns nothing, so a failed check can only surface as an exception or a side effect.
	 */
	public abstract void validateLocking();
}
