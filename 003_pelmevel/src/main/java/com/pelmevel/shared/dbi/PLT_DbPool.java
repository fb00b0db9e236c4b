package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from PLT_DbPoolBase.
 */
public abstract class PLT_DbPool extends com.pelmevel.shared.dbclasses.PLT_DbPoolBase {
}
