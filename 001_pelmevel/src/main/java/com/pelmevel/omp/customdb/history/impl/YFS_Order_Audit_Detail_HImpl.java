package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order audit detail; adds nothing to the base class.
 */
public class YFS_Order_Audit_Detail_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Order_Audit_Detail_HBase {

    /**
     * <p>
     * Creates a new YFS_Order_Audit_Detail_HImpl object.
     * </p>
     */
    public YFS_Order_Audit_Detail_HImpl() {
        super();
    }

}
