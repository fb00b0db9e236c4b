package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Calendar_Day_Excp that YFS_Calendar_Day_ExcpBase makes for each row.
 */
public class YFS_Calendar_Day_ExcpImpl extends YFS_Calendar_Day_Excp {
}
