package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.YFSPromisingServerManager;
import com.pelmevel.omp.business.order.YFSOrderLineComparator;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVInventoryEventDataManager;
import com.pelmevel.shared.inv.YFSInventoryItemComparator;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSManageOrder extends YFCObject
    implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
    YFSRulesDefn, YFSStatusDefns, OMPConstants, YFCProcessTypes
{
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YFSManageOrder.class);

    
    /**
     * Applies inventory, reservation and status effects of changed order lines, then raises one
     * consolidated demand change event. Nothing happens unless the order's line list is already
     * loaded. Statuses for cancelled or shorted lines go to colInventoryStatus; unschedule
     * statuses go to colUnscheduleInventoryStatus.
     */
    static private void handleQuantityAndInventoryChanges(YFSContext oEnv,
            YFS_Order_Header oOrder, Collection ensureUpdateForHeaders,
            List colInventoryStatus, List colUnscheduleInventoryStatus)
    {

        cat.beginTimer("handleQuantityAndInventoryChanges");
        List colLines = null;

        if (oOrder.isOrderLineListLoaded())
        {

            colLines = oOrder.getOrderLineList();

            // Sort the lines before processing them.
            YFSOrderLineComparator oComparator = new YFSOrderLineComparator();
            // The sort reorders the list the header returned, so every later step here sees lines
            // in the comparator's order.
            Collections.sort(colLines, oComparator);
            if (!oOrder.isPendingChangeOnOrder())
                syncShipmentLinesForOrderLineChanges(oEnv, oOrder);

            YFSEventManager oEventManager = new YFSEventManager();

            // Only create the Map, when raiseEvent is required.
            Map mapItemPublishDemandData = null;
            YFCElement eDemandEventTemplate = null;

            // The demand map stays null when the event is not raised, and the helpers below
            // receive that null, so no demand data is gathered for publishing.
            if (oEventManager.isRaiseEventReqd(oEnv,
                    "INVENTORY_CHANGE",
                    "EXTERNAL_DEMAND_CHANGE"))
            {
                mapItemPublishDemandData = new HashMap();
                eDemandEventTemplate = YFSInventoryManager.getEventTemplate(
                        oEnv, "INVENTORY_CHANGE",
                        "EXTERNAL_DEMAND_CHANGE");
            }

            // Only the value "Y" counts as externally maintained availability; it decides both the
            // reservation updates and the demand XML merge below.
            String externallAvailabilityRule = YFSRuleManager.isAvailabilityMaintainedExternally(
                    oEnv, oOrder.getEnterprise_Code());

            boolean bQuantityAdded = false;
            // For each line in the order determine if we have added/changed
            // inventory and modify the inventory state accordingly.
            // Inventory status changes collected here are applied in one batch after the loop.
    		List<YFSInventoryStatusStruct> colPostponedInventoryStatus = new ArrayList<YFSInventoryStatusStruct>();
            
            for (Iterator i = colLines.iterator();i.hasNext();)
            {
                YFS_Order_Line oLine = (YFS_Order_Line)i.next();
                if (
                		YFCObject.equals(oLine.getItem_Group_Code(),"PS")
                		|| YFCObject.equals(oLine.getItem_Group_Code(),"DS")
                	)
                {
                	// This runs before the unchanged-line skip, so an unchanged service line still
                	// flags the order.
                	oOrder.setHasServiceLine(true);
                }

                    // Lines without changes are skipped.
                    if (!oLine.isNewRecord()
                            && !oLine.hasOrderLineChanged()
                            && !oOrder.hasAnyInventoryUpdateAttributeChanged())
                    {
                        continue;
                    }
                    cat
                            .debug("oLine.isInventorySynchRequired(): %s",
                                    oLine.isInventorySynchRequired(""));
                    // A new line with zero ordered quantity takes the zero-quantity path and never
                    // reaches updateInventory through this branch.
                    if (oLine.isNewRecord()
                            && YFCDoubleUtils.equals(oLine.getOrdered_Qty(),
                                    0.0))
                        handleNewLineWithZeroQty(oEnv, oOrder, oLine);
                    else if(oLine.isInventorySynchRequired(""))
                    {
                        colPostponedInventoryStatus.addAll( updateInventory(oEnv, oOrder, oLine) );
                    }
    
                    // Runs for every changed line; a cancelled or shorted line is passed again
                    // below with the other list, so it adds to both lists.
                    adjustInventoryIfRequired(oEnv, oOrder, oLine,
                            colUnscheduleInventoryStatus);
                    if (oLine.isQuantityCanceled()
                 		|| YFCCommon.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_SHORT) )
                    {
                        adjustInventoryIfRequired(oEnv, oOrder, oLine,
                                colInventoryStatus);
                    }
    
                    if (oLine.hasAttributeChanged("", "TranDiscrepancyQty"))
                    {
                        List colSchedule = oLine.getModifiedScheduleList();
                        Iterator j = colSchedule.iterator();
                        while (j.hasNext())
                        {
                            YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) j.next();
                            double dToBeAdded = oSchedule.getChange_In_Quantity();
                            // Only schedules whose quantity grew are moved; zero or negative
                            // changes are ignored.
                            if(YFCDoubleUtils.greaterThan(dToBeAdded, 0.0))
                            {
                                processTranDiscrepancyQty(oEnv, oOrder, oLine, oSchedule, dToBeAdded);
                            }
                        }
                        // Shorted lines, and lines with no derived-from key, leave the derived
                        // order update flag as it is.
                        if (!YFCUtils.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_SHORT)
                        			&& !YFCUtils.isVoid(oLine.getDerived_From_Order_Line_Key()))
                        	oLine.getOrder().setAttribute("SuppressDerivedFromOrderUpdate", "N");
                    }
                    // The attribute is checked for null first because unboxing a null Boolean
                    // would throw.
                    if ( oOrder.getAttribute("IncludeSameStatusInDerivedOrder") != null 
                    			&& (Boolean)oOrder.getAttribute("IncludeSameStatusInDerivedOrder")
                    			&& !YFCCommon.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_SHORT)	
                    			&& oLine.hasAttributeChanged("", "DerivedFromOrderLineKey")
                    			&& !YFCCommon.isVoid(oLine.getDerived_From_Order_Line_Key()) )
                    {
                    	cat.debug("DerivedFromOrderLineKey has changed, so moving status to same status.");
                    	// Statuses from this call join the postponed batch with the others instead
                    	// of being applied per line.
                    	colPostponedInventoryStatus.addAll( updateInventory(oEnv, oOrder, oLine) );
                    	oLine.getOrder().setAttribute("SuppressDerivedFromOrderUpdate", "N");                    	
                    }
                    if (oLine.isQuantityAdded(""))
                    {
                        cat.beginTimer("addQuantity");
                        if (cat.isDebugEnabled())
                        {
                            cat.debug(" oLine.getPrime_Line_No(): "
                                    + oLine.getPrime_Line_No());
                            cat.debug(" oLine.getSub_Line_No(): "
                                    + oLine.getSub_Line_No());
                        }
                        bQuantityAdded = true;
                        colPostponedInventoryStatus.addAll( addQuantity(oEnv, oOrder, oLine, ensureUpdateForHeaders));
                        
                        // Consumed reservation demand is adjusted here only when the line has no
                        // reservation rows left. Lines that still have rows get it in
                        // updateOrderLineReservationInventory.
                        if(!YFCCommon.isVoid(oLine.getAttribute("ReservationUpdatePerformed")) && oLine.getOrderLineReservationList().size() == 0)
							YFSReserveOrder.adjustDemandForConsumedReservations(oEnv,oOrder,oLine,mapItemPublishDemandData, eDemandEventTemplate);
						

                        cat.endTimer("addQuantity");
                    }
                    
                    // With external availability, reservation rows are not pushed to supply and
                    // demand.
                    if(!YFCCommon.equals(externallAvailabilityRule, "Y")
                    		&&  oLine.getOrderLineReservationList().size() > 0)
                    {
                    	updateOrderLineReservationInventory( oEnv,  oOrder,
                    			  oLine, mapItemPublishDemandData, eDemandEventTemplate);
                    }
            }

            // Status batches run before the postponed inventory statuses are applied, and only
            // once for the whole order.
            YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
        	OMPFactory.getInstance().getInventoryManager().updateInventory(
                    oEnv, oOrder, colPostponedInventoryStatus);
            
            // Reset the quantity-added flag for the next save call.
            oOrder.setAttribute("QuantityAddedToLine","");

            // Persist the resource pool capacity consumption details unless
            // the property says capacity adjustments are persisted elsewhere.
        	if( !YFCConfigurator.getInstance().getBooleanProperty("yfs.persitCapacityAdjustments",
        			false) )
        	{
        		INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);
        	}
            // All demand changes collected for the order are consolidated and
            // a single demand change event is raised with them.
            if(mapItemPublishDemandData!= null && mapItemPublishDemandData.size() > 0)
            {
            	Map mapKeyData = new HashMap();
				YFCDocument docPublishData = null;
				INVInventoryEventDataManager oInvEventDataMrg = INVFactory
				.getInstance().getINVEventDataManager();

				if (mapItemPublishDemandData != null
						&& mapItemPublishDemandData.size() > 0)
					docPublishData = YFSInventoryManager.makeEventPublishData(
							oEnv, mapItemPublishDemandData, mapKeyData);
            	
            	
				//Add the demand which is updated on the orders.
            	if(YFCCommon.equals(externallAvailabilityRule,"Y") )
            	{
					if(docPublishData == null)
					{
						docPublishData =  YFCDocument.createDocument("Items");
					}
            	
            		oInvEventDataMrg.addOrConsolidateInvDemandXML(oEnv, docPublishData, oOrder.getInventoryDemandXML());
            	}
            	
                if (docPublishData != null)
                {

					// Falls back to the order's enterprise when the publish data did not supply
					// one.
					if ( YFCCommon.isVoid((String)mapKeyData.get("EnterpriseCode")))
						mapKeyData.put("EnterpriseCode", oOrder
								.getEnterprise_Code());
                	
					// Orders created before the enterprise's recorded promising
					// server time publish in demand-update-only mode.
					if (oOrder.getCreatets() != null
							&& YFCDateUtils.GT(YFSPromisingServerManager.mapDateTime.get((oOrder.getEnterprise_Code())), oOrder.getCreatets(), true))
					{
							docPublishData.getDocumentElement().setAttribute("DemandUpdateOnlyMode", "Y");
					}

					oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
							"INVENTORY_CHANGE",
							"EXTERNAL_DEMAND_CHANGE", null);
				}
            }
        }
        cat.endTimer("handleQuantityAndInventoryChanges");
    }

    /**
     * Pushes each reservation of the line whose allocated quantity differs from its quantity to
     * inventory, then adjusts demand for reservations already consumed.
     */
    private static void updateOrderLineReservationInventory(YFSContext oEnv,
    		YFS_Order_Header oOrder,
			YFS_Order_Line oLine, Map mapItemPublishDemandData,
			YFCElement demandEventTemplate) {
		// for each reservation call supply demand
		for (Iterator i = oLine.getOrderLineReservationList().iterator(); i
				.hasNext();) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i
					.next();
			// If the order line quantity is zero, the reservation quantity is set to zero too.
			if(YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0.0))
			{
				oRsv.setQuantity(0.0);
			}
			// Reservations whose allocated quantity already matches the quantity are left alone.
			if (oRsv.getAllocatedQuantity()!=oRsv.getQuantity())
			{
				oRsv.performInventoryUpdates(oEnv, mapItemPublishDemandData,
						demandEventTemplate);
			}
		}
		
		// Decrease the demand for reservations that were already consumed.
		if(!YFCCommon.isVoid(oLine.getAttribute("ReservationUpdatePerformed"))){
			// Only the instance is obtained here; the adjustment itself is the static call below.
			YFSReserveOrder.getInstance();
			YFSReserveOrder.adjustDemandForConsumedReservations(oEnv, oOrder, oLine,
					mapItemPublishDemandData, demandEventTemplate);
		}
	}


    /**
     * Moves the over-received quantity of a schedule to its target status and
     * updates the inventory for it.
     *
     * @param oEnv
     * @param oOrder
     * @param oLine
     * @param oSchedule
     * @param dOverRecptQty
     */
    public static void processTranDiscrepancyQty(YFSContext oEnv,
            YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Order_Line_Schedule oSchedule, double dOverRecptQty)
    {
        // Filled while the move status struct is built and moved, then applied in one inventory
        // update at the end.
        List colInventoryStatus = new ArrayList();
        // Empty node fields on the schedule are filled from the line; nodes already on the
        // schedule are kept.
        if(null != oSchedule)
        {
            if(YFCUtils.isVoid(oSchedule.getShip_Node()) && !YFCObject.isVoid(oLine.getShipnode_Key()) )
            	oSchedule.setShip_Node(oLine.getShipnode_Key());
            if(YFCUtils.isVoid(oSchedule.getReceiving_Node()) && !YFCObject.isVoid(oLine.getReceiving_Node()) )
            	oSchedule.setReceiving_Node(oLine.getReceiving_Node());
            if(YFCUtils.isVoid(oSchedule.getMerge_Node()) && !YFCObject.isVoid(oLine.getMerge_Node()) )
            	oSchedule.setMerge_Node(oLine.getMerge_Node());
            if(YFCUtils.isVoid(oSchedule.getProcure_From_Node()) && !YFCObject.isVoid(oLine.getProcure_From_Node()) )
            	oSchedule.setProcure_From_Node(oLine.getProcure_From_Node());
        }
        YFSMoveStatusStruct oMoveStruct = fillMoveStatusStruct(oEnv,oOrder,oLine,colInventoryStatus,oSchedule,oOrder.getTransactionId());

        if(oSchedule!= null && !YFCUtils.isVoid(oSchedule.getChained_To_Order_Line_Key())){
            oMoveStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, oSchedule.getChained_To_Order_Line_Key(), "NO_WAIT");
        }
    	// The line's ToStatus outranks the schedule's ToReleaseStatus; if neither is set, the
    	// struct keeps its filled status.
    	if(!YFCUtils.isVoid((String) oLine.getAttribute("ToStatus"))){
    		oMoveStruct.sToStatus = (String) oLine.getAttribute("ToStatus");
    	}else if(oSchedule!= null && !YFCUtils.isVoid((String) oSchedule.getAttribute("ToReleaseStatus"))){
    			oMoveStruct.sToStatus = (String) oSchedule.getAttribute("ToReleaseStatus");
    	}
    	String sAddToOrderReleaseKey = oLine.getAdd_To_Order_Release_Key();
        if (!YFCUtils.isVoid(sAddToOrderReleaseKey))
        {
            oMoveStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv, sAddToOrderReleaseKey, 0L);
        }
        // A release key on the schedule overrides the line's add-to release, because it is
        // assigned second.
        if(oSchedule!= null && !YFCUtils.isVoid(oSchedule.getOrder_Release_Key()))
        {
            oMoveStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv,oSchedule.getOrder_Release_Key(), 0L);
        }
        // Only the over-received quantity is moved, not the whole schedule quantity.
        YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, null, dOverRecptQty);
        OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrder, colInventoryStatus);
    }
    
    /**
     * Locks the inventory items of the order in sorted order before supply and demand updates. It
     * does this only when the property is enabled, inventory is affected, and the order has a kit,
     * bundle or alternate-item line.
     */
    private static void lockAllOrderItems(YFSContext oEnv,YFS_Order_Header oOrderHeader, List colLines, boolean isReservationRequired)
    {
        // first check if locking of all inventory items is configured

        String sLock = YFSSystem.getProperty("yfs.inventory.sortandlock");
        // The property is accepted as "Y" or "y"; any other value, including unset, skips locking.
        if( !( YFCUtils.equals(sLock,"Y") ||YFCUtils.equals(sLock,"y")))
            return;
            
        // now check if reservation or the buyer/seller inventory update rules require inventory
        if( !(isReservationRequired || 
                YFSInventoryManager.buyerInventoryUpdateRequried(oEnv, 
                        oOrderHeader.getBuyer_Organization_Code(), 
                        oOrderHeader.getDocument_Type()) ||
                YFSInventoryManager.sellerInventoryUpdateRequried(oEnv, 
                        oOrderHeader.getSeller_Organization_Code(), 
                        oOrderHeader.getDocument_Type())
                ))
            return;

        // lock only when kits or alternates are found in the order
        List colInventoryItem = new ArrayList();
        boolean bLockInventory= false;
        // One qualifying line is enough to lock the items of every line in the order.
        for ( Iterator i = colLines.iterator(); i.hasNext(); )
        {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            if ( YFCUtils.equals(oLine.getKit_Code(),"LK") || YFCUtils.equals(oLine.getKit_Code(),"BUNDLE") 
            		|| oLine.needsReservationForAlternateItem())
            {	
            	bLockInventory= true;
            	break;
            }
        }	

        if(bLockInventory){

        for ( Iterator i = colLines.iterator(); i.hasNext(); )
        {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            if(cat.isDebugEnabled())
                cat.debug("lockAllOrderItems oLine.getItem_Id()=" + oLine.getItem_Id() + " oLine.getKit_Code()="+oLine.getKit_Code());

                // For "LK" lines the components are locked instead of the line's item. The dates,
                // segment and node come from the parent line.
                if (YFCUtils.equals(oLine.getKit_Code(),"LK"))
                {
                    List colKitItem = oLine.getKitLines(oEnv, false);
                    // now loop through to get the main struct and lock those items
                    bLockInventory = true;
                    
                    for(int j=0;j<colKitItem.size();j++)
                    {
                        YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) colKitItem.get(j);
                        YDate earliestShipDate = null;
                        if(oLine.getEarliest_Ship_Date()!= null)
                            earliestShipDate = oLine.getEarliest_Ship_Date().getYDate();
                        YFS_INVENTORY_MAIN_STRUCT oInv = INVFactory.getInstance().getAvailabilityManager(oEnv, oOrderHeader.getSellerOrganization(oEnv, false).getOrganization_Code()).getInvMainStruct(oEnv,
                                oKitLine.getItem_Id(),oKitLine.getUom(),oKitLine.getProduct_Class(),oLine.getSegment(),
                        		oLine.getSegment_Type(), oLine.getShipnode_Key(), earliestShipDate, 
                        		oOrderHeader.getEnterpriseOrganization(oEnv, false).getOrganization_Code(),
                        		oOrderHeader.getEnterpriseOrganization(oEnv, false), 
                        		oOrderHeader.getSellerOrganization(oEnv, false).getOrganization_Code(),
                        		oOrderHeader.getSellerOrganization(oEnv, false));
                        // we need to determine if this kit component will be demand or supply tracked
                        oInv.oInventoryItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode ).getInventoryItem(oEnv,oInv);
                        // Only items that resolve to an inventory item are collected; the rest
                        // have no supply record to lock.
                        if(oInv.oInventoryItem != null)//supply tracked
                        {
                            colInventoryItem.add(oInv);
            		    }
                    }
                    
                }        	
                else if(!YFCUtils.equals(oLine.getKit_Code(),"BUNDLE"))
                    {
                        YFS_INVENTORY_MAIN_STRUCT oInv = YFSSuperOrderManager.getInvMainStruct(oEnv,oOrderHeader,oLine);
                        oInv.oInventoryItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).getInventoryItem(oEnv, oInv);
                        if(oInv.oInventoryItem != null)
                        {
                            colInventoryItem.add(oInv);
                        }
                    }
                
                // Reservations are considered only when already loaded; this method does not load
                // them.
                if(oLine.isOrderLineReservationListLoaded())
                {
                    for (Iterator j = oLine.getOrderLineReservationList().iterator();j.hasNext();)
                    {
                        YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) j.next();
                        // reservations for an item other than the line's item are locked as well
                        if ((oRsv.getAllocatedQuantity()!=oRsv.getQuantity()) && (0!=oRsv.compareItem(oLine)))
                        {
	                        YFS_INVENTORY_MAIN_STRUCT oInv = oRsv.getInvMainStruct(oEnv);
	                        oInv.oInventoryItem = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode ).getInventoryItem(oEnv, oInv);
	                        if(oInv.oInventoryItem != null)
	                        {
	                            colInventoryItem.add(oInv);
	                        }
                        }
                    }
                }
        }

        // lock the items in sorted order
        Collections.sort(colInventoryItem, new YFSInventoryItemComparator());

        for ( Iterator j = colInventoryItem.iterator(); j.hasNext(); )
        {
            YFS_INVENTORY_MAIN_STRUCT oInv = (YFS_INVENTORY_MAIN_STRUCT)j.next();
            INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode ).lockInventoryItemForSupplyDemandUpdate(oEnv,oInv,null);
                
        }
    }
			  
    }
}
