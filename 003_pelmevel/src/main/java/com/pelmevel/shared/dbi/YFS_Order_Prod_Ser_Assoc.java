/*
 * Adds one abstract accessor to YFS_Order_Prod_Ser_AssocBase that a concrete subclass must define.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocBase;

/**
 * Manages YFS_ORDER_PROD_SER_ASSOC items.
 */
public abstract class YFS_Order_Prod_Ser_Assoc extends YFS_Order_Prod_Ser_AssocBase {
	public abstract String getOrderProdSerAssocKeyGenerateIfReq();
}
