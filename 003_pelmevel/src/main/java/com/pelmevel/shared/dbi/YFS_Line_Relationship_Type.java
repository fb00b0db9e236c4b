package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Line_Relationship_TypeBase.
 */
public abstract class YFS_Line_Relationship_Type extends com.pelmevel.shared.dbclasses.YFS_Line_Relationship_TypeBase {
}
