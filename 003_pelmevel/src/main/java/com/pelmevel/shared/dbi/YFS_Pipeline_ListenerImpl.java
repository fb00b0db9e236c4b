package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Pipeline_Listener that YFS_Pipeline_ListenerBase makes for each row.
 */
public class YFS_Pipeline_ListenerImpl extends YFS_Pipeline_Listener {
}
