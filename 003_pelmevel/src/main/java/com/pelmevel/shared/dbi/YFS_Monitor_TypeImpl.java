package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Monitor_Type that YFS_Monitor_TypeBase makes for each row.
 */
public class YFS_Monitor_TypeImpl extends YFS_Monitor_Type {
}
