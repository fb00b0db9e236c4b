package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the order kit line schedule; adds nothing to the base class.
 */
public class YFS_Order_Kit_Line_Schedule_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Order_Kit_Line_Schedule_HBase {

    /**
     * <p>
     * Creates a new YFS_Order_Kit_Line_Schedule_HImpl object.
     * </p>
     */
    public YFS_Order_Kit_Line_Schedule_HImpl() {
        super();
    }

}
