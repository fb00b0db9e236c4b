package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedSrvcChoice;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, OMPLiterals, YFSStatusDefns, INVRuleDefn
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

	private static void getStatusAssignmentsForNoAssignment(YFSContext oEnv,
			YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode, List list,
			Collection colStatusAssignment)
	{
		Iterator i = oNode.getValidStatusCollection().iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status status = (YFS_Order_Release_Status) i.next();
			YFSSchStatusAssignment stsAssignment = null;
			stsAssignment = getStatusAssignment(oEnv, oScheduleHeader,
					oNode, null, null, status, status.getStatus_Quantity());
			stsAssignment.setBaseDropStatus("POSTPONED_SCHEDULING");
			colStatusAssignment.add(stsAssignment);
		}
	}

	private static void processProductLine(YFSContext oEnv,
			YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode, List colStatusAssignment)
	{
		List lPromiseLines = oNode.getColPromiseLines();
		if (lPromiseLines != null && lPromiseLines.size() > 0)
		{
			Iterator j = lPromiseLines.iterator();
			while(j.hasNext()) {
				YFSSchPromiseLine oSchPromiseLine = (YFSSchPromiseLine)j.next();

				cat.debug("----------------------------------");
				cat.debug("--------- Shedule Line -----------");
				cat.debug("----------------------------------");
				if (cat.isDebugEnabled()) {
					cat.debug("OrderLineScheduleKey: "+oSchPromiseLine.getLineId());
					cat.debug("ItemId||UOM||ProductClass: "+oSchPromiseLine.getItem_Id()+ "||"+oSchPromiseLine.getUom()+"||"+oSchPromiseLine.getProduct_Class());
					cat.debug("DeliveryStartDate||DeliveryEndDate: "+oSchPromiseLine.getDeliveryStartTS()+"||"+oSchPromiseLine.getDeliveryEndTS());
					cat.debug("ShipNode||LotNumber: "+oSchPromiseLine.getShipnode_Key()+"||");
					cat.debug("SCAC||CarrierServiceCode: "+oSchPromiseLine.getScac()+"||"+oSchPromiseLine.getCarrier_Service_Code());
					cat.debug("oSchPromiseLine.isIgnoreLine(): "+oSchPromiseLine.isIgnoreLine());
				}
				// Ignored lines get a POSTPONED_SCHEDULING assignment for every valid status of
				// the node, at full status quantity.
				if (oSchPromiseLine.isIgnoreLine()) {
					getStatusAssignmentsForNoAssignment(oEnv, oScheduleHeader, oNode,
							oSchPromiseLine.getValidStatusCollection(), colStatusAssignment);
					// The next processing date is pulled forward only when none is set yet.
					if (oScheduleHeader.getNextProcessingDate() == null) {
						oScheduleHeader.pullForwardNextProcessingTS(YFSScheduleUtil.getNextProcessingTS(oEnv,oScheduleHeader, oNode));
					}
					continue;
				}
				Collection colSavedChoices = null;
				// Without a best solution the statuses are processed with no saved choices.
				if (oScheduleHeader.getBestSolution() != null) {
					colSavedChoices = oScheduleHeader.getBestSolution().getSavedChoicesForLine(oSchPromiseLine);
				}

				List colStatus = oSchPromiseLine.getValidStatusCollection();
				processEachValidStatusForProd(oEnv, oScheduleHeader, oNode, oSchPromiseLine,
						colSavedChoices, colStatus, colStatusAssignment);
			}
		}

	}

	public static YFSPromiseSavedSrvcChoice getSavedChoice(YFSContext oEnv,
			YFSSchGraphNode oNode, Map solutionLineMap) {
		// Only the first promise line of the node is looked up, and only the first choice held for
		// it is returned. Returns null when the node has no promise lines or the map holds nothing
		// for that line.
		Collection lPromiseLines = oNode.getColPromiseLines();
		if (lPromiseLines != null && lPromiseLines.size() > 0)
		{
			Iterator j = lPromiseLines.iterator();
			if (j.hasNext()) {
				YFSSchPromiseLine oSchPromiseLine = (YFSSchPromiseLine)j.next();
				Collection holderList = (Collection) solutionLineMap.get(oSchPromiseLine);
				YFSPromiseSavedSrvcChoice oSavedSrvcChoice = null;
				if (holderList != null && holderList.size() > 0) {
					oSavedSrvcChoice = (YFSPromiseSavedSrvcChoice)holderList.iterator().next();
				}
				return oSavedSrvcChoice;
			}
		}
		return null;
	}



	private static void processEachValidStatusForProd(YFSContext oEnv, YFSSchHeader schHeader,
			YFSSchGraphNode graphNode, YFSSchPromiseLine promiseLine, Collection savedChoices,
			List colStatus, List statusAssignmentMatch) {
		cat.debug("--------- Statuses -----------");
		double dStatusQtyToAssign = 0;
		double dAssignmentQtyAvailable = 0;

		// The sorted order decides which status uses up the saved choices first.
		Collections.sort(colStatus, new StatusComparator());
		// Non-manual nodes keep this effectively unlimited value, so only manual result nodes cap
		// the leftover below.
		double dReqQty = Integer.MAX_VALUE;
		if (graphNode instanceof YFSScheduleManualResult) {
			YFSScheduleManualResult manResultNode = (YFSScheduleManualResult)graphNode;
			dReqQty = manResultNode.getRequestedQty();
		}

		for (int k = 0; k < colStatus.size(); k++)
		{
			cat.debug("--------- Status -----------");
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) colStatus.get(k);
			if (cat.isDebugEnabled()) {
				cat.debug("OrderReleaseStatusKey||Status||Quantity||ScheduleKey: "+oSts.getOrder_Release_Status_Key()+"||"+oSts.getStatus()+"||"+oSts.getStatus_Quantity()+"||"+oSts.getOrder_Line_Schedule_Key());
			}

			cat.debug("--------- Assignments -----------");
			dStatusQtyToAssign = oSts.getStatus_Quantity();
			// Keeps taking choices until the status quantity is fully assigned or no choice is
			// left.
			while (YFCDoubleUtils.greaterThan(dStatusQtyToAssign, 0.0))
			{

				YFSPromiseSavedProdChoice choice = getNextMainAssignment(savedChoices);
				if (choice == null)
					break;
				// Read before the choice is swapped for its substitute, so the break test below
				// compares the substituted quantity of the original choice.
				double dQtySubstituted = choice.getSubstituteQty();
				// A substituted choice is replaced by its first substitute, keeping the original as parent
				if(YFCDoubleUtils.greaterThan(choice.getSubstituteQty(), 0)){
					YFSPromiseSavedProdChoice parentChoice = choice;
					choice = (YFSPromiseSavedProdChoice) choice.getSubstituteChoices().iterator().next();
					choice.setParentChoice(parentChoice);
				}
				YFSPromiseSavedProdChoice supportChoice = null;
				if (choice.getTotalUsedInvQty() >= choice.getInvQty())
				{
					//Find if there is any support for the particular choice
					supportChoice = getSupportChoice(choice);
					if (supportChoice == null)	{
						dAssignmentQtyAvailable = 0.0;
						// If quantity of Supported choice is not satisfied yet we should not break.
						if(YFCDoubleUtils.lessThanEqualTo(dQtySubstituted,choice.getTotalUsedQty())) break;
					} else {
						dAssignmentQtyAvailable = supportChoice.getInvQty() - supportChoice.getTotalUsedInvQty();
					}
				}
				else
				{
					dAssignmentQtyAvailable = choice.getInvQty() - choice.getTotalUsedInvQty();
				}
				// Assign the smaller of what the status still needs and what the choice can
				// supply. For example, 10 needed and 4 available assigns 4 and leaves 6.
				double dAssignQty = (dAssignmentQtyAvailable > dStatusQtyToAssign) ? dStatusQtyToAssign :dAssignmentQtyAvailable;
				// The negated test also skips negative or NaN results, such as a support choice
				// whose inventory is already overused.
				if (!(dAssignQty > 0.0)) {
					continue;
				}
				YFSSchStatusAssignment stsAssgmtn = getStatusAssignment(oEnv, schHeader, graphNode,
						choice, supportChoice, oSts, dAssignQty);
				stsAssgmtn.setPromiseLine(promiseLine);
				statusAssignmentMatch.add(stsAssgmtn);
				dStatusQtyToAssign -= dAssignQty;
				// Tracks how much of a manual request is still open.
				dReqQty -= dAssignQty;

				if (YFCDoubleUtils.lessThanEqualTo(dStatusQtyToAssign, 0.0)) {
					break;
				}
			}

			// When called from ManualResultScheduler the unassigned quantity
			// is capped at the quantity still requested.
			if (graphNode instanceof YFSScheduleManualResult) {
				// For a manual result node the leftover is capped at the quantity still requested.
				// For example, requested 5 with 3 assigned from choices leaves 2, so a leftover of
				// 7 becomes 2 and later statuses have nothing requested. Capped quantity gets no
				// assignment at all.
				if (YFCDoubleUtils.greaterThan(dStatusQtyToAssign,dReqQty)) {
					dStatusQtyToAssign = dReqQty;
				}
				dReqQty -= dStatusQtyToAssign;
			}
			// Whatever no choice could cover gets an assignment without a choice. Unlike the
			// choice-backed ones, it has no promise line set.
			if (YFCDoubleUtils.greaterThan(dStatusQtyToAssign,0) )
			{
				// Remaining quantity gets an assignment without a choice
				YFSSchStatusAssignment stsAssgmtn = getStatusAssignment(oEnv, schHeader,
						graphNode, null, null, oSts, dStatusQtyToAssign);
				statusAssignmentMatch.add(stsAssgmtn);
				dStatusQtyToAssign = 0;
			}
		}
	}


	private static YFS_Order_Release findOrderRelease(YFSContext oEnv,
			YFSSchGraphNode graphNode, YFSSchPromiseLine promiseLine,
			YTimestamp dShipDate, YTimestamp dDeliveryDate, String sShipNode, String sMergeNode)
	{
		cat.beginTimer("findOrderRelease");
		int i = 0;
		boolean found = false;
		YFS_Order_Line oOrderLine = graphNode.getOrderLine();
		YFS_Order_Release oReturnRelease = null;
		YFS_Order_Header oOrderHeader = oOrderLine.getOrder();
		List colReleases = oOrderHeader.getOrderReleaseList();
		boolean bConsolidateToPriorReleases = false;
		// Each line value falls back to the order header value when void on the line.
		String sShipToKey = YFCUtils.isVoid(oOrderLine
				.getShip_To_Key()) ? oOrderLine.getOrder().getShip_To_Key()
						: oOrderLine.getShip_To_Key();
		String sShipToId = YFCUtils.isVoid(oOrderLine
				.getShip_To_Id()) ? oOrderLine.getOrder().getShip_To_Id()
						: oOrderLine.getShip_To_Id();
		String sFOB = YFCUtils.isVoid(oOrderLine.getFob()) ? oOrderLine
				.getOrder().getFob() : oOrderLine.getFob();
		String sDeliveryCode = YFCUtils.isVoid(oOrderLine
				.getDelivery_Code()) ? oOrderLine.getOrder()
						.getDelivery_Code() : oOrderLine.getDelivery_Code();
		String sCustCarrierAccountNo = YFCUtils.isVoid(oOrderLine
				.getCarrier_Account_No()) ? oOrderLine.getOrder()
						.getCustcarrier_Account_No() : oOrderLine
						.getCarrier_Account_No();
		// A void gift flag counts as not a gift.
		String sGiftFlag = YFCUtils.isVoid(oOrderLine.getGift_Flag()) ? "N": oOrderLine.getGift_Flag();
		String sLevelOfService = oOrderLine.getActualLevelOfService();
		String sWorkOrderKey = oOrderLine.getCurrent_Work_Order_Key();
		String sDeliveryMethod = oOrderLine.getDelivery_Method();
		if (oOrderHeader.getDocument().consolidateToRelease()) {
			bConsolidateToPriorReleases = true;
		}

		YFCDocument dReleaseConsolidationTemplate = oOrderHeader.getDocumentTemplate("RELEASE_CONSOLIDATION");

		for (i = 0; i < colReleases.size() && !found; i++)
		{
			YFS_Order_Release oAnOrderRelease = (YFS_Order_Release) colReleases.get(i);
			// Only for reused releases, we need to validate that consolidation changes are allowed based on their status.
			if (bConsolidateToPriorReleases || YFCUtils.equals((String) oAnOrderRelease.getAttribute("NewRecord"),"true") ) {
				// Releases reused from earlier runs must also pass the status-based consolidation
				// check. New ones skip it.
				if (YFCUtils.equals((String) oAnOrderRelease.getAttribute("NewRecord"),"true")  ||
						YFSManageOrderUtils.validateOrderReleaseConsolidationChangesBasedOnStatus(oEnv, oAnOrderRelease)) {
					// Only PROD lines can match, so any other line always gets a new release.
					// Dates are compared only when not consolidating to prior releases.
					if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
							"PROD")
							&& YFCUtils.equals(oAnOrderRelease.getShipnode_Key(),
									sShipNode)
							&& YFCUtils.equals(oAnOrderRelease.getReceiving_Node(),
									oOrderLine.getReceiving_Node())
							&& YFCUtils.equals(oAnOrderRelease.getBuyer_Receiving_Node_Id(),
									oOrderLine.getBuyer_Receiving_Node_Id())
							&& YFCUtils.equals(oAnOrderRelease.getShipment_Consolidation_Group_Id(),
									oOrderLine.getShipment_Consolidation_Group_Id())
							&& YFCUtils.equals(oAnOrderRelease.getScac(),
									promiseLine.getScac())
									&& YFCUtils.equals(oAnOrderRelease
											.getCarrier_Service_Code(), oOrderLine
											.getCarrierServiceCode())
											&& YFCUtils.equals(oAnOrderRelease
													.getCustcarrier_Account_No(), sCustCarrierAccountNo)
													&& YFCUtils.equals(oAnOrderRelease.getDelivery_Code(),
															sDeliveryCode)
															&& YFCUtils.equals(oAnOrderRelease.getFob(), sFOB)
															&& YFCUtils.equals(oAnOrderRelease.getPacklist_Type(),
																	oOrderLine
																	.getPacklist_Type())
																	&& YFCUtils.equals(oAnOrderRelease.getShip_To_Id(),
																			sShipToId)
																			&& YFCUtils.equals(oAnOrderRelease.getShip_To_Key(),
																					sShipToKey)
																					&& YFCUtils.equals(oAnOrderRelease.getWork_Order_Key(),
																							sWorkOrderKey)
																							&& YFCUtils.equals(oAnOrderRelease.getMerge_Node(),
																									sMergeNode)
																									&& YFCUtils.equals(oAnOrderRelease.getCurrency(),
																											oOrderLine.getCost_Currency())
																											&& YFCUtils.equals(oAnOrderRelease.getLevel_Of_Service(),
																													sLevelOfService)
																													&& (bConsolidateToPriorReleases || YFCDateUtils.EQ(oAnOrderRelease
																															.getReq_Ship_Date(),dShipDate, true))
																															&& (bConsolidateToPriorReleases || YFCDateUtils
																																	.EQ(oAnOrderRelease
																																			.getReq_Delivery_Date(), dDeliveryDate,
																																			true))){
						found = true;
						// When the order is flagged Do_Not_Consolidate, the additional ship and
						// routing constraints are not compared.
						if (found && !YFCCommon.equals(oOrderHeader.getDo_Not_Consolidate(),
								"Y"))
						{
							found = compareUsingAdditionalConstraints(oEnv,
									oOrderLine, oAnOrderRelease);
						}
					}
					// The release consolidation template must also accept the match before the
					// release is reused.
					found = found && applyDocumentTemplate(oOrderLine, oAnOrderRelease, dReleaseConsolidationTemplate);
					if (found) {
						oReturnRelease = oAnOrderRelease;
						setDatesFromOrderLine(oEnv, oReturnRelease, oOrderLine);
						// A release holding lines with different gift flags is marked as not a
						// gift.
						if (!YFCCommon.equals(oOrderLine.getGift_Flag(),
								oAnOrderRelease.getGift_Flag())) {
							oAnOrderRelease.setGift_Flag("N");
						}
						break;
					}
				}
			}

		}

		if (!found)
		{
			YFS_Order_Release objOrdRel = YFS_Order_Release.newInstance(oEnv);

			objOrdRel
			.setBaseOrderLineForReleaseConsolidation(oOrderLine);

			// Numbered after the existing releases. With 3 releases, this becomes release 4.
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
			if (!YFCCommon.isVoid(sWorkOrderKey)){
				YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, sWorkOrderKey, false);
				if (oWorkOrder != null){
					YFS_Work_Order_Appt oWorkOrderAppt = oWorkOrder.getAppointmentForOrderRelease();
					if (oWorkOrderAppt != null)
						objOrdRel.setWork_Order_Appt_Key(oWorkOrderAppt.getWork_Order_Appt_Key());
				}
			}
			// Constraint attributes are stamped on the new release only when consolidation is
			// allowed. PO number and mark-for values fall back to the header when void on the
			// line.
			if (!YFCCommon.equals(oOrderHeader.getDo_Not_Consolidate(),
					"Y"))
			{
				List colTempConstraintList = oOrderLine
				.getShipAndRoutingConstraintAttrList();
				if (colTempConstraintList.contains("CustomerPoNo"))
				{
					String sCustomerPoNo = oOrderLine.getCustomer_Po_No();
					if (YFCUtils.isVoid(sCustomerPoNo))
					   sCustomerPoNo = oOrderLine.getOrder().getCustomer_Po_No();
				   objOrdRel.setCustomer_Po_No(sCustomerPoNo);
				}
				if (colTempConstraintList.contains("MarkForKey"))
				{
					String sMarkForKey = oOrderLine.getMark_For_Key();
					if (YFCUtils.isVoid(sMarkForKey))
					   sMarkForKey = oOrderLine.getOrder().getMark_For_Key();
				   objOrdRel.setMark_For_Key(sMarkForKey);
				}
				if (colTempConstraintList.contains("BuyerMarkForNodeId"))
				{
					String sMarkForNodeId = oOrderLine.getBuyer_Mark_For_Node_Id();
					if (YFCUtils.isVoid(sMarkForNodeId))
					   sMarkForNodeId = oOrderLine.getOrder().getBuyer_Mark_For_Node_Id();
					objOrdRel.setBuyer_Mark_For_Node_Id(sMarkForNodeId);
				}
				if (colTempConstraintList.contains("DepartmentCode"))
				{
					objOrdRel.setDepartment_Code(oOrderLine
							.getDepartment_Code());
				}
				if (colTempConstraintList.contains("ItemClassification")) {
					List colItemClassList = oOrderLine
					.getClassificationValues("ROUTING_GUIDE_CLASS");
					if (colItemClassList != null
							&& colItemClassList.size() > 0) {
						// Only the first ROUTING_GUIDE_CLASS value is used.
						objOrdRel.setItem_Classification((String) colItemClassList
								.get(0));
					}
				}
			}

			populateReleaseElements(oEnv, promiseLine.getPromiseHeader(),
					oOrderLine.getOrder(), oOrderLine, objOrdRel);
			objOrdRel.setOrderHeader(oOrderHeader);
			setDatesFromOrderLine(oEnv, objOrdRel, oOrderLine);
			// Marks the release as created during this scheduling run.
			objOrdRel.setAttribute("NewRecord", "true");
			// Added to the order's list so later lookups in this run can find it.
			colReleases.add(objOrdRel);
			oReturnRelease = objOrdRel;
			objOrdRel.reset();

		}

		// Applies to both reused and newly created releases.
		setExtendedAttrs(oEnv, oReturnRelease, oOrderLine, dReleaseConsolidationTemplate);
		cat.endTimer("findOrderRelease");
		return oReturnRelease;
	}

	private static void setExtendedAttrs(YFSContext oEnv,
			YFS_Order_Release oRelease, YFS_Order_Line oOrderLine,
			YFCDocument dReleaseConsolidationTemplate)
	{

		// Copy extended order line attributes that the release consolidation
		// template lists onto the order release.
		Set sOrderReleaseExtnAttrs = YFS_Order_Release.getXMLExtendedAttributeNames();
		Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
		if ((sOrderReleaseExtnAttrs != null) && (sOrderLineExtnAttrs != null)
				&& (dReleaseConsolidationTemplate != null))
		{
			Map mReleaseTemplate = getAttributeMap(dReleaseConsolidationTemplate);
			// Iterates the release's extended attributes. The line's set is only checked for null.
			Iterator iOrderReleaseExtnAttrs = sOrderReleaseExtnAttrs
			.iterator();
			while (iOrderReleaseExtnAttrs.hasNext())
			{
				String sAttr = (String) iOrderReleaseExtnAttrs.next();
				Object oValue = oOrderLine
				.getValue("Extn_" + sAttr);
				// Void line values are skipped, so a reused release keeps what it has. Only
				// attributes listed in the template are copied.
				if (!YFCCommon.isVoid(oValue)
						&& mReleaseTemplate.containsKey(sAttr))
				{

					oRelease.setAttrForXMLName("Extn_" + sAttr,
							oValue);
				}
			}
		}	
	}
}
