package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from PLT_DbColonyPoolBase.
 */
public abstract class PLT_DbColonyPool extends com.pelmevel.shared.dbclasses.PLT_DbColonyPoolBase {
}
