package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Status_Audit that YFS_Status_AuditBase makes for each row.
 */
public class YFS_Status_AuditImpl extends YFS_Status_Audit {
}
