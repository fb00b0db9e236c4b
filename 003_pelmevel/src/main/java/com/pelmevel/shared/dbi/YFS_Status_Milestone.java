package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Status_MilestoneBase.
 */
public abstract class YFS_Status_Milestone extends com.pelmevel.shared.dbclasses.YFS_Status_MilestoneBase {
}
