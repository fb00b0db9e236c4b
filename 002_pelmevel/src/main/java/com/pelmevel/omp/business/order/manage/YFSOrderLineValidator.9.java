package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("CPD-START")
public class YFSOrderLineValidator
	extends YFCObject
	implements
		YFSAPILiterals,
		YFSConsts,
		YFSErrors,
		YFSTransactionEvents,
		YFSRulesDefn,
		YFSStatusDefns,
		OMPConstants,
		OMPErrorCodes,
		YCMConstants {

	private static YFCLogCategory cat =
		YFCLogCategory.instance(YFSOrderLineValidator.class);

	/**
	 * Fills the service line's blank attributes from the first value in each mDeliveryLineMap
	 * collection, derives its earliest ship and delivery dates, then pushes the values to its
	 * associated product lines. The map must hold all eight keys, each with a non-null collection,
	 * or size() fails. An attribute the caller explicitly changed is never overwritten, even when
	 * it was cleared.
	 */
	private void synchAttributesForAssociatedLines(
		YFSContext oEnv,
		YFS_Order_Header oOrderHeader,
		YFS_Order_Line oServiceLine,
		Map mDeliveryLineMap) {
		cat.debug(" ----------------- entered synchAttributesForAssociatedLines   ---------------- ");
		List oProductAssociationsList =
			oServiceLine.getProductLineAssociationList();

		Collection colPersonInfoShipTo =
			(Collection) mDeliveryLineMap.get("PersonInfoShipTo");
		Collection colRequestedShipDate =
			(Collection) mDeliveryLineMap.get("ReqShipDate");
		Collection colRequestedDeliveryDate =
			(Collection) mDeliveryLineMap.get("ReqDeliveryDate");
		Collection colMergeNode =
			(Collection) mDeliveryLineMap.get("MergeNode");
		Collection colReceivingNode =
			(Collection) mDeliveryLineMap.get("ReceivingNode");
		Collection colShipNode =
			(Collection) mDeliveryLineMap.get("ShipNode");
		Collection colShipToID =
			(Collection) mDeliveryLineMap.get("ShipToID");
		Collection colLevelOfService =
			(Collection) mDeliveryLineMap.get("LevelOfService");

		if ((oServiceLine.getPersonInfoShipTo() == null)
			&& !oServiceLine.hasAttributeChanged("", "ShipToKey")) {
			// With no candidate ship-to, the header's ship-to is saved instead if it is new or
			// changed.
			if (0 == colPersonInfoShipTo.size()) {
				if (oOrderHeader.getPersonInfoShipTo() != null
					&& (oOrderHeader.getPersonInfoShipTo().isNewRecord()
						|| oOrderHeader.getPersonInfoShipTo().hasChanged())) {
					oOrderHeader.getPersonInfoShipTo().update();
				}
			} else {
				YFS_Person_Info oPersonInfo =
					(YFS_Person_Info) colPersonInfoShipTo.iterator().next();
				oServiceLine.setPersonInfoShipTo(oPersonInfo);
			}
		} else {
			if (oServiceLine.getPersonInfoShipTo() != null
				&& oServiceLine.getPersonInfoShipTo().isNewRecord()) {
				oServiceLine.getPersonInfoShipTo().update();
			}
		}

		if (YFCCommon.isVoid(oServiceLine.getMerge_Node())
			&& !oServiceLine.hasAttributeChanged("", "MergeNode")
			&& colMergeNode.size() > 0) {
			oServiceLine.setMerge_Node((String) colMergeNode.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getShipnode_Key())
			&& !oServiceLine.hasAttributeChanged("", "ShipNode")
			&& colShipNode.size() > 0) {
			oServiceLine.setShipnode_Key(
				(String) colShipNode.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getReceiving_Node())
			&& !oServiceLine.hasAttributeChanged("", "ReceivingNode")
			&& colReceivingNode.size() > 0) {
			oServiceLine.setReceiving_Node(
				(String) colReceivingNode.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getLevel_Of_Service())
			&& !oServiceLine.hasAttributeChanged("", "LevelOfService")
			&& colLevelOfService.size() > 0) {
			oServiceLine.setLevel_Of_Service(
				(String) colLevelOfService.iterator().next());
		}

		// If the line has no ReqShipDate of its own and the header's ReqShipDate changed, the
		// header change is left in effect instead of the collected date.
		if (YFCCommon.isVoid(oServiceLine.getEff_Req_Ship_Date())
			&& !oServiceLine.hasAttributeChanged("", "ReqShipDate")
			&& (!YFCCommon.isVoid(oServiceLine.getReq_Ship_Date())
				|| !oOrderHeader.hasAttributeChanged(
					"",
					"ReqShipDate"))
			&& colRequestedShipDate.size() > 0) {
			oServiceLine.setReq_Ship_Date(
				(YTimestamp) colRequestedShipDate.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getEff_Req_Delivery_Date())
			&& !oServiceLine.hasAttributeChanged("", "ReqDeliveryDate")
			&& (!YFCCommon.isVoid(oServiceLine.getReq_Delivery_Date())
				|| !oOrderHeader.hasAttributeChanged(
					"",
					"ReqDeliveryDate"))
			&& colRequestedDeliveryDate.size() > 0) {
			oServiceLine.setReq_Delivery_Date(
				(YTimestamp) colRequestedDeliveryDate.iterator().next());
		}
		// && binds tighter than ||, so this recomputes when the line's own ReqShipDate changed, or
		// when the line has no ReqShipDate and the header's changed.
		if (!YFCCommon.isVoid(oServiceLine.getEff_Req_Ship_Date())
			&& (oServiceLine.hasAttributeChanged("","ReqShipDate") || YFCCommon.isVoid(oServiceLine.getReq_Ship_Date())
				&& oOrderHeader.hasAttributeChanged(
					"",
					"ReqShipDate"))) {
			oServiceLine.setEarliestShipDate();
		}
		if (!YFCCommon.isVoid(oServiceLine.getEff_Req_Delivery_Date())) {
			oServiceLine.setEarliestDeliveryDate();
		}
		
		// Afterwards both earliest dates are set. A missing one is copied from the other, and if
		// both are missing, both take the current DB date.
		if(YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && !YFCCommon.isVoid(oServiceLine.getEarliest_Delivery_Date())) {
			oServiceLine.setEarliest_Ship_Date(oServiceLine.getEarliest_Delivery_Date());
		} else if(!YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && YFCCommon.isVoid(oServiceLine.getEarliest_Delivery_Date())){
			oServiceLine.setEarliest_Delivery_Date(oServiceLine.getEarliest_Ship_Date());
		} else if(YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && YFCCommon.isVoid(oServiceLine.getEarliest_Delivery_Date())){
			oServiceLine.setEarliest_Ship_Date(oEnv.getDBDate().getYTimestamp());
			oServiceLine.setEarliest_Delivery_Date(oServiceLine.getEarliest_Ship_Date());
		}

		if (YFCCommon.isVoid(oServiceLine.getShip_To_Id())
			&& !oServiceLine.hasAttributeChanged("", "ShipToID")
			&& colShipToID.size() > 0) {
			oServiceLine.setShip_To_Id((String) colShipToID.iterator().next());
		}
		
		synchAttributesForAssociatedProductLines(
			oEnv,
			oProductAssociationsList,
			oServiceLine);
	}

	/**
	 * Copies service-line values to each associated product line. A value is copied when it
	 * changed on the service line or when the association is new.
	 */
	private void synchAttributesForAssociatedProductLines(
		YFSContext oEnv,
		List oProductAssociationsList,
		YFS_Order_Line oServiceLine) {
		cat.debug(" --------------- entered synchAttributesForAssociatedProductLines  --------");
		for (Iterator i = oProductAssociationsList.iterator();
			i.hasNext();
			) {
			YFS_Order_Prod_Ser_Assoc oAssoc =
				(YFS_Order_Prod_Ser_Assoc) i.next();
			YFS_Order_Line oProductLine = oAssoc.getProductLine();

			// Ship-to is copied only to product lines not tied to a work order. The copyObject
			// call gives the product line its own person info record. A null service-line ship-to
			// clears the product line's ship-to.
			if (YFCCommon.isVoid(oProductLine.getCurrent_Work_Order_Key())) {
				if (oServiceLine.getPersonInfoShipTo() != null) {
					oProductLine.setPersonInfoShipTo(
						oServiceLine.getPersonInfoShipTo().copyObject());
				} else {
					oProductLine.setPersonInfoShipTo(null);
				}
				oProductLine.setShip_To_Key(oServiceLine.getShip_To_Key());
			}
			if (oServiceLine.hasAttributeChanged("", "ReqShipDate")
				|| oAssoc.isNewRecord()) {
				oProductLine.setReq_Ship_Date(
					oServiceLine.getReq_Ship_Date());
			}

			if (oServiceLine.hasAttributeChanged(
				"",
				"ReqDeliveryDate")
				|| oAssoc.isNewRecord()) {
				oProductLine.setReq_Delivery_Date(
					oServiceLine.getReq_Delivery_Date());
			}

			if (oServiceLine.hasAttributeChanged(
				"","EarliestShipDate")
				|| oAssoc.isNewRecord()) {
				oProductLine.setEarliest_Ship_Date(
					oServiceLine.getEarliest_Ship_Date());
			}

			if (oServiceLine.hasAttributeChanged(
				"","EarliestDeliveryDate")
				|| oAssoc.isNewRecord()) {
				oProductLine.setEarliest_Delivery_Date(
					oServiceLine.getEarliest_Delivery_Date());
			}

			if (oServiceLine.hasAttributeChanged(
				"",
				"MergeNode")
				|| oAssoc.isNewRecord()) {
				oProductLine.setMerge_Node(oServiceLine.getMerge_Node());
			}
			if (oServiceLine.hasAttributeChanged(
				"",
				"LevelOfService")
				|| oAssoc.isNewRecord()) {
				oProductLine.setLevel_Of_Service(
					oServiceLine.getLevel_Of_Service());
			}
			// Ship node is overwritten only if the product line has none or still carries the
			// service line's previous ship node, so a product line whose ship node was set to
			// something else keeps it.
			if ((oServiceLine.hasAttributeChanged(
				"",
				"ShipNode")
				|| oAssoc.isNewRecord())
				&& (YFCCommon.isVoid(oProductLine.getShipnode_Key())
					|| YFCCommon.equals(
						oServiceLine.getOldValue("ShipNode"),
						oProductLine.getShipnode_Key()))) {
				oProductLine.setShipnode_Key(oServiceLine.getShipnode_Key());
			}
			if (oServiceLine.hasAttributeChanged(
				"",
				"ReceivingNode")
				|| oAssoc.isNewRecord()) {
				oProductLine.setReceiving_Node(
					oServiceLine.getReceiving_Node());
			}
			if (oServiceLine.hasAttributeChanged(
				"",
				"ShipToID")
				|| oAssoc.isNewRecord()) {
				oProductLine.setShip_To_Id(oServiceLine.getShip_To_Id());
			}
		}

	}
	
	/**
	 * Derives the line's earliest ship and delivery dates from the ship node and receiving node
	 * calendars. A calendar is null when its node key is blank. When both effective requested
	 * dates are set, nothing is changed.
	 */
	public void synchEarliestShipAndDeliveryDates(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
		cat.debug(" --------------- entered synchEarliestShipAndDeliveryDates  --------");
		double iLeadTime = 0;
		long offset =0L;
		YFS_Ship_Node oShipNode = null;
		YFS_Ship_Node oReceivingNode = null;
		YTimestamp oCurrentTimestamp = oEnv.getDBDate().getYTimestamp();
		YCPAddressData oAddressData = YSCFactory.getInstance().getCache(oEnv).getAddressData((YCPTransitCalculationInterface) oOrderLine);

		if(!YFCCommon.isVoid(oOrderLine.getShipnode_Key())){
			oShipNode = YCPFactory.getInstance().getCache(oEnv).getShipNode(oEnv, oOrderLine.getShipnode_Key());
		}
		if(!YFCCommon.isVoid(oOrderLine.getReceiving_Node())){
			oReceivingNode = YCPFactory.getInstance().getCache(oEnv).getShipNode(oEnv, oOrderLine.getReceiving_Node());
		}
		
		boolean endOfShiftBased=false;
		YFS_Calendar oShippingCalendar = null;
		YFS_Calendar oReceivingCalendar = null;
			
		if(oShipNode != null){
			oShippingCalendar = oShipNode.getShippingCalendar();
			// End-of-shift timing applies only when the ship node's flag is exactly "Y".
			endOfShiftBased = "Y".equals(oShipNode.getUse_End_Of_Shift_Time());
		}
		
		if(oReceivingNode != null){
			oReceivingCalendar = oReceivingNode.getShippingCalendar();
		}
		
		if(YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date()) && !YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {
			// Works backwards from the earliest delivery date to the ship timestamp that meets it.
			YTimestamp tempTimeStamp =YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(
											oEnv, oAddressData, oShippingCalendar, oReceivingCalendar, oOrderLine.getEarliest_Delivery_Date(), endOfShiftBased);
			
			// a ship date that is already past is replaced by the next possible one
			if(YFCDateUtils.LTE(tempTimeStamp, oCurrentTimestamp, true)) {
				YTimestamp newEarliestShipTimeStamp = YFSTransitTimeAndDateCalculator.getNextPossibleShipTS(
						oEnv, oAddressData, oShippingCalendar, endOfShiftBased);
				
				oOrderLine.setEarliest_Ship_Date(newEarliestShipTimeStamp);
				
				
				YTimestamp newEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(
						oEnv, oAddressData, oShippingCalendar, oReceivingCalendar, newEarliestShipTimeStamp);
				oOrderLine.setEarliest_Delivery_Date(newEarliestDeliveryTimeStamp);
			} else {
				oOrderLine.setEarliest_Ship_Date(tempTimeStamp);
				YTimestamp finalEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(
						oEnv, oAddressData, oShippingCalendar, oReceivingCalendar, tempTimeStamp);
				oOrderLine.setEarliest_Delivery_Date(finalEarliestDeliveryTimeStamp);
			}
		} else if(!YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date()) && YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {
			// Without a shipping calendar, the existing earliest ship date is kept and delivery is
			// derived from it.
			if(oShippingCalendar != null){
				oOrderLine.setEarliest_Ship_Date(oShippingCalendar.getNextWorkingTS(oOrderLine.getEff_Req_Ship_Date(), endOfShiftBased));
			}
			
			YTimestamp tempTimeStamp =  YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, 
										oShippingCalendar, oReceivingCalendar, oOrderLine.getEarliest_Ship_Date());
			oOrderLine.setEarliest_Delivery_Date(tempTimeStamp);
		} else if(YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date()) && YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {
			
			// With no requested dates at all, both dates are driven from the next possible ship
			// time.
			YTimestamp newEarliestShipTimeStamp = YFSTransitTimeAndDateCalculator.getNextPossibleShipTS(oEnv, oAddressData, oShippingCalendar, endOfShiftBased);
			oOrderLine.setEarliest_Ship_Date(newEarliestShipTimeStamp);
			
			YTimestamp newEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, 
					oShippingCalendar, oReceivingCalendar, newEarliestShipTimeStamp);
			oOrderLine.setEarliest_Delivery_Date(newEarliestDeliveryTimeStamp);
		}
	}
 	
	public void setWaitForSeqLineFlag(
		YFSContext oEnv,
		YFS_Order_Line oOrderLine,
		YFSOrderGraphNode oNode) {

		// The flag is always written, as "Y" or "N", mirroring the graph node.
		if(oNode.isWaitForSeqLine()) {
			oOrderLine.setWait_For_Seq_Line("Y");
		} else {			
			oOrderLine.setWait_For_Seq_Line("N");
		}
	}

	public void checkIfQuantityAddedToScheduledPSLine(
		YFSContext oEnv,
		YFS_Order_Line oOrderLine) {
		
		cat.debug(
			" --------------- entered checkIfQuantityAddedToScheduledPSLine  --------");
		boolean bIsScheduled = false;
		List colStatus = oOrderLine.getStatusCollection();
		// any status from 1400 on, other than the 9000 group, counts as scheduled
		for (int i = 0; i < colStatus.size(); i++) {
			YFS_Order_Release_Status oOrdLineStat =
				(YFS_Order_Release_Status) colStatus.get(i);
			// This is a string comparison, so "1500" counts as at or past "1400".
			if (oOrdLineStat
				.getStatus()
				.compareTo("1400")
				> -1
				&& !oOrdLineStat.getStatus().startsWith("9000")) {
				bIsScheduled = true;
			}
		}

		// Only an increase in ordered quantity on a scheduled line is rejected; decreases pass.
		if (bIsScheduled && oOrderLine.hasAttributeChanged("", "OrderedQty")) {
			Double DoldQuantity = (Double)oOrderLine.getOldValue("OrderedQty");
			double oldQty = (double)DoldQuantity;
			if (oOrderLine.getOrdered_Qty() > oldQty) {
				YFCException ex = new YFCException("OMP10073");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());						
				ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());			
				ex.setAttribute("OrderedQty",String.valueOf(oOrderLine.getOrdered_Qty()));
				ex.setAttribute("OldOrderedQty",String.valueOf(oldQty));
				throw ex;
			}
		}
	}
	
	public void validateProductItems(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oServiceLine) {
		// Any value other than "Y", including null, is treated as not standalone.
		if(!YFCCommon.equals(oServiceLine.getIs_Standalone_Service(), "Y")) {
			YFCException ex = new YFCException("OMP11048_55SP2");
			ex.setAttribute("OrderLineKey",oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo",String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo",String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId",oServiceLine.getTransactional_Line_Id());
			throw ex;
		}
	}

	public void validateProductServiceAssocLines(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oProductLine,
		YFS_Order_Line oServiceLine) {
		// A line in the "DS" item group is allowed only with a product line whose delivery method
		// is "DEL".
		if (!YFCUtils.equals(
			oProductLine.getDelivery_Method(),
			"DEL") && YFCUtils.equals(
				oServiceLine.getItem_Group_Code(),
				"DS")) {
			YFCException ex = new YFCException("OMP10020");
			ex.setAttribute(
				"ProductLineKey",
				oProductLine.getOrder_Line_Key());
			ex.setAttribute(
				"DeliveryMethod",
				oProductLine.getDelivery_Method());
			throw ex;
		}
	}
	
	public void validateProductLineInWorkOrderAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		// Lines being propagated from a work order are not checked here.
		if (!YFCCommon.isVoid(oOrderHeader.getPropagatingFromWorkOrderKey())) {
			return;
		}
		// && binds tighter than ||: the ship-to passes if ShipToKey is unchanged and the person
		// info is absent or unchanged, or if isShipToChangeAllowed says so. Any other ship-to
		// change falls through to the OMP11050 at the end.
		if (!oOrderLine.hasAttributeChanged("", "ShipToKey")
			&& (oOrderLine.getPersonInfoShipTo() == null
				|| !oOrderLine.getPersonInfoShipTo().hasChanged())
			|| isShipToChangeAllowed(oEnv, oOrderLine)) {
			// Even with an accepted ship-to, a change to either promised appointment date is
			// rejected with the same OMP11050, unless the line's ApptDatesSetInternally attribute
			// is "Y".
			if (oOrderLine.hasAttributeChanged("", "PromisedApptStartDate")
				|| oOrderLine.hasAttributeChanged("", "PromisedApptEndDate")) {
				if (YFCCommon.equals(oOrderLine.getAttribute("ApptDatesSetInternally"),"Y")) {
					return;
				}
				if(cat.isDebugEnabled())
				{
				cat.debug(
					"Start Date:" + oOrderLine.getOldValue("", "PromisedApptStartDate") + ":New:"+ oOrderLine.getValue("PromisedApptStartDate"));
				cat.debug(
					"End Date:" + oOrderLine.getOldValue("", "PromisedApptEndDate"));
				}
				YFCException ex =
					new YFCException("OMP11050");
				ex.setAttribute(
					"OrderLineKey",
					oOrderLine.getOrder_Line_Key());
				ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
				throw ex;
			}
			return;
		}
		YFCException ex =
			new YFCException("OMP11050");
		ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
		ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
		throw ex;
	}

}
