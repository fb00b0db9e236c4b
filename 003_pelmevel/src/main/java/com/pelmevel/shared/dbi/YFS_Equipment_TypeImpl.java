package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Equipment_Type that YFS_Equipment_TypeBase makes for each row.
 */
public class YFS_Equipment_TypeImpl extends YFS_Equipment_Type {
}
