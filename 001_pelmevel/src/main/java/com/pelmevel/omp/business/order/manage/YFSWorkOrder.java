package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.schedule.YFSUnSchedule;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/************************************************************************************************************************
 * <Pre>
 * Keeps the order lines in sync with the work orders they belong to (appointments, ship node, ship to,
 * current work order key) and unschedules work order parent quantities.
 *
 * </Pre>
 ************************************************************************************************************************/

public class YFSWorkOrder implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSWorkOrder.class);

    /************************************************************************************************************************
     * <Pre>
     * Unschedules up to dTotalToCancel of the line from its statuses starting with 2150 or 2140,
     * lowest status first, then syncs the dates of bundle items on the order.
     * Returns the quantity moved by the last unschedule.
     * </Pre>
     ************************************************************************************************************************/
    public double unscheduleParentQty(YFSContext oEnv, YFS_Order_Line oLine, double dTotalToCancel) 
    {
        double dQty = dTotalToCancel;
        double dQtyCancelled = 0.00;
        YFS_Order_Release_Status oStatus;

        // Works on a copy of the line's status collection, so sorting it leaves the line's own
        // collection untouched.
        List colStatus = new ArrayList(oLine.getStatusCollection());
        Collections.sort(colStatus, new OrderStatusComparator());
        for (Iterator i = colStatus.iterator(); i.hasNext();) 
        {
            oStatus = (YFS_Order_Release_Status) i.next();
            // Only statuses whose code begins with 2150 or 2140 are unscheduled. The copy is
            // sorted ascending, so a 2140 status is drawn down before a 2150 status.
            if (oStatus.getStatus().startsWith("2150") || oStatus.getStatus().startsWith("2140")) 
            {
                dQtyCancelled = unscheduleQty(oEnv, oLine, oStatus, dQty);
                // Each pass lowers the amount still to cancel by what was moved. Example: with 5
                // to cancel, a 2140 status that moves 3 leaves 2 for the next matching status.
                dQty = dQty - dQtyCancelled;
                // The loop stops once nothing is left to cancel. It also stops when it runs out of
                // matching statuses, even if some quantity remains.
                if (YFCDoubleUtils.equals(dQty, 0.0)) 
                {
                    break;
                }                
            }
        }

        YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
        // Bundle item dates are synced after all unschedules, so the sync sees the final statuses.
        // Order date events are raised after that.
        oSyncDate.syncDatesForBundleItems(oEnv, oLine.getOrder());
        oLine.getOrder().orderdateChangedandRaiseEvent();

        // This is the quantity moved by the last unschedule only, not the running total. With 3
        // moved then 2 moved, it returns 2, not 5. It stays 0 when no status matched.
        return dQtyCancelled;
    }
    
    // Comparator used to sort order release statuses by status
    static class OrderStatusComparator implements Comparator
    {
		public int compare(Object o1, Object o2) 
		{  
			// Returns -1 only when the first object is not a release status and the second one is.
			// Any other non-status object reaches the casts below and throws ClassCastException.
			if(!(o1 instanceof YFS_Order_Release_Status) && (o2 instanceof YFS_Order_Release_Status))  
			{  
				return -1;  
			}  
			  
			YFS_Order_Release_Status ofirstStatus 	= (YFS_Order_Release_Status) (YFS_Order_Release_Status) o1;  
			YFS_Order_Release_Status osecondStatus 	= (YFS_Order_Release_Status) (YFS_Order_Release_Status) o2;
			
			String Status1 = ofirstStatus.getStatus();
			String Status2 = osecondStatus.getStatus();
			 
			// Orders by the status code string alone. Ties return 0, so the stable
			// Collections.sort keeps their original relative order.
			int statusvalue = YFCCommon.compareStrings(Status1, Status2);  
			  	
			if(statusvalue != 0)  
				return statusvalue;  

			return 0;  
		}
    }
    
    /**
     * Unschedules up to dTotalToCancel from the single status oFromSts, to base status 1310, and
     * returns the quantity actually moved.
     */
    private double unscheduleQty(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Release_Status oFromSts, double dTotalToCancel) 
    {
        double dToMoveQty = dTotalToCancel;
        double dMovedQty;
        YFSMoveStatusStruct oMoveStruct;

        YFS_Order_Header oOrder = oLine.getOrder();

        String sTransactionId = oOrder.getUnScheduleTransactionId(oEnv);

        List colUnscheduleInventoryStatus = new ArrayList();
        // The move struct fills colUnscheduleInventoryStatus as statuses move. Those entries are
        // then passed to updateInventory at the end.
        oMoveStruct = YFSManageOrder.fillMoveStatusStruct(oEnv, oOrder, oLine, colUnscheduleInventoryStatus, 
        		null, sTransactionId); 

        // Override Attributes
        oMoveStruct.sToBaseStatus = "1310"; 
        // The target schedule attributes come from the schedule of the status being moved out.
        oMoveStruct.oToScheduleOverrideAttributes = YFSUnSchedule.getToScheduleAttributes(oEnv,oLine,oFromSts.getSchedule());
        dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, dTotalToCancel);

        // For PS lines, the appointment is marked invalid and capacity is re-evaluated through
        // manage order right after the move.
        if (YFCCommon.equals(oLine.getItem_Group_Code(), "PS")) 
        {
            oLine.setAttribute("AssumeCapacityNotExist", "Y");
            oOrder.setAttribute("ForceCapacityAnalysis", "Y");
            oLine.setAppt_Status("INVALID");

            oOrder.setInternal_App("Y"); // manage order is called internally
            oOrder.setRaiseEventFlag(false); // no events are raised while manage order runs here
            YFSManageOrder.processManageOrder(oEnv, oLine.getOrder());
            // Event raising is turned back on only if processManageOrder returns normally. An
            // exception leaves the flag false on the order.
            oOrder.setRaiseEventFlag(true);
        }

        // Update Inventory
        OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrder, colUnscheduleInventoryStatus);
        return dMovedQty;
    }

    public void synchWorkOrderAppt(YFSContext oEnv, YFS_Work_Order oWorkOrder)
    {


    }

    /**
     * Re-applies each 2150 status onto its own status code for the full status quantity. All moves
     * share one inventory list and one workflow message list.
     */
    private static void moveStatus(YFSContext oEnv, YFS_Order_Line oLine) 
    {

        List colWorkFlowMessageLine = new ArrayList();
        List colInventoryStatus = new ArrayList();
        YFS_Order_Release_Status oStatus;

        List colValidStatus = new ArrayList(oLine.getStatusCollection());
        for (Iterator i = colValidStatus.iterator(); i.hasNext();) 
        {
            oStatus = (YFS_Order_Release_Status) i.next();
            if (oStatus.getStatus().startsWith("2150")) 
            {  

                // Fill Move Struct
                YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
                YFS_Order_Header oOrderHeader = oLine.getOrder();
                oMoveStatusStruct.sTransactionId = YFSManageOrderUtils.getTransactionId(oEnv, oOrderHeader);
                oMoveStatusStruct.sToBaseStatus = oStatus.getStatus();
                oMoveStatusStruct.oOrderHeader = oOrderHeader;
                oMoveStatusStruct.oOrderLine = oLine;
                oMoveStatusStruct.oToOrderRelease = null;
                oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
                oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
                oMoveStatusStruct.oToScheduleOverrideAttributes = oLine.getLineOverrideToSchedule();

                // Move Status
                YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oStatus, oStatus.getStatus_Quantity());
            }
        }


    }

    /**
     * Marks the line's appointment invalid and reruns manage order internally with capacity
     * allocation skipped. The SkipCapacityAllocation attribute is not reset here.
     */
    public void invalidateAppt(YFSContext oEnv, YFS_Order_Line oOrderLine)
    {
        oOrderLine.setAppt_Status("INVALID");
        oOrderLine.getOrder().setInternal_App("Y");
        oOrderLine.getOrder().setAttribute("SkipCapacityAllocation", "Y");
        YFSManageOrder.processManageOrder(oEnv, oOrderLine.getOrder());
    }



    /************************************************************************************************************************
     * <Pre>
     *
     * This function will do all the necessary actions to synch up order line and work order lines
     *
     * </Pre>
     ************************************************************************************************************************/
    public void synchWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder)
    {

        // Only work orders whose service item group is PS or DS are synced. Others return without
        // touching the order.
        if (!oWorkOrder.isServiceItemGroupEitherPSOrDS())
        {
            return;
        }

        boolean bOrderUpdateRequired = false;
        YFS_Order_Header oOrderHeader = oWorkOrder.getOrderHeader();


        // if appt start date or appt end date has been changed, or a line has been added
        if(oWorkOrder.hasAttributeChanged("","PromisedApptStartDate")|| oWorkOrder.hasAttributeChanged("","PromisedApptEndDate") || isLineAdded(oEnv,oWorkOrder))
        {
            syncApptsToOrderLine(oEnv, oWorkOrder);
            if(oOrderHeader.paymentUpdateRequired(oEnv))
            {
                YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
                // Authorizations are flagged for recreation only when the payment rule requires
                // auth before schedule and postpones reauthorization.
                if (YFCCommon.equals(oPaymentRule.getAuth_Required_Before_Schedule(), "Y") && YFCCommon.equals(oPaymentRule.getPostpone_Reauthorization(), "Y"))
                {
                    Iterator orderLineIterator = oWorkOrder.getOrderLineList().iterator(); 
                    while (orderLineIterator.hasNext()) 
                    {
                        YFS_Order_Line oOrderLine = (YFS_Order_Line)orderLineIterator.next(); 
                        // Only a standalone PS or DS line on a draft order, or one already flagged
                        // to recreate authorizations, sets the flag. The first such line is
                        // enough.
                        if(YFCCommon.equals(oOrderLine.getIs_Standalone_Service(), "Y") && (YFCCommon.equals("PS", oOrderLine.getItem_Group_Code()) || YFCCommon.equals("DS", oOrderLine.getItem_Group_Code())))
                        { 
                            if(YFCCommon.equals(oOrderHeader.getDraft_Order_Flag(), "Y") || oOrderHeader.isRecreateAuthorizationsSet())
                            {
                                oOrderHeader.setRecreate_Authorizations("Y");
                                break;
                                }
                         }
                       }
                }

            }
            // Manage order is needed after an appointment change even when no authorization flag
            // is set.
            bOrderUpdateRequired = true;
        }

        // Each sync step runs regardless of earlier results. Any step that reports a change
        // triggers one manage order call at the end.
        if(syncShipNodeToOrderLine(oEnv,oWorkOrder))
            bOrderUpdateRequired = true;

        if(syncShipToToOrderLine(oEnv,oWorkOrder))
            bOrderUpdateRequired = true;

        if(syncOtherAttrsToOrderLine(oEnv,oWorkOrder))
            bOrderUpdateRequired = true;

        if(synchCanceledOrCompletedWorkOrders(oEnv, oWorkOrder))
            bOrderUpdateRequired = true;

        // if any of the answer set changed
        if(oOrderHeader.hasAnyAnswerSetChanged())
            bOrderUpdateRequired = true;


        // raise manage order if there are any updates required to be done in order object
        if(bOrderUpdateRequired)
            processManageOrder(oEnv, oWorkOrder);

    }

    /**
     * True if any service line or prod del line on the work order is a new record.
     */
    private boolean isLineAdded(YFSContext oEnv, YFS_Work_Order oWorkOrder) 
    {
    	// get the incoming work order service line list
        List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
    	// find if any service lines added
        Iterator iter = oServiceLineList.iterator();

        while (iter.hasNext())
        {
        	YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
        	if(oServiceLine.isNewRecord())
        		return true;
        }
        
    	// get the incoming work order prod del line list
        List oProdLineList =  oWorkOrder.getWorkOrderProdDelList();
    	// find if any prod del lines added
        Iterator iter1 = oProdLineList.iterator();
        
        while(iter1.hasNext())
        {
        	YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del)iter1.next();
        	if(oProdLine.isNewRecord())
        		return true;
        }

		return false;
	}

	private void processManageOrder(YFSContext oEnv,YFS_Work_Order oWorkOrder) 
    {
        YFS_Order_Header oExchangeOrder = null;
        // for a return, check if the wo also has rows of the exchange order
        if(oWorkOrder.getOrderHeader().isReturn())
        {
            // For a return, the exchange order is flagged so manage order does not delete
            // product-service associations that belong to lines on this same work order.
            oExchangeOrder = oWorkOrder.getOrderHeader().getExchangeOrder();
            if(oExchangeOrder != null && workOrderHasBothOrders(oWorkOrder,oExchangeOrder))
            {
                oExchangeOrder.setAttribute("DoNotDeleteProdSrvAssoc","Y");
            }
        }
        
        // The work order's own order is always processed first, then a linked exchange or return
        // order if this work order also holds its lines.
        callProcessManageOrder(oEnv, oWorkOrder, oWorkOrder.getOrderHeader());

        // reset the flag on the exchange order
        if(oExchangeOrder != null)
        {
            // The flag is reset before the exchange order is processed below, so that run deletes
            // associations normally.
            oExchangeOrder.setAttribute("DoNotDeleteProdSrvAssoc","");
        }
        
        //For an exchange order whose wo also contains lines of the return order, process manage order on the return order
        if(oWorkOrder.getOrderHeader().isExchangeOrder())
        {
            YFS_Order_Header oReturnOrder = null;
            if(oWorkOrder.getOrderHeader().getReturnOrderForExchange() != null)
            {
                 oReturnOrder = oWorkOrder.getOrderHeader().getReturnOrderForExchange();
            }
            if(oReturnOrder != null && workOrderHasBothOrders(oWorkOrder,oReturnOrder))
            {
                callProcessManageOrder(oEnv, oWorkOrder, oReturnOrder);
            }
        
        }
        
        // if exchange is not null and wo contains exchange rows, raise MO on exchange order
        if(oExchangeOrder != null && workOrderHasBothOrders(oWorkOrder, oExchangeOrder))
        {
            callProcessManageOrder(oEnv, oWorkOrder, oExchangeOrder);
        }
    }
    
    /**
     * Marks the order as propagating from this work order while manage order runs.
     * synchModifiedOrderIfRequired reads this key to avoid modifying the originating work order
     * again. The key is cleared afterward.
     */
    private void callProcessManageOrder(YFSContext oEnv,YFS_Work_Order oWorkOrder,YFS_Order_Header oOrder)
    {
        oOrder.setPropagatingFromWorkOrderKey(oWorkOrder.getWork_Order_Key());

        oOrder.setOverride((String) oWorkOrder.getAttribute("OverrideModificationRules"));
        oOrder.setInternal_App("Y");
        YFSManageOrder.processManageOrder(oEnv, oOrder);
        oOrder.setPropagatingFromWorkOrderKey("");
    }

    /**
     * True if any live or deleted service line or prod del line of the work order belongs to
     * oOrder. Deleted lines count, so removing an order's last line still links the orders.
     */
    private boolean workOrderHasBothOrders(YFS_Work_Order oWorkOrder, YFS_Order_Header oOrder)
    {

        //Servicelist and deleted servicelist
        List [] Servicelists = {oWorkOrder.getWorkOrderServiceLineList(),oWorkOrder.getDeletedWorkOrderServiceLineList()};
        for(int i=0;i<Servicelists.length;i++)
        {
            List oServiceLineList = Servicelists[i];
            Iterator iter = oServiceLineList.iterator();
            while(iter.hasNext())
            {
                YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line)iter.next();
                if(YFCCommon.equals(oServiceLine.getOrder_Header_Key(), oOrder.getOrder_Header_Key()))
                    return true;
            }
        }

        //Prod list and deleted prod dellist
        List [] ProdDellists = {oWorkOrder.getWorkOrderProdDelList(),oWorkOrder.getDeletedWorkOrderProdDelList()};
        for(int i=0;i<ProdDellists.length;i++)
        {
            List oProdLineList = ProdDellists[i];
            Iterator iter = oProdLineList.iterator();
            while(iter.hasNext())
            {
                YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del)iter.next();

                if(YFCCommon.equals(oProdLine.getOrder_Header_Key(), oOrder.getOrder_Header_Key()))
                    return true;
            }
        }

        return false;

    }

    private void syncApptsToOrderLine(YFSContext oEnv,YFS_Work_Order oWorkOrder)
    {

        // get the incoming work order service line list
        List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
        // iterate over and synch apps to order line
        Iterator iter = oServiceLineList.iterator();
        while (iter.hasNext())
        {
        	YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();  
        	{
        		// The low start and high end timestamps mean no real appointment window, and
        		// nothing is copied then. If only one bound is real, nothing is copied either,
        		// since both checks must pass.
        		if(!YFCCommon.equals(oWorkOrder.getPromised_Appt_Start_Date(),YTimestamp.getLowTimestamp())&& !YFCCommon.equals(oWorkOrder.getPromised_Appt_End_Date(),YTimestamp.getHighTimestamp()) )
        		{
        			oServiceLine.getOrderLine().setPromised_Appt_Start_Date(oWorkOrder.getPromised_Appt_Start_Date());
        			oServiceLine.getOrderLine().setPromised_Appt_End_Date(oWorkOrder.getPromised_Appt_End_Date());
        			oServiceLine.getOrderLine().setTimezone(oWorkOrder.getTimezone());
        		}
        	}
        }

        List oProdDelList = oWorkOrder.getWorkOrderProdDelList();

        // if prod del lines exist, synch appts to their order lines as well
        if (oProdDelList!=null && oProdDelList.size()>0) 
        {
            Iterator iter1 = oProdDelList.iterator();
            while(iter1.hasNext()) 
            {
                YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del)iter1.next();
              //Only setting appt dates if the wo has a real appt window
                if(!YFCCommon.equals(oWorkOrder.getPromised_Appt_Start_Date(),YTimestamp.getLowTimestamp())&& !YFCCommon.equals(oWorkOrder.getPromised_Appt_End_Date(),YTimestamp.getHighTimestamp()) )
                {
                	oProdDel.getOrderLine().setPromised_Appt_Start_Date(oWorkOrder.getPromised_Appt_Start_Date());
                	oProdDel.getOrderLine().setPromised_Appt_End_Date(oWorkOrder.getPromised_Appt_End_Date());
                	oProdDel.getOrderLine().setTimezone(oWorkOrder.getTimezone());
                }
            }
        }    
    }

    private boolean syncShipNodeToOrderLine(YFSContext oEnv,YFS_Work_Order oWorkOrder)
    {
        boolean bOrderUpdateRequired = false;
        // get the incoming work order service line list
        List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
        // iterate over and synch service line order line's ship node
        Iterator iter = oServiceLineList.iterator();
        while (iter.hasNext())
        {

        	YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
          //Set node if there is no node or if node is different and is not a firm
        	if(!YFCCommon.isVoid(oServiceLine.getOrderLine().getShipnode_Key()))
        	{
        		if(YFCCommon.equals(oServiceLine.getOrderLine().getIs_Firm_Predefined_Node(), "Y") || YFCCommon.equals(oServiceLine.getOrderLine().getShipnode_Key(), oWorkOrder.getNode_Key()))
        		{
        			continue;
        		}
        	}
        	oServiceLine.getOrderLine().setShipnode_Key(oWorkOrder.getNode_Key());
        	bOrderUpdateRequired = true;
        }
        
        /*
         * If USE_INSTALLERS_NODE rule is set to 'Y', set the Shipnode of the Product Lines as well
         * */
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", oWorkOrder.getEnterprise_Code());
        oDataBuf.append("EnterpriseCode", oWorkOrder.getEnterprise_Code());
        oDataBuf.append("DocumentType", oWorkOrder.getDocument_Type());
        
        // Product delivery lines take the installer's node only when the USE_INSTALLERS_NODE
        // system rule is Y.
        String sUseInstallerNode = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "USE_INSTALLERS_NODE", "USE_INSTALLERS_NODE");
        if(YFCCommon.equals(sUseInstallerNode, "Y"))
        {
	        List oProdLineList =  oWorkOrder.getWorkOrderProdDelList();
	    	// iterate over and synch prod del line list ship node
	        Iterator iter1 = oProdLineList.iterator();
	        while(iter1.hasNext())
	        {
	        	YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del)iter1.next();
	          //Set node if there is no node or if node is different and is not a firm
	        	if(!YFCCommon.isVoid(oProdLine.getOrderLine().getShipnode_Key()))
	        	{
	        		if(YFCCommon.equals(oProdLine.getOrderLine().getIs_Firm_Predefined_Node(), "Y") || YFCCommon.equals(oProdLine.getOrderLine().getShipnode_Key(), oWorkOrder.getNode_Key()))
	        		{
	        			continue;
	        		}
	        	}
	        	oProdLine.getOrderLine().setShipnode_Key(oWorkOrder.getNode_Key());
	        	bOrderUpdateRequired = true;
	        }
        }
        return bOrderUpdateRequired;
    }

/************************************************************************************************************************
 * <Pre>
 * The ship to of the WO might be changed by the user,to sync the ship to at order line level with WO lines this function is used.
 * Ship to key at order header would be used only if Ship to key in order line is empty
 * </Pre>
 ************************************************************************************************************************/
    private boolean syncShipToToOrderLine(YFSContext oEnv,YFS_Work_Order oWorkOrder)
    {
    	boolean bOrderUpdateRequired = false;
    	// Uses only the work order lines of the work order's own order header. Lines of a linked
    	// exchange or return order are not covered here.
    	Iterator iter = oWorkOrder.getWorkOrderLineList(oWorkOrder.getOrder_Header_Key()).iterator();
    	while(iter.hasNext())
    	{
    		YFS_Order_Line oOrderLine = (YFS_Order_Line)iter.next();
    		String sShipTo = oOrderLine.getShip_To_Key();
    		
    		// An empty line ship-to falls back to the header ship-to for the comparison only. A
    		// mismatch writes the service location onto the line itself.
    		if(YFCCommon.isVoid(sShipTo))
    		{
    			sShipTo = oOrderLine.getOrder().getShip_To_Key();
    		}
    		if(!YFCCommon.equals(sShipTo,oWorkOrder.getService_Location_Address_Key()))
    		{
    			oOrderLine.setShip_To_Key(oWorkOrder.getService_Location_Address_Key());
    			bOrderUpdateRequired = true;
    		}
    	}
    	
    	return bOrderUpdateRequired;
    }

    private boolean syncOtherAttrsToOrderLine(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
        boolean bOrderUpdateRequired = false;
        
        // get the incoming work order service line list
        List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
        // iterate over and synch CurrentWorkOrderKeyNode
        Iterator iter = oServiceLineList.iterator();
        while (iter.hasNext())
        {
        	YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();  
        	
        	// A service line is stamped with this work order when its key changed or is empty. Its
        	// parent line is validated first, so a 2100 status throws before any change.
        	if(!YFCCommon.isVoid(oServiceLine.getOrderLine())&&(oServiceLine.getOrderLine().hasAttributeChanged("","CurrentWorkOrderKey")|| YFCCommon.isVoid(oServiceLine.getOrderLine().getCurrent_Work_Order_Key())))
        	{
        		validateParentLine(oEnv, oServiceLine.getOrderLine());
        		oServiceLine.getOrderLine().setCurrent_Work_Order_Key(oWorkOrder.getWork_Order_Key());
        		bOrderUpdateRequired = true;
        	}

        	
        }
        
        //if the line is deleted
        iter = oWorkOrder.getDeletedWorkOrderServiceLineList().iterator();
        while(iter.hasNext())
        {
        	YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();

          //If the deleted line is pointing to some wo then remove the pointer
        	if(!YFCCommon.isVoid(oServiceLine.getOrderLine())&&(!YFCCommon.isVoid(oServiceLine.getOrderLine().getCurrent_Work_Order_Key())))
        	{
        		// Keys and timezone are cleared with a single space rather than null, while the
        		// appointment dates are set to null.
        		oServiceLine.getOrderLine().setCurrent_Work_Order_Key(" ");
        		oServiceLine.getOrderLine().setPromised_Appt_Start_Date(null);
        		oServiceLine.getOrderLine().setPromised_Appt_End_Date(null);
        		oServiceLine.getOrderLine().setTimezone(" ");
        		bOrderUpdateRequired = true;
        	}
        }


        List oProdLineList =  oWorkOrder.getWorkOrderProdDelList();
        // iterate over and synch CurrentWorkOrderKeyNode
        Iterator iter2 = oProdLineList.iterator();
        while(iter2.hasNext())
        {
        	YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del)iter2.next();
        	if(!YFCCommon.isVoid(oProdLine.getOrderLine())&&(oProdLine.getOrderLine().hasAttributeChanged("","CurrentWorkOrderKey")|| YFCCommon.isVoid(oProdLine.getOrderLine().getCurrent_Work_Order_Key())))
        	{
        		oProdLine.getOrderLine().setCurrent_Work_Order_Key(oWorkOrder.getWork_Order_Key());
          		//Set the delivery method of the order line to DEL
          	oProdLine.getOrderLine().setDelivery_Method("DEL");
        		bOrderUpdateRequired = true;
        	}
        }

        // iterate over and synch deleted prod lines
        List oDelProdLineList =  oWorkOrder.getDeletedWorkOrderProdDelList();
        Iterator iter3 = oDelProdLineList.iterator();
        while(iter3.hasNext())
        {
        	YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del)iter3.next();
        	if(!YFCCommon.isVoid(oProdLine.getOrderLine())&&(!YFCCommon.isVoid(oProdLine.getOrderLine().getCurrent_Work_Order_Key())))
        	{
        		oProdLine.getOrderLine().setCurrent_Work_Order_Key(" ");

        		oProdLine.getOrderLine().setPromised_Appt_Start_Date(null);
        		oProdLine.getOrderLine().setPromised_Appt_End_Date(null);
        		oProdLine.getOrderLine().setTimezone(" ");

        		bOrderUpdateRequired = true;
           	}
        }

       return bOrderUpdateRequired;
    }

    /**
     * Throws OMP11076 with the order and line keys when any status of the line begins with 2100.
     */
    private void validateParentLine(YFSContext oEnv, YFS_Order_Line oLine)
    {
    	//Reject the line if any of its statuses starts with 2100
    	List statusList = oLine.getStatusCollection();
    	YFS_Order_Release_Status oStatus;
    	Iterator itr = statusList.iterator();
    	while(itr.hasNext())
    	{
    		oStatus = (YFS_Order_Release_Status)itr.next();
    		if(oStatus.getStatus().startsWith("2100"))
    		{
    			YFCException ex = new YFCException("OMP11076");
    			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
    			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
    			throw ex;
    		}
    	}
    }

  /************************************************************************************************************************
 * <Pre>
 * When the work order is canceled or complete, the order lines that were not done are detached from the work order
 * and their promised appt dates are blanked out.
 *
 * </Pre>
 ************************************************************************************************************************/
    private boolean synchCanceledOrCompletedWorkOrders(YFSContext oEnv,YFS_Work_Order oWorkOrder)
    {
        if(!oWorkOrder.isCanceledOrComplete())
            return false;

        boolean bOrderUpdateRequired = false;
        // get the incoming work order service line list
        List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
        // iterate over and synch order line
        Iterator iter = oServiceLineList.iterator();
        while (iter.hasNext())
        {
        	YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
        	// if the service item group code of this line is PS, blank out the promised appt dates in order_line
        	if(YFCCommon.equals(oServiceLine.getItem_Group_Code(),"PS") && (!YFCCommon.equals("Y", oServiceLine.getIs_Complete())))
        	{
        		oServiceLine.getOrderLine().setCurrent_Work_Order_Key(" ");
        		oServiceLine.getOrderLine().setPromised_Appt_Start_Date(null);
        		oServiceLine.getOrderLine().setPromised_Appt_End_Date(null);
        		oServiceLine.getOrderLine().setTimezone(" ");
        		bOrderUpdateRequired = true;
        	}
        	//For a DS service line, do the same unless any associated product line has shipped some quantity
        	else if(YFCCommon.equals(oServiceLine.getItem_Group_Code(), "DS")&& (!YFCCommon.equals("Y", oServiceLine.getIs_Complete())))
        	{	
        		// An incomplete DS line stays attached if any associated product line has shipped
        		// quantity above zero.
        		if(!haveAssociatedProductsShippedAnyQty(oServiceLine.getOrderLine()))
        		{
        			oServiceLine.getOrderLine().setCurrent_Work_Order_Key(" ");
        			oServiceLine.getOrderLine().setPromised_Appt_Start_Date(null);
        			oServiceLine.getOrderLine().setPromised_Appt_End_Date(null);
        			oServiceLine.getOrderLine().setTimezone(" ");
        			bOrderUpdateRequired = true;
        		}
            }
          }

        List oProdLineList =  oWorkOrder.getWorkOrderProdDelList();
        // iterate over and synch CurrentWorkOrderKeyNode
        Iterator iter1 = oProdLineList.iterator();
        while(iter1.hasNext())
        {
        	YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del)iter1.next();
        	// if the quantity required of this line is 0 or it is not fully delivered, blank out CurrentWorkOrdrerKey on Order_line and the promised dates 
        	if(oProdLine.getQuantity_Required()==0 || YFCDoubleUtils.lessThan(oProdLine.getQuantity_Delivered(), oProdLine.getQuantity_Required()))
        	{
        		oProdLine.getOrderLine().setCurrent_Work_Order_Key(" ");
        		oProdLine.getOrderLine().setPromised_Appt_Start_Date(null);
        		oProdLine.getOrderLine().setPromised_Appt_End_Date(null);
        		oProdLine.getOrderLine().setTimezone(" ");

        		bOrderUpdateRequired = true;
        	}
      	}

        return bOrderUpdateRequired;
    }

   private boolean haveAssociatedProductsShippedAnyQty(YFS_Order_Line orderLine)
   {
	   Iterator iter = orderLine.getProductLineAssociationList().iterator();
	   while (iter.hasNext())
	   {
	   	YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iter.next();
	   	YFS_Order_Line oProdLine = oAssoc.getProductLine();

	   	if(YFCDoubleUtils.greaterThan(oProdLine.getShipped_Quantity(), 0.0))
	   		return true;
	   }

	   return false;
   }

   public static void synchModifiedOrderIfRequired(YFSContext oEnv, YFS_Order_Header oOrder) {
       Iterator itr;
       Map toBeSynchedWorkOrder = new HashMap(); //Map used to avoid modifying the same work order multiple times.
       // Scans current, deleted and removed order lines, so a work order that lost lines is also
       // resynced.
       List [] lists = {oOrder.getOrderLineList(),oOrder.getDeletedOrderLineList(),oOrder.getDeletedOrderLines(),oOrder.getRemovedOrderLines()};
       for(int i=0;i<lists.length;i++)
       {
       List orderLineList = lists[i];
       for(itr=orderLineList.iterator();itr.hasNext();)
       {
           YFS_Order_Line orderLine = (YFS_Order_Line)itr.next();
           if(!YFCCommon.isVoid(orderLine.getCurrent_Work_Order_Key()))
           {
               YFS_Work_Order oWorkOrder = orderLine.getCurrentWorkOrder();
               //skip work orders the change came from and those only inquiring on capacity change
               if (YFCCommon.equals(oWorkOrder.getAttribute("ModInitiatedByOrder"), "Y") && !YFCCommon.equals(oOrder.getPropagatingFromWorkOrderKey(), oWorkOrder.getWork_Order_Key())&& !oWorkOrder.isOnlyInquireOnCapacityChange())
               {
                   // The map is keyed by work order key, so a work order referenced by many lines
                   // is modified once.
                   toBeSynchedWorkOrder.put(orderLine.getCurrent_Work_Order_Key(),oWorkOrder); 
               }
           }
       } }
       if (toBeSynchedWorkOrder.size() > 0)
       {
           for(itr=toBeSynchedWorkOrder.keySet().iterator();itr.hasNext();)
           {
               String workOrderKey = (String)itr.next();
               YFS_Work_Order oWorkOrder = (YFS_Work_Order) toBeSynchedWorkOrder.get(workOrderKey);
               // The condition is rechecked because an earlier modifyWorkOrder in this loop may
               // have changed a later work order's state.
               if (YFCCommon.equals(oWorkOrder.getAttribute("ModInitiatedByOrder"), "Y") && !YFCCommon.equals(oOrder.getPropagatingFromWorkOrderKey(), oWorkOrder.getWork_Order_Key()) && !oWorkOrder.isOnlyInquireOnCapacityChange())
               {
                   // The flag is cleared before modifying the work order, so a resulting order
                   // update does not send the change back to it.
                   oWorkOrder.setAttribute("ModInitiatedByOrder", "N");
                   VASFactory.getInstance().getWorkOrderManager(oEnv).modifyWorkOrder(oEnv, oWorkOrder, null);
               }
           }
       }
   }

}
