package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Process_TypeBase.
 */
public abstract class YFS_Process_Type extends com.pelmevel.shared.dbclasses.YFS_Process_TypeBase {
}
