package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Node_Can_Ship_To_NT that YFS_Node_Can_Ship_To_NTBase makes for each row.
 */
public class YFS_Node_Can_Ship_To_NTImpl extends YFS_Node_Can_Ship_To_NT {
}
