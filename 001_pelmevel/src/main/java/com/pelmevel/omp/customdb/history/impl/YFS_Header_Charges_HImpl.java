package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for header charges; adds nothing to the base class.
 */
public class YFS_Header_Charges_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Header_Charges_HBase {

    /**
     * <p>
     * Creates a new YFS_Header_Charges_HImpl object.
     * </p>
     */
    public YFS_Header_Charges_HImpl() {
        super();
    }
}
