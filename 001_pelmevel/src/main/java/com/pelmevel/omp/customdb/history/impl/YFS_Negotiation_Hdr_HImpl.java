package com.pelmevel.omp.customdb.history.impl;

/**
 * History entity for the negotiation header; adds nothing to the base class.
 */
public class YFS_Negotiation_Hdr_HImpl extends
        com.pelmevel.omp.customdb.history.base.YFS_Negotiation_Hdr_HBase {

    /**
     * <p>
     * Creates a new YFS_Negotiation_Hdr_HImpl object.
     * </p>
     */
    public YFS_Negotiation_Hdr_HImpl() {
        super();
    }

}
