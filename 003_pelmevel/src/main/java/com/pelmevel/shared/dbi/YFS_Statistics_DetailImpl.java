package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Statistics_Detail that YFS_Statistics_DetailBase makes for each row.
 */
public class YFS_Statistics_DetailImpl extends YFS_Statistics_Detail {
}
