package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_LineImpl extends YFS_Order_Line
						implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

	@Override
	public boolean isBundleComponent() {
		return (!YFCObject.isVoid(getBundle_Parent_Order_Line_Key()));
	}

	@Deprecated @Override
	public String getFulfilledItemID() {
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if(olsh !=null)
			return olsh.getOverride_Item_Id();
		
		return getItem_Id();
	}

	@Deprecated @Override
	public String getFulfilledItemUOM() {
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if(olsh !=null) {
			// When a single override schedule exists but has a null UOM, the result is an empty
			// string, not this line's UOM. Product class, by contrast, falls back to the line's
			// value.
			if(!YFCObject.isNull(olsh.getOverride_UOM()))
				return olsh.getOverride_UOM();
			else
				return "";
		}
		return getUom();
	}
	
	/**
      Bundle parent
	*/
    
	private List parentLineList = null;	
	
	/*
	 * API to get the full bundle chain starting with the bundle parent line and going up till the chain becomes null 
	 */
	public List getBundleParentToRoot(YFSContext oEnv){
		
		/*
		 * If parentLineList is null then fetch the list of bundle parents
		 */
		if(parentLineList == null){
			/*
			 * If !isBundleComponent() i.e., if this line is not a bundle component / child then 
			 * there is no point we should continue. Instead return an empty list
			 */
			if(!isBundleComponent()){
				parentLineList = new ArrayList();
				return parentLineList;
			}

			parentLineList = new ArrayList();
			loadBundleParentRecursively(oEnv, parentLineList, this);
		}
		return parentLineList;
	}
	
	/*
	 * Get the bundle parent from the current line and add the parent to the list.
	 * If this parent is itself a bundle component, continue recursively with it.
	 */
	private void loadBundleParentRecursively(YFSContext oEnv, List parentLineList, YFS_Order_Line line){
		// Recursion stops only when a parent is not a bundle component, so the chain must end. The
		// list goes from the direct parent to the root.
		parentLineList.add(line.getBundleParentLine());
		if(line.getBundleParentLine().isBundleComponent()){
			loadBundleParentRecursively(oEnv, parentLineList, line.getBundleParentLine());
		}
	}

	/**************************************************************************************************
    		Chained From 
    ****************************************************************************************************/
	
	private YFS_Order_Line chainedFromLine = null;
	
	public YFS_Order_Line getChainedFromOrderLine() {
		if (YFCCommon.isVoid(getChained_From_Order_Line_Key())) {
			return null; // if no chained_From_Order_line_key so this is null.
		}
		
		/**
		 * Return the cached chained from order line.
		 */
		if (chainedFromLine != null) {
			return chainedFromLine;
		}
		
		/**
		 * If this is no cached chainedFromLine object fetching it from yfs_order_line
		 */
		chainedFromLine = YFSSuperOrderManager.getOrderLine((YFSContext)getDBContext(), null, null, null, getChained_From_Order_Line_Key(), "NO_WAIT");
		return chainedFromLine;
	}
	
	/**************************************************************************************************
    		Order Line Reservation List 
    ****************************************************************************************************/
    
    // Existing lines get their reservations pushed down from the order header; new lines start with an empty list.
    protected void loadOrderLineReservationList() {
        // Saved lines get their reservations from the order header, which fills every line at
        // once. New lines keep any list already set.
        if(!isNewRecord()) {
        	getOrder().pushOrderLineReservationsToLines((YFSContext)getDBContext());
        } else if (OrderLineReservationList == null) {
            setOrderLineReservationList(new ArrayList());
        }
    }   

    // Extracts Order Line Reservation information from Order Reserved elements and puts it in to OrderLineReservationList.
    // Final view of reservation information is present in OrderLineReservationList
    protected void readOrderLineReservationsXML(YFCElement element, YFS_Order_LineBase retVal) {
        YFCElement OrderLineReservationListElement = element.getChildElement("OrderLineReservations");
        if (OrderLineReservationListElement != null) {
            // Reset keeps the existing reservations but sets their quantity to zero, so incoming
            // entries that match are consolidated onto the zeroed records instead of adding to the
            // old quantity.
            boolean resetFlag = OrderLineReservationListElement.getBooleanAttribute("Reset");

            List newList = getOrderLineReservationList();
            List oldList = new ArrayList();
            if (resetFlag) {
                Iterator i = newList.iterator();
                while (i.hasNext()) {
                    ((YFS_Order_Line_Reservation) i.next()).setQuantity(0.00);
                }
            }
            
            Iterator i = OrderLineReservationListElement.getChildren();
            while (i.hasNext()) {
                YFCElement OrderLineReservationElement = (YFCElement) i.next();
                // Header and line keys are written onto every child element before the tag check,
                // so each reservation read from it belongs to this line.
                OrderLineReservationElement.setAttribute("OrderHeaderKey", getOrder_Header_Key());
                OrderLineReservationElement.setAttribute("OrderLineKey", getOrder_Line_Key());
                if (OrderLineReservationElement.getTagName().equals("OrderLineReservation")) {
                    YFS_Order_Line_Reservation OrderLineReservation = YFS_Order_Line_Reservation.newInstance(getDBContext());
                    OrderLineReservation.readXML(OrderLineReservationElement);

                    OrderLineReservation.setOrderLine(this);
                    OrderLineReservation.setOrder(getOrder());
                    // Incoming reservations always start with nothing allocated.
                    OrderLineReservation.setAllocated_Quantity(0.00);
                    addOrConsolidateOrderLineReservation(newList, OrderLineReservation);
                }
            }
            retVal.setOrderLineReservationList(oldList);
            setOrderLineReservationList(newList);
            
            // Only reservations not yet saved are registered with the order; consolidated ones
            // were merged into existing records.
            Iterator iter = newList.iterator();
            while(iter.hasNext()){
                YFS_Order_Line_Reservation olr = (YFS_Order_Line_Reservation)iter.next();
                if(olr.isNewRecord()){// new record
                    getOrder().addOrderLineReservation(olr);
                }
            }
        }
    }
    
    /*
     * Adds the reservation to the list. When availability is external for the enterprise the reservation
     * is appended as is; otherwise it is consolidated with a matching entry or inserted in sorted order.
     */    
    public static void addOrConsolidateOrderLineReservation(List l, YFS_Order_Line_Reservation oRsv) {
        String externallAvailabilityRule = YFSSystem.getProperty(oRsv.getOrder().getEnterprise_Code() + "." +  
					 "IsAvailabilityExternal" );

        if(YFCCommon.isVoid(externallAvailabilityRule))
        	externallAvailabilityRule = "N";
        // With external availability the reservation is only appended, with no consolidation and
        // no sorting. Lists built this way are not kept in binarySearch order.
        if("Y".equals(externallAvailabilityRule)) {
	        l.add(oRsv);
	        return;
        }
        // Note: l has to be storing YFS_Order_Line_Reservation instances in sorted order for binarySearch to work!
        int index = Collections.binarySearch(l, oRsv);
        if (index >= 0) {
            YFS_Order_Line_Reservation ExistingOrderLineReservation = (YFS_Order_Line_Reservation) l.get(index);
            ExistingOrderLineReservation.consolidateWith(oRsv);
        } else {
            l.add(-index - 1, oRsv);
        }
    }    
    
    /**************************************************************************************************
    		Quantity Required
    ****************************************************************************************************/

    public double getAddedQty() {
        // Counts only increases. For example, 10 changed to 15 gives 5; a decrease or no change
        // gives 0. A new line counts its whole ordered quantity.
        if (isNewRecord())
            return getOrdered_Qty();

        if (hasAttributeChanged("", "OrderedQty")) {
            Double d = (Double) getOldValue("", "OrderedQty");
            if (d != null && d < getOrdered_Qty()) {
                return getOrdered_Qty()-d;
            }
        }
        return 0.0;
    }


    /*
     * Only product lines that are not bundle parents take part in pulling reservations from the bundle chain.
     */
    private boolean isLineValidForOrderLineReservations() {
    	return ( "PROD".equals(getItem_Group_Code()) && !isBundleParent());
    }
	
    /**
     * Pulls reservations from the bundle parents (up to the root) to cover the quantity this line still needs.
     * @param bSpecificReservationsOnly
     */
	@Override
	public void pullOrderLineReservationsFromBundle(boolean bSpecificReservationsOnly) {
    	if(!YFCCommon.isVoid(getBundle_Parent_Order_Line_Key()) && isLineValidForOrderLineReservations()){
    		double qty = getQtyAvailableFromReservations(bSpecificReservationsOnly);
    		// For example, ordered 10 with 4 already covered by statuses and reservations gives 6
    		// still needed; nothing is pulled when coverage meets or exceeds the ordered quantity.
    		double dQtyNeeded = getOrdered_Qty() - qty;
    		
    		if (YFCLogManager.verboseEnabled)
    			cat.verbose("pullOrderLineReservationsFromBundle, line " + getOrder_Line_Key() + " qty needed " + dQtyNeeded);
    		
    		if(dQtyNeeded > 0){
    			List parents = getBundleParentToRoot((YFSContext)getDBContext());
    			Iterator itrParents = parents.iterator();
    			// Parents are walked from the direct bundle parent up to the root, so the nearest
    			// parent's reservations are used first.
    			while (itrParents.hasNext() && dQtyNeeded > 0){
    				YFS_Order_Line oParent = (YFS_Order_Line) itrParents.next();
    				Iterator itrRsv = oParent.getOrderLineReservationList().iterator();
    				while(itrRsv.hasNext() && dQtyNeeded > 0) {
    					YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)itrRsv.next();
    					if (oRsv.getQuantity() <= 0)
    						continue;
    					
    					boolean bIsMatch;
    					if (bSpecificReservationsOnly)
        					bIsMatch = (oRsv.compareTo(this) == 0);
        				else
        					bIsMatch = (oRsv.compareItem(this) == 0);
    						
    					YFS_Order_Line_Reservation oNewRsv = null;
    					if (bIsMatch && dQtyNeeded > 0) { 
    						// Only up to the quantity still needed is split off. The remaining
    						// need drops by what the split actually returned, which may be less.
    						oNewRsv = oRsv.splitQty(dQtyNeeded);
    					}
    					if (oNewRsv != null){
    						dQtyNeeded -= oNewRsv.getQuantity();
    						
    						// Need to set Order and OrderLine explicitly here
    						oNewRsv.setOrder_Line_Key(getOrder_Line_Key());
    						oNewRsv.setOrderLine(this);
    						oNewRsv.setOrder(getOrder());
    						// The split reservation is registered with the order before it is
    						// merged into this line's list.
    						getOrder().addOrderLineReservation(oNewRsv);
    						
    						if (cat.isDebugEnabled())
    							cat.debug("Pulled reservation from OLK " + oParent.getOrder_Line_Key() + ": " + oNewRsv);
    						
    						// Consolidate with existing reservations
    						addOrConsolidateOrderLineReservation(getOrderLineReservationList(), oNewRsv);    						
    					}
    				}
    			}
    		}
    	}
    }
    
    private double getQtyAvailableFromReservations(boolean bSpecificReservationsOnly) {
    	double qty = 0;
    	// Status quantities count only for lines already saved; new lines rely on their
    	// reservations alone.
    	if (!isNewRecord()) {
			String sStatusTarget = "1200";
			if("Y".equals(getOrder().getDraft_Order_Flag())) {
				sStatusTarget = "1050";
			}

	    	Iterator i = getValidStatusCollection(true).iterator();
	    	while (i.hasNext()) {
	    		YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next(); 
	    		// Count statuses at or beyond the target, except those starting with 1400, 9000 or 9020
	    		String sStatus = oStatus.getStatus();
	    		// These are string comparisons on status codes, so sub-statuses that sort after
	    		// the target also count. Draft orders use a lower target.
	    		if (sStatus != null 
	    			&& sStatus.compareTo(sStatusTarget) >= 0 
	    			&& !sStatus.startsWith("1400") 
	    			&& !sStatus.startsWith("9000")
	    			&& !sStatus.startsWith("9020")) {
	    			qty += oStatus.getStatus_Quantity();
	    		}
	    	}
    	}

    	// Now add any reservations that may be accumulated, even on the new lines
    	Iterator i = getOrderLineReservationList().iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)i.next(); 
			if (bSpecificReservationsOnly) {
				if (oRsv.compareTo(this) == 0)
					qty += oRsv.getQuantity();
			} else {
				if (oRsv.compareItem(this) == 0)
					qty += oRsv.getQuantity();
			}	
		}
		
    	return qty;
    }

    // An alternate item is needed unless the only reservation(s) is/are for an item matching this line
    @Override
    public boolean needsReservationForAlternateItem() {
    	// When the reservation list is not loaded, this returns false without loading it.
    	if (!isOrderLineReservationListLoaded())
    		return false; // no outstanding reservations
    	
		Iterator i = getOrderLineReservationList().iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)i.next();
			// A reservation for a different item counts only while its allocated quantity is not
			// exactly equal to its quantity.
			if (oRsv.compareItem(this) != 0 && oRsv.getAllocatedQuantity() != oRsv.getQuantity())
				return true;
		}
    	return false;
    }

	// Sums the ordered quantity of all lines on the order that were reshipped from this line
	@Override
	public double getReshippedQuantity()
	{
        YFS_Order_Header orderHeader = getOrder();
        double dReshippedQty = 0.0;
        for (Iterator itrChildLines = orderHeader.getOrderLineList().iterator(); itrChildLines.hasNext();){
            YFS_Order_Line oChild = (YFS_Order_Line)itrChildLines.next();
            if (YFCCommon.equals(oChild.getReship_Parent_Line_Key(), getOrder_Line_Key())){
            	dReshippedQty += oChild.getOrdered_Qty();
            }
        }
        return dReshippedQty;
	}
	
	// Transient overall status attribute, filled in through the order's overall status user exit.
	private String sOverallStatus = null;
    @Override
    public String getOverall_Status() {
    	getOrder().callGetOverallStatusUEIfReq(false);
        return sOverallStatus;
    }
    @Override
    public void setOverall_Status(String sOverallStatus){
        this.sOverallStatus = sOverallStatus;
    }

	@Override
	public YFS_Order_Header getChainedFromOrder() {
		// The loaded flag caches a null result too, so an order without a chained-from key is not
		// looked up again.
		if(!isChainedFromOrderLoaded()) {
            if (YFCCommon.isVoid(getChained_From_Order_Header_Key())) {
                setChainedFromOrder(null);
            } else {
               setChainedFromOrder(OMPFactory.getInstance().getOrderHeader((YFSContext) getDBContext(),getChained_From_Order_Header_Key(), null, null, null, null));
            }
        }
		return chainedFromOrder;
	}
    
	@Override
	public String getFulfilledItemProductClass() {
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if(olsh !=null) {
			if(!YFCCommon.isVoid(olsh.getOverride_Product_Class()))
				return olsh.getOverride_Product_Class();
			else
				return getProduct_Class();
		}
		return getProduct_Class();
	}

    private YFS_Order_Line_Schedule getScheduleWithOverridenItem() {
    	/*
		 * Collects all schedules with override item info; a specific schedule
		 * is returned only if all of them carry the same override info.
    	 */
    	Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems =
    		getSchedulesBasedOnPickableStatus(null, false);
    	
    	return getScheduleWithOverridenItem(schedulesWithOverridenItems);
    }
    
    private YFS_Order_Line_Schedule getScheduleWithOverridenItem(
    		Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems) {
    	/*
    	 * Return a single OLS object only if all the override info are the same.
    	 */
    	YFS_Order_Line_Schedule overrideOls = null;
    	// HashMap order decides which schedule becomes the reference. When every schedule carries
    	// the same override info, any of them may be returned. An empty map returns null.
    	for (YFS_Order_Line_Schedule ols : schedulesWithOverridenItems.keySet()) {
			if (overrideOls == null) {
    			overrideOls = ols;
    			continue;
			}
			else {
				if (!YFCCommon.equals(overrideOls.getOverride_Item_Id(),
						ols.getOverride_Item_Id()) ||
						
					!YFCCommon.equals(overrideOls.getOverride_UOM(),
						ols.getOverride_UOM()) ||
					
					!YFCCommon.equals(overrideOls.getOverride_Product_Class(),
						ols.getOverride_Product_Class()))
				{
					return null;//Not the same info.
				}
			}
		}
    	
    	return overrideOls;
    }
    
    private Map<YFS_Order_Line_Schedule, Double> getSchedulesBasedOnPickableStatus(
    		List<YFSPipelineStatusStruct> allowedStatuses,
			boolean bConsiderAllSchedules) {
        cat.beginTimer("getSchedulesWithOverridenItems");
        try{
        	/*
        	 * Collects the schedules of all matching statuses with a positive quantity,
        	 * summing the status quantities per schedule.
        	 */
        	Map<YFS_Order_Line_Schedule, Double> overrideSchedules =
        		new HashMap<YFS_Order_Line_Schedule, Double>();
        	
    		List colStatus = new ArrayList();
            colStatus = this.getStatusCollection();  
            this.getValidStatusCollection(colStatus, true);              
            for(int i = 0; i < colStatus.size(); i++){
                 YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status)colStatus.get(i);
                 
                 boolean statusMatch = false;
                 if(allowedStatuses != null){
                	 for(YFSPipelineStatusStruct statusStruct : allowedStatuses){
                		 if(YFCCommon.equals(statusStruct.sDropStatus, oOrdStat.getStatus())
                				 && YFCCommon.equals(statusStruct.sPipelineKey, oOrdStat.getPipeline_Key()) ){
                			 statusMatch = true;
                			 break;
                		 }
                	 }
                 }else{
	                    // This is a string comparison, not a numeric one, so a status such as
	                    // "1500.10" also passes.
	                    if(oOrdStat.getStatus().compareTo("1500") >= 0){
	                    	statusMatch = true;
	                    }
                 } 
                 
                 // Statuses with zero or negative quantity never add a schedule. A schedule
                 // reached through several statuses gets the sum of their quantities.
                 if(statusMatch &&  (oOrdStat.getStatus_Quantity() > 0)){
                        YFS_Order_Line_Schedule olschedule = this.getSchedule(oOrdStat.getOrder_Line_Schedule_Key());
                        if (YFCCommon.isVoid(olschedule)) continue;
                        
                        // Unless all schedules are requested, only those with an override item count
                        if(!bConsiderAllSchedules && YFCCommon.isVoid(olschedule.getOverride_Item_Id())) continue;
                        
                        if (overrideSchedules.containsKey(olschedule)) {
                        	overrideSchedules.put(olschedule,
                        		overrideSchedules.get(olschedule) + oOrdStat.getStatus_Quantity());
						} else
								overrideSchedules.put(olschedule, oOrdStat.getStatus_Quantity());
                 }
            }
        	return overrideSchedules;
        }
    	finally {    		
    		cat.endTimer("getSchedulesWithOverridenItems");
    	}
    }
    
    @Override
    public boolean isSubstituteUsed() {
   		 // Without a single common override schedule, getFulfilledItemID returns the line's own
   		 // item, so the result is false.
   		 if(getFulfilledItemID().equals(getItem_Id()))
				return false;
		 return true;
    	
    }

	/* 
	 * Finds the schedule that best matches the given attributes, skipping those in ignoreList.
	 * The chosen schedule is added to ignoreList.
	 */
	public YFS_Order_Line_Schedule getBestMatchingScheduleForItemAttrs(
		List<YFS_Order_Line_Schedule> ignoreList,
		String shipNode, String receivingNode,
		String procureFromNode, String itemID, String uom, 
		String pc, String orderReleaseKey, Double qty,
		List<YFSPipelineStatusStruct> allowedStatuses)
	{
        cat.beginTimer("getBestMatchingScheduleForItemAttrs");
		try {
			// ignoreList is both an input and an output, so null is rejected rather than replaced
			// with a local list the caller would never see.
			if(ignoreList == null) {
	    		 YFCException ex = new YFCException("YFS10364");
		            ex.setAttribute("Required parameter for method missing [null]", "ignoreList");
		            throw ex;
		   }
			
			Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems =
				getSchedulesBasedOnPickableStatus(allowedStatuses , true);
			cat.verbose("override schedules: " + schedulesWithOverridenItems.size());
			if (schedulesWithOverridenItems.size() == 0)
				return null;
			
			/*
			 * Return a single OLS object only if all the override info are the same.
			 */
			YFS_Order_Line_Schedule bestMatch =
				getScheduleWithOverridenItem(schedulesWithOverridenItems);
			// With all schedules considered, this shortcut also applies when every schedule has no
			// override at all, since equal nulls compare as the same info.
			if (bestMatch != null && !ignoreList.contains(bestMatch)) {
					cat.verbose("Found only one match");
					return bestMatch;
			}
			
			bestMatch = null;
			int bestRank = 0;
			for (Map.Entry<YFS_Order_Line_Schedule, Double> potentialMatch :
				schedulesWithOverridenItems.entrySet())
			{
				if (ignoreList.contains(potentialMatch.getKey()))
					continue;

				int potentialMatchRank = rankScheduleForOverride(potentialMatch.getKey(), potentialMatch.getValue(),
						shipNode, receivingNode, procureFromNode, orderReleaseKey,
							itemID, uom, pc, qty);
				// The comparison is strict and bestRank starts at 0, so a schedule matching none
				// of the attributes is never chosen. On equal ranks the first one in HashMap
				// iteration order wins.
				if (potentialMatchRank > bestRank) {
					bestRank = potentialMatchRank;
					bestMatch = potentialMatch.getKey();
				}
			}
			// The chosen schedule goes into the caller's list, so repeated calls with the same
			// list return different schedules until none remain, then null.
			if (bestMatch != null)
				ignoreList.add(bestMatch);
			return bestMatch;
		} finally {
			cat.endTimer("getBestMatchingScheduleForItemAttrs");
			}
	}
	
	/**
	 * Each criterion carries a power of two larger than all lower ones combined, so a higher
	 * criterion always outweighs any mix of lower ones. For example, an item match alone (256)
	 * beats UOM, product class, release, nodes and quantity together (2+4+8+16+32+64+128 = 254).
	 */
	private int rankScheduleForOverride(YFS_Order_Line_Schedule ols, double olsQty,
			String shipNode, String receivingNode, String procureFromNode, String orderReleaseKey, String itemID, String uom,
			String pc, Double reqQty) 
	{
		int rank = 0;
		if(ols == null) {
			return rank;
		}
		
		if (reqQty != null && YFCDoubleUtils.equals(olsQty, reqQty))
			rank += 2; // Lesser Qty of 2 as compared to Node qualification

		if (YFCCommon.equals(ols.getProcure_From_Node(), procureFromNode))
			rank += 4;
		
		if (YFCCommon.equals(ols.getShip_Node(), shipNode))
			rank += 8;
		
		if (YFCCommon.equals(ols.getReceiving_Node(), receivingNode))
			rank += 16;

		if (YFCCommon.equals(ols.getOrder_Release_Key(), orderReleaseKey))
			rank += 32;

		if (YFCCommon.equals(ols.getProduct_Class(), pc))
			rank += 64;

		if (YFCCommon.equals(ols.getUom(), uom))
			rank += 128;
		
		if (YFCCommon.equals(ols.getItem_Id(), itemID))
			rank += 256;

		cat.debug("OLS Override Product rank: " + ols.getOrder_Line_Schedule_Key() + ":" + rank);
		return rank;
	}
	
	private List getDateTypeIdList(List orderDates) {
		List oDateTypeList = new ArrayList();

		Iterator i = orderDates.iterator();
		while(i.hasNext()) {
			YFS_Order_Date orderDate = (YFS_Order_Date)i.next();
			oDateTypeList.add(orderDate.getDate_Type_Id());
		}
		return oDateTypeList;
	}

	@Override
	public void synchExpectedDate() {
		// iterate through the order release status and find the list of schedules.
		// then iterate through the order schedule and take the max and min of the shipment and delivery date.
		// for all the min maxes, iterate through the order date list and synch the expected dates.
		List oExpectedShipmentDate = new ArrayList();
		List oExpectedDeliveryDate = new ArrayList();
		
		List colOrderReleaseStatus = getStatusCollection();
		// Only schedules referenced by the remaining statuses feed the minimum and maximum
		// expected dates.
		List colOrderReleaseStatusAfterFiltered = filterOutOrderReleaseStatus(colOrderReleaseStatus);
		Set orderScheduleKey = new HashSet();
		Iterator i = colOrderReleaseStatusAfterFiltered.iterator();
		while(i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();
			orderScheduleKey.add(oStatus.getOrder_Line_Schedule_Key());
		}
		
		List colAllSchedule = getScheduleList();
		List colSchedule = new ArrayList();
		Iterator i1 = colAllSchedule.iterator();
		while(i1.hasNext()) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)i1.next();
			if(orderScheduleKey.contains(oSchedule.getOrder_Line_Schedule_Key())) {
				colSchedule.add(oSchedule);
			}
		}
		
		Iterator i2 = colSchedule.iterator();

		while(i2.hasNext()) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)i2.next();
			oExpectedShipmentDate.add(oSchedule.getExpected_Shipment_Date());
			oExpectedDeliveryDate.add(oSchedule.getExpected_Delivery_Date());
		}

		List orderDates = getOrderDateList();

		YTimestamp maxShipDate = maximumOfDate(oExpectedShipmentDate);
		YTimestamp minShipDate = minimumOfDate(oExpectedShipmentDate);
		
		YTimestamp maxDeliveryDate = maximumOfDate(oExpectedDeliveryDate);
		YTimestamp minDeliveryDate = minimumOfDate(oExpectedDeliveryDate);

		// The earliest and latest ship and delivery dates across those schedules are applied to
		// the order dates before deciding whether an update is needed.
		synchDateAtOrderDate(orderDates, maxShipDate,minShipDate,maxDeliveryDate, minDeliveryDate);
		updateExpectedDateIfRequired(orderDates);
		
	}
	
  
}
