package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Order_Transaction_Info that YFS_Order_Transaction_InfoBase makes for each row.
 */
public class YFS_Order_Transaction_InfoImpl extends YFS_Order_Transaction_Info {
}
