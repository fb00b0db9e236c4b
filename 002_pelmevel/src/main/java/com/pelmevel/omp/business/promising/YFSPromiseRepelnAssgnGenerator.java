/*
 * Builds candidate replenishment choices for a promise line that restocks a receiving node so that
 * another line can ship from there. Each item node the line may source from must pass the engine's
 * sourcing check and a carrier-service check. The receiving node's sorted relevant dates are then
 * walked as buckets. For each bucket, transit calculations give a transfer ship window that lets
 * the final node ship inside the bucket, and the window is searched forward for a date with enough
 * stock and capacity. Each hit becomes a choice with quantity, ship, delivery and final-ship
 * ranges, added to the line's possibles together with inventory constraints and, when capacity
 * checking is on, capacity constraints.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YFSPromiseRepelnAssgnGenerator extends YFSPromiseAssignmentGeneratorStd {

    /**
     * Lazily created shared instance; the generation methods below are static and keep no state in
     * it.
     */
    private static YFSPromiseRepelnAssgnGenerator instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static YFSPromiseRepelnAssgnGenerator getInstance(){
        if(instance == null)
            instance = new YFSPromiseRepelnAssgnGenerator();

        return instance;
    }

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseRepelnAssgnGenerator.class);
	
	@Override
	public void createPromiseLineChoices(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine){
	    // Casts to the product line type, so any other line type raises ClassCastException here.
	    createPromiseLineChoices(oEnv, oPromiseHeader, (YFSPromiseProdLine)oPromiseLine);
	}
	
	public static void createPromiseLineChoices(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine){
		
		cat.debug("Creating choices for line : %s (SupportType=%s, ItemID=%s )", 
				oPromiseLine.getLineId(),
				oPromiseLine.getSupportType(),
				oPromiseLine.getItem_Id());
		
		// The promise item's per-node entries are the candidate sources; choices are generated
		// only for nodes that pass both checks below.
		YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) oPromiseLine.getPromiseLineExtension().getPromiseItem();
																							
		List colItemNode = oPromiseItem.getColPromiseItemNode();
		for (int i = 0; i < colItemNode.size(); i++) {
			YFSPromiseItemNode oItemNode = (YFSPromiseItemNode) colItemNode.get(i);

		
			// Is it allowed by constraint to source from this inventory node?
			if (YFSPromiseEngine.canSourceFromNode(oEnv, oPromiseHeader,
					oPromiseLine, oItemNode)){

				// Carrier Service check
				if ( isCarrierServiceAllowed(oEnv,oPromiseHeader, oItemNode, oPromiseLine.getReceiving_Node())) { 					
					createAssignmentsForItemNode(oEnv, oPromiseHeader, oPromiseLine,
							oItemNode);
				}
			}
		}
		// Set after the loop even when no node passed the checks or no choice was created.
		oPromiseLine.getPromiseLineExtension().setChoicesGenerated(true);
	}

	/**
	 * Creates at most one choice per date bucket of the receiving node for this item node; each
	 * choice is registered on the line and constrained by this node's inventory.
	 */
	private static void createAssignmentsForItemNode(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseItemNode oItemNode) {

		cat.beginTimer("createAssignmentsForItemNode");

		if(cat.isDebugEnabled()){
			cat.debug(" Choice generation started for replenishning node " + oPromiseLine.getReceiving_Node() + " for item " + oPromiseLine.getItem_Id() + " from node " + oItemNode.getShipnode_Key() );
			cat.debug("PromiseLine: " + oPromiseLine);
		}
		
		double totalQty = oItemNode.getQuantity();
		// A node with zero quantity yields no choices; the timer is ended here because the normal
		// endTimer call sits at the bottom of the method.
		if (YFCDoubleUtils.equals(totalQty,0.0)){
			cat.debug("Done. 0 quantity found at the item node.");
			cat.endTimer("createAssignmentsForItemNode");
			return;
		}
		YFSPromiseNode promiseNode = oItemNode.getPromiseNode();
		
		YFSPromiseNode receivingNode = oPromiseHeader.getPromiseNode(oPromiseLine.getReceiving_Node());
		// supportedLine is the line this replenishment feeds; its delivery mode and ship start/end
		// window drive the date rules below.
		YFSPromiseProdLine supportedLine = oPromiseLine.getPromiseLineExtension().getSupportedLine();
		List dates = receivingNode.getRelevantDateSortedList();
		
		boolean useEndOfShiftReceivingNode=true;
		// End-of-shift time at the receiving node applies only when the supported line ships
		// rather than delivers and the receiving node's flag is "Y", compared case-insensitively.
		if (supportedLine.requiresDelivery() || !"Y".equalsIgnoreCase((receivingNode.getNodeObject().getUse_End_Of_Shift_Time())))
			useEndOfShiftReceivingNode=false;
		
		
		// The ship node's own end-of-shift flag is used only when the search jumps to a later
		// supply date and picks the node's next shipping slot.
		boolean bUseEndOfShiftShipNode=false;
		if (!supportedLine.requiresDelivery()){//If is ship, use the flag at the ship node to decide whether to consider end of shift shipping time
			if ("Y".equalsIgnoreCase((promiseNode.getNodeObject().getUse_End_Of_Shift_Time())))
				bUseEndOfShiftShipNode=true;
		}
		// addressData is the replenishing node's address, the source side of every transit
		// calculation below.
		YCPAddressData addressData=promiseNode.getAddressData(oEnv, oPromiseHeader, oPromiseLine);
		YTimestamp minShipTS = oItemNode.getMinPossibleShipDate(oPromiseLine.getLevel_Of_Service());
		// Earliest time the final node could ship if the transfer left at the node's minimum ship
		// time for the line's level of service; every bucket is measured against it.
		YTimestamp minFinalShipTS = YFSTransitTimeAndDateCalculator.getEarliestShipTSForFinalNodeGivenTransferShipTS(oEnv, addressData, minShipTS,useEndOfShiftReceivingNode,receivingNode.getAddressData(oEnv, oPromiseHeader, supportedLine));		


		if(cat.isDebugEnabled()){
			cat.debug("Total Qty including reserved at the node-item " + totalQty );
			cat.debug("Based on all calculations, min final shipping date is :" + minFinalShipTS.getString());
			cat.debug("Min possible ship date is " + minShipTS.getString());
		}

		YDate dateNextToConsider =null;

		// Each date starts a bucket ending at the next date. For dates D1, D2, D3 the buckets are
		// [D1,D2] and [D2,D3], plus a final bucket for D3 whose end is set below.
		for (int i = 0; i < dates.size(); i++) {
			YDate supportedLineLastShipDate=null;
			YTimestamp shipTS = null, lastShipTS=null;
			YDate supportedLineShipDate = (YDate) dates.get(i);
			if (dateNextToConsider != null){
				//Final node Ship date had moved beyond the current date. Use it as current date instead of the date from the date list.
				supportedLineShipDate = dateNextToConsider;
				dateNextToConsider = null;
			}

			
			if(cat.isDebugEnabled())
				cat.debug("Processing Final Shipping Date: " + supportedLineShipDate.getString());

		
			// Sentinel high and low dates do not form real buckets.
			if (supportedLineShipDate.equals(YDate.getHighDate()) || supportedLineShipDate.equals(YDate.getLowDate())) {
				cat.debug("Skipping. Date is high or low.");
				continue;
			}

			// Dates before the supported line's ship start are skipped, but later dates may still
			// fall inside its window.
			if((null != supportedLine.getShipStartTS() ) && YFCDateUtils.LT(supportedLineShipDate, supportedLine.getShipStartTS().getYDate(), true) ){
				if(cat.isDebugEnabled())
					cat.debug("Skipping. Date is before main line's start ship date ("+  supportedLine.getShipStartTS().getString() +")");
				continue;
			}


			// The list is sorted, so once a date passes the supported line's ship end every later
			// date does too, and the loop stops instead of skipping.
			if((null != supportedLine.getShipEndTS() ) && YFCDateUtils.GT(supportedLineShipDate, supportedLine.getShipEndTS(), true) ){
				if(cat.isDebugEnabled())
					cat.debug("Stopping. Date is after main line's end ship date ("+  supportedLine.getShipEndTS().getString() +")");
				break;
			}
			
			// If even the earliest final ship time is after the supported line's ship end, no
			// remaining bucket can be met, so the loop stops.
			if(supportedLine.getShipEndTS()!=null && supportedLine.getShipEndTS().before(minFinalShipTS)){
				if(cat.isDebugEnabled())
					cat.debug("Cannot support above replen as min final shipping date ( " + minFinalShipTS + ") is greater than line's ship end ts - "+ supportedLine.getShipEndTS());
				break;
			}
			
			

			// Bucket end is the next listed date. For the last date it is the date cache's day
			// after the supported line's ship end, or the day after the bucket start when there is
			// no ship end.
			if ( i+1 < dates.size() ){ 
				supportedLineLastShipDate = (YDate) dates.get(i+1);
			}else if(null != supportedLine.getShipEndTS()){
				supportedLineLastShipDate = oPromiseHeader.getDateCache().getDate(supportedLine.getShipEndTS().getYDate(), 1);
			}else{
				supportedLineLastShipDate = oPromiseHeader.getDateCache().getDate(supportedLineShipDate, 1);
			}
			
			
			
			// The whole bucket lies before the earliest reachable final ship time.
			if (supportedLineLastShipDate.before(minFinalShipTS)) {
				if(cat.isDebugEnabled())
					cat.debug("Skipping. Date is before minimum final ship date ("+minFinalShipTS.getString()+")");
				continue;
			}

			
			//If start date of the bucket is before the minimum final shipping date and later buckets remain
			if ( YFCDateUtils.LT(supportedLineShipDate, minFinalShipTS, false ) && i +1 < dates.size() ){ 
				cat.debug("Skipping. Supported Line Ship Date is before minimum final shipment date.");
				continue;
			}

			
			//Minimum final node shipping date is after the bucket's start date
			if (supportedLineShipDate.before(minFinalShipTS)){
				// The transfer ship time is the latest one that still lets the final node ship at
				// minFinalShipTS, or at the bucket start in the else branch.
				shipTS = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,addressData,minFinalShipTS,useEndOfShiftReceivingNode);
			}else{
				//Schedule date is falling in the bucket, use it to nullify push down as much as possible.
				shipTS = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,addressData,supportedLineShipDate.getYTimestamp(),useEndOfShiftReceivingNode);
			}
			
			//Last shipting date that is acceptable as per the acceptable final node shipping date
			lastShipTS = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,addressData,supportedLineLastShipDate.getYTimestamp(),useEndOfShiftReceivingNode);
			
            //Final shipping date with this choice created.
			YTimestamp finalShipTS = YFSTransitTimeAndDateCalculator.getEarliestShipTSForFinalNodeGivenTransferShipTS(oEnv,addressData,shipTS,useEndOfShiftReceivingNode,receivingNode.getAddressData(oEnv, oPromiseHeader, supportedLine));
			
			//This is a special case. We had an ideal shipping date that we should have shipped out from this node.  
			//But transit times at this node combined with the final node ends up making it shipping after this date
			//This is a handling of edge cases.
			if(YFCDateUtils.LT(finalShipTS, supportedLineShipDate,true)){
				if(cat.isDebugEnabled())
					cat.debug("FinalShipTS ("+ finalShipTS.getString() + ") is before supportedLineShipTS ("+supportedLineShipDate.getString()+") therefore recalculating new ship dates.");
				// The final ship time becomes the receiving node's next possible ship time, on its
				// own calendar, from the bucket start, and the transfer ship time is moved back to
				// match it.
				finalShipTS = YFSTransitTimeAndDateCalculator.getNextPossibleShipTS(oEnv,receivingNode.getAddressData(oEnv, oPromiseHeader, supportedLine),receivingNode.getNodeObject().getShippingCalendar(),useEndOfShiftReceivingNode, supportedLineShipDate.getYTimestamp());
				shipTS = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,addressData,finalShipTS,useEndOfShiftReceivingNode);
				if(cat.isDebugEnabled()){
					cat.debug("Newly created final shipTS: " + finalShipTS.getString());
					cat.debug("Newly created shipTS: " + shipTS.getString());
				}
			}
			
			
			// The final node would ship after this bucket ends, so the bucket cannot be served.
			if (finalShipTS.after(supportedLineLastShipDate)) {
				if(cat.isDebugEnabled())
					cat.debug("Cannot support above replen as final ship date ( " + finalShipTS.getString() + ") is greater than end ship date of this bucket - " + supportedLineLastShipDate);
				continue;
			} 
			
			if(cat.isDebugEnabled()){
				cat.debug("Trying to create replen for final shipment between :" + supportedLineShipDate.getString() + " and " + supportedLineLastShipDate.getString());
				cat.debug("Shipment from the replen node will be created between the dates of :"+ shipTS.getString()+ " and " + lastShipTS.getString());
				cat.debug("Earliest this can be shipped out of final node is : "+ finalShipTS.getString());
				
			}
				
			
			
			// oInvCons records how the availability check consumed inventory for the current date;
			// its on-hand flag is later copied onto the choice.
			YFSPromiseInvConsumption oInvCons = new YFSPromiseInvConsumption();
			double dMaxQty = 0.0;
			boolean bStopThisChoice = false;
			// Keeps searching while no quantity was found, or the quantity is below the line's
			// minimum per assignment, and shipTS has not passed lastShipTS. Each pass jumps to the
			// next supply date, moves one day later, or accepts the date.
			while (((YFCDoubleUtils.equals(dMaxQty,0.0)) || (YFCDoubleUtils.lessThan(dMaxQty,oPromiseLine.getMinimumQuantityPerAssignment())))&& YFCDateUtils.LTE(shipTS, lastShipTS, true) ) {
				dMaxQty = oItemNode.getAvailableQuantityForDate(shipTS.getYDate(), oPromiseLine, oInvCons);
				if (YFCDoubleUtils.equals(dMaxQty,0.0)) {                    
					// With nothing available, looks for the next supply date between shipTS and
					// the day before the bucket end.
					YDate nextSupplyDate = oItemNode.getNextAvailableSupplyDate(oPromiseHeader, oPromiseLine,shipTS,YDate.newDate(supportedLineLastShipDate, -1));
					if (null == nextSupplyDate){
						// No further supply: shipTS becomes the high timestamp and the quantity 0,
						// so the check after the loop skips this bucket.
						shipTS = YTimestamp.getHighTimestamp();
						dMaxQty=0.0;
						break;
					}else{
						// shipTS moves to the replenishing node's next shipping slot on or after
						// the supply date, and the final ship time is derived again from it.
						shipTS = YFSTransitTimeAndDateCalculator.getNextPossibleShipTS(oEnv,addressData,promiseNode.getNodeObject().getShippingCalendar(),bUseEndOfShiftShipNode, nextSupplyDate.getYTimestamp());
						finalShipTS = YFSTransitTimeAndDateCalculator.getEarliestShipTSForFinalNodeGivenTransferShipTS(oEnv,addressData,shipTS,useEndOfShiftReceivingNode,receivingNode.getAddressData(oEnv, oPromiseHeader, supportedLine));
						
						// If that final ship time reaches the bucket end, the bucket is abandoned
						// by the check after the loop.
						if (YFCDateUtils.GTE(finalShipTS,supportedLineLastShipDate, false )){
							bStopThisChoice=true;
							break;
						}else{
							supportedLineShipDate = finalShipTS.getYDate();//The nextavaible supplydate function above needs this.
						}
					}
				}
				
				//check for Capacity
                if(!checkCapacity(oPromiseHeader, oPromiseLine, promiseNode, shipTS)){
                	// Without capacity, shipTS moves one day later and the quantity is cleared so
                	// the next pass reads availability again; this can push shipTS past lastShipTS
                	// and end the loop.
                	shipTS = YFCDateUtils.getNewDate(shipTS, 1).getYTimestamp();
                	finalShipTS = YFSTransitTimeAndDateCalculator.getEarliestShipTSForFinalNodeGivenTransferShipTS(oEnv,addressData,shipTS,useEndOfShiftReceivingNode,receivingNode.getAddressData(oEnv, oPromiseHeader, supportedLine));
                	dMaxQty = 0.0;

                }
                else if (!YFCDoubleUtils.equals(dMaxQty,0.0) && YFCDoubleUtils.lessThan(dMaxQty,oPromiseLine.getMinimumQuantityPerAssignment())){
                	// Too little stock on this date, so the search tries one day later.
                	shipTS = YFCDateUtils.getNewDate(shipTS, 1).getYTimestamp();
                	// Unlike the capacity branch, dMaxQty keeps its value here; it stays below the
                	// minimum, so the loop runs again for the later date.
                	finalShipTS = YFSTransitTimeAndDateCalculator.getEarliestShipTSForFinalNodeGivenTransferShipTS(oEnv,addressData,shipTS,useEndOfShiftReceivingNode,receivingNode.getAddressData(oEnv, oPromiseHeader, supportedLine));
                }
                else{
					oInvCons = new YFSPromiseInvConsumption();
					if(cat.isDebugEnabled()){
						cat.debug("Trying ship date %s and with final shipment at %s.", shipTS,finalShipTS);
						cat.debug("Capacity available");
						cat.debug("dMaxQty : "+ dMaxQty);
					}
                }
			}

			// A bucket yields no choice when the search stopped, or the quantity is zero or below
			// the minimum. With a minimum of 5 and 3 units found, the bucket is skipped.
			if (bStopThisChoice || !(dMaxQty >= oPromiseLine.getMinimumQuantityPerAssignment()) || !(dMaxQty > 0 ) )
				continue;
			
			//Generate the choice
			double dQty = ( dMaxQty > oPromiseLine.getTotalRequiredQty() ) ? oPromiseLine	.getTotalRequiredQty(): dMaxQty;
			
			// dQty is capped at the line's total required quantity: 40 available and 25 required
			// give a choice for 25, while dMaxQty (40) still bounds the node quantity and cost.
			YFSPromiseProdLineChoice oAssignment = getNewAssignment(oEnv, oPromiseHeader, oPromiseLine, oItemNode, shipTS, lastShipTS, dQty, promiseNode,supportedLineShipDate,finalShipTS, supportedLineLastShipDate);
			if (oAssignment != null) {
				// A null result means the choice failed the date criteria check, so it gets no
				// values or constraints and is not added to the line.
				setAssignmentValuesAndConstraints(oEnv, oPromiseHeader, oPromiseLine, oItemNode, oAssignment, oInvCons, dMaxQty);
			}
			
			//Has to be done after Problem is set inside setAssignmentValuesAndConstraints()
			if (oAssignment != null && oPromiseHeader.isCheckCapacity()) {
				YCPSlvConstraint oConst = promiseNode.
				createInventoryCapacityConstraints(oAssignment);
				oPromiseHeader.addConstraintCreatedByEngine(oConst);
			}
			
		}

		cat.endTimer("createAssignmentsForItemNode");

	}


	/**
	 * Returns true unless the header checks capacity and considers product resource pools. A
	 * sourcing rule percentage is used for ship dates before a cutoff set by the rule's day count;
	 * otherwise node capacity and reservations decide.
	 */
	private static boolean checkCapacity(
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseNode promiseNode, YTimestamp shipTS) {
		
		if (oPromiseHeader.isCheckCapacity() && oPromiseHeader.isConsiderProductResourcePools()) {
				Double dMinNodeCapacityAvailability = oPromiseHeader.getAvailNodeCapacityFactor(promiseNode.getNode(), shipTS.getYDate(), true, oPromiseLine.getDeliveryMethod());
				
				YFSPromiseSourcingCriteria oCriteria = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(promiseNode.getNode());
				// The rule applies when a percentage is set and the ship date is before the date
				// cache's date that is the rule's day count minus one days from now.
				if(oCriteria != null && !YFCCommon.equals(oCriteria.getAvailableCapacityPercentage(),YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET) &&
						YFCDateUtils.LT(shipTS.getYDate(), oPromiseHeader.getDateCache().getDate(oPromiseHeader.getNow().getYDate(), oCriteria.getDaysForAvailableCapacityPercentage().intValue() - 1), false)) {
					//Take available capacity factor greater than the factor specified
					if(YFCDoubleUtils.lessThan(dMinNodeCapacityAvailability * 100, oCriteria.getAvailableCapacityPercentage())) {
						if(cat.isDebugEnabled())
							cat.debug("Skipping choice creation on date " + shipTS.getYDate() + " on node " + promiseNode.getNode() + " for line " + oPromiseLine.getLineId() + " due to not enough capacity based on sourcing rule.");
						return false;
					}
				}else {
						// Outside the rule window, a date is rejected only if capacity checking is
						// allowed for this node and both the available factor and the pre-reserved
						// capacity from reservations are zero or less.
						if(oPromiseLine.getPromiseLineExtension().isCapacityCheckAllowed(promiseNode.getNode()) && YFCDoubleUtils.lessThanEqualTo(dMinNodeCapacityAvailability, 0.0) && YFCDoubleUtils.lessThanEqualTo(promiseNode.getPrereservedCapacityFromReservations(oPromiseLine, shipTS.getYDate()), 0.0)){
							//Skip creating choice due to capacity
							if(cat.isDebugEnabled())
								cat.debug("Skipping choice creation on date " + shipTS.getYDate() + " on node " + promiseNode.getNode() + " for line " + oPromiseLine.getLineId() + " as capacity not available at node.");
							return false;
						}
				}	
		}		
		return true;
	}
	
	

	
	/**
	 * Completes a choice that passed the criteria check and registers it on the line's possibles.
	 */
	private static void setAssignmentValuesAndConstraints(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseItemNode oItemNode, YFSPromiseProdLineChoice oAssignment,
			YFSPromiseInvConsumption oInvCons, double dMaxQty) {
		oAssignment.setProblem(oPromiseHeader);

		oPromiseLine.addPossible(oAssignment);

		//	Picking is most restrictive so constrain to max quantity possible
		oAssignment.setMaxNodeQty(dMaxQty);
		oAssignment.setUnitCost(oItemNode.getItemNodeUnitCost(dMaxQty, true));
		oAssignment.computeHoursOfSupplyCost();
		
		

		oAssignment.setAvailableOnhand(oInvCons.isAvailableOnhand());

        if(cat.isDebugEnabled())
        	cat.debug("above assignment was created succesfully with assignment data as " + oAssignment.toString());
        
		// Links the choice to the item node's inventory constraint.
		createInventoryConstraints(oEnv, oPromiseHeader, oPromiseLine,	oItemNode, oAssignment, dMaxQty);
	}

	/**
	 * Returns false only when no transfer schedule links the two nodes, the enterprise's default
	 * transfer carrier service exists with carrier type "PARCEL", and the item is found but does
	 * not allow parcel shipping.
	 */
	private static boolean isCarrierServiceAllowed(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseItemNode oItemNode, String receivingNode) {						
		
		boolean retVal = true;
		//check Replen Ruleset and get the carrier service code
			
		YFS_Node_Transfer_Schedule transfer = 
			YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, oItemNode.getPromiseNode().getNode(), receivingNode);
		
		// An existing transfer schedule between the nodes accepts the node at once; only without
		// one is the default carrier service consulted.
		if(transfer==null){
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append ("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
			try{
				// The default carrier service comes from the ORDER rule for the header's
				// enterprise code.
				String sCarrierService = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER" );			
		
			
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("CARRIER_SERVICE_CODE", "=", sCarrierService);		
				YFS_Carrier_Service obj = YFS_Carrier_ServiceDBHome.getInstance().selectWithWhere(oEnv, qry );
				// An unknown carrier service code does not block the node.
				if(obj == null){
					return true;
				}
			
				YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oItemNode.getItem_Id(), oItemNode.getUom(), oItemNode.getProduct_Class(), oPromiseHeader.getEnterpriseCode());
				
				// The "Y" comparison on the item's parcel flag is the case-insensitive overload. A
				// null item or a non-parcel carrier accepts the node as well.
				if ( oItem == null || !YFCCommon.equals(obj.getCarrier_Type(), "PARCEL") || YFCCommon.equals(oItem.getIs_Parcel_Shipping_Allowed(), "Y", true)){
					return true;
				}else{
					return false;				
				}
			}catch (YFCException ex){
				String s ="";
				return true; // If the ruleset is not configured, don't fail.
			}	                                                                                                            
		}											
		return retVal;												
	}

	/**
	 * Builds a choice from the bucket and search results, or returns null when the date criteria
	 * check fails.
	 */
	private static YFSPromiseProdLineChoice getNewAssignment(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseItemNode oItemNode, YTimestamp shipTS, YTimestamp lastShipTS,
			double dQty, YFSPromiseNode promiseNode, YDate supportedLineShipDate, YTimestamp finalShipTS, YDate supportedLineLastShipDate) {


        YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(
                oPromiseHeader);
        oAssignment.setNodeKey(oItemNode.getShipnode_Key());
		oAssignment.setOrganization_Code(oItemNode.getOrganization_Code());
        // Quantity ranges from the line's minimum per assignment up to dQty, while inventory
        // quantity may go from zero up to dQty.
        oAssignment.getQuantityVar().setInitialRange(
                oPromiseLine.getMinimumQuantityPerAssignment(), dQty);
        oAssignment.getInvQtyVar().setInitialRange(0, dQty);
        oAssignment.setAddressData(promiseNode.getAddressData(oEnv, oPromiseHeader, oPromiseLine));
		oAssignment.setItemNode(oItemNode);
		oAssignment.setFirstShipDate(supportedLineShipDate);
		oAssignment.setPromiseLine(oPromiseLine);	
		// The transfer may ship anywhere in [shipTS, lastShipTS]; delivery is bounded below by
		// shipTS and left open above.
		oAssignment.getShipTSVar().setInitialRange(shipTS,lastShipTS);
		oAssignment.getDeliveryTSVar().setInitialRange(YTimestamp.newTimestamp(shipTS),YTimestamp.getHighTimestamp());

		// The criteria check reads the ship range set just above, so it must run after those
		// ranges are set.
		boolean bMeetsCriteria = YFSPromiseUtil.setDatesAndCheckIfItMeetsCriteria(oEnv, oAssignment, oAssignment.getMinShipTS(), oAssignment.getMaxShipTS(), promiseNode, oPromiseLine);
        if (!bMeetsCriteria)
        {
        	return null;
        }
		// The final node's ship range runs from the computed final ship time to the bucket end,
		// and is set only for choices that passed the criteria check.
		oAssignment.getFinalShipTSVar().setInitialRange(finalShipTS,supportedLineLastShipDate.getYTimestamp());
		
		String sNodeKey = oItemNode.getShipnode_Key();
		YCPFactory.getInstance().getCache(oEnv).getShipNode(oEnv, sNodeKey).getRequire_Transfer_Acceptance();
		// Last availability is left at the high date, so this choice's availability has no end
		// date.
		oAssignment.setLastAvailabilityDate(YDate.getHighDate());
		
		return oAssignment;

	}

	/**
	 * Adds the choice to the item node's inventory constraint and records the returned constraint
	 * on the header as created by the engine.
	 */
	private static void createInventoryConstraints(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
			YFSPromiseItemNode oItemNode, YFSPromiseProdLineChoice oAssignment, double dMaxQty
			) {

		
		
		YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) oPromiseLine.getPromiseLineExtension().getPromiseItem();

        YCPSlvConstraint oConst = oItemNode.addAssignmentToConstraint(oAssignment);
        oPromiseHeader.addConstraintCreatedByEngine(oConst);
	}

}
