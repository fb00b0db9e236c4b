package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for invoice collection; adds nothing to the base class.
 */
public class YFS_Invoice_Collection_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Invoice_Collection_HBase {

    /**
     * <p>
     * Creates a new YFS_Invoice_Collection_HImpl object.
     * </p>
     */
    public YFS_Invoice_Collection_HImpl() {
        super();
    }

}
