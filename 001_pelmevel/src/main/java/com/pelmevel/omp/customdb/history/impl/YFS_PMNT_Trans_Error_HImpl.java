package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the payment transaction error; adds nothing to the base class.
 */
public class YFS_PMNT_Trans_Error_HImpl extends com.pelmevel.omp.customdb.history.base.YFS_PMNT_Trans_Error_HBase {

    /**
     * <p>
     * Creates a new YFS_PMNT_Trans_Error_HImpl object.
     * </p>
     */
    public YFS_PMNT_Trans_Error_HImpl() {
        super();
    }

}
