package com.pelmevel.shared.dbi;

/**
 * The concrete status row that YFS_StatusBase makes.
 */
public class YFS_StatusImpl extends YFS_Status {
}
