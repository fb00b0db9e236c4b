package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_CurrencyBase.
 */
public abstract class YFS_Currency extends com.pelmevel.shared.dbclasses.YFS_CurrencyBase {
}
