package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for order audit; adds nothing to the base class.
 */
public class YFS_Order_Audit_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Order_Audit_HBase {

    /**
     * <p>
     * Creates a new YFS_Order_Audit_HImpl object.
     * </p>
     */
    public YFS_Order_Audit_HImpl() {
        super();
    }

}
