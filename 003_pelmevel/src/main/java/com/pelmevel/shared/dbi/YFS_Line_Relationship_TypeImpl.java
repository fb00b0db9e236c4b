package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Line_Relationship_Type that YFS_Line_Relationship_TypeBase makes for each row.
 */
public class YFS_Line_Relationship_TypeImpl extends YFS_Line_Relationship_Type {
}
