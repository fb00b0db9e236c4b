package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Calendar_Excp_ShiftBase.
 */
public abstract class YFS_Calendar_Excp_Shift extends com.pelmevel.shared.dbclasses.YFS_Calendar_Excp_ShiftBase {
}
