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
import com.pelmevel.shared.dbi.YFS_Work_Order;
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
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class YFSOrderLineValidator extends YFCObject implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
		YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes,
		YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderLineValidator.class);

	/**
	 * Pushes the service line's ship-to, requested dates, nodes, level of service and ShipToID
	 * onto each associated product line.
	 */
	private void synchAttributesForAssociatedProductLines(YFSContext oEnv,
			List oProductAssociationsList, YFS_Order_Line oServiceLine) {
		cat.debug(" --------------- entered synchAttributesForAssociatedProductLines  --------");
		Iterator i = oProductAssociationsList.iterator();
		while (i.hasNext()) {
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i
					.next();

			YFS_Order_Line oProductLine = oAssoc.getProductLine();
			// if any work order exists on product line, should not allow Ship
			// to change.
			if (YFCCommon.isVoid(oProductLine.getCurrent_Work_Order_Key())) {
				if (oServiceLine.getPersonInfoShipTo() != null) {
					oProductLine.setPersonInfoShipTo((YFS_Person_Info) oServiceLine
							.getPersonInfoShipTo().copyObject());
				} else {
					oProductLine.setPersonInfoShipTo(null);
				}
				oProductLine.setShip_To_Key(oServiceLine.getShip_To_Key());
			}

			// A new association copies every attribute from the service line even when it is
			// unchanged; an existing one copies only the attributes that changed on the service
			// line.
			if (oServiceLine.hasAttributeChanged("", "ReqShipDate")
					|| oAssoc.isNewRecord()) {
				oProductLine.setReq_Ship_Date(oServiceLine.getReq_Ship_Date());
			}

			if (oServiceLine.hasAttributeChanged("", "ReqDeliveryDate")
					|| oAssoc.isNewRecord()) {
				oProductLine.setReq_Delivery_Date(oServiceLine
						.getReq_Delivery_Date());
			}

			if (oServiceLine.hasAttributeChanged("", "EarliestShipDate")
					|| oAssoc.isNewRecord()) {
				oProductLine.setEarliest_Ship_Date(oServiceLine
						.getEarliest_Ship_Date());
			}

			if (oServiceLine.hasAttributeChanged("", "EarliestDeliveryDate")
					|| oAssoc.isNewRecord()) {
				oProductLine
						.setEarliest_Delivery_Date(oServiceLine
								.getEarliest_Delivery_Date());
			}

			if (oServiceLine.hasAttributeChanged("", "MergeNode")
					|| oAssoc.isNewRecord()) {
				oProductLine.setMerge_Node(oServiceLine.getMerge_Node());
			}

			if (oServiceLine.hasAttributeChanged("", "LevelOfService")
					|| oAssoc.isNewRecord()) {
				oProductLine.setLevel_Of_Service(oServiceLine
						.getLevel_Of_Service());
			}

			if (oServiceLine.hasAttributeChanged("", "ShipNode")
					|| oAssoc.isNewRecord()) {
				// Only overwrite the product's ship node if it is empty or
				// still follows the service line's previous ship node.
				if (YFCCommon.isVoid(oProductLine.getShipnode_Key())
						|| YFCCommon.equals(oServiceLine
								.getOldValue("ShipNode"), oProductLine
								.getShipnode_Key())) {

					oProductLine.setShipnode_Key(oServiceLine.getShipnode_Key());
				}
			}

			if (oServiceLine.hasAttributeChanged("", "ReceivingNode")
					|| oAssoc.isNewRecord()) {
				oProductLine.setReceiving_Node(oServiceLine
						.getReceiving_Node());
			}

			if (oServiceLine.hasAttributeChanged("", "ShipToID")
					|| oAssoc.isNewRecord()) {
				oProductLine.setShip_To_Id(oServiceLine.getShip_To_Id());
			}

		}
	}

	/**
	 * Fills the earliest ship and delivery dates from whichever of the effective requested ship
	 * and delivery dates is set, using the node calendars and the transit time between addresses.
	 */
	public void synchEarliestShipAndDeliveryDates(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {

		cat
				.debug(" --------------- entered synchEarliestShipAndDeliveryDates  --------");
		double iLeadTime = 0;
		long offset = 0;
		YFS_Ship_Node oShipNode = null;
		YFS_Ship_Node oReceivingNode = null;
		YTimestamp oCurrentTimestamp = oEnv.getDBDate().getYTimestamp();

		YCPAddressData oAddressData = YSCFactory.getInstance().getCache(oEnv).getAddressData(
				(YCPTransitCalculationInterface)oOrderLine);

		if (!YFCCommon.isVoid(oOrderLine.getShipnode_Key())) {
		 	YCPFactory.getInstance();
			oShipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,
					oOrderLine.getShipnode_Key());
		}
		if (!YFCCommon.isVoid(oOrderLine.getReceiving_Node())) {
			YCPFactory.getInstance();
			oReceivingNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,
					oOrderLine.getReceiving_Node());
		}
		boolean endOfShiftBased = false;
		YFS_Calendar oShippingCalendar = null, oReceivingCalendar = null;
		if (oShipNode != null) {
			oShippingCalendar = oShipNode.getShippingCalendar();
			// End of shift timing is used only when the ship node sets it to "Y"; with no ship
			// node it stays off.
			endOfShiftBased = "Y".equals(oShipNode.getUse_End_Of_Shift_Time());
		}

		if (oReceivingNode != null) {
			oReceivingCalendar = oReceivingNode.getShippingCalendar();
		}

		if (YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date())
				&& !YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {
			// only a delivery date is given: figure out the earliest ship
			// date that gets the order there on or after that delivery date

			YTimestamp tempTimeStamp = YFSTransitTimeAndDateCalculator
					.getEarliestShipTSForOnOrAfterDeliveryTS(oEnv,
							oAddressData, oShippingCalendar,
							oReceivingCalendar, oOrderLine
									.getEarliest_Delivery_Date(),
							endOfShiftBased);
			// A ship date at or before the database time cannot be used, so both dates are worked
			// out again from the next possible ship time instead of from the requested delivery
			// date.
			if (YFCDateUtils.LTE(tempTimeStamp, oCurrentTimestamp, true)) {
				YTimestamp newEarliestShipTimeStamp = YFSTransitTimeAndDateCalculator
						.getNextPossibleShipTS(oEnv, oAddressData,
								oShippingCalendar, endOfShiftBased);
				oOrderLine.setEarliest_Ship_Date(newEarliestShipTimeStamp);
				YTimestamp newEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator
						.getEarliestPossibleDeliveryTSFromShipTS(oEnv,
								oAddressData, oShippingCalendar,
								oReceivingCalendar, newEarliestShipTimeStamp);
				oOrderLine
						.setEarliest_Delivery_Date(newEarliestDeliveryTimeStamp);

			} else {
				oOrderLine.setEarliest_Ship_Date(tempTimeStamp);
				YTimestamp finalEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator
						.getEarliestPossibleDeliveryTSFromShipTS(oEnv,
								oAddressData, oShippingCalendar,
								oReceivingCalendar, tempTimeStamp);
				oOrderLine
						.setEarliest_Delivery_Date(finalEarliestDeliveryTimeStamp);
			}

		} else if (!YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date())
				&& YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {

			// we need to set the delivery date based on the specified ship date

			if (oShippingCalendar != null) {
				oOrderLine
						.setEarliest_Ship_Date(oShippingCalendar
								.getNextWorkingTS(oOrderLine
										.getEff_Req_Ship_Date(),
										endOfShiftBased));
			}
			YTimestamp tempTimeStamp = YFSTransitTimeAndDateCalculator
					.getEarliestPossibleDeliveryTSFromShipTS(oEnv,
							oAddressData, oShippingCalendar,
							oReceivingCalendar, oOrderLine
									.getEarliest_Ship_Date());

			oOrderLine.setEarliest_Delivery_Date(tempTimeStamp);
		} else if (YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date())
				&& YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {

			// Nothing specified, so compute the earliest ship date and delivery
			// date based on the from and to addresses

			YTimestamp newEarliestShipTimeStamp = YFSTransitTimeAndDateCalculator
					.getNextPossibleShipTS(oEnv, oAddressData,
							oShippingCalendar, endOfShiftBased);
			oOrderLine.setEarliest_Ship_Date(newEarliestShipTimeStamp);
			YTimestamp newEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator
					.getEarliestPossibleDeliveryTSFromShipTS(oEnv,
							oAddressData, oShippingCalendar,
							oReceivingCalendar, newEarliestShipTimeStamp);
			oOrderLine.setEarliest_Delivery_Date(newEarliestDeliveryTimeStamp);
		}
	}

	public void setWaitForSeqLineFlag(YFSContext oEnv,
			YFS_Order_Line oOrderLine, YFSOrderGraphNode oNode) {
		if (oNode.isWaitForSeqLine()) {

			// the line takes over the graph node's wait for sequence setting

			oOrderLine.setWait_For_Seq_Line("Y");
		} else {
			oOrderLine.setWait_For_Seq_Line("N");
		}
	}

	/**
	 * Throws OMP10073 when the ordered quantity of a line that is at or past scheduling is raised.
	 */
	public void checkIfQuantityAddedToScheduledPSLine(YFSContext oEnv,
			YFS_Order_Line oOrderLine) {
		cat
				.debug(" --------------- entered checkIfQuantityAddedToScheduledPSLine  --------");
		// once the line has a status of 1400 or later (other than 9000
		// statuses), its ordered quantity may only be reduced
		boolean bIsScheduled = false;
		List colStatus = oOrderLine.getStatusCollection();
		for (int i = 0; i < colStatus.size(); i++) {
			YFS_Order_Release_Status oOrdLineStat = (YFS_Order_Release_Status) colStatus
					.get(i);
			// Statuses are compared as strings, not numbers, so "1400" and "1500.100" count as
			// scheduled while "1100" does not; any status starting with "9000" is left out
			// whatever its suffix.
			if ((oOrdLineStat.getStatus().compareTo("1400") > -1)
					&& !(oOrdLineStat.getStatus().startsWith("9000"))) {
				bIsScheduled = true;
			}
		}
		if (bIsScheduled
				&& oOrderLine.hasAttributeChanged("", "OrderedQty")) {
			// The old OrderedQty is read as a Double, so the line must hold a Double old value
			// whenever OrderedQty is marked as changed.
			Double DoldQuantity = (Double) oOrderLine
					.getOldValue("OrderedQty");
			double oldQty = DoldQuantity.doubleValue();
			// else throw exception
			if (oOrderLine.getOrdered_Qty() > oldQty) {
				YFCException ex = new YFCException("OMP10073");
				ex
						.setAttribute("OrderLineKey", oOrderLine
								.getOrder_Line_Key());
				ex.setAttribute("ItemGroupCode", oOrderLine
						.getItem_Group_Code());
				ex.setAttribute("OrderedQty", String.valueOf(oOrderLine
						.getOrdered_Qty()));
				ex.setAttribute("OldOrderedQty", String.valueOf(oldQty));
				throw ex;
			}
		}
	}

	public void validateProductItems(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) {
		if (!YFCCommon.equals(oServiceLine.getIs_Standalone_Service(), "Y")) {
			// only standalone service lines are accepted here

			YFCException ex = new YFCException("OMP11048_55SP2");
			ex
					.setAttribute("OrderLineKey", oServiceLine
							.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine
					.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine
					.getTransactional_Line_Id());
			throw ex;
		}
	}

	public void validateProductServiceAssocLines(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oProductLine,
			YFS_Order_Line oServiceLine) {
		if (!YFCUtils.equals(oProductLine.getDelivery_Method(), "DEL")
				&& YFCUtils.equals(oServiceLine.getItem_Group_Code(), "DS")) {
			// the product of a DS service line must have delivery method DEL
			YFCException ex = new YFCException("OMP10020");
			ex
					.setAttribute("ProductLineKey", oProductLine
							.getOrder_Line_Key());
			ex.setAttribute("DeliveryMethod", oProductLine.getDelivery_Method());
			throw ex;
		}
	} 

	public void validateProductLineInWorkOrderAttributes(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		if (!YFCCommon.isVoid(oOrderHeader.getPropagatingFromWorkOrderKey())) {
			return;
			// Internal Call - Ignore validation.
		}
		// Java binds && before ||, so the appointment check runs when the ship-to key and the
		// ship-to person info are both unchanged, or when isShipToChangeAllowed accepts the
		// change; any other ship-to change fails at once with OMP11050.
		if(!oOrderLine.hasAttributeChanged("", "ShipToKey")
			&&
			(oOrderLine.getPersonInfoShipTo() == null
				|| !oOrderLine.getPersonInfoShipTo().hasChanged())
			|| isShipToChangeAllowed(oEnv,oOrderLine)){
			
			if (oOrderLine.hasAttributeChanged("", "PromisedApptStartDate")
				|| oOrderLine.hasAttributeChanged("", "PromisedApptEndDate")) {
				// Appointment dates set internally are accepted without the ship-to check failing;
				// any other change to them throws OMP11050.
				if (YFCCommon.equals(oOrderLine
					.getAttribute("ApptDatesSetInternally"), "Y")) {
					return;
				}
				cat.debug("Start Date:"
					+ oOrderLine.getOldValue("", "PromisedApptStartDate")
					+ ":New:"
					+ oOrderLine.getValue("PromisedApptStartDate"));
				cat.debug("End Date:"
					+ oOrderLine.getOldValue("", "PromisedApptEndDate"));
				YFCException ex = new YFCException("OMP11050");
				ex.setAttribute("OrderLineKey", oOrderLine
					.getOrder_Line_Key());
				ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
				throw ex;
			}
		}else{
			YFCException ex = new YFCException("OMP11050");
			ex.setAttribute("OrderLineKey", oOrderLine
					.getOrder_Line_Key());
			ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
			throw ex;
		}
	}
	
	/**
	 * To check if ship to address changes are allowed. Returns false if
	 * ship to address changes are not allowed. Only the fields listed in the
	 * NonAddressFields property and the audit/key fields may change.
	 * @param env
	 * @param oOrderLine
	 */
	private boolean isShipToChangeAllowed(YFSContext env,YFS_Order_Line oOrderLine){
		// Without a current work order no ship-to change is treated as allowed, whatever the
		// property says.
		if (YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
			return false;
		}
		String nonAddressFields = YFSSystem.getProperty("NonAddressFields");
		// An empty or unset NonAddressFields property means every ship-to change counts as an
		// address change.
		if (YFCCommon.isVoid(nonAddressFields)){			
			return false;
		}
				
		List nonAddrFields = new ArrayList();
		// The property is a comma separated list; for example "DayPhone, EMailID" gives the
		// entries "DayPhone" and "EMailID", with blanks trimmed and empty tokens skipped.
		StringTokenizer token = new StringTokenizer(nonAddressFields,",");
		if(!YFCObject.isVoid(token)){
			while(token.hasMoreTokens()){
				String sKey = token.nextToken();
				if(!YFCCommon.isVoid(sKey))
					 nonAddrFields.add(sKey.trim());
			}
		}
		YFS_Person_Info oldObj = null;
		if(!YFCUtils.isVoid(oOrderLine.getOldShipToKey())){
			oldObj = YCPFactory.getInstance().getPersonInfo(env,oOrderLine.getOldShipToKey());
		}	
		// The new ship-to values are copied onto the stored record so that getChangedAttributes
		// lists exactly the fields in which the new address differs from the old one.
		oldObj.copyFrom(oOrderLine.getPersonInfoShipTo());
		String[] changedAttrs = oldObj.getChangedAttributes();
		for(int k=0;k<changedAttrs.length;k++){
			// Audit, lock and key columns always change on a copy, so they are ignored; any other
			// changed field that is not listed in NonAddressFields counts as an address change.
			if(!nonAddrFields.contains(changedAttrs[k])
				&&!YFCCommon.equals(changedAttrs[k], "Createts") 
				&& !YFCCommon.equals(changedAttrs[k], "Createprogid")
				&& !YFCCommon.equals(changedAttrs[k], "Createuserid") 
				&& !YFCCommon.equals(changedAttrs[k], "Modifyprogid")
				&& !YFCCommon.equals(changedAttrs[k], "Modifyts") 
				&& !YFCCommon.equals(changedAttrs[k], "Modifyuserid")
				&& !YFCCommon.equals(changedAttrs[k], "Lockid")
				&& !YFCCommon.equals(changedAttrs[k], "PersonInfoKey")){
				return false;
			}
		}
		return true;
	}

	public void validateServiceLineInWorkOrderAttributes(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		if (!YFCCommon.isVoid(oOrderHeader.getPropagatingFromWorkOrderKey())) {
			return;
			// Internal Call - Ignore validation.
		}
		// The line must have a current work order here, because it is used without a null check.
		YFS_Work_Order currentWorkOrder = oOrderLine.getCurrentWorkOrder();
		// These restrictions apply only to a complex work order or to one that has more than one
		// service line.
		if (currentWorkOrder.isComplexWO() || 
				currentWorkOrder.getWorkOrderServiceLineList().size() > 1) {
			if (oOrderLine.hasAttributeChanged("", "ShipToKey")
				|| (oOrderLine.getPersonInfoShipTo() != null && oOrderLine
					.getPersonInfoShipTo().hasChanged())){
				if(!isShipToChangeAllowed(oEnv,oOrderLine)){
					YFCException ex = new YFCException("OMP11051");
				 	ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				 	ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
					throw ex;
				}
			}

			// Appointment date changes are refused here even when the ship-to change was allowed.
			if (oOrderLine.hasAttributeChanged("", "PromisedApptStartDate")
					|| oOrderLine
							.hasAttributeChanged("", "PromisedApptEndDate")) {

				YFCException ex = new YFCException("OMP11051");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
				throw ex;
			}
		}// End dependency on Complex WO
	}

	public void validateProductLineAttributesIfNeeded(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		List lDeliveryLineList = oOrderLine.getDeliveryLineAssociationList();
		boolean checkProdLineAttributes = false;
		Iterator i = lDeliveryLineList.iterator();
		while (i.hasNext()) 
		{	
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
			// Product line attributes are checked only when at least one association was already
			// stored or the line has a work order; a line whose associations are all new is not
			// checked.
			if (! oAssoc.isNewRecord()) 
			{
				checkProdLineAttributes = true;
				break;
			}
		}

		if (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) 
		{
			checkProdLineAttributes = true;
		}
		
		if (checkProdLineAttributes) 
		{	
			validateIfProductLineAttributesHaveChanged(oEnv, oOrderLine);
		}
	}

	/**
	 * Does not allow Merge Node or Receiving Node changes, Ship To changes
	 * (unless allowed) or requested ship/delivery date changes on the
	 * product line.
	 * 
	 * @param oEnv
	 * @param oOrderLine
	 */
	private void validateIfProductLineAttributesHaveChanged(YFSContext oEnv, YFS_Order_Line oOrderLine) {
		// Merge node validation.
		if (oOrderLine.hasAttributeChanged("", "MergeNode")) {
			YFCException ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
			ex.setAttribute("MergeNode", oOrderLine.getMerge_Node());

			throw ex;
		}

		// Receiving Node validation.
		if (oOrderLine.hasAttributeChanged("", "ReceivingNode")) {
			YFCException ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("ReceivingNode", oOrderLine.getReceiving_Node());
			throw ex;
		}

		// SHIP TO validations
		if (oOrderLine.hasAttributeChanged("", "ShipToKey")
			|| (oOrderLine.getPersonInfoShipTo() != null && oOrderLine
			.getPersonInfoShipTo()
			.hasChanged()))
			{
			// When the change comes from a work order, the ship-to check is skipped and only the
			// other checks run.
			if (YFCCommon.isVoid(oOrderLine.getOrder().getPropagatingFromWorkOrderKey())) { 
				if(!isShipToChangeAllowed(oEnv,oOrderLine)){
					YFCException ex = new YFCException("OMP10085");
					ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
					ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
					throw ex;
				}
			}
		}

		// REQ SHIP DATE VALIDATION

		if (oOrderLine.hasAttributeChanged("", "ReqShipDate")) {
			YFCException ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			// A cleared requested date is reported as an empty string, so the error always carries
			// the attribute.
			if (oOrderLine.getReq_Ship_Date() != null) {
				ex
						.setAttribute("ReqShipDate", oOrderLine
								.getReq_Ship_Date().getString());
			} else {
				ex.setAttribute("ReqShipDate", "");
			}
			throw ex;
		}

		// DELIVERY DATE VALIDATION
		if (oOrderLine.hasAttributeChanged("", "ReqDeliveryDate")) {
			YFCException ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			if (oOrderLine.getReq_Delivery_Date() != null) {
				ex.setAttribute("ReqDeliveryDate",
						oOrderLine.getReq_Delivery_Date().getString());
			} else {
				ex.setAttribute("ReqDeliveryDate", "");
			}

			throw ex;
		}
	}

}
