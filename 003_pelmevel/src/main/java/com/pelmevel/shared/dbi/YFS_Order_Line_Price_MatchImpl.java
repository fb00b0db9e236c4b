package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Order_Line_Price_Match that YFS_Order_Line_Price_MatchBase makes for each row.
 */
public class YFS_Order_Line_Price_MatchImpl extends YFS_Order_Line_Price_Match {
}
