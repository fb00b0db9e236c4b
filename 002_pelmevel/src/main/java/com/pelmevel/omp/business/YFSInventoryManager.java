package com.pelmevel.omp.business;

import com.pelmevel.omp.business.inv.OMPAsynchronousInventoryUpdates;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSInventoryManagerInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSInventoryManager implements YFSInventoryManagerInterface, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, INVRuleDefn {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSInventoryManager.class);
    public static final int _YFSINVENTORYMANAGER_HPP = 0;
    public final static int YFS_PID_RESV = 1;
    public final static int YFS_PID_CANCEL = 2;

    /**
     * Initial capacity 3 matches the three API names added in the constructor. Only these APIs may
     * defer inventory updates for large orders.
     */
    private Set<String> _setAsynchronousInventoryUpdateApiNames = new HashSet<String>(3);

    public YFSInventoryManager() {
        cat.debug("<----- begin ---->");
        _setAsynchronousInventoryUpdateApiNames.add("createOrder");
        _setAsynchronousInventoryUpdateApiNames.add("changeOrder");
        _setAsynchronousInventoryUpdateApiNames.add("confirmDraftOrder");
    }

    public double getReservationForOrderCreate(YFSContext oEnv,
                                               YFS_Order_Header oOrder,
                                               YFS_Order_Line oLine,
                                               YFS_Order_Line_Schedule oSchedule,
                                               String sToStatus,
                                               YFS_INVENTORY_MAIN_STRUCT oInv) {
        // A null inventory struct is rejected with YFS10190 before anything else is touched.
        if (oInv != null) {
            // The schedule's tag number overrides whatever tag the struct already carried.
            if (oSchedule!= null) {
                oInv.sTagNumber = oSchedule.getTag_Number();
            }

            oInv.sDemandType = "RESERVED";
            // Kit code "LK" reserves per component. Every other kit code, including null, reserves
            // the line's own item.
            if (!YFCUtils.equals(oLine.getKit_Code(), "LK")) {
                ReserveItemInventoryForOrderCreate(oEnv, oInv);
                // Reservation structs are appended to any collection already on the line, never
                // replacing it. ReservationUpdatePerformed is set only when a reservation map
                // exists.
                if((null != oInv.mReservationStruct) && (null != oInv.mReservationStruct.values())){
                    List colReservationStructs = oLine.getReservationStructCollection();
                    if (colReservationStructs != null) {
                        colReservationStructs.addAll(oInv.mReservationStruct.values());
                    } else {
                        oLine.setReservationStructCollection(new ArrayList(oInv.mReservationStruct.values()));
                    }
                    oLine.setAttribute("ReservationUpdatePerformed", "Y");
                }
            } else {
                List colKitLines = oLine.getKitLineList();
                ReserveKitItemInventoryForOrderCreate(oEnv, colKitLines, oInv);
                // Each component's reservation structs go onto the parent line. The flag is set if
                // any single component produced a map.
                Iterator i = oInv.colChildInv.iterator();
                while (i.hasNext()) {
                    YFS_INVENTORY_MAIN_STRUCT oChildInv = (YFS_INVENTORY_MAIN_STRUCT) i.next();
                    if((null != oChildInv.mReservationStruct) && (null != oChildInv.mReservationStruct.values())){
                        List colStructs = oLine.getReservationStructCollection();
                        if (colStructs != null) {
                            colStructs.addAll(oChildInv.mReservationStruct.values());
                        } else {
                            oLine.setReservationStructCollection(new ArrayList(oChildInv.mReservationStruct.values()));
                        }
                        oLine.setAttribute("ReservationUpdatePerformed", "Y");
                    }
                }
            }
            return oInv.dQtyReserved;
        } else {
            throw new YFCException("YFS10190");
        }
    }

    /**
     * This method builds and fills a YFS_INVENTORY_MAIN_STRUCT for an order line being created.
     *
     * @param oEnv              - environment object
     * @param oOrderHeader      - order header object
     * @param oLine             - order line object
     * @param oSchedule -- order line schedule object
     * @param dQty              - quantity
     * @return the YFS_INVENTORY_MAIN_STRUCT struct.
     */
    public static YFS_INVENTORY_MAIN_STRUCT fillMainStructForOrderCreate(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
                                                                         YFS_Order_Line_Schedule oSchedule, double dQty) {
        // Availability comes from the seller organization's manager, while the struct carries both
        // enterprise and seller organizations.
        YFSAvailabilityManager oAvailMgr = (YFSAvailabilityManager)
            (INVFactory.getInstance().getAvailabilityManager(oEnv, oOrderHeader.getSellerOrganization(oEnv, false).getOrganization_Code()));
        YDate date;

        /* If Earliest Ship Date on line is void then get request ship date from line, else from order header, else the DB date */
        if (YFCCommon.isVoid(oLine.getEarliest_Ship_Date())) {
            if (!YFCCommon.isVoid(oLine.getReq_Ship_Date()))
                date = oLine.getReq_Ship_Date().getYDate();
            else if (!YFCCommon.isVoid(oOrderHeader.getReq_Ship_Date()))
                date = oOrderHeader.getReq_Ship_Date().getYDate();
            else
                date = oEnv.getDBDate().getYDate();
        } else {
            date = oLine.getEarliest_Ship_Date().getYDate();
        }

        /* Create an inventory main struct. */
        YFS_INVENTORY_MAIN_STRUCT oInv = oAvailMgr.getInvMainStruct
                                             (oEnv, oLine.getItem_Id(), oLine.getUom(), oLine.getProduct_Class(),
                                              oLine.getSegment(), oLine.getSegment_Type(), oLine.getShipnode_Key(),
                                              date,
                                              oOrderHeader.getEnterpriseOrganization(oEnv, false).getOrganization_Code(),
                                              oOrderHeader.getEnterpriseOrganization(oEnv, false),
                                              oOrderHeader.getSellerOrganization(oEnv, false).getOrganization_Code(),
                                              oOrderHeader.getSellerOrganization(oEnv, false));

        oInv.sReservationId = oLine.getReservation_Id();
        oInv.sDistributionRuleId = oLine.getDistribution_Rule_Id();
        oInv.dRequiredQty = dQty;
        oInv.setOrderAttributesFromOrderObjects(oOrderHeader, oLine);

        setDefaultsForOrderInvStruct(oEnv, oInv, oOrderHeader, oLine, oLine.getItemDetails(false));

        if (oSchedule!= null) {
            oInv.sTagNumber = oSchedule.getTag_Number();
        }

        /* Set the item details in oInv. */
        oAvailMgr.setItemDetailsForOrderCreate(oEnv, oInv);

        // The kit allocation date is computed after item details are set, from the component
        // structs filled by fillParentInv.
        if (YFCUtils.equals(oLine.getKit_Code(), "LK")) {
            setKitLineAllocateDate(oEnv, oInv, oLine);
        }

        return oInv;
    }
    

    public static void setDefaultsForOrderInvStruct(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv,
                                                    YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
                                                    YFS_Item oItem) {
        oInv.bConsiderInventoryNodeControl = true;
        oInv.bApplyOnhandSafetyFactor = true;
        oInv.bApplyFutureSafetyFactor = true;
        oInv.sUOM = oLine.getUom();
        oInv.sProductClass = oLine.getProduct_Class();
        // This appends rather than replaces, so filling the same struct twice lists the delivery
        // method twice.
        oInv.colDeliveryMethod.add(oLine.getDelivery_Method());
        YFS_Allocation_Rule oAllocationRule = null;

        // An allocation rule can only switch safety factors off, and only with "N". Any other
        // value, a null value or a missing rule keeps the defaults of true set above.
        if (!YFCCommon.isVoid(oOrderHeader.getAllocation_Rule_Id())) {
            YFCDataBuf oRuleBuf = new YFCDataBuf();
            oRuleBuf.append("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            oRuleBuf.append("DocumentType", oOrderHeader.getDocument_Type());
            oAllocationRule = YFSRuleManager.getAllocationRule(oEnv, oRuleBuf, oOrderHeader.getAllocation_Rule_Id());
            if (oAllocationRule != null) {
                if (YFCCommon.equals("N", oAllocationRule.getApply_Onhand_Safety_Factor())) {
                    oInv.bApplyOnhandSafetyFactor = false;
                }
                if (YFCCommon.equals("N", oAllocationRule.getApply_Future_Safety_Factor())) {
                    oInv.bApplyFutureSafetyFactor = false;
                }
            }
        }

        // A minimum ship-by date is used only for a time-sensitive item that has an item id and a
        // line date set.
        if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id()) && YFCCommon.equals(oItem.getTime_Sensitive(), "Y") &&
            oLine.getMin_Ship_By_Date() != null) {
            oInv.tMinShipByDate = oLine.getMin_Ship_By_Date().getYDate();
        }

        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", oInv.sOrganizationCode);
        // USE_IBA is looked up for the struct's organization code. Only "Y" turns the IBA rule on,
        // and nothing here turns it off.
        String sUseIBA = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "INSTALLATION", "USE_IBA");
        if (YFCCommon.equals(sUseIBA, "Y")) {
            oInv.bUseIBARule = true;
        }
        // Only an item already stored is attached. A new, unsaved item leaves oInv.oItem as it
        // was.
        if(oItem != null && !oItem.isNewRecord()){
        	oInv.oItem = (YFS_Item)oItem;
        }
    }

    private static void setKitLineAllocateDate(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv, YFS_Order_Line oLine) {
        List colKitLines = oLine.getKitLineList();

        INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).fillParentInv(oEnv, oInv, colKitLines, false);

        /* The allocation date of the parent inventory struct is the earliest of all the child allocation dates. */
        YDate tAllocationDate = null;
        // The parent takes the earliest child allocation date, for example children on day 5, day
        // 2 and day 9 give day 2. Because before() is strict, ties keep the first child. With no
        // children the parent date becomes null.
        for (int i = 0; i < oInv.colChildInv.size(); i++) {

            YFS_INVENTORY_MAIN_STRUCT oChildInv = (YFS_INVENTORY_MAIN_STRUCT)oInv.colChildInv.get(i);

            if (tAllocationDate != null) {
                if (oChildInv.tAllocationDate.before(tAllocationDate)) {
                    tAllocationDate = oChildInv.tAllocationDate;
                }
            } else {
                tAllocationDate = oChildInv.tAllocationDate;
            }
        }

        oInv.tAllocationDate = tAllocationDate;
    }


    public static void ReserveItemInventoryForOrderCreate(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv) {
        YFSAvailabilityManager oAvl;
        cat.beginTimer("ReserveItemInventoryForOrderCreate");
        try {
            oAvl = (YFSAvailabilityManager)INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode);

            oAvl.reserveItemInventoryForOrderCreate(oEnv, oInv);
        } finally {
            cat.endTimer("ReserveItemInventoryForOrderCreate");
        }
    }

    public static void ReserveKitItemInventoryForOrderCreate(YFSContext oEnv, List colKitItem, YFS_INVENTORY_MAIN_STRUCT oInv) {
        // This reuses the single-item timer name, so kit and item reservations are timed under one
        // label.
        cat.beginTimer("ReserveItemInventoryForOrderCreate");
        try {
            YFSAvailabilityManager oAvl;
            oAvl = (YFSAvailabilityManager)
                       INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode);

            oAvl.reserveKitItemInventoryForOrderCreate(oEnv, colKitItem, oInv);

            /* The allocation date of the parent inventory struct is the earliest of all the child allocation dates. */
            YDate tAllocationDate = null;
            // Same earliest-date rule as setKitLineAllocateDate, applied after the components are
            // reserved. With no components the date becomes null.
            for (int i = 0; i < oInv.colChildInv.size(); i++) {

                YFS_INVENTORY_MAIN_STRUCT oChildInv = (YFS_INVENTORY_MAIN_STRUCT)oInv.colChildInv.get(i);

                if (tAllocationDate != null) {
                    if (oChildInv.tAllocationDate.before(tAllocationDate)) {
                        tAllocationDate = oChildInv.tAllocationDate;
                    }
                } else {
                    tAllocationDate = oChildInv.tAllocationDate;
                }
            }

            oInv.tAllocationDate = tAllocationDate;

        } finally {
            cat.endTimer("ReserveItemInventoryForOrderCreate");
        }
    }

    /* end section "Order Create" */
    /* begin section "Order Inventory Update" */

    public enum UpdateInventoryMode {
        NO_INVENTORY,
        ONLY_INVENTORY,
        BOTH;
    }

    @Override
    public void updateInventory(YFSContext oEnv, YFS_Order_Header oOrderHeader, List colInventoryStatus) {
        // A fresh external element list is shared by the seller update and the asynchronous push.
        List<YFCElement> externalOrderElemList = new ArrayList<YFCElement>();
        UpdateInventoryMode invMode = getUpdateInventoryMode(oEnv, oOrderHeader, colInventoryStatus);
        updateInventory(oEnv, oOrderHeader, colInventoryStatus, externalOrderElemList, invMode);
    }

    public void updateInventory(YFSContext oEnv, YFS_Order_Header oOrderHeader, List colInventoryStatus,
                                List<YFCElement> externalOrderElemList, UpdateInventoryMode invMode) {

        // A pending change on the order or edge deployment returns before any timer, sort, seller
        // or buyer update or asynchronous push. Nothing at all is recorded for this call.
        if ((oOrderHeader != null && oOrderHeader.isPendingChangeOnOrder()) || (YFCConfigurator.getInstance().getBooleanProperty("yfs.enableedgedeployment", false))) {
            if (cat.isDebugEnabled()) {
                cat.debug("Inventory not updated for Order: " + oOrderHeader);
                if (oOrderHeader != null) {
                    cat.debug("Pending Change On Order = %s",oOrderHeader.isPendingChangeOnOrder());
                }
                cat.debug("%s=%s", "yfs.enableedgedeployment", YFCConfigurator.getInstance().getBooleanProperty("yfs.enableedgedeployment", false));
            }
            return;
        }

        cat.beginTimer("updateInventory");
        // Sorting and resetting capacity-consumption data happen only when inventory is updated
        // now. In NO_INVENTORY mode the list reaches the seller, buyer and async steps in the
        // caller's order.
        if (!UpdateInventoryMode.NO_INVENTORY.equals(invMode)) {
            // This sorts the caller's list in place, so its elements must be mutually Comparable.
            Collections.sort(colInventoryStatus);
            if (null != oOrderHeader) {
                oOrderHeader.resetCapacityConsumptionDeterminationData();
            }
        }
        // Order matters: seller first, then buyer, then the async push, all sharing the same
        // sorted list and external element list.
        updateForSeller(oEnv, colInventoryStatus, externalOrderElemList, invMode);
        updateForBuyer(oEnv, colInventoryStatus, invMode);
        pushAsynchronousInventoryMessage(oEnv, colInventoryStatus, externalOrderElemList, invMode);
        cat.endTimer("updateInventory");
    }

    private void pushAsynchronousInventoryMessage(YFSContext oEnv, List<YFSInventoryStatusStruct> colInventoryStatus,
                                                  List<YFCElement> externalOrderElemList, UpdateInventoryMode invMode) {

        // The asynchronous message is pushed only in NO_INVENTORY mode, when the synchronous
        // update has been skipped. For BOTH and ONLY_INVENTORY this returns at once, so inventory
        // is never updated both ways for the same call.
        if (!invMode.equals(UpdateInventoryMode.NO_INVENTORY)) {
            return;
        }

        OMPAsynchronousInventoryUpdates asyncUpdates = new OMPAsynchronousInventoryUpdates() ;
        asyncUpdates.pushInventoryMessage(oEnv, colInventoryStatus, externalOrderElemList);
    }

    /**
     * oOrder and colInventoryStatus are dereferenced without null checks, so both must be non-null
     * here. The debug block repeats the hold-type lookup, which costs an extra query only when
     * debug is on.
     */
    private UpdateInventoryMode getUpdateInventoryMode(YFSContext ctx, YFS_Order_Header oOrder, List colInventoryStatus) {
        cat.beginTimer("getUpdateInventoryMode");
        // With no LargeOrderApiName on the transaction, the API becomes "". That is not in the
        // supported set, so the mode falls back to BOTH.
        String currentApi = (ctx.getTxnObject("LargeOrderApiName") == null)?"":(String)ctx.getTxnObject("LargeOrderApiName");

        if (cat.isDebugEnabled()) {
            cat.debug("Order:"+oOrder);
            cat.debug("Is Large Order = %s",oOrder.isLargeOrder());
            cat.debug("Current API (%s) vs supported APIs (%s)",
                      currentApi, _setAsynchronousInventoryUpdateApiNames);
            cat.debug("Status Inventory Struct Size (%s) >= LARGE_ORDER_SIZE (%s)",
                      colInventoryStatus.size(), oOrder.getLargeOrderSize());

            cat.debug("LARGE_ORDER_ASYNC_INVENTORY_SERVICE=%s",oOrder.getOrderRule(ctx, "LARGE_ORDER_INVENTORY_UPDATE_SERVICE"));
            cat.debug("Holds prevented by transaction %s = %s",
                      "UPDATE_ORDER_INV_ASYNC",
                      YFSOrderHoldTypeUtils.getHoldTypeListResolvedByTransaction(ctx, oOrder,
                                                                                 oOrder.getDocument().getFulfillmentTransactionId("UPDATE_ORDER_INV_ASYNC"),
                                                                                 null).size());
        }
        // All five conditions must hold to defer the update: a large order, at least
        // getLargeOrderSize() status structs, a current API in the supported set, a configured
        // LARGE_ORDER_INVENTORY_UPDATE_SERVICE rule, and at least one hold type resolved by
        // UPDATE_ORDER_INV_ASYNC. Failing any one gives BOTH. This method never returns
        // ONLY_INVENTORY.
        if (oOrder.isLargeOrder()
            && colInventoryStatus.size() >= oOrder.getLargeOrderSize()
            && _setAsynchronousInventoryUpdateApiNames.contains(currentApi)
            && !YFCCommon.isVoid(oOrder.getOrderRule(ctx, "LARGE_ORDER_INVENTORY_UPDATE_SERVICE"))
            && YFSOrderHoldTypeUtils.getHoldTypeListResolvedByTransaction(ctx, oOrder,
                                                                          oOrder.getDocument().getFulfillmentTransactionId("UPDATE_ORDER_INV_ASYNC"),
                                                                          null).size() > 0) {
            cat.debug("InventoryMode=NO_INVENTORY");
            cat.endTimer("getUpdateInventoryMode");
            return UpdateInventoryMode.NO_INVENTORY ;
        }
        cat.debug("InventoryMode=BOTH");
        cat.endTimer("getUpdateInventoryMode");
        return UpdateInventoryMode.BOTH;
    }
    /* end section "Order Inventory Update" */

    /* begin section "helper routines" */
    /**
     * Sorts the inventory status structs and updates seller and buyer inventory where required.
     * @param oEnv - environment object.
     * @param oOrderHeader - order header object.
     * @param colInventoryStatus - colInventoryStatus
     */
    @Deprecated
    public static void createLines(YFSContext oEnv, YFS_Order_Header oOrderHeader, List colInventoryStatus) {
        // Seller and buyer updates run only if their organizations require inventory updates for
        // this document type.
        Collections.sort (colInventoryStatus);
        if (sellerInventoryUpdateRequried(oEnv, oOrderHeader.getSeller_Organization_Code(), oOrderHeader.getDocument_Type())) {
            updateForSeller(oEnv, colInventoryStatus);
        }
        if (buyerInventoryUpdateRequried(oEnv, oOrderHeader.getBuyer_Organization_Code(), oOrderHeader.getDocument_Type())) {
            updateForBuyer(oEnv, colInventoryStatus, UpdateInventoryMode.BOTH);
        }
    }

    @Deprecated
    public static void shipInventory(YFSContext oEnv, List colInventoryStatus) {
        // Unlike createLines, both sides are updated here without checking whether either
        // organization requires it.
        Collections.sort(colInventoryStatus);
        updateForSeller(oEnv, colInventoryStatus);
        updateForBuyer(oEnv, colInventoryStatus, UpdateInventoryMode.BOTH);
    }

    @Deprecated
    public static void updateForSeller(YFSContext oEnv, List colInventoryStatus) {
        // Runs in BOTH mode. The external element list is created here and dropped afterwards, so
        // nothing is pushed asynchronously.
        List<YFCElement> externalAvlOrderElemList = new ArrayList<YFCElement>();
        updateForSeller(oEnv, colInventoryStatus, externalAvlOrderElemList, UpdateInventoryMode.BOTH);
    }

    /* end section "helper routines" */
    
}
