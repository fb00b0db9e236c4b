package com.pelmevel.shared.dbi;

/**
 * The concrete process type row that YFS_Process_TypeBase makes.
 */
public class YFS_Process_TypeImpl extends YFS_Process_Type {
}
