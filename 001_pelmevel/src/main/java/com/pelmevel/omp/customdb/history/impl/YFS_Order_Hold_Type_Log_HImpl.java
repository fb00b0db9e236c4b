package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order hold type log; adds nothing to the base class.
 */
public class YFS_Order_Hold_Type_Log_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Order_Hold_Type_Log_HBase {

    /**
     * <p>
     * Creates a new YFS_Order_Hold_Type_Log_HImpl object.
     * </p>
     */
    public YFS_Order_Hold_Type_Log_HImpl() {
        super();
    }

}
