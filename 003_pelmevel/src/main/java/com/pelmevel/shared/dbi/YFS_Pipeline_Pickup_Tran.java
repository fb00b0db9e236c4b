package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Pipeline_Pickup_TranBase.
 */
public abstract class YFS_Pipeline_Pickup_Tran extends com.pelmevel.shared.dbclasses.YFS_Pipeline_Pickup_TranBase {
}
