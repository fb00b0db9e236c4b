/*
 * Provides one shared helper for message consumers. It finds order lines through a map of loaded
 * order headers keyed by order header key, and loads and caches a header the first time its key is
 * seen. Later, it saves every header in that map through manage order. Callers therefore pass the
 * same map to both methods, so changes made to the returned line objects are the ones saved.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSConsumerUtils implements YFSConsts {

    private static YFCLogCategory _cat = YFCLogCategory.instance(YFSConsumerUtils.class);
    /**
     * The only instance, since the constructor is private; it is reached through getInstance.
     */
    private static YFSConsumerUtils _instance = new YFSConsumerUtils();

    private YFSConsumerUtils() {
    }

    public static YFSConsumerUtils getInstance() {
        return _instance;
    }

    /**
     * Looks the line up by key in the cached header's line list. On a cache miss, the header is
     * loaded first and put into oOrdersToUpdate, so doOrderUpdates will later save it.
     */
    public YFS_Order_Line getOrderLine(YFSContext oEnv, String sOrderLineKey, String sOrderHeaderKey, 
                                       Map oOrdersToUpdate) {
        YFS_Order_Line oOrderLine = null;
  
         if (oOrdersToUpdate.containsKey(sOrderHeaderKey)) {
            YFS_Order_Header oOrder = ((YFS_Order_Header) oOrdersToUpdate.get(sOrderHeaderKey));

            List colOrderLine = oOrder.getOrderLineList();   
            for (int i = 0; i < colOrderLine.size(); i++) {
               oOrderLine = (YFS_Order_Line) colOrderLine.get(i);
               if (YFCCommon.equals(oOrderLine.getOrder_Line_Key(), sOrderLineKey)) {
                  return oOrderLine;
               }
            }
         } else {
            YFS_Order_Header oOrder = 
            YFSSuperOrderManager.getOrderHeader(oEnv, null, null, sOrderHeaderKey, null, null);
            oOrdersToUpdate.put(sOrderHeaderKey, oOrder);
            List colOrderLine = oOrder.getOrderLineList();   
            for (int i = 0; i < colOrderLine.size(); i++) {
               oOrderLine = (YFS_Order_Line) colOrderLine.get(i);
               if (YFCCommon.equals(oOrderLine.getOrder_Line_Key(), sOrderLineKey)) {
                  return oOrderLine;
               }
            }
         }
         
         return oOrderLine;
    }
    
    /**
     * Invoke manage order after setting all the updates in order DB objects
     * 
     * @param oEnv
     * @param oOrdersToUpdateMap
     */

    public void doOrderUpdates(YFSContext oEnv, Map oOrdersToUpdateMap) {
        // Keys are sorted so the orders are saved in ascending header-key order, whatever the
        // order of the map.
        List colOrders = new ArrayList(oOrdersToUpdateMap.keySet());
        Collections.sort(colOrders);

        // Iterate through all the orders that need to be updated
        for (Iterator i = colOrders.iterator(); i.hasNext();) {
            String sOrderHeaderKey = (String) i.next();
            YFS_Order_Header oOrder = (YFS_Order_Header) oOrdersToUpdateMap.get(sOrderHeaderKey);

            // Both flags are set on each order before processManageOrder runs; the order is marked
            // as internal and capacity allocation is skipped.
            oOrder.setInternal_App("Y");
            // A new manage-order object is created for each order rather than shared across the
            // loop.
            YFSManageOrder oMO = new YFSManageOrder();
            _cat.debug("Calling manageorder #####################");
            oOrder.setAttribute("SkipCapacityAllocation", "Y");
            oMO.processManageOrder(oEnv, oOrder);
        }
    }
}
