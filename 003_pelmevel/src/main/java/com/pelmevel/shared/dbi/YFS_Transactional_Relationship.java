package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Transactional_RelationshipBase.
 */
public abstract class YFS_Transactional_Relationship extends com.pelmevel.shared.dbclasses.YFS_Transactional_RelationshipBase {
}
