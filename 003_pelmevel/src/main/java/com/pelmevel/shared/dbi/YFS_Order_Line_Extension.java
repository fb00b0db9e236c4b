package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_ORDER_LINE_EXTENSION entity: the columns come from YFS_Order_Line_ExtensionBase.
 */
public abstract class YFS_Order_Line_Extension extends com.pelmevel.shared.dbclasses.YFS_Order_Line_ExtensionBase {
}
