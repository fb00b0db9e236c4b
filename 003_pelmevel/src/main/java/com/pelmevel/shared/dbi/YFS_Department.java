package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_DepartmentBase.
 */
public abstract class YFS_Department extends com.pelmevel.shared.dbclasses.YFS_DepartmentBase {
}
