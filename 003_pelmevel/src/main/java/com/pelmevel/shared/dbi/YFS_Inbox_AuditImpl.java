package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inbox_Audit that YFS_Inbox_AuditBase makes for each row.
 */
public class YFS_Inbox_AuditImpl extends YFS_Inbox_Audit {
}
