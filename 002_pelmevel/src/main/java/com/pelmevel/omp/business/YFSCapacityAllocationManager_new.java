package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.schedule.YFSSchGraph;
import com.pelmevel.omp.business.order.schedule.YFSSchGraphNode;
import com.pelmevel.omp.business.order.schedule.YFSSchHeader;
import com.pelmevel.omp.business.order.schedule.YFSSchSrvcPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseResourcePool;
import com.pelmevel.omp.business.promising.YFSPromiseSavedSrvcChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Secondary_Uom;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSCapacityAllocationManager_new {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSCapacityAllocationManager_new.class);

    public static void handleCapacityAllocation(YFSContext oEnv, YFS_Order_Header oOrder) {

        if (cat.isDebugEnabled()) {
            cat.debug("Processing capacity allocation for Order: " + oOrder.getOrder_Header_Key());
        }
        
        String sAllocateCapacity = "Y";
        
        //linesNeedCapacity-List will have all those lines that were not able to obtain the required capacity. These lines 
        //will be sent to find inventory for appointment booking. 
        List lineNeedCapacity = new ArrayList();

        /*
         * A) Tracking of existing reservations
         * For the order passed in as an argument to this method,
         * reservation based capacity allocation needs to be made.
         * That is, if a line in the order has a reservation_id on it,
         * then the capacity allocation needs to be looked up for that
         * reservation and then be allocated on the order line. The reservation
         * ID represents the cached capacity allocation that was made
         * on that reservation ID. If the line already has a reservation ID
         * on it, that implies, that there is cached capacity and it
         * needs to be tracked against that line.
         * 
         * B) Tracking of capacity allocated during createOrder & changeOrder
         * If the order passed in as an argument to this method has service
         * lines on it whose appointment or capacity relevant attributes changed,
         * then capacity is allocated again for those lines.
         */

        //The solution to be used for find inventory (if called in booking mode)
        //is obtained from the schedule header object.
        YFSSchHeader oScheduleHeader = getoScheduleHeaderObject(oEnv,oOrder);
       

        //Get the order graph
        YFSOrderGraph graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrder.getOrderLineList(), oOrder,new YFSSchGraph(oScheduleHeader),null,true);

        // First loop through the lines, and track the capacity that is needed
        // and also prepare a list of lines for which slots have to be found
        Iterator i = oOrder.getOrderLineList().iterator();
        while (i.hasNext()) {
        	YFS_Order_Line oLine = (YFS_Order_Line) i.next();

            if (IsReservationAllocationReqd(oEnv, oLine)) {
                //Get the reservation associated with the order.
                YFS_Res_Pool_Consmptn_Dtls existingCapacity = INVFactory.getCache(oEnv).getResPoolConsmptnDtlsForReservationID(oEnv, oLine.getReservation_Id());
                if(existingCapacity != null)
                {
                	//Populate the existing capacity map
                	Map mAvailCapMap = populateExistingCapacityMap(oEnv, existingCapacity);
                	
                	//Check if the appointment start, end date, and node match those on reservation. If not, then throw exception.
                	checkApptDatesAndNode(oLine, existingCapacity);

                	//Check if there is enough capacity in the current cache.
                	//Note: Check for current capacity available, not for the amount 
                	//of capacity that was originally allocated on this order line.
                	//If there is no capacity available, no exception is thrown,
                    //but the line is sent for appointment booking.
                	double dAvailable = existingCapacity.getCurrentCapacity();
                	double requiredCapacity = ((YFSOrderGraphNode) graph.getNode(oLine.getOrder_Line_Key())).getRequiredCapacity(oEnv);
                    // The map starts as the full reserved amounts per uom; only uoms whose current
                    // capacity covers the line's need are overwritten with the required amount, so
                    // an uncovered uom keeps moving the whole reserved amount.
                    mAvailCapMap = setAvailableCapacities(oEnv, existingCapacity, (YFSOrderGraphNode) graph.getNode(oLine.getOrder_Line_Key()), mAvailCapMap);
                    // A line goes to appointment booking when the reservation's current capacity
                    // falls short in the primary uom or in any secondary uom, yet the reserved
                    // capacity is still moved onto the line below either way.
                    if (!YFCDoubleUtils.greaterThanEqualTo(dAvailable,requiredCapacity) || (!getIsAdditionalCapacityAvailable(oEnv, existingCapacity, (YFSOrderGraphNode) graph.getNode(oLine.getOrder_Line_Key()))))
                    {
                        lineNeedCapacity.add(oLine);
                    }	

                    //Move the reserved capacity onto the order line.
                    INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv, existingCapacity, mAvailCapMap, -1);
                    
                    String resourceKey = null;
                    String resourceId = null;
                    if(existingCapacity.getResPoolCapctyConsmptn().getServiceResource()!= null) {
                    	resourceId = existingCapacity.getResPoolCapctyConsmptn().getServiceResource().getService_Resource_ID();
                    	resourceKey = existingCapacity.getResPoolCapctyConsmptn().getServiceResource().getService_Resource_Key();
                    }
                    
                    // Looked up or created in the cache for this line with the reservation's pool,
                    // resource, window, slot flag and override flag, so the line's entry mirrors
                    // the reservation; resource id and key stay null when the reservation has no
                    // service resource.
                    YFS_Res_Pool_Consmptn_Dtls oNewConsmptn = INVFactory.getCache(oEnv).getResPoolConsmptnDtlsFromCachedList(oEnv, existingCapacity.getResPoolCapctyConsmptn().getResource_Pool_Key(),
                            resourceId, resourceKey,
                            existingCapacity.getStartTimestamp(), existingCapacity.getEndTimestamp(), null, oLine.getOrder_Header_Key(), oLine.getOrder_Line_Key(), null, null,0, null, existingCapacity.getBooleanIsSlotBased(), existingCapacity.getBooleanIsCapacityOverridden());
                    YFS_Res_Pool_Consmptn_Dtls oResultingCap = INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv, oNewConsmptn, mAvailCapMap,1);
                    
                    //Set the promised dates on the line to the service dates.
                    oLine.setPromised_Appt_Start_Date(existingCapacity.getStartTimestamp());
                    // The line's appointment is overwritten with the reservation's window, which
                    // checkApptDatesAndNode has just allowed.
                    oLine.setPromised_Appt_End_Date(existingCapacity.getEndTimestamp());
                    
                    //Set the resulting capacity on the order line                    
                    oLine.setResPoolConsDtls(oResultingCap);

                }
                else
                {
                	//Track capacity for the line & its associated lines/
                    lineNeedCapacity.add(oLine);
                }
            } 
        	else if(isCapacityReductionReqd(oEnv,oLine, sAllocateCapacity))
            {
            	//Add the lines capacity to the cache.
            	reduceExistingAllocation(oEnv,oOrder,oLine);            	
            }
            else if (IsCapacityAllocationReqd(oEnv,oLine, sAllocateCapacity))
            {

                if (cat.isDebugEnabled()) {
                    cat.debug("IsCapacityAllocationReqd for Line: " + oLine.getOrder_Line_Key());
                }
                //Track capacity for the line & its associated lines/
                lineNeedCapacity.add(oLine);
            }
            
			// For new chained lines, this method adds back the capacity of
			// the parent line to the capacity cache.
			// This is to handle scenarios, where capacity was taken over for
			// the parent line and then it is duplicated
			reduceFromParentLine(oEnv, oLine, sAllocateCapacity);            
        }
        //Find nodes for lines that need capacity & book appointment.
        processFindInventoryCallIfNeeded(oEnv, oOrder, lineNeedCapacity, graph, oScheduleHeader);
		// The property name reads as if true would persist, but the cache is persisted only when
		// it is false or unset; the adjustments made above stay in the cache until this call.
		if(!YFCConfigurator.getInstance().getBooleanProperty("yfs.persitCapacityAdjustments", false)) {
			INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);
		}
    }
    
	
	/**
	 * Maps each capacity uom of the pool to this consumption's value for the matching XML
	 * attribute; the map is later used as the amounts to move off the reservation.
	 */
	private static Map populateExistingCapacityMap(YFSContext env, YFS_Res_Pool_Consmptn_Dtls existingCapacity)
	{
		Map mExistingCapacityMap = new HashMap();
		
		YFS_Res_Pool oResPool = existingCapacity.getResPoolCapctyConsmptn().getResourcePool();
		
		for (Iterator iter = oResPool.getConsmptnDtlCapacityXMLNames().iterator(); iter.hasNext();)
		{
			String sCurrentXMLName = (String)iter.next();
			mExistingCapacityMap.put(oResPool.getUOMForConsmptnDtlXMLName(sCurrentXMLName), existingCapacity.getAttrForXMLName(sCurrentXMLName));
		}
		
		return mExistingCapacityMap;
	}
	
	/**
	 * Returns true if the existing capacity covers the required capacity for every secondary uom of the resource pool. False otherwise.
	 * @param oCtx
	 * @param existingCap
	 * @param graphNode
	 * @return
	 */
	private static boolean getIsAdditionalCapacityAvailable(YFSContext oCtx, YFS_Res_Pool_Consmptn_Dtls existingCap, YFSOrderGraphNode graphNode)
	{
		for(Iterator iter=existingCap.getResPoolCapctyConsmptn().getResourcePool().getSecondaryUomList().iterator(); iter.hasNext();)
		{
			String sSecondaryUom = ((YFS_Res_Pool_Secondary_Uom) iter.next()).getUom();
			if (YFCDoubleUtils.lessThan(existingCap.getCurrentCapacity(sSecondaryUom),graphNode.getRequiredCapacity(oCtx, sSecondaryUom)))
			{
				return false;
			}
		}
		return true;
	}
	
	
	
	/**
	 * Evaluates how much capacity is useable to fulfill the requirements on the order line.
	 * For the capacity uom and each secondary uom, the required capacity is put into the map
	 * when the existing capacity covers it; otherwise the map entry is left unchanged.
	 * @param oCtx
	 * @param existingCap
	 * @param oGraphNode
	 * @param mAvailCapMap
	 * @return
	 */
	private static Map setAvailableCapacities(YFSContext oCtx, YFS_Res_Pool_Consmptn_Dtls existingCap, YFSOrderGraphNode oGraphNode, Map mAvailCapMap)
	{
		YFS_Res_Pool oResPool = existingCap.getResPoolCapctyConsmptn().getResourcePool();
				
		if(YFCDoubleUtils.greaterThanEqualTo(existingCap.getCurrentCapacity(), oGraphNode.getRequiredCapacity(oCtx))) {
			mAvailCapMap.put(oResPool.getCapacity_Uom(), new Double(oGraphNode.getRequiredCapacity(oCtx)));
		}
		
		for(Iterator iter=oResPool.getSecondaryUomList().iterator();iter.hasNext();) {
			YFS_Res_Pool_Secondary_Uom oSecUom = (YFS_Res_Pool_Secondary_Uom)iter.next();
			if(YFCDoubleUtils.greaterThanEqualTo(existingCap.getCurrentCapacity(oSecUom.getUom()), oGraphNode.getRequiredCapacity(oCtx, oSecUom.getUom()))) {
				mAvailCapMap.put(oSecUom.getUom(), new Double(oGraphNode.getRequiredCapacity(oCtx, oSecUom.getUom())));
			}
		}
		
		return mAvailCapMap;
	}
	

    
    /**
     * Only new PS or DS lines carrying a reservation id take the reservation path; updated lines
     * are handled by the reduction and allocation checks instead.
     */
    private static boolean IsReservationAllocationReqd(YFSContext oEnv, YFS_Order_Line oLine)
    {
    	//if line is not new, it implies that the line is being updated.
    	//For all update cases, capacity would have been allocated previously.
    	//Hence for update cases, no need to allocate capacity
    	if(!oLine.isNewRecord())
    		return false;

        if (YFCCommon.isVoid(oLine.getReservation_Id())) {
            return false;
        }
    
        if (YFCCommon.equals(oLine.getItem_Group_Code(),"PS") || YFCCommon.equals(oLine.getItem_Group_Code(),"DS"))
        {
        	return true;
        } else {
            return false;
        }    	
    	
    }
    
    /**
     * Lines with a current work order, non-positive quantity, or item group other than PS or DS
     * never allocate; sAllocateCapacity must be exactly "Y".
     */
    private static boolean IsCapacityAllocationReqd(YFSContext oEnv, YFS_Order_Line oLine, String sAllocateCapacity)
    {
        if (!YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())) {
        	return false;
        }
        
        if (!YFCCommon.equals(sAllocateCapacity,"Y")) {
        	return false;
        }

        if (YFCDoubleUtils.lessThanEqualTo(oLine.getOrdered_Qty(),0.0)) {
        	return false;
        }

        if (!YFCCommon.equals(oLine.getItem_Group_Code(),"PS") && !YFCCommon.equals(oLine.getItem_Group_Code(),"DS")) {
        	return false;
        }

        //The first blocks verify if capacity had not been allocated prior, to catch the case where a service item has been added to the order.
        //The last block is to see if capacity needs to be recalculated.
        if (oLine.isNewRecord() && !YFCCommon.isVoid(oLine.getPromised_Appt_Start_Date()) && !YFCCommon.isVoid(oLine.getPromised_Appt_End_Date()))
        {
        	return true;
        }

     	//Check if the appointment dates were changed.
     	if(oLine.hasAttributeChanged("", "PromisedApptStartDate") || oLine.hasAttributeChanged("", "PromisedApptEndDate"))
 		{
     		return true;
 		}
     	//Check for changes on a non-historical line.
     	if(!(YFCCommon.isVoid(oLine.getPromised_Appt_Start_Date())) && !(YFCCommon.isVoid(oLine.getPromised_Appt_End_Date())))
     	{
     		// Changes other than the appointment dates only count while the appointment end is
     		// still after the database date; past appointments are not re-allocated.
     		if (oEnv.getDBDate().before(oLine.getPromised_Appt_End_Date()))
     		{
     			//Check if node has been changed
     			if(oLine.hasAttributeChanged("", "ShipNode") || oLine.hasShipToKeyChanged()) {
     				return true;
     			}
     			//Check if quantity has been changed.
     			if(oLine.hasAttributeChanged("", "OrderedQty") || oLine.hasOptionsChanged()) {
     				return true;
     			}

     			//Check if associated line has been added or removed.
     			if(oLine.hasAssociatedProductLineChanged()) {
     				return true;
     			}
     			
     			//Check if associated line has been changed.
     			if(YFCCommon.equals(oLine.getAttribute("LineAssociationChanged"),"Y")) {
     				return true;
     			}
     			
     			//Check if line quantity was changed due to capacity change.
     			if(YFCCommon.equals(oLine.getAttribute("QuantityRecomputationCausedCapacityChange"),"Y")) {
     				return true;
     			}
     			
     			//Check if no capacity was supplied for the order!
     			if(!YFCCommon.isVoid(oLine.getAttribute("AssumeCapacityNotExist"))) {
     				return true;
     			}
     			if(oLine.isUpdateRequiredForCapacityCalculationDueToAnswersChange())
     				return true;
     		} 
     		
     	}
     	
		// A line with a void appointment date and unchanged dates never allocates here.
		return false;
    }
        
    //Call find inventory for lines for which slots have to be found.
    private static void processFindInventoryCallIfNeeded(YFSContext oEnv, YFS_Order_Header oOrder, List lineNeedCapacity, YFSOrderGraph graph, YFSSchHeader oScheduleHeader)
    {
        cat.beginTimer("processFindInventoryCallIfNeeded");
        try {
            //POPULATE CAPACITY
            if (lineNeedCapacity.size() <= 0) {
                return;
            }
            createAndAddPromiseSrvcLine(oEnv,oScheduleHeader,oOrder, lineNeedCapacity,graph);
            //make the algorithm think that it is in booking mode
            oScheduleHeader.setDoAppointmentBooking(true);
            YFSPromiseEngine.getPromiseNodes(oEnv,oScheduleHeader);
            populateCapacityFromFISolutions(oEnv,oOrder, lineNeedCapacity,oScheduleHeader,graph);
        } finally {
            cat.endTimer("processFindInventoryCallIfNeeded");
        }
    }

    private static YFSSchHeader getoScheduleHeaderObject(YFSContext oEnv,
            YFS_Order_Header oOrderHeader) {
        YFSSchHeader oScheduleHeader = new YFSSchHeader();
        oScheduleHeader.setContext(oEnv);
        oScheduleHeader.setOrderHeader(oOrderHeader);
        if (!YFCCommon.isVoid(oOrderHeader.getAllocation_Rule_Id())) {
            oScheduleHeader.setRuleId(oOrderHeader.getAllocation_Rule_Id());
        }

        oScheduleHeader.setCheckInventory(true);
        oScheduleHeader.setOrganizationCode(oOrderHeader.getSeller_Organization_Code());

        // This value needs to be true for booking mode to work,
        // without doing this, the find inventory logic will never call appointment booking.
        oScheduleHeader.setIgnoreUnpromised(true);
        
        oScheduleHeader.setReadOnlyMode(false);
        oScheduleHeader.setCallingApi("findInventory");
        oScheduleHeader.setContext(oEnv);
        oScheduleHeader.setProcurementAllowed(false);
        // A zero product search window together with procurement off limits the search to the
        // order's own nodes and dates.
        oScheduleHeader.setProductSearchWindow(0L);
        oScheduleHeader.setMode("Schedule");
        return oScheduleHeader;
    }
        
    private static void createAndAddPromiseSrvcLine(YFSContext oEnv,
            YFSSchHeader oScheduleHeader, YFS_Order_Header oOrder, List lineNeedCapcity, YFSOrderGraph graph) {
        // The graph and header must point at each other before promise lines are generated from
        // its nodes.
        oScheduleHeader.setGraph(graph);
        ((YFSSchGraph) graph).setSchHeader(oScheduleHeader);

        Set toProcessLines = new HashSet();
        Iterator itr = lineNeedCapcity.iterator();

        while (itr.hasNext()) {
        	YFS_Order_Line oLine = (YFS_Order_Line) itr.next();

            YFSSchGraphNode node = (YFSSchGraphNode) graph.getNode(oLine.getOrder_Line_Key());
            List colScheduleLines = node.generatePromiseLines(oEnv,oScheduleHeader);
            // A set, so promise lines produced by more than one needing line are added only once.
            toProcessLines.addAll(colScheduleLines);
            YFSPromiseLineImpl promiseLine = new YFSPromiseLineImpl(oScheduleHeader);
            promiseLine.setLineId(oLine.getOrder_Line_Key());
        }
        oScheduleHeader.addPromiseLine(toProcessLines);
    }

    /*
     * This method goes through the promise lines of the best solution generated during the appointment booking step
     * and makes the capacity update for each of them. The promise line to order line mapping is done using the
     * promise line id.
     */
    private static void populateCapacityFromFISolutions(YFSContext oEnv, YFS_Order_Header oOrder, List lineNeedCapacity, YFSSchHeader oScheduleHeader, YFSOrderGraph graph)
    {
        // Every promise line in the best solution is processed, including ones generated for
        // associated lines, not just those in lineNeedCapacity.
        YFSPromiseSolution oBestSolution = oScheduleHeader.getBestSolution();
        if (oBestSolution == null) {
            return;
        }
        Map mSolutionLineMap = oBestSolution.getSolutionLineMap();
        Collection colPromiseLine = mSolutionLineMap.keySet();
        Iterator i = colPromiseLine.iterator();
        while (i.hasNext()) {
            YFSSchSrvcPromiseLine oPromiseLine = (YFSSchSrvcPromiseLine) i.next();
            makeCapacityUpdate(oEnv, oOrder, oPromiseLine, oScheduleHeader, graph);
        }
        cat.debug("populateCapacityFromFISolutions - End");

    }
    
    private static void makeCapacityUpdate(YFSContext oEnv, YFS_Order_Header oOrder, YFSSchSrvcPromiseLine oPromiseLine, YFSSchHeader oScheduleHeader, YFSOrderGraph graph)
    {
        cat.debug("makeCapacityUpdate");
        String sLineKey = oPromiseLine.getLineId();
        YFS_Order_Line oLine = oOrder.getOrderLine(oEnv,sLineKey, 0, 0);
        
    	//Check if an existing capacity allocation already exists for this line.
		//if so then lets give the existing allocation back to the cache.
		//This is needed since there could be multiple change order operations where
		//the user is updating appointment start/end dates, and each time the calculated
		//capacity needs to added back to the existing capacity allocation amount. This will
		// avoid double counting the order.
    	reduceExistingAllocation(oEnv, oOrder, oLine);
        
        YFSPromiseResourcePoolAvail oCapStruct = getChoice(oEnv, oPromiseLine, oScheduleHeader);
        
        if(oCapStruct == null) {
        	return;
        }
        YTimestamp startTime = oCapStruct.getStartTimestamp();
        YTimestamp endTime = oCapStruct.getEndTimestamp();
        
        cat.debug("Capacity Update for Order");
			  //If the solution is on the same day as the line's appointment but its times differ,
			  //the line's appointment is kept when its slot still has enough capacity.
            if(oLine.getPromised_Appt_End_Date() != null && oLine.getPromised_Appt_Start_Date()!= null && oCapStruct.getStartTimestamp().getYDate().equals(oLine.getPromised_Appt_Start_Date().getYDate()) && ((!oLine.getPromised_Appt_End_Date().equals(oCapStruct.getEndTimestamp())) || (!oLine.getPromised_Appt_Start_Date().equals(oCapStruct.getStartTimestamp()))))
            {
            	// A zero total requirement returns here after the old allocation was already
            	// released.
            	if (YFCDoubleUtils.equal(oPromiseLine.getTotalRequiredQty(), 0.0)){
            		cat.debug("capacity not required for Order");
            		return;
            	}
            	cat.debug("Verify slot and capacity required for Order");
	          	boolean slotVerified = false;
	          	//Use the appointment dates currently on the line.
	        	startTime = oLine.getPromised_Appt_Start_Date();
	        	endTime = oLine.getPromised_Appt_End_Date();
	   
	            // A window not found in the pool's slot group leaves the line without allocation.
	            if (!oCapStruct.getResourcePool().getServiceSlot(oEnv, startTime.getYTime(),endTime.getYTime()).isServiceSlotGroupLoaded()) {
	               cat.debug("Slot for "+ startTime.getYTime() + "-" + endTime.getYTime()+" not found in Slot Group");
	               return;
	            }

            	Collection colResourcePool = oPromiseLine.getPromiseLineExtension().getValidResourcePools();
         	if (null != colResourcePool){
        		  for (Iterator i = colResourcePool.iterator(); i.hasNext();)
                  {
              	   YFSPromiseResourcePool promiseResourcePool = (YFSPromiseResourcePool) i.next();
        		  if (promiseResourcePool.getResource_Pool_Key().equals(oCapStruct.getResourcePool().getResource_Pool_Key())){
        			  		  Map dateMap = promiseResourcePool.getResourcePoolAvailMap();
                         	  // Assumes the pool's avail map has an entry for the appointment day;
                         	  // a missing day would fail on the cast result.
                         	  Collection colAvail  = ((Map)dateMap.get(startTime.getYDate().toString())).values();
                              for (Iterator itr2 = colAvail.iterator(); itr2.hasNext(); )
                              {
                                 YFSPromiseResourcePoolAvail avail = (YFSPromiseResourcePoolAvail) itr2.next();
                    				if((avail.getStartTime().equals(startTime.getYTime()) && (avail.getEndTime().equals(endTime.getYTime())))) {
               							  
               							double qtyAvailable = avail.getAvailableQty();
               							// Plain comparison, unlike the tolerance helpers used
               							// elsewhere; an exact slot match with enough available
               							// quantity verifies the line's window.
               							if (qtyAvailable >= oPromiseLine.getTotalRequiredQty()){
               								slotVerified = true;
           									break;
               							}
                    				}
                              }
                           }
                           if (slotVerified){
                        	   break;
                           } 
                   }
         		}
                // Without a matching slot of sufficient quantity the line keeps no allocation,
                // since its old one was already released above.
                if (!slotVerified) 
               	   return;
            }

		YFSSchGraphNode node =(YFSSchGraphNode) graph.getNode(oLine.getOrder_Line_Key());		
		//The new consumption object to be added to, will be retrieved from the cache
		//The call to the cache will create it, if it does not exist
        YFS_Res_Pool_Consmptn_Dtls oNewConsmptn = INVFactory.getCache(oEnv).getResPoolConsmptnDtlsFromCachedList(oEnv, oCapStruct.getResource_Pool_Key(),
                oCapStruct.getCapacityReference(), oCapStruct.getServiceResourceKey(), startTime, endTime, null, oLine.getOrder_Header_Key(), oLine.getOrder_Line_Key(),null,null,0, null, true, false);
        
        // One entry per capacity uom of the pool, each the node's required capacity in that uom.
        Map mCapMap = new HashMap();
        for(Iterator iter=oNewConsmptn.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();iter.hasNext();)
        {
        	String sUom = (String)iter.next();
        	mCapMap.put(sUom,new Double(node.getRequiredCapacity(oEnv,sUom)));
        	
        }

        YFS_Res_Pool_Consmptn_Dtls oResultingCap = INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv, oNewConsmptn,mCapMap);
        // The line's appointment becomes the window of the resulting consumption, which is either
        // the chosen slot or the line's own verified window.
        oLine.setResPoolConsDtls(oResultingCap);
      		oLine.setPromised_Appt_Start_Date(oResultingCap.getStartTimestamp());
           	oLine.setPromised_Appt_End_Date(oResultingCap.getEndTimestamp());       	
    }
    
    /**
     * Adds back every capacity uom held for this line by adjusting with the negated current
     * amounts, e.g. 3.0 held becomes -3.0, leaving the line's entry at zero.
     */
    private static void reduceExistingAllocation(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
    {
    	YFS_Res_Pool_Consmptn_Dtls existingCapacity = INVFactory.getCache(oEnv).getResPoolConsmptnDtlsForOrderLine(oEnv, oLine.getOrder_Line_Key());
        if (existingCapacity != null) {
        	Map mCapMap = new HashMap();
        	for(Iterator iter=existingCapacity.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();iter.hasNext();)
        	{
        		String sUom = (String)iter.next();
        		mCapMap.put(sUom,new Double(-1.0*existingCapacity.getCurrentCapacity(sUom)));
        	}
        	INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv, existingCapacity,mCapMap);
        }
    }
    
    private static void checkApptDatesAndNode(YFS_Order_Line oLine, YFS_Res_Pool_Consmptn_Dtls existingCapacity)
    {
        // Both dates must differ from the reservation to throw; a line that matches on start or
        // end alone, or has either date void, passes.
        if (!YFCCommon.isVoid(oLine.getPromised_Appt_Start_Date()) &&
                !YFCCommon.isVoid(oLine.getPromised_Appt_End_Date()) &&
                !YFCCommon.equals(oLine.getPromised_Appt_Start_Date(),existingCapacity.getStartTimestamp())
                        && !YFCCommon.equals(oLine.getPromised_Appt_End_Date(),existingCapacity.getEndTimestamp())) {
            YFCException ex = new YFCException("OMP11052");
            ex.setAttribute("EnterpriseCode",oLine.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo",oLine.getOrder().getOrder_No());
            ex.setAttribute("DocumentType",oLine.getOrder().getDocument_Type());
            ex.setAttribute("ReservationID",oLine.getReservation_Id());
            ex.setAttribute("PrimeLineNo",String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo",String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("PromisedApptStartDate",oLine.getPromised_Appt_Start_Date().getString());
            ex.setAttribute("PromisedApptEndDate",oLine.getPromised_Appt_End_Date().getString());
            
            throw ex;
        }
        // A void ship node on the line passes; otherwise it must equal the node of the
        // reservation's resource pool.
        if (!YFCCommon.isVoid(oLine.getShipnode_Key()) && (!(YFCCommon.equals(oLine.getShipnode_Key(),existingCapacity.getResPoolCapctyConsmptn().getResourcePool().getNode_Key())))) {
            YFCException ex = new YFCException("OMP73_10001");
            ex.setAttribute("EnterpriseCode",oLine.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo",oLine.getOrder().getOrder_No());
            ex.setAttribute("DocumentType",oLine.getOrder().getDocument_Type());
            ex.setAttribute("ReservationID",oLine.getReservation_Id());
            ex.setAttribute("PrimeLineNo",String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo",String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ShipNode",oLine.getShipnode_Key());
            throw ex;
        }
    }
    
    /**
     * Returns null when there is no best solution or the promise line has no saved choice; only
     * the first saved choice is used.
     */
    private static YFSPromiseResourcePoolAvail getChoice(YFSContext oEnv, YFSSchSrvcPromiseLine oPromiseLine, YFSSchHeader oScheduleHeader) {
        YFSPromiseSolution sol = oScheduleHeader.getBestSolution();
        if (sol == null) {
            return null;
        }
        Collection holderList = (Collection) sol.getSolutionLineMap().get(oPromiseLine);
        YFSPromiseSavedSrvcChoice oSavedSrvcChoice = null;
        if (holderList != null && holderList.size() > 0) {
        	oSavedSrvcChoice = (YFSPromiseSavedSrvcChoice) holderList.iterator().next();
        }
        if (oSavedSrvcChoice == null) {
            return null;
        }
        return oSavedSrvcChoice.getPromiseLineChoice().getResourcePoolAvail();
    }
    
    
    /**
     * Only existing PS or DS lines without a work order: appointment dates changed and start date
     * now void, or ordered quantity changed to zero, release their capacity.
     */
    private static boolean isCapacityReductionReqd(YFSContext oEnv, YFS_Order_Line oLine, String sAllocateCapacity)
    {
        if (!YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())) {
        	return false;
        }

        if (!YFCCommon.equals(sAllocateCapacity,"Y")) {
        	return false;
        }

        if (oLine.isNewRecord()) {
        	return false;
        }

        //No new records at this stage.
        if (YFCCommon.equals(oLine.getItem_Group_Code(),"PS") || YFCCommon.equals(oLine.getItem_Group_Code(),"DS"))
        {
         	if ((oLine.hasAttributeChanged("", "PromisedApptStartDate") 
         			|| oLine.hasAttributeChanged("", "PromisedApptEndDate"))
         		&& YFCCommon.isVoid(oLine.getPromised_Appt_Start_Date())) {
         		return true; //Existing Allocation needs to be reversed.
         	}
        	
         	//This is most probably a service line that is being cancelled.            
         	if (YFCDoubleUtils.equals(oLine.getOrdered_Qty() , 0.0) && oLine.hasAttributeChanged("", "OrderedQty")) {
         		return true;
         	}
        }

        return false;
    }
    
    /**
     * Applies only to new lines chained from another line and PS or DS; the parent is read with
     * NO_WAIT and its whole current capacity is released.
     */
    private static void reduceFromParentLine(YFSContext oEnv, YFS_Order_Line oLine, String sAllocateCapacity) {
    	if(!YFCCommon.isVoid(oLine.getChained_From_Order_Line_Key()) && oLine.isNewRecord())
    	{
    		YFS_Order_Line parentLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, oLine.getChained_From_Order_Line_Key(), "NO_WAIT");
        	if (YFCCommon.equals(oLine.getItem_Group_Code(),"PS") || YFCCommon.equals(oLine.getItem_Group_Code(),"DS"))
        	{
        		// If this line is chained from a parent line, the capacity of the parent line is given back to the cache.
         		YFS_Res_Pool_Consmptn_Dtls existingCapacity = INVFactory.getCache(oEnv).getResPoolConsmptnDtlsForOrderLine(oEnv, parentLine.getOrder_Line_Key());
         		if (existingCapacity != null) {
         			Map mCapMap = new HashMap();
         			for(Iterator iter=existingCapacity.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();iter.hasNext();)
         			{
         				String sUom = (String)iter.next();
         				mCapMap.put(sUom,new Double(-1.0*existingCapacity.getCurrentCapacity(sUom)));
         			}
         			INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv, existingCapacity,mCapMap);
         		}
        	}
    		
    	}
    }
    
}
