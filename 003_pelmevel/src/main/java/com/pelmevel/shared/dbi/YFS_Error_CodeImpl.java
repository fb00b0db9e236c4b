package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Error_Code that YFS_Error_CodeBase makes for each row.
 */
public class YFS_Error_CodeImpl extends YFS_Error_Code {
}
