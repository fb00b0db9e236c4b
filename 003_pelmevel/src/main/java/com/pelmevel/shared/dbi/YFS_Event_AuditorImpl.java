package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Event_Auditor that YFS_Event_AuditorBase makes for each row.
 */
public class YFS_Event_AuditorImpl extends YFS_Event_Auditor {
}
