/*
 * Declares an abstract inventory receipt type that adds no members to its generated base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ReceiptBase;

public abstract class YFS_Inventory_Receipt extends
		YFS_Inventory_ReceiptBase {
}
