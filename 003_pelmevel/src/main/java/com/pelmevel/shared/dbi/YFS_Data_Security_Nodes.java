package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Data_Security_NodesBase.
 */
public abstract class YFS_Data_Security_Nodes extends com.pelmevel.shared.dbclasses.YFS_Data_Security_NodesBase {
}
