package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_ResourceBase.
 */
public abstract class YFS_Resource extends com.pelmevel.shared.dbclasses.YFS_ResourceBase {
}
