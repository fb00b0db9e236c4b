package com.pelmevel.ydm.business.pack;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMContainerCommon {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMContainerCommon.class.getName());

	/**
	 * Spreads any quantity left unplaced after normal placement over lines that may still be
	 * over-shipped, and records each line's over-ship increase in the update map.
	 */
	private void processOverShip(YFSContext oEnv, YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem, Map oShipmentLinesToUpdateMap, List oShipmentLineList, HashSet oTagSet)
	{
		if (oContainerDetailElem.getDoubleAttribute("QuantityPlaced") > 0.0 
			&& isOverShipPossible(oContainer.getShipment(),oShipmentLineList) )
		{
			Map oOverShipShipmentLineMap = new HashMap();
			// Only lines whose allowed overage, computed for the still-unplaced quantity plus
			// their current over-ship, exceeds that current over-ship take part; the map keeps
			// their old over-ship quantity keyed by shipment line key.
			List oOverShipmentLineList = adjustShipmentLinesForMaxOverShip(oShipmentLineList,oOverShipShipmentLineMap,oContainerDetailElem.getDoubleAttribute("QuantityPlaced"));
			if (oOverShipmentLineList.size() > 0)
			{
			  if (YFCLogUtil.isDebugEnabled()){
			    cat.debug("Trying to create ContainerDetailQty for adjusting remaining qty thru Over ship "+oContainerDetailElem.getAttribute("QuantityPlaced"));
			  }
			  // The first pass only tops up container details that already exist on the line; the
			  // second pass, run only if quantity is still left, creates new container details.
			  updateContainerDetailsforRemainingQty(oEnv, oContainer, oContainerDetailElem, oOverShipmentLineList, false,oTagSet);
			  if (oContainerDetailElem.getDoubleAttribute("QuantityPlaced") > 0.0)
			  {
			    if (YFCLogUtil.isDebugEnabled()){
				  cat.debug("Trying to create new ContainerDetail for adjusting remaining qty thru Over ship "+oContainerDetailElem.getAttribute("QuantityPlaced"));
			    }
				updateContainerDetailsforRemainingQty(oEnv, oContainer, oContainerDetailElem, oOverShipmentLineList, true,oTagSet);
			  }
			  Iterator oIter = oOverShipmentLineList.iterator();
			  while (oIter.hasNext())
			  {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
				double dContainerizedQty = oShipmentLine.getContainerizedQty();
				// Before the two update passes, each over-ship line's quantity was raised to its
				// allowed overage; here it is put back to the value saved in the map, so only the
				// real growth is reported to the caller.
				double dOldOverShipQty = ((Double)oOverShipShipmentLineMap.get(oShipmentLine.getShipment_Line_Key())).doubleValue();
				oShipmentLine.setOver_Ship_Quantity(dOldOverShipQty);
				double dIncreaseInOverShipQty = 0.0D;
				// The increase is the containerized quantity beyond the line's actual quantity;
				// for example, 12 containerized against an actual 10 reports 2, and anything at or
				// below actual reports nothing.
				if (YFCDoubleUtils.greaterThan(dContainerizedQty , oShipmentLine.getShipmentLineActualQuantity()))
					dIncreaseInOverShipQty = dContainerizedQty - oShipmentLine.getShipmentLineActualQuantity();
				if (YFCDoubleUtils.greaterThan(dIncreaseInOverShipQty,0.0D))
					oShipmentLinesToUpdateMap.put(oShipmentLine,new Double(dIncreaseInOverShipQty));
			  }
			}
		}
	}
	/**
	 * Places the quantity in the container detail element onto the given shipment lines, or takes
	 * it off when removing, and returns a map of shipment line to the change in its over-ship
	 * quantity. The element's Quantity and QuantityPlaced attributes are used up in place as
	 * quantity is assigned.
	 */
	public Map createContainerDetailsforShipmentLines(YFSContext oEnv, 
									   				  YFS_Shipment_Container oContainer,
													  YFCElement oContainerDetailElem, 
													  List oShipmentLineList, 
													  boolean bRemovingQuantity,
													  HashSet oTagSet)
	{
		Map oShipmentLinesToUpdateMap = new HashMap();
		YFCElement oTagSerialsElem = null;
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()){
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
			String sReqSerialNo = oShipmentLine.getRequested_Serial_No();
			YFS_Container_Details oTempContainerDtl = getTempContainerDtl(oEnv,oShipmentLine,oContainer,oContainerDetailElem);
			List oContainerDetailListFromShipmentLine = (List)oShipmentLine.getContainerDetailList();	
			List eligibleContainerDtls = getEligibleContainerDetails(oContainerDetailListFromShipmentLine,oTempContainerDtl,!bRemovingQuantity);
			// Without a Quantity attribute only existing matching container details are adjusted;
			// with one, a new container detail is made only for lines that have no matching detail
			// yet.
			if (!oContainerDetailElem.hasAttribute("Quantity")) {
				if (eligibleContainerDtls.size() <= 0){
				    cat.debug("No eligible Container Details");
					continue;
				}
				double dRemainingQty = processExistingContainerDetails(oEnv,eligibleContainerDtls,oShipmentLine,oContainer,oContainerDetailElem,bRemovingQuantity,sReqSerialNo,oTagSet);
				if (dRemainingQty == 0.0)
					break; 
			} else {
				if (eligibleContainerDtls.size() <= 0) {
					createContaierDetails(oEnv,oTempContainerDtl,oContainer,oShipmentLine,oContainerDetailElem,sReqSerialNo,oTagSet);
					if (YFCDoubleUtils.equals(oContainerDetailElem.getDoubleAttribute("Quantity"), 0.0D))
						break;  
				}
			}
		} 
		// A system-suggested container may not keep any quantity that could not be placed.
		if (YFCDoubleUtils.greaterThan(oContainerDetailElem.getDoubleAttribute("Quantity"), 0.0)
				&& YFCObject.equals(oContainer.getSystem_Suggested(),"Y")) {
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ContainerDetailsQuantity", oContainerDetailElem.getAttribute("Quantity"));
			throwErrorForContainer(oEnv,oContainer,"YDM00063",oErrorDetails);
		}
		if (bRemovingQuantity){
			cat.debug("Removing Quantity");
			oIter=oShipmentLineList.iterator();
			while (oIter.hasNext()){
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
				double dContainerizedQty = getPlacedContainerizedQty(oShipmentLine);
				// When removing, over-ship can only go down: it is cleared if the placed quantity
				// is back within the line quantity, otherwise it is cut by the drop; for example,
				// line 10, over-ship 3, placed 11 gives a change of -2.
				if (oShipmentLine.getOver_Ship_Quantity() > 0.0){
					if (dContainerizedQty <= oShipmentLine.getQuantity()) {
						oShipmentLinesToUpdateMap.put(oShipmentLine,new Double(-1 * oShipmentLine.getOver_Ship_Quantity()));
						cat.debug("dContainerizedQty <= oShipmentLine.getQuantity() :" + oShipmentLine.getOver_Ship_Quantity());
					} else {
						double dCurrOverShipQty = dContainerizedQty - oShipmentLine.getQuantity();
						double dDiffOverShipQty = dCurrOverShipQty - oShipmentLine.getOver_Ship_Quantity();
						cat.debug("dCurrOverShipQty :" + dCurrOverShipQty);
						cat.debug("dDiffOverShipQty :" + dDiffOverShipQty);
                        if (YFCDoubleUtils.lessThan(dDiffOverShipQty,0))
							oShipmentLinesToUpdateMap.put(oShipmentLine,new Double(dDiffOverShipQty));
					}																																								
				} 
			}
		}
		if (YFCDoubleUtils.greaterThan(oContainerDetailElem.getDoubleAttribute("QuantityPlaced"),0.0))
		{
			// Leftover placed quantity is an error for system-suggested containers and for
			// removals; otherwise it is tried first on normal remaining quantity and then through
			// over-ship.
			if (YFCObject.equals(oContainer.getSystem_Suggested(),"Y") || bRemovingQuantity)
			{
				String sErrorCode = bRemovingQuantity ? "YDM00180" : "YDM00063";
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("ContainerDetailsQuantityPlaced",oContainerDetailElem.getAttribute("QuantityPlaced"));
				throwErrorForContainer(oEnv,oContainer,sErrorCode,oErrorDetails);
			}
			if (!bRemovingQuantity)
			{
				// The remaining placed quantity becomes the Quantity to place, because the later
				// steps read Quantity.
				oContainerDetailElem.setAttribute("Quantity",oContainerDetailElem.getAttribute("QuantityPlaced"));
				processRemainingQuantity(oEnv,oContainer,oContainerDetailElem,oShipmentLineList,oTagSet);
				processOverShip(oEnv,oContainer,oContainerDetailElem,oShipmentLinesToUpdateMap,oShipmentLineList,oTagSet);
				// Any quantity still unplaced after over-ship is an error.
				if (oContainerDetailElem.getDoubleAttribute("QuantityPlaced") > 0.0)
				{
					Map oErrorDetails = new HashMap();
					oErrorDetails.put("ContainerDetailsQuantityPlaced",oContainerDetailElem.getAttribute("QuantityPlaced"));
					oErrorDetails.put("ContainerDetailsItemID",oContainerDetailElem.getAttribute("ItemID"));
					oErrorDetails.put("ContainerDetailsProductClass",oContainerDetailElem.getAttribute("ProductClass"));
					oErrorDetails.put("ContainerDetailsUnitOfMeasure",oContainerDetailElem.getAttribute("UnitOfMeasure"));
					throwErrorForContainer(oEnv,oContainer,"YDM00063",oErrorDetails);
				}
			}
		}
		
		oTagSerialsElem =oContainerDetailElem.getChildElement("ShipmentTagSerials");
		// More than one child left under ShipmentTagSerials after placement is treated as an
		// error.
		if (oTagSerialsElem != null && oTagSerialsElem.getChildNodes().getLength() > 1){
			cat.debug("Throwing!!!!!!!!!" + oTagSerialsElem);
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("ShipmentTagSerials",Long.toString(oTagSerialsElem.getChildNodes().getLength()));
			throwErrorForContainer(oEnv,oContainer,"YDM00063",oErrorDetails);
		}	
		return oShipmentLinesToUpdateMap;
	}
	private double getPlacedContainerizedQty(YFS_Shipment_Line oShipmentLine) {
		double dContainerizedQty = 0.0D;
		if (oShipmentLine.isParentLine()){
			Iterator oIter = oShipmentLine.getComponentShipmentLineList().iterator();
			while (oIter.hasNext()){
				YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line)oIter.next();
				// A kit parent's placed quantity is the largest component-placed quantity divided
				// by that component's kit quantity; for example, 6 placed of a component with kit
				// quantity 2 counts as 3 parents. The parent's own container details are then
				// added on top of that.
				double dParentContainerizedQty = getPlacedContainerizedQty(oComponentShipmentLine)/oComponentShipmentLine.getKit_Qty();
				dContainerizedQty = Math.max(dParentContainerizedQty, dContainerizedQty);
			}			
		}
		Iterator oIter = oShipmentLine.getContainerDetailList().iterator();
		while (oIter.hasNext()){
			YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter.next();
			dContainerizedQty += oContainerDetail.getQuantity_Placed();
		}
		return dContainerizedQty;
	}

	/**
	 * Sets the new over-ship quantity on the lines it returns; the caller must restore the saved
	 * old values.
	 */
	private List adjustShipmentLinesForMaxOverShip(List oShipmentLineList,Map oOverShipShipmentLineMap,double dMaxQty)
	{
		List oOverShipmentLineList = new ArrayList();
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext())
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
			double dAllowedOverageQty = oShipmentLine.getAllowedOverageQty(dMaxQty + oShipmentLine.getOver_Ship_Quantity());
			if (dAllowedOverageQty > 0.0D && dAllowedOverageQty > oShipmentLine.getOver_Ship_Quantity())
			{
				oOverShipShipmentLineMap.put(oShipmentLine.getShipment_Line_Key(),new Double(oShipmentLine.getOver_Ship_Quantity()));
				oShipmentLine.setOver_Ship_Quantity(dAllowedOverageQty);
				oOverShipmentLineList.add(oShipmentLine);
			}
		}
		return oOverShipmentLineList;
	}

	private boolean isOverShipPossible(YFS_Shipment oShipment, List oShipmentLineList)
	{
		// Over-ship is allowed when the order is on the system, when the shipment allows overage,
		// or, in the mixed "M" case, when at least one line has its order on the system.
		if (YFCObject.equals(oShipment.getOrder_Available_On_System(),"Y"))
			return true;
		if (YFCObject.equals(oShipment.getAllow_Overage(),"Y"))
			return true;
		if (YFCObject.equals(oShipment.getOrder_Available_On_System(),"M"))
		{
			Iterator oIter = oShipmentLineList.iterator();
			while (oIter.hasNext())
			{
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
				if (oShipmentLine.isOrderAvailableOnSystem())
					return true;
			}
		}
		return false;
	}

	private void updateContainerDetailsforRemainingQty(YFSContext oEnv, YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem, List oShipmentLineList, boolean bCreateContainerDtl,
													   HashSet oTagSet)
	{
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext())
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
			String sReqSerialNo = oShipmentLine.getRequested_Serial_No();
			YFS_Container_Details oTempContainerDtl = getTempContainerDtl(oEnv,oShipmentLine,oContainer,oContainerDetailElem);
			List oContainerDetailListFromShipmentLine = (List)oShipmentLine.getContainerDetailList();
			// A line with a matching container detail is only topped up when not creating; a line
			// without one gets a new detail only when creating.
			int index = getIndexOfObjectInList(oContainerDetailListFromShipmentLine,oTempContainerDtl);
			if (index >= 0 && !bCreateContainerDtl)
			{
				YFS_Container_Details oOldContainerDetail = (YFS_Container_Details)oContainerDetailListFromShipmentLine.get(index);
				List oContainerDetailListFromContainer = oContainer.getContainerDetailList();
				int iContainerIndex2 = getIndexOfObjectInList(oContainerDetailListFromContainer,oOldContainerDetail);
				double dRemainingQty = adjustQuantityAndCreateTagSerialsForContainerDetail(oEnv,oOldContainerDetail,oShipmentLine,oContainerDetailElem,sReqSerialNo,oTagSet);
				// The changed detail is written back into the container's own list at the same
				// position so both lists hold it.
				oContainerDetailListFromContainer.set(iContainerIndex2,oOldContainerDetail);
				if (YFCDoubleUtils.equals(dRemainingQty, 0.0D))
					break; 				
			}
			if (index >= 0 || !bCreateContainerDtl)
				continue;
			createContaierDetails(oEnv,oTempContainerDtl,oContainer,oShipmentLine,oContainerDetailElem,sReqSerialNo,oTagSet);
			if (YFCDoubleUtils.equals(oContainerDetailElem.getDoubleAttribute("Quantity"), 0.0D))
				break;
		}		
	}
	
	
	private double adjustQuantityAndCreateTagSerials(YFSContext oEnv,
											         YFS_Container_Details oContainerDetail,
													 YFS_Shipment_Line oShipmentLine,
													 YFCElement oContainerDetailElem,
													 String sReqSerialNo,
													 HashSet oTagSet)
	{
		cat.debug(" adjustQuantityAndCreateTagSerials" + oContainerDetailElem);
		boolean bSerialMatchFlag = false;
		// A line already fully containerized takes nothing, and the whole passed quantity is
		// handed back.
		if (YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(),oShipmentLine.getContainerizedQty()))
			return oContainerDetailElem.getDoubleAttribute("Quantity");
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("ContainerDetailElem " + oContainerDetailElem);
		String sReqTagNo = oShipmentLine.getRequested_Tag_No();
		if (sReqTagNo == null)
			sReqTagNo = "";
		cat.debug("Adding to TagSet :"+sReqTagNo);		
		oTagSet.add(sReqTagNo);		
		oContainerDetail.setAttributes(oContainerDetailElem);			
		double dQtyPassed = oContainerDetailElem.getDoubleAttribute("Quantity");
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("dQtyPassed " + dQtyPassed);
		double dQtyAvailableForAdding = oShipmentLine.getShipmentLineActualQuantity() - oShipmentLine.getContainerizedQty();
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("dQtyAvailableForAdding " + dQtyAvailableForAdding);
		// Adds the smaller of the passed quantity and what the line still has room for; for
		// example, 8 passed with 5 room adds 5 and leaves 3 in the element.
		double dQtyToAdd = YFCDoubleUtils.lessThan(dQtyPassed, dQtyAvailableForAdding) ? dQtyPassed : dQtyAvailableForAdding;
		cat.debug(" creating checkpoint"+oEnv.getTxnID()+" Qty :"+oContainerDetail.getQuantity());
		oContainerDetail.createCheckPoint(oEnv.getTxnID()+"YFS_Container_Details");
		oContainerDetail.setQuantity(dQtyToAdd);
		oContainerDetail.setQuantity_Placed(dQtyToAdd);
		if (YFCLogUtil.isVerboseEnabled())
			cat.debug(" creating Container detail with Quantity = QuantityPlaced = "+dQtyToAdd);
		
		setDefaultsForContainerDetails(oEnv,oContainerDetail,oShipmentLine);
		bSerialMatchFlag = YFCObject.isVoid(sReqSerialNo);
		YFCElement oTagSerialsElem =oContainerDetailElem.getChildElement("ShipmentTagSerials");
		if (oTagSerialsElem != null) {
			YFCElement oReqTagElem = oTagSerialsElem.getChildElement("RequestedTag");
			if (oReqTagElem != null)
			{
				oTagSerialsElem.removeChild(oReqTagElem);
			}
			
			YFCElement tagSerialElem = oTagSerialsElem.getFirstChildElement();
			if (!YFCObject.isVoid(tagSerialElem) 
							&& !YFCObject.isVoid(tagSerialElem.getAttribute("SerialNo"))) {
				YFCNodeList tagSerialList = oTagSerialsElem.getElementsByTagName("ShipmentTagSerial");					
				int iNoSerialsPassed = tagSerialList.getLength();
				// When serial numbers are passed, their count must equal the quantity, or
				// INV80_033 is thrown with the count of serials passed.
				if (iNoSerialsPassed != oContainerDetailElem.getDoubleAttribute("Quantity")) {
					YFCException yex = new YFCException("INV80_033");
					yex.setAttributes(oContainerDetailElem.getAttributes());
					yex.setAttribute(YFSSystem.getString(oEnv, "Number_Of_Serials_Passed"), iNoSerialsPassed+"");
					throw yex;
				}
			}
			cat.debug(" creating createTagSerials"+oTagSerialsElem);
			bSerialMatchFlag = createTagSerials(oEnv,
					                            oContainerDetail,
					                            oTagSerialsElem,
					                            oShipmentLine.getShipment(),
					                            dQtyToAdd,
					                            sReqSerialNo);
			cat.debug(" created createTagSerials"+oContainerDetailElem);
		}
		// The detail is linked to the line and the element quantities reduced only when no serial
		// was requested or the tag serials matched it.
		if (bSerialMatchFlag)
		{ 
			oShipmentLine.addContainerDetail(oContainerDetail);
			oContainerDetail.setShipmentLine(oShipmentLine);
			oContainerDetailElem.setAttribute("Quantity",dQtyPassed - dQtyToAdd);
			oContainerDetailElem.setAttribute("QuantityPlaced",dQtyPassed - dQtyToAdd);
		}
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("ContainerDetailElem last" + oContainerDetailElem);
		return oContainerDetailElem.getDoubleAttribute("Quantity");		
	}
	
	private double adjustQuantityAndCreateTagSerialsForContainerDetail(YFSContext oEnv,
																       YFS_Container_Details oContainerDetail,
																	   YFS_Shipment_Line oShipmentLine,
																	   YFCElement oContainerDetailElem,
																	   String sReqSerialNo,
																	   HashSet oTagSet)
	{
		boolean bSerialMatchFlag = false;
		if (YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(),oShipmentLine.getContainerizedQty()))
			return oContainerDetailElem.getDoubleAttribute("Quantity");
		double dQtyPassed = oContainerDetailElem.getDoubleAttribute("Quantity");
		double dQtyAvailableForAdding = oShipmentLine.getShipmentLineActualQuantity() - oShipmentLine.getContainerizedQty();
		double dQtyToAdd = YFCDoubleUtils.lessThan(dQtyPassed, dQtyAvailableForAdding) ? dQtyPassed : dQtyAvailableForAdding;
		bSerialMatchFlag = YFCObject.isVoid(sReqSerialNo);
		YFCElement oTagSerialsElem =oContainerDetailElem.getChildElement("ShipmentTagSerials");
		if (oTagSerialsElem != null) {
			YFCElement oReqTagElem = oTagSerialsElem.getChildElement("RequestedTag");
			if (oReqTagElem != null) {
				oTagSerialsElem.removeChild(oReqTagElem);
			}
			bSerialMatchFlag = createTagSerials(oEnv,
							                    oContainerDetail,
												oTagSerialsElem,
												oShipmentLine.getShipment(),
												dQtyToAdd,
												sReqSerialNo);			
		}
		String sReqTagNo = oShipmentLine.getRequested_Tag_No();
		if (sReqTagNo == null)
			sReqTagNo = "";
		cat.debug("Adding to TagSet :"+sReqTagNo);				 
		oTagSet.add(sReqTagNo);
		// On a serial mismatch nothing is added and the element keeps its full quantity.
		if (!bSerialMatchFlag)
			return oContainerDetailElem.getDoubleAttribute("Quantity");
		cat.debug(" creating checkpoint"+oEnv.getTxnID()+" Qty :"+oContainerDetail.getQuantity());
		oContainerDetail.createCheckPoint(oEnv.getTxnID()+"YFS_Container_Details");
		// Quantity attributes are dropped before copying the element onto the detail so they do
		// not overwrite its existing totals, which are increased below instead.
		oContainerDetailElem.removeAttribute("Quantity");
		oContainerDetailElem.removeAttribute("QuantityPlaced");
		oContainerDetail.setAttributes(oContainerDetailElem);
		oContainerDetail.setQuantity(oContainerDetail.getQuantity()+dQtyToAdd);
		oContainerDetail.setQuantity_Placed(oContainerDetail.getQuantity_Placed()+dQtyToAdd);
		if (YFCLogUtil.isVerboseEnabled())
			cat.debug(" creating Container detail with Quantity = QuantityPlaced = "+dQtyToAdd);
		oContainerDetailElem.setAttribute("Quantity",dQtyPassed - dQtyToAdd);
		oContainerDetailElem.setAttribute("QuantityPlaced",dQtyPassed - dQtyToAdd);
		return oContainerDetailElem.getDoubleAttribute("Quantity");			
	}
	
}
