package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Line_TypeBase;

/**
 * Manages YFS_ORDER_LINE_TYPE items.
 */
public abstract class YFS_Order_Line_Type extends YFS_Order_Line_TypeBase {
}
