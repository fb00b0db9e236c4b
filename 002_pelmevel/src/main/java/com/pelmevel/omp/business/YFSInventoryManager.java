/*
 * Applies the inventory effects of order activity. At order create it fills an inventory main
 * struct for a line and reserves stock against it. On each order line status change it turns a
 * sorted list of YFSInventoryStatusStruct records into demand, supply, procurement and node
 * capacity adjustments for the seller, and into supply adjustments for the buyer. updateInventory
 * picks an UpdateInventoryMode, then runs updateForSeller, then updateForBuyer, then, in
 * NO_INVENTORY mode, pushes an asynchronous inventory message. Each from and to status is matched
 * against the status inventory types rows to get demand and supply types, and the change is either
 * posted through the inventory update service or, where inventory or availability is kept
 * externally, collected as per-item publish data that is later raised as INVENTORY_CHANGE events.
 * Inventory main structs and update structs are reused and mutated from step to step, so the order
 * of calls matters.
 */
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
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.HashMap;
import java.util.Map;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVNodeCapacityAdjustmentStruct;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.inv.INVInventoryEventDataManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type;
import com.pelmevel.yfs.core.YFSEventManager;
import java.util.Collection;
import com.pelmevel.shared.dbclasses.YFS_Status_Inv_SelectionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_Inventory_TypesDBHome;
import com.pelmevel.shared.dbi.YFS_Status_Inv_Selection;
import com.pelmevel.shared.dbi.YFS_Status_Inventory_Types;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.yfc.dblayer.YFCEntity;

/**
 * Almost all work is done in static methods. The only instance state is the set of API names. The
 * instance methods getReservationForOrderCreate, updateInventory and getDemandTypeForSeller all
 * route into the static code.
 */
public class YFSInventoryManager implements YFSInventoryManagerInterface, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, INVRuleDefn {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSInventoryManager.class);
    public static final int _YFSINVENTORYMANAGER_HPP = 0;
    public final static int YFS_PID_RESV = 1;
    public final static int YFS_PID_CANCEL = 2;

    /**
     * Names of APIs whose inventory update may be deferred to an asynchronous message for large
     * orders. getUpdateInventoryMode compares this set with the transaction object
     * "LargeOrderApiName", so a call from any API not listed here always takes the synchronous
     * path.
     */
    private Set<String> _setAsynchronousInventoryUpdateApiNames = new HashSet<String>(3);

    /**
     * Each instance gets its own copy of the three eligible API names. Adding a name here makes
     * one more API eligible for asynchronous large-order inventory updates.
     */
    public YFSInventoryManager() {
        cat.debug("<----- begin ---->");
        _setAsynchronousInventoryUpdateApiNames.add("createOrder");
        _setAsynchronousInventoryUpdateApiNames.add("changeOrder");
        _setAsynchronousInventoryUpdateApiNames.add("confirmDraftOrder");
    }

    /**
     * Reserves inventory for one line at order create and returns the reserved quantity, read from
     * oInv.dQtyReserved. The struct is normally built by fillMainStructForOrderCreate. Reservation
     * structs produced by the availability manager are appended to the line's reservation
     * collection, which is created when the line has none. The line is then marked
     * ReservationUpdatePerformed=Y. A null struct raises YFCException YFS10190.
     */
    public double getReservationForOrderCreate(YFSContext oEnv,
                                               YFS_Order_Header oOrder,
                                               YFS_Order_Line oLine,
                                               YFS_Order_Line_Schedule oSchedule,
                                               String sToStatus,
                                               YFS_INVENTORY_MAIN_STRUCT oInv) {
        if (oInv != null) {
            if (oSchedule!= null) {
                // A schedule's tag number replaces whatever tag number the struct already carried,
                // so that value goes into the reserve call.
                oInv.sTagNumber = oSchedule.getTag_Number();
            }

            // The demand type is forced to RESERVED before either reserve call, whatever the
            // caller set on the struct.
            oInv.sDemandType = "RESERVED";
            // Lines whose kit code is anything other than LK reserve the item itself. LK lines
            // reserve through their kit lines and then collect the reservation structs from each
            // child struct in colChildInv.
            if (!YFCUtils.equals(oLine.getKit_Code(), "LK")) {
                ReserveItemInventoryForOrderCreate(oEnv, oInv);
                // The map and its values() view are both tested because a struct may carry no
                // reservation map. An empty map adds nothing to the line but still sets the flag.
                if((null != oInv.mReservationStruct) && (null != oInv.mReservationStruct.values())){
                    List colReservationStructs = oLine.getReservationStructCollection();
                    if (colReservationStructs != null) {
                        colReservationStructs.addAll(oInv.mReservationStruct.values());
                    } else {
                        oLine.setReservationStructCollection(new ArrayList(oInv.mReservationStruct.values()));
                    }
                    // The flag is set on every call that finds a reservation map, so a line
                    // reserved twice is marked once and keeps both sets of structs.
                    oLine.setAttribute("ReservationUpdatePerformed", "Y");
                }
            } else {
                List colKitLines = oLine.getKitLineList();
                // The kit lines are read from the order line, not from the struct. The child
                // structs that the loop below walks are expected in oInv.colChildInv after this
                // call.
                ReserveKitItemInventoryForOrderCreate(oEnv, colKitLines, oInv);
                // Each child struct contributes its own reservation map, so one parent line can
                // hold reservation structs from several components, all on the parent's
                // collection.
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
            // For a kit line this is the parent struct's reserved quantity; the child structs'
            // quantities are not added up here.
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
        // The availability manager is chosen by the seller organization code. In the
        // getInvMainStruct call below, the enterprise organization is passed as the item
        // organization and the seller as the inventory organization.
        YFSAvailabilityManager oAvailMgr = (YFSAvailabilityManager)
            (INVFactory.getInstance().getAvailabilityManager(oEnv, oOrderHeader.getSellerOrganization(oEnv, false).getOrganization_Code()));
        YDate date;

        /* If Earliest Ship Date on line is void then get request ship date from line, else from order header, else the DB date */
        if (YFCCommon.isVoid(oLine.getEarliest_Ship_Date())) {
            // Date precedence is: the line's earliest ship date; else the line's requested ship
            // date; else the header's requested ship date; else the database date. For example, a
            // line with neither date on an order requested for day D is looked up for day D.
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

        // The reservation id and distribution rule id come from the line, and dQty is stored as
        // the required quantity. Order attributes are copied from the header and the line before
        // the defaults are applied.
        oInv.sReservationId = oLine.getReservation_Id();
        oInv.sDistributionRuleId = oLine.getDistribution_Rule_Id();
        oInv.dRequiredQty = dQty;
        oInv.setOrderAttributesFromOrderObjects(oOrderHeader, oLine);

        // The defaults (UOM, product class, delivery method, safety factor flags, min ship-by
        // date, IBA flag, item link) are applied before the schedule tag and the item details are
        // set on the same struct.
        setDefaultsForOrderInvStruct(oEnv, oInv, oOrderHeader, oLine, oLine.getItemDetails(false));

        // A schedule ties the struct to the schedule's tag number. With no schedule, the tag
        // number stays as getInvMainStruct left it.
        if (oSchedule!= null) {
            oInv.sTagNumber = oSchedule.getTag_Number();
        }

        /* Set the item details in oInv. */
        oAvailMgr.setItemDetailsForOrderCreate(oEnv, oInv);

        // For LK kit lines the parent's allocation date is recomputed from the component structs
        // after item details are set.
        if (YFCUtils.equals(oLine.getKit_Code(), "LK")) {
            setKitLineAllocateDate(oEnv, oInv, oLine);
        }

        return oInv;
    }
    

    /**
     * Sets the shared defaults for a struct built from an order line: inventory node control on;
     * both safety factors on unless the order's allocation rule turns one off; UOM, product class
     * and delivery method from the line; the min ship-by date for time-sensitive items; and the
     * IBA flag from the installation rule. oItem may be null, in which case the min ship-by date
     * and the item link are skipped.
     */
    public static void setDefaultsForOrderInvStruct(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv,
                                                    YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
                                                    YFS_Item oItem) {
        oInv.bConsiderInventoryNodeControl = true;
        oInv.bApplyOnhandSafetyFactor = true;
        oInv.bApplyFutureSafetyFactor = true;
        oInv.sUOM = oLine.getUom();
        oInv.sProductClass = oLine.getProduct_Class();
        // The delivery method is appended to a collection, so calling this twice on the same
        // struct lists the method twice.
        oInv.colDeliveryMethod.add(oLine.getDelivery_Method());
        YFS_Allocation_Rule oAllocationRule = null;

        // With no allocation rule id on the header both safety factors stay on. The rule is looked
        // up by enterprise key and document type. Only an explicit "N" turns a factor off, so a
        // void value on the rule keeps it on.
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

        // The min ship-by date is copied only when the item has a non-void id, is marked time
        // sensitive "Y", and the line has a min ship-by date. Any other item leaves tMinShipByDate
        // untouched.
        if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id()) && YFCCommon.equals(oItem.getTime_Sensitive(), "Y") &&
            oLine.getMin_Ship_By_Date() != null) {
            oInv.tMinShipByDate = oLine.getMin_Ship_By_Date().getYDate();
        }

        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", oInv.sOrganizationCode);
        // The installation USE_IBA rule is keyed by oInv.sOrganizationCode, so that field must be
        // set before this runs. Any value other than "Y" leaves bUseIBARule as it was.
        String sUseIBA = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "INSTALLATION", "USE_IBA");
        if (YFCCommon.equals(sUseIBA, "Y")) {
            oInv.bUseIBARule = true;
        }
        // A new, unsaved item record is not attached; in that case oInv.oItem keeps its previous
        // value.
        if(oItem != null && !oItem.isNewRecord()){
        	oInv.oItem = (YFS_Item)oItem;
        }
    }

    /**
     * Fills the parent's child structs from the line's kit lines, then sets the parent's
     * allocation date to the earliest child allocation date.
     */
    private static void setKitLineAllocateDate(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv, YFS_Order_Line oLine) {
        List colKitLines = oLine.getKitLineList();

        // fillParentInv is called with false as its last argument, and it fills colChildInv, which
        // the loop below reads.
        INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).fillParentInv(oEnv, oInv, colKitLines, false);

        /* The allocation date of the parent inventory struct is the earliest of all the child allocation dates. */
        YDate tAllocationDate = null;
        // Worked example: child allocation dates 5, 3 and 7 give 5 after the first child, 3 after
        // the second, and 3 after the third. With no children the parent's date becomes null.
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


    /**
     * Times the availability manager's reserve call. The manager is chosen by the struct's
     * organization code, so that field must be set before the call.
     */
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

    /**
     * Kit counterpart of the item reservation. It reserves through the kit lines, then sets the
     * parent's allocation date to the earliest child date, using the same rule as
     * setKitLineAllocateDate.
     */
    public static void ReserveKitItemInventoryForOrderCreate(YFSContext oEnv, List colKitItem, YFS_INVENTORY_MAIN_STRUCT oInv) {
        // The timer uses the same label as the non-kit method, so kit and item reservations are
        // timed under one name.
        cat.beginTimer("ReserveItemInventoryForOrderCreate");
        try {
            YFSAvailabilityManager oAvl;
            oAvl = (YFSAvailabilityManager)
                       INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode);

            oAvl.reserveKitItemInventoryForOrderCreate(oEnv, colKitItem, oInv);

            /* The allocation date of the parent inventory struct is the earliest of all the child allocation dates. */
            YDate tAllocationDate = null;
            // Example: children reserved with allocation dates 9 and 4 leave the parent at 4. With
            // no children the parent's date is set to null.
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
        /**
         * The synchronous passes post no inventory. The seller loop still sets capacity flags and
         * reservation reductions, but it posts nothing and raises no events. The buyer pass
         * returns at once, and an asynchronous inventory message is pushed instead.
         */
        NO_INVENTORY,
        /**
         * Inventory is posted, but order-line work is skipped: capacity flags, reservation
         * reductions, order line reservation handling and the external-availability order list.
         */
        ONLY_INVENTORY,
        /**
         * The mode getUpdateInventoryMode returns by default: inventory is posted, and capacity
         * and order-line work is done.
         */
        BOTH;
    }

    /**
     * Interface entry point. It decides the mode from the order and the status list, and gives the
     * seller pass a fresh list for the external-availability order elements.
     */
    @Override
    public void updateInventory(YFSContext oEnv, YFS_Order_Header oOrderHeader, List colInventoryStatus) {
        List<YFCElement> externalOrderElemList = new ArrayList<YFCElement>();
        // getUpdateInventoryMode reads the header without a null check, so this entry point needs
        // a header.
        UpdateInventoryMode invMode = getUpdateInventoryMode(oEnv, oOrderHeader, colInventoryStatus);
        updateInventory(oEnv, oOrderHeader, colInventoryStatus, externalOrderElemList, invMode);
    }

    /**
     * Does nothing when the order has a pending change or the yfs.enableedgedeployment property is
     * true. Otherwise the statuses are sorted (except in NO_INVENTORY mode), then the seller pass,
     * the buyer pass and the asynchronous push run in that order. All three share
     * externalOrderElemList: the seller pass fills it and the push reads it.
     */
    public void updateInventory(YFSContext oEnv, YFS_Order_Header oOrderHeader, List colInventoryStatus,
                                List<YFCElement> externalOrderElemList, UpdateInventoryMode invMode) {

        // A null header does not stop the update here; only a header with a pending change does.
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
        if (!UpdateInventoryMode.NO_INVENTORY.equals(invMode)) {
            // The sort uses the natural ordering of the status structs and reorders the caller's
            // list in place. It is skipped in NO_INVENTORY mode, so the asynchronous message
            // receives the statuses in the caller's order.
            Collections.sort(colInventoryStatus);
            if (null != oOrderHeader) {
                // Capacity consumption data cached on the header is reset before a new posting
                // pass.
                oOrderHeader.resetCapacityConsumptionDeterminationData();
            }
        }
        // The seller pass runs first. It computes the reservation reductions and capacity flags
        // stored on each status, and it fills the order element list.
        updateForSeller(oEnv, colInventoryStatus, externalOrderElemList, invMode);
        updateForBuyer(oEnv, colInventoryStatus, invMode);
        pushAsynchronousInventoryMessage(oEnv, colInventoryStatus, externalOrderElemList, invMode);
        cat.endTimer("updateInventory");
    }

    /**
     * Hands the statuses and the order elements to the asynchronous inventory update component.
     */
    private void pushAsynchronousInventoryMessage(YFSContext oEnv, List<YFSInventoryStatusStruct> colInventoryStatus,
                                                  List<YFCElement> externalOrderElemList, UpdateInventoryMode invMode) {

        // The push happens only in NO_INVENTORY mode, the one mode in which the synchronous passes
        // post nothing. In every other mode this returns at once.
        if (!invMode.equals(UpdateInventoryMode.NO_INVENTORY)) {
            return;
        }

        OMPAsynchronousInventoryUpdates asyncUpdates = new OMPAsynchronousInventoryUpdates() ;
        asyncUpdates.pushInventoryMessage(oEnv, colInventoryStatus, externalOrderElemList);
    }

    /**
     * Returns NO_INVENTORY only when all five tests hold: the order is large; the status list has
     * at least the order's large-order size entries; the current API is in the eligible set; the
     * LARGE_ORDER_INVENTORY_UPDATE_SERVICE order rule is set; and at least one hold type is
     * resolved by the UPDATE_ORDER_INV_ASYNC transaction. Otherwise it returns BOTH.
     * ONLY_INVENTORY is never returned here.
     */
    private UpdateInventoryMode getUpdateInventoryMode(YFSContext ctx, YFS_Order_Header oOrder, List colInventoryStatus) {
        cat.beginTimer("getUpdateInventoryMode");
        // A missing transaction object becomes an empty string, which is never in the eligible
        // set.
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
        // Example: a large order with a large-order size of 100, sent 120 statuses from
        // changeOrder, with the service rule set and one resolved hold type, goes asynchronous.
        // The same order called from another API, or with 99 statuses, is updated synchronously.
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
        // Both timer exits end the timer, so each return path must keep the endTimer call.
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
        // Deprecated path. It sorts the statuses, then runs the seller pass and the buyer pass in
        // BOTH mode, each only when the header's seller or buyer publishes inventory for the
        // document type. It never pushes an asynchronous message.
        Collections.sort (colInventoryStatus);
        // This seller check is made once, from the header passed in. The seller pass repeats the
        // check for each status's own header.
        if (sellerInventoryUpdateRequried(oEnv, oOrderHeader.getSeller_Organization_Code(), oOrderHeader.getDocument_Type())) {
            updateForSeller(oEnv, colInventoryStatus);
        }
        if (buyerInventoryUpdateRequried(oEnv, oOrderHeader.getBuyer_Organization_Code(), oOrderHeader.getDocument_Type())) {
            updateForBuyer(oEnv, colInventoryStatus, UpdateInventoryMode.BOTH);
        }
    }

    /**
     * Deprecated. Sorts the statuses and runs both passes in BOTH mode with no organization checks
     * here; the seller pass still checks each status's seller, and the buyer pass checks each
     * buyer.
     */
    @Deprecated
    public static void shipInventory(YFSContext oEnv, List colInventoryStatus) {
        Collections.sort(colInventoryStatus);
        updateForSeller(oEnv, colInventoryStatus);
        updateForBuyer(oEnv, colInventoryStatus, UpdateInventoryMode.BOTH);
    }

    /**
     * Deprecated. Runs the seller pass in BOTH mode with a local element list, so any
     * external-availability order elements it collects are used for the events and then dropped.
     */
    @Deprecated
    public static void updateForSeller(YFSContext oEnv, List colInventoryStatus) {
        List<YFCElement> externalAvlOrderElemList = new ArrayList<YFCElement>();
        updateForSeller(oEnv, colInventoryStatus, externalAvlOrderElemList, UpdateInventoryMode.BOTH);
    }

    /* end section "helper routines" */
    


  /* Internal structure to hold event data. */
  private static class EventDataObject {
    /**
     * Per-item demand publish data keyed by organization, item, UOM and product class. It stays
     * null when the demand change event is not needed; callers test it for null before publishing,
     * so null turns demand publishing off.
     */
    public Map mapItemPublishDemandData = null;
    /**
     * Event template whose Item element selects which identifying attributes are written for new
     * item entries.
     */
    public YFCElement eDemandEventTemplate = null;

    /**
     * Per-item supply publish data; null turns supply publishing off in the same way.
     */
    public Map mapItemPublishSupplyData = null;
    public YFCElement eSupplyEventTemplate = null;

    /**
     * All four members stay null, which the seller pass reads as "nothing to publish".
     */
    public EventDataObject( ) {
    }

    public EventDataObject(Map mapDemandData, YFCElement elemDemandTemplate, Map mapSupplyData,
        YFCElement elemSupplyTemplate) {
      this();
      this.mapItemPublishDemandData = mapDemandData;
      this.eDemandEventTemplate = elemDemandTemplate;
      this.mapItemPublishSupplyData = mapSupplyData;
      this.eSupplyEventTemplate = elemSupplyTemplate;
    }
  }

  /**
   * Applies the seller-side demand and supply updates for the given inventory status changes
   * and raises the related events.
   */
  public static void updateForSeller(YFSContext oEnv, List colInventoryStatus,
      List<YFCElement> externalAvlOrderElemList, UpdateInventoryMode invMode) {
    // Seller pass over every status. For each one it: resolves the availability manager by the
    // enterprise's inventory organization; remembers headers with external availability; defaults
    // the product classes; sets capacity flags and reservation reductions; then, outside
    // NO_INVENTORY mode and when the seller publishes inventory, posts demand and supply changes.
    // After the loop it handles order line reservations for external orders, persists cached
    // reservation pool consumption, builds the external order list and raises the events. The
    // enterprise code used for the events is taken from the first status.
    cat.beginTimer("updateForSeller");
    String sEnterpriseCode = "";
    // Headers whose enterprise inventory organization keeps availability externally; used after
    // the loop.
    Set<YFS_Order_Header> colOrderHeader = new HashSet<YFS_Order_Header>();
    // Keys of orders whose external-availability demand comes from a ConfirmShipment flow.
    Set colOrderHdrKeyForConfirmShip = new HashSet();

    // Initialize the event data object.
    EventDataObject oEventData = initializeEventDataObject(oEnv, invMode);

    // Each status carries its own header, so one list may hold lines from several orders. The
    // availability decision is made per status.
    for (YFSInventoryStatusStruct oInventoryStatus : (List<YFSInventoryStatusStruct>) colInventoryStatus) {
      YFSAvailabilityManager oAvlMgr = INVFactory.getInstance().getAvailabilityManager(oEnv,
          oInventoryStatus.oOrderHeader.getEnterpriseOrganization().getInventory_Organization_Code());
      boolean bExternalAvailability =
          oAvlMgr.isAvailabilityExternallyMaintained(oEnv, oInventoryStatus.oOrderHeader
              .getEnterpriseOrganization().getInventory_Organization_Code());
      // The headers collected here drive the order line reservation handling and the order element
      // list after the loop. The collection is a set, so an order with many lines is handled once
      // per header object the set treats as distinct.
      if (bExternalAvailability) {
        colOrderHeader.add(oInventoryStatus.oOrderHeader);
      }
      // Must run before the demand and supply checks, which compare the move-from and move-to
      // product classes. Filling void classes from the line keeps those comparisons from seeing a
      // void on one side.
      populateFromAndToInventoryItem(oInventoryStatus);
      // Runs even in NO_INVENTORY mode, and before any capacity work the demand update does.
      setNodeCapacityFlags(oInventoryStatus, invMode);
      // Computes and stores on the status the quantities already covered by reservation reduction
      // records. updateDemandForSeller subtracts these stored values, so this call must come
      // first.
      handleQuantityReductionDueToReservations(oEnv, oAvlMgr, oInventoryStatus, invMode);
      // The first status's enterprise code is kept for the whole batch.
      if (YFCCommon.isVoid(sEnterpriseCode)) {
        sEnterpriseCode = oInventoryStatus.oOrderHeader.getEnterprise_Code();
      }

      // In NO_INVENTORY mode the loop ends here for every status: nothing is posted and no publish
      // data is collected.
      if (!invMode.equals(UpdateInventoryMode.NO_INVENTORY)) {
        // The seller organization and document type decide per status. A seller that does not
        // publish inventory skips all demand and supply work for its lines.
        if (!sellerInventoryUpdateRequried(oEnv, oInventoryStatus.oOrderHeader
            .getSeller_Organization_Code(), oInventoryStatus.oOrderHeader.getDocument_Type())) {
          cat.debug("Inventory update not required");
          continue;
        }

        boolean bRequiresSellerDemandUpdates = requiresSellerDemandUpdates(oEnv, oInventoryStatus);
        // A status with no demand change and no supply change is skipped before any struct is
        // built.
        if ((!bRequiresSellerDemandUpdates) && (!requiresSellerSupplyUpdates(oEnv, oInventoryStatus))) {
          continue;
        }

        // The from struct describes where the demand sat before the change: the old segment, the
        // from node and the from ship date.
        YFS_INVENTORY_MAIN_STRUCT oFromInv = getSellerFromInvStruct(oEnv, oInventoryStatus);

        // When availability is external, the demand update always runs, so publish data is built
        // even when the demand type and node are unchanged.
        if (((bRequiresSellerDemandUpdates) || (oFromInv.bExternalAvailability))) {
          cat.debug("Seller demand updates are required");
          // ConfirmShipment orders with external availability are recorded so that their demand
          // event can be marked IgnoreCapacityUpdate.
          if (oFromInv.bExternalAvailability && YFCCommon.equals(oFromInv.sFromSource, "ConfirmShipment")) {
            colOrderHdrKeyForConfirmShip.add(oInventoryStatus.getOrderHeaderKey());
          }
          updateDemandForSeller(oEnv, oFromInv, oInventoryStatus, oEventData.mapItemPublishDemandData,
              oEventData.eDemandEventTemplate, invMode);
        }

        // The to struct may be the very same object as oFromInv, repointed to the to node and
        // date, so the from-side values are gone after this call.
        YFS_INVENTORY_MAIN_STRUCT oToInv = getSellerToInvStruct(oEnv, oInventoryStatus, oFromInv);

        // Procurement supply follows demand: it is posted only when seller demand changed.
        if (bRequiresSellerDemandUpdates) {
          updateProcurementSupply(oEnv, oToInv, oInventoryStatus, oEventData.mapItemPublishSupplyData,
              oEventData.eSupplyEventTemplate);
        }
        // requiresSellerSupplyUpdates is called again here with the same inputs; its earlier
        // result is not kept.
        if (requiresSellerSupplyUpdates(oEnv, oInventoryStatus)) {
          cat.debug("Seller supply updates are required");
          updateSupplyForSeller(oEnv, oToInv, oInventoryStatus, oEventData.mapItemPublishSupplyData,
              oEventData.eSupplyEventTemplate);
        }

      }
    }

    // After all statuses, each external-availability order handles its line reservations, unless
    // the mode is ONLY_INVENTORY.
    handleOrderLineReservationsForExternalAvailabilityOrders(oEnv, colOrderHeader, invMode);

    // With yfs.persitCapacityAdjustments off (the default), the reservation pool consumptions
    // cached during this pass are persisted now. When the property is on, they stay in the cache.
    if (!YFCConfigurator.getInstance().getBooleanProperty("yfs.persitCapacityAdjustments", false)) {
      INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);
    }

    // Builds the Order element list for external-availability orders. The event step below reads
    // it, and so does the asynchronous push in NO_INVENTORY mode.
    loadInventoryDemandXMLList(oEnv, colOrderHeader, sEnterpriseCode, externalAvlOrderElemList,
        oEventData.mapItemPublishDemandData, invMode);
    // Events are raised last so that the publish maps hold every status's changes.
    raiseExternalEventsForSellerInventoryUpdates(oEnv, oEventData, sEnterpriseCode, externalAvlOrderElemList,
        colOrderHdrKeyForConfirmShip, invMode);

    cat.endTimer("updateForSeller");
  }

  /**
   * @param oEnv
   * @param colOrderHeader
   */
  private static void handleOrderLineReservationsForExternalAvailabilityOrders(YFSContext oEnv,
      Set<YFS_Order_Header> colOrderHeader, UpdateInventoryMode invMode) {

    // The timer starts inside the try, so the finally always stops it, including on the early
    // return.
    try {
      cat.beginTimer("handleOrderLineReservationsForExternalAvailabilityOrders");
      if (invMode.equals(UpdateInventoryMode.ONLY_INVENTORY)) {
        // No order line related operations if build only inventory
        return;
      }
      // handleOrderLineReservations is called once for each header in the set.
      if (colOrderHeader.size() > 0) {
        Iterator itr = colOrderHeader.iterator();
        while (itr.hasNext()) {
          YFS_Order_Header oOrder = (YFS_Order_Header) itr.next();
          oOrder.handleOrderLineReservations(oEnv);
        }
      }
    } finally {
      cat.endTimer("handleOrderLineReservationsForExternalAvailabilityOrders");
    }
  }

  /**
   * This method decides whether the demand change event for external availability order should be
   * suppressed or needs to be invoked
   *
   * @param oEnv
   * @param sExternalScheduleMode
   * @param sExternalReleaseMode
   * @param oOrder
   * @return
   */
  private static boolean isSuppressExternalDemandChangeEvent(YFSContext oEnv, String sExternalScheduleMode,
      String sExternalReleaseMode, YFS_Order_Header oOrder) {
    // Returns true only when three things hold together: the relevant mode flag is "Y"; the
    // matching DO_NOT_CHECK_AVAILABILITY_DURING_SCHEDULE or
    // DO_NOT_CHECK_AVAILABILITY_DURING_RELEASE order rule is "Y"; and the enterprise's suppress
    // property is "Y". Schedule mode takes precedence: when it is "Y", the release settings are
    // never consulted.
    boolean bSuppressEvent = false;
    if (YFCCommon.equals(sExternalScheduleMode, "Y")) {
      String sRuleValue = oOrder.getOrderRule(oEnv, "DO_NOT_CHECK_AVAILABILITY_DURING_SCHEDULE");
      if (YFCCommon.equals(sRuleValue, "Y")) {
        // Example: an order of enterprise E1 in schedule mode reads the property
        // E1.externalAvailability.suppressScheduleDemandUpdate.
        String sSuppressEvent =
            YFSSystem.getProperty(oOrder.getEnterprise_Code() + ".externalAvailability"
                + ".suppressScheduleDemandUpdate");
        if (YFCCommon.equals("Y", sSuppressEvent)) {
          bSuppressEvent = true;
        }
      }

    } else if (YFCCommon.equals(sExternalReleaseMode, "Y")) {
      String sRuleValue = oOrder.getOrderRule(oEnv, "DO_NOT_CHECK_AVAILABILITY_DURING_RELEASE");
      if (YFCCommon.equals(sRuleValue, "Y")) {
        String sSuppressEvent =
            YFSSystem.getProperty(oOrder.getEnterprise_Code() + ".externalAvailability"
                + ".suppressReleaseDemandUpdate");
        if (YFCCommon.equals("Y", sSuppressEvent)) {
          bSuppressEvent = true;
        }
      }
    }
    return bSuppressEvent;

  }



  /**
   * @param enterpriseCode
   * @param documentType
   * @param sellerOrgCode
   * @return
   */
  private static YFCDataBuf getRuleMap(String enterpriseCode, String documentType, String sellerOrgCode) {
    // Build the keys used to look up the rules
    Map<String, String> ruleHashMap = new HashMap<String, String>(5);
    // Rule lookup keys for an enterprise, a document type and a seller, gathered into one
    // YFCDataBuf.
    ruleHashMap.put("EnterpriseCode", enterpriseCode);
    ruleHashMap.put("DocumentType", documentType);
    ruleHashMap.put("SellerOrganizationCode", sellerOrgCode);
    YFCDataBuf ruleMap = new YFCDataBuf();
    ruleMap.append(ruleHashMap);

    return ruleMap;
  }

  /**
   * This method returns the template for an event
   */
  public static YFCElement getEventTemplate(YFSContext oEnv, String sTranID, String sEventID) {
    // Looks up the event template with an empty parameter map. A missing template raises YFS10379
    // carrying the transaction and event ids, and the exception propagates out of the inventory
    // update.
    YFCDocument templateDoc =
        YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranID, sEventID, new HashMap<>());

    if (templateDoc == null) {
      YFCException ex = new YFCException("YFS10379");
      ex.setAttribute("TransactionId", sTranID);
      ex.setAttribute("EventId", sEventID);
      throw ex;
    }
    YFCElement eTemplate = templateDoc.getDocumentElement();
    return eTemplate;
  }

  /**
   * This method will ensure that the from and to product class always have a value.
   *
   * @param oInventoryStatus
   */
  private static void populateFromAndToInventoryItem(YFSInventoryStatusStruct oInventoryStatus) {

    // Both product classes fall back to the line's class. Values already set are kept, so a move
    // to another product class survives.
    if (YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)) {
      oInventoryStatus.sMoveFromProductClass = oInventoryStatus.oOrderLine.getProduct_Class();
    }
    if (YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)) {
      oInventoryStatus.sMoveToProductClass = oInventoryStatus.oOrderLine.getProduct_Class();
    }
  }

  /**
   * This API will generate the from inventory parameters w.r.t a change in order lines.
   *
   * @param oInventoryStatus
   * @return
   */
  private static YFS_INVENTORY_MAIN_STRUCT getSellerFromInvStruct(YFSContext oEnv,
      YFSInventoryStatusStruct oInventoryStatus) {

    // Builds the struct for the demand as it was before the change: move-from item, UOM and
    // product class; old segment and segment type when they changed; from node; from ship date. It
    // then sets the demand-detail flag, copies order attributes and source, sets the min ship-by
    // date from the old value, and enables IBA unless availability is external.
    YFSAvailabilityManager oAvl =
        INVFactory.getInstance().getAvailabilityManager(oEnv, oInventoryStatus.oOrderHeader.getSeller_Organization_Code());

    YCPFactory oYCPFactory = YCPFactory.getInstance();
    YFS_Organization oOrderEnterpriseOrg =
        oYCPFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code());
    YFS_Organization oOrderSellerOrg =
        oYCPFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getSeller_Organization_Code());

    String sSegment = null;
    String sSegmentType = null;
    // The old segment is used so the from side names the segment in effect before the change. The
    // to struct uses the line's current segment.
    if (oInventoryStatus.hasOrderLineSegmentChanged()) {
      sSegment = oInventoryStatus.getOrderLineSegmentOldValue();
    } else {
      sSegment = oInventoryStatus.oOrderLine.getSegment();
    }
    if (oInventoryStatus.isOrderLineSegmentTypeChanged()) {
      sSegmentType = oInventoryStatus.getOrderLineSegmentTypeOldValue();
    } else {
      sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
    }

    YFS_INVENTORY_MAIN_STRUCT oInv =
        oAvl.getInvMainStruct(oEnv, oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveFromUOM,
            oInventoryStatus.sMoveFromProductClass, sSegment, sSegmentType,
            oInventoryStatus.sFromShipNode, oInventoryStatus.tFromShipDate, oOrderEnterpriseOrg.getOrganization_Code(),
            oOrderEnterpriseOrg, oOrderSellerOrg.getOrganization_Code(), oOrderSellerOrg);

    // The demand-detail flag is decided before order attributes are copied and does not depend on
    // them.
    if (isDemandDetailsUpdateRequired(oEnv, oInv)) {
      oInv.bInsertDemandDetails = true;
    }
    // Copy the order attributes from the inventory status struct
    oInv.setOrderAttributesFromInventoryStatusStruct(oInventoryStatus);

    // When from source is available in inventory status struct, set it to oInv also
    oInv.sFromSource = oInventoryStatus.sFromSource;
    setMinShipByDateOnINVStruct(oEnv, oInv, oInventoryStatus, oInventoryStatus.oOrderLine.getItemDetails(false), true,
        null);

    YFCDataBuf oDataBuf = new YFCDataBuf();
    oDataBuf.append("EnterpriseCode", oInv.sOrganizationCode);

    String sUseIBA =
        YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "INSTALLATION", "USE_IBA");

    // External availability never uses IBA, even when the installation rule is on.
    if (YFCCommon.equals(sUseIBA, "Y") && !oInv.bExternalAvailability) {
      oInv.bUseIBARule = true;
    }
    // Add the delivery method of the order line
    if(!YFCCommon.isVoid(oInventoryStatus.getOrderLineKey())){
      // Structs for status records without an order line key get no delivery method.
      oInv.colDeliveryMethod.add(oInventoryStatus.oOrderLine.getDelivery_Method());
    }

    return oInv;
  }

  /**
   * Sets tMinShipByDate only for time-sensitive items (non-void item id, Time_Sensitive "Y"). From
   * side: the old value when the date changed, left unset if the old value is null; otherwise the
   * line's current date. To side: with a parent struct (a kit component), the line's current date
   * first; then, if the date changed, the current date, or null when it was cleared.
   */
  private static void setMinShipByDateOnINVStruct(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv,
      YFSInventoryStatusStruct oInventoryStatus, YFS_Item oItem, boolean bFromInv, YFS_INVENTORY_MAIN_STRUCT oParentInv) {

    // set the MinShipByDate on the inventory struct only if it is related to
    // time sensitive item.
    if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())
        && YFCCommon.equals(oItem.getTime_Sensitive(), "Y")) {

      if (bFromInv) {
        if (oInventoryStatus.isOrderLineMinShipByDateChanged()) {
          YTimestamp tsOldMinShipByDate = oInventoryStatus.getOrderLineMinShipByDateOldValue();
          if (tsOldMinShipByDate != null) {
            oInv.tMinShipByDate = tsOldMinShipByDate.getYDate();
          }
        } else {
          if (oInventoryStatus.oOrderLine.getMin_Ship_By_Date() != null) {
            oInv.tMinShipByDate = oInventoryStatus.oOrderLine.getMin_Ship_By_Date().getYDate();
          }
        }
      } else {
        if (oParentInv != null) {
          if (oInventoryStatus.oOrderLine.getMin_Ship_By_Date() != null) {
            oInv.tMinShipByDate = oInventoryStatus.oOrderLine.getMin_Ship_By_Date().getYDate();
          }
        }
        // When the date did not change and there is no parent, the to side keeps whatever the
        // struct already holds. For a struct shared between from and to, that is the from value
        // set earlier.
        if (oInventoryStatus.isOrderLineMinShipByDateChanged()) {
          if (YFCObject.isVoid(oInventoryStatus.oOrderLine.getMin_Ship_By_Date())) {
            oInv.tMinShipByDate = null;
          } else {
            oInv.tMinShipByDate = oInventoryStatus.oOrderLine.getMin_Ship_By_Date().getYDate();
          }
        }
      }
    }
  }



  /**
   * @param oInv
   * @return
   */
  private static boolean isDemandDetailsUpdateRequired(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv) {

    // If external availability, don't track, anyway
    if (oInv.bExternalAvailability) {
      return false;
    }

    // check if demand details is required
    String sValue = null;
    YFCDataBuf inBuf = new YFCDataBuf();
    inBuf.append("EnterpriseCode", oInv.oOrganization.getInventory_Organization_Code());
    // A rule lookup that fails with YFCException counts as "N". The comparison ignores case, so
    // "y" also turns demand details on.
    try {
      sValue = YFSRuleManager.getSystemRules(oEnv, inBuf, "INVENTORY", "CREATE_DEMAND_DETAILS");
    } catch (YFCException yfcexception) {
      sValue = "N";
    }
    return "Y".equalsIgnoreCase(sValue);
  }

  /**
   * When item, UOM and product class are unchanged, the from struct itself is reused and repointed
   * to the to node, the to ship date and, if they changed, the new segment and segment type.
   * Otherwise a new struct is built from the move-to values with the line's current segment. Both
   * paths then set the demand-detail flag, order attributes, source and the to-side min ship-by
   * date.
   */
  private static YFS_INVENTORY_MAIN_STRUCT getSellerToInvStruct(YFSContext oEnv,
      YFSInventoryStatusStruct oInventoryStatus, YFS_INVENTORY_MAIN_STRUCT oFromInv) {

    YFS_INVENTORY_MAIN_STRUCT oInv = null;
    if (YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId) &&
        YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM) &&
        YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)) {

      oInv = oFromInv;
      oInv.sShipNode = oInventoryStatus.sToShipNode;
      // tToShipDate is read without a null check, so a to ship date is required on this path.
      oInv.tRequiredShipDate = oInventoryStatus.tToShipDate.getYTimestamp();
      if (oInventoryStatus.hasOrderLineSegmentChanged()) {
        oInv.sSegment = oInventoryStatus.oOrderLine.getSegment();
      }
      if (oInventoryStatus.isOrderLineSegmentTypeChanged()) {
        oInv.sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
      }
    } else {
      // A changed item, UOM or product class needs a new struct, which leaves the from struct as
      // it was for the caller.
      YCPFactory oYCPFactory = YCPFactory.getInstance();
      YFS_Organization oOrderEnterpriseOrg =
          oYCPFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code());
      YFS_Organization oOrderSellerOrg =
          oYCPFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getSeller_Organization_Code());

      YFSAvailabilityManager oAvl =
        INVFactory.getInstance().getAvailabilityManager(oEnv, oOrderSellerOrg.getOrganization_Code());

      oInv =
          oAvl.getInvMainStruct(oEnv, oInventoryStatus.sMoveToItemId, oInventoryStatus.sMoveToUOM,
              oInventoryStatus.sMoveToProductClass, oInventoryStatus.oOrderLine.getSegment(),
              oInventoryStatus.oOrderLine.getSegment_Type(), oInventoryStatus.sToShipNode,
              oInventoryStatus.tToShipDate, oOrderEnterpriseOrg.getOrganization_Code(), oOrderEnterpriseOrg,
              oOrderSellerOrg.getOrganization_Code(), oOrderSellerOrg);
      
      YFCDataBuf oDataBuf = new YFCDataBuf();
      oDataBuf.append("EnterpriseCode", oInv.sOrganizationCode);

      String sUseIBA =
          YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "INSTALLATION", "USE_IBA");

      // IBA is enabled here only for a new struct. A reused struct keeps the flag set in
      // getSellerFromInvStruct.
      if (!oInv.bExternalAvailability && YFCCommon.equals(sUseIBA, "Y")) {
        oInv.bUseIBARule = true;
      }
    }
    if (isDemandDetailsUpdateRequired(oEnv, oInv)) {
      oInv.bInsertDemandDetails = true;
    }

    // Copy the order attributes from the inventory status struct
    oInv.setOrderAttributesFromInventoryStatusStruct(oInventoryStatus);

    // When from source is available in inventory status struct, set it to oInv also
    oInv.sFromSource = oInventoryStatus.sFromSource;

    setMinShipByDateOnINVStruct(oEnv, oInv, oInventoryStatus, oInventoryStatus.oOrderLine.getItemDetails(false), false,
        null);

    return oInv;

  }

  /**
   * @param oInventoryStatus
   * @return
   */
  private static boolean reservationCheckNeeded(YFSInventoryStatusStruct oInventoryStatus) {

    // True only when the line's reservation was not posted by IBA (flag not "Y") and the line has
    // at least one order line reservation. IBA-made reservations therefore never reduce the posted
    // demand.
    boolean bReservationCheckNeeded = false;

    if (YFCCommon.compareStrings(oInventoryStatus.getOrderLineIBAReservationUpdate(), "Y") != 0) {
      bReservationCheckNeeded = !oInventoryStatus.oOrderLine.getOrderLineReservationList().isEmpty();
    }
    return bReservationCheckNeeded;
  }

  // Applies seller-side demand changes for an order line: removes the demand of the from status
  // and adds the demand of the to status, covering procurement nodes, capacity and kit lines.
  private static void updateDemandForSeller(
      YFSContext oEnv,
      YFS_INVENTORY_MAIN_STRUCT oFromInv,
      YFSInventoryStatusStruct oInventoryStatus,
      Map mapItemPublishData,
      YFCElement eTemplate, UpdateInventoryMode invMode) {

    // Removes the seller demand of the from status and adds the demand of the to status; either
    // half is skipped when its demand type is void. Kit and bundle lines go through
    // adjustKitDemand. Other lines: adjust the line's demand (less reservation reductions on the
    // from side); adjust node capacity; trigger IBA; collect publish data for external inventory;
    // and repeat the adjustment at the procurement node when the status calls for it.
    cat.beginTimer("updateDemandForSeller");

    // The update service is chosen by the enterprise code, while each demand struct carries its
    // own organizations.
    YFSInventoryUpdate oInvUpd =
      INVFactory.getInstance().getInventoryUpdate(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code());

    // The demand type comes from the from status, the FOB, the chain links and the order's status
    // inventory types. A void type means the from status holds no seller demand.
    String sDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
        oInventoryStatus.sFromOrderStatus, oInventoryStatus.oOrderLine.getFob(),
        oInventoryStatus.sFromChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
        oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));

    if (!YFCUtils.isVoid(sDemandType))
    {

      // A from schedule supplies the tag of the removed demand: tag criteria, lot, revision, batch
      // and tag number.
      if (oInventoryStatus.getFromSchedule() != null) {
        oFromInv.oTag =
          createInvTagFromSchedule(oEnv, oInventoryStatus.getFromSchedule(), oInventoryStatus.oOrderLine
              .getItemDetails(false), oInventoryStatus.getTagCriteria());
        String sTagNo = oInventoryStatus.getFromSchedule().tagNumber;
        oFromInv.oTag.setTag_Number(sTagNo);
        oFromInv.sTagNumber = sTagNo;
      }
      if (cat.isDebugEnabled()) {
        cat.debug("From Demand Type Found :%s", sDemandType);
      }

      // Decided before the struct's ship node is replaced further down.
      boolean bProcurementUpdateNeeded =
        isProcurementInventoryUpdateNeeded(oEnv, oInventoryStatus.sFromOrderStatus,
            oInventoryStatus.sFromProcureFromNode);
      String isIBAReservation = oInventoryStatus.getOrderLineIBAReservationUpdate();
      if (cat.isDebugEnabled()) {
        cat.debug("Reservation created by IBA? - " + isIBAReservation);
      }
      // Evaluated once; it governs both the line reduction and the procurement reduction.
      boolean bReservationCheckNeeded = reservationCheckNeeded(oInventoryStatus);

      // LK and BUNDLE lines remove demand per component: each component gets -dQty times its kit
      // quantity.
      if (YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "LK") || YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "BUNDLE")) {
        adjustKitDemand(oEnv, oInventoryStatus.getKitLines(), oFromInv, sDemandType, -1.0 * oInventoryStatus.dQty,
            oInventoryStatus, mapItemPublishData, eTemplate, true);
      } else {
        if (cat.isDebugEnabled()) {
          cat.debug("Value Of FromShipNode: " +
              oInventoryStatus.sFromShipNode +
              ", isAvailabilityExternal: " +
              oFromInv.bExternalAvailability);
          cat.debug("value of mapItemPublishData  " + mapItemPublishData);
        }

        // Publish data is collected when the from node's inventory, the struct's availability or
        // the enterprise's availability is external, and only when demand events are wanted
        // (non-null map).
        if ((isInventoryExternallyMaintained(oEnv, oInventoryStatus.sFromShipNode) || oFromInv.bExternalAvailability ||
          isAvailabilityExternallyMaintained(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code())) && mapItemPublishData != null) {
          if (cat.isDebugEnabled()) {
            cat.debug("Inside Publish data For " + sDemandType);
          }
          YFS_Inventory_Demand oNewDemand =
            INVFactory.getInstance().getAvailabilityManager(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code())
                .constructDemandFromInput(oEnv, oFromInv, sDemandType);
          if (oFromInv.oTag != null && !oFromInv.oTag.areAllAttributesEmpty()) {
            oNewDemand.setTag(oFromInv.oTag);
          }
          if (!YFCCommon.isVoid(oInventoryStatus.sFromProcureFromNode)) {
            //Demand has been updated from proc. node. Set AgainstProcurement flag on demand so that we can
            //avoid double publishing this demand from source node.
            oNewDemand.setAttribute("AgainstProcurement", "Y");
          } else {
            oNewDemand.setAttribute("AgainstProcurement", "N");
          }
          // The from status's seller supply type is attached to the demand publish element.
          String sSupplyType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
              oInventoryStatus.sFromOrderStatus, oInventoryStatus.oOrderLine.getFob(),
              oInventoryStatus.sFromChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
              oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
          // Sets RETURN or SHIPMENT on the struct unless the status carries its own adjustment
          // type.
          setAdjustmentTypeOnInventoryStruct(oFromInv, oInventoryStatus);
          getAndPutDemandPublishDataToMap(oEnv, oFromInv, oNewDemand, -1.0 * oInventoryStatus.dQty,
              sSupplyType, mapItemPublishData, eTemplate);
        }

        // Example: dQty 10 with 4 already covered by reduction records posts -6. Without a
        // reservation check the full -10 is posted. The publish data above always uses the full
        // -10.
        double dQtyAdjustment = oInventoryStatus.dQty;
        if (bReservationCheckNeeded) {
          dQtyAdjustment -= oInventoryStatus
              .getOrderLineQuantityAdjustmentDueToReservations();
        }
        oInvUpd.adjustDemand(oEnv, oFromInv, sDemandType, -1.0 * dQtyAdjustment);

        // Capacity is released only when the line needs a capacity update at the from node and the
        // from and to statuses allow pool consumption. The consumption date is the from schedule's
        // expected shipment date, or null without a schedule.
        if( oInventoryStatus.isCapacityUpdateRequiredForFromShipNode() &&
            isInvResPoolConsumptnNeeded(oEnv, oInventoryStatus.sFromOrderStatus,
                oInventoryStatus.sToOrderStatus) ) {
          YTimestamp consumptionDate = oInventoryStatus.getFromSchedule() == null ? null : oInventoryStatus.getFromSchedule().expectedShipmentDate;
          INVNodeCapacityAdjustmentStruct struct =
            INVFactory.getInstance().getCapacityManager().getNodeCapacityAdjustmentStruct(oFromInv, oFromInv.oNewDemand, -1.0 * dQtyAdjustment, oInventoryStatus,
                oInventoryStatus.isPromisingCalled(), consumptionDate);
          INVFactory.getInstance().getCapacityManager().handleCapacityAllocation(oEnv, struct);
        }
        // The trigger is checked against the to status, even though this is the removal half.
        triggerIBARunRequiredIfNeeded(oEnv, oInventoryStatus, oFromInv);
        // oFromProcureStruct is the same object as oFromInv, so setting its ship node to the
        // procurement node changes oFromInv as well.
        if (bProcurementUpdateNeeded) {
          YFS_INVENTORY_MAIN_STRUCT oFromProcureStruct = oFromInv;
          oFromProcureStruct.sShipNode = oInventoryStatus.sFromProcureFromNode;

          //To Check if the Proc Date is PAD or not
          if (!YFCCommon.isVoid(oInventoryStatus.tFromProdAvailDate) &&
              isValidStatusToUsePAD(oInventoryStatus.sFromOrderStatus, oFromProcureStruct.sShipNode)) {
            // For 2030 or 2060 statuses with a procurement node and a product availability date,
            // the required ship date at the procurement node becomes the latest time that still
            // meets the from ship date at the final node. Address data comes from the node
            // transfer schedule or, without one, from the default transfer carrier service.
            // Without an organization code, a ship date or address data, the product availability
            // date is used instead.
            String sOrganizationCode = "";
            boolean endOfShift = false;
            YCPAddressData oAddressData = null;
            if (!YFCCommon.isVoid(oInventoryStatus.sFromShipNode)) {
              YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oInventoryStatus.sFromShipNode);
              String endOfShiftStr = oShipNode.getUse_End_Of_Shift_Time();
              endOfShift = YFCCommon.equals("Y", endOfShiftStr);
              sOrganizationCode = oShipNode.getOrganization().getParent_Organization_Code();
              YFS_Node_Transfer_Schedule oTransferSchedule =
                YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, oInventoryStatus.sFromProcureFromNode, oInventoryStatus.sFromShipNode);
              String sCarrierService = "";
              // When there is no transfer schedule, the carrier service comes from the
              // DEFAULT_CARRIER_SERVICE_FOR_TRANSFER rule of the ship node's parent organization.
              // A failing rule lookup leaves an empty service.
              if (oTransferSchedule == null) {
                YFCDataBuf oDataBuf = new YFCDataBuf();
                oDataBuf.append("EnterpriseCode", sOrganizationCode);
                try {
                  sCarrierService = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
                } catch (YFCException ex) {
                  sCarrierService = "";
                }
              }
              oAddressData =
                YSCFactory.getCache(oEnv).getAddressData(oEnv, sOrganizationCode, oInventoryStatus.sFromProcureFromNode, oInventoryStatus.sFromShipNode, "", sCarrierService, (oTransferSchedule != null), "");
            }
            // A void calculated date leaves tRequiredShipDate as it was.
            if (!YFCObject.isVoid(sOrganizationCode) &&
                !YFCObject.isVoid(oInventoryStatus.tFromShipDate) && oAddressData != null) {
              YTimestamp sDemandShipDate = YFSTransitTimeAndDateCalculator
                  .getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,
                      oAddressData,
                      oInventoryStatus.tFromShipDate.getYTimestamp(), endOfShift);
              if (!YFCObject.isVoid(sDemandShipDate)) {
                oFromProcureStruct.tRequiredShipDate = sDemandShipDate;
              }
            } else {
              oFromProcureStruct.tRequiredShipDate = oInventoryStatus.tFromProdAvailDate.getYTimestamp();
            }
          }
          // Publish data for the procurement node, again with the full -dQty.
          if ((isInventoryExternallyMaintained(oEnv, oFromProcureStruct.sShipNode) ||
            oFromProcureStruct.bExternalAvailability) && mapItemPublishData != null) {
            YFS_Inventory_Demand oNewProcureDemand =
              INVFactory.getInstance().getAvailabilityManager(oEnv, oFromInv.sOrganizationCode)
                  .constructDemandFromInput(oEnv, oFromInv, sDemandType);
            if (oFromInv.oTag != null && !oFromInv.oTag.areAllAttributesEmpty()) {
              oNewProcureDemand.setTag(oFromInv.oTag);
            }
            String sSupplyType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
                oInventoryStatus.sFromOrderStatus, oInventoryStatus.oOrderLine.getFob(),
                oInventoryStatus.sFromChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
            setAdjustmentTypeOnInventoryStruct(oFromInv, oInventoryStatus);
            getAndPutDemandPublishDataToMap(oEnv, oFromInv, oNewProcureDemand, -1.0 * oInventoryStatus.dQty,
                sSupplyType, mapItemPublishData, eTemplate);
          }

          // Recomputed from dQty less the procurement reduction, so the line-level reduction does
          // not carry into this figure.
          dQtyAdjustment = oInventoryStatus.dQty;
          if (bReservationCheckNeeded) {
            dQtyAdjustment -= oInventoryStatus
                .getOrderLineProcurementQuantityAdjustmentDueToReservations();
          }
          oInvUpd.adjustDemand(oEnv, oFromProcureStruct, sDemandType,
              (double) -1 * dQtyAdjustment);
          // Procurement capacity uses the struct's required ship date as the consumption date,
          // which may be the date derived above.
          if( oInventoryStatus.isCapacityUpdateRequiredForFromProcureFromNode() &&
              isInvResPoolConsumptnNeeded(oEnv, oInventoryStatus.sFromOrderStatus,
                  oInventoryStatus.sToOrderStatus) ) {
            INVNodeCapacityAdjustmentStruct struct =
              INVFactory.getInstance().getCapacityManager().getNodeCapacityAdjustmentStruct(oFromProcureStruct, oFromProcureStruct.oNewDemand, -1.0 * dQtyAdjustment,
                  oInventoryStatus, oInventoryStatus.isPromisingCalled(),
                  oFromProcureStruct.tRequiredShipDate);
            INVFactory.getInstance().getCapacityManager().handleCapacityAllocation(oEnv, struct);
          }
        }
      }
    }

    // Built after the from half. When it reuses oFromInv, it overwrites the procurement node
    // written there with the to node.
    YFS_INVENTORY_MAIN_STRUCT oToInv = getSellerToInvStruct(oEnv, oInventoryStatus, oFromInv);
    // The same sDemandType variable is reused for the to status.
    sDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
        oInventoryStatus.sToOrderStatus, oInventoryStatus.oOrderLine.getFob(),
        oInventoryStatus.sToChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
        oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
    cat.debug("To DemandType Found :%s", sDemandType);
    if (!YFCUtils.isVoid(sDemandType)) {
      if (oInventoryStatus.getToSchedule() != null) {
        oToInv.oTag =
          createInvTagFromSchedule(oEnv, oInventoryStatus.getToSchedule(), oInventoryStatus.oOrderLine.getItemDetails(
              false), oInventoryStatus.getTagCriteria());
        String sTagNo = oInventoryStatus.getToSchedule().tagNumber;
        oToInv.oTag.setTag_Number(sTagNo);
        oToInv.sTagNumber = sTagNo;
        // The inventory tag key is blanked so the struct, possibly shared with the from side,
        // carries only the to schedule's tag.
        oToInv.sInventoryTagKey = "";
      }
      // Evaluated before the procurement node replaces the to node on the struct.
      boolean bToProcurementUpdateNeeded =
        isProcurementInventoryUpdateNeeded(oEnv, oInventoryStatus.sToOrderStatus, oInventoryStatus.sToProcureFromNode);
      // Kit components get +dQty times their kit quantity.
      if (YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "LK") || YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "BUNDLE")) {
        adjustKitDemand(oEnv, oInventoryStatus.getKitLines(), oToInv, sDemandType, oInventoryStatus.dQty,
            oInventoryStatus, mapItemPublishData, eTemplate, false);
      } else {

        if (cat.isDebugEnabled()) {
          cat.debug("Value Of ToShipNode: " +
              oInventoryStatus.sToShipNode +
              "isAvailabilityExternal  " +
              oToInv.bExternalAvailability);
          cat.debug("value of mapItemPublishData  " + mapItemPublishData);
        }
        // Publishes when the to node's inventory or the struct's availability is external, and
        // only when demand events are wanted.
        if ((isInventoryExternallyMaintained(oEnv, oInventoryStatus.sToShipNode) ||
          oToInv.bExternalAvailability) && mapItemPublishData != null) {
          YFS_Inventory_Demand oNewDemand =
            INVFactory.getInstance().getAvailabilityManager(oEnv, oToInv.sOrganizationCode)
                .constructDemandFromInput(oEnv, oToInv, sDemandType);
          if (oToInv.oTag != null && !oToInv.oTag.areAllAttributesEmpty()) {
            oNewDemand.setTag(oToInv.oTag);
          }
          if (!YFCCommon.isVoid(oInventoryStatus.sToProcureFromNode)) {
            //Demand has been updated from proc. node. Set AgainstProcurement flag on demand so that we can
            //avoid double publishing this demand from source node.
            oNewDemand.setAttribute("AgainstProcurement", "Y");
          } else {
            oNewDemand.setAttribute("AgainstProcurement", "N");
          }
          cat.debug("Inside Publish data For %s", sDemandType);
          String sSupplyType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
              oInventoryStatus.sToOrderStatus, oInventoryStatus.oOrderLine.getFob(),
              oInventoryStatus.sToChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
              oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
          setAdjustmentTypeOnInventoryStruct(oToInv, oInventoryStatus);
          getAndPutDemandPublishDataToMap(oEnv, oToInv, oNewDemand,
              oInventoryStatus.dQty, sSupplyType,
              mapItemPublishData, eTemplate);
        }

        // The to side adds the full dQty; reservation reductions apply only to removals.
        oInvUpd.adjustDemand(oEnv, oToInv, sDemandType, oInventoryStatus.dQty);
        // Passing the to status as both arguments means capacity is consumed unless the to status
        // starts with 2030, 2060, 2130 or 2160, or sorts at 3700 or later without starting with
        // 9000.
        if( oInventoryStatus.isCapacityUpdateRequiredForToShipNode() &&
            isInvResPoolConsumptnNeeded(oEnv, oInventoryStatus.sToOrderStatus,
                oInventoryStatus.sToOrderStatus) ) {
          YTimestamp consumptionDate = oInventoryStatus.getToSchedule() == null ? null : oInventoryStatus.getToSchedule().expectedShipmentDate;
          INVNodeCapacityAdjustmentStruct struct =
            INVFactory.getInstance().getCapacityManager().getNodeCapacityAdjustmentStruct(oToInv, oToInv.oNewDemand, oInventoryStatus.dQty,
                oInventoryStatus, oInventoryStatus.isPromisingCalled(),
                consumptionDate);
          INVFactory.getInstance().getCapacityManager().handleCapacityAllocation(oEnv, struct);
        }
        triggerIBARunRequiredIfNeeded(oEnv, oInventoryStatus, oToInv);

        if (bToProcurementUpdateNeeded) {
          // The ship node of oToInv (and of oFromInv, when reused) becomes the procurement node.
          YFS_INVENTORY_MAIN_STRUCT oToProcureStruct = oToInv;
          oToProcureStruct.sShipNode = oInventoryStatus.sToProcureFromNode;

          //To Check if the Proc Date is PAD or not
          if (!YFCCommon.isVoid(oInventoryStatus.tToProdAvailDate) &&
              isValidStatusToUsePAD(oInventoryStatus.sToOrderStatus, oToProcureStruct.sShipNode)) {
            YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oInventoryStatus.sToShipNode);
            String endOfShiftStr = oShipNode.getUse_End_Of_Shift_Time();
            boolean endOfShift = YFCCommon.equals("Y", endOfShiftStr);
            String sOrganizationCode =
              oShipNode.getOrganization().getParent_Organization_Code();
            YFS_Node_Transfer_Schedule oTransferSchedule =
              YSCFactory.getCache(oEnv).getTransferSchedule(oEnv,oInventoryStatus.sToProcureFromNode, oInventoryStatus.sToShipNode);
            String sCarrierService="";
            if(oTransferSchedule==null)
            {
              YFCDataBuf oDataBuf = new YFCDataBuf();
              oDataBuf.append("EnterpriseCode", sOrganizationCode);
              try {
                sCarrierService = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER","DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
              }
              catch(YFCException ex)
              {
                sCarrierService="";
              }
            }
            YCPAddressData oAddressData =
              YSCFactory.getCache(oEnv).getAddressData(oEnv, sOrganizationCode, oInventoryStatus.sToProcureFromNode, oInventoryStatus.sToShipNode, "", sCarrierService, (oTransferSchedule!=null) , "");
            // When the calculation cannot run (void organization or ship date), the product
            // availability date becomes the required ship date.
            if (!YFCObject.isVoid(sOrganizationCode) &&
                !YFCObject.isVoid(oInventoryStatus.tToShipDate)) {
              YTimestamp sDemandShipDate = YFSTransitTimeAndDateCalculator
                  .getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,
                      oAddressData,
                      oInventoryStatus.tToShipDate.getYTimestamp(), endOfShift);
              if (!YFCObject.isVoid(sDemandShipDate)) {
                oToProcureStruct.tRequiredShipDate = sDemandShipDate;
              }
            } else {
              oToProcureStruct.tRequiredShipDate = oInventoryStatus.tToProdAvailDate.getYTimestamp();
            }
          }
          if ((isInventoryExternallyMaintained(oEnv, oToProcureStruct.sShipNode) ||
            oToInv.bExternalAvailability) && mapItemPublishData != null) {
            YFS_Inventory_Demand oNewProcureDemand =
              INVFactory.getInstance().getAvailabilityManager(oEnv, oToInv.sOrganizationCode)
                  .constructDemandFromInput(oEnv, oToInv, sDemandType);
            if (oToInv.oTag != null && !oToInv.oTag.areAllAttributesEmpty()) {
              oNewProcureDemand.setTag(oToInv.oTag);
            }
            String sSupplyType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
                oInventoryStatus.sToOrderStatus, oInventoryStatus.oOrderLine.getFob(),
                oInventoryStatus.sToChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
            getAndPutDemandPublishDataToMap(oEnv, oToInv, oNewProcureDemand,
                oInventoryStatus.dQty, sSupplyType,
                mapItemPublishData, eTemplate);
          }

          // The full dQty is added at the procurement node.
          oInvUpd.adjustDemand(oEnv, oToProcureStruct, sDemandType, oInventoryStatus.dQty);
          if( oInventoryStatus.isCapacityUpdateRequiredForToProcureFromNode() &&
              isInvResPoolConsumptnNeeded(oEnv, oInventoryStatus.sToOrderStatus,
                  oInventoryStatus.sToOrderStatus) ) {
            INVNodeCapacityAdjustmentStruct struct =
              INVFactory.getInstance().getCapacityManager().getNodeCapacityAdjustmentStruct(oToProcureStruct, oToProcureStruct.oNewDemand, oInventoryStatus.dQty,
                  oInventoryStatus, oInventoryStatus.isPromisingCalled(),
                  oToProcureStruct.tRequiredShipDate);
            INVFactory.getInstance().getCapacityManager().handleCapacityAllocation(oEnv, struct);
          }
          // IBA can be triggered for the procurement node as well as the to node.
          triggerIBARunRequiredIfNeeded(oEnv, oInventoryStatus, oToProcureStruct);
        }
      }
    }

    cat.endTimer("updateDemandForSeller");
  }

    /**
     * An explicit adjustment type on the status takes precedence. Otherwise return orders get
     * RETURN and all others get SHIPMENT.
     */
    private static void setAdjustmentTypeOnInventoryStruct(YFS_INVENTORY_MAIN_STRUCT oFromInv, YFSInventoryStatusStruct oInventoryStatus) {
        if (YFCUtils.isVoid(oInventoryStatus.sAdjustmentType)) {
            //Updating the on hand based on order status change. Set the adjustment type as return or shipment.
            if (oInventoryStatus.oOrderHeader.isReturn())
                oFromInv.sAdjustmentType = "RETURN";
            else
                oFromInv.sAdjustmentType = "SHIPMENT";
        } else oFromInv.sAdjustmentType = oInventoryStatus.sAdjustmentType;
        if (cat.isDebugEnabled())
            cat.debug("Adjustment :" + oFromInv.sAdjustmentType);
    }

    /**
     * Asks the IBA trigger manager for a run for the struct's inventory organization, item, UOM,
     * product class and node. This happens only for internal availability, IBA-enabled structs, an
     * allowed node and item, and a to status starting with 9000 or 1300.
     */
    private static void triggerIBARunRequiredIfNeeded(YFSContext oEnv,
                                                      YFSInventoryStatusStruct oInventoryStatus,
                                                      YFS_INVENTORY_MAIN_STRUCT oInv) {
        if (oInv.bExternalAvailability)
            return;

        if (!oInv.bUseIBARule) {
            cat.debug("Not using IBA.");
            return;
        }

        if (!isIBAAllowed(oEnv,oInv))
            return;

        // Prefix matching means sub-statuses such as 9000.100 also trigger a run. A void to status
        // never does.
        if (!YFCCommon.isVoid(oInventoryStatus.sToOrderStatus) && (oInventoryStatus.sToOrderStatus.startsWith("9000") || oInventoryStatus.sToOrderStatus.startsWith("1300"))) {
            OMPFactory.getInstance().getIBATriggerManager().triggerIBARunRequired(oEnv,
                                                                                  oInv.oOrganization.getInventory_Organization_Code(),
                                                                                  oInv.sItemId,
                                                                                  oInv.sUOM,
                                                                                  oInv.sProductClass,
                                                                                  oInv.sShipNode);
        } else if (cat.isDebugEnabled())
            cat.debug("Status is not canceled or backordered. Status:" + oInventoryStatus.sToOrderStatus);
    }

    /**
     * A node whose Is_IBA_Allowed is not "Y" refuses IBA; a void node is not checked. The item is
     * then looked up through the inventory organization cross-reference, and a missing item counts
     * as allowed.
     */
    private static boolean isIBAAllowed(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv) {
        if (!YFCCommon.isVoid(oInv.sShipNode)) {
            YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oInv.sShipNode);
            if (!YFCCommon.equals(oNode.getIs_IBA_Allowed(), "Y")) {
                if (cat.isDebugEnabled())
                    cat.debug("Node " + oInv.sShipNode + " is not allowed for IBA.");
                return false;
            }
        }
        // Side effect: the struct's inventory item is refreshed here, even when the check later
        // returns false.
        oInv.oInventoryItem =
                INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).getInventoryItem(oEnv, oInv);

        // Uses oInventoryOrgItemXref, so the struct's cross-reference must be filled in before
        // this call.
        YFS_Item oItem =
                YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oInv.oInventoryOrgItemXref.sOrganizationCode,
                                                                         oInv.oInventoryOrgItemXref.sItemId,
                                                                         oInv.oInventoryOrgItemXref.sProductClass,
                                                                         oInv.oInventoryOrgItemXref.sUOM);
        if (oItem != null && !YFCCommon.equals(oItem.getIs_IBA_Allowed(), "Y")) {
            if (cat.isDebugEnabled())
                cat.debug("Item is not allowed for IBA. ItemID:" + oItem.getItem_Id() + " UOM:" + oItem.getUom());
            return false;
        }
        return true;
    }

    /**
     * Sums how much of dQtyToAdjust is already covered by reduction records: records with a
     * negative allocated quantity, the same demand type, and a match on the from schedule's tag,
     * procurement node, node and expected ship date. It consumes that amount from the records.
     * bForProcurement is passed on to the record comparison.
     */
    private static double getQtyReductionDueToReservations(YFSContext oEnv,
                                                           YFSInventoryStatusStruct oStatus,
                                                           String sDemandType,
                                                           double dQtyToAdjust,
                                                           boolean bForProcurement) {
        double dQtyReduced = 0.0;
        double dQtyRemaining = dQtyToAdjust;
        // A from schedule is required whenever a record passes the allocated-quantity and
        // demand-type tests, because the schedule's fields are read without a null check.
        Iterator i = oStatus.oOrderLine.getOrderLineReservationList().iterator();
        while (i.hasNext()) {
            YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)i.next();
            //Check if it is a Reduction record (which would have allocated quantity less than zero as indicator of decrease)
            if (oRsv.getAllocatedQuantity() < 0.0 && !YFCCommon.isVoid(oRsv.getDemand_Type()) &&
                oRsv.getDemand_Type().equals(sDemandType) &&
                oRsv.compareTo(oStatus.getFromSchedule().tagNumber, oStatus.getFromSchedule().procureFromNode,
                               oStatus.getFromSchedule().shipNode, oStatus.getFromSchedule().expectedShipmentDate,
                               oStatus.oOrderLine, bForProcurement, false) == 0 &&
                oRsv.getQuantity() - oRsv.getAllocatedQuantity() <= 0.0) {
                double dQtyAlreadyReduced = -oRsv.getAllocatedQuantity();
                if (dQtyAlreadyReduced > 0.0) {
                    // Example: records allocated -2 and -4, with 5 to cover. The first gives 2 (3
                    // left), the second gives min(4, 3) = 3, for a total of 5. Each record is
                    // consumed by what it gave.
                    double dQtyToReduceBy = Math.min(dQtyAlreadyReduced, dQtyRemaining);
                    dQtyReduced += dQtyToReduceBy;
                    dQtyRemaining -= dQtyToReduceBy;
                    //Reduce the Quantity on Reduction Record itself 
                    oRsv.consumeQuantities(-dQtyToReduceBy);
                }
            }
        }
        return dQtyReduced;
    }

    /**
     * Adjusts demand on every component of a kit or bundle by dChangeQty times the component's kit
     * quantity. One demand object built from the parent serves every component. For each
     * component: a struct is obtained from the parent's segment, node, date and organizations; its
     * inventory item is found, or inserted when missing; tag, order attributes, source,
     * demand-detail and IBA flags are copied from the parent; and publish data is collected when
     * the demand's node keeps inventory externally.
     */
    private static void adjustKitDemand(YFSContext oEnv, List<YFSInventoryStatusStruct.YFSInventoryKitLine> colKitItem,
                                        YFS_INVENTORY_MAIN_STRUCT oInv, String sDemandType, double dChangeQty, 
                                        YFSInventoryStatusStruct oInventoryStatus,
                                        Map mapItemPublishData,
                                        YFCElement eTemplate,
                                        boolean bFromInv) {
        YFSAvailabilityManager oAvailMrg = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode);
        YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate(oEnv, oInv.sOrganizationCode);

        YFS_Inventory_Demand oNewDemand = oAvailMrg.constructDemandFromInput(oEnv, oInv, sDemandType);

        // This initial struct is replaced on the first iteration. An empty or null kit list
        // adjusts nothing.
        YFS_INVENTORY_MAIN_STRUCT oChildInv = new YFS_INVENTORY_MAIN_STRUCT();
        if (colKitItem != null && !colKitItem.isEmpty()) {
            for (int i = 0; i < colKitItem.size(); i++) {
                YFSInventoryStatusStruct.YFSInventoryKitLine oKitLine = colKitItem.get(i);
                oChildInv = oAvailMrg.getInvMainStruct(oEnv, oKitLine.itemId, oKitLine.uom,
                                                       oKitLine.productClass, oInv.sSegment, oInv.sSegmentType,
                                                       oInv.sShipNode, oInv.tRequiredShipDate,
                                                       oInv.sItemOrganizationCode, oInv.oItemOrganization,
                                                       oInv.sOrganizationCode, oInv.oOrganization);

                oChildInv.oInventoryItem =
                        oAvailMrg.getInventoryItem(oEnv, oChildInv);

                // Missing inventory items are inserted only for internal availability. The new
                // item key is written onto the shared demand object; components whose item already
                // exists leave the key as it stands.
                if (oChildInv.oInventoryItem == null &&
                    !oChildInv.bExternalAvailability) {
                    oChildInv.oInventoryItem =
                            oInvUpd.insertInventoryItem(oEnv, oChildInv.oInventoryOrgItemXref.sOrganizationCode,
                                                        oChildInv.oInventoryOrgItemXref.sItemId,
                                                        oChildInv.oInventoryOrgItemXref.sUOM,
                                                        oChildInv.oInventoryOrgItemXref.sProductClass);
                    oNewDemand.setInventory_Item_Key(oChildInv.oInventoryItem.getInventory_Item_Key());
                }

                oChildInv.sTagNumber = oInv.sTagNumber;
                oChildInv.oTag = oInv.oTag;
                oChildInv.copyOrderAttributes(oInv);
                oChildInv.bInsertDemandDetails = oInv.bInsertDemandDetails;
                oChildInv.sFromSource = oInv.sFromSource;
                oChildInv.bUseIBARule = oInv.bUseIBARule;
                
                YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oChildInv.oInventoryOrgItemXref.sOrganizationCode,
                                                                         oChildInv.oInventoryOrgItemXref.sItemId,
                                                                         oChildInv.oInventoryOrgItemXref.sProductClass,
                                                                         oChildInv.oInventoryOrgItemXref.sUOM);
                // The min ship-by date is worked out per component using the component's own item,
                // so a component that is not time sensitive leaves its date unset.
                setMinShipByDateOnINVStruct(oEnv, oChildInv, oInventoryStatus, oComponentItem, bFromInv,oInv);
                // Written onto the shared demand for each component, replacing the previous
                // component's value.
                oNewDemand.setMin_Ship_By_Date(oChildInv.tMinShipByDate);
                // The publish test uses the demand's ship node and attaches the from status's
                // supply type.
                if(!YFCUtils.isVoid(oNewDemand.getShipnode_Key()) && YFSInventoryManager.isInventoryExternallyMaintained(oEnv, oNewDemand.getShipnode_Key()) && mapItemPublishData != null) {
                	String sSupplyType = YFSInventoryManager.getSellerSupplyType(oEnv, 
                								oInventoryStatus.oOrderHeader.getChain_Type(),
                								oInventoryStatus.sFromOrderStatus,
                								oInventoryStatus.oOrderLine.getFob(),
                								oInventoryStatus.sFromChainedToLinedKey,
                								oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                								oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
                    getAndPutDemandPublishDataToMap(oEnv, oChildInv, oNewDemand, (dChangeQty * oKitLine.kitQty), sSupplyType, mapItemPublishData, eTemplate);
                }
                // Example: removing 2 kits whose component quantity is 3 posts -6 for that
                // component.
                oInvUpd.adjustDemand(oEnv, oChildInv, oNewDemand, (dChangeQty * oKitLine.kitQty));
                               
                //Trigger IBA Rule for kit components
                triggerIBARunRequiredIfNeeded(oEnv,oInventoryStatus, oChildInv);
            }
        }
    }

	/**
	 * Overload without a supply type; the publish element gets no SupplyType attribute.
	 */
	public static void getAndPutDemandPublishDataToMap(YFSContext oEnv, 
														YFS_INVENTORY_MAIN_STRUCT oInv, 
														YFS_Inventory_Demand oDemand,
														double dChangeQty,
														Map mapItemPublishData,
														YFCElement eTemplate) {
		getAndPutDemandPublishDataToMap(oEnv,
							oInv,
							oDemand,
							dChangeQty,
							null,
							mapItemPublishData,
							eTemplate);
	}

    /**
     * Builds a demand-change publish element for INVENTORY_CHANGE/EXTERNAL_DEMAND_CHANGE and files
     * it under the struct's item key. mapItemPublishData must not be null; the callers check this
     * before calling.
     */
    public static void getAndPutDemandPublishDataToMap(YFSContext oEnv, 
														YFS_INVENTORY_MAIN_STRUCT oInv,
														YFS_Inventory_Demand oDemand, 
														double dChangeQty,
														String sSupplyType,
														Map mapItemPublishData,
														YFCElement eTemplate) {
        INVInventoryEventDataManager oInvEventDataMrg = INVFactory.getInstance().getINVEventDataManager();
        YFCElement ePublishData = oInvEventDataMrg.getDemandChangePublishedData(oEnv, oInv,oDemand,dChangeQty, "INVENTORY_CHANGE",
                                                                                "EXTERNAL_DEMAND_CHANGE");
		// A void supply type adds nothing.
		if (!YFCCommon.isVoid(sSupplyType)) {
			ePublishData.setAttribute("SupplyType", sSupplyType);
		}
        if (cat.isDebugEnabled())
        	cat.debug("Publish Data " + ePublishData.getString());
        addEventPublishDataToMap(oEnv, oInv.sOrganizationCode, oInv.sItemId, oInv.sUOM, oInv.sProductClass,mapItemPublishData,ePublishData, eTemplate);
    }	

    /**
     * Posts procurement-placed supply (the document's supply type) for status moves that need
     * procurement on either side. When node, item, UOM and product class are equal on both sides,
     * one update carries both the from and the to supply. Otherwise up to two updates run: the
     * from one with the move-from item and the to one with the move-to item, each setting those
     * values on oInv.
     */
    private static void updateProcurementSupply(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv, YFSInventoryStatusStruct oInventoryStatus,
													Map mapItemPublishData,
													YFCElement eTemplate) {
    	YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
        stUpd.oInv = oInv;
        // Tag information is not validated for procurement supply, while the seller supply path
        // validates it.
        stUpd.bValidateTagInfo = false;
        // The default adjustment type is ADJUSTMENT rather than SHIPMENT or RETURN.
        if(YFCUtils.isVoid(oInventoryStatus.sAdjustmentType))
            stUpd.sAdjustmentType = "ADJUSTMENT";
        else
            stUpd.sAdjustmentType = oInventoryStatus.sAdjustmentType;
        if (cat.isDebugEnabled())
            cat.debug("Adjustment :" + stUpd.sAdjustmentType);
        stUpd.dQuantity = oInventoryStatus.dQty;
        stUpd.sAuditReference1 = oInventoryStatus.getOrderHeaderKey();
        stUpd.sAuditReference2 = oInventoryStatus.getOrderLineKey();
        stUpd.sOrderHeaderKey = oInventoryStatus.getOrderHeaderKey();
        stUpd.sOrderLineKey = oInventoryStatus.getOrderLineKey();
        stUpd.sOrderInvoiceKey = oInventoryStatus.sOrderInvoiceKey;
        stUpd.sTranKey = oInventoryStatus.sTranKey;
        stUpd.sOriginalProductClass = oInventoryStatus.sMoveFromProductClass; //Set original Product Class also
        stUpd.sSupplyReferenceType = oInventoryStatus.oOrderHeader.getDocument_Type();
        stUpd.sSupplyReference = oInventoryStatus.oOrderHeader.getOrder_No();
        stUpd.sSupplyLineReference = oInventoryStatus.getOrderLineKey();

        String sProcurementSupplyType =
                YCPFactory.getInstance().getDocument(oEnv, oInventoryStatus.oOrderHeader.getDocument_Type()).getProcurementPlacedSupplyType();
		// Both sides use the same test as the demand side: a procurement status prefix plus a
		// procurement node.
		boolean bFrom = isProcurementInventoryUpdateNeeded(oEnv, oInventoryStatus.sFromOrderStatus, oInventoryStatus.sFromProcureFromNode);
		boolean bTo = isProcurementInventoryUpdateNeeded(oEnv, oInventoryStatus.sToOrderStatus, oInventoryStatus.sToProcureFromNode);
	     
	    if(YFCUtils.equals(oInventoryStatus.sFromShipNode, oInventoryStatus.sToShipNode) &&
	    		YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId) &&
	    		YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM) &&
	    		YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)) {
	    	//Performing a single update as FROM and TO ShipNode and Item is the same
	    	stUpd.sShipNode = oInventoryStatus.sFromShipNode;
	    	if(bFrom) {
	    	    fillFromProcurementSupply(oEnv, stUpd, sProcurementSupplyType, oInventoryStatus);
	    	}
	    	if(bTo) {
	    		fillToProcurementSupply(oEnv, stUpd, sProcurementSupplyType, oInventoryStatus);
	    	}
	    	// Nothing is posted when neither side needs procurement.
	    	if(bFrom||bTo) {
		        callProcurementSupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, false, mapItemPublishData, eTemplate);
	    	}
	    } else {
	    	//Performing a separate update as FROM and TO ShipNode or Item is the different
	    	if(bFrom) {
			    fillFromProcurementSupply(oEnv, stUpd, sProcurementSupplyType, oInventoryStatus);
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId))
	    			oInv.sItemId = oInventoryStatus.sMoveFromItemId;
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM))
	    			oInv.sUOM = oInventoryStatus.sMoveFromUOM;
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass))
	    			oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
		        callProcurementSupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, false, mapItemPublishData, eTemplate);
	    	}
	    	if(bTo) {
	    		// The from supply is cleared so the second update posts only the to supply.
	    		stUpd.oPassedFromSupply = null;
	    		fillToProcurementSupply(oEnv, stUpd, sProcurementSupplyType, oInventoryStatus);
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveToItemId))
	    			oInv.sItemId = oInventoryStatus.sMoveToItemId;
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveToUOM))
	    			oInv.sUOM = oInventoryStatus.sMoveToUOM;
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass))
	    			oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
		        callProcurementSupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, false, mapItemPublishData, eTemplate);
	    	}
	    }
    }
    
	/**
	 * Fills the from-side procurement supply: the supply type, a LOW_DATE ETA, the from ship node,
	 * an optional tag from the from schedule, and a ship-by date.
	 */
	private static void fillFromProcurementSupply(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd,
													String sSupplyType,
													YFSInventoryStatusStruct oInventoryStatus) {
		String sShipNode = oInventoryStatus.sFromShipNode;
  		stUpd.oPassedFromSupply = YFS_Inventory_Supply.newInstance(oEnv);
  		stUpd.oPassedFromSupply.setSupply_Type(sSupplyType);
  		// Procurement supply always carries LOW_DATE as its ETA, whereas seller supply in
  		// fillFromSupplyForSeller uses the to ship date.
  		stUpd.oPassedFromSupply.setEta(YDate.LOW_DATE);
  		stUpd.sShipNode = sShipNode;
  		if (oInventoryStatus.getFromSchedule() != null) {
  			if(!YFCUtils.isVoid(oInventoryStatus.getFromSchedule().tagNumber)) {
		        stUpd.oPassedFromTagInfo =
			            YFS_Inventory_Tag.newInstance(oEnv);
                stUpd.oPassedFromTagInfo =
                        createInvTagFromSchedule(oEnv, oInventoryStatus.getFromSchedule(), oInventoryStatus.oOrderLine.getItemDetails(false), oInventoryStatus.getTagCriteria());
                stUpd.oPassedFromTagInfo.setTag_Number(oInventoryStatus.getFromSchedule().tagNumber);
    				stUpd.oPassedFromSupply.setTag(stUpd.oPassedFromTagInfo);
  			}
 	        if (oInventoryStatus.getFromSchedule().shipByDate != null && !YFCDateUtils.EQ(oInventoryStatus.getFromSchedule().shipByDate,YFCDate.HIGH_DATE, true))
 	    	  stUpd.oPassedFromSupply.setShip_By_Date(oInventoryStatus.getFromSchedule().shipByDate);
  		}
        // Every path ends with a ship-by date: the schedule's date when it is set and is not
        // HIGH_DATE, otherwise HIGH_DATE.
        if (YFCCommon.isVoid(stUpd.oPassedFromSupply.getShip_By_Date()))
      	  stUpd.oPassedFromSupply.setShip_By_Date(YDate.HIGH_DATE);
		
	}


	/**
	 * Updates procurement supply given details
	 */
	private static void fillToProcurementSupply(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType,
			YFSInventoryStatusStruct oInventoryStatus) {
		// Mirror of the from filler for the to side, using the to node and the to schedule.
		String sShipNode = oInventoryStatus.sToShipNode;
		stUpd.oPassedToSupply = YFS_Inventory_Supply.newInstance(oEnv);
		stUpd.oPassedToSupply.setSupply_Type(sSupplyType);
		stUpd.oPassedToSupply.setEta(YDate.LOW_DATE);
		stUpd.sShipNode = sShipNode;
		if (oInventoryStatus.getToSchedule() != null) {
			if (!com.pelmevel.util.YFCUtils.isVoid(oInventoryStatus.getToSchedule().tagNumber)) {
				stUpd.oPassedToTagInfo = YFS_Inventory_Tag.newInstance(oEnv);				

				stUpd.oPassedToTagInfo = createInvTagFromSchedule(oEnv,
						oInventoryStatus.getToSchedule(),
						oInventoryStatus.oOrderLine.getItemDetails(false),
						oInventoryStatus.getTagCriteria());

				stUpd.oPassedToTagInfo.setTag_Number(oInventoryStatus
						.getToSchedule().tagNumber);
				stUpd.oPassedToSupply.setTag(stUpd.oPassedToTagInfo);
			}
			if (oInventoryStatus.getToSchedule().shipByDate != null
					&& !YFCDateUtils.EQ(oInventoryStatus.getToSchedule().shipByDate, YFCDate.HIGH_DATE, true)) {
				stUpd.oPassedToSupply.setShip_By_Date(oInventoryStatus
						.getToSchedule().shipByDate);
			}
		}
		if (YFCCommon.isVoid(stUpd.oPassedToSupply.getShip_By_Date()))
		  stUpd.oPassedToSupply.setShip_By_Date(YDate.HIGH_DATE);

	}


	/**
	 * Posts seller supply for a status change: the from status's supply type is reduced and the to
	 * status's supply type is increased. The update validates tags and uses the status's
	 * adjustment type, or RETURN/SHIPMENT. Returns reference the receipt and everything else
	 * references the shipment. Same node and item on both sides gives one update; otherwise the
	 * from and to supplies go in separate updates, each with matching item values.
	 */
	private static void updateSupplyForSeller(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSInventoryStatusStruct oInventoryStatus,
			Map mapItemPublishData, YFCElement eTemplate) {
		String sSellerSupplyReductionType;
		String sSellerSupplyIncreaseType;
		sSellerSupplyReductionType = getSellerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader.getChain_Type(),
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sFromChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
				oInventoryStatus.oOrderHeader
						.getStatusInventoryTypes(oEnv, false));
		sSellerSupplyIncreaseType = getSellerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader.getChain_Type(),
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
				oInventoryStatus.oOrderHeader
						.getStatusInventoryTypes(oEnv, false));

		YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
		stUpd.oInv = oInv;
		stUpd.bValidateTagInfo = true;
		if (YFCUtils.isVoid(oInventoryStatus.sAdjustmentType)) {
			if (oInventoryStatus.oOrderHeader.isReturn()) {
				stUpd.sAdjustmentType = "RETURN";
			} else {
				stUpd.sAdjustmentType = "SHIPMENT";
			}
		} else {
			stUpd.sAdjustmentType = oInventoryStatus.sAdjustmentType;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Adjustment :" + stUpd.sAdjustmentType);
		}

		stUpd.dQuantity = oInventoryStatus.dQty;
		stUpd.sAuditReference1 = oInventoryStatus.getOrderHeaderKey();
		stUpd.sAuditReference2 = oInventoryStatus.getOrderLineKey();
		// Return adjustments are audited against the receipt header and line; all others against
		// the shipment header and line.
		if (YFCCommon.equals(stUpd.sAdjustmentType, "RETURN")) {
			stUpd.sAuditReference3 = oInventoryStatus.sReceiptHeaderKey;
			stUpd.sAuditReference4 = oInventoryStatus.sReceiptLineKey;
		} else {
			stUpd.sAuditReference3 = oInventoryStatus.sShipmentHeaderKey;
			stUpd.sAuditReference4 = oInventoryStatus.sShipmentLineKey;
		}
		stUpd.sOrderHeaderKey = oInventoryStatus.getOrderHeaderKey();
		stUpd.sOrderLineKey = oInventoryStatus.getOrderLineKey();
		stUpd.sOrderInvoiceKey = oInventoryStatus.sOrderInvoiceKey;
		stUpd.sTranKey = oInventoryStatus.sTranKey;

		// The original product class is the move-from class.
		stUpd.sOriginalProductClass = oInventoryStatus.sMoveFromProductClass;
		stUpd.sSupplyReferenceType = oInventoryStatus.oOrderHeader.getDocument_Type();
		stUpd.sSupplyReference = oInventoryStatus.oOrderHeader.getOrder_No();
		stUpd.sSupplyLineReference = oInventoryStatus.getOrderLineKey();
		// Same node, item, UOM and product class: both sides go in a single update.
		if(YFCUtils.equals(oInventoryStatus.sFromShipNode, oInventoryStatus.sToShipNode)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)){
			stUpd.sShipNode = oInventoryStatus.sFromShipNode;
			boolean bFrom = fillFromSupplyForSeller(oEnv, stUpd,
					sSellerSupplyReductionType, oInventoryStatus);
			boolean bTo = fillToSupplyForSeller(oEnv, stUpd,
					sSellerSupplyIncreaseType, oInventoryStatus);
			// The struct takes the move-from values first and falls back to the move-to values
			// only where a field is still void.
			if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId)){
				oInv.sItemId = oInventoryStatus.sMoveFromItemId;
			}
			if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM)){
				oInv.sUOM = oInventoryStatus.sMoveFromUOM;
			}
			if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)){
				oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
			}	 
			if(YFCUtils.isVoid(oInv.sItemId) && !YFCUtils.isVoid(oInventoryStatus.sMoveToItemId)){
				oInv.sItemId = oInventoryStatus.sMoveToItemId;
			}		
			if(YFCUtils.isVoid(oInv.sUOM) && !YFCUtils.isVoid(oInventoryStatus.sMoveToUOM)){
				oInv.sUOM = oInventoryStatus.sMoveToUOM;
			}
			if(YFCUtils.isVoid(oInv.sProductClass) && !YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)){
				oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
			}	
			// When neither filler prepared a supply, no update runs.
			if (bFrom || bTo) {
				callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus,
						false, mapItemPublishData, eTemplate);
			}
		}else{

			// The from update uses the move-from item values on oInv; the to update then replaces
			// them with the move-to values.
			if (fillFromSupplyForSeller(oEnv, stUpd, sSellerSupplyReductionType,
					oInventoryStatus)) {
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId)){
					oInv.sItemId = oInventoryStatus.sMoveFromItemId;
				}
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM)){
					oInv.sUOM = oInventoryStatus.sMoveFromUOM;
				}
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)){
					oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
				}	
				callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, false, mapItemPublishData, eTemplate);
			}
			// The from supply is cleared so the to update does not post it again.
			stUpd.oPassedFromSupply = null;
			if (fillToSupplyForSeller(oEnv, stUpd, sSellerSupplyIncreaseType,
					oInventoryStatus)) {
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveToItemId)){
					oInv.sItemId = oInventoryStatus.sMoveToItemId;
				}
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveToUOM)){
					oInv.sUOM = oInventoryStatus.sMoveToUOM;
				}
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)){
					oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
				}	
				callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, false, mapItemPublishData, eTemplate);
			}
		}
	}

	/**
	 * True for statuses starting with 1050, 1200, 1040, 1140, 2030 or 2060 when a procurement node
	 * is present. A void status or a void node gives false.
	 */
	private static boolean isProcurementInventoryUpdateNeeded(YFSContext oEnv,
			String sStatus, String sProcurementNode) {
		if (YFCCommon.isVoid(sStatus)) {
			return false;
		}
		if (sStatus.startsWith("1050") || sStatus.startsWith("1200")
				|| sStatus.startsWith("1040") || sStatus.startsWith("1140")
				|| sStatus.startsWith("2030") || sStatus.startsWith("2060")) {
			if (!YFCCommon.isVoid(sProcurementNode))
				return true;
		}
		return false;
	}

	/**
	 * Not needed when coming from a 2030, 2060, 2130 or 2160 status, nor when moving
	 * to 3700 or later (except 9000).
	 */
	private static boolean isInvResPoolConsumptnNeeded(YFSContext oEnv, String sFromStatus, String sToStatus) {
		// Example: from 1100 to 3700.01 gives false, because "3700.01" sorts at or after "3700" as
		// a string. From 1100 to 9000 gives true. Any from status starting with 2060 gives false
		// whatever the target.
		if(YFCCommon.isVoid(sFromStatus)) {
			return false;
		}
		if (sFromStatus.startsWith("2030") || sFromStatus.startsWith("2060") || sFromStatus.startsWith("2130") || sFromStatus.startsWith("2160")) {
			return false;
		}
		if (YFCUtils.compareStrings(sToStatus, "3700") >= 0 && !sToStatus.startsWith("9000")) {
			return false;
		}
		return true;
	}

	/**
	 * Narrower than isProcurementInventoryUpdateNeeded: only the 2030 and 2060 prefixes, and only
	 * with a procurement node.
	 */
	private static boolean isValidStatusToUsePAD(String sStatus, String sProcurementNode) {
		if (YFCCommon.isVoid(sStatus)) {
			return false;
		}
		if (sStatus.startsWith("2030") || sStatus.startsWith("2060")) {
			if (!YFCCommon.isVoid(sProcurementNode))
				return true;
		}
		return false;
	}

	/**
	 * Prepares the from supply for a seller update when there is a supply type, a node, and
	 * increaseSellerSupply agrees. The node falls back to the to node when the from node is void
	 * and the from status sorts below "1500". The ETA comes from the to ship date, the segment
	 * from the old values when they changed, and the tag and ship-by date from the to schedule.
	 */
	private static boolean fillFromSupplyForSeller(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType, YFSInventoryStatusStruct oInventoryStatus) {
		String sShipNode = oInventoryStatus.sFromShipNode;
		// Example: from status 1100 with no node and a to node N2 posts against N2. From status
		// 3200 with no node prepares nothing.
		if (YFCUtils.isVoid(sShipNode) && YFCUtils.compareStrings(oInventoryStatus.sFromOrderStatus, "1500") < 0) {
			sShipNode = oInventoryStatus.sToShipNode;
		}
		// The to status is passed before the from status, matching increaseSellerSupply's
		// parameter order.
		boolean bIncreaseSellerSupply = increaseSellerSupply(oEnv,
				oInventoryStatus.oOrderHeader.getChain_Type(),
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
				oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
		if (!YFCUtils.isVoid(sSupplyType) && !YFCUtils.isVoid(sShipNode) && bIncreaseSellerSupply) {
			stUpd.oPassedFromSupply = YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedFromSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedFromSupply.setEta(oInventoryStatus.tToShipDate);
			String sSegment = null;
			String sSegmentType = null;
			if(oInventoryStatus.hasOrderLineSegmentChanged()) {
				sSegment = oInventoryStatus.getOrderLineSegmentOldValue();	
			}
			else {
				sSegment = oInventoryStatus.oOrderLine.getSegment();
			}
			if(oInventoryStatus.isOrderLineSegmentTypeChanged()) {
				sSegmentType = oInventoryStatus.getOrderLineSegmentTypeOldValue();	
			}
			else {
				sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
			}				
			stUpd.oPassedFromSupply.setSegment(sSegment);
			stUpd.oPassedFromSupply.setSegment_Type(sSegmentType);
			stUpd.sShipNode = sShipNode;
			if (oInventoryStatus.getToSchedule() != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.getToSchedule().tagNumber)) {
					stUpd.oPassedFromTagInfo = YFS_Inventory_Tag.newInstance(oEnv);

					stUpd.oPassedFromTagInfo = createInvTagFromSchedule(oEnv,
							oInventoryStatus.getToSchedule(),
							oInventoryStatus.oOrderLine.getItemDetails(false),
							oInventoryStatus.getTagCriteria());

					stUpd.oPassedFromTagInfo.setTag_Number(oInventoryStatus
							.getToSchedule().tagNumber);
					stUpd.oPassedFromSupply.setTag(stUpd.oPassedFromTagInfo);
				}
				if (oInventoryStatus.getToSchedule().shipByDate != null
						&& !YFCDateUtils.EQ(oInventoryStatus.getToSchedule().shipByDate,
								YFCDate.HIGH_DATE, true)) {
					stUpd.oPassedFromSupply.setShip_By_Date(oInventoryStatus
							.getToSchedule().shipByDate);
				}
			}
			// Returns true so the caller knows a from supply is ready in stUpd.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same as the from filler, but for the to supply and with the line's current segment. The node
	 * falls back to the from node when the to node is void and the to status sorts below "1500".
	 */
	private static boolean fillToSupplyForSeller(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType,
			YFSInventoryStatusStruct oInventoryStatus) {

		String sShipNode = oInventoryStatus.sToShipNode;
		if (YFCUtils.isVoid(sShipNode)
				&& YFCUtils.compareStrings(oInventoryStatus.sToOrderStatus,
						"1500") < 0) {
			sShipNode = oInventoryStatus.sFromShipNode;
		}
		boolean bIncreaseSellerSupply = increaseSellerSupply(oEnv,
				oInventoryStatus.oOrderHeader.getChain_Type(),
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
				oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
		if (!YFCUtils.isVoid(sSupplyType) && !YFCUtils.isVoid(sShipNode)
				&& bIncreaseSellerSupply) {
			stUpd.oPassedToSupply = YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedToSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedToSupply.setEta(oInventoryStatus.tToShipDate);
			stUpd.sShipNode = sShipNode;
			stUpd.oPassedToSupply.setSegment(oInventoryStatus.oOrderLine.getSegment());
			stUpd.oPassedToSupply.setSegment_Type(oInventoryStatus.oOrderLine.getSegment_Type());
			if (oInventoryStatus.getToSchedule() != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.getToSchedule().tagNumber)) {
					stUpd.oPassedToTagInfo = YFS_Inventory_Tag.newInstance(oEnv);

					stUpd.oPassedToTagInfo = createInvTagFromSchedule(oEnv,
							oInventoryStatus.getToSchedule(),
							oInventoryStatus.oOrderLine.getItemDetails(false),
							oInventoryStatus.getTagCriteria());

					stUpd.oPassedToTagInfo.setTag_Number(oInventoryStatus
							.getToSchedule().tagNumber);
					stUpd.oPassedToSupply.setTag(stUpd.oPassedToTagInfo);
				}
				if (oInventoryStatus.getToSchedule().shipByDate != null
						&& !YFCDateUtils.EQ(oInventoryStatus.getToSchedule().shipByDate,
								YFCDate.HIGH_DATE, true)) {
					stUpd.oPassedToSupply.setShip_By_Date(oInventoryStatus
							.getToSchedule().shipByDate);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For nodes with real-time DCM integration, supplies whose type is on-hand are removed from
	 * the update; if that leaves neither supply, the caller posts nothing. Other nodes are not
	 * affected.
	 */
	private static boolean shouldSupplyUpdatesBeDone(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv) {
		boolean retVal = true;
		
		// For real-time DCM integrated nodes, on-hand supply changes are dropped
		YFSAvailabilityManager oAvl = INVFactory.getInstance()
				.getAvailabilityManager(oEnv, oInv.sOrganizationCode);
		// The node is resolved through the availability manager of the struct's organization.
		YFS_Ship_Node oNode = oAvl.getShipNode(oEnv, oInv, stUpd.sShipNode);
		if (YFCUtils.equals(oNode.getDcm_Integration_Real_Time(), "Y")) {
			if (stUpd.oPassedFromSupply != null) {
				YFS_Inventory_Supply_Type oSupplyType = stUpd.oPassedFromSupply
						.getSupplyTypeDefn(oEnv, false);
				if (YFCUtils.equals(oSupplyType.getOnhand_Supply(), "Y"))
					stUpd.oPassedFromSupply = null;
			}
			if (stUpd.oPassedToSupply != null) {
				YFS_Inventory_Supply_Type oSupplyType = stUpd.oPassedToSupply
						.getSupplyTypeDefn(oEnv, false);
				if (YFCUtils.equals(oSupplyType.getOnhand_Supply(), "Y"))
					stUpd.oPassedToSupply = null;
			}
			// The removal changes stUpd itself, so a dropped supply is also missing from any
			// publish data built afterwards.
			if (stUpd.oPassedFromSupply == null
					&& stUpd.oPassedToSupply == null)
				retVal = false;
		}

		return retVal;
	}

	/**
	 * Posts or publishes a procurement supply update. It returns early when the DCM check removes
	 * everything. Buyer updates check the receive node. Seller updates check the ship node and,
	 * for LK or BUNDLE lines, go through the kit helpers. At the end stUpd.oInv is set back to
	 * oInv, because the kit helpers repoint it to component structs.
	 */
	private static void callProcurementSupplyUpdates(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSInventoryStatusStruct oInventoryStatus, boolean bBuyerUpdates,
			Map mapItemPublishData, YFCElement eTemplate) {
		boolean doUpdates = shouldSupplyUpdatesBeDone(oEnv, stUpd, oInv);
		if (doUpdates == false)
			return;
		// The update service is chosen by the struct's inventory item organization.
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
				.getInventoryUpdate(oEnv, oInv.getInvItemOrg());
		if (bBuyerUpdates) {
			boolean bBuyerInvKeptExternally;
			if(!YFCCommon.isVoid(oInventoryStatus.sFromReceiveNode))
			{
				bBuyerInvKeptExternally= isInventoryExternallyMaintained(oEnv, oInventoryStatus.sFromReceiveNode);
			}
			else
			{
				bBuyerInvKeptExternally= isInventoryExternallyMaintained(oEnv, oInventoryStatus.sToReceiveNode);
			}
			if (bBuyerInvKeptExternally) {
				// put the supply publish data to the map.
				getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
						mapItemPublishData, eTemplate);
			} else {
				oInvUpd.adjustInventory(oEnv, stUpd);
			}
		} else { // seller side supply updates
			boolean bSellerInvKeptExternally;
			// The from node decides when it is present; the to node is used only when the from
			// node is void.
			if(!YFCCommon.isVoid(oInventoryStatus.sFromShipNode))
			{
				bSellerInvKeptExternally= isInventoryExternallyMaintained(oEnv, oInventoryStatus.sFromShipNode);
			}
			else
			{
				bSellerInvKeptExternally = isInventoryExternallyMaintained(oEnv, oInventoryStatus.sToShipNode);
			}
			if (YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
					"LK") || YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
							"BUNDLE"))
			{
				// Kit schedules are used when the to schedule exists, kit lines were passed and
				// the schedule has a key. Otherwise components are posted by kit quantity.
				if(oInventoryStatus.getToSchedule()!=null && oInventoryStatus.bKitsPassed==true ){
					if(!YFCUtils.isVoid(oInventoryStatus.getToSchedule().orderLineScheduleKey))
					{
						adjustKitInventory(oEnv, stUpd, oInventoryStatus, bSellerInvKeptExternally, mapItemPublishData, eTemplate);
					}else{
					adjustKitSupply(oEnv, oInventoryStatus, oInventoryStatus.getKitLines(), stUpd, bSellerInvKeptExternally, mapItemPublishData, eTemplate);
					}
				}else{
			adjustKitSupply(oEnv, oInventoryStatus, oInventoryStatus
					.getKitLines(), stUpd, bSellerInvKeptExternally,
					mapItemPublishData, eTemplate);
			}
			}
			else { // this is the normal line.
				// When inventory or availability is external, the update is only published;
				// nothing is posted locally.
				if (bSellerInvKeptExternally
						|| oInv.bExternalAvailability) {
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				} else {
					oInvUpd.adjustInventory(oEnv, stUpd);
				}
			}
		}
		stUpd.oInv = oInv;
	}

	/**
	 * Same routing as callProcurementSupplyUpdates, but it also consults the enterprise's external
	 * availability and restores both oInv and dQuantity afterwards, since the kit helpers
	 * overwrite the quantity per component. Buyer side: external receive-node inventory is only
	 * published; internal inventory with external availability is published without posting;
	 * otherwise it is posted. Seller side, normal lines: external inventory is published; internal
	 * inventory is posted and, with external availability, also published.
	 */
	private static void callInventorySupplyUpdates(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSInventoryStatusStruct oInventoryStatus, boolean bBuyerUpdates,
			Map mapItemPublishData, YFCElement eTemplate) {
		boolean doUpdates = shouldSupplyUpdatesBeDone(oEnv, stUpd, oInv);
		if (doUpdates == false)
			return;

		// Here the update service is chosen by the enterprise code.
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
				.getInventoryUpdate(oEnv,
						oInventoryStatus.oOrderHeader.getEnterprise_Code());
		if (bBuyerUpdates) {
				boolean bBuyerAvailabilityExternal = oInv.bExternalAvailability
						|| isAvailabilityExternallyMaintained(oEnv,
								oInventoryStatus.oOrderHeader
										.getEnterprise_Code());
				boolean bBuyerInvKeptExternally;
				if(!YFCCommon.isVoid(oInventoryStatus.sFromReceiveNode))
				{
					bBuyerInvKeptExternally = isInventoryExternallyMaintained(oEnv, oInventoryStatus.sFromReceiveNode);
				}
				else
				{
					bBuyerInvKeptExternally = isInventoryExternallyMaintained(oEnv, oInventoryStatus.sToReceiveNode);
				}
				
				if (bBuyerInvKeptExternally) {
					// put the supply publish data to the map.
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				} else if (!bBuyerAvailabilityExternal) {
					oInvUpd.adjustInventory(oEnv, stUpd); // this will call the
					// inventory update
					// calls
				}
				if (!bBuyerInvKeptExternally && bBuyerAvailabilityExternal) {
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				}
		} else {
			boolean bSellerAvailabilityExternal = oInv.bExternalAvailability
					|| isAvailabilityExternallyMaintained(oEnv,
							oInventoryStatus.oOrderHeader.getEnterprise_Code());
			boolean bSellerInvKeptExternally;
			if(!YFCCommon.isVoid(oInventoryStatus.sFromShipNode))
			{
				bSellerInvKeptExternally= isInventoryExternallyMaintained(oEnv, oInventoryStatus.sFromShipNode);
			}
			else
			{
				bSellerInvKeptExternally = isInventoryExternallyMaintained(oEnv, oInventoryStatus.sToShipNode);
			}
			if (YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
					"LK") || YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
							"BUNDLE")) {
				if(oInventoryStatus.getToSchedule()!=null && oInventoryStatus.bKitsPassed==true ){
					if(!YFCUtils.isVoid(oInventoryStatus.getToSchedule().orderLineScheduleKey))
					{ 
						adjustKitInventory(oEnv, stUpd, oInventoryStatus, bSellerInvKeptExternally, mapItemPublishData, eTemplate);
					}else{
					adjustKitSupply(oEnv, oInventoryStatus, oInventoryStatus
							.getKitLines(), stUpd, bSellerInvKeptExternally,
							mapItemPublishData, eTemplate);
					}
				}else{
				adjustKitSupply(oEnv, oInventoryStatus, oInventoryStatus
						.getKitLines(), stUpd, bSellerInvKeptExternally,
						mapItemPublishData, eTemplate);
				}
			} else { // this is the normal line.
				if (bSellerInvKeptExternally) {
					// we need to do supply updates here.
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				} else {
					oInvUpd.adjustInventory(oEnv, stUpd); // this will call the
					// inventory update calls
				}
				if (!bSellerInvKeptExternally && bSellerAvailabilityExternal) {
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				}
			}
		}
		stUpd.oInv = oInv;
		// Restores the line quantity so a later update for the same status starts from dQty.
		stUpd.dQuantity = oInventoryStatus.dQty;
	}

	/**
	 * This method gets the supply publish data and puts it inside the map.
	 */
	private static void getAndPutSupplyPublishDataToMap(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv,
			Map mapItemPublishData, YFCElement eTemplate) {
		// Publishes the from supply with a negative quantity and the to supply with a positive
		// one; a null map skips both. Example: dQuantity 5 gives -5 for the from supply type and
		// +5 for the to supply type, both filed under the struct's item key.
		INVInventoryEventDataManager oInvEventDataMrg = INVFactory
				.getInstance().getINVEventDataManager();
		if (mapItemPublishData != null) {
			if (stUpd.oPassedFromSupply != null) {
				YFCElement ePublishData = oInvEventDataMrg
						.getSupplyChangePublishedData(oEnv, stUpd,
								stUpd.oPassedFromSupply, -1.0 * stUpd.dQuantity,
								"INVENTORY_CHANGE",
								"EXTERNAL_SUPPLY_CHANGE");
				addEventPublishDataToMap(oEnv, oInv.sOrganizationCode, 
						oInv.sItemId, oInv.sUOM, oInv.sProductClass,
						mapItemPublishData, ePublishData, eTemplate);
			}
			if (stUpd.oPassedToSupply != null) {
				YFCElement ePublishData = oInvEventDataMrg
						.getSupplyChangePublishedData(oEnv, stUpd,
								stUpd.oPassedToSupply, stUpd.dQuantity,
								"INVENTORY_CHANGE",
								"EXTERNAL_SUPPLY_CHANGE");
				addEventPublishDataToMap(oEnv, oInv.sOrganizationCode, 
						oInv.sItemId, oInv.sUOM, oInv.sProductClass,
						mapItemPublishData, ePublishData, eTemplate);
			}
		}
	}

	/**
	 * Posts supply for every kit component. Each quantity is the kit quantity times the parent's
	 * quantity, so 2 per kit and 3 kits give 6. Tags and availability types are cleared and
	 * ship-by dates removed. Without a to supply, a component keeps its own product class unless
	 * the parent's class differs from the line's. With a to supply, the parent's class is used and
	 * the original class is mapped the same way. stUpd.oInv is left on the last component.
	 */
	public static void adjustKitSupply(YFSContext oEnv,
			YFSInventoryStatusStruct oInventoryStatus,
			List<YFSInventoryStatusStruct.YFSInventoryKitLine> colKitItem,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, boolean bBuyerInvKeptExternally,
			Map mapItemPublishData, YFCElement eTemplate) {
		YFS_INVENTORY_MAIN_STRUCT oChildInv = new YFS_INVENTORY_MAIN_STRUCT();
		// The parent struct and quantity are captured before the loop, because stUpd is
		// overwritten for each component.
		YFS_INVENTORY_MAIN_STRUCT oInv = stUpd.oInv;
		double dParentQty = stUpd.dQuantity;
		String sOriginalProductClass = stUpd.sOriginalProductClass;
		// Post supply for all kit components.
		for (int i = 0; i < colKitItem.size(); i++) {
			YFSInventoryStatusStruct.YFSInventoryKitLine oKitLine = colKitItem.get(i);
			String sProductClass = "";

			// populate availability
			YFSAvailabilityManager oAvl = INVFactory.getInstance()
					.getAvailabilityManager(oEnv, oInv.sOrganizationCode);

			// Get the inventory main struct for the KIT component
			if (stUpd.oPassedToSupply == null) {
				// When the parent still has the line's class, each component keeps its own class.
				// A different parent class is applied to every component.
				if (YFCUtils.equals(oInv.sProductClass,
						oInventoryStatus.oOrderLine.getProduct_Class())) {
					sProductClass = oKitLine.productClass;
				} else
					sProductClass = oInv.sProductClass;

				oChildInv = oAvl.getInvMainStruct(
						oEnv, oKitLine.itemId, oKitLine.uom, sProductClass,
						oInv.sSegment, oInv.sSegmentType, oInv.sShipNode,
						oInv.tRequiredShipDate, oInv.sItemOrganizationCode,
						oInv.oItemOrganization, oInv.sOrganizationCode,
						oInv.oOrganization);

				oChildInv.sFromSource = oInv.sFromSource;

				stUpd.oInv = oChildInv;
			} else {
				oChildInv = oAvl.getInvMainStruct(
						oEnv, oKitLine.itemId, oKitLine.uom,
						oInv.sProductClass, oInv.sSegment, oInv.sSegmentType,
						oInv.sShipNode, oInv.tRequiredShipDate,
						oInv.sItemOrganizationCode, oInv.oItemOrganization,
						oInv.sOrganizationCode, oInv.oOrganization);

				oChildInv.sFromSource = oInv.sFromSource;

				stUpd.oInv = oChildInv;

				if (YFCUtils.equals(sOriginalProductClass,
						oInventoryStatus.oOrderLine.getProduct_Class()))
					stUpd.sOriginalProductClass = oKitLine.productClass;
				else
					stUpd.sOriginalProductClass = sOriginalProductClass;
			}

			// Determine the quantity to post for relevant node
			stUpd.dQuantity = oKitLine.kitQty * dParentQty;

			// Attributes are valid for parent items and do not make sense for
			// children..

			// Clean-up
			// 1. TagInfo Struct-> clear out the inventory tag key.

			if (stUpd.oPassedFromTagInfo != null)
				stUpd.oPassedFromTagInfo.setInventory_Tag_Key("");
			// Tag keys are cleared so no parent tag key is posted with a component.
			if (stUpd.oPassedToTagInfo != null)
				stUpd.oPassedToTagInfo.setInventory_Tag_Key("");

			// 2. From API structure .. supply objects
			if (stUpd.oPassedFromSupply != null) {
				stUpd.oPassedFromSupply.setTag(null);
				stUpd.oPassedFromSupply.setInventory_Tag_Key("");
				stUpd.oPassedFromSupply.setTag_Number("");
				stUpd.oPassedFromSupply.setAvailability_Type("");
			}

			// 3. To API structure .. supply objects
			if (stUpd.oPassedToSupply != null) {
				stUpd.oPassedToSupply.setShip_By_Date(null);
				stUpd.oPassedToSupply.setAvailability_Type("");
			}

			if (stUpd.oPassedFromSupply != null) {
				stUpd.oPassedFromSupply.setShip_By_Date(null);
			}

			// If the inventory is kept externally, only the publish data is
			// collected and no inventory update is done.
			if (bBuyerInvKeptExternally) {
				// Externally kept inventory is only published, one entry per component.
				getAndPutSupplyPublishDataToMap(oEnv, stUpd, oChildInv,
						mapItemPublishData, eTemplate);
			} else {
				YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
						.getInventoryUpdate(oEnv, stUpd.oInv.getInvItemOrg());
				oInvUpd.adjustInventory(oEnv, stUpd); // this will call the
				// inventory update
				// calls
			}
		}
	}

	/**
	 * True when the organization keeps supply and demand externally, or when the system property
	 * "<code>.IsAvailabilityExternal" is "Y". A void code gives false. The organization is
	 * dereferenced, so the code must resolve to one.
	 */
	private static boolean isAvailabilityExternallyMaintained(YFSContext oEnv,
			String EnterpriseCode) {
		if (YFCCommon.isVoid(EnterpriseCode))
			return false;
		
		boolean bAvailExternal = YFCCommon.equals(YCPFactory.getInstance()
				.getOrganization(oEnv, EnterpriseCode)
				.getIs_Supply_Demand_Kept_Externally(), "Y")
				|| YFCCommon.equals(YFSSystem.getProperty(EnterpriseCode + "."
						+ "IsAvailabilityExternal"), "Y");
		if (bAvailExternal)
			return true;
		return false;
	}

	/**
	 * updateForBuyer is a simple/basic call that can be invoked from workflows
	 * or across APIs. It just takes in a list of order lines that need custom
	 * updates and will iterate thru them and check to see if the buyer
	 * inventory is required.
	 */
	public static void updateForBuyer(YFSContext oEnv, List colInventoryStatus,
			UpdateInventoryMode invMode) {
		// Buyer pass, skipped in NO_INVENTORY mode. For each status with a buyer organization,
		// supply is updated when the status shows a buyer-side change and either the buyer
		// publishes inventory or its inventory organization keeps availability externally.
		// Collected publish data is raised once as EXTERNAL_SUPPLY_CHANGE under the first status's
		// enterprise code.
		try {
			cat.beginTimer("updateForBuyer");
			if (invMode.equals(UpdateInventoryMode.NO_INVENTORY)) {
				return;
			}
			YCPFactory oFactory = YCPFactory.getInstance();

			// Collect publish data only if the event has to be raised.
			YFSEventManager oEventManager = new YFSEventManager();
			// The map stays null when the event is not needed, which turns off publishing in the
			// supply helpers.
			Map mapItemPublishData = null;
			YFCElement eTemplate = null;
			if (oEventManager.isRaiseEventReqd(oEnv,
					"INVENTORY_CHANGE", "EXTERNAL_SUPPLY_CHANGE")) {
				mapItemPublishData = new HashMap();

				eTemplate = getEventTemplate(oEnv, "INVENTORY_CHANGE",
						"EXTERNAL_SUPPLY_CHANGE");
			}
			String sEnterpriseCode = "";
			for (int i = 0; i < colInventoryStatus.size(); i++) {
				YFSInventoryStatusStruct oInventoryStatus = (YFSInventoryStatusStruct) colInventoryStatus
						.get(i);

				if (YFCCommon.isVoid(sEnterpriseCode)) {
					sEnterpriseCode = oInventoryStatus.oOrderHeader
							.getEnterprise_Code();
				}

				// Override items
				populateFromAndToInventoryItem(oInventoryStatus);

				YFS_Organization oBuyer = oFactory.getOrganization(oEnv,
						oInventoryStatus.oOrderHeader
								.getBuyer_Organization_Code());

				// Statuses whose buyer organization does not resolve are skipped.
				if (oBuyer != null) {

					// The inventory organization code could be different
					// from the buyer org.
					String sInvOrgCode = oBuyer
							.getInventory_Organization_Code();
					if (cat.isDebugEnabled()) {
						
							cat.debug("Buyer Organization:%s",oBuyer.getOrganization_Code());
							cat.debug("Buyer Inventory Organization:%s",sInvOrgCode);
						}

					// Update supply if the buyer needs inventory updates or
					// availability is managed from another system.
					if ((buyerInventoryUpdateRequried(oEnv,
							oInventoryStatus.oOrderHeader
									.getBuyer_Organization_Code(),
							oInventoryStatus.oOrderHeader.getDocument_Type()) ||
							isAvailabilityExternallyMaintained(oEnv,
									sInvOrgCode))
							&& requiresBuyerUpdates(oEnv, oInventoryStatus)) {
						updateSupplyForBuyer(oEnv, oInventoryStatus, 
                            mapItemPublishData, eTemplate);
					}
				}
			}

			// The event key carries the first status's enterprise code, and every item element of
			// the batch is raised in a single event.
			if (mapItemPublishData != null && mapItemPublishData.size() > 0) {
				Map mapKeyData = new HashMap();
				if (YFCCommon.isVoid((String) mapKeyData
						.get("EnterpriseCode")))
					mapKeyData.put("EnterpriseCode", sEnterpriseCode);
				YFCDocument docPublishData = makeEventPublishData(oEnv,
						mapItemPublishData, mapKeyData);

				// Create and call the pub/sub event.
				oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
						"INVENTORY_CHANGE",
						"EXTERNAL_SUPPLY_CHANGE", null);
			}
		} finally {
			cat.endTimer("updateForBuyer");
		}
	}

	/**
	 * This method determines if the seller inventory update is required.
	 */
	public static boolean sellerInventoryUpdateRequried(YFSContext oEnv,
			String sSellerOrganization, String sDocumentType) {
		// Requires that the organization exists and publishes inventory ("Y"), and that the
		// document type asks for seller updates.
		YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, 
        sSellerOrganization);
		return (null != org 
				&& YFCUtils.equals(org.getInventory_Published(), "Y")
				&& YCPFactory.getInstance().getDocument(oEnv, 
				sDocumentType).sellerInventoryUpdateRequried());
	}

	/**
	 * This method determines if the buyer inventory update is required.
	 */
	public static boolean buyerInventoryUpdateRequried(YFSContext oEnv,
			String sBuyerOrg, String sDocumentType) {
        
		YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, sBuyerOrg);
		return (null != org 
				&& YFCCommon.equals("Y", org.getInventory_Published()) 
				&& YCPFactory.getInstance().getDocument(oEnv,
						sDocumentType).buyerInventoryUpdateRequried());
	}

	/**
	 * Files a publish element under the key "org:item:uom:pc"; only the organization code is
	 * trimmed. A new key gets an Item element with a SupplyChanges or DemandChanges child, chosen
	 * by the element's tag name, and later elements for the same key are appended to that first
	 * child. A tag name other than Supply or Demand creates no changes child, so the element is
	 * dropped while the Item is still stored.
	 */
	private static void addEventPublishDataToMap(YFSContext oEnv,
			String sOrgCode, 
			String sItemID, String sUOM, String sPC, Map mapItemPublishData,
			YFCElement ePublishData, YFCElement templateRootNode) {
		String sKey = sOrgCode.trim() + ":" + sItemID + ":"
				+ sUOM + ":" + sPC;
		// Example: two demand changes for ORG1:ITEM1:EA:PC1 end up as two Demand children under
		// one DemandChanges element.
		if (mapItemPublishData.containsKey(sKey)) {
			// This is the same item we have processed before, so append its
			// supply to the item's supply list.
			YFCElement eTempItemElem = (YFCElement) mapItemPublishData.get(sKey);
			YFCElement eChangesElem = eTempItemElem.getFirstChildElement();
			if(eChangesElem!=null)
				eChangesElem.importNode(ePublishData);
		} else {
			// This is the first time we are encountering this item.. so put it
			// into our map
			YFCElement eItemElem = YFCDocument
					.createDocument("Item").getDocumentElement();
			YFCElement eChangesElem = null;
			if (YFCCommon.equals(ePublishData.getTagName(), "Supply")) {
				eChangesElem = eItemElem
						.createChild("SupplyChanges");
			} else if (YFCCommon.equals(ePublishData.getTagName(),
					"Demand")) {
				eChangesElem = eItemElem
						.createChild("DemandChanges");
			}
			// First timer for the item..so set the values.
			boolean includeAll = false;
			YFCElement eTemplateItemElem = null;
			// The template's Item attributes select which identifying attributes are written. With
			// no template, or an Item template without attributes, all four are written.
			if (templateRootNode == null)
				includeAll = true;
			else {
				eTemplateItemElem = templateRootNode
						.getChildElement("Item");
			}
			Map amap = eTemplateItemElem == null ? null
					: eTemplateItemElem.getAttributes();
			if (amap == null || amap.size() == 0)
				includeAll = true;
			if (includeAll
					|| eTemplateItemElem
							.hasAttribute("OrganizationCode"))
				eItemElem.setAttribute("OrganizationCode",
						sOrgCode);
			if (includeAll
					|| eTemplateItemElem.hasAttribute("ItemID"))
				eItemElem.setAttribute("ItemID", sItemID);
			if (includeAll
					|| eTemplateItemElem.hasAttribute("UnitOfMeasure"))
				eItemElem.setAttribute("UnitOfMeasure", sUOM);
			if (includeAll
					|| eTemplateItemElem.hasAttribute("ProductClass"))
				eItemElem.setAttribute("ProductClass", sPC);
			if(eChangesElem!=null)
				eChangesElem.importNode(ePublishData);
			mapItemPublishData.put(sKey, eItemElem);
		}
	}

	/**
	 * Places every stored Item element under one Items root. When mapKeyData has no
	 * EnterpriseCode, it is taken from the first child element of an item; the callers here always
	 * set it beforehand.
	 */
	public static YFCDocument makeEventPublishData(YFSContext oEnv, Map mapItemPublishData, Map mapKeyData) {
		cat.beginTimer("makeEventPublishData") ;
		YFCElement eItemsElem = YFCDocument.createDocument("Items").getDocumentElement();
		Collection colItemElem= mapItemPublishData.values() ;
		Iterator oIter = colItemElem.iterator() ;
		while (oIter.hasNext()){
			YFCElement eTempElem = (YFCElement) oIter.next() ;
			eItemsElem.importNode(eTempElem);
			if (YFCCommon.isVoid((String)mapKeyData.get("EnterpriseCode"))) {
				if (eTempElem.getFirstChild() != null) {
					mapKeyData.put("EnterpriseCode", eTempElem.getFirstChildElement().getAttribute("EnterpriseCode"));
				}
			}
		}
		if (cat.isVerboseEnabled()) cat.verbose("EventPublishData="+eItemsElem);
		cat.endTimer("makeEventPublishData");
		return eItemsElem.getOwnerDocument() ;
	}

	/**
	 * Buyer supply update for one status. It gets the from and to buyer supply types, clearing the
	 * from type when the status suppresses supply updates. The struct uses the move-to item and
	 * UOM with the line's product class and segment, at the to receive node and delivery date.
	 * Adjustments are RECEIPT, referencing the receipt; the unit cost is the line price only when
	 * a receipt header key exists.
	 */
	private static void updateSupplyForBuyer(YFSContext oEnv, YFSInventoryStatusStruct oInventoryStatus, Map mapItemPublishData, YFCElement eTemplate) {
        String sFromSupplyType = getBuyerSupplyType(	oEnv,
        		 										oInventoryStatus.oOrderHeader.getChain_Type(),
								 						oInventoryStatus.sFromOrderStatus,
                                                        oInventoryStatus.oOrderLine.getFob(),
                                                        oInventoryStatus.sFromChainedToLinedKey,
                                                        oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                                                        oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
        String sToSupplyType = getBuyerSupplyType(	oEnv,
        											oInventoryStatus.oOrderHeader.getChain_Type(),
			 										oInventoryStatus.sToOrderStatus,
                                                    oInventoryStatus.oOrderLine.getFob(),
                                                    oInventoryStatus.sToChainedToLinedKey,
                                                    oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                                                    oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
       	if(!YFCObject.isVoid(oInventoryStatus.getOrderHeaderKey()) && !YFCObject.isVoid(oInventoryStatus.getOrderSuppressSupplyUpdate())) {
       		if(YFCObject.equals(oInventoryStatus.getOrderSuppressSupplyUpdate(),"Y"))
       			sFromSupplyType=null;
       	}

        YCPFactory oFactory = (YCPFactory) YCPFactory.getInstance();
        YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
        YFSAvailabilityManager oAvl;

        // The buyer organization is dereferenced, so it must resolve.
        oAvl = (YFSAvailabilityManager) INVFactory.getInstance().getAvailabilityManager(oEnv,oFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getBuyer_Organization_Code()).getOrganization_Code());

        YFS_INVENTORY_MAIN_STRUCT oInv = oAvl.getInvMainStruct(oEnv, oInventoryStatus.sMoveToItemId,
                                                               oInventoryStatus.sMoveToUOM,
                                                               oInventoryStatus.oOrderLine.getProduct_Class(),
                                                               oInventoryStatus.oOrderLine.getSegment(),oInventoryStatus.oOrderLine.getSegment_Type(),
                                                               oInventoryStatus.sToReceiveNode,oInventoryStatus.tToDeliveryDate,
                                                               oFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code()).getOrganization_Code(),
                                                               oFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code()),   //Could be null
                                                               oFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getBuyer_Organization_Code()).getOrganization_Code(),
                                                               oFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getBuyer_Organization_Code()));
				oInv.sFromSource = oInventoryStatus.sFromSource;
                stUpd.oInv = oInv;
                stUpd.sAdjustmentType = "RECEIPT";
                stUpd.dQuantity = oInventoryStatus.dQty;
				stUpd.sAuditReference1 = oInventoryStatus.getOrderHeaderKey();
				stUpd.sAuditReference2 = oInventoryStatus.getOrderLineKey();
				stUpd.sAuditReference3 = oInventoryStatus.sReceiptHeaderKey;
				stUpd.sAuditReference4 = oInventoryStatus.sReceiptLineKey;
                stUpd.sOrderHeaderKey = oInventoryStatus.getOrderHeaderKey();
                stUpd.sOrderLineKey = oInventoryStatus.getOrderLineKey();
                stUpd.sOrderInvoiceKey = oInventoryStatus.sOrderInvoiceKey;
				stUpd.sTranKey = oInventoryStatus.sTranKey;
                stUpd.dUnitCost = 0;
                // Without a receipt header the unit cost stays 0.
                if (!YFCUtils.isVoid(oInventoryStatus.sReceiptHeaderKey))   //The cost is picked from the order line.
                	stUpd.dUnitCost = oInventoryStatus.oOrderLine.getUnit_Price();
                stUpd.sCurrency = oInventoryStatus.oOrderHeader.getCurrency();
                stUpd.sSupplyReferenceType = oInventoryStatus.oOrderHeader.getDocument_Type();
                stUpd.sSupplyReference = oInventoryStatus.oOrderHeader.getOrder_No();
                stUpd.sSupplyLineReference = oInventoryStatus.getOrderLineKey();
                // Same receive node and item on both sides gives one update carrying both
                // supplies. The item fields are filled from the move-from values, then from the
                // move-to values where still void.
                if (YFCUtils.equals(oInventoryStatus.sFromReceiveNode, oInventoryStatus.sToReceiveNode) &&
                	YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId) &&
                	YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM) &&
                	YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)) {
                	stUpd.sShipNode = oInventoryStatus.sFromReceiveNode;
                	boolean bFrom = fillBuyerFromSupply(oEnv, stUpd, sFromSupplyType, oInventoryStatus);
                	boolean bTo = fillBuyerToSupply(oEnv, stUpd, sToSupplyType, oInventoryStatus);
    				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId)) {
    					oInv.sItemId = oInventoryStatus.sMoveFromItemId;
    				}
    				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM)) {
    					oInv.sUOM = oInventoryStatus.sMoveFromUOM;
    				}
    				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)) {
    					oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
    				}
    				if (YFCUtils.isVoid(oInv.sItemId) && !YFCUtils.isVoid(oInventoryStatus.sMoveToItemId)) {
    					oInv.sItemId = oInventoryStatus.sMoveToItemId;
    				}
    				if (YFCUtils.isVoid(oInv.sUOM) && !YFCUtils.isVoid(oInventoryStatus.sMoveToUOM)) {
    					oInv.sUOM = oInventoryStatus.sMoveToUOM;
    				}
    				if (YFCUtils.isVoid(oInv.sProductClass) && !YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)) {
    					oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
    				}

                	if (bFrom || bTo)
						callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, true, mapItemPublishData, eTemplate);
                } else {
                	// Separate updates set the item fields directly from the move-from values,
                	// then the move-to values, even when those are void.
                	boolean bFrom = fillBuyerFromSupply(oEnv, stUpd, sFromSupplyType, oInventoryStatus);
                	if(!YFCObject.isVoid(oInventoryStatus.getOrderHeaderKey()) && !YFCObject.isVoid(oInventoryStatus.getOrderSuppressSupplyUpdate())) {
    	        		if(YFCObject.equals(oInventoryStatus.getOrderSuppressSupplyUpdate(),"Y"))
    	        			bFrom=false;
    	        	}
                	if (bFrom) {
        				oInv.sItemId = oInventoryStatus.sMoveFromItemId;
        				oInv.sUOM = oInventoryStatus.sMoveFromUOM;
        				oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
            			callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, true, mapItemPublishData, eTemplate);
                	}
                	// Cleared so the to update posts only the to supply.
                	stUpd.oPassedFromSupply = null;
                	boolean bTo = fillBuyerToSupply(oEnv, stUpd, sToSupplyType, oInventoryStatus);
                	if (bTo) {
        				oInv.sItemId = oInventoryStatus.sMoveToItemId;
        				oInv.sUOM = oInventoryStatus.sMoveToUOM;
        				oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
            			callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, true, mapItemPublishData, eTemplate);
                	}
                }
	}

	/**
	 * Needs a supply type and a from receive node. The ETA is the from delivery date, the segment
	 * is the old value if it changed, and the tag and ship-by date come from the from schedule.
	 */
	private static boolean fillBuyerFromSupply(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType, YFSInventoryStatusStruct oInventoryStatus) {
		if (!YFCUtils.isVoid(sSupplyType) && !YFCUtils.isVoid(oInventoryStatus.sFromReceiveNode)) {
			stUpd.oPassedFromSupply = (YFS_Inventory_Supply) YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedFromSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedFromSupply.setEta(oInventoryStatus.tFromDeliveryDate);
			stUpd.sShipNode = oInventoryStatus.sFromReceiveNode;
			String sSegment = null;
			String sSegmentType = null;
			if(oInventoryStatus.hasOrderLineSegmentChanged()) {
				sSegment = oInventoryStatus.getOrderLineSegmentOldValue();
			}else {
				sSegment = oInventoryStatus.oOrderLine.getSegment();
			}
			if(oInventoryStatus.isOrderLineSegmentTypeChanged()) {
				sSegmentType = oInventoryStatus.getOrderLineSegmentTypeOldValue();
			}else {
				sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
			}
			stUpd.oPassedFromSupply.setSegment(sSegment);
			stUpd.oPassedFromSupply.setSegment_Type(sSegmentType);
			if (oInventoryStatus.getFromSchedule() != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.getFromSchedule().tagNumber)) {
					stUpd.oPassedFromTagInfo = (YFS_Inventory_Tag) YFS_Inventory_Tag.newInstance(oEnv);
					stUpd.oPassedFromTagInfo = createInvTagFromSchedule(oEnv, oInventoryStatus.getFromSchedule(), oInventoryStatus.oOrderLine.getItemDetails(false), oInventoryStatus.getTagCriteria());
					stUpd.oPassedFromTagInfo.setTag_Number(oInventoryStatus.getFromSchedule().tagNumber);
					stUpd.oPassedFromSupply.setTag(stUpd.oPassedFromTagInfo);
				}
				// a ship-by date equal to HIGH_DATE is not passed on
				if (oInventoryStatus.getFromSchedule().shipByDate != null && !YFCDateUtils.EQ(oInventoryStatus.getFromSchedule().shipByDate,YFCDate.HIGH_DATE,true))
					stUpd.oPassedFromSupply.setShip_By_Date(oInventoryStatus.getFromSchedule().shipByDate);
			}
			return true;
		}
		return false;
	}

	/**
	 * Needs a supply type and a to receive node. Uses the current segment, the to delivery date,
	 * and the to schedule's tag and ship-by date.
	 */
	private static boolean fillBuyerToSupply(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType, YFSInventoryStatusStruct oInventoryStatus) {
		if (!YFCUtils.isVoid(sSupplyType) && !YFCUtils.isVoid(oInventoryStatus.sToReceiveNode)) {
			stUpd.oPassedToSupply = (YFS_Inventory_Supply) YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedToSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedToSupply.setEta(oInventoryStatus.tToDeliveryDate);
			stUpd.oPassedToSupply.setSegment(oInventoryStatus.oOrderLine.getSegment());
			stUpd.oPassedToSupply.setSegment_Type(oInventoryStatus.oOrderLine.getSegment_Type());
			stUpd.sShipNode = oInventoryStatus.sToReceiveNode;

			if (oInventoryStatus.getToSchedule() != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.getToSchedule().tagNumber)) {
					stUpd.oPassedToTagInfo = (YFS_Inventory_Tag) YFS_Inventory_Tag.newInstance(oEnv);
					stUpd.oPassedToTagInfo = createInvTagFromSchedule(oEnv, oInventoryStatus.getToSchedule(), oInventoryStatus.oOrderLine.getItemDetails(false), oInventoryStatus.getTagCriteria());
					stUpd.oPassedToTagInfo.setTag_Number(oInventoryStatus.getToSchedule().tagNumber);
					stUpd.oPassedToSupply.setTag(stUpd.oPassedToTagInfo);
				}
				// a ship-by date equal to HIGH_DATE is not passed on
				if (oInventoryStatus.getToSchedule().shipByDate != null && !YFCDateUtils.EQ(oInventoryStatus.getToSchedule().shipByDate,YFCDate.HIGH_DATE,true))
					stUpd.oPassedToSupply.setShip_By_Date(oInventoryStatus.getToSchedule().shipByDate);
			}
			return true;
		}
		return false;
	}

	/**
	 * Bundle parents never get seller demand updates. A segment, segment type or min ship-by date
	 * change always needs one. Otherwise any change in demand type, node, ship date, procurement
	 * node, item, UOM or product class needs one. If all of those match, the schedules decide:
	 * none gives false, only one gives true, and two give true when their tag numbers differ.
	 */
	private static boolean requiresSellerDemandUpdates(YFSContext oEnv, YFSInventoryStatusStruct oInventoryStatus){

            if( oInventoryStatus.oOrderLine.isBundleParent() ) {
                    return false;
            }

            if ( oInventoryStatus.hasOrderLineSegmentChanged() || oInventoryStatus.isOrderLineSegmentTypeChanged() ) {
                    return true;
            }

            if( oInventoryStatus.isOrderLineMinShipByDateChanged() ) {
            	return true;
            }

            String sFromDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
                                                         oInventoryStatus.sFromOrderStatus,
                                                         oInventoryStatus.oOrderLine.getFob(),
                                                         oInventoryStatus.sFromChainedToLinedKey,
                                                         oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                                                         oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
            String sToDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
                                                       oInventoryStatus.sToOrderStatus,
                                                       oInventoryStatus.oOrderLine.getFob(),
                                                       oInventoryStatus.sToChainedToLinedKey,
                                                       oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                                                       oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));

            if( YFCUtils.equals(sFromDemandType, sToDemandType) &&
                YFCUtils.equals(oInventoryStatus.sFromShipNode, oInventoryStatus.sToShipNode) &&
                YFCDateUtils.EQ(oInventoryStatus.tFromShipDate, oInventoryStatus.tToShipDate,false) &&
                YFCUtils.equals(oInventoryStatus.sFromProcureFromNode, oInventoryStatus.sToProcureFromNode) &&
                YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId) &&
                YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM) &&
                YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)) {

                    // Example: a status moving from 1100 to 1200 with the same demand type, node,
                    // date and item and no schedules needs no demand update.
                    if( oInventoryStatus.getFromSchedule()==null && oInventoryStatus.getToSchedule()==null ){
                            return false;
                    }

                    if( oInventoryStatus.getFromSchedule()==null || oInventoryStatus.getToSchedule()==null ){
                            return true;
                    }

                    // here both are non-null

                    return !YFCCommon.equals(oInventoryStatus.getFromSchedule().tagNumber, oInventoryStatus.getToSchedule().tagNumber);

            } else {
                    return true;
            }


    }

	/**
	 * Bundle parents never get seller supply updates, and segment changes always do. Equal supply
	 * types, nodes, ship dates and items mean no update. Otherwise an update is needed unless no
	 * seller supply increase applies and the from status has no supply type.
	 */
	private static boolean requiresSellerSupplyUpdates(YFSContext oEnv, YFSInventoryStatusStruct oInventoryStatus) {

		String sSellerSupplyReductionType, sSellerSupplyIncreaseType ;
        
        if( oInventoryStatus.oOrderLine.isBundleParent() ) {
                return false;
        }
		sSellerSupplyReductionType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),oInventoryStatus.sFromOrderStatus,oInventoryStatus.oOrderLine.getFob(), oInventoryStatus.sFromChainedToLinedKey,oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(), oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
			sSellerSupplyIncreaseType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),oInventoryStatus.sToOrderStatus,oInventoryStatus.oOrderLine.getFob(), oInventoryStatus.sToChainedToLinedKey,oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(), oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));

		boolean bIncreaseToSellerSupply = increaseSellerSupply(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
                                                               oInventoryStatus.sToOrderStatus,
                                                               oInventoryStatus.sFromOrderStatus,
                                                               oInventoryStatus.oOrderLine.getFob(),
                                                               oInventoryStatus.sToChainedToLinedKey,
                                                               oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                                                               oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
		if (cat.isDebugEnabled()) {
			cat.debug("Seller reduction:"+sSellerSupplyReductionType+":Inc:"+sSellerSupplyIncreaseType+":From:"+oInventoryStatus.sFromShipNode+":To:"+oInventoryStatus.sToShipNode);
		}

 		if ( oInventoryStatus.hasOrderLineSegmentChanged() || oInventoryStatus.isOrderLineSegmentTypeChanged() ) {
               return true;
        }
		
		if (YFCUtils.equals(sSellerSupplyReductionType, sSellerSupplyIncreaseType) &&
            YFCUtils.equals(oInventoryStatus.sFromShipNode, oInventoryStatus.sToShipNode) &&
            YFCDateUtils.EQ(oInventoryStatus.tFromShipDate, oInventoryStatus.tToShipDate,true) &&
            YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId) &&
            YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM) &&
            YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)) { //from and to node & date are same - ignore
			return false;
		} else {
			// Example: a move to a new node where the from status has no supply type and neither
			// status increases seller supply needs no supply update.
			if (!bIncreaseToSellerSupply && YFCUtils.isVoid(sSellerSupplyReductionType)) {
				if (cat.isDebugEnabled())
					cat.debug("bIncreaseToSellerSupply:"+bIncreaseToSellerSupply);
				return false;
			} else
				return true;
		}
	}
    
    /**
     * Bundle parents never get buyer updates. Otherwise an update is needed unless the supply
     * types, receive nodes, delivery dates, item, UOM and product class all match and both
     * schedule keys are equal; two null keys count as equal.
     */
    private static boolean requiresBuyerUpdates(YFSContext oEnv, YFSInventoryStatusStruct oInventoryStatus) {
        if (oInventoryStatus.oOrderLine.isBundleParent())
            return false;
        String sFromSupplyType = getBuyerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),  oInventoryStatus.sFromOrderStatus, oInventoryStatus.oOrderLine.getFob(),oInventoryStatus.sFromChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(), oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
        String sToSupplyType = getBuyerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),oInventoryStatus.sToOrderStatus, oInventoryStatus.oOrderLine.getFob(),oInventoryStatus.sToChainedToLinedKey, oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(), oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
        //the buyer needs no update only when supply type, receiving node, delivery date, item and schedule are unchanged
        if(YFCUtils.equals(sFromSupplyType, sToSupplyType)
        		&&YFCUtils.equals(oInventoryStatus.sFromReceiveNode, oInventoryStatus.sToReceiveNode)
        		&&YFCDateUtils.EQ(oInventoryStatus.tFromDeliveryDate, oInventoryStatus.tToDeliveryDate, true)
        		&& YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId)
        		&& YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM)
        		&& YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)){
        	String sFromScheduleKey = null;
        	String sToScheduleKey = null;
        	if(oInventoryStatus.getFromSchedule()!=null)
        		sFromScheduleKey = oInventoryStatus.getFromSchedule().orderLineScheduleKey;
        	if(oInventoryStatus.getToSchedule()!=null)
        		sToScheduleKey = oInventoryStatus.getToSchedule().orderLineScheduleKey;
            if(YFCUtils.equals(sFromScheduleKey, sToScheduleKey)) {
            	//from and to states are identical: disregard this update
            	return false;
            }
            return true;        	
        } else 
            return true;
    }
    
    
    /**
     * Adjusts the from supply for one kit schedule. If the schedule has no tag, any leftover tag
     * is cleared. If it has one, a tag info with that tag number is prepared, but it is not
     * attached to the supply. The ship-by date is replaced with the schedule's date unless that
     * date is HIGH_DATE.
     */
    private static void fillSellerFromSupplyForKit(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, YFSInventoryStatusStruct.YFSInventoryKitLineSchedule oKitSchedule) {
        if (stUpd.oPassedFromSupply != null)
            if (YFCUtils.isVoid(oKitSchedule.tagNo) && stUpd.oPassedFromTagInfo != null) { 
                //the kit schedule has no tag, so clear any tag left on the supply
                stUpd.oPassedFromTagInfo = null;
                stUpd.oPassedFromSupply.setInventory_Tag_Key(null);
                stUpd.oPassedFromSupply.setTag(null);
                stUpd.oPassedFromSupply.setTag_Number(null);
            } 
        if (oKitSchedule != null) {
            if (!YFCUtils.isVoid(oKitSchedule.tagNo)) {
                stUpd.oPassedFromTagInfo = YFS_Inventory_Tag.newInstance(oEnv);
                stUpd.oPassedFromTagInfo.setTag_Number(oKitSchedule.tagNo);               
            } 
            if (stUpd.oPassedFromSupply != null) { //ship-by date comes from the kit schedule
                stUpd.oPassedFromSupply.setShip_By_Date(null);
                YDate shipByDate = oKitSchedule.shipByDate;
                if (null != shipByDate && !YFCDateUtils.EQ(shipByDate, YFCDate.HIGH_DATE, true))
                    stUpd.oPassedFromSupply.setShip_By_Date(shipByDate);
            }
        }        
    }
    
    /**
     * To-side mirror of fillSellerFromSupplyForKit.
     */
    private static void fillSellerToSupplyForKit(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, YFSInventoryStatusStruct.YFSInventoryKitLineSchedule oKitSchedule) {
        if (stUpd.oPassedToSupply != null)
            if (YFCUtils.isVoid(oKitSchedule.tagNo) && stUpd.oPassedToTagInfo != null) { 
                //the kit schedule has no tag, so clear any tag left on the supply
                stUpd.oPassedToTagInfo = null;
                stUpd.oPassedToSupply.setInventory_Tag_Key(null);
                stUpd.oPassedToSupply.setTag(null);
                stUpd.oPassedToSupply.setTag_Number(null);
            } 
        if (oKitSchedule != null) {
            if (!YFCUtils.isVoid(oKitSchedule.tagNo)) {
                stUpd.oPassedToTagInfo = YFS_Inventory_Tag.newInstance(oEnv);
                stUpd.oPassedToTagInfo.setTag_Number(oKitSchedule.tagNo);               
            } 
            if (stUpd.oPassedToSupply != null) { //ship-by date comes from the kit schedule
                stUpd.oPassedToSupply.setShip_By_Date(null);
                YDate shipByDate = oKitSchedule.shipByDate;
                if (null != shipByDate && !YFCDateUtils.EQ(shipByDate, YFCDate.HIGH_DATE, true))
                    stUpd.oPassedToSupply.setShip_By_Date(shipByDate);
            }
        }        
    }
    
    
    /**
     * Posts or publishes supply per kit component and per kit schedule under the to schedule's
     * key, using each schedule's quantity rather than a multiple of the kit quantity. Each
     * component's struct is built from stUpd.oInv, which the previous iteration repointed to the
     * previous component's struct, so later components take segment, node, date and organizations
     * from that struct. stUpd.oInv is left on the last component.
     */
    static void adjustKitInventory(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, YFSInventoryStatusStruct oInventoryStatus, boolean bBuyerInvKeptExternally, Map mapItemPublishData, YFCElement eTemplate) {        
        List<YFSInventoryStatusStruct.YFSInventoryKitLine> kitList = oInventoryStatus.getKitLines();
        YFSAvailabilityManager oAvl =INVFactory.getInstance().getAvailabilityManager(oEnv, stUpd.oInv.sOrganizationCode);
        for (int i = 0; i < kitList.size(); i++) {
            YFSInventoryStatusStruct.YFSInventoryKitLine oKitLine = kitList.get(i);
            // The to schedule is read without a null check; both callers test it before calling.
            List<YFSInventoryStatusStruct.YFSInventoryKitLineSchedule> kitSchedules = oKitLine.getKitLineSchedules(oInventoryStatus.getToSchedule().orderLineScheduleKey);                      
            YFS_INVENTORY_MAIN_STRUCT oChildInv = new YFS_INVENTORY_MAIN_STRUCT();            
            YFS_INVENTORY_MAIN_STRUCT oInv = stUpd.oInv;
            oChildInv = oAvl.getInvMainStruct(oEnv, oKitLine.itemId, oKitLine.uom, oKitLine.productClass, oInv.sSegment, oInv.sSegmentType, oInv.sShipNode, oInv.tRequiredShipDate, oInv.sItemOrganizationCode, oInv.oItemOrganization, oInv.sOrganizationCode, oInv.oOrganization);
            oChildInv.sFromSource = oInv.sFromSource;          
            stUpd.oInv = oChildInv;
            if (stUpd.oPassedFromSupply != null) 
                stUpd.oPassedFromSupply.setAvailability_Type("");
            if (stUpd.oPassedToSupply != null) 
                stUpd.oPassedToSupply.setAvailability_Type("");
            // The update service is chosen from the struct read at the start of this iteration.
            YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate(oEnv, oInv.getInvItemOrg());  
            for (int j = 0; j < kitSchedules.size(); j++) {
                YFSInventoryStatusStruct.YFSInventoryKitLineSchedule oKitSchedule = kitSchedules.get(j);
                fillSellerFromSupplyForKit(oEnv, stUpd, oKitSchedule);
                fillSellerToSupplyForKit(oEnv, stUpd, oKitSchedule);
                stUpd.dQuantity = oKitSchedule.quantity;
                if (bBuyerInvKeptExternally) 
                    getAndPutSupplyPublishDataToMap(oEnv, stUpd, oChildInv, mapItemPublishData, eTemplate);
                else 
                    oInvUpd.adjustInventory(oEnv, stUpd);
            }
        }        
    }
       
      
    
    /**
     * Seller supply type for a status. It is "" for a void status, or when no status inventory
     * type row matches. The chain flags come from the chain type and the line's links.
     */
    private static String getSellerSupplyType(YFSContext oEnv, String sChainType, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey,  List<YFS_Status_Inventory_Types> statusInventoryTypesList) {
        String sSellerSupplyType = "";
        if (YFCUtils.isVoid(sOrderStatus))
            return "";
        String hasChainedParent = getHasChainedParent(oEnv, sChainType,sChainedFromLineKey);
        String hasChainedChild = getHasChainedChild(oEnv, sChainType,sChainedToLineKey);
        YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv, statusInventoryTypesList, sOrderStatus, sFOB, hasChainedParent, hasChainedChild);
        if (oRec != null) 
            sSellerSupplyType = oRec.getSeller_Supply_Type();
        return sSellerSupplyType;    
    }
    
    
    /**
     * True when either the from-status row or the to-status row has Increment_Seller_Supply set to
     * "Y" or "y". When the to status is void, the from status is evaluated as if it were the to
     * status, with an empty from status; a from status starting with 9000 gives false instead.
     */
    private static boolean increaseSellerSupply(YFSContext oEnv, String sChainType, String sOrderStatus, String sFromOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey, List<YFS_Status_Inventory_Types> statusInventoryTypesList){
    	
    	boolean bIncrease = false;
    	
        if(YFCUtils.isVoid(sOrderStatus)){
        	
            // Example: to status void and from status 1500 recurses with 1500 as the to status and
            // "" as the from status. A from status of 9000 returns false at once.
            if(!YFCUtils.isVoid(sFromOrderStatus) && !sFromOrderStatus.startsWith("9000"))
            	bIncrease = increaseSellerSupply(oEnv, sChainType, sFromOrderStatus, "", sFOB, sChainedToLineKey, sChainedFromLineKey, statusInventoryTypesList);
        	 
        	return bIncrease;
        }
        String hasChainedParent = getHasChainedParent(oEnv, sChainType,sChainedFromLineKey);
        String hasChainedChild = getHasChainedChild(oEnv, sChainType,sChainedToLineKey);
        
        YFS_Status_Inventory_Types oFromRec = getCorrectInventoryStatusRecord(oEnv, statusInventoryTypesList, sFromOrderStatus, sFOB, hasChainedParent, hasChainedChild);

        // oFromRec is null if there is no record in the Status Inventory Types corresponding to the 
        // Status,FOB,HasChainedParent & HasChainedChild of the from state.
        // Seller supply is increased if either the from or the to record asks for it.
        if(oFromRec != null){
        	
        	String sIncrease = oFromRec.getIncrement_Seller_Supply();
        	if(YFCUtils.equals(sIncrease, "Y") ||YFCUtils.equals(sIncrease, "y")){
        		bIncrease = true;
        	}
        	
        }
        
        YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv, statusInventoryTypesList, sOrderStatus, sFOB, hasChainedParent, hasChainedChild);
        if(oRec != null){
        	
        	String sIncrease = oRec.getIncrement_Seller_Supply();
        	if(YFCUtils.equals(sIncrease, "Y") ||YFCUtils.equals(sIncrease, "y")){
        		bIncrease = true;
        	}
        	
        }
        return bIncrease;    
    }
      
    /**
     * Buyer counterpart of getSellerSupplyType.
     */
    private static String getBuyerSupplyType(YFSContext oEnv, String chainType, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey, List<YFS_Status_Inventory_Types> colStatusInventoryTypes) {
        String sBuyerSupplyType = "";
        if (YFCUtils.isVoid(sOrderStatus))
            return "";
        String hasChainedParent = getHasChainedParent(oEnv, chainType,sChainedFromLineKey);
        String hasChainedChild = getHasChainedChild(oEnv, chainType,sChainedToLineKey);
        YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv, colStatusInventoryTypes, sOrderStatus,  sFOB, hasChainedParent, hasChainedChild);
        if (oRec != null) 
            sBuyerSupplyType = oRec.getBuyer_Supply_Type();
        return sBuyerSupplyType;           
        
    }
    
    /**
     * Header-based variant; the chain flags use the header's chain type.
     */
    private static String getSellerDemandType(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey) {
        String sSellerDemandType = "";
        if (YFCUtils.isVoid(sOrderStatus))
            return "";
        String hasChainedParent = getHasChainedParent(oEnv,oOrderHeader,sChainedFromLineKey);
        String hasChainedChild = getHasChainedChild(oEnv, oOrderHeader,sChainedToLineKey);
        YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv,  oOrderHeader, sOrderStatus, sFOB, hasChainedParent, hasChainedChild);
        if (oRec != null) 
            sSellerDemandType = oRec.getSeller_Demand_Type();
        return sSellerDemandType;    
    }

	/**
	 * Instance entry point for the interface; it delegates to the static version.
	 */
	@SuppressWarnings("unchecked")
	public String getDemandTypeForSeller(YFSContext oEnv, String sChainedType, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey, List colStatusInventoryTypes){
		return getSellerDemandType(oEnv, sChainedType, sOrderStatus, sFOB, sChainedToLineKey, sChainedFromLineKey, colStatusInventoryTypes);
	}

	@SuppressWarnings("unchecked")
	public static String getSellerDemandType(YFSContext oEnv, String sChainedType, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey, List colStatusInventoryTypes){
        String sSellerDemandType = "";
        if (YFCUtils.isVoid(sOrderStatus))
            return "";
        String hasChainedParent = getHasChainedParent(oEnv, sChainedType ,sChainedFromLineKey);
        String hasChainedChild = getHasChainedChild(oEnv, sChainedType ,sChainedToLineKey);
        YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv,  colStatusInventoryTypes, sOrderStatus, sFOB, hasChainedParent, hasChainedChild);
        if (oRec != null) 
            sSellerDemandType = oRec.getSeller_Demand_Type();
        return sSellerDemandType;    
    	
	}
    
    /**
     * Finds the status inventory id configured for the chain type, or DEFAULT when there is none,
     * and lists that id's rows for the document type with no row limit.
     */
    public static  List<YFS_Status_Inventory_Types> getStatusInventoryTypes(YFSContext oEnv, String sOrderChainType, String sOrderDocumentType) {
        String sStsInvId = "DEFAULT" ;
        YFS_Status_Inv_Selection oStsInvSel = YFS_Status_Inv_SelectionDBHome.getInstance().selectWithWhere(oEnv, new PLTQueryBuilder().appendString("CHAIN_TYPE","=",sOrderChainType));
        if (oStsInvSel != null)
            sStsInvId = oStsInvSel.getStatus_Inventory_ID();        
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("STATUS_INVENTORY_ID","=",sStsInvId);
        qry.appendAND().appendString("DOCUMENT_TYPE","=",sOrderDocumentType);
        return YFS_Status_Inventory_TypesDBHome.getInstance().listWithWhere(oEnv, qry,Integer.MAX_VALUE);
    }
    
    public static  YFS_Status_Inventory_Types getCorrectInventoryStatusRecord(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sOrderStatus, String sFOB, String sHasChainedParent, String sHasChainedChild) {
        return getCorrectInventoryStatusRecord(oEnv, oOrderHeader.getStatusInventoryTypes(oEnv,false), sOrderStatus, sFOB, sHasChainedParent, sHasChainedChild);
    }
    
    /**
     * Makes four passes over the same list; within a pass the first match wins. Pass one: exact
     * status and equal FOB. Pass two: exact status and a row with a void FOB. Pass three: a status
     * starting with the row's status and an equal FOB. Pass four: the same prefix match with a
     * void-FOB row. The chained child and parent flags must match in every pass.
     */
    @SuppressWarnings("unchecked")
	private static YFS_Status_Inventory_Types getCorrectInventoryStatusRecord(YFSContext oEnv, List colStatusInventoryTypes, String sOrderStatus, String sFOB, String sHasChainedParent, String sHasChainedChild) {
        YFS_Status_Inventory_Types oReturnRec = null;
        // exact status and FOB
        for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
            YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes.get(i);
            if (YFCUtils.equals(oRec.getStatus(),sOrderStatus) &&
                    YFCUtils.equals(oRec.getFob(),sFOB) &&
                    YFCUtils.equals(sHasChainedChild, oRec.getHas_Chained_Child()) &&
                    YFCUtils.equals(sHasChainedParent, oRec.getHas_Chained_Parent())){
                oReturnRec = oRec;
                break;
            }
        } 
        if (oReturnRec == null)            // exact status, record without FOB
            for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
                YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes.get(i);
                if (YFCUtils.equals(oRec.getStatus(),sOrderStatus) && 
                        YFCUtils.isVoid(oRec.getFob()) &&
                        YFCUtils.equals(sHasChainedChild, oRec.getHas_Chained_Child()) &&
                        YFCUtils.equals(sHasChainedParent, oRec.getHas_Chained_Parent())){
                    oReturnRec = oRec;
                    break;
                }
            }
        // Example: status 1100.200 with FOB F, against rows (1100, F) and (1100.200, void FOB),
        // returns the 1100.200 row, because pass two runs before any prefix match.
        if (oReturnRec == null)            // status prefix and FOB
            for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
                YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes.get(i);
                if (!YFCCommon.isVoid(sOrderStatus) && sOrderStatus.startsWith(oRec.getStatus()) && 
                        YFCUtils.equals(oRec.getFob(),sFOB) &&
                        YFCUtils.equals(sHasChainedChild, oRec.getHas_Chained_Child()) &&
                        YFCUtils.equals(sHasChainedParent, oRec.getHas_Chained_Parent())){
                    oReturnRec = oRec;
                    break;
                }
            }  
        if (oReturnRec == null)  {         // status prefix, record without FOB
            for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
                YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes.get(i);
                if (!YFCCommon.isVoid(sOrderStatus) && sOrderStatus.startsWith(oRec.getStatus()) && YFCUtils.isVoid(oRec.getFob()) &&
                        YFCUtils.equals(sHasChainedChild, oRec.getHas_Chained_Child()) &&
                        YFCUtils.equals(sHasChainedParent, oRec.getHas_Chained_Parent())){
                    oReturnRec = oRec;
                    return oReturnRec;
                }
            }  
        }        
        return oReturnRec;
    }

	/**
	 * Builds an inventory tag from the given schedule.
	 * The tag criteria are copied only when the schedule has the same tag number.
	 * 
	 */

	private static YFS_Inventory_Tag createInvTagFromSchedule(YFSContext oEnv,
			YFSInventoryStatusStruct.YFSInventoryLineSchedule fromSchedule, YFS_Item oItem,
			Map oTagCritetiaHolder)
	{

		// Builds a tag from the schedule. First the tag criteria, when the criteria's TagNumber
		// equals the schedule's tag number. Then lot, revision and batch. Then each item-tag
		// extended attribute whose setting is "02" and that the schedule also declares.
		YFS_Inventory_Tag oInvTag = YFS_Inventory_Tag.newInstance(oEnv);
		/*
		 * From the items inventory extended attributes, pick out the ones with value 02. Get those attributes
		 * from the order schedule and update them in inv tag.
		 */
		if (oTagCritetiaHolder != null
				&& YFCCommon.equals(fromSchedule.tagNumber,
						oTagCritetiaHolder.get("TagNumber")))
		{
			// Every criteria entry is copied, including the TagNumber entry itself.
			for (Object attr : oTagCritetiaHolder.keySet())
			{
				oInvTag.setAttrForXMLName((String) attr,
						oTagCritetiaHolder.get(attr));
			}
		}
		oInvTag.setLot_Number(fromSchedule.lotNumber);
		oInvTag.setRevision_No(fromSchedule.revisionNo);
		oInvTag.setBatch_No(fromSchedule.batchNo);

		Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule
				.getXMLExtendedAttributeNames();
		if (oItem != null)
		{
			YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
			if (oItemTag != null)
			{
				Set colItemTagExtnAttrNames = YFS_Item_Tag
						.getXMLExtendedAttributeNames();
				if (colItemTagExtnAttrNames != null
						&& colItemTagExtnAttrNames.size() > 0)
				{
					Iterator i = colItemTagExtnAttrNames.iterator();
					while (i.hasNext())
					{
						String sName = (String) i.next();
						String sExtnName = "Extn_" + sName;
						String sValue = (String) oItemTag
								.getAttrForXMLName(sExtnName);
						// Settings other than "02" are ignored.
						if (YFCCommon.equals(sValue, "02"))
						{
							/* Only if that extended attribute is present in schedule, update it in INV Tag */
							if (colScheduleExtnAttrNames != null
									&& colScheduleExtnAttrNames
											.contains(sName))
							{
								oInvTag.setAttrForXMLName(sExtnName,
										fromSchedule
												.getExtendedAttribute(sExtnName));
							}
						}
						// Do nothing in case of 01
					}
				}
			}
		}

		return oInvTag;
	}

	/**
	 * 
	 * 
	 * Loooks at order header chained type and order lines chain link
	 * 
	 */
	public static String getHasChainedParent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sChainedFromLineKey)
	{
		// Procure-to-ship chains never report a chained parent. Otherwise a non-void from link
		// means "Y".
		if (YFCCommon.equals(oOrderHeader.getChain_Type(), "PROCURE_TO_SHIP"))
			return "N"; // There can never be parent link in Procure 2 ship Chain.
		/*
		 * This relationship is stored in the order line. Order line with
		 * non-void link has parent. Order line with non-void link has child.
		 * This is sufficient as YFS does not allow branching of chain.
		 */
		return !YFCUtils.isVoid(sChainedFromLineKey) ? "Y" : "N";
	}

	/**
	 * 
	 * 
	 * Loooks at order header chained type and order lines chain link
	 * 
	 */
	public static String getHasChainedChild(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sChainedToLineKey)
	{
		// Same rule for chained children, using the to link.
		if (YFCCommon.equals(oOrderHeader.getChain_Type(), "PROCURE_TO_SHIP"))
		{
			return "N"; // There can never be child link in Procure 2 ship
						// Chain.
		}
		/*
		 * This relationship is stored in the order line. Order line with
		 * non-void link has parent. Order line with non-void link has child.
		 * This is sufficient as YFS does not allow branching of chain.
		 */
		return !YFCUtils.isVoid(sChainedToLineKey) ? "Y" : "N";
	}

	/**
	 * Loooks at order header chained type and order lines chain link
	 */
	private static String getHasChainedParent(YFSContext oEnv,
			String sChainedType, String sChainedFromLineKey)
	{
		// String variant of the parent test, used when only the chain type is at hand.
		if (YFCCommon.equals(sChainedType, "PROCURE_TO_SHIP"))
		{
			return "N"; // There can never be parent link in Procure 2 ship
						// Chain.
		}
		/*
		 * This relationship is stored in the order line. Order line with
		 * non-void link has parent. Order line with non-void link has child.
		 * This is sufficient as YFS does not allow branching of chain.
		 */
		return !YFCUtils.isVoid(sChainedFromLineKey) ? "Y" : "N";
	}

	/**
	 * 
	 * 
	 * Loooks at order header chained type and order lines chain link
	 */

	private static String getHasChainedChild(YFSContext oEnv,
			String sChainedType, String sChainedToLineKey)
	{
		// String variant of the child test.
		if (YFCCommon.equals(sChainedType, "PROCURE_TO_SHIP"))
		{
			return "N"; // There can never be child link in Procure 2 ship
						// Chain.
		}
		/*
		 * This relationship is stored in the order line. Order line with
		 * non-void link has parent. Order line with non-void link has child.
		 * This is sufficient as YFS does not allow branching of chain.
		 */
		return !YFCUtils.isVoid(sChainedToLineKey) ? "Y" : "N";
	}

	/**
	 * True when the organization that owns the node, or the node's own organization, keeps
	 * inventory externally. A void node gives false.
	 */
	private static boolean isInventoryExternallyMaintained(YFSContext oEnv,
			String sShipNode)
	{
		if (YFCCommon.isVoid(sShipNode))
		{
			return false;
		}

		YFS_Ship_Node oNode = YCPFactory.getInstance()
				.getShipNode(oEnv, sShipNode);
		YFS_Organization oOrg = YCPFactory.getInstance()
				.getOrganization(oEnv, oNode.getOwner_Key());

		if (!YFCUtils.equals(oOrg.getInventory_Kept_Externally(), "Y")
				&& (oNode == null || !YFCUtils.equals("Y", oNode
						.getOrganization().getInventory_Kept_Externally())))
		{
			return false;
		}
		return true;
	}

	/**
	 * <p>
	 * <b>IMPORTANT : </b>This method is only for issuing demand change events for sellers. For supply change
	 * events from sellers, please refer raiseExternalEventsForSellerInventoryUpdates(). This method gets the
	 * demand related data into a map, if required. Also, this method takes into consideration the online
	 * externally maintained behavior.
	 * </p>
	 * 
	 */
	public static void getAndPutDemandPublishDataToMapIfNeeded(
			YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv,
			YFS_Inventory_Demand oDemand, double dChangeQty,
			Map mapItemPublishDemandData, YFCElement eDemandEventTemplate)
	{

		// Collects demand publish data only, and returns when there is no map. Publishes the
		// struct's new demand with its required quantity when the node owner keeps inventory
		// externally, when the struct's availability is external, or (for order lines) when the
		// order enterprise's availability is external.
		if (mapItemPublishDemandData == null) { return; }

		YFS_Ship_Node oNode = YCPFactory.getInstance()
				.getShipNode(oEnv, oInv.sShipNode);
		YFS_Organization oOrg = YCPFactory.getInstance()
				.getOrganization(oEnv, oNode.getOwner_Key());
		boolean bInvMaintainedExternally = YFCCommon.equals(oOrg
				.getInventory_Kept_Externally(), "Y");

		boolean bIsAvailabilityExternal = false;
		if (!YFCObject.isVoid(oInv.orderLineKey))
		{
			bIsAvailabilityExternal = YFSInventoryManager
					.isAvailabilityExternallyMaintained(oEnv,
							oInv.orderEnterpriseKey);
		}

		if (bInvMaintainedExternally || oInv.bExternalAvailability
				|| bIsAvailabilityExternal)
		{
			if (mapItemPublishDemandData != null)
			{
				getAndPutDemandPublishDataToMap(oEnv, oInv,
						oInv.oNewDemand, oInv.dRequiredQty,
						mapItemPublishDemandData, eDemandEventTemplate);
			}
		}
	}

	/**
	 * 
	 * 
	 * Returns the equal struct already in the list, or adds the new struct to the list and returns it
	 * 
	 */
	public static INVDetermineActualInventoryItemInputStruct getExistingInvItemStructFromList(List<INVDetermineActualInventoryItemInputStruct> invItemStructList,
			INVDetermineActualInventoryItemInputStruct newStruct)
	{
		// Deduplicates by equals. Returns the equal struct already in the list, or appends the new
		// struct and copies the consumption map from the first struct in the list.
		INVDetermineActualInventoryItemInputStruct invStruct = newStruct;
		if (invItemStructList == null)
		{
			// With no list, the new struct is returned as is and not stored.
			return invStruct;
		}

		int indexOfExistingStruct = invItemStructList.indexOf(newStruct);

		if (indexOfExistingStruct < 0)
		{
			invItemStructList.add(newStruct);
			newStruct.cloneConsumptionMap(invItemStructList.get(0));
		} else
		{
			invStruct = invItemStructList.get(indexOfExistingStruct);
		}
		return invStruct;
	}

	/**
	 * Collects tag criteria for item tag attributes set to "01" or "02" whose value in
	 * oTagCriteria is not void. An item without tag attributes gives an empty map.
	 */
	public static Map getTagCriteria(YFSContext oEnv, YFCEntity oTagCriteria,
			YFS_Item item)
	{
		Map tagCriteria = new HashMap();

		if (item != null)
		{
			YFS_Item_Tag oItemTag = item
					.getInventoryTagAttributes();
			if (oItemTag != null)
			{
				Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
				Iterator i = attrNames.iterator();
				while (i.hasNext())
				{
					String sName = (String) i.next();

					if (YFCCommon.equals(oItemTag.getAttrForXMLName(sName),
							"01")
							|| YFCCommon.equals(oItemTag
									.getAttrForXMLName(sName), "02"))
					{
						if (!YFCObject.isVoid(oTagCriteria
								.getAttrForXMLName(sName)))
						{
							tagCriteria.put(sName, oTagCriteria
									.getAttrForXMLName(sName));
						}
					}
				}
			}
		}
		return tagCriteria;
	}

	/**
	 * Records on the status whether the line needs capacity updates at the from node, the to node
	 * and both procurement nodes. Skipped in ONLY_INVENTORY mode, which leaves the flags as they
	 * were.
	 */
	private static void setNodeCapacityFlags(
			YFSInventoryStatusStruct oInventoryStatus, UpdateInventoryMode invMode)
	{
		if (invMode.equals(UpdateInventoryMode.ONLY_INVENTORY))
			return;
		YFS_Order_Line oLine = oInventoryStatus.oOrderLine;
		if (oLine != null)
		{
			oInventoryStatus.setCapacityUpdateRequiredForFromShipNode(oLine
					.isNodeCapacityUpdateRequired(oInventoryStatus.sFromShipNode));
			oInventoryStatus.setCapacityUpdateRequiredForToShipNode(oLine
					.isNodeCapacityUpdateRequired(oInventoryStatus.sToShipNode));
			oInventoryStatus
					.setCapacityUpdateRequiredForFromProcureFromNode(oLine
							.isNodeCapacityUpdateRequired(oInventoryStatus.sFromProcureFromNode));
			oInventoryStatus
					.setCapacityUpdateRequiredForToProcureFromNode(oLine
							.isNodeCapacityUpdateRequired(oInventoryStatus.sToProcureFromNode));
		}
	}

	/**
	 * Gets details of orders for the purpose of informing an external system about demand change,
	 * when availability is maintained externally.
	 */
	private static void loadInventoryDemandXMLList(YFSContext oEnv,
			Set<YFS_Order_Header> orderList, String enterpriseCode,
			List<YFCElement> orderElemList, Map mapItemPublishDemandData, UpdateInventoryMode invMode)
	{
		// For external-availability enterprises, adds one Order element per collected header
		// carrying its key and its QuantityAddedToLine, ExternalScheduleMode and
		// ExternalReleaseMode attributes; raiseExternalEventsForSellerInventoryUpdates reads them.
		// Skipped in ONLY_INVENTORY mode and when there are no headers.
		cat.beginTimer("loadInventoryDemandXMLList");

		try
		{
			if (UpdateInventoryMode.ONLY_INVENTORY == invMode || orderList == null
					|| orderList.size() == 0)
			{
				return;
			}

			if (INVFactory.getInstance().getAvailabilityManager(oEnv,
					enterpriseCode).isAvailabilityExternallyMaintained(oEnv,
					enterpriseCode))
			{
				YFCDocument doc = YFCDocument.createDocument();

				for (YFS_Order_Header order : orderList)
				{

					// The elements are created from one document but not appended to it; the list
					// is what holds them.
					YFCElement orderElem = doc.createElement("Order");
					orderElem.setAttribute("OrderHeaderKey", order
							.getOrder_Header_Key());
					/*
					 * No change to event data, but adding extra attribute
					 * for internal use, to see if line quantity has been added.
					 */
					orderElem.setAttribute("QuantityAddedToLine",
							(String) order.getAttribute("QuantityAddedToLine"));

					/*
					 * Need the following attributes for use in 
					 * isSuppressExternalDemandChangeEvent
					 */
					orderElem.setAttribute("ExternalScheduleMode",
							(String) order.getAttribute("ExternalScheduleMode"));
					orderElem.setAttribute("ExternalReleaseMode",
							(String) order.getAttribute("ExternalReleaseMode"));
					orderElemList.add(orderElem);
				}
			}
		} finally {
			cat.endTimer("loadInventoryDemandXMLList");
		}
	}

	/**
	 * Raises events for provided demand or supply updation events.
	 * InventoryMode accepts one of NO_INVENTORY, ONLY_INVENTORY, BOTH. Acceptable values:
	 * 		1. NO_INVENTORY : Inventory will not be updated.
	 * 		2. ONLY_INVENTORY : Inventory items will be updated without adjusting capacity
	 * 		3. BOTH : (Default) Inventory items will be updated and capacity will be adjusted.
	 * @param oEnv Context object
	 * @param eventDataObject Holds the map for publish data of Procurement change as well as Supply change and their corresponding templates
	 * @param enterpriseCode
	 *            representing enterprise code
	 * @param externalAvlOrderElemList
	 *            having collection of order header key, qty added to line and schedule/release mode
	 * @param colOrderHdrKeyForConfirmShip The list of order header key for which 'confirm shipment' is in progress.
	 * 			This variable is used to set a flag so that capacity to be frozen during the transaction.
	 * @param invMode
	 *            Spcifies whether InventoryItems would be updated or not
	 */
	private static void raiseExternalEventsForSellerInventoryUpdates(
			YFSContext oEnv, EventDataObject eventDataObject,
			String enterpriseCode, List<YFCElement> externalAvlOrderElemList,
			Set colOrderHdrKeyForConfirmShip, UpdateInventoryMode invMode)
	{

		/* Don't raise events if inventory mode is 'NO_INVENTORY'. */
		if (UpdateInventoryMode.NO_INVENTORY.equals(invMode))
		{
			// In NO_INVENTORY mode neither the demand event nor the supply event is raised.
			cat.debug("InventoryMode=NO_INVENTORY, thus not raising events.");
			return;
		}

		cat.beginTimer("raiseExternalEventsForSellerInventoryUpdates");

		YFSEventManager oEventManager = new YFSEventManager();

		// With demand data and external availability, each collected order is included unless it
		// is a post-upgrade order that had quantity added to a line, or its event is suppressed.
		// Included orders have their inventory demand XML merged into one publish document, built
		// on first use. Without external availability, all demand data is published.
		if (eventDataObject.mapItemPublishDemandData != null
				&& eventDataObject.mapItemPublishDemandData.size() > 0)
		{
			Map mapKeyData = new HashMap();
			if (YFCCommon.isVoid((String) mapKeyData.get("EnterpriseCode")))
			{
				mapKeyData.put("EnterpriseCode", enterpriseCode);
			}

			/*
			 * Raise seller level events based on whether availability is
			 * externally maintained or not. Actual creation of publish data
			 * need not be done sometimes.
			 */
			YFCDocument docPublishData = null;

			if (INVFactory.getInstance()
					.getAvailabilityManager(oEnv,
							(String) mapKeyData
									.get("EnterpriseCode"))
					.isAvailabilityExternallyMaintained(oEnv,
							(String) mapKeyData
									.get("EnterpriseCode")))
			{

				if(cat.isDebugEnabled())
				{
					cat.debug("External Available Order Elements="+externalAvlOrderElemList);
				}
				/*
				 * Don't raise event if there are no orders to report to
				 * external systems
				 */
				if (externalAvlOrderElemList.size() > 0)
				{
					INVInventoryEventDataManager oInvEventDataMrg = INVFactory
							.getInstance().getINVEventDataManager();

					for (YFCElement orderElem : externalAvlOrderElemList) {
						String sOrderHeaderKey = orderElem.getAttribute("OrderHeaderKey");
						String sIsLineQtyAdded = orderElem.getAttribute("QuantityAddedToLine");
						String sExternalScheduleMode = orderElem.getAttribute("ExternalScheduleMode");
						String sExternalReleaseMode = orderElem.getAttribute("ExternalReleaseMode");
						// 1. Check whether Order Header is pre upgrade
						YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, sOrderHeaderKey, null, null);
						// Orders without a creation timestamp count as post upgrade orders.
						boolean bPreUpgradeOrder = false;
						if (oOrder.getCreatets() != null) {
							// An order is pre-upgrade when the enterprise's time in
							// YFSPromisingServerManager.mapDateTime is after the order's creation
							// timestamp. Orders without a creation timestamp count as
							// post-upgrade.
							bPreUpgradeOrder = YFCDateUtils.GT(YFSPromisingServerManager.mapDateTime.get(oOrder.getEnterprise_Code()), oOrder.getCreatets(), true); 
						}
						
						// 2. Add the order's demand unless line quantity was added on a post upgrade order
						// or the event is suppressed for the order.
						if ((bPreUpgradeOrder || !YFCCommon.equals(sIsLineQtyAdded, "Y")) && !isSuppressExternalDemandChangeEvent(oEnv, sExternalScheduleMode, sExternalReleaseMode, oOrder))
						{
							if (docPublishData==null) {
								docPublishData =  makeEventPublishData(oEnv, eventDataObject.mapItemPublishDemandData, mapKeyData);
							}
							
							// A pre-upgrade order marks the whole document DemandUpdateOnlyMode=Y,
							// which applies to every item in it.
							if (bPreUpgradeOrder) {
								docPublishData.getDocumentElement().setAttribute("DemandUpdateOnlyMode", "Y");
							}
							
							/*
							 * Merge the demand of the order into the publish data.
							 */
							oInvEventDataMrg.applySpecialUnion(docPublishData.getDocumentElement(),
									oOrder.getInventoryDemandXML().getDocumentElement());
						}
						
						// A confirm-shipment order that is not pre-upgrade marks the document
						// IgnoreCapacityUpdate=Y, provided some order has already been included.
						if (docPublishData != null && !bPreUpgradeOrder && colOrderHdrKeyForConfirmShip.contains(sOrderHeaderKey))
						{
							YFCElement eItemsElem = docPublishData.getDocumentElement();
							eItemsElem.setAttribute("IgnoreCapacityUpdate", "Y");
						}
					}
				}
			} else {
				// 3. Availability is not maintained externally: publish all demand data
				docPublishData =  makeEventPublishData(oEnv, eventDataObject.mapItemPublishDemandData, mapKeyData);
			}		
			// If no order was included, no demand event is raised.
			if (docPublishData != null)
			{	
				oEventManager.raiseEvent(oEnv, mapKeyData,
							docPublishData,
							"INVENTORY_CHANGE",
							"EXTERNAL_DEMAND_CHANGE", null);
			}
		}

		// Supply data is always published when present, whatever the availability setting.
		if (eventDataObject.mapItemPublishSupplyData != null && eventDataObject.mapItemPublishSupplyData.size() > 0)
		{
			Map mapKeyData = new HashMap();
			if (YFCCommon.isVoid((String) mapKeyData.get("EnterpriseCode")))
			{
				mapKeyData.put("EnterpriseCode", enterpriseCode);
			}

			YFCDocument docPublishData =  makeEventPublishData(oEnv, eventDataObject.mapItemPublishSupplyData, mapKeyData);
			oEventManager.raiseEvent(oEnv, mapKeyData,
							docPublishData,
							"INVENTORY_CHANGE",
							"EXTERNAL_SUPPLY_CHANGE", null);
		}

		cat.endTimer("raiseExternalEventsForSellerInventoryUpdates");
	}
	
	/**
	 * Stores on the status the quantity that reduction records already cover for the from demand
	 * type, and for the procurement node when needed. Skipped in ONLY_INVENTORY mode; when no
	 * reservation check is needed; when seller availability is internal and no demand update is
	 * needed; for LK and BUNDLE lines; and for a void demand type. It consumes the reduction
	 * records, so it runs once per status, before updateDemandForSeller.
	 */
	private static void handleQuantityReductionDueToReservations(YFSContext oEnv, YFSAvailabilityManager oAvlMgr, 
			YFSInventoryStatusStruct oInventoryStatus, UpdateInventoryMode invMode)
	{
		try
		{
            cat.beginTimer("handleQuantityReductionDueToReservations");

			if (invMode.equals(UpdateInventoryMode.ONLY_INVENTORY)) { return; }
			
            if (!reservationCheckNeeded(oInventoryStatus))
            	return;
			
            YFS_Organization oOrderSellerOrg = oInventoryStatus.oOrderHeader.getSellerOrganization();
			if(!oAvlMgr.isAvailabilityExternallyMaintained(oEnv, oOrderSellerOrg.getInventory_Organization_Code()) 
					&& !requiresSellerDemandUpdates(oEnv, oInventoryStatus))
			{	
				return;
			}

    		if(YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "LK") || YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(), "BUNDLE")) {
    			return;
    		}

			String sDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(), 
					oInventoryStatus.sFromOrderStatus, 
					oInventoryStatus.oOrderLine.getFob(),
					oInventoryStatus.sFromChainedToLinedKey,
					oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
					oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));

			if (YFCObject.isVoid(sDemandType))
			{
				return;
			}
			// Get Quantity reduction due to reservations for the order line.
			double dQty = getQtyReductionDueToReservations(oEnv, oInventoryStatus, sDemandType, 
					oInventoryStatus.dQty, false);
			oInventoryStatus.setOrderLineQuantityAdjustmentDueToReservations(dQty);
			// The procurement reduction is computed separately, from the same full dQty.
			boolean bProcurementUpdateNeeded = isProcurementInventoryUpdateNeeded(oEnv, oInventoryStatus.sFromOrderStatus, oInventoryStatus.sFromProcureFromNode);
			if(bProcurementUpdateNeeded){
				// Get Quantity reduction due to reservations for procurement.
				double dQtyProcurement = getQtyReductionDueToReservations(oEnv, oInventoryStatus, sDemandType, 
						oInventoryStatus.dQty, true);
				oInventoryStatus.setOrderLineProcurementQuantityAdjustmentDueToReservations(dQtyProcurement);
			}
		} finally {
            cat.endTimer("handleQuantityReductionDueToReservations");
		}
	}

	/**
	 * This initializes the templates for external demand and supply change events and the
	 * corresponding publish data if required.
	 * 
	 * @return The structure containing map and templates for demand as well as supply change events.
	 */
	private static EventDataObject initializeEventDataObject(YFSContext oEnv, UpdateInventoryMode invMode) {
		/* No template and publish data if inventory mode is 'NO_INVENTORY'.*/
		if (invMode.equals(UpdateInventoryMode.NO_INVENTORY)) {
			// NO_INVENTORY gets an object whose maps and templates are all null.
			return new EventDataObject();
		}
		
		YFSEventManager oEventManager = new YFSEventManager();

		Map mapItemPublishDemandData = null;
		YFCElement eDemandEventTemplate = null;
		Map mapItemPublishSupplyData = null;
		YFCElement eSupplyEventTemplate = null;

		/*
		 * Publish data and template are prepared only for events that
		 * need to be raised.
		 */
		if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE")) {
			// A missing template throws YFS10379 before any inventory is touched.
			mapItemPublishDemandData = new HashMap();
			eDemandEventTemplate = getEventTemplate(oEnv,
					"INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE");
		}

		if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE", "EXTERNAL_SUPPLY_CHANGE")) {
			mapItemPublishSupplyData = new HashMap();
			eSupplyEventTemplate = getEventTemplate(oEnv,
					"INVENTORY_CHANGE", "EXTERNAL_SUPPLY_CHANGE");
		}
		
		return new EventDataObject(mapItemPublishDemandData, eDemandEventTemplate, mapItemPublishSupplyData, eSupplyEventTemplate);
	}
}
