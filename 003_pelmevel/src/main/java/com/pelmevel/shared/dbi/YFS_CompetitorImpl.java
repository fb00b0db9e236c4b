package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Competitor that YFS_CompetitorBase makes for each row.
 */
public class YFS_CompetitorImpl extends YFS_Competitor {
}
