package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Pipeline_Drop_Status_Condition that YFS_Pipeline_Drop_Status_ConditionBase makes for each row.
 */
public class YFS_Pipeline_Drop_Status_ConditionImpl extends YFS_Pipeline_Drop_Status_Condition {
}
