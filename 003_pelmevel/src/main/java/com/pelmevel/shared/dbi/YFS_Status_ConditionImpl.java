package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Status_Condition that YFS_Status_ConditionBase makes for each row.
 */
public class YFS_Status_ConditionImpl extends YFS_Status_Condition {
}
