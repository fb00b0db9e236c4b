package com.pelmevel.shared.dbi;

/**
 * The concrete audit row that YFS_AuditBase makes: one change of one record (TABLE_NAME,
 * TABLE_KEY) within an audit transaction.
 */
public class YFS_AuditImpl extends YFS_Audit {
}
