package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the credit card transaction record; all behaviour comes from the base class.
 */
public class YFS_Credit_Card_Transaction_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Credit_Card_Transaction_HBase {

    /**
     * <p>
     * Creates a new YFS_Credit_Card_Transaction_HImpl object.
     * </p>
     */
    public YFS_Credit_Card_Transaction_HImpl() {
        // Does nothing beyond the base constructor; keep it so the class can be created with no
        // arguments.
        super();
    }
}
