package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Order_Line_RelationshipBase.
 */
public abstract class YFS_Order_Line_Relationship extends com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipBase {
}
