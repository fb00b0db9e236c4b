package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ydm.business.YDMChangeShipmentImpl;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMContainerCommon {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMContainerCommon.class.getName());

	/**
	 * Handle all changes in over ship quantity, updating the components of kits
	 * if necessary. Update the order and call workflow messages as needed.
	 * 
	 * @param bDontUpdateShipment -
	 *            if true, the shipment itself is not updated by this method.
	 * @param bDontDoOrderUpdates -
	 *            if true, no order updates are done.
	 */
	public void doUpdatesForOverShipQty(YFSContext oEnv, YFS_Shipment oShipment,
			Map oShipmentLinesToUpdateMap, boolean bDontUpdateShipment, boolean bDontDoOrderUpdates) {
		Map oOrderStatusMap = new HashMap();
		Map oKitParentMap = new HashMap();
		YDMChangeShipmentImpl oChangeShipmentImpl = new YDMChangeShipmentImpl();
		oChangeShipmentImpl.setDontDoOrderUpdates(bDontDoOrderUpdates);
		boolean bHaveComponentLines = false;
		boolean bHaveBundleComponentLines = false;
		Iterator oIter = oShipmentLinesToUpdateMap.entrySet().iterator();
		while (oIter.hasNext()) {
			Map.Entry oEntry = (Map.Entry) oIter.next();
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oEntry.getKey();
			double dChangeInQty = ((Double) oEntry.getValue()).doubleValue();
			cat.debug("change quantity:" + dChangeInQty);
			// Each changed line is recorded twice, first as a removal of its whole current actual
			// quantity and then as an addition of the new total; the two entries net out per order
			// key, so only the difference reaches the order. For example, with actual 10 and
			// change +3 the key accumulates -10 + 13 = +3.
			addShipmentLineToOrderMap(oShipment, oShipmentLine, -1
					* oShipmentLine.getShipmentLineActualQuantity(),
					oOrderStatusMap);
			addShipmentLineToOrderMap(
					oShipment,
					oShipmentLine,
					oShipmentLine.getShipmentLineActualQuantity()
							+ dChangeInQty, oOrderStatusMap);
			// Component lines do not change the shipment total here; their totals are adjusted per
			// kit in updateKitAndItsComponentsForOverShipQty.
			if (oShipmentLine.isComponentLine() == false) {
				oChangeShipmentImpl.updateShipmentTotQty(oEnv, oShipmentLine,
						oShipmentLine.getShipment(), dChangeInQty);
			}
			
				if (oShipmentLine.isComponentLine()) {
					bHaveComponentLines = true;
					oKitParentMap.put(oShipmentLine.getKitParentShipmentLine(),
							null);
					// A component's over ship quantity is rounded up to a whole number of kits, so
					// with a Kit_Qty of 4, an old value of 0 and a change of 5 it becomes ceil(5 /
					// 4) * 4 = 8.
					oShipmentLine.setOver_Ship_Quantity(Math.ceil((oShipmentLine
							.getOver_Ship_Quantity() + dChangeInQty)
							/ oShipmentLine.getKit_Qty())
							* oShipmentLine.getKit_Qty());
				}else{
					oShipmentLine.setOver_Ship_Quantity(oShipmentLine
						.getOver_Ship_Quantity()
						+ dChangeInQty);
				}
	
			// Bundle component handling runs once after the loop, no matter how many bundle lines
			// changed.
			if (bHaveBundleComponentLines == false
					&& oShipmentLine.isBundleComponentLine()) {
				bHaveBundleComponentLines = true;
			}
		}
		if (bHaveComponentLines) {
			Iterator oIter1 = oKitParentMap.entrySet().iterator();
			while (oIter1.hasNext()) {
				Map.Entry oEntry = (Map.Entry) oIter1.next();
				YFS_Shipment_Line oKitShipmentLine = (YFS_Shipment_Line) oEntry
						.getKey();
				// The kit parent's over ship quantity is recomputed from its components rather
				// than from the change itself, and is applied only when it differs, so parents
				// whose components already agree are left alone.
				double dKitParentOverShipQty = getMaxOverShipKitQtyFromComponents(oKitShipmentLine);
				if (!YFCDoubleUtils.equals(oKitShipmentLine
						.getOver_Ship_Quantity(), dKitParentOverShipQty)) {
					double dChangeInQty = dKitParentOverShipQty
							- oKitShipmentLine.getOver_Ship_Quantity();
					addShipmentLineToOrderMap(oShipment, oKitShipmentLine, -1
							* oKitShipmentLine.getShipmentLineActualQuantity(),
							oOrderStatusMap);
					addShipmentLineToOrderMap(oShipment, oKitShipmentLine,
							oKitShipmentLine.getShipmentLineActualQuantity()
									+ dChangeInQty, oOrderStatusMap);
					// This also adds the kit and all its components to oShipmentLinesToUpdateMap,
					// so the update loop further below persists them too.
					updateKitAndItsComponentsForOverShipQty(oEnv,
							oChangeShipmentImpl, oKitShipmentLine,
							dChangeInQty, oShipmentLinesToUpdateMap);
				}
			}
		}
		if (bHaveBundleComponentLines) {
			YDMChangeShipmentImpl.afterHandleBundleLines(oEnv, oShipment, true);
		}
		// Removals are sent before inclusions, and each call removes the entries it consumed from
		// oOrderStatusMap, so no entry is sent twice.
		if (!bDontDoOrderUpdates
				&& !YFCObject.equals(oShipment.getOrder_Available_On_System(), "N")) {
			callIncludeInOrRemoveFromShipmentAPI(oEnv, oShipment, oOrderStatusMap, false);
			callIncludeInOrRemoveFromShipmentAPI(oEnv, oShipment, oOrderStatusMap, true);
		}
		// Lines are persisted only after the order messages, and this includes kit parents and
		// components added to the map while the kits were adjusted.
		Iterator oIter1 = oShipmentLinesToUpdateMap.keySet().iterator();
		while (oIter1.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter1.next();
			oShipmentLine.update();
		}
		if (bDontUpdateShipment == false) {
			oShipment.update();
		}

	}

	private void callIncludeInOrRemoveFromShipmentAPI(YFSContext oEnv,
			YFS_Shipment oShipment, Map oOrderStatusMap, boolean bCallIncludeInShipment) {
		YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
		String sBaseProcessType = "ORDER_FULFILLMENT";
		String sBaseTransactionId = "";
		String sTransactionId = "";
		String sBaseDropStatus = "";
		boolean bFoundAtleastOneLine = false;
		if(bCallIncludeInShipment){
			sBaseTransactionId = "INCLUDE_SHIPMENT";
		}else{
			sBaseTransactionId = "REMOVE_SHIPMENT";
		}
		Iterator oIter = oOrderStatusMap.entrySet().iterator();
		while (oIter.hasNext()) {
			cat.debug("iterating oOrderStatusMap" + bCallIncludeInShipment);
			Map.Entry oMapEntry = (Map.Entry) oIter.next();
			YFSWorkFlowMessageLine oMessageLine = (YFSWorkFlowMessageLine) oMapEntry
					.getValue();
			// Only positive net quantities are included and only negative ones are removed, so a
			// key whose changes net to zero sends nothing in either call.
			if (bCallIncludeInShipment) {
				if (oMessageLine.getQuantity() <= 0) {
					continue;
				}
			} else {
				if (oMessageLine.getQuantity() >= 0) {
					continue;
				}
				// A removal is sent as a positive quantity, so the sign is flipped in place on the
				// shared message line.
				oMessageLine.setQuantity(-1 * oMessageLine.getQuantity());
			}
			bFoundAtleastOneLine = true;
			// The transaction id depends only on document type and base transaction, so it is the
			// same for every line in this call.
			sTransactionId = YDMWorkflowBridge.getTransactionIdForDocumentType(
					oEnv, oShipment.getDocument_Type(), sBaseProcessType,
					sBaseTransactionId);			
			Map oMessageLineMap = (Map) oMessageLine.getKeyMap();
			oMessageLineMap.put("TransactionId", sTransactionId);
			if(bCallIncludeInShipment){
				sBaseDropStatus = "3350";
			}else{
				String sReleaseKey = (String)oMessageLineMap.get("OrderReleaseKey");
				if(!YFCObject.isVoid(sReleaseKey)){
					sBaseDropStatus = "3200";
				}else{
					sBaseDropStatus = "1100";
				}
			}
			oMessageLineMap.put("BaseDropStatus", sBaseDropStatus);
			oMessageData.getMessageLineList().add(oMessageLine);
			// Consumed entries are dropped so the second call, with the opposite flag, only sees
			// what is left.
			oIter.remove();
		}
		// No message is sent when no line qualified.
		if (bFoundAtleastOneLine) {
	        YFSMessageMediator oMediator = YFSMessageMediator
	        	.getMediator("99");
	        oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType, sBaseTransactionId, oMessageData);
		}
	}

	/**
	 * This method will update all the components of a kit and the kit itself
	 * for the over ship quantity
	 * 
	 * @param dChangeInKitQty - change in the over ship quantity of the kit
	 */
	private void updateKitAndItsComponentsForOverShipQty(YFSContext oEnv,
			YDMChangeShipmentImpl oChangeShipmentImpl,
			YFS_Shipment_Line oKitShipmentLine, double dChangeInKitQty,
			Map oShipmentLinesToUpdateMap) {
		// The kit's own value is updated first because each component below is derived from it.
		oKitShipmentLine.setOver_Ship_Quantity(oKitShipmentLine
				.getOver_Ship_Quantity()
				+ dChangeInKitQty);
		List oComponentLineList = oKitShipmentLine
				.getComponentShipmentLineList();
		Iterator oIter = oComponentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			double dOldOverShipQty = oShipmentLine.getOver_Ship_Quantity();
			// A kit over ship of zero clears every component and takes its whole old over ship
			// quantity back out of the shipment total.
			if (YFCDoubleUtils.equals(oKitShipmentLine
					.getOver_Ship_Quantity(), 0)) {
				oShipmentLine.setOver_Ship_Quantity(0);
				oChangeShipmentImpl.updateShipmentTotQty(oEnv, oShipmentLine,
						oShipmentLine.getShipment(), -1 * dOldOverShipQty);
				oShipmentLinesToUpdateMap.put(oShipmentLine, null);
			} else {
				// Each component becomes exactly kit over ship times Kit_Qty; for example, 2 kits
				// with a Kit_Qty of 3 give 6.
				double dNewOverShipQty = oKitShipmentLine
						.getOver_Ship_Quantity()
						* oShipmentLine.getKit_Qty();
				double dChangeInQty = dNewOverShipQty - dOldOverShipQty;
				cat.debug("Dchange here:" + dChangeInQty);
				if(!YFCDoubleUtils.equals(dChangeInQty,0)){
					oShipmentLine.setOver_Ship_Quantity(dNewOverShipQty);
					oChangeShipmentImpl.updateShipmentTotQty(oEnv,
							oShipmentLine, oShipmentLine.getShipment(),
							dChangeInQty);
					oShipmentLinesToUpdateMap.put(oShipmentLine, null);
				}else{
					oChangeShipmentImpl.updateShipmentTotQty(oEnv,
						oShipmentLine, oShipmentLine.getShipment(),
						dChangeInKitQty * oShipmentLine.getKit_Qty());
					oShipmentLinesToUpdateMap.put(oShipmentLine, null);
				}
			}

		}
		oShipmentLinesToUpdateMap.put(oKitShipmentLine, null);
	}

	/**
	 * Returns the largest number of whole kits over shipped by any component, measured as placed
	 * containerized quantity minus line quantity. For example, 7 over with a Kit_Qty of 3 gives
	 * ceil(2.33) = 3, and a component with nothing over gives 0.
	 */
	private double getMaxOverShipKitQtyFromComponents(
			YFS_Shipment_Line oKitShipmentLine) {
		/*
		 * Get the maximum over ship value for the kit from all the components
		 */
		List oComponentLineList = oKitShipmentLine
				.getComponentShipmentLineList();
		double dMaxKitParentQty = 0;
		Iterator oIter = oComponentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
			double dTempKitParentQty = 0;
			if (oShipmentLine.getOver_Ship_Quantity() > 0) {
				double dPlacedQty = getPlacedContainerizedQty(oShipmentLine);
				double dOverShipQty = dPlacedQty - oShipmentLine.getQuantity();
				if (dOverShipQty > 0) {
					// Convert the component's over shipped quantity into kits;
					// the result is rounded up to complete kits below
					dTempKitParentQty = dOverShipQty / oShipmentLine.getKit_Qty();					
				}
			}
			if (dTempKitParentQty > dMaxKitParentQty) {
				dMaxKitParentQty = dTempKitParentQty;
			}
		}
		return Math.ceil(dMaxKitParentQty);
	}
	
	/**
	 * Nets quantity changes per order key; lines from an order not on the system, kit components
	 * and bundle parents are skipped.
	 */
	private void addShipmentLineToOrderMap(YFS_Shipment oShipment,
			YFS_Shipment_Line oShipmentLine, double dQtyChanged,
			Map oOrderStatusMap) {
		cat.debug("inside shipmentLinetoOrderMap");
		if (YFCObject.equals(oShipment.getOrder_Available_On_System(), "N")
				|| oShipmentLine.isOrderAvailableOnSystem() == false) {
			return;
		}
		if(oShipmentLine.isComponentLine()){
			// Kit component lines are not reported to the order
			return;
		}
		if(oShipmentLine.isBundleParentLine()){
			// Bundle parent lines are not reported to the order either
			return;
		}
		String sKey = getOrderStatusMapKey(oShipmentLine);
		YFSWorkFlowMessageLine oMessageLine = null;
		// Key attributes are taken from the first line seen for a key; later lines with the same
		// key only add to its quantity.
		if (oOrderStatusMap.containsKey(sKey)) {
			oMessageLine = (YFSWorkFlowMessageLine) oOrderStatusMap.get(sKey);
		} else {
			oMessageLine = new YFSWorkFlowMessageLine();
			HashMap oMap = new HashMap();
			oMap.put("OrderHeaderKey", oShipmentLine.getOrder_Header_Key());
			oMap.put("OrderLineKey", oShipmentLine.getOrder_Line_Key());
			oMap.put("OrderReleaseKey", oShipmentLine.getOrder_Release_Key());
			oMap.put("TagNumber", oShipmentLine.getRequested_Tag_No());
			oMap.put("ExactMatchFromTagNo", "Y");			
			oMap.put("FromExpectedShipDate", oShipmentLine.getShipment().getExpected_Shipment_Date());
			oMap.put("FromExpectedDeliveryDate", oShipmentLine.getShipment().getExpected_Delivery_Date());			
			cat.debug("creating message line key = " + sKey);
			oMessageLine.setKeyMap(oMap);
		}
		cat.debug("changing qty = " + dQtyChanged);
		oMessageLine.setQuantity(oMessageLine.getQuantity() + dQtyChanged);
		oOrderStatusMap.put(sKey, oMessageLine);
	}

	public String getItemKey(YFCElement oElem) {
		String sKey = getTrimmedString(oElem.getAttribute("ItemID")) + "|"
				+ getTrimmedString(oElem.getAttribute("ProductClass")) + "|"
				+ getTrimmedString(oElem.getAttribute("UnitOfMeasure"));
		return sKey;
	}
	
	public String getInnerPackItemKey(YFS_Container_Inner_Pack oPack){
		String sKey = getTrimmedString(oPack.getItem_Id()) + "|"
		+ getTrimmedString(oPack.getProduct_Class()) + "|"
		+ getTrimmedString(oPack.getUom());
		return sKey;
	}
	
	public String getDetailItemKey(YFS_Container_Details oDetail){
		String sKey = getTrimmedString(oDetail.getItem_Id()) + "|"
		+ getTrimmedString(oDetail.getProduct_Class()) + "|"
		+ getTrimmedString(oDetail.getUom());
		return sKey;
	}

	/**
	 * Lines sharing order header, line, release and tag number share one message line.
	 */
	private String getOrderStatusMapKey(YFS_Shipment_Line oShipmentLine) {
		String sKey = getTrimmedString(oShipmentLine.getOrder_Header_Key())
				+ "|" + getTrimmedString(oShipmentLine.getOrder_Line_Key()) + "|"
				+ getTrimmedString(oShipmentLine.getOrder_Release_Key()) + "|"
				+ getTrimmedString(oShipmentLine.getRequested_Tag_No());
		return sKey;

	}
	
	/**
	 * Look for similar container details record in the List.
	 * Return index of "Similar" record. 
	 * Return -1 if not found.
	 */
	private int getIndexOfObjectInList(List aList, YFS_Container_Details obj)
	{
		int index = -1;
		if( aList != null && aList.size() > 0 ) {
			YFS_Container_Details listObj;
			for( int i = 0; i < aList.size(); i++ ) {
					listObj = (YFS_Container_Details)aList.get(i);
					// A record counts as similar only if it is equal and also has the same Country
					// Of Origin.
					if( listObj.equals(obj) && YFCObject.equals(listObj.getCountry_Of_Origin(), obj.getCountry_Of_Origin())) {
						index = i;
						break;
				}
			}
			return index;
		}
		return index;
	}
	
	/**
	 * Group the elements of 'aList' that equal 'obj' by Country Of Origin and return those eligible for 'obj' in a LIST.
	 * @param aList, a List of YFS_Container_Details to be processed
	 * @param obj, a YFS_Container_Details to match
	 * @param bAdding, if true, records with a blank Country Of Origin are returned along with the matching ones.
	 * @return List of YFS_Container_Details.
	 */
	private List getEligibleContainerDetails(List aList, YFS_Container_Details obj, boolean bAdding)
	{
		List returnList = new ArrayList();
		if( aList != null && aList.size() > 0 ) {
			final String BLANK = " ";
			// A void country of origin is grouped under a single space, so blank and missing
			// values fall into one bucket.
			final String huntingCOO = YFCObject.isVoid(obj.getCountry_Of_Origin()) ? BLANK : obj.getCountry_Of_Origin();
			final Map aMap = new HashMap();
			List value = new ArrayList();
			String key = BLANK;
			Iterator iter = aList.iterator();
			YFS_Container_Details listObj;
			while( iter.hasNext() ) {
				listObj = (YFS_Container_Details)iter.next();
				if( listObj.equals(obj) ) {
					// Now, place the record under correct CountryOfOrigin.
					key = YFCObject.isVoid(listObj.getCountry_Of_Origin()) ? BLANK : listObj.getCountry_Of_Origin();
					value = (List)aMap.get(key);
					if( value == null ) {
						value = new ArrayList();
						value.add(listObj);
						aMap.put(key, value);
					} else {
						value.add(listObj);
					}
				}
			}
			
			List tempList = null;
			// When adding, the matching country's records come first and blank-country records are
			// appended after them; a blank hunting country only gets the blank group.
			if( bAdding ) {
				if( YFCObject.isVoid(huntingCOO) ) {
					tempList = (List)aMap.get(BLANK);
					return tempList == null ? returnList : tempList;
				} else {
					tempList = (List)aMap.get(huntingCOO);
					if( !YFCObject.isVoid(tempList) ) {
						returnList.addAll( tempList );
					}
					tempList = (List)aMap.get(BLANK);
					if( !YFCObject.isVoid(tempList) ) {
						returnList.addAll( tempList );
					}
					return returnList;
				}
			} else {
				// When removing with a blank country, records of every country are eligible;
				// otherwise only the exact country matches.
				if( YFCObject.isVoid(huntingCOO) ) {
					Iterator iter1 = aMap.values().iterator();
					while( iter1.hasNext() ) {
						tempList = (List)iter1.next();
						if( !YFCObject.isVoid( tempList ) ) {
							returnList.addAll( tempList );
						}
					}
					return returnList;
				} else {
					tempList = (List)aMap.get(huntingCOO);
					return tempList == null ? returnList : tempList;
				}
			}
		} 
		
		return returnList;		
	}

	/**
	 * Process a list of eligible container detail till all the adjustable quantity is gone or the list is exhausted.
	 * @return the quantity still left to be placed
	 */
	private double processExistingContainerDetails( YFSContext oEnv, List eligibleContainerDtls, YFS_Shipment_Line oShipmentLine, 
			YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem, boolean bRemovingQuantity, String sReqSerialNo, HashSet oTagSet) 
	{
		// Starts from the quantity still to be placed in the element; each adjustment returns what
		// is left.
		double dRemainingQty = oContainerDetailElem.getDoubleAttribute("QuantityPlaced");
		Iterator iter = eligibleContainerDtls.iterator();
		YFS_Container_Details oOldContainerDetail;
		while( iter.hasNext() ) {
			oOldContainerDetail = (YFS_Container_Details)iter.next();
			dRemainingQty = adjustPlacedQuantityAndCreateTagSerials(oEnv, oOldContainerDetail, oContainer,
																oShipmentLine, oContainerDetailElem,
																bRemovingQuantity, sReqSerialNo, oTagSet); 
			cat.debug(" dRemainingQty 1:" + dRemainingQty);
			// Existing records are written back into the container's list at their own index.
			if (oOldContainerDetail.isNewRecord() == false) {
				List oContainerDetailListFromContainer = oContainer.getContainerDetailList();
				int iContainerIndex2 = oContainerDetailListFromContainer.indexOf( oOldContainerDetail );
				oContainerDetailListFromContainer.set(iContainerIndex2, oOldContainerDetail);
			}
			// Stops as soon as nothing is left, so later eligible records are untouched.
			if (dRemainingQty == 0) {
				break;
			}
		}
		return dRemainingQty;
	}

	/**
	 * Create a brand new container details (not like existing records) for the details element of the container. 
	 */
	private void createContaierDetails( YFSContext oEnv, YFS_Container_Details oTempContainerDtl, YFS_Shipment_Container oContainer,
			YFS_Shipment_Line oShipmentLine, YFCElement oContainerDetailElem, String sReqSerialNo, HashSet oTagSet ) 
	{
		if ( oContainer.canAdd(oTempContainerDtl, false) == false ) {
			return;
		}
		// Nothing is created once the line's actual quantity is already fully containerized.
		if ( YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(),
				oShipmentLine.getContainerizedQty()) == true ) {
			return;
		}
		double dQtyBeforeAdjusting = oContainerDetailElem.getDoubleAttribute("Quantity");
		cat.debug("dQtyBeforeAdjusting :" + dQtyBeforeAdjusting);

		double dRemainingQty = adjustQuantityAndCreateTagSerials( oEnv, oTempContainerDtl, 
											oShipmentLine, oContainerDetailElem,
											sReqSerialNo, oTagSet);
		cat.debug("dRemainingQty :" + dRemainingQty);

		// The new detail is attached to the container only if the adjustment actually consumed
		// some quantity.
		if (YFCDoubleUtils.equals(dQtyBeforeAdjusting, dRemainingQty) == false) {
			oTempContainerDtl.setShipmentContainer(oContainer);
			
			oContainer.getContainerDetailList().add(oTempContainerDtl);			
			
			// The container takes the detail's service item only when it has none of its own.
			if (YFCObject.isVoid(oContainer.getService_Item_ID())) {
				oContainer.setService_Item_ID(oTempContainerDtl.getServiceItemID());
			}
		}
	}
	
	/**
	 * Process the quantity which's left over from the original, first against
	 * existing container details and then, if some is still left, by creating
	 * new container details.
	 */
	private void processRemainingQuantity(YFSContext oEnv,
			YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem,
			List oShipmentLineList, HashSet oTagSet) {
		
		if( YFCLogUtil.isDebugEnabled() ) {
			cat
				.debug("Trying to create ContainerDetailQty for adjusting remainingqty "
						+ oContainerDetailElem.getAttribute("QuantityPlaced"));
		}
		// Existing details are tried first so that new details are created only for what they
		// cannot absorb.
		updateContainerDetailsforRemainingQty( oEnv, oContainer,
											   oContainerDetailElem, oShipmentLineList, false,
											   oTagSet);
		if (oContainerDetailElem.getDoubleAttribute("QuantityPlaced") > 0) {
			if( YFCLogUtil.isDebugEnabled() ) {
				cat.debug("Trying to create new ContainerDetail for adjusting remaining qty "
						+ oContainerDetailElem.getAttribute("QuantityPlaced"));
			}
			updateContainerDetailsforRemainingQty( oEnv,
												   oContainer, oContainerDetailElem,
												   oShipmentLineList, true, oTagSet );
		}
	}

}
