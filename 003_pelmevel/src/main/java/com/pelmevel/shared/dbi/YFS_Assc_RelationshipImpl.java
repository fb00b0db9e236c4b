package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Assc_Relationship that YFS_Assc_RelationshipBase makes for each row.
 */
public class YFS_Assc_RelationshipImpl extends YFS_Assc_Relationship {
}
