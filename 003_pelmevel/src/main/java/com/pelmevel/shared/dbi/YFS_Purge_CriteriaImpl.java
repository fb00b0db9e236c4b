package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Purge_Criteria that YFS_Purge_CriteriaBase makes for each row.
 */
public class YFS_Purge_CriteriaImpl extends YFS_Purge_Criteria {
}
