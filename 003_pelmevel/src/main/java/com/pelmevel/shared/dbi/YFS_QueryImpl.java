package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Query that YFS_QueryBase makes for each row.
 */
public class YFS_QueryImpl extends YFS_Query {
}
