package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	private void handleOrderLineReservations(YFSContext oEnv)
	{
        cat.beginTimer("handleOrderLineReservations");
		List listOrderLines = getOrderLineList();
		YFSEventManager oEventManager = new YFSEventManager();
		Map mapItemPublishDemandData = null;
		YFCElement eDemandEventTemplate = null;
		// The demand map is built only when the event is required; otherwise null is passed on to
		// performInventoryUpdates.
		if(oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE"))
		{
			mapItemPublishDemandData = new HashMap();
			eDemandEventTemplate = YFSInventoryManager.getEventTemplate(oEnv,"INVENTORY_CHANGE","EXTERNAL_DEMAND_CHANGE");
		}
		
		boolean bReset = false;
		for(int iLine=0;iLine<listOrderLines.size();iLine++)
		{
			YFS_Order_Line oLine = (YFS_Order_Line)listOrderLines.get(iLine);
			String isIBAReservation = (String)oLine.getAttribute("IBAReservationUpdate");
			cat.debug("Reservation created by IBA? - " + isIBAReservation);
			
			// Reservations flagged "Y" for IBAReservationUpdate are left untouched.
			if(YFCCommon.compareStrings(isIBAReservation, "Y") != 0 && isLineEligibleForNegativeReservations(oLine))
			{
				if(!resetAllReservationsConditionally(oLine))
				{
					removeNegativeOrderLineReservations(oEnv, oLine);
					createNegativeOrderLineReservationsForPositiveReservations(oEnv, oLine);
				}
	
				cat.debug("Updating OLR Inventory and inserting/updating");
				Iterator iterRes = oLine.getOrderLineReservationList().iterator();
				while(iterRes.hasNext())
				{
					YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation)iterRes.next();
					oRes.performInventoryUpdates(oEnv, mapItemPublishDemandData, eDemandEventTemplate);
				}
				// bReset is never set to true in this method.
				YFSManageOrderUpdate.updateOrderLineReservations(oEnv, oLine, bReset);
			}
			
		}
		// One event is raised for the whole order, and only if some demand data was collected.
		if(mapItemPublishDemandData != null && mapItemPublishDemandData.size() > 0)
		{
			Map mapKeyData = new HashMap();
			YFCDocument docPublishData = YFSInventoryManager.makeEventPublishData(oEnv, mapItemPublishDemandData, mapKeyData);
			oEventManager.raiseEvent(oEnv,
										mapKeyData,
										docPublishData,
										"INVENTORY_CHANGE",
										"EXTERNAL_DEMAND_CHANGE",
										null);
		}
        cat.endTimer("handleOrderLineReservations");
	}

	/**
	 * Returns true only when the line has recorded status changes and no status below "2100" holds
	 * a positive quantity; in that case every reservation on the line is zeroed and the caller
	 * skips rebuilding negatives. The status codes are compared as strings.
	 */
	private boolean resetAllReservationsConditionally(YFS_Order_Line oLine){
		cat.debug("resetAllReservationsConditionally - Begin");
		Map mapChangedSts = getOrderDateEvent();
		if(mapChangedSts == null)
		{
			return false;
		}
		List listStatuses = (List)mapChangedSts.get(oLine);
		if(listStatuses == null || listStatuses.size() == 0){
			return false;
		}
		YFS_Order_Release_Status oStatus = null;
		Iterator iterStatus = oLine.getStatusCollection().iterator();
		while(iterStatus.hasNext())
		{
			oStatus = (YFS_Order_Release_Status)iterStatus.next();
			if(YFCCommon.compareStrings(oStatus.getStatus(), "2100") < 0 && 
				YFCDoubleUtils.greaterThan(oStatus.getQuantity(), 0.0))
			{
							return false; 
			}
		}
		cat.debug("handleOrderLineReservation: No status < 2100. OLRs set to 0.");
		Iterator iterOLR = oLine.getOrderLineReservationList().iterator();
		while(iterOLR.hasNext())
		{
			YFS_Order_Line_Reservation oOLR = (YFS_Order_Line_Reservation)iterOLR.next();
			oOLR.setQuantity(0.0);
		}
		cat.debug("resetAllReservationsConditionally - End");
		return true;

	}

	/**
	 * A line qualifies when it has recorded status changes, or when an already loaded reservation
	 * list holds a new or changed record.
	 */
	private boolean isLineEligibleForNegativeReservations(YFS_Order_Line oLine)
	{
		cat.debug("isLineEligibleForNegativeReservations - Begin");
		//We need to handle the reservations if there were any status changes
		//OR if any of the reservations were added or changed.
		Map mapChangedSts = getOrderDateEvent();
		if(mapChangedSts != null)
		{
			List listStatuses = (List)mapChangedSts.get(oLine);
			if(listStatuses != null && listStatuses.size() > 0)
			{
				return true;
			}
		}
		if(oLine.isOrderLineReservationListLoaded() && oLine.getOrderLineReservationList() != null)
		{
			Iterator iterRes = oLine.getOrderLineReservationList().iterator();
			YFS_Order_Line_Reservation oRes = null;
			while(iterRes.hasNext())
			{
				oRes = (YFS_Order_Line_Reservation)iterRes.next();
				if(oRes.isNewRecord() || oRes.hasChanged())
				{
					return true;
				}
			}
		}
		cat.debug("isLineEligibleForNegativeReservations - End");
		return false;
	}

	/**
	 * Only negative reservations that are not promised or allocated demand are zeroed, because
	 * those are rebuilt from the positive ones. They are set to 0, not removed, so the list keeps
	 * its size and order.
	 */
	private void removeNegativeOrderLineReservations(YFSContext oEnv, YFS_Order_Line oLine)
	{
		cat.beginTimer("removeNegativeOrderLineReservations");

		List listOrderLineRes = oLine.getOrderLineReservationList();
		for(int iRes=0;iRes<listOrderLineRes.size();iRes++)
		{
			YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation)listOrderLineRes.get(iRes);
			//OLRs created with promised/allocated demands are left alone.
			if(YFCDoubleUtils.lessThan(oRes.getQuantity(),0.0) && 
					!YFCCommon.equals(oRes.getDemandTypeDefn(false).getPromised_Demand(), "Y") &&
					!YFCCommon.equals(oRes.getDemandTypeDefn(false).getAllocated_Demand(),"Y"))
			{
				//zero out negative OLRs since these get rebuilt from the positive ones
				if(cat.isDebugEnabled())
				{
					cat.debug("Setting Reservation Qty to 0 for " + oRes);
				}
				oRes.setQuantity(0.0);
			}
		}
		cat.endTimer("removeNegativeOrderLineReservations");
	}

	private void createNegativeOrderLineReservationsForPositiveReservations(YFSContext oEnv,
	                                                                        YFS_Order_Line oLine)
	{
		cat.beginTimer("createNegativeOrderLineReservationsForPositiveReservations");
		List listOrderLineRes = oLine.getOrderLineReservationList();
		List listNewOrderLineRes = new ArrayList();
		List listStatuses = oLine.getStatusCollection();
		Map mapUsedStatuses = new HashMap();

        YTimestamp tNow = oEnv.getDBDate();
		for(int iRes=0;iRes<listOrderLineRes.size();iRes++)
		{
			YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation)listOrderLineRes.get(iRes);
			if(YFCDoubleUtils.greaterThan(oRes.getQuantity(), 0.0) && 
					(YFCCommon.equals(oRes.getDemandTypeDefn(false).getPromised_Demand(), "Y") ||
						YFCCommon.equals(oRes.getDemandTypeDefn(false).getAllocated_Demand(),"Y")))
			{
				double dQtyToReserve = oRes.getQuantity();
                // With no requested reservation date, now is used, so the ASAP date check below
                // passes.
                YDate dateReqRes = (oRes.getReq_Reservation_Date() != null ) ? oRes.getReq_Reservation_Date().getYDate() : tNow.getYDate();
				// Walks the line's statuses, consuming each one's quantity across all
				// promised/allocated reservations. mapUsedStatuses holds the amount already
				// consumed per status, so no status is counted twice. Example: reservation 5 with
				// statuses A=3 and B=4 gives -3 on A, -2 on B, used A=3, B=2; a second reservation
				// of 4 skips A and takes min(4, 4-2)=2 on B.
				for(int iStatus=0;(YFCDoubleUtils.greaterThan(dQtyToReserve,0.0) && iStatus<listStatuses.size());iStatus++)
				{
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)listStatuses.get(iStatus);
					YFS_Order_Line_Reservation oNewRes = null;
					double dStatusQtyAlreadyUsed = 0;
					if(mapUsedStatuses.containsKey(oStatus))
					{
						dStatusQtyAlreadyUsed = ((Double)mapUsedStatuses.get(oStatus)).doubleValue();
					}
					// A status whose quantity is fully used by earlier reservations is skipped.
					if(!(mapUsedStatuses.containsKey(oStatus) && 
							YFCDoubleUtils.equals(oStatus.getQuantity(), dStatusQtyAlreadyUsed)))
					{
						double dAvailQtyToReserveForStatus = Math.min(dQtyToReserve, oStatus.getQuantity() - dStatusQtyAlreadyUsed);
						if(oRes.compareTo(oStatus.getSchedule(), oLine, false, true) == 0)
						{
							oNewRes = createReservationBasedOnOrderReleaseStatus(oEnv, oStatus, dAvailQtyToReserveForStatus, false);
						}
                        else if(oLine.isASAP() && oRes.compareExceptDate(oLine, oStatus.getSchedule(), false) == 0 &&  dateReqRes.gte(tNow.getYDate()) && (YFCCommon.equals(oStatus.getSchedule().getTag_Number(), "") || YFCCommon.equals(oStatus.getSchedule().getTag_Number(), oRes.getTag_Number()))){
                            oNewRes = oLine.createOrderLineReservationBasedOnStatus(oEnv, oStatus, dAvailQtyToReserveForStatus);
                        } 
						if(oNewRes != null)
						{
							// A new reservation from the status path has a negative quantity, so
							// adding it lowers the amount still to reserve.
							dQtyToReserve += oNewRes.getQuantity();
							YFS_Order_LineImpl.addOrConsolidateOrderLineReservation(listNewOrderLineRes, oNewRes);
							if(cat.isDebugEnabled())
							{
								cat.debug("New OrderLineReservation made: " + oNewRes);
							}
							Double dUsedQty = (Double)mapUsedStatuses.get(oStatus);
							if (dUsedQty != null)
							{
								// Subtracting the negative quantity increases the used amount for
								// this status.
								mapUsedStatuses.put(oStatus, new Double(dUsedQty.doubleValue() - oNewRes.getQuantity()));
							}
							else
							{
								mapUsedStatuses.put(oStatus, new Double(-oNewRes.getQuantity()));
							}
						}
					}
				}
			}
		}
		// New reservations are merged only after the loop, so the index loop above covers just the
		// original reservations and not entries added while it runs.
		for(int iNew=0;iNew<listNewOrderLineRes.size();iNew++){
			YFS_Order_Line_Reservation oRes = (YFS_Order_Line_Reservation)listNewOrderLineRes.get(iNew);
			YFS_Order_LineImpl.addOrConsolidateOrderLineReservation(listOrderLineRes, oRes);
		}

		cat.endTimer("createNegativeOrderLineReservationsForPositiveReservations");
	}

	private YFS_Order_Line_Reservation createReservationBasedOnOrderReleaseStatus(YFSContext oEnv,
	                                                      YFS_Order_Release_Status oORS, double dMaxQtyToReserve, boolean bForProcurement)
	{
		cat.debug("createReservationBasedOnOrderReleaseStatus - Begin");
		YFS_Order_Line_Schedule ols = oORS.getSchedule();
		// Without the node the reservation would have no Node_Key, so null is returned instead.
		if (!bForProcurement && YFCUtils.isVoid(ols.getShip_Node()))
		{
			cat.debug("Status to " + oORS.getStatus() + " does not have ship node. OrderLineReservation skipped.");
			return null;
		}
		if(bForProcurement && YFCCommon.isVoid(ols.getProcure_From_Node()))
		{
			cat.debug("Status to " + oORS.getStatus() + " does not have procurement node. OrderLineReservation skipped.");
			return null;
		}
		String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv,"",
					oORS.getStatus(),
					null,
					null,null, getStatusInventoryTypes(oEnv, false));
		YFS_Order_Line_Reservation oRsv = YFS_Order_Line_Reservation.newInstance(oEnv);
		// The stored quantity is negative and never larger in size than the status quantity.
		double dAmountToConsume = Math.min(oORS.getQuantity(), dMaxQtyToReserve);
		oRsv.setQuantity(-dAmountToConsume);
		oRsv.setAllocated_Quantity(0.0);
		oRsv.setDemand_Type(sDemandType);
		//Return null if the demand type is void, allocated or promised.
		if(YFCCommon.isVoid(sDemandType) || 
			YFCUtils.equals(oRsv.getDemandTypeDefn(false).getPromised_Demand(),"Y") ||
			YFCUtils.equals(oRsv.getDemandTypeDefn(false).getAllocated_Demand(),"Y"))
		{
			return null;
		}
		if(bForProcurement)
		{
			oRsv.setNode_Key(ols.getProcure_From_Node());
		}
		else
		{
			oRsv.setNode_Key(ols.getShip_Node());
		}
		oRsv.setOrder_Header_Key(oORS.getOrder_Header_Key());
		oRsv.setOrder(oORS.getOrderHeader());
		oRsv.setOrder_Line_Key(oORS.getOrder_Line_Key());
		oRsv.setOrderLine(oORS.getOrderLine());
		// If any override field is set, all three values come from the schedule, even override
		// fields that are void.
		if(YFCUtils.isVoid(ols.getOverride_Item_Id()) &&
		   YFCUtils.isVoid(ols.getOverride_Product_Class()) &&
		   YFCUtils.isVoid(ols.getOverride_UOM()))
		{
			oRsv.setItem_Id(oORS.getOrderLine().getItem_Id());
			oRsv.setUom(oORS.getOrderLine().getUom());			
			oRsv.setProduct_Class(oORS.getOrderLine().getProduct_Class());
		}
		else
		{
			oRsv.setItem_Id(ols.getOverride_Item_Id());
			oRsv.setUom(ols.getOverride_UOM());	
			oRsv.setProduct_Class(ols.getOverride_Product_Class());
		}
		oRsv.setReq_Reservation_Date(ols.getExpected_Shipment_Date());
		// Falls back to the expected shipment date when no availability date is set.
		oRsv.setProduct_Availability_Date(
				YFCCommon.isVoid(ols.getProduct_Availability_Date())?
				ols.getExpected_Shipment_Date():
				ols.getProduct_Availability_Date());
		// Tag attributes are copied only when the schedule has a tag number.
		if(!YFCCommon.isVoid(ols.getTag_Number()))
		{
			oRsv.setTag_Number(ols.getTag_Number());
			INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject( (YFSContext) getDBContext(), ols, oRsv, oRsv.getItemDetails(false));
		}
		cat.debug("createReservationBasedOnOrderReleaseStatus - End");
		return oRsv;
	}

    private List filterOutOrderReleaseStatus(List colOrderReleaseStatus)
    {
        List colOrderReleaseStatusNew = new ArrayList();
        Iterator i = colOrderReleaseStatus.iterator();
        while(i.hasNext())
        {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();
            // Keeps statuses with positive status quantity. startsWith also excludes sub-statuses
            // of the listed codes. A null status string would throw.
            if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0) &&
                    !oStatus.getStatus().startsWith("9000") &&
                    !oStatus.getStatus().startsWith("9020") &&
                    !oStatus.getStatus().startsWith("1400")
                    )
            {
                colOrderReleaseStatusNew.add(oStatus);
            }	
        }
        return colOrderReleaseStatusNew;
    }
    
	private void updateExpectedDateIfRequired(List orderDates)
	{
		if (orderDates.size() > 0)
		{
			Iterator i = orderDates.iterator();
			while (i.hasNext())
			{
				YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
				// Only records that already have a key are updated, and only when ExpectedDate
				// changed.
				if(oOrderDate.getOrder_Date_Key() != null)
				{
					if (oOrderDate.hasAttributeChanged("", "ExpectedDate"))
					{
						cat.debug("******updateExpectedDateIfRequired********" + oOrderDate.hasAttributeChanged("", "ExpectedDate")  + ":" + oOrderDate.getOrder_Date_Key());
						oOrderDate.update();
					}
				}
			}
		}
	}
	
	
	/**
	 * A null argument skips that date type. YDate's null date and values equal to the current one
	 * are also ignored.
	 */
	private void synchDateAtOrderDate(List orderDates, 
							  		YTimestamp maxShipDate,  
							  		YTimestamp minShipDate, 
							  		YTimestamp maxDeliveryDate,  
							  		YTimestamp minDeliveryDate)
	{
		Iterator i = orderDates.iterator();
		while(i.hasNext())
		{
			YFS_Order_Date oOrderDate = (YFS_Order_Date)i.next();
			//Handle Minimum Shipment Date
			if (minShipDate != null)
			{
				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT") )
				{
					cat.debug("******syncDateIfRecordExist*******" + minShipDate + ":" + oOrderDate.getExpected_Date() + ":" + oOrderDate.getOrder_Date_Key() );
						if (!YFCCommon.equals(minShipDate,YDate.getNullDate()) && !YFCCommon.equals(minShipDate, oOrderDate.getExpected_Date()))
						{
							//Update the Order Date Record
							oOrderDate.setExpected_Date(minShipDate);
						}
	
				}
			}
			//Handle Max Shipment Date
			if (maxShipDate != null)
			{
				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT") )
				{
					if (!YFCCommon.equals(maxShipDate,YDate.getNullDate()) && !YFCCommon.equals(maxShipDate, oOrderDate.getExpected_Date()))
					{
						//Update the Order Date Record
						oOrderDate.setExpected_Date(maxShipDate);
					}
				}
			}
			//Handle Min Delivery Date
			if (minDeliveryDate != null)
			{
				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MIN_DELIVERY") )
				{
					if (!YFCCommon.equals(minDeliveryDate,YDate.getNullDate()) && !YFCCommon.equals(minDeliveryDate, oOrderDate.getExpected_Date()))
					{
						//Update the Order Date Record
						oOrderDate.setExpected_Date(minDeliveryDate);
					}
				}
			}
			//Handle Max Delivery Date
			if (maxDeliveryDate != null)
			{
				if (YFCUtils.equals(oOrderDate.getDate_Type_Id(), "MAX_DELIVERY") )
				{
					if (!YFCCommon.equals(maxDeliveryDate,YDate.getNullDate()) && !YFCCommon.equals(maxDeliveryDate, oOrderDate.getExpected_Date()))
					{
						//Update the Order Date Record
						oOrderDate.setExpected_Date(maxDeliveryDate);
					}
				}
			}
		}
	}
	
	/**
	 * Returns null for an empty list. Each element must be a YTimestamp. The first element is
	 * compared with itself, which leaves the result unchanged.
	 */
	private YTimestamp maximumOfDate(List expectedDate)
	{

		YTimestamp date = null;
		if (expectedDate.size() > 0)
		{
			YTimestamp temp = (YTimestamp)expectedDate.get(0);
			Iterator i = expectedDate.iterator();
			while (i.hasNext())
			{
				date = (YTimestamp) i.next();
				// GTE means a later element wins on a tie.
				temp = YFCDateUtils.GTE(date, temp, true) ? date : temp;
			}
			return temp;
		}
		
		return null;
	}
	
	private YTimestamp minimumOfDate(List expectedDate)
	{
		YTimestamp date = null;
		if (expectedDate.size() > 0)
		{
			YTimestamp temp = (YTimestamp)expectedDate.get(0);
			Iterator i = expectedDate.iterator();
			while (i.hasNext())
			{
				date = (YTimestamp) i.next();
				// LTE means a later element wins on a tie.
				temp = YFCDateUtils.LTE(date, temp, true) ? date : temp;
			}
			return temp;
		}
		
		return null;
	}
	private void synchRequestedDate()
	{
		List orderDates = getOrderDateList();
		String sDateTypeId = null;
        
    	// The type list is read before the header fields are filled in from the date records.
    	List oDateTypeList = getDateTypeIdList(orderDates);
		
        Iterator i = orderDates.iterator();
		while(i.hasNext())
		{
			YFS_Order_Date oOrderDate = (YFS_Order_Date)i.next();
			sDateTypeId = oOrderDate.getDate_Type_Id();
			//Check if the Header req Shipment date Exist, If not update the Header Level Ship Date

				if (getReq_Ship_Date() == null)
				{
					if (YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT"))
					{
						if (!YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true))
							super.setReq_Ship_Date(oOrderDate.getRequested_Date()); 
					}
					
				}
				
				if (getReq_Delivery_Date()== null)
				{
					if (YFCUtils.equals(sDateTypeId, "MIN_DELIVERY"))
					{
						if (!YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true))
							super.setReq_Delivery_Date(oOrderDate.getRequested_Date());    
					}
				}
				// A cancel date that is null or equal to the high timestamp counts as unset. A
				// void or low requested date on MAX_DELIVERY sets it to the high timestamp.
				if ((getReq_Cancel_Date() == null || YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true)) && 
						YFCUtils.equals(sDateTypeId, "MAX_DELIVERY"))
				{
					if (YFCCommon.isVoid(oOrderDate.getRequested_Date()) || YFCDateUtils.EQ(oOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(),true))
						super.setReq_Cancel_Date( YTimestamp.getHighTimestamp());
					else
						super.setReq_Cancel_Date(oOrderDate.getRequested_Date());    
				}
		}

		//SYNCH Requested date, if its not passed.
        synchRequestedOrderDateIfOrderdateIsnotPassed(oDateTypeList, orderDates);
		
		createOrderDatesIfBothAreNotPassed(oDateTypeList, orderDates);
	}

}
