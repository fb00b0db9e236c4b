package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCTransactionCache;

/**
 * This interface declares some method specific to those tables which come under
 * YDM Module.
 */
public interface YDMTransactionCache
    extends YFCTransactionCache
{
    // == Shipment Table
    public abstract YFS_Shipment getShipment(YFSContext context, String shipmentKey)
            ;

    /**
     * lockRow asks for the row to be locked while it is read.
     */
    public abstract YFS_Shipment getShipment(YFSContext context, String shipmentKey, boolean lockRow)
            ;

    /**
     * The isCreated and isModified flags tell the cache the state of the returned object, while
     * lockRow asks for the row to be locked.
     */
    public abstract YFS_Shipment getShipment(YFSContext context, String shipmentKey, boolean isCreated, boolean lockRow)
            ;

    public abstract YFS_Shipment getShipment(YFSContext context, String shipmentKey, boolean isCreated, boolean isModified,
            boolean lockRow)
            ;

    /**
     * @param context
     * @param enterpriseCode
     * @param shipmentNumber
     * @param isNotFoundOK
     * @param isCreated
     * @param isModified
     * @return
     */
    public abstract YFS_Shipment getShipment(YFSContext context, String enterpriseCode, String shipmentNumber,
            boolean isNotFoundOK, boolean isCreated, boolean isModified)
            ;

    /**
     * @param ctx
     * @param applicableShipmentKey
     * @param lockRow
     * @param isCreated
     * @param isModified
     * @return
     */
    public abstract YFS_Shipment getShipmentInbound(YFSContext ctx, String applicableShipmentKey, boolean lockRow, boolean isCreated,
            boolean isModified)
            ;

    /**
     * Finds the shipment by enterprise, shipment number and ship node instead of by its key.
     */
    public abstract YFS_Shipment getShipmentWithUniqueKeys(YFSContext ctx, String enterpriseCode, String shipmentNo,
            String shipNode)
            ;

    // == Shipment Container Table
    public abstract YFS_Shipment_Container getShipmentContainer(YFSContext _ctx, String shipmentKey,
            String shipmentContainerKey, String referenceNo1, String referenceNo2)
            ;

    /**
     * @param _ctx
     * @param shipmentKey
     * @param shipmentContainerKey
     * @param referenceNo1
     * @param referenceNo2
     * @param omsContTrackingNumber
     * @return
     */
    public abstract YFS_Shipment_Container getShipmentContainer(YFSContext _ctx, String shipmentKey,
            String shipmentContainerKey, String referenceNo1, String referenceNo2, String omsContTrackingNumber)
            ;

    /**
     * Looks up the container by its own key alone.
     */
    public abstract YFS_Shipment_Container getShipmentContainer(YFSContext _ctx, String containerKey)
            ;

    /**
     * Looks a container up by its number within a shipment.
     */
    public abstract YFS_Shipment_Container getShipmentContainer(YFSContext _ctx, String shipmentKey,
            String shipmentContainerKey, String shipmentContainerNo)
            ;

    // == Load Table
    public YFS_Load getLoad(YFSContext _ctx, String loadKey)
            ;
    
    /**
     * doForUpdate asks for the load row to be read for update.
     */
    public YFS_Load getLoad(YFSContext _ctx, String loadKey, boolean doForUpdate)
            ;

    /**
     * @param ctx
     * @param loadNo
     * @param loadShipFlag
     * @return
     */
    public YFS_Load getLoadWithUniqueKeys(YFSContext ctx, String loadNo, boolean loadShipFlag)
            ;

    /**
     * @param ctx
     * @param loadNo
     * @return
     */
    public YFS_Load getLoadWithUniqueKeys(YFSContext ctx, String loadNo)
            ;

    /**
     * @param loadObject
     * @param isNewlyCreated
     */
    public void addLoadToCache(YFS_Load loadObject, boolean isNewlyCreated)
            ;

    // == Load_Shipment Table
    public YFS_Load_Shipment getLoadShipment(YFSContext _ctx, String loadShipmentKey)
            ;

    /**
     * A load and a shipment together identify one load-shipment row.
     */
    public YFS_Load_Shipment getLoadShipmentWithUniqueKeys(YFSContext _ctx, String loadKey, String shipmentKey)
            ;

    // == Load_stop Table
    public YFS_Load_Stop getLoadStop(YFSContext _ctx, String loadStopKey)
            ;

    /**
     * Load, delivery number and shipment together identify one stop.
     */
    public YFS_Load_Stop getLoadStopWithUniqueKeys(YFSContext _ctx, String loadKey, String delivNo, String shipmentKey)
            ;

    /**
     * @param shipmentObject
     * @param isNewlyCreated
     */
    public abstract void addShipmentToCache(YFS_Shipment shipmentObject, boolean isNewlyCreated)
            ;

}
