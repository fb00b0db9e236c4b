package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Transaction_Drop_Status that YFS_Transaction_Drop_StatusBase makes for each row.
 */
public class YFS_Transaction_Drop_StatusImpl extends YFS_Transaction_Drop_Status {
}
