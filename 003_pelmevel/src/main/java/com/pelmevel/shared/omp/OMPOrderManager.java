package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashMap;
import java.util.List;

/**
 * Common order/order line utility methods
 */
public interface OMPOrderManager {

    /**
     * @return the order header
     */
    public YFS_Order_Header getOrderHeader(YFSContext context, String orderHeaderKey, String orderNo, String enterpriseCode,
            String documentType, String buyerOrganizationCode
);

    /**
     * @return the order line
     */
    public YFS_Order_Line getOrderLine(YFSContext context, String orderLineKey, String orderHeaderKey,
            String primeLineNo, String subLineNo, String enterpriseCode);

    /**
     * @return the order release
     */

    public YFS_Order_Release getOrderRelease(YFSContext context, String orderReleaseKey, String orderHeaderKey,
            String releaseNo, String enterpriseCode);

    /**
     *  Retrieves a kit line for an item.
     */
    void getKitLineForItemId(YFSContext epcContext, String orderHeaderKey, String itemId,
            String unitOfMeasure, YFS_Order_Kit_Line kitLine
);

    /**
     * @param epcContext
     * @param orderHeader
     * @return map of key to the orders for return
     */
    public HashMap< String,List<YFS_Order_Header> > getOrdersForReturn(YFSContext epcContext, YFS_Order_Header orderHeader
);

    /**
     * @return the transaction id for the order
     */
    public String getTransactionId(YFSContext context, YFS_Order_Header orderHeader);

    /**
     * Logs the audit of the order's changes, when it needs one.
     */
    public void logAudit(YFSContext context, YFS_Order_Header orderHeader);

     /**
     * Returns the order detail element for the order
     */

    public YFCElement getOrderDetailElement(YFSContext context,
            YFS_Order_Header orderHeader, YFCElement orderDetailsElementRef,
            YFCDocument outputDoc, String transactionId
);

    /**
     * Declared again in OMPOrderShardEP with the same signature, so a class implementing both
     * interfaces needs only one implementation.
     */
    YFS_Order_Audit processManageOrder(YFSContext context, YFS_Order_Header orderHeader
);

}
