package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order header; adds nothing to the base class.
 */
public class YFS_Order_Header_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Order_Header_HBase {

    /**
     * <p>
     * Creates a new YFS_Order_Header_HImpl object.
     * </p>
     */
    public YFS_Order_Header_HImpl() {
        super();
    }

}
