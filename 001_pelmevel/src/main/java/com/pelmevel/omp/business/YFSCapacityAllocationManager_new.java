/*
 * Reconciles resource pool capacity consumption with an order's service lines.
 * handleCapacityAllocation builds a schedule header and an order graph, then looks at each line
 * once. New reserved lines move the reservation's consumption onto the line. Lines whose
 * appointment was cleared or whose quantity became zero have their consumption reversed. Other
 * qualifying lines are collected for the promise engine, and the best solution's choice is
 * consumed for each of them. Every change goes through the cache from INVFactory, which is
 * persisted once at the end.
 */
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
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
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

/**
 * Holds no instance state; every method is static and shares state only through the INVFactory
 * cache and the objects passed in.
 */
public class YFSCapacityAllocationManager_new {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCapacityAllocationManager_new.class);
	/**
	 * Allocates, moves or releases resource pool capacity for the service lines of the order
	 * and persists the cached consumption details.
	 *
	 * @param oEnv YFSContext
	 * @param oOrder YFS_Order_Header
	 */
	public static void handleCapacityAllocation(YFSContext oEnv,YFS_Order_Header oOrder) {
		cat.debug("Processing capacity allocation for Order: " + oOrder.getOrder_Header_Key());

		// Fixed to "Y", so the sAllocateCapacity checks in IsCapacityAllocationReqd and
		// isCapacityReductionReqd always pass here.
		String sAllocateCapacity = "Y";

		List lineNeedCapacity = new ArrayList();
		// The promise engine later stores its best solution on this header, and it is also given
		// the graph and promise lines, so the same instance is reused throughout.
		YFSSchHeader oScheduleHeader = getoScheduleHeaderObject(oEnv, oOrder);
		YFSOrderGraph graph = null;	
		// Built from the whole line list; nodes are looked up below by order line key to get each
		// line's required capacity per UOM.
		graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrder.getOrderLineList(), oOrder, new YFSSchGraph(oScheduleHeader), null, true);

		
		Iterator i = oOrder.getOrderLineList().iterator();
		while(i.hasNext()) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();			
			// The three branches are exclusive: a reserved line is never checked for reduction or
			// allocation, and a reduced line is not collected.
			if (IsReservationAllocationReqd(oEnv,oLine) ) {
				// If no consumption is recorded for the reservation ID, the line falls back to a
				// full promise run in the else branch.
				YFS_Res_Pool_Consmptn_Dtls existingCapacity = INVFactory.getCache(oEnv).getResPoolConsmptnDtlsForReservationID(oEnv,oLine.getReservation_Id());
				if (existingCapacity != null) {
					// Starts as the reservation's recorded amount for each capacity UOM of the
					// pool; setAvailableCapacities then replaces each UOM the reservation can
					// cover with the line's required amount.
					Map mAvailCapMap =  populateExistingCapacityMap(oEnv,existingCapacity);
					// Throws before any cache change when the line's appointment dates or ship
					// node conflict with the reservation.
					checkApptDatesAndNode(oLine,existingCapacity);
					double dAvailable = existingCapacity.getCurrentCapacity();
					YFSOrderGraphNode graphNode = (YFSOrderGraphNode)graph.getNode(oLine.getOrder_Line_Key());
					double requiredCapacity = graphNode.getRequiredCapacity(oEnv);
					mAvailCapMap = setAvailableCapacities(oEnv,existingCapacity,graphNode,mAvailCapMap);
					//If atleast the primary capacity is available and if there are secondary uoms check if the secondary capacities are there too..
					if( !(YFCDoubleUtils.greaterThanEqualTo(dAvailable,requiredCapacity) && getIsAdditionalCapacityAvailable(oEnv,existingCapacity,graphNode)) ) {
						lineNeedCapacity.add(oLine);
					} 
					// Release the reserved capacity and consume it again for the order line
					INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv,existingCapacity,mAvailCapMap,-1);

					//Carry over the service resource of the reserved capacity
					String resourceKey = null;
					String resourceId = null;
					if(existingCapacity.getResPoolCapctyConsmptn().getServiceResource()!= null)
					{
						resourceId = existingCapacity.getResPoolCapctyConsmptn().getServiceResource().getService_Resource_ID();
						resourceKey = existingCapacity.getResPoolCapctyConsmptn().getServiceResource().getService_Resource_Key();
					}
					// Looks up or creates a cached entry for this order line in the same pool,
					// resource, slot and flags as the reservation.
					YFS_Res_Pool_Consmptn_Dtls oNewConsmptn = INVFactory.getCache(oEnv).getResPoolConsmptnDtlsFromCachedList(oEnv,existingCapacity.getResPoolCapctyConsmptn().getResource_Pool_Key(),resourceId,resourceKey,existingCapacity.getStartTimestamp(),existingCapacity.getEndTimestamp(),null,oLine.getOrder_Header_Key(),oLine.getOrder_Line_Key(),null,null,0,null,existingCapacity.getBooleanIsSlotBased(),existingCapacity.getBooleanIsCapacityOverridden());


					YFS_Res_Pool_Consmptn_Dtls oResultingCap = INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv,oNewConsmptn,mAvailCapMap,1);

					// The line takes the reservation's slot, overwriting any dates it carried;
					// checkApptDatesAndNode has already compared those dates with the slot.
					oLine.setPromised_Appt_Start_Date(existingCapacity.getStartTimestamp());
					oLine.setPromised_Appt_End_Date(existingCapacity.getEndTimestamp());
					oLine.setResPoolConsDtls(oResultingCap);
				} else  {
					lineNeedCapacity.add(oLine);
				}
			}
			else 	if(isCapacityReductionReqd(oEnv, oLine,sAllocateCapacity)) {
				reduceExistingAllocation(oEnv,oOrder,oLine);
			}
			else 	if(IsCapacityAllocationReqd(oEnv,oLine,sAllocateCapacity)) {
				cat.debug("IsCapacityAllocationReqd for Line: " + oLine.getOrder_Line_Key());
				lineNeedCapacity.add(oLine);			
			}
			// Runs for every line, whichever branch was taken above.
			reduceFromParentLine(oEnv, oLine,sAllocateCapacity);
		}

		// Does nothing when no line was collected.
		processFindInventoryCallIfNeeded(oEnv,oOrder,lineNeedCapacity,graph,oScheduleHeader);				
		// Writes every consumption change cached by the steps above, including the reversals.
		INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);	
	}


	/**
	 * Maps each capacity UOM of the reservation's pool to the value recorded on the consumption
	 * details under that UOM's XML attribute name.
	 */
	private static  Map populateExistingCapacityMap(YFSContext env,YFS_Res_Pool_Consmptn_Dtls existingCapacity) {
		Map mExistingCapacityMap = new HashMap();
		YFS_Res_Pool oResPool = existingCapacity.getResPoolCapctyConsmptn().getResourcePool();
		Iterator iter = oResPool.getConsmptnDtlCapacityXMLNames().iterator();
		while(iter.hasNext()) {
			String sCurrentXMLName = (String)iter.next();
			mExistingCapacityMap.put(oResPool.getUOMForConsmptnDtlXMLName(sCurrentXMLName),existingCapacity.getAttrForXMLName(sCurrentXMLName));
		}				
		return mExistingCapacityMap;
	}

	//Checks the current capacity of every secondary uom against the required capacity
	private static boolean getIsAdditionalCapacityAvailable(YFSContext oCtx,YFS_Res_Pool_Consmptn_Dtls existingCap,YFSOrderGraphNode graphNode) {
		// Returns false at the first secondary UOM whose current capacity is below the node's
		// requirement; a pool with no secondary UOMs returns true.
		Iterator iter = existingCap.getResPoolCapctyConsmptn().getResourcePool().getSecondaryUomList().iterator();
		while(iter.hasNext()) {
			String sSecondaryUom = ((YFS_Res_Pool_Secondary_Uom)iter.next()).getUom();
			if(YFCDoubleUtils.lessThan(existingCap.getCurrentCapacity(sSecondaryUom),graphNode.getRequiredCapacity(oCtx, sSecondaryUom))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only UOMs where the reservation covers the line get their value replaced with the line's
	 * requirement; others keep the value from populateExistingCapacityMap. Example: reservation 4,
	 * requirement 3 stores 3; reservation 2, requirement 3 leaves 2. The map is changed in place
	 * and returned.
	 */
	private static Map setAvailableCapacities(YFSContext oCtx,YFS_Res_Pool_Consmptn_Dtls existingCap,YFSOrderGraphNode oGraphNode,Map mAvailCapMap) {
		YFS_Res_Pool oResPool = existingCap.getResPoolCapctyConsmptn().getResourcePool();				
		if(YFCDoubleUtils.greaterThanEqualTo(existingCap.getCurrentCapacity(),oGraphNode.getRequiredCapacity(oCtx))) {
			mAvailCapMap.put(oResPool.getCapacity_Uom(),new Double(oGraphNode.getRequiredCapacity(oCtx)));
		}
		Iterator iter =oResPool.getSecondaryUomList().iterator(); 
		while(iter.hasNext()) {
			YFS_Res_Pool_Secondary_Uom oSecUom = (YFS_Res_Pool_Secondary_Uom)iter.next();
			if(YFCDoubleUtils.greaterThanEqualTo(existingCap.getCurrentCapacity(oSecUom.getUom()),oGraphNode.getRequiredCapacity(oCtx,oSecUom.getUom()))) {
				mAvailCapMap.put(oSecUom.getUom(),new Double(oGraphNode.getRequiredCapacity(oCtx,oSecUom.getUom())));
			}
		}
		return mAvailCapMap;
	}


	/**
	 * True only for a new line with a non-void reservation ID and item group PS or DS.
	 */
	private static boolean IsReservationAllocationReqd(YFSContext oEnv, YFS_Order_Line oLine) {
		if(!oLine.isNewRecord()) {
			return false;
		}
		if(YFCCommon.isVoid(oLine.getReservation_Id())) {
			return false;
		}
		if(!YFCCommon.equals(oLine.getItem_Group_Code(),"PS") && !YFCCommon.equals(oLine.getItem_Group_Code(),"DS")) {
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order and the first decisive one wins. Lines with a current work order key, a
	 * non-positive ordered quantity, or an item group other than PS or DS are skipped. A new line
	 * with both appointment dates set, or any line whose appointment dates changed, needs
	 * allocation.
	 */
	private static boolean IsCapacityAllocationReqd(YFSContext oEnv,YFS_Order_Line oLine,String sAllocateCapacity) {
		if(!YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())) {
			return false;
		}
		if(!YFCCommon.equals(sAllocateCapacity,"Y")) {
			return false;
		}
		if(YFCDoubleUtils.lessThanEqualTo(oLine.getOrdered_Qty(),0)) {
			return false;
		}
		if(!YFCCommon.equals(oLine.getItem_Group_Code(),"PS") && !YFCCommon.equals(oLine.getItem_Group_Code(),"DS")) {
			return false;
		}
		if(oLine.isNewRecord() && !(YFCCommon.isVoid(oLine.getPromised_Appt_Start_Date()) || YFCCommon.isVoid(oLine.getPromised_Appt_End_Date()))) {
			return true;
		}
		if(oLine.hasAttributeChanged("","PromisedApptStartDate") || oLine.hasAttributeChanged("","PromisedApptEndDate")) {
			return true;
		}

		//Only appointments that have not yet ended are reallocated on other line changes
		if(!(YFCCommon.isVoid(oLine.getPromised_Appt_Start_Date()) || YFCCommon.isVoid(oLine.getPromised_Appt_End_Date()))  && oEnv.getDBDate().before(oLine.getPromised_Appt_End_Date()) ) {

			// Any of the following changes makes the line need a fresh promise; the flags read
			// through getAttribute are not set in this class.
			if( oLine.hasAttributeChanged("","ShipNode") || oLine.hasShipToKeyChanged()) {
				return true;
			}
			if(oLine.hasAttributeChanged("","OrderedQty")|| oLine.hasOptionsChanged()) {
				return true;
			}
			if(oLine.hasAssociatedProductLineChanged()) {
				return true;
			}
			if(YFCCommon.equals(oLine.getAttribute("LineAssociationChanged"),"Y")) {
				return true;
			}

			if( YFCCommon.equals(oLine.getAttribute("QuantityRecomputationCausedCapacityChange"),"Y") ) {
				return true;
			}
			
			if( !YFCCommon.isVoid( oLine.getAttribute("AssumeCapacityNotExist")) ) {
				return true;
			}
			
			if(oLine.isUpdateRequiredForCapacityCalculationDueToAnswersChange()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Runs the promise engine only when at least one line was collected; the timer is ended even
	 * when a step throws.
	 */
	private static void processFindInventoryCallIfNeeded(YFSContext oEnv,YFS_Order_Header oOrder,List lineNeedCapacity,YFSOrderGraph graph,YFSSchHeader oScheduleHeader) {
		cat.beginTimer("processFindInventoryCallIfNeeded");
		try {
			if(lineNeedCapacity.size() <=0) return;
			createAndAddPromiseSrvcLine(oEnv,oScheduleHeader,oOrder,lineNeedCapacity,graph);
			// Fills the schedule header's best solution, which populateCapacityFromFISolutions
			// reads next.
			YFSPromiseEngine.getPromiseNodes(oEnv, oScheduleHeader);
			populateCapacityFromFISolutions(oEnv,oOrder,lineNeedCapacity,oScheduleHeader,graph);			
		}  finally {	
			cat.endTimer("processFindInventoryCallIfNeeded");
		}
	}	

	/**
	 * Sets up the header for a findInventory call in Schedule mode with inventory checks on,
	 * procurement off and a zero product search window. The allocation rule is copied only when
	 * the order has one.
	 */
	private static YFSSchHeader getoScheduleHeaderObject(YFSContext oEnv,YFS_Order_Header oOrderHeader) {
		YFSSchHeader oScheduleHeader = new YFSSchHeader();
		oScheduleHeader.setContext(oEnv);
		oScheduleHeader.setOrderHeader(oOrderHeader);
		if(!YFCCommon.isVoid(oOrderHeader.getAllocation_Rule_Id()) ) oScheduleHeader.setRuleId(oOrderHeader.getAllocation_Rule_Id());
		oScheduleHeader.setCheckInventory(true);
		oScheduleHeader.setOrganizationCode(oOrderHeader.getSeller_Organization_Code());
		oScheduleHeader.setIgnoreUnpromised(true); 
		oScheduleHeader.setReadOnlyMode(false); 
		oScheduleHeader.setCallingApi("findInventory"); 
		oScheduleHeader.setContext(oEnv);
		oScheduleHeader.setProcurementAllowed(false);
		oScheduleHeader.setProductSearchWindow(0);
		oScheduleHeader.setMode("Schedule");	
		return oScheduleHeader;
	}

	/**
	 * Links graph and header both ways, then gathers the promise lines that each collected line's
	 * node generates; the set drops duplicate entries.
	 */
	private static void createAndAddPromiseSrvcLine(YFSContext oEnv,YFSSchHeader oScheduleHeader,YFS_Order_Header oOrder,List lineNeedCapcity,YFSOrderGraph graph) {
		oScheduleHeader.setGraph(graph);
		((YFSSchGraph)graph).setSchHeader(oScheduleHeader);
		Set toProcessLines = new HashSet();
		
		Iterator itr = lineNeedCapcity.iterator();
		while(itr.hasNext()){
			YFS_Order_Line oLine = (YFS_Order_Line)itr.next();
			YFSSchGraphNode node = (YFSSchGraphNode)graph.getNode(oLine.getOrder_Line_Key());
			List colScheduleLines = node.generatePromiseLines(oEnv, oScheduleHeader);
			toProcessLines.addAll( colScheduleLines );
			
			YFSPromiseLineImpl promiseLine = new YFSPromiseLineImpl(oScheduleHeader);
			promiseLine.setLineId(oLine.getOrder_Line_Key());
		}
		// All gathered lines are added to the header in one call after the loop.
		oScheduleHeader.addPromiseLine(toProcessLines);
	}

	private static void populateCapacityFromFISolutions(YFSContext oEnv,YFS_Order_Header oOrder,List lineNeedCapacity,YFSSchHeader oScheduleHeader,YFSOrderGraph graph) {
		// With no best solution from the promise engine there is nothing to allocate.
		YFSPromiseSolution oBestSolution = oScheduleHeader.getBestSolution();
		if(oBestSolution == null) return;
		// Keys are promise lines; values are collections of saved choices, which getChoice reads.
		Map mSolutionLineMap = oBestSolution.getSolutionLineMap();			

		Collection colPromiseLine = mSolutionLineMap.keySet();
		Iterator i = colPromiseLine.iterator();		
		while(i.hasNext()) {
			// makeCapacityUpdate resolves the order line from this promise line's line ID.
			YFSSchSrvcPromiseLine oPromiseLine = (YFSSchSrvcPromiseLine)i.next();
			makeCapacityUpdate(oEnv,oOrder,oPromiseLine,oScheduleHeader,graph);
		}
	}


	/**
	 * Reverses whatever the line already consumes before applying the choice, so a line with an
	 * old slot ends with only the new one. When no choice exists, the reversal still stands and
	 * the line keeps no consumption.
	 */
	private static void makeCapacityUpdate(YFSContext oEnv,YFS_Order_Header oOrder,YFSSchSrvcPromiseLine oPromiseLine,YFSSchHeader oScheduleHeader,YFSOrderGraph graph) {

		String sLineKey = oPromiseLine.getLineId();		
		//If there is an existing capacity do a reverse update first here
		YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, sLineKey, 0, 0); 
		reduceExistingAllocation(oEnv, oOrder, oLine);

		YFSPromiseResourcePoolAvail oCapStruct = getChoice(oEnv,oPromiseLine,oScheduleHeader);
		
		if(oCapStruct ==null) {
			return;
		}
		YFSSchGraphNode node = (YFSSchGraphNode)graph.getNode(oLine.getOrder_Line_Key());
		//consume the chosen capacity in the cache		
		YFS_Res_Pool_Consmptn_Dtls oNewConsmptn = INVFactory.getCache(oEnv).getResPoolConsmptnDtlsFromCachedList(oEnv,oCapStruct.getResource_Pool_Key(),oCapStruct.getCapacityReference(),oCapStruct.getServiceResourceKey(),oCapStruct.getStartTimestamp(),oCapStruct.getEndTimestamp(),null,oLine.getOrder_Header_Key(),oLine.getOrder_Line_Key(),null,null,0,null,true,false); 
		// Each capacity UOM of the chosen pool gets the node's requirement. For example, a pool
		// with two UOMs requiring 2 and 1.5 adds 2 and 1.5.
		Map mCapMap = new HashMap();

		Iterator iter = oNewConsmptn.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();
		while(iter.hasNext()) {
			String sUom = (String)iter.next();
			mCapMap.put(sUom,new Double(node.getRequiredCapacity(oEnv,sUom)));
		}
		// Called without the sign argument of the reservation path; reduceExistingAllocation
		// passes negative values to the same form.
		YFS_Res_Pool_Consmptn_Dtls oResultingCap = INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv,oNewConsmptn,mCapMap);				
		// The line's dates follow the resulting consumption rather than the promise choice
		// directly.
		oLine.setResPoolConsDtls(oResultingCap);
		oLine.setPromised_Appt_Start_Date(oResultingCap.getStartTimestamp());
		oLine.setPromised_Appt_End_Date(oResultingCap.getEndTimestamp());		
	}

	/**
	 * Negates the current capacity of each UOM (3 becomes -3) and applies it to the line's cached
	 * entry; a line with no cached consumption is left alone.
	 */
	private static void reduceExistingAllocation(YFSContext oEnv,YFS_Order_Header oOrder,YFS_Order_Line oLine) {
		YFS_Res_Pool_Consmptn_Dtls existingCapacity = INVFactory.getCache(oEnv).getResPoolConsmptnDtlsForOrderLine(oEnv,oLine.getOrder_Line_Key());
		if (existingCapacity != null) {
			Map mCapMap = new HashMap();
			Iterator iter = existingCapacity.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();
			while(iter.hasNext()) {
				String sUom = (String)iter.next();
				mCapMap.put(sUom,new Double(-1*existingCapacity.getCurrentCapacity(sUom)));
			}				
			INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv,existingCapacity,mCapMap);	
		}
	}
	
	/**
	 * Compares the line with the reservation and throws a YFCException carrying order and line
	 * identifiers as attributes. The first exception fires only when both appointment dates are
	 * set and differ from both the slot's start and its end. The second fires when a ship node key
	 * is set and differs from the pool's node key.
	 */
	private static void checkApptDatesAndNode(YFS_Order_Line oLine,YFS_Res_Pool_Consmptn_Dtls existingCapacity) {
		if(!YFCCommon.isVoid(oLine.getPromised_Appt_Start_Date()) && !YFCCommon.isVoid(oLine.getPromised_Appt_End_Date()) && !YFCCommon.equals(oLine.getPromised_Appt_Start_Date(),existingCapacity.getStartTimestamp()) && !YFCCommon.equals(oLine.getPromised_Appt_End_Date(),existingCapacity.getEndTimestamp())) {
			YFCException ex = new YFCException("OMP11052");
			ex.setAttribute("EnterpriseCode",oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo",oLine.getOrder().getOrder_No() );
			ex.setAttribute("DocumentType",oLine.getOrder().getDocument_Type() );
			ex.setAttribute("ReservationID",oLine.getReservation_Id() );
			ex.setAttribute("PrimeLineNo",String.valueOf(oLine.getPrime_Line_No()) );
			ex.setAttribute("SubLineNo",String.valueOf(oLine.getSub_Line_No()) );
			ex.setAttribute("PromisedApptStartDate",oLine.getPromised_Appt_Start_Date().getString());
			ex.setAttribute("PromisedApptEndDate",oLine.getPromised_Appt_End_Date().getString() );						
			throw ex;
		}
		if(!YFCCommon.isVoid(oLine.getShipnode_Key()) && !YFCCommon.equals(oLine.getShipnode_Key(),existingCapacity.getResPoolCapctyConsmptn().getResourcePool().getNode_Key())) {
			YFCException ex = new YFCException("OMP73_10001");
			ex.setAttribute("EnterpriseCode",oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo",oLine.getOrder().getOrder_No() );
			ex.setAttribute("DocumentType",oLine.getOrder().getDocument_Type() );
			ex.setAttribute("ReservationID",oLine.getReservation_Id() );
			ex.setAttribute("PrimeLineNo",String.valueOf(oLine.getPrime_Line_No()) );
			ex.setAttribute("SubLineNo",String.valueOf(oLine.getSub_Line_No()) );						
			ex.setAttribute("ShipNode",oLine.getShipnode_Key() );
			throw ex;
		}
	}

	

	/**
	 * Returns the resource pool availability of the first saved choice for this promise line.
	 * Returns null when there is no best solution, the line is absent from the map, or its
	 * collection is empty.
	 */
	private static YFSPromiseResourcePoolAvail getChoice(YFSContext oEnv,YFSSchSrvcPromiseLine oPromiseLine,YFSSchHeader oScheduleHeader) {
		YFSPromiseSolution sol = oScheduleHeader.getBestSolution();
		if(sol == null) return null;
		//Should really be a distinct method that takes in the Line as opposed to the Promise Line
		Collection holderList = (Collection)sol.getSolutionLineMap().get(oPromiseLine);
		YFSPromiseSavedSrvcChoice oSavedSrvcChoice = null;

		if(holderList != null && holderList.size()>0) {
			oSavedSrvcChoice = (YFSPromiseSavedSrvcChoice)holderList.iterator().next(); 
		}
		if(oSavedSrvcChoice == null ) return null;
		return oSavedSrvcChoice.getPromiseLineChoice().getResourcePoolAvail();

	}
	
	/**
	 * For existing PS or DS lines without a current work order key, true when the appointment
	 * dates changed and the start date is now void, or when the ordered quantity changed to
	 * exactly 0.
	 */
	private static boolean isCapacityReductionReqd(YFSContext oEnv,YFS_Order_Line oLine,String sAllocateCapacity) {
		if(!YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())) {
			return false;
		}		
		if(!YFCCommon.equals(sAllocateCapacity,"Y")) {
			return false;
		}
		if(oLine.isNewRecord() ) {
			return false;
		}
		if(!YFCCommon.equals(oLine.getItem_Group_Code(),"PS") && !YFCCommon.equals(oLine.getItem_Group_Code(),"DS")) {
			return false;
		}
		if( (oLine.hasAttributeChanged("","PromisedApptStartDate") || oLine.hasAttributeChanged("","PromisedApptEndDate")) && YFCCommon.isVoid(oLine.getPromised_Appt_Start_Date()) ) {
			return true;
		}
		if(YFCDoubleUtils.equals(oLine.getOrdered_Qty(),0.0) && oLine.hasAttributeChanged("","OrderedQty")) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * For a new PS or DS line chained from another line, reverses the parent line's cached
	 * consumption in full, using the same negation as reduceExistingAllocation.
	 */
	private static void reduceFromParentLine(YFSContext oEnv,YFS_Order_Line oLine,String sAllocateCapacity) {
		if(YFCCommon.isVoid(oLine.getChained_From_Order_Line_Key() ) ) return;
		if( !oLine.isNewRecord() ) {			
			return;
		}
		
		YFS_Order_Line parentLine = YFSSuperOrderManager.getOrderLine(oEnv, null,null,null,oLine.getChained_From_Order_Line_Key(),"NO_WAIT");
		if( !(YFCCommon.equals(oLine.getItem_Group_Code(),"PS") || YFCCommon.equals(oLine.getItem_Group_Code(),"DS")) ) {
			return;
		}
		
		// Looked up by the parent's key, so the parent's whole allocation is released whatever the
		// child's own requirement.
		YFS_Res_Pool_Consmptn_Dtls existingCapacity = INVFactory.getCache(oEnv).getResPoolConsmptnDtlsForOrderLine(oEnv,parentLine.getOrder_Line_Key());
		if (existingCapacity != null) {
			Map mCapMap = new HashMap();
			
			Iterator iter = existingCapacity.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();
			while(iter.hasNext()) {
				String sUom = (String)iter.next();
				mCapMap.put(sUom,new Double(-1*existingCapacity.getCurrentCapacity(sUom)));
			}				
			INVFactory.getCache(oEnv).adjustCachedResPoolConsmptnDtls(oEnv,existingCapacity,mCapMap);	
		}
	}




}
