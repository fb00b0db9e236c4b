package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Search_ConditionBase;
import com.pelmevel.shared.omp.OMPAuditableOrderEntity;

/**
 * Manages YFS_ORDER_SEARCH_CONDITION items.
 */
public abstract class YFS_Order_Search_Condition extends YFS_Order_Search_ConditionBase implements OMPAuditableOrderEntity {
}
