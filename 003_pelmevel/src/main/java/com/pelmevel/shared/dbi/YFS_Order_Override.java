package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_OverrideBase;

/**
 * Manages YFS_ORDER_OVERRIDE items.
 */
public abstract class YFS_Order_Override extends YFS_Order_OverrideBase {
}
