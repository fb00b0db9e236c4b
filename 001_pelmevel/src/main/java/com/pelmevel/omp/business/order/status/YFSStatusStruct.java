package com.pelmevel.omp.business.order.status;

import com.pelmevel.shared.dbi.YFS_Order_Release_Status;

import java.util.HashMap;
import java.util.Map;

/*
 ** Class containing information about a particular status.
 */
public class YFSStatusStruct
{
    /**
     * Quantity moved out of oFromStatus.
     */
    public double dMoveQty = 0;
    /**
     * Maps a target status to its YFSStatusStruct.
     */
    public Map toStatusMap = new HashMap(); // Map from status to Status_Struct.
    public YFS_Order_Release_Status oFromStatus;
}
