package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the charge transaction record; all behaviour comes from the base class.
 */
public class YFS_Charge_Transaction_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Charge_Transaction_HBase {

    /**
     * <p>
     * Creates a new YFS_Charge_Transaction_HImpl object.
     * </p>
     */
    public YFS_Charge_Transaction_HImpl() {
        // Does nothing beyond the base constructor; keep it so the class can be created with no
        // arguments.
        super();
    }
}
