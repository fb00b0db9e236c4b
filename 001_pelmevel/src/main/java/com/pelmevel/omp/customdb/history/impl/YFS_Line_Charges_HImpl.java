package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for line charges; adds nothing to the base class.
 */
public class YFS_Line_Charges_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Line_Charges_HBase {

    /**
     * <p>
     * Creates a new YFS_Line_Charges_HImpl object.
     * </p>
     */
    public YFS_Line_Charges_HImpl() {
        super();
    }
}
