package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Ownership_Transfer_Summary that YFS_Ownership_Transfer_SummaryBase makes for each row.
 */
public class YFS_Ownership_Transfer_SummaryImpl extends YFS_Ownership_Transfer_Summary {
}
