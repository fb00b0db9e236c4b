package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Transaction_InfoBase;

/**
 * Manages YFS_ORDER_TRANSACTION_INFO items.
 */
public class YFS_Order_Transaction_Info extends YFS_Order_Transaction_InfoBase {
}
