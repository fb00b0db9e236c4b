package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Tran_Rollback_Status that YFS_Tran_Rollback_StatusBase makes for each row.
 */
public class YFS_Tran_Rollback_StatusImpl extends YFS_Tran_Rollback_Status {
}
