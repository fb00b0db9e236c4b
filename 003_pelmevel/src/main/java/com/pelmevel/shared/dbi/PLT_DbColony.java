package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from PLT_DbColonyBase.
 */
public abstract class PLT_DbColony extends com.pelmevel.shared.dbclasses.PLT_DbColonyBase {
}
