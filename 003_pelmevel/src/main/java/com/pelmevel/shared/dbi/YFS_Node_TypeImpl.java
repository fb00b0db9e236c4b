package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Node_Type that YFS_Node_TypeBase makes for each row.
 */
public class YFS_Node_TypeImpl extends YFS_Node_Type {
}
