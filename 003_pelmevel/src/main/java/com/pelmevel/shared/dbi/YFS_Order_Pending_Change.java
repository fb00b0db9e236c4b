package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Pending_ChangeBase;

/**
 * Manages YFS_ORDER_PENDING_CHANGE items.
 */
public abstract class YFS_Order_Pending_Change extends YFS_Order_Pending_ChangeBase {
}
