package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Error_CodeBase.
 */
public abstract class YFS_Error_Code extends com.pelmevel.shared.dbclasses.YFS_Error_CodeBase {
}
