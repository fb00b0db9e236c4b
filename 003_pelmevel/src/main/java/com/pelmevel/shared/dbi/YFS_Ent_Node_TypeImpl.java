package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Ent_Node_Type that YFS_Ent_Node_TypeBase makes for each row.
 */
public class YFS_Ent_Node_TypeImpl extends YFS_Ent_Node_Type {
}
