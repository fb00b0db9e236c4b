package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;
import java.util.Map;

/**
 * Hold type lookups for orders.
 */
public interface OMPOrderHoldType {

    /**
     * Returns the hold types applicable to the specified order(header).
     * @param epcContext
     * @param orderHeader
     */
    public List getHoldTypeList(YFSContext epcContext, YFS_Order_Header orderHeader
);

    /**
     *  Returns the effective hold type map for the lines of the order.
     *
     * @param epcContext
     * @param orderHeader
     * @param holdType
     *
     * @return Map
     */
    public Map getEffectiveHoldTypeMapForLines(YFSContext epcContext, YFS_Order_Header orderHeader, String holdType);

}
