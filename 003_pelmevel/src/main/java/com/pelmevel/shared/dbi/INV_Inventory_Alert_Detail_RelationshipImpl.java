package com.pelmevel.shared.dbi;

/**
 * The concrete INV_Inventory_Alert_Detail_Relationship that INV_Inventory_Alert_Detail_RelationshipBase makes for each row.
 */
public class INV_Inventory_Alert_Detail_RelationshipImpl extends INV_Inventory_Alert_Detail_Relationship {
}
