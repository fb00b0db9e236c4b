package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inbox_References that YFS_Inbox_ReferencesBase makes for each row.
 */
public class YFS_Inbox_ReferencesImpl extends YFS_Inbox_References {
}
