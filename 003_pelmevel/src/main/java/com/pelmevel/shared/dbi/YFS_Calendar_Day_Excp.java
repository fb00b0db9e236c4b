package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Calendar_Day_ExcpBase.
 */
public abstract class YFS_Calendar_Day_Excp extends com.pelmevel.shared.dbclasses.YFS_Calendar_Day_ExcpBase {
}
