package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_ActionBase.
 */
public abstract class YFS_Action extends com.pelmevel.shared.dbclasses.YFS_ActionBase {
}
