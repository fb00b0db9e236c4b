package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Pipeline_Pickup_Tran that YFS_Pipeline_Pickup_TranBase makes for each row.
 */
public class YFS_Pipeline_Pickup_TranImpl extends YFS_Pipeline_Pickup_Tran {
}
