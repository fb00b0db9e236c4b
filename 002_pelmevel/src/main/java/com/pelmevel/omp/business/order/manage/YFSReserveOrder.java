/*
 * Reserves inventory for the lines of an order being created or changed, and removes new lines
 * that could not get the reservation they required. handleReservations calls startReservation and
 * then handleRollbackOfChanges. startReservation prepares each line and satisfies the order's
 * explicit order line reservation records through reserveOrderLineReservations. When a line needs
 * it, reserveLines consumes reservation ids, builds promise lines for the rest, runs the promising
 * engine and copies its best solution back onto schedules and lines. State passes between these
 * steps only as attributes on the order objects: CannotReserve, PromiseLineId, PAD and
 * OldScheduleCannotBeReserved are set in one step and read in a later one, so the order of calls
 * matters. Public static helpers reduce reserved demand for consumed reservations and fill promise
 * lines for other callers.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseExternalAvailabilityManager;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseKitCompLine;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.omp.business.promising.YFSPromiseSupplyImpl;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ReservationBase;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVReservationStruct;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.struct.OMPOrderInventoryDemandStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no instance fields; every method works only on the context and order objects passed in, so
 * the one shared instance from getInstance can serve any number of calls. The implemented
 * interfaces supply shared constants.
 */
public class YFSReserveOrder extends YFCObject 
implements  YFSAPILiterals, 
			YFSConsts, 
			YFSErrors, 
			YFSTransactionEvents, 
			YFSRulesDefn,
			YFSStatusDefns,
			OMPConstants 
{
    /**
     * Logger used for debug output and for the named timers around reserveOrderLineReservations,
     * initializeOrderLineReservations and reserveOLRUsingResID.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSReserveOrder.class);

    /**
     * Stateless singleton.
     */
    private static YFSReserveOrder _instance = new YFSReserveOrder();

    /**
     * Private so that callers go through getInstance instead of creating their own copies.
     */
    private YFSReserveOrder() {
    }

    public static YFSReserveOrder getInstance() {
        return _instance;
    }

    /**
     * Entry point. It starts reservation. New lines that could not be reserved are then dropped
     * from the order, and the dropped lines are recorded on the header.
     */
    public void handleReservations(YFSContext oEnv, YFS_Order_Header oOrderHeader) {

        // Must run first: it leaves the CannotReserve attribute on lines that failed a required
        // reservation, and handleRollbackOfChanges reads exactly that attribute to decide which
        // lines to drop.
        startReservation(oEnv, oOrderHeader);
        // The header's line list is always replaced by a filtered copy, even when nothing is
        // removed; only the removed lines are returned here.
        List colLinesNotCreated = handleRollbackOfChanges(oEnv, oOrderHeader);
        // An empty result leaves any lines-not-created list already on the header as it was.
        if (colLinesNotCreated != null && colLinesNotCreated.size() > 0) {
            oOrderHeader.setLinesNotCreatedList(colLinesNotCreated);
        }

    }

    /**
     * Works in phases over the header's line list: a preparation pass over every line, reservation
     * of the explicit order line reservation records, and a decision pass over PROD lines. Only
     * when the decision pass finds a line that needs inventory do reserveLines and the
     * lost-reservation check run. With an empty line list the decision block is skipped, so both
     * still run, over no lines.
     */
    public void startReservation(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        // Asked once per call from the seller organization's reservation manager and then applied
        // to every line in the first pass.
        boolean setDeliveryMethod = INVFactory.getInstance()
                .getReservationManager(oEnv, oOrderHeader.getSeller_Organization_Code())
                .isSettingDeliveryMethodRequiredForReservation();

        // Turns true when at least one reservable PROD line that is not a bundle parent had
        // quantity added, or changed its reservation attributes while already holding reserved
        // quantity; if none does, the method returns before reserveLines.
        boolean bReserve = false;
        List colLines = oOrderHeader.getOrderLineList();
        YFS_Order_Line oLine;
        // The first pass touches every line regardless of item group, so delivery method, ship
        // node sync and flag defaults are in place before any reservation is attempted.
        if (colLines != null && colLines.size() > 0) {
            for (Iterator j = colLines.iterator(); j.hasNext();) {
                oLine = (YFS_Order_Line) j.next();
                
                // If DeliveryMethod needs to be set, set it.
                if (setDeliveryMethod) 
                {
                    YFSOrderLineValidator.getInstance().validateAndSetDeliveryMethod(oEnv, oOrderHeader, oLine);
                }
                
                // A DS line with a ship node passes its new ship node on to the associated product lines.
                if (YFCCommon.equals(oLine.getItem_Group_Code(),
                        "DS") && !YFCCommon.isVoid(oLine.getShipnode_Key())) {
                    // Runs before the reservation-mandatory default and before any reservation, so
                    // the product lines are reserved at the node their DS line moved to.
                    synchShipNodes(oEnv, oOrderHeader, oLine);
                }

                // Set the reservation mandatory value based on the order rule.
                if (YFCCommon.isVoid(oLine.getReservation_Mandatory())
                        && YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
                    // Only PROD lines with no value yet get the order-level rule; a value already
                    // on the line is never overwritten.
                    setReservationMandatory(oEnv, oLine, oOrderHeader);
                }
                
                // Default setting in case reservation is required.
                if (oLine.isNewRecord() && YFCCommon.equals(oLine.getReservation_Mandatory(), "Y")) {
                    // Only new lines with a mandatory reservation are changed; clearing the flag
                    // means reserveQuantity does not set bIgnoreReservationDate for them, and
                    // isFindInventoryCallNeeded does not skip them.
                    oLine.setIntentional_Backorder("N");
                }
                
                // Called with true for every line before the order line reservations are reserved,
                // and again with false for PROD lines that are not bundle parents in the decision
                // pass afterwards.
                oLine.pullOrderLineReservationsFromBundle(true);
            }

            // Reserve order line reservations
            reserveOrderLineReservations(oEnv, oOrderHeader);

            // The decision pass looks only at PROD lines that are not bundle parents; services,
            // delivery lines and bundle parents never set bReserve.
            for (Iterator j = colLines.iterator(); j.hasNext();) {
                oLine = (YFS_Order_Line) j.next();
                if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
                    continue;
                }
                if (oLine.isBundleParent()) {
                    continue;
                }
                // Second call, with false, made after reserveOrderLineReservations has handled the
                // records that were pulled in the first pass.
                oLine.pullOrderLineReservationsFromBundle(false);
                // 1. If Procure from node is set then, ShipNode must be set. 
                // 2. If Procure from node is set then, the ship node must allow procure to ship.

                performInitialLineValidation(oEnv, oLine, oOrderHeader);

                // Runs after performInitialLineValidation, so a line that fails the node checks
                // throws before its kits are validated and defaulted.
                YFSOrderLineValidator.getInstance().validateAndDefaultLineKits(oEnv, oOrderHeader, oLine);

                // Lines that may not be reserved at all, such as those without any ship node or
                // procure-from node, never set bReserve.
                if (isReservationAllowed(oEnv, oOrderHeader, oLine)) {
                    // The && binds tighter than ||: a line qualifies when quantity was added, or
                    // when its reservation attributes changed and it already has quantity in a
                    // reserved status. A line whose ship node changed but which holds nothing
                    // reserved does not qualify.
                    if (oLine.isQuantityAdded("")
                            || hasReservationAttributesChanged(oEnv, oLine) && isLineReserved(oEnv, oLine)) {
                        // One qualifying line is enough; reserveLines then processes the whole
                        // list, not just that line.
                        bReserve = true;
                    }
                }
            }
            // When no line qualifies, neither reserveLines nor throwErrorForLostReservation runs,
            // so this call marks no line CannotReserve and handleRollbackOfChanges finds nothing
            // new to remove.
            if (!bReserve) {
                return;
            }
        }

        // Reserve OL/OLK
        reserveLines(oEnv, oOrderHeader, colLines);

        // Throw errors for lost reservations on reservation mandatory lines
        throwErrorForLostReservation(oEnv, colLines, oOrderHeader);

    }

    /**
     * Checks a line in a fixed order and throws on the first failure: a procure-from node without
     * ship node key, a procure-from node whose ship node key loads no ship node, a procure-from
     * node whose ship node does not allow procure-to-ship, and a mandatory reservation without
     * ship node. If none applies, it deals with an existing line whose ship node was cleared while
     * it still held reserved quantity.
     */
    private static void performInitialLineValidation(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Header oOrder) {
        if (YFCCommon.isVoid(oLine.getShipnode_Key()) && !YFCCommon.isVoid(oLine.getProcure_From_Node())) {
            YFCException ex = new YFCException("OMP10086");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ShipNode", oLine.getShipnode_Key());
            ex.setAttribute("ProcureFromNode", oLine.getProcure_From_Node());
            throw ex;
        } else if (!YFCCommon.isVoid(oLine.getProcure_From_Node()) && oLine.getShipnode() == null) {
            YFCException ex = new YFCException("YFS10048");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ShipNode", oLine.getShipnode_Key());
            throw ex;
        } else if (!YFCCommon.isVoid(oLine.getProcure_From_Node())
                && !YFCCommon.equals(oLine.getShipnode().getProcure_To_Ship_Allowed(), "Y")) {
            // The previous branch ensures getShipnode is non-null here, so reading its
            // procure-to-ship flag cannot fail on null.
            YFCException ex = new YFCException("OMP11042_55SP1");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ShipNode", oLine.getShipnode_Key());
            ex.setAttribute("ReservationMandatory", oLine.getReservation_Mandatory());
            throw ex;
        } else if (YFCCommon.equals(oLine.getReservation_Mandatory(), "Y") && YFCCommon.isVoid(oLine.getShipnode_Key())) {
            // Tested after the procure-from checks, so a mandatory line with neither node reports
            // this error, while one with only a procure-from node reports the first error above.
            YFCException ex = new YFCException("OMP11041_55SP1");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ShipNode", oLine.getShipnode_Key());
            ex.setAttribute("ReservationMandatory", oLine.getReservation_Mandatory());
            throw ex;
        } else

        if (!YFCCommon.isVoid(oLine.getOldValue("ShipNode")) && YFCCommon.isVoid(oLine.getShipnode_Key())
                && !oLine.isNewRecord()
                && YFCDoubleUtils.greaterThan(getExistingReservedQty(oEnv, oOrder, oLine), 0.0)) {
            // Each status with positive quantity marks its schedule and the line with
            // OldScheduleCannotBeReserved and records that status quantity as
            // OldUnreservedQuantity; throwErrorForLostReservation later turns the line mark into
            // an error for mandatory lines.
            if (!YFCCommon.isVoid(oLine.getOldValue("ShipNode")) && YFCCommon.isVoid(oLine.getShipnode_Key())) {
                // Read here after getExistingReservedQty in the condition has already removed
                // non-positive statuses from the same collection.
                List colStatus = oLine.getStatusCollection();
                YFS_Order_Release_Status oStatus;
                if (colStatus != null && colStatus.size() > 0) {
                    for (Iterator i = colStatus.iterator(); i.hasNext();) {
                        oStatus = (YFS_Order_Release_Status) i.next();
                        // Example: a status of 4 gives the schedule OldUnreservedQuantity "4.0",
                        // since String.valueOf on a double keeps the decimal.
                        if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0)) {
                            oStatus.getSchedule().setAttribute("OldScheduleCannotBeReserved", "Y");
                            oStatus.getSchedule().setAttribute("OldUnreservedQuantity",
                                    String.valueOf(oStatus.getStatus_Quantity()));
                            oLine.setAttribute("OldScheduleCannotBeReserved", "Y");
                        } else {
                            // Statuses with zero or negative quantity are removed through the
                            // iterator of the collection returned by getStatusCollection.
                            i.remove();
                        }
                    }
                }
            }

        }
    }

    /**
     * Runs after reserveLines and looks only at existing lines; new lines that failed are instead
     * dropped by handleRollbackOfChanges. A line that suppresses the inventory check for its old
     * reservation is never reported. OldScheduleCannotBeReserved is tested before CannotReserve,
     * so a mandatory line carrying both gets the first error, and a non-mandatory line carrying
     * either gets none.
     */
    private static void throwErrorForLostReservation(YFSContext oEnv, List colLines, YFS_Order_Header oOrder) {
        YFS_Order_Line oLine;
        for (Iterator i = colLines.iterator(); i.hasNext();) {
            oLine = (YFS_Order_Line) i.next();
            // New lines are skipped so that they can be removed from the order instead of failing
            // the whole call.
            if (oLine.isNewRecord())
                continue;
            if (oLine.suppressInventoryCheckForOldReservation(oEnv)) {
                continue;
            } else if (!YFCCommon.isVoid(oLine.getAttribute("OldScheduleCannotBeReserved"))
                    && YFCCommon.equals(oLine.getReservation_Mandatory(), "Y")) {
                // Raised when an existing mandatory line could not keep its old reserved quantity,
                // marked either by performInitialLineValidation or by populateQuantity.
                YFCException ex = new YFCException("OMP11038_55SP1");
                ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                throw ex;
            } else if (!YFCCommon.isVoid(oLine.getAttribute("CannotReserve"))
                    && YFCCommon.equals(oLine.getReservation_Mandatory(), "Y") && !oLine.isNewRecord()) {
                // Raised when an existing mandatory line could not get its full new quantity, as
                // marked by populateQuantityAvailableThroughPromiseLines.
                YFCException ex = new YFCException("OMP11040_55SP1");
                ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                throw ex;
            }
        }
    }

    /**
     * Works in three passes over the same lines: consume quantity tied to each line's reservation
     * id, run the promising engine for what is still open, then write back the consumed
     * reservation records of every line marked CannotReserve. When availability is kept
     * externally, the first pass does nothing and all open quantity goes to the promising pass.
     */
    private static void reserveLines(YFSContext oEnv, 
                             YFS_Order_Header oOrderHeader, 
                             List colLines) {
        
        YFS_Order_Line oOrderLine;
        boolean bFindInventoryCallNeeded = false;
        YFSPromiseHeaderFI promiseHeader;
        
        double dNewReservedQty = 0.0;
        // Read once before the loop; when true, every line is skipped in the reservation-id pass.
        boolean bAvailaExternal = isAvailabilityExternal(oEnv, oOrderHeader);
        for (Iterator i = colLines.iterator(); i.hasNext();) 
        {
            oOrderLine = (YFS_Order_Line) i.next();
            // Bundle parents are skipped here, as they are in isReservationAllowed.
            if (oOrderLine.isBundleParent()) 
            {
                continue;
            } 
            else 
            {
                // With external availability no line consumes its reservation id in this pass.
                if (bAvailaExternal) 
                {
                    continue;
                } 
                else 
                {
                    if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
                        // Only PROD lines with a reservation id are processed; others keep their
                        // open quantity for the promising pass.
                        if (YFCCommon.isVoid(oOrderLine.getReservation_Id())) {
                            continue;
                        }
                        // Raises the line's reserved quantity by what its reservation id covered;
                        // isFindInventoryCallNeeded then subtracts that reserved quantity from
                        // what it asks the engine for.
                        setReservedQuantityUsingReservationId(oEnv, oOrderHeader, oOrderLine);
                    }
                }
            }
        }
        // A fresh promise header per call; isFindInventoryCallNeeded gives it the header settings
        // and one promise line per open schedule, re-reserved old schedule or line remainder.
        promiseHeader = new YFSPromiseHeaderFI();
        // True only when at least one promise line was added, so the engine is never called with
        // an empty request.
        bFindInventoryCallNeeded = isFindInventoryCallNeeded(oEnv, colLines, oOrderHeader, promiseHeader);

        if (bFindInventoryCallNeeded) {
            // Kit constraints are applied only after all promise lines, including kit component
            // lines, have been added to the header.
            YFSPromiseUtil.setKitLineConstraints(oEnv, promiseHeader);
                          
            // Fills the header's best solution, which populateQuantity reads through the
            // PromiseLineId attributes written while the lines were built.
            YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
            
            // With no best solution nothing is copied back, so no line is marked CannotReserve in
            // this call.
            if (promiseHeader.getBestSolution() != null) {
                // The whole line list is passed, not only lines that got promise lines; lines
                // without a matching promise line find zero assigned.
                populateQuantityAvailableThroughPromiseLines(oEnv, promiseHeader, colLines);

            }
        }
        
        // Runs whether or not the engine was called, over every line in the list.
        for (Iterator k = colLines.iterator(); k.hasNext();) {
            oOrderLine = (YFS_Order_Line) k.next();
            // Only the exact value Y triggers the write-back.
            if ((!YFCCommon.isVoid((String) oOrderLine.getAttribute("CannotReserve")))
                    && (YFCCommon.equals((String) oOrderLine.getAttribute("CannotReserve"), "Y"))) {

                // Rollback reservation updates
                rollbackReservationUpdates(oEnv, oOrderHeader, oOrderLine);

            }
        }
    }

    /**
     * Builds the promise request for every line that still needs inventory and returns true once
     * at least one promise line was added. For each line the quantity to reserve is the changed
     * quantity minus what is already reserved, plus the old reserved quantity when the reservation
     * attributes changed and the old reservation must be checked again. That quantity is covered
     * in order by modified schedules with unreserved change, then by old schedules holding
     * reserved status quantity, then by one line-level promise line for what is left.
     */
    private static boolean isFindInventoryCallNeeded(YFSContext oEnv, List colLines, YFS_Order_Header oOrderHeader,
            YFSPromiseHeaderFI promiseHeader) {
        YFS_Order_Line_Schedule oSchedule;
        boolean bFindInventoryCallNeeded = false;
        double dQty;
        // Counter shared by all lines in this call, so every promise line id is unique; ids are
        // stored as strings such as "1.0" and "2.0" in the PromiseLineId attribute of the schedule
        // or line, and populateQuantity looks the engine's answer up by that string.
        double dPromiseLineId = 0;
        
        YFS_Order_Line oLine;
        double dNewLineQty = 0.0;
        double dNewReservedLineQty = 0.0, dOldReservedLineQty = 0.0;

        // Header settings are applied before any promise line is created.
        setPromiseHeaderObject(oEnv, promiseHeader, oOrderHeader);
        double dUnavailableForSchedule = 0.0;
        double dTotalLineQtyToReserve = 0.0;

        dOldReservedLineQty = 0.0;
        dQty = 0.0;
        for (Iterator i = colLines.iterator(); i.hasNext();) {
            oLine = (YFS_Order_Line) i.next();
            // Intentionally backordered lines are left out unless reservation is mandatory for
            // them.
            if (!YFCCommon.equals(oLine.getReservation_Mandatory(), "Y")
                    && YFCCommon.equals(oLine.getIntentional_Backorder(), "Y")) {
                continue;
            }
            // need to process line ChangedQty
            dNewLineQty = oLine.getChangedQty("");
            // Includes quantity already reserved through the reservation id in reserveLines' first
            // pass.
            dNewReservedLineQty = oLine.getReservedQty();
            // Zero for new lines; for existing lines it also removes non-positive statuses from
            // the line's status collection.
            dOldReservedLineQty = getExistingReservedQty(oEnv, oOrderHeader, oLine);

            // Example: changed quantity 10 with 4 already reserved gives 6; if the ship node also
            // changed and 3 were held before, the total becomes 9.
            dTotalLineQtyToReserve = dNewLineQty - dNewReservedLineQty;
            // fetch old qty from status.
            if (hasReservationAttributesChanged(oEnv, oLine)) {
                // Lines that suppress the inventory check for their old reservation do not ask for
                // the old quantity again.
                if (!oLine.suppressInventoryCheckForOldReservation(oEnv)) {
                    // populateQuantity repeats this same arithmetic, so the two must stay in step
                    // or the remainder it computes will not match the promise lines created here.
                    dTotalLineQtyToReserve += dOldReservedLineQty;
                }
            }

            // Nothing is requested when the total is zero or negative, for example when the
            // ordered quantity was reduced, or when the line may not be reserved at all.
            if (YFCDoubleUtils.lessThanEqualTo(dTotalLineQtyToReserve, 0.0)
                    || (!isReservationAllowed(oEnv, oOrderHeader, oLine))) {
                continue;
            }
            if (YFCDoubleUtils.greaterThan(dTotalLineQtyToReserve, 0.0)) {


                // run through each schedule
                // find unavailable qty
                // other reservable qty
                if (oLine.getModifiedScheduleList() != null && oLine.getModifiedScheduleList().size() > 0) {
                    for (Iterator j = oLine.getModifiedScheduleList().iterator(); j.hasNext();) {
                        oSchedule = (YFS_Order_Line_Schedule) j.next();

                        // generate promise line
                        dUnavailableForSchedule = oSchedule.getChange_In_Quantity() - oSchedule.getReservedQty();
                        // Only the part of a schedule's change that its own reserved quantity does
                        // not cover goes to the engine; a change of 5 with 2 reserved gives a
                        // promise line for 3.
                        if (YFCDoubleUtils.greaterThan(dUnavailableForSchedule, 0.0)) { 
                            
                            //run the promise line process
                            dPromiseLineId += 1;
                            // The id is raised before use, so the first promise line is "1.0";
                            // generatePromiseLines returns the id unchanged.
                            oSchedule.setAttribute("PromiseLineId", String.valueOf(dPromiseLineId));
                            dPromiseLineId = generatePromiseLines(oEnv, oLine, oSchedule, promiseHeader, 
                                    dUnavailableForSchedule, dPromiseLineId);
                            
                            // Subtracting here keeps the old-schedule and line-level steps below
                            // from asking again for the same quantity.
                            dTotalLineQtyToReserve -= dUnavailableForSchedule;
                            bFindInventoryCallNeeded = true;
                        }                       
                    }
                }
                if (YFCDoubleUtils.greaterThan(dTotalLineQtyToReserve, 0.0)) 
                {
                    // Re-requests what each old schedule holds in a reserved status, but only when
                    // the reservation attributes changed; this mirrors the old reserved quantity
                    // added to the total above.
                    if (hasReservationAttributesChanged(oEnv, oLine)
                            && (oLine.getScheduleList() != null && oLine.getScheduleList().size() > 0)) 
                    {
                        List colSchedules = oLine.getScheduleList();
                        dQty = 0.0;
                        for (Iterator k = colSchedules.iterator(); k.hasNext();) 
                        {
                            oSchedule = (YFS_Order_Line_Schedule) k.next();
                            // Schedules with nothing in a reserved status get no promise line and
                            // no PromiseLineId.
                            dQty = oSchedule.getQuantityInReservedStatus();
                            if (YFCDoubleUtils.greaterThan(dQty, 0.0)) 
                            {
                            	// Same suppression test as when the old quantity was added to the
                            	// total, so a suppressed line neither adds nor requests it.
                            	if(!oLine.suppressInventoryCheckForOldReservation(oEnv))
                            	{
                            		dPromiseLineId += 1;
		                            oSchedule.setAttribute("PromiseLineId", String.valueOf(dPromiseLineId));
		                            dPromiseLineId = generatePromiseLines(oEnv, oLine, oSchedule, promiseHeader, 
		                                    dQty, dPromiseLineId);                        
		                            dTotalLineQtyToReserve -= dQty;
		                            bFindInventoryCallNeeded = true;
                            	}
                            }
                        }
                    }
                }

                // Any remainder is requested in one promise line for the line itself, with the
                // line's requested inventory attributes instead of a schedule's tag attributes.
                if (YFCDoubleUtils.greaterThan(dTotalLineQtyToReserve, 0.0)) {
                    dPromiseLineId += 1;
                    // The id is stored on the line, which populateQuantity reads for the
                    // line-level assignment.
                    oLine.setAttribute("PromiseLineId", String.valueOf(dPromiseLineId));
                    dPromiseLineId = generatePromiseLines(oEnv, oLine, null, promiseHeader, 
                            dTotalLineQtyToReserve, dPromiseLineId);                       
                    bFindInventoryCallNeeded = true;
                }

               
            }
        }
    

        return bFindInventoryCallNeeded;
    }

    /**
     * Removes from the header each new line marked CannotReserve, plus each new delivery or
     * service line associated with a marked line through fewer than two product associations.
     * Existing marked lines are never removed, though their sole-associated new delivery and
     * service lines are. Association records are detached only when the marked product line is
     * new. Returns the removed lines in the order they were found.
     */
    private static List handleRollbackOfChanges(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        List interfaceLines = new ArrayList();
        List colRemovedLines = new ArrayList();
        List colLines = (List) oOrderHeader.getOrderLineList();
        // Removals go to a copy so that the loops over the original list and its associations are
        // not disturbed; the copy replaces the header's list at the end.
        List colTempLines = new ArrayList(colLines);
        YFS_Order_Line oOrderLine;
        YFS_Order_Prod_Ser_Assoc oAssoc;
        List colDeliveryAssoc;
        List colServiceAssoc;
        YFS_Order_Line oDeliveryLine, oServiceLine;
        for (Iterator i = colLines.iterator(); i.hasNext();) {
            oOrderLine = (YFS_Order_Line) i.next();
            // Only the exact value Y counts; lines without the attribute are kept with their
            // associations.
            if (YFCCommon.equals((String) oOrderLine.getAttribute("CannotReserve"), "Y")) {
                colDeliveryAssoc = oOrderLine.getDeliveryLineAssociationList();
                colServiceAssoc = oOrderLine.getServiceLineAssociationList();

                if (colDeliveryAssoc != null && colDeliveryAssoc.size() > 0) {
                    for (Iterator j = colDeliveryAssoc.iterator(); j.hasNext();) {
                        oAssoc = (YFS_Order_Prod_Ser_Assoc) j.next();
                        oDeliveryLine = oAssoc.getServiceLine();
                        if (oDeliveryLine.isNewRecord()) {
                            // Fewer than two associations means this product line is its only
                            // product. The size is read before the association is detached below,
                            // so a delivery line shared by two product lines keeps size 2 here and
                            // stays on the order.
                            if (oDeliveryLine.getProductLineAssociationList().size() < 2) {
                                colTempLines.remove(oDeliveryLine);
                                colRemovedLines.add(oDeliveryLine);
                            }
                        }
                        // Associations of an existing product line stay in place even when the new
                        // delivery line itself is dropped.
                        if (oOrderLine.isNewRecord()) {
                            // Detached both from the header and from the delivery line so neither
                            // still refers to a product line that is being removed.
                            oOrderHeader.getProductServiceAssocList().remove(oAssoc);
                            oDeliveryLine.getProductLineAssociationList().remove(oAssoc);
                        }
                    }
                }

                if (colServiceAssoc != null && colServiceAssoc.size() > 0) {
                    for (Iterator k = colServiceAssoc.iterator(); k.hasNext();) {
                        oAssoc = (YFS_Order_Prod_Ser_Assoc) k.next();
                        oServiceLine = oAssoc.getServiceLine();
                        if (oServiceLine.isNewRecord()) {
                            if (oServiceLine.getProductLineAssociationList() != null
                                    && oServiceLine.getProductLineAssociationList().size() < 2) {
                                colTempLines.remove(oServiceLine);
                                colRemovedLines.add(oServiceLine);
                            }
                        }
                        if (oOrderLine.isNewRecord()) {
                            oOrderHeader.getProductServiceAssocList().remove(oAssoc);
                            oServiceLine.getProductLineAssociationList().remove(oAssoc);
                        }
                    }
                }
                // Existing marked lines stay; throwErrorForLostReservation reports them instead
                // when their reservation is mandatory.
                if (oOrderLine.isNewRecord()) {
                    colTempLines.remove(oOrderLine);
                    colRemovedLines.add(oOrderLine);
                }
            }
        }
        // restore the list
        oOrderHeader.setOrderLineList(colTempLines);
        // Returned to handleReservations, which stores it on the header when it is not empty.
        return colRemovedLines;
    }

    /**
     * Copies the engine's best solution back onto every reservable line. A line whose reservation
     * is mandatory and which still has quantity left uncovered is marked CannotReserve, which
     * later triggers rollback and, for a new line, removal. Lines whose reservation is optional
     * keep whatever partial quantity was assigned.
     */
    private static void populateQuantityAvailableThroughPromiseLines(YFSContext env, YFSPromiseHeaderFI promiseHeader,
            List colLines) {
        // The keys of the solution line map are the promise lines the engine answered;
        // getPromiseLineWithLineId searches them by the PromiseLineId strings.
        Collection colPromiseLine = promiseHeader.getBestSolution().getSolutionLineMap().keySet();

        YFS_Order_Line oLine;
        double dTotalLineQtyRemainingToReserve;
        for (Iterator i = colLines.iterator(); i.hasNext();) {
            oLine = (YFS_Order_Line) i.next();
            // Skip lines that cannot be reserved
            if (!isReservationAllowed(env, oLine.getOrder(), oLine)) {
                continue;
            }

            // Also raises schedule and line reserved quantities and sets the PAD attribute as a
            // side effect.
            dTotalLineQtyRemainingToReserve = populateQuantity(env, oLine, colPromiseLine, promiseHeader);
            // Uses the order rule with the line flag as override, so a line with no flag is
            // mandatory when the rule says Y.
            if (IsReservationMandatory(env, oLine.getOrder(), oLine)) {
                if (YFCDoubleUtils.greaterThan(dTotalLineQtyRemainingToReserve, 0.0)) {
                    oLine.setAttribute("CannotReserve", "Y");
                }
            }
        }
    }

    /**
     * Recomputes the same total as isFindInventoryCallNeeded, then subtracts what the engine
     * assigned to each promise line id in the same order: modified schedules, old schedules, then
     * the line itself. Assigned quantity raises the schedule and line reserved quantities, except
     * for old schedules, which only lower the remainder. The latest availability date among the
     * matched promise lines becomes the PAD attribute. The result is the quantity left uncovered;
     * zero or less means fully covered.
     */
    private static double populateQuantity(YFSContext env, YFS_Order_Line oLine, Collection colPromiseLine,
            YFSPromiseHeaderFI promiseHeader) {
        YFS_Order_Line_Schedule oSchedule;
        double dTotalLineQtyRemainingToReserve;
        double dNewReservedLineQty;
        double dNewLineQty, dOldReservedLineQty;
        double dQtyAvailable;
        dNewLineQty = oLine.getChangedQty("");
        dNewReservedLineQty = oLine.getReservedQty();
        dOldReservedLineQty = getExistingReservedQty(env, oLine.getOrder(), oLine);

        YDate latestPAD = null;
        YDate oPAD = null;
        // Must match the total computed in isFindInventoryCallNeeded for this line; otherwise the
        // remainder no longer lines up with the promise lines that were created.
        dTotalLineQtyRemainingToReserve = dNewLineQty - dNewReservedLineQty;
        // Example: changed quantity 10, 4 reserved and 3 held before a ship node change gives 9.
        if (hasReservationAttributesChanged(env, oLine)) {
            if (!oLine.suppressInventoryCheckForOldReservation(env)) {
                dTotalLineQtyRemainingToReserve += dOldReservedLineQty;
            }
        }

        // With no promise lines at all, the full total is returned unchanged and no PAD is set.
        if (colPromiseLine != null && colPromiseLine.size() > 0) {

            // A schedule without a PromiseLineId finds no promise line and so adds nothing.
            if (oLine.getModifiedScheduleList() != null && oLine.getModifiedScheduleList().size() > 0) {

                for (Iterator j = oLine.getModifiedScheduleList().iterator(); j.hasNext();) {
                    oSchedule = (YFS_Order_Line_Schedule) j.next();

                    // Same test as when the promise line was created, so only schedules that were
                    // sent to the engine are looked up.
                    if (YFCDoubleUtils.greaterThan(oSchedule.getChange_In_Quantity(), oSchedule.getReservedQty())) {
                        // Example: a schedule change of 3 answered with 2 at one node raises the
                        // schedule and line reserved quantities by 2 and lowers the remainder by
                        // 2.
                        dQtyAvailable = getQtyAvailable(env, colPromiseLine, promiseHeader,
                                (String) oSchedule.getAttribute("PromiseLineId"));
                        if (YFCDoubleUtils.greaterThan(dQtyAvailable, 0.0)) {
                            // Schedule and line are raised by the same amount so their reserved
                            // totals stay consistent.
                            oSchedule.addReservedQty(dQtyAvailable);
                            oLine.addReservedQty(dQtyAvailable);
                            dTotalLineQtyRemainingToReserve -= dQtyAvailable;
                            oPAD = getProdAvailDate(env, colPromiseLine, promiseHeader,
                                    (String) oSchedule.getAttribute("PromiseLineId"));
                            // A date replaces the current one only when it is later; a null date
                            // from the lookup never replaces a set one.
                            if (YFCCommon.isVoid(latestPAD) || (!YFCCommon.isVoid(oPAD) && oPAD.after(latestPAD))) {
                                latestPAD = oPAD;
                            }
                        }
                    }

                }

            }

            // Old schedules are checked only for existing lines whose reservation attributes
            // changed and which do not suppress the old-reservation check, the same cases in which
            // their quantity was added to the total.
            if (YFCDoubleUtils.greaterThan(dTotalLineQtyRemainingToReserve, 0.0)) {
                if (hasReservationAttributesChanged(env, oLine)) {
                    if (!oLine.isNewRecord()) {
                        if (!oLine.suppressInventoryCheckForOldReservation(env)) {
                            List colOldSchedules = oLine.getScheduleList();
                            if (colOldSchedules != null && colOldSchedules.size() > 0) {
                                for (Iterator j = colOldSchedules.iterator(); j.hasNext();) {
                                    oSchedule = (YFS_Order_Line_Schedule) j.next();
                                    // An old schedule that got no promise line finds nothing and
                                    // counts as zero available.
                                    double dQtyAvailableForOldSchedule = getQtyAvailable(env, colPromiseLine,
                                            promiseHeader, (String) oSchedule.getAttribute("PromiseLineId"));
                                    oPAD = getProdAvailDate(env, colPromiseLine, promiseHeader,
                                            (String) oSchedule.getAttribute("PromiseLineId"));

                                    if (YFCCommon.isVoid(latestPAD)
                                            || (!YFCCommon.isVoid(oPAD) && oPAD.after(latestPAD))) {
                                        latestPAD = oPAD;
                                    }
                                    // Example: 3 held in reserved status and 1 assigned marks the
                                    // schedule and line with OldScheduleCannotBeReserved and gives
                                    // OldUnreservedQuantity "2.0".
                                    if (YFCDoubleUtils.greaterThan(oSchedule.getQuantityInReservedStatus(),
                                            dQtyAvailableForOldSchedule)) {
                                        oLine.setAttribute("OldScheduleCannotBeReserved", "Y");
                                        oSchedule.setAttribute("OldScheduleCannotBeReserved", "Y");
                                        double dUnreservedQty = oSchedule.getQuantityInReservedStatus()
                                                - dQtyAvailableForOldSchedule;
                                        oSchedule.setAttribute("OldUnreservedQuantity", String.valueOf(dUnreservedQty));
                                    }
                                    // Old schedule quantity lowers the remainder but is not added
                                    // to reserved quantities.
                                    if (YFCDoubleUtils.greaterThan(dQtyAvailableForOldSchedule, 0.0)) {
                                        dTotalLineQtyRemainingToReserve -= dQtyAvailableForOldSchedule;

                                    }
                                }
                            }
                        }

                    }
                }
            }
            // The line-level id is read even when no line-level promise line was made; then
            // nothing is assigned and the remainder stays.
            if (YFCDoubleUtils.greaterThan(dTotalLineQtyRemainingToReserve, 0.0)) {

                dQtyAvailable = getQtyAvailable(env, colPromiseLine, promiseHeader,
                        (String) oLine.getAttribute("PromiseLineId"));

                // The remainder may drop below zero if the engine assigned more than was asked;
                // callers treat any value not above zero as covered.
                dTotalLineQtyRemainingToReserve -= dQtyAvailable;
                oLine.addReservedQty(dQtyAvailable);
                oPAD = getProdAvailDate(env, colPromiseLine, promiseHeader,
                        (String) oLine.getAttribute("PromiseLineId"));
                if (YFCCommon.isVoid(latestPAD) || (!YFCCommon.isVoid(oPAD) && oPAD.after(latestPAD))) {
                    latestPAD = oPAD;
                }
            }
        }
        // A found date overwrites any PAD already on the line, whereas
        // setProductAvailabilityDateForLine only moves it later.
        if (!YFCCommon.isVoid(latestPAD))
            oLine.setAttribute("PAD", latestPAD);
        return dTotalLineQtyRemainingToReserve;
    }

    /**
     * Sums what the best solution assigned to the promise line with the given id, counting only
     * choices that name a node; an unknown id or no assignments gives 0. Example: choices of 2 at
     * one node, 3 at another and 1 with no node give 5.
     */
    private static double getQtyAvailable(YFSContext env, Collection colPromiseLine, YFSPromiseHeaderFI promiseHeader,
            String sPromiseLineId) {
        Map solutionLineMap = promiseHeader.getBestSolution().getSolutionLineMap();
        double dQtyAvailable = 0.0;
        YFSPromiseLineImpl promiseLine = getPromiseLineWithLineId(env, colPromiseLine, sPromiseLineId);
        if (promiseLine != null) {
            Collection assignments = (Collection) solutionLineMap.get(promiseLine);
            if (assignments != null && assignments.size() > 0) {
                for (Iterator j = assignments.iterator(); j.hasNext();) {
                    YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j.next();
                    if (!YFCCommon.isVoid(oHolder.getNodeKey())) {
                        dQtyAvailable += oHolder.getQtyAssigned();
                    }
                }
            }
        }
        return dQtyAvailable;
    }

    /**
     * Latest availability date among the node-assigned choices for that promise line id, or null
     * when there is none.
     */
    private static YDate getProdAvailDate(YFSContext env, Collection colPromiseLine, YFSPromiseHeaderFI promiseHeader,
            String sPromiseLineId) {
        Map solutionLineMap = promiseHeader.getBestSolution().getSolutionLineMap();

        YDate oPAD = null;

        YFSPromiseLineImpl promiseLine = getPromiseLineWithLineId(env, colPromiseLine, sPromiseLineId);
        if (promiseLine != null) {
            Collection assignments = (Collection) solutionLineMap.get(promiseLine);
            if (assignments != null && assignments.size() > 0) {
                for (Iterator j = assignments.iterator(); j.hasNext();) {
                    YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j.next();
                    if (!YFCCommon.isVoid(oHolder.getNodeKey())) {
                        if (YFCCommon.isVoid(oPAD)
                                || oPAD.before(oHolder.getProductAvailibilityDate())) {
                            oPAD = oHolder.getProductAvailibilityDate();
                        }
                    }
                }
            }
        }
        return oPAD;
    }

    /**
     * Linear search through the answered promise lines; returns the first with that id, or null
     * when none has it.
     */
    private static YFSPromiseLineImpl getPromiseLineWithLineId(YFSContext env, Collection colPromiseLine,
            String sPromiseLineId) {
        for (Iterator i = colPromiseLine.iterator(); i.hasNext();) {
            YFSPromiseLineImpl promiseLine = (YFSPromiseLineImpl) i.next();
            if (YFCCommon.equals(promiseLine.getLineId(), sPromiseLineId)) {
                return promiseLine;
            }
        }
        return null;

    }

    /**
     * Sets the header options used by both promise requests in this class: the order's allocation
     * rule and sourcing classification when present, inventory checking on, the seller's default
     * demand type for reservations, unpromised quantity ignored, writes allowed, procurement and
     * substitution off, and the order key as reference.
     */
    private static void setPromiseHeaderObject(YFSContext oEnv, YFSPromiseHeaderFI promiseHeader,
            YFS_Order_Header oOrderHeader) {
        if (!YFCCommon.isVoid(oOrderHeader.getAllocation_Rule_Id())) {
            promiseHeader.setRuleId(oOrderHeader.getAllocation_Rule_Id());
        }
        if (!YFCCommon.isVoid(oOrderHeader.getSourcing_Classification())) {
            promiseHeader.setSourcingClassification(oOrderHeader.getSourcing_Classification());
        }
        // Inventory is checked, so the engine assigns only quantity that is available at a node.
        promiseHeader.setCheckInventory(true);

        // set demand type
        promiseHeader.setDemandType(INVFactory.getInstance()
                .getReservationManager(oEnv, oOrderHeader.getSeller_Organization_Code())
                .getDefaultDemandTypeForReserveOrder());
        promiseHeader.setOrganizationCode(oOrderHeader.getSeller_Organization_Code());
        promiseHeader.setIgnoreUnpromised(true);

        promiseHeader.setReadOnlyMode(false);
        promiseHeader.setCallingApi("findInventory");

        promiseHeader.setContext(oEnv);
        promiseHeader.setProcurementAllowed(false);
        promiseHeader.setOrderReference(oOrderHeader.getOrder_Header_Key());

        promiseHeader.setSubstitutionAllowed(false);
        // A per-enterprise system property named with the enterprise key plus
        // ".PromisingServerMaximumRecords" overrides the header's default maximum number of
        // solutions.
        String sMaximumRecords = YFSSystem
                .getProperty(oOrderHeader.getEnterprise_Key() + ".PromisingServerMaximumRecords");
        // A non-numeric property value makes Integer.parseInt throw NumberFormatException below.
        int iMaximumRecords = promiseHeader.getMaxSolutions();
        if (!YFCCommon.isVoid(sMaximumRecords)) {
            iMaximumRecords = Integer.parseInt(sMaximumRecords);
        }
        promiseHeader.setMaxSolutions(iMaximumRecords);

    }

    /**
     * Consumes the line's reservation id for quantity added in this call and then moves the line's
     * PAD to the latest date of the matching reservation records. Lines that may not be reserved
     * are left alone.
     */
    private static void setReservedQuantityUsingReservationId(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oLine) {
        double dReservedQty = 0.0;
        cat.debug("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        if (cat.isDebugEnabled()) {
            cat.debug("Shipnode:" + oLine.getShipnode_Key() + ":Procure_From_Node:" + oLine.getProcure_From_Node());
        }
        // Returns before reserving, so neither reserved quantity nor PAD changes for such lines.
        if (!isReservationAllowed(oEnv, oOrder, oLine)) {
            return;
        }
        // Also raises the line's and its schedules' reserved quantities.
        dReservedQty = getReservedQuantityForLine(oEnv, oOrder, oLine);
        // Runs after reserving, so the reservation records it reads include those created just
        // now.
        setProductAvailabilityDateForLine(oEnv, oOrder, oLine);
    }

    /**
     * Looks only at reservation records with positive quantity that match the line's reservation
     * id and ship node. Each contributes its availability date, or its ship date when it has none,
     * and the latest wins. The line's PAD attribute is only ever moved later, never earlier.
     */
    private static void setProductAvailabilityDateForLine(YFSContext env, YFS_Order_Header order, YFS_Order_Line oLine) {
        YDate oPAD = null;
        INVReservationStruct oStruct;
        Collection colReservations = oLine.getReservationStructCollection();
        if (colReservations != null && colReservations.size() > 0) {
            for (Iterator i = colReservations.iterator(); i.hasNext();) {
                oStruct = (INVReservationStruct) i.next();
                // Records for another reservation id or node are ignored even when they belong to
                // this line.
                if (YFCDoubleUtils.greaterThan(oStruct.dQuantity, 0.0)
                        && YFCCommon.equals(oLine.getReservation_Id(), oStruct.sReservationId)
                        && YFCCommon.equals(oLine.getShipnode_Key(), oStruct.sShipNodekey)) {
                    // Latest availability date, falling back to the ship date of the reservation
                    if (!YFCCommon.isVoid(oStruct.tProdAvailDate)) {
                        // A record with an availability date never falls back to its ship date.
                        if (YFCCommon.isVoid(oPAD) || oPAD.before(oStruct.tProdAvailDate)) {
                            oPAD = oStruct.tProdAvailDate;
                        }
                    } else if (YFCCommon.isVoid(oPAD) || oPAD.before(oStruct.shipDate)) {
                        oPAD = oStruct.shipDate.getYDate();
                    }
                }
            }
        }
        // Example: PAD already on the fifth and a record dated the third leaves PAD on the fifth.
        if (!YFCCommon.isVoid(oPAD) && (YFCCommon.isVoid(oLine.getAttribute("PAD"))
                || ((YDate) oLine.getAttribute("PAD")).before(oPAD))) {
            oLine.setAttribute("PAD", oPAD);
        }
    }

    /**
     * Reserves only quantity added in this call: all of the ordered quantity for a new line, or
     * the increase over the old ordered quantity for an existing one. A decrease or no change
     * returns 0 without reserving. Quantity is reserved first for each modified schedule with a
     * positive change and then, for the rest, without a schedule; the total is added to the line's
     * reserved quantity and returned.
     */
    private static double getReservedQuantityForLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        double dQtyAdded = 0.0;
        double dQtyToReserve = 0.0;
        double dReservedQty = 0.0;
        double dNewReservedQty = 0.0;
        double dPreReservedQty = oLine.getReservedQty();
        YFS_Order_Line_Schedule oSchedule;

        Double temp = null;
        // The old value exists only when the ordered quantity changed; otherwise temp stays null
        // and an existing line adds nothing.
        if (oLine.hasAttributeChanged("", "OrderedQty")) {
            temp = (Double) oLine.getOldValue("", "OrderedQty");
        }

        // A new line counts its whole ordered quantity as added.
        if (oLine.isNewRecord()) {
            dQtyAdded = oLine.getOrdered_Qty();
        } else {
            if (temp != null && YFCDoubleUtils.greaterThan(oLine.getOrdered_Qty(), temp)) {
                dQtyAdded = oLine.getOrdered_Qty() - temp;
            }
        }

        // Returns before reserving when nothing was added, for example when the ordered quantity
        // went from 10 down to 8.
        if (YFCCommon.equals(dQtyAdded, 0.0)) {
            return 0.0;
        }

        // Quantity already reserved on the line counts against the added quantity; 10 added with 2
        // already reserved leaves 8.
        dQtyToReserve = dQtyAdded - dPreReservedQty;
        double dTotalScheduleChangeInQty = 0.0;
        List colModifiedScheduleList = oLine.getModifiedScheduleList();
        if (colModifiedScheduleList != null && colModifiedScheduleList.size() > 0) {
            // The loop stops as soon as nothing remains to reserve, even with schedules left.
            for (Iterator i = colModifiedScheduleList.iterator(); i.hasNext()
                    && YFCDoubleUtils.greaterThan(dQtyToReserve, 0.0);) {
                oSchedule = (YFS_Order_Line_Schedule) i.next();
                double dScheduleQty = oSchedule.getChange_In_Quantity();
                if (YFCDoubleUtils.greaterThan(dScheduleQty, 0.0)) {
                    // Sums the part of each positive schedule change that its schedule did not
                    // reserve, so the subtraction below leaves only the unscheduled quantity.
                    dTotalScheduleChangeInQty += dScheduleQty;
                    // The full schedule change is requested, not the line's remaining quantity.
                    dNewReservedQty = reserveQuantity(oEnv, oOrder, oLine, oSchedule, dScheduleQty);
                    oSchedule.addReservedQty(dNewReservedQty);
                    dQtyToReserve -= dNewReservedQty;
                    dTotalScheduleChangeInQty -= dNewReservedQty;
                    dReservedQty += dNewReservedQty;
                }
            }
        }

        // Example: 8 to reserve and one schedule changing by 5 of which 3 are reserved leaves 5,
        // less the 2 the schedule could not get, so 3 is requested without a schedule; the
        // schedule's shortfall is not requested again here.
        dQtyToReserve -= dTotalScheduleChangeInQty;
        // Remaining quantity is reserved without a schedule
        if (YFCDoubleUtils.greaterThan(dQtyToReserve, 0.0)) {
            dNewReservedQty = reserveQuantity(oEnv, oOrder, oLine, null, dQtyToReserve);
            dReservedQty += dNewReservedQty;
        }
        // Added once for both steps; the schedules were already raised inside the loop.
        oLine.addReservedQty(dReservedQty);
        return dReservedQty;
    }

    /**
     * Builds the inventory structure for the line, or for the schedule when one is given, and
     * hands it to a new YFSInventoryManager for reservation during order create, returning the
     * quantity that was reserved. A null structure raises YFS10001.
     */
    private static double reserveQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine,
            YFS_Order_Line_Schedule oSchedule, double dQty) {
        double dReservedQty = 0.0;
        YFS_INVENTORY_MAIN_STRUCT oInv = YFSInventoryManager.fillMainStructForOrderCreate(oEnv, oOrder, oLine,
                oSchedule, dQty);
        // Stops the whole call rather than reserving with no inventory structure.
        if (oInv == null) {
            throw new YFCException("YFS10001");
        }
        // Set only for lines flagged as intentional backorder.
        if (YFCCommon.equals(oLine.getIntentional_Backorder(), "Y")) {
            oInv.bIgnoreReservationDate = true;
        }
        // Reserve at the procure from node when one is given
        if (!YFCCommon.isVoid(oLine.getProcure_From_Node())) {
            // With a procure-from node the reservation is made at that node instead of the line's
            // ship node.
            oInv.sShipNode = oLine.getProcure_From_Node();
        }
        // Ties the reservation request to this order line's key.
        oInv.sOrderLineReference = oLine.getOrder_Line_Key();
        YFSInventoryManager oInventoryManager = new YFSInventoryManager();
        // The returned quantity may be less than requested; callers subtract it from what remains.
        dReservedQty = oInventoryManager.getReservationForOrderCreate(oEnv, oOrder, oLine, oSchedule, "1200", oInv);
        return dReservedQty;
    }

    /**
     * Orders order line reservations by item id, product class and unit of measure. Within the
     * same item, new records come before existing ones; new records are then ordered by requested
     * reservation date and existing ones by availability date, earliest first. As an inner class
     * it is created from an instance of this class, as in reserveOrderLineReservations.
     */
    public class ReserveOrderLineReservationComparator implements Comparator<YFS_Order_Line_Reservation> {
        /**
         * Example: two new records for the same item dated the second and the first come out
         * first-dated first; an existing record for that item follows both.
         */
        public int compare(YFS_Order_Line_Reservation alpha, YFS_Order_Line_Reservation beta) {
            int result;
            result = compareItem(alpha, beta);

            if (result == 0) {
                // Two new records with equal or missing dates compare as equal and keep their
                // relative order under a stable sort.
                if (alpha.isNewRecord() && beta.isNewRecord()) {
                    if (YFCDateUtils.LT(alpha.getReq_Reservation_Date(), beta.getReq_Reservation_Date(), true)) {
                        return -1;
                    } else if (YFCDateUtils.GT(alpha.getReq_Reservation_Date(), beta.getReq_Reservation_Date(), true)) {
                        return 1;
                    }
                    return 0;
                } else if (alpha.isNewRecord() && !beta.isNewRecord()) {
                    return -1;
                } else if (!alpha.isNewRecord() && beta.isNewRecord()) {
                    return 1;
                } else {
                    // Existing records are ordered by when their product becomes available, not by
                    // when reservation was requested.
                    if (YFCDateUtils.LT(alpha.getProduct_Availability_Date(), beta.getProduct_Availability_Date(),
                            true)) {
                        return -1;
                    } else if (YFCDateUtils.GT(alpha.getProduct_Availability_Date(),
                            beta.getProduct_Availability_Date(), true)) {
                        return 1;
                    }
                    return 0;
                }
            }
            return result;
        }

        /**
         * Each level is compared only when the previous one tied, and the result is always -1, 0
         * or 1.
         */
        private int compareItem(YFS_Order_Line_Reservation alpha, YFS_Order_Line_Reservation beta) {
            int result;
            String item1 = alpha.getItem_Id();
            String item2 = beta.getItem_Id();

            if (YFCUtils.compareStrings(item1, item2) < 0)
                result = -1;
            else if (YFCUtils.compareStrings(item1, item2) == 0)
                result = 0;
            else
                result = 1;

            // Product class breaks ties only between records for the same item id.
            if (result == 0) {
                String pc1 = alpha.getProduct_Class();
                String pc2 = beta.getProduct_Class();

                if (YFCUtils.compareStrings(pc1, pc2) < 0)
                    result = -1;
                else if (YFCUtils.compareStrings(pc1, pc2) == 0)
                    result = 0;
                else
                    result = 1;
            }

            if (result == 0) {
                String uom1 = alpha.getUom();
                String uom2 = beta.getUom();

                if (YFCUtils.compareStrings(uom1, uom2) < 0)
                    result = -1;
                else if (YFCUtils.compareStrings(uom1, uom2) == 0)
                    result = 0;
                else
                    result = 1;

            }

            return result;
        }
    }

    /**
     * Satisfies explicit order line reservation records in comparator order. Each changed record
     * with open quantity, meaning quantity above allocated quantity, is covered first by consuming
     * its reservation id when availability is internal, then by spare quantity of other matching
     * records, and, when availability is external, by its own record's spare quantity. Whatever is
     * still open on a promised record becomes a promise line. One engine call, or dummy external
     * availability, answers all of them, and updateOLRBasedOnAssignments then caps each record's
     * quantity at what was found.
     */
    private void reserveOrderLineReservations(YFSContext oEnv, YFS_Order_Header orderHeader) {
        cat.beginTimer("reserveOrderLineReservations");
        try {
            // If no explicit reservations specified, then leave
            if (orderHeader.getOrderLineReservationList().size() <= 0) {
                return;
            }
            YFSPromiseHeaderFI promiseHeader = new YFSPromiseHeaderFI();
            setPromiseHeaderObject(oEnv, promiseHeader, orderHeader);

            List colPromiseLines = new ArrayList();
            List colMatchingReservation = new ArrayList();
            // Shared across records in this call: the spare quantity still left per reservation
            // key, so spare quantity given to one record is not given again to the next.
            Map mapReservationAvailability = new HashMap();

            // Sort reservations by item, product class and uom, then by date.
            List<YFS_Order_Line_Reservation> colOrderLineRes = new ArrayList<YFS_Order_Line_Reservation>(
                    orderHeader.getOrderLineReservationList());
            // Sorting a copy leaves the header's list in its original order; the matching helpers
            // below still scan the header's list.
            Collections.sort(colOrderLineRes, new ReserveOrderLineReservationComparator());

            // Initialise order line reservations -- Set allocated qty = qty if not already set.
            initializeOrderLineReservations(colOrderLineRes);

            // Check if we need to run promising server or just construct dummy.
            boolean isPromisingServerCalled = isPromisingCallNeeded(oEnv, orderHeader, colOrderLineRes);

            // Check to see if availability is maintained externally
            boolean bAvailaExternal = isAvailabilityExternal(oEnv, orderHeader);

            // Loop through all the reservations and see what to do with them.
            Iterator iter = colOrderLineRes.iterator();
            // Processes records in sorted order, so new records for an item claim spare quantity
            // before existing ones, and earlier dates before later ones.
            while (iter.hasNext()) {
                YFS_Order_Line_Reservation olr = (YFS_Order_Line_Reservation) iter.next();

                // If update , but no change in quantity against this record, then goodbye
                if (!olr.isNewRecord() && !olr.hasChanged()) {
                    // Existing records that did not change are not reserved again.
                    continue;
                }

                // If nothing is required then also we can skip this line
                if (YFCDoubleUtils.lessThanEqualTo(olr.getQuantity(), olr.getAllocatedQuantity())) {
                    // Together with initializeOrderLineReservations this skips any record that
                    // arrived without an allocated quantity; only records whose allocated quantity
                    // is below their quantity go on.
                    continue;
                }
                // Cancelled or zero-quantity records are skipped as well.
                if (YFCDoubleUtils.lessThanEqualTo(olr.getQuantity(), 0.0))
                    continue;

                // So far, reservations are cancelled/added or quantity remains more than what has been added. So, perform reservation for quantity.
                // Step 1: Try to process part reservations
                // Step 2: If necessary look at other OLR's
                // Step 3: If required add stuff to promise server call

                // Qty to check for availability
                // e.g In case of REQ qty 5 and Alloc qty 2 dQtyForAvailCheck = 5 - 2 = 3
                double dQtyForAvailCheck = olr.getQuantity() - olr.getAllocatedQuantity();
                // These three amounts together are what is covered without the engine.
                double dQtyAvailThroughResID = 0;
                double dQtyAvailThroughMatchingOLR = 0;

                // If availability is managed internally, then ...
                if (!bAvailaExternal && olr.getReservationMap().size() > 0) {
                    // Get reservation quantity using reservation id
                    String sResId = (String) olr.getReservationMap().keySet().toArray()[0];
                    // Asks consumeReservations for the whole open quantity; the amount it reports
                    // consumed is then recorded in the reservation map under the first key taken
                    // just above.
                    dQtyAvailThroughResID = reserveOLRUsingResID(oEnv, olr, dQtyForAvailCheck);
                    if (YFCDoubleUtils.greaterThan(dQtyAvailThroughResID, 0.0)) {
                        // There are inventory reservations that were partially or fully consumed. We must put the quantity
                        // check for the reservation to see how much was consumed.
                        olr.addReservationToMap(sResId, dQtyAvailThroughResID);
                    }
                }
                // Example: quantity 5, allocated 2 and 1 consumed through the reservation id
                // leaves 2 for other records to cover.
                dQtyForAvailCheck -= dQtyAvailThroughResID;

                // Now consider other OLR's belonging to the same supply source
                double dQtyAvailThroughOtherOLR = getReservedQtyBasedOnOtherReservations(olr,
                        orderHeader.getOrderLineReservationList(), dQtyForAvailCheck, mapReservationAvailability,
                        colMatchingReservation);

                // Example: 2 still open and one matching record with 1 spare leaves 1 open.
                dQtyForAvailCheck -= dQtyAvailThroughOtherOLR;

                // If availability is maintained externally, then .....
                if (bAvailaExternal) {
                    // Uses the same spare-quantity map but only the entry for this record itself,
                    // and runs only when availability is external.
                    dQtyAvailThroughMatchingOLR = getReservedQtyBasedOnExistingReservations(olr, 
                    		orderHeader.getOrderLineReservationList(), dQtyForAvailCheck,
                            mapReservationAvailability);
                }

                if (cat.isDebugEnabled()) {
                    cat.debug("Analyzed " + olr);
                    cat.debug("Quantity for through inventory reservation: " + dQtyAvailThroughResID);
                    cat.debug("Quantity for through other order line reservations: " + dQtyAvailThroughOtherOLR);
                }
                // Stored so that generatePromiseLineFromOLR can subtract it from the open quantity
                // and updateOLRBasedOnAssignments can add it back when capping.
                olr.setTotalQtyInReservations(dQtyAvailThroughResID + dQtyAvailThroughOtherOLR
                        + dQtyAvailThroughMatchingOLR);

                // Check to see if all quantity has been reserved through combination of reservation ID and Existing Reservation
                if (YFCCommon.equals(olr.getQuantity() - olr.getAllocatedQuantity(), dQtyAvailThroughResID
                        + dQtyAvailThroughOtherOLR + dQtyAvailThroughMatchingOLR)) {
                    // Fully covered without the engine, so the availability date comes from the
                    // matched records and no promise line is built.
                    setPADFromExistingReservations(olr, colMatchingReservation);
                    continue;
                }

                // If this is a non-promised line, then get out of here
                if (!olr.isPromisedDemand()) {
                    // Non-promised records never produce promise lines and are skipped again in
                    // updateOLRBasedOnAssignments.
                    continue;
                }

                if (cat.isDebugEnabled())
                    cat.debug("Quantity to check for availability: " + dQtyForAvailCheck);

                // Time to create promise line from olr
                generatePromiseLineFromOLR(oEnv, orderHeader, promiseHeader, olr, isPromisingServerCalled);
                // The record is counted even if generatePromiseLineFromOLR added no promise line
                // because nothing was left open.
                colPromiseLines.add(olr);

            } // finish processing all the OLR's

            // Now that we have created all promise lines, perform the promising server call.
            if (colPromiseLines.size() > 0) {
                // With external availability the engine runs only when isPromisingCallNeeded said
                // so; otherwise dummy external availability is built on the header. Internal
                // availability always calls the engine.
                if (bAvailaExternal) {
                    if (isPromisingServerCalled) {
                        // The header carries the reservation supplies added in
                        // generatePromiseLineFromOLR, so the engine can assign against them.
                        YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
                    } else {
                        // Create dummy external availability.
                        YFSPromiseExternalAvailabilityManager.getDummyExternalAvailability(oEnv, promiseHeader);
                    }
                } else 
                {
                    // Reached for internal availability whether or not isPromisingCallNeeded
                    // returned true.
                    YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
                }
                                  


            }
            
            // Update OLR data based on quantity returned by allocation engine
            updateOLRBasedOnAssignments(oEnv, promiseHeader, orderHeader.getOrderLineReservationList());
        } finally {
            // The timer is closed on every exit, including the early return and any exception.
            cat.endTimer("reserveOrderLineReservations");
        }
    }

    /**
     * True as soon as any new record has no reservation id, either an empty reservation map or a
     * void first key; existing records never force a call. Otherwise the answer comes from
     * isReservationIDCheckRequired.
     */
    private boolean isPromisingCallNeeded(YFSContext oEnv, YFS_Order_Header orderHeader,
            List<YFS_Order_Line_Reservation> colRes) {
        Iterator iter = colRes.iterator();
        while (iter.hasNext()) {
            YFS_Order_Line_Reservation olr = (YFS_Order_Line_Reservation) iter.next();
            if (!olr.isNewRecord())
                continue;

            // A new record with no reservation map entry cannot be covered by an id alone, so the
            // engine is needed.
            if (olr.getReservationMap().size() <= 0)
                return true;

            // Only the first key of the map is examined, as in the main loop.
            String sResId = (String) olr.getReservationMap().keySet().toArray()[0];
            if (YFCCommon.isVoid(sResId)) {
                return true;
            }
        }
        // Reached only when every new record carries a reservation id.
        return isReservationIDCheckRequired(oEnv, orderHeader);
    }

    /**
     * True when either the enterprise's rule setting or the system property named with the
     * enterprise code plus ".IsAvailabilityExternal" is Y; either source alone is enough.
     */
    private static boolean isAvailabilityExternal(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        return YFCCommon.equals(YFSRuleManager.isAvailabilityMaintainedExternally(oEnv,
                oOrderHeader.getEnterprise_Code()), "Y")
                || YFCCommon.equals(
                        YFSSystem.getProperty(oOrderHeader.getEnterprise_Code() + "." + "IsAvailabilityExternal"), "Y");
    }

    /**
     * Checking is the default; only an explicit Y on the DO_NOT_CHECK_RESERVATIONID_ON_OLR rule
     * turns it off.
     */
    private static boolean isReservationIDCheckRequired(YFSContext oEnv, YFS_Order_Header oHeader) {
        return (!YFCCommon.equals(oHeader.getOrderRule(oEnv, "DO_NOT_CHECK_RESERVATIONID_ON_OLR"), "Y"));
    }

    /**
     * Gives every record without an allocated quantity an allocated quantity equal to its
     * quantity, which leaves it with no open quantity in the main loop. Records that already have
     * a value keep it.
     */
    private void initializeOrderLineReservations(List<YFS_Order_Line_Reservation> colOrderLineRes) {
        cat.beginTimer("initializeOrderLineReservations");

        for (Iterator<YFS_Order_Line_Reservation> i = colOrderLineRes.iterator(); i.hasNext();) {
            YFS_Order_Line_Reservation olr = i.next();
            // Tests the nullable object getter, so an allocated quantity of zero counts as set and
            // is kept.
            if (olr.getAllocated_Quantity() == null) {
                olr.setAllocated_Quantity(olr.getQuantity());
            }
        }

        cat.endTimer("initializeOrderLineReservations");
    }

    /**
     * Takes spare quantity from other records that match this one, in list order, until the
     * request is covered. A record's spare quantity is its allocated quantity minus its quantity,
     * or the remainder already kept in the shared map; what is taken is written back to the map
     * and the donor joins the matching list. Example: a request of 4 with donors holding 3 and 2
     * takes 3 then 1, leaves 1 for the second donor in the map, and returns 4.
     */
    private double getReservedQtyBasedOnOtherReservations(YFS_Order_Line_Reservation olr, List listOLR,
            double dReqQty, Map mapReservationAvailability, List listMatchingReservations) {

        double dQtyRemaining = dReqQty;
        Iterator iterOLR = listOLR.iterator();

        while (iterOLR.hasNext()) {

            YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation) iterOLR.next();

            // A map entry, once written, replaces the record's own figure, so spare quantity
            // already given out is not counted again.
            Double oAvailQty = (Double) mapReservationAvailability.get(oRes.getOrder_Line_Reservation_Key());
            if (oAvailQty == null) {
                oAvailQty = new Double(oRes.getAllocatedQuantity() - oRes.getQuantity());
            }

            // We found an OLR that could potentially satisfy our request
            if (!YFCCommon.equals(olr.getOrder_Line_Reservation_Key(), oRes.getOrder_Line_Reservation_Key())
                    && YFCDoubleUtils.greaterThan(oAvailQty, 0.0) && (olr.compareTo(oRes, false, true) == 0)) {
                // Reservations are matching...and then ...
                double dQtyToAdd = Math.min(oAvailQty.doubleValue(), dQtyRemaining);
                // Never goes below zero, since dQtyToAdd is at most what remains.
                dQtyRemaining -= dQtyToAdd;
                // Later used by setPADFromExistingReservations to take the availability date from
                // the donors.
                listMatchingReservations.add(oRes);

                // Stores the donor's remaining spare quantity for later records in this call.
                mapReservationAvailability.put(oRes.getOrder_Line_Reservation_Key(), new Double(oAvailQty
                        .doubleValue()
                        - dQtyToAdd));

                // Since we have fulfilled the entire quantity
                if (YFCDoubleUtils.lessThanEqualTo(dQtyRemaining, 0.0)) {
                    // Stops scanning once the request is covered, so later donors keep their spare
                    // quantity.
                    return dReqQty;
                }

            }

        }
        // Partial cover: a request of 4 with only 3 spare returns 3.
        return dReqQty - dQtyRemaining;

    }

    /**
     * Same scheme as getReservedQtyBasedOnOtherReservations, but it matches only the record whose
     * key equals the requesting record's key and adds nothing to a matching list.
     */
    private double getReservedQtyBasedOnExistingReservations(YFS_Order_Line_Reservation olr, List listOLR,
            double dReqQty, Map mapReservationAvailability) {
        double dQtyRemaining = dReqQty;
        Iterator iterOLR = listOLR.iterator();

        while (iterOLR.hasNext()) {

            YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation) iterOLR.next();

            // Shares the map with the other-record search, so spare quantity taken there is not
            // counted again here.
            Double oAvailQty = (Double) mapReservationAvailability.get(oRes.getOrder_Line_Reservation_Key());
            if (oAvailQty == null) {
                oAvailQty = new Double(oRes.getAllocatedQuantity() - oRes.getQuantity());
            }

            // We found an OLR that could potentially satisfy our request
            if (YFCCommon.equals(olr.getOrder_Line_Reservation_Key(), oRes.getOrder_Line_Reservation_Key())
                    && YFCDoubleUtils.greaterThan(oAvailQty, 0.0) && (olr.compareTo(oRes, false, true) == 0)) {
                // Reservations are matching...and then ...
                double dQtyToAdd = Math.min(oAvailQty.doubleValue(), dQtyRemaining);
                dQtyRemaining -= dQtyToAdd;

                mapReservationAvailability.put(oRes.getOrder_Line_Reservation_Key(), new Double(oAvailQty
                        .doubleValue()
                        - dQtyToAdd));

                // Since we have fulfilled the entire quantity
                if (YFCDoubleUtils.lessThanEqualTo(dQtyRemaining, 0.0)) {
                    return dReqQty;
                }

            }

        }
        return dReqQty - dQtyRemaining;

    }

    /**
     * With one matched record its availability date is copied as it is; with several, the latest
     * of their dates that is after the lowest timestamp is used; with none, the date is left
     * unchanged.
     */
    private void setPADFromExistingReservations(YFS_Order_Line_Reservation olr, List listMatching) {
        if (listMatching.size() == 1) {
            YFS_Order_Line_Reservation oMatching = (YFS_Order_Line_Reservation) listMatching.get(0);
            olr.setProduct_Availability_Date(oMatching.getProduct_Availability_Date());
        } else if (listMatching.size() > 1) {
            // Starting from the lowest timestamp lets any real date replace it.
            YTimestamp tsHighest = YTimestamp.getLowTimestamp();

            Iterator iterMatching = listMatching.iterator();
            while (iterMatching.hasNext()) {
                YFS_Order_Line_Reservation oMatching = (YFS_Order_Line_Reservation) iterMatching.next();
                if (YFCDateUtils.GT(oMatching.getProduct_Availability_Date(), tsHighest, true)) {
                    tsHighest = oMatching.getProduct_Availability_Date();
                }
            }
            olr.setProduct_Availability_Date(tsHighest);
        }
    }

    /**
     * Gathers the reservation records of every line on the header into one new list, line by line.
     */
    private List getAllOLRes(YFS_Order_Header orderHeader) {
        List col = new ArrayList();

        Iterator itr = orderHeader.getOrderLineList().iterator();
        while (itr.hasNext()) {
            YFS_Order_Line line = (YFS_Order_Line) itr.next();
            if (line.getOrderLineReservationList().size() > 0) {
                col.addAll(line.getOrderLineReservationList());
            }
        }
        return col;
    }

    /**
     * For each touched, positive, promised record, caps its quantity at what is covered: allocated
     * quantity plus quantity found without the engine plus, when there is a best solution, what
     * the engine assigned to the promise line keyed by the record's key. When that promise line
     * exists, the engine's availability date replaces the record's. Records perform their
     * inventory updates only when availability is external. Afterwards cached capacity consumption
     * is persisted unless the yfs.persitCapacityAdjustments property is true, and collected demand
     * data is published.
     */
    private static void updateOLRBasedOnAssignments(YFSContext oEnv, YFSPromiseHeaderFI promiseHeader, List colOLR) {
        YFSPromiseSolution bestSolution = promiseHeader.getBestSolution();

        // Get ready for demand publish
        Map mapItemPublishDemandData = null;
        YFCElement eDemandEventTemplate = null;
        YFSEventManager oEventManager = new YFSEventManager();
        // Demand data is gathered only when the external demand change event is configured;
        // otherwise the map and template stay null and are passed as null to
        // performInventoryUpdates.
        if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE")) {
            mapItemPublishDemandData = new HashMap();
            eDemandEventTemplate = YFSInventoryManager.getEventTemplate(oEnv, "INVENTORY_CHANGE",
                    "EXTERNAL_DEMAND_CHANGE");
        }

        YFS_Order_Header oOrder = null;
        Iterator iter = colOLR.iterator();
        while (iter.hasNext()) {
            YFS_Order_Line_Reservation olr = (YFS_Order_Line_Reservation) iter.next();
            // The order is taken from the first record in the list, whether or not that record is
            // processed.
            if (oOrder == null) {
                oOrder = olr.getOrder();
            }

            // Only those reservation will be processed which have been touched during create/change order
            if (!olr.isNewRecord() && !olr.hasChanged()) {
                // Only records created or changed in this call are adjusted.
                continue;
            }

            // Skip cancelled lines
            if (YFCDoubleUtils.lessThanEqualTo(olr.getQuantity(), 0.0)) {
                continue;
            }

            // If this is a non-promised line, then get out of here
            if (!olr.isPromisedDemand()) {
                continue;
            }

            // Obtain quantity from promise server
            double dAvailQty = 0.0;

            // Obtain quantity for this OLR
            if (bestSolution == null) {
                // Example: allocated 2, 1 covered outside the engine and quantity 5 caps the
                // quantity at 3. With no best solution, the availability date and inventory
                // updates are skipped for the record.
                dAvailQty = olr.getAllocatedQuantity() + olr.getTotalQtyInReservations();
                olr.setQuantity(Math.min(dAvailQty, olr.getQuantity()));
                continue;
            } else {
                // The promise line id is the record's key, as set in generatePromiseLineFromOLR.
                dAvailQty = getQtyAvailableForOLR(promiseHeader, olr.getOrder_Line_Reservation_Key())
                        + olr.getAllocatedQuantity() + olr.getTotalQtyInReservations();
            }

            // Adjust requested quantity by (max) 1) quantity available from reservation ID + 2) Matching support consumed.
            olr.setQuantity(Math.min(dAvailQty, olr.getQuantity()));
            // Records that were covered without the engine have no promise line and keep their
            // availability date.
            if (promiseHeader.getPromiseLineWithLineId(olr.getOrder_Line_Reservation_Key()) != null) {
                olr.setProduct_Availability_Date(getProdAvailDateForOLR(promiseHeader, olr
                        .getOrder_Line_Reservation_Key()));
            }
            // The decision here is made again from the property and from the cached sourcing rule,
            // per reservation.
            String externallAvailabilityRule = YFSSystem.getProperty(promiseHeader.getEnterpriseCode() + "."
                    + "IsAvailabilityExternal");
            // The rule cache's sourcing rule for the enterprise can turn on the external path even
            // when the property is missing or not Y.
            YFCDataBuf buff = new YFCDataBuf();
            buff.append("OrganizationCode", promiseHeader.getEnterpriseCode());
            String sAvailabilityMaintainedExternally = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, buff,
                    "Sourcing", "AVAILABILITY_MAINTAINED_EXTERNALLY");
            // Either source set to Y is enough; neither can turn the other off.
            if (YFCCommon.equals(sAvailabilityMaintainedExternally, "Y")) {
                externallAvailabilityRule = "Y";
            }

            // With internal availability the record performs no inventory update here.
            if (YFCCommon.equals(externallAvailabilityRule, "Y")) {
                olr.performInventoryUpdates(oEnv, mapItemPublishDemandData, eDemandEventTemplate);
            }
        }
        // Persist all capacity consumption
        if (!YFCConfigurator.getInstance().getBooleanProperty("yfs.persitCapacityAdjustments", false)) {
            // Runs on every call that reaches this point, including calls in which no record was
            // processed.
            INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);
        }

        // Raise Demand Changed event if needed
        if (mapItemPublishDemandData != null && mapItemPublishDemandData.size() > 0) {
            Map mapKeyData = new HashMap();
            // A fresh, empty key map is passed for each publish.
            YFSInventoryManager.makeEventPublishData(oEnv, mapItemPublishDemandData, mapKeyData);

        }

    }

    /**
     * Same summing as getQtyAvailable, but the promise line is found through the header's own
     * lookup by id instead of a search over the solution's keys.
     */
    private static double getQtyAvailableForOLR(YFSPromiseHeaderFI promiseHeader, String sPromiseLineId) {
        Map solutionLineMap = promiseHeader.getBestSolution().getSolutionLineMap();
        double dQtyAvailable = 0.0;
        YFSPromiseLine promiseLine = promiseHeader.getPromiseLineWithLineId(sPromiseLineId);
        if (promiseLine != null) {
            Collection assignments = (Collection) solutionLineMap.get(promiseLine);
            if (assignments != null && assignments.size() > 0) {
                for (Iterator j = assignments.iterator(); j.hasNext();) {
                    YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j.next();
                    if (!YFCCommon.isVoid(oHolder.getNodeKey())) {
                        dQtyAvailable += oHolder.getQtyAssigned();
                    }
                }
            }
        }
        return dQtyAvailable;
    }

    /**
     * Latest availability date among node-assigned choices, found through the header's lookup;
     * null when there is no promise line or no such choice.
     */
    private static YDate getProdAvailDateForOLR(YFSPromiseHeaderFI promiseHeader, String sPromiseLineId) {
        Map solutionLineMap = promiseHeader.getBestSolution().getSolutionLineMap();
        YDate oPAD = null;
        YFSPromiseLine promiseLine = promiseHeader.getPromiseLineWithLineId(sPromiseLineId);
        if (promiseLine != null) {
            Collection assignments = (Collection) solutionLineMap.get(promiseLine);
            if (assignments != null && assignments.size() > 0) {
                for (Iterator j = assignments.iterator(); j.hasNext();) {
                    YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j.next();
                    if (!YFCCommon.isVoid(oHolder.getNodeKey())) {
                        if (YFCCommon.isVoid(oPAD) || oPAD.before(oHolder.getProductAvailibilityDate())) {
                            oPAD = oHolder.getProductAvailibilityDate();
                        }
                    }
                }
            }
        }
        return oPAD;
    }

    /**
     * Latest ship date among node-assigned choices for the promise line with that id; null when
     * there is no promise line or no such choice.
     */
    private static YTimestamp getReqShipDateForOLR(YFSPromiseHeaderFI promiseHeader, String sPromiseLineId) {

        Map solutionLineMap = promiseHeader.getBestSolution().getSolutionLineMap();

        YTimestamp oDate = null;

        YFSPromiseLine promiseLine = promiseHeader.getPromiseLineWithLineId(sPromiseLineId);
        if (promiseLine != null) {
            Collection assignments = (Collection) solutionLineMap.get(promiseLine);
            if (assignments != null && assignments.size() > 0) {
                for (Iterator j = assignments.iterator(); j.hasNext();) {
                    YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j.next();
                    if (!YFCCommon.isVoid(oHolder.getNodeKey())) {
                        if (YFCCommon.isVoid(oDate) || oDate.before(oHolder.getShipDate())) {
                            oDate = oHolder.getShipDate();
                        }
                    }
                }

            }
        }

        return oDate;

    }

    /**
     * Turns one reservation record's open quantity into a promise line keyed by the record's key,
     * with the record's item, node and tag attributes, the sourcing controls of its order line,
     * and a ship and delivery window starting at the requested reservation date. When availability
     * is external, each entry in the record's reservation map also becomes a supply against that
     * reservation id, and without an engine call a negated copy of the record is queued on the
     * header for deletion.
     */
    private void generatePromiseLineFromOLR(YFSContext oEnv, YFS_Order_Header orderHeader,
            YFSPromiseHeaderFI promiseHeader, YFS_Order_Line_Reservation olr, boolean isPromisingServerCalled) {

        YFSPromiseLineImpl promiseLine = new YFSPromiseLineImpl(promiseHeader);

        // Example: quantity 5, allocated 2 and 1 covered outside the engine leaves 2 open.
        promiseLine.setLineOpenQty(olr.getQuantity() - olr.getAllocatedQuantity() - olr.getTotalQtyInReservations());
        // Nothing open means no promise line is added to the header.
        if (promiseLine.getLineOpenQty() <= 0.0) {
            return;
        }

        promiseLine.setPromiseHeader(promiseHeader);
        // Keyed by the record's key so that updateOLRBasedOnAssignments can find the answer for
        // this record.
        promiseLine.setLineId(String.valueOf(olr.getOrder_Line_Reservation_Key()));

        promiseLine.setOrderLineReference(olr.getOrder_Line_Key());
        promiseLine.setItem_Id(olr.getItem_Id());
        if (!YFCCommon.isVoid(olr.getUom())) {
            promiseLine.setUom(olr.getUom());
        }
        if (!YFCCommon.isVoid(olr.getProduct_Class())) {
            promiseLine.setProduct_Class(olr.getProduct_Class());
        }

        promiseLine.setItemGroupCode("PROD");
        promiseLine.setShipnode_Key(olr.getNode_Key());

        YFS_Order_Line oLine = olr.getOrderLine();

        promiseLine.setLevel_Of_Service(oLine.getActualLevelOfService());
        YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance();
        YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
                promiseLine.getPromiseHeader().getEnterpriseCode(), promiseLine.getItem_Id(),
                promiseLine.getProduct_Class(), promiseLine.getUom());

        // Copies the record's tag attributes onto a new tag for the item, which becomes the tag
        // request of the promise line.
        INVFactory.getInstance().getInventoryUpdate(oEnv, orderHeader.getSeller_Organization_Code())
                .setTagAttributesOnObject(oEnv, (YFCEntity) olr, (YFCEntity) oTag, oItem);

        promiseLine.setTagAttributeRequest(oTag);
        // Uses the order line's item details, not the item looked up above.
        setMinShipByDate(oEnv, olr.getOrderLine().getItemDetails(false), olr.getOrderLine(), promiseLine);

        YTimestamp resDate = olr.getReq_Reservation_Date();
        // A missing or past requested date is moved to the header's current time, so the window
        // never starts in the past.
        if (YFCCommon.isVoid(resDate) || resDate.before(promiseHeader.getNow())) {
            resDate = promiseHeader.getNow();
        }
        YTimestamp startTS = resDate;
        YTimestamp endTS = null;

        YTimestamp cancelTS = olr.getOrderLine().getReq_Cancel_Date();
        // Without a real cancel date the window ends the promising rule's allowed shipment delay
        // after the start; 3 days gives an end 259200 seconds later. The long literals keep the
        // product in long arithmetic.
        if (YFCCommon.isVoid(cancelTS) || YFCDateUtils.EQ(cancelTS, YTimestamp.getHighTimestamp(), false)) {
            endTS = YTimestamp.newTimestamp(resDate, promiseHeader.getPromisingRule().getAllowed_Shipment_Delay_Days()
                    * 24L * 3600L);

        } else {
            endTS = cancelTS;
        }

        Set excludedProcureNodeCollection = new HashSet();
        Set excludedShipNodeSet = new HashSet();
        Set zeroInvNodeSet = new HashSet();
        Set infInvNodeSet = new HashSet();
        Set zeroCapCheck = new HashSet();

        // Sourcing controls come from the record's order line, so all records of one line share
        // the same exclusions.
        List colSrcCntrls = oLine.getOrderLineSourcingCntrlList();

        if (colSrcCntrls != null && colSrcCntrls.size() > 0) {
            Iterator itr = colSrcCntrls.iterator();
            while (itr.hasNext()) {
                YFS_Order_Line_Src_Cntrl oCntrl = (YFS_Order_Line_Src_Cntrl) itr.next();
                // Each control adds its node to every set it flags: procurement suppressed,
                // sourcing suppressed, INFINV or NOINV inventory check, and node capacity
                // suppressed. Controls without a node key add nothing.
                if ("Y".equalsIgnoreCase(oCntrl.getSuppress_Procurement()) && !YFCCommon.isVoid(oCntrl.getNode_Key())
                        && !excludedProcureNodeCollection.contains(oCntrl.getNode_Key())) {
                    excludedProcureNodeCollection.add(oCntrl.getNode_Key());
                }
                if ("Y".equalsIgnoreCase(oCntrl.getSuppress_Sourcing()) && !YFCCommon.isVoid(oCntrl.getNode_Key())
                        && !excludedShipNodeSet.contains(oCntrl.getNode_Key())) {
                    excludedShipNodeSet.add(oCntrl.getNode_Key());
                }
                if (YFCCommon.equals("INFINV", oCntrl.getInv_Check_Code())
                        && !YFCCommon.isVoid(oCntrl.getNode_Key()) && !infInvNodeSet.contains(oCntrl.getNode_Key())) {
                    infInvNodeSet.add(oCntrl.getNode_Key());
                }
                if (YFCCommon.equals("NOINV", oCntrl.getInv_Check_Code())
                        && !YFCCommon.isVoid(oCntrl.getNode_Key()) && !zeroInvNodeSet.contains(oCntrl.getNode_Key())) {
                    zeroInvNodeSet.add(oCntrl.getNode_Key());
                }
                if (YFCCommon.equals("Y", oCntrl.getSuppress_Node_Capacity())
                        && !YFCCommon.isVoid(oCntrl.getNode_Key())) {
                    zeroCapCheck.add(oCntrl.getNode_Key());
                }

            }
        }

        // Each INFINV node gets a supply against reservation for the user-defined infinite
        // quantity, valid across all tags and all dates.
        if (infInvNodeSet != null && infInvNodeSet.size() > 0) {
            promiseLine.setInfInvNodeSet(infInvNodeSet);
            List colReservations = new ArrayList();
            Iterator itr = promiseLine.getInfInvNodeSet().iterator();
            while (itr.hasNext()) {
                String sNode = (String) itr.next();
                YFSPromiseSupplyImpl oReservation = new YFSPromiseSupplyImpl();
                oReservation.setAgainstReservation(true);
                oReservation.setItemID(promiseLine.getItem_Id());
                oReservation.setUom(promiseLine.getUom());
                oReservation.setProduct_Class(promiseLine.getProduct_Class());
                // The quantity comes from the promise utility's configured infinite inventory
                // value.
                oReservation.setQuantity(YFSPromiseUtil.getUserDefinedInfiniteInventoryQty());
                oReservation.setShipnode_Key(sNode);
                oReservation.setAcrossAllTag(true);
                oReservation.setFirstShipDate(YTimestamp.getLowTimestamp().getYDate());
                oReservation.setLastShipDate(YTimestamp.getHighTimestamp().getYDate());
                oReservation.setOrderLineReference(promiseLine.getLineId());
                // Promise line id plus node keeps the supply key unique per node.
                oReservation.setOrderLineResKey(promiseLine.getLineId() + sNode);

                colReservations.add(oReservation);
            }
            promiseLine.setPromiseReservations(colReservations);

        }

        if (zeroInvNodeSet != null && zeroInvNodeSet.size() > 0) {
            promiseLine.setZeroInvNodeSet(zeroInvNodeSet);
        }

        // Set even when empty, so the promise line never keeps exclusions from elsewhere.
        promiseLine.setExcludedProcureNodeCollection(excludedProcureNodeCollection);
        promiseLine.setExcludedShipNodeCollection(excludedShipNodeSet);
        promiseLine.setExcludedCapacityNodeCollection(zeroCapCheck);

        // Ship and delivery windows are set to the same start and end.
        promiseLine.setShipStartTS(startTS);
        promiseLine.setShipEndTS(endTS);
        promiseLine.setDeliveryStartTS(startTS);
        promiseLine.setDeliveryEndTS(endTS);

        // Evaluated again for each record, from the same rule and property as in the calling loop.
        boolean bAvailaExternal = isAvailabilityExternal(oEnv, orderHeader);

        if (bAvailaExternal) {
            // Each key is a reservation id and each value the quantity recorded for it.
            HashMap olrs = (HashMap) olr.getReservationMap();
            ArrayList supplies = new ArrayList();
            Iterator itr = olrs.keySet().iterator();
            YFSPromiseSupplyImpl oSupply;
            while (itr.hasNext()) {
                String resID = (String) itr.next();
                Double quantity = (Double) olrs.get(resID);
                oSupply = createNewSupply(olr, resID, quantity);
                // Without an engine call, the quantity for this reservation id is queued on the
                // header's delete list: a clone carries the reservation id in its header key field
                // and the negated quantity.
                if (!isPromisingServerCalled) {
                    // A clone is changed so that the record itself keeps its header key and
                    // quantity.
                    YFS_Order_Line_Reservation oTempReservation = (YFS_Order_Line_Reservation) olr.clone();
                    oTempReservation.setOrder_Header_Key(resID);
                    // Example: 3 recorded for the id gives a queued quantity of -3.0.
                    oTempReservation.setQuantity(-1.0 * quantity);
                    if (!oTempReservation.getReservationMap().isEmpty()) {
                        oTempReservation.setDemand_Type("RESERVED");
                    }
                    OMPOrderInventoryDemandStruct oSturct = new OMPOrderInventoryDemandStruct(oTempReservation);
                    orderHeader.addToDeleteInventoryReservationList(oSturct);
                }

                oSupply.setOrderLineReference(promiseLine.getOrderLineReference());
                // Supplies with no first ship date start at the database date.
                if (YFCCommon.isVoid(oSupply.getFirstShipDate()))
                    oSupply.setFirstShipDate(oEnv.getDBDate().getYDate());
                supplies.add(oSupply);
            }

            // Appends to any INFINV supplies created above instead of replacing them.
            List colReservations = promiseLine.getPromiseReservations();
            if (colReservations != null) {
                colReservations.addAll(supplies);
            } else {
                colReservations = new ArrayList();
                colReservations.addAll(supplies);
                promiseLine.setPromiseReservations(colReservations);
            }
            // Marks the request as one that updates inventory.
            promiseHeader.setIntendToUpdate(true);
        }

        // Added last, after all supplies and windows are set on the promise line.
        promiseHeader.addPromiseLine(promiseLine);
    }

    /**
     * Builds a supply against one reservation id at the record's node for the given quantity, with
     * the record's item, tag and requested date, open until the highest date.
     */
    private YFSPromiseSupplyImpl createNewSupply(YFS_Order_Line_Reservation olr, String resID, double quantity) {
        YFSPromiseSupplyImpl oSupply = new YFSPromiseSupplyImpl();
        oSupply.setShipnode_Key(olr.getNode_Key());
        oSupply.setQuantity(quantity);
        oSupply.setAgainstReservation(true);
        oSupply.setItemID(olr.getItem_Id());
        oSupply.setProduct_Class(olr.getProduct_Class());
        oSupply.setUom(olr.getUom());
        oSupply.setReservationID(resID);
        oSupply.setTag_Number(olr.getTag_Number());

        // A record without a demand type uses RSRV_ORDER.
        if (YFCCommon.isVoid(olr.getDemand_Type())) {
            oSupply.setDemandType("RSRV_ORDER");
        } else {
            oSupply.setDemandType(olr.getDemand_Type());
        }
        oSupply.setOrderLineResKey(olr.getOrder_Line_Reservation_Key());
        oSupply.setLastShipDate(YDate.getHighDate());
        oSupply.setRequestedReservationDate(olr.getReq_Reservation_Date());
        return oSupply;
    }

    /**
     * Delegates to the record's consumeReservations with false and returns the quantity it reports
     * consumed, timed under its own name.
     */
    private double reserveOLRUsingResID(YFSContext oEnv, YFS_Order_Line_Reservation olr, double dQtyRequested) {

        cat.beginTimer("reserveOLRUsingResID");

        // The amount may be less than requested; the caller subtracts it from the open quantity.
        double dQtyReserved = olr.consumeReservations(oEnv, dQtyRequested, false);

        cat.endTimer("reserveOLRUsingResID");

        return dQtyReserved;
    }

    /**
     * For each product line associated with the DS line, copies the DS line's new ship node only
     * when the product line still has the DS line's previous ship node; product lines that already
     * differed keep theirs. Example: the DS line moves from node A to B; a product line on A moves
     * to B, while one on C stays on C.
     */
    private static void synchShipNodes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oDeliveryLine) {
        YFS_Order_Line oProductLine;
        YFS_Order_Prod_Ser_Assoc oAssoc;
        List colDeliveryAssocList = oDeliveryLine.getDeliveryLineAssociationList();
        if (colDeliveryAssocList != null && colDeliveryAssocList.size() > 0) {
            for (Iterator i = colDeliveryAssocList.iterator(); i.hasNext();) {
                oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                oProductLine = (YFS_Order_Line) oAssoc.getProductLine();
                // Product lines already on the new node are left as they are.
                if (!YFCCommon.equals(oDeliveryLine.getShipnode_Key(), oProductLine.getShipnode_Key())) {
                    // Sets both the node object and its key so the two do not disagree.
                    if (YFCCommon.equals(oDeliveryLine.getOldValue("ShipNode"), oProductLine.getShipnode_Key())) {
                        // if new shipNode set set both node and key
                        oProductLine.setShipnode(oDeliveryLine.getShipnode());
                        oProductLine.setShipnode_Key(oDeliveryLine.getShipnode_Key());
                    }
                }
            }
        }
    }

    /**
     * Order rule Y makes every line mandatory except those marked N; otherwise only lines marked Y
     * are mandatory. A line with no value follows the rule.
     */
    private static boolean IsReservationMandatory(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        String sReservationMandatory;
        boolean bRequireReservation = false;
        // Read per call from the order rules; startReservation may already have copied it onto
        // lines with no value.
        sReservationMandatory = oOrder.getOrderRule(oEnv, "RESERVATION_MANDATORY");
        if (YFCCommon.equals(sReservationMandatory, "Y")) {
            if (YFCCommon.equals(oLine.getReservation_Mandatory(), "N")) {
                bRequireReservation = false;
            } else {
                bRequireReservation = true;
            }
        } else {
            if (YFCCommon.equals(oLine.getReservation_Mandatory(), "Y")) {
                bRequireReservation = true;
            }
        }
        return bRequireReservation;
    }

    /**
     * Decides in order and returns on the first answer. A line can be reserved only if it is a
     * PROD line with a ship node or procure-from node, carries no ToStatus attribute, belongs to
     * an order that requires reservation, and is not a bundle parent. Among those, lines with a
     * mandatory reservation or a reservation id are allowed, then lines whose reserve inventory
     * flag is Y, and finally lines already in a reserved status.
     */
    private static boolean isReservationAllowed(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
            return false;
        }

        if (YFCUtils.isVoid(oLine.getShipnode_Key()) && YFCUtils.isVoid(oLine.getProcure_From_Node())) {
            return false;
        }

        if (!YFCUtils.isVoid((String) oLine.getAttribute("ToStatus"))) {
            return false;
        }

        // An order that does not require reservation rules out every line, even mandatory ones.
        if (!oOrder.reservationRequried(oEnv)) {
            return false;
        }

        if (oLine.isBundleParent()) {
            return false;
        }

        // Returns before the order's reserve inventory flag is read.
        if (YFCCommon.equals(oLine.getReservation_Mandatory(), "Y")) {
            // Short circuit
            return true;
        }

        // If the line has a reservation id, the only possible solution is to do
        // a reservation.
        if (!YFCUtils.isVoid(oLine.getReservation_Id())) {
            // A reservation id can only be honoured by reserving.
            return true;
        }

        // If override is specified, honor the override

        String sReserveInventoryFlag = oOrder.getReserveInventoryFlag();

        // The order's own flag takes precedence; the RESERVE_INVENTORY rule is read only when the
        // flag is void.
        if (YFCCommon.isVoid(sReserveInventoryFlag)) {
            String sRuleValue = oOrder.getOrderRule(oEnv, "RESERVE_INVENTORY");            
            sReserveInventoryFlag = sRuleValue;
        }

        // Only the exact value Y allows reservation through the flag or rule.
        if (YFCUtils.equals(sReserveInventoryFlag, "Y")) {
            return true;
        }

        // if line was previously reserved, reserve against new line quantity
        if (isLineReserved(oEnv, oLine)) {
            // Lets an already reserved line reserve against its changed quantity even when the
            // order flag is not Y.
            return true;
        }

        return false;
        

        

    }

    /**
     * True when ship node, procure-from node, segment or segment type changed, or when the line's
     * requested inventory attributes are loaded and changed. A request that is not loaded is not
     * loaded by this check.
     */
    public static boolean hasReservationAttributesChanged(YFSContext oEnv, YFS_Order_Line oLine) {
        if (oLine.hasAttributeChanged("", "ShipNode") || oLine.hasAttributeChanged("", "ProcureFromNode")
                || oLine.hasAttributeChanged("", "Segment") || oLine.hasAttributeChanged("", "SegmentType")) {
            return true;
        }

        // Checking the loaded flag first means an unloaded request counts as unchanged.
        if (oLine.isOrderLineInvAttRequestLoaded() && oLine.getOrderLineInvAttRequest() != null
                && oLine.getOrderLineInvAttRequest().hasChanged()) {
            return true;
        }

        return false;
    }

    /**
     * Imports the line element of each removed line into the given element and returns that same
     * element. Lines without an element are skipped, and a null or empty list returns the element
     * unchanged.
     */
    public YFCElement getLinesNotCreatedElement(YFSContext oEnv, List colRemovedLines, YFCElement eLinesNotCreated) {

        YFS_Order_Line oRemovedLine;
        if (colRemovedLines != null && colRemovedLines.size() > 0) {
            for (Iterator i = colRemovedLines.iterator(); i.hasNext();) {
                oRemovedLine = (YFS_Order_Line) i.next();
                if (oRemovedLine.getLineElement() != null) {
                    eLinesNotCreated.importNode(oRemovedLine.getLineElement());
                }
            }
        }
        return eLinesNotCreated;
    }

    /**
     * Sums the positive status quantities of an existing line whose status code starts with one of
     * four listed prefixes; new lines return 0. Statuses with zero or negative quantity are
     * removed from the collection as well, so later readers of the collection see fewer entries.
     * Example: a matching status of 3 and a non-matching status of 2 give 3.
     */
    private static double getExistingReservedQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        if (oLine.isNewRecord()) {
            return 0.0;
        }
        YFS_Order_Release_Status oStatus;

        double dReservedQty = 0.0;

        List colStatus = oLine.getStatusCollection();
        if (colStatus != null && colStatus.size() > 0) {
            for (Iterator i = colStatus.iterator(); i.hasNext();) {
                oStatus = (YFS_Order_Release_Status) i.next();
                // Prefix tests, so sub-statuses under each listed code also count.
                if (oStatus.getStatus_Quantity() > 0 && (((oStatus.getStatus().startsWith("1050"))
                                                      || (oStatus.getStatus().startsWith("1200"))
                                                      || (oStatus.getStatus().startsWith("1040"))
                                                      || (oStatus.getStatus().startsWith("1140"))))
                      ) {
                    dReservedQty += oStatus.getStatus_Quantity();
                }

                // Removal happens for every status with zero or negative quantity, whether or not
                // its code matches.
                if (YFCDoubleUtils.lessThanEqualTo(oStatus.getStatus_Quantity(), 0)) {
                    i.remove();
                }

            }
        }

        return (dReservedQty);

    }

    /**
     * True on the first status with positive quantity whose code starts with one of the same four
     * prefixes as getExistingReservedQty; a null collection gives false. Unlike that method it
     * removes nothing.
     */
    private static boolean isLineReserved(YFSContext oEnv, YFS_Order_Line oLine) {
        boolean retval = false;
        List colStatus = oLine.getStatusCollection();
        YFS_Order_Release_Status oStatus;
        if (colStatus != null) {
            for (Iterator i = colStatus.iterator(); i.hasNext();) {
                oStatus = (YFS_Order_Release_Status) i.next();

                if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0)) {
                    if ((oStatus.getStatus().startsWith("1050")) || (oStatus.getStatus().startsWith("1200"))
                            || (oStatus.getStatus().startsWith("1040")) || (oStatus.getStatus().startsWith("1140"))) {
                        retval = true;
                        break;
                    }
                }
            }

        }
        return retval;
    }

    /**
     * For each reservation record with positive quantity consumed by the line, inserts a new
     * inventory reservation row carrying the record's item, tag, owner, node, reservation id,
     * segment, dates, demand type and quantity, so that quantity is again recorded under its
     * reservation id.
     */
    private static void rollbackReservationUpdates(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        INVReservationStruct oStruct;

        List colStructs = oLine.getReservationStructCollection();
        if (colStructs != null) {
            for (Iterator i = colStructs.iterator(); i.hasNext();) {
                oStruct = (INVReservationStruct) i.next();
                // Records with no positive quantity insert nothing.
                if (YFCDoubleUtils.greaterThan(oStruct.dQuantity, 0.0)) {
                    // Add reservation to INVENTORY_RESERVATION table
                    YFS_Inventory_Reservation oUpdateReservation = YFS_Inventory_ReservationBase.newInstance(oEnv);
                    oUpdateReservation.setDemand_Type(oStruct.sDemandType);
                    oUpdateReservation.setInventory_Item_Key(oStruct.sInventoryItemKey);
                    oUpdateReservation.setInventory_Tag_Key(oStruct.sInventoryTagKey);
                    oUpdateReservation.setOwner_Key(oStruct.sOwnerKey);
                    oUpdateReservation.setQuantity(oStruct.dQuantity);
                    oUpdateReservation.setReservation_Id(oStruct.sReservationId);
                    oUpdateReservation.setSegment(oStruct.sSegment);
                    oUpdateReservation.setShip_Date(oStruct.shipDate);
                    oUpdateReservation.setMin_Ship_By_Date(oStruct.tMinShipByDate);
                    oUpdateReservation.setShipnode_Key(oStruct.sShipNodekey);
                    oUpdateReservation.setDemand_Type(oStruct.sDemandType);
                    oUpdateReservation.setExpiration_Date(oStruct.reserveExpirationDate);
                    // One insert per record; records are not merged even when they share a
                    // reservation id and node.
                    oUpdateReservation.insert();
                }
            }
        }
    }

    /**
     * Returns at once when availability is external. Otherwise, for each positive reservation
     * record consumed by the line, builds an inventory structure at the record's node and ship
     * date and records a negative change of the record's quantity for demand publishing. The
     * demand itself is adjusted only when the inventory visibility integration phase is below 2.4.
     * The demand type is the structure's, else the record's, else RESERVED.
     */
    public static void adjustDemandForConsumedReservations(YFSContext oEnv, 
                                                           YFS_Order_Header oOrderHeader,
                                                           YFS_Order_Line oLine,
                                                           Map mapItemPublishDemandData, 
                                                           YFCElement demandEventTemplate) 
    {
        String sAvailaExternal = YFSRuleManager.isAvailabilityMaintainedExternally(oEnv,
                oOrderHeader.getEnterprise_Code());
        // True when either the rule or the enterprise property says availability is external.
        boolean bAvailaExternal = isAvailabilityExternal(oEnv, oOrderHeader);
        if (!bAvailaExternal) {
            sAvailaExternal = "N";
        }

        // When availability is external, do not adjust inventory availability
        if (bAvailaExternal) {
            return;
        }

        INVReservationStruct oStruct;
        
        YFS_INVENTORY_MAIN_STRUCT oInv;
        // Inventory Availability Manager
        YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager(oEnv, 
                oOrderHeader.getEnterpriseOrganization(oEnv, false).getOrganization_Code());

        // Inventory Update Manager
        YFSInventoryUpdate oUpd = INVFactory.getInstance().getInventoryUpdate(oEnv, 
                oOrderHeader.getSeller_Organization_Code());
        
        // IV Integration Phase
        double dIVIntegrationPhase = INVFactory.getInstance().getInventoryVisibilityIntegrationPhase(oEnv, 
                oOrderHeader.getSeller_Organization_Code());
        
        // The same collection the rollback and PAD helpers read.
        List colStructs = oLine.getReservationStructCollection();
        Iterator i = null;
        if (colStructs != null) {
            for (i = colStructs.iterator(); i.hasNext();) {
                oStruct = (INVReservationStruct) i.next();

                // Check whether input demand has inv struct
                // If yes, then perform further checks
                if (oStruct.oInv != null) {

                    // If an explicit delivery method was specified, use it
                    if (oStruct.oInv.oItemReservation != null
                            && oStruct.oInv.oItemReservation.getDelivery_Method() != null) {
                        // An explicit delivery method on the record's item reservation wins over
                        // the one on the record.
                        oStruct.sDelMethod = oStruct.oInv.oItemReservation.getDelivery_Method();
                    }

                    // Without a lead time, use the required ship date as the ship date
                    if (oStruct.oInv.tRequiredShipDate != null && oStruct.oInv.iLeadTime <= 0) {
                        oStruct.shipDate = oStruct.oInv.tRequiredShipDate;
                    }
                }
                
                // Records with no positive quantity are neither adjusted nor published.
                if (YFCDoubleUtils.greaterThan(oStruct.dQuantity, 0.0)) {
                    // Build the inventory structure for the consumed reservation
                    oInv = oAvailMgr.getInvMainStruct(oEnv,
                            oStruct.sItemId, 
                            oStruct.sUOM, 
                            oStruct.sProductClass, 
                            oStruct.sSegment, 
                            oStruct.sSegmentType, 
                            oStruct.sShipNodekey, 
                            oStruct.shipDate, 
                            oOrderHeader.getEnterpriseOrganization(oEnv, false).getOrganization_Code(), 
                            oOrderHeader.getEnterpriseOrganization(oEnv, false),
                            oStruct.sOwnerKey, 
                            YCPFactory.getCache(oEnv).getOrganization(oEnv, 
                                                                      oStruct.sOwnerKey));
                    // A demand type already filled in by the availability manager is kept.
                    if (YFCUtils.isVoid(oInv.sDemandType)) {
                        if (!YFCUtils.isVoid(oStruct.sDemandType)) {
                            oInv.sDemandType = oStruct.sDemandType;
                        } else {
                            oInv.sDemandType = "RESERVED";
                        }
                    }

                    // Item, tag, reservation, node and date fields are copied from the record over
                    // whatever getInvMainStruct filled in.
                    oInv.sInventoryItemKey = oStruct.sInventoryItemKey;
                    oInv.sInventoryTagKey = oStruct.sInventoryTagKey;
                    oInv.sItemId = oStruct.sItemId;
                    oInv.sReservationId = oStruct.sReservationId;
                    oInv.sSegment = oStruct.sSegment;
                    // Segment type comes from the order line, not from the record.
                    oInv.sSegmentType = oLine.getSegment_Type();
                    oInv.sShipNode = oStruct.sShipNodekey;
                    oInv.sTagNumber = oStruct.sTagNumber;
                    oInv.sUOM = oStruct.sUOM;
                    oInv.tRequiredShipDate = oStruct.shipDate;
                    oInv.tMinShipByDate = oStruct.tMinShipByDate;
                    // Inventory checking is off, so the adjustment does not depend on current
                    // availability.
                    oInv.bCheckInventory = false;
                    oInv.dRequiredQty = oStruct.dQuantity;
                    // Built after all fields are copied, so the demand reflects the record's node,
                    // date and demand type.
                    oInv.oNewDemand = oAvailMgr.constructDemandFromInput(oEnv, oInv, oInv.sDemandType);
                    oInv.oNewDemand.setAttribute("AgainstProcurement", "N");
                    
                    // A null delivery method adds nothing to the structure's delivery method list.
                    if(oStruct.sDelMethod != null)
                    {
                    	oInv.colDeliveryMethod.add(oStruct.sDelMethod);
                    }
                    
                    // If IV is not integrated, then we consume RESERVED Demand Quantity
                    if(YFCDoubleUtils.lessThan(dIVIntegrationPhase, 2.4))
                    {
                    	// The demand is reduced by the record's quantity, given as a negative
                    	// amount.
                    	cat.debug("IV reservations is not integrated, creating/updating RESERVED demand");
                    	oUpd.adjustDemand(oEnv,
                                oInv, 
                                oInv.oNewDemand, 
                                -1.0 * oInv.dRequiredQty);
                    }
                    
                    // Runs whatever the integration phase, so the change is published even when
                    // the demand was not adjusted here.
                    YFSInventoryManager.getAndPutDemandPublishDataToMapIfNeeded(oEnv,
                                                                                oInv,
                                                                                oInv.oNewDemand,
                                                                                -1.0 * oInv.dRequiredQty,
                                                                                mapItemPublishDemandData,
                                                                                demandEventTemplate);                                                                                
                }
            }
        }
    }

    /**
     * Does nothing for lines without a reservation id; lines with kit code LK reduce demand per
     * kit component, all others per product line.
     */
    public static void reduceReservation(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // If the line does not have a reservation ID then there is nothing to do
        if (YFCCommon.isVoid(oLine.getReservation_Id())) {
            return;
        }

        // The kit code alone chooses the path.
        if (!YFCUtils.equals(oLine.getKit_Code(), "LK")) {
            reduceReservationFromProductLine(oEnv, oOrder, oLine);
        } else {
            // Need to consume at the kit level
            reduceReservationFromKitLines(oEnv, oOrder, oLine);
        }

    }


    /**
     * Reduces reserved demand by the quantity added to the line in this call, all of it for a new
     * line or the increase otherwise: first per modified schedule with a positive change, then for
     * any rest without a schedule. Example: 10 added and schedules changing by 4 and 3 reduce
     * demand by 4, by 3, and by 3 without a schedule. If the schedule changes add up to the added
     * quantity or more, there is no unscheduled reduction.
     */
    public static void reduceReservationFromProductLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        if(YFCCommon.isVoid(oLine.getReservation_Id()) )
        {
        	return;
        }

        // Inventory Update Manager
        YFSInventoryUpdate oUpd = INVFactory.getInstance().getInventoryUpdate(oEnv, oOrder
                .getSeller_Organization_Code());

        List colModifiedScheduleList = oLine.getModifiedScheduleList();
        YFS_Order_Line_Schedule oSchedule;

        // Stays 0 for an existing line whose ordered quantity did not grow, so nothing is reduced.
        double dQtyAdded = 0.0;
        // Quantity added since the ordered quantity was last saved
        Double temp = null;
        if (oLine.hasAttributeChanged("", "OrderedQty")) {
            temp = (Double) oLine.getOldValue("", "OrderedQty");
        }

        if (oLine.isNewRecord()) {
            dQtyAdded = oLine.getOrdered_Qty();
        } else {
            if (temp != null && YFCDoubleUtils.greaterThan((double) oLine.getOrdered_Qty(), temp)) {
                dQtyAdded = oLine.getOrdered_Qty() - temp;
            }
        }

        // Unlike getReservedQuantityForLine, quantity already reserved on the line is not
        // subtracted here.
        double dQtyToReserve = dQtyAdded;
        // All schedules with positive change are processed; the loop does not stop when the added
        // quantity runs out.
        if (colModifiedScheduleList != null && colModifiedScheduleList.size() > 0 && dQtyToReserve > 0.0) {
            for (Iterator i = colModifiedScheduleList.iterator(); i.hasNext();) {
                oSchedule = (YFS_Order_Line_Schedule) i.next();
                double dScheduleQty = oSchedule.getChange_In_Quantity();
                if (YFCDoubleUtils.greaterThan(dScheduleQty, 0.0)) {
                    // We should find demand existing for this product line
                    YFS_INVENTORY_MAIN_STRUCT oInv = YFSInventoryManager.fillMainStructForOrderCreate(oEnv, oOrder,
                            oLine, oSchedule, dScheduleQty);
                    // A structure without a demand type is reduced against RESERVED demand.
                    if (YFCUtils.isVoid(oInv.sDemandType)) {
                        oInv.sDemandType = "RESERVED";
                    }
                    // The schedule's tag number selects the tagged demand to reduce.
                    oInv.sTagNumber = oSchedule.getTag_Number();
                    YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager(oEnv,
                            oInv.sOrganizationCode);
                    oInv.oNewDemand = oAvailMgr.constructDemandFromInput(oEnv, oInv, oInv.sDemandType);

                    // The amount is the schedule's required quantity from the structure, given as
                    // a negative number.
                    oUpd.adjustDemand(oEnv, oInv, oInv.oNewDemand, -1 * oInv.dRequiredQty);
                    dQtyToReserve -= dScheduleQty;
                }
            }
        } 

        // Any quantity not covered by schedules is reduced against the line without a schedule.
        if (YFCDoubleUtils.greaterThan(dQtyToReserve, 0.0)) {
            // Remaining quantity is reduced without a schedule
            YFS_INVENTORY_MAIN_STRUCT oInv = YFSInventoryManager.fillMainStructForOrderCreate(oEnv, oOrder, oLine, 
                    null, dQtyToReserve);
            if (YFCUtils.isVoid(oInv.sDemandType)) {
                oInv.sDemandType = "RESERVED";
            }
            YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager(oEnv,
                    oInv.sOrganizationCode);
            oInv.oNewDemand = oAvailMgr.constructDemandFromInput(oEnv, oInv, oInv.sDemandType);
            oUpd.adjustDemand(oEnv, oInv, oInv.oNewDemand, -1.0 * oInv.dRequiredQty);
        }
    }

    /**
     * For each positive schedule change, fills the child inventory of the kit components and
     * reduces each component's demand. Every component is reduced by its own required
     * quantity.
     */
    public static void reduceReservationFromKitLines(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // Nothing to do
        if (YFCCommon.isVoid(oLine.getReservation_Id())) {
            return;
        }

        // Holds the kit structure
        YFS_INVENTORY_MAIN_STRUCT oInv;

        // Quantity not covered by a modified schedule is not reduced here, unlike
        // reduceReservationFromProductLine.
        List colModifiedScheduleList = (List) oLine.getModifiedScheduleList();
        if (colModifiedScheduleList != null && colModifiedScheduleList.size() > 0) {
            for (Iterator itr = colModifiedScheduleList.iterator(); itr.hasNext();) {
                YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) itr.next();
                
                double dScheduleQty = oSchedule.getChange_In_Quantity();
                // Only positive schedule changes are processed; decreases are ignored.
                if (YFCDoubleUtils.greaterThan(dScheduleQty, 0.0)) {
                    // We should find demand existing for this product line
                    oInv = YFSInventoryManager
                            .fillMainStructForOrderCreate(oEnv, oOrder, oLine, oSchedule, dScheduleQty);

                    // Inventory Update Manager
                    YFSInventoryUpdate oUpd = INVFactory.getInstance().getInventoryUpdate(oEnv, oInv
                            .getInvItemOrg());

                    // A structure without a demand type uses RESERVED, which every component's
                    // demand then uses.
                    if (YFCUtils.isVoid(oInv.sDemandType)) {
                        oInv.sDemandType = "RESERVED";
                    }

                    oInv.sTagNumber = oSchedule.getTag_Number();

                    YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager(oEnv,
                            oInv.sOrganizationCode);

                    // Fill Child Inventory for items contained within the Kits
                    oAvailMgr.fillParentInv(oEnv, oInv, oLine.getKitLineList(), true);
                    // Each child structure gets a demand built from it with the parent's demand
                    // type and is reduced by the child's own required quantity; the parent's
                    // oNewDemand field holds the last child's demand after the loop.
                    for(int i=0; i<oInv.colChildInv.size(); i++)
                    {
                        YFS_INVENTORY_MAIN_STRUCT oChildInv = (YFS_INVENTORY_MAIN_STRUCT)oInv.colChildInv.get(i);
                    	oInv.oNewDemand = oAvailMgr.constructDemandFromInput(oEnv, oChildInv, oInv.sDemandType);
                    	oUpd.adjustDemand(oEnv, oChildInv, oInv.oNewDemand, -1.0 * oChildInv.dRequiredQty);
                    }
                }
            }
        } 
    }

	/**
	 * Creates one promise line with the given id, fills it for the schedule or, when the schedule
	 * is null, for the line, and adds it to the header. The id comes back unchanged; callers raise
	 * it themselves before each call.
	 */
	private static double generatePromiseLines(YFSContext oEnv, YFS_Order_Line oLine, 
											 YFS_Order_Line_Schedule oSchedule, YFSPromiseHeaderFI promiseHeader, 
											 double dQty, double dPromiseLineId)
	{
		YFSPromiseLineImpl promiseLine = new YFSPromiseLineImpl(promiseHeader);
		promiseLine.setPromiseHeader(promiseHeader);
		// Example: an id of 2 becomes the line id "2.0", the same string the caller stored in
		// PromiseLineId.
		promiseLine.setLineId(String.valueOf(dPromiseLineId));
		populatePromiseLine(oEnv, oLine, oSchedule, promiseHeader, promiseLine, dQty);
		promiseHeader.addPromiseLine(promiseLine);
		// Returned as is, so the counter advances only where callers add 1.
		return dPromiseLineId;
	}
	/**
	 * Sets item, unit and product class when present, the open quantity, then nodes, dates,
	 * ship-to, tag attributes and minimum ship-by date. For a line with kit code LK the promise
	 * line becomes a summary line, and component lines are generated under it, each asking for the
	 * open quantity times its kit quantity.
	 */
	public static void populatePromiseLine(YFSContext oEnv, YFS_Order_Line oLine, 
            							YFS_Order_Line_Schedule oSchedule, YFSPromiseHeaderFI promiseHeader, 
            							YFSPromiseLineImpl promiseLine, double dQty)
	{
		if (!YFCCommon.isVoid(oLine.getItem_Id())) {
            promiseLine.setItem_Id(oLine.getItem_Id());
		}
		if(!YFCCommon.isVoid(oLine.getUom())) {
		promiseLine.setUom(oLine.getUom());
		}
		if (!YFCCommon.isVoid(oLine.getProduct_Class())) {
		promiseLine.setProduct_Class(oLine.getProduct_Class());
		}
		// Set before setPromiseLineAttributes, which does not change it.
		promiseLine.setLineOpenQty(dQty);
		setPromiseLineAttributes(oEnv, promiseLine, oLine, oSchedule, promiseHeader);
		
		
		// Uses the order line's item details; a null item leaves the date unset.
		setMinShipByDate(oEnv, oLine.getItemDetails(false), oLine, promiseLine);
		
		// Only kit code LK gets component lines; other lines stay single promise lines.
		if(YFCCommon.equals(oLine.getKit_Code(), "LK")) {
				promiseLine.setSummaryLine(true);
				generateComponentPromiseLines(oEnv, oLine, promiseLine, promiseHeader, dQty);
		} 
	}

	/**
	 * Copies the line's minimum ship-by date only for a loaded, time-sensitive item, and only when
	 * the line has such a date.
	 */
	private static void setMinShipByDate(YFSContext oEnv, YFS_Item oItem, YFS_Order_Line oLine, YFSPromiseLineImpl promiseLine) {
		if(oItem!= null
				&& (!YFCCommon.isVoid(oItem.getItem_Id())
						&& YFCCommon.equals(oItem.getTime_Sensitive(),"Y")))
				{
					if(oLine.getMin_Ship_By_Date()!=null)
					{
						promiseLine.setMinShipByDate(oLine.getMin_Ship_By_Date());
					}
				}
	}

	/**
	 * Uses the order's kit lines when there are any, otherwise the item's catalog kit definition.
	 */
	private static void generateComponentPromiseLines(YFSContext oEnv, YFS_Order_Line oLine, 
												YFSPromiseLineImpl promiseLine, YFSPromiseHeaderFI promiseHeader, double dQty)
	{
		List colKitLines = oLine.getKitLineList();
		
		// A null or empty kit line list falls through to the catalog definition.
		if (colKitLines != null && colKitLines.size() > 0) {
			
			generateComponentsUsingKitLines(oEnv, colKitLines, oLine, promiseHeader, promiseLine, dQty);
			
		} else {
			generateComponentsUsingCatalogDefinition(oEnv, colKitLines, oLine, promiseHeader, promiseLine, dQty);
		}
	}

	/**
	 * Builds one component promise line per catalog kit item, with the component's item and unit,
	 * the parent line's product class, and open quantity equal to the parent quantity times the
	 * kit quantity; 3 kits of a component with kit quantity 2 ask for 6. An item with no kit
	 * definition throws YFS10273. Component lines get no line id here.
	 */
	private static void generateComponentsUsingCatalogDefinition(YFSContext oEnv, List colKitLines, YFS_Order_Line oLine, 
																YFSPromiseHeaderFI promiseHeader, YFSPromiseLineImpl promiseLine, double dQty)
	{
		YFS_Item oItem = oLine.getItemDetails(false);
		// The item must be loaded and define at least one kit component; otherwise the else branch
		// throws.
		if(!YFCCommon.isVoid(oItem.getItem_Id())
				&& oItem.getKit_ItemList() != null
				&& oItem.getKit_ItemList().size() > 0){
			
			
			List colCatalogKitLines = oItem.getKit_ItemList();
			List colSummaryLines = new ArrayList();
			YFS_Kit_Item oKitItem = null;			
			YFS_Item oComponentItem = null;
			List colCompLines = new ArrayList();
			for(Iterator i=colCatalogKitLines.iterator(); i.hasNext();)
			{
				oKitItem=(YFS_Kit_Item)i.next();
				oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, 
						oLine.getOrder().getEnterprise_Key(), oKitItem.getItemID(), null, oKitItem.getUom());
				YFS_Order_Kit_Line oOrderKitLine = YFS_Order_Kit_Line.newInstance(oEnv);
				oOrderKitLine.setAttributes(oComponentItem);
				oOrderKitLine.setProduct_Class(oLine.getProduct_Class());
				// Fills a kit line object from the catalog component and quantity.
				oOrderKitLine.setKit_Qty(oKitItem.getKit_Quantity());
				
				YFSPromiseLineImpl compPromiseLine = new YFSPromiseLineImpl(promiseHeader);
				if (!YFCCommon.isVoid(oComponentItem.getItem_Id())) {
						compPromiseLine.setItem_Id(oComponentItem.getItem_Id());
				}
				if(!YFCCommon.isVoid(oComponentItem.getUom())) {
					compPromiseLine.setUom(oComponentItem.getUom());
				}
				if (!YFCCommon.isVoid(oLine.getProduct_Class())) {
					compPromiseLine.setProduct_Class(oLine.getProduct_Class());
				}
				// A null schedule makes the component take the parent line's requested inventory
				// attributes, nodes and dates.
				setPromiseLineAttributes(oEnv, compPromiseLine, oLine,
						null, promiseHeader);
				
				setMinShipByDate(oEnv, oComponentItem, oLine, compPromiseLine);
				compPromiseLine.setLineOpenQty(dQty*oKitItem.getKit_Quantity());
				compPromiseLine.setPromiseHeader(promiseHeader);
				compPromiseLine.setKitQty(oKitItem.getKit_Quantity());
				colCompLines.add(compPromiseLine);
				}
			// The component list becomes the summary line's children and is also added to the
			// header as promise lines.
			promiseLine.setSummaryLineChildren(colCompLines);
			promiseHeader.addPromiseLine(colCompLines);
		}
		else
		{
			// Carries the order, line numbers, item and unit so the caller can tell which kit line
			// lacks a definition.
			YFCException ex = new YFCException("YFS10273");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UnitOfMeasure", oLine.getUom());
			throw(ex);
		}
	}

	/**
	 * Builds one component promise line per order kit line, using a kit-component line type when
	 * the parent line's UseKitCompLine attribute is Y. Each gets a new unique key as line id, the
	 * parent line key as reference, and open quantity equal to the parent quantity times the kit
	 * quantity. Reservation records matching the kit line's item, class and unit and the line's
	 * reservation id and node become a pre-reserved quantity and a supply against reservation on
	 * the component.
	 */
	private static void generateComponentsUsingKitLines(YFSContext oEnv, List colKitLines, YFS_Order_Line oLine, 
														YFSPromiseHeaderFI promiseHeader, YFSPromiseLineImpl promiseLine, double dQty)
	{
		List colCompLines = new ArrayList();
		YFSPromiseLineImpl compPromiseLine;
		List reserveStructList;
		for(Iterator i=colKitLines.iterator(); i.hasNext();)
		{
			YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line)i.next();
			compPromiseLine = null;
			// Only the exact value Y selects the kit-component line type, which also carries the
			// kit quantity.
			if (YFCCommon.equals(oLine.getAttribute("UseKitCompLine"),
					"Y")) {
				compPromiseLine = new YFSPromiseKitCompLine(promiseHeader);
				((YFSPromiseKitCompLine) compPromiseLine)
				.setKit_Qty(oKitLine.getKit_Qty());
			} else {
				compPromiseLine = new YFSPromiseLineImpl(promiseHeader);
			}
			
			// A fresh key per component keeps the ids unique across the whole request.
			String sKey = YFS_Order_Kit_LineDBHome.getInstance().getUniqueKey(oEnv);
			compPromiseLine.setLineId(sKey);
			compPromiseLine.setPromiseHeader(promiseHeader);
			compPromiseLine.setOrderLineReference(oLine.getOrder_Line_Key());
			if (!YFCCommon.isVoid(oKitLine.getItem_Id())) {
					compPromiseLine.setItem_Id(oKitLine.getItem_Id());
			}
			if(!YFCCommon.isVoid(oKitLine.getUom())) {
				compPromiseLine.setUom(oKitLine.getUom());
			}
			if (!YFCCommon.isVoid(oKitLine.getProduct_Class())) {
				compPromiseLine.setProduct_Class(oKitLine.getProduct_Class());
			}
			setPromiseLineAttributes(oEnv, compPromiseLine, oLine,
					null, promiseHeader);
			
			// Item details of the component on the kit line
			YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, 
					oLine.getOrder().getEnterprise_Key(), oKitLine.getItem_Id(), null, oKitLine.getUom());
			setMinShipByDate(oEnv, oComponentItem, oLine, compPromiseLine);
			
			// Example: 4 kits with kit quantity 3 ask for 12 of the component.
			compPromiseLine.setLineOpenQty(dQty * oKitLine.getKit_Qty());
			compPromiseLine.setKitQty(oKitLine.getKit_Qty());
			
			compPromiseLine.setSummaryLineChildren(colCompLines);
			
			// Before adding it, check whether any of the reservations
			// need to be put into this kit line
			reserveStructList = getReservationStructs(oLine, oKitLine);		
			if(reserveStructList != null)
			{
				// Quantity and date are taken from the matched records for the pre-reservation.
				double d = getPrereservedQuantity(reserveStructList);
				YDate t = getReservationDate(reserveStructList);

				
				// This is where we put information for pre-reservation
				compPromiseLine.setPreReservedQty(d);
				// The pre-reservation is tied to the parent line's ship node.
				compPromiseLine.setReservedNode(oLine.getShipnode_Key());
				compPromiseLine.getPromiseReservations().add(getPromiseReservation(oLine, promiseLine, oKitLine, compPromiseLine, t));
				
			}
			// Added after any pre-reservation so the component carries its supply when sent.
			colCompLines.add(compPromiseLine);

		}
		// Replaces any children set earlier on the summary line with this list.
		promiseLine.setSummaryLineChildren(colCompLines);
		promiseHeader.addPromiseLine(colCompLines);
	}

	/**
	 * Builds a supply against reservation for a kit component from the component promise line's
	 * item, unit, product class, pre-reserved quantity and node, tagged with the kit line's
	 * attributes, starting at the reservation date or the header's current date and open until the
	 * highest date.
	 */
	private static YFSPromiseSupplyImpl getPromiseReservation(YFS_Order_Line oLine, YFSPromiseLineImpl promiseLine, YFS_Order_Kit_Line oKitLine, YFSPromiseLineImpl compPromiseLine, YDate t) {
		YFSPromiseSupplyImpl oReservation = new YFSPromiseSupplyImpl();
		oReservation.setItemID(compPromiseLine.getItem_Id());
		oReservation.setUom(compPromiseLine.getUom());
		oReservation.setProduct_Class(compPromiseLine.getProduct_Class());
		oReservation.setQuantity(compPromiseLine.getPrereservedQty());
		oReservation.setShipnode_Key(compPromiseLine.getShipnode_Key());
		// The tag is filled from the kit line's XML attributes.
		YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance(null);
		oTag.setAttributes(oKitLine.getXML(YFCDocument.createDocument(), null));
		oReservation.setTag(oTag);
		
		// A null reservation date falls back to the header's current date.
		if(!YFCCommon.isVoid(t))
		{
			oReservation.setFirstShipDate(t);
		}
		else
		{
			oReservation.setFirstShipDate(promiseLine.getPromiseHeader().getNow().getYDate());
		}
		
		// No end limit, so the supply stays usable for any later ship date.
		oReservation.setLastShipDate(YTimestamp.getHighTimestamp().getYDate());
		oReservation.setOrderLineReference(compPromiseLine.getLineId());
		oReservation.setAgainstReservation(true);
		return oReservation;
	}

	/**
	 * Fills a promise line from an order line. Tag attributes come from the schedule when one is
	 * given, otherwise from the line's requested inventory attributes when present. With a
	 * procure-from node the line ships from that node to the line's ship node and excludes
	 * procurement-suppressed nodes; otherwise it uses the line's ship and receiving nodes and
	 * excludes sourcing-suppressed nodes. Ship-to is chosen in order from the procure-to node, the
	 * line, the receiving node, then the order.
	 */
	private static void setPromiseLineAttributes(YFSContext oEnv, 
                                                 YFSPromiseLineImpl promiseLine, 
                                                 YFS_Order_Line oLine, 
                                                 YFS_Order_Line_Schedule oSchedule, 
                                                 YFSPromiseHeaderFI promiseHeader) 
    {
        // The item is looked up from the promise line's own item, class and unit, so those must be
        // set before this call.
        if (oSchedule != null) {
            YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance();
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
                    promiseLine.getPromiseHeader().getEnterpriseCode(), promiseLine.getItem_Id(), promiseLine
                            .getProduct_Class(), promiseLine.getUom());

            INVFactory.getInstance().getInventoryUpdate(oEnv, oLine.getOrder().getSeller_Organization_Code())
                    .setTagAttributesOnObject(oEnv, (YFCEntity) oSchedule, (YFCEntity) oTag, oItem);

            promiseLine.setTagAttributeRequest(oTag);
        } else if (oLine.getOrderLineInvAttRequest() != null) {
            // Without a schedule or a requested inventory attribute object, no tag request is set.
            YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance();
            YFS_Order_Line_Req_Tag oLineTag = oLine.getOrderLineInvAttRequest();
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
                    promiseLine.getPromiseHeader().getEnterpriseCode(), promiseLine.getItem_Id(), promiseLine
                            .getProduct_Class(), promiseLine.getUom());

            INVFactory.getInstance().getInventoryUpdate(oEnv, oLine.getOrder().getSeller_Organization_Code())
                    .setTagAttributesOnObject(oEnv, (YFCEntity) oLineTag, (YFCEntity) oTag, oItem);
            // The tag number is copied separately from the line's request.
            oTag.setTag_Number(oLineTag.getTag_Number());

            promiseLine.setTagAttributeRequest(oTag);
        }

        // With a procure-from node, the line's ship node becomes the receiving node.
        if (!YFCCommon.isVoid(oLine.getProcure_From_Node())) {
            promiseLine.setShipnode_Key(oLine.getProcure_From_Node());
            promiseLine.setReceiving_Node(oLine.getShipnode_Key());
            promiseLine.setExcludedShipNodeCollection(getExcludedShipNodeSet(oLine ,true));
        } else {
            promiseLine.setShipnode_Key(oLine.getShipnode_Key());
            promiseLine.setReceiving_Node(oLine.getReceiving_Node());
            promiseLine.setExcludedShipNodeCollection(getExcludedShipNodeSet(oLine ,false));
        }
        if (!YFCCommon.isVoid(oLine.getDistribution_Rule_Id())) {
            promiseLine.setDistributionRuleId(oLine.getDistribution_Rule_Id());
        }
        if (!YFCCommon.isVoid(oLine.getFulfillment_Type())) {
            promiseLine.setFulfillmentType(oLine.getFulfillment_Type());
        }
        if (!YFCCommon.isVoid(oLine.getActualLevelOfService())) {
            promiseLine.setLevel_Of_Service(oLine.getActualLevelOfService());
        }

        // Dates are set after the nodes, since a procure-from node changes the window below.
        setStartAndEndDatesInPromiseLine(oEnv, promiseHeader, promiseLine, oLine, oSchedule);

        // Procured quantity ships to the address of the line's ship node.
        if (!YFCCommon.isVoid(oLine.getProcure_From_Node())) {
            promiseLine.setShipToPersonInfo(oLine.getShipnode().getShipNodePersonInfo());
        } else if (oLine.getPersonInfoShipTo() != null) {
            promiseLine.setShipToPersonInfo(oLine.getPersonInfoShipTo());
        } else if (!YFCCommon.isVoid(oLine.getReceiving_Node())
                && oLine.getReceiveShipnode().getShipNodePersonInfo() != null) {
            promiseLine.setShipToPersonInfo(oLine.getReceiveShipnode().getShipNodePersonInfo());
        } else if (oLine.getOrder().getPersonInfoShipTo() != null) {
            promiseLine.setShipToPersonInfo(oLine.getOrder().getPersonInfoShipTo());
        }
        promiseLine.setItemGroupCode("PROD");
        promiseLine.setLineRequiresGiftWrap(oLine.getGift_Wrap());

    }
    
	/**
	 * Collects the node keys of sourcing controls that suppress procurement when isProcurement is
	 * true, or suppress sourcing otherwise. The result is a set, so each node appears once.
	 */
	private static Collection getExcludedShipNodeSet(YFS_Order_Line line, boolean isProcurement)
	{
		List colSrcCntrls = line.getOrderLineSourcingCntrlList();
		Set excludedShipNodeCollection = new HashSet();
		if(colSrcCntrls != null && colSrcCntrls.size() > 0)
		{
			Iterator itr = colSrcCntrls.iterator();
			while(itr.hasNext())
			{
				YFS_Order_Line_Src_Cntrl oCntrl = (YFS_Order_Line_Src_Cntrl)itr.next();
				// The flag test ignores case, so y and Y both count.
				String flag = isProcurement?oCntrl.getSuppress_Procurement():oCntrl.getSuppress_Sourcing();
				if("Y".equalsIgnoreCase(flag)&& (!YFCCommon.isVoid(oCntrl.getNode_Key()))
						&& !excludedShipNodeCollection.contains(oCntrl.getNode_Key())){
					excludedShipNodeCollection.add(oCntrl.getNode_Key());
				}
			}
		}
		return excludedShipNodeCollection;
	}    

	/**
	 * Derives ship and delivery windows. Starts come from the schedule's expected dates when they
	 * differ from the line's earliest dates, or else from the line's effective requested dates,
	 * and are moved up to today when in the past. Missing ends come from the cancel date or the
	 * product search window, and a real cancel date always ends the ship window. Procurement lines
	 * get a window from now to the highest date.
	 */
	private static void setStartAndEndDatesInPromiseLine(YFSContext oEnv, 
                                                  YFSPromiseHeaderFI promiseHeader, 
                                                  YFSPromiseLineImpl promiseLine, 
                                                  YFS_Order_Line oLine, 
                                                  YFS_Order_Line_Schedule schedule)
    {
        YTimestamp startShipTS = null;
        YTimestamp endShipTS = null;
        YTimestamp startDeliveryTS = null;
        YTimestamp endDeliveryTS = null;
        boolean fixedDelStartDate = false;
        boolean fixedDelEndDate = false;
        boolean fixedShipStartDate = false;

        // The current instant and today's date without time both come from the header, so all
        // promise lines in one request use the same now.
        YTimestamp now = (YTimestamp) promiseHeader.getNow();
        YTimestamp nowDateOnly = (YTimestamp) promiseHeader.getNowDateOnly();

        // With a schedule, the line's requested delivery date is not used for the start.
        if (schedule != null) {
            if ((schedule.getExpected_Delivery_Date() != null)
                    && (!schedule.getExpected_Delivery_Date().equals(oLine.getEarliest_Delivery_Date()))) {
                // A past date is replaced by today's date without time, not by the current
                // instant.
                if (now.after(schedule.getExpected_Delivery_Date())) {
                    startDeliveryTS = nowDateOnly;
                } else {
                    startDeliveryTS = (YTimestamp) schedule.getExpected_Delivery_Date();
                }
            }
        } else if (!YFCCommon.isVoid(oLine.getEff_Req_Delivery_Date())) {
            // Without a schedule, the line's effective requested delivery date sets the start.
            if (now.after(oLine.getEff_Req_Delivery_Date())) {
                startDeliveryTS = nowDateOnly;
            } else {
                startDeliveryTS = oLine.getEff_Req_Delivery_Date();
            }
        }

        if (schedule != null) {
            if ((schedule.getExpected_Shipment_Date() != null)
                    && (!schedule.getExpected_Shipment_Date().equals(oLine.getEarliest_Ship_Date()))) {
                if (now.after(schedule.getExpected_Shipment_Date())) {
                    startShipTS = nowDateOnly;
                } else {
                    startShipTS = (YTimestamp) schedule.getExpected_Shipment_Date();
                }
            }
        } else if (!YFCCommon.isVoid(oLine.getEff_Req_Ship_Date())) {
            if (now.after(oLine.getEff_Req_Ship_Date())) {
                startShipTS = nowDateOnly;
            } else {
                startShipTS = oLine.getEff_Req_Ship_Date();
            }
        }

        // With no delivery start, delivery starts when shipping starts, or today when there is no
        // ship start either, and delivery ends 60 days after the ship end.
        if (YFCCommon.isVoid(startDeliveryTS)) {
            if (!YFCCommon.isVoid(startShipTS)) {
                startDeliveryTS = startShipTS;
                if (!YFCCommon.isVoid(oLine.getEff_Req_Cancel_Date())
                        && !oLine.getEff_Req_Cancel_Date().equals(YTimestamp.getHighTimestamp())) {
                    endShipTS = (YTimestamp) oLine.getEff_Req_Cancel_Date();
                } else {
                    // Example: a product search window of 30 gives offset 31, so the ship window
                    // ends 2678399 seconds after its start, one second before 31 days. The int
                    // cast drops any fraction of the window.
                    int offset = (int) (promiseHeader.getProductSearchWindow() + 1);
                    endShipTS = YTimestamp.newTimestamp(startShipTS, offset * 24 * 3600 - 1);
                }
              
                // Delivery window ends 60 days after the ship window
                endDeliveryTS = YTimestamp.newTimestamp(endShipTS, 60 * 24 * 3600);
            } else {
                // With no requested dates at all, both windows start today.
                startShipTS = nowDateOnly;
                startDeliveryTS = nowDateOnly;
                if (!YFCCommon.isVoid(oLine.getEff_Req_Cancel_Date())
                        && !oLine.getEff_Req_Cancel_Date().equals(YTimestamp.getHighTimestamp())) {
                    endShipTS = (YTimestamp) oLine.getEff_Req_Cancel_Date();
                } else {

                    int offset = (int) (promiseHeader.getProductSearchWindow() + 1);
                    endShipTS = YTimestamp.newTimestamp(startShipTS, offset * 24 * 3600 - 1);
                }
                // 60 days is 5184000 seconds after the ship end.
                endDeliveryTS = YTimestamp.newTimestamp(endShipTS, 60 * 24 * 3600);
            }
        }

        // Reached when a delivery start was known; delivery then ends one second before the search
        // window plus one day after it.
        if (YFCCommon.isVoid(endDeliveryTS)) {
            int offset = (int) (promiseHeader.getProductSearchWindow() + 1);
            endDeliveryTS = YTimestamp.newTimestamp(startDeliveryTS, offset * 24 * 3600 - 1);
        }

        // A real cancel date also ends the delivery window when the line has a requested delivery
        // date or has no requested ship date.
        if (!fixedDelEndDate) {
            if (!YFCCommon.isVoid(oLine.getEff_Req_Cancel_Date())
                    && !oLine.getEff_Req_Cancel_Date().equals(YTimestamp.getHighTimestamp())) {
                if (!YFCCommon.isVoid(oLine.getEff_Req_Delivery_Date())
                        || YFCCommon.isVoid(oLine.getEff_Req_Ship_Date())) {
                    endDeliveryTS = (YTimestamp) oLine.getEff_Req_Cancel_Date();
                }
            }
        }

        if (YFCCommon.isVoid(startShipTS)) {
            startShipTS = nowDateOnly;
        }

        if (YFCCommon.isVoid(endShipTS)) {
            endShipTS = endDeliveryTS;
        }

        // Keeps the ship window inside the delivery window: shipping may not start after delivery
        // starts or end after it ends.
        if(startShipTS.after(startDeliveryTS))
        {
        	startShipTS = startDeliveryTS;
        }
        
        if(endShipTS.after(endDeliveryTS))
        {
        	endShipTS = endDeliveryTS;
        }
        // Applied after that adjustment, so a real cancel date ends the ship window even if it
        // lies after the delivery end.
        if (!YFCCommon.isVoid(oLine.getEff_Req_Cancel_Date())
                && !oLine.getEff_Req_Cancel_Date().equals(YTimestamp.getHighTimestamp())) {
            endShipTS = (YTimestamp) oLine.getEff_Req_Cancel_Date();
        }

        // With a procure-from node, both windows start at the current instant and delivery is
        // open-ended; the ship end set above stays.
        if (!YFCCommon.isVoid(oLine.getProcure_From_Node())) {
            startShipTS = (YTimestamp) now;
            startDeliveryTS = (YTimestamp) now;
            endDeliveryTS = (YTimestamp) YDate.getHighDate().getYTimestamp();
        }

        // All four bounds are set on every call, so a promise line never keeps older dates.
        promiseLine.setDeliveryStartTS(startDeliveryTS);
        promiseLine.setDeliveryEndTS(endDeliveryTS);
        promiseLine.setShipStartTS(startShipTS);
        promiseLine.setShipEndTS(endShipTS);

        if (cat.isDebugEnabled()) {
            String s = "Creating promise line - " + promiseLine.getLineId() + " with dates as :";
            cat.debug(s); 

            String s1 = " Start Delivery date - " + promiseLine.getDeliveryStartTS() + " end as - "
                    + promiseLine.getDeliveryEndTS();
            cat.debug(s1);

            String s2 = " Start Ship date - " + promiseLine.getShipStartTS() + " end as - "
                    + promiseLine.getShipEndTS();

            cat.debug(s2);
        }
       
    }
	/**
	 * Copies the RESERVATION_MANDATORY order rule value onto the line as returned.
	 */
	private void setReservationMandatory(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Header oOrder) 
	{
        oLine.setReservation_Mandatory(oOrder.getOrderRule(oEnv, "RESERVATION_MANDATORY"));  
    }
	
	/**
	 * Selects the line's reservation records with positive quantity that match the line's
	 * reservation id and ship node and the kit line's item, product class and unit. The list is
	 * new on each call and empty when nothing matches.
	 */
	private static List getReservationStructs(YFS_Order_Line oLine, YFS_Order_Kit_Line oKitLine)
	{
		List colStructs = oLine.getReservationStructCollection();
		List lineStruct = new ArrayList();
        if(colStructs != null)
        {
            Iterator i = colStructs.iterator();
            INVReservationStruct oStruct;
            while(i.hasNext())
            {
                oStruct = (INVReservationStruct)i.next();
                if( YFCDoubleUtils.greaterThan(oStruct.dQuantity, 0.0) &&
                	YFCCommon.equals(oLine.getReservation_Id(), oStruct.sReservationId) &&
                	YFCCommon.equals(oLine.getShipnode_Key(), oStruct.sShipNodekey) &&
                	YFCCommon.equals(oKitLine.getItem_Id(), oStruct.sItemId) &&
                	YFCCommon.equals(oKitLine.getProduct_Class(), oStruct.sProductClass) &&
                	YFCCommon.equals(oKitLine.getUom(), oStruct.sUOM))
                {
                	lineStruct.add(oStruct);
                	 
                }
            }
        }
        return lineStruct;
		
	}

    /**
     * Builds a RESERVED inventory structure for a reservation record at its node, dated at its
     * requested reservation date or the database date, for the smaller of the remaining quantity
     * and what this reservation holds; 5 remaining and 3 held gives 3. When the order's allocation
     * rule does not assume infinite inventory after lead time, demand end dates are ignored.
     */
    private YFS_INVENTORY_MAIN_STRUCT getInvStructForOLRres        ( 
                                                                     YFSContext oEnv,
                                                                     YFS_Order_Line_Reservation olr,
                                                                     YFS_Order_Header oOrder,
                                                                     YFS_Order_Line oLine,
                                                                     YFS_Item oItem,
                                                                     String reservationId,
                                                                     double dQtyAvailThisRsv,                                                                    
                                                                     double dQtyRemainingToReserve)
    {
        // The database date is the default when the record has no requested reservation date.
        YDate oResDate= oEnv.getDBDate().getYDate();
        if(!YFCCommon.isVoid(olr.getReq_Reservation_Date()))
        {
            oResDate = olr.getReq_Reservation_Date().getYDate();
        }
        YFS_INVENTORY_MAIN_STRUCT oInv = INVFactory.getInstance().getAvailabilityManager(oEnv, 
                olr.getOrder().getSeller_Organization_Code())
                .getInvMainStruct(oEnv,
                        olr.getItem_Id(), 
                        olr.getUom(), 
                        olr.getProduct_Class(), 
                        null,
                        null,
                        olr.getNode_Key(), 
                        oResDate, 
                        olr.getOrder().getEnterprise_Code(), 
                        olr.getOrder().getEnterpriseOrganization(), 
                        olr.getOrder().getSeller_Organization_Code(), 
                        olr.getOrder().getSellerOrganization());

            // Only the exact value N sets the flag.
            if("N".equals(olr.getOrder().getAllocationRule().getAssume_Inf_Inv_After_Lead_Time()))
            {
                oInv.bIgnoreDemandEndDate = true;
            }
            oInv.bIgnoreUnpromised = true;
            oInv.sReservationId = reservationId;                
            // Never asks for more than this reservation holds.
            oInv.dRequiredQty = Math.min(dQtyRemainingToReserve, dQtyAvailThisRsv);
            oInv.setOrderAttributesFromOrderObjects(oOrder,oLine);    
            
            YFSInventoryManager.setDefaultsForOrderInvStruct(oEnv, oInv, oOrder, oLine, oItem);
            oInv.sUOM = olr.getUom();
            oInv.sProductClass = olr.getProduct_Class();
            oInv.sTagNumber = olr.getTag_Number();
            // Demand type is fixed to RESERVED after the defaults are applied, so the defaults
            // cannot change it.
            oInv.sDemandType = "RESERVED";
        return oInv;                
    }

    private static double getPrereservedQuantity(List colStructs)
	{
		double d = 0;
		INVReservationStruct oStruct;
		for(Iterator i = colStructs.iterator();i.hasNext();)
		{
			oStruct = (INVReservationStruct)i.next();
			d = oStruct.dQuantity;
			
		}
		return d;
	}

    /**
     * Returns the first record's ship date, or null when the list is empty.
     */
    private static YDate getReservationDate(List colStructs)
	{
		YDate d = null;
		INVReservationStruct oStruct;
		for(Iterator i = colStructs.iterator();i.hasNext();)
		{
			oStruct = (INVReservationStruct)i.next();

			// The first record alone decides the date.
			return oStruct.shipDate.getYDate();
			
		}
		return d;
	}

}
