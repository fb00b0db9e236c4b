package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order hold type; adds nothing to the base class.
 */
public class YFS_Order_Hold_Type_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Order_Hold_Type_HBase {

    /**
     * <p>
     * Creates a new YFS_Order_Hold_Type_HImpl object.
     * </p>
     */
    public YFS_Order_Hold_Type_HImpl() {
        super();
    }

}
