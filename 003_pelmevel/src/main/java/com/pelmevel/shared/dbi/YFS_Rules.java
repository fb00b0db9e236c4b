package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_RulesBase.
 */
public abstract class YFS_Rules extends com.pelmevel.shared.dbclasses.YFS_RulesBase {
}
