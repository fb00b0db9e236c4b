package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Inventory_Receipt that YFS_Inventory_ReceiptBase makes for each row.
 */
public class YFS_Inventory_ReceiptImpl extends YFS_Inventory_Receipt {
}
