package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Line_Tran_CompBase;

/**
 * Manages YFS_ORDER_LINE_TRAN_COMP items.
 */
public abstract class YFS_Order_Line_Tran_Comp extends YFS_Order_Line_Tran_CompBase {
}
