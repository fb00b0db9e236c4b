package com.pelmevel.shared.dbi;

/**
 * The concrete condition row that YFS_ConditionBase makes.
 */
public class YFS_ConditionImpl extends YFS_Condition {
}
