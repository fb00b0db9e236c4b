package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Monitor_ConsolidationBase.
 */
public abstract class YFS_Monitor_Consolidation extends com.pelmevel.shared.dbclasses.YFS_Monitor_ConsolidationBase {
}
