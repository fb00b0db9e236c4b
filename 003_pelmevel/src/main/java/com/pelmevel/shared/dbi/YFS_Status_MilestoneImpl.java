package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Status_Milestone that YFS_Status_MilestoneBase makes for each row.
 */
public class YFS_Status_MilestoneImpl extends YFS_Status_Milestone {
}
