package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Order_Line_Option_ExtensionBase.
 */
public abstract class YFS_Order_Line_Option_Extension extends com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_ExtensionBase {
}
