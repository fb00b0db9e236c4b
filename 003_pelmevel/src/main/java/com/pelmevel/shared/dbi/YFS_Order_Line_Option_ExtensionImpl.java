package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Order_Line_Option_Extension that YFS_Order_Line_Option_ExtensionBase makes for each row.
 */
public class YFS_Order_Line_Option_ExtensionImpl extends YFS_Order_Line_Option_Extension {
}
