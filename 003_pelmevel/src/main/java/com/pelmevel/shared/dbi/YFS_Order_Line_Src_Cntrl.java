package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Line_Src_CntrlBase;
import com.pelmevel.shared.omp.OMPAuditableOrderEntity;

/**
 * Manages YFS_ORDER_LINE_SRC_CNTRL items.
 */
public abstract class YFS_Order_Line_Src_Cntrl extends YFS_Order_Line_Src_CntrlBase implements OMPAuditableOrderEntity {
}
