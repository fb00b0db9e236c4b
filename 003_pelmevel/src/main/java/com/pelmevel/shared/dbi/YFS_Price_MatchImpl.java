package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Price_Match that YFS_Price_MatchBase makes for each row.
 */
public class YFS_Price_MatchImpl extends YFS_Price_Match {
}
