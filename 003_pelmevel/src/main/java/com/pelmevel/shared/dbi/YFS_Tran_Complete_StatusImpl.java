package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Tran_Complete_Status that YFS_Tran_Complete_StatusBase makes for each row.
 */
public class YFS_Tran_Complete_StatusImpl extends YFS_Tran_Complete_Status {
}
