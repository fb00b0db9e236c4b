package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_TransactionBase.
 */
public abstract class YFS_Transaction extends com.pelmevel.shared.dbclasses.YFS_TransactionBase {
}
