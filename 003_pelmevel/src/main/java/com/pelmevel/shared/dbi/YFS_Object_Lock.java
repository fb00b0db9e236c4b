package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_OBJECT_LOCK entity: the columns come from YFS_Object_LockBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Object_Lock extends com.pelmevel.shared.dbclasses.YFS_Object_LockBase {

}
