package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for opportunity; adds nothing to the base class.
 */
public class YFS_Opportunity_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Opportunity_HBase {

    /**
     * <p>
     * Creates a new YFS_Opportunity_HImpl object.
     * </p>
     */
    public YFS_Opportunity_HImpl() {
        super();
    }

}
