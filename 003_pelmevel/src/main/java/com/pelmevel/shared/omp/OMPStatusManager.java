package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.List;

/**
 * Status Management Objects.
 */
public interface OMPStatusManager {
    /**
     * retrieve the list of pickup statuses for an order line schedule.
     * @param epcContext
     * @param orderLineSchedule
     * @param fulfillmentType
     * @param applicableStatusList
     */

     public List getPickupStatus(YFSContext epcContext,
            String enterpriseCode, String orderHeaderKey,
            String orderLineKey, String shipNode,
            String fulfillmentType,
            YFS_Order_Line_Schedule orderLineSchedule,
            String documentType, List applicableStatusList
);

    /**
     * Unlike the OMPOrderShardEP version, this one takes no order header, so the order comes from
     * the message data.
     */
    public void doStatusChangesForAnOrder(YFSContext epcContext,
            YFSMessageData messageData
);

    /**
     *
     * @param context
     * @param inputDoc
     * @param customerDetailsTmpl
     */
    public YFCDocument getInteractionsForOrder(YFSContext context,
            YFCDocument inputDoc, YFCDocument customerDetailsTmpl);
}
