package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Data_Security_Nodes that YFS_Data_Security_NodesBase makes for each row.
 */
public class YFS_Data_Security_NodesImpl extends YFS_Data_Security_Nodes {
}
