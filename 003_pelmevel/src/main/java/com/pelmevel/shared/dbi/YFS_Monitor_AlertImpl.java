package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Monitor_Alert that YFS_Monitor_AlertBase makes for each row.
 */
public class YFS_Monitor_AlertImpl extends YFS_Monitor_Alert {
}
