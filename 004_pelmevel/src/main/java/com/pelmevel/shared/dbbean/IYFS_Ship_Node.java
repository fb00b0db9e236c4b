package com.pelmevel.shared.dbbean;

/**
 * The YFS_SHIP_NODE row as the other bean interfaces return it; YFS_Ship_NodeBase implements it.
 */
public interface IYFS_Ship_Node {
}
