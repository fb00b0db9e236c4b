package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Node_TypeBase.
 */
public abstract class YFS_Node_Type extends com.pelmevel.shared.dbclasses.YFS_Node_TypeBase {
}
