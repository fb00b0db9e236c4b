/*
 * Allocates and releases service capacity for the appointments of a work order, and prepares the
 * input the promising engine uses to pick a resource pool and slot. processAppointments walks the
 * appointments and, for each open one, either lowers what is already consumed
 * (reduceAllocatedCapacity) or reserves new capacity through allocateAppointment, which asks the
 * promising engine via makePromisingCall unless route planning is complete, then writes
 * consumption through makeCapacityUpdate. Consumption records live in the "INV" transaction cache,
 * keyed by work order key and appointment sequence. makePromisingCall sets the work order
 * attributes "ApptSeqCalledFor" and "IsApptManagerPromisingCall" only around its schedule call and
 * clears them afterwards; populateSchSrvcLine reads them to size and pin the service line to that
 * appointment. determineWorkOrderNode separately picks a node for a work order that has none.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Allocation_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.YFSSchSrvcLineProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VASApptManager {
	
	/**
	 * Logger for the chosen node and for the slot dates compared after a promising call.
	 */
	private static YFCLogCategory _cat = YFCLogCategory.instance(VASApptManager.class);
	


	/**
	 * The main method.
	 * 
	 * @param args the arguments
	 */
	public static void main(String[] args) {}
	
	/**
	 * This method determines the work order node based on the following algorithm:
	 * 
	 * 1. If work order node is passed, use that value
	 * 2. Else 
	 *		create a virtual promise line for the primary service item of the work order and the service location
	 *		Invoke promising call and set the node based on the promising call result
	 *
	 * @param oEnv The yfs context object.
	 * @param oWorkOrder The work order to be promised for.
	 *
	 * @return The shipping node.
	 *
	 */	
	public static String determineWorkOrderNode(YFSContext oEnv, YFS_Work_Order oWorkOrder){
		// Returned unchanged when the promising call assigns no resource pool.
		String sWorkOrderNode = "";
		YFSPromiseHeaderProxy oPromiseHeader = null;
		// A node already on the work order wins and no promising call is made.
		if (!YFCCommon.isVoid(oWorkOrder.getNode_Key()))
			return oWorkOrder.getNode_Key();
		
		// The header and the single virtual service line are built by hand below. The inventory
		// and capacity checks are switched off, so the result depends on the pool options, not on
		// free stock or slots.
		oPromiseHeader = OMPFactory.getInstance().getPromisingManager().newPromiseHeaderProxy(oEnv);
		oPromiseHeader.setOrganizationCode(oWorkOrder.getSeller_Organization_Code());
		oPromiseHeader.setEnterpriseCode(oWorkOrder.getEnterprise_Code());
		if(oWorkOrder.getCustomer()!=null)
			oPromiseHeader.setCustomerId(oWorkOrder.getCustomer().getCustomer_ID());
		oPromiseHeader.setCheckInventory(false);
		oPromiseHeader.setCheckCapacity(false);
		// The work order must have an order header and a primary service line with an order line,
		// or these chained getters fail.
		oPromiseHeader.setSourcingClassification(oWorkOrder.getOrderHeader().getSourcing_Classification());
		YFSPromiseSrvcLineProxy oSrvcPromiseLine = OMPFactory.getInstance().getPromisingManager().newPromiseSrvcLineProxy(oEnv, oPromiseHeader);
		oSrvcPromiseLine.setItem_Id(oWorkOrder.getPrimaryServiceLine().getItem_ID());
		oSrvcPromiseLine.setUom(oWorkOrder.getPrimaryServiceLine().getUom());
		oSrvcPromiseLine.setItemGroupCode(oWorkOrder.getService_Item_Group_Code());
		oSrvcPromiseLine.setFulfillmentType(oWorkOrder.getPrimaryServiceLine().getOrderLine().getFulfillment_Type());
		oSrvcPromiseLine.setLevel_Of_Service(oWorkOrder.getPrimaryServiceLine().getOrderLine().getActualLevelOfService());
		oSrvcPromiseLine.setReceiving_Node(oWorkOrder.getPrimaryServiceLine().getOrderLine().getReceiving_Node());
		oSrvcPromiseLine.setShipToPersonInfo(oWorkOrder.getServiceLocation());
		oSrvcPromiseLine.addSkillSetList(oWorkOrder.getWorkOrderSkills());
		// The search window runs from the current database time to 14*24*3600 = 1,209,600 seconds
		// later.
		oSrvcPromiseLine.setDeliveryStartTS(oEnv.getDBDate());
		// search window of two weeks, in seconds
		oSrvcPromiseLine.setDeliveryEndTS(YTimestamp.newTimestamp(oEnv.getDBDate(), 14*24*3600));
		oSrvcPromiseLine.setCapacityUOM(oWorkOrder.getService_Uom());
		oSrvcPromiseLine.setMaxCardinality(1);
		oSrvcPromiseLine.setLineOpenQty(oWorkOrder.getPrimaryServiceLine().getQuantity_Required());

		// Option skills must be on the line before it is added to the header and promised, because
		// the call reads the line as it stands.
		setSpecialServiceSkillSet(oEnv, oSrvcPromiseLine, oWorkOrder);
		
		oPromiseHeader.addProxyPromiseLine(oSrvcPromiseLine);
		// The result is read back from the same line proxy that was passed in, not from a return
		// value.
		OMPFactory.getInstance().getPromisingManager().getPromiseOptions(oEnv, oPromiseHeader);
		if (oSrvcPromiseLine.getAssignedResourcePoolAvail() != null)
		    sWorkOrderNode = oSrvcPromiseLine.getAssignedResourcePoolAvail().getNode_Key();
		
		if (YFCCommon.isVoid(sWorkOrderNode)){
		}
		if(_cat.isDebugEnabled())
			_cat.verbose("Work Order ShipNodeKey - "+sWorkOrderNode);
	
		return sWorkOrderNode;
	}
	
	/**
	 * Adds the service skills of the option items of the product lines to the special service skill map of the promise line.
	 *
	 * @param oEnv The yfs context object.
	 * @param oSrvcPromiseLine The promise line to add the skills to.
	 * @param oWorkOrder The work order whose product lines are read.
	 */
	private static void setSpecialServiceSkillSet(YFSContext oEnv, YFSPromiseSrvcLineProxy oSrvcPromiseLine, YFS_Work_Order oWorkOrder) {
		
		// A null product delivery list leaves the skill map untouched.
		if(oWorkOrder.getWorkOrderProdDelList()!=null){
			Iterator prodLines = oWorkOrder.getWorkOrderProdDelList().iterator();		
			while(prodLines.hasNext()){
				YFS_Work_Order_Prod_Del oProd = (YFS_Work_Order_Prod_Del)prodLines.next();
				// Each delivery is expected to carry an order line; a null option list is skipped.
				List<YFS_Order_Line_Option> colOLP=oProd.getOrderLine().getOrderLineOptionList();
				if(colOLP!=null){
					for(int i=0;i<colOLP.size();i++){
						YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)colOLP.get(i);
						Set skills = (Set)oOption.getItemOptionDetails(false).getSkills(oEnv, null);
						if(skills!=null){
							Iterator j = skills.iterator();
							while(j.hasNext()){
								YFS_Service_Skill oSkill = (YFS_Service_Skill)j.next();
								// The map is keyed by skill id, so a skill that several options
								// share is stored once, and the last one read wins.
								oSrvcPromiseLine.getSpecialServiceSkillMap().put(oSkill.getService_Skill_Id(),oSkill);
							}
						}
					}
				}
			}
		}

	}
	
	/**
	 * This method is responsible to analyze the appointment statuses and take necessary action depending on the status of the appointment. 
	 * This method traverses over the list of appointments, for each appointment it evaluates the status of the appointment and either
	 * allocates capacity for it (through the promising call and the capacity update) or reduces the capacity already allocated. 
	 *
	 * @param oEnv The yfs context object.
	 * @param oWorkOrder The work order for which appointment is to be processed.
	 * 
	 */
	public static void processAppointments(YFSContext oEnv, YFS_Work_Order oWorkOrder)
	{
		// The three totals sum allocated values over every appointment in the list, including ones
		// that are not open.
		List colAppointments = oWorkOrder.getWorkOrderAppointmentList();
		double dTotalAllocatedCapacity = 0;
		double dTotalAllocatedWeight = 0;
		double dTotalAllocatedVolume = 0;
		if (colAppointments != null && colAppointments.size()>0)
		{
			Iterator itrAppt = colAppointments.iterator();
			while(itrAppt.hasNext())
			{
				YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt)itrAppt.next();
				// Only appointments whose status is "Open" (any case) have their capacity changed;
				// the others only add to the totals.
				if (oAppt.getAppt_Status().equalsIgnoreCase("Open"))
				{
					// The keep branch is taken when nothing is still owed (requested not above
					// allocated for quantity, weight and volume) or the work order has problem
					// lines, and no recalculation is needed. Recalculation is not needed when the
					// appointment, the capacity recalc flag and the override flag all say so. The
					// "APPT_TRANSFERED_FROM_ORDER_LINE" = "Y" flag alone satisfies that second
					// test, because && binds tighter than ||. Example: requested 4, allocated 4,
					// nothing changed gives keep. Requested 5, allocated 4, with no problem lines,
					// goes to allocateAppointment.
					if ((!(oAppt.getRequested_Quantity() > oAppt.getAllocated_Quantity())
				              && !(oAppt.getRequested_Weight() > oAppt.getAllocated_Weight())
				              && !(oAppt.getRequested_Volume() > oAppt.getAllocated_Volume())
				             || oWorkOrder.hasAnyProblemLines())
				            && (!isRecalculationRequiredDueApptChange(oAppt)
				            && !oWorkOrder.isCapacityRecalcNeeded()
				            && !oWorkOrder.isOverrideProcessAppointmentCheck()
				            || YFCCommon.equals(oAppt.getAttribute("APPT_TRANSFERED_FROM_ORDER_LINE"), "Y"))) {

				        // In the keep branch, capacity is released only when some measure now asks
				        // for less than is held, e.g. requested 2 against allocated 3.
				        if (oAppt.getRequested_Quantity() < oAppt.getAllocated_Quantity()
				                || oAppt.getRequested_Weight() < oAppt.getAllocated_Weight()
				                || oAppt.getRequested_Volume() < oAppt.getAllocated_Volume()) {
				            // The continue also skips the accumulation below, so a non-slot-based
				            // appointment's allocated values are left out of the work order
				            // totals.
				            if (YFCCommon.equals(oAppt.getIs_Slot_Based(), "N"))
				                continue;
				            reduceAllocatedCapacity(oEnv, oWorkOrder, oAppt);
				        }

				    } else {
				        allocateAppointment(oEnv, oWorkOrder, oAppt);
				    }
				}
				dTotalAllocatedCapacity += oAppt.getAllocated_Quantity();
				dTotalAllocatedVolume += oAppt.getAllocated_Volume();
				dTotalAllocatedWeight += oAppt.getAllocated_Weight();
				// Weight and volume are written after each appointment with the running total. A
				// work order whose value is still null stays null while every total so far is
				// zero.
				if(oWorkOrder.getAllocated_Volume() != null ||
				        YFCDoubleUtils.greaterThan(dTotalAllocatedVolume, 0)){
				   oWorkOrder.setAllocated_Volume(dTotalAllocatedVolume);
				}
				if(oWorkOrder.getAllocated_Weight() != null ||
				        YFCDoubleUtils.greaterThan(dTotalAllocatedWeight, 0)){
				    oWorkOrder.setAllocated_Weight(dTotalAllocatedWeight);
				}
			}
		}  
		// Quantity is always written, and it is 0 when the list is null or empty.
		oWorkOrder.setQuantity_Allocated(dTotalAllocatedCapacity);
	}



    /**
	  * This method is used to reduce capacity of a given appointment.
	 *
	 * @param oEnv The yfs context object.
	 * @param oWorkOrder The work order to which appointment belongs to.
	 * @param oAppt The appointment for which capacity update is to be done.
	 */
	private static void reduceAllocatedCapacity(YFSContext oEnv, 
			YFS_Work_Order oWorkOrder,
			YFS_Work_Order_Appt oAppt) {
		
		INVTransactionCache oInvTranCache = (INVTransactionCache)oEnv.getTransactionCache("INV");
		
		// With no recorded consumption for this work order and appointment sequence, nothing is
		// released and the allocated values stay as they are.
		YFS_Res_Pool_Consmptn_Dtls oExistCap = oInvTranCache.getResPoolConsmptnDtlsForWorkOrderAppt(oEnv, oWorkOrder.getWork_Order_Key(), oAppt.getAppt_Seq());
		if(oExistCap!=null){
			// Adjust the capacity	
			Map mCapMap = new HashMap();
			// Each capacity UOM of the consumed pool is checked. The UOM type decides whether the
			// weight, the volume or the plain quantity delta applies.
			Iterator iter = oExistCap.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();
			while(iter.hasNext()){
				String sCurrentUom = (String)iter.next();
                UOMHelper o = new UOMHelper();
				// A weight delta is made only when the appointment's allocated weight equals what
				// is currently consumed in this UOM. Example: requested 30, allocated 50, consumed
				// 50 gives -20. The delta is keyed by the work order's weight UOM, not by
				// sCurrentUom.
				if(YFCObject.equals(o.getUOMTypeForUOM(oEnv,sCurrentUom),"WEIGHT")
						&& oAppt.getRequested_Weight() < oAppt.getAllocated_Weight() && YFCDoubleUtils.equals(oAppt.getAllocated_Weight(), oExistCap.getCurrentCapacity(sCurrentUom))){
					mCapMap.put(oAppt.getWork_Order().getWeight_Uom(),
							new Double(oAppt.getRequested_Weight()-oAppt.getAllocated_Weight()));						
				}else if(YFCObject.equals(o.getUOMTypeForUOM(oEnv,sCurrentUom),"VOLUME")
						&& oAppt.getRequested_Volume() < oAppt.getAllocated_Volume() && YFCDoubleUtils.equals(oAppt.getAllocated_Volume(), oExistCap.getCurrentCapacity(sCurrentUom))){
					mCapMap.put(oAppt.getWork_Order().getVolume_Uom(),
							new Double(oAppt.getRequested_Volume()-oAppt.getAllocated_Volume()));										
				}else if(oAppt.getRequested_Quantity() < oAppt.getAllocated_Quantity() && YFCDoubleUtils.equals(oAppt.getAllocated_Quantity(), oExistCap.getCurrentCapacity())){   			   
                    mCapMap.put(sCurrentUom, new Double(oAppt.getRequested_Quantity()-oAppt.getAllocated_Quantity()));
                }
			}
			// The appointment's allocated values are reset to the requested ones only when at
			// least one delta was applied. When the consumption did not match, they stay
			// unchanged.
			if(mCapMap.size()>0){
				oInvTranCache.adjustCachedResPoolConsmptnDtls(oEnv, oExistCap, mCapMap);
				oAppt.setAllocated_Quantity(oAppt.getRequested_Quantity());
				oAppt.setAllocated_Weight(new Double(oAppt.getRequested_Weight()));
				oAppt.setAllocated_Volume(new Double(oAppt.getRequested_Volume()));
			}
			
		}
	}

	/**
	 * This method is used to allocate capacity for a appointment and raise exception if it cannot be. 
	 *
	 * @param oEnv The yfs context object.
	 * @param oWorkOrder The work order to which appointment belongs to.
	 * @param oAppt The appointment for which capacity update is to be done.
	 */
	private static void allocateAppointment(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Work_Order_Appt oAppt) {
		// A blank availability structure. It is filled by hand on the route-planned path and
		// replaced by the engine's result otherwise.
		YFSPromiseResourcePoolAvail oCapStruct = INVFactory.getInstance().getCapacityManager().getResPoolAvail();
  		// Any value other than "Y" (null included) means route planning is not complete, so the
  		// engine chooses the pool and slot.
  		if(!"Y".equalsIgnoreCase(oAppt.getIs_Route_Planning_Complete())){
		    oCapStruct=makePromisingCall(oEnv, oWorkOrder,oAppt);
		}else{
			// A route-planned appointment must resolve to a resource pool. Otherwise allocation
			// stops with an exception that carries the pool id, the resource id and the slot-based
			// flag.
			if(oAppt.getResourcePool()==null){
				YFCException yex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "VAS00066");
				yex.setAttribute("ResourcePoolId", oAppt.getResource_Pool_Id());
				yex.setAttribute("ServiceResourceId", oAppt.getService_Resource_Id());
				yex.setAttribute("IsSlotBased", oAppt.getIs_Slot_Based());
				throw yex;
			}			
			oCapStruct.setResourcePool(oAppt.getResourcePool());
			// Quantity goes into the pool's default capacity UOM. Weight and volume are added
			// under the work order's UOMs only when those UOMs are set.
			oCapStruct.setCapacity(oAppt.getRequested_Quantity());
			if(!YFCObject.isVoid(oWorkOrder.getWeight_Uom())){
				oCapStruct.setCapacity(oAppt.getRequested_Weight(), oWorkOrder.getWeight_Uom());
			}
			if(!YFCObject.isVoid(oWorkOrder.getVolume_Uom())){
				oCapStruct.setCapacity(oAppt.getRequested_Volume(), oWorkOrder.getVolume_Uom());
			}
	        // When capacity is kept per resource, the service resource id becomes the capacity
	        // reference, and its key is added when the resource can be loaded.
	        if(oAppt.getResourcePool().isCapacityMaintainAtResourceLevel()){
	            oCapStruct.setCapacityReference(oAppt.getService_Resource_Id());
	            YFS_Service_Resource oResource = oAppt.getServiceResource();
	            if(oResource != null){
	                oCapStruct.setServiceResourceKey(oResource.getService_Resource_Key());
	            }	                
	        }                
			// Start and end are converted to the pool's timezone and keep only their time part.
			// The date comes from the promised start as stored.
			oCapStruct.setEndTime(YFCTimeZone.getTimeZoneTimestamp(oAppt.getPromised_Appt_End_Date().getYTimestamp(), oAppt.getResourcePool().getTimezone()).getYTime());
			oCapStruct.setStartTime(YFCTimeZone.getTimeZoneTimestamp(oAppt.getPromised_Appt_Start_Date().getYTimestamp(), oAppt.getResourcePool().getTimezone()).getYTime());
			oCapStruct.setDate(oAppt.getPromised_Appt_Start_Date().getYDate());
		}
		// Inquire-only work orders stop after the pool is chosen. Nothing is consumed, and the
		// allocated values of the appointment are not touched.
		if (!oWorkOrder.isOnlyInquireOnCapacityChange())
			makeCapacityUpdate(oEnv, oWorkOrder,oAppt, oCapStruct);
	}

	/**
	 * This method is used to update capacity in DB for the given appointment.
	 *
	 * @param oEnv The yfs context object.
	 * @param oWorkOrder The work order to which appointment belongs to.
	 * @param oAppt The appointment for which capacity update is to be done.
	 * @param oCapStruct The promising call result structure.
	 */
	private static void makeCapacityUpdate(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Work_Order_Appt oAppt, YFSPromiseResourcePoolAvail oCapStruct) {
		// Does nothing when no structure came back or it names no pool. This covers the null that
		// makePromisingCall returns for an unchanged appointment it could not place.
		if(oCapStruct !=null 
				&& !YFCCommon.isVoid(oCapStruct.getResource_Pool_Key())){
			INVTransactionCache oInvTranCache = 
				(INVTransactionCache)oEnv.getTransactionCache("INV");
	
			// Get the exisiting capacity if any
			YFS_Res_Pool_Consmptn_Dtls oExistCap = oInvTranCache.getResPoolConsmptnDtlsForWorkOrderAppt(oEnv, oWorkOrder.getWork_Order_Key(), oAppt.getAppt_Seq());
			// Existing consumption is backed out in full before the new one is added, so moving an
			// appointment does not count it twice. Example: 3 consumed in a UOM is adjusted by -3.
			if(oExistCap!=null){
				// Adjust the capacity	
				Map mCapMap = new HashMap();
				Iterator iter = oExistCap.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();
				while(iter.hasNext()){
					String sCurrentUom = (String)iter.next();
					mCapMap.put(sCurrentUom,new Double(-1.0*oExistCap.getCurrentCapacity(sCurrentUom)));
				}			
				oInvTranCache.adjustCachedResPoolConsmptnDtls(oEnv, oExistCap, mCapMap);
			}
			// Add new consumption
			YFS_Res_Pool_Consmptn_Dtls oNewConsmptn = null;
			// Tells the cache whether the slot came from the promising engine, which is true
			// exactly when route planning is not complete.
			boolean bPromisingCallMade = !"Y".equalsIgnoreCase(oAppt.getIs_Route_Planning_Complete());
			// Engine results carry full timestamps. The route-planned structure built in
			// allocateAppointment sets only date, start time and end time, so it takes the second
			// call.
			if(!YFCCommon.isVoid(oCapStruct.getStartTimestamp())){
				oNewConsmptn = oInvTranCache.getResPoolConsmptnDtlsFromCachedList(oEnv,oCapStruct.getResource_Pool_Key(),
						oCapStruct.getCapacityReference(),oCapStruct.getServiceResourceKey(),oCapStruct.getStartTimestamp(), oCapStruct.getEndTimestamp(), null, null, null, null, oWorkOrder.getWork_Order_Key(), oAppt.getAppt_Seq(), oAppt.getWork_Order_Appt_Key(), bPromisingCallMade, YFCCommon.equals(oAppt.getIsAppointmentOverridden(),"Y"));
			}else{
				oNewConsmptn = oInvTranCache.getResPoolConsmptnDtlsFromCachedList(oEnv,oCapStruct.getResource_Pool_Key(), 
							oCapStruct.getCapacityReference(),oCapStruct.getServiceResourceKey(),oCapStruct.getDate(), oCapStruct.getStartTime(),
						oCapStruct.getEndTime(), null, null, null, null, oWorkOrder.getWork_Order_Key(), oAppt.getAppt_Seq(), oAppt.getWork_Order_Appt_Key(), bPromisingCallMade, YFCCommon.equals(oAppt.getIsAppointmentOverridden(),"Y"));
			}
			Map mQtyMap = new HashMap();
			// The cache is expected to return a consumption record here; its pool's capacity UOM
			// keys the plain quantity.
			YFS_Res_Pool oResPool = oNewConsmptn.getResPoolCapctyConsmptn().getResourcePool();
			// Example: requested 2 with weight 40 under a weight UOM "KG" gives {poolUom: 2.0, KG:
			// 40.0}. Volume is added the same way when a volume UOM is set.
			mQtyMap.put(oResPool.getCapacity_Uom(), new Double(oAppt.getRequested_Quantity()));
			if(!YFCObject.isVoid(oAppt.getWork_Order().getWeight_Uom())){
				mQtyMap.put(oAppt.getWork_Order().getWeight_Uom(), new Double(oAppt.getRequested_Weight()));
			}
			if(!YFCObject.isVoid(oAppt.getWork_Order().getVolume_Uom())){
				mQtyMap.put(oAppt.getWork_Order().getVolume_Uom(), new Double(oAppt.getRequested_Volume()));
			}			
			oInvTranCache.adjustCachedResPoolConsmptnDtls(oEnv,oNewConsmptn,mQtyMap);
			// Allocated now equals requested, so the next processAppointments pass takes the keep
			// branch unless the appointment changes.
			oAppt.setAllocated_Quantity(oAppt.getRequested_Quantity());
			oAppt.setAllocated_Weight(new Double(oAppt.getRequested_Weight()));
			oAppt.setAllocated_Volume(new Double(oAppt.getRequested_Volume()));
		}
	}
	/**
	 * This method is used to invoke promising call to service promising engine.
	 *
	 * @param oEnv The yfs context object.
	 * @param oWorkOrder The work order to which appointment belongs to.
	 * @param oAppt The appointment for which promising call is to be invoked.
	 */
	private static YFSPromiseResourcePoolAvail makePromisingCall(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Work_Order_Appt oAppt) {

	    // The whole-order schedule call is used when new product deliveries or problem lines
	    // exist. Otherwise a single aggregate service line is promised.
	    boolean bUseGetPossibleSchedules = oWorkOrder.hasNewProductDeliveryBeenAdded()
	            || oWorkOrder.hasAnyProblemLines();
		YFSPromiseResourcePoolAvail oCapStruct = INVFactory.getInstance().getCapacityManager().getResPoolAvail();
		YFSSchHeaderProxy oSchHeader = null;
		YFSPromiseHeaderProxy oPromiseHeader = null;
		if (bUseGetPossibleSchedules) {
            // The schedule header is also used as the promise header below, so the shared settings
            // reach both paths.
            oSchHeader = OMPFactory.getInstance().getPromisingManager().newSchHeaderProxy(oEnv);
            oSchHeader.setOrderHeaderKey(oWorkOrder.getOrder_Header_Key());
            oSchHeader.setWorkOrderReference(oWorkOrder.getWork_Order_Key());
            if (oWorkOrder.isIgnoreProductLines()){
            		oSchHeader.setIgnoreProductLines(true);
	    	}
            oSchHeader.setMode("Inquire");
			oPromiseHeader = oSchHeader;
		} else {
            oPromiseHeader = OMPFactory.getInstance().getPromisingManager().newPromiseHeaderProxy(oEnv);
        }
        
        oPromiseHeader.setWorkOrderReference(oWorkOrder.getWork_Order_Key());
		// Reserve mode with intent to update is set on both paths, even though the schedule header
		// was put in "Inquire" mode.
		oPromiseHeader.setCapacityCheckMode("Reserve");
		oPromiseHeader.setIntendToUpdate(true);
		oPromiseHeader.setReadOnlyMode(false);
		oPromiseHeader.setOrganizationCode(oWorkOrder.getSeller_Organization_Code());
		oPromiseHeader.setEnterpriseCode(oWorkOrder.getEnterprise_Code());
		oPromiseHeader.setConsiderSupplementalCapacity(oWorkOrder.isConsiderSupplementalCapacity());
		if(oWorkOrder.getCustomer()!=null)
			oPromiseHeader.setCustomerId(oWorkOrder.getCustomer().getCustomer_ID());

		// the work order attribute is used only when the appointment does not carry the flag
		if ("Y".equalsIgnoreCase(oAppt.getIgnoreMinNotificationTime()) || 
				(YFCCommon.isVoid(oAppt.getIgnoreMinNotificationTime()) 
						&& !YFCCommon.isVoid(oWorkOrder.getAttribute("IgnoreMinNotificationTime"))
						&& "Y".equalsIgnoreCase((String)oWorkOrder.getAttribute("IgnoreMinNotificationTime")))){
			
		        oPromiseHeader.setConsiderMinProcessingTime(false);
		}else{
		    oPromiseHeader.setConsiderMinProcessingTime(true);
		    // Minimum processing time is checked only when notification time is not ignored, and
		    // its value comes from the work order.
		    oPromiseHeader.setMininumNotificationTime(oWorkOrder.calculateMinNotificationTimeForPS(oEnv,oWorkOrder));
		}
		oPromiseHeader.setSupervisorId(oWorkOrder.getService_Supervisor_Id());
		oPromiseHeader.setConsiderCurrentSlot("Y".equals(oAppt.getConsiderCurrentSlot()));
		// An overridden appointment ("Y") is promised without a capacity check.
		oPromiseHeader.setCheckCapacity(!"Y".equals(oAppt.getIsAppointmentOverridden()));
		
		YFSSchSrvcLineProxy oSchSrvcLine = null;
		YFSPromiseSrvcLineProxy oSrvcPromiseLine = null;
		if (bUseGetPossibleSchedules){
			// The requested set holds the primary service line. Product lines of the same order
			// are added when they are new or flagged as causing an appointment change, unless
			// product lines are ignored.
			String sPrimaryServiceLineKey = oWorkOrder.getPrimaryServiceLineKey(oWorkOrder.getOrder_Header_Key());
			oSchHeader.addLineKeyToRequetsedSet(sPrimaryServiceLineKey);
			// add service and product lines of new product deliveries to the requetsedSet
			if(!oSchHeader.isIgnoreProductLines()){
				Iterator i = oWorkOrder.getWorkOrderProdDelList().iterator();
				while (i.hasNext()){
					YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) i.next(); 
					if (oProdDel.isNewRecord() || YFCCommon.equals(oProdDel.getCause_Appt_Change(),"Y")){
						if (YFCCommon.equals(oProdDel.getOrder_Header_Key(),oWorkOrder.getOrder_Header_Key())){
							oSchHeader.addLineKeyToRequetsedSet(oProdDel.getOrder_Line_Key());
						}
					}
				}
			}
			// Product lines are then ignored for the call itself; the ones that matter are already
			// in the requested set.
			oSchHeader.setIgnoreProductLines(true);
			oSchHeader.setOrderHeaderKey(oWorkOrder.getOrder_Header_Key());
			oSchHeader.setConsiderCurrentSlot("Y".equals(oAppt.getConsiderCurrentSlot()));
            oSchHeader.setWorkOrderApptSeq(-1);
			// The appointment's promised window is passed as "ReqDeliveryDate" and
			// "EndDeliveryDate" under Overrides. These are the same names populateSchSrvcLine
			// reads through getOverrideAttr.
			YFCDocument schDoc = YFCDocument.createDocument("Schedule");
			YFCElement overrides = schDoc.getDocumentElement().createChild("Overrides");
			overrides.setAttribute("ReqDeliveryDate", oAppt.getPromised_Appt_Start_Date());
			overrides.setAttribute("EndDeliveryDate", oAppt.getPromised_Appt_End_Date());
			oSchHeader.readXML(schDoc.getDocumentElement());
			// These two attributes exist only during the call. populateSchSrvcLine uses them to
			// pick this appointment's pool, resource and requested amounts, and they are cleared
			// right after.
			oWorkOrder.setAttribute("ApptSeqCalledFor", String.valueOf(oAppt.getAppt_Seq()));
			oWorkOrder.setAttribute("IsApptManagerPromisingCall", Boolean.TRUE);
			OMPFactory.getInstance().getPromisingManager().getPossibleOptionsForOrder(oEnv, oSchHeader);
			// retrieve the result for the primary service line
			oSchSrvcLine = oSchHeader.getProxyServiceLineForOrderLineKey(sPrimaryServiceLineKey);
			if (oSchSrvcLine != null){
				oCapStruct = oSchSrvcLine.getAssignedResourcePoolAvail();
			} else {
				oCapStruct = null;
			}
			oWorkOrder.setAttribute("ApptSeqCalledFor", null);
			oWorkOrder.setAttribute("IsApptManagerPromisingCall", null);
		} else {
			// The appointment builds its own aggregate line under the plain header, and the result
			// is read back from that line.
			oSrvcPromiseLine = oAppt.getAggregatePromiseServiceLineForAppointment(oEnv, (YFSPromiseHeaderProxy)oPromiseHeader);
			oPromiseHeader.addProxyPromiseLine(oSrvcPromiseLine);
			OMPFactory.getInstance().getPromisingManager().getPromiseOptions(oEnv, (YFSPromiseHeaderProxy)oPromiseHeader);
			oCapStruct = oSrvcPromiseLine.getAssignedResourcePoolAvail();
		}
		
        if (oCapStruct != null) {
        	if(YFCLogManager.verboseEnabled){
    			_cat.verbose("Cap struct appt dates: " + oCapStruct.getStartTimestamp() + " - " + oCapStruct.getEndTimestamp());
    			_cat.verbose("Appointment appt dates: " + oAppt.getPromised_Appt_Start_Date() + " - " + oAppt.getPromised_Appt_End_Date());        	
    		}
            // The engine's slot must equal the promised one. The only tolerance is a changed start
            // with a matching end. Example: promised 09:00–12:00, engine 09:30–12:00 with the
            // start flagged as changed, gets its start set back to 09:00 and is kept. Engine
            // 10:00–13:00 is discarded.
            if (!oCapStruct.getStartTimestamp().equals(oAppt.getPromised_Appt_Start_Date())
                    || !oCapStruct.getEndTimestamp().equals(oAppt.getPromised_Appt_End_Date())) {
                boolean bIsMatchFound = false;
                if (oCapStruct.getHasStartTimeChanged()) {
                    if (oCapStruct.getEndTimestamp().equals(oAppt.getPromised_Appt_End_Date())) {
                        oCapStruct.setStartTime(oAppt.getPromised_Appt_Start_Date().getYTime());
                        oCapStruct.resetTimestamps();
                        bIsMatchFound = true;
                    }
                }
                if (!bIsMatchFound) {
                	_cat.debug("PROMISE ENGINE RETURNED INCORRECT APPOINTMENT DATE");
                	oCapStruct = null;
                }
            }
        }
		
		// The pool's provider organization is copied only when the work order has none yet.
		if (oCapStruct!=null && oCapStruct.getResourcePool()!=null && YFCCommon.isVoid(oWorkOrder.getProvider_Organization_Code()))
			oWorkOrder.setProvider_Organization_Code(oCapStruct.getResourcePool().getProvider_Organization_Code());	
		
		// The rule is read once because both the failure and the success branch act on it.
		boolean bCauseApptChgSystemDefined = YFSRuleManager.isCauseApptChangeSystemDefined(oEnv, oWorkOrder.getEnterprise_Code(), oWorkOrder.getDocument_Type());
		if (oCapStruct == null || oCapStruct.getResourcePool()==null){
			// The appointment could not be allocated - raise exception if the appointment is new or was changed.
			if (oAppt.isNewRecord() || oAppt.hasAttributeChanged("", "PromisedApptStartDate") || oAppt.hasAttributeChanged("", "PromisedApptEndDate") || oAppt.hasAttributeChanged("", "ResourcePoolId") || oAppt.hasAttributeChanged("", "ServiceResourceId")){
				YFCException yex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "VAS00066");
				yex.setAttribute("ResourcePoolId", oAppt.getResource_Pool_Id());
				yex.setAttribute("ServiceResourceId", oAppt.getService_Resource_Id());
                yex.setAttribute("PromisedApptStartDate", oAppt.getPromised_Appt_Start_Date().toString());
                yex.setAttribute("PromisedApptEndDate", oAppt.getPromised_Appt_End_Date().toString());
				yex.setAttribute("IsSlotBased", oAppt.getIs_Slot_Based());
				yex.setAttribute("IsAppointmentOverridden", oAppt.getIsAppointmentOverridden());
				throw yex;
			}
			oAppt.setAttribute("ValidatePlanning","Y");
			if (bCauseApptChgSystemDefined){
				// Mark the new or changed product deliveries and service lines as causing an appointment change
				Iterator i = oWorkOrder.getWorkOrderProdDelList().iterator();
				while (i.hasNext()){
					YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) i.next(); 
					// Only new or changed deliveries, or those whose order line changed, are
					// flagged with "Y".
					if (oProdDel.isNewRecord() || oProdDel.hasChanged() || oProdDel.getOrderLine().hasChanged()){
						oProdDel.setCause_Appt_Change("Y");
					}
				}
				Iterator i1 = oWorkOrder.getWorkOrderServiceLineList().iterator();
				while (i1.hasNext()){
					YFS_Work_Order_Service_Line oSrvcLine = (YFS_Work_Order_Service_Line) i1.next(); 
					if (oSrvcLine.isNewRecord() || oSrvcLine.hasChanged() || oSrvcLine.getOrderLine().hasChanged()){
						oSrvcLine.setCause_Appt_Change("Y");
					}
				}
			}
		}else{
			// The chosen pool always replaces the appointment's. The resource id is replaced only
			// when the resource is not firm and predefined.
			oAppt.setResource_Pool_Id(oCapStruct.getResourcePool().getResource_Pool_Id());
			if (!"Y".equalsIgnoreCase(oAppt.getIs_Firm_Predef_Srv_Res())){
				oAppt.setService_Resource_Id(oCapStruct.getCapacityReference());
			}
			// On success every delivery and service line is reset to "N", except for inquire-only
			// work orders, whose flags are left as they were.
			if (bCauseApptChgSystemDefined && !oWorkOrder.isOnlyInquireOnCapacityChange()){
				// Clear the appointment change flag on all product deliveries and service lines
				Iterator i = oWorkOrder.getWorkOrderProdDelList().iterator();
				while (i.hasNext()){
					YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) i.next(); 
					oProdDel.setCause_Appt_Change("N");
				}
				Iterator i1 = oWorkOrder.getWorkOrderServiceLineList().iterator();
				while (i1.hasNext()){
					YFS_Work_Order_Service_Line oSrvcLine = (YFS_Work_Order_Service_Line) i1.next(); 
					oSrvcLine.setCause_Appt_Change("N");
				}
			}
		}
		return oCapStruct;
	}
	
	/**
	 * This method will populate the promise lines.
	 *
	 * @param oEnv The yfs context object.
	 * @param workOrder The work order to which appointment belongs to.
	 * @param appt The appointment for which promising line is to be created.
	 * @param problem  Problem object to get override attributes if any
	 *
	 * @return The promising service line.
	 */
	public static YFSSchSrvcLineProxy populateSchSrvcLine(YFSContext oEnv, YFS_Work_Order workOrder, YFS_Work_Order_Appt appt, YFSSchHeaderProxy problem){
		// A copy taken before computeAndSetCapacityAndUom changes the capacity fields, so they can
		// be put back before returning.
		YFS_Work_Order tmpWorkOrder = (YFS_Work_Order)workOrder.clone();
		String startVirtualDate=null;
		// The item group code is recomputed only when some service lines are omitted.
		if (!YFCCommon.isVoid(workOrder.getOmittedWOSrvcLineSet()) && workOrder.getOmittedWOSrvcLineSet().size() > 0){
			VASWorkOrderCommon.setItemGroupCode(oEnv, workOrder);
		}
		
		workOrder.computeAndSetCapacityAndUom();
		
		YFSSchSrvcLineProxy srvcLine = OMPFactory.getInstance().getPromisingManager().newSchSrvcLineProxy(oEnv, problem);
    	// Appointment values are used only when makePromisingCall set this flag to Boolean.TRUE. A
    	// matching appointment must also be found by the sequence parsed below.
    	boolean bUseApptAttributes = Boolean.TRUE.equals(workOrder.getAttribute("IsApptManagerPromisingCall"));
    	YFS_Work_Order_Appt oAppt = null;
    	if(!YFCCommon.isVoid(workOrder.getAttribute("ApptSeqCalledFor"))){
    		oAppt = workOrder.getApptBySequence(Integer.parseInt((String)workOrder.getAttribute("ApptSeqCalledFor")));
    	}
		srvcLine.setCapacityUOM(workOrder.getService_Uom());
		Set colSkills = workOrder.getWorkOrderSkills();
		srvcLine.addSkillSetList(colSkills);
		srvcLine.setAggregateServiceLine(true);
		YTimestamp overrideStartDelDate = ((null != problem.getOverrideAttr()) ? problem.getOverrideAttr().getYTimestampAttribute("ReqDeliveryDate"):null);
		YTimestamp overrideEndDelDate = ((null != problem.getOverrideAttr()) ? problem.getOverrideAttr().getYTimestampAttribute("EndDeliveryDate"):null);
		YTimestamp startTS = null;
		// Start precedence: the override on the problem header, then the "VirtualReqDeliveryDate"
		// attribute, then the current database time.
		if(!YFCCommon.isVoid(overrideStartDelDate)){
			startTS = overrideStartDelDate;
		}else if(!YFCCommon.isVoid((String)workOrder.getAttribute("VirtualReqDeliveryDate"))){
			startVirtualDate =(String)workOrder.getAttribute("VirtualReqDeliveryDate");
			startTS = YTimestamp.newTimestamp(startVirtualDate);
		}else{
			startTS = oEnv.getDBDate();
		}
		srvcLine.setDeliveryStartTS(startTS);
		// Offset is in days. It comes from the virtual delay window, the virtual allocation rule,
		// the problem's promising rule, or 31, each plus one except the fallback. An explicit end
		// override bypasses it.
		long offset=0;
		YTimestamp endTS = null;
		if(!YFCCommon.isVoid(overrideEndDelDate)){
			endTS = overrideEndDelDate;
		}else if(!YFCCommon.isVoid((String)workOrder.getAttribute("VirtualDelayWindow"))){
			offset = Integer.parseInt((String)workOrder.getAttribute("VirtualDelayWindow")) + 1;
		}
		else if(!YFCCommon.isVoid((String)workOrder.getAttribute("VirtualAllocationRuleId"))){
			String sAllocRuleId = (String) workOrder.getAttribute("VirtualAllocationRuleId"); 
			PLTQueryBuilder bldrWhere = getWhereClauseAllocationRuleId(workOrder, sAllocRuleId);
			// The rule is looked up by enterprise code and rule id and is expected to exist.
			YFS_Allocation_Rule oRule = YFS_Allocation_RuleDBHome.getInstance().selectWithWhere(oEnv, bldrWhere);
			offset = oRule.getService_Search_Window()+1L;
		}
		else{
			YFS_Allocation_Rule oRule = problem.getPromisingRule();
			if(oRule!=null){
				offset = oRule.getService_Search_Window()+1L;
			}else{
				offset = 31;
			}
		}
        if(YFCCommon.isVoid(endTS)){
            // End is start plus offset days less one second. Example: a search window of 30 gives
            // offset 31, so 31*86400-1 = 2,678,399 seconds, the last second of the 31st day.
            // offset is a long, so the product does not wrap in int.
            endTS = YTimestamp.newTimestamp(startTS, offset*24*3600-1);
        }
		srvcLine.setDeliveryEndTS(endTS);
		// The organization is matched with ORGANIZATION_KEY equal to the seller organization code.
		// It is used only to build the virtual pool query.
		PLTQueryBuilder bldrWhere = getWhereClauseOrganization(workOrder);
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, bldrWhere);
		YFS_Res_Pool oRP = null;
		// A virtual pool id is looked up by id, the work order's node and the organization's
		// capacity organization code. Otherwise the appointment's pool is used, but it is
		// pre-assigned only when it is firm.
		if(!YFCCommon.isVoid((String)workOrder.getAttribute("VirtualResourcePoolId"))){
			PLTQueryBuilder bldrRPWhereQuery = getWhereClauseResourcePool(workOrder, oOrg);
			oRP = YFS_Res_PoolDBHome.getInstance().selectWithWhere(oEnv, bldrRPWhereQuery);				
			if(oRP!=null){
				srvcLine.setPreAssignedResourcePool(oRP.getResource_Pool_Key());
			}
        } else if (bUseApptAttributes && oAppt!=null && oAppt.getResourcePool()!=null) {
			oRP = oAppt.getResourcePool();
			if ("Y".equalsIgnoreCase(oAppt.getIs_Firm_Predef_Res_Pool())){
				srvcLine.setPreAssignedResourcePool(oAppt.getResourcePool().getResource_Pool_Key());
		}
		}
		// Set the capacity reference (resource id) when capacity is maintained at resource level
		
		if(oRP!= null && oRP.isCapacityMaintainAtResourceLevel()){
			String sResourceId = "";
			if(!YFCCommon.isVoid((String)workOrder.getAttribute("VirtualResourceId"))){
				sResourceId = (String)workOrder.getAttribute("VirtualResourceId");
			}
			else if (bUseApptAttributes && oAppt!=null && "Y".equalsIgnoreCase(oAppt.getIs_Firm_Predef_Srv_Res())){
				sResourceId = oAppt.getService_Resource_Id();				
			}
			srvcLine.setCapacityReference(sResourceId);
		}
		
		if (! YFCCommon.isVoid(workOrder.getPrimaryServiceLine(false,true))){
			srvcLine.setOrderLine(workOrder.getPrimaryServiceLine(false,true).getOrderLine());
		}
		if (!YFCCommon.isVoid(workOrder.getPrimaryServiceLine(true,false))){
			YFS_Order_Line oPrimaryLine = workOrder.getPrimaryServiceLine(true,false).getOrderLine();
			srvcLine.setItemGroupCode(oPrimaryLine.getItem_Group_Code());
			srvcLine.setItem_Id(oPrimaryLine.getItem_Id());
			srvcLine.setUom(oPrimaryLine.getUom());
		}
		double dRequiredCapacity=0;
		double dRequiredVolume=0;
		double dRequiredWeight=0;
		// A work order needing a single appointment ("N") asks for its full totals. Otherwise each
		// measure uses its Virtual attribute, else the appointment's request, else what remains
		// unallocated. Example: 10 requested and 6 allocated leaves 4.
		if(YFCCommon.equals(workOrder.getIs_Multi_Appt_Required(), "N")){
			dRequiredCapacity = workOrder.getQuantity_Requested();
			dRequiredVolume = workOrder.getTotal_Volume()==null?0:workOrder.getTotal_Volume();
			dRequiredWeight = workOrder.getTotal_Weight()==null?0:workOrder.getTotal_Weight();
		}
        else{
        	if(!YFCCommon.isVoid(workOrder.getAttribute("VirtualRequestedCapacity"))){
                dRequiredCapacity =Double.parseDouble((String)workOrder.getAttribute("VirtualRequestedCapacity"));
        	}
        	else if(oAppt!=null){
        		dRequiredCapacity = oAppt.getRequested_Quantity();
        	}
        	else {
                dRequiredCapacity = workOrder.getQuantity_Requested()-workOrder.getQuantity_Allocated();
        	}
        	if(!YFCCommon.isVoid(workOrder.getAttribute("VirtualRequestedWeight"))){
                dRequiredWeight =Double.parseDouble((String)workOrder.getAttribute("VirtualRequestedWeight"));
        	}
        	else if(oAppt!=null){
        		dRequiredWeight = oAppt.getRequested_Weight();
        	}
        	else {
                dRequiredWeight = (workOrder.getTotal_Weight()==null?0:workOrder.getTotal_Weight())
                							-(workOrder.getAllocated_Weight()==null?0:workOrder.getAllocated_Weight());
        	}
        	if(!YFCCommon.isVoid(workOrder.getAttribute("VirtualRequestedVolume"))){
               	dRequiredVolume =Double.parseDouble((String)workOrder.getAttribute("VirtualRequestedVolume"));
        	}
        	else if(oAppt!=null){
        		dRequiredVolume = oAppt.getRequested_Volume();
        	}
        	else {
               	dRequiredVolume = (workOrder.getTotal_Volume()==null?0:workOrder.getTotal_Volume())
               							-(workOrder.getAllocated_Volume()==null?0:workOrder.getAllocated_Volume());
          	}
        }
		
		// Remainders can go negative when more is allocated than the total, so each is floored at
		// 0.
		if(dRequiredCapacity<0){
			dRequiredCapacity=0;
		}
		if(dRequiredWeight<0){
			dRequiredWeight=0;
		}
		if(dRequiredVolume<0){
			dRequiredVolume=0;
		}
		
		// Weight and volume go in under the work order's UOMs only when set. The figures are
		// stored back as Virtual attributes, so a later call on the same work order takes them
		// from the first branch.
		srvcLine.setTotalRequiredQty(dRequiredCapacity);
		if(!YFCObject.isVoid(workOrder.getWeight_Uom())){
			srvcLine.setTotalRequiredQty(dRequiredWeight, workOrder.getWeight_Uom());
			workOrder.setAttribute("VirtualRequestedWeight", String.valueOf(dRequiredWeight));
		}
		if(!YFCObject.isVoid(workOrder.getVolume_Uom())){
			srvcLine.setTotalRequiredQty(dRequiredVolume, workOrder.getVolume_Uom());
			workOrder.setAttribute("VirtualRequestedVolume", String.valueOf(dRequiredVolume));
		}
		workOrder.setAttribute("VirtualRequestedCapacity", String.valueOf(dRequiredCapacity));
		// restore the capacity values saved before they were recomputed
		workOrder.restoreOldCapacityValues(tmpWorkOrder);
		return srvcLine;
	}
	
	/**
	 * This method is used prepare where clause to query resource pool.
	 *
	 * @param workOrder The yfs_work_order object.
	 * @param org yfs_organization object
	 * @return the where clause for resource pool.
	 */
	private static PLTQueryBuilder getWhereClauseResourcePool(YFS_Work_Order workOrder, YFS_Organization org) {
		// The resource pool is matched on the virtual pool id, the node key and the capacity
		// organization, all joined with AND.
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Res_PoolDBHome.getInstance());
		qBldr.appendString("RESOURCE_POOL_ID", "=",(String)workOrder.getAttribute("VirtualResourcePoolId"));
		qBldr.appendAND().appendString("NODE_KEY","=", workOrder.getNode_Key());
		qBldr.appendAND().appendString("CAPACITY_ORGANIZATION_CODE", "=", org.getCapacity_Organization_Code());
		return qBldr;
	}
	
	/**
	 * This method is used prepare where clause to query organization.
	 *
	 * @param workOrder The yfs_work_order object.
	 * @return the where clause for organization.
	 */
	private static PLTQueryBuilder getWhereClauseOrganization(YFS_Work_Order workOrder) {
		// The organization key column is compared with the seller organization code.
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_OrganizationDBHome.getInstance());
		qBldr.appendString("ORGANIZATION_KEY", "=", workOrder.getSeller_Organization_Code());
		return qBldr;
	}	
	/**
	 * This method is used prepare where clause to query allocation rule id.
	 *
	 * @param workOrder The yfs_work_order object.
	 * @param allocRuleId The allocation rule id.
	 * @return the where clause for allocation rule.
	 */
	private static PLTQueryBuilder getWhereClauseAllocationRuleId(YFS_Work_Order workOrder,String allocRuleId) {
		// The allocation rule is matched on the enterprise code as the organization and on the
		// rule id.
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Allocation_RuleDBHome.getInstance());
		qBldr.appendString("ORGANIZATION_CODE", "=", workOrder.getEnterprise_Code());
		qBldr.appendAND().appendString("ALLOCATION_RULE_ID","=",allocRuleId);
		return qBldr;
	}		
	
	/**
	 * This method is used by processAppointments() to evaluate whether allocated capacity needs to be recalculated or not.
	 */
	 private static boolean isRecalculationRequiredDueApptChange(YFS_Work_Order_Appt oAppt) {
		// Appointments transferred from an order line, and inquire-only work orders, never force a
		// recalculation.
		if(YFCCommon.equals(oAppt.getAttribute("APPT_TRANSFERED_FROM_ORDER_LINE"),"Y")){
			return false;
		}
         if (oAppt.getWork_Order().isOnlyInquireOnCapacityChange())
             return false;

		// Any change to the dates, pool, resource, requested or allocated quantity, slot-based
		// flag or override flag makes the method return true.
		if (!oAppt.hasAttributeChanged("", "PromisedApptStartDate")
				&& !oAppt.hasAttributeChanged("", "PromisedApptEndDate")
				&& !oAppt.hasAttributeChanged("", "ResourcePoolId")
				&& !oAppt.hasAttributeChanged("", "ServiceResourceId")
				&& !oAppt.hasAttributeChanged("", "RequestedQuantity")
				&& !oAppt.hasAttributeChanged("", "AllocatedQuantity")
				&& !oAppt.hasAttributeChanged("", "IsSlotBased")
		         && !oAppt.hasAttributeChanged("","IsAppointmentOverridden")) {
			 return false;
		 }
		return true;
	}

}
