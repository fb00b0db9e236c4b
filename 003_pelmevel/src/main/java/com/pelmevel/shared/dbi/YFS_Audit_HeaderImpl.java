package com.pelmevel.shared.dbi;

/**
 * The concrete audit header row that YFS_Audit_HeaderBase makes: the reason recorded for the
 * changes of an audit transaction.
 */
public class YFS_Audit_HeaderImpl extends YFS_Audit_Header {
}
