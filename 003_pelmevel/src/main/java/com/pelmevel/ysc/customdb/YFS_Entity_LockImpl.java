package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Entity_Lock;

/**
 * An entity lock row (YFS_ENTITY_LOCK); all it does comes from YFS_Entity_LockBase.
 */
public class YFS_Entity_LockImpl extends YFS_Entity_Lock {
}
