package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Hold_Type that YFS_Hold_TypeBase makes for each row.
 */
public class YFS_Hold_TypeImpl extends YFS_Hold_Type {
}
