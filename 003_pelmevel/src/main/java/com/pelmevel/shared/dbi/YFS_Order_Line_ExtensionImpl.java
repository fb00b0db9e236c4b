package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Order_Line_Extension (an order line's custom attributes) that
 * YFS_Order_Line_ExtensionBase makes for each row.
 */
public class YFS_Order_Line_ExtensionImpl extends YFS_Order_Line_Extension {
}
