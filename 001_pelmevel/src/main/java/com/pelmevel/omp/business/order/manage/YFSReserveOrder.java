package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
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
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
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
 * This class manages reservation for an order
 */
public class YFSReserveOrder extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
        YFSRulesDefn, YFSStatusDefns, OMPConstants {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSReserveOrder.class);

    private static YFCLogCategory _cat = YFCLogCategory.instance(YFSReserveOrder.class);

    private static YFSReserveOrder _instance = new YFSReserveOrder();
    private static String externallAvailabilityRule = "N";

    private YFSReserveOrder() {
    }

    public static YFSReserveOrder getInstance() {
        return _instance;
    }

    public void handleReservations(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        // The static field is rewritten on every call and shared by all callers of the singleton.
        externallAvailabilityRule = YFSSystem.getProperty(oOrderHeader.getEnterprise_Code() + "." + "IsAvailabilityExternal");
        startReservation(oEnv, oOrderHeader);
        // Rollback runs after reservation because it acts on the CannotReserve marks that
        // reservation sets.
        List colLinesNotCreated = handleRollbackOfChanges(oEnv, oOrderHeader);
        // The list is stored only when lines were removed; otherwise the header keeps what it
        // already had.
        if (colLinesNotCreated != null && colLinesNotCreated.size() > 0) {
            //save the list of the lines not created to the Order_Header object
            oOrderHeader.setLinesNotCreatedList(colLinesNotCreated);
        }
    }

    /**
     * This method invoke reserve inventory wherever required
     */
    public void startReservation(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        boolean bReserve = false;
        List colLines = oOrderHeader.getOrderLineList();

        if (colLines != null && colLines.size() > 0) {
            Iterator j = colLines.iterator();

            while (j.hasNext()) {
                YFS_Order_Line oLine = (YFS_Order_Line) j.next();

                // The ship node is copied from a delivery line to its product lines before any
                // validation, so the product lines are validated and reserved at the synchronised
                // node.
                if (equals(oLine.getItem_Group_Code(), "DS") && !isVoid(oLine.getShipnode_Key())) {
                    //if ship node is there at delivery line then synch it with 
                    //product line
                    synchShipNodes(oEnv, oOrderHeader, oLine);
                }
                // The rule value is filled in only when the line gives none, so an explicit Y or N
                // on the line is kept.
                if (isVoid(oLine.getReservation_Mandatory()) && equals(oLine.getItem_Group_Code(), "PROD")) {
                    setReservationMandatory(oEnv, oLine, oOrderHeader);
                }
                
                //If reservation mandatory then backorder cannot be intentional
                if (oLine.isNewRecord() && equals(oLine.getReservation_Mandatory(),"Y")) {
                	oLine.setIntentional_Backorder("N");
                }

                // The first pass is given true and the second pass false; order line reservations
                // are reserved between the two passes so they can be drawn on by the line
                // reservations that follow.
                oLine.pullOrderLineReservationsFromBundle(true);
            }  
            //reserve new order line reservations
            //this is done before line reservations for stolen reservations to occur
            reserveOrderLineReservations(oEnv, oOrderHeader);
            
            //validating if reservation can be performed for lines.
            Iterator j1 = colLines.iterator();

            while (j1.hasNext()) {
                YFS_Order_Line oLine = (YFS_Order_Line) j1.next();

                //do not reserve inventory for SERV and DLVY lines or bundle parents
                if (!equals(oLine.getItem_Group_Code(), "PROD") ||
                		oLine.isBundleParent()) {
                    continue;
                }
                oLine.pullOrderLineReservationsFromBundle(false);
                performInitialLineValidation(oEnv,oLine,oOrderHeader);
                YFSOrderLineValidator.getInstance().validateAndDefaultLineKits(oEnv, oOrderHeader, oLine);
                
                // Reservation runs only when some PROD line is allowed to reserve and either
                // gained quantity or, being already reserved, had its ship node, segment or
                // inventory attributes changed.
                if (isReservationAllowed(oEnv, oOrderHeader, oLine) && (oLine.isQuantityAdded("") || (hasReservationAttributesChanged(oEnv, oLine) && isLineReserved(oEnv, oLine)))) {
                    bReserve = true;
                }

            }
            
            // When no line qualifies, nothing is reserved and no lost-reservation errors are
            // raised.
            if (!bReserve) {
                return;
            }
        }

        //do the actual reservations
        reserveLines(oEnv, oOrderHeader, colLines);

        //fail the lines whose reservation was lost
        throwErrorForLostReservation(oEnv, colLines, oOrderHeader);
    }
    private static void performInitialLineValidation(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Header oOrder) {
        //Check that procement node is filled only if ship node is filled
        if(isVoid(oLine.getShipnode_Key())&&!isVoid(oLine.getProcure_From_Node())) {
            YFCException ex = new YFCException("OMP10086");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo",String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ShipNode",oLine.getShipnode_Key());
            ex.setAttribute("ProcureFromNode",oLine.getProcure_From_Node());
            throw ex;
        }else if(!isVoid(oLine.getProcure_From_Node()) && oLine.getShipnode() == null) {
            YFCException ex = new YFCException("YFS10048");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo",String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ShipNode",oLine.getShipnode_Key());
            throw ex;
        }
        //Check the Procure Node is marked as "Ship to procure"
        else if( !isVoid(oLine.getProcure_From_Node()) && !(equals(oLine.getShipnode().getProcure_To_Ship_Allowed(),"Y")) ){
        	YFCException ex = new YFCException("OMP11042_55SP1");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo",String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ShipNode",oLine.getShipnode_Key());
            ex.setAttribute("ReservationMandatory", oLine.getReservation_Mandatory());
            throw ex;
        }
        //Reservation cannot be mandatory if Ship Node is not specified
        else if (equals(oLine.getReservation_Mandatory(),"Y") && isVoid(oLine.getShipnode_Key())){
        	YFCException ex = new YFCException("OMP11041_55SP1");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo",String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ShipNode",oLine.getShipnode_Key());
            ex.setAttribute("ReservationMandatory", oLine.getReservation_Mandatory());
            throw ex;
        }
        
        //If ShipNode was cleared while having old reservation and quantity is scheduled, the old schedule cannot be reserved
        //Removing them from the collection. This is done so that the statuses for the old schedules are unaltered.
        //Adding a custom attribute to those schedules so that we can provide suitable error message to the tracking system
        if(!isVoid(oLine.getOldValue("ShipNode"))&&
        		(isVoid(oLine.getShipnode_Key())&&!oLine.isNewRecord())&&
        		YFCDoubleUtils.greaterThan(getExistingReservedQty(oEnv,oOrder,oLine),0.00)) {
            // This repeats two of the conditions above, so in practice it is always true inside
            // this block.
            if(!isVoid(oLine.getOldValue("ShipNode"))&& isVoid(oLine.getShipnode_Key())){
                List colStatus = oLine.getStatusCollection();
                if (colStatus != null && colStatus.size() > 0) {
                    Iterator i = colStatus.iterator();
                    while (i.hasNext()) {
                        YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
                        if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0)) {
                            oStatus.getSchedule().setAttribute("OldScheduleCannotBeReserved", "Y");
                            //Setting this attribute here so that can be used to error out the line if suppression of inventory check is not allowed
                            oStatus.getSchedule().setAttribute("OldUnreservedQuantity",String.valueOf(oStatus.getStatus_Quantity()));
                            oLine.setAttribute("OldScheduleCannotBeReserved", "Y");
                        }else {
                            // The removal goes through the iterator so the status collection is
                            // not changed in a way that breaks the loop.
                            i.remove();
                        }
                    }
                }
            }
        }
    }
    /**
     * This method checks if any of the lines/schedule statuses are cancelled 
     * due to lost reservation, then throw appropriate message to the tracking system
     */
    private static void throwErrorForLostReservation(YFSContext oEnv, List colLines, YFS_Order_Header oOrder) {
        Iterator i = colLines.iterator();
        while (i.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            //new lines and lines that suppress the inventory check for old reservations are not failed
            if(oLine.isNewRecord()||oLine.suppressInventoryCheckForOldReservation(oEnv)) {
                continue;
            }
            
            //OldScheduleCannotBeReserved is applicable in edit flow when Shipnode is cleared for a Reservation Manadatory line
            //throws error OMP11038 if the order line has reservation mandatory = Y
            if( !isVoid(oLine.getAttribute("OldScheduleCannotBeReserved"))&& equals(oLine.getReservation_Mandatory(),"Y") )
            {
                YFCException ex = new YFCException("OMP11038_55SP1");
                ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                throw ex;
            }else if( !isVoid(oLine.getAttribute("CannotReserve")) && equals(oLine.getReservation_Mandatory(),"Y") && !oLine.isNewRecord()){
                //"CannotReserve" attribute is applicable in edit flow when old reservation is broken and new reservation cannot be done has a Reservation Manadatory line
            	//throws error OMP11040 for this case 
            	YFCException ex = new YFCException("OMP11040_55SP1");
                ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                throw ex;
            }
        }
    }
    /**
     * This method peforms the actual reservation
     */
    private static void reserveLines(YFSContext oEnv, YFS_Order_Header oOrderHeader, List colLines) {
        double dNewReservedQty = 0.0;
        Iterator i = colLines.iterator();
        while (i.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            // Reservation by id is done only for non-bundle PROD lines that carry a reservation
            // id; all other lines go straight to the availability check.
            if (oLine.isBundleParent() || 
            		(!equals(oLine.getItem_Group_Code(),"PROD") || isVoid(oLine.getReservation_Id()))) {
                continue;
            }
            setReservedQuantityUsingReservationId(oEnv,oOrderHeader,oLine);
        }
        YFSPromiseHeaderFI promiseHeader = new YFSPromiseHeaderFI();
        // This must follow the reservation by id, because the promise lines are built from
        // whatever quantity is still unreserved.
        boolean bFindInventoryCallNeeded = isFindInventoryCallNeeded(oEnv,colLines,oOrderHeader,promiseHeader);
        YFCDocument outDoc = null;
        if(bFindInventoryCallNeeded) {
            // Kit constraints must be set before the promise engine runs so that kit components
            // are sourced together.
            YFSPromiseUtil.setKitLineConstraints(oEnv, promiseHeader);
            YFSPromiseEngine.getPromiseNodes(oEnv,promiseHeader);
            // With no best solution, no availability is added and the lines keep only what the
            // reservation id gave them.
            if(promiseHeader.getBestSolution()!=null) {
                populateQuantityAvailableThroughPromiseLines(oEnv,promiseHeader,colLines);
            }
        }

        Iterator k = colLines.iterator();
        while (k.hasNext()) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) k.next();
            // Reservation updates are undone only for lines marked CannotReserve = Y, which
            // populateQuantityAvailableThroughPromiseLines sets for mandatory lines left short.
            if (!isVoid(oOrderLine.getAttribute("CannotReserve")) &&
                    equals((String)oOrderLine.getAttribute("CannotReserve"),"Y")){
                rollbackReservationUpdates(oEnv,oOrderHeader,oOrderLine);
            }
        }
    }
    /**
     * This is to determine if the findinventory call is needed. We need to do a findinventory 
     * call only when lines have no reservation, have got some unavailable qty or need to 
     * check availability
     * @param oEnv
     * @param colLines
     * @param oOrderHeader
     * @param promiseHeader on  return will have the object YFSPromiseHeaderFI object with PromiseLines
     * @return true if findinventory call is needed, false otherwise
     */
    private static boolean isFindInventoryCallNeeded(YFSContext oEnv, List colLines, YFS_Order_Header oOrderHeader,YFSPromiseHeaderFI promiseHeader) {
        boolean bFindInventoryCallNeeded = false;
        setPromiseHeaderObject(oEnv,promiseHeader,oOrderHeader);
        // Line ids are counted as doubles and turned into strings such as "1.0"; populateQuantity
        // finds lines by matching these same strings, so both sides must use the same format.
        double dPromiseLineId = 0.00D;
        double dNewLineQty = 0.00;
        double dNewReservedLineQty = 0.00;
        double dOldReservedLineQty = 0.00;

        Iterator i = colLines.iterator();
        while (i.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            //If BO is intentional and does not enforce reservations, we need not check for
            //available quantity
            if(!equals(oLine.getReservation_Mandatory(),"Y")&&equals(oLine.getIntentional_Backorder(),"Y")) {
                continue;
            }

            dNewLineQty = oLine.getChangedQty("");
            dNewReservedLineQty = oLine.getReservedQty();
            dOldReservedLineQty = getExistingReservedQty(oEnv,oOrderHeader,oLine);

            // The open quantity is the changed quantity less what was just reserved by id. For
            // example, 10 - 4 = 6.
            double dTotalLineQtyToReserve = dNewLineQty - dNewReservedLineQty;

            //If the reservation attributes have changed, we will need to check if inventory is
            //available at the changed shipnode with attributes like tag, etc along with 
            //unavailable qty
            if(hasReservationAttributesChanged(oEnv,oLine)&&!oLine.suppressInventoryCheckForOldReservation(oEnv)) {
                dTotalLineQtyToReserve+=dOldReservedLineQty;
            }

            // The last clause repeats the first; only a positive quantity on a line that is
            // allowed to reserve goes on.
            if(YFCDoubleUtils.lessThanEqualTo(dTotalLineQtyToReserve,0.00)||!isReservationAllowed(oEnv,oOrderHeader,oLine)||
                    !YFCDoubleUtils.greaterThan(dTotalLineQtyToReserve,0.00)) {
                continue;
            }else {
                //check for Unavailable status in schedules
                if (oLine.getModifiedScheduleList() != null && oLine.getModifiedScheduleList().size() > 0) {
                    Iterator j = oLine.getModifiedScheduleList().iterator();
                    while (j.hasNext()) {
                        YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) j.next();
                        //dUnavailableForSchedule = total qty in schedule - total qty reserved for that schedule
                        double dUnavailableForSchedule = oSchedule.getChange_In_Quantity() - oSchedule.getReservedQty();
                        if(YFCDoubleUtils.greaterThan(dUnavailableForSchedule,0.00D)) {
                            dPromiseLineId++;
                            oSchedule.setAttribute("PromiseLineId", String.valueOf(dPromiseLineId));
                            // generatePromiseLines returns the id it was given unchanged, so the
                            // id is incremented only by the caller.
                            dPromiseLineId = generatePromiseLines(oEnv,oLine,oSchedule,promiseHeader,dUnavailableForSchedule,dPromiseLineId);
                            dTotalLineQtyToReserve-=dUnavailableForSchedule;
                            bFindInventoryCallNeeded = true;
                        }
                    }
                }
                
                //check for quantity in Reserved Status
                if (YFCDoubleUtils.greaterThan(dTotalLineQtyToReserve, 0.00) && hasReservationAttributesChanged(oEnv,oLine)) {
                    if(oLine.getScheduleList() != null && oLine.getScheduleList().size() > 0) {
                        List colSchedules = oLine.getScheduleList();
                        double dQty = 0.00;
                        Iterator k = colSchedules.iterator();
                        while(k.hasNext()) {
                            YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) k.next();
                            //get Qty in Reserved Status
                            dQty = oSchedule.getQuantityInReservedStatus();
                            // Quantity in reserved status is checked again at the new attributes
                            // unless the check is suppressed for old reservations.
                            if(YFCDoubleUtils.greaterThan(dQty,0.00D) && !oLine.suppressInventoryCheckForOldReservation(oEnv)) {
                                dPromiseLineId++;
                                oSchedule.setAttribute("PromiseLineId", String.valueOf(dPromiseLineId));
                                dPromiseLineId = generatePromiseLines(oEnv,oLine,oSchedule,promiseHeader,dQty,dPromiseLineId);
                                dTotalLineQtyToReserve-=dQty;
                                bFindInventoryCallNeeded = true;
                            }
                        }
                    }
                }
                
                // Any quantity not tied to a schedule is sent as one promise line on the line
                // itself.
                if(YFCDoubleUtils.greaterThan(dTotalLineQtyToReserve,0.00D)) {
                    dPromiseLineId++;
                    oLine.setAttribute("PromiseLineId",String.valueOf(dPromiseLineId));
                    dPromiseLineId = generatePromiseLines(oEnv,oLine,null,promiseHeader,dTotalLineQtyToReserve,dPromiseLineId);
                    bFindInventoryCallNeeded = true;
                }
            }
        }
        return bFindInventoryCallNeeded;
    }

    /**
     * This method performs the following for the lines marked with custom attribute "CannotReserve":
     * 1. Removes the new delivery and service lines associated only with such lines
     * 2. Removes the new lines from colLines list of oOrderHeader
     * 3. Removes the Product Service Association objects from the collections in new records.
     * 4. Returns the list of lines not created
     * @param oEnv
     * @param oOrderHeader
     */
    private static List handleRollbackOfChanges(YFSContext oEnv,YFS_Order_Header oOrderHeader) {
        List colLines = new ArrayList();
        List colRemovedLines = new ArrayList();
        //get all lines
        colLines = oOrderHeader.getOrderLineList();
        // The work is done on a copy because the list is being iterated and is only swapped onto
        // the header at the end.
        List colTempLines  =new ArrayList(colLines);

        Iterator i = colLines.iterator();
        while (i.hasNext()) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
            if (equals((String)oOrderLine.getAttribute("CannotReserve"),"Y")){
                List colDeliveryAssoc = oOrderLine.getDeliveryLineAssociationList();
                List colServiceAssoc = oOrderLine.getServiceLineAssociationList();
                if(colDeliveryAssoc!=null && colDeliveryAssoc.size()>0) {
                    Iterator j = colDeliveryAssoc.iterator();
                    while(j.hasNext()) {
                        YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) j.next();
                        YFS_Order_Line oDeliveryLine = oAssoc.getServiceLine();
                        //if line is newRecord and there is only one Product line associated with delivery line, then remove it from the list
                        if(oDeliveryLine.isNewRecord() && oDeliveryLine.getProductLineAssociationList().size()<2) {
                            colTempLines.remove(oDeliveryLine);
                            colRemovedLines.add(oDeliveryLine);
                        }
                        //remove the association from the collections for new lines
                        if(oOrderLine.isNewRecord()) {
                            oOrderHeader.getProductServiceAssocList().remove(oAssoc);
                            oDeliveryLine.getProductLineAssociationList().remove(oAssoc);
                        }
                    }
                }

                if(colServiceAssoc!=null && colServiceAssoc.size()>0) {
                    Iterator k = colServiceAssoc.iterator();
                    while(k.hasNext()) {
                        YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) k.next();
                        YFS_Order_Line oServiceLine = oAssoc.getServiceLine();
                        //if line is newRecord and there is only one Product line associated with service line, then remove it from the list
                        if(oServiceLine.isNewRecord() && oServiceLine.getProductLineAssociationList() != null && oServiceLine.getProductLineAssociationList().size()<2) {
                            colTempLines.remove(oServiceLine);
                            colRemovedLines.add(oServiceLine);
                        }
                        //remove the association from the collections for new lines
                        if(oOrderLine.isNewRecord()) {
                            oOrderHeader.getProductServiceAssocList().remove(oAssoc);
                            oServiceLine.getProductLineAssociationList().remove(oAssoc);
                        }
                    }
                }
                
                // An existing line marked CannotReserve stays on the order; only new lines are
                // reported as not created.
                if (oOrderLine.isNewRecord()) {
                    colTempLines.remove(oOrderLine);
                    colRemovedLines.add(oOrderLine);
                }
            }
        }
        //all the new lines have been removed, so update oOrderHeader to have the new List
        oOrderHeader.setOrderLineList(colTempLines);
        return colRemovedLines;
    }
    /**
     * This method uses the available nodes populated in the promise Lines of the promiseHeader to
     * get the quantity available at each node/schedule and sets the total quantity available in the 
     * YFS_Order_Line object
     * @param oEnv
     * @param promiseHeader
     * @param colLines
     */
    private static void populateQuantityAvailableThroughPromiseLines(YFSContext oEnv,YFSPromiseHeaderFI promiseHeader,List colLines) {
        Collection colPromiseLine = promiseHeader.getBestSolution().getSolutionLineMap().keySet();
        Iterator i = colLines.iterator();
        while(i.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            if(!isReservationAllowed(oEnv,oLine.getOrder(),oLine)) {
                continue;
            }else {
                double dTotalLineQtyRemainingToReserve =  populateQuantity(oEnv,oLine,colPromiseLine,promiseHeader);
                // Only a reservation-mandatory line that is left short is marked; optional lines
                // keep a partial reservation.
                if(IsReservationMandatory(oEnv,oLine.getOrder(),oLine)&&YFCDoubleUtils.greaterThan(dTotalLineQtyRemainingToReserve,0.00D)) {
                    //Mark the line as one that cannot be reserved
                    oLine.setAttribute("CannotReserve","Y");
                }
            }
        }
    }

    /**
     * Adds the quantity available through the promise solution to the line and its schedules,
     * sets the latest product availability date on the line and returns the quantity left to reserve
     * @param oEnv
     * @param oLine
     * @param colPromiseLine
     * @param promiseHeader
     * @return quantity that could not be reserved
     */
    private static double populateQuantity(YFSContext oEnv,YFS_Order_Line oLine,Collection colPromiseLine,YFSPromiseHeaderFI promiseHeader) {
        double dNewLineQty = oLine.getChangedQty("");
        double dNewReservedLineQty = oLine.getReservedQty();
        double dOldReservedLineQty = getExistingReservedQty(oEnv,oLine.getOrder(),oLine);
        YDate latestPAD = null;
        double dTotalLineQtyToReserve = dNewLineQty - dNewReservedLineQty;
        if(hasReservationAttributesChanged(oEnv,oLine)&&!oLine.suppressInventoryCheckForOldReservation(oEnv)) {
            dTotalLineQtyToReserve+=dOldReservedLineQty;
        }
        if(colPromiseLine!=null && colPromiseLine.size()>0) {
            //quantity for the modified schedules
            if (oLine.getModifiedScheduleList() != null && oLine.getModifiedScheduleList().size() > 0) {
                Iterator j = oLine.getModifiedScheduleList().iterator();
                while (j.hasNext()) {
                    YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) j.next();
                    // Only schedules that still need quantity receive availability, read from the
                    // promise line whose id was stored on the schedule.
                    if(YFCDoubleUtils.greaterThan(oSchedule.getChange_In_Quantity(),oSchedule.getReservedQty())) {
                        double dQtyAvailable = getQtyAvailable(oEnv,colPromiseLine,promiseHeader,(String)oSchedule.getAttribute("PromiseLineId"));
                        if(YFCDoubleUtils.greaterThan(dQtyAvailable,0.00D)) {
                            oSchedule.addReservedQty(dQtyAvailable);
                            oLine.addReservedQty(dQtyAvailable);
                            dTotalLineQtyToReserve-=dQtyAvailable;
                            YDate oPAD = getProdAvailDate(oEnv,colPromiseLine,promiseHeader,(String)oSchedule.getAttribute("PromiseLineId"));
                            // The latest product availability date across all parts becomes the
                            // line's PAD.
                            if(isVoid(latestPAD) || (!isVoid(oPAD) && oPAD.after(latestPAD))) {
                                latestPAD = oPAD;
                            }
                        }
                    }
                }
            }

            //quantity for the old schedules when the reservation attributes have changed
            if(YFCDoubleUtils.greaterThan(dTotalLineQtyToReserve,0.00D) && hasReservationAttributesChanged(oEnv,oLine)
                    && !oLine.isNewRecord() && !oLine.suppressInventoryCheckForOldReservation(oEnv)) {
                List colOldSchedules = oLine.getScheduleList();
                if(colOldSchedules != null && colOldSchedules.size() > 0) {
                    Iterator j = colOldSchedules.iterator();
                    while (j.hasNext()) {
                        YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) j.next();
                        double dQtyAvailableForOldSchedule = getQtyAvailable(oEnv,colPromiseLine,promiseHeader,(String)oSchedule.getAttribute("PromiseLineId"));
                        YDate oPAD = getProdAvailDate(oEnv,colPromiseLine,promiseHeader,(String)oSchedule.getAttribute("PromiseLineId"));
                        if(isVoid(latestPAD) || (!isVoid(oPAD) && oPAD.after(latestPAD))) {
                            latestPAD = oPAD;
                        }
                        // The shortfall is recorded on the schedule. For example, 5 in reserved
                        // status against 3 available gives an OldUnreservedQuantity of 2.
                        if(YFCDoubleUtils.greaterThan(oSchedule.getQuantityInReservedStatus(),dQtyAvailableForOldSchedule)) {
                            oLine.setAttribute("OldScheduleCannotBeReserved", "Y");
                            oSchedule.setAttribute("OldScheduleCannotBeReserved", "Y");
                            double dUnreservedQty = oSchedule.getQuantityInReservedStatus() - dQtyAvailableForOldSchedule;
                            oSchedule.setAttribute("OldUnreservedQuantity",String.valueOf(dUnreservedQty));
                        }
                        if(YFCDoubleUtils.greaterThan(dQtyAvailableForOldSchedule,0.00D)) {
                            dTotalLineQtyToReserve-=dQtyAvailableForOldSchedule;
                        }
                    }
                }
            }

            //quantity remaining for the line
            if(YFCDoubleUtils.greaterThan(dTotalLineQtyToReserve,0.00D)) {
                double dQtyAvailableForLine = getQtyAvailable(oEnv,colPromiseLine,promiseHeader,(String)oLine.getAttribute("PromiseLineId"));
                // Unlike the schedules, this may leave a negative remainder, which callers treat
                // as fully reserved.
                dTotalLineQtyToReserve-=dQtyAvailableForLine;
                oLine.addReservedQty(dQtyAvailableForLine);
                YDate oPAD = getProdAvailDate(oEnv,colPromiseLine,promiseHeader,(String)oLine.getAttribute("PromiseLineId"));
                if(isVoid(latestPAD) || (!isVoid(oPAD) && oPAD.after(latestPAD))) {
                    latestPAD = oPAD;
                }
            }
        }
        if(!isVoid(latestPAD)) {
            oLine.setAttribute("PAD", latestPAD);
        }
        return dTotalLineQtyToReserve;
    }

    /**
     * Returns the quantity assigned to nodes for the promise line with the given id
     * @param oEnv
     * @param colPromiseLine
     * @param promiseHeader
     * @param sPromiseLineId
     * @return quantity available
     */
    private static double getQtyAvailable(YFSContext oEnv, Collection colPromiseLine, YFSPromiseHeaderFI promiseHeader, String sPromiseLineId) {
        Map solutionLineMap = promiseHeader.getBestSolution().getSolutionLineMap();
        double dQtyAvailable = 0.00;
        YFSPromiseLineImpl promiseLine = getPromiseLineWithLineId(oEnv,colPromiseLine,sPromiseLineId);
        if(promiseLine != null) {
            Collection assignments = (Collection) solutionLineMap.get(promiseLine);
            if(assignments!=null&&assignments.size()>0) {
                Iterator j = assignments.iterator();
                while(j.hasNext()) {
                    YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j.next();
                    // Assignments without a node key are not counted as available quantity.
                    if(!isVoid(oHolder.getNodeKey())) {
                        dQtyAvailable += oHolder.getQtyAssigned();
                    }
                }
            }
        }
        return dQtyAvailable;
    }

    /**
     * Returns the latest product availability date among the node assignments of the promise line with the given id
     * @param oEnv
     * @param colPromiseLine
     * @param promiseHeader
     * @param sPromiseLineId
     * @return product availability date
     */
    private static YDate getProdAvailDate(YFSContext oEnv, Collection colPromiseLine, YFSPromiseHeaderFI promiseHeader, String sPromiseLineId) {
        Map solutionLineMap = promiseHeader.getBestSolution().getSolutionLineMap();
        YDate oPAD =  null;
        YFSPromiseLineImpl promiseLine = getPromiseLineWithLineId(oEnv,colPromiseLine,sPromiseLineId);
        if(promiseLine != null) {
            Collection assignments = (Collection) solutionLineMap.get(promiseLine);
            if(assignments!=null&&assignments.size()>0) {
                Iterator j = assignments.iterator();
                while(j.hasNext()) {
                    YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j.next();
                    if(!isVoid(oHolder.getNodeKey())) {
                        // The latest date among the node assignments is kept, so the line is dated
                        // by its slowest source.
                        if(isVoid(oPAD) || oPAD.before(oHolder.getProductAvailibilityDate())) {
                            oPAD = oHolder.getProductAvailibilityDate();
                        }
                    }
                }
            }
        }
        return oPAD;
    }

    /**
     * Finds the promise line with the given line id
     * @param oEnv
     * @param colPromiseLine
     * @param sPromiseLineId
     * @return the promise line, or null if none matches
     */
    private static YFSPromiseLineImpl getPromiseLineWithLineId(YFSContext oEnv, Collection colPromiseLine, String sPromiseLineId) {
        Iterator i = colPromiseLine.iterator();
        while(i.hasNext()) {
            YFSPromiseLineImpl promiseLine = (YFSPromiseLineImpl) i.next();
            // Id matching is by string equality with the ids set by generatePromiseLines, such as
            // "1.0"; returns null when no line matches.
            if(equals(promiseLine.getLineId(),sPromiseLineId)) {
                return promiseLine;
            }
        }
        return null;
    }

    /**
     * Populates the promise header used for the inventory check
     * @param oEnv
     * @param promiseHeader
     * @param oOrderHeader
     */
    private static void setPromiseHeaderObject(YFSContext oEnv, YFSPromiseHeaderFI promiseHeader, YFS_Order_Header oOrderHeader) {
        if(!isVoid(oOrderHeader.getAllocation_Rule_Id())) {
            promiseHeader.setRuleId(oOrderHeader.getAllocation_Rule_Id());
        }
        if(!isVoid(oOrderHeader.getSourcing_Classification())) {
            promiseHeader.setSourcingClassification(oOrderHeader.getSourcing_Classification());
        }
        // Inventory is checked, and procurement and substitution are turned off, so only real
        // supply at the requested nodes counts.
        promiseHeader.setCheckInventory(true);
        // The demand type marks these as reservations against orders.
        promiseHeader.setDemandType("RSRV_ORDER");
        promiseHeader.setOrganizationCode(oOrderHeader.getSeller_Organization_Code());
        promiseHeader.setIgnoreUnpromised(true);
        promiseHeader.setReadOnlyMode(false);
        promiseHeader.setCallingApi("findInventory");
        promiseHeader.setContext(oEnv);
        promiseHeader.setProcurementAllowed(false);
        promiseHeader.setOrderReference(oOrderHeader.getOrder_Header_Key());
        promiseHeader.setSubstitutionAllowed(false);
    }

    /**
     * Reserves the quantity of the line using its reservation id and sets the product availability date
     * @param oEnv
     * @param oOrder
     * @param oLine
     */
    private static void setReservedQuantityUsingReservationId(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        double dReservedQty = 0.0;
        cat.debug("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        cat.debug("Shipnode:" + oLine.getShipnode_Key() + ":Procure_From_Node:" + oLine.getProcure_From_Node());
        if(!isReservationAllowed(oEnv,oOrder,oLine)) {
            return;
        }
        // The reserved quantity is already added to the line inside getReservedQuantityForLine;
        // the value returned here is not used further.
        dReservedQty = getReservedQuantityForLine(oEnv,oOrder,oLine);
        setProductAvailabilityDateForLine(oEnv,oOrder,oLine);
    }

    /**
     * Sets the latest product availability date of the line's reservations on the line
     * @param env
     * @param order
     * @param oLine
     */
    private static void setProductAvailabilityDateForLine(YFSContext env, YFS_Order_Header order, YFS_Order_Line oLine) {
        YDate oPAD = null;
        Collection colReservations = oLine.getReservationStructCollection();
        if(colReservations != null && colReservations.size() > 0) {
            Iterator i = colReservations.iterator();
            while(i.hasNext()) {
                INVReservationStruct oStruct = (INVReservationStruct) i.next();
                // Only structs with positive quantity for this line's reservation id and ship node
                // count; their ship date is used when they have no product availability date.
                if(YFCDoubleUtils.greaterThan(oStruct.dQuantity, 0.0)
                        && equals(oLine.getReservation_Id(), oStruct.sReservationId)
                        && equals(oLine.getShipnode_Key(), oStruct.sShipNodekey)) {
                    if(!isVoid(oStruct.tProdAvailDate)) {
                        if(isVoid(oPAD) || oPAD.before(oStruct.tProdAvailDate)) {
                            oPAD = oStruct.tProdAvailDate;
                        }
                    }else if(isVoid(oPAD) || oPAD.before(oStruct.shipDate)) {
                        oPAD = oStruct.shipDate;
                    }
                }
            }
        }
        // The line's PAD is only ever moved later, never earlier.
        if(!isVoid(oPAD) && (isVoid(oLine.getAttribute("PAD"))
                || ((YDate) oLine.getAttribute("PAD")).before(oPAD))) {
            oLine.setAttribute("PAD", oPAD);
        }
    }

    /**
     * Reserves the added quantity of the line against its schedules and the remaining quantity
     * @param oEnv
     * @param oOrder
     * @param oLine
     * @return quantity reserved
     */
    private static double getReservedQuantityForLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        double dQtyAdded = 0.0;
        double dQtyToReserve = 0.0;
        double dReservedQty = 0.0;
        double dNewReservedQty = 0.0;
        double dPreReservedQty = oLine.getReservedQty();
        Double temp = null;
        if (oLine.hasAttributeChanged("", "OrderedQty")) {
            temp = (Double) oLine.getOldValue("", "OrderedQty");
        }
        if (oLine.isNewRecord()) {
            dQtyAdded = oLine.getOrdered_Qty();
        }
        else if (temp != null && YFCDoubleUtils.greaterThan(oLine.getOrdered_Qty(), temp)) {
            dQtyAdded = oLine.getOrdered_Qty() - temp;
        }
        // No added quantity means nothing to reserve; a decrease or an unchanged quantity returns
        // 0 here.
        if (YFCCommon.equals(dQtyAdded, 0.0)) {
            return 0.0;
        }
        // Quantity already reserved on the line is taken off first, so it is not reserved a second
        // time.
        dQtyToReserve = dQtyAdded - dPreReservedQty;
        double dTotalScheduleChangeInQty = 0.0;
        List colModifiedScheduleList = oLine.getModifiedScheduleList();
        if (colModifiedScheduleList != null && colModifiedScheduleList.size() > 0) {
            Iterator i = colModifiedScheduleList.iterator();
            // The loop stops as soon as nothing is left to reserve, so later schedules get no
            // reservation once the added quantity is covered.
            while (i.hasNext() && YFCDoubleUtils.greaterThan(dQtyToReserve, 0.0)) {
                YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i.next();
                double dScheduleQty = oSchedule.getChange_In_Quantity();
                if (YFCDoubleUtils.greaterThan(dScheduleQty, 0.0)) {
                    dTotalScheduleChangeInQty += dScheduleQty;
                    dNewReservedQty = getReservedQuantity(oEnv, oOrder, oLine, oSchedule, dScheduleQty);
                    oSchedule.addReservedQty(dNewReservedQty);
                    dQtyToReserve -= dNewReservedQty;
                    dReservedQty += dNewReservedQty;
                }
            }
        }
        // The total of the positive schedule changes is held in dTotalScheduleChangeInQty and is
        // taken off the added quantity, so only quantity not on a schedule is reserved for the
        // line itself. For example, added 10 with schedules of 4 and 6 leaves 10-4-6 = 0.
        dQtyToReserve = dQtyAdded - dPreReservedQty - dTotalScheduleChangeInQty;
        if (YFCDoubleUtils.greaterThan(dQtyToReserve, 0.0)) {
            dNewReservedQty = getReservedQuantity(oEnv, oOrder, oLine, null, dQtyToReserve);
            dReservedQty += dNewReservedQty;
        }
        oLine.addReservedQty(dReservedQty);
        return dReservedQty;
    }

    /**
     * Reserves the given quantity for the line or schedule through the inventory manager
     * @param oEnv
     * @param oOrder
     * @param oLine
     * @param oSchedule
     * @param dQty
     * @return quantity reserved
     */
    private static double getReservedQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine,
            YFS_Order_Line_Schedule oSchedule, double dQty) {
        double dReservedQty = 0.0;
        YFS_INVENTORY_MAIN_STRUCT oInv = YFSInventoryManager.fillMainStructForOrderCreate(oEnv, oOrder, oLine, oSchedule, dQty);
        // A null main struct is reported as error YFS10001.
        if (oInv == null) {
            throw new YFCException("YFS10001");
        }
        // An intentional backorder may reserve without regard to the reservation date.
        if (equals(oLine.getIntentional_Backorder(), "Y")) {
            oInv.bIgnoreReservationDate = true;
        }
        // With procurement the inventory is reserved at the procure-from node instead of the ship
        // node.
        if (!isVoid(oLine.getProcure_From_Node())) {
            oInv.sShipNode = oLine.getProcure_From_Node();
        }
        oInv.sOrderLineReference = oLine.getOrder_Line_Key();
        YFSInventoryManager oInventoryManager = new YFSInventoryManager();
        // Reservations are made with status "1200", one of the codes that isLineReserved and
        // getExistingReservedQty treat as reserved.
        dReservedQty = oInventoryManager.getReservationForOrderCreate(oEnv, oOrder, oLine, oSchedule, "1200", oInv);
        return dReservedQty;
    }

    /**
     * Copies the ship node of the delivery line to its associated product lines
     * that still have the delivery line's old ship node
     * @param oEnv
     * @param oOrderHeader
     * @param oDeliveryLine
     */
    private static void synchShipNodes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oDeliveryLine) {
        List colDeliveryAssocList = oDeliveryLine.getProductLineAssociationList();
        if (colDeliveryAssocList != null && colDeliveryAssocList.size() > 0) {
            Iterator i = colDeliveryAssocList.iterator();
            while (i.hasNext()) {
                YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                YFS_Order_Line oProductLine = oAssoc.getProductLine();
                // Only product lines still on the delivery line's old node are moved, so product
                // lines that already chose another node are kept.
                if (!equals(oDeliveryLine.getShipnode_Key(), oProductLine.getShipnode_Key())
                        && YFCCommon.equals(oDeliveryLine.getOldValue("ShipNode"), oProductLine.getShipnode_Key())) {
                    oProductLine.setShipnode(oDeliveryLine.getShipnode());
                    oProductLine.setShipnode_Key(oDeliveryLine.getShipnode_Key());
                }
            }
        }
    }

    private static boolean IsReservationMandatory(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine){
        // The rule and the line flag combine as follows. Rule Y: required unless the line says N.
        // Rule N: required only if the line says Y. Any other rule value: never required.
        boolean bRequireReservation = false;
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode",oOrder.getEnterpriseKey());
        oDataBuf.append("DocumentType",oOrder.getDocument_Type());
        String sReservationMandatory = YFSRuleManager.getSystemRules(oEnv,oDataBuf,"ORDER","RESERVATION_MANDATORY");
        if (equals(sReservationMandatory,"Y")){
            if (equals(oLine.getReservation_Mandatory(),"N")){
                bRequireReservation = false;
            }else{
                bRequireReservation = true;
            }
        }
        else if (equals(sReservationMandatory,"N")){
            if (equals(oLine.getReservation_Mandatory(),"Y")){
                bRequireReservation = true;
            }
        }
        return bRequireReservation;
    }
           
    
    /**
     * This method returns if reservation can be done on this line or not.
     * @param oEnv
     * @param oOrder
     * @param oLine 
     * @return
     */
    private static boolean isReservationAllowed(YFSContext oEnv,YFS_Order_Header oOrder,YFS_Order_Line oLine) {
        //Reservation is performed only if line is of item group code = PROD and ShipNode or procure from node is filled		
        if(!equals(oLine.getItem_Group_Code(),"PROD")) {
            // The checks run from cheap to costly; the rule lookup comes after all flags on the
            // line.
            return false;
        }else if(isVoid(oLine.getShipnode_Key()) && isVoid(oLine.getProcure_From_Node())){
            return false;
        }else if(!isVoid((String)(oLine.getAttribute("ToStatus")))){
            //If the ToStatus is populated, it means that the line needs to be cancelled. Hence, returning false here
            return false;
        }else if (!oOrder.reservationRequried(oEnv)) {
            return false;
        }
        if(oLine.isBundleParent()){
            return false;
        }
        if (equals(oLine.getReservation_Mandatory(),"Y")){
            return true;
        }
        // A line that carries a reservation id is always reserved, whatever the order's flag says.
        if (!isVoid(oLine.getReservation_Id())) {
            return true;
        }
        String sReserveInventoryFlag = oOrder.getReserveInventoryFlag();
        // An order-level flag overrides the RESERVE_INVENTORY rule; the rule is read only when the
        // flag is empty.
        if (isVoid(sReserveInventoryFlag)) {
            YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("EnterpriseCode", oOrder.getEnterpriseKey());
            oDataBuf.append("DocumentType", oOrder.getDocument_Type());
            String sRuleValue = YSCFactory.getCache(oEnv).getSystemRules(oEnv, oDataBuf, "ORDER", "RESERVE_INVENTORY");
            sReserveInventoryFlag = sRuleValue;
        }
        if (equals(sReserveInventoryFlag, "Y")) {
            return true;
        }
        //a line with quantity in status "1050", "1200","1040","1140" is already reserved
        if (isLineReserved(oEnv,oLine)){
        	return true;
        }
        return false;
    }

    /**
     * Returns true if any of the following attributes have changed from blank in case of Create / old value in case of change
     * 1. Ship node - ShipNode, ProcureFromNode
     * 2. Segment - Segment Type, Segment
     * 3. Inventory attribute request of the line
     * @param oEnv
     * @param oLine
     * @return
     */
    public static boolean hasReservationAttributesChanged(YFSContext oEnv,YFS_Order_Line oLine) {
        // Changes to the ship node, procure-from node, segment or segment type count here;
        // quantity changes do not.
        if(oLine.hasAttributeChanged("","ShipNode")||
                oLine.hasAttributeChanged("","ProcureFromNode")||
                oLine.hasAttributeChanged("","Segment")||
                oLine.hasAttributeChanged("","SegmentType")) {
            return true;
        }

        //Check for inventory attributes changed, if yes then we need to check inventory again
        //These changes are not affected by the suppression of inventory check
        if(oLine.getOrderLineInvAttRequest() != null) {
            if(oLine.getOrderLineInvAttRequest().hasChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method gets the removed lines and imports their line elements into the given element 
     * to send back to client.
     * @param oEnv
     * @param colRemovedLines
     * @param eLinesNotCreated
     * @return
     */
    public YFCElement getLinesNotCreatedElement(YFSContext oEnv, List colRemovedLines, YFCElement eLinesNotCreated) {
        if (colRemovedLines != null&&colRemovedLines.size()>0) {
            Iterator i = colRemovedLines.iterator();
            while (i.hasNext()) {
                YFS_Order_Line oRemovedLine = (YFS_Order_Line) i.next();
                // Removed lines without a line element are left out of the output.
                if(oRemovedLine.getLineElement()!=null) {
                    eLinesNotCreated.importNode(oRemovedLine.getLineElement());
                }
            }
        }
        return eLinesNotCreated;
    }

    /**
     * Get existing reserved quantity
     * @param oEnv
     * @param oOrder
     * @param oLine
     * @return
     */
    private static double getExistingReservedQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        //do not call this method when oLine is new
        if(oLine.isNewRecord()) {
            return 0.00;
        }

        double dReservedQty = 0.0;

        List colStatus = oLine.getStatusCollection();
        if (colStatus != null && colStatus.size() > 0) {
            Iterator i = colStatus.iterator();
            while (i.hasNext()) {
                YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
                // Only quantity whose status starts with one of these four codes is counted; the
                // same codes are used by isLineReserved.
                if ((oStatus.getStatus_Quantity() > 0)&&
                    (oStatus.getStatus().startsWith("1050")||
                     oStatus.getStatus().startsWith("1200")||
                     oStatus.getStatus().startsWith("1040")||
                     oStatus.getStatus().startsWith("1140"))) {
                    dReservedQty += oStatus.getStatus_Quantity();
                }
                //remove statuses with 0 Qty
                if(YFCDoubleUtils.lessThanEqualTo(oStatus.getStatus_Quantity(),0.00)) {
                    i.remove();
                }
            }
        }
        return dReservedQty;
    }

    /**
     * Restores the inventory reservations held in the reservation structs of the line
     * @param oEnv - YFSEnvironment
     * @param oOrder - It is the Order Header being processed
     * @param oLine - It is the pointer to the Order Line being worked upon
     */
    private static void rollbackReservationUpdates(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        List colStructs = oLine.getReservationStructCollection();
        if (colStructs != null) {
            Iterator i = colStructs.iterator();
            while (i.hasNext()) {
                INVReservationStruct oStruct = (INVReservationStruct) i.next();
                // Each struct with positive quantity is written back as a new reservation record,
                // putting back what was consumed for the line.
                if (YFCDoubleUtils.greaterThan(oStruct.dQuantity, 0.0)) {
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
                    oUpdateReservation.insert();
                }
            }
        }
	}

	/**
     * Call availability system to destroy demand
     * @param oEnv
     * @param oOrderHeader
     * @param oLine
     * @param mapItemPublishDemandData
     * @param demandEventTemplate
     */
    public static void adjustDemandForConsumedReservations(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine, Map mapItemPublishDemandData, YFCElement demandEventTemplate) {
    		String sAvailaExternal = YFSSystem.getProperty(oOrderHeader.getEnterprise_Code() + "." + "IsAvailabilityExternal");
    		// Demand is adjusted only when availability is not external; an empty property counts
    		// as N.
    		if(isVoid(sAvailaExternal)){
    			sAvailaExternal = "N";
    		}
    		if(sAvailaExternal.equals("Y")){
    			return;
    		}
    	
        YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();
        YFSInventoryUpdate oUpd = INVFactory.getInstance().getInventoryUpdate();
        //get reservation collection and destroy demand for each reservation id and quantity fully consumed
        List colStructs = oLine.getReservationStructCollection();
        if (colStructs != null) {
            Iterator i = colStructs.iterator();
            while (i.hasNext()) {
                INVReservationStruct oStruct = (INVReservationStruct) i.next();
                if (YFCDoubleUtils.greaterThan(oStruct.dQuantity, 0.0)) {
                    // populate main struct
                    YFS_INVENTORY_MAIN_STRUCT oInv = oAvailMgr.getInvMainStruct(oEnv,
                            oStruct.sItemId, oStruct.sUOM, oStruct.sProductClass,
                            oStruct.sSegment, oStruct.sSegmentType, oStruct.sShipNodekey,
                            oStruct.shipDate, oOrderHeader.getEnterpriseOrganization(oEnv,false).getOrganization_Code(),
                            oOrderHeader.getEnterpriseOrganization(oEnv,false), oStruct.sOwnerKey,
                            YCPFactory.getCache(oEnv).getOrganization(oEnv, oStruct.sOwnerKey));
                    // Demand type priority: a value already on the struct, then the stored type,
                    // then RESERVED.
                    if (isVoid(oInv.sDemandType)) {//set demand type
                        if (!isVoid(oStruct.sDemandType)) {//if was set earlier and stored, use it
                            oInv.sDemandType = oStruct.sDemandType;
                        }
                        else {
                            oInv.sDemandType = "RESERVED";
                        }
                    }
                    oInv.sInventoryItemKey = oStruct.sInventoryItemKey;
                    oInv.sInventoryTagKey = oStruct.sInventoryTagKey;
                    oInv.sItemId = oStruct.sItemId;
                    oInv.sReservationId = oStruct.sReservationId;
                    oInv.sSegment = oStruct.sSegment;
                    oInv.sSegmentType = oLine.getSegment_Type();
                    oInv.sShipNode = oStruct.sShipNodekey;
                    oInv.sTagNumber = oStruct.sTagNumber;
                    oInv.sUOM = oStruct.sUOM;
                    oInv.tRequiredShipDate = oStruct.shipDate;
                    oInv.tMinShipByDate = oStruct.tMinShipByDate;
                    // The negative inventory check is skipped because this only removes demand.
                    oInv.bCheckInventory = false;//do not check for negative inventory
                    oInv.dRequiredQty = oStruct.dQuantity;
                    // destroy demand
                    oInv.oNewDemand = oAvailMgr.constructDemandFromInput(oEnv, oInv, oInv.sDemandType);
                    // A negative quantity removes the reserved demand. For example, a struct of 4
                    // adjusts demand by -4.
                    oUpd.adjustDemand(oEnv, oInv, oInv.oNewDemand, -1.0 * oInv.dRequiredQty);
                    
                    //Add demand publish data to the map
                    YFSInventoryManager.getAndPutDemandPublishDataToMapIfNeeded(oEnv, 
                                    oInv, oInv.oNewDemand, -1.0 * oInv.dRequiredQty
                                    ,mapItemPublishDemandData, demandEventTemplate);
                }
            }
        }
    }

    /**
     * Consume demand for reserved items
     * @param oEnv
     * @param oOrder
     * @param oLine
     */
    public static void reduceReservation(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        //get reservation id
        if (isVoid(oLine.getReservation_Id())) {
            return;
        }
        //for line kit: deal with components, for other lines, deal in the usual way.
        if (!equals(oLine.getKit_Code(), "LK")) {
            reduceReservationFromProductLine(oEnv, oOrder, oLine);
        }
        else {
            reduceReservationFromKitLines(oEnv, oOrder, oLine);
        }
    }

    /**
     * Reduce reservation from product line
     * @param oEnv
     * @param oOrder
     * @param oLine
     */
    public static void reduceReservationFromProductLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        //get reservation id
        if (isVoid(oLine.getReservation_Id())) {
            return;
        }
        //get availability factory
        YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();
        //get inventory update factory
        YFSInventoryUpdate oUpd = INVFactory.getInstance().getInventoryUpdate();
        //get modified schedule list
        List colModifiedScheduleList = oLine.getModifiedScheduleList();
        // calculate quantity added
        double dQtyAdded = 0.0;
        Double temp = null;
        if (oLine.hasAttributeChanged("", "OrderedQty")) {
            temp = (Double) oLine.getOldValue("", "OrderedQty");
        }
        if (oLine.isNewRecord()) {
            dQtyAdded = oLine.getOrdered_Qty();
        }
        else if (temp != null && YFCDoubleUtils.greaterThan(oLine.getOrdered_Qty(), temp)) {
            dQtyAdded = oLine.getOrdered_Qty() - temp;
        }
        double dQtyToReserve = dQtyAdded;
        // The loop runs only when quantity was added. It takes off every positive schedule change,
        // and whatever is left is handled on the line.
        if (colModifiedScheduleList != null && colModifiedScheduleList.size() > 0 && dQtyToReserve > 0.0) {
            Iterator i = colModifiedScheduleList.iterator();
            while (i.hasNext()) {
                YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i.next();
                double dScheduleQty = oSchedule.getChange_In_Quantity();
                if (YFCDoubleUtils.greaterThan(dScheduleQty, 0.0)) {
                    //fill invmainstruct
                    YFS_INVENTORY_MAIN_STRUCT oInv = YFSInventoryManager.fillMainStructForOrderCreate(oEnv, oOrder, oLine, oSchedule, dScheduleQty);
                    if (isVoid(oInv.sDemandType)) {//Set type to RESERVED
                        oInv.sDemandType = "RESERVED";
                    }
                    oInv.sTagNumber = oSchedule.getTag_Number();
                    oInv.oNewDemand = oAvailMgr.constructDemandFromInput(oEnv, oInv, oInv.sDemandType);
                    oUpd.adjustDemand(oEnv, oInv, oInv.oNewDemand, -1.0 * oInv.dRequiredQty);
                    dQtyToReserve -= dScheduleQty;
                }
            }
        }
        // take care of qty remaining that has not been allocated
        if (YFCDoubleUtils.greaterThan(dQtyToReserve, 0.0)) {
            //fill invmainstruct
            YFS_INVENTORY_MAIN_STRUCT oInv = YFSInventoryManager.fillMainStructForOrderCreate(oEnv, oOrder, oLine, null, dQtyToReserve);
            if (isVoid(oInv.sDemandType)) {//Set type to RESERVED
                oInv.sDemandType = "RESERVED";
            }
            oInv.oNewDemand = oAvailMgr.constructDemandFromInput(oEnv, oInv, oInv.sDemandType);
            oUpd.adjustDemand(oEnv, oInv, oInv.oNewDemand, -1.0 * oInv.dRequiredQty);
        }
    }

    /**
     * Reduce reservation from kit lines
     * @param oEnv
     * @param oOrder
     * @param oLine
     */
    public static void reduceReservationFromKitLines(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        //get reservation id
        if (isVoid(oLine.getReservation_Id())) {
            return;
        }
        //get availability factory
        YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();
        //get inventory update factory
        YFSInventoryUpdate oUpd = INVFactory.getInstance().getInventoryUpdate();
        //get modified schedule list
        List colModifiedScheduleList = oLine.getModifiedScheduleList();
        // find quantity added in different schedules and reduce the demand of the kit components
        if (colModifiedScheduleList != null && colModifiedScheduleList.size() > 0) {
            Iterator itr = colModifiedScheduleList.iterator();
            while (itr.hasNext()) {
                YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) itr.next();
                double dScheduleQty = oSchedule.getChange_In_Quantity();
                if (YFCDoubleUtils.greaterThan(dScheduleQty, 0.0)) {
                    //fill invmainstruct
                    YFS_INVENTORY_MAIN_STRUCT oInv = YFSInventoryManager.fillMainStructForOrderCreate(oEnv, oOrder, oLine, oSchedule, dScheduleQty);
                    if (isVoid(oInv.sDemandType)) {//Set type to RESERVED
                        oInv.sDemandType = "RESERVED";
                    }
                    oInv.sTagNumber = oSchedule.getTag_Number();
                    //fill parent invmainstuct and its children
                    oAvailMgr.fillParentInv(oEnv, oInv, oLine.getKitLineList(), true);
                    // Each component's demand is reduced by the component's own required quantity.
                    for (int i = 0; i < oInv.colChildInv.size(); i++) {
                        YFS_INVENTORY_MAIN_STRUCT oChildInv = (YFS_INVENTORY_MAIN_STRUCT) oInv.colChildInv.get(i);
                        // destroy demand
                        oInv.oNewDemand = oAvailMgr.constructDemandFromInput(oEnv, oChildInv, oInv.sDemandType);
                        oUpd.adjustDemand(oEnv, oChildInv, oInv.oNewDemand, -1.0 * oChildInv.dRequiredQty);
                    }
                }
            }
        }
    }

    /* Code for Sourcing */
    /**
     * This method creates an YFSPromiseLineImpl for the inv not promised or to promise lines
     * @param oEnv
     * @param oLine
     * @param oSchedule
     * @param promiseHeader
     * @param dQty
     * @param dLineId
     * @return
     */
    private static double generatePromiseLines(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Line_Schedule oSchedule,
            YFSPromiseHeaderFI promiseHeader,double dQty,double dLineId) {
        YFSPromiseLineImpl promiseLine = new YFSPromiseLineImpl(promiseHeader);
        promiseLine.setPromiseHeader(promiseHeader);
        promiseLine.setLineId(String.valueOf(dLineId));
        populatePromiseLine(oEnv,oLine,oSchedule,promiseHeader,promiseLine,dQty);
        promiseHeader.addPromiseLine(promiseLine);
        return(dLineId);
    }

    /**
     * Populates the promise line from the order line and schedule; for line kits the component lines are generated too
     * @param oEnv
     * @param oLine
     * @param oSchedule
     * @param promiseHeader
     * @param promiseLine
     * @param dQty
     */
    public static void populatePromiseLine(YFSContext oEnv,YFS_Order_Line oLine, YFS_Order_Line_Schedule oSchedule,
            YFSPromiseHeaderFI promiseHeader, YFSPromiseLineImpl promiseLine, double dQty) {



        if(!isVoid(oLine.getItem_Id())) {
            promiseLine.setItem_Id(oLine.getItem_Id());
        }
        if(!isVoid(oLine.getUom())) {
            promiseLine.setUom(oLine.getUom());
        }
        if(!isVoid(oLine.getProduct_Class())) {
            promiseLine.setProduct_Class(oLine.getProduct_Class());
        }
        promiseLine.setLineOpenQty(dQty);
        setPromiseLineAttributes(oEnv, promiseLine, oLine, oSchedule, promiseHeader);
        setMinShipByDate(oEnv, oLine.getItemDetails(false), oLine, promiseLine);
        // A line kit becomes a summary line whose children carry the component demand.
        if (equals(oLine.getKit_Code(), "LK")) {
            promiseLine.setSummaryLine(true);
            // generate component lines and add them as summary line children
            generateComponentPromiseLines(oEnv, oLine, promiseLine, promiseHeader, dQty);
        }
    }

    private static void setMinShipByDate(YFSContext oEnv, YFS_Item oItem, YFS_Order_Line oLine, YFSPromiseLineImpl promiseLine) {
        // A minimum ship-by date is applied only for time-sensitive items.
        if( oItem != null &&
                !YFCObject.isVoid(oItem.getItem_Id()) &&
                equals(oItem.getTime_Sensitive(),"Y") &&
                oLine.getMin_Ship_By_Date() != null) {
            promiseLine.setMinShipByDate(oLine.getMin_Ship_By_Date());
        }
    }

    /**
     * Don't need to check if it is of item_type=LK. It is called only for LK
     * generates component lines when ship qty is split for LK lines
     * @param oEnv
     * @param oLine
     * @param promiseLine
     * @param promiseHeader
     * @param dQty
     */
    private static void generateComponentPromiseLines(YFSContext oEnv, YFS_Order_Line oLine,
            YFSPromiseLineImpl promiseLine, YFSPromiseHeaderFI promiseHeader, double dQty) {
        List colKitLines = oLine.getKitLineList();
        // The order's kit lines are used when present; otherwise the catalogue kit definition is
        // used.
        if (colKitLines != null && colKitLines.size() > 0) {
            generateComponentsUsingKitLines(oEnv, colKitLines, oLine, promiseHeader, promiseLine, dQty);
        }
        else {
            generateComponentsUsingCatalogDefinition(oEnv, colKitLines, oLine, promiseHeader, promiseLine, dQty);
        }
    }
    private static void generateComponentsUsingCatalogDefinition(YFSContext oEnv, List colKitLines, YFS_Order_Line oLine,
            YFSPromiseHeaderFI promiseHeader, YFSPromiseLineImpl promiseLine, double dQty) {

        YFS_Item oItem = oLine.getItemDetails(false);
        // An item with no kit components in the catalogue raises YFS10273.
        if (!isVoid(oItem.getItem_Id()) && (oItem.getKit_ItemList() != null && oItem.getKit_ItemList().size() > 0)) {
            List colCatalogKitLines = oItem.getKit_ItemList();
            // generate kit lines
            List colReturn = new ArrayList();
            YFS_Kit_Item oKitItem = null;
            YFS_Item oComponentItem = null;
            List colCompLines = new ArrayList();
            Iterator i = colCatalogKitLines.iterator();
            while (i.hasNext()) {

                oKitItem = (YFS_Kit_Item) i.next();

                oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
                            oLine.getOrder().getEnterprise_Key(),  oKitItem.getItemID(), null, oKitItem.getUom());
                YFS_Order_Kit_Line oOrderKitLine = YFS_Order_Kit_Line.newInstance(oEnv);
                oOrderKitLine.setAttributes(oComponentItem);
                oOrderKitLine.setProduct_Class(oLine.getProduct_Class());
                oOrderKitLine.setKit_Qty(oKitItem.getKit_Quantity());

                YFSPromiseLineImpl compPromiseLine = new YFSPromiseLineImpl(promiseHeader);
                if(!isVoid(oComponentItem.getItem_Id())) {
                    compPromiseLine.setItem_Id(oComponentItem.getItem_Id());
                }
                if(!isVoid(oComponentItem.getUom())) {
                    compPromiseLine.setUom(oComponentItem.getUom());
                }
                if(!isVoid(oLine.getProduct_Class())) {
                    compPromiseLine.setProduct_Class(oLine.getProduct_Class());
                }
                setPromiseLineAttributes(oEnv, compPromiseLine, oLine, null, promiseHeader);
                setMinShipByDate(oEnv, oComponentItem, oLine, compPromiseLine);
                // The component quantity is the kit quantity multiplied by the number per kit. For
                // example, 3 kits with 2 each gives 6.
                compPromiseLine.setLineOpenQty(dQty * oKitItem.getKit_Quantity());
                compPromiseLine.setPromiseHeader(promiseHeader);
                compPromiseLine.setKitQty(oKitItem.getKit_Quantity());
                colCompLines.add(compPromiseLine);
            }
            promiseLine.setSummaryLineChildren(colCompLines);
            promiseHeader.addPromiseLine(colCompLines);
        }
        else {// throw an error

            YFCException ex = new YFCException("YFS10273");
            ex.setAttribute("EnterpriseCode",oLine.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo",oLine.getOrder().getOrder_No());
            ex.setAttribute("PrimeLineNo",String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo",String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ItemID",oLine.getItem_Id());
            ex.setAttribute("UnitOfMeasure",oLine.getUom());
            throw ex;
        }
    }


    private static void generateComponentsUsingKitLines(YFSContext oEnv, List colKitLines, YFS_Order_Line oLine,
            YFSPromiseHeaderFI promiseHeader, YFSPromiseLineImpl promiseLine, double dQty) {
        // generate component lines
        List colCompLines = new ArrayList();
        Iterator i = colKitLines.iterator();
        while (i.hasNext()) {
            YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) i.next();
            YFSPromiseLineImpl compPromiseLine = null;
            // if use KitCompLine is set then create new PromiseKitCompLine 
            if(YFCCommon.equals(oLine.getAttribute("UseKitCompLine"),"Y")) {
                compPromiseLine = new YFSPromiseKitCompLine(promiseHeader);
                ((YFSPromiseKitCompLine)compPromiseLine).setKit_Qty(oKitLine.getKit_Qty());
            }else {
                compPromiseLine = new YFSPromiseLineImpl(promiseHeader);
            }
            // Each component receives a newly generated unique key as its line id.
            String sKey = YFS_Order_Kit_LineDBHome.getInstance().getUniqueKey(oEnv);
            compPromiseLine.setLineId(sKey);
            compPromiseLine.setPromiseHeader(promiseHeader);
            compPromiseLine.setOrderLineReference(oLine.getOrder_Line_Key());
            if(!isVoid(oKitLine.getItem_Id())) {
                compPromiseLine.setItem_Id(oKitLine.getItem_Id());}
            if(!isVoid(oKitLine.getUom())) {compPromiseLine.setUom(oKitLine.getUom());}
            if(!isVoid(oKitLine.getProduct_Class())) {
                compPromiseLine.setProduct_Class(oKitLine.getProduct_Class());
            }
            setPromiseLineAttributes(oEnv, compPromiseLine, oLine, null, promiseHeader);
            YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
                    oLine.getOrder().getEnterprise_Key(), oKitLine.getItem_Id(), null, oKitLine.getUom());
            setMinShipByDate(oEnv, oComponentItem, oLine, compPromiseLine);
            compPromiseLine.setLineOpenQty(dQty * oKitLine.getKit_Qty());
            compPromiseLine.setKitQty(oKitLine.getKit_Qty());
            compPromiseLine.setSummaryLineChildren(colCompLines);
            //Getting prereserved quantity and reservation date
            List reserveStructList = getReservationStructs(oLine, oKitLine);
            // getReservationStructs always returns a list, so this branch always runs and adds a
            // reservation even when no struct matched.
            if(reserveStructList != null) {
                double d = getPrereservedQuantity(reserveStructList);
                YDate t = getReservationDate(reserveStructList);
                compPromiseLine.setPreReservedQty(d);
                compPromiseLine.setReservedNode(oLine.getShipnode_Key());
                YFSPromiseSupplyImpl oReservation = getPromiseReservation(oLine, promiseLine, oKitLine, compPromiseLine, t);
                compPromiseLine.getPromiseReservations().add(oReservation);
            }
            colCompLines.add(compPromiseLine);
        }
        promiseLine.setSummaryLineChildren(colCompLines);
        promiseHeader.addPromiseLine(colCompLines);
    }

    private static YFSPromiseSupplyImpl getPromiseReservation(YFS_Order_Line oLine, YFSPromiseLineImpl promiseLine,
            YFS_Order_Kit_Line oKitLine, YFSPromiseLineImpl compPromiseLine, YDate t) {
        YFSPromiseSupplyImpl oReservation = new YFSPromiseSupplyImpl();
        oReservation.setItemID(compPromiseLine.getItem_Id());
        oReservation.setUom(compPromiseLine.getUom());
        oReservation.setProduct_Class(compPromiseLine.getProduct_Class());
        oReservation.setQuantity(compPromiseLine.getPrereservedQty());
        oReservation.setShipnode_Key(compPromiseLine.getShipnode_Key());
        YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance(null);
        oTag.setAttributes(oKitLine.getXML(YFCDocument.createDocument(), null));
        oReservation.setTag(oTag);
        if(!isVoid(t)) {
            oReservation.setFirstShipDate(t);
        }else {
            // Without a reservation date, the supply is available from the promise header's
            // current time.
            oReservation.setFirstShipDate(promiseLine.getPromiseHeader().getNow().getYDate());
        }
        oReservation.setLastShipDate(YTimestamp.getHighTimestamp().getYDate());
        oReservation.setOrderLineReference(compPromiseLine.getLineId());
        oReservation.setAgainstReservation(true);
        return oReservation;
    }


    /**
     * This method populates the promise line attributes
     * If its a component line, then oSchedule will be null
     * @param oEnv
     * @param promiseLine
     * @param oLine
     * @param oSchedule
     * @param promiseHeader
     */
    private static void setPromiseLineAttributes(YFSContext oEnv, YFSPromiseLineImpl promiseLine,
            YFS_Order_Line oLine, YFS_Order_Line_Schedule oSchedule, YFSPromiseHeaderFI promiseHeader) {
        // A schedule provides the tag attributes; otherwise the line's requested inventory
        // attributes are used, including the tag number.
        if (oSchedule != null) {
            YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance();
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, promiseLine.getPromiseHeader().getEnterpriseCode(),
                    promiseLine.getItem_Id(), promiseLine.getProduct_Class(), promiseLine.getUom());
            INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject(oEnv, oSchedule, oTag, oItem);
            promiseLine.setTagAttributeRequest(oTag);
        }
        else if(oLine.getOrderLineInvAttRequest() != null) {
            YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance();
            YFS_Order_Line_Req_Tag oLineTag = oLine.getOrderLineInvAttRequest();
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, promiseLine.getPromiseHeader().getEnterpriseCode(),
                    promiseLine.getItem_Id(), promiseLine.getProduct_Class(), promiseLine.getUom());
            INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject(oEnv,oLineTag, oTag, oItem);            
            oTag.setTag_Number(oLineTag.getTag_Number());//set the tag number of the requested tag
            promiseLine.setTagAttributeRequest(oTag);
        }

        // With procurement, sourcing is done from the procure-from node into the ship node, and
        // procurement-suppressed nodes are excluded in place of sourcing-suppressed ones.
        if(!isVoid(oLine.getProcure_From_Node())) {
            promiseLine.setShipnode_Key(oLine.getProcure_From_Node());
            promiseLine.setReceiving_Node(oLine.getShipnode_Key());
            promiseLine.setExcludedShipNodeCollection(getExcludedShipNodeSet(oLine,true));
        }else {
            promiseLine.setShipnode_Key(oLine.getShipnode_Key());
            promiseLine.setReceiving_Node(oLine.getReceiving_Node());
            promiseLine.setExcludedShipNodeCollection(getExcludedShipNodeSet(oLine,false));
        }


        if(!isVoid(oLine.getDistribution_Rule_Id())) {
            promiseLine.setDistributionRuleId(oLine.getDistribution_Rule_Id());
        }
        if(!isVoid(oLine.getFulfillment_Type())) {
            promiseLine.setFulfillmentType(oLine.getFulfillment_Type());
        }
        if(!isVoid(oLine.getActualLevelOfService())){
            promiseLine.setLevel_Of_Service(oLine.getActualLevelOfService());
        }


        //set Start and End dates
        //First set start dates if available, else set them as now and set the dates
        setStartAndEndDatesInPromiseLine(oEnv,promiseHeader,promiseLine,oLine,oSchedule);

        //set ShipToPersonInfo, if available
        if (!isVoid(oLine.getProcure_From_Node())) {
            promiseLine.setShipToPersonInfo(oLine.getShipnode().getShipNodePersonInfo());
        }
        else if (oLine.getPersonInfoShipTo() != null) {
            promiseLine.setShipToPersonInfo(oLine.getPersonInfoShipTo());
        }
        else if (!isVoid(oLine.getReceiving_Node()) && oLine.getReceiveShipnode().getShipNodePersonInfo() != null){
            promiseLine.setShipToPersonInfo(oLine.getReceiveShipnode().getShipNodePersonInfo());
        }
        else if (oLine.getOrder().getPersonInfoShipTo() != null) {
            promiseLine.setShipToPersonInfo(oLine.getOrder().getPersonInfoShipTo());
        }
        
        promiseLine.setItemGroupCode("PROD");
        promiseLine.setLineRequiresGiftWrap(oLine.getGift_Wrap());
    }
    /**
     * Returns the nodes of the line's sourcing controls that suppress procurement
     * (if isProcurement is set) or sourcing
     */
    private static Collection getExcludedShipNodeSet(YFS_Order_Line line, boolean isProcurement) {
        List colSrcCntrls = line.getOrderLineSourcingCntrlList();
        Set excludedShipNodeCollection = new HashSet();
        if (colSrcCntrls != null && colSrcCntrls.size() > 0) {
            Iterator itr = colSrcCntrls.iterator();
            while (itr.hasNext()){
                YFS_Order_Line_Src_Cntrl oCntrl = (YFS_Order_Line_Src_Cntrl) itr.next();
                String flag = isProcurement ? oCntrl.getSuppress_Procurement() : oCntrl.getSuppress_Sourcing();
                if("Y".equalsIgnoreCase(flag) && 
                		!isVoid(oCntrl.getNode_Key()) &&
                		!excludedShipNodeCollection.contains(oCntrl.getNode_Key())){
                    //line excluded ship nodes
                    excludedShipNodeCollection.add(oCntrl.getNode_Key());
                }
            }
        }
        return excludedShipNodeCollection;
    }

    /**
     * This method sets the start and end dates of the PromiseLine object
     * Starting dates:
     *  1. Use effective requested dates if they are in the future
     *  2. use time from instance schedule if available
     * End Dates:
     *  1. Get Requested dates if available
     *  2. If not calculate them by adding the product search window to start dates of combination of Ship and DL date
     *  if cancellation date is available then it will override the end date calculated above
     * @param promiseHeader 
     *
     */
    private static void setStartAndEndDatesInPromiseLine(YFSContext oEnv, YFSPromiseHeaderFI promiseHeader, YFSPromiseLineImpl promiseLine, YFS_Order_Line oLine, YFS_Order_Line_Schedule schedule) {

        YTimestamp startShipTS = null;
        YTimestamp endShipTS = null;
        YTimestamp startDeliveryTS = null;
        YTimestamp endDeliveryTS = null;

        boolean fixedDelStartDate = false;
        boolean fixedDelEndDate = false;
        @SuppressWarnings("unused")
		boolean fixedShipStartDate = false;
        YTimestamp now = promiseHeader.getNow();
        YTimestamp nowDateOnly = promiseHeader.getNowDateOnly();

        //if schedule is passed and its expected date differs from the 
        // earliest date then use it as the start date.        
        if(schedule != null) {
            // A schedule's expected date is used as the start only when it differs from the line's
            // earliest date; dates already in the past are moved to today so the search never
            // starts before now.
            if(schedule.getExpected_Delivery_Date()!=null 
                    && !schedule.getExpected_Delivery_Date().equals(oLine.getEarliest_Delivery_Date())) {
                if(now.after(schedule.getExpected_Delivery_Date())) {
                    startDeliveryTS = nowDateOnly;
                }else {
                    startDeliveryTS = schedule.getExpected_Delivery_Date();
                }
            }
        }else if(!isVoid(oLine.getEff_Req_Delivery_Date())) {
            if(now.after(oLine.getEff_Req_Delivery_Date())) {
                startDeliveryTS = nowDateOnly;
            }else {
                startDeliveryTS = oLine.getEff_Req_Delivery_Date();
            }
        }

        if(schedule != null) {
            if(schedule.getExpected_Shipment_Date()!=null 
                    && !schedule.getExpected_Shipment_Date().equals(oLine.getEarliest_Ship_Date())) {
                if(now.after(schedule.getExpected_Shipment_Date())) {
                    startShipTS = nowDateOnly;
                }else {
                    startShipTS = schedule.getExpected_Shipment_Date();
                }
            }
        }else if(!isVoid(oLine.getEff_Req_Ship_Date())) {
            if(now.after(oLine.getEff_Req_Ship_Date())) {
                startShipTS = nowDateOnly;
            }else {
                startShipTS = oLine.getEff_Req_Ship_Date();
            }
        }


        if(isVoid(startDeliveryTS)) {
            // no delivery dates
            if(!isVoid(startShipTS)) {
                //if ship date is available then use that as starting date
                startDeliveryTS = startShipTS;
                if(!isVoid(oLine.getEff_Req_Cancel_Date())
                        && !oLine.getEff_Req_Cancel_Date().equals(YTimestamp.getHighTimestamp())) {
                    endShipTS = oLine.getEff_Req_Cancel_Date();
                }else {
                    //if valid ship date is available but cancel date is not available
                    int offset = (int) (promiseHeader.getProductSearchWindow()+1);
                    endShipTS = YTimestamp.newTimestamp(startShipTS, offset*24*3600 -1);
                }
                // The delivery end is set 60 days (60*24*60*60 = 5184000 seconds) after the ship
                // end, so delivery is allowed to trail shipment.
                endDeliveryTS = YTimestamp.newTimestamp(endShipTS, 60*24*60*60);

            }else {
              //both req ship and delivery dates are not available
                startShipTS = nowDateOnly;
                startDeliveryTS = nowDateOnly;
                if(!isVoid(oLine.getEff_Req_Cancel_Date())
                        && !oLine.getEff_Req_Cancel_Date().equals(YTimestamp.getHighTimestamp())) {
                    endShipTS = oLine.getEff_Req_Cancel_Date();
                }else {
                    int offset = (int) (promiseHeader.getProductSearchWindow()+1);
                    endShipTS = YTimestamp.newTimestamp(startShipTS, offset*24*3600 -1);
                }
                endDeliveryTS = YTimestamp.newTimestamp(endShipTS, 60*24*60*60);
            }
        }

        // This is reached when a delivery start came from the request or the schedule; the
        // delivery end is then the search window counted from it.
        if(isVoid(endDeliveryTS)) {
            int offset = (int) (promiseHeader.getProductSearchWindow()+1);
            endDeliveryTS = YTimestamp.newTimestamp(startDeliveryTS, offset*24*3600 -1);
        }

        // The cancel date becomes the delivery end only when a delivery date was requested or no
        // ship date was requested; with only a ship date, the cancel date bounds shipping and not
        // delivery.
        if( !fixedDelEndDate &&
                !isVoid(oLine.getEff_Req_Cancel_Date()) &&
                !oLine.getEff_Req_Cancel_Date().equals(YTimestamp.getHighTimestamp())
                && ( !isVoid(oLine.getEff_Req_Delivery_Date())||
                        isVoid(oLine.getEff_Req_Ship_Date())) ){
            endDeliveryTS = oLine.getEff_Req_Cancel_Date();
        }

        if(isVoid(startShipTS)) {
            startShipTS = nowDateOnly;
        }
        if(isVoid(endShipTS)){
            endShipTS = endDeliveryTS;
        }
        // Ship start may not fall after delivery start; a ship window that opens later than the
        // delivery window would leave no feasible date, so the ship start is pulled back to the
        // delivery start.
        if(startShipTS.after(startDeliveryTS)) {
            startShipTS = startDeliveryTS;
        }
        // Likewise the ship window is capped at the delivery end so that every ship date searched
        // can still deliver in time.
        if(endShipTS.after(endDeliveryTS)) {
            endShipTS = endDeliveryTS;
        }

        // over ride endshipts with cancellation date if both are not same
        if (!isVoid(oLine.getEff_Req_Cancel_Date())
                && !oLine.getEff_Req_Cancel_Date().equals(
                        YTimestamp.getHighTimestamp())) {
            endShipTS = oLine.getEff_Req_Cancel_Date();
        }
        // With a procure-from node the dates are reset to open from now, and delivery is left
        // open-ended up to the high date.
        if(!isVoid(oLine.getProcure_From_Node())) {
            //procurement routing available then set the dates for jit
            startShipTS = now;
            startDeliveryTS = now;
            endDeliveryTS = YDate.getHighDate().getYTimestamp();
        }
        promiseLine.setDeliveryStartTS(startDeliveryTS);
        promiseLine.setDeliveryEndTS(endDeliveryTS);
        promiseLine.setShipStartTS(startShipTS);
        promiseLine.setShipEndTS(endShipTS);
        if(cat.isDebugEnabled()) {
            String s = "Creating promise line - " +promiseLine.getLineId() + " with dates as :";
            cat.debug(s);
            String s1 = " Start Delivery date - " + promiseLine.getDeliveryStartTS() + " end as - "+promiseLine.getDeliveryEndTS();
            cat.debug(s1);
            String s2 = " Start Ship date - " + promiseLine.getShipStartTS() + " end as - "+promiseLine.getShipEndTS();
            cat.debug(s2);
        }
    }
    private void setReservationMandatory(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Header oOrder) {
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode",oOrder.getEnterpriseKey());
        oDataBuf.append("DocumentType",oOrder.getDocument_Type());
        String sResMandatory = YFSRuleManager.getSystemRules(oEnv,oDataBuf,"ORDER","RESERVATION_MANDATORY");
        oLine.setReservation_Mandatory(sResMandatory);
    }

    private static boolean isLineReserved(YFSContext oEnv, YFS_Order_Line oLine) {
        boolean retval = false;
        List colStatus = oLine.getStatusCollection();
        if (colStatus != null){
            Iterator i = colStatus.iterator();
            while (i.hasNext()) {
                YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
                if ((YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0)&&
                        (oStatus.getStatus().startsWith("1050")||
                         oStatus.getStatus().startsWith("1200")||
                         oStatus.getStatus().startsWith("1040")||
                         oStatus.getStatus().startsWith("1140")))){
                    retval = true;
                    break;
                }
            }
        }
        return retval;
    }
    /**
     * This method gets the reservation structs for the particular kit line
     * @param oLine
     * @param oKitLine
     * @return
     */
    private static List getReservationStructs(YFS_Order_Line oLine, YFS_Order_Kit_Line oKitLine) {
    List colStructs = oLine.getReservationStructCollection();
    List lineStruct = new ArrayList();
    if (colStructs != null) {
    Iterator i = colStructs.iterator();
    while (i.hasNext()) {
      INVReservationStruct oStruct = (INVReservationStruct) i.next();
      if (YFCDoubleUtils.greaterThan(oStruct.dQuantity, 0.0) && equals(oLine.getReservation_Id(), oStruct.sReservationId)
              && equals(oLine.getShipnode_Key(), oStruct.sShipNodekey)
              && equals(oKitLine.getItem_Id(), oStruct.sItemId)
              && equals(oKitLine.getProduct_Class(), oStruct.sProductClass)
              && equals(oKitLine.getUom(), oStruct.sUOM)) {
                lineStruct.add(oStruct);
      }
    }
    }
    return lineStruct;
    }

    /**
     * This method gets the prereserved quantity from the passed list
     * @param colStructs
     * @return
     */
    private static double getPrereservedQuantity(List colStructs) {
    double d = 0.0;
    Iterator i = colStructs.iterator();
    while (i.hasNext()) {
      // This keeps only the last struct's quantity, not the sum.
      INVReservationStruct oStruct = (INVReservationStruct) i.next();
      d = oStruct.dQuantity;
    }
    return d;
    }
    /**
     * This method gets the reservationdate from the passed list of reservation structs
     * @param colStructs
     * @return
     */
    private static YDate getReservationDate(List colStructs) {
    Iterator i = colStructs.iterator();
    while (i.hasNext()) {
      INVReservationStruct oStruct = (INVReservationStruct) i.next();
      // Only the first struct's ship date is returned; null when the list is empty.
      return oStruct.shipDate;
    }
    return null;
    }
    
    /**
     * Ordering: new reservations come first, sorted by requested reservation date; existing ones
     * follow, sorted by product availability date.
     */
    public class ReserveOrderLineReservationComparator implements Comparator<YFS_Order_Line_Reservation> {
        
        public int compare(YFS_Order_Line_Reservation alpha, YFS_Order_Line_Reservation beta) {
            if(alpha.isNewRecord() && beta.isNewRecord()) {
                if(YFCDateUtils.LT(alpha.getReq_Reservation_Date(), beta.getReq_Reservation_Date(), true)) {
                    return (-1);
                }
                else if(YFCDateUtils.GT(alpha.getReq_Reservation_Date(), beta.getReq_Reservation_Date(), true)) {
                    return 1;
                }
                return 0;
            }
            else if(alpha.isNewRecord() && !beta.isNewRecord()) {
                return -1;
            }
            else if(!alpha.isNewRecord() && beta.isNewRecord()) {
                return 1;
            }
            // now both are not new records so we can assume availability dates are not null.
            if(YFCDateUtils.LT(alpha.getProduct_Availability_Date(), beta.getProduct_Availability_Date(), true)) {
                return (-1);
            }
            else if(YFCDateUtils.GT(alpha.getProduct_Availability_Date(), beta.getProduct_Availability_Date(), true)) {
                return 1;
            }
            return 0;
        }
    }

    private void reserveOrderLineReservations(YFSContext oEnv, YFS_Order_Header orderHeader) {
        cat.beginTimer("reserveOrderLineReservations");
        // An order without line reservations skips the promise setup entirely.
        if(orderHeader.getOrderLineReservationList().size()<=0){
            return;
        }
        YFSPromiseHeaderFI promiseHeader = new YFSPromiseHeaderFI();
        setPromiseHeaderObject(oEnv,promiseHeader,orderHeader);

        List colPromiseLines = new ArrayList();
        List colMatchingReservation = new ArrayList();
        Map mapReservationAvailability = new HashMap();

        List<YFS_Order_Line_Reservation> colOrderLineRes = new ArrayList<YFS_Order_Line_Reservation>(orderHeader.getOrderLineReservationList());
        // The sort makes new reservations draw on other reservations before older ones are
        // considered.
        Collections.sort(colOrderLineRes,new ReserveOrderLineReservationComparator());

        // This must run before the loop: a missing allocated quantity defaults to the full
        // quantity, which makes older reservations count as fully allocated.
        initializeOrderLineReservations(colOrderLineRes);

        Iterator iter = colOrderLineRes.iterator();
        while(iter.hasNext()) {
            YFS_Order_Line_Reservation olr = (YFS_Order_Line_Reservation) iter.next();
            //This condition will be true only for reservations created now or changed in the current update
            //The changed reservations are marked as changed so that the inventory check will be executed again for increased quantity
            if(!olr.isNewRecord() && !olr.hasChanged()) {
                continue;
            }
            // Reservations that are already fully allocated, or that have no quantity, are
            // skipped.
            if(YFCDoubleUtils.lessThanEqualTo(olr.getQuantity(),olr.getAllocatedQuantity())) {
                continue;
            }
            if(YFCDoubleUtils.lessThanEqualTo(olr.getQuantity(), 0.00)) {
                continue;
            }

            double dQtyForAvailCheck = olr.getQuantity()-olr.getAllocatedQuantity();
            double dQtyAvailThroughResID = 0;
            String sAvailaExternal = YFSSystem.getProperty(orderHeader.getEnterprise_Code() + "." + "IsAvailabilityExternal");
            // Reservation ids are consumed here only when availability is not external; otherwise
            // they are passed to the promise engine as supplies.
            if((isVoid(sAvailaExternal)||!isVoid(sAvailaExternal)&&!sAvailaExternal.equals("Y")) && olr.getReservationMap().size() > 0) {
            	// Only the first key of the map is recorded, and HashMap order is not fixed.
            	String sResId = (String) olr.getReservationMap().keySet().toArray()[0];
            	//get the quantity which are available through reservation id
                   dQtyAvailThroughResID = reserveOLRUsingResID(oEnv,olr,dQtyForAvailCheck);
                   if(YFCDoubleUtils.greaterThan(dQtyAvailThroughResID,0.0)) {
                	   olr.addReservationToMap(sResId, dQtyAvailThroughResID);
                   }
            }
            
            cat.debug("Quantity for through inventory reservation: "+dQtyAvailThroughResID);
            dQtyForAvailCheck-=dQtyAvailThroughResID;
            //get the quantity that are available through other reservations of this order
            double dQtyAvailThroughOtherOLR = getReservedQtyBasedOnOtherReservations(olr,orderHeader.getOrderLineReservationList(),dQtyForAvailCheck,mapReservationAvailability,colMatchingReservation);
            dQtyForAvailCheck-=dQtyAvailThroughOtherOLR;
            cat.debug("Quantity for through other order line reservations: "+dQtyAvailThroughOtherOLR);
            olr.setTotalQtyInReservations(dQtyAvailThroughResID+dQtyAvailThroughOtherOLR);

            // When reservations covered everything that was outstanding, the PAD is taken from
            // them and no availability check is made.
            if(YFCCommon.equals(olr.getQuantity()-olr.getAllocatedQuantity(), dQtyAvailThroughResID+dQtyAvailThroughOtherOLR)) {
                //get max PAD from colMatchingReservation
                setPADFromExistingReservations(olr,colMatchingReservation);
                continue;
            }
            //no need to check for availability. just use the reservation and 
            //PAD of the reservation.
            if(!olr.isPromisedDemand()) {
                continue;
            }

            cat.debug("Quantity to check for availability: "+dQtyForAvailCheck);
            //quantity to reserve via availability
            generatePromiseLineFromOLR(oEnv,orderHeader, promiseHeader,olr);
            colPromiseLines.add(olr);
        }
        if( colPromiseLines.size()>0) {
            YFSPromiseEngine.getPromiseNodes(oEnv,promiseHeader);
        }
        // This runs even when no promise lines were built; in that case there is no best solution
        // and quantities are capped by what was allocated.
        updateOLRBasedOnAssignments(oEnv,promiseHeader,orderHeader.getOrderLineReservationList());
        cat.endTimer("reserveOrderLineReservations");
    }
    private void initializeOrderLineReservations(List<YFS_Order_Line_Reservation> colOrderLineRes) {
        cat.beginTimer("initializeOrderLineReservations");
        Iterator<YFS_Order_Line_Reservation> i = colOrderLineRes.iterator();

        while(i.hasNext()) {
            YFS_Order_Line_Reservation olr = i.next();
            if(olr.getAllocated_Quantity()==null) {
                olr.setAllocated_Quantity(olr.getQuantity());
            }
        }
        cat.endTimer("initializeOrderLineReservations");
    }
    /**
     * This method gets the total quanity that are available based on other reservations
     * of the order. Also populates the list listMatchingReservations with the reservations that
     * are matched
     * @param olr
     * @param listOLR
     * @param dReqQty
     * @param mapReservationAvailability
     * @param listMatchingReservations
     * @return
     */
    private double getReservedQtyBasedOnOtherReservations(YFS_Order_Line_Reservation olr,List listOLR,double dReqQty,Map mapReservationAvailability,List listMatchingReservations) {
        double dQtyRemaining = dReqQty;
        Iterator iterOLR = listOLR.iterator();
        while(iterOLR.hasNext()) {
            YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation) iterOLR.next();
            Double oAvailQty = (Double) mapReservationAvailability.get(oRes.getOrder_Line_Reservation_Key());
            if(oAvailQty==null) {
                // The free quantity is allocated minus quantity. For example, 5 allocated of 3
                // leaves 2 to share; a negative value means the reservation still needs supply.
                oAvailQty = new Double(oRes.getAllocatedQuantity() - oRes.getQuantity());
            }
            //AvailQty is -ve for reservations whose quantities are yet to be allocated and 
            //+ve with the available quantity for those quantities that are already allocated.
            if(equals(olr.getOrder_Line_Reservation_Key(), oRes.getOrder_Line_Reservation_Key())){
                continue;
            }
            if(!YFCDoubleUtils.greaterThan(oAvailQty.doubleValue(),0.0)){
                continue;
            }

            //compare item, UOM, productClass, node
            if(olr.compareTo(oRes, false, true)==0) {
                double dQtyToAdd = Math.min(oAvailQty.doubleValue(), dQtyRemaining); 
                dQtyRemaining-=dQtyToAdd;
                listMatchingReservations.add(oRes);
                mapReservationAvailability.put(oRes.getOrder_Line_Reservation_Key(), new Double(oAvailQty.doubleValue()-dQtyToAdd));
                if(YFCDoubleUtils.lessThanEqualTo(dQtyRemaining,0)){
                    // The request is fully covered once nothing remains.
                    return dReqQty;
                }
            }

        }

        return dReqQty-dQtyRemaining;
    }
    /**
     * Sets the PAD on the olr based on the PAD of existing reservations
     * @param olr
     * @param listMatching
     */
    private void setPADFromExistingReservations(YFS_Order_Line_Reservation olr, List listMatching) {
         
        if(listMatching.size()==1) {
            YFS_Order_Line_Reservation oMatching = (YFS_Order_Line_Reservation) listMatching.get(0);
            olr.setProduct_Availability_Date(oMatching.getProduct_Availability_Date());
        }else if(listMatching.size()>1) {
            // Starting from the low timestamp lets the latest PAD among the matches win.
            YTimestamp tsHighest = YTimestamp.getLowTimestamp();
            Iterator iterMatching = listMatching.iterator();
            while(iterMatching.hasNext()) {
                YFS_Order_Line_Reservation oMatching = (YFS_Order_Line_Reservation) iterMatching.next();
                if (YFCDateUtils.GT(oMatching.getProduct_Availability_Date(), tsHighest, true)){
                    tsHighest = oMatching.getProduct_Availability_Date();
                }
            }
            olr.setProduct_Availability_Date(tsHighest);
        }

    }
    
    /**
     * This method collects the order line reservations of all lines of the order
     * @param orderHeader
     */
    private List getAllOLRes(YFS_Order_Header orderHeader) {
        List col  =new ArrayList();
        Iterator itr = orderHeader.getOrderLineList().iterator();
        while(itr.hasNext()) {
            YFS_Order_Line line = (YFS_Order_Line) itr.next();
            if(line.getOrderLineReservationList().size()>0){
                col.addAll(line.getOrderLineReservationList());
            }
        }
        return col;
    }
    private static void updateOLRBasedOnAssignments(YFSContext oEnv,YFSPromiseHeaderFI promiseHeader,List colOLR) {
        YFSPromiseSolution bestSolution = promiseHeader.getBestSolution();
        Iterator iter = colOLR.iterator();
        while(iter.hasNext()) {
            YFS_Order_Line_Reservation olr = (YFS_Order_Line_Reservation) iter.next();
            //This condition will be true only for reservations created now or changed in the current update
            //The changed reservations are marked as changed so that the inventory check will be executed again for increased quantity            
            if(!olr.isNewRecord() && !olr.hasChanged()) {
                continue;
            }
            if(YFCDoubleUtils.lessThanEqualTo(olr.getQuantity(), 0.00)) {
                continue;
            }
            //no need to check for availability. just use the reservation and 
            //PAD of the reservation.
            if(!olr.isPromisedDemand()) {
                continue;
            }

            double dAvailQty = 0.0;
            if(bestSolution==null) {
                dAvailQty = olr.getAllocatedQuantity()+olr.getTotalQtyInReservations();
                // The quantity is capped at what is actually available, so a reservation can
                // shrink to what was found.
                olr.setQuantity(Math.min(dAvailQty, olr.getQuantity()));
                continue;
            }else {
                // Available quantity = quantity assigned by the engine + allocated quantity +
                // quantity covered by reservations.
                dAvailQty = getQtyAvailableForOLR(promiseHeader,olr.getOrder_Line_Reservation_Key())+olr.getAllocatedQuantity()+olr.getTotalQtyInReservations();
                olr.setQuantity(Math.min(dAvailQty, olr.getQuantity()));
            }
            if(promiseHeader.getPromiseLineWithLineId(olr.getOrder_Line_Reservation_Key())!=null) {
                olr.setProduct_Availability_Date(getProdAvailDateForOLR(promiseHeader,olr.getOrder_Line_Reservation_Key()));
            }
        }
    }
    /**
     * This method uses the available nodes populated in the promise Lines of the promiseHeader to
     * get the quantity available for the promise line with the given id
     * @param promiseHeader
     * @param sPromiseLineId
     * @return quantity assigned to nodes
     */
    private static double getQtyAvailableForOLR(YFSPromiseHeaderFI promiseHeader, String sPromiseLineId) {
        Map solutionLineMap = promiseHeader.getBestSolution().getSolutionLineMap();
        double dQtyAvailable = 0.00;
        YFSPromiseLine promiseLine = promiseHeader.getPromiseLineWithLineId(sPromiseLineId);
        if(promiseLine != null) {
            Collection assignments = (Collection) solutionLineMap.get(promiseLine);
            if(assignments!=null&&assignments.size()>0) {
                Iterator j = assignments.iterator();
                while(j.hasNext()) {
                    YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j.next();
                    if(!isVoid(oHolder.getNodeKey())) {
                        dQtyAvailable += oHolder.getQtyAssigned();
                    }
                }
            }
        }
        return dQtyAvailable;
    }
    /**
     * This method gets the latest product availability date among the node assignments
     * of the promise line with the given id.
     * @param promiseHeader
     * @param sPromiseLineId
     * @return product availability date
     */
    private static YDate getProdAvailDateForOLR(YFSPromiseHeaderFI promiseHeader, String sPromiseLineId) {
        Map solutionLineMap = promiseHeader.getBestSolution().getSolutionLineMap();
        YDate oPAD =  null;
        YFSPromiseLine promiseLine = promiseHeader.getPromiseLineWithLineId(sPromiseLineId);
        if(promiseLine != null) {
            Collection assignments = (Collection) solutionLineMap.get(promiseLine);
            if(assignments!=null&&assignments.size()>0) {
                Iterator j = assignments.iterator();
                while(j.hasNext()) {
                    YFSPromiseSavedProdChoice oHolder = (YFSPromiseSavedProdChoice) j.next();
                    if(!isVoid(oHolder.getNodeKey())) {
                        if(isVoid(oPAD) || oPAD.before(oHolder.getProductAvailibilityDate())) {
                            oPAD = oHolder.getProductAvailibilityDate();
                        }
                    }
                }
            }
        }
        return oPAD;
    }

    /**
     * This method generates a promise line for an order line reservation;
     * the header object passed to it will be populated with the line at the end.
     * @param oEnv
     * @param orderHeader
     * @param promiseHeader
     * @param olr
     */
    private void generatePromiseLineFromOLR(YFSContext oEnv,YFS_Order_Header orderHeader, YFSPromiseHeaderFI promiseHeader,YFS_Order_Line_Reservation olr) {
        YFSPromiseLineImpl promiseLine = new YFSPromiseLineImpl(promiseHeader);        
        promiseLine.setPromiseHeader(promiseHeader);
        promiseLine.setLineId(String.valueOf(olr.getOrder_Line_Reservation_Key()));
        promiseLine.setItem_Id(olr.getItem_Id());
        if(!isVoid(olr.getUom())) {
            promiseLine.setUom(olr.getUom());
        }
        if(!isVoid(olr.getProduct_Class())) {
            promiseLine.setProduct_Class(olr.getProduct_Class());
        }
        promiseLine.setItemGroupCode("PROD");
        promiseLine.setShipnode_Key(olr.getNode_Key());
        // Only the part not covered by allocation or reservations is checked. For example, 10 - 4
        // - 3 = 3.
        promiseLine.setLineOpenQty(olr.getQuantity()-olr.getAllocatedQuantity()-olr.getTotalQtyInReservations());
        YFS_Order_Line oLine = olr.getOrderLine();
        promiseLine.setLevel_Of_Service(oLine.getActualLevelOfService());
        // set tag attributes on object
        YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance();
        YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, promiseLine.getPromiseHeader().getEnterpriseCode(),
                promiseLine.getItem_Id(), promiseLine.getProduct_Class(), promiseLine.getUom());
        INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject(oEnv, olr, oTag, oItem);
        promiseLine.setTagAttributeRequest(oTag);

        // set minshipby date
        setMinShipByDate(oEnv, olr.getOrderLine().getItemDetails(false),
                olr.getOrderLine(),promiseLine);

        YTimestamp resDate = olr.getReq_Reservation_Date();
        // A reservation date that is missing or already past starts from now.
        if(isVoid(resDate)||resDate.before(promiseHeader.getNow())){
            resDate = promiseHeader.getNow();
        }
        YTimestamp startTS = resDate;
        YTimestamp endTS = null;

        YTimestamp cancelTS = olr.getOrderLine().getReq_Cancel_Date(); 
        if(!isVoid(cancelTS)&&!YFCDateUtils.EQ(cancelTS, YTimestamp.getHighTimestamp(), false)) {
            endTS = cancelTS;
        }else {
            // create it using shipment delay days from rules. 
            endTS = YTimestamp.newTimestamp(resDate, (long)promiseHeader.getPromisingRule().getAllowed_Shipment_Delay_Days()*24*3600);
        }
        
        Set excludedProcureNodeCollection = new HashSet();
        Set excludedShipNodeSet = new HashSet();
        Set zeroInvNodeSet = new HashSet();
        Set infInvNodeSet = new HashSet();
        
        List colSrcCntrls = oLine.getOrderLineSourcingCntrlList();
        if (colSrcCntrls != null && colSrcCntrls.size() > 0) {
            Iterator itr = colSrcCntrls.iterator();
            while (itr.hasNext()){
                YFS_Order_Line_Src_Cntrl oCntrl = (YFS_Order_Line_Src_Cntrl) itr.next();
                if("Y".equalsIgnoreCase(oCntrl.getSuppress_Procurement()) && 
                        !isVoid(oCntrl.getNode_Key()) &&
                        !excludedProcureNodeCollection.contains(oCntrl.getNode_Key())){
                    excludedProcureNodeCollection.add(oCntrl.getNode_Key());
                }
                if("Y".equalsIgnoreCase(oCntrl.getSuppress_Sourcing()) &&
                        !isVoid(oCntrl.getNode_Key()) &&
                        !excludedShipNodeSet.contains(oCntrl.getNode_Key())){
                    excludedShipNodeSet.add(oCntrl.getNode_Key());
                }
                if(equals("INFINV",oCntrl.getInv_Check_Code()) &&
                        !isVoid(oCntrl.getNode_Key()) &&
                        !infInvNodeSet.contains(oCntrl.getNode_Key())){
                    infInvNodeSet.add(oCntrl.getNode_Key());
                }
                if(equals("NOINV",oCntrl.getInv_Check_Code()) &&
                        !isVoid(oCntrl.getNode_Key()) &&
                        !zeroInvNodeSet.contains(oCntrl.getNode_Key())){
                    zeroInvNodeSet.add(oCntrl.getNode_Key());
                }
            }
        }
        
        // Nodes marked INFINV get reservations of unlimited quantity over all tags and all dates,
        // so they are always treated as having supply.
        if(infInvNodeSet!=null&&infInvNodeSet.size()>0){
            promiseLine.setInfInvNodeSet(infInvNodeSet);
            List colReservations = new ArrayList();
            Iterator itr = promiseLine.getInfInvNodeSet().iterator();
            while(itr.hasNext()) {
                String sNode = (String) itr.next();
                YFSPromiseSupplyImpl oReservation = new YFSPromiseSupplyImpl();
                oReservation.setAgainstReservation(true);
                oReservation.setItemID(promiseLine.getItem_Id());
                oReservation.setUom(promiseLine.getUom());
                oReservation.setProduct_Class(promiseLine.getProduct_Class());
                oReservation.setQuantity(Double.MAX_VALUE);               
                oReservation.setShipnode_Key(sNode);                
                oReservation.setAcrossAllTag(true);
                oReservation.setFirstShipDate(YTimestamp.getLowTimestamp().getYDate());
                oReservation.setLastShipDate(YTimestamp.getHighTimestamp().getYDate());
                oReservation.setOrderLineReference(promiseLine.getLineId());
                // The key combines the line id and the node, so each node gets its own key.
                oReservation.setOrderLineResKey(promiseLine.getLineId()+sNode);
                colReservations.add(oReservation);
            }
            promiseLine.setPromiseReservations(colReservations);
        }
        if(zeroInvNodeSet!=null&&zeroInvNodeSet.size()>0){
            promiseLine.setZeroInvNodeSet(zeroInvNodeSet);
        }
        promiseLine.setExcludedProcureNodeCollection(excludedProcureNodeCollection);
        promiseLine.setExcludedShipNodeCollection(excludedShipNodeSet);
        promiseLine.setShipStartTS(startTS);
        promiseLine.setShipEndTS(endTS);
        promiseLine.setDeliveryStartTS(startTS);
        promiseLine.setDeliveryEndTS(endTS);

        //Add the availability list as reservation to the promise line 
        String sAvailaExternal = YFSSystem.getProperty(orderHeader.getEnterprise_Code() + "." + "IsAvailabilityExternal");
        // With external availability the reservation ids become supplies for the engine, and the
        // header is marked to update.
        if(!isVoid(sAvailaExternal)&&sAvailaExternal.equals("Y")){
        	HashMap olrs = (HashMap) olr.getReservationMap();
        	ArrayList supplies = new ArrayList();
        	for (Iterator itr = olrs.keySet().iterator(); itr.hasNext();) {
				
        		String resID = (String) itr.next();
				Double quantity = (Double) olrs.get(resID);
				YFSPromiseSupplyImpl oSupply = createNewSupply (olr, resID, quantity);
		        oSupply.setOrderLineReference(promiseLine.getLineId());
		        if(isVoid(oSupply.getFirstShipDate())) {
		            // A supply with no first ship date is available from the database date.
		            oSupply.setFirstShipDate(oEnv.getDBDate().getYDate());
		        }
				supplies.add(oSupply);
			}
        	List colReservations = promiseLine.getPromiseReservations();
        	if(colReservations!=null){
        		colReservations.addAll(supplies);
        	}
        	else{
        		colReservations = new ArrayList();
        		colReservations.addAll(supplies);
        		promiseLine.setPromiseReservations(colReservations);
        	}
        	promiseHeader.setIntendToUpdate(true);
        }
        
        promiseHeader.addPromiseLine(promiseLine);
    }
    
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
        oSupply.setOrderLineResKey(olr.getOrder_Line_Reservation_Key());
        oSupply.setLastShipDate(YDate.getHighDate()); 
        oSupply.setRequestedReservationDate(olr.getReq_Reservation_Date());        
        return oSupply;
    }

	/**
     * This method reserves using the reservation id
     * @param oEnv
     * @param olr
     * @param dQtyRequested
     */
    private double reserveOLRUsingResID(YFSContext oEnv, YFS_Order_Line_Reservation olr, double dQtyRequested) {
        cat.beginTimer("reserveOLRUsingResID");
        
        // The third argument is passed as false.
        double dQtyReserved = olr.consumeReservations(oEnv, dQtyRequested, false);
        
        cat.endTimer("reserveOLRUsingResID");
        return dQtyReserved;
    }
    private YFS_INVENTORY_MAIN_STRUCT getInvStructForOLRres(YFSContext oEnv, YFS_Order_Line_Reservation olr, YFS_Order_Header oOrder,YFS_Order_Line oLine,YFS_Item oItem,String reservationId,double dQtyAvailThisRsv,
            double dQtyRemainingToReserve) {
        // fill main struct
        YDate oResDate = oEnv.getDBDate().getYDate();
        if (!isVoid(olr.getReq_Reservation_Date())) {
            oResDate = olr.getReq_Reservation_Date().getYDate();
        }
        YFS_INVENTORY_MAIN_STRUCT oInv = INVFactory.getInstance().getAvailabilityManager().getInvMainStruct(oEnv, olr.getItem_Id(), olr.getUom(),
                olr.getProduct_Class(), null, null, olr.getNode_Key(), oResDate, olr.getOrder().getEnterprise_Code(),
                olr.getOrder().getEnterpriseOrganization(),olr.getOrder().getSeller_Organization_Code(),olr.getOrder().getSellerOrganization());
        // When the rule does not assume infinite inventory after lead time, demand end dates are
        // ignored.
        if("N".equals(olr.getOrder().getAllocationRule().getAssume_Inf_Inv_After_Lead_Time())){
            oInv.bIgnoreDemandEndDate = true;
        }
        oInv.bIgnoreUnpromised = true;
        oInv.sReservationId = reservationId;
        // The request is capped at what this reservation still holds. For example, min(5 needed, 3
        // held) = 3.
        oInv.dRequiredQty = Math.min(dQtyRemainingToReserve, dQtyAvailThisRsv);
        oInv.oOrderLine = oLine;

        YFSInventoryManager.setDefaultsForOrderInvStruct(oEnv, oInv, oOrder, oLine, oItem);
        oInv.sUOM = olr.getUom();
        oInv.sProductClass = olr.getProduct_Class();
        oInv.sTagNumber = olr.getTag_Number();
        oInv.sDemandType = "RESERVED";
        return oInv;
    }
}
