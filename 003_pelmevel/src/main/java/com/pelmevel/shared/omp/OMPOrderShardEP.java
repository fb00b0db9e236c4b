package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Collection;
import java.util.List;

/** Interface to perform multiple order-related operations */

public interface OMPOrderShardEP {

    /**
     *  Restore all the tables that are involved in the change order
     * @param context
     * @param origOrderHeader
     * @param ifcInputElem
     */
     public void restoreOrderTables(YFSContext context, YFS_Order_Header origOrderHeader,
                             YFCElement ifcInputElem
);

     /**
      *  Get derived from order lines
      * @param context
      * @param isChainedOrder
      * @param derivedFromOrderLineKey
      */
     public List<YFS_Order_Line> getDerivedFromOrderLineList(YFSContext context, boolean isChainedOrder, String derivedFromOrderLineKey);

    /**
      * This is the processing for changing an order
      * @param context
      *
      * @param templateDoc
      * @param yfcOldOrder
      */
    public  YFS_Order_Header changeOrder(YFSContext context, YFCDocument orderXMLDoc,
                                                YFCDocument templateDoc, YFS_Order_Header yfcOldOrder
);

    /**
      * Get or create shipment line list for changes
      * @param rowLockedOrderHeader
      *
      * @param createIfNotFound
      */
    public List<YFS_Shipment_Line> getShipmentLineList(YFSContext context, YFS_Order_Header rowLockedOrderHeader, boolean createIfNotFound
);

    /**
      * Restore the shipment tables
      * @param context
      *
      * @param ifcInputElem
      */
    public void restoreShipmentTables(
                                YFSContext context,
                                YFCEntity shipmentObj,
                                String impactedShipCount,
                                String isMultiShipment, YFCElement ifcInputElem
)  throws YFCException;

    /**
      * Get order details from the external system
      * @param context
      *
      * @param inOrderHeader
      */
    public  YFS_Order_Header getExternalOrderDetails(YFSContext context, YFS_Order_Header inOrderHeader
);


    /**
     * Returns the order audit produced by the manage-order processing.
     */
    public YFS_Order_Audit processManageOrder(YFSContext context, YFS_Order_Header orderHeader);

      /** common operation of changing any objects children, e.g. status audits */
      public void updateOrderHeaderObjects(YFSContext context, YFS_Order_Header orderHeader);

      /** operation of updating order line reservations */
      public void updateOrderLineReservations(YFSContext context, YFS_Order_Line orderLine);

      /** operation of deleting the order */
      public void deleteOrderHeader(YFSContext context, YFS_Order_Header rowLockedOrder);

      /** operation of deleting the order line */
      public void deleteOrderLine(YFSContext context, YFS_Order_Line rowLockedLine);

      /**
       * operation of updating order payments
       */
      public void updateOrderPayments(YFSContext context, YFS_Order_Header orderHeader, Collection<YFS_Payment> paymentList
); 
      /** 
       * operation of updating request collection objects
       */
      public void updateRequestCollectionObjects(YFSContext context, YFS_Order_Header orderHeader, Object requestCollectionKey);

      /** operation of updating HasDerivedChild on the order */
      public void updateHasDerivedChildOnOrder(YFSContext context,  YFS_Order_Header orderHeader);

      /** pass-through to common side for do transition status */
      public void doStatusChangesForAnOrder(YFSContext context, YFS_Order_Header orderHeader, YFSMessageData messageData);

      /**
       * Moves the given quantity of a release status.
       *
       * @param structMoveStatus
       * @param linkRel the release status to move from
       * @param quantity the quantity to move
       * @return quantity remaining to be status moved
       */
      public double moveStatus(YFSContext context, YFSMoveStatusStruct structMoveStatus,
              YFS_Order_Release_Status linkRel, double quantity
);

      /** operation of updating inventory after an order modification, from the UpdateInventory input */
      public void updateInventoryPostOrderModification(YFSContext context, YFCElement input, YFS_Order_Header orderHeader);

      

}
