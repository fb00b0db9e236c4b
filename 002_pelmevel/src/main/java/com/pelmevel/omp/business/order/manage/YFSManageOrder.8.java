package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class YFSManageOrder      extends    YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, YFCProcessTypes     {

	
    private static YFCLogCategory cat;
	static
	{
		cat = YFCLogCategory.instance(YFSManageOrder.class);
	}
    
    
    public static Collection<YFSInventoryStatusStruct> updateInventory(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
      
    	cat.beginTimer("Inventory Update");
    	
        //This is the order status which we need to work with
        List colValidStatus = new ArrayList(oLine.getStatusCollection());
        
        List colInventoryStatus = new ArrayList(); 
                
        String sTransactionId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
        //This holds the override requested delivery date attributes
        YFS_Order_Line_Schedule oToOverrideSchedule = null;
               
        //Holds qty of line at reserve in status (1200/1050)
        double resStatusQty = 0;
        // The quantity in statuses starting with 1200 or 1050 decides how much of the schedule may
        // be overridden. Zero means nothing is held there.
        for (Iterator itr = colValidStatus.iterator(); itr.hasNext();) {
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) itr.next();
			if (oSts.getStatus().startsWith("1200") 
					|| oSts.getStatus().startsWith("1050")) {
				resStatusQty += oSts.getStatus_Quantity();
			}
		}
		
		// if 1200/1050 status qty is zero and neither the appointment
		// nor the earliest date alone has changed, override all schedule attributes
        if (resStatusQty == 0 &&
        		!oLine.isInventorySynchRequiredDueToOnlyApptChange("") &&
        		!oLine.isInventorySynchForEarliestDateChange("")) {
			oToOverrideSchedule = oLine.getLineOverrideToSchedule();
		} else if (YFSReserveOrder.hasReservationAttributesChanged(oEnv, oLine)) {
			oToOverrideSchedule = oLine.getLineOverrideToSchedule();
        } else {
                oToOverrideSchedule = oLine.getLineOverrideToScheduleDatesOnly();
        }
        
        //Allocate the structure needed for dropping status from order to inventory and share it to
        //all the statuses being moved
        YFSMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oOrder, oLine, colInventoryStatus, oToOverrideSchedule, sTransactionId);

        //Indicates if the requested date should be synched to Expected date on OLS
        String sRuleValue = oOrder.getOrderRule(oEnv, "PROPAGATE_REQ_DATE_TO_OLS");
        // Dates are synched unless PROPAGATE_REQ_DATE_TO_OLS is "Y". A missing rule value
        // therefore means the dates are synched.
        boolean synchDates = !"Y".equalsIgnoreCase(sRuleValue);

        // indicates if the sync of dates for pickup lines is desired
        boolean syncDatesForPickup = "Y".equalsIgnoreCase(oOrder.getOrderRule(oEnv, "KEEP_REQ_AND_EXPECTED_DATES_IN_SYNC_FOR_PICKUP_LINES"));
        
        //Validate the pickup lines when only dates have changed and order rule
        //for syncing received dates is set to true        
        validatePickupLines(oLine,colValidStatus,syncDatesForPickup);
        
        Iterator i = colValidStatus.iterator();

        while(i.hasNext()) {
            YFS_Order_Release_Status oFromSts = (YFS_Order_Release_Status) i.next();
            YFS_Order_Release oOldOrderRelease=null;
            
            //Set infromation needed by the bs layer to be shared by all statuses being moved
            oMoveStruct.oFromOrderRelease = null;
            oMoveStruct.oToOrderRelease = null;
            
            if(!YFCUtils.isVoid(oFromSts.getOrder_Release_Key())) {
                // oToOrderRelease was set to null just above, so the value captured here is always
                // null whenever a release key exists.
                oOldOrderRelease = oMoveStruct.oToOrderRelease;
                oMoveStruct.oFromOrderRelease = oOrder.getOrderRelease(oEnv, oFromSts.getOrder_Release_Key(), 0L);
                oMoveStruct.oToOrderRelease = oMoveStruct.oFromOrderRelease;
            } 
            
            //Reset the to status.
            oMoveStruct.sToStatus = null;
            
            //Chained Order Line Information.
            oMoveStruct.oChainedToOrderLine = null;
            if(!YFCUtils.isVoid(oFromSts.getChained_To_Order_Line_Key())) {
            	YFS_Order_Header chainedOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oFromSts.getChained_To_Order_Header_Key(), "", "", null, null);
                oMoveStruct.oChainedToOrderLine = chainedOrder.getOrderLine(oEnv, oFromSts.getChained_To_Order_Line_Key(), 0L, 0L);
            }

            // if the order is not a quote, we need to see if the status
            // being moved from is a reserve status or unreserve status
            boolean isReserved = !oOrder.isQuote() && isReserveStatus(oFromSts);

            // this flag indicates if we need to unreserve the requested quantity of this status
            boolean isQtyUnreservedDueToSplits = false;  // set in the following if block for pickup lines

            // if the order rule for keeping dates in sync for pickup lines is yes then
            // a pickup status before 3350 whose earliest date changed is unreserved.
            if(isDelMethodPickup(oLine) && syncDatesForPickup) {

                // Status codes are compared as strings. This ordering matches numeric order only
                // while the codes have the same length.
                if(oFromSts.getStatus().compareTo("3350") < 0) {
                    if(oLine.isInventorySynchForEarliestDateChange("")) {
                        isQtyUnreservedDueToSplits = true;
                    }
                }
            }

            // move the status, unreserving the quantity where needed
            if (isQtyUnreservedDueToSplits ||
                ((YFCUtils.isVoid(oFromSts.getOrder_Release_Key()) &&
                       oFromSts.getStatus().compareTo("1500") < 0) || 
                 oLine.isInventorySynchRequiredDueToOnlyApptChange("")) &&
                        (synchDates || !oLine.isInventorySynchRequiredDueToOnlyDateChange(""))) 
                {
            	
            	double dQtyToUnreserve = getQuantityToUnreserve(oEnv, oFromSts.getSchedule(), oLine, oFromSts);
            	if(YFCDoubleUtils.greaterThan(dQtyToUnreserve, 0)) {

            		getBaseDropStatus(oEnv,oOrder,oLine,false,oMoveStruct,oFromSts);

            		// When the unreserve quantity covers the whole status, the full status
            		// quantity is moved and the leftover is carried on the schedule. Example:
            		// unreserve 8 against a status of 5 moves 5 and records 3 as
            		// OldUnreservedQuantity.
            		if(YFCDoubleUtils.greaterThanEqualTo(dQtyToUnreserve, oFromSts.getStatus_Quantity())) {
            			//Move just the whole status.
            			YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, oFromSts.getStatus_Quantity());
            			dQtyToUnreserve -= oFromSts.getStatus_Quantity();
            			// remember the quantity still left to unreserve on the schedule
            			oFromSts.getSchedule().setAttribute("OldUnreservedQuantity", String.valueOf(dQtyToUnreserve));
            		} else {
            			//Split the status
            			double dRemainingQty = oFromSts.getStatus_Quantity();
            			// Partial unreserve splits the status into two moves. Example: a status of
            			// 10 with 4 to unreserve moves 4 into the unreserved base status first,
            			// then the remaining 6 are moved separately.
            			YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, dQtyToUnreserve);
            			//Search using the same qualifiers and base status to find the status entity where the unreserved status went into.
            			getBaseDropStatus(oEnv, oOrder, oLine, isReserved, oMoveStruct, oFromSts);
            			
            			// If the current status already falls under the new base status, the
            			// remainder keeps that exact status. An empty to status lets the move
            			// manager pick a matching status under the base instead.
            			if(oFromSts.getStatus().startsWith(oMoveStruct.sToBaseStatus)) {
            				oMoveStruct.sToStatus = oFromSts.getStatus();
            			} else {
            				oMoveStruct.sToStatus = "";
            			}
            			dRemainingQty -= dQtyToUnreserve;
            			YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, dRemainingQty);
            		}
            	} else {
            		getBaseDropStatus(oEnv,oOrder,oLine,isReserved,oMoveStruct,oFromSts);
            		YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, oFromSts.getStatus_Quantity());
            	}

                // The release objects on the shared struct are cleared after a 1400 status only
                // when no earlier release was captured. The next status then does not inherit a
                // release it does not belong to.
                if(YFCCommon.isVoid(oOldOrderRelease)) // the status is not releated
                {
                       if(oFromSts.getStatus().startsWith("1400"))
                       {
                               oMoveStruct.oFromOrderRelease = null;
                               oMoveStruct.oToOrderRelease = null;
                       }
                }
                // Statuses handled above skip the common release reset below. That reset is
                // repeated in this branch so both paths leave the shared move struct in the same
                // state.
                continue;
            }
            
            if(YFCCommon.isVoid(oOldOrderRelease)) // the status is not releated
            {
                   if(oFromSts.getStatus().startsWith("1400"))
                   {
                           oMoveStruct.oFromOrderRelease = null;
                           oMoveStruct.oToOrderRelease = null;
                   }
            }
        }

        // The status moves above may be batched, and they are flushed here before the result is
        // returned.
        YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
        cat.endTimer("Inventory Update");
        // Inventory changes are returned only for PROD items on an order with no pending change.
        // In every other case an empty list is returned, even though statuses were moved.
        return (colInventoryStatus.size() > 0 && YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
                    && !oOrder.isPendingChangeOnOrder())
                        ? colInventoryStatus : Collections.emptyList();
    }
    
    /**
     * Validates Pickup Line, if requested date has changed then the validation to
     * make sure that a schedule line split is not performed once a specific shipment
     * is placed.
     */
    private static void validatePickupLines(YFS_Order_Line oLine, List colValidStatus,boolean syncDatesForPickup) {

    	
    	// The check applies only to date-only changes on pickup lines when the pickup sync rule is
    	// on. An empty status list passes.
    	if(oLine.isInventorySynchRequiredDueToOnlyDateChange("") && isDelMethodPickup(oLine) && syncDatesForPickup) {

            boolean isOLCompletelyIncludedinShipment = true;
            boolean bAllCancelled = true;

            if(colValidStatus.size() <= 0) {
                return;
            }

            Iterator iter = colValidStatus.iterator();

            while(iter.hasNext()) {
                YFS_Order_Release_Status oSts = (YFS_Order_Release_Status)iter.next();

                // Statuses 9000 and 9020 are ignored. A line made up only of these statuses is
                // treated as all cancelled and passes.
                if(oSts.getStatus().startsWith("9000") || oSts.getStatus().startsWith("9020"))
                    continue;

                if(oSts.getStatus().compareTo("3350") < 0)
                    isOLCompletelyIncludedinShipment = false;
                bAllCancelled = false;
            }

            // The line is rejected when every status that counts is at 3350 or beyond, since all
            // of its quantity is already past that point.
            if(isOLCompletelyIncludedinShipment && !bAllCancelled) {
                YFCException ex = new YFCException("OMP79_0025");
                ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                throw ex;
            }
        }
    }
    
    /**
     * Helper to determine if the delivery method is pickup.
     */
    private static boolean isDelMethodPickup(YFS_Order_Line oLine) {
    	boolean isDelMethodPickup = false;
    	
        if(YFCCommon.equals(oLine.getDelivery_Method(),"PICK")) {
            isDelMethodPickup = true;
        }
        return isDelMethodPickup;
    }

    /**
     * Drops a newly created order line with zero quantity into its base
     * drop status.
     */
    public static void handleNewLineWithZeroQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
    {
    	cat.beginTimer("handleNewLineWithZeroQty");
    	List colInventoryStatus = new ArrayList(); 
    		
    	String sTransactionId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
    	YFS_Order_Line_Schedule oToOverrideSchedule = oLine.getLineOverrideToSchedule();
    	YFSMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oOrder, oLine, colInventoryStatus, oToOverrideSchedule, sTransactionId);
    	
    	// A null from-status with quantity 1.0 creates a new status record rather than moving an
    	// existing one.
    	getBaseDropStatus(oEnv, oOrder, oLine, false, oMoveStruct, null);
    	YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, null, 1.0);
    	cat.endTimer("handleNewLineWithZeroQty");
    }
    
    public static Collection<YFSInventoryStatusStruct> addQuantity( YFSContext oContext, 
    															YFS_Order_Header oOrder, 
    															YFS_Order_Line oLine, 
    															Collection ensureUpdateForHeaders ) 
	{
    	Double temp = (Double )oLine.getOldValue(" ", "OrderedQty");
    	// No old OrderedQty value, or an unchanged one, means there is nothing to add.
    	if (temp == null || YFCDoubleUtils.equals( oLine.getOrdered_Qty() , temp)) 
    		return Collections.emptyList();
    
    	Collection colStatusInventoryStructs = new ArrayList();
    	
    	oLine.getOrder().setTaskQUpdateRequired(true);
    	
    	// Example: the ordered quantity goes from 10 to 15, so 5 is added.
    	double dQtyToAdd = oLine.getOrdered_Qty() - temp;
    	
    	List colSchedule = oLine.getModifiedScheduleList();
    	
    	 //Validate to status.
    	String sToStatus = (String) oLine.getAttribute("ToStatus");
		if (!YFCUtils.isVoid(sToStatus)) {
			validateToStatus(oContext, sToStatus);
		}
		
    	// Positive schedule changes use up the added quantity in list order, and the loop stops
    	// once the added quantity is consumed. One schedule's change can exceed what is left,
    	// which would drive dQtyToAdd below zero.
    	for (Iterator i = colSchedule.iterator(); i.hasNext() && YFCDoubleUtils.greaterThan( dQtyToAdd , 0); ) 
    	{
    		YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i.next();
    		double dToBeAdded = oSchedule.getChange_In_Quantity();
    		if (YFCDoubleUtils.greaterThan(dToBeAdded,0)) 
    		{
    			colStatusInventoryStructs.addAll(processAddQuantity(oContext, oOrder, oLine, oSchedule, dToBeAdded));
    			dQtyToAdd -= dToBeAdded;
    			propagateAddQuantityUp(oContext, oLine, oSchedule, dToBeAdded, ensureUpdateForHeaders);
    		}
    	}

    	// Any quantity not covered by a schedule change is added without a schedule. Example: 5
    	// added with schedule changes of only 3 leaves 2 to add here.
    	if (YFCDoubleUtils.greaterThan(dQtyToAdd ,0)) 
    	{
    		colStatusInventoryStructs.addAll(processAddQuantity(oContext, oOrder, oLine, null, dQtyToAdd));
    		propagateAddQuantityUp(oContext, oLine, null, dQtyToAdd, ensureUpdateForHeaders);
    	}
    	return colStatusInventoryStructs;
	}
    
    public static Collection<YFSInventoryStatusStruct> processAddQuantity(YFSContext oEnv
            , YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Order_Line_Schedule oSchedule
            , double dRequestedQty) {
    	double dReservedQty = 0.0;
    	List colInventoryStatus = new ArrayList();

    	String sTransactionId = oOrder.getTransactionId();
    	if (YFCUtils.isVoid(sTransactionId))
    		sTransactionId = oOrder.getCreateTransactionId(oEnv);

    	// Only PROD items can be reserved. An intentional backorder clears the reservation below
    	// unless reservation is mandatory.
    	if (YFCCommon.equals(oLine.getItem_Group_Code(),"PROD")) {
    		dReservedQty = getReservedQuantity(oEnv, oOrder, oLine, oSchedule, dRequestedQty);
    	}

    	//If the line is intentional backorder, the total quantity should not be reserved.
    	if (YFCCommon.equals(oLine.getIntentional_Backorder(), "Y") 
    			&&  !YFCCommon.equals(oLine.getReservation_Mandatory(), "Y" )  )
    		dReservedQty = 0.0;

    	//Order Schedule on the Order line.
    	if (oSchedule != null) {
    		cat.debug("*******************SETTING SHIPNODE TO SCHEDULE*******************");
    		if (YFCUtils.isVoid(oSchedule.getShip_Node()))  
    			oSchedule.setShip_Node(oLine.getShipnode_Key()); 
    		if (YFCUtils.isVoid(oSchedule.getReceiving_Node()))  
    			oSchedule.setReceiving_Node(oLine.getReceiving_Node()); 
    		if (YFCUtils.isVoid(oSchedule.getMerge_Node()))  
    			oSchedule.setMerge_Node(oLine.getMerge_Node());
    		if (YFCUtils.isVoid(oSchedule.getProcure_From_Node()))  
    			oSchedule.setProcure_From_Node(oLine.getProcure_From_Node());
    	}

    	//Allocate the structure needed for dropping status from order to inventory and share it to
    	//all the statuses being moved
    	YFSMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv, oOrder, oLine, 
    			 colInventoryStatus, oSchedule, sTransactionId);

    	//Chained Order Line Information.
    	if (oSchedule != null && !YFCUtils.isVoid(oSchedule.getChained_To_Order_Line_Key())) {
    		oMoveStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, 
    				oSchedule.getChained_To_Order_Line_Key(), "NO_WAIT");
    	}

    	// The reserved part is moved first into the reserved base status. It is then subtracted
    	// from the line's reserved quantity so it is not used twice.
    	if (YFCDoubleUtils.greaterThan(dReservedQty,0)) {
    		getBaseDropStatus(oEnv, oOrder, oLine, true, oMoveStruct, null);
    		YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, null, dReservedQty);
    		oLine.addReservedQty(-1 * dReservedQty);
    	}

    	//Find the matching Order Status, if one not found, it will get created.
    	if (YFCDoubleUtils.greaterThan(dRequestedQty - dReservedQty, 0)) {
    		String sToBaseStatus = null;
    		double dQty = dRequestedQty - dReservedQty;

    		//To find a matching base drop status
    		oMoveStruct.sToStatus = "";
    		getBaseDropStatus(oEnv, oOrder, oLine, false, oMoveStruct, null);
    		//Have back the variables
    		oMoveStruct.sToStatus = null;
    		
    		if ( YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE))
    		{
    			//On create, intentional backorders and lines reserved at a ship node
        		// are handled as backorders
        		if (YFCCommon.equals(oLine.getIntentional_Backorder(), "Y")
        				|| (!YFCCommon.isVoid(oLine.getShipnode_Key())
        						&& !YFCCommon.isVoid(oLine.getReservation_Id()) ) ) {
    	    			YFSManageOrderCreate.getInstance();
    					YFSManageOrderCreate.handleBackOrder(oEnv, dRequestedQty - dReservedQty, oOrder, oLine);
        		}//End if
    		}//End if
    		
    		// For chained lines the target base status depends on the chain type. PROCURE_TO_SHIP
    		// uses 2130 or 2160 depending on whether a separate purchasing document is needed, and
    		// other chain types use 2100 with the chained order transaction.
    		if (oSchedule != null && !YFCUtils.isVoid(oSchedule.getChained_To_Order_Line_Key())) {
    			
    			YFS_Order_Line oChildLine = YFSSuperOrderManager.getOrderLine(oEnv, "", 
    					"", "", oSchedule.getChained_To_Order_Line_Key(), "");
    			if (YFCCommon.equals(oChildLine.getOrder().getChain_Type(),"PROCURE_TO_SHIP"))
    			{
    				boolean bSeparatePurchaseOrder = YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv, oChildLine.getShipnode_Key(),
							oChildLine.getOrder().getSeller_Organization_Code(), oOrder.getSeller_Organization_Code(), oOrder.getEnterpriseKey());
	    			if (bSeparatePurchaseOrder)
	    			{
	    				oMoveStruct.sToBaseStatus = "2130";
	    				oMoveStruct.sTransactionId = oOrder.getScheduleTransactionId(oEnv);
	    			}
	    			else
	    			{
	                    oMoveStruct.sToBaseStatus = "2160";
	                    oMoveStruct.sTransactionId = oOrder.getScheduleTransactionId(oEnv);
	    			}
    			}
    			else
    			{
	    			oMoveStruct.sToBaseStatus = "2100";
	    			oMoveStruct.sTransactionId = oOrder.getCreateChainedOrderTranId(oChildLine.getOrder().getChain_Type(), 
    						oChildLine.getOrder().getDocument_Type());
    			}
	    	} else if (!YFCUtils.isVoid((String) oLine.getAttribute("ToStatus"))) {
	    		oMoveStruct.sToStatus = (String) oLine.getAttribute("ToStatus");
	    	} else if (oSchedule != null && !YFCUtils.isVoid((String) oSchedule.getAttribute("ToReleaseStatus"))) {
	    		oMoveStruct.sToStatus = (String) oSchedule.getAttribute("ToReleaseStatus");
	    	}

    		String sAddToOrderReleaseKey = oLine.getAdd_To_Order_Release_Key();

    		if(!YFCUtils.isVoid(sAddToOrderReleaseKey)) {
    			oMoveStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv, sAddToOrderReleaseKey, 0L);
    		}

    		// A release key on the schedule takes precedence over the line's add-to release,
    		// because it is assigned last.
    		if(oSchedule!=null && !YFCUtils.isVoid(oSchedule.getOrder_Release_Key())) {
    			oMoveStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv, oSchedule.getOrder_Release_Key(), 0L);
    		}

    		validateToStatus(oEnv, oMoveStruct.sToStatus,oMoveStruct.oToOrderRelease);

    		//		  Make the call, this will move the inventory as well.
    		YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, null, dQty);
    	}//End if

    	return (YFCCommon.equals(oLine.getItem_Group_Code(),"PROD")) 
    	? colInventoryStatus : Collections.emptyList();
    }//End processAddQuantity()

    /**
     * Compute reserved quantity based on order information.
     */
    private static double getReservedQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, 
    			YFS_Order_Line_Schedule oSchedule, double dQty) {
        //Reservation related defaults.
        double dReservedQty = 0.0;

        //Nothing is reserved without a ship node or procure from node.
        if (YFCUtils.isVoid(oLine.getShipnode_Key()) && YFCUtils.isVoid(oLine.getProcure_From_Node())) {
        	return 0.0;
        }
        //Nothing is reserved when a to status is requested.
        if (!YFCUtils.isVoid((String) oLine.getAttribute("ToStatus"))) {
        	return 0.0;
        }

        if (cat.isDebugEnabled()) {
        	cat.debug("Shipnode:" + oLine.getShipnode_Key() + 
        			"PrcoureFromNode:" + oLine.getProcure_From_Node() + 
        			" :Draft:" + oOrder.getDraft_Order_Flag() + 
        			":Order's ReserveInventoryFlag " + oOrder.getReserveInventoryFlag());
        }
        
    		dReservedQty = oLine.getReservedQty();
        
    	//Adjust the Qty if requested qty is greater than original reserved qty.
    	if (YFCDoubleUtils.greaterThan(dReservedQty, dQty)) {
    		dReservedQty = dQty;
    	}
    	return dReservedQty;
    }//End getReservedQuantity

    public static void handlePricing(YFSContext oEnv, YFS_Order_Header oOrder) {
	handlePricing(oEnv,oOrder,false);
    }
}
