package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Monitor_Consolidation that YFS_Monitor_ConsolidationBase makes for each row.
 */
public class YFS_Monitor_ConsolidationImpl extends YFS_Monitor_Consolidation {
}
