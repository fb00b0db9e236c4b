package com.pelmevel.shared.dbi;

/**
 * The concrete YPM_Mass_Audit that YPM_Mass_AuditBase makes for each row.
 */
public class YPM_Mass_AuditImpl extends YPM_Mass_Audit {
}
