package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Calendar_Excp_Shift that YFS_Calendar_Excp_ShiftBase makes for each row.
 */
public class YFS_Calendar_Excp_ShiftImpl extends YFS_Calendar_Excp_Shift {
}
