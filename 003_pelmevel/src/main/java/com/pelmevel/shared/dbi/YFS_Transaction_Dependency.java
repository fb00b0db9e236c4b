package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Transaction_DependencyBase.
 */
public abstract class YFS_Transaction_Dependency extends com.pelmevel.shared.dbclasses.YFS_Transaction_DependencyBase {
}
