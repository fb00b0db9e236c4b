package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for order date; adds nothing to the base class.
 */
public class YFS_Order_Date_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Order_Date_HBase {
    /**
     * <p>
     * Creates a new YFS_Order_Date_HImpl object.
     * </p>
     */
    public YFS_Order_Date_HImpl() {
        super();
    }
}
