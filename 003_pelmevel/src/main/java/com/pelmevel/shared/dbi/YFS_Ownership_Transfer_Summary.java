package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Ownership_Transfer_SummaryBase;

/**
 * Manages YFS_OWNERSHIP_TRANSFER_SUMMARY items.
 */
public abstract class YFS_Ownership_Transfer_Summary extends
		YFS_Ownership_Transfer_SummaryBase {

}
