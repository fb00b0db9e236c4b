/*
 * Extends YFS_Order_Ser_Prod_ItemBase to serve as both a YCMCapcityCalcProdLine and an
 * OMPAuditableOrderEntity, adding one abstract accessor that returns a YFS_Item.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Ser_Prod_ItemBase;
import com.pelmevel.shared.omp.OMPAuditableOrderEntity;
import com.pelmevel.shared.ycm.YCMCapcityCalcProdLine;

/**
 * Manages YFS_ORDER_SER_PROD_ITEM items.
 */
public abstract class YFS_Order_Ser_Prod_Item extends YFS_Order_Ser_Prod_ItemBase implements YCMCapcityCalcProdLine, OMPAuditableOrderEntity{

    public abstract YFS_Item getProductItemObject();
}
