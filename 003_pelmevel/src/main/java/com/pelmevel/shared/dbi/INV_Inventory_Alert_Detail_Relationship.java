package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from INV_Inventory_Alert_Detail_RelationshipBase.
 */
public abstract class INV_Inventory_Alert_Detail_Relationship extends com.pelmevel.shared.dbclasses.INV_Inventory_Alert_Detail_RelationshipBase {
}
