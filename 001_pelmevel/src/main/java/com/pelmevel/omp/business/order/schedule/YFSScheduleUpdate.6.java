package com.pelmevel.omp.business.order.schedule;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scheduling helpers that turn release status quantities into assignments and find or create the
 * order release a scheduled line ships on.
 */
public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, 
	YFSErrors, YFSTransactionEvents, YFSRulesDefn, OMPLiterals, YFSStatusDefns {

	private static YFCLogCategory cat;

	static {
		cat = YFCLogCategory.instance(YFSScheduleUpdate.class);
	}

	/**
	 * Splits each status quantity into assignments backed by saved choices, in ship date order.
	 * Choices used up by earlier statuses are not available to later ones. Whatever choices cannot
	 * cover is assigned with no choice.
	 */
	private static void processEachValidStatusForProd(YFSContext oEnv, YFSSchHeader schHeader, YFSSchGraphNode graphNode, YFSSchPromiseLine promiseLine, Collection savedChoices, List colStatus, List statusAssignmentMatch) {
		cat.debug("--------- Statuses -----------");
		double dStatusQtyToAssign = 0.0;
		double dAssignmentQtyAvailable = 0.0;
		// sort the statuses by ship date
		Collections.sort(colStatus, new StatusComparator());
		// For nodes that are not manual, this cap is so large it never binds, so all leftover
		// status quantity is assigned blind.
		double dReqQty = Integer.MAX_VALUE; // if not manual, we are not doing any reqd qty stuff!
		if (graphNode instanceof YFSScheduleManualResult) {
			YFSScheduleManualResult manResultNode = (YFSScheduleManualResult)graphNode;
			dReqQty = manResultNode.getRequestedQty();
		}
		// colStatus will be sorted in order of date. We need to assing availability is same order
		for (int k = 0; k < colStatus.size(); k++) {
			cat.debug("--------- Status -----------");
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) colStatus.get(k);
			cat.debug("OrderReleaseStatusKey||Status||Quantity||ScheduleKey: "+ oSts.getOrder_Release_Status_Key() + "||" + oSts.getStatus() + "||" + oSts.getStatus_Quantity()+ "||" + oSts.getOrder_Line_Schedule_Key());
			// For every choice that you have, find the quantity in stock that is 
			// available for reservation and then assign from the statusQuantity
			cat.debug("--------- Assignments -----------");
			dStatusQtyToAssign = oSts.getStatus_Quantity();
			while (dStatusQtyToAssign > 0.0) {
				YFSPromiseSavedProdChoice choice = getNextMainAssignment(savedChoices);
				if (choice == null)
					break; // no point in continuing.
				// Read from the main choice before it may be switched to its substitute, since the
				// check further down compares it with the substitute's used quantity.
				double dQtySubstituted = choice.getSubstituteQty();
				// try for substituted qty
				if (YFCDoubleUtils.greaterThan(choice.getSubstituteQty(), 0.0)) {
					// we are facing a substituted quantity. What to do?
					// switch the choice to the substituted product!
					YFSPromiseSavedProdChoice parentChoice = choice;
					// Only the first substitute choice is taken. A positive substitute quantity
					// requires at least one substitute choice, otherwise next() throws
					// NoSuchElementException.
					choice = (YFSPromiseSavedProdChoice)choice.getSubstituteChoices().iterator().next();
					choice.setParentChoice(parentChoice);
				}
				// get the support choice
				YFSPromiseSavedProdChoice supportChoice = null;
				// Support inventory is drawn only after the choice's own inventory is fully used.
				if (choice.getTotalUsedInvQty() >= choice.getInvQty()) {
					// we will consume the support
					supportChoice = getSupportChoice(choice);
					// faced a support problem
					if (supportChoice == null) {
						// With no support choice nothing can be assigned from this choice. The
						// loop stops once the substituted quantity no longer exceeds the total
						// already used; otherwise it asks getNextMainAssignment again.
						dAssignmentQtyAvailable = 0.0;
						if (YFCDoubleUtils.lessThanEqualTo(dQtySubstituted, choice.getTotalUsedQty())) {
							break;
						}
					} else {
						// we have a valid support choice
						dAssignmentQtyAvailable = supportChoice.getInvQty() - supportChoice.getTotalUsedInvQty();
					}
				} else {
					// still using main inventory
					dAssignmentQtyAvailable = choice.getInvQty() - choice.getTotalUsedInvQty();
				}
				// Takes the smaller of what is available and what the status still needs. Example:
				// 5 available against 8 needed assigns 5 and leaves 3.
				double dAssignQty = dAssignmentQtyAvailable > dStatusQtyToAssign ? dStatusQtyToAssign
						: dAssignmentQtyAvailable;
				if (dAssignQty > 0.0) {
					// get an assignment to the overall status
					YFSSchStatusAssignment stsAssgmtn = getStatusAssignment(oEnv, schHeader, graphNode,
																	choice, supportChoice, oSts, dAssignQty);
					
					// prepare to allocate
					stsAssgmtn.setPromiseLine(promiseLine);
						
					// assign the quantity
					statusAssignmentMatch.add(stsAssgmtn);

					// track how much is loft to assign
					dStatusQtyToAssign -= dAssignQty;
					
					// track how much is remaining for manual.
					dReqQty -= dAssignQty;
					
					if (dStatusQtyToAssign <= 0.0) {
						// all done!
						break;
					}
				}
			}
			// adjust for manual if required
			if (graphNode instanceof YFSScheduleManualResult) {
				// if still left, re-use the remaining requested quantity if it is > status qty
				if (YFCDoubleUtils.greaterThan(dStatusQtyToAssign, dReqQty)) {
					// Manual nodes cap what reaches the blind assignment by the requested quantity
					// still open. Example: requested 10; the first status of 6 is fully covered,
					// leaving 4. The next status of 8 gets 3 from choices, leaving 5 against 1
					// requested, so only 1 is assigned blind. The total is 6 + 3 + 1 = 10. If the
					// open request is at or below zero, nothing is assigned blind.
					dStatusQtyToAssign = dReqQty;
				}
				// keep track
				dReqQty -= dStatusQtyToAssign;
			}
			// no choice found. whatever is left, assign it to the status
			// no need to pass in choices. The algorithm is going blind folded
			if (YFCDoubleUtils.greaterThan(dStatusQtyToAssign, 0.0)) {
				// get an assignment to the overall status
				YFSSchStatusAssignment stsAssgmtn = getStatusAssignment(oEnv, schHeader, graphNode,
																			null, null, oSts, dStatusQtyToAssign);
				// assign the qty
				statusAssignmentMatch.add(stsAssgmtn);
				dStatusQtyToAssign = 0.0;
			}
		}
	}

	/**
	 * Returns the first release of the order that matches the line's ship and routing values, or
	 * creates one, appends it to the order's release list and returns it. Extended attributes are
	 * set on the result either way.
	 */
	private static YFS_Order_Release findOrderRelease(YFSContext oEnv, 
			YFSSchGraphNode graphNode, YFSSchPromiseLine promiseLine,
			YTimestamp dShipDate, YTimestamp dDeliveryDate,
			String sShipNode, String sMergeNode) {
		// leave some trace behind in the logs
		cat.beginTimer("findOrderRelease");
		int i = 0;
		boolean found = false;
		YFS_Order_Release objOrdRel = null;
		YFS_Order_Line oOrderLine = graphNode.getOrderLine();
		YFS_Order_Release oReturnRelease = null;
		YFS_Order_Header oOrderHeader = oOrderLine.getOrder();
		List colReleases = oOrderHeader.getOrderReleaseList();
		boolean bConsolidateToPriorReleases = false;
		
		// Line values fall back to the order header when void. The gift flag defaults to "N".
		String sShipToKey = YFCUtils.isVoid(oOrderLine.getShip_To_Key()) ? oOrderLine
				.getOrder().getShip_To_Key() : oOrderLine
				.getShip_To_Key();
		String sShipToId = YFCUtils.isVoid(oOrderLine.getShip_To_Id()) ? oOrderLine
				.getOrder().getShip_To_Id() : oOrderLine.getShip_To_Id();
		String sFOB = YFCUtils.isVoid(oOrderLine.getFob()) ? oOrderLine.getOrder()
				.getFob() : oOrderLine.getFob();
		String sDeliveryCode = YFCUtils.isVoid(oOrderLine
				.getDelivery_Code()) ? oOrderLine.getOrder()
				.getDelivery_Code() : oOrderLine.getDelivery_Code();
		String sCustCarrierAccountNo = YFCUtils.isVoid(oOrderLine
				.getCarrier_Account_No()) ? oOrderLine.getOrder()
				.getCustcarrier_Account_No() : oOrderLine
				.getCarrier_Account_No();
		String sGiftFlag = YFCUtils.isVoid(oOrderLine.getGift_Flag()) ? "N"
				: oOrderLine.getGift_Flag();
		String sLevelOfService = oOrderLine.getActualLevelOfService();
		String sWorkOrderKey = oOrderLine.getCurrent_Work_Order_Key();
		String sDeliveryMethod = oOrderLine.getDelivery_Method();
		if (oOrderHeader.getDocument().consolidateToRelease()) {
			bConsolidateToPriorReleases = true;
		}
		
		YFCDocument dReleaseConsolidationTemplate = oOrderHeader.getDocumentTemplate("RELEASE_CONSOLIDATION");
		// List order decides the winner, so the earliest matching release is used.
		for (i = 0; i < colReleases.size() && !found; i++) {    // take the first - pick the lowest
			YFS_Order_Release oAnOrderRelease = (YFS_Order_Release) colReleases.get(i);
			// Unless the document consolidates to prior releases, only releases created in this
			// run (NewRecord "true") are candidates. Existing releases must also pass the
			// status-based consolidation check.
			if (bConsolidateToPriorReleases || YFCUtils.equals((String) oAnOrderRelease.getAttribute("NewRecord"), "true")) {
				// Both have non-gift or both have gift?
				if (YFCCommon.equals(oOrderLine.getGift_Flag(), oAnOrderRelease.getGift_Flag()) &&
					(YFCUtils.equals((String) oAnOrderRelease.getAttribute("NewRecord"), "true") ||
						YFSManageOrderUtils.validateOrderReleaseConsolidationChangesBasedOnStatus(oEnv, 
						  oAnOrderRelease))) {
					// Look at lines with production schedule item group codes first
					if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
						// looking for a ship node Match
						if (YFCUtils.equals(oAnOrderRelease.getShipnode_Key(), sShipNode)
								&& YFCUtils.equals(oAnOrderRelease.getReceiving_Node(), oOrderLine.getReceiving_Node())
								&& YFCUtils.equals(oAnOrderRelease.getBuyer_Receiving_Node_Id(), oOrderLine.getBuyer_Receiving_Node_Id())
								&& YFCUtils.equals(oAnOrderRelease.getShipment_Consolidation_Group_Id(), oOrderLine.getShipment_Consolidation_Group_Id())    
								&& YFCUtils.equals(oAnOrderRelease.getScac(), promiseLine.getScac())
								&& YFCUtils.equals(oAnOrderRelease.getCarrier_Service_Code(), oOrderLine.getCarrierServiceCode())
								&& YFCUtils.equals(oAnOrderRelease.getCustcarrier_Account_No(), sCustCarrierAccountNo)
								&& YFCUtils.equals(oAnOrderRelease.getDelivery_Code(), sDeliveryCode)
								&& YFCUtils.equals(oAnOrderRelease.getFob(), sFOB)
								&& YFCUtils.equals(oAnOrderRelease.getPacklist_Type(), oOrderLine.getPacklist_Type())
								&& YFCUtils.equals(oAnOrderRelease.getShip_To_Id(), sShipToId)
								&& YFCUtils.equals(oAnOrderRelease.getShip_To_Key(), sShipToKey)
								&& YFCUtils.equals(oAnOrderRelease.getWork_Order_Key(), sWorkOrderKey)
								&& YFCUtils.equals(oAnOrderRelease.getMerge_Node(), sMergeNode)
								&& YFCUtils.equals(oAnOrderRelease.getCurrency(), oOrderLine.getCost_Currency())
								&& YFCUtils.equals(oAnOrderRelease.getLevel_Of_Service(), sLevelOfService)
								&& (bConsolidateToPriorReleases || YFCDateUtils.EQ(oAnOrderRelease.getReq_Ship_Date(), dShipDate, true))
								&& (bConsolidateToPriorReleases || YFCDateUtils.EQ(oAnOrderRelease.getReq_Delivery_Date(), dDeliveryDate, true))) {
							found = true;  // OK - at least PROD constraints
							// need to compare on extra constraints!
							if (found && !YFCCommon.equals(oOrderHeader.getDo_Not_Consolidate(), "Y")) {
								// When the header's Do_Not_Consolidate is "Y", the extra
								// constraints are skipped and the PROD match stands.
								found = compareUsingAdditionalConstraints(oEnv, oOrderLine, oAnOrderRelease);
							} 
						}
					}
					// if matched and the consolidation template still matches, then we found one.
					found = found && applyDocumentTemplate(oOrderLine, oAnOrderRelease, dReleaseConsolidationTemplate);
					if (found) {
						oReturnRelease = oAnOrderRelease;
						// A reused release widens its customer dates to take in this line.
						setDatesFromOrderLine(oEnv, oReturnRelease, oOrderLine);
						break;
					}
				}
			}
		}
		// create if not found 
		if (!found) {			
			objOrdRel = YFS_Order_Release.newInstance(oEnv);
			// set the base for comparision
			objOrdRel.setBaseOrderLineForReleaseConsolidation(oOrderLine);
			// set the release number
			objOrdRel.setRelease_No(colReleases.size() + 1);
			objOrdRel.setShipnode_Key(sShipNode);
			objOrdRel.setReceiving_Node(oOrderLine.getReceiving_Node());
			objOrdRel.setBuyer_Receiving_Node_Id(oOrderLine.getBuyer_Receiving_Node_Id());
			objOrdRel.setShipment_Consolidation_Group_Id(oOrderLine.getShipment_Consolidation_Group_Id());
			objOrdRel.setMerge_Node(sMergeNode);
			objOrdRel.setScac(promiseLine.getScac());
			objOrdRel.setCarrier_Service_Code(oOrderLine.getCarrierServiceCode());
			objOrdRel.setCustcarrier_Account_No(sCustCarrierAccountNo);
			objOrdRel.setDelivery_Code(sDeliveryCode);
			objOrdRel.setFob(sFOB);
			objOrdRel.setPacklist_Type(oOrderLine.getPacklist_Type());
			objOrdRel.setShip_To_Id(sShipToId);
			objOrdRel.setShip_To_Key(sShipToKey);
			objOrdRel.setCurrency(oOrderLine.getCost_Currency());
			objOrdRel.setReq_Delivery_Date(dDeliveryDate);
			objOrdRel.setReq_Ship_Date(dShipDate);
			objOrdRel.setDelivery_Method(sDeliveryMethod);
			objOrdRel.setGift_Flag(sGiftFlag);
			objOrdRel.setLevel_Of_Service(sLevelOfService);
			objOrdRel.setWork_Order_Key(sWorkOrderKey);
			if (!YFCCommon.isVoid(sWorkOrderKey)) {
				YFS_Work_Order oWorkOrder = VASFactory
						.getInstance().getCache(oEnv).getWorkOrder(oEnv, sWorkOrderKey, false);
				if (oWorkOrder != null) {
					YFS_Work_Order_Appt oWorkOrderAppt = oWorkOrder.getAppointmentForOrderRelease();
					if (oWorkOrderAppt != null) {
						objOrdRel.setWork_Order_Appt_Key(oWorkOrderAppt.getWork_Order_Appt_Key());
					}
				}
			}
			// Only the constraint attributes the line lists are copied. PO number and mark-for
			// values fall back to the header.
			if (!YFCCommon.equals(oOrderHeader.getDo_Not_Consolidate(), "Y")) {
				List colTempConstraintList = oOrderLine.getShipAndRoutingConstraintAttrList();
				if (colTempConstraintList.contains("CustomerPoNo")) {
					String sCustomerPoNo = oOrderLine.getCustomer_Po_No();
					if (YFCUtils.isVoid(sCustomerPoNo)) {
						sCustomerPoNo = oOrderLine.getOrder().getCustomer_Po_No();
					}
					objOrdRel.setCustomer_Po_No(sCustomerPoNo);
				}
				if (colTempConstraintList.contains("MarkForKey")) {
					String sMarkForKey = oOrderLine.getMark_For_Key();
					if (YFCUtils.isVoid(sMarkForKey))
						sMarkForKey = oOrderLine.getOrder().getMark_For_Key();
					objOrdRel.setMark_For_Key(sMarkForKey);
				}
				if (colTempConstraintList.contains("BuyerMarkForNodeId")) {
					String sMarkForNodeId = oOrderLine.getBuyer_Mark_For_Node_Id();
					if (YFCUtils.isVoid(sMarkForNodeId))
						sMarkForNodeId = oOrderLine.getOrder().getBuyer_Mark_For_Node_Id();
					objOrdRel.setBuyer_Mark_For_Node_Id(sMarkForNodeId);
				}
				if (colTempConstraintList.contains("DepartmentCode")) {
					objOrdRel.setDepartment_Code(oOrderLine.getDepartment_Code());
				}
				if (colTempConstraintList.contains("ItemClassification")) {
					List colItemClassList = oOrderLine.getClassificationValues("ROUTING_GUIDE_CLASS");
					if (colItemClassList != null && colItemClassList.size() > 0) {
						// Only the first routing guide classification value is kept.
						objOrdRel.setItem_Classification((String)colItemClassList.get(0));
					}
				}
			}
			populateReleaseElements(oEnv, promiseLine.getPromiseHeader(), oOrderLine.getOrder(), oOrderLine, objOrdRel);
		}
		if (!found) {
			objOrdRel.setOrderHeader(oOrderHeader);
			setDatesFromOrderLine(oEnv, objOrdRel, oOrderLine);
			// The NewRecord mark lets later lines in this run consolidate into this release even
			// when prior releases are excluded.
			objOrdRel.setAttribute("NewRecord", "true");
			colReleases.add(objOrdRel); // only add it at the end!
			oReturnRelease = objOrdRel;
			// done with the work elements
			objOrdRel.reset();
		}
		setExtendedAttrs(oEnv, oReturnRelease, oOrderLine, dReleaseConsolidationTemplate);
		cat.endTimer("findOrderRelease");  // stop timing
		return oReturnRelease;
	}

	/**
	 * Copies each release extended attribute from the line, using its "Extn_" name, when the line
	 * value is not void and the consolidation template names the attribute. There is no header
	 * fallback here. Nothing is copied if either name set or the template is null.
	 */
	private static void setExtendedAttrs(YFSContext oEnv, YFS_Order_Release oRelease, YFS_Order_Line oOrderLine, YFCDocument dReleaseConsolidationTemplate) {
		// get the extended attributes for the order release and the order line
		Set sOrderReleaseExtnAttrs = YFS_Order_Release.getXMLExtendedAttributeNames();		
		Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
		
		// check if they are populated
		if ( (sOrderReleaseExtnAttrs == null ) ||
			 (sOrderLineExtnAttrs == null ) ||
			 (dReleaseConsolidationTemplate == null) ) {
			// there are none
			return;
		}
		
		// template, order line and order release all have attributes to match
		Map mReleaseTemplate = getAttributeMap(dReleaseConsolidationTemplate);
		
		// build up the attributes
		Iterator iOrderReleaseExtnAttrs = sOrderReleaseExtnAttrs.iterator();
		while (iOrderReleaseExtnAttrs.hasNext()) {
			String sAttr = (String)iOrderReleaseExtnAttrs.next();
			Object oValue = oOrderLine.getValue("Extn_" + sAttr);
			if (!(YFCCommon.isVoid(oValue))) {
				if (mReleaseTemplate.containsKey(sAttr)) {
					oRelease.setAttrForXMLName("Extn_" + sAttr, oValue);
				}
			}
		}
	}

	/**
	 * Returns true when there is no template or the release has no base line. Otherwise every
	 * template attribute must be equal between this line and the release's base line, with each
	 * side falling back to its order header when void.
	 */
	private static boolean applyDocumentTemplate(YFS_Order_Line oThisOrderLine, YFS_Order_Release oOrderRelease, YFCDocument dDocumentTemplate) {
		boolean bThisReleaseOk = false;

		// just in case we passed in a null document oriented template
		if (dDocumentTemplate == null) {
			return !bThisReleaseOk;
		}
		
		// get the extended attributes for the order line
		Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
		Map mTemplate = getAttributeMap(dDocumentTemplate);
		Set sTemplateAttrs = mTemplate.keySet();
		
        bThisReleaseOk = true;
        
        YFS_Order_Line oOrderLine = oOrderRelease.getBaseOrderLineForReleaseConsolidation();
        if (oOrderLine == null) {
            bThisReleaseOk = true;
            return bThisReleaseOk;
        }
        
        Iterator iTemplateAttrs = sTemplateAttrs.iterator();
        
        while (iTemplateAttrs.hasNext()) {
            String sTemplateAttr = (String)iTemplateAttrs.next();
            
            if (sOrderLineExtnAttrs != null) {
            	// Extended attributes are read under their "Extn_" name.
            	if (sOrderLineExtnAttrs.contains(sTemplateAttr)) {
            		// extended attribute
            		sTemplateAttr = "Extn_" + sTemplateAttr;
            	}
            }
            // see if it is populated on the current line and that it needs to match
            Object oCurrentValue = YFCCommon.isVoid(oThisOrderLine.getValue(sTemplateAttr))  
            		? oThisOrderLine.getOrder().getValue(sTemplateAttr)  
            		: oThisOrderLine.getValue(sTemplateAttr);
            // see if it is populated on the prior order line and that it needs to match
            Object oReleaseValue = YFCCommon.isVoid(oOrderLine.getValue(sTemplateAttr)) 
            		? oOrderLine.getOrder().getValue(sTemplateAttr) 
            		: oOrderLine.getValue(sTemplateAttr);

            if (!YFCCommon.equals(oReleaseValue, oCurrentValue)) {
                bThisReleaseOk = false;
                break;
            } 
        }
        
        return bThisReleaseOk;
        
	}

	/**
	 * Gathers attribute names from the template root and from child elements whose names are known
	 * to YFS_Order_Line. Callers use only the keys.
	 */
	private static Map getAttributeMap(YFCDocument dDocumentTemplate) {
		YFCElement eDocumentTemplate = dDocumentTemplate.getDocumentElement();
		Map mAttrs = new HashMap();
        eDocumentTemplate.getAttributes(mAttrs, false);
        Iterator iChildNode = eDocumentTemplate.getChildren();
        while(iChildNode.hasNext()){
        	YFCElement eChild = (YFCElement)iChildNode.next();
        	String sNodeName = eChild.getNodeName();
        	if(YFS_Order_Line.getXMLAttributeNames(sNodeName) != null)
        		eChild.getAttributes(mAttrs, false);
        }
		return mAttrs;
	}

	/**
	 * Keeps the earliest requested ship, delivery and cancel dates across the lines on a release;
	 * void line dates are ignored. Example: a release at day 10 and a line at day 8 end at day 8.
	 */
	private static void setDatesFromOrderLine(YFSContext oEnv, YFS_Order_Release oReturnRelease, YFS_Order_Line oOrderLine) {

		// Cust Req Ship Date is requested ship date from customer
		// Cust Req Del Date is requested delivery date from customer
		// try to find the earliest date for shipping and delivery. 
		// this will not include validations to see if compatible lines
		// are close to each other in timings be it ship or delivery.
		if (!YFCCommon.isVoid(oOrderLine.getReq_Ship_Date())) {
			if (oReturnRelease.getCust_Req_Ship_Date() == null) {
				oReturnRelease.setCust_Req_Ship_Date(oOrderLine.getReq_Ship_Date());
			} else if (YFCDateUtils.GT(oReturnRelease.getCust_Req_Ship_Date(),
					oOrderLine.getReq_Ship_Date(), true)) {
				oReturnRelease.setCust_Req_Ship_Date(oOrderLine.getReq_Ship_Date());
			}
		}
		if (!YFCCommon.isVoid(oOrderLine.getReq_Delivery_Date())) {
			if (oReturnRelease.getCust_Req_Delivery_Date() == null) {
				oReturnRelease.setCust_Req_Delivery_Date(oOrderLine.getReq_Delivery_Date());
			} else if (YFCDateUtils.GT(oReturnRelease.getCust_Req_Delivery_Date(),
					oOrderLine.getReq_Delivery_Date(), true)) {
				oReturnRelease.setCust_Req_Delivery_Date(oOrderLine.getReq_Delivery_Date());
			}
		}
		if (!YFCCommon.isVoid(oOrderLine.getReq_Cancel_Date())) {
			if (oReturnRelease.getReq_Cancel_Date() == null) {
				oReturnRelease.setReq_Cancel_Date(oOrderLine.getReq_Cancel_Date());
			} else if (YFCDateUtils.GT(oReturnRelease.getReq_Cancel_Date(),
					oOrderLine.getReq_Cancel_Date(), true)) {
				oReturnRelease.setReq_Cancel_Date(oOrderLine.getReq_Cancel_Date());
			}
		}
	}
}
