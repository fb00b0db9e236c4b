package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Cost_Factor_Purpose that YFS_Cost_Factor_PurposeBase makes for each row.
 */
public class YFS_Cost_Factor_PurposeImpl extends YFS_Cost_Factor_Purpose {
}
