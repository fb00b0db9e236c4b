package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_User_Act_Audit that YFS_User_Act_AuditBase makes for each row.
 */
public class YFS_User_Act_AuditImpl extends YFS_User_Act_Audit {
}
