package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Org_Relationship that YFS_Org_RelationshipBase makes for each row.
 */
public class YFS_Org_RelationshipImpl extends YFS_Org_Relationship {
}
